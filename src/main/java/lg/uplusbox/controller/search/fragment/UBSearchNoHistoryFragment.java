package lg.uplusbox.controller.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import lg.uplusbox.Utils.UBFontUtils;

/**
 * Notice shown in the search list area when no search history is stored; it shows the layout given to newInstance.
 */
public class UBSearchNoHistoryFragment extends Fragment {
    private static final String PARAM_RES = "res";

    public static UBSearchNoHistoryFragment newInstance(int res) {
        UBSearchNoHistoryFragment fragment = new UBSearchNoHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_RES, res);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getArguments().getInt(PARAM_RES), container, false);
        UBFontUtils.setGlobalFont(getActivity(), root);
        return root;
    }
}
