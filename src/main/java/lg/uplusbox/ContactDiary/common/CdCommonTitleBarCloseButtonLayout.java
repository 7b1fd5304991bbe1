/*
 * Wraps the close-button title bar found under a given root view, in one of two modes. The type
 * passed in decides which mode is visible: BROWSER_TYPE shows the browsing layer and hides the
 * title layer, and any other value does the reverse. Once constructed, the setters change the
 * cached views' text, listeners and visibility directly.
 */
package lg.uplusbox.ContactDiary.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class CdCommonTitleBarCloseButtonLayout {
	private TextView titleText;
	private TextView currentText;
	private ImageButton leftBtn;
	private ImageButton rightBtn;
	private ImageButton closeBtn;
	private LinearLayout titleLayout;
	private LinearLayout browsingLayout;
	private TextView valueText;
	private TextView separatorText;
	
	public static int TITLE_TYPE = 1;
	public static int BROWSER_TYPE = 2;
	
	/**
	 * Uses the activity's content root, so the title bar views must already be in that hierarchy
	 * when this runs.
	 */
	public CdCommonTitleBarCloseButtonLayout(Activity activity, int type) {
		View view = activity.findViewById(android.R.id.content);
		initLayout(view, type);
	}
	
	public CdCommonTitleBarCloseButtonLayout(View view, int type) {
		initLayout(view, type);
	}
	
	private void initLayout(View view ,int type) {
		titleText = (TextView)view.findViewById(R.id.close_title_text);
		currentText = (TextView)view.findViewById(R.id.current_text);
		
		valueText = (TextView)view.findViewById(R.id.close_value_text);
		separatorText = (TextView)view.findViewById(R.id.separator);
		
		leftBtn = (ImageButton)view.findViewById(R.id.left_button);
		rightBtn = (ImageButton)view.findViewById(R.id.right_button);
		closeBtn = (ImageButton)view.findViewById(R.id.close_button);
		titleLayout = (LinearLayout)view.findViewById(R.id.title_layer);
		browsingLayout = (LinearLayout)view.findViewById(R.id.browsing_layer);
		
		if(BROWSER_TYPE == type)  {
			titleLayout.setVisibility(View.GONE);
			browsingLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			browsingLayout.setVisibility(View.GONE);
		}
		
		UBFontUtils.setTypeface_YDYGO540_YoonGothic(view.getContext(), titleText, currentText);
	}
	
	public void setTitle(String text) {
		titleText.setText(text);
	}

	public void setCurrentText(String text) {
		currentText.setText(text);
	}
	
	public void setLeftBtnClickListener(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	/**
	 * Disabling hides the arrow with INVISIBLE rather than GONE, so it keeps its space and the
	 * bar's layout does not shift.
	 */
	public void setLeftBtnEnabled(boolean onoff) {
		leftBtn.setEnabled(onoff);
		if (onoff) {
			leftBtn.setVisibility(View.VISIBLE);
		} else {
			leftBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setRightBtnClickListener(View.OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
	}
	
	public void setRightBtnEnabled(boolean onoff) {
		rightBtn.setEnabled(onoff);
		if (onoff) {
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			rightBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setValueText(String content){
	    valueText.setText(content);
	}
	
	/**
	 * Unlike the arrow buttons, the value text uses GONE when hidden, so it frees its space in the
	 * row.
	 */
	public void showValueText(boolean onoff){
	    if(onoff){
            valueText.setVisibility(View.VISIBLE);
        }
        else{
            valueText.setVisibility(View.GONE);
        }
	}
	
	public void showsSparatorText(boolean onoff){
        if(onoff){
            separatorText.setVisibility(View.VISIBLE);
        }
        else{
            separatorText.setVisibility(View.GONE);
        }
    }
	
	public void setCloseBtnClickListener(View.OnClickListener listener) {
		closeBtn.setOnClickListener(listener);
	}

}
