package lg.uplusbox.controller.ServiceSend;

import android.app.Service;
import java.util.ArrayList;
import lg.uplusbox.Utils.UBLog;

public class CurDownloadService extends Service {

    ArrayList<DownloadSendDataSet> mAllDownloadList;
    ArrayList<DownloadSendDataSet> mCurrentDownloadList;
    private int mDownloadTotalCount;
    private int mLastIndex;

    /**
     * Prunes both lists in place. An entry is never removed mid-scan: matches are collected and
     * dropped in one removeAll after each pass, so the indices used for look-ahead stay valid.
     */
    private void removeDownloadCompleteData() {
        if (mAllDownloadList != null) {
            ArrayList<DownloadSendDataSet> removeAllList = new ArrayList<DownloadSendDataSet>();
            for (int i = 0; i < mAllDownloadList.size(); i++) {
                new DownloadSendDataSet();
                DownloadSendDataSet data = mAllDownloadList.get(i);
                // States 0, 4, 1, 7 and 3 are always kept here. Any other state is dropped only
                // when its item type is the empty string. The scan stops at the first entry in
                // state 1 or 7, so entries after it are left untouched.
                if (data.mDownloadState == 0 || data.mDownloadState == 4
                        || data.mDownloadState == 1 || data.mDownloadState == 7
                        || data.mDownloadState == 3) {
                    // 상태 1, 7 항목에 도달하면 정리를 멈춤
                    if (data.mDownloadState == 1
                            || data.mDownloadState == 7) {
                        break;
                    }
                } else if (data.mListItemType.equals("")) {
                    // 리스트 타입이 비어있으면 (EMPTY ITEM)
                    removeAllList.add(mAllDownloadList.get(i));
                }
            }
            mAllDownloadList.removeAll(removeAllList);
            removeAllList.clear();

            // Removes line or folder entries that have nothing under them. An entry is dropped
            // when the next is a line, or the next is a folder followed by a line, a folder or the
            // end. For example, [line, file, folder] becomes [line, file]; [folder, line, file]
            // becomes [line, file].
            for (int i = 0; i < mAllDownloadList.size(); i++) {
                if (mAllDownloadList.size() > i + 1) {
                    if (mAllDownloadList.get(i).mListItemType != null && (mAllDownloadList.get(i).mListItemType.contains("line"))) {
                        if (mAllDownloadList.get(i + 1) != null && mAllDownloadList.get(i + 1).mListItemType != null) {
                            if (mAllDownloadList.get(i + 1).mListItemType.contains("line")) {
                                // [line] [line]
                                removeAllList.add(mAllDownloadList.get(i));
                            } else if (mAllDownloadList.get(i + 1).mListItemType.contains("folder")) {
                                // Looks two ahead only when that index exists; otherwise the pair
                                // ends the list.
                                if (mAllDownloadList.size() > i + 2) {
                                    // [line] [folder] [line 또는 folder]
                                    if (mAllDownloadList.get(i + 2) != null && mAllDownloadList.get(i + 2).mListItemType != null) {
                                        if (mAllDownloadList.get(i + 2).mListItemType.contains("line") || mAllDownloadList.get(i + 2).mListItemType.contains("folder")) {
                                            removeAllList.add(mAllDownloadList.get(i));
                                        }
                                    }
                                } else {
                                    // [line] [folder] 로 끝나는 경우
                                    removeAllList.add(mAllDownloadList.get(i));
                                }
                            }
                        }
                    } else if (mAllDownloadList.get(i).mListItemType != null && (mAllDownloadList.get(i).mListItemType.contains("folder"))) {
                        // The bounds check above already guarantees i + 1 exists.
                        if (mAllDownloadList.get(i + 1) != null && mAllDownloadList.get(i + 1).mListItemType != null) {

                            if (mAllDownloadList.get(i + 1).mListItemType.contains("line")) {
                                // [folder] [line]
                                removeAllList.add(mAllDownloadList.get(i));
                            } else if (mAllDownloadList.get(i + 1).mListItemType.contains("folder")) {
                                if (mAllDownloadList.size() > i + 2) {
                                    // [folder] [folder] [line 또는 folder]
                                    if (mAllDownloadList.get(i + 2) != null && mAllDownloadList.get(i + 2).mListItemType != null) {
                                        if (mAllDownloadList.get(i + 2).mListItemType.contains("line") || mAllDownloadList.get(i + 2).mListItemType.contains("folder")) {
                                            removeAllList.add(mAllDownloadList.get(i));
                                        }
                                    }
                                } else {
                                    // [folder] [folder] 로 끝나는 경우
                                    removeAllList.add(mAllDownloadList.get(i));
                                }
                            }
                        }
                    }
                } else {
                    // 리스트의 마지막 항목
                    if (mAllDownloadList.get(i).mListItemType != null && ((mAllDownloadList.get(i).mListItemType.contains("line")) || mAllDownloadList.get(i).mListItemType.contains("folder"))) {
                        removeAllList.add(mAllDownloadList.get(i));
                    }
                }

                // The check comes after the entry is examined, so a state 1 or 7 entry can itself
                // be queued for removal before the scan stops.
                if (mAllDownloadList.get(i).mDownloadState == 1
                        || mAllDownloadList.get(i).mDownloadState == 7) {
                    break;
                }
            }
            mAllDownloadList.removeAll(removeAllList);
        }

        // Same cleanup for the current list, but with no stop at state 1 or 7. Only consecutive
        // lines and a trailing line are pruned.
        if(mCurrentDownloadList != null) {
            ArrayList<DownloadSendDataSet> removeAllList = new ArrayList<DownloadSendDataSet>();
            for (int i = 0; i < mCurrentDownloadList.size(); i++) {
                new DownloadSendDataSet();
                DownloadSendDataSet data = mCurrentDownloadList.get(i);
                if (data.mDownloadState == 0 || data.mDownloadState == 4
                        || data.mDownloadState == 1 || data.mDownloadState == 7
                        || data.mDownloadState == 3) {

                } else if (data.mListItemType.equals("")) {
                    removeAllList.add(mCurrentDownloadList.get(i));
                }
            }
            mCurrentDownloadList.removeAll(removeAllList);

            removeAllList.clear();

            for (int j = 0; j < mCurrentDownloadList.size(); j++) {
                if (mCurrentDownloadList.size() > j + 1) {
                    if (mCurrentDownloadList.get(j).mListItemType != null && (mCurrentDownloadList.get(j).mListItemType.contains("line"))) {
                        if (mCurrentDownloadList.get(j + 1) != null && mCurrentDownloadList.get(j + 1).mListItemType != null) {
                            if (mCurrentDownloadList.get(j + 1).mListItemType.contains("line")) {
                                // [line] [line]
                                removeAllList.add(mCurrentDownloadList.get(j));
                            }
                        }
                    }
                } else {
                    if (mCurrentDownloadList.get(j).mListItemType != null && (mCurrentDownloadList.get(j).mListItemType.contains("line"))) {
                        removeAllList.add(mCurrentDownloadList.get(j));
                    }
                }
            }
            mCurrentDownloadList.removeAll(removeAllList);
        }
    }

    /**
     * Only a pos below the list size is acted on. The final count check runs even when pos is out
     * of range.
     */
    public void removeSingleDownloadData(final int pos) {
        if(mAllDownloadList != null) {
            if (mAllDownloadList.size() > pos) {
                // State 7 is deleted from the DB under 7. States 4 and 3 are both deleted under 4.
                if(mAllDownloadList.get(pos).mDownloadState == 7) {
                    SendDBManager.deleteDownloadFailListToDB(CurDownloadService.this, mAllDownloadList.get(pos), 7);
                } else if(mAllDownloadList.get(pos).mDownloadState == 4 || mAllDownloadList.get(pos).mDownloadState == 3) {
                    SendDBManager.deleteDownloadFailListToDB(CurDownloadService.this, mAllDownloadList.get(pos), 4);
                }
                // The total is reduced before any broadcast below.
                setTotalCountDown(mAllDownloadList.get(pos).mType);

                if (mLastIndex != 0) {
                    // Entries in state 3 never trigger the complete-count broadcast.
                    if (mLastIndex >= pos
                            && (mAllDownloadList.get(pos).mDownloadState != 3)) {
                        UBLog.v("send_upload", "mDownloadTotalCount : " + mDownloadTotalCount + ", pos : " + pos);
                        sendBroadcastCompleteCount();
                    }
                } else if (mAllDownloadList.size() >= pos
                        && (mAllDownloadList.get(pos).mDownloadState != 3)) {
                    UBLog.v("send_upload", "mDownloadTotalCount : " + mDownloadTotalCount + ", pos : " + pos);
                    sendBroadcastCompleteCount();
                }
            }
            // Fires once the total, less the temp download count, reaches zero or below.
            if (getTotalCount() - getTempDownloadCount() <= 0) {
                sendHandlerMessage(-2, pos);
            }
        }
    }

    public void removeSingleDownloadEnd() {
        sendHandlerMessage(-4, 100002);
    }

}
