/*
 * Schedules the agent service's AlarmManager alarms and handles the broadcasts that they and the
 * login screens send. It covers a daily push window with repeating popups inside it, a daily
 * upgrade check, a common-notice alarm whose time comes from the phone number, a weekly
 * auto-update check and a weekly "news" file alarm. The service builds an AlarmNoti, then calls
 * init() to reset the static intervals and register the receiver, and destroy() to unregister it
 * and release the news upload DB manager. When the weekly news alarm fires, the receiver asks
 * mNewsUploadDBMgr for upload records. Its listener starts InsertItemAsyncTask, which writes news
 * rows through UploadDBApi and then posts a status-bar notification and a refresh broadcast. Every
 * alarm is a PendingIntent keyed by a request code plus an action, so a register and an unregister
 * call must use the same pair to act on the same alarm.
 */
package lg.uplusbox.agent.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import lg.uplusbox.MyMediaSort;
import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.AgentSharedPref;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.home.news.UBNewsFragment;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcAppVersionInfoSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.upgrade.UpgradeMgr;

public class AlarmNoti
{
	private String							LogPrefix					= "[" + getClass().getSimpleName() + "]";
	//
	private AgentService					mContext					= null;
	/**
	 * Used only by the receiver's login-check branch, which clears its iMory id and starts a new
	 * login attempt.
	 */
	private AutoUploadMgr					mAutoUploader				= null;
	/**
	 * Stays null until AlarmReceiver() creates and registers it. destroy() unregisters it and sets
	 * it back to null, so a second destroy(), or an init() after destroy(), behaves correctly.
	 */
	private BroadcastReceiver				mAlarmReceiver				= null;
	private static final int				INTERVAL_MINUTE				= 60 * 1000;

	/** PUSH 시작시간 */
	private static long					PUSH_START_TIME				= 36000000;
	/** PUSH 끝시간 */
	private static long					PUSH_END_TIME				= 68402000;
	/** PUSH 모든디바이스 반복 시간 */
	private static long					PUSH_ALL_REPEAT_TIME		= 86400000;
	/** PUSH 개별디바이스 반복시간 */
	private static long					PUSH_INDI_REPEAT_TIME		= 10800000;
	/** 업로드 서비스 시작시간 */
	private static long					UPLOAD_START_TIME			= 3600000;
	/** 업그레이드 검사 반복 시간 */
	private static long					UPGRADE_CHECK_TIME			= 86400000;
	/** 업로드 데이터 알림 기간 */
	public static long						NOTI_NEWUPLOAD_PERIOD_TIME	= 604800000;
	/** 로그인 검사 알림 주기 */
	private static long					NOTI_LOGIN_PERIDO_TIME		= 90 * 24 * 60 * 60 * 1000L;
	/**
	 * Like the other non-final timing fields above, this is static, so all instances share it, and
	 * init() writes it again. The values assigned in init() are therefore the ones in force at
	 * runtime. For UPLOAD_START_TIME, init() uses 20 * 60 * 1000 (20 minutes) instead of the
	 * initial 3600000.
	 */
	private static long					NOTI_LOGIN_POLLING_TIME		= 24 * 60 * 60 * 1000L;
	/** 로그인 체크(비로그인) 알람 시간 */
	public static long						AGENT_LOGTIN_TIME			= 24 * 60 * 60 * 1000L;
	/** Agent 자동업그레이드 체크 알림 */
	private static long					AGENT_AUTO_UPDATE_TIME		= 7 * 24 * 60 * 60 * 1000L;
	/** 에이전트 서비스 시작 */
	public static final int				AGENT_ALARM_SERVICE_START	= 50000;
	/** 에이전트 업로드 시작 */
	public static final int				AGENT_ALARM_UPLOAD_START	= 51000;
	/** 에이전트 푸시 서비스 START/END */
	public static final int				AGENT_ALARM_PUSH_START_END	= 52000;
	/** 에이전트 푸시 디바이스 알림 */
	public static final int				AGENT_ALARM_PUSH_ALL_POPUP	= 53000;
	/** 에이전트 푸시 개별디바이스 알림 */
	public static final int				AGENT_ALARM_PUSH_INDIVIDUAL_POPUP = 54000;
	/** 에이전트 업그레이드 알림 */
	public static final int				AGENT_ALARM_PUSH_APP_UPGRADE	= 55000;
	/** 에이전트 로그인 필요 알림*/
	public static final int				AGENT_ALARM_NOT_LOGIN			= 57000;
	/** 에이전트 회원가입 필요 알림*/
	public static final int				AGENT_ALARM_NOT_MEMBER			= 58000;
	/** 에이전트 로그인 체크 알림*/
	public static final int				AGENT_ALARM_LOGINCHECK			= 59000;
	/** 공통 일회성 : 로그인 세션이 변경된 경우, 체크 */
	public static final int				COMMON_LOGIN_SESSION_CHANGE		= 60000;
	/** Agent 자동업그레이드 체크 알림 */
	public static final int 				AGENT_ALARM_AUTO_UPDATE			= 61000; 
	/**
	 * Request code of the weekly news alarm. registerNewsFileAlarm and unRegisterNewsFileAlarm
	 * both pair it with the action "NEWS_INTENT_ACTION_FILE_ALARM", which is what lets the cancel
	 * find the registered alarm.
	 */
	public static final int				AGENT_ALARM_NEWS_FILE			= 62000;
	//
	private UploadDBMgr					mNewsUploadDBMgr				= null;
	/**
	 * Receives the results of the getUploadDBDataList request that the receiver makes when the
	 * weekly news alarm fires. Only the plain list callback does any work; the other two callbacks
	 * are left empty.
	 */
	private UploadDBMgr.OnResultListener	mNewsUploadDBListener			= new UploadDBMgr.OnResultListener(){
		@Override
		public void onUploadServerTimeResult(long nServerTime,boolean isDBInsert)
		{
		}
		
		@Override
		public void onUploadDBListResultWithPath(ArrayList<UploadDBDataSet> arrUploadList)
		{
		}
		
		@Override
		public void onUploadDBListResult(ArrayList<UploadDBDataSet> arrUploadList)
		{
			// If the user has logged out between the request and the result, the list is dropped
			// and no news rows are written.
			if (UBUtils.isUBoxLogin(mContext))
			{
				// The task copies the list in its constructor. executeOnExecutor on the thread
				// pool lets it run in parallel with other AsyncTasks instead of waiting on the
				// default serial executor.
				InsertItemAsyncTask asyncTask = new InsertItemAsyncTask(mContext, arrUploadList);
				asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	};
	
	private UBStorageDataManager			mDataManager					= null;
	/**
	 * Receives the result of the storage scan that InsertItemAsyncTask starts when the phone's
	 * usable space is below half of its total. It turns the first two files returned into
	 * NEWS_DATA_FILE_TYPE_3 rows, then refreshes the home icon, shows the notification and
	 * broadcasts a refresh.
	 */
	private UBStorageDataManager.UBStorageReadDataFinish	mUBReadDataFinishListener	= new UBStorageDataManager.UBStorageReadDataFinish(){
		@Override
		public void readDataFinish(byte level, ArrayList<UBCommonFileInfoSet> dataSet, boolean isSuccess, String errorMsg)
		{
			// A null or empty scan result writes nothing, shows no notification and sends no
			// refresh broadcast.
			if (dataSet == null || dataSet.isEmpty()) {
				UBLog.e("NEWS", "insert NEWS_DATA_FILE_TYPE_3 fail, 10MB 이상 파일이 없음");
				return;
			}
			
			long savedTime = System.currentTimeMillis();
			int size = dataSet.size();
			long totalSize = 0;
			long createTime = 0;
			String fileId = "";
			
			// totalSize adds up every file in the result, not only the two that are saved. Both
			// saved rows carry the full count and total, e.g. three files of 20, 15 and 12 MB give
			// size 3 and totalSize 47 MB.
			for (int i=0; i<size; i++) {
				totalSize += dataSet.get(i).getSize();
			}
			UBLog.d("NEWS", "insert NEWS_DATA_FILE_TYPE_3 , size : "+size);
			
			newFileType3Data firstData = null;
			newFileType3Data secondData = null;
			// 앞의 두 파일만 소식 데이터로 저장
			for (int i=0; i<size && i<2; i++) {
				// Defaults to 8 and is then overwritten by the photo, movie and music checks in
				// that order, so an extension found in more than one list takes the type of the
				// last list that matches. getExtension keeps the leading dot ("a.JPG" gives
				// ".JPG"), and equalsIgnoreCase compares that whole string against the format
				// arrays.
				int type = 8; // 사진, 영상, 음악이 아니면 문서
				String extension = getExtension(dataSet.get(i).getName());
				if (!TextUtils.isEmpty(extension)) {
					for (int j=0; j<UBUtils.mSupportPhotoFormat.length; j++) {
						if (extension.equalsIgnoreCase(UBUtils.mSupportPhotoFormat[j])) {
							type = 1;
							break;
						}
					}
					for (int j=0; j<UBUtils.mSupportMovieFormat.length; j++) {
						if (extension.equalsIgnoreCase(UBUtils.mSupportMovieFormat[j])) {
							type = 2;
							break;
						}
					}
					for (int j=0; j<UBUtils.mSupportMusicFormat.length; j++) {
						if (extension.equalsIgnoreCase(UBUtils.mSupportMusicFormat[j])) {
							type = 4;
							break;
						}
					}
				}
				
				// A failed parse is swallowed. For the first file, createTime and fileId then stay
				// at 0 and "". For the second, they keep the values parsed for the first file.
				try {
					createTime = Long.valueOf(dataSet.get(i).getRegdate());
					fileId = String.valueOf(dataSet.get(i).getId());
				} catch (Exception e) {}
				
				if (i==0) {
					firstData = new newFileType3Data(fileId, dataSet.get(i).getName(), dataSet.get(i).getFilepath(), dataSet.get(i).getSize(), type, createTime);
				} else if (i==1) {
					secondData = new newFileType3Data(fileId, dataSet.get(i).getName(), dataSet.get(i).getFilepath(), dataSet.get(i).getSize(), type, createTime);
				}
			}
			
			// The second file is written before the first. Both rows share savedTime and the
			// NEWS_DATA_FILE_TYPE_3 tag.
			if (secondData != null) {
				UploadDBApi.insertNewsFileListData(mContext, secondData.fileId, secondData.fileName, secondData.filePath, secondData.fileSize, secondData.fileType, secondData.fileCreateTime, savedTime, UBNewsFragment.NEWS_DATA_FILE_TYPE_3, size, totalSize);
			}
			if (firstData != null) {
				UploadDBApi.insertNewsFileListData(mContext, firstData.fileId, firstData.fileName, firstData.filePath, firstData.fileSize, firstData.fileType, firstData.fileCreateTime, savedTime, UBNewsFragment.NEWS_DATA_FILE_TYPE_3, size, totalSize);
			}
			
			UBUtils.refreshNewsIcon(mContext); // 홈아이콘
			if (size > 0) {
				String noti = mContext.getString(R.string.ub_home_news_storage_alarm_body);
				showNewFileAlarmNotification(mContext, noti); // 상태바 알림
			}
			// Sent after the rows are written, so screens that reload on this action see the new
			// data.
			Intent i = new Intent("NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH"); //새파일DB 만들어지면 화면 refresh위해 발송
			mContext.sendBroadcast(i);
		}
	};

	
	/**
	 * Only stores the collaborators and binds the news upload DB manager to the current iMory id.
	 * No receiver or alarm is set up until init() is called.
	 */
	public AlarmNoti(AgentService context, AutoUploadMgr autoMgr)
	{
		mContext   = context;
		mAutoUploader = autoMgr;

		mNewsUploadDBMgr = new UploadDBMgr(mContext, UBUtils.getMyImoryId(mContext, true));
		mNewsUploadDBMgr.setOnResultListener(mNewsUploadDBListener);
	}

	/**
	 * Puts every static interval back to its working value, then registers the receiver. Because
	 * AlarmReceiver() checks for null, calling init() twice registers only one receiver.
	 */
	public void init()
	{
		PUSH_START_TIME		     = 36000000;
		PUSH_END_TIME		     = 68402000;
		PUSH_ALL_REPEAT_TIME	 = 86400000;
		PUSH_INDI_REPEAT_TIME	 = 10800000;
		UPLOAD_START_TIME 		 = 20 * 60 * 1000;
		UPGRADE_CHECK_TIME	     = 86400000;
		NOTI_NEWUPLOAD_PERIOD_TIME = 604800000;
		NOTI_LOGIN_PERIDO_TIME   = 90 * 24 * 60 * 60 * 1000L;
		NOTI_LOGIN_POLLING_TIME  = 24 * 60 * 60 * 1000L;
		
		AlarmReceiver();
	}
	
	/**
	 * Unregisters the receiver first, so no more broadcasts can reach mNewsUploadDBMgr once it is
	 * released below.
	 */
	public void destroy()
	{
		if(mAlarmReceiver != null)
		{
			mContext.unregisterReceiver(mAlarmReceiver);
			mAlarmReceiver = null;
		}
		
		if (mNewsUploadDBMgr != null)
		{
			// Stops any running query and detaches both listeners before dropping the reference,
			// so a late result cannot call back into this instance.
			mNewsUploadDBMgr.stopUpdateUploadDB();
			mNewsUploadDBMgr.setOnResultListener(null);
			mNewsUploadDBMgr.setOnDetailResultListener(null);
			mNewsUploadDBMgr = null;
		}

	}

	/**
	 * Builds the receiver once and registers it on the service context for the actions in the
	 * filter below. The same context must later be used to unregister it in destroy().
	 */
	private void AlarmReceiver()
	{
		if(null == mAlarmReceiver)
		{
			mAlarmReceiver = new UBBroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					super.onReceive(context, intent);
					// Every action is ignored unless mIsAcceptedPermission, inherited from
					// UBBroadcastReceiver, is true.
					if ((context != null) && (intent != null) && (intent.getAction()!=null)	&& (mIsAcceptedPermission == true))
					{
						// The start and end actions both call registerPush. It looks at the
						// current time again, switches the popups on or off and schedules the next
						// boundary, so the cycle continues from one boundary to the next.
						if(intent.getAction().equals(IntentDef.INTENT_ACTION_PUSH_START))
						{
							UBLog.d("ksh", "INTENT_ACTION_PUSH_START...");
							registerPush(context);
						}
						if(intent.getAction().equals(IntentDef.INTENT_ACTION_PUSH_END))
						{
							UBLog.d("ksh", "INTENT_ACTION_PUSH_END...");
							registerPush(context);
						}
						if(intent.getAction().equals("NEWS_INTENT_ACTION_FILE_ALARM"))
						{
							UBLog.d("NEWS", "alarm received, newFileAlarm : NEWS_INTENT_ACTION_FILE_ALARM");
							// Requests records of all content types. The result arrives later,
							// asynchronously, in mNewsUploadDBListener.
							mNewsUploadDBMgr.getUploadDBDataList(AgStatusInfo.getAllContentsType(), null, false);
						}
						// On logout the weekly news alarm is cancelled and the manager's id is
						// cleared.
						if ( intent.getAction().equals("LoginActivity.LOGOUT") ) {
							unRegisterNewsFileAlarm(mContext);
							mNewsUploadDBMgr.setImoryID(null);
						}
						// On a successful login the manager gets the new id. If the stored flag
						// says the news alarm is not registered, the flag is set before the
						// register broadcast is sent, so repeated login results send it only once.
						if ( intent.getAction().equals("LoginActivity.LOGIN_RESULT") ) {
							boolean isLogin = UBUtils.isUBoxLogin(mContext);
							if (isLogin) {
								mNewsUploadDBMgr.setImoryID(UBUtils.getMyImoryId(mContext, true));
								if ( !UBPrefPhoneShared.getNewsFileRegister(mContext) ) {
									UBLog.e("NEWS", "alarm not registered");
									UBPrefPhoneShared.setNewsFileRegister(mContext, true);
									Intent i = new Intent("NEWS_INTENT_ACTION_REGISTER_ALARM");
									mContext.sendBroadcast(i);
								}
							}
						}

						// The stored agent id and the uploader's id are cleared before
						// tryLoginCheck, so the check starts without the previous session's id.
						if(intent.getAction().equals(IntentDef.INTENT_ACTION_INTERNAL_LOGIN_CHECK)){
							// 로그인 주기가 되서 일응 로그인
							UBLog.d("ksh", "INTENT_ACTION_INTERNAL_LOGIN_CHECK");
							
							UBPrefPhoneShared.setAgentImoryId(context, null);
							mAutoUploader.setiMoryID(null);
							UBLog.e("ONEID", "24시간 로그인 알림 – Agent 로그인 시도");
							OneIdMgr.sendOneIdToast(mContext, "비로그인 - 24시간 알림 – Agent 로그인 시도");
							mAutoUploader.tryLoginCheck(LoginMgr.LOGIN_TYPE_NORMAL);
						}
						else if(intent.getAction().equals(IntentDef.INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK)){
							UBLog.d("ksh", "INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK");							
							if(UBUtils.isNetworkEnable(context)){
								new ServerRequestUriAsyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
						
					}//end if
				}//end onReceive
			};//end BroadcastReceiver

			/** 사용할 액션 리스트를 지정한다. */
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED");
			intentFilter.addAction(IntentDef.INTENT_ACTION_INTERNAL_LOGIN_CHECK);
			intentFilter.addAction(IntentDef.INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK);
			intentFilter.addAction("NEWS_INTENT_ACTION_FILE_ALARM");
			intentFilter.addAction("LoginActivity.LOGOUT");
			intentFilter.addAction("LoginActivity.LOGIN_RESULT");
			// 리시버를 등록한다.
			mContext.registerReceiver(mAlarmReceiver, intentFilter);
		}
	}

	/**
	 * Works out the time of day in milliseconds and decides whether it falls inside the push
	 * window between PUSH_START_TIME and PUSH_END_TIME. Inside the window, pushRequest(true)
	 * registers the popups; outside it, pushRequest(false) cancels them. Either way a one-shot
	 * alarm is set for the next boundary. Example with start 36000000 (10:00:00) and end 68402000
	 * (19:00:02): at 08:00, nowtime is 28800000, so PUSH_START fires in 7200000 ms. At 12:00,
	 * PUSH_END fires in 25202000 ms. At 20:00, nowtime is 72000000, so PUSH_START fires in
	 * 86400000 - 72000000 + 36000000 = 50400000 ms.
	 */
	public void registerPush(Context context)
	{
		String startAction = null; //시작시간     알림 액션
		long start         = PUSH_START_TIME;
		long end 		   = PUSH_END_TIME;
		long timer         = 0; //시작, 종료시간과 현재시간과의 차이 간격
		Date date          = new Date();
		
		int  hours         = date.getHours();
		int  min           = date.getMinutes();
		int  sec           = date.getSeconds();
		// Seconds since local midnight, built from the deprecated Date getters, then turned into
		// milliseconds so it can be compared with the window bounds.
		long timestemp     = (hours * 60 * 60) + (min * 60) + (sec);
		long nowtime 	   = timestemp * 1000;

		// This branch handles a window that crosses midnight. Example with start 22:00 (79200000)
		// and end 06:00 (21600000): at 23:00 (82800000) the device is inside the window, so
		// PUSH_END fires in 86400000 - 82800000 + 21600000 = 25200000 ms (7 h).
		if(start > end)
		{
			if(start >= nowtime && end < nowtime)
			{
				startAction      = IntentDef.INTENT_ACTION_PUSH_START;
				timer            = start - nowtime;
				pushRequest(context, false);
			}
			else
			{
				startAction = IntentDef.INTENT_ACTION_PUSH_END;
				if(start < nowtime)
				{
					timer = 86400000 - nowtime + end;
				}
				else
				{
					timer = end - nowtime;
				}				
				pushRequest(context, true);
			}
		}
		else
		{
			if(start > nowtime)
			{
				startAction = IntentDef.INTENT_ACTION_PUSH_START;
				timer        = start - nowtime;			
				pushRequest(context, false);
			}
			
			else if(start <= nowtime && nowtime < end)
			{
				startAction = IntentDef.INTENT_ACTION_PUSH_END;
				timer        = end - nowtime;
				pushRequest(context, true);
			}
			
			// A separate if, not an else-if, but the two branches above only run while nowtime <
			// end, so exactly one of the three branches runs when start <= end.
			if(end <= nowtime)
			{
				startAction      = IntentDef.INTENT_ACTION_PUSH_START;
				timer            = (86400000 - nowtime) + start;			
				pushRequest(context, false);
			}
		}
		
		Intent intent = new Intent(context, BackupReceiver.class);
		intent.setAction(startAction);
		// The request code is shared by the start and end boundaries. Because the action is part
		// of PendingIntent matching, start and end are still separate alarms, and
		// FLAG_UPDATE_CURRENT only replaces one with the same action.
		PendingIntent sender = PendingIntent.getBroadcast(context, AGENT_ALARM_PUSH_START_END, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		long triggerTime = System.currentTimeMillis() + timer;
		AlarmManager   am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// A one-shot alarm. The boundary cycle continues only because the broadcast it fires leads
		// back to registerPush.
		am.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
	}
	
	/**
	 * With registAlarm true, computes the delay until the first "all" popup and the first
	 * individual popup, then registers both as repeating alarms. With false, it cancels both.
	 */
	private void pushRequest(Context context, boolean registAlarm)
	{
		if(registAlarm == true)
		{
			long start         = PUSH_START_TIME;
			long end           = PUSH_END_TIME;
			long timer         = 0; //시작, 종료시간과 현재시간과의 차이 간격
			Date date          = new Date();
			int  hours         = date.getHours();
			int  min           = date.getMinutes();
			int  sec           = date.getSeconds();
			long timestemp     = (hours * 60 * 60) + (min * 60) + (sec);
			long nowtime 	   = timestemp * 1000;
			long indiStart     = nowtime;
			long allStart      = nowtime;

			// Before the window opens, both popup series start at the window start.
			if(nowtime < start)
			{
				indiStart = start - nowtime;
				allStart  = start - nowtime;
			}

			else if(start <= nowtime && nowtime <= end)
			{
				// Steps from the window start by the repeat interval until it reaches the first
				// point at or after now that is still inside the window. Example at 12:00
				// (43200000) with a 3 h individual step: 36000000, then 46800000, so indiStart is
				// 3600000 (1 h). With the 24 h "all" step, the next point 122400000 is already
				// past end, so the loop ends without a hit and allStart keeps its initial value
				// nowtime.
				long allrepeat  = start;
				do
				{
					if(nowtime <= allrepeat)
					{
						timer  = allrepeat - nowtime;
						allStart  = timer;
						
						// An exact hit would give a zero delay, so 500 ms is added and the first
						// trigger lands just after now.
						if (nowtime == allrepeat)
							allStart += 500;
						break;
					}
					allrepeat += PUSH_ALL_REPEAT_TIME;
				}
					while(allrepeat <= end);
				
				long indirepeat = start;
				do
				{
					if(nowtime <= indirepeat)
					{
						timer = indirepeat - nowtime;
						indiStart = timer;
						
						if (nowtime == indirepeat)
							indiStart += 500;						
						break;
					}
					indirepeat += PUSH_INDI_REPEAT_TIME;
				}
					while(indirepeat <= end);
			}

			else if(nowtime > end)
			{
				// After the window closes, both series start at the next day's window start.
				indiStart = (86400000 + start) - nowtime;
				allStart  = (86400000 + start) - nowtime;				
			}

			// The delay is added to the wall-clock time. The "all" popup then repeats every
			// PUSH_ALL_REPEAT_TIME and the individual popup every PUSH_INDI_REPEAT_TIME.
			registerAlarm(context, AGENT_ALARM_PUSH_ALL_POPUP,        IntentDef.INTENT_ACTION_PUSH_ALL_POPUP,        System.currentTimeMillis()+allStart,  PUSH_ALL_REPEAT_TIME);
			registerAlarm(context, AGENT_ALARM_PUSH_INDIVIDUAL_POPUP, IntentDef.INTENT_ACTION_PUSH_INDIVIDUAL_POPUP, System.currentTimeMillis()+indiStart, PUSH_INDI_REPEAT_TIME);
		}
		else
		{
			// Uses the same request code and action pairs as the registration, so these cancels
			// match the repeating alarms.
			unregisterAlarm(context, AGENT_ALARM_PUSH_ALL_POPUP,        IntentDef.INTENT_ACTION_PUSH_ALL_POPUP);
			unregisterAlarm(context, AGENT_ALARM_PUSH_INDIVIDUAL_POPUP, IntentDef.INTENT_ACTION_PUSH_INDIVIDUAL_POPUP);
		}
	}
	
	/**
	 * Cancels both popup series and both boundary alarms. The boundary intent must name
	 * BackupReceiver exactly as registerPush does, and its action is changed between the two
	 * cancels because the start and end alarms differ only by action.
	 */
	public void unregisterPush(Context context)
	{
		unregisterAlarm(context, AGENT_ALARM_PUSH_ALL_POPUP,        IntentDef.INTENT_ACTION_PUSH_ALL_POPUP);
		unregisterAlarm(context, AGENT_ALARM_PUSH_INDIVIDUAL_POPUP, IntentDef.INTENT_ACTION_PUSH_INDIVIDUAL_POPUP);
		
		Intent intent = new Intent(context, BackupReceiver.class);
		intent.setAction(IntentDef.INTENT_ACTION_PUSH_START);
		PendingIntent sender = PendingIntent.getBroadcast(context, AGENT_ALARM_PUSH_START_END, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 알람  취소처리
		AlarmManager   am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		intent.setAction(IntentDef.INTENT_ACTION_PUSH_END);
		am.cancel(PendingIntent.getBroadcast(context, AGENT_ALARM_PUSH_START_END, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	


	/** 버전업 알림 */
	public void registerAppUpgrade(Context context)
	{
		// The first run stores the install time plus 500 ms and fires then. Later runs line up
		// with whole UPGRADE_CHECK_TIME periods counted from that stored time. Example: 30 h after
		// install, diffTime is 108000000, the remainder is 21600000, and the next check comes in
		// 64800000 ms, 48 h after install.
		long notiTime = AgentSharedPref.getInstallTime(context);
		if(notiTime == 0)
		{
			// 설치후 최초로 실행시
			notiTime = System.currentTimeMillis() + 500;
			AgentSharedPref.setInstallTime(context, notiTime);
		}
		else
		{
			long diffTime = System.currentTimeMillis() - notiTime;
			// When diffTime is an exact multiple of the period, the remainder is 0 and the next
			// check is a full period away rather than now.
			notiTime = (UPGRADE_CHECK_TIME - (diffTime % UPGRADE_CHECK_TIME));
			notiTime = notiTime + System.currentTimeMillis();
		}

		registerAlarm(context, AlarmNoti.AGENT_ALARM_PUSH_APP_UPGRADE, IntentDef.INTENT_ACTION_PUSH_UPGRADE_POPUP, notiTime, UPGRADE_CHECK_TIME);
	}
	
	public void unregisterAppUpgrade(Context context)
	{
		unregisterAlarm(context, AlarmNoti.AGENT_ALARM_PUSH_APP_UPGRADE, IntentDef.INTENT_ACTION_PUSH_UPGRADE_POPUP);
	}

	
	/** 공통알림, 공통이벤트 알람 등록 */
	public void registerCommonNoti(Context context)
	{
		// Reuses the request code of the "all" popup with a different action, so it is a separate
		// alarm from that popup. unregisterCommonNoti cancels it with the same pair.
		long triggerTime = getTriggerTimeByCtn(context);
		
		Intent intent = new Intent();
		intent.setAction(IntentDef.INTENT_ACTION_POLLING_NOTICE);
		registerAlarm(context, AlarmNoti.AGENT_ALARM_PUSH_ALL_POPUP, intent, triggerTime, PUSH_ALL_REPEAT_TIME);
				
		// Formats in the default locale. The toast appears only in builds with the hidden menu
		// enabled; the log line is always written.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		
		UBLog.e("ksh", "공통공지 알림 시간 : "+formatter.format(triggerTime));
		if(UBBuildConfig.HIDDEN_MENU_ENABLE == 1)
			Toast.makeText(
				context,
				"공통공지 알림 시간 : "+formatter.format(triggerTime),
				Toast.LENGTH_LONG).show();
	}

	/** 전화번호의 마지막 두 자리로 알림 시간을 구하는 함수 */
	public static long getTriggerTimeByCtn(Context cxt) {
		// Picks a time of day from the last two digits of the phone number and returns the next
		// occurrence of it as epoch milliseconds.
		long triggerTime = 0;
		int endNumber = 0; // CTN 의 마지막 자리
		int beforeNumber = 0; // CTN 의 마지막 앞자리
		int hour = 0;
		int min = 0;

		/*
		 * 시 : 9시 + 마지막 자리 (마지막 자리가 0 이면 7시)
		 * 분 : 마지막 앞자리로 10분 단위 분산
		 * 7시인 경우 4.4 는 4분, 5.0 이상은 8분
		 */

		String ctn = UBUtils.getCTNNumber(cxt);
		
		// With no number, both digits become 0, which leads to the 7 o'clock case below.
		if(ctn == null) ctn = "010000000000";

		// If the number is shorter than two characters, substring throws and is caught here. If a
		// digit is not numeric, parseInt throws. In both cases any digit not yet parsed stays 0;
		// since the last digit is parsed first, it can survive when the one before it fails.
		try {			
			String strEnd = ctn.substring(ctn.length() - 1);
			String strBefore = ctn.substring(ctn.length() - 2, ctn.length() - 1);
			UBLog.d("ksh", String.format("ctn=%s, %s, %s", ctn, strBefore, strEnd));

			endNumber = Integer.parseInt(strEnd);
			beforeNumber = Integer.parseInt(strBefore);
		} catch (NumberFormatException ne) {
			ne.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The hour is 9 plus the last digit, giving 9 to 18, and a last digit of 0 moves it to 7.
		// Example: a number ending in 57 gives hour 16 and, from the digit 5, minute 20, so 16:20.
		hour = endNumber+9;
		min = 0;			
		if(hour == 9) hour = 7;

		if(beforeNumber == 2 || beforeNumber == 3)
		{
			min = 10;
		}
		else if(beforeNumber == 4 || beforeNumber == 5)
		{
			min = 20;
		}
		else if(beforeNumber == 6 || beforeNumber == 7)
		{
			min = 30;
		}
		else if(beforeNumber == 8 || beforeNumber == 9)
		{
			min = 40;
		}
		else
		{
			// Digits 0 and 1 before the last leave the minute at 0. At 7 o'clock it is 4 on the
			// two KitKat API levels and 8 on anything newer; older versions keep 0.
			if(hour == 7)
			{
				if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT_WATCH)
				{
					min = 4;
				}
				else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH)
				{
					min = 8;
				}
			}
		}

		// Today's date at the chosen hour and minute with seconds 0. The millisecond field is not
		// set, so it keeps the current clock's value.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, 0);
		
		triggerTime = cal.getTimeInMillis();		
	
		long curTime = System.currentTimeMillis();
		// A time already past today is moved to the same time tomorrow by adding the 24 h
		// PUSH_ALL_REPEAT_TIME.
		if (triggerTime < curTime) {
			// 이미 지난 시간이면 다음날로
			triggerTime += PUSH_ALL_REPEAT_TIME;
		}
		
		return triggerTime;
	}
	
	public void unregisterCommonNoti(Context context)
	{
		unregisterAlarm(context, AlarmNoti.AGENT_ALARM_PUSH_ALL_POPUP, IntentDef.INTENT_ACTION_POLLING_NOTICE);
	}

	/*****************************************************
	 *
	 * Alarm
	 *
	 *****************************************************/
	private void registerAlarm(Context context, int nReqCode, String action, long triggerTime, long interval)
	{
		// A repeating RTC_WAKEUP alarm for an implicit broadcast that carries only the action.
		// With flags 0, an existing matching PendingIntent is reused.
		PendingIntent sender = PendingIntent.getBroadcast(context, nReqCode, new Intent(action), 0);
		AlarmManager   am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, sender);
	}
	
	private void registerAlarm(Context context, int nReqCode, Intent intent, long triggerTime, long interval)
	{
		// Copies the caller's intent, so later changes to that object do not affect the stored
		// PendingIntent.
		PendingIntent sender = PendingIntent.getBroadcast(context, nReqCode, new Intent(intent), 0);
		AlarmManager   am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, sender);
	}

	/**
	 * A one-shot static variant. The auto-update check uses it to reschedule itself one week
	 * later.
	 */
	public static void registerAlarm(Context context, int nReqCode, Intent intent, long triggerTime)
	{
		AlarmManager   am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(context, nReqCode, new Intent(intent), 0);
		
		am.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
	}
	
	/**
	 * Cancels the login-check alarm by its request code and action. It is static, so callers need
	 * no AlarmNoti instance.
	 */
	public static void unregisterLoginCheck(Context context)
	{
		unregisterAlarm(context, AGENT_ALARM_LOGINCHECK, IntentDef.INTENT_ACTION_INTERNAL_LOGIN_CHECK);
	}
	
	
	public static void unregisterAutoUpdateCheck(Context context){
		unregisterAlarm(context, AGENT_ALARM_AUTO_UPDATE, IntentDef.INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK);
	}

	/**
	 * Rebuilds a PendingIntent with the same request code and action so that AlarmManager.cancel
	 * matches the registered one. Any alarm registered with extra intent data beyond the action
	 * may not match it.
	 */
	private static void unregisterAlarm(Context context, int nReqCode, String action)
	{
		AlarmManager   am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(context, nReqCode, new Intent(action), 0);
		am.cancel(sender);
	}

	/**
	 * Runs once per weekly news alarm. Every fourth run it first looks for duplicate photos and
	 * checks phone storage. It then writes one kind of news row: type 3 through an asynchronous
	 * scan, or type 1 (files saved in the last week) or type 2 (the list handed in), with types 1
	 * and 2 alternating.
	 */
	private class InsertItemAsyncTask extends AsyncTask<Object, Object, Boolean>
	{

		/**
		 * Set when duplicate photos were stored, so that onPostExecute refreshes the home icon
		 * even when no file notification is shown.
		 */
		boolean isPhotoClean = false;
		
		private String notiText;
		private String notiText_photoClean;
		//
		private ArrayList<UploadDBDataSet> dataList = new ArrayList<UploadDBDataSet>();
		private Context context;

		public InsertItemAsyncTask(Context context, ArrayList<UploadDBDataSet> arrayList)
		{
			this.context = context;
			if (arrayList != null)
			{
				// The list is copied, so later changes to the caller's list do not reach the
				// background work.
				dataList.addAll(arrayList);
			}
		}

		@Override
		protected Boolean doInBackground(Object... args)
		{
			long savedTime = System.currentTimeMillis();
			int preDateCnt=0;
			
			// The stored period counter is read and incremented on every run. Runs where it was 0,
			// 4, 8 and so on do the photo-clean query and the storage check; runs 1 to 3 skip
			// both.
			int period = UBPrefPhoneShared.getNewsFileAlarmPeriod(context);
			UBPrefPhoneShared.setNewsFileAlarmPeriod(context, period + 1);
			
			UBLog.d("NEWS", "새파일 알림 발생, period : "+period);
			if (period%4 == 0) {
				// Up to four of the returned files are stored as photo-clean data. A failure at
				// any step is only logged and the run continues.
				UBMNetworkResp resp = UBMsContents.getInstance(context).getMetaListPhotoDuplicate(2, null, 1, 4, "PASS");
				if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS){
					@SuppressWarnings("unchecked")
					UBMsDeltaFileDataSet<UBMsMetaListPhotoFileInfoSet> resData = (UBMsDeltaFileDataSet<UBMsMetaListPhotoFileInfoSet>)resp.getDataSet();	
					if(resData != null){
						if(resData.getCode() == UBMsHost.RES_SUCCESS){
							ArrayList<UBMsMetaListPhotoFileInfoSet> fileList = resData.getFileList();
							
							if(fileList != null){
								int cnt = fileList.size();
								long saveTime = System.currentTimeMillis();
								
								UBLog.d("NEWS", "정리할 파일 데이터 개수, fileList cnt : "+cnt);
								for(int i=0; i<cnt && i<4; i++){
									UploadDBApi.insertPhotoCleanData(context,
																	fileList.get(i).getName(),
																	fileList.get(i).getThumbPath(),
																	fileList.get(i).getResizeUrl(),
																	fileList.get(i).getSize(),
																	saveTime,
																	String.valueOf(fileList.get(i).getId()));
									
								}
								if (cnt>0) {
									isPhotoClean = true;
									notiText_photoClean = "U+Box에 저장된 사진들 중 연속/중복된 사진이 있습니다. 잘나온 사진만 남기고 정리해 보세요";
								} else {
									UBLog.e("NEWS", "정리할 파일 데이터 획득 실패, fileList cnt : "+cnt);
								}
							} else {
								UBLog.e("NEWS", "정리할 파일 데이터 획득 실패, fileList = null");
							}
						} else {
							UBLog.e("NEWS", "정리할 파일 데이터 획득 실패, resData.getCode() : "+resData.getCode());
						}
					} else {
						UBLog.e("NEWS", "정리할 파일 데이터 획득 실패, resData = null");
					}
				} else {
					UBLog.e("NEWS", "정리할 파일 데이터 획득 실패");

				}
			} 
			
			if (period%4==0) {
				// Deletes the upload DB rows for the current id through deleteUploadDBWithImoryID
				// before the storage check.
				UploadDBApi.deleteUploadDBWithImoryID(context);
				
				
				String sSDCard = Environment.getExternalStorageDirectory().toString();
				File phoneStoreFile = new File(sSDCard);
				long totalSpace = phoneStoreFile.getTotalSpace();
				long usableSpace = phoneStoreFile.getUsableSpace();
				
				UBLog.d("NEWS", "total space : "+totalSpace+", usable space : "+usableSpace);
				
				// When usable space is below half of total, e.g. 20 GB free of 64 GB, type 3 is
				// chosen: old phone-delete data is cleared and a scan is started. false is
				// returned so onPostExecute shows nothing now; the notification comes later from
				// mUBReadDataFinishListener when the scan finishes.
				if (usableSpace<totalSpace/2) {
					UBLog.d("NEWS", "try insert NEWS_DATA_FILE_TYPE_3, 휴대폰 저장공간 부족 알림");
					UploadDBApi.deleteAllPhoneDeleteData(context);
					
					// The manager is created off the main thread and kept in the outer field so
					// the scan can call back after the task has ended.
					mDataManager = new UBStorageDataManager(context, 5, new View[0]);
					mDataManager.setExternalLaunchFlag(true);
					mDataManager.setStorageReadFinishListener(mUBReadDataFinishListener);
					
					int sortType = 13;
					String folderName = "S_D";
					
					// The sort settings are saved before runScan is called.
					MyMediaSort.save(context, sortType, folderName);
					
					String inputText = "";
					mDataManager.runScan(inputText);
					return false;
				}
				
			}
			
			// Types 1 and 2 alternate. A run after a type-2 run tries type 1 and records type 1
			// straight away. If type 1 has nothing to show, the run falls through to type 2, which
			// records type 2 again.
			int preFileType = UBPrefPhoneShared.getNewsFileAlarmType(context);
			if (preFileType == UBNewsFragment.NEWS_DATA_FILE_TYPE_2) {
			
				
				UBLog.d("NEWS", "try insert NEWS_DATA_FILE_TYPE_1 , 최근 1주간 저장파일 알림");
				int photoCnt=0;
				int videoCnt=0;
				int musicCnt=0;
				int docCnt=0;
				UBPrefPhoneShared.setNewsFileAlarmType(context, UBNewsFragment.NEWS_DATA_FILE_TYPE_1);
				
				int type = UBPrefPhoneShared.getAutoBackupFileType(context);
				// Type 1 is tried only when getAutoBackupFileType returns 15; any other value logs
				// and falls through to type 2.
				if (type != 15) {
					// 7*24*60*60*1000 is 604800000, which fits in an int, so the int arithmetic
					// does not overflow before the subtraction.
					long preTime = System.currentTimeMillis() - (7*24*60*60*1000); // 7일전 시간
					ArrayList<UploadDBDataSet> dataList = new ArrayList<UploadDBDataSet>();
					// This local list hides the task's dataList field. The type-2 branch below
					// still uses the field.
					dataList = UploadDBApi.getUploadDBDataList(context, AgStatusInfo.getAllContentsType(), UBUtils.getMyImoryId(context, true), preTime); // 7일전부터 현시점까지 데이터 가져옴

					if (dataList!=null && dataList.size()>0) {
						int size = dataList.size();
						
						UploadDBDataSet saveInfo = null;
						int curFolderCnt = 0;
						int maxFolderCnt = 0;
						String curFolderName = "";
						String maxFolderName = "";
						String compareFolderName = "";
						UBLog.d("NEWS", "insert NEWS_DATA_FILE_TYPE_1 , size : "+size);
						for(int i=0; i<size; i++){
							if (dataList.get(i)!=null) {
								// Gets the name of the file's parent folder:
								// "/storage/emulated/0/DCIM/Camera/a.jpg" becomes
								// ".../DCIM/Camera" and then "Camera". A path with no slash leaves
								// curFolderName at the previous file's value.
								String temp = dataList.get(i).getPath(); // 휴대폰내의 폴더이름만 따로 가져오기 위한 루틴
								int position = temp.lastIndexOf("/");
								
								File f = new File(temp);
								if (f==null || f.exists()==false) { // 실제 파일 있는지 검사, 없으면 리스트추가 안함
									UBLog.e("NEWS", "실제 파일 없음. path : "+temp);
									continue;
								}
								if (position != -1) {
									temp = temp.substring(0, position);
									position = temp.lastIndexOf("/");
									if (position != -1) {
										curFolderName = temp.substring(position+1, temp.length());
									} else {
										curFolderName = temp.substring(0, temp.length());
									}
								}
								
								if (i==0) {
									maxFolderName = curFolderName;
									saveInfo = dataList.get(0); // 맨처음 데이터를 날짜 저장을 위해 가져온다.
								}
								
								// Counts runs of consecutive entries in the same folder, so
								// curFolderCnt depends on the list order. Example with folders A,
								// A, B: A counts as a change from "", and at B the earlier run of
								// 2 becomes the maximum, so maxFolderName is A and curFolderCnt is
								// 2.
								if (curFolderName.equals(compareFolderName)==false) {
									curFolderCnt++;
									
									if (preDateCnt>maxFolderCnt) {
										maxFolderName = compareFolderName;
										maxFolderCnt = preDateCnt;
									}
									preDateCnt = 0;
								} 
								
								compareFolderName = curFolderName;
								preDateCnt++;
								
								if (1==dataList.get(i).getType()) {
									photoCnt++;
								} else if (2==dataList.get(i).getType()) {
									videoCnt++;
								} else if (4==dataList.get(i).getType()) {
									musicCnt++;
								} else if (8==dataList.get(i).getType()) {
									docCnt++;
								}
								// Every file that still exists gets a type-1 row. Its count fields
								// are 0, because the totals are stored on one row below.
								UploadDBApi.insertNewsFileListData(context, dataList.get(i).getId(), dataList.get(i).getName(), dataList.get(i).getPath(), dataList.get(i).getSize(), dataList.get(i).getType(), dataList.get(i).getCreateTime(), savedTime, UBNewsFragment.NEWS_DATA_FILE_TYPE_1, 0, 0);
							}
						}
						// Stores the busiest folder and the folder count on the first entry's row,
						// which is why saveInfo is taken at index 0.
						UploadDBApi.updateNewsFileData(context, saveInfo, savedTime, maxFolderName, curFolderCnt, UBNewsFragment.NEWS_DATA_FILE_TYPE_1, 0, 0); // 맨처음 데이터 하나에 전체 데이터개수 카운트등 담음
						notiText = getNotiTextType(context, UBNewsFragment.NEWS_DATA_FILE_TYPE_1, photoCnt, videoCnt, musicCnt, docCnt, maxFolderName, curFolderCnt);
						return true;
					}
					UBLog.d("NEWS", "NEWS_DATA_FILE_TYPE_1 조건 안맞음, 조건 : 최근 1주간 저장된 파일이 1개 이상 있는 경우 X");
				} else {
					UBLog.d("NEWS", "NEWS_DATA_FILE_TYPE_1 조건 안맞음, 조건 : 사진, 영상, 음악, 문서 중 하나라도 자동백업 설정이 안된경우 X");
				}
			}
			
				// Type 2 uses the task's own dataList, the full list that the upload DB listener
				// handed in.
				UBLog.d("NEWS", "try insert NEWS_DATA_FILE_TYPE_2, 자동백업 안된 파일 알림 ");
				if (dataList.isEmpty()) { // 백업되지 않은 파일이 있는경우만
					UBLog.e("NEWS", "NEWS_DATA_FILE_TYPE_2 조건 안맞음, 조건 : 자동백업 되지 않은 파일이 있는경우 X, 소식발행안됨");
					return false;
				}
				
				int size = dataList.size();
				int photoCnt=0;
				int videoCnt=0;
				int musicCnt=0;
				int docCnt=0;
				UBPrefPhoneShared.setNewsFileAlarmType(context, UBNewsFragment.NEWS_DATA_FILE_TYPE_2);
				UBLog.d("NEWS", "insert NEWS_DATA_FILE_TYPE_2 , size : "+size); // 백업되지 않은 파일 리스트 저장
				
				if (size <= 0) { // 알림날릴 파일이 없는경우 
					UBLog.e("NEWS", "NEWS_DATA_FILE_TYPE_2 조건 안맞음, 조건 : 자동백업 되지 않은 파일이 있는경우 X, 소식발행안됨");
					return false;
				}
				
				for(int i=0; i<size; i++){
					if (dataList.get(i)!=null) {
						File f = new File(dataList.get(i).getPath());
						if (f==null || f.exists()==false) { // 실제 파일 있는지 검사, 없으면 리스트추가 안함
							UBLog.e("NEWS", "실제 파일 없음. path : "+dataList.get(i).getPath());
							continue;
						}
						
						if (1==dataList.get(i).getType()) {
							photoCnt++;
						} else if (2==dataList.get(i).getType()) {
							videoCnt++;
						} else if (4==dataList.get(i).getType()) {
							musicCnt++;
						} else if (8==dataList.get(i).getType()) {
							docCnt++;
						}
						UploadDBApi.insertNewsFileListData(context, dataList.get(i).getId(), dataList.get(i).getName(), dataList.get(i).getPath(), dataList.get(i).getSize(), dataList.get(i).getType(), dataList.get(i).getCreateTime(), savedTime, UBNewsFragment.NEWS_DATA_FILE_TYPE_2, 0, 0);
					}
				}
				// No folder name or folder count is used for type 2, so the message starts with
				// the fixed type-2 prefix.
				notiText = getNotiTextType(context, UBNewsFragment.NEWS_DATA_FILE_TYPE_2, photoCnt, videoCnt, musicCnt, docCnt, "", 0);
				return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// Runs on the main thread. Only a true result posts the file notification and sends
			// the refresh broadcast.
			if (result) {
				UBUtils.refreshNewsIcon(context); // 홈아이콘
				showNewFileAlarmNotification(context, notiText); // 상태바 알림
				if (isPhotoClean==true) {
				}
				Intent i = new Intent("NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH"); //새파일DB 만들어지면 화면 refresh위해 발송
				context.sendBroadcast(i);
			} else {
				// When the file news was not posted but duplicate photos were stored, only the
				// home icon is refreshed.
				if (isPhotoClean==true) {
					UBUtils.refreshNewsIcon(context);
				}
			}
		}
		
	}
	
	/**
	 * Builds the notification sentence: a prefix chosen by type, a comma-joined list of the
	 * non-zero counts taken from string resources, and a closing phrase. A photo-only count gets
	 * its own closing particle; any other mix gets the other one. Example: photos 3, videos 0,
	 * music 2 gives the photo text, ", ", then the music text.
	 */
	static String getNotiTextType(Context context, int notiType, int photoCnt, int videoCnt, int musicCnt, int docCnt, String folderName, int folderCnt){
		String notiTextType = "";
		String notiHead ="";
		
		if (notiType==UBNewsFragment.NEWS_DATA_FILE_TYPE_2) {
			notiHead = "U+Box에 자동백업 되지 않은 ";
		} else {
			// A folder count of 0 or 1 names only the busiest folder; a higher count adds the
			// number of folders.
			if (folderCnt<=1) {
				notiHead = "최근 1주간 "+folderName+" 폴더에 ";
			} else {
				notiHead = "최근 1주간 "+folderName+" 폴더 외 "+folderCnt+"개 폴더에 ";
			}
		}
		
		String temp ="";
		if (photoCnt>0 && videoCnt==0 && musicCnt==0 && docCnt==0) { 
			notiTextType = context.getString(R.string.ub_home_news_file_body_text_body_photo_only, photoCnt);
			if (notiType==UBNewsFragment.NEWS_DATA_FILE_TYPE_2) {
				temp = "이 발견되었습니다.";
			} else {
				temp = "이 폰에 저장되었습니다.";
			}
		} else {
			if (photoCnt>0) {
				notiTextType = context.getString(R.string.ub_home_news_file_body_text_body_photo_only, photoCnt);
			}
			
			if (videoCnt>0) {
				if (photoCnt>0) {
					notiTextType = notiTextType + ", " +  context.getString(R.string.ub_home_news_file_body_text_body_video_only, videoCnt);
				} else {
					notiTextType = context.getString(R.string.ub_home_news_file_body_text_body_video_only, videoCnt);
				}
			}
			
			if (musicCnt>0) {
				if (photoCnt>0 || videoCnt>0) {
					notiTextType = notiTextType + ", " +  context.getString(R.string.ub_home_news_file_body_text_body_music_only, musicCnt);
				} else {
					notiTextType = context.getString(R.string.ub_home_news_file_body_text_body_music_only, musicCnt);
				}
			}
			
			if (docCnt>0) {
				if (photoCnt>0 || videoCnt>0 || musicCnt>0) {
					notiTextType = notiTextType + ", " +  context.getString(R.string.ub_home_news_file_body_text_body_doc_only, docCnt);
				} else {
					notiTextType = context.getString(R.string.ub_home_news_file_body_text_body_doc_only, docCnt);
				}
			}
			if (notiType==UBNewsFragment.NEWS_DATA_FILE_TYPE_2) {
				temp = "가 발견되었습니다.";
			} else {
				temp = "가 폰에 저장되었습니다.";
			}
		}
		return notiHead + notiTextType + temp;
	}

	/**
	 * Holds the two type-3 entries until both have been read, so they can be inserted
	 * second-first.
	 */
	private class newFileType3Data{
		String fileId ="";
		String fileName ="";
		String filePath ="";
		long fileSize =0;
		int fileType =0;
		long fileCreateTime =0;
		
		public newFileType3Data(String id, String name, String path, long size, int type, long createTime) {
			
			fileId = id;
			fileName = name;
			filePath = path;
			fileSize = size;
			fileType = type;
			fileCreateTime = createTime;
		}
	}
	
	private String msToHMS(long milliseconds) {
		return UBUtils.getMillToHMS(Long.toString(milliseconds));
	}
	
	/**
	 * Formats milliseconds as a Korean-locale, colon-separated timestamp. It is used only in the
	 * news alarm log lines.
	 */
	private String msToYMDHS(long milliseconds) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss", Locale.KOREA);
		return formatter.format(milliseconds);
	}
	
	/**
	 * Appends the telecom parameter with a leading "&", so baseUri must already contain a query
	 * string.
	 */
	public URI getUserPhone(Context context, URI baseUri) {
		URI createUri = null;
		String strUri = baseUri.toString();

		String telecomType = "G";// 텔레콤 사업자 정보
		createUri = URI.create(strUri.concat("&netTelco=" + telecomType));

		return createUri;
	}

	/**
	 * Fetches the app version record off the main thread. onPostExecute then either reschedules
	 * the check one week later or compares version numbers and may open the market.
	 */
	private class ServerRequestUriAsyncTask extends AsyncTask<Object, Integer, Object>{
		
		private Context mContext;
		public ServerRequestUriAsyncTask(Context context)
		{
			mContext = context;
		}
		
		@Override
		protected Object doInBackground(Object... params)
		{
			// Stays null on any network, dataset or result-code failure. onPostExecute then does
			// nothing and does not reschedule the check.
			Object versionInfo = null;
			UBMNetworkResp networkResp = UBMsContents.getInstance(mContext).getUBoxEtcAppVersion(2, null, "B", "MA");
			if (networkResp != null && networkResp.getError() == UBMNetworkError.Err.SUCCESS)
			{
				@SuppressWarnings("unchecked")
				UBMsInfoDataSet<UBMsUBoxEtcAppVersionInfoSet> dataset = (UBMsInfoDataSet<UBMsUBoxEtcAppVersionInfoSet>) networkResp.getDataSet();
				if (dataset != null)
				{
					int code = dataset.getCode();
					if (code == UBMsHost.RES_SUCCESS)
					{
						versionInfo =  dataset.getInfo();
					}
				}

			}
			return versionInfo;
		}
		
		@Override
		protected void onPostExecute(Object versionInfo)
		{
			if (versionInfo!=null) {
				UBMsUBoxEtcAppVersionInfoSet dataSet = (UBMsUBoxEtcAppVersionInfoSet)versionInfo;
			
				// An upgrade type other than "U" sets a one-shot check AGENT_AUTO_UPDATE_TIME (7
				// days) later and stops. The "U" path sets no new alarm here.
				if (!"U".equals(dataSet.getUpgradeType())) {
					// 업그레이드 대상이 아니면 일주일 뒤 다시 체크
					registerAlarm(mContext, AlarmNoti.AGENT_ALARM_AUTO_UPDATE, new Intent(IntentDef.INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK),
							System.currentTimeMillis() + AGENT_AUTO_UPDATE_TIME);
					return;
				} else {
					boolean bUpgrade = false;
					boolean bUpgradeVersion = false;
					int nServer[] = new int[3];
					int nApp[] = new int[3];
					int nPrefer[] = new int[3];
					
					// Reads up to three dot-separated numbers; missing parts stay 0, so "5.2"
					// becomes 5, 2, 0. A part that is not a number makes parseInt throw. Example:
					// server "5.10.0" against app "5.9.3" compares 10 > 9, so an upgrade is
					// available.
					StringTokenizer stk = new StringTokenizer(dataSet.getVersion(), ".");
					for (int i = 0; stk.hasMoreTokens() && i < 3; i++) {
						nServer[i] = Integer.parseInt(stk.nextToken().trim());
					}

					stk = new StringTokenizer(UBAppInfo.getVersionName(mContext), ".");
					for (int i = 0; stk.hasMoreTokens() && i < 3; i++) {
						nApp[i] = Integer.parseInt(stk.nextToken().trim());
					}

					if (nServer[0] > nApp[0]) {
						bUpgrade = true;
					} else if (nServer[0] == nApp[0]) {
						if (nServer[1] > nApp[1]) {
							bUpgrade = true;
						} else if (nServer[1] == nApp[1]) {
							if (nServer[2] > nApp[2]) {
								bUpgrade = true;
							}
						}
					}

					// Compares the running version with the one stored in preferences to detect
					// that the app itself was just updated. In that case, or when nothing is
					// stored yet, the current version is saved and the auto-backup popup is made
					// visible again.
					if (UBPrefPhoneShared.getApplicationVersion(mContext) != null) {

						stk = new StringTokenizer(UBPrefPhoneShared.getApplicationVersion(mContext), ".");
						for (int i = 0; stk.hasMoreTokens() && i < 3; i++) {
							nPrefer[i] = Integer.parseInt(stk.nextToken().trim());
						}

						if (nApp[0] > nPrefer[0]) {
							bUpgradeVersion = true;
						} else if (nApp[0] == nPrefer[0]) {
							if (nApp[1] > nPrefer[1]) {
								bUpgradeVersion = true;
							} else if (nApp[1] == nPrefer[1]) {
								if (nApp[2] > nPrefer[2]) {
									bUpgradeVersion = true;
								}
							}
						}

						if (bUpgradeVersion) {
							UBPrefPhoneShared.setApplicationVersion(mContext, UBAppInfo.getVersionName(mContext));
							UBPrefPhoneShared.setApplicationVerCode(mContext, UBAppInfo.getVersionCode(mContext));

							// 버전 업시에 설정 되있을 경우만
							UBPrefPhoneShared.setAutoBackupPopupvisibility(mContext, true);
						}

					} else {
						UBPrefPhoneShared.setApplicationVersion(mContext, UBAppInfo.getVersionName(mContext));
						UBPrefPhoneShared.setApplicationVerCode(mContext, UBAppInfo.getVersionCode(mContext));
						UBPrefPhoneShared.setAutoBackupPopupvisibility(mContext, true);
					}
					// The market opens only when the server version is newer, auto-update is
					// enabled in settings and the USIM state check returns "L".
					if(bUpgrade && UBPrefPhoneShared.getAutoUpdateSetting(mContext) && "L".equals(UBUtils.getUSimStateCheck(mContext)))
					{					
						UpgradeMgr.startNewUplusMarketActivity(mContext, true);
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing while logged out. Otherwise it keeps one stored absolute trigger time and
	 * registers a repeating 7-day alarm from it.
	 */
	public void registerNewsFileAlarm(Context context) {
		if (UBUtils.isUBoxLogin(context)==false) {
			return;
		}
		
		long triggerTime = UBPrefPhoneShared.getNewsFileAlarmTime(context);
		long curTime = System.currentTimeMillis();
		UBLog.d("NEWS", "register newsFileAlarm, triggerTime : "+triggerTime);
		
		// First registration: 604800000 ms (7 days) from now, stored so later calls keep the same
		// schedule.
		if (triggerTime==0) { // 최초 등록시 현시점 + 7일 뒤 알림 시간 설정
			triggerTime = curTime + 604800000L;
			UBPrefPhoneShared.setNewsFileAlarmTime(context, triggerTime);
		} else {
			// A stored time in the past restarts the cycle 7 days from now. A future time keeps
			// the same absolute moment, since curTime + (triggerTime - curTime) equals
			// triggerTime, e.g. a time two days ahead stays two days ahead.
			long resetTriggerTime = triggerTime-curTime;
			if (resetTriggerTime < 0) {
				UBLog.d("NEWS", "resetTriggerTime : "+resetTriggerTime);
				triggerTime = curTime + 604800000L;
				UBPrefPhoneShared.setNewsFileAlarmTime(context, triggerTime);
			} else {
				UBLog.d("NEWS", "resetTriggerTime : "+msToYMDHS(resetTriggerTime)+", "+resetTriggerTime);
				triggerTime = curTime + resetTriggerTime;
				UBPrefPhoneShared.setNewsFileAlarmTime(context, triggerTime);
			}
		}
		
		UBLog.d("NEWS", "cur Time : "+msToYMDHS(curTime)+", "+curTime);
		UBLog.d("NEWS", "trigger Time : "+msToYMDHS(triggerTime)+", "+triggerTime);
		registerAlarm(context, AGENT_ALARM_NEWS_FILE, "NEWS_INTENT_ACTION_FILE_ALARM", triggerTime, 604800000L);
	}
	
	public void unRegisterNewsFileAlarm(Context context) {
		UBLog.d("NEWS", "unregister newsFileAlarm");
		unregisterAlarm(context, AGENT_ALARM_NEWS_FILE, "NEWS_INTENT_ACTION_FILE_ALARM");
	}
	
	/**
	 * Reads the on/off preference from the service context, not from the argument. The old
	 * notification is cancelled before a new one is posted under AGENT_NOTI_NEW_CONTENTS. Tapping
	 * it sends the NOTI_NEWCONTENTS broadcast with request code 0.
	 */
	@SuppressWarnings("deprecation")
	public void showNewFileAlarmNotification(Context context, String text) {
		// 알림 off시 알림 발생 안함
		if (UBPrefPhoneShared.getNewFileNotice(mContext) == IntentDef.SETTING_FILE_NOTI_OFF)
		{
			UBLog.e("NEWS", "새파일 알림 OFF. 알림 발생하지 않는다.");
			return;
		}
		
		if (TextUtils.isEmpty(text)) {
			UBLog.e("NEWS", "새파일 알림 문구 비어있음. 알림 발생하지 않는다.");
			return;
		}
		
		if ( context != null ) {
			hideNewFileAlarmNotification(context);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if ( mNotificationManager != null ) {			
				Intent notiNewContentsIntent = new Intent(IntentDef.INTENT_ACTION_NOTI_NEWCONTENTS);
				notiNewContentsIntent.putExtra("SUB_LAUNCH_DATA", "EXTRA_NOTI_NEWCONTENTS");
				
				PendingIntent intent = PendingIntent.getBroadcast(context, 0, notiNewContentsIntent, 0);
				
				String content = text;
				Bitmap largeIconBitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.musicplayer_indicator_icon_ubox);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setTicker(content)
																.setContentTitle("U+Box")
																.setContentText(content)
																.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
																.setContentIntent(intent)
																.setAutoCancel(true)
																.setWhen(System.currentTimeMillis())
																.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
																.setColor(15218280);
				// The bitmap is always decoded, but it is attached as the large icon only below
				// Lollipop.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
					builder.setLargeIcon(largeIconBitmap);
				builder.setPriority(128);
				
				
				mNotificationManager.notify(NotificationId.AGENT_NOTI_NEW_CONTENTS, builder.build());
			}
		}
	}
	/**
	 * Clears the new-file notification by its fixed id. The manager returned by getSystemService
	 * is used without a null check.
	 */
	public void hideNewFileAlarmNotification(Context context) {
		if ( context != null ) {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(NotificationId.AGENT_NOTI_NEW_CONTENTS);
		}
	}
	
	/* 사진 정리하기 상태바 알림 */
	@SuppressWarnings("deprecation")
	public void showPhotoCleanAlarmNotification(Context context, String text) {
		// 알림 off시 알림 발생 안함
		if (UBPrefPhoneShared.getNewFileNotice(mContext) == IntentDef.SETTING_FILE_NOTI_OFF)
		{
			UBLog.e("NEWS", "새파일 알림 OFF. 알림 발생하지 않는다.");
			return;
		}
		
		if (TextUtils.isEmpty(text)) {
			UBLog.e("NEWS", "파일 정리하기 문구 비어있음. 알림 발생하지 않는다.");
			return;
		}
		
		if ( context != null ) {
			// Posted under its own id, so it can coexist with the new-file notification. The tap
			// intent has the same action, extra and request code as that one, so both taps send
			// the same broadcast.
			hidePhotoCleanAlarmNotification(context);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if ( mNotificationManager != null ) {			
				Intent notiNewContentsIntent = new Intent(IntentDef.INTENT_ACTION_NOTI_NEWCONTENTS);
				notiNewContentsIntent.putExtra("SUB_LAUNCH_DATA", "EXTRA_NOTI_NEWCONTENTS");
				
				PendingIntent intent = PendingIntent.getBroadcast(context, 0, notiNewContentsIntent, 0);
				
				String content = text;
				Bitmap largeIconBitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.musicplayer_indicator_icon_ubox);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setTicker(content)
																.setContentTitle("U+Box")
																.setContentText(content)
																.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
																.setContentIntent(intent)
																.setAutoCancel(true)
																.setWhen(System.currentTimeMillis())
																.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
																.setColor(15218280);
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
					builder.setLargeIcon(largeIconBitmap);
				builder.setPriority(128);
				
				
				mNotificationManager.notify(NotificationId.AGENT_NOTI_PHOTO_CLEAN_CONTENTS, builder.build());
			}
		}
	}
	
	/* 사진 정리하기 상태바 알림 제거 */
	public void hidePhotoCleanAlarmNotification(Context context) {
		if ( context != null ) {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(NotificationId.AGENT_NOTI_PHOTO_CLEAN_CONTENTS);
		}
	}
	
	/**
	 * Returns the name from its last dot onwards, dot included: "x.tar.gz" gives ".gz" and
	 * ".hidden" gives ".hidden". It returns null for an empty name or a name without a dot.
	 */
	public String getExtension(String name){
		String extension = null;
		
		if(!TextUtils.isEmpty(name)){
			int idx = name.lastIndexOf('.');
			
			if(idx >= 0)
				extension = name.substring(idx);
		}
		
		return extension;
	}
}
