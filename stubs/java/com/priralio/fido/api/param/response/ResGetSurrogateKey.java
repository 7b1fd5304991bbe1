/*
 * Stand-in for the FIDO SDK's ResGetSurrogateKey (com.priralio.fido.api.param.response): the
 * surrogate key of a registration.
 */
package com.priralio.fido.api.param.response;

public class ResGetSurrogateKey {

    private final String mSurrogateKey;

    public ResGetSurrogateKey(String surrogateKey) {
        mSurrogateKey = surrogateKey;
    }

    public String getSurrogateKey() {
        return mSurrogateKey;
    }
}
