/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: turns a
 * config name into the key the config server and res/xml/default_value.xml use. The replacement
 * server keeps the app's own names, so the key is the name.
 */
package com.net.core.base;

import android.content.Context;

public class ConfigKeyHelper {

    public static String getKey(String name, Context context) {
        return name;
    }
}
