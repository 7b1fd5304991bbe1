/*
 * Settings screen with three alarm switches: cloud service notices, news, and recommendation info
 * agreement. Each row layout flips its CheckBox, and one shared OnCheckedChangeListener saves the
 * new state to preferences. The cloud service switch also registers or unregisters common
 * notifications. The cloud service and recommendation switches also send on/off statistics
 * commands. initResource attaches the listeners before it loads the saved states, so the first
 * setChecked calls can run the same handler.
 */
package lg.uplusbox.controller.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.agent.service.UBAlarmIntentMgr;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBAlarmSettingActivity extends UBBaseActivity {

    private CheckBox mAlarmCloudServiceCheck;
    private CheckBox mAlarmNewsCheck;
    private CheckBox recomInfoCheck;
    private LinearLayout mAlarmCloudServiceLayout;
    private LinearLayout mAlarmNewsLayout;
    private LinearLayout recomInfoLayout;
    /**
     * Set to this activity in onCreate before initResource, because the check handler uses it as
     * soon as the first saved state is loaded.
     */
    Context mContext;
    private Boolean clickStart;

    public UBAlarmSettingActivity() {
        clickStart = false;
    }

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Handles the CheckBox by its id; isChecked is the new state, which is already applied
            // to the box.
            switch (buttonView.getId()) {
            case R.id.alarm_cloudservice_check:
                // The preference is saved first for both states, and the notification registration
                // below then follows the same value.
                UBPrefPhoneShared.setAlarmSettingCloudService(mContext, isChecked);

                if (isChecked) {
                    UBAlarmIntentMgr.getUBAlarmIntentMgrInstance().registerCommonNoti(mContext);
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_CLOUDSVC_ON);
                } else {
                    UBAlarmIntentMgr.getUBAlarmIntentMgrInstance().unregisterCommonNoti(mContext);
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_CLOUDSVC_OFF);
                }
                break;
            case R.id.alarm_news_check:
                // News only saves the preference; no notification registration or statistics
                // command is tied to it here.
                UBPrefPhoneShared.setAlarmSettingNews(mContext, isChecked);
                break;
            case R.id.recom_info_check:
                UBLog.d("ksh", "recom_info_check changed");
                UBPrefPhoneShared.setRecomInfoAgree(mContext, isChecked);
                if (isChecked) {
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_RECOMINFO_ON);
                } else {
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_RECOMINFO_OFF);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.settings_alarm_layout);
        initResource();
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // Sent in onStart rather than onCreate, so it is sent again each time the activity comes
        // back from being stopped.
        UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_SETTING_ALARM_OPEN);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.alarm_cloudservice:
                // Flipping the box from its row goes through mCheckedChangeListener, so row taps
                // and box taps share one save path.
                mAlarmCloudServiceCheck.setChecked(!mAlarmCloudServiceCheck.isChecked());
                break;
            case R.id.alarm_news:
                mAlarmNewsCheck.setChecked(!mAlarmNewsCheck.isChecked());
                break;
            case R.id.recom_info:
                recomInfoCheck.setChecked(!recomInfoCheck.isChecked());
                break;
            }
        }
    };

    private void initResource() {

        UBFontUtils.setGlobalFont(mContext, (ViewGroup) findViewById(R.id.settings_alarm));

        CommonSimpleTitleBarLayout simpleTitleBarLayout = new CommonSimpleTitleBarLayout(UBAlarmSettingActivity.this, 2);
        simpleTitleBarLayout.setBackTitle(getResources().getString(R.string.ub_setting_alramSet));
        simpleTitleBarLayout.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAlarmCloudServiceCheck = (CheckBox) findViewById(R.id.alarm_cloudservice_check);
        mAlarmNewsCheck = (CheckBox) findViewById(R.id.alarm_news_check);
        recomInfoCheck = (CheckBox) findViewById(R.id.recom_info_check);

        mAlarmCloudServiceLayout = (LinearLayout) findViewById(R.id.alarm_cloudservice);
        mAlarmNewsLayout = (LinearLayout) findViewById(R.id.alarm_news);
        recomInfoLayout = (LinearLayout) findViewById(R.id.recom_info);

        mAlarmCloudServiceLayout.setOnClickListener(mClickListener);
        mAlarmNewsLayout.setOnClickListener(mClickListener);

        mAlarmCloudServiceCheck.setOnCheckedChangeListener(mCheckedChangeListener);
        mAlarmNewsCheck.setOnCheckedChangeListener(mCheckedChangeListener);
        recomInfoCheck.setOnCheckedChangeListener(mCheckedChangeListener);
        recomInfoLayout.setOnClickListener(mClickListener);

        // setChecked runs the handler only when the value differs from the box's current state.
        // Example: if the layout starts a box unchecked and the saved value is true, the handler
        // runs on load. It saves true again and, for cloud service, registers notifications and
        // sends the on command.
        mAlarmCloudServiceCheck.setChecked(UBPrefPhoneShared.getAlarmSettingCloudService(mContext));
        mAlarmNewsCheck.setChecked(UBPrefPhoneShared.getAlarmSettingNews(mContext));
        recomInfoCheck.setChecked(UBPrefPhoneShared.getRecomInfoAgree(mContext));
    }
}
