package lg.uplusbox.ContactDiary.common.autoupload;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lg.uplusbox.ContactDiary.common.CdEntryActivity;
import lg.uplusbox.ContactDiary.common.CdNotificationProgress;
import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.dataset.CdDiaryDataSet;
import lg.uplusbox.ContactDiary.diary.activity.CdCalendarTabActivity;
import lg.uplusbox.ContactDiary.diary.content.CdDiaryDbExtractor;
import lg.uplusbox.ContactDiary.diary.content.CdDiaryUploadData;
import lg.uplusbox.ContactDiary.diary.content.CdDiaryUploadDataCreateThread;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdHostApis;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBLogToFile;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkCtrl;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.permission.UBPermission;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads call, SMS and MMS records in that order. Each is a list of JSON array packets sent one
 * at a time. The next phase starts through the handler after the current list is empty.
 */
public class CdDiaryUploadService extends Service implements Handler.Callback {

	public static final int DIARY_DATA_EXTRACT_COMPLETE = 403;
	public static final int DIARY_PROGRESS_UPDATE = 404;
	public static final int DIARY_PROGRESS_COMPLETE = 405;
	public static final int DIARY_CALL_UPLOAD_COMPLETE = 406;
	public static final int DIARY_SMS_UPLOAD_COMPLETE = 407;

	/**
	 * Static, so CdAutoUploadReceiver can skip an alarm while a run is in progress. Set when
	 * extraction starts and cleared on completion or on a failed packet.
	 */
	public static boolean isUploadRunning = false;

	private int curCount;
	private int maxCount;
	private static final int UPLOAD_IDLE = -1;
	private static final int UPLOAD_CALL = 305;
	private static final int UPLOAD_SMS = 306;
	private static final int UPLOAD_MMS = 307;

	private int mUploadState = UPLOAD_IDLE;
	private ArrayList<JSONArray> mDataList = null;

	private UBMNetworkCtrl mNetworkCtrl;
	private CdDiaryUploadDataCreateThread mThread = null;
	private Handler mHandler = null;
	private boolean uploadDataExist = false;
	private boolean useNotification = false;	// 업로드 진행 알림 표시 여부
	private CdNotificationProgress mNotificationProgress;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UBLog.d("ksh", String.format("@@ Start Service)"));
		mNetworkCtrl = new UBMNetworkCtrl();

		// 컨텍스트 업로드 팝업에서 "동의완료"를 누른경우 기존 업로드되어있는 데이터가 있는지 확인하기 위해
		if (intent.getBooleanExtra("from_agree_popup", false)) {
			useNotification = true;
			requestEntryDiaryData();
		} else {
			if (intent.getBooleanExtra("from_setting", false)) {
				useNotification = true;
			} else {
				useNotification = false;
			}
			startUpload();
		}
		return START_NOT_STICKY;
	}

	private void startUpload() {
		// From M onward, the run stops before extraction if the SMS permission is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!UBPermission.isAcceptedSMSPermission(this)) {
				UBLog.e("", "SMS 퍼미션 동의 없음.");
				stopSelf();
				return;
			}
		}
		curCount = 0;
		// Progress scale is the candidate count, at least 100, plus 100. For example, 40 gives 200
		// and 250 gives 350.
		maxCount = CdDiaryDbExtractor.getTotalCandidate(this);
		if (maxCount < 100) {
			maxCount = 100;
		}
		maxCount += 100;

		mUploadState = UPLOAD_IDLE;
		uploadDataExist = false;
		mHandler = new Handler(this);
		mThread = new CdDiaryUploadDataCreateThread(this, mHandler);
		mThread.start(); // 메시지 데이터 추출 시작

		if (useNotification) {
			mNotificationProgress = new CdNotificationProgress(this,
					getString(R.string.cd_diary_upload_title),
					getString(R.string.cd_diary_uploading),
					102, getPendingIntent());
		}
		isUploadRunning = true;
	}

	private void requestEntryDiaryData() {
		mNetworkCtrl.add(CdContentThread.getInstance(this).entryDiary(mEntryDiaryListener, "2015-01-01", "2015-01-01", "2015-01"));
	}

	private UBMNetworkContentsListener mEntryDiaryListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);

			if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				CdDiaryDataSet dataSet = (CdDiaryDataSet) netDataSet.getDataSet();
				if (dataSet != null) {
					if (dataSet.getCode() == CdHost.RES_SUCCESS) {
						// A null last upload date means no earlier upload. Only then is auto
						// upload switched on, the alarm rescheduled and the upload started. Every
						// other result stops the service.
						if (dataSet.getEntryDiaryLastUploadDate() == null) {
							// 이전 업로드 기록없음.
							CdPref.setDiaryAutoUploadFlag(CdDiaryUploadService.this, true);
							CdAutoUploadReceiver.deleteAutoUplaodAlarm(CdDiaryUploadService.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
							CdAutoUploadReceiver.setAutoUplaodAlarm(CdDiaryUploadService.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
							startUpload();
						} else {
							stopSelf();
						}
					} else {
						stopSelf();
					}
				} else {
					stopSelf();
				}
			} else {
				stopSelf();
			}
		}
	};

	@Override
	public void onDestroy() {
		UBLog.d("ksh", String.format("@@ Stop Service)"));
		mNetworkCtrl.removeAll();
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// Extraction is done, so the call phase begins. An empty list jumps to the next phase.
			case DIARY_DATA_EXTRACT_COMPLETE :
				progressUpdate();

				mUploadState = UPLOAD_CALL;
				mDataList = mThread.getCallList();

				if((mDataList != null) && (mDataList.size() > 0)) {
					uploadNext();
				} else {
					sendMessage(DIARY_CALL_UPLOAD_COMPLETE);
				}
				break;

			case DIARY_PROGRESS_UPDATE :
				curCount++;
				setPorgress(curCount);
				break;

			case DIARY_PROGRESS_COMPLETE :
				// Completion sets progress to the maximum, whatever the count reached.
				curCount = maxCount;
				setPorgress(maxCount);
				// Success statistics are sent only if at least one packet was sent.
				if (uploadDataExist) {
					UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_UPLOAD_SUCESS);
					UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_UPLOAD_SUCESS_AUTO);
				}
				if (useNotification) {
					mNotificationProgress.updateNotification(getString(R.string.cd_diary_upload_title), getString(R.string.cd_diary_upload_done), getPendingIntent());
				}
				isUploadRunning = false;
				stopSelf();
				break;

			case DIARY_CALL_UPLOAD_COMPLETE :
				mUploadState = UPLOAD_SMS;
				mDataList = mThread.getSmsList();
				if((mDataList != null) && (mDataList.size() > 0)) {
					uploadNext();
				} else {
					sendMessage(DIARY_SMS_UPLOAD_COMPLETE);
				}
				break;

			case DIARY_SMS_UPLOAD_COMPLETE :
				mUploadState = UPLOAD_MMS;
				mDataList = mThread.getMmsList();
				if((mDataList != null) && (mDataList.size() > 0)) {
					uploadNext();
				} else {
					sendMessage(DIARY_PROGRESS_COMPLETE);
				}
				break;
		}
		return true;
	}

	/**
	 * Posted 200 ms later rather than handled inline, so a phase switch runs after the current
	 * callback returns.
	 */
	private void sendMessage(int msgId) {
		Message msg = Message.obtain();
		msg.what = msgId;
		mHandler.sendMessageDelayed(msg, 200);
	}

	private void progressUpdate() {
		Message msg = Message.obtain();
		msg.what = DIARY_PROGRESS_UPDATE;
		mHandler.sendMessageDelayed(msg, 200);
	}

	private void setPorgress(int value) {
		float percent = value * ((float) 100 / maxCount);
		if (curCount > maxCount) {
			curCount = maxCount;
		}
	}

	private void uploadNext() {

		uploadDataExist = true;

		// Each packet moves progress by 10: 9 here plus 1 from the delayed DIARY_PROGRESS_UPDATE.
		curCount += 9;	// 패킷전송이라 미리 업데이트 미리 해줌
		progressUpdate();
		if (mDataList != null && mDataList.size() > 0) {
			// Always sends the head of the list. It is removed only after a success response.
			mNetworkCtrl.add(CdContentThread.getInstance(this).callSmsI(mCallSmsiListener, mDataList.get(0)));
		}
	}

	private UBMNetworkContentsListener mCallSmsiListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);

			if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMNetworkDataSet dataSet = netDataSet.getDataSet();
				if (dataSet != null && dataSet.getCode() == CdHost.RES_SUCCESS) {
					writeUploadLogToFile(String.format("RESPONSE : %d\n", dataSet.getCode()), mDataList.get(0).toString());
					try {
						// The _id of the packet's last record is stored as the last uploaded id
						// for its type (1 call, 2 SMS, 3 MMS). A parse failure skips the store but
						// still moves on.
						JSONObject lastOne = (JSONObject) mDataList.get(0).get(mDataList.get(0).length() - 1);
						long _id = lastOne.getLong("_id");
						int type = lastOne.getInt(String.valueOf(CdHostApis.ReqParams.type));
						// 1: 통화, 2: SMS, 3: MMS
						if(type == CdDiaryUploadData.TYPE_CALL) {
							CdPref.setLastUploadedCallId(CdDiaryUploadService.this, _id);
						} else if (type == CdDiaryUploadData.TYPE_SMS) {
							CdPref.setLastUploadedSmsId(CdDiaryUploadService.this, _id);
						} else if (type == CdDiaryUploadData.TYPE_MMS) {
							CdPref.setLastUploadedMmsId(CdDiaryUploadService.this, _id);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mDataList.remove(0);
					if(mDataList.size() > 0) {
						uploadNext();
					} else {
						if (mUploadState == UPLOAD_CALL) {
							sendMessage(DIARY_CALL_UPLOAD_COMPLETE);
						} else if (mUploadState == UPLOAD_SMS) {
							sendMessage(DIARY_SMS_UPLOAD_COMPLETE);
						} else if (mUploadState == UPLOAD_MMS) {
							sendMessage(DIARY_PROGRESS_COMPLETE);
							// The enable broadcast is sent once, after the MMS phase, the last
							// phase, finishes.
							sendBroadcast(new Intent("INTENT_ACTION_DIARY_UPLOAD_ENABLE"));
						}
					}
				} else {
					// A failed packet ends the run. No further packets are sent, and the flag is
					// cleared so a new upload can start.
					if (dataSet != null) {
						writeUploadLogToFile(String.format("RESPONSE : %d\n", dataSet.getCode()), mDataList.get(0).toString());
					}
					if (useNotification) {
						mNotificationProgress.updateNotification(getString(R.string.cd_diary_upload_title), getString(R.string.cd_diary_upload_error), getPendingIntent());
					}
					sendBroadcast(new Intent("INTENT_ACTION_DIARY_UPLOAD_ENABLE"));
					isUploadRunning = false;
				}
			} else {
				writeUploadLogToFile("Network Error\n", mDataList.get(0).toString());
				if (useNotification) {
					mNotificationProgress.updateNotification(getString(R.string.cd_diary_upload_title), getString(R.string.cd_diary_upload_error), getPendingIntent());
				}
				sendBroadcast(new Intent("INTENT_ACTION_DIARY_UPLOAD_ENABLE"));
				isUploadRunning = false;
			}
		}
	};

	private PendingIntent getPendingIntent() {
		// 노티피케이션 터치시 동작 할 PendingIntent
		// 달력탭으로 이동
		Intent intent = new Intent(this, CdEntryActivity.class);
		intent.putExtra("where", CdCalendarTabActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 102 across notification
		// updates.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 102, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		return pendingIntent;
	}

	/**
	 * Writes only when HIDDEN_MENU_ENABLE == 1. The name has one-second resolution, and
	 * FileOutputStream truncates, so two writes in the same second keep only the last.
	 */
	private void writeUploadLogToFile(String response, String data) {
		if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1) {
			FileOutputStream fos = null;
			try {
				Date dt = new Date(System.currentTimeMillis());
				SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd_HHmmss", Locale.KOREA);
				UBUtils.mkDir(UBUtils.UPLUSBOX_TEMP_ROOT_PATH);
				UBUtils.mkDir(UBLogToFile.LOG_FILE_ROOT);
				File file = new File(UBLogToFile.LOG_FILE_ROOT + File.separator + sdf.format(dt) + "_callsmsi_auto.txt");

				if(file == null) {
					file.createNewFile();
				}

				fos = new FileOutputStream(file);
				fos.write(response.getBytes());
				fos.write(data.getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
