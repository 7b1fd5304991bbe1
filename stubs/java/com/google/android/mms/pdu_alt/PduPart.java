/*
 * Part of the stand-in for the MMS library (com.google.android.mms.pdu_alt): one body part of a
 * multimedia message, its content type, charset, names and data.
 */
package com.google.android.mms.pdu_alt;

final class PduPart {

    String contentType;
    int charset;
    String name;
    String contentId;
    String contentLocation;
    byte[] data;
}
