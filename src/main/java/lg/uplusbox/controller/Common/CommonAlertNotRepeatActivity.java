package lg.uplusbox.controller.Common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import lg.uplusbox.controller.UBLockScreenActivity;

public class CommonAlertNotRepeatActivity extends UBLockScreenActivity {

	private CommonAlertNotRepeat mAlertNotRepeat = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created here, so the setters below must not be called before this onCreate
		// has run, or they hit a null field.
		mAlertNotRepeat = new CommonAlertNotRepeat();
	}
	
	/**
	 * @param _builder
	 * <br>사용할 경우에만 오버라이드를 받아서 사용가능 합니다.</br>
	 */
	protected void setAlertDialog(AlertDialog.Builder _builder) {
		mAlertNotRepeat.setAlertDialog(_builder);
	}
	
	/**
	 * @param _dialog
	 * <br>사용할 경우에만 오버라이드를 받아서 사용가능 합니다.</br>
	 */
	protected void setCommonDialog(DialogInterface _dialog) {
		mAlertNotRepeat.setDialogInterface(_dialog);
	}
	
	/**
	 * @return 현재 Activity가 가지고 있는 dialog가 Showing 상태일 경우, true / else false;
	 */
	protected boolean isAlreadyShowAlertDialog() {
		return mAlertNotRepeat.isAlreadyShowAlertDialog();
	}
}
