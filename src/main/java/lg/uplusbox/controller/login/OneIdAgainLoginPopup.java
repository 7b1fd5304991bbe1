/*
 * Shows a two-button dialog over the calling context, which must be an Activity because both
 * buttons cast it to start screens. The find-ID button starts the intent from
 * OneIdDasApi.callSearchId. The login button opens either UBSelectLoginActivity or the intent from
 * OneIdDasApi.callIdPwLogin, chosen by the flag passed to the constructor. Every exit dismisses
 * the dialog and leaves isCloseActivity and isRequestLoginActivity set, so the caller can read
 * them through the getters after the dialog closes.
 */
package lg.uplusbox.controller.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdLoginMgr;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

@SuppressLint("Instantiatable")
public class OneIdAgainLoginPopup extends Dialog implements Button.OnClickListener {

	Context mContext = null;

	private Button mOneIdLoginBtn;

	private Button mOneIdFIndIdBtn;

	Boolean btnCheck = false;

	/**
	 * Starts true and is cleared only by the login button, so the find-ID button and a cancel both
	 * report true.
	 */
	private boolean isCloseActivity = true;
	private boolean isRequestLoginActivity = false;   // true면 로그인 선택 화면을 엶
	public OneIdAgainLoginPopup(Context context, boolean loginActivity) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		isRequestLoginActivity = loginActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneid_change_ok_dialog_layout);
		UBFontUtils.setGlobalFont(mContext,findViewById(R.id.layout_root));
		initLayout();
		setListener();
	}

	private void setListener() {
		mOneIdLoginBtn.setOnClickListener(this);
		mOneIdFIndIdBtn.setOnClickListener(this);
	}

	private void initLayout() {
		mOneIdLoginBtn = (Button) findViewById(R.id.btn_login);
		mOneIdFIndIdBtn = (Button) findViewById(R.id.btn_find_id);
	}
	
	public boolean getIsCloseActivity(){
		return isCloseActivity;
	}

	public boolean getIsRequestLoginActivity(){return isRequestLoginActivity;}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_find_id :

				isCloseActivity = true;
				isRequestLoginActivity = false;

				// OneId 찾기 열기
				UBLog.e("ONEID","OneId 찾기 화면 호출");

				Intent oneIdFindIdView = OneIdDasApi.callSearchId(mContext);
				if (oneIdFindIdView != null){
					((Activity)mContext).startActivity(oneIdFindIdView);
				}
				dismiss();
				break;
			case R.id.btn_login :

				isCloseActivity = false;

				// 로그인 화면 열기
				UBLog.e("ONEID","로그인 화면 호출");

				// UBSelectLoginActivity reuses this intent and forwards its result, so the "type"
				// extra reaches LoginActivity and the login result comes back to the calling
				// Activity under request code 112.
				if (true == isRequestLoginActivity) {
					Intent in = new Intent(mContext, UBSelectLoginActivity.class);
					in.putExtra("type", "useinfo");
					in.putExtra("LOGIN_EXTRA_CALL_IDPW_LOGIN", true);
					((Activity) mContext).startActivityForResult(in, 112);
				} else {
					// If the returned intent is null, nothing is started but the dialog is still
					// dismissed, so the caller reads isCloseActivity false with no screen opened.
					Intent oneIdLoginView = OneIdDasApi.callIdPwLogin(mContext, "", "1110");
					if (oneIdLoginView != null) {
						((Activity) mContext).startActivityForResult(oneIdLoginView, OneIdLoginMgr.REQUEST_ID_DAS_IDPW_LOGIN);
					}
				}
				dismiss();
				break;
		}
	}

	@Override
	public void cancel(){
		// A back-press or an outside touch resets both flags to the same state as the find-ID
		// button and stores an empty change-user value in preferences.
		super.cancel();
		isCloseActivity = true;
		isRequestLoginActivity = false;
		UBPrefPhoneShared.setOneIDChangeUser(mContext, "");
	}
}
