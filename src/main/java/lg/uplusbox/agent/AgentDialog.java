/*
 * Builds a themed message dialog with up to two optional buttons. Builder collects the message and
 * each button's listener and label, and create() inflates the layout, attaches it as content and
 * fills in the text. For each button whose listener was set, create() forwards the click to that
 * listener with the dialog and the matching DialogInterface button constant, sets the label and
 * makes the button visible. A button with no listener keeps whatever state the layout gives it.
 * The dialog comes back unshown, and closing it on a click is left to the listener.
 */
package lg.uplusbox.agent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;

public class AgentDialog extends Dialog {

    public AgentDialog(Context context) {
        super(context);
    }

    public AgentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AgentDialog(Context context, boolean cancelable,
                          OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds values until create(). Listeners and labels start null, and only a non-null listener
     * makes its button appear.
     */
    public static class Builder {
        private Context mContext;
        private String mMessage;
        private OnClickListener mPositiveListener = null;
        private OnClickListener mNegativeListener = null;
        private String mPositiveName;
        private String mNegativeName;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * The label is stored with the listener and is applied only if this listener is non-null.
         */
        public Builder setPositiveListener(OnClickListener listener, String btnName) {
            mPositiveListener = listener;
            mPositiveName = btnName;
            return this;
        }

        public Builder setNegativeListener(OnClickListener listener, String btnName) {
            mNegativeListener = listener;
            mNegativeName = btnName;
            return this;
        }

        /**
         * Each call inflates a new view and builds a new dialog with the AgentDialog style, so one
         * Builder can produce several independent dialogs.
         */
        public AgentDialog create() {
            final AgentDialog dialog = new AgentDialog(mContext, R.style.AgentDialog);

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(R.layout.agent_dialog_layout, null);
            // Full width and content height. The inflate call above had no parent, so these params
            // are what size the content.
            dialog.addContentView(content, new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView textMessage = (TextView)content.findViewById(R.id.popup_center_text);
            textMessage.setText(mMessage);

            Button btnP = ((Button)content.findViewById(R.id.popup_positive_btn));
            Button btnN = ((Button)content.findViewById(R.id.popup_negative_btn));

            if (mPositiveListener != null) {
                // The final dialog is captured so the listener gets this exact dialog as its
                // DialogInterface, with BUTTON_POSITIVE as the 'which' value.
                btnP.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
                btnP.setText(mPositiveName);
                btnP.setVisibility(View.VISIBLE);
            }

            if (mNegativeListener != null) {
                // Same wiring as the positive button, but it reports BUTTON_NEGATIVE.
                btnN.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
                btnN.setText(mNegativeName);
                btnN.setVisibility(View.VISIBLE);
            }

            return dialog;
        }

    }

}
