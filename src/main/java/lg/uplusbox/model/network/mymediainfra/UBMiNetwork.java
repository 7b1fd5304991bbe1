/*
 * Sends one HTTP request for a single UBMiHost.Apis entry to UBMiHost.mApiDomain, either on a
 * worker thread whose result goes to a listener (requestListener) or inline on the caller's thread
 * (requestReturn). createRequestInfos adds device and app fields to the shared query list for GET
 * or to the shared JSON body for POST. doQueryHttp picks the GET or POST helper from the API's
 * method, and that helper buffers the whole response into memory. doQueryHttp then passes the
 * buffer to UBMiNetworkJsonParser. The fields mErrorType, mHttpStatusCode, mInputStream and
 * mUBNetworkDataSet carry state from one step to the next, so each step reads what the previous
 * one wrote. doComplete hands the result to the listener, swapping in a connectivity error when
 * the network check calls for it, and starts an auto-login retry when the server reports an
 * invalid session.
 */
package lg.uplusbox.model.network.mymediainfra;

import android.content.Context;
import android.os.Build;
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
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBNameValuePair;
import lg.uplusbox.model.network.UBNetworkHosts;
import lg.uplusbox.model.network.UBNetworkUtils;
import lg.uplusbox.model.network.UBNetworks;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.json.JSONObject;

public abstract class UBMiNetwork extends UBNetworks{
	
	/**
	 * Holds None while the base constructor runs, because it is assigned only after super returns;
	 * afterwards it supplies the URL path, the HTTP method and the request bits for every query.
	 */
	protected UBMiHost.Apis mHostApi = UBMiHost.Apis.None;
	
	public UBMiNetwork(Context context, UBMiHost.Apis hostApi, Enum[] mandatoryCodes) {
		// The API's enum name becomes this request's name, and the request is filed under the UBMI
		// network group.
		super(context, mandatoryCodes, hostApi.name(), UBNetworkHosts.NETWORK_GROUP_UBMI);
		mHostApi = hostApi;
	}
	
	public UBMiHost.Apis getHostApi(){
		return mHostApi;
	}
	
	/**
	 * Returns as soon as the thread is started, so the returned code only says whether starting
	 * worked; the HTTP outcome reaches the listener later through doComplete.
	 */
	public UBMNetworkError.Err requestListener(UBSparseArray requestSet, UBMNetworkContentsListener listener)
	{
		UBLog.d("uboxnetwork", mHostApiNameNId + ", request Listener()");
		mRequestParamSet = requestSet;
		try{
			startRequestThread(listener, mHostApiName);
			mErrorType = UBMNetworkError.Err.SUCCESS;
		} catch(Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.REQUEST_FAIL;
		}
		return mErrorType;
	}
	
	/**
	 * Runs the request inline through doRequestThreadRun; the response wraps whatever error and
	 * data set the run left behind, without the connectivity override that doComplete applies.
	 */
	public UBMNetworkResp requestReturn(UBSparseArray requestSet)
	{
		UBLog.d("uboxnetwork", mHostApiNameNId + ", request Return()");
		try{
			mRequestParamSet = requestSet;
			// Reset to SUCCESS first so a failure left from an earlier run on this object does not
			// carry over when nothing in this run changes it.
			mErrorType = UBMNetworkError.Err.SUCCESS;
			this.doRequestThreadRun();
		} catch(Exception e) {
			UBLog.e("uboxnetwork", mHostApiNameNId + ", request() Exception...");
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.REQUEST_FAIL;
		}
		return new UBMiNetworkResp(mErrorType, this, mUBNetworkDataSet, mUIType);
	}
	
	@Override
	protected void doQueryHttp(){
		try{
			// GET_V20P shares the plain GET path; a method that is neither GET nor POST sends
			// nothing and leaves mInputStream and mErrorType as they were.
			if(mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_GET || mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_GET_V20P){
				UBLog.d("uboxnetwork", mHostApiNameNId + ", request param : " + (mNameValuePairs != null ? mNameValuePairs : "mNameValuePairs is null"));
				UBUtils.LogPerformance(mHostApiNameNId + ", request param : " + (mNameValuePairs != null ? mNameValuePairs : "mNameValuePairs is null"));
				mInputStream = queryHttpInputStreamGet();
			}else if(mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_POST){
				UBLog.d("uboxnetwork", mHostApiNameNId + ", request param : " + (mJSONObject != null ? mJSONObject.toString() : "mJSONObject is null"));
				UBUtils.LogPerformance(mHostApiNameNId + ", request param : " + (mJSONObject != null ? mJSONObject.toString() : "mJSONObject is null"));
				mInputStream = queryHttpInputStreamPost();
			}else{
				UBLog.e("uboxnetwork", mHostApiNameNId + " is not defined Host api method...");
			}
		} catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
			// Any exception thrown out of either helper is reported as UNKNOWN_HOST_EXCEPTION,
			// whatever its real type; this includes the IOException getInputStream throws for an
			// error status other than 500.
			mErrorType = UBMNetworkError.Err.UNKNOWN_HOST_EXCEPTION;
		}
		
		if(mErrorType == UBMNetworkError.Err.SUCCESS){
			if(mInputStream != null){
				try{
					// Parse failures are only logged, so mErrorType stays SUCCESS while
					// mUBNetworkDataSet keeps whatever it held before.
					mUBNetworkDataSet = UBMiNetworkJsonParser.readJsonStream(mInputStream, mHostApi, mHttpStatusCode);
				} catch (Exception e) {
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}else if(mInputStream == null && mHttpStatusCode == HttpURLConnection.HTTP_OK){
				try{
					mUBNetworkDataSet = UBMiNetworkJsonParser.get200OkApis(mContext, mHostApi, mHttpStatusCode);
				} catch (Exception e) {
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}else{
				// Success with neither a body nor status 200 is turned into an empty-response
				// error here.
				mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
				UBLog.e("uboxnetwork", mHostApiNameNId + ", Api response message is empyt !!!");
			}
			
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	protected void doComplete(){
		// A cancelled request delivers nothing and also skips the invalid-session check below.
		if(mIsRequestedCancel){
			UBLog.d("uboxnetwork", mHostApiNameNId + ", mIsRequestedCancel  : " + mIsRequestedCancel);
		}else{
			if(mContentsListener != null){
				UBLog.d("uboxnetwork", mHostApiNameNId + ", send network data to UI!!!");
				// The connectivity status overrides the HTTP result: with no active network or in
				// airplane mode the listener gets that error and null data, even if a data set was
				// parsed.
				if(isNetworkCheckStatus == NETWORK_STATUS_ACTIVE_NONE){
					mContentsListener.onUBNetworkContents(new UBMiNetworkResp(UBMNetworkError.Err.NETWORK_DISCONNECTED, this, null,  mUIType));
				}else if(isNetworkCheckStatus == NETWORK_STATUS_AIR_PLANE){
					mContentsListener.onUBNetworkContents(new UBMiNetworkResp(UBMNetworkError.Err.AIR_PLANE_MODE, this, null,  mUIType));
				}else{
					mContentsListener.onUBNetworkContents(new UBMiNetworkResp(mErrorType, this, mUBNetworkDataSet,  mUIType));
				}
			}else{
				UBLog.d("uboxnetwork", mHostApiNameNId + ", Listener is null!!!");
			}
			
			// Runs even when there is no listener and looks at the parsed code, not at the
			// overridden error; any other parsed response resets isRetryLoginCount to 0.
			if(mUBNetworkDataSet != null && mUBNetworkDataSet.getCode()==UBMiHost.RES_ERROR_INVALID_SESSION){
				doRetryAutoLogin();
			}else if(mUBNetworkDataSet != null){		// response received, clear retry counter
				UBLog.d("uboxnetwork", mHostApiNameNId + ",clear isRetryLoginCount:" + isRetryLoginCount);
				isRetryLoginCount = 0;
			}
			
		}
		
	}
	
	protected InputStream queryHttpInputStreamGet() throws Exception
	{
		InputStream inputStream = null;
		long start = System.currentTimeMillis();
		URL url = null;

		// Starts as UNKNOWN_ERROR so the status-dependent steps below run only after
		// getResponseCode succeeds and sets SUCCESS.
		mErrorType = UBMNetworkError.Err.UNKNOWN_ERROR;
		
		String isMoveParam = UBNetworkUtils.nameValuePairToQuery(mNameValuePairs);
		
		// A non-empty mHostString replaces the API's fixed path; the query string is appended
		// straight after the path, with no separator added here.
		if(TextUtils.isEmpty(mHostString)){
			url = new URL(URI.create(String.format("%s%s%s" ,UBMiHost.mApiDomain, mHostApi.getUrl(), isMoveParam)).toString());
		}else{
			url = new URL(URI.create(String.format("%s%s%s" ,UBMiHost.mApiDomain, mHostString, isMoveParam)).toString());
		}
		
		UBLog.d("uboxnetwork", mHostApiNameNId + ", request url : " + url.toString());
		UBUtils.LogPerformance(mHostApiNameNId + ", request url : " + url.toString());
		
		URLConnection connection = url.openConnection();
		
		// Only HTTPS connections get the strict verifier, which requires the certificate's host
		// name to match the requested host.
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection)
					.setHostnameVerifier(new StrictHostnameVerifier());
		}
		
		connection.setConnectTimeout(UBMiHost.HTTP_CONNECTION_TIME_OUT);
		connection.setReadTimeout(UBMiHost.HTTP_SOCKET_TIME_OUT);
		
		((HttpURLConnection) connection).setRequestMethod("GET");
		connection.setRequestProperty("Accept-Charset", "utf-8");
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		connection.setRequestProperty("Accept", "application/json");
		// One-ID users send the session id, the user id and the v20p tag under InnerBearer; all
		// other users send only the session id and the tag under BeforeBearer.
		if (OneIdMgr.isOneIdUser(mContext)) {
			connection.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserID(mContext) + ",v20p");
		} else {
			connection.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
		}
		
		// log request headers, without the session credentials
		for (String key : connection.getRequestProperties().keySet()) {
			// Authorization is skipped so the session id is never written to the log.
			if (key == null || "Authorization".equals(key))
				continue;
			for (String value : connection.getRequestProperties().get(key)) {
				UBLog.d("uboxnetwork", mHostApiNameNId + " " +key + ":" + value);
			}
		}
		
		try
		{
			// getResponseCode sends the request and waits for the reply, so network failures
			// surface here and each maps to its own code; ConnectException has to be caught before
			// its superclass SocketException.
			mHttpStatusCode = ((HttpURLConnection) connection).getResponseCode();
			mErrorType = UBMNetworkError.Err.SUCCESS;
		} catch (final UnknownHostException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.UNKNOWN_HOST_EXCEPTION;
		} catch (final ConnectException e) {
			e.printStackTrace();
			mErrorType = UBMNetworkError.Err.CONNECT_EXCEPTION;
		} catch (final SocketException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.SOCKET_EXCEPTION;
		} catch (final SocketTimeoutException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.SOCKET_TIMEOUT_EXCEPTION;
		} catch (final ProtocolException e) {
			e.printStackTrace();
			mErrorType = UBMNetworkError.Err.CLIENT_PROTOCOL_EXCEPTION;
		} catch (final IOException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.IO_EXCEPTION;
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
			mErrorType = UBMNetworkError.Err.OUT_OF_MEMORY_ERROR;
		}
		
		if(mErrorType == UBMNetworkError.Err.SUCCESS){
			// A 500 body is read from the error stream because getInputStream throws for error
			// statuses; any other error status, such as 404, throws at getInputStream and leaves
			// this method as an exception.
			if(mHttpStatusCode == HttpURLConnection.HTTP_INTERNAL_ERROR){
				inputStream = ((HttpURLConnection) connection).getErrorStream();
			}else{
				inputStream = connection.getInputStream();
			}
		}
		
		UBLog.d(
				"uboxnetwork",
				mHostApiNameNId + ", http statusCode = " + mHttpStatusCode + ", Error = " + mErrorType
						+ ", request & response timestamp = " + (System.currentTimeMillis() - start) + "ms");
		
		ByteArrayInputStream byteArrayInputStream = null;
		
		if(mErrorType == UBMNetworkError.Err.SUCCESS){
			// The whole body is copied into memory so the stream can be closed and the connection
			// released before doQueryHttp parses it.
			byte[] data = getBytesFromInputStream(inputStream, 524288);
			String inputString = new String(data, "UTF-8");
			UBLog.i("uboxnetwork", mHostApiNameNId + ", length :" + data.length + ", response : " +inputString);
			UBUtils.LogPerformance(mHostApiNameNId + ", request & response timestamp = " + (System.currentTimeMillis() - start) + "ms, "
					+ ", response : " + inputString);
			// An empty body returns null instead of a stream: with 200 this stays a success, and
			// doQueryHttp then falls back to get200OkApis; any other status becomes
			// EMPTY_HTTP_RESPONSE.
			byteArrayInputStream = (!TextUtils.isEmpty(inputString) ? new ByteArrayInputStream(data) : null);
			if(byteArrayInputStream == null ){
				if( mHttpStatusCode == HttpURLConnection.HTTP_OK){
					// an empty body with status 200 still counts as success
					mErrorType = UBMNetworkError.Err.SUCCESS;
				}else{
					mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
				}
			}
			
		}
		if (inputStream != null) {
			inputStream.close();
		}
		
		((HttpURLConnection) connection).disconnect();
		
		return byteArrayInputStream;

	}
	
	protected InputStream queryHttpInputStreamPost() throws Exception
	{
		InputStream inputStream = null;
		long start = System.currentTimeMillis();
		URL url = null;

		mErrorType = UBMNetworkError.Err.UNKNOWN_ERROR;
		
		// No query string is built for POST; the parameters travel only in the JSON body.
		if(TextUtils.isEmpty(mHostString)){
			url = new URL(URI.create(String.format("%s%s" ,UBMiHost.mApiDomain, mHostApi.getUrl())).toString());
		}else{
			url = new URL(URI.create(String.format("%s%s" ,UBMiHost.mApiDomain, mHostString)).toString());
		}
		
		UBLog.d("uboxnetwork", mHostApiNameNId + ", request url : " + url.toString());
		UBUtils.LogPerformance(mHostApiNameNId + ", request url : " + url.toString());
		
		URLConnection connection = url.openConnection();
		
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setHostnameVerifier(new StrictHostnameVerifier());
		}
		
		connection.setConnectTimeout(UBMiHost.HTTP_CONNECTION_TIME_OUT);
		connection.setReadTimeout(UBMiHost.HTTP_SOCKET_TIME_OUT);
		
		((HttpURLConnection) connection).setRequestMethod("POST");
		connection.setRequestProperty("Accept-Charset", "utf-8");
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		connection.setRequestProperty("Accept", "application/json");
		if (OneIdMgr.isOneIdUser(mContext)) {
			connection.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserID(mContext) + ",v20p");
		} else {
			connection.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
		}
		
		// log request headers, without the session credentials
		for (String key : connection.getRequestProperties().keySet()) {
			if (key == null || "Authorization".equals(key))
				continue;
			for (String value : connection.getRequestProperties().get(key)) {
				UBLog.d("uboxnetwork", mHostApiNameNId + " " +key + ":" + value);
			}
		}
		
		try
		{
			((HttpURLConnection) connection).setDoOutput(true);
			DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
			
			// Without a JSON object the request is sent with an empty body; closing the writer
			// flushes the UTF-8 text into the connection.
			if(mJSONObject != null){
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
				writer.write(mJSONObject.toString());
				writer.close();
			}
			
			outputStream.flush();
			outputStream.close();
			
			// Failures during connect, body write or response wait are all caught below and mapped
			// the same way as on the GET path.
			mHttpStatusCode = ((HttpURLConnection) connection).getResponseCode();
			mErrorType = UBMNetworkError.Err.SUCCESS;
		} catch (final UnknownHostException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.UNKNOWN_HOST_EXCEPTION;
		} catch (final ConnectException e) {
			e.printStackTrace();
			mErrorType = UBMNetworkError.Err.CONNECT_EXCEPTION;
		} catch (final SocketException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.SOCKET_EXCEPTION;
		} catch (final SocketTimeoutException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.SOCKET_TIMEOUT_EXCEPTION;
		} catch (final ProtocolException e) {
			e.printStackTrace();
			mErrorType = UBMNetworkError.Err.CLIENT_PROTOCOL_EXCEPTION;
		} catch (final IOException e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.IO_EXCEPTION;
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
			mErrorType = UBMNetworkError.Err.OUT_OF_MEMORY_ERROR;
		}
		
		if(mErrorType == UBMNetworkError.Err.SUCCESS){
			if(mHttpStatusCode == HttpURLConnection.HTTP_INTERNAL_ERROR){
				inputStream = ((HttpURLConnection) connection).getErrorStream();
			}else{
				inputStream = connection.getInputStream();
			}
		}
		
		UBLog.d(
				"uboxnetwork",
				mHostApiNameNId + ", http statusCode = " + mHttpStatusCode + ", Error = " + mErrorType
						+ ", request & response timestamp = " + (System.currentTimeMillis() - start) + "ms");
		
		ByteArrayInputStream byteArrayInputStream = null;
		
		if(mErrorType == UBMNetworkError.Err.SUCCESS){
			// Buffered in the same way as on the GET path, so an empty POST reply gets the same
			// 200-versus-other handling.
			byte[] data = getBytesFromInputStream(inputStream, 524288);
			String inputString = new String(data, "UTF-8");
			UBLog.i("uboxnetwork", mHostApiNameNId + ", length :" + data.length + ", response : " +inputString);
			UBUtils.LogPerformance(mHostApiNameNId + ", request & response timestamp = " + (System.currentTimeMillis() - start) + "ms, "
					+ ", response : " + inputString);
			byteArrayInputStream = (!TextUtils.isEmpty(inputString) ? new ByteArrayInputStream(data) : null);
			if(byteArrayInputStream == null ){
				if( mHttpStatusCode == HttpURLConnection.HTTP_OK){
					// an empty body with status 200 still counts as success
					mErrorType = UBMNetworkError.Err.SUCCESS;
				}else{
					mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
				}
			}
			
		}
		
		if (inputStream != null) {
			inputStream.close();
		}
		
		((HttpURLConnection) connection).disconnect();
		
		return byteArrayInputStream;

	}
	
	/**
	 * GET requests get the device fields appended to the existing query list every time this runs,
	 * so a second call on the same request lists each field twice; JSON put overwrites keys, so
	 * POST has no such duplicates.
	 */
	protected void createRequestInfos() {
		String sid = UBUtils.getCTNNumber(mContext);

		if (TextUtils.isEmpty(sid)) {
			sid = "010000000000";
		}
		
		try {
			// Any subscriber number that is not exactly 12 characters long, for example an
			// 11-character one, is replaced with the same fallback used when no number is found.
			if (sid.length() != 12) {
				sid = "010000000000";
			}
		} catch (Exception e) {
			sid = "010000000000";
		}
		
		// GET always receives all seven fields as query parameters, added after whatever the
		// caller had already set.
		if(mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_GET || mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_GET_V20P){
			if(mNameValuePairs == null){
				mNameValuePairs = new ArrayList<UBNameValuePair>();
			}
			mNameValuePairs.add(new UBNameValuePair(UBMiHostApis.ReqParams.appver.name(),	UBAppInfo.getVersionName(mContext)));
			mNameValuePairs.add(new UBNameValuePair(UBMiHostApis.ReqParams.sid.name(),		sid));
			mNameValuePairs.add(new UBNameValuePair(UBMiHostApis.ReqParams.devinfo.name(),	"PHONE"));
			mNameValuePairs.add(new UBNameValuePair(UBMiHostApis.ReqParams.osinfo.name(),	"android_" + Build.VERSION.RELEASE));
			mNameValuePairs.add(new UBNameValuePair(UBMiHostApis.ReqParams.nwinfo.name(),	UBUtils.getNetworkInfo(mContext)));
			mNameValuePairs.add(new UBNameValuePair(UBMiHostApis.ReqParams.devmodel.name(),	UBUtils.getEncodedModelName()));
			mNameValuePairs.add(new UBNameValuePair(UBMiHostApis.ReqParams.carriertype.name(),	UBUtils.getTelecomCompanyCode(mContext)));
		}else{
			try{
				// The object is created even when the API's REQ_DEVICE_INFO bit is clear, so every
				// POST has a JSON body to send, possibly holding only the caller's fields.
				if(mJSONObject == null){
					mJSONObject = new JSONObject();
				}
				
				if(mHostApi.getReqBit(UBNetworkHosts.REQ_DEVICE_INFO)){
					mJSONObject.put(UBMiHostApis.ReqParams.appver.name(),		UBAppInfo.getVersionName(mContext));
					mJSONObject.put(UBMiHostApis.ReqParams.sid.name(),			sid);
					mJSONObject.put(UBMiHostApis.ReqParams.devinfo.name(), 		"PHONE");
					mJSONObject.put(UBMiHostApis.ReqParams.osinfo.name(),		"android_" + Build.VERSION.RELEASE);
					mJSONObject.put(UBMiHostApis.ReqParams.nwinfo.name(),		UBUtils.getNetworkInfo(mContext));
					mJSONObject.put(UBMiHostApis.ReqParams.devmodel.name(),		UBUtils.getEncodedModelName());
					mJSONObject.put(UBMiHostApis.ReqParams.carriertype.name(), 	UBUtils.getTelecomCompanyCode(mContext));
				}
			}catch (Exception e) {
				// A put that fails stops the remaining puts, but fields added before the failure
				// stay in the object.
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
	}
	
}
