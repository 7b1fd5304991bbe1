/*
 * A four-digit PIN screen that checks the stored screen lock before letting the user go on. Each
 * key press adds or removes a digit in mInputTextword and updates four dot images. After the
 * fourth digit, input is blocked and a message delayed by 500 ms runs the check. The check hashes
 * the input with SHA-512 and compares it with the stored value, which is hashed first if it is
 * still four plain characters. On success it sets the decode preference and either opens the lock
 * settings screen, returns RESULT_OK, or relaunches the intent it was given, which is kept only if
 * it targets this app's package.
 */
package lg.uplusbox.controller.screenlock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.home.ScreenLockSettingActivity;
import lg.uplusbox.external.ExternalSettingActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class ScreenLockConfirmActivity extends UBCommonBaseActivity {

	/**
	 * Extras read from the launching intent: EXTRA_ENTRY_INTENT is the intent relaunched after
	 * success, EXTRA_ENTRY_SETTING selects the settings path, and EXTRA_ENTRY_CHECK_LOCK is set to
	 * false on the relaunched intent.
	 */
	public static final String EXTRA_ENTRY_MODE = "EXTRA_ENTRY_MODE";
	public static final String EXTRA_ENTRY_INTENT = "EXTRA_ENTRY_INTENT";
	public static final String EXTRA_ENTRY_CHECK_LOCK = "EXTRA_ENTRY_CHECK_LOCK";
	public static final String EXTRA_IS_TITLE_ACTIVITY = "EXTRA_IS_TITLE_ACTIVITY";
	public static final String EXTRA_ENTRY_SETTING ="EXTRA_ENTRY_SETTING";
	public static final int ENTRY_MODE_TRY_CONFIRM = 1;
	
	/**
	 * 입력 위치 정의
	 */
	private static final int POSITION_NONE = 0;
	/**
	 * Values of mCurrentNumPos that refreshTextView maps to dot visibility.
	 */
	private static final int POSITION_FIRST = 1;
	private static final int POSITION_SECOND = 2;
	private static final int POSITION_THIRD = 3;
	private static final int POSITION_FOURTH = 4;
	
	/**
	 * The PIN length, also used to spot a stored value that has not been hashed yet.
	 */
	public static final int NO_CRYPTED_PW_LENGTH = 4;
	public static final int REQUEST_CODE_LOCK = 51;

	private Context mContext;
	/**
	 * Digits entered so far, kept between 0 and 4 and in step with the length of mInputTextword.
	 */
	private int mCurrentNumPos = 0;
	/**
	 * Read from preferences in onCreate; when false, checkPassword compares nothing and only
	 * resets the dots.
	 */
	private boolean mCurrentLockMode = false;
	private String mInputTextword = "";

	/**
	 * Set between the fourth digit and the delayed check, so extra presses cannot change the input
	 * being checked.
	 */
	private boolean mTouchLock = false;

	private ImageView[] mPositionImgView = new ImageView[NO_CRYPTED_PW_LENGTH];
	/**
	 * Twelve keys in keypad order: 1 to 9, cancel, 0, back.
	 */
	private ImageButton[] mKeyBtn = new ImageButton[12];
	private TextView mDetailText;
	private TextView mSmartLockTitle;
	private Intent mEntryIntent = null;
	private Bundle mBundle = null;
	private Handler mFinishHandler = null;
	private ImageView mTitleLogLayout = null;
	/**
	 * Counts wrong entries for this instance and is never reset, so from the third miss on, every
	 * miss shows a toast.
	 */
	private int mSmartLockCnt = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static flag that is true while this screen exists; onDestroy clears it.
		UBUtils.mIsScreenLockConfirm = true;
		// The default result is canceled, so any exit other than a successful check reports
		// cancel.
		setResult(Activity.RESULT_CANCELED);
		
		Intent intent = getIntent();
		setContentView(R.layout.screen_lock_activity);
		
		UBFontUtils.setGlobalFont(this, this.findViewById(R.id.screen_lock_main));
		mContext = this;

		/**
		 * 타이틀 바 숨김
		 */
		CommonSimpleTitleBarLayout gnb = new CommonSimpleTitleBarLayout(this, CommonSimpleTitleBarLayout.TITLE_TYPE_GNB);
		gnb.setGnbLayer(View.GONE);
		
		// The decode flag is cleared on entry and set to true again only on success or on back
		// from the settings path.
		UBPrefPhoneShared.setScreenLockDecodeSetting(mContext, false);
		UBUtils.setAppForeGround(true);
		
		initResource();		
		mCurrentLockMode = UBPrefPhoneShared.getScreenLockSetting(this);
		
		if (intent != null) {
			mEntryIntent = (Intent) intent.getParcelableExtra(EXTRA_ENTRY_INTENT);
			// Only an intent with an explicit component in this app's package is kept; an intent
			// without a component is dropped as well.
			if (mEntryIntent != null && !isOwnComponent(mEntryIntent))
				mEntryIntent = null;
			if (mEntryIntent != null)
				mBundle = mEntryIntent.getExtras();			
			
			setEntryType(intent);
		}
		
		// Used only to finish with a delay after relaunching ExternalSettingActivity.
		mFinishHandler =new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				finish();
				return true;
			}
		});
	}

	private boolean isOwnComponent(Intent target) {
		ComponentName component = target.getComponent();
		return component != null && getPackageName().equals(component.getPackageName());
	}

	private void initResource() {
		mDetailText = (TextView) findViewById(R.id.screen_lock_detail_text);
		mSmartLockTitle =(TextView) findViewById(R.id.textView1); 
		mSmartLockTitle.setText(R.string.screen_lock_on_setting_view_confirm_title);
		
		mPositionImgView[0] = (ImageView) findViewById(R.id.screen_lock_num1_imgview);		
		mPositionImgView[1] = (ImageView) findViewById(R.id.screen_lock_num2_imgview);
		mPositionImgView[2] = (ImageView) findViewById(R.id.screen_lock_num3_imgview);
		mPositionImgView[3] = (ImageView) findViewById(R.id.screen_lock_num4_imgview);		

		mKeyBtn[0] = (ImageButton) findViewById(R.id.screen_lock_key_num_1);
		mKeyBtn[1] = (ImageButton) findViewById(R.id.screen_lock_key_num_2);
		mKeyBtn[2] = (ImageButton) findViewById(R.id.screen_lock_key_num_3);
		mKeyBtn[3] = (ImageButton) findViewById(R.id.screen_lock_key_num_4);
		mKeyBtn[4] = (ImageButton) findViewById(R.id.screen_lock_key_num_5);
		mKeyBtn[5] = (ImageButton) findViewById(R.id.screen_lock_key_num_6);
		mKeyBtn[6] = (ImageButton) findViewById(R.id.screen_lock_key_num_7);
		mKeyBtn[7] = (ImageButton) findViewById(R.id.screen_lock_key_num_8);
		mKeyBtn[8] = (ImageButton) findViewById(R.id.screen_lock_key_num_9);
		mKeyBtn[9] = (ImageButton) findViewById(R.id.screen_lock_key_num_cancel);
		mKeyBtn[10] = (ImageButton) findViewById(R.id.screen_lock_key_num_0);
		mKeyBtn[11] = (ImageButton) findViewById(R.id.screen_lock_key_num_back);

		for (ImageButton key : mKeyBtn)
			key.setOnClickListener(mClickListener);
		
		mTitleLogLayout = (ImageView)findViewById(R.id.smart_lock_title_log);
		if(mTitleLogLayout != null)
			mTitleLogLayout.setVisibility(View.VISIBLE);	
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (true == mTouchLock)
				return;

			int Id = v.getId();
			String word = getKeyValue(Id);
			switch (Id) {
			case R.id.screen_lock_key_num_back:
				// Back removes the last digit; the clamp keeps the count at 0 when back is pressed
				// on empty input, where removeLastInputText does nothing.
				mCurrentNumPos--;
				removeLastInputText();
				if (mCurrentNumPos <= 0)
					mCurrentNumPos = 0;
				break;
			case R.id.screen_lock_key_num_cancel:
				// Cancel returns before refreshTextView, since onBackPressed ends or hides the
				// screen.
				onBackPressed();
				return;
			default:
				// Digit keys: for example, after 1, 2, 3 and 4 the count reaches 4, keys are
				// blocked, and the check runs 500 ms later.
				mCurrentNumPos++;
				addInputText(word);
				if (mCurrentNumPos >= NO_CRYPTED_PW_LENGTH) {
					mTouchLock = true;
					mCheckPasswordHandler.sendEmptyMessageDelayed(0, 500);
				}
				break;
			}
			refreshTextView();
		}
	};

	/**
	 * The touch lock is released after every check, whether it passed or failed.
	 */
	private Handler mCheckPasswordHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			checkPassword();
			mTouchLock = false;
			return true;
		}
	});

	private void checkPassword() {
		if (mCurrentNumPos >= NO_CRYPTED_PW_LENGTH) {
			// The count is reset first so that the refresh at the end hides all four dots.
			mCurrentNumPos = 0;
			
			if (true == mCurrentLockMode) {
			    String cryptedPw = UBPrefPhoneShared.getScreenLockNum(mContext);						
				// A missing stored PIN is reported the same way as a wrong entry.
				if (cryptedPw == null) {
					mInputTextword = "";
		    		mDetailText.setVisibility(View.VISIBLE);
		    		mDetailText.setText(R.string.screen_lock_change_detail_title_wrong);
					return;
				}

				// A stored value of exactly four characters is taken as a plain PIN and hashed
				// with the same call as the input. For example, a stored "1234" and a typed "1234"
				// give equal hashes.
				if (NO_CRYPTED_PW_LENGTH == cryptedPw.length())
					cryptedPw = UBUtils.getSHA512EncryptedTextword(mContext, cryptedPw, true);

				String encodeWord = UBUtils.getSHA512EncryptedTextword(mContext, mInputTextword, true);
				
				if (encodeWord.equals(cryptedPw)) {
				    UBPrefPhoneShared.setScreenLockDecodeSetting(mContext, true);					
					finishedActivity(true);						
				} else {
				    mInputTextword = "";
				    mDetailText.setVisibility(View.VISIBLE);
           		    mDetailText.setText(R.string.screen_lock_change_detail_title_wrong);
           		    mSmartLockCnt++;
           		    if(mSmartLockCnt >= 3)
           		    	Toast.makeText(mContext, getString(R.string.screen_lock_on_smart_setting_pw_error), Toast.LENGTH_SHORT).show();
				}
			}			
			refreshTextView();
		}
	}

	private void refreshTextView() {
		// Each case sets only the dot for the current count and the one after it, which is enough
		// because digits are added or removed one at a time. For example, going back from 3 to 2
		// shows dot two and hides dot three; case 0 hides all of them.
		switch (mCurrentNumPos) {
		case POSITION_NONE:
			for (ImageView imageView : mPositionImgView)
				imageView.setVisibility(View.INVISIBLE);
			break;
			
		case POSITION_FIRST:
			mPositionImgView[0].setVisibility(View.VISIBLE);
			mPositionImgView[1].setVisibility(View.INVISIBLE);
			break;
			
		case POSITION_SECOND:
			mPositionImgView[1].setVisibility(View.VISIBLE);
			mPositionImgView[2].setVisibility(View.INVISIBLE);
			break;
			
		case POSITION_THIRD:
			mPositionImgView[2].setVisibility(View.VISIBLE);
			mPositionImgView[3].setVisibility(View.INVISIBLE);
			break;
			
		case POSITION_FOURTH:
			mPositionImgView[3].setVisibility(View.VISIBLE);
			break;
		}
	}

	private void addInputText(String word) {
		mInputTextword += word; // 전체 입력한 숫자를 저장
	}

	private void removeLastInputText() {
		int begin = 0;
		// Drops the last character; an empty input is left unchanged.
		int end = mInputTextword.length();
		if (end <= 0)
			return;
		mInputTextword = mInputTextword.substring(begin, end - 1);
	}

	private void finishedActivity(boolean check_pass) {

		// The decode flag is set before either branch runs.
		UBPrefPhoneShared.setScreenLockDecodeSetting(mContext, true);
		if (true == check_pass) {

			// On the settings path, the settings screen is opened and the caller gets
			// RESULT_CANCELED rather than RESULT_OK.
			if(getIntent().getBooleanExtra(EXTRA_ENTRY_SETTING, false))
			{
				startActivity(new Intent().setClass(mContext, ScreenLockSettingActivity.class));
				setResult(Activity.RESULT_CANCELED);
			}
			else
			{
				setResult(Activity.RESULT_OK);
			}
			
			if (null != mEntryIntent) {
				try {			
					// The copy that is started carries EXTRA_ENTRY_CHECK_LOCK set to false.
					mEntryIntent.putExtra(EXTRA_ENTRY_CHECK_LOCK,false);
					startActivity(new Intent(mEntryIntent));
				} catch (Exception e) {
					// If the first start throws, a new intent is built from the component, action,
					// extras, clip data, type, and STREAM and TEXT extras. Errors while copying
					// those two extras are ignored, and a failure of the second start is only
					// printed.
					Intent newintent = new Intent();
					newintent.setComponent(mEntryIntent.getComponent());
					newintent.setAction(mEntryIntent.getAction());
					mBundle.putBoolean(EXTRA_ENTRY_CHECK_LOCK, false);
					newintent.putExtras(mBundle);
					
					if(mEntryIntent.getClipData() != null)
						newintent.setClipData(mEntryIntent.getClipData());
					
					if(mEntryIntent.getType() != null)
						newintent.setType(mEntryIntent.getType());
					
					try{
						if(mBundle.getParcelable("android.intent.extra.STREAM") != null)
							newintent.putExtra("android.intent.extra.STREAM", (Parcelable) mBundle.getParcelable("android.intent.extra.STREAM"));
						
						if(mBundle.getParcelable("android.intent.extra.TEXT") != null)
							newintent.putExtra("android.intent.extra.TEXT", (Parcelable) mBundle.getParcelable("android.intent.extra.TEXT"));
					}catch (Exception err) {
					}
					
					mEntryIntent = newintent;
					try{
						startActivity(newintent);
					}catch(Exception err)
					{
						err.printStackTrace();
					}
				
				} finally {
									
					// The finally block runs on both paths. When the target is
					// ExternalSettingActivity, finishing is delayed 300 ms through mFinishHandler
					// and the method returns; otherwise it falls through to finish.
					if(mEntryIntent.getComponent().getClassName().equals(ExternalSettingActivity.class.getName()))	// 외부 설정 화면으로 진입한 경우 핸들러로 지연 종료한다
					{
						mFinishHandler.sendEmptyMessageDelayed(0, 300);
						return;
					}
									
				}
				finish();
			} else {
				finish();
			}
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}		

	}

	@Override
	public void onBackPressed() {
		// The superclass call finishes the screen with the canceled result set in onCreate.
		super.onBackPressed();

		/**
		 * internal / external Lock 화면 종료 시 음악 플레이어 화면 종료 알림
		 */
		try {
			// Tells the music player screen that this lock screen is closing.
			mContext.sendBroadcast(new Intent(
					"lg.uplusbox.controller.MusicPlayer.MusicPlayerActivity.ACTION_NOTIFY_FINISH_ACTIVITY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the settings path, the whole task goes to the background; on the settings path,
		// the decode flag is set instead.
		if(!getIntent().getBooleanExtra(EXTRA_ENTRY_SETTING, false))
		{
			moveTaskToBack(true);				
		}
		else
		{
			UBPrefPhoneShared.setScreenLockDecodeSetting(mContext, true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A partly typed PIN is cleared whenever the screen stops, so it shows empty dots when it
		// returns.
		mCurrentNumPos = 0;
		mInputTextword = "";				
		refreshTextView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pending check and finish messages are dropped so neither runs after destroy.
		if (mCheckPasswordHandler != null) {
			mCheckPasswordHandler.removeCallbacksAndMessages(null);
			mCheckPasswordHandler.removeMessages(0);
			mCheckPasswordHandler = null;
		}

		if (mFinishHandler != null) {
			mFinishHandler.removeCallbacksAndMessages(null);
			mFinishHandler.removeMessages(0);
			mFinishHandler = null;
		}
		mEntryIntent = null;
		mContext = null;
		UBUtils.mIsScreenLockConfirm = false;
	}

	
	/**
	 * Cancels handler messages like onDestroy and also drops view, bundle and intent references;
	 * it leaves mIsScreenLockConfirm unchanged.
	 */
	public void cleanVariables() {
		if (mCheckPasswordHandler != null) {
			mCheckPasswordHandler.removeCallbacksAndMessages(null);
			mCheckPasswordHandler.removeMessages(0);
			mCheckPasswordHandler = null;
		}

		if (mFinishHandler != null) {
			mFinishHandler.removeCallbacksAndMessages(null);
			mFinishHandler.removeMessages(0);
			mFinishHandler = null;
		}
		mEntryIntent = null;
		mContext = null;
		mPositionImgView = null;
		mKeyBtn = null;
		
		mDetailText = null;
		mSmartLockTitle = null;
		mBundle = null;
		mTitleLogLayout = null;
	}
	
	/**
	 * Maps a key id to its digit; back and cancel give words that onClick never appends, and any
	 * other id gives "".
	 */
	private String getKeyValue(int Id) {
		String num = "";
		switch (Id) {
		case R.id.screen_lock_key_num_0:
			num = "0";
			break;
		case R.id.screen_lock_key_num_1:
			num = "1";
			break;
		case R.id.screen_lock_key_num_2:
			num = "2";
			break;
		case R.id.screen_lock_key_num_3:
			num = "3";
			break;
		case R.id.screen_lock_key_num_4:
			num = "4";
			break;
		case R.id.screen_lock_key_num_5:
			num = "5";
			break;
		case R.id.screen_lock_key_num_6:
			num = "6";
			break;
		case R.id.screen_lock_key_num_7:
			num = "7";
			break;
		case R.id.screen_lock_key_num_8:
			num = "8";
			break;
		case R.id.screen_lock_key_num_9:
			num = "9";
			break;
		case R.id.screen_lock_key_num_back:
			num = "back";
			break;
		case R.id.screen_lock_key_num_cancel:
			num = "cancel";
			break;
		}
		return num;
	}
}
