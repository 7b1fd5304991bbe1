/*
 * Shows the device's photos or videos from the media store in a checkable list grouped by capture
 * date, then hands the checked files to the upload service for a chosen server folder. When the
 * tab is selected, FileListMaker tasks load one date window per page, one after another, and each
 * result goes through onGetListCompleted and mediaDataUpdate, which append header and three-item
 * rows to the adapter's list. Later rows of a busy date are parked in a separate list behind a
 * "more" tile until addMoreItem splices them in. Clicks keep the per-slot checked flags, the
 * header checkboxes and mSelectedList in step. The bottom button opens the folder picker, and its
 * result starts the upload.
 */
package lg.uplusbox.controller.upload.picture_video.FragmentShotDate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.controller.upload.picture_video.UBUploadGalleryActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBUploadGalleryShotDateFragment extends UBBaseFragment{
    /**
     * Number of date-window pages loaded per tab visit; it also sizes baseDate, and the last page
     * collects everything older than the ninth boundary.
     */
    private final int MAX_PAGING_COUNT = 10; //10 months
    private UBUploadGalleryActivity mActivity;
    private UBPullToRefreshLayout mUBPullToRefreshLayout = null;
    private ListView mListView;
    private UBUploadGalleryShotDateAdapter mUploadGalleryShotDateAdapter;
    private Button mUploadBtn;
    private TextView mServerFolderText;
    
    /**
     * Every file returned by the loaded pages, appended in load order; it is not used for
     * selection.
     */
    private ArrayList<StorageDataSet> mContentsList = new ArrayList<StorageDataSet>();
    /**
     * Backing list of the adapter: header rows (file type 0) and item rows (file type 1) in
     * display order, indexed by the realPos the click callback passes in.
     */
    private ArrayList<UBUploadGalleryShotDateDataSet> mUploadGalleryShotDateDataSet = new ArrayList<UBUploadGalleryShotDateDataSet>();
    /**
     * Item rows held back from display; they are matched to their flagged row only by date string,
     * in getMoreItemCount and addMoreItem.
     */
    private ArrayList<UBUploadGalleryShotDateDataSet> mMoreShotDateDataSet = new ArrayList<UBUploadGalleryShotDateDataSet>();
    
    private FileListMaker mFileListMaker = null;
    /**
     * Files the user has checked, added and removed by reference as slots toggle; its size and
     * summed file sizes drive the upload button.
     */
    private ArrayList<StorageDataSet> mSelectedList = new ArrayList<StorageDataSet>();
    /**
     * Index of the next page to load, from 0 up to MAX_PAGING_COUNT; it only resets when the
     * fragment object is recreated.
     */
    private int mPagingCnt = 0;
    /**
     * Month-start timestamps, newest first, filled once on the first selection; entry k is the
     * first day of the month k+1 months before the current one.
     */
    private ArrayList<Long> baseDate = new ArrayList<Long>();
    /**
     * Target server folder; -1 means none was passed, and onActivityCreated then falls back to the
     * stored cloud root folder.
     */
    private long mServerFolderId = -1;
    private String mFolderNameStr = null;
    
    
    /**
     * Builds the fragment with an empty argument bundle; the folder id and path come from the
     * activity's intent instead.
     */
    public static UBUploadGalleryShotDateFragment init(){
        UBUploadGalleryShotDateFragment fragment = new UBUploadGalleryShotDateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (UBUploadGalleryActivity)getActivity();
        // The listener registered here is how the activity forwards tab selection, back presses
        // and folder-picker results to this fragment.
        mActivity.setOnUBUploadGalleryActivityListener(mUBUploadGalleryActivityListener, 1);
        
        View view = inflater.inflate(R.layout.ub_upload_gallery_shotdate_fragment, container, false);
        UBFontUtils.setGlobalFont(mActivity, view);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The launching intent may name a server folder and its display path; missing extras leave
        // -1 and null, handled just below.
        Intent intent = mActivity.getIntent();
        if( intent != null ){
            mServerFolderId = intent.getLongExtra("SOURCE_FOLDER_ID_KEY", -1);
            mFolderNameStr = intent.getStringExtra("CURRENT_PATH");
        }
        
        mUBPullToRefreshLayout = (UBPullToRefreshLayout) mActivity.findViewById(R.id.ub_ug_shotdate_pull_to_refresh_list);
        mUBPullToRefreshLayout.setVisibility(View.VISIBLE);
        mUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
        mUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-to-refresh is turned off, so the pull listener only logs.
        mUBPullToRefreshLayout.setPullToRefreshEnable(false);
        mListView = mUBPullToRefreshLayout.getRefreshableView();
        mListView.setClipToPadding(false);
        
        mServerFolderText = (TextView)mActivity.findViewById(R.id.ub_ug_folder_upload_shotdate_full_path);
        mUploadBtn = (Button)mActivity.findViewById(R.id.ub_ug_shotdate_bottom_btn);
        // Upload stays disabled until an item click leaves at least one file in mSelectedList.
        mUploadBtn.setEnabled(false);
        mUploadBtn.setOnClickListener(mOnClickListener);
        if( mServerFolderId == -1 ){
            mServerFolderId = UBPrefPhoneShared.getCloudRootFolderID(mActivity);
        }
        // With no path from the intent the label shows the app name; setSelected(true) lets a
        // marquee-style TextView scroll long paths.
        if( mFolderNameStr == null || mFolderNameStr.isEmpty() ){
            mServerFolderText.setText(R.string.app_name);
            mServerFolderText.setSelected(true);
        }else{
            mServerFolderText.setText(mFolderNameStr);
            mServerFolderText.setSelected(true);
        }
        
    }
    
    @Override 
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        // Cancelling the running page task stops the load chain, because a cancelled AsyncTask
        // skips onPostExecute and so never calls onGetListCompleted.
        try {
            if (mFileListMaker != null) {
                mFileListMaker.cancel(true);
                mFileListMaker = null;
            }
            // Resets the row-building counters shared across pages so a rebuilt list numbers items
            // from zero.
            mRealPos = 0;
            visiableCnt = 0;
            mContentsList.clear();
            this.mUploadGalleryShotDateDataSet.clear();
            this.mMoreShotDateDataSet.clear();
            if (mUploadGalleryShotDateAdapter != null) {
                mUploadGalleryShotDateAdapter.mImageFetcher.clearMemoryCache();
                mUploadGalleryShotDateAdapter.clear();
                
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
    private UBUploadGalleryActivity.UBUploadGalleryActivityListener mUBUploadGalleryActivityListener = new UBUploadGalleryActivity.UBUploadGalleryActivityListener() {
        
        @Override
        public void onClosePressed() {
            mActivity.superOnBackPressed();
        }

        @Override
        public void onBackPressed() {
            mActivity.superOnBackPressed();
        }
        
        // Runs each time this tab is selected: builds the month boundaries once, resumes page
        // loading where it stopped, and reports the current selection count to the activity.
        @Override
        public void onSelected() {
            // Boundaries are built only while baseDate is empty, so reselecting the tab keeps the
            // loaded rows and the same windows.
            if (baseDate.size() == 0) {
                mContentsList.clear();
                mUploadGalleryShotDateDataSet.clear();
                mMoreShotDateDataSet.clear();
                if (mUploadGalleryShotDateAdapter != null) {
                    mUploadGalleryShotDateAdapter.clear();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                int byear = cal.get(Calendar.YEAR);
                // Starts one month back, so baseDate[0] is the first day of the previous month; if
                // the current month is index 0, bMonth becomes -1 and wraps to 11 of the previous
                // year.
                int bMonth = cal.get(Calendar.MONTH) - 1;
                if( bMonth < 0 ){
                    byear --;
                    bMonth = 11;
                }
                // Each pass records a month start and steps back one month, wrapping the year the
                // same way, giving ten consecutive month starts.
                for (int i = 0; i < MAX_PAGING_COUNT; i++) {
                    baseDate.add(getYearMonthTime(byear, bMonth));
                    bMonth--;
                    if( bMonth < 0 ){
                        byear --;
                        bMonth = 11;
                    }
                }
            }
            
            // After all pages are loaded nothing is queried again; if an earlier visit was cut
            // short, loading continues from mPagingCnt.
            if (mPagingCnt < MAX_PAGING_COUNT) {
                mFileListMaker = new FileListMaker();
                mFileListMaker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
            if (mSelectedList != null) {
                mActivity.setSelcetedCount(mSelectedList.size());
            } else {
                mActivity.setSelcetedCount(0);;
            }
        }
        
        // Leaving the tab cancels the page in flight; as mPagingCnt has not advanced, the next
        // onSelected reloads that same page.
        @Override
        public void onDeSeleted() {
            if (mFileListMaker != null) {
                mFileListMaker.cancel(true);
                mLoadingProgress.hideLoadingProgress();
            }
        }

        @Override
        public void onTabClick() {
            mActivity.returnTabClickSetCurrentItem(0);
        }

        @Override
        public void onFlicking(int flickingPosiotion) {
            mActivity.returnFlickingSetCurrentItem(0);
        }

        // Receives the folder picker's answer after the upload button; request code 0x01 with
        // RESULT_OK and an intent uploads the selection to the chosen folder and closes the
        // activity with result 1.
        @Override
        public void onFolderManagingResult(int requestCode, int resultCode, Intent intent) {
            if (Activity.RESULT_OK != resultCode) {
                return;
            }
            if (requestCode == 0x01 && resultCode == Activity.RESULT_OK && intent != null) {
                // The current folder id is the default, so a result without the extra keeps the
                // previous target.
                mServerFolderId = intent.getLongExtra("SOURCE_FOLDER_ID_KEY", mServerFolderId);
                mServerFolderText.setText(intent.getStringExtra("CURRENT_PATH"));
                mServerFolderText.setSelected(true);
                // The label is updated first because startUpload copies its text as each file's
                // upload path.
                startUpload(mSelectedList);
                mActivity.setResult(1);
                mActivity.finish();
            }
        }
    };
    
    /**
     * Returns the epoch millis for day 1 of the given month with hour, minute and second set to
     * zero in the default time zone; callers pass a 0-based month, as Calendar expects.
     */
    private long getYearMonthTime(int year, int month){
        UBLog.d(null, "currentCal" + " byear: " + year + " bMonth: " + month);
        Calendar currentCal = Calendar.getInstance();
        currentCal.set(Calendar.YEAR, year);
        currentCal.set(Calendar.MONTH, month);
        currentCal.set(Calendar.DATE, 1);
        
        currentCal.set(Calendar.HOUR_OF_DAY, 0);
        currentCal.set(Calendar.MINUTE, 0);
        currentCal.set(Calendar.SECOND, 0);
        return currentCal.getTimeInMillis();
    }
    
    /**
     * Looks up the media store's thumbnail file for a video id and returns the path from the first
     * matching row, or null when there is no row or the query returns no cursor.
     */
    public String getVideoThumbPathInMediaStore(long imageID) {
        String[] projection = { MediaStore.Video.Thumbnails.DATA };
        Cursor c = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, 
            projection, 
            MediaStore.Video.Thumbnails.VIDEO_ID + "=" + imageID, 
            null,
            null);

        String path = null;
        if (c != null) {
            if (c.getCount() > 0 && c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }
    
    /**
     * Running item index and per-date visible row count shared by mediaDataUpdate across pages;
     * onDestroy resets both.
     */
    public int mRealPos = 0;
    public int visiableCnt = 0;
    /**
     * Called on the main thread after each page loads; pages are chained here one at a time, so
     * mediaDataUpdate never runs for two pages at once.
     */
    public void onGetListCompleted(ArrayList<StorageDataSet> data) {
    	// The adapter is created on the first result and wraps mUploadGalleryShotDateDataSet
    	// itself, so later additions to that list only need notifyDataSetChanged.
    	if (mUploadGalleryShotDateAdapter == null) {
    		mUploadGalleryShotDateDataSet.clear();
    		mMoreShotDateDataSet.clear();
    	    mUploadGalleryShotDateAdapter = new UBUploadGalleryShotDateAdapter(mActivity, mUploadGalleryShotDateDataSet);
            mUploadGalleryShotDateAdapter.setOnItemClickEvent(mOnUploadGalleryShotDateItemClick);
            mListView.setAdapter(mUploadGalleryShotDateAdapter);
            mListView.setVisibility(View.VISIBLE);
		}
        mediaDataUpdate(data);
        mPagingCnt++;
        // Counting up after each page gives windows 0 to 9 in order, newest months first.
        if (mPagingCnt < MAX_PAGING_COUNT) {
            mFileListMaker = new FileListMaker();
            mFileListMaker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }else {
            // Once the last page is in, the hidden rows are complete, so the "more" counts can be
            // computed.
            new getMoreItemCount().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        
    }

	/**
	 * Turns one page of files into display rows: whenever getFileRegDate changes a header row
	 * starts, and consecutive files of that date are packed three per item row, each stamped with
	 * the date and the running mRealPos of its first file.
	 */
	public void mediaDataUpdate(ArrayList<StorageDataSet> data) {
		ArrayList<StorageDataSet> tmpData = new ArrayList<StorageDataSet>();
		ArrayList<UBUploadGalleryShotDateDataSet> tmpDataset = new ArrayList<UBUploadGalleryShotDateDataSet>();
		String beforeData = null;
        int size = data.size();
        // The page's first file always opens a header and resets visiableCnt, so a date that spans
        // two pages gets a second header at the start of the next page.
        if (size > 0) {
        	StorageDataSet beforeItem = data.get(0);
        	beforeItem.getFileRegDate();
        	UBUploadGalleryShotDateDataSet headerDataset = new UBUploadGalleryShotDateDataSet();
        	headerDataset.setFileType(0);
        	beforeData = beforeItem.getFileRegDate();
        	headerDataset.setIndexDate(beforeData);
        	headerDataset.setRealPos(mRealPos);
        	visiableCnt = 0;
        	tmpDataset.add(headerDataset);
		}
	    for (int i = 0; i < size; i++) {
	   		StorageDataSet item = data.get(i); 
	   		// Matching is on the date string, ignoring case, so files must arrive grouped by date;
	   		// the sort in FileListMaker keeps them newest first.
	   		if (item.getFileRegDate().equalsIgnoreCase(beforeData)) {
	   			tmpData.add(item);
	   			// A row closes as soon as it holds three files; with 8 files of one date that
	   			// yields rows of 3, 3 and 2, and the last is hidden.
	   			if (tmpData.size() == 3) {
	   				UBUploadGalleryShotDateDataSet itemDataset = new UBUploadGalleryShotDateDataSet();
	   				itemDataset.setFileType(1);
		   			itemDataset.addDataAll(tmpData);
		   			itemDataset.setIndexDate(beforeData);
		   			itemDataset.setRealPos(mRealPos);
		   			visiableCnt++;
		   			// rows beyond the first two of a date are held back behind a "more" item
		   			if (visiableCnt > 2) {
		   				mMoreShotDateDataSet.add(itemDataset);
		   				// The last entry in tmpDataset is then the second visible row of this
		   				// date, which is flagged to show the "more" tile.
		   				tmpDataset.get(tmpDataset.size()-1).mIsMoreItem = true;
		   			}else {
		   				tmpDataset.add(itemDataset);
		   			}
		   			mRealPos += tmpData.size();
		   			tmpData.clear();
				}
			}else {
				// A new date first flushes any partial row of the previous date, with the same
				// visible-or-hidden rule.
				if (tmpData.size() > 0) {
					
					UBUploadGalleryShotDateDataSet itemDataset = new UBUploadGalleryShotDateDataSet();
					itemDataset.setFileType(1);
		   			itemDataset.addDataAll(tmpData);
		   			itemDataset.setIndexDate(beforeData);
		   			itemDataset.setRealPos(mRealPos);
		   			visiableCnt++;
		   			if (visiableCnt > 2) {
		   				mMoreShotDateDataSet.add(itemDataset);
		   				tmpDataset.get(tmpDataset.size()-1).mIsMoreItem = true;
		   			}else {
		   				tmpDataset.add(itemDataset);
		   			}
	       			mRealPos += tmpData.size();
		   			tmpData.clear();
				}
	   			// The first file of the new date goes into the fresh row buffer before its header
	   			// is created, so the header's realPos equals that file's index.
	   			tmpData.add(item);
	   			UBUploadGalleryShotDateDataSet headerDataset = new UBUploadGalleryShotDateDataSet();
	   			headerDataset.setFileType(0);
	   			beforeData = item.getFileRegDate();
	   			headerDataset.setIndexDate(beforeData);
	   			headerDataset.setRealPos(mRealPos);
	   			tmpDataset.add(headerDataset);
	   			visiableCnt = 0;
			}
		}
	    // Flushes the final partial row of the page.
	    if (tmpData.size() > 0) {
	    	UBUploadGalleryShotDateDataSet itemDataset = new UBUploadGalleryShotDateDataSet();
	    	itemDataset.setFileType(1);
   			itemDataset.addDataAll(tmpData);
   			itemDataset.setIndexDate(beforeData);
   			itemDataset.setRealPos(mRealPos);
   			visiableCnt++;
   			if (visiableCnt > 2) {
   				mMoreShotDateDataSet.add(itemDataset);
   				tmpDataset.get(tmpDataset.size()-1).mIsMoreItem = true;
   			}else {
   				tmpDataset.add(itemDataset);
   			}
   			mRealPos += tmpData.size();
   			tmpData.clear();
		}
        
        // Rows are added in one step and the adapter is then told the data changed.
        mUploadGalleryShotDateDataSet.addAll(tmpDataset);
        mUploadGalleryShotDateAdapter.notifyDataSetChanged();
        UBLog.d(null, "data   count: " + size);
        UBLog.d(null, "dataset size: " + mUploadGalleryShotDateDataSet.size());
	}
    
    /**
     * Background query for one page of media in the date window selected by mPagingCnt; its result
     * reaches onGetListCompleted through onPostExecute.
     */
    private class FileListMaker extends AsyncTask<String, Object, ArrayList<StorageDataSet>> {
        public final int UPLOAD_TYPE_COUNT = 2;

        private FileListMaker() {
        }
    
        /**
         * The touch-locking progress is shown only for the first page; later pages load behind the
         * visible list.
         */
        @Override
        protected void onPreExecute() {
            if (mPagingCnt == 0) {
                mLoadingProgress.showLoadingProgressWithTouchLock();
            }
        }
        
        /**
         * Queries the images or videos collection depending on the activity's current view type,
         * keeps only existing files in a supported format, and returns them sorted by capture
         * time, newest first, or null if the activity is finishing.
         */
        @Override
        protected ArrayList<StorageDataSet> doInBackground(String... params) {
            ArrayList<StorageDataSet> fileDataSet = new ArrayList<StorageDataSet>();
            Uri curImageOrVideo = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            
            // Any view type other than the two cases keeps the images collection set above.
            switch (mActivity.mCurViewFile) {
            case UBUploadGalleryActivity.VIEW_FILE_PICTURE:
                curImageOrVideo = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case UBUploadGalleryActivity.VIEW_FILE_VIDEO:
                curImageOrVideo = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            }
            String [] proj = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_TAKEN
            };
            String strwhere = null;
            
            // each page covers one month; the last page takes everything older
            if( mPagingCnt == 0 ){
                // Page 0 starts at baseDate[0], the first day of the previous month, so it covers
                // both the previous and the current month.
                strwhere = MediaStore.Images.Media.DATE_TAKEN + " >= " + baseDate.get(mPagingCnt);
            }else if( mPagingCnt >= 9 ){
                strwhere = MediaStore.Images.Media.DATE_TAKEN + " < " + baseDate.get(8);
            }else{
                // A middle page k takes one month: from baseDate[k] up to, not including,
                // baseDate[k-1]; for k = 3 that is the month starting three months before the
                // previous month.
                strwhere = MediaStore.Images.Media.DATE_TAKEN + " >= " + baseDate.get(mPagingCnt) + " AND " + 
                           MediaStore.Images.Media.DATE_TAKEN + " < " + baseDate.get(mPagingCnt-1);
            }
            UBLog.d(null, "mPagingCnt: " + mPagingCnt + " where: " + strwhere);
            // Rows come back newest first by DATE_TAKEN.
            Cursor cur = mActivity.getContentResolver().query(curImageOrVideo, proj, strwhere, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            
            if( cur != null ){
                if( cur.moveToFirst() && cur.getCount() > 0 )
                {
                    int dataColunmIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                    int dateColumnIndex = cur.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    do {
                        // Checked on each row so a long scan ends early when the activity goes
                        // away; returning null makes onPostExecute skip the result.
                        if (isFinishing()) {
                            return null;
                        }
                        // _data : 파일의 위치정보
                        String data = cur.getString(dataColunmIndex);

                        File file = new File(data == null ? "" : data);
                        long photoId = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media._ID));
                        // A file is kept only if the path is non-empty, the file exists on disk,
                        // and it passes the photo or movie format check that matches the queried
                        // collection.
                        if (!TextUtils.isEmpty(data) && file.exists()
                                && (!curImageOrVideo.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || UBUtils.isSupportPhotoFormat(data))
                                && (!curImageOrVideo.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) || UBUtils.isSupportMovieFormat(data))) {
                            StorageDataSet FileData = new StorageDataSet();
                            if (curImageOrVideo.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                                FileData.setFileType("photo");
                                FileData.setThumbPath(data);
                            } else if (curImageOrVideo.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                                FileData.setFileType("movie");
                                // Videos need a separate media store lookup for a thumbnail path,
                                // which may be null; photos use the file itself.
                                FileData.setThumbPath(getVideoThumbPathInMediaStore(photoId));
                            }
                            FileData.setItemType(1);
                            FileData.setLastModified(new Date(file.lastModified()).toString());
                            FileData.setFilePath(file.getAbsolutePath());
                            FileData.setFileName(file.getName());
                            FileData.setFileSize(file.length());
                            FileData.setThumbId(photoId);
                            
                            // The capture time in millis is what the comparator sorts on.
                            FileData.setFileRegDateMillis(cur.getLong(dateColumnIndex));

                            fileDataSet.add(FileData);
                        }
                    }while(cur.moveToNext());
                }
                cur.close();
            }
            
            if( cur != null ){
                cur.close();
                cur = null;
            }
            // Stable descending sort on the stored capture time, so files with equal times keep
            // the query's order.
            Collections.sort(fileDataSet, comparator);
            return fileDataSet;

        }
        
        /**
         * Adds the page to the running lists and continues the chain, unless the activity is
         * finishing; the progress indicator is hidden after every page.
         */
        @Override
        protected void onPostExecute(ArrayList<StorageDataSet> result) {
            if (isFinishing()) {
                return;
            }
            if (result != null){
                mContentsList.addAll(result);
                onGetListCompleted(result);
            }
            
            mLoadingProgress.hideLoadingProgress();
        }
        
    }
    
    /**
     * Orders files newest first by capture millis; a null on either side compares as equal.
     */
    Comparator<StorageDataSet> comparator = new Comparator<StorageDataSet>() {
        @Override
        public int compare(StorageDataSet o1, StorageDataSet o2) {
            if( o1 == null || o2 == null ) return 0;
            long o1ChangedTime = o1.getFileRegDateMilli();
            long o2ChangedTime = o2.getFileRegDateMilli();
            if( o1ChangedTime > o2ChangedTime ){
                return -1;
            }else if( o1ChangedTime < o2ChangedTime ){
                return 1;
            }
            return 0;
        }
    };
    /**
     * A fragment no longer attached to an activity counts as finishing, so background work stops.
     */
    protected boolean isFinishing() {
        if (getActivity() == null) {
            return true;
        }
        return getActivity().isFinishing();
    }
    
    /**
     * Recomputes the header checkbox for the date containing the given row and returns it:
     * unchecking any slot clears it, while checking sets it only if every slot of that date is
     * checked.
     */
    private boolean dataCheckBoxCheck(int position, boolean checked) {
    	int size = 0;
    	int headerPos = 0;
    	// Walks back from the row to the nearest header (file type 0); if none is found, headerPos
    	// stays 0.
    	for (int i = position; i >= 0; i--) {
            if (mUploadGalleryShotDateDataSet.get(i).getFileType() == 0) {
            	headerPos = i;
            	break;
            }
        }
    	// Callers pass the new state of the slot they toggled, so false alone proves the date is
    	// no longer fully checked.
    	if (!checked) {
    		mUploadGalleryShotDateDataSet.get(headerPos).mCheckBox = false;
    		return false;
		}else {
			String tmpDate = mUploadGalleryShotDateDataSet.get(headerPos).getIndexDate();
	    	boolean tmpChecked = true;
			for (int i = headerPos + 1; i < mUploadGalleryShotDateDataSet.size(); i++) {
	            if (mUploadGalleryShotDateDataSet.get(i).getIndexDate().equalsIgnoreCase(tmpDate)) {
	            	size = mUploadGalleryShotDateDataSet.get(i).mDataChecked.size();
	            	for (int j = 0; j < size; j++) {
	            		// The third slot of a row flagged as a "more" item shows the expand tile,
	            		// not a selectable file, so it is not required to be checked.
	            		if (!mUploadGalleryShotDateDataSet.get(i).mDataChecked.get(j) && (!mUploadGalleryShotDateDataSet.get(i).mIsMoreItem || j != size-1)) {
	            			tmpChecked = false;
	            			break;
						}
					}
	            	if (!tmpChecked) break;
	            }
	        }
	    	mUploadGalleryShotDateDataSet.get(headerPos).mCheckBox = tmpChecked;
			return tmpChecked;
		}
    }
    
    /**
     * After the last page, fills each flagged row's mMoreItemCnt with the number of files in the
     * hidden rows sharing its date, then refreshes the list on the main thread.
     */
    private class getMoreItemCount extends AsyncTask<String, Object, Object> {

        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected Object doInBackground(String... params) {
            // The loop only reads rows and sets counts; no page task is running at this point,
            // because the chain has ended.
            int datasetSize = mUploadGalleryShotDateDataSet.size();
            for (int i = 0; i < datasetSize; i++) {
                UBUploadGalleryShotDateDataSet tmpDataset = mUploadGalleryShotDateDataSet.get(i);
                if(tmpDataset.mIsMoreItem) {
                    String tmpIndex = tmpDataset.getIndexDate();
                    int moreSize = mMoreShotDateDataSet.size();
                    int tmpCnt = 0;
                    for (int j = 0; j < moreSize; j++) {
                        UBUploadGalleryShotDateDataSet moreDataset = mMoreShotDateDataSet.get(j);
                        if (tmpIndex.equalsIgnoreCase(moreDataset.getIndexDate())) {
                            tmpCnt += moreDataset.mDataSetList.size();
                        }
                    }
                    tmpDataset.mMoreItemCnt = tmpCnt;
                }
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Object result) {
            mUploadGalleryShotDateAdapter.notifyDataSetChanged();
        }
        
    }
    
    /**
     * Expands a "more" row: the work runs in onPostExecute, on the main thread, because it changes
     * the adapter's list.
     */
    private class addMoreItem extends AsyncTask<String, Object, Object> {

    	int mAddIndex = 0;
    	public addMoreItem(int index) {
    		mAddIndex = index;
		}
    	
        @Override
        protected void onPreExecute() {
        }
        
        public ArrayList<UBUploadGalleryShotDateDataSet> mTmpDataSet = new ArrayList<UBUploadGalleryShotDateDataSet>();
        @Override
        protected Object doInBackground(String... params) {
            return null;
        }
        
        /**
         * Unflags the row, gathers every hidden row with the same date string in their stored
         * order, and inserts them right after the clicked row.
         */
        @Override
        protected void onPostExecute(Object result) {
            UBUploadGalleryShotDateDataSet tmpDataset = mUploadGalleryShotDateDataSet.get(mAddIndex);
            tmpDataset.mIsMoreItem = false;
            String tmpIndex = mUploadGalleryShotDateDataSet.get(mAddIndex).getIndexDate();
            int datasetSize = mMoreShotDateDataSet.size();
            for (int j = 0; j < datasetSize; j++) {
                UBUploadGalleryShotDateDataSet moreDataset = mMoreShotDateDataSet.get(j);
                if (tmpIndex.equalsIgnoreCase(moreDataset.getIndexDate())) {
                	mTmpDataSet.add(moreDataset);
                }
            }
            // Inserting at mAddIndex+1 shifts all later rows down, so positions the adapter
            // reports afterwards refer to the expanded list.
            mUploadGalleryShotDateDataSet.addAll(mAddIndex+1, mTmpDataSet);
        	mUploadGalleryShotDateAdapter.notifyDataSetChanged();
        	// The newly shown rows start unchecked, so the date's header checkbox is cleared.
        	dataCheckBoxCheck(mAddIndex, false);
        }
        
    }
    
    /**
     * Handles clicks from the adapter; realPos is the row index in mUploadGalleryShotDateDataSet
     * and cPos the slot within an item row.
     */
    UBUploadGalleryShotDateAdapter.UBUploadGalleryShotDateItemClick mOnUploadGalleryShotDateItemClick = new UBUploadGalleryShotDateAdapter.UBUploadGalleryShotDateItemClick() {
        
        @Override
        public void OnLongClickListener(View v, int viewType, int position, int realPos) {
        }
        
        @Override
        public void OnClickListener(View v, int viewType, int position, int realPos, int cPos) {
            UBLog.d(null, "mOnUploadGalleryShotDateItemClick type: " + viewType + " realPos: " + position + " listPos: " + realPos + " cPos: " + cPos);
            
            try {
                // Header click: flips the header checkbox and pushes that state to every slot of
                // rows after it with the same date, skipping the "more" tile slot when checking.
                if (viewType == 0) {
                    UBUploadGalleryShotDateDataSet tmpDataSet = mUploadGalleryShotDateDataSet.get(realPos);
                    boolean checked = !mUploadGalleryShotDateDataSet.get(realPos).mCheckBox;
                    tmpDataSet.mCheckBox = checked;
                    String tmpDate = mUploadGalleryShotDateDataSet.get(realPos).getIndexDate();
                    
                    int datasize = mUploadGalleryShotDateDataSet.size();
                    int size = 0;
                    // Matching is by date string to the end of the list, so rows of the same date
                    // under a second header from a later page are toggled too.
                    for (int i = realPos + 1; i < datasize; i++) {
                        if (mUploadGalleryShotDateDataSet.get(i).getIndexDate().equalsIgnoreCase(tmpDate)) {
                        	size = mUploadGalleryShotDateDataSet.get(i).mDataChecked.size();
                            for (int j = 0; j < size; j++) {
                            	if (checked) {
                            		// Only unchecked slots are added when checking, and only
                            		// checked ones removed when unchecking, so mSelectedList gets
                            		// no duplicates from this path.
                            		if (!mUploadGalleryShotDateDataSet.get(i).mDataChecked.get(j) && (!mUploadGalleryShotDateDataSet.get(i).mIsMoreItem || j != size-1)) {
                            			StorageDataSet storageDataSet = mUploadGalleryShotDateDataSet.get(i).mDataSetList.get(j);
                            			mSelectedList.add(storageDataSet);
            							mUploadGalleryShotDateDataSet.get(i).mDataChecked.set(j, checked);
            							
            						}
								}else {
									if (mUploadGalleryShotDateDataSet.get(i).mDataChecked.get(j)) {
		                            	StorageDataSet storageDataSet = mUploadGalleryShotDateDataSet.get(i).mDataSetList.get(j);
		                            	mSelectedList.remove(storageDataSet);
            							mUploadGalleryShotDateDataSet.get(i).mDataChecked.set(j, checked);
            							
            						}
								}
                            }
                        }
                    }
                    
                    // Button state, the activity's selection count and the size label are
                    // recomputed from mSelectedList after every change.
                    int selCnt = mSelectedList.size();
                    mUploadBtn.setEnabled(selCnt > 0);
                    mActivity.setSelcetedCount(selCnt);
                    long totalSize = 0;
                    for (int i = 0; i < selCnt; i++) {
                        totalSize += mSelectedList.get(i).getFileSize();
                    }
                    // The label shows the summed size of all selected files, formatted by
                    // byteToQuotaString.
                    mUploadBtn.setText("올리기 (" + UBUtils.byteToQuotaString(totalSize) + ")");
                    mUploadGalleryShotDateAdapter.notifyDataSetChanged();
                }else if (viewType == 1) {
                    // On a flagged row, slot 2 is the "more" tile: clicking it expands the date
                    // instead of toggling a file.
                    if (mUploadGalleryShotDateDataSet.get(realPos).mIsMoreItem && cPos == 2) {
                        new addMoreItem(realPos).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        return;
                    }
                    boolean checked = !mUploadGalleryShotDateDataSet.get(realPos).mDataChecked.get(cPos);
                    mUploadGalleryShotDateDataSet.get(realPos).mDataChecked.set(cPos, checked);
                    
                    if (mUploadGalleryShotDateDataSet.get(realPos).mDataChecked.get(cPos)) {
                        StorageDataSet tmpData = mUploadGalleryShotDateDataSet.get(realPos).mDataSetList.get(cPos);
                        mSelectedList.add(tmpData);
                    }else {
                        StorageDataSet tmpData = mUploadGalleryShotDateDataSet.get(realPos).mDataSetList.get(cPos);
                        mSelectedList.remove(tmpData);
                    }
                    // Updates the date header to match; the return value is not used further here.
                    checked = dataCheckBoxCheck(realPos, checked);
                    
                    int selCnt = mSelectedList.size();
                    mUploadBtn.setEnabled(selCnt > 0);
                    mActivity.setSelcetedCount(selCnt);
                    long totalSize = 0;
                    for (int i = 0; i < selCnt; i++) {
                         totalSize += mSelectedList.get(i).getFileSize();
                    }
                    mUploadBtn.setText("올리기 (" + UBUtils.byteToQuotaString(totalSize) + ")");
                    mUploadGalleryShotDateAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {
        @Override
        public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
            UBLog.d(null, "phone mOnRefreshListener onRefresh");
        }
    };
    
    /**
     * Upload button: opens the server folder picker, whose answer returns through
     * onFolderManagingResult and starts the upload.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.ub_ug_shotdate_bottom_btn) {
                try {
                    // Only when the activity was launched from home is the network checked;
                    // otherwise the picker opens at once.
                    if (mActivity.mIsLaunchFromHome) {
                        int networkStatus = UBUtils.getActiveNetworkStatus(mActivity);
                        // While a network dialog is already showing, further clicks do nothing.
                        if( mActivity.mBackupMessageDialog == null ){
                            // On any status other than 3G or 4G the picker opens directly; on
                            // those two a dialog lets the user continue on mobile data or open
                            // Wi-Fi settings.
                            if( networkStatus != UBUtils.NETWORK_3G && networkStatus != UBUtils.NETWORK_4G){
                                mActivity.launchUBFolderFileManagingActivity(mServerFolderId);
                            }else{
                                
                                mActivity.mBackupMessageDialog = UTBackupDialog.createMessageDialog(mActivity,
                                        mActivity.getString(R.string.backup_dialog_title_info),
                                        mActivity.getString(R.string.backup_dialog_message_network_info1),
                                        1,
                                        mActivity.getString(R.string.backup_dialog_message_network_info2),
                                        1,
                                        false,
                                        UTBackupDialog.DialogButtonType.NetworkSelectType);
                                
                                mActivity.mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
                                    
                                    @Override
                                    public void onBackPressed() {
                                        mActivity.mBackupMessageDialog = null;
                                    }
                                });
                                
                                mActivity.mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
                                    @Override
                                    public void onClick(int positive, int button) {
                                        // The 3G choice goes on to the folder picker; the Wi-Fi
                                        // choice opens system Wi-Fi settings and starts no upload.
                                        if (positive == R.string.backup_button_name_dialog_3g) {
                                            mActivity.launchUBFolderFileManagingActivity(mServerFolderId);
                                        }
                                        else if (positive == R.string.backup_button_name_dialog_wifi) {
                                            try {
                                                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            
                                        }
                                        // Either button closes the dialog and clears the field so
                                        // the next click can show it again.
                                        mActivity.mBackupMessageDialog.dismiss();
                                        mActivity.mBackupMessageDialog = null;
                                    }
                                });
                                mActivity.mBackupMessageDialog.show();
                            }
                        }
                    }else {
                        mActivity.launchUBFolderFileManagingActivity(mServerFolderId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    
    /**
     * Builds one upload entry per file, all aimed at mServerFolderId with the label text as the
     * full path, starts the upload service, then opens the sending manager screen.
     */
    protected void startUpload(ArrayList<StorageDataSet> data) {
        int size = data.size();
        ArrayList<ServerUploadSendDataSet> dataset = new ArrayList<ServerUploadSendDataSet>();
        for (int i = 0; i < size; i++) {
            ServerUploadSendDataSet tmpDataSet = new ServerUploadSendDataSet(data.get(i), mActivity);
            tmpDataSet.mServerFolderId = String.valueOf(mServerFolderId);
            tmpDataSet.mUploadFullPath = mServerFolderText.getText().toString();
            tmpDataSet.setShareUplusTv(false);
            // The file id sent is the media store row id saved as the thumb id when the page was
            // loaded.
            tmpDataSet.mFileId = String.valueOf(data.get(i).getThumbId());
            dataset.add(tmpDataSet);
        }
        // Upload entries are handed to the service before the sending manager screen is opened.
        UploadSendServiceMgr.start(mActivity, dataset, "UU");
        Intent i = new Intent(mActivity, FileSendingManagerActivity.class);
        i.putExtra("view_mode", 1);
        startActivity(i);
    }
    
}
