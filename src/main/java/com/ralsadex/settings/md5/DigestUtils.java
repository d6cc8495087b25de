/*
 * Computes MD5 digests of byte arrays, strings and streams and renders them as lowercase hex
 * through Commons Codec. Each public entry point gets a fresh MessageDigest from getDigest, feeds
 * it through an updateDigest overload, then calls digest(), so no digest state is shared between
 * calls.
 */
package com.ralsadex.settings.md5;

import org.apache.commons.codec.binary.Hex;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static byte[] digest(MessageDigest digest, InputStream data) throws IOException
    {
        return updateDigest(digest, data).digest();
    }
    
    private static byte[] digest(MessageDigest digest, byte[] data)
    {
        return updateDigest(digest, data).digest();
    }
    
    public static String md5Hex(InputStream data) throws IOException
    {
        return Hex.encodeHexString(md5(data));
    }
    
    public static String md5HexString(String data) throws IOException
    {
        // Hashes the string's bytes in the platform default charset, so non-ASCII text can give
        // different hex where defaults differ; the 16 digest bytes become 32 hex characters.
        return Hex.encodeHexString(digest(getMd5Digest(), data.getBytes()));
    }
    
    public static byte[] md5(InputStream data) throws IOException
    {
        return digest(getMd5Digest(), data);
    }

    public static MessageDigest getMd5Digest()
    {
        return getDigest("MD5");
    }
    
    public static MessageDigest getDigest(String algorithm)
    {
        try
        {
            return MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            // A missing algorithm surfaces as an unchecked IllegalArgumentException, so callers
            // need not catch a checked exception.
            throw new IllegalArgumentException(e);
        }
    }
    
    public static MessageDigest updateDigest(MessageDigest digest, byte[] data)
    {
        digest.update(data);
        return digest;
    }
    
    public static MessageDigest updateDigest(MessageDigest digest, InputStream data) throws IOException
    {
        byte[] buffer = new byte[1024];
        int read = data.read(buffer, 0, 1024);
        
        // Loops until read returns -1; a 2500-byte stream read in full chunks gives updates of
        // 1024, 1024 and 452 bytes. The stream is left open for the caller to close.
        while (read > -1) {
            digest.update(buffer, 0, read);
            read = data.read(buffer, 0, 1024);
        }
        
        return digest;
    }
}
