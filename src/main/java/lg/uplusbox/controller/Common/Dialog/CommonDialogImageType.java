/*
 * Builds a dialog body that stacks centered text rows one under another. Each addTextView overload
 * wraps its input and formatting in a TextData, createTextView turns that into a laid-out
 * TextView, and the result is appended to mBody. Every constructor calls init before any row can
 * be added, because all later methods work on mBody. Rows are addressed by child index, so
 * editTextView, getTextView and removeTextView see rows in the order they were added. A button
 * click is passed to the base class, and then the dialog is dismissed.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;

public class CommonDialogImageType extends BaseVariableDialog {
    /**
     * Marker for "not given". Every size, color and style check below tests for a value above
     * zero, so -1 leaves the default in place.
     */
    final static int DEFAULT = -1;

    /**
     * Container that holds the text rows. It is set once in init and used by every add, edit,
     * remove and count method.
     */
    private LinearLayout mBody;

    public CommonDialogImageType(Context context, int title, int[] buttons) {
        super(context, title, null, buttons);
        init();
    }

    public CommonDialogImageType(Context context, String title, String[] buttons) {
        super(context, title, null, buttons);
        init();
    }


    public CommonDialogImageType(Context context, String title, int[] buttons) {
        super(context, title, null, buttons);
        init();
    }

    public CommonDialogImageType(Context context, final Spanned title, int[] buttons) {
        super(context, title, null, buttons);
        init();
    }

    public CommonDialogImageType(Context context) {
        super(context);
        init();
    }

    /**
     * Creates the text body through the base class and then looks up its inner layout. The lookup
     * only works after the body exists, so these two steps must stay in this order.
     */
    private void init() {
        createBody(BodyType.TextType);
        mBody = (LinearLayout) getBodyLayout().findViewById(R.id.dialog_bodytype_text_body);
    }

    /**
     * The size is passed on to TextView.setTextSize, so it is in scaled pixels before the density
     * scaling that createTextView applies.
     */
    public void addTextView(int resId, int color, int size, int style) {
        TextData data = new TextData(resId, color, size, style);
        TextView text = createTextView(data);
        mBody.addView(text);
    }

    public void addTextView(int resId, int color, int size) {
        addTextView(resId, color, size, DEFAULT);
    }

    public void addTextView(int resId) {
        addTextView(resId, DEFAULT, DEFAULT);
    }

    public void addTextView(SpannableStringBuilder resId, int size, int style) {
        TextData data = new TextData(resId, size, style);
        TextView text = createTextView(data);
        mBody.addView(text);
    }

    public void addTextView(SpannableStringBuilder resId, int size) {
        addTextView(resId, size, DEFAULT);
    }

    public void addTextView(SpannableStringBuilder resId) {
        addTextView(resId, DEFAULT);
    }

    public void addTextView(String text, int color, int size, int style) {
        TextData data = new TextData(text, color, size, style);
        TextView tv = createTextView(data);
        mBody.addView(tv);
    }

    /**
     * With autoLink true, web addresses in the text become tappable links. The Boolean is unboxed,
     * so it must not be null.
     */
    public void addTextView(String text, int color, int size, int style , Boolean autoLink) {
        TextData data = new TextData(text, color, size, style);
        TextView tv = createTextView(data , autoLink);
        mBody.addView(tv);
    }

    public void addTextView(String text, int color, int size) {
        addTextView(text, color, size, DEFAULT);
    }

    public void addTextView(String text) {
        addTextView(text, DEFAULT, DEFAULT);
    }

    /**
     * Prebuilt views are added as they are, without the spacing, size or color that createTextView
     * applies.
     */
    public void addTextView(TextView tv) {
        if (tv != null)
            mBody.addView(tv);
    }
    
    public void addTextLayout (View textLayout) {
        if (textLayout != null)
            mBody.addView(textLayout);
    }

    /**
     * Later rows move down one index after a removal, so any stored indices must be adjusted.
     */
    public void removeTextView(int index) {
        mBody.removeViewAt(index);
    }

    public void removeAllTextView() {
        mBody.removeAllViews();
    }

    /**
     * Changes only the properties given with a value above zero. Typeface.NORMAL is zero, so it
     * cannot reset a bold row, and color -1 keeps the current color. The child is cast without a
     * check, so the index must point at a TextView. An index past the last row gives null and
     * nothing changes.
     */
    public void editTextView(int index, int resId, int color, int size, int style) {
        TextView tv = (TextView) mBody.getChildAt(index);
        if (tv != null) {
            if (color > 0)
                tv.setTextColor(getColorResource(color));
            if (size > 0)
                tv.setTextSize(size);
            // Bold styles also set the fake-bold paint flag, so edited rows render bold the same
            // way new rows do.
            if (style > 0) {
                tv.setTypeface(null, style);
                if (style == Typeface.BOLD || style == Typeface.BOLD_ITALIC)
                    tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }
            if (resId > 0)
                tv.setText(getStringResouce(resId));
        }
    }


    public void editTextView(int index, SpannableStringBuilder resId, int color, int size, int style) {
        TextView tv = (TextView) mBody.getChildAt(index);
        if (tv != null) {
            if (color > 0)
                tv.setTextColor(getColorResource(color));
            if (size > 0)
                tv.setTextSize(size);
            if (style > 0) {
                tv.setTypeface(null, style);
                if (style == Typeface.BOLD || style == Typeface.BOLD_ITALIC)
                    tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }
            // Unlike color, size and style, the text is always replaced here, whatever value is
            // passed.
            tv.setText(resId);
        }
    }

    public void editTextView(int index, String text, int color, int size, int style) {
        TextView tv = (TextView) mBody.getChildAt(index);
        if (tv != null) {
            if (color > 0)
                tv.setTextColor(getColorResource(color));
            if (size > 0)
                tv.setTextSize(size);
            if (style > 0) {
                tv.setTypeface(null, style);
                if (style == Typeface.BOLD || style == Typeface.BOLD_ITALIC)
                    tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }
            tv.setText(text);
        }
    }

    /**
     * Plain path: the TextView gets no link detection.
     */
    private TextView createTextView(TextData data) {
        return createTextView(data, new TextView(mContext));
    }

    private TextView createTextView(TextData data , Boolean autoLink) {
        TextView tv = new TextView(mContext);
        if (autoLink)
            tv.setAutoLinkMask(Linkify.WEB_URLS);
        
        return createTextView(data, tv);
    }
    

    /**
     * Every row is full width and centered. A top gap is added only when rows already exist, so
     * the first row sits flush and each later one is spaced below the one before.
     */
    private TextView createTextView(TextData data, TextView textview) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mBody.getChildCount() != 0)
        {
            int drawmargin = 0;
                      
            // The gap is 35 dp on medium-density screens and 22 dp on all others, converted to
            // pixels.
            if(getdpi()==DisplayMetrics.DENSITY_MEDIUM){
                drawmargin =  35;
            }
            else{
                drawmargin =  22;
            }
            
            lp.topMargin = UBUtils.getPxFromDip(mContext, drawmargin);
        }
        lp.gravity = Gravity.CENTER;

        textview.setLayoutParams(lp);

        textview =  data.setText(textview);
        // Spannable TextData always uses hint_foreground_light as its base color. Spans
        // in the text still color their own ranges.
        textview.setTextColor(data.mTextColor);
        // A given size is multiplied by 1.6 on screens at or below medium density, so 10 becomes
        // 16. The scaled value is written back into data.
        if (data.mTextSize > 0) {
            if (UBUtils.getdpi(mContext) <= DisplayMetrics.DENSITY_MEDIUM) {
                data.mTextSize = (int) (data.mTextSize * 1.6f);
            }
            textview.setTextSize(data.mTextSize);
        } else {
        	// With no size given, the text uses 22 on medium density and 14 elsewhere. The margin
        	// variable is reused to hold the size.
        	int drawmargin = 0;
            if(getdpi()==DisplayMetrics.DENSITY_MEDIUM){
            	drawmargin =  22;
            }
            else{
            	drawmargin =  14;
            }

            textview.setTextSize(drawmargin);
        }

        // Only the three Typeface styles are applied; -1 or any other value keeps the default
        // typeface. Both bold variants also set the fake-bold paint flag.
        if (data.mTextStyle == Typeface.BOLD) {
            textview.setTypeface(null, Typeface.BOLD);
            textview.setPaintFlags(textview.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        } else if (data.mTextStyle == Typeface.ITALIC) {
            textview.setTypeface(null, Typeface.ITALIC);
        } else if (data.mTextStyle == Typeface.BOLD_ITALIC) {
            textview.setTypeface(null, Typeface.BOLD_ITALIC);
            textview.setPaintFlags(textview.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }

        textview.setGravity(Gravity.CENTER);
        
        return textview;
    }

    /**
     * The child is cast without a check, so a row added through addTextLayout that is not a
     * TextView fails the cast. An index past the last row returns null.
     */
    public TextView getTextView(int index) {
        return (TextView) mBody.getChildAt(index);
    }

    public int getTotalTextViewCount() {
        return mBody.getChildCount();
    }

    /**
     * Appends a row instead of replacing earlier text, so calling this twice shows two messages.
     */
    public void setMessage(int resId) {
        addTextView(resId);
    }

    public void setMessage(String resId) {
        addTextView(resId);
    }

    /**
     * Every button closes the dialog after the base class has handled the click.
     */
    @Override
    protected void OnClick(int which) {
        super.OnClick(which);
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Inner class, so its constructors can resolve color and string resources through the dialog.
     * Each constructor sets only one of mText and mSpannableText, and setText prefers the
     * spannable one.
     */
    public class TextData {
        public String mText = null;
		public SpannableStringBuilder mSpannableText = null;
        public int mTextColor = -1;
        public int mTextSize = -1;
        public int mTextStyle = -1;

        /**
         * A color, size or style at zero or below keeps its default: the hint color for color, and
         * -1 for size and style.
         */
        public TextData(String text, int color, int size, int style) {
            mText = text;

            if (color > 0)
                mTextColor = getColorResource(color);
            else
                mTextColor = getColorResource(R.color.hint_foreground_light);

            if (size > 0)
                mTextSize = size;

            if (style > 0)
                mTextStyle = style;
        }

		/**
		 * No color argument is taken here, so mTextColor is hint_foreground_light.
		 */
		public TextData(SpannableStringBuilder resId, int size, int style) {
			mSpannableText = resId;
			mTextColor = getColorResource(R.color.hint_foreground_light);

			if (size > 0)
				mTextSize = size;

			if (style > 0)
				mTextStyle = style;
		}
        
        /**
         * The string is resolved here, at construction, so the row holds the text rather than the
         * resource id.
         */
        public TextData(int resId, int color, int size, int style) {
            mText = getStringResouce(resId);

            if (color > 0)
                mTextColor = getColorResource(color);
            else
                mTextColor = getColorResource(R.color.hint_foreground_light);

            if (size > 0)
                mTextSize = size;

            if (style > 0)
                mTextStyle = style;
        }
 
        public TextView setText(TextView tv) {
        	if (mSpannableText != null) {
				tv.setText(mSpannableText);
			} else {
				tv.setText(mText);
			}
			return tv;
		}
    }
}
