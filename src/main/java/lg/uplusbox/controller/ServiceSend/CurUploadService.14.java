package lg.uplusbox.controller.ServiceSend;

import android.app.Service;
import android.content.Intent;
import android.widget.Toast;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.file.widget.UBToast;

/**
 * This service keeps the manual (type 3) and backup lists. Up to three MultiUploader slots each
 * upload one list index. Type 3 always selects mAllManualUploadList; every other type selects
 * mAllBackUpList.
 */
public class CurUploadService extends Service {

	/**
	 * 수동 업로드 파일 전체 데이터리스트. 파일 인덱스 얻기 위함.
	 */
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
	/**
	 * 자동 업로드 파일 전체 데이터리스트. 파일 인덱스 얻기 위함.
	 */
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList;

	/**
	 * 업로드 실패 데이터리스트.
	 */
	public ArrayList<ServerUploadSendDataSet> mUploadFailList;

	/**
	 * 업로드 중단 데이터리스트.
	 */
	public ArrayList<ServerUploadSendDataSet> mUploadStopList;

	/**
	 * sendDB관리 객체.
	 */
	private SendDBManager mDbMgr;

	/**
	 * 업로드 서비스 리스너.
	 */
	private OnUploadServiceListener mUploadServiceListener;

	/**
	 * 멀티 업로드 따른 업로더 리스트
	 */
	private ArrayList<MultiUploader> mMultiUploaders;

	public boolean setFinish;

	/**
	 * 현재 업로드 시작 파일 인덱스
	 */
	private int mUploaderCnt = 0;
	/**
	 * 현재 업로드 완료 파일 개수
	 */
	private int mUploaderEndCnt = 1;
	/**
	 * 동시 업로드 가능한 상한수
	 */
	private int mMultUploadiLimit = 3;

	private boolean mIsRetryUploadStart = false;
	private boolean mIsAutoCancel = false;

	/**
	 * This is set only by a cancel with reason 2 while the upload type is 1.
	 */
	public boolean mIsBackupCanceled_chargeOff = false; // 자동백업 : 충전중 off 이벤트로 취소됨
	public boolean mIsBackupCanceled_userCancel = false; // 자동백업 : 사용자 취소에 의해 취소됨
	private int mManualUploadTotalCount = 0;
	private int mBackupTotalCount = 0;
	private boolean isStopNextAutoBackupFile;

	/**
	 * A fileIndex of -1 marks a slot with no file assigned; such slots are removed after each
	 * reset.
	 */
	class MultiUploader {
		/*
		 * fileIndex : 파일 인덱스, isWaiting : 대기 여부, mUploader : uploader 객체,
		 * mUploaderStatus : 업로더 상태
		 */
		int fileIndex;
		Uploader mUploader;
		Thread mFileUpload;
		boolean isWaiting;
		int mUploaderStatus;
		boolean setFinishWaiting;

		boolean checkChangeFileIndex = false;
	}

	/**
	 * 외부 요청에 의한 업로드 취소 함수.
	 * 업로더가 없으면 리스너(또는 핸들러)로 취소 결과를 전달함.
	 */
	public void extUploadCancel(int viewTypeNum, boolean isAutoCancel, int cancelReason) {
		// This is read before any setUploadingState(1) below, so uploadCancelWithoutUploader
		// receives the state from before the cancel.
		int uploadingState = getUploadingState();

		if (getUploadingState() == 2) {
			setExtCancelStop(true);
		}

		setIsCancelStop(true);
		mIsAutoCancel = isAutoCancel;

		UBLog.i("send_upload", "extUploadCancel() - 업로드 취소 , view_type : " + viewTypeNum + ", isAutoCancel : " + isAutoCancel + ", uploadingState : " + uploadingState);

		if (mMultiUploaders != null) {
			int multUploaderCnt = mMultiUploaders.size();
			if (multUploaderCnt > 0) {
				if (cancelReason == 2 && getUploadType() == 1) {
					UBLog.e("send_backup", "충전중 off 이벤트로 자동백업 취소된 경우");
					mIsBackupCanceled_chargeOff = true;
				}
				if (cancelReason == 1 && getUploadType() == 1) {
					UBLog.e("send_backup", "사용자의 취소로 인해 자동백업 취소된 경우");
					mIsBackupCanceled_userCancel = true;
				}
				for (int i = 0; i < multUploaderCnt; i++) {
					if (mMultiUploaders.get(i).mUploader != null) {
						int fileIndex = mMultiUploaders.get(i).fileIndex;

						if (getUploadType() == 1) {
							// 충전 off 또는 사용자 취소인 경우 취소 상태, 그 외에는 중단 상태로 처리.
							if (cancelReason == 2 || cancelReason == 1) {
								// For upload type 1, reasons 1 and 2 give state 8; any other
								// reason gives state 7.
								setStateChange(fileIndex, 8, getUploadType());
							} else {
								setStateChange(fileIndex, 7, getUploadType());
							}

							// 테이블갱신및 업로드상태변경
							if (mAllBackUpList != null) {
								if (mAllBackUpList.size() > fileIndex) {
									if (mIsAutoCancel && mAllBackUpList.get(fileIndex).mFileType.equals("photo")) {
										if (cancelReason == 2 || cancelReason == 1) {
											UBLog.e("send_upload",
													"extUploadCancel(), 자동백업/동영상 파일, 취소 처리함, uploaderIdx : " + i + ", fileIndex : " + fileIndex);

											setUploadingState(1);
											mMultiUploaders.get(i).mUploader.setUploadCancel();
										} else {
											UBLog.e("send_upload",
													"extUploadCancel(), 자동백업/사진 파일, 취소요청 안함, 다음 파일부터 취소 해야함, uploaderIdx : " + i + ", fileIndex : " + fileIndex);
											// When the type-1 item is a photo and the cancel was
											// neither reason 1 nor 2, the current file is left to
											// finish. Both cancel flags are cleared again, and
											// only the following files are to be stopped.
											isStopNextAutoBackupFile = true;

											UBLog.i("send_upload", "extUploadCancel(), mAllBackUpList.get(fileindex).mUploadStatus : " + mAllBackUpList.get(fileIndex).mUploadStatus);

											setExtCancelStop(false);
											setIsCancelStop(false);
										}
									} else {
										UBLog.e("send_upload", "extUploadCancel(), 자동백업/동영상 파일, 취소 처리함, uploaderIdx : " + i + ", fileIndex : " + fileIndex);

										setUploadingState(1);
										mMultiUploaders.get(i).mUploader.setUploadCancel();
									}
								} else {
									// If fileIndex is beyond the backup list, or the list is null,
									// the state is set to 7 and the uploader is cancelled without
									// the photo check.
									setStateChange(fileIndex, 7, getUploadType());

									setUploadingState(1);
									mMultiUploaders.get(i).mUploader.setUploadCancel();
								}
							} else {
								setStateChange(fileIndex, 7, getUploadType());

								setUploadingState(1);
								mMultiUploaders.get(i).mUploader.setUploadCancel();
							}

						} else { // 수동업로드
							// 완료 상태가 아닌 경우만 상태 변경함.
							if (mAllManualUploadList != null) {
								// The bounds check comes first. Items already at status 3 keep
								// their state.
								if (mAllManualUploadList.size() > fileIndex && mAllManualUploadList.get(fileIndex).mUploadStatus != 3) {
									setStateChange(fileIndex, 7, getUploadType());
								}
							}
							setUploadingState(1);
							mMultiUploaders.get(i).mUploader.setUploadCancel();
						}
					} else {
						// This runs once for every slot whose uploader is null, so the listener or
						// handler can be notified more than once in one call.
						uploadCancelWithoutUploader(viewTypeNum, isAutoCancel, uploadingState);
					}
				}
			} else {
				uploadCancelWithoutUploader(viewTypeNum, isAutoCancel, uploadingState);
			}
		} else {
			uploadCancelWithoutUploader(viewTypeNum, isAutoCancel, uploadingState);
		}
	}

	/**
	 * 업로더가 없을 때 취소 결과를 리스너로 전달, 리스너가 없으면 핸들러 메시지 발송.
	 */
	private void uploadCancelWithoutUploader(int viewTypeNum, boolean isAutoCancel, int uploadingState) {
		int typeNum;
		// A viewTypeNum of 1 maps to type 3; every other value maps to 2.
		if (viewTypeNum == 1) {
			typeNum = 3;
		} else {
			typeNum = 2;
		}

		if (mUploadServiceListener != null) {
			// The first argument is true only when the uploading state is non-zero and the cancel
			// was not automatic.
			if (getUploadingState() != 0) {
				if (isAutoCancel) {
					mUploadServiceListener.onUploadCancel(false, typeNum, uploadingState);
				} else {
					mUploadServiceListener.onUploadCancel(true, typeNum, uploadingState);
				}
			} else {
				mUploadServiceListener.onUploadCancel(false, typeNum, uploadingState);
			}
		} else {
			// 업로드 취소 resource반환및, View 아이템 초기화 위함.
			sendHandlerMessage(9);
		}
	}

	public void extUploadCancelOK(int uploadType) {
		extUploadCancelOK(uploadType, false);
	}

	/**
	 * 외부에서 업로드 취소 확인시, 실패데이터셋 정리 및 업로드 취소 처리하기 위한 함수
	 */
	public void extUploadCancelOK(int uploadType, boolean uploadCanceled_byUser) {
		// The cancel flags are cleared first, whatever the upload type.
		setExtCancelStop(false);
		setIsCancelStop(false);

		if (uploadType == 3) {
			if (mAllManualUploadList != null) {
				// 실패 항목이 없는 라인은 삭제 대상으로 표시함.
				int failDataSetCnt = mAllManualUploadList.size();
				// Entries of type "line" act as group headers. A header is marked for removal when
				// no entry after it survives. Survivors are non-folder, non-hidden entries whose
				// status is 3. Example: [lineA, f1(3), lineB, f2(7)] removes f2, then lineB at the
				// end, leaving [lineA, f1].
				int tmpFailLineIdx = 0;
				int tmpFailCnt = 0;
				for (int j = 0; j < failDataSetCnt; j++) {
					if (mAllManualUploadList.get(j) != null) {
						if ("line".equals(mAllManualUploadList.get(j).mMimeType)) {
							// A header at index 0 opens the first group and has no earlier group
							// to close.
							if (j != 0) {
								if (tmpFailCnt == 0) {
									mAllManualUploadList.get(tmpFailLineIdx).mMustDelete_faillist = true;
								}
								tmpFailCnt = 0;
								tmpFailLineIdx = j;
							}
						} else if ("folder".equals(mAllManualUploadList.get(j).mMimeType)) {
							mAllManualUploadList.get(j).mMustDelete_faillist = true;
						} else if (3 != mAllManualUploadList.get(j).mUploadStatus) {
							mAllManualUploadList.get(j).mMustDelete_faillist = true;
						} else if (mAllManualUploadList.get(j).isHideOption) {
							mAllManualUploadList.get(j).mMustDelete_faillist = true;
						} else {
							tmpFailCnt++;
						}
					}
				}

				// 마지막 라인에 실패 항목이 없는 경우 삭제를 위함.
				if ((tmpFailCnt == 0) && (mAllManualUploadList.size() > tmpFailLineIdx) && mAllManualUploadList.get(tmpFailLineIdx) != null) {
					mAllManualUploadList.get(tmpFailLineIdx).mMustDelete_faillist = true;
				}
				// 삭제 대상으로 표시된 항목 삭제
				for (int j = mAllManualUploadList.size() - 1; j >= 0; j--) {
					if (mAllManualUploadList.get(j) != null && mAllManualUploadList.get(j).mMustDelete_faillist) {
						mAllManualUploadList.remove(j);
					}
				}
			}

			if (mUploadFailList != null) {
				mUploadFailList.clear();
			}
			if (mUploadStopList != null) {
				mUploadStopList.clear();
			}
			// The stored fail data is deleted only for upload type 3.
			SendDBManager.deleteAllUploadFailData(this);
		} else {
			// This branch checks getUploadType(), not the uploadType argument.
			if (getUploadType() == 1 || getUploadType() == 2) {
				if (mAllBackUpList != null) {
					// 실패 항목이 없는 라인은 삭제 대상으로 표시함.
					int autobackupfaildatasetCnt = mAllBackUpList.size();
					int tmpFailLineIdx = 0;
					int tmpFailCnt = 0;
					for (int j = 0; j < autobackupfaildatasetCnt; j++) {
						if (mAllBackUpList.get(j) != null) {
							if ("line".equals(mAllBackUpList.get(j).mMimeType)) {
								if (j != 0) {
									if (tmpFailCnt == 0) {
										mAllBackUpList.get(tmpFailLineIdx).mMustDelete_faillist = true;
									}
									tmpFailCnt = 0;
									tmpFailLineIdx = j;
								}
							} else if ("folder".equals(mAllBackUpList.get(j).mMimeType)) {
								mAllBackUpList.get(j).mMustDelete_faillist = true;
							} else if (3 != mAllBackUpList.get(j).mUploadStatus) {
								mAllBackUpList.get(j).mMustDelete_faillist = true;
							} else if (mAllBackUpList.get(j).isHideOption) {
								mAllBackUpList.get(j).mMustDelete_faillist = true;
							} else {
								tmpFailCnt++;
							}
						}
					}

					// 마지막 라인에 실패 항목이 없는 경우 삭제를 위함.
					if ((tmpFailCnt == 0)
							&& (mAllBackUpList.size() > tmpFailLineIdx)
							&& mAllBackUpList.get(tmpFailLineIdx) != null )	{
						mAllBackUpList.get(tmpFailLineIdx).mMustDelete_faillist = true;
					}
					// 삭제 대상으로 표시된 항목 삭제
					for (int j = mAllBackUpList.size() - 1; j >= 0; j--) {
						if (mAllBackUpList.get(j) != null && mAllBackUpList.get(j).mMustDelete_faillist) {
							mAllBackUpList.remove(j);
						}
					}
				}
			}
		}

		// This flag is set only after the list cleanup, and before message 9 is sent.
		if (uploadCanceled_byUser) {
			mIsBackupCanceled_userCancel = true;
		}
		// 업로드 취소 resource반환및, View 아이템 초기화 위함.
		sendHandlerMessage(9);
		UBToast.makeText(this, R.string.ub_file_send_upload_cancel, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 업로드 취소 후 다시 업로드 요청시. <br>
	 * 취소 플래그 초기화 후 extUploadStart 호출
	 */
	public void extUploadCancelStart(int uploadType) {
		// Both cancel flags must be cleared before extUploadStart, or the new start would still
		// see the cancel.
		setExtCancelStop(false);
		setIsCancelStop(false);
		extUploadStart(uploadType);
	}

	/**
	 * 재시작을 위한 멀티 업로더 초기화. 첫 업로더에 지정한 파일 인덱스를 배정하고 나머지는 제거함.
	 */
	private void resetMultiUploaderForRestart(int index) {
		if (getUploadType() == 3) {

			if (mAllManualUploadList != null && mMultiUploaders != null) {
				int upListCnt = mAllManualUploadList.size();
				int multUCnt = mMultiUploaders.size();

				// 처음 쌓일 때..
				if (upListCnt > 0 && multUCnt <= 0) {
					mUploaderCnt = 0;
					mUploaderEndCnt = 1;

					removeMultiUploaderList();
					for (int j = 0; j < mMultUploadiLimit; j++) {
						if (j < upListCnt) {
							// The literal 3 caps creation even if mMultUploadiLimit is raised.
							// mUploaderCnt ends equal to the number of uploaders created.
							if (mMultiUploaders.size() >= 3) {
								break;
							} else {
								mUploaderCnt++;
							}

							MultiUploader muldat = new MultiUploader();
							muldat.fileIndex = j;
							muldat.mUploaderStatus = 0;
							Uploader mUploader = new Uploader(this, getUploadType(), getEncodedImoryId());
							mUploader.setOnUploadResultListener(mUploaderStateListener);
							muldat.mUploader = mUploader;
							mMultiUploaders.add(muldat);
						} else {
							break;
						}
					}
				}

				// Every slot is cleared to -1, and only the first slot gets the requested index.
				// After the removal below, at most one uploader remains. Example: 10 items and no
				// uploaders create 3, which are then cut to 1.
				int mMultiUploaderCnt = mMultiUploaders.size();
				for (int j = 0; j < mMultiUploaderCnt; j++) {
					mMultiUploaders.get(j).fileIndex = -1;
					mMultiUploaders.get(j).isWaiting = false;
					mMultiUploaders.get(j).setFinishWaiting = false;
					mMultiUploaders.get(j).mUploaderStatus = 0;
				}

				if (mMultiUploaders.size() > 0) {
					if (mMultiUploaders.get(0) != null) {
						mMultiUploaders.get(0).fileIndex = index;
					}
				}

				// 파일 인덱스가 배정되지 않은 업로더 제거.
				for (int j = mMultiUploaderCnt - 1; j >= 0; j--) {
					if (mMultiUploaders.get(j).fileIndex == -1) {
						mMultiUploaders.remove(j);
					}
				}
			}
		} else {

			if (mAllBackUpList != null && mMultiUploaders != null) {
				int upListCnt = mAllBackUpList.size();
				int multUCnt = mMultiUploaders.size();

				// 처음 쌓일 때..
				if (upListCnt > 0 && multUCnt <= 0) {
					mUploaderCnt = 0;
					mUploaderEndCnt = 1;

					removeMultiUploaderList();
					for (int j = 0; j < mMultUploadiLimit; j++) {
						if (j < upListCnt) {
							if (mMultiUploaders.size() >= 3) {
								break;
							} else {
								mUploaderCnt++;
							}

							MultiUploader muldat = new MultiUploader();
							muldat.fileIndex = j;
							muldat.mUploaderStatus = 0;
							Uploader mUploader = new Uploader(this, getUploadType(), getEncodedImoryId());
							mUploader.setOnUploadResultListener(mUploaderStateListener);
							muldat.mUploader = mUploader;
							mMultiUploaders.add(muldat);
						} else {
							break;
						}
					}
				}

				int mMultiUploaderCnt = mMultiUploaders.size();
				for (int j = 0; j < mMultiUploaderCnt; j++) {
					mMultiUploaders.get(j).fileIndex = -1;
					mMultiUploaders.get(j).isWaiting = false;
					mMultiUploaders.get(j).setFinishWaiting = false;
					mMultiUploaders.get(j).mUploaderStatus = 0;
				}

				if (mMultiUploaders.size() > 0) {
					if (mMultiUploaders.get(0) != null) {
						mMultiUploaders.get(0).fileIndex = index;
					}
				}

				// 파일 인덱스가 배정되지 않은 업로더 제거.
				for (int j = mMultiUploaderCnt - 1; j >= 0; j--) {
					if (mMultiUploaders.get(j).fileIndex == -1) {
						mMultiUploaders.remove(j);
					}
				}
			}
		}
	}

	/**
	 * mMultiUploaders 테이블 초기화 함수. <br>
	 * 업로드 완료/진행 중이 아닌 항목과 line 항목에 업로더를 배정함.
	 */
	private void resetMultiUploader() {
		// With no uploader list there is nothing to reset, so setFinish is left unchanged.
		if (mMultiUploaders == null) {
			return;
		}

		setFinish = false;

		if (getUploadType() == 3) {
			if (mAllManualUploadList != null) {
				int upListCnt = mAllManualUploadList.size();
				int multUCnt = mMultiUploaders.size();

				// Uploaders are created only when none exist. Existing MultiUploader objects keep
				// their Uploader and only get new indexes.
				if (upListCnt > 0 && multUCnt <= 0) {
					mUploaderCnt = 0;
					mUploaderEndCnt = 1;

					removeMultiUploaderList();
					for (int j = 0; j < mMultUploadiLimit; j++) {
						if (j < upListCnt) {
							if (mMultiUploaders.size() >= 3) {
								break;
							} else {
								mUploaderCnt++;
							}

							MultiUploader muldat = new MultiUploader();
							muldat.fileIndex = j;
							muldat.mUploaderStatus = 0;
							Uploader mUploader = new Uploader(this, getUploadType(), getEncodedImoryId());
							mUploader.setOnUploadResultListener(mUploaderStateListener);
							muldat.mUploader = mUploader;
							mMultiUploaders.add(muldat);
						} else {
							break;
						}
					}
				}

				int mMultiUploaderCnt = mMultiUploaders.size();
				for (int j = 0; j < mMultiUploaderCnt; j++) {
					mMultiUploaders.get(j).fileIndex = -1;
					mMultiUploaders.get(j).isWaiting = false;
					mMultiUploaders.get(j).setFinishWaiting = false;
					mMultiUploaders.get(j).mUploaderStatus = 0;
				}

				// Uploader slots are filled in list order with items whose status is neither 3 nor
				// 2. Once the slots are full, the next such item ends the scan. Lines in status 3
				// or 2 take a free slot but never end the scan. Example: statuses [3,7,2,0,0] with
				// 3 slots gives indexes 1, 3 and 4.
				int tmpFileIndex = 0;
				for (int k = 0; k < upListCnt; k++) {
					if (mAllManualUploadList.get(k).mUploadStatus != 3 && mAllManualUploadList.get(k).mUploadStatus != 2) {

						if (tmpFileIndex < mMultiUploaderCnt) {
							mMultiUploaders.get(tmpFileIndex).fileIndex = k;
							tmpFileIndex++;
						} else {
							break;
						}
					} else if (mAllManualUploadList.get(k).mMimeType != null && mAllManualUploadList.get(k).mMimeType.contains("line")) {
						if (tmpFileIndex < mMultiUploaderCnt) {
							mMultiUploaders.get(tmpFileIndex).fileIndex = k;
							tmpFileIndex++;
						}
					}
				}

				// 파일 인덱스가 배정되지 않은 업로더 제거.
				for (int j = mMultiUploaderCnt - 1; j >= 0; j--) {
					if (mMultiUploaders.get(j).fileIndex == -1) {
						mMultiUploaders.remove(j);
					}
				}

				mMultiUploaders.size();
			}
		} else {
			if (mAllBackUpList != null) {
				int upListCnt = mAllBackUpList.size();
				int multUCnt = mMultiUploaders.size();

				if (upListCnt > 0 && multUCnt <= 0) {
					mUploaderCnt = 0;
					mUploaderEndCnt = 1;

					removeMultiUploaderList();
					for (int j = 0; j < mMultUploadiLimit; j++) {
						if (j < upListCnt) {
							if (mMultiUploaders.size() >= 3) {
								break;
							} else {
								mUploaderCnt++;
							}

							MultiUploader muldat = new MultiUploader();
							muldat.fileIndex = j;
							muldat.mUploaderStatus = 0;
							Uploader mUploader = new Uploader(this, getUploadType(), getEncodedImoryId());
							mUploader.setOnUploadResultListener(mUploaderStateListener);
							muldat.mUploader = mUploader;
							mMultiUploaders.add(muldat);
						} else {
							break;
						}
					}
				}

				int mMultiUploaderCnt = mMultiUploaders.size();
				for (int j = 0; j < mMultiUploaderCnt; j++) {
					mMultiUploaders.get(j).fileIndex = -1;
					mMultiUploaders.get(j).isWaiting = false;
					mMultiUploaders.get(j).setFinishWaiting = false;
					mMultiUploaders.get(j).mUploaderStatus = 0;
				}

				int tmpFileIndex = 0;
				for (int k = 0; k < upListCnt; k++) {
					if (mAllBackUpList.get(k).mUploadStatus != 3 && mAllBackUpList.get(k).mUploadStatus != 2) {

						if (tmpFileIndex < mMultiUploaderCnt) {
							mMultiUploaders.get(tmpFileIndex).fileIndex = k;
							tmpFileIndex++;
						} else {
							break;
						}
					} else if (mAllBackUpList.get(k).mMimeType != null && mAllBackUpList.get(k).mMimeType.contains("line")) {
						if (tmpFileIndex < mMultiUploaderCnt) {
							mMultiUploaders.get(tmpFileIndex).fileIndex = k;
							tmpFileIndex++;
						}
					}
				}

				// 파일 인덱스가 배정되지 않은 업로더 제거.
				for (int j = mMultiUploaderCnt - 1; j >= 0; j--) {
					if (mMultiUploaders.get(j).fileIndex == -1) {
						mMultiUploaders.remove(j);
					}
				}

				mMultiUploaders.size();
			}
		}
	}

	public void extUploadStart(int uploadType) {
		extUploadStart(uploadType, false, false);
	}

	/**
	 * 지정한 파일 하나만 다시 업로드 시작.
	 */
	public void extRetryUploadStart(int uploadType, int fileIndex) {
		mIsRetryUploadStart = true;
		resetMultiUploaderForRestart(fileIndex);

		sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START"));

		// The counters are reset after resetMultiUploaderForRestart, because that call increments
		// mUploaderCnt while creating uploaders.
		mUploaderCnt = 0;
		mUploaderEndCnt = 1;

		if (uploadType == 3) {
			// A retry covers exactly one file, so the total for that upload type is 1.
			mManualUploadTotalCount = 1;
		} else if (uploadType == 1 || uploadType == 2) {
			mBackupTotalCount = 1;
		}

		showNotification(uploadType);
		uploadFile(fileIndex, uploadType);
	}
}
