/*
 * Runs the search bar, which has a back button with a wider parent tap area, the text field, a
 * clear button and the search button. All of them go through one click handler to a registered
 * UBSearchInputListener. A TextWatcher keeps the clear and search buttons matched to whether the
 * field holds text, so an empty query cannot be submitted with the search button. The views are
 * looked up and wired in the constructor through init.
 */
package lg.uplusbox.controller.search.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.layout.UBBaseLayout;
import lg.uplusbox.controller.file.log.Log;

public class UBSearchInputLayout extends UBBaseLayout implements View.OnClickListener {

	private ImageButton mBackButton = null;
	public EditText mInputEdit = null;
	private ImageButton mInputDelete = null;
	private ImageButton mSearchButton = null;

	private UBSearchInputListener mListener = null;

	public UBSearchInputLayout(Context context, View root, UBCommonBaseActivity.UBActivityType type) {
		super(context, root, type);

		init();
	}

	@Override
	protected void init() {
		if (mView == null) {
			return;
		}

		mBackButton = (ImageButton) findViewById(R.id.back_button);
		mInputEdit = (EditText) findViewById(R.id.input_edit);
		mSearchButton = (ImageButton) findViewById(R.id.search_button);
		mInputDelete = (ImageButton) findViewById(R.id.input_delete);
		mBackButton.setOnClickListener(this);
		findViewById(R.id.back_button_parent).setOnClickListener(this);
		mInputEdit.setOnClickListener(this);
		mInputDelete.setOnClickListener(this);
		mSearchButton.setOnClickListener(this);

		// Starts disabled because the field starts empty; afterTextChanged enables it once text
		// appears.
		mSearchButton.setEnabled(false);

		mInputEdit.addTextChangedListener(mTextWatcher);
		mInputEdit.setCursorVisible(true);
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String inputedText = s.toString();
			if (inputedText.length() == 0) {
				mInputDelete.setVisibility(View.GONE);
				mSearchButton.setEnabled(false);
			} else {
				mInputDelete.setVisibility(View.VISIBLE);
				mSearchButton.setEnabled(true);
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Returning here also skips the local steps below, so before a listener is set, tapping
		// the clear button does not clear the text.
		if (null == mListener) {
			return;
		}
		String input = null;
		switch (v.getId()) {
		case R.id.back_button:
		case R.id.back_button_parent:
			mListener.onClickedBackButton();
			break;
		case R.id.input_edit:
			mInputEdit.setCursorVisible(true);
			mListener.onInputedSearchText();
			break;
		case R.id.input_delete:
			// Setting the text to empty triggers the watcher, which hides this button and disables
			// search. The listener is then told through onInputedSearchText; onDeleteInputedText
			// is never called from this class.
			mInputEdit.setText("");
			mListener.onInputedSearchText();
			break;
		case R.id.search_button:
			input = mInputEdit.getText().toString();
			mListener.onClickedSearchButton(input);
			break;
		default:
			Log.print(mContext, "onClick default case");
			break;

		}
	}

	public interface UBSearchInputListener {
		public void onClickedBackButton();

		public void onClickedSearchButton(String keyword);

		public void onInputedSearchText();

		public void onDeleteInputedText();
	}

	public void setOnInputLayoutListener(UBSearchInputListener l) {
		mListener = l;
	}

	@Override
	protected void destroy() {

	}

	public void setOnEditerActionListener(TextView.OnEditorActionListener l) {
		mInputEdit.setOnEditorActionListener(l);
	}

	public void setKeyword(String keyword) {
		mInputEdit.setText(keyword);
		// Puts the cursor after the new text. keyword must not be null because its length is read.
		mInputEdit.setSelection(keyword.length());
	}

	public EditText getEditText() {
		return mInputEdit;
	}

	/**
	 * Sets the pressed state on the view and then recursively on every descendant, so a whole
	 * group looks pressed together.
	 */
	protected void pressedView(View rootView, boolean pressed) {
		rootView.setPressed(pressed);
		if (rootView instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) rootView;
			for (int i = 0; i < vg.getChildCount(); i++) {
				pressedView(vg.getChildAt(i), pressed);
			}
		}
	}
}
