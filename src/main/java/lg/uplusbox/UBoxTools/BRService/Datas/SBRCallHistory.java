/*
 * Backs up the device call log (and, on some phones, its message log entries) to a database file
 * and writes such a file back into the device's log provider. Three phone families store log rows
 * differently, so each row is normalized on backup. A per-row TypeByDeviceModel maps the phone's
 * own type columns to one shared scheme: a hundreds "title" for the category plus a remainder for
 * the direction, stored in message_type, with a 0/1 reject_flag. On restore the same helper maps
 * that shared scheme back to the current phone's columns before insert. A static cancel flag, set
 * by dataCancel and checked on every row, stops either loop early.
 */
package lg.uplusbox.UBoxTools.BRService.Datas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.CallLog;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Data.UTBRSData;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSParser;
import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.Utils.UBLog;

/**
 * Lazily created singleton that extends UTBRSData and implements its backup, restore, count, path
 * and cancel operations for call history.
 */
public class SBRCallHistory extends UTBRSData {
    static final private String COLUMN_ID = BaseColumns._ID;
    /**
     * Extra column written only to the backup file; it holds the shared type code (for example 102
     * for an outgoing voice call).
     */
    private static final String COLUMN_MESSAGE_TYPE = "message_type";
    private static final String COLUMN_REJECT = "reject_flag";
    /**
     * Vega reject column name; when a Vega provider lacks it, COLUMN_REJECT_VEGA_800_810 is used
     * instead on both backup and restore.
     */
    private static final String COLUMN_REJECT_VEGA = "feature";
    private static final String COLUMN_REJECT_VEGA_800_810 = "reject";
    /**
     * The Vega numeric type column, read as the type_ex value that selects call, SMS/MMS, VT or
     * HDV in getCommonType.
     */
    private static final String COLUMN_MSG_TYPE_EX_VEGA = "type_ex";
    private static final String COLUMN_MSG_TYPE_VEGA = "msgtype";

    //for Samsung
    private static final String COLUMN_MSG_TYPE_SAMSUNG = "logtype";
    /**
     * Set to 0 on restore for Samsung SMS and MMS rows before they are inserted into the message
     * URIs.
     */
    private static final String COLUMN_MSG_ID_SAMSUNG = "messageid";

    /**
     * Its presence (a non-null cursor) is what makes isSamsung return true; it is also the insert
     * target for voice calls and, on Android P and later, for VT and HDV rows.
     */
    static final public String SamsungLogHistoryUri = "content://logs/historys";
    static final public String SamsungMmsUri = "content://logs/mms";
    static final public String SamsungSmsUri = "content://logs/sms";
    static final public String SamsungVtUri = "content://logs/video_call";
    
    /**
     * Table created in the backup file with SVAE_CALL_PROJECTION as its columns.
     */
    static private final String TABLE_NAME = "call_history";
    static private final String TABLE_NAME_MESSAGE = "message_history";
    /**
     * Key passed with every progress and completion callback so listeners can tell this data kind
     * apart.
     */
    static final public String BRS_CONTENT_URI = "BRS_CALL_HISTORY";

    /**
     * Passed both when opening the backup file for write and for read, and when reading the
     * restore count, so all three must agree.
     */
    private static final int DATABASE_VERSION = 1;

    final public static String DEFAULT_PATH = "/callHistory";
    /**
     * Columns copied as strings from each device row into the backup values; also the projection
     * of the duplicate check on restore.
     */
    private static final String[] CALL_PROJECTION = new String[]{
            CallLog.Calls._ID, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION,
            CallLog.Calls.CACHED_NUMBER_LABEL, CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.NEW
    };
    /**
     * Backup file schema: CALL_PROJECTION plus message_type and reject_flag, used both to create
     * the table and to read it back.
     */
    private static final String[] SVAE_CALL_PROJECTION = new String[]{
            CallLog.Calls._ID, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION,
            CallLog.Calls.CACHED_NUMBER_LABEL, CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.NEW, COLUMN_MESSAGE_TYPE, COLUMN_REJECT
    };
    /**
     * Static, so a cancel reaches whichever instance is running; both dataBackup and dataRestore
     * reset it to false at the start.
     */
    private static boolean mUserCancel = false;
    /**
     * Holds the single instance until release clears it.
     */
    private static SBRCallHistory mSBRCallHistory = null;
    /**
     * Passed into createMetaData during backup; stays null until setMetaData is called.
     */
    private UTBRSMetaDataInterface mMetaData = null;
    private Handler mMainHandler = null;
    /**
     * Handle to the backup file, opened and closed inside each dataBackup or dataRestore call.
     */
    private UTBRSDatabaseManager mDB = null;

    private SBRCallHistory(Context context) {
        super(context);
    }

    /**
     * The first Context given is the one kept; later calls return the same object whatever context
     * they pass, until release clears it.
     */
    static public SBRCallHistory getInstance(Context context) {
        if (mSBRCallHistory == null) {
            mSBRCallHistory = new SBRCallHistory(context);
        }
        return mSBRCallHistory;
    }

    /**
     * Drops only the static reference, so the next getInstance builds a new instance with a fresh
     * context.
     */
    public void release() {
        mSBRCallHistory = null;
    }

    /**
     * Deletes up to max rows from the start of the current log URI, one delete per _ID. It returns
     * the number of delete calls made, not the count the provider reported. cnt is a local copy
     * used for the progress value, so the caller must add the result to its own counter.
     */
    public int deleteDataLimit(int max, int cnt, int totalCount) {
        int deleteCount = 0;
        Uri callUri = getUriByModel();

        Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, callUri);

        // An empty cursor skips the loop and returns 0, which is what ends the batch loop in
        // deleteData.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            while (!cursor.isAfterLast() && deleteCount < max) {
                String deleteId = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));
                UTBRSUtil.LogD("[deleteId:" + deleteId + "]");
                // Each row is removed by its own id, for example "_id = 42" with no selection
                // arguments.
                deleteData(callUri, COLUMN_ID, deleteId);
                cursor.moveToNext();
                deleteCount++;
                cnt++;
                // Progress is reported against the total captured by deleteData, for example 57 of
                // 120 after the seventh row of the second batch.
                sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, totalCount, cnt);
            }
        }
        cursor.close();
        return deleteCount;
    }

    /**
     * Clears the device log before an all-delete restore. Either one bulk delete or batched
     * deletes of 50 rows with progress after each row.
     */
    public void deleteData() {
        Uri callUri = getUriByModel();

        int cnt = 0;
        int max = -1;
        int check = 0;
        // isAllDeleteModel comes from UTBRSData; when it holds, the whole URI is cleared with one
        // null-selection delete, bracketed by two progress events of 0 of 1.
        if (isAllDeleteModel()) {
            sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1, 0);
            mContext.getContentResolver().delete(callUri, null, null);
            sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1, 0);
            return;
        }
        // Counts rows first so both the number of batches and the progress total are known; a null
        // cursor means nothing is deleted.
        Cursor delCursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, callUri);
        if (delCursor != null) {
            check = max = delCursor.getCount();
            UTBRSUtil.LogD("[max:" + max + "]");
            delCursor.close();
            delCursor = null;
        } else {
            return;
        }
        // delete in batches of 50 rows
        while (check > 0) {
            // Worked example: 120 rows run batches of 50, 50 and 20, so check goes 120, 70, 20, 0
            // and cnt goes 0, 50, 100, 120.
            int result = deleteDataLimit(50, cnt, max);
            UTBRSUtil.LogD("[deleteCount:" + result + "]");
            // A batch that finds no rows ends the loop even if check is still positive, so rows
            // removed by others cannot make it spin forever.
            if (result == 0) {
                break;
            }
            cnt += result;
            check -= result;
            UTBRSUtil.LogD("[cnt:" + cnt + "]");
            UTBRSUtil.LogD("[check:" + check + "]");
        }
    }

    /**
     * Builds the selection by plain concatenation of column, " = " and the value, and returns the
     * provider's deleted-row count.
     */
    private int deleteData(Uri deleteUri, String columnName, String data) {
        int result = mContext.getContentResolver()
                .delete(deleteUri, columnName + " = " + data, null);
        UTBRSUtil.LogD("[ret:" + result + "]");
        return result;
    }

    /**
     * Detects the Vega family by scanning the standard call log's column names for one containing
     * "msgtype"; a null cursor gives false.
     */
    private boolean isVega() {
        Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, CallLog.Calls.CONTENT_URI);
        boolean ret = false;
        if (cursor != null) {
            UTBRSUtil.LogD("[check1]");
            int columnSize = cursor.getColumnCount();
            for (int i = 0; i < columnSize; i++) {
                if (cursor.getColumnName(i).contains(COLUMN_MSG_TYPE_VEGA)) {
                    ret = true;
                    break;
                }
            }
            cursor.close();
            cursor = null;
        }
        return ret;
    }

    /**
     * Detects the Samsung family only by whether the Samsung history URI returns a cursor at all;
     * rows need not exist.
     */
    private boolean isSamsung() {
        Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse(SamsungLogHistoryUri));
        boolean ret = false;
        if (cursor != null) {
            ret = true;
            cursor.close();
        }
        return ret;
    }

    /**
     * Samsung history URI when isSamsung holds, otherwise the standard CallLog URI; each call
     * queries the provider again.
     */
    private Uri getUriByModel() {
        Uri callUri = isSamsung() ? Uri.parse(SamsungLogHistoryUri) : CallLog.Calls.CONTENT_URI;
        return callUri;
    }

    /**
     * Row count of the current log URI, or 0 when no cursor is returned; backs getBackupCount and
     * the backup progress total.
     */
    private long getTotalCount() {
        Uri callUri = getUriByModel();
        long totalCount = 0;

        Cursor c = UTBRSDatabaseUtil.getCursorWithUri(mContext, callUri);
        if (c != null) {
            totalCount = c.getCount();
            c.close();
            c = null;
        }
        return totalCount;
    }

    /**
     * Reads every row of the device log into memory, normalizing type and reject state per phone
     * family. It then writes the list as one table plus metadata into the file at filePath. The
     * result goes both into the completion callback and the return value.
     */
    @Override
    public int dataBackup(String filePath) {
        UTBRSUtil.LogD("dataBackup start");

        if (mContext == null) {
            return UTBRSError.BRS_HAVE_NOT_CONTEXT;
        }
        // Zero rows ends early with BRS_HAVE_NOT_DATA and an empty UTBRSMetaData, before the
        // cancel flag is reset.
        if (getBackupCount() == 0) {
            sendBackupOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_HAVE_NOT_DATA, new UTBRSMetaData());
            return UTBRSError.BRS_HAVE_NOT_DATA;
        }
        // Cleared here so a cancel from an earlier run does not stop this one.
        mUserCancel = false;

        int result = UTBRSError.BRS_HAVE_NOT_DATA;

        Uri callUri = getUriByModel();
        Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, callUri);
        if (cursor == null) {
            return UTBRSError.BRS_CURSOR_IS_NULL;
        }
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        // A second count query supplies the progress total and the metadata count; the cursor
        // above supplies the rows.
        int rowCount = (int) getTotalCount();
        int cnt = 0;

        UTBRSUtil.LogD("dataBackup [rowCount:" + rowCount + "]");

        // A cursor with no rows leaves result at BRS_HAVE_NOT_DATA, so no file is written below.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            while (!cursor.isAfterLast() && !mUserCancel) {
                // Called once per row, so each row costs a pause plus the model checks below.
                UTBRSUtil.setSleep();
                int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                // The family is checked again for each row by querying the provider; Samsung is
                // tested before Vega, so a phone matching both takes the Samsung path.
                if (isSamsung()) {
                    int type = cursor.getInt(cursor.getColumnIndex(COLUMN_MSG_TYPE_SAMSUNG));
                    UTBRSUtil.LogD("dataBackup [logtype:" + type + "]");

                    int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    UTBRSUtil.LogD("dataBackup [commonType:" + callType + "]");

                    ContentValues cValues = new ContentValues();
                    // Every projection column is copied as a string; this needs each
                    // CALL_PROJECTION column to be present in the Samsung cursor.
                    for (int i = 0; i < CALL_PROJECTION.length; i++) {
                        cValues.put(CALL_PROJECTION[i],
                                cursor.getString(cursor.getColumnIndex(CALL_PROJECTION[i])));
                    }
                    TypeByDeviceModel typeByDeviceModel = new TypeByDeviceModel(TypeByDeviceModel.DEVICE_TYPE_SAMSUNG);
                    // Samsung logtype plus call type gives the shared code, for example logtype
                    // 300 (SMS) with type 2 gives 200 + 2 = 202.
                    cValues.put(COLUMN_MESSAGE_TYPE, typeByDeviceModel.getCommonType(type, callType));
                    // Call type 5, or the older 4, marks a rejected call and yields 1; any other
                    // value yields 0.
                    int rejectFlag = typeByDeviceModel.getCommonRejectFlag(callType);
                    UTBRSUtil.LogD("[rejectFlag:" + rejectFlag + "]");

                    cValues.put(COLUMN_REJECT, rejectFlag);
                    list.add(cValues);
                    sendBackupOnProgress(BRS_CONTENT_URI, rowCount, cnt);
                    cnt++;
                } else if (isVega()) {
                	// The msgtype text is only consulted when type_ex is 1, to choose SMS or MMS.
                	String type = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_TYPE_VEGA));
                	UTBRSUtil.LogD("dataBackup [logtype:" + type + "]");
                	
                    int callType = cursor.getInt(cursor.getColumnIndex(COLUMN_MSG_TYPE_EX_VEGA));
                    UTBRSUtil.LogD("dataBackup [callType:" + callType + "]");
                    
                    int commonType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    // Reject state is read from "feature" when present, else from "reject".
                    int rejectTemp = cursor.getColumnIndex(COLUMN_REJECT_VEGA);
                    if (rejectTemp < 0) {
                        rejectTemp = cursor.getColumnIndex(COLUMN_REJECT_VEGA_800_810);
                    }
                    int rejectFlag = cursor.getInt(rejectTemp);
                    UTBRSUtil.LogD("dataBackup [deviceRejectFlag:" + rejectFlag + "]");

                    ContentValues cValues = new ContentValues();
                    for (int i = 0; i < CALL_PROJECTION.length; i++) {
                        cValues.put(CALL_PROJECTION[i],
                                cursor.getString(cursor.getColumnIndex(CALL_PROJECTION[i])));
                    }
                    TypeByDeviceModel typeByDeviceModel = new TypeByDeviceModel(TypeByDeviceModel.DEVICE_TYPE_VEGA);
                    // Example: type_ex 1, msgtype containing "SMS" and call type 1 give 200 + 1 =
                    // 201; type_ex 0 with call type 3 gives 103.
                    cValues.put(COLUMN_MESSAGE_TYPE, typeByDeviceModel.getCommonType(callType, commonType, type));
                    // The phone's reject value of 1 becomes shared reject_flag 1; any other value
                    // gives 0.
                    rejectFlag = typeByDeviceModel.getCommonRejectFlag(commonType, rejectFlag);
                    UTBRSUtil.LogD("dataBackup [rejectFlag:" + rejectFlag + "]");
                    cValues.put(COLUMN_REJECT, rejectFlag);

                    list.add(cValues);
                    sendBackupOnProgress(BRS_CONTENT_URI, rowCount, cnt);
                    cnt++;
                } else {
                    ContentValues cValues = new ContentValues();
                    for (int i = 0; i < CALL_PROJECTION.length; i++) {
                        cValues.put(CALL_PROJECTION[i],
                                cursor.getString(cursor.getColumnIndex(CALL_PROJECTION[i])));
                    }
                    // Read before the TYPE column is replaced, because the raw value drives both
                    // mappings below.
                    int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));

                    TypeByDeviceModel typeByDeviceModel = new TypeByDeviceModel(TypeByDeviceModel.DEVICE_TYPE_LG);
                    // Besides returning the shared code, this sets the helper's mCommonType to a
                    // plain direction. Example: 814 returns 201 and sets 1, and 2 returns 102 and
                    // sets 2. An unlisted value such as 10 returns 100 and keeps 10.
                    int mesType = typeByDeviceModel.getCommonType(callType, callType);
                    cValues.remove(CallLog.Calls.TYPE);
                    // Must be read before getCommonRejectFlag below, which overwrites mCommonType
                    // with the raw type.
                    cValues.put(CallLog.Calls.TYPE, typeByDeviceModel.getCommonType());
                    cValues.put(COLUMN_MESSAGE_TYPE, mesType);
                    // Raw types 10, 8 and 6504 count as rejected and give 1.
                    int rejectFlag = typeByDeviceModel.getCommonRejectFlag(callType);
                    UTBRSUtil.LogD("dataBackup [rejectFlag:" + rejectFlag + "]");
                    cValues.put(COLUMN_REJECT, rejectFlag);

                    list.add(cValues);
                    sendBackupOnProgress(BRS_CONTENT_URI, rowCount, cnt);
                    cnt++;
                }
                cursor.moveToNext();
            }
            // Set even if the loop stopped on a cancel; the cancel checks below override it.
            result = UTBRSError.BRS_SUCCESS;
        } else {
            result = UTBRSError.BRS_HAVE_NOT_DATA;
        }
        cursor.close();
        cursor = null;
        UTBRSMetaDataInterface meta = null;
        // Metadata is built before the file is opened, so the cancel and no-data paths still pass
        // it to the completion callback.
        meta = createMetaData(mMetaData, filePath, rowCount, UTBRSUtil.getCurrentDate());

        if (!mUserCancel && result == UTBRSError.BRS_SUCCESS) {
            mDB = UTBRSParser.openDBForWrite(mContext, filePath, DATABASE_VERSION);
            // If the file cannot be opened the method pauses 300 ms, reports BRS_FILE_CREATE_FAIL
            // with empty metadata and returns without removing the journal file.
            if (mDB == null) {
                UTBRSUtil.LogE("UTBRSCallHistory dataBackup db == null return");
                UTBRSUtil.setSleep(300);
                sendBackupOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_FILE_CREATE_FAIL, new UTBRSMetaData());
                return UTBRSError.BRS_FILE_CREATE_FAIL;
            }

            // The table schema comes from SVAE_CALL_PROJECTION while rows hold CALL_PROJECTION
            // keys plus message_type and reject_flag, so every value has a column.
            UTBRSParser.createTable(mDB, TABLE_NAME, SVAE_CALL_PROJECTION);
            result = UTBRSParser.dataPackage(mDB, TABLE_NAME, list);
            sendBackupOnProgress(BRS_CONTENT_URI, rowCount, rowCount);
            UTBRSParser.makeMetaData(mDB, mContext, meta);
            sendBackupOnAppendToMeta(BRS_CONTENT_URI, mDB, meta);
            UTBRSParser.closeDB(mDB);
        } else if (mUserCancel) {
            result = UTBRSError.BRS_USER_CANCEL;
        }
        // Runs on the success, cancel and no-data paths alike.
        UTBRSUtil.removeJournalFile(filePath);

        // A cancel that arrives after the loop ended still forces the result to BRS_USER_CANCEL.
        if (mUserCancel) {
            result = UTBRSError.BRS_USER_CANCEL;            // 취소된경우 강제 설정
        }
        UTBRSUtil.LogD("dataBackup ret : " + result);
        sendBackupOnComplete(BRS_CONTENT_URI, result, meta);
        return result;
    }

    /**
     * Reads the backup table and inserts each row into the provider that suits the current phone
     * family. It remaps the shared type, reject and number values on the way. The backup file is
     * removed at the end whether the run finished or was cancelled.
     */
    @Override
    public int dataRestore(String filePath, boolean isAllDeleteMode) {
        UTBRSUtil.LogD("dataRestore start");

        int ret = UTBRSError.BRS_HAVE_NOT_DATA;

        // A null path reports BRS_HAVE_NOT_DATA after a 100 ms pause and touches neither the
        // device log nor any file.
        if (filePath == null) {
            UTBRSUtil.setSleep(100);
            sendRestoreOnComplete(BRS_CONTENT_URI, ret);
            return ret;
        }

        mUserCancel = false;
        int cnt = 0;
        int max = 0;
        Uri callUri = getUriByModel();

        UTBRSUtil.LogD("[uri:" + callUri + "]");

        // The device log is cleared before the file is read, so an unreadable file still leaves
        // the log emptied.
        if (isAllDeleteMode) {
            deleteData();
        }
        
        mDB = UTBRSParser.openDBForRead(mContext, filePath, DATABASE_VERSION);

        ArrayList<ContentValues> list = UTBRSParser.dataUnPackage(mDB, TABLE_NAME, SVAE_CALL_PROJECTION, false);
        // A null list is treated as zero rows, so the loop is skipped and success is still
        // reported.
        if (list != null) {
            max = list.size();
        } else {
            max = 0;
        }
        UTBRSUtil.LogD("[max:" + max + "]");

        // Column index of "feature" on a Vega phone; a negative value later routes the reject
        // value to "reject". If no cursor is returned it stays 0 and "feature" is used.
        int vegaRejectTemp = 0;
        Cursor cur = null;

        if (isVega()) {
            cur = UTBRSDatabaseUtil.getCursorWithUri(mContext, callUri);
            if (cur != null) {
                vegaRejectTemp = cur.getColumnIndex(COLUMN_REJECT_VEGA);
                cur.close();
                cur = null;
            }
        }
        // One backup row per pass; a cancel stops before the next row, and rows already inserted
        // remain.
        while (cnt < max && !mUserCancel) {
            UTBRSUtil.setSleep();
            ContentValues cValues = list.get(cnt);
            // The same family order as backup: Samsung first, then Vega, then everything else.
            if (isSamsung()) {
                UTBRSUtil.LogD("[isSamsung]");
                int type = cValues.getAsInteger(COLUMN_MESSAGE_TYPE);
                UTBRSUtil.LogD("[type:" + type + "]");
                TypeByDeviceModel typeByDeviceModel = new TypeByDeviceModel(TypeByDeviceModel.DEVICE_TYPE_SAMSUNG);
                // Splits the shared code into title and remainder and picks the Samsung logtype.
                // Example: 202 gives remainder 2 and logtype 300 (SMS), so the row goes to the SMS
                // URI.
                typeByDeviceModel.setCommonType(type);

                // callUri is reused across rows, so a title matching no case keeps the URI chosen
                // for the previous row.
                switch (typeByDeviceModel.getMessageType()) {
                    case TypeByDeviceModel.SAMSUNG_LOGTYPE_CALL:
                        callUri = Uri.parse(SamsungLogHistoryUri);
                        break;
                    case TypeByDeviceModel.SAMSUNG_LOGTYPE_VT:
                        // On Android P and later VT and HDV rows share the history URI; earlier
                        // releases use the separate video call URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            callUri = Uri.parse(SamsungLogHistoryUri);
                        } else {
                            callUri = Uri.parse(SamsungVtUri);
                        }
                        break;
                    case TypeByDeviceModel.SAMSUNG_LOGTYPE_HDV:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            callUri = Uri.parse(SamsungLogHistoryUri);
                        } else {
                            callUri = Uri.parse(SamsungVtUri);
                        }
                        break;
                    case TypeByDeviceModel.SAMSUNG_LOGTYPE_MMS:
                        cValues.put(COLUMN_MSG_ID_SAMSUNG, 0);
                        callUri = Uri.parse(SamsungMmsUri);
                        break;
                    case TypeByDeviceModel.SAMSUNG_LOGTYPE_SMS:
                        cValues.put(COLUMN_MSG_ID_SAMSUNG, 0);
                        callUri = Uri.parse(SamsungSmsUri);
                        break;
                }

                // isColumnExist comes from UTBRSData; the Samsung logtype value is only added when
                // the target URI reports that column.
                if (isColumnExist(callUri, COLUMN_MSG_TYPE_SAMSUNG)) {          //if the log type column exists
                    int updateType = typeByDeviceModel.getMessageType();//remap
                    cValues.put(COLUMN_MSG_TYPE_SAMSUNG, updateType);               //reput remap type
                }
                // Reject rows get call type 5 written into TYPE; non-reject rows keep the TYPE
                // string from the file.
                int rejectFlag = cValues.getAsInteger(COLUMN_REJECT);
                if (rejectFlag == 1) {
                    int callType = cValues.getAsInteger(CallLog.Calls.TYPE);
                    typeByDeviceModel.setCommonRejectFlag(callType, rejectFlag);
                    int updateType = typeByDeviceModel.getCommonType();
                    cValues.remove(CallLog.Calls.TYPE);
                    cValues.put(CallLog.Calls.TYPE, updateType);
                }
                // reject_flag is not a provider column and is always dropped before insert.
                cValues.remove(COLUMN_REJECT);
                String phoneNumber = cValues.getAsString(CallLog.Calls.NUMBER);
                UTBRSUtil.LogD("[phoneNumber:" + phoneNumber + "]");
                // Empty, null, or exactly "-1" or "-4" becomes "-1".
                phoneNumber = typeByDeviceModel.getPhoneNumber(phoneNumber, type);
                UTBRSUtil.LogD("[phoneNumberReWrite:" + phoneNumber + "]");
                cValues.remove(CallLog.Calls.NUMBER);
                cValues.put(CallLog.Calls.NUMBER, phoneNumber);
            } else if (isVega()) {
                UTBRSUtil.LogD("[isVega]");
                int mesType = cValues.getAsInteger(COLUMN_MESSAGE_TYPE);
                TypeByDeviceModel typeByDeviceModel = new TypeByDeviceModel(TypeByDeviceModel.DEVICE_TYPE_VEGA);
                typeByDeviceModel.setCommonType(mesType);
                // msgtype gets "SMS" or "MMS" only for titles 200 and 300; for other titles it is
                // put as null.
                cValues.put(COLUMN_MSG_TYPE_EX_VEGA, typeByDeviceModel.getMessageType());
                cValues.put(COLUMN_MSG_TYPE_VEGA, typeByDeviceModel.getMessageTypeString());

                int rejectFlag = cValues.getAsInteger(COLUMN_REJECT);
                UTBRSUtil.LogD("[max:" + rejectFlag + "]");
                // For a reject, TYPE stays as it is when it is 1, 2 or 3 and becomes 1 otherwise.
                // The phone's reject column gets 1.
                if (rejectFlag == 1) {
                    int callType = cValues.getAsInteger(CallLog.Calls.TYPE);
                    typeByDeviceModel.setCommonRejectFlag(callType, rejectFlag);
                    int updateType = typeByDeviceModel.getCommonType();
                    UTBRSUtil.LogD("[sendType:" + updateType + "]");

                    cValues.remove(CallLog.Calls.TYPE);
                    cValues.put(CallLog.Calls.TYPE, updateType);

                    if (vegaRejectTemp < 0) {
                        cValues.put(COLUMN_REJECT_VEGA_800_810, typeByDeviceModel.getRejectFlag());
                    } else {
                        cValues.put(COLUMN_REJECT_VEGA, typeByDeviceModel.getRejectFlag());
                    }

                }
                cValues.remove(COLUMN_REJECT);

                String phoneNumber = cValues.getAsString(CallLog.Calls.NUMBER);
                phoneNumber = typeByDeviceModel.getPhoneNumber(phoneNumber, mesType);
                cValues.remove(CallLog.Calls.NUMBER);
                cValues.put(CallLog.Calls.NUMBER, phoneNumber);
            } else {
                UTBRSUtil.LogD("[isLG]");
                int mesType = cValues.getAsInteger(COLUMN_MESSAGE_TYPE);
                TypeByDeviceModel typeByDeviceModel = new TypeByDeviceModel(TypeByDeviceModel.DEVICE_TYPE_LG);
                // Example: 201 gives 814 and 102 gives 2; an HDV reject 504 keeps remainder 4
                // until the reject step below.
                typeByDeviceModel.setCommonType(mesType);
                int sendType = typeByDeviceModel.getCommonType();

                int rejectFlag = cValues.getAsInteger(COLUMN_REJECT);
                UTBRSUtil.LogD("[rejectFlag:" + rejectFlag + "]");

                // Passing mesType lets the title pick the reject type: title 100 gives 10, 400
                // gives 8 and 500 gives 6504, so 504 is restored as 6504.
                if (rejectFlag == 1) {
                    int callType = cValues.getAsInteger(CallLog.Calls.TYPE);
                    UTBRSUtil.LogD("[saveType:" + callType + "]");
                    typeByDeviceModel.setCommonRejectFlag(callType, rejectFlag, mesType);
                    sendType = typeByDeviceModel.getCommonType();
                }
                // TYPE is always replaced here, unlike the Samsung and Vega paths.
                cValues.remove(CallLog.Calls.TYPE);
                UTBRSUtil.LogD("[sendType:" + sendType + "]");
                cValues.put(CallLog.Calls.TYPE, sendType);
                cValues.remove(COLUMN_REJECT);

                String phoneNumber = cValues.getAsString(CallLog.Calls.NUMBER);
                phoneNumber = typeByDeviceModel.getPhoneNumber(phoneNumber, mesType);
                cValues.remove(CallLog.Calls.NUMBER);
                cValues.put(CallLog.Calls.NUMBER, phoneNumber);
            }

            UTBRSUtil.LogD("[CallLog.Calls._ID:" + cValues.getAsString(CallLog.Calls._ID) + "]");
            UTBRSUtil.LogD("[CallLog.Calls.NUMBER:" + cValues.getAsString(CallLog.Calls.NUMBER) + "]");

            // The id is dropped so the provider assigns a new one, and message_type is dropped
            // because the provider has no such column.
            cValues.remove(CallLog.Calls._ID);
            cValues.remove(COLUMN_MESSAGE_TYPE);

            UTBRSUtil.LogD("[uri:" + callUri + "]");
            UTBRSUtil.LogD("[values:" + cValues + "]");

            Uri uri = null;
            // This one model inserts with no duplicate query; insert errors are logged and the row
            // still counts as processed.
            if (android.os.Build.MODEL.toLowerCase().equals("sm-n900l")) {
                try {
                    uri = mContext.getContentResolver().insert(callUri, cValues);
                    UTBRSUtil.LogD("[u:" + uri + "]");
                } catch (Exception e) {
                    UTBRSUtil.LogD("[e:" + e + "]");
                }
            } else {
                try {
                    // skip entries that already exist with the same date and number
                    Cursor cursorDuplicate = mContext.getContentResolver().query(callUri, CALL_PROJECTION, "date=? AND number=?", new String[]{cValues.getAsString("date"), cValues.getAsString("number")}, null);
                    // Any device row with the same date and number string means no insert for this
                    // row; the matches are only logged.
                    if (cursorDuplicate.moveToFirst() && cursorDuplicate.getCount() > 0) {
                        UBLog.d(null, "S=========================");
                        while (!cursorDuplicate.isAfterLast() && !mUserCancel) {
                            UTBRSUtil.setSleep();
                            String phoneDate = cursorDuplicate.getString(cursorDuplicate.getColumnIndex("date"));
                            String phoneDateCheck = cursorDuplicate.getString(cursorDuplicate.getColumnIndex("date"));

                            UBLog.d(null, "restore date: " + cValues.getAsString("date") + " num: " + cValues.getAsString("number"));
                            UBLog.d(null, "phone   date: " + phoneDate + " num: " + phoneDateCheck);
                            cursorDuplicate.moveToNext();
                        }
                        UBLog.d(null, "E=========================");
                    } else {
                        uri = mContext.getContentResolver().insert(callUri, cValues);
                        UTBRSUtil.LogD("[u:" + uri + "]");
                    }
                    cursorDuplicate.close();
                    cursorDuplicate = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Progress uses cnt before it is incremented, so the last in-loop event is max minus
            // one of max; the final event after the loop reports max.
            sendRestoreOnProgress(BRS_CONTENT_URI, max, cnt);
            cnt++;
        }
        // On cancel the callback gets BRS_USER_CANCEL and the final max-of-max progress event is
        // not sent.
        UTBRSParser.closeDB(mDB);
        if (!mUserCancel) {
            sendRestoreOnProgress(BRS_CONTENT_URI, max, cnt);
            ret = UTBRSError.BRS_SUCCESS;
            sendRestoreOnComplete(BRS_CONTENT_URI, ret);
        } else {
            ret = UTBRSError.BRS_USER_CANCEL;
            sendRestoreOnComplete(BRS_CONTENT_URI, ret);
        }
        // The backup file is deleted on both the success and cancel paths.
        UTBRSUtil.removeFile(filePath);

        UTBRSUtil.LogD("dataRestore ret : " + ret);
        return ret;
    }

    @Override
    public String getDefaultFilePath() {
        UTBRSUtil.makeFileName(BRS_CONTENT_URI);
        String fileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();
        String savePath = UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + fileName;
        return savePath;
    }

    @Override
    public String getSaveDirectory() {
        return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH;
    }

    @Override
    public long getBackupCount() {
        return getTotalCount();
    }

    @Override
    public long getRestoreCount(String filePath) {
        // Reads the stored total from the "meta" table of the file rather than counting data rows.
        return UTBRSParser.getCount(mContext, filePath, "meta", "brsMetaTotalCount", DATABASE_VERSION);
    }

    @Override
    public void setMetaData(UTBRSMetaDataInterface metaData) {
        mMetaData = metaData;
    }

    @Override
    public int dataCancel() {
        mUserCancel = true;
        UTBRSUtil.LogD("dataCancel");
        return 0;
    }

    /**
     * Per-row translator between each phone family's type columns and the shared code (hundreds
     * for the category, remainder for the direction). It keeps mutable state between calls, so the
     * order of calls matters, and a fresh instance is made per row.
     */
    private class TypeByDeviceModel {
        public static final int DEVICE_TYPE_SAMSUNG = 1;
        public static final int DEVICE_TYPE_VEGA = 2;

        public static final int DEVICE_TYPE_LG = 3;

        // for common
        public static final int COMMON_REJECT_CALL = 1;
        /**
         * Shared title for voice calls; remainders 1, 2 and 3 are receive, send and miss, and 4 is
         * used for VT and HDV rejects.
         */
        public static final int COMMON_TYPE_CALL = 100;

        public static final int COMMON_TYPE_CALL_RECV = COMMON_TYPE_CALL + 1;
        public static final int COMMON_TYPE_CALL_SEND = COMMON_TYPE_CALL + 2;
        public static final int COMMON_TYPE_CALL_MISS = COMMON_TYPE_CALL + 3;
        public static final int COMMON_TYPE_SMS = 200;
        public static final int COMMON_TYPE_SMS_RECV = COMMON_TYPE_SMS + 1;
        public static final int COMMON_TYPE_SMS_SEND = COMMON_TYPE_SMS + 2;
        public static final int COMMON_TYPE_SMS_MISS = COMMON_TYPE_SMS + 3;

        public static final int COMMON_TYPE_MMS = 300;
        public static final int COMMON_TYPE_MMS_RECV = COMMON_TYPE_MMS + 1;
        public static final int COMMON_TYPE_MMS_SEND = COMMON_TYPE_MMS + 2;
        public static final int COMMON_TYPE_MMS_MISS = COMMON_TYPE_MMS + 4;

        public static final int COMMON_TYPE_VT_CALL = 400;
        public static final int COMMON_TYPE_VT_CALL_RECV = COMMON_TYPE_VT_CALL + 1;
        public static final int COMMON_TYPE_VT_CALL_SEND = COMMON_TYPE_VT_CALL + 2;
        public static final int COMMON_TYPE_VT_CALL_MISS = COMMON_TYPE_VT_CALL + 3;
        public static final int COMMON_TYPE_VT_CALL_REJECT = COMMON_TYPE_VT_CALL + 4;

        public static final int COMMON_TYPE_HDV = 500;
        public static final int COMMON_TYPE_HDV_RECV = COMMON_TYPE_HDV + 1;
        public static final int COMMON_TYPE_HDV_SEND = COMMON_TYPE_HDV + 2;
        public static final int COMMON_TYPE_HDV_MISS = COMMON_TYPE_HDV + 3;
        public static final int COMMON_TYPE_HDV_REJECT = COMMON_TYPE_HDV + 4;

        // for samsung
        public static final int SAMSUNG_TYPE_CALL_REJECT_OLD = 4;
        public static final int SAMSUNG_TYPE_CALL_REJECT = 5;
        public static final String SAMSUNG_UNKNOWN_NUM = "-1";
        /**
         * Samsung logtype values; SMS is 300 and MMS is 200 here, the reverse of the shared SMS
         * 200 and MMS 300, which getCommonType and setCommonType swap.
         */
        public static final int SAMSUNG_LOGTYPE_CALL = 100;
        public static final int SAMSUNG_LOGTYPE_SMS = 300;
        public static final int SAMSUNG_LOGTYPE_MMS = 200;
        public static final int SAMSUNG_LOGTYPE_VT = 500;
        public static final int SAMSUNG_LOGTYPE_HDV = 1000;

        // for vega
        public final static int PANTECH_REJECT_CALL = 1;
        public static final String PANTECH_UNKNOWN_NUM = "-1";
        public static final String PANTECH_MSGTYPE_SMS = "SMS";
        public static final String PANTECH_MSGTYPE_MMS = "MMS";
        public static final int PANTECH_TYPE_EX_CALL = 0;
        public static final int PANTECH_TYPE_EX_SMS_MMS = 1;
        public static final int PANTECH_TYPE_EX_VT = 3;
        public static final int PANTECH_TYPE_EX_HDV = 4;

        // for lg
        public static final int TYPE_CALL_RECV = 1;
        public static final int TYPE_CALL_SEND = 2;
        public static final int TYPE_CALL_MISS = 3;
        public static final int LG_TYPE_CALL_REJECT = 10;
        public static final int LG_TYPE_VT_SEND = 6;
        public static final int LG_TYPE_VT_RECV = 5;
        public static final int LG_TYPE_VT_MISS = 7;
        public static final int LG_TYPE_VT_REJECT = 8;
        public static final int LG_TYPE_SMS_SEND = 813;
        public static final int LG_TYPE_SMS_RECV = 814;
        public static final int LG_TYPE_MMS_SEND = 819;
        public static final int LG_TYPE_MMS_RECV = 820;
        public static final int LG_TYPE_HDV_RECV = 6501;
        public static final int LG_TYPE_HDV_SEND = 6502;
        public static final int LG_TYPE_HDV_MISS = 6503;
        public static final int LG_TYPE_HDV_REJECT = 6504;
        public static final String LG_UNKNOWN_NUM_OLD = "-1";
        public static final String LG_UNKNOWN_NUM = "-4";

        /**
         * Reject value for the Vega reject column, only set by setCommonRejectFlag.
         */
        private int mRejectFlag;
        /**
         * Depending on the last call this holds a direction remainder, a raw call type or the
         * value to write into TYPE; read it right after the call that set it.
         */
        private int mCommonType;
        private int mMsgType;
        private String mMsgTypeString;
        private int mCurrentDeviceType;

        /**
         * The device type fixes which branch every mapping method takes; it never changes
         * afterwards.
         */
        public TypeByDeviceModel(int deviceType) {
            mCurrentDeviceType = deviceType;
        }

        public int getRejectFlag() {
            return mRejectFlag;
        }

        public String getMessageTypeString() {
            return mMsgTypeString;
        }

        public int getMessageType() {
            return mMsgType;
        }

        public int getCommonType() {
            return mCommonType;
        }

        /**
         * Null, empty, "-1" or "-4" becomes this family's unknown marker: "-1" for Samsung and
         * Vega, "-4" for LG. Any other number is returned unchanged, and the type argument is not
         * used.
         */
        public String getPhoneNumber(String number, int type) {
            String result = number;
            UTBRSUtil.LogD("[TypeByDeviceModel][phoneNumber:" + number + "]");
            if (number == null || number.length() == 0 || number.equals("-1") || number.equals(PANTECH_UNKNOWN_NUM) || number.equals(SAMSUNG_UNKNOWN_NUM) || number.equals(LG_UNKNOWN_NUM)) {
                switch (mCurrentDeviceType) {
                    case DEVICE_TYPE_SAMSUNG:
                        result = SAMSUNG_UNKNOWN_NUM;
                        break;
                    case DEVICE_TYPE_VEGA:
                        result = PANTECH_UNKNOWN_NUM;
                        break;
                    case DEVICE_TYPE_LG:
                        result = LG_UNKNOWN_NUM;
                        break;
                }
            } else {
                result = number;
            }
            return result;
        }

        /**
         * Passes type 0; on the LG path getTypeTitle(0) is 0, which matches no case, so LG callers
         * use the three-argument form.
         */
        public void setCommonRejectFlag(int commonType, int rejectFlag) {
            setCommonRejectFlag(commonType, rejectFlag, 0);
        }

        /**
         * Acts only when rejectFlag is 1 and sets mCommonType to the family's reject type; for
         * Vega it also sets mRejectFlag.
         */
        public void setCommonRejectFlag(int commonType, int rejectFlag, int type) {
            switch (mCurrentDeviceType) {
                case DEVICE_TYPE_SAMSUNG:
                    if (rejectFlag == COMMON_REJECT_CALL) {
                        mCommonType = SAMSUNG_TYPE_CALL_REJECT;
                    }

                    break;
                case DEVICE_TYPE_VEGA:
                    if (rejectFlag == COMMON_REJECT_CALL) {
                        // Vega keeps a plain receive, send or miss type; any other type becomes 1.
                        if (commonType == TYPE_CALL_RECV || commonType == TYPE_CALL_SEND || commonType == TYPE_CALL_MISS) {
                            mCommonType = commonType;
                        } else {
                            mCommonType = PANTECH_REJECT_CALL;
                        }
                        mRejectFlag = PANTECH_REJECT_CALL;
                    }
                    break;
                case DEVICE_TYPE_LG:
                    if (rejectFlag == COMMON_REJECT_CALL) {
                        UTBRSUtil.LogD("[type:" + type + "]");
                        // The title of the shared code picks the LG reject type; titles 200 and
                        // 300 match no case, so mCommonType keeps the value set before.
                        int t = getTypeTitle(type);
                        UTBRSUtil.LogD("[title:" + t + "]");

                        switch (t) {
                            case COMMON_TYPE_CALL:
                                mCommonType = LG_TYPE_CALL_REJECT;
                                break;

                            case COMMON_TYPE_VT_CALL:
                                mCommonType = LG_TYPE_VT_REJECT;
                                break;
                            case COMMON_TYPE_HDV:
                                mCommonType = LG_TYPE_HDV_REJECT;
                                break;

                        }
                    }
                    break;
            }
        }

        /**
         * Passes a reject value of 0, which only matters for Vega, where it makes the result 0.
         */
        public int getCommonRejectFlag(int commonType) {
            return getCommonRejectFlag(commonType, 0);
        }

        /**
         * Returns 1 when the row counts as rejected for this family, else 0. It also sets
         * mCommonType to commonType.
         */
        public int getCommonRejectFlag(int commonType, int rejectFlag) {
            int result = 0;
            // This overwrite is why the LG backup reads getCommonType() before calling this.
            mCommonType = commonType;
            switch (mCurrentDeviceType) {
                case DEVICE_TYPE_SAMSUNG:
                    if (commonType == SAMSUNG_TYPE_CALL_REJECT || commonType == SAMSUNG_TYPE_CALL_REJECT_OLD) {
                        result = COMMON_REJECT_CALL;
                    }
                    break;
                case DEVICE_TYPE_VEGA:
                    if (rejectFlag == PANTECH_REJECT_CALL) {
                        result = COMMON_REJECT_CALL;
                    }
                    break;
                case DEVICE_TYPE_LG:
                    if (commonType == LG_TYPE_CALL_REJECT || commonType == LG_TYPE_HDV_REJECT || commonType == LG_TYPE_VT_REJECT) {
                        result = COMMON_REJECT_CALL;
                    }
                    break;
            }
            return result;
        }

        /**
         * Passes a null msgType, which is only read on the Vega path for type_ex 1; here this
         * overload serves Samsung and LG.
         */
        public int getCommonType(int samsungType, int commonTypeExt) {
            return getCommonType(samsungType, commonTypeExt, null);
        }

        /**
         * Returns the shared code for a device row; the first argument is the Samsung logtype,
         * Vega type_ex or raw LG type.
         */
        public int getCommonType(int samsungType, int commonTypeExt, String msgType) {
            int type = samsungType;
            switch (mCurrentDeviceType) {
                case DEVICE_TYPE_SAMSUNG:
                    switch (samsungType) {
                        case SAMSUNG_LOGTYPE_CALL:
                            type = COMMON_TYPE_CALL;
                            break;
                        case SAMSUNG_LOGTYPE_SMS:
                            type = COMMON_TYPE_SMS;
                            break;
                        case SAMSUNG_LOGTYPE_MMS:
                            type = COMMON_TYPE_MMS;
                            break;
                        case SAMSUNG_LOGTYPE_VT:
                            type = COMMON_TYPE_VT_CALL;
                            break;
                        case SAMSUNG_LOGTYPE_HDV:
                            type = COMMON_TYPE_HDV;
                            break;
                    }
                    // A value matching no case is kept and the extension still added, for example
                    // 700 plus 1 gives 701.
                    type += commonTypeExt;
                    break;
                case DEVICE_TYPE_VEGA:
                    switch (samsungType) {
                        case PANTECH_TYPE_EX_CALL:
                            type = COMMON_TYPE_CALL;

                            break;
                        case PANTECH_TYPE_EX_SMS_MMS:
                            // Any msgtype containing "SMS" is treated as SMS and everything else
                            // as MMS.
                            if (msgType.contains(PANTECH_MSGTYPE_SMS)) {
                                type = COMMON_TYPE_SMS;
                            } else {
                                type = COMMON_TYPE_MMS;
                            }
                            break;
                        case PANTECH_TYPE_EX_HDV:
                            type = COMMON_TYPE_HDV;

                            break;
                        case PANTECH_TYPE_EX_VT:
                            type = COMMON_TYPE_VT_CALL;

                            break;
                    }
                    type += commonTypeExt;
                    break;
                case DEVICE_TYPE_LG:
                    // For LG the raw type alone decides the shared code, and mCommonType is set to
                    // the plain direction to write back into TYPE.
                    switch (samsungType) {
                        case LG_TYPE_MMS_RECV:
                            type = COMMON_TYPE_MMS_RECV;
                            mCommonType = TYPE_CALL_RECV;
                            break;
                        case LG_TYPE_MMS_SEND:
                            type = COMMON_TYPE_MMS_SEND;
                            mCommonType = TYPE_CALL_SEND;
                            break;
                        case LG_TYPE_SMS_RECV:
                            type = COMMON_TYPE_SMS_RECV;
                            mCommonType = TYPE_CALL_RECV;
                            break;
                        case LG_TYPE_SMS_SEND:
                            type = COMMON_TYPE_SMS_SEND;
                            mCommonType = TYPE_CALL_SEND;
                            break;
                        case LG_TYPE_HDV_RECV:
                            type = COMMON_TYPE_HDV_RECV;
                            mCommonType = TYPE_CALL_RECV;
                            break;
                        case LG_TYPE_HDV_SEND:
                            type = COMMON_TYPE_HDV_SEND;
                            mCommonType = TYPE_CALL_SEND;
                            break;
                        case LG_TYPE_HDV_MISS:
                            type = COMMON_TYPE_HDV_MISS;
                            mCommonType = TYPE_CALL_MISS;
                            break;
                        case LG_TYPE_HDV_REJECT:
                            type = COMMON_TYPE_HDV_REJECT;
                            mCommonType = commonTypeExt;
                            break;
                        case LG_TYPE_VT_RECV:
                            type = COMMON_TYPE_VT_CALL_RECV;
                            mCommonType = TYPE_CALL_RECV;
                            break;
                        case LG_TYPE_VT_SEND:
                            type = COMMON_TYPE_VT_CALL_SEND;
                            mCommonType = TYPE_CALL_SEND;
                            break;
                        case LG_TYPE_VT_MISS:
                            type = COMMON_TYPE_VT_CALL_MISS;
                            mCommonType = TYPE_CALL_MISS;
                            break;
                        case LG_TYPE_VT_REJECT:
                            type = COMMON_TYPE_VT_CALL_REJECT;
                            mCommonType = commonTypeExt;
                            break;
                        case TYPE_CALL_MISS:
                        case TYPE_CALL_RECV:
                        case TYPE_CALL_SEND:
                            // Direct offset: 1 gives 101, 2 gives 102 and 3 gives 103.
                            type = COMMON_TYPE_CALL_RECV + (samsungType - 1);
                            mCommonType = samsungType;
                            break;
                        // Unlisted raw types, such as the call reject 10, become title 100 and
                        // keep the raw value as the TYPE to store.
                        default:
                            type = COMMON_TYPE_CALL;
                            mCommonType = commonTypeExt;
                            break;
                    }
                    break;
            }
            return type;
        }

        /**
         * Splits a shared code into title and remainder and fills the fields the restore path
         * reads. That is mMsgType (and for Vega mMsgTypeString) for Samsung and Vega, and
         * mCommonType as a raw LG type.
         */
        public void setCommonType(int from) {

            int title = getTypeTitle(from);
            // Math.abs keeps the remainder non-negative for a negative code: -105 has title -100,
            // so -105 - (-100) = -5 becomes 5.
            mCommonType = from - title;
            mCommonType = Math.abs(mCommonType);
            // Titles matching no case leave mMsgType and mMsgTypeString at their earlier values,
            // which for a fresh instance are 0 and null.
            switch (mCurrentDeviceType) {
                case DEVICE_TYPE_SAMSUNG:
                    switch (title) {
                        case COMMON_TYPE_CALL:
                            mMsgType = SAMSUNG_LOGTYPE_CALL;
                            break;
                        case COMMON_TYPE_SMS:
                            mMsgType = SAMSUNG_LOGTYPE_SMS;
                            break;
                        case COMMON_TYPE_MMS:
                            mMsgType = SAMSUNG_LOGTYPE_MMS;
                            break;
                        case COMMON_TYPE_VT_CALL:
                            mMsgType = SAMSUNG_LOGTYPE_VT;
                            break;
                        case COMMON_TYPE_HDV:
                            mMsgType = SAMSUNG_LOGTYPE_HDV;
                            break;
                    }
                    break;
                case DEVICE_TYPE_VEGA:
                    switch (title) {
                        case COMMON_TYPE_CALL:
                            mMsgType = PANTECH_TYPE_EX_CALL;

                            break;
                        case COMMON_TYPE_SMS:
                            mMsgType = PANTECH_TYPE_EX_SMS_MMS;
                            mMsgTypeString = PANTECH_MSGTYPE_SMS;
                            break;
                        case COMMON_TYPE_MMS:
                            mMsgType = PANTECH_TYPE_EX_SMS_MMS;

                            mMsgTypeString = PANTECH_MSGTYPE_MMS;
                            break;
                        case COMMON_TYPE_VT_CALL:
                            mMsgType = PANTECH_TYPE_EX_VT;

                            break;
                        case COMMON_TYPE_HDV:
                            mMsgType = PANTECH_TYPE_EX_HDV;

                            break;
                    }
                    break;
                case DEVICE_TYPE_LG:
                    switch (title) {
                        case COMMON_TYPE_CALL:
                            // For calls the remainder is already the LG type, so 102 gives 2.
                            mCommonType = TYPE_CALL_RECV + (mCommonType - 1);
                            break;
                        case COMMON_TYPE_MMS:
                            switch (mCommonType) {
                                case TYPE_CALL_RECV:
                                    mCommonType = LG_TYPE_MMS_RECV;
                                    break;
                                case TYPE_CALL_SEND:
                                    mCommonType = LG_TYPE_MMS_SEND;
                                    break;
                            }
                            break;
                        case COMMON_TYPE_SMS:
                            switch (mCommonType) {
                                case TYPE_CALL_RECV:
                                    mCommonType = LG_TYPE_SMS_RECV;
                                    break;
                                case TYPE_CALL_SEND:
                                    mCommonType = LG_TYPE_SMS_SEND;
                                    break;
                            }
                            break;
                        case COMMON_TYPE_HDV:
                            switch (mCommonType) {
                                case TYPE_CALL_RECV:
                                    mCommonType = LG_TYPE_HDV_RECV;
                                    break;
                                case TYPE_CALL_SEND:
                                    mCommonType = LG_TYPE_HDV_SEND;
                                    break;
                                case TYPE_CALL_MISS:
                                    mCommonType = LG_TYPE_HDV_MISS;
                                    break;
                            }
                            break;
                        case COMMON_TYPE_VT_CALL:
                            switch (mCommonType) {
                                case TYPE_CALL_RECV:
                                    mCommonType = LG_TYPE_VT_RECV;
                                    break;
                                case TYPE_CALL_SEND:
                                    mCommonType = LG_TYPE_VT_SEND;
                                    break;
                                case TYPE_CALL_MISS:
                                    mCommonType = LG_TYPE_VT_MISS;
                                    break;
                            }
                            break;
                    }
                    break;
            }
        }

        /**
         * Rounds toward zero to a multiple of 100 by integer division, for example 814 gives 800
         * and 504 gives 500.
         */
        private int getTypeTitle(int from) {
            int divide = from / 100;
            return divide * 100;
        }
    }

}
