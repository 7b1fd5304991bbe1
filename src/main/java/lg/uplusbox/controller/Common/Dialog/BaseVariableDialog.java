/*
 * Builds a translucent popup dialog that dims what lies behind it. The dialog is laid out as a
 * title area, an optional subtitle, a body slot and a row of generated buttons. Each constructor
 * turns resource ids into strings and calls init, which binds the views, shows or hides the title
 * and subtitle, creates the buttons, wires their clicks and registers a configuration-change
 * receiver. Body content comes from createBody or addCustomBody. When the dialog is shown, and on
 * each configuration change, a posted routine estimates the content height and limits the body
 * layer so the dialog fits on screen. Button taps reach a DialogButtonOnClickListener with an
 * index or a resource id and then close the dialog, and dismiss unregisters the receiver.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

public class BaseVariableDialog extends BaseDialog {

    /**
     * These three values equal the xhdpi, xxhdpi and xxxhdpi densities in DisplayMetrics; getdpi
     * rounds a device density to one of them.
     */
    public static final int DENSITY_XH = 320;
    public static final int DENSITY_XXH = 480;
    public static final int DENSITY_XXXH = 640;
    /**
     * constructor
     */
    public BaseVariableDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // The field initializers (click listener, receiver, runnable, lists) have already run
        // here, because Java runs them after the super call and before the rest of the constructor
        // body, so init can use them.
        init(null, null, null);
    }

    /**
     * @param context
     * @param title   if title is null, doesn't show it.
     * @param Msg     if Msg is null, doesn't show it.
     * @param btnText button texts.
     */
    public BaseVariableDialog(Context context, String title, String Msg, String[] btnText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        init(title, Msg, btnText);
    }

    /**
     * @param context
     * @param title   if title is null, doesn't show it.
     * @param Msg     if Msg is null, doesn't show it.
     * @param btnText button texts.
     */
    public BaseVariableDialog(Context context, Spanned title, String Msg, int[] btnText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        String[] mText = getStringArrayFromResource(btnText);
        // Stored before init because init wires mOnClickListener, which maps a tapped button back
        // to its resource id through this array; when it stays null, taps report the button's
        // index instead.
        mButtonResource = btnText;
        init(title, Msg, mText);
    }

    /**
     * @param context
     * @param title   if title is null, doesn't show it.
     * @param Msg     if Msg is null, doesn't show it.
     * @param btnText button texts.
     */
    public BaseVariableDialog(Context context, String title, String Msg, int[] btnText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        String[] mText = getStringArrayFromResource(btnText);
        mButtonResource = btnText;
        init(title, Msg, mText);
    }

    /**
     * @param context
     * @param title   if (title<=0), doesn't show it.
     * @param Msg     if Msg is null, doesn't show it.
     * @param btnText button texts.
     */
    public BaseVariableDialog(Context context, int title, String Msg, int[] btnText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        String mTitle = null;
        // Only negative ids skip the lookup here; a zero id still reaches getStringResouce, which
        // returns null for any id of zero or below, so the title is hidden either way.
        if (title >= 0) {
            mTitle = getStringResouce(title);
        }
        String[] mText = getStringArrayFromResource(btnText);
        mButtonResource = btnText;
        init(mTitle, Msg, mText);
    }

    /**
     * @param context
     * @param title   if (title<=0), doesn't show it.
     * @param Msg     if (Msg<=0), doesn't show it.
     * @param btnText button texts.
     */
    public BaseVariableDialog(Context context, int title, int Msg, int[] btnText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // No guard is needed because getStringResouce returns null for ids of zero or below, and
        // init hides the title or subtitle when it receives null.
        String mTitle = getStringResouce(title);
        String mMsg = getStringResouce(Msg);
        mButtonResource = btnText;
        init(mTitle, mMsg, getStringArrayFromResource(btnText));
    }

    /**
     * Set in init from mContext; createBody inflates through it, so createBody only works after
     * construction.
     */
    protected LayoutInflater mInflater;

    private LinearLayout mBodyLayout;

    private View mCustomBody;
    private View mCustomButtonLayout;
    private View mCustomTitle;

    /**
     * Set by createBody and read by setDialogBodyHeight to choose how the body height is
     * estimated; null means the variable body's current height is used.
     */
    protected BodyType mBodyType = null;
    private FrameLayout mTitleLayer;
    private ImageView mBodyLayerBackground;
    private LinearLayout mBodyLayer;
    protected LinearLayout mDialog;
    private FrameLayout mLeftSide;
    private FrameLayout mRightSide;
    private ImageButton mExitBtn;

    private LinearLayout mVariableBody;
    private LinearLayout mButtonLayout;
    private TextView mSubTitle;
    private FrameLayout mButtonLayer;
    private View.OnClickListener mButtonClickListener;
    private Button[] mButtons;
    private DialogButtonOnClickListener mDialogClickListener;
    private DialogKeyListener mDialogKeyListener;
    private TextView mTitleText;
    /**
     * mButtonList and mButtonOnClickListener are parallel lists: setPositiveButton,
     * setNegativeButton and setNeutralButton add entry i to both together, and
     * addButtonCallFromCreate reads them by the same index.
     */
    private ArrayList<Integer> mButtonList = new ArrayList<Integer>();
    private ArrayList<View.OnClickListener> mButtonOnClickListener = new ArrayList<View.OnClickListener>();

    /**
     * Pixel margin that setDialogBodyHeight keeps free between the dialog and the usable screen
     * height.
     */
    private static final int MAGINO = 100;

    /**
     * visibility default is view.VISIBLE, if you assign View.GONE, it will be hide
     *
     * @param visibility
     */
    public void setVariableBodyVisibility(int visibility) {
        if (this.mVariableBody != null)
            this.mVariableBody.setVisibility(visibility);
    }

    /**
     * visibility default is view.VISIBLE, if you assign View.GONE, it will be hide
     *
     * @param visibility
     */
    public void setVariableButtonLayoutVisibility(int visibility) {
        if (this.mButtonLayout != null)
            this.mButtonLayout.setVisibility(visibility);
    }

    public void setButtonLayerVisibility(int visibility) {
        if (this.mButtonLayer != null)
            this.mButtonLayer.setVisibility(visibility);
    }

    public void setExitButtonVisibility(int visibility) {
        if (this.mExitBtn != null)
            this.mExitBtn.setVisibility(visibility);
    }

    /**
     * get build-in variable body.
     *
     * @return view of body.
     */
    public LinearLayout getVariableBody() {
        return this.mVariableBody;
    }

    /**
     * init forces a vertical orientation, so a horizontal body has to be set after construction.
     */
    public void setBodyLayoutOrientation(int orientation) {
        this.mBodyLayout.setOrientation(orientation);
    }

    protected FrameLayout getTitleLayer() {
        return mTitleLayer;
    }

    TextView getTitleTextView() {
        return mTitleText;
    }

    TextView getSubtitleTextView() {
        return mSubTitle;
    }

    protected LinearLayout getBodyLayout() {
        return mBodyLayout;
    }

    protected FrameLayout getButtonLayer() {
        return mButtonLayer;
    }

    public Button[] getButtons() {
        return mButtons;
    }

    /**
     * if button's count is more then 1, it will be show every button from left to right
     * and OnClickListner will be registered in each button.
     *
     * @param listener
     */
    public void setOnClickListener(View.OnClickListener listener) {

        // A null listener is ignored and the previous one stays. Buttons created later by
        // setButton get no listener until this is called again.
        if (listener != null) {
            this.mButtonClickListener = listener;
            if (mButtons != null) {
                for (int i = 0; i < mButtons.length; i++) {
                    mButtons[i].setOnClickListener(this.mButtonClickListener);
                }
            }
            mExitBtn.setOnClickListener(this.mButtonClickListener);
        }
    }

    /**
     * Does nothing while mButtons is null, which is the case when the dialog was built without
     * button texts.
     */
    public void setBtnEnable(boolean enabled) {
        if (mButtons != null) {
            for (int i = 0; i < mButtons.length; i++) {
                mButtons[i].setEnabled(enabled);
            }
        }
    }

    /**
     * Changes only the first button whose label matches, ignoring case. It applies a colour
     * selector so the disabled state shows in its own text colour, then sets the enabled flag.
     */
    public void setBtnEnable(boolean enabled, String btnText) {
        if (mButtons != null) {
            for (int i = 0; i < mButtons.length; i++) {
                if (mButtons[i].getText().toString().equalsIgnoreCase(btnText)) {
                    try {
                        // From Android M the theme-aware getColorStateList overload is used; the
                        // NoSuchMethodError branch falls back to the older overload.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            mButtons[i].setTextColor(mContext.getResources().getColorStateList(R.color.ub_face_bottom_button_text_selector, mContext.getTheme()));
                        } else {
                            mButtons[i].setTextColor(mContext.getResources().getColorStateList(R.color.ub_face_bottom_button_text_selector));
                        }
                    } catch (NoSuchMethodError e) {
                        mButtons[i].setTextColor(mContext.getResources().getColorStateList(R.color.ub_face_bottom_button_text_selector));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mButtons[i].setEnabled(enabled);
                    break;
                }
            }
        }
    }

    public void setDialogButtonOnClickListener(DialogButtonOnClickListener onClickListener) {
        this.mDialogClickListener = onClickListener;
    }

    public void setDialogKeyListener(DialogKeyListener keyEvent) {
        this.mDialogKeyListener = keyEvent;
    }

    /**
     * A null sequence hides the title text and a non-null one shows it; only the text view
     * changes, never the surrounding title layer.
     */
    @Override
    public void setTitle(CharSequence sequence) {
        mTitleText.setText(sequence);
        if (sequence != null) {
            if (mTitleText.getVisibility() != View.VISIBLE) {
                setTitleVisibility(View.VISIBLE);
            }
        } else {
            setTitleVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
        if (title != null) {
            if (mTitleText.getVisibility() != View.VISIBLE) {
                setTitleVisibility(View.VISIBLE);
            }
        } else {
            setTitleVisibility(View.GONE);
        }

    }

    public void setTitle(Spanned title) {
        mTitleText.setText(title);
        if (title != null) {
            if (mTitleText.getVisibility() != View.VISIBLE) {
                setTitleVisibility(View.VISIBLE);
            }
        } else {
            setTitleVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other overloads, this one leaves visibility alone, so a hidden title stays
     * hidden. Java picks it over the Spanned overload for a SpannableStringBuilder argument
     * because it is more specific.
     */
    public void setTitle(SpannableStringBuilder title) {
        mTitleText.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        mTitleText.setVisibility(visibility);
    }

    public void setTitleLayerVisibility(int visibility) {
        mTitleLayer.setVisibility(visibility);
    }


    /**
     * Follows the same rule as setTitle: null hides the subtitle and any other text shows it.
     */
    public void setSubTitle(String subtitle) {
        mSubTitle.setText(subtitle);
        if (subtitle != null) {
            if (mSubTitle.getVisibility() != View.VISIBLE) {
                setSubTitleVisibility(View.VISIBLE);
            }
        } else {
            setSubTitleVisibility(View.GONE);
        }
    }

    /**
     * The colour is always applied. The size is in scaled sp units through setTextSize(float) and
     * is skipped when zero or below. The style is skipped when zero or below, so Typeface.NORMAL
     * (0) never resets an earlier style. Bold styles also add the fake-bold paint flag, which
     * later calls never clear.
     */
    public void setSubTitleTextStyle(int color, int size, int style) {
        mSubTitle.setTextColor(color);
        if (size > 0) {
            mSubTitle.setTextSize(size);
        }
        if (style > 0) {
            mSubTitle.setTypeface(null, style);
            if (style == Typeface.BOLD || style == Typeface.BOLD_ITALIC) {
                mSubTitle.setPaintFlags((mSubTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG));
            }
        }
    }

    public void setSubTitleVisibility(int visibility) {
        mSubTitle.setVisibility(visibility);
    }

    public int getSubTitleVisibility() {
        return mSubTitle.getVisibility();
    }

    public LinearLayout getBodyLayer() {
        return mBodyLayer;
    }

    public LinearLayout getDialog() {
        return mDialog;
    }

    /**
     * The value is a pixel height or a LayoutParams constant; setDialogBodyHeight overwrites it on
     * every show and every configuration change.
     */
    public void setBodyLayerHeight(int height) {
        // The cast to FrameLayout.LayoutParams matches the one in setDialogBodyHeight. A layer
        // without params gets a new MATCH_PARENT by WRAP_CONTENT set.
        android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                mBodyLayer.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        params.height = height;
        mBodyLayer.setLayoutParams(params);
    }

    /**
     * Returns the largest entry, or 0 for an empty list or one whose values are all zero or below.
     */
    public int getBiggestRecord(ArrayList<Integer> heightList) {
        int Result = 0;
        int TempInt = 0;
        for (int Cnt = 0; Cnt < heightList.size(); Cnt++) {
            TempInt = heightList.get(Cnt);
            if (Result < TempInt) {
                Result = TempInt;
            }
        }
        return Result;
    }

    /**
     * Estimates the unconstrained total row height of a list; a null list gives 0, and a non-null
     * list needs an adapter.
     */
    public int getTotalHeightofListView(ListView listView) {
        if (listView == null) {
            return 0;
        }
        int totalHeight = 0;
        ListAdapter mAdapter = listView.getAdapter();
        // With more than ten rows, three sample rows are measured and their average is multiplied
        // by the count. For 25 rows tCount is 8, so positions 7, 15 and 23 are measured; heights
        // 90+100+110=300 give an average of 100 and a total of 2500. Math.floor has no effect on
        // the integer division.
        if (mAdapter.getCount() > 10) {
            int tCount = (int) Math.floor(mAdapter.getCount() / 3);
            for (int i = 0; i < 3; i++) {
                View mView = mAdapter.getView((tCount * i) + (tCount - 1), null, listView);
                mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();
            }
            totalHeight = (int) Math.floor(totalHeight / 3) * mAdapter.getCount();
        } else {
            // With ten rows or fewer, every row is built with getView(i, null, …), so no
            // convertView is reused, and the measured heights are summed.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View mView = mAdapter.getView(i, null, listView);
                mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();
            }
        }
        return totalHeight;
    }

    /**
     * Treats every row as being as tall as the first: for example, an 80px first row and 12 items
     * give 960. Needs a set adapter with at least one item.
     */
    public int getTotalHeightofListViewFace(ListView listView) {
        if (listView == null) {
            return 0;
        }
        int totalHeight = 0;
        ListAdapter mAdapter = listView.getAdapter();
        View mView = mAdapter.getView(0, null, listView);
        mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        totalHeight = mView.getMeasuredHeight() * mAdapter.getCount();
        UBLog.d(null, "devuser totalHeight: " + totalHeight);
        return totalHeight;
    }

    /**
     * Estimates the height of a grid by measuring one item per row, then applies a cap and adds
     * the spacing between rows; a null grid or adapter, or zero rows, gives 0.
     */
    public int getTotalHeightofListView(GridView listView) {
        if (listView == null) {
            return 0;
        }
        int totalHeight = 0;
        // GridView.getVerticalSpacing exists only from Jelly Bean (API 16), so older devices use
        // the common_8px dimension instead.
        int tVerticalSpacing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                ? listView.getVerticalSpacing() : mContext.getResources().getDimensionPixelSize(R.dimen.common_8px);
        int column = listView.getNumColumns();
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) return 0;
        // Rows are rounded up: 7 items in 3 columns give 2 + 1 = 3 rows.
        int count = (mAdapter.getCount() / column) + (mAdapter.getCount() % column != 0 ? 1 : 0);
        if (count < 1) {
            return 0;
        }

        // The first item of each row (position i*column) stands for that row's height; measure(0,
        // 0) measures it with UNSPECIFIED specs.
        for (int i = 0; i < count; i++) {
            View mView = mAdapter.getView(i * column, null, listView);
            mView.measure(0, 0);
            totalHeight += mView.getMeasuredHeight();
        }

        // A single row gets spacing above and below it.
        if (count == 1)
            totalHeight += tVerticalSpacing * 2;
        // Portrait heights are capped at common_755px, while landscape with more than one row
        // always uses common_400px. Spacing between rows is added after this, so the result can
        // exceed the cap. Example: 3 rows of 200 with spacing 8 give 600 + 16 = 616 when 600 is
        // under the cap.
        if (totalHeight > mContext.getResources().getDimensionPixelSize(R.dimen.common_755px)) {
            totalHeight = mContext.getResources().getDimensionPixelSize(R.dimen.common_755px);
        }
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && count > 1) {
            totalHeight = mContext.getResources().getDimensionPixelSize(R.dimen.common_400px);
        }
        return totalHeight + (tVerticalSpacing * (count - 1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A set key listener replaces the superclass handling entirely, and its return value
        // decides whether the event is consumed; onKeyUp works the same way.
        if (mDialogKeyListener != null) {
            return mDialogKeyListener.onKeyDown(this, keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mDialogKeyListener != null) {
            return mDialogKeyListener.onKeyUp(this, keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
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
    public void dismiss() {
        super.dismiss();
        // The receiver is released on dismiss so it does not stay registered with the context
        // after the dialog closes.
        unregisterConfigurationChanged();
    }

    /**
     * True while mRotateReceiver is registered. It prevents registering twice and unregistering a
     * receiver that is not registered, which Context.unregisterReceiver rejects with an exception.
     */
    private boolean isRegistered = false;

    private void registerConfigurationChanged() {
        try {
            final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
            // A repeated call first unregisters, so the receiver is never registered twice; any
            // exception leaves the flag false.
            if (isRegistered) {
                this.getContext().unregisterReceiver(mRotateReceiver);
            }
            this.getContext().registerReceiver(mRotateReceiver, intentFilter);
            isRegistered = true;
        } catch (Exception e) {
            isRegistered = false;
        }
    }

    private void unregisterConfigurationChanged() {
        try {
            if (isRegistered) {
                // The flag is cleared before unregistering, so a failed unregister leaves it false
                // and is never retried.
                isRegistered = false;
                this.getContext().unregisterReceiver(mRotateReceiver);
            }
        } catch (Exception e) {
            UBLog.printStackTrace("", e);
        }
    }

    /**
     * Runs on ACTION_CONFIGURATION_CHANGED, for example a rotation, and queues the height routine
     * again so the body is refitted to the new screen size.
     */
    private BroadcastReceiver mRotateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mBodyLayout != null) {
                mBodyLayout.post(setDialogBodyHeight);
            }
        }
    };

    /**
     * Despite its name, this only queues the body-height recalculation.
     */
    public void refreshBackground() {
        mBodyLayout.post(setDialogBodyHeight);
    }

    @Override
    public void show() {
        super.show();
        // Posting after super.show runs the height routine later on the UI thread instead of
        // inside show, so the views have been laid out and getHeight returns real sizes.
        if (mBodyLayout != null) {
            mBodyLayout.post(setDialogBodyHeight);
        }
    }

    /**
     * init installs this listener on every generated button and on the exit button; it turns a tap
     * into an OnClick call.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Button ids are their positions among buttons with non-empty text, as set in
            // createButton. When the dialog was built from resource ids, the resource id of that
            // button is reported instead of the index.
            int btnId = v.getId();

            if (btnId >= 0 && mButtons != null && mButtons.length > btnId) {
                if (mButtonResource != null) {
                    int resource = 0;
                    int shown = -1;
                    for (int r : mButtonResource) {
                        // Example: resources {A, 0, B} give texts {a, null, b}, so addButton shows
                        // two buttons with ids 0 and 1. Tapping id 1 skips the 0, counts A as 0
                        // and B as 1, and reports B. If nothing matches, 0 is reported.
                        if (r > 0 && ++shown == btnId) {
                            resource = r;
                            break;
                        }
                    }
                    OnClick(resource);
                } else {
                    OnClick(btnId);
                }
            }
            // The exit button closes the dialog directly without calling OnClick, so no
            // DialogButtonOnClickListener is notified.
            if (btnId == R.id.exit_btn) {
                dismiss();
            }
        }
    };

    /**
     * Sets the body layer height so the whole dialog fits in the visible screen height minus
     * MAGINO.
     */
    Runnable setDialogBodyHeight = new Runnable() {
        @Override
        public void run() {
            Rect tRect = new Rect();
            Window mWindow = getWindow();
            mWindow.getDecorView().getWindowVisibleDisplayFrame(tRect);
            // The top of the visible display frame is the height taken by the status bar, which is
            // subtracted from the display height in pixels.
            int mStatusHeight = tRect.top;
            Display mDisplay = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int mScreenHeight = mDisplay.getHeight() - mStatusHeight;

            int mCurrentDialogHeight = mDialog.getHeight();
            int dialogBodyHeight = 0;
            if (mBodyType == BodyType.ListType) {
                dialogBodyHeight = getTotalHeightofListView((ListView) findViewById(R.id.dialog_bodytype_list_listview));
            } else if (mBodyType == BodyType.GridListType) {
                dialogBodyHeight = getTotalHeightofListView((GridView) findViewById(R.id.dialog_bodytype_grid_list));
            } else if(mBodyType == BodyType.FaceGridListType) {
                dialogBodyHeight = mContext.getResources().getDimensionPixelSize(R.dimen.common_700px);
            } else if (mVariableBody != null) {
                dialogBodyHeight = mVariableBody.getHeight();
            }
            // Estimated full dialog height: body estimate plus subtitle, title layer and button
            // layer.
            int dialogHeight = dialogBodyHeight + mSubTitle.getHeight()
                    + mTitleLayer.getHeight() + mButtonLayer.getHeight();

            int marginHeight = MAGINO;
            int bodyHeight = 0;

            // The larger of the current and estimated dialog heights is compared with the free
            // space. Example: screen 1920, status bar 60, so 1860; an estimate of 2000 exceeds
            // 1760, and the body gets 1860 - 100 title - 120 buttons - 100 margin = 1540.
            // Otherwise the body keeps its current height.
            if (mScreenHeight - marginHeight < (mCurrentDialogHeight < dialogHeight ? dialogHeight : mCurrentDialogHeight)) {
                bodyHeight = mScreenHeight - mTitleLayer.getHeight() - mButtonLayer.getHeight() - marginHeight;
            } else {
                bodyHeight = mBodyLayer.getHeight();
            }
            // Grid list and rolling bodies always take the estimated height, overriding the fit
            // check; for the rolling type that estimate is the variable body's height, because it
            // falls into the last branch above.
            if (mBodyType == BodyType.GridListType || mBodyType == BodyType.NotiRollingtype) {
                bodyHeight = dialogBodyHeight;
            }
            android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                    mBodyLayer.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            params.height = bodyHeight;
            mBodyLayer.setLayoutParams(params);
        }
    };

    /**
     * Rounds the screen density to a bucket. Low, medium and high return unchanged. Otherwise 640
     * and above give 640, 480–639 give 480, and 241–479 give 320; for example 420 gives 320 and
     * 560 gives 480. A non-standard value of 240 or below, such as 213, is returned as it is.
     */
    public int getdpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getWindow().getWindowManager();
        Display dm = wm.getDefaultDisplay();
        dm.getMetrics(metrics);
        int tdpi = 0;
        if (metrics.densityDpi != DisplayMetrics.DENSITY_LOW && metrics.densityDpi != DisplayMetrics.DENSITY_MEDIUM && metrics.densityDpi != DisplayMetrics.DENSITY_HIGH) {
            if (metrics.densityDpi >= DENSITY_XXH || metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH)
                if (metrics.densityDpi >= DENSITY_XXXH || metrics.densityDpi <= DENSITY_XH)
                    if (metrics.densityDpi > DENSITY_XXH)
                        tdpi = DENSITY_XXXH;
                    else
                        tdpi = metrics.densityDpi;
                else
                    tdpi = DENSITY_XXH;
            else
                tdpi = DENSITY_XH;
        } else {
            tdpi = metrics.densityDpi;
        }
        return tdpi;
    }

    /**
     * Compares raw display pixels: true only when the width exceeds 540 and the height exceeds
     * 960.
     */
    public boolean getScreenSize() {
        boolean isXXH = false;
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (width > 540 && height > 960) {
            isXXH = true;
        }
        return isXXH;
    }

    /**
     * button의 색을 지정한다.
     */
    public void setBottomAreaBackgroundColor(int color) {
        mButtonLayer.setBackgroundColor(color);
    }

    private int[] mButtonResource;

    /**
     * Binds all views and builds the dialog. setContentView must come before the findViewById
     * calls, and every view field used by the setters below is assigned before they run.
     */
    void init(Object title, String Msg, String[] btnText) {

        LayoutParams mParam = new LayoutParams();
        mParam.flags = LayoutParams.FLAG_DIM_BEHIND;
        mParam.dimAmount = 0.5f;
        getWindow().setAttributes(mParam);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so input bodies stay
        // visible.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.common_dialog_layout);
        mInflater = LayoutInflater.from(mContext);

        UBFontUtils.setGlobalFont(mContext, (ViewGroup) findViewById(R.id.layout_root));

        mDialog = (LinearLayout) findViewById(R.id.common_dialog_all);
        mTitleLayer = (FrameLayout) findViewById(R.id.common_dialog_title_layer);
        //title
        mTitleText = (TextView) findViewById(R.id.common_dialog_title);
        mTitleText.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(getContext()));
        mBodyLayer = (LinearLayout) findViewById(R.id.common_dialog_body_layer);
        //subtitle text
        mSubTitle = (TextView) findViewById(R.id.common_dialog_body_subtitle);
        //layout will be inflated layout
        mBodyLayout = (LinearLayout) findViewById(R.id.common_dialog_body_scroll);
        mButtonLayer = (FrameLayout) findViewById(R.id.common_dialog_button_layer);
        //button layout
        mButtonLayout = (LinearLayout) findViewById(R.id.common_dialog_button_linearlayout);
        mLeftSide = (FrameLayout) findViewById(R.id.LeftSide);
        mRightSide = (FrameLayout) findViewById(R.id.RightSide);
        mExitBtn = (ImageButton) findViewById(R.id.exit_btn);


        // Spanned is tested first. Any other non-null type is not set as text, but the title is
        // still made visible.
        if (title != null) {
            if (title instanceof Spanned)
                setTitle((Spanned) title);
            else if (title instanceof String)
                setTitle((String) title);
            setTitleVisibility(View.VISIBLE);
        } else
            setTitleVisibility(View.GONE);

        if (Msg != null) {
            setSubTitle(Msg);
            setSubTitleVisibility(View.VISIBLE);
        } else
            setSubTitleVisibility(View.GONE);
        setBodyLayoutOrientation(LinearLayout.VERTICAL);
        // Buttons are created before the click listener is attached so setOnClickListener reaches
        // them; the receiver is registered last, once the views exist.
        setButton(btnText);
        setOnClickListener(mOnClickListener);
        registerConfigurationChanged();
    }

    /**
     * A null or empty array hides the button layer; otherwise the layer is shown and the buttons
     * are rebuilt.
     */
    public void setButton(String[] str) {
        if (str != null) {
            if (str.length != 0) {
                mButtonLayer.setVisibility(View.VISIBLE);
                addButton(str);
            } else {
                mButtonLayer.setVisibility(View.GONE);
            }
        } else {
            mButtonLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any existing buttons. Null and empty texts are skipped, and each remaining button's
     * id is its position among the shown buttons.
     */
    void addButton(String[] str) {
        if (mButtonLayout.getChildCount() != 0) {
            mButtonLayout.removeAllViews();
        }
        int btnCount = 0;
        for (int i = 0; i < str.length; i++) {
            if (str[i] != null && !str[i].equals("")) {
                btnCount++;
            }
        }
        // The array is sized to the shown buttons only: {"Cancel", "", "OK"} gives two buttons
        // with ids 0 and 1.
        mButtons = new Button[btnCount];
        int mBtnCount = 0;
        for (String btntext : str) {
            if (btntext != null && !btntext.equals("")) {
                mButtons[mBtnCount] = createButton(btntext, mBtnCount, btnCount);
                mButtonLayout.addView(mButtons[mBtnCount]);
                mBtnCount++;
            }
        }
    }

    /**
     * Builds one button from layout dimensions. The id is the button's position, which
     * mOnClickListener reads back.
     */
    Button createButton(String text, int id, int btnCount) {
        Button btn = new Button(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Models reported by UBUtils.isSpDisplayModel get a fixed common_93px height; others fill
        // the layer's height.
        if (UBUtils.isSpDisplayModel()) {
            params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (mContext.getResources().getDimension(R.dimen.common_93px)));
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 on every button gives them equal widths.
        params.weight = 1;
        params.topMargin = (int) mContext.getResources().getDimension(R.dimen.common_3px);
        if (btnCount > 1) {
            // When there are several buttons, a 1px right margin separates neighbours.
            params.rightMargin = 1;
        }
        btn.setLayoutParams(params);
        btn.setId(id);
        btn.setText(text);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.common_27px));
        btn.setTextColor(Color.argb(255, 89, 89, 89));
        btn.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        btn.setPaintFlags(btn.getPaintFlags());
        btn.setBackgroundResource(R.drawable.ub_common_bottom_button_bg_selector);
        return btn;
    }

    public enum BodyType {
        ListType, DuplicateType, TableType, InputType, RadioListType, TextType, CheckBox, NotiRollingtype, GridListType, DatePickerType, FaceGridListType
    }

    /**
     * Must run after construction because it uses mInflater. ListType and NotiRollingtype inflate
     * into the body layer, and the other types into the body layout. mVariableBody is taken from a
     * fixed child index (0, or 2 for list, rolling, grid and face-grid types), which must match
     * where the inflated root lands in that container.
     */
    protected void createBody(BodyType type) {
        mBodyType = type;
        switch (type) {
            case ListType:
                mInflater.inflate(R.layout.common_dialog_bodytype_list, mBodyLayer);
                mVariableBody = (LinearLayout) mBodyLayer.getChildAt(2);
                break;
            case RadioListType:
                mInflater.inflate(R.layout.common_dialog_bodytype_radio, mBodyLayout);
                mVariableBody = (LinearLayout) mBodyLayout.getChildAt(0);
                UBFontUtils.setGlobalFont(mContext, (ViewGroup) findViewById(R.id.dialog_radio_main));
                break;
            case InputType:
                mInflater.inflate(R.layout.common_dialog_bodytype_input, mBodyLayout);
                mVariableBody = (LinearLayout) mBodyLayout.getChildAt(0);
                break;
            case TextType:
                mInflater.inflate(R.layout.common_dialog_bodytype_text, mBodyLayout);
                mVariableBody = (LinearLayout) mBodyLayout.getChildAt(0);
                break;
            case DuplicateType:
                mInflater.inflate(R.layout.common_dialog_bodytype_duplicate, mBodyLayout);
                mVariableBody = (LinearLayout) mBodyLayout.getChildAt(0);
                UBFontUtils.setGlobalFont(mContext, (ViewGroup) findViewById(R.id.layout_root));
                break;
            case TableType:
                mInflater.inflate(R.layout.common_dialog_bodytype_table, mBodyLayout);
                mVariableBody = (LinearLayout) mBodyLayout.getChildAt(0);
                break;
            case CheckBox:
                mInflater.inflate(R.layout.common_dialog_bodytype_checkbox, mBodyLayout);
                mVariableBody = (LinearLayout) mBodyLayout.getChildAt(0);
                break;
            case NotiRollingtype:
                mInflater.inflate(R.layout.common_dialog_bodytype_rolling, mBodyLayer);
                // Clears the body layer's padding so the rolling content fills the layer edge to
                // edge.
                mBodyLayer.setPadding(0, 0, 0, 0);
                mVariableBody = (LinearLayout) mBodyLayer.getChildAt(2);
                break;
            case GridListType:
                mInflater.inflate(R.layout.common_dialog_bodytype_gridlist, mBodyLayout);
                mVariableBody = (LinearLayout) mBodyLayout.getChildAt(2);
                break;
            case DatePickerType:
                mInflater.inflate(R.layout.common_dialog_bodytype_date_picker, mBodyLayout);
                mVariableBody = (LinearLayout) mBodyLayout.getChildAt(0);
                break;
            case FaceGridListType:
                mInflater.inflate(R.layout.dialog_face_move_bodytype_gridlist, mBodyLayout);
                mVariableBody = (LinearLayout) mBodyLayout.getChildAt(2);
                break;
            default:
                break;
        }

    }

    /**
     * A null view is ignored; the view is appended after the body layout's existing children, and
     * only the latest one is kept for removeCustomBody.
     */
    public void addCustomBody(View view) {
        if (view != null) {
            mCustomBody = view;
            mBodyLayout.addView(mCustomBody);
        }
    }

    /**
     * Adds the view to the title layer and hides the built-in title text.
     */
    public void addCustomTitle(View view) {
        if (view != null) {
            mCustomTitle = view;
            mTitleLayer.addView(mCustomTitle);
            setTitleVisibility(View.GONE);
        }
    }

    public void addCustomButtonLayout(View view) {
        if (view != null) {
            mCustomButtonLayout = view;
            mButtonLayer.addView(mCustomButtonLayout);
        }
    }

    /**
     * Removes the view from the layout but keeps the reference, so getCustomBody still returns it.
     */
    public void removeCustomBody() {
        if (mCustomBody != null) {
            mBodyLayout.removeView(mCustomBody);
        }
    }

    public View getCustomBody() {
        return mCustomBody;
    }

    public View getCustomButtonLayout() {
        return mCustomButtonLayout;
    }

    /**
     * Without a listener a tap does nothing and the dialog stays open; with one, the listener runs
     * first and the dialog is then dismissed.
     */
    protected void OnClick(int index) {
        if (mDialogClickListener != null) {
            mDialogClickListener.onClick(this, index);
            dismiss();
        }
    }

    /**
     * Ids of zero or below return null; the constructors rely on this to hide a title, a subtitle
     * or a button.
     */
    protected String getStringResouce(int ResourseID) {
        if (ResourseID > 0) {
            return mContext.getResources().getString(ResourseID);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 for ids of zero or below.
     */
    protected int getColorResource(int color) {
        int colorResouce = 0;
        if (color > 0) {
            colorResouce = mContext.getResources().getColor(color);
        }
        return colorResouce;
    }

    /**
     * A null array returns null; entries of zero or below become null strings, which addButton
     * skips.
     */
    protected String[] getStringArrayFromResource(int[] param) {
        String[] result = null;
        if (param != null) {
            result = new String[param.length];
            for (int i = 0; i < param.length; i++) {
                result[i] = getStringResouce(param[i]);
            }
            return result;
        }
        return null;
    }

    /**
     * this class will be listener that is in the dialog window of button
     *
     */
    public interface DialogButtonOnClickListener {
        public void onClick(DialogInterface dialog, int which);
    }
    /**
     * When set through setDialogKeyListener, both key callbacks go here in place of the superclass
     * handling.
     */
    public interface DialogKeyListener {
        public boolean onKeyUp(DialogInterface dialog, int keyCode, KeyEvent event);
        public boolean onKeyDown(DialogInterface dialog, int keyCode, KeyEvent event);
    }

    /**
     * All three methods append to the same queue, so the order of the calls, not the button kind,
     * decides the button order. Buttons are only built when create runs.
     */
    public void setPositiveButton(int dialog_button_done, View.OnClickListener obj) {
        mButtonList.add(dialog_button_done);
        mButtonOnClickListener.add(obj);
    }

    public void setNegativeButton(int dialog_button_cancel, View.OnClickListener obj) {
        mButtonList.add(dialog_button_cancel);
        mButtonOnClickListener.add(obj);
    }

    public void setNeutralButton(int dialog_button_cancel, View.OnClickListener obj) {
        mButtonList.add(dialog_button_cancel);
        mButtonOnClickListener.add(obj);
    }

    @Override
    @SuppressLint("Override")
    public void create() {
        // Builds only the queued buttons; with an empty queue, the buttons from the constructor
        // stay as they are.
        if (mButtonList.size() > 0) {
            setButtonCallFromCreate(mButtonList);
        }
    }


    /**
     * Converts the queued ids to strings, where ids of zero or below become null. A null or empty
     * list hides the button layer.
     */
    public void setButtonCallFromCreate(ArrayList<Integer> btnText) {
        if (btnText != null) {
            if (btnText.size() != 0) {
                mButtonLayer.setVisibility(View.VISIBLE);
                String[] tButTextList = null;
                if (btnText != null) {
                    tButTextList = new String[btnText.size()];
                    for (int i = 0; i < btnText.size(); i++) {
                        tButTextList[i] = getStringResouce(btnText.get(i));
                    }
                    addButtonCallFromCreate(tButTextList);
                }
            } else {
                mButtonLayer.setVisibility(View.GONE);
            }
        } else {
            mButtonLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Each button gets its own queued listener directly, so these taps bypass mOnClickListener,
     * OnClick and the automatic dismiss.
     */
    void addButtonCallFromCreate(String[] str) {
        if (mButtonLayout.getChildCount() != 0) {
            mButtonLayout.removeAllViews();
        }
        int btnCount = 0;
        for (String aStr : str) {
            if (aStr != null && !aStr.equals("")) {
                btnCount++;
            }
        }
        // Buttons get ids 0 to btnCount-1 and the listener with the same queue index.
        mButtons = new Button[btnCount];
        for (int i = 0; i < btnCount; i++) {
            if (str[i] != null && !str[i].equals("")) {
                mButtons[i] = createButton(str[i], i, btnCount);
                mButtonLayout.addView(mButtons[i]);
                mButtons[i].setOnClickListener(mButtonOnClickListener.get(i));
            }
        }
    }

    /**
     * Sets a pixel text size on the first button whose label matches, ignoring case; buttons must
     * already exist.
     */
    public void setBntTextSize(String btnText, float textSize){
        int mLength = mButtons.length;
        for (int i = 0; i < mLength; i++) {
            if (mButtons[i].getText().toString().equalsIgnoreCase(btnText)) {
                mButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                break;
            }
        }
    }
}
