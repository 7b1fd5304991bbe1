/*
 * Lets the user pick one stored backup of a data kind (contacts, call log, messages or calendar)
 * to restore. initLayout reads the matching backup list from the shared device data manager and
 * shows it in a list whose rows act as single-choice radio buttons. Tapping a row stores its
 * position in mCurIndex and redraws the list so only that row is checked. A click on either bottom
 * button reports the type and the selected backup entry to the caller's listener.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

/**
 * UBSmartRestoreSelPopup
 * Smart Restore Select 팝업
 * 
 */
public class UBSmartRestoreSelPopup extends BaseDialog {
	
	/**
	 * Type codes for the constructor; each picks which backup list is loaded in initLayout.
	 */
	public static final int TYPE_CONTACT = 0;
	public static final int TYPE_CALL_LOG = 1;
	public static final int TYPE_MESSAGE = 2;
	public static final int TYPE_CALENDAR = 3;	
	
	protected LayoutInflater mInflater;	
	private int mType;
	private TextView mLeftBtn;
	private TextView mRightBtn;	
	private ListView mlistview;
	/**
	 * Index into infoList of the selected backup; starting at 0 means the first entry is selected
	 * before any tap.
	 */
	private int mCurIndex = 0;
	private ArrayList<UTDeviceBackupInfo> infoList;
	private ListAdapter mListAdapter;

	private DialogButtonOnClickListener mDialogClickListener;

	public UBSmartRestoreSelPopup(Context context, int type){
	    super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.mType = type;
		initLayout();
	}
	
	public void initLayout(){
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);	    
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    
		setContentView(R.layout.ub_smart_br_popup_restore_select);
		
		UTDeviceDataManager dataManager = UTDeviceDataManager.getInstance();
				
		// A type outside the four constants matches no case, leaving infoList null.
		switch(mType){
		case TYPE_CALL_LOG:
			infoList = dataManager.getCallHistoryAllBackupList();			
			break;
		case TYPE_CALENDAR:
			infoList = dataManager.getCalendarAllBackupList();			
			break;
		case TYPE_CONTACT:
			infoList = dataManager.getContactAllBackupList();			
			break;
		case TYPE_MESSAGE:
			infoList = dataManager.getMessageAllBackupList();			
			break;
		}
		 
		mlistview = (ListView)findViewById(R.id.restore_select_list_listview);
		// Resource id 0 is passed because getView inflates its own row layout and never uses
		// ArrayAdapter's default one.
		mListAdapter = new ListAdapter(mContext, 0, infoList);
		mlistview.setAdapter(mListAdapter);
		
		mLeftBtn = (TextView)findViewById(R.id.ub_smart_br_left_btn);
		mRightBtn = (TextView)findViewById(R.id.ub_smart_br_right_btn);
			
		mLeftBtn.setOnClickListener(mOnClickListener);
		mRightBtn.setOnClickListener(mOnClickListener);
	}

	
	/* mListOnClickListener */
	private AdapterView.OnItemClickListener mListOnClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			
			UBLog.d(null, "mListOnClickListener" );
			
			mCurIndex = index;
		}
		
	};
	
	/* OnClickEventListener */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			OnClick(v);
		}
	};

	/**
	 * DialogButtonOnClickListener
	 */
	public interface DialogButtonOnClickListener {
	    void onClick(DialogInterface dialog, View v, int type, UTDeviceBackupInfo info);
	}	
	
	public void setDialogButtonOnClickListener (DialogButtonOnClickListener listener) {
	    mDialogClickListener = listener;
	}
	
	/**
	 * Reports the entry at mCurIndex, so the list needs at least one entry when a button is
	 * clicked.
	 */
	protected void OnClick(View v) {
	    if (mDialogClickListener != null) {
	    	mDialogClickListener.onClick(this, v, mType, infoList.get(mCurIndex));
	    }
	}
	
	@Override
	public void dismiss(){		
		super.dismiss();
	}
	
	
	/**
	 * Adapter that draws each backup entry as a row with a radio switch, date, auto-backup label
	 * and item count.
	 */
	public class ListAdapter<T> extends ArrayAdapter<T>{    	
		   
		private LayoutInflater mInflater;
		
		@SuppressWarnings("unchecked")
		public ListAdapter(Context context, int textViewResourceId, ArrayList<T> objects) {
			super(context, textViewResourceId, objects);
	
			mInflater = LayoutInflater.from(context);		
		}
		
	    public int getCount() {
	    	 return super.getCount();	         
	     }
									
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			return getListItem(position, convertView, parent);
		}   
		
		public View getListItem(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused as is; the font is applied only when a new row is inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ub_smart_br_popup_restore_select_item, null);
				UBFontUtils.setGlobalFont(getContext(), convertView);
			}
			
			// The listener is replaced on every bind, so a recycled row always captures its
			// current position.
			convertView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCurIndex = position;					
					// Redrawing all rows unchecks the old selection and checks the new one, e.g.
					// tapping row 2 after row 0 moves the check from 0 to 2.
					notifyDataSetChanged();
				}
			});
			
			UTDeviceBackupInfo info = (UTDeviceBackupInfo)getItem(position);
						
			Switch radioBtn = (Switch)convertView.findViewById(R.id.radio_btn);
			
			// Only the row whose position equals mCurIndex shows its switch as checked.
			if(mCurIndex == position)
				radioBtn.setChecked(true);
			else
				radioBtn.setChecked(false);
			
			
			TextView dateTextView = (TextView)convertView.findViewById(R.id.backup_date);
			TextView typeTextView = (TextView)convertView.findViewById(R.id.backup_type);
			TextView countTextView = (TextView)convertView.findViewById(R.id.backup_count);
			
			dateTextView.setText(UTUtils.getDateFormat2(info.getDate()));			
			
			// Only a backup whose mode string matches this code gets the auto-backup label; other
			// rows hide the label so a recycled row doesn't keep it.
			if(info.getBackupMode().equalsIgnoreCase("20030001")){
				typeTextView.setText("자동백업");
				typeTextView.setVisibility(View.VISIBLE);
				
			}
			else{
				typeTextView.setVisibility(View.GONE);
			}
							
			// The count gets a Korean counter suffix, e.g. 12 items shows as "12개".
			countTextView.setText( info.getDataCount() + "개" );
			
			return convertView;			
		}	
		
	}
}
