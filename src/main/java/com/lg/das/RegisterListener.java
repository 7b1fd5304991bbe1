/*
 * Handles the result of FidoUtil.getRegister. It logs the result, stores the code and message in
 * FidoUtil.resultMap, and then, on the UI thread, calls the page's setRegister with them, quoting
 * the message with JSONObject.quote.
 */
package com.lg.das;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import com.priralio.fido.api.FidoListener;
import com.priralio.fido.api.Result;
import com.priralio.fido.api.ResultCode;
import com.priralio.fido.api.param.response.ResRegister;

final class RegisterListener implements FidoListener {
	
	final Context ctCtext;
	
	RegisterListener(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	public void onResult(int requestCode, Result result) {
		Log.i("Fido", "mFido.register : " + result.getResultCode().name() + " : " + result.getDescription());
		FidoUtil.resultMap.put("resultCode", result.getResultCode());
		FidoUtil.resultMap.put("resultMsg", result.getDescription());
		// On success the response is cast to ResRegister, so any other response type throws before
		// the page is told.
		if(ResultCode.SUCCESS == result.getResultCode()){
			((ResRegister)result.getApiResponse()).getAuthenticatorType();
		}
		
		((Activity)this.ctCtext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					((HybridWebView)ctCtext).mWebView.loadUrl("javascript:setRegister('"+
							FidoUtil.resultMap.get("resultCode")+"',"+
							JSONObject.quote(String.valueOf(FidoUtil.resultMap.get("resultMsg")))+")");
				}catch(Exception e){
				}
			}
		});		
	};
}
