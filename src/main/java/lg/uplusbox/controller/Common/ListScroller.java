/*
 * Scrolls a ListView step by step through this Handler's own message queue. startScrollTop or
 * startScrollBottom sets a direction and step size and posts a message. Each handled message moves
 * the list by that step, notifies the listener and posts the next message after mDelay
 * milliseconds. The loop ends when stop clears the direction or the list reaches an end. The state
 * is plain fields with no locking, so calls belong on the thread of the Looper this Handler was
 * created on.
 */
package lg.uplusbox.controller.Common;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

/**
 * @brief ListView를 위, 아래로 iteration 스크롤 이동을 처리할 수 있는 클래스
 */
public class ListScroller extends Handler {

	/**
	 * Default gap in milliseconds between steps. With an amount of 10, the list moves 10 pixels
	 * about every 20 ms.
	 */
	public static final int DELAY = 20;
	private int mAmount;
	/**
	 * -1 scrolls toward the top, 1 toward the bottom and 0 means stopped. Zero makes the next
	 * handled message end the loop.
	 */
	private int mDirection = 0;
	private long mDelay = DELAY;
	private ListView mListView = null;
	private OnScrollChangedListener mListener = null;
	
	
	public interface OnScrollChangedListener {
		void onScrollChanged(ListScroller scroller, ListView listView);
	}
	
	/**
	 * Constructor
	 * @param _listview : 스크롤이 적용될 리스트뷰
	 */
	public ListScroller(ListView _listview) {
		
		mListView = _listview;
	}
	
	/**
	 * ListView Scroll Change Listener
	 * @param listener : 리스너 
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		
		mListener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		
		// A message still queued after stop, or after an end was reached, lands here and ends the
		// loop.
		if (this.mDirection == 0) {
			return;
		}
		
		if (this.mDirection < 0) {
			// top
			listScrollToTop();
		} else if (this.mDirection > 0) {
			// bottom
			listScrollToBottom();
		}

		// The step methods reset mDirection to 0 at the list's end, so this check stops both the
		// listener call and the repost.
		if (this.mDirection != 0) {
			if (null != mListener) {
				mListener.onScrollChanged(this, mListView);
			}
			
			this.sendEmptyMessageDelayed(0, this.mDelay);
		}
	}

	/**
	 * 스크롤 인터벌 간격 설정
	 * @param _delay
	 */
	public void setDelay(long _delay) {
		
		this.mDelay = _delay;
	}

	/**
	 * to scroll to Top
	 * @param _amont
	 */
	public void startScrollTop(int _amont) {
		
		this.startScroll(-1, _amont);
	}

	/**
	 * to scroll to Bottom
	 * @param _amount
	 */
	public void startScrollBottom(int _amount) {
		
		this.startScroll(1, _amount);
	}
	
	/**
	 * to Stop scrolling
	 */
	public void stop() {
		
		this.mDirection = 0;
	}

	private void startScroll(int direction, int amount) {
		
		this.mAmount = amount;
		// Only a change of direction posts a message. Repeating the same direction just updates
		// the step size, so one loop runs rather than several stacking up.
		if (this.mDirection != direction) {
			this.mDirection = direction;
			this.sendEmptyMessageDelayed(0, this.mDelay);
		}
	}

	private void listScrollToTop() {
		
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int newTop = 0;
		// Child 0 is the first visible row. Raising its top by mAmount and re-anchoring the same
		// position pulls earlier rows into view: a top of -30 with amount 10 gives newTop -20.
		View lastView = mListView.getChildAt(0);
		if (null != lastView) {
			newTop = lastView.getTop() + mAmount;

			if ((0 == firstVisiblePosition) && (0 == lastView.getTop())) {
				// Top에 왔다.
				this.mDirection = 0;
				return;
			}
		}
		mListView.setSelectionFromTop(firstVisiblePosition, newTop);
	}

	private void listScrollToBottom() {
		
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int childIndex = lastVisiblePosition - firstVisiblePosition;

		// The child index is relative to the first visible row, so positions 5 to 12 give index 7
		// for the last row.
		View lastView = mListView.getChildAt(childIndex);
		int newTop = 0;
		if (null != lastView) {
			newTop = lastView.getTop() - mAmount;

			// Scrolling is done when the last adapter item is visible and its top sits exactly one
			// row height above the list bottom.
			if ((mListView.getCount() - 1 == lastVisiblePosition)
					&& (lastView.getTop() == mListView.getBottom() - lastView.getHeight())) {
				// 끝에 왔다.
				this.mDirection = 0;
				return;
			}
		}
		mListView.setSelectionFromTop(lastVisiblePosition, newTop);
	}
}
