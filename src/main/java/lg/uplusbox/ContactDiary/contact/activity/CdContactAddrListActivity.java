/*
 * Shows one group's contacts, fetched from the server, and lets the user search them, open a
 * contact's detail screen, place a call, or check contacts and delete them. onCreate reads the
 * group seq and requests the list. The shared network listener stores the reply in mContactList
 * and calls initialLayout, which builds the views. A delete reply triggers a fresh list request
 * that comes back through the same path. setChangeListVIew switches among four layout modes and
 * refills mFoundList, the list the adapter shows, from mContactList. nClickCount tracks how many
 * shown rows are checked and drives the delete button and the delete message.
 */
package lg.uplusbox.ContactDiary.contact.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.ContactDiary.common.CdBaseActivity;
import lg.uplusbox.ContactDiary.common.CdCommonDialog;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarCloseButtonLayout;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.contact.adapter.CdContactAddrListAdapter;
import lg.uplusbox.ContactDiary.contact.database.CdContactDBManager;
import lg.uplusbox.ContactDiary.contact.view.CdContactSearchIndexter;
import lg.uplusbox.ContactDiary.contact.view.CdContactSearchLayout;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrListInfoSet;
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
 * 그룹 연락처 리스트 화면 Activity
 *
 */
public class CdContactAddrListActivity extends CdBaseActivity implements View.OnClickListener{
	
	private Context mContext;

	/**
	 * Group id from the launching intent. It keys every list request, the local DB query and the
	 * local group deletion; when it is null, onCreate finishes before any request is made.
	 */
	private String 			groupSeq 	= null;
	private String 			groupName 	= null;
	
	private CdCommonTitleBarLayout mTitleBar;	
	private CdCommonTitleBarCloseButtonLayout mTitleBarCloseBtn;
	private CdCommonDialog cdCommonDialog;
	private CdContactSearchLayout mContactSearchLayout;
	private ViewFlipper mLayoutViewFlipper;
	private CdContactAddrListAdapter mListAdapter;
	/**
	 * Full list from the last successful list response. It stays null until one arrives, and the
	 * delete confirmation reads the check flags from this list.
	 */
	private ArrayList<CdContactAddrListInfoSet> mContactList;
	/**
	 * Rows the adapter displays. The adapter and the search layout are given this same instance,
	 * so initAdaptor clears and refills it instead of replacing it.
	 */
	private ArrayList<CdContactAddrListInfoSet> mFoundList = new ArrayList<CdContactAddrListInfoSet>();
	private ListView mListView;
	private CdContactSearchIndexter contactSearchIndexter;
	/**
	 * Seqs of the checked contacts that have a local DB entry. It is built when a delete is
	 * confirmed, then used, cleared and set to null by the delete response.
	 */
	private ArrayList<String> mDeleteContactIDs;
	private RelativeLayout mDeleteTopLayout;
	private LinearLayout mDeleteBtnLayout;
	private TextView mDeleteBtnTextView;
	private CheckBox mSelectAllCheckBox;
	private TextView mSelectAllTextView;
	private ImageView mTopSearchBtn;
	/**
	 * Count of checked rows in the select modes. The row click, select-all and initAdaptor paths
	 * keep it in step with the check flags; it enables the delete button and fills the delete
	 * message.
	 */
	private int nClickCount = 0;
	private CdContactDBManager mDBManager;
	
	/**
	 * Request code for the duplicate-list screen. Only RESULT_NORMAL coming back for this code
	 * triggers a reload in onActivityResult.
	 */
	public static final int REQEUST_CODE 	= 108;
	public static final int RESULT_NORMAL 	= 0;
	public static final int RESULT_REFRESH 	= 1;

	/**
	 * NORMAL_MODE shows flipper page 0, SEARCH_MODE shows page 1 without checkboxes,
	 * NORMAL_SELECT_MODE shows page 2 with checkboxes, and SEARCH_SELECT_MODE shows page 1 with
	 * checkboxes.
	 */
	private final int NORMAL_MODE 			= 0;
	private final int NORMAL_SELECT_MODE 	= 1;
	private final int SEARCH_MODE 			= 2;
	private final int SEARCH_SELECT_MODE 	= 3;
	
	private int mLayoutMode = NORMAL_MODE;
	
	private LinearLayout mNoResultSearchLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_contact_addr_list_activity);
		
		// The touch-locked progress stays up until the list response reaches the listener, which
		// hides it on every path.
		showLoadingProgressWithTouchLock();
		
		Intent mIntent = getIntent();
		if (mIntent != null) {
			groupSeq = getIntent().getStringExtra("group_seq");
			groupName = getIntent().getStringExtra("group_name");
		}
		mContext = this;
		mDBManager = new CdContactDBManager(mContext);
		mTitleBar = new CdCommonTitleBarLayout(this);
		mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_DARK);
		mTitleBar.setTitle(groupName);
		mTitleBar.setSearchBtnEnable(View.VISIBLE);
		mTitleBar.setMenuBtnEnable(View.VISIBLE);
		mTitleBar.setMenuBtnClickListener(this);
		mTitleBar.setSearchBtnClickListener(this);
		mTitleBar.setBackBtnClickListener(this);
		
				
		// Views are not built here. initialLayout runs only from the network listener, after a
		// response has arrived.
		if (groupSeq != null) {
			showLoadingProgressWithTouchLock();
			addUBMNetwork(CdContentThread.getInstance(this).getContactList(mContactAddrListListener, groupSeq));
		}else {
			finish();
		}
	}
	
	/**
	 * When the group has no contacts, removes the group from the local DB, shows a toast and
	 * closes. Otherwise it builds the list screen. It runs again after every reloaded list, so the
	 * views, listeners and a new adapter are set up again each time.
	 */
	private void initialLayout(){
		
		String mClosedTitleName = getResources().getString(R.string.cd_contactlog_delete_title);
		
		if (mContactList == null || mContactList.size() < 1) {
			String nText = String.format(getResources().getString(R.string.cd_no_contact_in_group), groupName);
			if (groupSeq != null){
				mDBManager.deleteGroupData(groupSeq);
			}		
			Toast.makeText(mContext, nText, Toast.LENGTH_SHORT).show();
			finish();
		}else {
			mTitleBarCloseBtn = new CdCommonTitleBarCloseButtonLayout(this, CdCommonTitleBarCloseButtonLayout.TITLE_TYPE);
			mTitleBarCloseBtn.setTitle(mClosedTitleName);
			mTitleBarCloseBtn.showsSparatorText(false);
			mTitleBarCloseBtn.setCloseBtnClickListener(this);
			
			mContactSearchLayout = new CdContactSearchLayout(this);
			mContactSearchLayout.setBtnListener(this);
			
			mLayoutViewFlipper = (ViewFlipper)findViewById(R.id.change_layout_viewfilpper);
			mDeleteTopLayout = (RelativeLayout)findViewById(R.id.delete_all_top_layout);
			mDeleteBtnLayout = (LinearLayout)findViewById(R.id.delete_btn_layout);
			mDeleteBtnTextView = (TextView)findViewById(R.id.delete_btn_text);
			mSelectAllCheckBox = (CheckBox)findViewById(R.id.select_all_check_box);
			mSelectAllTextView = (TextView)findViewById(R.id.select_all_text_view);
			mTopSearchBtn = (ImageView)findViewById(R.id.top_search_button);
			
			contactSearchIndexter = (CdContactSearchIndexter)findViewById(R.id.searchindex);
			mListView = (ListView)findViewById(R.id.list_view);
			
			// The adapter is bound to mFoundList, which is still empty here; setChangeListVIew at
			// the end fills it through initAdaptor.
			mListAdapter = new CdContactAddrListAdapter(this, R.layout.cd_contact_addr_list_item, mFoundList, this);
			
			contactSearchIndexter.setVisibility(View.VISIBLE);
			contactSearchIndexter.setListView(mListView, mContactList);
			mContactSearchLayout.setAdapter(mListAdapter, mContactList, mFoundList, contactSearchIndexter);
			mListView.setAdapter(mListAdapter);
			mListAdapter.notifyDataSetChanged();
			
			mSelectAllCheckBox.setChecked(false);
			mSelectAllCheckBox.setOnClickListener(this);
			mTopSearchBtn.setOnClickListener(this);
			
			// Delete stays disabled until at least one row is checked.
			mDeleteBtnLayout.setEnabled(false);
			mDeleteBtnLayout.setOnClickListener(this);
			
			mListView.setOnItemClickListener(mOnItemClickListener);
			
			// Starting in NORMAL_MODE also clears every check flag and refills mFoundList from the
			// fresh mContactList.
			setChangeListVIew(NORMAL_MODE);
		}
	}
	
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	// The close button on the delete title bar leaves either select mode and returns to the
    	// plain list.
    	case R.id.close_button:
    		setChangeListVIew(NORMAL_MODE);
    		break;
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.search_button:
			setChangeListVIew(SEARCH_MODE);
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_ADDRESS_LIST_VIEW_SEARCH);
			break;
		case R.id.menu_button:
			String mTitle 			= getResources().getString(R.string.cd_edit_contact);
			String[] mListMsg 		= getResources().getStringArray(R.array.cd_contact_edit_msg);
			showListDialog(mTitle, mListMsg);
			break;						
		// Adjusts nClickCount by only the rows whose state actually changes, then sets every shown
		// row to the box's new state.
		case R.id.select_all_check_box:
			boolean isChecked = mSelectAllCheckBox.isChecked();
			int nClickedCount = 0;
			
			if (mFoundList != null && mFoundList.size() > 0) {
				for (int i = 0; i < mFoundList.size(); i++) {
					if (mFoundList.get(i).getChecked()) {
						nClickedCount++;
					}
				}
				
				// Example: 5 shown rows, 2 already checked. Checking adds 3, so the count becomes
				// 5; unchecking subtracts the 2 that were checked.
				if (isChecked) {
					nClickCount += (mFoundList.size() - nClickedCount);
				} else {
					nClickCount -= nClickedCount;
				}
				setAllCheckedList(isChecked);
				mListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.top_search_button:
			// The first tap enters SEARCH_SELECT_MODE; later taps in that mode only move focus
			// back to the keyword field.
			if (mLayoutMode != SEARCH_SELECT_MODE) {
				setChangeListVIew(SEARCH_SELECT_MODE);
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_ADDRESS_LIST_VIEW_SEARCH);
			}else {
				mContactSearchLayout.setKeyWordInputFocus();
			}
			break;
		case R.id.delete_btn_layout:
			 showDeleteContactDialog();
			break;
		case R.id.call_button:
			// Taps within 1000 ms of the last accepted call tap are ignored.
			if ((SystemClock.elapsedRealtime() - mLastClickTime) >= 1000) {
				mLastClickTime 				= SystemClock.elapsedRealtime();
				// The row position comes from the button's Integer tag and indexes mFoundList, the
				// displayed list, not mContactList.
				int nPosition 				= (Integer) v.getTag();
	        	mContactSearchLayout.setKeyWordFocusClear();
	        	
        		String nTel 				= mFoundList.get(nPosition).getContactAddrTel();
        		nTel 						= String.format("tel:%s", nTel);
        		
    			Intent intent 				= new Intent(Intent.ACTION_CALL, Uri.parse(nTel));
    			
    			// Without the CALL_PHONE grant the tap does nothing, and no permission request is
    			// made here.
    			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
    				startActivity(intent);
    			}
    		}
			break;
		case R.id.clear_text:
			mContactSearchLayout.clearKeyWord();
			break;
		case R.id.search_back_button:
			onBackPressed();
			break;
		default:
			break;
    	}
    }
    
    
    /**
     * Time of the last accepted call tap, from elapsedRealtime. Starting at 0 lets the first tap
     * through.
     */
    private long mLastClickTime 	= 0;
    
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In the select modes a tap toggles the row's check. In the other modes it opens the
			// contact's detail screen.
			if (mLayoutMode == SEARCH_SELECT_MODE || mLayoutMode == NORMAL_SELECT_MODE) 
			{
				boolean isSelectAll = true;
				boolean isChecked 	= mFoundList.get(position).getChecked() ? false : true;
				
				// Example: with 3 rows checked, tapping an unchecked row makes the count 4 and
				// keeps delete enabled. Unchecking the last checked row brings it to 0 and
				// disables delete.
				if (isChecked) {
					nClickCount++;
				} else {
					nClickCount--;
				}
				
				if (nClickCount > 0) {
					mDeleteBtnLayout.setEnabled(true);
					mDeleteBtnTextView.setEnabled(true);
				} else {
					mDeleteBtnLayout.setEnabled(false);
					mDeleteBtnTextView.setEnabled(false);
				}
				
				mFoundList.get(position).setChecked(isChecked);
				
				// Select-all ends up checked only when every shown row is checked. When the count
				// is 0 the scan is skipped and select-all is cleared.
				if (nClickCount != 0) {
					for (int nIndex = 0; nIndex < mFoundList.size(); nIndex++) {
						if (!mFoundList.get(nIndex).getChecked()) {
							isSelectAll = false;
							break;
						}
					}
				}else {
					isSelectAll = false;
				}
				
				if(isSelectAll) {
					if (mSelectAllCheckBox.isChecked() == false) {
						mSelectAllCheckBox.setChecked(true);
						mSelectAllTextView.setText(R.string.cd_uncheck_contact);
					}
				}else {
					if (mSelectAllCheckBox.isChecked() == true) {
						mSelectAllCheckBox.setChecked(false);
						mSelectAllTextView.setText(R.string.select_all);
					}
				}
				
				mListAdapter.notifyDataSetChanged();
				
			}else {
				mContactSearchLayout.setKeyWordFocusClear();
	    		// The detail screen is told which contact to show through the contact_seq extra of
	    		// the tapped displayed row.
	    		Intent intent = new Intent(CdContactAddrListActivity.this, CdContactDetailViewActivity.class);
	    		intent.putExtra("contact_seq", mFoundList.get(position).getContactAddrSeq());
	    		startActivity(intent);
	    		
	    		UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_DETAIL_VIEW);
			}
		}
	}; 
	
	
	/**
	 * The dialog's single button closes it with no action. List item 0 opens the duplicate screen
	 * for a result, and any other item enters NORMAL_SELECT_MODE for deletion.
	 */
	private void showListDialog(String mTitle, String[] mListMsg) {

		cdCommonDialog = CdCommonDialog.createListDialog(mContext, mTitle, mListMsg,
				CdCommonDialog.DialogButtonType.OneBtnType);
		
		cdCommonDialog.setDialogListener(new CdCommonDialog.DialogListener() {
			
			@Override
			public void onClick(int buttonId, String text) {
				switch (buttonId) {
				case R.id.dialog_button_one:
					
					break;
				case 0:
					Intent mIntent = new Intent(CdContactAddrListActivity.this, CdContactDuplicateListActivity.class);
					mIntent.putExtra("group_seq", groupSeq);
					startActivityForResult(mIntent, REQEUST_CODE);
					break;
				default:
					setChangeListVIew(NORMAL_SELECT_MODE);
					break;
				}
			}
		});
		cdCommonDialog.show();
	}
	
	/**
	 * Applies the view changes for the requested mode, then initAdaptor refills the list and sets
	 * check mode. mLayoutMode is stored first, so the row click listener and onBackPressed see the
	 * new mode.
	 */
	private void setChangeListVIew(int mMode) {
		boolean isSelectMode = false;
		mLayoutMode = mMode;
		switch (mMode) {
		
		case SEARCH_MODE:
			isSelectMode = false;
			mLayoutViewFlipper.setDisplayedChild(1);
			contactSearchIndexter.setSearchMode(false);
			mContactSearchLayout.setKeyWordInputFocus();
			if (mDeleteBtnLayout.getVisibility() == View.VISIBLE) {
				mDeleteBtnLayout.setVisibility(View.GONE);
			}
			// Clears the check flags on the current rows before initAdaptor refills the list.
			setAllCheckedList(false);
			break;
		case NORMAL_SELECT_MODE:
		case SEARCH_SELECT_MODE:
			// Both select modes keep the existing check flags; initAdaptor recounts them into
			// nClickCount.
			isSelectMode = true;
			contactSearchIndexter.setSearchMode(true);
			if (mMode == SEARCH_SELECT_MODE) {
				mLayoutViewFlipper.setDisplayedChild(1);
				mContactSearchLayout.setKeyWordInputFocus();
			} else {
				mLayoutViewFlipper.setDisplayedChild(2);
				mContactSearchLayout.setKeyWordInputClrear();
			}
			if (mDeleteBtnLayout.getVisibility() == View.GONE) {
				mDeleteBtnLayout.setVisibility(View.VISIBLE);
			}
			// Only the first entry into a select mode resets delete to disabled. Going from
			// SEARCH_SELECT_MODE to NORMAL_SELECT_MODE keeps the top layout visible and the button
			// state as it was.
			if (mDeleteTopLayout.getVisibility() == View.GONE) {
				mDeleteTopLayout.setVisibility(View.VISIBLE);
				mDeleteBtnLayout.setEnabled(false);
				mDeleteBtnTextView.setEnabled(false);
			}
			mTitleBar.setSearchBtnEnable(View.GONE);
			mTitleBar.setMenuBtnEnable(View.GONE);
			mSelectAllTextView.setText(R.string.select_all);
			break;
		default:
			isSelectMode = false;
			mLayoutViewFlipper.setDisplayedChild(0);
			mContactSearchLayout.setKeyWordInputClrear();
			if (mDeleteBtnLayout.getVisibility() == View.VISIBLE) {
				mDeleteBtnLayout.setVisibility(View.GONE);
			}
			contactSearchIndexter.setSearchMode(false);
			mTitleBar.setSearchBtnEnable(View.VISIBLE);
			mTitleBar.setMenuBtnEnable(View.VISIBLE);
			if (mDeleteTopLayout.getVisibility() == View.VISIBLE) {
				mDeleteTopLayout.setVisibility(View.GONE);
			}
			if (contactSearchIndexter.getVisibility() == View.INVISIBLE) {
				contactSearchIndexter.setVisibility(View.VISIBLE);
			}
			setAllCheckedList(false);
			break;
		}
		initAdaptor(isSelectMode);
	}
	
    @Override
    public void onBackPressed() {
    	// Back steps out one level: from SEARCH_SELECT_MODE to NORMAL_SELECT_MODE, from
    	// NORMAL_SELECT_MODE or SEARCH_MODE to NORMAL_MODE, and from NORMAL_MODE out of the
    	// activity, clearing checks first if a list was loaded.
    	if (mLayoutMode ==  SEARCH_SELECT_MODE) {
    		setChangeListVIew(NORMAL_SELECT_MODE);
		}else if(mLayoutMode ==  NORMAL_SELECT_MODE || mLayoutMode == SEARCH_MODE){
			setAllCheckedList(false);
			setChangeListVIew(NORMAL_MODE);
		}else {
			if (mContactList != null) {
				setAllCheckedList(false);	
			}
			super.onBackPressed();
		}
    }
	
	/**
	 * Rebuilds mFoundList from mContactList. Outside a select mode it resets every check flag; in
	 * a select mode it recounts nClickCount from the kept flags and syncs the select-all box.
	 */
	private void initAdaptor(boolean isSelectMode) {
		if (mFoundList != null) {
			mFoundList.clear();
		}else {
			mFoundList = new ArrayList<CdContactAddrListInfoSet>();
		}
		
		if (mContactList != null) {
			// addAll copies references, so the rows in mFoundList are the same objects as in
			// mContactList. Check flags set through either list are the ones the delete
			// confirmation reads.
			mFoundList.addAll(mContactList);
			if (!isSelectMode) {
				nClickCount = 0;
				for (int i = 0; i < mFoundList.size(); i++) {
					mFoundList.get(i).setChecked(false);
				}
			}else {
				nClickCount = 0;
				if (mFoundList.size() < 1) {
					mSelectAllCheckBox.setEnabled(false);
				}else {
					mSelectAllCheckBox.setEnabled(true);
					for (int i = 0; i < mFoundList.size(); i++) {
						if (mFoundList.get(i).getChecked()) {
							nClickCount++;
						}
					}
				}
				// Example: 4 rows, all checked, gives a count of 4; since 4 <= 4, select-all is
				// checked and its label offers unchecking.
				if (mFoundList.size() <= nClickCount) {
					mSelectAllCheckBox.setChecked(true);
					mSelectAllTextView.setText(R.string.cd_uncheck_contact);
				}else {
					mSelectAllCheckBox.setChecked(false);
					mSelectAllTextView.setText(R.string.select_all);
				}
			}
		}
				
		mListAdapter.setCheckMode(isSelectMode);
		// Invalidated, not just changed, so the list redraws its rows in the new check mode.
		mListAdapter.notifyDataSetInvalidated();
	}
	
	
    /**
     * Sets the select-all box and every shown row to the same state. The box is enabled only when
     * there are rows.
     */
    public void setAllCheckedList(boolean isCheck) {
    	
    	mSelectAllCheckBox.setChecked(isCheck);
    	if (mFoundList != null) {
    		for(int i = 0; i < mFoundList.size(); i++){
    			mFoundList.get(i).setChecked(isCheck);
    		}
    	}
    	
    	if (isCheck) {
    		mSelectAllTextView.setText(R.string.cd_uncheck_contact);
    		mDeleteBtnLayout.setEnabled(true);
    		mDeleteBtnTextView.setEnabled(true);
    	}else {
    		mSelectAllTextView.setText(R.string.select_all);
    		// When unchecking, delete stays enabled while nClickCount is still 1 or more. The
    		// select-all path lowers the count before calling this.
    		if (nClickCount < 1) {
    			mDeleteBtnLayout.setEnabled(false);
    			mDeleteBtnTextView.setEnabled(false);
    		}
    	}
    	if (mFoundList != null && mFoundList.size() > 0) {
			mSelectAllCheckBox.setEnabled(true);
		}else {
			mSelectAllCheckBox.setEnabled(false);
		}
    }
    
    /**
     * Syncs the select-all box with the rows: checked only if every shown row is checked. With no
     * rows the box is disabled and its state is left alone.
     */
    public void setCheckedList() {
    	boolean isCheck = true;
    	
    	if (mFoundList != null && mFoundList.size() > 0) {
    		mSelectAllCheckBox.setEnabled(true);
        	for(int i = 0; i < mFoundList.size(); i++){
        		if (!mFoundList.get(i).getChecked()) {
        			isCheck = false;
					break;
				}
        	}
        	mSelectAllCheckBox.setChecked(isCheck);
        	if (isCheck) {
        		mSelectAllTextView.setText(R.string.cd_uncheck_contact);
        	}else {
        		mSelectAllTextView.setText(R.string.select_all);
        	}
		}else {
			mSelectAllCheckBox.setEnabled(false);
		}
    }
    
	
	private void showDeleteContactDialog() {
		String mTitle = getResources().getString(R.string.cd_delete_contact);
		// The warning shows nClickCount as the number of contacts to delete.
		String mMessage = String.format(mContext.getResources().getString(R.string.cd_noti_delete_contact_warrning), String.valueOf(nClickCount));
		
		cdCommonDialog = CdCommonDialog.createMessageDialog(mContext, mTitle, mMessage,
				CdCommonDialog.DialogButtonType.TwoBtnType);
		cdCommonDialog.setDialogListener(new CdCommonDialog.DialogListener() {
			
			@Override
			public void onClick(int buttonId, String text) {
				switch (buttonId) {
				// The second button confirms. Any other button just closes the dialog.
				case R.id.dialog_button_two2:
					showLoadingProgressWithTouchLock();
					mDeleteBtnLayout.setEnabled(false);
					String[] mFields 					= new String[]{"contact_id", "contact_seq"};
					String[] mSelectionArg 				= new String[]{groupSeq};
					// Local DB lookup for this group's contacts. Each checked contact's seq is
					// looked up in the returned hash.
					HashMap<String, String> fields 		= mDBManager.getDataHash(false, mFields, null, mSelectionArg);
					
					mDeleteContactIDs = new ArrayList<String>();
					JSONArray contactList 	= new JSONArray();
					
					if (mContactList != null && mContactList.size() > 0) {
						for(int i = 0; i < mContactList.size(); i++){
			        		if (mContactList.get(i).getChecked()) {
			        			// Only seqs with a non-null entry in the hash go into
			        			// mDeleteContactIDs for local removal.
			        			String mContactID = fields.get(mContactList.get(i).getContactAddrSeq());
			        			if (mContactID != null) {
			        				mDeleteContactIDs.add(mContactList.get(i).getContactAddrSeq());
			        			}
			        			// Every checked contact goes into the server request as an object
			        			// with its seq under contactseq, whether or not a local entry was
			        			// found.
			        			JSONObject contact 	= new JSONObject();
			        			try {
			        				contact.put("contactseq", mContactList.get(i).getContactAddrSeq());
			        				contactList.put(contact);
			        			} catch (JSONException e) {
			        				e.printStackTrace();
			        			}
			        		}
			        	}
						// The request is sent only when a list is loaded. Its reply arrives in the
						// addresscudcontactd case of the listener.
						addUBMNetwork(CdContentThread.getInstance(CdContactAddrListActivity.this).deleteContact(mContactAddrListListener, contactList));
					}
					break;
				default:
					break;
				}
			}
		});
		cdCommonDialog.show();
	}
	
	protected UBMNetworkContentsListener mContactAddrListListener = new UBMNetworkContentsListener() {
		
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			// Only when the transport succeeded is the reply routed by API; any other error shows
			// a message and keeps or closes the screen.
			if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				// 네트워크 업무 자체는 정상적으로 수행되었을때, 업무 성공실패를 판단한다.
				CdHost.Apis apis = netDataSet.getHostApi();
				switch (apis) {
				case addresscudcontactd:
					UBMNetworkDataSet networkDataSet = netDataSet.getDataSet();
					if (networkDataSet != null) {
						if (networkDataSet.getCode() == CdHost.RES_SUCCESS) {
							if(mDBManager == null){
								mDBManager = new CdContactDBManager(mContext);
							}
							// Local rows are removed before the seqs are cleared. The list is then
							// requested again; if the group is now empty, initialLayout removes
							// the group locally and closes the screen.
							mDBManager.deleteData(mDeleteContactIDs);
							addUBMNetwork(CdContentThread.getInstance(CdContactAddrListActivity.this).getContactList(mContactAddrListListener, groupSeq));
							mDeleteContactIDs.clear();
							mDeleteContactIDs = null;
							Toast.makeText(mContext, R.string.cd_noti_deleted_contact, Toast.LENGTH_SHORT).show();
							
							UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_ADDRESS_LIST_VIEW_DELETE);
						}else {
							Toast.makeText(CdContactAddrListActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(CdContactAddrListActivity.this, "error:No Response", Toast.LENGTH_SHORT).show();
					}
					break;
				// List reply. On success it replaces mContactList, and initialLayout rebuilds the
				// screen around it.
				case addresscontacti:
					CdContactAddrDataSet<CdContactAddrListInfoSet> cdContactAddrData = (CdContactAddrDataSet<CdContactAddrListInfoSet>) netDataSet.getDataSet();
					
					if (cdContactAddrData != null) {
						if (cdContactAddrData.getCode() == CdHost.RES_SUCCESS) {
							mContactList = cdContactAddrData.getContactAddList();
						}else {
							Toast.makeText(CdContactAddrListActivity.this, R.string.cd_contact_server_error, Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(CdContactAddrListActivity.this, "error:No Response", Toast.LENGTH_SHORT).show();
					}
					// When the response code is not 10000, mContactList keeps its previous value,
					// and if there was none the screen closes without touching the group's data.
					if (mContactList != null || (cdContactAddrData != null && cdContactAddrData.getCode() == CdHost.RES_SUCCESS)) {
						initialLayout();
					} else {
						finish();
					}
					break;
				default:
					break;
				}
			} else {
				// The error's ordinal indexes the message table. If a list is already loaded the
				// screen is rebuilt with it; otherwise the activity closes.
				Toast.makeText(CdContactAddrListActivity.this, UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
				if (mContactList != null) {
					initialLayout();
				} else {
					finish();
				}
			}
			// Runs after every branch, releasing the touch lock taken before each request.
			hideLoadingProgress();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_NORMAL is 0, the same value Android uses for RESULT_CANCELED, so the list also
		// reloads when the duplicate screen is closed without setting a result.
		if (requestCode == REQEUST_CODE && resultCode == RESULT_NORMAL) {
			showLoadingProgressWithTouchLock();
			addUBMNetwork(CdContentThread.getInstance(CdContactAddrListActivity.this).getContactList(mContactAddrListListener, groupSeq));
		}
	}
}
