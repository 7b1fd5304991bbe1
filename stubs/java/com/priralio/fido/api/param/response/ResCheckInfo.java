/*
 * Stand-in for the FIDO SDK's ResCheckInfo (com.priralio.fido.api.param.response): a user's FIDO
 * state on this device: SDK user id, main authenticator, registered authenticators and the
 * authenticators the device has enrolled.
 */
package com.priralio.fido.api.param.response;

import com.priralio.fido.authenticator.AuthenticatorType;

import java.util.ArrayList;

public class ResCheckInfo {

    private final String mSdkUserId;
    private final AuthenticatorType mMainAuthenticatorType;
    private final ArrayList<AuthenticatorType> mRegisteredAuthenticatorTypes;
    private final ArrayList<AuthenticatorType> mDeviceEnrolledAuthenticatorTypes;

    public ResCheckInfo(String sdkUserId, AuthenticatorType mainAuthenticatorType,
            ArrayList<AuthenticatorType> registeredAuthenticatorTypes,
            ArrayList<AuthenticatorType> deviceEnrolledAuthenticatorTypes) {
        mSdkUserId = sdkUserId;
        mMainAuthenticatorType = mainAuthenticatorType;
        mRegisteredAuthenticatorTypes = registeredAuthenticatorTypes;
        mDeviceEnrolledAuthenticatorTypes = deviceEnrolledAuthenticatorTypes;
    }

    public String getSdkUserId() {
        return mSdkUserId;
    }

    public AuthenticatorType getMainAuthenticatorType() {
        return mMainAuthenticatorType;
    }

    public ArrayList<AuthenticatorType> getRegisteredAuthenticatorTypes() {
        return mRegisteredAuthenticatorTypes;
    }

    public ArrayList<AuthenticatorType> getDeviceEnrolledAuthenticatorTypes() {
        return mDeviceEnrolledAuthenticatorTypes;
    }
}
