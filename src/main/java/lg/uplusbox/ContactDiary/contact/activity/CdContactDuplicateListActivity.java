/*
 * Loads the duplicate-contact groups for the group sequence passed in the intent, shows them in an
 * expandable list, and lets the user pick contacts in each group and send merge requests. onCreate
 * starts the list request, and mGroupListListener handles the reply: it replaces mDupliCollect and
 * calls initialLayout, which binds the views and adapter. Click handling changes the group and
 * contact objects in mDupliCollect in place and then refreshes the adapter. nClickCount, the
 * select-all box and the merge bar share the count of checked groups. Merge actions send JSON
 * through the same listener and set mResultCode, which onDestroy reports.
 */
package lg.uplusbox.ContactDiary.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdBaseActivity;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarCloseButtonLayout;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.contact.adapter.CdContactDuplicateListAdapter;
import lg.uplusbox.ContactDiary.dataset.CdContactDuplicateDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactDuplicateInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactDuplicatedContactInfoSet;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdContactDuplicateListActivity extends CdBaseActivity implements View.OnClickListener {
	CdCommonTitleBarLayout mTitleBar;
	CdCommonTitleBarCloseButtonLayout mTitleBarClosedBtn;
	private ViewFlipper mLayoutViewFlipper;
	private TextView mMergeTextView, mContentMsgTextView;
	private CheckBox mSelectAllCheckBox;
	private ExpandableListView mListView;
	private CdContactDuplicateListAdapter mAdaptor;
	private LinearLayout mEmptyLayout, mBottomLayout, mContentMsgLayout;
	/**
	 * Number of groups currently checked. setCheckedAllList sets it to the list size or zero, and
	 * the per-group checkbox adds or removes one. It decides whether the merge bar is enabled and
	 * when select-all turns on.
	 */
	private int nClickCount = 0;
	/**
	 * Null until the first successful reply. Each successful reply replaces it with a new list.
	 */
	ArrayList<CdContactDuplicateInfoSet> mDupliCollect;
	Context mContext;
	/**
	 * Stays RESULT_CANCELED until a merge request is sent, then becomes 1.
	 */
	private int mResultCode;
	String mGroupSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		String		mTitle  			= getResources().getString((R.string.cd_arrange_duplicate_contact));
		String		mClosedBtnTitle  	= getResources().getString((R.string.cd_title_select_merge_contact));
	
		setContentView(R.layout.cd_contact_duplicate_list_activity);
		
		// Without an intent the activity closes without building title bars or making any request,
		// so mTitleBar stays null.
		if (getIntent() == null) {
			finish();
		} else {
			mGroupSeq = getIntent().getStringExtra("group_seq");
		
			mTitleBar = new CdCommonTitleBarLayout(this);
			mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_DARK);
			mTitleBar.setTitle(mTitle);
			mTitleBar.setBackBtnClickListener(this);

			mTitleBarClosedBtn = new CdCommonTitleBarCloseButtonLayout(this, CdCommonTitleBarCloseButtonLayout.TITLE_TYPE);
			mTitleBarClosedBtn.setTitle(mClosedBtnTitle);
			mTitleBarClosedBtn.showsSparatorText(false);
			mTitleBarClosedBtn.setCloseBtnClickListener(this);

			// The screen stays locked until the listener calls hideLoadingProgress, which it does
			// for every reply.
			showLoadingProgressWithTouchLock();
			
			addUBMNetwork(CdContentThread.getInstance(this).getDuplicatedContactList(mGroupListListener,mGroupSeq));
			
			mContext = this;
			mResultCode = Activity.RESULT_CANCELED;
		}
	}

	/**
	 * Runs after each handled reply, whether it succeeded or not. With a non-empty list it creates
	 * a new adapter and enables select-all. With a null or empty list it shows the empty layout
	 * and disables select-all. It always ends in normal mode, which marks every group checked.
	 */
	private void initialLayout() {
		if (mDupliCollect != null && mDupliCollect.size() > 0) {
			mTitleBar.setCheckBtnEnable(View.VISIBLE);
		} else {
			mTitleBar.setCheckBtnEnable(View.GONE);
		}

		mTitleBar.setCheckBtnClickListener(this);

		mContentMsgTextView = (TextView) findViewById(R.id.content_msg_textview);
		mSelectAllCheckBox = (CheckBox) findViewById(R.id.select_all_check_box);
		mListView = (ExpandableListView)findViewById(R.id.cd_contact_duplicate_list);
		mBottomLayout = (LinearLayout) findViewById(R.id.cd_merge_btn_layout);
		mMergeTextView = (TextView) findViewById(R.id.cd_merge_textview);
		mLayoutViewFlipper = (ViewFlipper) findViewById(R.id.change_layout_viewfilpper);
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		mContentMsgLayout = (LinearLayout) findViewById(R.id.content_msg_layout);

		if (mDupliCollect != null && mDupliCollect.size() > 0) {
			mAdaptor = new CdContactDuplicateListAdapter(mContext, mDupliCollect, this);
			mListView.setAdapter(mAdaptor);
			if (!mSelectAllCheckBox.isEnabled()) {
				mSelectAllCheckBox.setEnabled(true);
			}
			mSelectAllCheckBox.setOnClickListener(this);
			mBottomLayout.setOnClickListener(this);
		} else {
			if (mSelectAllCheckBox.isEnabled()) {
				mSelectAllCheckBox.setEnabled(false);
			}
			// Views are switched only while the empty layout is hidden, so repeated empty replies
			// leave the visibility as it is.
			if (mEmptyLayout.getVisibility() == View.GONE) {
				mEmptyLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mContentMsgLayout.setVisibility(View.GONE);
			}
		}

		setSelectionMode(false);
	}

	@Override
	protected void onDestroy() {
		// The result is set here, so the caller learns whether any merge was sent during the
		// activity's life.
		setResult(mResultCode);

		if (mDupliCollect != null && mDupliCollect.size() > 0) {
			mDupliCollect.clear();
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.close_button:
			setSelectionMode(false);
			break;
		case R.id.back_button:	
			onBackPressed();
			break;
		case R.id.check_button:
			if (mDupliCollect != null && mDupliCollect.size() > 0) {
				setSelectionMode(true);
			}
			break;
		case R.id.select_all_check_box:
			if (mDupliCollect != null && mDupliCollect.size() > 0) {
				boolean isCheck = mSelectAllCheckBox.isChecked();
				setCheckedAllList(isCheck, true);
				mAdaptor.notifyDataSetChanged();	
			}
			break;
		// The view tag is {groupIndex, contactIndex}. Only a checked contact can become the
		// group's duplicate seq; tapping an unchecked one does nothing.
		case R.id.duplicate_photo_image_view: {
			int[] nIndexs = (int[]) view.getTag();
			CdContactDuplicatedContactInfoSet mItem = mDupliCollect.get(nIndexs[0]).getContactAddList().get(nIndexs[1]);
			if(mItem.getChecked()) {
				mDupliCollect.get(nIndexs[0]).setContactDuplicateSeq(mItem.getContactSeq());
				mAdaptor.notifyDataSetChanged();
			}
		}
		break;
		// Flips one contact's check state and moves the group's count string by one, for example
		// "3" becomes "2" when a contact is unchecked. The count must hold a decimal number, or
		// Integer.valueOf throws.
		case R.id.child_merge_btn_layout: {
			int[] mGrpPosition = (int[])view.getTag();
			if(mGrpPosition[0] < mDupliCollect.size()) {
				boolean isChecked = false;
				CdContactDuplicateInfoSet contactGrpInfo = mDupliCollect.get(mGrpPosition[0]);

				CdContactDuplicatedContactInfoSet contactinfo = contactGrpInfo.getContactAddList().get(mGrpPosition[1]);
				
				if(!contactinfo.getChecked()) isChecked = true;
					 
				int nCount = Integer.valueOf(contactGrpInfo.getContactAddrDuplicateCount());
				if(isChecked) {
					++nCount;
					contactGrpInfo.setContactDuplicateCount(String.valueOf(nCount));
				}else {
					// If the unchecked contact held the group's duplicate seq, the seq moves to
					// the first other checked contact in list order. If no other contact is
					// checked, the seq stays unchanged.
					if(contactGrpInfo.getContactDuplicateSeq().equals(contactinfo.getContactSeq())) {
						for(int i =0;i<contactGrpInfo.getContactAddList().size();i++) {
							if(i != mGrpPosition[1]) {
								CdContactDuplicatedContactInfoSet contact = contactGrpInfo.getContactAddList().get(i);
								if(contact.getChecked()) {
									contactGrpInfo.setContactDuplicateSeq(contact.getContactSeq());
									break;
								}
							}
						}
					}
					--nCount;
				}
				contactGrpInfo.setContactDuplicateCount(String.valueOf(nCount));
				contactinfo.setChecked(isChecked);
				mAdaptor.notifyDataSetChanged();	
			}
		}
		break;
		// Builds one entry per checked group:
		// {"duplicate":{"duplicateseq":seq},"contact":[{"contactseq":...},...]}. Only the checked
		// contacts of each group are included. A group whose JSON fails before it is added to the
		// array is dropped, and the request is still sent with the other groups.
		case R.id.cd_merge_btn_layout: {
			showLoadingProgressWithTouchLock();
			JSONObject duplicateCollect;
			JSONObject duplicate;
			JSONObject data;
			JSONArray contact;
			JSONArray duplicateCollectionArray = new JSONArray();
			for(CdContactDuplicateInfoSet duplicateInfoSet : mDupliCollect) {
				if(duplicateInfoSet.getChecked()) {
					duplicateCollect = new JSONObject();
					duplicate = new JSONObject();
					contact = new JSONArray();
					try {
						duplicate.put("duplicateseq", duplicateInfoSet.getContactDuplicateSeq());
						for(CdContactDuplicatedContactInfoSet contactData : duplicateInfoSet.getContactAddList()) {
							if(contactData.getChecked()) {
								data = new JSONObject();
								data.put("contactseq", contactData.getContactSeq());
								contact.put(data);
							}
						}
						duplicateCollect.put("duplicate", duplicate);
						duplicateCollect.put("contact", contact);
						duplicateCollectionArray.put(duplicateCollect);
					} catch (final JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Set before the reply arrives, so the result is 1 even if the request later fails.
			mResultCode = 1;
			addUBMNetwork(CdContentThread.getInstance(this).setDuplicatedContact(mGroupListListener, duplicateCollectionArray));
		}
		break;
		// The view tag is the group position. Toggling updates nClickCount. For example, with 3
		// groups and 2 checked, checking the third makes the count 3, which is at least the size,
		// so select-all turns on. Unchecking the last group brings the count below 1 and disables
		// the merge bar.
		case R.id.duplicate_main_checkbox: {
			int mPosition = (Integer)view.getTag();
			if(mDupliCollect != null && (mPosition < mDupliCollect.size())) {
				boolean isChecked = false;
				
				CdContactDuplicateInfoSet contactGroupInfo = mDupliCollect.get(mPosition);
				
				if(!contactGroupInfo.getChecked()) isChecked = true;
				contactGroupInfo.setChecked(isChecked);
				
				if(isChecked) {
					++nClickCount;
					if (nClickCount >= mDupliCollect.size()) {
						mSelectAllCheckBox.setChecked(true);
						mContentMsgTextView.setText(R.string.cd_uncheck_contact);
					}

					if (!mBottomLayout.isEnabled()) {
						mBottomLayout.setEnabled(true);
						mMergeTextView.setEnabled(true);
					}
				}else {
					--nClickCount;
					if (nClickCount < 1) {
						mBottomLayout.setEnabled(false);
						mMergeTextView.setEnabled(false);
					}
					
					if (mSelectAllCheckBox.isChecked()) {
						mSelectAllCheckBox.setChecked(false);
						mContentMsgTextView.setText(R.string.select_all);
					}
				}
			}
			mAdaptor.notifyDataSetChanged();	
		}
		break;
		// Sends only the group at the tagged index, with its checked contacts, whether or not the
		// group itself is checked. The result code changes only if the JSON was built.
		case R.id.merge_btn_layout: {
			int nIndex = (Integer) view.getTag();
			showLoadingProgressWithTouchLock();

			CdContactDuplicateInfoSet duplicateInfoSet = mDupliCollect.get(nIndex);
			
			JSONArray duplicateCollectionArray = new JSONArray();
			JSONObject data;
			JSONObject duplicateCollect = new JSONObject();
			JSONObject duplicate = new JSONObject();
			JSONArray contact = new JSONArray();
			try {
				duplicate.put("duplicateseq", duplicateInfoSet.getContactDuplicateSeq());
				for(CdContactDuplicatedContactInfoSet contactData : duplicateInfoSet.getContactAddList()) {
					if(contactData.getChecked()) {
						data = new JSONObject();
						data.put("contactseq", contactData.getContactSeq());
						contact.put(data);
					}
				}
				duplicateCollect.put("duplicate", duplicate);
				duplicateCollect.put("contact", contact);
				duplicateCollectionArray.put(duplicateCollect);
				mResultCode = 1;
				addUBMNetwork(CdContentThread.getInstance(this).setDuplicatedContact(mGroupListListener, duplicateCollectionArray));
				
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			
		}
		break;
		}
	}

	/**
	 * Selection mode shows flipper child 1, the select-all box and the merge bar, then unchecks
	 * every group. Normal mode shows child 0 and checks every group. Because setCheckedAllList
	 * runs after the nClickCount test, its call sets the final merge-bar state. The adapter exists
	 * only after a non-empty reply, hence the null check.
	 */
	private void setSelectionMode(boolean isSelectMode) {
		if (isSelectMode) {
			mLayoutViewFlipper.setDisplayedChild(1);

			mSelectAllCheckBox.setVisibility(View.VISIBLE);
			mContentMsgTextView.setText(R.string.select_all);

			if (nClickCount > 0) {
				mBottomLayout.setEnabled(true);
				mMergeTextView.setEnabled(true);
			} else {
				mBottomLayout.setEnabled(false);
				mMergeTextView.setEnabled(false);
			}

			mBottomLayout.setVisibility(View.VISIBLE);

			setCheckedAllList(false, isSelectMode);

		} else {
			mLayoutViewFlipper.setDisplayedChild(0);

			mSelectAllCheckBox.setVisibility(View.GONE);
			mContentMsgTextView.setText(R.string.cd_duplicate_contacts_context);
			mBottomLayout.setVisibility(View.GONE);

			setCheckedAllList(true, isSelectMode);
		}
		if(mAdaptor != null) mAdaptor.setSelectMode(isSelectMode);
	}

	/**
	 * Sets every group's check flag, nClickCount, the select-all box and the message text
	 * together, so all four stay consistent. The message depends on both arguments. With no
	 * groups, only the text and the select-all box are reset.
	 */
	private void setCheckedAllList(boolean isChecked, boolean isSelectMode) {
		if ( mDupliCollect != null && mDupliCollect.size() >= 1) {		
			if (isSelectMode) {
				if (isChecked) {
					mContentMsgTextView.setText(R.string.cd_uncheck_contact);
				} else {
					mContentMsgTextView.setText(R.string.select_all);
				}
			} else {
				mContentMsgTextView.setText(R.string.cd_duplicate_contacts_context);
			}

			mSelectAllCheckBox.setChecked(isChecked);
			
			if (isChecked) {
				if (!mBottomLayout.isEnabled()) {
					mBottomLayout.setEnabled(true);
					mMergeTextView.setEnabled(true);
				}
				nClickCount = mDupliCollect.size();
			} else {
				if (mBottomLayout.isEnabled()) {
					mBottomLayout.setEnabled(false);
					mMergeTextView.setEnabled(false);
				}
				nClickCount = 0;
			}

			for (CdContactDuplicateInfoSet contactGroupInfo : mDupliCollect) {
				contactGroupInfo.setChecked(isChecked);
			}
		}else {
			if (isSelectMode) {
				mContentMsgTextView.setText(R.string.select_all);
			} else {
				mContentMsgTextView.setText(R.string.cd_duplicate_contacts_context);
			}
			mSelectAllCheckBox.setChecked(false);
		}
		
	}
	/**
	 * Response Listener
	 */
	protected UBMNetworkContentsListener mGroupListListener = new UBMNetworkContentsListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			// On a network error only a toast is shown. The list is not reloaded, and
			// initialLayout is not called.
			if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				CdHost.Apis apis  	= netDataSet.getHostApi();
				switch(apis) {
				// Replies to both calls are read as a duplicate list. After a merge the screen is
				// rebuilt from whatever list the reply returns, which also resets selection mode.
				case addressduplicatel:
				case addresscudduplicatem:
					CdContactDuplicateDataSet<CdContactDuplicateInfoSet> cdContactDuplicateDate = (CdContactDuplicateDataSet<CdContactDuplicateInfoSet>)netDataSet.getDataSet();
					
					if(cdContactDuplicateDate != null) {
						if(cdContactDuplicateDate.getCode() == CdHost.RES_SUCCESS)	{
							// The old list is cleared before the new one replaces it.
							if(mDupliCollect != null && mDupliCollect.size() > 0) mDupliCollect.clear();
							mDupliCollect = cdContactDuplicateDate.duplicate();
						}else{
							Toast.makeText(CdContactDuplicateListActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
						}
					}else  {
						Toast.makeText(CdContactDuplicateListActivity.this, "No Response", Toast.LENGTH_SHORT).show();
					}
					
					initialLayout();
					break;
				}
			} else {					
				Toast.makeText(CdContactDuplicateListActivity.this, UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
			}
			
			// Runs for every reply, including error and unhandled APIs, so the touch lock set
			// before each request is always released.
			hideLoadingProgress();
		}
	};

	/**
	 * While the adapter is in selection mode, Back only leaves selection mode. Otherwise it closes
	 * the activity.
	 */
	@Override
	public void onBackPressed() {
		if(mAdaptor != null && mAdaptor.getSelectMode()){
			setSelectionMode(false);
		}else {
			super.onBackPressed();
		}
	}	
}
