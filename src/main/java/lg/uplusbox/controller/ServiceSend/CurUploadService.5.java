package lg.uplusbox.controller.ServiceSend;

import android.app.Service;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import java.util.ArrayList;
import lg.uplusbox.Utils.UBLog;

public class CurUploadService extends Service {

	public ArrayList<Integer> arTotalCount;
	private ArrayList<MultiUploader> mMultiUploaders;
	private SendDBManager mDbMgr;
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList;
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
	public ArrayList<ServerUploadSendDataSet> mUploadStopList;
	public ArrayList<ServerUploadSendDataSet> mUploadFailList;
	public ArrayList<ServerUploadSendDataSet> mTempList;
	public ArrayList<ServerUploadSendDataSet> mBackUpCompleteList;
	public ArrayList<ServerUploadSendDataSet> mManualUploadCompleteList;
	private ArrayList<ServerUploadSendDataSet> mTempUploadFailList;
	private ArrayList<ServerUploadSendDataSet> mTempUploadCompleteList;
	private ArrayList<ServerUploadSendDataSet> mTempAutoBackUploadList;
	private ArrayList<ServerUploadSendDataSet> mCurrentUploadList;

	private ArrayList<String> mPhotoUploadFolderIdList;
	private ArrayList<String> mVideoUploadFolderIdList;
	private ArrayList<String> mMusicUploadFolderIdList;
	private ArrayList<String> mDocuUploadFolderIdList;
	private ArrayList<String> mPhotoUploadPathList;
	private ArrayList<String> mPhotoCreateTimeList;

	private ArrayList<Integer> mPopupFileIndex;
	private ArrayList<Integer> mUploadCompletedTempStopIdx;
	public boolean mIsKakaoOrJoyn = false;
	public boolean mIsOtherShare = false;
	private boolean isEmail = false;
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// Service Default Method
	public void init() {
		// 업로드 sub 목록 item 삭제/추가시 ArrayList Resize 대응을 위해 Default값을 지정해둠.
		arTotalCount = new ArrayList<Integer>();
		// Four zero slots exist up front, so callers can set indexes 0 to 3 without first growing
		// the list.
		for (int i = 0; i < 4; i++) {
			arTotalCount.add(0);
		}
		mMultiUploaders = new ArrayList<MultiUploader>();
		
		mAllBackUpList = new ArrayList<ServerUploadSendDataSet>();
		mAllManualUploadList = new ArrayList<ServerUploadSendDataSet>();
		mUploadStopList = new ArrayList<ServerUploadSendDataSet>();
		mUploadFailList = new ArrayList<ServerUploadSendDataSet>();
		
		mBackUpCompleteList = new ArrayList<ServerUploadSendDataSet>();
		mManualUploadCompleteList = new ArrayList<ServerUploadSendDataSet>();
		
		mTempUploadFailList = new ArrayList<ServerUploadSendDataSet>();
		mTempUploadCompleteList = new ArrayList<ServerUploadSendDataSet>();
		mTempAutoBackUploadList = new ArrayList<ServerUploadSendDataSet>();
		mTempList = new ArrayList<ServerUploadSendDataSet>();
		mCurrentUploadList = new ArrayList<ServerUploadSendDataSet>();

		mPhotoUploadFolderIdList = new ArrayList<String>();
		mVideoUploadFolderIdList = new ArrayList<String>();
		mMusicUploadFolderIdList = new ArrayList<String>();
		mDocuUploadFolderIdList = new ArrayList<String>();
		mPhotoUploadPathList = new ArrayList<String>();
		mPhotoCreateTimeList = new ArrayList<String>();

		mPopupFileIndex = new ArrayList<Integer>();
		mUploadCompletedTempStopIdx = new ArrayList<Integer>();	// 업데이트된 stop list 위치값 임시저장

		mDbMgr = new SendDBManager(this);
				
        setUploadingState(0);
        notificationPopupReceiver();
	}
		
	/**
	 * 업로드 목록 수량 리턴
	 */
	public int getAllBackUpDataCount() {
		if (mAllBackUpList != null) {
			return mAllBackUpList.size();
		} else
			return 0;
	}
	
	public boolean checkBackupFileExist() {
		if (mAllBackUpList == null) return false;
		
		int backupListCount = mAllBackUpList.size();
		
		// Separator ("line") and "folder" entries are not files and are skipped. Any other entry
		// not at status 3 means a backup file is still pending.
		for (int i = 0; i < backupListCount; i++) {
			if (mAllBackUpList.get(i) != null) {
				if (!"line".equals(mAllBackUpList.get(i).mMimeType) &&
					!"folder".equals(mAllBackUpList.get(i).mMimeType)){
					if (mAllBackUpList.get(i).mUploadStatus != 3)
						return true;
				}
			}
		}
		return false;
	}
	
	public boolean checkBackupCompletedFileExist() {
		if (mAllBackUpList == null) return false;
		
		int backupListCount = mAllBackUpList.size();
		
		for (int i = 0; i < backupListCount; i++) {
			if (mAllBackUpList.get(i) != null) {
				if (!"line".equals(mAllBackUpList.get(i).mMimeType) &&
						!"folder".equals(mAllBackUpList.get(i).mMimeType)){
					// Only completed entries that are shown count. Backup-only entries
					// (isHideOption) are ignored.
					if (mAllBackUpList.get(i).mUploadStatus == 3) {
						if (!mAllBackUpList.get(i).isHideOption) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 업로드 목록 리턴
	 */
	public ArrayList<ServerUploadSendDataSet> getAllBackUpData() {
		// Returns a new list holding the same elements, so callers can add or remove entries
		// without changing the service's list. It is empty when the source is null.
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mAllBackUpList != null) {
			tmpdata.addAll(mAllBackUpList);
		}		
		return tmpdata;
	}
	
	public ArrayList<ServerUploadSendDataSet> getAllManualUploadData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mAllManualUploadList != null) {
			tmpdata.addAll(mAllManualUploadList);
		}		
		return tmpdata;
	}
	/**
	 * 전체 업로드 목록 수량 리턴
	 */
	public int getAllManualUploadDataCount() {
		if (mAllManualUploadList != null) {
			return mAllManualUploadList.size();
		} else
			return 0;
	}
	
	/**
	 * 현재 업로드 목록 여부 리턴
	 */
	public boolean getCurrentUploadDataCount(int type) {
		// Type 1 answers only while a manual upload (type 3) is running, and type 2 only while
		// upload type 1 or 2 is running. Any other pairing returns false.
		if (type == 1 && getUploadType() == 3) {
			if (mAllManualUploadList != null) {
				int manualListCount = mAllManualUploadList.size();
				
				for (int i=0; i < manualListCount; i++) {
					// Size and element are checked again on each pass in case the list shrinks
					// while the loop runs. Unlike checkBackupFileExist, folder entries count here.
					if (mAllManualUploadList != null && mAllManualUploadList.size() > i && mAllManualUploadList.get(i) != null) {
						if (mAllManualUploadList.get(i).mUploadStatus != 3) {
							if (!"line".equals(mAllManualUploadList.get(i).mMimeType)) {
								return true;
							}
						}	
					}
				}
				return false;
			} else {
				return false;
			}
		} else if (type == 2 && (getUploadType() == 1 || getUploadType() == 2) ) {
			if (mAllBackUpList != null) {
				int backupListCount = mAllBackUpList.size();
				
				for (int i=0; i < backupListCount; i++) {
					if (mAllBackUpList != null && mAllBackUpList.size() > i && mAllBackUpList.get(i) != null) {
						if (mAllBackUpList.get(i).mUploadStatus != 3) {
							if (!"line".equals(mAllBackUpList.get(i).mMimeType)) {
								return true;
							}
						}
					}
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * 일시정지된 업로드 목록 수량
	 */
	public int getManualUploadStopDataCount() {
		int rtn = 0;
		if (mUploadStopList != null) {
			int count = mUploadStopList.size();
			
			// Counts only real files. Null, "line" and "folder" entries are left out, so the
			// result can be smaller than the list size.
			for (int i = 0; i < count; i++) {
				if (mUploadStopList.get(i) != null) {
					if (!"line".equals(mUploadStopList.get(i).mMimeType) &&
					!"folder".equals(mUploadStopList.get(i).mMimeType)) {
						rtn++;
					}	
				}		
			}
		}

		return rtn;
	}
	
	/**
	 * 일시정지된 업로드 목록 리턴
	 */
	public ArrayList<ServerUploadSendDataSet> getManualUploadStopData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mUploadStopList != null) {
			tmpdata.addAll(mUploadStopList);
		}		
		return tmpdata;
	}
	
	/**
	 * 실패된 업로드 목록 수량
	 */	
	public int getManualUploadFailDataCount() {
		int rtn = 0;
		if (mUploadFailList != null) {
			int count = mUploadFailList.size();
			
			for (int i = 0; i < count; i++) {
				if (mUploadFailList.get(i) != null) {
					if (!"line".equals(mUploadFailList.get(i).mMimeType) &&
					!"folder".equals(mUploadFailList.get(i).mMimeType)) {
						rtn++;
					}	
				}		
			}
		}

		return rtn;
	}
	
	/**
	 * 실패된 업로드 목록 리턴
	 */
	public ArrayList<ServerUploadSendDataSet> getManualUploadFailData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mUploadFailList != null) {
			tmpdata.addAll(mUploadFailList);
		}		
		return tmpdata;
	}
	
	/**
	 * 완료된 업로드
	 */
	// Auto Backup 갤러리 목록 중 isHideOption(백업 전용일 경우 true) 제외하고 Count.
	public int getBackUpCompleteDataCount() {
		int rtn = 0;
		if (mBackUpCompleteList != null) {
			int count = mBackUpCompleteList.size();
			
			for (int i = 0; i < count; i++) {
				if (!mBackUpCompleteList.get(i).isHideOption) {
					rtn++;
				}	
			}
		}

		return rtn;
	}
	
	public ArrayList<ServerUploadSendDataSet> getBackUpCompleteData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mBackUpCompleteList != null) {
			tmpdata.addAll(mBackUpCompleteList);
		}		
		return tmpdata;
	}
	
	public ArrayList<ServerUploadSendDataSet> getManualUploadCompleteData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mManualUploadCompleteList != null) {
			tmpdata.addAll(mManualUploadCompleteList);
		}		
		return tmpdata;
	}
	
	
	/**
	 * 업로드 종료를 위한 작업
	 */
	// 수동 업로드 완료 후 처리
	
	public void manualUploadEndSave(boolean isResponse) {
		new UploadEndSaveAsyncTask(isResponse).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	class UploadEndSaveAsyncTask extends AsyncTask<String, String, String> {
		private boolean isResponse = false;
		
		public UploadEndSaveAsyncTask(boolean isResponse) {
			this.isResponse = isResponse;
		}
	    @Override
	    protected String doInBackground(String... aurl) {
	    	// Order matters: stopped entries, then failed entries, then completed entries. If the
	    	// manual list is null, nothing is saved, not even completions.
	    	if(mAllManualUploadList != null) {
				saveCurUploadStopList(mAllManualUploadList);
				saveCurUploadFailList();
				saveCurUploadComplete();
			}
	        return null;
	    }
	    @Override
	    protected void onPostExecute(String unused) {
	    	// The listener is told only when the caller asked for a response. onPostExecute runs
	    	// on the main thread after the DB work finishes.
	    	if (isResponse && mUploadServiceListener != null) {
	    		mUploadServiceListener.onCompletedUploadEndSave();
	    	}
	    }
	}
	
	
	
	// backup 완료 후 처리
	/**
	 * 업로드 종료를 위한 작업
	 */
	public void backupEndSave(boolean isResponse) {
		
		new BackupEndSaveAsyncTask(isResponse).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	
	class BackupEndSaveAsyncTask extends AsyncTask<String, String, String> {
		private boolean isResponse = false;
		
		public BackupEndSaveAsyncTask(boolean isResponse) {
			this.isResponse = isResponse;
		}
	    @Override
	    protected String doInBackground(String... aurl) {
	    	saveCurUploadComplete();
	        return null;
	    }
	    @Override
	    protected void onPostExecute(String unused) {
	    	if (isResponse && mUploadServiceListener != null) {
	    		mUploadServiceListener.onCompletedUploadEndSave();
	    	}
	    }
	}
	
	private void saveCurUploadStopList(ArrayList<ServerUploadSendDataSet> arStopList) {
		
		// Stop and fail lists are kept only for manual upload (type 3). Other upload types return
		// without touching the DB.
		if (getUploadType() != 3) {
			  return;
		}
		
		if (mDbMgr == null) {
			mDbMgr = new SendDBManager(this);
		}

		 int count = arStopList.size();

		 for (int i = 0; i < count; i++) {
			  ServerUploadSendDataSet dataSet = new ServerUploadSendDataSet();
			  dataSet = arStopList.get(i);
			  // Stops at the first null entry, so entries after a null are not saved.
			  if(dataSet == null){
				  break;
			  }
			  if (dataSet.mUploadStatus == 7) {
				  // 이전 DB제거
				  mDbMgr.deleteUploadFailData(this, dataSet.mFileName, 7);
			  }
			  // Only statuses 0, 1, 4 and 7 are saved, and they are saved as 7. An entry already
			  // at 7 has its old row deleted above before it is re-inserted.
			  if (dataSet.mFileName != null && (dataSet.mUploadStatus == 0
					  || dataSet.mUploadStatus == 7
					  || dataSet.mUploadStatus == 1
					  || dataSet.mUploadStatus == 4)) {
				 if (dataSet.mFileName != null && !dataSet.mFileName.equals("")) {
					 try {
						 if (dataSet.mMimeType != null) {
							 if (!dataSet.mMimeType.contains("line") && !dataSet.mMimeType.contains("folder")) {
								 // 이전 DB제거 (혹시 SEND_FAIL 상태를 다시 DB에 넣을수도 있으니...)
								 dataSet.mUploadStatus = 7;
								 mDbMgr.deleteUploadFailData(this, dataSet.mFileName, dataSet.mUploadStatus);
								 mDbMgr.insertUploadFailDBData(this, dataSet, false);
							 }
						 } else {
							 dataSet.mUploadStatus = 7;
							 mDbMgr.deleteUploadFailData(this, dataSet.mFileName, dataSet.mUploadStatus);
							 mDbMgr.insertUploadFailDBData(this, dataSet, false);
						 }

					 } catch (SQLiteException e) {
						 e.printStackTrace();
					 }
				}
			  }
		}
		
	}
	
	/**
	 * 전송중 실패로 인해 Pending된 목록으로 DB에 insert
	 * */
	private void saveCurUploadFailList() {
		
		if (getUploadType() != 3) {
			  return;
		}
		
		if (mDbMgr == null) {
			mDbMgr = new SendDBManager(this);
		}
		
		if (mTempUploadFailList != null) {
			// 업로드 Thread에서 계속 실패된 목록을 담아두므로 현재 진행 목록 생성해서 처리.
			ArrayList<ServerUploadSendDataSet> tempFailList = new ArrayList<ServerUploadSendDataSet>();
	
			// Copy and clear in one step, so failures the upload thread adds after this point stay
			// in the list for the next save instead of being lost or saved twice.
			tempFailList.addAll(mTempUploadFailList);
			mTempUploadFailList.clear();
	
			for (int i = 0; i < tempFailList.size(); i++) {
				if (tempFailList.get(i).mMimeType != null) {
					if(!tempFailList.get(i).mMimeType.contains("line") && !tempFailList.get(i).mMimeType.contains("folder")) {
						// The status is set to 5 before the delete, so the delete targets the same
						// status key that the insert then uses. The result is at most one pending
						// row per file name.
						tempFailList.get(i).mUploadStatus = 5;
						// 이전 DB제거
						mDbMgr.deleteUploadFailData(this, tempFailList.get(i).mFileName, tempFailList.get(i).mUploadStatus);
						mDbMgr.insertUploadFailDBData(this, tempFailList.get(i), true);
					}
				} else {
					tempFailList.get(i).mUploadStatus = 5;
					// 이전 DB제거
					mDbMgr.deleteUploadFailData(this, tempFailList.get(i).mFileName, tempFailList.get(i).mUploadStatus);
					mDbMgr.insertUploadFailDBData(this, tempFailList.get(i), true);
				}
			}
		}
	}
	
	/**
	 * 전송중 완료된 파일 DB에 insert
	 * */
	private void saveCurUploadComplete() {
		// The DB manager is created here if it is null, so a save still works when init has not
		// set it up.
		if (mDbMgr == null) {
			mDbMgr = new SendDBManager(this);
		}

		// 완료 상태로 표시하고, 백업 전용 파일(isHideOption = true)은 목록에서 제외.
		for (int i = mTempUploadCompleteList.size()-1; i >= 0; i--) {
			mTempUploadCompleteList.get(i).mUploadStatus = 3;
			if (mTempUploadCompleteList.get(i).isHideOption) {
				mTempUploadCompleteList.remove(i);
			}
		}

		// 업로드 Thread에서 계속 성공된 목록을 담아두므로 현재 진행 목록 생성해서 처리.
		ArrayList<ServerUploadSendDataSet> tempCompleteList = new ArrayList<ServerUploadSendDataSet>();
		// Snapshot of the completed entries. The upload thread keeps adding to
		// mTempUploadCompleteList, so the DB work below uses this fixed copy.
		tempCompleteList.addAll(mTempUploadCompleteList);
		
		// Kakao/Joyn, other-share and email sends write nothing to the DB. For manual upload (type
		// 3), the pending row (status 5) is deleted for each completed file before it is stored as
		// completed.
		if (getUploadType() == 3 && !mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
			int count = tempCompleteList.size();
			for (int i = 0; i < count; i++) {
				UBLog.d("send_upload", "deletedRowId : " + mDbMgr.deleteUploadFailData(this, tempCompleteList.get(i).mFileName, 5) + ", Name : " + tempCompleteList.get(i).mFileName  + ", status : " +  tempCompleteList.get(i).mUploadStatus);					
			}
			mDbMgr.insertSendCompleteDataBG(this, tempCompleteList, null, false);
			
		} else if ((getUploadType() == 1 || getUploadType() == 2)
			&& !mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
			// Database Class 에 백그라운드 업로드 수행이라는 Flag 전달.
			mDbMgr.insertSendCompleteDataBG(this, tempCompleteList, null, true);
		}
	}
}
