/*
 * Shows the signed-in user's cloud storage usage: free, total and used space, per-category file
 * counts and quotas, and coloured bars sized by each category's share of the total. Each resume
 * shows a progress indicator and, 500 ms later, requests usage data. The shared listener fills the
 * text views and bars from the reply and then hides the progress. Confirming the empty-trash
 * dialog sends a folder trash-delete request; when that succeeds, usage is requested again, so the
 * screen refreshes after deletion. Category clicks open the cloud tabs, the trash, the backup flow
 * or a purchase web view, and that web view's result can start mobile authentication.
 */
package lg.uplusbox.controller.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.trash.UBTrashActivity;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;

public class UBCloudUseInfoActivity extends UBBaseActivity
{
    /**
     * Decimal strings of the byte counts and file counts from the last successful usage reply.
     * Each category field is written before storageColorBar runs, because computePercent parses
     * these strings and divides by mTotalStorage.
     */
    private String mAvailableStorage, mTotalStorage, mPhotoStorage, mVideoStorage, mMusicStorage, mDocStorage, mTrashStorage, mBackupStorage, mTrashCount, mLimitDay;

    /**
     * Bound in onCreate and written by the usage reply handler.
     */
    private TextView mStorageInfo = null, photoSize = null, videoSize = null, musicSize = null,
                     documentSize = null, backupSize = null, trashSize = null, mlimitdays = null;
    /**
     * While true, onBackPressed ignores the back key. It stays true from a confirmed trash delete
     * until the follow-up usage reply, or a failed delete reply, is handled.
     */
    private boolean isLoading = false;

    /**
     * One listener serves both the usage request and the trash-delete requests, and it branches on
     * the reply's host API. Replies for other APIs fall to the default case and are ignored.
     */
    protected UBMNetworkContentsListener mCloudUseListener = new UBMNetworkContentsListener() {

        @Override
        public void onUBNetworkContents(UBMiNetworkResp netDataSet) {

            super.onUBNetworkContents(netDataSet);
            UBLog.d(null, "netDataSet.getError():" + netDataSet.getError());
            UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());

            switch ( netDataSet.getHostApi() )
            {
                // Usage reply. Each branch below reaches hideLoadingProgress and clears isLoading,
                // whether the server succeeds, the server rejects the request or the transport
                // fails.
                case getUsersMeInfosUsage: {
                    isLoading = true;
                    if ( netDataSet.getError() == UBMNetworkError.Err.SUCCESS ) {

                        UBMiUserMeInfosUsageDataSet dataset = (UBMiUserMeInfosUsageDataSet)netDataSet.getDataSet();

                        // Transport success is not enough: the server's own result code must also
                        // be RES_SUCCESS before any field is read.
                        if (dataset != null && dataset.getCode() == UBMiHost.RES_SUCCESS) {
                            /* API 호출에 대한 Success의 의미*/
                            try {
                                mAvailableStorage = String.valueOf(dataset.getAvailable()); // 여유 공간
                                mTotalStorage     = String.valueOf(dataset.getTotal());     // 전체 공간
                                mPhotoStorage     = String.valueOf(dataset.getPhoto().getQuota());  // 사진 공간
                                mVideoStorage     = String.valueOf(dataset.getMovie().getQuota());  // 동영상 공간
                                mMusicStorage     = String.valueOf(dataset.getMusic().getQuota());  // 음악 공간
                                mDocStorage       = String.valueOf(dataset.getDocument().getQuota());       // 문서 공간
                                mTrashStorage     = String.valueOf(dataset.getTrash().getQuota());     // 휴지통 공간
                                mBackupStorage    = String.valueOf(dataset.getBackup().getQuota());     // 백업 공간
                                mTrashCount       = String.valueOf(dataset.getTrash().getFile());     // 휴지통 파일 개수

                                // Used space is shown as total minus available. With space left it
                                // appears in grey. When available is zero or below, free space is
                                // shown as 0 and used space turns red, e.g. total 10 GB, available
                                // 0 gives free 0 and used 10 GB in red.
                                if ( dataset.getAvailable() > 0) {
                                    mStorageInfo.setText(Html.fromHtml("<font color='#656565'>여유 공간:" + UBUtils.byteToQuotaString(mAvailableStorage) + "</font>"
                                            + "<br>"
                                            + "<font color='#959595'>전체:" + UBUtils.byteToQuotaString(mTotalStorage) + "</font>"
                                            + "<font color='#959595'> / 사용:" + UBUtils.byteToQuotaString(dataset.getTotal() - dataset.getAvailable()) + "</font>"));
                                } else {
                                    mStorageInfo.setText(Html.fromHtml("<font color='#656565'>여유 공간:" + UBUtils.byteToQuotaString("0") + "</font>"
                                                                     + "<br>"
                                                                     + "<font color='#959595'>전체:" + UBUtils.byteToQuotaString(mTotalStorage) + " / 사용:" + "</font>"
                                                                     + "<font color='#ce4545'>" + UBUtils.byteToQuotaString(dataset.getTotal() - dataset.getAvailable()) + "</font>"));
                                }

                                // Each category label has two lines: a bold file count followed by
                                // the counter word, then its quota size in lighter grey. The same
                                // markup is repeated for video, music, documents, backup and
                                // trash.
                                photoSize.setText(
                                        Html.fromHtml("<b><font color='#656565'>"
                                        + String.valueOf(dataset.getPhoto().getFile())
                                        + "</font><font color='#656565'>개</font></b>"
                                        + "<br><font color='#959595'>"
                                        + UBUtils.byteToQuotaString(mPhotoStorage)
                                        + "</font>"));

                                videoSize.setText(
                                        Html.fromHtml("<b><font color='#656565'>"
                                        + String.valueOf(dataset.getMovie().getFile())
                                        + "</font><font color='#656565'>개</font></b>"
                                        + "<br>"
                                        + "                                               "
                                        + "<font color='#959595'>"
                                        + UBUtils.byteToQuotaString(mVideoStorage)
                                        + "</font>"));

                                musicSize.setText(
                                        Html.fromHtml("<b><font color='#656565'>"
                                        + String.valueOf(dataset.getMusic().getFile())
                                        + "</font><font color='#656565'>개</font></b>"
                                        + "<br>"
                                        + "<font color='#959595'>"
                                        + UBUtils.byteToQuotaString(mMusicStorage)
                                        + "</font>"));

                                documentSize.setText(
                                        Html.fromHtml("<b><font color='#656565'>"
                                        + String.valueOf(dataset.getDocument().getFile())
                                        + "</font><font color='#656565'>개</font></b>"
                                        + "<br>"
                                        + "<font color='#959595'>"
                                        + UBUtils.byteToQuotaString(mDocStorage)
                                        + "</font>"));

                                backupSize.setText(
                                        Html.fromHtml("<b><font color='#656565'>"
                                        + String.valueOf(dataset.getBackup().getFile())
                                        + "</font><font color='#656565'>개</font></b>"
                                        + "<br>"
                                        + "<font color='#959595'>"
                                        + UBUtils.byteToQuotaString(mBackupStorage)
                                        + "</font>"));

                                trashSize.setText(
                                        Html.fromHtml("<b><font color='#656565'>"
                                        + String.valueOf(dataset.getTrash().getFile())
                                        + "</font><font color='#656565'>개</font></b>"
                                        + "<br>"
                                        + "<font color='#959595'>"
                                        + UBUtils.byteToQuotaString(mTrashStorage)
                                        + "</font>"));

                                // Runs last because the bars read the quota strings assigned
                                // above.
                                storageColorBar();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dataset != null) {
                            // The server answered but rejected the request, so its own message is
                            // shown.
                            Toast.makeText(mContext, dataset.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The message is looked up by the error enum's ordinal, so
                        // UBNetworkError_MSG must list its entries in the same order as the enum.
                        String network_err_msg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
                        Toast.makeText(mContext, network_err_msg, Toast.LENGTH_SHORT).show();
                    }
                    hideLoadingProgress();
                    isLoading = false;
                    break;
                }

                case setFilesTrashDelete:
                // Deleting files or folders from the trash takes the same path.
                case setFoldersTrashDelete: {
                    if ( netDataSet.getError() == UBMNetworkError.Err.SUCCESS ) {
                        UBMNetworkDataSet dataset = netDataSet.getDataSet();
                        if (dataset != null) {
                            UBLog.d(null, "dataset.getCode():" + dataset.getCode());
                            UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
                            UBToast.makeText(mContext, R.string.ub_trashbinDel_cloudInfo, Toast.LENGTH_SHORT).show();
                        } else {
                            UBLog.e(null, "dataset is null ");
                        }

                        // A successful delete leaves the progress indicator and isLoading on and
                        // reloads usage with the same arguments onResume uses. The usage branch
                        // above then hides the progress and releases back.
                        addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosUsage(
                                1, mCloudUseListener, "MA", UBMiHost.API_AUTH_ID, "ALL"
                        ));
                    } else {
                        // A failed delete sends no reload, so the progress and back lock are
                        // released here.
                        String network_err_msg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
                        Toast.makeText(mContext, network_err_msg, Toast.LENGTH_SHORT).show();
                        hideLoadingProgress();
                        isLoading = false;
                    }
                    break;
                }

                default: {
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Sets up views and shows zero-usage text until the first usage reply arrives.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cloud_use_info_activity);

        // Applies the app font to every view under the layout's root group.
        UBFontUtils.setGlobalFont(getApplicationContext(), (ViewGroup) findViewById(R.id.ub_cloudInfo_main));

        mStorageInfo  = (TextView)findViewById(R.id.StorageInfo);
        photoSize     = (TextView)findViewById(R.id.photo_size);
        videoSize     = (TextView)findViewById(R.id.video_size);
        musicSize     = (TextView)findViewById(R.id.music_size);
        documentSize  = (TextView)findViewById(R.id.docs_size);
        backupSize     = (TextView)findViewById(R.id.backup_size);
        trashSize     = (TextView)findViewById(R.id.trash_size);

        // The title bar's back button finishes this activity directly. This is separate from
        // onBackPressed, which is blocked while loading.
        final CommonSimpleTitleBarLayout titleLayout = new CommonSimpleTitleBarLayout(this, 2);
        titleLayout.setBackTitle(getResources().getString(R.string.ub_setting_cloudInfo));
        titleLayout.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UBCloudUseInfoActivity.this.finish();
            }
        });
        // default 값
        mStorageInfo.setText(Html.fromHtml("<font color='#656565'>여유 공간:" + UBUtils.byteToQuotaString("0") + "</font>"
                + "<br>"
                + "<font color='#959595'>전체:0B</font>"
                + "<font color='#959595'> / 사용:" + UBUtils.byteToQuotaString("0") + "</font>"));

        // Cleared here.
        mlimitdays = (TextView)findViewById(R.id.limitdays);
        mlimitdays.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 68 is the request code used for the purchase web view in CloudUseOnClick.
        if ( requestCode == 68 ) {
            /**
             * 구매 링크 띄우는 webview 콜백
             */

            if ( resultCode == RESULT_OK ) {
                /** 고객 인증 페이지인 경우 */
                if ( data != null && "DasConfirm".equals(data.getStringExtra("RESULT_KEY_UPLUS_MEMBER_AUTH"))) {
                    // Only an OK result carrying the "DasConfirm" extra starts the mobile
                    // authentication activity. Other results for this request are ignored.
                    UBLog.w("ONEID", "[CloudUseInfoActivity] onActivityResult() , 고객 인증 페이지 (DAS LIB) 연동 시켜야 함");

                    Intent authMobileIntent = OneIdDasApi.callAuthMobile(UBCloudUseInfoActivity.this);
                    startActivity(authMobileIntent);

                    return;
                }
            }
        }
    }

    /**
     * Asks for confirmation before emptying the trash. The listener receives the clicked button's
     * string resource id as type.
     */
    private void trashPopup() {
        UBCommonDialogTextType textdialog = new UBCommonDialogTextType(this, R.string.trash_popup_title,
                new int[] {R.string.trash_popup_cancle, R.string.trash_popup_confirm});
        textdialog.addTextView(getString(R.string.trash_deleteAlert));
        textdialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int type) {

                if (type == R.string.trash_popup_confirm){

                    // Touch lock stops the user from starting other actions while the delete is in
                    // flight.
                    showLoadingProgressWithTouchLock();
                    // Touch is locked and back is blocked from here until the follow-up usage
                    // reply or a failed delete reply is handled.
                    isLoading = true;
                    // The delete request names a single fixed folder id.
                    ArrayList<String> folderList = new ArrayList<String>();
                    folderList.add("00000000");

                    addUBMNetwork(UBMiContents.getInstance(mContext).setFoldersTrashDelete(
                            1, mCloudUseListener, folderList, true, "MA", UBMiHost.API_AUTH_ID
                    ));
                }
                // Dismisses the dialog on either button, after any request has been queued.
                textdialog.dismiss();
            }
        });
        textdialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes a click by view id. Category rows pass a byte tab index to the cloud screen (0 photo,
     * 1 video, 2 music, 3 document), so the receiver must read the extra as a byte.
     */
    public void CloudUseOnClick(View v) {

        Intent intent = null;

        switch (v.getId())
        {
            case R.id.photo_cloud:{
                intent = new Intent(mContext, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
                break;
            }

            case R.id.video_cloud:{
                intent = new Intent(mContext, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 1);
                break;
            }

            case R.id.music_cloud:{
                intent = new Intent(mContext, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 2);
                break;
            }

            case R.id.doc_cloud:{
                intent = new Intent(mContext, UBCloudActivity.class);
                intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 3);
                break;
            }

            case R.id.trash:{
                intent = new Intent(this, UBTrashActivity.class);
                break;
            }

            // The trash-empty and backup cases leave intent null, so nothing is started below.
            case R.id.setting_wastebasket:{
                trashPopup();
                break;
            }

            case R.id.backup_icon: {
                UBUtils.smartPhoneBackup(mContext);
                break;
            }

            // The purchase page opens for a result and returns at once, so onActivityResult
            // handles what comes back.
            case R.id.buyservice: {
                String launchUrl = UBDomainUtils.getWebUrlPromotionMain(this);
                intent = new Intent(this, UBCommonWebViewActivity.class);
                intent.putExtra("web_view_url", launchUrl);
                intent.putExtra("web_view_type", 17);
                intent.putExtra("web_view_title", getResources().getString(R.string.ub_setting_subscribe));
                startActivityForResult(intent, 68);
                return;
            }

            // Unknown ids do nothing.
            default:
                return;
        }

        // Starts the intent built by the cloud-tab and trash cases.
        if (intent != null && v.getId() != R.id.buyservice) {
            startActivity(intent);
        }
    }

    /**
     * Logged-out users get every bar at zero width, whatever the last reply held.
     */
    private void storageColorBar(){
        if(UBUtils.isUBoxLogin(this)) {
            storageColorBar(true);
        }else {
            storageColorBar(false);
        }
    }

    /**
     * The usable bar width is the colour bar image's current width minus 60 pixels. The image must
     * already be laid out for this to be meaningful. Backup has no bar.
     */
    private void storageColorBar(boolean isLogin) {
        ImageView colorBar = (ImageView) findViewById(R.id.color_bar_image);
        long mToramWidth = (colorBar.getWidth()) - 60;
        computePercent(mToramWidth, isLogin?mPhotoStorage :"0",R.id.photo_color_bar);
        computePercent(mToramWidth, isLogin?mVideoStorage :"0",R.id.video_color_bar);
        computePercent(mToramWidth, isLogin?mMusicStorage :"0",R.id.music_color_bar);
        computePercent(mToramWidth, isLogin?mDocStorage :"0",R.id.doc_color_bar);
        computePercent(mToramWidth,isLogin?mTrashStorage :"0",R.id.trash_color_bar);
    }

    /**
     * Sets one bar's pixel width to its share of the total. The second argument is whichever
     * category's byte string the caller passes. Example: total 1000, category 250 and usable width
     * 400 give 25% and a width of 100 px.
     */
    private void computePercent(long mToramWidth, String mPhotoStorage, int mWidgetViewId) {
        float mCurrentStorage = Float.parseFloat(mPhotoStorage);
        float mTotalStorage = Float.parseFloat(this.mTotalStorage);
        // Values are parsed as float, so very large byte counts lose precision, but the ratio
        // stays close enough for a pixel width. The int cast truncates toward zero.
        float mPercent = mCurrentStorage / mTotalStorage * 100;
        float mPercentWidth = mToramWidth *(mPercent/ 100);
        TextView mTextView = (TextView) findViewById(mWidgetViewId);
        ViewGroup.LayoutParams params = mTextView.getLayoutParams();
        params.width = (int)mPercentWidth;
        mTextView.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a delete or its refresh is pending.
        if ( !isLoading )
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Shows the progress indicator without a touch lock, unlike the delete path.
        showLoadingProgress();
        // The Handler is created on the main thread in onResume, so the request is posted there
        // after 500 ms. Each resume posts one more request.
        Handler handler = new Handler();
        handler.postDelayed(test, 500);
        super.onResume();
    }

    /**
     * Requests usage for all categories, with results delivered to mCloudUseListener.
     */
    private Runnable test = new Runnable() {
        @Override
        public void run() {
            addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosUsage (
                    1, mCloudUseListener, "MA", UBMiHost.API_AUTH_ID, "ALL"
            ));
        }
    } ;
}
