/*
 * Shows one of two popups, chosen by the KEY_POPUP_TYPE intent extra, and closes itself one second
 * after it first resumes. onCreate reads the type and onResume sets the popup visibility. The
 * delayed message then reaches handleMessage, which finishes the activity.
 */
package lg.uplusbox.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import lg.uplusbox.R;

public class BackupPopupActivity extends UBBaseActivity implements Handler.Callback
{
	/* 스마트 자동 백업 사용 가능,불가능 팝업 타입 */
	public final static String KEY_POPUP_TYPE = "KEY_POPUP_TYPE";
	public final static int VALUE_BACKUP_POPUP_TYPE_1 = 1;
	public final static int VALUE_BACKUP_POPUP_TYPE_2 = 2;
	public final static int VALUE_BACKUP_POPUP_TYPE_NONE = 0;

	/* 팝업 노출 시간 */
	public static final int BACKUP_POPUP_SHOW_TIME = 1000;

	private FrameLayout mBackupPopup_On;//스마트자동 백업 가능 팝업
	private FrameLayout mBackupPopup_Off; //스마트자동 백업 불가능 팝업

	/**
	 * With NONE or an unknown value, neither frame's visibility is changed, but the activity still
	 * closes after the delay.
	 */
	private int mType = VALUE_BACKUP_POPUP_TYPE_NONE;

	/**
	 * Without this guard, each resume would queue another delayed finish message.
	 */
	private boolean isShowed = false;   //중복 팝업 노출 막기 위해

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 26에서는 화면 방향을 고정하지 않음
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.ub_backup_popup_activity);
		Intent intent = getIntent();

		mBackupPopup_On = (FrameLayout) findViewById(R.id.popup_backup_on);
		mBackupPopup_Off = (FrameLayout) findViewById(R.id.popup_backup_off);

		if (intent != null) {
			mType = intent.getIntExtra(KEY_POPUP_TYPE, VALUE_BACKUP_POPUP_TYPE_NONE);
		}
	}

	@Override protected void onResume() {
		super.onResume();

		if (!isShowed) {
			isShowed = true;
			switch (mType) {
			case VALUE_BACKUP_POPUP_TYPE_1:
				mBackupPopup_On.setVisibility(View.VISIBLE);
				mBackupPopup_Off.setVisibility(View.GONE);
				break;
			case VALUE_BACKUP_POPUP_TYPE_2:
				mBackupPopup_On.setVisibility(View.GONE);
				mBackupPopup_Off.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			mHandler.sendEmptyMessageDelayed(0, BACKUP_POPUP_SHOW_TIME);
		}
	}

	/**
	 * Passing this activity as the callback means any message sent to this handler, including the
	 * delayed one, finishes the activity.
	 */
	public Handler mHandler = new Handler(this);
	@Override
	public boolean handleMessage(Message msg) {
		finish();
		return true;
	}
}
