package lg.uplusbox.UBoxTools.backup.activity;

import android.os.Bundle;

import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;

/**
 * Coaching guide over the app backup list, with the backup pictures. It is shown once: opening
 * it clears the setting that asks for it.
 */
public class UTBackupAppBackupCoachGuideActivity extends UTBackupRestoreCoachingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UTBackupSettingManager.getInstance(this).setCoachGuide("needBackupAppBackupCoachGuide", false);
	}

	@Override
	protected int getGuideType() {
		return UTBackupMainActivity.BACKUP_SERVICE_BACKUP;
	}
}
