/*
 * Runs an ID/password sign-in for the account authenticator by handing the work to HybridWebView
 * and waiting for its answer. onCreate starts that activity with fixed extras under request code
 * 1. onActivityResult then reads the returned RESULT and RT codes. Only RT "00000" produces an
 * account result for AccountManager. Every other path ends with RESULT_CANCELED.
 */
package com.lg.das;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * 아이디, 비밀번호로 로그인을 수행한다. 웹 연동
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity
{
	Context ctCtext;

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		ctCtext = this;

		RelativeLayout rlRelativeLayout = new RelativeLayout(ctCtext);

		RelativeLayout.LayoutParams lpRelativeLayout_Property = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		rlRelativeLayout.setLayoutParams(lpRelativeLayout_Property);

		// These extras tell HybridWebView which function to run. USER_ID is sent empty, so no user
		// is prefilled.
		Intent intent = new Intent(this, HybridWebView.class);
		intent.putExtra("FUNCTION_NAME", "ACCOUNT_IDPW_LOGIN");

		intent.putExtra("SERVICE_CD", "A01");
		intent.putExtra("USER_ID", "");
		intent.putExtra("SERVICE_LOGIN_TYPE", "0000");

		// The empty full-screen layout set below is only a blank backdrop while the launched
		// activity handles the login.
		startActivityForResult(intent, 1);

		setContentView(rlRelativeLayout);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled child ends the flow here, before any extra from data is read.
		if (resultCode == RESULT_CANCELED)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		switch (requestCode)
		{
		case 1:
			// RT is examined only when RESULT is exactly "SUCCESS". Any other RESULT falls to the
			// else branch and returns RESULT_CANCELED.
			if (data.getStringExtra("RESULT").equals("SUCCESS"))
			{
				String tmpRT = "";
				String tmpRT_MSG = "";
				String tmpSSO_KEY = "";
				String tmpLOGIN_TYPE = "";
				String tmpUSER_ID = "";
				String tmpONEID_KEY = "";
				String tmpSERVICE_KEY = "";
				String tmpNAME = "";
				String tmpLGT_TYPE = "";
				String tmpPW_UPDATE_DT = "";

				tmpRT = data.getStringExtra("RT");
				tmpRT_MSG = data.getStringExtra("RT_MSG");
				tmpSSO_KEY = data.getStringExtra("SSO_KEY");
				tmpLOGIN_TYPE = data.getStringExtra("LOGIN_TYPE");
				tmpUSER_ID = data.getStringExtra("USER_ID");
				tmpONEID_KEY = data.getStringExtra("ONEID_KEY");
				tmpSERVICE_KEY = data.getStringExtra("SERVICE_KEY");
				tmpNAME = data.getStringExtra("NAME");
				tmpLGT_TYPE = data.getStringExtra("LGT_TYPE");
				tmpPW_UPDATE_DT = data.getStringExtra("PW_UPDATE_DT");

				// RT "06002" cancels and finishes at once.
				if (tmpRT.equals("06002")) // 실패
				{
					setResult(RESULT_CANCELED);
					finish();
					return;
				}
				else if (tmpRT.equals("00000")) // 성공
				{
					// Builds the bundle that AccountAuthenticatorActivity hands back to the
					// AccountManager caller. The account name is the returned USER_ID, and the
					// type is fixed at "lg.das.account".
					Intent intent = new Intent();
					intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, tmpUSER_ID);
					intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "lg.das.account");

					setAccountAuthenticatorResult(intent.getExtras());

					// The success path does not return here; it falls through to the shared finish
					// below.
					setResult(RESULT_OK, intent);
				}
				else
				// 혹시 모를 실패
				{
					// Any RT other than "00000" or "06002" is treated as a failure.
					setResult(RESULT_CANCELED);
					finish();
					return;
				}
			}
			else
			{
				setResult(RESULT_CANCELED);
			}
			finish();
			break;
		// Only request code 1 is ever started, so any other code is answered with a cancel.
		default:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

}
