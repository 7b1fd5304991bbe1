/*
 * Answers device and connectivity questions by querying the telephony, connectivity and Wi-Fi
 * system services and the airplane-mode setting fresh on each call. The combined checks build on
 * the small ones. isDisconnected treats airplane mode as disconnected and otherwise needs both
 * Wi-Fi and mobile to be down. availableService walks through airplane mode, the phone number, the
 * device class and a registration check in that order, asking PhoneState for vendor registration
 * properties. The Context serves only to reach those services, and the one piece of shared state
 * is the WifiManager stored by getMacAddress.
 */
package com.priralio.uplusboxmediamobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    
    private static final boolean LOG = true;
    private static final String TAG = "NetworkUtils";
    
    /**
     * Same value as TelephonyManager.NETWORK_TYPE_LTE; isLTE compares getNetworkType against it.
     */
    private static final int NETWORK_TYPE_LTE = 13;
    
    /**
     * Overwritten on every getMacAddress call and read nowhere else in this class.
     */
    private static WifiManager wifi;
    
    public static String getSimOperator(Context ctx) {
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.getSimOperator();
    }
    
    /**
     * <FONT COLOR='RED'>check LG U+ mobile</FONT>
     */
    public static boolean isPriraLioMobile(Context ctx) {
        String szSimOperator = getSimOperator(ctx);
        LogUtils.e(LOG, TAG, "isPriraLioMobile >>>>> getSimOperator() : " + szSimOperator);
        // True only when the SIM operator code exactly equals one of two fixed codes; the code is
        // also logged at error level on each call.
        return szSimOperator.equals("45006") || szSimOperator.equals("450006");
    }
    /* check mobile data state */
    public static boolean isMobileDataEnabled(Context ctx) {
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than DATA_DISCONNECTED counts as enabled, including the connecting and
        // suspended states.
        return telManager.getDataState() != TelephonyManager.DATA_DISCONNECTED;
    }
    
    /**
     * <FONT COLOR='RED'>check LTE</FONT>
     */
    public static boolean isLTE(Context ctx) {
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        
        // The network type is queried again for each log line and for the result, so the logged
        // values and the returned one come from separate reads.
        LogUtils.i(LOG, TAG, "isLTE(Context ctx) >>>>> getNetworkType() : " + telManager.getNetworkType());
        LogUtils.i(LOG, TAG, "isLTE(Context ctx) >>>>> " + (telManager.getNetworkType() == NETWORK_TYPE_LTE));
        
        return telManager.getNetworkType() == NETWORK_TYPE_LTE;
    }
    
    /**
     * <FONT COLOR='RED'>check airplane mode</FONT>
     */
    public static boolean isAirplaneModeOn(Context ctx) {
        // A missing setting defaults to 0 and reads as off; any nonzero value means airplane mode
        // is on.
        return Settings.System.getInt(
                ctx.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }
    /* check network roaming */
    public static boolean isNetworkRoaming(Context ctx) {
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.isNetworkRoaming();
    }
    /* NetworkInfo */
    public static boolean isDisconnected(Context ctx) {
        // Airplane mode short-circuits to disconnected without asking ConnectivityManager.
        if(isAirplaneModeOn(ctx)) {
            return true;
        }
        // Disconnected only when neither Wi-Fi nor mobile reports a connected network.
        return isWifiDisconnected(ctx) && isMobileDisconnected(ctx);
    }
    /* NetworkInfo */
    public static boolean isWifiDisconnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return !info.isConnected();
    }
    /* NetworkInfo */
    public static boolean isMobileDisconnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A device that reports no mobile network info (null) counts as disconnected.
        return info == null || !info.isConnected();
    }
    
    /*
     * Get phone's status
     * true or false
     */
    public static boolean availableService(Context ctx) {
        // Returning true here means the phone number and SIM state are never examined while
        // airplane mode is on.
        if(isAirplaneModeOn(ctx)) {
            /*
             * airplane mode first.
             * never check data
             */
            return true;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        
        LogUtils.e(LOG, TAG, "availableService(Context ctx) >>>>> getLine1Number() : " + tm.getLine1Number());
        /*
         * Phone number is null
         */
        if(tm.getLine1Number() == null) {
            return false;
        }
        
        LogUtils.e(LOG, TAG, "availableService(Context ctx) >>>>> android.os.Build.MODEL : " + android.os.Build.MODEL);
        
        // The device classes are tested in this order. Wi-Fi-only models pass when
        // PhoneState.isRegistedWifiPhone finds a phone number property that is present and differs
        // from one fixed number. Non-LTE devices whose operator matches isPriraLioMobile need both
        // the REG and AUTH properties equal to "1". Every other device, including a non-LTE one on
        // another operator, only needs SIM_STATE_READY.
        if(isWifiOnlyMobile(ctx)) {
            /* WifiOnly mobile */
            if(!PhoneState.isRegistedWifiPhone()) {
                return false;
            }
        }
        else if(!isLTEMobile(ctx) && isPriraLioMobile(ctx)) {
            /* non LTE mobile */
            if(!PhoneState.isRegisted()) {
                return false;
            }
        }
        else {
            /* LTE mobile */
            LogUtils.e(LOG, TAG, "availableService(Context ctx) >>>>> getSimState() : " + tm.getSimState());
            if(tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return false;
            }
        }
        
        return true;
    }
    
    /*
     * check subtype
     */
    public static boolean isLTEMobile(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo	lte = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        LogUtils.e(LOG, TAG, "isLTEMobile(Context ctx) >>>>> lte.getSubtype() : " + lte.getSubtype());
        // True for any mobile subtype except EVDO_A, EVDO_B and UNKNOWN, so an HSPA subtype counts
        // just as an LTE one does.
        return lte.getSubtype() != TelephonyManager.NETWORK_TYPE_EVDO_A &&
                lte.getSubtype() != TelephonyManager.NETWORK_TYPE_EVDO_B &&
                lte.getSubtype() != TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }
    
    /*
     * Get sim's status =>
     * true if SIM_STATE_ABSENT
     */
    public static boolean isSimAbsent(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }
    
    /*
     * WifiOnly mobile =>
     * check true
     * order model name : android.os.Build.MODEL
     */
    public static boolean isWifiOnlyMobile(Context ctx) {
        // Decided from Build.MODEL alone, by a substring match on one model prefix or an exact
        // match on one other model; the Context is not used.
        return Build.MODEL.contains("YP-GP") || Build.MODEL.equals("YP-GB70");
    }
    
    /* WifiManager */
    public static String getMacAddress(Context ctx) {
        // Replaces the shared wifi field on each call; the address is read from the current
        // connection info.
        wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
