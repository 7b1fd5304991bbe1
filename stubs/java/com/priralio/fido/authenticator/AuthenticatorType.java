/*
 * Stand-in for the FIDO SDK's AuthenticatorType (com.priralio.fido.authenticator): the kinds of
 * user verification an authenticator offers.
 */
package com.priralio.fido.authenticator;

public enum AuthenticatorType {
    PIN,
    FINGERPRINT
}
