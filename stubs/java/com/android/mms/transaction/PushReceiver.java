/*
 * Stand-in for the MMS library's PushReceiver (com.android.mms.transaction): the base receiver of
 * MMS WAP pushes for the default SMS app. On an m-notification-ind push it stores the notification
 * in the MMS inbox, fetches the message from the notification's content location and hands the
 * fetched PDU, saved to a file, back to this receiver's onReceive() as an ACTION_DOWNLOADED Intent
 * (extras EXTRA_FILE_PATH and EXTRA_LOCATION_URL), which the subclass stores. The hand-back is a
 * direct call rather than a broadcast, as only the platform may send to a receiver guarded by
 * BROADCAST_WAP_PUSH.
 */
package com.android.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.util.Log;

import com.google.android.mms.pdu_alt.GenericPdu;
import com.google.android.mms.pdu_alt.NotificationInd;
import com.google.android.mms.pdu_alt.PduParser;
import com.google.android.mms.pdu_alt.PduPersister;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    public static final String ACTION_DOWNLOADED = "com.pine.downloaded";
    public static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
    public static final String EXTRA_LOCATION_URL = "EXTRA_LOCATION_URL";

    private static final String MMS_MIME_TYPE = "application/vnd.wap.mms-message";
    private static final int TIMEOUT_MS = 60 * 1000;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION.equals(intent.getAction())
                || !MMS_MIME_TYPE.equals(intent.getType())) {
            return;
        }
        GenericPdu pdu = new PduParser(intent.getByteArrayExtra("data"), true).parse();
        if (!(pdu instanceof NotificationInd)) {
            Log.w(TAG, "push is not an m-notification-ind");
            return;
        }
        final NotificationInd notification = (NotificationInd) pdu;
        final Context appContext = context.getApplicationContext();
        // Null when onReceive is called directly rather than for a delivered broadcast.
        final PendingResult result = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        PduPersister.getPduPersister(appContext).persist(notification,
                                Telephony.Mms.Inbox.CONTENT_URI, true, false, null);
                    } catch (RuntimeException e) {
                        // The message is still fetched; only its notification row is missing.
                        Log.w(TAG, "cannot store the notification: " + e);
                    }
                    download(appContext, notification.getContentLocation());
                } finally {
                    if (result != null) {
                        result.finish();
                    }
                }
            }
        }, TAG).start();
    }

    private void download(Context context, String location) {
        if (location == null) {
            Log.w(TAG, "notification has no content location");
            return;
        }
        File file = new File(context.getCacheDir(), "mms-" + System.currentTimeMillis() + ".pdu");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "*/*, " + MMS_MIME_TYPE);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download failed: HTTP " + connection.getResponseCode());
                return;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + e);
            file.delete();
            return;
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
        Intent downloaded = new Intent(ACTION_DOWNLOADED);
        downloaded.setClass(context, getClass());
        downloaded.putExtra(EXTRA_FILE_PATH, file.getAbsolutePath());
        downloaded.putExtra(EXTRA_LOCATION_URL, location);
        onReceive(context, downloaded);
    }

    private static void close(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed: " + e);
            }
        }
    }
}
