/*
 * Records SD card mount and eject events in UBPrefPhoneShared, and when a media scan finishes asks
 * the shared AutoUploadMgr to prepare an upload if AgStatusInfo reports the backup conditions met.
 * It ignores every broadcast until setContext has supplied both the service and the uploader and
 * all permissions are accepted.
 */
package lg.uplusbox.agent.service;

import android.content.Context;
import android.content.Intent;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBPermission;

public class MediaReceiver extends UBBroadcastReceiver {
	private final static String LOG_KEY = "send_backup";

	private String LogPrefix = "["+this.getClass().getSimpleName()+"]";

	private static AgentService mService = null;
	private static AutoUploadMgr mAutoUploader = null;

	/**
	 * Static, so the values are shared by every receiver instance; both must be non-null before
	 * onReceive does anything.
	 */
	public static void setContext(AgentService service, AutoUploadMgr ctx) {
		mService = service;
		mAutoUploader = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (mAutoUploader == null) {
			return;
		} else if (mService == null) {
			return;
		} else if (intent.getAction() == null) {
			return;
		} else if(!UBPermission.isAcceptedAllPermission(context)) return;

		if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
			UBLog.d(LOG_KEY, "ACTION_MEDIA_MOUNTED...");
			UBPrefPhoneShared.setCurSDCardState(context, true);
		}

		if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			UBLog.d(LOG_KEY, "ACTION_MEDIA_UNMOUNTED...");
		}

		if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
			UBLog.d(LOG_KEY, "ACTION_MEDIA_EJECT...");
			UBPrefPhoneShared.setCurSDCardState(context, false);
		}

		if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
			UBLog.d(LOG_KEY, "ACTION_MEDIA_SCANNER_STARTED...");
		}

		if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
			UBLog.d(LOG_KEY, "ACTION_MEDIA_SCANNER_FINISHED...");
			// The mounted flag set above is cleared here once the scan finishes. In both branches
			// a scan end with passing conditions triggers uploadStartPrepare.
			if (UBPrefPhoneShared.getCurSDCardState(context) == true) {
				if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
					mAutoUploader.uploadStartPrepare();
				}
				UBPrefPhoneShared.setCurSDCardState(context, false);
			} else {
				if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
					if (mAutoUploader != null) {
						mAutoUploader.uploadStartPrepare();
					}
				}
			}
		}
	}
}
