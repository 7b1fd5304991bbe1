/*
 * Posted by FidoUtil.getSurrogateKeyInfo(Context). It fetches the surrogate key on the main thread
 * and sends String.valueOf of the whole Result to setSurrogateKeyInfo.
 */
package com.lg.das;

import android.content.Context;

final class SurrogateKeyTask implements Runnable {
	
	final Context ctCtext;
	
	SurrogateKeyTask(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	@Override
	public void run() {
		try{
			((HybridWebView)this.ctCtext).mWebView.loadUrl("javascript:setSurrogateKeyInfo('"+String.valueOf(FidoUtil.mFido.getSurrogateKey(ctCtext))+"')");
		}catch(Exception e){
		}
	}
}
