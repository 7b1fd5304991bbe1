/*
 * Shows the user's contact groups from the server as a floor view, a grid view or an empty view,
 * and runs group rename, delete, create and contact upload or download from them. Every request
 * goes through CdContentThread with mGroupListListener as the callback. Most successful writes end
 * by calling getContactGroupList again, and that response rebuilds the screen from groupList. The
 * mUpDawnMode field and the shared CdContactUpDownManager work type together decide which fragment
 * and which title-bar buttons are shown. Dialogs chain into one another by list mode and hand off
 * to CdContactUploadProgressActivity with a group_seq extra. mGroupIndex carries the chosen group
 * between these steps.
 */
package lg.uplusbox.ContactDiary.contact.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdBaseActivity;
import lg.uplusbox.ContactDiary.common.CdCommonDialog;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarCloseButtonLayout;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.contact.data.CdContactUpDownManager;
import lg.uplusbox.ContactDiary.contact.database.CdContactDBManager;
import lg.uplusbox.ContactDiary.contact.fragment.CdContactGroupEmptyFragment;
import lg.uplusbox.ContactDiary.contact.fragment.CdContactGroupGridFragment;
import lg.uplusbox.ContactDiary.contact.fragment.CdContactGroupListFloorFragment;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrListInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupSeqInfoSet;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title-bar buttons, the view toggles, group items and the
 * bottom button; onClick dispatches on the view id.
 */
public class CdContactGroupListActivity extends CdBaseActivity implements View.OnClickListener {
	
	/**
	 * URL-encoded name most recently sent to addContactGroup from the add-group dialog.
	 */
	String mNewGroupName;

	/**
	 * Holds the most recently built dialog; each show method replaces it before showing.
	 */
	CdCommonDialog cdCommonDialog;
	CdCommonTitleBarLayout mTitleBar;
	CdCommonTitleBarCloseButtonLayout mTitleBarCloseBtn;
	
	private LinearLayout mAutoUploadLayout;
	private LinearLayout mNormalHeaderLayout;
	private LinearLayout mEmptyHeaderLayout;
	
	/**
	 * In-layout popup used by makeToastPopup and makeWarningToastPopup, and hidden again by
	 * mToastPopupHandler.
	 */
	private LinearLayout mPopupToastLayout;
	private TextView mPopupToastTextView;
	
	/**
	 * Every branch of setDownLoadMode and the grid refresh call setDisplayedChild(0), so this
	 * flipper stays on its first child.
	 */
	private ViewFlipper mViewFlipper;
	
	private ImageView mGridItemSelView;
	private ImageView mConThumnailBtnView;
	private ImageView mConFloorBtnView;
	
	/**
	 * Visible in normal and in-progress modes; hidden only in download selection mode.
	 */
	private View mUploadIconVIew = null;
	private TextView mBottomTextView;
	
	/**
	 * Seq of the group whose delete request is in flight; the groupcudgroupd response reads it to
	 * remove that group from the local database.
	 */
	private String mDeleteGroupSeq;

	public ViewPager pager = null;
	
	CdContactUpDownManager mContactUpDownManager;
	
	/**
	 * Cap on groups used by the upload menu and by the default-name search; with 5 groups the
	 * menu's last row becomes a notice instead of an add option.
	 */
	private final int MAX_GROUP_COUNT = 5;
	/**
	 * Maximum length passed to the rename and add-group edit dialogs.
	 */
	private final int MAX_GROUP_NAME_LENGTH = 10;
	
	/**
	 * Read only by the addresscudcontactd success branch, where it becomes the group_seq extra for
	 * the upload screen.
	 */
	String mGroupSeq; //로컬연락처를 업로드시 해당그룹의 seq 저장
	int mCurrentPosition = 0;
	/**
	 * setDownLoadMode writes this field and the completion handler resets it. onResume returns it
	 * to normal mode once the manager reports no work.
	 */
	private int mUpDawnMode = 0;//업다운로드 상태체크 0:일반 1:다운 2:업 3:다운로드 중
	
	/**
	 * Index into groupList of the group being acted on: the selection in download mode, the group
	 * being edited or deleted, or the upload target. Fragments also receive it as their starting
	 * position.
	 */
	int mGroupIndex = 0;
	
	CdContactUploadHander mContactUploadHandler;
	
	/**
	 * Values stored in mUpDawnMode through setDownLoadMode.
	 */
	public static final int NORMAL_MODE = 0;
	public static final int DOWNLOAD_MODE = 1;
	public static final int UPLOAD_MODE = 2;
	
	/**
	 * EDIT_MODE equals NORMAL_MODE (0), so setDownLoadMode(EDIT_MODE) restores normal mode.
	 * SELECT_UPLOAD_MODE and DOWNLOADING_CONTACT_MODE share the value 3: showListDialog uses 3 as
	 * the upload-choice list, while setDownLoadMode treats it as a job in progress.
	 */
	public static final int EDIT_MODE = 0; // 팝업 리스트 종류 
	public static final int DOWNLOAD_CONTACT_MODE = 1;
	public static final int UPLOAD_CONTACT_MODE = 2;
	public static final int SELECT_UPLOAD_MODE = 3;
	public static final int DOWNLOADING_CONTACT_MODE = 3;
	public static final int SELECT_ACCOUNT_MODE = 4;
	
	/**
	 * Fragment indices passed to fragmentReplace and kept in mCurrentFlagment.
	 */
	public static final int FRAGMENT_GRID = 0;
	public static final int FRAGMENT_FLOOR = 1;
	public static final int FRAGMENT_EMPTY = 2;
	public static final int FLOOR_PAGE = 1;
	
	public static final float CENTER_SCALE = 1.0f;
	
	/**
	 * Set to FRAGMENT_FLOOR in onCreate and updated by getFragment on every replacement. The
	 * group-list response uses it to detect that the empty view was showing.
	 */
	int mCurrentFlagment = 1; // 리스트 또는 고리, 주소록없음 현재화면 플래그
	
	Context mContext = null;
	boolean isSleep = false;
	
	/**
	 * Set before leaving for another screen that may change groups; onResume clears it and reloads
	 * the list.
	 */
	private boolean isUploadGroup;
	/**
	 * Read from resources in onCreate before initialLayout uses it for the close-button title bar.
	 */
	String mTitleClosedBtn;
	
	/**
	 * Latest group list from the server. It stays null until the first successful groupsgroupi
	 * response and is replaced on each reload. Handlers index into it with mGroupIndex or a dialog
	 * row.
	 */
	private ArrayList<CdContactGroupInfoSet> groupList = null;
	
	/**
	 * Non-null only while the grid fragment is current; getFragment clears it for the floor and
	 * empty views. The list response uses it only when mCurrentFlagment is FRAGMENT_GRID.
	 */
	CdContactGroupGridFragment mGridFragment;
	
	/**
	 * Single callback for every request this screen sends; it switches on the API that produced
	 * the response.
	 */
	protected UBMNetworkContentsListener mGroupListListener = new UBMNetworkContentsListener() {
		
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			// A transport-level failure skips the switch, shows the message indexed by the error's
			// ordinal, and hides the progress.
			if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				CdHost.Apis apis = netDataSet.getHostApi();
				switch (apis) {
				// Group-list response: stores the list, then rebuilds the screen from the current
				// fragment and the manager's work type.
				case groupsgroupi: {
					CdContactGroupDataSet<CdContactGroupInfoSet> cdContactGroupData = (CdContactGroupDataSet) netDataSet.getDataSet();
					if (cdContactGroupData != null) {
						if (cdContactGroupData.getCode() == CdHost.RES_SUCCESS) {
							groupList = cdContactGroupData.getContactGroupList();
							
							// A non-empty list shows the normal header. An empty list shows the
							// empty fragment and header, as do a non-success code and a missing
							// body below.
							if (groupList != null && groupList.size() > 0) {
								
									// 그룹 추가 경우
									if (mCurrentFlagment == FRAGMENT_EMPTY) {

										// Coming from the empty view means the first group was
										// just created, so the selection restarts at index 0.
										mGroupIndex = 0;
										// 업다운로드 중이 아니면 주소록화면으로 이동
										if (mContactUpDownManager.workType() == CdContactUpDownManager.WORK_NONE) {
											mCurrentFlagment = FRAGMENT_FLOOR;
											fragmentReplace(mCurrentFlagment);
										} else if (mContactUpDownManager.workType() == CdContactUpDownManager.WORK_UPLOAD || mContactUpDownManager.workType() == CdContactUpDownManager.WORK_REGULAR_UPLOAD) {
											//업로드 하기 그룹선택에서 업로드 모드 수행 
											mCurrentFlagment = FRAGMENT_GRID;
											// setDownLoadMode itself replaces the body with the
											// grid fragment, so no separate fragmentReplace call
											// is needed here.
											setDownLoadMode(UPLOAD_MODE);

										} else {
											//업다운로드 상태로 화면 구성 
											setDownLoadMode(DOWNLOADING_CONTACT_MODE);
										}
										
									} else {
										
										// 업다운상태가 아닐경우 
										if (mContactUpDownManager.workType() == CdContactUpDownManager.WORK_NONE) {
											// The grid fragment is already shown, so it receives
											// the new list in place instead of being recreated.
											// The following lines reset the controls to the same
											// state setDownLoadMode(NORMAL_MODE) would set,
											// without replacing the fragment.
											if (mCurrentFlagment == FRAGMENT_GRID) { // 그리드화면
												mGridFragment.setGroupList(groupList, mUpDawnMode); // 그룹썸네일 화면에 리스트를 전달
												mViewFlipper.setDisplayedChild(0);
												mConThumnailBtnView.setEnabled(true);
												mTitleBar.setUploadBtnEnable(true);
												mTitleBar.setDownloadBtnEnable(true);
												mBottomTextView.setText(R.string.cd_auto_upload_contact);
												if (mUploadIconVIew.getVisibility() == View.GONE)
													mUploadIconVIew.setVisibility(View.VISIBLE);

											} else {
												// The floor or other current fragment is recreated
												// by getFragment with the new groupList.
												fragmentReplace(mCurrentFlagment);
											}
										} else if (mContactUpDownManager.workType() == CdContactUpDownManager.WORK_UPLOAD || mContactUpDownManager.workType() == CdContactUpDownManager.WORK_REGULAR_UPLOAD) {
											//업로드하기 그룹선택에서 업로드 모드 수행 
											mCurrentFlagment = FRAGMENT_GRID;
											setDownLoadMode(UPLOAD_MODE);
										} else {
											// Any other work type, such as a running download,
											// puts the screen into the in-progress state.
											setDownLoadMode(DOWNLOADING_CONTACT_MODE);
										}
									}

									setHeaderLayout(false);
								} else {
									setHeaderLayout(true);
									fragmentReplace(FRAGMENT_EMPTY);
								}
							

						} else {
							//리스트가 없음, 에러시 주소록없음 화면으로 이동 
							setHeaderLayout(true);
							fragmentReplace(FRAGMENT_EMPTY);
							// Shows "error:" followed by the numeric response code.
							Toast.makeText(CdContactGroupListActivity.this, "error:" + String.valueOf(cdContactGroupData.getCode()), Toast.LENGTH_SHORT).show();
						}
					}else{
						//리스트가 없음, 에러시 주소록없음 화면으로 이동 
						setHeaderLayout(true);
						fragmentReplace(FRAGMENT_EMPTY);
						Toast.makeText(CdContactGroupListActivity.this, "error:No response", Toast.LENGTH_SHORT).show();	
					}
					// Runs after every outcome of this case, including a missing body.
					hideLoadingProgress();	
				}
					break;

				// Rename response. On success the list reload keeps the touch-lock progress until
				// its own response arrives; on failure the progress is hidden at once.
				case groupcudgroupu: {
					UBMNetworkDataSet networkDataSet = netDataSet.getDataSet();
					if (networkDataSet != null) {
						if (networkDataSet.getCode() == CdHost.RES_SUCCESS) {
						
							getContactGroupList();
						
						}else{
							Toast.makeText(CdContactGroupListActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
							hideLoadingProgress();
						}

					}else{
						
						Toast.makeText(CdContactGroupListActivity.this, "error:No Response", Toast.LENGTH_SHORT).show();
						hideLoadingProgress();
						
					}
					
				}
					
					break;
				// Delete response.
				case groupcudgroupd: {
					
					UBMNetworkDataSet mNetworkDataSet = netDataSet.getDataSet();
					
					if (mNetworkDataSet != null) {
						if (mNetworkDataSet.getCode() == CdHost.RES_SUCCESS) {
							// DB삭제
							CdContactDBManager contactDBManager = new CdContactDBManager(mContext);
							// Removes the local copy using the seq captured in
							// showDeleteGroupDialog.
							contactDBManager.deleteGroupData(mDeleteGroupSeq);
							
							// The auto-upload flag is cleared when the stored auto-upload group
							// seq matches the deleted group. The comparison uses groupList and
							// mGroupIndex, which still describe the chosen group because the list
							// is reloaded only after this step.
							if (CdPref.getKeyAutoUploadContactFlag(mContext)) {
								String mAutoGroupSeq = CdPref.getKeyContactUploadGroupSeq(mContext);
								if (groupList.get(mGroupIndex).getContactGroupSeq().equals(mAutoGroupSeq)) {
									CdPref.setKeyAutoUploadContactFlag(mContext, false);
								}
							}
						
						}else{
							Toast.makeText(CdContactGroupListActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
						}
						// Reloads whether or not the delete succeeded; the reload's response hides
						// the progress.
						getContactGroupList();
					}else{
						Toast.makeText(CdContactGroupListActivity.this, "error:No Response", Toast.LENGTH_SHORT).show();	
						hideLoadingProgress();
					}		
				}
					
					break;
				// Create-group response: the new group's seq starts an upload into it right away.
				case groupcudgroupi:
					// 업로드 시작하기 수행 
					isUploadGroup = true;
					CdContactGroupDataSet<CdContactGroupSeqInfoSet> cdContactGroupSeqData = (CdContactGroupDataSet) netDataSet.getDataSet();

					if (cdContactGroupSeqData != null) {
						if (cdContactGroupSeqData.getCode() == CdHost.RES_SUCCESS) {
							ArrayList<CdContactGroupSeqInfoSet> mNewGroupList = cdContactGroupSeqData.getContactGroupList();

							if (mNewGroupList != null) {
								// Only the first entry is read as the created group.
								String groupSeq = mNewGroupList.get(0).getContactGroupSeq();
								mGroupIndex = 0;
								setDownLoadMode(UPLOAD_MODE);
								// 그룹 추가 후 바로 업로드 실행 
								Intent i = new Intent(mContext, CdContactUploadProgressActivity.class);
								i.putExtra("isDownloadMode", false);
								i.putExtra("group_seq", groupSeq);
								startActivity(i);

								// 생성된 그룹 수에 따른 통계 로그 전송
								int nGroupListCount = 1;

								if (groupList != null && groupList.size() > 0) {
									nGroupListCount = nGroupListCount + groupList.size();
								} else {
									nGroupListCount = 1;
								}

								switch (nGroupListCount) {
								case 1:
									UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_CREATE_GROUP_ONE);
									break;
								case 2:
									UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_CREATE_GROUP_TWO);
									break;
								case 3:
									UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_CREATE_GROUP_THREE);
									break;
								case 4:
									UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_CREATE_GROUP_FOUR);
									break;
								case 5:
									UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_CREATE_GROUP_FIVE);
									break;
								default:
									break;
								}
							}
						}else{
							// 서버 오류 응답
							Toast.makeText(CdContactGroupListActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(CdContactGroupListActivity.this, "error:No Response", Toast.LENGTH_SHORT).show();
					}
					hideLoadingProgress();
					break;
				// Contact-delete response; on success it opens the upload screen for mGroupSeq.
				case addresscudcontactd: {

					UBMNetworkDataSet networkDataSet = netDataSet.getDataSet();

					if (networkDataSet != null) {
						if (networkDataSet.getCode() == CdHost.RES_SUCCESS) {
							isUploadGroup = true;

							// 생성된 그룹에 삭제 완료 후 바로 업로드 실행
							Intent i = new Intent(mContext, CdContactUploadProgressActivity.class);
							i.putExtra("isDownloadMode", false);
							i.putExtra("group_seq", mGroupSeq);
							startActivity(i);

						}else{
							Toast.makeText(CdContactGroupListActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(CdContactGroupListActivity.this, "error:No Response", Toast.LENGTH_SHORT).show();
					}
					hideLoadingProgress();
					
				}
					break;
				// Contact-list response. The seq of each contact is wrapped in a {"contactseq":
				// seq} object in one JSON array, which is sent as a single delete request. That
				// request's answer arrives in the addresscudcontactd case.
				case addresscontacti: {
					
					CdContactAddrDataSet<CdContactAddrListInfoSet> cdContactAddrData = (CdContactAddrDataSet) netDataSet.getDataSet();

					if (cdContactAddrData != null) {
						if (cdContactAddrData.getCode() == CdHost.RES_SUCCESS) {
							ArrayList<CdContactAddrListInfoSet> mContactLIst = cdContactAddrData.getContactAddList();

							JSONArray contactList = new JSONArray();
							// An empty or missing list sends no delete, so the chain stops here.
							if (mContactLIst != null && mContactLIst.size() > 0) {
								for (int i = 0; i < mContactLIst.size(); i++) {
									JSONObject contact = new JSONObject();
									try {
										contact.put("contactseq", mContactLIst.get(i).getContactAddrSeq());
										contactList.put(contact);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// 연락처 삭제 수행
								addUBMNetwork(CdContentThread.getInstance(CdContactGroupListActivity.this).deleteContact(mGroupListListener, contactList));
							}
						}else{
							Toast.makeText(CdContactGroupListActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(CdContactGroupListActivity.this, "error:No Response", Toast.LENGTH_SHORT).show();	
					}
					
					// Hidden here even though a delete request may still be pending; that
					// request's case hides the progress again.
					hideLoadingProgress();
					
					break;
					}

				// Any other API only clears the progress.
				default:
					hideLoadingProgress();
					break;
				}

			}else{
				Toast.makeText(CdContactGroupListActivity.this, UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()],Toast.LENGTH_SHORT).show();
				hideLoadingProgress();
			}
		}
		
	};


	/**
	 * Connects the shared up/down manager to this screen's network control and handler before any
	 * request is sent, logs the entry statistics, builds the views, and then loads the group list.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_contact_group_list_activity);

		mContext = this;
		mCurrentFlagment = FRAGMENT_FLOOR;
		mCurrentPosition = 0;
		
		mTitleClosedBtn = getResources().getString(R.string.cd_select_contact);
		mContactUploadHandler = new CdContactUploadHander();
		// Shared instance; onResume registers this screen's handler on it again each time the
		// screen returns.
		mContactUpDownManager = CdContactUpDownManager.getInstance(this);
		mContactUpDownManager.setNetworkCtrl(mUBNetworkCtrl);
		mContactUpDownManager.setUIHandler(mContactUploadHandler);
		
		// uContact 유입 경로 구분 처리
		Intent intent = getIntent();
		// A missing intent or missing "from" extra is logged as the second entry path.
		String from = null;
		if(intent != null)
		{
			from = intent.getStringExtra("from");
		}
		
		UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_CONTACT_HOME);
		
		if(from != null && from.equals("com.lgu.ucontact"))
		{
			UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_CONTACT_HOME_FROM_UCONTACT);
		}
		else
		{
			UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_CONTACT_HOME_FROM_UBOX);
		}
		
		// Views must exist before the list request, because its response updates the title bar,
		// flipper and headers.
		initialLayout();
		getContactGroupList();
		
	}

	/**
	 * Creates both title bars and finds the views used by the mode and header logic, routing their
	 * clicks to onClick. The download button starts disabled and is enabled only once a non-empty
	 * list is shown.
	 */
	private void initialLayout() {

		String mTitle = getResources().getString(R.string.cd_contact_title);
		
		mViewFlipper = (ViewFlipper) findViewById(R.id.top_layout);
		
		mTitleBarCloseBtn = new CdCommonTitleBarCloseButtonLayout(this, CdCommonTitleBarCloseButtonLayout.TITLE_TYPE);
		mTitleBarCloseBtn.setTitle(mTitleClosedBtn);
		mTitleBarCloseBtn.setCloseBtnClickListener(this);

		mTitleBar = new CdCommonTitleBarLayout(this);
		mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_DARK);
		mTitleBar.setTitle(mTitle);
		mTitleBar.setUploadBtnEnable(View.VISIBLE);
		mTitleBar.setDownloadBtnEnable(View.VISIBLE);
		
		mConThumnailBtnView = (ImageView) findViewById(R.id.con_thumnail_btn_view);
		mConFloorBtnView = (ImageView) findViewById(R.id.con_floor_btn_view);

		mAutoUploadLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);

		mNormalHeaderLayout = (LinearLayout) findViewById(R.id.normal_header_layout);
		mEmptyHeaderLayout = (LinearLayout) findViewById(R.id.empty_header_layout);

		mPopupToastLayout = (LinearLayout) findViewById(R.id.popup_toast_layout);
		mPopupToastTextView = (TextView) findViewById(R.id.popup_toast_text_view);
		mUploadIconVIew = findViewById(R.id.upload_icon_view);
		mBottomTextView = (TextView) findViewById(R.id.bottom_text_view);
		
        // Overrides the VISIBLE setting above: download stays off until groups are loaded.
        mTitleBar.setDownloadBtnEnable(false);
		mTitleBar.setUploadBtnClickListener(this);
		mTitleBar.setDownloadBtnClickListener(this);
		mTitleBar.setBackBtnClickListener(this);
		
		mConThumnailBtnView.setOnClickListener(this);
		mConFloorBtnView.setOnClickListener(this);
		
		mAutoUploadLayout.setOnClickListener(this);
		
		isUploadGroup = false;
	}

	// 묶음 보기의 fragment 교체 
	public void fragmentReplace(int reqNewFragmentIndex) {
		// commitAllowingStateLoss lets this run from network callbacks even after the activity's
		// state has been saved; a change made then is lost if that state is restored.
		Fragment newFragment = getFragment(reqNewFragmentIndex);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.body_layout, newFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Builds the fragment for an index. As side effects it updates mCurrentFlagment, the toggles'
	 * activated state, the download button and mGridFragment. An unknown index returns null.
	 */
	private Fragment getFragment(int idx) {
		Fragment newFragment = null;
		
		switch (idx) {
		case FRAGMENT_GRID: // 0:썸네일
			
			// The toggle that leads to the other view is the one marked activated. Per onClick,
			// the thumbnail button opens the floor view and the floor button opens the grid view.
			mConThumnailBtnView.setActivated(false);
			mConFloorBtnView.setActivated(true);
			
			mCurrentFlagment = FRAGMENT_GRID;
			// Download is enabled only in normal mode with at least one group. In other modes the
			// button keeps whatever state setDownLoadMode gave it.
			if (mUpDawnMode == NORMAL_MODE && mTitleBar != null) {
				if (groupList != null && groupList.size() > 0)  // 그리드 모드일때 리스트가 있을때 다운로드 버튼 활성화
					mTitleBar.setDownloadBtnEnable(true);
			}
			
			// Only the grid fragment receives mUpDawnMode; the floor fragment gets the list and
			// index alone.
			newFragment = CdContactGroupGridFragment.newInstance(mContext, groupList, this, mGroupIndex, mUpDawnMode);
			mGridFragment = (CdContactGroupGridFragment) newFragment;
			break;

		case FRAGMENT_FLOOR: // 1:고리
			
			mConThumnailBtnView.setActivated(true);
			mConFloorBtnView.setActivated(false);
			
			mCurrentFlagment = FRAGMENT_FLOOR;
			if (mUpDawnMode == NORMAL_MODE && mTitleBar != null) {
				if (groupList != null && groupList.size() > 0)  // 다운로드 버튼 활성화
					mTitleBar.setDownloadBtnEnable(true);
			}
			mGridFragment = null;
			newFragment = CdContactGroupListFloorFragment.newInstance(mContext, groupList, this, mGroupIndex);
			break;
		case FRAGMENT_EMPTY: // 2:주소록없음
			mCurrentFlagment = FRAGMENT_EMPTY;

			if (mTitleBar != null) { 
				mTitleBar.setDownloadBtnEnable(false);
			}
			mGridFragment = null;
			newFragment = CdContactGroupEmptyFragment.newInstance(this, this);
			break;

		}
		return newFragment;
	}

	/**
	 * Each reload locks touch behind a progress indicator. Every branch of the groupsgroupi case,
	 * and the transport-error branch, hides it.
	 */
	private void getContactGroupList() {
		showLoadingProgressWithTouchLock();
		addUBMNetwork(CdContentThread.getInstance(this).getContactGroupList(mGroupListListener));
	}

	/**
	 * Item views carry their group position as an Integer tag, which the item and edit cases cast
	 * directly.
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		
		case R.id.close_button: {
			// EDIT_MODE is 0, the same as NORMAL_MODE, so closing download selection returns to
			// normal mode.
			setDownLoadMode(EDIT_MODE);
		}
			break;
		case R.id.back_button: {
			
			onBackPressed();
			
		}
			break;
			
		case R.id.upload_button: {
			
			String mTitle = getResources().getString(R.string.cd_select_upload_contact_group);

			if( groupList != null && groupList.size() > 0){ 
				
				// One slot follows the group names. With 2 groups the array is [name0, name1,
				// add-new]. With 5 groups, index 5 holds the max-count notice, which
				// showListDialog disables because the array is longer than 5.
				String[] mMessageList = new String[groupList.size() + 1];
				for (int i = 0; i < groupList.size(); i++) {
					mMessageList[i] = groupList.get(i).getContactGroupName();
				}
				
				if (groupList.size() < MAX_GROUP_COUNT ) { // 그룹이 5미만일때 그룹이 추가 하기 활성화 
					mMessageList[groupList.size()] = getResources().getString(R.string.cd_add_new_contact_group);
				} else { // 그룹이 5일때 그룹이추가 하기 비활성화
					mMessageList[MAX_GROUP_COUNT] = getResources().getString(R.string.cd_noti_max_contact);
				}
				
				showListDialog(mTitle, mMessageList, UPLOAD_CONTACT_MODE, 0);
			}else{ // 그룹이 없을때 첫 그룹 생성
				// With no groups loaded, the upload button goes straight to creating the first
				// group.
				makeFirstGroupDialog();
			}
			
		}
			break;
		case R.id.download_button: // 다운로드 버튼
			setDownLoadMode(DOWNLOAD_MODE);
			break;

		case R.id.group_grid_layout:
			
		case R.id.floor_layout: // 다운로드 모드에서 연락처 선택하기
		{
			// Grid and floor items both land here. In download mode a tap only records the
			// selection. Otherwise a group with contacts opens its address list, and an empty
			// group shows the in-screen popup.
			int position = (Integer) view.getTag();
			
			if (groupList != null && position < groupList.size()) { // 리스트의 범위를 맞줘야 한다.

				if (mUpDawnMode == DOWNLOAD_MODE) {

					mGroupIndex = position; // 선택된 그룹 인덱스
				} else {

					CdContactGroupInfoSet groupData = groupList.get(position);
					// Contact counts arrive as strings; a non-numeric value makes Integer.valueOf
					// throw NumberFormatException.
					int nContatCnt = Integer.valueOf(groupData.getContactGroupCount());
					
					if(nContatCnt > 0) // 연락처가 한개 이상 있을때만 
					{
						isUploadGroup = true;
						// 선택된 그룹으로 이동
						Intent i = new Intent(mContext, CdContactAddrListActivity.class);
						i.putExtra("group_seq", groupData.getContactGroupSeq());
						i.putExtra("group_name", groupData.getContactGroupName());
						startActivity(i);
					} else { 
						makeToastPopup(groupData.getContactGroupName());
					}
					
				}
			}
		}
			break;

		case R.id.group_edit_view: // 그룹 편집 또는 그룹 삭제
		case R.id.btn_floor_edit:// 고리모양에서 그룹 삭제, 일반모드일때만 팝업
		{if (mUpDawnMode == NORMAL_MODE) {
				mGroupIndex = (Integer) view.getTag();
				if (groupList != null && mGroupIndex < groupList.size()) {
					String[] listMsg =
							getResources().getStringArray(R.array.cd_contact_edit_group_list);
					String mTitle = getResources().getString(R.string.cd_edit_contact);
					showListDialog(mTitle, listMsg, EDIT_MODE, 0);
				}
			}
			break;
		}
			
		case R.id.grid_item_upload_view: //업로드 중 중지,연장하기 수행
		{
			// Reopens the progress screen for the running job on the group at mGroupIndex.
			// DOWNLOADING_CONTACT_MODE opens it as a download view; any other mode opens it as an
			// upload view.
			CdContactGroupInfoSet groupData = groupList.get(mGroupIndex);
			
			boolean isDownloadMode = false;
			if (mUpDawnMode == DOWNLOADING_CONTACT_MODE){
				isDownloadMode = true;
			}
				
			isUploadGroup = true;
			
			Intent i = new Intent(mContext, CdContactUploadProgressActivity.class);
			
			i.putExtra("isDownloadMode", isDownloadMode);
			
			if (groupData != null)
				i.putExtra("group_seq", groupData.getContactGroupSeq());
			
			i.putExtra("isResumeView", true);
			startActivity(i);
			
		}
			break;
		case R.id.con_thumnail_btn_view: // 그리드 화면 선택

			// Only switches when the target view isn't already showing, so a second tap doesn't
			// recreate the fragment.
			if (mCurrentFlagment != FRAGMENT_FLOOR)
				fragmentReplace(FRAGMENT_FLOOR);
			break;
		case R.id.con_floor_btn_view: // 고리 화면 선택
			
			if (mCurrentFlagment != FRAGMENT_GRID)
				fragmentReplace(FRAGMENT_GRID);

			break;
		case R.id.bottom_btn_layout:
		{
			isUploadGroup = true;
			// In download mode this confirms the selected group. An empty group shows the popup
			// and stays in download mode. Otherwise the account picker opens, and the screen
			// returns to normal mode behind it.
			if (mUpDawnMode == DOWNLOAD_MODE) { //다운로드 중일때는 주소록 선택하기

				if(groupList != null) {
					CdContactGroupInfoSet groupData = groupList.get(mGroupIndex);
						int nContatCnt = Integer.valueOf(groupData.getContactGroupCount());
					
					if(nContatCnt < 1) // 연락처가 없을때는 팝업 
					{
						makeToastPopup(groupData.getContactGroupName()) ;
					} else {
						String mTitle = getResources().getString(R.string.cd_select_account_location);
						String[] listMsg = getAccountList();
						showListDialog(mTitle, listMsg, SELECT_ACCOUNT_MODE, mGroupIndex);
						setDownLoadMode(NORMAL_MODE);
					}
				} else {
					Toast.makeText(mContext, "다운받을 수 있는 그룹이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();
					setDownLoadMode(NORMAL_MODE);
				}
			} else { //일반적일 주소록 연동 설정화면 호출 
				// Outside download mode the bottom button opens the contact settings screen.
				Intent intent = new Intent(this, CdContactSettingActivity.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.upload_contact_layout:
		{
			// The empty-view upload button creates the first group with a default name.
			makeFirstGroupDialog();
		}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		mContactUpDownManager.onDestroy();
		super.onDestroy();
	}

	/**
	 * Shows exactly one of the normal and empty headers. Visibility is changed only where it
	 * differs from the target, and null views are skipped.
	 */
	private void setHeaderLayout(boolean isEmpty) {
		if(isEmpty) {	
			if(mNormalHeaderLayout != null && mNormalHeaderLayout.getVisibility() == View.VISIBLE ) mNormalHeaderLayout.setVisibility(View.GONE);
			if(mEmptyHeaderLayout != null && mEmptyHeaderLayout.getVisibility() == View.GONE) mEmptyHeaderLayout.setVisibility(View.VISIBLE);
		} else {
			if(mNormalHeaderLayout != null && mNormalHeaderLayout.getVisibility() == View.GONE ) mNormalHeaderLayout.setVisibility(View.VISIBLE);
			if(mEmptyHeaderLayout != null && mEmptyHeaderLayout.getVisibility() == View.VISIBLE) mEmptyHeaderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a list dialog whose chosen row is handled according to LIST_MODE, with nGroupIndex
	 * naming a group picked in an earlier dialog. Dialogs chain: UPLOAD_CONTACT_MODE may open
	 * SELECT_UPLOAD_MODE, and DOWNLOAD_CONTACT_MODE opens SELECT_ACCOUNT_MODE, each passing the
	 * picked row along.
	 */
	private void showListDialog(String mTitle, String[] mListMsg, final int LIST_MODE, final int nGroupIndex) {
		
		if (LIST_MODE == SELECT_ACCOUNT_MODE) {
			// getAccountList gives two rows when there are fewer than two Google accounts, so more
			// than two rows means several accounts, all selectable. With exactly two rows, the
			// Google row is enabled only if a Google account exists.
			if (mListMsg.length > 2) { // 기기연락처, 구글계정만선택 가능
				cdCommonDialog = CdCommonDialog.createListDialog(mContext, mTitle, mListMsg, CdCommonDialog.DialogButtonType.OneBtnType, true);
			} else { // 구글계정이 없을때 구글계정 선택 불가
				boolean[] isEnable = {true, isGoggleAccountExist()};
				cdCommonDialog = CdCommonDialog.createListDialog(mContext, mTitle, mListMsg, CdCommonDialog.DialogButtonType.OneBtnType, isEnable, true);
			}
			
		} else if (mListMsg.length > 5) { // 5번째 아이템 비활성화
			boolean[] isEnable = {true, true, true, true, true, false};
			cdCommonDialog = CdCommonDialog.createListDialog(mContext, mTitle, mListMsg, CdCommonDialog.DialogButtonType.OneBtnType, isEnable, false);
		} else {
			cdCommonDialog = CdCommonDialog.createListDialog(mContext, mTitle, mListMsg, CdCommonDialog.DialogButtonType.OneBtnType);
		}
		
		cdCommonDialog.setDialogListener(new CdCommonDialog.DialogListener() {
			public void onClick(int which, String text) {

				int nGroupCnt = 0;
				// The single button closes without action; any other value is the tapped row
				// index.
				if (which == R.id.dialog_button_one)	return;
				
				switch (LIST_MODE) {
				case EDIT_MODE:
					if (which == 0) { // 그룹이름 변경
						showUpdateGroupNameDialog();
					} else { // 그룹삭제
						showDeleteGroupDialog();
					}
					break;
				case DOWNLOAD_CONTACT_MODE: { // 다운로드시 선택한 그룹의 주소록 중 연락처 1개 이상 존재 할때 아래의
												// 주소록목록으로 이동
					CdContactGroupInfoSet groupData = groupList.get(which);
					nGroupCnt = Integer.valueOf(groupData.getContactGroupCount());
					if (nGroupCnt < 0) {
						Toast.makeText(mContext, "해당 그룹에 다운받을 수 있는 주소가 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();
					} else {
						String mTitle = getResources().getString(R.string.cd_select_account_location);
						String[] listMsg = getAccountList();
						showListDialog(mTitle, listMsg, SELECT_ACCOUNT_MODE, which);
					}
				}
					break;

				case UPLOAD_CONTACT_MODE: { // 업로드할 그룹 선택
					// A row past the groups is either the add-new row or the notice row.
					if (groupList != null && which < groupList.size()) {

						CdContactGroupInfoSet groupData = groupList.get(which);

						nGroupCnt = Integer.valueOf(groupData.getContactGroupCount());

						if (nGroupCnt > 0) { // 연락처 1개 이상 존재 할때 아래의 팝업 선택

							String mTitle = getResources().getString(R.string.cd_no_empty_contact);
							String[] listMsg =
									getResources().getStringArray(R.array.cd_contact_select_upload_list);
							showListDialog(mTitle, listMsg, SELECT_UPLOAD_MODE, which);

						} else {// 연락처가 없을때 업로드

							mGroupIndex = which;//선택된 그룹 index
							setDownLoadMode(UPLOAD_MODE); // 업로드 플로팅모양 생성

							Intent i = new Intent(mContext, CdContactUploadProgressActivity.class);
							i.putExtra("isDownloadMode", false); // 업로드 모드로 전환
							i.putExtra("group_seq", groupData.getContactGroupSeq());
							startActivity(i);
						}
					} else {
						// Only the add-new row, at index groupList.size() when that is below 5,
						// opens the add dialog; the notice row at index 5 is ignored.
						if (which < MAX_GROUP_COUNT) { // 그룹 추가하기
							
							mGroupIndex = 0;
							showAddGroupDialog();
						}
					}
					} break;

				case SELECT_UPLOAD_MODE: {
					// nGroupIndex is the group picked in the upload menu. Row 1 adds
					// isDeleteContact to the extras; other rows start the upload without it.
					CdContactGroupInfoSet groupData = groupList.get(nGroupIndex);

						mGroupIndex = nGroupIndex;
					isUploadGroup = true;
					// 업로드 플로팅모양 생성
					setDownLoadMode(UPLOAD_MODE);
					Intent i = new Intent(mContext, CdContactUploadProgressActivity.class);
					i.putExtra("isDownloadMode", false);
					i.putExtra("group_seq", groupData.getContactGroupSeq());
					
					if (which == 1) i.putExtra("isDeleteContact", true);
					
					startActivity(i);
					

				}
					break;
				case SELECT_ACCOUNT_MODE: {
					// The tapped row is sent as account_type: row 0 is the device entry from
					// getAccountList, and later rows are Google entries.
					CdContactGroupInfoSet groupData = groupList.get(nGroupIndex);
					
					isUploadGroup = true;
					mGroupIndex = nGroupIndex;
					// Locks the screen in the in-progress state before the download screen opens;
					// onResume or the manager's completion message restores normal mode.
					setDownLoadMode(DOWNLOADING_CONTACT_MODE);
					Intent i = new Intent(mContext, CdContactUploadProgressActivity.class);
					i.putExtra("isDownloadMode", true);
					i.putExtra("account_type", which);
					i.putExtra("group_seq", groupData.getContactGroupSeq());
					startActivity(i);
					
				}
					break;
				}
			}
		});

		cdCommonDialog.show();
	}

	/**
	 * Opens an edit dialog prefilled with the selected group's name, or with a free default name
	 * when mGroupIndex is past the list. Saving sends the URL-encoded text as the new name for
	 * that group's seq.
	 */
	private void showUpdateGroupNameDialog() {

		String mTitle = getResources().getString(R.string.cd_rename_contact_title);
		
		String mHint = "";
		if (groupList.size() > mGroupIndex) {
			mHint = groupList.get(mGroupIndex).getContactGroupName(); // 사용가능한 그룹 이름 지정
		} else {
			mHint = getDefualtGroupName();
		}
		
		cdCommonDialog = CdCommonDialog.createEditDialog(mContext, mTitle, null, CdCommonDialog.DialogButtonType.SaveTwoBtnType, mHint, MAX_GROUP_NAME_LENGTH);
		
		cdCommonDialog.setDialogListener(new CdCommonDialog.DialogListener() {
			public void onClick(int which, String text) {

				if (which == R.id.dialog_button_two2) {

					if (text != null) {
						String groupseq = groupList.get(mGroupIndex).getContactGroupSeq();
						showLoadingProgressWithTouchLock();
						String groupName = text;
						try {
							// If the encoding exception occurs, the unencoded text is sent.
							groupName = URLEncoder.encode(text,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						addUBMNetwork(CdContentThread.getInstance(CdContactGroupListActivity.this).updateContactGroup(mGroupListListener, groupseq, groupName));
					}
				}

			}
		});

		cdCommonDialog.show();
	}

	/**
	 * Opens an edit dialog prefilled with the first free default name. Saving sends the
	 * URL-encoded name as a create request, whose response starts an upload into the new group.
	 */
	private void showAddGroupDialog() {
		String mTitle = getResources().getString(R.string.cd_add_new_contact_group);
		String mHint = getDefualtGroupName(); // 사용가능한 그룹 이름 지정

		cdCommonDialog = CdCommonDialog.createEditDialog(mContext, mTitle, null, CdCommonDialog.DialogButtonType.SaveTwoBtnType, mHint, MAX_GROUP_NAME_LENGTH);
		cdCommonDialog.setDialogListener(new CdCommonDialog.DialogListener() {
			public void onClick(int which, String text) {

				if (which == R.id.dialog_button_two2) {
					
					if (text != null) {
						showLoadingProgressWithTouchLock();
						mNewGroupName = text;
						try {
							mNewGroupName = URLEncoder.encode(text,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						addUBMNetwork(CdContentThread.getInstance(CdContactGroupListActivity.this).addContactGroup(mGroupListListener, mNewGroupName));
					}
				}

			}
		});

		cdCommonDialog.show();
	}

	/**
	 * Confirms deletion of the group at mGroupIndex, with a different message when that group is
	 * the auto-upload target. The seq is saved to mDeleteGroupSeq before the request so the
	 * response can clear the local copy.
	 */
	private void showDeleteGroupDialog() {
		
		if (groupList != null && mGroupIndex < groupList.size()){
			
			String mTitle = getResources().getString(R.string.cd_delete_contact_title);
			String mMessage = String.format(mContext.getResources().getString(R.string.cd_delete_contact_group_msg), groupList.get(mGroupIndex).getContactGroupName());
			
			if (CdPref.getKeyAutoUploadContactFlag(mContext)) {
				String mAutoGroupSeq = CdPref.getKeyContactUploadGroupSeq(mContext);
				if (groupList.get(mGroupIndex).getContactGroupSeq().equals(mAutoGroupSeq)) { // 자동업로드 경우 메시지 변경
					mMessage = String.format(mContext.getResources().getString(R.string.cd_delete_auto_contact_group_msg), groupList.get(mGroupIndex).getContactGroupName());
				}
			}
			
			cdCommonDialog = CdCommonDialog.createMessageDialog(mContext, mTitle, mMessage, CdCommonDialog.DialogButtonType.TwoBtnType);
			cdCommonDialog.setDialogListener(new CdCommonDialog.DialogListener() {
				public void onClick(int which, String text) {

					if (which == R.id.dialog_button_two2) {

						String groupSeq = groupList.get(mGroupIndex).getContactGroupSeq();
						mDeleteGroupSeq = groupSeq;// 그룹삭제 완료 후 로컬DB삭제 작업수행
						showLoadingProgressWithTouchLock();
						addUBMNetwork(CdContentThread.getInstance(CdContactGroupListActivity.this).deleteContactGroup(mGroupListListener, groupSeq));
					}
					
				}
			});

			cdCommonDialog.show();
			
		} else {
			// Reached when no list is loaded or the index is past its end.
			Toast.makeText(mContext, R.string.cd_contact_group_delete_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * On confirmation, creates a group with the first free default name; the groupcudgroupi
	 * response then starts an upload into it.
	 */
	private void makeFirstGroupDialog() {
		String mTitle = getResources().getString(R.string.cd_contact_upload_address_title);
		String mMessage =  getResources().getString(R.string.cd_contact_upload_address_message) ;
						   
		cdCommonDialog = CdCommonDialog.createMessageDialog(mContext, mTitle, mMessage, CdCommonDialog.DialogButtonType.ContactUploadConfirmType);
		
		cdCommonDialog.setDialogListener(new CdCommonDialog.DialogListener() {
			public void onClick(int which, String text) {

				if (which == R.id.dialog_button_two2) {
					
					String groupName = getDefualtGroupName();
					showLoadingProgressWithTouchLock();
					try {
						groupName = URLEncoder.encode(groupName,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					addUBMNetwork(CdContentThread.getInstance(CdContactGroupListActivity.this).addContactGroup(mGroupListListener, groupName));	
				}

			}
		});

		cdCommonDialog.show();
	}
	
	/**
	 * On confirmation, selects groupIndex, switches to upload mode and opens the upload screen for
	 * groupSeq.
	 */
	private void showUploadContactDialog(final String groupName, final String groupSeq, final int groupIndex) {
		
		String mTitle = getResources().getString(R.string.cd_contact_upload_address_title);
		String mMessage = String.format(getResources().getString(R.string.cd_contact_upload_contact_under_no_contact), groupName);

		cdCommonDialog = CdCommonDialog.createMessageDialog(mContext, mTitle, mMessage, CdCommonDialog.DialogButtonType.ContactUploadConfirmType);
		
		cdCommonDialog.setDialogListener(new CdCommonDialog.DialogListener() {
			public void onClick(int which, String text) {

				if (which == R.id.dialog_button_two2) {
					mGroupIndex = groupIndex;
					setDownLoadMode(UPLOAD_MODE); // 업로드 플로팅모양 생성

					Intent i = new Intent(mContext, CdContactUploadProgressActivity.class);
					i.putExtra("isDownloadMode", false);
					i.putExtra("group_seq", groupSeq);
					startActivity(i);
				}

			}
		});

		cdCommonDialog.show();
	}
	
	/**
	 * Stores the mode and always replaces the body with the grid fragment. It then sets the
	 * toggle, title-bar buttons, upload icon and bottom text for that mode.
	 */
	private void setDownLoadMode(int nUpDownMode) {

		// Must come before fragmentReplace so getFragment and the new grid fragment see the new
		// mode.
		mUpDawnMode = nUpDownMode;
		// 그리드 화면으로 고정
		fragmentReplace(FRAGMENT_GRID);
		
		if (nUpDownMode == DOWNLOAD_MODE) {

			// 다운로드모드, 역고리 고정
			mConThumnailBtnView.setEnabled(false);
			mViewFlipper.setDisplayedChild(0); // 다운로드 모드
			mTitleBar.setUploadBtnEnable(false);
			mTitleBar.setDownloadBtnEnable(false);
			if (mUploadIconVIew.getVisibility() == View.VISIBLE)
				mUploadIconVIew.setVisibility(View.GONE);
			mBottomTextView.setText(R.string.cd_download_contact);
						
			// Download selection starts at the first group.
			mGroupIndex = 0;
		
		} else if(nUpDownMode == UPLOAD_MODE || nUpDownMode == DOWNLOADING_CONTACT_MODE) {
			
			// 업로드 또는 다운로드 진행 중
			mViewFlipper.setDisplayedChild(0); // 일반 모드
			mConThumnailBtnView.setEnabled(false);
			mTitleBar.setUploadBtnEnable(false);
			mTitleBar.setDownloadBtnEnable(false); // 업로드 시 다운로드 버튼 비활성화
			if (mUploadIconVIew.getVisibility() == View.GONE)
				mUploadIconVIew.setVisibility(View.VISIBLE);
			
		} else {
			
			// 일반 모드
			mViewFlipper.setDisplayedChild(0); // 일반 모드
			// Every other value, including EDIT_MODE (0), restores the normal controls.
			mConThumnailBtnView.setEnabled(true);
			mTitleBar.setUploadBtnEnable(true);
			mTitleBar.setDownloadBtnEnable(true);
			mBottomTextView.setText(R.string.cd_auto_upload_contact);
			if (mUploadIconVIew.getVisibility() == View.GONE)
				mUploadIconVIew.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Registers this screen's handler with the shared manager again, then reloads the list in at
	 * most one of three cases. The first is a non-normal mode whose job has finished, which
	 * restores normal mode first. The second is an upload running while the screen is in normal
	 * mode. The third is a pending isUploadGroup flag.
	 */
	protected void onResume() {
		if (mContactUpDownManager != null ) mContactUpDownManager.setUIHandler(mContactUploadHandler);
		
		if (mContactUpDownManager != null && (mUpDawnMode != NORMAL_MODE ) && mContactUpDownManager.workType() == CdContactUpDownManager.WORK_NONE) { 
				setDownLoadMode(NORMAL_MODE);
				getContactGroupList();
		} else if (mContactUpDownManager != null && mUpDawnMode == NORMAL_MODE && mContactUpDownManager.workType() == CdContactUpDownManager.WORK_UPLOAD) {
			getContactGroupList();

		} else if (isUploadGroup) {
			isUploadGroup = false;
			getContactGroupList();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		isSleep = true;
		super.onPause();
	}
	
	/**
	 * Returns the cd_default_contact_group_name text for the first number from 1 to 5 that no
	 * group name matches. For example, with groups using the names for 1 and 2, the loop tries 1,
	 * 2 and then 3, and returns the name for 3. With a null or empty list the name for 1 is
	 * returned; if all five names are taken, the name for 5 is returned.
	 */
	private String getDefualtGroupName() {
		
		
		String mHint = String.format(getResources().getString(R.string.cd_default_contact_group_name) , String.valueOf(1));
		
		if (groupList != null) {
			for (int i = 0; i < MAX_GROUP_COUNT; i++) {
				boolean isUsable = true;
				for (CdContactGroupInfoSet contactGroupInfoSet : groupList) {
					String groupName = contactGroupInfoSet.getContactGroupName();
					
					// The candidate depends only on i; the inner loop checks whether any group
					// already uses it.
					mHint = String.format(getResources().getString(R.string.cd_default_contact_group_name) , String.valueOf(i+1));;
					
					if (mHint.equals(groupName))  isUsable = false;
				}
				
				if (isUsable) {
					return mHint;
				}
			
			}
		}
		return mHint;
	}
	
	@Override
	public void onBackPressed() {
		// Back leaves download selection, is blocked with a warning while an upload or download is
		// in progress, and otherwise cancels pending requests and closes the screen.
		if (mUpDawnMode == DOWNLOAD_MODE) {
			setDownLoadMode(EDIT_MODE);
		} else if (mUpDawnMode == UPLOAD_MODE || mUpDawnMode == DOWNLOADING_CONTACT_MODE) {
			makeWarningToastPopup(mUpDawnMode);
		} else {
			if (mUpDawnMode == NORMAL_MODE || mUpDawnMode == DOWNLOAD_MODE) 
				removeNetworkAll();
			super.onBackPressed();
		}
	}
	
	public boolean isGoggleAccountExist(){
		
		boolean isGoogleAccount = false;
		AccountManager accountManager = AccountManager.get(mContext);
		
		// "com.google" is the standard Android account type for Google accounts.
		Account[] accounts = accountManager.getAccountsByType("com.google");
		if (accounts.length > 0) {
			isGoogleAccount = true;
		}
		
		return isGoogleAccount;
		
	}
	
	/**
	 * Builds the rows for the account picker: the device entry first, then a single Google entry
	 * when there are zero or one Google accounts, or one entry per account name when there are
	 * several. For example, two accounts give three rows and no accounts give two.
	 */
	public String[] getAccountList(){
		ArrayList<String> mAccountList = new ArrayList<String>();
		
		Account[] accounts;
		AccountManager accountManager = AccountManager.get(mContext);
		
		// 기기연락처 이름 표시
		accounts = accountManager.getAccountsByType("com.google");
		String deviceAccount = getResources().getString(R.string.cd_device_contact);
		mAccountList.add(deviceAccount);

		// 구글계정이 1개 이하이면 구글 연락처 항목 하나만 표시
		if (accounts.length < 2) {
			String google = getResources().getString(R.string.cd_google_contact);
			mAccountList.add(google);			
		} else {	
			// 구글계정이 여러 개면 계정별 항목 표시
			for (Account account : accounts) {
				String google = String.format(getResources().getString(R.string.cd_google_contact_account), account.name);
				mAccountList.add(google);
			}
		}
	
		String[] str = new String[mAccountList.size()];

		return mAccountList.toArray(str);
	}
	
	/**
	 * Shows the in-layout popup rather than a Toast. The text always updates, but the 3-second
	 * hide message is queued only when the popup was hidden, so repeated taps don't stack timers
	 * or extend the display.
	 */
	private void makeToastPopup(String groupName) {
		
		String nText = String.format(getResources().getString(R.string.cd_no_contact_in_group), groupName);
		mPopupToastTextView.setText(nText);
	
		if (mPopupToastLayout.getVisibility() == View.GONE) {
			mPopupToastLayout.setVisibility(View.VISIBLE);
			mToastPopupHandler.sendEmptyMessageDelayed(0, 3000);
		} 
	}
	
	/**
	 * Same popup, shown on back presses during a job; only DOWNLOADING_CONTACT_MODE gets the
	 * download wording.
	 */
	private void makeWarningToastPopup(int mUploadMode) {
		String nText = "";
		nText = getResources().getString(R.string.cd_uploading_contact);
		if (mUploadMode == DOWNLOADING_CONTACT_MODE)
			nText = getResources().getString(R.string.cd_downloading_contact);
		
		mPopupToastTextView.setText(nText);
		if (mPopupToastLayout.getVisibility() == View.GONE) {
			mPopupToastLayout.setVisibility(View.VISIBLE);
			mToastPopupHandler.sendEmptyMessageDelayed(0, 3000);
		} 
	}
	
	/**
	 * Hides the popup when the delayed message arrives; the message content is ignored.
	 */
	Handler mToastPopupHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			if( mPopupToastLayout.getVisibility() == View.VISIBLE)	
				mPopupToastLayout.setVisibility(View.GONE);
				
		}
	};
	
	/**
	 * Receives job events from the shared manager. On completion or failure it resets the mode
	 * field directly and reloads. The reload's response then rebuilds the controls according to
	 * the manager's work type.
	 */
	private class CdContactUploadHander extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_PROGRESS_COMPLETE:
			case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_COMPLETE_FAIL: {// 업로드/다운로드 종료 시 일반 모드로 복귀
				mUpDawnMode = NORMAL_MODE;
				getContactGroupList();
			}
				break;
			
			// A newly started job only triggers a reload; the list response then puts the screen
			// into the matching in-progress state.
			case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_SERVICE_START: {// 그룹 목록 갱신
				
				getContactGroupList();	
			}
				break;
			
			}
		}
	}
	
	Handler mGroupLIstHander = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
	
}
