/*
 * Stand-in for the FIDO SDK's MessageCode (com.priralio.fido.authenticator): the messages an
 * authenticator shows while it verifies the user. This device has no authenticator (see
 * api.Fido), so it never verifies anyone and has no message to show.
 */
package com.priralio.fido.authenticator;

public enum MessageCode {
}
