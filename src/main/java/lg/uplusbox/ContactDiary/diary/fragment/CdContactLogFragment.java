/*
 * Shows a grid of contact log entries loaded from the server for a chosen sort order and time
 * scope, and lets the user select entries and delete them. Order and scope codes are read from
 * CdPref in onActivityCreated. The two popup menus change them, save them back, and send a
 * showContact request; its listener rebuilds mLogList in place and refreshes the adapter. Deletion
 * sends the selected entries to friendD as a JSON array, and a successful reply reloads the list
 * and broadcasts INTENT_ACTION_DIARY_CONTACT_LOG_DELETED. The host activity is cast to
 * CdCalendarTabActivity to switch edit mode and to enable or disable its menu and search buttons.
 * A reload asked for through setRefresh is deferred until the next onResume or onFragmentSelected.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdBaseFragment;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarCloseButtonLayout;
import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.dataset.CdDiaryDataSet;
import lg.uplusbox.ContactDiary.dataset.CdShowContactInfoSet;
import lg.uplusbox.ContactDiary.diary.activity.CdCalendarTabActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdContactLogSearchActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdHistoryScrollTabActivity;
import lg.uplusbox.ContactDiary.diary.adapter.CdContactLogAdapter;
import lg.uplusbox.ContactDiary.diary.content.CdContactLogInfo;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdHostApis;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdContactLogFragment extends CdBaseFragment implements View.OnClickListener {

	/**
	 * Broadcast only after the server confirms a delete with a success code.
	 */
	public static final String INTENT_ACTION_DIARY_CONTACT_LOG_DELETED = "INTENT_ACTION_DIARY_CONTACT_LOG_DELETED";

	/**
	 * Scope codes are sent as-is to showContact and stored through CdPref. The first four belong
	 * to scope type A and the two private ones to scope type B.
	 */
	public final static String SCOPE_1_WEEK = "1W";
	public final static String SCOPE_1_MONTH = "1M";
	public final static String SCOPE_3_MONTH = "3M";
	public final static String SCOPE_1_YEAR = "1Y";
	private final static String SCOPE_LAST_MONTH = "LM";
	private final static String SCOPE_LAST_YEAR = "LY";

	/**
	 * Order codes are sent as-is to showContact. IC and DC pair with scope type B, and the others
	 * pair with type A.
	 */
	public final static String ORDER_RECENT = "L";
	public final static String ORDER_DURATION = "D";
	public final static String ORDER_OLDER = "O";
	public final static String ORDER_MORE = "M";
	public final static String ORDER_LESS = "F";
	public final static String ORDER_INCREASE = "IC";
	public final static String ORDER_DECREASE = "DC";

	/**
	 * Picks which scope set the scope popup offers: A gives 1W/1M/3M/1Y and B gives LM/LY. The
	 * order popup switches it whenever the chosen order needs the other set.
	 */
	private final static int SCOPE_TYPE_A = 1;
	private final static int SCOPE_TYPE_B = 2;
	private int mScopeType = SCOPE_TYPE_A;
	/**
	 * Set by setRefresh and cleared by whichever of onResume or onFragmentSelected consumes it
	 * first, so one flag triggers at most one reload.
	 */
	private boolean mNeedRefresh = false;

	private int page;
	private String title;
	private GridView mContactLogGrid;
	private CdContactLogAdapter mContactLogAdapter;
	private TextView mTotalCnt;
	private TextView mOrderText;
	private TextView mScopeText;
	private ImageView mCheckAllBtn;
	private Button mDeleteBtn;
	/**
	 * Backing list shared with the adapter. updateLogList clears and refills this same instance,
	 * so assigning a new list here would leave the adapter showing stale rows.
	 */
	private ArrayList<CdContactLogInfo> mLogList;
	private View mSelfView;
	/**
	 * While true, tapping a row toggles its selection instead of opening the history screen.
	 */
	private boolean mIsDeleteMode;
	private CdCommonTitleBarCloseButtonLayout mTitleBar;
	/**
	 * Current server order and scope codes. They stay null until onActivityCreated loads them, and
	 * every reload path skips the request while either is null.
	 */
	private String selectedOrder;
	private String selectedScope;

	/**
	 * Stores page and title under the argument keys that onCreate reads back.
	 */
	public static CdContactLogFragment newInstance(int page, String title) {
		CdContactLogFragment calendarFragment = new CdContactLogFragment();
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		calendarFragment.setArguments(args);
		return calendarFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires creation through newInstance, because a fragment without arguments would make
		// getArguments return null here.
		page = getArguments().getInt("someInt", 0);
		title = getArguments().getString("someTitle");
		// Created before any view exists so the adapter built in onActivityCreated wraps this same
		// instance.
		mLogList = new ArrayList<CdContactLogInfo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept because the title bar, the delete-mode headers and the empty view
		// are looked up from it later.
		mSelfView = inflater.inflate(R.layout.cd_diary_contact_log_fragment,  container, false);

		mContactLogGrid = (GridView)mSelfView.findViewById(R.id.contact_log_grid);
		mContactLogGrid.setOnItemClickListener(mOnItemClickListener);

		mOrderText = (TextView)mSelfView.findViewById(R.id.order_text);
		mOrderText.setOnClickListener(this);

		mScopeText = (TextView)mSelfView.findViewById(R.id.scope_text);
		mScopeText.setOnClickListener(this);

		mCheckAllBtn = (ImageView)mSelfView.findViewById(R.id.checkall_btn);
		mCheckAllBtn.setOnClickListener(this);
		mTotalCnt = (TextView)mSelfView.findViewById(R.id.totalcount);

		// The menu containers and their text views route to the same popups in onClick.
		mSelfView.findViewById(R.id.menu_order).setOnClickListener(this);
		mSelfView.findViewById(R.id.menu_scope).setOnClickListener(this);

		mDeleteBtn = (Button)mSelfView.findViewById(R.id.delete_btn);
		mDeleteBtn.setOnClickListener(this);
		return mSelfView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the request, so a second resume does not reload again.
		if(mNeedRefresh) {
			mNeedRefresh = false;
			if(selectedOrder != null && selectedScope != null) {
				requestShowContactData(getActivity(), selectedOrder, selectedScope);
			}
		}
	}

	/**
	 * Sends a statistics event, then loads if the list is empty. This covers the first display and
	 * any earlier load that returned no rows. Otherwise it reloads only when setRefresh has
	 * flagged it.
	 */
	public void onFragmentSelected(){
		UBCombineLogMgr.getInstance(getActivity()).send(UBCombineLogCmd.Command.CMD_DIARY_CONTACT_LOG_TAB);
		if(mLogList.size() == 0) {
			if(selectedOrder != null && selectedScope != null) {
				requestShowContactData(getActivity(), selectedOrder, selectedScope);
			}
		} else {
			if(mNeedRefresh) {
				mNeedRefresh = false;
				if(selectedOrder != null && selectedScope != null) {
					requestShowContactData(getActivity(), selectedOrder, selectedScope);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The title bar's close button is routed to the close_button case of onClick.
		mTitleBar = new CdCommonTitleBarCloseButtonLayout(mSelfView, CdCommonTitleBarCloseButtonLayout.TITLE_TYPE);
		mTitleBar.setTitle(getString(R.string.cd_select_contactlog_to_delete));
		mTitleBar.showsSparatorText(false);
		mTitleBar.setCloseBtnClickListener(this);

		// The fragment starts in normal mode, with the edit header and delete button hidden.
		setDeleteModeLayout(false);
		mIsDeleteMode = false;

		mContactLogAdapter = new CdContactLogAdapter(getActivity(), R.layout.cd_contactlog_cell, mLogList);
		mContactLogGrid.setAdapter(mContactLogAdapter);
		selectedOrder = CdPref.getContactLogOrder(getActivity());
		selectedScope = CdPref.getContactLogScope(getActivity());
		// A stored increase or decrease order implies the LM/LY scope set. The scope label and
		// order label below call equals on the stored codes, so CdPref must return non-null
		// values. No request is sent here, and the first load waits for onFragmentSelected.
		if(ORDER_INCREASE.equals(selectedOrder) || ORDER_DECREASE.equals(selectedOrder)) mScopeType = SCOPE_TYPE_B;
		setScopeText(selectedScope);
		setOrderText(selectedOrder);
	}

	private void requestDeleteFriend(Activity activity, ArrayList<CdContactLogInfo> srcData){
		// The touch-locked progress blocks input until mFriendDListener hides it.
		mLoadingProgress.showLoadingProgressWithTouchLock();
		addUBMNetwork(CdContentThread.getInstance(activity).friendD(mFriendDListener, createFriendData(srcData)));
	}

	/**
	 * Builds one object per entry holding the URL-encoded real name and the number, under keys
	 * taken from CdHostApis.ReqParams. An entry whose put throws is skipped because the add
	 * happens inside the try. For example, two selected rows give a two-element array in
	 * selection-list order.
	 */
	private JSONArray createFriendData(ArrayList<CdContactLogInfo> srcData) {
		JSONArray dataList = new JSONArray();
		for(CdContactLogInfo item : srcData ){
			JSONObject data = new JSONObject();
			UBLog.e("cdlog", String.format("name=%s, number=%s", item.getRealName(), item.getNumber()));
			try {
				data.put(String.valueOf(CdHostApis.ReqParams.name), CdUtils.encodeUrl(item.getRealName()));
				data.put(String.valueOf(CdHostApis.ReqParams.number), item.getNumber());
				dataList.put(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	private void requestShowContactData(Activity activity, String order, String scope){
		// Unlike the delete request, this progress does not lock touch. mShowContactListener hides
		// it.
		mLoadingProgress.showLoadingProgress();
		addUBMNetwork(CdContentThread.getInstance(activity).showContact(mShowContactListener, order, scope));
	}

	/**
	 * On a success code, reloads with the current order and scope and then broadcasts the delete.
	 * Otherwise it shows the server message, or a network error message indexed by the error's
	 * ordinal. The progress is hidden on every path.
	 */
	private UBMNetworkContentsListener mFriendDListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);
			if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMNetworkDataSet dataset = netDataSet.getDataSet();
				if(dataset != null && dataset.getCode() == CdHost.RES_SUCCESS) {
					requestShowContactData(getActivity(), selectedOrder, selectedScope);
					getActivity().sendBroadcast(new Intent(INTENT_ACTION_DIARY_CONTACT_LOG_DELETED));
				} else {
					Toast.makeText(getActivity(),
							dataset != null ? dataset.getMsg() : null, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(),
						UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
			}
			mLoadingProgress.hideLoadingProgress();
		}
	};

	/**
	 * Disables the host's menu and search buttons first. They are enabled again only when a
	 * successful response holds at least one entry, so failed or empty loads leave them disabled.
	 */
	private UBMNetworkContentsListener mShowContactListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);
			((CdCalendarTabActivity)getActivity()).setMenuBtnEnable(false);
			((CdCalendarTabActivity)getActivity()).setSearchBtnEnable(false);
			if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				CdDiaryDataSet dataset = (CdDiaryDataSet) netDataSet.getDataSet();
				if(dataset != null && dataset.getCode() == CdHost.RES_SUCCESS) {
					// The total count and total duration are response-wide values that
					// updateLogList copies into every row.
					int totalCnt = dataset.getShowContactTotalCnt();
					int totalDuration = dataset.ShowContactTotalDuration();
					ArrayList<CdShowContactInfoSet> info = dataset.getShowContactInfoList();
					updateLogList(totalCnt, totalDuration, info);

					if(info != null && info.size() > 0) {
						((CdCalendarTabActivity)getActivity()).setMenuBtnEnable(true);
						((CdCalendarTabActivity)getActivity()).setSearchBtnEnable(true);
					}

					//TODO HHMMSS 형태??
					if(ORDER_DURATION.equals(selectedOrder)) {
						// With the duration order the header shows the total duration run through
						// hhmmssFormatAlt. Every other order shows the total count.
						mTotalCnt.setText(CdUtils.hhmmssFormatAlt(totalDuration));
					} else {
						mTotalCnt.setText(String.valueOf(totalCnt));
					}
				} else {
					Toast.makeText(getActivity(),
							dataset != null ? dataset.getMsg() : null, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(),
						UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
			}

			mLoadingProgress.hideLoadingProgress();
			// The empty view is attached only once a response has arrived, so the grid does not
			// show it before the first load finishes.
			if(mContactLogGrid != null)
				mContactLogGrid.setEmptyView(mSelfView.findViewById(R.id.cd_contactlog_emptyview));
		}
	};

	/**
	 * Replaces the list contents with one row per server entry. The display name falls back to
	 * CdUtils.phoneNumberFormat of the number when the name is empty. For example, an entry with
	 * an empty name and a number gets the formatted number as dpName, while the real name stays
	 * empty. Each row also gets the totals and selectedOrder.
	 */
	private void updateLogList(int totalCnt, int totalDuration, ArrayList<CdShowContactInfoSet> infoList) {
		mLogList.clear();
		if(infoList != null) {
			for(int i = 0 ; i< infoList.size(); i++) {
				CdContactLogInfo info = new CdContactLogInfo();
				info.setNumber(infoList.get(i).getNumber());
				info.setRealName(infoList.get(i).getName());
				if(TextUtils.isEmpty(info.getRealName())) {
					info.setDpName(CdUtils.phoneNumberFormat(info.getNumber()));
				} else {
					info.setDpName(info.getRealName());
				}
				info.setTotalCount(totalCnt);
				info.setTotalDuration(totalDuration);
				info.setSubCount(infoList.get(i).getSubTotalCnt());
				info.setDuration(infoList.get(i).getDuration());
				info.setLastContact(infoList.get(i).getLastContactTime());
				info.setOrderType(selectedOrder);
				UBLog.d("cdlog", String.format("name :%s, number:%s, sutotal:%d, lastcontact:%s",
						info.getRealName(), info.getNumber(), info.getSubCount(), info.getLastContact()));
				mLogList.add(info);
			}
		}
		// After the data changes, the grid scrolls back to the top and the host is asked to
		// readjust its height.
		mContactLogAdapter.notifyDataSetChanged();
		mContactLogGrid.smoothScrollToPositionFromTop(0, 0);
		((CdCalendarTabActivity)getActivity()).adjustScreenHeight();
	}

	/**
	 * An unrecognised code leaves the current label unchanged.
	 */
	private void setScopeText(String scope) {
		if(scope.equals(SCOPE_1_WEEK)) {
			mScopeText.setText(getString(R.string.cd_scope_one_week));
		} else if(scope.equals(SCOPE_1_MONTH)) {
			mScopeText.setText(getString(R.string.cd_scope_one_month));
		} else if(scope.equals(SCOPE_3_MONTH)) {
			mScopeText.setText(getString(R.string.cd_scope_three_month));
		} else if(scope.equals(SCOPE_1_YEAR)) {
			mScopeText.setText(getString(R.string.cd_scope_one_year));
		} else if(scope.equals(SCOPE_LAST_MONTH)) {
			mScopeText.setText(getString(R.string.cd_scope_last_month));
		} else if(scope.equals(SCOPE_LAST_YEAR)) {
			mScopeText.setText(getString(R.string.cd_scope_last_year));
		}
	}

	/**
	 * An unrecognised code leaves the current label unchanged.
	 */
	private void setOrderText(String order) {
		if(order.equals(ORDER_RECENT)) {
			mOrderText.setText(getString(R.string.cd_order_recent));
		} else if(order.equals(ORDER_DURATION)) {
			mOrderText.setText(getString(R.string.cd_order_duration));
		} else if(order.equals(ORDER_OLDER)) {
			mOrderText.setText(getString(R.string.cd_order_older));
		} else if(order.equals(ORDER_MORE)) {
			mOrderText.setText(getString(R.string.cd_order_more));
		} else if(order.equals(ORDER_LESS)) {
			mOrderText.setText(getString(R.string.cd_order_less));
		} else if(order.equals(ORDER_INCREASE)) {
			mOrderText.setText(getString(R.string.cd_order_increase));
		} else if(order.equals(ORDER_DECREASE)) {
			mOrderText.setText(getString(R.string.cd_order_decrease));
		}
	}

	private void orderTypePopupShow(View anchorView) {
		// A fresh popup is built on each tap, so its labels and listener reflect the state at that
		// moment.
		PopupWindow popupWindow = popupWindowOrder();
		popupWindow.showAsDropDown(anchorView);
	}

	private void scopePopupShow(View anchorView, int type) {
		PopupWindow popupWindow = popupWindowScope(type);
		popupWindow.showAsDropDown(anchorView);
	}

	//Click listener
	@Override
	public void onClick(View v) {
		// Taps that arrive too close together are ignored for every button handled here.
		if(mPreventDoubleClick.isDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.delete_btn:
				// Deleting needs at least one selected row. Edit mode is left as soon as the
				// request is sent, before the reply arrives.
				if(mContactLogAdapter != null && mContactLogAdapter.getSelectedItemCount() > 0) {
					requestDeleteFriend(getActivity(), mContactLogAdapter.getToDeleteList());
					((CdCalendarTabActivity)getActivity()).setEditMode(false);
				}
				break;
			// This is the title bar's close button, wired in onActivityCreated.
			case R.id.close_button:
				((CdCalendarTabActivity)getActivity()).setEditMode(false);
				break;
			case R.id.checkall_btn:
				if(mContactLogAdapter != null) {
					// If any row is unselected, all rows are selected; otherwise all are
					// deselected. For example, with 3 of 5 selected, all 5 become selected and the
					// delete button shows; with 5 of 5, all are cleared and it hides. An empty
					// grid takes the deselect branch because 0 > 0 is false.
					if(mContactLogAdapter.getCount() > mContactLogAdapter.getSelectedItemCount()) {
						mContactLogAdapter.selectAllItem();
						((ImageView)v).setImageResource(R.drawable.cd_btn_all_check_pre);
						mContactLogAdapter.notifyDataSetChanged();
						mDeleteBtn.setVisibility(View.VISIBLE);
					} else {
						mContactLogAdapter.deSelectAllItem();
						((ImageView)v).setImageResource(R.drawable.cd_btn_all_check_nor);
						mContactLogAdapter.notifyDataSetChanged();
						mDeleteBtn.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.menu_order:
			case R.id.order_text:
				orderTypePopupShow(v);
				break;
			case R.id.menu_scope:
			case R.id.scope_text:
				// The popup's entries depend on the current scope type.
				scopePopupShow(v, mScopeType);
				break;
			default:
				break;
		}
	}

	//delete mode layout
	private void setDeleteModeLayout(boolean onoff) {
		// The select-all icon is reset on every mode change, because selections are cleared
		// alongside it.
		mCheckAllBtn.setImageResource(R.drawable.cd_btn_all_check_nor);
		if(onoff) {
			mSelfView.findViewById(R.id.cd_title_close_layout).setVisibility(View.VISIBLE);
			mSelfView.findViewById(R.id.edit_header).setVisibility(View.VISIBLE);
			mSelfView.findViewById(R.id.normal_header).setVisibility(View.GONE);

		} else {
			mSelfView.findViewById(R.id.cd_title_close_layout).setVisibility(View.GONE);
			mSelfView.findViewById(R.id.edit_header).setVisibility(View.GONE);
			mSelfView.findViewById(R.id.normal_header).setVisibility(View.VISIBLE);
			mDeleteBtn.setVisibility(View.GONE);
		}
	}

	public void setDeleteMode (boolean onoff) {
		// Calls before onActivityCreated builds the adapter are ignored entirely, including the
		// flag.
		if(mContactLogAdapter != null) {
			mIsDeleteMode = onoff;
			setDeleteModeLayout(onoff);
			mContactLogAdapter.initSelect(onoff);
			mContactLogAdapter.notifyDataSetChanged();
		}
	}

	public int getItemCount() {
		// Returns 0 until the adapter exists.
		return mContactLogAdapter != null ? mContactLogAdapter.getCount() : 0;
	}

	//item 클릭
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,  long id) {
			if (mContactLogAdapter != null) {
				CdContactLogAdapter adapter = mContactLogAdapter;
				// In delete mode, a tap toggles that row's selection and updates its checkbox icon
				// directly without a full refresh. The select-all icon and the delete button are
				// then synced to the new selection count.
				if(mIsDeleteMode) {
					if(adapter.isItemSelected(pos)) {
						adapter.deselectItem(pos);
						((ImageView)view.findViewById(R.id.check_box)).setImageResource(R.drawable.cd_btn_all_check_nor);
					} else {
						adapter.selectItem(pos);
						((ImageView)view.findViewById(R.id.check_box)).setImageResource(R.drawable.cd_btn_all_check_pre);
					}
					// The select-all icon shows as checked only when every row is selected.
					if(mContactLogAdapter.getCount() > mContactLogAdapter.getSelectedItemCount()) {
						mCheckAllBtn.setImageResource(R.drawable.cd_btn_all_check_nor);
					} else {
						mCheckAllBtn.setImageResource(R.drawable.cd_btn_all_check_pre);
					}
					if(mContactLogAdapter.getSelectedItemCount() > 0) {
						mDeleteBtn.setVisibility(View.VISIBLE);
					} else {
						mDeleteBtn.setVisibility(View.GONE);
					}
				} else {
					CdContactLogInfo info = (CdContactLogInfo)mContactLogAdapter.getItem(pos);
					// A row without a number does not open the history screen.
					if(!TextUtils.isEmpty(info.getNumber())) {
						Intent intent = new Intent(getActivity(), CdHistoryScrollTabActivity.class);
						intent.putExtra("name", info.getRealName());
						intent.putExtra("dpName", info.getDpName());
						intent.putExtra("number", info.getNumber());
						startActivity(intent);
					}
				}
			}
		}
	};

	public void searchContactLog() {
		if(mLogList != null && mLogList.size() > 0) {
			Intent intent = new Intent(getActivity(), CdContactLogSearchActivity.class);
			// The list is passed through the Serializable overload of putExtra, so every
			// CdContactLogInfo must be serializable at runtime.
			intent.putExtra("data", mLogList);
			startActivity(intent);
		}
	}

	//Order type popup
	private PopupWindow popupWindowOrder() {
		PopupWindow popupWindow = new PopupWindow(getActivity());
		ArrayList<String> orderList = new ArrayList<String>();
		// Labels are added in the same order as the switch positions 0 to 6 below, so any reorder
		// must change both together.
		orderList.add(getString(R.string.cd_order_recent));
		orderList.add(getString(R.string.cd_order_duration));
		orderList.add(getString(R.string.cd_order_older));
		orderList.add(getString(R.string.cd_order_more));
		orderList.add(getString(R.string.cd_order_less));
		orderList.add(getString(R.string.cd_order_increase));
		orderList.add(getString(R.string.cd_order_decrease));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.cd_popupmenu_list_item, orderList);
		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions 0 to 4 need scope type A, and 5 to 6 need type B. The current scope is
				// kept only if the type does not change. For example, in type B with LY, choosing
				// the recent order resets the scope to 1W and the type to A. Choosing increase
				// from type A sets the scope to LM.
				switch (position) {
					case 0: //최근순
						selectedOrder = ORDER_RECENT;
						if(mScopeType != SCOPE_TYPE_A) { //1  주 지정
							selectedScope = SCOPE_1_WEEK;
							mScopeType = SCOPE_TYPE_A;
						}
						UBCombineLogMgr.getInstance(getActivity()).send(UBCombineLogCmd.Command.CMD_DIARY_CONTACT_LOG_SORT_RECENT);
						break;
					case 1: //통화시간 순
						selectedOrder = ORDER_DURATION;
						if(mScopeType != SCOPE_TYPE_A) {
							selectedScope = SCOPE_1_WEEK;
							mScopeType = SCOPE_TYPE_A;
						}
						UBCombineLogMgr.getInstance(getActivity()).send(UBCombineLogCmd.Command.CMD_DIARY_CONTACT_LOG_SORT_DURATION);
						break;
					case 2: //오래된 순
						selectedOrder = ORDER_OLDER;
						if(mScopeType != SCOPE_TYPE_A) {
							selectedScope = SCOPE_1_WEEK;
							mScopeType = SCOPE_TYPE_A;
						}
						UBCombineLogMgr.getInstance(getActivity()).send(UBCombineLogCmd.Command.CMD_DIARY_CONTACT_LOG_SORT_OLDER);
						break;
					case 3: //많이한 순
						selectedOrder = ORDER_MORE;
						if(mScopeType != SCOPE_TYPE_A) {
							selectedScope = SCOPE_1_WEEK;
							mScopeType = SCOPE_TYPE_A;
						}
						UBCombineLogMgr.getInstance(getActivity()).send(UBCombineLogCmd.Command.CMD_DIARY_CONTACT_LOG_SORT_MORE);
						break;
					case 4: //적게한 순
						selectedOrder = ORDER_LESS;
						if(mScopeType != SCOPE_TYPE_A) {
							selectedScope = SCOPE_1_WEEK;
							mScopeType = SCOPE_TYPE_A;
						}
						UBCombineLogMgr.getInstance(getActivity()).send(UBCombineLogCmd.Command.CMD_DIARY_CONTACT_LOG_SORT_LESS);
						break;
					case 5: //증가순
						selectedOrder = ORDER_INCREASE;
						if(mScopeType != SCOPE_TYPE_B) {
							selectedScope = SCOPE_LAST_MONTH;
							mScopeType = SCOPE_TYPE_B;
						}
						UBCombineLogMgr.getInstance(getActivity()).send(UBCombineLogCmd.Command.CMD_DIARY_CONTACT_LOG_SORT_INCREASE);
						break;
					case 6: //감소순
						selectedOrder = ORDER_DECREASE;
						if(mScopeType != SCOPE_TYPE_B) {
							selectedScope = SCOPE_LAST_MONTH;
							mScopeType = SCOPE_TYPE_B;
						}
						UBCombineLogMgr.getInstance(getActivity()).send(UBCombineLogCmd.Command.CMD_DIARY_CONTACT_LOG_SORT_DECREASE);
						break;
					default:
						popupWindow.dismiss();
						return;
				}

				// Both codes are saved and relabelled because choosing an order may also have
				// changed the scope.
				CdPref.setContactLogOrder(getActivity(), selectedOrder);
				setOrderText(selectedOrder);
				CdPref.setContactLogScope(getActivity(), selectedScope);
				setScopeText(selectedScope);

				// The list is reloaded with the new pair before the popup closes.
				requestShowContactData(getActivity(), selectedOrder, selectedScope);
				popupWindow.dismiss();
			}
		});
		// A focusable popup with a background drawable closes on outside touches and on back.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.common_250px));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_more_popup));
		listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.cd_list_divider));
		popupWindow.setContentView(listView);
		return popupWindow;
	}

	/**
	 * The type is captured as final, so the listener maps positions with the type that was current
	 * when the popup was built.
	 */
	private PopupWindow popupWindowScope(final int type) {
		PopupWindow popupWindow = new PopupWindow(getActivity());
		ArrayList<String> scopeList = new ArrayList<String>();

		// Type A offers four entries and type B offers two, matching the position mapping in the
		// listener.
		if(type==SCOPE_TYPE_A) {
			scopeList.add(getString(R.string.cd_scope_one_week));
			scopeList.add(getString(R.string.cd_scope_one_month));
			scopeList.add(getString(R.string.cd_scope_three_month));
			scopeList.add(getString(R.string.cd_scope_one_year));
		} else {
			scopeList.add(getString(R.string.cd_scope_last_month));
			scopeList.add(getString(R.string.cd_scope_last_year));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.cd_popupmenu_list_item, scopeList);
		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Type A maps positions 0 to 3 to 1W, 1M, 3M and 1Y. Type B maps 0 to LM and 1 to
				// LY.
				switch (position) {
					case 0: //1주
						if(type == SCOPE_TYPE_A) selectedScope = SCOPE_1_WEEK;
						else selectedScope = SCOPE_LAST_MONTH;
						break;
					case 1: //1개월
						if(type == SCOPE_TYPE_A) selectedScope = SCOPE_1_MONTH;
						else selectedScope = SCOPE_LAST_YEAR;
						break;
					case 2: //3개월
						if(type==SCOPE_TYPE_A) selectedScope = SCOPE_3_MONTH;
						else return;
						break;
					case 3: //1년
						if(type==SCOPE_TYPE_A) selectedScope = SCOPE_1_YEAR;
						else return;
						break;
					default:
						popupWindow.dismiss();
						return;
				}
				// Only the scope changes here. The current order is reused for the reload.
				CdPref.setContactLogScope(getActivity(), selectedScope);
				setScopeText(selectedScope);
				requestShowContactData(getActivity(), selectedOrder, selectedScope);
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.common_250px));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_more_popup));
		listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.cd_list_divider));
		popupWindow.setContentView(listView);
		return popupWindow;
	}

	/**
	 * Only sets the flag. The reload happens on the next onResume or onFragmentSelected, provided
	 * order and scope are loaded.
	 */
	public void setRefresh() {
		mNeedRefresh = true;
	}
}
