package lg.uplusbox.controller.ServiceSend;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import java.util.ArrayList;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

/**
 * Service that runs manual uploads and backups through the MultiUploader slots. For each kind it
 * keeps a full list and a list of finished (done or failed) items.
 */
public class CurUploadService extends Service
{
	// 전체 결과의 카운트.
	private int mManualUploadTotalCount = 0;
	private int mManualUploadCurrentCompleteCount = 0;
	private int mBackupCurrentCompleteCount = 0;
	private ArrayList<MultiUploader> mMultiUploaders = null;
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList; // 백업 전체 파일 리스트
	public ArrayList<ServerUploadSendDataSet> mBackUpCompleteList; // 백업 완료하거나 fail된 파일 리스트
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList; // 수동 업로드 전체 파일 리스트
	public ArrayList<ServerUploadSendDataSet> mManualUploadCompleteList; // 수동 업로드 완료하거나 fail된 파일 리스트
	private ArrayList<ServerUploadSendDataSet> mTempUploadFailList; // 임시 fail된 파일 리스트
	private ArrayList<ServerUploadSendDataSet> mTempUploadCompleteList; // 임시 완료된 파일 리스트
	public ArrayList<ServerUploadSendDataSet> mTempList; // 임시 삭제할 파일 리스트
	private int mUploaderCnt = 0;
	/**
	 * Every start path resets this to 1, either directly or through UPLOADSIZE.
	 */
	private int mUploaderEndCnt = 1;
	private int mUploadLastIndex = 0, mBackupLastIndex = 0;
	// 업로드 다시 요청되었을때.
	private boolean mIsUploadRestart = false;

	/**
	 * In the code shown, this is only used as the failure count that stops the completed-item scan
	 * in extDeletUploadCompleteData.
	 */
	private int mMultUploadiLimit = 3;
	private int nCurrentNetwork;		// 현재 활성 네트워크 상태
	public int mCheckLocation = 1;		// 보내기 서비스가 실행중인 페이지.
	public boolean isNotificationTotalCount = false;
	
	public boolean mIsBackupCanceled_userCancel = false;
	
	/**
	 * 외부에서 업로드를 시작한다.
	 * @param mPosition 업로드 타입 (3: 수동 업로드, 그 외는 백업)
	 * @param isCancelCall
	 * @param isPlayDBUpdate
	 */
	public void extUploadStart(int mPosition, boolean isCancelCall, boolean isPlayDBUpdate) {
		UBLog.e("send_upload", "extUploadStart(), 업로드 시작, getUploadingState() : " + getUploadingState()
				+ ", type : " + mPosition
				+ ", isExtCancelCall : " + isCancelCall);
	
		int i = 0;
		final int UPLOADSIZE = 1;
		
		// 네트워크 처리.
		if(!UBUtils.isNetworkEnable(this)){
			resetMultiUploader();
			sendHandlerMessage(7);
			return;
		}
		nCurrentNetwork = UBUtils.getActiveNetworkStatus(this);
		
		// There are three paths: state 0 is a fresh start, state 1 is a resume, and any other
		// state is a re-request. All three set the state to 3 before dispatching.
		if (getUploadingState() == 0) {
			setUploadingState(3);

			if (mPosition == 3) {
				resetMultiUploader();
				mCheckLocation = 1;
				sendBroadcast(new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START" ));
				
				// 재시작이 아닐 때만 전체 개수를 다시 설정함.
				if (!mIsUploadRestart)
					setNotificationTotalCount( mUploadLastIndex, 3 );
				else
					mIsUploadRestart = false;
				
				mUploaderCnt = 0;
				mUploaderEndCnt = 1;
				
				if( mAllManualUploadList != null )
				{
					// Each slot re-dispatches its own fileIndex, and slots pointing past the end
					// of the list are skipped. If the target has status 3 or 2, a "line" item is
					// sent again as is. Any other item is replaced by the next waiting index, but
					// only if hasNext accepts it.
					for (i = 0; i < mMultiUploaders.size(); i++) {
						int nUploadTarget = mMultiUploaders.get(i).fileIndex;
						if (mAllManualUploadList.size() > nUploadTarget) {
							if (mAllManualUploadList.get(nUploadTarget).mUploadStatus == 3
							|| mAllManualUploadList.get(nUploadTarget).mUploadStatus == 2) {
								int temp = getNextUploadFileIndex();
	
								if (mAllManualUploadList.get(nUploadTarget).mMimeType != null 
								&& mAllManualUploadList.get(nUploadTarget).mMimeType.contains("line"))
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								else if (hasNext(nUploadTarget, temp, mPosition)) {
									uploadFile(temp, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			} else if ( getUploadType() == 1 || getUploadType() == 2) {
				resetMultiUploader();
				mCheckLocation = 1;
				sendBroadcast(new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START" ));
				mUploaderCnt = 0;
				mUploaderEndCnt = 1;
	
				// Unlike the manual path, the backup total is reset on every fresh start, with no
				// restart exception.
				setNotificationTotalCount( mBackupLastIndex, getUploadType() );
				
				if( mAllBackUpList != null )
				{
					for (i = 0; i < mMultiUploaders.size(); i++) {
						int nUploadTarget = mMultiUploaders.get(i).fileIndex;
						if (mAllBackUpList.size() > nUploadTarget) {
							if (mAllBackUpList.get(nUploadTarget).mUploadStatus == 3
							|| mAllBackUpList.get(nUploadTarget).mUploadStatus == 2) {
								int temp = getNextUploadFileIndex();
								if (mAllBackUpList.get(nUploadTarget).mMimeType != null 
								&& mAllBackUpList.get(nUploadTarget).mMimeType.contains("line"))
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								else if (hasNext(nUploadTarget, temp, mPosition)) {
									uploadFile(temp, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			} else {
				UBLog.i("send_upload", "extUploadStart(), 업로드 타입이 없는 경우 " + ", getUploadType : " + getUploadType());
			}
		} else if (getUploadingState() == 1)
		{
			setUploadingState(3);
			// UPLOADSIZE is 1, so this matches the reset done on a fresh start.
			mUploaderEndCnt = UPLOADSIZE;

			if (mPosition == 3) {
				if (mMultiUploaders != null) {
					resetMultiUploader(); 
					// Resume broadcasts carry the completed count so the notification can continue
					// from it. The re-request path sends no start broadcast at all.
					sendBroadcast( new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START" ).putExtra( "NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT", mManualUploadCurrentCompleteCount ) );
					
					for (i = 0; i < mMultiUploaders.size(); i++) {
						if (mAllManualUploadList != null && mAllManualUploadList.size() > mMultiUploaders.get(i).fileIndex) {
							int nUploadTarget = mMultiUploaders.get(i).fileIndex;

							if (mAllManualUploadList.get(nUploadTarget).mUploadStatus == 3
							|| mAllManualUploadList.get(nUploadTarget).mUploadStatus == 2) {
								int temp = getNextUploadFileIndex();

								if (mAllManualUploadList.get(nUploadTarget).mMimeType != null 
								&& mAllManualUploadList.get(nUploadTarget).mMimeType.contains("line"))
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								else if (hasNext(nUploadTarget, temp, mPosition)) {
									uploadFile(temp, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			}
			else if (getUploadType() == 1 || getUploadType() == 2) {
				if (mMultiUploaders != null) {
					if( getUploadType() == 1 ){
						sendBroadcast( new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START" )
								.putExtra( "NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT", mBackupCurrentCompleteCount ) );
					}else{
						sendBroadcast( new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START" )
								.putExtra( "NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT", mBackupCurrentCompleteCount ) );
					}

					resetMultiUploader();

					for (i = 0; i < mMultiUploaders.size(); i++) {
						if (mAllBackUpList != null && mAllBackUpList.size() > mMultiUploaders.get(i).fileIndex) {
							int nUploadTarget = mMultiUploaders.get(i).fileIndex;

							if (mAllBackUpList.get(nUploadTarget).mUploadStatus == 3
							|| mAllBackUpList.get(nUploadTarget).mUploadStatus == 2) {
								int temp = getNextUploadFileIndex();
								
								if (mAllBackUpList.get(nUploadTarget).mMimeType != null 
								&& mAllBackUpList.get(nUploadTarget).mMimeType.contains("line"))
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								else if (hasNext(nUploadTarget, temp, mPosition)) {
									uploadFile(temp, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			}
		}
		else {
			setUploadingState(3);
			mUploaderEndCnt = UPLOADSIZE;

			if (mPosition == 3) {
				if( mMultiUploaders != null )
				{
					resetMultiUploader();
				
					for (i = 0; i < mMultiUploaders.size(); i++) {
						if (mAllManualUploadList != null && mAllManualUploadList.size() > mMultiUploaders.get(i).fileIndex) {
							int nUploadTarget = mMultiUploaders.get(i).fileIndex;
	
							if (mAllManualUploadList.get(nUploadTarget).mUploadStatus == 3
							|| mAllManualUploadList.get(nUploadTarget).mUploadStatus == 2) {
								int nNextUploadTarget = getNextUploadFileIndex();	// 업로드 대기중인 다음 파일
	
								if (mAllManualUploadList.get(nUploadTarget).mMimeType!=null && mAllManualUploadList.get(nUploadTarget).mMimeType.contains("line"))
								{
									// isPlayDBUpdate only reaches uploadFile on this manual
									// re-request path. Every other call uses the four-argument
									// form.
									if(isPlayDBUpdate)
									{
										uploadFile(nUploadTarget, mPosition, isCancelCall, false, true);
									}
									else {
										uploadFile(nUploadTarget, mPosition, isCancelCall, false, false);
									}
									// 업로드 요청 사이에 잠시 대기
									try {
										// This sleep blocks the calling thread for 100 ms after
										// every request in this loop, so the total delay grows
										// with the number of slots.
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								else if (hasNext(nUploadTarget, nNextUploadTarget, mPosition)) {
									if(isPlayDBUpdate)
									{
										uploadFile(nNextUploadTarget, mPosition, isCancelCall, false, true);
									}
									else 
									{
										uploadFile(nNextUploadTarget, mPosition, isCancelCall, false, false);
									}
									// 업로드 요청 사이에 잠시 대기
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							} else {
								// 업로드 메시지 처리
								if(isPlayDBUpdate)
								{
									uploadFile(nUploadTarget, mPosition, isCancelCall, false, true);
								}
								else 
								{
									uploadFile(nUploadTarget, mPosition, isCancelCall, false, false);
								}
								// 업로드 요청 사이에 잠시 대기
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			else if (getUploadType() == 1 || getUploadType() == 2) {
				if( mMultiUploaders != null )
				{
					resetMultiUploader();
	
					for (i = 0; i < mMultiUploaders.size(); i++) {
						if (mAllBackUpList != null && mAllBackUpList.size() > mMultiUploaders.get(i).fileIndex) {
							int nUploadTarget = mMultiUploaders.get(i).fileIndex;
	
							if (mAllBackUpList.get(nUploadTarget).mUploadStatus == 3
							|| mAllBackUpList.get(nUploadTarget).mUploadStatus == 2) {
								int nNextUploadTarget = getNextUploadFileIndex();
	
								if (mAllBackUpList.get(nUploadTarget).mMimeType!=null && mAllBackUpList.get(nUploadTarget).mMimeType.contains("line"))
								{
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								}
								else if (hasNext(nUploadTarget, nNextUploadTarget, mPosition)) {
									uploadFile(nNextUploadTarget, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			}
		}
	}
		
	/**
	 * 전송기록 완료 목록을 삭제한다.
	 * @param view_type
	 * 	1 수동 업로드
	 * 	그외가 백업
	 */
	public void extDeletUploadCompleteData(int view_type) {
		UBLog.i("send_upload", "extDeletUploadCompleteData(), 완료목록 삭제, view_type : " + view_type);
		int i = 0;
		int failCount = 0;
		// The stop flag is set before any list is changed.
		setExtReplaceStop(true);
		
		if (view_type == 1) {
			isNotificationTotalCount = true;
			if( mManualUploadCompleteList != null)
			{
				if( mAllManualUploadList != null)
					mAllManualUploadList.removeAll( mManualUploadCompleteList );
				mManualUploadCompleteList.clear();
			}
			if(mTempUploadCompleteList != null )
			{
				if( mAllManualUploadList != null)
					mAllManualUploadList.removeAll(mTempUploadCompleteList);
				mTempUploadCompleteList.clear();
			}
			if(mTempUploadFailList != null )
				mTempUploadFailList.clear();
			
			// From here on, mAllManualUploadList and mTempList must not be null. Only the blocks
			// above check for null.
			int size = mAllManualUploadList.size();
			
			// The scan stops once the number of status-7 items reaches mMultUploadiLimit. For
			// example, with statuses [3,7,7,7,3] and a limit of 3, only index 0 is removed, and
			// the trailing completed item stays.
			for ( i = 0; i < size; i++ )
			{
				// 완료된 항목(줄바꿈, 폴더 제외)을 삭제 목록에 추가함.
				if(( mAllManualUploadList.get(i).mUploadStatus == 3 ||
						mAllManualUploadList.get(i).mUploadStatus == 6) 
						&& (!"line".equals(mAllManualUploadList.get(i).mMimeType)
						&& !"folder".equals(mAllManualUploadList.get(i).mMimeType)))
					mTempList.add(mAllManualUploadList.get(i));
				
				// 실패 항목이 동시 업로드 제한 수에 이르면 중단함.
				if( mAllManualUploadList.get(i).mUploadStatus == 7 )
				{
					failCount++;
					if( failCount >= mMultUploadiLimit )
						break;
				}
			}
			// Items are collected first and removed after the loop, so the list is never changed
			// while it is being indexed. mTempList is cleared so the next call starts empty.
			mAllManualUploadList.removeAll(mTempList);
			mTempList.clear();
			
			// The handler is told before the stored completed records are deleted. That deletion
			// runs asynchronously on the shared thread pool.
			sendHandlerMessage(12, 0, view_type);
			
			new DeleteCompleteDB(this, "MU").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		} else {
			isNotificationTotalCount = true;
			if( mBackUpCompleteList != null)
			{
				if (mAllBackUpList != null)
					mAllBackUpList.removeAll(mBackUpCompleteList);
				mBackUpCompleteList.clear();
			}
			// The backup path clears the temporary completed list only for types 1 and 2. It does
			// not remove those items from the full list, and it leaves the temporary fail list
			// untouched.
			if (getUploadType() == 1 || getUploadType() == 2)
			{
				if( mTempUploadCompleteList != null)
					mTempUploadCompleteList.clear();
			}

			int size = mAllBackUpList.size();
			for (i = 0; i < size; i++) 
			{
				// 완료된 항목(줄바꿈, 폴더 제외)을 삭제 목록에 추가함.
				if(( mAllBackUpList.get(i).mUploadStatus == 3 ||
						mAllBackUpList.get(i).mUploadStatus == 6) 
						&& (!"line".equals(mAllBackUpList.get(i).mMimeType)
						&& !"folder".equals(mAllBackUpList.get(i).mMimeType)))
					mTempList.add(mAllBackUpList.get(i));
				
				if( mAllBackUpList.get(i).mUploadStatus == 7 )
				{
					failCount++;
					if( failCount >= mMultUploadiLimit )
						break;
				}
			}
			mAllBackUpList.removeAll(mTempList);
			mTempList.clear();

			sendHandlerMessage(12, 0, view_type);
			
			new DeleteCompleteDB(this, "BU").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 연속된 줄바꿈 항목과 마지막 줄바꿈 항목을 목록에서 제거한다.
	 * @param nfrag 1이면 수동 업로드, 2이면 백업
	 */
	private void removeUploadCompleteData(int nfrag) 
	{
		// Any other nfrag value changes nothing.
		if ( nfrag == 1 ) 
		{
			if (mAllManualUploadList != null && mAllManualUploadList.size() > 0) 
			{
				ArrayList<ServerUploadSendDataSet> temp = new ArrayList<ServerUploadSendDataSet>();

				for (int i = 0; i < mAllManualUploadList.size(); i++) 
				{
					// A "line" item is dropped when the next item is also a "line", and the last
					// item is dropped if it is a "line". For example, [line, line, file, line]
					// becomes [line, file].
					if (mAllManualUploadList.size() > i + 1) {
						if ((mAllManualUploadList.get(i).mMimeType != null
										&& mAllManualUploadList.get(i).mMimeType.contains("line")
										&& mAllManualUploadList.get(i + 1) != null
										&& mAllManualUploadList.get(i+1).mMimeType != null
										&& mAllManualUploadList.get(i + 1).mMimeType.contains("line"))
							)

							temp.add(mAllManualUploadList.get(i));
					}
					else if (mAllManualUploadList.get(i).mMimeType != null
							&& mAllManualUploadList.get(i).mMimeType.contains("line"))
						temp.add(mAllManualUploadList.get(i));

				}
				// removeAll drops every element equal to a collected one, not only the one at the
				// collected index.
				mAllManualUploadList.removeAll(temp);
			}
		} else if ( nfrag == 2 ) 
		{
			if (mAllBackUpList != null && mAllBackUpList.size() > 0) 
			{
				ArrayList<ServerUploadSendDataSet> temp = new ArrayList<ServerUploadSendDataSet>();

				for (int i = 0; i < mAllBackUpList.size(); i++) 
				{
					if (mAllBackUpList.size() > i + 1) 
					{
						if ((mAllBackUpList.get(i).mMimeType != null
								&& mAllBackUpList.get(i).mMimeType.contains("line")
								&& mAllBackUpList.get(i+1) != null 
								&& mAllBackUpList.get(i+1).mMimeType != null
								&& mAllBackUpList.get(i + 1).mMimeType.contains("line"))
							)

							temp.add(mAllBackUpList.get(i));
					} 
					else if (mAllBackUpList.get(i).mMimeType != null
						&& mAllBackUpList.get(i).mMimeType.contains("line"))
						temp.add(mAllBackUpList.get(i));

				}

				mAllBackUpList.removeAll(temp);
			}
		}
	}
	

	/**
	 * 항목 하나를 제거할 때 실패/완료 기록 삭제와 개수 갱신을 처리한다.
	 */
	public void removeSingleUploadData( int pos) 
	{
		// Type 3 means the manual upload list. Every other type works on the backup list.
		if( getUploadType() == 3 )
		{
			if( mAllManualUploadList != null )
			{
				if( mAllManualUploadList.size() > pos )
				{
					// The manual path clears the stored failure record under code 5 for both
					// status 5 and status 2. The backup path does this only for status 5.
					if( mAllManualUploadList.get(pos).mUploadStatus == 7 )
						requestDeleteUploadFailData( mAllManualUploadList.get( pos ).mFileName, 7 );
					else if( mAllManualUploadList.get(pos).mUploadStatus == 5 ||
								mAllManualUploadList.get(pos).mUploadStatus == 2 )
					{
						requestDeleteUploadFailData( mAllManualUploadList.get( pos ).mFileName, 5 );
					}
					
					// The total is counted down before the completed count is broadcast.
					setTotalCountDown(mAllManualUploadList.get(pos).mFileType);
					
					// When mUploadLastIndex is 0, the list size is used as the bound, and since
					// pos is already below the size this test always passes. Manual items with
					// status 2 or 5 send no completed count.
					if( (mUploadLastIndex==0? mAllManualUploadList.size() : mUploadLastIndex) >= pos
							&& mAllManualUploadList.get(pos).mUploadStatus != 2 
							&& mAllManualUploadList.get(pos).mUploadStatus != 5 )
					{
						UBLog.v("send_upload", "mUploadTotalCount : " + mManualUploadTotalCount + ", pos : " + pos);
						sendBroadcastCompleteCount( pos );
					}
				}
				// This runs even when pos is out of range. When no non-temporary items remain, the
				// handler gets message 14.
				if( getAllTotalCount() - getTempUploadTotalCount()  <= 0 )
					sendHandlerMessage( 14 );
			}
		}else
		{
			if( mAllBackUpList != null )
			{
				if( mAllBackUpList.size() > pos )
				{
					if( mAllBackUpList.get(pos).mUploadStatus == 7 )
						requestDeleteUploadFailData( mAllBackUpList.get( pos ).mFileName, 7 );
					else if( mAllBackUpList.get(pos).mUploadStatus == 5 )
						requestDeleteUploadFailData( mAllBackUpList.get( pos ).mFileName, 5 );
					
					setTotalCountDown(mAllBackUpList.get(pos).mFileType);
					
					// Backup items with status 2 send no completed count. Status 5 is still
					// counted here.
					if( (mBackupLastIndex==0?mAllBackUpList.size():mBackupLastIndex) >= pos
							&& mAllBackUpList.get(pos).mUploadStatus != 2 )
					{
						UBLog.v("send_upload", "mAllBackUpList : " + mAllBackUpList + ", pos : " + pos);
						sendBroadcastCompleteCount( pos );
					}
				}
				if( getAllTotalCount() - getTempUploadTotalCount()  <= 0 )
					sendHandlerMessage( 14 );
			}
		}
	}
	
	/**
	 * 사용자 취소로 표시하고 핸들러에 알린다.
	 */
	public void removeSingleUploadEnd() 
	{
		// The flag is set before the handler is messaged, so its handling of message 9 sees the
		// user cancel.
		mIsBackupCanceled_userCancel = true;
		sendHandlerMessage( 9 );
	}
	
}
