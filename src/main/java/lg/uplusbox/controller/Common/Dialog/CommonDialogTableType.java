/*
 * Builds a dialog with a single OK button whose body is a table of title and content rows. Each
 * addRow inflates a row, appends it to the table followed by a one-pixel gray divider, and records
 * the row in mList, so a position counts rows only and not dividers. removeRow and editRow look
 * rows up by that position, and dismiss drops the list.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;

public class CommonDialogTableType extends BaseVariableDialog {
	/**
	 * Rows in the order they were added, without the divider views; removeRow takes a row off the
	 * table but not out of this list, so positions stay fixed.
	 */
	private ArrayList<TableRow> mList;
	private TableLayout mTable;
	
	public CommonDialogTableType(Context context, int titleId) {
		super(context, titleId, null, new int[]{R.string.ok});
		init();
	}
	
	public CommonDialogTableType(Context context, String titleStr) {
		super(context, titleStr, null, new int[]{R.string.ok});
		init();
	}
	
	private void init() {
		createBody(BodyType.TableType);
		mTable = (TableLayout)getBodyLayout().findViewById(R.id.dialog_bodytype_table_tablelayout);
		mList = new ArrayList<TableRow>();
	}
	
	public void addRow(int titleId, int contentId) {
		TableRow tableRow = createRow(new TableRowData(titleId,contentId));
		mTable.addView(tableRow);
		mList.add(tableRow);
		mTable.addView(createLine());
	}
	
	public void addRow(String titleStr, String contentStr) {
		TableRow tableRow = createRow(new TableRowData(titleStr, contentStr));
		mTable.addView(tableRow);
		mList.add(tableRow);
		mTable.addView(createLine());
	}
	
	/**
	 * With flag true, the content text, which is the row's last child, may wrap over several lines
	 * instead of scrolling on one.
	 */
	public void addRow(String titleStr, String contentStr, boolean flag) {
		TableRow tableRow = createRow(new TableRowData(titleStr, contentStr));
		if(flag){
			TextView content = ((TextView)tableRow.getChildAt(tableRow.getChildCount()-1));
			content.setSingleLine(false);	
		}
		mTable.addView(tableRow);
		mList.add(tableRow);
		mTable.addView(createLine());
	}
	

	public void removeRow(int position) {
		mTable.removeView(mList.get(position));
	}
	
	public TableRow editRow(int position) {
		return mList.get(position);
	}
	
	/**
	 * The content is single-line and selected so that its marquee scrolls text too long to fit.
	 */
	private TableRow createRow(TableRowData item) {
		TableRow tr = (TableRow)mInflater.inflate(R.layout.common_dialog_bodytype_table_row, null);
	
		TextView title = (TextView)tr.findViewById(R.id.dialog_tableRow_title);
		TextView content = (TextView)tr.findViewById(R.id.dialog_tableRow_bodytext);
		content.setSingleLine();
		content.setSelected(true);
		content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		
		if (null != tr) {
			title.setText(item.mTitleText);
			content.setText(item.mBodyText);
		}
		
		return tr;
	}
	
	private View createLine() {
		View line = new View(mContext);
		
		TableLayout.LayoutParams lineLayout = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		// The divider is 1 pixel high across the full table width.
		lineLayout.height = 1;
		line.setLayoutParams(lineLayout);
		line.setBackgroundColor(Color.rgb(200, 200, 200));
		
		return line;
	}
	
	class TableRowData {
		public String mTitleText;
		public String mBodyText;
		
		/**
		 * Resolves both string resource ids to text when the row data is built.
		 */
		public TableRowData(int titleId, int contentId) {
			mTitleText = getStringResouce(titleId);
			mBodyText = getStringResouce(contentId);
		}
		
		public TableRowData(String titleStr, String contentStr) {
			mTitleText = titleStr;
			mBodyText = contentStr;
		}
	}

	@Override
	protected void OnClick(int which) {
		super.OnClick(which);
		this.dismiss();
	}

	@Override
	public void dismiss() {
		// After this mList is null, so the row methods must not be called again.
		super.dismiss();
		if(mList != null){
			mList.clear();
			mList = null;
		}
	}
}
