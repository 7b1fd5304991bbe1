/*
 * Activity that adds nothing to FileSendingManagerActivity; onCreate only calls the parent.
 */
package lg.uplusbox.controller.ServiceSend;

import android.os.Bundle;

public class UploadServiceForKakao extends FileSendingManagerActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
