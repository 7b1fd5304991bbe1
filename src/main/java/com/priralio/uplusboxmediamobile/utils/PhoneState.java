package com.priralio.uplusboxmediamobile.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class PhoneState {
    
    private static final boolean LOG = true;
    private static final String TAG = "PhoneState";
    
    /* reads a vendor system property through reflection */
    private static String getState(String key) {
        // Any failure (class or method absent, invocation error) returns null, as does a null
        // result from the method itself, hence the callers' null checks.
        try {
            if (properties == null) {
                // Cached after the first successful lookup; while the class is missing, the lookup
                // repeats on every call.
                properties = Class.forName("android.lgt.handset.HandsetProperty");
            }

            Class arg[] = new Class[1];
            arg[0] = String.class;
            Method m = properties.getMethod("LGUP_getSystemProperty", arg);
            Object obj[] = new Object[1];
            obj[0] = key;
            return (String) m.invoke(properties, obj);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static Class properties = null;
    
    /*
     * Get phone's status
     * registration and auth
     */
    public static boolean isRegisted() {
        String reg = getState("REG");
        String auth = getState("AUTH");
        LogUtils.e(LOG, TAG, "tracer isRegisted >>>>> reg : " + reg);
        LogUtils.e(LOG, TAG, "tracer isRegisted >>>>> auth : " + auth);
        // Both values must be exactly "1", so a null result from a failed lookup gives false.
        return reg != null && auth != null && reg.equals("1") && auth.equals("1");
    }
    
    /*
     * Get WiFi Only phone's status
     */
    public static boolean isRegistedWifiPhone() {
        String phone_number = getState("PHONE_NUMBER");
        LogUtils.e(LOG, TAG, "tracer isRegistedWifiPhone >>>>> phone_number : " + phone_number);
        // Any value other than the fixed number passes; a null result from a failed lookup does
        // not.
        if(phone_number == null) return false;
        return !phone_number.equals("07000000000");
    }
    
    /*
     * android.os.Build.VERSION.RELEASE
     */
    public static boolean isJellyBeanPhone() {
        String version = android.os.Build.VERSION.RELEASE;
        // compare the major version only, so that releases like "10" or "12.1" are read right
        int dotPos = version.indexOf('.');
        int majorVersion = TextUtils.parseInt(
                (dotPos == -1 ? version : version.substring(0, dotPos)).trim(), 0);
        
        // True for every release from 4.0 on: "4.0.4" gives 4 and true, "2.3.6" gives 2, and an
        // unparsable release gives 0 and false.
        return majorVersion >= 4;
    }
    
    public static String getMountPath() {
        // Both paths are relative, without a leading slash.
        return isJellyBeanPhone() ? "storage/" : "mnt/";
    }
}
