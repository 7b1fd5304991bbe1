/*
 * Shows one contact's call and message history as a day-sectioned list, with filtering by type,
 * jumping to a day and deleting checked entries. onCreate reads the newInstance arguments and
 * onActivityCreated sets the query range. The host activity starts the first load through
 * setSelectHistoryFragmentState. getHistotyList sends a showHistory request, and
 * mDiaryHistoryListener filters and sorts the answer, builds one section per day and passes both
 * to setHistoryList. Header buttons and adapter rows both report to onClick, and a deletion answer
 * triggers a reload.
 */
package lg.uplusbox.ContactDiary.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import lg.uplusbox.ContactDiary.common.CdBaseFragment;
import lg.uplusbox.ContactDiary.common.CdCommonDialog;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.common.scrollableview.CanScrollVerticallyDelegate;
import lg.uplusbox.ContactDiary.dataset.CdDiaryDataSet;
import lg.uplusbox.ContactDiary.dataset.CdShowHistoryInfoSet;
import lg.uplusbox.ContactDiary.diary.activity.CdHistoryScrollTabActivity;
import lg.uplusbox.ContactDiary.diary.adapter.CdHistoryAdapter;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdHostApis;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdHistoryFragment extends CdBaseFragment implements View.OnClickListener, CanScrollVerticallyDelegate {
	/**
	 * Broadcast right after the deletion request is queued, before the server has answered it.
	 */
	public static final String INTENT_ACTION_DIARY_HISTORY_DELETED = "INTENT_ACTION_DIARY_HISTORY_DELETED";

	private View mSelfView;

	/**
	 * mFromDate, mToDate, mCallNumber and mFilterType below are the query values that every reload
	 * reuses unchanged.
	 */
	private int page;
	private String title;
	private String mName;
	private String mPhoneNum;
	private String mDate;
	private String mDpName;
	private String mFromDate;
	private String mToDate;
	private String mCallNumber;
	/**
	 * null means all types. The view-mode popup sets "2" for messages and "1" for calls, and the
	 * empty-list message also handles "0".
	 */
	private String mFilterType;
	private ListView mListView;
	private LinearLayout mEmptyView;
	private ImageButton mDateSelectBtn;
	private LinearLayout mViewModeBtn;
	private Button mCheckItemDelBtn;
	private TextView mViewModeTextView;
	private TextView mEmptyMsg;
    private LinearLayout mCheckModeTitleLayout;
    private LinearLayout mCheckModeSeletView;
    private ImageButton mCheckmodeCloseBtn;
    private ImageButton mAllCheckItemBtn;
    private TextView mAllCheckItemTxt;

	private LinearLayout mLoadingLayout;
	/**
	 * A new instance is created on each load that keeps at least one entry. Until then it is null,
	 * and several methods treat null as not yet loaded.
	 */
	private CdHistoryAdapter mHistoryAdapter;
	
	private Activity mActivity;
	
	/**
	 * Pairs a day label in yyyy.MM.dd form with the index of that day's first entry in the sorted
	 * entry list. setHistoryList turns each pair into an adapter section.
	 */
	public class MonthData {
		int mRealPos;
		String mDate;
		
		public MonthData(int pos, String date) {
			mRealPos = pos;
			mDate = date;			
		}
		
		public int getRealPos() {
			return mRealPos;
		}
		public String getDate() {
			return mDate;
		}
	}
	
	/**
	 * Mirrors the selected state of the all-check button, and onClick inverts it through
	 * setAllCheck.
	 */
	private Boolean mIsAllCheck = false;
	private boolean isTabSelected = false;
	/**
	 * Stores the arguments under fixed keys that onCreate reads back. date, when given, is a
	 * dash-separated day that the first loaded list should scroll to.
	 */
	public static CdHistoryFragment newInstance(int page, String title, String name, String dpName, String PhoneNum, String date) {
		CdHistoryFragment fragmentFirst = new CdHistoryFragment();
		Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        args.putString("someName", name);
        args.putString("someDpName", dpName);
        args.putString("somePhoneNum", PhoneNum);
        args.putString("someDate", date);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the bundle written by newInstance, because getArguments is dereferenced without
		// a check.
		page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        mName = getArguments().getString("someName");
        mDpName = getArguments().getString("someDpName");
        mPhoneNum = getArguments().getString("somePhoneNum");
        mDate =  getArguments().getString("someDate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mSelfView = inflater.inflate(R.layout.cd_diary_history_fragment, container, false);
		// Every view is looked up here, so methods that touch views must not run before
		// onCreateView.
		mListView = (ListView) mSelfView.findViewById(R.id.cd_diary_history_listview);
		mEmptyView = (LinearLayout) mSelfView.findViewById(R.id.cd_history_empty_view);
        mViewModeBtn = (LinearLayout) mSelfView.findViewById(R.id.history_view_mode);
        mViewModeTextView = (TextView) mSelfView.findViewById(R.id.view_mod_txt);
        mDateSelectBtn = (ImageButton) mSelfView.findViewById(R.id.date_select_btn);
        mCheckmodeCloseBtn = (ImageButton) mSelfView.findViewById(R.id.history_check_close_btn);
        mCheckModeTitleLayout = (LinearLayout) mSelfView.findViewById(R.id.history_check_mode_title);
        mCheckModeSeletView = (LinearLayout) mSelfView.findViewById(R.id.history_check_select_view);
        mCheckItemDelBtn = (Button) mSelfView.findViewById(R.id.check_item_delete_btn);
        mAllCheckItemBtn = (ImageButton) mSelfView.findViewById(R.id.history_all_check_btn);
        mAllCheckItemTxt = (TextView) mSelfView.findViewById(R.id.history_all_check_txt);
        mLoadingLayout = (LinearLayout) mSelfView.findViewById(R.id.history_loading_progress_layout);
        mEmptyMsg = (TextView) mSelfView.findViewById(R.id.empty_msg);
        
        // Header buttons share this fragment's onClick. Row clicks reach the same method through
        // the adapter listener set in setHistoryList.
        mAllCheckItemBtn.setOnClickListener(this);
        mViewModeBtn.setOnClickListener(this);
        mDateSelectBtn.setOnClickListener(this);
        mCheckmodeCloseBtn.setOnClickListener(this);
        mCheckItemDelBtn.setOnClickListener(this);
        
		return mSelfView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();

		long now = System.currentTimeMillis();
		Date date = new Date(now);
        // Only the day part of the current time is formatted, so the query range ends at today's
        // date in yyyy-MM-dd form.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        // The range starts at a fixed day, and the contact's own number is the query number. A
        // null filter asks for every type.
        mFromDate = "2010-01-01";
        mToDate = DateFormat.format(date);
        mCallNumber = mPhoneNum;
        mFilterType = null;

		UBFontUtils.setGlobalFont(mActivity, mSelfView);

	}

	public void setSelectHistoryFragmentState(){
		// A pending showmanycontact request is cancelled whenever this tab is selected. History is
		// fetched only while no adapter exists, so a tab that already shows entries keeps them,
		// and one whose last load kept nothing fetches again.
		cancelNetworkHostApi(CdHost.Apis.showmanycontact);
		
		if (mHistoryAdapter == null) {
			getHistotyList(mName, mCallNumber, mFromDate, mToDate, mFilterType);
		}
	}

    /**
     * Scrolls to the section whose title equals selectDate exactly, so selectDate must use the
     * yyyy.MM.dd label form. If sections exist but none matches, a toast reports no history for
     * that day. A null date or an empty section list does nothing, and a null adapter's exception
     * is caught and only printed.
     */
    public void setChangeDate(String selectDate){

        try {
            if (selectDate != null && mHistoryAdapter.getSectionList().size() > 0) {
                for (int i = 0; i < mHistoryAdapter.getSectionList().size(); i++) {
                    UBLog.d("ksh", String.format("Title = %s, selectDate = %s", mHistoryAdapter.getSectionList().get(i).getTitle(), selectDate));
                    if (mHistoryAdapter.getSectionList().get(i).getTitle().equals(selectDate)) {
                        mHistoryAdapter.notifyDataSetChanged();
                        mListView.setSelection(mHistoryAdapter.getSectionList().get(i).getSectionedPosition());
                        return;
                    }

                }
                Toast.makeText(mActivity, getString(R.string.cd_no_history_exist_in_the_date), Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e){
           e.printStackTrace();
        }
    }
	
    /**
     * Shows the loading layout, marks the activity's list as incomplete and disables the date
     * button; setHistoryList restores the last two. The name is URL-encoded for the showHistory
     * request, and the answer arrives in mDiaryHistoryListener.
     */
    private void getHistotyList(String name, String number, String startDate, String endDate, String filterType) {
    	mLoadingLayout.setVisibility(View.VISIBLE);
    	((CdHistoryScrollTabActivity)mActivity).completeSetList(false);
    	mDateSelectBtn.setEnabled(false);

        addUBMNetwork(CdContentThread.getInstance(mActivity).showHistory(mDiaryHistoryListener, CdUtils.encodeUrl(name), number, startDate, endDate, filterType));
    }
    
    /**
     * Handles both showhistory and callsmsd answers, and hides the loading layout first for either
     * one.
     */
    private UBMNetworkContentsListener mDiaryHistoryListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(CdNetworkResp netDataSet) {
            super.onUBNetworkContents(netDataSet);
            
            // 로딩바 종료 처리
            mLoadingLayout.setVisibility(View.GONE);
            switch (netDataSet.getHostApi()) {
                case showhistory:

                    if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                        CdDiaryDataSet mDataSet = (CdDiaryDataSet) netDataSet.getDataSet();
                        if (mDataSet != null && mDataSet.getCode() == CdHost.RES_SUCCESS) {
                        	
                        	// Only a null realInfo counts as empty. A non-null list in which every
                        	// entry has call type 0 leaves customInfo empty, so setHistoryList is
                        	// skipped and the current adapter stays in place.
                        	ArrayList<CdShowHistoryInfoSet> realInfo = mDataSet.getShowHistoryInfoList();
                        	ArrayList<CdShowHistoryInfoSet> customInfo = new ArrayList<CdShowHistoryInfoSet>();
                        	ArrayList<MonthData> dumyDateList = new ArrayList<MonthData>();
                        	ArrayList<MonthData> realDateSectionList = new ArrayList<MonthData>();

                            if (realInfo != null) {
                            	mListView.setVisibility(View.VISIBLE);
                            	mEmptyView.setVisibility(View.GONE);
                            	for (int j = 0; j < realInfo.size(); j++) {
                            		// Entries with call type 0 are dropped. Each kept entry starts
                            		// unchecked, so a fresh load never carries old selections
                            		// over.
                            		if (realInfo.get(j).getCallType() != 0) {
                            			realInfo.get(j).setCheckPos(false);
                            			customInfo.add(realInfo.get(j));
                            		}
                            	}

                            	if (customInfo.size() > 0) {
                            		

                                	// Puts later days first by comparing the yyyyMMdd digits in
                                	// reverse order, then sorts entries within a day by their
                                	// HHmmss digits in ascending order. Example: on one day,
                                	// 09:00:00 and 14:30:00 compare as 090000 against 143000, so
                                	// the morning entry comes first, and any entry from a later
                                	// day comes before both. A substring failure is caught and
                                	// leaves result at 0, so that pair counts as equal.
                                	Comparator<CdShowHistoryInfoSet> comparator = new Comparator<CdShowHistoryInfoSet>() {
                                        @Override
                                        public int compare(CdShowHistoryInfoSet obj1, CdShowHistoryInfoSet obj2) {
                                        	int result = 0;
                                        	if (obj1 == null || obj2 == null) {
                                        		return result;
                                        	}
                                        	
                                        	try {
                                            	//날짜
                                            	result = obj2.getDate().substring(0, 10).replace("-","").compareTo(obj1.getDate().substring(0, 10).replace("-",""));
                                            	if (result == 0) {
                                            		//날짜가 같으면 시간비교
                                            		result = obj1.getDate().substring(11, 19).replace(":","").compareTo(obj2.getDate().substring(11, 19).replace(":",""));
                                            	}
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        	return result;
                                        }
                                    };

                                	Collections.sort(customInfo, comparator);
                                	
                                	// Logs every sorted entry at error level.
                                	for (int i = 0; i < customInfo.size(); i++) {
                                		UBLog.e("info ", customInfo.get(i).toString());
                                	}
                                	
                            		for (int i = 0; i < customInfo.size(); i++) {
                            			// One candidate section per kept entry, labelled with the
                            			// first 10 characters of its date with dashes turned into
                            			// dots, so "yyyy-MM-dd HH:mm:ss" gives "yyyy.MM.dd". Each
                            			// index is into customInfo as sorted above. A date
                            			// shorter than 10 characters throws here, outside any
                            			// catch.
                            			dumyDateList.add(new MonthData(i, customInfo.get(i).getDate().substring(0, 10).replace("-", ".")));
                            		}
                                	
                                	// Set.add returns false for a date already seen, so only the
                                	// first entry of each day keeps its MonthData. The section
                                	// position is therefore the first index of that day in the
                                	// sorted list.
                                	Set<String> set = new HashSet<String>();
                                	Iterator<MonthData> iter = dumyDateList.iterator();
                                	while(iter.hasNext()) {
                                		if (!set.add(iter.next().getDate())){
                                			iter.remove();
                                		}
                                	}
                                	
                                	realDateSectionList.addAll(dumyDateList);
                                	
                            		// The day sections and the sorted entries share index space,
                            		// because each MonthData index points into customInfo.
                            		setHistoryList(realDateSectionList, customInfo);
                            	}

                            } else {
                            	mListView.setVisibility(View.GONE);
                            	
                            	// The empty message follows the active filter. Any value other
                            	// than "0", "1" or "2" leaves the previous text in place.
                            	if (mFilterType != null) {
	                                if (mFilterType.equals("0")) {
	                                    mEmptyMsg.setText(getString(R.string.cd_history_empty_msg));
	                                } else if (mFilterType.equals("1")) {
	                                    mEmptyMsg.setText(getString(R.string.cd_history_empty_call_msg));
	                                } else if (mFilterType.equals("2")) {
	                                    mEmptyMsg.setText(getString(R.string.cd_history_empty_sms_msg));
	                                }
                            	} else {
                            		mEmptyMsg.setText(getString(R.string.cd_history_empty_msg));
                            	}
                               
                                mEmptyView.setVisibility(View.VISIBLE);

                            }

                        } else {
                            // A non-success code shows the server's message; when there is no data
                            // set, the toast text is null.
                            Toast.makeText(getActivity(), mDataSet != null ? mDataSet.getMsg() : null, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // The error's ordinal indexes the message array, so the enum order and the
                        // array order must match.
                        Toast.makeText(getActivity(), UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
                    }

                    break;
                case callsmsd:
                    if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet mDataSet = netDataSet.getDataSet();
                        if (mDataSet != null && mDataSet.getCode() == CdHost.RES_SUCCESS) {
                        	((CdHistoryScrollTabActivity)mActivity).onBackPressed();
                        	getHistotyList(mName, mCallNumber, mFromDate, mToDate, mFilterType);
                        } else {
                            Toast.makeText(getActivity(), mDataSet != null ? mDataSet.getMsg() : null, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
                    }
                	break;
            }
        }
    };

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
            case R.id.content_layout:
            case R.id.check_btn:
	        	{
	        		// Each row stores its position as an Integer tag, and both the row content and
	        		// its check box toggle that same item.
	        		int checkPos = (Integer) v.getTag();

	        		mHistoryAdapter.checkToggle(checkPos);
	        		int checkCnt =  mHistoryAdapter.getCheckedCount();
	        		int totalCnt =  mHistoryAdapter.getItemTotalCount();

	        		// The delete button shows only while at least one item is checked.
	        		if (checkCnt > 0) {
	        			mCheckItemDelBtn.setVisibility(View.VISIBLE);

	        		} else {
	        			mCheckItemDelBtn.setVisibility(View.GONE);
	        		}

	        		// The all-check button follows the counts. With 3 of 3 checked it becomes
	        		// selected, and unchecking one (2 of 3) clears it.
	        		if (checkCnt == totalCnt) {
	        			mIsAllCheck = true;
	        			mAllCheckItemBtn.setSelected(true);
	        		} else {
	        			mIsAllCheck = false;
	        			mAllCheckItemBtn.setSelected(false);
	        		}
	        	}
	        	break;
            case R.id.history_check_close_btn:
            {
            	((CdHistoryScrollTabActivity)mActivity).onBackPressed();
            }
            break;
            case R.id.history_all_check_btn:
            {
            	setAllCheck(!mIsAllCheck);
            }
             break;
            case R.id.history_view_mode:
            {
            	viewModePopupShow(v);
            }
            break;
            case R.id.date_select_btn:
            {
            	// Before any section exists, the picker gets empty bounds. Otherwise it gets the
            	// query range with dots, so yyyy-MM-dd becomes yyyy.MM.dd.
            	String startDate = "";
            	String endDate = "";
            	if (mHistoryAdapter != null && mHistoryAdapter.getSectionList().size() > 0) {
            		startDate = mFromDate.replace("-", ".");
                	endDate = mToDate.replace("-", ".");
            	}
            	((CdHistoryScrollTabActivity)mActivity).dataPickerPopupShow(startDate, endDate);
            }
            break;
            case R.id.check_item_delete_btn:
            {
            	String mTitle = getString(R.string.cd_delete_history);
            	// The confirmation text is formatted with the number of checked items.
            	String mMessage = String.format(mActivity.getResources().getString(R.string.cd_delete_history_msg), mHistoryAdapter.getCheckedCount());

            	CdCommonDialog delDialog = CdCommonDialog.createMessageDialog(mActivity, mTitle,
            			mMessage, CdCommonDialog.DialogButtonType.TwoBtnType);

            	delDialog.setDialogListener(new CdCommonDialog.DialogListener() {
            		@Override
            		public void onClick(int btnResId, String EditMsg) {
            			// Only the dialog's second button confirms the deletion.
            			if (btnResId == R.id.dialog_button_two2) {
            				JSONArray delList = new JSONArray();
            				ArrayList<CdShowHistoryInfoSet> delData = mHistoryAdapter.getCheckedItems();

            				// Each checked entry becomes one JSON object with the contact number
            				// and the entry's diary sequence. An entry that fails to serialize is
            				// skipped, and the rest are still sent.
            				for (int i = 0; i < delData.size(); i ++) {
            					try {
            						JSONObject data = new JSONObject();
            						data.put(String.valueOf(CdHostApis.ReqParams.number), mCallNumber);
            						data.put(String.valueOf(CdHostApis.ReqParams.diary_seq), delData.get(i).getDiarySeq());
            						delList.put(data);
            					} catch (JSONException e) {
            						e.printStackTrace();
            					}
            				}
            				addUBMNetwork(CdContentThread.getInstance(mActivity).callSmsD(mDiaryHistoryListener, delList));

							getActivity().sendBroadcast(new Intent(INTENT_ACTION_DIARY_HISTORY_DELETED));
            			}
            		}
            	});
            	delDialog.show();
            }
            break;
	        default:
	        	break;
	        }
		}	
	}

	/**
	 * Checks or unchecks every item and keeps the flag, the button state and the delete button in
	 * step. Before the adapter exists nothing changes, including mIsAllCheck.
	 */
	private void setAllCheck(boolean isAllChecked) {
		if (mHistoryAdapter != null) {
			if (isAllChecked) {
				mIsAllCheck = true;
				mAllCheckItemBtn.setSelected(true);
				mHistoryAdapter.checkAll();
				mCheckItemDelBtn.setVisibility(View.VISIBLE);

			} else {
				mIsAllCheck = false;
				mAllCheckItemBtn.setSelected(false);
				mHistoryAdapter.uncheckAll();
				mCheckItemDelBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Entering check mode swaps the view-mode and date buttons for the check title and select bar.
	 * Leaving it also unchecks everything and hides the delete button. mHistoryAdapter is used
	 * without a null check, so a list must be loaded first.
	 */
	public void setmCheckModeChangeView(boolean isCheckmode) {
		if (isCheckmode) {
			mCheckModeTitleLayout.setVisibility(View.VISIBLE);
			mViewModeBtn.setVisibility(View.GONE);
			mCheckModeSeletView.setVisibility(View.VISIBLE);
            mDateSelectBtn.setVisibility(View.GONE);
			mHistoryAdapter.setCheckMode(true);
		} else {
			mIsAllCheck = false;
			mAllCheckItemBtn.setSelected(false);

			mHistoryAdapter.uncheckAll();
			mCheckModeTitleLayout.setVisibility(View.GONE);
			mCheckModeSeletView.setVisibility(View.GONE);
			mViewModeBtn.setVisibility(View.VISIBLE);
            mDateSelectBtn.setVisibility(View.VISIBLE);
			mCheckItemDelBtn.setVisibility(View.GONE);

			mHistoryAdapter.setCheckMode(false);
		}
	}

	private void viewModePopupShow(View v) {
		popupWindowViewMode().showAsDropDown(v);
	}

	/**
	 * A new popup is built each time it opens. Position 0 clears the filter, position 1 picks
	 * messages ("2") and position 2 picks calls ("1"). A reload happens only when the choice
	 * differs from the active filter.
	 */
	private PopupWindow popupWindowViewMode() {
		PopupWindow popupWindow = new PopupWindow(getActivity());

		ArrayList<String> modeList = new ArrayList<String>();
		modeList.add(getString(R.string.cd_history_viewmode_all));
		modeList.add(getString(R.string.cd_history_viewmode_sms));
		modeList.add(getString(R.string.cd_history_viewmode_call));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.cd_popupmenu_list_item, modeList);

		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
                    case 0:
                    {
	                	if (mFilterType != null) {
	                		mFilterType = null;
		    				String mode = getString(R.string.cd_history_viewmode_all);
		    				mViewModeTextView.setText(mode);

		    				getHistotyList(mName, mCallNumber, mFromDate, mToDate, mFilterType);
	                	}
                    }
	                break;
	                case 1:
	                {
	                	if (mFilterType != null) {
	                		if (mFilterType.equals("2")) {
	                			// This break leaves the switch, not the listener, so the popup is
	                			// still dismissed below.
	                			break;
	                		}
	                	}

    					mFilterType = "2";
        				String mode = getString(R.string.cd_history_viewmode_sms);
        				mViewModeTextView.setText(mode);

        				getHistotyList(mName, mCallNumber, mFromDate, mToDate, mFilterType);
	                }
                	break;
	                case 2:
	                {
	                	if (mFilterType != null) {
	                		if (mFilterType.equals("1")) {
	                			break;
	                		}
	                	}

    					mFilterType = "1";
        				String mode = getString(R.string.cd_history_viewmode_call);
        				mViewModeTextView.setText(mode);

        				getHistotyList(mName, mCallNumber, mFromDate, mToDate, mFilterType);
	                }
	                	break;
	                default:
	                	break;
	                }

				popupWindow.dismiss();

			}

		});

		popupWindow.setFocusable(true);
		// The width comes from a dimension resource, and the height wraps the three items.
		popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.common_250px));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_more_popup));
		listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.cd_list_divider));

		popupWindow.setContentView(listView);
		
		return popupWindow;
	}

	/**
	 * Rebuilds the adapter from the sorted entries, with one section per day. The old adapter is
	 * cleared only if it had rows, and it is replaced either way. After the adapter is attached,
	 * the date button and the activity's complete flag are restored. If a target day was passed
	 * in, the list then jumps to the first section whose title contains it.
	 */
	private void setHistoryList(ArrayList<MonthData> selctionList, ArrayList<CdShowHistoryInfoSet> contentList) {
		if (selctionList == null || contentList == null) {
			return;
		}
		
		if (mHistoryAdapter != null && mHistoryAdapter.getCount() > 0) {
    		mHistoryAdapter.clearList();
    		mHistoryAdapter = null;
    	}

		ArrayList<CdHistoryAdapter.Section> sections = new ArrayList<CdHistoryAdapter.Section>();

		for (int i = 0 ; i < selctionList.size(); i ++) {
			// Each section gets the index of the day's first entry and its yyyy.MM.dd title.
			sections.add(new CdHistoryAdapter.Section(selctionList.get(i).getRealPos(), selctionList.get(i).getDate()));
		}
		//Sections
		CdHistoryAdapter.Section[] dummy = new CdHistoryAdapter.Section[sections.size()];

		mHistoryAdapter = new CdHistoryAdapter(mActivity, R.layout.cd_history_list_selection_item_view, R.layout.cd_history_list_message_item_view, contentList);
		mHistoryAdapter.setSections(sections.toArray(dummy));

        mHistoryAdapter.setOnClickListener(CdHistoryFragment.this);

        //Apply this adapter to the ListView
        mListView.setAdapter(mHistoryAdapter);
        mDateSelectBtn.setEnabled(true);
        
        ((CdHistoryScrollTabActivity)mActivity).completeSetList(true);
        
        // mDate is cleared only when no section matches. The early return keeps it after a
        // successful jump, so later loads jump to the same day again.
        if (mDate != null) {
        	
        	if(mHistoryAdapter.getSectionList().size()>0){
	        	for(int i=0; i<mHistoryAdapter.getSectionList().size(); i++){
		        	// Titles use dots, so a dashed day such as yyyy-MM-dd is converted to
		        	// yyyy.MM.dd before the contains check.
		        	if(mHistoryAdapter.getSectionList().get(i).getTitle().toString().contains(mDate.replace("-","."))){
		        		mHistoryAdapter.notifyDataSetChanged();
		                mListView.setSelection(mHistoryAdapter.getSectionList().get(i).getSectionedPosition());
		                return;
		        	}
	        	}
        	}
        	mDate = null;
        }
    }
	
	@Override
	public boolean canScrollVertically(int direction) {
		// Returns false while the list view does not exist yet.
		return mListView != null && mListView.canScrollVertically(direction);
	}

	public void setProgressLayoutHeight(int height) {
		// Replaces the loading layout's params with FrameLayout params: full width and the given
		// height. This needs onCreateView to have run.
		mLoadingLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
	}
}
