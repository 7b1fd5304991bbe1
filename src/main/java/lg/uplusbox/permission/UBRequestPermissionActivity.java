/*
 * Shows a permission-request screen and handles the runtime permission results for the app's entry
 * screens. When not all permissions are granted, the listed entry classes get the request layout,
 * and any other class running this code finishes. onCreate and onResume both re-check the
 * permissions, show the layout and fill its labels, and setPermissionContentView wires its two
 * buttons. onRequestPermissionsResult updates mIsAcceptedEssentialPermission and sends broadcasts.
 * It can also launch the Intent held in the static savedIntent, which saveIntent stores
 * beforehand.
 */
package lg.uplusbox.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Public and protected members let entry screens extend this activity, but
 * checkRetainActivityForPermission matches exact classes, so a subclass missing from
 * mEntryActivities is finished while permissions are incomplete.
 */
public class UBRequestPermissionActivity extends FragmentActivity{
	/**
	 * Action of the broadcast sent from onResume on API 23 and above whenever the permission check
	 * fails.
	 */
	public static final String ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS = "ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS";

	/**
	 * Boolean extra; when true, onRequestPermissionsResult returns RESULT_OK and finishes after a
	 * request that did not return early.
	 */
	public static final String UB_PERMISSION_FINISH_ACTIVITY = "UB_PERMISSION_FINISH_ACTIVITY";
	protected Activity mActivity = null;
	/**
	 * Read through checkPermissionAndSDK; set true only when all permissions check as accepted, or
	 * after a full grant or the pre-23 agree path.
	 */
	protected boolean mIsAcceptedEssentialPermission = false;	// 필수 권한

	/**
	 * Compared with equals on getClass(), so only these exact classes qualify, never their
	 * subclasses.
	 */
	private static final Class[] mEntryActivities = {
			lg.uplusbox.TitleActivity.class,
			lg.uplusbox.controller.home.UBHomeMainActivity.class,
			lg.uplusbox.ReceiveLTEFreeActivity.class,
			lg.uplusbox.ReceivePhotoActivity.class,
			lg.uplusbox.controller.DummyEntryActivity.class,
			lg.uplusbox.external.ExternalSettingActivity.class,
			lg.uplusbox.controller.MusicPlayer.MusicPlayListActivity.class,
			lg.uplusbox.controller.setting.UBSettingActivity.class,
			lg.uplusbox.external.ChatHistoryUploadActivity.class,
			lg.uplusbox.controller.mymedia.WebShareUploadActivity.class,
			UBRequestPermissionActivity.class,
			lg.uplusbox.controller.cloud.UBCloudActivity.class,
			lg.uplusbox.external.ExternalLoginActivity.class,
			lg.uplusbox.controller.scheme.SchemeActivity.class,
			lg.uplusbox.external.ExternalUploadActivity.class,
	};
	/**
	 * Static, so it outlives the instance that stored it; launched at most once, then nulled.
	 */
	private static Intent savedIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 26 alone leaves orientation unspecified; every other level locks portrait.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mActivity = this;
		//Android Q Navigation Bar 컬러 수정
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			// From API 29, the status and navigation bars get app colors instead of a translucent
			// status bar.
			Window window=getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this,R.color.home_indicator_color));

			window.setNavigationBarColor(ContextCompat.getColor(this, R.color.home_bottom_system_bar_color));
			// ORs the light-navigation flag into the existing flags so other visibility bits are
			// kept.
			int flag = getWindow().getDecorView().getSystemUiVisibility();
			flag |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			getWindow().getDecorView().setSystemUiVisibility(flag);

		}

		// With everything granted, no layout is set here, leaving the content to the subclass.
		if(UBPermission.isAcceptedAllPermission(this)) {	// 전체 권한 허용
			mIsAcceptedEssentialPermission = true;
		}
		else {	// 필수 , 선택중 하나라도 허용 안한경우 or 둘다 허용안 한경우
			// Runtime permissions exist from API 23; a class outside mEntryActivities is closed
			// rather than shown the request screen.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
				if(checkRetainActivityForPermission(this)) {
					setPermissionContentView( R.layout.ub_request_permission);
				}
				else {
					finish();
				}
			}
			else {
				// Before API 23 the screen still shows, and the next button acts as an explicit
				// agreement.
				mIsAcceptedEssentialPermission = false;
				setPermissionContentView( R.layout.ub_request_permission);
			}
			return;
		}
	}
	/**
	 * Replaces the whole content view, so calling it discards any layout set earlier; the layout
	 * must contain btn_finish, btn_next and root_permission_view or the lookups below fail.
	 */
	public void setPermissionContentView(int layoutResID) {

		super.setContentView(layoutResID);
		View view_btn_next = findViewById(R.id.btn_finish);
		view_btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			    finish();
			}
		});

		view_btn_next = findViewById(R.id.btn_next);
		view_btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Stores the boolean UBPermission.checkPermission returns; the final outcome
					// comes through onRequestPermissionsResult.
					mIsAcceptedEssentialPermission = UBPermission.checkPermission(UBRequestPermissionActivity.this);
				}
				else {
					// Records the agreement in preferences, then finishes and starts the same
					// intent so a fresh instance comes up with its original extras.
					UBPrefPhoneShared.setEssentialPeermissionAgree(mActivity,true);
					mIsAcceptedEssentialPermission = true;
					((ViewGroup)findViewById(R.id.root_permission_view).getParent()).removeView(findViewById(R.id.root_permission_view));
					finish();
					Intent intent = getIntent();	// 같은 인텐트로 다시 실행
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Empty hook called once essential permissions are all granted; subclasses can override it to
	 * build their real screen.
	 */
	public void init() {}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from the system settings page opened by the
		// dialogs below.
		if(!UBPermission.isAcceptedAllPermission(this)) {
			LinearLayout root_permission_view = (LinearLayout)findViewById(R.id.root_permission_view);
			ViewGroup vg = null;
			// A null parent means the request layout is not attached yet, so it is inflated before
			// its views are filled.
			if(root_permission_view!=null){
				vg = (ViewGroup) root_permission_view.getParent();
			}
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
				sendBroadcast(new Intent(ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS));
				mIsAcceptedEssentialPermission = false;
				if(checkRetainActivityForPermission(this)) {
					if(vg==null){setPermissionContentView( R.layout.ub_request_permission);}

					LinearLayout permission_market_layout = (LinearLayout)findViewById(R.id.permission_market_layout);
					LinearLayout permission_preload_layout = (LinearLayout)findViewById(R.id.permission_preload_layout);
					TextView permission_info_text = (TextView)findViewById(R.id.permission_info_text);
					TextView btn_next = (TextView)findViewById(R.id.btn_next);

						// The market panel is shown and the preload panel hidden, with the
						// essential-permission title and a next label on the button.
						permission_market_layout.setVisibility(View.VISIBLE);
						permission_preload_layout.setVisibility(View.GONE);
						permission_info_text.setText("필수적 접근권한 안내");
						btn_next.setText("다음");
				}
				else {
					// Same rule as onCreate: a class outside the list closes instead of showing
					// the screen.
					finish();
					return;
				}
			}else {
				mIsAcceptedEssentialPermission = false;
					if(vg==null){setPermissionContentView( R.layout.ub_request_permission);}
					setPermissionContentView( R.layout.ub_request_permission);
					LinearLayout permission_market_layout = (LinearLayout)findViewById(R.id.permission_market_layout);
					LinearLayout permission_preload_layout = (LinearLayout)findViewById(R.id.permission_preload_layout);
					TextView permission_info_text = (TextView)findViewById(R.id.permission_info_text);
					TextView btn_next = (TextView)findViewById(R.id.btn_next);

						permission_market_layout.setVisibility(View.VISIBLE);
						permission_preload_layout.setVisibility(View.GONE);
						permission_info_text.setText("필수적 접근권한 안내");
						// Before API 23 the button reads allow, since tapping it is the grant
						// itself.
						btn_next.setText("허용");
				return;
			}

		}
		else {
			mIsAcceptedEssentialPermission = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Becomes 1 only for the calendar and history codes when every result is granted; 0 blocks
		// the follow-up action.
		int checkPermission = 0;

		switch (requestCode) {
			case UBPermission.UB_ESSENTIAL_PERMISSION_REQUEST_CODE: {	// 필수 권한
				// Stops at the first denial. When the rationale check returns false, the settings
				// dialog is shown with destroy true. The early return also skips the finish-extra
				// handling at the end.
				for(int i=0; permissions!=null && i<permissions.length; i++) {
					UBLog.e("", "permissions:" + permissions[i] + ", result:" + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
					if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						if(!shouldShowRequestPermissionRationale(permissions[i])) {

							String mDislplayName = null;
							// Column 1 holds the permission string and column 0 the display name.
							// An unknown permission falls back to its raw name.
							// The array that was requested: the ForROS one on API 30 (R) and above.
							String[][] essential = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? UBPermission.mEssentialPermissionArrayForROS : UBPermission.mEssentialPermissionArray;
							for(int j=0;j<essential.length;j++){
								if(permissions[i].equals(essential[j][1])){
									mDislplayName = essential[j][0];
									break;
								}
							}

							// Example: a denied permission string not found in column 1 of the
							// array is shown by its raw permission name.
							if(mDislplayName==null)
								mDislplayName = permissions[i];
							showPermissionSettingDialog(mActivity, mDislplayName, true);
						}		 
						mIsAcceptedEssentialPermission = false;
						return;
					}
				}
				mIsAcceptedEssentialPermission = true;
				// The try block swallows the failure when root_permission_view is absent, as after
				// an earlier removal.
				try {((ViewGroup)findViewById(R.id.root_permission_view).getParent()).removeView(findViewById(R.id.root_permission_view));}catch(Exception e) {}
				init();
				break;
			}
			case UBPermission.UB_ENTER_CALENDAR_PERMISSION_REQUEST_CODE:	// 전화, 문자, 캘린더
			case UBPermission.UB_ENTER_HISTORYVIEW_PERMISSION_REQUEST_CODE:{	// 저장
				// These codes act only if the app-wide check passes; otherwise the pending intent
				// is dropped so a later grant cannot launch a stale one.
				if(UBPermission.isAcceptedAllPermission(this) ) {
					checkPermission = 1;

					for(int i=0; permissions!=null && i<permissions.length; i++) {
						if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
							checkPermission = 0;
							if(!shouldShowRequestPermissionRationale(permissions[i])) {
								// Shown once per result set because of the break; destroy false
								// keeps this activity open.
								showSmsPermissionSettingDialog(mActivity, false);
								break;
							}
						}
					}
				}
				else {
					savedIntent = null;
				}

				if(checkPermission == 1) {
					// Calendar success sends a broadcast; history success starts the saved intent
					// once and clears it.
					if(requestCode == UBPermission.UB_ENTER_CALENDAR_PERMISSION_REQUEST_CODE) {
						sendBroadcast(new Intent("lg.uplusbox.intent.action.UB_EXECUTE_CALL_SMS_CALENDAR"));
					}
					else if(requestCode==UBPermission.UB_ENTER_HISTORYVIEW_PERMISSION_REQUEST_CODE) {
						if(savedIntent != null) {
							startActivity(savedIntent);
							savedIntent = null;
						}
					}
				}
				break;
			}
			case UBPermission.UB_SUB_PERMISSION_REQUEST_CODE : {	// 선택 권한
				// Optional permissions follow the essential flow but always look names up in
				// mSubPermissionArray, whatever the API level.
				for(int i=0; permissions!=null && i<permissions.length; i++) {
					UBLog.e("", "permissions:" + permissions[i] + ", result:" + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
					if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						if(!shouldShowRequestPermissionRationale(permissions[i])) {
							String mDislplayName = null;
							for(int j=0;j<UBPermission.mSubPermissionArray.length;j++){
								if(permissions[i].equals(UBPermission.mSubPermissionArray[j][1])){
									mDislplayName = UBPermission.mSubPermissionArray[j][0];
									break;
								}
							}

							if(mDislplayName==null)
								mDislplayName = permissions[i];
							showPermissionSettingDialog(mActivity, mDislplayName, true);
						}
						mIsAcceptedEssentialPermission = false;
						return;
					}
				}
				// Sent only when every optional permission in the result was granted.
				sendBroadcast(new Intent("lg.uplusbox.intent.action.UB_EXECUTE_CALL_UBOXTOOLS"));
				break;
			}
		}

		Intent intent1 = getIntent();	
		if(intent1 != null) {	
			// Reached after the essential success path, the calendar and history codes, optional
			// success, or an unknown request code.
			if(intent1.getBooleanExtra(UB_PERMISSION_FINISH_ACTIVITY, false)) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	protected boolean checkPermissionAndSDK() {
		if(mIsAcceptedEssentialPermission)
			return true;
		else
			return false;
	}

	// 해당 액티비티 인지 판별. 해당 activity에서만 retain되고 아닐경우 finish
	public static boolean checkRetainActivityForPermission(final Activity activity) {
		// Linear scan, returns true on the first exact class match and false when none match.
		for(int i=0; i<mEntryActivities.length; i++) {
			if(activity.getClass().equals(mEntryActivities[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks the message by the display name, then shows close and setting buttons. With destroy
	 * true the activity finishes before either button acts. Setting opens this app's system
	 * details page; close shows a toast.
	 */
	public static void showPermissionSettingDialog(final Activity activity, String permission, final boolean destroy) {
		final int[] resArray = new int[] { R.string.close, R.string.setting };
		final UBCommonDialogTextType dialog = new UBCommonDialogTextType(activity, resArray);
		int resId = -1;
		// Matching ignores case and compares with fixed labels; the call-log label shares the
		// phone message.
		if(permission.equalsIgnoreCase("전화") || permission.equalsIgnoreCase("통화기록"))
			resId = R.string.ub_permission_setting_dialog_call;
		else if(permission.equalsIgnoreCase("주소록"))
			resId = R.string.ub_permission_setting_dialog_contact;
		else if(permission.equalsIgnoreCase("저장"))
			resId = R.string.ub_permission_setting_dialog_save;
		else if(permission.equalsIgnoreCase("문자"))
			resId = R.string.ub_permission_setting_dialog_sms;
		else if(permission.equalsIgnoreCase("캘린더"))
			resId = R.string.ub_permission_setting_dialog_calendar;

		dialog.addTextView(activity.getResources().getString(resId));
		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				if(activity == null)
					return;

				if(destroy)
					activity.finish();

				// The id passed back is the string resource of the tapped button from resArray.
				if(id == R.string.setting) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
					// Opened as a new task with no history and excluded from recents, so the
					// settings page does not stay in the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					activity.startActivity(intent);
				}
				else if(id == R.string.close) {
					Toast.makeText(activity, R.string.ub_permission_setting, Toast.LENGTH_LONG).show();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Variant with deny and allow buttons and one fixed message; allow opens the app details
	 * settings page, deny shows the same toast as close.
	 */
	public static void showSmsPermissionSettingDialog(final Activity activity, final boolean destroy) {
		final int[] resArray = new int[] { R.string.deny, R.string.allow };
		final UBCommonDialogTextType dialog = new UBCommonDialogTextType(activity, resArray);

		dialog.addTextView(activity.getResources().getString(R.string.ub_sms_permission_setting_dialog));
		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				if(activity == null)
					return;

				if(destroy)
					activity.finish();

				if(id == R.string.allow) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					activity.startActivity(intent);
				}
				else if(id == R.string.deny) {
					Toast.makeText(activity, R.string.ub_permission_setting, Toast.LENGTH_LONG).show();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Overwrites any intent still pending; it is launched only after a successful history-view
	 * permission result.
	 */
	public static void saveIntent(Intent intent) {
		savedIntent = intent;
	}
}
