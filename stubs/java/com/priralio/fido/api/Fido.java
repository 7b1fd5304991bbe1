/*
 * Stand-in for the FIDO SDK's Fido (com.priralio.fido.api): the device-side FIDO client. This
 * stand-in is a device without any FIDO authenticator: the device check answers "not supported",
 * and as nothing can be registered there is no device id and no surrogate key. Registering,
 * authenticating and resetting answer "not supported"; the calls made on a registration answer "not
 * registered". Cancelling closes the app's authenticator prompt.
 */
package com.priralio.fido.api;

import android.content.Context;

import com.priralio.fido.api.param.response.ResCheckSupportDevice;
import com.priralio.fido.api.param.response.ResGetDeviceId;
import com.priralio.fido.api.param.response.ResGetSurrogateKey;
import com.priralio.fido.authenticator.AuthenticatorType;
import com.priralio.fido.authenticator.ExternAuthenticatorInterface;

import java.util.ArrayList;

public class Fido {

    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_AUTHENTICATE = 2;
    private static final int REQUEST_DEREGISTER = 3;
    private static final int REQUEST_RESET_INFO = 4;
    private static final int REQUEST_MAIN_AUTHENTICATOR_TYPE = 5;
    private static final int REQUEST_CHECK_FIDO_USER_INFO = 6;

    /** The FIDO server the app names ("STAGE" or "REAL"); this device never gets as far as asking it. */
    private String mServer;
    private ExternAuthenticatorInterface mExternAuthenticatorInterface;

    public void setConfig(String server) {
        mServer = server;
    }

    public void setExternAuthenticatorInterface(ExternAuthenticatorInterface externAuthenticatorInterface) {
        mExternAuthenticatorInterface = externAuthenticatorInterface;
    }

    public void register(Context context, String authType, String reason, FidoListener listener) {
        listener.onResult(REQUEST_REGISTER, notSupported());
    }

    public void authenticate(Context context, String authType, String reason, FidoListener listener) {
        listener.onResult(REQUEST_AUTHENTICATE, notSupported());
    }

    public void resetInfo(Context context, FidoListener listener) {
        listener.onResult(REQUEST_RESET_INFO, notSupported());
    }

    public void deregister(Context context, String surrogateKey, FidoListener listener) {
        listener.onResult(REQUEST_DEREGISTER, notRegistered());
    }

    public void getMainAuthenticatorType(Context context, String surrogateKey, FidoListener listener) {
        listener.onResult(REQUEST_MAIN_AUTHENTICATOR_TYPE, notRegistered());
    }

    public void checkFidoUserInfo(Context context, String authType, String surrogateKey, FidoListener listener) {
        listener.onResult(REQUEST_CHECK_FIDO_USER_INFO, notRegistered());
    }

    /** Stops the verification under way; the app's prompt is closed. */
    public void cancel() {
        mExternAuthenticatorInterface.dismiss(null);
    }

    public Result<ResCheckSupportDevice> checkSupportDevice(Context context) {
        return new Result<ResCheckSupportDevice>(ResultCode.SUCCESS, "device checked",
                new ResCheckSupportDevice(false, new ArrayList<AuthenticatorType>()));
    }

    public Result<ResGetDeviceId> getDeviceId(Context context) {
        return notSupported();
    }

    public Result<ResGetSurrogateKey> getSurrogateKey(Context context) {
        return notRegistered();
    }

    private static <T> Result<T> notSupported() {
        return new Result<T>(ResultCode.NOT_SUPPORTED_DEVICE, "device is not supported", null);
    }

    private static <T> Result<T> notRegistered() {
        return new Result<T>(ResultCode.NOT_REGISTERED, "no authenticator is registered", null);
    }
}
