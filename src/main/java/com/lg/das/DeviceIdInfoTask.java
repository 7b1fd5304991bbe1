/*
 * Posted to the main looper by FidoUtil.getDeviceIdInfo, and passes the stored result code and
 * device id to setDeviceIdInfo.
 */
package com.lg.das;

import android.content.Context;

final class DeviceIdInfoTask implements Runnable {
	
	final Context ctCtext;
	
	DeviceIdInfoTask(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	@Override
	public void run() {
		try{
			((HybridWebView)this.ctCtext).mWebView.loadUrl("javascript:setDeviceIdInfo('"+FidoUtil.fidoRt+"','"+ FidoUtil.deviceInfo+"')");
		}catch(Exception e){
		}
	}
}
