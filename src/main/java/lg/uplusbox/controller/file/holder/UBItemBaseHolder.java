/*
 * Base for list item views that keep one sub-layout per item kind inside a single root view. The
 * constructor finds the check button, menu button, menu layout and empty view. setVisible shows
 * only the sub-layout that matches the item's type code and stores it as mTypeView for subclasses
 * to fill.
 */
package lg.uplusbox.controller.file.holder;

import android.view.View;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.widget.UBImageButton;

public abstract class UBItemBaseHolder {

    protected View mRootView = null;
    protected View mTypeView = null;
    public UBImageButton mCheckButton = null;
    public View mMenuLayout = null;
    public UBImageButton mMenuButton = null;
    public View mEmptyView = null;
    public int mType = 0;

    /**
     * With a null root, every view stays null and mType stays 0.
     */
    public UBItemBaseHolder(View rootView, int type) {
        if (rootView != null) {
            mRootView = rootView;

            mCheckButton = (UBImageButton) rootView.findViewById(R.id.list_check_button);
            mMenuButton = (UBImageButton) rootView.findViewById(R.id.menu_button);
            mMenuLayout = rootView.findViewById(R.id.menu_layout);
            mEmptyView = rootView.findViewById(R.id.empty_view);
            mType = type;
        }
    }

    protected abstract void init(View view, int type, int index);

    /**
     * Folder, photo, movie, music and document codes each get their own layout; any other code,
     * dummy included, uses etc_layout. Returns false without changing mType when the root or the
     * chosen layout is missing, though mTypeView is still overwritten.
     */
    protected boolean setVisible(int type) {
        if (mRootView == null) return false;
        if (isFolderFile(type)) {
            mTypeView = (LinearLayout) mRootView.findViewById(R.id.folder_layout);
        } else if (isPhotoFile(type)) {
            mTypeView = (LinearLayout) mRootView.findViewById(R.id.photo_layout);
        } else if (isMovieFile(type)) {
            mTypeView = (LinearLayout) mRootView.findViewById(R.id.video_layout);
        } else if (isMusicFile(type)) {
            mTypeView = (LinearLayout) mRootView.findViewById(R.id.music_layout);
        } else if (isDocFile(type)) {
            mTypeView = (LinearLayout) mRootView.findViewById(R.id.doc_layout);
        } else {
            mTypeView = (LinearLayout) mRootView.findViewById(R.id.etc_layout);
        }

        if (mTypeView == null) return false;
        mType = type;
        // All six layouts are hidden first so that a reused view never shows two of them.
        visibleLayout(View.GONE);
        mTypeView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Only GONE has any effect. If one layout is absent, the exception stops the hiding at that
     * point, leaving later layouts as they were, and is only logged.
     */
    private void visibleLayout(int visibility) {
        if (visibility == View.GONE) {
            try {
                mRootView.findViewById(R.id.folder_layout).setVisibility(View.GONE);
                mRootView.findViewById(R.id.photo_layout).setVisibility(View.GONE);
                mRootView.findViewById(R.id.video_layout).setVisibility(View.GONE);
                mRootView.findViewById(R.id.music_layout).setVisibility(View.GONE);
                mRootView.findViewById(R.id.doc_layout).setVisibility(View.GONE);
                mRootView.findViewById(R.id.etc_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                UBLog.e("", "Exception cause lazyInflating");
            }
        }
    }

    /**
     * Tells whether a view already holds the item layout by looking for folder_layout.
     */
    public static boolean isUBListItemView(View view) {
        if (view.findViewById(R.id.folder_layout) != null) {
            return true;
        }
        return false;
    }

    protected boolean isFolderFile(int type) {
        return type == UBListItemDataSet.TYPE_UB_FOLDER;
    }

    protected boolean isDummyFile(int type) {
        return type == UBListItemDataSet.TYPE_UB_DUMMY;
    }

    protected boolean isPhotoFile(int type) {
        return type == UBListItemDataSet.TYPE_UB_PHOTO;
    }

    protected boolean isMovieFile(int type) {
        return type == UBListItemDataSet.TYPE_UB_MOVIE;
    }

    protected boolean isMusicFile(int type) {
        return type == UBListItemDataSet.TYPE_UB_MUSIC;
    }

    protected boolean isDocFile(int type) {
        return type == UBListItemDataSet.TYPE_UB_DOC;
    }

    public View getTypeView() {
        return mTypeView;
    }
}
