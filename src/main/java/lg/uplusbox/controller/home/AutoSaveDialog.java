/*
 * Shows a dimmed modal popup that offers to turn on automatic backup, in one of two layouts chosen
 * by the popup type. In the type A layout, the setting button sends a user who is not logged in to
 * the login screen; otherwise it only marks that the user chose to go on. In the type B layout,
 * both buttons write the same set of auto-backup preferences, which differ only in the standard
 * time and its list position, and then mark that choice. Each close button clears the choice and
 * the stored popup visibility flag. Callers read isGoSetting() after the dialog is gone to decide
 * what to do next.
 */
package lg.uplusbox.controller.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class AutoSaveDialog extends Dialog {
	/**
	 * Only POPUP_TYPE_A selects the type 1 layout; any other value, not just POPUP_TYPE_B, gets
	 * the type 2 layout.
	 */
	public final static int POPUP_TYPE_A = 0;
	public final static int POPUP_TYPE_B = 1;
	
	private Context mContext;
	private int mPopupType;

	/**
	 * Set true only by the accept buttons and false by popupClose, each just before dismissing. A
	 * dismissal by any other route, such as the back key, leaves the value as it was, which is
	 * false unless set before.
	 */
	private boolean isGoSetting;
	
	private Button mAutosaveNowShootBtn;
	private Button mAutosaveAllPhotoBtn;
	private Button mAutosaveWifiBtn;
	private Button mAutosaveDataBtn;
	
	public AutoSaveDialog(Context context, int popupType) {
		// The translucent, title-less theme lets only the layout's own content show over the
		// calling screen.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mPopupType = popupType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A freshly built LayoutParams replaces the window attributes as a whole, keeping only the
		// flag that dims what is behind the dialog, at half strength.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		UBLog.d(null, "runAutoSavePopup onCreate() mPopupType: "+mPopupType);

		if(mPopupType == POPUP_TYPE_A){
			setContentView(R.layout.autosave_dialog_layout_type1);
			initPopupTypeA();
		}else{
			setContentView(R.layout.autosave_dialog_layout_type2);
			initPopupTypeB();
		}
		
		
		// This runs after setContentView so the font reaches every view of whichever layout was
		// inflated.
		UBFontUtils.setGlobalFont(mContext, getWindow().getDecorView());
	}
	
	private void initPopupTypeA() {
		UBLog.d(null, "runAutoSavePopup initPopupTypeA()");
		
		final TextView mAutoSaveSettingBtn = (TextView) findViewById(R.id.auto_save_setting_btn);
		mAutoSaveSettingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user who is not logged in goes to the login screen and isGoSetting stays
				// false, so the caller does not open the settings for them.
				if(!UBUtils.isUBoxLogin(mContext)) {
					Intent intent = new Intent(mContext, UBSelectLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					intent.putExtra("type", "useinfo");
					mContext.startActivity(intent);
					
					AutoSaveDialog.this.dismiss();
				}else{
					isGoSetting = true;
					AutoSaveDialog.this.dismiss();
				}
				
			}
		});
		
		final ImageButton exitImgBtn = (ImageButton) findViewById(R.id.exit_img_btn);
		exitImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupClose();
			}
		});
	}

	private void initPopupTypeB() {
		mAutosaveNowShootBtn = (Button) findViewById(R.id.autosave_dialog_btn_now_shoot);
		mAutosaveAllPhotoBtn = (Button) findViewById(R.id.autosave_dialog_btn_all_photo);
		
		
		
		mAutosaveNowShootBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every stored backup folder is copied into the selected folder list. If nothing
				// is stored, the selected list keeps its old value.
				String[] savedPathArr = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
				if (savedPathArr != null) {
					ArrayList<String> pathList = new ArrayList<String>(
							Arrays.asList(savedPathArr));
					UBPrefPhoneShared.setAutoBackupFolderPath(mContext, pathList);
				}

				UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, true);
				UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(mContext,
						true);
				UBPrefPhoneShared
				.setAutoBackupFileType(
						mContext,
						1);
				UBPrefPhoneShared
				.setAutoBackupNetworkType(
						mContext,
						AgStatusInfo.STATUS_WIFI);
				UBPrefPhoneShared.setAutoBackupCharging(mContext, true);

				// The two type B buttons differ only here. This one stores the current time with
				// position 2, while the all-photo button stores 0L with position 0.
				UBPrefPhoneShared.setAutoBackupStandardTime(mContext,
						System.currentTimeMillis());
				UBPrefPhoneShared
				.setAutobackupStandardTimeSelectPosition(mContext, 2);

				// Clears the same visibility flag that popupClose clears, so accepting also counts
				// as having seen the popup.
				UBPrefPhoneShared.setAutoBackupPopupvisibility(AutoSaveDialog.this.mContext, false);
				UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, true, true);
				UBPrefPhoneShared.setAutoBackupUseBtnOn(mContext, true);
				
				isGoSetting = true;
				
				AutoSaveDialog.this.dismiss();
				
			}
		});

		mAutosaveAllPhotoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] savedPathArr = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
				if (savedPathArr != null) {
					ArrayList<String> pathList = new ArrayList<String>(
							Arrays.asList(savedPathArr));
					UBPrefPhoneShared.setAutoBackupFolderPath(mContext, pathList);
				}

				UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, true);
				UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(mContext,
						true);
				UBPrefPhoneShared
				.setAutoBackupFileType(
						mContext,
						1);
				UBPrefPhoneShared
				.setAutoBackupNetworkType(
						mContext,
						AgStatusInfo.STATUS_WIFI);
				UBPrefPhoneShared.setAutoBackupCharging(mContext, true);

				UBPrefPhoneShared.setAutoBackupStandardTime(mContext,
						0L);
				UBPrefPhoneShared
				.setAutobackupStandardTimeSelectPosition(mContext, 0);

				UBPrefPhoneShared.setAutoBackupPopupvisibility(AutoSaveDialog.this.mContext, false);
				UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, true, true);
				UBPrefPhoneShared.setAutoBackupUseBtnOn(mContext, true);
				
				isGoSetting = true;
				
				AutoSaveDialog.this.dismiss();
				
			}
		});
		
		
		
		final FrameLayout exitBtn = (FrameLayout) findViewById(R.id.exit_btn);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupClose();
			}
		});
		
		final ImageButton exitImgBtn = (ImageButton) findViewById(R.id.exit_img_btn);
		exitImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupClose();
			}
		});
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * Meaningful once the dialog has been dismissed. True means an accept button was pressed and
	 * the user is logged in.
	 */
	public boolean isGoSetting() {
		return isGoSetting;
	}
	
	/**
	 * The flag and preference are written before dismiss() so that anything reacting to the
	 * dismissal already sees false.
	 */
	private void popupClose() {
		
		isGoSetting = false;
		UBPrefPhoneShared.setAutoBackupPopupvisibility(mContext, false);
		dismiss();
	}
}
