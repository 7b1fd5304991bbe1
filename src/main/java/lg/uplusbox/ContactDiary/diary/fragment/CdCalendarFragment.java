/*
 * Shows a month calendar of diary activity and a strip of frequent contacts for the viewed month,
 * both filled from a server response. mCalendar is the shared month cursor and is kept on day 1:
 * the arrow buttons move it, updateCalendar rebuilds mDayList from it, and requestEntryDiaryData
 * fetches that month's date range. That request's listener redraws the grid with call and message
 * marks and refills the contact strip. Forward navigation stops at the current month, which is
 * found by comparing the title text with mThisMonthText. setRefresh defers a reload until the next
 * onResume or onFragmentSelected, and each request shows a touch-locking progress indicator that
 * its listener hides.
 */
package lg.uplusbox.ContactDiary.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import lg.uplusbox.ContactDiary.common.CdBaseFragment;
import lg.uplusbox.ContactDiary.common.CdCommonDialog;
import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.common.CdStaticGridView;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.dataset.CdDiaryDataSet;
import lg.uplusbox.ContactDiary.dataset.CdEntryDiaryExInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdEntryDiaryInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdShowOftenContactInfoSet;
import lg.uplusbox.ContactDiary.diary.activity.CdCalendarTabActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdDailyDiaryActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdDiarySettingActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdDiaryUploadActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdHistoryScrollTabActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdOftenContactActivity;
import lg.uplusbox.ContactDiary.diary.adapter.CdCalendarAdapter;
import lg.uplusbox.ContactDiary.diary.adapter.CdOftenContactAdapter;
import lg.uplusbox.ContactDiary.diary.content.CdDayInfo;
import lg.uplusbox.ContactDiary.diary.content.CdOftenContact;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class CdCalendarFragment extends CdBaseFragment implements View.OnClickListener{

	/**
	 * Set from the arguments in onCreate; this class does not read them after that.
	 */
	private int page;
	private String title;
	
	private TextView mCalendarTitle;
	private Calendar mCalendar;
	private CdCalendarAdapter mCalendarAdapter;
	private CdStaticGridView mCalendarGrid;
	private Button mCalendarLeft;
	private Button mCalendarRight;
	
	private CdStaticGridView mOftenContactGrid;
	private TextView mOftenContactTitle;
	private Button mAutoUploadBtn;
	/**
	 * Backing list for the calendar grid: leading cells from the previous month, then one cell per
	 * day of the viewed month, with no trailing cells.
	 */
	private ArrayList<CdDayInfo> mDayList;
	private ArrayList<CdOftenContact> mOftenContactList;
	private CdOftenContactAdapter mOftenContactAdapter;
	private LinearLayout mOftenContactFrame;
	/**
	 * Computed once in onActivityCreated in the same format as the title, so an equal title means
	 * the current month is on screen.
	 */
	private String mThisMonthText;
	private LinearLayout mUploadGuide;
	private LinearLayout mMoreLayout;
	
	/**
	 * Taken from the last successful entry-diary response; an empty value makes the upload guide
	 * visible.
	 */
	private String lastUploadDate 	= null;
	/**
	 * Set by setRefresh and cleared by whichever of onResume or onFragmentSelected consumes it
	 * first, so one request is made per setRefresh.
	 */
	private boolean mNeedRefresh 	= false;
	
	/**
	 * The page and title go into the arguments bundle under fixed keys so that they survive
	 * fragment re-creation; onCreate reads them back from the same keys.
	 */
	public static CdCalendarFragment newInstance(int page, String title) {
		CdCalendarFragment calendarFragment = new CdCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        calendarFragment.setArguments(args);
        return calendarFragment;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");        
        // The lists are made here and handed to the adapters in onActivityCreated; later code
        // refills them in place and calls notifyDataSetChanged.
        mDayList = new ArrayList<CdDayInfo>();
        mOftenContactList = new ArrayList<CdOftenContact>();
    }
	
	
	private View	mSelfView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mSelfView = inflater.inflate(R.layout.cd_diary_calendar_fragment, container, false);
		
		
		mCalendarTitle = (TextView)mSelfView.findViewById(R.id.calendar_title);
		mCalendarGrid = (CdStaticGridView)mSelfView.findViewById(R.id.calendar_grid);
		mOftenContactGrid = (CdStaticGridView)mSelfView.findViewById(R.id.often_contact_grid);
		
		mCalendarLeft = (Button)mSelfView.findViewById(R.id.calendar_left);
		mCalendarLeft.setOnClickListener(this);
		mCalendarRight = (Button)mSelfView.findViewById(R.id.calendar_right);
		mCalendarRight.setOnClickListener(this);
		// The calendar opens on the current month, and no later month may be shown, so the forward
		// arrow starts hidden.
		mCalendarRight.setVisibility(View.INVISIBLE);
		
		mOftenContactTitle = (TextView)mSelfView.findViewById(R.id.often_contact_title);
		
		
		mAutoUploadBtn = (Button)mSelfView.findViewById(R.id.autoUploadBtn);
		mAutoUploadBtn.setOnClickListener(this);
		
		mOftenContactFrame = (LinearLayout)mSelfView.findViewById(R.id.often_contact_frame);
		// Stays hidden until an entry-diary response brings a non-null contact list.
		mOftenContactFrame.setVisibility(View.GONE);
		mMoreLayout = (LinearLayout)mSelfView.findViewById(R.id.moreLayout);
		mSelfView.findViewById(R.id.often_contact_more_text).setOnClickListener(this);
		mSelfView.findViewById(R.id.often_contact_more).setOnClickListener(this);

		mUploadGuide = (LinearLayout)mSelfView.findViewById(R.id.upload_guide);
		mUploadGuide.setOnClickListener(this);
		
		
		return mSelfView;
	}
	
	
	@Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        
        mCalendar = Calendar.getInstance();
        // Day 1 is required: updateCalendar reads DAY_OF_WEEK as the weekday of the first cell,
        // and month steps from day 1 never clamp the day.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mThisMonthText = String.format("%04d년 %02d월", mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH)+1);
        
        mCalendarAdapter = new CdCalendarAdapter(this.getActivity(), R.layout.cd_calendar_cell, mDayList);
  		mCalendarGrid.setAdapter(mCalendarAdapter);
  		mCalendarGrid.setOnItemClickListener(mOnCalendarItemClickListener);
         
  		mOftenContactAdapter = new CdOftenContactAdapter(this.getActivity(), R.layout.cd_three_often_contact_cell, mOftenContactList, true);
  		mOftenContactGrid.setAdapter(mOftenContactAdapter);
  		mOftenContactGrid.setOnItemClickListener(mOnOftenContactItemClickListener);
          
  		// Draws the bare grid at once, with no marks, so something is visible while the request
  		// runs.
  		updateCalendar(mCalendar, null);
  		
  		// 서버에서 이번 달 다이어리 데이터를 가져옴
  		requestEntryDiaryData(getActivity(), getStartDate(mCalendar), getEndDate(mCalendar), getMonth(mCalendar));
    }


	@Override
	public void onResume() {
		super.onResume();
		// Reads the preference again on each resume, so a change made in the settings screen
		// opened by autoUploadBtn shows on return.
		upadateAutoUploadBtn();
		
		if(mNeedRefresh) {
			mNeedRefresh = false;
			// This is only a null guard; mCalendar is first set in onActivityCreated.
			if(mCalendar != null) {
				requestEntryDiaryData(getActivity(), getStartDate(mCalendar), getEndDate(mCalendar), getMonth(mCalendar));
			}
		}
	}
	
	/**
	 * Called by the host when this tab becomes active. It logs the tab view and then does the same
	 * deferred refresh as onResume; the null check covers a call made before onActivityCreated.
	 */
	public void onFragmentSelected() {
		UBCombineLogMgr.getInstance(getActivity()).send(UBCombineLogCmd.Command.CMD_DIARY_CALENDAR_TAB);
		
		if(mNeedRefresh) {
			mNeedRefresh = false;
			if(mCalendar != null) {
				requestEntryDiaryData(getActivity(), getStartDate(mCalendar), getEndDate(mCalendar), getMonth(mCalendar));
			}
		}
	}
	
	
	private void upadateAutoUploadBtn() {
		if(CdPref.getDiaryAutoUploadFlag(getActivity())) {
			mAutoUploadBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.cd_selected));
			mAutoUploadBtn.setBackgroundResource(R.drawable.cd_btn_calendar_upload_on);
		} else {
			mAutoUploadBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.cd_deselected));
			mAutoUploadBtn.setBackgroundResource(R.drawable.cd_btn_calendar_upload_off);
		}
	}
	
	/**
	 * A null list leaves the frame hidden. A non-null but empty list shows the frame with no
	 * items.
	 */
	private void updateOftenContactList(ArrayList<CdEntryDiaryExInfoSet> exInfoList) {
		mOftenContactFrame.setVisibility(View.GONE);
		mOftenContactList.clear();
		if(exInfoList != null) {
			if(exInfoList.size() > 0) {
				Iterator<CdEntryDiaryExInfoSet> it = exInfoList.iterator();
				while (it.hasNext()) {
					CdEntryDiaryExInfoSet src = it.next();
					CdOftenContact item = new CdOftenContact();
					item.setRealName(src.getName());
					item.setNumber(src.getNumber());
					// Contacts without a name show their number, formatted by
					// CdUtils.phoneNumberFormat, as the display name.
					if(TextUtils.isEmpty(item.getRealName())) {
						item.setDpName(CdUtils.phoneNumberFormat(item.getNumber()));
					} else {
						item.setDpName(item.getRealName());
					}
					mOftenContactList.add(item);
				}
			}
			
			mOftenContactAdapter.notifyDataSetChanged();
			mOftenContactFrame.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Callers pass mCalendar, so the parameter and the field are the same object, set to day 1 of
	 * the viewed month. Each day's date string is matched against the entry dates to set the call
	 * and message flags.
	 */
	private void updateCalendar(Calendar calendar, ArrayList<CdEntryDiaryInfoSet> dayInfolist ) {
		mDayList.clear();
		
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		boolean isStartSunday = false;
		if(dayOfWeek == Calendar.SUNDAY) {
			isStartSunday = true;
		}
		int thisMonthLastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Steps back one month to get the previous month's length, then forward again. Because the
		// day is 1, the round trip returns the same date.
		calendar.add(Calendar.MONTH, -1);
		int lastMonthStartDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.MONTH, 1);
		// A Sunday start is counted as 8 so the arithmetic below stays consistent, but
		// isStartSunday then skips the leading cells entirely.
		if(dayOfWeek == Calendar.SUNDAY) {
			dayOfWeek += 7;
		}
		// first day of the previous month shown in the leading cells
		lastMonthStartDay = lastMonthStartDay -(dayOfWeek -1) + 1;
		
		mCalendarTitle.setText(String.format("%04d년 %02d월", mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH)+1));
		mOftenContactTitle.setText(String.format("%02d월", mCalendar.get(Calendar.MONTH)+1));
		
		// Example: if the month starts on a Wednesday (DAY_OF_WEEK 4) and the previous month has
		// 30 days, the start is 30-3+1 = 28 and the cells 28, 29 and 30 are added, all flagged as
		// outside the month.
		if(!isStartSunday) {
			for(int i=0; i<dayOfWeek-1; i++) {
				int date = lastMonthStartDay + i;
				CdDayInfo day = new CdDayInfo();
				day.setDay(Integer.toString(date));
				day.setInMonth(false);
				mDayList.add(day);
			}
		}
		
		for(int i=1; i<=thisMonthLastDay; i++) {
			CdDayInfo day = new CdDayInfo();
			day.setDay(Integer.toString(i));
			day.setInMonth(true);
			// Builds a yyyy-MM-dd string; it must equal getDateTime() of a server entry exactly
			// for that day to be marked.
			day.setDate(String.format("%s-%02d-%02d", mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH)+1, i));
			
			if(dayInfolist != null && dayInfolist.size() > 0) {
				// Scans every entry for every day. Several entries with the same date combine, and
				// any positive count sets its flag.
				for(int j=0; j<dayInfolist.size(); j++) {
					if(dayInfolist.get(j).getDateTime().equals(day.getDate())) {
						if(dayInfolist.get(j).getDailyCallCnt() > 0) {
							day.setCall(true);
						}
						if(dayInfolist.get(j).getDailySmsCnt() > 0) {
							day.setMsg(true);
						}
					}
				}
			}
			mDayList.add(day);
		}
		
		mCalendarAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds a fresh adapter over the same mDayList and attaches it to the grid; the calendar
	 * argument is not read.
	 */
	private void initCalendarAdapter(Calendar calendar) {
		mCalendarAdapter = new CdCalendarAdapter(getActivity(), R.layout.cd_calendar_cell, mDayList);
		mCalendarGrid.setAdapter(mCalendarAdapter);
	}
	
	/**
	 * Changes the passed Calendar in place and returns it, pinning the day to 1 before stepping a
	 * month. The title is then set from mCalendar, which is the object callers pass.
	 */
	private Calendar getLastMonth(Calendar calendar) {
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		calendar.add(Calendar.MONTH, -1);
		mCalendarTitle.setText(String.format("%04d년 %02d월", mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH)+1));
		return calendar;
	}
	
	private Calendar getNextMonth(Calendar calendar) {
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		calendar.add(Calendar.MONTH, 1);
		mCalendarTitle.setText(String.format("%04d년 %02d월", mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH)+1));
		return calendar;
	}
	
	/**
	 * Only days with a call or message mark open the daily view, so leading cells, which never get
	 * flags, are ignored. The date is passed as yyyy-MM-dd.
	 */
	AdapterView.OnItemClickListener mOnCalendarItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(mCalendarAdapter != null) {
				CdDayInfo info = (CdDayInfo)mCalendarAdapter.getItem(position);
				if(info != null) {
					if(info.isMsg() || info.isCall()) {
						Intent intent = new Intent(getActivity(), CdDailyDiaryActivity.class);
						intent.putExtra("date", info.getDate());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.hold);
					}
				}
			}
		}
	};
	
	
	/**
	 * Opens the per-contact history for the viewed month, passed as yyyy-MM; entries with an empty
	 * number do nothing.
	 */
	AdapterView.OnItemClickListener mOnOftenContactItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(mOftenContactAdapter != null) {
				CdOftenContact info = mOftenContactAdapter.getItem(position);
				if( !TextUtils.isEmpty(info.getNumber())) {
					Intent intent = new Intent(getActivity(), CdHistoryScrollTabActivity.class);
					intent.putExtra("name", info.getRealName());
					intent.putExtra("dpName", info.getDpName());
					intent.putExtra("number", info.getNumber());
					intent.putExtra("date", getMonth(mCalendar));
					startActivity(intent);
				}
			}
		}
	};


	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.upload_guide:
			view.setVisibility(View.GONE);
			break;
		// Going back keeps the old grid on screen until the response arrives, and the response
		// listener redraws it. The forward arrow is shown unless the title now equals the current
		// month.
		case R.id.calendar_left:
			mCalendar = getLastMonth(mCalendar);
			if(mThisMonthText.equals(mCalendarTitle.getText())) {
				mCalendarRight.setVisibility(View.INVISIBLE);
			} else {
				mCalendarRight.setVisibility(View.VISIBLE);
			}
			requestEntryDiaryData(getActivity(), getStartDate(mCalendar), getEndDate(mCalendar), getMonth(mCalendar));
			break;
		case R.id.calendar_right:
			// Guards against moving past the current month. Unlike going back, the grid is redrawn
			// empty at once, and the marks arrive with the response.
			if(!mThisMonthText.equals(mCalendarTitle.getText())) {
				mCalendar = getNextMonth(mCalendar);
				if(mThisMonthText.equals(mCalendarTitle.getText())) {
					mCalendarRight.setVisibility(View.INVISIBLE);
				} else {
					mCalendarRight.setVisibility(View.VISIBLE);
				}
				updateCalendar(mCalendar, null);
				requestEntryDiaryData(getActivity(), getStartDate(mCalendar), getEndDate(mCalendar), getMonth(mCalendar));
			}
			break;
		case R.id.autoUploadBtn:
			Intent intent = new Intent(getActivity(), CdDiarySettingActivity.class);
			startActivity(intent);
			break;
			
		// Both the text and the arrow of the "more" control fetch the full frequent-contact list
		// for the viewed month.
		case R.id.often_contact_more_text:
		case R.id.often_contact_more:
			requestOftenContactData(getActivity(), getMonth(mCalendar));
			break;
		}
	}
	
	/**
	 * Never returns null: a null or empty input yields an empty list. Display names fall back to
	 * the formatted number, and the monthly call and SMS counts are carried over.
	 */
	private ArrayList<CdOftenContact> makeOftenContactList(ArrayList<CdShowOftenContactInfoSet> dataList) {
		ArrayList<CdOftenContact> retList = new ArrayList<CdOftenContact>();
		if(dataList != null && dataList.size() > 0) {
			Iterator<CdShowOftenContactInfoSet> it = dataList.iterator();
			while (it.hasNext()) {
				CdShowOftenContactInfoSet item = it.next();
				CdOftenContact data = new CdOftenContact();
				data.setRealName(item.getName());
				data.setNumber(item.getNumber());
				
				if(TextUtils.isEmpty(data.getRealName())) {
					data.setDpName(CdUtils.phoneNumberFormat(data.getNumber()));
				}
				else {
					data.setDpName(data.getRealName());
				}
				
				data.setCallCnt(item.getMonthlyCallCnt());
				data.setSmsCnt(item.getMonthlySmsCnt());
				
				retList.add(data);
			}
		}
		return retList;
	}
	
	
	/**
	 * Opens the frequent-contact screen only when the server returns at least one contact, and
	 * passes the month both as 1 to 12 and as yyyy-MM. Any other outcome shows a toast instead.
	 */
	private UBMNetworkContentsListener mShowOftenContactListener = new UBMNetworkContentsListener()
	{
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet)
		{
			super.onUBNetworkContents(netDataSet);
			
			if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS)				// ubox bj 응답 : success
			{					
				CdDiaryDataSet dataset = (CdDiaryDataSet) netDataSet.getDataSet();

				if(dataset != null && dataset.getCode()==CdHost.RES_SUCCESS)						// 에러 없음
				{
					ArrayList<CdShowOftenContactInfoSet> InfoList = dataset.getShowOftenContactInfoList();
					if(InfoList != null && InfoList.size()>0) {
						Intent intent = new Intent(getActivity(), CdOftenContactActivity.class);
						intent.putExtra("data", makeOftenContactList(InfoList));
						intent.putExtra("month", mCalendar.get(Calendar.MONTH)+1);
						intent.putExtra("date", getMonth(mCalendar));
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.hold);
					}
				}else{
					Toast.makeText(getActivity(), (dataset != null? dataset.getMsg():null), Toast.LENGTH_SHORT).show();
				}
			}else{
				// The toast text is looked up by the error's ordinal in UBNetworkError_MSG, so
				// that array must follow the enum's order.
				Toast.makeText(getActivity(), UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
			}

			// Runs on every path, which ends the touch lock taken in requestOftenContactData.
			mLoadingProgress.hideLoadingProgress();
		}
	};
	
	
	private void requestOftenContactData(Activity activity, String month) {
		mLoadingProgress.showLoadingProgressWithTouchLock();
		addUBMNetwork(CdContentThread.getInstance(activity).showOftenContact(mShowOftenContactListener, month));
	}
	
	

	/**
	 * On success it redraws the grid with the day entries, refills the contact strip, and toggles
	 * the more link and the upload guide. A failed response leaves the grid as it was.
	 */
	private UBMNetworkContentsListener mEntryDiaryListener = new UBMNetworkContentsListener()
	{
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet)
		{
			super.onUBNetworkContents(netDataSet);
			
			if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS)				// ubox bj 응답 : success
			{					
				CdDiaryDataSet dataSet = (CdDiaryDataSet) netDataSet.getDataSet();

				if(dataSet != null && dataSet.getCode()==CdHost.RES_SUCCESS)						// 에러 없음
				{
					lastUploadDate = dataSet.getEntryDiaryLastUploadDate();
					ArrayList<CdEntryDiaryInfoSet> dayInfoList = dataSet.getEntryDiaryInfoList();
					ArrayList<CdEntryDiaryExInfoSet> oftenContactList = dataSet.getEntryDiaryExInfoList();
					
					updateCalendar(mCalendar, dayInfoList);
					// The "more" link appears only when the viewed month is the current month.
					if(mThisMonthText.equals(mCalendarTitle.getText())) {
						mMoreLayout.setVisibility(View.VISIBLE);
					} else {
						mMoreLayout.setVisibility(View.GONE);
					}
					updateOftenContactList(oftenContactList);
					if(TextUtils.isEmpty(lastUploadDate)) {
						mUploadGuide.setVisibility(View.VISIBLE);
					} else {
						mUploadGuide.setVisibility(View.GONE);
					}
					
				}else{
					Toast.makeText(getActivity(), (dataSet != null? dataSet.getMsg():null), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getActivity(), UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
			}

			// Runs on every path, which ends the touch lock taken in requestEntryDiaryData.
			mLoadingProgress.hideLoadingProgress();
		}
	};
	
	/**
	 * The progress indicator must be shown before the request, because mEntryDiaryListener hides
	 * it on every outcome.
	 */
	private void requestEntryDiaryData(Activity activity, String starDate, String endDate, String month) {
		mLoadingProgress.showLoadingProgressWithTouchLock();
		addUBMNetwork(CdContentThread.getInstance(activity).entryDiary(mEntryDiaryListener, starDate, endDate, month));
	}
	
	
	/**
	 * Applies the same on and off styling as upadateAutoUploadBtn, but from the given flag rather
	 * than the stored preference.
	 */
	private void setAutoUploadState(boolean onoff) {
		if(onoff) {
			mAutoUploadBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.cd_selected));
			mAutoUploadBtn.setBackgroundResource(R.drawable.cd_btn_calendar_upload_on);
		} else {
			mAutoUploadBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.cd_deselected));
			mAutoUploadBtn.setBackgroundResource(R.drawable.cd_btn_calendar_upload_off);
		}
	}
	
	/**
	 * For April the start date ends in -04-01, the end date in -04-30, and the month in -04. The
	 * year is printed with %s, so it is not padded.
	 */
	private String getStartDate(Calendar calendar) {
		return String.format("%s-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, 1);
	}
	
	private String getEndDate(Calendar calendar) {
		// getActualMaximum gives the real length of the month, so February's end date depends on
		// the year.
		return String.format("%s-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
	
	private String getMonth(Calendar calendar) {
		return String.format("%s-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
	}

	
	/**
	 * Asks for confirmation first. Only the dialog_button_two2 response disables the host's upload
	 * button and starts the upload screen, so the host must be a CdCalendarTabActivity.
	 */
	public void uploadDiary() {
		CdCommonDialog dialog = CdCommonDialog.createMessageDialog(getActivity(), getString(R.string.cd_diary_upload_title), getString(R.string.cd_diary_upload_confirm_message), CdCommonDialog.DialogButtonType.diaryUploadConfirmType);
		dialog.setDialogListener(new CdCommonDialog.DialogListener() {
			@Override
			public void onClick(int responseID, String msg) {
				if( responseID == R.id.dialog_button_two2)  {
					((CdCalendarTabActivity)getActivity()).setUploadBtnEnable(false);
					Intent intent = new Intent(getActivity(), CdDiaryUploadActivity.class);
					// CLEAR_TOP reuses an existing upload screen in the task, and
					// EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);
				}
			}
		});

		dialog.show();
	}
	
	
	/**
	 * Only marks the data as stale; the reload happens on the next onResume or onFragmentSelected.
	 */
	public void setRefresh() {
		mNeedRefresh = true;
	}
	
}
