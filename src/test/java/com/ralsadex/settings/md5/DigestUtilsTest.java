/*
 * Checks that DigestUtils returns the same lowercase hex MD5 for "abc" whether it hashes the
 * string directly or reads the string's UTF-8 bytes from a stream, and that both match the
 * standard digest of that input.
 */
package com.ralsadex.settings.md5;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import org.junit.Test;

public class DigestUtilsTest {

    @Test
    public void md5HexOfAKnownInput() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.md5HexString("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
                DigestUtils.md5Hex(new ByteArrayInputStream("abc".getBytes("UTF-8"))));
    }
}
