/*
 * Shows a dimmed, translucent dialog whose image is downloaded from a given URL in the background,
 * with a confirm button that leads to an install page and a close button. onCreate inflates the
 * layout, binds both buttons to one listener and starts the download task, which toggles the
 * progress bar and sets the bitmap back on the UI thread. On confirm, the SIM state decides
 * between a store path and opening the stored link URL.
 */
package lg.uplusbox.controller.home.extra;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

public class UBInstallImagePopup extends Dialog {
    private Context mContext= null;
    private Button confirmBtn;
    private ImageButton cancelBtn;
    private ImageView imgContent;
    private ProgressBar progressBar;

    private String mInstallImgUrl = null;
    private String mLinkUrl = null;

    /**
     * Both URLs are only stored here; the image is fetched once onCreate runs.
     */
    public UBInstallImagePopup(Context context, String installImgUrl, String linkUrl) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        this.mInstallImgUrl = installImgUrl;
        this.mLinkUrl = linkUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fresh parameters with FLAG_DIM_BEHIND and dimAmount 0.5 darken the screen behind the
        // dialog by half.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.fixed_da_popup);

        confirmBtn = (Button) findViewById(R.id.confirm);
        confirmBtn.setOnClickListener(mClickListener);
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), confirmBtn);

        cancelBtn = (ImageButton) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(mClickListener);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        imgContent = (ImageView)findViewById(R.id.content);
        // THREAD_POOL_EXECUTOR lets the download run alongside other AsyncTasks instead of waiting
        // behind them on the serial executor.
        new ImageDownloadAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class ImageDownloadAsync extends AsyncTask<Object, Object, Bitmap> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            return UBUtils.downloadImageFile(mContext, null, mInstallImgUrl, 10000, false, true);
        }

        @Override
        protected void onPostExecute(Bitmap downloadedBitmap) {
            progressBar.setVisibility(View.GONE);
            // On a null result the image view keeps its layout content, but the progress bar is
            // still hidden so the buttons stay usable.
            if (downloadedBitmap != null) {
                imgContent.setImageBitmap(downloadedBitmap);
            }
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String usimState = null;

            switch (v.getId()) {
                case R.id.cancel:{
                    dismiss();

                    break;
                }
                case R.id.confirm:{
                    usimState = UBUtils.getUSimStateCheck(mContext);
                    // Only USIM state "L" takes the store path; any other value, including null,
                    // uses the link URL.
                    if("L".equals(usimState)) {
                        try {
                            if (UBUtils.isOneStoreInstalled(mContext)) {
                                UBUtils.startOneStoreActivity(mContext, "com.cleanmaster.mguard");
                            } else {
                                       Intent oneStoreIntent = new Intent("ozstore.external.linked");
                                       oneStoreIntent.setData(Uri.parse("ozstore://UPDATE/Q04011121276"));
                                       mContext.startActivity(oneStoreIntent);
                            }
                        } catch(Exception e){
                            e.printStackTrace();

                        }
                    } else {
                        // A null or empty link only logs an error; no activity is started.
                        if (!TextUtils.isEmpty(mLinkUrl)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse(mLinkUrl));
                            mContext.startActivity(intent);
                        } else {
                            UBLog.e(null, "mLinkUrl is null or empty.. ");
                        }
                    }

                    // Confirm closes the dialog after either path has run.
                    dismiss();
                    break;
                }
                default:{
                    break;
                }
            }
        }
    };
}
