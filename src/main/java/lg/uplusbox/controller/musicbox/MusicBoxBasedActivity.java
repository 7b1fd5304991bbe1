/*
 * Base activity for the music box screens: it holds the screen's list-view managers and tracks
 * which one is current, and it gates play, add-to-album and download actions behind login and
 * adult checks. Server calls run as AsyncTasks that are tracked in a list. Each task shows loading
 * progress, parses the XML reply and hands the result to the subclass's onRequestCompleted. Login
 * and adult authentication open other screens with startActivityForResult, and a reserved action
 * and payload are stored in fields until onActivityResult passes them back. onDestroy releases the
 * managers, cancels pending requests and releases the album manager.
 */
package lg.uplusbox.controller.musicbox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.TimeStamp;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.BottomBarActivity;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.SelectedArrayAdapter;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.mymusicalbum.OnResultListener;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.controller.store.music.MusicStoreListAdapter;
import lg.uplusbox.controller.store.music.MusicStoreListViewMgr;
import lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic;
import lg.uplusbox.controller.store.music.mymusic.MyMusicAlbumActivity;
import lg.uplusbox.controller.store.music.mymusic.MyMusicAlbumMgr;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListMemberDataSet;
import lg.uplusbox.model.network.mymedia.dataset.MyMusicAlbumMusicDataSet;
import lg.uplusbox.model.network.mymedia.dataset.WebHardFolderFolderDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * 음악박스 : 기반 부모 액티비티 
 */
public abstract class MusicBoxBasedActivity extends BottomBarActivity
	implements SelectedArrayAdapter.OnItemSelectChangedListener, MusicStoreListAdapter.OnSubItemClickListener, MusicStoreListViewMgr.OnUpdatedListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult matches them to resume login,
	 * adult authentication or the upload-folder choice.
	 */
	protected final int ACTIVITY_REQUEST_CODE_LOGIN				= 17;
	protected final int ACTIVITY_REQUEST_CODE_ADULT_AUTH		= 18;	// 성인인증
	protected final int ACTIVITY_REQUEST_CODE_UPLOAD_FOLDER_SELECT = 19;
	protected final int BOTTOM_GROUP_ID_PLAY					= 0;
	protected final int BOTTOM_GROUP_ID_DOWNLOAD				= 1;
	protected final int BOTTOM_GROUP_ID_MYALBUM					= 3;
	protected final int BOTTOM_GROUP_ID_DELETE					= 4;
	protected final int BOTTOM_GROUP_ID_PLAYLIST                = 5;
	
	/**
	 * Button ids arrive as buttonId in onBottomBarBtnClick; select-all and deselect-all share one
	 * slot that bottomBarChangeButton swaps between the two ids.
	 */
	protected final int BOTTOM_BTN_ID_SELECT_ALL			= 10000;
	protected final int BOTTOM_BTN_ID_DESELECT_ALL			= 10001;
	protected final int BOTTOM_BTN_ID_PLAY					= 10002;
	protected final int BOTTOM_BTN_ID_ADD_MY_ALBUM			= 10003;
	protected final int BOTTOM_BTN_ID_PLAYLIST              = 10004;
	protected final int BOTTOM_BTN_ID_DELETE				= 10010;
	protected final int BOTTOM_BTN_ID_CANCEL                = 10014;

	/**
	 * One manager per list on the screen, indexed in the order addListViewMgr added them; null
	 * before the first add and again after releaseListViewMgrs.
	 */
	private ArrayList<MusicStoreListViewMgr> mListViewMgrs;
	/**
	 * Music waiting for the owner response to request 1400; the finally block in
	 * onOwnerRequestCompleted clears it whether the upload starts or not.
	 */
	private ArrayList<MusicPlaybackDataSet> mUploadMusic;
	
	protected int mCurTotalCount;
	/**
	 * Tasks started by request() that have not yet reached onPostExecute; cancelRequestAll sets it
	 * to null, after which request() and removeRequest() do nothing.
	 */
	protected ArrayList<MusicBoxBasedAsyncTask> mServerRequestTaskList = new ArrayList<MusicBoxBasedAsyncTask>();
	
	/**
	 * Codes stored with a login or adult-auth request and handed back to onLoginCompleted or
	 * onAdultAuthCompleted; NONE means there is nothing to resume.
	 */
	protected final int RESERVE_ACTION_NONE					= -9999;
	protected final int RESERVE_ACTION_GO_MEMBERSHIP		= 0;
	protected final int RESERVE_ACTION_FREE_MUSIC_RESTART	= 1;
	protected final int RESERVE_ACTION_MUSIC_DOWNLOAD		= 2;
	protected final int RESERVE_ACTION_MUSIC_UPLOAD			= 3;
	protected final int RESERVE_ACTION_ADULT_AUTH			= 4;
	protected final int RESERVE_ACTION_DESELECT_ADULT		= 5;
	
	/**
	 * requestLogin sets the login pair and onActivityResult reads it back; it is not reset
	 * afterwards, so didRequestLogin reports the last reserved action until the next requestLogin.
	 */
	private int mLoginAction			= RESERVE_ACTION_NONE;
	private Object mLoginObject			= null;
	private int mAdultAuthAction		= RESERVE_ACTION_NONE;
	private Object mAdultAuthObject		= null;
	/**
	 * Non-null only while the login dialog is on screen; requestLoginDialog returns early while it
	 * is set, so at most one login dialog shows at a time.
	 */
	private UBCommonDialogTextType mRequestLoginDialog;
	private UBCommonDialogTextType mAccessDeniedDialog;
	
	/**
	 * Index into mListViewMgrs of the visible list; -1 or any out-of-range value makes the
	 * current-list getters return null.
	 */
	private int mCurrListMgrIdx = -1;
	/**
	 * Becomes true the first time loadVisibleThumbnail gets valid positions; from then on, each
	 * time scrolling stops, bitmaps off screen are released and visible ones loaded.
	 */
	private boolean mIsDynamicThumbLoadingMode = false;
	private MusicBoxSearchInterface mSearchInterface = null;
	public MyMusicAlbumMgr mMyAlbumMgr;
	/**
	 * Folder chosen for the single pending upload; -1 when no upload is pending.
	 */
	private long mUploadFolderId = -1;
	private MusicPlaybackDataSet mOneMusicToUpload = null;
	/**
	 * Cloud folder from the 1400 response, reused by later uploads until onLoginCompleted clears
	 * both fields.
	 */
	private String mCloudMusicFolderId, mCloudMusicFolderName;
	//==================================================================================================//
	//******************************                onCreate()                    ******************************//
	//==================================================================================================//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is built with the id known at creation time; insertMyAlbumMusicItem sets the
		// id again before each add, because login may have changed it since.
		mMyAlbumMgr = new MyMusicAlbumMgr(this, getImoryId());
		// When this activity is the album screen itself, goMyAlbumWhenCountOver is turned off for
		// its manager.
		if (this instanceof MyMusicAlbumActivity)
			mMyAlbumMgr.goMyAlbumWhenCountOver(false);

	}
	
	//==================================================================================================//
	//******************************                onActivityResult()              ****************************//
	//==================================================================================================//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The login and adult cases ignore resultCode and always run their completion handlers,
		// which read the login and adult state again.
		switch(requestCode) {
			// 로그인
			case ACTIVITY_REQUEST_CODE_LOGIN:
				onLoginCompleted(false, mLoginAction, mLoginObject);
				break;
			// 성인인증
			case ACTIVITY_REQUEST_CODE_ADULT_AUTH:
				onAdultAuthCompleted(mAdultAuthAction, mAdultAuthObject);
				break;

			// The folder picker returns the chosen folder id and path. If the id extra is missing,
			// the root id that uploadToCloud stored is kept, and the path is passed on as the
			// folder name.
			case ACTIVITY_REQUEST_CODE_UPLOAD_FOLDER_SELECT:
				ArrayList<MusicPlaybackDataSet> uploadMusic = new ArrayList<MusicPlaybackDataSet>();

				//업로드 경로 선택 일 때
				if (resultCode == RESULT_OK) {
					if(data != null && mOneMusicToUpload != null) {
						uploadMusic.add(mOneMusicToUpload);
						mUploadFolderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", mUploadFolderId);
						String currPath = data.getStringExtra("CURRENT_PATH");
						musicUploadToCloud(uploadMusic, String.valueOf(mUploadFolderId), currPath);
					}
				} else {
					// 취소시 업로드할 데이터 초기화
					mOneMusicToUpload = null;
					mUploadFolderId = -1;
				}

				break;
            // Request code 68 is the one startContentStoreWebWithLogin uses; only an OK result
            // whose RESULT_KEY_UPLUS_MEMBER_AUTH extra is "DasConfirm" opens the mobile
            // authentication screen from OneIdDasApi.
            case 68:
            	if(RESULT_OK==resultCode && null!=data){
					if("DasConfirm".equals(data.getStringExtra("RESULT_KEY_UPLUS_MEMBER_AUTH"))){
						//고객인증페이지(DAS LIB) 연동
						UBLog.w("ONEID", "[MusicBoxBasedActivity] onActivityResult() , 고객 인증 페이지 (DAS LIB) 연동 시켜야 함");
						startActivity(OneIdDasApi.callAuthMobile(this));
					}
				}
            	break;
		}
	}
	
	//==================================================================================================//
	//******************************                ListMgr                       ******************************//
	//==================================================================================================//
	protected void releaseListViewMgr(int position) {
		// Releases one manager but leaves it in the list, so the indexes of the others stay valid;
		// a negative or too-large position is ignored.
		int listMgrSize = 0;
		MusicStoreListViewMgr mgr = null;
		if(mListViewMgrs != null){
			listMgrSize = mListViewMgrs.size();
			if(-1 < position && position < listMgrSize){
				mgr = mListViewMgrs.get(position);
				if(mgr != null) mgr.release();
			}
		}
	}
	
	/**
	 * Releases every manager and drops the list; after this, every getter returns null or 0, and
	 * the next addListViewMgr starts a new list at index 0.
	 */
	protected void releaseListViewMgrs() {
		MusicStoreListViewMgr mgr;
		if (mListViewMgrs != null) {
			for (int i = 0, len = mListViewMgrs.size(); i < len; ++i) {
				mgr = mListViewMgrs.get(i);
				if (mgr != null) {
					mgr.release();
				}
			}
			mListViewMgrs = null;
		}
	}
	
	protected MusicStoreListAdapter getCurrListAdapter() {
		MusicStoreListViewMgr mgr;
		mgr = getCurrListViewMgr();
		return mgr != null ? mgr.getAdapter() : null;
	}
	
	protected ListView getCurrListView() {
		MusicStoreListViewMgr mgr;
		mgr = getCurrListViewMgr();
		return mgr != null ? mgr.getListView() : null;
	}
	
	protected MusicStoreListViewMgr getCurrListViewMgr() {
		return getListViewMgr(mCurrListMgrIdx);
	}
	
	protected MusicStoreListViewMgr getListViewMgr(int index) {
		if (mListViewMgrs == null) return null;
		// Bounds-checked, so -1 or any other out-of-range index gives null instead of throwing.
		return (0 <= index && index < mListViewMgrs.size()) ? mListViewMgrs.get(index) : null;
	}
	
	protected int getListViewMgrCount() {
		return mListViewMgrs != null ? mListViewMgrs.size() : 0;
	}
	
	protected AbsListView getListView(int index) {
		MusicStoreListViewMgr mgr;
		mgr = getListViewMgr(index);
		return mgr != null ? mgr.getListView() : null;
	}
	
	protected MusicStoreListAdapter getListAdapter(int index) {
		MusicStoreListViewMgr mgr;
		mgr = getListViewMgr(index);
		return mgr != null ? mgr.getAdapter() : null;
	}
	
	protected void addListViewMgr(MusicStoreListViewMgr mgr) {
		if(mListViewMgrs == null) 
			mListViewMgrs = new ArrayList<MusicStoreListViewMgr>();
		// The manager's index is its position in add order, which is the value setCurrListView
		// expects.
		mListViewMgrs.add(mgr);
		// Registering this activity is what makes onListAttached run for every added manager.
		mgr.setUpdateListener(this);
	}
	
	protected void setCurrListView(int index) {
		setCurrListView(index, true);
	}
	
	/**
	 * Each adapter in select mode leaves it, the new current one included. When visible is true,
	 * only the manager at index is shown. Example: index 2 with three managers shows the third and
	 * hides the first two. The index is stored even when out of range.
	 */
	protected void setCurrListView(int index, boolean visible) {
		MusicStoreListAdapter adapter;
		MusicStoreListViewMgr mgr;
		if (mListViewMgrs == null) return;
		for (int i = 0, len = mListViewMgrs.size(); i < len; ++i) {
			mgr = mListViewMgrs.get(i);
			if(mgr != null){
				if (visible)
					mgr.setVisible(index == i);
		
				adapter = mgr.getAdapter();
				if (adapter != null && adapter.isSelectMode())
					adapter.setSelectMode(false, true);
			}
		}
		// Stored after the loop, so code that calls getCurrListViewMgr while the loop runs still
		// sees the previous index.
		mCurrListMgrIdx = index;
	}
	
	protected int getCurrListViewIndex() {
		return mCurrListMgrIdx;
	}
	
	//==================================================================================================//
	//******************************                Login                         ******************************//
	//==================================================================================================//
	protected boolean didLogin() {
		return UBoxMemberInfoDbApi.didLogin(this);
	}
	
	protected boolean isAdultUser() {
		// The stored adult flag counts only while logged in, so a value left over after logout
		// does not pass adult checks.
		return didLogin() ? UBoxMemberInfoDbApi.getIsAdult(this) : false;
	}
	
	protected String getImoryId() {
		// Used for the album manager and for the login check in startContentStoreWebWithLogin's
		// sibling flows.
		return UBUtils.getMyImoryId(this, true);
	}

	//==================================================================================================//
	//******************************                Thumbnail                     ******************************//
	//==================================================================================================//
	protected void loadVisibleThumbnail(final MusicStoreListViewMgr mgr) {
		// Before layout the list reports negative positions, so the method posts itself again
		// every 300 ms on the main thread until positions exist or the activity is finishing.
		if (mgr == null || isFinishing()) return;
		ListView listView = mgr.getListView();
		if (listView == null) return;
		int firstPos = listView.getFirstVisiblePosition();
		int lastPos = listView.getLastVisiblePosition();
		if (firstPos < 0 || lastPos < 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadVisibleThumbnail(mgr);
				}
			}, 300);
		} else {
			// Turning the mode on here makes the idle-scroll listener manage thumbnails from now
			// on.
			mIsDynamicThumbLoadingMode = true;
			loadThumbnail(mgr, firstPos, lastPos);
		}
	}

	/**
	 * 리스트 뷰의 화면에 보여지는 테이블의 셀만 로드한다. 
	 * 
	 * @param mgr
	 * @param firstPos
	 * @param lastPos
	 */
	protected void loadThumbnail(MusicStoreListViewMgr mgr, int firstPos, int lastPos) {
		if (mgr == null) return;
		MusicStoreListAdapter adapter = mgr.getAdapter();
		if (adapter == null) return;
		// The second argument is an inclusive item count. Example: first 3 and last 7 load 5 items
		// starting at 3.
		adapter.startLoadThumbnail(firstPos, lastPos - firstPos + 1, false);
	}
	
	/**
	 * 리스트 뷰의 보여지는 화면에서 벗어난 테이블의 썸네일을 해제한다.
	 * 
	 * @param mgr
	 * @param firstPos
	 * @param lastPos
	 */
	protected void releaseThumbnail(MusicStoreListViewMgr mgr, int firstPos, int lastPos) {
		if (mgr == null) return;
		MusicStoreListAdapter adapter = mgr.getAdapter();
		if (adapter == null) return;
		int releaseCount;
		// The tail count is dataCount - lastPos - 1, the number of items after the visible range.
		// Example: 20 items with last visible 9 gives 10 items starting at 10. The sum of both
		// calls is the number of bitmaps freed.
		releaseCount = adapter.releaseBitmap(0, firstPos - 1)
				+ adapter.releaseBitmap(lastPos + 1, adapter.getDataCount() - lastPos - 1);
		// A collection is requested only when at least one bitmap was actually freed.
		if (releaseCount > 0) System.gc();
	}
	
	/**
	 * Matches a manager by the identity or equality of its ListView; a null view, an empty manager
	 * list or an unknown view gives null.
	 */
	protected MusicStoreListViewMgr find(AbsListView listView) {
		if (null == listView)
			return null;

		if (!StoreUtils.isEmpty(mListViewMgrs)) {
			for (MusicStoreListViewMgr mgr : mListViewMgrs) {
				if (mgr != null) {
					final ListView v = mgr.getListView();
					if (listView == v || listView.equals(v)) {
						return mgr;
					}
				}
			}
		}

		return null;
	}
	
	//==================================================================================================//
	//******************************                Dialog                        ******************************//
	//==================================================================================================//
	protected void showOneButtonDialog(int title, int message, int button) {
		showOneButtonDialog(getString(title), getString(message), getString(button));
	}
	
	protected void showOneButtonDialog(String title, String message, String button) {
		showOneButtonDialog(title, message, button, null);
	}
	
	/**
	 * The single button only dismisses the dialog, so the listener runs once per dialog whichever
	 * way it closes, including by back.
	 */
	protected void showOneButtonDialog(final String title, final String message, final String button, final DialogInterface.OnDismissListener listener) {
		final UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, title, new String[]{button});
		
		dialog.addTextView(message);
		dialog.setOnDismissListener(listener);
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	protected void showTwoButtonDialog(int title, String message, int okText, int cancelText, final DialogInterface.OnClickListener okListener) {
		showTwoButtonDialog(getString(title), message, getString(okText), getString(cancelText), okListener);
	}
	
	/**
	 * Button id 0 is OK: okListener receives the dialog with which 0 before the dismiss. Any other
	 * button only dismisses.
	 */
	protected void showTwoButtonDialog(String title, String message, String okText, String cancelText, final DialogInterface.OnClickListener okListener) {
		final UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, title, new String[]{okText, cancelText});
		
		dialog.addTextView(message);
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 : 확인 버튼
				if (v.getId() == 0 && okListener != null)
					okListener.onClick(dialog, 0);
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	//==================================================================================================//
	//******************************                MyMusicAlbum                  ******************************//
	//==================================================================================================//
	protected void insertMyAlbumMusic(SelectedArrayAdapter adapter, ArrayList<IMyMusicAlbumMusic> items) {
		// "SP" is the list name used when the caller gives none.
		insertMyAlbumMusic(adapter, items, "SP");
	}
	
	protected void insertMyAlbumMusic(SelectedArrayAdapter adapter, ArrayList<IMyMusicAlbumMusic> items, String listName) {
		insertMyAlbumMusicItem(adapter, MyMusicAlbumMusicDataSet.convert(items), listName);
	}
	
	/**
	 * Without login the login screen opens with a toast and no reserved action, so the items are
	 * not added after login succeeds. With login, the manager is set to type 3 with the current id
	 * and the progress view before the items are handed over.
	 */
	protected void insertMyAlbumMusicItem(SelectedArrayAdapter adapter, ArrayList<MyMusicAlbumMusicDataSet> items, String listName) {
		//로그인하지 않았다면 로그인
		if (!didLogin()) {
			requestLogin(true);
		} else { 
			mMyAlbumMgr.setType(3);
			mMyAlbumMgr.setImoryId(getImoryId());
			mMyAlbumMgr.setLoadingProgressView(getLoadingProgressView());
			mMyAlbumMgr.addToMyAlbumPlayList(items);
		}
	}
	
	/**
	 * 나의 음악앨범에 곡을 추가한다.
	 * 
	 * @param adapter
	 */
	protected boolean addToMyAlbum(MusicStoreListAdapter adapter, String listName) {
		int selectedCount = adapter.getSelectedCount();
		ArrayList selectedItems = adapter.getSelectedItems();
		boolean didLogin = didLogin();
		boolean isAdult = didLogin ? isAdultUser() : false;
		boolean containsAdult = StoreUtils.hasAdultMyAlbumMusic(selectedItems);
		
		if (selectedCount <= 0) {
			Isaac.makeToast(this, R.string.please_select_music, Toast.LENGTH_SHORT).show();
		} else if (!didLogin) {
			requestLoginDialog(R.string.necessary_login_for_service);
		} else if (isAdult || !containsAdult) {
			if (listName != null) {
				insertMyAlbumMusic(adapter, selectedItems, listName);
			} else {
				insertMyAlbumMusic(adapter, selectedItems);
			}
			return true;		
		} else {
			requestAdultAuth();
		}
		
		return false;
	}
	
	/**
	 * 리스트 뷰에서 모든 성인 음악의 선택을 해제한다.
	 * 
	 * @param adapter
	 * @param notify
	 * @return 선택 해제한 성인 음악이 존재하는 경우 true 아니면 false.
	 */
	protected boolean deselectAllAdultMusic(MusicStoreListAdapter adapter, boolean notify) {
		if (adapter == null) return false;
		IMyMusicAlbumMusic item;
		boolean result = false;
		int len, pos;
		len = adapter.getDataCount();
		if (len <= 0) return false;
		for (pos = 0; pos < len; ++pos) {
			item = (IMyMusicAlbumMusic) adapter.getItem(pos);
			if (item != null && item.isAdultMusic()) {
				adapter.deselect(pos, false);
				result = true;
			}
		}
		
		if (notify)
			adapter.notifyDataSetChanged();
		
		return result;
	}
	
	protected void playMusic(Object selected, boolean isCloudMusic, OnResultListener listener) {
		// -3 for cloud music and -1000 otherwise are passed unchanged to MusicPlayerMgr.play as
		// the start position.
		int playItemPosition;
		ArrayList<MusicPlaybackDataSet> items;
		if (isCloudMusic) {
			playItemPosition = -3;
		} else {
			playItemPosition = -1000;
		}
		
		// 선택한 음악
		items = MusicPlayerMgr.convert(selected);
		
		// Adult tracks play only for an adult user. A logged-in user goes to adult auth. A
		// logged-out user gets the login dialog reserving RESERVE_ACTION_ADULT_AUTH, so
		// onLoginCompleted continues to adult auth after login.
		if (MusicPlayerMgr.hasAdultMusic(items) && !isAdultUser()) {
			if (didLogin())
				requestAdultAuth();
			else
				requestLoginDialog(R.string.necessary_login_for_adult_service, RESERVE_ACTION_ADULT_AUTH);
		} else {
			MusicPlayerMgr.play(this, items, playItemPosition, getLoadingProgressView(), listener);
		}
	}
	
	protected void playMusic(Object selected, OnResultListener listener) {
		playMusic(selected, false, listener);
	}
	
	//==================================================================================================//
	//******************************                Event                         ******************************//
	//==================================================================================================//
	/**
	 * 리스트의 아이템에 속한 하위 뷰를 클릭했을 때 호출된다.
	 */
	@Override
	public void onListSubItemClick(MusicStoreListAdapter adapter, View arg1, Object data, int position, int id) {
		// Id 11 handles scrolling and returns; id 12 loads a thumbnail and then falls through to
		// the login checks below.
		if (isFinishing()) return;
		if (data == null || adapter == null) return;
		
		switch (id) {
			case 11:
				ListView listView = getCurrListView();
				// For the last data item the list is pinned to it at the top and scrolled there;
				// for the last visible row it is scrolled into view.
				if (position == adapter.getDataCount() - 1) {
					if (listView != null) {
						listView.setSelectionFromTop(position, 0);
						listView.smoothScrollToPosition(position, 0);
					}
				} else if (listView != null && position == listView.getLastVisiblePosition()) {
					listView.smoothScrollToPosition(position);
				}
				return;
			case 12:
				listView = getCurrListView();
				if (listView != null) {	
					MusicStoreListViewMgr mgr;
					mgr = getCurrListViewMgr();
					// Loads from the last visible row to one past it, capped at the last data
					// index. Example: 10 items with row 9 last visible loads only 9; with row 5
					// last visible it loads 5 to 6.
					loadThumbnail(mgr, listView.getLastVisiblePosition(), Math.min(adapter.getDataCount() - 1, listView.getLastVisiblePosition() + 1));
				}
				break;
		}
		
		MusicBoxContentsListMemberDataSet dataSet;
		
		try {
			// Only MusicBoxContentsListMemberDataSet items go through the login and adult checks;
			// any other data ends the method here.
			dataSet = data instanceof MusicBoxContentsListMemberDataSet ? (MusicBoxContentsListMemberDataSet) data : null;
		} catch (Exception e) {
			return;
		}
		
		if (dataSet == null) return;
		boolean didLogin = UBoxMemberInfoDbApi.didLogin(this);
		
		boolean isAdultItem = dataSet.isAdultMusic();
		
		// Read without a login check, unlike isAdultUser; cases 4 and 6 test didLogin first, so
		// the flag counts only when logged in.
		boolean isAdultUser = UBoxMemberInfoDbApi.getIsAdult(this);
		
		// 로그인하지 않았으면 로그인을 요청하고, 성인이 아닌 사용자가 성인곡을 선택하면 성인인증을 요청한다.
		switch(id) {
			case 0:
				break;
				
			case 4:
				if (!didLogin) {
					requestLoginDialog(R.string.necessary_login_for_service);
				} else if (!isAdultUser && isAdultItem) {
					requestAdultAuth();
				}
				break;
				
			case 6:
				if (!didLogin) {
					requestLoginDialog(R.string.necessary_login_for_service);
				} else if (!isAdultUser && isAdultItem) {
					requestAdultAuth();
				}
				
				break;
		}

	}
	
	//==================================================================================================//
	//******************************                Event                         ******************************//
	//==================================================================================================//
	protected void requestLoginDialog(int message) {
		requestLoginDialog(getString(message), RESERVE_ACTION_NONE, null);
	}
	
	protected void requestLoginDialog(int message, final int requestId) {
		requestLoginDialog(getString(message), requestId, null);
	}
	
	private void requestLoginDialog(final String message, final int requestId, final Object obj) {
		requestLoginDialog(message, requestId, obj, null);
	}
	
	private void requestLoginDialog(final String message, final int requestId, final Object obj, final DialogInterface.OnCancelListener cancelListener) {
		// A second call while the dialog is showing is dropped, together with its requestId, obj
		// and cancel listener.
		if (mRequestLoginDialog != null) return;
		mRequestLoginDialog = new UBCommonDialogTextType(this, R.string.login, new int[]{R.string.ok, R.string.cancel});
		
		mRequestLoginDialog.addTextView(message);
		mRequestLoginDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRequestLoginDialog == null) return;
				// OK opens the login screen carrying the reserved action and object. Cancel
				// reports a cancelled login to onLoginCompleted and then the optional cancel
				// listener.
				switch(v.getId()) {
					// 확인
					case 0:
						requestLogin(false, requestId, obj);
						break;
					// 취소
					case 1:
						onLoginCompleted(true, requestId, obj);
						if (cancelListener != null) {
							cancelListener.onCancel(mRequestLoginDialog);
						}
						break;
				}
				mRequestLoginDialog.dismiss();
			}
		});
		// Cancelling with back takes the same path as the Cancel button, so cancel-side handling
		// runs however the user declines.
		mRequestLoginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mRequestLoginDialog == null) return;
				onLoginCompleted(true, requestId, obj);
				if (cancelListener != null) {
					cancelListener.onCancel(mRequestLoginDialog);
				}
			}
		});
		mRequestLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				//다이얼로그 해제
				mRequestLoginDialog = null;
			}
		});
		mRequestLoginDialog.show();
	}
	
	protected void requestLogin(boolean showToast) {
		requestLogin(showToast, RESERVE_ACTION_NONE);
	}
	
	protected void requestLogin(boolean showToast, int reservedAction) {
		requestLogin(showToast, reservedAction, null);
	}
	
	/**
	 * The reserved pair is stored right after the launch; the result arrives later on the main
	 * thread, so onActivityResult reads the values set here.
	 */
	protected void requestLogin(boolean showToast, int reservedAction, Object reservedData) {
		if (showToast) {
			Isaac.makeToast(this, R.string.use_after_login, Toast.LENGTH_SHORT).show();
		}
		
		Intent intent = new Intent(this, UBSelectLoginActivity.class);
		intent.putExtra("LOGIN_FOR_UPLOAD_RECEIVER",true);
		intent.putExtra("calltype", false);
		startActivityForResult(intent, ACTIVITY_REQUEST_CODE_LOGIN);
		mLoginAction = reservedAction;
		mLoginObject = reservedData;
	}
	
	protected boolean didRequestLogin(int reservedAction) {
		// True when the last requestLogin reserved this action; the field stays set after login
		// finishes.
		return (mLoginAction == reservedAction) ? true : false;
	}
	
	/**
	 * cancel is true from the dialog's cancel paths and false when the login screen returns. The
	 * cached cloud folder is cleared on every call, even on cancel. Only RESERVE_ACTION_ADULT_AUTH
	 * continues, to adult auth, and only for a logged-in user who is not adult.
	 */
	protected void onLoginCompleted(boolean cancel, int reservedAction, Object reservedData) {
		mCloudMusicFolderId = null;
		mCloudMusicFolderName = null;
		boolean login = didLogin();
		if (RESERVE_ACTION_ADULT_AUTH == reservedAction) {
			if (login) {
				if (!isAdultUser())
					requestAdultAuth();
			}
		}
		
	}

	protected void requestAdultAuth() {
		requestAdultAuth(RESERVE_ACTION_NONE, null);
	}
	
	/**
	 * With login, the adult-auth web page opens and its result comes back as
	 * ACTIVITY_REQUEST_CODE_ADULT_AUTH. Without login, the login dialog reserves
	 * RESERVE_ACTION_ADULT_AUTH so auth follows the login. The reserved pair is stored on both
	 * paths.
	 */
	protected void requestAdultAuth(int reservedAction, Object reservedData) {
		//로그인 상태 확인 후 성인채널 인증 처리
		if (didLogin()) {
			final Intent intent = new Intent(this, UBCommonWebViewActivity.class);
			intent.putExtra("web_view_url", UBDomainUtils.getAdultAuthUrl(this));
			intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_ADULT_AUTH);
			intent.putExtra("web_view_title", "성인인증");
			startActivityForResult(intent, ACTIVITY_REQUEST_CODE_ADULT_AUTH);
		} else {
			requestLoginDialog(R.string.necessary_login_for_adult_service, RESERVE_ACTION_ADULT_AUTH);
		} 
		
		mAdultAuthAction = reservedAction;
		mAdultAuthObject = reservedData;
	}
	
	/**
	 * If the user is still not adult, adult tracks in a current list in select mode are
	 * deselected; the toast shows only when at least one was deselected.
	 */
	protected void onAdultAuthCompleted(int reservedAction, Object reservedData) {
		if (!isAdultUser()) {
			MusicStoreListAdapter adapter = getCurrListAdapter();
			if (adapter != null && adapter.isSelectMode()) {
				if (deselectAllAdultMusic(adapter, true)) {
					Isaac.makeToast(this, R.string.deselect_adult_musics_cause_adult_auth_fail, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	//==================================================================================================//
	//******************************                Request                       ******************************//
	//==================================================================================================//
	/**
	 * 음악박스 API 서버에 요청한다.
	 * 
	 */
	protected void request(int requestId, String url) {
		// Public requests are never owner requests, so their results go to onRequestCompleted and
		// then to mSearchInterface.
		request(requestId, url, false);
	}
	
	/**
	 * Synchronized with removeRequest. The task starts before it is added to the list; its
	 * onPostExecute runs later on the main thread, so the removal finds it.
	 */
	private synchronized void request(int requestId, String url, boolean ownerRequest) {
		if (mServerRequestTaskList == null) return;
		ServerRequestAsyncTask task = new ServerRequestAsyncTask(this, requestId, url, ownerRequest);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		mServerRequestTaskList.add(task);
	}
	
	/**
	 * result is true when parsing gave a non-null object; errorString is the server's ERR| text or
	 * the default retry message.
	 */
	protected abstract void onRequestCompleted(int requestId, boolean result, String errorString, Object response);
	
	/**
	 * A failure or null response shows errorString as a toast. For 1400 the first folder's id and
	 * name replace the cache only when the id is non-empty, otherwise the earlier cached values
	 * are used for the upload.
	 */
	private void onOwnerRequestCompleted(int requestId, boolean result, String errorString, Object response) {
		if (response == null || !result) {
			Isaac.makeToast(this, errorString, Toast.LENGTH_SHORT).show();

		} else {
			switch (requestId) {
				case 1400:
					if (response == null || mUploadMusic == null) return;
					try {
						ArrayList<WebHardFolderFolderDataSet> folderData = (ArrayList<WebHardFolderFolderDataSet>) response;
						String folderId = null;
						String folderName = null;
						if(folderData != null && !folderData.isEmpty() && folderData.get(0) != null){
							folderId = folderData.get(0).getId();
							folderName = folderData.get(0).getName();
						}
						if (!TextUtils.isEmpty(folderId)) {
							mCloudMusicFolderId = folderId;
							mCloudMusicFolderName = folderName;
						}
						// 업로드 실행
						ArrayList<ServerUploadSendDataSet> dataSet = MusicPlaybackDataSet.convertToUploadDataList(mUploadMusic, mCloudMusicFolderId, mCloudMusicFolderName);
						UBLog.e("send_upload", "[MusicBoxBasedActivity] onOwnerRequestCompleted(), API_CALLTYPE_USER_UPLOAD 시작");
						UploadSendServiceMgr.start(this, dataSet, "UU");
					} catch (Exception e) {
					} finally {
						// 업로드 목록 초기화
						mUploadMusic = null;
					}
					break;

				}
			
			}

	}
	
	protected boolean isRequestRunning(int requestId) {
		// A task counts as running from request() until its onPostExecute removes it; a linear
		// scan by request id.
		for (MusicBoxBasedAsyncTask task : mServerRequestTaskList) {
			if (task.mRequestId == requestId)
				return true;
		}
		return false;
	}
	
	/**
	 * Base task keeping the context and request id. destroy marks it destroyed and cancels it with
	 * interruption, so the subclass's callbacks skip their work.
	 */
	class MusicBoxBasedAsyncTask extends AsyncTask<Object, Object, Object> {
		protected Context mContext;
		protected int mRequestId;
		protected boolean mProgressShowing;
		protected boolean mDestoryed;
		
		public MusicBoxBasedAsyncTask(Context context, int requestId) {
			mContext = context;
			mRequestId = requestId;
		}
		
		public void destroy() {
			mDestoryed = true;
			if (!isCancelled()) cancel(true);
		}
		
		@Override
		protected Object doInBackground(Object... arg0) {
			return null;
		}
	}
	
	/**
	 * The constructor always sets the HTTP POST type; doInBackground returns null for any other
	 * type.
	 */
	class ServerRequestAsyncTask extends MusicBoxBasedAsyncTask {
		private String mRequestUrl;
		private int mRequestType;
		private boolean mOwnerRequest;
		private String mErrorString;
		
		public static final int REQUEST_TYPE_HTTP_POST		= 0;
		public static final int REQUEST_TYPE_SOAP_OBJECT		= 1;
		
		public ServerRequestAsyncTask(Context context, int requestId, String requestUrl, boolean ownerRequest) {
			super(context, requestId);
			mRequestUrl = requestUrl;
			mOwnerRequest = ownerRequest;
			mRequestType = REQUEST_TYPE_HTTP_POST;
		}
		
		@Override
		public void destroy() {
			super.destroy();
		}
		
		@Override
		protected void onPreExecute() {
			// A null URL cancels the task before the loading progress appears, so progress shows
			// only for tasks that will query.
			if (isCancelled() || mDestoryed) return;
			if (mRequestUrl == null && mRequestType == REQUEST_TYPE_HTTP_POST) {
				cancel(true);
				return;
			}
			
			showLoadingProgress();
			mProgressShowing = true;
		}
		
		@Override
		protected Object doInBackground(Object... arg0) {
			if (isCancelled() || mDestoryed) return null;
			TimeStamp.msg("Music Store : request start - " + mRequestUrl);
			switch (mRequestType) {
			case REQUEST_TYPE_HTTP_POST:
				boolean isLog = StoreUtils.LOG_MUSIC_STORE_API_REQUEST;
				// An empty response returns null, which onPostExecute treats as failure.
				String response = UBUtils.queryXml(mContext, mRequestUrl);
				if (TextUtils.isEmpty(response)) return null;

				// A reply starting with "ERR|" keeps the rest as the error text and is still
				// parsed; for example "ERR|busy" gives "busy".
				if (response.startsWith("ERR|")) {
					mErrorString = response.replace("ERR|", "");
				}
				
				return MusicBoxServerApi.getResultDataSetParseXml(mRequestId, response);
				
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Object resultData) {
			TimeStamp.msg("Music Store : request done");
			// Progress is hidden before the destroyed and cancelled checks, so it is cleared even
			// when no callback runs.
			hideLoadingProgress();
			if (mDestoryed) return;
			if (isCancelled()) return;
			boolean result = (resultData != null) ? true : false;
			
			// The default retry-later text is used when the server gave no ERR| message, also on
			// success.
			if (mErrorString == null)
				mErrorString = getResources().getString(R.string.list_empty_please_retry_later);
			
			// Removed before dispatch, so isRequestRunning is already false for this id inside the
			// callbacks.
			removeRequest(this);
			if (mOwnerRequest) {
				onOwnerRequestCompleted(mRequestId, result, mErrorString, resultData);
			} else {
				onRequestCompleted(mRequestId, result, mErrorString, resultData);
				if (mSearchInterface != null) mSearchInterface.onRequestCompleted(mRequestId, result, mErrorString, resultData);
			}
		}
	}
	
	private synchronized void removeRequest(MusicBoxBasedAsyncTask task) {
		if (mServerRequestTaskList == null) return;
		mServerRequestTaskList.remove(task);
	}
	
	/**
	 * Destroys every pending task and then nulls the list so later request() calls are dropped;
	 * called from onDestroy.
	 */
	private void cancelRequestAll() {
		if (mServerRequestTaskList == null) return;
		for (MusicBoxBasedAsyncTask task : mServerRequestTaskList) {
			task.destroy();
		}
		mServerRequestTaskList = null;
	}
	
	//==================================================================================================//
	//******************************                Event                         ******************************//
	//==================================================================================================//
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	//==================================================================================================//
	//******************************                Activity Lifecycle            ******************************//
	//==================================================================================================//
	@Override
	protected void onTimerFinished() {
		// intentionally blank
	}
	
	@Override
	protected void onDestroy() {
		// Managers are released and requests cancelled before super.onDestroy, so no request
		// callback reaches a destroyed screen.
		releaseListViewMgrs();
		cancelRequestAll();
		if (mMyAlbumMgr != null)
			mMyAlbumMgr.release();
		super.onDestroy();
		System.gc();
	}
	
	//==================================================================================================//
	//******************************                Interfece                     ******************************//
	//==================================================================================================//
	public interface MusicBoxSearchInterface {
		/**
		 * Gets the same arguments as onRequestCompleted for non-owner requests, after the subclass
		 * handler has run.
		 */
		public void onRequestCompleted(int requestId, boolean result, String errorString, Object response);
	}
	
	  /**
	   * Wraps one item in a new single-element list.
	   */
	  public static  ArrayList<MusicPlaybackDataSet> setArrayList(MusicPlaybackDataSet item) {
          ArrayList<MusicPlaybackDataSet> uploadMusic= new ArrayList<MusicPlaybackDataSet>();
          uploadMusic.add(item);

          return uploadMusic;
      }
	  
	/**
	 * Called when an idle list shows its last row while the manager has loaded fewer items than
	 * its total; receives the first and last visible positions.
	 */
	protected abstract void onListScrollMore(int fromIndex, int toIndex);
	
	//==================================================================================================//
	//******************************                OnWrappedScrollListener       ******************************//
	//==================================================================================================//
	protected OnWrappedScrollListener mOnScrollListener = new OnWrappedScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view == null) return;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				MusicStoreListViewMgr mgr = find(view);
				if (mgr == null) return;
					int totalCount = view.getCount();
					int reqCount = mgr.getCurrentCount();
					int maxCount = mgr.getTotalCount();
					if (totalCount <= 0) return;
					int firstPos = view.getFirstVisiblePosition();
					int lastPos = view.getLastVisiblePosition();
					// 다음 데이터 요청
					if (lastPos >= totalCount - 1 && maxCount > reqCount)
						onListScrollMore(firstPos, lastPos);
					// 썸네일 로드 관리
					if (mIsDynamicThumbLoadingMode) {
						releaseThumbnail(mgr, firstPos, lastPos);
						loadThumbnail(mgr, firstPos, lastPos);
					}
				}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
		}
	});
	
	//==================================================================================================//
	//******************************                OnUpdatedListener             ******************************//
	//==================================================================================================//
	@Override
	public void onListAttached(MusicStoreListViewMgr mgr) {
		// When the attached list is in select mode, a selection covering every data item shows
		// deselect-all; otherwise select-all shows.
		if (isFinishing()) return;
		MusicStoreListAdapter adapter;
		adapter = mgr.getAdapter();
		
		if(adapter != null && adapter.isSelectMode()){
			if (adapter.getDataCount() <= adapter.getSelectedCount())
				bottomBarChangeButton(BOTTOM_BTN_ID_SELECT_ALL, BOTTOM_BTN_ID_DESELECT_ALL, R.string.deselect_all);
			else {
				bottomBarChangeButton(BOTTOM_BTN_ID_DESELECT_ALL, BOTTOM_BTN_ID_SELECT_ALL, R.string.select_all); 
			}
		}
	}
	

	@Override
	public void onItemSelectChanged(SelectedArrayAdapter<?> adapter, int position, boolean selected) {
		// Compares the selected count with the adapter's item count; only exact equality shows
		// deselect-all.
		if (adapter.getSelectedCount() == adapter.getCount()){
			bottomBarChangeButton(BOTTOM_BTN_ID_SELECT_ALL, BOTTOM_BTN_ID_DESELECT_ALL, R.string.deselect_all);
		}else{
			bottomBarChangeButton(BOTTOM_BTN_ID_DESELECT_ALL, BOTTOM_BTN_ID_SELECT_ALL, R.string.select_all); 
		}
	}


	@Override
	public void onAllItemSelected(SelectedArrayAdapter<?> adapter,
			boolean selected) {
		if (selected)
			bottomBarChangeButton(BOTTOM_BTN_ID_SELECT_ALL, BOTTOM_BTN_ID_DESELECT_ALL, R.string.deselect_all);
		else {
			bottomBarChangeButton(BOTTOM_BTN_ID_DESELECT_ALL, BOTTOM_BTN_ID_SELECT_ALL, R.string.select_all); 
		}		
	}
	
	@Override
	protected void onBottomBarBtnClick(int groupId, int buttonId) {
		// Nothing happens without a current adapter. The label swaps before the selection changes.
		// Button ids not listed here get no action from this method.
		MusicStoreListAdapter adapter = getCurrListAdapter();
		if (adapter == null) return;
		switch (buttonId) {
		//모두선택
		case BOTTOM_BTN_ID_SELECT_ALL:{
			bottomBarChangeButton(buttonId, BOTTOM_BTN_ID_DESELECT_ALL, R.string.deselect_all);
			adapter.selectAll(true);
			break;
		}
		
		//모두 선택 해제
		case BOTTOM_BTN_ID_DESELECT_ALL:
			bottomBarChangeButton(buttonId, BOTTOM_BTN_ID_SELECT_ALL, R.string.select_all); 
			adapter.deselectAll(true);
			break;

		//재생	
		case BOTTOM_BTN_ID_PLAY:
			playSelectedMusic(adapter);
			break;
			
		case BOTTOM_BTN_ID_CANCEL:
			adapter.setSelectMode(false, true);
			break;
		}
	}


	
	/**
	 * Checks run in order: an empty selection shows a toast; adult tracks without a logged-in
	 * adult user start adult auth, or the login dialog when logged out. Otherwise playback starts,
	 * and once it reports back the bar resets and select mode ends.
	 */
	protected void playSelectedMusic(final MusicStoreListAdapter adapter) {
		if (adapter == null) return;
		int selectedCount = adapter.getSelectedCount();
		ArrayList<MusicPlaybackDataSet> items = MusicPlayerMgr.convert(adapter.getSelectedItems());
		boolean didLogin = didLogin();
		boolean isAdult = didLogin ? isAdultUser() : false;
		boolean isAdultList = StoreUtils.hasAdultMusicPlayList(items);
		
		if (selectedCount <= 0) {
			Isaac.makeToast(this, R.string.please_select_music, Toast.LENGTH_SHORT).show();
		} else if (isAdultList && (!didLogin || !isAdult)) {
			if (didLogin)
				requestAdultAuth();
			else {
				// Cancelling the login dialog deselects the adult tracks, so the remaining
				// selection can be played.
				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// 취소 시 선택한 성인 곡 선택 해제
						if (adapter != null && adapter.isSelectMode())
							deselectAllAdultMusic(adapter, true);			
					}
				};
				
				final String msg;
				// The message depends on the count: one for several selected tracks, another for a
				// single track.
				if (1 < selectedCount) 
					msg = getString(R.string.necessary_login_for_adult_music);
				else 
					msg = getString(R.string.necessary_login_for_adult_service);
				requestLoginDialog(msg, RESERVE_ACTION_ADULT_AUTH, null, cancelListener);
			}
		} else {
			OnResultListener listener = new OnResultListener() {				
				@Override
				public void onResult(long result) {
					bottomBarChangeButton(BOTTOM_BTN_ID_DESELECT_ALL, BOTTOM_BTN_ID_SELECT_ALL, R.string.select_all);
					if (adapter != null)
						adapter.setSelectMode(false, true);
				}
			};
			
			playMusic(items, listener);
		}
		
	}

	
	protected void startContentStoreWebWithLogin() {
		// 17 is passed on unchanged as the web view type.
		startContentStoreWebWithLogin(17);
	}
	
	protected void startContentStoreWebWithLogin(int reqCode) {
		// Without an imory id, login opens with a toast, reserving 0, the same value as
		// RESERVE_ACTION_GO_MEMBERSHIP. Otherwise the promotion page opens, and its result comes
		// back as request code 68.
		if (TextUtils.isEmpty(UBUtils.getMyImoryId(this))) {
			requestLogin(true, 0);
		} else {
			String url = UBDomainUtils.getWebUrlPromotionMain(this);
			Intent i = new Intent(this, UBCommonWebViewActivity.class);
			
			i.putExtra("web_view_url", url);
			i.putExtra("web_view_type", reqCode);
			i.putExtra("web_view_title", "유료서비스 신청");
			startActivityForResult(i, 68);
		}
	}

	/**
	 * Only one upload can be pending: a second call replaces the stored music. The picker opens at
	 * the cloud root folder, and its result is handled in
	 * ACTIVITY_REQUEST_CODE_UPLOAD_FOLDER_SELECT.
	 */
	public void uploadToCloud(MusicPlaybackDataSet music) {
		mOneMusicToUpload = music;
		mUploadFolderId =UBPrefPhoneShared.getCloudRootFolderID(this);
		Intent intent = new Intent(this, UBFolderFileManagingActivity.class);
		intent.putExtra("MYMEDIA_TYPE_KEY", 1);
		intent.putExtra("CURRENT_PATH", "");
		intent.putExtra("SOURCE_FOLDER_ID_KEY", mUploadFolderId);
		intent.putExtra("MODE_KEY", 5);
		startActivityForResult(intent, ACTIVITY_REQUEST_CODE_UPLOAD_FOLDER_SELECT);
	}
	
	/**
	 * UP 요청
	 *
	 * @param uploadItems
	 */
	private void musicUploadToCloud(ArrayList<MusicPlaybackDataSet> uploadItems, String folderId, String folderName) {
		// A logged-out user gets a toast and nothing is queued.
		if (!didLogin()) {
			Isaac.makeToast(this, R.string.use_after_login, Toast.LENGTH_SHORT).show();
			return;
		}
		UBLog.d("ksh", String.format("folderid=%s, folderName=%s", folderId, folderName));
		// 업로드 실행
		ArrayList<ServerUploadSendDataSet> dataSet = MusicPlaybackDataSet.convertToUploadDataList(uploadItems, folderId, folderName);
		UBLog.e("send_upload", "[MusicBoxBasedActivity] uploadToCloud(), API_CALLTYPE_USER_UPLOAD 시작");
		// The upload service starts with call type "UU", and then the sending manager screen opens
		// with view mode 1 so progress can be seen.
		UploadSendServiceMgr.start(this, dataSet, "UU");
		Intent intent = new Intent(this, FileSendingManagerActivity.class);
		intent.putExtra("view_mode", 1);
		startActivity(intent);
	}

	/**
	 * 클라우드로 다운로드
	 * 성공했을 시 true 리턴
	 */
	protected boolean downloadFromCloud(ArrayList<MusicPlaybackDataSet> items) {
		String sdState = Environment.getExternalStorageState();
		// Any state other than mounted, such as removed or shared, stops the download with a
		// toast.
		if (!sdState.equals(Environment.MEDIA_MOUNTED)) { // MEDIA_REMOVED 등을 체크한다.
			Isaac.makeToast(this, R.string.error_sdcard, Toast.LENGTH_SHORT).show();
			return false;
		}
		try{
			ArrayList<DownloadSendDataSet> dataSet = new ArrayList<>();
			String dataSource;
			String fileName;
			String title;
			long fileSize;
			DownloadSendDataSet dsd;
			Intent intent = new Intent(this, CurDownloadService.class);
			for(MusicPlaybackDataSet item : items) {
				dsd = new DownloadSendDataSet();
				// Only non-null items of type "MYMEDIA" are queued; other items are skipped.
				if(item != null && "MYMEDIA".equals(item.getType())) {
					dataSource = item.getDataSource();
					fileName = item.getFileName();
					title= item.getTitle();
					// A missing file name is built from the title, for example title "Song" gives
					// "Song.mp3".
					if (TextUtils.isEmpty(fileName)) {
						fileName = title+".mp3";
					}
					if (TextUtils.isEmpty(fileName)) {
						fileName = "Cloud Music.mp3";
					}
					fileSize = 0;
					try {
						// A size that is not a number leaves 0.
						fileSize = Long.parseLong(item.getFileSize());
					} catch (Exception ex) {
					}

					String downloadDir = "";
					// From API level 30 files go to the public Downloads folder under UplusBox;
					// earlier versions use the external storage root under UplusBox.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+ "/UplusBox";
					} else {
						downloadDir = Environment.getExternalStorageDirectory().toString()+"/UplusBox";
					}

					dsd = DownloadSendDataSet.cunvertDownloadDataSet(item.getMusicId(), "", dataSource, 
							fileName, fileSize, "music", downloadDir,null,null,item.getPlayerImagePath(),
							item.getPlayerImagePath());
					
					dataSet.add(dsd);
				}
			}
			
			intent.putExtra("DownloadType", "music");

			ApplicationPool storage = (ApplicationPool) this.getApplicationContext();
			// The download list goes to the service through ApplicationPool, stored under this key
			// with the intent, not as an intent extra.
			storage.putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", intent, dataSet);
			
			// From API level 26 the service must start in the foreground.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			}else{
				startService(intent);
			}
			// Returns true once the service start was requested, even if no item qualified; any
			// exception gives false.
			return true;
		} catch (Exception e) {
			return false;
		}
		
	}

	protected boolean downloadFromCloud(MusicPlaybackDataSet item) {
		// A null or non-"MYMEDIA" item returns false without a toast.
		if (item != null && "MYMEDIA".equals(item.getType())) {
			String sdState = Environment.getExternalStorageState();
			if (!sdState.equals(Environment.MEDIA_MOUNTED)) { // MEDIA_REMOVED 등을 체크한다.
				Isaac.makeToast(this, R.string.error_sdcard, Toast.LENGTH_SHORT).show();
				return false;
			}
			
			ArrayList<MusicPlaybackDataSet> items = new ArrayList<MusicPlaybackDataSet>();
			items.add(item);
			// Delegates to the list overload; its result is not passed on, and this method returns
			// false on every path.
			downloadFromCloud(items);		
			return false;
		}
		return false;
	}

}
