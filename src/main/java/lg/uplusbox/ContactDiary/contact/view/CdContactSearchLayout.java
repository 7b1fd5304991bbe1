/*
 * Connects the contact search bar of the given activity to its contact list. Typing filters the
 * contacts into a result list, shows or hides the index column, and toggles a no-result panel.
 * setAdapter must be called first; until then the text watcher ignores changes because the adapter
 * is null. On each change the found list passed to setAdapter is emptied and rebuilt in place,
 * then the activity's setCheckedList runs and the adapter is notified. An empty keyword refills it
 * with every contact; otherwise it gets the contacts that SoundSearcher.matchString matches by
 * full name or phone. The remaining methods move focus, show or hide the soft keyboard, and clear
 * the keyword.
 */
package lg.uplusbox.ContactDiary.contact.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.SoundSearcher;
import lg.uplusbox.ContactDiary.contact.activity.CdContactAddrListActivity;
import lg.uplusbox.ContactDiary.contact.adapter.CdContactAddrListAdapter;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrListInfoSet;
import lg.uplusbox.R;

public class CdContactSearchLayout {
    ArrayList<CdContactAddrListInfoSet> mContactList;
    ArrayList<CdContactAddrListInfoSet> mFoundList;

    private Activity mActivity;

    private LinearLayout mTitleLayout;
    private LinearLayout mNoResultSearchLayout;

    private ImageButton searchBackBtn;
    private ImageButton clearTextBtn;

    private CdCustomEditText mKeyWordInput;

    private CdContactAddrListAdapter mContactAdapter;
    CdContactSearchIndexter cdContactSearchIndexter;
    View mDimBackgroundVIew;

    /**
     * The activity must be a CdContactAddrListActivity, because the watcher casts it to call
     * setCheckedList. All views are looked up by id once, here.
     */
    public CdContactSearchLayout(final Activity activity) {
        mActivity = activity;

        mTitleLayout = (LinearLayout) mActivity.findViewById(R.id.cd_search_title_layout);

        searchBackBtn = (ImageButton)mActivity.findViewById(R.id.search_back_button);
        clearTextBtn = (ImageButton)mActivity.findViewById(R.id.clear_text);
        mNoResultSearchLayout = (LinearLayout) mActivity.findViewById(R.id.no_result_search_layout);

        mKeyWordInput = (CdCustomEditText) mActivity.findViewById(R.id.search_text);
        mKeyWordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable paramEditable) {
                String keyWord = mKeyWordInput.getText().toString();

                if (mContactAdapter != null) {
                    // Emptied first so each keystroke rebuilds the results from scratch instead of
                    // adding to the previous ones.
                    mFoundList.clear();
                    mContactAdapter.notifyDataSetInvalidated();

                    // An empty keyword restores all contacts, shows the index column again and
                    // hides the no-result panel. A non-empty keyword hides the column with
                    // INVISIBLE and runs the filter.
                    if (keyWord == null || keyWord.equals("") ) {
                        if (mContactList!= null) {
                            mFoundList.addAll(mContactList);
                        }

                        if (cdContactSearchIndexter != null) {
                            if (cdContactSearchIndexter.getVisibility() == View.INVISIBLE) {
                                cdContactSearchIndexter.setVisibility(View.VISIBLE);
                            }
                        }

                        if (mNoResultSearchLayout.getVisibility() == View.VISIBLE) {
                            mNoResultSearchLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (cdContactSearchIndexter != null) {
                            if (cdContactSearchIndexter.getVisibility() == View.VISIBLE) {
                                cdContactSearchIndexter.setVisibility(View.INVISIBLE);
                            }
                        }

                        search(keyWord);
                    }

                    ((CdContactAddrListActivity)mActivity).setCheckedList();

                    // Called last, once the found list is rebuilt and the activity's
                    // setCheckedList has run.
                    mContactAdapter.notifyDataSetChanged();
                }
            }
        });
   }

    public void setBtnListener(View.OnClickListener listener) {
        searchBackBtn.setOnClickListener(listener);
        clearTextBtn.setOnClickListener(listener);
    }

    public void setBackgroundColor(int color) {
        if (mTitleLayout != null) {
            mTitleLayout.setBackgroundColor(color);
        }
    }

    public void setVisibility(int visibility) {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(visibility);
        }
    }

    /**
     * Reports VISIBLE when the title layout was not found.
     */
    public int getVisibility() {
        int visibility = View.VISIBLE;
        if (mTitleLayout != null) {
            visibility = mTitleLayout.getVisibility();
        }
        return visibility;
    }

    /**
     * list and found are kept by reference, not copied. found is cleared and filled with every
     * contact, so the bar starts with no filter applied.
     */
    public void setAdapter(CdContactAddrListAdapter adapter, ArrayList<CdContactAddrListInfoSet> list,
            ArrayList<CdContactAddrListInfoSet> found, CdContactSearchIndexter indexter) {
        mContactAdapter = adapter;
        mContactList = list;
        mFoundList = found;
        cdContactSearchIndexter = indexter;

        if (mFoundList != null ) {
            mFoundList.clear();
        }
        if (mContactList != null && mFoundList != null) {
            mFoundList.addAll(mContactList);
        }
    }

    /**
     * Each contact is added at most once, because its phone number is tested only when its full
     * name does not match. An empty result shows the no-result panel, and any match hides it.
     */
    private void search(String keyWord) {
        if (!TextUtils.isEmpty(keyWord) && mContactList != null && mFoundList != null) {
            for (int i = 0; i < mContactList.size(); i++) {
                if (SoundSearcher.matchString(mContactList.get(i).getContactAddrFullname(), keyWord)) {
                    mFoundList.add(mContactList.get(i));
                } else if (SoundSearcher.matchString(mContactList.get(i).getContactAddrTel(), keyWord)) {
                    mFoundList.add(mContactList.get(i));
                }
            }

            if ( mFoundList == null || mFoundList.size() < 1) {
                if (mNoResultSearchLayout.getVisibility() == View.GONE) {
                    mNoResultSearchLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (mNoResultSearchLayout.getVisibility() == View.VISIBLE) {
                    mNoResultSearchLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setDimBackgroundVIew(View dimBackgroundVIew) {
    }

    public void setKeyWordInputFocus() {
        mKeyWordInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which
        // setKeyWordInputClrear and setKeyWordFocusClear do.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void setKeyWordInputClrear() {
        mKeyWordInput.clearFocus();
        // Setting empty text fires the watcher, which restores the full contact list and hides the
        // no-result panel once an adapter is set.
        mKeyWordInput.setText("");

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mKeyWordInput.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard but keeps the typed keyword and the current results, unlike
     * setKeyWordInputClrear.
     */
    public void setKeyWordFocusClear() {
        mKeyWordInput.clearFocus();

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mKeyWordInput.getWindowToken(), 0);
    }

    public void clearKeyWord() {
        // The watcher hides the no-result panel on empty text only when an adapter is set, so the
        // panel is also hidden directly here.
        mKeyWordInput.setText("");
        if (mNoResultSearchLayout.getVisibility() == View.VISIBLE) {
            mNoResultSearchLayout.setVisibility(View.GONE);
        }
    }

}
