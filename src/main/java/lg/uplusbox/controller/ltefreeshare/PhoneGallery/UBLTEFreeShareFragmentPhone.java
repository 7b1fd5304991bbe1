/*
 * Shows the phone's own photos and videos, read from MediaStore, as a date-grouped checklist, and
 * hands the checked files to the share manager screen for upload. When the host activity reports
 * this tab as selected, a list of month boundaries is built once. A chain of background tasks then
 * loads one date page at a time, and each result goes to onGetListCompleted, which regroups it
 * into title rows and three-item rows and starts the next page. Click handlers keep mSelectedList,
 * the photo count and the byte total in step with the row check flags, and enforce a photo-count
 * limit and a size limit. The bottom button, after an optional info popup, opens the upload
 * screen.
 */
package lg.uplusbox.controller.ltefreeshare.PhoneGallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBLTEFreeInfoPopup;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareManagerActivity;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareUploadService;
import lg.uplusbox.controller.ltefreeshare.UBLTEFreeShareActivity;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBLTEFreeShareFragmentPhone extends UBBaseFragment {
	/**
	 * Request code tested in onActivityResult; a RESULT_OK result for it finishes the host
	 * activity.
	 */
	public final int REQUEST_CODE_SHARE_COMPLETE 		= 1;
	/**
	 * Upper bound on checked photos, so selecting the 1001st photo is rolled back with a toast.
	 * Videos do not count toward it.
	 */
	public final int LTE_FREE_SHARE_MAX_PHOTO			= 1000;
	/**
	 * Number of date pages and of month starts kept in baseDate. Pages 0 to 9 are loaded in order,
	 * one task after another.
	 */
	private final int MAX_PAGING_COUNT 					= 10;
	
	private UBLTEFreeShareActivity mActivity;
	private View mRootLayout;
	private UBPullToRefreshLayout mUBPullToRefreshLayout 			= null;
	private UBCommonBottomBarLayout mUBCommonBottomBarLayout;
	/**
	 * Every item returned by the page tasks, appended in load order. It is cleared on the first
	 * selection and on destroy.
	 */
	private ArrayList<StorageDataSet> mContentsList					= new ArrayList<StorageDataSet>();
	/**
	 * Adapter rows. Title rows (file type 0) carry a date and a check flag, and content rows (file
	 * type 1) hold up to three items, each with its own check flag.
	 */
	private ArrayList<UBLTEFreeSharePhoneDataSet> mPhoneAdapterDataSet = new ArrayList<UBLTEFreeSharePhoneDataSet>();
	private UBLTEFreeSharePhoneAdapter mPhoneAdapter;	
	private FileListMaker mFileListMaker 							= null;
	/**
	 * Items currently checked, in click order. Its size drives the selected count and whether the
	 * bottom button is enabled.
	 */
	private ArrayList<StorageDataSet> mSelectedList 				= new ArrayList<StorageDataSet>();
	private ListView mListView;
	/**
	 * Number of checked photos, kept in step with mSelectedList by every add and remove.
	 */
	private int mPhotoCount 										= 0;
	/**
	 * Sum of getFileSize over every checked item, photos included, capped at 1073741824 bytes.
	 */
	private long mMovieSize 										= 0;
	/**
	 * Index of the next date page to load. It advances only after a page's rows are added, so a
	 * cancelled page is reloaded on the next selection.
	 */
	private int mPagingCnt											= 0;
	/**
	 * Month-start times in milliseconds, newest first, filled once on the first selection. Index 0
	 * is the first day of the previous month.
	 */
	private ArrayList<Long> baseDate								= new ArrayList<Long>();
	/**
	 * False while the upload screen is open; onResume uses it to give the list its focus back.
	 */
	private boolean mIsFocusable = true;
	/**
	 * Selection sent by the last upload that stored fresh file lists. It is compared with
	 * mSelectedList to decide whether to reopen the manager in its completed mode.
	 */
	private ArrayList<StorageDataSet> mPrevSelectedList 			= new ArrayList<StorageDataSet>();
	
	public UBLTEFreeShareFragmentPhone() {}
	/**
	 * Factory that returns a new fragment with an empty argument bundle.
	 */
	public static UBLTEFreeShareFragmentPhone init()
	{
		UBLTEFreeShareFragmentPhone frg = new UBLTEFreeShareFragmentPhone();
		Bundle args = new Bundle();
		frg.setArguments(args);
		return frg;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be UBLTEFreeShareActivity. Registering the listener here lets the activity
		// forward tab selection, back and paging events to this fragment.
		mActivity = (UBLTEFreeShareActivity)getActivity();
		mActivity.setOnUBLTEFreeShareActivityListener(mUBLTEFreeShareActivityListener, 0);
		
		mRootLayout = inflater.inflate(R.layout.ub_lte_free_share_fragment_layout_phone, container, false);
        return mRootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mUBPullToRefreshLayout = (UBPullToRefreshLayout) mRootLayout.findViewById(R.id.lte_free_share_pull_to_refresh_list);
		mUBPullToRefreshLayout.setVisibility(View.VISIBLE);
		mUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
		mUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Pull to refresh is turned off; mOnRefreshListener only logs if an event still arrives.
		mUBPullToRefreshLayout.setPullToRefreshEnable(false); 
		
		mListView = mUBPullToRefreshLayout.getRefreshableView();
		mListView.setClipToPadding(false);

		// A single bottom button whose label resource id also serves as its id in the click
		// callback.
		int[] textIds = { R.string.bottom_lte_free_share };
		mUBCommonBottomBarLayout = new UBCommonBottomBarLayout(mActivity, R.id.lte_free_share_bottom_phone_btn);
		mUBCommonBottomBarLayout.setButtonLayout(1, 
										textIds, textIds);
		mUBCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener()  {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout bottomBarLayout, int button01, int buttonId) {
				if(buttonId == R.string.bottom_lte_free_share) {
					// An empty selection does nothing. The click handlers also keep the button
					// disabled while nothing is checked.
					if(mSelectedList == null || mSelectedList.size() <= 0) {
						return;
					}
					if(!UBUtils.isNetworkEnable(mActivity)) {
						Toast.makeText(mActivity, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
						return;
					}
					// The info popup keeps appearing until the user ticks its checkbox and then
					// closes it with another button. After that the preference is set and the
					// upload starts directly.
					if(!UBPrefPhoneShared.getPhoneLTEFreePopup(mActivity)) {
						showLTEFreePhoneInfoPopup();
					} else {
						LTEFreeShareUplod();
					}
				}
			}
		});
		// Starts disabled; the item click handlers enable it once something is checked.
		mUBCommonBottomBarLayout.setButtonEnabledAll(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// After returning from the upload screen the list is still unfocusable. Focus is given
		// back 200 ms later, behind the loading progress.
		if(mIsFocusable == false) {
			mLoadingProgress.showLoadingProgress();			
			try {
				Handler delayHandler = new Handler();
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							mListView.setFocusable(true);
							mIsFocusable = true;
							mLoadingProgress.hideLoadingProgress();
						} catch(Exception e) {
							e.printStackTrace();
						}
					}}, 200);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		try {
			// Cancelling stops the page chain, because a cancelled AsyncTask does not run
			// onPostExecute and so never starts the next page.
			if(mFileListMaker != null) {
				mFileListMaker.cancel(true);
				mFileListMaker = null;
			}
			// Resets the running item position used for the realPos values of rows.
			mRealPos = 0;
			mContentsList.clear();
			mPhoneAdapterDataSet.clear();
			if(mPhoneAdapter != null) {
				// Drops cached thumbnails before clearing the adapter.
				mPhoneAdapter.mImageFetcher.clearMemoryCache();
				mPhoneAdapter.clear();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode ==  REQUEST_CODE_SHARE_COMPLETE ) {
			if(resultCode == Activity.RESULT_OK) {
				mActivity.finish();
			}
		}
	}
	
	/**
	 * Opens the share manager screen unless the upload service is already running; in that case
	 * only a toast is shown. If the selection equals the previous one and a stored photo or video
	 * ID list is non-empty, the manager opens in noti_upload_complete mode with only the has-photo
	 * and has-movie flags. Otherwise the selection is remembered, split by type into a photo list
	 * and a video list, and handed to ApplicationPool together with the intent.
	 */
	private void LTEFreeShareUplod()
	{
		String className = UBLTEFreeShareUploadService.class.getName();

		if(!UBUtils.isServiceRunning(mActivity, className)) {
			UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_LTE_FREE_PHONE_UPLOAD);
			
			Intent i = new Intent(mActivity, UBLTEFreeShareManagerActivity.class);
			// SINGLE_TOP with CLEAR_TOP reuses a running manager instance and removes the
			// activities above it. EXCLUDE_FROM_RECENTS keeps the manager out of the recents list.
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			String[] photoIDs = UBPrefPhoneShared.getLTEFreeShareIDs(mActivity, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
			String[] videoIDs = UBPrefPhoneShared.getLTEFreeShareIDs(mActivity, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");
			
			// Mutual containsAll compares the two lists as sets, ignoring order and duplicates,
			// and relies on StorageDataSet.equals.
			if(mSelectedList.containsAll(mPrevSelectedList) && mPrevSelectedList.containsAll(mSelectedList)
					&& ( ( photoIDs != null && photoIDs.length  > 0 ) || ( videoIDs != null && videoIDs.length  > 0 ) ) ) {
				i.putExtra("LAUNCH_MODE", "noti_upload_complete");
				for(StorageDataSet selected:mSelectedList) {
					if(selected.getFileType().equalsIgnoreCase("photo")) {
						i.putExtra("FILE_LIST_HAVE_PHOTO", true);
					}
					if(selected.getFileType().equalsIgnoreCase("movie")) {
						i.putExtra("FILE_LIST_HAVE_MOVIE", true);
					}
				}
			} else {
				mPrevSelectedList.clear();
				mPrevSelectedList.addAll(mSelectedList);

				ArrayList<StorageDataSet> photologlist = new ArrayList<StorageDataSet>();
				ArrayList<StorageDataSet> videologlist = new ArrayList<StorageDataSet>();
			
				for(StorageDataSet selected:mSelectedList) {
					if(selected.getFileType().equalsIgnoreCase("photo")) {
						photologlist.add(selected);
						i.putExtra("FILE_LIST_HAVE_PHOTO", true);
					}
					if(selected.getFileType().equalsIgnoreCase("movie")) {
						videologlist.add(selected);
						i.putExtra("FILE_LIST_HAVE_MOVIE", true);
					}
				}

				ApplicationPool appPool = (ApplicationPool) mActivity.getApplicationContext();
				appPool.putExtra("UPLOAD_FILE_PHOTO_LIST", i, photologlist);
				appPool.putExtra("UPLOAD_FILE_VIDEO_LIST", i, videologlist);
			}
			// Focus is removed before leaving so that onResume knows to restore it.
			mListView.setFocusable(false);
			mIsFocusable = false;
			startActivity(i);
		} else {
			Toast.makeText(mActivity, R.string.lte_free_share_toast_uplad_service_running, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads one date page of images and videos off the UI thread and returns them sorted newest
	 * first. The page is read from mPagingCnt when the task runs, not passed as a parameter.
	 */
	private class FileListMaker extends AsyncTask<String, Object, ArrayList<StorageDataSet>> {
		
		/**
		 * Two passes: images first, then videos.
		 */
		public final int UPLOAD_TYPE_COUNT = 2;
		
		@Override
		protected void onPreExecute() {
			// Only the first page locks the screen; later pages load behind the list already
			// shown.
			if(mPagingCnt == 0) {
				mLoadingProgress.showLoadingProgressWithTouchLock();
			}
		}
		
		@Override
		protected ArrayList<StorageDataSet> doInBackground(String... params) {
			ArrayList<StorageDataSet> phoneList = new ArrayList<StorageDataSet>();
			
			Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection = new String[] { BaseColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_TAKEN };
			// Appended to DATE_TAKEN so that each cursor returns the newest rows first.
			String orderBy = " DESC";
			
			String where = null;
			// Pages split DATE_TAKEN by the month starts in baseDate. Page 0 takes everything from
			// baseDate[0] on. Page k (1 to 8) takes [baseDate[k], baseDate[k-1]). Page 9 takes
			// everything older than baseDate[8]. If the current month is March, page 0 covers
			// February 1 onward, page 1 January, page 2 the prior December, and page 9 everything
			// before the prior June 1.
			if(mPagingCnt == 0) {
				where = MediaStore.MediaColumns.DATE_TAKEN + " >= " + baseDate.get(mPagingCnt);					
			} else if(mPagingCnt >= MAX_PAGING_COUNT - 1) {
				where = MediaStore.MediaColumns.DATE_TAKEN + " < " + baseDate.get(MAX_PAGING_COUNT - 2);					
			} else {
				where = MediaStore.MediaColumns.DATE_TAKEN + " >= " + baseDate.get(mPagingCnt) + " AND "
						+ MediaStore.MediaColumns.DATE_TAKEN + " < " + baseDate.get(mPagingCnt - 1);
			}
			UBLog.d(null, "mPagingCnt: " + mPagingCnt + " where: " + where);
			
			Cursor cursor = mActivity.getContentResolver().query(imagesUri, projection, where, null, MediaStore.MediaColumns.DATE_TAKEN + orderBy);
			
			// type 0 reads the image cursor, type 1 the video cursor opened after it
			for(int type = 0; type < UPLOAD_TYPE_COUNT; type++) {
				if(cursor != null) {
					// moveToFirst fails on an empty cursor, so that pass adds nothing.
					if(cursor.moveToFirst() && cursor.getCount() > 0)
					{
						int file_path_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
						int date_taken_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN);
						do{
							// Returns null when the activity is gone or finishing, and
							// onPostExecute then adds nothing.
							if(isFinishing()){
								return null;
							}
							
							String filePath = cursor.getString(file_path_index);
							// orgfile stays null for a null path. The isEmpty test below runs
							// first, so orgfile is not dereferenced in that case.
							File orgfile = filePath != null ? new File(filePath) : null;
							long thumbId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));

							// Rows whose path is empty, or whose file no longer exists on disk,
							// are skipped.
							if(!TextUtils.isEmpty(filePath) && orgfile.exists()) {
								// continue inside a do-while jumps to the moveToNext condition, so
								// an unsupported file just moves the cursor to the next row.
								if(type == 0 && !UBUtils.isSupportPhotoFormat(filePath)) { //photo
									continue;
								} else if(type == 1 && !UBUtils.isSupportMovieFormat(filePath)) { //movie
									continue;
								}

								StorageDataSet child = new StorageDataSet();
								if(type == 0) { //photo
									child.setFileType("photo");
									child.setThumbPath(filePath);
								} else if(type == 1) {  // video thumbnail
									child.setFileType("movie");
									// From Android 10 (Q) on, the video is referenced by a content
									// URI built from its _ID. On older versions the thumbnail path
									// is looked up in the thumbnails table, and that path may be
									// null.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
									{
										long id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
										Uri contentUri = ContentUris.withAppendedId(
												MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
										child.setFileUri(contentUri);
									}
									else
										child.setThumbPath(getVideoThumbPathInMediaStore(thumbId));
								}

								child.setItemType(1);
								child.setLastModified(new Date(orgfile.lastModified()).toString());
								child.setFilePath(orgfile.getAbsolutePath());
								child.setFileName(orgfile.getName());
								child.setFileSize(orgfile.length());
								child.setThumbId(thumbId);
								// DATE_TAKEN in milliseconds, the value the comparator sorts on.
								child.setFileRegDateMillis(cursor.getLong(date_taken_index));
								phoneList.add(child);
							}

						} while(cursor.moveToNext());
					}
					// After each pass the current cursor is closed and a video query with the same
					// where clause is opened. The cursor still open after the last pass is closed
					// below.
					cursor.close();
					Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					cursor = mActivity.getContentResolver().query(videoUri, projection, where, null, MediaStore.MediaColumns.DATE_TAKEN + orderBy);
				}
			}
			if(cursor != null) {
				cursor.close();
			}
			// The page's images and videos are merged into one list ordered by the comparator,
			// newest first.
			Collections.sort(phoneList, comparator);
			return phoneList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<StorageDataSet> resultList) {
			if(isFinishing() == true) return;
			
			if(resultList != null) {
				mContentsList.addAll(resultList);
				// onGetListCompleted appends the rows and starts the next page, so the pages load
				// one after another.
				onGetListCompleted(resultList);
			}
			mLoadingProgress.hideLoadingProgress();
		}
	}
	
	/**
	 * Callbacks from the host activity. onSelected and onDeSeleted start and stop loading, while
	 * onTabClick and onFlicking ask before a page change discards the selection.
	 */
	UBLTEFreeShareActivity.UBLTEFreeShareActivityListener mUBLTEFreeShareActivityListener = new UBLTEFreeShareActivity.UBLTEFreeShareActivityListener() {
		@Override
		public void onBackPressed() {
			// Back is passed straight to the activity's default handling.
			mActivity.superOnBackPressed();
		}

		@Override
		public void onSelected() {
			// baseDate is filled only once, so the list is cleared and rebuilt only on the first
			// selection. Later selections resume paging where it stopped.
			if(baseDate.size() == 0) {
				mContentsList.clear();
				mPhoneAdapterDataSet.clear();
				if(mPhoneAdapter != null) {
					mPhoneAdapter.clear();
				}
				Calendar currentCal = Calendar.getInstance();
				currentCal.setTimeInMillis(System.currentTimeMillis());
				
				int byear = currentCal.get(Calendar.YEAR);
				// Calendar months are 0-based, so starting one month back makes page 0 reach from
				// the previous month onward. In January (month 0) this gives -1, which wraps to
				// December of the previous year.
				int bMonth = currentCal.get(Calendar.MONTH)-1;
				
				if(bMonth < 0) {
					byear--;
					bMonth = 11;
				} 
				
				// Ten month starts, stepping backwards. If the current month is March of year Y,
				// the entries are Feb 1 Y, Jan 1 Y, Dec 1 of Y-1, and so on down to May 1 of Y-1
				// at index 9.
				for(int i = 0; i < MAX_PAGING_COUNT; i++) {
					long baseTime = getYearMonthTime(byear, bMonth);
					baseDate.add(baseTime);
					bMonth--;
					if(bMonth < 0) {
						byear--;
						bMonth = 11;
					}
				}
			}

			// Resumes paging from mPagingCnt until all ten pages are loaded.
			if(mPagingCnt < MAX_PAGING_COUNT) {
				mFileListMaker = new FileListMaker();
				mFileListMaker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// Reports the current selection count to the activity each time the tab is shown.
			if(mSelectedList != null ) {
				mActivity.setSelcetedCount(mSelectedList.size());
			} else {
				mActivity.setSelcetedCount(0);
			}
		}

		@Override
		public void onDeSeleted() {
			// Cancelling the running page stops the chain. mPagingCnt still points at that page,
			// so the next onSelected reloads it.
			if(mFileListMaker != null) {
				mFileListMaker.cancel(true);
				mLoadingProgress.hideLoadingProgress();
			}
		}

		@Override
		public void onTabClick() {
			// With items checked, a confirmation dialog asks first. OK unchecks every row, empties
			// the selection, resets both counters, disables the button and calls
			// returnTabClickSetCurrentItem with 1. Without a selection the call is made at once.
			if(mSelectedList != null && mSelectedList.size() > 0) {
				String title = getResources().getString(R.string.lte_free_share_noti_select_popup_title);
				UBCommonDialogTextType type = new UBCommonDialogTextType(mActivity,
						title, new int[] { R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok }) ;
	
				String text = getResources().getString(R.string.lte_free_share_noti_select_popup_text, mSelectedList.size());
				type.addTextView(text);
	
				type.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int stringId) {
						switch(stringId) {
						case R.string.common_dialog_button_ok:
							for(UBLTEFreeSharePhoneDataSet phoneData : mPhoneAdapterDataSet) {
								if(phoneData != null) {
									// Clears the title flag and every item flag so the adapter
									// redraws all rows unchecked.
									phoneData.mCheckBox = false;
									for(int cPos = 0; cPos < phoneData.mDataChecked.size(); cPos++) {
										if(phoneData.mDataChecked.get(cPos)) {
											phoneData.mDataChecked.set(cPos, false);
										}
									}
								}
							}
							mSelectedList.clear();
							mPhotoCount  = 0;
							mMovieSize = 0;
							mPhoneAdapter.notifyDataSetChanged();
							mUBCommonBottomBarLayout.setButtonEnabledAll(false);
							mActivity.returnTabClickSetCurrentItem(1);
							break;
						case R.string.common_dialog_button_cancel:
						default:
							break;
					   }
					   dialog.dismiss();
			   		}
				});
				type.show();
			} else {
				mActivity.returnTabClickSetCurrentItem(1);
			}
		}

		@Override
		public void onFlicking(final int position) {
			// Same confirmation as onTabClick, but the target comes from the swipe. OK forwards
			// position after clearing, while Cancel forwards -1 instead.
			if(mSelectedList != null && mSelectedList.size() > 0) {
				String title = getResources().getString(R.string.lte_free_share_noti_select_popup_title);
				UBCommonDialogTextType type = new UBCommonDialogTextType(mActivity,
						title, new int[] { R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok }) ;

				String text = getResources().getString(R.string.lte_free_share_noti_select_popup_text, mSelectedList.size());
				type.addTextView(text);

				type.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int stringId) {
						switch(stringId) {
						case R.string.common_dialog_button_ok:
							for(UBLTEFreeSharePhoneDataSet phoneData : mPhoneAdapterDataSet) {
								if(phoneData != null) {
									phoneData.mCheckBox = false;
									for(int cPos = 0; cPos < phoneData.mDataChecked.size(); cPos++) {
										if(phoneData.mDataChecked.get(cPos)) {
											phoneData.mDataChecked.set(cPos, false);
										}
									}
								}
							}
							mSelectedList.clear();
							mPhotoCount  = 0;
							mMovieSize = 0;
							mPhoneAdapter.notifyDataSetChanged();
							mUBCommonBottomBarLayout.setButtonEnabledAll(false);
							mActivity.returnFlickingSetCurrentItem(position);
							break;
						case R.string.common_dialog_button_cancel:
							mActivity.returnFlickingSetCurrentItem(-1);
							break;
						default:
							break;
					   }
					   dialog.dismiss();
			   		}
				});
				// Back or an outside touch also forwards -1, the same as Cancel.
				type.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mActivity.returnFlickingSetCurrentItem(-1);
					}
				});
				type.show();
			} else {
				mActivity.returnFlickingSetCurrentItem(position);
			}
		}
	};
	
	/**
	 * Shows the info popup before an upload. The checkbox button only toggles mCheckbox and its
	 * selected state. When any other button is clicked while the box is ticked, the preference is
	 * saved, so the bottom button uploads directly from then on. OK uploads, and cancel only
	 * dismisses.
	 */
	private void showLTEFreePhoneInfoPopup()
	{
		final UBLTEFreeInfoPopup UBPhoneCheckDialog = new UBLTEFreeInfoPopup(mActivity);
		
		UBFontUtils.setGlobalFont(mActivity, UBPhoneCheckDialog.findViewById(R.id.layout_root));
		
		UBPhoneCheckDialog.setDialogButtonOnClickListener(new UBLTEFreeInfoPopup.DialogButtonOnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, View v) {
				int resId = v.getId();
				
				if(mCheckbox == true && resId != R.id.check_box_btn)
				{
					UBPrefPhoneShared.setPhoneLTEFreePopup(mActivity, mCheckbox);
				}
				
				switch (resId) {
				case R.id.lte_free_info_ok:
					LTEFreeShareUplod();
					dialog.dismiss();
					break;
				case R.id.cancel:
					dialog.dismiss();
					break;
				case R.id.check_box_btn:
					View check_box = v.findViewById(R.id.check_box_btn);
					mCheckbox = !mCheckbox;
					
					check_box.setSelected(mCheckbox);
					break;
				default:
					break;
				}
			}

		});
		UBPhoneCheckDialog.show();
	}
	/**
	 * Lives as long as the fragment, so a tick made in one popup is still set in the next one.
	 */
	boolean mCheckbox = false;
	
	/**
	 * Returns 00:00:00 on the first day of the given month (0-based), in the default time zone, as
	 * epoch milliseconds.
	 */
	private long getYearMonthTime(int bYear, int bMonth) { UBLog.d(null, "currentCal byear: " + bYear + " bMonth: " + bMonth);
		Calendar nextCal = Calendar.getInstance();
		
		nextCal.set(Calendar.YEAR, bYear);
		nextCal.set(Calendar.MONTH, bMonth);
		nextCal.set(Calendar.DAY_OF_MONTH, 1);
		nextCal.set(Calendar.HOUR_OF_DAY, 0);
		nextCal.set(Calendar.MINUTE, 0);
		nextCal.set(Calendar.SECOND, 0);

		return nextCal.getTimeInMillis();
	}

	/**
	 * Looks up the thumbnail file path for a video _ID in the video thumbnails table. Returns null
	 * when the cursor is null or has no row.
	 */
	public String getVideoThumbPathInMediaStore(long id)
	{
		String result = null;
		ContentResolver cr = mActivity.getContentResolver();
		String[] THUMB_PROJECTION = new String[]{MediaStore.Video.Thumbnails.DATA,};

		String THUMB_SCLECTION = MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id;

		Cursor cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
				THUMB_PROJECTION, THUMB_SCLECTION, null, null);

		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst())
				{
					result = cursor.getString(0);
				}
			}
			cursor.close();
		}

		return result;
	}
	
	/**
	 * Creates the adapter on the first page only. It then appends the page's rows and starts the
	 * next page while fewer than MAX_PAGING_COUNT pages are loaded. Item clicks are wired only
	 * when UBUtils.mUboxFadeOut is false.
	 */
	public void onGetListCompleted(ArrayList<StorageDataSet> resultList)
	{
		if(mPhoneAdapter == null) {

			// The row list is emptied before the adapter is bound to it, so rows from an earlier
			// load do not show.
			mPhoneAdapterDataSet.clear();
			mPhoneAdapter = new UBLTEFreeSharePhoneAdapter(mActivity, mPhoneAdapterDataSet);
			if(UBUtils.mUboxFadeOut == false) {
				mPhoneAdapter.setOnItemClickEvent(mOnLTESharePhoneItemClick);
			}
			mListView.setAdapter(mPhoneAdapter);
			mListView.setVisibility(View.VISIBLE);
		}
		
		mediaDataUpdate(resultList);
		mPagingCnt++;
		if(mPagingCnt < MAX_PAGING_COUNT) {
			mFileListMaker = new FileListMaker();
			mFileListMaker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * Turns one sorted page into adapter rows: a title row for each run of equal getFileRegDate
	 * strings, followed by content rows of at most three items. mRealPos counts the items already
	 * placed, so each row records the overall index of its first item. Example with dates
	 * A,A,A,A,B and mRealPos 0: title A (0), row [A,A,A] (0), row [A] (3), title B (4), row [B].
	 * mRealPos ends at 5.
	 */
	public void mediaDataUpdate(ArrayList<StorageDataSet> dataList)
	{
		String indexDate = null;
		ArrayList<StorageDataSet> mPhoneAdapterDateSet = new ArrayList<StorageDataSet>();
		ArrayList<UBLTEFreeSharePhoneDataSet> addedList = new ArrayList<UBLTEFreeSharePhoneDataSet>();
		int size = dataList.size();
		// The first item's date opens the first title row, so the loop below adds a title only
		// when the date changes.
		if(size > 0) {
			StorageDataSet item = dataList.get(0);
			item.getFileRegDate();

			UBLTEFreeSharePhoneDataSet dataSet = new UBLTEFreeSharePhoneDataSet();
			dataSet.setFileType(0);
			indexDate = item.getFileRegDate();
			dataSet.setIndexDate(indexDate);
			dataSet.setRealPos(mRealPos);
			addedList.add(dataSet);
		}
		
		for(int i = 0;  i < size; i++) {
			StorageDataSet item = dataList.get(i);
			String itemDate = item.getFileRegDate();
			
			// A run of one date fills rows three at a time; reaching three closes the row and
			// advances mRealPos.
			if(itemDate.equalsIgnoreCase(indexDate)) {
				mPhoneAdapterDateSet.add(item);
				if(mPhoneAdapterDateSet.size() == 3) {
					UBLTEFreeSharePhoneDataSet dataSet = new UBLTEFreeSharePhoneDataSet();
					dataSet.setFileType(1);
					dataSet.addDataAll(mPhoneAdapterDateSet);
					dataSet.setIndexDate(indexDate);
					dataSet.setRealPos(mRealPos);
					addedList.add(dataSet);
					
					mRealPos += mPhoneAdapterDateSet.size();
					mPhoneAdapterDateSet.clear();
				}
			} else {
				// A new date first flushes the partial row of the previous date, then starts a new
				// group with this item and its own title row.
				if(mPhoneAdapterDateSet.size() > 0) {
					UBLTEFreeSharePhoneDataSet dataSet = new UBLTEFreeSharePhoneDataSet();
					dataSet.setFileType(1);
					dataSet.addDataAll(mPhoneAdapterDateSet);
					dataSet.setIndexDate(indexDate);
					dataSet.setRealPos(mRealPos);
					addedList.add(dataSet);

					mRealPos += mPhoneAdapterDateSet.size();
					mPhoneAdapterDateSet.clear();
				}
				
				mPhoneAdapterDateSet.add(item);
				
				UBLTEFreeSharePhoneDataSet dataSet = new UBLTEFreeSharePhoneDataSet();
				dataSet.setFileType(0);
				indexDate = item.getFileRegDate();
				dataSet.setIndexDate(indexDate);
				dataSet.setRealPos(mRealPos);
				addedList.add(dataSet);
			}
		}
		// Flushes the last partial row of the page.
		if(mPhoneAdapterDateSet.size() > 0) {
			UBLTEFreeSharePhoneDataSet dataSet = new UBLTEFreeSharePhoneDataSet();
			dataSet.setFileType(1);
			dataSet.addDataAll(mPhoneAdapterDateSet);
			dataSet.setIndexDate(indexDate);
			addedList.add(dataSet);

			mRealPos += mPhoneAdapterDateSet.size();
			mPhoneAdapterDateSet.clear();
		}
		// Rows are appended, so earlier pages stay above. If the same date string ends one page
		// and starts the next, that date gets a second title row.
		mPhoneAdapterDataSet.addAll(addedList);
		mPhoneAdapter.notifyDataSetChanged();

		UBLog.d(null, "data   count: " + size);
		UBLog.d(null, "dataset size: " + mPhoneAdapterDataSet.size());
	}

	/**
	 * A detached fragment counts as finishing, which lets the background task stop early and
	 * onPostExecute skip its UI work.
	 */
	protected boolean isFinishing()
	{
		if(this.getActivity() == null) {
			return true;
		} else {
			return this.getActivity().isFinishing();
		}
	}

	/**
	 * Recomputes the check flag of the title row that owns listPos after one item changed.
	 * Unchecking an item always clears the title. Checking sets it only if every item flag in
	 * every later row with the same index date is true, and the return value mirrors the stored
	 * flag.
	 */
	private boolean dataCheckBoxCheck(int listPos, boolean checked)
	{
		UBLTEFreeSharePhoneDataSet dataSet = null;
		boolean isChecked = false;
		
		// find the date title row of this group; falls back to the first row
		int titlePos = 0;
		for(int i = listPos; i >= 0; i--) {
			dataSet = mPhoneAdapterDataSet.get(i);
			if(dataSet.getFileType() == 0) {
				titlePos = i;
				break;
			}
		}
		listPos = titlePos;
		if(checked == false) {
			mPhoneAdapterDataSet.get(listPos).mCheckBox = false;
		} else {
			String indexDate = mPhoneAdapterDataSet.get(listPos).getIndexDate();
			isChecked = true;
			for(int i = listPos+1; i < mPhoneAdapterDataSet.size(); i++) {
				if(mPhoneAdapterDataSet.get(i).getIndexDate().equalsIgnoreCase(indexDate)) {
					int dataCnt = mPhoneAdapterDataSet.get(i).mDataChecked.size();
					for(int cPos = 0; cPos < dataCnt; cPos++) {

						if(mPhoneAdapterDataSet.get(i).mDataChecked.get(cPos) == false) {
							isChecked = false;
							break;
						}
					}
					if(isChecked == false) {
						break;
					}
				}
			}
			mPhoneAdapterDataSet.get(listPos).mCheckBox = isChecked;
		}
		return isChecked;
	}
	/**
	 * Count of items already placed in rows across the loaded pages, which becomes the realPos of
	 * the next row.
	 */
	public int mRealPos = 0;
	/**
	 * Handles taps from the adapter. viewType 0 is a title row that toggles its whole date group;
	 * viewType 1 is a single item at cPos of row listPos. Both paths keep mSelectedList,
	 * mPhotoCount and mMovieSize consistent with the row flags, then update the count and the
	 * bottom button.
	 */
	UBLTEFreeSharePhoneAdapter.OnLTESharePhoneItemClick mOnLTESharePhoneItemClick = new UBLTEFreeSharePhoneAdapter.OnLTESharePhoneItemClick() {
		@Override
		public void OnClickListener(View v, int viewType, int realPos, int listPos, int cPos)
		{ 
			UBLog.d(null, "mOnLTESharePhoneItemClick type: " + viewType + " realPos: " + realPos + " listPos: " + listPos + " cPos: " + cPos);
			
			if(viewType == 0) {
				try {
					// The new title state is applied to every later row with the same index date,
					// not only to the rows directly after it.
					boolean isChecked = !mPhoneAdapterDataSet.get(listPos).mCheckBox;
					mPhoneAdapterDataSet.get(listPos).mCheckBox = isChecked;
					String indexDate = mPhoneAdapterDataSet.get(listPos).getIndexDate();
					boolean isOver = false;
					
					for(int i = listPos+1; i < mPhoneAdapterDataSet.size() && !isOver; i++) {
						if(mPhoneAdapterDataSet.get(i).getIndexDate().equalsIgnoreCase(indexDate)) {
							int dataCnt = mPhoneAdapterDataSet.get(i).mDataChecked.size();
							for(int cposTemp = 0; cposTemp < dataCnt; cposTemp++) {
								if(isChecked) {
									// Only items not yet checked are added, so checking a partly
									// checked group adds no duplicates.
									if(!mPhoneAdapterDataSet.get(i).mDataChecked.get(cposTemp)) {
										StorageDataSet add = mPhoneAdapterDataSet.get(i).mDataSetList.get(cposTemp);
										mSelectedList.add(add);
										if(add.getFileType().equalsIgnoreCase("photo")) {
											mPhotoCount++;
										}
										mMovieSize += add.getFileSize();
										// Passing a limit undoes the last add, leaves the title
										// unchecked and stops the whole scan; items added before
										// it stay selected and checked. Example: with 998 photos
										// checked, a group of five photos adds two, rejects the
										// third and leaves three unchecked.
										if(mPhotoCount > LTE_FREE_SHARE_MAX_PHOTO){
											Toast.makeText(mActivity, getString(R.string.lte_free_share_toast_over_photo_count), Toast.LENGTH_SHORT).show();
											mSelectedList.remove(add);
											mPhotoCount--;
											mMovieSize -= add.getFileSize();
											mPhoneAdapterDataSet.get(listPos).mCheckBox = false;
											isOver = true;
											break;
										} else if(mMovieSize > 1073741824L) {
											Toast.makeText(mActivity,  getString(R.string.lte_free_share_toast_over_size_1GB), Toast.LENGTH_SHORT).show();
											mSelectedList.remove(add);
											if(add.getFileType().equalsIgnoreCase("photo")) {
												mPhotoCount--;
											}
											mMovieSize -= add.getFileSize();
											mPhoneAdapterDataSet.get(listPos).mCheckBox = false;
											isOver = true;
											break;
										}
									}
								} else {
									// Unchecking removes only items that were checked.
									if(mPhoneAdapterDataSet.get(i).mDataChecked.get(cposTemp)) {
										StorageDataSet remove = mPhoneAdapterDataSet.get(i).mDataSetList.get(cposTemp);
										mSelectedList.remove(remove);
										if(remove.getFileType().equalsIgnoreCase("photo")) {
											mPhotoCount--;
										}
										mMovieSize -= remove.getFileSize();
									}
								}
								// Runs for every item processed, so its flag ends equal to the
								// title state unless the loop broke first.
								mPhoneAdapterDataSet.get(i).mDataChecked.set(cposTemp, isChecked);
							}
						}
					}
					int selectedCount = mSelectedList.size();
					mActivity.setSelcetedCount(selectedCount);
					mUBCommonBottomBarLayout.setButtonEnabledAll(selectedCount > 0);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			} else if(viewType == 1) {
				try {

					// The flag is flipped first, then rolled back below if a limit is exceeded.
					boolean isChecked = !mPhoneAdapterDataSet.get(listPos).mDataChecked.get(cPos);
					mPhoneAdapterDataSet.get(listPos).mDataChecked.set(cPos, isChecked);
					
					boolean isOver = false;
					
					if(mPhoneAdapterDataSet.get(listPos).mDataChecked.get(cPos)) {
						StorageDataSet add = mPhoneAdapterDataSet.get(listPos).mDataSetList.get(cPos);
						mSelectedList.add(add);
						if(add.getFileType().equalsIgnoreCase("photo")) {
							mPhotoCount++;
						}
						mMovieSize += add.getFileSize();

						// After a photo-limit rollback the byte total is back at its earlier
						// value, which never exceeds the cap, so the size check below cannot also
						// fire for the same item.
						if(mPhotoCount > LTE_FREE_SHARE_MAX_PHOTO){
							Toast.makeText(mActivity, getString(R.string.lte_free_share_toast_over_photo_count), Toast.LENGTH_SHORT).show();
							mSelectedList.remove(add);
							mPhotoCount--;
							mMovieSize -= add.getFileSize();
							isOver = true;
						}
						
						if(mMovieSize > 1073741824L) {
							Toast.makeText(mActivity,  getString(R.string.lte_free_share_toast_over_size_1GB), Toast.LENGTH_SHORT).show();
							mSelectedList.remove(add);
							if(add.getFileType().equalsIgnoreCase("photo")) {
								mPhotoCount--;
							}
							mMovieSize -= add.getFileSize();
							isOver = true;
						}
						
						if(isOver) {
							mPhoneAdapterDataSet.get(listPos).mDataChecked.set(cPos, false);
						}
					} else {
						StorageDataSet remove = mPhoneAdapterDataSet.get(listPos).mDataSetList.get(cPos);
						mSelectedList.remove(remove);
						if(remove.getFileType().equalsIgnoreCase("photo")) {
							mPhotoCount--;
						}
						mMovieSize -= remove.getFileSize();
					}
					
					// Keeps the group's title check in step: when every item of the date is
					// checked, the title is checked too.
					dataCheckBoxCheck(listPos, isChecked);
					int selectedCount = mSelectedList.size();
					mActivity.setSelcetedCount(selectedCount);
					mUBCommonBottomBarLayout.setButtonEnabledAll(selectedCount > 0 ? true : false);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			// Redraws the rows for both view types, including after a caught exception.
			mPhoneAdapter.notifyDataSetChanged();
		}

		@Override
		public void OnLongClickListener(View v, int viewType, int realPos, int listPos)
		{
		}
	};
	
	/**
	 * Orders by getFileRegDateMilli, descending, so the newest items come first; null items
	 * compare as equal.
	 */
	Comparator<StorageDataSet> comparator = new Comparator<StorageDataSet>() {
		@Override
		public int compare(StorageDataSet item1, StorageDataSet item2) { 
			if(item1 == null || item2 == null) {
				return 0;
			} else {
				long fileMilli1 = item1.getFileRegDateMilli();
				long fileMilli2 = item2.getFileRegDateMilli();

				if(fileMilli1 > fileMilli2) {
					return -1;
				} else if(fileMilli1 < fileMilli2) {
					return 1;
				} else {
					return 0;
				}
			}
		}
	};
	
	/**
	 * Pull to refresh is disabled, so this callback only logs.
	 */
	UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {
		
		@Override
		public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) { UBLog.d(null, "phone mOnRefreshListener onRefresh");
			
		}
	};
}
