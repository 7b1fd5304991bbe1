/*
 * Turns JSON response bodies from the media-infrastructure endpoints into UBMNetworkDataSet
 * objects, storing values by enum ordinal. readJsonStream first asks createDataSet for the dataset
 * class that matches the Apis value. readResponse then dispatches on the same value to a
 * per-endpoint reader that walks the body with android.util.JsonReader. Nested readers build
 * info-set objects and ArrayLists that are stored in the dataset's hash. Most readers pre-fill a
 * success code and message when the HTTP status is 200, and get200OkApis builds a result without
 * reading any body.
 */
package lg.uplusbox.model.network.mymediainfra;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiHost.Apis;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.InfoSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesControlCopyDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesControlsEncodingDeleteDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfoLastUploadTimeDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfoUpload1DataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfosEncodingDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersControlCopyDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiMigrationFailFileDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiResizeServerInfoDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfoStreamDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosEncodingCntDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosGradeDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeProductsPaidDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeProductsUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeSetsEncodingDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUsersMeGetsTransGoneDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesControlsEncodingDeleteInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfoLastUploadTimeInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfoUploadQuotaInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfosEncodingInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiMigrationFailFileInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeInfosEncodingCntInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeInfosUsageInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsPaidCloudInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsPaidRateInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsUsageInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;

/**
 * All methods are static and the class has no fields, so calls share no state except the
 * JsonReader passed between them. Each reader must leave that reader positioned just after the
 * value it consumed, because the caller's loop continues from there.
 */
public class UBMiNetworkJsonParser {
	/**
	 * Entry point for a response body: in is the body stream, api selects the parsing route, and
	 * code is the HTTP status passed down to every reader. The stream is closed before returning.
	 * Returns null when createDataSet has no mapping for api. Otherwise returns the dataset,
	 * filled as far as parsing got.
	 */
	public static UBMNetworkDataSet readJsonStream(InputStream in, UBMiHost.Apis api, int code) throws IOException{
		// Wall-clock start time, used only for the timing log written before returning.
		long start = System.currentTimeMillis();
		// The dataset is chosen before any byte is read, so an unmapped api yields null and its
		// body is never parsed.
		UBMNetworkDataSet dataset = createDataSet(api);
		// Bytes are decoded as UTF-8 whatever charset the response declares.
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		try {
			// Guards the null returned for unmapped apis. In that case the try body does nothing
			// and null is returned.
			if(dataset != null){
				readResponse(reader, api, dataset, code);
			}
		} catch (Exception e) {
			// Any exception that escapes the per-endpoint reader ends up here, for example
			// beginObject on a body that is a JSON array. Values stored before the failure stay in
			// the dataset, but code and msg are overwritten.
			UBLog.printStackTrace("uboxnetwork", e);
			// RES_PARSING_ERROR replaces whatever code was pre-filled or read, so callers see a
			// parsing failure even when the HTTP status was 200. The next line pairs it with a
			// user-facing retry message.
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_PARSING_ERROR);		//서버상황이 좋지 않음
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "네트워크 상태가 불안정합니다.\n잠시 후 다시 시도해 주세요.");}
		finally {
			// Closing the JsonReader also closes the InputStreamReader it wraps and, through it,
			// in. This runs whether or not parsing failed.
			reader.close();
		}
		// in is closed a second time here; any exception from that close is only logged and does
		// not change the returned dataset.
		if(in != null){
			try{
				in.close();
			}
			catch(Exception e) {
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		long end = System.currentTimeMillis();		
		// Logs the parse duration in milliseconds, for example 42 ms for end - start = 42.
		// api.name() is called without a null check, so api must not be null.
		UBLog.d("uboxnetwork", api.name() + ", parsing delta = " + (end - start) + " ms");
		return dataset;
	}

	
	/**
	 * Builds a result for endpoints whose success response needs no body parsing: nothing is read,
	 * and only the HTTP status decides what is filled in. A listed api with status 200 gets
	 * RES_SUCCESS and "Success". The same api with any other status comes back as an empty dataset
	 * of the right class.
	 */
	public static UBMNetworkDataSet get200OkApis(Context ctx, Apis api, int code) throws IOException {
		// This first dataset is only what gets returned in the default branch. For example,
		// postUsersMeSetsTransGone is not listed below, so it returns createDataSet's plain
		// UBMNetworkDataSet with no success fields even when code is 200. An api createDataSet
		// does not map returns null.
		UBMNetworkDataSet dataset = createDataSet(api);
		switch (api) {
		case setFilesInfoLastUploadTimeAdd:
		case setFilesControlsEncoding:
		case setUsersMeSetsEncoding:
		case setFilesEdit:
		case setFoldersEdit:
		case setFilesControlDelete:	
		case setFoldersControlDelete:
		case setFoldersTrashDelete:
		case setFilesTrashDelete:
		case setFilesTrashRestore:
		case setFoldersTrashRestore:
		case setRecentVod:
		case setRecentVodDEV:
			// A fresh plain dataset replaces the one from createDataSet. For a status such as 204
			// the if below is skipped, so code and msg stay unset rather than holding an error.
			dataset = new UBMNetworkDataSet();
			if (code == HttpURLConnection.HTTP_OK) {
				dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
				dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");				
			}
			break;
		case setFilesControlMove:
		case setFilesControlMoveDEV:
		case setFilesControlCopy:
		case setFilesControlCopyDEV:
			// Move and copy apis, and their DEV variants, share the copy dataset class, matching
			// createDataSet. No fileIds or duplicateCount are filled here because the body is not
			// read.
			dataset = new UBMiFilesControlCopyDataSet();
			if (code == HttpURLConnection.HTTP_OK) {
				dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
				dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");				
			}
			break;
		case setFoldersControlMove:
		case setFoldersControlMoveDEV:
		case setFoldersControlCopy:
		case setFoldersControlCopyDEV:
			// Folder move and copy apis are handled the same way as the file ones, but with the
			// folder copy dataset class.
			dataset = new UBMiFoldersControlCopyDataSet();
			if (code == HttpURLConnection.HTTP_OK) {
				dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
				dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");				
			}
			break;

		// Apis outside the three groups only log. The dataset from createDataSet is returned
		// unchanged and may be null.
		default:
			UBLog.d("uboxnetwork", "not supported UBMiNetwork Apis.. plz,check OaHost.Apis....");
		}
		return dataset;
	}

	
	/**
	 * Maps each supported Apis value to a new, empty dataset instance of the class its reader
	 * expects. Several apis share a class: the stream pair, the upload pair, the download pair,
	 * and the move/copy families. Unlisted apis return null, which callers use to skip parsing.
	 */
	public static UBMNetworkDataSet createDataSet(UBMiHost.Apis api) {
		UBMNetworkDataSet dataset = null;
		switch (api) {
		case getUsersMeInfosUsage:
			dataset = new UBMiUserMeInfosUsageDataSet();
			break;
		case getFilesInfosEncoding:
			dataset = new UBMiFilesInfosEncodingDataSet();
			break;
		case getUsersMeSetsEncoding:
			dataset = new UBMiUserMeSetsEncodingDataSet();
			break;
		case getUserMeInfosEncodingCnt:
			dataset = new UBMiUserMeInfosEncodingCntDataSet();
			break;
		case getUsersMeProductsPaid:
			dataset = new UBMiUserMeProductsPaidDataSet();
			break;
		case getUsersMeProductsUsage:
			dataset = new UBMiUserMeProductsUsageDataSet();
			break;
		case getUsersMeInfosGrade:
			dataset = new UBMiUserMeInfosGradeDataSet();
			break;
		case getFilesInfoLastUploadTime:
			dataset = new UBMiFilesInfoLastUploadTimeDataSet();
			break;
		// Both stream endpoints produce the same dataset type and are read by the same reader in
		// readResponse.
		case getScnFilesInfoStream:
		case getV2FilesInfoStream:
			dataset = new UBMiScnFilesInfoStreamDataSet();
			break;	
		case getScnFilesInfoUpload:
		case getScnFilesInfoUploadDEV:
			dataset = new UBMiFilesInfoUpload1DataSet();
			break;				
		case getV2FilesInfoDownload:
		case getScnFilesInfoAdjustDownload:
			dataset = new UBMiScnFilesInfosDownloadDataSet();
			break;
		case setFilesControlsEncodingDelete:
			dataset = new UBMiFilesControlsEncodingDeleteDataSet();		
			break;
		case setFolders:
			dataset = new UBMiFoldersDataSet();		
			break;
		// Move and copy share one dataset class, so callers cannot tell the operation apart from
		// the result type alone.
		case setFilesControlMove:  
		case setFilesControlMoveDEV:
		case setFilesControlCopy:
		case setFilesControlCopyDEV:
			dataset = new UBMiFilesControlCopyDataSet();		
			break;
		case setFoldersControlMove:  
		case setFoldersControlMoveDEV:
		case setFoldersControlCopy:
		case setFoldersControlCopyDEV:
			dataset = new UBMiFoldersControlCopyDataSet();		
			break;
		case getV2FilesInfosResize:
			dataset = new UBMiResizeServerInfoDataSet();		
			break;	

		// postUsersMeGetsTransGone gets its own dataset class, while postUsersMeSetsTransGone
		// falls into the plain group below.
		case postUsersMeGetsTransGone:
			dataset = new UBMiUsersMeGetsTransGoneDataSet();		
			break;	
			
		case postFilesControlTransFailed:
			dataset = new UBMiMigrationFailFileDataSet();		
			break;	
			
		// Endpoints in this group carry only code, message and notice, so the base dataset class
		// is enough. This list has postUsersMeSetsTransGone, which get200OkApis does not.
		case setFilesInfoLastUploadTimeAdd:
		case setFilesControlsEncoding:
		case setUsersMeSetsEncoding:
		case setFilesEdit:
		case setFoldersEdit:
		case setFilesControlDelete:
		case setFoldersControlDelete:
		case setFoldersTrashDelete:
		case postUsersMeSetsTransGone:
		case setFilesTrashDelete:
		case setFilesTrashRestore:
		case setFoldersTrashRestore:
		case setRecentVod:
		case setRecentVodDEV:
			dataset = new UBMNetworkDataSet();
			break;					
		// Returning null here is what makes readJsonStream skip readResponse entirely.
		default:
			UBLog.d("uboxnetwork", "not supported UBMiNetwork Apis.. plz,check OaHost.Apis....");
		}
		return dataset;
	}

	/**
	 * Dispatches to the reader for api. Its case lists cover the same apis as createDataSet, and
	 * readJsonStream calls it only with a non-null dataset, so the dataset passed always has the
	 * class the chosen reader expects. Any IOException or runtime exception from a reader
	 * propagates to readJsonStream's catch.
	 */
	private static void readResponse(JsonReader reader, Apis api,
			UBMNetworkDataSet dataset, int code) throws IOException {
		switch (api) {
		case getUsersMeInfosUsage:
			readUBMiUserMeInfosUsageDataSet(reader, api, dataset, code);
			break;
		case getFilesInfosEncoding:
			readUBMiFilesInfosEncodingDataSet(reader, api, dataset, code);
			break;
		case getUsersMeSetsEncoding:
			readUBMiUserMeSetsEncodingDataSet(reader, api, dataset, code);
			break;
		case getUserMeInfosEncodingCnt:
			readUBMiUserMeInfosEncodingCntDataSet(reader, api, dataset, code);
			break;
		case getUsersMeProductsUsage:
			readUBMiUserMeProductsUsageDataSet(reader, api, dataset, code);
			break;
		case getUsersMeProductsPaid:
			readUBMiUserMeProductsPaidDataSet(reader, api, dataset, code);
			break;
		case getUsersMeInfosGrade:
			readUBMiUserMeInfosGradeDataSet(reader, api, dataset, code);
			break;
		case getFilesInfoLastUploadTime:
			readBMiFilesInfoLastUploadTimeDataSet(reader, api, dataset, code);
			break;
		case setFilesInfoLastUploadTimeAdd:
		case setFilesControlsEncoding:	
		case setUsersMeSetsEncoding:
		case setFilesEdit:
		case setFoldersEdit:
		case setFilesControlDelete:	
		case setFoldersControlDelete:
		case setFoldersTrashDelete:
		case postUsersMeSetsTransGone:
		case setFilesTrashDelete:
		case setFilesTrashRestore:
		case setFoldersTrashRestore:
		case setRecentVod:
		case setRecentVodDEV:
			// One shared reader serves every plain endpoint. It reads the body only when the
			// status is not 200.
			readUBNetworkDataSet(reader, api, dataset, code);
			break;
		case getScnFilesInfoStream:
		case getV2FilesInfoStream:
			readUBMiScnFilesInfoStreamDataSet(reader, api, dataset, code);
			break;	
		case getScnFilesInfoUpload:
		case getScnFilesInfoUploadDEV:
			readUBMiFilesInfoUpload1DataSet(reader, api, dataset, code);
			break;
		case getV2FilesInfoDownload:
		case getScnFilesInfoAdjustDownload:
			readUBMiScnFilesInfosDownloadDataSet(reader, api, dataset, code);
			break;
		case setFilesControlsEncodingDelete:
			readUBMiFilesControlsEncodingDeleteDataSet(reader, api, dataset, code);
			break;
		case setFolders:
			readUBMiFoldersDataSet(reader, api, dataset, code);
			break;
		case setFilesControlMove:
		case setFilesControlMoveDEV:
		case setFilesControlCopy:
		case setFilesControlCopyDEV:
			readUBMiFilesControlCopyDataSet(reader, api, dataset, code);
			break;
		case setFoldersControlMove:
		case setFoldersControlMoveDEV:
		case setFoldersControlCopy:
		case setFoldersControlCopyDEV:
			readUBMiFoldersControlCopyDataSet(reader, api, dataset, code);
			break;
		case getV2FilesInfosResize:
			readUBMiResizeServerInfoDataSet(reader, api, dataset, code);
			break;
		case postUsersMeGetsTransGone:
			readUBMiUsersMeGetsTransGoneDataSet(reader, api, dataset, code);
			break;
		case postFilesControlTransFailed:
			readUBMiMigrationFailFileDataSet(reader, api, dataset, code);
			break;
		default:
			UBLog.d("uboxnetwork", "not supported UBMiNetwork Apis.. plz,check OaHost.Apis....");
		}
	}

	/**
	 * Storage usage reader: it stores totals, limitDay, and one nested usage object for each media
	 * category named in the body. The body object is read whatever the status, so a 200 body's own
	 * code and message overwrite the pre-filled ones under the DataSet indices.
	 */
	private static void readUBMiUserMeInfosUsageDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		
		// The pre-fill uses Params indices, while body values go under DataSet indices. Whether a
		// body code replaces the pre-filled one therefore depends on those two enums' ordinals.
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
		}
		
		// The body must be a JSON object. If it is an array, beginObject throws
		// IllegalStateException before the loop, and readJsonStream reports a parsing error.
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {				
				name = reader.nextName();
				// A key is used only when it matches an enum constant's name exactly, case
				// included, and its value is not JSON null. A null value, or an unknown key, falls
				// through to skipValue, so that slot in the hash is simply not set.
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
					dataset.setNotice(readUBNetworkNoticeArray(reader, api));
				else if(name.equals(DataSet.total.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.total.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.available.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.available.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.limitDay.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.limitDay.ordinal(), reader.nextString());
				else if(name.equals(DataSet.document.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.document.ordinal(), readUBMiUserMeInfosUsageInfoSet(reader));
				else if(name.equals(DataSet.photo.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.photo.ordinal(), readUBMiUserMeInfosUsageInfoSet(reader));
				else if(name.equals(DataSet.music.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.music.ordinal(), readUBMiUserMeInfosUsageInfoSet(reader));
				else if(name.equals(DataSet.movie.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.movie.ordinal(), readUBMiUserMeInfosUsageInfoSet(reader));
				else if(name.equals(DataSet.trash.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.trash.ordinal(), readUBMiUserMeInfosUsageInfoSet(reader));
				else if(name.equals(DataSet.backup.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.backup.ordinal(), readUBMiUserMeInfosUsageInfoSet(reader));
				else
					reader.skipValue();
			} catch (Exception e) {
				// A scalar read such as nextInt throws before consuming the value when it cannot
				// convert. Here skipValue drops that value and the loop moves on to the next key.
				// For example, 1.5 for code fails because it is not a whole number, while 2.0 is
				// accepted as 2.
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}				
		}
		// Consumes the closing brace so the reader ends past this object; reading further or
		// closing then works from a consistent position.
		reader.endObject();
	}
	
	/**
	 * Reads one category object such as the one under photo: file as an int count and quota as a
	 * long. A missing key leaves whatever default the info set class holds.
	 */
	public static UBMiUserMeInfosUsageInfoSet readUBMiUserMeInfosUsageInfoSet(JsonReader reader) throws IOException {
		UBMiUserMeInfosUsageInfoSet infoSet = new UBMiUserMeInfosUsageInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(InfoSet.file.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setFile(reader.nextInt());
				else if(name.equals(InfoSet.quota.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setQuota(reader.nextLong());
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}

	/**
	 * Grade reader: besides code, message and notice, it stores userGrade as a string. The body is
	 * parsed for every status.
	 */
	private static void readUBMiUserMeInfosGradeDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		// Success is pre-filled only for status 200. For other statuses, code and message come
		// solely from the body, if present.
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
					dataset.setNotice(readUBNetworkNoticeArray(reader, api));
				else if(name.equals(DataSet.userGrade.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.userGrade.ordinal(), reader.nextString());
				else
					reader.skipValue();				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	/**
	 * Shared reader for the plain endpoints. For status 200 it never touches the stream, so an
	 * empty or non-JSON success body still yields success. For other statuses it expects an error
	 * object with code, message and notice.
	 */
	private static void readUBNetworkDataSet(JsonReader reader, Apis api,
			UBMNetworkDataSet dataset, int code) throws IOException {
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
		}else{
			// Only non-200 responses reach this parse. A malformed error body throws out to
			// readJsonStream and becomes RES_PARSING_ERROR.
			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else
						reader.skipValue();				
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();			
		}
	}
	
	/**
	 * Paid-products reader: cloud_info and rate_info are each JSON arrays, turned into lists of
	 * info sets by the two array readers below.
	 */
	private static void readUBMiUserMeProductsPaidDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");			
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
					dataset.setNotice(readUBNetworkNoticeArray(reader, api));
				else if(name.equals(DataSet.cloud_info.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.cloud_info.ordinal(), readUBMiUserMeProductsPaidCloudInfoSetArray(reader));
				else if(name.equals(DataSet.rate_info.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.rate_info.ordinal(), readUBMiUserMeProductsPaidRateInfoSetArray(reader));
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	/**
	 * Reads a JSON array of cloud product objects in order. An empty array gives an empty list,
	 * not null. Each element must be an object, because the element reader starts with beginObject
	 * and that call is outside any try here.
	 */
	public static ArrayList<UBMiUserMeProductsPaidCloudInfoSet> readUBMiUserMeProductsPaidCloudInfoSetArray(JsonReader reader) throws IOException {
		ArrayList<UBMiUserMeProductsPaidCloudInfoSet> cloudInfos = new ArrayList<UBMiUserMeProductsPaidCloudInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			cloudInfos.add(readUBMiUserMeProductsPaidCloudInfoSet(reader));
		}
		reader.endArray();
		return cloudInfos;
	}
	
	/**
	 * Reads one cloud product: pbBuyCapacity and pbPayAmount are taken as ints, and the other
	 * listed keys as strings. A number sent for a string key is still accepted, because nextString
	 * also returns numeric tokens as text.
	 */
	private static UBMiUserMeProductsPaidCloudInfoSet readUBMiUserMeProductsPaidCloudInfoSet(JsonReader reader) throws IOException {
		UBMiUserMeProductsPaidCloudInfoSet infoSet = new UBMiUserMeProductsPaidCloudInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(InfoSet.pbId.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPbId(reader.nextString());
				else if(name.equals(InfoSet.pbBuyPrud.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPbBuyPrud(reader.nextString());
				else if(name.equals(InfoSet.pbBuyCapacity.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPbBuyCapacity(reader.nextInt());
				else if(name.equals(InfoSet.pbServiceStart.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPbServiceStart(reader.nextString());
				else if(name.equals(InfoSet.pbPayGubun.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPbPayGubun(reader.nextString());
				else if(name.equals(InfoSet.pbSelectItem.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPbSelectItem(reader.nextString());
				else if(name.equals(InfoSet.displayTitle.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setDisplayTitle(reader.nextString());
				else if(name.equals(InfoSet.capacityType.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setCapacityType(reader.nextString());
				else if(name.equals(InfoSet.pbPayAmount.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPbPayAmount(reader.nextInt());
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}
	
	/**
	 * Reads a JSON array of rate objects into a list in body order. The local name cloudInfos
	 * holds rate info sets here.
	 */
	public static ArrayList<UBMiUserMeProductsPaidRateInfoSet> readUBMiUserMeProductsPaidRateInfoSetArray(JsonReader reader) throws IOException {
		ArrayList<UBMiUserMeProductsPaidRateInfoSet> cloudInfos = new ArrayList<UBMiUserMeProductsPaidRateInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			cloudInfos.add(readUBMiUserMeProductsPaidRateInfoSet(reader));
		}
		reader.endArray();
		return cloudInfos;
	}
	
	/**
	 * Reads one rate entry: rateReqNo, validPeriod and amount as ints, and the remaining listed
	 * keys as strings. A value too large for an int, such as 3000000000, throws and is skipped by
	 * the catch below.
	 */
	private static UBMiUserMeProductsPaidRateInfoSet readUBMiUserMeProductsPaidRateInfoSet(JsonReader reader) throws IOException {
		UBMiUserMeProductsPaidRateInfoSet infoSet = new UBMiUserMeProductsPaidRateInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(InfoSet.rateReqNo.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setRateReqNo(reader.nextInt());
				else if(name.equals(InfoSet.rateNo.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setRateNo(reader.nextString());
				else if(name.equals(InfoSet.autoPayYn.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setAutoPayYn(reader.nextString());
				else if(name.equals(InfoSet.validPeriod.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setValidPeriod(reader.nextInt());
				else if(name.equals(InfoSet.amount.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setAmount(reader.nextInt());
				else if(name.equals(InfoSet.status.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setStatus(reader.nextString());
				else if(name.equals(InfoSet.serviceEndDt.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setServiceEndDt(reader.nextString());
				else if(name.equals(InfoSet.lastPayDt.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setLastPayDt(reader.nextString());
				else if(name.equals(InfoSet.rateName.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setRateName(reader.nextString());
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}

	/**
	 * Encoding settings reader: the only endpoint-specific value is flag, stored as a string.
	 */
	private static void readUBMiUserMeSetsEncodingDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");			
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
					dataset.setNotice(readUBNetworkNoticeArray(reader, api));
				else if(name.equals(DataSet.flag.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.flag.ordinal(), reader.nextString());
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	/**
	 * Encoding info reader. With status 200 the whole body must be a top-level JSON array of
	 * encoding entries. With any other status it must be an error object. The status, not the
	 * body's shape, decides which parse runs.
	 */
	private static void readUBMiFilesInfosEncodingDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
			// The array is stored under DataSet.list. Code and message here come only from the
			// pre-fill, because a bare array has no code field.
			dataset.setHash(DataSet.list.ordinal(),readUBMiFilesInfosEncodingInfoArray(reader));
		}else{
		
			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}
	}

	/**
	 * Collects every element of the top-level array. An empty array [] stores an empty list under
	 * DataSet.list.
	 */
	private static ArrayList<UBMiFilesInfosEncodingInfoSet> readUBMiFilesInfosEncodingInfoArray(JsonReader reader) throws IOException {
		ArrayList<UBMiFilesInfosEncodingInfoSet> infos = new ArrayList<UBMiFilesInfosEncodingInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			infos.add(readUBMiFilesInfosEncodingInfo(reader));
		}
		reader.endArray();
		return infos;		
	}
	
	/**
	 * Reads one encoding entry: encType and encStatus as strings, encPercent as an int, and size
	 * as a long, so sizes beyond the int range are kept.
	 */
	public static UBMiFilesInfosEncodingInfoSet readUBMiFilesInfosEncodingInfo(JsonReader reader) throws IOException {
		UBMiFilesInfosEncodingInfoSet infoSet = new UBMiFilesInfosEncodingInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(InfoSet.encType.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setEncType(reader.nextString());
				else if(name.equals(InfoSet.encPercent.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setEncPercent(reader.nextInt());
				else if(name.equals(InfoSet.encStatus.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setEncStatus(reader.nextString());
				else if(name.equals(InfoSet.size.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setSize(reader.nextLong());
				else
					reader.skipValue();				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}

	/**
	 * Last-upload-time reader. Like the encoding reader, a 200 body is a top-level array and a
	 * non-200 body is an error object.
	 */
	private static void readBMiFilesInfoLastUploadTimeDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		
		if(code == HttpURLConnection.HTTP_OK){
			// This reader writes the success pre-fill under DataSet.code and DataSet.message,
			// while most readers here use the Params indices. Callers reading this dataset must
			// therefore look under the DataSet slots.
			dataset.setHash(DataSet.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(DataSet.message.ordinal(), "Success");
			dataset.setHash(DataSet.list.ordinal(),readUBMiFilesInfoLastUploadTimeInfoSetArray(reader));
		}else{
			
			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}
	}
	
	/**
	 * Reads the array of last-upload records in order. An empty array gives an empty list.
	 */
	private static ArrayList<UBMiFilesInfoLastUploadTimeInfoSet> readUBMiFilesInfoLastUploadTimeInfoSetArray(JsonReader reader) throws IOException {
		ArrayList<UBMiFilesInfoLastUploadTimeInfoSet> infos = new ArrayList<UBMiFilesInfoLastUploadTimeInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			infos.add(readUBMiFilesInfoLastUploadTimeInfoSet(reader));
		}
		reader.endArray();
		return infos;		
	}
	
	/**
	 * Each record holds fileName, mediaType and lastDt, all read as strings.
	 */
	public static UBMiFilesInfoLastUploadTimeInfoSet readUBMiFilesInfoLastUploadTimeInfoSet(JsonReader reader) throws IOException {
		UBMiFilesInfoLastUploadTimeInfoSet infoSet = new UBMiFilesInfoLastUploadTimeInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(InfoSet.fileName.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setFileName(reader.nextString());
				else if(name.equals(InfoSet.mediaType.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setMediaType(reader.nextString());
				else if(name.equals(InfoSet.lastDt.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setLastDt(reader.nextString());
				else
					reader.skipValue();				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}
	
	/**
	 * Upload-info reader, used for the plain and DEV upload apis. Besides the error fields, it
	 * stores quota sizes, server location fields, duplicate-file details and a nonce, each under
	 * its own DataSet index.
	 */
	private static void readUBMiFilesInfoUpload1DataSet(JsonReader reader, Apis api, UBMNetworkDataSet dataset, int code) throws IOException{
		
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					// code is read as text and trimmed. With an empty result, the stored code is
					// null; otherwise it is parsed. For example, " 409 " becomes Integer 409, and
					// "" stores null. A numeric JSON token also works, because nextString returns
					// numbers as text.
					String codeHTTP = reader.nextString().trim();
					//codeHTTP가 ""일 경우도 존재함.. 따라서 Integer로 바로 처리하면 안되고 String을 받아서 code type에 할당함...
					dataset.setHash(DataSet.code.ordinal(), !TextUtils.isEmpty(codeHTTP) ? Integer.valueOf(Integer.parseInt(codeHTTP)) : null);					
				}else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
					dataset.setNotice(readUBNetworkNoticeArray(reader, api));
				else if(name.equals(DataSet.useSize.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.useSize.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.maxSize.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.maxSize.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.traceId.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.traceId.ordinal(), reader.nextString());
				else if(name.equals(DataSet.curFileSize.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.curFileSize.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.uploadId.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.uploadId.ordinal(), reader.nextString());
				else if(name.equals(DataSet.fileId.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.fileId.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.hostname.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.hostname.ordinal(), reader.nextString());
				else if(name.equals(DataSet.volumeName.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.volumeName.ordinal(), reader.nextString());
				else if(name.equals(DataSet.address.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.address.ordinal(), reader.nextString());
				else if(name.equals(DataSet.dupFileName.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.dupFileName.ordinal(), reader.nextString());
				else if(name.equals(DataSet.dupFileSize.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.dupFileSize.ordinal(), reader.nextString());
				else if(name.equals(DataSet.dupFileRegDt.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.dupFileRegDt.ordinal(), reader.nextString());
				else if(name.equals(DataSet.dupFileThumbpath.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.dupFileThumbpath.ordinal(), reader.nextString());
				else if(name.equals(DataSet.nonce.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.nonce.ordinal(), reader.nextString());
				else 
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	/**
	 * Reads an object holding useSize and maxSize as longs into a quota info set. No reader in
	 * this class calls it; it is public for callers that meet such an object themselves.
	 */
	public static UBMiFilesInfoUploadQuotaInfoSet readUBMiFilesInfoUploadQuataInfoSet(JsonReader reader) throws IOException {
		UBMiFilesInfoUploadQuotaInfoSet infoSet = new UBMiFilesInfoUploadQuotaInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();				
				if(name.equals(InfoSet.useSize.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setUseSize(reader.nextLong());
				else if(name.equals(InfoSet.maxSize.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setMaxSize(reader.nextLong());
				else
					reader.skipValue();								
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}

	private static void readUBMiUserMeInfosEncodingCntDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {

		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");			
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = ""; 
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
					dataset.setNotice(readUBNetworkNoticeArray(reader, api));
				else if(name.equals(DataSet.encCount.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.encCount.ordinal(), reader.nextInt());
				else if(name.equals(DataSet.encMonth.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.encMonth.ordinal(), reader.nextString());
				else if(name.equals(DataSet.T.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.T.ordinal(), readUBMiUserMeInfosEncodingCntInfoSet(reader));
				else if(name.equals(DataSet.E.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.E.ordinal(), readUBMiUserMeInfosEncodingCntInfoSet(reader));
				else if(name.equals(DataSet.H.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.H.ordinal(), readUBMiUserMeInfosEncodingCntInfoSet(reader));
				else if(name.equals(DataSet.I.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.I.ordinal(), readUBMiUserMeInfosEncodingCntInfoSet(reader));
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	/**
	 * Reads remainEncCnt and maxEncCnt as ints into the info set's remain and max counts. The key
	 * names differ from the setter names.
	 */
	private static UBMiUserMeInfosEncodingCntInfoSet readUBMiUserMeInfosEncodingCntInfoSet(JsonReader reader) throws IOException {
		UBMiUserMeInfosEncodingCntInfoSet infoSet = new UBMiUserMeInfosEncodingCntInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(InfoSet.remainEncCnt.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setRemainCount(reader.nextInt());
				else if(name.equals(InfoSet.maxEncCnt.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setMaxCount(reader.nextInt());
				else
					reader.skipValue();				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}
	
	/**
	 * Reads the notice array that most readers accept under the notice key. Elements are returned
	 * in body order, and an empty array gives an empty list. api is passed through to each element
	 * but not used in the shown parsing.
	 */
	public static ArrayList<UBMsUBoxNoticeListAdminInfoSet> readUBNetworkNoticeArray(JsonReader reader, Apis api) throws IOException {
		ArrayList<UBMsUBoxNoticeListAdminInfoSet> infos = new ArrayList<UBMsUBoxNoticeListAdminInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			infos.add(readUBNetworkNotice(reader, api));
		}
		reader.endArray();
		return infos;		
	}
	
	/**
	 * Reads one notice using the key names from UBMsNetworkParams.InfoSet, not this package's
	 * InfoSet, so notice keys follow the other service's naming.
	 */
	public static UBMsUBoxNoticeListAdminInfoSet readUBNetworkNotice(JsonReader reader, Apis api) throws IOException {
		UBMsUBoxNoticeListAdminInfoSet infoSet = new UBMsUBoxNoticeListAdminInfoSet();		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				// Chooses a setter by key: no is read as an int, and the other listed keys as
				// strings. For text, each "||" becomes a line break, for example "Line one||Line
				// two" becomes two lines.
				if(name.equals(UBMsNetworkParams.InfoSet.no.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setNo(reader.nextInt());
				else if(name.equals(UBMsNetworkParams.InfoSet.popupposition.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPopupPosition(reader.nextString());
				else if(name.equals(UBMsNetworkParams.InfoSet.popuptype.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPopupType(reader.nextString());
				else if(name.equals(UBMsNetworkParams.InfoSet.ispop.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setIsPop(reader.nextString());
				else if(name.equals(UBMsNetworkParams.InfoSet.title.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setTitle(reader.nextString());
				else if(name.equals(UBMsNetworkParams.InfoSet.text.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setText(reader.nextString().replace("||", "\n"));
				else
					reader.skipValue();				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			} 
		}		
		reader.endObject();
		return infoSet;
	}

	/**
	 * Folder creation reader: stores folderId as a string whatever JSON type it arrives as.
	 */
	private static void readUBMiFoldersDataSet(JsonReader reader, Apis api,
			UBMNetworkDataSet dataset, int code) throws IOException {
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.code.ordinal(), reader.nextInt());									
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
					dataset.setNotice(readUBNetworkNoticeArray(reader, api));
				else if(name.equals(DataSet.folderId.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.folderId.ordinal(), reader.nextString());
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	/**
	 * Encoding delete reader. With status 200 the body is a top-level array of per-file results
	 * stored under DataSet.list; otherwise it is an error object.
	 */
	public static void readUBMiFilesControlsEncodingDeleteDataSet(JsonReader reader, Apis api,
			UBMNetworkDataSet dataset, int code) throws IOException {
		
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
			dataset.setHash(DataSet.list.ordinal(),readUBMiFilesControlsEncodingDeleteInfoSetArray(reader, api));
		}else{
		
			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}
	}
	
	/**
	 * Reads the per-file result array in order. api is only passed through to the element reader.
	 */
	public static ArrayList<UBMiFilesControlsEncodingDeleteInfoSet> readUBMiFilesControlsEncodingDeleteInfoSetArray(JsonReader reader, Apis api) throws IOException {
		ArrayList<UBMiFilesControlsEncodingDeleteInfoSet> infos = new ArrayList<UBMiFilesControlsEncodingDeleteInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			infos.add(readUBMiFilesControlsEncodingDeleteInfoSet(reader, api));
		}
		reader.endArray();
		return infos;		
	}
	
	/**
	 * Reads fileId as a long and status as an int for one file. A status sent as a numeric string
	 * such as "1" still parses, because nextInt accepts string tokens.
	 */
	public static UBMiFilesControlsEncodingDeleteInfoSet readUBMiFilesControlsEncodingDeleteInfoSet(JsonReader reader, Apis api) throws IOException {
		UBMiFilesControlsEncodingDeleteInfoSet infoSet = new UBMiFilesControlsEncodingDeleteInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(InfoSet.fileId.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setFileId(reader.nextLong());
				else if(name.equals(InfoSet.status.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setStatus(reader.nextInt());
				else
					reader.skipValue();				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}
	
	/**
	 * File move/copy reader. With status 200 it reads fileIds and duplicateCount along with the
	 * error fields. With other statuses only code, message and notice are read, so fileIds is left
	 * unset.
	 */
	public static void readUBMiFilesControlCopyDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");

			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else if(name.equals(DataSet.fileIds.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.fileIds.ordinal(), readreadUBMiFilesControlCopyDataSetFileIdsArray(reader));
					else if(name.equals(DataSet.duplicateCount.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.duplicateCount.ordinal(), reader.nextInt());
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}else{
		
			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}
	}
	
	/**
	 * Reads a JSON array of ids as longs, for example [12, "34"] gives [12, 34]. A null element or
	 * an element that is not numeric throws, and that exception is not caught inside this loop.
	 */
	public static ArrayList<Long> readreadUBMiFilesControlCopyDataSetFileIdsArray(JsonReader reader) throws IOException {
		ArrayList<Long> infos = new ArrayList<Long>();
		reader.beginArray();
		while (reader.hasNext()) {
			infos.add(reader.nextLong());
		}
		reader.endArray();
		return infos;		
	}
	
	/**
	 * Folder move/copy reader. It mirrors the file version but stores folderIds instead of
	 * fileIds.
	 */
	public static void readUBMiFoldersControlCopyDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");

			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else if(name.equals(DataSet.folderIds.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.folderIds.ordinal(), readreadUBMiFoldersControlCopyDataSetFoldersIdsArray(reader));
					else if(name.equals(DataSet.duplicateCount.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.duplicateCount.ordinal(), reader.nextInt());
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}else{
		
			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}
	}
	
	/**
	 * Reads folder ids as longs in body order, the same way as the file id array reader.
	 */
	public static ArrayList<Long> readreadUBMiFoldersControlCopyDataSetFoldersIdsArray(JsonReader reader) throws IOException {
		ArrayList<Long> infos = new ArrayList<Long>();
		reader.beginArray();
		while (reader.hasNext()) {
			infos.add(reader.nextLong());
		}
		reader.endArray();
		return infos;		
	}
	
	/**
	 * Download-info reader, shared by both download apis. A 200 body supplies downloadServerUrl,
	 * nonce and traceId. A non-200 body is read only for code, message and notice.
	 */
	public static void readUBMiScnFilesInfosDownloadDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
			
			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else if(name.equals(DataSet.downloadServerUrl.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.downloadServerUrl.ordinal(), reader.nextString());
					else if(name.equals(DataSet.nonce.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.nonce.ordinal(), reader.nextString());
					else if(name.equals(DataSet.traceId.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.traceId.ordinal(), reader.nextString());
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}else{
		
			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}
	}
	
	/**
	 * Stream-info reader, shared by both stream apis. A 200 body supplies streamingServerUrl and
	 * nonce, and the error branch reads only code, message and notice.
	 */
	public static void readUBMiScnFilesInfoStreamDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");

			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else if(name.equals(DataSet.streamingServerUrl.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.streamingServerUrl.ordinal(), reader.nextString());
					else if(name.equals(DataSet.nonce.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.nonce.ordinal(), reader.nextString());					
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}else{
		
			reader.beginObject();
			while (reader.hasNext()) {
				String name = "";
				try {
					name = reader.nextName();
					if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
					else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
						dataset.setHash(DataSet.message.ordinal(), reader.nextString());
					else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
						dataset.setNotice(readUBNetworkNoticeArray(reader, api));
					else
						reader.skipValue();
				} catch (Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endObject();
		}
	}
	
	/**
	 * Resize-server reader: stores resizeUrl and nonce. There is no notice branch, so a notice key
	 * is skipped. The body is read for every status.
	 */
	public static void readUBMiResizeServerInfoDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dataset, int code) throws IOException{
		
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
				{
					// a code of 0 is stored as success (10000)
					int codeValue = reader.nextInt();
					// A nonzero body code replaces the pre-filled success. For example, a 200
					// response whose body has code 500 ends with 500 stored under DataSet.code.
					dataset.setHash(DataSet.code.ordinal(), codeValue == 0 ? UBMiHost.RES_SUCCESS : codeValue);
				}
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.resizeUrl.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.resizeUrl.ordinal(), reader.nextString());
				else if(name.equals(DataSet.nonce.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.nonce.ordinal(), reader.nextString());
				else
					reader.skipValue();				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		// Closing the object finishes the resize body; nothing further is read from the stream.
		reader.endObject();	}
	
	/**
	 * Product-usage reader: usage_info is a JSON array turned into a list of usage info sets.
	 */
	private static void readUBMiUserMeProductsUsageDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");			
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL)
					dataset.setNotice(readUBNetworkNoticeArray(reader, api));
				else if(name.equals(DataSet.usage_info.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.usage_info.ordinal(), readUBMiUserMeProductsUsageInfoSetArray(reader));
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	/**
	 * Reads usage entries in body order. An empty array gives an empty list.
	 */
	public static ArrayList<UBMiUserMeProductsUsageInfoSet> readUBMiUserMeProductsUsageInfoSetArray(JsonReader reader) throws IOException {
		ArrayList<UBMiUserMeProductsUsageInfoSet> userMeProductsUsageInfoSets = new ArrayList<UBMiUserMeProductsUsageInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			userMeProductsUsageInfoSets.add(readUBMiUserMeProductsUsageInfoSet(reader));
		}
		reader.endArray();
		return userMeProductsUsageInfoSets;
	}
	
	/**
	 * Each usage entry holds pbSelectItem as a string and useFileCount as an int.
	 */
	private static UBMiUserMeProductsUsageInfoSet readUBMiUserMeProductsUsageInfoSet(JsonReader reader) throws IOException {
		UBMiUserMeProductsUsageInfoSet infoSet = new UBMiUserMeProductsUsageInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {
				name = reader.nextName();
				if(name.equals(InfoSet.pbSelectItem.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setPbSelectItem(reader.nextString());				
				else if(name.equals(InfoSet.useFileCount.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setUseFileCount(reader.nextInt());
				else
					reader.skipValue();				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}

	/**
	 * Migration-status reader: TOTAL_FILE_CNT, COMP_FILE_CNT, ERR_FILE_CNT, REG_DT and MOD_DT are
	 * read as longs, and TRAN_STATUS as a string. Key matching is case-sensitive, so lowercase
	 * variants are skipped. There is no notice branch.
	 */
	public static void readUBMiUsersMeGetsTransGoneDataSet(JsonReader reader, Apis api,
			UBMNetworkDataSet dataset, int code) throws IOException {
		
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = ""; 
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.TOTAL_FILE_CNT.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.TOTAL_FILE_CNT.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.COMP_FILE_CNT.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.COMP_FILE_CNT.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.ERR_FILE_CNT.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.ERR_FILE_CNT.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.TRAN_STATUS.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.TRAN_STATUS.ordinal(), reader.nextString());
				else if(name.equals(DataSet.REG_DT.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.REG_DT.ordinal(), reader.nextLong());
				else if(name.equals(DataSet.MOD_DT.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.MOD_DT.ordinal(), reader.nextLong());
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	/**
	 * Migration-failure reader: FileList is an array of failed files stored as a list. Other keys
	 * besides code and message are skipped, including notice.
	 */
	public static void readUBMiMigrationFailFileDataSet(JsonReader reader,
			Apis api, UBMNetworkDataSet dataset, int code) throws IOException {
		if(code == HttpURLConnection.HTTP_OK){
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), UBMiHost.RES_SUCCESS);
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "Success");
		}
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = ""; 
			try {
				name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.code.ordinal(), reader.nextInt());
				else if(name.equals(DataSet.message.name()) && reader.peek() != JsonToken.NULL)
					dataset.setHash(DataSet.message.ordinal(), reader.nextString());
				else if(name.equals(DataSet.FileList.name()) && reader.peek() != JsonToken.NULL)	
					dataset.setHash(DataSet.FileList.ordinal(), readUBMiArrayListInfoSet(reader));
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}	
		}
		reader.endObject();
	}
	
	/**
	 * Reads the failed-file array in order, one info set for each element. An empty array gives an
	 * empty list.
	 */
	public static ArrayList<UBMiMigrationFailFileInfoSet> readUBMiArrayListInfoSet(JsonReader reader) throws IOException {
		ArrayList<UBMiMigrationFailFileInfoSet> infoSets = new ArrayList<UBMiMigrationFailFileInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			infoSets.add(readUBMiMigrationFailFileInfo(reader));
		}
		reader.endArray();
		return infoSets;
	}

	/**
	 * Reads one failed file: id and size as longs, and name as a string. Keys are matched against
	 * this package's InfoSet names.
	 */
	public static UBMiMigrationFailFileInfoSet readUBMiMigrationFailFileInfo(
			JsonReader reader) throws IOException {
		UBMiMigrationFailFileInfoSet infoSet = new UBMiMigrationFailFileInfoSet();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = "";
			try {					
				name = reader.nextName();
				if(name.equals(InfoSet.id.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setid(reader.nextLong());
				else if(name.equals(InfoSet.name.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setname(reader.nextString());
				else if(name.equals(InfoSet.size.name()) && reader.peek() != JsonToken.NULL)
					infoSet.setsize(reader.nextLong());
				else
					reader.skipValue();
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}
}
