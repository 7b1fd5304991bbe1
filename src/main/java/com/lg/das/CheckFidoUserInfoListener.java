/*
 * Handles the result of FidoUtil.getCheckFidoUserInfo. It writes the code and message into
 * FidoUtil.resultMap, and on success also the SDK user id, the main authenticator type, a single
 * registered authenticator name and the device-enrolled types. It then calls the page's
 * setCheckFidoUserInfo with those values on the UI thread.
 */
package com.lg.das;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import com.priralio.fido.api.FidoListener;
import com.priralio.fido.api.Result;
import com.priralio.fido.api.ResultCode;
import com.priralio.fido.api.param.response.ResCheckInfo;
import com.priralio.fido.authenticator.AuthenticatorType;

import java.util.ArrayList;

final class CheckFidoUserInfoListener implements FidoListener {
	
	final Context ctCtext;
	
	CheckFidoUserInfoListener(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	public void onResult(int requestCode, Result result) {
		FidoUtil.resultMap.put("resultCode", result.getResultCode());
		FidoUtil.resultMap.put("resultMsg", result.getDescription());
		Log.i("Fido", result.getResultCode().name() + " : " + result.getDescription());
		if(ResultCode.SUCCESS == result.getResultCode()){
			ResCheckInfo apiResponse = (ResCheckInfo)result.getApiResponse();
			final String sdkUserId = apiResponse.getSdkUserId();
			final AuthenticatorType mainAuthenticatorType = apiResponse.getMainAuthenticatorType();
			// Raw lists, so each element is cast to AuthenticatorType where it is read below.
			final ArrayList authenticatorTypes = apiResponse.getRegisteredAuthenticatorTypes();
			final ArrayList enrolledAuthenticatorTypes = apiResponse.getDeviceEnrolledAuthenticatorTypes();
			
			FidoUtil.resultMap.put("sdkUserId", sdkUserId);
			FidoUtil.resultMap.put("mainAuthenticatorType", mainAuthenticatorType);
			// Collapses the registered list to one name: FINGERPRINT wins wherever it appears,
			// otherwise the last entry is kept. For example, [PIN, FINGERPRINT] gives FINGERPRINT
			// and [PIN] gives PIN. A null or empty list gives the empty string.
			if(authenticatorTypes != null && authenticatorTypes.size() > 0){
				String regAuthenticators = "";
				for(int i=0; i < authenticatorTypes.size(); i++){
					if(((AuthenticatorType)authenticatorTypes.get(i)).toString().equals("FINGERPRINT")) {
						regAuthenticators = ((AuthenticatorType)authenticatorTypes.get(i)).toString();
						break;
					}
					regAuthenticators = ((AuthenticatorType)authenticatorTypes.get(i)).toString();
				}
				FidoUtil.resultMap.put("regAuthenticators", regAuthenticators);
			}else{
				FidoUtil.resultMap.put("regAuthenticators", "");
			}
			
			// The list itself is stored, so the page receives the list's string form from the
			// concatenation below.
			FidoUtil.resultMap.put("enrolledAuthenticators", enrolledAuthenticatorTypes);
		}
		
		((Activity)this.ctCtext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the message is quoted with JSONObject.quote; the other values sit inside
				// single quotes as they are.
				try{
					((HybridWebView)ctCtext).mWebView.loadUrl("javascript:setCheckFidoUserInfo('"+
							FidoUtil.resultMap.get("resultCode")+"',"+
							JSONObject.quote(String.valueOf(FidoUtil.resultMap.get("resultMsg")))+",'"+
							FidoUtil.resultMap.get("sdkUserId")+"','"+
							FidoUtil.resultMap.get("mainAuthenticatorType")+"','"+
							FidoUtil.resultMap.get("regAuthenticators")+"','"+
							FidoUtil.resultMap.get("enrolledAuthenticators")+"')");
				}catch(Exception e){
				}
			}
		});
	};
}
