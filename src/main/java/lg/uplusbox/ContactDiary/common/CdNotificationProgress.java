/*
 * Manages one ongoing progress notification, identified by the id given to its constructor. The
 * constructor builds the notification and posts it at once. The NotificationManager and Builder
 * are kept as fields, so setProgress and updateNotification change that same builder and post it
 * again under the same id. updateNotification turns it into a finished entry the user can dismiss,
 * and dismissNotification removes it.
 */
package lg.uplusbox.ContactDiary.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;

public class CdNotificationProgress {
    /**
     * Separate ids let a contact notification and a diary notification be shown at the same time.
     */
    public static final int ID_CONTACT = 101;
    public static final int ID_DIARY = 102;
    private int id = 0;

    private Context mContext;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    public CdNotificationProgress(Context context, String title, String content, int id) {
        mContext = context;
        this.id = id;
        setNotification(title, content, null);
    }

    public CdNotificationProgress(Context context, String title, String content, int id, PendingIntent pedingIntent) {
        mContext = context;
        this.id = id;
        setNotification(title, content, pedingIntent);
    }

    private void setNotification(String title, String content, PendingIntent pendingIntent) {
        // Creates the manager and builder used by every later call, so the other methods depend on
        // this running first.
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext);

        PendingIntent pIntent;
        if (pendingIntent != null) {
            pIntent = pendingIntent;
        } else {
            // With no PendingIntent supplied, tapping the notification opens TitleActivity as a
            // launcher main intent.
            Intent intent = new Intent(mContext, TitleActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The notification id is used as the request code, so each id gets its own
            // PendingIntent; FLAG_UPDATE_CURRENT updates an existing one instead of making
            // another.
            pIntent = PendingIntent.getActivity(mContext, this.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Ongoing with auto-cancel off, so the user cannot swipe the notification away while work
        // is running.
        mBuilder.setContentText(content).setTicker(content).setContentTitle(title).setOngoing(true).setAutoCancel(false).setContentIntent(pIntent);

        // Lollipop and later get the white small icon tinted with the app colour; older versions
        // get the coloured icon plus a large bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.cd_icon_store_white);
            mBuilder.setColor(ContextCompat.getColor(mContext, R.color.cd_noti_icon_bg));
        } else {
            mBuilder.setSmallIcon(R.drawable.cd_icon_store);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cd_icon_store_large));
        }
        mNotifyManager.notify(this.id, mBuilder.build());
    }

    public void setProgress(int progress) {
        setProgress(progress, null);
    }

    /**
     * The bar maximum is 100, so progress is a percentage; for example, 40 with content "a" shows
     * the text "40%  a".
     */
    public void setProgress(int progress, String content) {
        if (content != null)
            mBuilder.setContentText(progress + "%  " + content);
        else
            mBuilder.setContentText(progress + "%");

        mBuilder.setProgress(100, progress, false);
        mNotifyManager.notify(id, mBuilder.build());
    }

    public void updateNotification(String title, String content, PendingIntent pIntent) {
        // A progress of 0 of 0 removes the bar; the entry stops being ongoing and is removed when
        // tapped. The given pIntent replaces the tap action.
        mBuilder.setProgress(0, 0, false).setTicker(content).setContentTitle(title).setContentText(content).setColor(ContextCompat.getColor(mContext, R.color.cd_noti_icon_bg)).setOngoing(false).setAutoCancel(true).setContentIntent(pIntent);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.cd_icon_store_white);
            mBuilder.setColor(ContextCompat.getColor(mContext, R.color.cd_noti_icon_bg));
        } else {
            mBuilder.setSmallIcon(R.drawable.cd_icon_store);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cd_icon_store_large));
        }

        mNotifyManager.notify(id, mBuilder.build());
    }

    public void dismissNotification() {
        // Removes the notification whether it is still in progress or already finished.
        mNotifyManager.cancel(id);
    }
}
