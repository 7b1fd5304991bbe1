/*
 * Base fragment for home screens. It inflates the layout whose resource id comes in the "res"
 * argument and shows at most one admin notice popup at a time, whose type decides which activities
 * close. Subclasses get no-op UBHomeMainActivity.ActivityCommonListener callbacks that they can
 * override.
 */
package lg.uplusbox.controller.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.Common.Dialog.CommonDialogRollingListType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;

public class UBBaseHomeFragment extends UBBaseFragment implements UBHomeMainActivity.ActivityCommonListener{
    public static final String PARAM_RES = "res";
    public static final String PARAM_COLUMN = "column";
    public static final String PARAM_KEYWORD = "keyword";
    /**
     * Layout resource from the PARAM_RES argument; 0 means no view is inflated and onCreateView
     * returns null.
     */
    protected int mRes = 0;

    protected boolean mIsVisible = false;
    protected boolean mIsReady = false;
    protected View mRootView = null;
    protected FragmentActivity mActivity = null;


    private CommonDialogRollingListType mEventDialog = null;
    private UBCommonDialogTextType mAdminDialog = null;
    protected boolean mIsAcceptedPermission = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mRes = bundle.getInt(PARAM_RES);
        }
        if (mRes != 0) {
            mRootView = inflater.inflate(mRes, container, false);
        }
        mActivity = getActivity();
        UBFontUtils.setGlobalFont(mActivity, mRootView);
        return mRootView;
    }

    @Override
    public void notifyChangedState(int status, Object... object) {

    }


    /**
     * Returns false for every back press; subclasses override it to handle one.
     */
    @Override
    public boolean notifyBackPressed() {
        return false;
    }

    public interface BaseInterface {
        void init();

        void destroy();
    }

    /**
     * Shows the first entry of adminNoti as a one-button dialog, closing any event dialog first.
     * It does nothing while an admin dialog is already up, for a null or empty list, or for a null
     * or finishing activity. Later entries in the list are never shown.
     */
    protected void showNoticePopup(final Activity activity, final ArrayList<UBMsUBoxNoticeListAdminInfoSet> adminNoti) {
        if (mEventDialog != null) {
            mEventDialog.dismiss();
            mEventDialog = null;
        }

        if (mAdminDialog != null) {
            return;
        }
        if (adminNoti == null || activity == null) return;
        if (activity.isFinishing()) return;
        if(adminNoti.isEmpty()) return;
        // The dialog is built on mActivity, the fragment's own activity, while the closing logic
        // acts on the activity argument.
        mAdminDialog = new UBCommonDialogTextType(mActivity, adminNoti.get(0).getTitle(), new int[]{R.string.ok});

        String msgStr = adminNoti.get(0).getText();

            // The whole message, from index 0 to its length, gets one fixed text colour.
            SpannableStringBuilder spb = new SpannableStringBuilder(msgStr);
            spb.setSpan(new ForegroundColorSpan(0xff5d5d5d), 0, msgStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAdminDialog.addTextView(spb);

        // END finishes every activity; DISABLE finishes the given activity, and so does ABLE unless
        // it is the home activity. The dismiss at the end fires the dismiss listener, which runs the
        // popup-type handling again.
        mAdminDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adminNoti.get(0).getPopupType().equals("END"))
                {
                    ActivityStackMangaer.getInstance().finishAll();
                }else if(adminNoti.get(0).getPopupType().equals("DISABLE")){
                    activity.finish();
                    UBLog.d(null, "adminNoti.getPopupType():"+adminNoti.get(0).getPopupType());
                }else if(adminNoti.get(0).getPopupType().equals("ABLE")){
                    if(!(activity instanceof UBHomeMainActivity))
                        activity.finish();
                    UBLog.d(null, "adminNoti.getPopupType():"+adminNoti.get(0).getPopupType());
                }
                mAdminDialog.dismiss();
            }
        });
        mAdminDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared first so the next showNoticePopup call can show a new popup.
                mAdminDialog = null;

                if(adminNoti.get(0).getPopupType().equals("END"))
                {
                    ActivityStackMangaer.getInstance().finishAll();
                }else if(adminNoti.get(0).getPopupType().equals("DISABLE")){
                    activity.finish();
                    UBLog.d(null, "adminNoti.getPopupType():"+adminNoti.get(0).getPopupType());
                }else if(adminNoti.get(0).getPopupType().equals("ABLE")){
                    if(!(activity instanceof UBHomeMainActivity)) {
                        activity.finish();
                    }
                    else {
                        // For ABLE on the home activity nothing closes; a RUN_AUTO_SAVE_POPUP
                        // broadcast is sent through mActivity instead.
                        Intent intent = new Intent("RUN_AUTO_SAVE_POPUP");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mActivity.sendBroadcast(intent);
                    }
                    UBLog.d(null, "adminNoti.getPopupType():"+adminNoti.get(0).getPopupType());
                }
            }
        });

        mAdminDialog.show();
    }
}
