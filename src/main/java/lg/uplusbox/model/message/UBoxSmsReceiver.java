/*
 * Runs the parent receiver's handling, then posts a message-received notification for every
 * broadcast, the same notification UBoxMmsReceiver posts; tapping it opens UBDefaultSmsActivity.
 */
package lg.uplusbox.model.message;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

import androidx.core.app.NotificationCompat;

import com.android.mms.transaction.tSmsReceiver;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.notification.NotificationId;

public class UBoxSmsReceiver extends tSmsReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
        // The action is not checked: every broadcast this receiver gets ends in a notification.
        intent.getAction();
		messageNotify(context);
		UBLog.d(null, "dwcho SmsReceiver onReceive");
	}

	/**
	 * Uses the fixed id NOTI_ID_MESSAGE_RECEIVE, so repeated messages replace one notification
	 * rather than stacking.
	 */
	public void messageNotify(Context context) {
		String ticker= context.getString(R.string.ub_message_receive_title)+"\n"+ context.getString(R.string.ub_message_receive_body);
		String titVal = context.getString(R.string.ub_message_receive_title);
		String strVal = context.getString(R.string.ub_message_receive_body);
		int nNotificationId = NotificationId.NOTI_ID_MESSAGE_RECEIVE;

		// The channel must exist before posting, or the notification is not shown on API 26 and
		// later.
		UBUtils.createNotiChannel(context.getApplicationContext());

		Intent intent = new Intent(context, UBDefaultSmsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// The package-name extra is added only on API 21 and 22, matching the extra
		// UBDefaultSmsActivity adds there.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, UBUtils.getDefaultMessageAppName(context));
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the PendingIntent that UBoxMmsReceiver
		// also creates, updating its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "N_C_ID_MESSAGE");
        builder.setAutoCancel(true).setProgress(0, 0, false).setContentText(strVal).setTicker(ticker)
        .setContentTitle(titVal).setContentIntent(pendingIntent).setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5).setColor(0xE83668);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(nNotificationId, builder.build());
	}
}
