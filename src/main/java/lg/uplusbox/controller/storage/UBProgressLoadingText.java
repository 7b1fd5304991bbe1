/*
 * Shows a current/total count over a loading progress view found inside a given parent view. The
 * caller toggles its visibility and updates the current count as loading proceeds.
 */
package lg.uplusbox.controller.storage;

import android.view.View;
import android.widget.TextView;

import lg.uplusbox.R;

public class UBProgressLoadingText {

    /**
     * View
     */
    private View mParentView = null;
    private View mRootView = null;
    private TextView mCurrentCountView = null;
    private TextView mTotalCountView = null;
    
    
    public UBProgressLoadingText(View v, String current, String total) {
        
        // With a null parent, or no loading_progress_text_layout inside it, every field stays null
        // and each method below does nothing.
        if(v != null) {
            /**
             * View 
             */
            mParentView = v;
            mRootView = mParentView.findViewById(R.id.loading_progress_text_layout);
            if(mRootView != null) {
                mCurrentCountView = (TextView) mRootView.findViewById(R.id.count);
                mTotalCountView = (TextView) mRootView.findViewById(R.id.total);
                // The constructor fills both counts but leaves visibility to
                // showProgressLoadingText.
                mCurrentCountView.setText(current);
                mTotalCountView.setText(total);
            }
        }
    }
    
    public void showProgressLoadingText() {
        if(mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }
    
    
    public void setLoadingCount(String count) {
        if(mCurrentCountView != null) {
            mCurrentCountView.setText(count);
        }
    }
    
    public void hideProgressLoadingText() {
        if(mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }
}
