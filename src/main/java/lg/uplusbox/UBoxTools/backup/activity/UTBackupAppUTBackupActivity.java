/*
 * Lists the device's installed apps as a checkable list so the user can pick which to back up,
 * then queues the picked apps and opens the backup manager screen. onCreate marks apps that
 * already have an equal or newer backup, builds the adapter over the data manager's own device
 * list, and wires the three bottom buttons and the sort icon. Check state lives on each
 * UTAppBackupInfo (isWork) and in mBackupCount, which row clicks, the all-check button and
 * setSelectedAppInfo all update. Leaving through back, cancel or the out-of-space dialog first
 * clears every check.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupPreferences;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.dialog.UTSortDialog;
import lg.uplusbox.Utils.UBLog;

@SuppressLint("NewApi")
public class UTBackupAppUTBackupActivity extends UTBackupActivity {

	public final static String TAG = UTBackupAppUTBackupActivity.class.getSimpleName();

	private AppBackupListAdapter mListAdapter;
	private Button mButton1;

	private Context mContext;
	private UTBackupPreferences mPreferences;
	private UTAppDataManager mAppDataManager;
	/**
	 * Number of checked apps not yet backed up; setSelectedAppInfo recomputes it from the list,
	 * and onDestroy saves it to the settings.
	 */
	private int mBackupCount = 0;
	private UTSortDialog.SortType mSortType;
	private List<UTAppBackupInfo> mAppBackupList = null;
	/**
	 * Apps not marked as backed up when the screen opened; its size is the threshold at which the
	 * checked count counts as "all checked".
	 */
	private ArrayList<UTAppBackupInfo> mAppCanBackupAllList;

	/**
	 * Static, so it is shared across instances; row clicks and the all-check button keep it in
	 * step with the check state.
	 */
	public static boolean isAllBackupCheck = false;

	private boolean needBackupAppBackupCoachGuide = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		mPreferences = new UTBackupPreferences(mContext);

		// Later in onCreate, setSelectedAppInfo recomputes this value from the list.
		mBackupCount = mSettingManager.getAppBackupCount();
		UBLog.d(TAG, "mBackupCount: " + mBackupCount);

		int value = mPreferences.getValue("AppBackupCount", 0);
		UBLog.d(TAG, "mBackupCount: " + value);

		mAppDataManager = UTAppDataManager.getInstance(this);
		// 설치순으로 기본정렬
		mAppDataManager.sortDeviceAppListData(UTSortDialog.SortType.INSTALLDATEDESC);
		// This must run before setSortButton, which calls equals on mSortType.
		mSortType = mAppDataManager.getAppDeviceListSortType();
		setSortButton();

		// 기 백업 앱 목록
		mAppBackupList = mAppDataManager.getAppBackupList();

		ImageView titleIcon = (ImageView) findViewById(R.id.backup_title_image);
		titleIcon.setBackgroundResource(R.drawable.title_app_backup);

		// 백업 완료 된 앱 표시하기 위해 마킹
		for (int i = 0; i < mAppBackupList.size(); i++) {
			for (int j = 0; j < mAppDataManager.getAppDeviceList().size(); j++) {
				if (mAppBackupList.get(i).getPackageName().equals(mAppDataManager.getAppDeviceList().get(j).getPackageName())) {
					if (mAppBackupList.get(i).getVersionCode() < mAppDataManager.getAppDeviceList().get(j).getVersionCode()) {
						if (!mAppDataManager.getAppDeviceList().get(j).getIsBackupApp()) {
							mAppDataManager.getAppDeviceList().get(j).setIsBackupApp(false);
						}
					} else {
						mAppDataManager.getAppDeviceList().get(j).setIsBackupApp(true);
					}
				}
			}
		}

		// This has to follow the marking loop, because it filters on getIsBackupApp.
		mAppCanBackupAllList = getAppCanBackupAllList();

		// 백업 앱 리스트
		mListAdapter = new AppBackupListAdapter(this, mAppDataManager.getAppDeviceList());
		ListView listView = (ListView) findViewById(R.id.backup_list);
		listView.setAdapter(mListAdapter);

		RelativeLayout bottomButton = (RelativeLayout) findViewById(R.id.common_bottom_button);
		bottomButton.setVisibility(View.VISIBLE);

		LinearLayout layout3 = (LinearLayout) findViewById(R.id.common_button_type_three);
		layout3.setVisibility(View.VISIBLE);

		mButton1 = (Button) findViewById(R.id.common_button_three1);
		mButton1.setText(R.string.backup_button_name_all_check);
		mButton1.setOnClickListener(mButtonListener);

		Button button2 = (Button) findViewById(R.id.common_button_three2);
		button2.setText(R.string.backup_button_name_backup);
		button2.setOnClickListener(mButtonListener);

		// With an empty list, both action buttons are dimmed and made unclickable, and the
		// empty-list text replaces the list.
		if (mAppDataManager.getAppDeviceList().size() <= 0) {
			mButton1.setBackgroundResource(R.drawable.common_bottom_btn_dim);
			mButton1.setTextColor(getResources().getColor(R.color.list_btn_dim));
			mButton1.setClickable(false);

			button2.setBackgroundResource(R.drawable.common_bottom_btn_dim);
			button2.setTextColor(getResources().getColor(R.color.list_btn_dim));
			button2.setClickable(false);

			ListView mListView = (ListView) findViewById(R.id.backup_list);
			mListView.setVisibility(View.GONE);

			TextView noText = (TextView) findViewById(R.id.no_list_text);
			noText.setVisibility(View.VISIBLE);
		} else {
			ListView mListView = (ListView) findViewById(R.id.backup_list);
			mListView.setVisibility(View.VISIBLE);

			TextView noText = (TextView) findViewById(R.id.no_list_text);
			noText.setVisibility(View.GONE);
		}

		// Backed-up rows dim both buttons, but the first row not yet backed up re-enables them and
		// stops the loop. So the buttons end up enabled if at least one app can still be backed
		// up, and dimmed if every app is already backed up.
		for (int i = 0; i < mAppDataManager.getAppDeviceList().size(); i++) {
			if (mAppDataManager.getAppDeviceList().get(i).getIsBackupApp()) {
				mButton1.setBackgroundResource(R.drawable.common_bottom_btn_dim);
				mButton1.setTextColor(getResources().getColor(R.color.list_btn_dim));
				mButton1.setClickable(false);

				button2.setBackgroundResource(R.drawable.common_bottom_btn_dim);
				button2.setTextColor(getResources().getColor(R.color.list_btn_dim));
				button2.setClickable(false);
			} else {
				mButton1.setBackgroundResource(R.drawable.ut_selector_common_bottom_btn);
				mButton1.setTextColor(0xff595959);
				mButton1.setClickable(true);

				button2.setBackgroundResource(R.drawable.ut_selector_common_bottom_btn);
				button2.setTextColor(0xff595959);
				button2.setClickable(true);
				break;
			}
		}

		Button button3 = (Button) findViewById(R.id.common_button_three3);
		button3.setText(R.string.backup_button_name_cancel);
		button3.setOnClickListener(mButtonListener);

		ImageView sorting = (ImageView) findViewById(R.id.backup_sorting);
		if (mAppDataManager.getAppDeviceList().size() > 0) {
			sorting.setEnabled(true);
		} else {
			sorting.setEnabled(false);
		}
		sorting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortDialog(v);
			}
		});

		// allBackupCheck(false) then unchecks every app and recomputes the labels, so the screen
		// opens with a count of 0. It needs mListAdapter, which is set above.
		setSelectedAppInfo();
		allBackupCheck(false);

		// When the setting flag is set, the coach guide opens on top of this screen.
		needBackupAppBackupCoachGuide = mSettingManager.getCoachGuide("needBackupAppBackupCoachGuide");
		if (needBackupAppBackupCoachGuide) {
			initCoachGuide();
		}
	}

	private void initCoachGuide() {
		Intent intent = new Intent();
		intent.setClass(this, UTBackupAppBackupCoachGuideActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		mSettingManager.setAppBackupCount(mBackupCount);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		allBackupCheck(false);
		super.onBackPressed();
	}

	/**
	 * Resets mBackupCount, then counts and sums the sizes of checked rows not already backed up.
	 * Example: checked apps of 10 MB and 20 MB plus a checked backed-up app give 2 and 30 MB. Each
	 * label is updated only if it is found in the layout.
	 */
	private void setSelectedAppInfo() {
		mBackupCount = 0;
		List<UTAppBackupInfo> appList = mAppDataManager.getAppDeviceList();

		long appSize = 0;
		for (int i = 0; i < appList.size(); i++) {
			if (appList.get(i).isWork() && !appList.get(i).getIsBackupApp()) {
				appSize += appList.get(i).getFileSize();
				mBackupCount++;
			}
		}

		TextView count = (TextView) findViewById(R.id.app_backup_count);
		if (count != null) {
			count.setText(String.format(getString(R.string.backup_app_backup_count), mBackupCount));
		}

		TextView size = (TextView) findViewById(R.id.app_backup_size);
		if (size != null) {
			size.setText(String.format(getString(R.string.backup_app_backup_size), UTUtils.getSizeString(appSize)));
		}

		TextView space = (TextView) findViewById(R.id.app_backup_space);
		if (space != null) {
			space.setText(String.format(getString(R.string.backup_app_backup_space), UTUtils.getSizeString(mSettingManager.getUplusBoxAvailable())));
		}
	}

	/**
	 * Returns true only when every row is checked, backed-up rows included, and it is true for an
	 * empty list.
	 */
	private boolean isAllBackupChecked() {
		List<UTAppBackupInfo> appList = mAppDataManager.getAppDeviceList();
		for (int i = 0; i < appList.size(); i++) {
			if (!appList.get(i).isWork()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The count returned by allCheckDeviceApp is overwritten when setSelectedAppInfo recomputes
	 * it. The method always returns true.
	 */
	private boolean allBackupCheck(boolean isCheck) {
		mBackupCount = mAppDataManager.allCheckDeviceApp(isCheck);

		mListAdapter.notifyDataSetChanged();
		setSelectedAppInfo();

		return true;
	}

	/**
	 * The label switches to revoke when every row is checked, or when the checked count reaches
	 * the number of apps that could be backed up at start. Example: 4 apps with 1 backed up gives
	 * 3; checking the third eligible row makes 3 ≥ 3, so the label changes.
	 */
	private void setAllCheckButton() {
		Button button = (Button) findViewById(R.id.common_button_three1);
		if (isAllBackupChecked()) {
			button.setText(R.string.backup_button_name_all_revoke);
		} else {
			button.setText(R.string.backup_button_name_all_check);
			if (mBackupCount >= mAppCanBackupAllList.size()) {
				mAppDataManager.allCheckRestoreApp(true);
				button.setText(R.string.backup_button_name_all_revoke);
			} else {
				button.setText(R.string.backup_button_name_all_check);
			}
		}
	}

	/**
	 * Picks the icon for the current sort type, using the dimmed variant when the list is empty.
	 * If no type matches, value stays 0.
	 */
	private void setSortButton() {
		int value = 0;

		ImageView sorting = (ImageView) findViewById(R.id.backup_sorting);

		if (sorting != null) {
			if (mAppDataManager.getAppDeviceList().size() > 0) {
				if (mSortType.equals(UTSortDialog.SortType.INSTALLDATEDESC)) {
					value = R.drawable.common_text_sorting_new_nor;
				} else if (mSortType.equals(UTSortDialog.SortType.SizeDESC)) {
					value = R.drawable.common_text_sorting_size_nor;
				} else if (mSortType.equals(UTSortDialog.SortType.NameASC)) {
					value = R.drawable.common_text_sorting_name_nor;
				}
			} else {
				if (mSortType.equals(UTSortDialog.SortType.INSTALLDATEDESC)) {
					value = R.drawable.common_text_sorting_new_dim;
				} else if (mSortType.equals(UTSortDialog.SortType.SizeDESC)) {
					value = R.drawable.common_text_sorting_size_dim;
				} else if (mSortType.equals(UTSortDialog.SortType.NameASC)) {
					value = R.drawable.common_text_sorting_name_dim;
				}
			}

			sorting.setBackgroundResource(value);
		}
	}

	/**
	 * Dialog index 1 means size descending and 2 means name ascending; any other index falls back
	 * to install date descending. The list is re-sorted only when the type changes, and because
	 * the shared list is reordered in place, the adapter is invalidated.
	 */
	private void changeSortType(int value) {

		UTSortDialog.SortType newType = UTSortDialog.SortType.INSTALLDATEDESC;
		if (value == 1) {
			newType = UTSortDialog.SortType.SizeDESC;
		} else if (value == 2) {
			newType = UTSortDialog.SortType.NameASC;
		}

		if (!newType.equals(mSortType)) {
			mSortType = newType;

			mAppDataManager.sortDeviceAppListData(newType);
			setSortButton();

			mListAdapter.notifyDataSetInvalidated();
		}
	}

	private void showSortDialog(View v) {
		final UTSortDialog dialog = UTSortDialog.createSortDialog(this, v);
		dialog.setCanceledOnTouchOutside(true);
		RelativeLayout rootLayout = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		// A touch that reaches the root layout closes the dialog; returning false leaves the event
		// unconsumed.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dialog.dismiss();
				return false;
			}
		});

		dialog.setDialogListener(new UTSortDialog.DialogListener() {

			@Override
			public void onClick(int which, int whichButton) {
				// The switch has only a default case, so every choice goes to changeSortType.
				switch (which) {
				default:
					changeSortType(which);
					break;
				}
			}
		});

		dialog.show();
	}

	/**
	 * Rows are read from mListData by position. getItem returns null and getItemId returns 0, so
	 * callers cannot look up rows through them.
	 */
	public class AppBackupListAdapter extends BaseAdapter {

		private Context mContext;
		private List<UTAppBackupInfo> mListData = null;
		private LayoutInflater inflater;

		public AppBackupListAdapter(Context context, List<UTAppBackupInfo> listData) {
			mContext = context;
			mListData = listData;

			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Replaces the list without notifying, so the caller must call notifyDataSetChanged.
		 */
		public void setPackageList(List<UTAppBackupInfo> listData) {
			mListData = listData;
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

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

			// Recycled rows may carry a dimmed state from a backed-up app, so every bind resets
			// the alpha and the checkbox drawable below.
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.ut_list_backup_checkbox, parent, false);
			} else {
				view = convertView;
			}

			TextView appName = (TextView) view.findViewById(R.id.listItem_title);
			appName.setText(mListData.get(position).getName());

			TextView appDate = (TextView) view.findViewById(R.id.listItem_description1);
			String backupDate = mAppDataManager.getBackupAppDate(mListData.get(position).getPackageName());

			// When no backup exists, the manager's "none" text is shown as it is; otherwise the
			// date is shown with a last-backup prefix.
			if (backupDate.equals(getString(R.string.backup_default_none_backup))) {
				appDate.setText(backupDate);
			} else {
				appDate.setText("마지막 백업 : " + backupDate);
			}

			TextView appVer = (TextView) view.findViewById(R.id.listItem_description2);
			appVer.setText("v" + mListData.get(position).getVersionName());

			TextView appSize = (TextView) view.findViewById(R.id.listItem_description3);
			appSize.setText("(" + UTUtils.getSizeString(mListData.get(position).getFileSize()) + ")");
			appSize.setVisibility(View.VISIBLE);

			CheckBox backupCheck = (CheckBox) view.findViewById(R.id.listItem_checkbox);
			backupCheck.setChecked(mListData.get(position).isWork());
			backupCheck.setBackground(getResources().getDrawable(R.drawable.ut_selector_check));

			appName.setAlpha(1.0f);
			appDate.setAlpha(1.0f);
			appVer.setAlpha(1.0f);
			appSize.setAlpha(1.0f);

			// Backed-up rows are drawn at 30% opacity with a dimmed checkbox, and the date line
			// says the latest version is backed up.
			if (mListData.get(position).getIsBackupApp()) {
				backupCheck.setBackground(getResources().getDrawable(R.drawable.common_check_dim));

				appName.setAlpha(0.3f);
				appDate.setAlpha(0.3f);
				appVer.setAlpha(0.3f);
				appSize.setAlpha(0.3f);

				appDate.setText("최신 버전 백업 완료 : " + backupDate);
			}

			// Each bind makes a listener that captures this position, and clicks on backed-up rows
			// change nothing. Unchecking when all rows were checked clears the static flag, and
			// checking the last open row sets it. The labels are then recomputed, which also
			// resets mBackupCount from the list.
			backupCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!mListData.get(position).getIsBackupApp()) {
						if (mListData.get(position).isWork()) {
							if (isAllBackupChecked()) {
								isAllBackupCheck = false;
							}

							mListData.get(position).setWork(false);
							mBackupCount--;
						} else {
							mListData.get(position).setWork(true);
							mBackupCount++;

							if (isAllBackupChecked()) {
								isAllBackupCheck = true;
							}
						}

						setSelectedAppInfo();
						setAllCheckButton();
					}
				}
			});

			return view;
		}
	}

	/**
	 * The first button clears all checks when everything is checked or the count has reached the
	 * eligible total, and checks all otherwise. The second starts the backup, and the third
	 * cancels.
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_button_three1:
				Button button = (Button) v;

				if (isAllBackupChecked() || mBackupCount >= mAppCanBackupAllList.size()) {
					allBackupCheck(false);
					button.setText(R.string.backup_button_name_all_check);
					isAllBackupCheck = false;
				} else {
					allBackupCheck(true);
					button.setText(R.string.backup_button_name_all_revoke);
					isAllBackupCheck = true;
				}
				break;

			case R.id.common_button_three2:
				backupAppStart();
				break;

			case R.id.common_button_three3:
				activityFinish();
				break;
			}
		}
	};

	/**
	 * Builds a new list of device apps not marked as backed up; the items are the same objects as
	 * in the device list.
	 */
	private ArrayList<UTAppBackupInfo> getAppCanBackupAllList() {
		ArrayList<UTAppBackupInfo> appListData = new ArrayList<UTAppBackupInfo>();

		for (int i = 0; i < mAppDataManager.getAppDeviceList().size(); i++) {
			UTAppBackupInfo data = mAppDataManager.getAppDeviceList().get(i);
			if (!data.getIsBackupApp()) {
				appListData.add(data);
			}
		}

		return appListData;
	}

	/**
	 * With nothing checked, only a toast is shown. Otherwise the work queue is emptied and each
	 * checked app not yet backed up is queued with status wait. The total size is then compared
	 * with the free cloud space. Example: 100 MB free against 60 + 50 MB queued empties the queue
	 * again and shows the dialog.
	 */
	private void backupAppStart() {

		if (mBackupCount < 1) {
			Toast.makeText(this, getString(R.string.backup_message_backup_none_app), Toast.LENGTH_SHORT).show();
		} else {
			List<UTAppBackupInfo> appList = mAppDataManager.getAppDeviceList();
			mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());

			for (int i = 0; i < appList.size(); i++) {
				UTAppBackupInfo data = appList.get(i);
				if (data.isWork() && !data.getIsBackupApp()) {
					data.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
					mAppDataManager.addWorkAppData(data, mSortType);
				}
			}

			long add_size = 0;
			for (int i = 0; i < mAppDataManager.getAppWorkList().size(); i++) {
				add_size = add_size + mAppDataManager.getAppWorkList().get(i).getFileSize();
			}

			long final_size = mSettingManager.getUplusBoxAvailable();

			if (final_size < add_size) {
				mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
				showNoAvaliableMemoryInfo();
			} else {
				// 리스트를 모두 선택 했을 때...
				if (mBackupCount == mAppCanBackupAllList.size()) {
					// The process manager is told that the whole list was chosen only when the
					// count equals the snapshot size taken in onCreate.
					mBackupProcessManager.misAppsAllworking = true;
				}

				// The manager screen takes over the queue, and this screen finishes without
				// clearing the checks.
				Intent intent = new Intent(this, UTBackupAppManagerActivity.class);
				intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
				startActivity(intent);
				finish();
			}
		}
	}

	private void showNoAvaliableMemoryInfo() {

		// The dialog has only an OK button, and any button press goes through dismiss, which
		// resets the selection.
		final UTBackupDialog dialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_noti),
				getString(R.string.backup_dialog_message_backup_no_avaliable_cloud_size), 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);
		dialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int which, int whichButton) {
				switch (whichButton) {
				default:
					dismiss(dialog);
					break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Clears every check and resets the all-check label and the static flag before closing the
	 * dialog, so the user chooses again from scratch.
	 */
	private void dismiss(UTBackupDialog dialog) {
		allBackupCheck(false);
		mButton1.setText(R.string.backup_button_name_all_check);
		isAllBackupCheck = false;

		dialog.dismiss();
	}

	/**
	 * Clears all checks before finishing, just as the back button does.
	 */
	private void activityFinish() {
		allBackupCheck(false);

		finish();
	}
}
