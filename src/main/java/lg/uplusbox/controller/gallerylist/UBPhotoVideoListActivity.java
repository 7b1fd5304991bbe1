/*
 * Lists the user's cloud photos and videos as rows of up to three items grouped by shoot date
 * under date header rows, and lets the user select items to move, copy, delete or share. Pages of
 * 120 are chained: an exactly full page schedules the next request through the handler, and a
 * shorter one ends the chain. Each page flows through onGetListCompleted and mediaDataUpdate into
 * galleryShootDateAdapterDataCreate, which carries a trailing partial row in pagArryObj to the
 * next page. Move and copy pick a folder first, then run background tasks.
 */
package lg.uplusbox.controller.gallerylist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesControlCopyDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListAutoUploadInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * 사진 필터링 후 cloud 사진을 가져와 보여주기 위한 activity. UBMNetworkContentsListener 리스너를 통해 서버의 데이터를
 * 가져오며, 가져온 데이터를 가공하여 화면에 보여줌.
 */
public class UBPhotoVideoListActivity extends UBBaseActivity implements Handler.Callback, View.OnClickListener {

  /**
   * Intent extra keys read in onCreate: launch mode picks the bottom buttons and title, deco mode
   * is only stored, and backup date is a long where 0 (the default) means no date is used.
   */
  public final static String KEY_LAUNCH_MODE = "launch_mode";
  public final static String KEY_DECO_MODE = "deco_mode";
  public final static String KEY_BACKUP_DATE = "backup_date";
  /**
   * Default launch mode when the extra is missing; it shows move, copy and delete buttons, while
   * LAUNCH_MODE_FILE_SHARE shows only the share button.
   */
  public final static int LAUNCH_MODE_FILE_CLEAN = 1;
  public final static int LAUNCH_MODE_FILE_SHARE = 3;

  private final static int MESSAGE_GALLERY_LIST_PAGING = 1;
  /**
   * Page size for every list request; a page holding exactly this many items is taken to mean more
   * may follow, so the next page is requested.
   */
  private static final int LIST_PAGING_COUNT = 120;
  private UBPullToRefreshLayout mUBPullToRefreshLayout = null;

  private TextView mTitleName;
  private TextView mSelectedCount;
  private ImageButton mTopBackBtn;
  private LinearLayout mBackupDateLayout;
  private TextView mBackupDate;

  private ListView mListView;
  private UBCommonBottomBarLayout mUBCommonBottomBarLayout = null;// 하단버튼
  private Context mContext = null;
  /**
   * Id of the most recent list request; getMovieListRecentUpload responses carrying another id are
   * dropped, so a stale page cannot be appended after a refresh.
   */
  private int mNetworkId;
  @SuppressWarnings("unused")
  private int mStartNo = 0;
  @SuppressWarnings("unused")
  private int mEndNo = 0;
  /**
   * Total items received over all pages; the next page asks for mRecvFileCount + 1 through
   * mRecvFileCount + 120, e.g. 121 to 240 after the first full page.
   */
  private int mRecvFileCount = 0;
  /**
   * Items already placed into rows; the empty-file popup is shown only while this and
   * mRecvFileCount are both zero.
   */
  private int mProcFileCount = 0;
  /**
   * Flat list of items in the order they were placed into rows; created on the first completed
   * page and set to null by reInitList.
   */
  private ArrayList<UBMsMovieListAutoUploadInfoSet> mServerDataList = null;
  private UBPhotoVideoListAdapter mUBPhotoVideoListAdapter = null;
  private int mOverWriteMode; // 덮어쓰기 여부 0:중복되지 않는경우 /1:덮어쓰기/2:건너뜀

  /**
   * Row list shared by reference with the adapter, so rows are added here and shown after
   * notifyDataSetChanged; each entry is either a date header row or a file row.
   */
  private ArrayList<UBPhotoVideoListDataSet> mUBGalleryListDataSetList = new ArrayList<UBPhotoVideoListDataSet>();
  /**
   * Items currently checked; the header click adds only unchecked items, so an item is not added
   * twice.
   */
  public ArrayList<UBMsMovieListAutoUploadInfoSet> mSelectedList = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
  /**
   * Items for the next FileMoveAsyncTask; after a duplicate report it holds the items not yet
   * moved, so the overwrite or skip retry resumes from there.
   */
  public ArrayList<UBMsMovieListAutoUploadInfoSet> mCurMoveList = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
  /**
   * Snapshot of the selection taken when a copy destination is chosen, resent by the copy retry
   * after the duplicate dialog.
   */
  public ArrayList<UBMsMovieListAutoUploadInfoSet> mCurCopyList = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
  public ArrayList<UBMsMovieListAutoUploadInfoSet> mDuplicateList = new ArrayList<UBMsMovieListAutoUploadInfoSet>(); // 중복된 아이템 리스트

  /**
   * Handler bound to this activity's callback; handleMessage runs the delayed paging requests.
   */
  private Handler mHandler = new Handler(this);
  private ViewStub mListEmptyViewStub;
  private int mLaunchMode;

  /**
   * Read from KEY_DECO_MODE, with -1 when the extra is absent, and only stored.
   */
  private int mDecoMode = -1;
  /**
   * Backup date formatted by UBUtils.longToDate with dots removed, or an empty string when no date
   * was given; sent as lastDate with every page request, refreshes included.
   */
  private String mDate;

  /**
   * Items of the trailing partial row held back from the last page, at most two since a third of
   * the same date completes a row; they are prepended to the next page or flushed as a short row
   * after the last page.
   */
  private ArrayList<UBMsMovieListAutoUploadInfoSet> pagArryObj = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
  private int mCloudType = 0;
  /**
   * Received items not yet counted as placed; the next mediaDataUpdate appends them to
   * mServerDataList before that page's own items, keeping the flat list in row order.
   */
  private ArrayList<UBMsMovieListAutoUploadInfoSet> pagList = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
  /**
   * Running index of the next item across all rows; stored as each row's realPos and in each
   * item's position info, and advanced by each row's item count.
   */
  private int mRealPos = 0;
  private UBMsDeltaFileDataSet<UBMsMovieListAutoUploadInfoSet> dataset;

  /**
   * Destination chosen in the folder picker, stored by onActivityResult, sent as the target of
   * move and copy, and passed to the explorer opened afterwards.
   */
  private String mExplorerFolderId = null;
  private String mExplorerFolderName = null;

  /**
   * Turned off once a non-empty page arrives and not reset by reInitList, so a later empty page
   * does not show the popup.
   */
  private boolean mIsShowEmptypPop = true; // 파일이 없습니다 팝업

  // 당겨서 새로고침 listener
  UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {
    @Override
    public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
      // Any pull event restarts the list from page one without the loading overlay; the listener
      // ends the refresh animation when the list response or its error arrives.
      UBLog.d(null, "mOnRefreshListener onRefresh");
      reInitList(false);
    }
  };
  private boolean isLast = false;
  private boolean isLastPreviewTogle = false;

  // ScrollListener 추가.
  private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
    private int firstVisibleItem = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

      if (isFinishing()) {
        return;
      }

      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        if (isLast) {
          isLastPreviewTogle = !isLastPreviewTogle;
        } else {
          isLastPreviewTogle = false;
        }
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
  };

  /**
   * adapter에서 발생한 click event listener. 롱클릭은 별도로 처리하지 않음.
   */
  UBPhotoVideoListAdapter.OnGalleryListItemClick mOnGalleryListItemClick = new UBPhotoVideoListAdapter.OnGalleryListItemClick() {

    // Handles taps on row icons. A header tap flips that header's check state and applies it to
    // every item in each later row with the same eight-character date prefix, scanning to the end
    // of the list; a file tap flips the item at cPos within its row and then recomputes the header
    // through dataCheckBoxCheck. Afterwards the bottom buttons are enabled only for a non-empty
    // selection and the count label is refreshed.
    @Override
    public void OnClickListener(View clickView, int itemType, int realPos, int listPos, int cPos) {
      UBLog.d(null, "OnClickListener" + " type: " + itemType + " listPos: " + listPos + " realPos: " + realPos + " cPos: " + cPos);

      // 날짜 선택 아이콘 클릭
      if (itemType == UBPhotoVideoListAdapter.ITEM_TYPE_HEAD) {
        mUBGalleryListDataSetList.get(listPos).mCheckBox = !((mUBGalleryListDataSetList.get(listPos)).mCheckBox);
        boolean flag = mUBGalleryListDataSetList.get(listPos).mCheckBox;
        // getDate must hold at least eight characters here, or substring throws; only the first
        // eight are compared, so rows whose dates differ only after them count as the same day.
        String dateStr = mUBGalleryListDataSetList.get(listPos).getDate().substring(0, 8);

        for (int i = listPos + 1; i < mUBGalleryListDataSetList.size(); i++) {
          UBPhotoVideoListDataSet dataSet = mUBGalleryListDataSetList.get(i);

          if (dateStr.equalsIgnoreCase(dataSet.getDate().substring(0, 8))) {
            int cnt = dataSet.mDataChecked.size();
            for (int j = 0; j < cnt; j++) {
              if (flag == true) {
                // 날짜 전체 선택
                if (dataSet.mDataChecked.get(j) == false) {
                  // Only items that were unchecked are added, so items picked one by one before
                  // the header tap are not duplicated in mSelectedList.
                  dataSet.mDataChecked.set(j, true);
                  mSelectedList.add(dataSet.getMediaDataShotDate(j));
                }
              } else {
                // 날짜 전체 선택 취소
                dataSet.mDataChecked.set(j, false);
                // Deselect removes each item whatever its state; removing an item that is not in
                // the list leaves the list unchanged.
                mSelectedList.remove(dataSet.getMediaDataShotDate(j));
              }

            }
          }
        }

      } else {
        // 사진 선택 아이콘 클릭
        if (itemType == UBPhotoVideoListAdapter.ITEM_TYPE_FILE) {

          UBPhotoVideoListDataSet dataSet = mUBGalleryListDataSetList.get(listPos);
          // cPos indexes the item inside the row, and mDataChecked runs parallel to the row's
          // media items.
          boolean flag = !dataSet.mDataChecked.get(cPos);
          dataSet.mDataChecked.set(cPos, flag);
          if (flag == true) {
            mSelectedList.add(dataSet.getMediaDataShotDate(cPos));
          } else {
            mSelectedList.remove(dataSet.getMediaDataShotDate(cPos));
          }
          // 날짜 선택 아이콘 상태 변경
          dataCheckBoxCheck(listPos, flag);

        }
      }

      // Example: unchecking the last of three selected items leaves size 0, which disables every
      // bottom button.
      if (mSelectedList.size() == 0) {
        mUBCommonBottomBarLayout.setButtonEnabledAll(false);
      } else {
        mUBCommonBottomBarLayout.setButtonEnabledAll(true);
      }

      // 선택된 파일개수 입력
      mSelectedCount.setText("(" + String.valueOf(mSelectedList.size()) + ")");

      // Check marks live in the row objects, so the adapter only needs a redraw to show them.
      mUBPhotoVideoListAdapter.notifyDataSetChanged();

    }

    // 롱클릭 구현하지 않음.
    @Override
    public void OnLongClickListener(View clickView, int itemType, int realPos, int listPos, int cPos) {
      UBLog.d(null, "OnLongClickListener" + " type: " + itemType + " listPos: " + listPos + " realPos: " + realPos + " cPos: " + cPos);
    }

  };

  public final static int REQUEST_CODE_FILE_COPY = 1; // 복사 요청 코드
  public final static int REQUEST_CODE_FILE_MOVE = 2; // 이동 요청 코드
  public final static int REQUEST_CODE_SHARE_LINK_PUPUP_APP = 9; // 링크공유 팝업 요청 코드

  public final static int DECO_MODE_MOVIE_DIARY = 0; // 영화일기 만들기
  public final static int DECO_MODE_COLLAGE = 1; // 콜라주 만들기

  public int mFileManageType;

  /**
   * 네트워크 콜백 리스너 서버에서 가져온 사진 리스트를 전달 받음.
   */
  UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {

    @Override
    public void onUBNetworkContents(UBMsNetworkResp netDataSet) {
      // Hides the loading overlay before any check; of the media-service APIs only
      // getMovieListRecentUpload is handled.
      super.onUBNetworkContents(netDataSet);
      hideLoadingProgress();

      // A null response only ends a running pull-to-refresh.
      if (netDataSet == null) {
        if (mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing()) {
          mUBPullToRefreshLayout.onRefreshComplete();
        }

        return;
      }
      // 네트워크 에러시 토스트
      if (netDataSet.getError() != UBMNetworkError.Err.SUCCESS) {
        UBLog.d(null, "error: " + netDataSet.getError().toString());

        // The toast text is looked up by the error's ordinal in
        // UBMNetworkError.UBNetworkError_MSG, so that array needs an entry for every error
        // constant.
        String errorMsg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

        // Only list failures end the refresh animation, since the list request is the one a pull
        // starts.
        if (netDataSet.getHostApi() == UBMsHost.Apis.getMovieListRecentUpload) {
          if (mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing()) {
            mUBPullToRefreshLayout.onRefreshComplete();
          }
        }

        return;
      }

      // 현재 콜된 API의 각각의 핸들러로 이동.
      switch (netDataSet.getHostApi()) {
        case getMovieListRecentUpload:

          try {
            if (mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing()) {
              mUBPullToRefreshLayout.onRefreshComplete();
            }
            UBMsFileDataSet<UBMsMovieListAutoUploadInfoSet> dataset = (UBMsFileDataSet<UBMsMovieListAutoUploadInfoSet>) netDataSet.getDataSet();

            // An admin-notice code is ignored; of the rest only RES_SUCCESS reaches the row
            // builder.
            if (dataset != null && dataset.getCode() != UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {
              if (dataset.getCode() == UBMsHost.RES_SUCCESS) {

                // 현재 메시지의 netwokid와 발신된 아이템의부모 netwokid가 같은지 확인하여 다르면 무시.
                if (mNetworkId == netDataSet.getNetworkId()) {
                  // onGetListCompleted receives the untyped data set and casts and checks it again
                  // itself.
                  Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                      // 가져온 데이터를 가공하여 adapter에 넣음.
                      onGetListCompleted(netDataSet.getDataSet());

                    }
                  });
                  // 우선순위 설정.
                  thread.setPriority(Thread.MIN_PRIORITY);
                  thread.run();
                }
              }
            }
          } catch (Exception e) {
            // Any exception, such as a failed cast of the data set, is only printed; the screen
            // keeps its current rows.
            e.printStackTrace();
          }

          break;

        default:
          break;
      }
    }

    @Override
    public void onUBNetworkContents(UBMiNetworkResp netDataSet) {
      // Infra responses are only logged on error; delete, move and copy read their infra responses
      // inside their own tasks.
      super.onUBNetworkContents(netDataSet);
      hideLoadingProgress();

      if (netDataSet == null) {
        UBLog.d(null, "UBMiNetworkResp null");
        return;
      }
      // 네트워크 에러시 리턴
      if (netDataSet.getError() != UBMNetworkError.Err.SUCCESS) {
        UBLog.d(null, "error: " + netDataSet.getError().toString());
        return;
      }
      // 현재 콜된 API의 각각의 핸들러로 이동.
      switch (netDataSet.getHostApi()) {
        default:
          break;
      }
    }

  };

  @Override
  public void onClick(View v) {
    
    // Only the top back button is routed here.
    switch(v.getId()) {
      case R.id.ub_upload_top_back: this.onBackPressed(); break;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ub_gallery_list_activity);

    mContext = this;


    mUBPullToRefreshLayout = (UBPullToRefreshLayout) findViewById(R.id.ub_gallery_list_pull_refresh_list);
    mUBPullToRefreshLayout.setVisibility(View.VISIBLE);
    mUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
    mUBPullToRefreshLayout.setOnScrollListener(new OnWrappedScrollListener(mOnScrollListener));

    mUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);

    mTitleName = (TextView) findViewById(R.id.GalleryListName);
    mSelectedCount = (TextView) findViewById(R.id.selected_file_count);
    mSelectedCount.setText("(0)"); // 초기 카운트값은 0

    mTopBackBtn = (ImageButton)findViewById(R.id.ub_upload_top_back);
    mTopBackBtn.setOnClickListener(this);
    
    
    mBackupDateLayout = ((LinearLayout) findViewById(R.id.ub_gallery_list_backup_date_layout));
    mBackupDateLayout.setVisibility(View.GONE);
    mBackupDate = ((TextView) findViewById(R.id.ub_gallery_list_backup_date));

    // The list inside the pull layout is the one that receives the adapter in onGetListCompleted.
    mListView = mUBPullToRefreshLayout.getRefreshableView();
    mListView.setClipToPadding(false);


    LinearLayout root_layout = (LinearLayout) findViewById(R.id.root_layout);

    // 폰트 적용
    UBFontUtils.setGlobalFont(mContext, root_layout);
    mListEmptyViewStub = (ViewStub) findViewById(R.id.ub_gallery_list_empty_layout);


    Intent intent = getIntent();
    // A missing launch mode falls back to file clean, and a missing backup date becomes 0.
    mLaunchMode = intent.getIntExtra(KEY_LAUNCH_MODE, LAUNCH_MODE_FILE_CLEAN);
    mDecoMode = intent.getIntExtra(KEY_DECO_MODE, -1);
    long backupDate = intent.getLongExtra(KEY_BACKUP_DATE, 0);


    // With no backup date the label is blank and an empty lastDate is sent with every request.
    if(backupDate == 0) {
      mDate = "";
      mBackupDate.setText("");
    } else {
      // mDate keeps the date without dots for the API, while the label shows the longToTime form
      // of the same value.
      mDate = UBUtils.longToDate(backupDate).replace(".", "");
      mBackupDate.setText(UBUtils.longToTime(backupDate));
    }

    int[] btnList = null;
    // Only modes 1 and 3 set buttons and a title; for any other value btnList stays null.
    if(mLaunchMode == LAUNCH_MODE_FILE_CLEAN) {
      btnList = new int[] {R.string.ub_photo_video_move, R.string.ub_photo_video_copy, R.string.ub_photo_video_delete};
      mTitleName.setText("파일 정리하기");
    } else if(mLaunchMode == LAUNCH_MODE_FILE_SHARE) {
      btnList = new int[] {R.string.ub_photo_video_share};
      mTitleName.setText("공유하기");
      mTitleName.setEnabled(false);
    }

    mUBCommonBottomBarLayout = new UBCommonBottomBarLayout(mContext, R.id.gallery_bottom_bar);
    mUBCommonBottomBarLayout.mIsTransParentBtn = true;
    // The same string ids serve as labels and as click ids, which is why onBottomButtonClick
    // switches on strId.
    mUBCommonBottomBarLayout.setButtonLayout(1, btnList, btnList);
    mUBCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {

      @Override
      public void onBottomButtonClick(UBCommonBottomBarLayout rootView, int position, int strId) {

        switch (strId) {
          case R.string.ub_photo_video_share :
            ArrayList<String> shareIdList = new ArrayList<String>();
            int photoCount = 0;
            long totalSize = 0;

            // Example: selecting an item of size "100" with category 1 and another of size "250"
            // with a different category gives photoCount 1 and totalSize 350; getSize must parse
            // as a long or Long.valueOf throws.
            for(int i = 0 ; i < mSelectedList.size() ; i ++) {
              shareIdList.add(String.valueOf(mSelectedList.get(i).getId()));

              if(mSelectedList.get(i).getCategory() == 1) {
                photoCount++;
              }
              totalSize += Long.valueOf(mSelectedList.get(i).getSize());
            }


            // The share popup is started without expecting a result, and the selection stays as it
            // is.
            Intent intent = new Intent(mContext, UBShowShareLinkPopupActivity.class);
            intent.putExtra("extra_launch_mode", 1);
            intent.putExtra("extra_share_ids", shareIdList);
            intent.putExtra("extra_photo_count", photoCount);
            intent.putExtra("extra_total_size", totalSize);
            intent.putExtra("extra_category", 1);
            intent.putExtra("extra_notice_pos", "C");
            startActivity(intent);
            break;

          case R.string.ub_photo_video_move :
            // Move and copy open the same folder picker rooted at the stored cloud root folder;
            // they differ only in button text and request code, which onActivityResult uses to
            // start the matching task.
            Long root_folderID = UBPrefPhoneShared.getCloudRootFolderID(mContext);
            Intent gotoExolerIntent = new Intent(mContext, UBFolderFileManagingActivity.class);
            gotoExolerIntent.putExtra("MYMEDIA_TYPE_KEY", 1);
            gotoExolerIntent.putExtra("CURRENT_PATH", "U+Box");
            gotoExolerIntent.putExtra("SOURCE_FOLDER_ID_KEY", root_folderID);
            gotoExolerIntent.putExtra("MODE_KEY", 5);
            gotoExolerIntent.putExtra("EXECUTE_TEXT_KEY", getString(R.string.ub_photo_video_move));
            startActivityForResult(gotoExolerIntent, REQUEST_CODE_FILE_MOVE);

            break;
          case R.string.ub_photo_video_copy :
            Long root_folderID1 = UBPrefPhoneShared.getCloudRootFolderID(mContext);
            Intent gotoExolerIntent1 = new Intent(mContext, UBFolderFileManagingActivity.class);
            gotoExolerIntent1.putExtra("MYMEDIA_TYPE_KEY", 1);
            gotoExolerIntent1.putExtra("CURRENT_PATH", "U+Box");
            gotoExolerIntent1.putExtra("SOURCE_FOLDER_ID_KEY", root_folderID1);
            gotoExolerIntent1.putExtra("MODE_KEY", 5);
            gotoExolerIntent1.putExtra("EXECUTE_TEXT_KEY", getString(R.string.ub_photo_video_copy));
            startActivityForResult(gotoExolerIntent1, REQUEST_CODE_FILE_COPY);

            break;
          case R.string.ok :
            // This branch only warns when offline and takes no action when online.
            if (!UBUtils.isNetworkEnable(mContext)) {
              Toast.makeText(mContext, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
              return;
            }
            break;
          case R.string.ub_photo_video_delete :
            showDeletePopup();
            break;
        }

      }
    });
    // 버튼 비활성화
    mUBCommonBottomBarLayout.setButtonEnabledAll(false);


    // 모바일을 조회하는 API에서 연속호출을 방어하기 위해 getMovieListRecentUpload 호출 이전에 한번더 취소를 수행
    cancelNetworkHostApi(UBMsHost.Apis.getMovieListRecentUpload);
    
    // 화면 진입 후 사진 리스트 요청
    int start = mRecvFileCount + 1;
    // First page: items 1 to 120.
    int end = mRecvFileCount + LIST_PAGING_COUNT;

    getPhotoVideoList(start, end, mDate, true);
    
  }


  /**
   * 사진 리스트를 서버에서 가져오는 API call
   * 
   * @param start
   * @param end
   * @param lastDate
   * @param isLoading
   *            페이지 변경 등 로딩바를 보여줄필요가 없을때 false -> 로딩바 안나타남
   */
  private void getPhotoVideoList(int start, int end, String lastDate, boolean isLoading) {

    // isLoading false is used for background paging and pull-to-refresh, which skip the overlay;
    // the listener hides it in every case.
    if(true ==  isLoading) {
      showLoadingProgress();
    }

    // 분류된 리스트 가져오는 API call
    UBNetworkResp uBNetworkResp = UBMsContents.getInstance(mContext)
                                              .getMovieListRecentUpload(1, mUBMNetworkContentsListener, start, end, lastDate, "C");
    // Recording the new id here makes the listener ignore any earlier list response still in
    // flight.
    mNetworkId = uBNetworkResp.getNetworkId();

    addUBMNetwork(uBNetworkResp);
  }

  /**
   * 페이징 처리를 위한 핸들러
   */
  @Override
  public boolean handleMessage(Message msg) {

    // Returns true in every case so the message counts as handled; a finishing activity stops the
    // page chain here.
    if ((msg == null) || (isFinishing())) {
      return true;
    }

    switch (msg.what) {
      case MESSAGE_GALLERY_LIST_PAGING:

        if (!isFinishing()) {
          // Requests the range following everything received so far, e.g. 241 to 360 after two
          // full pages.
          int start = mRecvFileCount + 1;
          int end = mRecvFileCount + LIST_PAGING_COUNT;
          getPhotoVideoList(start, end, mDate, false);
        }
        break;
    }
    return true;
  }

  /**
   * 전체 리스트 새로고침 페이지 변경전 데이터 초기화후 첫번째 페이지 요청
   */
  public void reInitList(boolean isLoading) {
    // Pending paging and the in-flight list request are stopped before any state is cleared, so no
    // old page is appended onto the fresh list.
    mHandler.removeMessages(MESSAGE_GALLERY_LIST_PAGING);
    // 모바일을 조회하는 API에서 연속호출을 방어하기 위해 getMovieListRecentUpload 호출 이전에 한번더 취소를 수행
    cancelNetworkHostApi(UBMsHost.Apis.getMovieListRecentUpload);

    // 어댑터에 있는 내용 초기화
    try {
      if (mUBPhotoVideoListAdapter != null) {
        mUBPhotoVideoListAdapter.clear();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Rows, selection, flat list and both carry-over lists are emptied, so row building restarts
    // with no previous row to continue.
    if (mUBGalleryListDataSetList != null) {
      mUBGalleryListDataSetList.clear();
    }

    if (mSelectedList != null) {
      mSelectedList.clear();
    }

    if (mServerDataList != null) {
      mServerDataList.clear();
      // Set to null so onGetListCompleted creates a new list.
      mServerDataList = null;
    }

    // 페이지 값 초기화
    if (pagList != null) {
      pagList.clear();
    }

    if (pagArryObj != null) {
      pagArryObj.clear();
    }

    if (mUBCommonBottomBarLayout != null) {
      mUBCommonBottomBarLayout.setButtonEnabledAll(false);
    }

    // 전송 컨트롤 값 초기화
    mRecvFileCount = 0;
    // With both counters and mRealPos at zero, the next page starts at item 1 and row positions
    // restart from 0.
    mProcFileCount = 0;
    mRealPos = 0;

    // 선택된 파일개수 초기화
    mSelectedCount.setText("(0)");

    // 첫번째 페이지 요청 페이지값 초기화
    int start = mRecvFileCount + 1;
    int end = mRecvFileCount + LIST_PAGING_COUNT;
    getPhotoVideoList(start, end, mDate, isLoading);
  }

  /**
   * 사진 리스트를 가공하여 adapter에 넣는 함수
   * 
   * @param obj
   *            가져온 사진들의 리스트
   */
  @SuppressWarnings("unchecked")
  protected void onGetListCompleted(final Object obj) {
    // Runs for each successful list page. It returns on a null or non-success data set or a
    // finishing activity; otherwise it makes sure the flat list and adapter exist, then either
    // shows the empty-file popup (an empty page before anything was received) or builds rows and
    // decides whether to fetch the next page. An empty page after earlier pages changes nothing.
    final UBMsFileDataSet<UBMsMovieListAutoUploadInfoSet> dataSet = (UBMsFileDataSet<UBMsMovieListAutoUploadInfoSet>) obj;
    
    if (dataSet != null) {
      UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
      UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
    }
    // 가져온 데이터가 null이거나 성공 코드가 아닐때 리턴
    if (dataSet == null || dataSet.getCode() != UBMsHost.RES_SUCCESS) {
      return;
    }
    // 화면 전환 예외처리
    if (isFinishing()) {
      UBLog.d(null, "onGetListCompleted() isFinishing() ...");
      return;
    }

    // 가져온 데이터에서 filelist만 가져옴
    ArrayList<UBMsMovieListAutoUploadInfoSet> receiveDataSet = dataSet.getFileList();

    if (mServerDataList == null) {
      mServerDataList = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
    }

    // The adapter is created once, on the first valid page, over mUBGalleryListDataSetList, so
    // later pages only append to that list.
    if (mUBPhotoVideoListAdapter == null) {
      mUBPhotoVideoListAdapter = new UBPhotoVideoListAdapter(mContext, mUBGalleryListDataSetList, mLaunchMode);
      mUBPhotoVideoListAdapter.setOnItemClickEvent(mOnGalleryListItemClick);
      mListView.setAdapter(mUBPhotoVideoListAdapter);
      mListView.setVisibility(View.VISIBLE);
    }
    mUBPhotoVideoListAdapter.notifyDataSetChanged();


    // 서버에서 전달받은 데이터가 아무것도 없는 경우.
    if (receiveDataSet != null && receiveDataSet.size() == 0) {

      // 어댑터의 아이템 리스트가 0인경우.
      if (mRecvFileCount == 0 && mProcFileCount == 0 && mIsShowEmptypPop == true) {
        // 파일이 없습니다 팝업 표시 후 종료
        showEmptypPopup();
      }

    } else {
      // A null file list also lands here, where mediaDataUpdate returns without changes.
      try {
        // 파일이 없습니다 표시 false
        mIsShowEmptypPop = false;
        mediaDataUpdate(dataSet);

        // Exactly 120 items means another page may exist, so the next request is scheduled 500 ms
        // later, replacing any pending one; a shorter page is the last, so the empty view stub is
        // hidden and mediaDataUpdate() flushes the held partial row. Example: 250 items arrive as
        // pages of 120, 120 and 10, and the flush follows the third.
        if (dataSet.getFileList() != null && dataSet.getFileList().size() == LIST_PAGING_COUNT) {
          if (!isFinishing()) {
            UBLog.d(null, "dwcho getGalleryListShootDate() mRecvFileCount: " + mRecvFileCount);
            mHandler.removeMessages(MESSAGE_GALLERY_LIST_PAGING);
            mHandler.sendEmptyMessageDelayed(MESSAGE_GALLERY_LIST_PAGING, 500);
          } else {
            // Reached only if the activity began finishing after the earlier check; the held row
            // is flushed instead of requesting more.
            mListEmptyViewStub.setVisibility(View.GONE);
            mediaDataUpdate();
          }
        }

        else {
          mListEmptyViewStub.setVisibility(View.GONE);
          mediaDataUpdate();

        }

      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Flushes the held partial row after the last page: galleryShotDateAdapterDataCreate turns
   * pagArryObj into one short row, pagList items are appended to mServerDataList, and the flushed
   * count is added to mProcFileCount.
   */
  protected void mediaDataUpdate() {

    int index = mServerDataList.size();
    int pagCnt = pagList.size();
    int cnt = galleryShotDateAdapterDataCreate();

    UBLog.d(null, "dwcho index: " + index + " pagCnt: " + pagCnt + " cnt: " + cnt);
    if (pagCnt > 0) {
      for (int i = 0; i < pagCnt; i++) {
        UBMsMovieListAutoUploadInfoSet pagArry = pagList.get(i);
        UBMsMovieListAutoUploadInfoSet data = makeEmptyFileData();

        // index starts at the list size, so adding a placeholder and then setting that same slot
        // amounts to appending pagArry.
        mServerDataList.add(data);
        mServerDataList.set(index, pagArry);
        index++;
      }

      pagList.clear();
    }
    mProcFileCount += cnt;
  }

  /**
   * Adds one page. galleryShootDateAdapterDataCreate builds rows from held plus new items and
   * returns cnt, the number placed; this method appends placed items to mServerDataList in row
   * order and moves the unplaced tail of the page into pagList. Example: a first page of 120 whose
   * last date group leaves 2 items gives cnt 118, appends items 0 to 117 and queues items 118 and
   * 119; a last page of 10 with 1 item held back then appends those 2 first and 9 new ones.
   */
  @SuppressWarnings("unchecked")
  protected void mediaDataUpdate(UBMsFileDataSet<UBMsMovieListAutoUploadInfoSet> dataSet) {

    if (dataSet == null) {
      return;
    }

    // 서버에서 들어온 데이터를 filelist에 넣어줌
    ArrayList<UBMsMovieListAutoUploadInfoSet> receiveDataSet = dataSet.getFileList();

    if (receiveDataSet == null) {
      return;
    }

    // 전체 데이터에 새로 받은 데이터를 포함시켜줌.
    int index = mServerDataList.size();
    // Counted before row building, so the next page range covers every received item, placed or
    // held.
    mRecvFileCount += receiveDataSet.size();

    int fileListCnt = receiveDataSet.size();
    int pagCnt = pagList.size();
    int cnt = galleryShootDateAdapterDataCreate(receiveDataSet);

    UBLog.d(null, "dwcho fileListCnt: " + fileListCnt + " pagCnt: " + pagCnt + " cnt: " + cnt);

    // 페이지 예외 처리
    if (pagCnt > 0) {
      // Items held from the previous page go in first, ahead of this page's items, matching their
      // row order.
      for (int i = 0; i < pagCnt; i++) {
        UBMsMovieListAutoUploadInfoSet pagArry = pagList.get(i);
        UBMsMovieListAutoUploadInfoSet data = makeEmptyFileData();

        mServerDataList.add(data);
        mServerDataList.set(index, pagArry);
        index++;
      }
      pagList.clear();
    }

    // 모두 저장이 된 경우.
    int sum = fileListCnt + pagCnt;
    // cnt equals sum only when nothing was held back, so the whole page is appended; otherwise
    // only the first cnt - pagCnt new items were placed and are appended.
    if (cnt == sum) {
      for (int i = 0; i < fileListCnt; i++) {
        UBMsMovieListAutoUploadInfoSet data = makeEmptyFileData();
        UBMsMovieListAutoUploadInfoSet receiveData = receiveDataSet.get(i);

        mServerDataList.add(data);
        mServerDataList.set(index, receiveData);
        index++;
      }
    }
    // 날자 문제로 받은 데이터 중 일부가 백업되는 경우.
    else {
      int savedCnt = cnt - pagCnt;
      for (int i = 0; i < savedCnt; i++) {
        UBMsMovieListAutoUploadInfoSet data = makeEmptyFileData();
        UBMsMovieListAutoUploadInfoSet receiveData = receiveDataSet.get(i);

        mServerDataList.add(data);
        mServerDataList.set(index, receiveData);
        index++;
      }
    }

    // The last sum - cnt items of the page are the held tail and startNo is where it begins, e.g.
    // 120 - 2 = 118.
    if (sum > cnt && cnt != 0) {

      int backupCnt = sum - cnt;
      int startNo = fileListCnt - backupCnt;

      UBLog.d(null, "dwcho startIndex: " + startNo + " fileListCnt: " + fileListCnt + " cnt: " + cnt);
      UBLog.d(null, "dwcho backupCnt: " + backupCnt + " pagCnt: " + pagCnt);

      if (startNo >= 0) {
        for (int i = startNo; i < fileListCnt; i++) {
          pagList.add(receiveDataSet.get(i));
        }
      }

      UBLog.d(null, "dwcho Backup pagList.size(): " + pagList.size());
    }

    else {
      // cnt of 0 means no row was made from this page, so all of its items are queued in pagList.
      if (cnt == 0 && fileListCnt > 0) {
        for (int i = 0; i < fileListCnt; i++) {
          pagList.add(receiveDataSet.get(i));
        }
      }

    }
    mProcFileCount += cnt;
    UBLog.d(null, "dwcho mRecvFileCount: " + mRecvFileCount + " mProcFileCount: " + mProcFileCount);

  }

  /**
   * Returns a blank item used only as a placeholder slot that mediaDataUpdate overwrites straight
   * away.
   */
  private UBMsMovieListAutoUploadInfoSet makeEmptyFileData() {
    UBMsMovieListAutoUploadInfoSet data = new UBMsMovieListAutoUploadInfoSet();
    return data;
  }

  /**
   * Turns every held item in pagArryObj into one row regardless of count, adding a date header
   * first when its date differs from the last row's, then clears pagArryObj and returns how many
   * items it placed, or 0 when none were held. The adapter must already exist, since
   * notifyDataSetChanged is called on it.
   */
  public int galleryShotDateAdapterDataCreate() {
    // 어댑터 데이터 셋
    int datacnt = 0;
    int datacnt2 = 0;

    UBPhotoVideoListDataSet tempData1 = null;

    UBPhotoVideoListDataSet tempData2 = null;
    ArrayList<UBPhotoVideoListDataSet> dataSet1 = new ArrayList<UBPhotoVideoListDataSet>();

    // Index of the first new row, used as listPos in the items' position info.
    datacnt2 = mUBGalleryListDataSetList.size();
    if (datacnt2 > 0) {
      tempData2 = mUBGalleryListDataSetList.get(datacnt2 - 1);
    }



    datacnt = pagArryObj.size();

    // 분리된 날자 데이터 처리
    {

      if (datacnt > 0) {
        tempData1 = getFourSlotDataSetShotDate(pagArryObj, mRealPos, UBPhotoVideoListAdapter.ITEM_TYPE_FILE, mCloudType, pagArryObj.get(0).getShootDate());

        // Same date as the last row: the new row continues that date with no header; otherwise a
        // header row precedes it and the file row's listPos shifts by one.
        if (tempData2 != null && (tempData2.getDate().substring(0, 8)).equalsIgnoreCase(pagArryObj.get(0).getShootDate().substring(0, 8))) {
          tempData1.isVisibleDate = false;
          for (int j = 0; j < datacnt; j++) {
            UBMsMovieListAutoUploadInfoSet a = tempData1.getMediaDataShotDate(j);
            a.setPositionInfo(setPositionInfo(mRealPos + j, datacnt2 + 0, j));

          }
        } else {
          tempData1.isVisibleDate = true;

          UBPhotoVideoListDataSet temp = getFourSlotDataSetShotDate(pagArryObj, mRealPos, UBPhotoVideoListAdapter.ITEM_TYPE_HEAD, mCloudType, pagArryObj.get(0).getShootDate());
          temp.isVisibleDate = true;

          // The header row is built from the same items, and its first item gets the header's own
          // position info.
          temp.getMediaDataShotDate(0).setPositionInfo(setPositionInfo(mRealPos + 0, datacnt2 + 0, 0));
          dataSet1.add(temp);

          for (int j = 0; j < datacnt; j++) {
            UBMsMovieListAutoUploadInfoSet a = tempData1.getMediaDataShotDate(j);
            a.setPositionInfo(setPositionInfo(mRealPos + j, datacnt2 + 1, j));
          }

        }

        dataSet1.add(tempData1);
        mRealPos += pagArryObj.size();
        pagArryObj.clear();
        mUBGalleryListDataSetList.addAll(dataSet1);

        mUBPhotoVideoListAdapter.notifyDataSetChanged();
      }

    }

    return datacnt;
  }

  /**
   * 서버에서 사진이 들어오고 리스트를 만드는 함수. 백업중인 데이터(pagArryObj)와 새로 들어온 데이터를 합친 리스트(dataSet)에서
   * 날자별로 최대 3개씩 묶은 아이템을 만들고, 바로 앞 아이템과 날자가 다르면 날자 표시 아이템을 먼저 추가함. 마지막에 3개를 채우지
   * 못하고 남은 데이터는 pagArryObj에 백업함.
   * 
   * @param receiveDataSet
   * @return 받은 데이터중에서 item을 만드는데 사용된 데이터 개수(백업된 데이터 제외).
   */
  private int galleryShootDateAdapterDataCreate(ArrayList<UBMsMovieListAutoUploadInfoSet> receiveDataSet) {

    // Rows are collected in dataSet1 and appended in one step at the end; tempData2 tracks the
    // last row built so far, existing or pending, to decide whether a date continues.
    int datacnt = 0;
    int datacnt2 = 0;

    UBPhotoVideoListDataSet tempObj = null;
    UBPhotoVideoListDataSet tempTemp = null;
    
    UBPhotoVideoListDataSet tempData2 = null;

    ArrayList<UBMsMovieListAutoUploadInfoSet> dataSet = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
    ArrayList<UBMsMovieListAutoUploadInfoSet> newDataSet = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
    ArrayList<UBPhotoVideoListDataSet> dataSet1 = new ArrayList<UBPhotoVideoListDataSet>();

    // Held items are taken out of pagArryObj and put in front, so they are regrouped together with
    // this page.
    if (pagArryObj != null && pagArryObj.size() > 0) {
      dataSet.addAll(pagArryObj);
      UBLog.d(null, "galleryShootDateAdapterDataCreate pagArryObj.size(): " + pagArryObj.size());
      pagArryObj.clear();
    }

    if (receiveDataSet != null) {
      dataSet.addAll(receiveDataSet);
      UBLog.d(null, "galleryShootDateAdapterDataCreate dataSet.size(): " + dataSet.size());
      UBLog.d(null, "galleryShootDateAdapterDataCreate receiveDataSet.size(): " + receiveDataSet.size());
    }

    datacnt2 = mUBGalleryListDataSetList.size();
    datacnt = dataSet.size();

    UBLog.d(null, "galleryShootDateAdapterDataCreate datacnt: " + datacnt);

    UBMsMovieListAutoUploadInfoSet sData;
    UBMsMovieListAutoUploadInfoSet sData2;

    if (datacnt2 > 0) {
      tempData2 = mUBGalleryListDataSetList.get(datacnt2 - 1);
    } else {
      tempData2 = null;
    }
    
    // 날자가 tempData2와 다르면 날자 표시 아이템을 새롭게 만듬.

    // 소팅된 데이터 처리
    for (int i = 0; i < datacnt; i++) {

      // 비교 데이터가 못되는 경우. 첫 아이템
      if (i <= 0) {
        // For the first item the comparison partner is the last item of the last existing row, so
        // a date running across a page boundary continues without a new header; with no rows yet
        // the item is compared with itself and counts as the same date.
        if (tempData2 != null) {
          sData = tempData2.getMediaDataShotDate().get(tempData2.getMediaDataShotDate().size() - 1);
        } else {
          sData = dataSet.get(i);
        }
      }

      // 비교데이터가 될수 있는 경우
      else {
        sData = dataSet.get(i - 1);
      }

      sData2 = dataSet.get(i);

      // count is the list index the next row will get: existing rows plus rows built so far in
      // this call.
      int count = mUBGalleryListDataSetList.size() + dataSet1.size();
      // 날짜가 같은 경우
      if ((sData2.getShootDate().substring(0, 8)).equals(sData.getShootDate().substring(0, 8))) {
        newDataSet.add(dataSet.get(i));
        // A third item of the same date completes a row at once, so file rows hold at most three
        // items.
        if (newDataSet.size() == 3) {

          tempObj = getFourSlotDataSetShotDate(newDataSet, mRealPos, UBPhotoVideoListAdapter.ITEM_TYPE_FILE, mCloudType, newDataSet.get(0).getShootDate());
          // A header is added only when the new row's date differs from the previous row's; e.g.
          // rows for dates A, A and B give header A, row A, row A, header B, row B.
          if (tempData2 != null && (tempData2.getDate().substring(0, 8)).equalsIgnoreCase(newDataSet.get(0).getShootDate().substring(0, 8))) {

            tempObj.isVisibleDate = false;
            for (int j = 0; j < 3; j++) {
              UBMsMovieListAutoUploadInfoSet a = tempObj.getMediaDataShotDate(j);
              a.setPositionInfo(setPositionInfo(mRealPos + j, count + 0, j));

            }

          } else {
            tempObj.isVisibleDate = true;

            tempTemp = getFourSlotDataSetShotDate(newDataSet, mRealPos, UBPhotoVideoListAdapter.ITEM_TYPE_HEAD, mCloudType, newDataSet.get(0).getShootDate());
            tempTemp.isVisibleDate = true;
            tempTemp.getMediaDataShotDate(0).setPositionInfo(setPositionInfo(mRealPos + 0, count + 0, 0));
            dataSet1.add(tempTemp);

            for (int j = 0; j < 3; j++) {
              UBMsMovieListAutoUploadInfoSet a = tempObj.getMediaDataShotDate(j);
              a.setPositionInfo(setPositionInfo(mRealPos + j, count + 1, j));

            }

          }

          dataSet1.add(tempObj);
          mRealPos += newDataSet.size();
          newDataSet.clear();
          tempData2 = tempObj;
        }

      } else {
        // 날짜가 다른경우. 비어있는 경우도 포함.
        int newCnt = newDataSet.size();

        // On a date change the collected items, one or two, become a short row before the current
        // item starts a new group; with nothing collected no row is made.
        if (newCnt > 0) {

          tempObj = getFourSlotDataSetShotDate(newDataSet, mRealPos, UBPhotoVideoListAdapter.ITEM_TYPE_FILE, mCloudType, newDataSet.get(0).getShootDate());

          // 잘려진 데이터.
          if (tempData2 != null && (tempData2.getDate().substring(0, 8)).equalsIgnoreCase(newDataSet.get(0).getShootDate().substring(0, 8))) {

            tempObj.isVisibleDate = false;
            for (int j = 0; j < newCnt; j++) {
              UBMsMovieListAutoUploadInfoSet a = tempObj.getMediaDataShotDate(j);
              a.setPositionInfo(setPositionInfo(mRealPos + j, count + 0, j));

            }

          } else {
            tempObj.isVisibleDate = true;

            // 새롭게 만듬.
            tempTemp = getFourSlotDataSetShotDate(newDataSet, mRealPos, UBPhotoVideoListAdapter.ITEM_TYPE_HEAD, mCloudType, newDataSet.get(0).getShootDate());
            tempTemp.isVisibleDate = true;
            tempTemp.getMediaDataShotDate(0).setPositionInfo(setPositionInfo(mRealPos + 0, count + 0, 0));
            dataSet1.add(tempTemp);
            for (int j = 0; j < newCnt; j++) {
              UBMsMovieListAutoUploadInfoSet a = tempObj.getMediaDataShotDate(j);
              a.setPositionInfo(setPositionInfo(mRealPos + j, count + 1, j));
            }

          }


          dataSet1.add(tempObj);
          mRealPos += newDataSet.size();
          newDataSet.clear();
          tempData2 = tempObj;

        }

        // The current item starts the next group whether or not a row was just emitted.
        newDataSet.add(dataSet.get(i));
      }
    }

    // The adapter must already exist here, as onGetListCompleted creates it before any page is
    // built.
    mUBGalleryListDataSetList.addAll(dataSet1);
    mUBPhotoVideoListAdapter.notifyDataSetChanged();

    // Whatever is left in newDataSet, one or two items, is held back even if its date is complete;
    // the next page or the final flush turns it into a row.
    if (newDataSet.size() > 0) {
      pagArryObj.clear();
      pagArryObj.addAll(newDataSet);
    }

    UBLog.d(null, "galleryShootDateAdapterDataCreate datacnt: " + datacnt + " pagArryObj.size(): " + pagArryObj.size());


    // Example: 12 items with 1 held back returns 11.
    return datacnt - pagArryObj.size();
  }


  /**
   * 묶은 MediaDataShotDate 타입생성.
   * 
   * @param dataSet
   *            묶을 MediaDataShotDate 타입 리스트.
   * @param realPos
   *            생성 당시 모델리스트 사이즈 (이동시킬 실제 아이템 위치)
   * @param viewType
   *            아이템 타입 (32: 사진, 48: 날자 표시)
   * @param cloudType
   *            들어간 dataSet 리스트의 클라우드타입 (사용하지 않음)
   * @param date
   *            실제 날자가 들어간 dataSet 리스트의 생성 날자
   * @return 묶은 MediaDataShotDate 타입
   */
  private UBPhotoVideoListDataSet getFourSlotDataSetShotDate(ArrayList<UBMsMovieListAutoUploadInfoSet> dataSet, int realPos, int viewType, int cloudType, String date) {
    // Callers clear the list they pass right after this call, so the row's contents depend on
    // addMediaDataShotDate not keeping that list object itself.
    UBPhotoVideoListDataSet tempTemp = new UBPhotoVideoListDataSet(viewType);
    tempTemp.addMediaDataShotDate(dataSet);
    tempTemp.setRealPos(realPos);
    tempTemp.setDate(date);
    return tempTemp;
  }


  /**
   * 인덱스 위치에 대한 데이터 설정. 생성된 MediaDataShotDate 한개(view) 에 대한 인덱스 위치.
   * realPos, listPos, cPos
   * 
   * @return realPos, listPos, cPos를 담은 3개의 int값
   */
  private int[] setPositionInfo(int realPos, int listPos, int cPos) {

    // Packs realPos, listPos and cPos in that order; items store the array through
    // setPositionInfo.
    return new int[] {realPos, listPos, cPos};

  }

  /**
   * 날자 체크 박스 관련 check 변경시 날자에 대한 체크 및 전체 선택 flag를 판단함.
   * 
   * @param listPos
   * @param flag
   * @return 해당 날자의 모든 사진이 선택됬는지 여부
   */
  private boolean dataCheckBoxCheck(int listPos, boolean flag) {
    // Finds the date header for the row at listPos by walking back to the nearest header row,
    // falling back to row 0 if none is found. Unchecking any item clears the header at once;
    // checking one sets the header only if every item in every later row with the same
    // eight-character date prefix is checked. The click handler ignores the returned value.
    String dateStr = null;
    boolean isAllChecked = true; // 모든 사진이 선택됬는지 여부
    int i = listPos;
    // 날짜별 체크 아이템으로 이동.
    while (i >= 0) {
      if (mUBGalleryListDataSetList.get(i).getItemType() == UBPhotoVideoListAdapter.ITEM_TYPE_HEAD) {
        break;
      } else {
        i--;
      }
    }
    if (i < 0) {
      i = 0;
    }

    if (flag == false) {
      mUBGalleryListDataSetList.get(i).mCheckBox = false;
      return false;

    } else {

      dateStr = mUBGalleryListDataSetList.get(i).getDate().substring(0, 8);

      // The scan stops at the first unchecked item; rows of other dates are skipped rather than
      // ending the scan.
      for (int next = i + 1; next < mUBGalleryListDataSetList.size(); next++){

        if (mUBGalleryListDataSetList.get(next).getDate().substring(0, 8).equalsIgnoreCase(dateStr)) {

          int cnt = mUBGalleryListDataSetList.get(next).mDataChecked.size();

          for (int j = 0; j < cnt; j++) {
            if (mUBGalleryListDataSetList.get(next).mDataChecked.get(j) == false) {
              isAllChecked = false;
              break;
            }
          }

          if (isAllChecked == false) {
            break;
          }

        }
      }

      mUBGalleryListDataSetList.get(i).mCheckBox = isAllChecked;
      return isAllChecked;
    }
  }

  
  /**
   * Asks for confirmation with cancel, trash and delete buttons; delete passes true and trash
   * passes false as the task's delete flag, while cancel starts nothing. The body shows the
   * current selection count.
   */
  protected void showDeletePopup() {

    String title = getResources().getString(R.string.delete_confirm);
    UBCommonDialogTextType popup =
                                    new UBCommonDialogTextType(mContext, title, new int[] {R.string.photoviewer_popup_cancle,
                                            R.string.photoviewer_deletepopup_trashbtn, R.string.photoviewer_deletepopup_deletebtn});

    popup.addTextView(
            getString(R.string.gallery_deletepopup_body, mSelectedList.size()));
    popup.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int buttonId) {
        switch (buttonId) {
          case R.string.photoviewer_deletepopup_deletebtn:
            // The task receives mSelectedList itself, which reInitList clears only in
            // onPostExecute, after the request has been sent.
            new FileDeleteAsyncTask(true, mSelectedList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            break;
          case R.string.photoviewer_deletepopup_trashbtn:
            new FileDeleteAsyncTask(false, mSelectedList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            break;
        }
      }
    });
    popup.show();
  }


  /**
   * Tells the user there are no files; the button only dismisses, and the dismiss listener
   * finishes the activity, so any dismissal closes the screen.
   */
  protected void showEmptypPopup() {

    int[] intArray = {R.string.ok};
    UBCommonDialogTextType popup = new UBCommonDialogTextType(mContext, "안내", intArray);
    popup.addTextView("파일이 존재하지 않아 요청하신 작업을 수행할 수 없습니다.");
    popup.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        // 팝업 닫힘 시 화면 종료
        dialog.dismiss();

      }
    });

    popup.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {
        finish();
      }
    });

    popup.show();


  }


  /**
   * 파일 중복 경고 팝업
   * 
   * @param mode
   *            0:이동 1:복사
   */
  public void fileFolderDuplicationComfirmDialog(final int mode) {
    // Warns that files already exist at the destination, with one title for both modes and the
    // message chosen by mode (0 move, 1 copy); any other mode leaves the ids at 0, which getString
    // cannot resolve. The dialog cannot be cancelled, so the user picks overwrite (mOverWriteMode
    // 1) or skip (mOverWriteMode 2), after which the matching task runs again on the saved list.
    int titleId = R.string.mymedia_copy_file_duplicate;
    int contentId;
    if (mode == 0) {
      contentId = R.string.mymedia_move_file_duplicate_dialog_message;
    } else if (mode == 1) {
      contentId = R.string.mymedia_copy_file_duplicate_dialog_message;
    } else {
      titleId = 0;
      contentId = 0;
    }

    UBCommonDialogTextType popup =
                                    new UBCommonDialogTextType(UBPhotoVideoListActivity.this,
                                            getResources().getString(titleId),
                                            new int[] {R.string.common_dialog_button_overwrite, R.string.common_dialog_button_skip});

    popup.addTextView(contentId, R.color.popup_body_text_color, 15, Gravity.NO_GRAVITY);
    popup.setCancelable(false);
    popup.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        switch (which) {
          case R.string.common_dialog_button_overwrite:
            // 덮어쓰기
            mOverWriteMode = 1;
            if (mode == 0) {
              new FileMoveAsyncTask(mCurMoveList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
              // File copy task
              new FileCopyAsyncTask(mCurCopyList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            break;

          case R.string.common_dialog_button_skip:

            // 건너뜀
            mOverWriteMode = 2;
            if (mode == 0) {
              new FileMoveAsyncTask(mCurMoveList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
              new FileCopyAsyncTask(mCurCopyList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            break;

          default:
            break;
        }

        dialog.dismiss();
      }

    });

    popup.show();

  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    switch (requestCode) {

      case REQUEST_CODE_FILE_COPY: // 복사
        if (resultCode == Activity.RESULT_OK && data != null) {
          mExplorerFolderId = String.valueOf(data.getLongExtra("SOURCE_FOLDER_ID_KEY", -1));
          mExplorerFolderName = data.getStringExtra("CURRENT_PATH");
        } else {
          break;
        }
        mOverWriteMode = 0;

        mCurCopyList.clear();
        // The task copies the list it is given in its constructor, so later changes to
        // mSelectedList do not affect it, while mCurCopyList keeps the snapshot for a retry.
        mCurCopyList.addAll(mSelectedList);
        new FileCopyAsyncTask(mSelectedList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        break;

      case REQUEST_CODE_FILE_MOVE: // 이동
        if (resultCode == Activity.RESULT_OK && data != null) {
          mExplorerFolderId = String.valueOf(data.getLongExtra("SOURCE_FOLDER_ID_KEY", -1));
          mExplorerFolderName = data.getStringExtra("CURRENT_PATH");
        } else {
          break;
        }
        mOverWriteMode = 0;

        mCurMoveList.clear();
        mCurMoveList.addAll(mSelectedList);
        new FileMoveAsyncTask(mCurMoveList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        break;

    }
  }

  public void launchExplorer() {
    // Opens the explorer on the chosen destination so the user lands where the files went; both
    // tasks call this right before finishing.
    Intent gotoUploadExplorer = new Intent(UBPhotoVideoListActivity.this, UBExplorerActivity.class);

    gotoUploadExplorer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 해당 옵션을 지정해줄시
                                                                 // onNewIntent 로 호출됨.

    gotoUploadExplorer.putExtra("KEY_FOLDER_ID", mExplorerFolderId);
    gotoUploadExplorer.putExtra("KEY_FOLDER_NAME", mExplorerFolderName);

    startActivity(gotoUploadExplorer);
  }

  /**
   * Deletes all selected items in one infra request on a background thread. A network error gives
   * RESULT_FAIL, uiType 0 and 1 give the trash and delete toasts, and any other uiType gives -1
   * with no toast; in every case the buttons are disabled and the list reloads from page one with
   * the loader.
   */
  public class FileDeleteAsyncTask extends AsyncTask<Void, Object, Integer> {
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_DUPLICATE = 1;
    private static final int RESULT_FAIL = 2;
    private static final int RESULT_SUCCESS_GO_TRASH = 3;
    private static final int RESULT_SUCCESS_DELETE = 4;
    public ArrayList<UBMsMovieListAutoUploadInfoSet> selectList = null;
    private boolean mDeleteFlag = false;

    public FileDeleteAsyncTask(boolean deleteFlag, ArrayList<UBMsMovieListAutoUploadInfoSet> list) {
      mDeleteFlag = deleteFlag;
      selectList = list;
    }

    @Override
    protected void onPreExecute() {
      showLoadingProgress();
    }


    @Override
    protected Integer doInBackground(Void... params) {
      UBMNetworkResp networkResp;
      ArrayList<String> selectMagArry = new ArrayList<String>();

      for (int i = 0; i < selectList.size(); i++) {
        selectMagArry.add(String.valueOf(selectList.get(i).getId()));
      }

      // The delete flag is sent both as a boolean and as 1 or 0 in the last argument.
      networkResp = UBMiContents.getInstance(mContext).setFilesControlDelete(2,
                                                                             
                                                                             null,
                                                                             selectMagArry,
                                                                             mDeleteFlag,
                                                                             "C",
                                                                             UBMiHost.API_AUTH_ID,
                                                                             mDeleteFlag == true ? 1 : 0);


      if (networkResp.getError() != UBMNetworkError.Err.SUCCESS) {
        UBLog.d(null, "error: " + networkResp.getError().toString());
        return RESULT_FAIL;
      }

      if (networkResp.getUiType() == 0) {
        return RESULT_SUCCESS_GO_TRASH;
      }

      if (networkResp.getUiType() == 1) {
        return RESULT_SUCCESS_DELETE;
      }

      return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {


      if (result == RESULT_SUCCESS_GO_TRASH) {
        Toast.makeText(mContext, R.string.ub_trash_go_trash, Toast.LENGTH_SHORT).show();
      } else if (result == RESULT_SUCCESS_DELETE) {
        Toast.makeText(mContext, R.string.ub_trash_delete_success, Toast.LENGTH_SHORT).show();
      }
      mUBCommonBottomBarLayout.setButtonEnabledAll(false);
      reInitList(true);
      hideLoadingProgress();

    }

  }

  /**
   * Moves the given items with one request per item, each from its own parent folder to
   * mExplorerFolderId, stopping at the first error, missing data set, duplicate report on a first
   * attempt or non-success code. The constructor copies the list, which matters because a
   * duplicate report clears and refills mCurMoveList, often the very list passed in.
   */
  public class FileMoveAsyncTask extends AsyncTask<Void, Object, Integer> {
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_DUPLICATE = 1;
    private static final int RESULT_SAME_FOLDER = 2;
    private static final int RESULT_FAIL = 3;
    public UBMNetworkResp networkResp = null;
    public ArrayList<UBMsMovieListAutoUploadInfoSet> moveSelectList = new ArrayList<UBMsMovieListAutoUploadInfoSet>();

    public FileMoveAsyncTask(ArrayList<UBMsMovieListAutoUploadInfoSet> list) {

      if (moveSelectList != null) {
        moveSelectList.clear();
      }

      moveSelectList.addAll(list);

    }

    @Override
    protected void onPreExecute() {
      showLoadingProgress();
    }


    @Override
    protected Integer doInBackground(Void... params) {
      ArrayList<String> selectMagArry = new ArrayList<String>();

      for (int j = 0; j < moveSelectList.size(); j++) {
        selectMagArry.add(String.valueOf(moveSelectList.get(j).getId()));
      }


      int ret = -1;

      // ret stays -1 for an empty list, which onPostExecute treats as no outcome and only hides
      // the loader.
      for (int i = 0; i < moveSelectList.size(); i++) {
        selectMagArry.clear();
        selectMagArry.add(String.valueOf(moveSelectList.get(i).getId()));

        UBMNetworkResp networkResp = UBMiContents.getInstance(mContext).setFilesControlMove(2,
                                                                             null,
                                                                             String.valueOf(moveSelectList.get(i).getParentId()),
                                                                             selectMagArry,
                                                                             String.valueOf(mExplorerFolderId),
                                                                             mOverWriteMode,
                                                                             "C",
                                                                             UBMiHost.API_AUTH_ID);

        if (networkResp.getError() != UBMNetworkError.Err.SUCCESS) {
          UBLog.d(null, "error: " + networkResp.getError().toString());
          ret = RESULT_FAIL;
          break;
        }
        UBMiFilesControlCopyDataSet dataset = (UBMiFilesControlCopyDataSet) networkResp.getDataSet();
        if (dataset == null) {
          ret = RESULT_FAIL;
          break;
        }

        UBLog.d(null, "code: " + dataset.getCode());
        UBLog.d(null, "msg: " + dataset.getMsg());

        if (dataset.getCode() == UBMiHost.RES_SUCCESS) {
          ret = RESULT_SUCCESS;
          UBLog.d(null, "dataset.getFileIds(): " + dataset.getDuplicateCount());

          // Duplicates stop the loop only on a first attempt; with mOverWriteMode 1 or 2 the loop
          // goes on.
          if (dataset.getDuplicateCount() > 0 && mOverWriteMode == 0) {

            ret = RESULT_DUPLICATE;
            // 중복 파일 이동 리스트 생성
            mCurMoveList.clear();
            // Items from i onward, including the one that reported duplicates, are kept for the
            // retry, since earlier requests already succeeded. Example: five items with a
            // duplicate on the third keep the third to fifth.
            mCurMoveList.addAll(moveSelectList.subList(i, moveSelectList.size()));

            break;
          }
        }

        else if (dataset.getCode() == 3032) {
          // Server code 3032 is mapped to RESULT_SAME_FOLDER, which onPostExecute shows as a
          // toast.
          ret = RESULT_SAME_FOLDER;
          break;
        }

        else {
          ret = RESULT_FAIL;
          break;
        }
      }
      return ret;
    }

    @Override
    protected void onPostExecute(Integer result) {

      // On success a toast names the destination folder, the explorer opens there and this screen
      // finishes.
      if (result == RESULT_SUCCESS) {
        moveSelectList.clear();
        mDuplicateList.clear();


        String movedMsg = getString(R.string.completed_move);
        String folderMsg = mExplorerFolderName + " ";
        folderMsg += movedMsg;

        Toast.makeText(mContext, folderMsg, Toast.LENGTH_SHORT).show();


        // 브라우저로 이동
        launchExplorer();

        finish();

      } else if (result == RESULT_DUPLICATE) {
        fileFolderDuplicationComfirmDialog(0);
      } else if (result == RESULT_SAME_FOLDER) {

        Toast.makeText(mContext, R.string.dest_folder_same_as_src_folder, Toast.LENGTH_SHORT).show();

      }

      hideLoadingProgress();

    }

  }

  /**
   * Copies all given items in a single request to mExplorerFolderId using mOverWriteMode. A first
   * attempt that reports duplicates returns RESULT_DUPLICATE and the duplicate dialog offers
   * overwrite or skip; success opens the explorer and finishes. Any other result only hides the
   * loader.
   */
  public class FileCopyAsyncTask extends AsyncTask<Void, Object, Integer> {
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_DUPLICATE = 1;
    private static final int RESULT_SAME_FOLDER = 2;
    private static final int RESULT_FAIL = 3;
    public UBMNetworkResp networkResp = null;
    public ArrayList<UBMsMovieListAutoUploadInfoSet> copySelectList = new ArrayList<UBMsMovieListAutoUploadInfoSet>();

    public FileCopyAsyncTask(ArrayList<UBMsMovieListAutoUploadInfoSet> list) {

      if (copySelectList != null) {
        copySelectList.clear();
      }

      copySelectList.addAll(list);

    }

    @Override
    protected void onPreExecute() {
      showLoadingProgress();
    }

    @Override
    protected Integer doInBackground(Void... params) {
      int ret = RESULT_FAIL;
      ArrayList<String> selectMagArry = new ArrayList<String>();

      for (int j = 0; j < copySelectList.size(); j++) {
        selectMagArry.add(String.valueOf(copySelectList.get(j).getId()));
      }

      networkResp = UBMiContents.getInstance(mContext).setFilesControlCopy(2,
                                                                           null,
                                                                           selectMagArry,
                                                                           String.valueOf(mExplorerFolderId),
                                                                           mOverWriteMode,
                                                                           "C",
                                                                           UBMiHost.API_AUTH_ID);

      // A network error or a missing data set returns RESULT_FAIL, which shows no toast.
      if (networkResp.getError() != UBMNetworkError.Err.SUCCESS) {
        UBLog.d(null, "error: " + networkResp.getError().toString());
        return RESULT_FAIL;
      }

      UBMiFilesControlCopyDataSet dataset = (UBMiFilesControlCopyDataSet) networkResp.getDataSet();
      if (dataset == null) {
        return RESULT_FAIL;
      }
      UBLog.d(null, "code: " + dataset.getCode());
      UBLog.d(null, "msg: " + dataset.getMsg());
      if (dataset.getCode() == UBMiHost.RES_SUCCESS) {
        UBLog.d(null, "DuplicateCount: " + dataset.getDuplicateCount());
        if (dataset.getDuplicateCount() > 0 && mOverWriteMode == 0) {
          ret = RESULT_DUPLICATE;

          // 중복 파일 복사 리스트 생성
          ArrayList<UBMsMovieListAutoUploadInfoSet> list = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
          // Collects the selected items whose ids appear in the server's returned file-id list,
          // comparing every pair.
          for (Long id : dataset.getFileIds()) {
            for (UBMsMovieListAutoUploadInfoSet item : copySelectList) {
              if (id.longValue() == item.getId()) {
                list.add(item);
              }
            }
          }
          mCurMoveList.clear();
          mCurMoveList.addAll(list);


        } else {
          ret = RESULT_SUCCESS;
        }
      } else if (dataset.getCode() == 3032) {
        ret = -1;
      } else {
        ret = RESULT_FAIL;
      }

      return ret;
    }

    @Override
    protected void onPostExecute(Integer result) {

      // Same success path as the move task, with the copy message in the toast.
      if (result == RESULT_SUCCESS) {
        copySelectList.clear();
        mDuplicateList.clear();

        String movedMsg = getString(R.string.completed_copy);
        String folderMsg = mExplorerFolderName + " ";
        folderMsg += movedMsg;

        Toast.makeText(mContext, folderMsg, Toast.LENGTH_SHORT).show();


        // 브라우저로 이동
        launchExplorer();

        finish();

      } else if (result == RESULT_DUPLICATE) {
        fileFolderDuplicationComfirmDialog(1);

      }

      hideLoadingProgress();

    }

  }

  /**
   * Holds an arbitrary data object together with its realPos.
   */
  public class PreviewItem {
    public Object dataSet;
    public int realPos;

    public PreviewItem(Object set, int pos) {
      dataSet = set;
      realPos = pos;
    }
  }
}
