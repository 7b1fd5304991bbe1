/*
 * Shows a dimmed, translucent dialog that lists labels as single-choice radio buttons, with OK,
 * cancel and new-album buttons, and reports the button pressed to a DialogRadioTypeListener. The
 * list constructor runs init. init inflates the layout, sends all three buttons to one click
 * handler and builds one radio button per label, with thin dividers between them. Each radio
 * button's view id is its index, so the OK handler can turn the checked id back into a list
 * position. show() posts a runnable that fits the body height to the screen once layout has run.
 * The one-argument constructor only creates the window and sets none of the view fields.
 */
package lg.uplusbox.controller.cloud.music.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;

public class UBMyalbumDialog extends Dialog {
	protected LinearLayout mDialog;
	private LinearLayout mBodyLayer;
	private static final int DIVIDER1_COLOR = 229;
	private static final int DIVIDER2_COLOR = 229;

	private LinearLayout mBodyLayout;
	protected LayoutInflater mInflater;

	private int[] mRadioButtonRes = null;
	private ArrayList<String> mRadioButtonResText = null;
	private RadioGroup mRadioGroup;
	private LinearLayout mVariableBody;
	private LinearLayout mOkBtn;
	private LinearLayout mCancelBtn;
	private LinearLayout mNewAlbumBtn;
	private TextView mOkBtnText;
	private Context mContext;
	private DialogRadioTypeListener mListener;
	private RadioButton[] mRadioButton;
	/**
	 * This field is static and is overwritten with a dimension resource on every run of
	 * setDialogBodyHeight, so all instances share it. It holds 490 only until the first run.
	 */
	private static int MAGINO = 490;

	// Create Dialog only
	public UBMyalbumDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	// Create Dialog with radio button labels
	public UBMyalbumDialog(Context context, ArrayList<String> message) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		init(context, message);
	}

	private void setRadioButtons(ArrayList<String> textlist){
		
		if(textlist != null){
			mRadioButtonResText = textlist;
			// The array is sized to the label count, and slot i holds the button whose id is i.
			mRadioButton = new RadioButton[textlist.size()];
			for(int i = 0; i < textlist.size(); i++){
				addRadioButton(textlist.get(i), i,textlist.size());
			}
		}
	}
	
	private void addRadioButton(String text, final int index,final int size){
		mRadioButton[index] = createRadioButton(text,index);
		
		// A divider goes before every button except the first, so n labels give n−1 dividers. When
		// called from setRadioButtons, index is always less than size.
		if(index > 0 && index < size){
			View divider = createLine(Color.rgb(DIVIDER1_COLOR, DIVIDER1_COLOR, DIVIDER2_COLOR));
			mRadioGroup.addView(divider);
		}
		mRadioGroup.addView(mRadioButton[index]);
	}
	
	
	public static final int DENSITY_XH = 320;
    public static final int DENSITY_XXH = 480;
    public static final int DENSITY_XXXH = 640;
	/**
	 * Rounds the screen density to a bucket. Low, medium and high are returned as they are. Values
	 * from 241 to 479 map to 320, values from 480 to 639 map to 480, and anything above 639 maps
	 * to 640. For example, 400 becomes 320 and 560 becomes 480. Any other value, such as 213,
	 * falls through and is returned unchanged.
	 */
	public int getdpi(){
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int dpi = 0;
	 
	    if(dm.densityDpi == DisplayMetrics.DENSITY_LOW || dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM || dm.densityDpi == DisplayMetrics.DENSITY_HIGH) {
	         dpi = dm.densityDpi;
	    }
	    else if(dm.densityDpi < DENSITY_XXH && dm.densityDpi > DisplayMetrics.DENSITY_HIGH)
	         dpi = DENSITY_XH;
	    else if(dm.densityDpi < DENSITY_XXXH && dm.densityDpi > DENSITY_XH)
	         dpi = DENSITY_XXH;
	    else if(dm.densityDpi > DENSITY_XXH)
	         dpi = DENSITY_XXXH;
	    else  
	         dpi = dm.densityDpi;
	    return dpi;
	}
	
	private View createLine(int color){
		View line = new View(mContext);
		RadioGroup.LayoutParams lpLine = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lpLine);
		line.setBackgroundColor(color);
		return line;
	}
	private RadioButton createRadioButton(String text, final int id){
		RadioButton btn = (RadioButton) mInflater.inflate(R.layout.ub_myalbum_dialog_radio_item,null);
		UBFontUtils.setGlobalFont(mContext, btn);
		
		// Rows are 72 dp tall at exactly 160 dpi and 45 dp at any other density. isSpDisplayModel
		// overrides this to 35 dp.
		int radioViewHeight = getdpi() == 160 ? 72 : 45;
		if(UBUtils.isSpDisplayModel()){
			radioViewHeight = 35;
		}
		
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,UBUtils.getPxFromDip(mContext,radioViewHeight));
		
		// A marquee only scrolls while the view is selected, which is why setSelected(true)
		// follows.
		btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		btn.setSelected(true);
		btn.setSingleLine(true);
		btn.setLayoutParams(lp);
		btn.setText(text);
		// Using the index as the view id lets getCheckedRadioButtonId return the position
		// directly. Id 0 is a real choice; -1 means nothing is checked.
		btn.setId(id);
		return btn;

	}
	/**
	 * position must fall inside the button array. The call does nothing when no labels were built.
	 */
	public void setCheck(int position, boolean isCheck){
		if(mRadioButton != null && mRadioButton.length != 0)
			mRadioButton[position].setChecked(isCheck);
	}
	
	private void init(Context context, ArrayList<String> message) {
		mContext = context;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// A fresh params object replaces the window's attributes and dims what lies behind the
		// dialog to half.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	
		setContentView(R.layout.ub_myalbum_dialog_layout);
		mInflater = LayoutInflater.from(mContext);
		
		// global font
		UBFontUtils.setGlobalFont(mContext, (ViewGroup) findViewById(R.id.layout_root));

		// create dialog
		mDialog = (LinearLayout) findViewById(R.id.common_dialog_all);
		mBodyLayer = (LinearLayout) findViewById(R.id.common_dialog_body_layer);
		mBodyLayout = (LinearLayout) findViewById(R.id.common_dialog_body_scroll);

		// create button
		mOkBtn = (LinearLayout) findViewById(R.id.myalbum_ok);
		mCancelBtn = (LinearLayout) findViewById(R.id.myalbum_cancel);
		mNewAlbumBtn = (LinearLayout)findViewById(R.id.myalbum_newfolder);
		mOkBtnText = (TextView) findViewById(R.id.myalbum_ok_text);

		mOkBtn.setOnClickListener(mButtonClickListener);
		mCancelBtn.setOnClickListener(mButtonClickListener);
		mNewAlbumBtn.setOnClickListener(mButtonClickListener);

		// create Body
		createBody();
		// The group exists only after createBody has inflated the radio body into mBodyLayout, so
		// this lookup must come after it.
		mRadioGroup = (RadioGroup) mBodyLayout.findViewById(R.id.dialog_bodytype_radio);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
			}
		});
		
		// Must run after mRadioGroup is assigned, because addRadioButton adds views to it.
		setRadioButtons(message);
		
	}

	protected void createBody(){
		// Inflating with mBodyLayout as the root attaches the result, so child 0 is the newly
		// inflated body.
		mInflater.inflate(R.layout.common_dialog_bodytype_radio, mBodyLayout);
		mVariableBody = (LinearLayout) mBodyLayout.getChildAt(0);
		// global font
		UBFontUtils.setGlobalFont(mContext, (ViewGroup) findViewById(R.id.dialog_radio_main));
	}

	View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.myalbum_ok:
					if(mListener != null) {
						// The result is -1 when no button is checked, and then no callback is
						// sent.
						int index = mRadioGroup.getCheckedRadioButtonId();
						if(index >= 0){
							// If a mapping array is present, the checked id indexes into it.
							// Otherwise the id, which equals the position, is passed on as it is.
							index = (mRadioButtonRes != null && mRadioButtonRes.length != 0) ?
									mRadioButtonRes[index] : index;
							// The listener gets the clicked button's view id as position and the
							// selection as which.
							mListener.onClick(UBMyalbumDialog.this, v.getId(),index);
						}
					}
					break;
				case R.id.myalbum_cancel:
					if(mListener != null)
						mListener.onClick(UBMyalbumDialog.this, v.getId(),0);
					break;
				case R.id.myalbum_newfolder:
					if(mListener != null)
						mListener.onClick(UBMyalbumDialog.this, v.getId(),0);
					break;
				default:
					break;
	
			}
		}
	};

	public static interface DialogButtonOnClickListener {
		public void onClick(DialogInterface dialog, int which);
	}
	
	public static interface DialogRadioTypeListener{
		public void onClick(DialogInterface dialog, int position, int which);
	}


	/**
	 * Runs after layout. It sets the window height to the display height minus the status bar, and
	 * raises the dialog height to at least body + title + button row. If window height minus
	 * MAGINO is positive but smaller than the dialog, the body gets that space minus the title and
	 * buttons. Otherwise the body keeps its current height. Example: window 1800, MAGINO 485,
	 * dialog 1500 gives 1315 < 1500, so the body is 1315 − title − buttons.
	 */
	Runnable setDialogBodyHeight = new Runnable() {
		public void run() {
			Rect rectgle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			int statusBarHeight = rectgle.top;
			
			WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int windowHeight = display.getHeight() - statusBarHeight;

			int dialogHeight = mDialog.getHeight();
			int minHeight = (mVariableBody != null ? mVariableBody.getHeight() : 0)
					+ findViewById(R.id.common_dialog_title_layer).getHeight()
					+ findViewById(R.id.common_dialog_button_linearlayout).getHeight();

			if(dialogHeight < minHeight)
				dialogHeight = minHeight;
			MAGINO = mContext.getResources().getDimensionPixelSize(R.dimen.common_485px);
			int bodyLayerHeight = 0;
			if(windowHeight - MAGINO < dialogHeight && windowHeight -MAGINO > 0){
				bodyLayerHeight = windowHeight - findViewById(R.id.common_dialog_title_layer).getHeight()
						- findViewById(R.id.common_dialog_button_linearlayout).getHeight() - MAGINO;
			}else{
				bodyLayerHeight = mBodyLayer.getHeight();
			}
			
			// On this display model, a height above 455 or below 0 is clamped to 400.
			if(UBUtils.isSpDisplayModel()  && (bodyLayerHeight > 455 || bodyLayerHeight < 0)){
				bodyLayerHeight = 400;
			}
			
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mBodyLayer.getLayoutParams();
			// Covers a body layer that has no layout params yet.
			if(lp == null){
				lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			lp.height = bodyLayerHeight;
			mBodyLayer.setLayoutParams(lp);
		}
	};

	@Override
	public void show(){
		// Posting defers the sizing until the views have been measured, since heights read before
		// layout would be zero.
		if(mBodyLayout != null)
			mBodyLayout.post(setDialogBodyHeight);
		super.show();
	}
	
	public void setDialogListener(DialogRadioTypeListener listener){
		mListener = listener;
	}
	
	
	public void setButtonEnable(boolean isEnable){
		// The text is disabled along with its container so that it can show the disabled state
		// too.
		mOkBtn.setEnabled(isEnable);
		mOkBtnText.setEnabled(isEnable);
	}
}
