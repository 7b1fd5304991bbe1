/*
 * Requests a share link for a list of file IDs off the UI thread, then opens the chosen app with
 * it. The constructor only stores its inputs; doInBackground makes one blocking call through
 * UBMsContents and yields the URL or null, and onPostExecute hands that result to
 * UBUtils.LTEShareAppLaunch together with the stored package and app name.
 */
package lg.uplusbox.controller.explorer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;

/**
 * 바로 링크 공유입니다.
 */
public class LinkShareAsyncTask extends AsyncTask<Object, Object, String> {

    Context mContext = null;
    ArrayList<String> mIDs = null;
    String packageName = null;
    String appName = null;
    /**
     * Selects which of the two fixed title strings is sent with the share request.
     */
    boolean isKakao = false;
    /**
     * kind is kept as the app name and pakageName as the target package; neither is used until the
     * launch in onPostExecute.
     */
    public LinkShareAsyncTask(Context context, String kind, String pakageName, ArrayList<String> ids, boolean _isKakao){

        appName = kind;
        packageName = pakageName;
        mIDs = ids;
        isKakao = _isKakao;
        mContext = context;
    }
    @Override
    protected String doInBackground(Object... params) {

        //서버에 링크 공유 URL을 요청한다.
        UBMNetworkResp resp = UBMsContents.getInstance(mContext).setFileMngOperShareSms(
                2
                , null, 1, "U+Box", "U+Box", ((isKakao)? "\uce74\uce74\uc624\ud1a1\uacf5\uc720" : "\ub9c1\ud06c\uacf5\uc720")
                , "U", mIDs, "MA", 0);

        // Both the transport result and the server's own result code must succeed; failing either
        // one returns null.
        if(resp.getError() == UBMNetworkError.Err.SUCCESS){
            UBMsFileMngOperShareSmsDataSet dataSet = (UBMsFileMngOperShareSmsDataSet)resp.getDataSet();
            if(dataSet.getCode() != UBMsHost.RES_SUCCESS){
                return null;
            }

            UBLog.d(null, "getUrl: " + dataSet.getUrl());
            UBLog.d(null, "getEncGiftId: " + dataSet.getEncGiftId());
            UBLog.d(null, "getText: " + dataSet.getText());

            // Only the URL leaves this method; the gift id and text are logged and then dropped.
            return dataSet.getUrl();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String shareUrl) {
        // Runs on the UI thread. shareUrl is null when the request failed or the code was not 10000,
        // and the launch is still attempted.
        UBUtils.LTEShareAppLaunch(mContext, packageName, appName, "", shareUrl);
    }
}
