package lg.uplusbox.ContactDiary.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The contact search field. The back key that closes the soft keyboard also takes the focus
 * (and so the cursor) off the field, as the search layout does when it hides the keyboard itself.
 */
public class CdCustomEditText extends EditText {

    public CdCustomEditText(Context context) {
        super(context);
    }

    public CdCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CdCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
