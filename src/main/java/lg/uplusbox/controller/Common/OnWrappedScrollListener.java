/*
 * Sits between an AbsListView and a wrapped OnScrollListener. Every onScroll is passed straight
 * through. Scroll state changes are passed on after two filters: an IDLE that follows IDLE is
 * dropped, and a FLING that has already hit the list's end is reported as IDLE. When a detection
 * listener is set, each onScroll also compares the first visible position and its top offset with
 * the previous call, and reports upward or downward scrolling.
 */
package lg.uplusbox.controller.Common;

import android.view.View;
import android.widget.AbsListView;

import lg.uplusbox.Utils.UBLog;

public class OnWrappedScrollListener implements AbsListView.OnScrollListener {

	/**
	 * Set to true to log each state change.
	 */
	private boolean LOG = false;
	// 1: IDLE ---> SCROLL ---> IDLE
	// 2: IDLE ---> FLING ---> IDLE
	private int mLastState = -1;
	/**
	 * The first visible position and child top from the last detection pass are the baseline for
	 * the next comparison.
	 */
	private int mOldFirstVisibleItem = 0;
	private int mOldTop = 0;
	public OnDetectScrollListener mDetectionListener = null;
	private AbsListView.OnScrollListener mListener = null;

	/**
	 * Detecting List Scrolling Listener
	 *
	 */
	public interface OnDetectScrollListener {
		
		static final int LIST_HEIGHT_GAP = 10;
		
		/**
		 * To scrolling upward
		 * @param view
		 * @param _nFirstVisibleItem
		 * @return True if upward scrolling, Otherwise false.
		 */
		boolean onUpScrolling(AbsListView view, int _nFirstVisibleItem);
		
		/**
		 * To scrolling downward
		 * @param view
		 * @param _nFirstVisibleItem
		 * @return True if downward scrolling, Otherwise false.
		 */
		boolean onDownScrolling(AbsListView view, int _nFirstVisibleItem);
	}

	/**
	 * Constructor
	 * @param _listener Listener to use
	 */
	public OnWrappedScrollListener(AbsListView.OnScrollListener _listener) {
		
		mListener = _listener;
	}

	/**
	 * To set Detection Listener
	 * @param _listener Listener to use
	 */
	public void setDetectionListener(OnDetectScrollListener _listener) {
		
		this.mDetectionListener = _listener;
	}

	@Override
	public void onScroll(AbsListView view, int _nFirstVisibleItem, int _nVisibleItemCount, int _nTotalItemCount) {
		
		// The wrapped listener gets every onScroll unfiltered. Detection runs after it, and only
		// when a detection listener is set.
		if (mListener != null) {
			mListener.onScroll(view, _nFirstVisibleItem, _nVisibleItemCount, _nTotalItemCount);
		}
		if (mDetectionListener != null) {
			this.onDetectedListScroll(view, _nFirstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int _nState) {

		if (LOG) {
			switch (_nState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:	// 0
				UBLog.e("", "[onChange]state=IDLE");
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:	// 2
				UBLog.e("", "[onChange]state=FLING");
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:	// 1
				UBLog.e("", "[onChange]state=SCROLL");
				break;
			}
		}

		// With no wrapped listener, nothing is forwarded and mLastState is never updated.
		if (mListener == null)
			return;

		// mLastState starts at -1, so the first IDLE always goes through. Later repeats of IDLE
		// after IDLE are swallowed.
		if (mLastState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && _nState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			return;

		// 리스트 끝에 도달한 FLING은 IDLE로 처리
		if (_nState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && view != null) {
			// A fling counts as finished when the last item is visible and the last child's bottom
			// matches the view height. For example: 10 items, last visible position 9, and the
			// last child's bottom at 800 in an 800-pixel view.
			int nCount = view.getCount();
			if (view.getLastVisiblePosition() >= (nCount - 1)) {
				if (nCount > 0) {
					int nlistViewCount = view.getChildCount() - 1;
					if (nlistViewCount >= 0) {
						View viewLastListView = view.getChildAt(nlistViewCount);
						if (viewLastListView != null && viewLastListView.getBottom() == view.getHeight()) {
							_nState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
							if (LOG)
								UBLog.e("", "[onChange]state=IDLE ---- force changed !!!!");
						}
					}
				}
			}
		}// if
		// The state recorded here is the one passed on, so a forced IDLE also makes a following
		// IDLE get dropped.
		mListener.onScrollStateChanged(view, _nState);
		mLastState = _nState;
	}

	private void onDetectedListScroll(AbsListView view, int _nFirstVisibleItem) {

		int nNewTop = 0;
		// The first child's top shows how far the first row has scrolled. It stays 0 when there is
		// no child.
		View child0 = view.getChildAt(0);
		if (child0 != null) {
			nNewTop = child0.getTop();
		}

		if (view.getCount() == 0)
			return;

		// While the list stays at position 0, no direction is reported and the stored top is left
		// unchanged.
		if (_nFirstVisibleItem == 0 && mOldFirstVisibleItem == 0) {
			return;
		} else if (_nFirstVisibleItem == mOldFirstVisibleItem) {

			// With the same first row, a larger top means the content moved down, which is upward
			// scrolling. For example, a top of -40 then -25 calls onUpScrolling.
			if (nNewTop > mOldTop)
				mDetectionListener.onUpScrolling(view, _nFirstVisibleItem);

			else if (nNewTop < mOldTop)
				mDetectionListener.onDownScrolling(view, _nFirstVisibleItem);

		} else if (_nFirstVisibleItem < mOldFirstVisibleItem) {

			// A smaller first position means rows came into view from above.
			mDetectionListener.onUpScrolling(view, _nFirstVisibleItem);

		} else {
			mDetectionListener.onDownScrolling(view, _nFirstVisibleItem);

		}// if
		// Both values are saved only after a direction was judged, so the early returns above
		// leave the baseline as it was.
		mOldTop = nNewTop;
		mOldFirstVisibleItem = _nFirstVisibleItem;
	}
}
