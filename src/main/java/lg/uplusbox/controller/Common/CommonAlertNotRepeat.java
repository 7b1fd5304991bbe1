package lg.uplusbox.controller.Common;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 액티비티에서 다이얼로그를 띄우는 경우 공통 함수
 * Alert이 이미 표시되고 있을때 다시 보여지지 않도록 한다.
 */
public class CommonAlertNotRepeat {

	private AlertDialog.Builder mAlertNotRepeat 	= null;
	private DialogInterface mDialog 				= null;
	
	public CommonAlertNotRepeat() {
	
	}
	
	protected void setAlertDialog(AlertDialog.Builder alertDialog){
		mAlertNotRepeat = alertDialog;
	}
	
	protected void setDialogInterface(DialogInterface dialog){
		mDialog = dialog;
	}
	
	protected boolean isAlreadyShowAlertDialog(){
		// Either reference being non-null counts as showing. Nothing here clears them, so passing
		// null to both setters is the only way to report that no alert is shown.
		if(mAlertNotRepeat != null || mDialog != null) {
			return true;
		}
		return false;
	}
	
}
