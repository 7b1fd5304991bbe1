/*
 * Dialog button callback; the constants give cancel as 0 and OK as 1 for buttonType.
 */
package lg.uplusbox.controller.file.listener;

public interface UBDialogListener {
	
	public final static int DIALOG_CANCEL 	= 0;
	public final static int DIALOG_OK		= 1;
	
	public void onClickedButton(int buttonType);
}
