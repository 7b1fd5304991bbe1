/*
 * Handles the result of FidoUtil.getMainAuthenticatorType. It stores only the result code and
 * message in FidoUtil.resultMap and passes both to the page's setMainAuthenticatorType on the UI
 * thread, with the message quoted by JSONObject.quote.
 */
package com.lg.das;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import com.priralio.fido.api.FidoListener;
import com.priralio.fido.api.Result;

final class MainAuthenticatorTypeListener implements FidoListener {
	
	final Context ctCtext;
	
	MainAuthenticatorTypeListener(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	public void onResult(int requestCode, Result result) {
		FidoUtil.resultMap.put("resultCode", result.getResultCode());
		FidoUtil.resultMap.put("resultMsg", result.getDescription());
		
		((Activity)this.ctCtext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					((HybridWebView)ctCtext).mWebView.loadUrl("javascript:setMainAuthenticatorType('"+
							FidoUtil.resultMap.get("resultCode")+"',"+
							JSONObject.quote(String.valueOf(FidoUtil.resultMap.get("resultMsg")))+")");
				}catch(Exception e){
				}
			}
		});		
	};
}
