/*
 * Runs the cloud folder explorer screen. It builds title, menu and list fragments, attaches a
 * bottom-bar fragment only in select mode, and keeps the top menu, bottom bar and floating button
 * in step with broadcasts that the fragments send. Setup order matters: initValues reads the
 * launch extras and builds the action filter and receiver, initFragment creates the fragments from
 * those values, and loadFragment attaches them. onStart and onResume register the receiver and
 * onPause unregisters it, so events are handled only while the screen is in the foreground. Move,
 * copy, download, share, upload and search start from the receiver's branches, and
 * onActivityResult refreshes the list when they return. An ad quick button is set up on create and
 * checked again on resume.
 */
package lg.uplusbox.controller.explorer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.UBFloatingMenu;
import lg.uplusbox.controller.Common.Views.UBFloagingBtnView;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.fragment.UBBottomBarFragment;
import lg.uplusbox.controller.fragment.UBDirectoryInfoFragment;
import lg.uplusbox.controller.fragment.UBListFragment;
import lg.uplusbox.controller.fragment.UBMenuInfoFragment;
import lg.uplusbox.controller.fragment.UBTitleFragment;
import lg.uplusbox.controller.ltefreeshare.UBLTEFreeShareActivity;
import lg.uplusbox.controller.search.UBCloudSearchActivity;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.adplatform.BubblePopUpInfoRequest;
import lg.uplusbox.model.adplatform.MyMediaAdPlatformApi;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Owns the explorer state. mIsSelectMode mirrors the last SELECT_MODE_CHANGED broadcast, and the
 * folder ids decide where back navigation stops.
 */
public class UBExplorerActivity extends UBCommonBaseActivity {

	/**
	 * Extra naming the folder to open. When onNewIntent finds it absent, the stored cloud root
	 * folder id is used instead.
	 */
	public static final String KEY_FOLDER_ID = "KEY_FOLDER_ID";
	public static final String KEY_FOLDER_NAME = "KEY_FOLDER_NAME";
	public static final String KEY_FULLPATH = "KEY_FULLPATH";
	/**
	 * When true, the list enters select mode shortly after creation, and the activity finishes
	 * once a download's directory reading completes.
	 */
	public static final String LAUNCH_MODE_MEDIA_DOWNLOAD = "LAUNCH_MODE_MEDIA_DOWNLOAD";
	/**
	 * Folder the user entered from. Back handling and the go-to-root broadcast treat it as the
	 * top, so reaching it closes the activity instead of climbing to the real root.
	 */
	public static final String ENTERED_KEY_FOLDER_ID = "ENTERED_KEY_FOLDER_ID";
	public static final String COLUMN_COUNT = "COLUMN_COUNT";
	/**
	 * Boolean extra that defaults to true. Passing false suppresses the explorer-home statistics
	 * log on create or on a new intent.
	 */
	public static final String SEND_COMBINE_LOG = "SEND_COMBINE_LOG";
	public static final int DEPTH_ROOT = 0;
	
	/**
	 * Request code for the share-link popup. Its result calls onBackPressed, which leaves select
	 * mode.
	 */
	private static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP = 9;
	
	/**
	 * List column count, read from COLUMN_COUNT with a default of 1. It is passed to the menu and
	 * list fragments when they are created.
	 */
	private int mColumnCount = 1;
	/**
	 * Set only on the first non-zero select mode and cleared only on mode 0. Back handling, finish
	 * requests and move/copy results read it.
	 */
	private boolean mIsSelectMode = false;
	/**
	 * Stops a double registration, because both onStart and onResume try to register the receiver.
	 */
	private boolean mIsRegisterdReceiver = false;

	private UBTitleFragment mTitleFragment = null;
	private UBDirectoryInfoFragment mDirectoryInfoFragment = null;
	private UBMenuInfoFragment mMenuInfoFragment = null;
	public UBListFragment mListFragment = null;
	private UBBottomBarFragment mBottomBarFragment = null;
	private LinearLayout mBottomLayout = null;
	private LinearLayout mMenuLayout = null;
	private IntentFilter mIntentFilter = null;
	private UBBroadcastReceiver mReceiver = null;
	/**
	 * Non-null only while a recursive download read is running. The completion callback clears it.
	 */
	private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;
	private String mEnteredFolderId = null;
	/**
	 * Folder currently shown. It comes from the intent, or from the stored root id when a new
	 * intent names no folder.
	 */
	private String mCurrentFolderId = null;
	private String mCurrentFolderName = null;
	private UBFloagingBtnView mFloatingBtn;

	boolean mIsLaunchFromMediaDownload = false;

	/**
	 * onResume compares this button's type with EXPLORER_POSTION and rebuilds the ad setup when
	 * they differ.
	 */
	private QuickButton mQuickButton = null;
	/**
	 * Created in initAdPlayform. startAddPlatform and both ad listeners use it, so initAdPlayform
	 * must run before any of them.
	 */
	private BubblePopUpInfoRequest mBubblePupupTask = null;

	// Ad Platform
	private boolean mBubbleIconcheck = false;

	/**
	 * Builds the screen in this order: values and receiver, fragments, ads, then optional select
	 * mode, the statistics log and the hidden floating button.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ub_explorer_activity);

		// Must run before initFragment, because it loads the folder id and column count the
		// fragments are built with. It also creates the receiver that onStart registers.
		initValues();
		initFragment();
		loadFragment();

		// Creates mBubblePupupTask, which startAddPlatform uses on the next line.
		initAdPlayform();
		startAddPlatform();

		// LOG
		Intent intent = getIntent();
		// Defaults to true, so the home log is still sent when there is no intent or no extra.
		boolean isSend = true;
		if( intent != null ) {
			isSend = intent.getBooleanExtra(SEND_COMBINE_LOG, true);
		}
		mIsLaunchFromMediaDownload = getIntent().getBooleanExtra(LAUNCH_MODE_MEDIA_DOWNLOAD, false);

		// For a media-download launch, select mode 1 is broadcast after 100 ms, and floating mode
		// is set 100 ms after that. The second post is made from inside the first, so it always
		// follows the broadcast. Exceptions in either step are swallowed.
		if( mIsLaunchFromMediaDownload ) {
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						mListFragment.sendBroadCastSelectModeChanged((byte) 1);
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									if (mBottomBarFragment != null) {
										mBottomBarFragment.setFloatingMode(true);
									}
								}catch (Exception e){

								}
							}
						}, 100);
					}catch (Exception e){
					}
				}
			}, 100);
		}

		if( isSend ) {
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_EXPLORER_HOME);
		}

		//플로팅
		mFloatingBtn = (UBFloagingBtnView) findViewById(R.id.floating_btn);
		// Starts hidden. Entering select mode sets it INVISIBLE, and leaving select mode sets it
		// VISIBLE.
		mFloatingBtn.setVisibility(View.GONE);
	}

	/**
	 * Reuses the existing fragments to show the folder from a new intent. It resolves the id and
	 * name, updates the title and directory info, shows the menu, resets the list, logs, and
	 * requests the ad bubble again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			mCurrentFolderId = intent.getStringExtra(KEY_FOLDER_ID);
			mCurrentFolderName = intent.getStringExtra(KEY_FOLDER_NAME);
			mEnteredFolderId = intent.getStringExtra(ENTERED_KEY_FOLDER_ID);
			mColumnCount = intent.getIntExtra(ENTERED_KEY_FOLDER_ID, 1);

			// Stays true only when the intent names a folder. Without one, the stored cloud root
			// id is used and the list is reset with false.
			boolean isMyMediaRoot = true;
			if (mCurrentFolderId == null) {
				long key = UBPrefPhoneShared.getCloudRootFolderID(this);
				mCurrentFolderId = String.valueOf(key);
				isMyMediaRoot = false;
			}
			if (mCurrentFolderName == null) {
				// With no name in the intent, the app name string becomes the title.
				mCurrentFolderName = getResources().getString(R.string.app_name);
			}

			// Left Top
			if (mDirectoryInfoFragment != null) {
				mDirectoryInfoFragment.onChangedDirectoryName(mCurrentFolderName);
			}

			// Center
			if (mTitleFragment != null) {
				mTitleFragment.setTitleText(mCurrentFolderName);
			}

			// Menu
			mMenuLayout.setVisibility(View.VISIBLE);

			// List
			mListFragment.showLoadingProgress();
			// Runs after showLoadingProgress, so the spinner is visible while the list reloads for
			// the new folder.
			mListFragment.setFolderIdNReset(mCurrentFolderId, isMyMediaRoot);
			// LOG
			boolean isSend = true;
			if( intent != null ) {
				isSend = intent.getBooleanExtra(SEND_COMBINE_LOG, true);
			}
			if( isSend ) {
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_EXPLORER_HOME);
			}

			// Reuses the bubble task created in onCreate.
			startAddPlatform();
		}
	}

	/**
	 * Registers the receiver. The flag then stops onResume from registering it again right after.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!mIsRegisterdReceiver) {
			registerReceiver();
		}
	}

	/**
	 * Re-registers after a pause, closes any open quick-action popup in the list, and refreshes
	 * the ad quick button.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (!mIsRegisterdReceiver) {
			registerReceiver();
		}

		if(mListFragment != null){
			mListFragment.dismissQuickAction();
		}

		// A button at another position rebuilds the whole ad setup. Otherwise the button is shown
		// again only if an image set was loaded (mBubbleIconcheck) and the ad image preference is
		// on.
		if (mQuickButton.getType() != QuickButton.EXPLORER_POSTION) {
			initAdPlayform();
			startAddPlatform();

			
		} else if (mBubbleIconcheck && UBPrefPhoneShared.getAdPlatformImagevisibility(this)) {
			mQuickButton.showQuickButton(QuickButton.EXPLORER_POSTION);
			
		}
		
	}

	/**
	 * Broadcasts sent while the activity is paused are not handled here, because the receiver is
	 * removed. The quick button is hidden until resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (mIsRegisterdReceiver) {
			unregisterReceiver(mReceiver);
			mIsRegisterdReceiver = false;
		}

		if (mQuickButton != null)
			mQuickButton.hideQuickButton(QuickButton.EXPLORER_POSTION);
	}

	/**
	 * In select mode, back normally just broadcasts mode 0, leaving select mode without
	 * navigating. Outside select mode, back closes the activity at the root depth or at the
	 * entered folder, and otherwise moves the list up one level.
	 */
	@Override
	public void onBackPressed() {
		if (mIsSelectMode) {
			//해당 인자값이 설정되어 있으면, 미디어 뷰 다운로드 버튼을 눌러서 펼쳐진 탐색기 화면
			//뒤로가기 버튼을 눌렀을 때 탐색기가 종료되도록 변경함
			if(mIsLaunchFromMediaDownload == false){
				// This broadcast reaches this activity's own receiver. That handler clears
				// mIsSelectMode, hides and removes the bottom bar, and shows the floating button.
				Intent intent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
				intent.putExtra("ub_select_mode_value", (byte) 0);
				UBBroadCast.sendBroadcast(this, intent);
				return;
			}else{
				super.onBackPressed();
			}
		}

		if (mListFragment.isRootDepth()) {
			super.onBackPressed();
		} else {
			// Compares as strings, since the current id goes through String.valueOf. For example,
			// entered "1234" and current folder 1234 close the activity.
			if(mEnteredFolderId != null && mEnteredFolderId.equals(String.valueOf(mListFragment.getCurrentFolderId()))) {
				super.onBackPressed();
			} else {
				mListFragment.onBackPressed();
			}
		}
	}

	/**
	 * Cancels any running download. It then stores the list's root folder, under the root name, as
	 * the default upload folder.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		UBDownloadManager.cancelDownload();
		
		UBPrefPhoneShared.setKeyDefaultUploadFolderId(mContext, mListFragment.getRootFolderId(), "U+Box");
	}

	/**
	 * Reads the launch extras, finds the bottom-bar and menu containers, and builds the filter and
	 * receiver. Registration happens later, in onStart.
	 */
	private void initValues() {
		Intent intent = getIntent();
		if (intent != null) {
			mCurrentFolderId = intent.getStringExtra(KEY_FOLDER_ID);
			mCurrentFolderName = intent.getStringExtra(KEY_FOLDER_NAME);
			mEnteredFolderId = intent.getStringExtra(ENTERED_KEY_FOLDER_ID);
			mColumnCount = intent.getIntExtra(COLUMN_COUNT, 1);
		}

		mBottomLayout = (LinearLayout) this.findViewById(R.id.bottom_bar_area);
		mMenuLayout = (LinearLayout) this.findViewById(R.id.menu_area);

		// Each action added here has a matching branch in the receiver below. An action left out
		// of the filter is never delivered, even if a branch exists for it.
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("lg.uplusbox.intent.action.DIRECTORY_CHANGED");
		mIntentFilter.addAction("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
		mIntentFilter.addAction("ub_select_mode_floating");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CREATE_FOLDER");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_GNB_SELECTED");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CHANGED_SORT_VALUE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_DOC_VIEW");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_UPLOAD_TO_CLOUD");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_FINISH_ACTIVITY");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_HIDE_MENU");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SHOW_MENU");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_EXECUTE_FILE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_LIST_IS_NOT_EMPTY");
		mIntentFilter.addAction("lg.uplusbox.intent.action..UB_EXECUTE_CLOUD_SEARCH");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_DIRECTORY_CHANGE_TO_ROOT");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SET_SELECT_ALL_STATE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_VIEW_TYPE_CHANGED");

		// Dispatches on the action string. The base onReceive runs first, and nothing is handled
		// while the base class's mIsAcceptedPermission is false.
		mReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);

				if (!mIsAcceptedPermission) {
					UBLog.e("", "permission is denied, just return");
					return;
				}

				if (intent != null) {
					String action = intent.getAction();
					UBLog.e("", "@@@ broadCast action : " + action);
					// Directory change: records the folder as the default upload target, updates
					// the names, resets the menu to non-select state, and shows the back button
					// only below the root.
					if (action.equals("lg.uplusbox.intent.action.DIRECTORY_CHANGED")) {
						// 폴더 변경 브로드케스트
						String name = intent.getStringExtra("ub_directory_changed_name");
						// 경로가 루트 폴더 이름으로 시작하도록 맞춤
						String fullpath = intent.getStringExtra("lg.uplusbox.intent.action.UB_FULL_PATH");
						// Prefixes the root name so stored paths start with it. For example,
						// "Photos/Trip" becomes the root name plus "/Photos/Trip". A null path or
						// one that already has the prefix is kept as is.
						if(fullpath != null && !fullpath.startsWith("U+Box")) {
							fullpath = "U+Box"+"/"+fullpath;
						}
						// A missing id falls back to the list's root folder, so a default upload
						// folder is always stored.
						long folderId = intent.getLongExtra("UB_DIRECTORY_ID", mListFragment.getRootFolderId());
						UBPrefPhoneShared.setKeyDefaultUploadFolderId(mContext, folderId, fullpath);

						// Left Top
						if (name != null && mDirectoryInfoFragment != null) {
							mDirectoryInfoFragment.onChangedDirectoryName(name);
						}

						// Center
						if (name != null && mTitleFragment != null) {
							mTitleFragment.setTitleText(name);
						}

						//menu info
						mMenuInfoFragment.onSelectModeChanged((byte) 0);
						// The menu slides back in only if it is currently hidden, so a repeated
						// broadcast does not replay the animation.
						if (mMenuLayout.getVisibility() != View.VISIBLE) {
							startAnimation(mMenuLayout, R.anim.slide_in_from_top);
							mMenuLayout.setVisibility(View.VISIBLE);
						}

						if (mListFragment.isRootDepth()) {
							if( mDirectoryInfoFragment != null )
								mDirectoryInfoFragment.setVisibleBackButton(false);
						} else {
							if( mDirectoryInfoFragment != null )
								mDirectoryInfoFragment.setVisibleBackButton(true);
						}

					} else if (action.equals("ub_select_mode_floating")){
						// Also reached through the re-broadcast sent when select mode starts with
						// floating flag 1.
						if (mBottomBarFragment != null) {
							mBottomBarFragment.setFloatingMode(true);
						}
					} else if (action.equals("lg.uplusbox.intent.action.SELECT_MODE_CHANGED")) {
						// 셀렉트 브로드케스트
						byte mode = intent.getByteExtra("ub_select_mode_value", (byte) 0);

						int folderCount = intent.getIntExtra("ub_select_mode_folders_count", 0);
						int fileCount = intent.getIntExtra("ub_select_mode_files_count", 0);
						// Flag 1 makes the first entry into select mode re-broadcast
						// ub_select_mode_floating, which the branch above handles.
						int floatingFlag = intent.getIntExtra("ub_select_mode_floating", 0);

						// Bottom button
						if (mIsSelectMode == false && mode != 0) {
							mIsSelectMode = true;
							mBottomLayout.setVisibility(View.VISIBLE);
							replaceFragment(R.id.bottom_bar_area, mBottomBarFragment);

							if(floatingFlag == 1){
								Intent bIntent = new Intent("ub_select_mode_floating");
								UBBroadCast.sendBroadcast(mContext, bIntent);
							}

							mFloatingBtn.setVisibility(View.INVISIBLE);
						} else if (mode == 0) {
							mIsSelectMode = false;
							mBottomLayout.setVisibility(View.GONE);
							removeFragment(mBottomBarFragment);
							mBottomBarFragment.setFloatingMode(false);
							mFloatingBtn.setVisibility(View.VISIBLE);
						}

						// With zero files and zero folders selected, the bottom bar is disabled.
						// Otherwise it is enabled, and sharing is enabled only when the list
						// reports shareable items. This also runs after a mode 0 exit.
						if( fileCount == 0 && folderCount == 0 ) {
							mBottomBarFragment.setEnableDisableLayout(false);
						} else {
							mBottomBarFragment.setEnableDisableLayout(true);
							if( mListFragment.isAvailableShareItem() == false )
								mBottomBarFragment.setEnableDisableShareLayout(false);
							else
								mBottomBarFragment.setEnableDisableShareLayout(true);
						}

						//menu info
						mMenuInfoFragment.onSelectModeChanged(mode);
						//list
						mListFragment.onSelectModeChanged(mode);
						// top center
						mTitleFragment.onSelectModeChanged(mode);
						// The title shows the selected counts, for example 2 folders and 3 files.
						mTitleFragment.onTextChanged(folderCount, fileCount);
						//top- select mode left button onOff
						if( mDirectoryInfoFragment != null )
							mDirectoryInfoFragment.setSelectModeLayout(mIsSelectMode, mListFragment.isRootDepth());

					} else if (action.equals("lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED")) {
						// Count update without a select-mode transition. It applies the same
						// enable rules to the bottom bar as the branch above.
						byte mode = intent.getByteExtra("ub_select_mode_value", (byte) 0);
						int folderCount = intent.getIntExtra("ub_select_mode_folders_count", 0);
						int fileCount = intent.getIntExtra("ub_select_mode_files_count", 0);

						// Center
						mTitleFragment.onTextChanged(folderCount, fileCount);
						mMenuInfoFragment.onSelectModeChanged(mode);

						// 파일 하나도 선택되지 않았을 때.
						if( folderCount == 0 && fileCount == 0 ) {
							mBottomBarFragment.setEnableDisableLayout(false);
						} else {
							mBottomBarFragment.setEnableDisableLayout(true);
							if( mListFragment.isAvailableShareItem() == false )
								mBottomBarFragment.setEnableDisableShareLayout(false);
							else
								mBottomBarFragment.setEnableDisableShareLayout(true);
						}

					} else if (action.equals("lg.uplusbox.intent.action.UB_CREATE_FOLDER")) {
						// 폴더 생성 액션
						mListFragment.mIsCreatingFolderAction = true;
						mListFragment.createFolder(null);

					} else if (action.equals("lg.uplusbox.intent.action.UB_ITEM_MANAGE")) {
						// 아이템 관리 액션
						int type = intent.getIntExtra("ub_item_manage_type", -1);
						// Type 1 moves and 2 copies through the managing activity, using the mode
						// as request code. Type 3 asks to confirm deleting the selection, 4
						// downloads it, and 5 opens the share-link popup. Any other value,
						// including the default -1, does nothing.
						if (type == 1) {
							// 이동
							startFolderManagingActivity(UBExplorerActivity.this, mListFragment.getSelectedList(), UBFolderFileManagingActivity.MODE_MOVE);
						} else if (type == 2) {
							// 복사
							startFolderManagingActivity(UBExplorerActivity.this, mListFragment.getSelectedList(), UBFolderFileManagingActivity.MODE_COPY);
						} else if (type == 3) {
							// 삭제
							mListFragment.deleteConfirmDialog(mListFragment.getSelectedList().size());
						} else if (type == 4) {
							// Download
							if(UBUtils.mUboxServiceEnd12)
							{
								// While the service-end flag is set, only a popup is shown, and
								// the receiver returns without downloading.
								UBUtils.showServiceTermination12Popup(mContext);
								return;
							}

							// The download manager calls onExecuteQuery to list folder contents
							// while it walks the selection. When the walk finishes it calls
							// onCompletedReadingDirectory, which logs counts, clears the selection
							// and leaves select mode.
							mReadDirectoryListener = new UBDownloadManager.UBReadRecursiveDirectoryListener() {
								@Override
								public UBMNetworkResp onExecuteQuery(String... strings) {
									// Needs at least four arguments. The first three are parsed
									// with Integer.valueOf, which throws on non-numeric text, and
									// the fourth is passed as a string. Fewer arguments return
									// null.
									if(strings != null && strings.length >= 4) {
										return UBListFragment.getExplorerList(mContext, Integer.valueOf(strings[0]), Integer.valueOf(strings[1]), Integer.valueOf(strings[2]), strings[3], null);
									} else {
										return null;
									}
								}

								@Override
								public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> dataSet, int dataCount) {
									// When no items were found, only the quick action is dismissed
									// and no statistics are sent.
									if( dataCount != 0 ) {
										sendCombineLog(UBExplorerActivity.this, dataSet);
									} else {
										mListFragment.dismissQuickAction();
									}

									mListFragment.hideLoadingProgress();
									mListFragment.resetSelectedList();
									mListFragment.sendBroadCastSelectModeChanged((byte) 0);

									mReadDirectoryListener = null;
									
									// A media-download launch closes the explorer once the reading
									// has finished.
									if(mIsLaunchFromMediaDownload){
										finish();
									}
								}
							};

							// The spinner stays up until onCompletedReadingDirectory hides it.
							mListFragment.showLoadingProgress();
							UBDownloadManager.startDownload(UBExplorerActivity.this, mListFragment.getSelectedList(), mListFragment.getCurrentCloudPath(), mReadDirectoryListener);
						} else if (type == 5) {
							// 개별 공유
							ArrayList<String> sendIdList = new ArrayList<String>();
							// Adds up the size of every selected item and counts the items whose
							// category is 1. That count goes out as extra_photo_count. For
							// example, two category-1 items and one other item give a count of 2.
							long totalSize = 0;
							int totalCount = 0;
							
							for ( int i = 0; i < mListFragment.getSelectedList().size(); i++) {
								UBListItemDataSet selectedItem = mListFragment.getSelectedList().get(i);
								sendIdList.add(String.valueOf(selectedItem.getId()));
								totalSize += selectedItem.getSize();
								
								if (selectedItem.getCategory() == 1) {
									totalCount++;
								}
							}
							
							
							Context popupContext = UBExplorerActivity.this.mContext;
							Intent i = new Intent(popupContext, UBShowShareLinkPopupActivity.class);
							i.putExtra("extra_launch_mode", 1);			// 서비스를 구분함
							i.putExtra("extra_share_ids", sendIdList);
							i.putExtra("extra_photo_count", totalCount);
							i.putExtra("extra_total_size", totalSize);
							i.putExtra("extra_category", 1);
							i.putExtra("extra_notice_pos", "PASS");
							startActivityForResult(i, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
						}
					} else if (action.equals("lg.uplusbox.intent.action.UB_GNB_SELECTED")) {
						finish();
					} else if (action.equals("lg.uplusbox.intent.action.UB_CHANGED_SORT_VALUE")) {
						// 정렬 변경
						mListFragment.refreshList();
					} else if (action.equals("lg.uplusbox.intent.action.UB_CLOUD_DOC_VIEW")) {
						// 클라우드 문서 미리보기
						String cloudId = intent.getStringExtra("UB_CLOUD_DOC_VIEW_ID");
						String title = intent.getStringExtra("UB_CLOUD_DOC_VIEW_TITLE");
						UBUtils.launchDocViewUBoxUtilService(UBExplorerActivity.this, cloudId, title, null);
					} else if (action.equals("lg.uplusbox.intent.action.UB_UPLOAD_TO_CLOUD")) {
						// 클라우드로 업로드
						if( UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd ) {
							UBUtils.showUploadUnSupportPopup(mContext);
						} else {
							Intent uploadIntent = new Intent(UBExplorerActivity.this, UBUploadActivity.class);
							startActivity(uploadIntent);
						}
					} else if (action.equals("lg.uplusbox.intent.action.UB_FINISH_ACTIVITY")) {
						// In select mode, a finish request only leaves select mode. A second
						// request, sent once select mode is off, finishes the activity.
						if( mIsSelectMode ) {
							Intent cintent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
							cintent.putExtra("ub_select_mode_value", (byte) 0);
							UBBroadCast.sendBroadcast(mContext, cintent);
						}else
							finish();

					} else if (action.equals("lg.uplusbox.intent.action.UB_HIDE_MENU")) {
						// The visibility check keeps repeated hide broadcasts from replaying the
						// slide-out animation.
						if (mMenuLayout.getVisibility() != View.GONE) {
							startAnimation(mMenuLayout, R.anim.slide_out_to_top);
							mMenuLayout.setVisibility(View.GONE);
						}
					} else if (action.equals("lg.uplusbox.intent.action.UB_SHOW_MENU")) {
						if (mMenuLayout.getVisibility() != View.VISIBLE) {
							startAnimation(mMenuLayout, R.anim.slide_in_from_top);
							mMenuLayout.setVisibility(View.VISIBLE);
						}
					} else if (action.equals("lg.uplusbox.intent.action.UB_EXECUTE_FILE")) {
						// Runs only if the list has prepared an intent. The menu is made visible
						// first, and the result comes back with request code 10.
						if (mListFragment.mExecuteIntent != null) {
							if (mMenuLayout.getVisibility() != View.VISIBLE) {
								startAnimation(mMenuLayout, R.anim.slide_in_from_top);
								mMenuLayout.setVisibility(View.VISIBLE);
							}

							startActivityForResult(mListFragment.mExecuteIntent, 10);
						}
					} else if (action.equals("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY")) {
						// An empty list disables the menu and marks the title as empty. The next
						// branch reverses both.
						mMenuInfoFragment.enableDisableView(false);
						mTitleFragment.setExplorerListEmpty(true);
					} else if (action.equals("lg.uplusbox.intent.action.UB_LIST_IS_NOT_EMPTY")) {
						mMenuInfoFragment.enableDisableView(true);
						mTitleFragment.setExplorerListEmpty(false);
					} else if (action.equals("lg.uplusbox.intent.action..UB_EXECUTE_CLOUD_SEARCH")) {
						// 클라우드 검색으로 넘어가기
						Intent cintent = new Intent(UBExplorerActivity.this, UBCloudSearchActivity.class);
						// SINGLE_TOP with REORDER_TO_FRONT brings an existing search activity
						// forward instead of stacking another one.
						cintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(cintent);
					} else if (action.equals("lg.uplusbox.intent.action.UB_DIRECTORY_CHANGE_TO_ROOT")) {
						// 루트로 값경 브로드케스트
						if(mEnteredFolderId != null) {
							if(mEnteredFolderId.equals(mListFragment.getCurrentFolderId())) {
								onBackPressed();
							} else {
								mListFragment.setFolderIdNReset(mEnteredFolderId, false);
							}
						} else {
							mListFragment.setFolderIdNReset(String.valueOf(mListFragment.getRootFolderId()), false);
						}
					} else if (action.equals("lg.uplusbox.intent.action.UB_SET_SELECT_ALL_STATE")) {
						if(intent.getBooleanExtra("ub_select_all_value", false)) {
							mMenuInfoFragment.onSelectModeChanged((byte) 2);
						} else {
							mMenuInfoFragment.onSelectModeChanged((byte) 1);
						}
					} else if(action.equals("lg.uplusbox.intent.action.UB_VIEW_TYPE_CHANGED")) {
						// Without the extra, the list falls back to 1 column.
						int viewType = intent.getIntExtra("ub_select_view_type_value", 1);
						mListFragment.setColumnCount(viewType);
					}
				}
			}
		};
	}

	/**
	 * Creates the fragments without attaching them. The directory info fragment is not created
	 * here, which is why each use of it checks for null.
	 */
	private void initFragment() {
		mFragmentManager = getSupportFragmentManager();

		mTitleFragment = UBTitleFragment.newInstance(R.layout.explorer_title_area_layout, false);		// 제목 부분
		// The column count from the intent goes to the menu as an int and to the list as a string.
		mMenuInfoFragment = UBMenuInfoFragment.newInstance(R.layout.explorer_menu_info_area_layout, mColumnCount);		//메뉴영역
		mListFragment = UBListFragment.newInstance(R.layout.list_info_area_layout, mCurrentFolderId, String.valueOf(mColumnCount));	//리스트
		mBottomBarFragment = UBBottomBarFragment.newInstance(R.layout.bottom_bar_layout);	// 하단 바

	}

	/**
	 * Attaches the title, menu and list. The bottom bar is attached only when select mode starts.
	 */
	private void loadFragment() {
		// 제목
		replaceFragment(R.id.title_area, mTitleFragment);
		// 메뉴
		replaceFragment(R.id.menu_area, mMenuInfoFragment);
		// 리스트
		replaceFragment(R.id.list_area, mListFragment);
	}

	/**
	 * FolderFileManagingActivity를 시작한다.
	 * 
	 * @param object Activity 또는 Fragment. null이면 시작하지 않는다.
	 * @param dataSetList UBListItemDataSet이 들어있는 List. null이면 시작하지 않는다.
	 * @param type 관리 모드이자 요청 코드
	 * @param strings 첫 값은 선택된 데이터의 전체 크기
	 * @return 시작했으면 true
	 */
	public static boolean startFolderManagingActivity(Object object, ArrayList<?> dataSetList, int type, String ...strings) {
		// Returns false without starting anything when the list is null or empty, or when no
		// caller is given.
		if(dataSetList != null && !dataSetList.isEmpty() && object != null) {
			ArrayList<UBListItemDataSet> folderList = new ArrayList<UBListItemDataSet>();
			ArrayList<UBListItemDataSet> fileList = new ArrayList<UBListItemDataSet>();
			Activity myActivity = null;
			Fragment myFragment = null;
			if(object instanceof Activity) {
				myActivity = (Activity) object;
			} else if(object instanceof Fragment) {
				myFragment = (Fragment) object;
			}
			Intent intent = new Intent((myActivity != null) ? myActivity : myFragment.getActivity(), UBFolderFileManagingActivity.class);
			// The source folder is the parent of the first non-null item.
			long sourceFolderId= -1;
			for(UBListItemDataSet dataSet : (ArrayList<UBListItemDataSet>) dataSetList) {
				if(dataSet != null) {
					if(sourceFolderId == -1)
						sourceFolderId = dataSet.getParentId();

					if(dataSet.isFolderType()) {
						folderList.add(dataSet);
					} else {
						fileList.add(dataSet);
					}
				}
			}
			// If every entry is null, a toast asks the user to select a file and the method
			// returns false.
			if(folderList.isEmpty() && fileList.isEmpty()) {
				UBToast.makeText((myActivity != null) ? myActivity : myFragment.getActivity(), "파일을 선택하세요.", Toast.LENGTH_SHORT).show();
				return false;
			} else {
				// Folder and file lists are attached through the application object's putExtra,
				// each only when non-empty. onActivityResult reads the returned list back the same
				// way, with getExtra.
				ApplicationPool context = (ApplicationPool) ((myActivity != null) ? myActivity : myFragment.getActivity()).getApplicationContext();
				if(!folderList.isEmpty())
					context.putExtra("FOLDER_ID_LIST_KEY", intent, folderList);
				if(!fileList.isEmpty())
					context.putExtra("FILE_ID_LIST_KEY", intent, fileList);

				// The optional first vararg is the total selected size, parsed with Long.valueOf.
				// For example, "2048" gives 2048L, and non-numeric text throws.
				if(strings != null && strings.length > 0) {
					intent.putExtra("SELECTED_DATA_TOTAL_FILE_SIZE", Long.valueOf(strings[0]));
				}

				intent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
				intent.putExtra("CURRENT_PATH", "U+Box");
				intent.putExtra("SOURCE_FOLDER_ID_KEY", sourceFolderId);

				// The mode doubles as the request code, which is why onActivityResult can switch
				// on MODE_MOVE and MODE_COPY.
				intent.putExtra("MODE_KEY", type);

				if(myActivity != null) {
					myActivity.startActivityForResult(intent, type);
				} else if(myFragment != null) {
					myFragment.startActivityForResult(intent, type);
				}
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Handler h;
		switch (requestCode) {
		case UBFolderFileManagingActivity.MODE_MOVE:
		case UBFolderFileManagingActivity.MODE_COPY:
			if( resultCode == Activity.RESULT_OK ) {
				// Each follow-up goes to the main looper with the same 100 ms delay, so they run
				// in posting order: leave select mode, then announce the destination folder, then
				// refresh.
				if( mIsSelectMode ) {
					h = new Handler();
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListFragment.sendBroadCastSelectModeChanged((byte) 0);
						}
					}, 100);
				}

				if (data != null) {
					// If the result carries a list, its last entry's folder name is broadcast as
					// the new directory after scroll data is rebuilt from the list.
					final ArrayList<UBFolderFileManagingActivity.UBFolderFileManagingDataSet> list = (ArrayList<UBFolderFileManagingActivity.UBFolderFileManagingDataSet>) ((ApplicationPool) getApplicationContext()).getExtra("FOLDER_ID_LIST_KEY", data);
					if(list != null) {
						//다른 폴더로 이동 하거나 복사 하면 스크롤 이동
						mListFragment.resetScrollDataArray();
						mListFragment.convertScrollDataArray(list);

						h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								mListFragment.sendBroadCastDirectoryChanged(list.get(list.size() - 1).mFolderName, null);

							}
						}, 100);
					}

				}

				h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Refresh and the floating-button update run after every successful move
						// or copy, whether or not data was returned.
						mListFragment.refreshList();

						mListFragment.refreshFloatingBtn();
					}
				}, 100);

			}
			break;

		case REQUEST_CODE_SHARE_LINK_PUPUP_APP:
			onBackPressed();
			break;

		/*
		 * 실행한 파일의 데이터가 변경되었으면 리스트에 반영
		 */
		case 10:
			// A cancelled result, null data or a missing change flag leaves the list untouched.
			if(resultCode == Activity.RESULT_OK && 
				data != null &&
				data.getBooleanExtra("KEY_DATA_LIST_CHANGE", false) ) {
				mListFragment.refreshList();
			}
			break;
		}
	}

	/**
	 * Plays the animation over 500 ms. Callers change the view's visibility right after this call.
	 */
	private void startAnimation(View target, int resourceId) {
		Animation m_Animation = AnimationUtils.loadAnimation(this, resourceId);
		m_Animation.setDuration(500);
		target.setAnimation(m_Animation);
		target.animate();
		m_Animation.start();
	}

	/**
	 * Registered as not exported, so only broadcasts from this app reach the receiver. The flag
	 * set here is the one onStart, onResume and onPause check.
	 */
	private void registerReceiver() {
		ContextCompat.registerReceiver(this, mReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		mIsRegisterdReceiver = true;
	}

	/**
	 * Counts downloaded items by their type string and sends one statistics log for each type with
	 * a non-zero count. For example, 3 photos and 1 document send two logs, with counts 3 and 1.
	 * Any other type string is not counted.
	 */
	public static void sendCombineLog(Context context, ArrayList<DownloadSendDataSet> dataSet) {
		int sendPhotoCnt = 0;
		int sendMusicCnt = 0;
		int sendMovieCnt = 0;
		int sendDocumentCnt = 0;

		// Counting by type.
		for( DownloadSendDataSet data : dataSet ) {
			if( "photo".equals(data.mType) ) {
				sendPhotoCnt++;
			} else if( "movie".equals(data.mType) ) {
				sendMovieCnt++;
			} else if( "music".equals(data.mType) ){
				sendMusicCnt++;
			} else if( "document".equals(data.mType) ) {
				sendDocumentCnt++;
			}
		}
		if( sendPhotoCnt != 0 )
			UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, sendPhotoCnt);
		if( sendMovieCnt != 0 )
			UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL, sendMovieCnt);
		if( sendMusicCnt != 0 )
			UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_DOWNLOAD, sendMusicCnt);
		if( sendDocumentCnt != 0 )
			UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_DOWNLOAD, sendDocumentCnt);
	}

	 /**
	  * Creates the bubble request, binds the image listener and gets the explorer quick button.
	  * The button is hidden when the ad image preference is off.
	  */
	 public void initAdPlayform() {
		mBubblePupupTask = new BubblePopUpInfoRequest(this);
		mBubblePupupTask.setAdImageCompleteListener(mAdImageCompleteListener);
		mQuickButton = QuickButton.getInstance(this, this, QuickButton.EXPLORER_POSTION);
		mQuickButton.setClickListener(mAdPopUpListener);
		if (!UBPrefPhoneShared.getAdPlatformImagevisibility(this))
			mQuickButton.hideQuickButton(QuickButton.EXPLORER_POSTION);
	}

	/**
	 * Runs the ad time check first. Only when the ad image preference is on does it set flow type
	 * "S" and request the bubble popup list; loaded images arrive in mAdImageCompleteListener.
	 */
	public void startAddPlatform() {
		MyMediaAdPlatformApi.AdPlatformTimeCheck(this);
		if (UBPrefPhoneShared.getAdPlatformImagevisibility(this)) {
			UBPrefPhoneShared.setAdPlatformFlowType(this, "S");
			mBubblePupupTask.setBubblePopupData(BubblePopUpInfoRequest.TYPE_EVENT_LINK, BubblePopUpInfoRequest.AD_PLATFORM_MODE_EXPLORER);
			mBubblePupupTask.getNoticeListBubblePopup("C", "S", "N",
					"MA", "");
		}
	}

	/**
	 * Cancel stores today's date as yyyy-MM-dd, hides the button and turns the ad image preference
	 * off. Click does nothing without a network. Otherwise it sends a log, opens the event link,
	 * and sends the event-type log 2 seconds later.
	 */
	private QuickButton.AdViewListener mAdPopUpListener = new QuickButton.AdViewListener() {

		@Override
		public void onClick(int type) {
			switch (type) {
			case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL: // 띠배너 닫기
				UBPrefPhoneShared.setAdPlatformTimeCheck(UBExplorerActivity.this,
						new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				mQuickButton.hideQuickButton(QuickButton.EXPLORER_POSTION);
				UBPrefPhoneShared.setAdPlatformImagevisibility(UBExplorerActivity.this, false);
				break;
			case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK: // qA 버튼
				if (UBUtils.isNetworkEnable(UBExplorerActivity.this) == false)
					return;

				mBubblePupupTask.setBubblePopupData(BubblePopUpInfoRequest.TYPE_WEB_LINK, BubblePopUpInfoRequest.AD_PLATFORM_MODE_EXPLORER);
				mBubblePupupTask.sendCombine();
				final int eventType = BubblePopUpInfoRequest.startEventLink(UBExplorerActivity.this, false);
				Handler h = new Handler();
				h.postDelayed(new Runnable() {

					@Override
					public void run() {
						mBubblePupupTask.sendCombine(eventType);
					}
				}, 2000);
				break;

			default:
				break;
			}
		}
	};


	// AdPaltform image load listener
	private BubblePopUpInfoRequest.AdImageCompleteViewListener mAdImageCompleteListener = new BubblePopUpInfoRequest.AdImageCompleteViewListener() {

		// Needs at least five bitmaps. With fewer, the button is not built and mBubbleIconcheck
		// stays false, so onResume will not show it.
		@Override
		public void onClick(ArrayList<Bitmap> urlParams) {
			if (urlParams.size() < 5) {
				return;
			}
			mBubbleIconcheck = true;
			mBubblePupupTask.sendCombine();
			if (mQuickButton != null)
				mQuickButton.makeQuickButton(urlParams, QuickButton.EXPLORER_POSTION);
		}
	};

	/**
	 * Anchors the menu on the two views. The floating button cannot be dragged while the menu is
	 * open, and onDismiss allows moving again.
	 */
	public void showFloatingMenu(View v, View view) {

		UBFloatingMenu m_Menu = new UBFloatingMenu(mContext);
		mFloatingBtn.setPreventMove(true);

		m_Menu.setOnClickListenerFloatingMenuClick(new UBFloatingMenu.OnClickListenerFloatingMenuClick() {
			@Override
			public void onItemClick(View v, int resId) {
				UBLog.d(null, "home res id: "+resId);
				switch (resId)
				{
					case R.string.ub_floating_menu_download:
						// With the service-end flag set, download shows a popup instead. The break
						// still reaches dismissMenu, so the menu closes.
						if(UBUtils.mUboxServiceEnd12)
						{
							UBUtils.showServiceTermination12Popup(mContext);
							break;
						}
						mListFragment.setFloatingDownloadMode();
						break;
					case R.string.ub_floating_menu_share:
					{
						Intent i = new Intent(getApplicationContext(), UBLTEFreeShareActivity.class);
						startActivity(i);
					}
					break;
					case R.string.ub_floating_menu_upload:
						if( UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd )
							UBUtils.showUploadUnSupportPopup(mContext);
						else {
							Intent intent = new Intent(getApplicationContext(), UBUploadActivity.class);
							startActivity(intent);
						}
						break;
					case R.string.ub_floating_menu_filemanager:
					{
						Intent i = new Intent(getApplicationContext(), FileSendingManagerActivity.class);
						i.putExtra("view_mode", 1);
						startActivity(i);
					}
						break;

				}

				// Runs after every item, including ids with no case, so any choice closes the
				// menu.
				m_Menu.dismissMenu();
			}

			@Override
			public void onDismiss() {
				mFloatingBtn.setPreventMove(false);
			}
		});

		m_Menu.show(v, view);
	}
}
