/*
 * A settings screen with one on/off toggle for an experimental face feature. onCreate stops before
 * inflating anything when checkPermissionAndSDK() returns false. The toggle state lives only in
 * mFaceOnOff, which starts false and is not persisted. Each tap on the toggle row swaps the image,
 * flips the state and then shows a confirmation popup chosen by the new state. Pressing cancel in
 * the "off" popup puts the toggle back to on.
 */
package lg.uplusbox.controller.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBSettingFaceExperimentActivity extends UBBaseActivity implements View.OnClickListener{
	private LinearLayout mCloudTitleLayout = null;
	private TextView mTitleText = null;
	private ImageButton mBtnGnb = null;
	private LinearLayout mFuncBtnLayout = null;
	private RelativeLayout mOnOffImageLayout;
	private ImageView mOnOffImage;
	private boolean mFaceOnOff;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here skips setContentView and every findViewById, so no view fields or click
		// listeners are set up in that case.
		if(!checkPermissionAndSDK()){
			return;
		}
		setContentView(R.layout.ub_setting_face_experiment_activity);
		UBFontUtils.setGlobalFont(mContext, (ViewGroup)findViewById(R.id.ub_setting_face_experiment_activity_layout));

		setTitleBackGround();		
		mCloudTitleLayout = (LinearLayout) findViewById(R.id.cloud_title_layout);
		mTitleText = (TextView) findViewById(R.id.cloud_title_text);
		mBtnGnb = (ImageButton) findViewById(R.id.btn_gnb);
		mFuncBtnLayout = (LinearLayout) findViewById(R.id.func_icons);
		mOnOffImageLayout = (RelativeLayout) findViewById(R.id.ub_face_experiment_sub_layout);
		mOnOffImage = (ImageView) findViewById(R.id.ub_setting_onoff_image);
		
		mCloudTitleLayout.setVisibility(View.VISIBLE);
		mTitleText.setText(getResources().getString(R.string.ub_setting_face_experiment));
		// The dimension resource is already in pixels, so COMPLEX_UNIT_PX keeps it from being
		// scaled a second time.
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_34px));
		mFuncBtnLayout.setVisibility(View.GONE);
		
		mBtnGnb.setOnClickListener(this);
		mOnOffImageLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_gnb:
			finish();
			break;
		case R.id.ub_face_experiment_sub_layout:
			// The image is chosen from the state before flipping: true switches to the off image,
			// false to the on image.
			if(mFaceOnOff){
				mOnOffImage.setBackgroundResource(R.drawable.common_btn_toggle_off);
			}else{
				mOnOffImage.setBackgroundResource(R.drawable.common_btn_toggle_on);
				//분석
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_ETC_FACE_DETECTION_ON_OFF);
			}
			// The flip happens before the popup so that showFaceExperimentSetPopup receives the
			// new state.
			mFaceOnOff = !mFaceOnOff;
			showFaceExperimentSetPopup(mFaceOnOff);
			break;
		}
	}
	
	/**
	 * Gives the title bar a white background and hides its rounded inner layout.
	 */
	public void setTitleBackGround() {
		((FrameLayout)findViewById(R.id.title_bar_cloud_layout)).setBackgroundColor(Color.WHITE);
		((LinearLayout)findViewById(R.id.title_bar_cloud_round_layout)).setVisibility(View.GONE);
	}
	/**
	 * A true state gives close/shortcut buttons with the "on" body text. A false state gives
	 * cancel/ok buttons with the "off" body text. The button ids are string resource ids, which
	 * the listener compares against.
	 */
	protected void showFaceExperimentSetPopup(boolean onOff){
		int[] idsArray;
		int mBodyResource;
		if(onOff){
			idsArray = new int[]{R.string.close, R.string.ub_setting_shortcut};
			mBodyResource = R.string.ub_setting_face_experiment_popup_body_on;
		}else{
			idsArray = new int[]{R.string.cancel, R.string.ok};
			mBodyResource = R.string.ub_setting_face_experiment_popup_body_off;
		}
		
		UBCommonDialogTextType dialog = new UBCommonDialogTextType(mContext, R.string.ub_setting_face_experiment_popup_titile, idsArray);
		dialog.addTextView(mBodyResource);
		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Cancel exists only in the "off" popup, so pressing it undoes the switch-off by
				// restoring both the state and the on image. The listener takes no action for the
				// close, shortcut or ok buttons.
				if(id == R.string.cancel){
					mFaceOnOff = true;
					mOnOffImage.setBackgroundResource(R.drawable.common_btn_toggle_on);
				}
			}
		});
		dialog.show();
	}
};
