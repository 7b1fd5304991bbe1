/*
 * Backs up and restores SMS and MMS together through two handlers and reports on them as one. The
 * combined totals come from getBackupCount, which must run before dataBackup and
 * getDefaultFilePath, or their counts and file suffix use 0. The SMS pass runs first and records
 * its last progress in mSmsCount; that value offsets MMS progress and decides how the MMS
 * completion is reported. Table creation and metadata are finished inside the backup listener:
 * empty MMS tables after SMS, then combined metadata after MMS.
 */
package lg.uplusbox.UBoxTools.BRService.Data;

import android.content.Context;
import android.telephony.TelephonyManager;

import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRMms;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRSms;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataBackupListener;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataRestoreListener;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

/**
 * Runs SBRSms then SBRMms into the same file and merges their progress and completion events
 * into one BRS_MESSAGE stream.
 */
public class UTBRSMessage extends UTBRSData {

    public static final String BRS_CONTENT_URI = "BRS_MESSAGE";

    private static final int DATABASE_VERSION = 1;
    public  static final String DEFAULT_PATH = "/message";

    private UTBRSMetaDataInterface mMetaData = null;

    /**
     * Path of the current backup, set by getDefaultFilePath and dataBackup; the backup listener
     * reopens this file to write tables and metadata.
     */
    private String mBackupPath = null;

    private SBRMms mMms = null;
    private SBRSms mSms = null;
    /**
     * Per-type counts cached by getBackupCount; no other method sets them.
     */
    private long mMmsTotal = 0;
    private long mSmsTotal = 0;

    private UTBRSDatabaseManager mDB = null;
    private UTBRSMetaDataInterface mSendMeta = null;
    /**
     * Last progress value reported by SMS. It offsets MMS progress so the combined bar keeps
     * rising, and its being above 0 marks that SMS wrote something.
     */
    private long mSmsCount = 0;
    /**
     * Combined progress total: on backup it comes from the cached counts, on restore from the
     * count in the file's meta table.
     */
    private long mTotalCount = 0;
    private long mDeleteCount = 0;
    /**
     * Counts SMS file-delete events (one per call, not the reported value) and serves as the
     * offset for MMS delete progress.
     */
    private long mSmsCountForFileDelete = 0;

    public UTBRSMessage(Context context) {
        super(context);

        mMms = new SBRMms(context);
        mSms = new SBRSms(context);

        // Both handlers share one listener pair, which tells them apart by the TAG each reports,
        // BRS_SMS or BRS_MMS.
        mMms.setOnBackupListener(mBackupListener);
        mSms.setOnBackupListener(mBackupListener);

        mMms.setOnRestoreListener(mRestoreListener);
        mSms.setOnRestoreListener(mRestoreListener);
    }

    private UTonBRSDataRestoreListener mRestoreListener = new UTonBRSDataRestoreListener() {

        @Override
        public void onProgress(String TAG, long max, long progress) {
            if(TAG.compareTo("BRS_SMS") == 0 ) {
                sendRestoreOnProgress(BRS_CONTENT_URI, mTotalCount, progress);
                mSmsCount = progress;
            }
            // MMS progress is shifted by the last SMS value; for example, if SMS last reported 120
            // and MMS reports 5, the event sent is 125 of mTotalCount.
            if(TAG.compareTo("BRS_MMS") == 0 ) {
                sendRestoreOnProgress(BRS_CONTENT_URI, mTotalCount, mSmsCount + progress);
            }
        }

        @Override
        public void onComplete(String TAG, int result) {
            // An SMS completion is passed on only when it is a cancel; otherwise the single
            // completion is sent after MMS.
            if(TAG.compareTo("BRS_SMS") == 0 ) {
                if(result == UTBRSError.BRS_USER_CANCEL) {
                    sendRestoreOnComplete(BRS_CONTENT_URI, result);
                }
            }
            if(TAG.compareTo("BRS_MMS") == 0 ) {
                UTBRSUtil.LogD("[mSmsCount:" + mSmsCount+"]");

                // If SMS restored something, an MMS result of no data or no phone number still
                // counts as success.
                if(mSmsCount > 0 && result != UTBRSError.BRS_SUCCESS ) {
                    if( result == UTBRSError.BRS_HAVE_NOT_DATA || result == UTBRSError.BRS_NOT_HAVE_PHONENUMBER ) {
                        result = UTBRSError.BRS_SUCCESS;
                    }
                }
                sendRestoreOnComplete(BRS_CONTENT_URI, result);
            }
        }

        @Override
        public void onProgressForFileDelete(String TAG, long max, long progress) {
            if(TAG.compareTo("BRS_SMS") == 0 ) {
                sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, max, progress);
                ++mSmsCountForFileDelete;
            }
            // Example: after 40 SMS delete events, an MMS max of 10 and progress of 3 are reported
            // as 43 of 50.
            if(TAG.compareTo("BRS_MMS") == 0 ) {
                sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, mSmsCountForFileDelete + max, mSmsCountForFileDelete + progress);
            }
        }

    };

    private UTonBRSDataBackupListener mBackupListener = new UTonBRSDataBackupListener() {

        @Override
        public void onProgress(String TAG, long max, long progress) {

            UTBRSUtil.LogD("[mSmsCount:" + mSmsCount+"]");
            UTBRSUtil.LogD("[TAG:" + TAG+"][progress:" + progress+"]");

            if(TAG.compareTo("BRS_SMS") == 0 ) {
                sendBackupOnProgress(BRS_CONTENT_URI, mTotalCount, progress);
                mSmsCount = progress;
            }

            if(TAG.compareTo("BRS_MMS") == 0 ) {
                sendBackupOnProgress(BRS_CONTENT_URI, mTotalCount, mSmsCount + progress);
            }
        }

        @Override
        public void onComplete(String TAG, int result, UTBRSMetaDataInterface metaData ) {

            UTBRSUtil.LogD("[TAG:" + TAG+"]");
            UTBRSUtil.LogD("[result:" + result+"]");

            if(TAG.compareTo("BRS_SMS") == 0 ) {
                // An SMS result of success or no data is held back; any other SMS result is
                // reported at once with the SMS metadata.
                if(result != UTBRSError.BRS_SUCCESS && result != UTBRSError.BRS_HAVE_NOT_DATA ) {
                    sendBackupOnComplete(BRS_CONTENT_URI, result, metaData);
                }
            }

            if(TAG.compareTo("BRS_MMS") == 0 ) {
                UTBRSUtil.LogD("[mSmsCount:" + mSmsCount+"]");

                // If SMS reported no progress, the SMS main table is created in the file so that
                // restore finds it even when it is empty.
                if(mSmsCount < 1) {
                    UTBRSDatabaseManager brsDB = UTBRSParser.openDBForWrite(mContext, mBackupPath, DATABASE_VERSION);
                    UTBRSParser.createTable(brsDB, mSms.getMainTableName(), mSms.getMainField());
                    UTBRSParser.closeDB(brsDB);
                }

                // SMS data with no MMS data (or no phone number) is turned into success, and
                // metadata is written here with mSmsTotal as the count.
                if(mSmsCount > 0 && result != UTBRSError.BRS_SUCCESS ) {
                    if( result == UTBRSError.BRS_HAVE_NOT_DATA || result == UTBRSError.BRS_NOT_HAVE_PHONENUMBER ) {
                        result = UTBRSError.BRS_SUCCESS;

                        mDB = UTBRSParser.openDBForWrite(mContext, mBackupPath, DATABASE_VERSION);

                        long max = mSmsTotal;
                        UTBRSUtil.LogD("[mSmsTotal:" + mSmsTotal+"]");
                        UTBRSUtil.LogD("[max:" + max+"]");
                        mSendMeta = createMetaData(mMetaData, mBackupPath, max, UTBRSUtil.getCurrentDate() );
                        UTBRSParser.makeMetaData(mDB, mContext, mSendMeta);
                        sendBackupOnAppendToMeta(BRS_CONTENT_URI, mDB, mSendMeta);

                        UTBRSParser.closeDB(mDB);

                        UTBRSUtil.removeJournalFile(mBackupPath);

                    }
                }

                // mSendMeta keeps its last value from here or from onAppendToMeta, and it is null
                // until this object has written metadata.
                sendBackupOnComplete(BRS_CONTENT_URI, result, mSendMeta);
            }

        }

        @Override
        public void onAppendToMeta(String TAG, UTBRSDatabaseManager dataBase, UTBRSMetaDataInterface metaData) {

            UTBRSUtil.LogD("[onAppendToMeta]");

            // After the SMS pass, empty MMS main and recipient tables are added to the same
            // database, so the file holds all three tables even without MMS.
            if(TAG.compareTo("BRS_SMS") == 0 ) {
                UTBRSUtil.LogD("[onAppendToMeta:Create Dummy Table]");
                // Create Dummy Table
                UTBRSParser.createTable(dataBase, mMms.getMainTableName(), mMms.getMainField());
                UTBRSParser.createTable(dataBase, mMms.getRecipientTableName(), mMms.getRecipientField());
            }

            // After the MMS pass, the file is reopened and metadata is written with the combined
            // count mMmsTotal + mSmsTotal.
            if(TAG.compareTo("BRS_MMS") == 0 ) {

                mDB = UTBRSParser.openDBForWrite(mContext, mBackupPath, DATABASE_VERSION);

                long max = mMmsTotal + mSmsTotal;
                UTBRSUtil.LogD("[mMmsTotal:" + mMmsTotal+"]");
                UTBRSUtil.LogD("[mSmsTotal:" + mSmsTotal+"]");
                UTBRSUtil.LogD("[max:" + max+"]");
                mSendMeta = createMetaData(mMetaData, mBackupPath, max, UTBRSUtil.getCurrentDate() );
                UTBRSParser.makeMetaData(mDB, mContext, mSendMeta);
                sendBackupOnAppendToMeta(BRS_CONTENT_URI, mDB, mSendMeta);

                UTBRSParser.closeDB(mDB);
            }
        }

    };

    @Override
    public int dataBackup(String filePath) {
        // sms backup
        int ret = UTBRSError.BRS_SUCCESS;
        int retMms = UTBRSError.BRS_SUCCESS;
        // mSmsCount is reset so that a previous run doesn't offset MMS progress; mTotalCount uses
        // the totals cached by getBackupCount.
        mSmsCount = 0;
        mBackupPath = filePath;
        mTotalCount = mSmsTotal + mMmsTotal;

        int retSms = mSms.dataBackup(filePath, false);

        // mms backup unless the sms backup was cancelled or failed with an I/O error
        if(retSms != UTBRSError.BRS_USER_CANCEL && retSms != UTBRSError.BRS_FILE_CREATE_FAIL ) {
            retMms = mMms.dataBackup(filePath, false);
        }

        // Merged result: both empty gives BRS_HAVE_NOT_DATA, and exactly one empty gives
        // BRS_SUCCESS. Otherwise it is BRS_FILE_CREATE_FAIL if either failed that way, else
        // BRS_SUCCESS. A cancelled SMS pass leaves retMms at BRS_SUCCESS, so that case returns
        // BRS_SUCCESS.
        if(retSms == UTBRSError.BRS_HAVE_NOT_DATA  && retMms == UTBRSError.BRS_HAVE_NOT_DATA ) {
            ret = UTBRSError.BRS_HAVE_NOT_DATA;
        } else {
            if(retSms != UTBRSError.BRS_HAVE_NOT_DATA  && retMms != UTBRSError.BRS_HAVE_NOT_DATA ) {
                if(retSms == UTBRSError.BRS_FILE_CREATE_FAIL || retMms == UTBRSError.BRS_FILE_CREATE_FAIL) {
                    ret = UTBRSError.BRS_FILE_CREATE_FAIL;
                }
            } else {
                ret = UTBRSError.BRS_SUCCESS;
            }
        }

        return ret;
    }

    @Override
    public int dataRestore(String filePath, boolean isDeleteTable) {
        int ret;

        if(filePath == null) {
            ret = UTBRSError.BRS_HAVE_NOT_DATA;
            UTBRSUtil.setSleep(100);
            sendRestoreOnComplete(BRS_CONTENT_URI, ret);
            return ret;
        }

        // Counters are reset, and the total is taken from the file's meta count, before either
        // handler starts, because the restore listener reads them.
        mSmsCountForFileDelete = 0;
        mSmsCount = 0;

        mTotalCount = getRestoreCount(filePath);

        // Both stores are wiped up front and the flag is cleared, so neither handler deletes again
        // inside its own restore.
        if(isDeleteTable) {
            mSms.deleteData();
            mMms.deleteData();
            isDeleteTable = false;
        }

        int retSms = mSms.dataRestore(filePath, isDeleteTable);
        int retMms = mMms.dataRestore(filePath, isDeleteTable);

        // If either handler had no data, the whole restore counts as success; otherwise a failed
        // SMS result wins, else the MMS result is returned.
        if (retSms != UTBRSError.BRS_HAVE_NOT_DATA && retMms != UTBRSError.BRS_HAVE_NOT_DATA) {
            if (retSms != UTBRSError.BRS_SUCCESS) {
                ret = retSms;
            } else {
                ret = retMms;
            }
        } else {
            ret = UTBRSError.BRS_SUCCESS;
        }

        // The backup file is removed whatever the result.
        UTBRSUtil.removeFile(filePath);

        return ret;
    }

    @Override
    public String getDefaultFilePath() {
        String sFilename = BRS_CONTENT_URI;
        TelephonyManager systemService = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = null;

        if(systemService != null) {
            phoneNumber = systemService.getLine1Number();
        }

        // The suffix records what the file holds: _SM when no line number is available; otherwise
        // _ALL for both types, _MM for MMS only, and _SM in every other case, including when both
        // cached totals are 0.
        if( phoneNumber == null || phoneNumber.length() < 1 ) {
            sFilename += "_SM";
        } else {
            if( mSmsTotal > 0 && mMmsTotal > 0 ) {
                sFilename += "_ALL";
            } else if( mMmsTotal > 0 ) {
                sFilename += "_MM";
            } else {
                sFilename += "_SM";
            }
        }

        UTBRSUtil.makeFileName(sFilename);
        String fileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();
        // Also stored in mBackupPath, which the backup listener reopens.
        mBackupPath = UTBRSUtil.getRootPath(mContext)+DEFAULT_PATH+"/"+fileName;
        return mBackupPath;
    }

    @Override
    public String getSaveDirectory() {
        return UTBRSUtil.getRootPath(mContext)+DEFAULT_PATH;
    }

    @Override
    public long getBackupCount() {
        // Caches both totals for dataBackup's progress total, the file-name suffix and the
        // metadata counts.
        mMmsTotal = mMms.getBackupCount();
        mSmsTotal = mSms.getBackupCount();

        return mMmsTotal + mSmsTotal;
    }

    @Override
    public long getRestoreCount(String filePath) {
        long cnt = UTBRSParser.getCount(mContext, filePath, "meta",
                "brsMetaTotalCount", DATABASE_VERSION);
        UTBRSUtil.LogD("[cnt:"+cnt+"]");
        return cnt;
    }

    public void setMetaData(UTBRSMetaDataInterface metaData) {
        mMetaData = metaData;
    }

    @Override
    public int dataCancel() {
        // Forwards the cancel to both handlers and always returns 0.
        mMms.dataCancel();
        mSms.dataCancel();
        UTBRSUtil.LogD("dataCancel");
        return 0;
    }
}
