/*
 * Stand-in for the FIDO SDK's ResultCode (com.priralio.fido.api): how a FIDO request ended.
 */
package com.priralio.fido.api;

public enum ResultCode {
    SUCCESS,
    NOT_SUPPORTED_DEVICE,
    NOT_REGISTERED
}
