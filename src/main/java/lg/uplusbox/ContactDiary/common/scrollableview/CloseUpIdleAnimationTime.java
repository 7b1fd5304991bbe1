/*
 * Computes the duration of the idle close-up animation from the current, start and final offsets.
 */
package lg.uplusbox.ContactDiary.common.scrollableview;

public interface CloseUpIdleAnimationTime {

    long compute(ScrollableLayout scrollable, int currentY, int startY, int finalY);

}
