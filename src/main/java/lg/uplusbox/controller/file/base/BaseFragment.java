/*
 * Base class for fragments hosted by the explorer, cloud search, upload and storage activities. A
 * subclass sets mRes before onCreateView. That method then inflates the layout, records the host
 * activity, and maps the host's class to mFragmentType, which the is...Type helpers compare
 * against. onAttach removes the fragment as soon as it is attached if not all permissions are
 * granted. deleteConfirmDialog shows a cancel/OK dialog and reports the choice to a
 * UBDialogListener as 0 or 1.
 */
package lg.uplusbox.controller.file.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.base.UBCommonBaseActivity.UBActivityType;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.listener.UBDialogListener;
import lg.uplusbox.controller.search.UBCloudSearchActivity;
import lg.uplusbox.controller.storage.UBStorageActivity;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;
import lg.uplusbox.permission.UBPermission;

public class BaseFragment extends Fragment {
	/**
	 * Layout resource inflated in onCreateView; 0 skips inflation, so onCreateView returns a null
	 * root view.
	 */
	protected int mRes = 0;
	/**
	 * Stays null when the host is none of the four listed activity classes, in which case every
	 * is...Type check returns false.
	 */
	protected UBActivityType mFragmentType;
	protected int mFragmentSubType;
    protected Activity mCurrentActivity = null;
	protected View mRootView = null;
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

        // The removal is only committed here and runs later, so the rest of the attach and create
        // sequence can still run for this fragment.
        if(getActivity() != null && !UBPermission.isAcceptedAllPermission(getActivity())){
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mRes != 0) {
			mRootView = inflater.inflate(mRes, container, false);
		}
		// The activity is captured here rather than in onAttach, so mCurrentActivity is null until
		// the view is created.
		mCurrentActivity = getActivity();
		// The order of the instanceof checks decides the type only if one activity class extends
		// another; the first match wins.
		if(mCurrentActivity instanceof UBExplorerActivity) {
			mFragmentType = UBActivityType.UB_EXPLORER_ACTIVITY;	
		} else if(mCurrentActivity instanceof UBCloudSearchActivity) {
			mFragmentType = UBActivityType.UB_SEARCH_ACTIVITY;
		} else if(mCurrentActivity instanceof UBUploadAllFileActivity) {
			mFragmentType = UBActivityType.UB_UPLOAD_ACTIVITY;
		} else if(mCurrentActivity instanceof UBStorageActivity) {
			mFragmentType = UBActivityType.UB_STORAGE_ACTIVITY;
		}

		UBFontUtils.setGlobalFont(mCurrentActivity, mRootView);
	    return mRootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	
	/*************************************************************************************************
	* Method 
	*************************************************************************************************/
	protected void setOnViewTouchListener(View.OnTouchListener listener) {
		// Requires a root view from onCreateView, which means mRes must have been non-zero.
		mRootView.setOnTouchListener(listener);
	}
	
	/*************************************************************************************************
	* Common Type 
	*************************************************************************************************/
	protected boolean isExplorerType(){
		return (mFragmentType == UBActivityType.UB_EXPLORER_ACTIVITY) ? true : false;
	}
	
	protected boolean isSearchingType(){
		return (mFragmentType == UBActivityType.UB_SEARCH_ACTIVITY) ? true:false;
	}
	
	/**
	 * True when the host is the phone storage browser.
	 */
	protected boolean isStorageType(){
		return (mFragmentType == UBActivityType.UB_STORAGE_ACTIVITY) ? true:false;
	}
	
	protected boolean isUploadType(){
		return (mFragmentType == UBActivityType.UB_UPLOAD_ACTIVITY) ? true:false;
	}
	
	 /*************************************************************************************************
	 * Delete Dialog
	 *************************************************************************************************/
    protected void deleteConfirmDialog(int mTitle, UBDialogListener listener, int mMessage, int grayMessage){
        
    	// The button labels' string resource ids double as button ids; the click handler switches
    	// on them.
    	UBCommonDialogTextType builder = new UBCommonDialogTextType(mCurrentActivity, mMessage, new int[] {R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
        // grayMessage is a string resource id, resolved here and added as an extra text line under
        // the main message.
        builder.addTextView(getResources().getString(grayMessage));
       
        builder.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {  
        	@Override
			public void onClick(DialogInterface dialog, int which) {
        		// Cancel is reported as 0 and OK as 1; an unknown id reaches no listener, and a
        		// null listener is simply skipped.
        		switch (which) {
					case R.string.common_dialog_button_cancel:
						if(listener != null)
							listener.onClickedButton(0);
						break;

					case R.string.common_dialog_button_ok:
						if(listener != null)
							listener.onClickedButton(1);
						break;

					default:
						break;
				}

        		// The dialog is dismissed after every click, including ids the switch does not
        		// handle.
        		dialog.dismiss();
            }  
        });  
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {  
            @Override  
            public void onDismiss(DialogInterface dialog) {  

            }  
        }); 
        builder.show();
	}
}
