/*
 * Dialog whose body holds a single text field, optionally with a button that empties it. init
 * creates the input body, finds the field and its clear button, and adjusts the subtitle spacing.
 * The other methods read or set the field's text and hint. OnClick does nothing more than pass the
 * button and the typed text to the registered DialogInputTypeListener. It calls neither dismiss
 * nor the base handler.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class CommonDialogInputType extends BaseVariableDialog {

    private EditText mEditText;

    private DialogInputTypeListener mOnClickListener;
    
    private ImageButton mDeleteAllBtn = null;

    public interface DialogInputTypeListener {
        public void onClick(DialogInterface dialog, int which, String inputedTxt);
    }

    public CommonDialogInputType(Context context, String title, String subTitle, int[] buttons) {
        super(context, title, subTitle, buttons);
        init();
    }

    public CommonDialogInputType(Context context, int title, int subTitle, int[] buttons) {
        super(context, title, subTitle, buttons);
        init();
    }

    private void init() {
        createBody(BodyType.InputType);

        mEditText = (EditText) getBodyLayout().findViewById(R.id.dialog_bodytype_input_edittext);
        mEditText.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        mDeleteAllBtn = (ImageButton)getBodyLayout().findViewById(R.id.input_delete);
        // When the subtitle is visible and already has layout params, its bottom margin flips
        // sign: 20 px becomes -20 px, which pulls the input up. With no params, it gets centered
        // params with the 40px dimension as both top and bottom margin.
        if (getSubTitleVisibility() == View.VISIBLE) {
            TextView tv = getSubtitleTextView();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            if (lp != null) {
                lp.bottomMargin = -lp.bottomMargin;
            } else {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                lp.topMargin = (int) mContext.getResources().getDimension(R.dimen.common_40px);
                lp.bottomMargin = lp.topMargin;
            }

            tv.setLayoutParams(lp);
        }
    }

    public void setDialogListener(DialogInputTypeListener listener) {
        mOnClickListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        return getText(false);
    }
    
    /**
     * Returns an empty string when there is no field. With hint true and an empty field, it
     * returns the hint instead, so the hint can serve as a default value.
     */
    public String getText(boolean hint){
    	String result = "";
        if (mEditText != null)
        {
        	result = mEditText.getText().toString();
        	if(hint && TextUtils.isEmpty(result)){
        		CharSequence hintTxt = mEditText.getHint();
        		if(hintTxt != null)
        			result = hintTxt.toString();
        	}
        }
        return result;
    }
    
    public void setHint(int hint) {
        String str = getStringResouce(hint);
        mEditText.setHint(str);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }
    
    /**
     * The listener receives only the typed text, never the hint. With no listener set, clicks do
     * nothing here.
     */
    @Override
    protected void OnClick(int id) {
        if (mOnClickListener != null)
            mOnClickListener.onClick(this, id, getText());
    }
    
	/**
	 * Ties the clear button to the field: the button shows while there is text and hides when the
	 * field is empty. Its visibility changes only on later edits, not when this is called. Each
	 * call adds another watcher, so it should be called once.
	 */
	public void setUseEditTextDeleteAllButton(){
		if(mDeleteAllBtn != null && mEditText != null){
			TextWatcher mTextWatcher = new TextWatcher(){
				@Override
				public void afterTextChanged(Editable s) {
					if(s.toString().length() == 0){
						mDeleteAllBtn.setVisibility(View.GONE);
					}else{
						mDeleteAllBtn.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {}
				
			};
			
			mDeleteAllBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Emptying the field also fires the watcher, which hides the button; the
					// explicit hide gives the same result either way.
					mEditText.setText("");
					mDeleteAllBtn.setVisibility(View.GONE);
				}
			});
			
			mEditText.addTextChangedListener(mTextWatcher);
		}
	}
}
