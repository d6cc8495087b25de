package com.ralsadex.update.utils;

import com.ralsadex.update.framework.crypt.MD5;

import java.io.UnsupportedEncodingException;

public class MD5Util {

    /** Lower-case hex MD5 of text in the given charset; "" when it can't be encoded. */
    public static String MD5Encode(String text, String charset) {
        try {
            byte[] digest = MD5.encode(text, charset);
            if (digest == null) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
