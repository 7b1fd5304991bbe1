/*
 * Shows four upload entries (photos, videos, music and all files) and opens the matching upload
 * screen when one is tapped, passing the default upload folder id and path read from phone
 * preferences. The host UBUploadBackupActivity drives the fragment through a listener registered
 * in onCreateView: back and close presses are handed back to the activity, and onRefreshBackupList
 * reads the activity's local and cloud time fields to fill each entry's date label. onCreateView
 * must run before onActivityCreated, because layoutInit looks up its views in the root layout that
 * onCreateView inflates. A network check can also stop the activity when airplane mode is on or no
 * usable network is active. On mobile data it first asks the user for consent in a dialog.
 */
package lg.uplusbox.UBoxTools.safetyui.UploadBackup.FragmentUpload;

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
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.safetyui.UploadBackup.UBUploadBackupActivity;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;
import lg.uplusbox.controller.upload.picture_video.UBUploadGalleryActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBMediaUploadFragment extends UBBaseFragment implements Handler.Callback {
    private UBUploadBackupActivity mActivity;

    /**
     * Factory that attaches an empty argument bundle. No argument is read back anywhere in this
     * class.
     */
    public static UBMediaUploadFragment init() {
        UBMediaUploadFragment fragment = new UBMediaUploadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment after process death,
     * so it must stay.
     */
    public UBMediaUploadFragment() {
    }

    private View mRootLayout;
    private LinearLayout mPhoteLayout;
    private LinearLayout mVideoLayout;
    private LinearLayout mMusicLayout;
    private LinearLayout mAllFileLayout;
    private TextView mPhoteDate;
    private TextView mVideoDate;
    private TextView mMusicDate;
    private TextView mAllFileDate;
    private Context mContext;
    /**
     * Becomes true only when the user picks the mobile-data button in the network dialog. While
     * true, checkNetworkWiFi shows no further dialog. onDestroy clears it.
     */
    private boolean mIsAllowMoblieBackup = false;
    //Media 전송시 DoubleClick방지
    public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(200);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is UBUploadBackupActivity; any other host throws
        // ClassCastException here.
        mActivity = (UBUploadBackupActivity)getActivity();
        mContext = getContext();
        // Registers this fragment's listener with the activity under index 0, so the activity's
        // back, close and refresh events reach this fragment.
        mActivity.setOnUBUploadBackupActivityListener(mUBUploadBackupActivityListener, 0);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootLayout = inflater.inflate(R.layout.ub_media_upload_fragment, container, false);
        UBFontUtils.setGlobalFont(mActivity, mRootLayout);
        return mRootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRootLayout is already inflated when layoutInit searches it.
        layoutInit();
    }

    /**
     * Looks up each entry's row and date label and gives all four rows one shared click listener,
     * which tells them apart by view id. Until this runs, the date label fields are null.
     */
    private void layoutInit() {
        mPhoteLayout = (LinearLayout)mRootLayout.findViewById(R.id.ub_mu_picture);
        mPhoteLayout.setOnClickListener(mViewOnClickListener);
        mPhoteDate = (TextView)mRootLayout.findViewById(R.id.ub_mu_picture_date);
        mVideoLayout = (LinearLayout)mRootLayout.findViewById(R.id.ub_mu_video);
        mVideoLayout.setOnClickListener(mViewOnClickListener);
        mVideoDate = (TextView)mRootLayout.findViewById(R.id.ub_mu_video_date);
        mMusicLayout = (LinearLayout)mRootLayout.findViewById(R.id.ub_mu_music);
        mMusicLayout.setOnClickListener(mViewOnClickListener);
        mMusicDate = (TextView)mRootLayout.findViewById(R.id.ub_mu_music_date);
        mAllFileLayout = (LinearLayout)mRootLayout.findViewById(R.id.ub_mu_all_file);
        mAllFileLayout.setOnClickListener(mViewOnClickListener);
        mAllFileDate = (TextView)mRootLayout.findViewById(R.id.ub_mu_all_file_date);
    }

    private View.OnClickListener mViewOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Drops a repeated tap that falls inside the 200 window given to UBPreventDoubleClick,
            // so one tap opens one screen.
            if( mPreventDoubleClick.isDoubleClick() )
                return;

            // Each case sends its statistics command first and then starts its screen with request
            // code 0. Result codes are not handled here: onActivityResultForFragment only logs.
            switch(v.getId()){
                case R.id.ub_mu_all_file:
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOAD_ALL_FILE);
                    Intent intent = new Intent(mContext, UBUploadAllFileActivity.class);
                    intent.putExtra("LAUNCH_MODE_HOME", true);
                    intent.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getKeyDefaultUploadFolderId(mContext));
                    intent.putExtra("CURRENT_PATH", UBPrefPhoneShared.getKeyDefaultUploadFolderPath(mContext));
                    startActivityForResult(intent,0); //ALL FILE 전송화면
                    break;
                case R.id.ub_mu_music:
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOAD_MUSIC);
                    Intent intent2 = new Intent(mContext, UBUploadAllFileActivity.class);
                    // The only difference from the all-file case is uploadType 1, which marks the
                    // music upload on the same UBUploadAllFileActivity screen.
                    intent2.putExtra("uploadType", 1);
                    intent2.putExtra("LAUNCH_MODE_HOME", true);
                    intent2.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getKeyDefaultUploadFolderId(mContext));
                    intent2.putExtra("CURRENT_PATH", UBPrefPhoneShared.getKeyDefaultUploadFolderPath(mContext));
                    startActivityForResult(intent2,0);
                    break;
                case R.id.ub_mu_picture:
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOAD_PHONE_PHOTO);
                    Intent intent3 = new Intent(mContext, UBUploadGalleryActivity.class);
                    intent3.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getKeyDefaultUploadFolderId(mContext));
                    intent3.putExtra("CURRENT_PATH", UBPrefPhoneShared.getKeyDefaultUploadFolderPath(mContext));
                    // The gallery screen serves both media types: VIEW_FILE_SELECT is 1 here for
                    // photos and 2 in the video case.
                    intent3.putExtra("VIEW_FILE_SELECT", 1);
                    intent3.putExtra("LAUNCH_MODE_HOME", true);
                    startActivityForResult(intent3,0);
                    break;
                case R.id.ub_mu_video:
                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOAD_PHONE_VIDEO);
                    Intent intent4 = new Intent(mContext, UBUploadGalleryActivity.class);
                    intent4.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getKeyDefaultUploadFolderId(mContext));
                    intent4.putExtra("CURRENT_PATH", UBPrefPhoneShared.getKeyDefaultUploadFolderPath(mContext));
                    intent4.putExtra("VIEW_FILE_SELECT", 2);
                    intent4.putExtra("LAUNCH_MODE_HOME", true);
                    startActivityForResult(intent4,0);
                    break;
            }
        }
    };

    // Backup Activity Listener
    private UBUploadBackupActivity.UBUploadBackupActivityListener mUBUploadBackupActivityListener = new UBUploadBackupActivity.UBUploadBackupActivityListener() {
        @Override
        public void onClosePressed() {
            // Close and back both fall through to the activity's superOnBackPressed; the fragment
            // keeps no state to save first.
            mActivity.superOnBackPressed();
        }

        @Override
        public void onBackPressed() {
            mActivity.superOnBackPressed();
        }

        @Override
        public void onFlicking(int nFlickState) {
        }

        @Override
        public void onSelected() {
            UBLog.d("UBSmarBackupFragment", "onSelected() 3g 4g");
        }

        @Override
        public void onDeSeleted() {
            UBLog.d("UBSmarBackupFragment", "onDeSeleted() 3g 4g");
        }

        @Override
        public void onRefreshBackupList() {
            try {
                // Each of the four blocks picks the later of the local and cloud times. Example:
                // local 0 and cloud 0 gives "저장되지 않음" in the first colour. Local 1000 and cloud
                // 2000 formats the cloud time, because local < cloud. When the two are equal, the
                // local time is used. Any positive time switches the label to the second colour.
                if (mActivity.mPhototime <= 0 && mActivity.mPhototimeCloud <= 0) {
                    mPhoteDate.setTextColor(0xffbbbbbb);
                    mPhoteDate.setText("저장되지 않음");
                } else {
                    mPhoteDate.setTextColor(0xff78c4c0);
                    // The >= test means a tie formats mPhototime; the same rule holds for video,
                    // music and all files below.
                    if (mActivity.mPhototime >= mActivity.mPhototimeCloud)
                        mPhoteDate.setText(UTUtils.getDateFormat2(mActivity.mPhototime) + " " + "저장");
                    else
                        mPhoteDate.setText(UTUtils.getDateFormat2(mActivity.mPhototimeCloud) + " " + "저장");
                }
                if (mActivity.mVideotime <= 0 && mActivity.mVideotimeCloud <= 0) {
                    mVideoDate.setTextColor(0xffbbbbbb);
                    mVideoDate.setText("저장되지 않음");
                } else {
                    mVideoDate.setTextColor(0xff78c4c0);
                    if (mActivity.mVideotime >= mActivity.mVideotimeCloud)
                        mVideoDate.setText(UTUtils.getDateFormat2(mActivity.mVideotime) + " " + "저장");
                    else
                        mVideoDate.setText(UTUtils.getDateFormat2(mActivity.mVideotimeCloud) + " " + "저장");
                }
                if (mActivity.mMusictime <= 0 && mActivity.mMusictimeCloud <= 0) {
                    mMusicDate.setTextColor(0xffbbbbbb);
                    mMusicDate.setText("저장되지 않음");
                } else {
                    mMusicDate.setTextColor(0xff78c4c0);
                    if (mActivity.mMusictime >= mActivity.mMusictimeCloud)
                        mMusicDate.setText(UTUtils.getDateFormat2(mActivity.mMusictime) + " " + "저장");
                    else
                        mMusicDate.setText(UTUtils.getDateFormat2(mActivity.mMusictimeCloud) + " " + "저장");
                }
                if (mActivity.mAllFiletime <= 0 && mActivity.mAllFiletimeCloud <= 0) {
                    mAllFileDate.setTextColor(0xffbbbbbb);
                    mAllFileDate.setText("저장되지 않음");
                } else {
                    mAllFileDate.setTextColor(0xff78c4c0);
                    if (mActivity.mAllFiletime >= mActivity.mAllFiletimeCloud)
                        mAllFileDate.setText(UTUtils.getDateFormat2(mActivity.mAllFiletime) + " " + "저장");
                    else
                        mAllFileDate.setText(UTUtils.getDateFormat2(mActivity.mAllFiletimeCloud) + " " + "저장");
                }
            } catch (Exception e) {
                // Catches any exception, for example a NullPointerException if a refresh arrives
                // before layoutInit has set the labels. When that happens the labels keep their
                // earlier text.
                e.printStackTrace();
            }
        }

        @Override
        public void onTabClick() {
        }

        @Override
        public void onFolderManagingResult(int requestCode, int resultCode, Intent data) {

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
        // Clears the mobile-data consent.
        mIsAllowMoblieBackup = false;
        super.onDestroy();
    }

    /**
     * Only logs the request code. The four upload screens started with request code 0 get no
     * result handling.
     */
    public void onActivityResultForFragment(int requestCode, int resultCode, Intent data) {
        UBLog.d(null, "onActivityResult requestCode: " + requestCode);
    }

    /**
     * Non-null while the network dialog is showing. checkNetworkWiFi tests it so that a second
     * dialog is not stacked on the first.
     */
    private UTBackupDialog mBackupMessageDialog = null;
    private void checkNetworkWiFi() {
        int nNetworkType = UBUtils.getActiveNetworkStatus(mContext);
        // Airplane mode is checked before the network type, so it wins even if a network type is
        // still reported.
        if (UBUtils.isAirPlane(mContext)) {
            Toast.makeText(mContext, R.string.use_airplane_mode, Toast.LENGTH_SHORT).show();
            mActivity.finish();
        } else if (nNetworkType == UBUtils.NETWORK_3G || nNetworkType == UBUtils.NETWORK_4G) { // 모바일 네트워크: Dialog 사용자 동의
            // The dialog opens only when none is showing, consent has not been given, and the
            // activity reports no backup/restore service running.
            if (mBackupMessageDialog == null && !mIsAllowMoblieBackup && !mActivity.isBackupRestoreServiceRnuning()) {
                mBackupMessageDialog = UTBackupDialog.createMessageDialog(mContext, getString(R.string.backup_dialog_title_info),
                        getString(R.string.backup_dialog_message_network_info2),
                        1, getString(R.string.backup_dialog_message_network_info1), 1, false, UTBackupDialog.DialogButtonType.NetworkSelectType);
                // Pressing back in the dialog closes the whole activity instead of only the
                // dialog.
                mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
                    public void onBackPressed() {
                        mActivity.finish();
                    }
                });
                mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
                    @Override
                    public void onClick(int eBtnStringId, int eCheckBoxSelected) {
                        // The Wi-Fi button opens system Wi-Fi settings, and the mobile-data button
                        // records consent. Any other button id only dismisses the dialog.
                        switch (eBtnStringId) {
                            case R.string.backup_button_name_dialog_wifi:
                                // startActivity throws ActivityNotFoundException if nothing on the
                                // device handles ACTION_WIFI_SETTINGS. The catch keeps that from
                                // reaching the dialog listener.
                                try {
                                    Intent sttings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(sttings);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case R.string.backup_button_name_dialog_3g:
                                mIsAllowMoblieBackup = true;
                                break;
                        }
                        // Dismissing and nulling the field happens for every button, so a later
                        // check can build a fresh dialog.
                        mBackupMessageDialog.dismiss();
                        mBackupMessageDialog = null;
                    }
                });
                mBackupMessageDialog.show();
            }
        } else if (nNetworkType != UBUtils.NETWORK_WIFI) { // Wi-Fi가 아니면 네트워크 오류
            Toast.makeText(mContext, getResources().getString(R.string.backup_message_network_error), Toast.LENGTH_SHORT).show();
            mActivity.finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returning false tells the Handler that the message was not handled here.
        return false;
    }

}
