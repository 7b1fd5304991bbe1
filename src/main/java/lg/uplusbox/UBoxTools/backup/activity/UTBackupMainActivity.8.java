package lg.uplusbox.UBoxTools.backup.activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.widget.Toast;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDataInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBLog;

public class UTBackupMainActivity extends UTBackupActivity
{
	private UTBackupDialog backupNoMemoryDialog;
	private long mMinimunDeviceSize = 0;
	private String notificationType = null;
	public static boolean isAppRestore = false;	
	private boolean isCalledInstalledAppListTask = false;
	
	public static Context appContext = null;
	private boolean isAppBRbutton = false;
	
	private int mType;
	
	/**
	 * Sizes are checked against cloud space when mType is 0 (backup) and device memory when it is
	 * 1 (restore); on failure the dialog is shown and false is returned.
	 */
	private boolean checkAvaliableMemory(String taskType, int childPosition)
	{
		long spaceSize = 0;

		long dataSize = 0;
		long sub_spaceSize=0;
		
		// childPosition only matters for a mType 0 "data" check: 0 to 3 pick contact, call
		// history, message or calendar, -1 sums all four, and any other value leaves dataSize at
		// 0.
		if(mType == 0)
		{
			
			spaceSize = mSettingManager.getUplusBoxAvailable();

			if(taskType.equals("data"))
			{
				if(childPosition == 0)
				{
					dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CONTACT" );
				}
				else if(childPosition == 1)
				{
					dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CALL_HISTORY" );
				}
				else if(childPosition == 2)
				{
					dataSize = mBackupProcessManager.getDataBackupSize( "BRS_MESSAGE" );
				}
				else if(childPosition == 3)
				{
					dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CALENDAR" );
				}
				else if(childPosition == -1)
				{
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)	{
						dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CONTACT" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_CALL_HISTORY" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_MESSAGE" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_CALENDAR" );
					}
					else{
						
						dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CONTACT" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_CALL_HISTORY" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_MESSAGE" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_CALENDAR" );
						
					}
				}
			}
			else if(taskType.equals("app"))
			{
				for(int i = 0; i < mAppDataManager.getAppWorkList().size(); i++)
				{
					dataSize += ((UTAppBackupInfo) mAppDataManager.getAppWorkList().get(i)).getFileSize();
				}
			}
			else if(taskType.equals("backup_all"))
			{
				UBLog.d("","############################## UTUtils.isDeviceSupported() : " + UTUtils.isDeviceSupported());
				// Only the data total depends on device support; the app size on the next line is
				// always added.
				if(UTUtils.isDeviceSupported())
				dataSize += mBackupProcessManager.getDataBackupTotalSize(); 
				dataSize += getWorkingBackupAppSize();
			}
		}
		else if(mType == 1)
		{
			
			spaceSize = UTUtils.getAvailableMemorySize();

			if(taskType.equals("data"))
			{
				dataSize += mDeviceDataManager.getDeviceBackupDataSize( "contact" );
				dataSize += mDeviceDataManager.getDeviceBackupDataSize( "call" );
				dataSize += mDeviceDataManager.getDeviceBackupDataSize( "message" );
				dataSize += mDeviceDataManager.getDeviceBackupDataSize( "calendar" );
			}
			else if(taskType.equals("app"))
			{
				for(int i = 0; i < mAppDataManager.getAppWorkList().size(); i++)
				{
					dataSize += ((UTAppBackupInfo) mAppDataManager.getAppWorkList().get(i)).getFileSize();
				}
			}
			else if(taskType.equals("backup_all"))
			{
				// A positive external SD card size lets backup_all pass once the reserve check
				// succeeds, without the later data-size comparison.
				sub_spaceSize=(long)mBackupProcessManager.getextSDcardsize();
				
				long appDataSize = getWorkingRestoreAppSize();
				UBLog.i("","######### appDataSize : " + UTUtils.getSizeString(appDataSize));

				long dataDataSize = 0;
				dataDataSize += mDeviceDataManager.getDeviceBackupDataSize( "contact" );
      			dataDataSize += mDeviceDataManager.getDeviceBackupDataSize( "call" );
      			dataDataSize += mDeviceDataManager.getDeviceBackupDataSize( "message" );
      			dataDataSize += mDeviceDataManager.getDeviceBackupDataSize( "calendar" );

      			dataSize = appDataSize + dataDataSize;
			}
		}
		
		UBLog.i("","######### dataSize : " + UTUtils.getSizeString(dataSize));
		// required space: data plus a 500MB reserve
		long requiredSize = dataSize + 524288000L;
		UBLog.i("","######### dataSize+500MB : " + UTUtils.getSizeString(requiredSize));
		UBLog.i("","######### spaceSize : " + UTUtils.getSizeString(spaceSize) + "/" + UTUtils.getSizeString(524288000L));
		
		// For restore, "backup_all" needs more than data plus 500MB, so space exactly equal to
		// requiredSize fails.
		if(mType == 1 && taskType.equals("backup_all"))
		{
			// Under 500MB the minimum size is left at 0, so the dialog shows the fixed 500MB
			// message.
			if(spaceSize < 524288000L)
			{
				showNoAvaliableMemoryInfo();
				return false;
			}
			else if(spaceSize > requiredSize)
			{
				if(sub_spaceSize>0){
					return true;	
				}
				if(spaceSize > dataSize)
					return true;
				else
				{
					// Must be set before the dialog is shown, because the dialog reads the minimum
					// size and then resets it to 0.
					setMinimumDeviceSize(requiredSize);
					showNoAvaliableMemoryInfo();
					return false;
				}
				
			}
			else
			{
				setMinimumDeviceSize(requiredSize);
				showNoAvaliableMemoryInfo();
				return false;
			}
		}
		else if(mType == 1 && taskType.equals("app"))
		{
			if(spaceSize < 524288000L)
			{
				showNoAvaliableMemoryInfo();
				return false;
			}
			else if(requiredSize > spaceSize)
			{
				setMinimumDeviceSize(requiredSize);
				showNoAvaliableMemoryInfo();
				return false;
			}
		}
		else if(mType == 1 && taskType.equals("data"))
		{
			if(spaceSize < 524288000L)
			{
				showNoAvaliableMemoryInfo();
				return false;
			}
		}
		else if(dataSize > spaceSize)
		{
			showNoAvaliableMemoryInfo();
			return false;
		}
		
		return true;
	}
	
	private boolean checkAvaliableMemory(UTDataInfo iBackupInfo)
	{
		UTDeviceBackupInfo backupInfo = null;
		long dataSize = 0;

		backupInfo = (UTDeviceBackupInfo)iBackupInfo;
		dataSize = backupInfo.getFileSize();
		long spaceSize = 0;
		if(mType == 0)
		{
			spaceSize = 0;
		}
		else
		{
			spaceSize = UTUtils.getAvailableMemorySize();
		}
		
		if(dataSize > spaceSize)
		{
			showNoAvaliableMemoryInfo();
			return false;
		}
		
		return true;
	}
	
	private void setMinimumDeviceSize(long mMinimunDeviceSize)
	{
		this.mMinimunDeviceSize = mMinimunDeviceSize;
	}
	
	private void showNoAvaliableMemoryInfo()
	{
		String dialogTitle = getString(R.string.backup_dialog_title_noti);
		String dialogMessage = getString(R.string.backup_dialog_message_backup_no_avaliable_cloud_size);
		UTBackupDialog.DialogButtonType buttonType = UTBackupDialog.DialogButtonType.OKType;
		
		String messageBottom = null;
		int messageBottomGravity = 0;
		
		// The bottom message appears only for the four restore notification types; above 500MB it
		// shows the computed minimum size, otherwise the fixed 500MB text.
		if(mType == 1)
		{
			dialogMessage = getString(R.string.backup_dialog_message_restore_no_avaliable_memory_size);
			buttonType = UTBackupDialog.DialogButtonType.OKType;

			UBLog.e("", "################### MinimunDeviceSize : " + UTUtils.getSizeString(mMinimunDeviceSize));
			if(notificationType != null &&	
				(notificationType.equals("AllAppRestore") ||
				notificationType.equals("AllRestore") ||
				notificationType.equals("DataRestore") ||
				notificationType.equals("AllDataRestore")))
			{
				messageBottomGravity = 1;
				if(mMinimunDeviceSize > 524288000L)
					messageBottom = getString(R.string.backup_message_exception_no_avaliable_memory, UTUtils.getSizeString(mMinimunDeviceSize));
				else
					messageBottom = getString(R.string.backup_message_exception_no_avaliable_memory_size_500);
			}
		}
		
			// A previous dialog is dismissed only while showing; either way its reference is
			// replaced below.
			if(backupNoMemoryDialog != null)
			{
				if(backupNoMemoryDialog.isShowing())
				{
					backupNoMemoryDialog.dismiss();
					backupNoMemoryDialog = null;
				}
			}
			
			backupNoMemoryDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this, dialogTitle, dialogMessage, 1, messageBottom, messageBottomGravity, false, buttonType);
			backupNoMemoryDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			
			@Override
			public void onClick(int type, int click) {
				if(type == R.string.backup_button_name_dialog_cloud_more)
				{
					if(mType == 0)
					{
						Intent backupInfoActivity = new Intent(appContext, UTBackupInfoActivity.class);
						backupInfoActivity.putExtra("IMORYID", mSettingManager.getImoryID());
						backupInfoActivity.putExtra("CTN", mSettingManager.getNetworkMetaInfo().getCtn());
						startActivity(backupInfoActivity);
					}
				}
				else if(type == R.string.backup_button_name_dialog_cloud_more)
				{
					Toast.makeText(appContext, "추가 용량 구매 페이지로 이동", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Both values are consumed here, so each check must set them again before calling this
		// method.
		mMinimunDeviceSize = 0;
		notificationType = null;
		backupNoMemoryDialog.show();
	}
	
	void showBackupNoAvaliableMemory()
	{
		String dialogTitle = getString(R.string.backup_dialog_title_noti);
		String dialogMessage = getString(R.string.backup_dialog_message_restore_no_avaliable_memory_size);
		UTBackupDialog.DialogButtonType buttonType = UTBackupDialog.DialogButtonType.OKType;
		int messageBottomGravity = 1;
		String messageBottom = getString(R.string.backup_message_exception_no_avaliable_memory_size_100);
		
		UTBackupDialog backupCloudSizeIsLargerDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this, dialogTitle, dialogMessage, 1, messageBottom, messageBottomGravity, false, buttonType);
		backupCloudSizeIsLargerDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			
			@Override
			public void onClick(int type, int click) {
				
			}
		});
		
        backupCloudSizeIsLargerDialog.show();
	}
	
	UTBackupDialog mBackupLowBettryDialog = null;

	private void showBattLow()
	{
		String item_id = getString(R.string.backup_button_name_backup);
		if(mType == 1){
			item_id = getString(R.string.backup_button_name_restore);
		}

		// Only one battery dialog is kept at a time; a visible one is dismissed before a new one
		// is created.
		if(mBackupLowBettryDialog != null)
		{
			if(mBackupLowBettryDialog.isShowing())
			{
				mBackupLowBettryDialog.dismiss();
				mBackupLowBettryDialog=null;
			}
		}

		mBackupLowBettryDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info),
				getString(R.string.backup_dialog_message_batt_low, item_id),
				1,
				null,
				0,
				false,
				UTBackupDialog.DialogButtonType.OKType
				);

		mBackupLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener()
		{
			@Override
			public void onClick(int type, int click)
			{

			}
		});
		mBackupLowBettryDialog.show();
	}

	/**
	 * A null receiver returns the sticky battery broadcast without registering anything.
	 */
	private boolean isBattcheckLow(){
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int rawlevel = batteryIntent.getIntExtra("level", -1);
		int status = batteryIntent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);

		// Low means level 20 or below and not charging; a missing level reads as -1 and counts as
		// low unless charging.
		if(rawlevel > 20)
		{
			return false;
		}
		if (status == BatteryManager.BATTERY_STATUS_CHARGING)
		{
			return false;
		}

		return true;

	}

	private void dismissLowWarning(){

		if(mBackupLowBettryDialog != null)
		{
			if(mBackupLowBettryDialog.isShowing())
			{
				mBackupLowBettryDialog.dismiss();
				mBackupLowBettryDialog=null;
			}
		}
	}
	private void showBattLowWarning(){
		String item_id = getString(R.string.backup_button_name_backup);
		if(mType == 1){
			item_id = getString(R.string.backup_button_name_restore);
		}

		if(mBackupLowBettryDialog != null)
		{
			if(mBackupLowBettryDialog.isShowing())
			{
				mBackupLowBettryDialog.dismiss();
				mBackupLowBettryDialog=null;
			}
		}

		mBackupLowBettryDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info),
				getString(R.string.backup_dialog_message_batt_low_warning, item_id),
				1,
				null,
				0,
				false,
				UTBackupDialog.DialogButtonType.OKType
		);

		mBackupLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener()
		{
			@Override
			public void onClick(int type, int click)
			{

			}
		});
		mBackupLowBettryDialog.show();
	}
	private boolean notiTypeCheck(String type)
	{
		// True only for the four "All" backup and restore types; null gives false.
		if(type == null) return false;
		
		if(type.equals("AllAppBackup") ||
				type.equals("AllAppRestore") ||
				type.equals("AllBackup") ||
				type.equals("AllRestore"))
		{
			return true;
		}
			
		return false;
	}
    
	private void startAppBackup()
	{
		// App backup opens only after the work list fits the available cloud space.
		if(checkAvaliableMemory("app", -1))
		{
			Intent appManagerActivity = new Intent(this, UTBackupAppUTBackupActivity.class);
			appManagerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(appManagerActivity);
		}
	}
	
	private void startAppRestore()
	{
		isCalledInstalledAppListTask = false;
		
		Intent appManagerActivity = new Intent(this, UTBackupAppRestoreActivity.class);
		appManagerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(appManagerActivity);
	}
	
	private void startDataBackupSelect(String type, int index)
	{
		Intent dataTypeSelectActivity = new Intent(this, UTBackupDataSelectActivity.class);
		dataTypeSelectActivity.putExtra("data_type", type);
		dataTypeSelectActivity.putExtra("list_child_position", index);
		// Request code 0 is used for the data selection result.
		startActivityForResult(dataTypeSelectActivity, 0);
	}
    
    private void startAppManager()
    {
    	isCalledInstalledAppListTask = false;
    	
    	Intent appManagerActivity = new Intent(this, UTBackupAppManagerActivity.class);
    	
    	// 백업
    	if(mType == 0)
		{
			List<UTAppBackupInfo> workList = mAppDataManager.getAppDeviceList();
			List<UTAppBackupInfo> backupList = mAppDataManager.getAppBackupList();
			mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
			mAppDataManager.allCheckDeviceApp(true);
			
			// The work list has already been cleared when this returns.
			if(backupList == null )
			{
				Toast.makeText(appContext, getString(R.string.backup_message_none_backup_data), Toast.LENGTH_SHORT).show();
				return;
			}
			
			UTAppBackupInfo item = null;

			for( int i = 0; i < backupList.size(); i++){
				for( int j=0; j<mAppDataManager.getAppDeviceList().size();j++){
					if(backupList.get(i).getPackageName().equals(((UTAppBackupInfo) mAppDataManager.getAppDeviceList().get(j)).getPackageName())){
						// A device app is marked as backed up when its stored backup is the same
						// or a newer version; only apps updated since the last backup stay
						// candidates.
						if(backupList.get(i).getVersionCode() < ((UTAppBackupInfo) mAppDataManager.getAppDeviceList().get(j)).getVersionCode()){
							if( !((UTAppBackupInfo) mAppDataManager.getAppDeviceList().get(j)).getIsBackupApp() ){
								((UTAppBackupInfo) mAppDataManager.getAppDeviceList().get(j)).setIsBackupApp(false);
							}
						}else{
							((UTAppBackupInfo) mAppDataManager.getAppDeviceList().get(j)).setIsBackupApp(true);										
						}
					}
				}
			}
			
			for(int i = 0; i < workList.size(); i++)
			{
				item = workList.get(i);
				
				// Only apps marked for work that are not already backed up are queued, each set to
				// wait.
				if(item.isWork() && !item.getIsBackupApp())
				{
					item.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
					mAppDataManager.addWorkAppData(item, mAppDataManager.getAppDeviceListSortType());
				}
			}
			
			// With nothing to back up, the flags are reset so a later run starts clean.
			if(mAppDataManager.getAppWorkList().size()<1){
				notipopup(R.string.backup_dialog_title_info,R.string.backup_message_none_backup_app);
				isAppBRbutton = false;
				notificationType = null;
				return;
			}     
			
			appManagerActivity.putExtra("backup_type", 0);
			
		    if( !checkAvaliableMemory("app", -1))
		    {
		    	// Removing the list from itself empties it, so no queued apps remain after a
		    	// failed memory check.
		    	mAppDataManager.getAppWorkList().removeAll(mAppDataManager.getAppWorkList());
				mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;
				isAppBRbutton = false;
				notificationType = null;
				refreshView();
				return ;
			}
		    
		}
    	// 복구
		else if(mType == 1)
		{
			// The restore list is rebuilt from the backup list on every call.
			List<UTAppBackupInfo> RestoreInstalledlist = mAppDataManager.getAppBackupList();
			
			mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());
			mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
			
			UTAppBackupInfo item = null;
			
			for(int i = 0; i < RestoreInstalledlist.size(); i++)
			{
				item = RestoreInstalledlist.get(i);
				
				mAppDataManager.addRestoreAppData(item, mAppDataManager.getAppDeviceListSortType());
			}
			
			for(int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++)
			{
				for(int j = 0; j<mAppDataManager.getAppDeviceList().size(); j++)
				{
					if(((UTAppBackupInfo) mAppDataManager.getAppRestoreList().get(i)).getPackageName().equals(((UTAppBackupInfo) mAppDataManager.getAppDeviceList().get(j)).getPackageName()))
					{
						// A backup entry is marked as done when the installed version is the same
						// or newer, so only newer or missing apps are restored.
						if(((UTAppBackupInfo) mAppDataManager.getAppRestoreList().get(i)).getVersionCode() > ((UTAppBackupInfo) mAppDataManager.getAppDeviceList().get(j)).getVersionCode())
						{
							if( !((UTAppBackupInfo) mAppDataManager.getAppRestoreList().get(i)).getIsBackupApp() ){
								((UTAppBackupInfo) mAppDataManager.getAppRestoreList().get(i)).setIsBackupApp(false);										
							}
						}
						else
						{
							((UTAppBackupInfo) mAppDataManager.getAppRestoreList().get(i)).setIsBackupApp(true);
						}
					}
				}
			}
			
			for(int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++)
			{
				item = (UTAppBackupInfo) mAppDataManager.getAppRestoreList().get(i);
				if( !((UTAppBackupInfo) mAppDataManager.getAppRestoreList().get(i)).getIsBackupApp() )
				{
					item.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
					mAppDataManager.addWorkAppData(item, mAppDataManager.getAppDeviceListSortType());
				}								
			}

			appManagerActivity.putExtra("backup_type", 1);
			
			boolean tmp = false;
			
			for(int i = 0; i<mAppDataManager.getAppRestoreList().size(); i++)
			{
				if( !((UTAppBackupInfo) mAppDataManager.getAppRestoreList().get(i)).getIsBackupApp())
				{
					tmp = true;
					break;
				}
			}
			
			// The "nothing to restore" popup shows only when started from the button; otherwise
			// the screen opens even with an empty work list.
			if(!tmp && isAppBRbutton) {
				notipopup(R.string.backup_dialog_title_info,R.string.backup_message_none_restore_install_app);
				isAppBRbutton = false;
				notificationType = null;
				return;
			}
			
			if( !checkAvaliableMemory("app", -1)){
				mAppDataManager.getAppWorkList().removeAll(mAppDataManager.getAppWorkList());
				isAppBRbutton = false;
				notificationType = null;
				refreshView();
				return ;
			}			
		}
		
		// The notification type reaches the process manager only after the memory check passes,
		// and is then cleared so it is not reused.
		if(notificationType != null)
		{
			mBackupProcessManager.setSelectBackupRestoreType(notificationType);
			notificationType = null;
		}
		
		if(UTBackupAppUTBackupActivity.isAllBackupCheck || isAppRestore)
			mBackupProcessManager.misAppsAllworking = true;
		
		// The state moves to Waiting only from None or Complete, so a job already running keeps
		// its state.
		if(isAppBRbutton){
			mBackupProcessManager.misAppsAllworking = true;
			if(mBackupProcessManager.mAppWorkingState == UTBackupProcessManager.itemstate.None ||
					mBackupProcessManager.mAppWorkingState == UTBackupProcessManager.itemstate.Complete
					)
				mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Waiting;
		}
		
		startActivity(appManagerActivity);
    }
}
