package lg.uplusbox.controller.ServiceSend;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import java.util.ArrayList;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class CurUploadService extends Service{
	
	class MultiUploader{
		
		int fileIndex;
		
		boolean checkChangeFileIndex = false;
		
		Uploader mUploader;
		Thread mFileUpload; //파일업로드를 담당하는 thread
		int mUploaderStatus;
		
		//현재 작업업로드를 기다리는지 아닌지 여부
		boolean isWaiting;
		
		//업로드대기상태일때 완료 또는 실패가 끝났는지 여부
		boolean setFinishWaiting;
		
	}//class MultiUploader
	
	private ArrayList<MultiUploader> mMultiUploaders;
	
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList;
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
	private ArrayList<ServerUploadSendDataSet> mTempUploadCompleteList;
	private ArrayList<ServerUploadSendDataSet> mTempUploadFailList;
	
	private ArrayList<Integer> mPopupFileIndex;
	private String mDupPopupAction = "BROADCAST_ACTION_DUP_UPLOAD";
	private String mStoragePopupAction = "BROADCAST_ACTION_STORAGE";
	private String mNetworkPopupActionUp = "BROADCAST_ACTION_UP_NETWORK";
	private String mBackUpCompleteAction = "BROADCAST_ACTION_BACKUP_COMPLETE";
	
	private String mDupPopupResult = "DIALOG_RESULT";
	private String mStoragePopupResult = "DIALOG_RESULT_STORAGE";
	private String mNetworkPopupResultUp = "DIALOG_RESULT_UP_NETWORK";
	private BroadcastReceiver mPopupReceiver;
	private BroadcastReceiver mExternalReceiver;
	private boolean mIsUplodingKakaoShareFile = false;
	
	//업로드 성공 카운트
	private int mSucessPhotoCount = 0;
	private int mSucessMusicCount = 0;
	private int mSucessMovieCount = 0;
	private int mSucessDocCount = 0;
	private String mLastUploadType;
	
	//중복 체크 팝업 선택 결과
	boolean Alloverwrite = false;
	boolean AllSkip = false;
	int selectOverLap = 0;
	
	private void externalBeoadcastReceiver(){
		if(mExternalReceiver != null)
			return;
		mExternalReceiver = new UBBroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				String intentAction = intent.getAction();
				if(intentAction == null)
					return;
				
				if(mIsAcceptedPermission == false){
					UBLog.e("", "permission is denied, just return");
					UBLog.e("send_backup", "Permission not Accepted");
					notificationCancelAll();
					return;
				}

				
				if(intentAction.equals("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_REQUEST")){
					//------------------------------------------------------------------------------------
					/**
					 * 업로드 상태 요청에 현재 업로드 타입과 업로드 상태를 응답합니다.
					 */
					Intent intentBroadCast = new Intent();
					intentBroadCast.setAction("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_RESPONE");
					intentBroadCast.putExtra("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE",getUploadType());
					intentBroadCast.putExtra("EXTRA_SENDING_UPLOAD_STATE",getUploadingState());
					sendBroadcast(intentBroadCast);
					//------------------------------------------------------------------------------------
				}else if("lg.uplusbox.ServiceSend.CurUploadService.ACTION_QUERY_IS_UPLOADING_KAKAO_SHARE_FILE".equals(intentAction)){
					Intent intentBroadCast = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_RESPONSE_IS_UPLOADING_KAKAO_SHARE_FILE");
					intentBroadCast.putExtra("EXTRA_KEY_IS_UPLOADING_KAKAO_SHARE_FILE", mIsUplodingKakaoShareFile);
					sendBroadcast(intentBroadCast);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_REQUEST");
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_QUERY_IS_UPLOADING_KAKAO_SHARE_FILE");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_EXTENAL_UPLOAD_STOP");
		registerReceiver(mExternalReceiver, filter);
	}
	
	private boolean mIsChangeNetworkPopup = false;
	private boolean mIsUploadRestart = false;
	
	private void uploadPopupReceiver(){
		if(mPopupReceiver != null)
			return;

		mPopupReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				if(intent == null){
					return;
				}

				String intentAction  = intent.getAction();
				
				if(intentAction == null){
					return;
				}
				
				if(mIsAcceptedPermission == false){
					UBLog.e("", "permission is denied, just return");
					UBLog.e("send_backup", "Permission not Accepted");
					notificationCancelAll();
					return;
				}

				
				
				if(intent.getAction().equals(mNetworkPopupActionUp)){
					
					int popupResultUp = intent.getIntExtra(mNetworkPopupResultUp, 1);
					mIsChangeNetworkPopup = false;
					if(mPopupFileIndex != null){
						boolean isContainsNotExistFile = false;
						int mUploadCancelIndex;
						for(int i = 0, count = mPopupFileIndex.size(); i < count; i++){
							mUploadCancelIndex = mPopupFileIndex.get(i);
							if(getUploaderIndex(mUploadCancelIndex) == -1){
								isContainsNotExistFile = true;
								break;
							}
							if(getUploadType() == 3){
								if(mAllManualUploadList!=null && mAllManualUploadList.size()>mUploadCancelIndex){
									mAllManualUploadList.get(mUploadCancelIndex).mUploadStatus = 7;
								}
							} else {
								if(mAllBackUpList!=null && mAllBackUpList.size()>mUploadCancelIndex){
									mAllBackUpList.get(mUploadCancelIndex).mUploadStatus = 7;
								}
							}
							if(popupResultUp == 1){
								sendHandlerMessage(8, mUploadCancelIndex, true);
							}
						}//for
						
						if(isContainsNotExistFile){
							for(int i = 0, count = mMultiUploaders.size(); i < count; i++){
								MultiUploader multiUploader = mMultiUploaders.get(i);
								int errorIndex = multiUploader.fileIndex;
								if(getUploadType() == 3){
									if(mAllManualUploadList!=null && mAllManualUploadList.size()>errorIndex){
										mAllManualUploadList.get(errorIndex).mUploadStatus = 7;
									}
								} else {
									if(mAllBackUpList!=null && mAllBackUpList.size()>errorIndex){
										mAllBackUpList.get(errorIndex).mUploadStatus = 7;
									}
								}
								if(popupResultUp == 1){
									sendHandlerMessage(8, errorIndex, true);
								}
							}
						}
						if(popupResultUp == 0){
							mIsUploadRestart = true;
							extUploadStart(getUploadType());
						}
					}
					
				}else if(mStoragePopupAction.equals(intentAction)){
					//저장공간 확보 팝업
					int clickResult = intent.getIntExtra(mStoragePopupResult, 2);
					hideNotification();
					if(mPopupFileIndex != null){
						int mUploadCancelIndex;
						for(int i = 0, count = mPopupFileIndex.size(); i < count; i++){
							mUploadCancelIndex = mPopupFileIndex.get(i);
							if(getUploaderIndex(mUploadCancelIndex) != -1){
								if(getUploadType() == 3){
									if(mAllManualUploadList!=null && mAllManualUploadList.size()>mUploadCancelIndex){
										mAllManualUploadList.get(mUploadCancelIndex).mUploadStatus = 7;
									}
								} else {
									if(mAllBackUpList!=null && mAllBackUpList.size()>mUploadCancelIndex){
										mAllBackUpList.get(mUploadCancelIndex).mUploadStatus = 7;
									}
								}
								
								if(clickResult == 0){
									if(isRunningCallProductPage == false){
										isRunningCallProductPage = true;
										sendHandlerMessage(8, 100000, false);
									}else{
										sendHandlerMessage(8, 100001, false);
									}
								}else{
									sendHandlerMessage(8, mUploadCancelIndex, false);
								}
							}
						}//for
						
						mPopupFileIndex.clear();
					}	
				} else if (mDupPopupAction.equals(intentAction)) {
					boolean isCheck;
					int index;
					int clickResult = intent.getIntExtra(mDupPopupResult, 2);
					
					int fileIndex = intent.getIntExtra("KEY_FILE_INDEX", 0);
					
					// 현재 중복 팝업이 표출된 fileIndex가 업로더에서 사용되는지 먼저 체크한다. 
					int currFileIndexUploaderIndex = getUploaderIndex(fileIndex);
					
					if(-1 == currFileIndexUploaderIndex) {
						return;
					}
					
					switch (clickResult) {
					case 0:
						Alloverwrite = false;
						selectOverLap = 4;
						
						if ((mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload != null)
								&& (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.isAlive())) {
							synchronized (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload) {
								mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.notify();
							}
						}
						break;
					case 1:
						Alloverwrite = true;
						selectOverLap = 2;

						// 멀티업로드 팝업이 표출된 경우 대기 중인 업로더를 모두 깨운다.
						if (null != mPopupFileIndex) {
							int mUploadCancelIndex = 0;

							for (int i = 0, count = mPopupFileIndex.size(); i < count; i++) {
								mUploadCancelIndex = mPopupFileIndex.get(i);
								index = getUploaderIndex(mUploadCancelIndex);
								if (-1 != index) {
									if(mMultiUploaders.get(index).mFileUpload != null
											&&(mMultiUploaders.get(index).mFileUpload.isAlive())){
										synchronized (mMultiUploaders.get(index).mFileUpload) {
											mMultiUploaders.get(index).mFileUpload.notify();
										}
									}
								}
							} // for문 끝
							mPopupFileIndex.clear();
						} else {
							// 현재 중복 파일과 비교하는 파일이  중복이 있는 파일이다.
							if(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload != null
									&&(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.isAlive())){
								synchronized (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload) {
									mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.notify();
								}
							}
						}
						break; 	
					case 2:
						isCheck = intent.getBooleanExtra("isCheck", false);
						if (isCheck == false) {

							selectOverLap = 3;
							AllSkip = false;

							if(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload != null
									&&(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.isAlive())){
								synchronized (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload) {
									mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.notify();
								}
							}
						} else {
							
							selectOverLap = 1;
							AllSkip = true;
							// 멀티업로드 팝업이 표출된 경우 대기 중인 업로더를 모두 깨운다.
							if (null != mPopupFileIndex) {
								int mUploadCancelIndex = 0;
								for (int i = 0, count = mPopupFileIndex.size(); i < count; i++) {
									mUploadCancelIndex = mPopupFileIndex.get(i);
									index = getUploaderIndex(mUploadCancelIndex);
									if (-1 != index) {
										if(mMultiUploaders.get(index).mFileUpload != null
												&&(mMultiUploaders.get(index).mFileUpload.isAlive())){
											synchronized (mMultiUploaders.get(index).mFileUpload) {
												mMultiUploaders.get(index).mFileUpload.notify();
											}
										}
									}
								} // for문 끝
								mPopupFileIndex.clear();
							} else {
								// 현재 중복 파일과 비교하는 파일이  중복이 있는 파일이다.
								if(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload != null
										&&(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.isAlive())){
									synchronized (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload) {
										mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.notify();
									}
								}
							}
						}
						break;

					default:
						UBLog.e("send_upload","uploadPopupReceiver(), 정의되지 않은 중복 체크 팝업 결과 발생. result : " + clickResult);
						break;
					}
				}else if(intentAction.equals("CALL_PRODUCT_PAGE_CLOSE")){
					isRunningCallProductPage = false;
				}else if(intentAction.equalsIgnoreCase("storage_popup_ctn_user")){
					//저장공간 확보 팝업
					int clickResult = intent.getIntExtra(mStoragePopupResult, 2);
					hideNotification();
					if(clickResult == 0){
						long userid = UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this);
						Intent capacityPlanIntent = new Intent(CurUploadService.this, UBExplorerActivity.class);
						capacityPlanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						capacityPlanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						capacityPlanIntent.putExtra("KEY_FOLDER_ID", String.valueOf(userid));
						capacityPlanIntent.putExtra("KEY_FOLDER_NAME", "");
						startActivity(capacityPlanIntent);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();

		filter.addAction(mDupPopupAction);
		filter.addAction(mStoragePopupAction);
		filter.addAction("storage_popup_ctn_user");
		filter.addAction(mNetworkPopupActionUp);
		filter.addAction(mBackUpCompleteAction);
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_QUERY_IS_UPLOADING_KAKAO_SHARE_FILE");
		filter.addAction("CALL_PRODUCT_PAGE_CLOSE");
		registerReceiver(mPopupReceiver, filter);
	}
	
	public boolean isRunningCallProductPage;
	
	/**
	 * 타입별 전체 개수를 하나 줄인다.
	 */
	private void setTotalCountDown(String extraType) { 
		if(extraType.equals("photo") || extraType.equals("1"))
			arTotalCount.set(0, arTotalCount.get(0) - 1);
		else if(extraType.equals("movie") || extraType.equals("2"))
			arTotalCount.set(2, arTotalCount.get(2) - 1);
		else if(extraType.equals("music") || extraType.equals("3"))
			arTotalCount.set(1, arTotalCount.get(1) - 1);
		else if(extraType.equals("document") || extraType.equals("5"))
			arTotalCount.set(3, arTotalCount.get(3) - 1);
	}
	
	private void setTotalCountUp(String extraType) { 
		if(extraType != null){
			if(extraType.equals("photo") || extraType.equals("1"))
				arTotalCount.set(0, arTotalCount.get(0) + 1);
			else if(extraType.equals("movie") || extraType.equals("2"))
				arTotalCount.set(2, arTotalCount.get(2) + 1);
			else if(extraType.equals("music") || extraType.equals("3"))
				arTotalCount.set(1, arTotalCount.get(1) + 1);
			else if(extraType.equals("document") || extraType.equals("5"))
				arTotalCount.set(3, arTotalCount.get(3) + 1);
		}
	}
	
	
	/**
	 * 업로드 성공한 개수를 타입별로 카운트하는 함수 
	 * @param type
	 */
	private void setUploadSucessCount(String type) {
		if(type != null){
			mLastUploadType = type;
		}
		if (mLastUploadType.equals("1")
				|| mLastUploadType.equals("photo")) {
			mSucessPhotoCount++;
		} else if (mLastUploadType.equals("2")
				|| mLastUploadType.equals("movie")) {
			mSucessMovieCount++;
		} else if (mLastUploadType.equals("3")
				|| mLastUploadType.equals("music")) {
			mSucessMusicCount++;
		} else if (mLastUploadType.equals("5")
				|| mLastUploadType.equals("document")) {
			mSucessDocCount++;
		}
	}
	
	private String getUploadedSucessCount() { 
		if(mLastUploadType != null){
			if (mLastUploadType.equals("1")
					|| mLastUploadType.equals("photo")) {
				return String.valueOf(mSucessPhotoCount);
			} else if (mLastUploadType.equals("2")
					|| mLastUploadType.equals("movie")) {
				return String.valueOf(mSucessMovieCount);
			} else if (mLastUploadType.equals("3")
					|| mLastUploadType.equals("music")) {
				return String.valueOf(mSucessMusicCount);
			} else if (mLastUploadType.equals("5")
					|| mLastUploadType.equals("document")) {
				return String.valueOf(mSucessDocCount);
			}
		}
		return "0";
	}
	
	private void clearUploadSucessCount() { 
		mSucessPhotoCount = 0;
		mSucessMusicCount = 0;
		mSucessMovieCount = 0;
		mSucessDocCount = 0;
	}
	
	//타입별 전체 개수
	public ArrayList<Integer> arTotalCount;

	
	public int getAllTotalCount() {
		int totalCount = 0;
		if (arTotalCount != null) {
			for (int i = 0; i < arTotalCount.size(); i++) {
				totalCount += arTotalCount.get(i);
			}
		}
		return totalCount;
	}
	
	public int getAllSucessCount(){
		return mSucessDocCount + mSucessMovieCount + mSucessMusicCount + mSucessPhotoCount;
	}
	
	//임시 저장 업로드 총 개수   
	public int getTempUploadTotalCount() {
		int totalCount = 0;
		if (mTempUploadCompleteList != null) {
			totalCount += mTempUploadCompleteList.size();
		}
		if (mTempUploadFailList != null) {
			totalCount += mTempUploadFailList.size();
		}
		return totalCount;
	}
	
	/**
	 * 숨김 옵션이 아닌 임시 업로드 완료 파일의 개수 
	 */
	public int getTempUploadCompleteListCount() {
		int totalCount = 0;
		if (mTempUploadCompleteList != null) {
			for (int i = 0, count = mTempUploadCompleteList.size(); i < count; i++) {
				if(mTempUploadCompleteList.get(i).isHideOption == false)
					totalCount++;
			}
		}
		return totalCount;
	}
	
}
