package lg.uplusbox.UBoxTools.backup.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.UTBackupRestoreManager;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListGroup;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListInfo;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.itemstate;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessManager;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;

public class UTBackupMainActivity extends UTBackupActivity {
	public static UTBackupDialog mCancelDialog;
	private static Context mContext;
	private int mType;
    private ArrayList<String> mFailList;
    private boolean backupApp_outofnothing = false;
    
    private String notificationType;
    private boolean isChangedDefaultSms = false;
    
    private UTBackupRestoreManager mBackupRestoreManager;
	Handler mRegularCancelhandler;
    
    protected UBPreventDoubleClick mPreventDuplicationPopup;

	/**
	 * The notification type is stored before any branch, so it is set even when a process is
	 * already running. The battery check runs only when no process is working.
	 */
	private void PhoneBackpupAllAfterKillRegularBackup() {
		UBLog.d("", "PhoneBackpupAllAfterKillRegularBackup");
		if (mType == 0) {
			notificationType = "AllBackup";
		} else {
			notificationType = "AllRestore";
		}
		mBackupProcessManager.setSelectBackupRestoreType(notificationType);
		if (!mBackupProcessManager.isProcessWorking()) {
			if (isBattcheckLow()) {
				showBattLow();
			} else {
				if (mType == 0) {
					showAppBackupAgreement(true);
				} else {
					mBackupProcessManager.getRestoreCompleteInfo().removeAllListData();
					showPhoneAllBackupRestoreInfo();
				}
			}
		} else {
			if (mType == 0) {
				showAppBackupAgreement(true);
			} else {
				mBackupProcessManager.getRestoreCompleteInfo().removeAllListData();
				showPhoneAllBackupRestoreInfo();
			}
		}
	}

    private void showRegularBackupCancelPopup(final int type){
    	String dialogMsg = null;
		// Types 1 and 2 use a fixed data label, and type 3 picks the backup or restore text from
		// mType. Only types 1 to 3 set a message.
		if(type==1){
			dialogMsg = String.format(getString(R.string.backup_dialog_regular_backup_cancel_info), "데이터 전체");
		}else if(type==2){
			dialogMsg = String.format(getString(R.string.restore_dialog_regular_backup_cancel_info), "데이터 전체");				
		}else if(type==3){
			if(mType==0){
				dialogMsg = String.format(getString(R.string.backup_dialog_regular_backup_cancel_info), "폰 전체");
			}else{
				dialogMsg = String.format(getString(R.string.restore_dialog_regular_backup_cancel_info), "폰 전체");				
			}
		}
    				
		// The dialog is kept in a static field, so each call replaces the reference that earlier
		// instances saw.
		mCancelDialog = UTBackupDialog.createMessageDialog(mContext, 
				getString(R.string.backup_dialog_title_info),
				dialogMsg,
				1,
				null,
				0,
				false,
				UTBackupDialog.DialogButtonType.OKCancelType);

		mCancelDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int index, int subIndex) {
				// Only the OK button starts the cancel. Any other index returns and leaves the
				// regular backup running.
				if (index == R.string.backup_button_name_ok) {	
					Toast.makeText(mContext, "정기 백업을 취소 합니다.", Toast.LENGTH_SHORT).show();
					
					showLoading(true);

					UBLog.d("", "정기 백업 종료");
					
					mBackupRestoreManager = UTBackupRestoreManager.getInstance(mContext);					
					mBackupRestoreManager.killRegularBackupAll(null);
					UBLog.d("", "pType : "+type);
					// the handler finishes the cancel once the regular backup has been killed
					mRegularCancelhandler.sendEmptyMessageDelayed(type, 2000);
				} else{
					UBLog.d("", "tester 수동백업 취소 ");
    				return; //취소를 누르면 return.
    			}
			}});
		mCancelDialog.show();
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // isChangedDefaultSms becomes true only when this package is now the default SMS app. The
        // flag is decided from the actual default app, not from resultCode.
        case 123: // default SMS app change request
        	String defaultSmsApp = null;
        	
        	defaultSmsApp = UTUtils.getDafaultSmsApp(getApplicationContext());
        	if (defaultSmsApp != null && defaultSmsApp.equals(getPackageName())) {
        		isChangedDefaultSms = true;
        		
        		if (mPreventDuplicationPopup != null) {
    				mPreventDuplicationPopup.isDoubleClick();
    			}
        	} else {
        		isChangedDefaultSms = false;
        	}
        	
    		if(resultCode == Activity.RESULT_OK) {
    			UBLog.d("", "기본 메세지앱 OK");
    			defaultSmsApp = UTUtils.getDafaultSmsApp(getApplicationContext());
    			
    			// Both result codes set this flag, so it records that the popup returned, not
    			// which choice was made.
    			UTDeviceInfoProcessManager.isDefaultSMSPopupResult = true;
    		}else{
    			UBLog.d("", "기본 메세지앱 CANCEL");
    			defaultSmsApp = UTUtils.getDafaultSmsApp(getApplicationContext());

    			UTDeviceInfoProcessManager.isDefaultSMSPopupResult = true;
    		}
    		UBLog.d("", "DEFAULT_MESSAGE_POPUP_RESULT defaultSmsApp : " + defaultSmsApp);
    		break;
    		
        // Extras are read only on RESULT_OK. Missing positions default to 0, so the lookup then
        // uses the first group and the first entry.
        case 0:
        	if (resultCode == Activity.RESULT_OK) {
        		String group_type = data.getStringExtra("data_type");
				
				if (group_type != null) {
					int group_position = data.getIntExtra("group_position", 0);
					int info_position = data.getIntExtra("info_position", 0);
					data.getIntExtra("list_child_position", 0);
					UTDeviceDataManager.DeviceDataBackupGroup dataBackupGroup = null;
					UTDeviceBackupInfo deviceDataBackupInfo = null;
					// A negative position skips the lookup and only shows a toast, which one
					// depending on airplane mode.
					if(group_position>-1 && info_position>-1){
						dataBackupGroup = (UTDeviceDataManager.DeviceDataBackupGroup) mDeviceDataManager.getDataBackupList(group_type).get(group_position);
						deviceDataBackupInfo = (UTDeviceBackupInfo) dataBackupGroup.getListData().get(info_position);
					}else {
						if (UBUtils.isAirPlane(mContext)) {
							Toast.makeText(mActivity, R.string.use_airplane_mode, Toast.LENGTH_SHORT).show();
						} else {
						Toast.makeText(UTBackupMainActivity.this, "\uc11c\ubc84\uc758 \uc751\ub2f5\uc774 \uc9c0\uc5f0\ub418\uace0 \uc788\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc2ed\uc2dc\uc624", Toast.LENGTH_SHORT).show();
						}
					}
				}
        	}
        	break;
        }
	}

	
	
	
	/** 사용자 폰 기본 정보 Display */
	private void initUI() {
        ImageButton btnHome = ((ImageButton)findViewById(R.id.backup_title_btn_home));
        btnHome.setVisibility(View.GONE);
        
        ImageView title = (ImageView) findViewById(R.id.backup_title_image);
        if (title != null) {
        	
        	if (mType == 0) {
        		title.setImageResource(R.drawable.title_phone_backup);
        	} else if(mType == 1){
        		title.setImageResource(R.drawable.title_phone_restore);
        	}
        }		
        TextView space = (TextView) findViewById(R.id.backup_space);
        
        // At 480 dpi, setSpaceText later sets 14 dip on the same view, so that size is what
        // remains once the text is set.
        if(UTUtils.getdpi(this) == 480) {
    		space.setTextSize(13);
    	}
        
        long clouldspace = 0;
		long usedspace = 0;
		long totalspace = 0;

		// With no process working, every item is reset to None so no earlier per-item state
		// carries over into this display.
		ArrayList<BackupListGroup> datalist = mBackupProcessManager.getListData();
		if (!mBackupProcessManager.isProcessWorking()) {
			for (int i=0; i<datalist.size(); i++) {
				BackupListGroup group = datalist.get(i);
				for (int j=0; j<group.getListData().size(); j++) {
					BackupListInfo info = (BackupListInfo) group.getListData().get(j);
					info.setListState(itemstate.None);
				}
			}
		}
		
		int index = mBackupProcessManager.getListGroupIndex("app");
		BackupListGroup group = mBackupProcessManager.getListData().get(index);
		
		BackupListInfo backupInfo = null;
		if (group != null) {
			backupInfo = group.getBackupInfo("app");
			backupInfo.isSupported();
		}
		
		// Used space is total minus available. For example, a total of 50 GB with 20 GB available
		// gives 30 GB used. An mType other than 0 or 1 sets no text here.
		if(mType == 0) {
			clouldspace = mSettingManager.getUplusBoxAvailable();
		
			totalspace = mSettingManager.getUplusBoxSpace();
			usedspace = totalspace - clouldspace;
			
			setSpaceText(clouldspace, totalspace, usedspace);
		}else if(mType == 1) {
			totalspace = UTUtils.getTotalInternalMemorySize();
			clouldspace = UTUtils.getAvailableMemorySize();
			usedspace = totalspace - clouldspace;
			
			setSpaceText(clouldspace, totalspace, usedspace);
		}
	}

	/**
	 * This acts only while a process is working, and it returns early when no working item exists.
	 */
	private void setUIDataInfo() {
		
		if (mType == 0) {
			mBackupProcessManager.getListGroupIndex("data");
		}
		
		if( mBackupProcessManager.isProcessWorking()) {
			
			BackupListInfo mWorkingInfo = mBackupProcessManager.getWorkingBackupInfo();
			if(mWorkingInfo == null) {
				return;
			}
			if( mWorkingInfo.getType().equals("app")) {
				


				// The progress shows the current app position out of the total app count.
				int index2 = mAppDataManager.getAppWorkPos();
				if(mBackupProcessManager.mAppWorkingState == itemstate.Working) {
					
					setProgressView(mWorkingInfo.getView(), "app", true, false);
					setBackupProgress(mWorkingInfo, 
							mAppDataManager.getAppWorkTotalCount(), 
							index2, 1, null);
				}

			}
			
			if(mBackupProcessManager.mAppWorkingState == itemstate.Waiting){
				setAppmainDescription(R.string.backup_default_backup_wait,R.string.backup_default_restore_wait);
			}
			else if(mBackupProcessManager.mAppWorkingState == itemstate.NoneBRitem){
				setAppmainDescription(R.string.backup_message_none_backup_app,R.string.backup_message_none_restore_install_app);
			}
		} else {
			return;
		}
	}
	
	/**
	 * A negative used value is clamped to 0. For example, a total of 10 with 12 available gives
	 * -2, which is shown as 0.
	 */
	private void setSpaceText(long clouldspace, long totalspace, long usedspace) {
		String str = "";
		
		TextView space = (TextView)findViewById(R.id.backup_space);
		if(usedspace < 0){
			usedspace = 0;
		}
		
		long useSpace = usedspace;
		
		if(space != null) {
			// In backup mode, available space is clamped at 0 and used space is capped at total.
			// Restore mode applies neither bound.
			if(mType == 0) {
				if(clouldspace <= 0){
					clouldspace = 0;
				}
				
				if( useSpace > totalspace)
					useSpace = totalspace;
				
				str = getString(R.string.backup_default_cloud_space, 
						UTUtils.getSizeString(clouldspace), 
						UTUtils.getSizeString(useSpace),
						UTUtils.getSizeString(totalspace));
			} else if(mType == 1) {
				// If mType is neither 0 nor 1, str stays empty and the view text is cleared.
				str = getString(R.string.backup_default_phone_space,
						UTUtils.getSizeString(clouldspace),
						UTUtils.getSizeString(useSpace),					
						UTUtils.getSizeString(totalspace));
			}
			
			if(UTUtils.getdpi(getApplicationContext()) == 480) {
	    		space.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	    	}
			
			space.setText(str);
		}
	}

	/**
	 * Visibility is reset first so a reused row view does not keep the layout of a previous state.
	 * A null view is ignored.
	 */
	private void setChildViewInfo(View colView, BackupListInfo info) {
		
		if(colView==null){
			return;
		}
		final String groupType = info.getGroupType();
		final String infoType = info.getType();
		

		boolean findFail = false;
		LinearLayout progress_layout 			= (LinearLayout)colView.findViewById(R.id.listItem_progress_layout);
		TextView main_description 				= (TextView)colView.findViewById(R.id.listItem_main_description);
		TextView sub_description 				= (TextView)colView.findViewById(R.id.listItem_sub_description);
		
		
		main_description.setVisibility(View.VISIBLE);
		sub_description.setVisibility(View.INVISIBLE);
		progress_layout.setVisibility(View.INVISIBLE);
		

		if (groupType.equals("data")) {
			String infoourl =info.getUri(); 
			
			UTBRSUtil.LogI("[setChildViewInfo:" +infoourl
					+"]");
			UTBRSUtil.LogI("[setChildViewInfo:" +mBackupProcessManager.getLayerStateCount()
					+"]");
			// A layered uri takes priority over the fail and count display, and the method returns
			// after drawing it.
			if(mBackupProcessManager.getLayerStateCount()>0 && mBackupProcessManager.isLayerState(infoourl)){
				setLayer(infoourl, colView);
				return;
			}			
			// Fail entries are matched against the item uri by string equality.
			for (int s=0; s<mFailList.size(); s++) {
				if (infoourl.equals(mFailList.get(s))) {
					findFail = true;
					break;
				}
			}
			
			if (findFail){
				Button positive_btn 			= (Button)colView.findViewById(R.id.listItem_btn);
				Button delete_btn 			= (Button)colView.findViewById(R.id.listItem_delete_btn);
				Button refresh_btn 			= (Button)colView.findViewById(R.id.listItem_refresh_btn);
			
				progress_layout.setVisibility(View.INVISIBLE);
				main_description.setVisibility(View.VISIBLE);
				sub_description.setVisibility(View.INVISIBLE);
				positive_btn.setVisibility(View.VISIBLE);
				delete_btn.setVisibility(View.INVISIBLE);
				refresh_btn.setVisibility(View.INVISIBLE);
				if(mType == 0) {
					main_description.setText(R.string.backup_default_backup_wait_stop);
				} else {
					main_description.setText(R.string.backup_default_restore_wait_stop);
				}
				
				positive_btn.setVisibility(View.INVISIBLE);
				delete_btn.setVisibility(View.INVISIBLE);
				refresh_btn.setVisibility(View.VISIBLE);
				
			}
			
			UTBRSUtil.LogI("[setChildViewInfo:" +findFail
					+"]");
			if (!findFail) {
				String nameString = "";
 				int color = getResources().getColor(R.color.list_btn_dim);
 				long total = 0;
 				boolean isBtnEnable = false;
				
				List dataBackupList = mDeviceDataManager.getDataBackupList(infoType);
				
 				if( info.isSupported()) {
	 				if (mType == 0) {
	 					if(info.getType().equals("message")){
	 						TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 			
	 						String number = null;
	 						if (tm != null) {
	 							number = tm.getLine1Number(); 
	 						}
	 						
	 						// Without a readable line number, the SMS count is taken from the
	 						// BRS_SMS key instead of the item uri.
	 						if((number!= null) && (number.length()>=1)){	 							
		 						total = mBackupProcessManager.getDataBackupCount(info.getUri());	 						
	 						}else{
	 							total = mBackupProcessManager.getDataBackupCount("BRS_SMS");
 								nameString += " (USIM 미장착)";	 							
	 						}
	 					}else{	 					
	 						total = mBackupProcessManager.getDataBackupCount(info.getUri());
	 					}

						// A positive count replaces total with the size of the stored backup list
						// for this type. The button is enabled only here, in backup mode.
						if (total > 0) {

										if(dataBackupList != null) {
											total = dataBackupList.size();
										}
										
                                     	nameString = getString(R.string.backup_default_none_backup);
                                     	color = getResources().getColor(R.color.list_btn_nor);
                                     	isBtnEnable = true;
	 					}
	 					
					}else{//restore

						// In restore mode the button always stays disabled at this stage, and
						// total is the list size.
						if (dataBackupList != null) {
							total = dataBackupList.size();
						}
						nameString = getString(R.string.backup_default_none_backup);
						isBtnEnable = false;
	 				}
 				}
  				// The last-backup line is shown only when at least one entry exists and the item
  				// is supported. The date, count and size come from the most recent entry.
  				if(total >= 1 && info.isSupported()){// backup 있는 경우	
					UTDeviceBackupInfo utDeviceDataBackupInfo = mDeviceDataManager.getBackupInfoLastDate(dataBackupList);
					nameString = String.format("마지막 백업 : %s", UTUtils.getDateFormat(utDeviceDataBackupInfo.getDate()));

					main_description.setTextColor(getResources().getColor(R.color.backup_complete_color));				
					main_description.setText(nameString);
					sub_description.setText(String.format("(%d개,%s)", 
							utDeviceDataBackupInfo.getDataCount()
							, UTUtils.getSizeString(utDeviceDataBackupInfo.getFileSize())));
					
					sub_description.setVisibility(View.VISIBLE);

				}else{//backup 없는 경우
					main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
										
					if(!info.isSupported()){
									main_description.setText(getString(R.string.backup_default_not_supported));
		}else{
						main_description.setText(nameString);					

						Button positive_btn 	= (Button)colView.findViewById(R.id.listItem_btn);
						positive_btn.setTextColor(color);
						positive_btn.setEnabled(isBtnEnable);					
					}
				}
			}
		} else if (groupType.equals("app")) {
			List<UTAppBackupInfo> appInfoList = mAppDataManager.getAppBackupList();
			
			UBLog.d("", "ChildView mAppWorkingState: "+mBackupProcessManager.mAppWorkingState.toString());
			// No backup is shown when the list is null, when the list is empty and the app step is
			// neither Working nor Waiting, or when the item is unsupported.
			if( appInfoList == null || 
					(	appInfoList.size() < 1 && 
							mBackupProcessManager.mAppWorkingState != itemstate.Working &&
							mBackupProcessManager.mAppWorkingState != itemstate.Waiting
							)||
							(!info.isSupported())
							)
			{// backup 없는 경우
				main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
				
				if(!info.isSupported()){
									main_description.setText(getString(R.string.backup_default_not_supported));
				}else if(mBackupProcessManager.mAppWorkingState == itemstate.Complete &&
							(appInfoList != null) &&
							(appInfoList.size() == 0) && 
							(backupApp_outofnothing == true)){
					// backupApp_outofnothing is set only in the Working branch when the app list
					// is empty. A later Complete with a still empty list clears it and leaves the
					// description text unchanged for that pass.
					backupApp_outofnothing = false;
				}else{		
						main_description.setText(R.string.backup_default_none_backup);
				}				
			}
			else if(mBackupProcessManager.mAppWorkingState == itemstate.Waiting){
				setAppmainDescription(R.string.backup_default_backup_wait,R.string.backup_default_restore_wait);
			}	
			else if(mBackupProcessManager.mAppWorkingState == itemstate.Working){					
					if(appInfoList != null){
						if(appInfoList.size()==0 && !backupApp_outofnothing){
							backupApp_outofnothing = true;
						}
					}

					main_description.setVisibility(View.INVISIBLE);
					sub_description.setVisibility(View.VISIBLE);
					progress_layout.setVisibility(View.VISIBLE);		
			}				
			else if(mBackupProcessManager.mAppWorkingState == itemstate.NetError){				
				setAppmainDescription(R.string.backup_default_backup_wait_stop,R.string.backup_default_restore_wait_stop);
			}		
			else if(mBackupProcessManager.mAppWorkingState == itemstate.NetErrorCancel){				
				setAppmainDescription(R.string.backup_default_backup_wait_cancel,R.string.backup_default_restore_wait_cancel);
			} else if (mBackupProcessManager.mAppWorkingState == itemstate.None) {
				UBLog.e("", "################################ None");
				appStateDatedisplay();
			} else if (mBackupProcessManager.mAppWorkingState == itemstate.Canceled) {
				UBLog.e("", "################################ Cancelel");
				setAppmainDescription(R.string.backup_default_backup_wait_cancel,R.string.backup_default_restore_wait_cancel);
			} else if (mBackupProcessManager.mAppWorkingState == itemstate.Complete) {
				UBLog.e("", "################################ Complete");
				appStateDatedisplay();
			}	else if(mBackupProcessManager.mAppWorkingState != itemstate.Working){
				UBLog.e("", "################################ not Working");
				if (mBackupProcessManager.isAllWorking() && (((mType == 0) && !existBackupApp())
						|| ((mType == 1) && !existRestoreApp()))) {
					setAppmainDescription(R.string.backup_message_none_backup_app,R.string.backup_message_none_restore_install_app);
				}else {
				appStateDatedisplay();
				}
			}		
			else {
				UBLog.d("", "ChildView mainDescription text null");
				main_description.setText("");
			}
		}
	}
	/**
	 * The list is cleared after each uri is stopped, so setChildViewInfo no longer marks those
	 * items as failed.
	 */
	private void stopRetryAll() {
		for (int i = 0; i < mFailList.size(); i++) {
			mBackupProcessManager.stopRetry(mFailList.get(i));
		}
		mFailList.clear();
	}
	/**
	 * In the waiting state, only the delete button is visible. An mType other than 0 or 1 leaves
	 * the previous text in place.
	 */
	private void setStandByAboutData(final View v) {
		LinearLayout progress_layout 			= (LinearLayout)v.findViewById(R.id.listItem_progress_layout);
		TextView main_description 				= (TextView)v.findViewById(R.id.listItem_main_description);
		TextView sub_description 				= (TextView)v.findViewById(R.id.listItem_sub_description);

		progress_layout.setVisibility(View.INVISIBLE);
		main_description.setVisibility(View.VISIBLE);
		sub_description.setVisibility(View.INVISIBLE);
		
		Button positive_btn 			= (Button)v.findViewById(R.id.listItem_btn);
		Button delete_btn 			= (Button)v.findViewById(R.id.listItem_delete_btn);
		Button refresh_btn 			= (Button)v.findViewById(R.id.listItem_refresh_btn);
		
		positive_btn.setVisibility(View.INVISIBLE);
		delete_btn.setVisibility(View.VISIBLE);
		refresh_btn.setVisibility(View.INVISIBLE);

		main_description.setTextColor(getResources().getColor(R.color.backup_wait_color));
		if(mType == 0) {
			main_description.setText(R.string.backup_default_backup_wait);
		} else if(mType == 1) {
			main_description.setText(R.string.backup_default_restore_wait);
		}
	}
}
