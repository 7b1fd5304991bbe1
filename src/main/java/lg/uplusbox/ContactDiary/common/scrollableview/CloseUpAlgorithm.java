/*
 * Chooses the final scroll offset to settle at, either once scrolling goes idle or after a fling.
 */
package lg.uplusbox.ContactDiary.common.scrollableview;

public interface CloseUpAlgorithm {

    int getIdleFinalY(ScrollableLayout scrollable, int currentY, int maxY);

    int getFlingFinalY(ScrollableLayout scrollable, boolean flingDown, int scrollVelocity,
                       int currentY, int maxY);

}
