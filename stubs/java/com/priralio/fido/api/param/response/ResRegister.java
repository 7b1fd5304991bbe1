/*
 * Stand-in for the FIDO SDK's ResRegister (com.priralio.fido.api.param.response): the answer to a
 * registration, the authenticator it was made for.
 */
package com.priralio.fido.api.param.response;

import com.priralio.fido.authenticator.AuthenticatorType;

public class ResRegister {

    private final AuthenticatorType mAuthenticatorType;

    public ResRegister(AuthenticatorType authenticatorType) {
        mAuthenticatorType = authenticatorType;
    }

    public AuthenticatorType getAuthenticatorType() {
        return mAuthenticatorType;
    }
}
