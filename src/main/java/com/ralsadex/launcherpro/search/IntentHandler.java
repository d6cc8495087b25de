/*
 * Declares one callback through which an implementer receives an Intent to act on.
 */
package com.ralsadex.launcherpro.search;

import android.content.Intent;

public interface IntentHandler {

    void handleIntent(Intent intent);
}
