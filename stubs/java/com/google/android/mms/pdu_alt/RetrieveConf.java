/*
 * Stand-in for the MMS library's RetrieveConf (com.google.android.mms.pdu_alt): an m-retrieve-conf
 * PDU, a downloaded multimedia message with its headers and body parts.
 */
package com.google.android.mms.pdu_alt;

import java.util.List;

public class RetrieveConf extends GenericPdu {

    final List<PduPart> mParts;

    RetrieveConf(PduHeaders headers, List<PduPart> parts) {
        super(headers);
        mParts = parts;
    }

    /** X-Mms-Retrieve-Status; 0 when the message carries none (which means it was retrieved). */
    public int getRetrieveStatus() {
        return mHeaders.getInt(PduHeaders.RETRIEVE_STATUS, 0);
    }
}
