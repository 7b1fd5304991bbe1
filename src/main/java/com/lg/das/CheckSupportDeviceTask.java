/*
 * Posted to the main looper by FidoUtil.getCheckSupportDevice, and passes its stored result code,
 * Y/N support flags and deviceInfo to setCheckSupportDevice.
 */
package com.lg.das;

import android.content.Context;

final class CheckSupportDeviceTask implements Runnable {
	
	final Context ctCtext;
	
	CheckSupportDeviceTask(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	@Override
	public void run() {
		try{
			((HybridWebView)this.ctCtext).mWebView.loadUrl("javascript:setCheckSupportDevice('"+FidoUtil.fidoRt+"','"+ FidoUtil.isSupportDv+"','"+FidoUtil.isSupportFp+"','"+FidoUtil.deviceInfo+"')");
		}catch(Exception e){
		}
	}
}
