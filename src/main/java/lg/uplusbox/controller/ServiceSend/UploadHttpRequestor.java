/*
 * Sends a multipart/form-data POST over HttpURLConnection and reports upload progress and the
 * outcome to one listener. Callers queue name/value pairs and files with addParameter and addFile,
 * register a listener, then call sendMultipartPost. That method writes every queued part, streams
 * file bytes in chunks from an optional resume offset, and reports percent changes. It then calls
 * onComplete with the response, or onStop or onCancel when sendStop or sendCancel set their flags
 * before the end. The flags, mIsRunning and the queued list are state shared between these calls.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

class UploadHttpRequestor {

	/**
	 * Terminates every header line and part in the multipart body.
	 */
	public static final String CRLF = "\r\n";

	private URL targetURL;
	public boolean mRequestStop = false;
	public boolean mRequestCancel = false;
	private static final int CONNECTION_TIME_OUT = 30000; // 30 sec
	private static final int READ_TIME_OUT = 30000; // 30 sec
	/**
	 * Passed to setChunkedStreamingMode, so the body is sent in chunks without knowing the total
	 * length up front.
	 */
	private static final int CHUNK_STREAM_SIZE = 8*1024; // 8 KB

	/**
	 * Item given to sendStop, returned unchanged through onStop.
	 */
	private int mStopCall;

	/**
	 * Flat list of alternating entries: even indexes hold the part name, odd indexes hold a
	 * String, File or NullFile value. Capacity 20 fits ten pairs before growing.
	 */
	private ArrayList list;

	/**
	 * Index passed to every listener callback; the nIndex argument of sendMultipartPost is used
	 * only in log lines.
	 */
	public int mUploadIndex = 0;

	/**
	 * True only while the chunk loop is writing file bytes; cleared on every exit from that loop.
	 */
	private boolean mIsRunning = false;

	/**
	 * When the per-file chunk counter reaches 1, 9, 19 or 29, the thread sleeps 200 ms if fileSize
	 * is under 500000 bytes, otherwise 50 ms, so at most four pauses per file.
	 */
	public static final int CHECK_DELAY_COUNT_FIRST = 1 ;
	public static final int CHECK_DELAY_COUNT_SECOND = 9 ;
	public static final int CHECK_DELAY_COUNT_THIRD = 19 ;
	public static final int CHECK_DELAY_COUNT_FOURTH = 29 ;
	public static final long CHECK_DELAY_FILE_SIZE = 500000L ;
	public static final long CHECK_DELAY_TIME_MIN = 50L ;
	public static final long CHECK_DELAY_TIME_MAX = 200L ;

	public UploadHttpRequestor(URL targetURL, int nIndex) {
		this.targetURL = targetURL;
		mRequestStop = false;
		mRequestCancel = false;
		this.mUploadIndex = nIndex;
		mIsRunning = false;
		list = new ArrayList(20);
	}

	/**
	 * onComplete gets the response stream on HTTP 200 and null otherwise, onProgress gets a
	 * percent from 0 to 100, and onStop gets the item from sendStop.
	 */
	interface OnUploaderStatusListener {
		public void onComplete(int nIndex, InputStream response);
		public void onProgress(int nIndex, int percent);
		public void onStop(int nIndex, int item);
		public void onCancel();
	}

	private OnUploaderStatusListener mUploaderStatusListener = null;

	public void setOnUploaderStatusListener(OnUploaderStatusListener listener) {
		mUploaderStatusListener = listener;
	}

	/**
	 * This method adds a simple key/value parameter to the request that will be
	 * sent to the server.
	 *
	 * @param paramName name of the parameter
	 * @param paramValue value of the parameter
	 */
	public void addParameter(String paramName, String paramValue) {
		// Only the value is checked; the name is later written with key.getBytes().
		if (paramValue == null) {
			throw new IllegalArgumentException(
					"parameterValue can't be null!");
		}
		list.add(paramName);
		list.add(paramValue);
		UBLog.i("send_upload", " * 파라미터(key:value) : (" + paramName + ":" + paramValue + ")" );
	}

	/**
	 * It adds file to the request that will be sent to the server.
	 *
	 * @param paramName name of the parameter
	 * @param file the file that will be uploaded
	 */
	public void addFile(String paramName, File file){
		// A null file is replaced by a NullFile placeholder so the name/value pairing stays
		// aligned; such a part is sent with an empty filename, octet-stream type and no body.
		if(file == null){
			list.add(paramName);
			list.add(new NullFile());
		}
		else{
			list.add(paramName);
			list.add(file);
		}
		UBLog.i("send_upload", " * 파라미터(key:value) : (" + paramName + ":" + file + ")" );
	}

	/**
	 * The flag is polled before each chunk write, so the upload stops at the next chunk boundary,
	 * and onStop fires once sendMultipartPost finishes.
	 */
	public void sendStop(int item){
		mRequestStop = true;
		mStopCall = item;
	}

	public void sendCancel(){
		mRequestCancel = true;
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	private class NullFile{
		@Override
		public String toString() {
			return "";
		}
	}

	/**
	 * Sends the collected parameters and files as a multipart/form-data POST request
	 * and reports progress and the result to the registered listener.
	 */
	public void sendMultipartPost(Context context, String strChecksumType, long uploadedBytes, int upload_type, int nIndex, long fileSize)throws IOException {
		UBLog.i("send_upload", "[Uploader] sendMultipartPost(), index : " + nIndex + ", mimeType : " + strChecksumType + ", startSize : " + uploadedBytes + ", upload_type : " + upload_type);

		// The cast below assumes an http or https URL; any other scheme fails before the try
		// block.
		URLConnection conn = targetURL.openConnection();

		if (conn instanceof HttpsURLConnection) {
			UBUtils.setDefaultSSL(conn);
		}

		UBLog.i("send_upload", " * 파일 쓰기 시작");
		// Each part starts with "--" plus this boundary, and the body ends with "--" boundary
		// "--".
		String boundary = makeDelimeter();
		Intent uploadProgressIntent = new Intent();
		uploadProgressIntent.setAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_BACKUP_PROGRESS");
		byte[] crlf = CRLF.getBytes();
		byte[] delimiter = boundary.getBytes();
		byte[] postName = "Content-Disposition: form-data; name="
				.getBytes();
		byte[] inQuotes = "\"".getBytes();
		byte[] contentTypeOctet = "Content-Type: application/octet-stream"
				.getBytes();
		byte[] contentTypeJpg = "Content-Type: image/jpeg"
				.getBytes();
		// Content type for File parts comes from strChecksumType.
		byte[] contentType = ("Content-Type: " + strChecksumType).getBytes();
		byte[] fileName = "; filename=".getBytes();
		byte[] dash = "--".getBytes();
		String key;

		HttpURLConnection httpConn = (HttpURLConnection)conn;
		httpConn.setRequestMethod("POST");
		conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, */*");
		conn.setRequestProperty("Accept-Language", "ko");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+ boundary);
		conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
		// Both header forms carry the session id and end in ",v20p"; only the OneId form also
		// carries the user ID.
		if( OneIdMgr.isOneIdUser(context) )
			conn.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(context,UBCaEnums.CLOUDAUTH_SERVER_21) +
																"," + UBPrefPhoneShared.getUserID(context) +
																",v20p");
		else
			conn.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(context,UBCaEnums.CLOUDAUTH_SERVER_21) +
																",v20p");

		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setReadTimeout(READ_TIME_OUT);
		conn.setConnectTimeout(CONNECTION_TIME_OUT);
		// Must be set before getOutputStream is called.
		httpConn.setChunkedStreamingMode( CHUNK_STREAM_SIZE );

		OutputStream out = null;

		try {
			out = conn.getOutputStream();

			Object[] params = list.toArray(new Object[] {});

			File file = null;

			// Steps over name/value pairs; both add methods always append two entries, so
			// params[i+1] exists.
			for (int i = 0; i < params.length; i += 2) {
				key = (String) params[i];

				out.write(dash);
				out.write(delimiter);
				out.write(crlf);
				out.write(postName);
				out.write(inQuotes);
				out.write(key.getBytes());
				out.write(inQuotes);

				// String parts get a blank line, the value and a CRLF; continue skips the shared
				// closing CRLF below.
				if(params[i+1] instanceof String) {
					out.write(crlf);
					out.write(crlf);
					out.write(((String)params[i+1]).getBytes());
					out.write(crlf);
					continue;
				}
				else if(params[i+1] instanceof File){
					File tempFile = (File) params[i+1];
					// The filename sent is the absolute path of the file.
					out.write(fileName);
					out.write(inQuotes);
					out.write(tempFile.getAbsolutePath().getBytes());
					out.write(inQuotes);
					out.write(crlf);
					out.write(contentType);
					out.write(crlf);
				}
				else if (params[i+1] instanceof byte[]){
					out.write(fileName);
					out.write(inQuotes);
					out.write(inQuotes);
					out.write(crlf);
					out.write(contentTypeJpg);
					out.write(crlf);
				}
				else {
					out.write(fileName);
					out.write(inQuotes);
					out.write(inQuotes);
					out.write(crlf);
					out.write(contentTypeOctet);
					out.write(crlf);
				}

				// Only File parts carry a body; other parts end right after their headers.
				if (params[i+1] instanceof File){

					// write file
					out.write(crlf);
					file = (File) params[i+1];
					// An empty or missing file throws FileNotFoundException, which the outer catch
					// swallows; the finally block still closes the stream and, unless stopped or
					// cancelled, reads the response.
					if( file != null && file.length() > 0 && file.exists() )
					{
						byte[] temp = new byte[8*1024];

						long totalReadBytes = 0;

						// Full file length, used as the percent denominator even when resuming.
						totalReadBytes = file.length();

						long sentBytes = 0;

						FileInputStream fis = null;
						try {
							fis = new FileInputStream(file);

							// resume: skip the part that was already uploaded
							if(uploadedBytes > 0)
							{
								// Resume: sentBytes starts at the skipped offset, so progress
								// continues from there. Example: a 1,000,000-byte file with
								// uploadedBytes 400,000 reports 40% after the first 8192-byte
								// chunk (408,192 bytes).
								fis.skip(uploadedBytes);
								sentBytes = uploadedBytes;
							}

							int bytesRead = 0;

							int percent;
							int percent_old = 0;
							int file_recount = 0;

							// read returns -1 at end of file; a zero-length read is still written.
							while((bytesRead = fis.read(temp)) >= 0)
							{
								if (mUploaderStatusListener != null){
									// Checked before writing, so only whole chunks are sent before
									// a stop or cancel is seen.
									if (mRequestStop || mRequestCancel) {
										UBLog.e("send_upload", "업로드중 일시중지 처리, mRequestStop : " + mRequestStop);
										break;
									}

									mIsRunning = true;

									out.write(temp, 0, bytesRead);
									sentBytes += bytesRead;
									// The int cast truncates, so 99.9% shows as 99; 100 arises
									// only when sentBytes reaches or passes the length, and a
									// count past the length is held at 99.
									percent = (int) (((double) sentBytes / (double) totalReadBytes) * 100);
									if(percent == 100){
										if(sentBytes != totalReadBytes){
											percent = 99;
										}else if( sentBytes >= totalReadBytes ){
											percent = 100;
										}
									}
									// Callbacks fire only when the percent changes, at most once
									// per value.
									if (percent_old != percent) {
										percent_old = percent;
										// Upload type 2 also broadcasts the percent as an intent
										// extra.
										if(upload_type == 2){
											uploadProgressIntent.putExtra("EXTRA_KEY_CUR_PROGRESS_PERCENT", percent);
											context.sendBroadcast(uploadProgressIntent);
										}

										if (mUploaderStatusListener != null) {
											mUploaderStatusListener.onProgress(mUploadIndex, percent);
										}
									}
									file_recount++;
									// short pause on a few chunks; small files wait longer
									if(file_recount == CHECK_DELAY_COUNT_FIRST || file_recount == CHECK_DELAY_COUNT_SECOND || file_recount == CHECK_DELAY_COUNT_THIRD || file_recount == CHECK_DELAY_COUNT_FOURTH){
										if( fileSize < CHECK_DELAY_FILE_SIZE ){
											try{
												Thread.sleep(CHECK_DELAY_TIME_MAX);
											}catch( InterruptedException e1 ){
												e1.printStackTrace();
											}
										}
										else{
											try{
												Thread.sleep(CHECK_DELAY_TIME_MIN);
											}catch( InterruptedException e1 ){
												e1.printStackTrace();
											}
										}
									}
								}
								else
								{
									// Without a listener the file body is not sent; the remaining
									// parts are still written.
									UBLog.e("send_upload", "null == mUploaderStatusListener, index : " + nIndex);
									mIsRunning = false;
									break;
								}
							}

							mIsRunning = false;

						}
						finally
						{
							mIsRunning = false;

							if(fis != null)
							{
								try {
									fis.close();
								} catch (IOException e) {
									UBLog.e("send_upload", " * 파일 전송 중 IOException 발생 : "+ e.getClass().getName() +", index : " + nIndex);
									e.printStackTrace();
								}
							}
						}
					}
					else
					{
						// Caught by the outer catch below, so the caller never sees this
						// exception.
						FileNotFoundException fe = new FileNotFoundException();
						UBLog.e("send_upload", " * 파일 전송 중 throw FileNotFoundException , index : " + nIndex);
						fe.printStackTrace();
						throw fe;
					}
				}

					// Closes a File or placeholder part.
					out.write(crlf);

			}

			// The closing delimiter is written only when at least one part was queued.
			if (params.length > 0) {
				out.write(dash);
				out.write(delimiter);
				out.write(dash);
				out.write(crlf);
			}

		} catch (Exception e) {
			UBLog.e("send_upload", "파일 전송 중 Exception 발생, index : " + nIndex);
			e.printStackTrace();
		}
		finally{
			if (out != null) {
				// Flushing and closing ends the chunked body; an IOException here leaves the
				// method.
				out.flush();
				out.close();
			}
			mIsRunning = false;
			UBLog.d("send_upload", "[Uploader] sendMultipartPost(), index : " + mUploadIndex + ", 업로드 결과 확인, mRequestStop : " + mRequestStop + ", mRequestCancel : " + mRequestCancel);

			// The response code is read only when neither flag is set and a listener is
			// registered.
			if (!mRequestStop && !mRequestCancel) {
				if (mUploaderStatusListener != null) {

					int status = httpConn.getResponseCode();

					UBLog.e("send_upload", "status : " + status + ", index : " + nIndex);

					if (status != HttpURLConnection.HTTP_OK) {

						// The error body is drained only for logging; the listener receives null.
						InputStream errStream = httpConn.getErrorStream();
						String errorResponse = "";

						if (errStream != null) {
							ByteArrayOutputStream bao = new ByteArrayOutputStream();
							byte[] bbuf = new byte[1024];
							int read = -1;
							while ((read = errStream.read(bbuf, 0, bbuf.length)) != -1) {
								bao.write(bbuf, 0, read);
							}
							byte[] bAryErrorData = bao.toByteArray();
							errorResponse = new String(bAryErrorData);

							UBLog.e("send_upload", "index : " + nIndex + ", error Response : " + errorResponse);
						}else{
							UBLog.e("send_upload", "errStream is Null. index : " + nIndex);
						}

						if(mUploaderStatusListener != null) {
							mUploaderStatusListener.onComplete(mUploadIndex, null);
						}else{
							UBLog.e("send_upload", "리스너가 null이기 때문에 이벤트 전달안함, index : " + nIndex);
						}
						UBLog.d("send_upload", "conn.getInputStream() 끝, index : " + nIndex);
						UBLog.d("send_upload", " * 파일 쓰기 완료, index : " + nIndex);
						UBLog.d("send_upload", " * 응답 수신 시작");
					}else {
						UBLog.d("send_upload", "conn.getInputStream() 시작, index : " + nIndex);
						// The live response stream is passed on; this method does not close it.
						InputStream in = conn.getInputStream();
						if(mUploaderStatusListener != null) {
							mUploaderStatusListener.onComplete(mUploadIndex, in);
						}else{
							UBLog.e("send_upload", "리스너가 null이기 때문에 이벤트 전달안함, index : " + nIndex);
						}
						UBLog.d("send_upload", "conn.getInputStream() 끝, index : " + nIndex);
						UBLog.d("send_upload", " * 파일 쓰기 완료, index : " + nIndex);
						UBLog.d("send_upload", " * 응답 수신 시작");
					}
				}
			}else{
				// When both flags are set, stop is reported and cancel is not.
				if (mRequestStop) {
					if (mUploaderStatusListener != null)
						mUploaderStatusListener.onStop(mUploadIndex, mStopCall);
					UBLog.d("send_upload", " * 파일 쓰기 완료, index : " + nIndex);
					UBLog.e("send_upload", " * 중지 처리");
					return;
				}
				else if (mRequestCancel) {
					if (mUploaderStatusListener != null)
						mUploaderStatusListener.onCancel();
					UBLog.d("send_upload", " * 파일 쓰기 완료, index : " + nIndex);
					UBLog.e("send_upload", " * 취소 처리");
					return;
				}
			}
		}
	}

	/**
	 * Returns the same fixed boundary on every call.
	 */
	private String makeDelimeter() {
		String tempDelimeter = "---------------------------7d115d2a20060c";

		return tempDelimeter;
	}

}
