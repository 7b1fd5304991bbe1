package com.lg.das;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base64 and SHA-512 helpers for the values the login pages and the stored user info exchange.
 * Text is read and written as UTF-8; Base64 is written without line breaks.
 */
public class CryptUtil {

    /** Base64 of the text's UTF-8 bytes; null stays null. */
    public static String getBase64encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The text whose UTF-8 bytes the Base64 value holds; null stays null. */
    public static String getBase64decode(String base64) {
        if (base64 == null) {
            return null;
        }
        return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** Base64 of the SHA-512 digest of the text's UTF-8 bytes (e.g. a password for the server). */
    public static String base64_sha512(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-512.
            throw new IllegalStateException(e);
        }
    }
}
