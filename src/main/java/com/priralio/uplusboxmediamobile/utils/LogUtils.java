/*
 * Wraps android.util.Log behind two switches: a boolean that each caller passes, and the static
 * enableLog value that checkEnableLog loads from the application settings. Each public v/d/i/w/e
 * overload returns at once unless both switches allow logging. It then hands a fixed level to a
 * private log method, which checks that level against the valid range and the per-level flag table
 * before calling the matching Log method. enableLog is shared across the process, so one
 * checkEnableLog call changes logging for every class that uses these methods.
 */
package com.priralio.uplusboxmediamobile.utils;

import android.content.Context;
import android.util.Log;

import com.priralio.uplusboxmediamobile.managers.ApplicationSettingManager;

import java.text.NumberFormat;

public class LogUtils {
    
    /**
     * The level values double as indexes into __LOG_LEVEL_FLAGS, so they must stay 0 to 4 in the
     * same order as that array.
     */
    private static final int LOG_LEVEL_VERBOS = 0;
    private static final int LOG_LEVEL_DEBUG  = 1;
    private static final int LOG_LEVEL_INFO   = 2;
    private static final int LOG_LEVEL_WARN   = 3;
    private static final int LOG_LEVEL_ERROR  = 4;
    /**
     * Upper bound for the range check in log; raising it past ERROR would let an index beyond the
     * end of the flag array through.
     */
    private static final int LOG_LEVEL_MAX    = LOG_LEVEL_ERROR;
    
    private static final int LOG_LEVEL_NONE   = -1;
    
    /**
     * Only zero versus nonzero matters: the public methods treat 0 as off and any other value as
     * on. It starts at 1, so logging stays on until checkEnableLog replaces it with the stored
     * setting.
     */
    private static int enableLog = LOG_LEVEL_DEBUG;
    
    /**
     * Per-level switches indexed by level. All are true, so every level that passes the global
     * checks reaches Log; setting one to false silences only that level.
     */
    private static final boolean[] __LOG_LEVEL_FLAGS = {
        true,  //LOG_LEVEL_VERBOS
        true,  //LOG_LEVEL_DEBUG
        true,  //LOG_LEVEL_INFO
        true,  //LOG_LEVEL_WARN
        true}; //LOG_LEVEL_ERROR
    
    /**
     * Any Context will do. The value read here replaces enableLog for every class and holds until
     * the next call.
     */
    public static void checkEnableLog(Context context) {
        enableLog = ApplicationSettingManager.getInstance(context).getEnableLog();
    }
    
    public static void v(boolean log, String tag, String msg, Throwable tr) {
        // Both the caller's flag and the global setting must allow logging, so log=true with
        // enableLog 0 prints nothing; the same guard opens each overload below.
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_VERBOS, tag, msg, tr);
    }
    
    public static void v(boolean log, String tag, String msg) {
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_VERBOS, tag, msg);
    }
    
    public static void d(boolean log, String tag, String msg, Throwable tr) {
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_DEBUG, tag, msg, tr);
    }
    
    public static void d(boolean log, String tag, String msg) {
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_DEBUG, tag, msg);
    }
    
    public static void i(boolean log, String tag, String msg, Throwable tr) {
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_INFO, tag, msg, tr);
    }
    
    public static void i(boolean log, String tag, String msg) {
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_INFO, tag, msg);
    }
    
    public static void w(boolean log, String tag, String msg, Throwable tr) {
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_WARN, tag, msg, tr);
    }
    
    public static void w(boolean log, String tag, String msg) {
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_WARN, tag, msg);
    }
    
    public static void e(boolean log, String tag, String msg, Throwable tr) {
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_ERROR, tag, msg, tr);
    }
    
    public static void e(boolean log, String tag, String msg) {
        if(!log || enableLog == 0) {
            return;
        }
        log(LOG_LEVEL_ERROR, tag, msg);
    }
    
    private static void log(final int logLevel, final String tag, final String msg, Throwable tr) {
        // The range check comes first so the flag lookup cannot index outside the array; a level
        // outside the range is dropped without output.
        if(logLevel < LOG_LEVEL_VERBOS || logLevel > LOG_LEVEL_MAX) {
            return;
        }
        if(!__LOG_LEVEL_FLAGS[logLevel]) {
            return;
        }
        // The throwable goes straight to Log, which adds its stack trace after the message.
        switch(logLevel) {
        case LOG_LEVEL_VERBOS: Log.v(tag, msg, tr); break;
        case LOG_LEVEL_DEBUG:  Log.d(tag, msg, tr); break;
        case LOG_LEVEL_INFO:   Log.i(tag, msg, tr); break;
        case LOG_LEVEL_WARN:   Log.w(tag, msg, tr); break;
        case LOG_LEVEL_ERROR:  Log.e(tag, msg, tr); break;
        }
    }
    
    private static void log(final int logLevel, final String tag, final String msg) {
        if(logLevel < LOG_LEVEL_VERBOS || logLevel > LOG_LEVEL_MAX) {
            return;
        }
        if(!__LOG_LEVEL_FLAGS[logLevel]) {
            return;
        }
        
        switch(logLevel) {
        case LOG_LEVEL_VERBOS: Log.v(tag, msg); break;
        case LOG_LEVEL_DEBUG:  Log.d(tag, msg); break;
        case LOG_LEVEL_INFO:   Log.i(tag, msg); break;
        case LOG_LEVEL_WARN:   Log.w(tag, msg); break;
        case LOG_LEVEL_ERROR:  Log.e(tag, msg); break;
        }
    }
    
    protected static long __lastExternalBytesAllocated = 0;
    
    protected final static NumberFormat __NF = NumberFormat.getInstance();
    
    /**
     * Logs a tab-separated line under the MEMORY tag: a formatted zero, the negated value of
     * __lastExternalBytesAllocated with "+" only when positive, and the message. The field is then
     * reset to 0. NumberFormat uses the default locale, so grouping separators follow the device
     * setting.
     */
    public static void debugMemory(String message) {
        long extDelta = 0 - __lastExternalBytesAllocated;
        __lastExternalBytesAllocated = 0;
        d(true, "MEMORY", __NF.format(0) + "\t" +
                         (extDelta > 0 ? "+" : "") + __NF.format(extDelta) + "\t" +
                         message);
    }
}
