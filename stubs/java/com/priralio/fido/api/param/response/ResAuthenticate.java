/*
 * Stand-in for the FIDO SDK's ResAuthenticate (com.priralio.fido.api.param.response): the answer
 * to an authentication, the authenticator used and the token issued.
 */
package com.priralio.fido.api.param.response;

import com.priralio.fido.authenticator.AuthenticatorType;

public class ResAuthenticate {

    private final AuthenticatorType mAuthenticatorType;
    private final String mAuthToken;

    public ResAuthenticate(AuthenticatorType authenticatorType, String authToken) {
        mAuthenticatorType = authenticatorType;
        mAuthToken = authToken;
    }

    public AuthenticatorType getAuthenticatorType() {
        return mAuthenticatorType;
    }

    public String getAuthToken() {
        return mAuthToken;
    }
}
