/*
 * Base class for contact-diary API calls built on the shared UBNetworks framework. A request
 * either starts a worker thread and reports through a listener (requestListener), or runs on the
 * caller's thread and returns a CdNetworkResp (requestReturn). doQueryHttp posts mJSONObject as
 * JSON over a TLS connection, buffers the whole reply in memory and hands it to
 * CdNetworkJsonParser. doComplete then delivers the result, replacing it with a connectivity error
 * when the device is offline or in airplane mode, and triggers an automatic re-login on a
 * session-expiry code. Steps pass state through inherited fields: mErrorType, mHttpStatusCode,
 * mInputStream and mUBNetworkDataSet.
 */
package lg.uplusbox.ContactDiary.network;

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
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBNetworks;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

import org.json.JSONObject;

public abstract class CdNetwork extends UBNetworks {
    private static final String TAG = "CdNetwork";
    protected CdHost.Apis mHostApi = CdHost.Apis.None;

    public CdNetwork(Context context, CdHost.Apis hostApi, Enum[] reqparam) {
        // The API's enum name is given to the base class as its request name.
        super(context, reqparam,hostApi.name(),7);
        mHostApi = hostApi;
    }

    public CdHost.Apis getHostApi()
    {
        return mHostApi;
    }

    public UBMNetworkError.Err requestListener(UBSparseArray requestParamSet, UBMNetworkContentsListener contentsListener) {
        UBLog.d(TAG, mHostApiNameNId+", request Listener()");
        // The parameters must be stored before the thread starts, because the request body is
        // built from them.
        mRequestParamSet = requestParamSet;

        try {
            startRequestThread(contentsListener, mHostApiName);
            // SUCCESS here only means the thread was started; the real outcome reaches the
            // listener through doComplete.
            mErrorType = UBMNetworkError.Err.SUCCESS;
        }catch(Exception e){
            UBLog.e(TAG, mHostApiNameNId+", request() Exception...");
            UBLog.printStackTrace(TAG, e);
            mErrorType = UBMNetworkError.Err.REQUEST_FAIL;
        }
        return mErrorType;
    }

    public UBMNetworkResp requestReturn(UBSparseArray requestParamSet) {
        UBLog.d(TAG,mHostApiNameNId+", request Return()");
        try {
            mRequestParamSet = requestParamSet;
            // Runs the request on the calling thread, so it blocks for up to the connect and read
            // timeouts set in queryHttpInputStreamPost.
            doRequestThreadRun();
        }catch(Exception e){
            UBLog.e(TAG,mHostApiNameNId+", request() Exception...");
            UBLog.printStackTrace(TAG, e);
            mErrorType = UBMNetworkError.Err.REQUEST_FAIL;
        }
        // A response object is returned even after a failure, with mErrorType set and possibly a
        // null data set.
        return new CdNetworkResp(mErrorType, this, mUBNetworkDataSet);
    }

    @Override
    protected void doQueryHttp()
    {
        try {
            // Only POST APIs are sent; any other method is just logged, leaving mInputStream and
            // mErrorType as they were.
            if (mHostApi.getHttpMethod() == CdHost.HTTP_METHOD_POST) {
                UBLog.d(TAG,mHostApiNameNId+", request param : "+(mJSONObject != null ? mJSONObject.toString() : "mJSONObject is null"));
                UBUtils.LogPerformance(mHostApiNameNId + ", request param : "+ (mJSONObject != null ? mJSONObject.toString() : "mJSONObject is null"));
                mInputStream = queryHttpInputStreamPost();
            }else{
                UBLog.e(TAG,mHostApiNameNId+" is not defined Host api method...");
            }
        } catch (Exception e) {
            UBLog.printStackTrace(TAG,e);
            // Any exception thrown out of queryHttpInputStreamPost, such as a malformed URL or an
            // SSL setup failure, is reported as UNKNOWN_HOST_EXCEPTION whatever its cause.
            mErrorType = UBMNetworkError.Err.UNKNOWN_HOST_EXCEPTION;
        }
        if(mErrorType == UBMNetworkError.Err.SUCCESS){
            if(mInputStream != null){
                try {
                    // A parse failure is only logged, so mErrorType stays SUCCESS and
                    // mUBNetworkDataSet is not assigned.
                    mUBNetworkDataSet = CdNetworkJsonParser.readJsonStream(mInputStream, mHostApi, mHttpStatusCode);
                }catch(Exception e)
                {
                    UBLog.printStackTrace(TAG,e);
                }
            }else{
                // Reached, for example, on an HTTP 200 with an empty body:
                // queryHttpInputStreamPost returns null but keeps SUCCESS, and this turns it into
                // EMPTY_HTTP_RESPONSE.
                mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
                UBLog.e(TAG, mHostApiNameNId+", Api response message is empty !!!");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void doComplete()
    {
        if(mContentsListener != null)
        {
            UBLog.d(TAG, mHostApiNameNId + ", send network data to UI!!!");
            // Offline and airplane states take priority over mErrorType, and no data is sent with
            // them.
            if(isNetworkCheckStatus == NETWORK_STATUS_ACTIVE_NONE){
                mContentsListener.onUBNetworkContents(new CdNetworkResp(UBMNetworkError.Err.NETWORK_DISCONNECTED, this, null));
            }else if(isNetworkCheckStatus == NETWORK_STATUS_AIR_PLANE){
                mContentsListener.onUBNetworkContents(new CdNetworkResp(UBMNetworkError.Err.AIR_PLANE_MODE, this, null));
            }else {
                mContentsListener.onUBNetworkContents(new CdNetworkResp(mErrorType, this, mUBNetworkDataSet));
            }
        }else {
            UBLog.d(TAG, mHostApiNameNId + ", Listener is null!!!");
        }
        // 세션 만료 코드(90012)를 받으면 자동 로그인을 재시도한다.
        if(mUBNetworkDataSet != null && mUBNetworkDataSet.getCode() == CdHost.RES_ERROR_SESSION_EXPIRATION)
            doRetryAutoLogin();
        else {
            // Any reply without the session-expiry code, including a null data set, resets
            // isRetryLoginCount to 0.
            UBLog.d("uboxnetwork", mHostApiNameNId + ",clear isRetryLoginCount:" + isRetryLoginCount);
            isRetryLoginCount = 0;
        }
    }
    /**
     * Http POST 방식으로 데이터를 보내고 서버에서 응답정보를 InputStream형태로 받기 위함.
     * @return InputStream
     * @throws Exception
     */
    protected InputStream queryHttpInputStreamPost() throws Exception {
        URL url;
        long timeStamp = System.currentTimeMillis(); // 디버깅을 위해 쿼리를 날린 시, 응답을 받은 시를 측정함.
        // Starts as UNKNOWN_ERROR so that only a completed exchange below sets SUCCESS.
        mErrorType = UBMNetworkError.Err.UNKNOWN_ERROR;

        // A non-empty mHostString replaces the API's own path; either one is appended to
        // CdHost.mApiDomain.
        if(TextUtils.isEmpty(mHostString)) {
            url = new URL(String.format("%s%s", CdHost.mApiDomain, mHostApi.getUrl()));
            UBLog.e(TAG, url.toString());
        } else {
            url = new URL(String.format("%s%s", CdHost.mApiDomain, mHostString));
            UBLog.e(TAG, url.toString());
        }

        SSLContext context = SSLContext.getInstance("TLS");
        TrustManager trustManager = getTrustManager();
        // Uses the platform's default X509 trust manager; if none is found, null is passed, which
        // makes the SSLContext fall back to its default trust managers.
        context.init(null, trustManager != null ? new TrustManager[]{trustManager} : null, null);

        URLConnection con = url.openConnection();
        // Only HTTPS connections get this socket factory; a plain http URL proceeds without it.
        if (con instanceof HttpsURLConnection) {
            ((HttpsURLConnection)con).setSSLSocketFactory(context.getSocketFactory());
       }
        // Connect timeout 5 s, read timeout 60 s.
        con.setConnectTimeout(5*1000);
        con.setReadTimeout(60*1000);

        UBLog.d(TAG, mHostApiNameNId + ", request url : "+url.toString());
        UBUtils.LogPerformance(mHostApiNameNId + ", request url : "+url.toString());

        ((HttpURLConnection) con).setRequestMethod("POST");
        con.setRequestProperty("Accept-Charset", "utf-8");
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        con.setRequestProperty("Accept", "application/json");
        try {
            con.setDoOutput(true);
            // With a null mJSONObject the POST is sent with an empty body.
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            if (mJSONObject != null) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                writer.write(mJSONObject.toString());
                writer.close();
            }
            wr.flush();
            wr.close();
            // SUCCESS only means a status line came back: a 500 still counts as SUCCESS at this
            // point.
            mHttpStatusCode = ((HttpURLConnection) con).getResponseCode();
            mErrorType = UBMNetworkError.Err.SUCCESS;
        } catch (UnknownHostException e) {
            UBLog.printStackTrace(TAG,e);
            mErrorType = UBMNetworkError.Err.UNKNOWN_HOST_EXCEPTION;
        } catch (ConnectException e) {
            // ConnectException is caught ahead of its parent SocketException, so it keeps its own
            // error code; IOExceptions not matched above fall through to IO_EXCEPTION.
            e.printStackTrace();
            mErrorType = UBMNetworkError.Err.CONNECT_EXCEPTION;
        } catch (SocketException e) {
            UBLog.printStackTrace(TAG,e);
            mErrorType = UBMNetworkError.Err.SOCKET_EXCEPTION;
        } catch (SocketTimeoutException e) {
            UBLog.printStackTrace(TAG,e);
            mErrorType = UBMNetworkError.Err.SOCKET_TIMEOUT_EXCEPTION;
        } catch (ProtocolException e) {
            e.printStackTrace();
            mErrorType = UBMNetworkError.Err.CLIENT_PROTOCOL_EXCEPTION;
        } catch(IOException e){
            UBLog.printStackTrace(TAG,e);
            mErrorType = UBMNetworkError.Err.IO_EXCEPTION;
        } catch(OutOfMemoryError e){
            e.printStackTrace();
            mErrorType = UBMNetworkError.Err.OUT_OF_MEMORY_ERROR;
        }
        InputStream is = null;
        int length = 0;
        if(mErrorType == UBMNetworkError.Err.SUCCESS) {
            // Content-Length is -1 when the server does not send it; the value is passed to
            // getBytesFromInputStream as the length.
            length = con.getContentLength();
            try {
                if (con.getContent() == null) {
                    mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
                    ((HttpURLConnection) con).disconnect();
                    return null;
                }
                is = con.getInputStream();
            } catch (IOException e) {
                UBLog.printStackTrace(TAG,e);
                mErrorType = UBMNetworkError.Err.IO_EXCEPTION;
                ((HttpURLConnection) con).disconnect();
                // HttpURLConnection throws on reading error statuses of 400 and above, so such
                // replies end here as IO_EXCEPTION with a null return.
                return null;
            }
        }

        UBLog.d(TAG, mHostApiNameNId+", http statusCode = "+mHttpStatusCode+", Error = "+mErrorType+
                ", request & response timestamp = "+ (System.currentTimeMillis() - timeStamp)+"ms");

        ByteArrayInputStream stream = null;
        if(mErrorType == UBMNetworkError.Err.SUCCESS) {
            // The whole reply is copied into memory so the connection can be closed before the
            // caller parses it; the returned ByteArrayInputStream does not depend on the
            // connection.
            byte[] htmlByte = getBytesFromInputStream(is, length);
            String htmlString = new String(htmlByte);
            UBLog.i(TAG, mHostApiNameNId+", length :" + htmlByte.length + ", response : " + htmlString);
            UBUtils.LogPerformance(mHostApiNameNId + ", request & response timestamp = " + (System.currentTimeMillis() - timeStamp)+"ms, "+ ", response : " + htmlString);

            if (!TextUtils.isEmpty(htmlString)) {
                stream = new ByteArrayInputStream(htmlByte);
            }else{
                // An empty body with status 200 stays SUCCESS but returns null; doQueryHttp then
                // reports it as EMPTY_HTTP_RESPONSE.
                if(mHttpStatusCode == HttpURLConnection.HTTP_OK) {
                    mErrorType = UBMNetworkError.Err.SUCCESS;
                }else{
                    mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
                }
            }
        }

        // Both the stream and the connection are released on every path that reaches this point.
        if( is != null)
            is.close();
        ((HttpURLConnection) con).disconnect();

        return stream;
    }

    /**
     * 플랫폼 기본 인증서 검증을 사용하는 TrustManager를 반환한다. 없으면 null.
     */
    protected TrustManager getTrustManager() {
        try {
            // A null KeyStore makes the factory use the system's installed CA certificates; the
            // first X509TrustManager found is returned, and any failure yields null.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return trustManager;
                }
            }
        } catch (Exception e) {
            UBLog.printStackTrace(TAG, e);
        }
        return null;
    }
    /**
     * 서버 요청에 필요한 기본정보를 생성 함.
     * 즉, 개발자는 별도로 앱버전, 폰정보, 인증정보 등을 Api에 따라 작업할 필요가 없음.
     * 각 API에서 필요한 데이터 셋팅 시 개발자가 직접 정의해 주어야 함.
     */
    protected void createRequestInfos()
    {
        String ctn = UBUtils.getCTNNumber(mContext);
        // Fallback value used as sid when the device number is unavailable.
        if(TextUtils.isEmpty(ctn))
            ctn = "010000000000";

        byte httpMethod = mHostApi.getHttpMethod();

        try {
            // Only POST APIs get a body; other methods leave mJSONObject unchanged.
            if(httpMethod == CdHost.HTTP_METHOD_POST) {
                // An existing body object is reused, and the member key is overwritten on each
                // call.
                if(mJSONObject == null)
                    mJSONObject = new JSONObject();

                JSONObject mMember = new JSONObject();

                // Only the sessiontype value differs between the two login kinds; the sessionid
                // comes from the same stored session in both branches.
                if(OneIdMgr.isOneIdUser(mContext)) {
                    mMember.put(CdHostApis.ReqParams.sessiontype.name(), "sso");
                    mMember.put(CdHostApis.ReqParams.sessionid.name(), UBPrefPhoneShared.getSessionId(mContext,UBCaEnums.CLOUDAUTH_SERVER_20));
                }else {
                    mMember.put(CdHostApis.ReqParams.sessiontype.name(), "sess");
                    mMember.put(CdHostApis.ReqParams.sessionid.name(), UBPrefPhoneShared.getSessionId(mContext,UBCaEnums.CLOUDAUTH_SERVER_20));
                }
                mMember.put(CdHostApis.ReqParams.userid.name(), UBPrefPhoneShared.getUserID(mContext));
                mMember.put(CdHostApis.ReqParams.devinfo.name(), "PHONE");
                mMember.put(CdHostApis.ReqParams.osinfo.name(), "android_" + Build.VERSION.RELEASE);
                mMember.put(CdHostApis.ReqParams.nwinfo.name(), UBUtils.getNetworkInfo(mContext));
                mMember.put(CdHostApis.ReqParams.devmodel.name(), UBUtils.getEncodedModelName());
                mMember.put(CdHostApis.ReqParams.carriertype.name(), UBUtils.getTelecomCompanyCode(mContext));
                mMember.put(CdHostApis.ReqParams.appver.name(), UBAppInfo.getVersionName(mContext));
                mMember.put(CdHostApis.ReqParams.sid.name(), ctn);
                // Every POST body therefore carries this member object alongside whatever keys the
                // subclass adds.
                mJSONObject.put(CdHostApis.MEMBER, mMember);
            }
        }catch (Exception e) {
            UBLog.printStackTrace(TAG,e);
        }
    }
}
