/*
 * A full-screen translucent dialog that lists connectable apps through a UBConnectAppAdapter and
 * reports the choice through OnButtonClickListener. Callers must call setData, which sets the
 * title and creates the adapter, and setOnButtonClickListener before show, because the click
 * handlers use both. Row taps move the adapter's check. Execute saves the checked app for the
 * category, can turn off the popup for later launches, and forwards the index. Cancel and Back
 * report onCancel.
 */
package lg.uplusbox.controller.setting.connectApp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBConnectAppDialogLayout extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext = null;
	private OnButtonClickListener mListener = null;
	private ListView mListView = null;
	private CheckBox mDefaultCheck = null;
	private TextView mTitle = null;
	private LinearLayout mDefaultAppSettingLayout = null;
	private ArrayList<UBSettingConnectAppDataSet> appData = new ArrayList<UBSettingConnectAppDataSet>();
	private int mCategoryType = 0;
	/**
	 * Created on the first setData and reused afterwards; destroy detaches it from the list.
	 */
	private UBConnectAppAdapter mAdapter = null;
	
	public UBConnectAppDialogLayout(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		init();
	}
    
    /**
     * Dims the screen behind at half strength, then inflates the layout and wires both buttons and
     * the row taps to this dialog.
     */
    protected void init() {
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        lpWindow.dimAmount = 0.5f;
        
        getWindow().setAttributes(lpWindow);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    	
        setContentView(R.layout.ub_connect_app_list_dialog_layout);
        mListView = (ListView)findViewById(R.id.ub_radio_list);
        mDefaultCheck = (CheckBox)findViewById(R.id.default_app_checkbox);
        mDefaultAppSettingLayout = (LinearLayout)findViewById(R.id.info_msg_layout);
        mTitle = (TextView)findViewById(R.id.title);
       
        Button button_cancel = (Button) findViewById(R.id.cancel);
        
        Button button_execute = (Button) findViewById(R.id.execute);
        
        button_cancel.setOnClickListener(this);
        button_execute.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        UBFontUtils.setGlobalFont(mContext, (LinearLayout)findViewById(R.id.layout_root));
    }
    
    public void setPhotoConnectAppLayout() {
    	mDefaultAppSettingLayout.setVisibility(View.GONE);
    }

    protected void destroy() {
        mListView.setAdapter(null);
        mAdapter = null;
    }
    
    @Override
    public void onClick(View v) {
        switch( v.getId() ) {
        case R.id.cancel:
        	mListener.onCancel();
            dismiss();
            break;
        case R.id.execute:
        	try {
        		// The "use as default" checkbox hides the popup for later launches, except for
        		// category 1 (photo), which always keeps it.
        		if(mDefaultCheck.isChecked() && mCategoryType != 1){
            		UBPrefPhoneShared.setConnectAppPopupVisibility(mContext, mCategoryType, false);
            	}
        		// The adapter's checked index decides what is saved and reported; an index at or
        		// past the list size saves nothing and only dismisses.
        		int position = mAdapter.mCheckPosition;
        		if( appData.size() > position)
        		{
        			UBPrefPhoneShared.setCheckAppPackageName(mContext, mCategoryType, appData.get(position).getExecuteUrl(), appData.get(position).getTitle());
        			mListener.onButtonClick(mContext, appData, position);
        		}
        		dismiss();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
            break;
        // Lets the info row toggle the default checkbox.
        case R.id.info_msg_layout:
            boolean isChecked = mDefaultCheck.isChecked();
            if( mDefaultCheck != null){
            	mDefaultCheck.setChecked(!isChecked);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Back dismisses through the base implementation and then reports a cancel, the same as the
     * Cancel button.
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	mListener.onCancel();
    }
    
    /**
     * Row taps only move the selection and rebind the rows; nothing runs until Execute.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    	mAdapter.setSelectedIndex(position, view);
    	mAdapter.notifyDataSetChanged();
    }

	/**
	 * Keeps the caller's list by reference, so Execute reads the same list the activity rebuilt.
	 * The category is stored before getTitle runs because getTitle reads it.
	 */
	public void setData(ArrayList<UBSettingConnectAppDataSet> appData, int categoryType, int position) {
		this.appData = appData;
		this.mCategoryType = categoryType;
		mTitle.setText(mContext.getResources().getString(getTitle()));
		createAdapter(appData, position);
	}
	
	private void createAdapter(ArrayList<UBSettingConnectAppDataSet> appInfoList, int position) {
			
		// The first call builds the adapter with the starting check; later calls append the items
		// to the existing adapter.
		if(mAdapter == null)
		{
			mAdapter = new UBConnectAppAdapter<UBSettingConnectAppDataSet>(mContext, 0, appInfoList, mCategoryType, position);
		}else {
			mAdapter.addAll(appInfoList);
		}
		
		// More than three apps caps the list height at three rows of common_167px, so the rest
		// scroll. Example: five apps give a height of three times that dimension.
		if(appInfoList.size() > 3)
		{
			int pixcel = mContext.getResources().getDimensionPixelSize(R.dimen.common_167px)*3;
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = pixcel;
			mListView.setLayoutParams(params);
			mListView.requestLayout();
		}
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Maps the category code to its title string ID; an unknown code returns 0.
	 */
	private int getTitle() {
		switch (mCategoryType) {
		case UBConnectAppAdapter.TYPE_APP_CATEGORY_PHOTO:
			return R.string.ub_setting_photo_app;
		case UBConnectAppAdapter.TYPE_APP_CATEGORY_MUSIC:
			return R.string.ub_setting_music_app2;
		case UBConnectAppAdapter.TYPE_APP_CATEGORY_MOVIE:
			return R.string.ub_setting_movie_app2;
		case UBConnectAppAdapter.TYPE_APP_CATEGORY_DOCUMENT:
			return R.string.ub_setting_document_app;
		case UBConnectAppAdapter.TYPE_APP_CATEGORY_ZIP:
			return R.string.ub_setting_explorer_app2;
		default:
			return 0;
		}
	}
	
	public void setOnButtonClickListener( OnButtonClickListener listener ){
		mListener = listener;
	}

	public void setRadioBtn(boolean mIsRadioBtn) {
		
	}
}
