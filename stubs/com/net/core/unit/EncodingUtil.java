/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: the text
 * encoding of binary payloads, Base64.
 */
package com.net.core.unit;

import android.util.Base64;

public class EncodingUtil {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
