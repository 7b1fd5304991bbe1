/*
 * Runs the diary auto-upload settings screen: an on/off switch plus a daily, weekly or monthly
 * period, both stored through CdPref. onCreate wires every control to this activity as click
 * listener and paints the stored state. onClick turns the flag off immediately, but turning it on
 * needs a two-button confirmation dialog, and a period change saves the new value. Both changes
 * cancel and re-create the auto-upload alarm through CdAutoUploadReceiver and send a statistics
 * command.
 */
package lg.uplusbox.ContactDiary.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import lg.uplusbox.ContactDiary.common.CdCommonDialog;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.common.CdDiaryBaseActivity;
import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.common.autoupload.CdAutoUploadReceiver;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * The back button, the switch, the three period images and the dim plate all report to the single
 * onClick below, which picks its action by view id.
 */
public class CdDiarySettingActivity extends CdDiaryBaseActivity implements View.OnClickListener {

	private CdCommonTitleBarLayout mTitleBar;
	private ImageView mDailyBtn;
	private ImageView mWeeklyBtn;
	private ImageView mMonthlyBtn;
	/**
	 * Visible while auto-upload is off and gone while it is on. It is registered with this
	 * listener, but onClick has no case for its id, so clicks on it do nothing.
	 */
	private View dimPlate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_diary_setting_activity);
		
		mTitleBar = new CdCommonTitleBarLayout(this);
		mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_DARK);
		mTitleBar.setTitle(getString(R.string.cd_autoupload_setting));
		mTitleBar.setBackBtnClickListener(this);
		
		mDailyBtn = (ImageView)findViewById(R.id.dailyBtn);
		mDailyBtn.setOnClickListener(this);
		mWeeklyBtn = (ImageView)findViewById(R.id.weeklyBtn);
		mWeeklyBtn.setOnClickListener(this);
		mMonthlyBtn = (ImageView)findViewById(R.id.monthlyBtn);
		mMonthlyBtn.setOnClickListener(this);
		
		findViewById(R.id.onoffBtn).setOnClickListener(this);
		
		dimPlate = findViewById(R.id.dimplate);
		dimPlate.setOnClickListener(this);
		
		// Restores the screen from stored preferences. updateRadioBtn passes save=false, so
		// building the screen never writes a preference back.
		updateOnOffBtn(CdPref.getDiaryAutoUploadFlag(this));
		updateRadioBtn(CdPref.getDiaryAutoUploadValue(this));
		
		UBFontUtils.setGlobalFont(this, getWindow().getDecorView());
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Read once before the switch. The dialog callback captures it, so the period it logs is
		// the one stored when the switch was tapped.
		final int autoUploadValue = CdPref.getDiaryAutoUploadValue(this);
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.onoffBtn:
			// The flag is on, so selectOnOffBtn flips it to off and the pending alarm is cancelled
			// at once, with no confirmation.
			if(CdPref.getDiaryAutoUploadFlag(this)){
				selectOnOffBtn();
				CdAutoUploadReceiver.deleteAutoUplaodAlarm(this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
			}else{
				CdCommonDialog dialog = CdCommonDialog.createMessageDialog(this, getString(R.string.cd_upload_notice_title),
						getString(R.string.cd_upload_notice_content), CdCommonDialog.DialogButtonType.TwoBtnType);
				dialog.setDialogListener(new CdCommonDialog.DialogListener() {
					
					@Override
					public void onClick(int btnID, String message) {
						// Only the dialog's second button confirms. Any other button leaves the
						// flag off and schedules nothing.
						if(btnID == R.id.dialog_button_two2){
							// Sends the alarm action at once, marked with the from_setting extra.
							// FLAG_RECEIVER_REPLACE_PENDING lets it replace a matching broadcast
							// that has not yet been delivered.
							Intent intent = new Intent(CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
							intent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
							intent.putExtra("from_setting", true);
							sendBroadcast(intent);

							// Sets the flag to on, then cancels any existing alarm before setting
							// a new one.
							selectOnOffBtn();
							CdAutoUploadReceiver.deleteAutoUplaodAlarm(CdDiarySettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
							CdAutoUploadReceiver.setAutoUplaodAlarm(CdDiarySettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
							
							//send collecting
							UBCombineLogMgr.getInstance(CdDiarySettingActivity.this).send(UBCombineLogCmd.Command.CMD_DIARY_AUTO_UPLOAD_ON);
							// Logs the current period after the ON command. For example, a stored
							// weekly value sends ON and then WEEK, while an unknown value sends
							// only ON.
							switch (autoUploadValue) {
							case CdPref.AUTO_UPLOAD_DAILY:
								UBCombineLogMgr.getInstance(CdDiarySettingActivity.this).send(UBCombineLogCmd.Command.CMD_DIARY_AUTO_UPLOAD_DAY);
								break;
							case CdPref.AUTO_UPLOAD_WEEKLY:
								UBCombineLogMgr.getInstance(CdDiarySettingActivity.this).send(UBCombineLogCmd.Command.CMD_DIARY_AUTO_UPLOAD_WEEK);
								break;
							case CdPref.AUTO_UPLOAD_MONTHLY:
								UBCombineLogMgr.getInstance(CdDiarySettingActivity.this).send(UBCombineLogCmd.Command.CMD_DIARY_AUTO_UPLOAD_MONTH);
								break;
							default:
								break;
							}
						}
					}
				});
				dialog.show();
			}
			break;
		case R.id.dailyBtn:
			// Tapping the period that is already stored does nothing: no save, no alarm reset and
			// no log. Otherwise selectRadioBtn saves the period first, and then the alarm is
			// cancelled and set again.
			if(autoUploadValue != CdPref.AUTO_UPLOAD_DAILY){
				selectRadioBtn(v.getId());
				CdAutoUploadReceiver.deleteAutoUplaodAlarm(CdDiarySettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
				CdAutoUploadReceiver.setAutoUplaodAlarm(CdDiarySettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
				
				//send collecting
				UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_AUTO_UPLOAD_DAY);
			}
			break;
		case R.id.weeklyBtn:
			if(autoUploadValue != CdPref.AUTO_UPLOAD_WEEKLY){
				selectRadioBtn(v.getId());
				CdAutoUploadReceiver.deleteAutoUplaodAlarm(CdDiarySettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
				CdAutoUploadReceiver.setAutoUplaodAlarm(CdDiarySettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
				
				//send collecting
				UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_AUTO_UPLOAD_WEEK);
			}
			break;
		case R.id.monthlyBtn:
			if(autoUploadValue != CdPref.AUTO_UPLOAD_MONTHLY){
				selectRadioBtn(v.getId());
				CdAutoUploadReceiver.deleteAutoUplaodAlarm(CdDiarySettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
				CdAutoUploadReceiver.setAutoUplaodAlarm(CdDiarySettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
				
				//send collecting
				UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_AUTO_UPLOAD_MONTH);
			}
			break;
		}
	}
	
	/**
	 * Toggles whatever flag is stored and repaints the switch. Both callers depend on this: the
	 * off path reaches it while the flag is true, and the dialog path while it is false.
	 */
	private void selectOnOffBtn(){
		if(CdPref.getDiaryAutoUploadFlag(CdDiarySettingActivity.this)){	// off
			CdPref.setDiaryAutoUploadFlag(CdDiarySettingActivity.this, false);
			updateOnOffBtn(false);
		}else{	// on
			CdPref.setDiaryAutoUploadFlag(CdDiarySettingActivity.this, true);
			updateOnOffBtn(true);
		}
	}
	
	/**
	 * Keeps the switch image and the dim plate in step. The plate is shown exactly when the flag
	 * is false.
	 */
	private void updateOnOffBtn(boolean isOn){
		if(isOn){
			findViewById(R.id.onoffBtn).setBackgroundResource(R.drawable.cd_btn_auto_upload_on);
			dimPlate.setVisibility(View.GONE);
		}else{
			findViewById(R.id.onoffBtn).setBackgroundResource(R.drawable.cd_btn_auto_upload_off);
			dimPlate.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Maps a stored period to its image id without saving. A value that matches none of the three
	 * constants leaves the images as the layout set them.
	 */
	private void updateRadioBtn(int value){
		if(value == CdPref.AUTO_UPLOAD_DAILY){
			invalidateRadioBtn(R.id.dailyBtn, false);
		}else if(value == CdPref.AUTO_UPLOAD_WEEKLY){
			invalidateRadioBtn(R.id.weeklyBtn, false);
		}else if(value == CdPref.AUTO_UPLOAD_MONTHLY){
			invalidateRadioBtn(R.id.monthlyBtn, false);
		}
	}
	
	private void selectRadioBtn(int id){
		invalidateRadioBtn(id, true);
	}
	
	/**
	 * Gives the chosen image the selected drawable and the other two non-selected drawables. It
	 * writes the matching period only when save is true, and an id outside the three cases changes
	 * nothing.
	 */
	private void invalidateRadioBtn(int id, boolean save){
		switch (id) {
		case R.id.dailyBtn:
			mDailyBtn.setImageResource(R.drawable.cd_btn_radio_on_sel);
			mWeeklyBtn.setImageResource(R.drawable.cd_btn_radio_on_nor);
			mMonthlyBtn.setImageResource(R.drawable.cd_btn_radio_on_nor);
			if(save)
				CdPref.setDiaryAutoUploadValue(this, CdPref.AUTO_UPLOAD_DAILY);
			break;
		case R.id.weeklyBtn:
			mDailyBtn.setImageResource(R.drawable.cd_btn_radio_off);
			mWeeklyBtn.setImageResource(R.drawable.cd_btn_radio_on_sel);
			mMonthlyBtn.setImageResource(R.drawable.cd_btn_radio_on_nor);
			if(save)
				CdPref.setDiaryAutoUploadValue(this, CdPref.AUTO_UPLOAD_WEEKLY);
			break;
		case R.id.monthlyBtn:
			mDailyBtn.setImageResource(R.drawable.cd_btn_radio_on_nor);
			mWeeklyBtn.setImageResource(R.drawable.cd_btn_radio_on_nor);
			mMonthlyBtn.setImageResource(R.drawable.cd_btn_radio_on_sel);
			if(save)
				CdPref.setDiaryAutoUploadValue(this, CdPref.AUTO_UPLOAD_MONTHLY);
			break;
		}
	}

}
