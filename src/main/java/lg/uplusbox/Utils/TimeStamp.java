/*
 * Static timing logger. Each message is logged with the seconds elapsed since init and since the
 * previous message. When file saving is on, each line is also buffered in memory until save
 * appends the buffer to a text file. All state is static and shared by every caller, and each
 * public method returns at once when ACTIVE is false.
 */
package lg.uplusbox.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.permission.UBPermission;

public class TimeStamp {

	/**
	 * Set by init; while it stays 0, the first bracket in msg is the raw current time in
	 * milliseconds.
	 */
	private static long mInitTime = 0;
	private static long mPrevTime = 0;
	static boolean mDoSaveFile;
	/**
	 * Combined from three UBUtils logging flags; when all are false, nothing here logs or buffers.
	 */
	public static final boolean ACTIVE = UBUtils.LOGV | UBUtils.LOG_UPLOAD_SERVICE | UBUtils.LOG_PHOTO_CLOUD_TIMELINE;

	private static final String MSG_SYMBOL = "######## ";
	private static final String INIT_SYMBOL = "======================================\n";
	/**
	 * Each entry already ends in a newline, and save writes them in insertion order.
	 */
	private static ArrayList<String> mMsgList = new ArrayList<String>();
	private static String mFileName = null;

	// method for logging device Info.
	public static void deviceInfo(Context context) {

		// Logs nothing unless UBPermission reports every permission granted.
		if (!UBPermission.isAcceptedAllPermission(context)) {
			return;
		}

		line();
		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		msg("Model : " + Build.MODEL);
		msg("Manufacture : " + Build.MANUFACTURER);
		msg("Version.CodeName : " + Build.VERSION.CODENAME);
		msg("Version.Release : " + Build.VERSION.RELEASE);
		msg("CTN : "+mgr.getLine1Number());
		msg("Telecom : " + mgr.getSimOperatorName());

		// Only codes 0 to 4 get a label; any other value logs no network line.
		switch (UBUtils.getActiveNetworkStatus(context)) {
			case 0:
				msg("Network : NONE");
				break;
			case 1:
				msg("Network : WIFI");
				break;
			case 2:
				msg("Network : 3G");
				break;
			case 3:
				msg("Network : 4G");
				break;
			case 4:
				msg("Network : ETC");
				break;
		}
		line();
	}

	public interface TimeStampWatcher {
		String getTimeStampMessage();
	}

	public static void init(boolean doSaveFile) {
		init(doSaveFile, null);
	}

	public static void init(boolean doSaveFile, String filename) {
		if (!ACTIVE) {
			return;
		}

		// A null or empty filename makes save pick a new timestamped name each time.
		mFileName = filename;
		mInitTime = System.currentTimeMillis();
		mPrevTime = mInitTime;
		mDoSaveFile = doSaveFile;
		String temp = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초", Locale.KOREA).format(new Date(mInitTime));
		Log.e("TimeStamp", temp);
		if (mDoSaveFile) {
			// Leading blank lines separate sessions when several runs append to the same named
			// file.
			mMsgList.add("\n\n" + temp + "\n");
		}
	}

	public static void line() {
		if (!ACTIVE) {
			return;
		}

		Log.e("TimeStamp", "/***************************************************/");
		if (mDoSaveFile) {
			mMsgList.add("/***************************************************/" + "\n");
		}
	}

	public static void date() {
		if (!ACTIVE) {
			return;
		}

		long curTime = System.currentTimeMillis();
		String temp = "[" + new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초", Locale.KOREA).format(new Date(curTime)) + "]";
		Log.e("TimeStamp", temp);

		if (mDoSaveFile) {
			mMsgList.add(temp + "\n");
		}
	}

	private static void msg(String message, String symbol) {

		if (!ACTIVE) {
			return;
		}

		long curTime = System.currentTimeMillis();
		String temp = "";
		// Without init, the first message measures its gap from itself and shows 0.000.
		if (mPrevTime == 0) {
			mPrevTime = curTime;
		}
		long prevDiff = curTime - mPrevTime;
		long initDiff = curTime - mInitTime;

		if (symbol == null) {
			symbol = "";
		}
		// Milliseconds are split into whole seconds and zero-padded thousandths. For example,
		// initDiff 1234 and prevDiff 56 give "[1.234] [0.056] message". The symbol prefixes the
		// log line only, not the buffered text.
		temp = "[" + (initDiff/1000) + "." + String.format("%03d", initDiff%1000) + "] " + "[" + (prevDiff/1000) + "." + String.format("%03d", prevDiff%1000) + "] " + message;
		Log.e("TimeStamp", symbol + temp);

		if (mDoSaveFile) {
			mMsgList.add(temp + "\n");
		}
		// Updating last makes the next message's second bracket the gap since this one.
		mPrevTime = curTime;
	}

	public static void msg(String message) {
		if (!ACTIVE) {
			return;
		}
		msg(message, MSG_SYMBOL);
	}

	public static void msg(TimeStampWatcher watcher) {
		// The watcher is asked for its text only when logging is active, so building the message
		// costs nothing otherwise.
		if (!ACTIVE || watcher == null) {
			return;
		}
		msg(watcher.getTimeStampMessage(), MSG_SYMBOL);
	}

	public static void save(Context context) {
		if (!ACTIVE) {
			return;
		}

		if (mMsgList.isEmpty()) {
			return;
		}

		if (mDoSaveFile) {
			// Tries getDocumentDir(true) first and falls back to getDocumentDir(false) when that
			// returns null.
			String path = UBStorageDataManager.getDocumentDir(true);
			if(path == null) {
				path = UBStorageDataManager.getDocumentDir(false);
			}

			// file path
			File file = new File(path);
			// Create File Directory
			if (!file.exists()) {
				// mkdir creates only the last directory level, so its parent must already exist.
				file.mkdir();
			}


			long curTime = System.currentTimeMillis();
			String temp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.KOREA).format(new Date(curTime));
			try {

				String filePath;
				if(!TextUtils.isEmpty(mFileName)) {
					filePath = path + File.separator + mFileName;
				} else {
					filePath = path + File.separator + "Log_" + temp + ".txt";
				}

				File logFile = new File(filePath);
				logFile.canWrite();

				// Append mode, so repeated saves to a named file add to its end; getBytes uses the
				// platform default charset.
				FileOutputStream fos = new FileOutputStream(filePath, true);
				for (String log : mMsgList) {
					fos.write(log.getBytes());
				}
				fos.close();

				// media scan
				Uri uri = Uri.fromFile(logFile);
				Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaIntent.setData(uri);
				// Asks the media scanner to index the log file just written.
				context.sendBroadcast(mediaIntent);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached after every active save with buffered lines, even if mDoSaveFile was false or
		// writing failed, so no line is ever written twice.
		mMsgList = new ArrayList<String>();

	}
}
