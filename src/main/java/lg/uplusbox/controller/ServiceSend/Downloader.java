/*
 * Downloads one URL over HTTP or HTTPS into a local file, resuming from a byte offset when one is
 * given, and reports to a registered listener: a start, whole-percent progress, and then one
 * outcome (complete, cancel, stop or a negative failure code). DownloadStart runs the whole
 * transfer on the caller's thread. setDownloadCancel and setDownloadStop only set flags, which the
 * copy loop checks after each read. isResponseSend keeps outcome callbacks to one per run on every
 * path except the ProtocolException one. clearDownloader resets that guard and drops the listener.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class Downloader {

	/**
	 * Index passed to onProgress and to the failure and success onComplete calls; cancel and stop
	 * callbacks pass the method's own index argument instead.
	 */
	private int mIndex;
	/**
	 * Set only by setDownloadCancel and setDownloadStop and never cleared after construction, so
	 * every later DownloadStart returns at once through onStop or onCancel.
	 */
	private boolean mDownloadCancel = false, mDownloadStop = false;
	/**
	 * Value handed back to onStop; stays -1 until setDownloadStop supplies one.
	 */
	private int	mStopCall = -1;
	/**
	 * True only while the copy loop runs; clearDownloader setting it false makes the loop exit
	 * after its next read.
	 */
	private boolean mIsDownloading = false;
	private Context mContext;

	private onDownloaderStatusListener mDownloaderStatusListener = null;
	/**
	 * Both timeouts are in milliseconds, so 10 * 1000 is ten seconds.
	 */
	public static final int TIME_OUT_VALUE = 10 * 1000;
	private static final int MILLISEC_DOWNLOAD_FILE = 10 * 1000;
	/**
	 * Guard set before each outcome callback so later paths in the same run stay silent; onStart
	 * only reads it.
	 */
	private boolean isResponseSend = false;

	interface onDownloaderStatusListener {
		public void onStart(int index);

		public void onProgress(int index, int percent);

		public void onComplete(int index, boolean success, int resultCode,
				CurDownloadService.ETag eTag);

		public void onCancel(int index, CurDownloadService.ETag eTag);

		public void onStop(int index, CurDownloadService.ETag eTag, int stopCall);
	}

	/**
	 * Negative codes passed as resultCode to onComplete when success is false.
	 */
	public static int DOWNLOAD_EXCEPTION_UNKNOWN = -1; // 다운로드 Exception - Unknown
	public static int DOWNLOAD_EXCEPTION_ROAMING_DATA_NETWORK_DISABLE = -2; // 다운로드 Exception - 로밍 데이터통신 설정 불가 Flag
	public static int DOWNLOAD_EXCEPTION_UNKNOWN_HOST = -3; // 다운로드 Exception -UnknownHostException
	public static int DOWNLOAD_EXCEPTION_SOCKET = -4; // 다운로드 Exception - SocketException
	public static int DOWNLOAD_EXCEPTION_CLIENT_PROTOCOL = -5; // 다운로드 Exception - ProtocolException
	public static int DOWNLOAD_EXCEPTION_SOCKET_TIME_OUT = -6; // 다운로드 Exception - SocketTimeoutException
	public static int DOWNLOAD_EXCEPTION_CONNECT_TIME_OUT = -7; // 다운로드 Exception - ConnectException
	public static int DOWNLOAD_EXCEPTION_FILE_NOT_FOUND = -8; // 다운로드 Exception - 다운로드 데이터 파일 못 찾은 Exception
	public static int DOWNLOAD_EXCEPTION_IN_OUT = -9; // 다운로드 Exception - IOException 및 기타 Exception
	public static int DOWNLOAD_SIZE_ERROR =  -10;
	public static int DOWNLOAD_EXCEPTION_NULL = -11; //NullPointerException
	/**
	 * Has no initializer, so the success code passed to onComplete is 0.
	 */
	public static int DOWNLOAD_COMPLETE; // 다운로드 완료
	
	public void setOnDownloaderStatusListener(onDownloaderStatusListener listener) {
		mDownloaderStatusListener = listener;
	}
	
	public void removeOnDownloaderStatusListener() {
		mDownloaderStatusListener = null;
	}
	
	/**
	 * Does not reset the cancel or stop flags, so a cancelled or stopped instance stays that way.
	 */
	public void clearDownloader() {
		mIsDownloading = false;
		mDownloaderStatusListener = null;
		isResponseSend = false;
	}

	public Downloader(Context context) {
		mDownloadCancel = false;
		mDownloadStop = false;
		mContext = context;
	}

	/**
	 * Uses MILLISEC_DOWNLOAD_FILE, ten seconds, for both the connect and read timeouts.
	 */
	public void DownloadStart(int index, String url, String localName, long size, long startRange, CurDownloadService.ETag etag) {
		DownloadStart(index, url, localName, MILLISEC_DOWNLOAD_FILE, size, startRange, etag);
	}

	/**
	 * Blocks until the transfer ends; size is the expected total length of the file and startRange
	 * is the byte offset to resume from.
	 */
	public void DownloadStart(int index, String url, String localName, int timeOut, long size, long startRange, CurDownloadService.ETag etag) {

		UBLog.i("send_upload", "[Downloader] DownloadStart(), index : " + index + ", localName : " + localName + ", size : " + size + ", startRange : " + startRange);
		UBLog.e("send_upload", "index : " + index + ", 다운로드 시작 , url : " + url);
		UBLog.p(mContext, "DownloadStart(), index : "+ index);
		// Stop is checked before cancel here, so onStop wins when both flags are set; after the
		// loop the order is reversed.
		if (mDownloadStop == true) {
			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					UBLog.d("send_upload", "일시정지 상태라 다운로드 진행 안함. 서비스로 이벤트 전달, index : " + index);
					mDownloaderStatusListener.onStop(index, etag, mStopCall);
				}
			}
			return;
		}
		
		if (mDownloadCancel == true) {
			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					UBLog.d("send_upload", "취소 상태라 다운로드 진행 안함. 서비스로 이벤트 전달, index : " + index);
					mDownloaderStatusListener.onCancel(index, etag);
				}
			}
			return;
		}
		
		mIndex = index;

		// onStart is not followed by setting the guard, so the outcome callbacks that follow can
		// still fire.
		if (mDownloaderStatusListener != null) {
			if (isResponseSend == false) {
				mDownloaderStatusListener.onStart(index);
			}
		}
		
		URL connectUrl = null;
		try {
			connectUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					mDownloaderStatusListener.onComplete(index, false, DOWNLOAD_EXCEPTION_UNKNOWN, null);
				}
			}
			return;
		}

		try {
			// Later lines cast to HttpURLConnection, so a URL with any other scheme throws
			// ClassCastException and ends in the generic catch as DOWNLOAD_EXCEPTION_IN_OUT.
			URLConnection con = connectUrl.openConnection();
			if(con instanceof HttpsURLConnection)
				UBUtils.setDefaultSSL(con);
			// One session-id header form adds the user ID for OneId users; the other form omits
			// it.
			if(OneIdMgr.isOneIdUser(mContext))
				con.setRequestProperty("Authorization", "InnerBearer "+UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21)+","+UBPrefPhoneShared.getUserID(mContext)+",v20p");
			else
				con.setRequestProperty("Authorization", "BeforeBearer "+UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21)+",v20p");
			con.setDoInput(true);
			con.setReadTimeout(timeOut);
			con.setConnectTimeout(timeOut);
			con.setRequestProperty("User-agent", UBUtils.getWebViewUserAgent());
			
			// If-Range makes the server send a 206 with only the tail when the stored tag still
			// matches, or else a 200 with the full body. A null etag throws here and is reported
			// as DOWNLOAD_EXCEPTION_NULL.
			if (startRange > 0) {
				con.setRequestProperty("Range",
						"bytes=" + String.valueOf(startRange) + "-");
				con.setRequestProperty("If-Range", etag.getTag());
			}

			((HttpURLConnection) con).setRequestMethod("GET");
			((HttpURLConnection) con).setInstanceFollowRedirects(true);
			con.connect();

			int status = ((HttpURLConnection) con).getResponseCode();

			UBLog.e("send_upload", "status : " + status);
			// A 206 partial answer also enters this branch and its body gets logged as an error,
			// but the download still goes on. For real error statuses, getInputStream below
			// throws, and the catches report the failure.
			if (status != HttpURLConnection.HTTP_OK) {
				InputStream errStream = ((HttpURLConnection) con).getErrorStream();
				if (errStream != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int read = 0;
					while ((read = errStream.read(buf, 0, buf.length)) != -1) {
						baos.write(buf, 0, read);
					}
	
					byte[] result = baos.toByteArray();
					UBLog.e("send_upload", "idx : " + index + ", error Response : " + new String(result));
				} else {
					UBLog.e("send_upload", "errStream is Null. idx : " + index);
				}
			}
			InputStream mediaStream = new BufferedInputStream(con.getInputStream());
			// Copies the response ETag into etag so a later resume can send it as If-Range; if the
			// header has several values, the last one is kept.
			Map<String, List<String>> headers = con.getHeaderFields();
			if (headers != null) {
				for (String key : headers.keySet()) {
					if (key != null) {
						List<String> headerValue = headers.get(key);
						for (int i = 0; i < headerValue.size(); i++) {
							if (key.equalsIgnoreCase("etag") && etag != null) {
								etag.setTag(headerValue.get(i));
							}
						}
					}
				}
			}
	
			// Mode "rw" creates the file if it is missing and never truncates it, so a full download
			// empties it first below.
			RandomAccessFile downloadedFile = new RandomAccessFile(localName, "rw");

			// A 200 answer carries the full body, so writing starts again from offset 0.
			if (status == HttpURLConnection.HTTP_OK) {
				startRange = 0;
			}
	
			// A resumed 206 body is appended at the old end of the file. A full body overwrites
			// the file from the start after it is emptied.
			if (startRange > 0) {
				downloadedFile.seek(startRange);
			} else {
				downloadedFile.setLength(0);
			}
	
			// 400 KB read buffer; a progress check happens at most once per read.
			byte buf[] = new byte[1024 * 400];
			int read, percent = 0, percent_prev = 0;
			mIsDownloading = true;
			// The stop checks run after a read, so the bytes of that final read are dropped. Once
			// startRange reaches size, any further data is ignored.
			while ((read = mediaStream.read(buf)) > 0) {
				if (startRange >= size)
					break;
				if (mDownloadCancel || mDownloadStop) {
					break;
				}
				if (mIsDownloading == false) {
					break;
				}

				startRange += read;
				downloadedFile.write(buf, 0, read);
	
				// For example, size 1000 and startRange 450 gives 45.0, which truncates to 45.
				percent = (int) (((double) startRange / (double) size) * 100);
	
				/* 전체 크기를 모두 받기 전에는 100%로 알리지 않음 */
				if (percent == 100) {
					// The last read can overshoot size, for example startRange 1005 with size 1000
					// gives 100.5, which truncates to 100. Because startRange is not equal to
					// size, progress is held at 99 until an exact match.
					if (startRange != size) {
						percent = 99;
					} else if (startRange >= size) {
						percent = 100;
					}
				}
	
				// Progress fires only when the whole percent changes, so a 400 KB read on a small
				// file can skip values.
				if (percent_prev != percent) {
					if (mDownloaderStatusListener != null)
						mDownloaderStatusListener.onProgress(mIndex, percent);
					percent_prev = percent;
				}
	
			}
	
			downloadedFile.close();
			mIsDownloading = false;
			  
			// Cancel is checked before stop, so a run with both flags set ends with onCancel.
			if (mDownloadCancel == true) {
				if (mDownloaderStatusListener != null) {
					if (isResponseSend == false) {
						isResponseSend = true;
						UBLog.d("send_upload", "취소 처리됨. 서비스로 이벤트 전달, index : " + index);
						mDownloaderStatusListener.onCancel(index, etag);
					}
				}
				return;
			}
			
			if (mDownloadStop == true) {
				if (mDownloaderStatusListener != null) {
					if (isResponseSend == false) {
						isResponseSend = true;
						UBLog.d("send_upload", "일시정지 처리됨. 서비스로 이벤트 전달, index : " + index);
						mDownloaderStatusListener.onStop(index, etag, mStopCall);
					}
				}
				return;
			}
			// Success is reported whenever the loop ends without cancel or stop, with the etag
			// possibly updated from the response headers.
			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					UBLog.d("send_upload", "완료 처리됨. 서비스로 이벤트 전달, index : " + index);
					mDownloaderStatusListener.onComplete(mIndex, true, DOWNLOAD_COMPLETE, etag);
				}
			}
			
		} catch (NullPointerException e) {
			UBLog.e("send_upload", "다운로드 중 NullPointerException 발생. index : " + index);
			e.printStackTrace();

			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					mDownloaderStatusListener.onComplete(mIndex, false,
							DOWNLOAD_EXCEPTION_NULL, etag);
				}
			}
			
		} catch (UnknownHostException e) {
			UBLog.e("send_upload", "다운로드 중 UnknownHostException 발생. index : " + index);
			e.printStackTrace();

			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					mDownloaderStatusListener.onComplete(mIndex, false,
						DOWNLOAD_EXCEPTION_UNKNOWN_HOST, etag);
				}
			}
		} catch (ConnectException e) {
			UBLog.e("send_upload", "다운로드 중 ConnectException 발생. index : " + index);
			e.printStackTrace();

			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					mDownloaderStatusListener.onComplete(mIndex, false, DOWNLOAD_EXCEPTION_CONNECT_TIME_OUT,
							etag);
				}
			}
		} catch (SocketException e) {
			UBLog.e("send_upload", "다운로드 중 SocketException 발생. index : " + index);
			e.printStackTrace();

			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					mDownloaderStatusListener.onComplete(mIndex, false,	DOWNLOAD_EXCEPTION_SOCKET, etag);
				}
			}
		} catch (ProtocolException e) {
			UBLog.e("send_upload", "다운로드 중 ProtocolException 발생. index : " + index);
			e.printStackTrace();

			if (mDownloaderStatusListener != null) {
				// This path calls onComplete without checking or setting isResponseSend.
				mDownloaderStatusListener.onComplete(mIndex, false,
						DOWNLOAD_EXCEPTION_CLIENT_PROTOCOL, etag);
			}
		} catch (SocketTimeoutException e) {
			UBLog.e("send_upload", "다운로드 중 SocketTimeoutException 발생. index : " + index);
			e.printStackTrace();

			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					mDownloaderStatusListener.onComplete(mIndex, false,
							DOWNLOAD_EXCEPTION_SOCKET_TIME_OUT, etag);
				}
			}

		} catch (FileNotFoundException e) {
			UBLog.e("send_upload", "다운로드 중 FileNotFoundException 발생. index : " + index);
			e.printStackTrace();

			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					mDownloaderStatusListener.onComplete(mIndex, false,
							DOWNLOAD_EXCEPTION_FILE_NOT_FOUND, etag);
				}
			}
		} catch (IOException e) {
			UBLog.e("send_upload", "다운로드 중 IOException 발생. index : " + index);
			e.printStackTrace();

			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					mDownloaderStatusListener.onComplete(mIndex, false,
							DOWNLOAD_EXCEPTION_IN_OUT, etag);
				}
			}

		} catch (Exception e) {
			UBLog.e("send_upload", "다운로드 중 Exception 발생. index : " + index);
			e.printStackTrace();
			
			if (mDownloaderStatusListener != null) {
				if (isResponseSend == false) {
					isResponseSend = true;
					mDownloaderStatusListener.onComplete(mIndex, false,	DOWNLOAD_EXCEPTION_IN_OUT, etag);
				}
			}
		} finally {
			
			// Runs on every exit, including early returns inside the try, so getDownloadState
			// reads false once the method ends.
			mIsDownloading = false;
		}

	}

	/** 다운로드 요청 인덱스 설정 */
	public void setIndex(int idx) {
		mIndex = idx;
	}

	/** 다운로드 요청 취소 설정 */
	public void setDownloadCancel() {
		UBLog.d("send_upload", "취소 요청으로 다운로더 설정값 변경 ");
		// Clearing the guard lets the cancel callback fire even after an earlier outcome was
		// already sent; setDownloadStop does not clear it.
		isResponseSend = false;
		mDownloadCancel = true;
	}

	/** 다운로드 요청 일시 정지 설정 */
	public void setDownloadStop(int stop_call) {
		UBLog.d("send_upload", "일시정지 요청으로 다운로더 설정값 변경, stop_call : " + stop_call);
		mDownloadStop = true;
		mStopCall = stop_call;
	}

	/**
	 * Only true while the copy loop is running, not during connect or while headers are read.
	 */
	public boolean getDownloadState() {
		return mIsDownloading;
	}
}
