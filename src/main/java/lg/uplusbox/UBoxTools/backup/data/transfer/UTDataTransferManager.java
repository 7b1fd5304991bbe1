/*
 * Queues transfer jobs by primary key and runs them as uploads or downloads through the server
 * manager, passing progress and results on to one listener. Callers add jobs with setTransferInfo,
 * set a listener, then call startUpload or startDownload. Each of these walks the queue in
 * insertion order, maps the URI to a service type and hands the job to the server layer. A shared
 * static flag on UTBackupProcessManager lets only one transfer start at a time: it is cleared when
 * a request is sent and set again in the completion callback. Finished jobs leave the queue, and
 * the listener gets onAllComplete once the queue is empty.
 */
package lg.uplusbox.UBoxTools.backup.data.transfer;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.LinkedHashMap;

import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.Utils.UBLog;

public class UTDataTransferManager {
    private Context mContext = null;
    private UTDataTransferInterface mListenerList = null;
    private UTBackupSettingManager mSettingManager = null;
    private UTDataTransferServerManager mBackupServerManager = null;
    /**
     * Pending jobs by primary key; insertion order decides which job is tried first, and a second
     * job with the same key replaces the first.
     */
    private LinkedHashMap<String, UTDataTransferInfo> mHashMap = null;

    public UTDataTransferManager(Context cxt) {
        mContext = cxt;
        mSettingManager = UTBackupSettingManager.getInstance(mContext);
        mBackupServerManager = new UTDataTransferServerManager(mContext);
        mHashMap = new LinkedHashMap<String, UTDataTransferInfo>();
    }

    public void destroy() {

    }

    public void stop() {
        // Drops every pending job but sends nothing to the server layer; completion callbacks for
        // requests already sent still run and remove keys that are no longer present.
        mHashMap.clear();
    }


    public boolean isUseNetwork() {
        // True while any job is queued or in flight, since entries leave the map only when their
        // request completes (upload codes -5 and -3 excepted) or on stop.
        return (mHashMap.size() > 0);
    }

    public void setTransferInfo(UTDataTransferInfo info) {
        mHashMap.put(info.getPrimaryKey(), info);
    }

    public void setListener(UTDataTransferInterface transferInterface) {
        mListenerList = transferInterface;
    }

    public void workCancel(String uri){
        // Cancellation is by URI and goes straight to the server manager; this method leaves the
        // queue untouched.
        mBackupServerManager.workCancel(uri);
    }

    public void startUpload() {
        UTBRSUtil.LogD("[startUpload]");
        for(String primaryKey : mHashMap.keySet()) {
            UTDataTransferInfo info = mHashMap.get(primaryKey);

            UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();
            String serverType = null;
            String uri = info.getUri();
            // Takes the service name from the first marker the URI contains, e.g.
            // "...BRS_CALL_HISTORY..." gives "call"; a URI with none of the markers passes null to
            // getServerType.
            if (uri.contains("BRS_CONTACT")) {
                serverType = "contact";
            } else if(uri.contains("BRS_CALENDAR")) {
                serverType = "calendar";
            } else if(uri.contains("BRS_CALL_HISTORY")) {
                serverType = "call";
            } else if(uri.contains("BRS_MESSAGE")) {
                serverType = "message";
            }

            // uploadBackupFile does nothing while the shared flag is false, so one loop over
            // several jobs starts at most the first one unless a completion has already reset the
            // flag. Later jobs wait for another startUpload call.
            uploadBackupFile(primaryKey, info.getFilePath(), info.getFileSize(), info.getFileCount(), deviceDataManager.getServerType(serverType),
                    info.getUri(), "20030002");
        }
    }

    public void startDownload() {
        UTBRSUtil.LogD("[startDownload]");
        for(String primaryKey : mHashMap.keySet()) {
            UTDataTransferInfo info = mHashMap.get(primaryKey);

            UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();
            String serverType = null;
            String uri = info.getUri();
            if (uri.contains("BRS_CONTACT")) {
                serverType = "contact";
            } else if(uri.contains("BRS_CALENDAR")) {
                serverType = "calendar";
            } else if(uri.contains("BRS_CALL_HISTORY")) {
                serverType = "call";
            } else if(uri.contains("BRS_MESSAGE")) {
                serverType = "message";
            }

            // The download passes the stored file and upload IDs, with the file path going in as
            // the server-side URL; otherwise it mirrors startUpload, including the one-at-a-time
            // gate.
            downloadRestoreFile(primaryKey, info.getFileId(), info.getUpddId(), info.getFilePath(), info.getFileSize(), info.getFileCount(), deviceDataManager.getServerType(serverType),
                    info.getUri(), "20030002");
        }
    }

    private void downloadRestoreFile(final String primaryKey, String fileId, String upddId, String beforeUrl, String fileSize, String fileCount, String svcdiv, String uri, final String svcdetail2) {
        UTBRSUtil.LogD("[downloadRestoreFile]");
        UTBackupProcessManager.getInstance(mContext);
        UBLog.d("", "########### mIsProcessSuccess : " + UTBackupProcessManager.mIsProcessSuccess);
        UTBackupProcessManager.getInstance(mContext);
        // Gate shared with uploads: go on only if no other transfer is in progress, then close the
        // gate before sending so that another call cannot start in parallel.
        if(UTBackupProcessManager.mIsProcessSuccess) {
            UTBackupProcessManager.getInstance(mContext);
            UTBackupProcessManager.mIsProcessSuccess = false;
            final UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();
            // Reports 0% before the request goes out; unlike the callbacks below, this call has no
            // null check, so a listener must be set first.
            mListenerList.onProgress(primaryKey, uri, 0);
            mBackupServerManager.downloadBackupFile(new UTDataTransferServerInterface() {

                @Override
                public void onProgress(String primaryKey, String uri, int progress) {
                    if (mListenerList != null) {
                        mListenerList.onProgress(primaryKey, uri, progress);
                    }
                }

                @Override
                public void onComplete(String primaryKey, String beforeUrl, String resultCode, String resultMessage) {
                    UTBackupProcessManager.getInstance(mContext);
                    // Reopens the gate before notifying, so the listener can start the next job
                    // from within onComplete.
                    UTBackupProcessManager.mIsProcessSuccess = true;
                    mHashMap.remove(primaryKey);
                    if (mListenerList != null) {
                        // A null result code is reported as -1; a non-numeric code makes parseInt
                        // throw NumberFormatException.
                        boolean isSendSuccess = mListenerList.onComplete(primaryKey, beforeUrl, Integer.parseInt(resultCode == null ? "-1" : resultCode));
                        // onAllComplete fires only when the listener accepted this result and no
                        // jobs remain.
                        if(isSendSuccess && mHashMap.size() == 0) {
                            mListenerList.onAllComplete();
                        }
                    }
                }
            }, primaryKey, mSettingManager.getImoryID(), fileId, upddId, deviceDataManager.getServerType(svcdiv), beforeUrl, uri, mSettingManager.getSessionType()
                    , mSettingManager.getSessionId21(), mSettingManager.getUserID());
        }
    }

    private void uploadBackupFile(final String primaryKey, String filePath, String fileSize, String fileCount, String svcdiv, String uri, final String svcdetail2) {
        UTBRSUtil.LogD("[uploadBackupFile]");
        UTBackupProcessManager.getInstance(mContext);
        UBLog.d("", "########### mIsProcessSuccess : " + UTBackupProcessManager.mIsProcessSuccess);
        UTBackupProcessManager.getInstance(mContext);
        if(UTBackupProcessManager.mIsProcessSuccess) {
            UTBackupProcessManager.getInstance(mContext);
            UTBackupProcessManager.mIsProcessSuccess = false;
            // Request headers come from the stored network meta info plus this job's file name,
            // size and item count; CATEGORY is fixed and MODEL is the device's Build.MODEL.
            HashMap<String, String> headerinfo = new HashMap<String, String>();
            headerinfo.put("CTN", mSettingManager.getNetworkMetaInfo().getCtn());
            headerinfo.put("SVC_GUBUN", svcdiv);
            headerinfo.put("SVC_DETAIL2", svcdetail2);
            headerinfo.put("NET_TYPE", mSettingManager.getNetworkMetaInfo().getNetType());
            headerinfo.put("NET_TELCO", mSettingManager.getNetworkMetaInfo().getTelecom());
            headerinfo.put("DEVICE_TYPE", mSettingManager.getNetworkMetaInfo().getDeviceType());
            headerinfo.put("UBOX_APP_VERSION", mSettingManager.getNetworkMetaInfo().getUboxVersion());
            headerinfo.put("OS_VERSION", mSettingManager.getNetworkMetaInfo().getOsVersion());
            headerinfo.put("FILE_NAME", UTUtils.getFileNamei(filePath));
            headerinfo.put("FILE_SIZE", fileSize);
            headerinfo.put("CATEGORY", "1");
            headerinfo.put("MODEL", Build.MODEL);
            headerinfo.put("DATA_CNT", fileCount);
            mBackupServerManager.uploadBackupFile(new UTDataTransferServerInterface() {

                @Override
                public void onProgress(String primaryKey, String uri, int progress) {
                    if (mListenerList != null) {
                        mListenerList.onProgress(primaryKey, uri, progress);
                    }
                }

                @Override
                public void onComplete(String primaryKey, String beforeUrl, String resultCode, String resultMessage) {
                    UTBRSUtil.LogE("[uploadBackupFile][" + beforeUrl + "][" + resultCode + "]");
                    UTBackupProcessManager.getInstance(mContext);
                    UTBackupProcessManager.mIsProcessSuccess = true;
                    // keep the entry for result codes -5 and -3
                    if(!"-5".equals(resultCode) && !"-3".equals(resultCode)) {
                        mHashMap.remove(primaryKey);
                    }
                    // An entry kept for -5 or -3 leaves the map non-empty, so onAllComplete cannot
                    // fire, and a later startUpload tries that job again. As in the download path,
                    // a null code is reported as -1.
                    if (mListenerList != null) {
                        boolean isSendSuccess = mListenerList.onComplete(primaryKey, beforeUrl, Integer.parseInt(resultCode == null ? "-1" : resultCode));
                        if(isSendSuccess && mHashMap.size() == 0) {
                            mListenerList.onAllComplete();
                        }
                    }
                }

            }, primaryKey, headerinfo, mSettingManager.getImoryID(), filePath, uri, mSettingManager.getSessionType()
                    , mSettingManager.getSessionId21(), mSettingManager.getUserID());
        }
    }
}
