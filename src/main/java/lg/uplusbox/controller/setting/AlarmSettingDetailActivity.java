/*
 * Shows three alarm checkboxes whose starting states come from UBPrefPhoneShared, and writes each
 * change back there while sending a statistics log command. A tap on a row layout only flips its
 * checkbox, so every change, whether it comes from the box or its row, goes through one
 * checked-change listener. Only the cloud case also broadcasts the new state as an integer extra
 * to other components. Views are looked up in initResource, which must run after setContentView.
 */
package lg.uplusbox.controller.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.agent.service.IntentDef;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class AlarmSettingDetailActivity extends Activity {
	
	/**
	 * Application context, used for preferences and the font utility so that they do not hold on
	 * to this activity.
	 */
	Context mContext;
	
	private CheckBox cloudCheck;
	private CheckBox uphotoCheck;
	private CheckBox uplussvcCheck;

	private LinearLayout cloudLayout;
	private LinearLayout uphotoLayout;
	private LinearLayout uplussvcLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		
		setContentView(R.layout.settings_alarm_detail_layout);
		
		// Must come after setContentView, because initResource finds its views in that layout.
		initResource();
	}
	
	private void initResource() {
		// Title Bar
		CommonSimpleTitleBarLayout mTitleBarLayout = new CommonSimpleTitleBarLayout(this, 2);
		mTitleBarLayout.setBackTitle(getResources().getString(R.string.ub_setting_alramSet));
		mTitleBarLayout.setBackButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Applies the shared font to every view under the root layout.
		UBFontUtils.setGlobalFont(mContext, (ViewGroup)findViewById(R.id.settings_alarm_detail));
		
		// checkbox 초기화 및 데이터 설정
		cloudCheck = (CheckBox) findViewById(R.id.cloud_check);
		uphotoCheck = (CheckBox) findViewById(R.id.uphoto_check);
		uplussvcCheck = (CheckBox) findViewById(R.id.uplussvc_check);
		
		// States are loaded before the listeners are attached below, so restoring them neither
		// rewrites the preferences nor sends on/off logs or broadcasts.
		cloudCheck.setChecked(UBPrefPhoneShared.getAlarmSettingDetailCloud(mContext));
		uphotoCheck.setChecked(UBPrefPhoneShared.getAlarmSettingDetailUplusPhoto(mContext));
		uplussvcCheck.setChecked(UBPrefPhoneShared.getAlarmSettingDetailUplusSVC(mContext));
		
		// checkbox 토글 -> 변경값 적용
		cloudCheck.setOnCheckedChangeListener(mCheckedChangeListener);
		uphotoCheck.setOnCheckedChangeListener(mCheckedChangeListener);
		uplussvcCheck.setOnCheckedChangeListener(mCheckedChangeListener);
		
		// layout 초기화 및 클릭 이벤트 할당
		cloudLayout = (LinearLayout) findViewById(R.id.cloud);
		uphotoLayout = (LinearLayout) findViewById(R.id.uphoto);
		uplussvcLayout = (LinearLayout) findViewById(R.id.uplussvc);
		
		cloudLayout.setOnClickListener(mClickListener);
		uphotoLayout.setOnClickListener(mClickListener);
		uplussvcLayout.setOnClickListener(mClickListener);
	}
	
	/**
	 * Handles every state change, from direct taps and from mClickListener alike: it stores the
	 * new value first, then logs the matching on or off command.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 체크박스가 변경될 때 설정값을 저장하고 로그를 전송한다.
			
			switch(buttonView.getId()) {
			
			case R.id.cloud_check:
						
				UBPrefPhoneShared.setAlarmSettingDetailCloud(mContext, isChecked);
				
				if (isChecked) {
					// The extra is 1 when cloud alarms are turned on and 2 when they are turned
					// off, and receivers of this action read it under the key ui_check_value.
					Intent intent = new Intent(IntentDef.INTENT_ACTION_ALARM_UI_SETTING);
					intent.putExtra("ui_check_value", 1);
					sendBroadcast(intent);
					
					UBCombineLogMgr.getInstance(AlarmSettingDetailActivity.this).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_DETAIL_CLOUD_ON);
				}
				else {
					Intent intent = new Intent(IntentDef.INTENT_ACTION_ALARM_UI_SETTING);
					intent.putExtra("ui_check_value", 2);
					sendBroadcast(intent);
					
					UBCombineLogMgr.getInstance(AlarmSettingDetailActivity.this).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_DETAIL_CLOUD_OFF);
				}
				break;
				
			case R.id.uphoto_check:

				UBPrefPhoneShared.setAlarmSettingDetailUplusPhoto(mContext, isChecked);
				
				if (isChecked)
					UBCombineLogMgr.getInstance(AlarmSettingDetailActivity.this).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_DETAIL_IMORY_ON);
				else 
					UBCombineLogMgr.getInstance(AlarmSettingDetailActivity.this).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_DETAIL_IMORY_OFF);
				break;
				
			case R.id.uplussvc_check:

				UBPrefPhoneShared.setAlarmSettingDetailUplusSVC(mContext, isChecked);
				
				if (isChecked)
					UBCombineLogMgr.getInstance(AlarmSettingDetailActivity.this).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_DETAIL_UPLUS_SVC_ON);
				else
					UBCombineLogMgr.getInstance(AlarmSettingDetailActivity.this).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_DETAIL_UPLUS_SVC_OFF);
				break;
				

			}
		}
	};
	
	/**
	 * Makes the whole row tappable; setChecked with the inverted value fires
	 * mCheckedChangeListener, so saving and logging happen there, not here.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 클릭시 해당 체크박스의 체크상태를 변경한다.
			switch(v.getId()) {
			case R.id.cloud:
				// For example, a checked box becomes unchecked, and the listener then stores false
				// and logs the off command.
				cloudCheck.setChecked(cloudCheck.isChecked()?false:true);
				break;

			case R.id.uphoto:
				uphotoCheck.setChecked(uphotoCheck.isChecked()?false:true);
				break;
				
			case R.id.uplussvc:
				uplussvcCheck.setChecked(uplussvcCheck.isChecked()?false:true);
				break;
			}
			
		}
	};
}
