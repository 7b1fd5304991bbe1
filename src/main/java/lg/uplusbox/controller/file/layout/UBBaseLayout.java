/*
 * Base class for view wrappers that tie one inflated view to the context hosting it. The
 * constructor stores both, keeps an optional activity type and applies the global font to the
 * whole view before any subclass setup runs. Subclasses look up child views through findViewById
 * on that stored view. They branch on the is*Type checks, which test the runtime class of the
 * context and not the stored type.
 */
package lg.uplusbox.controller.file.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.search.UBCloudSearchActivity;
import lg.uplusbox.controller.storage.UBStorageActivity;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;

public abstract class UBBaseLayout {
	protected Context mContext = null;
	protected View mView = null;
	protected UBCommonBaseActivity.UBActivityType mType = UBCommonBaseActivity.UBActivityType.UB_NONE_TYPE; 
	/**
	 * Only the first vararg type is kept; a null or empty array leaves UB_NONE_TYPE.
	 */
	public UBBaseLayout(Context context, View view, UBCommonBaseActivity.UBActivityType...type) {
		mContext = context;
		mView = view;
		if(type != null && type.length > 0) {
			mType = type[0];
		}
		UBFontUtils.setGlobalFont(mContext, mView);
	}

	protected abstract void init();
	protected abstract void destroy();
	protected View findViewById(int id) {
		return mView.findViewById(id);
	}
	
	protected boolean isStorageType() {
		return (mContext instanceof UBStorageActivity);
	}
	
	protected boolean isExplorerType() {
		return (mContext instanceof UBExplorerActivity);
	}
	
	protected boolean isHomeExplorerType() {
		return (mContext instanceof UBHomeMainActivity);
	}
	
	protected boolean isSearchingType() {
		return (mContext instanceof UBCloudSearchActivity);
	}
	
	protected boolean isUploadType() {
		return (mContext instanceof UBUploadAllFileActivity);
	}
	
	/**
	 * Sets the flag on the view and, if it is a ViewGroup, recursively on every descendant, so one
	 * call switches a whole subtree.
	 */
	public void enableDisableView(View view, boolean enabled) {
	    view.setEnabled(enabled);
	    if (view instanceof ViewGroup) {
	        ViewGroup group = (ViewGroup)view;

	        for (int idx = 0 ; idx < group.getChildCount() ; idx++) {
	        	enableDisableView(group.getChildAt(idx), enabled);
	        }
	    }
	}
	
	/**
	 * fontType 0 and 1 each pick one of two typefaces for all the given views; any other value
	 * leaves them unchanged.
	 */
	public static void setFontType(Context context, int fontType, TextView... texts) {
		switch(fontType) {
		case 0: UBFontUtils.setTypeface_YDYGO340_YoonGothic(context, texts); break;
		case 1: UBFontUtils.setTypeface_YDYGO540_YoonGothic(context, texts); break;
		default: break;
		}
	}
	
	public void setVisibility(int state) {
		mView.setVisibility(state);
	}
}
