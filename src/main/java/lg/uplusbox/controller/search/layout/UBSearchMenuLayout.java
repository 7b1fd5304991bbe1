/*
 * Connects the search screen's move-up-folder button to one UBSearchMenuListener. init looks up
 * the button from the base layout's root view, and onClick passes its taps on as
 * onClickedMoveUpButton. Taps that come before a listener is registered are dropped, and init
 * builds nothing when the root view is null.
 */
package lg.uplusbox.controller.search.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import lg.uplusbox.R;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.layout.UBBaseLayout;
import lg.uplusbox.controller.file.log.Log;

public class UBSearchMenuLayout extends UBBaseLayout implements View.OnClickListener {
    private ImageButton mMoveUpButton = null;

    private UBSearchMenuListener mListener = null;

    public UBSearchMenuLayout(Context context, View root, UBCommonBaseActivity.UBActivityType type) {
        super(context, root, type);

        init();
    }

    @Override
    protected void init() {
        if (null == mView) {
            return;
        }
        mMoveUpButton = (ImageButton) findViewById(R.id.move_up_folder);

        mMoveUpButton.setOnClickListener(this);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        if (null == mListener) {
            return;
        }

        switch (v.getId()) {
        case R.id.move_up_folder:
            mListener.onClickedMoveUpButton();
            break;
        // Only the move-up button has this listener attached, so any other id just gets logged.
        default:
            Log.print(mContext, "onClick default case");
            break;
        }

    }

    public interface UBSearchMenuListener {
        public void onClickedMoveUpButton();
    }

    public void setOnMoveUpButtonListener(UBSearchMenuListener l) {
        mListener = l;
    }
}
