/*
 * Binds an activity to an external event service app, asks it for events of one type, picks one,
 * checks its downloaded file and hands it to EmotioGUILoader for display. Each outcome is reported
 * to the activity and sent back to the service as a statistics record. The flow is asynchronous:
 * loadEvent stores the event type and binds, then onServiceConnected stores the binder and runs
 * getEventInfos, which picks an event and calls loadEventView. mEventInfo, mBinder and mEventType
 * are shared across these steps; unBindEmotionGUIService and unLoadEmotionGUI clear the event, so
 * later statistics calls send nothing.
 */
package com.priralio.emotionguitestapp.emotionhelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.priralio.emotiongui.service.aidl.EventInfo;
import com.priralio.emotiongui.service.aidl.IEmotionGUIService;
import com.priralio.emotiongui.service.aidl.IntegratedStatisticsLogInfo;
import com.priralio.emotionguitestapp.emotionhelper.emotioguiloader.EmotioGUILoader;
import com.priralio.emotionguitestapp.emotionhelper.listener.OnIntegratedStatisticsLogListener;
import com.priralio.emotionguitestapp.emotionhelper.listener.OnLoadEventListener;
import com.priralio.emotionguitestapp.emotionhelper.util.FileUtil;
import com.priralio.emotionguitestapp.emotionhelper.util.SBApplicationInfo;
import com.priralio.emotionguitestapp.emotionhelper.util.SBDate;
import com.priralio.emotionguitestapp.emotionhelper.util.SBDebugLog;

import java.util.List;
import java.util.Random;

/**
 * EmotionHelper.java
 *
 *
 *
 */
public class EmotionHelper implements OnIntegratedStatisticsLogListener {

	public static final String TAG = "EmotionHelper";

	// splash
	public static final String TYPE_SPLASH = "TYPE_SPLASH";
	// main
	public static final String TYPE_MAIN = "TYPE_MAIN";

	// 이모션 GUI 서비스 앱 패키지명
	private static final String EMOTION_GUI_SERVICE_APP_PACKAGE_NAME = "com.priralio.emotiongui";
	// 이모션 GUI 서비스 액션명
	private static final String EMOTION_GUI_SERVICE_ACTION_NAME = "com.priralio.emotiongui.service";

	// context gloval instance
	private Context mContext = null;
	// activity gloval instance
	private Activity mActivity = null;
	// load emotion gui client
	private EmotioGUILoader loader = null;
	// aidl interface
	private IEmotionGUIService mBinder = null;
	// EventInfo
	private EventInfo mEventInfo = new EventInfo();
	// listener event
	private OnLoadEventListener mLoadEventListener = null;
	// eventtype
	private String mEventType = null;

	/**
	 * The listener is set only when the activity implements OnLoadEventListener; otherwise results
	 * are dropped. The application context serves install and version lookups, while the activity
	 * itself is kept for binding, since unbindService must go through the context that bound.
	 */
	public EmotionHelper(Activity _activity) {
		this.mActivity = _activity;
		this.mContext = this.mActivity.getApplicationContext();
		if (mActivity instanceof OnLoadEventListener) {
			mLoadEventListener = (OnLoadEventListener) mActivity;
		}
		initLoader();
	}

	/**
	 * loader init
	 */
	private void initLoader() {
		if (loader == null) {
			loader = new EmotioGUILoader(mActivity, this);
		}
	}

	/**
	 * 이모션 GUI 서비스 앱 설치 확인
	 *
	 * @return
	 */
	public boolean checkEmotionGUIServiceApp() {
		if (SBApplicationInfo.installAppCheck(mContext, EMOTION_GUI_SERVICE_APP_PACKAGE_NAME)) {
			return true;
		}
		return false;
	}

	/**
	 * 이모션 GUI 서비스 바인드
	 */
	public void bindEmotionGUIService() {
		// Unbinding first tears down any loaded event and any earlier connection, so repeated
		// calls do not stack connections. It also leaves mBinder null.
		unBindEmotionGUIService();
		if (mBinder == null && checkEmotionGUIServiceApp()) {
			Intent serviceIntent = new Intent().setAction(EMOTION_GUI_SERVICE_ACTION_NAME).setPackage(EMOTION_GUI_SERVICE_APP_PACKAGE_NAME);
			// BIND_AUTO_CREATE starts the service if needed. The result arrives later in
			// mConnection, not here.
			mActivity.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * 이모션 GUI 서비스 바인드 해제
	 */
	public void unBindEmotionGUIService() {
		unLoadEmotionGUI();
		if (mBinder != null) {
			// mBinder doubles as the is-bound flag, so it is cleared right after unbinding.
			mActivity.unbindService(mConnection);
			mBinder = null;
		}
	}

	/**
	 * 이모션 GUI 서비스 이벤트정보목록구하기
	 */
	private void getEventInfos() {
		try {
			// Runs from the connection callback with mEventType from the last loadEvent. If the
			// service returns null, list.size() throws inside getEventInfo, the generic catch
			// absorbs it, and the listener gets no result.
			mEventInfo = getEventInfo(mBinder.getEventInfos(mActivity.getPackageName(), mEventType));
			if (mEventInfo != null) {
				loadEventView(); // 이벤트를 다운로드 받았을 경우~~
			} else {
				// An empty list leads here; the install check tells a missing service app apart
				// from an app that simply has no event.
				if(!checkEmotionGUIServiceApp()) {
					installEmotionGUIServiceApp();
					if (mLoadEventListener != null) {
						mLoadEventListener.OnLoadEventResult("30000201");
					}
				} else {
					// 이벤트가 없을 경우~~
					if (mLoadEventListener != null) {
						mLoadEventListener.OnLoadEventResult("30000101");
					}
					sendIntegratedStatisticsLog("", "30000101", false);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception pe) {
			pe.printStackTrace();
		}
	}

	/**
	 * 이벤트 정보 가져오기
	 *
	 * @param list
	 * @return
	 */
	private EventInfo getEventInfo(List<EventInfo> list) {
		EventInfo eventInfo = null;
		// Example: three events give nextInt(3), an index from 0 to 2. A single event is taken
		// directly at index 0, and an empty list returns null.
		if (list.size() > 0) {
			int rand = 0;
			if (list.size() == 1) {
				rand = 0;
			} else {
				Random generator = new Random(System.currentTimeMillis());
				rand = generator.nextInt(list.size());
			}
			eventInfo = list.get(rand);
		}
		return eventInfo;
	}

	/**
	 * 서비스 연결 콜백
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName className) {
			// Only logs; mBinder keeps the old binder until unBindEmotionGUIService runs.
			SBDebugLog.d(TAG, "서비스 죽음");
		}

		public void onServiceConnected(ComponentName className, IBinder boundService) {
			mBinder = IEmotionGUIService.Stub.asInterface(boundService);
			getEventInfos();
		}
	};

	/**
	 * load temotion gui
	 */
	public void loadEvent(String eventType) {
		// Stored before binding because getEventInfos reads it later from the connection callback.
		mEventType = eventType;
		if (checkEmotionGUIServiceApp()) {
			bindEmotionGUIService();
		} else {
			installEmotionGUIServiceApp();
			mEventInfo = null;
			mEventType = null;
			if (mLoadEventListener != null) {
				mLoadEventListener.OnLoadEventResult("30000201");
			}
		}
	}

	/**
	 * 이모션 GUI 서비스 앱 설치하기
	 */
	private void installEmotionGUIServiceApp() {
		// TODO 이모션 GUI 서비스 앱 설치하기~~~
	}

	/**
	 * 다운로드 받은 모션 GUI 화면 그리기
	 */
	private void loadEventView() {
		// Recreates the loader if needed. The checks then run in order: event id present, file
		// exists, CRC and length match, event not already loaded, then load. Each failure sets its
		// own result code.
		initLoader();
		String resultCode;
		// EventID가 없는 경우
		if (TextUtils.isEmpty(mEventInfo.getmEventId())) {
			// 이벤트가 없을때~~
			sendIntegratedStatisticsLog("", "30000101", false);
			resultCode = "30000101";
		} else {
			// event file check
			if (loader.isFileExists(mEventInfo.getmDownloadPath())) {
				// event file check length, crc
				if (!checkEventFile()) {
					// 이벤트 파일 로드 에러~~
					sendIntegratedStatisticsLog("", "30000104", false);
					resultCode = "30000104";
				} else {
					// 이벤트가 이미 로드 되어 있을 경우는 종료
					if (loader.getEventLoaded()) {
						// Returns without calling the listener or logging, so an event already
						// shown yields no result callback.
						return;
					}
					// 이벤트 로드
					boolean isLoad = loader.loadView(mEventInfo);
					if (isLoad) {
						resultCode = "22000000";
						// Success is the only case logged with isStartNEnd true, which fills the
						// start time instead of the end time.
						sendIntegratedStatisticsLog( "", "", true);
					}else {
						// load error
						sendIntegratedStatisticsLog("", "30000105", false);
						resultCode = "30000105";
					}
				}
			} else {
				/* 이벤트를 다운로드 받았으나 파일이 없을 경우 */
				sendIntegratedStatisticsLog("", "30000103", false);
				resultCode = "30000103";
			}
		}
		if (mLoadEventListener != null) {
			mLoadEventListener.OnLoadEventResult(resultCode);
		}
	}

	/**
	 * UnLoad을 처리함
	 */
	public void unLoadEmotionGUI() {
		if(loader != null) {
			loader.unLoadEvent();
			mEventInfo = null;
		}
	}

	/**
	 * load event check
	 */
	public boolean isLoaded() {
		return loader != null ? loader.getEventLoaded() : false;
	}

	/**
	 * 이벤트 리소스파일 체크
	 *
	 * @return
	 */
	private boolean checkEventFile() {
		// The CRC is checked first, and the length only if the CRC matches; both are compared with
		// the values the service sent in the EventInfo.
		return (FileUtil.isCheckFileCRC(mEventInfo.getmDownloadPath(), mEventInfo.getmCrc())
				&& FileUtil.isCheckFileLength(mEventInfo.getmDownloadPath(), mEventInfo.getmFileLength()));
	}

	@Override
	public void OnIntegratedStatisticsLog(String pActionType, String pResultCode, boolean isStartNEnd) {
		sendIntegratedStatisticsLog(pActionType, pResultCode, isStartNEnd);
	}

	/**
	 * 통합 통계 로깅 처리
	 *
	 * @param actionType
	 * @param resultCode
	 * @param isStartNEnd
	 */
	private void sendIntegratedStatisticsLog( final String actionType, final String resultCode, final boolean isStartNEnd) {
		// Nothing is sent when no event is selected, for example after unLoadEmotionGUI.
		if(mEventInfo == null) {
			return;
		}
		String startTime = "", endTime = "";
		// Exactly one of the two times is set, and the other stays "". The pattern
		// yyyyMMddHHmmssSSS gives 17 digits, down to milliseconds.
		if (isStartNEnd) {
			startTime = SBDate.getToday2String("yyyyMMddHHmmssSSS");
		} else {
			endTime = SBDate.getToday2String("yyyyMMddHHmmssSSS");
		}
		IntegratedStatisticsLogInfo integratedStatisticsLogInfo = new IntegratedStatisticsLogInfo(mEventInfo.getmEventId()
				, mEventInfo.getmEventName()
				, mActivity.getPackageName()
				, SBApplicationInfo.getAppVersionName(mContext)
				, startTime, endTime
				, actionType
				, resultCode
				, mEventInfo.getmEventType() );
		try {
			// Remote failures are printed and swallowed, so logging never interrupts the load
			// flow.
			mBinder.sendIntegratedStatisticsLog(integratedStatisticsLogInfo);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception pe) {
			pe.printStackTrace();
		}
	}
}
