/*
 * Static helpers for the backup and restore code: choose the storage root for backup files, report
 * /data partition sizes, and open, copy, save, load, list and delete files. They also URL-encode
 * strings, format timestamps and file names, wrap AES calls and check connectivity. Logging goes
 * through caller-tagged lines gated by the shared mutable ENABLE_LOG flag, seeded from the build
 * config and changed by setDebug. FileNameWithTime keeps its values in static fields, so
 * makeFileName results are read back through its static getters. Most file helpers report failure
 * by returning null, false or an error code instead of throwing.
 */
package lg.uplusbox.UBoxTools.BRService.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.Utils.UBLog;

public class UTBRSUtil {
	
	/**
	 * Appended as the last step of getRootPath, so every root it returns ends in this directory.
	 */
	private static final String ROOT_DIRECTORY = "/BackupService";
	
	
	/**
	 * Mode value that makes encryption and decryption apply UTF-8 URL encoding and decoding; any
	 * other mode passes the text through unchanged.
	 */
	public final static int ENCRYPT_TYPE_BASE64             = 0;
	
	private static final String TAG = "lg.uplusbox.UBoxTools.BRService";
	/**
	 * Static and mutable, so setDebug changes logging for every caller in the process.
	 */
	public static boolean ENABLE_LOG = (UBBuildConfig.LOG_ON_OFF == 1) ? true : false;

	/***
	 *  Sleep을 걸 것인가?
	 */
	public static void setSleep() {
	}
	/**
	 * An interrupt ends the sleep early, and the catch clears the thread's interrupt status.
	 */
	public static void setSleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts from the app's internal files directory and switches to the external storage
	 * directory only when the state is MEDIA_MOUNTED. Every other state keeps the internal path.
	 * On API 30 and above the public Downloads directory replaces either choice. For a mounted
	 * card on API 29 the result is "<external>/BackupService".
	 */
	public static String getRootPath(Context context) {

		String rootPath = new String(context.getFilesDir().getAbsolutePath());

		 String state = Environment.getExternalStorageState();
	        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
	        	// UMS, MTP 가 모두 가능한 상태. 
	        	rootPath = ""+Environment.getExternalStorageDirectory();
	        }
	        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(state)) {
	        	// 읽기 전용 파일 }
	        }    
	        else if (Environment.MEDIA_REMOVED.equalsIgnoreCase(state)) {
	        	// 마운트 안됨
	        }
	        else if (Environment.MEDIA_SHARED.equalsIgnoreCase(state)) {
	        	//  미디어가 호스트 pc (대게 PC) 로 연결됨 근데. 
	        	//  이마운트 상태에서도 실제로 마운트 된 폴더에 접근하면 포멧 이슈가 존재함.
	        	// This tells whether or not external storage is available for us to use.
	        	//  Whether or not available to us depends on whether it is mounted or
	        	//  unmounted.
	        }
	        else if (Environment.MEDIA_BAD_REMOVAL.equalsIgnoreCase(state)) {
	        	// USB 케이블을 메모리를 사용할 때 연결 해체 하면 발생
	        	// 일단 연결 해제 이후 다시 연결해서 sd 카드 인식 시켜주면 된다.
	        }
	        else if (Environment.MEDIA_CHECKING.equalsIgnoreCase(state)) {
	        	// 스캔중
	        }
	        else if (Environment.MEDIA_NOFS.equalsIgnoreCase(state)) {
	        	// 파일 시스템 없음. 블랭크 이거나 5.1 에서처럼 resetFS 하면 발생하나 
	        }
	        else if (Environment.MEDIA_UNMOUNTABLE.equalsIgnoreCase(state)) {
	        	// If there is any issue with block devices or filesystems requiring fsck, Extremely rare!! 
	        }
	        else if (Environment.MEDIA_UNMOUNTED.equalsIgnoreCase(state)) {
	        	// 마운트 안됨
	        	// USB 케이블을 연결 했을 경우 lock 이 걸려 있는 상태라면. . . 강제 종료하고 키면 unmounted 됨
	        	// 아니면 unmounting widget 을 이용해서 unmount 후 다시 mount 해주면 된다.
	        }

	        // This override ignores the storage state checked above.
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// Android 11 이상에서는 Download 폴더를 사용한다.
				File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				rootPath = publicDir.toString();
	        }

			rootPath += ROOT_DIRECTORY;

		return rootPath;
	}
	
	
	/***
	 * 현재 단말의 메모리 최대 사용 가능
	 * 크기를 구한다.
	 * @return
	 */
	public static long getMaxMemorySize() {
		// Total bytes of the /data partition as block count times block size, for example
		// 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
		StatFs stat_root = new StatFs("/data");
		long BlockBsize  = stat_root.getBlockSize();
		long BlockCount  = stat_root.getBlockCount();
		
		return (BlockCount * BlockBsize);
	}
	
	/***
	 * 현재 사용 가능한 메모리 크기를 구한다.
	 * @return
	 */
	public static long getAvailableSize() {
		// Same product as getMaxMemorySize but with only the free blocks available to the app.
		StatFs stat_root = new StatFs("/data");
		long BlockBsize  = stat_root.getBlockSize();
		long BlockCount  = stat_root.getAvailableBlocks();
		
		return (BlockCount * BlockBsize);
	}
	
	/**
	 * Creates the file if missing and opens it in append mode only when append is true.
	 * Returns null if an IOException occurs.
	 */
	public static FileOutputStream fileOpenForWrite(String fileName, boolean append) {
		FileOutputStream fos = null;
		
		File file = new File(fileName);
		try {
			// If the parent directory is missing, this throws IOException and the method returns
			// null.
			file.createNewFile();
			fos = new FileOutputStream(file, append);
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return fos;
	}

	public static FileOutputStream fileOpenForWriteMessage(String fileName, boolean append) {
		// Deletes any existing file and creates a new one, so writing always starts from an empty
		// file; it returns null when the file cannot be created.
		FileOutputStream fos = null;
		
		File file = new File(fileName);

		try {
			if(file.exists()) file.delete();
			if(file.createNewFile() == false) return null;
				fos = new FileOutputStream(file, true);
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		return fos;
	}

	public static boolean isExistFile(String path) {
		File file = null;
		boolean result = false;

		// A null path reports false instead of throwing from the File constructor.
		if (path == null) {
			return result;
		}
		file = new File(path);
		if (file.exists() == true) {
			result = true;
		}
		return result;
	}

	/**
	 * Deletes the file and its "-journal" companion, so "a.db" also removes "a.db-journal". The
	 * result reflects only the main file.
	 */
	public static boolean removeFileWithJournal(String path) {
		boolean result = false;
		if (path != null) {
			result = removeFile(path);
			UTBRSUtil.removeJournalFile(path);
		}
		return result;
	}

	public static boolean removeJournalFile(String path) {
		boolean result = false;
		if (path != null) {
			path = path + "-journal";
			File file = new File(path);
			result = file.delete();
		}
		return result;
	}

	public static boolean removeFile(String path) {
		boolean result = false;
		if (path != null) {
			File file = new File(path);
			result = file.delete();
		}
		return result;
	}
	
	/**
	 * Returns null for a missing path or a directory, and also when opening fails.
	 */
	public static FileInputStream fileOpenForRead(String filePath) {
		FileInputStream fis = null;
		
		File file = new File(filePath);
		
		if(!file.isFile()) {
			return null;
		}
		
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
		
		return fis;
	}		
	
	/**
	 * Copies in 1024-byte chunks and returns 0 on success, 4 when a file cannot be opened, or 6 on
	 * any other I/O error.
	 */
	public static int fileCopy(File oldFile, File newFile) {
		int error_code = 0;
		int bytesRead = 0;
		try {
			FileInputStream source = new FileInputStream(oldFile);
			FileOutputStream destination = new FileOutputStream(newFile);
			 byte[] buffer = new byte[1024];
			while((bytesRead = source.read(buffer, 0, buffer.length)) != -1) {
				destination.write(buffer, 0, bytesRead);
			}
			source.close();
			destination.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			error_code = 4;
		} catch (IOException e) {
			e.printStackTrace();
			error_code = 6;
		}
		return error_code;
	}

	/**
	 * Writes the buffer's text using the platform default charset. It returns BRS_NOT_FOUND_FILE
	 * when the file cannot be opened, or BRS_IO_EXCEPTION when the write fails.
	 */
	public static int fileSave(String fileName, StringBuffer sb, boolean append) {
		int errorCode = UTBRSError.BRS_SUCCESS;
		FileOutputStream adData = fileOpenForWrite(fileName, append);
		
		if(adData==null) {
			return UTBRSError.BRS_NOT_FOUND_FILE;
		}		
		
		try {
			adData.write(sb.toString().getBytes());
			adData.close();	
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = UTBRSError.BRS_IO_EXCEPTION;
		}
		
		return errorCode;
	}
	
	public static String fileLoad(String fileName) {
		String contents = null;
		
		FileInputStream fis = fileOpenForRead(fileName);		
		if(fis!=null) {
			try {
				// The buffer is sized by available(), which for a local file is its remaining
				// length, so a 10-byte file gets a 10-byte buffer.
				byte[] readData = new byte[fis.available()];

				// 빈 파일이면 read 가 0 을 반환하므로 읽지 않는다.
				while(readData.length > 0 && fis.read(readData)!=-1);
				
				// Decodes with the platform default charset; an empty file yields "" and an
				// unopenable one leaves null.
				contents = new String(readData, 0, readData.length); 
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}		

		}
		return contents;
	}
		
	/***
	 * 지정된 디렉토리내의 파일들을 Vector에 저장하여 반환
	 * @param directoryPath
	 * @param extension
	 * @return
	 */
	public static Vector<String> getFileNames(String directoryPath, String extension) { 
		// Lists only plain files directly in the directory whose lower-cased names end with the
		// lower-cased extension, returned as "dir/name" paths. For example ".DB" matches
		// "Backup.db". A path that is not a directory gives an empty vector.
		Vector<String> vFiles = new Vector<String>(); 
		
		File fd = new File(directoryPath); 
		
		String check = extension;
		check = check.toLowerCase();
		
		if (fd.isDirectory()) {
		 
			String basePath = fd.getPath();
			String fileNameList[] = fd.list(null);
	
			int fileCount = fileNameList.length;
			String fileName = null, path = null;
			File f = null;
	
			for (int i = 0; i < fileCount; i++) {
				fileName = fileNameList[i];
				path = basePath + "/" + fileName;
				f = new File(path);
				if (f.isDirectory()) { // 디렉토리인 경우
					// 현재는 리턴하지 않을것. . . 
				} else { // 파일인 경우
					// 확장자 체크하기.
					// 확장자가 맞는 경우에만 리턴.
					fileName = fileName.toLowerCase();
					if(fileName.endsWith(check)) {
						vFiles.add(path);
					}
				}
			}
		}
		return vFiles; 
	}

	
	public static void LogNetwork(String msg){
		if (ENABLE_LOG) { 
			// Frame 1 of a fresh stack trace is the caller of this method, so the tag shows the
			// calling class's simple name, method and line. The format is "[Class] method()[line]
			// >> msg". LogI, LogD and LogE build the same line at info, debug and error level;
			// this one logs at error level.
			String __class__ = new Throwable().getStackTrace()[1].getClassName();
			String eventName = "";
			if (__class__ != null) {
				eventName = __class__.substring(__class__.lastIndexOf(".") + 1);
			}
			UBLog.e(TAG, "[" + eventName + "] " + new Throwable().getStackTrace()[1].getMethodName() +  "()[" + new Throwable().getStackTrace()[1].getLineNumber() + "] >> " + msg);
		}		
	}
	
	public static void LogI(String msg){
		if (ENABLE_LOG) { 
			String __class__ = new Throwable().getStackTrace()[1].getClassName();
			String eventName = "";
			if (__class__ != null) {
				eventName = __class__.substring(__class__.lastIndexOf(".") + 1);
			}	
			UBLog.i(TAG, "[" + eventName + "] " + new Throwable().getStackTrace()[1].getMethodName() +  "()[" + new Throwable().getStackTrace()[1].getLineNumber() + "] >> " + msg);
		}		
	}

	public static void LogD(String msg){

		if (ENABLE_LOG) { 
			String __class__ = new Throwable().getStackTrace()[1].getClassName();
			String eventName = "";
			if (__class__ != null) {
				eventName = __class__.substring(__class__.lastIndexOf(".") + 1);
			}	
			UBLog.d(TAG, "[" + eventName + "] " + new Throwable().getStackTrace()[1].getMethodName() +  "()[" + new Throwable().getStackTrace()[1].getLineNumber() + "] >> " + msg);
		}		
	}

	public static void LogE(String msg){
		if (ENABLE_LOG) { 
			String __class__ = new Throwable().getStackTrace()[1].getClassName();
			String eventName = "";
			if (__class__ != null) {
				eventName = __class__.substring(__class__.lastIndexOf(".") + 1);
			}	
			UBLog.e(TAG, "[" + eventName + "] " + new Throwable().getStackTrace()[1].getMethodName() +  "()[" + new Throwable().getStackTrace()[1].getLineNumber() + "] >> " + msg);
		}		
	}
	
	public static boolean isLocalTest() {
		// Always false, since LOCAL_TEST is a compile-time constant.
		return LOCAL_TEST;
	}
	
	public static final boolean LOCAL_TEST  = false;
	public static final boolean SET_DELAYED = false;
	
	public static void setDebug(boolean logDebug) {
		if (logDebug) {
			ENABLE_LOG = true;
		} else {
			ENABLE_LOG = false;
		}		
	}
	
	public static boolean getDebug() {
		return ENABLE_LOG;
	}
	
	/**
	 * In mode 0, "a b/c" becomes "a+b%2Fc". Any other mode returns msg unchanged, and a charset
	 * failure returns null.
	 */
	public static String encryption(final String msg, int mode) {
		String resultMsg = msg;
		
		if( mode == ENCRYPT_TYPE_BASE64 ){
			try {
				resultMsg = URLEncoder.encode(msg, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resultMsg = null;
			}
		} 
		
		return resultMsg;
	}
	
	/**
	 * The inverse of encryption: in mode 0, "a+b%2Fc" becomes "a b/c".
	 */
	public static String decryption(final String msg, int mode) {
		String resultMsg = msg;
		
		if( mode == ENCRYPT_TYPE_BASE64 ){
			try {
				resultMsg = URLDecoder.decode(msg, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resultMsg = null;
			}
		} 
		
		return resultMsg;
	}
	
	public static String getCurrentDate() {
		long currDate = System.currentTimeMillis();
		// Epoch milliseconds as a plain decimal string, the form the one-argument getCurrentDate
		// parses back.
		String strCurrDate = String.format("%d", currDate);

		return strCurrDate;
	}

	/**
	 * Parses an epoch-millisecond string and formats it as yyyy/MM/dd in the default time zone; a
	 * non-numeric string throws NumberFormatException.
	 */
	public static String getCurrentDate(String utc) {
		long lUtc = 0;
		SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd");
		lUtc = Long.parseLong(utc);
		utc = simple.format(new Date(lUtc));
		return utc;
	}
	
	/***
	 * 시간 단위로 출력 하는 로직을 위해 추가함
	 * @param tag : 출력 태그 구분
	 */
	public static void printTime(String tag) {
		// hh is the 12-hour clock with no AM/PM marker, and the line is logged only when
		// ENABLE_LOG is on.
		SimpleDateFormat simple 	= new SimpleDateFormat("yyyy/MM/dd:hh:mm:ss");
		String time 				= simple.format(new Date(System.currentTimeMillis()));
		StringBuffer timeLog 		= new StringBuffer();

		timeLog.append(tag);
		timeLog.append("[printTime]");
		timeLog.append("[");
		timeLog.append(time);
		timeLog.append("]");
		LogI(timeLog.toString());
	}
	
	// 파일 명과, 시간을 변수로 가지는 내부 클래스.
	public static class FileNameWithTime {
		/**
		 * These fields are static, so each new FileNameWithTime overwrites the values seen through
		 * every instance and through the static getters.
		 */
		private static String mFileName = null;
		private static String mUtc = null;
		private static String mFileExtName = null;
		
		public FileNameWithTime(String fileName, String extName, String utc){
			mFileName = fileName;
			mUtc = utc;
			mFileExtName = extName;
		}
		
		public static String getFileNameAppendExt() {
			return mFileName + mFileExtName;
		}
		
		public static String getFileName() {
			return mFileName;
		}

		public static String getFileExtName() {
			return mFileExtName;
		}
	}
	
	/**
	 * Builds name plus "-" plus epoch milliseconds, with ".db" as the extension. For "contacts" at
	 * 1234 ms, getFileNameAppendExt returns "contacts-1234.db".
	 */
	public static FileNameWithTime makeFileName(String filename) {
		String utc = getCurrentDate();
		String fileName = filename + "-" + utc;
		String fileExtName = ".db";
		
		UTBRSUtil.LogD("[fileName:" + fileName + "]");
		
		return new FileNameWithTime(fileName, fileExtName, utc);
	}
	
	public static String getModelName() {
		return Build.MODEL;
	}
	
	/**
	 * Returns the length as a decimal string; a missing file reports "0" because File.length
	 * returns 0 for it.
	 */
	public static String getFileSize(String filePath) {
		File file = new File(filePath); 
		LogD("[path:" + filePath + "]");
		LogD("[file.length:" + file.length() + "]");
		
		return  String.format("%d", file.length());
	}
	
	public static byte[] encryptAES(Context ctx, byte[] input) {
		// Passes the input and the key from UTUtils.getCryptKey(ctx) to UTUtils.encryptAES;
		// decryptAES does the same with UTUtils.decryptAES.
		return UTUtils.encryptAES(input, UTUtils.getCryptKey(ctx));
	}
	
	public static byte[] decryptAES(Context ctx, byte[] input) {
		return UTUtils.decryptAES(input, UTUtils.getCryptKey(ctx));
	}
	
	
	public static boolean isNetworkConnected(Context context) {
		boolean result = false;   
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			int wifi = ConnectivityManager.TYPE_WIFI;
			int mobile = ConnectivityManager.TYPE_MOBILE;
			int wimax = ConnectivityManager.TYPE_WIMAX;
			NetworkInfo mobileInfo = cm.getNetworkInfo(mobile);
			NetworkInfo wifiInfo = cm.getNetworkInfo(wifi);
			NetworkInfo wimaxInfo = cm.getNetworkInfo(wimax);
			LogD("[isNetworkConnected][mobileInfo:" + mobileInfo + "]");
			LogD("[isNetworkConnected][wifiInfo:" + wifiInfo + "]");
			LogD("[isNetworkConnected][wimaxInfo:" + wimaxInfo + "]");
			
			// A connected Wi-Fi or WiMAX network returns true at once, and mobile data is checked
			// only when neither is connected; missing network info counts as not connected.
			if ((wifiInfo == null || !wifiInfo.isConnected())
					&& (wimaxInfo == null || !wimaxInfo.isConnected())) {
				// wifi, wimax 모두 연결되지 않은 경우 mobile 확인
				if (mobileInfo != null) {
					LogD("[mobileInfo.isConnected():" + mobileInfo.isConnected() + "]");
				}
				if (mobileInfo != null && mobileInfo.isConnected()) {
					result = true;
				}
			} else {
				result = true;
			}
		return result;
	}
}
