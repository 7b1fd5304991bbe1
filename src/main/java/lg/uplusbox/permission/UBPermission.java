/*
 * Checks and requests Android runtime permissions against three fixed tables of {label,
 * permission} rows. One essential table is for API 30 (R) and up. A second, for M through Q,
 * differs only in asking for READ_PHONE_STATE instead of READ_PHONE_NUMBERS. A smaller sub table
 * covers SMS, calendar and call-log access. The check methods request every missing entry at once
 * and return false, so the outcome arrives later in the Activity's permission-result callback
 * under the matching request code. The table-based isAccepted queries stop at the first denial and
 * save it in the shared static mLastDeniedPermission.
 */
package lg.uplusbox.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBPermission {
    /**
     * Request codes passed to ActivityCompat.requestPermissions, which callers match in
     * onRequestPermissionsResult. Of these, only 100 and 103 are used by the methods here.
     */
    public static final int UB_ESSENTIAL_PERMISSION_REQUEST_CODE = 100;
    public static final int UB_ENTER_CALENDAR_PERMISSION_REQUEST_CODE = 101;
    public static final int UB_ENTER_HISTORYVIEW_PERMISSION_REQUEST_CODE = 102;
    public static final int UB_SUB_PERMISSION_REQUEST_CODE = 103;

    /**
     * Column indexes into each table row: 0 holds a Korean group label, and 1 holds the permission
     * string that the methods check and request.
     */
    public static final int PERMISSION_GROUP = 0;
    public static final int PERMISSION_UNIT = 1;

    /**
     * Set by isAcceptedAllPermission and isAcceptedSubPermission to the first denied permission
     * they meet. It is never reset on success, so after a later all-granted check it still holds
     * the older value. It is static and shared by every caller.
     */
    public static String mLastDeniedPermission = null;

    /**
     * Used on API 30 and above. Row order decides which denial isAcceptedAllPermission reports and
     * the order of the request array. Labels repeat because each row holds one permission.
     */
    public static final String [][] mEssentialPermissionArrayForROS = new String[][]{
            // Phone
            {"전화", Manifest.permission.READ_PHONE_NUMBERS}
            , {"전화", Manifest.permission.CALL_PHONE}
            , {"전화", Manifest.permission.READ_CALL_LOG}
            // Contact
            , {"주소록", Manifest.permission.READ_CONTACTS}
            , {"주소록", Manifest.permission.WRITE_CONTACTS}
            , {"주소록", Manifest.permission.GET_ACCOUNTS}
            // Storage
            , {"저장", Manifest.permission.WRITE_EXTERNAL_STORAGE}
            , {"저장", Manifest.permission.READ_EXTERNAL_STORAGE}
            // SMS
            , {"문자", Manifest.permission.READ_SMS}
            // Calendar
            , {"캘린더", Manifest.permission.READ_CALENDAR}
            , {"캘린더", Manifest.permission.WRITE_CALENDAR}
            // Call Log
            , {"통화기록", Manifest.permission.WRITE_CALL_LOG}
            , {"문자", Manifest.permission.RECEIVE_SMS}
            , {"문자", Manifest.permission.RECEIVE_MMS}
    };

    /**
     * Used on API 23 to 29; identical to the R table except for the first row.
     */
    public static final String [][] mEssentialPermissionArray = new String[][]{
            // Phone
            {"전화", Manifest.permission.READ_PHONE_STATE}
            , {"전화", Manifest.permission.CALL_PHONE}
            , {"전화", Manifest.permission.READ_CALL_LOG}
            // Contact
            , {"주소록", Manifest.permission.READ_CONTACTS}
            , {"주소록", Manifest.permission.WRITE_CONTACTS}
            , {"주소록", Manifest.permission.GET_ACCOUNTS}
            // Storage
            , {"저장", Manifest.permission.WRITE_EXTERNAL_STORAGE}
            , {"저장", Manifest.permission.READ_EXTERNAL_STORAGE}
            // SMS
            , {"문자", Manifest.permission.READ_SMS}
            // Calendar
            , {"캘린더", Manifest.permission.READ_CALENDAR}
            , {"캘린더", Manifest.permission.WRITE_CALENDAR}
            // Call Log
            , {"통화기록", Manifest.permission.WRITE_CALL_LOG}
            , {"문자", Manifest.permission.RECEIVE_SMS}
            , {"문자", Manifest.permission.RECEIVE_MMS}
    };

    /**
     * Every permission here is also in both essential tables, so once all essential permissions
     * are granted this table is fully granted too.
     */
    public static final String [][] mSubPermissionArray = new String[][]{
            // SMS
            {"문자", Manifest.permission.READ_SMS}
            // Calendar
            , {"캘린더", Manifest.permission.READ_CALENDAR}
            , {"캘린더", Manifest.permission.WRITE_CALENDAR}
            // Call Log
            , {"통화기록", Manifest.permission.READ_CALL_LOG}
            , {"통화기록", Manifest.permission.WRITE_CALL_LOG}
    };

    /**
     * 권한 체크
     */
    public static boolean checkPermission(final Activity activity) {
        // Before M, permissions are granted at install time, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean needRequestPermission = false;
        List<String> listPermissionRequestArray = new ArrayList<>();

        // Example: on API 30 with only READ_SMS and WRITE_CALENDAR denied, the loop collects those
        // two in table order, and the request below asks for exactly them under code 100.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // Check essential permission array for Android R or above
            for (int i = 0; i < mEssentialPermissionArrayForROS.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, mEssentialPermissionArrayForROS[i][PERMISSION_UNIT])
                        != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermission = true;
                    listPermissionRequestArray.add(mEssentialPermissionArrayForROS[i][PERMISSION_UNIT]);
                }
            }
        } else {
            // Check essential permission array not Android R
            for (int i = 0; i < mEssentialPermissionArray.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, mEssentialPermissionArray[i][PERMISSION_UNIT])
                        != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermission = true;
                    listPermissionRequestArray.add(mEssentialPermissionArray[i][PERMISSION_UNIT]);
                }
            }
        }

        // Returns false right after asking, so false here means the dialog was shown, not that the
        // user refused. The user's answer arrives asynchronously in the permission-result
        // callback.
        if (needRequestPermission) {
            ActivityCompat.requestPermissions(activity, listPermissionRequestArray.toArray(
                    new String[listPermissionRequestArray.size()]), UB_ESSENTIAL_PERMISSION_REQUEST_CODE);
            // Clearing does no harm here, because toArray has already copied the strings into the
            // array passed to the request.
            listPermissionRequestArray.clear();
            return false;
        }
        return true;
    }

    public static boolean isAcceptedAllPermission(Context context) {
        boolean ret = true;
        // A null context is treated as all granted, so callers without a context are never
        // blocked.
        if(context == null) {
            return ret;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            for (int i = 0; i < mEssentialPermissionArrayForROS.length; ++i)
            {
                // Stops at the first missing permission. With READ_SMS and WRITE_CALENDAR denied
                // on API 30, it returns false at READ_SMS and records only that one.
                if (ContextCompat.checkSelfPermission(context, mEssentialPermissionArrayForROS[i][PERMISSION_UNIT])
                        != PackageManager.PERMISSION_GRANTED)
                {
                    mLastDeniedPermission = mEssentialPermissionArrayForROS[i][PERMISSION_UNIT];

                    UBLog.d("", mEssentialPermissionArrayForROS[i][PERMISSION_UNIT] + " denied, this :" + context.getClass().toString());
                    return false;
                }
            }
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < mEssentialPermissionArray.length; ++i)
            {
                if (ContextCompat.checkSelfPermission(context, mEssentialPermissionArray[i][PERMISSION_UNIT])
                        != PackageManager.PERMISSION_GRANTED)
                {
                    mLastDeniedPermission = mEssentialPermissionArray[i][PERMISSION_UNIT];

                    UBLog.d("", mEssentialPermissionArray[i][PERMISSION_UNIT] + " denied, this :" + context.getClass().toString());
                    return false;
                }
            }
        } else {
            // Below M there are no runtime grants, so the stored essential-permission agreement
            // flag decides the result.
            return UBPrefPhoneShared.getEssentialPeermissionAgree(context);
        }

        return ret;
    }

    /**
     * 서브권한(통화기록, 캘린더, sms) 체크
     * @param activity
     * @return
     */
    public static boolean checkSubPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean needRequestPermission = false;
        List<String> listPermissionRequestArray = new ArrayList<>();

        // Check sub permission array
        for (int i = 0; i < mSubPermissionArray.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, mSubPermissionArray[i][PERMISSION_UNIT])
                    != PackageManager.PERMISSION_GRANTED) {
                needRequestPermission = true;
                listPermissionRequestArray.add(mSubPermissionArray[i][PERMISSION_UNIT]);
            }
        }

        // Same request-then-return-false contract as checkPermission, but under
        // UB_SUB_PERMISSION_REQUEST_CODE so the result handler can tell the two requests apart.
        if (needRequestPermission) {
            ActivityCompat.requestPermissions(activity, listPermissionRequestArray.toArray(new String[listPermissionRequestArray.size()]), UB_SUB_PERMISSION_REQUEST_CODE);
            listPermissionRequestArray.clear();
            return false;
        }
        return true;
    }

    public static boolean isAcceptedSubPermission(Context context) {

        // A null context and any version before M both count as granted. Unlike
        // isAcceptedAllPermission, no stored flag is consulted before M.
        if(context == null) {
            return true;
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (int i = 0; i < mSubPermissionArray.length; ++i)
        {
            if (ContextCompat.checkSelfPermission(context, mSubPermissionArray[i][PERMISSION_UNIT])
                    != PackageManager.PERMISSION_GRANTED)
            {
                mLastDeniedPermission = mSubPermissionArray[i][PERMISSION_UNIT];

                UBLog.d("", mSubPermissionArray[i][PERMISSION_UNIT] + " denied, this :" + context.getClass().toString());
                return false;
            }
        }

        return true;
    }


    public static boolean isAcceptedPermission(Context context, String permission) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Unlike the table queries, a denial here is only logged and does not update
        // mLastDeniedPermission.
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED)
        {
            UBLog.d("", permission + " denied");
            return false;
        }
        return true;
    }

    public static boolean isAcceptedSMSPermission(Context context) {
        // Checks READ_SMS alone; the essential tables' RECEIVE_SMS and RECEIVE_MMS are not checked
        // here.
        return isAcceptedPermission(context, Manifest.permission.READ_SMS);
    }

    public static boolean isAcceptedAllPermissionBelowN(Context context) {
        // Returns true whether or not context is null, and performs no permission check.
        if(context == null) {
            return true;
        }

        return true;
    }
}
