package lg.uplusbox.UBoxTools.backup.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTCustomBaseExpandableListAdapter;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListGroup;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessManager;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;

public class UTBackupMainActivity extends UTBackupActivity {

	private static Context mContext;
	private int mType;
	private BroadcastReceiver mBatteryInfoReceiver;

	public static boolean isAppRestore = false;
	private String notificationType;

	private int mDataSupportedCount;

	private boolean isAppBRbutton;

	private View.OnClickListener mDataBackupListener;

	private View.OnClickListener mBackupRetryListener;
	private View.OnClickListener mBackupCancelListener;

	private BackupMainHandler mBackupHandler;
	/**
	 * Static, so the loading state is shared by all instances of this activity.
	 */
	static boolean isCallgetCloudFileListM = false;

	private static boolean mClickNetworkConnectionError;

	public boolean message_all_work_complete = false;

	public boolean needscan = false;

	private BackupListGroup mDataBackupGroup;
	private View mDataBackupView;

	private int mMessageRestoreType;

	protected UBPreventDoubleClick mPreventDuplicationPopup;

	private int nDefaultSmsPopupCount = 0;

	private boolean isChangedDefaultSms = false;

	private void refreshView(){
		UBLog.d( "", "UTBackupMainActivity refreshView");
		int groupIdx = mSettingManager.getGroupInfo();
		int childIdx = mSettingManager.getChildInfo();
		String url = mSettingManager.getUri();
		if(isChangedDefaultSms && !UTDeviceInfoProcessManager.isRestoreingMsg) {
			// At most two default SMS app requests are made, and only while no message restore is
			// running. The double-click guard also throttles repeated refreshes.
			if ( mPreventDuplicationPopup != null && !mPreventDuplicationPopup.isDoubleClick() && nDefaultSmsPopupCount < 2 ) {
				nDefaultSmsPopupCount++;
				setDafaultSmsApp ( "com.android.mms" );
			}
		}
		String type = null;
		if(UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo() != null){
			type = UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo().getType();
		}

		// Disconnect type 0 always uses the mobile notices. Type 1 picks mobile or WiFi by phone
		// type. With no working item, a notice is shown only on the backup screen (mType 0).
		if(mSettingManager.getDisConnectType() == 0){
			if(type != null){
				showMobileDisconnectedInfo(groupIdx, childIdx);
			} else{
				if(mType == 0){
					showDisconnectedAboutData(url);
				}
			}
		} else if(mSettingManager.getDisConnectType() == 1){
			if(mSettingManager.getPhoneType() == 0){
				if(type != null){
					showMobileDisconnectedInfo(groupIdx, childIdx);
				} else{
					if(mType == 0){
						showDisconnectedAboutData(url);
					}
				}
			} else{
				if(type != null){
					showWiFiDisconnectedInfo(groupIdx, childIdx);
				} else{
					if(mType == 0){
						showWiFiDisconnectedAboutData(url);
					}
				}
			}
		}

		// Per-refresh state is reset before setUIDataInfo rebuilds the screen.
		mClickNetworkConnectionError = false;
		mDataSupportedCount = UTBackupActivity.mBackupProcessManager.getDataSupportedCount(mType);
		isAppBRbutton = false;
		needscan = false;
		message_all_work_complete = false;

		setUIDataInfo();

		UTBackupActivity.mBackupProcessManager.setHandler(mBackupHandler, true);

		if(isCallgetCloudFileListM){
			showLoading(true);
		}

		if(mType == 0){
			setSpaceText(mSettingManager.getUplusBoxAvailable(), mSettingManager.getUplusBoxSpace(), mSettingManager.getUplusBoxUseSpace());
		} else if(mType == 1){
			long space, available, useSpace;
			space = UTUtils.getTotalInternalMemorySize();
			available = UTUtils.getAvailableMemorySize();
			// Used space is internal total minus available: 32000 total and 12000 available gives
			// 20000 used. Arguments go in the same order as line 125: available, total, used.
			useSpace = space - available;
			setSpaceText(available, space, useSpace);
		}

		// The cancel handling below runs only when the working item is of type "app" and the
		// telecom code is not "0001". Short-circuit order keeps getType() from being called when
		// there is no working item.
		if(UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo() == null ||
				UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo().getType().equals("app") == false ||
				mSettingManager.getNetworkMetaInfo().getTelecom().equals("0001")){
			// do nothing.
		} else{
			UBLog.d( "", "isApkInstallComplete : " + UTBackupActivity.mBackupProcessManager.isApkInstallComplete());
			if(UTBackupActivity.mBackupProcessManager.isGoogleApkInstalling() == true){
				// Reaching refreshView during an install without the complete flag set is treated
				// as a cancelled install. A completed install only clears the flag.
				if(UTBackupActivity.mBackupProcessManager.isApkInstallComplete() == true){
					UTBackupActivity.mBackupProcessManager.setApkInstallComplete(false);
				} else{
					// goto 구글 중 취소 실행

					UTAppBackupInfo info = (UTAppBackupInfo) UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
					if(info != null){
						info.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.cancel_google_install);
						UTBackupActivity.mBackupProcessManager.setnotificationStop(info.getName());
						// The queue moves to the next app only when this item is not working, so
						// an item still in progress is not skipped.
						if(info.isWork() == false){
							UTBackupActivity.mBackupProcessManager.setGoogleApkInstalling(false);
							UTBackupActivity.mBackupProcessManager.nextAppRestore();
						}
					}
				}
			}
		}

		if (UTBackupActivity.mBackupProcessManager.needCloudlist){
			if (UTBackupActivity.mBackupProcessManager.mainClistact) {
				showLoading(true);
			} else if (UTBackupActivity.mBackupProcessManager.appClistact) {
				showLoading(true);
			}
		}

		// needNextNoExist wins over needAllComplete when both are set. Each flag is cleared before
		// its message is sent, so a later refresh does not send it again.
		if (UTBackupActivity.mBackupProcessManager.needNextNoExist){
			UTBackupActivity.mBackupProcessManager.needNextNoExist = false;
			showLoading(true);
			UTUtils.sendHandleMessage(mBackupHandler, 0, 0, 27, null);
		} else if (UTBackupActivity.mBackupProcessManager.needAllComplete){
			UTBackupActivity.mBackupProcessManager.needAllComplete = false;
			showLoading(true);
			UTUtils.sendHandleMessage(mBackupHandler, 0, 0, 22, null);
		}

		// Only charger connect and disconnect broadcasts are received.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		registerReceiver(mBatteryInfoReceiver, filter);

		mSettingManager.setAgreementApp(true);
		mAppDataManager.getUPlusStoreApp();
	}

	/**
	 * Adapter over backup groups. A child of type "button" renders the all-items row; any other
	 * child renders a single-item row with its own action, retry and cancel buttons.
	 */
	public class BackupMainListAdapter extends UTCustomBaseExpandableListAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<BackupListGroup> mListData;

		public BackupMainListAdapter(Context c, ArrayList<BackupListGroup> list) {
			mContext = c;
			mListData = list;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public Object getChild(int groupPos, int childPos) {
			return mListData.get(groupPos).getListData().get(childPos);
		}

		@Override
		public long getChildId(int groupPos, int childPos) {
			// Ids are always 0, consistent with hasStableIds returning false.
			return 0;
		}

	    public View getGroupChildView(int groupPos, int childPos) {
	        //  해당 그룹의 해당 위치에 있는 화면 객체를 리턴한다.
	        return mListData.get(groupPos).getListData().get(childPos).getView();
	    }
		@Override
		public int getChildrenCount(int groupPos) {
			return mListData.get(groupPos).getListData().size();
		}

		@Override
		public boolean isChildSelectable(int groupPos, int childPos) {
			return true;
		}

		@Override
		public View getChildView(final int pos, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final View buttonView;
			// The view is stored on the item only when freshly inflated. A recycled convertView is
			// not re-attached to the item it now shows.
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.ut_list_backup_main, parent, false);
				mListData.get(pos).getListData().get(childPosition).setView(convertView);
			}
			String groupType = mListData.get(pos).getType();
			String type = mListData.get(pos).getListData().get(childPosition).getType();
			RelativeLayout listView = (RelativeLayout) convertView.findViewById(R.id.list_type_data);
			RelativeLayout listViewBtn = (RelativeLayout) convertView.findViewById(R.id.list_type_btn);
			if(type.equals("button")){
				listView.setVisibility(View.GONE);
				listViewBtn.setVisibility(View.VISIBLE);

				TextView btnTitle = (TextView) convertView.findViewById(R.id.backup_btn_text);
				Button btnAllDataBR = (Button) convertView.findViewById(R.id.backup_btn_all);

				boolean isSupported = true;

				if(groupType.equals("data")){
					if(mType == 0){
						btnTitle.setText(R.string.backup_button_name_backup_all_data);
					} else if(mType == 1){
						btnTitle.setText(R.string.backup_button_name_restore_all_data);

						isSupported = mDeviceDataManager.checkRestoreData();
					}
				} else if(groupType.equals("app")){
					if(mType == 0){
						btnTitle.setText(R.string.backup_button_name_backup_all_app);
					} else if(mType == 1){
						btnTitle.setText(R.string.backup_button_name_restore_all_app);
					}

					isSupported = mListData.get(pos).getBackupInfo("app").isSupported();
					if(UTBackupActivity.mBackupProcessManager.isProcessWorking() && UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo() != null &&
							UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo().getType().equals("app")){
						isSupported = false;
					}
				}

				if(isSupported == true && UTBackupActivity.mBackupProcessManager.isProcessWorking() == true &&
						UTBackupActivity.mBackupProcessManager.isAllWorking() == false &&
						mListData.get(pos).isComplete() == false){
						isSupported = false;
				}
				// This holds whichever button row was bound last.
				mDataBackupView = convertView;
				buttonView = convertView;

				btnAllDataBR.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The low-battery check comes first and blocks both backup and restore.
						if(isBattcheckLow()){
							showBattLow();
						} else if(mType == 0){
							BackupListGroup group = mListData.get(pos);
							group.setIsCancelReset();
							if(group.getType().equals("app")){
								// While a data job runs, an app backup that already exists is put
								// in the Waiting state instead of starting at once.
								if(UTBackupActivity.mBackupProcessManager.isProcessDataWorking() && existBackupApp()){
									UTBackupActivity.mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Waiting;
								}
								isAppBRbutton = true;
								notificationType = "AllAppBackup";
								showAppBackupAgreement(false);
							} else{
								UBLog.d( "","데이터 전체 백업 싷행 btn_data_all / 정기백업 실행 갯수 : " + UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size());
								// If a scheduled backup is running, its cancel popup is shown
								// first, with 1 for backup and 2 for restore. The group is kept in
								// mDataBackupGroup.
								if(UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size() > 0){
									mDataBackupGroup = group;

									showRegularBackupCancelPopup(1);
								} else{
									if(UTUtils.isDeviceSupported()){
										if(checkAvaliableMemory("data", -1)){
											DatabackuprestorePopup(group, buttonView);
										}
									}
								}
							}
						} else if(mType == 1){
							BackupListGroup group = mListData.get(pos);
							group.setIsCancelReset();
							if(group.getType().equals("data")){
								mMessageRestoreType = 1;
								notificationType = "AllDataRestore";
								UBLog.d( "","데이터 전체 복원 싷행 btn_data_all / 정기백업 실행 갯수 : " + UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size());
								if(UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size() > 0){
									mDataBackupGroup = group;

									showRegularBackupCancelPopup(2);
								} else{
									if(UTUtils.isDeviceSupported()){
										// Retries are stopped before the full data restore starts.
										stopRetryAll();
										DatabackuprestorePopup(group, null);
									}
								}
							} else if(group.getType().equals("app")){
								isAppBRbutton = true;
								notificationType = "AllAppRestore";
								isAppRestore = true;
								// An empty app backup list shows an info popup instead of opening
								// the app manager.
								if(mAppDataManager.getAppBackupList().size() < 1){
									notipopup(R.string.backup_dialog_title_info, R.string.backup_message_none_restore_app);
								} else{
									if(checkAvaliableMemory("app", -1)){
										mAppDataManager.allCheckBackupApp(true);
										startAppManager();
									}
								}
							}
						}
					}
				});
			} else{
				listView.setVisibility(View.VISIBLE);
				listViewBtn.setVisibility(View.GONE);
				ImageView imageTitle = (ImageView) convertView.findViewById(R.id.child_icon);

				if ( mListData.get(pos).getListData().get(childPosition).getType().equals("button") == false ) {
					imageTitle.setVisibility(View.VISIBLE);
					// The icon is chosen by exact title match. Any other title leaves the
					// background unchanged, so a recycled view keeps its earlier icon.
					if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("주소록"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_address);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("통화목록"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_calllist);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("메시지"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_message);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("캘린더"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_calendar);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("웹북마크"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_bookmark);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("내 앱"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_myapp);
				}

				TextView textTitle = (TextView) convertView.findViewById(R.id.listItem_title);
				if(textTitle != null){
					textTitle.setText(mListData.get(pos).getListData().get(childPosition).getTitle());
				}

				Button btn = (Button) convertView.findViewById(R.id.listItem_btn);
				ImageView arrow = (ImageView) convertView.findViewById(R.id.listItem_more);

				if(btn != null && arrow != null){
					if(mType == 0){
						btn.setText(mContext.getString(R.string.backup_button_name_backup));
					} else if(mType == 1){
						btn.setText(mContext.getString(R.string.backup_button_name_restore));
					}
					btn.setTag(childPosition);

					if(groupType.equals("data")){
						BackupListInfo data = mListData.get(pos).getListData().get(childPosition);
						if(data.isSupported()){
							btn.setOnClickListener(mDataBackupListener);
							btn.setVisibility(View.VISIBLE);
							arrow.setVisibility(View.GONE);
						} else{
							// Unsupported data rows are dimmed and disabled. Supported ones get
							// the shared data listener and hide the arrow.
							btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
							btn.setEnabled(false);
						}
					} else if(groupType.equals("app")){
						// App rows show only the arrow, never the action button.
						btn.setVisibility(View.GONE);

						arrow.setVisibility(View.VISIBLE);
					}
				}

				// retry & cancel button
				int tag = pos * 10 + childPosition;
				// The tag packs group and child into one int as pos * 10 + childPosition, so group
				// 1, child 3 gives 13. Values stay distinct only while a group has fewer than 10
				// children.
				Button refreshBtn = (Button) convertView.findViewById(R.id.listItem_refresh_btn);
				refreshBtn.setTag(tag);
				refreshBtn.setOnClickListener(mBackupRetryListener);
				Button deleteBtn = (Button) convertView.findViewById(R.id.listItem_delete_btn);
				deleteBtn.setTag(tag);
				deleteBtn.setOnClickListener(mBackupCancelListener);

				setChildViewInfo(convertView, mListData.get(pos).getListData().get(childPosition));
			}

			return convertView;
		}

		// Returns the group count when no group has the given type
		public int getGroupIndexFromType(String type){
			int retIdx = mListData.size();
			for(int i=0; i < mListData.size(); i++){
				if(mListData.get(i).getType().equals(type)){
					retIdx = i;
					break;
				}
			}

			return retIdx;
		}

		@Override
		public Object getGroup(int groupPos) {
			return mListData.get(groupPos);
		}

		@Override
		public int getGroupCount() {
			return mListData.size();
		}

		@Override
		public long getGroupId(int groupPos) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView != null) {
				view = convertView;
			} else {
				view = mInflater.inflate(R.layout.ut_list_backup_main_group, parent, false);
			}

			TextView tv_title = (TextView)view.findViewById(R.id.group_name);
			tv_title.setText(mListData.get(groupPos).getTitle());

			ImageView arrow = (ImageView)view.findViewById(R.id.group_arrow);

			if (isExpanded) {
				arrow.setImageResource(R.drawable.common_bar_title_up);
			} else {
				arrow.setImageResource(R.drawable.common_bar_title_down);
			}

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public void changeChildShowState(int groupPosition, int childPosition, View convertView, boolean isShown) {
		}

		/**
		 * Uses the same arrow rule as getGroupView, so both paths show the same state.
		 */
		@Override
		public void changeExpandedState(int groupPosition,View convertView,boolean isExpanded) {

			ImageView arrow = (ImageView)convertView.findViewById(R.id.group_arrow);
			if (isExpanded) {
				arrow.setImageResource(R.drawable.common_bar_title_up);
			} else {
				arrow.setImageResource(R.drawable.common_bar_title_down);
			}
    	}
	}

	/**
	 * The task ignores its parameters and reads the activity's mType when it runs.
	 */
	private class InstalledAppListTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... type) {
			UBLog.d( "", "@@@@@@@@ mTYpe : " + mType);
			mAppDataManager.getInstalledAppList(mType);

			return null;
		}

	}

}
