package lg.uplusbox.ContactDiary.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half-circle gauge: a grey track over the upper half of a circle, filled from the left end
 * clockwise in the progress colour. Progress is in thousandths (0 to 1000) of the full half.
 */
public class CdSemiCircleProgress extends View {
    private static final int MAX = 1000;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mProgress = 0;

    public CdSemiCircleProgress(Context context) {
        this(context, null);
    }

    public CdSemiCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CdSemiCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeCap(Paint.Cap.BUTT);
        mTrackPaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.BUTT);
        mProgressPaint.setColor(Color.GRAY);
    }

    /** Sets the progress in thousandths, kept within 0 to 1000. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    /** Sets the colour (not a resource id) of the filled part. */
    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The half circle is as wide as the view and at most twice as wide as it is tall.
        float radius = Math.min(width / 2f, height);
        float stroke = radius / 5f;
        mTrackPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);

        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + (height + radius) / 2f;
        float r = radius - stroke / 2f;
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);

        canvas.drawArc(mArcRect, 180f, 180f, false, mTrackPaint);
        if (mProgress > 0) {
            canvas.drawArc(mArcRect, 180f, 180f * mProgress / MAX, false, mProgressPaint);
        }
    }
}
