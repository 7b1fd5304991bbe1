/*
 * Lets another component answer whether vertical scrolling in the given direction is possible.
 */
package lg.uplusbox.ContactDiary.common.scrollableview;

public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
