package lg.uplusbox.UBoxTools.backup.network;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UTXMLParserTest {
    @Test
    public void readsTheBackupServersResult() {
        assertNotNull(new UTXMLParser().parse("<RESULT><ERROR_CODE>0</ERROR_CODE><ROW><A>x</A></ROW></RESULT>"));
    }
}
