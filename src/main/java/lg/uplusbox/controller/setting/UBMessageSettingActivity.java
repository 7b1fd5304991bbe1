/*
 * Shows the current default SMS app and lets the user change it, and toggles a stored MMS
 * auto-download preference. Tapping the default-message row takes one of two paths depending on
 * the SDK level. On Q and above it shows a popup whose button opens the system default-apps
 * settings. Below Q it starts the system change-default-SMS request for a result, and
 * onActivityResult re-reads the default package to refresh the label. Tapping the MMS row flips
 * the preference and the checkbox together.
 */
package lg.uplusbox.controller.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.info.UBDefaultSMSAppPopup;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBMessageSettingActivity extends UBBaseActivity {
	private Context mContext;

	private LinearLayout mDefaultMessageLayout;
	private TextView 	mDefaulMessageApp;

	private LinearLayout mMmsAutoCheckLayout;
	private CheckBox 	mMmsAutoCheck;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field so the click listener and helper methods can pass a Context without
		// qualifying the outer instance.
		mContext = this;

		setContentView(R.layout.settings_message_layout);

		initResource();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initResource() {
		UBFontUtils.setGlobalFont(mContext, (ViewGroup) findViewById(R.id.settings_message));

		((TextView)findViewById(R.id.title_text)).setText(mContext.getResources().getString(R.string.ub_setting_messageSet));
		((LinearLayout)findViewById(R.id.explorer_home_title)).setVisibility(View.GONE);
		findViewById(R.id.empty_area).setVisibility(View.GONE);
		((ImageButton)findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mDefaultMessageLayout = (LinearLayout)findViewById(R.id.defaul_message_set_layout);
		mDefaultMessageLayout.setOnClickListener(mClickListener);
		mDefaulMessageApp 	 = (TextView)findViewById(R.id.defaul_message_name_tv);


		mMmsAutoCheckLayout = (LinearLayout)findViewById(R.id.message_mms_auto_layout);
		mMmsAutoCheckLayout.setOnClickListener(mClickListener);
		mMmsAutoCheck = (CheckBox)findViewById(R.id.message_mms_auto_check);
		// Seeds the checkbox from the saved preference so the screen opens showing the stored
		// state.
		mMmsAutoCheck.setChecked(UBPrefPhoneShared.getMmsAutoDownload(mContext));

		setTextDefaultMessage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result refreshes the label, because requestCode and resultCode are not
		// checked. The default SMS app may have changed in the system picker.
		setTextDefaultMessage();
	}


	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch(v.getId()) {
				case R.id.defaul_message_set_layout:	{

					// On Q and above the Settings screen is started with startActivity rather than
					// for a result, so the label is not refreshed through onActivityResult on this
					// path.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){

						UBDefaultSMSAppPopup dialog = new UBDefaultSMSAppPopup(mContext);
						UBFontUtils.setGlobalFont(mContext, dialog.findViewById(R.id.layout_root));
						dialog.setDialogButtonOnClickListener(new UBDefaultSMSAppPopup.DialogButtonOnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, View view) {
								Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
								startActivity(intent);
								dialog.dismiss();
							}
						});
						dialog.show();

					}else{

						Intent i = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);

						// The package-name extra is added only on API 21 and 22. Its value comes
						// from UBUtils.getDefaultMessageAppName.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 5.0 ~ 5.1.1
							i.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, UBUtils.getDefaultMessageAppName(UBMessageSettingActivity.this));
						}
						startActivityForResult(i, 0);


					}

				}break;

				case R.id.message_mms_auto_layout:	{
					// The new value is the inverse of what the checkbox shows now, for example
					// checked gives false. It is saved before the checkbox is updated, so both end
					// up matching.
					boolean iAutoDown = !mMmsAutoCheck.isChecked();
					UBPrefPhoneShared.setMmsAutoDownload(mContext, iAutoDown);
					mMmsAutoCheck.setChecked(iAutoDown);
				}break;
			}
		}
	};



	/**
	 * Resolves the default SMS package name to a user-visible label through PackageManager. If the
	 * package cannot be found, the exception is printed and the previous text is left in place.
	 */
	private void setTextDefaultMessage() {
		try {
			String defaultMessage = Telephony.Sms.getDefaultSmsPackage(mContext);
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(defaultMessage, 0);
			String sAppLabel = mContext.getPackageManager().getApplicationLabel(appInfo).toString();
			mDefaulMessageApp.setText(sAppLabel);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
