/*
 * Lets the user enter a title, description and privacy setting for stored videos and sends them to
 * a server-side YouTube upload. onCreate reads the file id list and the OAuth token fields from
 * the launching intent, wires the views, and starts a background lookup of the first file's
 * metadata to show its play time and thumbnail. Tapping upload starts an AsyncTask that reads the
 * form on the UI thread and calls the server off it with the tokens and ids. On success it opens
 * the first returned video id through a vnd.youtube: view intent; on code 90401 it relaunches the
 * sign-in activity. The chosen privacy is carried only as the text of mPrivacyText, which the
 * upload task maps back to a keyword, and both cancel and back go through a confirmation dialog.
 */
package lg.uplusbox.controller.ltefreeshare.Share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Objects;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBYouTubePrivacyPopup;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsYoutubeUploadVideoInfoSet;

public class UBLTEFreeShareMessageForYouTube extends UBBaseActivity implements View.OnClickListener{

    private LinearLayout mCancelBtnLayout;
    private TextView mUploadBtn;
    private ImageView mThumbnail;
    private TextView mPlayTime;
    private EditText mTitleText;
    private LinearLayout mPrivacy;
    private TextView mPrivacyText;
    private EditText mDescription;
    /**
     * Filled from the intent extras that the sign-in activity puts in; all four are passed
     * unchanged to the upload call, and expires_in arrives already converted to a string.
     */
    private String mAccessToken, mTokenType, mExpiresIn, mRefreshToken ;
    /**
     * File ids as strings: only the first is parsed with Long.valueOf for the thumbnail lookup,
     * while the whole list goes to the upload call and back to the sign-in activity on relaunch.
     */
    private ArrayList<String> mIDs = null;

    /**
     * Kept in a field so the popup's own click listener can reach it to move the radio selection.
     */
    private UBYouTubePrivacyPopup privacyPppup;
    /**
     * Index of the chosen privacy option, 0 public, 1 private, 2 unlisted, in the same order as
     * the arrays given to the popup; starting at 0 agrees with the public label set in onCreate.
     */
    private int mSelectedRadioBtn = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ub_lte_free_share_message_youtube_activity);

        Intent intent = getIntent();
        mIDs = intent.getStringArrayListExtra("id_list");
        mAccessToken = intent.getStringExtra("access_token");
        mTokenType = intent.getStringExtra("token_type");
        mExpiresIn = intent.getStringExtra("expires_in");
        mRefreshToken = intent.getStringExtra("refresh_token");
        // Tokens are logged only as "****" or "null", so their values are not written to the log
        // here.
        UBLog.d("ytshare", "mAccessToken: "+(mAccessToken != null ? "****" : "null"));
        UBLog.d("ytshare", "mTokenType: "+mTokenType);
        UBLog.d("ytshare", "mExpiresIn: "+mExpiresIn);
        UBLog.d("ytshare", "mRefreshToken: "+(mRefreshToken != null ? "****" : "null"));


        LinearLayout Root = findViewById(R.id.root_layout);
        // Applies the app font to every view under the root layout before the individual views are
        // looked up.
        UBFontUtils.setGlobalFont(mContext, Root);

        mCancelBtnLayout = findViewById(R.id.cancelIcon_layout);
        mCancelBtnLayout.setOnClickListener(this);


        mUploadBtn = findViewById(R.id.youtube_upload_ok);
        mUploadBtn.setOnClickListener(this);

        mThumbnail = findViewById(R.id.youtube_thumb);
        mPlayTime = findViewById(R.id.youtube_time);

        mTitleText = findViewById(R.id.youtube_share_title);

        mPrivacy = findViewById(R.id.youtube_privacy);
        mPrivacy.setOnClickListener(this);
        mPrivacyText = findViewById(R.id.youtube_privacy_text);
        // The upload task decides the privacy keyword by comparing this label's text, so the label
        // must always hold one of the three privacy strings.
        mPrivacyText.setText(R.string.ub_uTube_privacy_public);
        mDescription = findViewById(R.id.youtube_description);

        // Runs the metadata lookup on the shared thread pool; the views are updated later in
        // onPostExecute on the UI thread.
        new videoFileThumbnailAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it goes through the same confirmation as the
        // cancel icon.
        showYoutubeCancelPopup();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancelIcon_layout:
                showYoutubeCancelPopup();
                break;

            case R.id.youtube_upload_ok:
                // Each tap starts a new upload task, whose onPreExecute shows a touch-locking
                // progress indicator before any network work.
                new videoFileUploadToYouTubeAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            case R.id.youtube_privacy:
                // Labels and explanations are passed in matching order, and mSelectedRadioBtn
                // preselects the current choice when the popup is reopened.
                privacyPppup = new UBYouTubePrivacyPopup(mContext, new int[] {R.string.ub_uTube_privacy_public, R.string.ub_uTube_privacy_private, R.string.ub_uTube_privacy_unlisted}, new int[] {R.string.ub_uTube_privacy_public_comment, R.string.ub_uTube_privacy_private_comment, R.string.ub_uTube_privacy_unlisted_comment}, mSelectedRadioBtn);

                privacyPppup.setSortPopupClickListener(new UBYouTubePrivacyPopup.UBYouTubePrivacyPopupClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the string resource id of the tapped label, not an index; for
                        // example tapping the private label gives ub_uTube_privacy_private, which
                        // sets index 1.
                        switch (which) {
                            case R.string.ub_uTube_privacy_public:
                                mSelectedRadioBtn = 0;
                                privacyPppup.setSelectedRadio(mSelectedRadioBtn);
                                break;

                            case R.string.ub_uTube_privacy_private:
                                mSelectedRadioBtn = 1;
                                privacyPppup.setSelectedRadio(mSelectedRadioBtn);
                                break;

                            case R.string.ub_uTube_privacy_unlisted:
                                mSelectedRadioBtn = 2;
                                privacyPppup.setSelectedRadio(mSelectedRadioBtn);
                                break;
                        }

                        // setText(int) treats which as a resource id, so the label shows the
                        // tapped option's text, the same text the upload task later compares.
                        mPrivacyText.setText(which);

                        dialog.dismiss();

                    }
                });
                privacyPppup.show();
                break;

        }
    }

    /**
     * Shows an exit/continue dialog; exit sets RESULT_CANCELED and finishes, continue only
     * dismisses.
     */
    private void showYoutubeCancelPopup() {
        UBCommonDialogTextType dialog = new UBCommonDialogTextType(
                mContext,
                R.string.lte_free_share_noti_select_popup_title,
                new int[] {R.string.lte_free_youtube_exit, R.string.lte_free_youtube_continue }
        );
        dialog.addTextView(getResources().getString(R.string.lte_free_youtube_body));
        dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button other than exit falls through to the dismiss and leaves the screen
                // open.
                switch (which) {

                    case R.string.lte_free_youtube_exit:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;

                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Loads play time and thumbnail for the first id; onPostExecute also hides the loading
     * progress on every path.
     */
    private class videoFileThumbnailAsyncTask extends AsyncTask<Objects, Object, Object> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(Objects... arg0) {
            UBMsContents con = UBMsContents.getInstance(mContext);
            // Only mIDs.get(0) is looked up, so the preview shows the first selected file even
            // when several ids are shared.
            return con.getFileMngMetainfo(2, null, Long.valueOf(mIDs.get(0)), 3, "PASS", 0);
        }

        @Override
        protected void onPostExecute(Object result) {
            UBMNetworkResp parser = (UBMNetworkResp) result;
            if(parser != null) {
                if(parser.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMsInfoDataSet dataSet = (UBMsInfoDataSet) parser.getDataSet();
                    // Only RES_SUCCESS fills the views; any other server code leaves them empty
                    // without a message.
                    if(dataSet.getCode() == UBMsHost.RES_SUCCESS){
                        UBMsFileMngFileMetaInfoSet info = (UBMsFileMngFileMetaInfoSet) dataSet.getInfo();
                        // The play time is passed in as a seconds string and formatted by
                        // secondToH_MM_SS.
                        mPlayTime.setText(UBUtils.secondToH_MM_SS(String.valueOf(info.getPlaytime())));

                        UBImageFetcher.getInstanceCloudStorage(mContext, false).loadImage(info.getThumbPath(), mThumbnail);

                    }

                } else {
                    UBLog.d(null, "error: " + parser.getError().toString());
                    // The message is picked by the enum ordinal, so UBNetworkError_MSG must list
                    // its entries in the same order as the Err constants.
                    String strErrMsg = UBMNetworkError.UBNetworkError_MSG[parser.getError().ordinal()];
                    Toast.makeText(mContext, strErrMsg, Toast.LENGTH_SHORT).show();
                }
            }
            hideLoadingProgress();
        }
    }

    /**
     * Sends the upload request and routes the result to the YouTube view intent, a fresh sign-in,
     * or an error toast.
     */
    private class videoFileUploadToYouTubeAsyncTask extends AsyncTask<Objects, Object, Object> {

        public static final String PRIVATE = "private";
        public static final String PUBLIC = "public";
        public static final String UNLISTED = "unlisted";

        /**
         * Stays public when the label text matches none of the three privacy strings.
         */
        private String privice = PUBLIC;
        private String title;
        private String description;

        @Override
        protected void onPreExecute() {
            // The form is read here, on the UI thread, because doInBackground must not touch
            // views; title, description and privice are then read from the background thread.
            showLoadingProgressWithTouchLock();
            title = mTitleText.getText().toString();
            description = mDescription.getText().toString();
            String temp = mPrivacyText.getText().toString();
            // Case-insensitive match against each localized label; for example a label equal to
            // ub_uTube_privacy_unlisted's text sets privice to UNLISTED.
            if(temp.equalsIgnoreCase(getResources().getString(R.string.ub_uTube_privacy_public))){
                privice = PUBLIC;
            }else if(temp.equalsIgnoreCase(getResources().getString(R.string.ub_uTube_privacy_private))){
                privice = PRIVATE;
            }else if(temp.equalsIgnoreCase(getResources().getString(R.string.ub_uTube_privacy_unlisted))){
                privice = UNLISTED;
            }
        }

        @Override
        protected Object doInBackground(Objects... arg0) {
            // Any exception is caught and null is returned, so onPostExecute skips all result
            // handling and just finishes.
            try {
                UBMsContents con = UBMsContents.getInstance(mContext);
                return con.setUBoxYoutubeUploadVideo(2, null, "PASS", "", "", mAccessToken, mTokenType, mExpiresIn, mRefreshToken, mIDs, title, description, privice, mIDs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Cleared only in the re-sign-in branch, which finishes on its own; on every other
            // outcome the activity finishes at the end, including after launching the YouTube
            // view.
            boolean makeToast = true;
            UBMNetworkResp parser = (UBMNetworkResp) result;
            if (parser != null) {
                if (parser.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMsArrayListDataSet arrayListDataSet = (UBMsArrayListDataSet) parser.getDataSet();
                    if(arrayListDataSet != null) {
                        UBLog.d(null, "getCode(): " + arrayListDataSet.getCode() + " getMsg(): " + arrayListDataSet.getMsg());
                        if (arrayListDataSet.getCode() == UBMsHost.RES_SUCCESS) {
                            Toast.makeText(mContext, "Youtube 공유 완료", Toast.LENGTH_SHORT).show();

                            // A raw list whose elements are cast one by one to
                            // UBMsYoutubeUploadVideoInfoSet.
                            ArrayList info = arrayListDataSet.getList();

                            for (int i = 0 ; i < info.size() ; i++) {
                                UBLog.d(null, "info.getAccessToken(): " + (((UBMsYoutubeUploadVideoInfoSet) info.get(i)).getAccessToken() != null ? "****" : "null"));
                                UBLog.d(null, "info.getFileChk(): " + ((UBMsYoutubeUploadVideoInfoSet) info.get(i)).getFileChk());
                                UBLog.d(null, "info.getFileId(): " + ((UBMsYoutubeUploadVideoInfoSet) info.get(i)).getFileId());
                                UBLog.d(null, "info.getVideoId(): " + ((UBMsYoutubeUploadVideoInfoSet) info.get(i)).getVideoId());

                            }

                            // Only the first returned item's video id is opened;
                            // FLAG_ACTIVITY_NEW_TASK lets the viewer start in its own task since
                            // this activity finishes right after.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + ((UBMsYoutubeUploadVideoInfoSet) info.get(0)).getVideoId()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (arrayListDataSet.getCode() == 90401) {
                            // Token rejected: clear cookies and start the Google sign-in again
                            Toast.makeText(mContext, arrayListDataSet.getMsg(), Toast.LENGTH_SHORT).show();

                            // removeAllCookies exists only from Lollipop, so older versions skip
                            // the clearing; the callback only logs whether anything was removed.
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.setAcceptCookie(true);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                                    @Override
                                    public void onReceiveValue(Boolean value) {
                                        UBLog.d(null, "value: " + value);
                                    }
                                });
                            }
                            makeToast = false;

                            // The sign-in activity gets the same id list, so after a new sign-in
                            // it opens a fresh message screen with new tokens.
                            Intent intent = new Intent(mContext, UBLTEFreeShareYouTubeActivity.class);
                            intent.putExtra("id_list", mIDs);
                            startActivity(intent);
                            finish();
                        }

                    }

                } else {
                    UBLog.d(null, "error: " + parser.getError().toString());
                    String strErrMsg = UBMNetworkError.UBNetworkError_MSG[parser.getError().ordinal()];
                    Toast.makeText(mContext, strErrMsg, Toast.LENGTH_SHORT).show();

                }
            }
            if(makeToast) {
                finish();
            }
            // Hidden after finish is requested, on every path including a null result.
            hideLoadingProgress();
        }
    }

}
