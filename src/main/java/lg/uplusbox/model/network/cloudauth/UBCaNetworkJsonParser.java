/*
 * Turns a reply body into the data set type matching the API. createDataSet picks the data set
 * class, readResponse sends every supported API to one flat reader, and readUBCaDataSet copies the
 * string values of the top-level keys that match the data set's element names. Unsupported APIs
 * give null, and parse errors leave a partly filled set.
 */
package lg.uplusbox.model.network.cloudauth;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaNetworkDataSet;

public class UBCaNetworkJsonParser {
    /**
     * Always closes both the reader and the input stream, whether parsing succeeds or fails.
     */
    public static UBCaNetworkDataSet readJsonStream(InputStream in, UBCaHost.Apis hostApis) throws IOException {
        long tempTime = System.currentTimeMillis();
        UBCaNetworkDataSet result = null;
        result = createDataSet(hostApis);
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            // For an unsupported API, result is null and nothing is read; null is returned after
            // the stream is closed.
            if (result != null) {
                readResponse(reader, hostApis, result);
            }
        } catch (Exception e) {
            UBLog.printStackTrace("uboxnetwork", e);
        } finally {
            reader.close();
        }

        try {
            in.close();
        } catch (Exception e) {
            UBLog.printStackTrace("uboxnetwork", e);
        }

        long currentTime = System.currentTimeMillis();
        UBLog.d("uboxnetwork", hostApis.name() + ", parsing delta = " + (currentTime - tempTime) + " ms");
        return result;
    }

    /**
     * The five login and session-request APIs get UBCaLoginDataSet, and the two logout APIs get
     * the base UBCaNetworkDataSet. Every case here must also be listed in readResponse, or the set
     * will stay empty.
     */
    private static UBCaNetworkDataSet createDataSet(UBCaHost.Apis hostApis) {
        UBCaNetworkDataSet result = null;
        switch (hostApis) {
            case setAuthSessionIdPwLogin:
            case setAuthSessionCtnLogin:
            case setAuthScnSessionIdPwLogin:
            case setAuthScnSessionCtnLogin:
            case setAuthScnOneIdRequestSessionId:
                result = new UBCaLoginDataSet();
                break;
            case setAuthSessionLogout:
            case setAuthScnSessionLogout:
                result = new UBCaNetworkDataSet();
                break;

            default:
                UBLog.d("uboxnetwork", "not supported UBCaNetwork Apis.. plz,check OaHost.Apis....");
                result = null;
                break;
        }
        return result;
    }

    /**
     * Every supported API is read the same way, keyed by the elements that the data set itself
     * reports.
     */
    private static void readResponse(JsonReader reader, UBCaHost.Apis hostApis, UBCaNetworkDataSet dataSet) throws IOException {
        switch (hostApis) {
            case setAuthSessionIdPwLogin:
            case setAuthSessionCtnLogin:
            case setAuthScnSessionIdPwLogin:
            case setAuthScnSessionCtnLogin:
            case setAuthScnOneIdRequestSessionId:
            case setAuthSessionLogout:
            case setAuthScnSessionLogout:
                readUBCaDataSet(reader, dataSet, dataSet.getElements());
                break;
            default:
                UBLog.d("uboxnetwork", "not supported UBCaNetwork Apis.. plz,check OaHost.Apis....");
                break;
        }
    }

    /**
     * Reads one top-level object. For example, if eNum has a constant RT at ordinal 0, then
     * {"RT":"0","X":5} calls setHash(0, "0") and skips X.
     */
    private static void readUBCaDataSet(JsonReader reader, UBCaNetworkDataSet dataSet, Enum[] eNum) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            boolean optFlag = false;
            try {
                String name = reader.nextName();
                for (Enum tmp : eNum) {
                    if (name.equals(tmp.name())) {
                        // A JSON null is not stored; optFlag stays false, so skipValue consumes
                        // the null.
                        if (reader.peek() != JsonToken.NULL) {
                            // JsonReader.nextString also accepts numbers and returns their text,
                            // so 5 is stored as "5".
                            dataSet.setHash(tmp.ordinal(), reader.nextString());
                            optFlag = true;
                        }
                    }
                }
                if (!optFlag) {
                    reader.skipValue();
                }
            } catch (Exception e) {
                // nextString throws on an object, array or boolean without consuming it; skipping
                // that value here keeps the reader in step for the next key.
                reader.skipValue();
                UBLog.printStackTrace("uboxnetwork", e);
            }
        }
        reader.endObject();
    }
}
