/*
 * Sends migration API requests as JSON POSTs and turns the reply into a data set wrapped in a
 * UBMgNetworkResp. A caller either starts a background run with requestListener, or uses
 * requestReturn, which runs on the calling thread and returns the response directly. doQueryHttp
 * calls queryHttpInputStreamPost to open the connection, send mJSONObject and buffer the body,
 * then passes that buffer to UBMgNetworkJsonParser. The steps share state through instance fields
 * (mErrorType, mInputStream, mHttpStatusCode and mUBNetworkDataSet), and parsing happens only
 * while mErrorType is still SUCCESS.
 */
package lg.uplusbox.model.network.migration;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkHosts;
import lg.uplusbox.model.network.UBNetworks;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.migration.dataset.UBMgNetworkDataSet;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public abstract class UBMgNetwork extends UBNetworks {
	/**
	 * Filled by doQueryHttp from the parsed reply and left unchanged when parsing is skipped, so
	 * it may be null or still hold an earlier result.
	 */
	protected UBMgNetworkDataSet mUBNetworkDataSet = null;
	/**
	 * The chosen API: its HTTP method decides whether doQueryHttp sends anything, and its URL path
	 * is used when mHostString is empty.
	 */
	protected UBMgHost.Apis mHostApi = UBMgHost.Apis.None;

	public UBMgNetwork(Context context, UBMgHost.Apis host, Enum[] params) {
		// The API's enum name is handed to the base class as the host name, under the migration
		// network group.
		super(context, params, host.name(), UBNetworkHosts.NETWORK_GROUP_UBMG);
		mHostApi = host;
	}

	public UBMgHost.Apis getHostApi() {
		return mHostApi;
	}

	/**
	 * Asynchronous entry that returns SUCCESS once the request thread has started, or REQUEST_FAIL
	 * if starting it threw; it says nothing about the server's reply.
	 */
	public UBMNetworkError.Err requestListener(UBSparseArray param, UBMNetworkContentsListener listener) {
		UBLog.d(null, mHostApiNameNId + ", request Listener()");
		// Stored before the thread starts so that the run can read the parameters.
		mRequestParamSet = param;		
		try {
			startRequestThread(listener, mHostApiName);
			mErrorType = UBMNetworkError.Err.SUCCESS;
		} catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.REQUEST_FAIL;
		}
		
		return mErrorType;
	}

	/**
	 * Synchronous entry: exceptions from the run become REQUEST_FAIL instead of propagating, and
	 * the result is wrapped together with whatever data set is held.
	 */
	public UBMgNetworkResp requestReturn(UBSparseArray param) {
		UBLog.d(null, mHostApiNameNId + ", request Return()");
		
		try {
			mRequestParamSet = param;
			// Reset first because doQueryHttp parses only while the error is SUCCESS, so a value
			// left from an earlier run would otherwise carry over.
			mErrorType = UBMNetworkError.Err.SUCCESS;
			doRequestThreadRun();
		} catch (Exception e) {
			UBLog.e("uboxnetwork", mHostApiNameNId + ", request() Exception...");
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.REQUEST_FAIL;
		}
		
		return new UBMgNetworkResp(mErrorType, this, mUBNetworkDataSet);
	}

	@Override
	protected void doQueryHttp() {
		try {
			// Only POST is handled; any other method logs an error, sends nothing and leaves
			// mInputStream as it was.
			if (mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_POST) {
				UBLog.d("uboxnetwork", mHostApiNameNId + ", request param : " + (mJSONObject != null ? mJSONObject.toString() : "mJSONObject is null"));
				UBUtils.LogPerformance(mHostApiNameNId + ", request param : " + (mJSONObject != null ? mJSONObject.toString() : "mJSONObject is null"));
				
				mInputStream = queryHttpInputStreamPost();
			} else {
				UBLog.e("uboxnetwork", mHostApiNameNId + " is not defined Host api method...");
			}
		} catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
			// Any exception escaping the POST helper, such as a bad URL or a failure while reading
			// the body, is reported as UNKNOWN_HOST_EXCEPTION.
			mErrorType = UBMNetworkError.Err.UNKNOWN_HOST_EXCEPTION;
		}

		if (mErrorType == UBMNetworkError.Err.SUCCESS) {
			if (mInputStream != null) {
				try {
					// A parse failure is only logged, so mErrorType stays SUCCESS while
					// mUBNetworkDataSet may be null or partly filled.
					mUBNetworkDataSet = UBMgNetworkJsonParser.readJsonStream(mInputStream, mHostApi, mHttpStatusCode);
				} catch (Exception e) {
					UBLog.printStackTrace("uboxnetwork", e);
				}
			} else {
				// Reached with SUCCESS but no stream, as after the non-POST branch; the helper
				// sets this error itself when the body is empty.
				mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
				UBLog.e("uboxnetwork", mHostApiNameNId + ", Api response message is empyt !!!");
			}
		}
	}

	@Override
	protected void doComplete() {
		if (mContentsListener != null) {
			UBLog.d("uboxnetwork", mHostApiNameNId + ", send network data to UI!!!");
			// Connectivity state takes priority: when no network or airplane mode is recorded, the
			// listener gets that error with no data set, whatever mErrorType holds.
			if(isNetworkCheckStatus == NETWORK_STATUS_ACTIVE_NONE) {
			    // 네트웍 disconnect 에러 리턴.
				mContentsListener.onUBNetworkContents(new UBMgNetworkResp(UBMNetworkError.Err.NETWORK_DISCONNECTED, this, null));	
			}else if(isNetworkCheckStatus == NETWORK_STATUS_AIR_PLANE) {
				// 비행기 모드 에러 리턴.
				mContentsListener.onUBNetworkContents(new UBMgNetworkResp(UBMNetworkError.Err.AIR_PLANE_MODE, this, null));	
			}else {
				mContentsListener.onUBNetworkContents(new UBMgNetworkResp(mErrorType, this, mUBNetworkDataSet));
			}
		} else {
			UBLog.d("uboxnetwork", mHostApiNameNId + ", Listener is null!!!");
		}
	}
	
	/**
	 * Writes mJSONObject as UTF-8 JSON and returns the whole body copied into memory so the
	 * connection can be closed before parsing. Returns null on an error or an empty body, with
	 * mErrorType giving the reason.
	 */
	protected InputStream queryHttpInputStreamPost() throws Exception {
		URL url;
		long req_res_timestamp = System.currentTimeMillis();
		// Pessimistic default; it becomes SUCCESS only after the body is written and a status code
		// is read.
		mErrorType = UBMNetworkError.Err.UNKNOWN_ERROR;
		
		// The path is appended straight after UBMgHost.mApiDomain with no separator inserted; a
		// non-empty mHostString replaces the API's default path.
		if (TextUtils.isEmpty(mHostString)) {
			url = new URL(URI.create(String.format("%s%s", UBMgHost.mApiDomain, mHostApi.getUrl())).toString());
		} else {
			url = new URL(URI.create(String.format("%s%s", UBMgHost.mApiDomain, mHostString)).toString());
		}
		
		UBLog.d("uboxnetwork", mHostApiNameNId + ", request url : " + url);
		UBUtils.LogPerformance(mHostApiNameNId + ", request url : " + url);
		
		URLConnection con = url.openConnection();
		
		// On HTTPS the strict verifier requires the certificate's host name to match the URL host.
		if (con instanceof HttpsURLConnection) {
			((HttpsURLConnection)con).setHostnameVerifier(new StrictHostnameVerifier());
		}
		
		con.setConnectTimeout(UBMgHost.HTTP_CONNECTION_TIME_OUT);
		con.setReadTimeout(UBMgHost.HTTP_SOCKET_TIME_OUT);
		
		UBLog.d("uboxnetwork", mHostApiNameNId + ", request url : " + url.toString());
		UBUtils.LogPerformance(mHostApiNameNId + ", request url : " + url.toString());
		
		((HttpURLConnection)con).setRequestMethod("POST");
		con.setRequestProperty("Accept-Charset", "utf-8"); // request 시 charset 을 UTF-8 로 지정...
		con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		con.setRequestProperty("Accept", "application/json");
		
		try {
			con.setDoOutput(true);
			
			// Opening the output stream makes the connection, so connect failures land in the
			// catches below.
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			
			// With no JSON object the POST is sent with an empty body.
			if (mJSONObject != null) {
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
				writer.write(mJSONObject.toString());
				writer.close();
			}
			
			wr.flush();
			wr.close();
			
			// getResponseCode sends the request and waits for the status; any code is recorded
			// here and not treated as an error.
			mHttpStatusCode = ((HttpURLConnection) con).getResponseCode();
			mErrorType = UBMNetworkError.Err.SUCCESS;
		} catch (UnknownHostException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.UNKNOWN_HOST_EXCEPTION;
		} catch (ConnectException e) {
			e.printStackTrace();
			mErrorType = UBMNetworkError.Err.CONNECT_EXCEPTION;
		} catch (SocketException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.SOCKET_EXCEPTION;
		} catch (SocketTimeoutException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.SOCKET_TIMEOUT_EXCEPTION;
		} catch (ProtocolException e) {
			e.printStackTrace();
			mErrorType = UBMNetworkError.Err.CLIENT_PROTOCOL_EXCEPTION;
		} catch (IOException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.IO_EXCEPTION;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mErrorType = UBMNetworkError.Err.OUT_OF_MEMORY_ERROR;
		}

		InputStream is = null;
		ByteArrayInputStream result = null;
		String responseString;
		int len = 0;

		if (mErrorType == UBMNetworkError.Err.SUCCESS) {
			// Content-Length value, or -1 when the server sends none; it is passed on to
			// getBytesFromInputStream.
			len = con.getContentLength();

			// getContent and getInputStream run outside the try above, so exceptions they throw
			// propagate to doQueryHttp.
			if (con.getContent() == null) {
				mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
				((HttpURLConnection) con).disconnect();
				return null;
			} else {
				// InputStream
				is = con.getInputStream();
			}
		}

		UBLog.d("uboxnetwork", mHostApiNameNId + ", http statusCode = " + mHttpStatusCode
				+ ", Error = " + mErrorType
				+ ", request & response timestamp = "
				+ (System.currentTimeMillis() - req_res_timestamp)
				+ "ms, length : " + len);

		if (mErrorType == UBMNetworkError.Err.SUCCESS) {
			byte[] data = getBytesFromInputStream(is, len);

			// Decoded with the platform default charset only for logging and the emptiness check;
			// the parser reads the raw bytes as UTF-8.
			responseString = new String(data);
			UBLog.i("uboxnetwork", mHostApiNameNId + ", length :" + data.length + ", response : " + responseString);
			UBUtils.LogPerformance(mHostApiNameNId + ", request & response timestamp = "
					+ (System.currentTimeMillis() - req_res_timestamp) + "ms, "
					+ ", response : " + responseString);

			if (!TextUtils.isEmpty(responseString)) {
				// The in-memory copy stays readable after the stream and connection are closed
				// below.
				result = new ByteArrayInputStream(data);
			} else {
				mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
			}
		}

		if (is != null) {
			is.close();
		}

		((HttpURLConnection) con).disconnect();
		return result;
	}
}
