package lg.uplusbox.controller.gcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.model.statistics.UBActiveStatsApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for push messages: the push gateway address and its registration bodies, dates, texts
 * and links of push popups, the push notification, and the push statistics logs.
 */
public class CommonUtil {
    private static final String TAG = "CommonUtil";

    /** Format of the dates getDiffDays compares (the callers pass getCurrentTime("yyMMdd")). */
    private static final String DIFF_DAYS_FORMAT = "yyMMdd";

    /**
     * Chosen by the build's host set, as UBDomainUtils.getPCWebUrl does: 2 is DEV, 3 is VER and
     * any other set is BIZ.
     */
    public static String getPushGwServerUrl() {
        switch (UBBuildConfig.NETWORK_HOST_SET) {
            case 2: return UBDomainUtils.PUSH_GW_SERVER_URL_DEV;
            case 3: return UBDomainUtils.PUSH_GW_SERVER_URL_VER;
            default: return UBDomainUtils.PUSH_GW_SERVER_URL_BIZ;
        }
    }

    /**
     * JSON body registering the push token: under the user number when there is one (sent with
     * idk "IMORYID"), otherwise under the CTN ("CTN"). Null when there is neither or the token is
     * empty.
     */
    public static String createRegInfo(Context context, String regId) {
        String userNum = UBUtils.getUserNum(context);
        String ctn = UBUtils.getCTNNumber(context);
        if (TextUtils.isEmpty(regId) || (userNum == null && ctn == null)) {
            return null;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("cmd", "REG");
            if (userNum != null) {
                info.put("idType", "IMORYID");
                info.put("id", userNum);
            } else {
                info.put("idType", "CTN");
                info.put("id", ctn);
            }
            info.put("ctn", ctn != null ? ctn : "");
            info.put("regId", regId);
            info.put("os", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("appVersion", UBAppInfo.getVersionName(context));
            return info.toString();
        } catch (JSONException e) {
            UBLog.printStackTrace(TAG, e);
        }
        return null;
    }

    /**
     * JSON body deleting the registration of regId under the user number (isImory true) or under
     * the CTN (false). Null when that id is missing, so there is nothing to delete.
     */
    public static String createUnRegInfo(Context context, String regId, boolean isImory) {
        String id = isImory ? UBUtils.getUserNum(context) : UBUtils.getCTNNumber(context);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(regId)) {
            return null;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("cmd", "UNREG");
            info.put("idType", isImory ? "IMORYID" : "CTN");
            info.put("id", id);
            info.put("regId", regId);
            return info.toString();
        } catch (JSONException e) {
            UBLog.printStackTrace(TAG, e);
        }
        return null;
    }

    /**
     * The current local time in the given SimpleDateFormat pattern, e.g. "yyMMdd".
     */
    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * Whole days from fromDate to toDate, both "yyMMdd" (e.g. ("240305", "240302") gives 3).
     * A date that cannot be read gives 0.
     */
    public static long getDiffDays(String toDate, String fromDate) {
        SimpleDateFormat format = new SimpleDateFormat(DIFF_DAYS_FORMAT, Locale.getDefault());
        try {
            long to = format.parse(toDate).getTime();
            long from = format.parse(fromDate).getTime();
            // Rounded, so a day-light saving hour does not cut a day off.
            return Math.round((to - from) / (24d * 60 * 60 * 1000));
        } catch (ParseException e) {
            UBLog.e(TAG, "getDiffDays: unreadable date " + toDate + ", " + fromDate);
        } catch (NullPointerException e) {
            UBLog.e(TAG, "getDiffDays: no date");
        }
        return 0;
    }

    /**
     * As getDiffDays(String, String); with isAbsolute the result has no sign.
     */
    public static int getDiffDays(String toDate, String fromDate, boolean isAbsolute) {
        int days = (int) getDiffDays(toDate, fromDate);
        return isAbsolute ? Math.abs(days) : days;
    }

    /**
     * True while the home screen (UBHomeMainActivity) is on the app's activity stack.
     */
    public static boolean isHomeExist(Context context) {
        for (Activity activity : ActivityStackMangaer.getInstance().getActivityStack()) {
            if (activity instanceof UBHomeMainActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInstalledApplication(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return UBUtils.getInstalledPackage(context, packageName);
    }

    /**
     * True when the store can take an app link: the ONE store client is installed, or an app
     * handles the carrier store's "ozstore.external.linked" intent.
     */
    public static boolean isValidUStore(Context context) {
        if (UBUtils.isOneStoreInstalled(context)) {
            return true;
        }
        Intent storeIntent = new Intent("ozstore.external.linked");
        storeIntent.setData(Uri.parse("ozstore://UPDATE/"));
        return !context.getPackageManager().queryIntentActivities(storeIntent, 0).isEmpty();
    }

    /**
     * True for an http or https URL of the usual web form.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Push texts carry line breaks as the two characters "\n"; they become real line breaks.
     */
    public static String replaceNewline(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\n", "\n");
    }

    /**
     * Opens url in the browser or the app that handles it.
     */
    public static void startUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
        }
    }

    /**
     * Posts a push notification: indicator as the status-bar ticker, title and body, the image
     * (when loaded) as a big picture, otherwise the body as big text. A tap starts intent; the
     * intent's "id" extra is the notification id, so a push with the same id replaces it.
     */
    public static void generateNotificationJB(Context context, String indicator, String title, String body, Intent intent, Bitmap image) {
        int notifyId = intent.getIntExtra("id", 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String contentTitle = TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : replaceNewline(title);
        String contentText = replaceNewline(body);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "N_C_ID_NOTI");
        builder.setAutoCancel(true)
                .setTicker(indicator)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                .setColor(15218280);
        if (image != null) {
            builder.setLargeIcon(image)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(contentText));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
        }

        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMgr.notify(notifyId, builder.build());
    }

    /**
     * The act-user statistics log of a push popup (UBActiveStatsApi): callType "P" (push) or "L"
     * (polling), the two service details, the message key, and the action ("I" shown, "A" opened).
     */
    public static void sendActUserLog(Context context, String callType, String svcDetail1, String svcDetail2, String msgKey, String actType) {
        UBActiveStatsApi.send(context, UBUtils.getMyImoryId(context, true), callType, null, null,
                actType, svcDetail1, svcDetail2, msgKey);
    }

    /**
     * The user's reaction to a push popup, reported through the same act-user log: service
     * SVC_NAME_AGENT_ALARM, "O" opened or "C" closed, with the push's request id and send date.
     */
    public static void sendUserReactionLog(Context context, String reqId, String sendDate, boolean isOpened) {
        UBActiveStatsApi.send(context, UBUtils.getMyImoryId(context, true), "P", null,
                UBActiveStatsApi.SVC_NAME_AGENT_ALARM, isOpened ? "O" : "C", reqId, sendDate, null);
    }
}
