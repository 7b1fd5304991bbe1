package lg.uplusbox.controller.cloud.video.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;

/**
 * Player screen for one video in a folder list; it also handles the list taps, rename, delete and
 * encoding popups for that folder's items.
 */
public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements UBVideoPlayerAreaEvent, UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent, UBVideoPlayer.OnVodPlayerEventListener, UBVideoPlayer.OnVodPlayerTimeListener, UBVideoPlayer.OnVCPlayerActivityEventListener, UBVideoArrayListAdapter.onFolderFileItemClickListner, Handler.Callback{

	/**
	 * Static, so it is shared by every instance. The delete button sets it to true and the trash
	 * button to false before the request is sent with it.
	 */
	public static Boolean DelType = false;
	
	private ImageView mThumbnail;
	
	/** 클릭한 아이템 데이터 */
	private UBMsMovieListFileInfoSet	mClickItemDataSet = new UBMsMovieListFileInfoSet();
	
	/** 재생중인 데이터 */
	private UBVideoPlayerData	mCurrentData;
	/** 재생중인 데이터 갱신 여부 */
	private boolean mCurrenDataRefresh = false;
	/** 현재 재생중인 포지션 */
	private int mCurrentPosition = 0;
	/** more버튼 클릭 포지션 */
	private int mMoreClickPosition = 0;
	/** 재생하려는 타입 */
	private int mContentType = -1;

	/** 변경하고자 하는 파일명 */
	private String mChangeName;
	/** 변경 이전 파일명 */
	private String mOriginName;

	/**
	 * api model
	 */
	private UBVideoPlayer mPlayer = null;
	private UBVideoPlayerArea mPlayerAreaView;
	
	/**
	 * player view
	 */
	private LinearLayout mPlayerLoadingP = null;
	/**
	 * quickAction
	 */
	UBQuickListMenu mQuickAction = null;
	
	private String mTempId;
	private int mRenameType;
	
	private int mReqEncDispType;
	
	ArrayList<UBMsMovieListFileInfoSet> currentFolderListItems = new ArrayList<UBMsMovieListFileInfoSet>();
	
	protected Handler mHandler = new Handler(this);
	boolean isActivityPaused = false;
	private Button mListMoreMenuBtn;
	
	public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(500);	// double클릭을 막기 위해 
	
	/** 새로고침 필요 여부 **/
	public boolean mNeedRefreshSmart = false;
	
	public boolean mIsListFileClick = false;

	/******************************************* OnVodPlayerEventListener ******************************************/
	
	@Override
	public void onPlayerTime(int reamin, int progress, int secondProgress) {
		// Progress is kept as the last position so the stop and error handlers can save where
		// playback ended.
		mPlayerAreaView.setSeekBarTime(reamin, progress, secondProgress);
		if(mCurrentData != null){
			mCurrentData.setLastPosition(progress);
		}
		
	}

	@Override
	public void onError(int reamin) {
		mPlayerLoadingP.setVisibility(View.GONE);
		hideLoadingProgress();
		mIsListFileClick = false;
		mPlayer.onStop();
		mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
		mPlayerAreaView.setPlayPauseBtn(true);
		UBLog.d(null, "isPlayBtn_onError: "+ true);
		mThumbnail.setVisibility(View.VISIBLE);
		if(mCurrentData != null ){
			// A last position of -1 is turned into 0 before it is saved.
			if(mCurrentData.getLastposition() == -1){	//-1로 리셋이 됨... 
				mCurrentData.setLastPosition(0);
			}
			mCurrentData.setLastPosition(mCurrentData.getLastposition());//초기화
		}
		
		// Type 2 content never has its last position saved here, nor on completion or on a list
		// switch.
		if(mContentType != 2){
			setMoviePlayInfoLastposSet();
		}
		mPlayerAreaView.setSeekBarTime(-1, 0, -1);
		
		// The toast is shown only while the screen is in front and not finishing.
		if (!isFinishing() && !isActivityPaused) {
			Toast.makeText(this, R.string.vod_detail_view_prepare_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onMediaPlayerError(MediaPlayer mp, int what, int extra) {
		mPlayerLoadingP.setVisibility(View.GONE);
		hideLoadingProgress();
		mIsListFileClick = false;
		mPlayer.onStop();
		mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
		mPlayerAreaView.setPlayPauseBtn(true);
		UBLog.d(null, "isPlayBtn_onMediaPlayerError: "+ true);
		if(mCurrentData != null ){
			if(mCurrentData.getLastposition() == -1){	//-1로 리셋이 됨... 
				mCurrentData.setLastPosition(0);
			}
			mCurrentData.setLastPosition(mCurrentData.getLastposition());//초기화
		}
		if(mContentType != 2){
			setMoviePlayInfoLastposSet();
		}
		mPlayerAreaView.setSeekBarTime(-1, 0, -1);
		mThumbnail.setVisibility(View.VISIBLE);
		if (!isFinishing() && !isActivityPaused) {
			Toast.makeText(this, R.string.vod_detail_view_prepare_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onComplete(boolean isEnd) {
		
		Toast.makeText(this, R.string.vc_play_complete, Toast.LENGTH_SHORT).show();
		
		mPlayer.onStop();
		mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
		mPlayerAreaView.setPlayPauseBtn(true);
		UBLog.d(null, "isPlayBtn_onComplete: "+ true);
		if(mCurrentData != null){
			mCurrentData.setLastPosition(0);
		}
		
		if(mContentType != 2){
			setMoviePlayInfoLastposSet();
		}
		
		mPlayerAreaView.setSeekBarTime(-1, 0, -1);
		
		mThumbnail.setVisibility(View.VISIBLE);
		
		// Message 0 is posted 1.5 s later; onListItemClick removes it when another item is chosen
		// first.
		mHandler.sendEmptyMessageDelayed(0, 1500);
		
		// Types 2, 3 and 10 close the player after one video ends instead of staying on the list.
		switch (mContentType) {
		case 2:
		case 3:
		case 10:
			finish();
			break;
		}
	}
	
	/**
	 * Button id 1 moves to the next list item, so mCurrentPosition + 1 must be a valid index in
	 * currentFolderListItems, or get throws.
	 */
	private void showMoveNextMoivePop(String name){
		if(isFinishing()) return;
		UBCommonDialogTextType textdialog = new UBCommonDialogTextType(this, R.string.vc_next_show_movie_title, new int[]{R.string.cancel, R.string.vc_next_show_movie_ok});
		String msg = getResources().getString(R.string.vc_next_show_movie_msg, name);
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);
		int start = 0;
		int end = msg.length();
		builder.setSpan(new ForegroundColorSpan(0xff5d5d5d), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		textdialog.addTextView(builder);
		textdialog.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 1 :
					mCurrentPosition = mCurrentPosition + 1;
					if(mPlayer != null){
						// Playback speed goes back to 1.0 so the next video does not inherit the
						// current rate.
						mPlayer.mediaAdapterSetRate(1.0f);	//초기 상태로
					}
					UBMsMovieListFileInfoSet mSet = currentFolderListItems.get(mCurrentPosition);
					setCurrentData(mSet);
					break;
				}
				textdialog.dismiss();
			}
		});
		
		textdialog.show();
	}
	
	@Override
	public void onStarted() {
		if(mPlayerAreaView != null){
			mPlayerAreaView.setPlayPauseBtn(false);
			mPlayerAreaView.setInitPlayLayout(View.GONE, false);
			UBLog.d(null, "isPlayBtn_onStarted: "+ false);
		}
		hideLoadingProgress();
		mIsListFileClick = false;
		mThumbnail.setVisibility(View.GONE);
		
		// The screen stays on only while playing; onPauseStop clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}


	@Override
	public void onPauseStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public void onMediaAdapterError(int errorType) {
		hideLoadingProgress();
		mIsListFileClick = false;
		if(mCurrentData != null ){
			if(mCurrentData.getLastposition() == -1){	//-1로 리셋이 됨... 
				mCurrentData.setLastPosition(0);
			}
			mCurrentData.setLastPosition(mCurrentData.getLastposition());//초기화
		}
	
		setMoviePlayInfoLastposSet();
		
		mPlayer.onStop();
		mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
		mThumbnail.setVisibility(View.VISIBLE);
		setPlayPauseBtn(true);
	}
	
	/****************************** UBVideoArrayListAdapter onFolderFileItemClickListner ********************************/
	@Override
	public void onListItemClick(int type, View v, int position, UBMsMovieListFileInfoSet mSet) {
		// A network status of -1 blocks every list action, including the more menu.
		if(AgStatusInfo.getNetwrokStatus(mContext) == -1){
			Toast.makeText(mContext, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
			return;
		}
		// Taps are ignored while an earlier selection is still loading and the player is playing.
		if(mIsListFileClick && mPlayer.isPlaying()){
			UBLog.d(null, "mIsListFileClick");
			return;
		}
		
		// 연속으로 다시 불려질 경우 double 클릭으로 간주하기 위해.
		if (mPreventDoubleClick.isDoubleClick()) {
			return;
		}
				
		if (mClickItemDataSet != null) {
			mClickItemDataSet = null;
		}
		mClickItemDataSet = mSet;
		
		switch (type) {
		case 1:
			
			// This drops the pending completion message and all outstanding requests before
			// switching items.
			mHandler.removeMessages(0);
			removeNetworkAll();
			mPlayerLoadingP.setVisibility(View.GONE);
			
			// Ids are compared as strings, and tapping the item already loaded does nothing.
			// mCurrentData must be set at this point.
			if (!mCurrentData.getFileId().equals(String.valueOf(mSet.getId()))) {//이전과 다른 아이템을 선택했을 경우
				showLoadingProgressWithTouchLock();
				mIsListFileClick = true;
				// The old item's position is saved only if it moved past 0 and the data is not
				// being refreshed.
				if(mCurrentData.getLastposition() > 0 && mContentType != 2 && !mCurrenDataRefresh){
					setMoviePlayInfoLastposSet();
				}
				
				mPlayer.onStop();
				mPlayer.setInitRate(); // 초기값으로 변경
				
				mCurrentPosition = position;
				mRefreshType = -1;
				setCurrentData(mSet);
			
			}
			break;
		case 2:
			mMoreClickPosition = position;
			mQuickAction.show(v, position, false, false);
			// The button is kept so its focused background can be restored later.
			mListMoreMenuBtn = ((Button)v);
			mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
			break;

		}
	}

	
	
	/**
	 * 
	 * 다른 폴더에 동일한 파일명 이용 불가에 따른 팝업 노출(파일명 변경, videoplayer)
	 */
	public void ShowDuplicatePopup() {
	
		String title = getString(R.string.input_confirm);

		final UBCommonDialogTextType d = new UBCommonDialogTextType(mContext, title, new int[]{R.string.cancel, R.string.input_again});
		String mSetMust = getString(R.string.exist_file_name);
		d.addTextView(mSetMust);
		
		d.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case R.string.cancel:
					break;
				case R.string.input_again: //다시 입력하기
					showReNamePopup(mTempId, mOriginName, mRenameType);
					break;
				}
				d.dismiss();
			}
		});
		d.show();

		
	}
	
	/**
	 * 
	 * @param id 파일 id
	 * @param name 기존 파일명
	 * @param renameType 이름 변경 타입
	 */
	protected void showReNamePopup(String id, String name, int renameType) {
		
		// The id and type are kept so ShowDuplicatePopup can reopen this dialog for the same file.
		mTempId = id; //duplicate시 
		mRenameType = renameType;
		
		String extensionName = null;
		
		CommonDialogInputType inputDialog = new CommonDialogInputType(mContext, getResources().getString(R.string.rename_title),
				null, new int[] { R.string.cancel, R.string.ok });
		final EditText editText = inputDialog.getEditText();
		// The name is split at the last dot. For "a.b.mp4", the edit box shows "a.b" and the
		// extension is ".mp4". A name without a dot has no extension, and ".mp4" alone leaves an
		// empty base, so the full name is shown.
		final int lastPosition = name != null ? name.lastIndexOf(".") : -1;
		
		if(name != null && lastPosition > -1){
			extensionName = name.substring(lastPosition, name.length());
		}
		mOriginName = name != null && lastPosition > -1 ? name.substring(0, lastPosition) : name;
		
		if(TextUtils.isEmpty(mOriginName)){
			editText.setText(name);
		}else{
			editText.setText(mOriginName);
		}
		editText.setSelection(0, editText.length());
		
		final String ext = extensionName;
		inputDialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which, String inputValue) {
				
				switch (which) {
				case R.string.ok:
					
					mChangeName = editText.getText().toString();
					// 공백만 입력한경우 체크
					String trimName = mChangeName.trim();
					// The byte count uses the default charset and includes the extension.
					// Eighty-four three-byte characters give 252 bytes, plus 4 for ".mp4" makes
					// 256, which is over 255 and rejected.
					int limitSize = (mChangeName != null ? mChangeName.getBytes().length : 0)
						+ (ext != null ? ext.getBytes().length : 0);
					// 빈문자열, 공백만 있는경우를 체크
					if (TextUtils.isEmpty(mChangeName) || trimName.length() == 0) {
						Toast.makeText(mContext, R.string.please_input_name, Toast.LENGTH_SHORT).show();
						// Returning skips dismiss, so the dialog stays open for another try.
						return;
					}
					
					
					// 이름 길이 제한(바이트)을 넘으면.
					if (255 < limitSize) {
						Toast.makeText(mContext, R.string.folder_or_file_name_over_length, Toast.LENGTH_SHORT).show();
						return;
					}
					
					// 입력값이 원래 값과 같은경우
					if(mChangeName.equals(mOriginName)){
						Toast.makeText(mContext, mOriginName + getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						return;
					}
					
					
					// 지원하지 않는 문자가 포함된 경우
					if(!UBUtils.checkUnsupportedChar(mChangeName)){
						Toast.makeText(mContext, R.string.folder_create_unavailable_name, Toast.LENGTH_SHORT).show();
						// Unlike the returns above, break reaches dismiss, so the dialog closes.
						break;
					}
					
					// The extension is added back so a duplicate-name retry can split the full
					// name again.
					mOriginName = ext == null ? mOriginName : mOriginName + ext;
					showLoadingProgressWithTouchLock();
					// The user edits only the base name; the original extension is always added
					// back to the name that is sent.
					addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesEdit(1, mUBNetworkContentsListener, id, ext == null ? mChangeName:mChangeName + ext, "C", UBMiHost.API_AUTH_ID));
					break;
					
				}
				dialog.dismiss();
			}
		});
		
		inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
		
	
		inputDialog.show();
	}
	
	private void showDeletePopup(final ArrayList<String> delIds, final int nItems){

		
		String title = getString(R.string.delete_confirm);

		final UBCommonDialogTextType d = new UBCommonDialogTextType(mContext, title, 
				new int[]{R.string.photoviewer_popup_cancle, 
				R.string.photoviewer_deletepopup_trashbtn, 
				R.string.photoviewer_deletepopup_deletebtn});
		String mSetMust = getString(R.string.gallery_deletepopup_body, nItems);
		d.addTextView(mSetMust);
		d.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case R.string.photoviewer_deletepopup_deletebtn:// 삭제하기
				
					showLoadingProgressWithTouchLock();

					DelType = true;

					// Only the playing file is stopped before its deletion is requested.
					if(mClickItemDataSet.getId() == Long.valueOf(mCurrentData.getFileId())){	// 현재 재생중 아이템을 선택했을 경우
						mPlayer.onStop();
					}
					
					addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(1, mUBNetworkContentsListener, delIds, DelType, "C", UBMiHost.API_AUTH_ID, 0));
					break;
					
				case R.string.photoviewer_deletepopup_trashbtn:
					showLoadingProgressWithTouchLock();

					DelType = false;
	
					if(mClickItemDataSet.getId() == Long.valueOf(mCurrentData.getFileId())){	// 현재 재생중 아이템을 선택했을 경우
						mPlayer.onStop();
					}
					
					addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(1, mUBNetworkContentsListener, delIds, DelType, "C", UBMiHost.API_AUTH_ID, 0));
					break;
				}
			}
		});

		// Any dismissal hides the loading progress, including the one shown by the delete buttons.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				hideLoadingProgress();
			}
		});
		d.show();
	}
	
	/**
	 * This sets the shared DelType before sending it and marks the list as needing a refresh.
	 */
	public void setFilesControlDelete(ArrayList<String> delIds, boolean delType, int ownerType){

		UBVideoPlayerActivity.DelType = delType;

		showLoadingProgressWithTouchLock();
		mPlayer.onStop();
		mPlayerLoadingP.setVisibility(View.VISIBLE);
		mNeedRefreshSmart = true;
		
		addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(1, mUBNetworkContentsListener, delIds, DelType, "C", UBMiHost.API_AUTH_ID, ownerType));
	}
	
	@Override
	public void onRequestEncoding(int type) {
		
		// Popup types map to display types 1→1, 2→3, 3→4, and any other value to -1.
		int displayType = 1;
		
		switch (type) {
		case 1:
			displayType = 1;
			break;
		case 2:
			displayType = 3;
			break;
		case 3:
			displayType = 4;
			break;
		default:
			displayType = -1;
			break;
		}
		
		// The display type is kept for use when the count response comes back.
		mReqEncDispType = displayType;
		
		showLoadingProgressWithTouchLock();
		addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosEncodingCnt(1, mUBNetworkContentsListener, 9, "C", UBMiHost.API_AUTH_ID, displayType));
		
	}	
	
	@Override
	public void onRequestEncodingDelete(int type) {
		int displayType = 1;
		
		ArrayList<String> mfileIds = new ArrayList<String>();
		// Encoding delete always targets only the currently playing file.
		mfileIds.add(mCurrentData.getFileId());
		
		switch (type) {
		case 1:
			displayType = 1;
			break;
		case 2:
			displayType = 3;
			break;
		case 3:
			displayType = 4;
			break;
		default:
			displayType = -1;
			break;
		}
		
		showEncDelPop(mfileIds, displayType);
	}
	
	private void showEncDelPop(final ArrayList<String> ids, final int type){
		
		int title = R.string.vc_enc_del_title; 
		int msg = R.string.vc_enc_del_msg;
		final UBCommonDialogTextType d = new UBCommonDialogTextType(this, title, new int[]{R.string.cancel, R.string.common_dialog_button_ok});
		String body = getResources().getString(msg);
		SpannableStringBuilder builder = new SpannableStringBuilder(body);
		int start = 0;												
		int end = body.length();
		builder.setSpan(new ForegroundColorSpan(0xff5d5d5d), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
		d.addTextView(builder);
			
		d.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Only id 1 sends the request; every other id just closes the popup.
				case 1:
					showLoadingProgressWithTouchLock();
					addUBMNetwork(UBMiContents.getInstance(mContext).setFilesControlsEncodingDelete(1, mUBNetworkContentsListener, ids, "C", UBMiHost.API_AUTH_ID));
					break;

				default:
					break;
				}
				d.dismiss();
			}
		});
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				hideLoadingProgress();
			}
		});
		d.show();
	}
	
	@Override
	public void onRefreshClicked() {
		// The refresh type is set before the request so the response can tell why it was made.
		mRefreshType = 3;
		getEcodingRefreshInfo();
	}
	
	@Override
	public void onProductWebViewGo(){
		
		String url = UBDomainUtils.getWebUrlPromotionMain(mContext);
		
		Intent i = new Intent(mContext, UBCommonWebViewActivity.class);
		i.putExtra("web_view_url", url);
		i.putExtra("web_view_type", 17);
		i.putExtra("web_view_title", "용량 추가");
		startActivity(i);
				
	}
	
}
