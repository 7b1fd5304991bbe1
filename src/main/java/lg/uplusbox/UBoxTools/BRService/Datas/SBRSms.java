package lg.uplusbox.UBoxTools.BRService.Datas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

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

public class SBRSms extends UTBRSData
{
	public static final String BRS_CONTENT_URI = "BRS_SMS";
	public static final String DEFAULT_PATH = "/sms";

	private static final String TABLE_NAME = "sms";

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_ADDRESS = "address";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_BOXTYPE_LG = "save_call_type";
	private static final String COLUMN_BOXTYPE_VEGA = "x_extra_boxtype";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Static, so dataCancel on any instance stops whichever backup or restore is running.
	 * dataBackup and dataRestore each reset it to false when they start.
	 */
	public static boolean mUserCancel = false;

	/**
	 * Columns read from every provider row during backup. They are also the column list of the
	 * backup file's table, and the projection used to read rows back on restore.
	 */
	private static final String SMS_PROJECTION[] =
		{
			COLUMN_ID,
			COLUMN_ADDRESS,
			"person",
			"date",
			"protocol",
			"read",
			"status",
			COLUMN_TYPE,
			"reply_path_present",
			"subject",
			"body",
			"locked"
		};

	private UTBRSMetaDataInterface mMetaData = null;

	/**
	 * When false, backup writes no metadata into the file and hands an empty UTBRSMetaData to the
	 * callbacks. The value stays on the instance for later one-argument dataBackup calls.
	 */
	private boolean mCreateMeta = true;

	public SBRSms(Context context)
	{
		super(context);
	}

	public String[] getMainField()
	{
		return SMS_PROJECTION;
	}

	public int dataBackup(String path, boolean createMeta)
	{
		mCreateMeta = createMeta;
		return dataBackup(path);
	}

	/**
	 * Re-queries the provider and deletes up to limit rows from the start, one at a time by _id.
	 * Progress continues from idx. For example, limit 50, idx 50 and total 120 report 51 through
	 * 100. The return value counts rows visited, not rows the provider removed, and is 0 when the
	 * cursor is empty.
	 */
	private int deleteDataLimit(int limit, int idx, int total)
	{
		int cnt = 0;
		Cursor c = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse("content://sms"));

		if(c.moveToFirst() && c.getCount() > 0)
		{
			while(!c.isAfterLast() && cnt < limit)
			{
				String deleteId = c.getString(c.getColumnIndex(COLUMN_ID));
				UTBRSUtil.LogD("[deleteId:" + deleteId + "]");
				deleteData(Uri.parse("content://sms"), "_id", deleteId);

				c.moveToNext();
				cnt++;
				idx++;
				sendRestoreOnProgressForFileDelete(SBRSms.BRS_CONTENT_URI, total, idx);
			}
		}

		c.close();
		return cnt;
	}

	public void deleteData()
	{
		// One bulk delete, with progress reported as 0 of 1 before it and 1 of 1 after it.
		if(isAllDeleteModel())
		{
			sendRestoreOnProgressForFileDelete(SBRSms.BRS_CONTENT_URI, 1, 0);
			mContext.getContentResolver().delete(Uri.parse("content://sms"), null, null);
			sendRestoreOnProgressForFileDelete(SBRSms.BRS_CONTENT_URI, 1, 1);
		}
		else
		{
			// Used only for its row count and closed at once.
			Cursor checkC = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse("content://sms"));
			if(checkC != null)
			{
				int max = checkC.getCount();
				int cnt = 0;

				UTBRSUtil.LogD("[max:" + max + "]");
				checkC.close();

				// With 120 rows, the batches are 50, 50 and 20, leaving check at 70, 20 and 0. A
				// batch that finds no rows ends the loop, so it cannot spin if rows remain or
				// vanish.
				int check = max;

				// delete in batches of 50 rows
				while(check > 0)
				{
					int ret = deleteDataLimit(50, cnt, max);
					UTBRSUtil.LogD("[deleteCount:" + ret + "]");
					if(ret == 0)
						break;
					cnt += ret;
					check -= ret;
					UTBRSUtil.LogD("[cnt:" + cnt + "]");
					UTBRSUtil.LogD("[check:" + check + "]");
				}
			}
		}
	}

	private int deleteData(Uri uri, String primaryKey, String key)
	{
		// The selection is built by string concatenation, for example "_id = 42", with no
		// selection arguments.
		int ret = mContext.getContentResolver().delete(uri, primaryKey + " = " + key, null);
		UTBRSUtil.LogD("[ret:" + ret + "]");

		return ret;
	}

	private boolean isVega()
	{
		return isColumnExist(COLUMN_BOXTYPE_VEGA);
	}

	private boolean isLG()
	{
		return isColumnExist(COLUMN_BOXTYPE_LG);
	}

	/**
	 * Opens and closes a fresh provider cursor on every call and returns false if the cursor is
	 * null. isLG and isVega run once per row in both loops, so each row triggers these queries.
	 */
	private boolean isColumnExist(String columnName)
	{
		boolean ret = false;
		Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse("content://sms"));

		if(cursor != null)
		{
			UTBRSUtil.LogD("[check1]");

			String colNames[] = null;
			colNames = cursor.getColumnNames();
			int count = cursor.getColumnCount();

			for(int i = 0; i < count; i++)
			{
				// Substring match: any column whose name contains the argument counts.
				if(colNames[i].contains(columnName))
				{
					ret = true;
					break;
				}
			}

			cursor.close();
		}

		return ret;
	}

	@Override
	public int dataBackup(String path)
	{
		int ret = UTBRSError.BRS_SUCCESS;
        UTBRSUtil.LogD("dataBackup start");
		mUserCancel = false;

		UTBRSMetaDataInterface meta;

		if(mContext == null)
		{
			return UTBRSError.BRS_HAVE_NOT_CONTEXT;
		}
		long totalCnt = getBackupCount();
		// When there are no rows, completion is reported with empty metadata before the cursor is
		// ever opened.
		if( totalCnt == 0 )
		{
			sendBackupOnComplete(SBRSms.BRS_CONTENT_URI, UTBRSError.BRS_HAVE_NOT_DATA, new UTBRSMetaData());
			return UTBRSError.BRS_HAVE_NOT_DATA;
		}

		// Uses the same filter as getBackupCount, so the two agree unless the provider changes
		// between the calls.
		Cursor c = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse("content://sms"), COLUMN_TYPE + " != 7");

		if(null == c)
		{
			return UTBRSError.BRS_CURSOR_IS_NULL;
		}

		ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

        long rowCount = c.getCount();
		UTBRSUtil.LogD("[rowCount:" + rowCount + "]");

		int cnt = 0;

		if(c.moveToFirst() && c.getCount() > 0)
		{
			while(!c.isAfterLast())
			{
				if(!mUserCancel)
				{
					UTBRSUtil.setSleep(30);

					ContentValues cv = new ContentValues();

					for(int i = 0; i < SMS_PROJECTION.length; i++)
					{
						String column = SMS_PROJECTION[i];
						// Every column is read as a string, and type is turned back into an
						// integer just below.
						cv.put(column, c.getString(c.getColumnIndex(column)));
					}

					int backupValue = cv.getAsInteger("type");

					UTBRSUtil.LogD("[type:" + backupValue + "]");

					// LG is tested before Vega, so if both columns exist the LG mapping (model 3)
					// wins.
					if(isLG())
					{
						UTMessageTypeByDeviceModel model = new UTMessageTypeByDeviceModel(3);

						int backupExtraType = c.getInt(c.getColumnIndex(COLUMN_BOXTYPE_LG));
						int commonValue = model.getCommonType(backupValue, backupExtraType);

						cv.remove(COLUMN_TYPE);
						cv.put(COLUMN_TYPE, commonValue);
					}
					else if(isVega())
					{
						UTMessageTypeByDeviceModel model = new UTMessageTypeByDeviceModel(2);

						int backupExtraType = c.getInt(c.getColumnIndex(COLUMN_BOXTYPE_VEGA));
						int commonValue = model.getCommonType(backupValue, backupExtraType);

						cv.remove(COLUMN_TYPE);
						cv.put(COLUMN_TYPE, commonValue);
					}
					else
					{
						// A device with neither extra column is converted with model 2 and an
						// extra type of 0.
						UTMessageTypeByDeviceModel model = new UTMessageTypeByDeviceModel(2);

						int commonValue = model.getCommonType(backupValue, 0);

						cv.remove(COLUMN_TYPE);
						cv.put(COLUMN_TYPE, commonValue);
					}

					c.moveToNext();
					contentValuesList.add(cv);
					// Progress uses cnt before it is incremented, so the first row reports 0. The
					// full count is reported only after the file is written.
					sendBackupOnProgress(SBRSms.BRS_CONTENT_URI, rowCount, cnt++);
				}
				else
				{
					break;
				}
			}
		}
		else
		{
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
		}

		c.close();

		// Built from the cursor's row count even when the run was cancelled or found no data, so
		// the completion callback below always receives metadata.
		meta = createMetaData(mMetaData, path, rowCount, UTBRSUtil.getCurrentDate());
		if(!mUserCancel && ret == UTBRSError.BRS_SUCCESS)
		{
			UTBRSDatabaseManager db = UTBRSParser.openDBForWrite(mContext, path, DATABASE_VERSION);
			// If the file cannot be opened, the failure is reported with empty metadata and the
			// method returns here.
			if(db == null)
			{
				UTBRSUtil.LogE("UTBRSSms dataBackup db == null return");
				UTBRSUtil.setSleep(300);
				sendBackupOnComplete(SBRSms.BRS_CONTENT_URI, UTBRSError.BRS_FILE_CREATE_FAIL, new UTBRSMetaData());
				return UTBRSError.BRS_FILE_CREATE_FAIL;
			}

			UTBRSParser.createTable(db, TABLE_NAME, SMS_PROJECTION);

			ret = UTBRSParser.dataPackage(db, TABLE_NAME, contentValuesList);

			sendBackupOnProgress(SBRSms.BRS_CONTENT_URI, rowCount, rowCount);
			if(mCreateMeta)
			{
				UTBRSParser.makeMetaData(db, mContext, meta);
			}
			else
			{
				meta = new UTBRSMetaData();
			}

			sendBackupOnAppendToMeta(SBRSms.BRS_CONTENT_URI, db, meta);
			UTBRSParser.closeDB(db);
		}
		else if(mUserCancel)
		{
			ret = UTBRSError.BRS_USER_CANCEL;
		}

		// Runs for every result that reaches this point: success, no data or cancel.
		UTBRSUtil.removeJournalFile(path);

		// Checked again because a cancel arriving during the write overrides the write result.
		if(mUserCancel) ret = UTBRSError.BRS_USER_CANCEL;

		UTBRSUtil.LogD("dataBackup ret : " + ret);
		sendBackupOnComplete(SBRSms.BRS_CONTENT_URI, ret, meta);
		return ret;
	}

	@Override
	public int dataRestore(String path, boolean bDelAllSrcBeforeRestore)
	{
		int ret = UTBRSError.BRS_SUCCESS;
        UTBRSUtil.LogD("dataRestore start");
		mUserCancel = false;

		UTBRSDatabaseManager db;
		if(path == null)
		{
			UTBRSUtil.setSleep(100);
			sendRestoreOnComplete(SBRSms.BRS_CONTENT_URI, UTBRSError.BRS_HAVE_NOT_DATA);
			return UTBRSError.BRS_HAVE_NOT_DATA;
		}

		if(bDelAllSrcBeforeRestore)
		{
			// Clears the device's messages before the backup file is even opened.
			deleteData();
		}

		db = UTBRSParser.openDBForRead(mContext, path, DATABASE_VERSION);

		ArrayList<ContentValues> cvs = UTBRSParser.dataUnPackage(db, TABLE_NAME, SMS_PROJECTION, false);

		// Returns without sending a completion callback.
		if(null == cvs) return UTBRSError.BRS_HAVE_NOT_DATA;

		int max = cvs.size();
		int cnt = 0;

		UTBRSUtil.LogD("[dataRestore][max:" + max + "]");
		for(int i = 0; i < max; i++)
		{
			if(mUserCancel)
			{
				ret = UTBRSError.BRS_USER_CANCEL;
				break;
			}

			ContentValues cv = cvs.get(i);
			// Dropped so the provider assigns new ids.
			cv.remove(COLUMN_ID);

			// Reverses the backup mapping. The common type becomes the device's type, plus the LG
			// or Vega box-type column when that column exists.
			int backupValue = cv.getAsInteger("type");
			if(isLG())
			{
				UTMessageTypeByDeviceModel model = new UTMessageTypeByDeviceModel(3);
				model.setCommonType(backupValue);

				cv.remove(COLUMN_TYPE);
				cv.put(COLUMN_TYPE, model.getMessageType());
				cv.put(COLUMN_BOXTYPE_LG, model.getExtraType());
			}
			else if(isVega())
			{
				UTMessageTypeByDeviceModel model = new UTMessageTypeByDeviceModel(2);
				model.setCommonType(backupValue);

				cv.remove(COLUMN_TYPE);
				cv.put(COLUMN_TYPE, model.getMessageType());
				cv.put(COLUMN_BOXTYPE_VEGA, model.getExtraType());
			}
			else
			{
				UTMessageTypeByDeviceModel model = new UTMessageTypeByDeviceModel(1);
				model.setCommonType(backupValue);

				cv.remove(COLUMN_TYPE);
				cv.put(COLUMN_TYPE, model.getMessageType());
			}

			// Ensures the address argument of the duplicate query below is never null.
			if(cv.getAsString(COLUMN_ADDRESS) == null)
			{
				cv.remove(COLUMN_ADDRESS);
				cv.put(COLUMN_ADDRESS, "");
			}

			boolean ok = true;

			// Candidate duplicates are existing non-type-7 messages with the same date and
			// address.
			Cursor c = mContext.getContentResolver().query(
					Uri.parse("content://sms"),
					SMS_PROJECTION,
					"date=? AND " + COLUMN_TYPE + " != 7 AND " + COLUMN_ADDRESS + "=?",
					new String[] { cv.getAsString("date"), cv.getAsString(COLUMN_ADDRESS) },
					null);

			// skip messages whose body starts with the same 10 characters as an existing one
			if(c.moveToFirst() && c.getCount() > 0)
			{
				// Compares at most the first 10 characters of each body, ignoring case, and treats
				// a null body as empty. For example, "Hello there, friend" and "hello THERE" both
				// shorten to "hello ther", so the backup row is skipped.
				while(!c.isAfterLast() && !mUserCancel)
				{
					UTBRSUtil.setSleep();

					String existingBody = c.getString(c.getColumnIndex("body"));
					if(existingBody != null)
					{
						if(existingBody.length() > 10)
						{
							existingBody = existingBody.substring(0, 10);
						}
					}
					else
					{
						existingBody = "";
					}

					String backupBody = cv.getAsString("body");

					if(backupBody != null)
					{
						if(backupBody.length() > 10)
						{
							backupBody = backupBody.substring(0, 10);
						}
					}
					else
					{
						backupBody = "";
					}

					if(existingBody.equalsIgnoreCase(backupBody))
					{
						UBLog.d(null, "duplicate sms date: " + cv.getAsString("date") + " body: " + existingBody);
						ok = false;
						break;
					}

					c.moveToNext();
				}
			}

			if(ok)
			{
				// The returned Uri is only logged, so a failed insert still counts as progress.
				Uri u = mContext.getContentResolver().insert(
						Uri.parse("content://sms"),
						cv);
				UTBRSUtil.LogD("[u:" + u + "]");
			}

			c.close();
			// Skipped duplicates advance progress as well.
			sendRestoreOnProgress(SBRSms.BRS_CONTENT_URI, max, cnt++);
		}

		if(!mUserCancel)
		{
			sendRestoreOnProgress(SBRSms.BRS_CONTENT_URI, max, max);
			sendRestoreOnComplete(SBRSms.BRS_CONTENT_URI, ret);
		}
		else
		{
			sendRestoreOnComplete(SBRSms.BRS_CONTENT_URI, UTBRSError.BRS_USER_CANCEL);
		}

		UTBRSParser.closeDB(db);
		if(mUserCancel) ret = UTBRSError.BRS_USER_CANCEL;
		UTBRSUtil.LogD("dataRestore ret : " + ret);
		return ret;
	}

	@Override
	public String getDefaultFilePath()
	{
		// makeFileName runs first, and the name is then read from UTBRSUtil.FileNameWithTime. The
		// result is the root path, then /sms, then that name.
		UTBRSUtil.makeFileName(SBRSms.BRS_CONTENT_URI);
		String defalutFileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();

		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + defalutFileName;
	}

	@Override
	public String getSaveDirectory()
	{
		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH;
	}

	@Override
	public long getBackupCount()
	{
		return UTBRSDatabaseUtil.getTotalCount(mContext, Uri.parse("content://sms"), COLUMN_TYPE + " != 7");
	}

	@Override
	public long getRestoreCount(String path)
	{
		// Reads brsMetaTotalCount from the file's meta table. That table is written only when
		// mCreateMeta was true at backup.
		return UTBRSParser.getCount(mContext, path, "meta", "brsMetaTotalCount", DATABASE_VERSION);
	}

	@Override
	public void setMetaData(UTBRSMetaDataInterface meta)
	{
		this.mMetaData = meta;
	}

	public String getMainTableName()
	{
		return TABLE_NAME;
	}

	@Override
	public int dataCancel()
	{
		// Only raises the flag and returns 0. A running loop stops at its next row check.
		mUserCancel = true;
		return 0;
	}
}
