package lg.uplusbox.ContactDiary.common.scrollableview;

/**
 * Receives scroll changes; only the previous vertical origin is reported, not the horizontal one.
 */
public interface OnScrollChangedListener {
    /**
     * Called when the scroll position of this view changes.
     * 
     * @param l Current horizontal scroll origin.
     * @param t Current vertical scroll origin.
     * @param oldT the previous vertical scroll origin in pixels.
     */
    void onScrollChanged(int l, int t, int oldT);
}
