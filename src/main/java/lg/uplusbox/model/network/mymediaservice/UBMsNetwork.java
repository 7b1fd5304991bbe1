/*
 * Base class for media-service API requests, each instance bound to one Apis entry that supplies
 * the URL, the HTTP method and the request flags. requestListener starts the request on the
 * superclass's thread, and the result arrives later through doComplete; requestReturn runs it on
 * the caller's thread and wraps the outcome at once. doQueryHttp posts the pairs built by
 * createRequestInfos, reads the whole reply into memory and parses it as JSON. The inherited
 * fields mErrorType, mInputStream and mUBNetworkDataSet carry state between these steps, so each
 * step checks the error left by the step before.
 */
package lg.uplusbox.model.network.mymediaservice;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import lg.uplusbox.model.network.UBMNetworkError.Err;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBNameValuePair;
import lg.uplusbox.model.network.UBNetworkHosts;
import lg.uplusbox.model.network.UBNetworkUtils;
import lg.uplusbox.model.network.UBNetworks;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediaservice.UBMsHost.Apis;
import lg.uplusbox.model.network.mymediaservice.UBMsHostApis.ReqParams;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public abstract class UBMsNetwork extends UBNetworks {
	
	protected Apis mHostApi = Apis.None;			//host
	
	/**
	 * The API's enum name is passed to the superclass as the request name, and every instance
	 * joins the NETWORK_GROUP_UBMS host group.
	 */
	public UBMsNetwork(Context context, Apis hostApi, Enum[] reqParams) {
		super(context, reqParams, hostApi.name(), UBNetworkHosts.NETWORK_GROUP_UBMS);
		mHostApi = hostApi;
	}
		
	public Apis getHostApi() {
		return mHostApi;
	}
	
	/**
	 * SUCCESS here means only that the request thread was started; the server's answer reaches
	 * contentsListener through doComplete. An exception while starting gives REQUEST_FAIL.
	 */
	public UBMNetworkError.Err requestListener(UBSparseArray requestParamSet, UBMNetworkContentsListener contentsListener) {
		UBLog.d("uboxnetwork", mHostApiNameNId + ", request Listener()");
		mRequestParamSet = requestParamSet;
		
		try {
			startRequestThread(contentsListener, mHostApiName);	
			mErrorType = Err.SUCCESS;
		}catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType =  Err.REQUEST_FAIL;
		}
		
		return mErrorType;
	}
	/**
	 * Always returns a response object, even after an exception, when it carries REQUEST_FAIL and
	 * whatever mUBNetworkDataSet already holds. mErrorType is reset to SUCCESS before the run so
	 * an earlier failure is not carried over.
	 */
	public  UBMNetworkResp requestReturn(UBSparseArray requestParamSet) {
		UBLog.d("uboxnetwork", mHostApiNameNId + ", request Return()");
		UBMNetworkResp nResp = null;
		try {
			mRequestParamSet = requestParamSet;
			mErrorType = Err.SUCCESS;
			doRequestThreadRun();		
		}catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = Err.REQUEST_FAIL;
		}
		nResp = new UBMsNetworkResp(mErrorType, this, mUBNetworkDataSet, mUIType);
		return nResp;
		
	}
	
	@Override
	protected void doQueryHttp() {
		// Only POST APIs are sent; for any other method nothing is requested, so with mErrorType
		// unchanged and a null stream the check below reports EMPTY_HTTP_RESPONSE. Any exception
		// thrown here is recorded as UNKNOWN_HOST_EXCEPTION, whatever its actual cause.
		try {
			// 2 = POST
			if(mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_POST) {
				
				UBLog.d("uboxnetwork", mHostApiNameNId + ", request param : " + (mNameValuePairs!=null?mNameValuePairs:"mNameValuePairs is null"));
				UBUtils.LogPerformance(mHostApiNameNId + ", request param : " + (mNameValuePairs!=null?mNameValuePairs:"mNameValuePairs is null"));
				
				mInputStream = queryHttpInputStreamPost();
            }else {
            	UBLog.e("uboxnetwork", mHostApiNameNId + ", not defined http method ");
            }
		} catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = Err.UNKNOWN_HOST_EXCEPTION;
		}
		// A parse exception is only logged, so mErrorType stays SUCCESS and mUBNetworkDataSet
		// keeps its previous value.
		if(mErrorType == Err.SUCCESS) {
			if(mInputStream != null) {
				try {
					mUBNetworkDataSet = UBMsNetworkJsonParser.readJsonStream(mInputStream, mHostApi);
					// The noticepos parameter is fetched by its ReqParams ordinal and cast to
					// String for the notice popup check.
					if(mRequestParamSet != null)
						UBMsNetworkJsonParser.checkNotieListAdminPopupTypeAble(mUBNetworkDataSet, (String)mRequestParamSet.get(ReqParams.noticepos.ordinal()));
						
				} catch (Exception e) {
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}else {
				mErrorType = Err.EMPTY_HTTP_RESPONSE;
				UBLog.e("uboxnetwork", mHostApiNameNId + ", Api response message is empyt !!!");
			}
		}
	}
	

	@Override
	protected void doComplete() {
		
		// A cancelled request delivers nothing and also skips the session retry and the counter
		// reset below.
		if(mIsRequestedCancel) {
			UBLog.d("uboxnetwork", mHostApiNameNId + ", mIsRequestedCancel  : " + mIsRequestedCancel);
			return;
		}
		
		// The device's network state overrides the request result: with no active network, or in
		// airplane mode, the listener gets that error and no data.
		if(mContentsListener != null) {
			UBLog.d("uboxnetwork", mHostApiNameNId + ", send network data to UI!!!");
			// 2 = disconnected, 1 = airplane mode
			if(isNetworkCheckStatus == NETWORK_STATUS_ACTIVE_NONE) 
				mContentsListener.onUBNetworkContents( new UBMsNetworkResp(Err.NETWORK_DISCONNECTED, this, null, mUIType));
			else if(isNetworkCheckStatus == NETWORK_STATUS_AIR_PLANE)
				mContentsListener.onUBNetworkContents( new UBMsNetworkResp(Err.AIR_PLANE_MODE, this, null, mUIType));
			else
				mContentsListener.onUBNetworkContents( new UBMsNetworkResp(mErrorType, this, mUBNetworkDataSet, mUIType));
		}else {
			UBLog.d("uboxnetwork", mHostApiNameNId + ", Listener is null!!!");
		}

		// Runs even without a listener. A session error code and detail trigger an automatic
		// re-login; any other parsed reply for an API that sends session info resets
		// isRetryLoginCount to 0.
		if(mUBNetworkDataSet != null && isMNCServiceSessionError(mUBNetworkDataSet.getCode(), mUBNetworkDataSet.getDetail()))
			doRetryAutoLogin();
		else if(mUBNetworkDataSet != null && mHostApi.getReqBit(UBNetworkHosts.REQ_SESSION_INFO) == true) {
			UBLog.d("uboxnetwork", mHostApiNameNId + ",clear isRetryLoginCount:" + isRetryLoginCount);
			isRetryLoginCount = 0;
		}

	}
	
	/**
	 * Returns the whole body as an in-memory stream, or null when the exchange fails, the status
	 * is not 200 or the body is empty, with the reason left in mErrorType. Errors from building
	 * the URL or opening the connection are thrown to the caller instead.
	 */
	protected InputStream queryHttpInputStreamPost() throws Exception {
		String urlAddress = UBMsHost.mApiDomain+mHostApi.getUrl();
		/* connection */
		URL url = null;
		URLConnection urlConnection = null;
		HttpURLConnection httpUrlConnection = null;
		InputStream inputStream = null;
		ByteArrayInputStream responseStream = null;
		int length = 0;
		
		long reqResTime = System.currentTimeMillis();
		mErrorType = Err.UNKNOWN_ERROR;

		url = new URL(URI.create(urlAddress).toString());
		urlConnection = url.openConnection();
		
		// Apache's strict verifier lets a wildcard certificate name match only one subdomain
		// level.
		if(urlConnection instanceof HttpsURLConnection)
			((HttpsURLConnection) urlConnection).setHostnameVerifier(new StrictHostnameVerifier());

		httpUrlConnection = (HttpURLConnection)urlConnection;
		httpUrlConnection.setRequestMethod("POST");
		urlConnection.setDoOutput(true);
		urlConnection.setConnectTimeout(UBMsHost.HTTP_CONNECTION_TIME_OUT);
		urlConnection.setReadTimeout(UBMsHost.HTTP_SOCKET_TIME_OUT);
		urlConnection.setRequestProperty("Accept-Charset", "utf-8");
		urlConnection.setRequestProperty("Cookie", " ");// set null for remove cached cookie
		urlConnection.setRequestProperty("Set-Cookie", " ");
		UBLog.d("uboxnetwork", mHostApiNameNId + ", request url : " +  url.toString());
		UBUtils.LogPerformance(mHostApiNameNId + ", request url : " +  url.toString());
		/*
		 *  Send request and get InputStream
		 */
		try {
			// writeBytes keeps only the low byte of each char, so the string built by
			// nameValuePairToPost must be plain ASCII to arrive intact.
			DataOutputStream outStream = new DataOutputStream(urlConnection.getOutputStream());
			outStream.writeBytes(UBNetworkUtils.nameValuePairToPost(mNameValuePairs));
	        outStream.flush();
	        outStream.close();
	        mHttpStatusCode = ((HttpURLConnection) urlConnection).getResponseCode();
			mErrorType = Err.SUCCESS;
		} catch (UnknownHostException ue) {
			UBLog.printStackTrace("uboxnetwork", ue);
			mErrorType = Err.UNKNOWN_HOST_EXCEPTION;
		} catch (ConnectException ce) {
			// ConnectException is a SocketException, so it is caught before that branch to get its
			// own code.
			ce.printStackTrace();
			mErrorType = Err.CONNECT_EXCEPTION;
		} catch (SocketException se) {
			UBLog.printStackTrace("uboxnetwork", se);
			mErrorType = Err.SOCKET_EXCEPTION;
		} catch (SocketTimeoutException se) {
			// SocketTimeoutException is an IOException but not a SocketException, so connect and
			// read timeouts land here.
			UBLog.printStackTrace("uboxnetwork", se);
			mErrorType = Err.SOCKET_TIMEOUT_EXCEPTION;
		} catch (ProtocolException pe) {
			pe.printStackTrace();
			mErrorType = Err.CLIENT_PROTOCOL_EXCEPTION;
		} catch (IOException ie) {
			UBLog.printStackTrace("uboxnetwork", ie);
			mErrorType = Err.IO_EXCEPTION;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mErrorType = Err.OUT_OF_MEMORY_ERROR;
		}
		
		/*
		 * Handled depending on the status 
		 */
		if (mErrorType == Err.SUCCESS) {
			// Only 200 counts as success; 404 gets its own code, and every other status becomes
			// NETWORK_ERROR.
			if (mHttpStatusCode == HttpURLConnection.HTTP_OK) {
				mErrorType = Err.SUCCESS;

				// The length is -1 when the server sends none; a null getContent() returns early
				// with EMPTY_HTTP_RESPONSE after disconnecting.
				length = urlConnection.getContentLength();
				if (urlConnection.getContent() == null) {
					mErrorType = Err.EMPTY_HTTP_RESPONSE;
					httpUrlConnection.disconnect();
					return null;
				}

				inputStream = urlConnection.getInputStream();
			}else {
				if(mHttpStatusCode == HttpURLConnection.HTTP_NOT_FOUND) {
					UBLog.e("uboxnetwork", mHostApiNameNId + ", network 404 error!!");
					mErrorType = Err.NOT_FOUND_NETWORK_FILE;
				}
				else {
					mErrorType = Err.NETWORK_ERROR;
				}
			}
		}

		UBLog.d("uboxnetwork", mHostApiNameNId +", http statusCode = "+mHttpStatusCode +  ", Error = "+mErrorType
				+ ", request & response timestamp = " +(System.currentTimeMillis() - reqResTime)+ "ms, length : " +length);
		if (mErrorType == Err.SUCCESS) {
			String data = null;
			// The body is read fully so the connection can be closed below while the caller parses
			// a ByteArrayInputStream over the same bytes. The UTF-8 string serves only for logging
			// and the emptiness test: a zero-length body gives an empty string and
			// EMPTY_HTTP_RESPONSE.
			byte [] buffer = getBytesFromInputStream(inputStream, length);
			data = new String(buffer, "UTF-8");
			UBLog.i("uboxnetwork", mHostApiNameNId + ", length :"+buffer.length+", response : "+data);
			UBUtils.LogPerformance(mHostApiNameNId+ ", request & response timestamp = " +(System.currentTimeMillis() - reqResTime)+ "ms, , response : "+data);
			if (! TextUtils.isEmpty(data))
				responseStream = new ByteArrayInputStream(buffer);
			else {
				mErrorType = Err.EMPTY_HTTP_RESPONSE;
			}

		}
		
		if(inputStream != null) inputStream.close();
		httpUrlConnection.disconnect();

		return responseStream;
	}

	/**
	 * Appends to mNameValuePairs without clearing it, so calling this twice on one instance adds
	 * each pair twice. sid falls back to the twelve-digit default when the phone number is empty
	 * or not exactly 12 characters; an 11-character number, for example, is replaced.
	 */
	protected void createRequestInfos(boolean isNeedSession) {
		
		String ctnNumber;
		ctnNumber = UBUtils.getCTNNumber(mContext);
		if(TextUtils.isEmpty(ctnNumber))
			ctnNumber = "010000000000";
		
		try {
			if(ctnNumber.length() != 12) 
				ctnNumber = "010000000000";
		} catch (Exception e) {
			ctnNumber = "010000000000";
		}
		
		if(mNameValuePairs == null)
			mNameValuePairs = new ArrayList<UBNameValuePair>();
		
		/**
		 *  ID and type
		 */
		if(isNeedSession && UBUtils.isUBoxLogin(mContext) && ((mHostApi.getReqBit(UBNetworkHosts.REQ_SESSION_INFO)) == true)) {
			if(OneIdMgr.isOneIdUser(mContext)) {
				mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.sessiontype.name(), "sso"));
				mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.sessionid.name(), UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21)));
			}else {
				mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.sessiontype.name(), "sess"));
				mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.sessionid.name(), UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21)));
			}
		    mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.userid.name(), UBPrefPhoneShared.getUserID(mContext)));
		}
		
		/**
		 * COMMON
		 * */
		if((mHostApi.getReqBit(UBNetworkHosts.REQ_DEVICE_INFO) == true)){
			mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.appver.name(), UBAppInfo.getVersionName(mContext)));
			mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.sid.name(), ctnNumber));
			mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.devinfo.name(), "PHONE"));
			mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.osinfo.name(), "android_" + Build.VERSION.RELEASE));
			mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.nwinfo.name(), UBUtils.getNetworkInfo(mContext)));
			mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.devmodel.name(), UBUtils.getEncodedModelName()));
			mNameValuePairs.add(new UBNameValuePair(UBMsHostApis.ReqParams.carriertype.name(), UBUtils.getTelecomCompanyCode(mContext)));
		}
	}
}
