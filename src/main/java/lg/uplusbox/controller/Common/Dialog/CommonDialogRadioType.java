/*
 * Shows a dialog whose body is a RadioGroup built from either string resource ids or plain
 * strings, with two one-pixel divider lines between neighbouring buttons. Each radio button's view
 * id is its index in the list, so the group reports the checked item by position. The constructor
 * without a title hides the title layer and reports each selection change to
 * DialogRadioTypeListener at once. The titled constructors add cancel and OK buttons: OK reports
 * the checked index and its source resource id, and cancel dismisses. setCheck and getRadioButton
 * address buttons by that same index.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;

public class CommonDialogRadioType extends BaseVariableDialog {
	private RadioGroup mRadioGroup;
	/**
	 * Indexed by position and sized to the item count; null until setRadioButtons runs.
	 */
	private RadioButton[] mRadioButton;
	/**
	 * The source resource ids, kept so that OK can map a checked index back to its id; stays null
	 * for string lists.
	 */
	private int[] mRadioButtonRes = null;
	private ArrayList<String> mRadioButtonResText = null;
	
	private DialogRadioTypeListener mListener;
	
	/**
	 * Grey levels of the two divider lines, lighter first and darker second.
	 */
	private static final int DIVIDER1_COLOR = 255;
	private static final int DIVIDER2_COLOR = 202;
	
	public interface DialogRadioTypeListener {
		public void onClick(DialogInterface dialog, int which, int checkid);
	}
	
	public CommonDialogRadioType(Context context, int[] radios) {
		super(context);
		initradio(radios);
		setTitleLayerVisibility(View.GONE);
	}
	
	public CommonDialogRadioType(Context context, String strTitle, String strMessage, int[] radios) {
		super(context, strTitle, strMessage, new int[] {R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
		init(radios);
	}

	public CommonDialogRadioType(Context context, int resTitle, int resMessage, int[] radios) {
		super(context, resTitle, resMessage, new int[] {R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
		init(radios);
	}
	
	public CommonDialogRadioType(Context context, int resTitle, int resMessage, int[] radios, boolean isSubTitle) {
		super(context, resTitle, resMessage, new int[] {R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
		init(radios);
		setSubTitleVisibility(isSubTitle ? View.VISIBLE : View.GONE);
	}
	
	public CommonDialogRadioType(Context context, int resTitle, String strMessage, ArrayList<String> radios, String okBtnName) {
		super(context, resTitle, strMessage, new int[] {R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
		init(radios);
		// Index 1 is the OK button, following the cancel, OK order passed to the base class.
		if(getButtons() != null) {
			Button[] pBtns = getButtons();
			if(pBtns.length > 1) {
				pBtns[1].setText(okBtnName);
			}
		}
	}
	
	private void initradio(int[] radios) {

		createBody(BodyType.RadioListType);
		mRadioGroup = (RadioGroup)getBodyLayout().findViewById(R.id.dialog_bodytype_radio);
		// The checked index is passed as both which and checkid, since buttons here are identified
		// only by index.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radiogroup, int newCheckedId) {
				if (mListener != null) {
					mListener.onClick(CommonDialogRadioType.this, newCheckedId, newCheckedId);
				}
			}
		});

		setRadioButtons(radios);

	}
	
	private void init(int[] radios) {

		createBody(BodyType.RadioListType);
		mRadioGroup = (RadioGroup)getBodyLayout().findViewById(R.id.dialog_bodytype_radio);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radiogroup, int checkid) {
				
			}
		});

		setRadioButtons(radios);

	}
	
	private void init(ArrayList<String> radios) {

		createBody(BodyType.RadioListType);
		mRadioGroup = (RadioGroup)getBodyLayout().findViewById(R.id.dialog_bodytype_radio);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radiogroup, int checkid) {
				
			}
		});

		setRadioButtons(radios);

	}

	private void setRadioButtons(ArrayList<String> radios) {
		if(radios != null) {
			mRadioButtonResText = radios;
			mRadioButton = new RadioButton[mRadioButtonResText.size()];

			int size = radios.size();
			for (int i = 0; i < size; i++) {
				addRadioButton(radios.get(i), i, size);
			}
		}
	}

	private void addRadioButton(String text, int id, int maxid) {
		mRadioButton[id] = createRadioButton(text, id);
		// Dividers go before every button except the first, so three items give button, line,
		// line, button, line, line, button; inside the setRadioButtons loop, id < maxid always
		// holds.
		if (id > 0 && id < maxid) {
			mRadioGroup.addView(createLine(Color.rgb(DIVIDER1_COLOR, DIVIDER1_COLOR, DIVIDER1_COLOR)));
			mRadioGroup.addView(createLine(Color.rgb(DIVIDER2_COLOR, DIVIDER2_COLOR, DIVIDER2_COLOR)));
		}
		mRadioGroup.addView(mRadioButton[id]);
	}
	
	private void setRadioButtons(int[] radios) {
		if (radios != null) {
			mRadioButtonRes = radios;
			mRadioButton = new RadioButton[mRadioButtonRes.length];

			int size = radios.length;
			for (int i = 0; i < size; i++) {
				addRadioButton(mRadioButtonRes[i], i, size);
			}
		}
	}

	private void addRadioButton(int id, int index, int maxid) {
		// An id of zero or less gives a button with no text instead of a resource lookup.
		String text = (id > 0) ? getStringResouce(id) : null;
		mRadioButton[index] = createRadioButton(text, index);
				
		if (index > 0 && index < maxid) {
			mRadioGroup.addView(createLine(Color.rgb(DIVIDER1_COLOR, DIVIDER1_COLOR, DIVIDER1_COLOR)));
			mRadioGroup.addView(createLine(Color.rgb(DIVIDER2_COLOR, DIVIDER2_COLOR, DIVIDER2_COLOR)));
		}
		mRadioGroup.addView(mRadioButton[index]);
	}
	
	private RadioButton createRadioButton(String item, int value) {
		RadioButton button = (RadioButton) mInflater.inflate(R.layout.common_dialog_bodytype_radio_item, null);
		UBFontUtils.setGlobalFont(mContext, button);
		int dpi = getdpi();
		// Row height in dp is 72 on medium-density screens and 45 otherwise; displays for which
		// UBUtils.isSpDisplayModel is true get 35, overriding both before the conversion to
		// pixels.
		int height = (dpi == DisplayMetrics.DENSITY_MEDIUM) ? 72 : 45;
		if(UBUtils.isSpDisplayModel())
			height = 35;

		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, UBUtils.getPxFromDip(mContext, height));
		// Marquee scrolling of text that is too long needs single-line mode and the selected
		// state.
		button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		button.setSelected(true);
		button.setSingleLine(true);
		button.setLayoutParams(params);

		// getDimension returns pixels, so the size is applied in px units rather than sp.
		int size = (int) mContext.getResources().getDimension(R.dimen.common_30px);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		button.setText(item);
		button.setId(value);

		return button;
	}

	private View createLine(int color) {
		View layout = new View(mContext);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(color);
		return layout;
	}
	
	/**
	 * position must be a valid index into the built buttons.
	 */
	public void setCheck(int position, boolean bCheck) {
		if(mRadioButton != null) {
			mRadioButton[position].setChecked(bCheck);
		}
	}
	
	public void setDialogListener(DialogRadioTypeListener listener) {
		mListener = listener;
	}
	
	public RadioButton getRadioButton(int position) {
		// Returns null before any buttons are built or when position is past the end.
		return (mRadioButton != null && position < mRadioButton.length) ? mRadioButton[position] : null;
	}
	
	@SuppressWarnings("incomplete-switch")
	protected void OnClick(int id) {
		switch (id) {
		// OK reports only when a button is checked, because getCheckedRadioButtonId returns -1
		// when none is; this branch does not dismiss the dialog itself.
		case R.string.common_dialog_button_ok:
			if (mListener != null) {
				int checked = mRadioGroup.getCheckedRadioButtonId();
				if(checked >= 0) {
					// Button ids are indices; map to the string resource when one was given
					int where = (mRadioButtonRes == null || mRadioButtonRes.length == 0) ? checked : mRadioButtonRes[checked];
					// e.g. with resource ids {a, b} and the second button checked, checked = 1 and
					// where = b; for a string list, where equals checked.
					mListener.onClick(this, where, checked);
				}
			}
			break;
		case R.string.common_dialog_button_cancel:
			dismiss();
			break;
		}
	}

}
