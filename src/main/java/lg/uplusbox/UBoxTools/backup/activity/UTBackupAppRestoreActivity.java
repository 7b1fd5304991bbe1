/*
 * Shows backed-up apps in a checkbox list where the user either picks apps to reinstall or picks
 * backups to delete from the server, depending on the integer "mode" extra read at creation. The
 * list data lives in the inherited mAppDataManager. The activity and its inner adapter both change
 * each entry's work flag, which marks it as selected, and mSelectCount tracks how many are set. In
 * install mode, onCreate rebuilds the restore list and flags entries that are not newer than the
 * installed app; flagged entries cannot be selected. The action button then either checks free
 * storage and hands off to UTBackupAppManagerActivity, or confirms and deletes the selected
 * backups one server request at a time.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.dialog.UTSortDialog;
import lg.uplusbox.UBoxTools.backup.dialog.UTSortDialog.DialogListener;
import lg.uplusbox.UBoxTools.backup.dialog.UTSortDialog.SortType;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.Utils.UBLog;

@SuppressLint("NewApi")
public class UTBackupAppRestoreActivity extends UTBackupActivity {

	public static final String BACKUP_APP_EXTRA_MODE = "mode";
	public static final int BACKUP_APP_RESTORE_MODE_INSTALL = 0;
	public static final int BACKUP_APP_RESTORE_MODE_DELETE = 1;

	private Context mContext;
	private PackageManager mPackagemanager;
	private AppRestoreListAdapter mListAdapter;
	/**
	 * Static, so the adapter and every instance read the mode set by the most recent onCreate.
	 */
	public static int mMode;
	private SortType mSortType;
	/**
	 * Set when at least one restore-list entry has getIsBackupApp false. getView can also set it
	 * later, when an entry's package turns out not to be installed.
	 */
	private boolean isRestoreApp = false;
	TextView mAppBackupCount;
	TextView mAppBackupSize;
	/**
	 * Selected-entry count. It is rewritten by allRestoreCheck and by setSelectedAppInfo in
	 * install mode, and stepped by the checkbox listener.
	 */
	private int mSelectCount = 0;
	/**
	 * Snapshot taken once in onCreate of the entries that can be installed. Install mode uses its
	 * size as the "everything selected" threshold, and getView's later flag changes do not update
	 * it.
	 */
	ArrayList<UTAppBackupInfo> mAppCanRestoreAllList;
	private boolean needBackupAppRestoreCoachGuide = false;
	private final int CTN = 1;
	private String mAction = null;
	// 500MB
	private final long RESTORE_MINIMUM_SIZE = 524288000L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UBLog.d("", "OnCreate");

		mContext = this;
		
		mPackagemanager = mContext.getPackageManager();

		Intent intent = getIntent();
		// A missing extra falls back to install mode.
		mMode = intent.getIntExtra(BACKUP_APP_EXTRA_MODE, BACKUP_APP_RESTORE_MODE_INSTALL);

		TextView textView_appInfo = (TextView) findViewById(R.id.myapp_info);
		ImageView backup_title_image_base = (ImageView) findViewById(R.id.backup_title_image);
		ImageView backup_title_image2 = (ImageView) findViewById(R.id.restore_title_install);

		// Install mode shows the second title image and the count/size summary line; delete mode
		// hides both.
		if (backup_title_image_base != null) { // 백업항목별 이미지 변경
			if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
				backup_title_image_base.setImageResource(R.drawable.title_myapp_setting_01);
				backup_title_image2.setImageResource(R.drawable.title_myapp_setting_02);
				backup_title_image2.setVisibility(View.VISIBLE);
				textView_appInfo.setVisibility(View.VISIBLE);

			} else if (mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
				backup_title_image_base.setImageResource(R.drawable.title_app_backup_del);
				backup_title_image2.setVisibility(View.GONE);
				textView_appInfo.setVisibility(View.GONE);
			}
		}
		
		mAppBackupCount = ((TextView)findViewById(R.id.app_backup_count));
		mAppBackupSize = ((TextView) findViewById(R.id.app_backup_size));
		
		// Sorting first puts the backup list in newest-first order. The sort type read back then
		// drives the sort button image and the order passed when entries are added to the restore
		// and work lists.
		mAppDataManager.sortBackupAppListData(SortType.DateDESC);
		mSortType = mAppDataManager.getAppBackupListSortType();
		setSortButton();
		
		ImageView mSortingButton = (ImageView)findViewById(R.id.backup_sorting);
		mSortingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortDialog(v);
			}
		});

		if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {

			List<UTAppBackupInfo> list = mAppDataManager.getAppBackupList();

			// Empties the restore list before refilling it, so entries are not added twice when it
			// is rebuilt.
			mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());
			
			UBLog.d("", "appBackupList : " + list.size());

			for (int i = 0; i < list.size(); i++) {
				UTAppBackupInfo info = list.get(i);
				mAppDataManager.addRestoreAppData(info, mSortType);
			}

			// Each restore entry is matched against every installed app with the same package
			// name. If the installed version code is equal or higher, the entry is flagged with
			// setIsBackupApp(true) and becomes unselectable. For example, backup 10 against
			// installed 10 is flagged, while backup 12 against installed 10 keeps its flag.
			for (int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++) { // 설치 가능한 List
				for (int j = 0; j < mAppDataManager.getAppDeviceList().size(); j++) { // 기기설치 List
					if (mAppDataManager.getAppRestoreList().get(i).getPackageName()
							.equals(mAppDataManager.getAppDeviceList().get(j).getPackageName())) {
						if (mAppDataManager.getAppRestoreList().get(i).getVersionCode() > mAppDataManager.getAppDeviceList()
								.get(j).getVersionCode()) {

							if (!mAppDataManager.getAppRestoreList().get(i).getIsBackupApp()) {
								mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(false);
							}

						} else {

							mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(true);

						}
					}
				}

			}

			// Stops at the first entry that can still be installed; if none exists, buttons 1 and
			// 2 are disabled further down.
			for (int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++) {

				if (!mAppDataManager.getAppRestoreList().get(i).getIsBackupApp()) {
					isRestoreApp = true;
					break;
				}
			}
			
			mAppCanRestoreAllList = getAppCanRestoreAllList();

			// With an empty restore list, the select-all and install buttons are dimmed, the
			// empty-list text replaces the list, and sorting is turned off.
			if (mAppDataManager.getAppRestoreList().size() > 0) {
				((ListView) findViewById(R.id.backup_list)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.no_list_text)).setVisibility(View.GONE);
				mSortingButton.setEnabled(true);
			} else {

				Button button1 = (Button) findViewById(R.id.common_button_three1);
				Button button2 = (Button) findViewById(R.id.common_button_three2);

				button1.setBackgroundResource(R.drawable.common_bottom_btn_dim);
				button1.setTextColor(getResources().getColor(R.color.list_btn_dim));
				button1.setClickable(false);

				button2.setBackgroundResource(R.drawable.common_bottom_btn_dim);
				button2.setTextColor(getResources().getColor(R.color.list_btn_dim));
				button2.setClickable(false);

				((ListView) findViewById(R.id.backup_list)).setVisibility(View.GONE);
				((TextView) findViewById(R.id.no_list_text)).setVisibility(View.VISIBLE);

				mSortingButton.setEnabled(false);
			}

			// Called again because the restore list has only just been filled, and its emptiness
			// decides between the normal and dimmed sort images.
			setSortButton();
			
			// The adapter keeps the manager's own list object, so later sorts and removals appear
			// after a notify call without handing over a new list.
			mListAdapter = new AppRestoreListAdapter(this, mAppDataManager.getAppRestoreList());

		} else if (mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
			mListAdapter = new AppRestoreListAdapter(this, mAppDataManager.getAppBackupList());
		}

		ListView listView = (ListView) findViewById(R.id.backup_list);
		listView.setAdapter(mListAdapter);

		if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {

			// The count and size cover the whole restore list, including entries that are already
			// up to date.
			textView_appInfo.setText("(" + mAppDataManager.getAppRestoreList().size() + "개, "
					+ UTUtils.getSizeString(mAppDataManager.getAllSizeRestoreApp()) + ")");

		}

		((RelativeLayout) findViewById(R.id.common_bottom_button)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.common_button_type_three)).setVisibility(View.VISIBLE);

		Button button1 = (Button) findViewById(R.id.common_button_three1);
		button1.setText(R.string.backup_button_name_all_check);
		button1.setOnClickListener(mButtonListener);

		Button button2 = (Button) findViewById(R.id.common_button_three2);

		if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
			button2.setText(R.string.backup_button_name_install);
		} else if (mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
			button2.setText(R.string.backup_button_name_delete);
		}

		button2.setOnClickListener(mButtonListener);

		Button button3 = (Button) findViewById(R.id.common_button_three3);
		button3.setText(R.string.backup_button_name_cancel);
		button3.setOnClickListener(mButtonListener);

		// Clears every selection on entry, which also refreshes the count/size labels and the
		// select-all button text.
		allRestoreCheck(false);
		
		// If nothing can be installed, both buttons are disabled; getView may enable them again.
		if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL && !isRestoreApp) {
			button1.setEnabled(false);
			button2.setEnabled(false);
		}
		
		if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
			needBackupAppRestoreCoachGuide  = mSettingManager.getCoachGuide("needBackupAppRestoreCoachGuide");
			if (needBackupAppRestoreCoachGuide) {
				Intent intentCoachled = new Intent();
				intentCoachled.setClass(this, UTBackupAppRestoreCoachGuideActivity.class);
				startActivity(intentCoachled);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The backup list entries are shared through the data manager, so their work flags are
		// cleared here to keep this screen's delete selection from carrying over.
		if (mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
			List<UTAppBackupInfo> appBackupList = mAppDataManager.getAppBackupList();
			for (int i = 0; i < appBackupList.size(); i++) {
				UTAppBackupInfo info = appBackupList.get(i);
				if (info.isWork()) {
					info.setWork(false);
				}
			}
		}
	}

	/**
	 * Rebuilds the work list from scratch with only selected, installable restore entries. Each
	 * one is set to wait status and added in the current sort order, and the manager's work list
	 * is returned.
	 */
	private List<UTAppBackupInfo> getAppWorkingList() {

		List<UTAppBackupInfo> list = mAppDataManager.getAppRestoreList();

		mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());

		for (int i = 0; i < list.size(); i++) {
			UTAppBackupInfo info = list.get(i);
			if (info.isWork() && !list.get(i).getIsBackupApp()) {
				info.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
				mAppDataManager.addWorkAppData(info, mSortType);
			}
		}

		return mAppDataManager.getAppWorkList();
	}
	
	/**
	 * Builds a new list of restore entries whose getIsBackupApp flag is false, in restore-list
	 * order.
	 */
	private ArrayList<UTAppBackupInfo> getAppCanRestoreAllList() {

		ArrayList<UTAppBackupInfo> list = new ArrayList<UTAppBackupInfo>();

		for (int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++) {
			UTAppBackupInfo info = mAppDataManager.getAppRestoreList().get(i);
			if(info.getIsBackupApp() == false) {
				list.add(info);
			}
		}

		return list;
	}
	
	/**
	 * 설치할 빈 메모리 부족시 알림창 표시
	 */
	private void showNoAvaliableMemoryInfo() {
		// Shows an OK-only dialog whose listener does nothing, so the user stays on this screen.
		final int msgRes = R.string.backup_dialog_message_restore_no_avaliable_memory_size;
		int msgRes500mb = R.string.backup_message_exception_no_avaliable_memory_size_500;

		UTBackupDialog dialog = UTBackupDialog.createMessageDialog(this,
				getString(R.string.backup_dialog_title_restore_info), //title
				getString(msgRes), //message
				1,
				getString(msgRes500mb), //message subview
				1, //message mode
				false, UTBackupDialog.DialogButtonType.OKType);

		dialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int dialogId, int message) { }
		});
		dialog.show();
	}

	/**
	 * Sets or clears the work flag on every entry of the mode's list and stores the count the
	 * manager returns. In install mode, setSelectedAppInfo then recounts mSelectCount from the
	 * flags. Always returns true.
	 */
	private boolean allRestoreCheck(boolean work) {
		if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
			mSelectCount = mAppDataManager.allCheckRestoreApp(work);
		} else {
			mSelectCount = mAppDataManager.allCheckBackupApp(work);
		}
		mListAdapter.notifyDataSetChanged();

		setSelectedAppInfo();
		setAllCheckButton();
		
		return true;
	}

	/**
	 * Picks the image for the current sort type: the normal image when the mode's list has
	 * entries, the dimmed one when it is empty.
	 */
	private void setSortButton() {
		int resId = R.drawable.common_text_sorting_name_nor;

		ImageView sortimageview = (ImageView) findViewById(R.id.backup_sorting);
		
		if (sortimageview != null) {
			if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) { //다운로드 목록 설치
				if(mAppDataManager.getAppRestoreList().size() > 0) {
					if (mSortType.equals(SortType.DateDESC)) {
						resId = R.drawable.common_text_sorting_new_nor;
					} else if (mSortType.equals(SortType.SizeDESC)) {
						resId = R.drawable.common_text_sorting_size_nor;
					} else if (mSortType.equals(SortType.NameASC)) {
						resId = R.drawable.common_text_sorting_name_nor;
					} else {
						// A resource id of 0 removes the background.
						resId = 0;
					}
				} else {
					if (mSortType.equals(SortType.DateDESC)) {
						resId = R.drawable.common_text_sorting_new_dim;
					} else if (mSortType.equals(SortType.SizeDESC)) {
						resId = R.drawable.common_text_sorting_size_dim;
					} else if (mSortType.equals(SortType.NameASC)) {
						resId = R.drawable.common_text_sorting_name_dim;
					} else {
						resId = 0;
					}
				}
			} else {
				if(mAppDataManager.getAppBackupList().size() > 0) {
					if (mSortType.equals(SortType.DateDESC)) {
						resId = R.drawable.common_text_sorting_new_nor;
					} else if (mSortType.equals(SortType.SizeDESC)) {
						resId = R.drawable.common_text_sorting_size_nor;
					} else if (mSortType.equals(SortType.NameASC)) {
						resId = R.drawable.common_text_sorting_name_nor;
					} else {
						resId = 0;
					}
				} else {
					if (mSortType.equals(SortType.DateDESC)) {
						resId = R.drawable.common_text_sorting_new_dim;
					} else if (mSortType.equals(SortType.SizeDESC)) {
						resId = R.drawable.common_text_sorting_size_dim;
					} else if (mSortType.equals(SortType.NameASC)) {
						resId = R.drawable.common_text_sorting_name_dim;
					} else {
						resId = 0;
					}
				}
			}
			sortimageview.setBackgroundResource(resId);
		}
	}

	/**
	 * Opens the sort menu anchored to the tapped view; touching its root layout closes it.
	 */
	private void showSortDialog(View view) {
		final UTSortDialog sortDialog = UTSortDialog.createSortDialog(this, view);
		sortDialog.setCanceledOnTouchOutside(true);

		RelativeLayout layoutRoot = (RelativeLayout) sortDialog.findViewById(R.id.layout_root);
		layoutRoot.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sortDialog.dismiss();
				// Returning false leaves the touch event unconsumed after the dialog is dismissed.
				return false;
			}
		});

		sortDialog.setDialogListener(new DialogListener() {
			@Override
			public void onClick(int which, int btnId) {
				switch (which) {
				default:
					changeSortType(which);
					break;
					
				}

			}
		});
		sortDialog.show();
	}
	
	/**
	 * Maps the dialog choice to a sort type: 1 gives SizeDESC, 2 gives NameASC, and any other
	 * value gives DateDESC.
	 */
	private void changeSortType(int type) {
		SortType nextType = SortType.DateDESC;

		if (type == 1) {
			nextType = SortType.SizeDESC;
		} else if (type == 2) {
			nextType = SortType.NameASC;
		}

		// Choosing the current sort type again does not re-sort or redraw.
		if (!nextType.equals(mSortType)) {
			mSortType = nextType;
			
			if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
				mAppDataManager.sortBackupAppRestoreListData(nextType);
			} else {
				mAppDataManager.sortBackupAppListData(nextType);
			}

			setSortButton();			
			// Invalidating makes the list rebuild its rows from the re-sorted shared list.
			mListAdapter.notifyDataSetInvalidated();
		}
	}

	private OnClickListener mButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Toggles between select-all and clear-all based on whether every entry is already
			// flagged. The label changes only when the resulting count supports it.
			case R.id.common_button_three1: { // 전체선택
				Button button = (Button) v;
				if (isAllBackupChecked()) {
					allRestoreCheck(false);
					if(mSelectCount <= 0) {
						button.setText(R.string.backup_button_name_all_check);	
					}
				} else {
					allRestoreCheck(true);
					if(mSelectCount > 0) {
						button.setText(R.string.backup_button_name_all_revoke);
					}
				}
			}
				break;
			case R.id.common_button_three2: { // 설치, 삭제

				if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) { // 설치할 빈 메모리 용량
																// 체크
					long neededSize = 0;
					// Calling this also sets every selected entry to wait status, even when the
					// storage check below aborts.
					List<UTAppBackupInfo> list = getAppWorkingList();

					boolean isEnableMemorySize;

					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isWork()) {
							neededSize += list.get(i).getFileSize();
						}
					}
					
					// 설치할 빈 메모리가 500메가 이하면
					long available = UTUtils.getAvailableMemorySize();
					// Below 500 MB of free space the install is refused whatever the selection
					// size.
					if(available < RESTORE_MINIMUM_SIZE) {
						showNoAvaliableMemoryInfo();
						return;
					}
					
					// For example, with 600 MB free and 700 MB selected, neededSize exceeds
					// available and the dialog is shown instead of starting the install.
					if (neededSize > available) {
						isEnableMemorySize = false;
					} else {
						isEnableMemorySize = true;
					}

					if (!isEnableMemorySize) {
						// 설치할 빈 메모리 부족시 메시지 출력
						showNoAvaliableMemoryInfo();

					} else {
						startRestoreApp();
					}

				} else if (mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
					
					startRestoreApp();

				}
			}
				break;
			case R.id.common_button_three3: { // 취소
				activityFinish();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Refreshes the count and size labels from the work flags. Install mode skips unselectable
	 * entries and recounts mSelectCount; delete mode only sums sizes and leaves mSelectCount as it
	 * is.
	 */
	private void setSelectedAppInfo() {

		long size_total = 0;

		if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
			final List<UTAppBackupInfo> list = mAppDataManager.getAppRestoreList();

			mSelectCount = 0;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isWork() && !list.get(i).getIsBackupApp()) {
					UBLog.d("", "setSelected App Name" + list.get(i).getName());
					size_total += list.get(i).getFileSize();
					mSelectCount++;
				}
			}
		} else {

			final List<UTAppBackupInfo> list = mAppDataManager.getAppBackupList();

			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isWork()) {
					size_total += list.get(i).getFileSize();
					UBLog.d("", "setSelected App Name" + list.get(i).getName());
				}
			}

		}

		if (mAppBackupCount != null) {
			mAppBackupCount.setText(String.format(getString(R.string.backup_app_backup_count), mSelectCount));
		}
		if (mAppBackupSize != null) {
			mAppBackupSize.setText(String.format(getString(R.string.backup_app_backup_size), UTUtils.getSizeString(size_total)));
		}
	}

	/**
	 * True only when every entry in the mode's list has its work flag set, and also true for an
	 * empty list.
	 */
	private boolean isAllBackupChecked() {
		final List<UTAppBackupInfo> list;
		
		boolean isAllBackupChecked = true;
		
		if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
			list = mAppDataManager.getAppRestoreList();
		} else {
			list = mAppDataManager.getAppBackupList();
		}

		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).isWork()) { // 백업 앱이 하나라도 미체크시 false
				isAllBackupChecked = false;
				break;
			}
		}
		return isAllBackupChecked;
	}

	/**
	 * Sets the select-all button label from the current selection state.
	 */
	private void setAllCheckButton() {
		Button button1 = (Button) findViewById(R.id.common_button_three1);
		
		if (isAllBackupChecked()) {
			if(mSelectCount > 0) {
				button1.setText(R.string.backup_button_name_all_revoke);
			}
		} else {
			if (mSelectCount <= 0) { // 전체취소 상태이면
				button1.setText(R.string.backup_button_name_all_check);
			} else {
				if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
					// Once the selection reaches the number of installable entries, every restore
					// entry is flagged through the manager and the label becomes "revoke". For
					// example, 3 of 3 installable entries checked triggers this.
					if(mSelectCount >= mAppCanRestoreAllList.size()) { // 설치가능 항목 모두 체크상태이면 
						mAppDataManager.allCheckRestoreApp(true);
						button1.setText(R.string.backup_button_name_all_revoke);	
					} else {
						button1.setText(R.string.backup_button_name_all_check);
					}
					
				} else {
					if(mSelectCount >= mAppDataManager.getAppBackupList().size()) { //삭제준비 항목 모두 체크상태이면
						mAppDataManager.allCheckRestoreApp(true);
						button1.setText(R.string.backup_button_name_all_revoke);
					} else {
						button1.setText(R.string.backup_button_name_all_check);
					}
				}
			}
		}
	}

	/**
	 * Row adapter over a list of backup entries. Rows are looked up by position in mListData, not
	 * through getItem.
	 */
	public class AppRestoreListAdapter extends BaseAdapter {
		private Context mContext;
		private List<UTAppBackupInfo> mListData = null;
		private LayoutInflater inflater;

		public AppRestoreListAdapter(Context context, List<UTAppBackupInfo> list) {
			mContext = context;
			mListData = list;

			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Replaces the list reference only; callers must notify the adapter themselves.
		 */
		public void setPackageList(List<UTAppBackupInfo> list) {
			this.mListData = list;
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		/**
		 * Always returns null, and getItemId always returns 0, so neither can be used to identify
		 * rows.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field, alpha value and checkbox background is
			// reset below before the install-mode styling is applied.
			View v = convertView;

			if (v == null) {
				v = inflater.inflate(R.layout.ut_list_backup_checkbox, parent, false);
			}	
			
			TextView title = (TextView) v.findViewById(R.id.listItem_title);
			title.setText(mListData.get(position).getName());

			TextView description1 = (TextView) v.findViewById(R.id.listItem_description1);
			description1.setText("마지막 백업 : " + UTUtils.getDateFormat(mListData.get(position).getDate()));

			TextView description2 = (TextView) v.findViewById(R.id.listItem_description2);
			v.findViewById(R.id.listItem_description2_line);
			description2.setText("v" + mListData.get(position).getVersionName());
			
			TextView description3 = (TextView) v.findViewById(R.id.listItem_description3);
			description3.setText("(" + UTUtils.getSizeString(mListData.get(position).getFileSize()) + ")");
			description3.setVisibility(View.VISIBLE);

			CheckBox checkBox = (CheckBox) v.findViewById(R.id.listItem_checkbox);
			checkBox.setChecked(mListData.get(position).isWork());

			checkBox.setBackground(getResources().getDrawable(R.drawable.ut_selector_check));

			title.setAlpha(1);
			description1.setAlpha(1);
			description2.setAlpha(1);
			description3.setAlpha(1);

			if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {

				long time = 0;
				PackageInfo packageInfo = null;

				try {
					// lastUpdateTime from the installed package is shown as the install date for
					// up-to-date entries.
					packageInfo = mPackagemanager.getPackageInfo(mListData.get(position).getPackageName(), 0);
					time = packageInfo.lastUpdateTime;
				} catch (NameNotFoundException e) {
					// If the package is not installed, the entry becomes installable, and the
					// first time this happens the select-all and install buttons are enabled.
					if (mListData.size() > position) {
						mListData.get(position).setIsBackupApp(false);
						if (!isRestoreApp) {
							Button button1 = (Button) findViewById(R.id.common_button_three1);
							Button button2 = (Button) findViewById(R.id.common_button_three2);
							isRestoreApp = true;
							button1.setEnabled(true);
							button2.setEnabled(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Up-to-date entries get a dimmed checkbox, text at 30% alpha and an "installed"
				// date instead of the backup date.
				if (mListData.get(position).getIsBackupApp()) {

					checkBox.setBackground(getResources().getDrawable(R.drawable.common_check_dim));
					
					title.setAlpha((float) 0.3);
					description1.setAlpha((float) 0.3);
					description2.setAlpha((float) 0.3);
					description3.setAlpha((float) 0.3);

					description1.setText("최신 버전 설치 완료 : " + UTUtils.getDateFormat(time));
				}

			}

			checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Taps on entries flagged by getIsBackupApp do not change their selection or
					// the counter.
					if (mListData.get(position).getIsBackupApp()) {
						return;
					}

					if (mListData.get(position).isWork()) {
						mListData.get(position).setWork(false);
						mSelectCount--;
						UBLog.e("", "mSelectCount : " + mSelectCount);

					} else {
						mListData.get(position).setWork(true);
						mSelectCount++;
						UBLog.e("", "mSelectCount : " + mSelectCount);
					}
					
					setSelectedAppInfo();
					setAllCheckButton();
				}
			});

			return v;
		}
	}

	/**
	 * Clears all selections before closing so the shared entries do not keep work flags.
	 */
	private void activityFinish() {
		allRestoreCheck(false);
		finish();
	}

	/**
	 * With nothing selected a toast is shown. Otherwise install mode hands off to the manager
	 * screen and delete mode asks for confirmation first.
	 */
	private void startRestoreApp() {
		String toastMessage = null;

		if (mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
			if (mSelectCount < 1) {
				toastMessage = getString(R.string.backup_message_install_none_app);
			} else {
				UBLog.d("", "startRestoreApp mSelectCount = " + mSelectCount);
				
				starBackuptManagerActivity();
				
			}

		} else if (mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
			if (mSelectCount < 1) {
				toastMessage = getString(R.string.backup_message_delete_none_app);
			} else {
				UBLog.d("", "showDeletePopup mSelectCount = " + mSelectCount);
				showDeletePopup();
			}
		}
		
		if (toastMessage != null) {
			Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * When every installable entry is selected, misAppsAllworking is set on the process manager.
	 * The restore screen is then opened with the restore service type and this activity closes.
	 */
	private void starBackuptManagerActivity() {
		if (mSelectCount == mAppCanRestoreAllList.size()) {
			mBackupProcessManager.misAppsAllworking = true;
		}
		
		Intent intent = new Intent(mContext, UTBackupAppManagerActivity.class);
		intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
		startActivity(intent);
		finish();
	}

	/**
	 * Shows an info dialog whose listener opens the manager screen whichever button is pressed.
	 */
	private void showAppRestoreInfo() {

		UTBackupDialog alertDialog = UTBackupDialog.createMessageDialog(
				UTBackupAppRestoreActivity.this,
				getString(R.string.backup_dialog_title_info), //title
				getString(R.string.backup_dialog_message_info_restore_app), //message
				1, 
				null,//message subview,
				0, //message mode
				false,
				UTBackupDialog.DialogButtonType.OKType);

		alertDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int dialogId, int message) {
				starBackuptManagerActivity();
			}
		});
		alertDialog.show();
	}

	/**
	 * Uses the "remove all" message when the manager reports every backup entry selected. Only the
	 * OK button starts deletion.
	 */
	private void showDeletePopup() {

		int mesageSelect = R.string.backup_dialog_message_remove_app;
		
		if (mAppDataManager.isAllCheckBackupApp()) {
			mesageSelect = R.string.backup_dialog_message_remove_app_all; 
		}
		
		UTBackupDialog dialog = UTBackupDialog.createMessageDialog(
				this,
				getString(R.string.backup_dialog_title_remove_app), //title
				getString(mesageSelect), //message
				1, 
				getString(R.string.backup_dialog_message_remove_info), //message subview
				1, //message mode
				false, UTBackupDialog.DialogButtonType.OKCancelType);
		
		dialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int dialogId, int message) {

				if (dialogId == R.string.backup_button_name_ok) {
					deleteApp();
				} else {
					return;
				}
			}
		});
		dialog.show();
	}

	private void showLoading(boolean show) {
		if (show) {
			showLoadingProgressWithTouchLock();
		} else {
			hideLoadingProgress();
		}
	}

	/**
	 * Runs after each successful single deletion. If any entry is still selected, the next request
	 * starts; otherwise loading is hidden and a completion toast is shown, and the activity
	 * finishes once the backup list is empty.
	 */
	public void deleteAppNoti() {

		mAppBackupCount.setText(String.format(getString(R.string.backup_app_backup_count), 0));
		mAppBackupSize.setText(String.format(getString(R.string.backup_app_backup_size), UTUtils.getSizeString(0)));

		boolean workCheck = false;
		List<UTAppBackupInfo> list = mAppDataManager.getAppBackupList();

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isWork()) {
				workCheck = true;
				break;
			}
		}

		mSelectCount = 0;

		if (workCheck) {
			deleteApp();

		} else {

			showLoading(false);

			// For example, deleting 2 of 5 backups ends here with 3 entries left, so the list is
			// only refreshed.
			if (list.size() > 0) {
				Toast.makeText(this, getString(R.string.backup_message_remove_complete_app), Toast.LENGTH_SHORT).show();
				mListAdapter.notifyDataSetInvalidated();
			} else {
				setSelectedAppInfo();
				Toast.makeText(this, getString(R.string.backup_message_remove_complete_app_all), Toast.LENGTH_SHORT).show();
				mListAdapter.notifyDataSetInvalidated();

				Button button1 = (Button) findViewById(R.id.common_button_three1);
				Button button2 = (Button) findViewById(R.id.common_button_three2);

				button1.setEnabled(false);
				button2.setEnabled(false);

				finish();
			}
		}

	}

	/**
	 * Clears all selections, so the entries still waiting are not deleted, then reports the
	 * failure.
	 */
	public void deleteAppFailToast() {
		allRestoreCheck(false);
		Toast.makeText(this, getString(R.string.backup_message_remove_error_app), Toast.LENGTH_SHORT).show();
		mListAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Sends a delete request for only the first selected entry and stops. Each success calls
	 * deleteAppNoti, which calls this again, so 3 selected entries take 3 requests one after
	 * another.
	 */
	private void deleteApp() {
		List<UTAppBackupInfo> list = mAppDataManager.getAppBackupList();

		for (int i = 0; i < list.size(); i++) {
			final UTAppBackupInfo info = list.get(i);
			if (info.isWork()) {
				showLoading(true);
				UTBackupServerManager bsManager = new UTBackupServerManager(this);
				bsManager.deleteBackupFile(new UTServerManager.UBoxServerInterface() {

					@Override
					public void onResponseData(String rt, String rtmsg) {
						Log.d("", "deleteApp code: " + rt + " msg: " + rtmsg);

						// A result code of "0" removes the entry from the manager's backup list
						// before moving on; any other code zeroes the labels and counter and ends
						// the whole run.
						if (rt.equals("0")) {
							mAppDataManager.removeBackupAppData(info);
							deleteAppNoti();

						} else {
							showLoading(false);

							mAppBackupCount.setText(String.format(getString(R.string.backup_app_backup_count), 0));
							mAppBackupSize.setText(String.format(getString(R.string.backup_app_backup_size), UTUtils.getSizeString(0)));
							mSelectCount = 0;
							deleteAppFailToast();
						}

					}
				}, mSettingManager.getImoryID(), info.getFileID(), info.getUPDD(), "1012", mSettingManager.getSessionType(),
						mSettingManager.getSessionId21(), mSettingManager.getUserID());

				break;
			}
		}

	}
}
