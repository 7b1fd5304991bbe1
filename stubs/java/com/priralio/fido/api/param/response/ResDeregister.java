/*
 * Stand-in for the FIDO SDK's ResDeregister (com.priralio.fido.api.param.response): the answer to a
 * deregistration, the authenticator it was made for.
 */
package com.priralio.fido.api.param.response;

import com.priralio.fido.authenticator.AuthenticatorType;

public class ResDeregister {

    private final AuthenticatorType mAuthenticatorType;

    public ResDeregister(AuthenticatorType authenticatorType) {
        mAuthenticatorType = authenticatorType;
    }

    public AuthenticatorType getAuthenticatorType() {
        return mAuthenticatorType;
    }
}
