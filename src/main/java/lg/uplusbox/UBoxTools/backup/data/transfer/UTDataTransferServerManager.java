/*
 * Runs backup-file uploads, downloads and deletes, a support-list refresh and a storage-usage
 * query on background AsyncTasks, and reports each outcome to a UTDataTransferServerInterface
 * callback as a string code. An upload first asks server.jsp for a FILE_ID and UPDD_ID, then posts
 * the file as multipart to that UPDD_ID host's up.jsp, with up to three tries. Download and delete
 * build their URIs from a host the caller passes in. Upload, download and support-list requests do
 * their server work inside the static sLock, so only one of them talks to the server at a time
 * across every manager instance. Upload and download tasks are kept in maps keyed by device path,
 * so status queries and cancellation can find them.
 */
package lg.uplusbox.UBoxTools.backup.data.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessManager;
import lg.uplusbox.UBoxTools.backup.network.UTNetworkManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTXMLParser;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;

/**
 * Inherits mContext and getBackupServerDomain from UTServerManager; every request URI below is
 * built from them or from a host the caller passes in.
 */
public class UTDataTransferServerManager extends UTServerManager {
	public static final String BACKUP_XML_TAG_CODE = "ERROR_CODE";
	/**
	 * A server ERROR_CODE equal to this counts as success; any other code is passed to the
	 * listener unchanged.
	 */
	private static final String NETWORK_ERROR_SUCCESS = "0";
	public static final String UBOX_COMMAND_USAGE = "usageM";

	/**
	 * Handed to the UTNetworkManager request helpers as a template with a %d code and a %s
	 * message, in the same RESULT/ERROR_CODE shape that the tasks parse.
	 */
	public static final String XML_ERROR_FORMAT = "<RESULT><ERROR_CODE>%d</ERROR_CODE><ERROR_MSG>%s</ERROR_MSG></RESULT>";

	/**
	 * Task lifecycle values: WAIT from the start of doInBackground until the transfer begins, WORK
	 * during the transfer, and IDLE before start, after finishing or after a cancel.
	 */
	public static final int NETWORK_STATUS_WAIT = 1;
	public static final int NETWORK_STATUS_WORK = 2;
	public static final int NETWORK_STATUS_IDLE = 3;

	/**
	 * Number of multipart attempts for one upload; a null, "-3" or "-4" reply uses up one attempt.
	 */
	private static final int RETRY_COUNT = 3;

	private static final String UBOX_XML_TAG_CODE = "code";
	private static final String UBOX_XML_TAG_MSG = "msg";
	private static final String UBOX_XML_TAG_USAGE = "usage";

	/**
	 * Indexed by getBackupUPDDUrl's apiIdx: 0 is upload, 1 is delete, 2 is download.
	 */
	private static final String[] BACKUP_UPDD_API = { "up.jsp", "del.jsp", "down.jsp" };
	/**
	 * Column tags read from each ROW of support.xml; SupportListTask maps each one to a data-type
	 * entry.
	 */
	private static final String[] BACKUP_SUPPORT_LIST = { "ADDR", "HISTORY", "MSG", "CALENDAR", "APP" };
	/**
	 * Static, so the mutual exclusion spans every manager instance and not just this one.
	 */
	private static Object sLock = new Object();

	/**
	 * Keyed by dPath; an entry is put after execute and removed in onPostExecute.
	 */
	private HashMap<String, BackupUploadTask> mUploadTasks = null;
	private HashMap<String, BackupDownloadTask> mDownloadTasks = null;

	public UTDataTransferServerManager(Context context) {
		super(context);

		mUploadTasks = new HashMap<String, UTDataTransferServerManager.BackupUploadTask>();
		mDownloadTasks = new HashMap<String, UTDataTransferServerManager.BackupDownloadTask>();
	}

	/**
	 * True only while the path's upload is in WAIT or WORK; an unknown path or an idle task gives
	 * false.
	 */
	public boolean isUploadWorking(String path) {
		BackupUploadTask task = mUploadTasks.get(path);
		if (task != null) {
			return (task.isWork() == NETWORK_STATUS_WAIT || task.isWork() == NETWORK_STATUS_WORK);
		}

		return false;
	}

	/**
	 * In WAIT, the task is flagged IDLE, and doInBackground sees this under sLock and reports "-2"
	 * without any network call. In WORK, UTNetworkManager is asked to abort the running transfer.
	 * Only the upload map is consulted.
	 */
	public void workCancel(String dPath) {
		BackupUploadTask task = mUploadTasks.get(dPath);
		if (task != null) {
			switch (task.isWork()) {
			case NETWORK_STATUS_WAIT:
				task.workCancel();
				break;
			case NETWORK_STATUS_WORK:
				UTNetworkManager.updwonLoadCancel();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Connectivity is checked first: "-3" if there is no connection or neither Wi-Fi nor mobile,
	 * "-5" if only mobile. Each is reported on the calling thread with fileHash as the second
	 * argument, and no task is created.
	 */
	public void uploadBackupFile(UTDataTransferServerInterface listener, String dPath, HashMap<String, String> params, String filePath, String fileName, String fileHash,
			String searchType, String searchKey, String userId) {

		 UBLog.e("","###########[Network] isNetworkConnected : "+UTBRSUtil.isNetworkConnected(mContext));
		 UBLog.e("","###########[Network] checkNetworkWiFi : "+UTUtils.checkNetworkWiFi(mContext));
		 UBLog.e("","###########[Network] checkNetworkMobile : "+UTUtils.checkNetworkMobile(mContext));
		if (!UTBRSUtil.isNetworkConnected(mContext)) {
			listener.onComplete(dPath, fileHash, "-3", null);
			return;
		} else if (!UTUtils.checkNetworkWiFi(mContext) && !UTUtils.checkNetworkMobile(mContext)) {
			listener.onComplete(dPath, fileHash, "-3", null);
			return;
		} else if (!UTUtils.checkNetworkWiFi(mContext) && UTUtils.checkNetworkMobile(mContext)) {
			// 모바일데이터일때 백업안됨
			listener.onComplete(dPath, fileHash, "-5", null);
			return;
		}

		// Upload doInBackground returns args[0], so result here is the dPath used as the map key.
		BackupUploadTask task = new BackupUploadTask(listener, params) {
			@Override
			public void onPostExecute(String result) {
				mUploadTasks.remove(result);
			}
		};

		// Argument order read by BackupUploadTask: dPath, filePath, fileName, fileHash, then
		// searchType, searchKey and userId at indices 4 to 6.
		task.execute(new String[] { dPath, filePath, fileName, fileHash, searchType, searchKey, userId });

		mUploadTasks.put(dPath, task);
	}

	/**
	 * Same network gate as upload, but the early codes are reported with fileName as the second
	 * argument.
	 */
	public void downloadBackupFile(UTDataTransferServerInterface listener, String dPath, String fileId, String typeId, String addr, String svcGubun, String savePath, String fileName,
			String searchType, String searchKey, String userId) {
		 UBLog.e("","###########[Network] isNetworkConnected : "+UTBRSUtil.isNetworkConnected(mContext));
		 UBLog.e("","###########[Network] checkNetworkWiFi : "+UTUtils.checkNetworkWiFi(mContext));
		 UBLog.e("","###########[Network] checkNetworkMobile : "+UTUtils.checkNetworkMobile(mContext));

		if (!UTBRSUtil.isNetworkConnected(mContext)) {
			listener.onComplete(dPath, fileName, "-3", null);
			return;
		} else if (!UTUtils.checkNetworkWiFi(mContext) && !UTUtils.checkNetworkMobile(mContext)) {
			listener.onComplete(dPath, fileName, "-3", null);
			return;
		} else if (!UTUtils.checkNetworkWiFi(mContext) && UTUtils.checkNetworkMobile(mContext)) {
			// 모바일데이터일때 복원안됨
			listener.onComplete(dPath, fileName, "-5", null);
			return;
		}
		BackupDownloadTask task = new BackupDownloadTask(listener) {
			@Override
			public void onPostExecute(String result) {
				mDownloadTasks.remove(result);
			}
		};
		// The order must match the args indices read in BackupDownloadTask; addr is args[6].
		task.execute(new String[] { dPath, fileId, typeId, svcGubun, savePath, fileName, addr, searchType, searchKey, userId });

		mDownloadTasks.put(dPath, task);
	}

	/**
	 * Has no network check and no map entry, so a delete can be neither queried nor cancelled.
	 */
	public void deleteBackupFile(UTDataTransferServerInterface listener, String dPath, String fileName, String fileId, String typeId, String addr, String svcGubun, String searchType,
			String searchKey, String userId) {
		BackupDeleteTask task = new BackupDeleteTask(listener) {
			@Override
			public void onPostExecute(String result) {
			}
		};
		// The order must match the args indices read in BackupDeleteTask.doInBackground.
		task.execute(new String[] { dPath, fileName, fileId, typeId, svcGubun, addr, searchType, searchKey, userId });
	}

	/**
	 * The listener later receives null for both path and name, with "0" or "-1" as the code.
	 */
	public void requestSupportList(UTDataTransferServerInterface servListener) {

		SupportListTask task = new SupportListTask(servListener) {
			@Override
			public void onPostExecute(String result) {
			}
		};
		task.execute(new String[] {});

	}

	/**
	 * The four auth values are passed to the task, but its doInBackground does not read them.
	 */
	public void requestUBoxStorageUsage(UTDataTransferServerInterface servListener, String authType, String authKey, String authDKey, String authDId) {

		UBoxStorageUsageTask task = new UBoxStorageUsageTask(servListener) {
			@Override
			public void onPostExecute(String result) {
			}
		};
		task.execute(new String[] { authType, authKey, authDKey, authDId });

	}

	/**
	 * Query carries fixed p0=BACKUP and pcnt=2 plus the search fields, appended without URL
	 * encoding. The values must already be legal in a URI, or URI.create throws
	 * IllegalArgumentException.
	 */
	public URI getBackupInfoUri(String svcGubun, String searchType, String searchKey, String userId) {

        StringBuffer strParam = new StringBuffer();
        strParam.append("p0=BACKUP");
        strParam.append("&pcnt=2");
        strParam.append("&SEARCH_TYPE=" + searchType);
        strParam.append("&SEARCH_KEY=" + searchKey);
        strParam.append("&USER_ID=" + userId);

        return URI.create(String.format("%s/backup/server.jsp?%s", getBackupServerDomain(), strParam.toString()));
    }


	public String getBackupUPDDUrl(String addr, int apiIdx) {
        return String.format("https://%s/backup/%s", addr, BACKUP_UPDD_API[apiIdx]);
    }

	/**
	 * Builds the up.jsp URI with the same query layout as the download and delete URIs.
	 */
	private URI getBackupUpUri(String addr, String fileId, String typeId, String svcGubun, String searchType, String searchKey, String userId) {
        StringBuffer strParam = new StringBuffer();
        strParam.append("FILE_ID=" + typeId);
        strParam.append("&" + getDeviceOnfoParams(svcGubun, "20030002"));
        strParam.append("&SEARCH_TYPE=" + searchType);
        strParam.append("&SEARCH_KEY=" + searchKey);
        strParam.append("&USER_ID=" + userId);

        return URI.create(String.format("%s?%s", getBackupUPDDUrl(addr, 0), strParam.toString()));
    }

	/**
	 * Query order: FILE_ID (filled from typeId), the device block with action type "20030002",
	 * then the search fields, all appended to down.jsp on addr.
	 */
	public URI getBackupDownloadUri(String addr, String fileId, String typeId, String svcGubun, String searchType, String searchKey, String userId) {
        StringBuffer strParam = new StringBuffer();
        strParam.append("FILE_ID=" + typeId);
        strParam.append("&" + getDeviceOnfoParams(svcGubun, "20030002"));
        strParam.append("&SEARCH_TYPE=" + searchType);
        strParam.append("&SEARCH_KEY=" + searchKey);
        strParam.append("&USER_ID=" + userId);
        return URI.create(String.format("%s?%s", getBackupUPDDUrl(addr, 2), strParam.toString()));
    }

	/**
	 * Identical query to getBackupDownloadUri, but against del.jsp (index 1).
	 */
	public URI getBackupDeleteUri(String addr, String fileId, String typeId, String svcGubun, String searchType, String searchKey, String userId) {
        StringBuffer strParam = new StringBuffer();
        strParam.append("FILE_ID=" + typeId);
        strParam.append("&" + getDeviceOnfoParams(svcGubun, "20030002"));
        strParam.append("&SEARCH_TYPE=" + searchType);
        strParam.append("&SEARCH_KEY=" + searchKey);
        strParam.append("&USER_ID=" + userId);
        return URI.create(String.format("%s?%s", getBackupUPDDUrl(addr, 1), strParam.toString()));
    }

	/**
	 * Static support list under the backup domain; SupportListTask fetches it with GET.
	 */
	private URI getSupportUri() {
		return URI.create(String.format("%s/backup/support.xml", getBackupServerDomain()));
	}

	/**
	 * Produces
	 * "CTN=..&SVC_GUBUN=..&SVC_DETAIL2=..&NET_TYPE=..&NET_TELCO=..&DEVICE_TYPE=..&UBOX_APP_VERSION=..&OS_VERSION=..".
	 * Only CTN is URL-encoded; the meta-info values are appended raw. A null encrypted CTN is sent
	 * as an empty value.
	 */
	private String getDeviceOnfoParams(String svc2, String actionType) {

		StringBuffer strParam = new StringBuffer();

		UTBackupSettingManager setting = UTBackupSettingManager.getInstance(mContext);
		String tempCTN = UBUtils.getEncryptCTN(mContext, setting.getNetworkMetaInfo().getCtn());
		if (tempCTN == null) {
			tempCTN = "";
		}

		try {
			// Encoding keeps characters such as '+', '/' or '=' in the encrypted CTN from breaking
			// the query. UTF-8 is always available on Java, so the catch path keeps the raw value
			// only in theory.
			tempCTN = URLEncoder.encode(tempCTN, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		strParam.append("CTN=" + tempCTN);
		strParam.append("&SVC_GUBUN=" + svc2);
		strParam.append("&SVC_DETAIL2=" + actionType);
		strParam.append("&NET_TYPE=" + setting.getNetworkMetaInfo().getNetType());
		strParam.append("&NET_TELCO=" + setting.getNetworkMetaInfo().getTelecom());
		strParam.append("&DEVICE_TYPE=" + setting.getNetworkMetaInfo().getDeviceType());
		strParam.append("&UBOX_APP_VERSION=" + setting.getNetworkMetaInfo().getUboxVersion());
		strParam.append("&OS_VERSION=" + setting.getNetworkMetaInfo().getOsVersion());

		return strParam.toString();
	}

	/**
	 * isWork is written on the worker thread and read from the caller's thread through isWork()
	 * and workCancel().
	 */
	private class BackupUploadTask extends AsyncTask<String, Void, String> {
		private UTDataTransferServerInterface mListener = null;
		private HashMap<String, String> mParams = null;
		/**
		 * Starts at 3, which equals NETWORK_STATUS_IDLE.
		 */
		private int isWork = 3;

		public BackupUploadTask(UTDataTransferServerInterface listener, HashMap<String, String> params) {
			super();
			mListener = listener;
			mParams = params;
		}

		public int isWork() {
			return isWork;
		}

		public void workCancel() {
			isWork = NETWORK_STATUS_IDLE;
		}

		@Override
		protected String doInBackground(String... args) {
			// Set before waiting on sLock, so a task queued behind another transfer already
			// reports as working and can be cancelled by flag.
			isWork = NETWORK_STATUS_WAIT;
			String dPath = args[0];
			String fileHash = args[3];
			// Stays "-1" if the server.jsp reply cannot be parsed.
			String resultXML = "-1";
			URI uri = null;

			synchronized (sLock) {
				// The cancel check happens only after the lock is acquired, so a cancel made while
				// waiting skips all network work.
				if (isWork == UTDataTransferServerManager.NETWORK_STATUS_IDLE) {
					resultXML = "-2";
					mListener.onComplete(dPath, fileHash, resultXML, null);
					return dPath;
				}

				// Asks server.jsp, with a 30 s timeout, for the FILE_ID and UPDD_ID this upload
				// must use.
				uri = getBackupInfoUri(args[1], args[4], args[5], args[6]);
				String infoResult = UTNetworkManager.getStringFromHttpPost(uri, 30000, XML_ERROR_FORMAT);
				UTBRSUtil.LogNetwork("[BackupUploadTask][uri:" + uri + "]");
				UTBRSUtil.LogNetwork("[BackupUploadTask][result:" + infoResult + "]");

				UTXMLParser parser = new UTXMLParser();
				UTXMLParser.XMLDataSet info = parser.parse(infoResult);
				if (info != null) {
					// Any ERROR_CODE other than "0" skips the upload and goes to the listener as
					// the result.
					resultXML = info.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
					if (resultXML.equals(NETWORK_ERROR_SUCCESS)) {
						String fileId = info.getXMLDataSetFromTagName("FILE_ID").getTagValue();
						String updaId = info.getXMLDataSetFromTagName("UPDD_ID").getTagValue();
						UTBRSUtil.LogI("[BackupUploadTask][upddID:" + updaId + "]");
						// Writes the server-issued ids and search fields into the caller's params
						// map; sendMultipartPost sends this map with the file.
						mParams.put("FILE_ID", fileId);
						mParams.put("UPDD_ID", updaId);
						mParams.put("SEARCH_TYPE", args[4]);
						mParams.put("SEARCH_KEY", args[5]);
						mParams.put("USER_ID", args[6]);
						// Switching to WORK before the post makes workCancel abort through
						// UTNetworkManager instead of by flag.
						isWork = NETWORK_STATUS_WORK;

						// retry the upload on no response, connection failure or socket timeout
						for (int i = 0; i < RETRY_COUNT; ++i) {
							// UPDD_ID serves as the up.jsp host. Example: attempt 0 returns "-4",
							// the connection is dropped and attempt 1 returns XML, which breaks
							// the loop. After three failures resultXML keeps the last failure
							// value.
							resultXML = UTNetworkManager.sendMultipartPost(getBackupUPDDUrl(updaId, 0), dPath, mParams, args[2], mListener, fileHash);
							if (resultXML == null || resultXML.equalsIgnoreCase("-3") || resultXML.equalsIgnoreCase("-4")) {
								UTBRSUtil.LogI("CONNECTION_FAIL or SOCKET_TIME_OUT retry count :"+i );

								((HttpURLConnection) UTNetworkManager.Multipartconn).disconnect();

								if (resultXML != null) {
									UTBRSUtil.LogI("error result : " + resultXML);
								}
							} else {
								UTBRSUtil.LogI("result : " + resultXML);
								break;
							}
						}

						UTBRSUtil.LogNetwork("[BackupUploadTask][uri:" + getBackupUPDDUrl(updaId, 0) + "]");
						UTBRSUtil.LogNetwork("[BackupUploadTask][result:" + resultXML + "]");
						// "-2" (cancel), "-3" and "-4" pass through as codes. Any other reply is
						// parsed for ERROR_CODE, and the raw reply is kept if parsing yields null.
						if (!"-2".equals(resultXML) && !"-3".equals(resultXML) && !"-4".equals(resultXML)) {
							info = parser.parse(resultXML);
							if (info != null) {
								resultXML = info.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
							}
						}
					}
				}
			}

			// The listener is called from doInBackground, so it runs on the worker thread, not the
			// UI thread.
			isWork = NETWORK_STATUS_IDLE;
			mListener.onComplete(dPath, fileHash, resultXML, null);
			return dPath;
		}
	}

	/**
	 * One POST to del.jsp without sLock. The listener gets the ERROR_CODE, or "" when the reply
	 * cannot be parsed.
	 */
	private class BackupDeleteTask extends AsyncTask<String, Void, String> {
		private UTDataTransferServerInterface mListener = null;

		public BackupDeleteTask(UTDataTransferServerInterface listener) {
			super();
			mListener = listener;
		}

		@Override
		protected String doInBackground(String... args) {
			String dPath = args[0];
			// deleteBackupFile puts fileName at args[1], so the listener receives the file name in
			// this slot.
			String fileHash = args[1];
			String addr = args[5];
			URI uri = null;
			String resultXML = null;
			// Index map: args[2] fileId, [3] typeId, [4] svcGubun, [5] addr, [6..8] searchType,
			// searchKey, userId.
			uri = getBackupDeleteUri(addr, args[2], args[3], args[4], args[6], args[7], args[8]);
			resultXML = UTNetworkManager.getStringFromHttpPost(uri, 30000, XML_ERROR_FORMAT);

			UTBRSUtil.LogNetwork("[BackupDeleteTask][uri:" + uri + "]");
			UTBRSUtil.LogNetwork("[BackupDeleteTask][result:" + resultXML + "]");

			UTXMLParser parser = new UTXMLParser();
			UTXMLParser.XMLDataSet info = parser.parse(resultXML);
			String code = "";
			if (info != null) {
				code = info.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
			}

			mListener.onComplete(dPath, fileHash, code, null);
			return dPath;
		}
	}

	private class BackupDownloadTask extends AsyncTask<String, Void, String> {
		private UTDataTransferServerInterface mListener = null;
		private int isWork = 3;

		public BackupDownloadTask(UTDataTransferServerInterface listener) {
			super();
			mListener = listener;
		}

		public int isWork() {
			return isWork;
		}

		public void workCancel() {
			isWork = NETWORK_STATUS_IDLE;
		}

		@Override
		protected String doInBackground(String... args) {
			isWork = NETWORK_STATUS_WAIT;
			String dPath = args[0];
			String fileName = args[5];
			String addr = args[6];
			URI uri = null;
			String resultXML = null;

			// restoring messages requires this app to be the default SMS app
			if(fileName.equals("BRS_MESSAGE")){
				UTBRSUtil.LogI("BackupDownloadTask BRS_MESSAGE");
                // Cleared before the prompt; the wait loop below spins until some other code sets
                // it to true.
                UTDeviceInfoProcessManager.isDefaultSMSPopupResult = false;
                // Saves the current default SMS app in the shared static before this app asks to
                // replace it.
                UTDeviceInfoProcessManager.beforeDefaultSmsApp = UTUtils.getDafaultSmsApp(mContext);
                String afterDefaultSmsApp = UTUtils.getDafaultSmsApp(mContext);
                Log.d("","메세지 복원 시작 / 기본 SMS App 변경 전 : "+afterDefaultSmsApp);
				// The prompt is shown only when this package is not already the default SMS app.
				if(!afterDefaultSmsApp.equals(mContext.getPackageName())) {
                    UTDeviceInfoProcessManager.isDefaultSMSPopupShow = true;
                    UTUtils.changeDefualtSmsApp(mContext, mContext.getPackageName());
			    	// Polls once a second with no timeout, so the worker thread stays blocked
			    	// until the flag becomes true. An interrupt is only logged and the loop
			    	// continues.
			    	while(!UTDeviceInfoProcessManager.isDefaultSMSPopupResult) {
			    		try {
			    			UTBRSUtil.LogI("BackupDownloadTask 메세지 복원 시작 전 기본 SMS 팝업 응답 대기중  isDefaultSMSPopupResult : "+UTDeviceInfoProcessManager.isDefaultSMSPopupResult);
							Thread.sleep(1000);
			    		} catch (InterruptedException e) {
							e.printStackTrace();
						}
			    	}

			    }

			    UTDeviceInfoProcessManager.isDefaultSMSPopupShow = false;
			    UTDeviceInfoProcessManager.isDefaultSMSPopupResult = false;
			    UTDeviceInfoProcessManager.isRestoreingMsg = true;
                afterDefaultSmsApp = UTUtils.getDafaultSmsApp(mContext);
                Log.d("","메세지 복원 시작 / 기본 SMS App 변경 후 : "+afterDefaultSmsApp);
			    // Re-reads the default after the prompt. If the user did not switch, the task
			    // reports "-2", clears isRestoreingMsg, posts a cancel notification and returns
			    // without touching sLock.
			    if(afterDefaultSmsApp.equals(mContext.getPackageName())) {
			        UTBRSUtil.LogI("BackupDownloadTask 기본 SMS 앱 유박스툴즈 복원 진행");
			    }else{
			    	UTBRSUtil.LogI("BackupDownloadTask 기본 SMS 앱 유박스툴즈가 아니기 때문에 복원 취소");
			    	mListener.onComplete(dPath, fileName, "-2", null);
			    	UTDeviceInfoProcessManager.isRestoreingMsg = false;
			    	// Empty-action intent limited to the package set on the next line; it becomes
			    	// the notification's target.
			    	Intent toIntent = new Intent("");
			    	toIntent.setPackage("lg.uplusbox");
			    	UTUtils.setNotificationString(mContext, "U+Box", "<메시지> 복원이 취소되었습니다.", "<메시지> 복원이 취소되었습니다.", toIntent);
			    	return "-1";
			    }

			}
			synchronized (sLock) {
				// Cancel check under the lock; it also clears the isRestoreingMsg flag that a
				// message restore set above.
				if (isWork == UTDataTransferServerManager.NETWORK_STATUS_IDLE) {
					mListener.onComplete(dPath, fileName, "-2", null);
					UTDeviceInfoProcessManager.isRestoreingMsg = false;
					return dPath;
				}

				// file download
				String savePath = args[4];

				uri = getBackupDownloadUri(addr, args[1], args[2], args[3], args[7], args[8], args[9]);
				isWork = NETWORK_STATUS_WORK;
				// Clears UTNetworkManager's cancel flag so a cancel left over from an earlier
				// transfer does not abort this download.
				UTNetworkManager.setUpDwonCancel(false);
				resultXML = UTNetworkManager.downloadFileFromHttpPostAPI(dPath, uri, 30000, mListener, savePath, fileName);
				UTBRSUtil.LogNetwork("[BackupDownloadTask][uri:" + uri + "]");
				UTBRSUtil.LogNetwork("[BackupDownloadTask][result:" + resultXML + "]");

				// Result mapping: "-2", "-3" and "-4" are kept; XML becomes its ERROR_CODE, or
				// "-1" if it cannot be parsed; null becomes "0", so a null reply from the download
				// helper counts as success.
				if ("-2".equals(resultXML) || "-3".equals(resultXML) || "-4".equals(resultXML)) {
					// cancel, connection fail or socket timeout: keep the code
				} else if (resultXML != null) {
					UTXMLParser parser = new UTXMLParser();
					UTXMLParser.XMLDataSet info = parser.parse(resultXML);

					if (info != null) {
						resultXML = info.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
					} else {
						resultXML = "-1";
					}
				} else {
					resultXML = NETWORK_ERROR_SUCCESS;
				}
			}

			// As with upload, the listener runs on the worker thread.
			isWork = NETWORK_STATUS_IDLE;
			mListener.onComplete(dPath, fileName, resultXML, null);

			return resultXML;
		}
	}

	/**
	 * Replaces the stored support list with the server's rows; the listener receives "0" when rows
	 * were stored and "-1" otherwise.
	 */
	private class SupportListTask extends AsyncTask<String, Void, String> {
		private UTDataTransferServerInterface mListener = null;

		public SupportListTask(UTDataTransferServerInterface listener) {
			super();
			mListener = listener;
		}

		@Override
		protected String doInBackground(String... arg0) {
			URI uri = null;
			String resultXML = null;
			resultXML = "";
			synchronized (sLock) {
				uri = getSupportUri();
				resultXML = UTNetworkManager.getStringFromHttpGet(uri, 30000, XML_ERROR_FORMAT);
				UBLog.d("", "[SupportListTask][uri:" + uri + "]");
				UBLog.d("", "[SupportListTask][result:" + resultXML + "]");

				UTXMLParser parser = new UTXMLParser();
				UTXMLParser.XMLDataSet info = parser.parse(resultXML);
				// The list stays empty when the reply cannot be parsed or its code is not "0", and
				// an empty list leads to "-1" below.
				ArrayList<UTXMLParser.XMLDataSet> list = new ArrayList<UTXMLParser.XMLDataSet>();
				int it = 0;
				if (info != null) {
					// a missing error code counts as success
					UTXMLParser.XMLDataSet codeDataSet = info.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE);
					if (codeDataSet == null) {
						resultXML = NETWORK_ERROR_SUCCESS;
					} else {
						resultXML = codeDataSet.getTagValue();
					}

					if (resultXML.equals(NETWORK_ERROR_SUCCESS)) {
						info.getXMLDataListFromTagName(list, "ROW");
					}
				}

				int size = list.size();
				// The stored list is cleared only when at least one ROW arrived, so a failed fetch
				// leaves the previous list intact.
				if (size > 0) {
					UTBackupSettingManager setting = UTBackupSettingManager.getInstance(mContext);
					setting.removeSupportList();

					for (it = 0; it < size; ++it) {
						UTXMLParser.XMLDataSet dataset = list.get(it);

						// One SupportInfo per ROW, keyed by its MODEL value.
						UTBackupSettingManager.SupportInfo info2 = setting.addSupportInfo(dataset.getXMLDataSetFromTagName("MODEL").getTagValue());

						for (int i = 0; i < BACKUP_SUPPORT_LIST.length; ++i) {
							String strValue = dataset.getXMLDataSetFromTagName(BACKUP_SUPPORT_LIST[i]).getTagValue();

							if (strValue != null) {
								// "1" means supported and any other number means unsupported; a
								// non-numeric value throws NumberFormatException. Example: APP=1
								// and MSG=0 give ("app","app",true) and ("data","message",false).
								boolean support = Integer.parseInt(strValue) == 1 ? true : false;
								String name = "data";
								String packageName = "contact";
								if (BACKUP_SUPPORT_LIST[i].equals("APP")) {
									name = "app";
									packageName = "app";
								}
								else if (BACKUP_SUPPORT_LIST[i].equals("ADDR")) {
									packageName = "contact";
								}
								else if (BACKUP_SUPPORT_LIST[i].equals("HISTORY")) {
									packageName = "call";
								}
								else if (BACKUP_SUPPORT_LIST[i].equals("MSG")) {
									packageName = "message";
								}
								else if (BACKUP_SUPPORT_LIST[i].equals("CALENDAR")) {
									packageName = "calendar";
								}

								info2.addSupportDataInfo(name, packageName, support);
							}
						}
					}

				} else {
					// error case;
					resultXML = "-1";
				}
			}

			// Path and name are null because this request belongs to no file.
			mListener.onComplete(null, null, resultXML, null);
			return resultXML;
		}
	}

	/**
	 * Fetches total and available storage and caches both, plus the derived used space, in
	 * UTBackupSettingManager.
	 */
	private class UBoxStorageUsageTask extends AsyncTask<String, Void, String> {
		private UTDataTransferServerInterface mListener = null;

		public UBoxStorageUsageTask(UTDataTransferServerInterface listener) {
			super();
			mListener = listener;
		}

		@Override
		protected String doInBackground(String... arg0) {

			String resultXml = "";
			resultXml = "-1";

			UBMiContents miContents = UBMiContents.getInstance(mContext);
			// Uses fixed request arguments; the task's own arguments are not read.
			UBMNetworkResp networkResp = miContents.getUserMeInfosUsage(2, null, "PASS", UBMiHost.API_AUTH_ID, "TOTAL");

			if (networkResp != null && networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMiUserMeInfosUsageDataSet usageInfo = (UBMiUserMeInfosUsageDataSet) networkResp.getDataSet();
				if (usageInfo != null && usageInfo.getCode() == UBMiHost.RES_SUCCESS) {
					UTBackupSettingManager setting = UTBackupSettingManager.getInstance(mContext);
					setting.setUplusBoxSpace(usageInfo.getTotal());
					setting.setUplusBoxAvailable(usageInfo.getAvailable());
					// Used space is total minus available, both read back from settings; total 100
					// with available 30 stores 70.
					setting.setUplusBoxUseSpace(setting.getUplusBoxSpace() - setting.getUplusBoxAvailable());
					// "10000" marks success here; any failed response or non-success code leaves
					// "-1", and the listener gets "" as its fourth argument.
					resultXml = "10000";
				}
			}
			mListener.onComplete(null, null, resultXml, "");
			return resultXml;
		}

	}
}
