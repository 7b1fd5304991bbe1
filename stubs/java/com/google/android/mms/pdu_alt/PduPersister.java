/*
 * Stand-in for the MMS library's PduPersister (com.google.android.mms.pdu_alt): stores a parsed MMS
 * PDU in the platform's MMS provider (Telephony.Mms): the message row, its addresses and, for a
 * downloaded message, its body parts (text in the part row, other data written to the part).
 */
package com.google.android.mms.pdu_alt;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony.Mms;
import android.provider.Telephony.Threads;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PduPersister {

    private static final String TAG = "PduPersister";

    private static final int[] ADDRESS_FIELDS = {PduHeaders.FROM, PduHeaders.TO, PduHeaders.CC, PduHeaders.BCC};
    private static final int[] ADDRESS_TYPES = {PduHeaders.ADDR_TYPE_FROM, PduHeaders.ADDR_TYPE_TO,
            PduHeaders.ADDR_TYPE_CC, PduHeaders.ADDR_TYPE_BCC};

    private static PduPersister sPersister;

    private final Context mContext;
    private final ContentResolver mResolver;

    private PduPersister(Context context) {
        mContext = context;
        mResolver = context.getContentResolver();
    }

    public static synchronized PduPersister getPduPersister(Context context) {
        if (sPersister == null || !context.getApplicationContext().equals(sPersister.mContext)) {
            sPersister = new PduPersister(context.getApplicationContext());
        }
        return sPersister;
    }

    /**
     * Inserts pdu into the message box at uri and answers the new message's Uri, or null when the
     * provider takes no row. With createThreadId the message is put in the thread of its sender
     * (and, with groupMmsEnabled, of its other recipients too). The parts carry their own data, so
     * preOpenedFiles is not needed.
     */
    public Uri persist(GenericPdu pdu, Uri uri, boolean createThreadId, boolean groupMmsEnabled,
            HashMap<Uri, InputStream> preOpenedFiles) {
        PduHeaders headers = pdu.mHeaders;
        ContentValues values = new ContentValues();
        values.put(Mms.MESSAGE_TYPE, pdu.getMessageType());
        putInt(values, Mms.MMS_VERSION, headers, PduHeaders.MMS_VERSION);
        putInt(values, Mms.PRIORITY, headers, PduHeaders.PRIORITY);
        putInt(values, Mms.RETRIEVE_STATUS, headers, PduHeaders.RETRIEVE_STATUS);
        putText(values, Mms.TRANSACTION_ID, headers, PduHeaders.TRANSACTION_ID);
        putText(values, Mms.MESSAGE_ID, headers, PduHeaders.MESSAGE_ID);
        putText(values, Mms.CONTENT_LOCATION, headers, PduHeaders.CONTENT_LOCATION);
        putText(values, Mms.CONTENT_TYPE, headers, PduHeaders.CONTENT_TYPE);
        putText(values, Mms.MESSAGE_CLASS, headers, PduHeaders.MESSAGE_CLASS);
        Object subject = headers.get(PduHeaders.SUBJECT);
        if (subject instanceof PduHeaders.EncodedString) {
            PduHeaders.EncodedString s = (PduHeaders.EncodedString) subject;
            values.put(Mms.SUBJECT, s.text);
            values.put(Mms.SUBJECT_CHARSET, s.charset);
        }
        values.put(Mms.DATE, headers.getLong(PduHeaders.DATE, System.currentTimeMillis() / 1000L));
        if (headers.get(PduHeaders.EXPIRY) != null) {
            values.put(Mms.EXPIRY, headers.getLong(PduHeaders.EXPIRY, 0));
        }
        if (headers.get(PduHeaders.MESSAGE_SIZE) != null) {
            values.put(Mms.MESSAGE_SIZE, headers.getLong(PduHeaders.MESSAGE_SIZE, 0));
        }

        if (createThreadId) {
            Set<String> recipients = new HashSet<String>();
            addAddresses(recipients, headers.get(PduHeaders.FROM));
            if (groupMmsEnabled) {
                addAddresses(recipients, headers.get(PduHeaders.TO));
                addAddresses(recipients, headers.get(PduHeaders.CC));
            }
            if (!recipients.isEmpty()) {
                values.put(Mms.THREAD_ID, Threads.getOrCreateThreadId(mContext, recipients));
            }
        }

        Uri messageUri = mResolver.insert(uri, values);
        if (messageUri == null) {
            return null;
        }
        String messageId = String.valueOf(ContentUris.parseId(messageUri));

        for (int i = 0; i < ADDRESS_FIELDS.length; i++) {
            persistAddresses(messageId, headers.get(ADDRESS_FIELDS[i]), ADDRESS_TYPES[i]);
        }
        if (pdu instanceof RetrieveConf) {
            for (PduPart part : ((RetrieveConf) pdu).mParts) {
                persistPart(messageId, part);
            }
        }
        return messageUri;
    }

    private void persistAddresses(String messageId, Object value, int type) {
        if (value instanceof PduHeaders.EncodedString) {
            persistAddress(messageId, (PduHeaders.EncodedString) value, type);
        } else if (value instanceof List) {
            for (Object address : (List<?>) value) {
                persistAddress(messageId, (PduHeaders.EncodedString) address, type);
            }
        }
    }

    private void persistAddress(String messageId, PduHeaders.EncodedString address, int type) {
        ContentValues values = new ContentValues();
        values.put(Mms.Addr.MSG_ID, messageId);
        values.put(Mms.Addr.ADDRESS, plainAddress(address.text));
        values.put(Mms.Addr.TYPE, type);
        values.put(Mms.Addr.CHARSET, address.charset);
        mResolver.insert(Mms.Addr.getAddrUriForMessage(messageId), values);
    }

    private void persistPart(String messageId, PduPart part) {
        ContentValues values = new ContentValues();
        values.put(Mms.Part.MSG_ID, messageId);
        values.put(Mms.Part.CONTENT_TYPE, part.contentType);
        if (part.charset != 0) {
            values.put(Mms.Part.CHARSET, part.charset);
        }
        values.put(Mms.Part.CONTENT_ID, part.contentId);
        values.put(Mms.Part.CONTENT_LOCATION, part.contentLocation);
        values.put(Mms.Part.NAME, part.name);
        boolean text = part.contentType != null
                && (part.contentType.startsWith("text/") || part.contentType.equals("application/smil"));
        if (text) {
            values.put(Mms.Part.TEXT, new String(part.data, PduParser.charsetOf(part.charset)));
        }
        Uri partUri = mResolver.insert(Mms.Part.getPartUriForMessage(messageId), values);
        if (partUri == null || text || part.data == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = mResolver.openOutputStream(partUri);
            if (out != null) {
                out.write(part.data);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write part " + partUri, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "cannot close part " + partUri, e);
                }
            }
        }
    }

    private static void addAddresses(Set<String> recipients, Object value) {
        if (value instanceof PduHeaders.EncodedString) {
            recipients.add(plainAddress(value.toString()));
        } else if (value instanceof List) {
            for (Object address : (List<?>) value) {
                recipients.add(plainAddress(address.toString()));
            }
        }
    }

    /** An MMS address without its "/TYPE=..." suffix, e.g. "+821012345678/TYPE=PLMN". */
    private static String plainAddress(String address) {
        int suffix = address.indexOf("/TYPE=");
        return suffix < 0 ? address : address.substring(0, suffix);
    }

    private static void putInt(ContentValues values, String column, PduHeaders headers, int field) {
        if (headers.get(field) != null) {
            values.put(column, headers.getInt(field, 0));
        }
    }

    private static void putText(ContentValues values, String column, PduHeaders headers, int field) {
        String text = headers.getText(field);
        if (text != null) {
            values.put(column, text);
        }
    }
}
