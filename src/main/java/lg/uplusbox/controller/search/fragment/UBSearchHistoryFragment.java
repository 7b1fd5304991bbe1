package lg.uplusbox.controller.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.search.SearchHistoryDbApi;
import lg.uplusbox.controller.search.UBSearchHistoryDataSet;
import lg.uplusbox.controller.search.layout.UBSearchHistoryLayout;

/**
 * The stored search keywords of the cloud search. Picking one searches it again; entries can be
 * deleted one by one or all at once, and an emptied history tells the screen with
 * UB_CLOUD_SEARCH_ALL_HISTORY_DELETED.
 */
public class UBSearchHistoryFragment extends Fragment implements UBSearchHistoryLayout.UBSearchHistoryListener {
    private static final String PARAM_RES = "res";

    private UBSearchHistoryLayout mHistoryLayout = null;
    private ArrayList<UBSearchHistoryDataSet> mDataArray = null;

    public static UBSearchHistoryFragment newInstance(int res) {
        UBSearchHistoryFragment fragment = new UBSearchHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_RES, res);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getArguments().getInt(PARAM_RES), container, false);
        UBFontUtils.setGlobalFont(getActivity(), root);
        mDataArray = SearchHistoryDbApi.getList(getActivity(), SearchHistoryDbApi.TYPE_MYMEDIA);
        if (mDataArray == null)
            mDataArray = new ArrayList<UBSearchHistoryDataSet>();
        mHistoryLayout = new UBSearchHistoryLayout(getActivity(), root, UBCommonBaseActivity.UBActivityType.UB_SEARCH_ACTIVITY, mDataArray);
        mHistoryLayout.setOnSearchHistoryLayoutListener(this);
        return root;
    }

    @Override
    public void onClickedDeleteAllButton() {
        SearchHistoryDbApi.deleteAll(getActivity(), SearchHistoryDbApi.TYPE_MYMEDIA);
        mDataArray.clear();
        mHistoryLayout.getAdapter().notifyDataSetChanged();
        UBBroadCast.sendBroadcast(getActivity(), new Intent(UBBroadCast.UB_CLOUD_SEARCH_ALL_HISTORY_DELETED));
    }

    @Override
    public void onClickedDeleteButton(long searchId) {
        SearchHistoryDbApi.delete(getActivity(), SearchHistoryDbApi.TYPE_MYMEDIA, searchId);
        if (mDataArray.isEmpty())
            UBBroadCast.sendBroadcast(getActivity(), new Intent(UBBroadCast.UB_CLOUD_SEARCH_ALL_HISTORY_DELETED));
    }

    @Override
    public void onSelectedSearchItem(int position) {
        if (position < 0 || position >= mDataArray.size())
            return;
        String keyword = mDataArray.get(position).getKeyword();
        // Searched again, the keyword moves to the top of the history.
        SearchHistoryDbApi.delete(getActivity(), SearchHistoryDbApi.TYPE_MYMEDIA, keyword);
        SearchHistoryDbApi.add(getActivity(), SearchHistoryDbApi.TYPE_MYMEDIA, keyword);
        Intent intent = new Intent(UBBroadCast.UB_CLOUD_SEARCH_START);
        intent.putExtra(UBBroadCast.UB_CLOUD_SEARCH_KEYWORD, keyword);
        UBBroadCast.sendBroadcast(getActivity(), intent);
    }
}
