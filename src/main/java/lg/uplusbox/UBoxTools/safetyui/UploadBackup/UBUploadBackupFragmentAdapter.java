/*
 * Supplies the two tabs of the upload/backup pager: the media upload fragment at position 0 and
 * the smart backup fragment at position 1. Each fragment is created on first request and kept in a
 * field, so later getItem calls for the same position return the same instance. getItemPosition
 * reports POSITION_UNCHANGED, so a data change never makes the pager drop and rebuild the pages.
 */
package lg.uplusbox.UBoxTools.safetyui.UploadBackup;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lg.uplusbox.UBoxTools.safetyui.UploadBackup.FragmentBackup.UBSmartBackupFragment;
import lg.uplusbox.UBoxTools.safetyui.UploadBackup.FragmentUpload.UBMediaUploadFragment;
import lg.uplusbox.Utils.UBLog;

public class UBUploadBackupFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab positions matched in getItem; TAB_ORDER_MAX is the tab count that getCount reports.
     */
    public static final byte TAB_ORDER_UPLOAD =                        0;
	public static final byte TAB_ORDER_BACKUP =                        1;
	
	public static final int TAB_ORDER_MAX =                            2;

	private UBUploadBackupActivity	mActivity = null;
	private FragmentManager 		mFragmentManager = null;

    private Fragment                mBackupFragment = null;
    private Fragment                mRestoreFragment = null;

    public UBUploadBackupFragmentAdapter(UBUploadBackupActivity activity, FragmentManager fm) {
        super(fm);
        mActivity = activity;
        mFragmentManager = fm;
	}

    @Override
    public Fragment getItem(int position) {
        UBLog.d(null, "tab position : " + position);
        Fragment fragment = null;
        switch (position) {
        case TAB_ORDER_UPLOAD:
            // Position 0 holds the upload fragment, cached in mRestoreFragment.
            if (mRestoreFragment == null) {
                mRestoreFragment = UBMediaUploadFragment.init();
            }
            fragment = mRestoreFragment;
            break;
        case TAB_ORDER_BACKUP:
            if (mBackupFragment == null) {
                mBackupFragment = UBSmartBackupFragment.init();
            }
            fragment = mBackupFragment;
            break;
        // The pager only asks for positions below getCount; any other position logs an error and
        // gets null back.
        default:
            UBLog.e(null, "Error!! out of orders.. position " + position);
            break;
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        UBLog.d(null, object.toString());
        return POSITION_UNCHANGED;
    }

    @Override
	public int getCount() {
		return TAB_ORDER_MAX;
	}
	
}
