/*
 * Supplies the upload screen's tab fragments to a ViewPager and keeps them connected to the host
 * activity. Launch type 0 gives the all-folder and all-file fragments, and any other launch type
 * gives the music folder, album and artist fragments. Each fragment handed out is linked to the
 * activity as its data-exchange listener when both sides support that, and reported back to the
 * activity. It is also remembered so that notifyTabChanged can forward the current tab index to
 * every fragment that listens for tab changes.
 */
package lg.uplusbox.controller.upload.newUpload;

import android.app.Activity;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.controller.home.listener.UBViewPagerListener;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;

public class UBUploadPagerAdapter extends FragmentStatePagerAdapter {

    private Fragment mFolderFragment = null;
    private Fragment mAlbumFragment = null;
    private Fragment mArtistFragment = null;
    private Fragment mAllFileFragment = null;

    private ArrayList<Fragment> mFragmentArray = new ArrayList<Fragment>();
    private Activity mActivity = null;
    private OnCompleterGetItemListener mGetItemListener = null;

    /**
     * 0 selects the all-files set of fragments; any other value selects the music set.
     */
    private int mLaunchType = 0;

    public UBUploadPagerAdapter(Activity context, FragmentManager fm, int launchType) {
        super(fm);
        this.mActivity = context;
        mLaunchType = launchType;
        // Optional: if the activity does not implement this interface, getItem skips reporting
        // fragments back.
        if (mActivity instanceof OnCompleterGetItemListener) {
            mGetItemListener = (OnCompleterGetItemListener)mActivity;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Each tab's fragment is created once and cached, so repeated calls return the same
        // instance. TAB_ORDER_ALL_FILE and TAB_ORDER_ALBUM (page 1) share one fragment. Any other position
        // yields null.
        Fragment fragment = null;
        if(position == UBUploadAllFileActivity.TAB_ORDER_FOLDER) {
            if (mFolderFragment == null) {
                if (mLaunchType == 0) {
                    mFolderFragment = UBUploadAllFolderFragment.newInstance(R.layout.list_info_area_layout);
                } else {
                    mFolderFragment = UBUploadMusicFolderFragment.newInstance(R.layout.list_info_area_layout);
                }
            }
            fragment = mFolderFragment;
        } else if(position == UBUploadAllFileActivity.TAB_ORDER_ALL_FILE || position == UBUploadAllFileActivity.TAB_ORDER_ALBUM) {
            if (mLaunchType == 0) {
                if (mAllFileFragment == null) {
                    mAllFileFragment = UBUploadAllFileFragment.newInstance(R.layout.list_info_area_layout);
                }
                fragment = mAllFileFragment;
            } else {
                if (mAlbumFragment == null) {
                    mAlbumFragment = UBUploadAlbumFragment.newInstance(R.layout.upload_music_album_layout);
                }
                fragment = mAlbumFragment;
            }
        } else if(position == UBUploadAllFileActivity.TAB_ORDER_ARTIST) {
            if (mArtistFragment == null) {
                mArtistFragment = UBUploadArtistFragment.newInstance(R.layout.upload_music_artist_layout);
            }
            fragment = mArtistFragment;
        }

        // A null fragment skips this wiring but is still passed to the activity and appended
        // below.
        if (mActivity instanceof UBStorageDataExchangeListener && fragment instanceof DataExchangeListener) {
            ((DataExchangeListener)fragment).setDataExchangeListener((UBStorageDataExchangeListener)mActivity);
        }

        if (mGetItemListener != null) {
            mGetItemListener.assignLocalFragmentVar(fragment);
        }
        // Appended on every call, so one instance can appear several times. UBUploadBaseFragment
        // and UBUploadMusicFolderFragment return early from tabVisibleHint when their visibility
        // is unchanged, so repeated hints have no further effect.
        mFragmentArray.add(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return UBUploadAllFileActivity.TAB_ORDER_MAX;
    }

    /**
     * Nothing is saved and any restored state is ignored, so the adapter carries no fragment state
     * across a save and restore.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Drops the cached fragments and the activity. A later getItem would build fresh fragments
     * and, with mActivity null, skip the data-exchange wiring; mGetItemListener is kept.
     */
    public void destroy() {
        mFolderFragment = null;
        mAlbumFragment = null;
        mArtistFragment = null;
        mAllFileFragment = null;
        mActivity = null;

        if (mFragmentArray != null) {
            mFragmentArray.clear();
        }
    }

    public interface DataExchangeListener {
        public void setDataExchangeListener(UBStorageDataExchangeListener listener);
    }

    /**
     * Each listening fragment decides for itself whether currentIndex is its own tab.
     */
    public void notifyTabChanged(int currentIndex) {
        if (mFragmentArray != null) {
            for (int i=0; i<mFragmentArray.size(); i++) {
                Fragment f = mFragmentArray.get(i);
                if(f instanceof UBViewPagerListener) {
                    ((UBViewPagerListener)f).tabVisibleHint(currentIndex);
                }
            }
        }
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so pages
     * are rebuilt through getItem, which returns the cached instances.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface OnCompleterGetItemListener {
        public void assignLocalFragmentVar(Fragment fragment);
    }
}
