/*
 * Stand-in for the FIDO SDK's ResCheckSupportDevice (com.priralio.fido.api.param.response): the
 * answer to a device check, whether FIDO is supported and with which authenticators.
 */
package com.priralio.fido.api.param.response;

import com.priralio.fido.authenticator.AuthenticatorType;

import java.util.ArrayList;

public class ResCheckSupportDevice {

    private final boolean mSupportDevice;
    private final ArrayList<AuthenticatorType> mSupportAuthenticatorTypes;

    public ResCheckSupportDevice(boolean supportDevice, ArrayList<AuthenticatorType> supportAuthenticatorTypes) {
        mSupportDevice = supportDevice;
        mSupportAuthenticatorTypes = supportAuthenticatorTypes;
    }

    public boolean isSupportDevice() {
        return mSupportDevice;
    }

    public ArrayList<AuthenticatorType> getSupportAuthenticatorTypes() {
        return mSupportAuthenticatorTypes;
    }
}
