package lg.uplusbox.UBoxTools.BRService.Datas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import lg.uplusbox.UBoxTools.BRService.Data.UTBRSData;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSParser;
import lg.uplusbox.UBoxTools.BRService.Data.UTMessageTypeByDeviceModel;
import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.Utils.UBLog;

/**
 * The superclass UTBRSData supplies mContext and the send... callbacks; this class supplies the
 * table names, the projections and the per-row backup and restore steps for the two providers.
 */
public class SBRRcs extends UTBRSData
{
    private static final String TABLE_NAME = "rcs";
    private static final String TABLE_NAME_FT = "ft";
    private static final String TABLE_NAME_THREAD = "thread";
    public static final String TAG_RCS = "TAG_RCS";
    private static final int DATABASE_VERSION = 1;
    public static final String DEFAULT_PATH = "/rcs";
    public static final String BRS_CONTENT_URI = "BRS_RCS";
    /**
     * Kept as a string because it is appended as the service_type query parameter; doRestore
     * parses it to the integer 1 for the inserted row.
     */
    private static final String SERVICE_TYPE_RCS = "1";// Service Type (1:RCS)
	public static final String RCS_URI = "content://im/chat";
	public static final String RCS_URI_FT = "content://im/ft";
	/**
	 * Static, so one flag is shared by every instance; dataBackup and dataRestore reset it to
	 * false when they start, so a cancel that arrives before a run starts has no effect on that
	 * run.
	 */
	public static boolean mUserCancel = false;

    public static final String INTEG_THREAD_QUERY_PARAM_RECIPIENTS = "recipient";
    public static final String INTEG_THREAD_QUERY_PARAM_CREATE_THREAD = "createthread";
    public static final String INTEG_THREAD_QUERY_PARAM_SESSION_ID = "session_id";

	public static final String INTEG_THREAD_QUERY_PARAM_GROUP_CHAT_TITLE = "subject";
	public static final String INTEG_THREAD_QUERY_PARAM_TYPE = "type";
	public static final String INTEG_THREAD_QUERY_PARAM_FORCE_CREATE = "force_createthread";
	public static final String INTEG_THREAD_QUERY_PARAM_FORCE_GROUP_CHAT = "force_groupchat";
	public static final String INTEG_THREAD_QUERY_PARAM_SERVICE_TYPE = "service_type";
	/**
	 * Base URI of the thread lookup; getIntegratedThreadUri appends the query parameters and
	 * getOrCreateThreadId queries the result for an _id.
	 */
	public static final Uri INTEG_THREAD_ID_CONTENT_URI = Uri.parse("content://mms-sms/thread-by-sessionId");
	public static final String INTEG_THREAD_QUERY_PARAM_CONVERSATION_TYPE = "conversationType";	/** 0: 1:1 채팅, 2: 단체 채팅*/
	public static final String INTEG_THREAD_QUERY_PARAM_SIM_IMSI = "sim_imsi";
	public static final String RCS_URI_THREAD = "content://mms-sms/im-threads";
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_TYPE = "type";
	/** conversation_type 0: 1:1 채팅, 2: 그룹채팅 */
	private static final String COLUMN_CONVERSATION_TYPE = "conversation_type";
	/**
	 * isColumnExist looks for this name and COLUMN_BOXTYPE_LG in the provider cursors, and the
	 * result picks the model number passed to UTMessageTypeByDeviceModel in doBackup and
	 * doRestore.
	 */
	private static final String COLUMN_BOXTYPE_VEGA = "x_extra_boxtype";
	private static final String COLUMN_BOXTYPE_LG = "save_call_type";

	/**
	 * doBackup copies every entry except the last from the cursor, so conversation_type must stay
	 * the final element. The backup table "rcs" is created from this array, and restore reads the
	 * rows back with the same array.
	 */
	private static final String[] RCS_PROJECTION = new String[]
	{
		"_id"
		,"thread_id"
		,"transaction_id"
		,"address"
		,"date_sent"
		,"date"
		,"read"
		,"status"
		,"type"
		,"body"
		,"display_notification_status"
		,"seen"
		,"message_type"
		,"session_id"
		,"content_type"
		,"hidden"
		,"locked"
		,"displayed_counter"
		,"reserved"
		,"imdn_message_id"
		,"rcsdb_id"
		,"user_alias"
		,"delivered_timestamp"
		,"remote_uri"
		,"service_type"
		,"sim_slot"
		,"sim_imsi"
		,"recipients"
		,"sticker_id"
		,"delivered_count"
		,"timedmsg_expiry"
		,"secret_mode"
		,"ext_info"
		,"app_id"
		,"msg_id"
		,"secret_message"
		,"mcloud_filename"
		,"favorite"
		,"using_mode"
		,"updated_timestamp"
		,"from_address"
		,"device_name"
		,"safe_message"
		,"safe_image_path"
		,"spam_report"
		,"creator"
		,"correlation_tag"
		,"object_id"
		,"cmc_prop"
		,"is_bot"
		,"conversation_type"
	};

	/**
	 * Same contract as RCS_PROJECTION: conversation_type stays last. On restore, chat_session_id
	 * stands in for session_id when the row's thread is looked up.
	 */
	private static final String[] RCS_PROJECTION_FT = new String[]
	{
		"_id"
		,"thread_id"
		,"transaction_id"
		,"bytes_transf"
		,"file_name"
		,"file_path"
		,"file_size"
		,"thumbnail_path"
		,"cancel_reason"
		,"display_notification_status"
		,"session_id"
		,"content_type"
		,"media_id"
		,"seen"
		,"read"
		,"type"
		,"address"
		,"date"
		,"date_sent"
		,"status"
		,"hidden"
		,"locked"
		,"reject_reason"
		,"chat_session_id"
		,"rcsdb_id"
		,"delivered_timestamp"
		,"remote_uri"
		,"message_type"
		,"user_alias"
		,"displayed_counter"
		,"reserved"
		,"service_type"
		,"sim_slot"
		,"sim_imsi"
		,"recipients"
		,"delivered_count"
		,"timedmsg_expiry"
		,"secret_mode"
		,"ext_info"
		,"app_id"
		,"msg_id"
		,"secret_message"
		,"ft_mech"
		,"favorite"
		,"time_len"
		,"using_mode"
		,"updated_timestamp"
		,"from_address"
		,"device_name"
		,"safe_message"
		,"imdn_message_id"
		,"safe_image_path"
		,"spam_report"
		,"creator"
		,"sef_type"
		,"correlation_tag"
		,"object_id"
		,"expiry_timestamp"
		,"cmc_prop"
		,"is_bot"
		,"conversation_type"
	};
	/**
	 * Columns of the thread provider at RCS_URI_THREAD; getConversationType and
	 * getThreadIdWithSessionId read normal_thread_id, conversation_type and session_id from it.
	 */
	private static final String[] RCS_PROJECTION_THREAD = new String[]
	{
		"_id"
		,"normal_thread_id"
		,"date"
		,"message_count"
		,"recipient_ids"
		,"snippet"
		,"snippet_cs"
		,"read"
		,"error"
		,"has_attachment"
		,"unread_count"
		,"alert_expired"
		,"reply_all"
		,"group_snippet"
		,"message_type"
		,"display_recipient_ids"
		,"translate_mode"
		,"secret_mode"
		,"im_type"
		,"read_status"
		,"session_id"
		,"session_id2"
		,"alias"
		,"opened"
		,"admin"
		,"remark"
		,"nick_name"
		,"is_mute"
		,"chat_type"
		,"pa_uuid"
		,"pa_thread"
		,"menustring"
		,"pin_to_top"
		,"using_mode"
		,"delete_expiry"
		,"from_address"
		,"message_date"
		,"thread_service_type"
		,"pa_ownnumber"
		,"snippet_type"
		,"conversation_type"
	};

	/**
	 * Set through setMetaData and handed to createMetaData during backup; stays null if
	 * setMetaData was never called.
	 */
	private UTBRSMetaDataInterface mMetaData = null;

	// RCS 복원을 진행하면서 threadId 를 새롭게 생성하지 않기 위해 백업된 threadId 를 맵으로 관리함
	private HashMap<Integer, Long> mTxtThreadIdMap = new HashMap<Integer, Long>();
	// recipients 별로 복원된 threadId 를 기록함
	private HashMap<String, Long> mTxtRecipientMap = new HashMap<String, Long>();
	/**
	 * Only the two-argument dataBackup assigns this, and the value persists, so a later
	 * one-argument call reuses whatever was last set.
	 */
	private boolean mCreateMeta = true;

	public SBRRcs(Context context)
	{
		super(context);
	}
    public String getMainTableName()
    {
        return TABLE_NAME;
    }
    public String[] getMainField()
    {
        return RCS_PROJECTION;
    }
    public String getFileTableName()
    {
        return TABLE_NAME_FT;
    }
    public String[] getFileField()
    {
        return RCS_PROJECTION_FT;
    }
	/**
	 * Stores the metadata choice and then runs the normal backup; when createMeta is false, the
	 * completion callback receives an empty UTBRSMetaData.
	 */
	public int dataBackup(String backupPath, boolean createMeta)
	{
		mCreateMeta = createMeta;
		return dataBackup(backupPath);
	}

	/**
	 * Deletes up to limit rows from the start of the provider at url, one delete per _id, and
	 * returns how many it issued. count arrives as the caller's running total, so progress keeps
	 * rising across batches: the second batch of 50 starts from count 50.
	 */
	private int deleteDataLimit(int limit, int count, int max, String url)
	{
		int cnt = 0;
		String deleteId = "";
		Uri uri = Uri.parse(url);
		Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);

		// An empty provider skips the loop and returns 0, which ends the caller's batch loop.
		if(cursor.moveToFirst() && cursor.getCount() > 0)
		{
			while ((!cursor.isAfterLast()) && cnt < limit)
			{
				deleteId = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
				UBLog.d(TAG_RCS, "[deleteId:" + deleteId +"]");
				deleteData(uri, COLUMN_ID, deleteId);
				cursor.moveToNext();
				cnt++;
				count++;
				sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, max, count);
			}
		}
		cursor.close();

		return cnt;

	}
	/**
	 * Empties both providers, either with one bulk delete each or row by row in batches of 50 with
	 * progress reporting.
	 */
	public void deleteData()
	{
		// 일대일, 그룹채팅 내역 모두 삭제
		Cursor cursor = null;
		int max = 0;
		int cnt = 0;
		int check = 0;
		int deleteCount = 0;

		// isAllDeleteModel comes from the superclass; when it is true, each URI is cleared with a
		// single unfiltered delete, and progress is reported as 0 of 1 and then 1 of 1.
		if(isAllDeleteModel())
		{
			sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1, 0);
			mContext.getContentResolver().delete(Uri.parse(RCS_URI), null, null);
			mContext.getContentResolver().delete(Uri.parse(RCS_URI_FT), null, null);
			sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1, 1);
		}
		else
		{
			// 채팅내역 삭제
			cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse(RCS_URI));
			if(cursor != null)
			{
				// The total is counted once before any deletion and is used both as the loop
				// budget and as the progress maximum.
				max = cursor.getCount();
				UBLog.d(TAG_RCS, "[max:" + max +"]");
				cursor.close();
				check = max ;
				// Deletes in batches of 50 until the counted total is reached or no row is left;
				// for max = 120 the calls delete 50, 50 and 20.
				while(check >0)
				{
					deleteCount = deleteDataLimit(50, cnt, max, RCS_URI);
					UBLog.d(TAG_RCS, "[deleteCount:" + deleteCount + "]");
					// A batch that removes nothing ends the loop, so rows the provider keeps
					// returning cannot make it spin forever.
					if (deleteCount == 0)
						break;
					cnt = cnt + deleteCount;
					check = check - deleteCount;
					UBLog.d(TAG_RCS, "[cnt:" + cnt +"]");
					UBLog.d(TAG_RCS, "[check:" + check +"]");
				}
			}
			// 파일 내역 삭제
			cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse(RCS_URI_FT));
			if(cursor != null)
			{
				max = cursor.getCount();
				UBLog.d(TAG_RCS, "[max:" + max +"]");
				cursor.close();
				// The file-transfer pass restarts its own counters so that its progress runs from
				// 0 up to its own row count.
				cnt = 0;
				check = max ;
				deleteCount = 0;
				while(check >0)
				{
					deleteCount = deleteDataLimit(50, cnt, max, RCS_URI_FT);
					UBLog.d(TAG_RCS, "[deleteCount:" + deleteCount + "]");
					if (deleteCount == 0)
						break;
					cnt = cnt + deleteCount;
					check = check - deleteCount;
					UBLog.d(TAG_RCS, "[cnt:" + cnt +"]");
					UBLog.d(TAG_RCS, "[check:" + check +"]");
				}
			}
		}
	}
	/**
	 * Builds the selection as "_id = <value>" with the value unquoted, which only works for
	 * numeric ids such as the _id strings read in deleteDataLimit, and returns the provider's
	 * deleted-row count.
	 */
	private int deleteData(Uri uri, String key, String value)
	{
		int result = 0;
		result = mContext.getContentResolver().delete(uri, key + " = " + value, null);
		UBLog.d(TAG_RCS, "deleteData, result: " + result);
		return result;
	}

	/**
	 * Each call queries the providers again to probe their columns, so doBackup and doRestore
	 * repeat these queries for every row.
	 */
	private boolean isVega()
	{
		return isColumnExist(COLUMN_BOXTYPE_VEGA);
	}
	private boolean isLG()
	{
		return isColumnExist(COLUMN_BOXTYPE_LG);
	}
	/**
	 * Probes the chat provider's column names first and the file-transfer provider only when no
	 * match is found; a null cursor counts as no match.
	 */
	private boolean isColumnExist(String colName)
	{
		Cursor cursor = null;
		boolean exist = false;

		cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse(RCS_URI));
		if (cursor != null)
		{
			int count = cursor.getColumnCount();
			for (int i = 0; i < count; i++)
			{
				String name = cursor.getColumnName(i);
				// The match is by substring, so any column whose name contains colName counts as
				// present.
				if (name.contains(colName) == true)
				{
					exist = true;
					break;
				}
			}
			cursor.close();
		}

		if(exist == false)
		{
			cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse(RCS_URI_FT));
			if (cursor != null)
			{
				int count = cursor.getColumnCount();
				for (int i = 0; i < count; i++)
				{
					String name = cursor.getColumnName(i);
					if (name.contains(colName) == true)
					{
						exist = true;
						break;
					}
				}
				cursor.close();
			}
		}
		return exist;
	}

	/**
	 * Returns a UTBRSError code and, on every path except the one where both cursors are null,
	 * also reports it through sendBackupOnComplete.
	 */
	@Override
	public int dataBackup(String backupPath)
    {
		UBLog.e(TAG_RCS, "RCS dataBackup start, path : " + backupPath);

		int result = UTBRSError.BRS_SUCCESS;
		mUserCancel = false;
		if (mContext == null)
		{
			result = UTBRSError.BRS_HAVE_NOT_CONTEXT;
			sendBackupOnComplete(BRS_CONTENT_URI, result , new UTBRSMetaData());
			return UTBRSError.BRS_HAVE_NOT_CONTEXT;
		}

		// getBackupCount sums both providers, so backup stops here only when both are empty.
		if(getBackupCount() == 0)
		{
			result = UTBRSError.BRS_HAVE_NOT_DATA;
			sendBackupOnComplete(BRS_CONTENT_URI, result , new UTBRSMetaData());
			return UTBRSError.BRS_HAVE_NOT_DATA;
		}

		Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse(RCS_URI));
		Cursor cursorFile = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse(RCS_URI_FT));
		// Only when both cursors are null does backup stop here, returning BRS_CURSOR_IS_NULL.
		if(cursor == null && cursorFile == null)
		{
			return UTBRSError.BRS_CURSOR_IS_NULL;
		}
		// A missing table is backed up as an empty one, so the other table's rows are still kept.
		if(cursor == null)
			cursor = new MatrixCursor(RCS_PROJECTION);
		if(cursorFile == null)
			cursorFile = new MatrixCursor(RCS_PROJECTION_FT);

		int count = 0;
		UTBRSDatabaseManager dbManager = null;
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		ArrayList<ContentValues> valuesFile = new ArrayList<ContentValues>();
		long rowCount = 0;

		// 전체 row 수 구하기
		rowCount = (long)cursor.getCount() + cursorFile.getCount() ;
		UBLog.d(TAG_RCS, "[rowCount:" + rowCount +"]");
		if (cursor.moveToFirst() && cursor.getCount() > 0)
		{
			while (!cursor.isAfterLast() && mUserCancel == false)
			{
				// A 30 ms pause per row means 1000 rows take at least 30 seconds to read.
				UTBRSUtil.setSleep(30);
				ContentValues value = new ContentValues();
				doBackup(value, cursor, RCS_PROJECTION);
				cursor.moveToNext();
				values.add(value);
				// Progress is sent before count is incremented, so the first row reports 0 of
				// rowCount; the chat and file-transfer loops share one counter.
				sendBackupOnProgress(BRS_CONTENT_URI, rowCount, count);
				count++;
			}
		}
		if (cursorFile.moveToFirst() && cursorFile.getCount() > 0)
		{
			while (!cursorFile.isAfterLast() && mUserCancel == false)
			{
				UTBRSUtil.setSleep(30);
				ContentValues value = new ContentValues();
				doBackup(value, cursorFile, RCS_PROJECTION_FT);
				cursorFile.moveToNext();
				valuesFile.add(value);
				sendBackupOnProgress(BRS_CONTENT_URI, rowCount, count);
				count++;
			}
		}

		if (rowCount == 0)
			result = UTBRSError.BRS_HAVE_NOT_DATA;

		cursor.close();
		cursorFile.close();

		// Metadata is built from the full row total before the write and before the cancel check,
		// so it holds rowCount even when the loops stopped early.
		UTBRSMetaDataInterface metaData = createMetaData(mMetaData, backupPath, rowCount, UTBRSUtil.getCurrentDate());

		// The file is written only when the run was not cancelled and rows were found; otherwise
		// nothing is opened for writing.
		if (mUserCancel == false && result == UTBRSError.BRS_SUCCESS)
		{
			dbManager = UTBRSParser.openDBForWrite(mContext, backupPath, DATABASE_VERSION);
			if (dbManager == null)
			{
				UBLog.e(TAG_RCS, "dataBackup db == null return");
				UTBRSUtil.setSleep(300);
				sendBackupOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_FILE_CREATE_FAIL, new UTBRSMetaData());
				return UTBRSError.BRS_FILE_CREATE_FAIL;
			}

			// Both tables are created from the projection arrays, so the backup schema follows
			// those arrays exactly.
			UTBRSParser.createTable(dbManager, TABLE_NAME, RCS_PROJECTION);
			UTBRSParser.createTable(dbManager, TABLE_NAME_FT, RCS_PROJECTION_FT);

			UTBRSParser.dataPackage(dbManager, TABLE_NAME, values);
			UTBRSParser.dataPackage(dbManager, TABLE_NAME_FT, valuesFile);

			// A final progress call reports rowCount of rowCount, since the loops stop one short
			// of the total.
			sendBackupOnProgress(BRS_CONTENT_URI, rowCount, rowCount);

			if(mCreateMeta) {
				UTBRSParser.makeMetaData(dbManager, mContext, metaData);
			} else {
				metaData = new UTBRSMetaData();
			}

			sendBackupOnAppendToMeta(BRS_CONTENT_URI, dbManager, metaData);

			UTBRSParser.closeDB(dbManager);
		}
		else if (mUserCancel == true)
		{
			result = UTBRSError.BRS_USER_CANCEL;
		}

		// 임시 저널파일 삭제
		UTBRSUtil.removeJournalFile(backupPath);

		// Checked again because a cancel can arrive while the file is being written; the result is
		// then BRS_USER_CANCEL even though the file was written.
		if (mUserCancel == true)
			result = UTBRSError.BRS_USER_CANCEL;

		UBLog.e(TAG_RCS, "RCS dataBackup result : " + result);

		sendBackupOnComplete(BRS_CONTENT_URI, result , metaData);

		return result;
	}

	/**
	 * Returns a UTBRSError code; most paths also report it through sendRestoreOnComplete.
	 */
	@Override
	public int dataRestore(String backupPath, boolean bAllDeleted)
	{
		UBLog.e(TAG_RCS, "RCS dataRestore start, path : " + backupPath + ", isDelete : " + bAllDeleted);

		int result = UTBRSError.BRS_SUCCESS;
		mUserCancel = false;
		int count = 0;

		// A null path is reported as having no data after a 100 ms pause.
		if(backupPath == null)
		{
			UTBRSUtil.setSleep(100);
			sendRestoreOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_HAVE_NOT_DATA);
			return UTBRSError.BRS_HAVE_NOT_DATA;
		}

		if(mContext == null)
		{
			if(mUserCancel == false)
			{
				result = UTBRSError.BRS_HAVE_NOT_CONTEXT;
				sendRestoreOnComplete(BRS_CONTENT_URI, result);
			}
			else
			{
				result = UTBRSError.BRS_USER_CANCEL;
				sendRestoreOnComplete(BRS_CONTENT_URI, result);
			}
			return result;
		}

		// 기존 데이터 삭제
		if (bAllDeleted)
			deleteData();

		// When bAllDeleted is true, the device rows have already been deleted by this point,
		// before the backup file is known to open.
		UTBRSDatabaseManager dbManager = UTBRSParser.openDBForRead(mContext, backupPath, DATABASE_VERSION);
		if (dbManager == null)
		{
			UBLog.e(TAG_RCS, "RCS dataRestore db == null");
			UTBRSUtil.setSleep(300);
			sendRestoreOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_FILE_CREATE_FAIL);
			return UTBRSError.BRS_FILE_CREATE_FAIL;
		}
		ArrayList<ContentValues> values = UTBRSParser.dataUnPackage(dbManager, TABLE_NAME, RCS_PROJECTION, false);
		ArrayList<ContentValues> valuesFile = UTBRSParser.dataUnPackage(dbManager, TABLE_NAME_FT, RCS_PROJECTION_FT, false);

		if(values == null && valuesFile == null)
		{
			return UTBRSError.BRS_HAVE_NOT_DATA;
		}
		final int MAX_VALUES = values.size();
		final int MAX_VALUES_FILE = valuesFile.size();

		final int MAX_VALUES_ALL = MAX_VALUES + MAX_VALUES_FILE;
		UBLog.d(TAG_RCS, "[dataRestore][max:" + MAX_VALUES_ALL +"]");
		// Chat rows are restored first, so their backed-up thread ids are already in
		// mTxtThreadIdMap when file rows from the same threads are restored.
		for (int i = 0; i < MAX_VALUES; i++)
		{
			if (mUserCancel == true)
			{
				result = UTBRSError.BRS_USER_CANCEL;
				break;
			}

			doRestore(values.get(i), RCS_URI, RCS_PROJECTION);
			count++;
			// count was just incremented, so count-1 reports the zero-based index of the row that
			// was just handled.
			sendRestoreOnProgress(BRS_CONTENT_URI, MAX_VALUES_ALL, count-1);
		}
		for (int i = 0; i < MAX_VALUES_FILE; i++)
		{
			if (mUserCancel == true)
			{
				result = UTBRSError.BRS_USER_CANCEL;
				break;
			}

			doRestore(valuesFile.get(i), RCS_URI_FT, RCS_PROJECTION_FT);
			count++;
			sendRestoreOnProgress(BRS_CONTENT_URI, MAX_VALUES_ALL, count-1);
		}
		if(mUserCancel == false)
		{
			// The final 100% progress is sent only when the run was not cancelled; a cancel
			// reports BRS_USER_CANCEL instead.
			sendRestoreOnProgress(BRS_CONTENT_URI, MAX_VALUES_ALL, MAX_VALUES_ALL);
			sendRestoreOnComplete(BRS_CONTENT_URI, result);
		}
		else
		{
			result = UTBRSError.BRS_USER_CANCEL;
			sendRestoreOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_USER_CANCEL);
		}

		UBLog.d(TAG_RCS, "mTxtThreadIdMap : " + mTxtThreadIdMap + ", mTxtRecipientMap : " + mTxtRecipientMap );
		// Clearing both maps makes the next restore build its thread mapping from scratch instead
		// of reusing thread ids from this run.
		mTxtThreadIdMap.clear();
		mTxtRecipientMap.clear();
		UTBRSParser.closeDB(dbManager);

		UBLog.d(TAG_RCS, "RCS dataRestore result : " + result);

		return result;
	}


	/**
	 * Copies one cursor row into value as strings, appends conversation_type from the thread
	 * provider, and replaces type with the common type used in backups.
	 */
	private void doBackup(ContentValues value, Cursor cursor, String[] proj)
	{
		String col = null;

		UBLog.d(TAG_RCS, "===========================================================================================");
		// The loop stops before the last projection entry, conversation_type, which is filled in
		// just below from the thread provider.
		for (int j = 0; j < (proj.length)-1; j++)
		{
			col = proj[j];
			value.put(col, cursor.getString(cursor.getColumnIndex(col)));
			UBLog.d(TAG_RCS, col + ": " + cursor.getString(cursor.getColumnIndex(col)));
		}
		// threadId 를 check 해서 conversation_type 값을 만들어 줌
		int thread_id = cursor.getInt(cursor.getColumnIndex("thread_id"));
		int conversation_type = getConversationType(mContext, thread_id);
		value.put(COLUMN_CONVERSATION_TYPE, conversation_type);
		UBLog.d(TAG_RCS, COLUMN_CONVERSATION_TYPE + ": " + conversation_type);

		UBLog.d(TAG_RCS, "===========================================================================================");

		// getAsInteger converts the string copied above; the common type from getCommonType
		// replaces it in value.
		int type = value.getAsInteger(COLUMN_TYPE);
		// The model column, if present, feeds its stored value as boxType; doRestore uses the same
		// model number to split the common type back apart.
		if(isLG())
		{
			int boxType = cursor.getInt(cursor.getColumnIndex(COLUMN_BOXTYPE_LG));
            int messageType = new UTMessageTypeByDeviceModel(3).getCommonType(type, boxType);
			value.remove(COLUMN_TYPE);
			value.put(COLUMN_TYPE, messageType);
        }
        else if(isVega())
        {
            int boxType = cursor.getInt(cursor.getColumnIndex(COLUMN_BOXTYPE_VEGA));
            int messageType = new UTMessageTypeByDeviceModel(2).getCommonType(type, boxType);
            value.remove(COLUMN_TYPE);
            value.put(COLUMN_TYPE, messageType);
        }
        else
        {
            // Without either model column, boxType is passed as 0.
            int messageType = new UTMessageTypeByDeviceModel(1).getCommonType(type, 0);
            value.remove(COLUMN_TYPE);
            value.put(COLUMN_TYPE, messageType);
        }
    }

	/**
	 * Writes one backed-up row into the provider at uri: converts the type back, overwrites fixed
	 * fields, skips the row if it already exists, resolves the device thread id and inserts.
	 */
	private void doRestore(ContentValues value, String uri, String[] proj)
	{
		// setCommonType reverses doBackup's conversion; getMessageType and getExtraType give the
		// device type and, where the model column exists, its value.
		int type = value.getAsInteger(COLUMN_TYPE);
		if(isLG())
		{
			UTMessageTypeByDeviceModel boxManager = new UTMessageTypeByDeviceModel(3);
			boxManager.setCommonType(type);
			value.remove(COLUMN_TYPE);
			value.put(COLUMN_TYPE, boxManager.getMessageType());
			value.put(COLUMN_BOXTYPE_LG, boxManager.getExtraType());
		}
		else if(isVega())
		{
			UTMessageTypeByDeviceModel boxManager = new UTMessageTypeByDeviceModel(2);
			boxManager.setCommonType(type);
			value.remove(COLUMN_TYPE);
			value.put(COLUMN_TYPE, boxManager.getMessageType());
			value.put(COLUMN_BOXTYPE_VEGA, boxManager.getExtraType());
		}
		else
		{
			UTMessageTypeByDeviceModel dataManager = new UTMessageTypeByDeviceModel(1);
			dataManager.setCommonType(type);
			value.remove(COLUMN_TYPE);
			value.put(COLUMN_TYPE, dataManager.getMessageType());
		}

		// These fields are always overwritten: hidden and locked become 0, and service_type
		// becomes 1.
		value.remove("hidden");
		value.put("hidden", 0);
		value.remove("locked");
		value.put("locked", 0);
		value.remove("service_type");
		value.put("service_type", Integer.parseInt(SERVICE_TYPE_RCS, 10));
		value.remove("creator");
		value.put("creator", "com.samsung.android.messaging");

		Cursor cursor = null;
		try
		{
			// Rows with the same date are the only candidates for the duplicate check.
			cursor = mContext.getContentResolver().query(Uri.parse(uri), null, "date=?", new String[]
			{ value.getAsString("date") }, null);
			if (cursor != null)
				UBLog.d(TAG_RCS, "Device DB count : " + cursor.getCount() + ", uri : " + uri);

			boolean state = true;
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0)
			{
				while (!cursor.isAfterLast() && mUserCancel == false)
				{
					UTBRSUtil.setSleep();
					String colName = "body";
					// File-transfer rows are compared by file_name, and chat rows by body.
					if (uri.equals(RCS_URI_FT))
						colName = "file_name";

					String dbBody = cursor.getString(cursor.getColumnIndex(colName));
					// For chat rows only the first 10 characters are compared, so bodies "Hello
					// world one" and "Hello world two" both reduce to "Hello worl" and count as
					// duplicates; null becomes "".
					if (dbBody != null)
						dbBody = (dbBody.length() > 10 && uri.equals("content://im/chat")) ? dbBody.substring(0, 10) : dbBody;
					else
						dbBody = "";

					String tmpBody = value.getAsString(colName);
					if (tmpBody != null)
						tmpBody = (tmpBody.length() > 10 && uri.equals("content://im/chat")) ? tmpBody.substring(0, 10) : tmpBody;
					else
						tmpBody = "";

					// A case-insensitive match marks the row as a duplicate, and state=false skips
					// the insert.
					if (dbBody.equalsIgnoreCase(tmpBody))
					{
						UBLog.e(TAG_RCS, "Duplicate RCS date: " + value.getAsString("date") + " body: " + dbBody);
						state = false;
						break;
					}
					cursor.moveToNext();
				}
			}
			if (state)
			{
				try
				{
					/**
					 * 1. 백업된 thread_id 로 이미 매핑된 threadId 가 있는지 확인
					 * 2. 없으면 session_id 로 threadId 를 조회
					 * 3. 그래도 없으면 thread 를 생성해서 threadId 를 가져오도록 한다
					 */
					int threadid_backup = value.getAsInteger("thread_id");
					// A conversation_type of 2 marks a group chat; any other value is treated as
					// one-to-one.
					int conversation_type = value.getAsInteger(COLUMN_CONVERSATION_TYPE);
					String session_id = value.getAsString("session_id");
					boolean isGroupChat = false;
					if (conversation_type == 2)
					{
						isGroupChat = true;
					}
					String sim_ims = value.getAsString("sim_imsi");
					// Rows whose message_type is 3 use an empty recipients string.
					String recipients = (value.getAsInteger("message_type") != 3) ? value.getAsString("recipients") : "";

					long threadId = 0;
					// The backed-up thread id is removed so that the device thread id resolved
					// below can be put in its place.
					value.remove("thread_id");

					// 백업된 threadId 로 생성된 threadId 가 있다면 threadId 를 거기서 가져옴
					if (mTxtThreadIdMap.containsKey(threadid_backup))
					{
						UBLog.e(TAG_RCS, "threadId 를 가지고 있음. threadid_backup : " + threadid_backup);
						threadId = mTxtThreadIdMap.get(threadid_backup);
					}
					else
					{
						UBLog.e(TAG_RCS, "threadId 가 없음. threadid_backup : " + threadid_backup);
						// File-transfer rows carry their session in chat_session_id rather than
						// session_id.
						if (uri.equals(RCS_URI_FT))
						{
							session_id = value.getAsString("chat_session_id");
						}
						// A result of 0 means no thread on the device has this session id, so a
						// thread is created.
						threadId = getThreadIdWithSessionId(mContext, session_id);
						if (threadId == 0)
						{
							UBLog.e(TAG_RCS, "==== Create ThreadId ====");
							UBLog.d(TAG_RCS, "recipients: " + recipients + ", conversation_type: " + conversation_type
									+ ", session_id: " + session_id + ", isGroup: " + isGroupChat + ", sim_imsi: "
									+ sim_ims);
							threadId = getOrCreateThreadId(mContext, recipients, conversation_type, session_id, isGroupChat, sim_ims);
						}

						// The device id is stored against the backed-up id, so later rows of the
						// same thread skip both lookups.
						mTxtThreadIdMap.put(threadid_backup, threadId);
					}

					// Only the first thread id seen for each recipients string is recorded; later
					// ones do not replace it.
					if (!mTxtRecipientMap.containsKey(recipients))
					{
						mTxtRecipientMap.put(recipients, threadId);
					}
					value.put("thread_id", threadId);
					// conversation_type is dropped before the insert, after it has been used to
					// set isGroupChat and to create the thread.
					value.remove(COLUMN_CONVERSATION_TYPE);

					UBLog.d(TAG_RCS, "=========================  " + uri + "  =========================");
					for (int j = 0; j < value.size(); j++){ UBLog.d(TAG_RCS, proj[j] + ": " + value.getAsString(proj[j])); }
					Uri rUri = mContext.getContentResolver().insert(Uri.parse(uri), value);

					UBLog.d(TAG_RCS, "insert, [uri:" + rUri + "]");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Get the integrated thread uri
	 * @param context
	 * @param recipients 참여자 리스트
	 * @param session_id
	 * @param groupChatTitle 그룹채팅방 title
	 * @param createThread
	 * @param sendTry force_createthread 값
	 * @param isForceGroupChat force_groupchat 값
	 * @param userTag
	 * @param conveTy 그룹/일대일
	 * @param mdnNo sim_imsi 값
	 */
	private static Uri getIntegratedThreadUri(
			Context context,
			Set<String> recipients,
			String session_id,
			String groupChatTitle,
			boolean createThread,
			boolean sendTry,
			boolean isForceGroupChat,
			String userTag,
			int conveTy,
			String mdnNo)
	{
		// Each recipient becomes a repeated "recipient" parameter. session_id, sim_imsi and the
		// title are appended only when non-empty, while service_type and conversationType are
		// always appended.
		Uri.Builder uriBuilder = INTEG_THREAD_ID_CONTENT_URI.buildUpon();
		if (recipients != null)
		{
			for (String recipient : recipients)
			{
				uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_RECIPIENTS, recipient);
			}
		}

		// Always present, as the string "true" or "false".
		uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_CREATE_THREAD, String.valueOf(createThread));

		if (!TextUtils.isEmpty(session_id))
		{
			uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_SESSION_ID, session_id);
		}

		if(!TextUtils.isEmpty(mdnNo)){
			uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_SIM_IMSI, mdnNo);
		}

		if(!TextUtils.isEmpty(groupChatTitle)){
			uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_GROUP_CHAT_TITLE, groupChatTitle);
		}

		// Unlike the other text parameters, userTag is checked only for null, so an empty string
		// is still appended.
		if(userTag!=null){
			uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_TYPE, userTag);
		}
		if(sendTry){
			uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_FORCE_CREATE, String.valueOf(sendTry));
		}
		if(isForceGroupChat){
			uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_FORCE_GROUP_CHAT, String.valueOf(isForceGroupChat));
		}

		// Integrated thread uri service type (RCS)
		uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_SERVICE_TYPE, SERVICE_TYPE_RCS);

		uriBuilder.appendQueryParameter(INTEG_THREAD_QUERY_PARAM_CONVERSATION_TYPE, Integer.toString(conveTy));  /** 0: 1:1 채팅, 2: 단체 채팅 */
		Uri uri = uriBuilder.build();
		UBLog.d(TAG_RCS, "getIntegratedThreadUri = " + uri.toString());
		return uri;
	}

	/**
	 * Splits connection on ';' into a set, so "a;b;a" yields two recipients and order is not kept;
	 * an empty string yields one empty recipient. Queries the built URI with creation forced, tag
	 * "im" and an empty title, and returns the first row's _id or -1.
	 */
	public static long getOrCreateThreadId(Context context, String connection, int conveTy, String session_id, boolean forceGroup, String mdnNo)
	{
		Set<String> set = new HashSet<String>();
		String[] number = connection.split(";");
		for (int i = 0; i < number.length; i++)
		{
			set.add(number[i]);
		}

		Uri.Builder uriBuilder = getIntegratedThreadUri(context, set, session_id, "", true, true, forceGroup, "im", conveTy, mdnNo)
				.buildUpon();
		Uri uri = uriBuilder.build();

		UBLog.d(null, "tester uri: " + uri.toString());

		try
		{
			// try-with-resources closes the cursor whether a row is found or not.
			try (Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), uri, new String[]
			{ COLUMN_ID }, null, null, null))
			{
				if (cursor != null && cursor.moveToNext())
				{
					return cursor.getLong(0);
				}
				else
				{
					UBLog.e(TAG_RCS, "getOrCreateThreadId cursor is null or returned no rows!");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

    /**
     * threadId 로 thread 테이블의 conversation_type 값을 조회한다 (없으면 0)
     */
    private int getConversationType(Context context, int threadId){
        Cursor cursor = null;
        try {
            // threadId is an int, so concatenating it into the selection adds only digits.
            cursor = context.getContentResolver().query(Uri.parse(RCS_URI_THREAD), null, "normal_thread_id" + "=" + threadId, null, null);
        } catch (Exception e) {
            UBLog.e(TAG_RCS, "Err. msg : " + e.getMessage());
            e.printStackTrace();
        }
        int conversationType = 0;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first matching row is read; when the query fails or matches nothing, 0
                // is returned.
                conversationType = cursor.getInt(cursor.getColumnIndex(COLUMN_CONVERSATION_TYPE));
            }
            cursor.close();
        }
        UBLog.e(TAG_RCS, "getConversationType: " + conversationType +", threadId: " + threadId);
        return conversationType;
    }
    /** Get the threadId by using sessionId */
    private int getThreadIdWithSessionId(Context context, String sessionId)
    {
        // Returns 0 when the query throws or finds nothing; with several matches, the first row's
        // normal_thread_id wins.
        int threadId = 0;
        Cursor cursor = null;
        try
        {
            // The session id is passed as a bound argument rather than concatenated into the
            // selection.
            cursor = context.getContentResolver().query(Uri.parse(RCS_URI_THREAD), null, "session_id" + "=?", new String[]
            { sessionId }, null);
        }
        catch (Exception e)
        {
            UBLog.e(TAG_RCS, "Err. msg : " + e.getMessage());
            e.printStackTrace();
        }
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                if (cursor.getCount() > 0)
                {
                    threadId = cursor.getInt(cursor.getColumnIndex("normal_thread_id"));
                }
            }
            cursor.close();
        }
        return threadId;
    }

	@Override
	public String getDefaultFilePath()
	{
		// makeFileName must run first, because getFileNameAppendExt reads the name it prepares.
		UTBRSUtil.makeFileName(BRS_CONTENT_URI);
        String fileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();

        UBLog.d(TAG_RCS, "getDefaultFilePath() : " + UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + fileName);
		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + fileName;
	}

	@Override
	public String getSaveDirectory()
	{
		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH;
	}

	@Override
	public long getBackupCount()
	{
		// Counts chat and file-transfer rows together; dataBackup uses this sum to reject an empty
		// device.
		return UTBRSDatabaseUtil.getTotalCount(mContext, Uri.parse(RCS_URI)) + UTBRSDatabaseUtil.getTotalCount(mContext, Uri.parse(RCS_URI_FT));
	}

	@Override
	public long getRestoreCount(String filePath)
	{
		// Reads brsMetaTotalCount from the meta table of the backup file at filePath.
		return UTBRSParser.getCount(mContext, filePath, "meta", "brsMetaTotalCount", DATABASE_VERSION);
	}

	@Override
	public void setMetaData(UTBRSMetaDataInterface metaData)
	{
		// Stores the reference as given; dataBackup reads it when building metadata.
		mMetaData = metaData;
	}

    @Override
    public int dataCancel()
    {
        // Sets the shared static flag that the row loops in dataBackup, dataRestore and doRestore
        // check between rows; always returns 0.
        mUserCancel = true;
        return 0;
    }

}
