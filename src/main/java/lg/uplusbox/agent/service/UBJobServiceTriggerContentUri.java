/*
 * Runs, on each job start, two independent tasks gated on the agent's upload status. When the
 * upload condition fails, it returns false at once, and on a roaming failure it posts a
 * notification first. Otherwise, unless an auto backup is running, it restarts a media scan
 * through UBMediaObserverMgr. mWorker then polls the scan's two flags every second, and once both
 * are set it reschedules the jobs and finishes. The same start may also launch
 * UTSmartBackupService, at most once per 24 hours, when the job id is not 2, no smart backup or
 * restore is running, and at least one backup setting is on. reSchedule runs from the worker,
 * onStopJob and onDestroy.
 */
package lg.uplusbox.agent.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.UBoxTools.service.UTSmartBackupService;
import lg.uplusbox.UBoxTools.service.UTSmartRestoreService;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBJobServiceTriggerContentUri extends JobService {
    public static final String TAG = "UBJobServiceTriggerContentUri";

    private Context mContext;
    private JobParameters mJobParameters;
    private LoginMgr mLoginMgr;
    private String miMoryId = null;
    private int mLoginCount = 0;

    /**
     * Shared instance whose isDBCheck and isFolderCheck flags mWorker polls; onStartJob assigns it
     * before the first post.
     */
    private UBMediaObserverMgr mUBMediaObserverMgr;
    private Handler mHandler = new Handler();
    /**
     * Re-posts itself every 1000 ms until both flags are true, then reschedules and calls
     * jobFinished with no system reschedule.
     */
    private Runnable mWorker = new Runnable() {
        @Override
        public void run() {
            if (mUBMediaObserverMgr.isDBCheck && mUBMediaObserverMgr.isFolderCheck)
            {
                reSchedule();
                jobFinished(mJobParameters, false);
            }
            else
            {
                mHandler.postDelayed(mWorker, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        UBLog.d(TAG, "onCreate() ");
        super.onCreate();
        mContext = this;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mJobParameters = params;
        UBLog.d(TAG, "onStartJob() jobid: " + mJobParameters.getJobId());

        // 자동업로드 조건을 체크한다. (Agent Status)
        int connectStatus = AgStatusInfo.getUploadStatus(mContext.getApplicationContext());
        // Returning false ends the job at once, with neither the media scan nor the smart backup.
        if (connectStatus != AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
            // 자동업로드 조건 미 충족
            UBLog.d(TAG, "\uc790\ub3d9 \ubc31\uc5c5 \uc870\uac74 Fail ");

            // The status is read a second time here.
            if (AgStatusInfo.getUploadStatus(mContext.getApplicationContext()) == AgStatusInfo.AUTO_BACKUP_CONDITION_FAIL_ROAMING) {
                showRomingNoti();
            }

            return false;
        }

        // true only when media polling starts; every later return passes it on, even after the
        // backup service starts.
        boolean running = false;
        if (!UBPrefPhoneShared.getCurAutoBackupDoing(mContext.getApplicationContext())) {
            mUBMediaObserverMgr = UBMediaObserverMgr.getUBMediaObserverMgrInstance(mContext.getApplicationContext(), false);
            // Both flags are reset before runRnuable, so mWorker waits for this scan rather than
            // for an earlier result.
            mUBMediaObserverMgr.isDBCheck = false;
            mUBMediaObserverMgr.isFolderCheck = false;
            mUBMediaObserverMgr.runRnuable();

            mHandler.postDelayed(mWorker, 1000);
            running = true;
        } else {
            UBLog.d(TAG, "\ubbf8\ub514\uc5b4 \uc790\ub3d9 \ubc31\uc5c5 \ub3d9\uc791\uc911");
        }

        // 스마트폰백업 및 복원중일때는 동작하지 않도록..
        if(UTSmartBackupService.isBackupServiceStateRunning() && UBUtils.isServiceRunning(mContext, UTSmartBackupService.class.getName())){
            UBLog.d(TAG, "\uc2a4\ub9c8\ud2b8\ud3f0\ubc31\uc5c5/\ubcf5\uc6d0 \ubc31\uc5c5\uc911");
            return running;
        }else if(UTSmartRestoreService.isRestoreServiceStateRunning() && UBUtils.isServiceRunning(mContext, UTSmartRestoreService.class.getName())){
            UBLog.d(TAG, "\uc2a4\ub9c8\ud2b8\ud3f0\ubc31\uc5c5/\ubcf5\uc6d0 \ubcf5\uc6d0\uc911");
            return running;
        }

        // Job id 2 does not start the smart auto backup
        if(mJobParameters.getJobId() == 2) {
            return running;
        }

        // 자동백업 설정이 모두 꺼져 있으면 시작하지 않음.
        boolean isContact = UBPrefPhoneShared.getAutoBackupContact(mContext);
        boolean isCallLog = UBPrefPhoneShared.getAutoBackupCallHistory(mContext);
        boolean isMessage = UBPrefPhoneShared.getAutoBackupMessage(mContext);
        boolean isCalendar = UBPrefPhoneShared.getAutoBackupCalendar(mContext);
        boolean isApps = UBPrefPhoneShared.getAutoBackupApps(mContext);
        UBLog.d(TAG, "\uc790\ub3d9\ubc31\uc5c5 \uc124\uc815 isContact: " + isContact + " isCallLog: " + isCallLog + " isMessage: " + isMessage);
        UBLog.d(TAG, "\uc790\ub3d9\ubc31\uc5c5 \uc124\uc815 isCalendar: " + isCalendar + " isApps: " + isApps);

        // All five settings off means no smart backup; the media polling may still be running.
        if (isContact == false && isCallLog == false && isMessage == false && isCalendar == false && isApps == false) {
            return running;
        }

        long lastBackupTime = UBPrefPhoneShared.getSmartAutoBackupTime(mContext);
        long curTime = System.currentTimeMillis();

        // The window is 1000*60*60*24 = 86,400,000 ms. Example: last run at T and job at T+23h
        // gives no start; at T+25h curTime is saved and the backup starts. The time is saved
        // before the service is launched.
        if(curTime > (lastBackupTime + 1000L * 60 * 60 * 24)) {
            UBPrefPhoneShared.setSmartAutoBackupTime(mContext, curTime);
        }
        else {
            UBLog.d(TAG, "\uc2dc\uc791\uc548\ud568. ");
            return running;
        }

        Intent i = new Intent(mContext, UTSmartBackupService.class);
        i.putExtra("EXTRA_BACKUP_TYPE", "20030001");
        // The settings are read again from preferences rather than from the locals above.
        i.putExtra("EXTRA_BACKUP_CONTACT", UBPrefPhoneShared.getAutoBackupContact(mContext));
        i.putExtra("EXTRA_BACKUP_CALL_HISTORY", UBPrefPhoneShared.getAutoBackupCallHistory(mContext));
        i.putExtra("EXTRA_BACKUP_MESSAGE", UBPrefPhoneShared.getAutoBackupMessage(mContext));
        i.putExtra("EXTRA_BACKUP_CALENDAR", UBPrefPhoneShared.getAutoBackupCalendar(mContext));
        i.putExtra("EXTRA_BACKUP_APPS", UBPrefPhoneShared.getAutoBackupApps(mContext));
        // On API 26 and later, startForegroundService requires the started service to call
        // startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(i);
        } else {
            mContext.startService(i);
        }

        // running
        return running;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        UBLog.d(TAG, "onStopJob() ");
        reSchedule();
        // Removing the worker stops a pending poll from calling reSchedule and jobFinished after
        // the stop.
        mHandler.removeCallbacks(mWorker);	// run후 1초 딜레이후 스케줄링 되기 때문에 혹시 모를 중복 스케줄링 타이밍으로 제거 처리 해줌.
        return false;
    }

    @Override
    public void onDestroy() {
        UBLog.d(TAG, "onDestroy() ");
        // Also reschedules on destroy, so one job can call reSchedule up to three times: from the
        // worker, onStopJob and here.
        reSchedule();
        super.onDestroy();
    }

    public void reSchedule() {
        // 새로운 스케줄 예약
        UBJobScheduleMgr jobScheduleMgr = UBJobScheduleMgr.getUBJobScheduleMgrInstance(mContext);

        // Media URI scheduling happens only on API 24 and later; charging and Wi-Fi scheduling
        // happen on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobScheduleMgr.scheduleMediaUri();
        }

        jobScheduleMgr.scheduleCharging();
        jobScheduleMgr.scheduleWifi();
    }

    public void showRomingNoti() {
        // The status is checked again, so calling this while not roaming does nothing.
        if (AgStatusInfo.getUploadStatus(mContext.getApplicationContext()) != AgStatusInfo.AUTO_BACKUP_CONDITION_FAIL_ROAMING) {
            return;
        }
        Intent intent = new Intent(mContext.getApplicationContext(), TitleActivity.class);
        intent.setPackage("lg.uplusbox");

        intent.putExtra("SUB_LAUNCH_DATA", "GO_FILEUPLOAD_PAGE");
        final PendingIntent pendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 31, intent, 0);

        String routext = getString(R.string.ub_file_send_backup_roaming) ;
        String appname = getString(R.string.app_name);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext.getApplicationContext(), "N_C_ID_NOTI")
                .setAutoCancel(true)
                .setProgress(0,0,false)
                .setTicker(appname)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(routext)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(routext))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                .setColor(0x00E83668);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed notification id means repeated roaming failures replace one notification instead
        // of adding more.
        nm.notify(NotificationId.BACKUP_END_ROAMING_ERROR, notificationBuilder.build());
    }
}
