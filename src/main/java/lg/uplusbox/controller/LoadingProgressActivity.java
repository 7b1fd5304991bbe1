/*
 * An activity base that shows and hides a loading overlay, either one set by a subclass or one
 * found by id in its own layout. It also registers itself with UBUtils each time it resumes.
 */
package lg.uplusbox.controller;

import android.os.Bundle;
import android.view.View;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.CommonAlertNotRepeatActivity;

public class LoadingProgressActivity extends CommonAlertNotRepeatActivity implements ILoadingProgress {
    private View mLoadingProgressView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoadingProgress() {
        showLoadingProgress(false);
    }

    public static void showLoadingProgressWithTouchLock(View mainview) {
        showLoadingProgress(mainview, true);
    }

    @Override
    public void showLoadingProgressWithTouchLock() {
        showLoadingProgress(true);
    }

    private void showLoadingProgress(boolean touchLock) {
        showLoadingProgress(getLoadingProgressView(), touchLock);
    }

    private static void showLoadingProgress(View loadingProgressView, boolean touchLock) {
        // Unlike LoadingProgress, there is no visibility check, so each call shows the overlay
        // again and, with touchLock, reapplies the focus and click flags. findViewById returns
        // null before a layout holding the overlay is set, and this guard absorbs that.
        if (loadingProgressView != null) {
            loadingProgressView.setVisibility(View.VISIBLE);
            if (touchLock) {
                loadingProgressView.setFocusable(true);
                loadingProgressView.setFocusableInTouchMode(true);
                loadingProgressView.setClickable(true);
            }
        }
    }

    protected void setLoadingProgressView(View loadingProgressView) {
        mLoadingProgressView = loadingProgressView;
    }

    @Override
    public void hideLoadingProgress() {
        View loadingProgressView = getLoadingProgressView();
        if(loadingProgressView != null) {
            loadingProgressView.setVisibility(View.GONE);
        }
    }

    protected View getLoadingProgressView() {
        if (mLoadingProgressView != null) {
            return mLoadingProgressView;
        } else {
            return findViewById(R.id.loading_progress_layout);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Stores this activity in a static field, so the field holds whichever activity resumed
        // most recently.
        UBUtils.mNetworkContext = this;
    }
}
