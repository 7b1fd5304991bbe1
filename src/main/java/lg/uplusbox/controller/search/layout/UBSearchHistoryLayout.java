/*
 * Shows the saved search history in a list with a "delete all" footer, and passes user actions to
 * the one registered UBSearchHistoryListener. The constructor stores the shared data list and
 * context and then builds the views, so the list and adapter exist only when the base layout
 * supplied a root view. A row delete click reads the row's data index from the clicked view's
 * String tag. The entry is removed locally before the listener gets the removed search id. "Delete
 * all" clicks and row taps are only reported, which leaves those data changes to the listener.
 */
package lg.uplusbox.controller.search.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.layout.UBBaseLayout;
import lg.uplusbox.controller.search.UBSearchHistoryDataSet;
import lg.uplusbox.controller.search.adapter.UBSearchHistoryListAdapter;

public class UBSearchHistoryLayout extends UBBaseLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mDeleteAllFooterView = null;
    private TextView mDeleteAllText = null;
    private ListView mListView = null;
    private ArrayList<UBSearchHistoryDataSet> mDataArray = null;
    private UBSearchHistoryListAdapter mListAdapter = null;
    private Context mContext = null;

    private UBSearchHistoryListener mListener = null;

    public UBSearchHistoryLayout(Context context, View root, UBCommonBaseActivity.UBActivityType type, ArrayList<UBSearchHistoryDataSet> dataArray) {
        super(context, root, type);

        mDataArray = dataArray;
        mContext = context;
        init();
    }

    @Override
    protected void init() {
        // When the base layout has no root view, nothing is built: mListView and mListAdapter stay
        // null and getAdapter returns null.
        if (null == mView) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent because the ListView attaches the footer itself when it is
        // added below.
        mDeleteAllFooterView = inflater.inflate(R.layout.search_delete_all_footer_view, null);
        mDeleteAllText = (TextView) mDeleteAllFooterView.findViewById(R.id.delete_all_text);
        mDeleteAllText.setOnClickListener(this);
        setFontType(mContext, UBFontUtils.FONT_YDYGO540, mDeleteAllText);

        mListView = (ListView) findViewById(R.id.search_history_list);
        mListView.setOnItemClickListener(this);
        // Passing false for isSelectable keeps taps on the footer out of onItemClick. It is added
        // before setAdapter, which older ListView versions require for footers.
        mListView.addFooterView(mDeleteAllFooterView, null, false);
        mListView.setFooterDividersEnabled(false);

        mListAdapter = new UBSearchHistoryListAdapter(mContext, mDataArray, this);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 모두 지우기 버튼이 클릭 되었을 시
        case R.id.delete_all_text:
            if (null != mListener) {
                mListener.onClickedDeleteAllButton();
            }
            break;
        // 개별삭제 버튼이 클릭 되었을 시
        case R.id.search_history_delete:
        case R.id.search_history_delete_layout:
            String tag = (String) v.getTag();
            if (null != mListener) {
                // The tag must parse as an index into mDataArray, for example "2" for the third
                // entry. The id is read first because the entry is removed on the next lines.
                // Nothing is removed unless a listener is set.
                long searchId = mDataArray.get(Integer.valueOf(tag)).getSearchId();
                mListAdapter.remove(mDataArray.get(Integer.valueOf(tag)));
                mDataArray.remove(Integer.valueOf(tag));
                mListener.onClickedDeleteButton(searchId);
            }
            break;
        default:
            break;
        }
    }

    public interface UBSearchHistoryListener {
        public void onClickedDeleteAllButton();

        public void onClickedDeleteButton(long searchId);

        public void onSelectedSearchItem(int position);
    }

    public void setOnSearchHistoryLayoutListener(UBSearchHistoryListener l) {
        mListener = l;
    }

    public void setOnSearchScrollListener(OnWrappedScrollListener l) {
        mListView.setOnScrollListener(l);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListener) {
            // No header is added in this class, and the footer is not selectable, so position here
            // is the adapter index of the tapped history entry.
            mListener.onSelectedSearchItem(position);
        }

    }

    public UBSearchHistoryListAdapter getAdapter() {
        return mListAdapter;
    }

}
