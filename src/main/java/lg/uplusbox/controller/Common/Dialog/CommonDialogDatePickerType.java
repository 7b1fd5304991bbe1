/*
 * Builds a Cancel/OK dialog with a radio group of choices above a DatePicker that starts at the
 * stored auto-backup standard time or, when that is 0, the current time. Reflection on the
 * platform DatePicker and NumberPicker internals finds the year, month and day spinners to restyle
 * their divider and text colours; any failure there is printed and skipped. Checking the radio
 * with id 2 enables the picker in the normal text colour, and any other id disables it and dims
 * the text. On OK the listener gets the chosen radio's resource, its index and the picked date
 * with a 1-based month, and the dialog then closes.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CommonDialogDatePickerType extends BaseVariableDialog {

    /**
     * Gray levels for the pair of one-pixel divider lines drawn between radio buttons.
     */
    private static final int DIVIDER1_COLOR = 0xff;
    private static final int DIVIDER2_COLOR = 0xca;

    public static final int TYPE_STANDARD_TIME_ALL_FILE = 0;
    public static final int TYPE_STANDARD_TIME_NOW = 1;
    /**
     * Value 2 equals the radio id that enables the picker in setDatePickerClickable.
     */
    public static final int TYPE_STANDARD_TIME_SET = 2;

    /**
     * Radio resources in display order; OnClick maps a checked radio id, which is its index, back
     * to its resource.
     */
    private int[] mRadioButtonRes = null;
    private ArrayList<String> mRadioButtonResText = null;
    private RadioButton[] mRadioButton;
    private DatePicker mDatePicker;
    /**
     * Hold the picked date; mMonth is 0-based as in Calendar and DatePicker, and OnClick adds 1
     * when reporting it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Assigned only when reflection in init, or the Lollipop-to-Android-9 and older paths of
     * setTextFontColor, finds the spinner layout.
     */
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    private RadioGroup mRadioGroup;

    private DialogDatePickerTypeListener mListener;

    public interface DialogDatePickerTypeListener {
        void onClick(DialogInterface dialog, int standardTimeType, int choiceTimeType, int[] ymd, boolean onClickResult);
    }

    public CommonDialogDatePickerType(Context context, int title, int msg, int[] radio) {
        super(context, title, msg, new int[] { R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok });

        init(radio);
    }

    private void init(int[] radio) {
        createBody(BodyType.DatePickerType);
        mRadioGroup = (RadioGroup) getBodyLayout().findViewById(R.id.dialog_bodytype_date_picker_group_radio);
        // Registered before any radio exists, so a later setCheck call also runs
        // setDatePickerClickable and sets the picker's enabled state and colour.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                setDatePickerClickable(checkedId);
            }
        });

        mDatePicker = (DatePicker) this.findViewById(R.id.dialog_bodytype_date_picker);
        // Keeps the spinners' text fields from taking focus.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // KIKAT up version
            // 위아래 음수 마진 적용
            LinearLayout.LayoutParams datePickerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            datePickerParam.topMargin = -mContext.getResources().getDimensionPixelSize(R.dimen.common_30px);
            datePickerParam.bottomMargin = -mContext.getResources().getDimensionPixelSize(R.dimen.common_30px);
            mDatePicker.setLayoutParams(datePickerParam);
        }

        Field[] pickerFields = null;
        try {
            pickerFields = mDatePicker.getClass().getDeclaredFields();
            Calendar minDate =Calendar.getInstance();
            minDate.set(1970,0,1,0,0,0);                                          //minDate : 1970.01.01 00:00
            mDatePicker.setMinDate(minDate.getTimeInMillis());                    //set datepicker min date : 1970.01.01 00:00
            // On Lollipop and later the spinner layout is the mSpinners field of the private
            // mDelegate object, and on older releases it is a field of DatePicker itself; in both
            // cases children 0, 1 and 2 are taken as year, month and day.
            for (Field pickerField : pickerFields) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if ("mDelegate".equals(pickerField.getName())) {
                        pickerField.setAccessible(true);
                        Object dataPicker = new Object();
                        dataPicker = pickerField.get(mDatePicker);
                        Field field = dataPicker.getClass().getDeclaredField("mSpinners");
                        field.setAccessible(true);
                        Object spinners = new Object();
                        spinners = field.get(dataPicker);
                        LinearLayout mSpinners = (LinearLayout) spinners;
                        yearPicker = (NumberPicker)mSpinners.getChildAt(0);
                        monthPicker = (NumberPicker)mSpinners.getChildAt(1);
                        dayPicker = (NumberPicker)mSpinners.getChildAt(2);
                        setDividerColor(yearPicker);
                        setDividerColor(monthPicker);
                        setDividerColor(dayPicker);
                    }
                }else if ("mSpinners".equals(pickerField.getName())) {
                    pickerField.setAccessible(true);
                    Object pickerFieldObj = new Object();
                    pickerFieldObj = pickerField.get(mDatePicker);
                    LinearLayout mSpinners = (LinearLayout) pickerFieldObj;

                    yearPicker = (NumberPicker) mSpinners.getChildAt(0);
                    monthPicker = (NumberPicker) mSpinners.getChildAt(1);
                    dayPicker = (NumberPicker) mSpinners.getChildAt(2);
                    setDividerColor(yearPicker);
                    setDividerColor(monthPicker);
                    setDividerColor(dayPicker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the starting date before the radios are added.
        initData();

        setRadioButtons(radio);
    }

    private void setRadioButtons(int[] resId) {
        if( resId != null ) {
            mRadioButtonRes = resId;
            // Sized to the resource array so that a radio's id is its slot in this array.
            mRadioButton = new RadioButton[mRadioButtonRes.length];
            for (int i = 0; i < resId.length; i++) {
                addRadioButton(resId[i], i, resId.length);
            }
        }
    }

    private void addRadioButton(int resId, int id, int buttonLength) {

        String string = null;
        if (resId > 0) {
            string = getStringResouce(resId);
        }

        mRadioButton[id] = createRadioButton(string, id);

        // Adds a divider pair before every radio except the first.
        if( id > 0 && id < buttonLength ) {
            mRadioGroup.addView(createLine(Color.rgb(DIVIDER1_COLOR, DIVIDER1_COLOR, DIVIDER1_COLOR)));
            mRadioGroup.addView(createLine(Color.rgb(DIVIDER2_COLOR, DIVIDER2_COLOR, DIVIDER2_COLOR)));
        }
        mRadioGroup.addView(mRadioButton[id]);
    }

    private RadioButton createRadioButton(String radioText, int id) {
        RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.common_dialog_bodytype_radio_item, null);
        UBFontUtils.setGlobalFont(mContext, radioButton);
        // Row height in dp is 45 by default, 72 when getdpi() reports medium density, and 35 for
        // isSpDisplayModel devices, which overrides the density case; getPxFromDip converts it to
        // pixels.
        int contentHeight = 45;
        if(getdpi() == DisplayMetrics.DENSITY_MEDIUM) {
            contentHeight = 72;
        }
        if(UBUtils.isSpDisplayModel()) {
            contentHeight = 35;
        }
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, UBUtils.getPxFromDip(mContext, contentHeight));
        // A marquee only scrolls while the view is selected, hence setSelected(true) together with
        // single-line text.
        radioButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        radioButton.setSelected(true);
        radioButton.setSingleLine(true);
        radioButton.setLayoutParams(layoutParams);
        // Text size comes from the common_30px dimension in raw pixels, truncated to an int.
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)mContext.getResources().getDimension(R.dimen.common_30px));
        radioButton.setText(radioText);
        radioButton.setId(id);

        return radioButton;
    }

    private View createLine(int color) {
        View line = new View(mContext);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(color);
        return line;
    }

    public void setCheck(int index, boolean isCheck) {
        // An index past the end is ignored, but a negative index throws.
        if(mRadioButton != null && index < mRadioButton.length)
            mRadioButton[index].setChecked(isCheck);
    }

    public void setDialogListener(DialogDatePickerTypeListener listener) {
        mListener = listener;
    }

    public RadioButton getRadioButton(int radioId) {
        // Returns null when radioId is past the end of the array or no radios were built.
        if(mRadioButton != null && radioId < mRadioButton.length) {
            return mRadioButton[radioId];
        }
        return null;
    }

    @Override
    protected void OnClick(int resId) {

        switch (resId) {

            case R.string.common_dialog_button_ok:
                if (mListener != null) {
                    // -1 when no radio is checked; then no callback is made, but the dialog is
                    // still dismissed.
                    int checkedId = mRadioGroup.getCheckedRadioButtonId();
                    if (checkedId >= 0) {
                        int choiceTimeId = checkedId;
                        if (mRadioButtonRes != null && mRadioButtonRes.length != 0) {
                            // With radios {R0, R1, R2} and the third checked, choiceTimeId is R2
                            // and checkedId is 2; with no resource array the index itself is
                            // reported.
                            choiceTimeId = mRadioButtonRes[checkedId];
                        }
                        // The month is made 1-based, so a March pick stored as 2 is reported as 3;
                        // the result flag is always true here.
                        mListener.onClick(this, choiceTimeId, checkedId, new int[]{mYear, mMonth + 1, mDay}, true);
                    }

                    // Only reached with a listener set; without one, OK leaves the dialog open.
                    dismiss();
                }

                break;
            case R.string.common_dialog_button_cancel:
                dismiss();
                break;

        }
    }

    /**
     * Swaps NumberPicker's private mSelectionDivider drawable for the app's line drawable and
     * stops at the first match; when the field is absent the picker is left as it was.
     */
    private void setDividerColor(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, ContextCompat.getDrawable(mContext, R.drawable.cd_date_picker_line));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Picks one of three lookups by SDK level and recolours all three spinners; any reflection
     * failure is printed and the remaining fields are skipped.
     */
    private void setTextFontColor(@ColorInt int color) {
        Field[] pickerFields = null;

        try {
            pickerFields = mDatePicker.getClass().getDeclaredFields();
            for (Field pickerField : pickerFields) {
                // Android 10 and later finds the spinners by the platform's "day", "month" and
                // "year" view ids inside the picker; these are locals, so the spinner fields are
                // left unchanged on this path.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // android 10
                    if ("mDelegate".equals(pickerField.getName())) {
                        pickerField.setAccessible(true);
                        Resources systemResources = Resources.getSystem();
                        int day = systemResources.getIdentifier("day", "id", "android");
                        int month = systemResources.getIdentifier("month", "id", "android");
                        int year = systemResources.getIdentifier("year", "id", "android");
                        NumberPicker dayPicker = mDatePicker.findViewById(day);
                        NumberPicker monthPicker = mDatePicker.findViewById(month);
                        NumberPicker yearPicker = mDatePicker.findViewById(year);

                        numberPickerTextColor(dayPicker, color);
                        numberPickerTextColor(monthPicker, color);
                        numberPickerTextColor(yearPicker, color);
                    }
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if ("mDelegate".equals(pickerField.getName())) {
                        pickerField.setAccessible(true);
                        Object dataPicker = new Object();
                        dataPicker = pickerField.get(mDatePicker);
                        Field field = dataPicker.getClass().getDeclaredField("mSpinners");
                        field.setAccessible(true);
                        Object spinners = new Object();
                        spinners = field.get(dataPicker);
                        LinearLayout mSpinners = (LinearLayout) spinners;
                        yearPicker = (NumberPicker)mSpinners.getChildAt(0);
                        monthPicker = (NumberPicker)mSpinners.getChildAt(1);
                        dayPicker = (NumberPicker)mSpinners.getChildAt(2);
                        numberPickerTextColor(yearPicker, color);
                        numberPickerTextColor(monthPicker, color);
                        numberPickerTextColor(dayPicker, color);
                    }
                }else{
                    if ("mSpinners".equals(pickerField.getName())) {
                        pickerField.setAccessible(true);
                        Object pickerFieldObj = new Object();
                        pickerFieldObj = pickerField.get(mDatePicker);
                        LinearLayout mSpinners = (LinearLayout) pickerFieldObj;
                        yearPicker = (NumberPicker)mSpinners.getChildAt(0);
                        monthPicker = (NumberPicker)mSpinners.getChildAt(1);
                        dayPicker = (NumberPicker)mSpinners.getChildAt(2);
                        numberPickerTextColor(yearPicker, color);
                        numberPickerTextColor(monthPicker, color);
                        numberPickerTextColor(dayPicker, color);
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NumberPicker의 선택문자 색상바꾸기
     */
    private void numberPickerTextColor(NumberPicker np, @ColorInt int color) {
        // The number shown in the EditText child and the other numbers drawn on the wheel use
        // separate colours, so both the private mSelectorWheelPaint and the EditText are
        // recoloured, then invalidate redraws the picker.
        final int count = np.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = np.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = np.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(np)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    ((EditText) child).setInputType(InputType.TYPE_CLASS_NUMBER);           //숫자 키패드만 지원
                    np.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public and run by init; calling it again re-reads the stored time and resets both the picker
     * and the date fields.
     */
    public void initData () {
        Calendar date = Calendar.getInstance();
        long myStandardTime = UBPrefPhoneShared.getAutoBackupStandardTime(mContext);
        // A stored value of 0 means no standard time is saved, so today is used.
        date.setTimeInMillis((myStandardTime == 0) ? System.currentTimeMillis():myStandardTime);
        mYear = date.get(Calendar.YEAR);
        mMonth = date.get(Calendar.MONTH);
        mDay = date.get(Calendar.DAY_OF_MONTH);

        // The change listener keeps mYear, mMonth and mDay in step, because OnClick reads these
        // fields rather than the picker.
        mDatePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
    }

    /**
     * checkedId is the radio index; for example, with three radios only the third (id 2) makes the
     * date editable.
     */
    private void setDatePickerClickable(int checkedId) {
        switch(checkedId) {
            case 2:
                mDatePicker.setEnabled(true);
                setTextFontColor(ContextCompat.getColor(mContext, R.color.ub_auto_backup_date_picker_nor_color));
                break;
            default:
                mDatePicker.setEnabled(false);
                setTextFontColor(ContextCompat.getColor(mContext, R.color.ub_auto_backup_date_picker_dim_color));
                break;
        }
    }
}
