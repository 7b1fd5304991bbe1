package lg.uplusbox.UBoxTools.backup.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** The backup tools encrypt what they send with CryptoAES; what goes in must come back with the same key. */
public class CryptoAESTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void roundTripsInEachPaddedMode() throws Exception {
        byte[] data = "연락처 백업 data".getBytes(StandardCharsets.UTF_8);
        for (String mode : new String[] {CryptoAES.MODE_CBC_PKCS5Padding, CryptoAES.MODE_ECB_PKCS5Padding}) {
            byte[] sealed = CryptoAES.encrypt(data, KEY, mode);
            assertFalse(Arrays.equals(data, Arrays.copyOf(sealed, data.length)));
            assertArrayEquals(data, CryptoAES.decrypt(sealed, KEY, mode));
        }
    }

    @Test
    public void nullInputGivesNull() throws Exception {
        assertNull(CryptoAES.encrypt(null, KEY, CryptoAES.MODE_CBC_PKCS5Padding));
        assertNull(CryptoAES.decrypt(null, KEY, CryptoAES.MODE_CBC_PKCS5Padding));
    }

    @Test(expected = Exception.class)
    public void wrongKeyIsRefused() throws Exception {
        byte[] sealed = CryptoAES.encrypt(new byte[40], KEY, CryptoAES.MODE_CBC_PKCS5Padding);
        CryptoAES.decrypt(sealed, "fedcba9876543210".getBytes(StandardCharsets.US_ASCII), CryptoAES.MODE_CBC_PKCS5Padding);
    }
}
