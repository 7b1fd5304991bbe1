/*
 * Handles the result of FidoUtil.getResetInfo. It stores the code and message in
 * FidoUtil.resultMap, then on the UI thread passes them to the page's setResetInfo, quoting the
 * message so it is a valid JavaScript string.
 */
package com.lg.das;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import com.priralio.fido.api.FidoListener;
import com.priralio.fido.api.Result;

final class ResetInfoListener implements FidoListener {
	
	final Context ctCtext;
	
	ResetInfoListener(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	public void onResult(int requestCode, Result result) {
		FidoUtil.resultMap.put("resultCode", result.getResultCode());
		FidoUtil.resultMap.put("resultMsg", result.getDescription());
		((Activity)this.ctCtext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					((HybridWebView)ctCtext).mWebView.loadUrl("javascript:setResetInfo('"+
							FidoUtil.resultMap.get("resultCode")+"',"+
							JSONObject.quote(String.valueOf(FidoUtil.resultMap.get("resultMsg")))+")");
				}catch(Exception e){
				}
			}
		});		
	};
}
