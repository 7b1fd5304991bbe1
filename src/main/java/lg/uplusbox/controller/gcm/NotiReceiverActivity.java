/*
 * Forwards a notification tap without showing any UI. It copies the launch intent's extras onto an
 * intent for the home screen when CommonUtil reports it exists, otherwise for the title screen,
 * starts it in a new task with CLEAR_TOP and finishes itself at once.
 */
package lg.uplusbox.controller.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lg.uplusbox.TitleActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;

public class NotiReceiverActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();


        if( intent != null ) {
            Intent targetIntent;
            if (CommonUtil.isHomeExist(this)) {
                targetIntent = new Intent(this, UBHomeMainActivity.class);
            } else {
                targetIntent = new Intent(this, TitleActivity.class);
            }
            targetIntent.putExtras(intent);
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			targetIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(targetIntent);
        }
        finish();
    }
}
