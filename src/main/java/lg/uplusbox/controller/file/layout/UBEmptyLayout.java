/*
 * Wires the placeholder shown when a list has no items. init finds the root and sub empty panels,
 * the image and the upload view, picks the image by whether the host is a storage screen, and
 * forwards upload clicks to an OnEmptyLayoutListener if one is set. The two-argument setVisibility
 * chooses which panel is shown.
 */
package lg.uplusbox.controller.file.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.log.Log;

public class UBEmptyLayout extends UBBaseLayout implements View.OnClickListener {

	private View mUpload = null;
	private OnEmptyLayoutListener mActionListener = null;
	private LinearLayout mRootEmpty = null;
	private LinearLayout mSubEmpty = null;
	private ImageView mEmptyImage = null;
	
	public interface OnEmptyLayoutListener {
		public void onClickedUploadButton();
	}
	
	public UBEmptyLayout(Context context, View view, UBCommonBaseActivity.UBActivityType type) {
		super(context, view, type);
		init();
	}

	@Override
	protected void init() {
		if(mView == null) {
			return;
		}
		mRootEmpty = (LinearLayout)findViewById(R.id.root_empty);
		mSubEmpty = (LinearLayout)findViewById(R.id.sub_empty);
		mEmptyImage = (ImageView)findViewById(R.id.empty_image);
		mUpload = findViewById(R.id.upload);
		mUpload.setOnClickListener(this);
		// Storage screens get the phone no-files icon; every other screen gets the no-picture
		// image.
		if(isStorageType()) {
			mEmptyImage.setImageResource(R.drawable.icon_phone_nofiles);
		}else {
			mEmptyImage.setImageResource(R.drawable.photo_img_nopic);
		}
		UBFontUtils.setGlobalFont(mContext, mView);
	}

	@Override
	protected void destroy() {
		
	}

	@Override
	public void onClick(View v) {
		if(mActionListener == null) {
			return;
		}
		switch(v.getId()) {
		case R.id.upload :
			if(mActionListener != null) {
				mActionListener.onClickedUploadButton();
			}
			break;
		default :
			Log.print(this, "onClick default");
			break;
		}
		
	}
	
	public void setOnActionListener(OnEmptyLayoutListener listener) {
		mActionListener = listener;
	}

	/**
	 * Showing with root true shows root_empty and hides sub_empty, and false does the reverse;
	 * hiding sets only the outer view and leaves the panels as they were.
	 */
	public void setVisibility(int state, boolean root){
		mView.setVisibility(state);
		if(state == View.VISIBLE) {
			if(root) {
				mRootEmpty.setVisibility(View.VISIBLE);
				mSubEmpty.setVisibility(View.GONE);
			}else {
				mRootEmpty.setVisibility(View.GONE);
				mSubEmpty.setVisibility(View.VISIBLE);
			}
		}
	}
}
