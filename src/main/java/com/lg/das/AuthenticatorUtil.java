package com.lg.das;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lg.uplusbox.Utils.UBUtils;

/**
 * Device identity for the login pages (phone number, USIM serial, IMEI, operator), the library's
 * configuration, and the "easy accounts": the USER_ID / SSO_KEY pairs kept on the device in the
 * private file IntegrationConstants.ACCOUNT_FILE. Values the device does not give (no SIM, no
 * permission) come back as null, the operator name as "".
 */
public class AuthenticatorUtil {
    private static final String TAG = "AuthenticatorUtil";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_SSO_KEY = "SSO_KEY";

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The phone number as "010..." (country code and dashes removed). */
    public static String getCTN(Context context) {
        return UBUtils.getCTNNumber(context);
    }

    /** The phone number as the SIM gives it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOriginalCTN(Context context) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            return tm != null ? tm.getLine1Number() : null;
        } catch (SecurityException e) {
            Log.e(TAG, "getOriginalCTN : " + e);
            return null;
        }
    }

    /** The USIM serial number (ICCID). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUSIMSerialNo(Context context) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            return tm != null ? tm.getSimSerialNumber() : null;
        } catch (SecurityException e) {
            Log.e(TAG, "getUSIMSerialNo : " + e);
            return null;
        }
    }

    /** The device IMEI. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (SecurityException e) {
            Log.e(TAG, "getIMEI : " + e);
            return null;
        }
    }

    /** The name of the network operator, or "" when there is none. */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        String name = tm != null ? tm.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }

    /**
     * The library's settings as "KEY:VALUE" entries (e.g. "OT_SNS_YN:Y"), taken from the
     * application's manifest meta-data. An empty array when there is none.
     */
    public static String[] getDasLibraryConfig(Context context) {
        ArrayList<String> config = new ArrayList<String>();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    config.add(key + ":" + metaData.get(key));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getDasLibraryConfig : " + e);
        }
        return config.toArray(new String[config.size()]);
    }

    /** The stored easy accounts, in the order they were first added. */
    public static ArrayList<Map<String, Object>> getEasyAcountList(Context context) {
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        JSONArray accounts = readAccounts(context);
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (account != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(KEY_USER_ID, account.optString(KEY_USER_ID));
                map.put(KEY_SSO_KEY, account.optString(KEY_SSO_KEY));
                list.add(map);
            }
        }
        return list;
    }

    public static int getEasyAcountCount(Context context) {
        return readAccounts(context).length();
    }

    /**
     * The account stored for userId as a map with USER_ID and SSO_KEY; an empty map when there is
     * none.
     */
    public static Map getEasyAcount(Context context, String userId) {
        for (Map<String, Object> map : getEasyAcountList(context)) {
            if (map.get(KEY_USER_ID).equals(userId)) {
                return map;
            }
        }
        return new HashMap<String, Object>();
    }

    /** Stores the SSO key for userId, replacing the one stored before. */
    public static void setEasyAcount(Context context, String userId, String ssoKey) {
        JSONArray accounts = readAccounts(context);
        JSONArray updated = new JSONArray();
        boolean replaced = false;
        try {
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.optJSONObject(i);
                if (account == null) {
                    continue;
                }
                if (account.optString(KEY_USER_ID).equals(userId)) {
                    account.put(KEY_SSO_KEY, ssoKey);
                    replaced = true;
                }
                updated.put(account);
            }
            if (!replaced) {
                JSONObject account = new JSONObject();
                account.put(KEY_USER_ID, userId);
                account.put(KEY_SSO_KEY, ssoKey);
                updated.put(account);
            }
        } catch (JSONException e) {
            Log.e(TAG, "setEasyAcount : " + e);
            return;
        }
        writeAccounts(context, updated);
    }

    private static File getAccountFile(Context context) {
        return new File(context.getFilesDir(), IntegrationConstants.ACCOUNT_FILE);
    }

    private static JSONArray readAccounts(Context context) {
        File file = getAccountFile(context);
        if (!file.exists()) {
            return new JSONArray();
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new JSONArray(new String(data, 0, read, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "readAccounts : " + e);
            return new JSONArray();
        }
    }

    private static void writeAccounts(Context context, JSONArray accounts) {
        try (OutputStream out = new FileOutputStream(getAccountFile(context))) {
            out.write(accounts.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "writeAccounts : " + e);
        }
    }
}
