/*
 * Uploads one file at a time to a server by multipart POST and reports start, progress, stop,
 * cancel and the final result code to one onUploadResultListener. UploadStart builds an
 * UploadHttpRequestor with the upload parameters, and the requestor's status callbacks are posted
 * as Messages to a main-looper Handler. Completion is handed to an UploadResult task on the thread
 * pool, which reads and parses the response. Every terminal report (complete, stop or cancel) is
 * gated by the shared isResponseSend flag, so only the first one reaches the listener until
 * setUploadCancel clears the flag.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.setting.UBSettingActivity;
import lg.uplusbox.model.XmlUtils.XmlParser;
import lg.uplusbox.model.network.mymedia.dataset.WebHardUploadedMemberDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;

public class Uploader
{
    /**
     * Message kinds carried in Message.arg1 and dispatched by mRequestHandler's switch.
     */
    private static final int HTTP_RESULT_PROGRESS = 1;
    private static final int HTTP_RESULT_STOP = 2;
    private static final int HTTP_RESULT_CANCEL = 3;
    private static final int HTTP_RESULT_COMPLETE = 4;

    /**
     * Result codes passed as the result argument of onUploadCompleteResult; this class itself only
     * produces SUCCESS, UNKNOWN, SERVER_INFO, SERVER_RESPONSE, SERVER_RESPONSE_ERR, NETWORK_ERR,
     * IOEXCEPTION_ERR and EXCEPTION_NULL.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE_UNKNOWN = -1;
    public static final int RESULT_FAILURE_SERVER_CHECK_CAPACITY = -2;
    public static final int RESULT_FAILURE_SERVER_INSUFFICIENT_STORAGE = -3;
    public static final int RESULT_FAILURE_NOT_LOGIN = -4;
    public static final int RESULT_FAILURE_SERVER_INFO = -5;
    public static final int RESULT_FAILURE_SERVER_RESPONSE = -6;
    public static final int RESULT_FAILURE_SERVER_RESPONSE_ERR = -7;
    public static final int RESULT_FAILURE_SERVICE_DEAD = -8;
    public static final int RESULT_FAILURE_NETWORK_ERR = -9;
    public static final int RESULT_FAILURE_FILE_INFO_ERR = -10;
    public static final int RESULT_FAILURE_UNKNOWN_URI_ERR = -11;
    public static final int RESULT_FAILURE_IOEXCEPTION_ERR = -12;
    public static final int RESULT_FAILURE_FILE_OVERLAP = 4015;
    public static final int RESULT_FAILURE_EXCEPTION_NULL = -14;
    public static final int RESULT_FAILURE_SERVER_INSUFFICIENT_STORAGE_CODE = 4014;

    public static final int RESULT_FAILURE_HAS_RELAY_FILE = 4016;

    /**
     * Values sent as the fileType parameter; UploadStart maps both these strings and the matching
     * English words onto them.
     */
    public static final String FILE_TYPE_PHOTO = "1";
    public static final String FILE_TYPE_MOVIE = "2";
    public static final String FILE_TYPE_MUSIC = "3";
    public static final String FILE_TYPE_DOCUMENT = "5";
    /**
     * Held as received in the constructor and sent unchanged as the imoryId parameter through
     * getEncodedImoryId.
     */
    private String mImoryId;

    /**
     * Passed to sendMultipartPost on every upload; it is set only by the constructor.
     */
    private int mUploadMode = -1;
    private Context mContext;
    public static final String MOVIE_DIARY_UPLOAD_AUTH_ID = "0000002353";

    /**
     * Kept so that UploadResult can call uploadDone on the same dataset once the response arrives.
     */
    ServerUploadSendDataSet mUploadData;
    /**
     * The in-flight request; it is null when no upload is running and is detached and cleared by
     * the stop, cancel, complete and finally paths.
     */
    UploadHttpRequestor requestor = null;


    /**
     * Progress, stop and cancel reach these callbacks on the main thread through mRequestHandler,
     * while onUploadCompleteResult may also be called from UploadStart's thread or from
     * UploadResult's pool thread.
     */
    interface onUploadResultListener
    {
        void onUploadStart(int file_index);
        void onUploadProgress(int file_index, int progress);
        void onUploadStopResult(int file_index, int stop_call);
        void onUploadCompleteResult(int file_index, int result);
        void onUploadCancelResult(int file_index);
    }

    /**
     * May be null; every call site checks it, so events that arrive with no listener are dropped.
     */
    onUploadResultListener mUploadResultListener;

    public Uploader(Context context, int uploadmode, String encodedImoryId)
    {
        UBLog.i("send_upload", "[Uploader] Uploader 생성" + " , upload_mode : " + uploadmode + ", encodedImoryId : "+ encodedImoryId);
        mContext = context;
        mUploadMode = uploadmode;
        mImoryId = encodedImoryId;
    }

    public void setOnUploadResultListener(onUploadResultListener lis)
    {
        mUploadResultListener = lis;
    }

    /**
     * Once cleared, later results are dropped and isResponseSend stays unchanged because each path
     * sets it only when a listener is present.
     */
    public void removeUploadListener()
    {
        mUploadResultListener = null;
    }

    /**
     * A stop event always reaches httpResultStop, either from the requestor's onStop callback or
     * posted directly when nothing is running.
     */
    public void setUploadStop(int stopCall)
    {
        if (requestor != null)
        {
            // requestor 작업 진행중 일 때만 stop 요청을 보내고, 아니면 일시정지 이벤트를 직접 발생시킨다.
            if (requestor.isRunning())
            {
                UBLog.d("send_upload", "requestor 가 진행중이어서 중지 요청함 ");
                requestor.sendStop(stopCall);
            }
            else
            {
                UBLog.d("send_upload", "requestor 가 진행중이 아님. 일시정지 이벤트 보냄");
                // The direct event carries mMainIndex and the boxed stopCall, so httpResultStop's
                // null check on msg.obj passes.
                sendMessage(HTTP_RESULT_STOP, mMainIndex, stopCall);
            }
        }
        else
        {
            UBLog.d("send_upload", "requestor 가 없음. 일시정지 이벤트 보냄");
            sendMessage(HTTP_RESULT_STOP, mMainIndex, stopCall);
        }
    }

    /**
     * Clearing isResponseSend first lets the cancel reach the listener even if an earlier terminal
     * event already set the flag.
     */
    public void setUploadCancel()
    {
        // 응답 전달 플래그 초기화
        isResponseSend = false;

        if (requestor != null)
        {
            if (requestor.isRunning())
            {
                UBLog.d("send_upload", "requestor 가 진행중이어서 취소 요청함 ");
                requestor.sendCancel();
            }
            else
            {
                UBLog.d("send_upload", "requestor 가 진행중이 아님. 취소 이벤트 보냄");
                // A cancel raised here carries index 0, and httpResultCancel forwards that index
                // as it is rather than mMainIndex.
                sendMessage(HTTP_RESULT_CANCEL, 0, null);
            }
        }
        else
        {
            UBLog.d("send_upload", "requestor 가 없음. 취소 이벤트 보냄");
            sendMessage(HTTP_RESULT_CANCEL, 0, null);
        }
    }

    /**
     * The index changes only while a requestor exists; with no requestor the call has no effect,
     * and mMainIndex keeps the value set by UploadStart.
     */
    public void setUploadFileIdx(int idx)
    {
        if (requestor != null)
        {
            mMainIndex = idx;
            requestor.mUploadIndex = idx;
        }
    }

    // 사진 업로드 요청할 때.
    private static String getPhotoUploadUrl(Context context, String hostname, String regress)
    {
        // The path is appended directly after the host, so it needs its own leading slash; the
        // context argument is not used.
        return String.format("http://%s%s", hostname, regress);
    }

    /**
     * Runs on whatever thread the requestor reports from; each callback only posts a Message so
     * the real handling happens on the main looper, always tagged with mMainIndex rather than the
     * index the requestor passes.
     */
    UploadHttpRequestor.OnUploaderStatusListener mUploaderListener = new UploadHttpRequestor.OnUploaderStatusListener()
    {
        @Override
        public void onProgress(int index, int progress)
        {
            sendMessage(HTTP_RESULT_PROGRESS, mMainIndex, progress);
        }

        @Override
        public void onStop(int index, int stop_call)
        {
            sendMessage(HTTP_RESULT_STOP, mMainIndex, stop_call);
        }

        @Override
        public void onCancel()
        {
            sendMessage(HTTP_RESULT_CANCEL, mMainIndex, null);
        }

        @Override
        public void onComplete(int index, InputStream is)
        {
            // Drops the response stream early when a stop, cancel or failure has already been
            // reported, although the handler and UploadResult check the flag again.
            if (isResponseSend)
            {
                UBLog.e("send_upload", "이미 서비스로 이벤트 전달함. index : " + index);
                return;
            }
            sendMessage(HTTP_RESULT_COMPLETE, mMainIndex, is);
        }
    };

    /**
     * Index reported with every callback; set by UploadStart and changed by setUploadFileIdx.
     */
    private int mMainIndex = 0;

    /**
     * True once a terminal result has been delivered; it is cleared only by setUploadCancel, not
     * by UploadStart.
     */
    private boolean isResponseSend = false;

    /**
     * Bound to the main looper so that state changes driven by requestor callbacks happen on one
     * thread; arg1 holds the kind, arg2 the index and obj the payload.
     */
    Handler mRequestHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg == null)
                return;

            switch(msg.arg1)
            {
                case HTTP_RESULT_PROGRESS:
                    // Progress and stop need a boxed Integer in obj; a message without one is
                    // ignored instead of failing on unboxing.
                    if(msg.obj != null)
                        httpResultProgress(msg.arg2, (Integer)msg.obj);
                    break;
                case HTTP_RESULT_STOP:
                    if(msg.obj != null)
                        httpResultStop(msg.arg2, (Integer)msg.obj);
                    break;
                case HTTP_RESULT_CANCEL:
                    // Cancel carries no payload, so it is handled even when obj is null.
                    httpResultCancel(msg.arg2);
                    break;
                case HTTP_RESULT_COMPLETE:
                    try
                    {
                        // The requestor is detached before parsing so that a late stop or cancel
                        // callback from it can no longer post events for this upload.
                        if (requestor != null)
                        {
                            requestor.setOnUploaderStatusListener(null);
                            requestor = null;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Reading the stream is network I/O, so it runs on the pool thread; a null
                    // stream still creates a task so that the listener gets
                    // RESULT_FAILURE_SERVER_RESPONSE.
                    if(msg.obj != null)
                        new UploadResult((InputStream)msg.obj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new UploadResult(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Without a host or folder id, the failure is reported at once and no request is built;
     * otherwise every parameter is added before the send, and failures thrown while building or
     * sending are turned into result codes by the catch blocks.
     */
    public void UploadStart(ServerUploadSendDataSet data, int index, String lat, String lon)
    {
        UBLog.e("send_upload", "[Uploader] UploadStart(" + ") , index : " + index + ", FileName : " + data.mFileName);
        UBLog.p(mContext, "UploadStart(), index : " + index);
        mUploadData = data;
        mMainIndex = index;
        // The flag is set here only when a listener exists, so with no listener a later event for
        // this upload is not suppressed.
        if (TextUtils.isEmpty(data.mServerHost) || TextUtils.isEmpty(data.mServerFolderId))
        {
            if (mUploadResultListener != null)
            {
                UBLog.e("send_upload", "host : " + data.mServerHost + ", serverFolderId : " + data.mServerFolderId);
                isResponseSend = true;
                mUploadResultListener.onUploadCompleteResult(mMainIndex, RESULT_FAILURE_SERVER_INFO);
            }
            return;
        }

        String url = getPhotoUploadUrl(mContext, data.mServerHost, data.mServerAddress);
        UBLog.i("send_upload", " * 파일 전송 API : " + url);

        try
        {

            // Detaches any earlier requestor so its callbacks cannot reach mUploaderListener and
            // be mixed with the new upload's events.
            if (requestor != null)
            {
                requestor.setOnUploaderStatusListener(null);
                requestor = null;
            }

            requestor = new UploadHttpRequestor(new URL(url), mMainIndex);

            // 여기서 리스너를 설정하여 통지를 받습니다.
            requestor.setOnUploaderStatusListener(mUploaderListener);

            String ctn = UBUtils.getCTNNumber(mContext, true);

            requestor.addParameter("cmd", "upload");
            requestor.addParameter("hostname", data.mServerHost);
            requestor.addParameter("folderId", data.mServerFolderId);
            requestor.addParameter("uploadSize", Long.toString(data.mFileSize));
            if (data.mFileId != null)
            {
                requestor.addParameter("fileId", data.mFileId);
            }

            // 선택한 파일군(사진,영상,음성,문서)에 따라 타입설정
            String type = data.mFileType;
            // For example "movie" and "2" both become "2", while an unknown value such as "pdf"
            // falls back to photo; a null mFileType throws NullPointerException and ends in
            // RESULT_FAILURE_EXCEPTION_NULL.
            if (type.equals("photo") || type.equals(FILE_TYPE_PHOTO))
                type = FILE_TYPE_PHOTO;
            else if (type.equals("movie") || type.equals(FILE_TYPE_MOVIE))
                type = FILE_TYPE_MOVIE;
            else if (type.equals("music") || type.equals(FILE_TYPE_MUSIC))
                type = FILE_TYPE_MUSIC;
            else if (type.equals("document") || type.equals(FILE_TYPE_DOCUMENT))
                type = FILE_TYPE_DOCUMENT;
            else
                type = FILE_TYPE_PHOTO;

            requestor.addParameter("fileType", type);

            // The adjusted name is URL-encoded twice in UTF-8, so a space becomes "+" after the
            // first pass and "%2B" after the second.
            String encName = UBUtils.changeUploadFileName(data.mFileName);
            encName = URLEncoder.encode(encName, "UTF-8");
            encName = URLEncoder.encode(encName, "UTF-8");
            requestor.addParameter("srcName", encName);

            // nwinfo (네트워크구분) WIFI/4G/3G/ETC
            String netInfo = "";
            // Any status other than the three known network constants is sent as "ETC".
            switch (UBUtils.getActiveNetworkStatus(mContext))
            {
                case UBUtils.NETWORK_WIFI :
                    netInfo = "WIFI";
                    break;
                case UBUtils.NETWORK_3G :
                    netInfo = "3G";
                    break;
                case UBUtils.NETWORK_4G :
                    netInfo = "4G";
                    break;
                default :
                    netInfo = "ETC";
                    break;
            }
            requestor.addParameter("nwinfo", netInfo);

            // osinfo (OS버젼)
            String osinfo = "android_" + UBUtils.encodeSafety(Build.VERSION.RELEASE);
            requestor.addParameter("osinfo", osinfo);

            // devinfo (단말구분)
            requestor.addParameter("devinfo", "PHONE");

            // carriertype (가입사업자 코드값)
            String carrier = UBUtils.getTelecomCompanyCode(mContext);
            requestor.addParameter("carriertype", carrier);

            // devmodel (단말 모델명)
            requestor.addParameter("devmodel", Build.MODEL);

            // 업로드 경로 파라미터 추가
            String callType = data.getCallType();
            callType = UBUtils.convertUploadCallType(callType);
            UBLog.i("send_upload", "[Uploader] convert callType : " + callType);

            requestor.addParameter("callType", callType);

            // imoryId 를 파라미터에 포함시킨다.
            requestor.addParameter("imoryId", getEncodedImoryId());

            // ctn 번호가 없으면 기본값을 사용한다.
            if (ctn == null) ctn = "010000000000";

            // The same number, or the fixed default when none is available, is sent as both ctn
            // and sid.
            requestor.addParameter("ctn", ctn);
            requestor.addParameter("sid", ctn);

            requestor.addParameter("autoBackupInfo", UBSettingActivity.getAutoBackupState(mContext));
            requestor.addParameter("appver", UBAppInfo.getVersionName(mContext));
            requestor.addParameter("uploadMode", data.mUploadmode);

            requestor.addParameter("uploadId", data.mUploadId);

            requestor.addParameter("traceId", data.mtraceId);
            requestor.addParameter("userId", UBUtils.getId(mContext));

            // GPS 정보가 존재 할때만 전송 하도록 한다.
            if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon))
            {
                // Coordinates are sent only when both are non-empty; one value alone sends
                // neither.
                requestor.addParameter("gpslat", lat);
                requestor.addParameter("gpslon", lon);
            }

            // 무비일기를 위한 업로드일 경우 auth id 가 별도로 사용 됨
            if(data.isMovieDiaryRequest)
                requestor.addParameter("authId", MOVIE_DIARY_UPLOAD_AUTH_ID);
            else
                requestor.addParameter("authId", UBMiHost.API_AUTH_ID);

            // The file is attached last, after all text parameters.
            requestor.addFile("uploadFile", new File(data.mFilePath));

            UBLog.i("send_upload", " * 파일 전송 시작");

            // The start callback fires before the send call, so a failure thrown by
            // sendMultipartPost comes after onUploadStart.
            if(mUploadResultListener != null) mUploadResultListener.onUploadStart(mMainIndex);

            // The upload result does not come back from this call; it arrives through
            // mUploaderListener and mRequestHandler.
            UBLog.p(mContext, "upload request(upload), index : " + mMainIndex);

            // 결과값은 리스너에서 받아지도록 콜백을 구성해 놓았다.
            requestor.sendMultipartPost(mContext, data.mMimeType, data.mUploadedSize, mUploadMode, mMainIndex, data.mFileSize);
        }

        // 네트워크 에러 핸들링
        catch (IllegalArgumentException e)
        {
            // IllegalArgumentException and NullPointerException both map to
            // RESULT_FAILURE_EXCEPTION_NULL, and every catch reports only if no terminal result
            // has been sent yet.
            e.printStackTrace();
            UBLog.e("send_upload", " * 파일 전송 중 IllegalArgumentException 발생 : " + e.getClass().getName() + ", idx : " + mMainIndex);
            if(mUploadResultListener != null && !isResponseSend)
            {
                isResponseSend = true;
                mUploadResultListener.onUploadCompleteResult(mMainIndex, Uploader.RESULT_FAILURE_EXCEPTION_NULL);
            }
            return;
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
            UBLog.e("send_upload", " * 파일 전송 중 NullPointerException 발생 : " + e.getClass().getName() + ", idx : " + mMainIndex);
            if(mUploadResultListener != null && !isResponseSend)
            {
                isResponseSend = true;
                mUploadResultListener.onUploadCompleteResult(mMainIndex, Uploader.RESULT_FAILURE_EXCEPTION_NULL);
            }
            return;
        }

        catch (MalformedURLException e)
        {
            // A URL that cannot be parsed from the host and path is reported as
            // RESULT_FAILURE_UNKNOWN.
            e.printStackTrace();
            UBLog.e("send_upload", " * 파일 전송 중 MalformedURLException 발생 : " + e.getClass().getName());
            if(mUploadResultListener != null && !isResponseSend)
            {
                isResponseSend = true;
                mUploadResultListener.onUploadCompleteResult(mMainIndex, RESULT_FAILURE_UNKNOWN);
            }
            return;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            UBLog.e("send_upload", " * 파일 전송 중 IOException 발생 : " + e.getClass().getName() + ", idx : " + mMainIndex);

            // The live network state decides the code: no network gives
            // RESULT_FAILURE_NETWORK_ERR, and a connected device gives
            // RESULT_FAILURE_IOEXCEPTION_ERR.
            if (!UBUtils.isNetworkEnable(mContext))
            {
                if(mUploadResultListener != null && !isResponseSend)
                {
                    isResponseSend = true;
                    mUploadResultListener.onUploadCompleteResult(mMainIndex, Uploader.RESULT_FAILURE_NETWORK_ERR);
                }
            }
            else
            {
                // 네트워크가 연결되어 있는 상태에서 오는 IOException 케이스 에러 처리
                if(mUploadResultListener != null && !isResponseSend)
                {
                    isResponseSend = true;
                    mUploadResultListener.onUploadCompleteResult(mMainIndex, Uploader.RESULT_FAILURE_IOEXCEPTION_ERR);
                }
            }
            return;
        }

        catch (Exception e)
        {
            e.printStackTrace();
            UBLog.e("send_upload", " * 파일 전송 중 Exception 발생 : " + e.getClass().getName() + ", idx : " + mMainIndex);

            // Any other exception goes through the same network check and uses the same two codes
            // as IOException.
            if (!UBUtils.isNetworkEnable(mContext))
            {
                if(mUploadResultListener != null && !isResponseSend)
                {
                    isResponseSend = true;
                    mUploadResultListener.onUploadCompleteResult(mMainIndex, Uploader.RESULT_FAILURE_NETWORK_ERR);
                }
            }
            else
            {
                // 네트워크가 연결되어 있는 상태에서 오는 Exception 케이스 에러 처리
                if(mUploadResultListener != null && !isResponseSend)
                {
                    isResponseSend = true;
                    mUploadResultListener.onUploadCompleteResult(mMainIndex, Uploader.RESULT_FAILURE_IOEXCEPTION_ERR);
                }
            }
            return;
        }
        finally
        {
            // Runs on success too, so once sendMultipartPost returns, the requestor is detached
            // from mUploaderListener and the field is null.
            removeRequestor();
        }
    }

    /**
     * Shared cleanup used by the finally block; the same detach-then-null steps also appear inline
     * in the handler and the result methods.
     */
    private void removeRequestor()
    {
        try
        {
            if (requestor != null)
            {
                requestor.setOnUploaderStatusListener(null);
                requestor = null;
            }
        }
        catch (NullPointerException npe) {}
    }

    /**
     * The requestor is released even when the event is suppressed, so a repeated stop finds no
     * running request.
     */
    private void httpResultStop(int file_index, int stop_call)
    {
        UBLog.e("send_upload", "일시정지 처리함. 서비스로 이벤트 전달 , index : " + file_index + ", stop_call : " + stop_call);
        if (requestor != null)
        {
            requestor.setOnUploaderStatusListener(null);
            requestor = null;
        }

        // A stop that comes after a completion, cancel or failure report is only logged.
        if (isResponseSend)
        {
            UBLog.e("send_upload", "이미 서비스로 이벤트 전달함. index : " + file_index);
            return;
        }

        if (mUploadResultListener != null)
        {
            isResponseSend = true;
            mUploadResultListener.onUploadStopResult(mMainIndex, stop_call);

        }

    }

    /**
     * Cleans up the same way as httpResultStop, and also reports only when no terminal event was
     * sent before.
     */
    private void httpResultCancel(int file_index)
    {
        UBLog.e("send_upload", "취소 처리함. 서비스로 이벤트 전달, index : " + file_index);
        if (requestor != null)
        {
            requestor.setOnUploaderStatusListener(null);
            requestor = null;
        }

        if (isResponseSend)
        {
            UBLog.e("send_upload", "이미 서비스로 이벤트 전달함. index : " + file_index);
            return;
        }

        if (mUploadResultListener != null)
        {
            isResponseSend = true;
            // Unlike the other callbacks this one passes the message's index, which is 0 when the
            // cancel was raised directly by setUploadCancel.
            mUploadResultListener.onUploadCancelResult(file_index);
        }
    }

    /**
     * Progress after a terminal report is dropped, and progress never sets the flag.
     */
    private void httpResultProgress(int file_index, int progress)
    {
        if (isResponseSend)
        {
            return;
        }

        if (mUploadResultListener != null)
            mUploadResultListener.onUploadProgress(mMainIndex, progress);
    }

    /**
     * Reads the server reply off the main thread and turns it into exactly one
     * onUploadCompleteResult call unless a terminal event already went out; the String type
     * parameters are unused.
     */
    class UploadResult extends AsyncTask<String, String, String>
    {
        InputStream mIs;

        public UploadResult(InputStream is)
        {
            mIs = is;
        }

        @Override
        protected String doInBackground(String... params)
        {
            httpResultInputStream();

            return null;
        }

        private void httpResultInputStream()
        {
            // The stream is closed even when it is not read, so an already reported upload does
            // not leave the connection open.
            if (isResponseSend)
            {
                UBLog.e("send_upload", "이미 서비스로 이벤트 전달함. index : " + mMainIndex);
                if (mIs != null)
                {
                    try
                    {
                        mIs.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return;
            }

            // A completion without a stream counts as a failed server response.
            if (mIs == null)
            {
                UBLog.e("send_upload", " * 응답 수신 실패 : InputStream is null");
                if (mUploadResultListener != null)
                {
                    isResponseSend = true;
                    mUploadResultListener.onUploadCompleteResult(mMainIndex, Uploader.RESULT_FAILURE_SERVER_RESPONSE);
                }
                return;
            }

            String response = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(mIs));
            String line = null;
            try
            {
                // Lines are joined with no separator, so a two-line reply "<a>" and "</a>" becomes
                // "<a></a>" before parsing.
                while ((line = reader.readLine()) != null)
                {
                    response += line;
                }
                reader.close();
                mIs.close();
            }
            catch (IOException e)
            {
                // A read error is only logged; whatever was read so far is still parsed, and the
                // streams stay open when the error occurs before the close calls.
                e.printStackTrace();
            }

            // Checked again after the blocking read because a stop or cancel handled on the main
            // thread may have reported in the meantime.
            if (isResponseSend)
            {
                UBLog.e("send_upload", "이미 서비스로 이벤트 전달함. index : " + mMainIndex);
                return;
            }

            UBLog.d("send_upload", "[Uploader] UploadResult(), index : " + mMainIndex + " - 업로드 응답 결과 : " + response);

            UBLog.d("send_upload", " * 응답 수신 완료");

            // An empty body, including one cut short by a read error, is reported as
            // RESULT_FAILURE_SERVER_RESPONSE.
            if(TextUtils.isEmpty(response))
            {
                if (mUploadResultListener != null)
                {
                    isResponseSend = true;
                    mUploadResultListener.onUploadCompleteResult(mMainIndex, RESULT_FAILURE_SERVER_RESPONSE);
                }
                return;
            }

            // The parser result is cast directly, so anything other than a
            // WebHardUploadedMemberDataSet throws ClassCastException here on the pool thread.
            WebHardUploadedMemberDataSet xml = (WebHardUploadedMemberDataSet) XmlParser.loadXMLData(response, 2);

            // Success requires a parsed dataset whose code value equals "0000"; a null parse and
            // any other code take the error branch.
            if (xml != null && "0000".equals(xml.getValue("code", null)))
            {
                UBLog.d("send_upload", "Uploaded FileID : " + xml.getId());

                // uploadDone is called before the flag is rechecked, so the dataset records the
                // server's file id even when the listener is not told.
                mUploadData.uploadDone(xml.getId());

                if (isResponseSend)
                {
                    UBLog.e("send_upload", "이미 서비스로 이벤트 전달함. index : " + mMainIndex);
                    return;
                }

                if (mUploadResultListener != null)
                {
                    isResponseSend = true;
                    mUploadResultListener.onUploadCompleteResult(mMainIndex, RESULT_SUCCESS);
                }
            }
            else
            {
                // The failure path calls uploadDone with null, so the dataset is always updated
                // whichever branch is taken.
                UBLog.e("send_upload", " * 응답 결과 에러, index : " + mMainIndex);
                // 업로드 에러되면 업로드 성공하지 않았으므로 Id를 전달하지 않는다.
                mUploadData.uploadDone(null);

                if (isResponseSend)
                {
                    UBLog.e("send_upload", "이미 서비스로 이벤트 전달함. index : " + mMainIndex);
                    return;
                }

                if (mUploadResultListener != null)
                {
                    isResponseSend = true;
                    mUploadResultListener.onUploadCompleteResult(mMainIndex, RESULT_FAILURE_SERVER_RESPONSE_ERR);
                }
            }
        }
    }

    /**
     * All events pass through here, so the listener's progress, stop and cancel callbacks always
     * run on the main looper in posting order.
     */
    private void sendMessage(int handle_type, int main_index, Object data)
    {
        Message msg = new Message();
        msg.arg1 = handle_type;
        msg.arg2 = main_index;
        msg.obj = data;
        mRequestHandler.sendMessage(msg);
    }

    /**
     * 생성 시 전달받은 인코딩된 imoryId 를 반환한다.
     *
     * @return 인코딩 된 imoryId
     */
    private String getEncodedImoryId()
    {
        return mImoryId;
    }

}
