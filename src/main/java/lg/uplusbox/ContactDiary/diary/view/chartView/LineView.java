package lg.uplusbox.ContactDiary.diary.view.chartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdUtils;

/**
 * A line graph of one value per month, meant to sit in a HorizontalScrollView. Each month has a
 * slot of getBackgroundGridWidth() pixels, with getSideLineLength() pixels of margin at both ends,
 * so the view is 2 * side + months * grid wide and month i is drawn at the centre of its slot.
 * setType picks what the values are: 1 message counts, 2 call durations in seconds.
 */
public class LineView extends View {
    public static final int TYPE_SMS = 1;
    public static final int TYPE_CALL = 2;
    /** setShowPopup value that writes the value over every point above zero. */
    public static final int SHOW_POPUPS_ALL = 1;

    private static final int SMS_COLOR = Color.rgb(0xff, 0x8a, 0x3d);
    private static final int CALL_COLOR = Color.rgb(0x3d, 0x9b, 0xff);
    private static final int GRID_COLOR = Color.rgb(0xdd, 0xdd, 0xdd);
    private static final int TEXT_COLOR = Color.rgb(0x88, 0x88, 0x88);

    private final int mSideLineLength;
    private final int mBackgroundGridWidth;
    private final int mTopMargin;
    private final int mBottomTextHeight;
    private final int mDotRadius;

    private ArrayList<String> mBottomTextList = new ArrayList<String>();
    private ArrayList<Integer> mDataList = new ArrayList<Integer>();
    private boolean mDrawDotLine = false;
    private int mShowPopup = 0;
    private int mType = TYPE_SMS;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPopupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSideLineLength = CdUtils.convertDpToPx(context, 20);
        mBackgroundGridWidth = CdUtils.convertDpToPx(context, 45);
        mTopMargin = CdUtils.convertDpToPx(context, 24);
        mBottomTextHeight = CdUtils.convertDpToPx(context, 24);
        mDotRadius = CdUtils.convertDpToPx(context, 3);

        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(CdUtils.convertDpToPx(context, 2));
        mDotPaint.setStyle(Paint.Style.FILL);
        mGridPaint.setColor(GRID_COLOR);
        mGridPaint.setStrokeWidth(CdUtils.convertDpToPx(context, 1));
        mDashPaint.setColor(GRID_COLOR);
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(CdUtils.convertDpToPx(context, 1));
        mDashPaint.setPathEffect(new DashPathEffect(new float[] {
                CdUtils.convertDpToPx(context, 3), CdUtils.convertDpToPx(context, 3) }, 0));
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(CdUtils.convertDpToPx(context, 11));
        mPopupPaint.setTextAlign(Paint.Align.CENTER);
        mPopupPaint.setTextSize(CdUtils.convertDpToPx(context, 11));
        applyTypeColor();
    }

    public int getSideLineLength() {
        return mSideLineLength;
    }

    public int getBackgroundGridWidth() {
        return mBackgroundGridWidth;
    }

    public int getDataListSize() {
        return mDataList.size();
    }

    /** Month labels ("yyyy-MM"); one slot is laid out per label. */
    public void setBottomTextList(ArrayList<String> bottomTextList) {
        mBottomTextList = bottomTextList != null ? bottomTextList : new ArrayList<String>();
        requestLayout();
        invalidate();
    }

    /** One value per month label. */
    public void setDataList(ArrayList<Integer> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<Integer>();
        requestLayout();
        invalidate();
    }

    /** Draws a dotted vertical guide line through each month. */
    public void setDrawDotLine(boolean drawDotLine) {
        mDrawDotLine = drawDotLine;
        invalidate();
    }

    /** SHOW_POPUPS_ALL writes each value above its point; any other value writes none. */
    public void setShowPopup(int showPopup) {
        mShowPopup = showPopup;
        invalidate();
    }

    /** TYPE_SMS (counts) or TYPE_CALL (durations in seconds): sets the colour and value text. */
    public void setType(int type) {
        mType = type;
        applyTypeColor();
        invalidate();
    }

    private void applyTypeColor() {
        int color = mType == TYPE_CALL ? CALL_COLOR : SMS_COLOR;
        mLinePaint.setColor(color);
        mDotPaint.setColor(color);
        mPopupPaint.setColor(color);
    }

    private int getSlotCount() {
        return Math.max(mBottomTextList.size(), mDataList.size());
    }

    private float getX(int index) {
        return mSideLineLength + mBackgroundGridWidth * index + mBackgroundGridWidth / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mSideLineLength * 2 + mBackgroundGridWidth * getSlotCount();
        int defaultHeight = mTopMargin + mBottomTextHeight + CdUtils.convertDpToPx(getContext(), 100);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int slots = getSlotCount();
        float baseY = getHeight() - mBottomTextHeight;
        float plotHeight = baseY - mTopMargin;

        // Base line and month guides.
        canvas.drawLine(0, baseY, getWidth(), baseY, mGridPaint);
        for (int i = 0; i < slots; i++) {
            float x = getX(i);
            if (mDrawDotLine) {
                mPath.reset();
                mPath.moveTo(x, mTopMargin);
                mPath.lineTo(x, baseY);
                canvas.drawPath(mPath, mDashPaint);
            }
            if (i < mBottomTextList.size()) {
                canvas.drawText(getBottomText(mBottomTextList.get(i)), x,
                        baseY + mBottomTextHeight - mTextPaint.descent(), mTextPaint);
            }
        }

        if (mDataList.isEmpty()) {
            return;
        }

        int max = 1;
        for (Integer value : mDataList) {
            if (value != null && value > max) {
                max = value;
            }
        }

        mPath.reset();
        for (int i = 0; i < mDataList.size(); i++) {
            float y = baseY - plotHeight * getValue(i) / max;
            if (i == 0) {
                mPath.moveTo(getX(i), y);
            } else {
                mPath.lineTo(getX(i), y);
            }
        }
        canvas.drawPath(mPath, mLinePaint);

        for (int i = 0; i < mDataList.size(); i++) {
            int value = getValue(i);
            float x = getX(i);
            float y = baseY - plotHeight * value / max;
            canvas.drawCircle(x, y, mDotRadius, mDotPaint);
            if (mShowPopup == SHOW_POPUPS_ALL && value > 0) {
                canvas.drawText(getValueText(value), x, y - mDotRadius * 2, mPopupPaint);
            }
        }
    }

    private int getValue(int index) {
        Integer value = mDataList.get(index);
        return value != null ? value : 0;
    }

    /** Calls show their duration, messages their count. */
    private String getValueText(int value) {
        return mType == TYPE_CALL ? CdUtils.hhmmssFormatAlt(value) : String.valueOf(value);
    }

    /** "yyyy-MM" shows as the month ("3월"); the year is shown by the screen above the graph. */
    private String getBottomText(String text) {
        if (text != null && text.length() == 7 && text.charAt(4) == '-') {
            try {
                return Integer.parseInt(text.substring(5)) + "월";
            } catch (NumberFormatException e) {
                return text;
            }
        }
        return text != null ? text : "";
    }
}
