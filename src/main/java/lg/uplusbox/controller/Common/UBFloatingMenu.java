/*
 * Shows a popup of upload, download, file-list and share buttons just above a floating button,
 * dims a caller-given background view while the popup is open, and hands button taps to a
 * caller-supplied listener. The constructor builds the popup and all its items once, so removeMenu
 * can trim items before any show. show stores the anchor and background in fields, places and
 * animates the popup, and dismissMenu later reads those same fields to clear the dim and rotate
 * the anchor back. Taps from a logged-out user open the login screen instead of reaching the
 * listener.
 */
package lg.uplusbox.controller.Common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Views.UBFloagingBtnView;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Floating Menu class
 * <p>
 * using UBFloatingMenu
 * UBFloatingMenu mFloatingMenu = new UBFloatingMenu(Context);
 * mFloatingMenu.setOnClickListenerFloatingMenuClick(onClickListenerFloatingMenuClick);
 * mFloatingMenu.show(anchor, backGround);
 * <p>
 * removing item
 * mFloatingMenu.removeMenu(R.string.ub_floating_menu_filemanager);
 *
 */

public class UBFloatingMenu {

    public LayoutInflater mInflate;
    public View mAnchor;
    public View mRootView;
    public View mBackGround;
    public Context mContext;
    public PopupWindow mPopupWindow;
    public ViewGroup mItemBody;
    public Drawable mBackground = null;
    public WindowManager mWindowManager;
    public OnClickListenerFloatingMenuClick mOnClickListenerFloatingMenuClick;

    /**
     * Callbacks for the menu's owner: onDismiss runs on every dismissMenu call, and onItemClick
     * receives the tapped icon view with the item's string resource id as id.
     */
    public interface OnClickListenerFloatingMenuClick {
        void onDismiss();
        void onItemClick(View view, int id);
    }

    public UBFloatingMenu(Context context) {
        mContext = context;
        mInflate = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflate.inflate(R.layout.ub_floating_menu_layout, null);
        mItemBody = (ViewGroup) mRootView.findViewById(R.id.item_body);
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setContentView(mRootView);

        // With the popup focusable, a touch outside its bounds arrives here as ACTION_OUTSIDE;
        // consuming it and calling dismissMenu restores the dim and the anchor state rather than
        // only closing the window.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissMenu();
                    return true;
                }
                return false;
            }
        });

        // Dismissals started by the popup itself, such as by the back key, also go through
        // dismissMenu so the background and anchor are restored.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissMenu();
            }
        });

        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        // A non-null background lets the PopupWindow handle outside touches and the back key; it
        // is transparent so only the item layout is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initMenu();
    }

    public void setOnClickListenerFloatingMenuClick(OnClickListenerFloatingMenuClick onClickListener) {
        mOnClickListenerFloatingMenuClick = onClickListener;
    }

    /**
     * The tag on each icon is the string resource id set in initMenu, so the switch compares
     * against R.string constants. When logged in, the listener is told first and then a statistics
     * command is sent for the item, except download while the service-end flag is set, where a
     * termination popup is shown instead of the log; with no listener set, a tap does nothing.
     * When logged out, the login screen opens and the menu closes.
     */
    View.OnClickListener mMemuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            UBLog.d(null, "res id: " + position);
            if (UBUtils.isUBoxLogin(mContext)) {
                if (mOnClickListenerFloatingMenuClick != null) {
                    mOnClickListenerFloatingMenuClick.onItemClick(v, position);
                    switch (position) {
                        case R.string.ub_floating_menu_upload:
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_FLOATING_MENU_UPLOAD);
                            break;
                        case R.string.ub_floating_menu_download:
                            if (UBUtils.mUboxServiceEnd12) {
                                UBUtils.showServiceTermination12Popup(mContext);
                            } else {
                                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_FLOATING_MENU_DOWNLOAD);
                            }
                            break;
                        case R.string.ub_floating_menu_filemanager:
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_FLOATING_MENU_UPDOWN_LIST);
                            break;
                        case R.string.ub_floating_menu_share:
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_FLOATING_MENU_SHARE);
                            break;
                    }
                }
            } else {
                Intent intent = new Intent(mContext, UBSelectLoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing login activity in the task to the
                // front instead of stacking a new copy on top of it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
                dismissMenu();
            }
        }
    };

    /**
     * strIds and imageIds are parallel lists: entry i of one pairs with entry i of the other, so
     * adding or reordering an item means changing both lists together.
     */
    private void initMenu() {

        List<Integer> strIds  = new ArrayList<Integer>(
                Arrays.asList(R.string.ub_floating_menu_upload, R.string.ub_floating_menu_download, R.string.ub_floating_menu_filemanager, R.string.ub_floating_menu_share)
        );

        List<Integer> imageIds  = new ArrayList<Integer>(
                Arrays.asList(R.drawable.ub_flating_menu_upload_selector, R.drawable.ub_flating_menu_download_selector, R.drawable.ub_flating_menu_updownlist_selector, R.drawable.ub_flating_menu_share_selector)
        );

        int len = strIds.size();
        for (int i = 0; i < len; i++) {
            LinearLayout mLayout = (LinearLayout) mInflate.inflate(R.layout.ub_floating_menu_item_layout, null);
            Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
            mAnimation.setDuration(200);
            // Later items get shorter delays: with len 4, item 0 waits 200 ms and item 3 waits 50
            // ms, so items animate in starting from the last one added; the text fades over 200 ms
            // while the icon scales over 100 ms with the same offset.
            mAnimation.setStartOffset((len-i)*50);
            TextView mTextView = (TextView) mLayout.findViewById(R.id.item_txt);
            mTextView.setAnimation(mAnimation);
            mTextView.setText(strIds.get(i));
            UBLog.d(null, "stringid: " + strIds.get(i));
            Animation mBounce = AnimationUtils.loadAnimation(mContext, R.anim.ub_floating_menu_btn_scale);
            mBounce.setDuration(100);
            mBounce.setStartOffset((len-i)*50);
            ImageView mBtnImgView = (ImageView) mLayout.findViewById(R.id.item_image);
            mBtnImgView.setAnimation(mBounce);
            mBtnImgView.setBackgroundResource(imageIds.get(i));
            // This string id tag is the value the click listener switches on and reports as the
            // item id.
            mBtnImgView.setTag(strIds.get(i));
            mBtnImgView.setOnClickListener(mMemuOnClickListener);
            mItemBody.addView(mLayout);
        }
    }

    /**
     * Finds the item by its shown label compared case-insensitively with
     * mContext.getString(strId), and removes only the first child whose label matches.
     */
    public void removeMenu(int strId) {
        int index = -1;
        int iSize = mItemBody.getChildCount();
        UBLog.d(null, "floating menu size: " + iSize);

        for (int i = 0; i < iSize ; i++) {
            LinearLayout mLayout = (LinearLayout)  mItemBody.getChildAt(i);
            TextView mTxtView = (TextView) mLayout.findViewById(R.id.item_txt);
            if (mTxtView.getText().toString().equalsIgnoreCase(mContext.getString(strId))) {
                index = i;
                break;
            }
        }

        mItemBody.removeViewAt(index);
    }

    /**
     * anchor must be a UBFloagingBtnView because it is cast to reset its translation; both views
     * are kept in fields so dismissMenu can undo the changes made here.
     */
    public void show(View anchor, View backGround) {

        UBFontUtils.setGlobalFont(mContext, mRootView);
        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_FLOATING_MENU_INIT);

        ((UBFloagingBtnView)anchor).setDefaulTranslationXY();

        mAnchor = anchor;
        mBackGround = backGround;

        // ARGB colour with alpha b2 over black, giving a translucent dim behind the menu until
        // dismissMenu clears it.
        mBackGround.setBackgroundColor(Color.parseColor("#b2000000"));

        // The popup wraps its content, so its size is measured here to compute the show position
        // before the window exists.
        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        UBLog.d(null, "getMeasuredWidth: " + mRootView.getMeasuredWidth() + " getMeasuredHeight: " + mRootView.getMeasuredHeight());

        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        UBLog.d(null, "location[0]: " + location[0] + " location[1]: " + location[1]);
        int px_15 = mContext.getResources().getDimensionPixelSize(R.dimen.common_15px);

        ((LinearLayout)mRootView).startLayoutAnimation();

        mPopupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
        // x aligns the popup's right edge with the anchor's right edge and y puts the popup's
        // bottom at the anchor's top; for an anchor at screen point (900, 1500) with width 150 and
        // a popup of 400 by 600, x = 900 + 150 - 400 = 650 and y = 1500 - 600 = 900.
        mPopupWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, (location[0] + mAnchor.getWidth() - mRootView.getMeasuredWidth()), location[1] - mRootView.getMeasuredHeight());

        // The anchor switches to its selected state only when this rotation finishes.
        Animation mRotation = AnimationUtils.loadAnimation(mContext, R.anim.ub_floating_menu_main_btn_r_rotate);
        mRotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnchor.setSelected(true);
            }
        });
        mAnchor.startAnimation(mRotation);
    }

    /**
     * Before any show, mBackGround and mAnchor are null, so only the popup dismiss and the
     * listener callback take place.
     */
    public void dismissMenu() {
        if (mBackGround !=null) {
            mBackGround.setBackground(null);
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

        if (mOnClickListenerFloatingMenuClick != null) {
            mOnClickListenerFloatingMenuClick.onDismiss();
        }

        if (mAnchor != null) {
            // Reverse rotation of the one started in show; the anchor returns to its unselected
            // state only when it finishes.
            Animation mRotation = AnimationUtils.loadAnimation(mContext, R.anim.ub_floating_menu_main_btn_l_rotate);
            mRotation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnchor.setSelected(false);
                }
            });
            mAnchor.startAnimation(mRotation);
        }
    }
}
