/*
 * Receives FCM data messages and re-sends their payload inside the app as a broadcast.
 * onMessageReceived logs the sender and delegates to onMessage. That method reads the "response"
 * entry of the data map, parses it with PushMsg to get msg_kind, and broadcasts the raw response
 * string. Handling stops without a broadcast when the data map is empty, the response entry is
 * missing, or msg_kind is absent.
 */
package lg.uplusbox.controller.fcm;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.gcm.PushMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FCM 수신 서비스 class
 */
public class FcmMessagingService extends FirebaseMessagingService {

    static final String TAG = "FcmMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        UBLog.d(TAG, "From: " + remoteMessage.getFrom());

        onMessage( remoteMessage );
    }

    /**
     * Called when message is received.
     *
     * @param msg Remote message
     */
    protected void onMessage(RemoteMessage msg) {
        String message = null;

        UBLog.d(TAG, "fcm Received message");

        Map<String, String> extras = msg.getData();
        // With an empty data map there is nothing to parse, so the method returns before building
        // a JSONObject.
        if (extras.isEmpty()) {
            return;
        }

        Context ctx = getApplicationContext();
        JSONObject jsonObject = new JSONObject(extras);
        try {
            // getString throws when the key is absent; the exception is only printed, which leaves
            // message null for the check below.
            message = jsonObject.getString("response");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (message == null) {
            return;
        }

        UBLog.d(TAG, "Push message Received. msg : " + message);

        PushMsg pushMsg = new PushMsg(message);
        String msgKind = pushMsg.getData("msg_kind");
        // A missing or empty msg_kind (getData gives null for both) ends handling without a broadcast.
        if (msgKind == null || msgKind.isEmpty()) {
            return;
        }

        // Both branches send the same broadcast, so msg_kind "S" and any other non-empty kind
        // reach receivers identically.
        if (msgKind.equals("S")) {
            Intent broadcastIntent = new Intent("lg.uplusbox.intent.action.PUSH_POLLING_MESSAGE");
            // setPackage limits delivery to receivers in the lg.uplusbox package; they read
            // MSG_TYPE and MSG_CONTENT from the extras.
            broadcastIntent.setPackage("lg.uplusbox");
            broadcastIntent.putExtra("MSG_TYPE", "GCM");
            broadcastIntent.putExtra("MSG_CONTENT", message);
            ctx.sendBroadcast(broadcastIntent);
        } else {
            Intent broadcastIntent = new Intent("lg.uplusbox.intent.action.PUSH_POLLING_MESSAGE");
            broadcastIntent.setPackage("lg.uplusbox");
            broadcastIntent.putExtra("MSG_TYPE", "GCM");
            broadcastIntent.putExtra("MSG_CONTENT", message);
            ctx.sendBroadcast(broadcastIntent);
        }
    }
}
