/*
 * Downloads one URL on a worker thread into a fixed cache file and reports progress to the
 * caller's Handler.Callback. The constructor prepares the thread, file path and handler; start
 * runs the download and release stops it, discards queued messages and deletes the file. While
 * bytes arrive, a FileDescriptor opened for reading on the same file goes out with each part
 * message, letting the receiver read the growing file before it is complete.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.Utils.TimeStamp;
import lg.uplusbox.Utils.UBUtils;

public class StreamDownloader {
	
	/**
	 * Every instance and deleteCache use this one name in the app cache directory, so downloads
	 * share a single file.
	 */
	private static String MUSIC_DOWNLOAD_CACHE_FNAME = "mp_dn.m";
	public static final int PART_DOWNLOAD_MIN_SIZE = 256 * 1024;  
	
	public static final int MSG_PART_DOWNLOADED = 0;
	public static final int MSG_FULL_DOWNLOADED = 1;
	public static final int MSG_ERROR = -1;
	public static final int MSG_CONTENT_LENGTH = 3;
	public static final int MSG_CUR_DOWNLOADED = 4;
	
	private Context mContext;
	private Thread mThread;
	private String mDownloadFName;
	/**
	 * -1 means the worker derives the part-notification step from the content length.
	 */
	private int mNotifyDownloadSize = -1;
	
	@Deprecated
	public static interface OnDownloadListener {
		public void onProgress(int curDownloadSize, int totalDownloadSize);
		public void onPartCompleted(FileDescriptor fd, int downloadSize, int totalSize);
		public void onCompleted(FileDescriptor fd, int size);
		public void onError(int result);
	}
	
	private boolean mReleased;
	private String mUrl;
	
	private Handler.Callback mCallback;
	private Handler mHandler;

	public StreamDownloader(Context context, String url, Handler.Callback cb) {
		mContext = context;
		mUrl = url;

		mThread = new Thread(mRunnable);
		mDownloadFName = mContext.getCacheDir() + "/" + MUSIC_DOWNLOAD_CACHE_FNAME;
		
		mCallback = cb;
		// The handler binds to the constructing thread's looper, so callbacks run there rather
		// than on the download thread.
		mHandler = new Handler(mCallback);
	}
	
	@Deprecated
	public void setNotifySize(int notifySize)
	{
		mNotifyDownloadSize = notifySize;
	}

	public void start() {
		if ( null != mThread )
			mThread.start();
	}
	
	/**
	 * Setting mReleased stops the read loop at its next pass and makes sendMessage drop everything
	 * from here on.
	 */
	public void release() {
		mReleased = true;
		mThread = null;
		
		if ( null != mHandler )
			mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		
		deleteCache(mContext);
	}
	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			FileDescriptor fd = null;
			
			URLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			FileInputStream fis = null;
			
			byte[] buf = new byte[16384];
			int readCount = 0;
			int readTotalCount = 0;
			int readLen = 0;
			int contentLength = 0;
			boolean failed = false;
			
			// A file left from an earlier download is removed before writing starts.
			File file = new File(mDownloadFName);
			if ( file.exists() )
				file.delete();
			
			try {
				TimeStamp.init(false);
				
				URL conUrl = new URL(mUrl);
				conn = conUrl.openConnection();
				if (conn instanceof HttpsURLConnection) {
					UBUtils.setDefaultSSL(conn);
				}
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(5000);
				conn.connect();
				TimeStamp.msg("stream connect completed");
				
				contentLength = conn.getContentLength();
				sendMessage(MSG_CONTENT_LENGTH, contentLength, 0, null);
				TimeStamp.msg("stream content length = " + contentLength);
				
				// Example: 10,000,000 bytes gives 500,000; 2,000,000 gives 100,000, raised to
				// 262,144; a 100,000-byte file gives 5,000, raised to 262,144 and then cut to
				// 100,000.
				if ( -1 == mNotifyDownloadSize )
					mNotifyDownloadSize = contentLength/20;
				
				mNotifyDownloadSize = Math.max(mNotifyDownloadSize, PART_DOWNLOAD_MIN_SIZE);
				mNotifyDownloadSize = Math.min(mNotifyDownloadSize, contentLength);  // content less than download size
				
				is = conn.getInputStream();
				if ( null == is ) {
					TimeStamp.msg("stream getInputstream error");
					sendMessage(MSG_ERROR, 0, 0, null);
				} else {
					fos = new FileOutputStream(file);
					fis = new FileInputStream(file);
					fd = fis.getFD();
					
					readTotalCount = 0;
					readCount = 0;
					TimeStamp.msg("stream read start");
					while ( contentLength > readTotalCount ) {
						if ( mReleased ) 
							break;
						
						readLen = is.read(buf);
						if ( 0 > readLen )
							break;
						readTotalCount += readLen;
						fos.write(buf, 0, readLen);
						readCount += readLen;
						// Strictly greater, and the counter resets to zero, so a message follows
						// each read that pushes the count past the step; arg1 is the total length
						// and arg2 the bytes written so far.
						if ( readCount > mNotifyDownloadSize ) {
							sendMessage(MSG_PART_DOWNLOADED, contentLength, readTotalCount, fd);
							readCount = 0;
						}
					}
					fos.close();
					TimeStamp.msg("stream read end");
					is.close();
				}
			} catch (IOException e) {
				TimeStamp.msg("stream download IOException = " + e.getMessage());
				e.printStackTrace();
				failed = true;
				sendMessage(MSG_ERROR, 0, 0, null);
			} finally {
				// This runs after both success and IOException; MSG_FULL_DOWNLOADED is sent
				// only when not released and no IOException occurred.
				if ( !mReleased && !failed )
				{
					TimeStamp.msg("stream read completed, read size : " + readTotalCount);
					sendMessage(MSG_FULL_DOWNLOADED, contentLength, readTotalCount, fd);
				}
			}
		}
	};	
	
	public static void deleteCache(Context context) {
		String fname = context.getCacheDir() + "/" + MUSIC_DOWNLOAD_CACHE_FNAME;
		File file = new File(fname);
		if ( file.exists() ) {
			file.delete();
		}
	}
	
	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		// Messages are dropped once released or when no handler exists, so a released downloader
		// never calls back.
		if (null != mHandler && !mReleased) {
			Message msg = mHandler.obtainMessage(what, obj);
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			mHandler.sendMessage(msg);
		}
	}

}
