/*
 * Wraps a spinner-style DatePicker with a title and cancel and OK buttons. It restyles the year,
 * month and day spinners through reflection and reports the chosen date as a "yyyy.MM.dd" string.
 * init must be called once the child views exist: it binds them, styles them, loads today's date
 * and registers the DateWatcher. Changes in the picker only update the stored year, month and day.
 * OK sends that date to the watcher and hides the view; cancel just hides it.
 */
package lg.uplusbox.ContactDiary.diary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class CdDatePicker extends LinearLayout implements View.OnClickListener {
    private Activity mActivity;
    private LinearLayout mDatePickerView;
    private TextView titleText;
    private DatePicker dpResult;
    private NumberPicker yearPicker, monthPicker, dayPicker;
    private Button cancleBtn, okBtn;

    /**
     * The selected date, with mMonth zero-based as in Calendar and DatePicker.
     */
    private int mYear, mMonth, mDay;
    private Calendar cal;

    public CdDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CdDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CdDatePicker(Context context) {
        super(context);
    }

    /**
     * Looks children up with findViewById, so the layout holding these ids must already be
     * inflated into this view.
     */
    public void init(Activity activity, DateWatcher listener) {
        mActivity = activity;
        mDatePickerView = (LinearLayout) findViewById(R.id.date_picker_view);
        dpResult = (DatePicker) findViewById(R.id.dpResult);
        // From KitKat on, negative top and bottom margins of common_30px stretch the picker past
        // its slot, which trims its vertical padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = -getResources().getDimensionPixelSize(R.dimen.common_30px);
            params.bottomMargin = -getResources().getDimensionPixelSize(R.dimen.common_30px);
            dpResult.setLayoutParams(params);
        }

        // From Lollipop on, the spinner row sits inside the picker's "mDelegate" object; before
        // that, "mSpinners" is a field of DatePicker itself. Children 0, 1 and 2 are taken as
        // year, month and day.
        try {
            Field[] datePickerFields = dpResult.getClass().getDeclaredFields();

            for (Field field : datePickerFields) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if ("mDelegate".equals(field.getName())) {
                        field.setAccessible(true);
                        Object datePickerDelegate = field.get(dpResult);

                        Field fld = datePickerDelegate.getClass().getDeclaredField("mSpinners");
                        fld.setAccessible(true);
                        LinearLayout llSpinner = (LinearLayout) fld.get(datePickerDelegate);

                        yearPicker = (NumberPicker) llSpinner.getChildAt(0);
                        monthPicker = (NumberPicker) llSpinner.getChildAt(1);
                        dayPicker = (NumberPicker) llSpinner.getChildAt(2);
                        setDividerColor(yearPicker);
                        setDividerColor(monthPicker);
                        setDividerColor(dayPicker);
                    }
                } else {
                    if ("mSpinners".equals(field.getName())) {
                        field.setAccessible(true);
                        LinearLayout llSpinner = (LinearLayout) field.get(dpResult);
                        yearPicker = (NumberPicker) llSpinner.getChildAt(0);
                        monthPicker = (NumberPicker) llSpinner.getChildAt(1);
                        dayPicker = (NumberPicker) llSpinner.getChildAt(2);
                        setDividerColor(yearPicker);
                        setDividerColor(monthPicker);
                        setDividerColor(dayPicker);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleText = (TextView) findViewById(R.id.title);
        cancleBtn = (Button) findViewById(R.id.cd_datepicker_cancle);
        okBtn = (Button) findViewById(R.id.cd_datepicker_ok);

        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        UBFontUtils.setTypeface_YDYGO540_YoonGothic(activity, cancleBtn,okBtn,titleText);

        initData();
        setDateChangedListener(listener);
    }

    /**
     * Swaps NumberPicker's private "mSelectionDivider" drawable for cd_date_picker_line. It stops
     * at the first matching field, and any failure is only printed.
     */
    private void setDividerColor(NumberPicker picker) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, ContextCompat.getDrawable(mActivity, R.drawable.cd_date_picker_line));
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
     * Resets the picker to today and re-attaches the change listener; reset is the public route
     * back to this state.
     */
    public void initData() {
        cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        dpResult.init(mYear, mMonth, mDay, mOnDateChangedListener);
    }

    public void reset() {
        initData();
    }

    /**
     * Only stores the values; nothing reaches the watcher until OK is pressed.
     */
    private DatePicker.OnDateChangedListener mOnDateChangedListener = new DatePicker.OnDateChangedListener() {
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
        }
    };

    /**
     * Receives the chosen date when OK is pressed; while it is null, OK only hides the view.
     */
    DateWatcher mDateWatcher = null;

    public interface DateWatcher {
        public void onDateChanged(String result);
    }

    public void setDateChangedListener(DateWatcher listener) {
        this.mDateWatcher = listener;
    }

    public void removeDateChangedListener() {
        this.mDateWatcher = null;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.cd_datepicker_cancle:
                    hideDispPopup();
                    break;
                case R.id.cd_datepicker_ok:
                    sendToListener();
                    hideDispPopup();
                    break;
            }
        }
    }

    /**
     * Shifts the month to one-based and zero-pads every part. For example, year 2024, month 2 and
     * day 5 become "2024.03.05".
     */
    private void sendToListener() {
        if (mDateWatcher != null) {
            String selectDate = String.format("%04d.%02d.%02d", mYear, mMonth + 1, mDay);
            mDateWatcher.onDateChanged(selectDate);
        }
    }

    /**
     * Only makes this view visible.
     */
    public void showDisplayPopup(String startDate, String endDate) {
        try {
            setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideDispPopup() {
        setVisibility(View.GONE);
    }

    /**
     * Returns the view's visible bounds in screen coordinates.
     */
    private Rect getViewRect(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

}
