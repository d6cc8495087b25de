package com.ralsadex.update.framework.crypt;

import java.io.UnsupportedEncodingException;

/**
 * A Base64 encoder/decoder.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * This array is a lookup table that translates 6-bit positive integer
     * index values into their Base64 alphabet equivalents.
     */
    private static final byte[] map = {
       'A', 'B', 'C', 'D', 'E', 'F', 'G',
       'H', 'I', 'J', 'K', 'L', 'M', 'N',
       'O', 'P', 'Q', 'R', 'S', 'T', 'U',
       'V', 'W', 'X', 'Y', 'Z', 'a', 'b',
       'c', 'd', 'e', 'f', 'g', 'h', 'i',
       'j', 'k', 'l', 'm', 'n', 'o', 'p',
       'q', 'r', 's', 't', 'u', 'v', 'w',
       'x', 'y', 'z', '0', '1', '2', '3',
       '4', '5', '6', '7', '8', '9', '+',
       '/',
    };

    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * 将Base64数据解码成字节数组
     * @param input
     * @return byte[]
     */
    public static byte[] decode(byte[] input) {
        if (input == null)
            return EMPTY_BYTE_ARRAY;
        return decode(input, 0, input.length);
    }

    /**
     * 将Base64数据解码成字符串
     * @param input
     * @param charset
     * @return String
     * @throws UnsupportedEncodingException
     */
    public static String decodeToString(byte[] input, String charset) throws UnsupportedEncodingException {
        if (input == null)
            return "";
        return decodeToString(input, 0, input.length, charset);
    }

    /**
     * Decodes Base64 data.
     * Blanks and line breaks within the Base64 encoded data are skipped.
     *
     * @param input the array containing Base64 data.
     * @param offset start of the Base64 data.
     * @param len length of the Base64 data.
     * @return the decoded bytes, or null if an invalid character is found.
     */
    public static byte[] decode(byte[] input, int offset, int len) {
        {
            int sz = (len / 4) * 3;
            byte[] ret_array;
            if (sz == 0) {
                ret_array = EMPTY_BYTE_ARRAY;
            } else {
                int p = 0; // number of trailing padding characters
                for (; input[offset + len - 1] == '=' || input[offset + len - 1] == '\n'
                        || input[offset + len - 1] == '\r' || input[offset + len - 1] == ' '
                        || input[offset + len - 1] == '\t'; len--) {
                    if (input[offset + len - 1] == '=')
                        p++;
                }

                byte[] result = new byte[sz];
                int written = 0;
                int bitbuf = 0;
                int groupbuf = 0;
                int group_size = 4;

                for (int i = offset; i < offset + len; i++) {
                    int base64_char;

                    if (input[i] == '\n' || input[i] == '\r' || input[i] == ' ' || input[i] == '\t') {
                        continue;
                    } else if (input[i] >= 'A' && input[i] <= 'Z') {
                        // capital letters come first
                        base64_char = input[i] - 'A';
                    } else if (input[i] >= 'a' && input[i] <= 'z') {
                        // small letters come 26 chars later
                        base64_char = input[i] - 'G';
                    } else if (input[i] >= '0' && input[i] <= '9') {
                        // digits come last
                        base64_char = input[i] - '0' + 52;
                    } else if (input[i] == '+') {
                        // '+' is 63rd character
                        base64_char = 62;
                    } else if (input[i] == '/') {
                        // '/' is 64th character (last)
                        base64_char = 63;
                    } else {
                        return null;
                    }

                    bitbuf = (bitbuf << 6) | (byte) base64_char;
                    groupbuf++;

                    // check if we have filled a complete group
                    if (groupbuf % group_size == 0) {
                        // yes, we have. Write off three bytes (bitbuf)
                        result[written++] = (byte) (bitbuf >> 16);
                        result[written++] = (byte) (bitbuf >> 8);
                        result[written++] = (byte) bitbuf;
                        groupbuf = 0;
                    }
                } // end for

                if (p > 0) {
                    // fill the missing characters of the last group with zero bits
                    bitbuf = bitbuf << (p * 6);
                    result[written++] = (byte) (bitbuf >> 16);
                    if (p == 1) {
                        result[written++] = (byte) (bitbuf >> 8);
                    }
                }

                ret_array = new byte[written];
                System.arraycopy(result, 0, ret_array, 0, written);
            } // end else

            return ret_array;
        }
    }

    /**
     * Decodes Base64 data into a string.
     * Blanks and line breaks within the Base64 encoded data are skipped.
     *
     * @param base64Data the array containing Base64 data.
     * @return the decoded string, or "" if nothing could be decoded.
     * @throws UnsupportedEncodingException
     */
    public static String decodeToString(byte[] base64Data, int offset, int length, String charset)
            throws UnsupportedEncodingException {
        byte[] byteData = decode(base64Data, offset, length);
        if (byteData == null || byteData.length == 0) {
            return "";
        }
        return new String(byteData, 0, byteData.length, charset);
    }

    /**
     * Encodes a byte array into Base64 format. No blanks or line breaks are
     * inserted.
     *
     * @param binaryData array containing binary data to encode.
     * @return Base64 characters.
     */
    public static byte[] encode(byte[] binaryData, int offset, int len) {
        byte[] buf = new byte[(len + 2) / 3 * 4];
        int size = 0;
        int end = offset + len;
        int endpoint = end - 2;

        for (int i = offset; i < endpoint; i += 3) {
            buf[size++] = map[(binaryData[i] & 0xff) >> 2];
            buf[size++] = map[((binaryData[i] & 0x03) << 4) | ((binaryData[i + 1] & 0xff) >> 4)];
            buf[size++] = map[((binaryData[i + 1] & 0x0f) << 2) | ((binaryData[i + 2] & 0xff) >> 6)];
            buf[size++] = map[(binaryData[i + 2] & 0x3f)];
        }

        switch (len % 3) {
        case 1:
            buf[size++] = map[(binaryData[end - 1] & 0xff) >> 2];
            buf[size++] = map[(binaryData[end - 1] & 0x03) << 4];
            buf[size++] = '=';
            buf[size++] = '=';
            break;

        case 2:
            buf[size++] = map[(binaryData[end - 2] & 0xff) >> 2];
            buf[size++] = map[((binaryData[end - 2] & 0x03) << 4) | ((binaryData[end - 1] & 0xff) >> 4)];
            buf[size++] = map[((binaryData[end - 1] & 0x0f) << 2)];
            buf[size++] = '=';
            break;
        }

        return buf;
    }

    public static byte[] encode(byte[] binaryData) {
        return encode(binaryData, 0, binaryData.length);
    }

    /**
     * Encodes a byte array into Base64 format. No blanks or line breaks are
     * inserted.
     *
     * @param binaryData array containing binary data to encode.
     * @return String containing Base64 characters.
     */
    public static String encodeToString(byte[] binaryData, int offset, int len) {
        byte[] a = encode(binaryData, offset, len);
        String ret_string = null;

        try {
            // four characters for each started group of three bytes
            ret_string = new String(a, 0, (len + 2) / 3 * 4, "US-ASCII");
        } catch (UnsupportedEncodingException uee) {
            // ignore
        }
        return ret_string;
    }

    public static String encodeToString(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        return encodeToString(binaryData, 0, binaryData.length);
    }

    public static String encodeToString(String binaryData, String charset)
            throws UnsupportedEncodingException {
        byte[] dataByte = binaryData.getBytes(charset);
        return encodeToString(dataByte);
    }

    public static byte[] encode(String binaryData, String charset)
            throws UnsupportedEncodingException {
        byte[] dataByte = binaryData.getBytes(charset);
        return encode(dataByte);
    }
}
