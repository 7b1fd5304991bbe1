/*
 * Builds an OK/Cancel dialog whose body is a vertical list of check boxes, one per string resource
 * in the given array, and reports the checked boxes to a DialogCheckTypeListener when OK is
 * pressed. Each box's view id is its index in that array, which lets OnClick map a checked box
 * back to its resource id. In single-check mode a click clears every other box, while in
 * multi-check mode boxes toggle freely. dismiss drops the box lists, so after it setCheck and
 * checkOnlyOne do nothing and getCheckedItemId returns an empty list.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;

import lg.uplusbox.R;

public class CommonDialogCheckBoxType extends BaseVariableDialog {
    /**
     * Gray levels for the pair of one-pixel divider lines drawn between boxes: 0xff gives white
     * and 0xca a light gray.
     */
    private static final int DIVIDER1_COLOR = 0xff;
    private static final int DIVIDER2_COLOR = 0xca;

    public interface DialogCheckTypeListener {
        void onMulitCheck(DialogInterface dialog, int[] values, int[] ids);
        void onSingleCheck(DialogInterface dialog, int values, int ids);
    }

    private DialogCheckTypeListener mListener;

    private LinearLayout mLinearLayout;
    /**
     * The resource array given to the constructor; OnClick indexes it by box id to report values,
     * and it stays null when no array was given.
     */
    private int[]  mCheckbox = null;

    private boolean isMultiCheck = false;

    private ArrayList<CheckBox> mList = new ArrayList<CheckBox>();
    private ArrayList<CheckBox> mCheckList = null;

    public CommonDialogCheckBoxType(Context context, int title, int msg, int[] checkbox, boolean isMulti) {
        super(context, title, msg, new int[] { R.string.common_dialog_button_ok, R.string.common_dialog_button_cancel });
        isMultiCheck = isMulti;
        init(checkbox);
    }

    /**
     * Only acts in single-check mode; clicking a checked box still unchecks it, so single mode can
     * end with no box checked.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isMultiCheck) {
                checkOnlyOne(v.getId());
            }
        }

    };

    /**
     * The checkbox container is looked up in the body layout, so createBody has to run before the
     * findViewById call.
     */
    private void init(int[] checkboxRes) {
        createBody(BodyType.CheckBox);
        mLinearLayout = (LinearLayout) getBodyLayout().findViewById(R.id.dialog_bodytype_checkbox);
        setCheckBox(checkboxRes);
    }

    /**
     * A null array leaves mCheckbox null and adds no boxes.
     */
    private void setCheckBox(int[] string) {
        int strLength = 0;
        if (string != null) {
            mCheckbox = string;
            strLength = string.length;
            for (int i = 0; i < strLength; i++) {
                addCheckBox(string[i], i, string.length);
            }
        }
    }

    private void addCheckBox(int resId, int id, int buttonLength) {
        String string = null;

        if (resId > 0) {
            string = getStringResouce(resId);
        }

        CheckBox cb =createCheckBox(string, id);
        cb.setOnClickListener(onClickListener);
        mList.add(cb);

        // Since id is always below buttonLength here, this adds a divider pair before every box
        // except the first; three boxes give box0, lines, box1, lines, box2.
        if(id > 0 && id < buttonLength) {
            mLinearLayout.addView(createLine(Color.rgb(DIVIDER1_COLOR, DIVIDER1_COLOR, DIVIDER1_COLOR)));
            mLinearLayout.addView(createLine(Color.rgb(DIVIDER2_COLOR, DIVIDER2_COLOR, DIVIDER2_COLOR)));
        }

        mLinearLayout.addView(cb);
    }

    private CheckBox createCheckBox(String checkboxText, int id) {
        CheckBox checkbox = (CheckBox) mInflater.inflate(R.layout.common_dialog_bodytype_checkbox_item, null);
        checkbox.setText(checkboxText);
        // Ids run 0..n-1 and match the positions in mList and mCheckbox.
        checkbox.setId(id);

        return checkbox;
    }

    private View createLine(int color) {
        View line = new View(mContext);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(color);
        return line;
    }

    /**
     * index must lie in 0..size-1, or ArrayList.get throws.
     */
    public void setCheck(int index, boolean isCheck) {
        if (mList != null) {
            mList.get(index).setChecked(isCheck);
        }
    }

    public void checkOnlyOne(int checkedId) {
        if (mList != null) {
            for (int i=0; i < mList.size(); i++) {

                if(mList.get(i).getId() != checkedId) {
                    mList.get(i).setChecked(false);
                }

            }
        }
    }

    /**
     * Returns the checked boxes in index order, because mList holds them in the order they were
     * added.
     */
    public ArrayList<CheckBox> getCheckedItemId() {
        ArrayList<CheckBox> checkedItemList = new ArrayList<CheckBox>();
        if (mList != null) {
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                if (mList.get(i).isChecked()) {
                    checkedItemList.add(mList.get(i));
                }
            }
        }
        return checkedItemList;
    }

    public void setDialogListener(DialogCheckTypeListener listener) {
        mListener = listener;
    }

    @Override
    protected void OnClick(int resId) {

        switch (resId) {
            case R.string.common_dialog_button_ok:
                if (mListener != null) {
                    // Without a listener OK does nothing, and the dialog stays open in both modes.
                    mCheckList = getCheckedItemId();
                    if (isMultiCheck) {
                        int checkedIds[] = new int[mCheckList.size()];
                        int values[] = new int[mCheckList.size()];
                        for(int i = 0; i < values.length; i++) {
                            // With resources {A, B, C} and boxes 0 and 2 checked, values is {A, C}
                            // and checkedIds is {0, 2}.
                            values[i] = mCheckbox[mCheckList.get(i).getId()];
                            checkedIds[i] = mCheckList.get(i).getId();
                        }
                        mListener.onMulitCheck(this, values, checkedIds);
                    } else {
                        // When nothing is checked, no callback is made.
                        if (mCheckList.size() > 0) {
                            int checkId = mCheckList.get(0).getId();
                            mListener.onSingleCheck(this, mCheckbox[checkId], checkId);
                        }
                    }
                }
                break;

            case R.string.common_dialog_button_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first; the lists are then cleared and nulled, which is why the
        // other methods guard against a null mList.
        super.dismiss();
        if (mList != null) {
            mList.clear();
            mList = null;
        }

        if (mCheckList != null) {
            mCheckList.clear();
            mCheckList = null;
        }
    }
}
