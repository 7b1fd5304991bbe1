/*
 * Shows one month's most-contacted people as a grid, built from a serialized list, a month and a
 * date passed in the launching intent; it closes at once if any of them is missing. Tapping a cell
 * that has a number opens CdHistoryScrollTabActivity with that contact's names, number and the
 * same date. A network listener can swap in a server-supplied list, converted by
 * makeOftenContactList, and a new adapter, then hides the loading overlay. The close button and
 * back key share one exit path with a slide-down animation.
 */
package lg.uplusbox.ContactDiary.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdCommonTitleBarCloseButtonLayout;
import lg.uplusbox.ContactDiary.common.CdDiaryBaseActivity;
import lg.uplusbox.ContactDiary.common.CdStaticGridView;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.dataset.CdDiaryDataSet;
import lg.uplusbox.ContactDiary.dataset.CdShowOftenContactInfoSet;
import lg.uplusbox.ContactDiary.diary.adapter.CdOftenContactAdapter;
import lg.uplusbox.ContactDiary.diary.content.CdOftenContact;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class CdOftenContactActivity extends CdDiaryBaseActivity implements View.OnClickListener{

    CdStaticGridView mOftenContactGrid;
    CdOftenContactAdapter mOftenContactGridAdapter;
	ArrayList<CdOftenContact> mDataList;

	private String mDate;
    CdCommonTitleBarCloseButtonLayout mTitleBar;

    @Override
    protected void onStart()
    {
        super.onStart();
        // Sent from onStart rather than onCreate, so the statistics event fires each time the
        // screen becomes visible again, not only on first creation.
        UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_CALENDAR_MORE_OFTEN_CONTACT);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Unchecked cast: the "data" extra must hold an ArrayList of CdOftenContact, and a missing
		// extra gives null, which the check below rejects.
		mDataList = (ArrayList<CdOftenContact>) intent.getSerializableExtra("data");
		// A missing month defaults to 0, which the check below treats as invalid input.
		int month = intent.getIntExtra("month", 0);
		mDate = intent.getStringExtra("date");
		// finish() does not stop onCreate, so the return is what keeps the view setup below from
		// running with missing data.
		if(mDataList == null || month == 0 || TextUtils.isEmpty(mDate)) {
			finish();
			return;
		}
		setContentView(R.layout.cd_often_contact_activity);
		// set font.
		UBFontUtils.setGlobalFont(this, findViewById(android.R.id.content));

		mOftenContactGrid = (CdStaticGridView) findViewById(R.id.often_contact_grid);
		// The listener is a field initializer, so it already exists here; field initializers run
		// before onCreate.
		mOftenContactGrid.setOnItemClickListener(mOnItemClickListener);

        mTitleBar = new CdCommonTitleBarCloseButtonLayout(this, CdCommonTitleBarCloseButtonLayout.TITLE_TYPE);
        mTitleBar.setTitle("자주 연락한 사람");
        // Pads the month to two digits before the suffix, e.g. month 3 becomes "03" and month 11
        // stays "11".
        mTitleBar.setValueText(String.format("%02d월", month));
        mTitleBar.showsSparatorText(true);
        mTitleBar.showValueText(true);
        mTitleBar.setCloseBtnClickListener(this);

        // The adapter is built directly on the list read from the intent.
        mOftenContactGridAdapter = new CdOftenContactAdapter(this, R.layout.cd_often_contact_cell, mDataList, false);
        mOftenContactGrid.setAdapter(mOftenContactGridAdapter);
	}

	@Override
	public void onBackPressed()
	{
		finish();
		// Called after finish so the closing screen slides down while the one beneath holds still.
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_bottom);
	}

	public void onClick(View v)
	{
		switch(v.getId()) {
			case R.id.close_button:
				// Routes the close button through the back handler so both exits use the same
				// animation.
				onBackPressed();
				break;
		}
	}

	private void requestManyContactData(Activity activity, String month)
	{
		// Locks touches until the response arrives; mShowOftenContactListener hides the overlay
		// again when it finishes.
		showLoadingProgressWithTouchLock();
		addUBMNetwork(CdContentThread.getInstance(activity).showOftenContact(mShowOftenContactListener, month));
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if(mOftenContactGridAdapter != null)
			{
				// Cells whose contact has no number do nothing when tapped.
				CdOftenContact info = mOftenContactGridAdapter.getItem(position);
				if(!TextUtils.isEmpty(info.getNumber()))
				{
                    Intent intent = new Intent(CdOftenContactActivity.this,
                            CdHistoryScrollTabActivity.class);
                    intent.putExtra("name", info.getRealName());
                    intent.putExtra("dpName", info.getDpName());
                    intent.putExtra("number", info.getNumber());
                    intent.putExtra("date", mDate);
                    startActivity(intent);
				}
			}
		}
	};

    private UBMNetworkContentsListener mShowOftenContactListener = new UBMNetworkContentsListener() {

		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);
			// Transport success and server success are checked separately: the first is the
			// network result, the second the response code inside the data set.
			if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS)
			{
				CdDiaryDataSet dataSet = (CdDiaryDataSet)netDataSet.getDataSet();
				if(dataSet != null && dataSet.getCode() == CdHost.RES_SUCCESS)
				{
					ArrayList<CdShowOftenContactInfoSet> InfoList = dataSet.getShowOftenContactInfoList();
					// An empty server list leaves the current grid as it is.
					if(InfoList.size() > 0)
					{
						mDataList = makeOftenContactList(InfoList);
						// A new adapter is set because mDataList now points to a different list
						// object than the old adapter holds.
						mOftenContactGridAdapter = new CdOftenContactAdapter(CdOftenContactActivity.this, R.layout.cd_often_contact_cell, mDataList, false);
                        mOftenContactGrid.setAdapter(mOftenContactGridAdapter);
					}
				}
				else
				{
					Toast.makeText(CdOftenContactActivity.this, dataSet != null ? dataSet.getMsg() : null, Toast.LENGTH_SHORT).show();
				}
			}
            else {
                // The message is found by the error enum's ordinal, so UBNetworkError_MSG must
                // list its texts in the same order as the Err constants.
                Toast.makeText(CdOftenContactActivity.this, UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
            }
			// Reached on every branch, so the loading overlay is hidden whether the request
			// succeeded or failed.
			hideLoadingProgress();
		}
	};

	/**
	 * Converts server records into grid models; null or empty input gives an empty list.
	 */
	private ArrayList<CdOftenContact> makeOftenContactList(ArrayList<CdShowOftenContactInfoSet> dataList)
	{
		ArrayList<CdOftenContact> retList = new ArrayList<CdOftenContact>();
		if(dataList != null && dataList.size() > 0)
		{
			for(CdShowOftenContactInfoSet item : dataList)
			{
				CdOftenContact data = new CdOftenContact();
				data.setRealName(item.getName());
				data.setNumber(item.getNumber());
				// The display name falls back to the formatted phone number when the real name is
				// empty; otherwise it is the real name.
				if(TextUtils.isEmpty(data.getRealName())) data.setDpName(CdUtils.phoneNumberFormat(data.getNumber()));
				else data.setDpName(data.getRealName());
				data.setCallCnt(item.getMonthlyCallCnt());
				data.setSmsCnt(item.getMonthlySmsCnt());
				retList.add(data);
			}
		}
		return  retList;
	}
    
}
