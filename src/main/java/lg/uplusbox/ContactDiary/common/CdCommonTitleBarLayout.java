/*
 * Wraps the activity's standard title bar: title text, back, search, menu, upload, download and
 * check buttons, plus the enclosing layout. It looks each view up once in the constructor, so it
 * must be created after the activity's content view is set. Callers then change text, theme
 * colors, listeners, enabled state and visibility through the setters. The int overloads take View
 * visibility constants, while the boolean overloads change only enabled state.
 */
package lg.uplusbox.ContactDiary.common;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class CdCommonTitleBarLayout {
	private TextView titleText;
	private ImageButton backBtn;
	private ImageButton searchBtn;
	private ImageButton menuBtn;
	private ImageButton uploadBtn;
	private ImageButton downloadBtn;
	private ImageButton checkBtn;
	
	private Activity mActivity;
	
	public static final int THEME_DARK = 0;
	public static final int THEME_BRIGHT = 1;
	private LinearLayout mTitleLayout;
	
	public CdCommonTitleBarLayout(Activity activity) {
		mActivity = activity;
		
		mTitleLayout = (LinearLayout)mActivity.findViewById(R.id.cd_title_back_layout);
		
		titleText = (TextView)mActivity.findViewById(R.id.title_text);
		
		backBtn = (ImageButton)mActivity.findViewById(R.id.back_button);
		searchBtn = (ImageButton)mActivity.findViewById(R.id.search_button);
		menuBtn = (ImageButton)mActivity.findViewById(R.id.menu_button);
		uploadBtn = (ImageButton)mActivity.findViewById(R.id.upload_button);
		downloadBtn = (ImageButton)mActivity.findViewById(R.id.download_button);
		checkBtn = (ImageButton)mActivity.findViewById(R.id.check_button);
		
		UBFontUtils.setTypeface_YDYGO540_YoonGothic(mActivity, titleText);
	}
	
	/**
	 * THEME_BRIGHT switches the text to the bright color and the back and menu buttons to their
	 * "_w" images. Any other value, not only THEME_DARK, selects the dark set.
	 */
	public void setTitleTheme(int theme) {
		if(theme == THEME_BRIGHT) {
			titleText.setTextColor(ContextCompat.getColor(mActivity, R.color.cd_bright_text));
			backBtn.setBackgroundResource(R.drawable.cd_title_back_btn_w);
			menuBtn.setBackgroundResource(R.drawable.cd_title_menu_btn_w);
		} else {
			titleText.setTextColor(ContextCompat.getColor(mActivity, R.color.cd_dark_text));
			backBtn.setBackgroundResource(R.drawable.cd_title_back_btn);
			menuBtn.setBackgroundResource(R.drawable.cd_title_menu_btn);
		}
	}
	
	public void setTitle(String text) {
		titleText.setText(text);
	}
	
	public void setMenuBtnClickListener(View.OnClickListener listener) {
		menuBtn.setOnClickListener(listener);
	}

	public void setSearchBtnClickListener(View.OnClickListener listener) {
		searchBtn.setOnClickListener(listener);
	}
	
	public void setBackBtnClickListener(View.OnClickListener listener) {
		backBtn.setOnClickListener(listener);
	}	
	
	public void setUploadBtnEnable(boolean onoff) {
		uploadBtn.setEnabled(onoff);
	}
	
	public void setUploadBtnClickListener(View.OnClickListener listener) {
		uploadBtn.setOnClickListener(listener);
	}
	
	public void setDownloadBtnClickListener(View.OnClickListener listener) {
		downloadBtn.setOnClickListener(listener);
	}
	
	public void setCheckBtnClickListener(View.OnClickListener listener) {
		checkBtn.setOnClickListener(listener);
	}
	
	/**
	 * Despite the name, the int overloads set visibility (View.VISIBLE, INVISIBLE or GONE) and
	 * leave enabled state alone. The null checks let screens whose layout lacks a given button
	 * call these without crashing.
	 */
	public void setSearchBtnEnable(int visible) {
		if (searchBtn != null) {
			searchBtn.setVisibility(visible);
		}
	}	
	
	public void setSearchBtnEnable(boolean enable) {
		if (searchBtn != null) {
			searchBtn.setEnabled(enable);
		}
	}
	
	public void setMenuBtnEnable(int visible) {
		if (menuBtn != null) {
			menuBtn.setVisibility(visible);
		}
	}

	public void setMenuBtnEnable(boolean enable) {
		if (menuBtn != null) {
			menuBtn.setEnabled(enable);
		}
	}
	
	public void setUploadBtnEnable(int visible) {
		if (uploadBtn != null) {
			uploadBtn.setVisibility(visible);
		}
	}
	
	public void setDownloadBtnEnable(int visible) {
		if (downloadBtn != null) {
			downloadBtn.setVisibility(visible);
		}
	}
	
	public void setDownloadBtnEnable(boolean isEnable) {
		if (downloadBtn != null) {
			downloadBtn.setEnabled(isEnable);
		}
	}
	
	public void setCheckBtnEnable(int visble) {
		if(checkBtn != null) {
			checkBtn.setVisibility(visble);
		}
	}
	
	/**
	 * Acts on the whole bar container, and does nothing if the layout has no cd_title_back_layout.
	 */
	public void setBackgroundColor(int color) {
		if(mTitleLayout != null) {
			mTitleLayout.setBackgroundColor(color);
		}
	}
	
	public void setVisibility(int visible) {
		if(mTitleLayout != null) {
			mTitleLayout.setVisibility(visible);
		}
	}
	
	public void setUploadBtnLongClickListener(View.OnLongClickListener listener) {
		if(uploadBtn != null){
			uploadBtn.setOnLongClickListener(listener);
		}
	}
}
