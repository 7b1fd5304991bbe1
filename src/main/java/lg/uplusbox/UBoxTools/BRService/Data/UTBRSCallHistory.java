/*
 * Backs up the phone's call history into a SQLite file and restores it, converting each row's type
 * codes to and from a common scheme whose hundreds digit is the record family (call, SMS, MMS,
 * video call, HDV) and whose units digit is the direction. getUriByModel() probes which provider
 * to use, and isSamsung()/isVega() choose one of three conversion branches for every row. In
 * dataBackup, rows become ContentValues that UTBRSParser writes to the call_history table, with
 * meta data. In dataRestore, rows are read back, mapped to the current device's codes, and
 * inserted through the ContentResolver. The static mUserCancel flag is reset at the start of each
 * job, set by dataCancel(), and polled by both row loops.
 */
package lg.uplusbox.UBoxTools.BRService.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

public class UTBRSCallHistory extends UTBRSData {

	/**
	 * Provider URIs used on the DEVICE_TYPE_SAMSUNG path. The log-history URI is also the probe in
	 * isSamsung(). During restore, the SMS, MMS and video-call URIs become insert targets chosen
	 * by each row's logtype.
	 */
	public static final String SamsungMmsUri = "content://logs/mms";
	public static final String SamsungSmsUri = "content://logs/sms";
	public static final String SamsungLogHistoryUri = "content://logs/historys";
	public static final String SamsungVtUri = "content://logs/video_call";

	/**
	 * message_type and reject_flag exist only in the backup file. The other names are provider
	 * columns that only some device branches read or write.
	 */
	private static final String COLUMN_MESSAGE_TYPE = "message_type";
	private static final String COLUMN_MSG_TYPE_EX_VEGA = "type_ex";
	private static final String COLUMN_MSG_TYPE_VEGA = "msgtype";
	private static final String COLUMN_MSG_TYPE_SAMSUNG = "logtype";
	private static final String COLUMN_MSG_ID_SAMSUNG = "messageid";
	private static final String COLUMN_REJECT = "reject_flag";
	private static final String COLUMN_REJECT_VEGA = "feature";
	private static final String COLUMN_REJECT_VEGA_800_810 = "reject";

	private static final String COLUMN_ID = "_id";

	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "call_history";

	private static final String TABLE_NAME_MESSAGE = "message_history";

	public static final String DEFAULT_PATH = "/callHistory";

	/**
	 * Columns copied as strings from every provider row during backup, whatever the branch.
	 */
	private static final String[] CALL_PROJECTION = {
			COLUMN_ID,
			CallLog.Calls.TYPE,
			CallLog.Calls.CACHED_NAME,
			CallLog.Calls.NUMBER,
			CallLog.Calls.DATE,
			CallLog.Calls.DURATION,
			CallLog.Calls.CACHED_NUMBER_LABEL,
			CallLog.Calls.CACHED_NUMBER_TYPE,
			CallLog.Calls.NEW
	};

	/**
	 * Schema of the backup table: the provider columns plus message_type (the common type code)
	 * and reject_flag (0 or 1), both computed during backup and consumed again during restore.
	 */
	private static final String[] SVAE_CALL_PROJECTION = {
			COLUMN_ID,
			CallLog.Calls.TYPE,
			CallLog.Calls.CACHED_NAME,
			CallLog.Calls.NUMBER,
			CallLog.Calls.DATE,
			CallLog.Calls.DURATION,
			CallLog.Calls.CACHED_NUMBER_LABEL,
			CallLog.Calls.CACHED_NUMBER_TYPE,
			CallLog.Calls.NEW,
			COLUMN_MESSAGE_TYPE,
			COLUMN_REJECT
	};

	/**
	 * Static, so a cancel reaches whichever instance is running. Each dataBackup and dataRestore
	 * resets it to false at start, and their row loops stop once it turns true.
	 */
	private static boolean mUserCancel = false;

	private UTBRSMetaDataInterface mMetaData = null;
	private Handler mMainHandler = null;
	/**
	 * Holds the backup file's database while a job runs. It is opened for writing in dataBackup
	 * and for reading in dataRestore, then closed through UTBRSParser.closeDB.
	 */
	private UTBRSDatabaseManager mDB = null;

	public static final String BRS_CONTENT_URI = "BRS_CALL_HISTORY";

	public UTBRSCallHistory(Context context) {
		super(context);
	}

	/**
	 * Deletes up to limit rows from the head of a new cursor on the current provider, one delete
	 * per _id. Returns the number of rows visited, whether or not each delete removed something.
	 * pos is a local copy, used only so progress reports continue from the caller's offset.
	 */
	public int deleteDataLimit(int limit, int pos, int max) {
		Uri uri = getUriByModel();
		Cursor cur = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
		String id;
		int cnt = 0;
		if (cur.moveToFirst() && (cur.getCount() > 0)) {
			while (!cur.isAfterLast() && cnt < limit) {
				id = cur.getString(cur
						.getColumnIndex(CallLog.Calls._ID));
				UTBRSUtil.LogD("[deleteId:" + id + "]");
				deleteData(uri, COLUMN_ID, id);

				cur.moveToNext();
				cnt++;
				pos++;

				// Progress is reported against the caller's total, so across batches the position
				// climbs from 1 to max.
				sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, max, pos);
			}
		}
		cur.close();

		return cnt;
	}

	/**
	 * Empties the current provider. When isAllDeleteModel() is true, a single unfiltered delete is
	 * used and progress is sent as 0 of 1 before and after. Otherwise rows are counted first and
	 * removed in batches.
	 */
	public void deleteData() {
		Uri uri = getUriByModel();
		if (isAllDeleteModel()) {
			sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1L, 0L);
			mContext.getContentResolver().delete(uri, null, null);
			sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1L, 0L);
		} else {
			Cursor mainCur = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
			if (mainCur != null) {
				int max = mainCur.getCount();
				int cnt = 0;
				UTBRSUtil.LogD("[max:" + max + "]");
				// The counting cursor is closed before the batches run, because each
				// deleteDataLimit call queries again and sees only the rows still left.
				mainCur.close();
				int check = max;

				// Delete in batches of 50 rows until everything is gone
				while (check > 0) {
					// With max = 120, the batches visit 50, 50 and 20 rows, so check goes 70, 20,
					// 0 and cnt gives the progress offsets 0, 50 and 100.
					int deleteCount = deleteDataLimit(50, cnt, max);
					UTBRSUtil.LogD("[deleteCount:" + deleteCount + "]");
					// A batch that visits no rows ends the loop even while check is still
					// positive, so a provider that comes back empty cannot keep it spinning.
					if (deleteCount == 0) {
						break;
					}
					cnt += deleteCount;
					check -= deleteCount;
					UTBRSUtil.LogD("[cnt:" + cnt + "]");
					UTBRSUtil.LogD("[check:" + check + "]");
				}
			}
		}
	}

	/**
	 * The where clause is built as "field = id" with no selection args. Its id comes from the
	 * provider's own _ID column. Returns the row count the resolver reports.
	 */
	private int deleteData(Uri uri, String field, String id) {
		int ret = mContext.getContentResolver().delete(uri,
				field + " = " + id, null);

		UTBRSUtil.LogD("[ret:" + ret + "]");
		return ret;
	}

	/**
	 * Returns true when any column name of the standard call log contains the msgtype text. It is
	 * a substring match, so a longer name that embeds it also counts. A null cursor gives false.
	 */
	private boolean isVega() {
		boolean ret = false;
		Cursor cur = UTBRSDatabaseUtil.getCursorWithUri(mContext,
				CallLog.Calls.CONTENT_URI);

		if (cur != null) {
			UTBRSUtil.LogD("[check1]");
			final int cnt = cur.getColumnCount();
			for (int i = 0; i < cnt; i++) {
				if (cur.getColumnName(i).contains(COLUMN_MSG_TYPE_VEGA)) {
					ret = true;
					break;
				}
			}

			cur.close();
		}

		return ret;
	}

	/**
	 * Returns true whenever a cursor can be obtained for the log-history URI. The rows are not
	 * examined, so an empty table still counts as true.
	 */
	private boolean isSamsung() {
		boolean ret = false;
		Cursor cur = UTBRSDatabaseUtil.getCursorWithUri(mContext,
				Uri.parse(SamsungLogHistoryUri));

		if (cur != null) {
			ret = true;
			cur.close();
		}

		return ret;
	}

	/**
	 * Used by delete, count, backup and restore, so all of them act on the same provider.
	 */
	private Uri getUriByModel() {
		Uri uri;
		if (isSamsung()) {
			uri = Uri.parse(SamsungLogHistoryUri);
		} else {
			uri = CallLog.Calls.CONTENT_URI;
		}

		return uri;
	}

	/**
	 * Row count of the chosen provider, or 0 when no cursor is returned. It feeds getBackupCount()
	 * and the backup progress total.
	 */
	private long getTotalCount() {
		long cnt = 0;
		Uri uri = getUriByModel();
		Cursor cur = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);

		if (cur != null) {
			cnt = cur.getCount();
			cur.close();
		}

		return cnt;
	}

	/**
	 * Checks for a context and data, reads every provider row into memory through one of three
	 * conversion branches, then, unless cancelled, writes them to the call_history table in the
	 * file at path. The outcome is always reported through sendBackupOnComplete, except on a
	 * missing context or null cursor, which return without it.
	 */
	@Override
	public int dataBackup(String path) {
		UTBRSUtil.LogD("dataBackup start");
		Cursor cur = null;
		ArrayList<ContentValues> callArrayRow = null;
		int max = 0;
		int ret = UTBRSError.BRS_SUCCESS;
		UTBRSMetaDataInterface meta = null;

		if (mContext == null) {
			ret = UTBRSError.BRS_HAVE_NOT_CONTEXT;
			return ret;
		}

		// With nothing to back up, completion is sent with an empty UTBRSMetaData and no file is
		// created.
		if (getBackupCount() == 0) {
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
			sendBackupOnComplete(BRS_CONTENT_URI, ret, new UTBRSMetaData());
			return ret;
		}

		mUserCancel = false;

		Uri uri = getUriByModel();

		cur = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
		if (cur == null) {
			ret = UTBRSError.BRS_CURSOR_IS_NULL;
			return ret;
		}

		callArrayRow = new ArrayList<ContentValues>();
		// The progress total comes from a separate count query, not from cur.getCount().
		max = (int) getTotalCount();
		int cnt = 0;

		UTBRSUtil.LogD("dataBackup [rowCount:" + max + "]");

		if (cur.moveToFirst() && (cur.getCount() > 0)) {
			while (!cur.isAfterLast() && mUserCancel == false) {
				UTBRSUtil.setSleep();
				cur.getInt(cur.getColumnIndex(CallLog.Calls._ID));

				// isSamsung() and isVega() query the provider again for each row, and are checked
				// in this order, so a device that passes both probes takes the Samsung branch.
				if (isSamsung() == true) {

					int logType = cur.getInt(cur
							.getColumnIndex(COLUMN_MSG_TYPE_SAMSUNG));
					UTBRSUtil.LogD("dataBackup [logtype:" + logType + "]");

					int commonType = cur.getInt(cur
							.getColumnIndex(CallLog.Calls.TYPE));
					UTBRSUtil.LogD("dataBackup [commonType:" + commonType + "]");

					ContentValues rowData = new ContentValues();
					for (int i = 0; i < CALL_PROJECTION.length; i++) {
						rowData.put(CALL_PROJECTION[i], cur.getString(cur
								.getColumnIndex(CALL_PROJECTION[i])));
					}

					TypeByDeviceModel typeByModel = new TypeByDeviceModel(
							TypeByDeviceModel.DEVICE_TYPE_SAMSUNG);
					// Example: logtype 100 with TYPE 2 gives COMMON_TYPE_CALL 100 + 2 = 102. A
					// logtype that matches no case is kept, so the raw logtype plus TYPE is
					// stored.
					rowData.put(
							COLUMN_MESSAGE_TYPE,
							typeByModel.getCommonType(logType, commonType));

					// Yields 1 when TYPE is 5 or 4 (SAMSUNG_TYPE_CALL_REJECT or its _OLD form),
					// otherwise 0.
					int rejectFlag = typeByModel
							.getCommonRejectFlag(commonType);
					UTBRSUtil.LogD("[rejectFlag:" + rejectFlag + "]");
					rowData.put(COLUMN_REJECT, rejectFlag);
					callArrayRow.add(rowData);
					cnt++;
					sendBackupOnProgress(BRS_CONTENT_URI, max, cnt - 1);

				} else if (isVega() == true) {

					String logType = cur.getString(cur
							.getColumnIndex(COLUMN_MSG_TYPE_VEGA));

					UTBRSUtil.LogD("dataBackup [logtype:" + logType + "]");
					int callType = cur.getInt(cur
							.getColumnIndex(COLUMN_MSG_TYPE_EX_VEGA));

					UTBRSUtil.LogD("dataBackup [callType:" + callType + "]");
					int commonType = cur.getInt(cur
							.getColumnIndex(CallLog.Calls.TYPE));
					// The reject value is read from the feature column when the provider has it,
					// otherwise from the reject column.
					int nColunmIndex = cur.getColumnIndex(COLUMN_REJECT_VEGA);
					if (nColunmIndex < 0) {
						nColunmIndex = cur
								.getColumnIndex(COLUMN_REJECT_VEGA_800_810);
					}
					int deviceRejectFlag = cur.getInt(nColunmIndex);
					UTBRSUtil.LogD("dataBackup [deviceRejectFlag:"
							+ deviceRejectFlag + "]");

					ContentValues rowData = new ContentValues();
					for (int i = 0; i < CALL_PROJECTION.length; i++) {
						rowData.put(CALL_PROJECTION[i], cur.getString(cur
								.getColumnIndex(CALL_PROJECTION[i])));
					}

					TypeByDeviceModel typeByModel = new TypeByDeviceModel(
							TypeByDeviceModel.DEVICE_TYPE_VEGA);
					// Example: type_ex 1 with msgtype containing SMS and TYPE 1 gives 200 + 1 =
					// 201. Any msgtype without that text becomes the MMS family, giving 301.
					rowData.put(
							COLUMN_MESSAGE_TYPE,
							typeByModel.getCommonType(callType, commonType,
									logType));

					// On this branch the flag is taken straight from the device column: 1 stays 1,
					// and any other value becomes 0.
					int rejectFlag = typeByModel.getCommonRejectFlag(
							commonType, deviceRejectFlag);

					UTBRSUtil.LogD("dataBackup [rejectFlag:" + rejectFlag
							+ "]");
					rowData.put(COLUMN_REJECT, rejectFlag);
					callArrayRow.add(rowData);

					cnt++;
					sendBackupOnProgress(BRS_CONTENT_URI, max, cnt - 1);
				} else {

					ContentValues rowData = new ContentValues();
					for (int i = 0; i < CALL_PROJECTION.length; i++) {
						rowData.put(
								CALL_PROJECTION[i],
								cur.getString(cur
										.getColumnIndex(CALL_PROJECTION[i])));
					}
					// LG
					int commonType = cur.getInt(cur
							.getColumnIndex(CallLog.Calls.TYPE));
					TypeByDeviceModel typeByModel = new TypeByDeviceModel(
							TypeByDeviceModel.DEVICE_TYPE_LG);
					// Here the platform TYPE serves as msgType. Example: TYPE 6502 yields 502
					// (COMMON_TYPE_HDV_SEND) and leaves mCommonType at 2. TYPE 10 falls into the
					// default case, yielding 100 and keeping 10.
					int type = typeByModel.getCommonType(commonType, commonType);
					rowData.remove(CallLog.Calls.TYPE);
					// The stored TYPE is replaced by the direction that getCommonType left in
					// mCommonType. This must come before getCommonRejectFlag, which overwrites
					// mCommonType with the raw TYPE.
					rowData.put(CallLog.Calls.TYPE, typeByModel.getCommonType());
					rowData.put(COLUMN_MESSAGE_TYPE, type);

					// Flags TYPE 10, 8 or 6504 as rejected. For those, TYPE stays the raw code and
					// message_type carries the family: 100, 404 or 504.
					int rejectFlag = typeByModel
							.getCommonRejectFlag(commonType);
					UTBRSUtil.LogD("dataBackup [rejectFlag:" + rejectFlag + "]");

					rowData.put(COLUMN_REJECT, rejectFlag);

					callArrayRow.add(rowData);

					cnt++;
					sendBackupOnProgress(BRS_CONTENT_URI, max, cnt - 1);
				}

				cur.moveToNext();
			}
		} else {
			// A cursor with no first row yields BRS_HAVE_NOT_DATA, which skips the file write
			// below but still sends completion with the meta.
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
		}

		if (cur != null) {
			cur.close();
		}

		// Meta is built before the write, from the count query's total and the current date.
		meta = createMetaData(mMetaData, path, max, UTBRSUtil.getCurrentDate());
		if (!mUserCancel && ret == UTBRSError.BRS_SUCCESS) {
			mDB = UTBRSParser.openDBForWrite(mContext, path,
					DATABASE_VERSION);
			// If the file cannot be opened, a short pause is followed by a failure completion with
			// empty meta. This path returns early, so removeJournalFile is skipped.
			if (mDB == null) {
				UTBRSUtil.LogE("UTBRSCallHistory dataBackup db == null return");
				UTBRSUtil.setSleep(300L);
				sendBackupOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_FILE_CREATE_FAIL, new UTBRSMetaData());
				return UTBRSError.BRS_FILE_CREATE_FAIL;
			}
			// The table uses the backup schema, so message_type and reject_flag are stored
			// alongside the provider columns.
			UTBRSParser.createTable(mDB, TABLE_NAME, SVAE_CALL_PROJECTION);
			ret = UTBRSParser.dataPackage(mDB, TABLE_NAME, callArrayRow);

			// Final progress reports max of max, since the per-row reports stop at max - 1.
			sendBackupOnProgress(BRS_CONTENT_URI, max, max);

			UTBRSParser.makeMetaData(mDB, mContext, meta);
			sendBackupOnAppendToMeta(BRS_CONTENT_URI, mDB, meta);

			UTBRSParser.closeDB(mDB);
		} else {
			if (mUserCancel) {
				ret = UTBRSError.BRS_USER_CANCEL;
			}
		}

		UTBRSUtil.removeJournalFile(path);

		// A cancel that arrives after the write still turns the result into BRS_USER_CANCEL.
		if (mUserCancel)
			ret = UTBRSError.BRS_USER_CANCEL;

		UTBRSUtil.LogD("dataBackup ret : " + ret);
		sendBackupOnComplete(BRS_CONTENT_URI, ret, meta);

		return ret;
	}

	/**
	 * Reads every row of the backup file into memory, optionally empties the provider first, then
	 * converts each row to the current device's codes and inserts it. Completion is always sent,
	 * and path is handed to UTBRSUtil.removeFile at the end.
	 */
	@Override
	public int dataRestore(String path, boolean isDelete) {
		UTBRSUtil.LogD("dataRestore start");
		int max = 0;
		int ret = UTBRSError.BRS_SUCCESS;
		int nColumeIndex = 0;
		if (path == null) {
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
			UTBRSUtil.setSleep(100L);
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);
			return ret;
		}

		mUserCancel = false;

		Uri uri = getUriByModel();

		UTBRSUtil.LogD("[uri:" + uri + "]");
		// Deleting first means a restore replaces the existing log rather than adding to it.
		if (isDelete) {
			deleteData();
		}
		mDB = UTBRSParser.openDBForRead(mContext, path, DATABASE_VERSION);

		ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(mDB,
				TABLE_NAME, SVAE_CALL_PROJECTION, false);

		int cnt = 0;
		max = arrayRow.size();
		UTBRSUtil.LogD("[max:" + max + "]");

		// Records where the feature column sits in the live provider. A value of -1 later sends
		// the reject flag to the reject column instead. The index stays 0 when the device is not a
		// Vega device or no cursor is returned.
		if (isVega() == true) {
			Cursor cur = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
			if (cur != null) {
				nColumeIndex = cur.getColumnIndex(COLUMN_REJECT_VEGA);
				cur.close();
			}
		}

		for (int i = 0; i < max && !mUserCancel; i++) {
			UTBRSUtil.setSleep();
			ContentValues values = arrayRow.get(i);

			if (isSamsung() == true) {
				UTBRSUtil.LogD("[isSamsung]");
				// The stored common type drives the conversion. Example: 201 gives title 200 and
				// units 1, and the logtype becomes SAMSUNG_LOGTYPE_SMS 300.
				int type = values.getAsInteger(COLUMN_MESSAGE_TYPE);
				UTBRSUtil.LogD("[type:" + type + "]");

				TypeByDeviceModel typeByModel = new TypeByDeviceModel(
						TypeByDeviceModel.DEVICE_TYPE_SAMSUNG);
				typeByModel.setCommonType(type);

				// uri is shared across iterations. A message type that matches no case keeps the
				// previous row's target, which starts as getUriByModel().
				switch (typeByModel.getMessageType()) {
				case TypeByDeviceModel.SAMSUNG_LOGTYPE_CALL:
					uri = Uri.parse(SamsungLogHistoryUri);
					break;

				case TypeByDeviceModel.SAMSUNG_LOGTYPE_SMS:
					// SMS and MMS rows get messageid 0 before they are inserted into the message
					// log URIs.
					values.put(COLUMN_MSG_ID_SAMSUNG, 0);
					uri = Uri.parse(SamsungSmsUri);
					break;

				case TypeByDeviceModel.SAMSUNG_LOGTYPE_MMS:
					values.put(COLUMN_MSG_ID_SAMSUNG, 0);
					uri = Uri.parse(SamsungMmsUri);
					break;

				case TypeByDeviceModel.SAMSUNG_LOGTYPE_VT:
					uri = Uri.parse(SamsungVtUri);
					break;

				case TypeByDeviceModel.SAMSUNG_LOGTYPE_HDV:
					uri = Uri.parse(SamsungVtUri);
					break;

				default:
					break;
				}

				// isColumnExist checks the target provider, so logtype is only sent where that
				// provider has such a column.
				if (isColumnExist(uri, COLUMN_MSG_TYPE_SAMSUNG)) {
					values.put(COLUMN_MSG_TYPE_SAMSUNG,
							typeByModel.getMessageType());
				}

				int rejectFlag = values.getAsInteger(COLUMN_REJECT);

				// For a rejected row, TYPE is forced to SAMSUNG_TYPE_CALL_REJECT 5. Otherwise the
				// TYPE read from the file is inserted unchanged.
				if (rejectFlag == 1) {
					int saveType = values.getAsInteger(CallLog.Calls.TYPE);
					typeByModel.setCommonRejectFlag(saveType, rejectFlag);
					int sendType = typeByModel.getCommonType();
					values.remove(CallLog.Calls.TYPE);
					values.put(CallLog.Calls.TYPE, sendType);
				}

				// reject_flag belongs only to the backup file, so it is removed before insertion.
				values.remove(COLUMN_REJECT);

				String phoneNumber = values.getAsString(CallLog.Calls.NUMBER);
				UTBRSUtil.LogD("[phoneNumber:" + phoneNumber + "]");

				String phoneNumberReWrite = typeByModel.getPhoneNumber(
						phoneNumber, type);

				UTBRSUtil.LogD("[phoneNumberReWrite:" + phoneNumberReWrite
						+ "]");

				values.remove(CallLog.Calls.NUMBER);
				values.put(CallLog.Calls.NUMBER, phoneNumberReWrite);

			} else if (isVega() == true) {
				UTBRSUtil.LogD("[isVega]");
				int type = values.getAsInteger(COLUMN_MESSAGE_TYPE);

				TypeByDeviceModel typeByModel = new TypeByDeviceModel(
						TypeByDeviceModel.DEVICE_TYPE_VEGA);
				typeByModel.setCommonType(type);

				// Example: 301 gives type_ex 1 and msgtype MMS. For call, video-call and HDV
				// families, msgtype is put as null.
				values.put(COLUMN_MSG_TYPE_EX_VEGA,
						typeByModel.getMessageType());
				values.put(COLUMN_MSG_TYPE_VEGA,
						typeByModel.getMessageTypeString());

				int rejectFlag = values.getAsInteger(COLUMN_REJECT);
				UTBRSUtil.LogD("[max:" + rejectFlag + "]");
				// TYPE is kept if it is 1, 2 or 3, and otherwise becomes 1. The device reject flag
				// 1 goes to the column located above.
				if (rejectFlag == 1) {
					int saveType = values.getAsInteger(CallLog.Calls.TYPE);
					typeByModel.setCommonRejectFlag(saveType, rejectFlag);
					int sendType = typeByModel.getCommonType();
					UTBRSUtil.LogD("[sendType:" + sendType + "]");

					values.remove(CallLog.Calls.TYPE);
					values.put(CallLog.Calls.TYPE, sendType);

					if (nColumeIndex < 0) {
						values.put(COLUMN_REJECT_VEGA_800_810,
								typeByModel.getRejectFlag());
					} else {
						values.put(COLUMN_REJECT_VEGA, typeByModel.getRejectFlag());
					}
				}

				values.remove(COLUMN_REJECT);
				String phoneNumber = values.getAsString(CallLog.Calls.NUMBER);

				String phoneNumberReWrite = typeByModel.getPhoneNumber(
						phoneNumber, type);
				values.remove(CallLog.Calls.NUMBER);
				values.put(CallLog.Calls.NUMBER, phoneNumberReWrite);
			} else {
				// LG
				UTBRSUtil.LogD("[isLG]");
				// Example: 402 gives title 400 and units 2, so TYPE becomes LG_TYPE_VT_SEND 6. 201
				// gives LG_TYPE_SMS_RECV 814.
				int type = values.getAsInteger(COLUMN_MESSAGE_TYPE);

				TypeByDeviceModel typeByModel = new TypeByDeviceModel(
						TypeByDeviceModel.DEVICE_TYPE_LG);
				typeByModel.setCommonType(type);

				int sendType = typeByModel.getCommonType();

				int rejectFlag = values.getAsInteger(COLUMN_REJECT);
				UTBRSUtil.LogD("[rejectFlag:" + rejectFlag + "]");
				// A rejected row takes its TYPE from the family of message_type: 100 gives 10, 400
				// gives 8 and 500 gives 6504. Other families keep sendType.
				if (rejectFlag == 1) {
					int saveType = values.getAsInteger(CallLog.Calls.TYPE);
					UTBRSUtil.LogD("[saveType:" + saveType + "]");

					typeByModel.setCommonRejectFlag(saveType, rejectFlag, type);
					sendType = typeByModel.getCommonType();
				}

				// This branch always replaces TYPE, unlike the other two.
				values.remove(CallLog.Calls.TYPE);
				UTBRSUtil.LogD("[sendType:" + sendType + "]");
				values.put(CallLog.Calls.TYPE, sendType);

				values.remove(COLUMN_REJECT);

				String phoneNumber = values.getAsString(CallLog.Calls.NUMBER);
				String phoneNumberReWrite = typeByModel.getPhoneNumber(
						phoneNumber, type);

				values.remove(CallLog.Calls.NUMBER);
				values.put(CallLog.Calls.NUMBER, phoneNumberReWrite);
			}
			UTBRSUtil.LogD("[CallLog.Calls._ID:"
					+ values.getAsString(CallLog.Calls._ID) + "]");
			UTBRSUtil.LogD("[CallLog.Calls.NUMBER:"
					+ values.getAsString(CallLog.Calls.NUMBER) + "]");

			// _ID is dropped so the provider assigns fresh ids. message_type is dropped because it
			// is not a provider column.
			values.remove(CallLog.Calls._ID);

			values.remove(COLUMN_MESSAGE_TYPE);
			UTBRSUtil.LogD("[uri:" + uri + "]");
			UTBRSUtil.LogD("[values:" + values + "]");
			// Only on the one model matched here, insert exceptions are caught and logged, and the
			// row is still counted. On other devices an exception leaves this method.
			if (Build.MODEL.toLowerCase().equals("sm-n900l")) {
				try {
					Uri u = mContext.getContentResolver().insert(uri, values);
					UTBRSUtil.LogD("[u:" + u + "]");
				} catch (Exception e) {
					UTBRSUtil.LogD("[e:" + e + "]");
				}
			} else {
				Uri u = mContext.getContentResolver().insert(uri, values);
				UTBRSUtil.LogD("[u:" + u + "]");
			}
			cnt++;
			sendRestoreOnProgress(BRS_CONTENT_URI, max, cnt - 1);
		}
		// The progress max of max and the completion are sent even after a cancel; only the result
		// code differs.
		UTBRSParser.closeDB(mDB);

		sendRestoreOnProgress(BRS_CONTENT_URI, max, max);

		if (!mUserCancel) {
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);
		} else {
			ret = UTBRSError.BRS_USER_CANCEL;
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);
		}

		UTBRSUtil.removeFile(path);
		UTBRSUtil.LogD("dataRestore ret : " + ret);
		return ret;
	}

	@Override
	public String getDefaultFilePath() {
		// The file name is read from UTBRSUtil.FileNameWithTime after makeFileName has been called
		// with BRS_CONTENT_URI, then placed under the root path and DEFAULT_PATH.
		UTBRSUtil.makeFileName(BRS_CONTENT_URI);
		String ext = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();

		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + ext;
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
	public long getRestoreCount(String path) {
		// Reads brsMetaTotalCount from the meta table of the file at path, instead of counting the
		// stored rows.
		return UTBRSParser.getCount(mContext, path,
				"meta",
				"brsMetaTotalCount", DATABASE_VERSION);
	}

	@Override
	public void setMetaData(UTBRSMetaDataInterface meta) {
		mMetaData = meta;
	}

	@Override
	public int dataCancel() {
		mUserCancel = true;
		UTBRSUtil.LogD("dataCancel");
		return 0;
	}

	/**
	 * Converts type codes between device families and the common scheme. mCommonType holds the
	 * input and is rewritten as the output, so each call's result must be read before another call
	 * changes it.
	 */
	private class TypeByDeviceModel {
		public TypeByDeviceModel(int currentDeviceType) {
			mCurrentDeviceType = currentDeviceType;
		}

		private int mRejectFlag;
		private String mMsgTypeString;
		private int mMsgType;
		private int mCommonType;

		public int getRejectFlag() {
			return this.mRejectFlag;
		}

		public String getMessageTypeString() {
			return this.mMsgTypeString;
		}

		public int getMessageType() {
			return this.mMsgType;
		}

		public int getCommonType() {
			return this.mCommonType;
		}

		/**
		 * Null, empty, or a number equal to an unknown-number marker of any family is replaced
		 * by the marker of the current family. "-1" is shared by Pantech, Samsung and older LG,
		 * while LG now uses "-4". type is not read.
		 */
		public String getPhoneNumber(String phoneNumber, int type) {
			UTBRSUtil.LogD("[TypeByDeviceModel][phoneNumber:" + phoneNumber
					+ "]");
			if (phoneNumber == null
					|| phoneNumber.length() == 0
					|| phoneNumber.equals(PANTECH_UNKNOWN_NUM)
					|| phoneNumber.equals(LG_UNKNOWN_NUM)
					|| phoneNumber.equals(LG_UNKNOWN_NUM_OLD)
					|| phoneNumber.equals(SAMSUNG_UNKNOWN_NUM)) {
				switch (mCurrentDeviceType) {
				case DEVICE_TYPE_SAMSUNG:
					phoneNumber = SAMSUNG_UNKNOWN_NUM;
					break;
				case DEVICE_TYPE_VEGA:
					phoneNumber = PANTECH_UNKNOWN_NUM;
					break;
				case DEVICE_TYPE_LG:
					phoneNumber = LG_UNKNOWN_NUM;
					break;
				default:
					break;
				}
			}

			return phoneNumber;
		}

		private int mCurrentDeviceType;

		/**
		 * Platform TYPE values for plain calls, followed by the common codes, where the hundreds
		 * digit is the family and the units digit is the direction.
		 */
		public static final String PANTECH_MSGTYPE_SMS = "SMS";
		public static final String PANTECH_MSGTYPE_MMS = "MMS";

		public static final int TYPE_CALL_RECV = 1;
		public static final int TYPE_CALL_SEND = 2;
		public static final int TYPE_CALL_MISS = 3;

		public static final int COMMON_TYPE_CALL_RECV = 101;
		public static final int COMMON_TYPE_CALL_SEND = 102;
		public static final int COMMON_TYPE_CALL_MISS = 103;

		public static final int COMMON_TYPE_SMS_RECV = 201;
		public static final int COMMON_TYPE_SMS_SEND = 202;
		public static final int COMMON_TYPE_SMS_MISS = 203;

		public static final int COMMON_TYPE_MMS_RECV = 301;
		public static final int COMMON_TYPE_MMS_SEND = 302;
		public static final int COMMON_TYPE_MMS_MISS = 304;

		public static final int COMMON_TYPE_VT_CALL_RECV = 401;
		public static final int COMMON_TYPE_VT_CALL_SEND = 402;
		public static final int COMMON_TYPE_VT_CALL_MISS = 403;
		public static final int COMMON_TYPE_VT_CALL_REJECT = 404;

		public static final int COMMON_TYPE_HDV_RECV = 501;
		public static final int COMMON_TYPE_HDV_SEND = 502;
		public static final int COMMON_TYPE_HDV_MISS = 503;
		public static final int COMMON_TYPE_HDV_REJECT = 504;

		/**
		 * Family titles, which getTypeTitle extracts by truncating to hundreds.
		 */
		public static final int COMMON_TYPE_CALL = 100;
		public static final int COMMON_TYPE_SMS = 200;
		public static final int COMMON_TYPE_MMS = 300;
		public static final int COMMON_TYPE_VT_CALL = 400;
		public static final int COMMON_TYPE_HDV = 500;

		public static final int PANTECH_REJECT_CALL = 1;
		public static final int COMMON_REJECT_CALL = 1;

		/**
		 * TYPE values that getCommonRejectFlag treats as rejected on the DEVICE_TYPE_SAMSUNG path.
		 * Restore writes only 5.
		 */
		public static final int SAMSUNG_TYPE_CALL_REJECT = 5;
		public static final int SAMSUNG_TYPE_CALL_REJECT_OLD = 4;

		/**
		 * type_ex values on the Vega path, where SMS and MMS share 1 and are told apart by the
		 * msgtype string.
		 */
		public static final int PANTECH_TYPE_EX_CALL = 0;
		public static final int PANTECH_TYPE_EX_SMS_MMS = 1;
		public static final int PANTECH_TYPE_EX_VT = 3;
		public static final int PANTECH_TYPE_EX_HDV = 4;

		/**
		 * logtype values on the DEVICE_TYPE_SAMSUNG path, and the case labels that pick the
		 * restore URI.
		 */
		public static final int SAMSUNG_LOGTYPE_CALL = 100;
		public static final int SAMSUNG_LOGTYPE_MMS = 200;
		public static final int SAMSUNG_LOGTYPE_SMS = 300;
		public static final int SAMSUNG_LOGTYPE_VT = 500;
		public static final int SAMSUNG_LOGTYPE_HDV = 1000;

		public static final String PANTECH_UNKNOWN_NUM = "-1";
		public static final String SAMSUNG_UNKNOWN_NUM = "-1";

		/**
		 * Selects which branch each conversion method takes.
		 */
		public static final int DEVICE_TYPE_SAMSUNG = 1;
		public static final int DEVICE_TYPE_VEGA = 2;

		public static final int DEVICE_TYPE_LG = 3;
		/**
		 * TYPE values on the DEVICE_TYPE_LG path, which packs family and direction into a single
		 * TYPE.
		 */
		public static final int LG_TYPE_CALL_REJECT = 10;
		public static final int LG_TYPE_VT_REJECT = 8;
		public static final int LG_TYPE_HDV_REJECT = 6504;

		public static final int LG_TYPE_VT_RECV = 5;
		public static final int LG_TYPE_VT_SEND = 6;
		public static final int LG_TYPE_VT_MISS = 7;

		public static final int LG_TYPE_HDV_RECV = 6501;
		public static final int LG_TYPE_HDV_SEND = 6502;
		public static final int LG_TYPE_HDV_MISS = 6503;

		public static final int LG_TYPE_SMS_SEND = 813;
		public static final int LG_TYPE_SMS_RECV = 814;
		public static final int LG_TYPE_MMS_SEND = 819;
		public static final int LG_TYPE_MMS_RECV = 820;

		public static final String LG_UNKNOWN_NUM = "-4";
		public static final String LG_UNKNOWN_NUM_OLD = "-1";

		public void setCommonRejectFlag(int commonType, int rejectFlag) {
			setCommonRejectFlag(commonType, rejectFlag, 0);
		}

		/**
		 * Only rejectFlag 1 has any effect. type is read only on the DEVICE_TYPE_LG path, where
		 * its family picks the reject code, and the two-argument form passes 0 for it.
		 */
		public void setCommonRejectFlag(int commonType, int rejectFlag, int type) {
			switch (mCurrentDeviceType) {
			case DEVICE_TYPE_SAMSUNG:
				if (rejectFlag == 1) {
					mCommonType = SAMSUNG_TYPE_CALL_REJECT;
				}
				break;
			case DEVICE_TYPE_VEGA:
				if (rejectFlag == 1) {
					// Keep plain call types, fall back to incoming otherwise
					if (commonType == CallLog.Calls.INCOMING_TYPE
							|| commonType == CallLog.Calls.OUTGOING_TYPE
							|| commonType == CallLog.Calls.MISSED_TYPE) {
						mCommonType = commonType;
					} else {
						mCommonType = COMMON_REJECT_CALL;
					}
					mRejectFlag = 1;
				}
				break;
			case DEVICE_TYPE_LG:
				if (rejectFlag == 1) {
					UTBRSUtil.LogD("[type:" + type + "]");

					int title = getTypeTitle(type);
					UTBRSUtil.LogD("[title:" + title + "]");

					switch (title) {
					case COMMON_TYPE_CALL:
						mCommonType = LG_TYPE_CALL_REJECT;
						break;
					case COMMON_TYPE_VT_CALL:
						mCommonType = LG_TYPE_VT_REJECT;
						break;
					case COMMON_TYPE_HDV:
						mCommonType = LG_TYPE_HDV_REJECT;
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * The one-argument form passes 0, so on the DEVICE_TYPE_VEGA path it always yields 0.
		 */
		public int getCommonRejectFlag(int commonType) {
			return getCommonRejectFlag(commonType, 0);
		}

		/**
		 * Returns 1 when the row counts as rejected for the current family, otherwise 0. As a side
		 * effect it stores commonType in mCommonType, replacing any earlier result.
		 */
		public int getCommonRejectFlag(int commonType, int reject_flag) {
			int retFlag = 0;

			mCommonType = commonType;
			switch (mCurrentDeviceType) {

			case DEVICE_TYPE_SAMSUNG:
				if (commonType == SAMSUNG_TYPE_CALL_REJECT
						|| commonType == SAMSUNG_TYPE_CALL_REJECT_OLD) {
					retFlag = 1;
				}
				break;
			case DEVICE_TYPE_LG:
				if (commonType == LG_TYPE_CALL_REJECT
						|| commonType == LG_TYPE_HDV_REJECT
						|| commonType == LG_TYPE_VT_REJECT) {
					retFlag = 1;
				}
				break;
			case DEVICE_TYPE_VEGA:
				if (reject_flag == 1) {
					retFlag = 1;
				}
				break;

			default:
				break;
			}

			return retFlag;
		}

		public int getCommonType(int msgType, int commonType) {
			return getCommonType(msgType, commonType, null);
		}

		/**
		 * isSms is read only for Vega SMS/MMS rows, where it must be non-null. For Samsung and
		 * Vega, an unmatched msgType is kept as the base before commonType is added.
		 */
		public int getCommonType(int msgType, int commonType, String isSms) {
			int type = msgType;
			switch (mCurrentDeviceType) {

			case DEVICE_TYPE_SAMSUNG:
				switch (msgType) {
				case SAMSUNG_LOGTYPE_CALL:
					type = COMMON_TYPE_CALL;
					break;
				case SAMSUNG_LOGTYPE_SMS:
					type = COMMON_TYPE_SMS;
					break;
				case SAMSUNG_LOGTYPE_MMS:
					type = COMMON_TYPE_MMS;
					break;
				case SAMSUNG_LOGTYPE_HDV:
					type = COMMON_TYPE_HDV;
					break;
				case SAMSUNG_LOGTYPE_VT:
					type = COMMON_TYPE_VT_CALL;
					break;
				default:
					break;
				}
				// Example: logtype 300 with TYPE 1 gives 200 + 1 = 201. An unmatched logtype such
				// as 7 gives 7 + 1 = 8.
				type += commonType;
				break;
			case DEVICE_TYPE_VEGA:
				switch (msgType) {
				case PANTECH_TYPE_EX_CALL:
					type = COMMON_TYPE_CALL;
					break;
				case PANTECH_TYPE_EX_VT:
					type = COMMON_TYPE_VT_CALL;
					break;
				case PANTECH_TYPE_EX_HDV:
					type = COMMON_TYPE_HDV;
					break;
				case PANTECH_TYPE_EX_SMS_MMS:
					if (isSms.contains(PANTECH_MSGTYPE_SMS)) {
						type = COMMON_TYPE_SMS;
					} else {
						type = COMMON_TYPE_MMS;
					}
					break;
				default:
					break;
				}
				type += commonType;
				break;
			case DEVICE_TYPE_LG:
				// On DEVICE_TYPE_LG, the common code comes from the table alone, and mCommonType
				// receives the direction 1, 2 or 3. For the two reject codes and for unknown codes
				// it receives commonType unchanged.
				switch (msgType) {
				case TYPE_CALL_RECV:
				case TYPE_CALL_SEND:
				case TYPE_CALL_MISS:
					// Example: msgType 3 gives 3 + 100 = 103.
					type = msgType;
					type += COMMON_TYPE_CALL;
					mCommonType = msgType;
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
					mCommonType = commonType;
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
					mCommonType = commonType;
					break;
				case LG_TYPE_SMS_RECV:
					type = COMMON_TYPE_SMS_RECV;
					mCommonType = TYPE_CALL_RECV;
					break;
				case LG_TYPE_SMS_SEND:
					type = COMMON_TYPE_SMS_SEND;
					mCommonType = TYPE_CALL_SEND;
					break;
				case LG_TYPE_MMS_RECV:
					type = COMMON_TYPE_MMS_RECV;
					mCommonType = TYPE_CALL_RECV;
					break;
				case LG_TYPE_MMS_SEND:
					type = COMMON_TYPE_MMS_SEND;
					mCommonType = TYPE_CALL_SEND;
					break;
				// Any unlisted TYPE, including LG_TYPE_CALL_REJECT 10, maps to the plain call
				// family 100.
				default:
					type = COMMON_TYPE_CALL;
					mCommonType = commonType;
					break;
				}
				break;
			default:
				break;
			}

			return type;
		}

		/**
		 * Splits a common code into a family title and a direction, then sets mMsgType,
		 * mMsgTypeString or mCommonType for the current family. For titles with no case, those
		 * values keep their previous values.
		 */
		public void setCommonType(int type) {
			int title = getTypeTitle(type);

			// Example: 502 gives title 500 and mCommonType 2. For a code below 100, the title is 0
			// and the whole code is kept.
			mCommonType = Math.abs(title - type);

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
				default:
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
				default:
					break;
				}
				break;
			// On DEVICE_TYPE_LG, the direction is turned back into a full TYPE by family. A
			// direction with no case, such as 3 for SMS, is left as the bare direction.
			case DEVICE_TYPE_LG:
				switch (title) {
				case COMMON_TYPE_CALL:
					switch (mCommonType) {
					case TYPE_CALL_RECV:
						mCommonType = TYPE_CALL_RECV;
						break;
					case TYPE_CALL_SEND:
						mCommonType = TYPE_CALL_SEND;
						break;
					case TYPE_CALL_MISS:
						mCommonType = TYPE_CALL_MISS;
						break;
					default:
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
					default:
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
					default:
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
					default:
						break;
					}
					break;
				case COMMON_TYPE_MMS:
					switch (mCommonType) {
					case TYPE_CALL_RECV:
						mCommonType = LG_TYPE_MMS_RECV;
						break;
					case TYPE_CALL_SEND:
						mCommonType = LG_TYPE_MMS_SEND;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Integer division truncates to the family: 404 gives 4 and then 400, and 99 gives 0.
		 */
		private int getTypeTitle(int type) {
			int t = type / 100;
			return t * 100;
		}
	}
}
