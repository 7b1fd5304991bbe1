/*
 * Stand-in for the FIDO SDK's ExternAuthenticatorInterface (com.priralio.fido.authenticator): the
 * app's side of an authenticator prompt. The SDK calls show() to open the prompt, getPin() for a
 * PIN, onMessage() for progress and dismiss() to close it; the app calls doAuthenticate() once the
 * prompt is up.
 */
package com.priralio.fido.authenticator;

public abstract class ExternAuthenticatorInterface {

    public abstract void show(AuthenticatorType authenticatorType);

    public abstract void dismiss(AuthenticatorType authenticatorType);

    public abstract String getPin(AuthenticatorType authenticatorType);

    public abstract void onMessage(AuthenticatorType authenticatorType, MessageCode msgCode);

    /**
     * Runs the verification behind an open prompt. This device has no authenticator to run, so
     * the verification ends at once and the prompt is closed.
     */
    public void doAuthenticate() {
        dismiss(null);
    }
}
