package lg.uplusbox.controller.ServiceSend;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.widget.UBToast;

public class CurDownloadService extends Service {
    public static int STATE_NONE 							= 0;
    public static int STATE_DOWNLOADING 					= 1;
    public static int STATE_DOWNLOAD_STOP 				= 2;
    /**
     * downloadCancelWithoutDownloader() sends onCancel(false) only in this state and only when
     * mAllDownloadList is null.
     */
    public static int STATE_INIT							= -1;



    private int mDownloadTotalCount; 	/** UI 총건수 카운트 */
    private int mDownloadCurrentCompleteCount;

    private boolean setFinish;

    ArrayList<DownloadSendDataSet> mDownloadCompleteDataList;

    ArrayList<DownloadSendDataSet> mDownloadFailDataList;

    ArrayList<DownloadSendDataSet> mDownloadStopDataList;

    ArrayList<DownloadSendDataSet> mAllDownloadList;

    ArrayList<DownloadSendDataSet> mTempDownloadCompleteDataList;
    ArrayList<DownloadSendDataSet> mTempDownloadFailList;

    private ArrayList<MultiDownloader> mMultiDownloader;

    Downloader.onDownloaderStatusListener mDownloaderListener;

    private boolean mExtCancelStop;

    private boolean mIsCancelStop;

    private boolean mExtReplaceStop;

    public boolean isNotificationTotalCount;

    private boolean mIsRetryDownloadStart;

    private int mMultiDownloadiLimit;
    private int mDownloaderCnt;
    private int mDownloaderEndCnt;

    private int nCurrentNetwork;


    private onDownloadServiceListener mDownloadServiceListener;

    interface onDownloadServiceListener {
        public void onDownloadStart(int position);

        public void onProgress(int position, int progress);

        public void onListUpdate();

        public void onItemstateChange(int position, int state);

        public void onSendCountchange(int totalcount);

        public void onDoingCountChange(int doingcount, int totalcount);

        public void onDownloadcompletedListDeleteFinish(boolean delfolder);

        public void onStop(boolean type ,int position);

        public void onCompletedDownloagEndSave();

        public void onDownloadRetry(boolean running);
        public void onCancel(boolean iscanceled);
        public void onComplete();
    };



    /**
     * ext_call 0 pauses running items and shows the pause notification; 2 stops running items and
     * clears completed data; any other value marks running items 7 before stopping them. When
     * _interrupt is false, the overall state also becomes STATE_DOWNLOAD_STOP.
     */
    public void extDownloadStop(boolean _interrupt, int ext_call){
        UBLog.d("send_upload", "다운로드 중지 요청, isTemp : " + _interrupt +", ext_call : "+ ext_call);


        if (!_interrupt) {
            setDownloadingState(STATE_DOWNLOAD_STOP); //전송 진행상태를 stop 으로..
        }

        if(ext_call == 0){

            if (mMultiDownloader != null) {
                final int list_size = mMultiDownloader.size();

                if (list_size > 0) {
                    /** 다운로드 중지 요청시 현재 진행중인 다운로더가 있으면 일시중지 요청을 한다. */
                    for (int i = 0; i < list_size; i++) {
                        final int mFileIdx = mMultiDownloader.get(i).mFileIndex;
                        // An index beyond the list reads as state 0, so that slot gets no stop
                        // request.
                        final int state = (mAllDownloadList != null && mAllDownloadList.size() > mFileIdx)? mAllDownloadList.get(mFileIdx).mDownloadState : 0;
                        if(state == 1) {
                            UBLog.d("send_upload", "진행중인 다운로더에 일시중지 요청, downloader Idx : "+i + ", fileIdx : "+mFileIdx);
                            mMultiDownloader.get(i).mDownloader.setDownloadStop(ext_call);
                        }else{
                            UBLog.d("send_upload", "진행중인 다운로더가 없어 일시중지 요청안함, downloader Idx : "+i + ", fileIdx : "+mFileIdx);
                        }
                    }
                    sendPauseStatusNotification();
                    showPauseNotification();

                } else {  //다운로더가 없다면
                    UBLog.d("send_upload", "다운로더 개수가 없음. 일시중지 요청안함");
                }
            } else {
                UBLog.d("send_upload", "mMultiDownloader 값이 Null. 일시중지 요청안함");
            }
        }else if (ext_call == 2){//완료목록 삭제 체크
            if (mMultiDownloader != null) {
                final int list_size = mMultiDownloader.size();

                if (list_size > 0) {
                    boolean pauseFlag = false;
                    mDownloaderEndCnt = 1;

                    /** 현재 진행중인 다운로더가 있으면 중지 요청을 한다. */
                    for (int i = 0; i < list_size; i++) {
                        final int mFileIdx = mMultiDownloader.get(i).mFileIndex;

                        final int state = (mAllDownloadList != null && mAllDownloadList.size() > mFileIdx)? mAllDownloadList.get(mFileIdx).mDownloadState : 0;
                        if(state == 1){
                            mMultiDownloader.get(i).mDownloader.setDownloadStop(ext_call);
                            pauseFlag = true;
                        }
                    }

                    //진행중인 다운로더가 없는 경우
                    if(!pauseFlag){
                        extDeleteDownloadCompleteData();
                    }
                } else {
                    extDeleteDownloadCompleteData();
                }
            } else {
                extDeleteDownloadCompleteData();
            }
        }else{
            /** 다운로드 중지 요청시 현재 진행중인 다운로더가 있으면 일시중지 요청을 한다. */
            if(mMultiDownloader != null) {

                final int mMultiDownloaderSize = mMultiDownloader.size();

                if (mMultiDownloaderSize > 0) {
                    int mFileIdx = 0;
                    int state = 0;

                    for (int i = 0; i < mMultiDownloaderSize; i++) {
                        if(mMultiDownloader != null) {
                            mFileIdx = mMultiDownloader.get(i).mFileIndex;
                            state = (mAllDownloadList != null && mAllDownloadList.size() > mFileIdx) ? mAllDownloadList.get(mFileIdx).mDownloadState : 0;

                            UBLog.d("send_upload", "extDownloadStop(), stauts : " + state + ", i : " + i);

                            if (state == 1) {
                                // State 7 is set before the stop request, so a repeated call finds
                                // 7 and skips the item.
                                setStateChange(mFileIdx, 7);
                                mMultiDownloader.get(i).mDownloader.setDownloadStop(ext_call);

                            } else if (state == 7 || state == 3) {
                                UBLog.d("send_upload", "extDownloadStop(), 이미 중지 처리 되었기 때문에 무시처리, i : " + i);
                            }
                        }

                    }

                }
            }


        }
    }

    /**
     * The external-cancel flag is set only while downloading, but the cancel flag always is. Each
     * running downloader gets a cancel request; the no-downloader path runs at most once, even
     * with several idle slots, and once when there are no slots at all.
     */
    public void extDownloadCancel() {

        if (getDownloadingState() == STATE_DOWNLOADING) {
            setExtCancelStop(true);
        }
        UBLog.i("send_upload", "extDownloadCancel()");
        setIsCancelStop(true);
        /** 진행중인 다운로더에는 취소 요청을 하고, 없으면 한 번만 취소 처리를 한다. */
        if(mMultiDownloader != null) {
            final int mMultiDownloaderSize = mMultiDownloader.size();

            if (mMultiDownloaderSize > 0 ) {
                boolean isStopCheck = false;
                for (int i = 0; i < mMultiDownloaderSize; i++) {
                    if(mMultiDownloader.get(i).mDownloader != null){
                        final boolean state = mMultiDownloader.get(i).mDownloader.getDownloadState();

                        if(state == true){
                            setDownloadingState(STATE_DOWNLOAD_STOP); //전송 진행상태를 stop 으로..
                            mMultiDownloader.get(i).mDownloader.setDownloadCancel();

                        }else{
                            if(!isStopCheck){
                                isStopCheck = true;

                                downloadCancelWithoutDownloader();
                            }
                        }
                    }else{
                        if(!isStopCheck){
                            isStopCheck = true;
                            downloadCancelWithoutDownloader();
                        }
                    }
                }

            } else {
                downloadCancelWithoutDownloader();
            }

        }else{
            downloadCancelWithoutDownloader();
        }


    }

    /**
     * With a listener, onCancel(false) is sent only in STATE_INIT with no list; without one,
     * handler message -4 is sent instead.
     */
    private void downloadCancelWithoutDownloader(){
        if (mDownloadServiceListener != null) {
            if(getDownloadingState() != STATE_INIT){ //준비중이 아닐때만 전송실패 처리.
                mDownloadServiceListener.onCancel(true);
            }else if (mAllDownloadList != null){
                mDownloadServiceListener.onCancel(true);
            }else{
                mDownloadServiceListener.onCancel(false);
            }

        } else {
            sendHandlerMessage(-4);
        }
    }

    public void extDownloadCancelOK() {
        extDownloadCancelOK(false);
    }

    /**
     * Both cancel flags are cleared first, so isCheckExtStop() stops reporting a cancel.
     */
    public void extDownloadCancelOK(boolean bothCancel) {
        UBLog.d("send_upload", "extDownloadCancelOK(), isUserCancel : " + bothCancel);

        /** 취소플래그 초기화 */
        setExtCancelStop(false);
        setIsCancelStop(false);

        if (mAllDownloadList != null) {
            final int size = mAllDownloadList.size();


            // Pruning keeps only state-2 items that are not hidden; a "line" header whose section
            // keeps nothing is removed too. Example: [line, A(2), B(1), line, C(3)] marks B, C and
            // the second header, leaving [line, A].
            int lineCheck = 0;		//라인 아래에 남길 파일이 없을경우 라인 삭제
            int lineIdx = 0;
            for (int i = 0; i < size; i++) {
                if(mAllDownloadList.get(i) != null){
                    if("line".equals(mAllDownloadList.get(i).mListItemType)) {

                        if(i != 0 ){
                            if(lineCheck == 0){
                                mAllDownloadList.get(lineIdx).mMustDelete_faillist = true;
                            }
                            lineCheck=0;
                            lineIdx = i;
                        }

                    }else{

                        if(2 != mAllDownloadList.get(i).mDownloadState){
                            //상태가 2가 아닐 경우 삭제 대상
                            mAllDownloadList.get(i).mMustDelete_faillist = true;

                        }else{
                            if(mAllDownloadList.get(i).isHideOption){
                                //숨김 항목도 삭제 대상
                                mAllDownloadList.get(i).mMustDelete_faillist = true;
                            }else{
                                lineCheck++;
                            }
                        }
                    }
                }
            }
            // The last section is never closed by a following header, so its header is checked
            // here once the loop ends.
            if(lineCheck == 0 && size > 0){
                if(mAllDownloadList.get(lineIdx) != null){
                    mAllDownloadList.get(lineIdx).mMustDelete_faillist = true;
                }
            }

            //delete 작업
            for (int i = mAllDownloadList.size() -1; i >=0; i--) {
                if(mAllDownloadList.get(i) != null){
                    if(mAllDownloadList.get(i).mMustDelete_faillist) {
                        mAllDownloadList.remove(i);
                    }
                }
            }
        }

        if(mDownloadFailDataList != null){ /** 실패 목록 초기화 */
            mDownloadFailDataList.clear();
        }

        if(mDownloadStopDataList != null){ /** 중지 목록 초기화 */
            mDownloadStopDataList.clear();
        }

        SendDBManager.deleteAllDownloadFailListToDB(this);

        // bothCancel adds 100002 to the -4 message.
        if(bothCancel){
            sendHandlerMessage(-4, 100002);
        }else{
            sendHandlerMessage(-4);
        }

        UBToast.makeText(CurDownloadService.this, R.string.ub_file_send_download_cancel, Toast.LENGTH_SHORT).show();
    }

    /**
     * The cancel flags must be cleared before starting, or isCheckExtStop() would report a cancel
     * straight away.
     */
    public void extDownloadCancelStart() {
        UBLog.i("send_upload", "extDownloadCancelStart()");
        setExtCancelStop(false);
        setIsCancelStop(false);
        extDownloadStart();
    }

    /**
     * Retry runs on exactly one slot: slots are rebuilt only if none exist, every index is
     * cleared, slot 0 takes mFileIdx and all other slots are removed.
     */
    private void resetMultiDownloaderForRestart(int mFileIdx){

        if(mAllDownloadList == null || mMultiDownloader == null){
            return;
        }

        final int allDnSize = mAllDownloadList.size();
        int mutiDnSize = mMultiDownloader.size();
        if(allDnSize > 0 && mutiDnSize <= 0){
            mDownloaderCnt = 0;
            mDownloaderEndCnt = 1;
            removeMultiDownloaderList();

            final int multiDnSize = 3;
            for (int i = 0; i < mMultiDownloadiLimit ; i++) {
                if(i >= allDnSize){
                    break;
                }
                if(!(mMultiDownloader.size() < multiDnSize)){
                    break;
                }

                mDownloaderCnt++;
                MultiDownloader dn = new MultiDownloader();
                dn.mFileIndex = i;
                dn.mDownloaderStatus = 0;
                Downloader down = new Downloader(this);
                down.setOnDownloaderStatusListener(mDownloaderListener);
                dn.mDownloader = down;
                mMultiDownloader.add(dn);
            }
        }

        mutiDnSize = mMultiDownloader.size();
        //init
        for (int i = 0; i < mutiDnSize; i++) {
            MultiDownloader dn = mMultiDownloader.get(i);
            dn.mFileIndex = -1;
            dn.isWaiting = false;
            dn.setFinishWaiting = false;
            dn.mDownloaderStatus = 0;
        }

        if(mMultiDownloader.size() > 0 && mMultiDownloader.get(0) !=null){
            mMultiDownloader.get(0).mFileIndex = mFileIdx;
        }

        // Walk backwards so removing a slot does not skip the one after it.
        for (int i = mutiDnSize -1; i >= 0 ; i--) {
            MultiDownloader dn = mMultiDownloader.get(i);
            if(dn.mFileIndex == -1){
                mMultiDownloader.remove(i);
            }
        }
    }

    /**
     * Rebuilds the slots only when none exist, then hands list positions to slots in list order.
     * Items in state 2, 3 or 4 get a slot only if their type contains "line"; slots left at -1 are
     * dropped. Example with 3 slots and [line(2), A(2), B(0), C(1)]: slots get 0, 2, 3.
     */
    private void resetMultiDownloader() {

        if (mMultiDownloader == null) {
            return;
        }

        setFinish = false;
        if (mAllDownloadList != null) {
            final int allDnSize = mAllDownloadList.size();
            int multi_size = mMultiDownloader.size();
            if(allDnSize > 0 && multi_size <= 0){
                mDownloaderCnt = 0;
                mDownloaderEndCnt = 1;
                removeMultiDownloaderList();

                // At most 3 slots whatever mMultiDownloadiLimit says, and never more than the list
                // size: limit 5 with 10 items gives 3 slots, limit 5 with 2 items gives 2.
                final int multiDnSize = 3;
                for (int i = 0; i < mMultiDownloadiLimit ; i++) {
                    if(i >= allDnSize){
                        break;
                    }
                    if(!(mMultiDownloader.size() < multiDnSize)){
                        break;
                    }

                    mDownloaderCnt++;
                    MultiDownloader dn = new MultiDownloader();
                    dn.mFileIndex = i;
                    dn.mDownloaderStatus = 0;

                    Downloader down = new Downloader(this);
                    down.setOnDownloaderStatusListener(mDownloaderListener);
                    dn.mDownloader = down;
                    mMultiDownloader.add(dn);
                }
            }

            multi_size = mMultiDownloader.size();
            //init
            for (int i = 0; i < multi_size; i++) {
                MultiDownloader dn = mMultiDownloader.get(i);
                dn.mFileIndex = -1;
                dn.isWaiting = false;
                dn.setFinishWaiting = false;
                dn.mDownloaderStatus = 0;
            }

            // 상태 2, 3, 4 인 항목은 line 항목만 다운로더에 배정
            int j = 0;
            for (int i = 0; i < allDnSize; i++) {

                // A state 2, 3 or 4 item with a null type gets no slot.
                if(mAllDownloadList.get(i).mDownloadState == 2 || mAllDownloadList.get(i).mDownloadState == 3 || mAllDownloadList.get(i).mDownloadState == 4){
                    if(mAllDownloadList.get(i).mListItemType != null){
                        if(mAllDownloadList.get(i).mListItemType.contains("line")){
                            if(j < multi_size){
                                mMultiDownloader.get(j).mFileIndex = i;
                                j++;
                            }
                        }
                    }
                }else{
                    if(j < multi_size){
                        mMultiDownloader.get(j).mFileIndex = i;
                        j++;
                    }
                }
            }

            //remove
            for (int i = multi_size -1; i >= 0 ; i--) {
                MultiDownloader dn = mMultiDownloader.get(i);
                if(dn.mFileIndex == -1){
                    mMultiDownloader.remove(i);
                }
            }
            multi_size = mMultiDownloader.size();
        }

    }

    /**
     * The total count is fixed at 1 because a retry covers one file.
     */
    public void extRetryDownloadStart(int retryIdx) {

        mIsRetryDownloadStart = true;

        resetMultiDownloaderForRestart(retryIdx);

        Intent dn_start_intent = new Intent("lg.uplusbox.ServiceSend.DownloadService.DownloadStart");
        sendBroadcast(dn_start_intent);

        mDownloaderCnt = 0;
        mDownloaderEndCnt = 1;

        mDownloadTotalCount 				= 1;	// 1개 이므로

        showNotification();

        download(retryIdx);
    }

    public void extDownloadStart() {

        UBLog.e("send_upload","extDownloadStart(), getDownloadingState() : "+getDownloadingState());

        // Without a network the slots are still reset, but nothing starts and handler message -7
        // is sent.
        if(UBUtils.isNetworkEnable(this)) {
            nCurrentNetwork = UBUtils.getActiveNetworkStatus(this);

            resetMultiDownloader();

            // The state is reset to STATE_NONE before any download starts, clearing an earlier
            // STATE_DOWNLOAD_STOP that isCheckExtStop() would act on.
            setDownloadingState(STATE_NONE);

            mDownloaderEndCnt = 1;

            // --------------------------------------------------------------------------------
            // >> UI 작업 시작 표시를 위한 브로드 캐스트 전송
            // --------------------------------------------------------------------------------
            Intent dn_start_intent = new Intent("lg.uplusbox.ServiceSend.DownloadService.DownloadStart").putExtra("NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT", mDownloadCurrentCompleteCount);
            sendBroadcast(dn_start_intent);

            /** real download start */
            if (mAllDownloadList != null && mMultiDownloader != null) {

                final int multiDownloaderSize = mMultiDownloader.size();
                final int allDownloadListSize = mAllDownloadList.size();
                for (int i = 0; i < multiDownloaderSize; i++) {
                    final int mFileIdx = mMultiDownloader.get(i).mFileIndex;

                    // Slot indexes past the end of the list start nothing.
                    if(allDownloadListSize > mFileIdx){
                        // A slot sitting on a state 2 or 3 item downloads it only if it is a line
                        // item; otherwise it moves on to getNextDownloadFileIndex(), and only when
                        // hasNext() allows it.
                        if(mAllDownloadList.get(mFileIdx).mDownloadState == 2 || mAllDownloadList.get(mFileIdx).mDownloadState == 3){

                            final int nextIdx = getNextDownloadFileIndex();
                            if(mAllDownloadList.get(mFileIdx).mListItemType.contains("line")){
                                download(mFileIdx);
                            }else if(hasNext(mFileIdx, nextIdx)){
                                download(nextIdx);
                            }

                        }else{
                            download(mFileIdx);
                        }

                    }

                }

            }

        }else{
            resetMultiDownloader();

            // 네트워크 오류 처리
            sendHandlerMessage(-7);
        }
    }

    /**
     * If a download is running, the replace flag is set so that isCheckExtStop() calls this method
     * again and returns true.
     */
    public void extDeleteDownloadCompleteData() {
        isNotificationTotalCount = true;

        if (getDownloadingState() == STATE_DOWNLOADING) {
            setExtReplaceStop(true);
        }

        UBLog.i("send_upload", "extDeleteDownloadCompleteData(), 완료목록삭제");

        try {
            /** 전송완료 목록 전체 초기화 */
            if(mDownloadCompleteDataList != null){

                if (mAllDownloadList != null) {
                    // removeAll matches by equals(), so only entries equal to a completed one
                    // leave mAllDownloadList.
                    mAllDownloadList.removeAll(mDownloadCompleteDataList);
                }
                mDownloadCompleteDataList.clear();
            }

            //mTempDownloadCompleteDataList ----------------------------------------------------
            if(mTempDownloadCompleteDataList != null){
                if (mAllDownloadList != null) {
                    mAllDownloadList.removeAll(mTempDownloadCompleteDataList);
                }
                mTempDownloadCompleteDataList.clear();
            }
            if(mTempDownloadFailList != null){
                mTempDownloadFailList.clear();
            }
            //mTempDownloadCompleteDataList ----------------------------------------------------


        }catch(ConcurrentModificationException e){
            e.printStackTrace();
        }

        DeleteCompleteDB db = new DeleteCompleteDB(this, "DW");
        db.setOnDeleteListener(new DeleteCompleteDB.OnDeleteListener() {
            @Override
            public void onDelete() {
                sendHandlerMessage(-5);
            }
        });


        // Deletion runs on the thread pool; -5 is sent from its onDelete callback.
        db.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Returns true when the current download must not go on. The checks run in fixed order: stop
     * state, external cancel, cancel, replace; only the first match acts.
     */
    private boolean isCheckExtStop() {
        if (getDownloadingState() == STATE_DOWNLOAD_STOP) {
            if(mMultiDownloader != null){
                int mMultiDownloaderSize = mMultiDownloader.size();
                for (int i = 0; i < mMultiDownloaderSize; i++) {
                    // onStop(false, index) is sent once per slot, whatever that slot's state.
                    if (mDownloadServiceListener != null) {
                        mDownloadServiceListener.onStop(false, mMultiDownloader.get(i).mFileIndex);
                    }
                }
            }

            return true;
        }

        if (getExtCancelStop()) {

            if (mDownloadServiceListener != null) {
                mDownloadServiceListener.onCancel(true);
            }

            return true;
        }

        if (getIsCancelStop()) {
            if (mDownloadServiceListener != null) {
                mDownloadServiceListener.onCancel(true);
            }

            return true;
        }

        if (getExtReplaceStop()) {
            extDeleteDownloadCompleteData();

            return true;
        }

        return false;
    }

    private void setExtReplaceStop(boolean extReplaceStop) {
        this.mExtReplaceStop = extReplaceStop;
    }

    private boolean getExtReplaceStop() {
        return mExtReplaceStop;
    }

    public void setExtCancelStop(boolean extCancelStop) {
        this.mExtCancelStop = extCancelStop;
    }

    private boolean getExtCancelStop() {
        return mExtCancelStop;
    }

    public void setIsCancelStop(boolean isCancelStop) {
        this.mIsCancelStop = isCancelStop;
    }

    private boolean getIsCancelStop() {
        return mIsCancelStop;
    }

    /**
     * Hidden failures are counted here, while hidden completed items are left out of the completed
     * count.
     */
    public int getTempDownloadCount() {
        int temp_count = getTempDownloadCompleteDataCount();

        if (mTempDownloadFailList != null) {
            temp_count += mTempDownloadFailList.size();
        }

        return temp_count;
    }

    public int getTempDownloadCompleteDataCount() {

        int temp_count = 0;

        if (mTempDownloadCompleteDataList != null) {
            // This reads the live list, not a copy.
            ArrayList<DownloadSendDataSet> copyList = mTempDownloadCompleteDataList;
            for (int i = 0, size = copyList.size(); i < size; i++) {

                if (!copyList.get(i).isHideOption) {
                    ++temp_count;
                }
            }
        }

        return temp_count;
    }

    /**
     * One download slot. mFileIndex is a position in mAllDownloadList and is -1 only while the
     * slots are being reassigned.
     */
    class MultiDownloader {
        int mFileIndex;
        Downloader mDownloader;
        Thread mFileDownload;

        boolean isWaiting;
        boolean setFinishWaiting;

        int mDownloaderStatus;

        String mFilePath;
        String mOriPath;
        String mOriFileName;
        String mTempFilePath;
        String mFileType;
    }

}
