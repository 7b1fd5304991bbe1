package lg.uplusbox.ContactDiary.contact.util;

import java.io.IOException;

/**
 * Static-only helper for base-64 encoding with line breaks, and tolerant in-place decoding. It
 * cannot be instantiated.
 */
public class Base64Coder {
    // Mapping table from 6-bit nibbles to BASE64 characters.
    private static char[] encodeMap = new char[64];

    static {
        int idx = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            encodeMap[idx++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            encodeMap[idx++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            encodeMap[idx++] = c;
        }
        encodeMap[idx++] = '+';
        encodeMap[idx++] = '/';
    }

    // Mapping table from BASE64 characters to 6-bit nibbles.
    private static byte[] decodeMap = new byte[128];

    static {
        // Every code outside the alphabet maps to -1, so the decoder can skip it. The table covers
        // only codes 0-127.
        for (int i=0; i<decodeMap.length; i++) {
            decodeMap[i] = -1;
        }

        // This relies on encodeMap being filled first. The static blocks run in source order, so
        // the encode block must stay above this one.
        for (int i=0; i<64; i++) {
            decodeMap[encodeMap[i]] = (byte) i;
        }
    }

    /**
     * Encodes binary data into base-64 and appends it to the given output,
     * followed by '=' padding. The line separator is appended each time the
     * running character position becomes a multiple of the line length.
     *
     * @param output - where the encoded characters are appended.
     * @param inForm - a sequence of bytes of any length (may be zero).
     * @param xsNextLength - the character position at which the output starts.
     * @param xsNextLineLength - the line length (must not be zero).
     * @param xsLineSeparator - the separator appended at each line end.
     */
    public static void mimeEncode (
        Appendable output,
        byte[] inForm,
        int xsNextLength,
        int xsNextLineLength,
        String xsLineSeparator) throws IOException {

        // Starting from the caller's position lets line breaks continue across several calls
        // sharing one output line.
        int     inFormOffset = xsNextLength;
        int     inBits = 0;
        int     bits = 0;

        for (byte b: inForm) {
            inBits <<= 8;
            inBits |= b & 0xFF;
            bits += 8;
            // Every 3 input bytes (24 bits) become exactly 4 output characters.
            while (bits >= 24) {
                for (int i=0; i<4; i++) {
                    output.append(
                        encodeMap[(inBits>>>18) & 0x3F]);
                    inBits <<= 6;
                    bits -= 6;
                    inFormOffset++;
                    // A zero line length throws ArithmeticException on the first character
                    // written. Empty input writes nothing and does not throw.
                    if (inFormOffset % xsNextLineLength == 0) {
                        output.append(xsLineSeparator);
                    }
                }
                bits = 0;
                inBits = 0;
            }
        }

        // Example: 1 leftover byte (bits 8) gives 2 '='; 2 bytes (bits 16) give 1; none gives
        // (3-0)%3 = 0.
        int padding = (3 - (bits / 8)) % 3;

        // encode the leftover bits, aligned to the top of a 24-bit group
        inBits <<= 24 - bits;
        while (bits > 0) {
            output.append(
                encodeMap[(inBits>>>18) & 0x3F]);
            inBits <<= 6;
            bits -= 6;
            // '=' padding is not counted here, so it never triggers a line separator.
            inFormOffset++;
            if (inFormOffset % xsNextLineLength == 0) {
                output.append(xsLineSeparator);
            }
        }

        // pad the leftover with '=' symbols
        for (int i = padding; i-- > 0; ) {
            output.append('=');
        }
    }

    /**
     * Decodes a BASE64 string in place. Whitespace and characters outside
     * the BASE64 alphabet are skipped. Each decoded byte is stored as one
     * character at the start of the buffer, which is then truncated.
     *
     * @param buffer - the buffer containing the BASE64 input.
     * @return the number of decoded bytes.
     */
    public static int decodeInPlace (StringBuffer buffer) {
        // Writing in place works because 4 accepted input characters yield at most 3 bytes, so
        // outputOffset never passes i.
        int outputOffset = 0;
        int inBits = 0;
        int bits = 0;
        int padSymbols = 0;
        // The length is read once. Only setCharAt runs inside the loop, so the buffer does not
        // change size until the end.
        int finalByteIndex = buffer.length();

        for (int i=0; i<finalByteIndex; i++) {
            char c = buffer.charAt(i);

            // handle '=' padding and whitespace separately
            switch (c) {
                case '=':
                    padSymbols++;
                    // '=' is decoded as a zero nibble so the group still reaches 24 bits. Its byte
                    // is then dropped below. For example, "QQ==" yields 1 byte.
                    c = 'A';
                    break;
                case '\n':
                case '\r':
                case '\t':
                case ' ':
                    continue;
            }

            // Codes above 127 would index past decodeMap.
            if (c > 127) {
                continue;
            }
            byte outputByte = decodeMap[c];
            if (outputByte < 0) {
                continue;
            }

            // collect the decoded 6-bit nibbles...
            inBits <<= 6;
            inBits |= outputByte;
            bits += 6;

            if (bits == 24) {
                // ...and once they are 24 bits long, write up to three bytes,
                // dropping those covered by padding.
                bits -= padSymbols*8;
                // Any trailing group shorter than 24 bits is never written and is lost when the
                // buffer is truncated.
                padSymbols = 0;
                while (bits > 0) {
                    // Each byte is stored as a char from 0 to 255, not as a real character.
                    buffer.setCharAt(outputOffset++, (char) ((inBits >>> 16) & 0xFF));
                    inBits <<= 8;
                    bits -= 8;
                }
                inBits = 0;
            }
        }

        buffer.setLength(outputOffset);
        return outputOffset;
    }    
    
    private Base64Coder () {
    }
}
