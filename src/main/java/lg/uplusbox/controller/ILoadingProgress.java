/*
 * Declares show, hide and touch-lock variants of a loading progress indicator for implementing
 * screens.
 */
package lg.uplusbox.controller;

public interface ILoadingProgress
{
	public void showLoadingProgress();

	public void hideLoadingProgress();
	public void showLoadingProgressWithTouchLock();
}
