/*
 * Builds a dialog whose body is a vertical stack of centred TextViews under an optional title and
 * a row of buttons. Each constructor passes its title form to BaseVariableDialog and then calls
 * init, which creates the text body and finds the container every other method uses. The
 * addTextView overloads pack text, color, size and style into a TextData, whose constructors fill
 * in defaults. createTextView then applies spacing, density-dependent sizing and style before the
 * view is appended. editTextView changes an existing child by index, and any button tap runs the
 * base handling and then closes the dialog.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;

public class UBCommonDialogTextType extends BaseVariableDialog {

	/**
	 * -1 falls below every "> 0" check, so passing it keeps the default color, size or style.
	 */
	static final int DEFAULT = -1;

	private LinearLayout mBody;

	public UBCommonDialogTextType(Context context) {
		super(context);
		init();
	}

	public UBCommonDialogTextType(Context context, String strTitle, String[] buttonResID) {
		super(context, strTitle, null, buttonResID);
		init();
	}

	/**
	 * Only this String-title constructor hides the title layer when the title is null.
	 */
	public UBCommonDialogTextType(Context context, String strTitle, int[] buttonResID) {
		super(context, strTitle, null, buttonResID);
		init();
		
		if (strTitle == null) {
			setTitleLayerVisibility(View.GONE);
		}
	}

	public UBCommonDialogTextType(Context context, Spanned strTitle, int[] buttonResID) {
		super(context, strTitle, null, buttonResID);
		init();
	}	
	
	/**
	 * No title resource is given (-1) and the title layer is hidden.
	 */
	public UBCommonDialogTextType(Context context, int[] buttonResID) {
		super(context, -1, null, buttonResID);
		init();
		setTitleLayerVisibility(View.GONE);
	}

	public UBCommonDialogTextType(Context context, int titleResId, int[] buttonResID) {
		super(context, titleResId, null, buttonResID);
		init();

	}

	/**
	 * Must run before any add or edit call, since mBody is looked up in the body this creates.
	 */
	private void init() {
		createBody(BodyType.TextType);
		mBody = (LinearLayout) getBodyLayout().findViewById(R.id.dialog_bodytype_text_body);
	}

	/**
	 * The font set after createTextView replaces the typeface chosen there from the style.
	 */
	public void addTextView(int strResId, int textColor, int textSize, int style) {
		TextView tv = createTextView(new TextData(strResId, textColor, textSize, style));
		tv.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
		mBody.addView(tv);
	}
	
	public void addTextView(int strResId, int textColor, int textSize) {
		addTextView(strResId, textColor, textSize, DEFAULT);
	}

	public void addTextView(int stringId) {
		addTextView(stringId, DEFAULT, DEFAULT);
	}

	public void addTextView(SpannableStringBuilder ssb, int textSize, int style) {
		TextView tv = createTextView(new TextData(ssb, textSize, style));
		tv.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
		mBody.addView(tv);
	}
	
	public void addTextView(SpannableStringBuilder ssb, int textSize) {
		addTextView(ssb, textSize, DEFAULT);
	}
	
	public void addTextView(SpannableStringBuilder ssb) {
		addTextView(ssb, DEFAULT);
	}
	
	/**
	 * After createTextView this overload sets the size to common_30px in pixels, so the textSize
	 * argument has no lasting effect here.
	 */
	public void addTextView(String strText, int textColor, int textSize, int style) {
		TextView tv = createTextView(new TextData(strText, textColor, textSize, style));
		tv.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
		tv.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimension(R.dimen.common_4px), mContext.getResources().getDisplayMetrics()),1.0f);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.common_30px));
		mBody.addView(tv);
	}
	
	/**
	 * When typeface is true, web URLs in the text become links; the Boolean is unboxed, so it must
	 * not be null.
	 */
	public void addTextView(String strText, int textColor, int textSize, int style, Boolean typeface) {
		TextView tv = createTextView(new TextData(strText, textColor, textSize, style), typeface);
		tv.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
		mBody.addView(tv);
	}

	public void addTextView(String strText, int textColor, int textSize) {
		addTextView(strText, textColor, textSize, DEFAULT);
	}

	/**
	 * The argument is the message text itself, despite its name.
	 */
	public void addTextView(String stringId) {
		addTextView(stringId, DEFAULT, DEFAULT);
	}

	public void addTextView(TextView v) {
		if (v != null) {
			mBody.addView(v);
		}
	}

	public void addTextLayout(View v) {
		if (v != null) {
			mBody.addView(v);
		}
	}

	/**
	 * The index follows the children of mBody, which includes views added by addTextLayout.
	 */
	public void removeTextView(int index) {
		mBody.removeViewAt(index);
	}

	public void removeAllTextView() {
		mBody.removeAllViews();
	}

	/**
	 * Only arguments above zero are applied. textColor is a color resource id, and textSize uses
	 * the default scaled-pixel unit. Typeface.NORMAL is 0, so this cannot reset a view to normal
	 * style. An out-of-range index gives null and nothing happens, but a child that is not a
	 * TextView fails the cast.
	 */
	public void editTextView(int textViewIndex, int textResID, int textColor, int textSize, int style) {
		TextView tv = (TextView) mBody.getChildAt(textViewIndex);
		if (tv != null) {
			if (textColor > 0) {
				tv.setTextColor(getColorResource(textColor));
			}
			if (textSize > 0) {
				tv.setTextSize(textSize);
			}
			if (style > 0) {
				tv.setTypeface(null, style);
			}
			if (textResID > 0) {
				tv.setText(getStringResouce(textResID));
			}
		}
	}

	public void editTextView(int textViewIndex, SpannableStringBuilder ssb, int textColor, int textSize, int style) {
		TextView tv = (TextView) mBody.getChildAt(textViewIndex);
		if (tv != null) {
			if (textColor > 0) {
				tv.setTextColor(getColorResource(textColor));
			}
			if (textSize > 0) {
				tv.setTextSize(textSize);
			}
			if (style > 0) {
				tv.setTypeface(null, style);
			}

			// The text is replaced on every call, even when ssb is null.
			tv.setText(ssb);
		}
	}

	public void editTextView(int textViewIndex, String text, int textColor, int textSize, int style) {
		TextView tv = (TextView) mBody.getChildAt(textViewIndex);
		if (tv != null) {
			if (textColor > 0) {
				tv.setTextColor(getColorResource(textColor));
			}
			if (textSize > 0) {
				tv.setTextSize(textSize);
			}
			if (style > 0) {
				tv.setTypeface(null, style);
				// Bold styles also get the fake-bold paint flag, but only in this String overload.
				if (style == Typeface.BOLD || style == Typeface.BOLD_ITALIC) {
					tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				}
			}
			tv.setText(text);
		}
	}

	private TextView createTextView(TextData data) {
		return createTextView(data, new TextView(mContext));
	}
	
	/**
	 * With typeValue true, auto-linking of web URLs is set before the shared setup runs.
	 */
	private TextView createTextView(TextData data, Boolean typeValue) {
		TextView tmpView = new TextView(mContext);
		if( typeValue ) {
			tmpView.setAutoLinkMask(Linkify.WEB_URLS);
		}
		
		return createTextView(data, tmpView);
	}

	/**
	 * Sub Text View 를 생성한다. 첫 번째 Text View 가 아니면 상단 여백을 두어 간격을 유지한다.
	 * 
	 * @param data
	 * @param tv
	 */
	private TextView createTextView(TextData data, TextView tv) {
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The first child gets no top margin. Later ones get 22 dp, or 35 dp at medium density, or
		// 15 dp at medium density on display models matching isSpDisplayModel.
		if (mBody.getChildCount() != 0) {
			int margin = 22;
			if (getdpi() == DisplayMetrics.DENSITY_MEDIUM) {
				margin = 35;
				if (UBUtils.isSpDisplayModel()) {
					margin = 15;
				}
			}

			ll.topMargin = UBUtils.getPxFromDip(mContext, margin);
		}
		ll.gravity = Gravity.CENTER;
		tv.setLayoutParams(ll);
		TextView textView = data.setText(tv);
		textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimension(R.dimen.common_4px), mContext.getResources().getDisplayMetrics()),1.0f);
		// Spannable TextData never sets a color, so it stays -1, which as an ARGB int is opaque
		// white.
		textView.setTextColor(data.mTextColor);
		if (data.mTextSize > 0) {
			// At medium density or lower a given size is scaled: 10 becomes (int)16.0 = 16, and on
			// matching display models (int)(16 × 0.44) = 7.
			if(UBUtils.getdpi(mContext) <= DisplayMetrics.DENSITY_MEDIUM) {
				// The scaled value is written back into data, so reusing the same TextData would
				// scale it again.
				data.mTextSize = (int) (data.mTextSize * 1.6f);
				
				if (UBUtils.isSpDisplayModel()) {
					data.mTextSize = (int) (data.mTextSize * 0.44f);
				}
			}
			textView.setTextSize(data.mTextSize);
		} else {
			// Without a size the text uses common_30px in pixels, or a fixed 9 px on display
			// models matching isSpDisplayModel.
			int iTextSize = (int)(mContext.getResources().getDimension(R.dimen.common_30px));
			if(getdpi() == DisplayMetrics.DENSITY_MEDIUM ) {
				iTextSize = (int)(mContext.getResources().getDimension(R.dimen.common_30px));
			} 

			if( UBUtils.isSpDisplayModel() ) {
				iTextSize = 9;
			}
			
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
		}

		// Only a positive style is applied; the chain below sets the same style again for the
		// three known values.
		if (data.mTextStyle > 0) {
			textView.setTypeface(null, data.mTextStyle);
		}
		if (data.mTextStyle == Typeface.BOLD) {
			textView.setTypeface(null, Typeface.BOLD);
		} else if (data.mTextStyle == Typeface.ITALIC) {
			textView.setTypeface(null, Typeface.ITALIC);
		} else if (data.mTextStyle == Typeface.BOLD_ITALIC) {
			textView.setTypeface(null, Typeface.BOLD_ITALIC);
		}
		
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	public TextView getTextView(int index) {
		return (TextView) mBody.getChildAt(index);
	}

	public int getTotalTextViewCount() {
		return mBody.getChildCount();
	}

	/**
	 * Each call appends another text view instead of replacing the message.
	 */
	public void setMessage(int stringId) {
		addTextView(stringId);
	}

	public void setMessage(String strText) {
		addTextView(strText);
	}

	/**
	 * Every button tap closes the dialog after the base handling.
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
	 * An inner class so that its constructors can resolve color and string resources through the
	 * dialog.
	 */
	public class TextData {
		public String mText = null;
		public SpannableStringBuilder mSpannableText = null;
		public int mTextColor = -1;
		public int mTextSize = -1;
		public int mTextStyle = -1;

		/**
		 * A color of zero or less falls back to hint_foreground_light. A positive size becomes 0
		 * on matching display models, which createTextView then treats as "no size" and replaces
		 * with the pixel default.
		 */
		public TextData(String strText, int textColor, int textSize, int textStyle) {
			mText = strText;
			if (textColor > 0) {
				mTextColor = getColorResource(textColor);
			} else {
				mTextColor = getColorResource(R.color.hint_foreground_light);
			}
			if (textSize > 0) {
				mTextSize = textSize;
				if (UBUtils.isSpDisplayModel()) {
					mTextSize = textSize * 0;
				}
			}
			if (textStyle  > 0) {
				mTextStyle = textStyle;
			}
		}
		
		public TextData(int strResId, int textColor, int textSize, int textStyle) {
			mText = getStringResouce(strResId);
			if (textColor > 0) {
				mTextColor = getColorResource(textColor);
			} else {
				mTextColor = getColorResource(R.color.hint_foreground_light);
			}
			if (textSize > 0) {
				mTextSize = textSize;
				if (UBUtils.isSpDisplayModel()) {
					mTextSize = textSize * 0;
				}
			}
			if (textStyle > 0) {
				mTextStyle = textStyle;
			}
		}
		
		/**
		 * Color is left at -1, so these views are drawn with that value as their text color.
		 */
		public TextData(SpannableStringBuilder ssb, int textSize, int textStyle) {
			mSpannableText = ssb;
			if (textSize > 0) {
				mTextSize = textSize;
				if (UBUtils.isSpDisplayModel()) {
					mTextSize = textSize * 0;
				}
			}
			if (textStyle > 0) {
				mTextStyle = textStyle;
			}
		}

		/**
		 * Styled text wins when present; otherwise the plain string is used, even if null.
		 */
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
