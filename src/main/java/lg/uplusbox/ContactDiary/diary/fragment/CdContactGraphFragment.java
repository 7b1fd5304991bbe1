/*
 * Shows a contact's monthly call and SMS history as two horizontally scrolling line charts, one
 * point per month from 2010-01 up to the current month. The factory packs the contact details into
 * arguments that onCreate reads back, onCreateView binds the views, and onActivityCreated builds
 * the month labels and each year's starting x offset. setSelectGraohFragmentState starts the
 * network request, and its listener lines the server's monthly counts up with those labels. While
 * the user scrolls, a posted runnable uses the year offsets to update the year caption.
 */
package lg.uplusbox.ContactDiary.diary.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lg.uplusbox.ContactDiary.common.CdBaseFragment;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.dataset.CdDiaryDataSet;
import lg.uplusbox.ContactDiary.dataset.CdShowManyContactInfoSet;
import lg.uplusbox.ContactDiary.diary.activity.CdHistoryScrollTabActivity;
import lg.uplusbox.ContactDiary.diary.view.chartView.LineView;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;

public class CdContactGraphFragment extends CdBaseFragment {
    private View mSelfView = null;
    private TextView mLastContactTxt = null;
    private LinearLayout mLoadingLayout;
    private Activity mActivity;
    private HorizontalScrollView mHscrollView;
    private TextView mGrapfYearTxt;
    private LinearLayout mEmptyView;
    private LinearLayout mGraphView;
    private LineView mLineViewCall;
    private LineView mLineViewSms;
    /**
     * Horizontal scroll position saved by the scroll runnable on each run; nothing else in this
     * file reads it.
     */
    int mScrollX = 0;
    /**
     * Running x offset built up in onActivityCreated. Its value before each year's months are
     * added becomes that year's starting dot.
     */
    int mYearsWidth = 0;
    String mFromMonth;
    String mToMonth;
    /**
     * Month labels in "yyyy-MM" form, oldest first; this list sets the order and length of both
     * charts' data lists.
     */
    ArrayList<String> mGraphBottomDate = new ArrayList<String>();
    /**
     * One entry per year from 2010 to the current year, each holding the x offset where that
     * year's months begin.
     */
    ArrayList<yearDotData> mGraphTopYearData = new ArrayList<yearDotData>();
    private int page;
    private String title;
    private String mName;
    private String mDpName;
    private String mPhoneNum;
    private String mDate;

    /**
     * Keys written here must match the ones onCreate reads.
     */
    public static CdContactGraphFragment newInstance(int page, String title, String name, String dpName, String PhoneNum, String date) {
        CdContactGraphFragment fragment = new CdContactGraphFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        args.putString("someName", name);
        args.putString("someDpName", dpName);
        args.putString("somePhoneNum", PhoneNum);
        args.putString("someDate", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page defaults to 0 when the argument is missing; the string fields are left null.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        mName = getArguments().getString("someName");
        mDpName = getArguments().getString("someDpName");
        mPhoneNum = getArguments().getString("somePhoneNum");
        mDate = getArguments().getString("someDate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSelfView = inflater.inflate(R.layout.cd_diary_contact_graph_fragment, container, false);
        mLastContactTxt = (TextView) mSelfView.findViewById(R.id.history_last_calltime);
        mLoadingLayout = (LinearLayout) mSelfView.findViewById(R.id.graph_loading_progress_layout);
        mHscrollView = (HorizontalScrollView) mSelfView.findViewById(R.id.hscroll_view);
        mGrapfYearTxt = (TextView) mSelfView.findViewById(R.id.graph_year);
        mEmptyView = (LinearLayout) mSelfView.findViewById(R.id.cd_graph_empty_view);
        mGraphView = (LinearLayout) mSelfView.findViewById(R.id.cd_graph_view);
        mLineViewCall = (LineView) mSelfView.findViewById(R.id.line_view_call);
        mLineViewSms = (LineView) mSelfView.findViewById(R.id.line_view_sms);
        // A new scroll event drops any pending update before posting a fresh one, so at most one
        // year-caption update waits in the queue at a time.
        mHscrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mHscrollView.removeCallbacks(mScrollRunnable);
                mHscrollView.post(mScrollRunnable);
            }
        });

        return mSelfView;
    }
    /**
     * Lets the host drop a pending scroll update, for example before the activity goes away.
     */
    public void removeCallbacks(){
        mHscrollView.removeCallbacks(mScrollRunnable);
    }
    /**
     * Runs on the UI thread after scrolling. It casts mActivity to CdHistoryScrollTabActivity, so
     * it needs that host and needs onActivityCreated to have run first.
     */
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if(!((CdHistoryScrollTabActivity) mActivity).isFinishing()) {
                int scrollX = mHscrollView.getScrollX();
                Rect rect = new Rect();
                // Uses the call chart's visible rectangle. Each year whose start offset is at or
                // left of its right edge overwrites the caption, so the last match, the newest
                // year in view, wins. With side line S and grid G, the offsets are 2010 at 0, 2011
                // at S+12G and 2012 at S+24G.
                if (mLineViewCall.getLocalVisibleRect(rect)) {
                    int left = rect.left;
                    int right = rect.right;
                    for (int z = 0; z < mGraphTopYearData.size(); z++) {
                        if (mGraphTopYearData.get(z).getCurrentYearDot() <= right) {
                            // The year string is always four digits here, so the substring gives
                            // the whole year.
                            mGrapfYearTxt.setText(mGraphTopYearData.get(z).getCurrentYear().substring(0, 4) + "년");
                        }
                    }
                }
                mScrollX = scrollX;
            }
        }
    };


    /**
     * This runs after onCreateView, so the chart views already exist when their side line and grid
     * widths are read for the layout math.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        long now = System.currentTimeMillis();    // 이 경우에는 현재 시간을 가져옵니다.
        Date date = new Date(now);
        SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        mToMonth = CurDateFormat.format(date);
        // Keeps "yyyy-MM". For example, "2024-03-15" becomes "2024-03", which sets both the last
        // label and the request's end month.
        mToMonth = mToMonth.substring(0, 7);
        mFromMonth = "2010-01";
        // Only the labels are cleared here; the year entries keep being appended to.
        if (mGraphBottomDate != null) {
            mGraphBottomDate.clear();
        }
        for (int i = 2010; i < (Integer.valueOf(mToMonth.substring(0, 4)) + 1); i++) {
            mGraphTopYearData.add(new yearDotData(String.valueOf(i), mYearsWidth));
            int monthLimit = 12;
            // The first and the last year each add one side line length, so the offsets cover the
            // chart's left and right margins as well as the month grid cells.
            if (i == 2010) {
                mYearsWidth += mLineViewCall.getSideLineLength();
            }
            if (i == Integer.valueOf(mToMonth.substring(0, 4)))//마지막 달 까지만
            {
                mYearsWidth += mLineViewCall.getSideLineLength();
                // In the current year the loop stops at the current month. For 2024-03, labels run
                // from 2024-01 to 2024-03.
                monthLimit = Integer.valueOf(mToMonth.substring(5, 7));
            }
            for (int j = 0; j < monthLimit; j++) {
                String month = String.valueOf(j + 1);
                // Pads the month to two digits so labels match the "yyyy-MM" strings that the
                // server's months are compared against.
                if (Integer.valueOf(month) < 10) {
                    month = "0" + month;
                }
                mGraphBottomDate.add(String.valueOf(i) + "-" + month);
                mYearsWidth += mLineViewCall.getBackgroundGridWidth();
            }
        }
        // Both charts share one label list, so their points stay aligned month by month.
        mLineViewCall.setBottomTextList(mGraphBottomDate);
        mLineViewCall.setDrawDotLine(true);
        mLineViewCall.setShowPopup(LineView.SHOW_POPUPS_ALL);
        mLineViewSms.setBottomTextList(mGraphBottomDate);
        mLineViewSms.setDrawDotLine(true);
        mLineViewSms.setShowPopup(LineView.SHOW_POPUPS_ALL);
        UBFontUtils.setGlobalFont(mActivity, mSelfView);
    }

    /**
     * Cancels any showhistory request still in flight. It then fetches only while the call chart
     * has no data, so selecting the tab again after a successful load does not ask again.
     */
    public void setSelectGraohFragmentState() {
        cancelNetworkHostApi(CdHost.Apis.showhistory);
        if (mLineViewCall != null && mLineViewCall.getDataListSize() == 0) {
            getManyContactList(mName, mPhoneNum, mFromMonth, mToMonth);
        }
    }

    /**
     * Shows the loading layout until the listener answers. The name is URL-encoded before it goes
     * into the request.
     */
    private void getManyContactList(String name, String number, String fromMonth, String toMonth) {
        mLoadingLayout.setVisibility(View.VISIBLE);
        addUBMNetwork(CdContentThread.getInstance(mActivity).showManyContact(mDiaryManyContactListener, CdUtils.encodeUrl(name), number, fromMonth, toMonth));
    }

    private UBMNetworkContentsListener mDiaryManyContactListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(CdNetworkResp netDataSet) {
            super.onUBNetworkContents(netDataSet);
            // The loading layout is hidden on every response, whether it succeeded or failed.
            mLoadingLayout.setVisibility(View.GONE);
            if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                CdDiaryDataSet dataset = (CdDiaryDataSet) netDataSet.getDataSet();
                if (dataset != null && dataset.getCode() == CdHost.RES_SUCCESS) {
                    mLastContactTxt.setText(CdUtils.getLastContactText(dataset.getShowContactLastContactTime()));
                    ArrayList<CdShowManyContactInfoSet> info = dataset.getManyContactInfoList();
                    // A null info list shows the empty view. A non-null list, even an empty one,
                    // draws the charts with zero values.
                    if (info != null) {
                        mEmptyView.setVisibility(View.GONE);
                        mGraphView.setVisibility(View.VISIBLE);
                        ArrayList<Integer> smsPointList = new ArrayList<Integer>();
                        ArrayList<Integer> callPointList = new ArrayList<Integer>();
                        // Builds one value per label, with 0 for months the server did not return.
                        // If the server sends the same month twice, the later entry wins. For
                        // example, if only "2023-05" comes back, that index gets its SMS count and
                        // call duration and every other month stays 0.
                        for (int i = 0; i < mGraphBottomDate.size(); i++) {
                            smsPointList.add(0);
                            callPointList.add(0);
                            for (int j = 0; j < info.size(); j++) {
                                if (mGraphBottomDate.get(i).equals(info.get(j).getSelectMonth())) {
                                    smsPointList.set(i, info.get(j).getMonthlySmsCnt());
                                    callPointList.set(i, info.get(j).getMonthlyCallDuration());
                                }
                            }
                        }
                        mLineViewSms.setDataList(smsPointList);
                        mLineViewSms.setType(LineView.TYPE_SMS);
                        mLineViewCall.setDataList(callPointList);
                        mLineViewCall.setType(LineView.TYPE_CALL);
                        // Scrolls to the chart's right edge so the newest months are in view
                        // first.
                        mHscrollView.scrollTo(mLineViewCall.getRight(), 0);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mGraphView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    /**
                     * Not Succes
                     **/
                    Toast.makeText(getActivity(), dataset != null ? dataset.getMsg() : null, Toast.LENGTH_SHORT).show();
                }
            } else {
                // The message array is indexed by the error's ordinal, so its entries follow the
                // order of UBMNetworkError.Err.
                Toast.makeText(getActivity(), UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Pairs a year string with the x offset where that year's first month starts on the chart.
     */
    public class yearDotData {
        String year;
        int yearDot;

        public yearDotData(String year, int yearDot) {
            this.year = year;
            this.yearDot = yearDot;
        }

        public String getCurrentYear() {
            return year;
        }

        public int getCurrentYearDot() {
            return yearDot;
        }
    }
    /**
     * Replaces the loading layout's params with FrameLayout params at full width and the given
     * height, so its parent is expected to be a FrameLayout.
     */
    public void setProgressLayoutHeight(int height){
        mLoadingLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

}
