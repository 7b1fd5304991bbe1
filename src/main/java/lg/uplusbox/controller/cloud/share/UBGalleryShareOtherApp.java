/*
 * Downloads one file, or several one after another, into an "UplusBox" folder on external storage
 * and returns the saved local paths for sharing with another app. A multi-entry CONTENT_URL_LIST
 * with CONTENT_NAME_LIST starts a chain. Each DownLoadTask downloads the entry at mIndex and, when
 * it finishes, starts the next one. The single CONTENT_URL and CONTENT_NAME pair is used
 * otherwise. Every task appends to the shared retfilePathList, and the last task returns it under
 * SHARE_OTHER_APP_PATH_LIST and finishes.
 */
package lg.uplusbox.controller.cloud.share;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseActivity;

public class UBGalleryShareOtherApp extends UBBaseActivity {
	public static final String SHARE_OTHER_APP = "lg.uplusbox.controller.cloud.share.share_other_app";
	public static final String CONTENT_URL = "content_url";
	public static final String CONTENT_NAME = "content_name";
	public static final String CONTENT_URL_LIST = "content_url_list";
	public static final String CONTENT_NAME_LIST = "content_name_list";
	public static final String SHARE_OTHER_APP_PATH_LIST = "SHARE_OTHER_APP_PATH_LIST";
	
	
	/**
	 * Position of the entry currently downloading; tasks run in sequence, so each onPostExecute
	 * reads and advances it.
	 */
	public int mIndex;
	public ArrayList<String> filePathList = new ArrayList<String>(),fileNameList = new ArrayList<String>(); 
	/**
	 * Shared by every task in a chain, so paths build up across downloads; failed ones are left
	 * out, and the list can end up shorter than the input or empty.
	 */
	public ArrayList<String> retfilePathList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent itent = getIntent();
        String url = itent.getStringExtra(CONTENT_URL);
        String contentName = itent.getStringExtra(CONTENT_NAME);
        filePathList =itent.getStringArrayListExtra(CONTENT_URL_LIST);
        fileNameList = itent.getStringArrayListExtra(CONTENT_NAME_LIST);
		UBLog.d(null, "url: "+ url);
		
		// A list needs more than one entry to take this path; a one-entry list falls back to the
		// single CONTENT_URL and CONTENT_NAME extras.
		if((filePathList != null) && (filePathList.size() >1)){
             mIndex = 0;
		     DownLoadTask mDownLoadTask = new DownLoadTask(getApplicationContext(),filePathList.get(mIndex), fileNameList.get(mIndex));
		     mDownLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			DownLoadTask mDownLoadTask = new DownLoadTask(getApplicationContext(),url, contentName);
		    mDownLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
	}
	
	

	public class DownLoadTask extends AsyncTask<String, Object, ArrayList<String>> {

		Context mContext;
		String mImageUrl;
		String mFileName;
		
		private BufferedInputStream inputStream;
		private RandomAccessFile fos;
		public URL mDownloadUrl;
		public URLConnection URLconn;
		int responseCode;
		boolean isstop = false;
		int readLen = 0;
		String mPackageName;
		

		public DownLoadTask(Context context, String imageUrl, String fileName) {
			mContext = context;
			mImageUrl = imageUrl;
			mFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			fos = null;
			inputStream = null;
		}

		protected ArrayList<String> doInBackground(String... param) {
			String destPath;
			// From Android 11 (API 30) the folder goes under the public Downloads directory
			// instead of the storage root.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
				destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox/";
			}else{
				destPath = Environment.getExternalStorageDirectory().toString() + "/UplusBox/";
			}
			UBUtils.mkDir(destPath);

			// The name comes from the intent, so it is checked before any network or file work; a
			// rejected name returns the list unchanged.
			if (!isInsideFolder(destPath, mFileName)) {
				UBLog.d(null, "invalid file name: " + mFileName);
				return retfilePathList;
			}

			// 400 KB read buffer; each loop pass copies at most this much.
			byte[] buff = new byte[400 * 1024];
			boolean completed = false;
			
			try {
				mDownloadUrl = new URL(mImageUrl);
				URLconn = mDownloadUrl.openConnection();
				
				if(URLconn instanceof HttpsURLConnection) {
					UBUtils.setDefaultSSL(URLconn);
				}

				URLconn.setDoInput(true);
				URLconn.setReadTimeout(20 * 1000);
				URLconn.setConnectTimeout(20 * 1000);
				URLconn.setRequestProperty("User-agent", "NSPlayer");
				((HttpURLConnection) URLconn).setInstanceFollowRedirects(true);
				URLconn.connect();

				responseCode = ((HttpURLConnection) URLconn).getResponseCode();
				// Only HTTP 200 writes a file; any other code logs the error body with line breaks
				// removed so it fits on one log line.
				if (responseCode == 200) {
					UBLog.d(null, "+destPath+mFileName: "+destPath+mFileName);
					// Mode "rw" creates the file if it is missing. An existing one is truncated
					// below. Writing starts at offset 0.
					fos = new RandomAccessFile(destPath + mFileName, "rw");
					fos.setLength(0);
					inputStream = new BufferedInputStream(URLconn.getInputStream());

					// The loop ends when read returns -1 at end of stream. A cancel breaks out
					// before the next write, which leaves a partial file.
					while ((readLen = inputStream.read(buff)) > 0) {
						if(isCancelled()) break;
						fos.write(buff, 0, readLen);
					}
					completed = !isCancelled();
				}else{
					byte[] errBuff = UBUtils.getBytesFromInputStream(((HttpURLConnection) URLconn).getErrorStream());
					UBLog.d(null, "download fail: " + new String(errBuff).replace("\r", "").replace("\n", ""));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Cleanup runs after both success and failure because the try above swallows every
			// exception.
			try {
				if(fos != null) fos.close();
				if(inputStream != null) inputStream.close();
				if(URLconn instanceof HttpURLConnection) ((HttpURLConnection)URLconn).disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}

			isCancelled();

				// The path is reported only when the download above completed.
				File targetFile = new File(destPath, mFileName);
				if(completed && targetFile.exists()) retfilePathList.add(targetFile.getAbsolutePath().toString());

			return retfilePathList;
		}

		protected void onPostExecute(ArrayList<String> path) {
			// There is a next entry while mIndex is below size-1. With three URLs, mIndex goes
			// 0→1→2, and the task at 2 takes the else branch.
			if((filePathList != null) && (filePathList.size() >1) && ((filePathList.size()-1) > mIndex)){
				mIndex++;
			     DownLoadTask mDownLoadTask = new DownLoadTask(getApplicationContext(),filePathList.get(mIndex ), fileNameList.get(mIndex));
			     mDownLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
			    int result;
			    Intent intent = new Intent(SHARE_OTHER_APP);
					// path is the same retfilePathList object that doInBackground returned, so it
					// holds the results of every task in the chain.
					intent.putStringArrayListExtra(SHARE_OTHER_APP_PATH_LIST, path);
					result = RESULT_OK;
				setResult(result, intent);
				finish();
			}
		}
		

		/**
		 * cancel(true) can interrupt the worker thread; the read loop also checks isCancelled and
		 * stops writing.
		 */
		public void stop() {
			this.cancel(true);
		}

		/**
		 * Compares canonical paths so that "..", redirecting links and separators in the name
		 * cannot escape baseDir. Example: base /sdcard/UplusBox with name "../a.jpg" resolves to
		 * /sdcard/a.jpg, which lacks the "/sdcard/UplusBox/" prefix, so the result is false.
		 * String.valueOf turns a null name into "null".
		 */
		private boolean isInsideFolder(String baseDir, String name) {
			try {
				File base = new File(baseDir).getCanonicalFile();
				File target = new File(base, String.valueOf(name)).getCanonicalFile();
				return target.getPath().startsWith(base.getPath() + File.separator);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	

}
