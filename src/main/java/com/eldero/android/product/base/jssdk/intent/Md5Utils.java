/*
 * Computes MD5 digests and renders them as lowercase hexadecimal: md5Hex turns a string into bytes
 * with the platform default charset, md5 hashes them through digest, and toHex maps each byte to
 * two characters.
 */
package com.eldero.android.product.base.jssdk.intent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String cipherTransformation = "AES/CBC/PKCS5Padding";
    private final static char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f' };

    /**
     * md5 摘要，转为十六进制字符串
     */
    public static String md5Hex(String msg) {
        return toHex(md5(msg.getBytes()));
    }

    public static byte[] md5(byte[] bytes) {
        return digest(bytes, "MD5");
    }

    private static byte[] digest(byte[] bytes, String algorithm) {
        byte[] digest = null;

        // Null or empty input yields null instead of the digest of empty data, so md5Hex("")
        // returns null.
        if (bytes != null && bytes.length > 0) {
            try {
                MessageDigest instance = MessageDigest.getInstance(algorithm);
                instance.update(bytes);
                digest = instance.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return digest;
    }

    private static String toHex(byte[] data) {
        String rs = null;

        if (data != null && data.length > 0) {
            int len = data.length;
            // Each byte becomes two hex characters, so a 16-byte MD5 digest gives a 32-character
            // string.
            char[] out = new char[len << 1];

            // 两位一个byte，循环对每个byte进行处理
            for (int i = 0, j = 0; i < len; i++) {
                // The mask drops the sign bits of the promoted byte: 0xAB (-85) gives high nibble
                // 0xA ('a') here and low nibble 0xB ('b') below.
                out[j++] = hexDigits[(data[i] >>> 4) & 0x0F]; // 高位
                out[j++] = hexDigits[data[i] & 0x0F]; // 低位
            }
            rs = new String(out);
        }

        return rs;
    }
}
