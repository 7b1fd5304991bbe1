/*
 * Receives a serialized list of contact-log entries under the "data" extra and filters it live as
 * the user types. Each entry is matched through SoundSearcher on its display name first and then
 * on its number. Matches are copied into mFoundList, the same list the grid adapter was built on,
 * so the adapter is only notified and never replaced. Tapping a match opens that contact's history
 * screen and closes the search.
 */
package lg.uplusbox.ContactDiary.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdDiaryBaseActivity;
import lg.uplusbox.ContactDiary.common.SoundSearcher;
import lg.uplusbox.ContactDiary.diary.adapter.CdContactLogAdapter;
import lg.uplusbox.ContactDiary.diary.content.CdContactLogInfo;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;

public class CdContactLogSearchActivity extends CdDiaryBaseActivity implements View.OnClickListener {
	
	private EditText mKeyWordInput;
	private CdContactLogAdapter mContactLogAdapter;
	private GridView mContactLogGrid;
	private ArrayList<CdContactLogInfo> mDataList;
	private ArrayList<CdContactLogInfo> mFoundList;
	private LinearLayout mNoResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no "data" extra the activity finishes before any layout or view is set up.
		mDataList = (ArrayList<CdContactLogInfo>)getIntent().getSerializableExtra("data");
		mFoundList = new ArrayList<CdContactLogInfo>();
		if(mDataList == null) finish();
		else {
			setContentView(R.layout.cd_contact_log_search_layout);
            mContactLogAdapter = new CdContactLogAdapter(this, R.layout.cd_contactlog_cell, mFoundList);
            mContactLogGrid = (GridView) findViewById(R.id.contact_log_grid);
            mContactLogGrid.setAdapter(mContactLogAdapter);
            mContactLogGrid.setOnItemClickListener(mOnItemClickListener);

            findViewById(R.id.back_button).setOnClickListener(this);
			findViewById(R.id.clear_text).setOnClickListener(this);
			mKeyWordInput = (EditText)findViewById(R.id.search_text);
			mNoResult = (LinearLayout)findViewById(R.id.no_result);
            mKeyWordInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit rebuilds the results from scratch: the list is cleared and the
                    // adapter invalidated before the search, then notified of the new contents
                    // after it.
                    String keyword = mKeyWordInput.getText().toString();
                    if (mContactLogAdapter != null){
                        mFoundList.clear();
                        mContactLogAdapter.notifyDataSetInvalidated();
                        search(keyword);
                        mContactLogAdapter.notifyDataSetChanged();
                    }

                }
            });
            UBFontUtils.setGlobalFont(this, this.getWindow().getDecorView());
		}
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.clear_text:
			// Clearing the text fires afterTextChanged, which empties the results and shows the
			// no-result panel.
			mKeyWordInput.setText("");
			break;
		}
	}
	
	private void search(String keyWord) {
		UBLog.e("ksh", "keyWord="+keyWord);
		// An empty keyword shows the no-result panel rather than the full list.
		if(TextUtils.isEmpty(keyWord)) {
			mContactLogGrid.setVisibility(View.GONE);
			mNoResult.setVisibility(View.VISIBLE);
		}
		else {
			for(int i=0; i<mDataList.size(); i++) {
				UBLog.e("ksh", "candidate="+mDataList.get(i).getDpName());
				// The name is checked first, and the number only if the name fails, so an entry
				// matching on both is added once.
				if(SoundSearcher.matchString(mDataList.get(i).getDpName(), keyWord)) {
					UBLog.e("ksh", "matched with dpName!!!");
					mFoundList.add(mDataList.get(i));
				}
				else if(SoundSearcher.matchString(mDataList.get(i).getNumber(), keyWord)) {
					mFoundList.add(mDataList.get(i));
					UBLog.e("ksh", "matched with number!!!");
				}
					
			}
			// For example, if 3 of 10 entries match, the grid is shown and the no-result panel is
			// hidden; with 0 matches the reverse happens.
			if(mFoundList.size() > 0) {
				mContactLogGrid.setVisibility(View.VISIBLE);
				mNoResult.setVisibility(View.GONE);
			}
			else {
				mContactLogGrid.setVisibility(View.GONE);
				mNoResult.setVisibility(View.VISIBLE);
			}
		}
	}

    // 아이템을 선택하면 통화이력 화면으로 이동한다.
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if(null == mContactLogAdapter)
                return;
            // The position indexes mFoundList through the adapter, so it always refers to a
            // current match.
            final CdContactLogInfo itemData = (CdContactLogInfo)mContactLogAdapter.getItem(position);
            // Entries without a number are ignored because the history screen is opened by number.
            if(TextUtils.isEmpty(itemData.getNumber()))
                return;

            Intent intent = new Intent(CdContactLogSearchActivity.this, CdHistoryScrollTabActivity.class);
            intent.putExtra("name", itemData.getRealName());
            intent.putExtra("dpName", itemData.getDpName());
            intent.putExtra("number", itemData.getNumber());
            startActivity(intent);
            // The search screen closes, so Back from the history screen skips it.
            finish();
        }
    };
}
