/*
 * Stand-in for the MMS library's PduHeaders (com.google.android.mms.pdu_alt): the header fields of
 * an MMS PDU (field codes and values as in the OMA MMS encapsulation) and the values read for them.
 */
package com.google.android.mms.pdu_alt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PduHeaders {

    // Field codes (without the high bit the wire form carries).
    static final int BCC = 0x01;
    static final int CC = 0x02;
    static final int CONTENT_LOCATION = 0x03;
    static final int CONTENT_TYPE = 0x04;
    static final int DATE = 0x05;
    static final int EXPIRY = 0x08;
    static final int FROM = 0x09;
    static final int MESSAGE_CLASS = 0x0A;
    static final int MESSAGE_ID = 0x0B;
    static final int MESSAGE_TYPE = 0x0C;
    static final int MMS_VERSION = 0x0D;
    static final int MESSAGE_SIZE = 0x0E;
    static final int PRIORITY = 0x0F;
    static final int SUBJECT = 0x16;
    static final int TO = 0x17;
    static final int TRANSACTION_ID = 0x18;
    static final int RETRIEVE_STATUS = 0x19;

    // X-Mms-Message-Type values.
    public static final int MESSAGE_TYPE_NOTIFICATION_IND = 0x82;
    static final int MESSAGE_TYPE_RETRIEVE_CONF = 0x84;

    // Address types of the MMS provider's addr table.
    static final int ADDR_TYPE_FROM = 0x89;
    static final int ADDR_TYPE_TO = 0x97;
    static final int ADDR_TYPE_CC = 0x82;
    static final int ADDR_TYPE_BCC = 0x81;

    private final HashMap<Integer, Object> mValues = new HashMap<Integer, Object>();

    Object get(int field) {
        return mValues.get(field);
    }

    void set(int field, Object value) {
        mValues.put(field, value);
    }

    /** To, Cc and Bcc may appear more than once; their values are kept in order. */
    @SuppressWarnings("unchecked")
    void append(int field, EncodedString value) {
        List<EncodedString> list = (List<EncodedString>) mValues.get(field);
        if (list == null) {
            list = new ArrayList<EncodedString>();
            mValues.put(field, list);
        }
        list.add(value);
    }

    int getInt(int field, int defaultValue) {
        Object value = mValues.get(field);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    long getLong(int field, long defaultValue) {
        Object value = mValues.get(field);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    /** A text value or the text of an encoded string, or null. */
    String getText(int field) {
        Object value = mValues.get(field);
        return value == null ? null : value.toString();
    }

    /** Text held in one of the string encodings an MMS header may use, with its MIBenum charset. */
    static final class EncodedString {
        final int charset;
        final String text;

        EncodedString(int charset, String text) {
            this.charset = charset;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
