/*
 * Two text helpers, an MD5 hex digest and AES encryption with Base64 output, both encoding their
 * input as UTF-8.
 */
package com.jc.jinchanlib.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommonMD5 {

    /**
     * @return 小写十六进制的 MD5
     */
    public static String getLowerMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255 so %02x prints exactly two
                // digits; byte -1 becomes ff, not ffffffff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so the checked exception is
            // rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * AES 加密（16 位密钥，AES/ECB/PKCS5Padding），返回 Base64 文本
     */
    public static String aesEncrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are used as-is, so they must be 16, 24 or 32 bytes long or init
        // throws; NO_WRAP keeps the Base64 output on one line.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
