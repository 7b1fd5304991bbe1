/*
 * Shows a list of files fetched from the server, lets the user check some or all of them, and
 * hands the checked ones to a download service. onCreate wires the views and requests the list.
 * The listener appends the result to Infolist, which the adapter shares, then starts a background
 * task that adds thumbnail paths for photo and movie entries and refreshes the rows. Each item
 * carries its own check flag, and mSelectedList mirrors those flags for the select-all, cancel and
 * save buttons. Saving starts the download, opens the transfer screen and closes this one.
 */
package lg.uplusbox.controller.GoogleOneMigration;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiMigrationFailFileDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiMigrationFailFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;

public class UBMigrationFailActivity extends UBBaseActivity {
	private ImageButton migration_fail_close;
	private ImageView mf_select_all_imagebtn,select_cancel_imagebtn;
	private ListView mListView;
    private UBUBMigrationFailAdapter mUBUBMigrationFailAdapter;
    /**
     * Items the user has checked. All three selection handlers keep it in step with the items'
     * check flags, and its size alone decides whether the bottom button is enabled.
     */
    ArrayList<UBMiMigrationFailFileInfoSet> mSelectedList = new ArrayList<>();
	/**
	 * The same ArrayList the adapter is built on, so appending here and calling
	 * notifyDataSetChanged updates the rows. The thumbnail task also reads it and writes to its
	 * items.
	 */
	ArrayList<UBMiMigrationFailFileInfoSet> Infolist = new ArrayList<UBMiMigrationFailFileInfoSet>();
	private UBCommonBottomBarLayout mUBCommonBottomBarLayout;
	private UBPullToRefreshLayout mUBPullToRefreshLayout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ub_migration_fail_layout);
		UBFontUtils.setGlobalFont(mContext,findViewById(R.id.root_layout));
		
		mUBPullToRefreshLayout = (UBPullToRefreshLayout)findViewById(R.id.lte_free_share_pull_to_refresh_list);
		mUBPullToRefreshLayout.setVisibility(View.VISIBLE);
		mUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
		mUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Pulling is disabled, so this layout only hosts the ListView; mOnRefreshListener just
		// logs.
		mUBPullToRefreshLayout.setPullToRefreshEnable(false);
		mListView = mUBPullToRefreshLayout.getRefreshableView();
		mListView.setClipToPadding(false);
		migration_fail_close = (ImageButton) findViewById(R.id.migration_fail_close);
		migration_fail_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mf_select_all_imagebtn = (ImageView) findViewById(R.id.mf_select_all_imagebtn);
		mf_select_all_imagebtn.setVisibility(View.VISIBLE);
		mf_select_all_imagebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks every row checked, then replaces the selection with all of Infolist, so
				// the selection size equals the list size. On an empty list the size is 0 and the
				// button stays disabled.
				int getCount = mUBUBMigrationFailAdapter.getCount();
				for(int i=0 ; i<getCount; i++)
				{
					mUBUBMigrationFailAdapter.getItem(i).setCheck(true);
				}

				mUBUBMigrationFailAdapter.notifyDataSetChanged();
				mSelectedList.clear();
				mSelectedList.addAll(Infolist);

				mf_select_all_imagebtn.setVisibility(View.GONE);
				select_cancel_imagebtn.setVisibility(View.VISIBLE);
				mUBCommonBottomBarLayout.setButtonEnabledAll((mSelectedList.size() > 0) ? true : false);
			}
		});
		
		select_cancel_imagebtn = (ImageView) findViewById(R.id.select_cancel_imagebtn);
		select_cancel_imagebtn.setVisibility(View.GONE);
		select_cancel_imagebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Clears every check flag and the whole selection, then swaps the header back to
				// select-all, which leaves the bottom button disabled.
				int getCount = mUBUBMigrationFailAdapter.getCount();
				for(int i=0 ; i<getCount; i++)
				{
					mUBUBMigrationFailAdapter.getItem(i).setCheck(false);
				}

				mUBUBMigrationFailAdapter.notifyDataSetChanged();
				mSelectedList.clear();
				select_cancel_imagebtn.setVisibility(View.GONE);
				mf_select_all_imagebtn.setVisibility(View.VISIBLE);
				mUBCommonBottomBarLayout.setButtonEnabledAll((mSelectedList.size() > 0) ? true : false);
			}
		});
		
		// A single bottom button whose id is the save_to_phone string resource; the click handler
		// compares buttonType against that same resource.
		int[] btn_layout_premium_type = {R.string.save_to_phone};
		mUBCommonBottomBarLayout = new UBCommonBottomBarLayout(mActivity, R.id.lte_free_share_bottom_cloud_btn);
		mUBCommonBottomBarLayout.setButtonLayout(1, btn_layout_premium_type, btn_layout_premium_type);
		mUBCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout uBCommonBottomBarLayout, int layoutType, int buttonType) {
				if( buttonType==R.string.save_to_phone ){
					// Three guards run before anything starts: an empty selection returns
					// silently, no network shows a toast, and the service-end flag shows a popup
					// instead.
					if (mSelectedList == null || mSelectedList.size() <= 0) {
						return;
					}
					if (UBUtils.isNetworkEnable(mActivity) == false ) {
						Toast.makeText(mActivity, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
						return;
					}
					if(UBUtils.mUboxServiceEnd12) {
						UBUtils.showServiceTermination12Popup(mActivity);
						return;
					}

					// Starts the download, opens the transfer list with view_mode 3, then
					// finishes. The transfer screen opens even when startCurDownloadService
					// returns without starting anything.
					startCurDownloadService(mSelectedList);
					Intent intentTransferList = new Intent(getApplicationContext(), FileSendingManagerActivity.class);
					intentTransferList.putExtra("view_mode", 3);
					startActivity(intentTransferList);
					finish();
				}
			}
		});
		// Stays disabled until a row is checked.
		mUBCommonBottomBarLayout.setButtonEnabledAll(false);

		mUBUBMigrationFailAdapter = new UBUBMigrationFailAdapter(mContext, Infolist);
		mUBUBMigrationFailAdapter.setOnItemClickEvent(new UBUBMigrationFailAdapter.OnItemClick() {
			@Override
			public void OnClickListener(int position) {

				UBLog.d(null, "UBUBMigrationFailAdapter pos: "+position);
				
				// The adapter flips the check flag before calling back, so true means the row was
				// just checked and is added, and false means it was unchecked and is removed.
				if(mUBUBMigrationFailAdapter.getItem(position).getCheck())
				{
					mSelectedList.add( mUBUBMigrationFailAdapter.getItem(position));
				}
				else
				{
					mSelectedList.remove( mUBUBMigrationFailAdapter.getItem(position));
				}
				mUBCommonBottomBarLayout.setButtonEnabledAll(mSelectedList.size() > 0);
				// Once every row is checked, for example 5 of 5, the header offers cancel; any
				// smaller count shows select-all again.
				if(mSelectedList.size()==Infolist.size()) {
					mf_select_all_imagebtn.setVisibility(View.GONE);
					select_cancel_imagebtn.setVisibility(View.VISIBLE);
				}
				else {
					mf_select_all_imagebtn.setVisibility(View.VISIBLE);
					select_cancel_imagebtn.setVisibility(View.GONE);
				}
			}
		});
	    mListView.setAdapter(mUBUBMigrationFailAdapter);
		showLoadingProgress();
		// The response arrives in mUBSettingListener, which ends the progress shown just above.
		addUBMNetwork(UBMiContents.getInstance(mContext).postFilesControlTransFailed(1, mUBSettingListener, "MA", UBMiHost.API_AUTH_ID));

	}
	/**
	 * Handles only postFilesControlTransFailed. On network success and a RES_SUCCESS code, it
	 * appends the returned files to the shared list and starts the thumbnail task.
	 */
	UBMNetworkContentsListener mUBSettingListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMiNetworkResp netDataSet) {
        super.onUBNetworkContents(netDataSet);
            UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
            UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());
            switch (netDataSet.getHostApi()) {
                case postFilesControlTransFailed:
                    if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMiMigrationFailFileDataSet dataset = (UBMiMigrationFailFileDataSet)netDataSet.getDataSet();
                        if(dataset!=null){
                            UBLog.d(null,"dataset.getCode():"+ dataset.getCode());
							UBLog.d(null,"dataset.getMsg() :"+ dataset.getMsg());
							UBLog.d(null,"dataset.toString() :"+ dataset.toString());

							if(dataset.getCode()==UBMiHost.RES_SUCCESS){
							       // The empty list made here is replaced at once by the dataset's
							       // own list, which addAll then copies into Infolist.
							       ArrayList<UBMiMigrationFailFileInfoSet> mFastbackFailFileInfoSet = new ArrayList<>();
								   mFastbackFailFileInfoSet = dataset.getFileList();
								   Infolist.addAll(mFastbackFailFileInfoSet);
								   mUBUBMigrationFailAdapter.notifyDataSetChanged();
								// load thumbnail paths in the background
								new UBMigrationFailActivity.getThumbNailPathAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
                        }
                    }
                    // Runs for every postFilesControlTransFailed response, including errors, so
                    // the spinner never stays up. On failure the list stays empty.
                    hideLoadingProgress();
                    break;
            }
        }
    };

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds one download entry per selected item and passes them to CurDownloadService. The
	 * target folder is UplusBox under the public Downloads folder on Android 11 (API 30) and
	 * later, and under the external storage root below that.
	 */
	protected void startCurDownloadService(ArrayList<UBMiMigrationFailFileInfoSet> saveSelectedListDownload) {
		String mUplusDownloadPath;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
			mUplusDownloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox/";
		} else {
			mUplusDownloadPath = Environment.getExternalStorageDirectory().toString() + "/UplusBox/";
		}
		int selectedCnt = saveSelectedListDownload.size();

		// If external storage is not mounted, nothing is queued and no message is shown.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent downloadService = new Intent(getApplicationContext(), CurDownloadService.class);
			ArrayList downloadDataList = new ArrayList<>();
		    String formatType;
		    String nameVar;

			// Each file's type comes from its name: photo, movie or music when the matching format
			// check passes, otherwise "document". The checks run in that order, so a name matching
			// the photo check is "photo".
			for (int cnt = 0; cnt < selectedCnt; cnt++) {
				formatType = "document";
				nameVar = saveSelectedListDownload.get(cnt).getname();

				if (UBUtils.isSupportUBPhotoFormat(nameVar)) {
					formatType = "photo";
				} else if (UBUtils.isSupportUBMovieFormat(nameVar)) {
					formatType = "movie";
				} else if (UBUtils.isSupportUBMusicFormat(nameVar)) {
					formatType = "music";
				}

				new DownloadSendDataSet();
				// The numeric id is sent as a string, and the size is boxed to Long. The thumbnail
				// path is the one the background task filled in, or null if it has not reached
				// that item.
				downloadDataList.add(DownloadSendDataSet.cunvertDownloadDataSet(String.valueOf(saveSelectedListDownload.get(cnt).getid()), // 서버 다운받을 인덱스
						"",
						"",
						saveSelectedListDownload.get(cnt).getname(),
						Long.valueOf(saveSelectedListDownload.get(cnt).getsize()),
						formatType,
						mUplusDownloadPath,
						null,
						null, saveSelectedListDownload.get(cnt).getThumbPath(), null));
			}

			// The whole batch is tagged "photo", whatever types the entries got above.
			downloadService.putExtra("DownloadType",  "photo");
			((ApplicationPool) getApplicationContext()).putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", downloadService, downloadDataList);
			// From Android 8 (O) a service started from the app must use startForegroundService;
			// earlier versions use startService.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(downloadService);
			} else {
				startService(downloadService);
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {
		@Override
		public void onPullEvent(UBPullToRefreshLayout view, UBPullToRefreshLayout.State state) {
			UBLog.d(null, "cloud mOnRefreshListener onRefresh");
		}
	};
	/**
	 * Walks Infolist on a pool thread. For each photo (type 1) or movie (type 3) it fetches file
	 * metadata with a blocking call and stores the thumbnail path and registration date on the
	 * item; other types are skipped. It stops early once the activity is finishing.
	 */
	private class getThumbNailPathAsyncTask extends AsyncTask<Object, Object, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			int mType=0;
			String medialocalpath ;
			if(Infolist!=null){
				int fileLen = Infolist.size();
				for(int i=0;i<fileLen;i++){
					
					if(isFinishing()){
						break;
					}

					medialocalpath = Infolist.get(i).getname();
					
					if (UBUtils.isSupportUBPhotoFormat(medialocalpath)) {
						mType = 1;
					} else if (UBUtils.isSupportUBMovieFormat(medialocalpath)) {
						mType = 3;
					} else
					{
						continue;
					}

					// A failure on one file is printed, and the loop moves on to the next file.
					try {
						final UBMsInfoDataSet dataset = (UBMsInfoDataSet) UBMsContents.getInstance(mContext).getFileMngMetainfo(2, null,
								Infolist.get(i).getid(),  mType, "C", 0).getDataSet();
						if(dataset!= null) {
							Infolist.get(i).setThumbPath(((UBMsFileMngFileMetaInfoSet) dataset.getInfo()).getThumbPath());
							Infolist.get(i).setRegDate(((UBMsFileMngFileMetaInfoSet) dataset.getInfo()).getRegdate());
						}
						else{
							UBLog.d(null,"Info is null");
						}

					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Redraws only if the activity is still alive, so rows that now have a thumbnail path
			// load their images.
			if ((mUBUBMigrationFailAdapter != null) &&(isFinishing()==false)){
				mUBUBMigrationFailAdapter.notifyDataSetChanged();
			}
		}
	}

}
