/*
 * Adds zero-byte padding around CryptoAES's CBC NoPadding mode: encrypt pads the input up to whole
 * 16-byte blocks, and decrypt strips the trailing zeros again.
 */
package lg.uplusbox.UBoxTools.backup.common;

public class CryptoCustomAES {
    public static byte[] encrypt(byte [] original, byte [] keyBytes) throws Exception {
        // Always adds 1 to 16 zero bytes: 20 bytes leaves remainder 4 and gets 12 bytes (32
        // total), while 32 bytes leaves remainder 0 and gets a full extra block (48 total).
        int blockPadding = original.length % 16;
        byte[] newOriginal = new byte[original.length + (16 - blockPadding)];
        System.arraycopy(original, 0, newOriginal, 0, original.length);
        for (int i = 0; i < 16 - blockPadding; i++) {
            newOriginal[original.length + i] = 0;
        }
        return CryptoAES.encrypt(newOriginal, keyBytes, CryptoAES.MODE_CBC_NoPadding);
    }

    public static byte[] decrypt(byte [] original, byte [] keyBytes) throws Exception {
        byte[] decryptOriginal = CryptoAES.decrypt(original, keyBytes, CryptoAES.MODE_CBC_NoPadding);
        int lastIndex = decryptOriginal.length - 1;
        // Any trailing zero bytes of the original plaintext are removed along with the padding.
        while (lastIndex >= 0 && decryptOriginal[lastIndex] == 0) {
            lastIndex--;
        }
        lastIndex = lastIndex + 1;
        byte[] finalResult = new byte[lastIndex];
        System.arraycopy(decryptOriginal, 0, finalResult, 0, finalResult.length);
        return finalResult;
    }
}
