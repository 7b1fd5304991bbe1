/*
 * Runs the bound auto-backup upload service and holds a partial wake lock from onCreate until
 * onDestroy. Each bind sets the view mode from the intent's "bind_upload" extra and returns one
 * shared binder, which hands out this instance. The first bind also registers a battery-change
 * receiver. It stops the running auto backup when the saved flag shows one in progress and the
 * upload status is not the success condition. The receiver then unregisters itself, and onDestroy
 * unregisters it if it is still present.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.agent.service.UBAutoUploadMgr;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBCurAutoBackupService extends CurUploadService
{
	private PowerManager.WakeLock mWakeLock;
	
	private BackupServiceBinder mBinder;  // Binder given to clients
	
	private BroadcastReceiver mBattReceiver;
	
	public class BackupServiceBinder extends Binder
	{
		public UBCurAutoBackupService getService()
		{
			// Return this instance so clients can call public methods
			return UBCurAutoBackupService.this;
		}
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		// The lock is not reference-counted and has no timeout, so it is held until the single
		// release in onDestroy.
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{	
		if (intent != null)
		{
			// setViewMode receives -1 when the extra is absent.
			setViewMode(intent.getIntExtra("bind_upload", -1));
		}
		
		// Return the communication channel to the service.
		if (mBinder == null)
		{
			mBinder = new BackupServiceBinder();
		}
		
		// Registration happens only once; later binds return early because mBattReceiver is
		// already set.
		BatteryBroadcastReceiver();
		
		return mBinder;
	}
	
	
	/**
	 * BatteryBroadcastReceiver
	 * 
	 * 배터리 상태 변경 시 진행 중인 자동백업을 중지한다.
	 */
	private void BatteryBroadcastReceiver()
	{
		if (mBattReceiver != null) {
			return;
		}
		mBattReceiver = new UBBroadcastReceiver() {
			// Broadcast intents
			@Override
			public void onReceive(Context context, Intent intent)
			{
				super.onReceive(context, intent);

				// ACTION_BATTERY_CHANGED is a sticky broadcast, so registration delivers the
				// current battery state at once, and this check can run right after the first
				// bind.
				if (intent.getAction() == Intent.ACTION_BATTERY_CHANGED) // battery
				{
					boolean doing = UBPrefPhoneShared.getCurAutoBackupDoing(context);
						
					if ((doing) && (AgStatusInfo.getUploadStatus(context) != AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS)) // 자동백업 중일 때 업로드 중지
					{
						UBLog.d(null, "UBCurAutoBackupService uploadStop() call");
						UBAutoUploadMgr uploadMgr = UBAutoUploadMgr.getUBAutoUploadMgrInstance(context.getApplicationContext());
						uploadMgr.uploadStop(2);
						
						if (mBattReceiver != null)
						{
							// After this, battery checks stop until a later onBind finds
							// mBattReceiver null and registers a new receiver.
							unregisterReceiver(mBattReceiver);
							mBattReceiver = null;
						}
					}
				}
			}
		};

		final IntentFilter battfilter = new IntentFilter();
		battfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(mBattReceiver, battfilter);
	}
	
	
	@Override
	public void onDestroy()
	{
		// The receiver is unregistered before super.onDestroy so it does not outlive the service.
		if (mBattReceiver != null) {
			unregisterReceiver(mBattReceiver);
			mBattReceiver = null;
		}
		
		if (mWakeLock != null)
			mWakeLock.release();
		
		super.onDestroy();
	}
}
