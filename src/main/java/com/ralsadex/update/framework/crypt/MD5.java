/*
 * Computes MD5 digests of strings, byte arrays and streams. A single MessageDigest is created
 * lazily under a lock, and each call works on a clone of it. Null or empty string and array input
 * returns null rather than a digest, and a missing algorithm surfaces as IllegalAccessError. The
 * encode16 forms return the middle 8 bytes, at indexes 4 to 11, of the 16-byte digest.
 */
package com.ralsadex.update.framework.crypt;

import com.ralsadex.update.framework.log.NLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

    /**
     * Prototype digest; it is only read or assigned inside the synchronized getMessageDigest.
     */
    private static MessageDigest md5 = null;

    /** 初始化加密方式MD5. */
    private static synchronized MessageDigest getMessageDigest() {
        if (md5 == null) {
            try {
                // If the lookup fails, md5 stays null, so the next call tries the lookup again.
                md5 = MessageDigest.getInstance("md5");
            } catch (NoSuchAlgorithmException e) {
                NLog.printStackTrace(e);
                return null;
            }
        }

        try {
            // each call digests on its own copy, so threads never mix one digest's state
            return (MessageDigest) md5.clone();
        } catch (CloneNotSupportedException e) {
            NLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * 字符串做MD5计算.
     *
     * @param data 原始数据
     * @return MD5计算结果
     */
    public static byte[] encode(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }

        MessageDigest md = getMessageDigest();
        if (md == null) {
            throw new IllegalAccessError("no md5 algorithm");
        }

        // getBytes() without a charset uses the platform default, so the same text can hash
        // differently where defaults differ; the two-argument form fixes the charset.
        return md.digest(data.getBytes());
    }

    public static byte[] encode16(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }

        MessageDigest md = getMessageDigest();
        if (md == null) {
            throw new IllegalAccessError("no md5 algorithm");
        }

        byte[] retByte = md.digest(data.getBytes());
        byte[] dst = new byte[8];
        // Keeps digest bytes 4 to 11. For a digest d, dst[0] is d[4] and dst[7] is d[11]; written
        // as hex, this is characters 8 to 23 of the 32-character digest.
        System.arraycopy(retByte, 4, dst, 0, 8);
        return dst;
    }

    /**
     * 字符串做MD5计算.
     *
     * @param data 原始数据
     * @param encode 字符集
     * @return MD5计算结果
     */
    public static byte[] encode(String data, String encode) throws UnsupportedEncodingException {
        if (data == null || data.length() == 0) {
            return null;
        }

        MessageDigest md = getMessageDigest();
        if (md == null) {
            throw new IllegalAccessError("no md5 algorithm");
        }

        // An unknown charset name throws UnsupportedEncodingException to the caller.
        return md.digest(data.getBytes(encode));
    }

    public static byte[] encode16(String data, String encode) throws UnsupportedEncodingException {
        if (data == null || data.length() == 0) {
            return null;
        }

        MessageDigest md = getMessageDigest();
        if (md == null) {
            throw new IllegalAccessError("no md5 algorithm");
        }

        byte[] retByte = md.digest(data.getBytes(encode));
        byte[] dst = new byte[8];
        System.arraycopy(retByte, 4, dst, 0, 8);
        return dst;
    }

    /**
     * 输入流做MD5计算
     *
     *
     * @param input 输入流
     * @return MD5计算结果, or null when the stream fails to read
     */
    public static byte[] encode(InputStream input) {
        // 获取MD5算法的MessageDigest对象
        MessageDigest md = getMessageDigest();
        if (md == null) {
            throw new IllegalAccessError("no md5 algorithm");
        }
        DigestInputStream dis = null;
        // Reads in 1 KB chunks; the bytes themselves are discarded, because only the digest update
        // matters.
        byte[] buffer = new byte[1024];
        try {
            // 用DigestInputStream包装输入流和消息摘要对象
            dis = new DigestInputStream(input, md);
            // 读完整个输入流，读取的数据同时更新消息摘要
            while (dis.read(buffer) >= 0)
                ;
        } catch (IOException e) {
            // A read failure returns null, and the finally block still closes the stream.
            return null;
        } finally {
            if (dis != null) {
                try {
                    // Closing the wrapper also closes the caller's input stream; errors on close
                    // are ignored.
                    dis.close();
                } catch (IOException e) {
                }
            }
        }
        // Finishes the hash over every byte read and resets the cloned digest.
        return md.digest();
    }

    /**
     * MD5计算
     *
     * @param data 原始数据
     * @return MD5计算结果
     */
    public static byte[] encode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        MessageDigest md = getMessageDigest();
        if (md == null) {
            throw new IllegalAccessError("no md5 algorithm");
        }

        return md.digest(data);
    }

    public static byte[] encode16(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        MessageDigest md = getMessageDigest();
        if (md == null) {
            throw new IllegalAccessError("no md5 algorithm");
        }

        byte[] retByte = md.digest(data);
        byte[] dst = new byte[8];
        System.arraycopy(retByte, 4, dst, 0, 8);
        return dst;
    }
}
