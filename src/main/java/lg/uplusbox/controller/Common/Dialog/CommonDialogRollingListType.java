/*
 * Shows notice popups in a dialog whose pager cycles through the items, with one radio button per
 * item as a page indicator. The constructor copies the given list, and init builds the indicator
 * and calls setList. setList picks text or image mode from the first item, builds the adapter and
 * installs a page listener that keeps the pager inside a middle band of positions. A handler
 * started in onStart moves one page every five seconds until the first touch on the dialog, and
 * onStop cancels it. The getters read the item at the last selected index, and the listener set
 * through setDialogListener gets the number of each item the pager settles on.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.galleryviewer.UBCustomViewPager;
import lg.uplusbox.model.network.mymedia.dataset.NoticeListMemberDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListPopupInfoSet;

@SuppressWarnings("unchecked")
public class CommonDialogRollingListType extends BaseVariableDialog{

	private ArrayList<Object> mList;
	private ArrayList<NoticeListMemberDataSet> mOldList;
	private ArrayList<UBMsUBoxNoticeListPopupInfoSet> mUBList;

	private CommonDialogViewPagerAdapter mAdapter;
	private DialogRollingTypeListener mOnStateChangeListener;
	private UBCustomViewPager mViewPager;
	private LayoutInflater mInflator;
	private RadioButton[] mRadioButton;
	private RadioGroup mRollingRadioGroup;

	/**
	 * Number of real items, and the width of one band of pager positions; -1 until setList runs.
	 */
	private int pagerCnt = -1;
	private static final long ANIM_VIEWPAGER_DELAY = 5000;
	/**
	 * Set by dispatchTouchEvent on any touch and never reset, so auto-rolling stops for the rest
	 * of the dialog's life.
	 */
	private boolean pagerMoved = false;
	private Handler h = new Handler();
	/**
	 * Index into mList of the shown page, from 0 to size-1; -1 until setList sets it to 0, and
	 * read by the getCurrunt methods.
	 */
	private int CurrentItemPostion = -1;

	// advances the pager automatically until the user touches the dialog
	private Runnable animateViewPager = new Runnable() {
		@Override
		public void run() {
			// Each run moves one page forward with animation and posts itself again; once
			// pagerMoved is true it neither moves nor posts again, which ends the loop.
			if (!pagerMoved) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				h.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
			}
		}
	};

	/**
	 * Copies the items into an ArrayList<Object> so the mixed notice types can share one list; a
	 * null list skips init, so no body or pager is set up.
	 */
	@SuppressWarnings("rawtypes")
	public CommonDialogRollingListType(Context context, ArrayList<? extends Object> list, int countTemp) {
		super(context, -1, null, null);
		if(list != null) {
			ArrayList<Object> list2 = new ArrayList<Object>();
			for (int i = 0; i < list.size(); i++) {
				list2.add((Object) list.get(i));
			}

			init(list2, null, countTemp);
		}
	}

	public void setDialogListener(DialogRollingTypeListener l) {
		mOnStateChangeListener = l;
	}

	/**
	 * An empty or null list dismisses the dialog and returns before setList, so no adapter is
	 * made. With exactly one item the radio group is hidden, but its single button is still
	 * created.
	 */
	private void init(ArrayList<Object> oldNoticeList,
			ArrayList<Object> newNoticeList, int countTemp) {
		createBody(BodyType.NotiRollingtype);
		mInflator = LayoutInflater.from(mContext);

		mViewPager = (UBCustomViewPager) findViewById(R.id.pager);
		mRollingRadioGroup = (RadioGroup) findViewById(R.id.rolling_popup_radiogroup);
		mRollingRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		if(oldNoticeList != null && oldNoticeList.size() >= 1){
			if(oldNoticeList.size()          <2) {
				mRollingRadioGroup.setVisibility(View.GONE);
			}
			setRadioButtons(oldNoticeList);
		} else {
			dismiss();
			return;
		}

		if (newNoticeList == null) {
			setList(oldNoticeList, countTemp);
		} else {
			setList(oldNoticeList, newNoticeList, countTemp);
		}
	}

	/**
	 * Creates one button per item, so button i sits in array slot i and stands for item i.
	 */
	private void setRadioButtons(ArrayList<Object> oldList) {
		if(oldList != null) {
			mRadioButton = new RadioButton[oldList.size()];
			for(int i = 0; i < oldList.size(); ++i){
				addRadioButton(i,oldList.size());
			}
		}
	}

	private void addRadioButton(int id, int size) {
		mRadioButton[id] = this.createRadioButton(id); // create the RadioButton
		mRollingRadioGroup.addView(mRadioButton[id]); // add it to the group.
		// set default selection
		mRadioButton[0].setChecked(true);
	}


	/**
	 * Inflates the button without a parent and sets its id to the item index.
	 */
	private RadioButton createRadioButton(int index) {
		RadioButton radioButton          = (RadioButton)mInflator.inflate(R.layout.common_dialog_rolling_radio_item, null);
		radioButton.setSelected(true);
		radioButton.setSingleLine(true);
		radioButton.setId(index);
		return radioButton;
	}

	/**
	 * Replaces the shown items with oldNoticeList and rebuilds the adapter and page listener.
	 * mList.get(0) is read with no size check, so the list must hold at least one item; init
	 * ensures this before calling.
	 */
	public void setList(ArrayList<Object> oldNoticeList, int countTemp) {

		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}

		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		} else if (mList == null) {
			mList = new ArrayList<Object>();
		}

		mList.addAll(oldNoticeList);

		// Body visibility follows the item count only while the subtitle is hidden; otherwise it
		// is left as it is.
		if(oldNoticeList.size() < 1 && getSubTitleVisibility() == View.GONE){
			this.getBodyLayer().setVisibility(View.GONE);
		} else if(oldNoticeList.size() > 0 && getSubTitleVisibility() == View.GONE){
			this.getBodyLayer().setVisibility(View.VISIBLE);
		}

		// 2: image popup, 1: text popup
		int type = 1;


		// Only the first item decides the mode: a member notice uses isImagePopup, a popup info
		// set counts as image when getIsImg is "I", and any other type stays text.
		if(mList.get(0) instanceof NoticeListMemberDataSet) {
			if(((NoticeListMemberDataSet) mList.get(0)).isImagePopup()) {
				type = 2;
			} else {
				type = 1;
			}
		} else if (mList.get(0) instanceof UBMsUBoxNoticeListPopupInfoSet) {
			if("I".equals(((UBMsUBoxNoticeListPopupInfoSet) mList.get(0)).getIsImg())){
				type = 2;
			}
		}

		// Image popups show the title layer; text popups hide it.
		if(type == 2) {
			this.setTitleLayerVisibility(View.VISIBLE);
		} else {
			this.setTitleLayerVisibility(View.GONE);
		}

		boolean isSinglePop = false;
		if(mList.size() == 1) {
			isSinglePop = true;
		}

		mAdapter = new CommonDialogViewPagerAdapter(mContext, mList, type, countTemp, isSinglePop);
		// The adapter's close callback dismisses this dialog.
		mAdapter.setNotiAdapterListener(new CommonDialogViewPagerAdapter.AdapterListener(){

			@Override
			public void dissmissPop() {
				dismiss();
			}
		});

		mViewPager.setAdapter(mAdapter);
		// Starts at position pagerCnt, the first item of the middle band, so the user can swipe
		// backward at once; with 3 items the pager opens at position 3, which shows item 0.
		pagerCnt = oldNoticeList.size();
		mViewPager.setCurrentItem(pagerCnt);
		mViewPager.setOffscreenPageLimit(pagerCnt);

		//first stop position
		CurrentItemPostion = 0;
		mViewPager.setOnPageChangeListener(new UBCustomViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the pager inside positions pagerCnt to 2*pagerCnt-1 by jumping one band
				// without animation. With pagerCnt 3, position 2 jumps to 5 and position 6 jumps
				// to 3, and both show the same item.
				if (position < pagerCnt) {
					mViewPager.setCurrentItem(pagerCnt + position, false);
				} else if (position >= pagerCnt * 2) {
					mViewPager.setCurrentItem(position - pagerCnt, false);
				}

				// Reduces the position to an item index, for example 5 % 3 = 2.
				int realPositionValue = position%pagerCnt;

				CurrentItemPostion = realPositionValue;

				// Checks the indicator button for the shown item; checking one button in the
				// RadioGroup unchecks the others.
				mRadioButton[realPositionValue % mList.size()].setChecked(true);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// do nothing
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 0: scroll idle
				if (state == 0) {
					int index = mViewPager.getCurrentItem() % pagerCnt;
					int number = 0;
					if(mList.get(index) instanceof NoticeListMemberDataSet) {
						number = ((NoticeListMemberDataSet)mList.get(index)).getNumberInt();
					} else if (mList.get(index) instanceof UBMsUBoxNoticeListPopupInfoSet) {
						number = ((UBMsUBoxNoticeListPopupInfoSet)mList.get(index)).getNo();
					} else if (mList.get(index) instanceof UBMsUBoxNoticeListAdminInfoSet) {
						number = ((UBMsUBoxNoticeListAdminInfoSet)mList.get(index)).getNo();
					} else {
						UBLog.e("", "onPageScrollStateChanged type not found");
					}
					mOnStateChangeListener.onPageScrollStateChanged(CommonDialogRollingListType.this, number);
				}
			}
		});
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows oldNoticeList with the same reset and mode choice as the other setList, but sets no
	 * title visibility, start position, page listener or close callback for the new adapter.
	 */
	public void setList(ArrayList<Object> oldNoticeList, ArrayList<Object> newNoticeList, int countTemp) {

		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}

		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		} else if (mList == null) {
			mList = new ArrayList<Object>();
		}

		mList.addAll(oldNoticeList);

		if(oldNoticeList.size() < 1 && getSubTitleVisibility() == View.GONE){
			this.getBodyLayer().setVisibility(View.GONE);
		} else if(oldNoticeList.size() > 0 && getSubTitleVisibility() == View.GONE){
			this.getBodyLayer().setVisibility(View.VISIBLE);
		}

		// 2: image popup, 1: text popup
		int type = 1;
		if(mList.get(0) instanceof NoticeListMemberDataSet) {
			if(((NoticeListMemberDataSet) mList.get(0)).isImagePopup()) {
				type = 2;
			} else {
				type = 1;
			}
		} else if (mList.get(0) instanceof UBMsUBoxNoticeListPopupInfoSet) {
			if("I".equals(((UBMsUBoxNoticeListPopupInfoSet) mList.get(0)).getIsImg())){
				type = 2;
			}
		}

		boolean isSinglePop = false;
		if(mList.size() == 1) {
			isSinglePop = true;
		}

		mAdapter = new CommonDialogViewPagerAdapter(mContext, mList, type, countTemp, isSinglePop);
		mViewPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Empties the adapter and drops mList; the getters and page listener read mList, so they need
	 * a later setList before use.
	 */
	public void initDialog() {
		if(mAdapter != null) {
			mAdapter.clear();
		}

		if(mList != null) {
			if(!mList.isEmpty()) {
				mList.clear();
			}
			mList = null;	
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts auto-rolling each time the dialog starts; the first move comes after five
		// seconds.
		h.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (h != null) {
			// Cancels the pending auto-roll so it does not run while the dialog is stopped;
			// onStart posts it again.
			h.removeCallbacks(animateViewPager);
		}
	}


	/**
	 * Receives the dialog and the number of the item the pager settled on.
	 */
	public interface DialogRollingTypeListener{
		public void onPageScrollStateChanged(DialogInterface dialog,int id);
	}

	@Override
	protected void OnClick(int which) {
		super.OnClick(which);
		// Any button click closes the dialog after the base handling.
		dismiss();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Marks the first touch anywhere in the dialog, which stops the auto-roll loop; the event
		// is still passed on.
		pagerMoved = true;
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns the popup position of the current item, or null if its type is none of the three
	 * handled.
	 */
	public String getCurruntNotiPopPosition() {
		String popPosition = null;
		if(mList.get(CurrentItemPostion) instanceof NoticeListMemberDataSet) {
			popPosition = ((NoticeListMemberDataSet)mList.get(CurrentItemPostion)).getPopupPosition();
		} else if (mList.get(CurrentItemPostion) instanceof UBMsUBoxNoticeListPopupInfoSet) {
			popPosition = ((UBMsUBoxNoticeListPopupInfoSet)mList.get(CurrentItemPostion)).getPopupPosition();
		} else if (mList.get(CurrentItemPostion) instanceof UBMsUBoxNoticeListAdminInfoSet) {
			popPosition = ((UBMsUBoxNoticeListAdminInfoSet)mList.get(CurrentItemPostion)).getPopupPosition();
		} else {
			UBLog.e("", "getCurruntNotiPopPosition type not found");
		}
		return popPosition;
	}

	/**
	 * Returns the number of the current item, or 0 for an unhandled type, read the same way as the
	 * value sent to the listener.
	 */
	public int getCurruntNotiPopNum() {
		int num = 0;
		if(mList.get(CurrentItemPostion) instanceof NoticeListMemberDataSet) {
			num = ((NoticeListMemberDataSet)mList.get(CurrentItemPostion)).getNumberInt();
		} else if (mList.get(CurrentItemPostion) instanceof UBMsUBoxNoticeListPopupInfoSet) {
			num = ((UBMsUBoxNoticeListPopupInfoSet)mList.get(CurrentItemPostion)).getNo();
		} else if (mList.get(CurrentItemPostion) instanceof UBMsUBoxNoticeListAdminInfoSet) {
			num = ((UBMsUBoxNoticeListAdminInfoSet)mList.get(CurrentItemPostion)).getNo();
		} else {
			UBLog.e("", "getCurruntNotiPopNum type not found");
		}
		return num;
	}

	/**
	 * Handles only the member and admin types; a popup info set item logs an error and gives null.
	 */
	public String getCurruntAdminNotiPopType() {
		String popType = null;
		if(mList.get(CurrentItemPostion) instanceof NoticeListMemberDataSet) {
			popType = ((NoticeListMemberDataSet)mList.get(CurrentItemPostion)).getPopupType();
		} else if (mList.get(CurrentItemPostion) instanceof UBMsUBoxNoticeListAdminInfoSet) {
			popType = ((UBMsUBoxNoticeListAdminInfoSet)mList.get(CurrentItemPostion)).getPopupType();
		}  else {
			UBLog.e("", "getCurruntAdminNotiPopType type not found");
		}
		return popType;
	}

}
