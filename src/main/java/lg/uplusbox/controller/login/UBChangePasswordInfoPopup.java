/*
 * Shows a dimmed, translucent dialog with two tappable layouts and reports which one was tapped to
 * a listener the caller supplies. The constructor inflates the layout, stores the two views in
 * mBtnView, then attaches one shared click handler to both. That handler maps the tapped view's id
 * to a button code with checkId and forwards it through onDialogClick to the registered
 * ChangePasswordDialogOnClickListener.
 */
package lg.uplusbox.controller.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class UBChangePasswordInfoPopup
    extends Dialog
{	
    /**
     * Button codes handed to the listener's first argument; checkId returns one of these two
     * values.
     */
    public static final byte CHANGE_PASSWORD_CHECKBOX_BTN = 1;
    public static final byte CHANGE_PASSWORD_CHANGE_BTN = 2;
    /**
     * Size of mBtnView and the loop bound in setOnClickListener; it must match the number of views
     * filled in setInfoLayout.
     */
    private static final int CHANGE_PASSWORD_DIALOG_BUTTON_CNT = 2;
	
    public interface ChangePasswordDialogOnClickListener
    {
	void onClick(byte _buttonID, boolean _isChecked);
    }

    private ChangePasswordDialogOnClickListener mDialogClickListener;	
    private View[] mBtnView;

    /**
     * One handler serves both button views; it passes false as the checked flag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
	@Override
	public void onClick(View _view)
	{
	    if (_view != null)
	    {
		int id = _view.getId();
		byte buttonID = checkId(id);
		boolean isChecked = false;
		onDialogClick(buttonID, isChecked);
	    }
	}
    };

    public UBChangePasswordInfoPopup(Context _context)
    {
	super(_context, android.R.style.Theme_Translucent_NoTitleBar);
	// setInfoLayout must run first because it creates mBtnView; in the other order the null check
	// in setOnClickListener would skip attaching the handler.
	setInfoLayout(_context);
	setOnClickListener(mOnClickListener);
    }

    private void setInfoLayout(Context _context)
    {
	WindowManager.LayoutParams winLayoutParam;
	winLayoutParam = new WindowManager.LayoutParams();
	// Dims everything behind the dialog to half strength.
	winLayoutParam.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	winLayoutParam.dimAmount = 0.5f;
	getWindow().setAttributes(winLayoutParam);	
	setContentView(R.layout.ub_change_password_info_dialog_layout);

	mBtnView = new View[CHANGE_PASSWORD_DIALOG_BUTTON_CNT];
	mBtnView[0] = (LinearLayout)findViewById(R.id.password_nosee_layout);
	mBtnView[1] = (LinearLayout)findViewById(R.id.password_change_layout);
        UBFontUtils.setGlobalFont(_context, findViewById(R.id.layout_root));
    }

    public void setDialogButtonOnClickListener(ChangePasswordDialogOnClickListener _listener)
    {
	mDialogClickListener = _listener;
    }

    private void setOnClickListener(View.OnClickListener _listener)
    {
	if (_listener != null && mBtnView != null)
	{
	    for (int i=0; i < CHANGE_PASSWORD_DIALOG_BUTTON_CNT; i++)
	    {
		mBtnView[i].setOnClickListener(_listener);
	    }
	}
    }

    private byte checkId(int _id)
    {
	// Starts from the change code, so any id other than the two known layouts is reported as
	// CHANGE_PASSWORD_CHANGE_BTN.
	byte result = CHANGE_PASSWORD_CHANGE_BTN;
	switch (_id)
	{
	    case R.id.password_nosee_layout:
		result = CHANGE_PASSWORD_CHECKBOX_BTN;
		break;
	    case R.id.password_change_layout:
		result = CHANGE_PASSWORD_CHANGE_BTN;
		break;
	}
	return result;
    }
	
    private void onDialogClick(byte _buttonID, boolean _isChecked) 
    {
	// With no listener registered, taps are dropped without effect.
	if (mDialogClickListener != null)
	{
	    mDialogClickListener.onClick(_buttonID, _isChecked);
	}
    }
	
    @Override
    public void dismiss() 
    {
 	// Releases the references to the button views once the dialog is closed.
 	super.dismiss();
 	if (mBtnView != null) 
 	{
 		mBtnView = null;
 	}
    }
}
