package lg.uplusbox.Utils;

import android.view.View;

/**
 * Frees the drawables of a view tree that is going away; the work is done by
 * UBUtils.recursiveRecycle.
 */
public class UBRecycleUtils {

    public static void recursiveRecycle(View root) {
        UBUtils.recursiveRecycle(root);
    }
}
