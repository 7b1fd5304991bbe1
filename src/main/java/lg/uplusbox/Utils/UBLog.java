/*
 * Formats log messages with the calling class, method and line number taken from a fresh stack
 * trace, then sends them to Android Logcat and, when a build flag allows, to UBLogToFile. Every
 * public entry point except f funnels into the private log method. That method first applies the
 * global switches held in UBBuildConfig: LOG_ON_OFF of 2 silences everything, ETC_LOG_ON_OFF of 2
 * drops some noisy messages, and LOG_FILE_ON_OFF of 1 adds file output. getLogOnOffFromPref fills
 * switches still at 0 from preferences, and the file writer is one static instance shared by all
 * callers.
 */
package lg.uplusbox.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.preferences.UBPrefCommon;

/**
 * Common Log 출력 클래스
 *
 */
public class UBLog
{
    private static final String LOG_TAG             = "appdev";
    private static final String APP_NAME            = "UBox";
    public static final byte    TYPE_NONE           = 0;
    /**
     * Level tags are single bits, but the code compares them only with ==, so each call carries
     * exactly one level; TYPE_DEBUG and any unknown value fall through to the debug branches.
     */
    public static final byte    TYPE_DEBUG          = 1 << 1;
    public static final byte    TYPE_INFO           = 1 << 0;
    public static final byte    TYPE_WARN           = 1 << 2;
    public static final byte    TYPE_ERROR          = 1 << 3;
    public static final byte    TYPE_VERBOSE        = 1 << 4;
    public static final byte    TYPE_STACK_TRACE    = 1 << 5;
    /**
     * Stack-trace indices relative to a Throwable created inside log: frame 0 is log, 1 is the
     * public wrapper such as d(), 2 is the wrapper's caller and 3 is that caller's caller.
     */
    private static final int    STACK_NUMBER_CURRENT = 2;
    private static final int    STACK_NUMBER_BEFORE = 3;

    /**
     * Created lazily by writeToFile on first use and then reused for every later message.
     */
    private static UBLogToFile mLogToFile = null;

    /**
     * IOException is swallowed so file problems never reach the caller, and the writer is closed
     * in finally after each message; the level letter is prefixed, giving lines such as "[w][Foo]
     * bar()[12] >> msg".
     */
    private static void writeToFile (String level, String msg) {
        try {
            if (mLogToFile == null) mLogToFile = new UBLogToFile();
            mLogToFile.isExist();

            msg = "[" + level + "]" + msg;
            mLogToFile.println(msg);
        } catch (IOException e) {
        } finally {
            if (mLogToFile != null) try {
                mLogToFile.close();
            } catch (IOException e) {
            }
        }
    }

    private static void log(byte tag, String appName, String logMsg, int stackNo)
    {
        if(UBBuildConfig.LOG_ON_OFF == 2) {
            return ;
        }

        // With ETC_LOG_ON_OFF at 2, messages naming these three API enum constants are dropped,
        // matched as a substring anywhere in the text.
        if (!TextUtils.isEmpty(logMsg) && UBBuildConfig.ETC_LOG_ON_OFF == 2) {
            if (logMsg.contains(UBMsHost.Apis.getNoticeListPopup.name())) return;
            if (logMsg.contains(UBMsHost.Apis.setUBoxEtcLogCombine.name())) return;
            if (logMsg.contains(UBMsHost.Apis.getNoticeListBubblePopup.name())) return;
        }

        if (!TextUtils.isEmpty(appName) && UBBuildConfig.ETC_LOG_ON_OFF == 2) {
            if (appName.contains("send_backup")) return;
        }

        // A null or empty tag falls back to "UBox".
        if(TextUtils.isEmpty(appName)) {
            appName = APP_NAME;
        }

        try
        {
            // 파일에 남기기 위해
            Throwable ct = new Throwable();
            String className;
            if(stackNo == STACK_NUMBER_BEFORE) {
                className = ct.getStackTrace()[STACK_NUMBER_BEFORE].getClassName();
            } else {
                className = ct.getStackTrace()[STACK_NUMBER_CURRENT].getClassName();
            }

            if(className!=null) {
                // Keeps only the simple name, e.g. "lg.uplusbox.Foo" becomes "Foo"; a nested class
                // keeps its "$" part such as "Foo$1".
                className = className.substring(className.lastIndexOf('.')+1);
            }
            else {
                className = "";
            }
            // If the stack is shallower than stackNo, the array access throws, the catch below
            // prints it, and the raw message still goes to Logcat without the location prefix.
            String fullMsg = "[" +className+ "] "+ ct.getStackTrace()[stackNo].getMethodName() + "()["+ ct.getStackTrace()[stackNo].getLineNumber() + "] >> " + logMsg;
            // Only an exact 1 enables file output, and the level letter chosen here mirrors the
            // Logcat branch below.
            if (UBBuildConfig.LOG_FILE_ON_OFF == 1) {
                if (tag == TYPE_VERBOSE) writeToFile("v", fullMsg);
                else if (tag == TYPE_INFO) writeToFile("i", fullMsg);
                else if (tag == TYPE_WARN) writeToFile("w", fullMsg);
                else if (tag == TYPE_ERROR) writeToFile("e", fullMsg);
                else writeToFile("d", fullMsg);
            }
            // Replacing logMsg here is what puts the location prefix into the Logcat line.
            logMsg = fullMsg;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if(tag == TYPE_VERBOSE) {
            Log.v(appName, logMsg);
        }
        else if(tag == TYPE_INFO) {
            Log.i(appName, logMsg);
        }
        else if(tag == TYPE_WARN) {
            Log.w(appName, logMsg);
        }
        else if(tag == TYPE_ERROR) {
            Log.e(appName, logMsg);
        }
        else {
            Log.d(appName, logMsg);
        }
    }

    public static void v(String tag, String log) {
        log(TYPE_VERBOSE, tag, log, STACK_NUMBER_CURRENT);
    }

    public static void i(String tag, String log) {
        log(TYPE_INFO, tag, log, STACK_NUMBER_CURRENT);
    }

    public static void d(String tag, String log) {
        log(TYPE_DEBUG, tag, log, STACK_NUMBER_CURRENT);
    }

    public static void w(String tag, String log) {
        log(TYPE_WARN, tag, log, STACK_NUMBER_CURRENT);
    }

    public static void e(String tag, String log) {
        log(TYPE_ERROR, tag, log, STACK_NUMBER_CURRENT);
    }

    // logs with the caller's caller position
    public static void b(String tag, String log) {
        log(TYPE_DEBUG, tag, log, STACK_NUMBER_BEFORE);
    }

    public static void debug(String tag, String log) {
        log(TYPE_DEBUG, tag, log, STACK_NUMBER_CURRENT);
    }

    // as b(): logs with the caller's caller position
    public static void debugCaller(String tag, String log) {
        log(TYPE_DEBUG, tag, log, STACK_NUMBER_BEFORE);
    }

    public static void error(String tag, String log) {
        log(TYPE_ERROR, tag, log, STACK_NUMBER_CURRENT);
    }

    // for version check
    public static void p(Context cont, String logMsg)
    {
        if(null == cont) {
            return;
        }

        // Prefixes the app version code and always uses the "appdev" tag; a null context drops the
        // message.
        log(TYPE_DEBUG, LOG_TAG, "["+UBAppInfo.getVersionCode(cont)+"] "+logMsg, STACK_NUMBER_CURRENT);
    }

    /**
     * Writes only to the file, skipping Logcat and the LOG_ON_OFF and LOG_FILE_ON_OFF checks;
     * index 2 here counts from f itself, so the reported method and line are those of the caller's
     * caller, not of f's direct caller.
     */
    public static void f(Context cont, String logMsg) {
        if(null == cont) {
            return;
        }
        try
        {
            // 파일에 남기기 위해
            Throwable ct = new Throwable();
            String functionName = ct.getStackTrace()[2].getMethodName();
            int stride = ct.getStackTrace()[2].getLineNumber();

            logMsg = "["+UBAppInfo.getVersionCode(cont)+"] " + functionName + "()["+ stride + "] >> " + logMsg;
            writeToFile("debug", logMsg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Exception Stack Trace 를 로그로 남겨준다.
     */
    public static void printStackTrace(String tag, Exception e) {
        // Requires exactly 1, which is stricter than log, which only stops at 2; at 0 this method
        // logs nothing while d() and the others still do.
        if(UBBuildConfig.LOG_ON_OFF != 1) {
        	return;
        }
        StackTraceElement[] stackTracElements = e.getStackTrace();
        if (stackTracElements != null && stackTracElements.length > 0) {
            StringBuilder explain = new StringBuilder();
            // The output starts with the exception text, then one "at Class.method(File:line)"
            // line per frame, all sent as one error-level entry.
            explain.append("\n ").append(e.toString());

            for (StackTraceElement element : stackTracElements) {
                explain.append("\n at ").append(element.getClassName()).append(".").append(element.getMethodName())
                        .append("(").append(element.getFileName()).append(":").append(element.getLineNumber()).append(")");
            }

            log(TYPE_ERROR, tag, explain.toString(), STACK_NUMBER_CURRENT);
        }
    }

    /**
     * Only switches still at 0 are read from preferences, so a non-zero value already set in
     * UBBuildConfig takes precedence.
     */
    public static void getLogOnOffFromPref(Context context)
    {
        if(UBBuildConfig.LOG_ON_OFF == 0) {
            UBBuildConfig.LOG_ON_OFF = UBPrefCommon.getLogOnOff(context, "KEY_LOG_ON_OFF");
        }

        if(UBBuildConfig.LOG_FILE_ON_OFF == 0) {
            UBBuildConfig.LOG_FILE_ON_OFF = UBPrefCommon.getLogOnOff(context, "KEY_LOG_FILE_ON_OFF");
        }
    }

    /**
     * Every line is logged at error level with the caller's caller as location; keys come in the
     * Bundle's own iteration order, and only the "dumpIntent" header is logged when there are no
     * extras.
     */
    public static void dumpIntent(String tag, Intent intent)
    {
        log(TYPE_ERROR, tag, "dumpIntent", STACK_NUMBER_BEFORE);
        Bundle ex = intent.getExtras();
        if (ex != null)
        {
            Iterator<String> iter = ex.keySet().iterator();
            log(TYPE_ERROR, tag, "----- start -----", STACK_NUMBER_BEFORE);
            while (iter.hasNext())
            {
                String KEY = iter.next();
                log(TYPE_ERROR, tag, "["+ KEY + "=" + ex.get(KEY)+"]", STACK_NUMBER_BEFORE);
            }
            log(TYPE_ERROR, tag, "----- end -----", STACK_NUMBER_BEFORE);
        }
    }

    /**
     * The collected trace includes callStack itself as its first entry, and all frames go into one
     * error-level message.
     */
    public static void callStack(String tag)
    {
        StringBuffer cs_log = new StringBuffer();
        Exception exception = new Exception();
        StackTraceElement[] stackElements = exception.getStackTrace();
        for(int i = 0; i < stackElements.length; i++)
        {
            cs_log.append(stackElements[i].toString() + "\n");
        }
        log(TYPE_ERROR, tag, cs_log.toString(), STACK_NUMBER_CURRENT);
    }
}
