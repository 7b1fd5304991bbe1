/*
 * Runs device-data backup and restore jobs keyed by the uri strings BRS_CONTACT, BRS_CALENDAR,
 * BRS_CALL_HISTORY and BRS_MESSAGE, queuing them in an insertion-ordered map and starting the next
 * waiting one from isMoreStandBy. A backup job exports data through the backup/restore manager,
 * encrypts it in the export's meta callback, and on success hands the encrypted file to the
 * transfer manager for upload. A restore job first downloads through the transfer manager, then
 * decrypts the file and imports it. Every progress and result event goes to one external listener,
 * and transfer failures leave a copy of the job in a retry map that retry() consumes. stop()
 * reports all uris as finished and empties every map.
 */
package lg.uplusbox.UBoxTools.backup.data.process;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSParser;
import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataBackupListener;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataRestoreListener;
import lg.uplusbox.UBoxTools.BRService.Meta.UTMetaDataWithCryptoInfo;
import lg.uplusbox.UBoxTools.BRService.UTBackupRestoreManager;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferInfo;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferInterface;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferManager;
import lg.uplusbox.Utils.UBLog;

public class UTDeviceInfoProcessManager {

	/**
	 * Polled by the message-restore completion callback, which sleeps in one-second steps until
	 * another component sets it true; that callback resets it to false both before and after the
	 * wait.
	 */
	public static Boolean isDefaultSMSPopupResult = false;//기본 SMS 팝업  결과 
	/**
	 * Set true when a message download succeeds in restore mode, and set false when that download
	 * fails or after the message import finishes.
	 */
	public static Boolean isRestoreingMsg = false;											// 메세지 복원 여부 
	public static String ACTION_DEFUALT_SMS_POPUP = "lg.uplusbox.UBoxTools.default.sms.popup";//기본 SMS 팝업 수신용 액션 
	/**
	 * Package handed to changeDefualtSmsApp after a message restore; when it is null at the second
	 * check, it is replaced with a fixed package before the switch.
	 */
	public static String beforeDefaultSmsApp ="";//기본 SMS APP 
	/**
	 * True only while the message-restore completion callback is waiting for the popup result.
	 */
	public static Boolean isDefaultSMSPopupShow  = false;	
	/*
	 * 작업별 상태 정의.
	 */
	public static final int Data_Status_Not_Data_Stanby			= 0;
	/**
	 * Standby marks a queued entry that isMoreStandBy may start; Not_Data_Stanby (0, above) marks
	 * a restore entry with nothing to download, which the scan sends straight to the import step.
	 */
	public static final int Data_Status_Standby					= 1;
	public static final int Data_Status_Working					= 2;
	public static final int Data_Status_Complete				= 3;
	public static final int Data_Status_Cancel					= 4;
	public static final int Data_Status_Fail					= 5;
	public static final int Data_Status_Already_Exist			= 6;
	
	/* for regular backup */
	public static final int Data_Status_Regular_Backup_Fail 				= 7;
	/**
	 * Have_Not_Data is also stored on a job when an export or import reports that there was no
	 * data; the other regular-backup values select notification texts in sendNotification.
	 */
	public static final int Data_Status_Have_Not_Data 						= 8;
	public static final int Data_Status_Regular_Backup_Fail_Server_Size = 9;
	public static final int Data_Status_Regular_Backup_Fail_Call 			= 10;
	public static final int Data_Status_Regular_Backup_Complete			= 11;
	public static final int Data_Status_Regular_Backup_Fail_Deivce_Size	= 12;
	public static final int Data_Status_Regular_Backup_Fail_Login_Status	= 13;	
	
	/*
	 * 전송 관련 상태 정의
	 */
	public static final int Data_Status_Transfer_Standby				= 101;	
	/**
	 * Transfer states overwrite a job's work state once its file is handed to the transfer
	 * manager; mDataTransferListener maps result 0 to Complete, -2 to Cancel, -3 to Connect_Fail,
	 * -5 to Wifi_Connect_Fail and any other value to Fail.
	 */
	public static final int Data_Status_Transfer_Sending				= 102;
	public static final int Data_Status_Transfer_Complete				= 103;
	public static final int Data_Status_Transfer_Cancel					= 104;
	public static final int Data_Status_Transfer_Connect_Fail			= 105;
	public static final int Data_Status_Transfer_Fail					= 106;
	public static final int Data_Status_Transfer_Wifi_Connect_Fail		= 107;
	
	/*
	 * 전체 작업 관련 상태 정의
	 */
	public static final int Data_Status_All_Complete					= 200;
	
	/*
	 * 전송 모드 정의
	 */
	private static final int MODE_BACKUP							= 1;
	/**
	 * The same values are stored on each job and in mMode, and they double as the noti_type
	 * argument of sendNotification. mMode follows the most recent start call and decides how
	 * transfer completions are handled, while each job's own mode decides how isMoreStandBy starts
	 * it.
	 */
	private static final int MODE_RESTORE							= 2;
	private static final int MODE_REGULAR_BACKUP					= 3;
	

	
	// kb
	private static final long SizeKB								= 1024;
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes.
	 */
	private static final long BACKUP_MINIMUM_SIZE					= (100 * 1024 * 1024);
	
	/**
	 * Per-item size estimates in bytes; getDataBackupSize multiplies them by the item count, so
	 * for example each contact counts as 10 * 1024 = 10,240 bytes.
	 */
	private static final long ContactDefaultSize					= 10*1024;
	private static final long CalendarDefaultSize					= 5*1024;
	private static final long CallHistoryDefaultSize				= 2*1024;
	private static final long MessageDefaultSize					= 5*1024;
	

	/**
	 * Created lazily by getInstance and cleared by destroy only when no work is tracked.
	 */
	private static UTDeviceInfoProcessManager instance = null;
	private Context mContext = null;
	//ACITIVITY 유무 
	private boolean isActivityVisible = false;
	
	/**
	 * destroy() can null this, so the public query methods rebuild it on demand before use.
	 */
	private UTBackupRestoreManager mBRManager = null;
	/**
	 * Its listener is mDataTransferListener, registered in the constructor.
	 */
	private UTDataTransferManager mDataTransferManager = null;
	private UTBackupSettingManager mSettingManager = null;
	/**
	 * Static, but the constructor replaces it with a new empty map each time an instance is built;
	 * entries are matched by transfer primary key in mRegularDataTransferListener.
	 */
	private static LinkedHashMap<String, DeviceBackupRestoreInformation> mRegularWork;
	
	/**
	 * Single listener; every send helper does nothing while it is null.
	 */
	private UTDeviceInfoProcessInterface mExternalInterface = null;
	/**
	 * Keyed by uri. Insertion order decides which Standby entry starts next, and entries stay here
	 * after finishing until a completion path clears the whole map.
	 */
	private LinkedHashMap<String, DeviceBackupRestoreInformation> mTraceWork = null;
	/**
	 * Uris cancelled before they started; they are appended to the list passed to onAllComplete,
	 * and each start method removes its uri again.
	 */
	private ArrayList<String> mCancelList = null;
	/**
	 * Snapshots of jobs whose transfer or network check failed, keyed by uri; retry() only acts on
	 * uris found here.
	 */
	private LinkedHashMap<String, DeviceBackupRestoreInformation> mRetryData = null;
	
	private int mMode = 0;
	/**
	 * Static lock held only inside cancel() and isMoreStandBy(); the other methods change
	 * mTraceWork without taking it.
	 */
	private static Object TraceWorkListMutex = new Object();
	/**
	 * Set true when isMoreStandBy skips the message entry because no activity is visible;
	 * backGroundRestoreMessge, when true, lets the next scan process the message entry once and is
	 * then reset.
	 */
	public boolean isNeedRestoreMessge = false;
	public boolean backGroundRestoreMessge = false;	

	/**
	 * Looks up the finished transfer's key among the primary keys in mRegularWork, removes the
	 * match, and posts a regular-backup notification: any nonzero state counts as failure.
	 */
	private UTDataTransferInterface mRegularDataTransferListener = new UTDataTransferInterface() {
		@Override
		public void onProgress(String key, String uri, int progress) {
			UTBRSUtil.LogD("[mRegularDataTransferListener][onProgress][key:" + key + "]");
		}
		
		@Override
		public boolean onComplete(String key, String uri, int state) {
			UTBRSUtil.LogD("[mRegularDataTransferListener][onComplete][key:" + key + "]");
			
			if (mRegularWork.size() > 0) {
				// Leaving the loop right after remove keeps the keySet iteration from continuing
				// over a map it has just modified.
				for (String work_key : mRegularWork.keySet()) {
					if (key.equals(mRegularWork.get(work_key).getPrimaryKey())) {
						mRegularWork.remove(work_key);
						if (state != 0) {
							TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
							UTBRSUtil.LogD("mRegularDataTransferListener telephonyManager.getCallState() : " + telephonyManager.getCallState());
							// 통화 중에는 알림을 띄우지 않는다.
							if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
								sendNotification(MODE_BACKUP, Data_Status_Regular_Backup_Fail, getTitle(uri));
							}
						} else {
							sendNotification(MODE_BACKUP, Data_Status_Regular_Backup_Complete, getTitle(uri));
						}
						break;
					}
				}
			}
			
			return true;
		}
		
		@Override
		public void onAllComplete() {
		}
	};
	
	/**
	 * Main listener for tracked jobs. Callbacks carry the transfer primary key, not the uri, so
	 * isAvailableKey drops events for keys that are no longer tracked, for example after stop()
	 * has cleared the map.
	 */
	private UTDataTransferInterface mDataTransferListener = new UTDataTransferInterface() {
		@Override
		public void onProgress(String key, String uri, int progress) {
			UTBRSUtil.LogD("[mDataTransferListener][onProgress][key:" + key + "]");
			if (isAvailableKey(key) == true) {
				setState(key, Data_Status_Transfer_Sending);
				sendOnTransferProgress(uri, progress);
			}
		}
		
		@Override
		public boolean onComplete(String key, String uri, int state) {
			UTBRSUtil.LogD("[mDataTransferListener][onComplete][key:" + key + "]");
			UTBRSUtil.LogD("[mDataTransferListener][onComplete][state:" + state + "]");

			// Returned to the transfer manager; it is false only for the Wi-Fi failure result
			// (-5).
			boolean value = true;
			int result;
			
			if (isAvailableKey(key) == true) {
				
				// Example: state -3 sets Transfer_Connect_Fail, reports ERROR_CONNECTION_FAIL and
				// stores a retry snapshot under the uri.
				if (state == 0) {
					setState(key, Data_Status_Transfer_Complete);
					result = UTDeviceInfoProcessError.ERROR_SUCCESS;
				} else if (state == -2) {
					setState(key, Data_Status_Transfer_Cancel);
					result = UTDeviceInfoProcessError.ERROR_CANCEL;
				} else if (state == -3) {
					setState(key, Data_Status_Transfer_Connect_Fail);
					// The copy captures the failure state that retry() checks for, so later
					// changes to the tracked entry do not touch the snapshot.
					mRetryData.put(new String(uri), new DeviceBackupRestoreInformation(mTraceWork.get(uri)));
					result = UTDeviceInfoProcessError.ERROR_CONNECTION_FAIL;
				} else if (state == -5) {
					setState(key, Data_Status_Transfer_Wifi_Connect_Fail);
					mRetryData.put(new String(uri), new DeviceBackupRestoreInformation(mTraceWork.get(uri)));
					result = UTDeviceInfoProcessError.ERROR_WIFI_CONNECTION_FAIL;
					value = false;
				} else {
					setState(key, Data_Status_Transfer_Fail);
					mRetryData.put(new String(uri), new DeviceBackupRestoreInformation(mTraceWork.get(uri)));
					result = UTDeviceInfoProcessError.ERROR_FAIL;
				}
				
				sendOnTransferComplete(uri, result);

				// In restore mode a success moves on to decrypt and import, and a plain failure or
				// cancel ends the job and advances the queue. Connection failures do neither, so
				// the job stays tracked in its failure state for retry() or stop().
				if (mMode == MODE_RESTORE && result != UTDeviceInfoProcessError.ERROR_WIFI_CONNECTION_FAIL && result != UTDeviceInfoProcessError.ERROR_CONNECTION_FAIL) {
					if (result == UTDeviceInfoProcessError.ERROR_SUCCESS) {
						if(uri != null && uri.equals("BRS_MESSAGE")) {
							isRestoreingMsg = true;
						}
						startRestoreAboutUri(uri);		// 개별 데이터 복원 시작
					} else {
						if(uri != null && uri.equals("BRS_MESSAGE")) {
							isRestoreingMsg = false;
						}
						// isMoreStandBy starts the next waiting job; only when it finds none is
						// the full uri list reported and the state cleared.
						if (!isMoreStandBy()) {
							ArrayList<String> uriList = getUriList();
							sendOnAllComplete(uriList);
							mTraceWork.clear();
							mCancelList.clear();
						}
					}
				}			
			}

			return value;
		}
		
		@Override
		public void onAllComplete() {
			// Acts only in backup mode, where the queue advances after each upload; restore
			// completion is reported from the restore callbacks instead. When another job starts,
			// nothing is reported yet.
			if (mMode == MODE_BACKUP) {
				if (isMoreStandBy() == false) {// 1. 백업이 완료대었음
					ArrayList<String> uriList = getUriList();
					sendOnAllComplete(uriList);
					mTraceWork.clear();
					mCancelList.clear();										
				}
			}
		}
	};
	
	
	/**
	 * Builds the managers and empty maps and registers the transfer listener. isActivityVisible
	 * starts false, so a message restore waits until setActibityVisible(true) or the background
	 * flag lets it through.
	 */
	public UTDeviceInfoProcessManager(Context context) {
		UTBRSUtil.LogD("UTDeviceInfoProcessManager context : " +  context);
		mContext = context;
		mBRManager = new UTBackupRestoreManager(mContext);
		mSettingManager = UTBackupSettingManager.getInstance(mContext);
		mDataTransferManager = new UTDataTransferManager(mContext);
		mTraceWork = new LinkedHashMap<String, DeviceBackupRestoreInformation>();
		mRegularWork = new LinkedHashMap<String, DeviceBackupRestoreInformation>();
		mCancelList = new ArrayList<String>();
		isNeedRestoreMessge = false;
		backGroundRestoreMessge = false;
		mRetryData = new LinkedHashMap<String, DeviceBackupRestoreInformation>();
		mDataTransferManager.setListener(mDataTransferListener);
	}
	
	/**
	 * Lazy singleton: the context is used only on first creation, and later calls return the
	 * existing instance and ignore the argument.
	 */
	public static UTDeviceInfoProcessManager getInstance(Context context) {
		if (instance == null) {
			instance = new UTDeviceInfoProcessManager(context);
			
		}
		
		return instance;
	}
	
	

	
	
	/**
	 * Tears down only when neither map holds work; otherwise it leaves everything, including the
	 * singleton, in place. Exceptions are printed and swallowed.
	 */
	public void destroy() {
		UTBRSUtil.LogD("[UTDeviceInfoProcessManager][destroy]");
		
		try {
			if ((mTraceWork == null && mRegularWork == null) || (mTraceWork.size() == 0 && mRegularWork.size() == 0)) {
				if (mTraceWork != null) {
					UTBRSUtil.LogD("[UTDeviceInfoProcessManager][destroy][mTraceWork.size():" + mTraceWork.size() + "]");
				}
				
				if (mRegularWork != null) {
					UTBRSUtil.LogD("[UTDeviceInfoProcessManager][destroy][mRegularWork.size():" + mRegularWork.size() + "]");
				}
				
				if (mBRManager != null) {
					mBRManager.destroy();
				}
				
				if (mDataTransferManager != null) {
					mDataTransferManager.destroy();
				}
				
				mBRManager = null;
				// With instance cleared, the next getInstance builds a fresh manager with new
				// maps.
				instance = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setListener(UTDeviceInfoProcessInterface listener) {
		mExternalInterface = listener;
	}
	
	/**
	 * Rebuilds mBRManager if destroy() cleared it, so the account name reaches a live manager.
	 */
	public void setAccountName(String accountName) {
		if (mBRManager == null) mBRManager = new UTBackupRestoreManager(mContext);
		mBRManager.setAccountName(accountName);
	}
	
	public long getDataBackupCount(String uri) {
		if (mBRManager == null) mBRManager = new UTBackupRestoreManager(mContext);
		return mBRManager.getBackupCount(uri);
	}
	
	/**
	 * Estimated bytes are the per-item default times the backup count, for example 200 contacts
	 * give 10,240 * 200 = 2,048,000; any other uri gives 0.
	 */
	public long getDataBackupSize(String uri) {
		if (mBRManager == null) mBRManager = new UTBackupRestoreManager(mContext);
		
		if (uri.equals("BRS_CONTACT") == true) {
			return ContactDefaultSize * mBRManager.getBackupCount("BRS_CONTACT");
		} else if (uri.equals("BRS_CALENDAR") == true) {
			return CalendarDefaultSize * mBRManager.getBackupCount("BRS_CALENDAR");
		} else if (uri.equals("BRS_CALL_HISTORY") == true) {
			return CallHistoryDefaultSize * mBRManager.getBackupCount("BRS_CALL_HISTORY");
		} else if (uri.equals("BRS_MESSAGE") == true) {
			return MessageDefaultSize * mBRManager.getBackupCount("BRS_MESSAGE");
		} else {
			return 0;
		}

	}
	
	/**
	 * Sum of the four estimates, for example 200 contacts, 50 events, 1000 calls and 3000 messages
	 * give 2,048,000 + 256,000 + 2,048,000 + 15,360,000 = 19,712,000 bytes.
	 */
	public long getDataBackupTotalSize() {
		if (mBRManager == null) mBRManager = new UTBackupRestoreManager(mContext);
		
		return (ContactDefaultSize * mBRManager.getBackupCount("BRS_CONTACT")) + (CalendarDefaultSize * mBRManager.getBackupCount("BRS_CALENDAR")) + (CallHistoryDefaultSize * mBRManager.getBackupCount("BRS_CALL_HISTORY")) + (MessageDefaultSize * mBRManager.getBackupCount("BRS_MESSAGE"));
	}
	
	/**
	 * Display title used in notifications; an unknown uri yields null.
	 */
	public String getTitle(String uri) {
		String title = null;
		
		if (uri.equals("BRS_CONTACT") == true) {
			title = "주소록";
		} else if (uri.equals("BRS_CALL_HISTORY") == true) {
			title = "통화목록";
		} else if (uri.equals("BRS_CALENDAR") == true) {
			title = "캘린더";
		} else if (uri.equals("BRS_MESSAGE") == true) {
			title = "메시지";
		}
		
		return title;
	}
	
	public DeviceBackupRestoreInformation getDeviceInfo(String uri) {
		return mTraceWork.get(uri);
	}
	
	public LinkedHashMap<String, DeviceBackupRestoreInformation> getTraceWork() {
		return mTraceWork;
	}
	
	public LinkedHashMap<String, DeviceBackupRestoreInformation> getRegularWork() {
		return mRegularWork;
	}
	
	/**
	 * True while any entry is tracked, including finished entries that have not yet been cleared.
	 */
	public boolean isWorking() {
		return (mTraceWork.size() > 0);
	}
	
	/**
	 * An untracked uri returns Data_Status_Not_Data_Stanby (0), the same value as an empty restore
	 * entry.
	 */
	public int getState(String uri) {
		DeviceBackupRestoreInformation info = mTraceWork.get(uri);
		int currentState = Data_Status_Not_Data_Stanby;
		
		if (info != null) {
			currentState = info.getState();
		}
		
		return currentState;
	}
	
	
	/**
	 * The action depends on the entry's state. A waiting entry is removed at once, recorded in
	 * mCancelList and reported as cancelled. A Working entry is cancelled only when mMode is
	 * backup, and its result then arrives as BRS_USER_CANCEL in the export callback. A sending
	 * entry is cancelled by primary key, and that result arrives as transfer state -2. Other
	 * states are ignored.
	 */
	public void cancel(String uri) {
		UTBRSUtil.LogD("[cancel][" + mTraceWork.size() + "][" + mCancelList.size() + "]");
		UTBRSUtil.LogD("[cancel][TraceWorkListMutex is started");
		synchronized (TraceWorkListMutex) {
			UTBRSUtil.LogD("[cancel][TraceWorkListMutex is begined");
			DeviceBackupRestoreInformation info = mTraceWork.get(uri);
			
			if (info != null) {
				int currentState = info.getState();

				if (currentState == Data_Status_Standby || currentState == Data_Status_Not_Data_Stanby) {
					mCancelList.add(uri);
					mTraceWork.remove(uri);
					sendOnDataComplete(uri, UTDeviceInfoProcessError.ERROR_CANCEL);
				} else if (currentState == Data_Status_Working) {
					if (mMode == MODE_BACKUP) {
						mBRManager.cancelBackup(uri);
					}
				} else if(currentState== Data_Status_Transfer_Sending){
					String key = info.getPrimaryKey();
					mDataTransferManager.workCancel(key);
				}
			}

		}
		UTBRSUtil.LogD("[cancel][TraceWorkListMutex is ended");
	}
	
	/**
	 * Only a uri with a retry snapshot in one of the three transfer-failure states is retried. Its
	 * copy is re-queued as Standby and announced. The transfer restarts here only when the queue
	 * was empty or the failure was a connection failure; otherwise the entry waits for
	 * isMoreStandBy, which for a backup entry reruns the whole export.
	 */
	public void retry(String uri) {
		UTBRSUtil.LogD("[retry][" + mTraceWork.size() + "][" + mRetryData.size() + "]");
		DeviceBackupRestoreInformation old_info = mRetryData.get(uri);
		UTBRSUtil.LogD("[retry][info:" + old_info + "]");
		
		if (old_info != null) {
			if ( (old_info.getState() == Data_Status_Transfer_Fail) 
					|| (old_info.getState() == Data_Status_Transfer_Connect_Fail) 
					|| (old_info.getState() == Data_Status_Transfer_Wifi_Connect_Fail)){
			} else {
				return;
			}
			
			boolean startWork = false;
			
			if( (mTraceWork.size() == 0) ||
					(old_info.getState() == Data_Status_Transfer_Wifi_Connect_Fail) ||
					(old_info.getState() == Data_Status_Transfer_Connect_Fail))
				startWork = true;
			
			UTBRSUtil.LogD("[file deleted]");
			old_info.setState(Data_Status_Standby);
			mTraceWork.put(uri, new DeviceBackupRestoreInformation(old_info));
			sendOnStandBy(uri);
			
			if (startWork) {
				// With the file to resend gone, the snapshot is dropped and the queue scan is left
				// to start whichever Standby entry comes first.
				if(!UTBRSUtil.isExistFile(old_info.getFilePath())){
					mRetryData.remove(uri); 
					isMoreStandBy();
					return;
				}
				
				mRetryData.remove(uri); 
				mDataTransferManager.stop();
				
				// A backup retry uploads the existing encrypted file without re-exporting; a
				// restore retry marks the entry as sending first, as isMoreStandBy does before a
				// download.
				if (old_info.getMode() == MODE_BACKUP) {
					DeviceBackupRestoreInformation info = mTraceWork.get(uri);
					mDataTransferManager.setTransferInfo(info);
					mDataTransferManager.startUpload();
				} else {
					DeviceBackupRestoreInformation info = mTraceWork.get(uri);
					info.setState(Data_Status_Transfer_Sending);
					mDataTransferManager.setTransferInfo(info);
					UTBRSUtil.LogD("[download start]");
					mDataTransferManager.startDownload();
				}
			}
		}
	}
	
	/**
	 * Every retry uri and every unfinished tracked uri is reported as a cancelled transfer, and
	 * then one onAllComplete lists retry, tracked and cancelled uris before everything is cleared.
	 * Retry uris are removed from mTraceWork in the first loop, so a uri held in both maps is
	 * reported once.
	 */
	public void stop() {
		ArrayList<String> uriList = new ArrayList<String>();
		for (String uri : mRetryData.keySet()) {
			UTBRSUtil.LogI("[stop][mRetryData][uri:" + uri + "]");
			int resultState = UTDeviceInfoProcessError.ERROR_CANCEL;
			mTraceWork.remove(uri);
			sendOnTransferComplete(uri, resultState);
			uriList.add(uri);
		}
		
		for (String uri : mTraceWork.keySet()) {
			UTBRSUtil.LogI("[stop][mTraceWork][uri:" + uri + "]");
			int resultState = UTDeviceInfoProcessError.ERROR_CANCEL;
			DeviceBackupRestoreInformation info = mTraceWork.get(uri);
			UTBRSUtil.LogI("[stop][mTraceWork][info.getState():" + info.getState() + "]");
			// Finished entries are not re-reported as cancelled, but they still appear in the
			// final list.
			if (info.getState() != Data_Status_Transfer_Complete && info.getState() != Data_Status_Complete) {
				info.setState(Data_Status_Cancel);
				sendOnTransferComplete(uri, resultState);
			}
			
			uriList.add(uri);
		}
		
		for (int i = 0; i < mCancelList.size(); i++) {
			uriList.add(mCancelList.get(i));
		}
		
		sendOnAllComplete(uriList);

				
		mRetryData.clear();
		// Callbacks run before the maps are cleared; once the map is empty, late transfer events
		// fail isAvailableKey and are ignored.
		mDataTransferManager.stop();
		mTraceWork.clear();
		mCancelList.clear();
	}
	
	/**
	 * Discards only the retry snapshot; a tracked entry for the uri is left as it is.
	 */
	public void stop(String uri) {
		mRetryData.remove(uri);
	}
	
	/**
	 * Queues a restore entry with no download details in Not_Data_Stanby, so the scan goes
	 * straight to the import step. A uri that is already tracked is ignored. When the queue was
	 * empty the scan runs before onStandBy is sent, so the listener may see the import start
	 * first.
	 */
	public void sendHaveNotData(String uri, int type) {
		mMode = MODE_RESTORE;
		mCancelList.remove(uri);
		UTBRSUtil.LogD("[sendHaveNotData][uri:" + uri + "][" + mTraceWork.size() + "]");
		
		boolean isStart = (mTraceWork.size() == 0) ? true : false;
		
		if (mTraceWork.get(uri) == null) {
			DeviceBackupRestoreInformation info = new DeviceBackupRestoreInformation(uri, mMode);
			info.setState(Data_Status_Not_Data_Stanby);
			mTraceWork.put(uri, info);
		
			
			if (isStart) {
				isMoreStandBy();
			}
			sendOnStandBy(uri);

		}
	}
	
	
	/**
	 * Returns Data_Status_Fail for a null uri, Data_Status_Already_Exist when the uri is already
	 * tracked (nothing changes), and otherwise Data_Status_Standby. Stale cancel and retry records
	 * for the uri are dropped first. With an empty queue the job starts at once and no onStandBy
	 * is sent; otherwise only onStandBy is sent.
	 */
	public int startBackup(String uri) {
		UTBRSUtil.LogD("[startBackup][uri:" + uri + "][" + mTraceWork.size() + "]");
		if (uri == null)
			return Data_Status_Fail;
		mMode = MODE_BACKUP;
		mCancelList.remove(uri);
		mRetryData.remove(uri); 
		
		boolean isStart = (mTraceWork.size() == 0) ? true : false;
		int result = Data_Status_Standby;
		
		if (mTraceWork.get(uri) != null) {
			result = Data_Status_Already_Exist;
		} else {
			DeviceBackupRestoreInformation info = new DeviceBackupRestoreInformation(uri, mMode);
			info.setState(Data_Status_Standby);
			UTBRSUtil.LogD("startBackup  uri: " + uri);
			UTBRSUtil.LogD("startBackup  info.setState(Data_Status_Standby)");
			mTraceWork.put(uri, info);
			if (isStart) {
				isMoreStandBy();
			} else {
				sendOnStandBy(uri);
			}
		}
		return result;
	}
	

	
	/**
	 * Same return codes as startBackup. It records the server ids, size, count and delete flag,
	 * and sets the local download path to the root path plus the file name taken from filePath.
	 * Unlike startBackup it keeps any retry snapshot, and it sends onStandBy before the scan
	 * starts a job.
	 */
	public int startRestore(String uri, String fileId, String upddId, String filePath, String fileSize, String fileCount, boolean isDeleted) {
		if (uri == null)
			return Data_Status_Fail;
		
		mMode = MODE_RESTORE;
		
		UTBRSUtil.LogD("[startRestore][uri:" + uri + "][" + mTraceWork.size() + "]");
		UTBRSUtil.LogD("[startRestore][fileId:" + fileId + "]");
		UTBRSUtil.LogD("[startRestore][upddId:" + upddId + "]");
		UTBRSUtil.LogD("[startRestore][filePath:" + filePath + "]");
		UTBRSUtil.LogD("[startRestore][fileSize:" + fileSize + "]");
		UTBRSUtil.LogD("[startRestore][fileCount:" + fileCount + "]");
		UTBRSUtil.LogD("[startRestore][isDeleted:" + isDeleted + "]");
		String path = UTBRSUtil.getRootPath(mContext)+"/"+UTUtils.getFileNamei(filePath);
		UTBRSUtil.LogD("[downloadRestoreFile][new][filePath:" + path + "]");
		
		mCancelList.remove(uri);
		boolean isStart = (mTraceWork.size() == 0) ? true : false;
		
		int result = Data_Status_Standby;
				
		if (mTraceWork.get(uri) != null) {
			result = Data_Status_Already_Exist;
		} else {
			DeviceBackupRestoreInformation info = new DeviceBackupRestoreInformation(uri, mMode);
			info.setDeleted(isDeleted);
			info.setDataTransferInfo(fileId, upddId, path, fileSize, fileCount);
			info.setState(Data_Status_Standby);
			mTraceWork.put(uri, info);
			sendOnStandBy(uri);
			
			if (isStart) {
				isMoreStandBy();
			}
		}
		return result;
	}
	
	/**
	 * Every send helper forwards to mExternalInterface only when one is set.
	 */
	private void sendOnStandBy(String uri) {
		if (mExternalInterface != null) {
			mExternalInterface.onStandBy(uri);
		}
	}
	
	private void sendOnDataProgress(String key, int progress, int totalCount) {
		if (mExternalInterface != null) {
			mExternalInterface.onDataProgress(key, progress, totalCount);
		}
	}
	private void sendOnDataDeleteProgress(String key, int progress, int totalCount) {
		if (mExternalInterface != null) {
			mExternalInterface.onDataDeleteProgress(key, progress, totalCount);
		}
	}
	
	private void sendOnDataComplete(String uri, int result) {
		if (mExternalInterface != null) {
			mExternalInterface.onDataComplete(uri, result);
		}
	}
	
	private void sendOnAllComplete(ArrayList<String> uriList) {
		if (mExternalInterface != null) {
			mExternalInterface.onAllComplete(uriList);
		}
	}

	private void sendOnTransferProgress(String uri, int progress) {
		if (mExternalInterface != null) {
			mExternalInterface.onTransferProgress(uri, progress);
		}
	}
	
	private void sendOnTransferComplete(String uri, int result) {
		if (mExternalInterface != null) {
			mExternalInterface.onTransferComplete(uri, result);
		}
	}
	
	/**
	 * Tracked uris come first in insertion order, then cancelled uris; because each start method
	 * removes its uri from mCancelList, a uri normally appears once.
	 */
	private ArrayList<String> getUriList() {
		ArrayList<String> uriList = new ArrayList<String>();
		UTBRSUtil.LogI("[getUriList][mTraceWork.size:" + mTraceWork.size() + "]");
		for (String uri : mTraceWork.keySet()) {
			uriList.add(uri);
		}
		UTBRSUtil.LogI("[getUriList][mCancelList.size:" + mCancelList.size() + "]");
		for (int i = 0; i < mCancelList.size(); i++) {
			uriList.add(mCancelList.get(i));
		}
		UTBRSUtil.LogI("[getUriList][ret.size:" + uriList.size() + "]");
		return uriList;
	}
	
	
	/**
	 * Finds the first tracked entry whose primary key matches and updates it; an unknown key
	 * changes nothing.
	 */
	private void setState(String key, int state){
		for(String uri : mTraceWork.keySet()){
			DeviceBackupRestoreInformation info = mTraceWork.get(uri);
			if (key.equals(info.getPrimaryKey())) {
				info.setState(state);
				break;
			}
		}
	}
	
	
	/**
	 * True when any tracked entry carries this transfer primary key.
	 */
	private boolean isAvailableKey(String key){
		boolean ret = false;
		for(String uri : mTraceWork.keySet()){
			if(key.equals(mTraceWork.get(uri).getPrimaryKey())){
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Posts a fixed notification chosen by mode and state, with the title from getTitle spliced
	 * into most texts. Any mode and state pair without a case posts nothing, and restore mode only
	 * handles Data_Status_Working.
	 */
	public void sendNotification(int noti_type, int state, String title) {
		switch (noti_type) {
			case MODE_BACKUP:
				switch (state) {
					case Data_Status_Working:
						{
							UTUtils.setNotificationString(mContext, "CloudKeeper", "<" + title + "> \ubc31\uc5c5\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", "<" + title + "> \ubc31\uc5c5\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", 0);
						}
						break;
					case Data_Status_Regular_Backup_Fail_Server_Size:
						{
							UTUtils.setNotificationString(mContext, "CloudKeeper", "\ud074\ub77c\uc6b0\ub4dc \uc6a9\ub7c9\uc774 \ubd80\uc871\ud558\uc5ec " + title + " \uc815\uae30\ubc31\uc5c5\uc774 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.", "\ud074\ub77c\uc6b0\ub4dc \uc6a9\ub7c9\uc774 \ubd80\uc871\ud558\uc5ec " + title + " \uc815\uae30\ubc31\uc5c5\uc774 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4", 0);
						}
						break;
					case Data_Status_Regular_Backup_Fail_Call:
						{
							UTUtils.setNotificationString(mContext, "CloudKeeper", "\uc804\ud654 \uc218\uc2e0(\ubc1c\uc2e0)\uc73c\ub85c " + title + " \uc815\uae30\ubc31\uc5c5\uc774 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.", "\uc804\ud654 \uc218\uc2e0(\ubc1c\uc2e0)\uc73c\ub85c " + title + " \uc815\uae30\ubc31\uc5c5\uc774 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4", 0);
						}
						break;
					case Data_Status_Regular_Backup_Complete:
						{
							UTUtils.setNotificationString(mContext, "CloudKeeper", "<" + title + "> \uc815\uae30\ubc31\uc5c5\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", "<" + title + "> \uc815\uae30\ubc31\uc5c5\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", 0);
						}
						break;
					case Data_Status_Regular_Backup_Fail_Deivce_Size:
						{
							UTUtils.setNotificationString(mContext, "CloudKeeper", "\ubc31\uc5c5\uc744 \uc704\ud55c \ub0b4\ubd80 \ud3f0 \ub0b4 \uc800\uc7a5\uac00\ub2a5 \uc6a9\ub7c9\uc774 \ubd80\uc871\ud569\ub2c8\ub2e4. \uc815\uae30\ubc31\uc5c5\uc774 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.", "\ubc31\uc5c5\uc744 \uc704\ud55c \ub0b4\ubd80 \ud3f0 \ub0b4 \uc800\uc7a5\uac00\ub2a5 \uc6a9\ub7c9\uc774 \ubd80\uc871\ud569\ub2c8\ub2e4.  \uc815\uae30\ubc31\uc5c5\uc774 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4", 0);
						}
						break;
					case Data_Status_Regular_Backup_Fail_Login_Status:
						{
							UTUtils.setNotificationString(mContext, "CloudKeeper", "\ub85c\uadf8\uc778 \uc815\ubcf4\uac00 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc544  <" + title + "> \uc815\uae30\ubc31\uc5c5\uc774 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.", "CloudKeeper \ub85c\uadf8\uc778\uc744 \ud574\uc8fc\uc138\uc694", 0);
						}
						break;
					default:
						break;
				}
				break;
			case MODE_RESTORE:
				switch (state) {
					case Data_Status_Working:
						{
							UTUtils.setNotificationString(mContext, "CloudKeeper", "<" + title + "> \ubcf5\uc6d0\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", "<" + title + "> \ubcf5\uc6d0\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", 1);
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Scans tracked entries under the lock in insertion order. The message entry is skipped unless
	 * the background flag is set (and then consumed) or an activity is visible. The first Standby
	 * entry is announced and started, and the scan stops. A Not_Data_Stanby entry sets the result
	 * true, and a restore entry of that kind starts its import and stops the scan. Entries in any
	 * other state are passed over, so the method returns false once nothing is waiting.
	 */
	private boolean isMoreStandBy() {
		UTBRSUtil.LogD("[isMoreStandBy][TraceWorkListMutex is started");
		boolean ret = false;
		synchronized (TraceWorkListMutex) {
			UTBRSUtil.LogD("[isMoreStandBy][TraceWorkListMutex is begined");
			for (String uri : mTraceWork.keySet()) {
				
				UTBRSUtil.LogD("isMoreStandBy key : "+uri);
				DeviceBackupRestoreInformation info = mTraceWork.get(uri);
				UTBRSUtil.LogD("isMoreStandBy info.getState() : "+info.getState());
				// 메세지 작업은 백그라운드 복원 요청이 있거나 화면이 보일 때만 시작하고, 그렇지 않으면 건너뛰고 복원 필요 플래그를 세운다.
				if(backGroundRestoreMessge && uri.equals("BRS_MESSAGE")){
					backGroundRestoreMessge = false;
				}else if(!isActivityVisible && uri.equals("BRS_MESSAGE")){
					UBLog.d("", "Message continue");
					this.isNeedRestoreMessge=true;
					continue;
				}

				if (info.getState() == Data_Status_Standby) {
					// The notification uses the entry's own mode, not mMode, and is posted before
					// the work starts.
					sendNotification(info.getMode(), Data_Status_Working, getTitle(uri));
					
					if (info.getMode() == MODE_BACKUP) {
						startBackupAboutUri(uri);//check connection
					} else if (info.getMode() == MODE_RESTORE) {
						info.setState(Data_Status_Transfer_Sending);
						mDataTransferManager.setTransferInfo(info);
						mDataTransferManager.startDownload();
					}
					
					ret = true;
					break;
				} else if (info.getState() == Data_Status_Not_Data_Stanby) {
					ret = true;
					if (info.getMode() == MODE_RESTORE) {
						startRestoreAboutUri(uri);		// 개별 데이터 복원 시작
						break;
					}
				}
			}
			
		}
		UTBRSUtil.LogD("[isMoreStandBy][TraceWorkListMutex is ended");
		return ret;
	}

	/**
	 * Marks the entry Working, decrypts the downloaded file through the backup/restore manager,
	 * deletes the encrypted download, and then imports asynchronously with the entry's delete
	 * flag. Results arrive in the listener below.
	 */
	private void startRestoreAboutUri(String uri) {
		UTBRSUtil.LogD("[startRestoreAboutUri][" + uri + "]");
		DeviceBackupRestoreInformation info = mTraceWork.get(uri);
		
		info.setState(Data_Status_Working);
		boolean isDelete = info.getDeleted();
		if (uri != null) {
			String downPath = info.getFilePath();
			String filePath = null;

			if (downPath != null) {
				// The encrypted download is removed right after decryptAes returns, and only the
				// path it returns is passed to the import.
				filePath = mBRManager.decryptAes(downPath);
				
				UTBRSUtil.removeFile(downPath);
			}
			
			mBRManager.dataRestoreAsync(uri, filePath, isDelete, new UTonBRSDataRestoreListener() {
				@Override
				public void onProgress(String uri, long progress, long totalCount) {
					sendOnDataProgress(uri, (int)progress, (int)totalCount);
				}
				
				@Override
				public void onComplete(String uri, int ret) {
					UTBRSUtil.LogD("[startRestoreAboutUri][onComplete][" + uri + "][" + ret + "]");
					DeviceBackupRestoreInformation info = mTraceWork.get(uri);
					
					// Success and no-data set a final state on the entry; any other BRS code
					// reaches the listener unchanged, and the entry keeps its Working state.
					switch (ret) {
						case UTBRSError.BRS_SUCCESS:
							{
								if (info != null) info.setState(Data_Status_Complete);
								sendOnDataComplete(uri, UTDeviceInfoProcessError.ERROR_SUCCESS);
							}
							break;
						case UTBRSError.BRS_HAVE_NOT_DATA:
							if (info != null) info.setState(Data_Status_Have_Not_Data);
							sendOnDataComplete(uri, UTDeviceInfoProcessError.ERROR_HAVE_NOT_DATA);
							break;
						default:
							sendOnDataComplete(uri, ret);
							break;
					}
					
					// After a message import, if this app is the default SMS app it hands the
					// default back to beforeDefaultSmsApp and blocks this callback thread until
					// the popup result arrives. It then checks again and, if this app is still the
					// default, switches once more.
					if(uri.equals("BRS_MESSAGE")) {
						
						String dafaultSmsApp = UTUtils.getDafaultSmsApp(mContext);
						Log.d("", "메세지 복원 완료 / 기본 SMS App 변경 전 : "+dafaultSmsApp);
						isDefaultSMSPopupResult = false;// 기본 SMS 팝업 설정 시작 
						if(uri.equals("BRS_MESSAGE")) {
							if(dafaultSmsApp.equals(mContext.getPackageName())){
								UTBRSUtil.LogI("startRestoreAboutUri BRS_MESSAGE");
									isDefaultSMSPopupShow = true;
									Log.e("", "################################# 니가 날리냐?");

										UTUtils.changeDefualtSmsApp(mContext,beforeDefaultSmsApp);
										// 기본 SMS 팝업 응답이 올 때까지 1초 간격으로 대기
										while(!isDefaultSMSPopupResult){
											try {
												UTBRSUtil.LogI("startRestoreAboutUri 메세지 복원 완료 후 기본 SMS 팝업 응답 대기중"+"  isDefaultSMSPopupResult : "+isDefaultSMSPopupResult);
												Thread.sleep(1000);
											} catch (InterruptedException e1) {
												e1.printStackTrace();
											}
											
										}
									}
									
									isDefaultSMSPopupShow = false;
									isDefaultSMSPopupResult = false;//기본 SMS 팝업 설정 종료 

									isRestoreingMsg = false;											// 메세지 복원 완료 
									dafaultSmsApp = UTUtils.getDafaultSmsApp(mContext);
									Log.d("", "메세지 복원 완료 / 기본 SMS App 변경 후 : "+dafaultSmsApp);
									if(dafaultSmsApp.equals(mContext.getPackageName())){

										if(beforeDefaultSmsApp==null){
											//default sms 세팅값 없을 경우  묻지도 따지지도 기본 메세지 seting
											beforeDefaultSmsApp ="com.android.mms";
										}
										
										UTUtils.changeDefualtSmsApp(mContext,beforeDefaultSmsApp);
									}
							}
					}
					
					

					
					// Advances the queue after every restore result, success or not, while the
					// entry is still tracked.
					if (info != null && !isMoreStandBy()) {
						ArrayList<String> uriList = getUriList();
						sendOnAllComplete(uriList);
						mTraceWork.clear();
						mCancelList.clear();
					}
				}

				@Override
				public void onProgressForFileDelete(String uri,
						long progress, long totalCount) {
					sendOnDataDeleteProgress(uri, (int)progress, (int)totalCount);
				}
			});
		}
	}
	

	/**
	 * Checks the network before exporting. When isNetworkConnected is false and no network is
	 * reported, or only Wi-Fi is reported, the job fails as Connect_Fail; with mobile but no Wi-Fi
	 * it fails as Wifi_Connect_Fail. Either way a retry snapshot is stored and the queue is not
	 * advanced, so the entry stays tracked until retry() or stop().
	 */
	private void startBackupAboutUri(String uri) {
		UBLog.i("", "########### isNetworkConnected : " + UTBRSUtil.isNetworkConnected(mContext));
		UBLog.i("", "########### checkNetworkWiFi : " + UTUtils.checkNetworkWiFi(mContext));
		UBLog.i("", "########### checkNetworkMobile : " + UTUtils.checkNetworkMobile(mContext));
		
		if(! UTBRSUtil.isNetworkConnected((mContext))) {
			if(UTUtils.checkNetworkWiFi(mContext)||UTUtils.checkNetworkMobile(mContext)) {
				if(!UTUtils.checkNetworkWiFi(mContext)) {
					DeviceBackupRestoreInformation info = mTraceWork.get(uri);
					info.setState(Data_Status_Transfer_Wifi_Connect_Fail);
					mRetryData.put(new String(uri), new DeviceBackupRestoreInformation(info));
					sendOnTransferComplete(uri, UTDeviceInfoProcessError.ERROR_WIFI_CONNECTION_FAIL);
				}else {
					
					DeviceBackupRestoreInformation info = mTraceWork.get(uri);
					info.setState(Data_Status_Transfer_Connect_Fail);
					mRetryData.put(new String(uri), new DeviceBackupRestoreInformation(info));
					sendOnTransferComplete(uri, UTDeviceInfoProcessError.ERROR_CONNECTION_FAIL);
				}
				return;
			}else {
				// 네트워크에 연결할 수 없는 경우 백업 실패 
				DeviceBackupRestoreInformation info = mTraceWork.get(uri);
				info.setState(Data_Status_Transfer_Connect_Fail);
				mRetryData.put(new String(uri), new DeviceBackupRestoreInformation(info));
				sendOnTransferComplete(uri, UTDeviceInfoProcessError.ERROR_CONNECTION_FAIL);
				return;
			}
		}
		
		UTBRSUtil.LogD("[startBackupAboutUri][uri:" + uri + "]");
		DeviceBackupRestoreInformation info = mTraceWork.get(uri);
		String backupUri = null;
		
		// The entry vanished before its export began, so it is reported as cancelled and the queue
		// moves on.
		if(info == null) {
			UTBRSUtil.LogD("[jdoe startBackupAboutUri] [DeviceBackupRestoreInformation info is null]");
			sendOnDataComplete(uri, UTDeviceInfoProcessError.ERROR_CANCEL);
			UTBRSUtil.LogD("[startBackupAboutUri] [sendOnDataComplete(uri, UTDeviceInfoProcessError.ERROR_CANCEL)]");
			// standby 작업도 존재하다면
			if (!isMoreStandBy()) {
				UTBRSUtil.LogD("[startBackupAboutUri] [isMoreStandBy() is false]");
				ArrayList<String> uriList = getUriList();
				sendOnAllComplete(uriList);
				UTBRSUtil.LogD("[startBackupAboutUri] [sendOnAllComplete(uriList)]");
				mTraceWork.clear();
				mCancelList.clear();
			} else {
				UTBRSUtil.LogD("[startBackupAboutUri] [isMoreStandBy() is true]");
			}
			return;
		}else {
			backupUri = info.getUri();
		}
		
		mBRManager.getBackupCount(backupUri);
		
		// A fresh crypto meta is registered for this uri before the export; onAppendToMeta later
		// fills in the encrypted file fields that onComplete reads.
		UTMetaDataWithCryptoInfo meta = new UTMetaDataWithCryptoInfo();
		mBRManager.setMetaData(backupUri, meta);
		
		// Set before the async export so that cancel() sends the request to cancelBackup.
		info.setState(Data_Status_Working);
		mBRManager.dataBackupAsync(backupUri, true, new UTonBRSDataBackupListener() {
			@Override
			public void onProgress(String uri, long progress, long totalCount) {
				sendOnDataProgress(uri, (int)progress, (int)totalCount);
			}
			
			@Override
			public void onComplete(String uri, int result, UTBRSMetaDataInterface meta) {
				UTBRSUtil.LogI("[startBackupAboutUri] onComplete [uri:" + uri + "][ret:" + result + "]");
				UTBRSUtil.LogI("[startBackupAboutUri] onComplete [mTraceWork.size:" + mTraceWork.size() + "]");
				DeviceBackupRestoreInformation info = mTraceWork.get(uri);
				int ret = 0;
				
				if (info == null) {
					result = UTBRSError.BRS_UN_KNOWN_ERROR;
				}
				
				// A missing entry forces BRS_UN_KNOWN_ERROR, which takes the default branch and is
				// passed through as the raw code. On success the model name is read into time and
				// the backup date into title, these are stored as model name and date, and the
				// encrypted file path, size and count become the upload source.
				switch (result) {
					case UTBRSError.BRS_SUCCESS:
						{
							info.setState(Data_Status_Complete);
							String filePath = (String)meta.get("brsMetaCryptoFileName");
							String filesize = (String)meta.get("brsMetaCryptoFileSize");
							String totalCount = (String)meta.get("brsMetaTotalCount");
							String time = (String)meta.get("brsMetaModelName");
							String title = (String)meta.get("brsMetaBackupDate");
							info.setModelName(time);
							info.setDate(title);
							info.setDataTransferInfo(filePath, filesize, totalCount);
							mDataTransferManager.setTransferInfo(info);
							mDataTransferManager.startUpload();
							ret = UTDeviceInfoProcessError.ERROR_SUCCESS;
						}
						break;
					case UTBRSError.BRS_FILE_CREATE_FAIL:
						UTBRSUtil.LogD("startBackupAboutUri onComplete UTBRSError.BRS_FILE_CREATE_FAIL uri : " + uri);
						info.setState(Data_Status_Cancel);
						ret = UTDeviceInfoProcessError.ERROR_CANCEL;
						break;
					case UTBRSError.BRS_HAVE_NOT_DATA:
						info.setState(Data_Status_Have_Not_Data);
						ret = UTDeviceInfoProcessError.ERROR_HAVE_NOT_DATA;
						break;
					// Deletes both the plain export (with its journal) and the encrypted file
					// named in the meta.
					case UTBRSError.BRS_USER_CANCEL:
						info.setState(Data_Status_Cancel);
						{
							ContentValues values = meta.getMetaData();
							
							if (values != null) {
								String path = values.getAsString("brsMetaFilePath");
								
								UTBRSUtil.LogI("[startBackupAboutUri][uri:" + uri + "][path:" + path + "]");
								UTBRSUtil.removeFileWithJournal(path);
								UTBRSUtil.removeFile(values.getAsString("brsMetaCryptoFileName"));
							} else {
								UTBRSUtil.LogD("[jdoe startBackupAboutUri] [meta.getMetaData() is null]");
							}
						}
						
						ret = UTDeviceInfoProcessError.ERROR_CANCEL;
						break;
					default:
						ret = result;
						break;
				}
				
				sendOnDataComplete(uri, ret);
				
				// Only a failure or cancel advances the queue here; after a success the queue
				// advances from the transfer listener once the upload ends.
				if (ret != UTDeviceInfoProcessError.ERROR_SUCCESS && !isMoreStandBy()) {
					ArrayList<String> uriList = getUriList();
					sendOnAllComplete(uriList);
					mTraceWork.clear();
					mCancelList.clear();
				}
			}

			// Encrypts the plain export and records the encrypted name and size both in the
			// in-memory meta and in the package's meta section through UTBRSParser. It then
			// deletes the plain file, so only the encrypted copy remains for upload.
			@Override
			public void onAppendToMeta(String uri,
					UTBRSDatabaseManager manager, UTBRSMetaDataInterface meta) {
				
				UTBRSUtil.LogI("startBackupAboutUri onAppendToMeta uri : " + uri);
				ContentValues values = meta.getMetaData();
				String filePath = values.getAsString("brsMetaFilePath");
				String encFileName = mBRManager.encryptAes(filePath);
				String encFileSize = UTBRSUtil.getFileSize(encFileName);
				values.put("brsMetaCryptoFileName", encFileName);
				values.put("brsMetaCryptoFileSize", encFileSize);
				
				ContentValues cryptoValue = new ContentValues();
				cryptoValue.put("brsMetaCryptoFileName", encFileName);
				cryptoValue.put("brsMetaCryptoFileSize", encFileSize);
				
				UTBRSParser.dataPackage(manager, "meta", cryptoValue);
				UTBRSUtil.removeFile(filePath);
			}
		});
	}

	/**
	 * Only gates message entries in later scans of isMoreStandBy; it does not itself start a
	 * message job that was skipped earlier.
	 */
	public void setActibityVisible(boolean _isActivityVisible) {
		this.isActivityVisible = _isActivityVisible;
	}
	
	/**
	 * Transfer info extended with the job's state, mode, delete flag, model name and backup date.
	 * A new entry starts in Data_Status_Standby.
	 */
	public class DeviceBackupRestoreInformation extends UTDataTransferInfo {
		private int mCurrentState = Data_Status_Standby;
		private int mMode = 0;
		private boolean mIsDeleted = false;	
		private String mModelName = null;
		private String mDate = null;
		
		/**
		 * The mode is fixed at construction, because there is no setter.
		 */
		public DeviceBackupRestoreInformation(String uri, int mode) {
			super(uri);
			mMode = mode;
			
		}
		
		/**
		 * Copies every field, including the transfer details, so retry snapshots and re-queued
		 * entries never share an object with mTraceWork.
		 */
		public DeviceBackupRestoreInformation(DeviceBackupRestoreInformation src) {
			super(src.getUri(), src.getFileId(), src.getUpddId(), src.getFilePath(), src.getFileSize(), src.getFileCount());
			this.mCurrentState = src.getState();
			this.mModelName = src.getModelName();
			this.mDate = src.getDate();
			this.mIsDeleted = src.getDeleted();
			this.mMode = src.getMode();
		}
		
		public int getMode() {
			return mMode;
		}
				
		public void setDeleted(boolean isDeleted) {
			mIsDeleted = isDeleted;
		}
		
		public boolean getDeleted() {
			return mIsDeleted;
		}
		
		public void setState(int state) {
			mCurrentState = state;
		}
		
		public int getState() {
			return mCurrentState;
		}
		
		public void setModelName(String model) {
			this.mModelName = model;
		}
		
		public String getModelName() {
			return mModelName;
		}
		
		public void setDate(String date) {
			this.mDate = date;
		}
		
		public String getDate() {
			return mDate;
		}

	}
	
}
