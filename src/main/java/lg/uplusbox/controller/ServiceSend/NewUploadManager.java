/*
 * Starts a manual upload of the files that the upload database returns for a chosen category.
 * onUpload records a usage statistic and asks UploadDBMgr for the list of that type. The result
 * arrives later through mDbResultListener, which turns each row into an auto-backup upload entry,
 * starts the upload service with call type GU and opens the file sending screen. Only the list
 * callback acts; the other two callbacks ignore their results.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.model.statistics.UBActiveStatsApi;

public class NewUploadManager {

    private Context mContext;
    private UploadDBMgr mDbManager;

    public NewUploadManager(Context context) {
        // A missing network only shows a toast; construction and later uploads go ahead
        // regardless.
        if ( !UBUtils.isNetworkEnable(context) ) {
            Isaac.makeToast(context, R.string.bad_network_retry_later, Toast.LENGTH_SHORT).show();
        }
        mContext = context;
        mDbManager = new UploadDBMgr(mContext, UBUtils.getMyImoryId(mContext, true));
        // Field initializers run before the constructor body, so mDbResultListener is already
        // assigned here.
        mDbManager.setOnResultListener(mDbResultListener);
    }

    /**
     * Only 0, 1, 2, 4 and 8 are handled: 0 does nothing, and any other value still sends the
     * statistic but loads no list.
     */
    public void onUpload(int uploadType) {
        if (uploadType == 0) return;

        UBActiveStatsApi.send(mContext, UBUtils.getMyImoryId(mContext, true), "U", false, "107", "999999");

        if (uploadType == 1) {
            mDbManager.getUploadDBDataList(1, null, false);
        } else if (uploadType == 2) {
            mDbManager.getUploadDBDataList(2, null, false);
        } else if (uploadType == 4) {
            mDbManager.getUploadDBDataList(4, null, false);
        } else if (uploadType == 8) {
            mDbManager.getUploadDBDataList(8, null, false);
        }

    }

    UploadDBMgr.OnResultListener mDbResultListener = new UploadDBMgr.OnResultListener() {
        @Override
        public void onUploadDBListResult(ArrayList<UploadDBDataSet> resultData) {

            // A null or empty result ends here, without starting the service or opening the
            // screen.
            if (resultData == null || resultData.size() == 0) return;

            ArrayList<ServerUploadSendDataSet> uploadList = new ArrayList<ServerUploadSendDataSet>();
            int i = 0;
            for (i = 0; i < resultData.size(); i++) {
                // Each row becomes an entry marked as auto-backup, whose file id is taken from the
                // row id.
                ServerUploadSendDataSet ul = new ServerUploadSendDataSet(resultData.get(i));
                ul.setAutoBackup(true);
                ul.mFileId = resultData.get(i).getId();
                uploadList.add(ul);
            }

            if (!uploadList.isEmpty()) {
                UBLog.d("send_upload", "Start Now Backup, call FileSendingManagerActivity");
                UBLog.d("send_upload", "[NewUploadManager] onUploadDBListResult(), API_CALLTYPE_AGENT_MANUAL_UPLOAD 시작");
                UploadSendServiceMgr.start(mContext, uploadList, UBUtils.getMyImoryId(mContext, true), "GU");
                Intent openFileSending = new Intent(mContext, FileSendingManagerActivity.class);
                openFileSending.putExtra("view_mode", 2);
                mContext.startActivity(openFileSending);
            }
        }

        @Override
        public void onUploadDBListResultWithPath(ArrayList<UploadDBDataSet> resultData) {
        }

        @Override
        public void onUploadServerTimeResult(long uploadTime, boolean bTestMode) {
        }

    };
}
