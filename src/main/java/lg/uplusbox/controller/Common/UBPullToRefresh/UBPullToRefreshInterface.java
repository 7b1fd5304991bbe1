/*
 * Declares a callback that reports that a refresh has finished.
 */
package lg.uplusbox.controller.Common.UBPullToRefresh;

public interface UBPullToRefreshInterface {
    public void onRefreshComplete();
}
