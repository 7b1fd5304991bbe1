package lg.uplusbox.controller.ServiceSend;

import android.app.Service;
import java.util.ArrayList;
import lg.uplusbox.Utils.UBLog;

public class CurUploadService extends Service {

	private OnUploadServiceListener mUploadServiceListener;
	
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
	// 마이영화일기 Notification(알림표시줄)
	private long sendPercentTime_MD = 0;
	
	Uploader.onUploadResultListener mUploaderStateListener = new Uploader.onUploadResultListener() {
		@Override
		public void onUploadStopResult(int index, int stop_call) {
			UBLog.e("send_upload", "업로더 이벤트 받음(일시정지), index : "+index+", stop_call : "+stop_call);

			sendHandlerMessage(4, index, stop_call);

		}

		@Override
		public void onUploadProgress(int index, int upload_percent) {
			//한번에 100%를 넘어갈수 있으니..
			if(upload_percent > 100){
				// Progress can jump past 100 in one callback, so it is capped first.
				upload_percent = 100;
			}
			sendHandlerMessage(11, index, upload_percent);
			// 마이영화일기 Notification(알림표시줄), 매뉴얼 업로드일 때만
			if(getUploadType() == 3
					&& mAllManualUploadList != null && mAllManualUploadList.size() > index
					&& mAllManualUploadList.get(index) != null && mAllManualUploadList.get(index).isMovieDiaryRequest) {
				// Reached only for manual uploads (type 3) whose index is in range and marked as a
				// movie-diary request.
				long currentTime = System.currentTimeMillis();
				// Limits the movie-diary notification to one update per 300 ms; a value of 100
				// still goes through inside that window, so the finished state is never dropped.
				if(sendPercentTime_MD + 300 < currentTime) {
					// 0.3초에 한번씩 해당 로직을 수행
					showNotification_MD(upload_percent);
					sendPercentTime_MD = currentTime;
				} else if(upload_percent >= 100){
					// 예외적으로 100%가 됐을 경우도 표시
					showNotification_MD(100);
					sendPercentTime_MD = currentTime;
				}
			}
			if(mUploadServiceListener != null)
				mUploadServiceListener.onProgress(index, upload_percent, getUploadType());
		}

		@Override
		public void onUploadCompleteResult(int index, int result) {
			UBLog.e("send_upload", "업로더 이벤트 받음(완료), index : "+index+", resultCode : "+result);

			sendHandlerMessage(1, index, result);
		}

		@Override
		public void onUploadCancelResult(int index) {
			UBLog.e("send_upload", "업로더 이벤트 받음(취소), index : "+index);
			sendHandlerMessage(5, index);
		}

		@Override
		public void onUploadStart(int index) {
			UBLog.e("send_upload", "업로더 이벤트 받음(시작), index : "+index);
			// 매뉴얼이든 자동이든 노티 띄운다.
			sendHandlerMessage(15);
		}
	};
}
