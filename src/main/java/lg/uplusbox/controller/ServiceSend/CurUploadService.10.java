package lg.uplusbox.controller.ServiceSend;

import android.app.Service;
import android.text.TextUtils;
import java.util.ArrayList;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

/**
 * @ingroup UPLUSBOX
 * @defgroup UPLUSBOX_UPLOAD_SERVICE UPLUSBOX 업로드 Service
 * @brief UPLUSBOX 업로드 Service
 * @{
 */
public class CurUploadService extends Service {
  private int mCurrentUploadType = 0; // 3 - manual upload, 1 or 2 - backup

  private static int mServiceStateUploadType;
  private static int mServiceStateBackupType;

  private ArrayList<MultiUploader> mMultiUploaders;

  public interface OnUploadServiceListener {
    public void onStarted(int maxProgress, int maxCount);

    public void onProgress(int index, int progress, int type);

    public void onCompleted(int type);

    public void onUploadStop(boolean isInterrupt, int index, int type);

    public void onUploadCancel(boolean isInterrupt, int index, int type);

    public void onUploadPrepareStart(); /* 업로드 대기 상태 진입 */

    public void onUploadPrepareEnd(); /* 업로드 대기 상태 해제 즉, 업로드 시작 */

    public void onItemStateChange(int index, int state, int type);

    public void onUploadRetry(boolean isAutoUpload);

    public void onListUpdated(int listType);

    public void onCallProductPage();

    public void onCompletedListDeleteFinish(boolean isSuccessDelete);

    public void onCompletedUploadEndSave();
  }

  public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
  public ArrayList<ServerUploadSendDataSet> mAllBackUpList;
  private String mImoryId = null;

  private OnUploadServiceListener mUploadServiceListener;

  public String getEncodedImoryId() {
    // The id is fetched once and cached, and fetched again while it is still empty.
    if (TextUtils.isEmpty(mImoryId))
      mImoryId = UBUtils.getMyImoryId(this, true);
    return mImoryId;
  }

  private void setStateChange(int index, int state, int type) {
    UBLog.i("send_upload",
        "setStateChange() - index : " + index + ", state : " + state + ", upload_type : " + type);
    // Type 3 updates the manual list; any other type updates the backup list. An index past the
    // list end changes no item, but the listener is still notified.
    if (type == 3) {
      if (mAllManualUploadList != null && mAllManualUploadList.size() > index){
        mAllManualUploadList.get(index).mUploadStatus = state;
      }
    } else {
      if (mAllBackUpList != null && mAllBackUpList.size() > index) {
        mAllBackUpList.get(index).mUploadStatus = state;
        // State 6 also clears the new-backup flag on backup items only.
        if (state == 6) {
          mAllBackUpList.get(index).isNewAutoBackupContents = false;
        }
      }
    }

    if (mUploadServiceListener != null)
      mUploadServiceListener.onItemStateChange(index, state, type);
  }

  public int getUploadType() {
    return mCurrentUploadType;
  }

  public void setUploadType(int type) {
    mCurrentUploadType = type;

    // Static fields keep the last manual and last backup type apart; other values change only
    // mCurrentUploadType.
    if (mCurrentUploadType == 3)
      mServiceStateUploadType = mCurrentUploadType;
    else if (mCurrentUploadType == 2
        || mCurrentUploadType == 1)
      mServiceStateBackupType = mCurrentUploadType;
  }

  private void initUploaderPos(int pos) {
    UBLog.i("send_upload",
        "initUploader(), pos : " + pos + ", 업로더 삭제 후 재 생성");
    if (mMultiUploaders != null) {
      int maxCount = mMultiUploaders.size();
      // Only the first three uploaders are ever rebuilt. A pos at or past min(size, 3) does
      // nothing; with size 5, pos 3 is skipped.
      maxCount = (maxCount > 3 ? 3 : maxCount);
      if (maxCount > pos) {
        // The old uploader's listener is removed before it is dropped so its late callbacks cannot
        // reach this service. Its thread is interrupted only when an uploader was present.
        if (mMultiUploaders.get(pos).mUploader != null) {
          mMultiUploaders.get(pos).mUploader.removeUploadListener();
          mMultiUploaders.get(pos).mUploader = null;
          if (mMultiUploaders.get(pos).mFileUpload != null) {
            mMultiUploaders.get(pos).mFileUpload.interrupt();
            mMultiUploaders.get(pos).mFileUpload = null;
          }
        }
        // The new uploader takes the current upload type, so setUploadType must run before this.
        mMultiUploaders.get(pos).mUploader = new Uploader(this,
            getUploadType(), getEncodedImoryId());
        mMultiUploaders.get(pos).mUploader
            .setOnUploadResultListener(mUploaderStateListener);
      }
    }
  }

  class MultiUploader {
    int fileIndex;
    Uploader mUploader;
    int mUploaderStatus;
    Thread mFileUpload;
    boolean isWaiting;
    boolean checkChangeFileIndex = false;
    boolean setFinishWaiting;
  }

  private void uploadFile(int index, int uploadType) {
    uploadFile(index, uploadType, false, false);
  }

  private void uploadFile(int index, int uploadType, boolean autoRetry,
      boolean isUploadCancel) {
    uploadFile(index, uploadType, autoRetry, isUploadCancel, false);
  }

}
/** @} */
