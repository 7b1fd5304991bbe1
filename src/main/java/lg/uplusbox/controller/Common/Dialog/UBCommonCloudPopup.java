/*
 * Translucent, dimmed popup that shows a menu from the sort-popup layout and dismisses itself when
 * a touch lands outside the menu. The menu area stays hidden until layout has run; the post queued
 * after the window attaches then reveals it and sizes its background to the menu body's height.
 * Callers fill the menu through the getters, and show(type) records a type that selects the
 * outside-touch rule.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;

public class UBCommonCloudPopup extends BaseDialog {
    private LinearLayout mPopupMenuBackground;
    private RelativeLayout mPopupMenuArea;
    private LinearLayout mMenuBody;
    private LinearLayout mSubMenuBody;
    protected LayoutInflater mInflator;
    protected LinearLayout mLayout;
    /**
     * Compared case-insensitively with "Sort". Its default is empty, so plain show() uses the
     * non-sort touch rule.
     */
    private String Cloudtype = "";

    protected UBCommonCloudPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        init();
    }

    protected void destroy() {
        // Recycles the whole decor view tree through UBUtils.
        UBUtils.recursiveRecycle(getWindow().getDecorView());
    }

    private void init() {
        WindowManager.LayoutParams attr = new WindowManager.LayoutParams();
        // Dims whatever lies behind the popup to half strength.
        attr.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attr.dimAmount = 0.5f;
        getWindow().setAttributes(attr);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mInflator = LayoutInflater.from(mContext);
        mLayout = (LinearLayout) mInflator.inflate(R.layout.ubcommon_popup_sortpopup_layout, null);
        setContentView(mLayout);
        setPopup();
    }

    private void setPopup() {
        mPopupMenuArea = (RelativeLayout) mLayout.findViewById(R.id.menu_popup_menu_area);
        mMenuBody = (LinearLayout) mLayout.findViewById(R.id.menu_popup_menu_body);
        mPopupMenuBackground = (LinearLayout) mLayout.findViewById(R.id.menu_popup_menu_body_background);
        // Hidden here and again on attach so the menu is not drawn before setPopupPosition sizes
        // it.
        mPopupMenuArea.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int touch_x = (int) event.getX();
            int touch_y = (int) event.getY();

            // In sort mode, any touch outside the menu body dismisses. Otherwise a touch dismisses
            // only when it falls outside the menu body and also outside a non-null sub menu body.
            if (!Cloudtype.equalsIgnoreCase("Sort")) {
                if (!getViewRect(mMenuBody).contains(touch_x, touch_y)) {
                    if (mSubMenuBody != null && !getViewRect(mSubMenuBody).contains(touch_x, touch_y)) {
                        dismiss();
                    }
                }
            } else {
                if (!getViewRect(mMenuBody).contains(touch_x, touch_y)) {
                    dismiss();
                }
            }
        }
        // The event is still dispatched after any dismiss.
        return super.dispatchTouchEvent(event);
    }

    private Rect getViewRect(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    @Override
    public void onAttachedToWindow() {
        mPopupMenuArea.setVisibility(View.INVISIBLE);
        super.onAttachedToWindow();
        // 최초에는 레이아웃이 완료되지 않았으므로 onAttachedToWindow 아래 처럼 처리함.
        mLayout.post(new Runnable() {
            public void run() {
                setPopupPosition();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Stores the type before showing, so the touch rule is in place by the first touch.
     */
    public void show(String type) {
        Cloudtype = type;
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setPopupPosition() {
        Rect rtLaunch = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rtLaunch);
        // Runs after layout, so mMenuBody has its measured height. For example, a 300 px menu body
        // gives a 300 px background.
        mPopupMenuArea.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPopupMenuBackground.getLayoutParams();
        params.height = mMenuBody.getHeight();
        mPopupMenuBackground.setLayoutParams(params);
    }

    public LinearLayout getMenuBody() {
        return mMenuBody;
    }

    public RelativeLayout getPopupMenuArea() {
        return mPopupMenuArea;
    }

    public LinearLayout getSubMenuBody() {
        return mSubMenuBody;
    }
}
