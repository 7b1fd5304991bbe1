/*
 * Prompts the user to create a OneId and, on confirm, starts the intent from
 * OneIdDasApi.callVtidChangeRequest for result. When that screen returns a VTID_CHANGE_RESPONSE
 * with no error and a CLOSE_ST other than "X", the activity does several things in turn. It asks
 * AutoLogin to swap the temporary ID for the real one, clears account settings and broadcasts a
 * logout. It then finishes any UBSettingLoginInfoActivity on the stack and opens
 * UBSelectLoginActivity. The result returned to this activity's caller stays RESULT_CANCELED
 * unless that success path runs. Cancel in the prompt, or a back-press, finishes the activity.
 */
package lg.uplusbox.controller.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;

public class UBUplusIdCreatectivity extends UBBaseActivity {

	private AutoLogin mAutoLogin = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);

		// Default result for every exit except the success path, which sets RESULT_OK before
		// finishing.
		setResult(RESULT_CANCELED);

		// Both callbacks are empty; this instance is used only for onRequestConvertNoti after a
		// successful response.
		mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {

			@Override
			public void onSendAutoLoginCompleted(boolean isCancel,
					UBCaLoginDataSet ubCaLoginDataSet) {
			}

			@Override
			public void onLoadingProgress(byte msgId) {
			}
		});
		showCreatePopup();
	}

	// OneID 생성 안내 팝업
	protected void showCreatePopup() {
		UBCommonDialogTextType dialog = new UBCommonDialogTextType(mContext,
				R.string.oneid_create_popup_title, new int[] {
						R.string.cancel, R.string.oneid_create_popup_btn });
		dialog.addTextView(R.string.oneid_create_popup_body);

		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int btId) {
				switch(btId){
					case R.string.cancel:
						finish();
						break;
					case R.string.oneid_create_popup_btn:{
						Intent onIDView = OneIdDasApi.callVtidChangeRequest(mContext);
						// Request code 0 is never checked; onActivityResult treats any returning
						// result the same way.
						startActivityForResult(onIDView, 0);
						dialog.dismiss();
						break;
					}
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
				
			}
		});

		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		UBLog.w("ONEID","RC_VTID_CHANGE_RESPONSE resultCode : " +resultCode);
		// A null data intent is only logged and the activity finishes with RESULT_CANCELED.
		if(data !=null){
			
			String resultStr = data.getStringExtra("RESULT");
			String rt = data.getStringExtra("RT");
			String rtMsg = data.getStringExtra("RT_MSG");
			String tmpVtId = data.getStringExtra("ONEID_KEY");
			String userId = data.getStringExtra("USER_ID");
			String closeSt = data.getStringExtra("CLOSE_ST");
			
			//아이디 전환 요청 응답에서 close_st가 x인 경우
			if(closeSt.toLowerCase().equalsIgnoreCase("X")){
				return ;
			}
			
			// 오류 응답이면 안내 후 종료
			boolean isError = OneIdMgr.showOneIdErrToast(this, rt, rtMsg);
			// An error response also returns before finish(), leaving the activity open after the
			// toast.
			if (true == isError) return;
			
			
			UBLog.w("ONEID","RC_VTID_CHANGE_RESPONSE - loginResult : " +resultStr);
			UBLog.w("ONEID","RC_VTID_CHANGE_RESPONSE - RT : " +rt);
			UBLog.w("ONEID","RC_VTID_CHANGE_RESPONSE - RT_MSG : " +rtMsg);
			UBLog.w("ONEID","RC_VTID_CHANGE_RESPONSE - ONEID_KEY : " +tmpVtId);
			UBLog.w("ONEID","RC_VTID_CHANGE_RESPONSE - USER_ID : " +userId);
			// toast 표시
			String toast = "[DAS Res] <<FUNCTION_VTID_CHANGE_REQUEST>> , RT"+ rt +"/ RT_MSG : " +rtMsg + "/ USER_ID : "+ userId + "/ tmpONEID_KEY : " + tmpVtId;
			OneIdMgr.sendOneIdToast(this, toast);

			// Any other RESULT value skips the conversion and falls through to finish() with
			// RESULT_CANCELED.
			if(resultStr.equalsIgnoreCase("VTID_CHANGE_RESPONSE")){

				// temp VTID 를 실제 VTID로 교체 요청 API

				mAutoLogin.onRequestConvertNoti(UBUtils.getMyImoryId(UBUplusIdCreatectivity.this, true) , tmpVtId, userId);

				// 계정정보 초기화
				UBUtils.initSettingData(this, false);

				Intent intent = new Intent();
				intent.setAction("LoginActivity.LOGOUT");
				sendBroadcast(intent);
				UBUtils.sendLogoutEventForExtraApp(this);

				// Set before finish(), so the caller receives RESULT_OK.
				setResult(RESULT_OK);

				for(int i = 0; i < ActivityStackMangaer.getInstance().getActivityStack().size(); i++) {

					// Matches activities by checking whether their toString() contains the class
					// name, and finishes each one that matches.
					if(ActivityStackMangaer.getInstance().getActivityStack().get(i).toString().contains("UBSettingLoginInfoActivity")) {

						ActivityStackMangaer.getInstance().getActivityStack().get(i).finish();
					}
				}

				Intent selectLoginIntent = new Intent(mContext, UBSelectLoginActivity.class);
				// With CLEAR_TOP and SINGLE_TOP, an existing UBSelectLoginActivity in the task has
				// the activities above it cleared and receives this intent in onNewIntent instead
				// of being re-created. The "type" extra is passed on to LoginActivity.
				selectLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				selectLoginIntent.putExtra("type", "useinfo");
				startActivity(selectLoginIntent);
			}
		} else {

			UBLog.d(null, "응답 : 응답 실패");
		}
		// Reached after the success path, after a non-matching RESULT value, and when data is
		// null.
		finish();
	}
}
