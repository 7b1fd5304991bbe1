/*
 * Drives the home news screen: it fills a list of news cards, turns each card event into a viewer,
 * player, upload, explorer or web screen, and shows the auto backup switch with a status text
 * built from stored settings and live device state. Card events pass a 700 ms double-click gate,
 * then branch on the command and the item's data type; choices that need the host go out through
 * mListener. An upload request opens a confirm dialog and queries the upload database, and the
 * result listener starts the upload service. Battery and network reports update two fields and
 * redraw the backup texts through updateAutoBackupCondition.
 */
package lg.uplusbox.controller.home.news;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBRecycleUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.home.UBHomeBaseLayout;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBActiveStatsApi;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBNewsFragmentLayout extends UBHomeBaseLayout {

    /**
     * Minimum gap in milliseconds between two accepted card events, measured with
     * SystemClock.elapsedRealtime so wall clock changes do not affect it.
     */
    private static final long PREVENT_DOUBLE_CLICK_TIME = 700;

	private static final String TAG = "NEWS";

	private UploadDBMgr mDbManager;

	private LinearLayout mEmptyView;
	private View mEmptyTopLine;

	private ListView mListView;
    // 상단 발송 레이아웃, 배너 레이아웃
    private LinearLayout mTopLayout;	// 상단 레이아웃 공통
    private LinearLayout mBottomLayout;	// 하단 레이아웃 - 자동백업 설정 관련 공통

    private LinearLayout mTopLayout_sending;	// 상단 레이아웃 - 발송 영역
    private ImageButton mTopLayout_sending_link;	// 상단 레이아웃 - 발송 영역(이동 버튼)
    private LinearLayout mTopLayout_banner;	// 상단 레이아웃 - 배너 영역
    private ImageButton mTopLayout_banner_close;	// 상단 레이아웃 - 1일간 다시 보지 않기 버튼
    private TextView mTopLayout_title;
	private Switch mBottomLayout_backup;

	private UBNewsAdapter<UBNewsListItem> mNewsAdapter;
	private ArrayList<UBNewsListItem> mDataArrayList = new ArrayList<>();

	private UBNewsFragment.onNewsFragmentLayoutListener mListener = null;

    /**
     * File type mask for the pending upload-now request; nowUploadPopup writes it, and the
     * dialog's click listener reads this field, not the method argument, when the user confirms.
     */
    private int mNowUploadFileType = 1;

	/**
	 * Time of the last accepted card event; rejected events leave it unchanged, so the gate always
	 * counts from the last event that actually ran.
	 */
	private long mLastClickTime = 0;    // 더블 클릭 방지

    /***
     * 자동백업 버튼 설정
     */
    private boolean isSwitchClickable = true; // 스위치 클릭 이벤트 차단

    /**
     * Last network type reported through refreshNetWorkState; isCurDeviceNetLTE treats 6 and 0 as
     * mobile, so the initial 0 counts as mobile until the first report arrives.
     */
    private int mCurDeviceNetworkType;
    /**
     * Last charging state from refreshBatteryState; it starts false, so before the first report
     * the device is treated as not charging.
     */
    private boolean mCurDeviceIsCharging;
    /**
     * Copy of the stored auto backup switch state, refreshed at the start of each
     * updateAutoBackupCondition call and read again by updateAutoBackupConditionForData.
     */
    private boolean mIsAutoBackupState;
    /**
     * Stored network setting for auto backup, compared with AgStatusInfo.STATUS_4G and
     * STATUS_WIFI; loaded once per updateAutoBackupCondition call so both text builders see the
     * same value.
     */
    private int mCurSettingAutoBackupNetworkType;
    /**
     * Stored setting for backing up only while charging, loaded together with the network setting.
     */
    private boolean mCurSettingAutoBackupCharging;
    /**
     * Working text for the phone data line; updateAutoBackupConditionForData resets it to empty
     * and rebuilds it on every call, so between calls it just holds the last text shown.
     */
    private String phoneDataStr = "";


    private TextView mBackUpConditionText;
    private ImageView mBackUpAni;
    /**
     * Frame animation taken from the background of mBackUpAni; it is started once in init, and
     * later code only switches the view's visibility.
     */
    private AnimationDrawable mBackUpAniDrawable;

    private LinearLayout mBackUpListTextLayout;
    private TextView mBackUpListText; // 백업할 파일 목록

    private LinearLayout mBackUpDataListTextLayout;
    private TextView mBackUpDataListText; // 백업할 폰 데이터

	/*
	 * 새 소식 리스트 아이템 이벤트 처리
	 */
	private OnHomeNewsAdapterListener mOnHomeNewsAdapterListener = new OnHomeNewsAdapterListener() {
		// Handles every card command from the adapter. The parent implementation runs first, then
		// the double-click gate: an event at 10,000 ms after one accepted at 9,500 ms has 500 ms
		// elapsed, below 700, and is dropped, while one at 10,300 ms (800 ms) passes. Because only
		// accepted events update mLastClickTime, a burst of fast taps cannot keep pushing the
		// window forward.
		@Override
		public void OnNewsAdapterEvent(byte cmd, int position, UBNewsListItem item, String fileName, int fileType) {
			super.OnNewsAdapterEvent(cmd, position, item, fileName, fileType);

		    // 더블클릭 방어 로직
            long elapsedTime = SystemClock.elapsedRealtime() - mLastClickTime;
		    if (elapsedTime < PREVENT_DOUBLE_CLICK_TIME) {
                UBLog.e(TAG, "더블 클릭 방지");
		        return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

			UBLog.e(TAG, "cmd : " + cmd + ", position : " + position);
			switch(cmd) {
			// Opening a card's content. A null item stops here, and while the service-end flag is
			// set only the termination popup is shown. The gallery intent is prepared up front
			// with sort "R" and an empty folder id; it is started only for image types, while
			// documents and music take their own paths below.
			case CMD_HOME_IMG_CLICK: {
				if(item == null)
					return;

                if (UBUtils.mUboxServiceEnd11) {
                    UBUtils.showServiceTermination11Popup(mActivity);
                    return;
                }
				Intent intent = new Intent(mActivity, UBGalleryViewerActivity.class);
				intent.putExtra("current_sort", "R");
				intent.putExtra("folder_id", "");

                // Every open action clears the NEW marks on all cards first, even when the files
                // then turn out to be missing.
                removeNewIcon();
				
				// File cards carry a separate list per viewer: fileType 1 and 2 read the gallery
				// list, 8 the document list and 4 the music list, and any other value leaves the
				// list empty. Entries whose path no longer exists on disk are dropped, so the
				// start position found below indexes the filtered list, not the card's full list.
				if(item.mDataType == UBNewsFragment.NEWS_DATA_TYPE_FILE) {

					ArrayList<UploadDBDataSet> datas = new ArrayList<>();
					
					int size = 0;

					switch(fileType) {
					case 1:
					case 2:
						size = item.mNewFileList_GalleryViewer.size();
						for(int n = 0; n < size; n++) {
							File file = new File(item.mNewFileList_GalleryViewer.get(n).getPath());
							if(file.exists()) {
								datas.add(item.mNewFileList_GalleryViewer.get(n));
							}
						}
						break;

					case 8:
						size = item.mNewFileList_DocViewer.size();
						for(int n = 0; n < size; n++) {
							File file = new File(item.mNewFileList_DocViewer.get(n).getPath());
							if(file.exists()) {
								datas.add(item.mNewFileList_DocViewer.get(n));
							}
						}
						break;

					case 4:
						size = item.mNewFileList_MusicPlayer.size();
						for(int n = 0; n < size; n++) {
							File file = new File(item.mNewFileList_MusicPlayer.get(n).getPath());
							if(file.exists()) {
								datas.add(item.mNewFileList_MusicPlayer.get(n));
							}
						}
						break;

					default:
						break;
					}

                    // When no file remains the not-exist toast is shown and nothing is opened.
                    if(datas.isEmpty()) {
                        Toast.makeText(mActivity, R.string.ub_home_news_not_exist_file_toast, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    size = datas.size();
                    // Finds the tapped file by name in the filtered list; an empty or unmatched
                    // name gives 0, so viewing starts at the first file that still exists.
                    int pos = getListIndexWithFileName(1, fileName, datas, null, null, null);
					
					switch(fileType) {
					case 1:
					case 2:
						// The list reaches the viewer through ApplicationPool under the key
						// "data_list" together with this intent, not as an intent extra;
						// current_type is 18 here and 19 for backup cards below.
						intent.putExtra("image_start_pos", pos);
						intent.putExtra("current_type", 18);
						((ApplicationPool) mActivity.getApplicationContext()).putExtra("data_list", intent, datas);
						mActivity.startActivity(intent);
						break;
					case 8:
						// Documents open in another app through ACTION_VIEW with the file at the
						// found position. No app for the type gives the unsupported-type toast,
						// any other failure the unexpected-info toast; the
						// ActivityNotFoundException catch must stay before the general one, since
						// Java rejects a subclass catch placed after its superclass.
						try {
							sendActionViewIntent(datas.get(pos).getPath(), null);
						} catch (ActivityNotFoundException e) {
							UBToast.makeText(mActivity, R.string.unsupport_file_type, Toast.LENGTH_SHORT).show();
						}catch(Exception e){
							e.printStackTrace();
							UBToast.makeText(mActivity, R.string.unexpected_file_info, Toast.LENGTH_SHORT).show();
						}
						break;
					case 4:
						// 선택한 곡부터 재생하고 앞쪽 곡은 뒤에 이어 붙인다
						ArrayList<MusicPlaybackDataSet> musicList = new ArrayList<>();
						// Rotates the queue so playback starts at the tapped song: with 5 songs
						// and pos 2 the order becomes 2, 3, 4, 0, 1, so no song is lost and none
						// repeats.
						for(int n = pos; n < size; n++){
							musicList.add(MusicPlaybackDataSet.convert(datas.get(n)));
						}
						for (int i = 0; i < pos; i++) {
							musicList.add(MusicPlaybackDataSet.convert(datas.get(i)));
						}
						MusicPlayerMgr.play(mActivity, musicList, -1000L, null, null);
						break;
					}
				} else if(item.mDataType == UBNewsFragment.NEWS_DATA_TYPE_BACKUP) {
					// Backup cards keep only a gallery list, so only fileType 1 and 2 gather
					// files; for 8, 4 or any other type the list stays empty and the not-exist
					// toast is shown before the switch below is reached.
					ArrayList<UBBackupFileData> datas = new ArrayList<>();
					int size = 0;
					
					switch(fileType) {
					case 1:
					case 2:
						size = item.mBackupFileList_GalleryViewer.size();
						for(int n = 0; n < size; n++) {
							File file = new File(item.mBackupFileList_GalleryViewer.get(n).mPath);
							if(file.exists()) {
								datas.add(item.mBackupFileList_GalleryViewer.get(n));
							}
						}
						break;

					default:
						break;
					}
	
                    if(datas.isEmpty()) {
                        Toast.makeText(mActivity, R.string.ub_home_news_not_exist_file_toast, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    size = datas.size();
                    // Same name lookup as for file cards, with upType 2 selecting the backup list
                    // and its mName field.
                    int pos = getListIndexWithFileName(2, fileName, null, datas, null, null);
					
					switch(fileType) {
					case 1:
					case 2:
						intent.putExtra("image_start_pos", pos);
						intent.putExtra("current_type", 19);
						((ApplicationPool) mActivity.getApplicationContext()).putExtra("data_list", intent, datas);
						mActivity.startActivity(intent);
						break;
					case 8:
						// no action
						break;
					case 4:
						// no action
						break;
					}
				} else if(item.mDataType == UBNewsFragment.NEWS_DATA_TYPE_PC_WEB) {
					// PC/web upload and photo clean cards are handed to the host fragment; with no
					// listener attached the tap does nothing.
					if(mListener != null) {
						mListener.onNewsPcwebImgClickEvent(item, fileType);
					}
				} else if(item.mDataType == UBNewsFragment.NEWS_DATA_TYPE_PHOTO_CLEAN) {
					if(mListener != null) {
						mListener.onNewsPhotoCleanClickEvent(item);
					}
				} else if(item.mDataType == UBNewsFragment.NEWS_DATA_TYPE_CLOUD_STORAGE_FULL) {

                    // This card type and the last one below open the same web page in a web view,
                    // titled with the membership request string and passed 9 as the last argument.
                    String url = UBDomainUtils.getWebUrlPromotionMain(mActivity);
                    UBUtils.startWebViewActivity(mActivity, mActivity.getResources().getString(R.string.contents_service_membership_request), url, 9);

				} else if(item.mDataType == UBNewsFragment.NEWS_DATA_TYPE_DUPLICATE_FILE) {
					// This card opens the sending manager with view_mode 2; the next card type
					// opens it with view_mode 3.
					Intent sendingViewIntent = new Intent(mActivity, FileSendingManagerActivity.class);
					sendingViewIntent.putExtra("view_mode", 2);
					mActivity.startActivity(sendingViewIntent);

				} else if(item.mDataType == UBNewsFragment.NEWS_DATA_TYPE_PHONE_STORAGE_FULL) {
					Intent sendingViewIntent = new Intent(mActivity, FileSendingManagerActivity.class);
					sendingViewIntent.putExtra("view_mode", 3);
					mActivity.startActivity(sendingViewIntent);

				} else if(item.mDataType == UBNewsFragment.NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL) {
                    String url = UBDomainUtils.getWebUrlPromotionMain(mActivity);
                    UBUtils.startWebViewActivity(mActivity, mActivity.getResources().getString(R.string.contents_service_membership_request), url, 9);
				}
				break;
			}
			// Long clicks and every delete command reach the host as the same long-click event
			// carrying only the adapter position; the item and file name are not used.
			case CMD_HOME_IMG_LONG_CLICK:
			case CMD_FILE_DELETE_CLICK:
            case CMD_BACKUP_DELETE_CLICK:
			case CMD_PCWEB_UPLOAD_DELETE_CLICK:
			case CMD_PHOTO_CLEAN_DELETE_CLICK: {
				if(mListener != null) {
					mListener.onNewsLongClickEvent(position);
				}
				break;
			}
			// Upload request. After the null check the NEW marks are cleared. Cards whose data
			// file type is NEWS_DATA_FILE_TYPE_3 open the upload-all-files screen; every other
			// type goes through the confirm dialog.
			case CMD_FILE_UPLOAD_CLICK: {
				if(item == null)
					return;
                removeNewIcon();
				if(item.mNewsDataFileType != UBNewsFragment.NEWS_DATA_FILE_TYPE_3) {

					ArrayList<UploadDBDataSet> datas = new ArrayList<>();
                    // The card's file list is copied into a new list; an empty list ends the event
                    // silently with no toast.
                    datas.addAll(item.mNewFileList);

                    if(datas.isEmpty()) {
                        return;
                    }
					int size = 0;
					boolean isFile = false;
					size = datas.size();
					// The dialog is offered when at least one file still exists; the whole list,
					// missing files included, is still used to build the type mask.
					for(int n = 0; n < size; n++) {
						File file = new File(datas.get(n).getPath());
						if(file.exists()) {
							isFile = true;
							break;
						}
					}

					if(!isFile) {
                        Toast.makeText(mActivity, R.string.ub_home_news_not_exist_file_toast, Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Builds the union of the files' type bits. With types 1, 2, 1: the first sets
					// 1; then 2 & 1 is 0, not 2, so the mask becomes 3; then 1 & 3 is 1, so it
					// stays 3. The check only skips bits already present, so the result equals
					// OR-ing every type.
					int uploadFileType = 0;
					for(int i = 0; i < size; i++) {
                        if((i == 0)) {
                            uploadFileType = datas.get(i).getType();
                        }
                        if((datas.get(i).getType() & uploadFileType) != datas.get(i).getType()) {
                        	uploadFileType = uploadFileType | datas.get(i).getType();
                        }
					}

					// The mask becomes the database query filter once the user confirms;
					// item.mNewsDataFileType only selects which combine log is sent.
					nowUploadPopup(uploadFileType, item.mNewsDataFileType);
				} else {

                    // Logs the event, then opens the upload-all-files screen at the default upload
                    // folder id and path from preferences, with sub type 1.
                    UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_NEWS_NOTI_TYPE3_ARRANGE);

                    Intent intent = new Intent(mActivity, UBUploadAllFileActivity.class);
                    intent.putExtra("uploadType", UBUploadAllFileActivity.UB_UPLOAD_ALL_FILE);
                    intent.putExtra("uploadSubType", (byte) 1);
                    intent.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getKeyDefaultUploadFolderId(mActivity));
                    intent.putExtra("CURRENT_PATH", UBPrefPhoneShared.getKeyDefaultUploadFolderPath(mActivity));

                    mActivity.startActivity(intent);
				}
				break;
			}
			// The backup text opens the sending manager in view_mode 2, the same screen as the top
			// sending area.
			case CMD_BACKUP_TEXT_CLICK: {
				Intent sendingViewIntent = new Intent(mActivity, FileSendingManagerActivity.class);
				sendingViewIntent.putExtra("view_mode", 2);
				mActivity.startActivity(sendingViewIntent);
				break;
			}
            case CMD_PCWEB_UPLOAD_CONFIRM_CLICK: {

                // Guards against a position at or past the end of the current list; such an event
                // does nothing, not even clearing the NEW marks.
                if(mDataArrayList == null || mDataArrayList.size() <= position) {
                    return;
                }

                removeNewIcon();

                UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_NEWS_UP_UPLOAD_DONE);

				// PCWEB 업로드 폴더로 이동
				if(mDataArrayList.get(position).mPcwebUploadList != null && mDataArrayList.get(position).mPcwebUploadList.size() > 0) {

					// The explorer opens at the parent folder of the first uploaded item only;
					// FLAG_ACTIVITY_CLEAR_TOP reuses an explorer already in the task and closes
					// the activities above it. An empty upload list still sends the log and clears
					// the marks but opens nothing.
					String folderId = mDataArrayList.get(position).mPcwebUploadList.get(0).mParentId;
					Intent intent = new Intent(mActivity, UBExplorerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("KEY_FOLDER_ID", folderId);
					intent.putExtra("KEY_FOLDER_NAME", "");

					mActivity.startActivity(intent);
				}

                break;
            }
            // Opens the cloud screen with tab 0, gallery mode 4 and the photo clean flag 1;
            // FLAG_ACTIVITY_CLEAR_TOP reuses a cloud screen already in the task instead of
            // stacking a new one.
            case CMD_PHOTO_CLEAN_CLEAR_CLICK: {
                Intent intent = new Intent(mActivity, UBCloudActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
                intent.putExtra("UB_ACTION_GALLERY_INIT_MODE", 4);

                intent.putExtra("NEWS_INTENT_PARAM_PHOTO_CLEAN", 1);

                mActivity.startActivity(intent);
                break;
            }
            default:
				break;
			}
		}
	};

	/***
	 * 업로드 DB 조회 결과 처리 - 조회된 파일 업로드 시작
	 */

    UploadDBMgr.OnResultListener mDBResultListener = new UploadDBMgr.OnResultListener() {

        // Runs when the upload database query started from nowUploadPopup returns. Null or empty
        // results show the already-backed-up toast and start nothing. Each row becomes a send
        // entry marked as auto backup and carrying the row's id; the batch goes to
        // UploadSendServiceMgr with the user id and type "GU", then the sending manager opens in
        // view_mode 2.
        @Override
        public void onUploadDBListResult(ArrayList<UploadDBDataSet> dataList) {

            if(dataList == null || dataList.size() == 0) {

                Toast.makeText(mActivity,
                        R.string.ub_home_news_file_already_backup,
                        Toast.LENGTH_SHORT)
                        .show();

                return;
            }

            ArrayList<ServerUploadSendDataSet> sendDatas = new ArrayList<>();

            for(int n = 0; n < dataList.size(); n++) {
                ServerUploadSendDataSet sendData = new ServerUploadSendDataSet(dataList.get(n));
                sendData.setAutoBackup(true);
                sendData.mFileId = dataList.get(n).getId();
                sendDatas.add(sendData);
            }

            if(!sendDatas.isEmpty()) {
                UploadSendServiceMgr.start(mActivity, sendDatas, UBUtils.getMyImoryId(mActivity, true), "GU");
                Intent intent = new Intent(mActivity, FileSendingManagerActivity.class);
                intent.putExtra("view_mode", 2);
                mActivity.startActivity(intent);
            }

        }

        // The path and server time callbacks do nothing here; only onUploadDBListResult drives
        // uploads.
        @Override
        public void onUploadDBListResultWithPath(ArrayList<UploadDBDataSet> dataList) {

        }

        @Override
        public void onUploadServerTimeResult(long sevServerSortTime, boolean isSuccess) {

        }
    };

	public OnWrappedScrollListener mScrollListener = new OnWrappedScrollListener(new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view,
				int scrollState) {

			switch(scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			default:
				break;
			}
		}
	});

	/**
	 * Sets the activity and host listener before init so the click handlers wired there find them.
	 * The upload database manager is created once for the current user id and bound to
	 * mDBResultListener; destroy unbinds it.
	 */
	public UBNewsFragmentLayout(FragmentActivity activity, View layout, UBNewsFragment.onNewsFragmentLayoutListener listener) {
		super(layout);
		mActivity = activity;
		mListener = listener;

		mDbManager = new UploadDBMgr(mActivity, UBUtils.getMyImoryId(mActivity, true));
		mDbManager.setOnResultListener(mDBResultListener);

		init();
	}

	/**
	 * Looks up every view once and wires the fixed click handlers; the news list gets fast
	 * scrolling and mScrollListener.
	 */
	@Override
	protected void init () {
		mEmptyView = (LinearLayout)mRootView.findViewById(R.id.news_empty_view);
		mEmptyTopLine = mRootView.findViewById(R.id.news_empty_top_line);

		mListView = (ListView)mRootView.findViewById(R.id.news_list_view);
		mListView.setFastScrollEnabled(true);
		mListView.setOnScrollListener(mScrollListener);

		// 상단, 하단 뷰
		mTopLayout = (LinearLayout)mRootView.findViewById(R.id.news_top_area);
		mBottomLayout = (LinearLayout)mRootView.findViewById(R.id.news_bottom_area);
		
		mTopLayout_sending = (LinearLayout)mRootView.findViewById(R.id.news_sending_area);
		mTopLayout_sending_link = (ImageButton)mRootView.findViewById(R.id.news_sending_area_btn);
		mTopLayout_banner = (LinearLayout)mRootView.findViewById(R.id.news_banner_area);
		mTopLayout_banner_close = (ImageButton)mRootView.findViewById(R.id.news_banner_area_btn);
		mTopLayout_title = (TextView)mRootView.findViewById(R.id.news_banner_area_title);
		
		mBottomLayout_backup = (Switch)mRootView.findViewById(R.id.news_backup_switch);

		// 전송 매니저로 이동 버튼 리스너
		mTopLayout_sending_link.setOnClickListener(new View.OnClickListener() {
			// Both the arrow button and the sending area itself open the sending manager in
			// view_mode 2.
			@Override
			public void onClick(View view) {

				UBLog.d(TAG, "전송 매니저로 이동, 이동버튼 클릭");
				Intent intent = new Intent(mActivity, FileSendingManagerActivity.class);
				intent.putExtra("view_mode", 2);
				mActivity.startActivity(intent);
			}
		});
		// 전송 매니저로 이동, 타이틀 영역 클릭시
		mTopLayout_sending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UBLog.d(TAG, "전송 매니저로 이동, 타이틀 영역 클릭");
				Intent intent = new Intent(mActivity, FileSendingManagerActivity.class);
				intent.putExtra("view_mode", 2);
				mActivity.startActivity(intent);
			}
		});
		// 배너 영역 클릭시
		mTopLayout_banner.setOnClickListener(new View.OnClickListener() {
			// Banner taps are passed to the host; without a listener nothing happens.
			@Override
			public void onClick(View view) {

				UBLog.d(TAG, "배너 영역으로 이동");
				if(mListener!=null){
					mListener.onNewsBannerClickEvent();
				}
			}
		});
		// 배너, 1일간 다시보지 않기 클릭시
		mTopLayout_banner_close.setOnClickListener(new View.OnClickListener() {
			// Stores the current time as the banner closed time in preferences, then hides the
			// banner at once; the title text is left as it is.
			@Override
			public void onClick(View view) {

                UBLog.d(TAG, "배너 1일간 다시보지 않기 처리");

				UBPrefPhoneShared.setNewsBannerClosedTime(mActivity, System.currentTimeMillis());

				setBannerAreaVisible(false, null);
			}
		});

		// 자동백업 설정 스위치 리스너
		mBottomLayout_backup.setOnClickListener(new View.OnClickListener() {
            // Toggle flow: the switch is disabled before the host is told and stays disabled until
            // the host calls setSwitchClickable(true). The requested state is the opposite of the
            // stored switch preference, not of the widget's checked state. With no host listener
            // nobody would re-enable it, so it is re-enabled here.
            @Override
            public void onClick(View view) {

                if(!getSwitchClickable()) {
                    UBLog.e(TAG, "스위치 더블클릭 방지");
                    return;
                }
                UBLog.e(TAG, "스위치 클릭");
                setSwitchClickable(false);

                // 자동백업 상태값이 현재 true 일 경우
                if(UBPrefPhoneShared.getAutoBackupUseBtnState(mActivity)) {
                    if (mListener != null) {
                        mListener.onNewsBackupBtnClickEvent(false);
                    } else {
                        setSwitchClickable(true);
                        UBLog.e(TAG, "스위치 클릭 해제");
                    }
                // 자동백업 상태값이 현재 false 일 경우
                } else {
                    if (mListener != null)
                        mListener.onNewsBackupBtnClickEvent(true);
                    else {
                        setSwitchClickable(true);
                        UBLog.e(TAG, "스위치 클릭 해제");
                    }
                }
            }
        });

		// The list starts empty; setNewsList fills it.
		mDataArrayList.clear();


        // 자동백업 조건
        mBackUpConditionText = (TextView) findViewById(R.id.auto_backup_condition_text);
        mBackUpAni = (ImageView) findViewById(R.id.bottom_text_ani);
        mBackUpAni.setVisibility(View.GONE);

        // getBackground is cast to AnimationDrawable, so the bottom_text_ani view needs an
        // animation-list background or init throws ClassCastException.
        mBackUpAniDrawable = (AnimationDrawable) mBackUpAni.getBackground();
        mBackUpAniDrawable.start();

        // 백업할 파일 개수
        mBackUpListTextLayout = (LinearLayout) findViewById(R.id.auto_backup_list_text_layout);
        mBackUpListText = (TextView) findViewById(R.id.auto_backup_list_text);

        // 백업할 휴대폰 데이터
        mBackUpDataListTextLayout = (LinearLayout) findViewById(R.id.auto_backup_data_text_layout);
        mBackUpDataListText = (TextView) findViewById(R.id.auto_backup_data_text);

	}

	/**
	 * Releases the screen. mActivity is cleared first, so a later setNewsList no longer builds an
	 * adapter. The list view's children are recycled before its reference is dropped. The database
	 * manager stops its updates and loses all three listeners so it no longer calls back into this
	 * object. An exception inside the try block is logged and the rest of that block is skipped.
	 */
	@Override
	public void destroy () {

		super.destroy();

		mActivity = null;
		UBRecycleUtils.recursiveRecycle(mListView);
		try{

            mListView = null;
            mEmptyView = null;
            mListener = null;
            if(mNewsAdapter != null) {
                mNewsAdapter.clear();
                mNewsAdapter = null;
            }
            mDataArrayList.clear();

			// UploadManager 점유 해지 처리
			if(mDbManager!=null){
                mDbManager.stopUpdateUploadDB();

                mDbManager.setOnResultListener(null);
                mDbManager.setOnDetailResultListener(null);
                mDbManager.setOnMediaScanResultListener(null);
				mDbManager = null;
			}

		}catch(Exception e){
            UBLog.printStackTrace(TAG, e);
        }
	}

	/**
	 * Replaces the whole list. The old adapter is cleared and dropped every time, and a new one is
	 * built over mDataArrayList and set on the list view, but only while mActivity is still set.
	 * Null or empty input shows the empty view and its top line instead.
	 */
	public void setNewsList(ArrayList<UBNewsListItem> datas) {

		if(mDataArrayList != null) {
			mDataArrayList.clear();
		}

		if(mNewsAdapter != null) {
			mNewsAdapter.clear();
			mNewsAdapter = null;
		}
		
		if(datas != null && datas.size() > 0) {
			if(mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
				mEmptyTopLine.setVisibility(View.GONE);
			}

			mDataArrayList.addAll(datas);

			if(mNewsAdapter == null) {
				if(mActivity != null) {
					mNewsAdapter = new UBNewsAdapter<>(mActivity, mDataArrayList);
					mNewsAdapter.setOnNewsAdapterListener(mOnHomeNewsAdapterListener);
					mListView.setAdapter(mNewsAdapter);
				}
			}

			if(mNewsAdapter != null) {
				mNewsAdapter.notifyDataSetChanged();
			}
		} else {
			if(mEmptyView != null) {
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyTopLine.setVisibility(View.VISIBLE);
			}
		}
	}
	

	/**
	 * Redraws after changes made through removeData or removeAllData, picks the empty view from
	 * the list size, then refreshes the backup texts; callers that remove items should call this
	 * afterwards.
	 */
	public void refreshNewsAdapter() {
		if(mNewsAdapter != null) {
			mNewsAdapter.notifyDataSetChanged();
		}

		if(mDataArrayList != null) {
			if(mDataArrayList.size() <= 0) {
				if(mEmptyView != null) {
					mEmptyView.setVisibility(View.VISIBLE);
					mEmptyTopLine.setVisibility(View.VISIBLE);
				}
			} else {
				if(mEmptyView != null) {
					mEmptyView.setVisibility(View.GONE);
					mEmptyTopLine.setVisibility(View.GONE);
				}
			}
		}

        // 자동백업 유형 정보 갱신
        updateAutoBackupCondition();
	}
	
	/**
	 * Removes one entry without redrawing; a position at or past the end is ignored.
	 * refreshNewsAdapter must follow for the list and empty view to update.
	 */
	public void removeData(int position) {

		if(mDataArrayList != null && mDataArrayList.size() > position) {
			mDataArrayList.remove(position);
		}
	}

	/**
	 * Empties the list without redrawing; a following refreshNewsAdapter shows the empty view.
	 */
	public void removeAllData() {

		if(mDataArrayList != null) {
			mDataArrayList.clear();
		}
	}

	/*
	 * fileName에 해당하는 index 구하기 
	 */
	private int getListIndexWithFileName(int upType, String fileName, ArrayList<UploadDBDataSet> datas, ArrayList<UBBackupFileData> bkDatas, ArrayList<UBPcWebUploadFileData> pcWebDatas, ArrayList<UBPhotoCleanData> pcDatas) {
		// Finds fileName in the list chosen by upType: 1 searches datas by getName and 2 searches
		// bkDatas by mName, and the callers here pass only 1 and 2. The first exact match wins and
		// null entries are skipped; an empty name, an empty list or no match all give 0. Example:
		// names a, b, c with fileName "b" gives 1, while "z" gives 0.
		if(TextUtils.isEmpty(fileName)) {
			return 0;
		}

		int returnPos = 0;
		
		if(upType == 1) {
			
			if(datas == null || datas.isEmpty()) {
				return returnPos;
			}
			
			int size = datas.size();
			for(int i = 0; i < size; i++) {
				if(datas.get(i) != null) {
					if(fileName.equals(datas.get(i).getName())) {
						returnPos = i;
						break;
					}
				}
			}
		} else if(upType == 2) {
			
			if(bkDatas == null || bkDatas.isEmpty()) {
				return returnPos;
			}
			
			int size = bkDatas.size();
			for(int i = 0; i < size; i++) {
				if(bkDatas.get(i) != null) {
					if(fileName.equals(bkDatas.get(i).mName)) {
						returnPos = i;
						break;
					}
				}
			}
		} else if(upType == 4) {
			
			if(pcWebDatas == null || pcWebDatas.isEmpty()) {
				return returnPos;
			}

			int size = pcWebDatas.size();
			for(int i = 0; i < size; i++) {
				if(pcWebDatas.get(i) != null) {
					if(fileName.equals(pcWebDatas.get(i).mName)) {
						returnPos = i;
						break;
					}
					if(i > 0) {
						break;
					}
				}
			}
		} else if(upType == 5) {
			
			if(pcDatas == null || pcDatas.isEmpty()) {
				return returnPos;
			}

			int size = pcDatas.size();
			for(int i = 0; i < size; i++) {
				if(pcDatas.get(i) != null) {
					if(fileName.equals(pcDatas.get(i).mName)) {
						returnPos = i;
						break;
					}
					if(i > 0) {
						break;
					}
				}
			}
		}

		return returnPos;

	}

	/**
	 * Shows the upload-now confirm dialog with cancel and save buttons and a custom body whose
	 * text is set here. Only the button with id 1 acts: it sends the active stats event, sends the
	 * combine log for dataType 100 or 101 (other values send none), then asks the database manager
	 * for rows matching mNowUploadFileType, whose answer arrives in mDBResultListener. Every
	 * button dismisses the dialog.
	 */
	private void nowUploadPopup(final int fileType, final int dataType){
		final UBCommonDialogTextType textdialog = new UBCommonDialogTextType(mActivity, R.string.my_media_now_upload_title, new int[] { R.string.cancel, R.string.save });
		View body = ((LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ub_common_upload_dialog_body, null);
		UBFontUtils.setGlobalFont(mActivity, body);
		textdialog.addCustomBody(body);
		textdialog.setVariableBodyVisibility(View.GONE);
		mNowUploadFileType = fileType;
		TextView uploadTypeText = (TextView) body.findViewById(R.id.upload_type);
		uploadTypeText.setText(mActivity.getString(R.string.ub_home_news_now_upload_popup_title));

		textdialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				if(v.getId() == 1){
					
					// 1. 클릭 이벤트 발송
					UBActiveStatsApi.send(mActivity, UBUtils.getMyImoryId(mActivity, true), "U", false, "107", "999999");
					
					// 2. 콤바인 로그 발송.
					if(dataType == 100) {
                        UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_NEWS_NOTI_TYPE1_UPLOAD_NOW);
                    } else if(dataType == 101) {
                        UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_NEWS_NOTI_TYPE2_UPLOAD_NOW);
                    }

					// 3. 실제 처리.
					mDbManager.getUploadDBDataList(mNowUploadFileType, null, false); 
				}
				textdialog.dismiss();	
			}
			
		});
		textdialog.show();
	}

	/**
	 * Opens a local file in another app. The extension is the text after the last dot,
	 * lower-cased: "/sdcard/Report.PDF" gives "pdf", and a name without a dot gives the whole
	 * path, since lastIndexOf returns -1 and the substring starts at 0. Android's MimeTypeMap is
	 * asked first and UBUtils only for extensions it does not know. A null type sends the file Uri
	 * alone; a non-null packageName limits the intent to that app. Nothing starts when mActivity
	 * is null.
	 */
	private void sendActionViewIntent(String orgFileName, String packageName) throws Exception, ActivityNotFoundException {

		// 클라우드 문서 보기_앱으로 보기
		UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_PHONE_DOWNLOAD_VIEWER);

		File file = new File(orgFileName);
		String mimeType;
		String tempFileName = orgFileName.substring(orgFileName.lastIndexOf('.') + 1).toLowerCase();

		MimeTypeMap mime = MimeTypeMap.getSingleton();
		if(mime.hasExtension(tempFileName)) {
			mimeType = mime.getMimeTypeFromExtension(tempFileName);
		} else {
			mimeType = UBUtils.getMimeTypeFromExtension(tempFileName);
		}

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);

		// mime type is not null
		if( mimeType != null ) {
			intent.setDataAndType(Uri.fromFile(file), mimeType);
		} else {
			intent.setData(Uri.fromFile(file));
		}

		if(packageName != null) {
			intent.setPackage(packageName);
		}

		if(mActivity != null) {
			mActivity.startActivity(intent);
		}
	}
	/**
	 * Clears the NEW mark on every card, skipping null entries, records the current time as the
	 * news file check time in preferences, and asks the host to refresh its icon with 1.
	 */
	private void removeNewIcon(){
        if(mDataArrayList == null) {
            UBLog.e(TAG, "NEW Icon 제거 실패. DataList is Null");
            return;
        }

        int size = mDataArrayList.size();
        for(int n = 0; n < size; n++) {
            if(mDataArrayList.get(n) != null) {
                mDataArrayList.get(n).setNewIconVisible(false);
            }
        }

        UBPrefPhoneShared.setNewsFileCheckTime(mActivity, System.currentTimeMillis());
        if(mListener != null)
            mListener.onNewsIconRefreshEvent(1);
    }
	

	/******************************
	 * Layout Status
	 *****************************/
	

	/*
	 * 알림 전체 영역 설정
	 */
	public void setTopBottomAreaVisible(boolean isShow) {
		
		// Shows or hides the top and bottom areas together; the bottom auto backup area also needs
		// the migration-complete preference to be false and the service-end flag to be clear,
		// otherwise it stays hidden even when isShow is true.
		if(isShow) {
			mTopLayout.setVisibility(View.VISIBLE);
			if(!UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity) && !UBUtils.mUboxServiceEnd) { // 구글 원 마이그레이션 완료 또는 uBox 종료 단말이면 숨김
				mBottomLayout.setVisibility(View.VISIBLE);
			} else {
				mBottomLayout.setVisibility(View.GONE);
			}
		} else {
			mTopLayout.setVisibility(View.GONE);
			mBottomLayout.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 배너 영역 설정 
	 */
	public void setBannerAreaVisible(boolean isShow, String title) {
		
		// A null or empty title leaves the previous banner title in place; only the visibility
		// changes.
		if(isShow) {
			mTopLayout_banner.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(title)) {
				mTopLayout_title.setText(title);
			}
		} else {
			mTopLayout_banner.setVisibility(View.GONE);
		}
	}

	/******************************
	 * 자동백업 버튼 설정
	 *****************************/


	public void backupSwitchBtnOn(int comment) {
		// setChecked does not run the switch's OnClickListener, so this and backupSwitchBtnOff
		// update the widget without sending another toggle to the host.
		mBottomLayout_backup.setChecked(true);
		setBottomSettingArea(comment, true);
	}
	
	public void backupSwitchBtnOff(int comment) {
		mBottomLayout_backup.setChecked(false);
		setBottomSettingArea(comment, false);
	}
	
	/*
	 * 하단 영역 설정
	 */
	public void setBottomSettingArea(int comment, boolean isShow) {
		
		// A hidden area, isShow false, always uses NEWS_BOTTOM_AREA_TYPE_1, whatever comment was
		// passed.
		initBottomSettingArea();

		if(isShow == false) {
			comment = UBNewsFragment.NEWS_BOTTOM_AREA_TYPE_1;
		}
		
		switch(comment) {
		case UBNewsFragment.NEWS_BOTTOM_AREA_TYPE_1:
			setBottomBodyTitle();
			break;
			
		case UBNewsFragment.NEWS_BOTTOM_AREA_TYPE_2:
			TextUtils.isEmpty(getBackupFileCnt());
			break;
			
		case UBNewsFragment.NEWS_BOTTOM_AREA_TYPE_3:
			TextUtils.isEmpty(getBackupFileCnt());
			break;
			
		default :
			break;
		}
	}
	
	private void setBottomBodyTitle() {
		
		// 타이틀
	     String curFileCnt = UBUtils.getBackupFolderCnt(mActivity);
	     String curType = UBUtils.getBackupContentTypeList(mActivity);
	     UBUtils.getBackupPhoneContent(mActivity);

	     // 백업옵션, 무선인터넷, 충전옵션
	     String backupNet = UBPrefPhoneShared.getAutoBackupNetworkType(mActivity) == AgStatusInfo.STATUS_4G ? "모바일데이터" : "WIFI";
	     String charging = UBPrefPhoneShared.getAutoBackupCharging(mActivity) == true ? "충전 시" : "충전 무관";

	     // 최종 문구 합성
	     String backupStr = backupNet + " 접속 중, 스마트폰 " + charging;
	     
	     curFileCnt += "의 " + curType;
	     
	}

	/*
	 * 하단 영역 초기화 
	 */
	private void initBottomSettingArea() {
	}
	
	// 스위치 클릭 가능 여부 설정
	public void setSwitchClickable(boolean isClickable) {

		// The switch's enabled state and isSwitchClickable always change together, so
		// getSwitchClickable matches what the user can tap.
		if(isClickable) {
			mBottomLayout_backup.setEnabled(true);
		} else {
			mBottomLayout_backup.setEnabled(false);
		}
		isSwitchClickable  = isClickable;
	}
	
	// 스위치 동작 여부
	public boolean getSwitchClickable() {
		return isSwitchClickable;
	}
	
	/**
	 * Each device state report redraws the backup texts at once, combining the new value with the
	 * stored settings and the latest value of the other state; refreshNetWorkState below works the
	 * same way.
	 */
	public void refreshBatteryState(boolean isCharing) {
		mCurDeviceIsCharging = isCharing;
		// 조건값 변경 된 경우
		updateAutoBackupCondition();

	}
	public void refreshNetWorkState(int netState) {
		mCurDeviceNetworkType = netState;
		// 조건값 변경 된 경우
		updateAutoBackupCondition();
	}

	/**
	 * Returns true for network types 6 and 0; since mCurDeviceNetworkType starts at 0, the device
	 * counts as mobile until refreshNetWorkState reports otherwise. Every other value takes the
	 * non-mobile branches.
	 */
	public boolean isCurDeviceNetLTE(){
		return ((mCurDeviceNetworkType == 6) || (mCurDeviceNetworkType == 0));
	}


	/***
	 * 조건 텍스트 및 상세값 업데이트
	 */
	public void updateAutoBackupCondition() {

		// 자동백업 실행 상태
		boolean isRunAutoBackup = (UBUtils.isServiceRunning(mActivity, UBCurAutoBackupService.class.getName())
				&& UBCurAutoBackupService.getAutoBackupServiceState() != 0) ? true : false;
        // Redraws the condition and file-list texts, then the phone data line. Backup counts as
        // running only when the service is in the running list and its state is not 0. The switch
        // state and both settings are stored in fields first, because
        // updateAutoBackupConditionForData reads those fields rather than the preferences, so it
        // must run after them.
        mIsAutoBackupState = UBPrefPhoneShared.getAutoBackupUseBtnState(mActivity);

		// 내 휴대폰 설정값 한번만 가져오도록
		mCurSettingAutoBackupNetworkType = UBPrefPhoneShared.getAutoBackupNetworkType(mActivity);
		mCurSettingAutoBackupCharging = UBPrefPhoneShared.getAutoBackupCharging(mActivity);


		// Switch off: the condition text only restates the settings, network and charging words in
		// 0xff2657c5 around black text; the animation is hidden and the file list shown, and
		// device state is not consulted.
		if(!mIsAutoBackupState) { // 자동 백업 스위치가 꺼진 경우 (백업 목록만 노출)

			// 모바일데이터 접속 중 , 스마트폰 충전 시
			if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && mCurSettingAutoBackupCharging) {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("모바일데이터", 0xff2657c5, " 접속 중, 스마트폰 ", 0xff000000, "충전 시",0xff2657c5);
				mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);

            }
			// 모바일데이터 접속 중 , 스마트폰 충전 무관
			else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && !mCurSettingAutoBackupCharging) {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("모바일데이터", 0xff2657c5, " 접속 중, 스마트폰 ", 0xff000000, "충전 무관",0xff2657c5);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
            }
			// WiFi 접속 중 , 스마트폰 충전 시
            else if(mCurSettingAutoBackupNetworkType != AgStatusInfo.STATUS_4G && mCurSettingAutoBackupCharging) {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("WiFi", 0xff2657c5, " 접속 중, 스마트폰 ", 0xff000000, "충전 시",0xff2657c5);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
            }
			// WiFi 접속 중 , 스마트폰 충전 무관
            else if(mCurSettingAutoBackupNetworkType != AgStatusInfo.STATUS_4G && !mCurSettingAutoBackupCharging) {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("WiFi", 0xff2657c5, " 접속 중, 스마트폰 ", 0xff000000, "충전 무관",0xff2657c5);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
            }

			mBackUpAni.setVisibility(View.GONE);

			// 백업할 파일 목록
            SpannableStringBuilder mBackUpListTextStr = null;
			String backupFolderCnt = UBUtils.getBackupFolderCnt(mActivity);
            String backupContentTypeList = UBUtils.getBackupContentTypeList(mActivity);

            // With no content types selected the list reads "백업할 파일 0 개 " in black; otherwise it
            // is the folder count and type list in 0xff2657c5 joined by "의 ". The "0 개 " piece
            // contains 개 and is black, so getSpanable also makes it bold.
            if(backupContentTypeList.isEmpty()){
                mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, "0 개 ", 0xff000000);
            }else {
                mBackUpListTextStr = getSpannableStringBuilder(backupFolderCnt, 0xff2657c5, "의 ", 0xff000000, backupContentTypeList, 0xff2657c5);
            }
			mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);

			mBackUpListTextLayout.setVisibility(View.VISIBLE);

			updateAutoBackupConditionForData(mActivity);
			return;
		}


		// 자동 백업 스위치가 켜진 경우 (백업 목록 + 파일개수 + 휴대폰 데이터도 노출)
		// 네트워크 + 충전 설정과 각 상태값 비교
		if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && mCurSettingAutoBackupCharging && isCurDeviceNetLTE() && mCurDeviceIsCharging) {

			// 1. 모바일데이터 충전 시 + LTE + 충전 중 -> 백업 진행 중
			if(isRunAutoBackup) {
				
				SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("백업 진행", 0xff3f3f3f, " 중 입니다", 0xff3f3f3f);
				mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);

				mBackUpAni.setVisibility(View.VISIBLE);
				mBackUpListTextLayout.setVisibility(View.GONE);

			} 
			// 2. 모바일데이터 충전 시 + LTE + 충전 중 -> 백업 미실행
			else {
				
				SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("모바일데이터", 0xff2657c5, " 접속 중, 스마트폰 ", 0xff000000, "충전 시",0xff2657c5);
				mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
				mBackUpAni.setVisibility(View.GONE);

                // 백업할 파일 목록
                SpannableStringBuilder mBackUpListTextStr = null;
                String backupFolderCnt = UBUtils.getBackupFolderCnt(mActivity);
                String backupContentTypeList = UBUtils.getBackupContentTypeList(mActivity);

                if(backupContentTypeList.isEmpty()){
                    mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, "0 개 ", 0xff000000);
                }else {
                    mBackUpListTextStr = getSpannableStringBuilder(backupFolderCnt, 0xff2657c5, "의 ", 0xff000000, backupContentTypeList, 0xff2657c5);
                }

				mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
				mBackUpListTextLayout.setVisibility(View.VISIBLE);
			}
		}
		// 3. 모바일데이터 충전 시 선택 + LTE + 충전 안함 -> 충전 케이블 연결 대기중
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && mCurSettingAutoBackupCharging && isCurDeviceNetLTE() && !mCurDeviceIsCharging) {
			SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("충전 케이블", 0xff2657c5, " 연결 대기중", 0xff000000);
			mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
			mBackUpAni.setVisibility(View.GONE);

            SpannableStringBuilder mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, getBackupFileCnt(), 0xff000000);
            mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
			mBackUpListTextLayout.setVisibility(View.VISIBLE);
		}

		// 4. 모바일데이터 충전 시 + WIFI + 충전 중 -> 백업 진행 중
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && mCurSettingAutoBackupCharging && !isCurDeviceNetLTE() && mCurDeviceIsCharging) {

            if(isRunAutoBackup) {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("백업 진행", 0xff3f3f3f, " 중 입니다", 0xff3f3f3f);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.VISIBLE);
                mBackUpListTextLayout.setVisibility(View.GONE);

            } else {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("모바일데이터", 0xff2657c5, " 접속 중, 스마트폰 ", 0xff000000, "충전 시",0xff2657c5);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.GONE);

                // 백업할 파일 목록
                SpannableStringBuilder mBackUpListTextStr = null;
                String backupFolderCnt = UBUtils.getBackupFolderCnt(mActivity);
                String backupContentTypeList = UBUtils.getBackupContentTypeList(mActivity);

                if(backupContentTypeList.isEmpty()){
                    mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, "0 개 ", 0xff000000);
                }else {
                    mBackUpListTextStr = getSpannableStringBuilder(backupFolderCnt, 0xff2657c5, "의 ", 0xff000000, backupContentTypeList, 0xff2657c5);
                }

                mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
                mBackUpListTextLayout.setVisibility(View.VISIBLE);
            }

		}
		// 5. 모바일데이터 충전 시 + WIFI + 충전 안함 -> 충전 케이블 연결 대기중
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && mCurSettingAutoBackupCharging && !isCurDeviceNetLTE() && !mCurDeviceIsCharging) {

            SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("충전 케이블", 0xff2657c5, " 연결 대기중", 0xff000000);
			mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
			mBackUpAni.setVisibility(View.GONE);

            SpannableStringBuilder mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, getBackupFileCnt(), 0xff000000);
            mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
			mBackUpListTextLayout.setVisibility(View.VISIBLE);
		}
		// 6. 모바일데이터 충전 무관
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && !mCurSettingAutoBackupCharging) {

            if(isRunAutoBackup) {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("백업 진행", 0xff3f3f3f, " 중 입니다", 0xff3f3f3f);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.VISIBLE);
                mBackUpListTextLayout.setVisibility(View.GONE);

            } else {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("모바일데이터", 0xff2657c5, " 접속 중, 스마트폰 ", 0xff000000, "충전 무관",0xff2657c5);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.GONE);

                // 백업할 파일 목록
                SpannableStringBuilder mBackUpListTextStr = null;
                String backupFolderCnt = UBUtils.getBackupFolderCnt(mActivity);
                String backupContentTypeList = UBUtils.getBackupContentTypeList(mActivity);

                if(backupContentTypeList.isEmpty()){
                    mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, "0 개 ", 0xff000000);
                }else {
                    mBackUpListTextStr = getSpannableStringBuilder(backupFolderCnt, 0xff2657c5, "의 ", 0xff000000, backupContentTypeList, 0xff2657c5);
                }

                mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
                mBackUpListTextLayout.setVisibility(View.VISIBLE);
            }

		}
		// 7. WIFI + 충전 시 + LTE + 충전 중 -> WIFI 연결 대기중
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI && mCurSettingAutoBackupCharging && isCurDeviceNetLTE() && mCurDeviceIsCharging) {

            SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("WIFI", 0xff2657c5, " 연결 대기중", 0xff000000);
            mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
			mBackUpAni.setVisibility(View.GONE);

            SpannableStringBuilder mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, getBackupFileCnt(), 0xff000000);
            mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
			mBackUpListTextLayout.setVisibility(View.VISIBLE);

		}
		// 8. WIFI + 충전 시 + LTE + 충전 안함 				
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI && mCurSettingAutoBackupCharging && isCurDeviceNetLTE() && !mCurDeviceIsCharging) {

            SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("WIFI", 0xff2657c5, " 연결 대기중", 0xff000000);
            mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
			mBackUpAni.setVisibility(View.GONE);

            SpannableStringBuilder mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, getBackupFileCnt(), 0xff000000);
            mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
			mBackUpListTextLayout.setVisibility(View.VISIBLE);
		}
		// 9. WIFI + 충전 시 + WIFI + 충전 중
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI && mCurSettingAutoBackupCharging && !isCurDeviceNetLTE() && mCurDeviceIsCharging) {

            if(isRunAutoBackup) {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("백업 진행", 0xff3f3f3f, " 중 입니다", 0xff3f3f3f);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.VISIBLE);
                mBackUpListTextLayout.setVisibility(View.GONE);

            } else {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("WIFI", 0xff2657c5, " 접속 중, 스마트폰 ", 0xff000000, "충전 시",0xff2657c5);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.GONE);

                // 백업할 파일 목록
                SpannableStringBuilder mBackUpListTextStr = null;
                String backupFolderCnt = UBUtils.getBackupFolderCnt(mActivity);
                String backupContentTypeList = UBUtils.getBackupContentTypeList(mActivity);

                if(backupContentTypeList.isEmpty()){
                    mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, "0 개 ", 0xff000000);
                }else {
                    mBackUpListTextStr = getSpannableStringBuilder(backupFolderCnt, 0xff2657c5, "의 ", 0xff000000, backupContentTypeList, 0xff2657c5);
                }

                mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
                mBackUpListTextLayout.setVisibility(View.VISIBLE);
            }
		}
		// 10. WIFI + 충전 시 + WIFI + 충전 안함 -> 충전 케이블 연결 대기중
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI && mCurSettingAutoBackupCharging && !isCurDeviceNetLTE() && !mCurDeviceIsCharging) {

            SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("충전 케이블", 0xff2657c5, " 연결 대기중", 0xff000000);
			mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
			mBackUpAni.setVisibility(View.GONE);

            SpannableStringBuilder mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, getBackupFileCnt(), 0xff000000);
            mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
			mBackUpListTextLayout.setVisibility(View.VISIBLE);
		}
		// 11. WIFI + 충전 무관 + LTE -> WIFI 연결 대기중
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI && !mCurSettingAutoBackupCharging && isCurDeviceNetLTE()) {

            SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("WIFI", 0xff2657c5, " 연결 대기중", 0xff000000);
            mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
			mBackUpAni.setVisibility(View.GONE);

            SpannableStringBuilder mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, getBackupFileCnt(), 0xff000000);
            mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
			mBackUpListTextLayout.setVisibility(View.VISIBLE);
		}
		// 12. WIFI + 충전 무관 + WIFI
		else if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI && !mCurSettingAutoBackupCharging && !isCurDeviceNetLTE()) {

            if(isRunAutoBackup) {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("백업 진행", 0xff3f3f3f, " 중 입니다", 0xff3f3f3f);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.VISIBLE);
                mBackUpListTextLayout.setVisibility(View.GONE);

            } else {
                SpannableStringBuilder mBackUpConditionTextStr = getSpannableStringBuilder("WIFI", 0xff2657c5, " 접속 중, 스마트폰 ", 0xff000000, "충전 무관",0xff2657c5);
                mBackUpConditionText.setText(mBackUpConditionTextStr, TextView.BufferType.SPANNABLE);
                mBackUpAni.setVisibility(View.GONE);

                // 백업할 파일 목록
                SpannableStringBuilder mBackUpListTextStr = null;
                String backupFolderCnt = UBUtils.getBackupFolderCnt(mActivity);
                String backupContentTypeList = UBUtils.getBackupContentTypeList(mActivity);

                if(backupContentTypeList.isEmpty()){
                    mBackUpListTextStr = getSpannableStringBuilder("백업할 파일 ", 0xff000000, "0 개 ", 0xff000000);
                }else {
                    mBackUpListTextStr = getSpannableStringBuilder(backupFolderCnt, 0xff2657c5, "의 ", 0xff000000, backupContentTypeList, 0xff2657c5);
                }

                mBackUpListText.setText(mBackUpListTextStr, TextView.BufferType.SPANNABLE);
                mBackUpListTextLayout.setVisibility(View.VISIBLE);
            }
		}
		
		// A network setting other than STATUS_4G or STATUS_WIFI matches none of the branches above, so the
		// condition and list texts keep their previous content. The phone data line is still
		// refreshed.
		updateAutoBackupConditionForData(mActivity);

	}
    
    /**
     * Reads the stored backup target count and clamps negatives to 0: -1 gives "0개" and 12 gives
     * "12개". The result contains 개, so drawn in black by getSpanable it is bold.
     */
    private String getBackupFileCnt() {
        int totalCount = UBPrefPhoneShared.getBackupTargetFileTotalCount(mActivity);
        if(totalCount <= 0) {
            totalCount = 0;
        }
        
        return ((totalCount+"") + "개");
    }
    
    
	//텍스트뷰 스타일 특수 변경 (문자열, 색상 쌍으로 전달)
    public SpannableStringBuilder getSpannableStringBuilder(Object... args){
        // Takes alternating text and color arguments and appends each text with its color span.
        // Example: ("WIFI", 0xff2657c5, " 연결 대기중", 0xff000000) gives "WIFI 연결 대기중" with the first
        // word in the highlight color. An odd count reaches past the end on its last text; that
        // exception, like a wrong argument type, is caught and the pieces built so far are
        // returned. A null argument array returns null.
        if(args == null){
            return null;
        }
        int len = args.length;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try{
            for (int i = 0; i < len; i++) {
                if (i % 2 == 0) {
                    sb.append(getSpanable((String) args[i], (Integer) args[i + 1]));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Colors the whole text; texts that contain 개 and use opaque black 0xff000000 are also bolded,
     * which makes counts such as "0 개 " and "12개" stand out.
     */
    public Spannable getSpanable(String text, int color){
        Spannable retSb;
        retSb = new SpannableString(text);
        retSb.setSpan(new ForegroundColorSpan(color), 0, retSb.length(), 0);
        
        if(text.contains("개")) {
        	if(color == 0xff000000) {
        		retSb.setSpan(new StyleSpan(Typeface.BOLD), 0, retSb.length(), 0);
        	}
        }

        return retSb;
    }
	
	/**
	 * Builds the phone data line from five stored flags, each adding its name followed by "/ ",
	 * then drops the last separator. Example: contacts and messages give "주소록/ 메시지/ "; the last "/
	 * " is at index 8, so the text becomes "주소록/ 메시지". With no flag set lastIndexOf gives -1 and
	 * the text stays empty.
	 */
	private void updateAutoBackupConditionForData(Context context) {
		phoneDataStr = "";

        if(UBPrefPhoneShared.getAutoBackupContact(context)) {
			phoneDataStr += "주소록/ ";
		}
		if(UBPrefPhoneShared.getAutoBackupCallHistory(context)) {
			phoneDataStr += "통화목록/ ";
		}
		if(UBPrefPhoneShared.getAutoBackupMessage(context)) {
			phoneDataStr += "메시지/ ";
		}
		if(UBPrefPhoneShared.getAutoBackupCalendar(context)) {
			phoneDataStr += "캘린더/ ";
		}
		if(UBPrefPhoneShared.getAutoBackupApps(context)) {
			phoneDataStr += "내 앱/ ";
		}

		int i = phoneDataStr.lastIndexOf("/ ");
        if( i>0 )
		{
			phoneDataStr = phoneDataStr.substring(0, i);
			UBLog.d(null, "phoneDataStr: "+phoneDataStr + " i:"+i);
		}

		// While the service is running the data line is hidden and nothing else is updated;
		// otherwise the line is shown and filled below.
		boolean isRunAutoBackup = (UBUtils.isServiceRunning(mActivity, UBCurAutoBackupService.class.getName())
				&& UBCurAutoBackupService.getAutoBackupServiceState() != 0) ? true : false;

		// 자동 백업이 작동되고 있다면 파일개수 레이아웃을 없앤다.
		if(isRunAutoBackup){
			mBackUpDataListTextLayout.setVisibility(View.GONE);
			return;
		}
	    
		// 백업진행중이 아닐경우 파일개수 레이아웃을 들어낸다.
		mBackUpDataListTextLayout.setVisibility(View.VISIBLE);
		
		// 자동 백업 스위치가 켜진 경우 (백업 목록 + 파일개수 + 휴대폰 데이터도 노출)
		if(mIsAutoBackupState) {
		
			// 네트워크 + 충전 설정과 각 상태값 비교
			if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && mCurSettingAutoBackupCharging) {
				
				// With the switch on, empty data always becomes the 없음 line, while a non-empty
				// list gets the label prefix in some setting and device combinations and is shown
				// bare in others; a network setting other than the two known ones leaves the text
				// as it was. Here, mobile data with charging on a mobile network adds the label
				// only when not charging.
				if(isCurDeviceNetLTE()) {
					
					if(!mCurDeviceIsCharging) {

						if ( phoneDataStr.isEmpty() ) {
							phoneDataStr = "백업할 폰데이터: 없음";
							mBackUpDataListText.setText(phoneDataStr);
						} else {
							phoneDataStr = "백업할 폰데이터: "+phoneDataStr;
							mBackUpDataListText.setText(phoneDataStr);
						}
						
					} else {
						if(phoneDataStr.isEmpty()) {
							phoneDataStr = "백업할 폰데이터: 없음";
							mBackUpDataListText.setText(phoneDataStr);
						} else {
							mBackUpDataListText.setText(phoneDataStr);
						}
					}
					
				} else {

					if(mCurDeviceIsCharging) {
						if(phoneDataStr.isEmpty()) {
							phoneDataStr = "백업할 폰데이터: 없음";
							mBackUpDataListText.setText(phoneDataStr);
						} else {
							mBackUpDataListText.setText(phoneDataStr);
						}
					} else {
						if(phoneDataStr.isEmpty()) {
							phoneDataStr = "백업할 폰데이터: 없음";
							mBackUpDataListText.setText(phoneDataStr);
						} else {
							phoneDataStr = "백업할 폰데이터: "+phoneDataStr;
							mBackUpDataListText.setText(phoneDataStr);
						}
					}
				}
				
			}
			
			// Mobile data without the charging condition shows the bare list in every device
			// state.
			if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_4G && !mCurSettingAutoBackupCharging) {
				
				if(isCurDeviceNetLTE()) {
					if(phoneDataStr.isEmpty()) {
						phoneDataStr = "백업할 폰데이터: 없음";
						mBackUpDataListText.setText(phoneDataStr);
					} else {
						mBackUpDataListText.setText(phoneDataStr);
					}

				} else {
					if(phoneDataStr.isEmpty()) {
						phoneDataStr = "백업할 폰데이터: 없음";
						mBackUpDataListText.setText(phoneDataStr);
					} else {
						mBackUpDataListText.setText(phoneDataStr);
					}
				}
			}
			
			// Wi-Fi with charging labels the list on a mobile network in both charging states, and
			// on a non-mobile network only when not charging.
			if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI && mCurSettingAutoBackupCharging) {
				
				if(isCurDeviceNetLTE()) {
					if(!mCurDeviceIsCharging) {

						if ( phoneDataStr.isEmpty() ) {
							phoneDataStr = "백업할 폰데이터: 없음";
							mBackUpDataListText.setText(phoneDataStr);
						} else {
							phoneDataStr = "백업할 폰데이터: "+phoneDataStr;
							mBackUpDataListText.setText(phoneDataStr);
						}
						
					} else {
						if(phoneDataStr.isEmpty()) {
							phoneDataStr = "백업할 폰데이터: 없음";
							mBackUpDataListText.setText(phoneDataStr);
						} else {
							phoneDataStr = "백업할 폰데이터: "+phoneDataStr;
							mBackUpDataListText.setText(phoneDataStr);
						}
					}
					
				} else {
					if(mCurDeviceIsCharging) {
						if(phoneDataStr.isEmpty()) {
							phoneDataStr = "백업할 폰데이터: 없음";
							mBackUpDataListText.setText(phoneDataStr);
						} else {
							mBackUpDataListText.setText(phoneDataStr);
						}
					} else {
						if(phoneDataStr.isEmpty()) {
							phoneDataStr = "백업할 폰데이터: 없음";
							mBackUpDataListText.setText(phoneDataStr);
						} else {
							phoneDataStr = "백업할 폰데이터: "+phoneDataStr;
							mBackUpDataListText.setText(phoneDataStr);
						}
					}
				}
				
			}
			
			// Wi-Fi without the charging condition shows the bare list on a non-mobile network; on
			// a mobile network it labels the list only when not charging, and when charging the
			// unchanged text is set.
			if(mCurSettingAutoBackupNetworkType == AgStatusInfo.STATUS_WIFI && !mCurSettingAutoBackupCharging) {
				
				if(!isCurDeviceNetLTE()) {
					if(phoneDataStr.isEmpty()) {
						phoneDataStr = "백업할 폰데이터: 없음";
						mBackUpDataListText.setText(phoneDataStr);
					} else {
						mBackUpDataListText.setText(phoneDataStr);
					}
				} else {
					if(!mCurDeviceIsCharging) {
						if(phoneDataStr.isEmpty()) {
							phoneDataStr = "백업할 폰데이터: 없음";
						} else {
							phoneDataStr = "백업할 폰데이터: "+phoneDataStr;
						}
					}
					mBackUpDataListText.setText(phoneDataStr);
				}
			}
		
		// 자동 백업 스위치가 꺼진 경우 (백업 목록만 노출)
		} else {
			// Switch off always uses the labelled form, or the 없음 line when no flag is set.
			if(phoneDataStr.isEmpty()) {
				phoneDataStr = "백업할 폰데이터: 없음";
			} else {
				phoneDataStr = "백업할 폰데이터: "+phoneDataStr;
			}
			mBackUpDataListText.setText(phoneDataStr);
		}
	}
	
}
