/*
 * Shows the auto-backup folder selection screen. It builds a folder list manager over the list
 * view and the all-select check box, and tapping the all-select row toggles every folder. On exit
 * it reports whether the selection gained folders. A loading indicator is shown in onCreate and
 * hidden through the manager's progress callback or when the folder-change broadcast arrives. That
 * broadcast refreshes the list and rechecks whether the all-select row is usable. The receiver
 * registered in onCreate is unregistered in onDestroy, which also releases the manager.
 */
package lg.uplusbox.controller.setting.AutoBackup;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

//자동 백업 - 폴더 선택
public class UBAutoBackupFolderListActivity extends UBBaseActivity implements View.OnClickListener {
	/**
	 * Starts from the saved all-select preference, and its checked state decides which way a tap
	 * on the all-select row goes.
	 */
	private CheckBox mAllCheckBox;
	private ListView mListView;
	private RelativeLayout checkBoxLayout;
	/**
	 * Created in onListManager only when the list view was found, so later uses check it for null.
	 */
	private UBAutoBackupFolderListManager folderListManager;
	private UBBroadcastReceiver mBroadcastReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ub_autobackup_folder_select_layout);

		// loading 시작
		showLoadingProgress();

		// setting Resources
		setResources();

		registerBroadcastReceiver();

		// Sends one usage log command each time the screen is created.
		UBCombineLogMgr.getInstance(UBAutoBackupFolderListActivity.this).send(UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_FOLDER_CHANGE);
	}

	private void setResources() {
		UBFontUtils.setGlobalFont(mContext, findViewById(R.id.root_layout));

		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(mContext.getResources().getString(
				R.string.ub_setting_auto_backup_folder_select));
		((LinearLayout)findViewById(R.id.explorer_home_title)).setVisibility(View.GONE);
		findViewById(R.id.empty_area).setVisibility(View.GONE);

		// header back button.
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAllCheckBox = (CheckBox) findViewById(R.id.all_check);
		mAllCheckBox.setChecked(UBPrefPhoneShared.getAutoBackupAllSelectCheck(mContext));

		checkBoxLayout = (RelativeLayout) findViewById(R.id.all_folder_select);
		mListView = (ListView) findViewById(R.id.folder_list);
		checkBoxLayout.setOnClickListener(this);

		// The manager must exist before the next line asks it for a folder count.
		onListManager();
		// With zero folders the row is disabled, so Android delivers no clicks to onClick and the
		// toggle-all cannot run on an empty list.
		checkBoxLayout.setEnabled(folderListManager.getFolderAllCount(mContext) != 0 ? true : false);
	}

	private void onListManager() {
		if (mListView != null) {
			folderListManager = new UBAutoBackupFolderListManager(mContext, mListView,
					mAllCheckBox, new UBAutoBackupFolderListManager.OnLoadingProgressBarAlarm() {

						@Override
						public void showLoadingProgressBar() {
							showLoadingProgress();
						}

						@Override
						public void hideLoadingProgressBar() {
							hideLoadingProgress();
						}

					});
			// Starts loading folders, and the manager can show or hide the progress indicator
			// through the callback above.
			folderListManager.setData();
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.all_folder_select) {
			// Toggles against the current box state: a checked box clears every folder and an
			// unchecked box selects every folder.
			if (mAllCheckBox.isChecked()) {
				folderListManager.setItemAllCheck(false);
			} else {
				folderListManager.setItemAllCheck(true);
			}
		}
	}


	// 자동백업 폴더 선택 변경 반영
	private void registerBroadcastReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mBroadcastReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				if (context == null) {
					return;
				}
				// Matches the single action added to the filter below, and any other action is
				// ignored.
				if ("ACTION_MEDIA_BACKUP_FOLDER_CHANGE".equals(intent.getAction())) {
					if(folderListManager != null){
						folderListManager.notifyDataSetChanged();
						// Counts the folders again after the refresh, because the list may have
						// become empty or non-empty.
						checkBoxLayout.setEnabled(folderListManager.getFolderAllCount(context) != 0 ? true : false);
					}
					hideLoadingProgress();
				}
			}
		};
		mFilter.addAction("ACTION_MEDIA_BACKUP_FOLDER_CHANGE");
		registerReceiver(mBroadcastReceiver, mFilter);
	}

	@Override
	public void finish() {
		if(folderListManager != null){
			Intent intent = new Intent();
			// Tells the caller whether any folder became checked that was not checked when the
			// list was built. Without a manager, the default canceled result stays.
			intent.putExtra("EXTRA_SETTING_FOLDER_CHANGE", folderListManager.isFolderChange());
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the destroyed activity no longer receives the
		// broadcast.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		if(folderListManager != null){
			folderListManager.onDestroy();
		}
	}

}
