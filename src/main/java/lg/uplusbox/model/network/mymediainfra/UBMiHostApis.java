/*
 * Builds the request for one selected host API: doRequest reads caller-supplied values out of
 * mRequestParamSet by the ordinal of a ReqParams constant, and writes them under that constant's
 * name into the inherited JSON body, into the name/value pair list, or into a URL placeholder held
 * in mHostString. Every request first records an optional uiType, calls createRequestInfos, and
 * adds noticepos and authId, using the JSON body or the pair list according to the API's HTTP
 * method. A switch on mHostApi then adds the fields that API needs, turning integer id lists into
 * JSON arrays and filling {fileId}, {folderId} or {parentFolderId} placeholders. Any exception
 * while building ends the call with false instead of propagating.
 */
package lg.uplusbox.model.network.mymediainfra;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBNameValuePair;
import lg.uplusbox.model.network.UBNetworkHosts;
import lg.uplusbox.model.network.UBNetworksNoticePosValue;

import org.json.JSONArray;

public class UBMiHostApis extends UBMiNetwork {

	/**
	 * Constant names double as wire keys, because doRequest passes name() to the JSON body and the
	 * pair list, so renaming a constant changes what the server receives; ordinal() is the slot
	 * read from mRequestParamSet, so the order of constants has to match the order in which values
	 * are stored there. Constants that differ only by case or plural, such as fileid, fileId,
	 * fileIds and filesId, are separate slots.
	 */
	public enum ReqParams {
		appver, sid,
		devinfo, osinfo, nwinfo, devmodel, carriertype, noticepos, authId,
		Ids,
		rmFlag, srcFileIds, destFolderId,
		folderId, fileid, encType, noOrg, // Encoding
		imoryId,
		traceId, encDelete, fileId, nonceYn, id, fileName, ctn, mediaType, lastDt, // setFilesInfoLastUploadTimeAdd
		filesId, 
		uploadSize, callType, hostname, uploadMode, autoBackupInfo, // getScnFilesInfoUpload
		fileIds,
		parentFolderId, // setFolders
		folderName, 
		srcFolderIds, // setFoldersControlCopy
		folderIds, encCount,
		flag, // setUsersMeSetsEncoding
		overwriteMode, 
		autoBakYn, authKey,
		nonceCmd, nonce, // Adjust URL
		shareImoryId, // Adjust URL
		adjustableYn, multiCall, cate, cmd, resol, // Stream
		fiId, contentDtlNo, lastPlayTime, boxType
		, searchType
		, pbSelectItem
		, uiType
		
	}

	/**
	 * Passes every ReqParams constant to the superclass along with the API that doRequest later
	 * switches on.
	 */
	public UBMiHostApis(Context context, UBMiHost.Apis hostApi) {
		super(context, hostApi, ReqParams.values());
	}

	@Override
	@SuppressWarnings("unchecked")
	protected boolean doRequest() {
		boolean res = false;

		try {
			// To check Data is null
			if(mRequestParamSet.get(ReqParams.uiType.ordinal()) != null) {
				// The cast is attempted only on a non-null slot, so when no uiType is supplied
				// mUIType keeps whatever value it already had; a value that is not an Integer
				// throws ClassCastException and the method returns false.
				mUIType = (Integer) mRequestParamSet.get(ReqParams.uiType.ordinal());
			}
			
			// 1. Create quired infos
			createRequestInfos();

			// 3. Create Details Body by Hostapi.
			boolean sendNoticePosPass = false;
			// A null or empty noticepos skips the lookup and leaves sendNoticePosPass false; only
			// the four codes MA, C, VS and MS consult UBNetworksNoticePosValue, and any other code
			// also leaves it false.
			if (!TextUtils.isEmpty((String) mRequestParamSet.get(ReqParams.noticepos.ordinal()))) {
				String noticePos = (String) mRequestParamSet.get(ReqParams.noticepos.ordinal());
				if("MA".equals(noticePos)) {
					// When the stored flag for the matching position is true, PASS is sent instead
					// of the code: noticepos MA with a true flag sends PASS, while MA with a false
					// flag sends MA.
					sendNoticePosPass = UBNetworksNoticePosValue.get(UBNetworksNoticePosValue.NOTICE_POS_MS_MAIN);
				}
				else if("C".equals(noticePos)) {
					sendNoticePosPass = UBNetworksNoticePosValue.get(UBNetworksNoticePosValue.NOTICE_POS_MS_CLOUD);
				}
				else if ("VS".equals(noticePos)) {
					sendNoticePosPass = UBNetworksNoticePosValue.get(UBNetworksNoticePosValue.NOTICE_POS_MS_VIDEO_STORE);
				}
				else if ("MS".equals(noticePos)) {
					sendNoticePosPass = UBNetworksNoticePosValue.get(UBNetworksNoticePosValue.NOTICE_POS_MS_MUSIC_STORE);
				}
			}

			// HTTP methods 1 and 5 send parameters as name/value pairs, the others in the JSON body.
			if (mHostApi.getHttpMethod() != UBNetworkHosts.HTTP_METHOD_GET && mHostApi.getHttpMethod() != UBNetworkHosts.HTTP_METHOD_GET_V20P) {
				// JSONObject.put removes the key when the value is null, so a missing noticepos or
				// authId simply leaves that key out of the body.
				mJSONObject.put(ReqParams.noticepos.name(), (sendNoticePosPass ? "PASS" : (String) mRequestParamSet.get(ReqParams.noticepos.ordinal())));
				mJSONObject.put(ReqParams.authId.name(), (String) mRequestParamSet.get(ReqParams.authId.ordinal()));
			} else {
				// These two pairs are appended, noticepos first, ahead of any pairs a case below
				// adds.
				mNameValuePairs.add(new UBNameValuePair(ReqParams.noticepos.name(), (sendNoticePosPass ? "PASS" : (String) mRequestParamSet.get(ReqParams.noticepos.ordinal()))));
				mNameValuePairs.add(new UBNameValuePair(ReqParams.authId.name(), (String) mRequestParamSet.get(ReqParams.authId.ordinal())));
			}

			// Each case adds its fields whatever HTTP method was chosen above: some write to
			// mJSONObject, some to mNameValuePairs, and the path-style ones overwrite mHostString
			// with the API URL after placeholder substitution. Paired labels such as
			// setFilesControlCopy and setFilesControlCopyDEV share one body.
			switch (mHostApi) {
				case setFilesControlDelete    : {
					// fileIds must hold a non-null ArrayList of Integer; a null slot throws
					// NullPointerException at files.size() and the method returns false.
					ArrayList<Integer> files = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.fileIds.ordinal());

					// Ids are copied in list order to the same indexes, so [12, 40] becomes the
					// JSON array [12,40]; an empty list still sends an empty array.
					JSONArray jsonObject = new JSONArray();
					for (int i = 0; i < files.size(); i++) {
						jsonObject.put(i, files.get(i));
					}

					mJSONObject.put(ReqParams.fileIds.name(), jsonObject);

					// Unboxing requires rmFlag to be set; true adds rmFlag D, while false leaves
					// the key out entirely rather than sending a blank value.
					if ((Boolean) mRequestParamSet.get(ReqParams.rmFlag.ordinal())) {
						mJSONObject.put(ReqParams.rmFlag.name(), "D");
					}

					break;
				}
				case setFoldersControlDelete    : {
					// Same shape as the file delete above, but it reads and sends folderIds.
					ArrayList<Integer> folders = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.folderIds.ordinal());

					JSONArray jsonObject = new JSONArray();
					for (int i = 0; i < folders.size(); i++) {
						jsonObject.put(i, folders.get(i));
					}

					mJSONObject.put(ReqParams.folderIds.name(), jsonObject);

					if ((Boolean) mRequestParamSet.get(ReqParams.rmFlag.ordinal())) {
						mJSONObject.put(ReqParams.rmFlag.name(), "D");
					}

					break;
				}
				case setFilesControlCopy		    :
				case setFilesControlCopyDEV         : {

					// Source ids come from srcFileIds, not fileIds, so callers of the copy and
					// move APIs must fill that slot.
					ArrayList<Integer> files = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.srcFileIds.ordinal());

					JSONArray jsonObject = new JSONArray();
					for (int i = 0; i < files.size(); i++) {
						jsonObject.put(i, files.get(i));
					}

					mJSONObject.put(ReqParams.srcFileIds.name(), jsonObject);
					mJSONObject.put(ReqParams.destFolderId.name(), (String) mRequestParamSet.get(ReqParams.destFolderId.ordinal()));
					// overwriteMode must be stored as an Integer or the cast throws; a null value
					// leaves the key out through JSONObject.put.
					mJSONObject.put(ReqParams.overwriteMode.name(), (Integer) mRequestParamSet.get(ReqParams.overwriteMode.ordinal()));
					break;
				}
				case setFoldersControlCopy          :
				case setFoldersControlCopyDEV       : {

					ArrayList<Integer> folders = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.srcFolderIds.ordinal());

					JSONArray jsonObject = new JSONArray();
					for (int i = 0; i < folders.size(); i++) {
						jsonObject.put(i, folders.get(i));
					}

					mJSONObject.put(ReqParams.srcFolderIds.name(), jsonObject);
					mJSONObject.put(ReqParams.destFolderId.name(), (String) mRequestParamSet.get(ReqParams.destFolderId.ordinal()));
					mJSONObject.put(ReqParams.overwriteMode.name(), (Integer) mRequestParamSet.get(ReqParams.overwriteMode.ordinal()));
					break;
				}
				case setFilesControlMove		    :
				case setFilesControlMoveDEV         : {
					ArrayList<Integer> files = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.srcFileIds.ordinal());

					JSONArray jsonObject = new JSONArray();
					for (int i = 0; i < files.size(); i++) {
						jsonObject.put(i, files.get(i));
					}

					// Unlike file copy, file move also sends folderId alongside the destination
					// folder.
					mJSONObject.put(ReqParams.folderId.name(), (String) mRequestParamSet.get(ReqParams.folderId.ordinal()));
					mJSONObject.put(ReqParams.srcFileIds.name(), jsonObject);
					mJSONObject.put(ReqParams.destFolderId.name(), (String) mRequestParamSet.get(ReqParams.destFolderId.ordinal()));
					mJSONObject.put(ReqParams.overwriteMode.name(), (Integer) mRequestParamSet.get(ReqParams.overwriteMode.ordinal()));
					break;
				}
				case setFoldersControlMove          :
				case setFoldersControlMoveDEV       : {
					// Folder move sends exactly the same fields as folder copy.
					ArrayList<Integer> folders = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.srcFolderIds.ordinal());

					JSONArray jsonObject = new JSONArray();
					for (int i = 0; i < folders.size(); i++) {
						jsonObject.put(i, folders.get(i));
					}

					mJSONObject.put(ReqParams.srcFolderIds.name(), jsonObject);
					mJSONObject.put(ReqParams.destFolderId.name(), (String) mRequestParamSet.get(ReqParams.destFolderId.ordinal()));
					mJSONObject.put(ReqParams.overwriteMode.name(), (Integer) mRequestParamSet.get(ReqParams.overwriteMode.ordinal()));
					break;
				}
				case getFilesInfosEncoding          : {
					// This API reads its id from the filesId slot, while the other {fileId} cases
					// read fileid or fiId, so the value must be stored under filesId.
					String sFileId = (String) mRequestParamSet.get(ReqParams.filesId.ordinal());
					// String.replace swaps every literal {fileId} in the template, so an id of 57
					// turns {fileId} into 57; a template without the placeholder leaves
					// mHostString equal to the URL, and a null id throws and yields false.
					mHostString = mHostApi.getUrl().replace("{fileId}", sFileId);
					break;
				}
				case getFilesInfoLastUploadTime     : {
					// The number comes from the device through UBUtils rather than from the
					// request parameters.
					String tempCTN = UBUtils.getCTNNumber(mContext);
					
					if(TextUtils.isEmpty(tempCTN)) {
						// Used whenever getCTNNumber returns null or an empty string, so ctn is
						// never sent empty.
						tempCTN = "010000000000";
					}
					
					// ctn goes into the pair list even when the HTTP method put noticepos and
					// authId into the JSON body.
					mNameValuePairs.add(new UBNameValuePair(ReqParams.ctn.name(), tempCTN));
					
					break;
				}
				case setFilesInfoLastUploadTimeAdd  : {
					String fn = (String) mRequestParamSet.get(ReqParams.fileName.ordinal());
					// The file name is URL-encoded as UTF-8 before it is stored in JSON, so a name
					// such as a b.jpg is sent as a+b.jpg; a null file name throws and the method
					// returns false.
					fn = URLEncoder.encode(fn, "UTF-8");

					String tempCTN = UBUtils.getCTNNumber(mContext);
					
					if(TextUtils.isEmpty(tempCTN)) {
						tempCTN = "010000000000";
					}
					
					// Here ctn goes into the JSON body, not into the pair list as in
					// getFilesInfoLastUploadTime.
					mJSONObject.put(ReqParams.ctn.name(), tempCTN);
					mJSONObject.put(ReqParams.mediaType.name(), (String) mRequestParamSet.get(ReqParams.mediaType.ordinal()));
					mJSONObject.put(ReqParams.fileName.name(), fn);
					mJSONObject.put(ReqParams.lastDt.name(), (String) mRequestParamSet.get(ReqParams.lastDt.ordinal()));
					break;
				}
				case setFilesControlsEncoding       : {
					String sFileId = (String) mRequestParamSet.get(ReqParams.fileid.ordinal());
					mHostString = mHostApi.getUrl().replace("{fileId}", sFileId);
					
					mJSONObject.put(ReqParams.noOrg.name(), (String) mRequestParamSet.get(ReqParams.noOrg.ordinal()));

					break;
				}
				case setFilesControlsEncodingDelete : {
					ArrayList<Integer> files = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.fileIds.ordinal());
					JSONArray jsonObject     = new JSONArray();
					for (int i = 0; i < files.size(); i++) {
						jsonObject.put(i, files.get(i));
					}
					mJSONObject.put(ReqParams.fileIds.name(), jsonObject);
					// encType is sent in the JSON body here, while getUserMeInfosEncodingCnt and
					// getV2FilesInfoDownload send it as a pair.
					mJSONObject.put(ReqParams.encType.name(), (String) mRequestParamSet.get(ReqParams.encType.ordinal()));
					break;
				}
				case setFoldersTrashDelete		    : {
					ArrayList<Integer> folders = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.folderIds.ordinal());
					JSONArray jsonObject       = new JSONArray();
					for (int i = 0; i < folders.size(); i++) {
						jsonObject.put(i, folders.get(i));
					}
					mJSONObject.put(ReqParams.folderIds.name(), jsonObject);
					
					// Trash deletion always sends rmFlag: true gives ALL and false gives an empty
					// string, unlike the control deletes, which omit the key when false.
					if((Boolean) mRequestParamSet.get(ReqParams.rmFlag.ordinal())) {
						mJSONObject.put(ReqParams.rmFlag.name(), "ALL");
					}
					else {
						mJSONObject.put(ReqParams.rmFlag.name(), "");
					}
					
					break;
				}
				case setFoldersTrashRestore		    : {
					// Restore sends only the ids and never reads rmFlag, so that slot may be left
					// unset for this API.
					ArrayList<Integer> folders = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.folderIds.ordinal());
					JSONArray jsonObject       = new JSONArray();
					for (int i = 0; i < folders.size(); i++) {
						jsonObject.put(i, folders.get(i));
					}
					mJSONObject.put(ReqParams.folderIds.name(), jsonObject);
					break;
				}
				case setFilesTrashDelete		    : {
					ArrayList<Integer> files = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.fileIds.ordinal());
					JSONArray jsonObject     = new JSONArray();
					for (int i = 0; i < files.size(); i++) {
						jsonObject.put(i, files.get(i));
					}
					mJSONObject.put(ReqParams.fileIds.name(), jsonObject);
					
					if((Boolean) mRequestParamSet.get(ReqParams.rmFlag.ordinal())) {
						mJSONObject.put(ReqParams.rmFlag.name(), "ALL");
					}
					else {
						mJSONObject.put(ReqParams.rmFlag.name(), "");
					}
					
					break;
				}
				case setFilesTrashRestore		    : {
					ArrayList<Integer> files = (ArrayList<Integer>) mRequestParamSet.get(ReqParams.fileIds.ordinal());
					JSONArray jsonObject     = new JSONArray();
					for (int i = 0; i < files.size(); i++) {
						jsonObject.put(i, files.get(i));
					}
					mJSONObject.put(ReqParams.fileIds.name(), jsonObject);
					break;
				}
				case setUsersMeSetsEncoding		    : {
					mJSONObject.put(ReqParams.flag.name(), (String) mRequestParamSet.get(ReqParams.flag.ordinal()));
					break;
				}
				case getUserMeInfosEncodingCnt	    : {
					mNameValuePairs.add(new UBNameValuePair(ReqParams.encType.name(), (String) mRequestParamSet.get(ReqParams.encType.ordinal())));
					break;
				}
				case setFilesEdit                   : {
					String sFileId = (String) mRequestParamSet.get(ReqParams.fileid.ordinal());
					mHostString = mHostApi.getUrl().replace("{fileId}", sFileId);
					mJSONObject.put(ReqParams.fileName.name(), (String) mRequestParamSet.get(ReqParams.fileName.ordinal()));
					break;
				}
				case setFoldersEdit                 : {
					String sFolderId = (String) mRequestParamSet.get(ReqParams.folderId.ordinal());
					// The placeholder here is {folderId}, while setFolders below fills
					// {parentFolderId}; both need a non-null id.
					mHostString = mHostApi.getUrl().replace("{folderId}", sFolderId);
					mJSONObject.put(ReqParams.folderName.name(), (String) mRequestParamSet.get(ReqParams.folderName.ordinal()));
					break;
				}
				case setFolders                     : {
					String sParentFolderId = (String) mRequestParamSet.get(ReqParams.parentFolderId.ordinal());
					mHostString = mHostApi.getUrl().replace("{parentFolderId}", sParentFolderId);
					mJSONObject.put(ReqParams.folderName.name(), (String) mRequestParamSet.get(ReqParams.folderName.ordinal()));
					break;
				}
				case getScnFilesInfoUpload          :
				case getScnFilesInfoUploadDEV       : {
					// All seven values are sent as pairs in this fixed order; ctn comes from the
					// request parameters here, with no device lookup or fallback, unlike the
					// last-upload-time cases.
					mNameValuePairs.add(new UBNameValuePair(ReqParams.uploadSize.name(), (String) mRequestParamSet.get(ReqParams.uploadSize.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.callType.name(), (String) mRequestParamSet.get(ReqParams.callType.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.uploadMode.name(), (String) mRequestParamSet.get(ReqParams.uploadMode.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.fileName.name(), (String) mRequestParamSet.get(ReqParams.fileName.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.folderId.name(), (String) mRequestParamSet.get(ReqParams.folderId.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.ctn.name(), (String) mRequestParamSet.get(ReqParams.ctn.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.autoBackupInfo.name(), (String) mRequestParamSet.get(ReqParams.autoBackupInfo.ordinal())));
					break;
				}
				case getScnFilesInfoAdjustDownload   : {
					String sFileId = (String) mRequestParamSet.get(ReqParams.fileid.ordinal());
					mHostString = mHostApi.getUrl().replace("{fileId}", sFileId);
					mNameValuePairs.add(new UBNameValuePair(ReqParams.callType.name(), (String) mRequestParamSet.get(ReqParams.callType.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.encType.name(), (String) mRequestParamSet.get(ReqParams.encType.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.nonceCmd.name(), (String) mRequestParamSet.get(ReqParams.nonceCmd.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.nonce.name(), (String) mRequestParamSet.get(ReqParams.nonce.ordinal())));
					// The pair list is not filtered here, so each of these values is appended even
					// when its slot is null.
					mNameValuePairs.add(new UBNameValuePair(ReqParams.shareImoryId.name(), (String) mRequestParamSet.get(ReqParams.shareImoryId.ordinal())));
					break;
				}
				case getScnFilesInfoStream           :
				case getV2FilesInfoStream            : {
					String sFileId = (String) mRequestParamSet.get(ReqParams.fileid.ordinal());
					mHostString = mHostApi.getUrl().replace("{fileId}", sFileId);
					// Both stream variants fill {fileId} from fileid and add cate and resol as
					// pairs.
					mNameValuePairs.add(new UBNameValuePair(ReqParams.cate.name(), (String) mRequestParamSet.get(ReqParams.cate.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.resol.name(), (String) mRequestParamSet.get(ReqParams.resol.ordinal())));
					break;
				}
				case getV2FilesInfosResize : {
					// This case reads the id from the fiId slot and sends callType in the JSON
					// body, whereas the download and upload cases send callType as a pair.
					String sFileId = (String) mRequestParamSet.get(ReqParams.fiId.ordinal());
					mHostString = mHostApi.getUrl().replace("{fileId}", sFileId);
					mJSONObject.put(ReqParams.callType.name(), (String) mRequestParamSet.get(ReqParams.callType.ordinal()));
					break;
				}
				case getV2FilesInfoDownload          : {
					String sFileId = (String) mRequestParamSet.get(ReqParams.fileid.ordinal());
					mHostString = mHostApi.getUrl().replace("{fileId}", sFileId);
					mNameValuePairs.add(new UBNameValuePair(ReqParams.callType.name(), (String) mRequestParamSet.get(ReqParams.callType.ordinal())));
					mNameValuePairs.add(new UBNameValuePair(ReqParams.encType.name(), (String) mRequestParamSet.get(ReqParams.encType.ordinal())));
					break;
				}
				// This API, like getUsersMeProductsPaid and getUsersMeSetsEncoding below, needs
				// nothing beyond the noticepos and authId added before the switch.
				case getUsersMeInfosGrade            : {
					break;
				}
				case getUsersMeProductsUsage		 : {
					mNameValuePairs.add(new UBNameValuePair(ReqParams.pbSelectItem.name(), (String) mRequestParamSet.get(ReqParams.pbSelectItem.ordinal())));
					break;
				}
				case getUsersMeProductsPaid          : {

					break;
				}
				case getUsersMeSetsEncoding          : {
					break;
				}
				case getUsersMeInfosUsage		     : {
					mNameValuePairs.add(new UBNameValuePair(ReqParams.searchType.name(), (String) mRequestParamSet.get(ReqParams.searchType.ordinal())));
					break;
				}
				case setRecentVod   : {
					mJSONObject.put(ReqParams.imoryId.name(), (String) mRequestParamSet.get(ReqParams.imoryId.ordinal()));
					mJSONObject.put(ReqParams.contentDtlNo.name(), (String) mRequestParamSet.get(ReqParams.contentDtlNo.ordinal()));
					mJSONObject.put(ReqParams.lastPlayTime.name(), (String) mRequestParamSet.get(ReqParams.lastPlayTime.ordinal()));
					mJSONObject.put(ReqParams.boxType.name(), (String) mRequestParamSet.get(ReqParams.boxType.ordinal()));
					break;
				}
				// Builds the same body as setRecentVod.
				case setRecentVodDEV   : {
					mJSONObject.put(ReqParams.imoryId.name(), (String) mRequestParamSet.get(ReqParams.imoryId.ordinal()));
					mJSONObject.put(ReqParams.contentDtlNo.name(), (String) mRequestParamSet.get(ReqParams.contentDtlNo.ordinal()));
					mJSONObject.put(ReqParams.lastPlayTime.name(), (String) mRequestParamSet.get(ReqParams.lastPlayTime.ordinal()));
					mJSONObject.put(ReqParams.boxType.name(), (String) mRequestParamSet.get(ReqParams.boxType.ordinal()));
					break;
				}
				case postFilesControlTransFailed: 
				case postUsersMeGetsTransGone: 
				case postUsersMeSetsTransGone:  {
					// These APIs add no parameters of their own; the call is only logged.
					UBLog.d("uboxnetwork", "nothing...");
					break;
				}
				default : {
					// An API missing from the switch is logged as an error but does not fail the
					// call: res still becomes true and only the common fields are sent.
					UBLog.e("uboxnetwork", "Not defined hostapi.....plz, check api.");
					break;
				}
			}

			// Reached only when no step above threw, which is the only way doRequest returns true.
			res = true;
		} catch (Exception e) {
			// Any failure, such as a wrong cast, a null list or id, a JSONException or an encoding
			// error, is printed and swallowed; fields already added to mJSONObject or
			// mNameValuePairs before the failure stay in place.
			e.printStackTrace();
		}

		return res;
	}
}
