package lg.uplusbox.controller.cloud.video.player;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Player screen with the list of videos beside it. Mode 1 lists the videos of one folder and mode
 * 11 lists them by shoot date; mContentType picks the mode.
 */
public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements UBVideoPlayerAreaEvent, UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent, UBVideoPlayer.OnVodPlayerEventListener, UBVideoPlayer.OnVodPlayerTimeListener, UBVideoPlayer.OnVCPlayerActivityEventListener, UBVideoArrayListAdapter.onFolderFileItemClickListner, Handler.Callback {

	private TextView mFolderName;
	private Button mListMoreMenuBtn;

	private ListView mListView;

	private long mCurrentFolderId = -1;
	private String mCurrentFolderName = "";
	private int mDownloadType = -1;

	private UBMsMovieListFileInfoSet mClickItemDataSet = new UBMsMovieListFileInfoSet();
	private UBMsMovieListFileInfoSet mPlayerDataSet = new UBMsMovieListFileInfoSet();

	private boolean mCurrenDataRefresh = false;
	private int mCurrentPosition = 0;
	private boolean mSetSelection = true;
	private int mContentType = -1;
	private String mOrderKind;

	UBQuickListMenu mQuickAction = null;
	private UBVideoArrayListAdapter mUBVideoArrayListAdapter = null;
	ArrayList<UBMsMovieListFileInfoSet> currentFolderListItems = new ArrayList<UBMsMovieListFileInfoSet>();

	private UBVideoPlayerData mCurrentData;

	protected Handler mHandler = new Handler(this);

	private int mCurTotalCount = 0;

	private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;

    /**
     * Static, so the value is shared by every instance of this activity and stays after it closes.
     */
    public static boolean mListRefresh = false;

	public boolean mNeedRefreshSmart = false;


	/**
	 * On a restore, the list and mPlayerDataSet are kept as they are; otherwise the video, folder
	 * and list come from intent extras held by ApplicationPool. An empty list finishes the
	 * activity.
	 */
	private void getIntentData(Bundle savedInstanceState) {
		ApplicationPool app = (ApplicationPool)getApplicationContext();

		UBMsMovieListFileInfoSet videoTemp = null;

		if(app != null) {
			if(savedInstanceState != null){

				UBMsMovieListFileInfoSet itemTemp;
				for(int i=0; i<currentFolderListItems.size(); i++){
					itemTemp = currentFolderListItems.get(i);
					itemTemp.addFileData(itemTemp);
				}

				videoTemp = mPlayerDataSet;
			}else{
				videoTemp = (UBMsMovieListFileInfoSet) app.getExtra( "VIDEO_ITEM_DATA", getIntent() );
			}
		}else {
			return;
		}

		if(mContentType == 1) {

			if(savedInstanceState == null) {
				mCurrentFolderId = (Long) app.getExtra("VIDEO_FOLDER_ID", getIntent());
				mCurrentFolderName = (String) app.getExtra("VIDEO_FOLDER_NAME", getIntent());
				mCurTotalCount = (Integer) app.getExtra("VIDEO_CLOUD_TOTAL_DATA_SIZE", getIntent());

				currentFolderListItems = (ArrayList<UBMsMovieListFileInfoSet>) app.getExtra("VIDEO_LIST_DATA", getIntent());
			}

			// With no items there is nothing to show or play, so the screen closes.
			if(currentFolderListItems.size() <= 0) {
				finish();
				return;
			}

			// With no folder name passed in, the label is left unset and file meta info is
			// requested for the video instead.
			if("".equals(mCurrentFolderName)) {

				addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(
						1,
						mUBNetworkContentsListener,
						videoTemp.getId(),
						3,
						"C",
						1
				));
			}else {
				mFolderName.setText(mCurrentFolderName);
			}

			if(mContentType == 1) {
				// Pages are 1-based and inclusive, 120 items each: with 120 already loaded, items
				// 121 to 240 are requested.
				addUBMNetwork(
						UBMsContents.getInstance(mContext).getMovieListFolderFile(
								1,
								mUBNetworkContentsListener,
								mCurrentFolderId,
								mCurTotalCount + 1,
								mCurTotalCount + 120,
								UBSortingValueMgr.getSortingValue(mContext, 1),
								"C"
						)
				);
			}

			setAdapter( currentFolderListItems, true );
		} else if(mContentType == 11) {

			if(savedInstanceState == null) {
				mCurTotalCount = (Integer) app.getExtra("VIDEO_CLOUD_TOTAL_DATA_SIZE", getIntent());

				currentFolderListItems = (ArrayList<UBMsMovieListFileInfoSet>) app.getExtra("VIDEO_LIST_DATA", getIntent());
			}

			if(currentFolderListItems.size() <= 0) {
				finish();
				return;
			}

			addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(
					1,
					mUBNetworkContentsListener,
					videoTemp.getId(),
					3,
					"C",
					1
			));

			setAdapter( currentFolderListItems, true );
		}

		if(videoTemp != null) {
			setCurrentData( videoTemp );
		}
	}

	
	private void setListQuickAction(final int mPosition) {

		mQuickAction = new UBQuickListMenu(mContext, 2);

		mQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int actionId, int commandKey) {
				source.getActionItem(pos);

				switch ( commandKey ) {
					case 100: {      // 다운로드
						// Set before the meta info request, so it is already in place when the
						// response arrives. The last argument of getFileMngMetainfo differs per
						// action: 3 here, 0 for command 108 and 1 on start.
						mDownloadType = 1;

						showLoadingProgressWithTouchLock();

						addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(
								1,
								mUBNetworkContentsListener,
								mClickItemDataSet.getId(),
								3,
								"C",
								3
						));
						break;
					}
					case 101: {         // 공유
						ArrayList<String> shareList = new ArrayList<String>();
						shareList.add(String.valueOf(mClickItemDataSet.getId()));

						Intent shareIntent = new Intent(mContext, UBShowShareLinkPopupActivity.class);
						shareIntent.putExtra("extra_launch_mode", 3);
						shareIntent.putExtra("extra_share_ids", shareList);
						shareIntent.putExtra("extra_photo_count", 0);
						shareIntent.putExtra("extra_total_size", mClickItemDataSet.getSize());
						shareIntent.putExtra("extra_category", 3);
						shareIntent.putExtra("extra_notice_pos", "C");
						startActivity(shareIntent);
						break;
					}
					case 108: {

						showLoadingProgressWithTouchLock();

						addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(
								1,
								mUBNetworkContentsListener,
								mClickItemDataSet.getId(),
								3,
								"C",
								0
						));
						break;
					}

					case 103: {    // 즐겨찾기

						showLoadingProgressWithTouchLock();

						addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).setFileMngFavoriteSet(
								1,
								mUBNetworkContentsListener,
								mClickItemDataSet.getId(), "F",
								"C"
						));
						break;
					}

					case 104: {        // 이름변경
						UBVideoPlayerActivity.this.showReNamePopup(String.valueOf(mClickItemDataSet.getId()), mClickItemDataSet.getName(), 1);
						break;
					}
					case 102: {        // 삭제
						ArrayList<String> delList = new ArrayList<String>();

						delList.add(String.valueOf(mClickItemDataSet.getId()));
						// Counted before the subtitle id is added, so the popup's count covers
						// only the video itself.
						int delLength = delList.size();


						if (mClickItemDataSet.getSmiId() > 0) {
							delList.add(String.valueOf(mClickItemDataSet.getSmiId()));
						}

						showDeletePopup(delList, delLength);

						break;
					}
				}
			}
		});

		mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
			}
		});
	}

	/**
	 * position 0 takes the playing video (mPlayerDataSet) and 1 the item picked in the list
	 * (mClickItemDataSet). Any other value leaves the size list empty and the item fields unset.
	 */
	private void downLoadItemPop( final UBMsFileMngFileMetaInfoSet infoFileSet, final int position ){

		if( infoFileSet == null) return;

		ArrayList<String> typeStrings = new ArrayList<String>();
		ArrayList<String> fileSizeStrings = new ArrayList<String>();
		final ArrayList<String> tempType = typeStrings;

		typeStrings.add( "\uc6d0\ubcf8" );

		if( position == 0 ) {
			fileSizeStrings.add( UBUtils.byteToQuotaString( String.valueOf( mPlayerDataSet.getSize() ) ) );
		} else if( position == 1 ) {
			fileSizeStrings.add( UBUtils.byteToQuotaString( String.valueOf( mClickItemDataSet.getSize() ) ) );
		}

		String encStatus = infoFileSet.getEncStatusInFileMetaInfo();
		// "1000000000" offers only the first entry. A '2' in the second character adds the smart
		// encoded entry beside it, and a '5' replaces it with that entry alone.
		if( encStatus != null && !encStatus.equals( "1000000000" )) {

			if( encStatus.charAt( 1 ) == "2".charAt( 0 ) ) {

				typeStrings.add( getResources().getString( R.string.ub_smart_enc_title ));
				fileSizeStrings.add( UBUtils.byteToQuotaString(String.valueOf( infoFileSet.getDnSize3g() )) );

			} else if( encStatus.charAt( 1 ) == "5".charAt( 0 ) ) {

				// Both lists are cleared together so labels and sizes stay index-aligned in the
				// dialog.
				typeStrings.clear();
				fileSizeStrings.clear();

				typeStrings.add( getResources().getString( R.string.ub_smart_enc_title ) );
				fileSizeStrings.add( UBUtils.byteToQuotaString(String.valueOf( infoFileSet.getSize() )) );
			}
		}

		final CommonDialogListType.DialogListTypeListener dl = new CommonDialogListType.DialogListTypeListener() {
			@Override
			public void onItemClick(DialogInterface dialog, int which) {
				UBMsMovieListFileInfoSet item = new UBMsMovieListFileInfoSet();
                if( position == 0 ) {
                    item.setGbn(mPlayerDataSet.getGbn());
                    item.setId(mPlayerDataSet.getId());
                    item.setName(mPlayerDataSet.getName());
                    item.setParentId(mPlayerDataSet.getParentId());
                    item.setRegdate(mPlayerDataSet.getRegdate());
                    item.setThumbPath(mPlayerDataSet.getThumbPath());
                    item.setSize(mPlayerDataSet.getSize());
                    item.setPlaytime(mPlayerDataSet.getPlaytime());
                    item.setFavoriteYn(mPlayerDataSet.getFavoriteYn());
                    item.setSmiId(mPlayerDataSet.getSmiId());
                    item.setEncStatus(mPlayerDataSet.getEncStatusInFileInfo());
                    item.setEncType("O");
                } else if( position == 1 ) {
                    item.setGbn(mClickItemDataSet.getGbn());
                    item.setId(mClickItemDataSet.getId());
                    item.setName(mClickItemDataSet.getName());
                    item.setParentId(mClickItemDataSet.getParentId());
                    item.setRegdate(mClickItemDataSet.getRegdate());
                    item.setThumbPath(mClickItemDataSet.getThumbPath());
                    item.setSize(mClickItemDataSet.getSize());
                    item.setPlaytime(mClickItemDataSet.getPlaytime());
                    item.setFavoriteYn(mClickItemDataSet.getFavoriteYn());
                    item.setSmiId(mClickItemDataSet.getSmiId());
                    item.setEncStatus(mClickItemDataSet.getEncStatusInFileInfo());
                    item.setEncType("O");
                }

				String tempName = "";
				if( position == 0 ){
					tempName = mPlayerDataSet.getName();
				}else if( position == 1 ){
					tempName = mClickItemDataSet.getName();
				}

				// Decided by label, not by index, because index 0 can be either kind depending on
				// the status.
				if(tempType.get(which).equals(getResources().getString( R.string.ub_smart_enc_title ))) {

					item.setName(  "[\uc2a4\ub9c8\ud2b8\uc778\ucf54\ub529] " + tempName );
                    // The smart encoded copy is stored with its own download size rather than the
                    // file size.
                    item.setSize( infoFileSet.getDnSize3g() * 1L );
                    item.setEncType("S");
					UBCombineLogMgr.getInstance(mContext).send( UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_HD , 1);

				}else {
					UBCombineLogMgr.getInstance(mContext).send( UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL , 1);
				}

				// the selected list index decides whether the subtitle file is added
				downLoadItem(item, which);
			}

			@Override
			public void onButtonClick(DialogInterface dialog, int which) {
			}
		};

		CommonDialogListType DownLoadDialog = new CommonDialogListType(
			mContext,
			R.string.vod_download_display_choice,
			-1, null,
			typeStrings,
			fileSizeStrings
		);

		DownLoadDialog.setDialogListener( dl );
		DownLoadDialog.show();
	}

	private void downLoadItem(UBMsMovieListFileInfoSet item,int posistion) {
		showLoadingProgressWithTouchLock();

		mReadDirectoryListener = new UBDownloadManager.UBReadRecursiveDirectoryListener() {
			@Override
			public UBMNetworkResp onExecuteQuery(String... params) {
				// Fewer than four parameters yields no request. Values that are not numbers make
				// the valueOf calls throw.
				if (params == null || params.length < 4) {
					return null;
				}

				return UBMsContents.getInstance(UBVideoPlayerActivity.this).getMovieListFolderFile(
						2,
						mUBNetworkContentsListener,
						// parentId, start, end, sortType
						Long.valueOf(params[0]), Integer.valueOf(params[1]), Integer.valueOf(params[2]), params[3],
						"C"
				);
			}

			@Override
			public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> downloadDataSends, int errCode) {
				hideLoadingProgress();
				// Cleared once reading ends, so a finished download holds no listener.
				mReadDirectoryListener = null;
			}
		};

		ArrayList<UBMsMovieListFileInfoSet> downLoadItems = new ArrayList<UBMsMovieListFileInfoSet>();

		if (item != null) {
			downLoadItems.add(item);
			if(posistion == 0 && item.getSmiId() > 0) {
				UBMsMovieListFileInfoSet item2 = new UBMsMovieListFileInfoSet();
				item2.setGbn(2);
				item2.setParentId(item.getParentId());
				item2.setId(item.getSmiId());
				String baseName = item.getName();
				int dotIndex = baseName.lastIndexOf('.');
				// The extension is swapped for ".smi": "a.b.mp4" becomes "a.b.smi", and a name
				// without a dot just gets ".smi" added.
				item2.setName((dotIndex >= 0 ? baseName.substring(0, dotIndex) : baseName) + ".smi");
				item2.setEncType("O");
				downLoadItems.add(item2);
			}
			UBDownloadManager.startDownload(this, downLoadItems, mCurrentFolderName, mReadDirectoryListener, false);
		}
	}

	/**
	 * Pending messages 6 and 7 and in-flight list requests are cancelled before paging is reset,
	 * so a page asked for earlier cannot arrive after the reset.
	 */
	private void refreshList(long id) {
		mHandler.removeMessages(7);
		cancelNetworkHostApi(UBMsHost.Apis.getMovieListFolderFile);

		mHandler.removeMessages(6);
		cancelNetworkHostApi(UBMsHost.Apis.getMovieListShootDate);

		mListRefresh = true;
		// Makes the posted runnable in setAdapter look up the current video again in the new list.
		mCurrenDataRefresh = true;
		mCurrentPosition = 0;
		// Back to 0 so the request below asks for items 1 to 120.
		mCurTotalCount = 0;
		mSetSelection = true;

		currentFolderListItems.clear();
		if( mUBVideoArrayListAdapter != null) {
			mUBVideoArrayListAdapter.clear();
		}

		if(mContentType == 1) {
			showLoadingProgressWithTouchLock();

			cancelNetworkHostApi(UBMsHost.Apis.getMovieListFolderFile);
			addUBMNetwork(UBMsContents.getInstance(mContext).getMovieListFolderFile(
					1,
					mUBNetworkContentsListener,
					id,
					mCurTotalCount + 1,
					mCurTotalCount + 120,
					UBSortingValueMgr.getSortingValue(mContext, 1),
					"C"
			));

		} else if (mContentType == 11) {
			showLoadingProgressWithTouchLock();

			mHandler.removeMessages(6);

			cancelNetworkHostApi(UBMsHost.Apis.getMovieListShootDate);

			addUBMNetwork( UBMsContents.getInstance(mContext).getMovieListShootDate(
					1,
					mUBNetworkContentsListener,
					mCurTotalCount + 1, mCurTotalCount + 120, mOrderKind,
					"C"
			));

		}
	}

	/**
	 * The parameter hides the field of the same name. With isRegist a new adapter is built on the
	 * list; otherwise the existing one is only notified. The lookup is posted to run after the
	 * list view handles its queued work.
	 */
	private void setAdapter( final ArrayList<UBMsMovieListFileInfoSet> currentFolderListItems, boolean isRegist ) {

		if (isRegist) {
			mUBVideoArrayListAdapter = new UBVideoArrayListAdapter(
				this,
				0,
				currentFolderListItems,
				0
			);

			mListView.setAdapter( mUBVideoArrayListAdapter );
			mUBVideoArrayListAdapter.setOnFolderFileItemClickListner( this );
		} else if( mUBVideoArrayListAdapter != null ) {
			setUpdateAdapter();
		}

		mListView.post( new Runnable() {

			@Override
			public void run() {
				UBMsMovieListFileInfoSet tempFile = null;

				for (int i = 0; i < currentFolderListItems.size(); i++) {
					tempFile = currentFolderListItems.get(i);

					// Matched by comparing the file id as a string. With no match,
					// mCurrentPosition keeps its old value and the refresh flag stays set.
					if (mCurrentData.getFileId().equals( String.valueOf( tempFile.getId() ) )) {
						if( mCurrenDataRefresh ){
							mCurrentPosition = i;
							setCurrentData( currentFolderListItems.get(mCurrentPosition) );
							mCurrenDataRefresh = false;
						} else {
							mCurrentPosition = i;
						}
						break;
					}
				}

				if(mCurrenDataRefresh) {
					// mRefreshType 1 is handled once and then reset. If the current video is the
					// quick-menu item, or mNeedRefreshSmart is set, the first list entry becomes
					// current.
					if(mRefreshType == 1) {
						mRefreshType = -1;
							if( mCurrentData.getFileId().equals( String.valueOf( mClickItemDataSet.getId() ) )
									|| mNeedRefreshSmart == true ) {
								mCurrentPosition = 0;
								mNeedRefreshSmart = false;

								setCurrentData( currentFolderListItems.get(mCurrentPosition) );
							}
					}
					mCurrenDataRefresh = false;
				}

                // The list scrolls to the current video only once per refresh, and only while its
                // position is below the loaded count.
                if (mSetSelection && mCurTotalCount > mCurrentPosition){
                    mSetSelection = false;
                    setCurrentVideoFocus();
                    mListView.setSelection(mCurrentPosition);

					setVideoChangeBtn();
                }
			}
		} );
	}

	private void setCurrentVideoFocus() {
		if(mUBVideoArrayListAdapter != null) {
			mUBVideoArrayListAdapter.setCurrentVideoFocus( mCurrentData.getFileId() );
			setUpdateAdapter();
		}
	}

	private void setUpdateAdapter() {
		// Posted to the current thread's looper, so the notify runs after the message now being
		// handled.
		new Handler().post( new Runnable() {
			
			@Override
			public void run() {
				if( mUBVideoArrayListAdapter != null ) {
					mUBVideoArrayListAdapter.notifyDataSetChanged();
				}
			}
		} );
	}
}
