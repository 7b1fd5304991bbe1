/*
 * Wires the header that shows the current directory. The constructor stores a launch type and then
 * runs init, which picks a setup by the hosting activity's class and that launch type. Storage and
 * explorer screens, and upload screens launched for folder info, get the back button, directory
 * text and new-folder button. Upload screens launched for folder select get the directory text and
 * change-folder button; any other case wires nothing and leaves the view fields null. Clicks reach
 * a registered UBDirectoryInfoListener, or are dropped while none is set.
 */
package lg.uplusbox.controller.file.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.listener.UBDirectoryInfoListener;
import lg.uplusbox.controller.file.log.Log;
import lg.uplusbox.controller.fragment.UBDirectoryInfoFragment;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;

public class UBDirectoryInfoLayout extends UBBaseLayout implements View.OnClickListener{
	
	private UBDirectoryInfoListener mDirectoryInterface = null;
	
	public ImageButton mBackButton = null;
	public TextView mDirectoryText = null;
	public TextView mNewFolderText = null;
	public TextView mChangeFolderText = null;
	public View mEmptyView = null;
	private int mLaunchType = 0;
	public  UBDirectoryInfoLayout(Context context,
			View view, UBCommonBaseActivity.UBActivityType type, int launchType) {
		super(context, view, type);
		init(launchType);
	}
	
	@Override
	public void onClick(View v) {
		if(mDirectoryInterface == null) {
			return;
		}
		switch (v.getId()) {
		// init never registers this layout on these two views; clicks on them reach here only if
		// this layout is passed to setOnClickListenerForBackButton.
		case R.id.back_button:
		case R.id.current_directory_text:
			mDirectoryInterface.onClickedBackButton();
			break;
		case R.id.new_folder_button:
			mDirectoryInterface.onClickedNewFolder();
			break;
		case R.id.change_folder_button:
			mDirectoryInterface.onClickedChangeFolder();
			break;
		default:
			Log.print(mContext, "onClick default case");
			break;
		}
		
	}

	/**
	 * Stores the launch type before init, because init reads it to choose a branch.
	 */
	private void init(int launchType) {
		mLaunchType = launchType;
		init();
	}

	@Override
	protected void init(){
		if(mView == null) {
			return;
		}
		
		if((isStorageType() || isExplorerType() ) ||  (isUploadType() && mLaunchType ==  UBDirectoryInfoFragment.TYPE_DIRECTORY_FRAGMENT_FOLDER_INFO)) {
			mBackButton = (ImageButton) findViewById(R.id.back_button);
			mDirectoryText = (TextView) findViewById(R.id.current_directory_text);
			mNewFolderText = (TextView) findViewById(R.id.new_folder_button);
			mEmptyView = findViewById(R.id.empty_view);
			setFontType(mContext, 1, mDirectoryText, mNewFolderText);		
			if(mDirectoryText != null) {
				mDirectoryText.setSelected(true);
			}
			// On upload screens the new-folder button is hidden and never gets a listener.
			if(isUploadType()) {
				mNewFolderText.setVisibility(View.GONE);
			}else {
				mNewFolderText.setOnClickListener(this);				
				mDirectoryText.setSelected(true);
			}
		}else if(isUploadType()&&  mLaunchType == UBDirectoryInfoFragment.TYPE_DIRECTORY_FRAGMENT_FOLDER_SELECT) {
			mDirectoryText = (TextView) findViewById(R.id.current_directory_text);
			mChangeFolderText = (TextView) findViewById(R.id.change_folder_button);
			if(mDirectoryText != null) {
				mDirectoryText.setSelected(true);
			}
			// Reading the intent needs the context to be an Activity. An uploadType extra equal to
			// UB_UPLOAD_MUSIC_FILE swaps in the music folder icon, and a missing extra counts as
			// UB_UPLOAD_ALL_FILE.
			Intent ubActivityIntent = ((Activity)mContext).getIntent();
			if(ubActivityIntent != null && (ubActivityIntent.getIntExtra("uploadType", UBUploadAllFileActivity.UB_UPLOAD_ALL_FILE) == UBUploadAllFileActivity.UB_UPLOAD_MUSIC_FILE)) {
				((ImageView)findViewById(R.id.icon_upload_folder)).setImageResource(R.drawable.icon_folder_music);
			}
			setFontType(mContext, 1, mDirectoryText, mChangeFolderText);
			mChangeFolderText.setOnClickListener(this);
			mChangeFolderText.setSelected(true);
		}
	}

	@Override
	protected void destroy() {
		
	}
	
	public void setDirectoryText(String info) {
		if(mDirectoryText != null) {
			mDirectoryText.setText(info);
		}
	}
	
	/**
	 * Needs the first init branch to have found both views; a null listener hides the back button
	 * and clears both click handlers.
	 */
	public void setOnClickListenerForBackButton(View.OnClickListener listener) {
		if(listener != null) {
			mBackButton.setVisibility(View.VISIBLE);
		}else {
			mBackButton.setVisibility(View.GONE);
		}
		mBackButton.setOnClickListener(listener);
		mDirectoryText.setOnClickListener(listener);
	}
	
	public void setOnDirectoryInfoListener(UBDirectoryInfoListener listener) {
		mDirectoryInterface = listener;
	}

}
