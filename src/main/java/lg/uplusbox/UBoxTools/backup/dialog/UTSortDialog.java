/*
 * Shows a dimmed, title-less pop-up list of sort choices read from the backup_sort_list string
 * array and reports which row was tapped. createSortDialog builds the dialog and runs initDialog.
 * initDialog sets up the window and fills the list through SortDialogListAdapter. When an anchor
 * view is given, it also moves the list to sit under that view's position. A tap goes through
 * dialogFinish, which passes the row position to the DialogListener and then dismisses the dialog.
 * The listener may be set after creation, since it is only read at tap time.
 */
package lg.uplusbox.UBoxTools.backup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;

public class UTSortDialog extends Dialog{

	private SortDialogListAdapter mListAdapter;
	/**
	 * Set by every constructor; the adapter's constructor writes this same field again with the
	 * context it is given.
	 */
	private Context mContext;
	/**
	 * Optional; while null, a tap only closes the dialog.
	 */
	private DialogListener mListener;
	
	public interface DialogListener {
		/**
		 * position is the tapped row index in backup_sort_list order; this class always passes 0
		 * as extra.
		 */
		public void onClick(int position, int extra);
	}
	
	public static enum SortType {
		INSTALLDATEDESC,
		DateDESC,
		SizeASC,
		SizeDESC,
		NameASC,
		NameDESC
	}
	
	protected UTSortDialog(Context context) {
		super(context);
		mContext = context;
	}

	protected UTSortDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	protected UTSortDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	/**
	 * The translucent no-title theme leaves only the layout's own views and the dim visible; a
	 * null anchor v keeps the list where the layout places it.
	 */
	public static UTSortDialog createSortDialog(Context context, View v) {
		UTSortDialog mSortDialog = new UTSortDialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		mSortDialog.initDialog(v);
		return mSortDialog;
		
	}
	
	public void setDialogListener(DialogListener lisner) {
		mListener = lisner;
	}

	private void initDialog(View v) {

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// Fresh LayoutParams replace the window attributes as a whole, setting only dim-behind at
		// half strength.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.5f;
		getWindow().setAttributes(layoutParams);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.ut_dialog_sort_layout);
	    
	    String[] bakupList = mContext.getResources().getStringArray(R.array.backup_sort_list);
	    
	    ArrayList<String> singleList = new ArrayList<String>();
	    
	    // The array is copied into a list because the adapter takes an ArrayList.
	    for (int i=0; i < bakupList.length; i++){
	    	singleList.add(bakupList[i]);
	    }
	    
		mListAdapter = new SortDialogListAdapter(mContext, singleList);
		ListView listView = (ListView)findViewById(R.id.sort_dialog_list);
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialogFinish(position);
			}
		});
		
		if (v != null) {
			int[] parentCoord = {0, 0};
			v.getLocationInWindow(parentCoord);
			int parent_top = v.getTop();
			
			// Place the list just below the anchor view, excluding the status bar height
			int offsetY = 0;
			Rect rectgle= new Rect();
        	Window window= getWindow();
        	window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        	int statusBarHeight =  rectgle.top;
            // The top margin is the anchor's y within the window minus the status bar height,
            // taken as the top of the visible display frame; for example, an anchor at y 300 with
            // a 75 px bar gives a margin of 225.
            offsetY = parentCoord[1] - statusBarHeight;
          
            RelativeLayout listLayout = (RelativeLayout)findViewById(R.id.sort_dialog_layout);
		    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listLayout.getLayoutParams();
		    // If the layout has no params yet, the margin is not applied and the list stays at its
		    // layout position.
		    if (params != null) {
		    	params.topMargin = offsetY;
		    	listLayout.setLayoutParams(params);
		    }
			
		}
		
	}

	/**
	 * The listener runs before dismiss, so it is called while the dialog is still showing.
	 */
	private void dialogFinish(int position) {

		if (mListener != null) {
			mListener.onClick(position,0);
		}

		this.dismiss();
	}

	public class SortDialogListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<String> mListData;


		public SortDialogListAdapter(Context context, ArrayList<String> data) {
			
			// This mContext is the enclosing dialog's field, since the adapter declares none of
			// its own.
			mContext = context;
			mListData = data;
			mInflater = LayoutInflater.from(context);
		}
		

		public int getCount() {
			return mListData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused when the list offers one; only its text is set again below.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.ut_dialog_sort_list_item, null);
			}
			((TextView) convertView.findViewById(R.id.dialog_sort_list_item_textview))
					.setText(mListData.get(position));

			return convertView;
		}
	}

}
