/*
 * Stand-in for the MMS library's tSmsReceiver (com.android.mms.transaction): the base receiver of
 * incoming SMS for the default SMS app. On SMS_DELIVER it stores the message (its parts joined) in
 * the SMS inbox of the platform's provider, as the default SMS app must.
 */
package com.android.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

public class tSmsReceiver extends BroadcastReceiver {

    private static final String TAG = "tSmsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0 || messages[0] == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getDisplayMessageBody() != null) {
                body.append(message.getDisplayMessageBody());
            }
        }
        SmsMessage first = messages[0];
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, first.getDisplayOriginatingAddress());
        values.put(Telephony.Sms.BODY, body.toString());
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.DATE_SENT, first.getTimestampMillis());
        values.put(Telephony.Sms.PROTOCOL, first.getProtocolIdentifier());
        values.put(Telephony.Sms.SERVICE_CENTER, first.getServiceCenterAddress());
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.SEEN, 0);
        if (context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values) == null) {
            Log.w(TAG, "the SMS provider took no message");
        }
    }
}
