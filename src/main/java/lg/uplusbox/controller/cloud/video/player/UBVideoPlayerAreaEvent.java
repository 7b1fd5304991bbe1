/*
 * Declares twenty-four callbacks for a video player's control area; most take one boolean, int or
 * float, and eight take no argument. Every method is abstract, so an implementer must supply each
 * one, even those it leaves empty.
 */
package lg.uplusbox.controller.cloud.video.player;

import android.view.MotionEvent;

public interface UBVideoPlayerAreaEvent {
	public void onPlayPauseClicked(boolean isPlaying);
	public void onSeekMoveChanged(boolean isDown);
	public void onSeekChanged(int position);
	public void onVolumeChanged(int volume);
	public void onBrightChanged(float bright);
	public void onFullSizePlayClick(boolean isFullMode, boolean fromApi);
	public void onChannelSelected(int channel);
	public void onWiFiEnabled(boolean isEnabled);
	public void onTouchLockClicked(boolean enable);
	/**
	 * The only callback given a MotionEvent, passed along with a separate int action.
	 */
	public void onActionMoveUp(MotionEvent event, int action);
	public void onRatioClicked(boolean enable);
	public void onDisabledDispClick();
	public void onDispEncPopShow();
	public void onDispChangeSelected(int res);
	public void onRotateClicked(boolean enable);
	public void onDispSmartEncPopShow();
	public void onUpload();
	public void onShareBtnClick();
	public void onBookMarkClicked(boolean enable);
	public void onDownlaodBrnClick();
	public void onRateChanged(float rate);
	public void setBackbtnClick(boolean isClick);
	public void onLogin();
	public void setEncCompleteItemVisibility();
}
