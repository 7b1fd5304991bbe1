/*
 * Builds and sends requests for one family of remote APIs through a single shared instance that
 * holds the application context. Each public method creates a fresh UBMiHostApis for one Apis
 * entry, fills that object's parameter list under ReqParams ordinal keys, and passes everything to
 * sendNetworkCommand. sendNetworkCommand either hands the request to the network object together
 * with a listener, or runs it in place and returns the response it gets back. In the in-place case
 * it first checks airplane mode and connectivity. Callers must fetch the instance through
 * getInstance before calling any request method.
 */
package lg.uplusbox.model.network.mymediainfra;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkError.Err;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.mymediainfra.UBMiHost.Apis;
import lg.uplusbox.model.network.mymediainfra.UBMiHostApis.ReqParams;

/**
 * Extends UBContents, which supplies mContext and the RET_THREAD and RET_NON_THREAD mode constants
 * used by sendNetworkCommand.
 */
public class UBMiContents extends UBContents {

	/**
	 * Lazily created shared instance; getInstance fills it on its first call, and every later call
	 * returns the same object.
	 */
	private static UBMiContents mSelf = null;

	/**
	 * The first call creates the instance from the given Context and later calls ignore their
	 * argument. A caller that passes a different Context after that still gets the object built
	 * from the first one.
	 */
	public static UBMiContents getInstance(Context context) {
		if(mSelf == null) {
			synchronized(UBMiContents.class) {
				mSelf = new UBMiContents(context);
				UBLog.d("uboxnetwork", "Create");
			}
		}
		return mSelf;
	}

	/**
	 * Only the application context is kept, so the shared instance does not hold on to the
	 * Activity or Service Context a caller passed in.
	 */
	private UBMiContents(Context context) {
		mContext = context.getApplicationContext();
	}

	// retType 1: result delivered to the listener, 2: result returned directly
	protected UBMNetworkResp sendNetworkCommand(int retType, UBMNetworkContentsListener networkListener,
			UBMiNetwork networkIf, UBSparseArray requestParams){
		// Starts as SUCCESS and changes only in the RET_THREAD branch, so the non-thread path and
		// any unknown retType always log the success message below.
		Err err = Err.SUCCESS;
		// -1 means no uiType was set; it is echoed back in every response built here so the caller
		// can tell which screen the result belongs to.
		int uiType = -1;
		// The value under uiType must be stored as an Integer, because the cast below would throw
		// on any other type; the request methods below store it as an autoboxed int.
		if (requestParams.get(ReqParams.uiType.ordinal()) != null){
			uiType = (Integer)requestParams.get(ReqParams.uiType.ordinal());
		}
		UBMNetworkResp networkResp	= null;

		// Connectivity is checked only for in-place calls, and each failure returns an error
		// response without touching the network object. For example, airplane mode on yields
		// AIR_PLANE_MODE even when a network is active, because that check runs first.
		if (retType == RET_NON_THREAD){
			if (UBUtils.isAirPlane(mContext)){
				return new UBMiNetworkResp(UBMNetworkError.Err.AIR_PLANE_MODE, networkIf, null, uiType);
			}
			if (UBUtils.getActiveNetworkStatus(mContext) == UBUtils.NETWORK_NONE){
				return new UBMiNetworkResp(UBMNetworkError.Err.NETWORK_DISCONNECTED, networkIf, null, uiType);
			}
		}

		// With a parameter list present, the outcome depends on retType: RET_THREAD returns a
		// wrapper holding only the dispatch error code, RET_NON_THREAD returns whatever
		// requestReturn produced, and any other value returns null.
		if (requestParams != null){	

			if (retType == RET_THREAD){
				// In listener mode the network object reports the real result through
				// networkListener later; the response built here carries only whether dispatch was
				// accepted, with null in place of data.
				err	= networkIf.requestListener(requestParams, networkListener);
				networkResp	= new UBMiNetworkResp(err, networkIf, null, uiType);
			} else if (retType == RET_NON_THREAD){
				// Synchronous path: the response object comes straight from the network object,
				// including its error code and parsed data.
				networkResp = networkIf.requestReturn(requestParams);
			} else {
				// No response is built for an unknown mode, so networkResp stays null and is
				// returned as such.
				UBLog.e("uboxnetwork", "invalid retTyle :" + retType);
			}

			if (err == Err.SUCCESS){
				UBLog.d("uboxnetwork","networkId :" + networkIf.getId() + ", send network request.. ");
			} else {
				UBLog.e("uboxnetwork","networkId :" + networkIf.getId() + ", send network request not working.. ");
			}
			// The same value is returned whether err is SUCCESS or not; callers must read the
			// error code inside the response rather than rely on a null check.
			return networkResp;
		} else {
			UBLog.e(null,"networkId :" + networkIf.getId() + ", setRequestParams is null..");
			return null;
		}
	}

	/**
	 * Requests usage info. The appTy argument is stored under the searchType key, not under a key
	 * of its own name.
	 */
	public UBMNetworkResp getUserMeInfosUsage(int retType, UBMNetworkContentsListener networkListener, 
			String noticePos, String authKey, String appTy){
		// A new UBMiHostApis per call means each request owns its own parameter list, so values
		// set here never leak into another request.
		UBMiNetwork networkIf 		= new UBMiHostApis(mContext, Apis.getUsersMeInfosUsage);
		UBSparseArray requestParams	= networkIf.getRequestParamList();

		// noticePos and authKey are set first in almost every method below. setRecentVod is the
		// one request that sets neither.
		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.searchType.ordinal(), appTy);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Same as the usage request, but sends only the two common keys.
	 */
	public UBMNetworkResp getUserMeInfosGrade(int retType, UBMNetworkContentsListener networkListener, 
			String noticePos, String authKey){
		UBMiNetwork networkIf 		= new UBMiHostApis(mContext, Apis.getUsersMeInfosGrade);
		UBSparseArray requestParams	= networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Restores folders from the trash; the list object is stored as is under folderIds rather than
	 * converted to a string.
	 */
	public UBMNetworkResp setFoldersTrashRestore(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> folderIds, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFoldersTrashRestore);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.folderIds.ordinal(), folderIds);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);	
	}

	/**
	 * File counterpart of the folder restore above, keyed by fileIds.
	 */
	public UBMNetworkResp setFilesTrashRestore(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> fileIds, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFilesTrashRestore);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.fileIds.ordinal(), fileIds);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);	
	}

	/**
	 * Deletes files from the trash. rmFlag is stored as an autoboxed Boolean, unlike the numeric
	 * values that later methods convert to String first.
	 */
	public UBMNetworkResp setFilesTrashDelete(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> fileIds, boolean rmFlag, String noticePos, String authKey){

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFilesTrashDelete);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.fileIds.ordinal(), fileIds);
		requestParams.set(ReqParams.rmFlag.ordinal(), rmFlag);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Folder counterpart of the trash delete above; it uses the same rmFlag handling, keyed by
	 * folderIds.
	 */
	public UBMNetworkResp setFoldersTrashDelete(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> folderIds, boolean rmFlag, String noticePos, String authKey){

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFoldersTrashDelete);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.folderIds.ordinal(), folderIds);
		requestParams.set(ReqParams.rmFlag.ordinal(), rmFlag);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Copies files into destFolderId. overwriteMode goes in as an autoboxed Integer, so the
	 * network object receives a number here, not text.
	 */
	public UBMNetworkResp setFilesControlCopy(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> srcFileIds, String destFolderId, int overwriteMode,
			String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFilesControlCopy);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.srcFileIds.ordinal(), srcFileIds);
		requestParams.set(ReqParams.destFolderId.ordinal(), destFolderId);
		requestParams.set(ReqParams.overwriteMode.ordinal(), overwriteMode);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);	
	}

	/**
	 * Folder counterpart of the file copy, keyed by srcFolderIds instead of srcFileIds.
	 */
	public UBMNetworkResp setFoldersControlCopy(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> srcFolderIds, String destFolderId, int overwriteMode, 
			String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFoldersControlCopy);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.srcFolderIds.ordinal(), srcFolderIds);
		requestParams.set(ReqParams.destFolderId.ordinal(), destFolderId);
		requestParams.set(ReqParams.overwriteMode.ordinal(), overwriteMode);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);	
	}

	/**
	 * Moves files. Unlike the folder move below, it also sends the source folderId alongside
	 * srcFileIds and destFolderId.
	 */
	public UBMNetworkResp setFilesControlMove(int retType, UBMNetworkContentsListener networkListener, String folderId, 
			ArrayList<String> srcFileIds, String destFolderId, int overwriteMode, 
			String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFilesControlMove);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.folderId.ordinal(), folderId);
		requestParams.set(ReqParams.srcFileIds.ordinal(), srcFileIds);
		requestParams.set(ReqParams.destFolderId.ordinal(), destFolderId);
		requestParams.set(ReqParams.overwriteMode.ordinal(), overwriteMode);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Moves folders with the same destination and overwrite keys as the file move, but without a
	 * source folderId.
	 */
	public UBMNetworkResp setFoldersControlMove(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> srcFolderIds, String destFolderId, int overwriteMode,
			String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFoldersControlMove);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.srcFolderIds.ordinal(), srcFolderIds);
		requestParams.set(ReqParams.destFolderId.ordinal(), destFolderId);
		requestParams.set(ReqParams.overwriteMode.ordinal(), overwriteMode);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);	
	}

	/**
	 * Deletes files; it is the only delete that also takes uiType, so its response carries the
	 * caller's screen type instead of -1.
	 */
	public UBMNetworkResp setFilesControlDelete(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> fileIds, boolean rmFlag, String noticePos, String authKey, int uiType){

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFilesControlDelete);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.fileIds.ordinal(), fileIds);
		requestParams.set(ReqParams.rmFlag.ordinal(), rmFlag);
		// Stored as an autoboxed Integer, which is the type sendNetworkCommand casts to when it
		// reads uiType back.
		requestParams.set(ReqParams.uiType.ordinal(), uiType);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Folder delete; no uiType is set, so the response reports -1.
	 */
	public UBMNetworkResp setFoldersControlDelete(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> folderIds, boolean rmFlag, String noticePos, String authKey){

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFoldersControlDelete);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.folderIds.ordinal(), folderIds);
		requestParams.set(ReqParams.rmFlag.ordinal(), rmFlag);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Renames a file; note the lowercase fileid key, shared with the download and stream requests,
	 * as distinct from fileIds used for lists.
	 */
	public UBMNetworkResp setFilesEdit(int retType, UBMNetworkContentsListener networkListener, 
			String fileId, String fileName, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFilesEdit);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.fileid.ordinal(), fileId);
		requestParams.set(ReqParams.fileName.ordinal(), fileName);
		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Renames a folder through the folderId and folderName keys.
	 */
	public UBMNetworkResp setFoldersEdit(int retType, UBMNetworkContentsListener networkListener, 
			String folderId, String folderName, String noticePos, String authKey){

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFoldersEdit);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.folderId.ordinal(), folderId);	
		requestParams.set(ReqParams.folderName.ordinal(), folderName);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Creates a folder named folderName under parentFolderId, reusing the folderName key of the
	 * rename request.
	 */
	public UBMNetworkResp setFolders(int retType, UBMNetworkContentsListener networkListener, 
			String parentFolderId, String folderName, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFolders);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.parentFolderId.ordinal(), parentFolderId);
		requestParams.set(ReqParams.folderName.ordinal(), folderName);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Paid-product query that sends only the two common keys.
	 */
	public UBMNetworkResp getUsersMeProductsPaid(int retType, UBMNetworkContentsListener networkListener, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getUsersMeProductsPaid);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Sets the encoding preference; flag is passed through unchanged as a String.
	 */
	public UBMNetworkResp setUserMeSetsEncoding(int retType, UBMNetworkContentsListener networkListener, 
			String flag, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setUsersMeSetsEncoding);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.flag.ordinal(), flag);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Reads back the encoding preference and, like the other reads, sends only the common keys.
	 */
	public UBMNetworkResp getUsersMeSetsEncoding(int retType, UBMNetworkContentsListener networkListener, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getUsersMeSetsEncoding);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Encoding info for one file, keyed by filesId, a different key from fileid and fileIds;
	 * uiType is set so the response reports it.
	 */
	public UBMNetworkResp getFilesInfosEncoding(int retType, UBMNetworkContentsListener networkListener,
			String filesId, String noticePos, String authKey, int uiType) {
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getFilesInfosEncoding);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.filesId.ordinal(), filesId);
		requestParams.set(ReqParams.uiType.ordinal(), uiType);
		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Requests encoding of a file; noOrg is passed through unchanged under its own key.
	 */
	public UBMNetworkResp setFilesControlsEncoding(int retType, UBMNetworkContentsListener networkListener, 
			String fileId, String noOrg, String noticePos, String authKey){

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFilesControlsEncoding);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.fileid.ordinal(), fileId);
		requestParams.set(ReqParams.noOrg.ordinal(), noOrg);
		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * lastDt is converted to its decimal text form before storing. For example, 1500 becomes
	 * "1500", so the network object sees a String, not a Long.
	 */
	public UBMNetworkResp setFilesInfoLastUploadTimeAdd(int retType, UBMNetworkContentsListener networkListener, 
			String mediaType, String fileName, long lastDt, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFilesInfoLastUploadTimeAdd);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.mediaType.ordinal(), mediaType);
		requestParams.set(ReqParams.fileName.ordinal(), fileName);
		requestParams.set(ReqParams.lastDt.ordinal(), Long.toString(lastDt));

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);	
	}

	/**
	 * Reads the value stored by the method above and sends only the common keys.
	 */
	public UBMNetworkResp getFilesInfoLastUploadTime(int retType, UBMNetworkContentsListener networkListener, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getFilesInfoLastUploadTime);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);	
	}

	/**
	 * Convenience overload that passes uiType -1, which gives the same response uiType as leaving
	 * the key unset, since sendNetworkCommand defaults to -1.
	 */
	public UBMNetworkResp getUserMeInfosEncodingCnt(int retType, UBMNetworkContentsListener networkListener,
			int encType, String noticePos, String authKey){
		int uiType = -1;
		return getUserMeInfosEncodingCnt(retType, networkListener, encType, noticePos, authKey, uiType);
	}

	/**
	 * encType arrives as an int and is stored as text (for example 2 becomes "2"); uiType stays an
	 * Integer for the cast in sendNetworkCommand.
	 */
	public UBMNetworkResp getUserMeInfosEncodingCnt(int retType, UBMNetworkContentsListener networkListener,
			int encType, String noticePos, String authKey, int uiType) {

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getUserMeInfosEncodingCnt);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.encType.ordinal(), Integer.toString(encType));
		requestParams.set(ReqParams.uiType.ordinal(), uiType);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Cancels or removes encoding for a list of files; the list is stored unchanged under fileIds.
	 */
	public UBMNetworkResp setFilesControlsEncodingDelete(int retType, UBMNetworkContentsListener networkListener, 
			ArrayList<String> fileIds, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setFilesControlsEncodingDelete);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.fileIds.ordinal(), fileIds);
		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);	
	}

	/**
	 * fileName, uploadSize, callType, folderId and autoBackupInfo must be non-null, because
	 * replace is called on each of them. uploadMode is stored as given, and ctn may be null or
	 * empty.
	 */
	public UBMNetworkResp getScnFilesInfoUpload(int retType, UBMNetworkContentsListener networkListener, 
			String uploadSize, String callType, String uploadMode, String fileName, String folderId, String ctn, String autoBackupInfo,
			String noticePos, String authKey){
		// Newlines are removed before encodeSafety runs, so the encoded name never contains an
		// encoded line break.
		fileName = fileName.replace("\n", "");
		fileName = UBUtils.encodeSafety(fileName);

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getScnFilesInfoUpload);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.uploadSize.ordinal(), uploadSize.replace("\n", ""));
		requestParams.set(ReqParams.callType.ordinal(), callType.replace("\n", ""));
		requestParams.set(ReqParams.uploadMode.ordinal(), uploadMode);
		requestParams.set(ReqParams.fileName.ordinal(),  fileName);
		requestParams.set(ReqParams.folderId.ordinal(), folderId.replace("\n", ""));		
		// An empty or null ctn is replaced by a fixed default string, so the ctn key is always
		// present; a non-empty ctn only has its newlines removed.
		requestParams.set(ReqParams.ctn.ordinal(), !TextUtils.isEmpty(ctn) ? ctn.replace("\n", "") : "010000000000");
		requestParams.set(ReqParams.autoBackupInfo.ordinal(), autoBackupInfo.replace("\n", ""));

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * fileid arrives as a long and is stored as its decimal text; callType has its newlines
	 * removed and must therefore be non-null.
	 */
	public UBMNetworkResp getV2FilesInfoDownload(int retType, UBMNetworkContentsListener networkListener, 
			long fileid, String callType, String encType, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getV2FilesInfoDownload);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.callType.ordinal(), callType.replace("\n", ""));
		requestParams.set(ReqParams.encType.ordinal(), encType);
		requestParams.set(ReqParams.fileid.ordinal(), String.valueOf(fileid));

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * callType must be non-null, since its newlines are removed. nonceCmd may be null, because the
	 * equality test is called on the literal.
	 */
	public UBMNetworkResp getScnFilesInfosAdjustDownload(int retType, UBMNetworkContentsListener networkListener, 
			long fileid, String callType, String encType, String nonceCmd, String nonce, String shareImoryId, 
			String noticePos, String authKey){

		// Only when nonceCmd is "S" are nonce and shareImoryId checked. An empty value is just
		// logged and the request is still sent, with that empty or null value stored as given.
		if ("S".equals(nonceCmd)){
			if (TextUtils.isEmpty(nonce)){
				UBLog.e(null, "empty nonce.. plz, check ..");
			}

			if (TextUtils.isEmpty(shareImoryId)){
				UBLog.e(null, "empty shareImoryId.. plz, check ..");
			}
		}

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getScnFilesInfoAdjustDownload);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.callType.ordinal(), callType.replace("\n", ""));
		requestParams.set(ReqParams.encType.ordinal(), encType);
		requestParams.set(ReqParams.nonceCmd.ordinal(), nonceCmd);
		requestParams.set(ReqParams.nonce.ordinal(), nonce);
		requestParams.set(ReqParams.shareImoryId.ordinal(), shareImoryId);

		// fileid is converted to text and set last; key order in the list does not matter because
		// each value is stored under its own ordinal.
		requestParams.set(ReqParams.fileid.ordinal(), String.valueOf(fileid));

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Stream info request. cate and resol are stored unchanged and fileid is converted to text as
	 * in the download requests.
	 */
	public UBMNetworkResp getScnFilesInfoStream(int retType, UBMNetworkContentsListener networkListener, 
			long fileid, String cate, String resol, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getScnFilesInfoStream);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.cate.ordinal(), cate);
		requestParams.set(ReqParams.resol.ordinal(), resol);
		requestParams.set(ReqParams.fileid.ordinal(), String.valueOf(fileid));

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Same keys and conversions as the stream request above, but aimed at the
	 * Apis.getV2FilesInfoStream entry.
	 */
	public UBMNetworkResp getV2FilesInfoStream(int retType, UBMNetworkContentsListener networkListener, long fileid,
			String cate, String resol, String noticePos, String authKey){
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getV2FilesInfoStream);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.cate.ordinal(), cate);
		requestParams.set(ReqParams.resol.ordinal(), resol);
		requestParams.set(ReqParams.fileid.ordinal(), String.valueOf(fileid));

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * callType is fixed to "APP" here rather than taken from the caller, and fiId is yet another
	 * file key, distinct from fileid and filesId.
	 */
	public UBMNetworkResp getV2FilesInfosResize(int retType, UBMNetworkContentsListener networkListener,
			String fiId, String noticePos, String authKey) {
		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getV2FilesInfosResize);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.fiId.ordinal(), fiId);
		requestParams.set(ReqParams.callType.ordinal(), "APP");

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Records VOD playback position. No noticepos or authId is set, and both numbers are stored as
	 * text, so 90 seconds becomes "90".
	 */
	public UBMNetworkResp setRecentVod(int retType, UBMNetworkContentsListener networkListener,
			String imoryId, long contentDtlNo, int lastPlayTime) {

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.setRecentVod);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.imoryId.ordinal(), imoryId);
		requestParams.set(ReqParams.contentDtlNo.ordinal(), String.valueOf(contentDtlNo));
		requestParams.set(ReqParams.lastPlayTime.ordinal(), String.valueOf(lastPlayTime));
		// boxType is always the fixed value "VC" for this request.
		requestParams.set(ReqParams.boxType.ordinal(), "VC");

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}
	
	/**
	 * Product usage query; pbSelectItem is passed through unchanged alongside the common keys.
	 */
	public UBMNetworkResp getUsersMeProductsUsage(int retType, UBMNetworkContentsListener networkListener,
			String noticePos, String authKey, String pbSelectItem) {

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.getUsersMeProductsUsage);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);
		requestParams.set(ReqParams.pbSelectItem.ordinal(), pbSelectItem);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}
	
	/**
	 * Sends only the common keys; the Apis entry alone tells this request apart from the next one.
	 */
	public UBMNetworkResp postUsersMeSetsTransGone(int retType, UBMNetworkContentsListener networkListener,
			String noticePos, String authKey) {

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.postUsersMeSetsTransGone);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}
	
	/**
	 * Built the same way as the request above but with the Apis.postUsersMeGetsTransGone entry.
	 */
	public UBMNetworkResp postUsersMeGetsTransGone(int retType, UBMNetworkContentsListener networkListener,
			String noticePos, String authKey) {

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.postUsersMeGetsTransGone);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

	/**
	 * Another request made of the common keys alone; which server call it makes depends only on
	 * Apis.postFilesControlTransFailed.
	 */
	public UBMNetworkResp postFilesControlTransFailed(int retType, UBMNetworkContentsListener networkListener,
			String noticePos, String authKey) {

		UBMiNetwork networkIf = new UBMiHostApis(mContext, Apis.postFilesControlTransFailed);
		UBSparseArray requestParams = networkIf.getRequestParamList();

		requestParams.set(ReqParams.noticepos.ordinal(), noticePos);
		requestParams.set(ReqParams.authId.ordinal(), authKey);

		return sendNetworkCommand(retType, networkListener, networkIf, requestParams);
	}

}
