/*
 * Static facade over one shared Fido instance for the hybrid page. initFido creates that instance,
 * and setConfig applies fidoSet and installs an AuthenticatorCallback. The other calls start SDK
 * operations whose listeners or Runnable tasks report back to the page. Results travel through the
 * static resultMap and a few static strings, which those listeners and tasks read when building
 * their JavaScript calls. Call initFido and then setConfig before the rest, since the other calls
 * use mFido or mExternAuthenticatorInterface without a null check.
 */
package com.lg.das;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.priralio.fido.api.Fido;
import com.priralio.fido.api.Result;
import com.priralio.fido.api.param.response.ResCheckSupportDevice;
import com.priralio.fido.api.param.response.ResGetDeviceId;
import com.priralio.fido.api.param.response.ResGetSurrogateKey;
import com.priralio.fido.authenticator.AuthenticatorType;
import com.priralio.fido.authenticator.ExternAuthenticatorInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class FidoUtil {

	static ExternAuthenticatorInterface mExternAuthenticatorInterface;
	static Fido mFido;
	/**
	 * Shared by all listeners and tasks. getCheckSupportDevice and getDeviceIdInfo replace it with
	 * a new map, while the listeners only add keys to whichever map is current.
	 */
	static HashMap resultMap = new HashMap();
	
	/**
	 * "Y" or "N", set by getCheckSupportDevice.
	 */
	static String isSupportDv = "N";
	static String isSupportFp = "N";
	static String deviceInfo = null;
	static String pinNumber = null;
	static String fidoRt = null;

	/**
	 * Config name passed to Fido.setConfig; it must be assigned before setConfig runs to take
	 * effect.
	 */
	public static String fidoSet = "STAGE";


	public static void initFido(Context ctCtext){
		// Creates the Fido object only once, and later calls keep the existing instance.
		if(mFido == null){
			mFido = new Fido();
		}
	}
	public static void clear(){
		pinNumber = null;
	}
	
	public static void setConfig(Context ctCtext){
		mFido.setConfig(fidoSet);
		setExternAuthenticatorInterface(ctCtext);
	}
	
	public static Result<ResGetSurrogateKey> getSurrogateKey(Context ctCtext){
		return mFido.getSurrogateKey(ctCtext);
	}

	/**
	 * Each call binds a new AuthenticatorCallback to the given context, so page events go to the
	 * most recent activity passed in.
	 */
	public static void setExternAuthenticatorInterface(final Context ctCtext){
		mExternAuthenticatorInterface = new AuthenticatorCallback(ctCtext);
		mFido.setExternAuthenticatorInterface(mExternAuthenticatorInterface);
	}

	public static void getAuthenticate(Context ctCtext, String authType, String reason){
		mFido.authenticate(ctCtext, authType, reason, new AuthenticateListener(ctCtext));
	}
	public static void getFidoCancel(){
		mFido.cancel();
	}
	
	/** Keeps the PIN the page took, which AuthenticatorCallback hands over, and runs the verification. */
	public static void getFidoAction(String _pinNumber){
		pinNumber = _pinNumber;
		// Storing the PIN first lets getPin return it if it is asked during doAuthenticate.
		mExternAuthenticatorInterface.doAuthenticate();
	}

	public static void getRegister(Context ctCtext, String authType, String reason){
		mFido.register(ctCtext, authType, reason, new RegisterListener(ctCtext));
	}
	
	public static void getDeleteRegister(Context ctCtext, String surrogateKey){
		mFido.deregister(ctCtext, surrogateKey, new DeleteRegisterListener(ctCtext));
	}
	
	public static void getResetInfo(Context ctCtext){
		mFido.resetInfo(ctCtext, new ResetInfoListener(ctCtext));
	}
	
	public static void getCheckSupportDevice(Context ctCtext){
		// Runs synchronously on the caller's thread; only the page update is posted to the main
		// looper.
		HashMap map = getCheckSupportDevice(mFido, ctCtext);
		fidoRt = String.valueOf(map.get("resultCode"));
		// Here the deviceInfo key holds the Boolean support flag, not the id. For example, a true
		// flag with types [PIN, FINGERPRINT] gives "Y" and "Y", while a null response gives "N"
		// and "N".
		isSupportDv = Boolean.TRUE.equals(map.get("deviceInfo")) ? "Y" : "N";
		isSupportFp = "FINGERPRINT".equals(map.get("authenticatorTypes")) ? "Y" : "N";
		new Handler(Looper.getMainLooper()).post(new CheckSupportDeviceTask(ctCtext));
	}
	
	public static void getMainAuthenticatorType(Context ctCtext, String surrogateKey){
		mFido.getMainAuthenticatorType(ctCtext, surrogateKey, new MainAuthenticatorTypeListener(ctCtext));
	}
	
	public static void getCheckFidoUserInfo(Context ctCtext, String authType, String surrogateKey){
		mFido.checkFidoUserInfo(ctCtext, authType, surrogateKey, new CheckFidoUserInfoListener(ctCtext));
	}
	
	public static void getSurrogateKeyInfo(Context ctCtext){
		new Handler(Looper.getMainLooper()).post(new SurrogateKeyTask(ctCtext));
	}

	/**
	 * Reads the device id through getDeviceIdInfo(Fido, Context), keeps the result code in fidoRt
	 * and the id in deviceInfo, and hands both to the page through DeviceIdInfoTask on the UI thread.
	 */
	public static void getDeviceIdInfo(Context ctCtext){
		HashMap map = getDeviceIdInfo(mFido, ctCtext);
		fidoRt = String.valueOf(map.get("resultCode"));
		// getDeviceIdInfo stores an empty string when the SDK gave no response.
		deviceInfo = (String) map.get("deviceId");
		new Handler(Looper.getMainLooper()).post(new DeviceIdInfoTask(ctCtext));
	}
	
	public static HashMap getCheckSupportDevice(Fido fido, Context ctCtext){
		Result result = fido.checkSupportDevice(ctCtext);
		ResCheckSupportDevice resCheckSupportDevice = (ResCheckSupportDevice) result.getApiResponse();
		// A fresh map drops the keys left by earlier listeners before this check's results are
		// written.
		FidoUtil.resultMap = new HashMap();
		if(null != resCheckSupportDevice){
			ArrayList authenticatorTypes = resCheckSupportDevice.getSupportAuthenticatorTypes();
			boolean supportDevice = resCheckSupportDevice.isSupportDevice();
			FidoUtil.resultMap.put("deviceInfo", Boolean.valueOf(supportDevice));
			if(null != authenticatorTypes){
				// stop at FINGERPRINT, otherwise the last listed type is kept
				for(int i=0; i<authenticatorTypes.size(); i++){
					if(((AuthenticatorType)authenticatorTypes.get(i)).toString().equals("FINGERPRINT")) {
						FidoUtil.resultMap.put("authenticatorTypes", ((AuthenticatorType)authenticatorTypes.get(i)).toString());
						break;
					}
					FidoUtil.resultMap.put("authenticatorTypes", ((AuthenticatorType)authenticatorTypes.get(i)).toString());
					Log.i("supportAuth", "supportAuthenticatorTypes : "+((AuthenticatorType)authenticatorTypes.get(i)).toString());
				}
			}else{
				// A response without a type list falls back to PIN, the same as having no response
				// at all.
				FidoUtil.resultMap.put("authenticatorTypes", "PIN");
			}
		}else{	
			FidoUtil.resultMap.put("deviceInfo", Boolean.valueOf(false));
			FidoUtil.resultMap.put("authenticatorTypes", "PIN");
		}
		FidoUtil.resultMap.put("resultCode", result.getResultCode());
		return resultMap;
	}
	
	/**
	 * Returns null when the SDK gives no response.
	 */
	public static String getSurrogateKeyInfo(Fido fido, Context ctCtext){
		ResGetSurrogateKey resGetSurrogateKey = fido.getSurrogateKey(ctCtext).getApiResponse();
		if(null != resGetSurrogateKey){
			return resGetSurrogateKey.getSurrogateKey();
		}
		return null;
	}
	public static HashMap getDeviceIdInfo(Fido fido, Context ctCtext){
		
		Result result = fido.getDeviceId(ctCtext);
		ResGetDeviceId resGetDeviceId = (ResGetDeviceId) result.getApiResponse();

		FidoUtil.resultMap = null;
		FidoUtil.resultMap = new HashMap();
		// Without a response the id becomes the empty string, so DeviceIdInfoTask sends '' rather
		// than 'null'.
		if(null != resGetDeviceId){
			String deviceId = resGetDeviceId.getDeviceId();
			FidoUtil.resultMap.put("deviceId", deviceId);
		}else{
			FidoUtil.resultMap.put("deviceId", "");
		}
		FidoUtil.resultMap.put("resultCode", result.getResultCode());
		return resultMap;
	}
}
