/*
 * Runs a manual upload of call, SMS and MMS diary records behind a progress screen and an ongoing
 * notification. onCreate sizes the progress bar from the candidate count and starts a worker
 * thread, which posts DIARY_DATA_EXTRACT_COMPLETE to the handler when its lists are ready. The
 * activity then sends the call batches, then the SMS batches, then the MMS batches, one request at
 * a time, and sends each next batch only after the previous response succeeds. The handler
 * messages and the network listener share mDataList and mUploadState, which together record which
 * list is in flight. Any failure clears the list and returns the screen to idle.
 */
package lg.uplusbox.ContactDiary.diary.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.common.CdDiaryBaseActivity;
import lg.uplusbox.ContactDiary.common.CdEntryActivity;
import lg.uplusbox.ContactDiary.common.CdNotificationProgress;
import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.common.VerticalProgressBar;
import lg.uplusbox.ContactDiary.diary.content.CdDiaryDbExtractor;
import lg.uplusbox.ContactDiary.diary.content.CdDiaryUploadData;
import lg.uplusbox.ContactDiary.diary.content.CdDiaryUploadDataCreateThread;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdHostApis;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBLogToFile;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that doubles as the handler callback for its own messages and as the click listener for
 * the back and confirm buttons.
 */
public class CdDiaryUploadActivity extends CdDiaryBaseActivity implements Handler.Callback, View.OnClickListener {

	/**
	 * Lower than every phase value, so the "> UPLOAD_IDLE" test in onBackPressed treats any phase
	 * as busy.
	 */
	private static final int UPLOAD_IDLE = -1;

	private static final int UPLOAD_CALL = 305;
	private static final int UPLOAD_SMS = 306;
	private static final int UPLOAD_MMS = 307;
	private static final int UPLOAD_DBX = 308;

	public static final int DIARY_DATA_EXTRACT_COMPLETE = 403;
	public static final int DIARY_PROGRESS_UPDATE = 404;
	public static final int DIARY_PROGRESS_COMPLETE = 405;
	public static final int DIARY_CALL_UPLOAD_COMPLETE = 406;
	public static final int DIARY_SMS_UPLOAD_COMPLETE = 407;

	public static final String INTENT_ACTION_DIARY_UPLOAD_COMPLETED = "INTENT_ACTION_DIARY_UPLOAD_COMPLETED";
	public static final String INTENT_ACTION_DIARY_UPLOAD_ENABLE = "INTENT_ACTION_DIARY_UPLOAD_ENABLE";

	/**
	 * Holds UPLOAD_DBX while the thread extracts, then the phase whose list is uploading; the
	 * listener reads it to pick the message to send after a phase's last batch.
	 */
	private int mUploadState = UPLOAD_IDLE;

	private CdCommonTitleBarLayout mTitleBar;

	/**
	 * Batches of the current phase; the head is the batch in flight and is removed only after the
	 * server accepts it.
	 */
	private ArrayList<JSONArray> mDataList = null;

	private CdDiaryUploadDataCreateThread mThread = null;

	private Handler mHandler = null;

	/**
	 * Bar steps credited per uploaded batch; maxCount is the bar maximum, curCount the current
	 * step, and finalCount the steps reserved for uploading.
	 */
	private int uploadProgressValue;
	private int maxCount;
	private int curCount;
	private int finalCount;

	private ImageView mUpDownImageVIew;
	private TextView mPercentTextView;
	private ImageView mUploadCompleteView;
	private VerticalProgressBar mUploadProgressImage = null;
	private CdNotificationProgress mNotificationProgress;

	private LinearLayout mBottomView;
	private TextView mBottomText;
	private Button mConfirm;

	/**
	 * Static flag, set true when an upload starts and false on completion or on either failure
	 * path.
	 */
	public static boolean isUploadRunning = false;

	/**
	 * Set once any batch is sent; only then are the success statistics logged at completion.
	 */
	private boolean uploadDataExist = false;

	/**
	 * True between onPause and onResume, so that completion or failure closes the screen when it
	 * is not visible.
	 */
	private boolean mIsBackGroundRun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_updownload_progress_activity);

		// With no network the state is still UPLOAD_IDLE and mThread is null, so onBackPressed
		// goes straight to finish.
		if(UBUtils.isNetworkEnable(this) == false){
			Toast.makeText(this, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
			onBackPressed();
		}else{
			UBFontUtils.setGlobalFont(this, getWindow().getDecorView());
	
			mTitleBar = new CdCommonTitleBarLayout(this);
			mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_BRIGHT);
			mTitleBar.setTitle(getString(R.string.cd_diary_upload_title));
			mTitleBar.setBackBtnClickListener(this);
	
			mUpDownImageVIew = (ImageView) findViewById(R.id.cd_data_updown_view);
			mPercentTextView = (TextView) findViewById(R.id.percent_text_view);
			mUploadCompleteView = (ImageView) findViewById(R.id.upload_complete_views);
			mUploadProgressImage = (VerticalProgressBar) findViewById(R.id.upload_progress);
	
			mBottomView = (LinearLayout) findViewById(R.id.bottom_layout);
			mBottomText = (TextView) findViewById(R.id.bottom_text);
			mBottomText.setText(R.string.cd_diary_upload_message);
			mBottomView.setVisibility(View.VISIBLE);
			mConfirm = (Button) findViewById(R.id.confirm_btn);
			mConfirm.setOnClickListener(this);
			mConfirm.setEnabled(false);
	
			curCount = 0;
	
			maxCount = CdDiaryDbExtractor.getTotalCandidate(this);
	
			// Divides the candidate total by ten before the upload reserve below is added.
			maxCount /= 10;
	
			// Reserve extra progress steps (12 per 88) for the upload phase
			if (maxCount < 88) {
				finalCount = 12;
				maxCount = 88;
				uploadProgressValue = 1;
			} else {
				// Example: 2000 candidates give 200, then finalCount = (200 / 88) * 12 = 24,
				// maxCount = 224 and 2 steps per batch; under 880 candidates the bar is fixed at
				// 88 with 1 step per batch.
				finalCount = (maxCount / 88) * 12;
				maxCount += finalCount;
				uploadProgressValue = finalCount / 12;
			}
	
			mUploadProgressImage.setMax(maxCount);
			mUploadProgressImage.setProgress(0);
	
			// 0x66 serves as the notification id and also as the request code of both pending
			// intents.
			mNotificationProgress = new CdNotificationProgress(mContext, getString(R.string.cd_diary_upload_title),
					getString(R.string.cd_diary_uploading), 0x66, getProgressPendingIntent());
			mNotificationProgress.setProgress(0, getString(R.string.cd_diary_uploading));
	
			mUploadState = UPLOAD_DBX;
	
			isUploadRunning = true;
			uploadDataExist = false;
	
			// Built on the main thread, so every handleMessage call, including those the worker
			// thread triggers, runs on the UI thread.
			mHandler = new Handler(this);
			mThread = new CdDiaryUploadDataCreateThread(this, mHandler);
			mThread.start();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// While an upload is active the new intent is ignored and the current screen stays; when
		// idle the activity restarts with the new intent.
		if (mUploadState == UPLOAD_IDLE) {
			finish();
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsBackGroundRun = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsBackGroundRun = true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {

		// Phase sequence: extraction done, then call, then SMS, then MMS, then complete; a phase
		// whose list is null or empty posts the next phase's message at once.
		switch (msg.what) {

		case DIARY_DATA_EXTRACT_COMPLETE:
			// Credits one step for the extraction phase, posted 200 ms later.
			progressUpdate();
			mUploadState = UPLOAD_CALL;

			mDataList = mThread.getCallList();
			if (mDataList != null && mDataList.size() > 0)
				uploadNext();
			else
				sendMessage(DIARY_CALL_UPLOAD_COMPLETE);

			break;

		case DIARY_PROGRESS_UPDATE:
			// Advances one step per message; setProgressValue clamps the count at maxCount.
			curCount++;

			setProgressValue(curCount);
			UBLog.e("ksh", String.format("msg.arg1=%d, max = %d, cur=%d", msg.arg1, maxCount, curCount));
			break;
		case DIARY_PROGRESS_COMPLETE:
			// Jumps straight to the full bar, whatever steps remain uncounted.
			curCount = maxCount;
			setProgressValue(maxCount);
			mUpDownImageVIew.setVisibility(View.INVISIBLE);
			mUploadCompleteView.setVisibility(View.VISIBLE);
			mBottomText.setText(getString(R.string.cd_diary_upload_complete));
			mConfirm.setEnabled(true);
			mNotificationProgress.updateNotification(getString(R.string.cd_diary_upload_title),
					getString(R.string.cd_diary_upload_done), getPendingIntent());
			mUploadState = UPLOAD_IDLE;

			Toast.makeText(this, getString(R.string.cd_diary_upload_done), Toast.LENGTH_SHORT).show();

			sendBroadcast(new Intent(INTENT_ACTION_DIARY_UPLOAD_COMPLETED));

			sendBroadcast(new Intent(INTENT_ACTION_DIARY_UPLOAD_ENABLE));

			isUploadRunning = false;

			if (uploadDataExist == true) {
				UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_UPLOAD_SUCESS);
				UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_UPLOAD_SUCESS_MANUAL);
			}
			
			// The state is already idle here, so onBackPressed finishes the activity instead of
			// moving the task to the back.
			if(mIsBackGroundRun){
				onBackPressed();
			}

			break;

		case DIARY_CALL_UPLOAD_COMPLETE:
			mUploadState = UPLOAD_SMS;

			mDataList = mThread.getSmsList();
			if (mDataList != null && mDataList.size() > 0)
				uploadNext();
			else
				sendMessage(DIARY_SMS_UPLOAD_COMPLETE);

			break;
		case DIARY_SMS_UPLOAD_COMPLETE:
			mUploadState = UPLOAD_MMS;

			mDataList = mThread.getMmsList();
			if (mDataList != null && mDataList.size() > 0)
				uploadNext();
			else
				sendMessage(DIARY_PROGRESS_COMPLETE);

			break;
		}
		return true;
	}

	/**
	 * Notification target after completion or failure: opens the entry activity with a "where"
	 * extra naming the calendar tab, clearing activities above it.
	 */
	private PendingIntent getPendingIntent() {
		Intent intent = new Intent(this, CdEntryActivity.class);
		intent.putExtra("where",CdCalendarTabActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	

		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0x66, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		return pendingIntent;
	}

	/**
	 * Notification target during the upload: brings this activity back to the front, where
	 * onNewIntent ignores the intent because the upload is still active.
	 */
	private PendingIntent getProgressPendingIntent() {
		Intent intent = new Intent(this, getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0x66, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		return pendingIntent;
	}

	private void uploadNext() {
		uploadDataExist = true;
		// Credits uploadProgressValue steps per batch: all but one at once and the last through
		// the delayed progress message; with a value of 2 that is one now and one 200 ms later.
		curCount += (uploadProgressValue - 1);
		progressUpdate();
		if (mDataList != null && mDataList.size() > 0) {
			addUBMNetwork(CdContentThread.getInstance(this).callSmsI(mCallSmsiListener, mDataList.get(0)));

			// When the hidden-menu flag is 1, each sent batch is also saved as JSON text in the
			// log folder.
			if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1) {
				try {
					writeJasonToFile(mDataList.get(0).toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private UBMNetworkContentsListener mCallSmsiListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(CdNetworkResp pResp) {

			super.onUBNetworkContents(pResp);

			if (pResp.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMNetworkDataSet pDataSet = pResp.getDataSet();
				if (pDataSet != null && pDataSet.getCode() == CdHost.RES_SUCCESS) {					
					
					try {
						// The batch's last element supplies the _id and type; that id is saved as
						// the last uploaded id for its type.
						JSONObject jObj = ((JSONObject)mDataList.get(0).get(mDataList.get(0).length() - 1));
						long _id = jObj.getLong("_id");
						int type = jObj.getInt(CdHostApis.ReqParams.type.toString());
						
						if (type == CdDiaryUploadData.TYPE_CALL)
						{
							CdPref.setLastUploadedCallId(CdDiaryUploadActivity.this, _id);
							UBLog.i("ksh", String.format("store last call id : %d", _id));
						}
						else if (type == CdDiaryUploadData.TYPE_SMS)
						{
							CdPref.setLastUploadedSmsId(CdDiaryUploadActivity.this, _id);
							UBLog.i("ksh", String.format("store last sms id : %d", _id));
						}
						else if (type == CdDiaryUploadData.TYPE_MMS)
						{
							CdPref.setLastUploadedMmsId(CdDiaryUploadActivity.this, _id);
							UBLog.i("ksh", String.format("store last mms id : %d", _id));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// The head is dropped only after a successful response, so the next call sends
					// the following batch.
					mDataList.remove(0);

					// An empty list ends the current phase; the phase held in mUploadState picks
					// which completion message to post.
					if (mDataList.size() > 0)
						uploadNext();
					else if (mUploadState == UPLOAD_CALL)
						sendMessage(DIARY_CALL_UPLOAD_COMPLETE);
					else if (mUploadState == UPLOAD_SMS)
						sendMessage(DIARY_SMS_UPLOAD_COMPLETE);
					else if (mUploadState == UPLOAD_MMS)
						sendMessage(DIARY_PROGRESS_COMPLETE);

				} else {
					mNotificationProgress.updateNotification(getString(R.string.cd_diary_upload_title),
							getString(R.string.cd_diary_upload_error), getPendingIntent());
					// Server-reported failure: the screen shows the data set's message, or null
					// when there is no data set.
					mBottomText.setText(pDataSet != null ? pDataSet.getMsg() : null);
					mConfirm.setEnabled(true);
					// Clearing the list and going idle stops the chain and lets back or confirm
					// finish the activity.
					mDataList.clear();

					mUploadState = UPLOAD_IDLE;

					Toast.makeText(CdDiaryUploadActivity.this, getString(R.string.cd_diary_upload_error), Toast.LENGTH_SHORT).show();
					sendBroadcast(new Intent(INTENT_ACTION_DIARY_UPLOAD_ENABLE));
					isUploadRunning = false;
					
					if(mIsBackGroundRun){
						onBackPressed();
					}
				}
			} else {
				mNotificationProgress.updateNotification(getString(R.string.cd_diary_upload_title),
						getString(R.string.cd_diary_upload_error), getPendingIntent());
				// Transport failure: the message is chosen by the error's ordinal in the message
				// table.
				mBottomText.setText(UBMNetworkError.UBNetworkError_MSG[pResp.getError().ordinal()]);
				mConfirm.setEnabled(true);
				mDataList.clear();

				mUploadState = UPLOAD_IDLE;

				Toast.makeText(CdDiaryUploadActivity.this, getString(R.string.cd_diary_upload_error), Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent(INTENT_ACTION_DIARY_UPLOAD_ENABLE));
				isUploadRunning = false;
				
				if(mIsBackGroundRun){
					onBackPressed();
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.confirm_btn:
			mNotificationProgress.dismissNotification();
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// While a phase is active, back only sends the task to the background and the upload goes
		// on; once idle it stops the thread, drops network requests and finishes.
		if (mUploadState > UPLOAD_IDLE) {
			moveTaskToBack(true);
		} else {
			if (mThread != null)
				mThread.interrupt();
			removeNetworkAll();

			finish();
		}
	}

	private void setProgressValue(int cur) {
		// Example: 44 of 88 steps gives 44 * (100 / 88) = 50 percent; values beyond the maximum
		// are clamped to 100.
		float percent = cur * (100.f / maxCount);

		if (percent > 100)
			percent = 100;

		// Clamps the field rather than the argument, because the bar below draws curCount.
		if (curCount > maxCount)
			curCount = maxCount;

		// An exact full count always shows "100", even where the float product of cur and 100 /
		// maxCount falls just under 100.
		if (cur == maxCount)
			mPercentTextView.setText("100");
		else
			mPercentTextView.setText(String.valueOf((int) percent));

		mUploadProgressImage.setProgress(curCount);

		mNotificationProgress.setProgress((int) percent, getString(R.string.cd_diary_uploading));
	}

	private void progressUpdate() {
		Message msg = Message.obtain();
		msg.what = DIARY_PROGRESS_UPDATE;

		// The 200 ms delay lets the bar move in visible steps between messages.
		mHandler.sendMessageDelayed(msg, 200);
	}

	private void sendMessage(int what) {
		Message msg = Message.obtain();
		msg.what = what;

		mHandler.sendMessageDelayed(msg, 200);
	}
	
	private void writeJasonToFile(String jasonData) throws IOException {										
		Date dt = new Date(System.currentTimeMillis());
		// File names carry a yyMMdd_HHmmss timestamp, so two dumps in the same second use the same
		// path and the later one replaces the earlier.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd_HHmmss", Locale.KOREA);

		UBUtils.mkDir(UBUtils.UPLUSBOX_TEMP_ROOT_PATH);
		UBUtils.mkDir(UBLogToFile.LOG_FILE_ROOT);

		File file = new File(UBLogToFile.LOG_FILE_ROOT + File.separator + sdf.format(dt) + "_callsmsi_manual.txt");

		FileOutputStream fos = new FileOutputStream(file);
		// The JSON text is written with the platform's default charset.
		fos.write(jasonData.getBytes());
		fos.close();
	}
}
