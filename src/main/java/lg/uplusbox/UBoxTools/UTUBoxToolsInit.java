/*
 * Opens the backup-tools screens from the main app and can ask the system to uninstall a separate
 * tools package. UBoxToolsStart first checks a sub-permission. It picks the main screen for the
 * backup and restore types and the home screen for any other value, marks the intent with whether
 * the tools package is installed, and starts it. Without the permission it only shows a toast.
 */
package lg.uplusbox.UBoxTools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupHomeActivity;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.permission.UBPermission;

public class UTUBoxToolsInit {

	public static final String BACKUP_SERVICE_TYPE = "BACKUP_SERVICE_TYPE";
	public static final String BACKUP_SERVICE_TYPE_HOME = "BACKUP_SERVICE_TYPE_HOME";
	/**
	 * These are the backupType inputs to UBoxToolsStart. Only 1 and 2 are matched, so MAIN (0),
	 * SETTING (3) and any unknown value all open the home screen.
	 */
	public static final int BACKUP_SERVICE_TYPE_HOME_MAIN = 0;
	public static final int BACKUP_SERVICE_TYPE_HOME_MAIN_BACKUP = 1;
	public static final int BACKUP_SERVICE_TYPE_HOME_MAIN_RESTORE = 2;
	public static final int BACKUP_SERVICE_TYPE_HOME_MAIN_SETTING = 3;
	
	public static final String BACKUP_SERVICE_TYPE_BACKUP = "BACKUP_SERVICE_TYPE_BACKUP";
	public static final String BACKUP_SERVICE_TYPE_RESTORE = "BACKUP_SERVICE_TYPE_RESTORE";

	public static final String EXIST_UBOXTOOLS_APK = "EXIST_UBOXTOOLS_APK";
	
	/**
	 * 
	 * @param context : Caller Context
	 * @param backupType
	 */
	public static void UBoxToolsStart(Context context, int backupType){
		if(UBPermission.isAcceptedSubPermission(context)) {
			UBLog.d("",  "backupServiceType:" + backupType + ", " );
			Intent intent = null;

			// BACKUP (1) and RESTORE (2) open the main screen, whose backup_type is 0 for backup
			// and 1 for restore, one lower than these constants. The other types open the home.
			if(backupType == BACKUP_SERVICE_TYPE_HOME_MAIN_BACKUP) {
				intent = new Intent(context, UTBackupMainActivity.class);
				intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
			} else if(backupType == BACKUP_SERVICE_TYPE_HOME_MAIN_RESTORE) {
				intent = new Intent(context, UTBackupMainActivity.class);
				intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
			} else {
				intent = new Intent(context, UTBackupHomeActivity.class);
			}
			
			//apk가 존재하는지 확인
			boolean isInstalledUBoxTools = UBUtils.getInstalledPackage(context, "lg.uboxtools");
			
			// The installed check runs on every call, so the opened screen sees the current state
			// of the package.
			intent.putExtra(EXIST_UBOXTOOLS_APK, isInstalledUBoxTools);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
			
		} else {
			
			Toast.makeText(context, R.string.ub_permission_setting, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Only logs when the package is absent. Otherwise it sends ACTION_DELETE with a package: URI,
	 * which opens the system uninstall prompt instead of removing the package directly.
	 */
	public static void uninstallUBoxtools(Context context) {
		
		if(UBUtils.getInstalledPackage(context, "lg.uboxtools")) {
			UBLog.d("",  "send uninstall " + "lg.uboxtools" + "... ");
			
			Uri pakageUri = Uri.parse("package:" + "lg.uboxtools");
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, pakageUri);
			
			context.startActivity(uninstallIntent);
		} else {
			UBLog.d("",  "lg.uboxtools" + " is no installed...... ");
		}
	}
}
