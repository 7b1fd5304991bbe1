package lg.uplusbox.controller.cloud.video.ViewModeRecent;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerAreaEvent;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerEncodingPopup;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBVideoFragmentRecent extends UBVideoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener, UBVideoPlayerAreaEvent {

	public UBCommonBottomBarLayout mCommonBottomBarLayout;
	private UBVideoPlayerEncodingPopup mEncodingPopup;
	private int mNetworkId;
	private UBVideoPlayerArea mPlayerAreaView;
	private int         mReqEncDispType;
	private ImageView mThumbnail;
 	private boolean isCurrentDispChangePlaying;
	private boolean isCurrentDispChange;
	private UBVideoPlayer mPlayer;
	private UBVideoPlayerData mCurUBVideoPlayerData;

	public int mViewMode;
	private int mRefreshType;
	public ArrayList<UBMsMovieListFileInfoSet> mSelectedList;
	public boolean mIsPlay;
	
	// 서버 통신 리스너
 	UBMNetworkContentsListener mUBMNetworkContentsListener;

	protected void startCurDownloadService(ArrayList<UBMsMovieListFileInfoSet> downloadList){

		String DOWNLOAD_FILE_PATH;

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// On Android 11 and above the files go under the public Downloads folder, below that
			// under the storage root; both paths end in "/UplusBox/".
			DOWNLOAD_FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/UplusBox/";
		}else {
			DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory().toString()+"/UplusBox/";
		}

		int size = downloadList.size();

		// If external storage is not mounted, nothing is queued and only a toast is shown.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			Intent intentDownLoad = new Intent(mUBCloudActivity, CurDownloadService.class);
			ArrayList listDownload = new ArrayList<>();

			for (int i = 0; i < size; i++) {

				String fileName;
				// The display name is preferred; the file name is used when the name is null or
				// empty.
				if(!TextUtils.isEmpty(downloadList.get(i).getName()))
					fileName = downloadList.get(i).getName();
				else
					fileName = downloadList.get(i).getFileName();
				DownloadSendDataSet downSet = new DownloadSendDataSet();
				listDownload.add(downSet.cunvertDownloadDataSet(downloadList.get(i).getFileId(), "", "", fileName,Long.valueOf(downloadList.get(i).getSize()), "movie", DOWNLOAD_FILE_PATH, null, null, downloadList.get(i).getThumbPath(), null, downloadList.get(i).getEncType()));
			}

			intentDownLoad.putExtra("DownloadType", "movie");

			// 다운로드 서비스로 파일 전달하기
			((ApplicationPool) mUBCloudActivity.getApplicationContext()).putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", intentDownLoad, listDownload);

			// From Android 8 a background start has to go through startForegroundService, and the
			// service must then call startForeground shortly after.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mUBCloudActivity.startForegroundService(intentDownLoad);
			} else {
				mUBCloudActivity.startService(intentDownLoad);
			}

		} else {
			Toast.makeText(mUBCloudActivity, getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 인코딩 파일이 없는경우 영상 지우는 popup
	 */
	private void showEncDelPop(ArrayList<String> delItemList, final int reqEncDispType){
		UBCommonDialogTextType dialog = new UBCommonDialogTextType(mUBCloudActivity, R.string.vc_enc_del_title, new int[]{R.string.cancel,R.string.common_dialog_button_ok});
		String msgString = getResources().getString(R.string.vc_enc_del_msg);
		SpannableStringBuilder spanMsgTxt = new SpannableStringBuilder(msgString);
		spanMsgTxt.setSpan(new ForegroundColorSpan(0xFF5D5D5D), 0, msgString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.addTextView(spanMsgTxt);			// 폼에 텍스트 추가함
		
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				switch (v.getId()){
					case 1 :
						mLoadingProgress.showLoadingProgressWithTouchLock();
						break;
				}
				dialog.dismiss();
			}
		});
		
		// Any dismissal, including cancel or back, hides the progress that the confirm button
		// shows.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
				mLoadingProgress.hideLoadingProgress();
			}
		});
		dialog.show();
	}
	
	/***********************************************
	*	플레이어 : 섬네일 전달 콜백
	***********************************************/
	protected void onPlayerThumbnail(Bitmap thumnail) {
		mCurUBVideoPlayerData.setThumbnail(thumnail);
		mThumbnail.setImageBitmap(thumnail);
	}
	
	/*******************************************************
	 * 최근 시청 목록 받아오기
	 ********************************************************/
	public void getMovieListRecentWatch(int offset, int lineCount, int pageNum, boolean show) {
		
		UBLog.d(null,"getMovieListRecentWatch()");
		
		// With show false the list loads without a spinner.
		if(true == show){   
			mLoadingProgress.showLoadingProgress();
		}
		UBNetworkResp mNetworkResp = UBMsContents.getInstance(mUBCloudActivity).getMovieListRecentWatch(1, mUBMNetworkContentsListener,offset, lineCount, -1, "C");
		mNetworkId = mNetworkResp.getNetworkId();
		addUBMNetwork(mNetworkResp);
	}

	// 하단 버튼 바 생성
	public void createBottombar() {
		
		int[] arrString;
		int BUTTONS_1x1_1 = R.string.save_to_phone;			// 폰에 저장
		int BUTTONS_1x1_2 = R.string.just_delete;				// 삭제
		int BUTTONS_1x1_3 = R.string.more_menu_share;			// 공유
		
		// After the Google One migration is complete, the delete button is left out; the order is
		// save, share, delete.
		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity)) { // Google One 마이그레이션 완료 후에는 삭제 버튼 제외
			arrString = new int[] {
					BUTTONS_1x1_1,
					BUTTONS_1x1_3,
				};
		} else {
			arrString = new int[] {
				BUTTONS_1x1_1,
				BUTTONS_1x1_3,
				BUTTONS_1x1_2,
			};
		}

		mCommonBottomBarLayout = new UBCommonBottomBarLayout(mUBCloudActivity,R.id.ub_video_bottom_btn);
		mCommonBottomBarLayout.setButtonLayout(0, arrString,arrString);

		mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override public void onBottomButtonClick(UBCommonBottomBarLayout type, int position, int viewID) {
				switch (viewID) {
					case R.string.save_to_phone:
						if(UBUtils.mUboxServiceEnd12){
							UBUtils.showServiceTermination12Popup(mUBCloudActivity);
						}else {
							UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, mSelectedList.size());
							downLoadItem(null,0);
							onBackPressed();
						}
							
						break;
					case R.string.just_delete:
						// Subtitle ids are added to the list but not counted: two movies, one with
						// a subtitle, give three ids and a count of 2.
						ArrayList<String> delItemList = new ArrayList<String>();
						int deleteCount = 0;
						for (UBMsMovieListFileInfoSet ub : mSelectedList) {
							delItemList.add(ub.getFileId());
							deleteCount++;
							if(ub.getSmiId() > 0 ){
								delItemList.add(String.valueOf(ub.getSmiId()));
							}
						}
						showDeletePopup(delItemList,deleteCount);
						break;
					case R.string.cancel:
						finish();
						break;
					case R.string.more_menu_share: {
						// The sum of the selected sizes is passed along; request code 9 is handled
						// in onActivityResult.
						long totalSize = 0;
						ArrayList<String> items = new ArrayList<String>();

						for (UBMsMovieListFileInfoSet ub : mSelectedList) {
							totalSize += ub.getSize();
							items.add(ub.getFileId());
						}

						Intent intent = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
						intent.putExtra("extra_launch_mode", 1);
						intent.putExtra("extra_share_ids", items);
						intent.putExtra("extra_photo_count", 0);
						intent.putExtra("extra_total_size", totalSize);
						intent.putExtra("extra_category", 3);
						startActivityForResult(intent, 9);
					}
					break;
				}
			}
		});

		// All buttons start disabled.
		mCommonBottomBarLayout.setButtonEnabledAll(false);
		mCommonBottomBarLayout.setVisibility(View.VISIBLE);

	}
	
	/**
	 * 새창
	 * 	상세정보
	 */
	
	@Override
	public void onDisplayInfo(UBMsFileMngFileMetaInfoSet infoFileSet, int position) {
		// 요청 정보가 없을경우 처리
		if (infoFileSet == null ) {
			return ;
		}

		mUBCommonDialogTableType = new UBCommonDialogTableType(mUBCloudActivity, getResources().getString(R.string.dialog_list_item_file_info), infoFileSet.getName(), R.drawable.icon_file_video);
		mUBCommonDialogTableType.addRow("위치", infoFileSet.getFullPath());
		mUBCommonDialogTableType.addRow("크기", UBUtils.byteToQuotaString(String.valueOf(infoFileSet.getSize())));
		mUBCommonDialogTableType.addRow("해상도", infoFileSet.getWidth() + " x " + infoFileSet.getHeight());
		mUBCommonDialogTableType.addRow("재생시간", UBUtils.secondToH_MM_SS(String.valueOf(infoFileSet.getPlaytime())));
		mUBCommonDialogTableType.addRow("Bit Rate", String.valueOf(infoFileSet.getBitrate()));
		
		mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
			@Override public void onClick(DialogInterface dialog,int event) {
				dialog.dismiss();
			}
		});
		mUBCommonDialogTableType.show();
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		switch (requestCode) {
			case 4:
				// Request 4 reloads the list only when the result says it changed; a null intent
				// is ignored.
				if(i != null && i.getBooleanExtra("KEY_DATA_LIST_CHANGE",false)){
					reInitList(true);
				}
				break;
			case 9:
				// In view mode 1 a finished share ends by going back.
				if(mViewMode == 1){
					onBackPressed();
				}
    			break;
		}
	}
	
	/***********************************************
	*	다운로드 공통
	***********************************************/
	private void downLoadItemPop(final UBMsFileMngFileMetaInfoSet userOwnFileInfoSet, final UBMsMovieListFileInfoSet item){
		
		if (userOwnFileInfoSet == null) {
			return;
		}
		
		final ArrayList<String> displayName =  new ArrayList<String>();
		ArrayList<String> displaySize =  new ArrayList<String>();
		
		// The original entry always comes first, sized from the list item.
		displayName.add("원본");
		displaySize.add(UBUtils.byteToQuotaString(String.valueOf(item.getSize())));
		
		String encArray = userOwnFileInfoSet.getEncStatusInFileMetaInfo();
		// Only character 1 of the status string is read. '2' adds a smart-encoding entry sized by
		// getDnSize3g, and '5' leaves only the smart-encoding entry, sized by getSize.
		if( encArray != null && !encArray.equals("1000000000")){
			if( encArray.charAt(1) ==  "2".charAt(0)){
				displayName.add(getResources().getString(R.string.ub_smart_enc_title));
				displaySize.add(UBUtils.byteToQuotaString(String.valueOf(userOwnFileInfoSet.getDnSize3g())));
			}else if (encArray.charAt(1) ==  "5".charAt(0)){
				displayName.clear();
				displaySize.clear();
				
				displayName.add(getResources().getString(R.string.ub_smart_enc_title));
				displaySize.add(UBUtils.byteToQuotaString(String.valueOf(userOwnFileInfoSet.getSize())));
			}
		}
		
		CommonDialogListType dialogList = new CommonDialogListType(mUBCloudActivity, R.string.vod_download_display_choice, -1, null, displayName,displaySize);
		dialogList.setDialogListener(new CommonDialogListType.DialogListTypeListener() {
			@Override public void onItemClick(DialogInterface dialog,int position) {

				// Changes go to down, so item keeps its own name, size and type.
				UBMsMovieListFileInfoSet down = new UBMsMovieListFileInfoSet(item);

				// The choice is matched by label, not by index, because index 0 is the
				// smart-encoding entry in the '5' case.
				if (displayName.get(position).equals((getResources().getString(R.string.ub_smart_enc_title)))) {
					down.setName("[스마트인코딩] " + item.getFileName());
					down.setFileName("[스마트인코딩] " + item.getFileName());
					down.setSize(userOwnFileInfoSet.getDnSize3g());
					down.setEncType("S");
					UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_HD, 1);
				}else {
					UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL, 1);
					down.setFileName(item.getFileName());
				}

				downLoadItem(down, position);
			}
			
			@Override public void onButtonClick(DialogInterface dialog,int which) {
			}
		});
		dialogList.show();
	}

	/**
	 * position is the index of the chosen dialog entry; a subtitle is added only for index 0.
	 */
	private void downLoadItem(UBMsMovieListFileInfoSet downLoadMovie, int position) {
		ArrayList<UBMsMovieListFileInfoSet> resultTuple = new ArrayList<>();

		// In view mode 0 only the one given movie is downloaded.
		if(mViewMode == 0) {
			resultTuple.add(downLoadMovie);
			// smi 및 서브제목 다운로드
			if (position == 0 && downLoadMovie.getSmiId() > 0) {
				try {
					UBMsMovieListFileInfoSet smi = new UBMsMovieListFileInfoSet();
					// If the file name has no '.', substring throws; the catch skips the subtitle
					// and the movie is still queued.
					smi.setName(downLoadMovie.getFileName().substring(0,	downLoadMovie.getFileName().lastIndexOf('.')).concat(".smi"));
					smi.setEncType("O");
					smi.setFileId(String.valueOf(downLoadMovie.getSmiId()));
					resultTuple.add(smi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if(mViewMode == 1) {
			// In view mode 1 every selected movie is queued, each followed by its subtitle when it
			// has one.
			int size = mSelectedList.size() ;
			for(int i=0; i<size; i++){
				resultTuple.add(mSelectedList.get(i));

				// smi 및 서브제목 다운로드
				if (position == 0) {
					try {
						if (mSelectedList.get(i).getSmiId() != 0 ) {
							UBMsMovieListFileInfoSet smi = new UBMsMovieListFileInfoSet(mSelectedList.get(i));
							smi.setName(mSelectedList.get(i).getFileName().substring(0,	mSelectedList.get(i).getFileName().lastIndexOf('.')).concat(".smi"));
							smi.setEncType("O");
							smi.setFileId(String.valueOf(mSelectedList.get(i).getSmiId()));
							resultTuple.add(smi);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The service is started before the manager screen opens, so the queued list is already
		// stored.
		startCurDownloadService(resultTuple);
		launchFileSendingManagerActivity();
	}

	
	/***********************************************
	*	콜백 : 화질 선택
	***********************************************/
	@Override
	public void onDispChangeSelected(int displayIndex) {
		UBLog.d("UBVideoPlayerAreaEvent","onDispChangeSelected()");
		
		// 플레이중이면서 select index 와 현 display type 와 같을경우
		if( displayIndex == UBVideoPlayerData.getCurDisplayType() && mPlayer.isPlaying()){
			mPlayerAreaView.setCurrentDispPlayBtnClick();
			return;
		}

		// The state string is parsed as an int; a non-numeric value throws NumberFormatException.
		switch ( Integer.valueOf(mCurUBVideoPlayerData.getEncStateDataSet(displayIndex)) ) {
			case 0 : 
			case 3 : {
				// Index 0 plays the original at once. Other indices in this state first run an
				// encoding count check, with mReqEncDispType reset to -1 and touch locked.
				if(displayIndex == 0){

					if(mPlayer.isPlaying()){
						// This records that playback was running before the switch.
						isCurrentDispChangePlaying = true;
						mPlayer.onStop();
					}

					mPlayerAreaView.setVisibleDispArea(false);
					mPlayerAreaView.completeEncVideoPlay(displayIndex, true);
					isCurrentDispChange = true;
					mCurUBVideoPlayerData.setCurDisplayType(displayIndex);
					mIsPlay = true;

					defaultPlayer();			// 원본 버튼누를 경우
				}else{
					mReqEncDispType = -1;
					mLoadingProgress.showLoadingProgressWithTouchLock();
					// 인코딩 요청 전 인코딩 가능 여부 확인
					addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).getUserMeInfosEncodingCnt(1, mUBMNetworkContentsListener, -1, "C", UBMiHost.API_AUTH_ID,-1));
				}
				break;
			}
			case 1 :
			{
				// The refresh type is set before the refresh call.
				mRefreshType = 3;
				getEcodingRefreshInfo();
				break;
			}
			case 2 :
			case 5 : {
				if(mPlayer.isPlaying()){
					isCurrentDispChangePlaying = true;
					mPlayer.onStop();
				}

				if(mPlayer.isPlayerState() == 4 )
					mPlayer.onStop();

				// The display area is hidden and the new type is recorded before defaultPlayer
				// runs.
				mPlayerAreaView.setVisibleDispArea(false);
				mPlayerAreaView.completeEncVideoPlay(displayIndex, true);
				mCurUBVideoPlayerData.setCurDisplayType(displayIndex);

				isCurrentDispChange = true;
				mIsPlay = true;

				defaultPlayer();			// 변경 버튼누를 경우
				break;
			}
		}
	}
	
	/***********************************************
	*	콜백 : 인코딩 팝업 표시
	***********************************************/
	@Override
	public void onDispEncPopShow() {
		UBLog.d("UBVideoPlayerAreaEvent","onDispEncPopShow()");
		// The popup is set up before it is shown.
		settingEncPop();
		mEncodingPopup.showDisplayPopup();
	}

}
