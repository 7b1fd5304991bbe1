/*
 * Stand-in for the MMS library's NotificationInd (com.google.android.mms.pdu_alt): an
 * m-notification-ind PDU, the push telling of a new multimedia message and where to fetch it.
 */
package com.google.android.mms.pdu_alt;

public class NotificationInd extends GenericPdu {

    NotificationInd(PduHeaders headers) {
        super(headers);
    }

    /** The URL the message is fetched from. */
    public String getContentLocation() {
        return mHeaders.getText(PduHeaders.CONTENT_LOCATION);
    }
}
