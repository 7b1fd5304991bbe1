/*
 * Stand-in for the FIDO SDK's FidoListener (com.priralio.fido.api): receives the result of an
 * asynchronous FIDO request.
 */
package com.priralio.fido.api;

public interface FidoListener {
    void onResult(int requestCode, Result result);
}
