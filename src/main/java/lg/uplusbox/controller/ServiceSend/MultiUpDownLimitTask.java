/*
 * Asks the server for the current upload and download count before a multi-file transfer starts.
 * It hands the answer to a MultiUpdownLimitListener together with every argument it was built
 * with, so the caller can resume the transfer from the callback. doInBackground makes one network
 * call and returns the data set only when both the transport and the server result code report
 * success. destroy may be called at any time; it flags and cancels the task so that a late
 * response is not passed on as a result.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngUpdownCountDataSet;

public class MultiUpDownLimitTask extends AsyncTask<Object, Object, UBMsFileMngUpdownCountDataSet> {
    private Context mContext;
    private MultiUpdownLimitListener mListener;
    private Intent mTaskIntent;
    private boolean mTaskIsAutoBackup;
    private boolean mTaskIsManualBackup;
    private ArrayList<ServerUploadSendDataSet> mTaskUploadList;
    private String mTaskCallType;
    private ArrayList<DownloadSendDataSet> mTaskDownloadList;
    private boolean mTaskIsUploadMode;
    /**
     * Set by destroy and checked both before the request and on the UI thread, since cancel(true)
     * may not stop a request already in progress.
     */
    private boolean mDestroyed = false;

    public MultiUpDownLimitTask(Context context, MultiUpdownLimitListener listener, Intent it, boolean isAutoBackup, boolean isManualBackup, ArrayList<ServerUploadSendDataSet> uploadlist, String callType, ArrayList<DownloadSendDataSet> downloadlist, boolean uploadMode) {
        mContext = context;
        mListener = listener;
        mTaskIntent = it;
        mTaskIsAutoBackup = isAutoBackup;
        mTaskIsManualBackup = isManualBackup;
        mTaskUploadList = uploadlist;
        mTaskCallType = callType;
        mTaskDownloadList = downloadlist;
        mTaskIsUploadMode = uploadMode;
    }

    public void destroy(){
        mDestroyed = true;
        if ( !this.isCancelled() ) {
            this.cancel(true);
        }
    }

    @Override
    protected UBMsFileMngUpdownCountDataSet doInBackground(Object... arg0) {
        UBMNetworkResp result = null;
        UBMsFileMngUpdownCountDataSet ds = null;
        if( this.isCancelled() || mDestroyed ) return null;
        // Only the list that matches the mode must be present; the other list may be null.
        if ( true == mTaskIsUploadMode && null == mTaskUploadList ) {
            return null;
        } else if ( !mTaskIsUploadMode && null == mTaskDownloadList ) {
            return null;
        }
        UBLog.p(mContext, "FileUpdownCount request(/updown/count)");
        // A single blocking request whose arguments are fixed and do not depend on either list.
        result = UBMsContents.getInstance(mContext).getFileMngUpdownCount(2, null, "PASS");
        if ( null != result && UBMNetworkError.Err.SUCCESS == result.getError() ) {
            ds = (UBMsFileMngUpdownCountDataSet)result.getDataSet();
            if ( null != ds && UBMsHost.RES_SUCCESS == ds.getCode() ) {
                UBLog.p(mContext, "FileUpdownCount response, result : true");
                return ds;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(UBMsFileMngUpdownCountDataSet result) {
        // A result arriving after destroy is dropped, so the listener sees isCompleted false and a
        // null data set.
        result = mDestroyed ? null : result;
        boolean isCompleted = this.isCancelled() ? false : (null != result);
        // The listener is called on failure too, with the intent, backup flags, lists and call
        // type passed back unchanged.
        if ( null != mListener ) {
            mListener.onMultiLimitRequestComplete(isCompleted, result, mTaskIntent, mTaskIsAutoBackup, mTaskIsManualBackup, mTaskUploadList, mTaskCallType, mTaskDownloadList);
        }
    }
}
