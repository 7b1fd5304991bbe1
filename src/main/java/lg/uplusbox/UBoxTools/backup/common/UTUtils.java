/*
 * Static helpers shared by the backup and restore code: they post Handler messages, read display
 * metrics and storage space, format byte sizes and dates, pad a key and pass AES work to
 * CryptoCustomAES, classify the active network, post and cancel one status notification, hold a
 * process-wide wake lock, save the wallpaper as PNG and switch on calendar sync. All state is
 * static and shared by every caller: the device-support flag, the retry-session flag and the lock
 * fields. getWakeLock and releaseWakeLock must be called in pairs because the lock counts
 * references. cancelNotificationString removes only what setNotificationString posted, because
 * both use the same notification id.
 */
package lg.uplusbox.UBoxTools.backup.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessManager;
import lg.uplusbox.Utils.UBLog;

@SuppressLint("NewApi")
public class UTUtils
{
    /**
     * Computed once when the class loads, and true only when LOG_ON_OFF equals 1.
     */
    public static final boolean LOGV = (UBBuildConfig.LOG_ON_OFF == 1) ? true : false;

    public static final boolean HIDDENMEMU = false;
    /**
     * A global flag that starts true and is shared by every caller. isDeviceSupported reads it and
     * setDeviceSupported writes it.
     */
    public static boolean mIsDeviceSupported = true;
    public static final int SDK_M_VESION = 23;

    /**
     * One wake lock for the whole process. getWakeLock creates it on first use, and it is never
     * set back to null.
     */
    public static PowerManager.WakeLock sWakeLock;
    public static WifiManager.WifiLock sWifiLock;

    /**
     * Request code for the notification's PendingIntent. Used with FLAG_UPDATE_CURRENT, each new
     * intent replaces the extras of the earlier one that has the same code.
     */
    private static final int INTENT_REQUEST_CODE =  824;

    /**
     * Read and written only through setRetrySession and getRetrySession, and kept until the
     * process ends.
     */
    private static boolean isRetrySession = false;

    /**
     * Packs the four values into a new Message and queues it at once. A null handler makes the
     * call do nothing.
     */
    public static void sendHandleMessage(Handler handler, int arg1, int arg2, int what, Object object)
    {
        if(handler != null)
        {
            Message message = new Message();
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.what = what;
            message.obj = object;

            handler.sendMessage(message);
        }
    }
    /**
     * Packs the message the same way as sendHandleMessage, but delivery comes after a fixed 1000
     * ms delay that callers cannot change.
     */
    public static void sendHandleMessageDelayed(Handler handler, int arg1, int arg2, int what, Object object)
    {
        if(handler != null)
        {
            Message message = new Message();
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.what = what;
            message.obj = object;

            handler.sendMessageDelayed(message, 1000);
        }
    }

    public static boolean isDeviceSupported()
    {
        return mIsDeviceSupported;
    }
    public static void setDeviceSupported(boolean isSupport)
    {
        mIsDeviceSupported = isSupport;
    }

    /** 파일명을 구하는 메소드
     * @param path String 형 파일 전체 PATH
     * @return String 형 파일 명
     */
    public static String getFileNamei(String path)
    {
        // Splits on '/' and returns the last piece, so "/sdcard/a/b.txt" gives "b.txt". A path
        // ending in '/' gives the name before that slash, because split drops trailing empty
        // strings: "/sdcard/a/" gives "a". A path with no slash comes back whole.
        String[] temp = path.split("/");

        return temp[temp.length -1];
    }

    /** 화면 dpi 값 구하는 메소드
     * @param context 컨텍스트
     * @return int 형 dpi 값
     */
    public static int getdpi(Context context)
    {
        // getMetrics fills dm from the default display, and densityDpi is the bucketed density,
        // such as 480.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        return dm.densityDpi;
    }

    /** 화면 width 값 구하는 메소드
     * @param context 컨텍스트
     * @return int 형 width 값
     */
    public static int getDisplayWidth(Context context)
    {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /** 화면 heights 값 구하는 메소드
     * @param context 컨텍스트
     * @return int 형 heights 값
     */
    public static int getDisplayHeight(Context context)
    {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /** dp 값을 px로 변환하는 method
     * @param dp
     * @return int px 값
     */
    public static int getdpToPx(Context context, float dp)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        // Multiplies by the density scale and truncates toward zero. For example, 10.5 dp at
        // density 1.5 is 15.75, which is returned as 15.
        return (int) (dp * dm.density);
    }

    /** dip 값을 px 값으로 변환하는 메소드
     * @param context 컨텍스트
     * @return int 형 px 값
     */
    public static int getPxFromDip(Context context, float px)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        // The input is treated as dip whatever the parameter is called. applyDimension multiplies
        // it by density and the cast truncates, so the result equals getdpToPx for the same value.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, dm);
    }

    /** 라인을 생성하는 method
     * @param context
     * @param color int 형 라인의 색상
     * @return 생성한 라인 view
     */
    public static View createLine(Context context, int color)
    {
        View view = new View(context);
        // The height is a fixed 1 px, not 1 dp, so the line is one physical pixel thick at every
        // density.
        view.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(color);

        return view;
    }

    /** 메모리 총 용량을 구하는 함수
     * @return 사용 가능한 총 용량
     */
    public static long getTotalInternalMemorySize()
    {
        File path = null;

        // On these models the code measures external storage, which is the public Downloads
        // directory from Android 11 on. On every other model it measures the data partition.
        if(Build.MODEL.contains("SHV-E160") || Build.MODEL.contains("IM-A800") || Build.MODEL.contains("IM-A810") || Build.MODEL.contains("IM-A820"))
            path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStorageDirectory();
        else
            path = Environment.getDataDirectory();

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Both values are held as long before they are multiplied, so large partitions do not
        // overflow int. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000.
        return totalBlocks * blockSize;
    }

    /** 메모리 남은 용량을 구하는 함수
     * @return 남은 용량 byte
     */
    public static long getAvailableMemorySize()
    {
        File path = null;

        // Uses the same model-based choice of partition as getTotalInternalMemorySize, so the free
        // and total figures refer to the same storage.
        if(Build.MODEL.contains("SHV-E160") || Build.MODEL.contains("IM-A800") || Build.MODEL.contains("IM-A810") || Build.MODEL.contains("IM-A820"))
            path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStorageDirectory();
        else
            path = Environment.getDataDirectory();

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Counts only the blocks available to apps, which can be fewer than the raw free blocks.
        return availableBlocks * blockSize;
    }

    /**
     * Scales a byte count to the largest 1024-based unit that keeps the number below 100. A value
     * whose two decimals are both zero loses them: 2048 gives "2KB" and 1536 gives "1.50KB", while
     * 99 gives "99Byte" and 100 already gives "0.10KB".
     */
    public static String getSizeString(long sizeLong)
    {
        if(sizeLong < 100)
        {
            return String.format("%dByte", sizeLong);
        }
        else
        {
            // From here on the size is a float, which keeps only about seven significant digits,
            // so very large byte counts are rounded before they are divided.
            float fsizeLong = (float) sizeLong;

            if(fsizeLong < 102400f)//백킬로바이드미만
            {
                String tempString = String.format("%.2f", fsizeLong/1024);
                // The integer part is kept only when the formatted text holds ".00". The substring
                // cuts at the last '.', so the digits before it stay as they are; for example,
                // "10.00" becomes "10".
                if(tempString.contains(".00"))
                {
                    return tempString.substring(0, tempString.lastIndexOf(".")) + "KB";
                }
                else
                {
                    return String.format("%.2fKB", fsizeLong/1024);
                }
            }
            else if(fsizeLong < 104857600f)//백메가바이트미만
            {
                String tempString = String.format("%.2f", fsizeLong/1048576);
                if(tempString.contains(".00"))
                {
                    return tempString.substring(0, tempString.lastIndexOf(".")) + "MB";
                }
                else
                {
                    return String.format("%.2fMB", fsizeLong/1048576);
                }
            }
            else if(fsizeLong < 107374182400f)//백기가바이트미만
            {
                String tempString = String.format("%.2f", fsizeLong/1073741824);
                if(tempString.contains(".00"))
                {
                    return tempString.substring(0, tempString.lastIndexOf(".")) + "GB";
                }
                else
                {
                    return String.format("%.2fGB", fsizeLong/1073741824);
                }
            }
            else if(fsizeLong < 109951162777600f)//백테라바이트미만
            {
                String tempString = String.format("%.2f", fsizeLong/1099511627776f);
                if(tempString.contains(".00"))
                {
                    return tempString.substring(0, tempString.lastIndexOf(".")) + "TB";
                }
                else
                {
                    return String.format("%.2fTB", fsizeLong/1099511627776f);
                }
            }
            else
            {
                // Sizes of 109951162777600 bytes (100 TB) or more return null, so callers have to
                // handle a null string.
                return null;
            }
        }
    }

    /**
     * Scales like getSizeString up to MB, but every size of 100 MB or more is shown in GB with no
     * upper limit, so it never returns null. For example, 5 GB gives "5GB" and 200 TB gives
     * "204800GB".
     */
    public static String getSizeStringGB(long sizeLong)
    {
        if(sizeLong < 100)
        {
            return String.format("%dByte", sizeLong);
        }
        else
        {
            float fsizeLong = (float) sizeLong;

            if(fsizeLong < 102400f)//백킬로바이드미만
            {
                String tempString = String.format("%.2f", fsizeLong/1024);
                if(tempString.contains(".00"))
                {
                    return tempString.substring(0, tempString.lastIndexOf(".")) + "KB";
                }
                else
                {
                    return String.format("%.2fKB", fsizeLong/1024);
                }
            }
            else if(fsizeLong < 104857600f)//백메가바이트미만
            {
                String tempString = String.format("%.2f", fsizeLong/1048576);
                if(tempString.contains(".00"))
                {
                    return tempString.substring(0, tempString.lastIndexOf(".")) + "MB";
                }
                else
                {
                    return String.format("%.2fMB", fsizeLong/1048576);
                }
            }
            {
                // This bare block runs for every size not caught above; its braces only limit the
                // scope of tempString.
                String tempString = String.format("%.2f", fsizeLong/1073741824);
                if(tempString.contains(".00"))
                {
                    return tempString.substring(0, tempString.lastIndexOf(".")) + "GB";
                }
                else
                {
                    return String.format("%.2fGB", fsizeLong/1073741824);
                }
            }
        }
    }

    /**
     * Returns 0 both for a missing path and for a directory, so a 0 does not tell an empty file
     * from one that is absent.
     */
    public static long getFileSize(String path)
    {
        File file = new File(path);
        if(file.isFile())
        {
            return file.length();
        }
        else
        {
            return 0;
        }
    }

    public static String getDateFormat2(long time)
    {
        // Uses the device's default time zone and locale with a 24-hour clock. A new formatter is
        // built on each call, so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy년 MM월 dd일 HH:mm");
        return sf.format(new Date(time));
    }

    public static String getDateFormat(long time)
    {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sf.format(new Date(time));
    }

    public static String getDateFormatForDay(long time)
    {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(new Date(time));
    }
    public static String getTimeFormat(long time)
    {
        // Unlike the other formatters, this one uses hh, a 12-hour clock with no AM/PM marker, so
        // a morning time and an evening time with the same digits print the same.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd:hh:mm:ss");
        return sf.format(new Date(time));
    }

    /** 백업 파일 암호화에 사용할 16바이트 키를 만드는 함수
     * @param context 컨텍스트
     * @return 16바이트 키 (원본 키가 16바이트 이상이면 null)
     */
    public static byte[] getCryptKey(Context context)
    {
        String result = "KEY_PLACEHOLDER";

        // getBytes uses the platform default charset, so the length checked below counts encoded
        // bytes, not characters.
        byte[] keyByte = result.getBytes();
        UTBRSUtil.LogD("[keyByte.length:"+keyByte.length+"]");
        byte[] key;
        // Only keys shorter than 16 bytes are padded. A 10-byte key copies bytes 0 to 9 and sets
        // bytes 10 to 15 to zero, while 16 bytes or more returns null, which then reaches
        // encryptAES and decryptAES as the key.
        if(keyByte.length < 16)
        {
            key = new byte[16];
            for(int i=0; i<keyByte.length; i++)
            {
                key[i] = keyByte[i];
            }
            // These writes repeat the zero that Java already puts in every element of a new byte
            // array.
            for(int i=keyByte.length; i<16; i++)
            {
                key[i] = 0;
            }
        }
        else
        {
            key = null;
        }
        UTBRSUtil.LogD("[key.getBytes().length:"+result.getBytes().length+"]");
        return key;
    }

    /** 암호화
     * @param data 암호화할 데이터
     * @param key 암호화 키
     * @return 리턴 값
     */
    public static byte[] encryptAES(byte[] data, byte[] key)
    {
        // Any exception from CryptoCustomAES is printed and then dropped, so a null return is the
        // caller's only sign of failure.
        byte[] result = null;
        try
        {
            result = CryptoCustomAES.encrypt(data, key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    /** 복호화
     * @param data 복호화할 데이터
     * @param key 복호화 키
     * @return 리턴 값
     */
    public static byte[] decryptAES(byte[] data, byte[] key)
    {
        // Handles failures the same way as encryptAES: any exception while decrypting becomes a
        // null result after its stack trace is printed.
        byte[] result = null;
        try
        {
            result = CryptoCustomAES.decrypt(data, key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /** The device's Android API level (Build.VERSION.SDK_INT), e.g. 13 for 3.2. */
    public static int getAndroidOsVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    /**국내 sim이 있는 상태에 해외에 위치한 디바이스를 판별하는 로직
     * @param Context 변수
     * @return boolean 값 (ture= 해외, false= 국내)
     * */
    public static boolean isForeignLocation(Context context)
    {
        // getNetworkOperator returns the MCC+MNC of the network the device is registered on, not
        // that of the SIM, so the test follows where the device is rather than which SIM it holds.
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephony.getNetworkOperator();

        if(!TextUtils.isEmpty(simOperator))
        {
            if(simOperator.startsWith("450"))// 국내 망 (MCC 450)
            {
                return false;
            }
        }

        // When the operator string is empty or does not start with 450, the time zone decides:
        // anything other than Asia/Seoul counts as abroad. So a foreign network with a Seoul time
        // zone still returns false.
        return !"Asia/Seoul".equals(Time.getCurrentTimezone());
    }

    /**
     * 현재 접속된 네트워크 종류를 문자열로 반환.<br/>
     * 
     * @return (9002:WIMAX, 9003:WIFI, 9001:MOBILE, 9999:접속안됨)
     */
    public static String checkNetworkType(Context context)
    {
        //type : 0 - MOBILE , 1 - WIFI , 6 - WIMAX
        ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo(int) returns null for types the device does not have, which is why each
        // result below is null-checked.
        NetworkInfo mobile = conMan.getNetworkInfo(0);
        NetworkInfo wifi = conMan.getNetworkInfo(1);
        NetworkInfo wimax = conMan.getNetworkInfo(6);
        String result = "9999";
        // The order of the checks sets the priority: WiMAX, then Wi-Fi, then mobile. A device with
        // both Wi-Fi and mobile up reports "9003", and a link that is still connecting already
        // counts.
        if (wimax != null && wimax.isConnectedOrConnecting())//9002
        {
            result = "9002";
        }
        else if(wifi != null && wifi.isConnectedOrConnecting())//9003
        {
            result = "9003";
        }
        else if(mobile != null && mobile.isConnectedOrConnecting())//9001
        {
            result = "9001";
        }
        return result;
    }

    public static void setNotificationString(Context _context, String _titleStr, String _tickerStr, String _contentStr, Intent _intent)
    {
        NotificationManager nm = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification noti = null;

        // Null texts become empty strings, so neither the reflective call nor the builders ever
        // receive null.
        if(_titleStr == null)
            _titleStr = "";
        if(_tickerStr == null)
            _tickerStr = "";
        if(_contentStr == null)
            _contentStr = "";

        // Because the request code is fixed and FLAG_UPDATE_CURRENT is set, each call replaces the
        // extras that the previous call's PendingIntent carried.
        PendingIntent contentIntent = PendingIntent.getActivity( _context, INTENT_REQUEST_CODE, _intent, PendingIntent.FLAG_UPDATE_CURRENT );

        // Below API 23 the code tries the old constructor and calls setLatestEventInfo through
        // reflection, because that method is gone from newer SDKs. Any exception on this path
        // falls back to Notification.Builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            try
            {

                // The ticker text is used only on this path; neither builder path sets it.
                noti = new Notification(R.drawable.icon_utility_small_icon, _tickerStr, System.currentTimeMillis());
                noti.flags |= Notification.FLAG_AUTO_CANCEL;
                Class[] paramTypes=new Class[4];
                paramTypes[0]=Context.class;
                paramTypes[1]=CharSequence.class;
                paramTypes[2]=CharSequence.class;
                paramTypes[3]=PendingIntent.class;
                Method method= noti.getClass().getMethod("setLatestEventInfo", paramTypes);

                Object[] arglist=new Object[4];
                arglist[0]= _context;
                arglist[1]= _titleStr;
                arglist[2]= _contentStr;
                arglist[3]=contentIntent;
                method.invoke((Object)noti, arglist);

            } catch (Exception e)
            {
                e.printStackTrace();
                noti = new Notification();

                noti = new Notification.Builder(_context).setContentIntent(contentIntent).setSmallIcon(R.drawable.icon_utility_small_icon)
                .setContentTitle(_titleStr).setContentText(_contentStr).setAutoCancel(true).build();
            }
        } else
        {
            noti = new Notification();
            // From API 26 on, the notification shows only if a channel with this id exists, and
            // this method does not create that channel.
            NotificationCompat.Builder noticBuilder = new NotificationCompat.Builder(_context, "N_C_ID_NOTI");
            noticBuilder.setContentIntent(contentIntent).setSmallIcon(R.drawable.icon_utility_small_icon)
                        .setContentTitle(_titleStr).setContentText(_contentStr).setAutoCancel(true);

            noti = noticBuilder.build();
        }

        // The fixed id 1234 means each call replaces the notification already shown, and
        // cancelNotificationString removes it with the same id.
        nm.notify(1234, noti);
    }


    public static void setNotificationString(Context _context, String _titleStr, String _tickerStr, String _contentStr, int _backup_type)
    {
        Intent intent = new Intent(_context, TitleActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a TitleActivity already on top of the task
        // instead of stacking a new one, and the extras arrive through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // A type of 0 marks a backup and any other value marks a restore. The raw value is also
        // passed on as "backup_type".
        if(_backup_type == 0)
        {
            intent.putExtra("SUB_LAUNCH_DATA", "BACKUP_SERVICE_TYPE_BACKUP");
        }
        else
        {
            intent.putExtra("SUB_LAUNCH_DATA", "BACKUP_SERVICE_TYPE_RESTORE");
        }
        intent.putExtra("backup_type", _backup_type);

        setNotificationString(_context, _titleStr, _tickerStr, _contentStr, intent);
    }

    public static void cancelNotificationString(Context _context)
    {
        NotificationManager nm = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1234);
    }
    /**
     * Tag given to newWakeLock. The field is public and not final, so a change made before the
     * first getWakeLock call alters the tag.
     */
    public static String wakelock = "wakelock";

    /**
     * Creates the partial wake lock once and acquires it on every call. A null context returns
     * early without acquiring the lock, even if the lock already exists.
     */
    public static void getWakeLock(Context _context)
    {
        if ( _context == null )
        {
            return;
        }
        if (sWakeLock == null)
        {
            PowerManager pm = (PowerManager)_context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakelock);
            // With reference counting, two acquire calls need two releaseWakeLock calls before the
            // lock is let go.
            sWakeLock.setReferenceCounted(true);
        }
        sWakeLock.acquire();
    }

    public static void releaseWakeLock()
    {
        if( sWakeLock != null )
        {
            // isHeld is checked first because releasing a counted lock that is not held throws.
            // Each call drops one reference, not all of them.
            if( sWakeLock.isHeld())
            {
                sWakeLock.release();
            }
        }
    }

    /** 단말에 있는 배경화면 이미지를 해당 경로에 파일을 생성하는 메소드
     * @param context 컨텍스트
     * @param path 생성할 이미지 파일 경로
     * @return void
     */
    public static void getWallpaperImage(Context context, String path)
    {
        WallpaperManager wpm = WallpaperManager.getInstance(context.getApplicationContext());

        Drawable drawable = wpm.getDrawable();
        // The bitmap takes the drawable's minimum size and the drawable is drawn to exactly those
        // bounds, so the PNG has the wallpaper's own dimensions. A minimum width or height of 0
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(
        drawable.getMinimumWidth(),
        drawable.getMinimumHeight(),
        Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
        drawable.getMinimumHeight());
        drawable.draw(canvas);
        File file = new File(path);
        try
        {

            // Errors while opening or writing are printed and then dropped, and the method returns
            // normally either way, so the caller cannot tell whether the file was written.
            FileOutputStream out = new FileOutputStream(file);

            // PNG is lossless, so the quality value of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 마켓으로 이동하는 메소드
     * @param context 컨텍스트
     * @return void
     */
    public static void goMarket(Context context)
    {
        Intent marketLaunch = new Intent(Intent.ACTION_VIEW);

        // Opens a store search with an empty query. FLAG_ACTIVITY_NEW_TASK lets the activity start
        // from a context that is not an activity.
        marketLaunch.setData(Uri.parse("market://search?q="));
        marketLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when no installed app handles market: URIs.
        context.startActivity(marketLaunch);
    }

    /** 와이파이 전용 설정 상태에서 와이파이 접속 여부를 확인 하는 로직
     *
     * @param context 컨텍스트
     * @return 리턴 값 ture 이면 와이파이 전용 설정이 꺼져 있거나 와이파이 접속 상태, false 이면 와이파이 전용 설정인데 와이파이 미접속 상태
     */
    public static boolean checkNetworkWiFi(Context context)
    {
        UTBackupSettingManager dm = UTBackupSettingManager.getInstance(context);
        // The network matters only when the Wi-Fi-only setting is on. Then only "9003" from
        // checkNetwork passes, and any other string returns false.
        if(dm.isWiFi())
        {
            if(dm.checkNetwork().equals("9003"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return true;
        }
    }
    public static boolean checkNetworkMobile(Context context)
    {
        ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
        UBLog.i("", "########### [checkNetworkMobile] mobileInfo : " + mobileInfo);
        // A mobile link that is still connecting counts as available, the same as one already
        // connected; isConnected alone would miss the first case.
        if(mobileInfo != null && mobileInfo.getState().equals(NetworkInfo.State.CONNECTING))
        {
            return true;
        }
        else if(mobileInfo != null && mobileInfo.isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /** 기본 문자 어플리케이션을 가져오는 method
     * @param context 컨텍스트
     * @return 기본 문자 어플리케이션 패키지명
     */
    public static String getDafaultSmsApp(Context context)
    {
        // Can return null when no default SMS app is set.
        return Telephony.Sms.getDefaultSmsPackage(context);
    }

    /** 기본 문자 어플리케이션 변경을 요청하는 method
     * @param context 컨텍스트
     * @return void
     */
    public static void changeDefualtSmsApp(Context context, String packageName)
    {
        UTBRSUtil.LogD("changeDefualtSmsApp : "+packageName);
        // Does not change the default itself. It broadcasts the package name in the "packagename"
        // extra, and a receiver for ACTION_DEFUALT_SMS_POPUP acts on it.
        Intent intent = new Intent(UTDeviceInfoProcessManager.ACTION_DEFUALT_SMS_POPUP);
        intent.putExtra("packagename", packageName);
        context.sendBroadcast(intent);
    }

    /**
     * 재시작시 사용함.
     */
    public static void setRetrySession(boolean param)
    {
        isRetrySession = param;
    }
    /**
     * 재시작시 사용함.
     */
    public static boolean getRetrySession()
    {
        return isRetrySession;
    }

    /** 설치된 유플러스 스토어가 구형 버전인지 판단하는 로직
     * @param Context 변수
     * @return boolean 값 (ture= 구버전 설치됨, false= 설치되지 않았거나 최신 버전)
     * */
    public static boolean isUplusStore(Context context)
    {
        // The version starts equal to the threshold, so a missing package leaves it unchanged and
        // returns false. Only an installed versionCode below 50000 gives true, and a null context
        // always gives false.
        boolean isUplusStore = false;
        int UPLUS_STORE_VERSION_LG = 50000;
        int uplusStoreVersion = UPLUS_STORE_VERSION_LG;
        if(context != null)
        {
            try
            {
                uplusStoreVersion = context.getPackageManager().getPackageInfo("com.priralio.appstore", 0).versionCode;
            }
            catch(PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }

            if(uplusStoreVersion < UPLUS_STORE_VERSION_LG)
            {
                isUplusStore = true;
            }
        }

        return isUplusStore;
    }

    /** 싱크 어댑터로 호출하기 위한 파라미터를 붙인 URI를 만드는 method
    * @param uri 대상 URI, 계정 이름, 계정 타입
    * */
    public static Uri asSyncAdapter(Uri uri, String account, String accountType)
    {
        // Adds caller_is_syncadapter=true together with the account name and type; the calendar
        // provider needs all three before it accepts writes to columns that only sync adapters may
        // change.
        return uri.buildUpon()
            .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(android.provider.CalendarContract.Calendars.ACCOUNT_NAME, account)
            .appendQueryParameter(android.provider.CalendarContract.Calendars.ACCOUNT_TYPE,accountType).build();
    }
    /** 달력의 동기화 및 표시 설정을 켜는 method
    * @param Context 변수, 동기화 시킬 URL, 달력 아이디 변수
    * */
    public static void syncCalendar(Context context, Uri uri, String accountType)
    {

        ContentResolver  calemdarCr = context.getContentResolver();

        ContentValues values = new ContentValues();
        // Turns on event sync and display for this one calendar; "visible" is given as a raw
        // column name.
        values.put(android.provider.CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put("visible", 1);
        Uri updateUri = null;
        // accountType is parsed as the calendar's row id and appended to the URI, so
        // ".../calendars" with "3" becomes ".../calendars/3". A non-numeric string throws
        // NumberFormatException.
        updateUri = ContentUris.withAppendedId(uri, Long.parseLong(accountType));
        // The count of updated rows is thrown away, so an id that matches no row goes unnoticed.
        calemdarCr.update(updateUri, values, null, null);

    }
}
