package lg.uplusbox.Utils;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.controller.Common.Dialog.info.UBGOMUploadUnSupportPopup;
import lg.uplusbox.controller.Common.Dialog.info.UBServiceTermination11;
import lg.uplusbox.controller.Common.Dialog.info.UBServiceTermination12;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.ServiceSend.Downloader;
import lg.uplusbox.controller.ServiceSend.SendDBManager;
import lg.uplusbox.controller.UBLockScreenActivity;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.home.news.UBNewsFragment;
import lg.uplusbox.controller.musicbox.MusicBoxBasedActivity;
import lg.uplusbox.controller.screenlock.ScreenLockConfirmActivity;
import lg.uplusbox.controller.syncadapter.account.AccountUtils;
import lg.uplusbox.external.ExternalReceiver;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaContents;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.UBCaHost;
import lg.uplusbox.model.network.cloudauth.UBCaNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiResizeServerInfoDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.preferences.UBBasePref;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.uboxvalues.UBValues;

/**
 * The app's shared helpers: global state, file types, size/date formatting, network state,
 * device identity, login/session, screen lock, other apps, popups, images, files and backup.
 */
public final class UBUtils
{
    private static final String TAG = "UBUtils";

    // ------------------------------------------------------------------------------------------
    // Constants, arrays and debug flags
    // ------------------------------------------------------------------------------------------

    /** Logs only when UBUtils.LOGV is set. */
    public static final boolean LOGV = (UBBuildConfig.LOG_ON_OFF == UBBuildConfig.ON) ? true : false;
    public static final boolean LOG_EXCEPTION = LOGV;
    public static final boolean LOG_PHOTO_CLOUD_TIMELINE = false;
    public static final boolean LOG_UPLOAD_SERVICE = false;

    /** downloadFile() results: DOWNLOAD_COMPLETE when the whole file was written. */
    public static final int DOWNLOAD_COMPLETE = 0;
    public static final int DOWNLOAD_FAIL = -1;
    public static final int DOWNLOAD_FAIL_NETWORK = -2;
    public static final int DOWNLOAD_FAIL_SPACE = -3;

    private static final String EXTERNAL_ROOT = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
            : Environment.getExternalStorageDirectory().toString();
    /** The app's temp folder on external storage (logs and other working files). */
    public static final String UPLUSBOX_TEMP_ROOT_PATH = EXTERNAL_ROOT + "/UplusBox/.temp";
    /** Where downloads are written before they are moved to their folder (holds a .nomedia). */
    public static final String EXTERNAL_TEMP_DOWNLOAD_DIRECTORY = UPLUSBOX_TEMP_ROOT_PATH + "/download";

    /** Extensions (with the dot, lower case) of files the players can play. */
    public static String[] FORMAT_PLAYBACK = { ".mp3", ".m4a", ".aac", ".wav", ".wma", ".ogg", ".flac", ".mid", ".amr", ".3ga" };
    /** The order matches the document icon arrays of UBListArrayAdapter. */
    public static String[] mSupportDocFormat = { ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".hwp", ".txt", ".doc", ".docx" };
    public static String[] mSupportMovieFormat = { ".mp4", ".avi", ".wmv", ".asf", ".3gp", ".3g2", ".mkv", ".mov", ".k3g", ".skm", ".flv", ".ts", ".tp", ".m4v", ".mpg", ".mpeg", ".webm" };
    public static String[] mSupportMusicFormat = FORMAT_PLAYBACK;
    public static String[] mSupportPhotoFormat = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic" };

    /** Extensions of cloud files the app shows or plays itself. */
    private static final String[] UB_PHOTO_FORMAT = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic", ".tif", ".tiff" };
    private static final String[] UB_MOVIE_FORMAT = mSupportMovieFormat;
    private static final String[] UB_MUSIC_FORMAT = FORMAT_PLAYBACK;
    private static final String[] UB_DOC_FORMAT = { ".ppt", ".pptx", ".pps", ".ppsx", ".xls", ".xlsx", ".pdf", ".hwp", ".txt", ".doc", ".docx" };
    /** Image types the viewer cannot decode; their thumbnail is shown instead. */
    private static final String[] NOT_SUPPORT_IMAGE = { ".tif", ".tiff", ".heic", ".raw", ".psd" };

    /** Messaging apps in priority order: the first one installed is used. */
    public static String[] MESSAGE_PACKAGE_LIST = { "com.android.mms", "com.samsung.android.messaging", "com.google.android.apps.messaging" };

    /** Companion apps that get the common session id and login answers. */
    public static String[] LGE_APPS_COMMON_SESSION_ID = { CdUtils.UCONTACT_PACKAGE_NAME };
    public static String[] LGE_APPS_RESPONSE_LOGIN = { CdUtils.UCONTACT_PACKAGE_NAME };
    public static String[] LGE_APPS_SESSION_ID_CHANGED = { CdUtils.UCONTACT_PACKAGE_NAME };
    public static String[] LGE_APPS_UPDATE_SESSION_ID = { CdUtils.UCONTACT_PACKAGE_NAME };

    // ------------------------------------------------------------------------------------------
    // Global state
    // ------------------------------------------------------------------------------------------

    /** The service has ended: most features are closed. */
    public static boolean mUboxServiceEnd = false;
    /** Service-termination phase 11: callers show showServiceTermination11Popup. */
    public static boolean mUboxServiceEnd11 = false;
    /** Service-termination phase 12: callers show showServiceTermination12Popup. */
    public static boolean mUboxServiceEnd12 = false;
    /** Service fade-out: adding storage and item clicks are off. */
    public static boolean mUboxFadeOut = false;
    /** Package of an app waiting for an external login answer; "" when none. */
    public static String RequestUBoxLogin = "";
    public static String mCtn = null;
    public static boolean mExtra = false;
    /** Last place of the floating button and the display it was measured on (-1: none yet). */
    public static float mFloatingX = -1;
    public static float mFloatingY = -1;
    public static int mFloatingWidth = 0;
    public static float mFloatingHeight = 0;
    public static int mGoogleOneState = 0;
    public static boolean mIsDasCTNLogin = false;
    public static boolean mIsScreenLockConfirm = false;
    public static String mLoginFailMsg = "";
    public static boolean mNeedSMSCheck = false;
    public static Activity mNetworkContext = null;

    private UBUtils() {
    }

    // ------------------------------------------------------------------------------------------
    // File types
    // ------------------------------------------------------------------------------------------

    /** The part of name from its last dot on, lower case; "" when there is none. */
    private static String getDotExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int index = name.lastIndexOf('.');
        if (index < 0) {
            return "";
        }
        return name.substring(index).toLowerCase(Locale.US);
    }

    private static boolean hasExtension(String[] formats, String name) {
        String ext = getDotExtension(name);
        if (ext.length() <= 1) {
            return false;
        }
        for (String format : formats) {
            if (ext.equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportPhotoFormat(String path) {
        return hasExtension(mSupportPhotoFormat, path);
    }

    public static boolean isSupportMovieFormat(String path) {
        return hasExtension(mSupportMovieFormat, path);
    }

    public static boolean isSupportMusicFormat(String path) {
        return hasExtension(mSupportMusicFormat, path);
    }

    public static boolean isSupportDocFormat(String path) {
        return hasExtension(mSupportDocFormat, path);
    }

    public static boolean isSupportUBPhotoFormat(String name) {
        return hasExtension(UB_PHOTO_FORMAT, name);
    }

    public static boolean isSupportUBMovieFormat(String name) {
        return hasExtension(UB_MOVIE_FORMAT, name);
    }

    public static boolean isSupportUBMusicFormat(String name) {
        return hasExtension(UB_MUSIC_FORMAT, name);
    }

    public static boolean isSupportUBDocFormat(String name) {
        return hasExtension(UB_DOC_FORMAT, name);
    }

    /** extension: with or without its dot. */
    public static boolean IsNotSupportImage(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        String ext = extension.startsWith(".") ? extension : "." + extension;
        for (String format : NOT_SUPPORT_IMAGE) {
            if (ext.equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }

    /**
     * MIME type for an extension (without the dot) that the platform map does not know.
     */
    public static String getMimeTypeFromExtension(String extension) {
        if (extension == null) {
            return "application/octet-stream";
        }
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        ext = ext.toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (!TextUtils.isEmpty(mime)) {
            return mime;
        }
        if ("hwp".equals(ext)) return "application/x-hwp";
        if ("ppt".equals(ext) || "pps".equals(ext)) return "application/vnd.ms-powerpoint";
        if ("pptx".equals(ext)) return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        if ("ppsx".equals(ext)) return "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
        if ("xls".equals(ext)) return "application/vnd.ms-excel";
        if ("xlsx".equals(ext)) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if ("doc".equals(ext)) return "application/msword";
        if ("docx".equals(ext)) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if ("pdf".equals(ext)) return "application/pdf";
        if ("txt".equals(ext)) return "text/plain";
        if ("mkv".equals(ext)) return "video/x-matroska";
        if ("flv".equals(ext)) return "video/x-flv";
        if ("k3g".equals(ext) || "skm".equals(ext) || "3gp".equals(ext)) return "video/3gpp";
        if ("ts".equals(ext) || "tp".equals(ext)) return "video/mp2t";
        if ("3ga".equals(ext)) return "audio/3gpp";
        if ("m4a".equals(ext)) return "audio/mp4";
        if ("flac".equals(ext)) return "audio/flac";
        if ("heic".equals(ext)) return "image/heic";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------------------------------
    // Size / quota formatting
    // ------------------------------------------------------------------------------------------

    private static final double KB = 1024D;
    private static final double MB = KB * 1024D;
    private static final double GB = MB * 1024D;
    private static final double TB = GB * 1024D;

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    /** Drops a trailing ".0"/".00" so 2.00 shows as 2. */
    private static String trimDecimal(String text) {
        if (text.indexOf('.') < 0) {
            return text;
        }
        while (text.endsWith("0")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.endsWith(".")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    private static String formatSize(double bytes, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.DOWN);
        if (bytes >= TB) {
            return format.format(bytes / TB) + "TB";
        } else if (bytes >= GB) {
            return format.format(bytes / GB) + "GB";
        } else if (bytes >= MB) {
            return format.format(bytes / MB) + "MB";
        } else if (bytes >= KB) {
            return format.format(bytes / KB) + "KB";
        }
        return (long) (bytes < 0 ? 0 : bytes) + "B";
    }

    /** Bytes as "512B", "123KB", "4.5MB", "1.2GB", "1.5TB". */
    public static String byteToQuotaString(long bytes) {
        return formatSize(bytes, "#.#");
    }

    /** The same for a decimal string, e.g. "2048" gives "2KB". */
    public static String byteToQuotaString(String bytes) {
        return byteToQuotaString(parseLong(bytes));
    }

    /** Like byteToQuotaString with two decimals (used space beside the total). */
    public static String byteToQuotaString2(long bytes) {
        return formatSize(bytes, "#.##");
    }

    /** A size with two decimals, e.g. for the trash quota. */
    public static String byteToQuotaDecimalPoint(String bytes) {
        return formatSize(parseLong(bytes), "0.00");
    }

    /** A short size such as "1.2GB" (for logs). */
    public static String byteToQuota(long bytes) {
        return formatSize(bytes, "#.#");
    }

    /** A size given in bytes, as its callers pass it, e.g. 400000 gives "390.6KB" and 0 gives "0KB". */
    public static String kbyteToQuotaString(long bytes) {
        if (bytes <= 0) {
            return "0KB";
        }
        return formatSize(bytes, "#.#");
    }

    /** A decimal byte count as B/KB/MB/GB text. */
    public static String getQuotaString(String bytes) {
        return byteToQuotaString(parseLong(bytes));
    }

    /** Bytes as a number in the unit the home gauge shows: TB over 1 TB, GB over 1 GB, else MB. */
    private static Double toGaugeUnit(long bytes) {
        double value;
        if (bytes > TB) {
            value = bytes / TB;
        } else if (bytes > GB) {
            value = bytes / GB;
        } else {
            value = bytes / MB;
        }
        return Double.valueOf(Math.floor(value * 100D) / 100D);
    }

    public static Double byteToQuotaTB(long bytes) {
        return toGaugeUnit(bytes);
    }

    public static Double byteToQuotaTotalTB(long bytes) {
        return toGaugeUnit(bytes);
    }

    /** part of total in whole percent (0..100). */
    public static int calcPercent(long part, long total) {
        if (total <= 0) {
            return 0;
        }
        long percent = (part * 100L) / total;
        if (percent < 0) {
            return 0;
        }
        return (int) (percent > 100 ? 100 : percent);
    }

    // ------------------------------------------------------------------------------------------
    // Date / time formatting
    // ------------------------------------------------------------------------------------------

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Epoch millis as "yyyy.MM.dd". */
    public static String longToDate(Long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(new Date(time == null ? 0L : time));
    }

    /** Epoch millis as "yyyy.MM.dd HH:mm" (callers split it on the space). */
    public static String longToTime(Long time) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA).format(new Date(time == null ? 0L : time));
    }

    private static final String[] WEEKDAY_NAMES = { "\uc77c", "\uc6d4", "\ud654", "\uc218", "\ubaa9", "\uae08", "\ud1a0" };

    /** Weekday name, e.g. "월요일". */
    public static String getDayOfWeek(Integer year, Integer month, Integer day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "\uc694\uc77c";
    }

    /** "(월)" for a date string starting with yyyyMMdd; "" when it does not parse. */
    public static String getweekday(String date) {
        String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return "";
        }
        try {
            return "(" + getDayOfWeek(Integer.valueOf(digits.substring(0, 4)), Integer.valueOf(digits.substring(4, 6)),
                    Integer.valueOf(digits.substring(6, 8))).substring(0, 1) + ")";
        } catch (Exception e) {
            return "";
        }
    }

    /** Whole days from time (epoch millis) until now. */
    public static int getDiffDays(long time) {
        return (int) ((System.currentTimeMillis() - time) / (24L * 60L * 60L * 1000L));
    }

    /** Server date "yyyyMMdd[HHmm[ss]]" as "yyyy.MM.dd[ HH:mm]"; other text is returned as it is. */
    public static String setFormattedDate(String date) {
        if (date == null) {
            return "";
        }
        String digits = date.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return date;
        }
        String result = digits.substring(0, 4) + "." + digits.substring(4, 6) + "." + digits.substring(6, 8);
        if (digits.length() >= 12) {
            result += " " + digits.substring(8, 10) + ":" + digits.substring(10, 12);
        }
        return result;
    }

    /** Server date "yyyyMMdd[HHmmss]" as epoch millis; 0 when it does not parse. */
    public static long setFormattedDate2(String date) {
        if (date == null) {
            return 0L;
        }
        String digits = date.replaceAll("[^0-9]", "");
        try {
            if (digits.length() >= 14) {
                return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).parse(digits.substring(0, 14)).getTime();
            } else if (digits.length() >= 12) {
                return new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA).parse(digits.substring(0, 12)).getTime();
            } else if (digits.length() >= 8) {
                return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).parse(digits.substring(0, 8)).getTime();
            }
        } catch (ParseException e) {
            UBLog.printStackTrace(TAG, e);
        }
        return 0L;
    }

    /** "yyyyMMdd..." or "yyyy.MM.dd..." as "yyyy년 MM월 dd일". */
    public static String setFormattedDateKr(String date) {
        if (date == null) {
            return "";
        }
        String digits = date.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return date;
        }
        return digits.substring(0, 4) + "\ub144 " + digits.substring(4, 6) + "\uc6d4 " + digits.substring(6, 8) + "\uc77c";
    }

    /** Seconds as "H:MM:SS", or "MM:SS" under an hour, with the given separator. */
    private static String secondsToText(long seconds, String separator) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hour = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%d%s%02d%s%02d", hour, separator, minute, separator, second);
        }
        return String.format(Locale.US, "%02d%s%02d", minute, separator, second);
    }

    /** Seconds (decimal string) as "MM:SS" or "H:MM:SS". */
    public static String getSecToHMS(String seconds) {
        return getSecToHMS(seconds, ":");
    }

    public static String getSecToHMS(String seconds, String separator) {
        return secondsToText(parseLong(seconds), separator);
    }

    public static String getSecToHMS(Long seconds, String separator) {
        return secondsToText(seconds == null ? 0L : seconds, separator);
    }

    public static CharSequence getSecToHMS_Tv(String seconds) {
        return getSecToHMS(seconds);
    }

    /** Milliseconds (decimal string) as "MM:SS" or "H:MM:SS". */
    public static String getMillToHMS(String millis) {
        return secondsToText(parseLong(millis) / 1000L, ":");
    }

    /** Seconds as "H:MM:SS" (the hour always shown). */
    public static String secondToH_MM_SS(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    public static String secondToH_MM_SS(String seconds) {
        return secondToH_MM_SS((int) parseLong(seconds));
    }

    // ------------------------------------------------------------------------------------------
    // Network state and HTTP helpers
    // ------------------------------------------------------------------------------------------

    /** getActiveNetworkStatus values: none, Wi-Fi, 3G, 4G. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_4G = 3;

    /** Network type last stored by setNetworkInfoParam (getActiveNetworkStatus value). */
    private static int sNetworkInfoParam = NETWORK_NONE;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
            return null;
        }
    }

    /** True when Wi-Fi or mobile data is connected. */
    public static boolean isNetworkEnable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkEnableWifi(Context context) {
        return getActiveNetworkStatus(context) == NETWORK_WIFI;
    }

    /** 1 = Wi-Fi, 2 = 3G, 3 = 4G, 0 = no active connection. */
    public static int getActiveNetworkStatus(Context context) {
        return getActiveNetworkStatus(getActiveNetworkInfo(context));
    }

    public static int getActiveNetworkStatus(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_WIMAX:
                return NETWORK_4G;
            default:
                if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE
                        || info.getSubtype() == TelephonyManager.NETWORK_TYPE_NR) {
                    return NETWORK_4G;
                }
                return NETWORK_3G;
        }
    }

    /** Keeps the current network type (getActiveNetworkStatus value) for request parameters. */
    public static void setNetworkInfoParam(int status) {
        sNetworkInfoParam = status;
    }

    public static boolean isAirPlane(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isRoaming(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.isNetworkRoaming()) {
                return true;
            }
            NetworkInfo info = getActiveNetworkInfo(context);
            return info != null && info.isRoaming();
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
            return false;
        }
    }

    /** Network name sent as nwinfo: "WIFI", "LTE", "3G" or "NONE". */
    public static String getNetworkInfo(Context context) {
        int status = getActiveNetworkStatus(context);
        if (status == NETWORK_NONE) {
            status = sNetworkInfoParam;
        }
        switch (status) {
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_4G:
                return "LTE";
            case NETWORK_3G:
                return "3G";
            default:
                return "NONE";
        }
    }

    /** Network type code sent as netType: "1" = 3G, "2" = 4G, "3" = Wi-Fi, "0" = none. */
    public static String getNetworkType(Context context) {
        switch (getActiveNetworkStatus(context)) {
            case NETWORK_3G:
                return "1";
            case NETWORK_4G:
                return "2";
            case NETWORK_WIFI:
                return "3";
            default:
                return "0";
        }
    }

    /** The device's IPv4 address, or "" when it has none. */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
        }
        return "";
    }

    /**
     * The Wi-Fi MAC address, "aa:bb:cc:dd:ee:ff" (encoded: URL-encoded for a query string).
     * "" when the system does not give it.
     */
    public static String getMacAddr(Context context, boolean encoded) {
        String mac = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] bytes = networkInterface.getHardwareAddress();
                if (bytes == null) {
                    break;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    builder.append(String.format("%02x", b & 0xff));
                }
                mac = builder.toString();
                break;
            }
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
        }
        return encoded ? encodeSafety(mac) : mac;
    }

    /**
     * HTTPS connections use the platform's trust store and check the host name.
     */
    public static void setDefaultSSL(URLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) connection;
            https.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
            https.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
    }

    public static String getWebViewUserAgent() {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return agent;
    }

    private static final int QUERY_TIMEOUT = 30 * 1000;

    /** GET of uri; the body, or "ERR|<reason>" when it fails. */
    public static String queryXml(Context context, URI uri) {
        return queryXml(context, uri, QUERY_TIMEOUT, null, null);
    }

    public static String queryXml(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "ERR|empty url";
        }
        try {
            return queryXml(context, new URI(url), QUERY_TIMEOUT, null, null);
        } catch (URISyntaxException e) {
            return "ERR|" + e.getMessage();
        }
    }

    /**
     * GET of uri with timeout ms. headers: extra request headers; params: sent as a form POST
     * body when given (values go as they are).
     */
    public static String queryXml(Context context, URI uri, int timeout, Map<String, String> headers, Map<String, Object> params) {
        if (uri == null) {
            return "ERR|empty url";
        }
        return request(uri.toString(), timeout, headers, params);
    }

    /** POST of params as a form to url (values go as they are); the body, or "ERR|<reason>". */
    public static String queryXml(String url, Map<String, String> headers, Map<String, Object> params, String charset) {
        if (TextUtils.isEmpty(url)) {
            return "ERR|empty url";
        }
        return request(url, QUERY_TIMEOUT, headers, params == null ? new HashMap<String, Object>() : params,
                TextUtils.isEmpty(charset) ? "UTF-8" : charset);
    }

    private static String request(String url, int timeout, Map<String, String> headers, Map<String, Object> params) {
        return request(url, timeout, headers, params, "UTF-8");
    }

    private static String request(String url, int timeout, Map<String, String> headers, Map<String, Object> params, String charset) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            setDefaultSSL(connection);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(param.getKey()).append('=').append(param.getValue() == null ? "" : String.valueOf(param.getValue()));
                }
                byte[] bytes = body.toString().getBytes(charset);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                    out.flush();
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                UBLog.e(TAG, "queryXml " + url + " : http " + code);
                return "ERR|" + code;
            }
            InputStream in = connection.getInputStream();
            try {
                return new String(getBytesFromInputStream(in), charset);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            UBLog.e(TAG, "queryXml " + url + " : " + e);
            return "ERR|" + e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Adds the session query parameters the file servers read in place of auth headers. */
    public static String appendHeaderAuthToBody(Context context, String url) {
        if (url == null) {
            return null;
        }
        String session = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21);
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.indexOf('?') < 0 ? "?" : "&").append("sessionid=").append(nullToBlank(session));
        builder.append("&sessionIdB=").append(nullToBlank(session));
        if (OneIdMgr.isOneIdUser(context)) {
            builder.append("&userIdB=").append(nullToBlank(UBPrefPhoneShared.getUserID(context)));
        }
        builder.append("&versionB=v20p");
        return builder.toString();
    }

    /**
     * URI of the copy request that moves cloud files of this account (uboxImoryId) to a family
     * app's account (appImoryId).
     */
    public static URI getCopyFromUboxUri(String uboxImoryId, String appImoryId, String[] fileIds, String type) {
        StringBuilder ids = new StringBuilder();
        if (fileIds != null) {
            for (String id : fileIds) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        String url = String.format("%s/oneid/copyFromUbox.do?cmd=copyFromUbox&imory_id=%s&target_imory_id=%s&file_ids=%s&type=%s",
                UBCaHost.mApiDomain, encodeSafety(uboxImoryId), encodeSafety(appImoryId), encodeSafety(ids.toString()), encodeSafety(type));
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            UBLog.printStackTrace(TAG, e);
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Device / SIM / screen
    // ------------------------------------------------------------------------------------------

    private static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The phone number as "010...", or null when it cannot be read. */
    public static String getCTNNumber(Context context) {
        return getCTNNumber(context, false);
    }

    /**
     * The phone number as "010..." (no "+82", no dashes). useSaved: when the SIM does not give it,
     * the number stored at login is used.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getCTNNumber(Context context, boolean useSaved) {
        String ctn = null;
        if (context != null && (hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasPermission(context, Manifest.permission.READ_PHONE_NUMBERS)))) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    ctn = tm.getLine1Number();
                }
            } catch (Exception e) {
                UBLog.printStackTrace(TAG, e);
            }
        }
        if (!TextUtils.isEmpty(ctn)) {
            ctn = ctn.replaceAll("[^0-9+]", "");
            if (ctn.startsWith("+82")) {
                ctn = "0" + ctn.substring(3);
            } else if (ctn.startsWith("82") && ctn.length() > 10) {
                ctn = "0" + ctn.substring(2);
            }
        }
        if (TextUtils.isEmpty(ctn) && useSaved && context != null) {
            ctn = UBPrefPhoneShared.getOneIDUserCTN(context);
        }
        return TextUtils.isEmpty(ctn) ? null : ctn;
    }

    /** The phone number encrypted for web pages (URL-safe); "" when there is none. */
    public static String getEncryptCTN(Context context, String ctn) {
        return encryptForWeb(ctn);
    }

    private static String encryptForWeb(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return encodeSafety(Crypto.encryptAES(text, getUtilCryptoKey()));
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
            return "";
        }
    }

    /** The member's service number (the account key), or null before login. */
    public static String getUserNum(Context context) {
        return UBoxMemberInfoDbApi.getNotEncodedImoryId(context);
    }

    /** Carrier of the SIM: "LGT", "SKT", "KTF", else the operator name ("" without a SIM). */
    public static String getTelecomCompanyCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String operator = tm.getSimOperator();
            if ("45006".equals(operator)) {
                return "LGT";
            } else if ("45005".equals(operator) || "45003".equals(operator) || "45011".equals(operator)) {
                return "SKT";
            } else if ("45008".equals(operator) || "45002".equals(operator) || "45004".equals(operator)) {
                return "KTF";
            }
            return nullToBlank(tm.getSimOperatorName());
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
            return "";
        }
    }

    /** True when a SIM is in and ready. */
    public static boolean getUSimStateAvailable(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
            return false;
        }
    }

    /** SIM state: "L" the home carrier's SIM, "O" another carrier's, "N" no usable SIM. */
    public static String getUSimStateCheck(Context context) {
        if (!getUSimStateAvailable(context)) {
            return "N";
        }
        return "LGT".equals(getTelecomCompanyCode(context)) ? "L" : "O";
    }

    /** Build.MODEL URL-encoded. */
    public static String getEncodedModelName() {
        return encodeSafety(Build.MODEL);
    }

    /** The member's user id sent as userId. */
    public static String getId(Context context) {
        String id = UBoxMemberInfoDbApi.getUserId(context);
        if (TextUtils.isEmpty(id)) {
            id = UBPrefPhoneShared.getUserID(context);
        }
        return nullToBlank(id);
    }

    /** The first Google account's e-mail on the device, or "". */
    @SuppressLint("MissingPermission")
    public static String getGmailInfo(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (accounts != null && accounts.length > 0) {
                return accounts[0].name;
            }
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
        }
        return "";
    }

    /** Models whose display needs the smaller layout sizes. */
    public static boolean isSpDisplayModel() {
        return new UBSupportModel().shdpiModel(Build.MODEL);
    }

    /** True on Android releases before 3.0 (Froyo and older), where the backup tool is not supported. */
    public static boolean isFroyo() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    public static int getdpi(Context context) {
        return UTUtils.getdpi(context);
    }

    public static int getPxFromDip(Context context, float dip) {
        return UTUtils.getPxFromDip(context, dip);
    }

    // ------------------------------------------------------------------------------------------
    // Login, session, account, crypto
    // ------------------------------------------------------------------------------------------

    /** Values kept by UBUtils itself. */
    private static class UtilPref extends UBBasePref {
        static final String NAME = "U_BOX_UTILS_PREFERENCE";
        static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";
        static final String KEY_LOGIN_CALL_TYPE = "KEY_LOGIN_CALL_TYPE";
        static final String KEY_MEMBER_INFO_REQUEST_SUCCESS = "KEY_MEMBER_INFO_REQUEST_SUCCESS";
        static final String KEY_NOTI_LIST = "KEY_NOTI_LIST";
        static final String KEY_MEDIA_STORE_QUERY = "KEY_MEDIA_STORE_QUERY";

        static String getStringValue(Context context, String key, String defValue) {
            return getString(context, NAME, key, defValue);
        }

        static void putStringValue(Context context, String key, String value) {
            putString(context, NAME, key, value);
        }

        static int getIntValue(Context context, String key, int defValue) {
            return getInt(context, NAME, key, defValue);
        }

        static void putIntValue(Context context, String key, int value) {
            putInt(context, NAME, key, value);
        }

        static boolean getBooleanValue(Context context, String key, boolean defValue) {
            return getBoolean(context, NAME, key, defValue);
        }

        static void putBooleanValue(Context context, String key, boolean value) {
            putBoolean(context, NAME, key, value);
        }
    }

    /** True when a member is logged in and holds a session. */
    public static boolean isUBoxLogin(Context context) {
        if (context == null) {
            return false;
        }
        return UBoxMemberInfoDbApi.didLogin(context) && !TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21));
    }

    /** 0 = id/password (or DAS) login, 1 = web account login; -1 when none is stored. */
    public static int getLoginType(Context context) {
        return UtilPref.getIntValue(context, UtilPref.KEY_LOGIN_TYPE, -1);
    }

    public static void setLoginType(Context context, int type) {
        UtilPref.putIntValue(context, UtilPref.KEY_LOGIN_TYPE, type);
    }

    /** Call type of the last login ("D", "O", "U", "G" ...); "" when none. */
    public static String getLoginCallType(Context context) {
        return UtilPref.getStringValue(context, UtilPref.KEY_LOGIN_CALL_TYPE, "");
    }

    public static void setLoginCallType(Context context, String callType) {
        UtilPref.putStringValue(context, UtilPref.KEY_LOGIN_CALL_TYPE, nullToBlank(callType));
    }

    /** The call type the upload API takes for a login call type: agent logins upload as "G". */
    public static String convertUploadCallType(String callType) {
        if (TextUtils.isEmpty(callType)) {
            return "D";
        }
        if ("A".equalsIgnoreCase(callType)) {
            return "G";
        }
        return callType.toUpperCase(Locale.US);
    }

    /**
     * A login answer: success clears the fail message, a refusal keeps the server's message for
     * LoginActivity.loginResultFailed.
     */
    public static void checkLoginResult(Context context, String rt, String rtMsg) {
        UBLog.d(TAG, "checkLoginResult rt : " + rt + ", msg : " + rtMsg);
        if ("10000".equals(rt) || "11001".equals(rt)) {
            mLoginFailMsg = "";
        } else if (!TextUtils.isEmpty(rtMsg)) {
            mLoginFailMsg = rtMsg;
        }
    }

    private static final String FAMILY_SERVICE = "ubox";

    /** Ends the previous sessions on the two auth servers (21: authScn, 20: auth). */
    public static void sessionLogout(final Context context, final String sessionId21, final String sessionId20) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(sessionId21)) {
                        UBCaContents.getInstance(appContext).setAuthScnSessionLogout(2, null, sessionId21, FAMILY_SERVICE, "N");
                    }
                    if (!TextUtils.isEmpty(sessionId20)) {
                        UBCaContents.getInstance(appContext).setAuthSessionLogout(2, null, sessionId20, FAMILY_SERVICE);
                    }
                } catch (Exception e) {
                    UBLog.printStackTrace(TAG, e);
                }
            }
        }).start();
    }

    /** Ends a OneID session; ssoDeleteYn "Y" also drops the single sign-on key. */
    public static void sessionLogoutOneID(final Context context, final String sessionId, final String ssoDeleteYn) {
        if (context == null || TextUtils.isEmpty(sessionId)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UBCaContents.getInstance(appContext).setAuthScnSessionLogout(2, null, sessionId, FAMILY_SERVICE, ssoDeleteYn);
                } catch (Exception e) {
                    UBLog.printStackTrace(TAG, e);
                }
            }
        }).start();
    }

    public static CharSequence getMyImoryId(MusicBoxBasedActivity activity) {
        return getMyImoryId(activity, false);
    }

    /** The member's imory id (encoded: URL-encoded); null before login. */
    public static String getMyImoryId(Context context, boolean encoded) {
        if (context == null) {
            return null;
        }
        String imoryId = UBoxMemberInfoDbApi.getImoryId(context);
        if (TextUtils.isEmpty(imoryId)) {
            return imoryId;
        }
        return encoded ? encodeSafety(imoryId) : imoryId;
    }

    /** The imory id encrypted for web pages (URL-safe). */
    public static String getEncryptImoryId(Context context, String imoryId) {
        return encryptForWeb(imoryId);
    }

    public static boolean getMemberInfoRequestSuccess(Context context) {
        return UtilPref.getBooleanValue(context, UtilPref.KEY_MEMBER_INFO_REQUEST_SUCCESS, false);
    }

    public static void setMemberInfoRequestSuccess(Context context, boolean success) {
        UtilPref.putBooleanValue(context, UtilPref.KEY_MEMBER_INFO_REQUEST_SUCCESS, success);
    }

    private static final String ACTION_UBOX_LOGIN_EVENT = ExternalReceiver.ACTION_RESPONSE_UBOX_LOGIN;
    private static final String ACTION_UBOX_LOGOUT_EVENT = ExternalReceiver.ACTION_RESPONSE_UBOX_LOGOUT;

    /** Tells the companion apps that a member logged in, with the session they can use. */
    public static void sendLoginEventForExtraApp(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_UBOX_LOGIN_EVENT);
        intent.putExtra(ExternalReceiver.KEY_COPY_FROM_UBOX_RES_RESULT, true);
        if (OneIdMgr.isOneIdUser(context)) {
            intent.putExtra(ExternalReceiver.KEY_USER_ID, UBPrefPhoneShared.getOneID(context));
            intent.putExtra(ExternalReceiver.KEY_SESSION_TYPE, ExternalReceiver.VALUE_SESSION_TYPE_SSO);
            intent.putExtra(ExternalReceiver.KEY_EXTERNAL_SESSION_ID, UBPrefPhoneShared.getDasSSOKey(context));
        } else {
            intent.putExtra(ExternalReceiver.KEY_USER_ID, UBoxMemberInfoDbApi.getUserId(context));
            intent.putExtra(ExternalReceiver.KEY_SESSION_TYPE, ExternalReceiver.VALUE_SESSION_TYPE_SESS);
            intent.putExtra(ExternalReceiver.KEY_EXTERNAL_SESSION_ID, UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_20));
        }
        intent.putExtra(ExternalReceiver.KEY_HASH_IMORY_ID, getMyImoryId(context, false));
        for (String packageName : LGE_APPS_COMMON_SESSION_ID) {
            intent.setPackage(packageName);
            context.sendBroadcast(intent);
        }
    }

    /** Tells the companion apps that the member logged out. */
    public static void sendLogoutEventForExtraApp(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_UBOX_LOGOUT_EVENT);
        for (String packageName : LGE_APPS_COMMON_SESSION_ID) {
            intent.setPackage(packageName);
            context.sendBroadcast(intent);
        }
    }

    /** Answers a family app's copy request: result, server code and message. */
    public static void sendCopyForUBoxResponse(Context context, boolean result, String packageName, String serverCode, String errorDesc) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ExternalReceiver.ACTION_RESPONSE_COPY_FROM_UBOX);
        intent.putExtra(ExternalReceiver.KEY_COPY_FROM_UBOX_RES_RESULT, result);
        intent.putExtra(ExternalReceiver.KEY_RESULT_SERVER_CODE, serverCode);
        intent.putExtra(ExternalReceiver.KEY_RESULT_ERROR_DESC, errorDesc);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        context.sendBroadcast(intent);
    }

    /**
     * The id/password login on auth server 21 (authScn) or 20 (auth). encrypt: the password is
     * plain text and is hashed first. Returns the answer, null when the request could not be made.
     */
    public static UBCaNetworkResp SHA512EncryptRequest(Context context, String id, String pw, boolean encrypt, String callType, int server) {
        String password = encrypt ? getSHA512EncryptedTextword(context, pw, true) : pw;
        UBNetworkResp resp;
        if (server == UBCaEnums.CLOUDAUTH_SERVER_20) {
            resp = UBCaContents.getInstance(context).setAuthSessionIdPwLogin(2, null, id, password, callType, FAMILY_SERVICE);
        } else {
            resp = UBCaContents.getInstance(context).setAuthScnSessionIdPwLogin(2, null, id, password, callType, FAMILY_SERVICE);
        }
        return (UBCaNetworkResp) resp;
    }

    /** SHA-512 of text (UTF-8): lower-case hex when hex, else Base64; "" for null text. */
    public static String getSHA512EncryptedTextword(Context context, String text, boolean hex) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            if (!hex) {
                return Base64.encodeToString(hash, Base64.NO_WRAP);
            }
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
            return "";
        }
    }

    /** Key of the diary message bodies (CdUtils.decrypt). */
    public static String getCryptoKey() {
        return new UBValues().cryptotxt();
    }

    /** Key of the values kept in preferences (Crypto.encryptAES/decryptAES). */
    public static String getUtilCryptoKey() {
        return new UBValues().cryptostring();
    }

    /** An image URL as a cache key: the session and nonce parameters, which change, are dropped. */
    public static String convertKeyData(String url) {
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return url;
        }
        int index = url.indexOf('?');
        String base = url.substring(0, index);
        StringBuilder query = new StringBuilder();
        for (String param : url.substring(index + 1).split("&")) {
            String name = param.indexOf('=') < 0 ? param : param.substring(0, param.indexOf('='));
            if ("sessionid".equalsIgnoreCase(name) || "sessionIdB".equalsIgnoreCase(name) || "userIdB".equalsIgnoreCase(name)
                    || "versionB".equalsIgnoreCase(name) || "nonce".equalsIgnoreCase(name) || "key1".equalsIgnoreCase(name)) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(param);
        }
        return query.length() > 0 ? base + "?" + query : base;
    }

    /** URLEncoder.encode(text, "UTF-8"); "" for null. */
    public static String encodeSafety(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String nullToBlank(String text) {
        return text == null ? "" : text;
    }

    // ------------------------------------------------------------------------------------------
    // Screen lock and app/service lifecycle
    // ------------------------------------------------------------------------------------------

    /** True while one of the app's screens is in front. */
    private static boolean sAppForeGround = false;
    private static final long BACKGROUND_CHECK_DELAY = 1000L;

    /** True when the screen lock (PIN) is set. */
    public static boolean getLockState(Activity activity) {
        if (activity == null) {
            return false;
        }
        return UBPrefPhoneShared.getScreenLockSetting(activity) && !TextUtils.isEmpty(UBPrefPhoneShared.getScreenLockNum(activity));
    }

    /**
     * Opens the PIN screen unless it is already shown. entryIntent: the screen to start again
     * once the PIN is right (null: just go back).
     */
    public static void callScreenLock(Activity activity, Intent entryIntent) {
        if (activity == null || mIsScreenLockConfirm) {
            return;
        }
        Intent intent = new Intent(activity, ScreenLockConfirmActivity.class);
        if (entryIntent != null) {
            intent.putExtra(ScreenLockConfirmActivity.EXTRA_ENTRY_INTENT, entryIntent);
        }
        activity.startActivity(intent);
    }

    /**
     * Called as a locked screen comes to the front (foreground) or leaves it. Leaving hides the
     * content and, once no screen of the app is in front, makes the PIN needed again; coming back
     * shows the PIN screen when it is needed.
     */
    public static void checkScreenLock(final UBLockScreenActivity activity, boolean foreground, final View rootView) {
        if (foreground) {
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
            if (!UBPrefPhoneShared.getScreenLockDecodeSetting(activity)) {
                callScreenLock(activity, null);
            }
        } else {
            final Context appContext = activity.getApplicationContext();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!sAppForeGround && !mIsScreenLockConfirm) {
                        UBPrefPhoneShared.setScreenLockDecodeSetting(appContext, false);
                        if (rootView != null && activity.isFinishing() == false) {
                            rootView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }, BACKGROUND_CHECK_DELAY);
        }
    }

    /** True while the PIN screen is shown. */
    public static boolean hasLockScreenActivity() {
        return mIsScreenLockConfirm;
    }

    /** A screen of the app came to the front (true) or left it (false). */
    public static void appForeOrBackGround(Activity activity, boolean foreground) {
        sAppForeGround = foreground;
    }

    public static boolean getAppForeGround() {
        return sAppForeGround;
    }

    public static void setAppForeGround(boolean foreground) {
        sAppForeGround = foreground;
    }

    /** True when one of the app's activities is in a task. */
    public static boolean isAppRunning(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                if (info != null && info.numActivities > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
        }
        return false;
    }

    /** True when the app's process is in front. */
    public static boolean isOnTopUBox(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
        }
        return false;
    }

    /** True when an activity of the class className is in the app's tasks. */
    public static boolean isRunningTask(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                if (info == null) {
                    continue;
                }
                if ((info.topActivity != null && className.equals(info.topActivity.getClassName()))
                        || (info.baseActivity != null && className.equals(info.baseActivity.getClassName()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
        }
        return false;
    }

    /** True when the service of class serviceClassName is running. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        if (context == null || TextUtils.isEmpty(serviceClassName)) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services == null) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // Other apps, stores, SMS app
    // ------------------------------------------------------------------------------------------

    private static final String KAKAO_TALK_PACKAGE = "com.kakao.talk";
    private static final String ONE_STORE_PACKAGE = "com.priralio.installer";

    /** Opens uri with the app packageName, as type. */
    public static void ConnectAppExecute(Context context, String packageName, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            intent.setDataAndType(uri, type);
        } else if (!TextUtils.isEmpty(type)) {
            intent.setType(type);
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent launch = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            } else {
                UBLog.e(TAG, "ConnectAppExecute : no app for " + packageName);
            }
        }
    }

    /** Opens a store page (market:// or web URL). */
    public static void ConnectAppMarket(Context context, String marketUrl) {
        if (context == null || TextUtils.isEmpty(marketUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UBLog.e(TAG, "ConnectAppMarket : no store for " + marketUrl);
        }
    }

    /** Shares text (subject, link) with the app packageName; its store page when it is missing. */
    public static void LTEShareAppLaunch(Context context, String packageName, String appName, String subject, String text) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(packageName) && !getInstalledPackage(context, packageName)) {
            UBToast.makeText(context, appName + " \uc571\uc774 \uc124\uce58\ub418\uc5b4 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
            ConnectAppMarket(context, "market://details?id=" + packageName);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, nullToBlank(text));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UBLog.e(TAG, "LTEShareAppLaunch : " + e);
        }
    }

    /**
     * Starts the app (executeUrl: its package or a URL), else opens the store: the ONE store URL
     * when that store is there, else the market URL.
     */
    public static void launchOrInstallApp(Activity activity, String executeUrl, String storeUrl, String uStoreUrl, String installImg) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(executeUrl)) {
            Intent launch = null;
            if (executeUrl.contains("://")) {
                launch = new Intent(Intent.ACTION_VIEW, Uri.parse(executeUrl));
                if (launch.resolveActivity(activity.getPackageManager()) == null) {
                    launch = null;
                }
            } else if (getInstalledPackage(activity, executeUrl)) {
                launch = activity.getPackageManager().getLaunchIntentForPackage(executeUrl);
            }
            if (launch != null) {
                try {
                    activity.startActivity(launch);
                    return;
                } catch (ActivityNotFoundException e) {
                    UBLog.e(TAG, "launchOrInstallApp : " + e);
                }
            }
        }
        if (!TextUtils.isEmpty(uStoreUrl) && !"null".equalsIgnoreCase(uStoreUrl) && isOneStoreInstalled(activity)) {
            startOneStoreUrlActivity(activity, uStoreUrl);
        } else {
            ConnectAppMarket(activity, storeUrl);
        }
    }

    public static boolean getInstalledPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean getKakaoInstalledPackage(Context context) {
        return getInstalledPackage(context, KAKAO_TALK_PACKAGE);
    }

    public static boolean isOneStoreInstalled(Context context) {
        return getInstalledPackage(context, ONE_STORE_PACKAGE);
    }

    /** Opens the ONE store page of a product id. */
    public static void startOneStoreActivity(Context context, String productId) {
        startOneStoreUrlActivity(context, "onestore://common/product/" + productId);
    }

    public static void startOneStoreUrlActivity(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UBLog.e(TAG, "startOneStoreUrlActivity : " + e);
        }
    }

    /** Adds the packages of the installed apps that send SMS to list. */
    public static void getSMSPackageName(Context context, ArrayList<String> list) {
        if (context == null || list == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo != null && !list.contains(info.activityInfo.packageName)) {
                list.add(info.activityInfo.packageName);
            }
        }
    }

    /** Package of the default SMS app (the one to hand the role back to). */
    public static String getDefaultMessageAppName(Context context) {
        String packageName = UBPrefPhoneShared.getPreDefaultSMSApp(context);
        if (TextUtils.isEmpty(packageName) || context.getPackageName().equals(packageName)) {
            String current = Telephony.Sms.getDefaultSmsPackage(context);
            if (!TextUtils.isEmpty(current) && !context.getPackageName().equals(current)) {
                packageName = current;
            }
        }
        return packageName;
    }

    public static boolean isUBoxDefaultSmsApp(Context context) {
        return context != null && context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    /** Asks the user to make the app the default SMS app; the answer comes to requestCode. */
    public static void reQuestUBoxDefaultSMSApp(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        String current = Telephony.Sms.getDefaultSmsPackage(activity);
        if (!TextUtils.isEmpty(current) && !activity.getPackageName().equals(current)) {
            UBPrefPhoneShared.setPreDefaultSMSApp(activity, current);
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
        } else {
            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Plays a video URL in another app. */
    public static void runExVideoPlayer(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UBLog.e(TAG, "runExVideoPlayer : " + e);
        }
    }

    /**
     * Downloads the cloud document fileId into the document temp folder under the name title and
     * opens it with a viewer app.
     */
    public static void launchDocViewUBoxUtilService(final Activity activity, final String fileId, final String title, final Object extra) {
        if (activity == null || TextUtils.isEmpty(fileId)) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    UBMNetworkResp resp = UBMiContents.getInstance(appContext).getV2FilesInfoDownload(
                            2, null, Long.valueOf(fileId), "U", "O", "PASS", UBMiHost.API_AUTH_ID);
                    if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMiScnFilesInfosDownloadDataSet data = (UBMiScnFilesInfosDownloadDataSet) resp.getDataSet();
                        if (data != null && data.getCode() == UBMiHost.RES_SUCCESS) {
                            String folder = EXTERNAL_ROOT + "/UplusBox/.temp/docview";
                            deleteSubFiles(folder);
                            mkDir(folder);
                            String name = TextUtils.isEmpty(title) ? fileId : new File(title).getName();
                            String target = folder + "/" + name;
                            UBInfraSecurityDownloadDataSet set = new UBInfraSecurityDownloadDataSet(data.getDownloadServerUrl(), target,
                                    "0", data.getNonce(), fileId, data.getTraceId(), "DL");
                            if (downloadFile(appContext, set) == DOWNLOAD_COMPLETE) {
                                path = target;
                            }
                        }
                    }
                } catch (Exception e) {
                    UBLog.printStackTrace(TAG, e);
                }
                final String result = path;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            UBToast.makeText(activity, "\ubb38\uc11c\ub97c \uc5f4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String ext = result.substring(result.lastIndexOf('.') + 1);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(activity, "lg.uplusbox.fileprovider", new File(result)),
                                getMimeTypeFromExtension(ext));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            UBToast.makeText(activity, "\ubb38\uc11c\ub97c \uc5f4 \uc218 \uc788\ub294 \uc571\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    // ------------------------------------------------------------------------------------------
    // UI helpers, dialogs, web views, notifications
    // ------------------------------------------------------------------------------------------

    public static void showInputKeyboard(Activity activity, final EditText editText, long delay) {
        if (activity == null || editText == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delay);
    }

    public static void hideInputKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private static boolean canShowDialog(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /** The notice that the service is ending (phase 11). */
    public static void showServiceTermination11Popup(Context context) {
        if (canShowDialog(context)) {
            new UBServiceTermination11(context).show();
        }
    }

    /** The notice that the service has ended (phase 12). */
    public static void showServiceTermination12Popup(Context context) {
        if (canShowDialog(context)) {
            new UBServiceTermination12(context).show();
        }
    }

    /** The notice that uploads are no longer taken. */
    public static void showUploadUnSupportPopup(Context context) {
        if (canShowDialog(context)) {
            new UBGOMUploadUnSupportPopup(context).show();
        }
    }

    public static void startWebViewActivity(Context context, String title, String url, int webViewType) {
        Intent intent = makeIntentWebViewActivity(context, title, url, webViewType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWebViewActivity(Context context, int titleResId, String url, int webViewType) {
        startWebViewActivity(context, context.getString(titleResId), url, webViewType);
    }

    /** The common web view for url with the title, as screen webViewType. */
    public static Intent makeIntentWebViewActivity(Context context, String title, String url, int webViewType) {
        Intent intent = new Intent(context, UBCommonWebViewActivity.class);
        intent.putExtra(UBCommonWebViewActivity.WEB_VIEW_TITLE, title);
        intent.putExtra(UBCommonWebViewActivity.WEB_VIEW_URL, url);
        intent.putExtra(UBCommonWebViewActivity.WEB_VIEW_TYPE, webViewType);
        return intent;
    }

    /** The web view of the shared live page (on the PC web host). */
    public static Intent makeIntentShareLiveWebView(Context context) {
        Intent intent = makeIntentWebViewActivity(context, "", UBDomainUtils.getPCWebUrl(), UBCommonWebViewActivity.WEB_VIEW_NORMAL);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Frees the bitmaps and listeners of a view tree that is going away. */
    public static void recursiveRecycle(View root) {
        if (root == null) {
            return;
        }
        root.setBackground(null);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }

    /** Tells the news screen to reload its icons. */
    public static void refreshNewsIcon(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(UBNewsFragment.NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Keeps the launcher badge count and hands it to launchers that show one. */
    public static void sendBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        UBPrefPhoneShared.setBadgeCount(context, count);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }

    /** Creates the notification channels the app posts to (Android O and later). */
    public static void createNotiChannel(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (nm.getNotificationChannel("N_C_ID_NOTI") == null) {
            nm.createNotificationChannel(new NotificationChannel("N_C_ID_NOTI", "\uc54c\ub9bc", NotificationManager.IMPORTANCE_DEFAULT));
        }
        if (nm.getNotificationChannel("N_C_ID_MESSAGE") == null) {
            nm.createNotificationChannel(new NotificationChannel("N_C_ID_MESSAGE", "\uba54\uc2dc\uc9c0", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** The stored ids of files already notified; an empty array when none. */
    public static String[] getNotiList(Context context) {
        String value = UtilPref.getStringValue(context, UtilPref.KEY_NOTI_LIST, "");
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        return value.split("\n");
    }

    /** Stores the ids of notified files; null clears them. */
    public static void setNotiList(Context context, ArrayList<String> list) {
        UtilPref.putStringValue(context, UtilPref.KEY_NOTI_LIST, list == null ? "" : TextUtils.join("\n", list));
    }

    private static final String UNSUPPORTED_CHARS = "\\/:*?\"<>|";

    /** True when name holds no character a file or folder name cannot have. */
    public static boolean checkUnsupportedChar(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (UNSUPPORTED_CHARS.indexOf(c) >= 0 || c < 0x20) {
                return false;
            }
        }
        return true;
    }

    /** True when a folder name is allowed: not empty, not "." or "..", not ending in a dot or space. */
    public static boolean checkFolderNameForL(String name) {
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return false;
        }
        return !(name.endsWith(".") || name.endsWith(" "));
    }

    public static int getContainsCount(String text, char c) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    // ------------------------------------------------------------------------------------------
    // Images, thumbnails, bitmaps
    // ------------------------------------------------------------------------------------------

    /** Image server domain. */
    public static String getUPIMGDomain() {
        switch (UBBuildConfig.NETWORK_HOST_SET) {
            case 2:
                return UBDomainUtils.API_CLOUD_UPIMG_DEV;
            case 3:
                return UBDomainUtils.API_CLOUD_UPIMG_VER;
            default:
                return UBDomainUtils.API_CLOUD_UPIMG_BIZ;
        }
    }

    /**
     * A URL of thumbPath at width x height: a resize template ("<id>@...#DOMAIN#...") or a URL of
     * the image server's resize page gets the size, any other URL goes through that resize page.
     */
    public static String attachResizeUrl(String thumbPath, int width, int height) {
        if (TextUtils.isEmpty(thumbPath)) {
            return thumbPath;
        }
        if (thumbPath.contains("#DOMAIN#") || thumbPath.startsWith(getUPIMGDomain() + "/resize.php?")) {
            return thumbPath.replaceAll("([?&]w=)\\d+", "$1" + width).replaceAll("([?&]h=)\\d+", "$1" + height);
        }
        return getUPIMGDomain() + "/resize.php?w=" + width + "&h=" + height + "&bg=white&r=1&url=" + encodeSafety(thumbPath);
    }

    public static String attachResizeUrl(Context context, String fileId, String thumbPath, int width, int height) {
        if (TextUtils.isEmpty(thumbPath) && !TextUtils.isEmpty(fileId)) {
            return fileId + "@#DOMAIN#?w=" + width + "&h=" + height + "&nonce=#NONCE#";
        }
        return attachResizeUrl(thumbPath, width, height);
    }

    /** Asks the resize server now for the URL of fileId at width x height; null on failure. */
    public static String getResizeUrlNonThread(Context context, String fileId, int width, int height) {
        try {
            UBMNetworkResp resp = UBMiContents.getInstance(context).getV2FilesInfosResize(2, null, fileId, "PASS", UBMiHost.API_AUTH_ID);
            if (resp == null || resp.getError() != UBMNetworkError.Err.SUCCESS) {
                return null;
            }
            UBMiResizeServerInfoDataSet ds = (UBMiResizeServerInfoDataSet) resp.getDataSet();
            if (ds == null || ds.getCode() != UBMiHost.RES_SUCCESS || TextUtils.isEmpty(ds.getResizeUrl())) {
                return null;
            }
            String url = ds.getResizeUrl();
            return url + (url.indexOf('?') < 0 ? "?" : "&") + "w=" + width + "&h=" + height + "&nonce=" + nullToBlank(ds.getNonce());
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
            return null;
        }
    }

    /** Thumbnail URL of the file servers with the session parameters they need. */
    public static String getThumbnailDownloadParam(Context context, String url) {
        return appendHeaderAuthToBody(context, url);
    }

    private static File getImageDbFile(Context context, String id) {
        File dir = new File(context.getCacheDir(), "ubimage");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, id.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    /** True when the image id is already kept in the image store. */
    public static boolean hasImageFromDb(Context context, String id, boolean checkSize) {
        if (context == null || TextUtils.isEmpty(id)) {
            return false;
        }
        File file = getImageDbFile(context, id);
        return file.exists() && (!checkSize || file.length() > 0);
    }

    private static byte[] downloadBytes(Context context, String url, int timeout) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        setDefaultSSL(connection);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (url.contains("cmd=thumbSelect") || url.contains("cmd=download")) {
            if (OneIdMgr.isOneIdUser(context)) {
                connection.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21) + ","
                        + UBPrefPhoneShared.getUserID(context) + ",v20p");
            } else {
                connection.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
            }
        }
        InputStream in = connection.getInputStream();
        try {
            return getBytesFromInputStream(in);
        } finally {
            in.close();
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    public static Bitmap downloadImageFile(Context context, Object id, String url) {
        return downloadImageFile(context, id == null ? null : String.valueOf(id), url, 10000, false, true);
    }

    /**
     * The image of url (a web URL or a file path). id: key in the image store (null: not kept);
     * reload: ignore a kept copy; keep: store the download under id.
     */
    public static Bitmap downloadImageFile(Context context, String id, String url, int timeout, boolean reload, boolean keep) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            if (!url.startsWith("http")) {
                return BitmapFactory.decodeFile(url);
            }
            if (!TextUtils.isEmpty(id) && !reload && hasImageFromDb(context, id, true)) {
                Bitmap cached = BitmapFactory.decodeFile(getImageDbFile(context, id).getAbsolutePath());
                if (cached != null) {
                    return cached;
                }
            }
            byte[] bytes = downloadBytes(context, url, timeout);
            if (keep && !TextUtils.isEmpty(id)) {
                writeBytes(getImageDbFile(context, id), bytes);
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            UBLog.e(TAG, "downloadImageFile " + url + " : " + e);
            return null;
        }
    }

    /** Downloads the image of url into the image store under id. */
    public static void downloadImageFileCache(Context context, String id, String url) {
        if (context == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            writeBytes(getImageDbFile(context, id), downloadBytes(context, url, 10000));
        } catch (Exception e) {
            UBLog.e(TAG, "downloadImageFileCache " + url + " : " + e);
        }
    }

    /** The image of url, never kept in the image store. */
    public static Bitmap downloadImageFileNoDB(Context context, String id, String url, int timeout, boolean reload, boolean keep) {
        return downloadImageFile(context, id, url, timeout, true, false);
    }

    private static void writeBytes(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /** The media store thumbnail of an image or video id. */
    @SuppressWarnings("deprecation")
    public static Bitmap getThumbnailBitmap(Context context, long mediaStoreId, String path) {
        try {
            ContentResolver cr = context.getContentResolver();
            if (isSupportMovieFormat(path)) {
                return MediaStore.Video.Thumbnails.getThumbnail(cr, mediaStoreId, MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
            return MediaStore.Images.Thumbnails.getThumbnail(cr, mediaStoreId, MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
            return null;
        }
    }

    /** An image file (or a video's frame) decoded to about width x height. */
    public static Bitmap getThumbnailBitmap(Context context, String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (isSupportMovieFormat(path)) {
            Bitmap frame = getVideoFrame(context, path);
            return frame == null ? null : getResizedBitmap(frame, width, height);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A frame of the video file, or null. */
    public static Bitmap getVideoFrame(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(-1);
        } catch (Exception e) {
            UBLog.e(TAG, "getVideoFrame " + path + " : " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing more to free
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static Bitmap getVideoThumbnail(Context context, String path) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        return bitmap != null ? bitmap : getVideoFrame(context, path);
    }

    /** bitmap turned as the EXIF orientation of the file path says. */
    public static Bitmap getOrientationImprovedBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return bitmap;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The largest centred circle of bitmap, transparent outside. */
    public static Bitmap cropByCircle(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** A blurred copy of bitmap: box blur of the given radius, run twice each way. */
    public static Bitmap fastblur(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[index(line, Math.max(0, Math.min(length - 1, i)), w, horizontal)];
                a += (p >>> 24); r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                int out = src[index(line, Math.max(0, i - radius), w, horizontal)];
                int in = src[index(line, Math.min(length - 1, i + radius + 1), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    // ------------------------------------------------------------------------------------------
    // Files, downloads, uploads
    // ------------------------------------------------------------------------------------------

    public static void mkDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            UBLog.e(TAG, "mkDir fail : " + path);
        }
    }

    /** Puts an empty .nomedia file in folder so the media scanner skips it. */
    public static void makeNoMediaFile(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return;
        }
        mkDir(folder);
        File file = new File(folder, ".nomedia");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            UBLog.e(TAG, "makeNoMediaFile : " + e);
        }
    }

    /** Deletes everything under folder (the folder itself stays). */
    public static void deleteSubFiles(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return;
        }
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteSubFiles(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /** Writes in to target (the stream is closed). */
    public static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    public static byte[] getBytesFromInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** The GET URL of a secure download: the server URL with nonce, file, trace and call type. */
    public static String getDownloadParam(Context context, UBInfraSecurityDownloadDataSet set) {
        return getDownloadParam(context, set, set.getCallType());
    }

    public static String getDownloadParam(Context context, UBInfraSecurityDownloadDataSet set, String callType) {
        String url = nullToBlank(set.getDownloadServerUrl());
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.indexOf('?') < 0 ? "?" : "&");
        builder.append("nonce=").append(encodeSafety(set.getNonce()));
        builder.append("&fileId=").append(encodeSafety(set.getFileId()));
        builder.append("&traceId=").append(encodeSafety(set.getTraceId()));
        builder.append("&callType=").append(encodeSafety(TextUtils.isEmpty(callType) ? "DL" : callType));
        if (!TextUtils.isEmpty(set.getEncType())) {
            builder.append("&encType=").append(encodeSafety(set.getEncType()));
        }
        if (!TextUtils.isEmpty(set.getAdjustableYn())) {
            builder.append("&adjustableYn=").append(encodeSafety(set.getAdjustableYn()));
        }
        if (!TextUtils.isEmpty(set.getShareImoryId())) {
            builder.append("&shareImoryId=").append(encodeSafety(set.getShareImoryId()));
        }
        if (!TextUtils.isEmpty(set.getMultiCall())) {
            builder.append("&multiCall=").append(encodeSafety(set.getMultiCall()));
        }
        return builder.toString();
    }

    /** Downloads set into its file path; DOWNLOAD_COMPLETE when the whole file was written. */
    public static int downloadFile(Context context, UBInfraSecurityDownloadDataSet set) {
        if (!isNetworkEnable(context)) {
            return DOWNLOAD_FAIL_NETWORK;
        }
        String path = set.getFilePath();
        if (TextUtils.isEmpty(path)) {
            return DOWNLOAD_FAIL;
        }
        HttpURLConnection connection = null;
        try {
            String url = appendHeaderAuthToBody(context, getDownloadParam(context, set));
            connection = (HttpURLConnection) new URL(url).openConnection();
            setDefaultSSL(connection);
            connection.setConnectTimeout(Downloader.TIME_OUT_VALUE);
            connection.setReadTimeout(Downloader.TIME_OUT_VALUE);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-agent", getWebViewUserAgent());
            if (OneIdMgr.isOneIdUser(context)) {
                connection.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21) + ","
                        + UBPrefPhoneShared.getUserID(context) + ",v20p");
            } else {
                connection.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                UBLog.e(TAG, "downloadFile http " + connection.getResponseCode());
                return DOWNLOAD_FAIL;
            }
            File file = new File(path);
            if (file.getParentFile() != null) {
                mkDir(file.getParentFile().getAbsolutePath());
            }
            long expected = parseLong(set.getSize());
            if (expected <= 0) {
                expected = connection.getContentLength();
            }
            File parent = file.getParentFile() == null ? new File("/") : file.getParentFile();
            if (expected > 0 && parent.getUsableSpace() < expected) {
                return DOWNLOAD_FAIL_SPACE;
            }
            copy(connection.getInputStream(), file);
            if (expected > 0 && file.length() != expected) {
                UBLog.e(TAG, "downloadFile size " + file.length() + " / " + expected);
                return DOWNLOAD_FAIL;
            }
            return DOWNLOAD_COMPLETE;
        } catch (Exception e) {
            UBLog.e(TAG, "downloadFile : " + e);
            return DOWNLOAD_FAIL;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** path with doubled separators collapsed, as the file is written. */
    public static String getDownloadPath(String path) {
        if (path == null) {
            return null;
        }
        return path.replaceAll("/{2,}", "/");
    }

    /** Where the part of a download is kept until it is whole. */
    public static String getContinueDownloadPath(String path) {
        return getDownloadPath(path) + ".part";
    }

    /** The file name of path with the characters a server name cannot hold turned to "_". */
    public static String changeUploadFileName(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        StringBuilder builder = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            builder.append(UNSUPPORTED_CHARS.indexOf(c) >= 0 || c < 0x20 ? '_' : c);
        }
        return builder.toString();
    }

    /** Clears the failed upload and download lists a previous login left. */
    public static void initUploadDownloadDBList(Context context) {
        SendDBManager.deleteAllDownloadFailListToDB(context);
        SendDBManager.deleteAllUploadFailData(context);
    }

    /** Raised while auto-upload reads the media store. */
    public static void setMediaStoreQueryFlag(Context context, boolean querying) {
        UtilPref.putBooleanValue(context, UtilPref.KEY_MEDIA_STORE_QUERY, querying);
    }

    // ------------------------------------------------------------------------------------------
    // Backup / settings
    // ------------------------------------------------------------------------------------------

    /** Auto backup content bits (UBPrefPhoneShared.getAutoBackupFileType). */
    private static final int BACKUP_PHOTO = 1;
    private static final int BACKUP_VIDEO = 2;
    private static final int BACKUP_MUSIC = 4;
    private static final int BACKUP_DOC = 8;

    public static void initSettingData(Context context, boolean isOneIdUser) {
        initSettingData(context, isOneIdUser, true);
    }

    /**
     * Puts the member settings back as before login: member data, auto login, account, login
     * type and, for a OneID user, the OneID keys. deleteCache: the app's cache goes too.
     */
    public static void initSettingData(Context context, boolean isOneIdUser, boolean deleteCache) {
        if (context == null) {
            return;
        }
        UBoxMemberInfoDbApi.deleteAll(context);
        UBPrefPhoneShared.setSessionID_CA20(context, null);
        LoginAccountDbApi.resetAutoLogin(context);
        AccountUtils.accountInit(context, true);
        setLoginType(context, -1);
        setLoginCallType(context, "");
        setMemberInfoRequestSuccess(context, false);
        if (isOneIdUser) {
            UBPrefPhoneShared.setOneID(context, null);
            UBPrefPhoneShared.setOneIDKey(context, null);
            UBPrefPhoneShared.setDasSSOKey(context, null);
            UBPrefPhoneShared.setOneIDUserCTN(context, null);
        }
        if (deleteCache) {
            deleteSubFiles(context.getCacheDir().getAbsolutePath());
        }
    }

    /** Turns the safety auto backup of contacts, call log, messages and calendar on. */
    public static void setSafetyAutoBackupOn(Context context) {
        UBPrefPhoneShared.setAutoBackupContact(context, true);
        UBPrefPhoneShared.setAutoBackupCallHistory(context, true);
        UBPrefPhoneShared.setAutoBackupMessage(context, true);
        UBPrefPhoneShared.setAutoBackupCalendar(context, true);
        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(context, false);
    }

    /** Opens the phone data backup screen. */
    public static void smartPhoneBackup(Context context) {
        Intent intent = new Intent(context, UTBackupMainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Files to back up: the counts of the content types that auto backup takes, added up. */
    public static int getBackupContentFileCount(Context context, int photo, int video, int music, int doc) {
        int type = UBPrefPhoneShared.getAutoBackupFileType(context);
        int count = 0;
        if ((type & BACKUP_PHOTO) != 0) count += photo;
        if ((type & BACKUP_VIDEO) != 0) count += video;
        if ((type & BACKUP_MUSIC) != 0) count += music;
        if ((type & BACKUP_DOC) != 0) count += doc;
        return count;
    }

    /** The content types auto backup takes, e.g. "사진, 동영상"; "" when none. */
    public static String getBackupContentTypeList(Context context) {
        int type = UBPrefPhoneShared.getAutoBackupFileType(context);
        ArrayList<String> names = new ArrayList<String>();
        if ((type & BACKUP_PHOTO) != 0) names.add("\uc0ac\uc9c4");
        if ((type & BACKUP_VIDEO) != 0) names.add("\ub3d9\uc601\uc0c1");
        if ((type & BACKUP_MUSIC) != 0) names.add("\uc74c\uc545");
        if ((type & BACKUP_DOC) != 0) names.add("\ubb38\uc11c");
        return TextUtils.join(", ", names);
    }

    /** The number of folders auto backup takes, e.g. "3개 폴더". */
    public static String getBackupFolderCnt(Context context) {
        String[] folders = UBPrefPhoneShared.getAutoBackupFolderPath(context);
        return (folders == null ? 0 : folders.length) + "\uac1c \ud3f4\ub354";
    }

    /** Counts the phone's files that auto backup would take and keeps the total. */
    public static void getBackupPhoneContent(Context context) {
        int type = UBPrefPhoneShared.getAutoBackupFileType(context);
        String[] folders = UBPrefPhoneShared.getAutoBackupFolderPath(context);
        int total = 0;
        if (folders != null && type != 0) {
            ContentResolver cr = context.getContentResolver();
            for (String folder : folders) {
                if (TextUtils.isEmpty(folder)) {
                    continue;
                }
                String[] args = new String[] { folder + "/%" };
                if ((type & BACKUP_PHOTO) != 0) total += countMedia(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, args);
                if ((type & BACKUP_VIDEO) != 0) total += countMedia(cr, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, args);
                if ((type & BACKUP_MUSIC) != 0) total += countMedia(cr, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, args);
            }
        }
        UBPrefPhoneShared.setBackupTargetFileTotalCount(context, total);
    }

    @SuppressWarnings("deprecation")
    private static int countMedia(ContentResolver cr, Uri uri, String[] args) {
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + " LIKE ?", args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Once, for a user coming from version 4.2.5 or older: auto backup keeps the content types it
     * had, and every folder stays selected.
     */
    public static void checkUsedVersion425(Context context) {
        if (UBPrefPhoneShared.getAutoBackupPreVersionValue425(context)) {
            return;
        }
        UBPrefPhoneShared.setAutoBackupAllFolderListDefaultOn(context, true);
        UBPrefPhoneShared.setAutoBackupPreVersionValue425(context);
    }

    // ------------------------------------------------------------------------------------------
    // Misc
    // ------------------------------------------------------------------------------------------

    /** Cancels task when it has not finished. */
    @SuppressWarnings("rawtypes")
    public static void cancelAsyncTask(AsyncTask task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    private static long sPerformanceTime = 0L;

    /** A performance mark: the message with the time since the previous mark. */
    public static void LogPerformance(String message) {
        if (UBBuildConfig.PREFORMANCE_LOG_ENABLE != UBBuildConfig.ON) {
            return;
        }
        long now = System.currentTimeMillis();
        long gap = sPerformanceTime == 0L ? 0L : now - sPerformanceTime;
        sPerformanceTime = now;
        UBLog.d("performance", "[" + now + "][+" + gap + "ms] " + message);
    }

    /** A background job that tells whether it still runs and how far it has gone. */
    public interface ThreadIsLive {
        boolean isLive();

        void setProgress(long current, long total, long percent);
    }
}
