/*
 * Builds an information dialog with a title, an icon and a file-name header above a table of
 * title/body rows, plus a bar of equal-width buttons. The constructor lays out the dialog and adds
 * a single OK button. Callers then add rows with addRow and may register a
 * DialogButtonOnClickListener. A button click goes through mOnClickListener and OnClick to that
 * listener, passing the button's index as its id. mList tracks the rows so removeRow and editRow
 * can address them by insertion order; dismiss clears and drops it.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

public class UBCommonDialogTableType extends BaseDialog {
	
	private LinearLayout mBodyLayout;
    private TableLayout mTable;
    
	private FrameLayout mButtonLayer = null;
	private LinearLayout mButtonLayout = null;
	
	private FrameLayout mLeftSide;
    private FrameLayout mRightSide;
    
    private LinearLayout mBodyLayer;
    private LinearLayout mVariableBody;
    
	protected LayoutInflater mInflater;
	
	/**
	 * Holds rows only, in the order they were added, so a position counts rows and not table
	 * children. Dividers go into mTable but never into this list. dismiss sets it to null, so the
	 * row methods belong before dismissal.
	 */
	private ArrayList<TableRow> mList;
	/**
	 * Holds the visible buttons; index i has view id i.
	 */
	private Button[] mButtons;
	
	private DialogButtonOnClickListener mDialogClickListener;
	
	public interface DialogButtonOnClickListener {
		void onClick(DialogInterface dialog, int buttonId);
	}
	
	public void setDialogButtonOnClickListener(DialogButtonOnClickListener listener) {
		mDialogClickListener = listener;
	}
	
	/**
	 * Shared by every created button. The view id it reads is the button's index from addButton,
	 * not a resource id.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			UBLog.d(null, "dwcho id: "+id);
			OnClick(id);
		}
	};
	
	/**
	 * The dialog dismisses only when a listener is set. Without one, a click does nothing and the
	 * dialog stays open.
	 */
	protected void OnClick(int id) {
		if(mDialogClickListener != null) {
			mDialogClickListener.onClick(this, id);
			dismiss();
		}
	}
	
	/**
	 * The argument is checked only for null; the buttons always receive mOnClickListener. mButtons
	 * must already exist, so this runs after addButton.
	 */
	public void setOnClickListener(View.OnClickListener clickListener) {
		if(clickListener != null) {
			if(mButtons != null) {
				for(int inx = 0; inx < mButtons.length; inx++) {
					mButtons[inx].setOnClickListener(mOnClickListener);
				}
			}
		}
	}
	
	public UBCommonDialogTableType(Context context,String sInfoTitle,String sInfoFileTitle,int ImgResouce) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setinfolayout(sInfoTitle,sInfoFileTitle,ImgResouce);
        // Only an OK label is given, so the dialog always starts with one button whose id is 0.
        int[] btnId = new int[1];
        btnId[0] = R.string.ok;
        setInfoLayoutButton(btnId);        
    }
	
	public void setinfolayout(String sInfoTitle,String sInfoFileTitle,int ImgResouce) {

        android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
        lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.ub_common_info_dialog_layout);
        
        mInflater = LayoutInflater.from(mContext);
                
        TextView mInfoTitleType = (TextView)findViewById(R.id.ub_common_info_dialog_title);
        mInfoTitleType.setText(sInfoTitle);
        mInfoTitleType.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        
        ImageView mInfoImage = (ImageView)findViewById(R.id.ub_common_info_icon);
        mInfoImage.setImageResource(ImgResouce);
        
        TextView mInfoFileTitle = (TextView)findViewById(R.id.ub_common_info_dialog_filename);
        mInfoFileTitle.setText(sInfoFileTitle);
        mInfoFileTitle.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        
        mBodyLayout = (LinearLayout)findViewById(R.id.common_dialog_body_scroll);
        mLeftSide = (FrameLayout)findViewById(R.id.LeftSide);
        mRightSide = (FrameLayout)findViewById(R.id.RightSide);
        
        // Inflates the table body into the scroll container. mVariableBody is its first child and
        // mTable is the TableLayout inside it.
        mInflater.inflate(R.layout.common_dialog_bodytype_table, mBodyLayout);
		mVariableBody = (LinearLayout)mBodyLayout.getChildAt(0);
        mTable = (TableLayout)mBodyLayout.findViewById(R.id.dialog_bodytype_table_tablelayout);
		mList = new ArrayList<TableRow>();
        
        mButtonLayer = (FrameLayout)findViewById(R.id.ub_common_info_dialog_button_layer);
		mButtonLayout = (LinearLayout)findViewById(R.id.ub_common_info_dialog_button_linearlayout);
	}
	
	/**
	 * Resource ids of 0 or less turn into null labels, which addButton skips. For example,
	 * {R.string.ok, 0} yields a single button.
	 */
	public void setInfoLayoutButton(int[] Ids) {
		String[] sFirstButtonText = null;
		sFirstButtonText = getStringArrayFromResource(Ids);
		addButton(sFirstButtonText);
		
		this.setOnClickListener(mOnClickListener);
	}
	
	void addButton(String[] text) {
		// Existing buttons are removed first, so calling this again replaces the bar instead of
		// extending it.
		if(mButtonLayout.getChildCount() != 0) {
			mButtonLayout.removeAllViews();
		}
		
		// The first pass counts non-null, non-empty labels to size the array. The second pass
		// gives the buttons consecutive ids. For example, {"OK", null, "Cancel"} gives a count of
		// 2, with OK as id 0 and Cancel as id 1.
		int btnCount = 0;
		for(int inx = 0; inx < text.length; inx++) {
			if(text[inx] != null && !text[inx].equals("")) {
				btnCount++;
			}
		}
		
		mButtons = new Button[btnCount];
		
		int count = 0;
		for(int inx = 0; inx < text.length; inx++) {
			if(text[inx] != null && !text[inx].equals("")) {
				mButtons[count] = createButton(text[inx],count,btnCount);
				mButtonLayout.addView(mButtons[count]);
				count++;
			}
		}
	}
	
	/**
	 * id is the button's position among the visible buttons and col is their total. A weight of 1
	 * each splits the width evenly. The 5px side margins apply only when there are two or more
	 * buttons.
	 */
	Button createButton(String text,int id,int col) {
		Button b = new Button(mContext);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);

		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.weight = 1;
		
		if(col > 1) {
			lp.rightMargin = 5;
			lp.leftMargin = 5;
		}
		
		b.setLayoutParams(lp);
		b.setId(id);
		b.setText(text);
		
		// The size is read as a pixel dimension and applied in raw pixels, so the resource decides
		// the scaling.
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.common_27px));
		b.setTextColor(Color.argb(255, 93, 93, 93));
		b.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
		b.setBackgroundResource(R.drawable.ub_common_bottom_button_bg_selector);
		
		return b;
	}
	
	protected String[] getStringArrayFromResource(int[] resId) {
		String[] result = null;
		
		if(resId != null) {
			result = new String[resId.length];
			for (int inx = 0; inx < resId.length; inx++) {
				result[inx] = getStringResouce(resId[inx]);
			}
		}
		
		return result;
	}
	
	protected String getStringResouce(int resId) {
		// Non-positive ids map to null instead of being looked up.
		return resId > 0 ? mContext.getResources().getString(resId) : null;
	}
	
	/**
	 * The int constructor leaves a field null when its id is 0 or less. The String constructor
	 * keeps the title as given but shows "-" when the body is null or empty.
	 */
	class TableRowData {
		
		public TableRowData(int titleTextId, int bodyTextId) {
			this.mTitleText = getStringResouce(titleTextId);
			this.mBodyText = getStringResouce(bodyTextId);
		}
		
    	public TableRowData(String title, String body) {
    		this.mTitleText = title;
    		
    		if(body == null || body.length() == 0) {
    			body = "-";
    		}
    		
    		this.mBodyText = body;
		}
    	
		public String mTitleText;
		public String mBodyText;
    }
	
	/**
	 * Each row is followed by a 1px divider, so table children alternate row, line, row, line.
	 */
	public void addRow(int titleTextId, int bodyTextId) {
		TableRow row = createRow(new TableRowData(titleTextId, bodyTextId));

		mTable.addView(row);
		mList.add(row);
		
		mTable.addView(createLine());
	}
	
	public void addRow(String titleText, String bodyText) {
		TableRow row = createRow(new TableRowData(titleText, bodyText));
		
		mTable.addView(row);
		mList.add(row);
		
		mTable.addView(createLine());
	}
	
	/**
	 * When isMultiLine is true, the row's last child is taken as the body text and switched off
	 * single-line mode so it can wrap, up to the 10 lines set in createRow. When it is false, the
	 * row stays as inflated.
	 */
	public void addRow(String titleText, String bodyText, boolean isMultiLine) {
		TableRow row = createRow(new TableRowData(titleText, bodyText));
		
		if(isMultiLine){
		    TextView tv = (TextView) row.getChildAt(row.getChildCount()-1);
		    tv.setSingleLine(!isMultiLine);
		}
		mTable.addView(row);
		mList.add(row);
		
		mTable.addView(createLine());
	}
	
	/**
	 * The row leaves the table but stays in mList, so later positions keep their meaning. Its
	 * divider stays in the table.
	 */
	public void removeRow(int pos) {
		mTable.removeView(mList.get(pos));
	}
	
	/**
	 * Returns the live view, so changes to it show directly in the table.
	 */
	public TableRow editRow(int pos) {
		return mList.get(pos);
	}
	
	private TableRow createRow(TableRowData data) {
		// Inflated without a parent; the table assigns its layout params on addView.
		TableRow row = (TableRow) mInflater.inflate(R.layout.common_dialog_bodytype_table_row, null);
		
		UBFontUtils.setGlobalFont(mContext, row);
		
		TextView title = (TextView) row.findViewById(R.id.dialog_tableRow_title);
		TextView body = (TextView) row.findViewById(R.id.dialog_tableRow_bodytext);
		
		body.setMaxLines(10);
		body.setSelected(true);
		
		if (row != null) {
			title.setText(data.mTitleText);
			body.setText(data.mBodyText);
		}
	
		return row;
	}
	
	private View createLine() {
		View view = new View(mContext);
		
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
				
		// Raw pixel height, not density-scaled.
		lp.height = 1; // 1pixel
		view.setLayoutParams(lp);
		view.setBackgroundColor(Color.rgb(229, 229, 229));
		
		return view;
	}
	
	/**
	 * Clears the row list after closing; see mList for what this means for later row calls.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		
		if (mList != null) {
			mList.clear();
			mList = null;
		}
	}
}
