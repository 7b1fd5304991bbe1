/*
 * Runs a local-storage browser screen built from title, directory-info, menu, list and bottom-bar
 * fragments that talk to each other only through broadcasts. Fragments send action intents, a
 * single receiver here reacts by updating the other fragments or starting the folder-managing,
 * upload or file-viewer activities, and their results come back through onActivityResult. The
 * select-mode flag and the receiver-registration flag are shared by the lifecycle methods, the
 * receiver and the upload completion callback. onCreate must run initValue before
 * registerReceiver, because the filters and the receiver are built there, and initFragment before
 * loadFragment.
 */
package lg.uplusbox.controller.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.fragment.UBBottomBarFragment;
import lg.uplusbox.controller.fragment.UBDirectoryInfoFragment;
import lg.uplusbox.controller.fragment.UBListFragment;
import lg.uplusbox.controller.fragment.UBMenuInfoFragment;
import lg.uplusbox.controller.fragment.UBTitleFragment;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Implements the upload completion listener so that an upload started from onActivityResult
 * reports back here, hides the progress and leaves select mode.
 */
public class UBStorageActivity extends UBCommonBaseActivity implements UBUploadAllFileActivity.OnCompletedTaskListener{

	/**
	 * True from a SELECT_MODE_CHANGED with a nonzero state until one with state 0 or
	 * onCompletedTask; it decides how back and finish requests are handled and whether the bottom
	 * bar is attached.
	 */
	private boolean mIsSelectMode = false;
	/**
	 * Guards against double registration from onCreate, onStart and onResume, and ensures onPause
	 * unregisters only when a registration exists.
	 */
	private boolean mIsRegisteredReceiver = false;

	/**
	 * Layout resource restored from the saved bundle key "res"; 0 selects the default storage
	 * layout.
	 */
	protected int mRes = 0;
	/**
	 * Cloud folder id returned by the upload folder picker, kept as the default if a later result
	 * omits it; also sent as the source folder when startFolderManagingActivity runs in upload
	 * mode.
	 */
	protected long mSelectedFolderId = 0;
	protected String mSelectedFolderName = null;
	protected String mCurrentFolderName = null;

	private UBTitleFragment mTitleFragment = null;
	private UBDirectoryInfoFragment mDirectoryInfoFragment = null;
	private UBMenuInfoFragment mMenuInfoFragment = null;
	private UBListFragment mListFragment = null;
	private UBBottomBarFragment mBottomBarFragment = null;

	private LinearLayout mBottomLayout = null;
	private LinearLayout mMenuLayout = null;

	private IntentFilter mIntentFilter = null;
	/**
	 * Media mount and eject broadcasts carry a file URI, so this filter needs the "file" data
	 * scheme to match them.
	 */
	private IntentFilter mSystemIntentFilter = null;
	/**
	 * One receiver instance is registered against both filters.
	 */
	private UBBroadcastReceiver mReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			mRes = savedInstanceState.getInt("res");
		}

        // mRes is still 0 when there is no saved state, so the default layout is used.
        if(mRes == 0){
            setContentView(R.layout.ub_storage_activity);
        }else{
            setContentView(mRes);
        }

		// The receiver is registered before the fragments exist, which is why several branches
		// check mListFragment for null.
		initValue();
		registerReceiver();
		initFragment();
		loadFragment();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// After onCreate the flag is already true, so this only re-registers after an onPause.
		if(mIsRegisteredReceiver == false) {
			registerReceiver();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(mIsRegisteredReceiver == false) {
			registerReceiver();
		}
		if(mListFragment != null) {
			mListFragment.dismissQuickAction();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Broadcasts are only handled between onResume and onPause; anything sent while paused is
		// missed.
		if(mIsRegisteredReceiver) {
			unregisterReceiver(mReceiver);
			mIsRegisteredReceiver = false;
		}
	}

	@Override
	public void onBackPressed() {
		// In select mode, back only broadcasts state 0 so the receiver leaves select mode.
		// Otherwise the activity closes only at the root with no loading shown; in every other
		// case the list fragment handles back.
		if(mIsSelectMode) {
			Intent intent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
			intent.putExtra("ub_select_mode_value", (byte) 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			UBBroadCast.sendBroadcast(this, intent);
		} else {
			if(mListFragment.isRootDepth() && !mListFragment.isVisibleLoadingProgress()) {
				super.onBackPressed();
			} else {
				mListFragment.onBackPressed();
			}
		}
	}

	private void initValue() {
		mBottomLayout = (LinearLayout)findViewById(R.id.bottom_bar_area);
		mMenuLayout = (LinearLayout)findViewById(R.id.menu_area);
		mCurrentFolderName = mContext.getResources().getString(R.string.storage_title);
		mSystemIntentFilter = new IntentFilter();
		mSystemIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mSystemIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mSystemIntentFilter.addDataScheme("file");

		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("lg.uplusbox.intent.action.DIRECTORY_CHANGED");
		mIntentFilter.addAction("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CREATE_FOLDER");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_GNB_SELECTED");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CHANGED_SORT_VALUE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_UPLOAD_TO_CLOUD");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_FINISH_ACTIVITY");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_HIDE_MENU");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SHOW_MENU");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_EXECUTE_FILE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_DIRECTORY_CHANGE_TO_ROOT");

		// Dispatches on the intent action. Each custom action updates fragments or starts another
		// activity; no result is sent back to the sender.
		mReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				// Nothing is handled until the inherited permission flag is true.
				if(intent == null || mIsAcceptedPermission == false)
					return;

				String action = intent.getAction();
				UBLog.e("", "onReceive action:" + action + ", selectMode:" + mIsSelectMode);
				if(action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
					if(mListFragment != null)
						mListFragment.setExternalSDCardDirectory();
				} else if(action.equals(Intent.ACTION_MEDIA_EJECT)) {
					// On eject, the SD card path is scanned first and then the list's external
					// directory is updated; the branch is skipped when no external path is known.
					if(mListFragment != null && UBStorageDataManager.EXTERNAL_SD_CARD != null) {
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(UBStorageDataManager.EXTERNAL_SD_CARD))));
						mListFragment.setExternalSDCardDirectory();
					}

				} else if(action.equals("lg.uplusbox.intent.action.DIRECTORY_CHANGED")) {
					// A missing name leaves the previous header text but still resets the menu
					// state below.
					mCurrentFolderName = intent.getStringExtra("ub_directory_changed_name");
					if(mCurrentFolderName != null) {
						mDirectoryInfoFragment.onChangedDirectoryName(mCurrentFolderName);
					}

					mMenuInfoFragment.enableDisableView(true);
					mMenuInfoFragment.onSelectModeChanged((byte) 0);
					if(mMenuLayout.getVisibility() != View.VISIBLE) {
						startAnimation(mMenuLayout, R.anim.slide_in_from_top);
						mMenuLayout.setVisibility(View.VISIBLE);
					}
					// The new-folder rule is the same everywhere: off at the root, off inside a
					// read-only external SD card, otherwise on. The back button is hidden only at
					// the root.
					if(mListFragment.isRootDepth()) {
						mDirectoryInfoFragment.enableDisableNewFolder(false);
						mDirectoryInfoFragment.setVisibleBackButton(false);
						mDirectoryInfoFragment.enableDisableNewFolder(false);
					} else if(mListFragment.isContatinedExtSDCardPath() && UBStorageDataManager.isWritableExtSDCard() == false) {
						mDirectoryInfoFragment.enableDisableNewFolder(false);
						mDirectoryInfoFragment.setVisibleBackButton(true);
					} else {
						mDirectoryInfoFragment.enableDisableNewFolder(true);
						mDirectoryInfoFragment.setVisibleBackButton(true);
					}

				} else if(action.equals("lg.uplusbox.intent.action.SELECT_MODE_CHANGED")) {
					mListFragment.hideLoadingProgress();
					byte checkState = intent.getByteExtra("ub_select_mode_value", (byte) 0);
					int foldersCount = intent.getIntExtra("ub_select_mode_folders_count", 0);
					int filesCount = intent.getIntExtra("ub_select_mode_files_count", 0);
					// Select mode is entered only on a false-to-nonzero transition, so repeated
					// nonzero states never re-add the bottom bar. State 0 always clears the flag.
					if(mIsSelectMode == false && checkState != 0) {
						mIsSelectMode = true;
						mBottomLayout.setVisibility(View.VISIBLE);

						replaceFragment(R.id.bottom_bar_area, mBottomBarFragment);

						// Bottom-bar actions follow the same root and read-only SD card
						// restriction as new-folder creation.
						if(mListFragment.isRootDepth() || (mListFragment.isContatinedExtSDCardPath() && UBStorageDataManager.isWritableExtSDCard() == false)) {
							mBottomBarFragment.setButtonForSdCardPath(false);
						} else {
							mBottomBarFragment.setButtonForSdCardPath(true);
						}

					} else if(checkState == 0) {
						mIsSelectMode = false;
						mBottomLayout.setVisibility(View.GONE);
						removeFragment(mBottomBarFragment);
					}

					// With nothing selected (folders 0, files 0) the bottom bar is disabled; one
					// file gives 0 and 1 and enables it.
					if(filesCount == 0 && foldersCount == 0) {
						mBottomBarFragment.setEnableDisableLayout(false);
					} else {
						mBottomBarFragment.setEnableDisableLayout(true);
					}

					mMenuInfoFragment.onSelectModeChanged(checkState);
					mListFragment.onSelectModeChanged(checkState);
					mTitleFragment.onSelectModeChanged(checkState);
					mTitleFragment.onTextChanged(foldersCount, filesCount);

					// On exit the new-folder rule is reapplied, because select-mode layout changes
					// replace the directory area.
					if(mIsSelectMode == false) {
						mDirectoryInfoFragment.setSelectModeLayout(mIsSelectMode, mListFragment.isRootDepth());
						if(mListFragment.isRootDepth()) {
							mDirectoryInfoFragment.enableDisableNewFolder(false);
						} else if(mListFragment.isContatinedExtSDCardPath() && UBStorageDataManager.isWritableExtSDCard() == false) {
							mDirectoryInfoFragment.enableDisableNewFolder(false);
						} else {
							mDirectoryInfoFragment.enableDisableNewFolder(true);
						}
					} else {
						mDirectoryInfoFragment.setSelectModeLayout(mIsSelectMode, mListFragment.isRootDepth());
					}
				} else if(action.equals("lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED")) {
					// Updates counts and menu state only; the select-mode flag and bottom-bar
					// attachment are unchanged.
					byte checkState = intent.getByteExtra("ub_select_mode_value", (byte) 0);
					int foldersCount = intent.getIntExtra("ub_select_mode_folders_count", 0);
					int filesCount = intent.getIntExtra("ub_select_mode_files_count", 0);
					mTitleFragment.onTextChanged(foldersCount, filesCount);
					mMenuInfoFragment.onSelectModeChanged(checkState);

					if(filesCount == 0 && foldersCount == 0) {
						mBottomBarFragment.setEnableDisableLayout(false);
					} else {
						mBottomBarFragment.setEnableDisableLayout(true);
					}

				} else if(action.equals("lg.uplusbox.intent.action.UB_CREATE_FOLDER")) {
					// The flag is set before createFolder so the list fragment can tell a
					// user-requested creation apart.
					mListFragment.mIsCreatingFolderAction = true;
					mListFragment.createFolder(null);

				} else if(action.equals("lg.uplusbox.intent.action.UB_ITEM_MANAGE")) {
					// Type codes: 1 move, 2 copy, 3 delete confirmation with the selected count, 0
					// upload picker; the default -1 does nothing.
					int type = intent.getIntExtra("ub_item_manage_type", -1);
					if(type == 1) {
						startFolderManagingActivity(mListFragment.getSelectedList(), UBFolderFileManagingActivity.MODE_MOVE);
					} else if(type == 2) {
						startFolderManagingActivity(mListFragment.getSelectedList(), UBFolderFileManagingActivity.MODE_COPY);
					} else if(type == 3) {
						if(mListFragment != null) {
							mListFragment.deleteConfirmDialog(mListFragment.getSelectedList().size());
						}
					} else if(type == 0) {
						// Opens the picker at the cloud root, labelled with the app name. Request
						// code MODE_UPLOAD routes its result to the upload case.
						long rootFolderId = UBPrefPhoneShared.getCloudRootFolderID(mContext);
						Intent managingIntent = new Intent(UBStorageActivity.this, UBFolderFileManagingActivity.class);
						managingIntent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
						managingIntent.putExtra("CURRENT_PATH", getBaseContext().getResources().getString(R.string.app_name));
						managingIntent.putExtra("SOURCE_FOLDER_ID_KEY", rootFolderId);
						managingIntent.putExtra("MODE_KEY", UBFolderFileManagingActivity.MODE_UPLOAD);
						startActivityForResult(managingIntent, UBFolderFileManagingActivity.MODE_UPLOAD);
					}

				} else if(action.equals("lg.uplusbox.intent.action.UB_GNB_SELECTED")) {
					finish();
				} else if(action.equals("lg.uplusbox.intent.action.UB_CHANGED_SORT_VALUE")) {
					mListFragment.refreshList();
				} else if(action.equals("lg.uplusbox.intent.action.UB_UPLOAD_TO_CLOUD")) {
					Intent uploadIntent = new Intent(UBStorageActivity.this, UBUploadActivity.class);
					startActivity(uploadIntent);
				} else if(action.equals("lg.uplusbox.intent.action.UB_FINISH_ACTIVITY")) {
					// A finish request in select mode only leaves select mode, like back does.
					if(mIsSelectMode) {
						Intent selectModeIntent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
						selectModeIntent.putExtra("ub_select_mode_value", (byte) 0);
						selectModeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						UBBroadCast.sendBroadcast(mContext, selectModeIntent);
					} else {
						finish();
					}
				} else if(action.equals("lg.uplusbox.intent.action.UB_HIDE_MENU")) {
					// The visibility checks keep the slide animation from replaying on a menu that
					// is already hidden or shown.
					if(mMenuLayout.getVisibility() != View.GONE) {
						startAnimation(mMenuLayout, R.anim.slide_out_to_top);
						mMenuLayout.setVisibility(View.GONE);
					}
				} else if(action.equals("lg.uplusbox.intent.action.UB_SHOW_MENU")) {
					if(mMenuLayout.getVisibility() != View.VISIBLE) {
						startAnimation(mMenuLayout, R.anim.slide_in_from_top);
						mMenuLayout.setVisibility(View.VISIBLE);
					}
				} else if(action.equals("lg.uplusbox.intent.action.UB_EXECUTE_FILE")) {
					// The list fragment prepares mExecuteIntent. Request code 10 lets
					// onActivityResult refresh the list when the viewer reports that data changed.
					if(mListFragment.mExecuteIntent != null) {
						if(mMenuLayout.getVisibility() != View.VISIBLE) {
							startAnimation(mMenuLayout, R.anim.slide_in_from_top);
							mMenuLayout.setVisibility(View.VISIBLE);
						}
						startActivityForResult(mListFragment.mExecuteIntent, 10);
					}

				} else if(action.equals("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY")) {
					mMenuInfoFragment.enableDisableView(false);

				} else if(action.equals("lg.uplusbox.intent.action.UB_DIRECTORY_CHANGE_TO_ROOT")) {
					mListFragment.setCurrentPathNRefresh(UBStorageDataManager.STORAGE_MAIN);
				}
			}
		};
	}

	/**
	 * All five fragments are created once. The bottom bar is only attached when select mode starts
	 * and detached when it ends.
	 */
	protected void initFragment() {
		mFragmentManager = getSupportFragmentManager();
		mTitleFragment = UBTitleFragment.newInstance(R.layout.storage_title_area_layout, false);
		mDirectoryInfoFragment = UBDirectoryInfoFragment.newInstance(R.layout.storage_directory_area_layout);
		mMenuInfoFragment = UBMenuInfoFragment.newInstance(R.layout.menu_info_area_layout, 1);
		mListFragment = UBListFragment.newInstance(R.layout.list_info_area_layout);
		mBottomBarFragment = UBBottomBarFragment.newInstance(R.layout.bottom_bar_layout);
	}

	protected void loadFragment() {

		replaceFragment(R.id.title_area, mTitleFragment);
		replaceFragment(R.id.directory_info_area, mDirectoryInfoFragment);
		replaceFragment(R.id.menu_area, mMenuInfoFragment);
		replaceFragment(R.id.list_area, mListFragment);
	}

	/**
	 * Returns false for a null or empty list, or when every entry is null; returns true once the
	 * managing activity has been started. The request code equals the mode, so onActivityResult
	 * can dispatch on it.
	 */
	protected boolean startFolderManagingActivity(ArrayList<?> list, int mode) {
		boolean result = false;
		Intent managingIntent = null;
		if(list == null || list.isEmpty())
			return result;

		if(mode == UBFolderFileManagingActivity.MODE_UPLOAD) {
			managingIntent = new Intent(this, UBFolderFileManagingActivity.class);
			managingIntent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
			managingIntent.putExtra("CURRENT_PATH", mListFragment.getCurrentPath());
			managingIntent.putExtra("SOURCE_FOLDER_ID_KEY", mSelectedFolderId);
			managingIntent.putExtra("MODE_KEY", UBFolderFileManagingActivity.MODE_UPLOAD);
			startActivityForResult(managingIntent, UBFolderFileManagingActivity.MODE_UPLOAD);

		} else {
			UBListItemDataSet obj = null;
			ArrayList<String> folderPathArray = new ArrayList<String>();
			ArrayList<String> filePathArray = new ArrayList<String>();
			managingIntent = new Intent(this, UBFolderFileManagingActivity.class);
			long srcSize = 0;


			// Sums the source size: folders through getDirectoryTotalSize and files through
			// getSize. For example, a 3000-byte folder plus a 500-byte file gives 3500. Null
			// entries are skipped, and every entry is cast to UBListItemDataSet.
			for(int i=0, Ni=list.size(); i<Ni; i++) {
				obj = (UBListItemDataSet)list.get(i);
				if(obj != null) {
					if(obj.isFolder()) {
						folderPathArray.add(obj.getFilepath());
						srcSize += UBStorageDataManager.getDirectoryTotalSize(new File(obj.getFilepath()));
					} else {
						filePathArray.add(obj.getFilepath());
						srcSize += obj.getSize();
					}
				}
			}
			// Reached only when every list entry was null; a toast is shown and false is returned.
			if(folderPathArray.isEmpty() && filePathArray.isEmpty()) {
				UBToast.makeText(this, "파일을 선택하세요.", Toast.LENGTH_SHORT);
				return result;
			}

            // The path lists are attached through the application pool keyed on the intent. An
            // empty list is not added, so the receiver may get only one of the two keys.
            ApplicationPool pool = (ApplicationPool)getApplicationContext();
			if(!folderPathArray.isEmpty()) {
				pool.putExtra("FOLDER_ID_LIST_KEY", managingIntent, folderPathArray);
			}
			if(!filePathArray.isEmpty()) {
				pool.putExtra("FILE_ID_LIST_KEY", managingIntent, filePathArray);
			}

			managingIntent.putExtra("SELECTED_DATA_TOTAL_FILE_SIZE", srcSize);
			managingIntent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_STORAGE);
			managingIntent.putExtra("CURRENT_PATH", UBStorageDataManager.INTERNAL_MAIN);
			managingIntent.putExtra("MODE_KEY", mode);
			startActivityForResult(managingIntent, mode);
		}
		result = true;
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UBLog.e("", "@@@ onActivityResult @@@ requestCode :"+requestCode+", resultCode:"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case UBFolderFileManagingActivity.MODE_UPLOAD:
			if(resultCode == Activity.RESULT_OK) {
				// The chosen cloud folder id falls back to the previous value if the extra is
				// missing.
				mSelectedFolderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", mSelectedFolderId);
				mSelectedFolderName = data.getStringExtra("CURRENT_PATH");
				if(mListFragment != null) {
					if(mListFragment != null) {
						mListFragment.showLoadingProgress();
					}

					// Uploads the current selection from the current local path into the chosen
					// folder, with this activity as listener. The selection is reset right after
					// the upload is started.
					UBUploadAllFileActivity.startUpload(this, mListFragment.getSelectedList(), mListFragment.getCurrentPath(), mSelectedFolderName, mSelectedFolderId, 0, this, false);
					mListFragment.resetSelectedList();
				}
			}
			break;
		case UBFolderFileManagingActivity.MODE_MOVE:
		case UBFolderFileManagingActivity.MODE_COPY:
			if(resultCode == Activity.RESULT_OK && data != null) {
				String path = data.getStringExtra("CURRENT_PATH");
				if(path != null) {
					// Navigates the list to the destination path returned by the picker.
					mListFragment.setCurrentPathNRefresh(path);
					// The 100 ms post makes the send run after this callback returns.
					// onActivityResult runs before onResume, while the receiver is still
					// unregistered from onPause, so an immediate send could find no receiver.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent("lg.uplusbox.intent.action.DIRECTORY_CHANGED");
							intent.putExtra("ub_directory_changed_name", mListFragment.getCurrentDirectoryName());
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							UBBroadCast.sendBroadcast(mContext, intent);
						}
					}, 100);
				}
			}
			break;
		// Result of the file viewer started by UB_EXECUTE_FILE.
		case 10:
			if(resultCode == Activity.RESULT_OK && data != null) {
				boolean keyDataListChange = data.getBooleanExtra("KEY_DATA_LIST_CHANGE", false);
				if(keyDataListChange) {
					mListFragment.refreshList();
				}
			}
			break;
		default:
			break;
		}

		// leave select mode once a started task has succeeded
		if(mIsSelectMode && resultCode == Activity.RESULT_OK) {
			// This runs for every request code, so an OK result from the file viewer also ends
			// select mode. It is delayed for the same registration reason as the move/copy case.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
					intent.putExtra("ub_select_mode_value", (byte) 0);
					UBBroadCast.sendBroadcast(mContext, intent);
				}
			}, 100);

		}
	}

	/**
	 * Forces a 200 ms duration whatever the resource specifies. Callers set the final visibility
	 * immediately after.
	 */
	private void startAnimation(View view, int animationRes) {
		Animation animation = AnimationUtils.loadAnimation(this, animationRes);
		animation.setDuration(200);
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	/**
	 * One unregisterReceiver call in onPause removes both filter registrations, so a single flag
	 * covers them.
	 */
	private void registerReceiver() {
		registerReceiver(mReceiver, mIntentFilter);
		registerReceiver(mReceiver, mSystemIntentFilter);
		mIsRegisteredReceiver = true;
	}

	@Override
	public void onCompletedTask() {
		if(mListFragment != null) {
			mListFragment.hideLoadingProgress();
		}

		if(mIsSelectMode) {
			mIsSelectMode = false;
			mBottomLayout.setVisibility(View.GONE);
			removeFragment(mBottomBarFragment);
			mMenuInfoFragment.onSelectModeChanged((byte) 0);
			mListFragment.onSelectModeChanged((byte) 0);
			mTitleFragment.onSelectModeChanged((byte) 0);
			mTitleFragment.onTextChanged(0, 0);
			mDirectoryInfoFragment.setSelectModeLayout(mIsSelectMode, mListFragment.isRootDepth());

			if(mListFragment.isRootDepth()) {
				mDirectoryInfoFragment.enableDisableNewFolder(false);
			} else if(mListFragment.isContatinedExtSDCardPath() && UBStorageDataManager.isWritableExtSDCard() == false) {
				mDirectoryInfoFragment.enableDisableNewFolder(false);
			} else {
				mDirectoryInfoFragment.enableDisableNewFolder(true);
			}
		}

	}

}
