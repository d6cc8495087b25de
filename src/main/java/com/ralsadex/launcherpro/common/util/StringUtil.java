package com.ralsadex.launcherpro.common.util;

public class StringUtil {

    /**
     * Joins parts[start] up to parts[end - 1] with sep; start == end gives "".
     */
    public static String join(String[] parts, String sep, int start, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (i > start) {
                sb.append(sep);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
