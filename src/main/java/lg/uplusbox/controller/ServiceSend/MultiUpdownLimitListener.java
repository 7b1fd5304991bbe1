package lg.uplusbox.controller.ServiceSend;

import android.content.Intent;

import java.util.ArrayList;

/**
 * 다수의 업/다운로드 rest service 를 호출 하기 위해 제한범위 체크가 선행 되어야 한다.
 */
public interface MultiUpdownLimitListener {
    /**
     * isCompleted is true only with a non-null ds. The other arguments echo those given to the
     * task.
     */
    void onMultiLimitRequestComplete(boolean isCompleted, Object ds, Intent it, boolean isAutoBackup, boolean isManualBackup, ArrayList<ServerUploadSendDataSet> uploadlist, String callType, ArrayList<DownloadSendDataSet> dowmloadList);
}
