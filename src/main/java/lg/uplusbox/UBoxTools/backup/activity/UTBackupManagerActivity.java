/*
 * Builds a list of backup categories from a string-array resource, shows how many backed-up items
 * each one holds, and opens a delete or restore screen when a row is tapped. onCreate builds the
 * list in initUI. The inner adapter asks the inherited device and app data managers for counts
 * each time it draws a row. onResume invalidates the adapter so those counts refresh after
 * returning from the opened screens.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;

public class UTBackupManagerActivity extends UTBackupActivity{
	
	private Context mContext;
	
	private BackupDeleteListAdapter mListAdapter;
	
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	
	/**
	 * mStartTime is set in onCreate and mEndTime on each focus change; their difference is logged
	 * only once.
	 */
	private long mStartTime = 0;
	private long mEndTime = 0;
	/**
	 * Keeps the load-time log to the first focus change only.
	 */
	private int mWindowFocusChangedCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		mStartTime = System.currentTimeMillis();
		
		initUI();
	}
	
	@Override
	protected void onResume() {
		// Redrawing makes getView re-read the counts, so rows show items deleted or restored in
		// the screens opened from startBackupData.
		mListAdapter.notifyDataSetInvalidated();
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		mEndTime = System.currentTimeMillis();
		
		Log.d("", "mWindowFocusChangedCount : " + mWindowFocusChangedCount);
		
		// Only the first call logs; for example, a start of 1000 ms and an end of 2500 ms log 1.5.
		if(mWindowFocusChangedCount <= 0){
			Log.d("", "LoadTime = " + ((double)(mEndTime - mStartTime) / (double)1000) + "초");
			mWindowFocusChangedCount++;
		}
	}
	
	private void initUI(){
		String []listItems;
		String []splitListItems;
		BackupDeleteInfo backupDeleteInfo;
		ArrayList<BackupDeleteInfo> itemSource = new ArrayList<BackupDeleteInfo>();
		
		// Each entry is split on "@" into type, title and data type, so every entry needs at least
		// three parts. Only "data" and "app" entries whose third part is not "button" are kept, in
		// resource order.
		listItems = getResources().getStringArray(R.array.backup_list_child);
		for(int i = 0; i < listItems.length; i++ ){
			splitListItems = listItems[i].split("@");
			
			if((splitListItems[0].equals("data") || splitListItems[0].equals("app")) && (!splitListItems[2].equals("button"))){
				backupDeleteInfo = new BackupDeleteInfo(splitListItems[0], splitListItems[1], splitListItems[2]);
				itemSource.add(backupDeleteInfo);
			}
		}
		
		mListAdapter = new BackupDeleteListAdapter(this, itemSource);
		
		ListView listView = (ListView) findViewById(R.id.backup_list);
		listView.setAdapter(mListAdapter);
		// The click position indexes the adapter's list directly, because rows map one-to-one to
		// items.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				BackupDeleteInfo backupManagementInfo = mListAdapter.getDataList().get(position);

				startBackupData(position);
			}
			
		});
	}

	/**
	 * Re-queries the count for the tapped row instead of parsing the shown text; with no backups
	 * it shows a toast and opens nothing. Data rows open the delete screen with the title and data
	 * type as extras, and app rows open the restore screen with mode 1. Because initUI keeps only
	 * these two types, intent is always set before startActivity.
	 */
	private void startBackupData(int position){
		
		Intent intent = null;
		
		BackupDeleteInfo backupDeleteInfo = mListAdapter.getDataList().get(position);
		
		int backupCount = 0;
		
		if(backupDeleteInfo.getType().equals("data")){
			backupCount = mDeviceDataManager.getBackupDataCount(mDeviceDataManager.getDataBackupList(backupDeleteInfo.getDataType()));
		}else if(backupDeleteInfo.getType().equals("app")){
			backupCount = mAppDataManager.getAppBackupList().size();
		}
		
		if(backupCount < 1){
			Toast.makeText(UTBackupManagerActivity.this, getResources().getString(R.string.backup_message_none_data), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(backupDeleteInfo.getType().equals("data")){
			intent = new Intent(this, UTBackupDataDeleteActivity.class);
			intent.putExtra("title", backupDeleteInfo.getTitle());
			intent.putExtra("type", backupDeleteInfo.getDataType());
		}else if(backupDeleteInfo.getType().equals("app")){
			intent = new Intent(this, UTBackupAppRestoreActivity.class);
			intent.putExtra("mode", 1);
		}
		
		startActivity(intent);
	}
	
	/**
	 * Non-static inner class, so getView can reach the activity's data managers.
	 */
	public class BackupDeleteListAdapter extends BaseAdapter{
		
		private Context mContext;
		private List<BackupDeleteInfo> mListData = null;
		private LayoutInflater inflater;
		
		public BackupDeleteListAdapter(Context context, List<BackupDeleteInfo> listData){
			mContext = context;
			mListData = listData;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Replaces the list without notifying the ListView, so callers must trigger a refresh
		 * themselves.
		 */
		public void setPackageList(List<BackupDeleteInfo> listData){
			mListData = listData;
		}
		
		public List<BackupDeleteInfo> getDataList(){
			return mListData;
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep old state, so visibility and text are set on every call rather
			// than only when a row is inflated.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.ut_list_backup_management, parent, false);
			}
			// UI 처리
			RelativeLayout btnLayout = (RelativeLayout)convertView.findViewById(R.id.list_type_btn);
			btnLayout.setVisibility(View.GONE);
			
			BackupDeleteInfo listData = mListData.get(position);
			
			// [1th_row] : iconView, titleTextView, descriptionTextView, btn
			TextView titleTextView = (TextView)convertView.findViewById(R.id.listItem_title);
			if(titleTextView != null){
				titleTextView.setText(listData.getTitle());
			}
			ImageView icon = (ImageView)convertView.findViewById(R.id.child_icon);
			// Picks the icon by exact title match; any other title leaves the background
			// unchanged.
			if (listData.getTitle().equals("주소록")){
				icon.setBackgroundResource(R.drawable.backup_list_icon_address);
			} else if (listData.getTitle().equals("통화목록")){
				icon.setBackgroundResource(R.drawable.backup_list_icon_calllist);
			} else if (listData.getTitle().equals("메시지")){
				icon.setBackgroundResource(R.drawable.backup_list_icon_message);
			} else if (listData.getTitle().equals("캘린더")){
				icon.setBackgroundResource(R.drawable.backup_list_icon_calendar);
			} else if (listData.getTitle().equals("웹북마크")){
				icon.setBackgroundResource(R.drawable.backup_list_icon_bookmark);
			} else if (listData.getTitle().equals("내 앱")){
				icon.setBackgroundResource(R.drawable.backup_list_icon_myapp);
			}
			
			TextView descriptionTextView = (TextView)convertView.findViewById(R.id.listItem_description1);
			TextView descriptionTextView2 = (TextView)convertView.findViewById(R.id.listItem_description2);
			Button btn = (Button)convertView.findViewById(R.id.listItem_btn);
			ImageView moreImage = (ImageView)convertView.findViewById(R.id.listItem_more);
			
			String displayText = "";
			
			// Runs the same count queries as startBackupData for every drawn row. A count of 3
			// data items shows "3개 데이터", and a count of zero leaves the description empty.
			if(listData.getType().equals("data")){
				int count = mDeviceDataManager.getBackupDataCount(mDeviceDataManager.getDataBackupList(listData.getDataType()));
				if(count > 0){
					displayText += String.format("%d개 데이터", count);
					
				}
			}else if(listData.getType().equals("app")){
				int count = mAppDataManager.getAppBackupList().size();
				if(count > 0){
					displayText += String.format("%d개 앱", count);
				}
			}
			
			descriptionTextView.setText(displayText);
			descriptionTextView2.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
			moreImage.setVisibility(View.VISIBLE);
			
			return convertView;
		}
		
	}
	
	/**
	 * Row model holding the entry's type, its display title, and the data type passed to the
	 * managers and the delete screen.
	 */
	public class BackupDeleteInfo{
		
		private String type;
		private String title;
		private String dataType; 
		
		public BackupDeleteInfo(String type, String title, String dataType){
			this.type = type;
			this.title = title;
			this.dataType = dataType;
		}
		
		public String getType(){
			return this.type;
		}
		
		public String getTitle(){
			return this.title;
		}
		
		public String getDataType(){
			return this.dataType;
		}
	}
}
