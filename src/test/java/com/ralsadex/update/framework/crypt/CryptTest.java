/*
 * Tests the DES, Base64 and MD5 helpers of the crypt package on the plain JVM: round trips,
 * agreement with java.util.Base64 and MessageDigest, and MD5 used by several threads at once.
 */
package com.ralsadex.update.framework.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class CryptTest {

    @Test
    public void desRoundTripsAndRefusesAnotherKey() throws Exception {
        byte[] key = "12345678".getBytes("UTF-8");
        byte[] plain = "version=42&pkg=a.b".getBytes("UTF-8");
        byte[] secret = DES.encrypt(plain, key);
        assertArrayEquals(plain, DES.decrypt(secret, key));
        // Another 8-byte key can pass the padding check by chance, so a result that differs from
        // the plain text is accepted as well as the exception.
        try {
            byte[] other = DES.decrypt(secret, "87654321".getBytes("UTF-8"));
            assertEquals(false, java.util.Arrays.equals(plain, other));
        } catch (javax.crypto.BadPaddingException expected) {
            // a wrong key usually breaks the padding
        }
    }

    @Test
    public void base64RoundTripsAndMatchesTheStandardAlphabet() throws Exception {
        // Seven bytes, including zero and a negative byte: 7 mod 3 = 1, so the encoding ends in
        // "==" padding, while "abc" below fills three bytes with no padding.
        byte[] data = {0, -1, 62, 63, 'a', 'b', 'c'};
        String text = Base64.encodeToString(data);
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), text);
        assertArrayEquals(data, Base64.decode(text.getBytes("US-ASCII")));
        assertArrayEquals("YWJj".getBytes("US-ASCII"), Base64.encode("abc", "UTF-8"));
        // é takes two bytes in UTF-8, so the round trip also tests the charset arguments.
        assertEquals("héllo", Base64.decodeToString(Base64.encodeToString("héllo", "UTF-8").getBytes("US-ASCII"), "UTF-8"));
    }

    @Test
    public void md5HashesRightOnTwoThreadsAtOnce() throws Exception {
        // 1 MiB of zeros hashed 8 times on 2 threads; any state shared between calls would show up
        // as a wrong digest.
        byte[] data = new byte[1 << 20];
        byte[] expected = MessageDigest.getInstance("MD5").digest(data);
        ExecutorService pool = Executors.newFixedThreadPool(2);
        List<Future<byte[]>> hashes = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            hashes.add(pool.submit(() -> MD5.encode(new ByteArrayInputStream(data))));
        }
        for (Future<byte[]> hash : hashes) {
            assertArrayEquals(expected, hash.get());
        }
        pool.shutdown();
    }
}
