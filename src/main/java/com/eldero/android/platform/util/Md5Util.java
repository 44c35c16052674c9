/*
 * Computes MD5 digests and returns them as lowercase hex. md5Hex encodes the string, md5 hashes it
 * through digest, and toHex turns each byte into two characters.
 */
package com.eldero.android.platform.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String cipherTransformation = "AES/CBC/PKCS5Padding";

    public static String md5Hex(String src) {
        // getBytes uses the default charset. An empty string makes digest return null, and toHex
        // then returns null as well.
        byte[] b = md5(src.getBytes());
        return toHex(b);
    }

    public static byte[] md5(byte[] buf) {
        return digest(buf, "MD5");
    }

    private static byte[] digest(byte[] buf, String algorithm) {
        byte[] bytes = null;

        // Null or empty input returns null without hashing. If the algorithm is unavailable, the
        // result is also null.
        if (buf == null || buf.length <= 0) {
            return bytes;
        }

        try {
            MessageDigest dig = MessageDigest.getInstance(algorithm);
            dig.update(buf);
            bytes = dig.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static String toHex(byte[] bytes) {
        String hex = null;

        if (bytes == null || bytes.length <= 0) {
            return hex;
        }

        int bytesLen = bytes.length;
        // Each byte gives two hex characters, so a 16-byte MD5 digest gives 32 characters.
        char[] chars = new char[bytesLen << 1];
        // 将字节数组的高4位和低4位分别加入到字符数组
        for (int i = 0, cIdx = 0; i < bytesLen; i++) {
            // 加入高4位字符
            chars[cIdx++] = HEX_DIGITS[bytes[i] >>> 4 & 0x0F];
            // 加入低4位字符
            chars[cIdx++] = HEX_DIGITS[bytes[i] & 0x0F];
        }

        hex = new String(chars);

        return hex;
    }
}
