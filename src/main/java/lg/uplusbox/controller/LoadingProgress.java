/*
 * Shows and hides a loading overlay view and can make it swallow touches while it is visible. The
 * overlay is either set directly or looked up by id inside a main view. Showing and hiding resolve
 * it through that lookup, but the visibility query reads only the directly set view.
 */
package lg.uplusbox.controller;

import android.content.Context;
import android.view.View;

import lg.uplusbox.R;

public class LoadingProgress implements ILoadingProgress {
    private View mLoadingProgressView;
    private View mView;
    private Context mContext = null;
    /**
     * Leaves mView null, so setMainView or setLoadingProgressView must be called before any show
     * or hide; otherwise the fallback lookup dereferences null.
     */
    public LoadingProgress(Context context){
        mContext = context;
    }

    public LoadingProgress(View mainView) {
        super();
        this.mView = mainView;
    }

    public void setMainView(View mainView) {
        this.mView = mainView;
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
        // Acts only on the change from hidden to visible. Calling again while shown does nothing,
        // so a touch lock requested after a plain show is not applied. Making the overlay
        // clickable lets it consume taps meant for the views beneath it.
        if (loadingProgressView != null && loadingProgressView.getVisibility() != View.VISIBLE) {
            loadingProgressView.setVisibility(View.VISIBLE);
            if (touchLock) {
                loadingProgressView.setFocusable(true);
                loadingProgressView.setFocusableInTouchMode(true);
                loadingProgressView.setClickable(true);
            }
        }

    }

    public void setLoadingProgressView(View loadingProgressView) {
        mLoadingProgressView = loadingProgressView;
    }

    @Override
    public void hideLoadingProgress() {
        View loadingProgressView = getLoadingProgressView();
        if (loadingProgressView != null) {
            // Resets only visibility; focusable and clickable stay set from an earlier locked
            // show.
            loadingProgressView.setVisibility(View.GONE);
        }
    }

    public View getLoadingProgressView() {
        if (mLoadingProgressView != null) {
            return mLoadingProgressView;
        } else {
            return mView.findViewById(R.id.loading_progress_layout);
        }
    }

    public boolean isShowLoladingProgress() {
        // Returns false when the overlay comes from the id lookup, even if it is on screen.
        if(mLoadingProgressView != null){
            return mLoadingProgressView.getVisibility() == View.VISIBLE;
        }
        return false;
    }
}
