/*
 * Parses a migration API's JSON reply into a UBMgNetworkDataSet. readJsonStream gets a data set
 * from createDataSet, then readResponse walks the top-level object and hands the ParamSet object
 * to readUBMgNetworkDataSet, which stores the RT and RT_MSG strings. Errors are logged and
 * skipped, so callers get whatever was read before the failure.
 */
package lg.uplusbox.model.network.migration;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.migration.dataset.UBMgNetworkDataSet;

public class UBMgNetworkJsonParser {
	/**
	 * Closes the reader and in before returning; for an API without a data set it returns null
	 * without reading the stream.
	 */
	public static UBMgNetworkDataSet readJsonStream(InputStream in, UBMgHost.Apis host, int status) throws IOException {
		long parsing_time = System.currentTimeMillis();
		UBMgNetworkDataSet dataSet = createDataSet(host);
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

		try {
			if (dataSet != null) {
				readResponse(reader, host, dataSet);
			}
		} catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
		} finally {
			reader.close();
		}

		if(in != null) {
			try {
				in.close();
			} catch(Exception e) {
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		
		parsing_time = System.currentTimeMillis() - parsing_time;
		UBLog.d("uboxnetwork", host.name() + ", parsing delta = " + parsing_time + " ms");

		return dataSet;
	}

	public static UBMgNetworkDataSet createDataSet(UBMgHost.Apis host) {
		UBMgNetworkDataSet dataSet = null;

		// Only the two user-migration APIs get a data set; any other value yields null.
		switch (host) {
		case setUserMigration:
		case setSsoUserMigration:
			// 회원 전환
			dataSet = new UBMgNetworkDataSet();
			break;
		default:
			UBLog.d("uboxnetwork", "not supported UBMgNetwork Apis.. plz,check UBMgHost.Apis....");
			break;
		}

		return dataSet;
	}

	private static void readResponse(JsonReader reader, UBMgHost.Apis host, UBMgNetworkDataSet ubDataSet) throws IOException {
		reader.beginObject();

		while (reader.hasNext()) {
			try {
				String name = reader.nextName();

				// Every top-level key other than a non-null ParamSet is skipped.
				if (name.equals(UBMgNetworkParams.DataSet.ParamSet.name()) && reader.peek() != JsonToken.NULL) {
					switch (host) {
					case setUserMigration:
					case setSsoUserMigration:
						// 회원 전환
						readUBMgNetworkDataSet(reader, ubDataSet);
						break;
					default:
						UBLog.d("uboxnetwork", "not supported UBMgNetwork Apis.. plz,check OaHost.Apis....");
						break;
					}
				} else {
					reader.skipValue();
				}
			} catch (Exception e) {
				// After a failure the current value is skipped and the loop moves to the next key,
				// keeping the data read so far.
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}

		reader.endObject();
	}

	private static void readUBMgNetworkDataSet(JsonReader reader, UBMgNetworkDataSet ubDataSet) throws IOException {
		reader.beginObject();

		while (reader.hasNext()) {
			try {
				String name = reader.nextName();
				if (name.equals(UBMgNetworkParams.DataSet.RT.name()) && reader.peek() != JsonToken.NULL) {
					// Values are keyed by enum ordinal, so {"RT":"x"} becomes setHash(1, "x") and
					// RT_MSG uses key 2; reordering DataSet changes these keys.
					ubDataSet.setHash(UBMgNetworkParams.DataSet.RT.ordinal(), reader.nextString());
				} else if (name.equals(UBMgNetworkParams.DataSet.RT_MSG.name()) && reader.peek() != JsonToken.NULL) {
					ubDataSet.setHash(UBMgNetworkParams.DataSet.RT_MSG.ordinal(), reader.nextString());
				} else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}

		reader.endObject();
	}
}
