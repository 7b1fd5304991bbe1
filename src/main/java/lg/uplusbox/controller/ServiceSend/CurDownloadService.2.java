package lg.uplusbox.controller.ServiceSend;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngUpdownCountDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Runs queued downloads from mAllDownloadList with at most three parallel Downloader slots per
 * set, where a set is the run of items between two "line" entries. Downloader callbacks become
 * arg1 codes for mDownloadhandler, which runs the state changes one at a time.
 */
public class CurDownloadService extends Service {

    ArrayList<DownloadSendDataSet> mAllDownloadList;
    ArrayList<DownloadSendDataSet> mDownloadCompleteDataList;
    ArrayList<DownloadSendDataSet> mTempDownloadCompleteDataList;
    ArrayList<DownloadSendDataSet> mTempDownloadFailList;
    boolean AllSkip = false, Alloverwrite = false;
    int selectOverLap = 0;

    private NotificationManager mNotificationManager = null;

    public static int STATE_INIT = -1, STATE_DOWNLOADING = 1;
    private String mLastDownloadType = "";
    private int currentDownloadItemState = -1;

    private int mSucessPhotoCount = 0, mSucessMusicCount = 0, mSucessMovieCount = 0, mSucessDocCount = 0;
    private BroadcastReceiver mReceiver = null, mNetworkReceiver = null;
    private String mDupPopupAction = "BROADCAST_ACTION_DUP_DOWNLOAD", mStoragePopupAction = "BROADCAST_ACTION_STORAGE_DOWNLOAD", mDupPopupResult = "DIALOG_RESULT_DUP_DOWNLOAD", mNetworkPopupActionDw = "BROADCAST_ACTION_DW_NETWORK_DOWNLOAD", mStoragePopupResult = "DIALOG_RESULT_STORAGE_DOWNLOAD", mNetworkPopupResultDw = "DIALOG_RESULT_DW_NETWORK_DOWNLOAD";
    private onDownloadServiceListener mDownloadServiceListener = null;
    private boolean mIsHideNotification = false;

    private ArrayList<MultiDownloader> mMultiDownloader;
    /**
     * mDownloaderEndCnt starts at 1 and is reset to 1 whenever a set or the whole run ends. It is
     * incremented each time a downloader ends while others are still running.
     */
    private int mDownloaderCnt = 0, mDownloaderEndCnt = 1, mBeforeLineIndex;
    private int setFinishFileIndex;
    private boolean setFinish, isDownloadReady = false;
    /**
     * This is how many downloaders each set starts. It is clamped to 1..3 when the server answers;
     * otherwise it comes from preferences.
     */
    private int mMultiDownloadiLimit = 1;

    private ArrayList<Integer> mPopupFileIndex;

    private boolean mIsRetryDownloadStart = false;

    private boolean mIsChangeNetworkPopup = false;

    public final int STATE_TEMP_ADD_STOP = -1;
    /**
     * selectOverLap is compared with this value to decide whether a skipped duplicate counts
     * toward the completion broadcast.
     */
    private static int SINGLE_SKIP = 3;
    public boolean isInsertNews = true;

    private ArrayList<DownloadRetryAsyncTask> RetryAsyncTaskList = new ArrayList<DownloadRetryAsyncTask>();

    /**
     * The index in these callbacks is a position in mAllDownloadList, not in mMultiDownloader.
     * getDownloaderIndex maps it to a slot, or returns a negative value when no slot holds it.
     */
    Downloader.onDownloaderStatusListener mDownloaderListener = new Downloader.onDownloaderStatusListener() {
        public void onStart(int index) {
            UBLog.d("send_upload", "다운로더 이벤트 받음(시작), index : "+ index);
            if (mDownloadServiceListener != null)
                mDownloadServiceListener.onDownloadStart(index);
        }

        @Override
        public void onStop(int index, ETag tag, int stop_call) {
            UBLog.d("send_upload", "다운로더 이벤트 받음(일시정지), index : "+ index+ ", stop_call : "+ stop_call);

            int curIndex = getDownloaderIndex(index);
            // stop_call 0 tells the listener only after every downloader has stopped. 2 waits for
            // all downloaders before deleting the completed list. Any other value only marks the
            // item paused.
            if (stop_call == 0) {
                if (mDownloadServiceListener != null) {
                    if (mAllDownloadList != null) {
                        if (mAllDownloadList.size() > index) {
                            mAllDownloadList.get(index).mImageTag = tag.getTag();
                            setStateChange(index, 7);
                        }
                    }
                    if (isAllStopedDownloader(index)) {
                        UBLog.d("send_upload", "모두 중지되어 Activity에 중지 이벤트 전달, index : " + index);
                        mDownloadServiceListener.onStop(true, index);
                    }
                }
            } else {
                /*완료 목록 삭제 중일때*/
                if (stop_call == 2) {
                    UBLog.d("send_upload", "완료 목록 삭제로 인한 중지");
                    if (mAllDownloadList != null) {
                        if (mAllDownloadList.size() > index) {
                            mAllDownloadList.get(index).mImageTag = tag.getTag();
                            setStateChange(index, 7);
                        }
                    }
                    // Returning here skips initDownloader at the end, so this slot is not reset
                    // while other downloaders are still running.
                    if (isAllStopedDownloader(index) == false) {
                        mDownloaderEndCnt = mDownloaderEndCnt + 1;
                        return;
                    }else {
                        mDownloaderEndCnt = 1;
                        extDeleteDownloadCompleteData();
                    }
                }else {
                    if (mAllDownloadList != null) {
                        if (mAllDownloadList.size() > index) {
                            mAllDownloadList.get(index).mImageTag = tag.getTag();
                            setStateChange(index, 7);
                        }
                    }
                }
            }
            if (curIndex >= 0)
                initDownloader(curIndex);
        }

        @Override
        public void onProgress(int index, int percent) {
            // Progress goes through the handler so mPercent and the progress broadcast are updated
            // on the handler's thread.
            sendHandlerMessage(-8, index, Integer.valueOf(percent));

            if (mDownloadServiceListener != null)
                mDownloadServiceListener.onProgress(index, percent);
        }

		// On success the temp file is moved to its final path, the item is recorded as complete
		// and the next item is chained. On failure the code chooses between retry, failure and
		// pause based on the network state and rtvalue.
		@Override
		public void onComplete(int index, boolean result, int rtvalue, ETag tag) {
			UBLog.d("send_upload", "다운로더 이벤트 받음(완료), index : " + index + ", isSuccess : " + result + ", result : " + rtvalue);

			if (rtvalue != Downloader.DOWNLOAD_EXCEPTION_IN_OUT && UBUtils.isNetworkEnable(CurDownloadService.this)) {
				sendBroadcastCompleteCount();
			}

			UBLog.p(CurDownloadService.this, "download complete, index : " + index + ", result : " + result + ", rtvalue : " + rtvalue);

			boolean isNetworkEnabled = UBUtils.isNetworkEnable(CurDownloadService.this);
			if (mAllDownloadList != null) {
				if (mAllDownloadList.size() > index && mAllDownloadList.get(index) != null) {
					// A null tag skips all handling below, including starting the next item.
					if (tag != null) {
						mAllDownloadList.get(index).mImageTag = tag.getTag();
						updateFolderData(mAllDownloadList.get(index).mParentFolderName, mAllDownloadList.get(index).mType);
						if (result == true) {
							setCurrentItemState(index, 2);
							setStateChange(index, 2);

							// A completed item is expected to still own a downloader slot;
							// curIndex is used here without a negative check.
							int curIndex = getDownloaderIndex(index);
							moveFile(mMultiDownloader.get(curIndex).mTempFilePath,
									mMultiDownloader.get(curIndex).mFilePath,
									mMultiDownloader.get(curIndex).mOriPath,
									mMultiDownloader.get(curIndex).mOriFileName,
									mMultiDownloader.get(curIndex).mFileType);

							mTempDownloadCompleteDataList.add(mAllDownloadList.get(index));

							setDownloadedCount(mAllDownloadList.get(index).mType, 2);

							// A retried item always ends alone. Clearing the flag lets the next
							// completion chain normally.
							if (true == mIsRetryDownloadStart) {
								mIsRetryDownloadStart = false;
								//현재 아이템이 끝났음을 알림
								sendHandlerMessage(-2, index);
							}
							else {
								// When an external stop was requested, the next item is only
								// marked paused (7) instead of being started.
								if (isCheckExtStop()) {
									int checkIndex = getNextDownloadFileIndex();
									if (hasNext(index, checkIndex)) {
										setStateChange(checkIndex, 7);
									} else {
										//현재 아이템이 끝났음을 알림
										sendHandlerMessage(-2, index);
									}
								} //네트워크 확인
								else if (isNetworkEnabled) {
									//다음 아이템 다운로드를 시작함.
									int checkIndex = getNextDownloadFileIndex();
									if (hasNext(index, checkIndex)) {
										// Setting this before download makes the set-finish case
										// (-9) skip recomputing the notification total. Cases -2
										// and -4 reset it.
										isNotificationTotalCount = true;							
										download(checkIndex);
									} else {
										//현재 아이템이 끝났음을 알림
										sendHandlerMessage(-2, index);
									}
								}
								//할 것 없음
								else {
									sendHandlerMessage(-2, index);
								}
							}
						}
						else {
							setStateChange(index, 3);

							//재시도 다운로드 중인 경우
							if (true == mIsRetryDownloadStart) {
								sendHandlerMessage(3, index);
							} else {
								UBLog.e("send_upload", "내려 받기 실패 , result : " + rtvalue + ", networkEnabled : " + isNetworkEnabled);

								//네트워크 확인
								if (isNetworkEnabled) {
									//잠시 대기 후 네트워크 상태를 다시 확인
									try {
										// A short wait, then a second check, separates a lost
										// connection from a failure that happened while the
										// network was still up.
										Thread.sleep(300);
									} catch (Exception e) {
									}

									//다시 체크
									isNetworkEnabled = UBUtils.isNetworkEnable(CurDownloadService.this);
									UBLog.e("send_upload", "네트웤 재확인, networkEnabled : " + isNetworkEnabled);
								}

								//네트워크 없음
								if (!isNetworkEnabled) {
									//소켓 오류 및 타임아웃이면 현재 아이템 다운로드 RETRY 시작
									if (rtvalue == Downloader.DOWNLOAD_EXCEPTION_SOCKET
											|| rtvalue == Downloader.DOWNLOAD_EXCEPTION_SOCKET_TIME_OUT
											|| rtvalue == Downloader.DOWNLOAD_EXCEPTION_CONNECT_TIME_OUT) {
										// Only socket and timeout errors with no network start a
										// background retry (-7) for the same index; every other
										// error fails the item.
										sendHandlerMessage(-7, index);
									} else {
										//현재 아이템 실패 처리
										sendHandlerMessage(3, index);
									}
								} else {
									//네트워크 연결이 wifi > 3g 로 변경될때
									if (checkWifiToMobile()) {
										UBLog.e("send_upload", "wifi > 3g 변경됨. index : " + index);
										// While this flag is set, later failures in other
										// downloaders are paused instead of failed, so the
										// network-change popup does not race with failure
										// handling.
										mIsChangeNetworkPopup = true;
										setStateChange(index, 7);
										if (mDownloadServiceListener != null) {
											mDownloadServiceListener.onStop(true, index);
										}
										sendHandlerMessage(-6, index);
									} else {
										//네트워크 연결이 wifi > 3g 로 변경 되었을때 일시 정지 처리를 한다.
										if (true == mIsChangeNetworkPopup) {
											UBLog.e("send_upload", "네트워크 변경 팝업이 호출된 경우 일시정지 처리 해야함. index : " + index);
											setStateChange(index, 7);
											if (mDownloadServiceListener != null) {
												mDownloadServiceListener.onStop(true, index);
											}
										} else {
											setCurrentItemState(index, 3);
											sendHandlerMessage(3, index);
										}
									}
								}
							}
						}
					}
				}
			}
		}

        @Override
        public void onCancel(int index, ETag tag) {
            UBLog.d("send_upload", "다운로더 이벤트 받음(취소), index : "+ index);

            if (mAllDownloadList != null && mAllDownloadList.size() > index) {
                mAllDownloadList.get(index).mImageTag = tag.getTag();
                setStateChange(index, 7);
            }
            int curIndex = getDownloaderIndex(index);
            if (curIndex >= 0)
                initDownloader(curIndex);
            sendHandlerMessage(-3, index);
        }
    };

    /**
     * arg1 is the message code and arg2 the item index in mAllDownloadList. obj carries the
     * percent, and only for -8.
     */
    Handler mDownloadhandler = new Handler() {
        public void handleMessage(Message msg) {
            int msgReason = msg.arg1; //message type
            int msgFileIndex = msg.arg2; //index
            Object msgObj = msg.obj;

            int i, nextIndex, round;
            boolean isNetworkEnabled = UBUtils.isNetworkEnable(CurDownloadService.this);
            Intent intent;
            MultiDownloader multiDownloader;
            int curIndex = 0;
            DownloadSendDataSet downItem;

            switch (msgReason) {
                //한 셋의 다운로더가 모두 끝나면 다음 셋 다운로드 시작
                case -9: {
                    UBLog.d("send_upload", "DOWNLOAD_SET_FINISH - 1셋 종료, index : " + msgFileIndex + ", setFinishFileIndex : " + setFinishFileIndex);
                    if (mMultiDownloader != null) {
                        curIndex = getDownloaderIndex(msgFileIndex);
                        int downloaderCount = mMultiDownloader.size();
                        if (curIndex < 0) {
                            return;
                        }
                        // Each downloader in the set sends -9. Only the last one gets past the
                        // loop; with three slots, the first two messages return early.
                        mMultiDownloader.get(curIndex).setFinishWaiting = true;
                        for (i = 0; i < downloaderCount; i++) {
                            UBLog.d("send_upload", "i : " + i + ", setFinishWaiting : " + mMultiDownloader.get(i).setFinishWaiting);
                            if (!mMultiDownloader.get(i).setFinishWaiting) {
                                UBLog.e("send_upload", "i : " + i + ", not finish");
                                return;
                            }
                        }
                        UBLog.d("send_upload", "1 set finish");
                        if (mAllDownloadList != null && mAllDownloadList.size() > setFinishFileIndex && mAllDownloadList.get(setFinishFileIndex) != null) {
                            UBLog.e("send_upload", "1셋 종료 - 이전 라인 idx : " + mBeforeLineIndex + ", 시작 라인 idx : " + setFinishFileIndex);
                            mAllDownloadList.get(0).isFileSending = false;
                            if (mAllDownloadList != null && mAllDownloadList.size() > mBeforeLineIndex && mAllDownloadList.get(mBeforeLineIndex) != null) {
                                mAllDownloadList.get(mBeforeLineIndex).isFileSending = false;
                            }
                            // The isFileSending marker moves from the previous line item to the
                            // current one. mBeforeLineIndex remembers it so the next set can clear
                            // it.
                            mAllDownloadList.get(setFinishFileIndex).isFileSending = true;
                        }
                        if (!isNotificationTotalCount) {
                            setNotificationTotalCount(setFinishFileIndex);
                            showNotification();
                            isNotificationTotalCount = false;
                        }
                        // The next set starts right after the line item. For example, with
                        // setFinishFileIndex 4, a limit of 3 and ten items, items 5, 6 and 7 start
                        // unless a line item comes first.
                        int startIndex = setFinishFileIndex + 1;
                        mBeforeLineIndex = setFinishFileIndex;
                        setFinish = false;
                        setFinishFileIndex = 0;
                        mDownloaderCnt = 0;
                        mDownloaderEndCnt = 1;
                        // The old set's slots are removed before new ones are added, so the size
                        // check below counts only the new set.
                        removeMultiDownloaderList();
                        if (mAllDownloadList != null) {
                            int listSize = mAllDownloadList.size();
                            int remainCount = listSize - startIndex;
                            for (round = 0; round < mMultiDownloadiLimit && round < remainCount; round++) {
                                nextIndex = round + startIndex;
                                //다음 라인 구분 아이템을 만나거나 다운로더가 가득 차면 중단
                                if (listSize <= nextIndex
                                        || (mAllDownloadList.get(nextIndex) != null
                                        && mAllDownloadList.get(nextIndex).mListItemType != null
                                        && mAllDownloadList.get(nextIndex).mListItemType.contains("line"))
                                        || mMultiDownloader.size() >= 3) {
                                    break;
                                }
                                multiDownloader = new MultiDownloader();
                                multiDownloader.mFileIndex = nextIndex;
                                multiDownloader.mDownloaderStatus = 0;
                                Downloader downloader = new Downloader(CurDownloadService.this);
                                downloader.setOnDownloaderStatusListener(mDownloaderListener);
                                multiDownloader.mDownloader = downloader;
                                mMultiDownloader.add(multiDownloader);
                                download(multiDownloader.mFileIndex);
                                setDownloadDelay();
                            }
                        }
                    }
                }
                break;

                //프로그레스
                case -8: {
                    if (mAllDownloadList != null) {
                        if (mAllDownloadList.size() > msgFileIndex) {
                            downItem = mAllDownloadList.get(msgFileIndex);
                            downItem.mPercent = (Integer) msgObj;
                            intent = new Intent("lg.uplusbox.ServiceSend.DownloadService.ACTION_PROGRESS");
                            // The total sent to the UI leaves out items already moved to the
                            // completed list.
                            intent.putExtra("EXTRA_TOTAL_COUNT", mAllDownloadList.size() - mDownloadCompleteDataList.size());
                            intent.putExtra("EXTRA_CURR_INDEX", msgFileIndex);
                            intent.putExtra("EXTRA_CURR_PERCENT", ((Integer) msgObj).intValue());
                            if (msgFileIndex < mAllDownloadList.size()) {
                                if (mAllDownloadList.get(msgFileIndex).mImageName == null) {
                                    intent.putExtra("EXTRA_CURR_FILE_NAME", "");
                                }else {
                                    intent.putExtra("EXTRA_CURR_FILE_NAME", mAllDownloadList.get(msgFileIndex).mImageName);
                                }
                            }
                            //Progress 보냄.
                            sendBroadcast(intent);
                        }
                    }
                }
                break;

                //내려받기 재시도
                case -7: {
                    // nextIndex is reused here to hold the retry list size.
                    nextIndex = RetryAsyncTaskList.size();
                    isNetworkEnabled = UBUtils.isNetworkEnable(CurDownloadService.this);
                    DownloadRetryAsyncTask asyncTask = new DownloadRetryAsyncTask(isNetworkEnabled, msgFileIndex);

                    boolean checkAdd = false;
                    //종료된 작업 자리가 있으면 재사용
                    for (i = 0; i < nextIndex; i++) {
                        DownloadRetryAsyncTask nextItem = RetryAsyncTaskList.get(i);
                        // A finished task's slot is reused, so the list grows only while retries
                        // overlap.
                        if (nextItem.getStatus() == AsyncTask.Status.FINISHED) {
                            RetryAsyncTaskList.set(i, asyncTask);
                            checkAdd = true;
                            break;
                        }
                    }
                    if (checkAdd == false)
                        RetryAsyncTaskList.add(asyncTask);
					// The thread pool lets several retries run at once instead of queuing on the
					// default serial executor.
					asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;

                //네트워크 변경 팝업
                case -6: {
                    // Only a non-null empty list suppresses the popup; a null list still shows it.
                    if (mAllDownloadList != null && mAllDownloadList.size() <= 0) {
                        UBLog.e("send_upload", "download list empty 팝업 무시처리 함");
                        break;
                    }
                    intent = new Intent(CurDownloadService.this, GlobalDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("dialog_type", 6);
                    intent.putExtra("broadcast_action", mNetworkPopupActionDw);
                    intent.putExtra("dialog_title_string", CurDownloadService.this.getResources().getString(R.string.ub_file_send_network_state_change));
                    intent.putExtra("dialog_body_string", new String[]{getString(R.string.ub_file_send_network_change_mag)});
                    intent.putExtra("ok_text", R.string.ub_file_send_download_popup_ok_net_change);
                    intent.putExtra("close_text", R.string.ub_file_send_popup_cancel_net_change);
                    intent.putExtra("dialog_result", mNetworkPopupResultDw);

                    // Records which item raised the popup, for use when the dialog result comes
                    // back.
                    mPopupFileIndex.add(msgFileIndex);

                    // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The notification is
                    // hidden before the dialog is launched.
                    PendingIntent mPendingIntent = PendingIntent.getActivity(CurDownloadService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    try {
                        hideNotification();                    	
                        mPendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
                break;

                case -5: {
                    UBLog.e("send_upload", "mDownloadhandler, 완료목록 삭제 - DOWNLOAD_DELETE_COMPLETE");
                    mLastIndex = 0;
                    removeDownloadCompleteData();
                    if (mDownloadServiceListener != null) {
                        mDownloadServiceListener.onListUpdate();
                    }
                    setExtReplaceStop(false);
                    if (getDownloadingState() == STATE_DOWNLOADING) {
                        if (mDownloadServiceListener != null)
                            mDownloadServiceListener.onDownloadcompletedListDeleteFinish(true);
                    } else {
                        if (mDownloadServiceListener != null)
                            mDownloadServiceListener.onDownloadcompletedListDeleteFinish(false);
                    }
                }
                break;

                //내려받기 종료
                case -4:
                case -2: {
                    UBLog.i("send_upload", "mDownloadhandler - 다운로드 종료, code : DOWNLOAD_SINGLE_END || DOWNLOAD_END_CANCEL, index : " + msgFileIndex);
                    isNotificationTotalCount = false;
                    curIndex = getDownloaderIndex(msgFileIndex);

                    if (curIndex != -1 && curIndex < mMultiDownloader.size())
                        mMultiDownloader.get(curIndex).mDownloaderStatus = 1;

                    //아직 동작 중인 다운로더가 있으면 종료 처리하지 않음
                    if (msgReason == -2 && isAllStopedDownloader(msgFileIndex) == false) {
                        mDownloaderEndCnt = mDownloaderEndCnt + 1;
                        break;
                    }
                    mLastIndex = 0;
                    mDownloaderEndCnt = 1;
                    if (!UBUtils.isNetworkEnable(CurDownloadService.this)) {
                        UBToast.makeText(CurDownloadService.this, R.string.ub_network_err_msg_stop, 0).show();
                        sendPauseStatusNotification();
                        showPauseNotification();
                    }

                    intent = new Intent();
                    // i holds the return value of setDownloadingState, which is checked in the
                    // branches below.
                    i = setDownloadingState(STATE_INIT);
                    if (getDownloadAllSucessCount() > 0) {
                        //내려받기 완료
                        intent.setAction("lg.uplusbox.ServiceSend.DownloadService.DownloadComplete");
                        if (msgFileIndex == 100002) {
                            showUserCancelNotification();
                        } else if (msgFileIndex == 100003) {
                            showRoamingNotification();
                        } else if (i == 100004) {
                            showCompleteWithFailItemNotification();
                        } else {
                            showCompleteNotification();
                            UBToast.makeText(CurDownloadService.this, R.string.ub_file_send_download_complete, 0).show();
                        }
                        isNotificationDuplicationCheck = true;
                    } else {
                        hideNotification();
                        if (msgFileIndex == 100002) {
                            showUserCancelNotification();
                        } else if (msgFileIndex == 100003) {
                            showRoamingNotification();
                        }
                        if (getDownloadingState() != STATE_INIT) {
                            intent.setAction("lg.uplusbox.ServiceSend.DownloadService.DownloadFail");
                            showFailNotification();
                        }
                    }
                    setExtCancelStop(false);
                    setIsCancelStop(false);
                    clearDownloadSucessCount();

                    sendBroadcast(intent);

                    //멀티 다운로더 최종 Stop 이면 상태 값 해제
                    UBPrefPhoneShared.setSendMgrPauseStatus(CurDownloadService.this, 4, false);

                    if (mAllDownloadList != null && mAllDownloadList.size() > setFinishFileIndex && mAllDownloadList.get(setFinishFileIndex) != null) {
                        mAllDownloadList.get(setFinishFileIndex).isFileSending = false;
                    }
                    if (mDownloadServiceListener != null) {
                    	mDownloadServiceListener.onComplete();
                    } else {
                        // With no listener, -2 saves the run and broadcasts DownloadEnd, but keeps
                        // the service running. Only -4 saves the completed data, clears the list
                        // and stops the service.
                        if (msgReason != -4) {
                            downloadEndSave(1);
                            sendBroadcast(new Intent("lg.uplusbox.ServiceSend.DownloadService.DownloadEnd"));
                            break;
                        }
                        SendDBManager dBmg = new SendDBManager(CurDownloadService.this);
                        saveDownloadCompleteData(dBmg);
                        if (null != mAllDownloadList)
                            mAllDownloadList.clear();
                        CurDownloadService.this.stopSelf();
                    }
                    sendBroadcast(new Intent("lg.uplusbox.ServiceSend.DownloadService.DownloadEnd"));
                }
                break;

                case -3: {
                	if (mDownloadServiceListener != null) {
                        setStateChange(msgFileIndex, 7);
                        UBLog.d("send_upload", "Activity에 취소 이벤트 전달, index : "+ msgFileIndex);
                        mDownloadServiceListener.onCancel(true);
                    } else {
                        // With no activity listening, a cancel is turned into a final end (-4),
                        // which stops the service.
                        sendHandlerMessage(-4);
                    }
                }
                break;

                //내려받기 완료 및 스킵 처리
                case -1:
                case 6:
                {
                    // The state-2 guard keeps an item already marked complete from being added to
                    // the completed list twice.
                    if (mAllDownloadList != null && mAllDownloadList.size() > msgFileIndex && mAllDownloadList.get(msgFileIndex).mDownloadState != 2) {
                        setCurrentItemState(msgFileIndex, 2);
                  
                        // Here the completion count is broadcast only for skipped duplicates,
                        // either a single skip or skip-all.
                        if (selectOverLap == SINGLE_SKIP || AllSkip) {
                        	sendBroadcastCompleteCount();
                        }

                        mTempDownloadCompleteDataList.add(mAllDownloadList.get(msgFileIndex));
                        setStateChange(msgFileIndex, 2);
                    }

                    //외부 중지 요청 체크
                    if (isCheckExtStop()) {
                        // On an external stop the remaining items are left unstarted and no end
                        // message is sent from here.
                        break;
                    }
                    nextIndex = getNextDownloadFileIndex();
                    if (isNetworkEnabled) {
                        if (hasNext(msgFileIndex, nextIndex)) {
                            download(nextIndex);
                        } else {
                            sendHandlerMessage(-2, msgFileIndex);
                        }
                    } else {
                        sendHandlerMessage(-2, msgFileIndex);
                    }
                }
                break;

                //내려받기 실패
                case 3: {
                    setCurrentItemState(msgFileIndex, 3);
                    setStateChange(msgFileIndex, 3);

                    // Only items with an empty list type go to the fail list, and their partial
                    // temp files are deleted.
                    if (null != mTempDownloadFailList) {
                        if (mAllDownloadList.size() > msgFileIndex && mAllDownloadList.get(msgFileIndex).mListItemType.equals("")) {
                            mTempDownloadFailList.add(mAllDownloadList.get(msgFileIndex));
                            curIndex = getDownloaderIndex(msgFileIndex);
                            if (curIndex != -1) {
                                delFile(mMultiDownloader.get(curIndex).mTempFilePath);
                            }
                        }
                    }

                    //재시도 다운로드 중인 경우
                    if (true == mIsRetryDownloadStart) {
                        mIsRetryDownloadStart = false;
                        //현재 아이템이 끝났음을 알림
                        sendHandlerMessage(-2, msgFileIndex);
                        break;
                    } else {
                        if (isCheckExtStop()) {
                            // Under an external stop, index 0 is the item checked and marked
                            // paused, not the next index.
                            if (hasNext(msgFileIndex, 0)) {
                                setStateChange(0, 7);
                            } else {
                                //현재 아이템이 끝났음을 알림
                                sendHandlerMessage(-2, msgFileIndex);
                            }
                            break;
                        } //네트워크 확인
                        else if (isNetworkEnabled) {
                            //다음 아이템 다운로드를 시작함.
                            int checkIndex = getNextDownloadFileIndex();
                            if (hasNext(msgFileIndex, checkIndex)) {
                                download(checkIndex);
                            } else {
                                //현재 아이템이 끝났음을 알림
                                sendHandlerMessage(-2, msgFileIndex);
                            }
                        } else {
                            //현재 아이템이 끝났음을 알림
                            sendHandlerMessage(-2, msgFileIndex);
                        }
                    }
                }
                break;

                //다음 아이템 확인 후 내려받기
                case 5: {
                    int checkIndex = getNextDownloadFileIndex();
                    if (hasNext(msgFileIndex, checkIndex)) {
                        download(checkIndex);
                    } else {
                        //현재 아이템이 끝났음을 알림
                        sendHandlerMessage(-2, msgFileIndex);
                    }
                }
                break;

                default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    private boolean mExtReplaceStop = false;
    private boolean mExtCancelStop = false;
    private boolean mIsCancelStop = false;

    //멀티 다운로드 개수 요청 결과를 받아 내려받기 준비
    private MultiUpdownLimitListener mMultiLimitListener = new MultiUpdownLimitListener() {
        @Override
        public void onMultiLimitRequestComplete(boolean isSuccess, Object response, Intent intent, boolean firstFlag, boolean secondFlag,
                ArrayList<ServerUploadSendDataSet> uploadList, String type, ArrayList<DownloadSendDataSet> downloadList) {
            // With no response, the preference count is used as stored, without clamping.
            if (response == null) {
                mMultiDownloadiLimit = UBPrefPhoneShared.getMultiDownloadSendCount(CurDownloadService.this);
                UBLog.e("send_upload", "멀티 다운로드 개수 요청 결과 실패 , Pref count : " + mMultiDownloadiLimit);
                prepareDownload(downloadList);
                return;
            }
            UBMsFileMngUpdownCountDataSet countDataSet = (UBMsFileMngUpdownCountDataSet) response;
            if (countDataSet != null && countDataSet.getCode() == 10000) {
                mMultiDownloadiLimit = countDataSet.getDownloadCnt();
                //1 ~ 3 사이로 제한
                if (mMultiDownloadiLimit >= 3) {
                    mMultiDownloadiLimit = 3;
                }
                if (mMultiDownloadiLimit < 1) {
                    mMultiDownloadiLimit = 1;
                }
                UBPrefPhoneShared.setMultiDownloadSendCount(CurDownloadService.this, mMultiDownloadiLimit);
            } else {
                mMultiDownloadiLimit = UBPrefPhoneShared.getMultiDownloadSendCount(CurDownloadService.this);
                UBLog.e("send_upload", "멀티 다운로드 개수 요청 결과 실패 , count : " + mMultiDownloadiLimit);
            }
            prepareDownload(downloadList);
        }
    };

    private int mDownloadCurrentCompleteCount = 0;
    private int mDownloadTotalCount = 0;
    private int mLastIndex = 0;
    private boolean isNotificationDuplicationCheck = false;
    
    private boolean isFileOverlap = false;
    public boolean isNotificationTotalCount = false;

    /**
     * A holder filled in by Downloader. Its value is copied into the item's mImageTag on every
     * stop, cancel and completion.
     */
    public class ETag {
        String mETag = "";

        public void setTag(String mETag) {
            this.mETag = mETag;
        }

        public String getTag() {
            return mETag;
        }
    }

    /**
     * One slot per parallel download. mFileIndex points into mAllDownloadList. mDownloaderStatus
     * is 0 when created and set to 1 when the run ends (-2/-4). setFinishWaiting marks the slot as
     * done for the set-finish check.
     */
    class MultiDownloader {
        boolean isWaiting;
        Downloader mDownloader;
        int mDownloaderStatus;
        Thread mFileDownload;
        int mFileIndex;
        String mFilePath;
        String mFileType;
        String mOriFileName;
        String mOriPath;
        String mTempFilePath;
        boolean setFinishWaiting;
    }
}
