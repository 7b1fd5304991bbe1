package lg.uplusbox.controller.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.search.layout.UBSearchMenuLayout;

/**
 * Header above the search results of a folder: its move-up button asks the search screen to go
 * up one folder.
 */
public class UBSearchMenuFragment extends Fragment implements UBSearchMenuLayout.UBSearchMenuListener {
    private static final String PARAM_RES = "res";

    private UBSearchMenuLayout mMenuLayout = null;

    public static UBSearchMenuFragment newInstance(int res) {
        UBSearchMenuFragment fragment = new UBSearchMenuFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_RES, res);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getArguments().getInt(PARAM_RES), container, false);
        UBFontUtils.setGlobalFont(getActivity(), root);
        mMenuLayout = new UBSearchMenuLayout(getActivity(), root, UBCommonBaseActivity.UBActivityType.UB_SEARCH_ACTIVITY);
        mMenuLayout.setOnMoveUpButtonListener(this);
        return root;
    }

    @Override
    public void onClickedMoveUpButton() {
        UBBroadCast.sendBroadcast(getActivity(), new Intent(UBBroadCast.UB_CLOUD_SEARCH_SELECTED_UP_FOLDER));
    }
}
