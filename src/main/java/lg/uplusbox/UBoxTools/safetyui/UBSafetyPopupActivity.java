/*
 * Shows the safe-backup info popup and ends the activity when it is dismissed; in every other case
 * the activity finishes straight away. The popup appears only for a logged-in user whose safety
 * flag is "Y" and whose guide-display preference is on.
 */
package lg.uplusbox.UBoxTools.safetyui;

import android.content.DialogInterface;
import android.os.Bundle;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.Dialog.UBSafeBackupInfoPopup;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBSafetyPopupActivity extends UBBaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);
		
		safeBackupInfoPopup();
		
	}

	public void safeBackupInfoPopup() {
		UBLog.d("LoginActivity", "safeBackupInfoPopup start ");
		if (!UBoxMemberInfoDbApi.didLogin(mContext)
				|| UBPrefPhoneShared.getSafetyUser(mContext).toUpperCase().equalsIgnoreCase("N")) {
			finish();
		} else if (UBPrefPhoneShared.getSafetyUser(getApplicationContext()).toUpperCase().equalsIgnoreCase("Y")) {
			if (UBPrefPhoneShared.getSafetyGuideDisplay(mContext)) {
				UBSafeBackupInfoPopup safeback = new UBSafeBackupInfoPopup(
						mContext);
				// Finishing on dismiss ties the activity's lifetime to the popup.
				safeback.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
						
					}
				});
				safeback.show();
				
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

}
