/*
 * Adds music to the user's cloud albums. It creates and renames albums through input dialogs,
 * shows limit and duplicate-name notices, and sends a pending selection of tracks or folders to
 * the album the user picks. A caller stores its selection with one of the add methods, which then
 * requests the album list. The shared network listener receives that list, builds the album picker
 * on the UI thread, and the picker's OK button sends the stored selection with one of four
 * tune-add requests, chosen by mCurrentType and by which pending list is set. Most dialog builders
 * return early while their field still holds an open dialog, and each dismiss listener clears that
 * field. Rename and create results come back through OnRequestCompleteListener and toasts, and
 * release() dismisses dialogs and drops the context references.
 */
package lg.uplusbox.controller.store.music.mymusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.cloud.music.layout.UBMyalbumDialog;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymedia.dataset.MyMusicAlbumMusicDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListFolderFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumAddInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumTuneListMusicInfoSet;

public class MyMusicAlbumMgr {
	/**
	 * Set only when the constructor's context is an Activity. The dialog, keyboard and UI-thread
	 * code below calls mActivity directly, so those paths rely on an Activity context.
	 */
	public Activity mActivity;
	public Context mContext;
	private String mEncImoryId;
	private CommonDialogInputType mAddNewAlbumDlg;
	private CommonDialogInputType mModifyAlbumDlg;
	private UBCommonDialogTextType mAlbumCountOverDlg;
	private UBCommonDialogTextType mAlbumMusicCountOverDlg;
	private UBCommonDialogTextType mAlbumNameDupliDlg;
	private View mLoadingProgressView;
	/**
	 * Click handlers compare v.getId() with a position in these arrays. With POPUP_BTN_OK_CANCEL,
	 * id 1 is the OK entry; with POPUP_BTN_OK alone, OK is id 0.
	 */
	private final int[] POPUP_BTN_OK={
		R.string.ok
	};
	private final int[] POPUP_BTN_OK_CANCEL={
		R.string.cancel, R.string.ok
	};
	private final int[] POPUP_BTN_CANCEL_ALBUM={
		R.string.cancel, R.string.ub_myalbum_dialog_gomyalbum
	};
	/**
	 * Chooses both the buttons and the message of the two count-over dialogs. When true, pressing
	 * button 1 there opens MyMusicAlbumActivity.
	 */
	private boolean mGoMyAlbumWhenCountOver = true;
	/**
	 * Pending selections waiting for the album picker. Its OK handler reads them in the order
	 * download, playlist, detail, folder.
	 */
	private ArrayList<UBMsCloudMusicTuneFileInfoSet> mDownloadCheckData =null;
	private ArrayList<UBMsMusicListFolderFileInfoSet> mDownloadFolderCheckData =null;
	private ArrayList<MyMusicAlbumMusicDataSet> mPlayListData = null;
	private ArrayList<UBMsMusicMyAlbumInfoSet> mMyAlbumData = null;
	private ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> mMyAlbumDetailData = null;
	private UBMyalbumDialog mMyalbumDlg;// myalbum 내폴더 대화상자
	
	/**
	 * Name of the album chosen in the picker, shown in the success toast of the tune-add response.
	 */
	private String mAlbumName = null;
	
	public static final int MUSIC_CLOUD=1;
	public static final int MUSIC_ALBUM=2;
	public static final int MUSIC_PLAYLIST =3;
	public static final int MUSIC_MYALBUM_DETAIL =4;
	public static final int MUSIC_FOLDER =5;
	/**
	 * Decides which pending list the picker sends and whether a successful album creation reloads
	 * the album list, calls back the listener, or both.
	 */
	private int mCurrentType = MUSIC_CLOUD;
	
	public static final String MY_ALBUM_TYPE_PHONE_STORE = "SP";
	public static final String MY_ALBUM_TYPE_CLOUD = "MC";
	
	private OnRequestCompleteListener mResultListener;
	
	/**
	 * addNewAlbum compares with <=, so a user who already has 100 albums gets the count-over
	 * dialog instead of the input dialog.
	 */
	public static final int ALBUM_MAX_COUNT = 100;
	/**
	 * The picker rejects a target when the album's current music count plus the pending item count
	 * is above this. For example, 480 + 30 = 510 is refused, while 470 + 30 = 500 is accepted.
	 */
	public static final int MUSIC_MAX_COUNT = 500;
	
	public static final String SUCCEED_EXCEPT_NO_EXISTENCE = "3";// 폰이나 클라우드에서 직접 삭제된 데이터는 제외하고 성공
	public static final String FAIL_SELECTED_MUSIC_FILE = "1";// 폰이나 클라우드에서 직접 삭제된 데이터가 존재하여 전체 처리 실패 (선택하신 음악 파일이 정상적으로 처리되지 않았습니다)
	public static final String FAIL_ALL_FILES = "2";// 폰이나 클라우드에서 직접 삭제된 데이터가 존재하여 전체 처리 실패 (전체 파일이 정상적으로 처리되지 않았습니다)
	
	public static final String ACTION_PHONESTORE_ALBUM_UPDATED = "lg.uplusbox.mymusic.ACTION_PHONESTORE_ALBUM_UPDATED";		// 폰의 앨범 추가/수정/삭제시
	public static final String ACTION_PHONESTORE_MUSIC_UPDATED = "lg.uplusbox.mymusic.ACTION_PHONESTORE_MUSIC_UPDATED";		// 폰의 음악 추가/수정/삭제시
	public static final String ACTION_CLOUD_ALBUM_UPDATED = "lg.uplusbox.mymusic.ACTION_CLOUD_ALBUM_UPDATED";					// 클라우드의 앨범 추가/수정/삭제시
	public static final String ACTION_CLOUD_MUSIC_UPDATED = "lg.uplusbox.mymusic.ACTION_CLOUD_MUSIC_UPDATED";					// 클라우드의 음악 추가/수정/삭제시
	public static final String EXTRA_ALBUM_ID = "extra_album_id";
	
	/**
	 * Enforced twice: a LengthFilter caps typing, and the OK handlers check the trimmed text
	 * again.
	 */
	public static final int ALBUN_NAME_INPUT_MAX = 10;// 앨범명 입력 가능한 길이
	
	public void goMyAlbumWhenCountOver(boolean goMyAlbum){
		mGoMyAlbumWhenCountOver = goMyAlbum;
	}
	
	/**
	 * Null-tolerant dismiss. The dismiss listener set on each dialog is what clears the matching
	 * field.
	 */
	private void releaseDialog(Dialog dlg){
		if(dlg != null){
			dlg.dismiss();
		}
	}
	
	/**
	 * Dismisses every held dialog, then drops the result listener and both context references. The
	 * do/while(false) with break ends the method on any exception, skipping the remaining steps.
	 * After this runs, the network listener still hides the loading view but then returns before
	 * touching any context.
	 */
	public void release(){
		do {
			try {
				releaseDialog(mAddNewAlbumDlg);
				releaseDialog(mModifyAlbumDlg);
				releaseDialog(mAlbumCountOverDlg);
				releaseDialog(mAlbumMusicCountOverDlg);
				releaseDialog(mMyalbumDlg);
				releaseDialog(mAlbumNameDupliDlg);
				
				mResultListener = null;
				
				mContext = null;
				mActivity = null;
			} catch (Exception e) {
				break;
			}
		} while (false);
	}
	
	public void setImoryId(String memoryId){
		mEncImoryId = memoryId;
	}
	
	public void setType(int nType){
		mCurrentType = nType;
	}
	
	/**
	 * A non-Activity context leaves mActivity null.
	 */
	public MyMusicAlbumMgr(Context context, String strEncImoryId){
		mContext = context;
		if(mContext instanceof Activity){
			mActivity = (Activity)context;
		}
		mEncImoryId = strEncImoryId;
	}
	
	public MyMusicAlbumMgr(Context context, String strEncImoryId, View loadingProgressView){
		this(context, strEncImoryId);
		setLoadingProgressView(loadingProgressView);
	}
	
	/**
	 * Adds the four update actions to the given filter, or to a new one when null is passed, and
	 * returns it for registering a receiver. In this class only notifyAlbumUpdated broadcasts, and
	 * only the cloud album action.
	 */
	public IntentFilter getIntentFilter(IntentFilter intentFilter){
		if(intentFilter == null){
			intentFilter = new IntentFilter();
		}
		intentFilter.addAction(ACTION_PHONESTORE_ALBUM_UPDATED);
		intentFilter.addAction(ACTION_PHONESTORE_MUSIC_UPDATED);
		intentFilter.addAction(ACTION_CLOUD_ALBUM_UPDATED);
		intentFilter.addAction(ACTION_CLOUD_MUSIC_UPDATED);
		return intentFilter;
	}
	
	/**
	 * Every call in this class passes true, request code 1311, MY_ALBUM_TYPE_CLOUD as albumId and
	 * null as albumInfo.
	 */
	public static interface OnRequestCompleteListener{
		public void onRequestCompleted(boolean bSuccess, int requestCode, String albumId, Object albumInfo);
	}
	
	public void setRequestCompleteListener(OnRequestCompleteListener listener){
		mResultListener = listener;
	}
	
	public void setLoadingProgressView(View loadingProgressView){
		mLoadingProgressView = loadingProgressView;
	}
	
	public void modifyAlbum(final String strType,final UBMsMusicMyAlbumInfoSet infoSet, final ArrayList<UBMsMusicMyAlbumInfoSet> myAlbumList){
		// Returns while a rename dialog is still open, since the field is cleared only by its
		// dismiss listener.
		if(mModifyAlbumDlg != null){
			return;
		}
			
		if(infoSet != null){
			mModifyAlbumDlg = new CommonDialogInputType(mContext, R.string.modify_album_title, R.string.album_name2, POPUP_BTN_OK_CANCEL);
			// ADJUST_PAN pans the window so the focused input stays visible above the soft
			// keyboard.
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			EditText editText = mModifyAlbumDlg.getEditText();
			if(editText != null){
				editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(ALBUN_NAME_INPUT_MAX)});
				// Prefills the current name and selects all of it, so typing replaces it.
				editText.setText(infoSet.getAlbumName());
				editText.setSelection(0, infoSet.getAlbumName().length());
			}
			mModifyAlbumDlg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mModifyAlbumDlg == null){
						return;
					}
					// Button 1 is OK in POPUP_BTN_OK_CANCEL.
					if(v.getId() == 1){//if ok
						String strNewAlbumName = mModifyAlbumDlg.getText(true);
						if(!TextUtils.isEmpty(strNewAlbumName)){
							strNewAlbumName = strNewAlbumName.trim();
						}
						// Trimming turns whitespace-only input into an empty string, which gets
						// the please-input toast.
						if(TextUtils.isEmpty(strNewAlbumName)){
							Isaac.makeToast(mContext, R.string.please_input_album_name, Toast.LENGTH_SHORT).show();
						}else if(strNewAlbumName.length() > ALBUN_NAME_INPUT_MAX){
							Isaac.makeToast(mContext, R.string.music_alarm_edittext_limite, Toast.LENGTH_SHORT).show();
						}else{
							// If myAlbumList includes the album being renamed, keeping its current
							// name counts as a duplicate. The duplicate notice reopens this dialog
							// on OK.
							if(isDuplicateAlbumName(strNewAlbumName, myAlbumList)){// 중복 체크
								showAlbumMusicRenameDupli(strType, infoSet, myAlbumList);
							}else{
								getMyAlbumFileNameChanged(infoSet.getAlbumId(), strNewAlbumName);
							}
						}
					}
					// The dialog closes after any button, including after a validation toast; the
					// add dialog instead stays open when the name is empty.
					mModifyAlbumDlg.dismiss();				
				}
			});
			mModifyAlbumDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					mModifyAlbumDlg = null;
				}
			});
			mModifyAlbumDlg.show();
		}
	}
	public void addNewAlbum(final String strType,  final ArrayList<UBMsMusicMyAlbumInfoSet> myAlbumList, final ArrayList<UBMsMusicMyAlbumInfoSet> strSelectedMusicIdList){
		// Returns while an add dialog is open. The dialog in addNewAlbum(ArrayList) shares this
		// field but does not make this check.
		if(mAddNewAlbumDlg != null){
			return;
		}
		// A null album list skips the limit check; 100 or more albums shows the count-over notice
		// with the type-specific message.
		if( myAlbumList != null && ALBUM_MAX_COUNT <= myAlbumList.size()){
			showAlbumCountOver(strType, ALBUM_MAX_COUNT);
		}else{
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			mAddNewAlbumDlg = new CommonDialogInputType(mContext, R.string.add_new_album, R.string.album_name2, POPUP_BTN_OK_CANCEL);
			// The hint is the first free default name, worked out by makeNewAlbumName.
			mAddNewAlbumDlg.setHint(makeNewAlbumName(mContext, myAlbumList));
			EditText editText = mAddNewAlbumDlg.getEditText();
			if(editText != null){
				editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(ALBUN_NAME_INPUT_MAX)});//최대 길이 10자리로 제한.
			}
			mAddNewAlbumDlg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mAddNewAlbumDlg == null){
							return;
						}
						if(v.getId() == 1){//if ok
							String strAlbumName = mAddNewAlbumDlg.getText(true);
							if(!TextUtils.isEmpty(strAlbumName)){
								strAlbumName = strAlbumName.trim();
							}
							if(TextUtils.isEmpty(strAlbumName)){
								Isaac.makeToast(mContext, R.string.please_input_album_name, Toast.LENGTH_SHORT).show();
								// Returning before dismiss() keeps the dialog open so the user can
								// type a name.
								return;
							}else if(strAlbumName.length() > ALBUN_NAME_INPUT_MAX){
								Isaac.makeToast(mContext, R.string.music_alarm_edittext_limite, Toast.LENGTH_SHORT).show();
							}else if((strSelectedMusicIdList!=null?strSelectedMusicIdList.size():0) > MUSIC_MAX_COUNT){
								showAlbumMusicCountOver(MUSIC_MAX_COUNT);
							}else {
								if(isDuplicateAlbumName(strAlbumName, myAlbumList)){
									// A null infoSet tells the duplicate notice to reopen the add
									// dialog rather than the rename dialog.
									showAlbumMusicRenameDupli(strType, null, myAlbumList);
								}else{
									// Creates an empty cloud album. The response is handled in the
									// listener's setMusicMyAlbumAdd case.
									getMyAlbumAddNewAlbum(strAlbumName);
								}
							}
						}
						mAddNewAlbumDlg.dismiss();;				
					}
				});
			mAddNewAlbumDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					mAddNewAlbumDlg = null;
				}
			});
			mAddNewAlbumDlg.show();
		}
	}
	
	public void addNewAlbum(final String strType,  final ArrayList<UBMsMusicMyAlbumInfoSet> myAlbumList, int nCurrType){
		// Setting the type first matters: on a successful creation the listener reloads the album
		// list unless the type is MUSIC_ALBUM.
		mCurrentType = nCurrType;
		addNewAlbum(strType, myAlbumList, null);
	}
	
	public void showAlbumMusicRenameDupli(final String strType, final UBMsMusicMyAlbumInfoSet infoSet, final ArrayList<UBMsMusicMyAlbumInfoSet> myAlbumList){
		// Shows a single-button notice; its OK button has id 0.
		if(mAlbumNameDupliDlg != null){
			return;
		}
			
		mAlbumNameDupliDlg = new UBCommonDialogTextType(mContext, R.string.alert_title_guide, POPUP_BTN_OK);
		mAlbumNameDupliDlg.addTextView(mContext.getString(R.string.ub_myalbum_rename_dupli_message));
		mAlbumNameDupliDlg.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				if(mAlbumNameDupliDlg == null){
					return;
				}
				if(v.getId() == 0){//if ok
					if(infoSet == null){
						// By the time OK is pressed, the originating dialog has been dismissed and
						// its field cleared, so the reopened dialog passes its own open-dialog
						// guard. The cast picks the list overload.
						addNewAlbum(strType, myAlbumList, (ArrayList<UBMsMusicMyAlbumInfoSet>) null);
					}else{
						modifyAlbum(strType, infoSet, myAlbumList);
					}
				}
				mAlbumNameDupliDlg.dismiss();				
			}
		});
		mAlbumNameDupliDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
			@Override
			public void onDismiss(DialogInterface dialog) {
				mAlbumNameDupliDlg = null;
			}
		});
		mAlbumNameDupliDlg.show();
	}

	public void showAlbumMusicCountOver(final int nMax){
		if(mAlbumMusicCountOverDlg != null){
			return;
		}
		// With the flag set the buttons are cancel and go-to-my-album, so id 1 opens the album
		// screen; otherwise there is only OK.
		mAlbumMusicCountOverDlg = new UBCommonDialogTextType(mContext, R.string.limited_count, (mGoMyAlbumWhenCountOver ? POPUP_BTN_CANCEL_ALBUM : POPUP_BTN_OK));
		if(mGoMyAlbumWhenCountOver){
			// nMax is formatted into the message, so the shown limit follows the argument.
			mAlbumMusicCountOverDlg.addTextView(mContext.getString(R.string.cloud_my_album_music_count_over_go_myalbum, nMax));
		}else{
			mAlbumMusicCountOverDlg.addTextView(mContext.getString(R.string.cloud_my_album_music_count_over, nMax));
		}
		mAlbumMusicCountOverDlg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAlbumMusicCountOverDlg == null){
					return;
				}
				if(mGoMyAlbumWhenCountOver){
					if(v.getId() == 1){
						goMyMusicAlbumActivity(mContext);
					}
				}
				mAlbumMusicCountOverDlg.dismiss();
			}
		});
		mAlbumMusicCountOverDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mAlbumMusicCountOverDlg = null;
			}
		});
		mAlbumMusicCountOverDlg.show();
	}
	
	public void showAlbumCountOver(final String strType, final int nMax){
		if(mAlbumCountOverDlg != null){
			return;
		}
		
		// With the flag set, button id 1 is the OK entry of POPUP_BTN_OK_CANCEL and opens the
		// album screen.
		mAlbumCountOverDlg = new UBCommonDialogTextType(mContext, R.string.limited_count, (mGoMyAlbumWhenCountOver ? POPUP_BTN_OK_CANCEL : POPUP_BTN_OK));
		// strType selects the phone-store or cloud wording. Any other type leaves the dialog with
		// no text.
		if(MY_ALBUM_TYPE_PHONE_STORE.equals(strType)){
			if(mGoMyAlbumWhenCountOver){
				mAlbumCountOverDlg.addTextView(mContext.getString(R.string.phonestore_my_album_count_over_go_myalbum, nMax));
			}else{
				mAlbumCountOverDlg.addTextView(mContext.getString(R.string.phonestore_my_album_count_over, nMax));
			}
		}else if(MY_ALBUM_TYPE_CLOUD.equals(strType)){
			if(mGoMyAlbumWhenCountOver){
				mAlbumCountOverDlg.addTextView(mContext.getString(R.string.cloud_my_album_count_over_go_myalbum, nMax));
			}else{
				mAlbumCountOverDlg.addTextView(mContext.getString(R.string.cloud_my_album_count_over, nMax));
			}
		}
		
		mAlbumCountOverDlg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAlbumCountOverDlg == null){
					return;
				}
				if(mGoMyAlbumWhenCountOver){
					if(v.getId() == 1){
						goMyMusicAlbumActivity(mContext);
					}
				}
				mAlbumCountOverDlg.dismiss();
			}
		});
		mAlbumCountOverDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mAlbumCountOverDlg = null;
			}
		});
		mAlbumCountOverDlg.show();
	}
	
	public void insertMyAlbumMusic(ArrayList<MyMusicAlbumMusicDataSet> list, final String strType){
		// Delegates to addToMyAlbumPlayList. That list is sent only when mCurrentType is
		// MUSIC_PLAYLIST.
		addToMyAlbumPlayList(list);
	}

	/**
	 * Sent only for a successful tune add while the host is MyMusicAlbumActivity. Receivers
	 * registered with getIntentFilter get it.
	 */
	private void notifyAlbumUpdated(){
		Intent intent = new Intent();
		intent.setAction(ACTION_CLOUD_ALBUM_UPDATED);
		if(!TextUtils.isEmpty(intent.getAction())){
			mContext.sendBroadcast(intent);
		}
	}
	
	/**
	 * When the service-end flag in UBUtils is set, shows the termination popup instead of starting
	 * the activity.
	 */
	public static void goMyMusicAlbumActivity(Context context){
		if(UBUtils.mUboxServiceEnd11){
			UBUtils.showServiceTermination11Popup(context);
		}else{
			Intent intent = new Intent(context, MyMusicAlbumActivity.class);
			context.startActivity(intent);
		}
	}
	
	private String makeNewAlbumName(Context context, ArrayList<UBMsMusicMyAlbumInfoSet> albumList){
		return makeNewAlbumName(context.getString(R.string.new_album), albumList);
	}
	
	/**
	 * Appends a counter to the default name until it matches no album name. With default X and
	 * names X1, X3, X2: X1 matches and becomes X2, X2 matches and becomes X3, X3 matches and
	 * becomes X4, and X4 is returned. A null or empty list yields X1.
	 */
	public static String makeNewAlbumName(String strDefaultName, ArrayList<UBMsMusicMyAlbumInfoSet> albumList){
		String strAlbumName = strDefaultName + 1;
		if(albumList != null && albumList.size() != 0){
			int nCount = albumList.size();
			int nIndex = 1;
			for(int i = 0; i < nCount; i++){
				if(strAlbumName.equals(albumList.get(i).getAlbumName())){
					strAlbumName = strDefaultName + ++nIndex;//1씩 증가시켜서 이름을 새로 설정
					// Setting i to -1 restarts the scan at index 0 after the loop increment,
					// because an earlier album may hold the new candidate name. The loop ends
					// because each restart raises the counter and the list is finite.
					i = -1;
				}
			}
		}
		return strAlbumName;
	}
	
	/**
	 * Exact, case-sensitive match against each non-null album name. A null or empty list, or a
	 * null name, gives false.
	 */
	private boolean isDuplicateAlbumName(String strAlbumName, ArrayList<UBMsMusicMyAlbumInfoSet> albumList){
		do {
			if(albumList == null || albumList.isEmpty() || strAlbumName == null){
				break;
			}
			for (UBMsMusicMyAlbumInfoSet samsMyAlbumInfoSet : albumList) {
				if(samsMyAlbumInfoSet != null
					&&strAlbumName.equals(samsMyAlbumInfoSet.getAlbumName())){
					return true;
				}
			}
		} while (false);
		
		return false;
	}

	// 내앨범에 폴더 한개 추가 처리 
	public void addToMyAlbumDetail(UBMsMusicMyAlbumTuneListMusicInfoSet infoSet){
		// Wraps the single item in a fresh pending list and passes that list to the list overload.
		if(mMyAlbumDetailData != null)
			mMyAlbumDetailData.clear();
		mMyAlbumDetailData = new ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet>();
		mMyAlbumDetailData.add(infoSet);
		addToMyAlbumDetail(mMyAlbumDetailData);
	}

	// 내앨범에 폴더 다수 추가 처리 
	public void addToMyAlbumDetail(ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> list){
		if( list == null ) 
			return;

		// The items are copied out before the pending list is cleared, because the single-item
		// overload passes mMyAlbumDetailData itself; clearing first would empty the input.
		ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> uList = new ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet>();
		for( int i = 0 ; i < list.size() ; i++)
			uList.add(list.get(i));
		
		if(mMyAlbumDetailData != null)
			mMyAlbumDetailData.clear();
		mMyAlbumDetailData = new ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet>();
		for( int i =0 ; i < uList.size() ; i++)
			mMyAlbumDetailData.add(uList.get(i));
		// The album-list response is what opens the picker that consumes this selection. Calls
		// here always ask for page 1 with 120 albums.
		getMusicMyAlbumList(1, 120, MY_ALBUM_TYPE_CLOUD);
	}
	// 내앨범에 폴더 다 추가 처리	
	public void addToFolderMyAlbum(ArrayList<UBMsMusicListFolderFileInfoSet> list){
		// Unlike addToMyAlbum, this leaves mDownloadCheckData as it was. The picker counts that
		// list first if it is set, but sends the folder list when routing.
		if(mDownloadFolderCheckData != null)
			mDownloadFolderCheckData.clear();
		mDownloadFolderCheckData = new ArrayList<UBMsMusicListFolderFileInfoSet>();
		
		for( int i =0 ; i < list.size() ; i++)
			mDownloadFolderCheckData.add(list.get(i));
		getMusicMyAlbumList(1, 120, MY_ALBUM_TYPE_CLOUD);
	}
	
	// 내앨범에 다운로드할 곡 추가 처리 
	public void addToMyAlbum(ArrayList<UBMsCloudMusicTuneFileInfoSet> list){
		// Each add call replaces the pending download list and drops any pending folder list. The
		// other pending lists keep whatever they held before.
		if(mDownloadCheckData != null)
			mDownloadCheckData.clear();
		mDownloadCheckData = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();
		mDownloadFolderCheckData = null;
		
		for( int i =0 ; i < list.size() ; i++)
			mDownloadCheckData.add(list.get(i));
		getMusicMyAlbumList(1, 120, MY_ALBUM_TYPE_CLOUD);
	}
	// 내앨범에 바로듣기 곡 추가 처리 
	public void addToMyAlbumPlayList(ArrayList<MyMusicAlbumMusicDataSet> list){
		// Replaces the pending playlist, then requests the album list so the picker opens.
		if(mPlayListData != null)
			mPlayListData.clear();
		mPlayListData = new ArrayList<MyMusicAlbumMusicDataSet>();
		
		for( int i =0 ; i < list.size() ; i++){
			mPlayListData.add(list.get(i));
		}
		getMusicMyAlbumList(1, 120, MY_ALBUM_TYPE_CLOUD);
	}
	/**
	 * Creates an empty cloud album: the tune list argument is null. The listener hides the loading
	 * view when the response arrives.
	 */
	private void getMyAlbumAddNewAlbum(String strInputAlbumName){
		if(mLoadingProgressView != null){
			mLoadingProgressView.setVisibility(View.VISIBLE);
		}
		UBMsContents.getInstance(mContext).setMusicMyAlbumAdd(1
															, mUBNetworkContentsListener
															, strInputAlbumName
															, MY_ALBUM_TYPE_CLOUD
															, null
															, "C");
	}

	private void getMyAlbumFileNameChanged(String strAlbumId, String strMyAlbumName){
		if(mLoadingProgressView != null){
			mLoadingProgressView.setVisibility(View.VISIBLE);
		}
		// Renames by album id. The listener's setMusicMyAlbumMod case toasts and calls back with
		// request code 1311.
		UBMsContents.getInstance(mContext).setMusicMyAlbumMod(1
															, mUBNetworkContentsListener
															, strAlbumId
															, strMyAlbumName
															, "C");
	}

	/**
	 * Each response is handled in mUBNetworkContentsListener's getMusicMyAlbumList case, which
	 * opens the album picker.
	 */
	public void getMusicMyAlbumList(int nPage, int nViewCount, String strType){
		if(mLoadingProgressView != null){
			mLoadingProgressView.setVisibility(View.VISIBLE);
		}
		UBMsContents.getInstance(mContext).getMusicMyAlbumList(1
															, mUBNetworkContentsListener
															, strType
															, nPage
															, nViewCount
															, "C");
	}  
	/**
	 * Receives every request made by this class and dispatches on the host API of the response.
	 */
	UBMNetworkContentsListener mUBNetworkContentsListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);
			// The loading view is hidden before the released check, so it is hidden even after
			// release().
			if(mLoadingProgressView != null){
				mLoadingProgressView.setVisibility(View.GONE);
			}
			if(mActivity == null || mContext == null){
				return;
			}
			if(resp == null){
				Toast.makeText(mActivity
								, "UBMNetworkResp null"
								, Toast.LENGTH_SHORT).show();
				return;
			}
			if(resp.getError() != UBMNetworkError.Err.SUCCESS){
				// The error message table is indexed by the error enum's ordinal.
				String strError = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
				Toast.makeText(mActivity, strError, Toast.LENGTH_SHORT).show();
			}else {
				UBMNetworkDataSet dataSet = resp.getDataSet();
				switch(resp.getNetwork().getHostApi()){
				// All four tune-add paths from the picker end here.
				case setMusicMyAlbumTuneAdd:{
					if((mContext == null) | (mActivity == null)){
						break;
					}
					
					UBMNetworkDataSet mystoreDataSet = resp.getDataSet();
					if(resp.getError() == UBMNetworkError.Err.SUCCESS && mystoreDataSet != null){
						if(mystoreDataSet.getCode() == UBMsHost.RES_SUCCESS){
							// The update broadcast goes out only when the hosting activity is
							// MyMusicAlbumActivity; other screens just get the toast.
							if(mActivity instanceof MyMusicAlbumActivity){
								notifyAlbumUpdated();
							}
							Isaac.makeToast(mActivity, mContext.getString(R.string.ub_myalbum_add_message, mAlbumName), Toast.LENGTH_SHORT).show();
						}else if(mystoreDataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE){
						}else if(mystoreDataSet.getCode() == 90305){
							Toast.makeText(mActivity
									, mActivity.getString(R.string.ub_myalbum_exit_message)
									, Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mActivity, mystoreDataSet.getMsg(), Toast.LENGTH_SHORT).show();							
						}
					}else{
						String strError = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mActivity, strError, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case getMusicMyAlbumList:{
					final UBMsArrayListDataSet<UBMsMusicMyAlbumInfoSet> myAlbumList = (UBMsArrayListDataSet<UBMsMusicMyAlbumInfoSet>)resp.getDataSet();
					if(mContext == null){
						break;
					}
					if(resp.getError() == UBMNetworkError.Err.SUCCESS && myAlbumList != null){
						if(myAlbumList.getCode() == UBMsHost.RES_SUCCESS){
							// The picker is built inside runOnUiThread, so its dialog is created
							// on the UI thread whichever thread delivers the response.
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Kept so that cancelling the new-album dialog can reopen the
									// picker with the same list.
									mMyAlbumData = myAlbumList.getList();
									resultMyAlbumList(mMyAlbumData);
								}
							});
						}else if(myAlbumList.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE){
							
						}else{
							Toast.makeText(mActivity, myAlbumList.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}else{
						String strError = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mActivity, strError, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case setMusicMyAlbumMod:{
					if(mContext == null){
						break;
					}
					if(resp.getError() == UBMNetworkError.Err.SUCCESS && dataSet != null){
						if(dataSet.getCode() == UBMsHost.RES_SUCCESS){
							Isaac.makeToast(mContext, mContext.getString(R.string.modify_album_title_success), Toast.LENGTH_SHORT).show();
							// On success, the registered listener gets request code 1311 so the
							// caller can refresh.
							if(mResultListener != null){
								mResultListener.onRequestCompleted(true, 1311, MY_ALBUM_TYPE_CLOUD, null);
							}							
						}else if(dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE){
							
						}else{
							Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}else{
						String strError = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mActivity, strError, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case setMusicMyAlbumAdd:{
					if(mContext == null){
						break;
					}
					if(resp.getError() == UBMNetworkError.Err.SUCCESS && dataSet != null){
						if(dataSet.getCode() == UBMsHost.RES_SUCCESS){
							Isaac.makeToast(mContext, mContext.getString(R.string.ub_album_added), Toast.LENGTH_SHORT).show();
							// Outside the album screen the list is reloaded, and that reopens the
							// picker with the new album. MUSIC_ALBUM and MUSIC_MYALBUM_DETAIL get
							// the callback; MUSIC_MYALBUM_DETAIL gets both the reload and the
							// callback.
							if(mCurrentType != MUSIC_ALBUM){
								getMusicMyAlbumList(1, 120, MY_ALBUM_TYPE_CLOUD);
							}
							if( (mCurrentType == MUSIC_ALBUM || mCurrentType == MUSIC_MYALBUM_DETAIL)
									&& mResultListener != null){
								mResultListener.onRequestCompleted(true, 1311, MY_ALBUM_TYPE_CLOUD, null);
							}
						}else if(dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE){
							
						}else{
							Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}else{
						String strError = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mActivity, strError, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				default:{
					UBLog.e(null, "not defined apis.");
					break;
				}
				}
			}
		}
	};
	
	private void resultMyAlbumList(final ArrayList<UBMsMusicMyAlbumInfoSet> datasetlist) {
		// A null list opens no picker. Null entries are skipped when collecting names.
		if( datasetlist != null ){
			ArrayList<String> myAlbumList = new ArrayList<String>();
			for (UBMsMusicMyAlbumInfoSet samsMyAlbumInfoSet : datasetlist) {
				if(samsMyAlbumInfoSet != null){
					myAlbumList.add(samsMyAlbumInfoSet.getAlbumName());
				}
			}
			mMyalbumDlg = new UBMyalbumDialog(mActivity, myAlbumList);
			// With no albums the picker's OK button is disabled, leaving only new-folder creation.
			if(myAlbumList.size() == 0){
				mMyalbumDlg.setButtonEnable(false);
			}else{
				mMyalbumDlg.setButtonEnable(true);
			}
			// The first album is preselected, so OK without a choice targets index 0.
			mMyalbumDlg.setCheck(0, true);
			mMyalbumDlg.setDialogListener(new UBMyalbumDialog.DialogRadioTypeListener() {
				
				@Override
				public void onClick(DialogInterface dlg, int nID, int nIndex) {
					if(mMyalbumDlg == null){
						return;
					}
					switch (nID) {
					case R.id.myalbum_ok:{// 내앨범폴더 대화상자 OK
						boolean bProcess = false;
						// nIndex is bounds-checked against the same list the names came from; an
						// out-of-range index leads to the unrecognized-album toast.
						if(-1 < nIndex && nIndex < datasetlist.size()){
							UBMsMusicMyAlbumInfoSet infoSet = datasetlist.get(nIndex);
							if(infoSet != null){
								mAlbumName = infoSet.getAlbumName();
								bProcess = true;
								int nAlreadyInsertCount = 0;
								// Only the first non-null pending list is counted, in the order
								// download, playlist, detail, folder.
								if(mDownloadCheckData!= null){
									nAlreadyInsertCount +=mDownloadCheckData.size();
								}else if(mPlayListData != null){
									nAlreadyInsertCount += mPlayListData.size();
								}else if(mMyAlbumDetailData != null){
									nAlreadyInsertCount += mMyAlbumDetailData.size();
								}else if(mDownloadFolderCheckData != null){
									nAlreadyInsertCount += mDownloadFolderCheckData.size();
								}
								if(MUSIC_MAX_COUNT < infoSet.getMusicCount() + nAlreadyInsertCount){
									showAlbumMusicCountOver(MUSIC_MAX_COUNT);
								}else{
									
									// In the album screens, a detail selection with no download
									// list switches the type to MUSIC_MYALBUM_DETAIL. This switch
									// persists for later picks.
									if( (mCurrentType == MUSIC_ALBUM || mCurrentType == MUSIC_MYALBUM_DETAIL)
											&& mMyAlbumDetailData != null && mMyAlbumDetailData.size() > 0
											&& mDownloadCheckData == null){// 음악선택 
										mCurrentType = MUSIC_MYALBUM_DETAIL;
									}
									// Routing order: the playlist type, then the detail type, then
									// a pending folder list, and otherwise the download list. A
									// null list makes the add method return without any request.
									if(MUSIC_PLAYLIST == mCurrentType){
										setMusicMyAlbumPlayListAdd(infoSet.getAlbumId(), mPlayListData, MY_ALBUM_TYPE_CLOUD); 
									}else if(MUSIC_MYALBUM_DETAIL == mCurrentType){
										setMusicMyAlbumDetailListAdd(infoSet.getAlbumId(), mMyAlbumDetailData, MY_ALBUM_TYPE_CLOUD);
									}else if(mDownloadFolderCheckData != null){
										setMusicFolderMyAlbumTuneAdd(infoSet.getAlbumId(), mDownloadFolderCheckData, MY_ALBUM_TYPE_CLOUD);
									}else{
										setMusicMyAlbumTuneAdd(infoSet.getAlbumId(), mDownloadCheckData, MY_ALBUM_TYPE_CLOUD);
									}
								}
							}
						}
						if(!bProcess){
							Isaac.makeToast(mActivity, R.string.unrecognized_my_album, Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case R.id.myalbum_newfolder:{//새로만들기
						// Opens the create dialog with this picker's album list; cancelling that
						// dialog reopens the picker.
						addNewAlbum(datasetlist);
						break;
					}
					default:{
						break;
					}
					}
					// The picker closes after every button, including after the count-over notice
					// has been shown.
					if(mMyalbumDlg != null){
						mMyalbumDlg.dismiss();
					}
				}
				
			});
			mMyalbumDlg.show();
			mMyalbumDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					mMyalbumDlg = null;
				}
			});
		}
	}
	
	/**
	 * 내앨범에 신규앨범 생성		
	 * @param albumlist
	 */
	public void addNewAlbum(final ArrayList<UBMsMusicMyAlbumInfoSet> albumlist){
		// There is no open-dialog guard here; an existing field value is overwritten. The buttons
		// are cancel at id 0 and OK at id 1.
		mAddNewAlbumDlg = new CommonDialogInputType(mActivity, R.string.add_new_album, R.string.album_name2,new int []{R.string.cancel , R.string.ok});
		mAddNewAlbumDlg.setHint(makeNewAlbumName(mContext.getString(R.string.new_album), albumlist));
		EditText editText = mAddNewAlbumDlg.getEditText();
		if(editText != null){
			editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(ALBUN_NAME_INPUT_MAX)});//최대 길이 10자리로 제한.
		}
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);				
		mAddNewAlbumDlg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAddNewAlbumDlg == null){
					return;
				}
				switch (v.getId()) {
				case 1:{// 신규 폴더명과 곡들 파라미터로 넘겨서 API 호출	
					// 폴더명 입력 부분
					String strAlbumName = mAddNewAlbumDlg.getText(true);
					if(!TextUtils.isEmpty(strAlbumName)){
						strAlbumName = strAlbumName.trim();
					}
					if(TextUtils.isEmpty(strAlbumName)){
						Isaac.makeToast(mActivity, R.string.please_input_album_name, Toast.LENGTH_SHORT).show();
						// Returning before dismiss() keeps the dialog open for input.
						return;
					}else if(strAlbumName.length() > ALBUN_NAME_INPUT_MAX){
						Isaac.makeToast(mActivity, R.string.music_alarm_edittext_limite, Toast.LENGTH_SHORT).show();
					}else {

						// An empty list is sent, so the album is created with no tunes. The
						// pending selection is sent later, once the reloaded picker is confirmed.
						ArrayList<UBMsMusicMyAlbumAddInfoSet> uids = new ArrayList<UBMsMusicMyAlbumAddInfoSet>();
						if(isDuplicateAlbumName(strAlbumName, albumlist)){
							showAlbumMusicRenameDupli(MY_ALBUM_TYPE_CLOUD, null, albumlist);
						}else{
							getMyAlbumAddNewAlbum(strAlbumName, uids);
						}
					}
					break;
				}
				case 0:{
					// Cancel reopens the picker with the last loaded album list, so the user
					// returns to choosing an album.
					resultMyAlbumList(mMyAlbumData);
					break;
				}
				}
				mAddNewAlbumDlg.dismiss();
			}
		});
		mAddNewAlbumDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
			@Override
			public void onDismiss(DialogInterface dialog) {
					mAddNewAlbumDlg = null;
			}
		});
		mAddNewAlbumDlg.show();
	}
	
	/**
	 * 폴더 항목 추가		
	 * @param strAlbumId
	 * @param ulist
	 */
	private void setMusicMyAlbumTuneAdd(String strAlbumId, ArrayList<UBMsCloudMusicTuneFileInfoSet> ulist, String strType){
		// A null list returns without a request, and the loading view stays as it was.
		if(ulist == null){
			return;
		}
		// convert
		ArrayList<UBMsMusicMyAlbumAddInfoSet> list = UBMsMusicMyAlbumAddInfoSet.convertMyAlbumTuneList(ulist, strType);
		if(mLoadingProgressView != null){
			mLoadingProgressView.setVisibility(View.VISIBLE);
		}
		UBMsContents.getInstance(mActivity).setMusicMyAlbumTuneAdd(1
				, mUBNetworkContentsListener
				, strAlbumId
				, list
				, "C");
	}
	
	private void setMusicFolderMyAlbumTuneAdd(String strAlbumId, ArrayList<UBMsMusicListFolderFileInfoSet> ulist, String strType){
		if(ulist == null){
			return;
		}
		// Same request as the tune path, but built from folder records.
		ArrayList<UBMsMusicMyAlbumAddInfoSet> list = UBMsMusicMyAlbumAddInfoSet.convertMyAlbumFolderList(ulist, strType);
		if(mLoadingProgressView != null){
			mLoadingProgressView.setVisibility(View.VISIBLE);
		}
		UBMsContents.getInstance(mActivity).setMusicMyAlbumTuneAdd(1
				, mUBNetworkContentsListener
				, strAlbumId
				, list
				, "C");
		
	}
	/**
	 * 앨범 항목 추가		
	 * @param strAlbumId
	 * @param list
	 */
	private void setMusicMyAlbumPlayListAdd(String strAlbumId, ArrayList<MyMusicAlbumMusicDataSet> list, String strType){
		// Same request, built from playlist records.
		if(list == null){
			return;
		}
		// convert
		ArrayList<UBMsMusicMyAlbumAddInfoSet> ulist = UBMsMusicMyAlbumAddInfoSet.convertMyAlbumMusicPlayList(list, strType);
		if(mLoadingProgressView != null){
			mLoadingProgressView.setVisibility(View.VISIBLE);
		}
		UBMsContents.getInstance(mActivity).setMusicMyAlbumTuneAdd(1
				, mUBNetworkContentsListener
				, strAlbumId
				, ulist
				, "C");
	}
	
	private void setMusicMyAlbumDetailListAdd(String strAlbumId, ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> list, String strType){
		if(list == null){
			return;
		}
		// convert
		ArrayList<UBMsMusicMyAlbumAddInfoSet> ulist = UBMsMusicMyAlbumAddInfoSet.convertMyAlbumDetailPlayList(list, strType);
		if(mLoadingProgressView != null){
			mLoadingProgressView.setVisibility(View.VISIBLE);
		}
		UBMsContents.getInstance(mActivity).setMusicMyAlbumTuneAdd(1
				, mUBNetworkContentsListener
				, strAlbumId
				, ulist
				, "C");
	}

	private void getMyAlbumAddNewAlbum(String strInputAlbumName,ArrayList<UBMsMusicMyAlbumAddInfoSet> list){
		// Unlike the single-argument version, this does not show the loading view.
		UBMsContents.getInstance(mActivity).setMusicMyAlbumAdd(1
				, mUBNetworkContentsListener
				, strInputAlbumName
				, MY_ALBUM_TYPE_CLOUD
				, list
				, "C");
	}
}
