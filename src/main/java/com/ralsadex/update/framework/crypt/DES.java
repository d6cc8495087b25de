/*
 * Encrypts and decrypts whole byte arrays with DES in a single doFinal call. Each call derives a
 * fresh key from inKey through DESKeySpec, which needs at least 8 bytes and uses only the first 8.
 * The "DES" transformation takes the provider's default mode and padding, so both sides must run
 * with the same defaults.
 */
package com.ralsadex.update.framework.crypt;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DES{
    public static byte[] encrypt(byte[] input, byte[] inKey) throws Exception {
        DESKeySpec dks = new DESKeySpec(inKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, new SecureRandom());
        return cipher.doFinal(input);
    }

    public static byte[] decrypt(byte[] input, byte[] inKey) throws Exception {
        DESKeySpec dks = new DESKeySpec(inKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, new SecureRandom());
        return cipher.doFinal(input);
    }
}
