package com.fennotix.sdk.framework.safe;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a key derived from a string (SHA-256, first 16 bytes) and a random IV sent first;
 * output is URL-safe Base64 without padding or line breaks.
 */
public final class TNEncrypt {

    private static final String DEFAULT_DINFO_KEY = "tn_dinfo";
    private static final String LOCAL_KEY = "tn_local_store";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private TNEncrypt() {
    }

    /**
     * The device info sent with every request, keyed by the session id (a built-in key while there is none).
     */
    public static String encryptDInfo(String key, String json) {
        try {
            return encrypt(key == null || key.length() == 0 ? DEFAULT_DINFO_KEY : key, json == null ? "" : json);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * For values kept in SharedPreferences; {@link #decryptInfo(String)} reverses it.
     */
    public static String encryptInfo(String plain) {
        if (plain == null || plain.length() == 0) {
            return "";
        }
        try {
            return encrypt(LOCAL_KEY, plain);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return the plain text, or "" when the input is empty or not something encryptInfo produced
     */
    public static String decryptInfo(String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return "";
        }
        try {
            byte[] all = Base64.decode(encrypted, FLAGS);
            if (all.length <= 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(LOCAL_KEY), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String encrypt(String key, String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] all = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(body, 0, all, iv.length, body.length);
        return Base64.encodeToString(all, FLAGS);
    }

    private static SecretKeySpec key(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        byte[] k = new byte[16];
        System.arraycopy(digest, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }
}
