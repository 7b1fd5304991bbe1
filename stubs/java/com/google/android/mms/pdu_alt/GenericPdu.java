/*
 * Stand-in for the MMS library's GenericPdu (com.google.android.mms.pdu_alt): a parsed MMS PDU, its
 * headers and its message type.
 */
package com.google.android.mms.pdu_alt;

public class GenericPdu {

    final PduHeaders mHeaders;

    GenericPdu(PduHeaders headers) {
        mHeaders = headers;
    }

    int getMessageType() {
        return mHeaders.getInt(PduHeaders.MESSAGE_TYPE, 0);
    }
}
