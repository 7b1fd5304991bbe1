/*
 * Shows a full-screen translucent popup with a dimmed background, four labelled option buttons and
 * a main button, and animates them in when it is created. The constructor only keeps the context.
 * onCreate then sets the dimming, inflates the layout, looks up the views and starts the entry
 * animations, in that order, because the lookups need the layout and the animations need the
 * looked-up views. Closing starts a fade-out on the four option buttons and then does the normal
 * dismiss. Touch events are logged and passed on unchanged.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;

/**
 *
 * Floating Menu Popup Class
 *
 */
public class UBFloatingMenuPopup extends Dialog {

    protected LinearLayout mDialog;

    /**
     * Used to load fonts and animations. The constructor sets it, and onCreate runs only once the
     * dialog is first shown, so it is always set by then.
     */
    private Context mContext;

    private TextView mTxShare;
    private TextView mTxUpdownList;
    private TextView mTxUpload;
    private TextView mTxDownload;

    private ImageView mImgShareBtn;
    private ImageView mImgUpdownListBtn;
    private ImageView mImgUploadBtn;
    private ImageView mImgDownloadBtn;
    private ImageView mImgMainBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh attribute set whose only change from the defaults is FLAG_DIM_BEHIND with a
        // dimAmount of 0.80, which darkens everything behind the popup.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.80f;
        getWindow().setAttributes(lpWindow);

        // Must run before initRes, because the findViewById calls there return null until this
        // layout is inflated.
        setContentView(R.layout.ub_flating_menu_popup);

        initRes();
        initAnimation();
    }

    public UBFloatingMenuPopup(Context ct) {
        super(ct, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = ct;
    }

    /**
     * Initialize Resource
     */
    private void initRes() {
        UBLog.d("", "");

        mTxShare = (TextView) findViewById(R.id.floating_menu_share_text);
        mTxUpdownList = (TextView) findViewById(R.id.floating_menu_updownload_list_text);
        mTxUpload = (TextView) findViewById(R.id.floating_menu_upload_text);
        mTxDownload = (TextView) findViewById(R.id.floating_menu_download_text);

        mImgShareBtn = (ImageView) findViewById(R.id.floating_menu_share_btn);
        mImgUpdownListBtn = (ImageView) findViewById(R.id.floating_menu_updownload_list_btn);
        mImgUploadBtn = (ImageView) findViewById(R.id.floating_menu_upload_btn);
        mImgDownloadBtn = (ImageView) findViewById(R.id.floating_menu_download_btn);
        mImgMainBtn = (ImageView) findViewById(R.id.floating_menu_main_btn);

        UBFontUtils.setTypeface_YDYGO540_YoonGothic(mContext,
                mTxShare, mTxUpdownList, mTxUpload, mTxDownload);
    }

    /**
     * Initialize Animation
     */
    private void initAnimation() {
        UBLog.d("", "");
        // Each label loads its own Animation instance instead of sharing one, so the four
        // animations run independently.
        mTxShare.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ub_floating_menu_text_twist));
        mTxUpdownList.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ub_floating_menu_text_twist));
        mTxUpload.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ub_floating_menu_text_twist));
        mTxDownload.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ub_floating_menu_text_twist));

        // The buttons scale in over 200, 160, 130 and 100 ms, so when all four start together the
        // download button finishes first and the share button last. The main button rotates over
        // 200 ms.
        showAnimation(mImgShareBtn, R.anim.ub_floating_menu_btn_scale, 200);
        showAnimation(mImgUpdownListBtn, R.anim.ub_floating_menu_btn_scale, 160);
        showAnimation(mImgUploadBtn, R.anim.ub_floating_menu_btn_scale, 130);
        showAnimation(mImgDownloadBtn, R.anim.ub_floating_menu_btn_scale, 100);
        showAnimation(mImgMainBtn, R.anim.ub_floating_menu_main_btn_rotate, 200);
    }

    /**
     * Dismiss Animation
     */
    private void disAnimation() {

        mImgShareBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
        mImgUpdownListBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
        mImgUploadBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
        mImgDownloadBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
    }

    /**
     * Animation
     */
    public void showAnimation(View v, int id, long... duration) {
        // The duration from the resource is always overwritten: the first varargs value is used if
        // present, otherwise 200 ms. For example, showAnimation(v, id, 160, 50) runs for 160 ms
        // and ignores 50, while showAnimation(v, id) or an explicit null array runs for 200 ms.
        Animation anim = AnimationUtils.loadAnimation(mContext, id);
        if(duration != null && duration.length > 0) {
            anim.setDuration(duration[0]);
        }else {
            anim.setDuration(200L);
        }
        v.startAnimation(anim);
    }

    /**
     * Dismiss Popup
     */
    @Override
    public void dismiss() {
        disAnimation();
        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        UBLog.d(null, "action: " + action);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float x = ev.getX();
                float y = ev.getY();
                break;
        }

        // Every event still goes through the normal dialog dispatch, so the popup's own views
        // receive it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Get View Area Rect
     */
    private Rect getViewRect(View v) {
        // Fills the rect with the view's visible area in screen coordinates.
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect;
    }
}
