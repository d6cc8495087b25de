/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: the cipher of
 * server payloads, AES/ECB/PKCS5Padding with the 16-byte UTF-8 key KEY, which the replacement
 * servers share.
 */
package com.net.core.unit;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    public static final String KEY = "launcher-net-key";

    public static byte[] decrypt(byte[] data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }
}
