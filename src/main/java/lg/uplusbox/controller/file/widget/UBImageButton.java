/*
 * Image button that keeps its own checked and selected flags and stores an optional index set
 * together with its click listener. A listener shared by several buttons can read that index
 * through getIndex. Checking also selects.
 */
package lg.uplusbox.controller.file.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class UBImageButton extends ImageButton {
	private boolean mCheckState 	= false;
	private boolean mSelectState 	= false;
	private boolean mSelectAllState = false;
	
	private OnClickListener mClickListener = null;
	/**
	 * -1 means no index; the one-argument setter resets it to this.
	 */
	private int mIndex = -1;
	
	public UBImageButton(Context context) {
		super(context);
	}

	public UBImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UBImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnClickListener(OnClickListener listener, int index) {
		super.setOnClickListener(listener);
		mClickListener = listener;
		mIndex = index;
	}
	
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		mClickListener = listener;
		mIndex = -1;
	}
	
	public boolean isRegisteredClickListener() {
		if(mClickListener != null) {
			return true;
		}
		
		return false;
	}

	public void setCheckState(boolean isCheck) {
		mCheckState = isCheck;
		
		setSelectState(isCheck);
	}
	
	public boolean isChecked() {
		return mCheckState;
	}
	
	public void setSelectState(boolean isSelect) {
		mSelectState = isSelect;
		
		setSelected(isSelect);
	}
	
	/**
	 * Returns the stored flag, so calling setSelected directly leaves this result unchanged.
	 */
	public boolean isSelected() {
		return mSelectState;
	}
	
	public int getIndex() {
		return mIndex;
	}
}
