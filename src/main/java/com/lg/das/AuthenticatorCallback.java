/*
 * Turns the authenticator's UI events into JavaScript calls on the HybridWebView, each run on the
 * UI thread. getPin supplies the PIN that FidoUtil.getFidoAction stored.
 * FidoUtil.setExternAuthenticatorInterface creates an instance and installs it on the shared Fido
 * object.
 */
package com.lg.das;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.priralio.fido.authenticator.AuthenticatorType;
import com.priralio.fido.authenticator.ExternAuthenticatorInterface;
import com.priralio.fido.authenticator.MessageCode;

final class AuthenticatorCallback extends ExternAuthenticatorInterface {
	
	final Context ctCtext;
	
	AuthenticatorCallback(Context ctCtext){
		this.ctCtext = ctCtext;
	}
	
	@Override
	public void dismiss(AuthenticatorType authenticatorType) {
		((Activity)this.ctCtext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					Log.i("etc", "dismiss : dismiss");
					((HybridWebView)ctCtext).mWebView.loadUrl("javascript:setShowDismiss()");
				}catch(Exception e){
				}
			}
		});
		
	}

	@Override
	public String getPin(AuthenticatorType authenticatorType) {
		// Returns null for any type other than PIN. It also returns null while FidoUtil.pinNumber
		// is unset or after FidoUtil.clear.
		String pin = null;
		if(authenticatorType == AuthenticatorType.PIN){
			pin = FidoUtil.pinNumber;
		}
		return pin;
	}

	@Override
	public void onMessage(AuthenticatorType authenticatorType, MessageCode msgCode) {
		final String msg = msgCode.toString();
		// Messages for other authenticator types never reach the page.
		if(authenticatorType == AuthenticatorType.FINGERPRINT ||
			authenticatorType == AuthenticatorType.PIN) {
			((Activity)this.ctCtext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						Log.i("etc", "onMessage : onMessage");
						((HybridWebView)ctCtext).mWebView.loadUrl("javascript:setOnMessage('"+msg+"')");
					}catch(Exception e){
					}					
				}
			});
		}
	}

	@Override
	public void show(AuthenticatorType authenticatorType) {
		// The layer popup is requested only for FINGERPRINT.
		if(authenticatorType == AuthenticatorType.FINGERPRINT){
			((Activity)this.ctCtext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						Log.i("etc", "show : show");
						((HybridWebView)ctCtext).mWebView.loadUrl("javascript:setShowLayerPopup()");
					}catch(Exception e){
					}
				}
			});
		}
		// Runs for every authenticator type, whether or not the popup was requested.
		doAuthenticate();
	}
}
