package lg.uplusbox.Utils;

import java.util.Arrays;

import android.util.Base64;

import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.uboxvalues.UBValues;

/**
 * AES for strings kept in preferences and the member DB: UTF-8 text in, Base64 text out. The
 * cipher itself is UTUtils.encryptAES/decryptAES. A null key means the app's default key, which
 * comes from the native values in UBValues.
 */
public class Crypto {

    private static String sDefaultKey = null;

    private static synchronized String getDefaultKey() {
        if (sDefaultKey == null) {
            sDefaultKey = new UBValues().cryptostr();
        }
        return sDefaultKey;
    }

    /**
     * Key bytes zero-padded, as UTUtils.getCryptKey does, to the next AES key length (16, 24 or
     * 32 bytes); a longer key is cut at 32 bytes.
     */
    private static byte[] getKeyBytes(String key) throws Exception {
        byte[] raw = (key == null ? getDefaultKey() : key).getBytes("UTF-8");
        int length = raw.length <= 16 ? 16 : (raw.length <= 24 ? 24 : 32);
        return Arrays.copyOf(raw, length);
    }

    /**
     * Encrypts text with key (null: the default key) and returns it as Base64. Throws when the
     * cipher fails.
     */
    public static String encryptAES(String text, String key) throws Exception {
        byte[] encrypted = UTUtils.encryptAES(text.getBytes("UTF-8"), getKeyBytes(key));
        if (encrypted == null) {
            throw new Exception("encryptAES failed");
        }
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Inverse of encryptAES with the same key. Throws when the text is not such a value.
     */
    public static String decryptAES(String text, String key) throws Exception {
        byte[] decrypted = UTUtils.decryptAES(Base64.decode(text, Base64.NO_WRAP), getKeyBytes(key));
        if (decrypted == null) {
            throw new Exception("decryptAES failed");
        }
        return new String(decrypted, "UTF-8");
    }
}
