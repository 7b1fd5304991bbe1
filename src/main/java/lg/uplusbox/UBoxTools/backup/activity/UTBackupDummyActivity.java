/*
 * Forwards straight to the backup main screen, passing the last backup type read from settings in
 * the "backup_type" extra, and then closes itself. onNewIntent repeats the same lookup, so a
 * reused instance also forwards with a freshly read type.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.Utils.UBLog;

public class UTBackupDummyActivity extends Activity {

	Context mContext;
	private int mType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ut_backup_dummy);

		mContext = this;

		mType = UTBackupSettingManager.getInstance(mContext).getLastBackupType();
		startBackupMainActivity();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		mType = UTBackupSettingManager.getInstance(mContext).getLastBackupType();
		startBackupMainActivity();
	}

	private void startBackupMainActivity() {
		Intent intent = new Intent(mContext, UTBackupMainActivity.class);
		intent.putExtra("backup_type", mType);
		UBLog.d("", "################ type : " + mType);
		// CLEAR_TOP closes any activities above an existing main screen in its task so that screen
		// receives the new intent; NEW_TASK allows the launch to use a separate task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
