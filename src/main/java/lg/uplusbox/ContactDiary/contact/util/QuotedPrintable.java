package lg.uplusbox.ContactDiary.contact.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Quoted-printable coding of vCard values. encode writes one line (no soft line breaks), because
 * the vCard reader takes each property from a single line.
 */
public class QuotedPrintable {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Encodes text as UTF-8 quoted-printable: printable ASCII stays, '=' and every other byte
     * become "=XX". Returns null for null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            int c = b & 0xff;
            if (c >= 32 && c <= 126 && c != '=') {
                out.append((char) c);
            } else {
                out.append('=').append(HEX[c >> 4]).append(HEX[c & 0x0f]);
            }
        }
        return out.toString();
    }

    /**
     * Decodes quoted-printable bytes and reads the result in the given charset. "=XX" becomes the
     * byte XX, a '=' ending a line (soft line break) is dropped, and any other '=' is kept.
     */
    public static String decode(byte[] bytes, String charset) throws UnsupportedEncodingException {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];
            if (b != '=') {
                out.write(b);
                continue;
            }
            if (i + 1 < bytes.length && (bytes[i + 1] == '\r' || bytes[i + 1] == '\n')) {
                i++;
                if (bytes[i] == '\r' && i + 1 < bytes.length && bytes[i + 1] == '\n') {
                    i++;
                }
                continue;
            }
            int hi = i + 2 < bytes.length ? Character.digit(bytes[i + 1], 16) : -1;
            int lo = hi >= 0 ? Character.digit(bytes[i + 2], 16) : -1;
            if (hi >= 0 && lo >= 0) {
                out.write((hi << 4) | lo);
                i += 2;
            } else {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), charset);
    }
}
