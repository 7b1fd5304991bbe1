/*
 * Drives the same display flow as EmotionHelper without any service binding. The caller supplies
 * an event type, a local file path and a class name, and loadEvent builds an EventInfo from them
 * with a fixed test id before running loadEventView. The loader shows the event, and results go to
 * the activity when it implements OnLoadEventListener. Statistics calls arrive from the loader and
 * from loadEventView, but sendIntegratedStatisticsLog has an empty body, so nothing is logged.
 */
package com.priralio.emotionguitestapp.emotionhelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.priralio.emotiongui.service.aidl.EventInfo;
import com.priralio.emotiongui.service.aidl.IEmotionGUIService;
import com.priralio.emotionguitestapp.emotionhelper.emotioguiloader.EmotioGUILoader;
import com.priralio.emotionguitestapp.emotionhelper.listener.OnIntegratedStatisticsLogListener;
import com.priralio.emotionguitestapp.emotionhelper.listener.OnLoadEventListener;
import com.priralio.emotionguitestapp.emotionhelper.util.FileUtil;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * TestEmotionHelper.java
 *
 * 	Emotion GUI 테스트용 HELPER Class
 *
 */
public class TestEmotionHelper implements OnIntegratedStatisticsLogListener {

	public static final String TAG = "TestEmotionHelper";
	public static final String TYPE_SPLASH = "TYPE_SPLASH";
	public static final String TYPE_MAIN = "TYPE_MAIN";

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
	 * The loader is created right away, with this object as its statistics listener.
	 */
	public TestEmotionHelper(Activity _activity) {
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
	 * 이벤트 정보 가져오기
	 *
	 * @param list
	 * @return
	 */
	private EventInfo getEventInfo(List<EventInfo> list) {
		EventInfo eventInfo = null;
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
	 * load temotion gui
	 */
	public void loadEvent(String pEvetType, String pEventPath, String pEventClassName) {
		// A fresh EventInfo replaces any previous one, so a call after unLoadEmotionGUI works
		// again.
		mEventInfo = new EventInfo();
		// A non-empty id is needed to get past the first check in loadEventView.
		mEventInfo.setmEventId("99999999");
		mEventInfo.setmClassName(pEventClassName);
		mEventInfo.setmDownloadPath(pEventPath);
		mEventInfo.setmEventName("테스트 이벤트");
		mEventInfo.setmEventType(pEvetType);

		// Length and CRC are taken from the same file now, so checkEventFile later compares the
		// file against its own values. A missing file gives length 0 from File.length and fails
		// the existence check first.
		File f = new File (pEventPath);
		mEventInfo.setmFileLength(f.length());
		mEventInfo.setmCrc(FileUtil.getCRC32Value(pEventPath));

		if (mEventInfo != null) {
			loadEventView(); // 이벤트를 다운로드 받았을 경우~~
		}
	}

	/**
	 * 다운로드 받은 모션 GUI 화면 그리기
	 */
	private void loadEventView() {
		// Same ordered checks as in EmotionHelper: id, file existence, CRC and length, already
		// loaded, then load. An event already loaded returns with no listener call.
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
						return;
					}
					// 이벤트 로드
					boolean isLoad = loader.loadView(mEventInfo);
					// The listener receives the code of whichever branch ran.
					if (isLoad) {
						resultCode = "22000000";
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
		// Clears mEventInfo only when a loader exists; loadEvent sets a new one anyway.
		if(loader != null) {
			loader.unLoadEvent();
			mEventInfo = null;
		}
	}

	/**
	 * load event check
	 */
	public boolean isLoaded() {
		// False when no loader exists; otherwise the loader's own loaded flag.
		return loader != null ? loader.getEventLoaded() : false;
	}

	/**
	 * 이벤트 리소스파일 체크
	 *
	 * @return
	 */
	private boolean checkEventFile() {
		return (FileUtil.isCheckFileCRC(mEventInfo.getmDownloadPath(), mEventInfo.getmCrc())
				&& FileUtil.isCheckFileLength(mEventInfo.getmDownloadPath(), mEventInfo.getmFileLength()));
	}

	private void installEmotionGUIServiceApp() {}

	@Override
	public void OnIntegratedStatisticsLog(String pActionType, String pResultCode, boolean isStartNEnd) {
		sendIntegratedStatisticsLog(pActionType, pResultCode, isStartNEnd);
	}

	private void sendIntegratedStatisticsLog( final String actionType, final String resultCode, final boolean isStartNEnd) {}
}
