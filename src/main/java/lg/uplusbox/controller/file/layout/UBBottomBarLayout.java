/*
 * Wires the bottom action bar of a file screen. init finds the upload/save, share, move, copy,
 * delete and upload-size views, sets their font and click handling, then shows, hides or relabels
 * them by the hosting activity's class and a migration preference. Each click becomes a one-byte
 * button code passed to the registered UBBottomBarActionListener, and nothing is sent while no
 * listener is set. setFloatingMode later toggles the same buttons and then reapplies the migration
 * rule.
 */
package lg.uplusbox.controller.file.layout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.listener.UBBottomBarActionListener;
import lg.uplusbox.controller.file.log.Log;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBBottomBarLayout extends UBBaseLayout implements View.OnClickListener {
	
	public TextView mUploadDownloadText = null;
	public View mLoadingView = null;
	public TextView mShareText = null;
	public TextView mMoveText = null;
	public TextView mCopyText = null;
	public TextView mDeleteText = null;
	public TextView mUploadSizeText = null;
	private UBBottomBarActionListener mActionListener = null;
	
	public UBBottomBarLayout(Context context,
			View view, UBCommonBaseActivity.UBActivityType type) {
		super(context, view, type);
		init();
	}

	@Override
	protected void init() {
		if(mView == null) {
			return;
		}
		mUploadDownloadText = (TextView) findViewById(R.id.upload_download_btn);
		mLoadingView = findViewById(R.id.loading_progress);
		mShareText = (TextView) findViewById(R.id.share_btn);
		mMoveText = (TextView) findViewById(R.id.move_btn);
		mCopyText = (TextView) findViewById(R.id.copy_btn);
		mDeleteText = (TextView) findViewById(R.id.delete_btn);
		mUploadSizeText = (TextView) findViewById(R.id.upload_size);
		UBBaseLayout.setFontType(mContext, 1, mUploadDownloadText, mMoveText, mCopyText, mDeleteText, mShareText, mUploadSizeText);
		mShareText.setOnClickListener(this);
		mMoveText.setOnClickListener(this);
		mCopyText.setOnClickListener(this);
		mDeleteText.setOnClickListener(this);
		// upload_download_layout gets the listener only where the layout has it; its clicks take
		// the same branch as the upload/save button.
		if(findViewById(R.id.upload_download_layout) != null) { // for Phone Storage
			findViewById(R.id.upload_download_layout).setOnClickListener(this);
		}
		
		// Upload screens show only the upload-size text, with both it and the upload button
		// disabled; storage screens hide just share.
		if(isUploadType()) { //for Upload
			mUploadDownloadText.setEnabled(false);
			mShareText.setVisibility(View.GONE);
			mMoveText.setVisibility(View.GONE);
			mCopyText.setVisibility(View.GONE);
			mDeleteText.setVisibility(View.GONE);
			mUploadSizeText.setEnabled(false);
			mUploadSizeText.setVisibility(View.VISIBLE);
		}else if(isStorageType()) {// for Storage
			mShareText.setVisibility(View.GONE);
		}
		
		// On upload screens the upload button gets no listener here, so only
		// upload_download_layout, when present, can send that click.
		if(isStorageType() || isUploadType()) {
			mUploadDownloadText.setText(R.string.upload_short);
			if(!isUploadType()) {
				mUploadDownloadText.setOnClickListener(this);
			}
			 
		}else {// for Explorer
			mUploadDownloadText.setText(R.string.save_to_phone);
			mUploadDownloadText.setOnClickListener(this);
		}
		
		if(mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		
		// Once the migration flag is set, move, copy and delete are hidden and their listeners
		// cleared on every screen type.
		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)) {
			mMoveText.setVisibility(View.GONE);
			mMoveText.setOnClickListener(null);
			mCopyText.setVisibility(View.GONE);
			mCopyText.setOnClickListener(null);
			mDeleteText.setVisibility(View.GONE);
			mDeleteText.setOnClickListener(null);
		}
	}

	@Override
	protected void destroy() {
		
	}
	
	public void setOnActionListener(UBBottomBarActionListener listener) {
		mActionListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if(mActionListener == null) {
			return;
		}
		// Codes sent are move 1, copy 2, delete 3 and share 5. The upload/save button sends 4 on
		// other screens and 0 on storage or upload screens.
		switch(v.getId()) {
		case R.id.move_btn :
			mActionListener.onSelectBottomButton((byte) 1);
			break;
		case R.id.copy_btn :
			mActionListener.onSelectBottomButton((byte) 2);
			break;
		case R.id.delete_btn :
			mActionListener.onSelectBottomButton((byte) 3);
			break;
		case R.id.share_btn :
			mActionListener.onSelectBottomButton((byte) 5);
			break;
		case R.id.upload_download_btn :
		case R.id.upload_download_layout :
			if(!isStorageType() && !isUploadType()) {
				// While UBUtils.mUboxServiceEnd12 is set, a popup is shown instead and the
				// listener is not called.
				if(UBUtils.mUboxServiceEnd12) UBUtils.showServiceTermination12Popup(v.getContext());
				else mActionListener.onSelectBottomButton((byte) 4);
			}else {
				mActionListener.onSelectBottomButton((byte) 0);
			}
			break;
		default:
			Log.print(this, "onClick default");
			break;
		}
	}
	
	public View getRootView() {
		return mView;
	}

	/**
	 * true hides the four action buttons and their _d views, false shows them;
	 * setFloatingMode(false), for example, makes all eight visible before the check below.
	 */
	public void setFloatingMode(boolean state) {
		int visibility;
		if(!state) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		// Any exception, such as a missing _d view, ends the block early and is only printed, so
		// the remaining views keep their old visibility.
		try {			
			mShareText.setVisibility(visibility);
			mMoveText.setVisibility(visibility);
			mCopyText.setVisibility(visibility);
			mDeleteText.setVisibility(visibility);
			findViewById(R.id.share_btn_d).setVisibility(visibility);
			findViewById(R.id.move_btn_d).setVisibility(visibility);
			findViewById(R.id.copy_btn_d).setVisibility(visibility);
			findViewById(R.id.delete_btn_d).setVisibility(visibility);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Re-hides move, copy and delete after the block above, so showing the buttons never
		// brings them back once migration is complete.
		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)) {
			try {	
				mMoveText.setVisibility(View.GONE);
				mCopyText.setVisibility(View.GONE);
				mDeleteText.setVisibility(View.GONE);
				findViewById(R.id.move_btn_d).setVisibility(View.GONE);
				findViewById(R.id.copy_btn_d).setVisibility(View.GONE);
				findViewById(R.id.delete_btn_d).setVisibility(View.GONE);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
