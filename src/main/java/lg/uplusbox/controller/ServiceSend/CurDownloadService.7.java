package lg.uplusbox.controller.ServiceSend;

import android.app.Service;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.database.LgImoryColumns;

public class CurDownloadService extends Service {
    /* data buffer */
    ArrayList<DownloadSendDataSet> mCurrentDownloadList;
    ArrayList<DownloadSendDataSet> mDownloadFailDataList;
    ArrayList<DownloadSendDataSet> mDownloadCompleteDataList;
    ArrayList<DownloadSendDataSet> mDownloadStopDataList;
    ArrayList<DownloadSendDataSet> mAllDownloadList; // complete - stop - wait - fail
    ArrayList<DownloadSendDataSet> mTempDownloadFailList;
    ArrayList<DownloadSendDataSet> mTempDownloadCompleteDataList;
    /*  expansion downloader*/
    Handler mDownloadhandler;

    private ArrayList<MultiDownloader> mMultiDownloader;
    private boolean isDownloadReady;
    private int currentDownloadItemState;

    /**
     * One slot per concurrent download. mFileIndex is the slot's position in mAllDownloadList, and
     * mFileDownload doubles as the monitor used to wake a waiting slot.
     */
    class MultiDownloader{
        String mFileType;
        String mOriPath;
        String mFilePath;
        String mOriFileName;
        String mTempFilePath;
        int mFileIndex;
        Thread mFileDownload;
        boolean isWaiting;
        boolean setFinishWaiting;
        int mDownloaderStatus;
        Downloader mDownloader;
    }

    // removes the media store entry whose data path matches the given file
    private void deleteMediaStoreFile(String filePath, String fileType){
        // Types other than movie, music and document are looked up in the images table. Only the
        // first row whose _data equals filePath is deleted.
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if("movie".equals(fileType)){
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if("music".equals(fileType)){
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if("document".equals(fileType)){
            contentUri = MediaStore.Files.getContentUri("external");
        }

        Cursor cursor = getContentResolver().query(contentUri, new String[]{"_id"}, "_data" + "=?", new String[]{filePath}, null);
        if(cursor!=null){
            if(cursor.moveToFirst() && cursor.getCount()>0){
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                getContentResolver().delete(contentUri, "_id" + "=?", new String[]{id});
            }
            cursor.close();
        }
    }

    /**
     * Returns true when index is inside mAllDownloadList. As a side effect, it moves the
     * downloader that held curIndex over to index. If no downloader held curIndex, it still
     * returns true and nothing is moved.
     */
    private boolean hasNext(int curIndex, int index){
        if(index < 0) return false;

        if(mAllDownloadList != null && mAllDownloadList.size() > index){
            if(mMultiDownloader!=null){
                int downloaderIndex = getDownloaderIndex(curIndex);
                if(-1!=downloaderIndex){
                    mMultiDownloader.get(downloaderIndex).mFileIndex = index;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Picks the position after the highest mFileIndex held by any downloader, so each slot moves
     * forward through mAllDownloadList without taking an index another slot already took. With
     * slots at 2 and 5 and a list of 7 it returns 6; with a list of 6 it returns -1. If every slot
     * index is negative, it also returns -1.
     */
    private synchronized int getNextDownloadFileIndex(){
        if(mMultiDownloader==null)return -1;

        int downloaderSize = mMultiDownloader.size();
        int lastIndex = -1;
        for(int i=0; i<downloaderSize; i++){
            int localIndex = mMultiDownloader.get(i).mFileIndex;
            if(localIndex> lastIndex) lastIndex = localIndex;
        }

        if(lastIndex<0)return -1;

        lastIndex++;
        if(mAllDownloadList!=null && lastIndex < mAllDownloadList.size()){
            UBLog.i("send_upload", "getNextDownloadFileIndex(), next Index : "+ lastIndex);
            return lastIndex;
        }

        return -1;
    }

    /**
     * Returns the first downloader slot working on curIndex, or -1 when none is. Null slots are
     * skipped.
     */
    private int getDownloaderIndex(int curIndex){
        if( mMultiDownloader!=null){
            int downloaderSize = mMultiDownloader.size();
            for(int i=0; i<downloaderSize; i++){
                if( mMultiDownloader.get(i)!=null){
                    if(mMultiDownloader.get(i).mFileIndex == curIndex){
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Wakes only the first waiting downloader, then returns. isWaiting is cleared even when its
     * thread is no longer alive, so that slot is not picked again.
     */
    private void runNextDownloader(){
        if(mMultiDownloader ==null)
            return;

        isDownloadReady = false;

        int size = mMultiDownloader.size();
        for(int i=0; i<size; i++){
            if(mMultiDownloader.get(i).isWaiting){
                mMultiDownloader.get(i).isWaiting = false;
                if(mMultiDownloader.get(i).mFileDownload!=null && mMultiDownloader.get(i).mFileDownload.isAlive()){
                    // notify() must be called while holding the thread object's monitor, or it
                    // throws IllegalMonitorStateException. The list and slot are checked again
                    // inside the lock because they may have changed since the outer check.
                    synchronized (mMultiDownloader.get(i).mFileDownload){
                        if(mMultiDownloader!=null && mMultiDownloader.size()>i
                                 && mMultiDownloader.get(i)!=null
                                 && mMultiDownloader.get(i).mFileDownload!=null)
                            mMultiDownloader.get(i).mFileDownload.notify();
                    }
                }
                return;
            }
        }

    }

    /**
     * The type goes in arg1 and any value in arg2. The message is silently dropped while no
     * handler is set.
     */
    private void sendHandlerMessage(int msgType){
        Message msg = new Message();
        msg.arg1 = msgType;
        if(mDownloadhandler!=null)
            mDownloadhandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int msgType, int value){
        Message msg = new Message();
        msg.arg1 = msgType; msg.arg2 = value;
        if(mDownloadhandler!=null)
            mDownloadhandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int msgType, int value1, Object value2){
        Message msg = new Message();
        msg.arg1 = msgType; msg.arg2 = value1;
        msg.obj = value2;
        if(mDownloadhandler!=null)
            mDownloadhandler.sendMessage(msg);
    }

    public void downloadEndSave(int downloadState){
        // Runs on the shared thread pool, so it can run alongside other AsyncTasks instead of
        // queueing behind them.
        new DownloadEndSaveAsyncTask(downloadState).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Waiting, downloading and stopped items (states 0, 1, 7) are set to 7 in place and kept.
     * Every other state has its stop rows deleted and is left out of the saved set. Exceptions
     * from saving are swallowed, so the in-place state change stays even if the save fails.
     */
    public void saveDownloadStopData(SendDBManager obj){
        if(mAllDownloadList!=null && mAllDownloadList.size()>0){
            ArrayList<DownloadSendDataSet> stopSet = new ArrayList<DownloadSendDataSet>();
            ArrayList<DownloadSendDataSet> deleteSet = new ArrayList<DownloadSendDataSet>();

            for(int i=0; i < mAllDownloadList.size(); i++){
                stopSet.add(mAllDownloadList.get(i));
                /** 1. 대기/다운로드 중인 항목은 중지 상태로 변경.  */
                if(mAllDownloadList.get(i).mDownloadState == 0 ||
                        mAllDownloadList.get(i).mDownloadState == 1 ||
                        mAllDownloadList.get(i).mDownloadState == 1 ||
                        mAllDownloadList.get(i).mDownloadState == 7 ){
                    mAllDownloadList.get(i).mDownloadState = 7;
                }
                else if ( mAllDownloadList.get(i).mDownloadState == 4) {
                    /** 2. Complete 상태는 따로 저장. */
                    deleteSet.add( mAllDownloadList.get(i) );
                    SendDBManager.deleteDownloadFailListToDB(this, mAllDownloadList.get(i), 7); // 기존에 저장될것 모두다 DELETE.
                } else{
                    deleteSet.add( mAllDownloadList.get(i) );
                    SendDBManager.deleteDownloadFailListToDB(this, mAllDownloadList.get(i), 7); // 기존에 저장될것 모두다 DELETE.
                }
            }

            /** 3. 리스트 정리한다.*/
            try{
                if(deleteSet.size()>0){
                    // removeAll matches by equals, and stopSet holds the same objects as
                    // mAllDownloadList.
                    stopSet.removeAll(deleteSet);
                }
                /** fail file 삭제하고 stop 상태 파일을 다시 추가.*/
                obj.saveDownloadFailList(this, stopSet, false);
            }catch(ConcurrentModificationException ne){
                ne.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public void saveDownloadFailData(SendDBManager obj){

        // Existing fail rows are deleted before saving, then the buffer is cleared. Clearing it
        // stops the next call from saving the same items again.
        if(mTempDownloadFailList!=null && mTempDownloadFailList.size()>0){
            SendDBManager.deleteDownloadFailListToDB(this, mTempDownloadFailList, 4); // 기존에 저장된것 모두다 DELETE.
            obj.saveDownloadFailList(this, mTempDownloadFailList, true);
            mTempDownloadFailList.clear();
        }

    }

    /** 특정한 인텍스위치에 있는 내용을 fail폴더에 저장한다.
     * <p/>
     * 1. 인자로 받은 파라미터는 mAllDownloadList의 index를 의미하는것으로 해당 index에 있는 Object를 저장한다. */
    public void saveDownloadSingleFail(int index){
        if(mAllDownloadList!=null && mAllDownloadList.size()>index){
            mTempDownloadFailList.add(mAllDownloadList.get(index));
        }
    }


    public void saveDownloadCompleteData(SendDBManager obj){
        if(mTempDownloadCompleteDataList!=null && !mTempDownloadCompleteDataList.isEmpty()){
            // Runs backwards so removing hidden items does not skip the next element. The hidden
            // items are removed from the buffer itself, not only from what gets saved.
            for(int i= mTempDownloadCompleteDataList.size() - 1; i >=0; i--){
                if(mTempDownloadCompleteDataList.get(i)!=null){
                    if(mTempDownloadCompleteDataList.get(i).isHideOption)mTempDownloadCompleteDataList.remove(i);
                }
            }
            ArrayList<DownloadSendDataSet> completeSet = new ArrayList<DownloadSendDataSet>();
            // The insert works on a snapshot, so later changes to the buffer do not affect it.
            completeSet.addAll(mTempDownloadCompleteDataList);

            obj.insertSendCompleteDataBG( CurDownloadService.this, null, completeSet, false);
        }

    }

    // "line" items become view type 0, "folder" items view type 1
    private void setDataListViewType(ArrayList<DownloadSendDataSet> dataList){
        if(dataList==null || dataList.size()<=0){
            return;
        }
        for(DownloadSendDataSet dataSet : dataList){
            if(dataSet.mListItemType.equals("line")){
                dataSet.setDownloadListViewType(0);
            } else if(dataSet.mListItemType.equals("folder")){
                dataSet.setDownloadListViewType(1);
            }
        }
    }

    /**
     * Rebuilds mAllDownloadList in this order: complete, stopped, newly added, failed. Only file
     * items count toward totals; "line" and "folder" headers are skipped. New items are reset to
     * state 0.
     */
    private void createDownloadingData(ArrayList<DownloadSendDataSet> extraData){
        ArrayList<DownloadSendDataSet> mTempDownloadingDbListData = new ArrayList<DownloadSendDataSet>();
        ArrayList<DownloadSendDataSet> mTempExtraListData = new ArrayList<DownloadSendDataSet>();

        if(mAllDownloadList!=null)
            mAllDownloadList.clear();

        /** Complete Data */
        int totalCompleteDownloadCount = getCompleteDownloadDataCount() ;
        if(totalCompleteDownloadCount>0 && getCompleteDownloadData()!=null){
            mTempExtraListData.addAll(getCompleteDownloadData());
        }
        mTempDownloadingDbListData.addAll(mTempExtraListData);
        mTempExtraListData.clear();

        /** DB Data -> Interrupt Data Add */
        int dbStopCount = getStopDownloadDataCountToDB();

        if(dbStopCount>0 && getStopDownloadData()!=null)
            mTempExtraListData.addAll(getStopDownloadData());

        int extraSize = mTempExtraListData.size();
        for(int i=0; i<extraSize; i++){
            if(!mTempExtraListData.get(i).mListItemType.equals("line") && !mTempExtraListData.get(i).mListItemType.equals("folder")
                    ){
                setTotalCountUp(mTempExtraListData.get(i).mType);
            }
        }
        mTempDownloadingDbListData.addAll(mTempExtraListData);
        mTempExtraListData.clear();

        // Only the first element is checked for null; later null entries are dropped by
        // reRangeInputList.
        if(extraData!=null && extraData.size()>0 && extraData.get(0) !=null){
            ArrayList<DownloadSendDataSet> tempData = reRangeInputList(extraData);
            mCurrentDownloadList.addAll(tempData);
            mTempExtraListData.addAll(tempData);

            extraSize = mTempExtraListData.size();
            for(int i=0; i<extraSize; i++){
                if(!mTempExtraListData.get(i).mListItemType.equals("line") && !mTempExtraListData.get(i).mListItemType.equals("folder")) {
                    mTempExtraListData.get(i).mDownloadState = 0; //init data
                    setTotalCountUp(mTempExtraListData.get(i).mType);
                }
            }
            mTempDownloadingDbListData.addAll(mTempExtraListData);
            mTempExtraListData.clear();
        }

        /** DB Data -> Fail Data Add */
        int dbFailCount = getFailDownloadDataCountToDB();

        if(dbFailCount>0 && getFailDownloadData()!=null)
            mTempExtraListData.addAll(getFailDownloadData());

        extraSize = mTempExtraListData.size();
        for(int i=0; i<extraSize; i++){
            if(!mTempExtraListData.get(i).mListItemType.equals("line") && !mTempExtraListData.get(i).mListItemType.equals("folder")
                    ){
                setTotalCountUp(mTempExtraListData.get(i).mType);
            }
        }
        mTempDownloadingDbListData.addAll(mTempExtraListData);
        mTempExtraListData.clear();

        /** all data setting */
        setDataListViewType(mTempDownloadingDbListData);
        mAllDownloadList.addAll(mTempDownloadingDbListData);
        addSimpleName();

    }

    // dont care get real file name
    private void addSimpleName(){
        if(mAllDownloadList == null || mAllDownloadList.isEmpty()){
            return;
        }

        int all_dData_count = mAllDownloadList.size();

        for(int i=0; i<all_dData_count; i++){
            String path = mAllDownloadList.get(i).mImageName;
            mAllDownloadList.get(i).mSimpleName = path;
        }
    }

    /**
     * Output order is one title item, then the items, with a folder header before each run of
     * items sharing a parent folder. Grouping only looks at the previous item, so a folder that
     * comes back later in the list gets a second header. Items with a null entry or null
     * mStorageSavePath are dropped.
     */
    private ArrayList<DownloadSendDataSet> reRangeInputList(ArrayList<DownloadSendDataSet> extraData){
        ArrayList<DownloadSendDataSet> rangedList = new ArrayList<DownloadSendDataSet>();

        if(extraData!=null && extraData.size()>0){
            ArrayList<DownloadSendDataSet> tempList = new ArrayList<DownloadSendDataSet>();
            int extraSize = extraData.size();
            String fName = "";
            String pPath = "";
            String pName = "";

            for(int i=0; i<extraSize; i++){
                if(extraData.get(i)==null || extraData.get(i).mStorageSavePath==null)continue;
                String type = extraData.get(i).mType;

                // Examples: "a/b/c.jpg" gives pPath "a/b" and pName "b". "c.jpg" has no slash, so
                // both become "c.jpg". "/c.jpg" gives an empty pName, which leads to the bare
                // "U+Box " title.
                int index_start = extraData.get(i).mStorageSavePath.lastIndexOf("/");
                if(index_start!=-1){	//상위 디렉토리 부터 모두 체킹
                    pPath = extraData.get(i).mStorageSavePath.substring(0, index_start);
                    int pIndex_start = pPath.lastIndexOf("/");
                    if(pIndex_start!=-1)pName = extraData.get(i).mStorageSavePath.substring(pIndex_start+1, index_start);
                    else pName = extraData.get(i).mStorageSavePath.substring(0, index_start);
                } else{
                    pPath = extraData.get(i).mStorageSavePath;
                    pName = extraData.get(i).mStorageSavePath;
                }

                boolean isExist = fName.equals(pName);
                if(!isExist){
                    fName = pName; // 폴더명 현재와 동일한지 조사용
                }

                extraData.get(i).mParentFolderName = pName;

                // Items with mSelectedType still update fName but get no header. The next
                // unselected item from that same folder therefore gets no header either.
                if( !extraData.get(i).mSelectedType && !isExist){
                    String folderTitle;
                    if(!TextUtils.isEmpty(fName)){
                        folderTitle = "U+Box"+" > "+ fName;
                    }else{
                        folderTitle = "U+Box"+" ";
                    }

                    DownloadSendDataSet virtualFolderSet = getFolderListItem( type, folderTitle, pPath, fName);
                    tempList.add(virtualFolderSet);
                }
                tempList.add( extraData.get(i) );
            }

            if(tempList.size()>0){
                // The title is built from the first entry of tempList, which may be a folder
                // header rather than a file.
                DownloadSendDataSet firstData = tempList.get(0);
                rangedList.add( getDownloadListItemTitle(firstData.mType, "U+Box", firstData.mStoragePath) );
                rangedList.addAll(tempList);
            }
        }

        return rangedList;
    }

    /**
     * Totals are counted from the raw input before headers are added.
     */
    private void addDownloadData(ArrayList<DownloadSendDataSet> extraData){
        ArrayList<DownloadSendDataSet> mTempExtraListData = new ArrayList<DownloadSendDataSet>();

        int size = extraData!=null ? extraData.size() : 0;

        if(extraData!=null){
            for(int i=0; i<size; i++){
                if(!extraData.get(i).mListItemType.equals("line") && !extraData.get(i).mListItemType.equals("folder")){
                    setTotalCountUp(extraData.get(i).mType);
                }
            }
        }

        ArrayList<DownloadSendDataSet> downloadData = reRangeInputList(extraData);
        mTempExtraListData.addAll( downloadData );

        mCurrentDownloadList.addAll(downloadData);

        // new items go before the fail items unless the current list is the fail list
        if(currentDownloadItemState != -1){
            if(currentDownloadItemState == 4){
                mAllDownloadList.addAll(mTempExtraListData);
                addSimpleName();
            }
            else{
                if(mDownloadFailDataList!=null){
                    if(mDownloadFailDataList.size()>0){
                        mAllDownloadList.removeAll( mDownloadFailDataList );
                        mAllDownloadList.addAll(mTempExtraListData);
                        mAllDownloadList.addAll( mDownloadFailDataList );
                        addSimpleName();
                    } else{
                        mAllDownloadList.addAll(mTempExtraListData);
                        addSimpleName();
                    }
                } else{
                    mAllDownloadList.addAll(mTempExtraListData);
                    addSimpleName();
                }
            }
        } else{
            mAllDownloadList.addAll(mTempExtraListData);
            addSimpleName();
        }
    }

    /**
     * Returns a new list, so callers can add or remove entries without touching mAllDownloadList.
     * The elements themselves are shared.
     */
    public ArrayList<DownloadSendDataSet> getAllDownloadData(){
        ArrayList<DownloadSendDataSet> mTempData = new ArrayList<DownloadSendDataSet>();
        if(mAllDownloadList!=null){
            mTempData.addAll(mAllDownloadList);
        }

        return mTempData;
    }

    public int getAllDownloadDataCount(){
        return mAllDownloadList!=null ? mAllDownloadList.size() : 0;
    }

    /**
     * Returns null rather than an empty list, so callers must null-check. When not null, it is the
     * live list, not a copy.
     */
    public ArrayList<DownloadSendDataSet> getCompleteDownloadData(){
        if(mDownloadCompleteDataList!=null){
            if(mDownloadCompleteDataList.size()>0)
                return mDownloadCompleteDataList;
        }
        return null;
    }

    public ArrayList<DownloadSendDataSet> getCompleteDownloadDataToDB(){
        SendDBManager obj = new SendDBManager(this);
        return obj.getDwonloadCompleteDatas(this);
    }

    public int getCompleteDownloadDataCount(){
        return mDownloadCompleteDataList!=null ? mDownloadCompleteDataList.size() : 0;
    }

    public ArrayList<DownloadSendDataSet> getStopDownloadData(){
        if(mDownloadStopDataList!=null){
            if(mDownloadStopDataList.size()>0)
                return mDownloadStopDataList;
        }
        return null;
    }

    public int getStopDownloadDataCountToDB(){
        int stopCount = 0;
        int maxSize = mDownloadStopDataList!=null ? mDownloadStopDataList.size() : 0;
        for(int i = 0; i < maxSize; i++){
            // Counts the in-memory stop list, not the database. Null and "line" entries are
            // skipped, but folder headers are counted.
            if(mDownloadStopDataList.get(i)!=null && !"line".equals(mDownloadStopDataList.get(i).mListItemType) ){
                stopCount++;
            }
        }
        return stopCount;
    }

    public int getStopDownloadDataCount(){
        int stopData = 0;

        int maxSize = mAllDownloadList!=null ? mAllDownloadList.size() : 0;
        for(int i = 0; i < maxSize; i++){
            if(mAllDownloadList.get(i)!=null && mAllDownloadList.get(i).mDownloadState == 7)
                stopData++;
        }
        return stopData;
    }

    /**
     * Reads stopped rows (state 7) oldest first by _id. The column names must match the provider's
     * columns exactly as spelled here.
     */
    public ArrayList<DownloadSendDataSet> getStopDownloadDataToDB(){
        ArrayList<DownloadSendDataSet> arr = new ArrayList<DownloadSendDataSet>();
        Cursor cursor;
        String devType = "";
        ContentResolver cr = getContentResolver();
        Uri stopUri = LgImoryColumns.DownloadFailColumns.CONTENT_URI;
        String downloadState = String.valueOf(7);

        cursor = cr.query(stopUri, null, "download_state=?", new String[]{downloadState}, "_id ASC");
        if(cursor!=null){
            if(cursor.getCount()>0){
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    do{
                        DownloadSendDataSet sendSet = new DownloadSendDataSet();

                        sendSet.mImageTag = cursor.getString(cursor.getColumnIndex("downlaod_tag"));
                        sendSet.mImageName = cursor.getString(cursor.getColumnIndex("downlaod_name"));
                        sendSet.mType = cursor.getString(cursor.getColumnIndex("downlaod_type"));
                        sendSet.mImageSize = cursor.getLong(cursor.getColumnIndex("downlaod_size"));
                        sendSet.mDownloadURL = cursor.getString(cursor.getColumnIndex("downlaod_dpath"));
                        sendSet.mStoragePath = cursor.getString(cursor.getColumnIndex("download_storage"));
                        sendSet.mMusicBoxCmid = cursor.getString(cursor.getColumnIndex("musicbox_cmid"));
                        sendSet.mMusicBoxPid = cursor.getString(cursor.getColumnIndex("musicbox_pid"));
                        sendSet.mDownloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
                        sendSet.mThumbPath_1 = cursor.getString(cursor.getColumnIndex("download_thumb_url"));
                        sendSet.mDownloadTime = cursor.getString(cursor.getColumnIndex("download_time"));
                        sendSet.mFileId = cursor.getString(cursor.getColumnIndex("download_file_id"));
                        // A title is added whenever the type differs from the previous row.
                        // Interleaved types therefore produce repeated titles.
                        if(!devType.equals(sendSet.mType)){
                            devType = sendSet.mType;
                            sendSet.mListTitle = "U+Box";
                            arr.add( getDownloadListItemTitle(sendSet.mType, sendSet.mListTitle, sendSet.mStoragePath) );
                        }
                        boolean isExist = false;
                        int size = arr.size();
                        // The duplicate check compares mImageName against everything already in
                        // arr, including titles. Only the first row with a given name is kept.
                        for(int i=0; i<size; i++){
                            if(sendSet.mImageName!=null && arr.get(i)!=null && sendSet.mImageName.equals(arr.get(i).mImageName)){
                                isExist = true;
                                break;
                            }
                        }
                        if(!isExist)arr.add(sendSet);
                    }while(cursor.moveToNext());
                }
            }
            cursor.close();
        }

        ArrayList<DownloadSendDataSet> deletedSet = new ArrayList<DownloadSendDataSet>();
        if(arr.size()>0){
            for(int i=0; i<arr.size(); i++){
                // Entries that deleteTimeOverFailList reports true for are dropped from the
                // result.
                if(deleteTimeOverFailList(arr.get(i))){
                    deletedSet.add(arr.get(i));
                }
            }
        }

        arr.removeAll(deletedSet);

        // a lone title item carries no data
        if(arr.size()<=1)
            arr.clear();

        return arr;
    }

}
