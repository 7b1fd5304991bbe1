/*
 * Lists the device's apps as checkable rows so the user can pick which to back up to cloud
 * storage, and starts that backup. onCreate compares each app with the backup records from
 * UTAppDataManager and marks apps whose backed-up version code is at least the installed one as
 * already backed up; those rows are dimmed and ignore checkbox clicks. The list the adapter shows
 * is the manager's own device list, so checkbox clicks, select-all, sorting and the work queue all
 * read and change the same objects. backupAppStart queues the checked apps, compares their total
 * size with the free cloud space, and then either shows a notice or starts UTSmartBackupService
 * and the progress screen.
 */
package lg.uplusbox.UBoxTools.ui.AppList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupAppBackupCoachGuideActivity;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupPreferences;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.dialog.UTSortDialog;
import lg.uplusbox.UBoxTools.backup.dialog.UTSortDialog.SortType;
import lg.uplusbox.UBoxTools.service.UTSmartBackupService;
import lg.uplusbox.UBoxTools.ui.progress.UBAppManagerActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.UBBaseActivity;

/**
 * 백업하고자 하는 Application List 출력 Activity
 */
@SuppressLint("NewApi")
public class UTBackupAppListActivity extends UBBaseActivity {
	
	public static final String TAG = "UTBackupAppListActivity";
		
	/**
	 * Number of rows that are checked and not yet backed up. setSelectedAppInfo recounts it,
	 * checkbox clicks adjust it, and backupAppStart refuses to run while it is below 1.
	 */
	private int mBackupCount = 0;
	
	/**
	 * App Backup List
	 */
	private List<UTAppBackupInfo> mAppBackupList = null;
	
	/**
	 * Apps not marked as backed up, collected once in onCreate after the flags are set. Its size
	 * is the count at which setAllCheckButton treats the selection as complete. Sorting only
	 * reorders the shared list, so which apps are in this list does not change.
	 */
	private ArrayList<UTAppBackupInfo> mAppCanBackupAllList;

	/**
	 * 모두 체크시
	 */
	public static boolean isAllBackupCheck = false;

	/**
	 * Backup List Adapter
	 */
	private AppBackupListAdapter mListAdapter;

	/**
	 * 앱 데이터 관리자
	 */
	private UTAppDataManager mAppDataManager;
	
	/**
	 * Context
	 */
	private Context mContext;
	
	/**
	 * SharedPreferences
	 */
	private UTBackupPreferences mPreferences;
	
	/**
	 * Backup 초기 Setting 관리
	 */
	private UTBackupSettingManager mSettingManager;
	
	/**
	 * Current order of the device list. changeSortType compares against it to skip a needless
	 * re-sort, and backupAppStart passes it along when queueing work items.
	 */
	private UTSortDialog.SortType mSortType;
	
	/**
	 * Settings flag that decides whether the coach guide screen opens on top of this one when the
	 * screen is created.
	 */
	private boolean needBackupAppBackupCoachGuide = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ut_backup_app_list_activity);
		
		mContext = this;
		mPreferences = new UTBackupPreferences(mContext);
		mSettingManager = UTBackupSettingManager.getInstance(mContext);
		
		// This value is only logged: allBackupCheck(false) near the end of onCreate recomputes
		// mBackupCount from the list.
		mBackupCount = mSettingManager.getAppBackupCount();
		UBLog.d(TAG, "mBackupCount: " + mBackupCount);
		// 키값, 기본값, 결과값 
		int temp = mPreferences.getValue("AppBackupCount", 0);  
		UBLog.d(TAG, "mBackupCount: " + temp);
		
		// Title 이미지 변경
		((ImageView) findViewById(R.id.backup_title_image)).setImageResource(R.drawable.title_app_backup);

		mAppDataManager = UTAppDataManager.getInstance(UTBackupAppListActivity.this);
		
		// The list is sorted newest-install-first before the sort type is read back, so the sort
		// icon set by setSortButton matches the order the rows appear in.
		mAppDataManager.sortDeviceAppListData2(SortType.INSTALLDATEDESC);
		mSortType = mAppDataManager.getAppDeviceListSortType();
		setSortButton();
		
		// Back up Data List
		mAppBackupList = mAppDataManager.getAppBackupList();
		
		((ImageView) findViewById(R.id.backup_title_image)).setBackgroundResource(R.drawable.title_app_backup);
		
		// 백업된 버전이 기기 버전 이상인 앱은 백업 완료로 표시
		for(int j=0; j<mAppBackupList.size(); j++){
			// For each backup record, find device apps with the same package. If the backed-up
			// version code is lower than the installed one, the flag keeps its current value.
			// Otherwise the app is marked as backed up. Example: backup 10 and device 12 leaves
			// the flag alone, while backup 12 and device 12 sets it to true.
			for (int i = 0; i < mAppDataManager.getmAppDeviceListBackup().size(); i++) {
				if (mAppBackupList.get(j).getPackageName().equals(mAppDataManager.getmAppDeviceListBackup().get(i).getPackageName())) {
					if(mAppBackupList.get(j).getVersionCode() < mAppDataManager.getmAppDeviceListBackup().get(i).getVersionCode()) {
						if(!mAppDataManager.getmAppDeviceListBackup().get(i).getIsBackupApp()) {
							mAppDataManager.getmAppDeviceListBackup().get(i).setIsBackupApp(false);
						}
					}
					else{
						mAppDataManager.getmAppDeviceListBackup().get(i).setIsBackupApp(true);
					}
				}
			}
		}
		
		// Must run after the loop above so that apps just marked as backed up are left out.
		mAppCanBackupAllList = getAppCanBackupAllList();
		
		// The adapter holds the manager's list itself, not a copy, so notifyDataSetChanged shows
		// new work flags and the new order after a sort.
		mListAdapter = new AppBackupListAdapter(UTBackupAppListActivity.this, mAppDataManager.getmAppDeviceListBackup());
		
		ListView listView = (ListView) findViewById(R.id.backup_list);
		listView.setAdapter(mListAdapter);
		
		// Create Button 영역 visible
		((RelativeLayout) findViewById(R.id.common_bottom_button)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.common_button_type_three)).setVisibility(View.VISIBLE);

		// 버튼 Setting
		mButton1 = (Button) findViewById(R.id.common_button_three1);
		mButton1.setText(R.string.backup_button_name_all_check);
		mButton1.setOnClickListener(mButtonListener);
		
		Button button = (Button) findViewById(R.id.common_button_three2);
		button.setText(R.string.backup_button_name_backup);
		button.setOnClickListener(mButtonListener);

		// With no device apps, the select-all and backup buttons are dimmed and made unclickable,
		// and the empty-list text replaces the list.
		if(mAppDataManager.getmAppDeviceListBackup().size() <= 0) {
			mButton1.setBackgroundResource(R.drawable.common_bottom_btn_dim);
			mButton1.setTextColor(getResources().getColor(R.color.list_btn_dim));
			mButton1.setClickable(false);
			button.setBackgroundResource(R.drawable.common_bottom_btn_dim);
			button.setTextColor(getResources().getColor(R.color.list_btn_dim));
			button.setClickable(false);
			((ListView) findViewById(R.id.backup_list)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.no_list_text)).setVisibility(View.VISIBLE);
		} else {
			((ListView) findViewById(R.id.backup_list)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.no_list_text)).setVisibility(View.GONE);
		}
		// The buttons are enabled as soon as any app is not yet backed up, and the loop stops
		// there. If every app is backed up, each pass dims them. Example: flags true, false dims
		// on the first pass, then enables and breaks on the second. An empty list skips the loop
		// and keeps the dimmed state set above.
		for(int m=0; m<mAppDataManager.getmAppDeviceListBackup().size(); m++){
			if(mAppDataManager.getmAppDeviceListBackup().get(m).getIsBackupApp()) {
				mButton1.setBackgroundResource(R.drawable.common_bottom_btn_dim);
				mButton1.setTextColor(getResources().getColor(R.color.list_btn_dim));
				mButton1.setClickable(false);
				button.setBackgroundResource(R.drawable.common_bottom_btn_dim);
				button.setTextColor(getResources().getColor(R.color.list_btn_dim));
				button.setClickable(false);
			}
			else{
				mButton1.setBackgroundResource(R.drawable.ut_selector_common_bottom_btn);
				mButton1.setTextColor(0xFF595959);
				mButton1.setClickable(true);
				button.setBackgroundResource(R.drawable.ut_selector_common_bottom_btn);
				button.setTextColor(0xFF595959);
				button.setClickable(true);
				break;
			}
		}

		// The cancel button gets no dim handling, so it stays clickable even when the list is
		// empty.
		button = (Button) findViewById(R.id.common_button_three3);
		button.setText(R.string.backup_button_name_cancel);
		button.setOnClickListener(mButtonListener);
		
		ImageView imageView = (ImageView) findViewById(R.id.backup_sorting);
		if(mAppDataManager.getmAppDeviceListBackup().size() <= 0) {
			imageView.setEnabled(false);
		} else {
			imageView.setEnabled(true);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortDialog(v);
			}
		});
		
		// The screen starts with nothing checked: allBackupCheck(false) clears every work flag and
		// refreshes the row views and the count, size and free-space texts.
		setSelectedAppInfo();
		allBackupCheck(false);
		
		needBackupAppBackupCoachGuide = mSettingManager.getCoachGuide("needBackupAppBackupCoachGuide");
		
		if(needBackupAppBackupCoachGuide)
			initCoachGuide();
	}
	
	/**
	 * Opens the coach guide as a separate activity on top of the list, which is already built
	 * underneath.
	 */
	private void initCoachGuide() {
		Intent intent = new Intent();
		intent.setClass(this, UTBackupAppBackupCoachGuideActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Clears every work flag before leaving, so the manager's device list keeps no selections from
	 * this screen.
	 */
	@Override
	public void onBackPressed() {
		allBackupCheck(false);
		super.onBackPressed();
	}
	
	/**
	 * Select-all button, kept as a field so dismiss can reset its label after a failed backup
	 * start.
	 */
	private Button mButton1;
	
	// 선택된 앱 개수, 용량, 남은 공간 표시
	private void setSelectedAppInfo() {	
		// Only rows that are checked and not backed up count toward the total and the size.
		// Example: A checked, 10 MB, not backed up, and B checked, 5 MB, backed up, give a count
		// of 1 and a size of 10 MB. Each TextView is null-checked before use.
		mBackupCount = 0;
		List<UTAppBackupInfo> list = mAppDataManager.getmAppDeviceListBackup();
		long size = 0;
		for(int i=0; i<list.size(); i++) {
			if(list.get(i).isWork() && !list.get(i).getIsBackupApp()) {
				size = size + list.get(i).getFileSize();
				mBackupCount++;
			}
		}
		TextView textView = (TextView)findViewById(R.id.app_backup_count);
		if(textView != null){
			textView.setText(String.format(getString(R.string.backup_app_backup_count), mBackupCount));
		}		
		textView  = (TextView)findViewById(R.id.app_backup_size);
		if(textView != null){
			textView.setText(String.format(getString(R.string.backup_app_backup_size), UTUtils.getSizeString(size)));
		}
		textView  = (TextView)findViewById(R.id.app_backup_space);
		if(textView != null){
			textView.setText(String.format(getString(R.string.backup_app_backup_space), UTUtils.getSizeString(mSettingManager.getUplusBoxAvailable())));
		}		
	}
	
	/**
	 * True only if every row's work flag is set, including already backed-up rows. An empty list
	 * also returns true.
	 */
	private boolean isAllBackupChecked() {		
		List<UTAppBackupInfo> list = mAppDataManager.getmAppDeviceListBackup();
		for(int i=0; i<list.size(); i++) {
			if(!list.get(i).isWork())
				return false;
		}	
		return true;
	}
	
	/**
	 * The manager sets every work flag and returns a count. setSelectedAppInfo then recounts so
	 * that only checked rows not yet backed up are counted. Always returns true.
	 */
	private boolean allBackupCheck(boolean isAllCheck) {		
		mBackupCount = mAppDataManager.allCheckDeviceAppForBackup(isAllCheck);	
		mListAdapter.notifyDataSetChanged();
		setSelectedAppInfo();
		return true;
	}
	
	/**
	 * Called after a single checkbox changes. If every row is checked, the label offers revoke.
	 * Otherwise, once every backup-able app is checked, all rows are checked, including backed-up
	 * ones, so that isAllBackupChecked agrees. Example: 5 apps, 2 backed up, so the threshold is
	 * 3; checking the third backup-able app gives 3 ≥ 3, and all rows are checked.
	 */
	private void setAllCheckButton() {
		Button button = (Button) findViewById(R.id.common_button_three1);
		
		if(isAllBackupChecked()){
			button.setText(R.string.backup_button_name_all_revoke);
		}
		else{
			button.setText(R.string.backup_button_name_all_check);
			// 백업 가능한 앱이 모두 선택된 경우
			if(mBackupCount >= mAppCanBackupAllList.size()){
				allBackupCheck(true);
				isAllBackupCheck = true;
				button.setText(R.string.backup_button_name_all_revoke);
			}
			else{
				button.setText(R.string.backup_button_name_all_check);
			}				
		}		
	}
	
	/**
	 * Picks the icon for the current sort type: normal when the list has rows, dimmed when it is
	 * empty. An unmatched type clears the background with resource 0.
	 */
	private void setSortButton(){
		ImageView imageView = (ImageView)findViewById(R.id.backup_sorting);
		if(imageView != null){		
            if(mAppDataManager.getmAppDeviceListBackup().size() > 0){
            	if(mSortType.equals(SortType.INSTALLDATEDESC))
            		imageView.setBackgroundResource(R.drawable.common_text_sorting_new_nor);
            	else if(mSortType.equals(SortType.SizeDESC))
            		imageView.setBackgroundResource(R.drawable.common_text_sorting_size_nor);          		
            	else if(mSortType.equals(SortType.NameASC))
            		imageView.setBackgroundResource(R.drawable.common_text_sorting_name_nor);   
            	else
            		imageView.setBackgroundResource(0);
            }
            else{
            	if(mSortType.equals(SortType.INSTALLDATEDESC))
            		imageView.setBackgroundResource(R.drawable.common_text_sorting_new_dim);
            	else if(mSortType.equals(SortType.SizeDESC))
            		imageView.setBackgroundResource(R.drawable.common_text_sorting_size_dim);         		
            	else if(mSortType.equals(SortType.NameASC))
            		imageView.setBackgroundResource(R.drawable.common_text_sorting_name_dim);
            	else
            		imageView.setBackgroundResource(0);
            }
		}
	}
	
	/**
	 * Maps the dialog index to a sort type: 0 is install date, 1 is size, 2 is name. Any other
	 * index falls back to install date. The list is re-sorted and the views invalidated only when
	 * the type actually changes.
	 */
	private void changeSortType(int sort){
		SortType sortType = SortType.INSTALLDATEDESC;
		
		if(sort == 0) {
			sortType = SortType.INSTALLDATEDESC;
		} else if(sort == 1) {
			sortType = SortType.SizeDESC;
		} else if(sort == 2) {
			sortType = SortType.NameASC;
		}
		
		if(!sortType.equals(mSortType)) {
			mSortType = sortType;
			
			mAppDataManager.sortDeviceAppListData2(mSortType);					
			setSortButton();
			
			mListAdapter.notifyDataSetInvalidated();
		}
		
	}
	
	/**
	 * Touching the dialog's root layout dismisses it. Returning false lets the touch keep
	 * propagating. Every option index goes to changeSortType.
	 */
	private void showSortDialog(View view) {
		final UTSortDialog dialog = UTSortDialog.createSortDialog(UTBackupAppListActivity.this, view);
		dialog.setCanceledOnTouchOutside(true);
		RelativeLayout layoutRoot = (RelativeLayout)dialog.findViewById(R.id.layout_root);
		layoutRoot.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dialog.dismiss();
				return false;
			}
		});
		dialog.setDialogListener(new UTSortDialog.DialogListener() {
			
			@Override
			public void onClick(int which, int flag) {
				switch(which) {
				default:			
					changeSortType(which);
					break;
				}
			}
		});
		
		dialog.show();
	}

	/**
	 * Button Listener
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) {
				// Toggles select-all depending on whether every row is checked right now, not on
				// the button's label. The static flag is updated to match.
				case R.id.common_button_three1: {
					Button button = (Button)v;
					if(isAllBackupChecked()){
						allBackupCheck(false);
						button.setText(R.string.backup_button_name_all_check);	
						isAllBackupCheck = false;
					}
					else{
						allBackupCheck(true);
						button.setText(R.string.backup_button_name_all_revoke);	
						isAllBackupCheck = true;
					}
				}
					break;
					
				// Backup button: queues the checked apps and starts the service.
				case R.id.common_button_three2:
					backupAppStart();
					break;
					
				// Cancel button: clears selections, then closes the screen.
				case R.id.common_button_three3:
					activityFinish();
					break;
			}
		}
	};

	/**
	 * App Backup List Adapter
	 */
	public class AppBackupListAdapter extends BaseAdapter {
		
		/**
		 * Context
		 */
		private Context mContext;
		
		/**
		 * The same list object the manager sorts and queues from, so changes made here are seen
		 * there.
		 */
		private List<UTAppBackupInfo> mListData = null;
		private LayoutInflater inflater;
		
		public AppBackupListAdapter(Context c, List<UTAppBackupInfo> list) {
			mContext = c;
			mListData = list;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Swaps the data without calling notifyDataSetChanged, so callers must do that themselves.
		 */
		public void setPackageList(List<UTAppBackupInfo> list)
		{
			mListData = list;
		}
		
		@Override
		public int getCount() {
			return mListData.size();
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View retView;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ut_list_backup_checkbox, parent, false);
			}
			retView = convertView;
			
			TextView itemTitle = (TextView)retView.findViewById(R.id.listItem_title);
			itemTitle.setText(mListData.get(position).getName());
			
			// 마지막 백업 날짜 표시
			TextView sliderDescription = (TextView)retView.findViewById(R.id.listItem_description1);
			// The manager returns either its no-backup text, which is shown as is, or a date,
			// which gets a last-backup prefix.
			String sliderdes = mAppDataManager.getBackupAppDate(mListData.get(position).getPackageName());
			if(sliderdes.equals(getResources().getString(R.string.backup_default_none_backup))) {
				sliderDescription.setText(sliderdes);
			}
			else{
				sliderDescription.setText("마지막 백업 : "+sliderdes);
			}		
			
			TextView sliderDescription2 = (TextView)retView.findViewById(R.id.listItem_description2);
			sliderDescription2.setText("v"+mListData.get(position).getVersionName());
			
			TextView sliderDescription3 = (TextView)retView.findViewById(R.id.listItem_description3);
			sliderDescription3.setText("("+UTUtils.getSizeString(mListData.get(position).getFileSize())+")");
			sliderDescription3.setVisibility(View.VISIBLE);
			
			CheckBox checkBox = (CheckBox)retView.findViewById(R.id.listItem_checkbox);
			// The checkbox mirrors the item's work flag. The click listener below changes the flag
			// itself.
			checkBox.setChecked(mListData.get(position).isWork());
			
			checkBox.setBackground(getResources().getDrawable(R.drawable.ut_selector_check));
			itemTitle.setAlpha((float) 1);
			sliderDescription.setAlpha((float) 1);
			sliderDescription2.setAlpha((float) 1);
			sliderDescription3.setAlpha((float) 1);
			
			// Backed-up rows drop to 0.3 alpha, use the dimmed checkbox, and have the date text
			// replaced with a latest-version-backed-up label.
			if(mListData.get(position).getIsBackupApp()){
				// 이미 최신 버전이 백업된 앱은 흐리게 표시
				checkBox.setBackground(getResources().getDrawable(R.drawable.common_check_dim));			
				itemTitle.setAlpha((float) 0.3);
				sliderDescription.setAlpha((float) 0.3);
				sliderDescription2.setAlpha((float) 0.3);
				sliderDescription3.setAlpha((float) 0.3);
				sliderDescription.setText("최신 버전 백업 완료 : "+sliderdes);
			}
			
			// Clicks on backed-up rows change no data. For other rows the work flag flips,
			// mBackupCount follows, and the summary texts and select-all label are refreshed.
			checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(!mListData.get(position).getIsBackupApp()){
						if(mListData.get(position).isWork()) {					
							// 모두 체크가 모두 해지 되는 경우					
							if(isAllBackupChecked()) {
								isAllBackupCheck = false;	
							}
							mListData.get(position).setWork(false);
							mBackupCount--;	
						} else {
							mListData.get(position).setWork(true);
							mBackupCount++;					
							// 모두 체크가 모두 된 경우					
							if(isAllBackupChecked()) {
								isAllBackupCheck = true;	
							}
						}
						setSelectedAppInfo();
						// May check every row, backed-up ones included, once all backup-able apps
						// are selected.
						setAllCheckButton();
					}
				}
			});
			
			return retView;
		}

		/**
		 * Returns null and id 0. Rows are reached through mListData, not through the adapter's
		 * item lookups.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
	
	/**
	 * Builds a new list of device apps whose backed-up flag is false. An empty device list gives
	 * an empty list.
	 */
	private ArrayList<UTAppBackupInfo> getAppCanBackupAllList()
	{
		ArrayList<UTAppBackupInfo> appCanBackupAllList = new ArrayList<UTAppBackupInfo>();
		for(int i=0; i<mAppDataManager.getmAppDeviceListBackup().size(); i++) {
			UTAppBackupInfo info = mAppDataManager.getmAppDeviceListBackup().get(i);
			if(!info.getIsBackupApp())
				appCanBackupAllList.add(info);
		}	
		
		return appCanBackupAllList;
	}
	
	/**
	 * Backup Start
	 */
	private void backupAppStart(){
		// With nothing countable selected, a toast is shown and nothing is queued.
		if(mBackupCount < 1) {
			Toast.makeText(UTBackupAppListActivity.this, getString(R.string.backup_message_backup_none_app), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Backup List
		List<UTAppBackupInfo> backupList = mAppDataManager.getmAppDeviceListBackup();			
		// 작업 목록 삭제
		mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
		// The old work queue is emptied just above, so only this selection is queued. Each item
		// gets wait status and is added in the current sort order.
		for(int i=0; i<backupList.size(); i++) {
			UTAppBackupInfo backupInfo = backupList.get(i);
			if(backupInfo.isWork() && !backupInfo.getIsBackupApp()) {
				backupInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
				mAppDataManager.addWorkAppData(backupInfo, mSortType);
			}	
		}	
		
		// UBOX 용량 초과 하는 경우
		long tmpAppSize = 0;
		// Sums the queued sizes and compares them with free cloud space. Example: 500 MB free
		// against 300 MB plus 250 MB queued gives 550 MB, so the queue is emptied and the notice
		// dialog shown.
		for(int i = 0; i < mAppDataManager.getAppWorkList().size(); i++) {
			tmpAppSize += mAppDataManager.getAppWorkList().get(i).getFileSize();
		}
		if(mSettingManager.getUplusBoxAvailable() < tmpAppSize) {
			// 리스트 삭제
			mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
			// 용량 초과 다이얼로그 호출
			showNoAvaliableMemoryInfo();
		} else {
			List<UTAppBackupInfo> list = mAppDataManager.getAppWorkList();
			for(int i=0; i<list.size(); i++) {
				UBLog.d(null, "App name: "+list.get(i).getName());
			}
			// The service and progress screen start only for a non-empty queue, but the activity
			// finishes either way.
			if(list.size() > 0) {
				Intent intent = new Intent(mContext, UTSmartBackupService.class);
				intent.putExtra("EXTRA_BACKUP_TYPE", "20030002");
				intent.putExtra("EXTRA_BACKUP_APPS", true);
				// From API 26, the service is started with startForegroundService.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					mContext.startForegroundService(intent);
				}else{
					mContext.startService(intent);
				}
				// Opens the progress screen in backup mode after the service has been started.
				intent = new Intent(mContext, UBAppManagerActivity.class);
				intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
				mContext.startActivity(intent);
			}
			finish();
		}
	}
	
	/**
	 * App 목록 가져오기
	 */
	private void startAppManager(boolean isBackup) {
		
		// Fills the manager's work queue with every device app not marked as backed up, after
		// checking all apps. The user's checkboxes are not consulted. If the manager has no backup
		// list, only a toast is shown.
		UTAppDataManager appDataManager = UTAppDataManager.getInstance(mContext);
		
		List<UTAppBackupInfo> appList = appDataManager.getmAppDeviceListBackup();
		List<UTAppBackupInfo> backupList = appDataManager.getAppBackupList();
		List<UTAppBackupInfo> workList = appDataManager.getAppWorkList();
		
		// 초기 작업 목록 삭제
		appDataManager.removeAllAppData(workList);
		// Checks every device app before the backed-up flags are recomputed.
		appDataManager.allCheckDeviceApp(true);
		
		// 백업 여부 변경
		if(backupList != null) {
			for(int i=0; i<backupList.size(); i++) {
				for(int j=0; j<appList.size(); j++) {
					if(backupList.get(i).getPackageName().equals(appList.get(j).getPackageName())) {						
						if(backupList.get(i).getVersionCode() < appList.get(j).getVersionCode()) {
							//  백업된 App중 오래된 버전
							if(!appList.get(j).getIsBackupApp()) {
								appList.get(j).setIsBackupApp(false);
							}
						} else {
							// 백업된  App 최신 버전							
							//백업 목록에 존재하는 경우	
							appList.get(j).setIsBackupApp(true);
						}							
					}				
				}
			}
			
			// 백업 대상 App 수집
			for(int i=0; i<appList.size(); i++) {
				UTAppBackupInfo appBackupInfo = appList.get(i);
				// 백업된 최신 버전이 없는 경우
				if(!appBackupInfo.getIsBackupApp()) {
					// Queued in the manager's stored sort order, not in mSortType.
					appDataManager.addWorkAppData(appBackupInfo, appDataManager.getAppDeviceListSortType());
				}	
			}
			
			UBLog.d(null, "app device size: " + appList.size() + " backup size: " + backupList.size());
			
			if(workList.size() < 1) {
				// 선택된 Application 없습니다.
			}
		} else {
			// 백업 목록이 없습니다.
			Toast.makeText(mContext, getString(R.string.backup_message_none_backup_data), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 백업 대상 앱을 모아 스마트 백업 서비스를 시작한다.
	 */
	private void startSmartBackupAppsService() {
			
			// Builds the queue through startAppManager and starts the same service and progress
			// screen as backupAppStart, with the same extras. This path runs no cloud-space
			// comparison and leaves the activity open.
			startAppManager(true);
			
			List<UTAppBackupInfo> list = UTAppDataManager.getInstance(mContext).getAppWorkList();
			for(int i=0; i<list.size(); i++) {
				UBLog.d(null, "2018.12.21 App name: "+list.get(i).getName());
			}
			if(list.size() > 0) {
				Intent intent = new Intent(mContext, UTSmartBackupService.class);
				intent.putExtra("EXTRA_BACKUP_TYPE", "20030002");           
				intent.putExtra("EXTRA_BACKUP_APPS", true);    
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					mContext.startForegroundService(intent);
				}else{
					mContext.startService(intent);
				}
				intent = new Intent(mContext, UBAppManagerActivity.class);
				intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
				mContext.startActivity(intent);
			}
			
	}
	
	/**
	 * OK-only notice. Any button press goes to dismiss, which also clears the selection.
	 */
	private void showNoAvaliableMemoryInfo() {
		final UTBackupDialog noticeDialog = UTBackupDialog.createMessageDialog(
				UTBackupAppListActivity.this, getString(R.string.backup_dialog_title_noti),  
				getString(R.string.backup_dialog_message_backup_no_avaliable_cloud_size), 
				1, null, 0, 
				false, UTBackupDialog.DialogButtonType.OKType);

		noticeDialog.setDialogListener(new UTBackupDialog.DialogListener() {

			@Override
			public void onClick(int which, int flag) {
				switch (which) {				
				default:
					dismiss(noticeDialog);
					break;
				}
			}
		});

		noticeDialog.show();
	}	
	
	/**
	 * Returns the screen to nothing selected after a backup that would exceed free space: flags
	 * cleared, label reset, static flag false.
	 */
	private void dismiss(UTBackupDialog noticeDialog){
		allBackupCheck(false);
		mButton1.setText(R.string.backup_button_name_all_check);	
		isAllBackupCheck = false;
		noticeDialog.dismiss();
	}
	
	/**
	 * Clears every work flag before closing, as onBackPressed does.
	 */
	private void activityFinish(){		
		allBackupCheck(false);
		finish();
	}
}
