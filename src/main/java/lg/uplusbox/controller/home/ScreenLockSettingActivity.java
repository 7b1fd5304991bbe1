/*
 * Shows the screen-lock settings: a toggle row and, only while the lock is on, the password-change
 * rows. updateResource copies the stored lock setting into mCurrentLockMode and redraws from it.
 * It runs at creation, on every resume and after any activity result, so the screen reflects
 * whatever ScreenLockActivity stored. The toggle is driven by a raw touch listener that imitates a
 * click. Turning the lock off happens right here, while turning it on or changing the password is
 * handed to ScreenLockActivity with entry mode 3 or 4.
 */
package lg.uplusbox.controller.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.screenlock.ScreenLockActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class ScreenLockSettingActivity extends UBBaseActivity
{
	private Context mContext;
	private LinearLayout mMainLayout;
	private LinearLayout	mScreenLockSettingLayouot;
	private  ImageView			mScreenLockSettingImgView;

	private LinearLayout	mScreenPwChangeLayoutSecond;
	private LinearLayout	mTextwordChangeTextView;
	/**
	 * A cached copy of the stored setting. The touch handler branches on it, so it must be
	 * refreshed through updateResource after anything changes the preference.
	 */
	private boolean mCurrentLockMode;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.screen_lock_setting_activity ); 

		mContext = this;

		CommonSimpleTitleBarLayout titleBarLayout = new CommonSimpleTitleBarLayout(ScreenLockSettingActivity.this, 2);
		titleBarLayout.setBackTitle(getResources().getString(R.string.ub_setting_LockSet));
		titleBarLayout.setBackButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenLockSettingActivity.this.finish();
			}
		});

		// initResource must run first because updateResource uses the views it looks up.
		initResource();
		updateResource();
	}

	private void initResource()
	{
		mMainLayout = (LinearLayout)findViewById( R.id.lock_setting_main );
		mScreenLockSettingLayouot = (LinearLayout)findViewById( R.id.screen_setting_on_layout );
		mScreenLockSettingLayouot.setOnTouchListener(mScreenLockOnTouchListener);
		mScreenLockSettingImgView = (ImageView)findViewById( R.id.screen_setting_on_checkbox );

		mScreenPwChangeLayoutSecond = (LinearLayout)findViewById( R.id.screen_setting_pw_change_layout_second );
		mTextwordChangeTextView = (LinearLayout)findViewById( R.id.screen_setting_pw_change_layout );
		mTextwordChangeTextView.setOnClickListener( mTextwordChangeClickListener );

		UBFontUtils.setGlobalFont(mContext , mMainLayout);
	}

	private void updateResource()
	{
		mCurrentLockMode = UBPrefPhoneShared.getScreenLockSetting( this );

		if( true == mCurrentLockMode )
		{
			mTextwordChangeTextView.setVisibility(View.VISIBLE);
			mScreenPwChangeLayoutSecond.setVisibility(View.VISIBLE);
			mScreenLockSettingImgView.setBackgroundResource( R.drawable.common_btn_toggle_on );
		} 
		else 
		{
			mTextwordChangeTextView.setVisibility(View.GONE);
			mScreenPwChangeLayoutSecond.setVisibility(View.GONE);
			mScreenLockSettingImgView.setBackgroundResource( R.drawable.common_btn_toggle_off );
		}
		mScreenLockSettingLayouot.setEnabled( true );
	}

	@Override
	protected void onResume()
	{
		// Refreshing on resume picks up a lock that ScreenLockActivity switched on or changed.
		updateResource();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The request code and result are not checked; any returning activity triggers a re-read
		// of the stored setting.
		updateResource();
	}


	/**
	 * Imitates a click with pressed-state feedback. It toggles only when the finger lifts inside
	 * the row's bounds.
	 */
	private View.OnTouchListener mScreenLockOnTouchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			int view_id = v.getId();

			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {

				// View.findViewById returns the view itself when the id matches its own, so this
				// is v.
				View view = v.findViewById(view_id);
				if (view != null) {
					view.setPressed(true);
				}
			}
			else if (action == MotionEvent.ACTION_CANCEL) {

				View view = v.findViewById(view_id);
				if (view != null) {
					view.setPressed(false);
				}
			}
			else if (action == MotionEvent.ACTION_MOVE) {

				View view = v.findViewById(view_id);
				// Sliding out of the row clears the pressed look. For example, with a width of
				// 300, x = 320 fails the bound check.
				if ((event.getX() < 0) || (v.getRight() - v.getLeft() < event.getX()) ||
						(event.getY() < 0) || (v.getBottom() - v.getTop() < event.getY())) {
					view.setPressed(false);
				}
			}
			else if (action == MotionEvent.ACTION_UP) {

				View view = v.findViewById(view_id);
				if (view != null) {
					view.setPressed(false);
					view.playSoundEffect(SoundEffectConstants.CLICK);
				}

				// A release outside the row still clicks and unpresses, but it returns before
				// toggling anything.
				if ((event.getX() < 0) || (v.getRight() - v.getLeft() < event.getX()) ||
						(event.getY() < 0) || (v.getBottom() - v.getTop() < event.getY())) {
					return true;
				}

				if (view_id == R.id.screen_setting_on_layout)
				{
					// 비빌번호 설정시 
					if(  true == mCurrentLockMode)
					{
						// Turning off needs no confirmation: it clears the stored number and the
						// setting, logs the event, and redraws at once.
						UBPrefPhoneShared.setScreenLockNum( mContext, null );
						UBPrefPhoneShared.setScreenLockSetting( mContext, false );
						UBCombineLogMgr.getInstance(ScreenLockSettingActivity.this).send(UBCombineLogCmd.Command.CMD_SETTING_SMART_LOCK_OFF);
						updateResource();
					}
					else
					{
						Intent intent = new Intent( mContext, ScreenLockActivity.class );
						intent.putExtra( "EXTRA_ENTRY_MODE", 3 );
						// Turning on is left to ScreenLockActivity. The new state is shown only
						// when onActivityResult or onResume re-reads the preference.
						startActivityForResult( intent, 51);
					}	
				}
			}
			// Every touch event is consumed, so the row never receives an ordinary click.
			return true;
		}
	};

	// 비빌번호 변경
	private View.OnClickListener mTextwordChangeClickListener =new View.OnClickListener()
	{
		public void onClick( View v )
		{
			switch ( v.getId() ) 
			{
			case R.id.screen_setting_pw_change_layout :
				Intent intent = new Intent( mContext, ScreenLockActivity.class );
				intent.putExtra( "EXTRA_ENTRY_MODE", 4 );
				// NO_HISTORY keeps the password screen off the back stack once the user leaves it.
				intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
				startActivity( intent );
				break;
			}
		}
	};
}
