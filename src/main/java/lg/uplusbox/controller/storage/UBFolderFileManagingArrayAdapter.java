package lg.uplusbox.controller.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;

/**
 * Items may be UBCommonFileInfoSet (its name is shown) or String (shown as is); any other type
 * shows a null name.
 */
public class UBFolderFileManagingArrayAdapter extends ArrayAdapter<Object> {

	/**
	 * Context
	 */
	private Context mContext = null;
	private int mResource = 0;

	/**
	 * Data
	 */
	private ArrayList<Object> mArrayDataSetList = null;
	
	/**
	 * Layout Inflater 
	 */
	private LayoutInflater mInflater = null;
	
	/**
	 * Listener
	 */
	private View.OnClickListener mClickListener = null;

	/**
	 * Constructor
	 * @param context
	 * @param resource
	 * @param objects
	 */
	public UBFolderFileManagingArrayAdapter(Context context, int resource, ArrayList<Object> objects) {
		// ArrayAdapter works on this same list, so add, addAll and clear change the caller's list
		// too.
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		
		if(objects != null) {
			mArrayDataSetList = objects;
		}
		
		mInflater = LayoutInflater.from(mContext);
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list reports zero rows.
		if(mArrayDataSetList != null) {
			return super.getCount();
		}
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#addAll(Object[])
	 */
	@Override
	public void addAll(Object... items) {
		super.addAll(items);
	}
	
	
	/**
	 * Setter
	 * @param listener
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		mClickListener = listener;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		/**
		 * Create View
		 */
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, null);
		}

		// Runs on every bind, so recycled rows get the font again.
		UBFontUtils.setGlobalFont(mContext, convertView);
		
		/**
		 * Bind Data
		 */
		Object item = mArrayDataSetList.get(position);
		String name = null;
		if(item instanceof UBCommonFileInfoSet) {
			UBCommonFileInfoSet set = (UBCommonFileInfoSet) item;
			name = set.getName();
			
		} else if(item instanceof String) {
			name = (String) item;
		}

		// A recycled view keeps its holder in the tag; setType refreshes its position.
		UBFolderFileManageItemHolder holder = (UBFolderFileManageItemHolder) convertView.getTag();
		if (holder == null) {
        	holder = new UBFolderFileManageItemHolder(convertView, position);
			convertView.setTag(holder);
		}else{
			holder.setType(convertView, position);
		}

		holder.mNameText.setText(name);
		
		return convertView;
	}
	
	/**
	 * Clear Data
	 */
	@Override
	public void clear() {
		// Empties the backing list in place, which is also the list the caller passed in, and
		// tells the list view.
		if(mArrayDataSetList != null) {
			mArrayDataSetList.clear();
			notifyDataSetChanged();
		}
	}
	
}
