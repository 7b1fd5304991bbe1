/*
 * Handles the result of FidoUtil.getDeleteRegister. It stores the code and message in
 * FidoUtil.resultMap and, on the UI thread, passes them to the page's setDeleteRegister, with the
 * message quoted as a JavaScript string.
 */
package com.lg.das;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import com.priralio.fido.api.FidoListener;
import com.priralio.fido.api.Result;
import com.priralio.fido.api.ResultCode;
import com.priralio.fido.api.param.response.ResDeregister;

final class DeleteRegisterListener implements FidoListener {
	
	final Context ctCtext;
	
	DeleteRegisterListener(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	public void onResult(int requestCode, Result result) {
		FidoUtil.resultMap.put("resultCode", result.getResultCode());
		FidoUtil.resultMap.put("resultMsg", result.getDescription());
		// On success the response is cast to ResDeregister, so any other response type throws
		// before the page is called.
		if(ResultCode.SUCCESS == result.getResultCode()){
			((ResDeregister)result.getApiResponse()).getAuthenticatorType();
		}
		
		((Activity)this.ctCtext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					((HybridWebView)ctCtext).mWebView.loadUrl("javascript:setDeleteRegister('"+
							FidoUtil.resultMap.get("resultCode")+"',"+
							JSONObject.quote(String.valueOf(FidoUtil.resultMap.get("resultMsg")))+")");
				}catch(Exception e){
				}
			}
		});		
	};
}
