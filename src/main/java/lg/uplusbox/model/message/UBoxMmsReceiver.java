/*
 * Handles incoming message broadcasts after the parent receiver has processed them. A broadcast
 * with the action com.pine.downloaded carries the path of a downloaded MMS file and its location
 * URL. The file's bytes are parsed into a PDU and stored in the MMS inbox as unread and unseen
 * with the current time. The matching notification-indication row is then deleted and the file
 * removed. Any other action instead posts a notification whose tap opens UBDefaultSmsActivity.
 */
package lg.uplusbox.model.message;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Telephony;
import android.provider.Telephony.Mms;

import androidx.core.app.NotificationCompat;

import com.android.mms.transaction.PushReceiver;
import com.google.android.mms.pdu_alt.GenericPdu;
import com.google.android.mms.pdu_alt.PduHeaders;
import com.google.android.mms.pdu_alt.PduParser;
import com.google.android.mms.pdu_alt.PduPersister;
import com.google.android.mms.pdu_alt.RetrieveConf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.notification.NotificationId;

public class UBoxMmsReceiver extends PushReceiver {
	
	/**
	 * Selects MMS rows by message type and content location; the two placeholders are bound in
	 * that order, type first, then location.
	 */
	private final static String LOCATION_SELECTION = Mms.MESSAGE_TYPE + "=? AND " + Mms.CONTENT_LOCATION + " =?";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The parent's handling runs first for every action, before this class branches on it.
		super.onReceive(context, intent);
		
		UBLog.d(null, "dwcho MmsReceiver onReceive()");
		
		String action = intent.getAction();
		UBLog.d(null, "dwcho action: " + action);
		// The action is matched ignoring case, so any capitalisation of the download action takes
		// this path.
		if (action.equalsIgnoreCase("com.pine.downloaded")) {
			String sBytePath = intent.getStringExtra("EXTRA_FILE_PATH");
			// The location URL is used later to find and delete the notification-indication row
			// for this same message.
			String because = intent.getStringExtra("EXTRA_LOCATION_URL");
			UBLog.v(null, "dwcho path: " + sBytePath);
			
	        File file = null;
	        byte[] response = null;
	        FileInputStream fis = null;
	        int nLen = 0;
	        try {
	            file = new File(sBytePath);
	            // The buffer is sized from the file length cast to int; a missing file reports
	            // length 0, and opening it then throws, which the outer catch logs.
	            nLen = (int) file.length();
	            response = new byte[nLen];
	
	            fis = new FileInputStream(file);
	            fis.read(response, 0, nLen);
	            
	             // Clears the calling identity so the provider writes below run as this process;
	             // the finally block restores it on every path, including early returns.
	             long identity = Binder.clearCallingIdentity();
	             try {
	                 // Store the message in the content provider.
	                 GenericPdu pdu = new PduParser(response, false).parse();
	                 // Only a retrieve-confirmation PDU is stored; a null or other PDU type is
	                 // logged and the method returns.
	                 if ((pdu == null) || !(pdu instanceof RetrieveConf)) {
	                     UBLog.e(null, "DownloadRequest.persistIfRequired: invalid parsed PDU");
	                     return;
	                 }
	                 RetrieveConf conf = (RetrieveConf) pdu;
	                 conf.getRetrieveStatus();
	                 PduPersister p = PduPersister.getPduPersister(context);
	                 // Stores the PDU in the MMS inbox; a null Uri means nothing was stored, so
	                 // the method returns without updating or deleting anything.
	                 Uri id = p.persist(conf, Mms.Inbox.CONTENT_URI, true, true, null);
	                 if (id == null) {
	                     return;
	                 }
	                 ContentValues values = new ContentValues(1);
	                 // The date is stored in seconds, so 12,345 ms from currentTimeMillis becomes
	                 // 12.
	                 values.put(Mms.DATE, System.currentTimeMillis() / 1000L);
	                 values.put(Mms.READ, 0);
	                 values.put(Mms.SEEN, 0);
	                 // Exactly one row should change; any other count is only logged, and the
	                 // notification-indication cleanup still runs.
	                 if (SqliteWrapper.update(context, context.getContentResolver(),
	                         id, values, null, null) != 1) {
	                     UBLog.e(null, "DownloadRequest.persistIfRequired: " +
	                             "can not update message");
	                 }
	                 // Delete the corresponding NotificationInd.
	                 SqliteWrapper.delete(context, context.getContentResolver(),
	                         Mms.CONTENT_URI, LOCATION_SELECTION,
	                         new String[]{
	                             Integer.toString(PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND),
	                             because});
	             } catch (Exception e) {
	                 e.printStackTrace();
	                 // A parse or storage failure is printed and ends handling here, before the
	                 // file is deleted.
	                 return;
	             } finally {
	                 Binder.restoreCallingIdentity(identity);
	             }

	             UBLog.d(null, "dwcho response saved successfully");
	             UBLog.d(null, "dwcho response length: " + response.length);
	             // The downloaded file is deleted only after the message has been stored and the
	             // indication row removed.
	             file.delete();
	
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            // The stream is closed on every path, including the early returns inside the inner
	            // try.
	            if (fis != null) {
	                try {
	                    fis.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }

		}else{
			// Every action other than the download action only posts the message notification.
			messageNotify(context);
		}
	}
	
	/**
	 * Posts the message-received notification on channel N_C_ID_MESSAGE under the fixed id
	 * NOTI_ID_MESSAGE_RECEIVE, so a new message replaces the shown notification instead of adding
	 * another. The ticker joins the title and body with a newline.
	 */
	public void messageNotify(Context context) {
		String ticker= context.getString(R.string.ub_message_receive_title)+"\n"+ context.getString(R.string.ub_message_receive_body);
		String titVal = context.getString(R.string.ub_message_receive_title);
		String strVal = context.getString(R.string.ub_message_receive_body);
		int nNotificationId = NotificationId.NOTI_ID_MESSAGE_RECEIVE;

		// The channel is created before posting because on API 26 and later a notification is not
		// shown unless its channel exists.
		UBUtils.createNotiChannel(context.getApplicationContext());

		Intent intent = new Intent(context, UBDefaultSmsActivity.class);
		// The new-task flag is needed because the activity is started from outside any activity;
		// no-history and exclude-from-recents keep the prompt out of the back stack and the
		// recents list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, UBUtils.getDefaultMessageAppName(context));
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes every post reuse one PendingIntent and
		// refresh its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "N_C_ID_MESSAGE");
        // Auto-cancel removes the notification when it is tapped, and setProgress(0, 0, false)
        // shows no progress bar.
        builder.setAutoCancel(true).setProgress(0, 0, false).setContentText(strVal).setTicker(ticker)
        .setContentTitle(titVal).setContentIntent(pendingIntent).setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5).setColor(0xE83668);
            
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(nNotificationId, builder.build());
	}
}
