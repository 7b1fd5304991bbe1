/*
 * Runs a four-digit PIN keypad screen that either checks the PIN already stored in preferences or
 * sets a new one, and reports the outcome to its caller through setResult. Each key press adds a
 * digit to mInputTextWord and moves mCurrentNumPos forward. The fourth digit blocks further
 * touches and posts a delayed handler message, and that message runs checkPassword and then
 * accepts touches again. checkPassword takes the verify path when the stored lock setting is on
 * and the set-and-confirm path when it is off. In change mode, a verified PIN switches the screen
 * into mResetMode so that a new PIN can be entered and confirmed.
 */
package lg.uplusbox.controller.screenlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class ScreenLockActivity extends UBBaseActivity {

	private TextView mTitleText;
	private TextView mDetailText;
	private TextView mSmartLockTitle;
	/**
	 * Four dot images; the one at index i is shown once i+1 digits have been typed.
	 */
	private ImageView[] mPositionImgView;
	public static final int NO_CRYPTED_PW_LENGTH = 4;
	/**
	 * Twelve keys: indexes 0-8 are digits 1-9, 9 is cancel, 10 is zero and 11 is backspace.
	 */
	private ImageButton[] mKeyBtn;
	private static final int POSITION_FIRST = 0X01;
	private static final int POSITION_SECOND = 0X02;
	private static final int POSITION_THIRD = 0X03;
	private static final int POSITION_FOURTH = 0X04;
	private static final int POSITION_NONE = 0X00;
	/**
	 * Number of digits entered, from 0 to 4; the click listener keeps it equal to the length of
	 * mInputTextWord.
	 */
	private int mCurrentNumPos = POSITION_NONE;
	/**
	 * Read from preferences in onCreate; true sends checkPassword down the verify path, false down
	 * the set-new-PIN path.
	 */
	private boolean mCurrentLockMode = false;
	/** SharedPreference에 저장할 입력 된 암호*/
	private String mInputTextWord = "";
	/** 확인용 암호*/
	private String mConfirmTextword = "";
	/** 확인 중*/
	private boolean mConfirmMode = false;
	/**
	 * Falls back to ENTRY_MODE_TRY_CONFIRM when the extra is missing; only TRY_ON and TRY_CHANGE
	 * change behaviour in this class.
	 */
	private int mEntryMode = 0;
	private boolean isLock = false; 

	public static final int ENTRY_MODE_TRY_CONFIRM = 1;
	public static final int ENTRY_MODE_TRY_OFF = 2;
	public static final int ENTRY_MODE_TRY_ON = 3;
	public static final int ENTRY_MODE_TRY_CHANGE = 4;
	public static final int ENTRY_MODE_TRY_HOME_CONFIRM = 5;

	/**
	 * Set once the current PIN is verified in change mode; after that the lock-on branch runs the
	 * new-PIN-and-confirm passes instead of verifying.
	 */
	private boolean mResetMode = false;

	public static String mOldIcons;

	public static final String EXTRA_ENTRY_MODE = "EXTRA_ENTRY_MODE";
	public static final String EXTRA_ENTRY_CLASS = "EXTRA_ENTRY_CLASS";
	public static final String EXTRA_ENTRY_ISLOCK = "EXTRA_ENTRY_ISLOCK";

	public static final int REQUEST_CODE_LOCK = 51;

	private Context mContext;
	/**
	 * True from the fourth digit until the delayed check has run, so key presses in that 500 ms
	 * window are ignored.
	 */
	private boolean mTouchLock = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pushed here and popped in onDestroy, so the shared activity stack always matches this
		// screen's lifetime.
		ActivityStackMangaer.getInstance().push(this);
		setContentView(R.layout.screen_lock_activity);
		
		UBFontUtils.setGlobalFont(this, this.findViewById(R.id.screen_lock_main));
		
		mContext = this; 
		CommonSimpleTitleBarLayout titleBar = new CommonSimpleTitleBarLayout(this, CommonSimpleTitleBarLayout.TITLE_TYPE_BACK);
		titleBar.setBackTitle(getResources().getString(R.string.ub_setting_LockSet));

		// Must be allocated before initResource fills them, with sizes matching the four dots and
		// twelve keys looked up there.
		mPositionImgView = new ImageView[4];
		mKeyBtn = new ImageButton[12];

		mCurrentNumPos = 0;

		initResource();
		mCurrentLockMode = UBPrefPhoneShared.getScreenLockSetting(this);

		Intent intent = getIntent();

		if (intent != null) {
			mEntryMode = intent.getIntExtra(EXTRA_ENTRY_MODE, ENTRY_MODE_TRY_CONFIRM);
			isLock = intent.getBooleanExtra(EXTRA_ENTRY_ISLOCK, false);
			// When the caller marks the screen as locked, the title back button gets an empty
			// listener; otherwise it calls finish without setting a result, so the caller sees the
			// default RESULT_CANCELED.
			if(true == isLock){
				titleBar.setBackButtonClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}

				});				
			}else{
				titleBar.setBackButtonClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}

				});
			}

			if(mEntryMode == ENTRY_MODE_TRY_ON){
				mDetailText.setVisibility(View.VISIBLE);
				mDetailText.setText(R.string.screen_lock_setting_detail_title_input_setting);
			}
			
			if(mEntryMode == ENTRY_MODE_TRY_CHANGE){
				mSmartLockTitle.setText(R.string.screen_lock_on_setting_view_changed_title);
				
				mDetailText.setVisibility(View.VISIBLE);
				mDetailText.setText("사용하고 있는 비밀번호를 입력해주세요.");				
			}
		}

	}

	/** 화면 출력에 필요한 리소스 및 리스너 등록
	 * **/
	private void initResource() {
		mTitleText = (TextView) findViewById(R.id.screen_lock_main_text);
		mDetailText = (TextView) findViewById(R.id.screen_lock_detail_text);
		mSmartLockTitle = (TextView)findViewById(R.id.textView1);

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

		// All twelve keys share one listener, which tells them apart by view id.
		for (ImageButton mKeyButton : mKeyBtn) {
			mKeyButton.setOnClickListener(mClickListener);
		}

	}

	/** 입력 된 인증 번호를 shared preference에 저장되어 있는 암호와 비교하는 메소
	 * **/
	private void checkPassword() {

		// Acts only once four digits have been collected, and resets the counter first so that
		// every branch starts the next pass from zero.
		if (mCurrentNumPos >= NO_CRYPTED_PW_LENGTH) {
			mCurrentNumPos = 0;
			if (true == mCurrentLockMode) {
				if (true == mResetMode) {
					// Second pass of a new PIN: compare it with the first entry and save it only
					// if both match; on a mismatch the confirm flag is already false, so the next
					// four digits count as a fresh first entry.
					if (true == mConfirmMode) {
						mConfirmMode = false;

						if (mConfirmTextword.equals(mInputTextWord)) {
							String screenLockNum = UBUtils.getSHA512EncryptedTextword(mContext, mInputTextWord, true);
							UBPrefPhoneShared.setScreenLockNum(mContext, screenLockNum);
							UBPrefPhoneShared.setScreenLockSetting(mContext, true);
							Toast.makeText(mContext, getResources().getString(R.string.screen_lock_setting_toast), Toast.LENGTH_SHORT).show();
							finishedActivity(true);
							return;
						} else {
							mConfirmTextword = "";
							mTitleText.setText(R.string.screen_lock_input_pw_new);
							mDetailText.setText(R.string.screen_lock_change_detail_title_wrong_new);
						}
					} else {
						mConfirmMode = true;
						mConfirmTextword = mInputTextWord;

						mTitleText.setText("새 비밀번호 확인");
						mDetailText.setText(R.string.screen_lock_setting_detail_title_retry);
					}
					// Clears both the counter and the typed text and hides every dot before the
					// next four-digit pass.
					mCurrentNumPos = POSITION_NONE;
					mInputTextWord = "";

					refreshTextView();
					return;

				} else {
					String getValue = UBPrefPhoneShared.getScreenLockNum(mContext);

					String compareValue = null;
					// With no stored PIN, the wrong-PIN message is shown and the method returns
					// before the dots are refreshed.
					if (getValue == null) {
						mInputTextWord = "";
						mDetailText.setVisibility(View.VISIBLE);
						mDetailText.setText(R.string.screen_lock_change_detail_title_wrong);
						return;
					} else if (NO_CRYPTED_PW_LENGTH == getValue.length()) {
						compareValue = UBUtils.getSHA512EncryptedTextword(mContext, getValue, true);
					} else {
						compareValue = getValue;
					}

					String checkInputValue = UBUtils.getSHA512EncryptedTextword(mContext, mInputTextWord, true);

					if (checkInputValue.equals(compareValue)) {
						// Outside change mode a match also sets the decode flag and closes with
						// RESULT_OK; in change mode it starts the new-PIN passes, with
						// mConfirmMode still false so the next entry is the first one.
						if(mEntryMode != ENTRY_MODE_TRY_CHANGE){
							//입력을 한번만 했을 경우도 결국은 정상적인 상태여서 상태 값을 한번더 저장하여 둔다.
							UBPrefPhoneShared.setScreenLockDecodeSetting(mContext,true);
							finishedActivity(true);
							return;
						}else{
							mTitleText.setText("새 비밀번호 입력");
							mDetailText.setVisibility(View.VISIBLE);
							mDetailText.setText(R.string.screen_lock_change_detail_title_input_new);
							mInputTextWord = "";
							mResetMode = true;
						}

					} else {
						mInputTextWord = "";
						mDetailText.setVisibility(View.VISIBLE);
						mDetailText.setText(R.string.screen_lock_change_detail_title_wrong);
					}
				}
			} else {
				// Lock is off: the same two-pass enter-and-confirm flow; success also turns on the
				// decode flag and sends the smart-lock-on log command.
				if (true == mConfirmMode) {
					mConfirmMode = false;

					if (mConfirmTextword.equals(mInputTextWord)) {
						String screenLockNum = UBUtils.getSHA512EncryptedTextword(mContext, mInputTextWord, true);
						UBPrefPhoneShared.setScreenLockNum(mContext, screenLockNum);
						UBPrefPhoneShared.setScreenLockSetting(mContext, true);
						UBPrefPhoneShared.setScreenLockDecodeSetting(mContext,true);
						UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_SETTING_SMART_LOCK_ON);
						finishedActivity(true);						
						Toast.makeText(mContext, getResources().getString(R.string.screen_lock_setting_toast), Toast.LENGTH_SHORT).show();
						return;
					} else {
						mConfirmTextword = "";
						mTitleText.setText(R.string.screen_lock_input_pw);
						mDetailText.setText(R.string.screen_lock_setting_detail_title_wrong);
					}
				} else {
					mConfirmMode = true;
					mConfirmTextword = mInputTextWord;

					mTitleText.setText(R.string.screen_lock_retry_pw);
					mDetailText.setText(R.string.screen_lock_setting_detail_title_retry);
				}
				mCurrentNumPos = POSITION_NONE;
				mInputTextWord = "";
			}

			// mCurrentNumPos is 0 here on every path that reaches this line, so every dot is
			// hidden.
			refreshTextView();
		}
	}

	/** 입력 된 암호 및 기타 정보를 화면에 출력하기 위해 View 갱신
	 * **/
	private void refreshTextView() {
		// Each case shows the newest dot and hides the one after it, so typing forward and
		// backspacing both leave exactly the first N dots visible. For example, a backspace from 4
		// to 3 shows index 2 and hides index 3.
		switch (mCurrentNumPos) {
		case POSITION_NONE:
			for (ImageView positionImageView : mPositionImgView) {
				positionImageView.setVisibility(View.INVISIBLE);
			}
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
		default:

			break;
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(true == mTouchLock){
				return;
			}

			int targetId = v.getId();

			String mLastTouchValue = getKeyValue(targetId);

			switch (targetId) {
			case R.id.screen_lock_key_num_cancel:
				finishedActivity(false);
				return;
			case R.id.screen_lock_key_num_back:
				// Decrements before clamping; at zero, removeLastInputText leaves the empty text
				// unchanged and the clamp puts the count back to 0.
				mCurrentNumPos--;

				removeLastInputText();

				if (mCurrentNumPos <= POSITION_NONE) {
					mCurrentNumPos = POSITION_NONE;
				}
				break;
			// Reached only by the ten digit keys, whose text from getKeyValue is "0" to "9".
			default:
				mCurrentNumPos++;			
				addInputText(mLastTouchValue);
				
				// The check is delayed by 500 ms so the fourth dot is drawn before checkPassword
				// clears the dots.
				if (mCurrentNumPos >= POSITION_FOURTH ) {
					mTouchLock = true;
					//빠른 입력시 마지막에 입력된 값이 화면에 표시 안될만큼 빠르게 지나가게 된다. 
					mCheckPasswordHandler.sendEmptyMessageDelayed(0,500);
				}
				break;
			}

			refreshTextView();

		}

	};
	/**
	 * Built as a field, so it posts to the looper of the thread that constructs the activity.
	 * Touches are accepted again only after checkPassword has finished.
	 */
	private Handler mCheckPasswordHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			checkPassword();
			mTouchLock = false;			
			return true;
		}
	});

	private void addInputText(String mLastTouchValue) {
		mInputTextWord += mLastTouchValue;
	}

	private void removeLastInputText() {
		
		// Drops the final character; an empty string is returned unchanged.
		int startIndex = mInputTextWord.length();
		if(startIndex <= 0){
			return;
		}
		
		startIndex -=1;
		mInputTextWord = mInputTextWord.substring(0, startIndex);

	}

	/**
	 * true returns RESULT_OK and sets the app-foreground flag before finishing; false returns
	 * RESULT_CANCELED.
	 */
	private void finishedActivity(boolean enableStartActivity) {
		if (true == enableStartActivity) {
			setResult(RESULT_OK);
			//잠금의 설정이 완료가 되면 무조건 나가도록 처리를 한다. 
			UBUtils.setAppForeGround(true);
			finish();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishedActivity(false);		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityStackMangaer.getInstance().pop(this);

		
		// Removing pending messages keeps checkPassword from running after the activity has been
		// destroyed.
		if(mCheckPasswordHandler != null) {
			mCheckPasswordHandler.removeCallbacksAndMessages(null);
			mCheckPasswordHandler.removeMessages(0);
			mCheckPasswordHandler = null;
		}
		
	}

	/**
	 * Maps a key id to its text; an unknown id gives "". The "back" and "cancel" values are never
	 * appended, because the listener handles those keys before addInputText.
	 */
	private String getKeyValue(int targetId) {
		String returnValue = "";
		switch (targetId) {
		case R.id.screen_lock_key_num_0:
			returnValue = "0";
			break;
		case R.id.screen_lock_key_num_1:
			returnValue = "1";
			break;
		case R.id.screen_lock_key_num_2:
			returnValue = "2";
			break;
		case R.id.screen_lock_key_num_3:
			returnValue = "3";
			break;
		case R.id.screen_lock_key_num_4:
			returnValue = "4";
			break;
		case R.id.screen_lock_key_num_5:
			returnValue = "5";
			break;
		case R.id.screen_lock_key_num_6:
			returnValue = "6";
			break;
		case R.id.screen_lock_key_num_7:
			returnValue = "7";
			break;
		case R.id.screen_lock_key_num_8:
			returnValue = "8";
			break;
		case R.id.screen_lock_key_num_9:
			returnValue = "9";
			break;
		case R.id.screen_lock_key_num_back:
			returnValue = "back";
			break;
		case R.id.screen_lock_key_num_cancel:
			returnValue = "cancel";
			break;
		}

		return returnValue;
	}
}
