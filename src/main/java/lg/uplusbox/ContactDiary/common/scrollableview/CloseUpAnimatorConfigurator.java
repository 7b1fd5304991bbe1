/*
 * Callback that adjusts the ObjectAnimator used for the close-up scroll animation.
 */
package lg.uplusbox.ContactDiary.common.scrollableview;

import android.animation.ObjectAnimator;

public interface CloseUpAnimatorConfigurator {

    void configure(ObjectAnimator animator);

}
