/*
 * Lets the user pick one stored backup entry of a single data type from an expandable list grouped
 * by backup group, then hands that choice back to the caller. onCreate reads the data type and a
 * caller-supplied row position from the launching intent, loads the groups from
 * mDeviceDataManager, marks the first entry of the first group, and expands every group. A child
 * tap passes the new position to setSelectListItem and forces a redraw. While drawing, the adapter
 * records whichever entry is checked in mSelectedGroupPosition and mSelectedChildPosition, and
 * selectedBackupData uses those as a fallback when it builds the result intent.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;

public class UTBackupDataSelectActivity extends UTBackupActivity {
	public static final String BACKUP_DATA_SELECT_INTENT_TYPE_DATATYPE = "data_type";
	public static final String BACKUP_DATA_SELECT_INTENT_TYPE_LIST_CHILD_POSITION = "list_child_position"; 
	
	public static final String BACKUP_DATA_SELECT_INTENT_TYPE_GROUP_POSITION = "group_position";
	public static final String BACKUP_DATA_SELECT_INTENT_TYPE_INFO_POSITION = "info_position";
	
	/**
	 * True only for the "message" type; the adapter then adds an SMS/MMS suffix to each entry's
	 * description.
	 */
	private boolean isMessageData = false;
	private String mDataType;
	/**
	 * Caller's row position, kept only so it can be passed back unchanged in the result.
	 */
	private int mListChildPosition;
	private int mSelectedGroupPosition;
	private int mSelectedChildPosition;
	private ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> mBackupList;
	private BackupDataRestoreListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // The selection state is reset on every create, so a recreated activity starts again from
        // the first entry rather than a stale pick.
        isMessageData = false;
        
        mSelectedChildPosition = 0;
        mSelectedGroupPosition = 0;
        
        mDataType = getIntent().getStringExtra(BACKUP_DATA_SELECT_INTENT_TYPE_DATATYPE);
        mListChildPosition = getIntent().getIntExtra(BACKUP_DATA_SELECT_INTENT_TYPE_LIST_CHILD_POSITION, 0);
        // A missing or empty type closes the screen before anything is loaded, so the caller gets
        // no result intent.
        if(mDataType == null || mDataType.length() < 1){
        	finish();
        	return;
        }

        if(mDataType.equals("message")){
        	isMessageData = true;
        }
        
        mBackupList = mDeviceDataManager.getDataBackupList(mDataType); 
        
        mListAdapter = new BackupDataRestoreListAdapter(this, mBackupList);
        
        // Marks group 0, child 0 before the list is attached, so one radio button is already
        // checked on first display.
        mDeviceDataManager.setSelectListItem(mBackupList, 0, 0);
        
        ExpandableListView backupListView = (ExpandableListView) findViewById(R.id.backup_list);
    	backupListView.setAdapter(mListAdapter);
    	int cout = mListAdapter.getGroupCount();
    	// Expands every group so all entries are visible without a tap on each header.
    	for(int i=0;i<cout;i++) backupListView.expandGroup(i);
    	backupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
    		@Override
    		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    			
    			mDeviceDataManager.setSelectListItem(mBackupList, groupPosition, childPosition);
    			// Invalidating rebinds every visible child, so the old radio image switches off
    			// and the newly tapped one switches on.
    			mListAdapter.notifyDataSetInvalidated();
    			
    			// Returning false leaves the list's own click handling to run as usual.
    			return false;
    		}
    	});
    	
    	((RelativeLayout)findViewById(R.id.common_bottom_button)).setVisibility(View.VISIBLE);
    	
    	((LinearLayout)findViewById(R.id.common_button_type_two)).setVisibility(View.VISIBLE);
        Button btn_ok = (Button) findViewById(R.id.common_button_two1);
        btn_ok.setText(R.string.backup_button_name_cancel);
        btn_ok.setOnClickListener(mButtonListener);
        
        Button btn_cancel = (Button) findViewById(R.id.common_button_two2);
        btn_cancel.setText(R.string.backup_button_name_select);
        btn_cancel.setOnClickListener(mButtonListener);
    }
    
    /**
     * The first bottom button closes without a result; the second returns the current selection
     * through selectedBackupData.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		switch (v.getId()) {
    		case R.id.common_button_two1:
    			finish();
    			break;
    			
    		case R.id.common_button_two2:
    			selectedBackupData();
    			break;
    	   }
    	}
    };
    
    /**
     * Scans groups in order and takes the first one whose select position is 0 or more. For
     * example, select positions of -1 and 2 give group 1, child 2. If no group reports a
     * selection, it falls back to the positions last recorded while drawing.
     */
    private void selectedBackupData(){
    	int groupPos = -1;
    	int childPos = -1;

    	for(int i = 0; i < mBackupList.size(); i++){
    		if(mBackupList.get(i).getSelectPosition() > -1){
    			groupPos = i;
    			childPos = mBackupList.get(i).getSelectPosition();
    			break;
    		}
    	}
    	if(childPos < 0){
    		groupPos = mSelectedGroupPosition;
    		childPos = mSelectedChildPosition;
    	}
    	
    	Intent intent = new Intent();
    	intent.putExtra(BACKUP_DATA_SELECT_INTENT_TYPE_DATATYPE, mDataType);
    	// Echoed back as received, alongside the chosen group and entry positions.
    	intent.putExtra(BACKUP_DATA_SELECT_INTENT_TYPE_LIST_CHILD_POSITION, mListChildPosition);
    	intent.putExtra(BACKUP_DATA_SELECT_INTENT_TYPE_GROUP_POSITION, groupPos);
    	intent.putExtra(BACKUP_DATA_SELECT_INTENT_TYPE_INFO_POSITION, childPos);
    	// RESULT_OK is set only on this path; any other finish leaves the caller with a canceled
    	// result.
    	setResult(RESULT_OK, intent);
    	finish();
    }
    
    /**
     * Reads the same list object the activity passes to setSelectListItem, so each redraw reflects
     * the select positions stored in that list.
     */
    public class BackupDataRestoreListAdapter extends BaseExpandableListAdapter{
    	private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> mListData;
		
		public BackupDataRestoreListAdapter(Context context, ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> listData){
			mContext = context;
			mListData = listData;
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	    
	    @Override
	    public Object getChild(int groupPosition, int childPosition) {
	        return mListData.get(groupPosition).getListData().get(childPosition);
	    }

	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        // Ids are plain positions, which is why hasStableIds reports false.
	        return childPosition;
	    }

	    @Override
	    public View getChildView(int groupPosition, int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) {
	    	// Rows are recycled, so every text and image below is set again on each call to avoid
	    	// showing a previous entry's data.
	    	if(convertView == null){
        		convertView = mInflater.inflate(R.layout.ut_list_backup_radiobutton, null);
        	}
	
        	UTDeviceBackupInfo info = mListData.get(groupPosition).getListData().get(childPosition);
        	TextView title = (TextView) convertView.findViewById(R.id.listItem_title);
        	// An entry whose backup mode equals this code is worded with the periodic-backup
        	// string; every other mode uses the plain string. Both are filled with the formatted
        	// date.
        	if(info.getBackupMode().equals("20030001")){
        		title.setText(String.format(mContext.getString(R.string.backup_data_restore_select_periodic), UTUtils.getDateFormat(info.getDate())));
        	}else{
        		title.setText(String.format(mContext.getString(R.string.backup_data_restore_select), UTUtils.getDateFormat(info.getDate())));
        	}
            
        	TextView description1 = (TextView) convertView.findViewById(R.id.listItem_description1);
        	String desStr = String.format("%d개 데이터", mListData.get(groupPosition).getListData().get(childPosition).getDataCount());
        	
        	if(isMessageData == true){
        		String fileName = mListData.get(groupPosition).getListData().get(childPosition).getFileName();
        		// Prefixes are checked in this order, and a file name matching none of them leaves
        		// the count text without a suffix.
        		if(fileName.startsWith("BRS_MESSAGE_ALL")){
        			desStr += " (SMS/MMS)";
        		}else if(fileName.startsWith("BRS_MESSAGE_SM")){
        			desStr += " (SMS)";
        		}else if(fileName.startsWith("BRS_MESSAGE_MM")){
        			desStr += " (MMS)";
        		}
        	}
        	description1.setText(desStr);
        	
        	TextView description2 = (TextView) convertView.findViewById(R.id.listItem_description2);
        	description2.setText(UTUtils.getSizeString(mListData.get(groupPosition).getListData().get(childPosition).getFileSize()));
        	
        	ImageView selectImage = (ImageView) convertView.findViewById(R.id.listItem_radiobutton);
            // Drawing the checked row has a side effect: it records the row's position in the
            // activity fields. The fallback in selectedBackupData therefore depends on that row
            // having been rendered.
            if(mListData.get(groupPosition).getSelectPosition() == childPosition){
            	mSelectedGroupPosition = groupPosition;
            	mSelectedChildPosition = childPosition;
            	selectImage.setImageResource(R.drawable.musicstore_btn_redio_pre);
            }else{
            	selectImage.setImageResource(R.drawable.musicstore_btn_redio_nor);
            }
	        
	        return convertView;
	    }

	    @Override
	    public int getChildrenCount(int groupPosition) {
	        return mListData.get(groupPosition).getListData().size();
	    }

	    @Override
	    public Object getGroup(int groupPosition) {
	        return mListData.get(groupPosition);
	    }

	    @Override
	    public int getGroupCount() {
	        return mListData.size();
	    }

	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }

	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded,
	            View convertView, ViewGroup parent) {
	        if(convertView == null){
	        	convertView = mInflater.inflate(R.layout.ut_list_backup_main_group, null);
	        }
	        TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
	        groupName.setText(mListData.get(groupPosition).getGroupName());
	        ImageView groupImage = (ImageView) convertView.findViewById(R.id.group_arrow);
	    	// The arrow image follows the group's expanded state, so collapsing a header flips it.
	    	if(isExpanded){
	    		groupImage.setImageResource(R.drawable.common_bar_title_up);
	    	}else{
	    		groupImage.setImageResource(R.drawable.common_bar_title_down);
	    	}
	        return convertView;
	    }

	    @Override
	    public boolean hasStableIds() {
	        return false;
	    }

	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
    }
}
