/*
 * Shows a dimmed screen that sends the user to choose the default messaging app, then closes
 * itself. On Android 10 and later it shows a popup whose button opens the system default-apps
 * settings, and closing the popup in any way finishes the activity. On older releases it sends the
 * system change-default-SMS request and finishes when that request returns.
 */
package lg.uplusbox.model.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;
import android.view.WindowManager;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.info.UBDefaultSMSAppPopup;

public class UBDefaultSmsActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    	// Orientation is left unspecified only on API 26 exactly; every other release is locked to
    	// portrait.
    	if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A fresh LayoutParams replaces the window's attributes, so the window asks only for
        // dimming behind it at 60%.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.6f;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.login_activity);

        // From API 29 the change-default-SMS intent is not used; the user is sent to the
        // default-apps settings screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UBDefaultSMSAppPopup dialog = new UBDefaultSMSAppPopup(UBDefaultSmsActivity.this);
            UBFontUtils.setGlobalFont(this, dialog.findViewById(R.id.layout_root));
            dialog.setDialogButtonOnClickListener(new UBDefaultSMSAppPopup.DialogButtonOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, View view) {
                    Intent intent;
                    intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                    startActivity(intent);
                    // Dismissing here fires the dismiss listener below, so tapping the button also
                    // finishes the activity.
                    dialog.dismiss();
                }
            });
            // Finishing on dismiss covers the button and any other way the popup closes, so the
            // activity never stays open behind it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }else{
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            // The new-task and clear-top flags are skipped when the device model string contains
            // the given name.
            if (!Build.MODEL.contains("LG-F600L")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // The package-name extra is added only on API 21 and 22, with its value taken from
            // UBUtils.getDefaultMessageAppName.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, UBUtils.getDefaultMessageAppName(UBDefaultSmsActivity.this));
            }

            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result closes the activity, whether or not the user changed the default; the request
        // and result codes are not checked.
        finish();
    }
}
