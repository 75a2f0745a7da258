/*
 * Encrypts or decrypts text with AES-256 in CBC mode, deriving the key from any string by SHA-256.
 * Encryption output is Base64 of a random 16-byte IV followed by the ciphertext, and decryption
 * splits that layout back apart. Any mode other than ENCRYPT_MODE is treated as decryption.
 */
package com.drabefen.manager.util.encrypt;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/CBC/PKCS5Padding，256 位密钥）
 */
public class AesUtil {

    private static final String TAG = "AesUtil";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private AesUtil() {
    }

    /**
     * @param text 加密时为明文；解密时为本方法加密得到的 Base64 文本
     * @param key  任意字符串，取其 UTF-8 字节的 SHA-256 作为密钥
     * @param mode {@link Cipher#ENCRYPT_MODE} 或 {@link Cipher#DECRYPT_MODE}
     * @return 结果；密钥不对时返回 null
     */
    public static String aes(String text, String key, int mode) {
        try {
            // SHA-256 always yields 32 bytes, so any key string gives a 256-bit AES key.
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            if (mode == Cipher.ENCRYPT_MODE) {
                // 每次随机 IV，放在密文前面一起保存
                byte[] iv = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
                byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                // Example: "abc" is 3 UTF-8 bytes, padded to one 16-byte block, so out is 32 bytes
                // and the Base64 text is 44 characters.
                byte[] out = new byte[IV_LENGTH + encrypted.length];
                System.arraycopy(iv, 0, out, 0, IV_LENGTH);
                System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            }
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            // The first 16 decoded bytes are the IV and the rest is ciphertext, so the input must
            // decode to at least 16 bytes.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "aes fail: " + e.getMessage());
            return null;
        }
    }
}
