package lg.uplusbox.controller.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.controller.search.UBSearchHistoryDataSet;
import lg.uplusbox.controller.search.holder.UBSearchHistoryListItemHolder;
import lg.uplusbox.controller.search.layout.UBSearchHistoryLayout;

/**
 * Rows of the search history. The row's delete views carry the row position as a string tag and
 * report clicks to the history layout.
 */
public class UBSearchHistoryListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<UBSearchHistoryDataSet> mDataArray;
    private final UBSearchHistoryLayout mLayout;
    private final LayoutInflater mInflater;

    public UBSearchHistoryListAdapter(Context context, ArrayList<UBSearchHistoryDataSet> dataArray, UBSearchHistoryLayout layout) {
        mContext = context;
        mDataArray = dataArray != null ? dataArray : new ArrayList<UBSearchHistoryDataSet>();
        mLayout = layout;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataArray.size();
    }

    @Override
    public UBSearchHistoryDataSet getItem(int position) {
        return mDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDataArray.get(position).getSearchId();
    }

    /** Removes the entry from the list shown and redraws it. */
    public void remove(UBSearchHistoryDataSet item) {
        if (mDataArray.remove(item))
            notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UBSearchHistoryListItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_history_list_item, parent, false);
            holder = new UBSearchHistoryListItemHolder(mContext, convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (UBSearchHistoryListItemHolder) convertView.getTag();
            holder.mIndex = position;
        }
        holder.setNameText(mDataArray.get(position).getKeyword());
        String tag = String.valueOf(position);
        if (holder.mDeleteLayout != null) {
            holder.mDeleteLayout.setTag(tag);
            holder.mDeleteLayout.setOnClickListener(mLayout);
        }
        if (holder.mDeleteButton != null) {
            holder.mDeleteButton.setTag(tag);
            holder.mDeleteButton.setOnClickListener(mLayout);
        }
        return convertView;
    }
}
