/*
 * Dialog base that keeps the Context it was built with in mContext for subclasses. Each of its
 * three constructors passes its arguments to the matching Dialog constructor before storing the
 * context, and dismiss only defers to Dialog.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class BaseDialog extends Dialog {

    public static final int NOT_USED = -1;

    protected Context mContext;

    protected BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
