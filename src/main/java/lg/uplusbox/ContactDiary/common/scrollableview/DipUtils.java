/*
 * Converts dip to pixels by multiplying by the display density and rounding to nearest, e.g. 3 dip
 * at density 1.5 gives 4.5 + 0.5, truncated to 5.
 */
package lg.uplusbox.ContactDiary.common.scrollableview;

import android.content.Context;
import android.content.res.Resources;

class DipUtils {

    private DipUtils() {
    }

    static int dipToPx(Context context, int dip) {
        Resources r = context.getResources();
        float scale = r.getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
