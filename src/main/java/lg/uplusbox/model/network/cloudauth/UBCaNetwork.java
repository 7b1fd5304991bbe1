/*
 * Runs the requests for one cloud-auth API chosen by mHostApi and turns each reply into a
 * UBCaNetworkResp. A call stores the parameter set, then either starts the inherited request
 * thread (requestListener) or runs the request on the caller's thread (requestReturn). doQueryHttp
 * picks the GET or POST sender by the API's HTTP method. The sender records its outcome in the
 * shared mErrorType and returns the body buffered in memory. Only when mErrorType is still SUCCESS
 * and a body exists does UBCaNetworkJsonParser fill mUBNetworkDataSet, which doComplete or
 * requestReturn then hands back.
 */
package lg.uplusbox.model.network.cloudauth;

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
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkError.Err;
import lg.uplusbox.model.network.UBNameValuePair;
import lg.uplusbox.model.network.UBNetworkHosts;
import lg.uplusbox.model.network.UBNetworkUtils;
import lg.uplusbox.model.network.UBNetworks;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaNetworkDataSet;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.json.JSONObject;

public abstract class UBCaNetwork extends UBNetworks {
    /**
     * Decides the HTTP method, the URL path, the request bits and which data set the parser
     * builds; it stays None only until the constructor assigns it.
     */
    protected UBCaHost.Apis mHostApi = UBCaHost.Apis.None;

    /**
     * Parsed reply; it stays null when the request fails, the body is empty or the parser does not
     * support the API.
     */
    protected UBCaNetworkDataSet mUBNetworkDataSet = null;

    /**
     * The API enum's name() is passed to the superclass as this request's name, together with the
     * cloud-auth host group.
     */
    public UBCaNetwork(Context context, UBCaHost.Apis mHostApi, Enum[] elements) {
        super(context, elements, mHostApi.name(), UBNetworkHosts.NETWORK_GROUP_UBCA);
        this.mHostApi = mHostApi;
    }

    public UBCaHost.Apis getHostApi() {
        return mHostApi;
    }

    /**
     * Asynchronous entry: the parameter set must be stored before the thread starts, because the
     * thread reads mRequestParamSet; SUCCESS only means the thread was started, and the real
     * result reaches contentsListener through doComplete.
     */
    public UBMNetworkError.Err requestListener(UBSparseArray requestParamSet, UBMNetworkContentsListener contentsListener) {
        UBLog.d(null, mHostApiNameNId + ", request Listener()");
        mRequestParamSet = requestParamSet;
        try {
            startRequestThread(contentsListener, mHostApiName);
            mErrorType = Err.SUCCESS;
        } catch (Exception e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.REQUEST_FAIL;
        }
        return mErrorType;
    }

    /**
     * Synchronous entry: the whole request runs on the caller's thread, so it must not be called
     * where blocking network I/O is not allowed.
     */
    public UBCaNetworkResp requestReturn(UBSparseArray requestParamSet) {
        UBLog.d(null, mHostApiNameNId + ", request Return()");
        try {
            mRequestParamSet = requestParamSet;

            // Reset first so that a previous failure does not carry over into this run.
            mErrorType = Err.SUCCESS;
            doRequestThreadRun();
        } catch (Exception e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.REQUEST_FAIL;
        }
        return new UBCaNetworkResp(mErrorType, this, mUBNetworkDataSet);
    }

    /**
     * Sends the request, then parses the body only if the sender left mErrorType at SUCCESS and
     * returned a non-null stream.
     */
    @Override
    protected void doQueryHttp() {
        try {
            // 1: GET, 2: POST
            if (mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_GET) {
                UBLog.d("uboxnetwork", mHostApiNameNId + ", request param : "
                        + ((mNameValuePairs != null) ? mNameValuePairs : "mNameValuePairs is null"));
                UBUtils.LogPerformance(mHostApiNameNId + ", request param : "
                        + ((mNameValuePairs != null) ? mNameValuePairs : "mNameValuePairs is null"));
                mInputStream = queryHttpInputStreamGet();
            } else if (mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_POST) {
                UBLog.d("uboxnetwork", mHostApiNameNId + ", request param : "
                        + ((mJSONObject != null) ? mJSONObject.toString() : "mJSONObject is null"));
                UBUtils.LogPerformance(mHostApiNameNId + ", request param : "
                        + ((mJSONObject != null) ? mJSONObject.toString() : "mJSONObject is null"));
                mInputStream = queryHttpInputStreamPost();
            } else {
                UBLog.e("uboxnetwork", mHostApiNameNId + " is not defined Host api method...");
            }
        } catch (Exception e) {
            UBLog.printStackTrace("uboxnetwork", e);
            // Any exception thrown by a sender, such as a bad URL, a non-HTTP connection cast, or
            // an I/O error outside the sender's own catch blocks, overwrites the sender's error
            // code with UNKNOWN_HOST_EXCEPTION.
            mErrorType = Err.UNKNOWN_HOST_EXCEPTION;
        }
        if (mErrorType == Err.SUCCESS) {
            if (mInputStream != null) {
                try {
                    // A parse failure is only logged, so mErrorType can stay SUCCESS while the
                    // data set is missing or only partly filled.
                    mUBNetworkDataSet = UBCaNetworkJsonParser.readJsonStream(mInputStream, mHostApi);
                } catch (Exception e) {
                    UBLog.printStackTrace("uboxnetwork", e);
                }
            } else {
                mErrorType = Err.EMPTY_HTTP_RESPONSE;
                UBLog.e("uboxnetwork", mHostApiNameNId + ", Api response message is empyt !!!");
            }
        }
    }

    /**
     * Delivers the result to the listener; a missing listener means the result is only logged and
     * then dropped.
     */
    @Override
    protected void doComplete() {
        if (mContentsListener != null) {
            UBLog.d("uboxnetwork", mHostApiNameNId + ", send network data to UI!!!");
            // 2: network disconnected, 1: airplane mode
            if (isNetworkCheckStatus == NETWORK_STATUS_ACTIVE_NONE) {
                mContentsListener.onUBNetworkContents(new UBCaNetworkResp(Err.NETWORK_DISCONNECTED, this, null));
            } else if ( isNetworkCheckStatus == NETWORK_STATUS_AIR_PLANE) {
                mContentsListener.onUBNetworkContents(new UBCaNetworkResp(Err.AIR_PLANE_MODE, this, null));
            } else {
                mContentsListener.onUBNetworkContents(new UBCaNetworkResp(mErrorType, this, mUBNetworkDataSet));
            }
        } else {
            UBLog.d("uboxnetwork", mHostApiNameNId + ", Listener is null!!!");
        }
    }

    /**
     * Sends a GET with mNameValuePairs appended as the query and returns the whole body buffered
     * in memory, or null when there is no content or the body is empty. Errors while getting the
     * status code or opening the body are recorded in mErrorType; later I/O errors propagate to
     * the caller.
     */
    protected InputStream queryHttpInputStreamGet() throws Exception {

        long requestResponseTsMs = System.currentTimeMillis();
        int contentLength = 0;
        UBLog.d("uboxnetwork", mHostApiNameNId + ", mHostString = " + mHostString);
        // Start as UNKNOWN_ERROR so that only a completed getResponseCode() can turn the state
        // into SUCCESS.
        mErrorType = Err.UNKNOWN_ERROR;
        InputStream is = null;
        ByteArrayInputStream responseStream = null;

        String url;
        URL fetchUrl;


        String getQuery = UBNetworkUtils.nameValuePairToQuery(mNameValuePairs);
        // If the API domain contains "authtest", ".do" is appended to the API path. For example,
        // domain D, path P and query Q give D + P + ".do" + Q, and this code adds no separator
        // between them.
        boolean isWasApi = UBCaHost.mApiDomain.contains("authtest") ? true : false;

        // A non-empty mHostString replaces the API path completely, and ".do" is never appended to
        // it.
        if (TextUtils.isEmpty(mHostString)) {
            url = isWasApi ? String.format("%s%s%s", UBCaHost.mApiDomain, mHostApi.getUrl() + ".do", getQuery) : String.format("%s%s%s", UBCaHost.mApiDomain, mHostApi.getUrl(), getQuery);
            fetchUrl = new URL(URI.create(url).toString());
        } else {
            fetchUrl = new URL(URI.create(String.format("%s%s%s", UBCaHost.mApiDomain, mHostString, getQuery)).toString());
        }

        URLConnection conn = fetchUrl.openConnection();

        // GET uses a strict hostname verifier on HTTPS, while POST goes through
        // UBUtils.setDefaultSSL instead.
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection sConn = (HttpsURLConnection) conn;
            sConn.setHostnameVerifier(new StrictHostnameVerifier());
        }

        conn.setConnectTimeout(UBCaHost.HTTP_CONNECTION_TIME_OUT);
        conn.setReadTimeout(UBCaHost.HTTP_SOCKET_TIME_OUT);

        ((HttpURLConnection) conn).setRequestMethod("GET");
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        conn.setRequestProperty("Accept", "application/json");

        UBLog.d("uboxnetwork", mHostApiNameNId + ", request url : " + fetchUrl.toString());
        UBUtils.LogPerformance(mHostApiNameNId + ", request url : " + fetchUrl.toString());

        try {
            // getResponseCode() is what actually sends the request. ConnectException is caught
            // before its superclass SocketException, and each specific I/O type is caught before
            // IOException, so each failure keeps its own code.
            mHttpStatusCode = ((HttpURLConnection) conn).getResponseCode();
            mErrorType = Err.SUCCESS;
        } catch (UnknownHostException e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.UNKNOWN_HOST_EXCEPTION;
        } catch (ConnectException e) {
            e.printStackTrace();
            mErrorType = Err.CONNECT_EXCEPTION;
        } catch (SocketException e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.SOCKET_EXCEPTION;
        } catch (SocketTimeoutException e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.SOCKET_TIMEOUT_EXCEPTION;
        } catch (ProtocolException e) {
            e.printStackTrace();
            mErrorType = Err.CLIENT_PROTOCOL_EXCEPTION;
        } catch (IOException e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.IO_EXCEPTION;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            mErrorType = Err.OUT_OF_MEMORY_ERROR;
        }

        // The status code is not checked here. HttpURLConnection throws an IOException when the
        // body of a status of 400 or above is opened, and that path maps 404 to
        // NOT_FOUND_NETWORK_FILE and every other code to NETWORK_ERROR.
        if (mErrorType == Err.SUCCESS) {
            contentLength = conn.getContentLength();
            try {
                // A null content sets EMPTY_HTTP_RESPONSE and returns early, so doQueryHttp skips
                // parsing.
                if (conn.getContent() == null) {
                    mErrorType = Err.EMPTY_HTTP_RESPONSE;
                    ((HttpURLConnection) conn).disconnect();
                    return null;
                } else {
                    is = conn.getInputStream();
                }
            } catch (IOException e) {
                UBLog.printStackTrace("uboxnetwork", e);
                mErrorType = (mHttpStatusCode == HttpURLConnection.HTTP_NOT_FOUND) ? Err.NOT_FOUND_NETWORK_FILE : Err.NETWORK_ERROR;
            }
        }

        UBLog.d("uboxnetwork", mHostApiNameNId + ", http statusCode = " + mHttpStatusCode + ", Error = " + mErrorType + ", request & response timestamp = " + (System.currentTimeMillis() - requestResponseTsMs) + "ms, length : " + contentLength);

        if (mErrorType == Err.SUCCESS) {
            byte[] data;
            String vaildCheck;
            // contentLength is only the header value and is -1 when the server does not send one.
            data = getBytesFromInputStream(is, contentLength);
            vaildCheck = new String(data, "UTF-8");
            UBLog.i("uboxnetwork", mHostApiNameNId + ", length :" + data.length + ", response : " + vaildCheck);
            UBUtils.LogPerformance(mHostApiNameNId + ", request & response timestamp = " + (System.currentTimeMillis() - requestResponseTsMs) + "ms, , response : " + vaildCheck);
            // The UTF-8 decode is used only for logging and the emptiness test; the raw bytes are
            // what get wrapped. A zero-length body gives EMPTY_HTTP_RESPONSE and a null return.
            if (!TextUtils.isEmpty(vaildCheck)) {
                responseStream = new ByteArrayInputStream(data);
            } else {
                mErrorType = Err.EMPTY_HTTP_RESPONSE;
            }
        }

        // This is reached on both success and recorded errors; is stays null when the body was
        // never opened.
        if (is != null) {
            is.close();
        }
        ((HttpURLConnection) conn).disconnect();

        return responseStream;
    }

    /**
     * Posts mJSONObject as a UTF-8 body to the API URL, which is built without a query string.
     * Unlike GET, it reads the body only for status 200 and returns null otherwise.
     */
    protected InputStream queryHttpInputStreamPost() throws Exception {
        long requestResponseTsMs = System.currentTimeMillis();
        int contentLength = 0;
        UBLog.d("uboxnetwork", mHostApiNameNId + ", mHostString = " + mHostString);
        mErrorType = Err.UNKNOWN_ERROR;
        InputStream is = null;
        ByteArrayInputStream responseStream = null;

        String url = null;
        URL fetchUrl;

        // The ".do" rule and the mHostString override work the same way as in
        // queryHttpInputStreamGet.
        boolean isWasApi = UBCaHost.mApiDomain.contains("authtest") ? true : false;

        if (TextUtils.isEmpty(mHostString)) {
            url = isWasApi ? String.format("%s%s", UBCaHost.mApiDomain, mHostApi.getUrl() + ".do") : String.format("%s%s", UBCaHost.mApiDomain, mHostApi.getUrl());
            fetchUrl = new URL(URI.create(url).toString());
        } else {
            fetchUrl = new URL(URI.create(String.format("%s%s", UBCaHost.mApiDomain, mHostString)).toString());
        }

        URLConnection conn = fetchUrl.openConnection();

        if (conn instanceof HttpsURLConnection) {
            UBUtils.setDefaultSSL(conn);
        }

        conn.setConnectTimeout(UBCaHost.HTTP_CONNECTION_TIME_OUT);
        conn.setReadTimeout(UBCaHost.HTTP_SOCKET_TIME_OUT);

        ((HttpURLConnection) conn).setRequestMethod("POST");
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        conn.setRequestProperty("Accept", "application/json");

        UBLog.d("uboxnetwork", mHostApiNameNId + ", request url : " + fetchUrl.toString());
        UBUtils.LogPerformance(mHostApiNameNId + ", request url : " + fetchUrl.toString());

        try {
            // setDoOutput must come before getOutputStream. The body is written before
            // getResponseCode(), so write failures map through the same catch blocks as response
            // failures.
            conn.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            if (mJSONObject != null) {
                // Closing writer flushes the JSON through wr to the connection. When mJSONObject
                // is null, an empty body is sent.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                writer.write(mJSONObject.toString());
                writer.close();
            }
            wr.flush();
            wr.close();

            mHttpStatusCode = ((HttpURLConnection) conn).getResponseCode();
            mErrorType = Err.SUCCESS;
        } catch (UnknownHostException e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.UNKNOWN_HOST_EXCEPTION;
        } catch (ConnectException e) {
            e.printStackTrace();
            mErrorType = Err.CONNECT_EXCEPTION;
        } catch (SocketException e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.SOCKET_EXCEPTION;
        } catch (SocketTimeoutException e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.SOCKET_TIMEOUT_EXCEPTION;
        } catch (ProtocolException e) {
            e.printStackTrace();
            mErrorType = Err.CLIENT_PROTOCOL_EXCEPTION;
        } catch (IOException e) {
            UBLog.printStackTrace("uboxnetwork", e);
            mErrorType = Err.IO_EXCEPTION;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            mErrorType = Err.OUT_OF_MEMORY_ERROR;
        }

        if (mErrorType == Err.SUCCESS) {
            // Only 200 is accepted. For example, 201 or 204 becomes NETWORK_ERROR, and is stays
            // null.
            if (mHttpStatusCode == HttpURLConnection.HTTP_OK) {
                mErrorType = Err.SUCCESS;
                contentLength = conn.getContentLength();
                // An IOException here is not caught locally; it reaches doQueryHttp, which records
                // UNKNOWN_HOST_EXCEPTION.
                if (conn.getContent() == null) {
                    mErrorType = Err.EMPTY_HTTP_RESPONSE;
                    ((HttpURLConnection) conn).disconnect();
                    return null;
                } else {
                    is = conn.getInputStream();
                }
            } else {
                // 404 is told apart from other non-200 codes so that callers receive
                // NOT_FOUND_NETWORK_FILE.
                if (mHttpStatusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    UBLog.e("uboxnetwork", mHostApiNameNId + ", network 404 error!!");
                    mErrorType = Err.NOT_FOUND_NETWORK_FILE;
                } else {
                    mErrorType = Err.NETWORK_ERROR;
                }
                is = null;
            }
        }
        UBLog.d("uboxnetwork", mHostApiNameNId + ", http statusCode = " + mHttpStatusCode + ", Error = " + mErrorType + ", request & response timestamp = " + (System.currentTimeMillis() - requestResponseTsMs) + "ms, length : " + contentLength);

        if (mErrorType == Err.SUCCESS) {
            byte[] data;
            String vaildCheck;
            data = getBytesFromInputStream(is, contentLength);
            vaildCheck = new String(data, "UTF-8");
            UBLog.i("uboxnetwork", mHostApiNameNId + ", length :" + data.length + ", response : " + vaildCheck);
            UBUtils.LogPerformance(mHostApiNameNId + ", request & response timestamp = " + (System.currentTimeMillis() - requestResponseTsMs) + "ms, , response : " + vaildCheck);

            if (!TextUtils.isEmpty(vaildCheck)) {
                responseStream = new ByteArrayInputStream(data);
            } else {
                mErrorType = Err.EMPTY_HTTP_RESPONSE;
            }
        }

        if (is != null) {
            is.close();
        }

        ((HttpURLConnection) conn).disconnect();

        return responseStream;
    }


    /**
     * Adds device details to the outgoing parameters, creating the pair list or JSON object when
     * it is null. It appends to whatever is already there and does not replace it.
     */
    protected void createRequestInfos() {
        String cNumber = "";
        String macAddr = "";

        cNumber = UBUtils.getCTNNumber(mContext);
        // Null or empty lookups become "" so the parameter is still sent with an empty value.
        if (TextUtils.isEmpty(cNumber)) {
            cNumber = "";
        }

        // The false argument is passed to UBUtils.getMacAddr unchanged; its meaning is defined
        // there.
        macAddr = UBUtils.getMacAddr(mContext, false);
        if (TextUtils.isEmpty(macAddr)) {
            macAddr = "";
        }

        // Only GET uses name-value pairs; every other method value, including undefined ones,
        // builds the JSON body.
        if (mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_GET) {
            if (mNameValuePairs == null) {
                mNameValuePairs = new ArrayList<UBNameValuePair>();
            }
			

            // The device fields are added only when the API's REQ_DEVICE_INFO bit is set;
            // otherwise the list is just created if missing.
            if (mHostApi.getReqBit(UBNetworkHosts.REQ_DEVICE_INFO)) {
                mNameValuePairs.add(new UBNameValuePair(UBCaHostApis.ReqParams.clientIp.name(), UBUtils.getLocalIpAddress()));
                mNameValuePairs.add(new UBNameValuePair(UBCaHostApis.ReqParams.device.name(), UBUtils.getEncodedModelName()));
                // deviceType is always the literal "1". osinfo is "android_" followed by the OS
                // release, for example "android_10".
                mNameValuePairs.add(new UBNameValuePair(UBCaHostApis.ReqParams.deviceType.name(), "1"));
                mNameValuePairs.add(new UBNameValuePair(UBCaHostApis.ReqParams.osinfo.name(), "android_" + Build.VERSION.RELEASE));
                mNameValuePairs.add(new UBNameValuePair(UBCaHostApis.ReqParams.buildDt.name(), UBAppInfo.apkTimeStamp(mContext)));
                mNameValuePairs.add(new UBNameValuePair(UBCaHostApis.ReqParams.macAddr.name(), macAddr));
                mNameValuePairs.add(new UBNameValuePair(UBCaHostApis.ReqParams.appVersion.name(), UBAppInfo.getVersionName(mContext)));
                mNameValuePairs.add(new UBNameValuePair(UBCaHostApis.ReqParams.netTelco.name(), UBUtils.getTelecomCompanyCode(mContext)));
                mNameValuePairs.add(new UBNameValuePair(UBCaHostApis.ReqParams.netType.name(), UBUtils.getNetworkType(mContext)));
            }
        } else {
            try {
                if (mJSONObject == null) {
                    mJSONObject = new JSONObject();
                }

                // This uses the same nine keys and values as the GET branch, so both methods send
                // identical device fields.
                if (mHostApi.getReqBit(UBNetworkHosts.REQ_DEVICE_INFO)) {
                    mJSONObject.put(UBCaHostApis.ReqParams.clientIp.name(), UBUtils.getLocalIpAddress());
                    mJSONObject.put(UBCaHostApis.ReqParams.device.name(), UBUtils.getEncodedModelName());
                    mJSONObject.put(UBCaHostApis.ReqParams.deviceType.name(), "1");
                    mJSONObject.put(UBCaHostApis.ReqParams.osinfo.name(), "android_" + Build.VERSION.RELEASE);
                    mJSONObject.put(UBCaHostApis.ReqParams.buildDt.name(), UBAppInfo.apkTimeStamp(mContext));
                    mJSONObject.put(UBCaHostApis.ReqParams.macAddr.name(), macAddr);
                    mJSONObject.put(UBCaHostApis.ReqParams.appVersion.name(), UBAppInfo.getVersionName(mContext));
                    mJSONObject.put(UBCaHostApis.ReqParams.netTelco.name(), UBUtils.getTelecomCompanyCode(mContext));
                    mJSONObject.put(UBCaHostApis.ReqParams.netType.name(), UBUtils.getNetworkType(mContext));
                }
            } catch (Exception e) {
                UBLog.printStackTrace("uboxnetwork", e);
            }
        }
    }

}
