package lg.uplusbox.controller.Common;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import lg.uplusbox.controller.LoadingProgressActivity;

/**
 * BottomBar를 가지고 있는 액티비티의 기본 액티비티
 */
public abstract class BottomBarActivity extends LoadingProgressActivity {
	private UBCommonBottomBarLayout mBottomBar;
	private CountDownTimer mTimer;
	/**
	 * Last visibility passed through bottomBarSetVisibility. It is 0 (View.VISIBLE) before any
	 * call, even when no bar exists.
	 */
	private int bBottomBarVisiable;

	public interface OnBottomBarVisibleChangeListener {
		void onBottomBarVisibleChanged(int visibility);
	}

	private OnBottomBarVisibleChangeListener mVisibleChangeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setBottomBarVisibleChangedListener(OnBottomBarVisibleChangeListener listener) {
		mVisibleChangeListener = listener;
	}

	public static void setBottomBarVisibleChangeListener(Activity activity, OnBottomBarVisibleChangeListener listener) {
		if (activity != null && activity instanceof BottomBarActivity) {
			BottomBarActivity activity2 = (BottomBarActivity) activity;
			activity2.setBottomBarVisibleChangedListener(listener);
		}
	}

	/**
	 * Setting a Bottom object by activity instance.
	 * Initializing a Bottom UI.
	 *
	 * @param bottomBar to use as bottom
	 */
	protected void bottomBarSetObject(UBCommonBottomBarLayout bottomBar) {
		mBottomBar = bottomBar;
	}

	protected UBCommonBottomBarLayout bottomBarGetObject() {
		return mBottomBar;
	}

	/**
	 * Setting a Bottom object by activity instance.
	 *
	 * @param layoutID     A layoutID to setting by bottom button.
	 * @param btnArray     A drawable id resource array.
	 * @param strNameArray ID string name array.
	 */
	protected void bottomBarButtonInit(int layoutID, int[] btnArray, String[] strNameArray) {
		if (mBottomBar == null) {
			mBottomBar = new UBCommonBottomBarLayout(BottomBarActivity.this);
		}
		mBottomBar.setButtonLayout(layoutID, btnArray, strNameArray);
		mBottomBar.setButtonSelectedAll(false);
		mBottomBar.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout barLayout,
			                                int buttonIndex, int itemIndex) {
				onBottomBarBtnClick(buttonIndex, itemIndex);
			}
		});

		// Init always shows the bar, which also notifies the visibility listener.
		bottomBarSetVisibility(View.VISIBLE);
	}

	protected void bottomBarButtonInit(int layoutID, int[] btnArray, int[] strIDArray) {
		String[] strArray = new String[strIDArray.length];
		for (int i = 0; i < strIDArray.length; ++i) {
			// A string id that cannot be resolved becomes an empty label instead of aborting the
			// whole bar setup.
			String resultString = "";
			try {
				resultString = getResources().getString(strIDArray[i]);
			} catch (Exception e) {
			}

			strArray[i] = resultString;
		}
		bottomBarButtonInit(layoutID, btnArray, strArray);
	}

	protected int bottomBarGetButtonGroupId() {
		if (mBottomBar == null) {
			// -1 means no bar has been set yet.
			return -1;
		} else {
			return mBottomBar.getGroupId();
		}
	}

	/**
	 * Setting a bottom bar information.
	 *
	 * @param groupID  Group ID
	 * @param btnIndex Button Index
	 * @param name     Button name
	 */
	protected void bottomBarChangeButton(int groupID, int btnIndex, String name) {
		if (mBottomBar == null) {
			return;
		}
		mBottomBar.changeButton(groupID, btnIndex, name);
	}

	/**
	 * Setting a bottom bar information.
	 *
	 * @param groupID  int Group ID
	 * @param btnIndex int Button Index
	 * @param name     int Button name
	 */
	protected void bottomBarChangeButton(int groupID, int btnIndex, int name) {
		bottomBarChangeButton(groupID, btnIndex, getResources().getString(name));
	}

	/**
	 * This and the following bar accessors have no null check, so they need a bar set first
	 * through bottomBarSetObject or bottomBarButtonInit.
	 */
	protected void bottomBarSetButtonEnabled(int btnIndex, boolean isEnable) {
		mBottomBar.setButtonEnabled(btnIndex, isEnable);
	}

	protected void bottomBarSetButtonEnabledAll(boolean isEnable) {
		mBottomBar.setButtonEnabledAll(isEnable);
	}

	public void bottomBarSetButtonSelected(int btnIndex, boolean isSelected) {
		mBottomBar.setButtonSelected(btnIndex, isSelected);
	}

	public void bottomBarSetDim(int btnIndex, boolean isDim) {
		mBottomBar.setButtonDim(btnIndex, isDim);
	}

	public boolean bottomBarIsButtonSelected(int btnIndex) {
		return mBottomBar.isButtonSelected(btnIndex);
	}

	/**
	 * Control visible status about specific Bottom layout object.
	 *
	 * @param visibility Layout visibility
	 */
	protected void bottomBarSetVisibility(int visibility) {
		if (mBottomBar == null) {
			return;
		}
		mBottomBar.setVisibility(visibility);
		// The listener fires before bBottomBarVisiable is updated, so a listener calling
		// bottomBarGetVisiable sees the previous value.
		onBottomBarVisibilityChanged(visibility);
	}
	protected void onBottomBarVisibilityChanged(int visibility)
	{
		if( mVisibleChangeListener != null ) {
			mVisibleChangeListener.onBottomBarVisibleChanged(visibility);
		}
		bBottomBarVisiable = visibility;
	}

	protected int bottomBarGetVisiable() {
		return bBottomBarVisiable;
	}

	/**
	 * Control bottom layout mode like a Normal, Multi-select
	 *
	 * @param mode please see a UBCommonBottomBarLayout
	 */
	protected void bottomBarSetMode(int mode) {
		if (mBottomBar != null) {
			mBottomBar.setMode(mode);
		}

		// Setting a mode directly cancels any pending timed mode, so the timer cannot overwrite
		// this mode later.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	protected int bottomBarGetMode() {
		return mBottomBar.getMode();
	}

	/**
	 * Control bottom layout mode like a Normal, Multi-select after finished Timer.
	 *
	 * @param modeImmediately        Immediately showing bottom button mode
	 * @param modeAfterTimerFinished Set a mode after finished Timer.
	 * @param timerMilliSecond       Set a Countdown Timer
	 */
	protected void bottomBarSetMode(int modeImmediately, int modeAfterTimerFinished,
	                                long timerMilliSecond) {
		mBottomBar.setMode(modeImmediately);
		startTimer(modeAfterTimerFinished, timerMilliSecond);
	}

	/**
	 * @param modeAfterTimerFinished Set a mode after finished Timer.
	 * @param timerMilliSecond       Set a Countdown Timer
	 */
	private void startTimer(final int modeAfterTimerFinished, long timerMilliSecond) {
		if (mTimer != null) {
			mTimer.cancel();
		}
		// The tick interval equals the total time, so onTick does no periodic work; only onFinish
		// matters. Example: 3000, 3000 finishes once after 3 s.
		mTimer = new CountDownTimer(timerMilliSecond, timerMilliSecond) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Nothing to do
			}

			@Override
			public void onFinish() {
				if (mTimer != null) {
					// -9999 means keep the current mode: the timer is still cleared, but the mode
					// is left unchanged.
					if (-9999 != modeAfterTimerFinished) {
						bottomBarSetMode(modeAfterTimerFinished);
					}
					mTimer = null;
				}
			}
		};
		mTimer.start();
	}

	/**
	 * Bottom Bar Activity clicked event.
	 *
	 * @param groupID  : Group ID
	 * @param btnIndex : Button Index
	 */
	protected abstract void onBottomBarBtnClick(int groupID, int btnIndex);

	protected abstract void onTimerFinished();

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelled here so onFinish cannot change the bar's mode after the activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
