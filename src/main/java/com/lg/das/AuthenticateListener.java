/*
 * Receives the outcome of an authentication started by FidoUtil.getAuthenticate and records it in
 * the shared FidoUtil.resultMap. It then calls the page's setAuthenticate JavaScript function on
 * the UI thread, passing the code, message, authenticator type and token read back from that map.
 */
package com.lg.das;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import com.priralio.fido.api.FidoListener;
import com.priralio.fido.api.Result;
import com.priralio.fido.api.ResultCode;
import com.priralio.fido.api.param.response.ResAuthenticate;
import com.priralio.fido.authenticator.AuthenticatorType;

final class AuthenticateListener implements FidoListener {
	
	/**
	 * Must be the HybridWebView activity, because onResult casts it both to Activity and to
	 * HybridWebView.
	 */
	final Context ctCtext;
	
	AuthenticateListener(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	@Override
	public void onResult(int requestCode, Result result) {
		FidoUtil.resultMap.put("resultCode", result.getResultCode());
		FidoUtil.resultMap.put("resultMsg", result.getDescription());
		
		// The token and authenticator type are written only on success.
		if(ResultCode.SUCCESS == result.getResultCode()){
			ResAuthenticate apiResponse = (ResAuthenticate)result.getApiResponse();
			final AuthenticatorType authenticatorType = apiResponse.getAuthenticatorType();
			final String authToken = apiResponse.getAuthToken();
			
			FidoUtil.resultMap.put("authToken", authToken);
			FidoUtil.resultMap.put("authenticatorType", authenticatorType);
		}
		
		((Activity)this.ctCtext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The message goes through JSONObject.quote so that quotes in it still form a
				// JavaScript string literal.
				try{
					((HybridWebView)ctCtext).mWebView.loadUrl("javascript:setAuthenticate('"+
							FidoUtil.resultMap.get("resultCode")+"',"+
							JSONObject.quote(String.valueOf(FidoUtil.resultMap.get("resultMsg")))+",'"+
							FidoUtil.resultMap.get("authenticatorType")+"','"+
							FidoUtil.resultMap.get("authToken")+"')");
				}catch(Exception e){
				}
			}
		});
	}
}
