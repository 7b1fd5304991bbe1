/*
 * Reads details of this app's package: whether it runs under the phone package name, its version
 * code, and its version name. The version name is cached in a static field after the first lookup.
 * It can also read another package's version name and a build stamp taken from the APK's manifest
 * entry. Failed lookups fall back to 0, "0.0.0" or the current time instead of throwing.
 */
package lg.uplusbox.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UBAppInfo {
    public static final String PHONE_PACKAGE_NAME = "lg.uplusbox";

    /**
     * True when this is the phone edition of the app, i.e. it runs under PHONE_PACKAGE_NAME.
     */
    public static boolean isPhone(Context context) {
        return PHONE_PACKAGE_NAME.equals(context.getPackageName());
    }

    /**
     * Cache for getVersionName(Context). Empty means not looked up yet, so every call repeats the
     * lookup until a non-empty name is stored.
     */
    private static String mVersionName = "";
    public static int getVersionCode(Context context)
    {
        PackageManager pm = context.getPackageManager();

        // Stays 0 when there is no package manager or the package is not found.
        int versionCode = 0;
        if (pm != null) {
            try
            {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                versionCode = pi.versionCode;
            }
            catch (PackageManager.NameNotFoundException e){}
        }

        return versionCode;
    }

    public static String getVersionName(Context context)
    {
        // Once filled, the cache is returned for the rest of the process and never cleared.
        if(!TextUtils.isEmpty(mVersionName)) {
            return mVersionName;
        }

        String versionName = "0.0.0";
        PackageManager pm = context.getPackageManager();

        if (pm != null) {
            try
            {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        // The "0.0.0" fallback is cached too, so a failed first lookup is what later calls return.
        mVersionName = versionName;

        return versionName;
    }

    /**
     * Not cached; a package that is not installed gives "0.0.0".
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = "0.0.0";
        PackageManager pm = context.getPackageManager();

        if (pm != null) {
            try
            {
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                versionName = pi.versionName;
            }
            catch (PackageManager.NameNotFoundException e){}
        }

        return versionName;
    }

    public static String apkTimeStamp(Context context) {
        // The current time, formatted yyyyMMddHHmmss in the default time zone, is returned if
        // reading the APK fails.
        long editLineTime = System.currentTimeMillis();
        Date editLineTimeDate = new Date(editLineTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String apkTimeStamp = simpleDateFormat.format(editLineTimeDate);

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zf = new ZipFile(ai.sourceDir);
            // The manifest entry's time stands for the APK's build time. If the entry is missing,
            // ze is null and the NullPointerException is caught, so the fallback is kept.
            ZipEntry ze = zf.getEntry("META-INF/MANIFEST.MF");
            long time = ze.getTime();
            editLineTimeDate = new Date(time);
            apkTimeStamp = simpleDateFormat.format(editLineTimeDate);
            zf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkTimeStamp;
    }
}
