package lg.uplusbox.controller.file.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: made like Toast.makeText (text or string resource, Toast.LENGTH_SHORT or
 * LENGTH_LONG) and shown with show().
 */
public class UBToast {
    private final Toast mToast;

    private UBToast(Toast toast) {
        mToast = toast;
    }

    public static UBToast makeText(Context context, CharSequence text, int duration) {
        return new UBToast(Toast.makeText(context, text, duration));
    }

    public static UBToast makeText(Context context, int resId, int duration) {
        return new UBToast(Toast.makeText(context, resId, duration));
    }

    public void show() {
        mToast.show();
    }
}
