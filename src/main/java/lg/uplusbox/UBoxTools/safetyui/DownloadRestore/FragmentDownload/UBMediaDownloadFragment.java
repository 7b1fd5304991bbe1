/*
 * Shows four entries (photos, videos, music, all files), each with its latest save date, and opens
 * a download browser for the one tapped. In onCreateView the fragment registers a listener with
 * its hosting UBDownloadRestoreActivity and inflates the root view; onActivityCreated then looks
 * up the entry views in that root. The activity later calls onRefreshBackupList on the listener,
 * which fills each date label from the activity's local and cloud timestamp fields. A tap is
 * ignored if flagged as a double click; otherwise it opens UBCloudActivity on the matching media
 * tab, or UBExplorerActivity at the cloud root for all files, but only when both timestamps for
 * that type are positive, and shows an info dialog otherwise.
 */
package lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentDownload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.safetyui.DownloadRestore.UBDownloadRestoreActivity;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBMediaDownloadFragment extends UBBaseFragment implements Handler.Callback {
    
    private Context             mContext;
    private UBDownloadRestoreActivity mActivity;
    private LinearLayout   mPhoteLayout;
    private TextView       mPhoteDate;
    private LinearLayout   mVideoLayout;
    private TextView       mVideoDate;
    private LinearLayout   mMusicLayout;
    private TextView       mMusicDate;
    private LinearLayout   mAllFileLayout;
    private TextView       mAllFileDate;
    
    private View           mRootLayout;
    private boolean        mIsAllowMoblieBackup = false;
    
    /**
     * @breif Get new Instance of this fragment
     * @return new instance
     */
    public static UBMediaDownloadFragment init() {
        // The Bundle attached here is empty; no arguments are read back.
        UBMediaDownloadFragment fragment = new UBMediaDownloadFragment();
        Bundle argu = new Bundle();
        fragment.setArguments(argu);
        
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casting assumes the host is always UBDownloadRestoreActivity; any other host throws
        // ClassCastException here.
        mActivity = (UBDownloadRestoreActivity)getActivity();
        mContext = getContext();
        
        // Registering before the view exists lets the activity deliver back, close and refresh
        // events to this fragment.
        mActivity.setOnUBDownloadRestoreActivityListener(mUBDownloadRestoreActivityListener, 0);
        
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself; layoutInit depends on this field being set.
        mRootLayout = inflater.inflate(R.layout.ub_media_download_fragment, container, false);
        UBFontUtils.setGlobalFont(mActivity, mRootLayout);
        return mRootLayout;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Runs after onCreateView, so mRootLayout is already inflated when the views are looked
        // up.
        layoutInit();
    }
    
    private void layoutInit() {
        mPhoteLayout = (LinearLayout)mRootLayout.findViewById(R.id.ub_md_picture);
        mPhoteLayout.setOnClickListener(mViewOnClickListener);
        
        mPhoteDate = (TextView)mRootLayout.findViewById(R.id.ub_md_picture_date);
        
        mVideoLayout = (LinearLayout)mRootLayout.findViewById(R.id.ub_md_video);
        mVideoLayout.setOnClickListener(mViewOnClickListener);
        
        mVideoDate = (TextView)mRootLayout.findViewById(R.id.ub_md_video_date);
        
        mMusicLayout = (LinearLayout)mRootLayout.findViewById(R.id.ub_md_music);
        mMusicLayout.setOnClickListener(mViewOnClickListener);
        
        mMusicDate = (TextView)mRootLayout.findViewById(R.id.ub_md_music_date);
        
        mAllFileLayout = (LinearLayout)mRootLayout.findViewById(R.id.ub_md_all_file);
        mAllFileLayout.setOnClickListener(mViewOnClickListener);
        
        mAllFileDate = (TextView)mRootLayout.findViewById(R.id.ub_md_all_file_date);
        
    }
    
    /**
     * Shared by all four entries, so a tap that it reports as a double click is dropped whichever
     * entry it hits.
     */
    public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(200);
    
    private View.OnClickListener mViewOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (mPreventDoubleClick.isDoubleClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.ub_md_picture:
                    // Same rule onRefreshBackupList uses to show a date, so an entry labelled as
                    // not saved always gets the no-data dialog instead of opening.
                    if (mActivity.mPhototime <= 0 || mActivity.mPhototimeCloud <= 0) {
                        notipopup(R.string.backup_dialog_title_info, R.string.ub_smart_restore_no_data);
                        return;
                    }
                    Intent mImageIntent = new Intent(mContext, UBCloudActivity.class);
                    // The tab index is passed as a byte: 0 for photos, 1 for videos and 2 for
                    // music across the three media cases.
                    mImageIntent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte)0);
                    mImageIntent.putExtra("UB_ACTION_GALLERY_INIT_MODE", 1);
                    mImageIntent.putExtra("LAUNCH_MODE_MEDIA_DOWNLOAD", true);
                    mImageIntent.putExtra("UB_ACTION_SELECTED_MODE", true);
                    startActivity(mImageIntent);
                    break;
                case R.id.ub_md_video:
                    if (mActivity.mVideotime <= 0 || mActivity.mVideotimeCloud <= 0) {
                        notipopup(R.string.backup_dialog_title_info, R.string.ub_smart_restore_no_data);
                        return;
                    }
                    Intent mVideoIntent = new Intent(mContext, UBCloudActivity.class);
                    mVideoIntent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte)1);
                    mVideoIntent.putExtra("UB_ACTION_VIDEO_INIT_MODE", 1);
                    mVideoIntent.putExtra("LAUNCH_MODE_MEDIA_DOWNLOAD", true);
                    mVideoIntent.putExtra("UB_ACTION_SELECTED_MODE", true);
                    startActivity(mVideoIntent);
                    break;
                case R.id.ub_md_music:
                    if (mActivity.mMusictime <= 0 || mActivity.mMusictimeCloud <= 0) {
                        notipopup(R.string.backup_dialog_title_info, R.string.ub_smart_restore_no_data);
                        return;
                    }
                    Intent mMusicIntent = new Intent(mContext, UBCloudActivity.class);
                    mMusicIntent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte)2);
                    mMusicIntent.putExtra("UB_ACTION_MUSIC_INIT_MODE", 1);
                    mMusicIntent.putExtra("LAUNCH_MODE_MEDIA_DOWNLOAD", true);
                    mMusicIntent.putExtra("UB_ACTION_SELECTED_MODE", true);

                    startActivity(mMusicIntent);
                    break;
                case R.id.ub_md_all_file:
                    if (mActivity.mAllFiletime <= 0 || mActivity.mAllFiletimeCloud <= 0) {
                        notipopup(R.string.backup_dialog_title_info, R.string.ub_smart_restore_no_data);
                        return;
                    }
                    // The stored root folder ID is turned into a string for the explorer's folder
                    // ID extra, with an empty folder name.
                    String rootFolderID = String.valueOf(UBPrefPhoneShared
                            .getCloudRootFolderID(mActivity));
                    Intent intent = new Intent(mActivity, UBExplorerActivity.class);
                    // CLEAR_TOP reuses an existing explorer instance in the task, dropping
                    // activities above it instead of stacking another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("KEY_FOLDER_ID", rootFolderID);
                    intent.putExtra("KEY_FOLDER_NAME", "");
                    intent.putExtra("LAUNCH_MODE_MEDIA_DOWNLOAD", true);

                    startActivity(intent);
                default:
                    break;
            }
        }
    };
    
    /**
     * Only the close, back and refresh callbacks act; the other callbacks only log or are empty.
     */
    private UBDownloadRestoreActivity.UBDownloadRestoreActivityListener  mUBDownloadRestoreActivityListener = new UBDownloadRestoreActivity.UBDownloadRestoreActivityListener() {
        
        @Override
        public void onFlicking(int state) {
        }
        
        @Override
        public void onClosePressed() {
            // Close and back both fall through to the activity's default back handling, so this
            // screen has no extra back step.
            mActivity.superOnBackPressed();
        }
        
        @Override
        public void onBackPressed() {
            mActivity.superOnBackPressed();
        }
        
        @Override
        public void onSelected() {
            UBLog.d("UBSmarBackupFragment", "onSelected() 3g 4g");
        }
        
        @Override
        public void onDeSeleted() {
            UBLog.d("UBSmarBackupFragment", "onDeSeleted() 3g 4g");
        }
        
        /**
         * Shows, for each media type, the later of the local and cloud save times,
         * or a "not saved" label when either is missing.
         */
        @Override
        public void onRefreshBackupList() {
            try {
                // The later of the two times wins, and a tie shows the local one; e.g. local 1000
                // and cloud 2000 shows the cloud time, while 2000 and 2000 shows the local time.
                if (mActivity.mPhototime > 0 && mActivity.mPhototimeCloud > 0) {
                    mPhoteDate.setTextColor(-8862528);
                    if (mActivity.mPhototime >= mActivity.mPhototimeCloud) {
                        mPhoteDate.setText(UTUtils.getDateFormat2(mActivity.mPhototime) + " 저장");
                    } else {
                        mPhoteDate.setText(UTUtils.getDateFormat2(mActivity.mPhototimeCloud) + " 저장");
                    }
                    
                } else {
                    // Not-saved labels get a different fixed colour from dated labels, and the
                    // colour is reset on each refresh in both branches.
                    mPhoteDate.setTextColor(-4473925);
                    mPhoteDate.setText("저장되지 않음");
                }
                
                if (mActivity.mVideotime > 0 && mActivity.mVideotimeCloud > 0) {
                    mVideoDate.setTextColor(-8862528);
                    if (mActivity.mVideotime >= mActivity.mVideotimeCloud) {
                        mVideoDate.setText(UTUtils.getDateFormat2(mActivity.mVideotime) + " 저장");
                    } else {
                        mVideoDate.setText(UTUtils.getDateFormat2(mActivity.mVideotimeCloud) + " 저장");
                    }
                    
                } else {
                    mVideoDate.setTextColor(-4473925);
                    mVideoDate.setText("저장되지 않음");
                }
                
                if (mActivity.mMusictime > 0 && mActivity.mMusictimeCloud > 0) {
                    mMusicDate.setTextColor(-8862528);
                    if (mActivity.mMusictime >= mActivity.mMusictimeCloud) {
                        mMusicDate.setText(UTUtils.getDateFormat2(mActivity.mMusictime) + " 저장");
                    } else {
                        mMusicDate.setText(UTUtils.getDateFormat2(mActivity.mMusictimeCloud) + " 저장");
                    }
                    
                } else {
                    mMusicDate.setTextColor(-4473925);
                    mMusicDate.setText("저장되지 않음");
                }
                
                if (mActivity.mAllFiletime > 0 && mActivity.mAllFiletimeCloud > 0) {
                    mAllFileDate.setTextColor(-8862528);
                    if (mActivity.mAllFiletime >= mActivity.mAllFiletimeCloud) {
                        mAllFileDate.setText(UTUtils.getDateFormat2(mActivity.mAllFiletime) + " 저장");
                    } else {
                        mAllFileDate.setText(UTUtils.getDateFormat2(mActivity.mAllFiletimeCloud) + " 저장");
                    }
                    
                } else {
                    mAllFileDate.setTextColor(-4473925);
                    mAllFileDate.setText("저장되지 않음");
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }

        @Override
        public void onFolderManagingResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onTabClick() {

        }
    };
    
    @Override
    public void onResume() {
        
        super.onResume();
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        mIsAllowMoblieBackup = false;

        super.onDestroy();
    }

    /**
     * Builds a message dialog with a single OK button; the listener dismisses it only when the
     * click reports the OK button's string id.
     */
    private void notipopup(int title, int message) {
        final UTBackupDialog infoDialog = UTBackupDialog.createMessageDialog(
                mContext, getString(title), getString(message),
                1, null, 0, false,
                UTBackupDialog.DialogButtonType.OKType);
        infoDialog.setDialogListener(new UTBackupDialog.DialogListener() {

            @Override
            public void onClick(int msg, int flag) {
                switch (msg) {
                    case R.string.backup_button_name_ok:
                        infoDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        infoDialog.show();
    }
    
    public void onActivityResultForFragment(int requestCode, int resultCode, Intent data) {
        // Only logs the request code; no result is acted on.
        UBLog.d(null, "onActivityResult requestCode: " + requestCode);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports every message as unhandled, so the Handler's own handleMessage
        // still runs.
        return false;
    }
}
