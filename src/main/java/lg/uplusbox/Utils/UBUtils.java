package lg.uplusbox.Utils;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.UBBuildConfig;
import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.controller.musicbox.MusicBoxBasedActivity;
import lg.uplusbox.external.ExternalReceiver;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaContents;
import lg.uplusbox.model.network.cloudauth.UBCaHost;
import lg.uplusbox.model.network.cloudauth.UBCaNetworkResp;
import lg.uplusbox.model.preferences.UBBasePref;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.uboxvalues.UBValues;
//@@MOREIMPORTS@@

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

    /** A size given in KB, e.g. 0 gives "0KB". */
    public static String kbyteToQuotaString(long kbytes) {
        if (kbytes <= 0) {
            return "0KB";
        }
        return formatSize(kbytes * KB, "#.#");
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
        String session = UBPrefPhoneShared.getSessionId(context, 21);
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

    public static boolean isFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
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

        static String string(Context context, String key, String defValue) {
            return getString(context, NAME, key, defValue);
        }

        static void string(Context context, String key, String value) {
            putString(context, NAME, key, value);
        }

        static int integer(Context context, String key, int defValue) {
            return getInt(context, NAME, key, defValue);
        }

        static void integer(Context context, String key, int value) {
            putInt(context, NAME, key, value);
        }

        static boolean bool(Context context, String key, boolean defValue) {
            return getBoolean(context, NAME, key, defValue);
        }

        static void bool(Context context, String key, boolean value) {
            putBoolean(context, NAME, key, value);
        }
    }

    /** True when a member is logged in and holds a session. */
    public static boolean isUBoxLogin(Context context) {
        if (context == null) {
            return false;
        }
        return UBoxMemberInfoDbApi.didLogin(context) && !TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(context, 21));
    }

    /** 0 = id/password (or DAS) login, 1 = web account login; -1 when none is stored. */
    public static int getLoginType(Context context) {
        return UtilPref.integer(context, UtilPref.KEY_LOGIN_TYPE, -1);
    }

    public static void setLoginType(Context context, int type) {
        UtilPref.integer(context, UtilPref.KEY_LOGIN_TYPE, type);
    }

    /** Call type of the last login ("D", "O", "U", "G" ...); "" when none. */
    public static String getLoginCallType(Context context) {
        return UtilPref.string(context, UtilPref.KEY_LOGIN_CALL_TYPE, "");
    }

    public static void setLoginCallType(Context context, String callType) {
        UtilPref.string(context, UtilPref.KEY_LOGIN_CALL_TYPE, nullToBlank(callType));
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
        return UtilPref.bool(context, UtilPref.KEY_MEMBER_INFO_REQUEST_SUCCESS, false);
    }

    public static void setMemberInfoRequestSuccess(Context context, boolean success) {
        UtilPref.bool(context, UtilPref.KEY_MEMBER_INFO_REQUEST_SUCCESS, success);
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
            intent.putExtra(ExternalReceiver.KEY_EXTERNAL_SESSION_ID, UBPrefPhoneShared.getSessionId(context, 20));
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
        if (server == 20) {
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

//@@PART3@@
}
