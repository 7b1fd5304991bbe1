/*
 * Lets the user switch automatic contact upload on or off, pick a daily, weekly or monthly period,
 * and pick or create one of up to five contact groups on the server as the upload target. onCreate
 * only requests the group list; when the reply reaches mSettingListListener, initialLayout binds
 * the views, reads the stored flag, period and group sequence from CdPref and draws them, and
 * setActivatedUI colours everything as on or off. Clicks and dialogs write the choices back to
 * CdPref and re-arm the auto-upload alarm through CdAutoUploadReceiver. Creating a group sends a
 * request whose reply comes back through the same listener, which then asks for the list again.
 */
package lg.uplusbox.ContactDiary.contact.activity;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdBaseActivity;
import lg.uplusbox.ContactDiary.common.CdCommonDialog;
import lg.uplusbox.ContactDiary.common.CdCommonDialog.DialogButtonType;
import lg.uplusbox.ContactDiary.common.CdCommonDialog.DialogListener;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.common.autoupload.CdAutoUploadReceiver;
import lg.uplusbox.ContactDiary.contact.data.CdContactUpDownManager;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupSeqInfoSet;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.statistics.UBCombineLogCmd.Command;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class CdContactSettingActivity extends CdBaseActivity implements View.OnClickListener{
	
	/**
	 * Title bar with a dark theme, a fixed title string and a back button routed to onClick.
	 */
	CdCommonTitleBarLayout mTitleBar;

	/**
	 * These five-slot arrays are replaced in initialLayout and indexed by position in mGroupList,
	 * so group i is drawn in row i.
	 */
	RelativeLayout[] mGroupLayout = new RelativeLayout[5];
	TextView[] mGroupsTextView = new TextView[5];
	/**
	 * Radio buttons for the upload period: 0 is daily, 1 is weekly and 2 is monthly, the same
	 * index kept in mCurrentPriorIndex.
	 */
	ImageView[] mPeriodImageView = new ImageView[3];
	ImageView[] mGroupsCheckBox = new ImageView[5];
	
	ImageView mPlusBtnImageView;
	
	LinearLayout mAddGroupLayout;
	LinearLayout mGroupListLayout;
	TextView mAddContactGroupTextView;
	ImageView mAutoUploadBtnImageView;

	TextView mPriodTitleTextView;
	TextView mAutoGroupTitleTextView;
	
	TextView mDailyTextView;
	TextView mWeeklyTextView;
	TextView mMonthTextView;
	
	CdCommonDialog cdCommonDialog;
	
	/**
	 * Server sequence of the group chosen as upload target. It is read from and written back to
	 * CdPref, and an empty or null value means no group has been chosen yet.
	 */
	private String mCurrentGroupSeq;
	
	private int mCurrentPriorIndex = 0;	//auto upload duration default = daily
	/**
	 * Position in mGroupList of the chosen group. It is kept in step with mCurrentGroupSeq so the
	 * matching check box can be switched off when another one is picked.
	 */
	private int mCurrentGroupIndex = 0;	//upload contact group default = Index 0
	
	private int[] mActivatedTextColor = new int[2];		//0:Inactivate, 1:activate
	private int[] mTitleTextColor = new int[2];			//0:Inactivate, 1:activate
	
	/**
	 * Matches the five group rows in the layout. Adding a group is refused once the list reaches
	 * this size, and it caps the default-name search.
	 */
	private final int MAX_GROUP_COUNT = 5;
	/**
	 * Passed to the edit dialog as the input length limit for a new group name.
	 */
	private final int MAX_GROUP_NAME_LENGTH = 10;
	
	/**
	 * Last group list received from the server. It stays null until the first successful reply.
	 */
	private ArrayList<CdContactGroupInfoSet> mGroupList = null;
	
	CdContactUpDownManager mContactUpDownManager;
	
	/**
	 * Handles replies to both group requests. Every outcome ends with hideLoadingProgress, which
	 * pairs with the showLoadingProgressWithTouchLock called before each request.
	 */
	protected UBMNetworkContentsListener mSettingListListener = new UBMNetworkContentsListener() {
		@Override
    	public void onUBNetworkContents(CdNetworkResp netDataSet) {
			if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				CdHost.Apis apis = netDataSet.getHostApi();
		
				switch(apis) {
				// Group list reply. initialLayout runs afterwards even when the server code is an
				// error or the data set is null, so the screen is always built once the first
				// reply arrives.
				case groupsgroupi :
				{
					CdContactGroupDataSet<CdContactGroupInfoSet> cdContactGroupData = (CdContactGroupDataSet<CdContactGroupInfoSet>)netDataSet.getDataSet();
					if(cdContactGroupData != null) {
						if(cdContactGroupData.getCode() == CdHost.RES_SUCCESS) {
							// Falls back to the first group unless the stored sequence matches one
							// in the new list. For example, if the stored sequence belongs to the
							// third entry, the index becomes 2.
							mCurrentGroupIndex = 0;							
							if(cdContactGroupData != null) {
								mGroupList = cdContactGroupData.getContactGroupList();
								if(mGroupList != null && mGroupList.size() > 0) {
									for(int i = 0; i < mGroupList.size(); i++) {
										if(mCurrentGroupSeq != null && mCurrentGroupSeq.equals(mGroupList.get(i).getContactGroupSeq())) {
											mCurrentGroupIndex = i;
											break;
										}
									}
								}
							}
						} else {
							Toast.makeText(CdContactSettingActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(CdContactSettingActivity.this, UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
					}
					
					initialLayout();
				}
					break;
					
				// Group creation reply. It asks for a fresh list and logs how many groups now
				// exist, counting the list held when the reply arrives plus one for the new group.
				case groupcudgroupi :
				{

					CdContactGroupDataSet<CdContactGroupSeqInfoSet> cdContactGroupSeqData = (CdContactGroupDataSet<CdContactGroupSeqInfoSet>)netDataSet.getDataSet();
					if(cdContactGroupSeqData != null) {
						if(cdContactGroupSeqData.getCode() == CdHost.RES_SUCCESS) {
							ArrayList<CdContactGroupSeqInfoSet> mNewGroupList = cdContactGroupSeqData.getContactGroupList();
							
							getContactGroupList();
							int nGroupCnt = 1; //add 1
							if(mGroupList != null && mGroupList.size() > 0) {
								nGroupCnt += mGroupList.size();
							}
							
							switch(nGroupCnt) {
							// A count of 1 means no group was held before, which is the
							// add-group-with-auto-upload path: upload is switched on with the
							// current period and the new group as target.
							case 1:{
								if(mNewGroupList != null) {
									mAutoUploadBtnImageView.setActivated(true);
									CdPref.setKeyAutoUploadContactFlag(mContext, true);
									
									int duration = CdPref.AUTO_UPLOAD_DAILY;
									if(mCurrentPriorIndex == 1) {
										duration = CdPref.AUTO_UPLOAD_WEEKLY;
										UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_WEEK);
									} else if (mCurrentPriorIndex == 2) {
										duration = CdPref.AUTO_UPLOAD_MONTHLY;
										UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_MONTH);
									} else {
										UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_DAY);
									}
									// The old alarm is removed before the duration and group are
									// stored, and a new alarm is set only after both are saved.
									CdAutoUploadReceiver.deleteAutoUplaodAlarm(mContext, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM);
									CdPref.setKeyContactUploadDuration(mContext, duration);
									
									mCurrentGroupSeq = mNewGroupList.get(0).getContactGroupSeq();
									CdPref.setKeyContactUploadGroupSeq(mContext, mCurrentGroupSeq);
		
									CdAutoUploadReceiver.setAutoUplaodAlarm(mContext, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM);
									UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_ON);
								
									// An immediate upload to the new group starts only when
									// CdUtils.getAvalableMemory() reports more than 104857600.
									if(CdUtils.getAvalableMemory() > 104857600L) {
										startUploadContacts();
									}
								}
								
								UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_CREATE_GROUP_ONE);
							}
								break;
								
							case 2:
								UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_CREATE_GROUP_TWO);
								break;
								
							case 3:
								UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_CREATE_GROUP_THREE);
								break;
								
							case 4:
								UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_CREATE_GROUP_FOUR);
								break;
								
							case 5:
								UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_CREATE_GROUP_FIVE);
								break;
							}
						} else {
							Toast.makeText(CdContactSettingActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
						}
						
					} else {
						Toast.makeText(CdContactSettingActivity.this, "error:No Response", Toast.LENGTH_SHORT).show();
					}
				}
					break;
				}
			} else {
				Toast.makeText(CdContactSettingActivity.this, UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
			}
			hideLoadingProgress();
    	}
	};
    /**
     * Binds no setting views itself. They are bound in initialLayout once the group list reply
     * arrives, so until then the view fields may still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cd_contact_setting_activity);

        mTitleBar = new CdCommonTitleBarLayout(this);
        mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_DARK);
        mTitleBar.setTitle("자동 올리기 설정");
        
        mTitleBar.setBackBtnClickListener(this);
        
        mContactUpDownManager = CdContactUpDownManager.getInstance(this);
        // The reply arrives through mSettingListListener, which calls initialLayout.
        getContactGroupList();
    }

    /**
     * Builds the screen from stored preferences and mGroupList. It runs after each group list
     * reply and must run before setActivatedUI, because it fills the colour arrays that method
     * reads.
     */
    private void initialLayout() {
    	boolean isActivated = CdPref.getKeyAutoUploadContactFlag(mContext);
		
		int nUploadDuration = CdPref.getKeyContactUploadDuration(mContext);
		
		// Any stored duration other than monthly or weekly, including an unset one, maps to daily
		// (index 0).
		if(nUploadDuration == CdPref.AUTO_UPLOAD_MONTHLY) {		//Monthly
			mCurrentPriorIndex = 2;
		} else if(nUploadDuration == CdPref.AUTO_UPLOAD_WEEKLY){	//Weekly
			mCurrentPriorIndex = 1;
		} else {
			mCurrentPriorIndex = 0;
		}
		
		mCurrentGroupSeq = CdPref.getKeyContactUploadGroupSeq(mContext);
		
		mAutoUploadBtnImageView = (ImageView)findViewById(R.id.auto_upload_image_view);
		
		RelativeLayout[] groupLayout = {(RelativeLayout)findViewById(R.id.group_layout01), (RelativeLayout)findViewById(R.id.group_layout02), (RelativeLayout)findViewById(R.id.group_layout03),
				(RelativeLayout)findViewById(R.id.group_layout04), (RelativeLayout)findViewById(R.id.group_layout05)};
		
		TextView[] groupsTextView = {(TextView)findViewById(R.id.group_text_view01), (TextView)findViewById(R.id.group_text_view02), (TextView)findViewById(R.id.group_text_view03),
				(TextView)findViewById(R.id.group_text_view04), (TextView)findViewById(R.id.group_text_view05)};
		
		ImageView[] groupsCheckBox = {(ImageView)findViewById(R.id.group_check_box01), (ImageView)findViewById(R.id.group_check_box02), (ImageView)findViewById(R.id.group_check_box03),
				(ImageView)findViewById(R.id.group_check_box04), (ImageView)findViewById(R.id.group_check_box05)};
		
		mDailyTextView = (TextView)findViewById(R.id.daily_text_view);
		mWeeklyTextView = (TextView)findViewById(R.id.weekily_text_view);
		mMonthTextView = (TextView)findViewById(R.id.monthly_text_view);
		
		mPeriodImageView[0] = (ImageView)findViewById(R.id.daily_check_box);
		mPeriodImageView[1] = (ImageView)findViewById(R.id.weekily_check_box);
		mPeriodImageView[2] = (ImageView)findViewById(R.id.monthly_check_box);
		
		mAddGroupLayout = (LinearLayout)findViewById(R.id.add_contact_group_layout);
		mGroupListLayout = (LinearLayout)findViewById(R.id.group_list_layout);
		mAddContactGroupTextView = (TextView)findViewById(R.id.add_contact_group_textview);
		mPlusBtnImageView = (ImageView)findViewById(R.id.plus_btn_image_view);
		
		mPriodTitleTextView = (TextView)findViewById(R.id.auto_period_text_view);
		mAutoGroupTitleTextView = (TextView)findViewById(R.id.auto_group_title_text_view);
		
		/** initial layout */
		mGroupLayout = groupLayout;
		mGroupsTextView = groupsTextView;
		mGroupsCheckBox = groupsCheckBox;
		
		mContext = this;
		
		mAutoUploadBtnImageView.setOnClickListener(this);
		mAddGroupLayout.setOnClickListener(this);
		
		/** get text color from resouce */
		int mOffTextColor = ContextCompat.getColor(this, R.color.cd_contact_setting_auto_off_color);
		int mOnTextColor = ContextCompat.getColor(this, R.color.cd_contact_setting_auto_on_color);
		int mTitleOffColor = ContextCompat.getColor(this, R.color.cd_contact_exclude_nor_text_color);
		int mTitleONColor = ContextCompat.getColor(this, R.color.cd_contact_setting_menu_text_color);
		
		mActivatedTextColor[0] = mOffTextColor;
		mActivatedTextColor[1] = mOnTextColor;
		
		mTitleTextColor[0] = mTitleOffColor;
		mTitleTextColor[1] = mTitleONColor;
		
		mPeriodImageView[mCurrentPriorIndex].setActivated(true);
		
		for(int i = 0; i < mPeriodImageView.length; i++) {
			mPeriodImageView[i].setOnClickListener(this);
		}
		
		// With groups present, each group's row is shown and its check box is on only if its
		// sequence equals the stored one.
		if(mGroupList != null && mGroupList.size() > 0) {
			boolean isMatchGroup = false;
			for(int i = 0; i < mGroupList.size(); i++) {
				CdContactGroupInfoSet mGroup = mGroupList.get(i);
				if(mCurrentGroupSeq != null && mCurrentGroupSeq.equals(mGroup.getContactGroupSeq())) {
					isMatchGroup = true;
					mCurrentGroupIndex = i;
					mGroupsCheckBox[i].setActivated(true);
				} else {
					mGroupsCheckBox[i].setActivated(false);
				}
				
				mGroupsCheckBox[i].setOnClickListener(this);
				mGroupLayout[i].setVisibility(View.VISIBLE);
			}
			
			// When no group matches the stored sequence, for example after the group was deleted
			// on the server, the first group becomes the target and is saved so the preference
			// stays valid.
			if(!isMatchGroup) {
				mCurrentGroupIndex = 0;
				mCurrentGroupSeq = mGroupList.get(mCurrentGroupIndex).getContactGroupSeq();
				CdPref.setKeyContactUploadGroupSeq(mContext, mCurrentGroupSeq);
				
				mGroupsCheckBox[mCurrentGroupIndex].setActivated(true);
			}
			
			int nIndex = 0;
			// nIndex selects entry 1 (on) or 0 (off) of the colour arrays in setActivatedUI.
			if(isActivated) {
				nIndex = 1;
			}
			
			mAutoUploadBtnImageView.setActivated(isActivated);
			
			if(mGroupListLayout.getVisibility() == View.GONE) {
				mGroupListLayout.setVisibility(View.VISIBLE);
			}
			
			setShowGroupLayout();
			
			setActivatedUI(nIndex);
		} else {
			mAutoUploadBtnImageView.setActivated(false);
			
			if(mGroupListLayout.getVisibility() == View.VISIBLE) {
				mGroupListLayout.setVisibility(View.GONE);
			}
		}
    }
    
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		// The toggle's new state is the reverse of its drawn state. Turning on goes through a
		// confirmation dialog, or through the create-group dialog when no group exists. Turning
		// off removes the alarm and clears the flag straight away.
		case R.id.auto_upload_image_view:
			if(mAutoUploadBtnImageView != null) {
				boolean isActivated = !mAutoUploadBtnImageView.isActivated();
				
				if(isActivated) {
					if (mGroupList != null && mGroupList.size() > 0) {
						showRoamingPopup();
					} else {
						showAddGroupWithRoamingPopup();
					}
				} else {
					CdAutoUploadReceiver.deleteAutoUplaodAlarm(mContext, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM);
					CdPref.setKeyAutoUploadContactFlag(mContext, false);
					
					setActivatedUI(0);
					mAutoUploadBtnImageView.setActivated(isActivated);
				}
			}
			break;
			
		case R.id.daily_check_box:	//default Index = 0
		case R.id.weekily_check_box:	//default Index = 1
		case R.id.monthly_check_box:	//default Index = 2
			int nIndex = 0;
			if(view.getId() == R.id.weekily_check_box) {
				nIndex = 1;
			} else if(view.getId() == R.id.monthly_check_box) {
				nIndex = 2;
			}
			
			// The period can only change while auto upload is on and a different period is picked.
			// The old alarm is removed and a new one set after the new duration is stored.
			if(mAutoUploadBtnImageView.isActivated() && mCurrentPriorIndex != nIndex) {
				mPeriodImageView[nIndex].setActivated(true);
				mPeriodImageView[mCurrentPriorIndex].setActivated(false);
				
				mCurrentPriorIndex = nIndex;
				
				int nDuration = CdPref.AUTO_UPLOAD_DAILY;
				if(mCurrentPriorIndex == 1) {
					nDuration = CdPref.AUTO_UPLOAD_WEEKLY;
					UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_WEEK);
				} else if (mCurrentPriorIndex == 2) {
					nDuration = CdPref.AUTO_UPLOAD_MONTHLY;
					UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_MONTH);
				} else {
					UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_DAY);
				}
				
				CdAutoUploadReceiver.deleteAutoUplaodAlarm(CdContactSettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM);
				CdPref.setKeyContactUploadDuration(mContext, nDuration);
				CdAutoUploadReceiver.setAutoUplaodAlarm(CdContactSettingActivity.this, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM);
			}
			break;
			
		// Each check box id maps to its row index 0 to 4. The choice is accepted only while auto
		// upload is on and the row differs from the current one.
		case R.id.group_check_box01:	//default Index = 0
		case R.id.group_check_box02:	//default Index = 1
		case R.id.group_check_box03:	//default Index = 2
		case R.id.group_check_box04:	//default Index = 3
		case R.id.group_check_box05:	//default Index = 4
			int nGroupIndex = 0;
			if(view.getId() == R.id.group_check_box02) {
				nGroupIndex = 1;
			} else if(view.getId() == R.id.group_check_box03) {
				nGroupIndex = 2;
			} else if(view.getId() == R.id.group_check_box04) {
				nGroupIndex = 3;
			} else if(view.getId() == R.id.group_check_box05) {
				nGroupIndex = 4;
			}
			if(mAutoUploadBtnImageView.isActivated() && mCurrentGroupIndex != nGroupIndex) {
				mGroupsCheckBox[nGroupIndex].setActivated(true);
				mGroupsCheckBox[mCurrentGroupIndex].setActivated(false);
				
				mCurrentGroupIndex = nGroupIndex;
				// The stored sequence is updated only when the list has an entry at the picked
				// index.
				if(mGroupList != null && mGroupList.size() > nGroupIndex) {
					mCurrentGroupSeq = mGroupList.get(nGroupIndex).getContactGroupSeq();
					CdPref.setKeyContactUploadGroupSeq(mContext, mCurrentGroupSeq);
				}
			}
			break;
			
		// A group can be added only while auto upload is on and fewer than MAX_GROUP_COUNT groups
		// exist. It is refused while the up/down manager is busy, with a message saying whether a
		// download or an upload is running.
		case R.id.add_contact_group_layout:
			if(mAutoUploadBtnImageView.isActivated() && (mGroupList == null || mGroupList.size() < MAX_GROUP_COUNT)) {
				// work type 0: idle, 2: downloading
				if(mContactUpDownManager != null && mContactUpDownManager.workType() != CdContactUpDownManager.WORK_NONE) {
					String mMsg = getResources().getString(R.string.cd_uploading_data_noti_msg);
					if(mContactUpDownManager.workType() == CdContactUpDownManager.WORK_DOWNLOAD) {
						mMsg = getResources().getString(R.string.cd_downloading_data_noti_msg);
					}
					
					mMsg = mMsg + " " + getResources().getString(R.string.cd_contact_retry_after_upload_done);

					Toast.makeText(mContext, mMsg, Toast.LENGTH_SHORT).show();
				} else {
					showAddGroupDialog();
				}
			}
			break;
		}
	}

	/**
	 * Colours the period and group controls as on (1) or off (0). Group names are refreshed here
	 * too, so it must run after mGroupList changes.
	 */
	private void setActivatedUI(int nColorIndex) {
		int nColor = mActivatedTextColor[nColorIndex];
		int nTitleColor = mTitleTextColor[nColorIndex];
		
		mDailyTextView.setTextColor(nColor);
		mWeeklyTextView.setTextColor(nColor);
		mMonthTextView.setTextColor(nColor);
		
		mPriodTitleTextView.setTextColor(nTitleColor);
		mAutoGroupTitleTextView.setTextColor(nTitleColor);
		
		// The new-group label colour is reset on every pass, but only its final value matters, and
		// that value is the same on each pass.
		for(int i = 0; i < mPeriodImageView.length; i++) {
			int nTextColor = ContextCompat.getColor(this, R.color.cd_contact_new_group_auto_off_color);
			if(nColorIndex == 0) {
				mPeriodImageView[i].setBackgroundResource(R.drawable.cd_btn_radio_off);
				mAddContactGroupTextView.setTextColor(nTextColor);
			} else {
				nTextColor = ContextCompat.getColor(this, R.color.cd_contact_new_group_auto_on_color);
				mPeriodImageView[i].setBackgroundResource(R.drawable.cd_btn_radio_on);
				mAddContactGroupTextView.setTextColor(nTextColor);
			}
		}
		
		if(mGroupList != null && mGroupList.size() > 0) {
			for(int i = 0; i < mGroupList.size(); i++) {
				CdContactGroupInfoSet mGroup = mGroupList.get(i);
				mGroupsTextView[i].setText(mGroup.getContactGroupName());
				mGroupsTextView[i].setTextColor(nColor);
				
				if(nColorIndex == 0) {
					mGroupsCheckBox[i].setBackgroundResource(R.drawable.cd_btn_radio_off);
				} else {
					mGroupsCheckBox[i].setBackgroundResource(R.drawable.cd_btn_radio_on);
				}
			}
		}
	}

	/**
	 * Locks touch behind a progress indicator until the listener calls hideLoadingProgress.
	 */
	private void getContactGroupList() {
		showLoadingProgressWithTouchLock();
		
		addUBMNetwork(CdContentThread.getInstance(this).getContactGroupList(mSettingListListener));
	}
	
	/**
	 * Asks for a new group name, pre-filled with the first free default name. Only the second
	 * button sends the request, and its reply reaches the groupcudgroupi branch of the listener.
	 */
	private void showAddGroupDialog() {
		String mTitle = getResources().getString(R.string.cd_add_new_contact_group);
		String mHint = getDefualtGroupName();
		
		cdCommonDialog = CdCommonDialog.createEditDialog(mContext, mTitle, null, 
				DialogButtonType.SaveTwoBtnType, mHint, MAX_GROUP_NAME_LENGTH);
		
		cdCommonDialog.setDialogListener(new DialogListener() {
			
			@Override
			public void onClick(int buttonId, String inputText) {
				switch(buttonId) {
				case R.id.dialog_button_two2:
					if(inputText != null) {
						showLoadingProgressWithTouchLock();
						String groupName = inputText;
								
						try {
							// The name is URL-encoded as UTF-8 before sending. If encoding throws,
							// the raw text is sent instead.
							groupName = URLEncoder.encode(inputText, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
							
						addUBMNetwork(CdContentThread.getInstance(CdContactSettingActivity.this).addContactGroup(mSettingListListener, groupName));
					}
					break;
				}
			}
		});
		cdCommonDialog.show();
	}

	/**
	 * At five groups, the plus icon is hidden and the add row shows a limit notice instead of the
	 * add label.
	 */
	private void setShowGroupLayout() {
		if(mGroupList != null && mGroupList.size() >= MAX_GROUP_COUNT) {
			String gropupText = "   " + getResources().getString(R.string.cd_noti_max_contact);
			mPlusBtnImageView.setVisibility(View.GONE);
			mAddContactGroupTextView.setText(gropupText);
		} else {
			mPlusBtnImageView.setVisibility(View.VISIBLE);
			mAddContactGroupTextView.setText(R.string.cd_add_new_contact_group);
		}
	}

	/**
	 * Returns the default name with the lowest number from 1 to 5 that no existing group uses. For
	 * example, if groups carry the names for 1 and 2, it returns the name for 3. With a null or
	 * empty list it returns the name for 1, and if all five are taken it returns the name for 5.
	 */
	private String getDefualtGroupName() {
		String mHint = String.format(getResources().getString(R.string.cd_default_contact_group_name), String.valueOf(1));
		if(mGroupList != null) {
			for(int i = 0; i < MAX_GROUP_COUNT; i++) {
				boolean isUsable = true;
				for(CdContactGroupInfoSet contactGroupInfoSet : mGroupList) {
					String groupName = contactGroupInfoSet.getContactGroupName(); 
					mHint = String.format(getResources().getString(R.string.cd_default_contact_group_name), String.valueOf(i+1));
					if(mHint.equals(groupName)) {
						isUsable = false;
					}
				}
				
				if(isUsable) {
					return mHint;
				}
			}
			return mHint;
		} else {
			return mHint;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shown before auto upload is turned on. Only the second button enables it, and any other
	 * button leaves the toggle off.
	 */
	private void showRoamingPopup() {
		String mTitle = getResources().getString(R.string.cd_contact_upload_guide);
		String mMessage = getResources().getString(R.string.cd_contact_roaming_message);
		CdCommonDialog dialog = CdCommonDialog.createMessageDialog(this, mTitle, mMessage, 
				DialogButtonType.TwoBtnType);
		
		dialog.setDialogListener(new DialogListener() {
			
			@Override
			public void onClick(int buttonId, String inputText) {
				switch(buttonId) {
				case R.id.dialog_button_two2:
					mAutoUploadBtnImageView.setActivated(true);
					CdPref.setKeyAutoUploadContactFlag(mContext, true);
				
					int duration = CdPref.AUTO_UPLOAD_DAILY;
					if(mCurrentPriorIndex == 1) {
						duration = CdPref.AUTO_UPLOAD_WEEKLY;
						UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_WEEK);
					} else if (mCurrentPriorIndex == 2) {
						duration = CdPref.AUTO_UPLOAD_MONTHLY;
						UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_MONTH);
					} else {
						UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_DAY);
					}
					CdAutoUploadReceiver.deleteAutoUplaodAlarm(mContext, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM);
					CdPref.setKeyContactUploadDuration(mContext, duration);
					
					// If no group sequence is stored yet, the group at mCurrentGroupIndex becomes
					// the target before it is saved and the alarm is set.
					if((mCurrentGroupSeq == null || mCurrentGroupSeq.equals("")) && mGroupList != null && mGroupList.size() > mCurrentGroupIndex) {
						mCurrentGroupSeq = mGroupList.get(mCurrentGroupIndex).getContactGroupSeq();
					}
					CdPref.setKeyContactUploadGroupSeq(mContext, mCurrentGroupSeq);
					CdAutoUploadReceiver.setAutoUplaodAlarm(mContext, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM);
					setActivatedUI(1);
					UBCombineLogMgr.getInstance(mContext).send(Command.CMD_CONTACT_AUTO_UPLOAD_ON);
					break;
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Used when auto upload is turned on with no groups. It creates a group, and the listener's
	 * one-group branch then switches auto upload on for it.
	 */
	private void showAddGroupWithRoamingPopup() {
		String mTitle = getResources().getString(R.string.cd_add_contact_group);
		String mMessage = getResources().getString(R.string.cd_contact_add_group_and_set_autoupload_message);
		String mHint = getDefualtGroupName();

		cdCommonDialog = CdCommonDialog.createEditDialog(mContext, mTitle, mMessage, 
				DialogButtonType.SaveTwoBtnType, mHint, MAX_GROUP_NAME_LENGTH);
		
		cdCommonDialog.setDialogListener(new DialogListener() {
			
			@Override
			public void onClick(int buttonId, String inputText) {
				switch(buttonId) {
				case R.id.dialog_button_two2:
					if(inputText != null) {
						showLoadingProgressWithTouchLock();
						String groupName = inputText;
						
						try {
							groupName = URLEncoder.encode(inputText, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						addUBMNetwork(CdContentThread.getInstance(CdContactSettingActivity.this).addContactGroup(mSettingListListener, groupName));
					}
					break;
				}
			}
		});
		cdCommonDialog.show();
	}
	
	/**
	 * Uploads contacts to the group in mCurrentGroupSeq, so that field must be set first, as the
	 * one-group branch of the listener does.
	 */
	private void startUploadContacts() {
		mContactUpDownManager.startUploadContact(mCurrentGroupSeq);
	}
}
