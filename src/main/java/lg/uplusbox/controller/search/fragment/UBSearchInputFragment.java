package lg.uplusbox.controller.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.search.SearchHistoryDbApi;
import lg.uplusbox.controller.search.layout.UBSearchInputLayout;

/**
 * Search bar of the search screen. A submitted keyword is stored in the search history and sent
 * to the screen with UB_CLOUD_SEARCH_START; back closes the screen.
 */
public class UBSearchInputFragment extends Fragment implements UBSearchInputLayout.UBSearchInputListener {
    private static final String PARAM_RES = "res";

    private UBSearchInputLayout mInputLayout = null;

    public static UBSearchInputFragment newInstance(int res) {
        UBSearchInputFragment fragment = new UBSearchInputFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_RES, res);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getArguments().getInt(PARAM_RES), container, false);
        UBFontUtils.setGlobalFont(getActivity(), root);
        mInputLayout = new UBSearchInputLayout(getActivity(), root, UBCommonBaseActivity.UBActivityType.UB_SEARCH_ACTIVITY);
        mInputLayout.setOnInputLayoutListener(this);
        mInputLayout.setOnEditerActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onClickedSearchButton(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showCursorInInputFrame();
    }

    @Override
    public void onClickedBackButton() {
        hideKeyboard();
        Activity activity = getActivity();
        if (activity != null)
            activity.finish();
    }

    @Override
    public void onClickedSearchButton(String keyword) {
        if (keyword == null || TextUtils.isEmpty(keyword.trim()))
            return;
        keyword = keyword.trim();
        // A keyword searched again is stored once, as the newest entry.
        SearchHistoryDbApi.delete(getActivity(), SearchHistoryDbApi.TYPE_MYMEDIA, keyword);
        SearchHistoryDbApi.add(getActivity(), SearchHistoryDbApi.TYPE_MYMEDIA, keyword);
        Intent intent = new Intent(UBBroadCast.UB_CLOUD_SEARCH_START);
        intent.putExtra(UBBroadCast.UB_CLOUD_SEARCH_KEYWORD, keyword);
        UBBroadCast.sendBroadcast(getActivity(), intent);
    }

    @Override
    public void onInputedSearchText() {
        showCursorInInputFrame();
    }

    @Override
    public void onDeleteInputedText() {
        if (mInputLayout != null)
            mInputLayout.getEditText().setText("");
    }

    /** Puts keyword into the search box with the caret at its end. */
    public void setKeywordEditor(String keyword) {
        if (mInputLayout != null && keyword != null)
            mInputLayout.setKeyword(keyword);
    }

    /** Focuses the search box and opens the keyboard for it. */
    public void showCursorInInputFrame() {
        if (mInputLayout == null || getActivity() == null)
            return;
        mInputLayout.getEditText().setCursorVisible(true);
        mInputLayout.getEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(mInputLayout.getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }

    /** Closes the keyboard and hides the caret of the search box. */
    public void hideKeyboard() {
        if (mInputLayout == null || getActivity() == null)
            return;
        mInputLayout.getEditText().setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(mInputLayout.getEditText().getWindowToken(), 0);
    }
}
