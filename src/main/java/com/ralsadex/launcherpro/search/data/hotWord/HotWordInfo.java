package com.ralsadex.launcherpro.search.data.hotWord;

import java.io.Serializable;

/**
 * A hot search word. Stored as JSON with Gson, so the field name is the stored key.
 */
public class HotWordInfo implements Serializable {
    public String keyword;
}
