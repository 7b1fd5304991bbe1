package lg.uplusbox.controller.ServiceSend;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * 자동백업, 올리기, 다운로드 전송관리 화면
 */
public class FileSendingManagerActivity extends UBBaseActivity{

	private int 	nLaunchViewMode;//현재화면모드.
	private ImageButton				mCancelBtn;//하단 백키(취소) 버튼
	private TextView 				mTitleText;

	private LinearLayout 			mEmptyListLayout;

	private ListView 				mDownloadListView;//다운로드 리스트뷰
	private DownloadListAdapter		mDownloadAdapter;//다운로드 리스트 어댑터
	private CurDownloadService		mDownloadService;//다운로드 서비스
	private boolean					isDownloadButtonClick;//다운로드 하단버튼 클릭유무
	private boolean                 isListViewSelection_Download;

	private ListView 				mUploadListView;//업로드 리스트 뷰
	private UploadListAdapter		mUploadListAdapter;//업로드 리스트 어댑터
	private CurUploadService		mUploadService;//업로드 서비스
	private LoadUploadThumb			mUploadThumbLoader;
	private boolean					isUploadServiceConnected;
	private boolean					isUploadButtonClick;//업로드 정지 버튼 클릭 유무
	private int 					mListScrollStart;
	private int 					mListScrollEnd;
	private boolean                 isListViewSelection;

	private LinearLayout			mSendMgrTabs[];
	private ImageView				mTabsBottomFocus[];
	private boolean                 isBackupButtonClick;
	private UBCurAutoBackupService	mBackupService;
	private UBCommonBottomBarLayout mBottomBtnLayout;

	View.OnClickListener topBtnClick;
	private ServiceConnection mUploadServiceConnection;
	Handler mUploadStateHandler;
	UploadListAdapter.OnItemRemoveListener removeUploadItem;
	LoadUploadThumb.OnLoadUploadThumbnail mUploadThumbLoadListener;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent inIntent = getIntent();
		setContentView(R.layout.file_sending_pager_activity);

		// Must run before the tab lookup below, since setControl fills mSendMgrTabs.
		setControl();
		UBFontUtils.setGlobalFont(FileSendingManagerActivity.this,findViewById(R.id.fm_layout_root));

		// view_mode is 1 manual upload, 2 auto backup, 3 download; 0 or any other value binds no
		// service.
		if(inIntent != null) { nLaunchViewMode = inIntent.getIntExtra("view_mode", 0); }
		else                 { nLaunchViewMode = 0; }//방어로직.

		UBLog.i("send_upload", "onCreate(), view_mode : " + nLaunchViewMode);

		setTopButtonMode(mSendMgrTabs[nLaunchViewMode]);
		// Receivers are registered before any service is bound.
		backupStartBroadcastReceiver();
		senduploadCancelReceiver();
		sendDownloadCancelReceiver();


		if(nLaunchViewMode == 3) {//다운로드
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_FILESENDER_DOWNLOAD);
			UBLog.e("Combine","[CombineLog] CMD_CLOUD_FILESENDER_DOWNLOAD");
			bindDownloadService();
		}else if(nLaunchViewMode == 2) {//자동백업
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_FILESENDER_AUTO_BACKUP);
			UBLog.e("Combine","[CombineLog] CMD_CLOUD_FILESENDER_AUTO_BACKUP");
			bindBackupService();
		}else if(nLaunchViewMode == 1) {//수동올리기
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_FILESENDER_UPLOAD);
			UBLog.e("Combine","[CombineLog] CMD_CLOUD_FILESENDER_UPLOAD");
			bindUploadService();
		}


		isListViewSelection				= true;
		isListViewSelection_Download	= true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request code 68 is handled; the service flag is cleared so it no longer treats the
		// product page as open.
		if(requestCode == 68){
			sendBroadcast(new Intent("CALL_PRODUCT_PAGE_CLOSE"));
			if(mUploadService != null)
				mUploadService.isRunningCallProductPage = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		// An intent with the same mode is ignored entirely, including setIntent. Unbinding the
		// previous mode is left to initView.
		if(nLaunchViewMode != Integer.valueOf(intent.getIntExtra("view_mode", 0)))
		{
			nLaunchViewMode = Integer.valueOf(intent.getIntExtra("view_mode", 0));
			setTopButtonMode(mSendMgrTabs[nLaunchViewMode]);
			// Services learn the new mode before the matching one is bound.
			if(mUploadService != null)
				mUploadService.setViewMode(nLaunchViewMode);

			if(mBackupService != null)
				mBackupService.setViewMode(nLaunchViewMode);

			if(nLaunchViewMode == 3)		{	//다운로드
				bindDownloadService();
			} else if(nLaunchViewMode == 2)	{	//백업
				bindBackupService();
			} else if(nLaunchViewMode == 1)	{	//올리기
				bindUploadService();
			}
			// Keeps getIntent in step with the mode now shown.
			setIntent(intent);
		}
	}

	/**
	 * 컨트롤 등록
	 */
	public void setControl()
	{
		mTitleText 		= (TextView)findViewById(R.id.title_text);//액티비티 제목
		mCancelBtn		= (ImageButton)findViewById(R.id.cancel_btn);//엑티비티 하단 백키(취소) 버튼
		mCancelBtn.setOnClickListener(topBtnClick);

		mDownloadListView = (ListView)findViewById(R.id.download_list_view);//다운로드 리스트
		mDownloadListView.setFastScrollEnabled(true);
		mDownloadListView.setVisibility(View.GONE);

		mDownloadListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == SCROLL_STATE_IDLE && mDownloadService != null) {
					if(nLaunchViewMode == 3 && mDownloadService.getAllDownloadDataCount() > 0 && mDownloadAdapter != null) {
						for (int i = 0; i < mDownloadAdapter.getCount(); i++) {
							// mListScrollEnd is first visible plus visible count, one past the
							// last row, and the test keeps that row too. With first 5 and count 8,
							// rows 5 to 13 keep thumbnails and all others are recycled.
							if(i < mListScrollStart || i > mListScrollEnd) {//화면 밖 항목의 썸네일 해제
								if(mDownloadAdapter != null && mDownloadAdapter.getItem(i) != null) {
									// Skip already-recycled bitmaps, and null the field so the
									// reload below treats the row as having no thumbnail.
									if(((DownloadSendDataSet) mDownloadAdapter.getItem(i)).mThumb != null && !((DownloadSendDataSet) mDownloadAdapter.getItem(i)).mThumb.isRecycled()) {
										((DownloadSendDataSet) mDownloadAdapter.getItem(i)).mThumb.recycle();
										((DownloadSendDataSet) mDownloadAdapter.getItem(i)).mThumb = null;
									}
								}
							}
						}
						loadDownloadThumbnail(
								mDownloadService.getAllDownloadData(),
								mListScrollStart,
								mListScrollEnd);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The end value is exclusive-style, one past the last visible row, and may exceed
				// the last index.
				mListScrollStart	= firstVisibleItem;
				mListScrollEnd		= firstVisibleItem + visibleItemCount;
			}
		});

		mUploadListView 	= (ListView)findViewById(R.id.upload_list_view);//수동 올리기 리스트
		mUploadListView.setFastScrollEnabled(true);//드레그바 생성
		mUploadListView.setVisibility(View.GONE);

		mUploadListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if(scrollState == SCROLL_STATE_IDLE) {
					if(nLaunchViewMode == 1) {        //수동올리기
						if(mUploadService != null && mUploadService.getAllManualUploadDataCount() > 0 && mUploadListAdapter != null) {
							for (int i = 0; i < mUploadListAdapter.getCount(); i++) {
								if(i < mListScrollStart || i > mListScrollEnd) {//화면 밖 항목의 썸네일 해제
									if(mUploadListAdapter != null && mUploadListAdapter.getItem(i) != null) {
										if(((ServerUploadSendDataSet) mUploadListAdapter.getItem(i)).mThumb != null && !(((ServerUploadSendDataSet) mUploadListAdapter.getItem(i)).mThumb).isRecycled()) {
											((ServerUploadSendDataSet) mUploadListAdapter.getItem(i)).mThumb.recycle();
											((ServerUploadSendDataSet) mUploadListAdapter.getItem(i)).mThumb = null;
										}
									}
								}
							}

							loadUploadThumbnail(
									mUploadService.getAllManualUploadData(),
									mListScrollStart,
									mListScrollEnd);
						}
					} else if(nLaunchViewMode ==  2) {//자동백업
						if(mBackupService != null
								&& mBackupService.getAllBackUpDataCount() > 0
								&& mUploadListAdapter != null) {
							for (int i = 0; i < mUploadListAdapter.getCount(); i++) {
								if(i < mListScrollStart || i > mListScrollEnd) {//화면 밖 항목의 썸네일 해제
									if(mUploadListAdapter != null && mUploadListAdapter.getItem(i) != null) {
										if(((ServerUploadSendDataSet) mUploadListAdapter.getItem(i)).mThumb != null && !(((ServerUploadSendDataSet) mUploadListAdapter.getItem(i)).mThumb).isRecycled()) {
											((ServerUploadSendDataSet) mUploadListAdapter.getItem(i)).mThumb.recycle();
											((ServerUploadSendDataSet) mUploadListAdapter.getItem(i)).mThumb = null;
										}
									}
								}
							}
							loadUploadThumbnail(
									mBackupService.getAllBackUpData(),
									mListScrollStart,
									mListScrollEnd);
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mListScrollStart	= firstVisibleItem;
				mListScrollEnd		= firstVisibleItem + visibleItemCount;
			}
		});

		//top button
		mSendMgrTabs[1]		= (LinearLayout)findViewById(R.id.fm_manual_upload);//수동 올리기
		mSendMgrTabs[2]		= (LinearLayout)findViewById(R.id.fm_auto_upload);//자동 백업
		mSendMgrTabs[3]		= (LinearLayout)findViewById(R.id.fm_download);//다운로드

		mTabsBottomFocus[1]	= (ImageView)findViewById(R.id.fm_manual_upload_focus);
		mTabsBottomFocus[2]	= (ImageView)findViewById(R.id.fm_auto_upload_focus);
		mTabsBottomFocus[3]	= (ImageView)findViewById(R.id.fm_download_focus);

		mEmptyListLayout	= (LinearLayout)findViewById(R.id.fm_empty_list_layout);

		UBFontUtils.setGlobalFont(FileSendingManagerActivity.this, getWindow().getDecorView());

		mSendMgrTabs[1].setOnClickListener(topBtnClick);
		mSendMgrTabs[2].setOnClickListener(topBtnClick);
		mSendMgrTabs[3].setOnClickListener(topBtnClick);
		initBottomBar();//하단 버튼 레이아웃 관련
	}

    /**
     * 다운로드 or 올리기 하단 버튼 레이아웃 컨트롤 등록
     */
	private void initBottomBar() {
		mBottomBtnLayout = new UBCommonBottomBarLayout(FileSendingManagerActivity.this, R.id.filesending_manager_bottom_btn);
		mBottomBtnLayout.setButtonLayout(0,new int[]{1,0,2},
				new int[]{R.string.ub_file_send_cancel,			//취소
						R.string.ub_file_send_stop,				//정지
						R.string.ub_file_send_delete});
		mBottomBtnLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout vg,int leftRight,int buttonIndex)
			{
				// Each mode ignores further bottom-bar taps until its flag is cleared again; for
				// manual upload that happens in setManualUploadList.
				if(nLaunchViewMode == 1) 		{ // 수동올리기
					if(isUploadButtonClick == false) {
						isUploadButtonClick = true;
						bottomBtnClickManualUpload(buttonIndex); }
				} else if(nLaunchViewMode == 2) { // 자동백업
					if(isBackupButtonClick == false) {
						isBackupButtonClick = true;
						bottomBtnClickBackup(buttonIndex);	}
				} else if(nLaunchViewMode == 3) { // 다운로드
					if(isDownloadButtonClick == false) {
						isDownloadButtonClick = true;
						bottomBtnClickDownload(buttonIndex);
					}
				}
			}
		});
	}

	/**
	 * 업로드 썸네일 로드
	 * @param list ArrayList<ServerUploadSendDataSet>
	 */
	public void loadUploadThumbnail(ArrayList<ServerUploadSendDataSet> list, int start, int end)
	{
		// A null or empty list starts nothing and leaves any current loader running.
		if(list != null && list.size() > 0)
		{
			if(mUploadThumbLoader != null)
			{
				// Only a running loader is cancelled; a pending or finished one is simply dropped
				// and replaced.
				if(mUploadThumbLoader.getStatus() == AsyncTask.Status.RUNNING)
				{
					UBUtils.cancelAsyncTask(mUploadThumbLoader);
				}
				mUploadThumbLoader = null;
			}

			mUploadThumbLoader = new LoadUploadThumb(FileSendingManagerActivity.this, list, start, end);
			mUploadThumbLoader.setOnLoadThumbnailListener(mUploadThumbLoadListener);
			// The thread pool executor lets this load run alongside other AsyncTasks instead of
			// queuing on the serial default.
			mUploadThumbLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	}

	public void initView(int mode){
		// Only unbinds the service of the current mode; it neither binds the new one nor updates
		// nLaunchViewMode.
		if(nLaunchViewMode == mode) return;

		if(mode == 3) {
			if(nLaunchViewMode == 2) {
				unBindBackupService();
			} else if(nLaunchViewMode == 1) {
				unBindUploadService();
			}
		} else if(mode == 2) {
			if(nLaunchViewMode == 3) {
				unBindDownlaodService();
			}else if(nLaunchViewMode == 1) {
				unBindUploadService();
			}
		}else if(mode == 1) {
			if(nLaunchViewMode == 3) {
				unBindDownlaodService();
			}else if(nLaunchViewMode == 2) {
				unBindBackupService();
			}
		}
	}

    /**
     * 탭메뉴들의 시각처리
     * @param view 선택된 탭메뉴
     */
	private void setTopButtonMode(View view){
		try {
			// Index 0 is skipped; setControl fills only tabs 1 to 3, which match view_mode values.
			for (int i = 1; i < mSendMgrTabs.length; i++) {
				if (mSendMgrTabs[i].getId() == view.getId()) {
					mSendMgrTabs[i].setSelected(true);
					mTabsBottomFocus[i].setVisibility(View.VISIBLE);
				} else {
					mSendMgrTabs[i].setSelected(false);
					mTabsBottomFocus[i].setVisibility(View.INVISIBLE);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * CurUploadService 바인딩
	 */
	private void bindUploadService() {
		UBLog.i("send_upload", "bindUploadService()");
		// Binding below uses flag 0, which does not create the service, so it must already be
		// started. On Android O and later a started-from-app service must go through
		// startForegroundService.
		if(!UBUtils.isServiceRunning(FileSendingManagerActivity.this,CurUploadService.class.getName())) {
			Intent service = new Intent(FileSendingManagerActivity.this,CurUploadService.class);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				startForegroundService(service);
			} else {
				startService(service);
			}
			Intent mBindIntent = new Intent(this, CurUploadService.class);
			mBindIntent.putExtra("bind_upload", 1);
			// The application context holds the binding so it is not tied to this activity
			// instance; unBindUploadService unbinds through the same context.
			FileSendingManagerActivity.this.getApplicationContext()
					.bindService(mBindIntent,mUploadServiceConnection,0);
		} else {
			// Service already running: bind if not yet connected, otherwise just refresh the list.
			if(mUploadService == null) {
				Intent mBindIntent = new Intent(this, CurUploadService.class);
				mBindIntent.putExtra("bind_upload", 1);
				FileSendingManagerActivity.this.getApplicationContext()
						.bindService(mBindIntent,mUploadServiceConnection,0);
			} else {
				setManualUploadList();
			}
		}
	}

	/**
	 * CurUploadService 바인딩 해제
	 */
	private void unBindUploadService()
	{
		UBLog.d("send_upload", "unBindUploadService()");
		// Unbind only while connected; unbinding a connection that is not bound throws
		// IllegalArgumentException.
		if(mUploadServiceConnection != null && isUploadServiceConnected == true) {
			FileSendingManagerActivity.this.getApplicationContext().unbindService(mUploadServiceConnection);
		}

		// A loader that is not running is kept.
		if(mUploadThumbLoader != null) {
			if(mUploadThumbLoader.getStatus() == AsyncTask.Status.RUNNING)    {
				UBUtils.cancelAsyncTask(mUploadThumbLoader);
				mUploadThumbLoader = null;
			}
		}
		if(mUploadService != null){
			// Detach the listener before dropping the reference so the service stops calling back
			// into this screen.
			mUploadService.removeOnUploadListener();
			mUploadService = null;
		}
		// Reset the visible range so the next screen does not recycle by stale indices.
		mListScrollStart= 0;
		mListScrollEnd	= 0;

		isUploadServiceConnected = false;
	}

	/**
	 * 업로드 상태 핸들러로 메시지 전달
	 * @param start 시작 인덱스
	 * @param stop 종료 인덱스
	 * @param data 데이터오브젝트
	 */
	private void sendUploadHandlerMessage(int start, int stop, Object data) {
		Message msg	= new Message();
		// arg1 and arg2 carry the row range; obj carries the data.
		msg.arg1	= start;
		msg.arg2	= stop;
		msg.obj		= data;
		mUploadStateHandler.sendMessage(msg);
	}

	/**
	 * 수동올리기 리스트 동작
	 */
	private void setManualUploadList() {
		UBLog.i("send_upload", "setManualUploadList()");
		mDownloadListView.setVisibility(View.GONE);
		mUploadListView.setVisibility(View.VISIBLE);

		// Drop the old adapter before building one from the service's current list.
		if(mUploadListAdapter != null) {
			mUploadListAdapter.clear();
			mUploadListAdapter = null;
		}

		if(mUploadService != null) {
			new ArrayList<ServerUploadSendDataSet>();
			ArrayList<ServerUploadSendDataSet> list = mUploadService.getAllManualUploadData();
			// With a null or empty list no new adapter is set, and no thumbnails load.
			if(list != null &&  list.size() > 0) {
				mUploadListAdapter = new UploadListAdapter(this, list);
				mUploadListAdapter.setOnItemRemoveListener(removeUploadItem);
				mUploadListView.setAdapter(mUploadListAdapter);

				if(mUploadListAdapter != null) {
					int adapterSize = mUploadListAdapter.getCount();
					// The first load covers at most rows 0 to 10. With 25 rows the range is 0 to
					// 10; with 4 rows it is 0 to 5, one past the last index.
					if(adapterSize > 10) {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(),
								0,
								10);
					} else {
						loadUploadThumbnail(
								mUploadService.getAllManualUploadData(),
								0,
								adapterSize+1);
					}
				}
				mUploadListAdapter.notifyDataSetChanged();
			}
		}

		// Re-arm the bottom-bar guard so the next tap in manual upload mode is accepted.
		isUploadButtonClick = false;
		setManualUploadBottomBar();
		hideLoadingProgress();
		isListViewSelection = true;
		setUploadListSelection(true);
	}
}
