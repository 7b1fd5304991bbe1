/*
 * Serves one SQLite database of eighteen tables to other components through the ContentProvider
 * interface. Each table can be reached at a collection URI and at a URI ending in a numeric row
 * id. A static block registers all thirty-six URI patterns with a shared UriMatcher and builds one
 * projection map per table. Every operation switches on the URI's match code to pick its table, so
 * table names, match codes, getType strings and maps must stay in step. The nested helper creates
 * and upgrades the schema when the database is first opened. Writes notify the content resolver so
 * that cursors returned by query, which register their request URI, can refresh.
 */
package lg.uplusbox.agent;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class UploadProvider extends ContentProvider {
	/**
	 * Each table name is also used as the URI path segment registered in the static block. getType
	 * spells the same names out as separate string literals, so a rename must be made in both
	 * places to keep URI, MIME subtype and SQL table in agreement.
	 */
	private static final String TABLE_NAME = "uploadDB";
	/**
	 * The fail table is the only table onUpgrade drops outright. Its rows do not survive a version
	 * change, while rows in every other table are kept.
	 */
	private static final String TABLE_NAME_FAIL = "uploadFailDB";
	private static final String TABLE_NAME_HISTORY = "history";
	private static final String TABLE_NAME_TIME = "time";
	private static final String TABLE_NAME_SEND_COMPLETE = "send_complete";
	private static final String TABLE_NAME_BACKUP_COMPLETE = "backupComplete";
	private static final String TABLE_NAME_NEWS_FILE_LIST = "newsfilelist";
	private static final String TABLE_NAME_MOVIE_DIARY_LIST = "moviediarylist";
	private static final String TABLE_NAME_PCWEB_UPLOAD_LIST = "pcwebuploadlist";
    private static final String TABLE_NAME_PHONE_DELETE_LIST = "deletefilelist";
    private static final String TABLE_NAME_PHOTO_CLEAN_LIST = "photoclean";
	private static final String TABLE_NAME_CLOUD_STORAGE_FULL = "cloudfull";
	private static final String TABLE_NAME_DUPLICATE_FILE = "duplicatefile";
	private static final String TABLE_NAME_PHONE_STORAGE_FULL = "phonefull";
	private static final String TABLE_NAME_ENCODING_COMPLETION = "encodingcompletion";
	/**
	 * This name is mixed case while the others are lower case. SQLite ignores case in table names,
	 * but UriMatcher compares path segments with exact string equality. A URI for this table must
	 * therefore use exactly this spelling to match.
	 */
	private static final String TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION = "SmartDataAutoBackupCompletion";
	private static final String TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION = "smartappsautobackupcompletion";
	private static final String TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL = "smartappsautobackupstoragefull";
	
	/**
	 * File name handed to SQLiteOpenHelper, which keeps the database under this name in the
	 * application's database directory.
	 */
	private static final String UPLOAD_DATABASE_NAME = "uploadData.db";
	/**
	 * Schema version written into the file. Opening a file with a lower stored version makes
	 * SQLiteOpenHelper call onUpgrade, whose branches test oldVersion against 2, 5, 6 and 7. A
	 * higher stored version goes to onDowngrade instead. Raising this value without a new branch
	 * only repeats the fail-table drop and the create calls.
	 */
	private static final int UPLOAD_DATABASE_VERSION = 9;
	/**
	 * Match codes returned by sUriMatcher, one collection code and one row code per table. The
	 * switch statements in every operation key on them. They only need to be distinct and differ
	 * from UriMatcher.NO_MATCH (-1), so the gaps in the sequence, such as 9 followed by 16, have
	 * no effect on matching.
	 */
	private static final int UPLOAD_DB_TABLE = 1;
	private static final int UPLOAD_DB_TABLE_ID = 2;
	private static final int UPLOAD_HISTORY_TABLE = 3;
	private static final int UPLOAD_HISTORY_TABLE_ID = 4;
	private static final int UPLOAD_TIME_TABLE = 5;
	private static final int UPLOAD_TIME_TABLE_ID = 6;
	private static final int UPLOAD_FAIL_TABLE = 7;
	private static final int UPLOAD_FAIL_TABLE_ID = 8;
	private static final int SEND_COMPLETE_TABLE = 9;
	private static final int SEND_COMPLETE_TABLE_ID = 16;
	private static final int BACKUP_COMPLETE_TABLE = 17;
	private static final int BACKUP_COMPLETE_TABLE_ID = 18;
	private static final int NEWS_FILE_LIST_TABLE = 19;
	private static final int NEWS_FILE_LIST_TABLE_ID = 20;
	private static final int MOVIE_DIARY_LIST_TABLE = 21;
	private static final int MOVIE_DIARY_LIST_TABLE_ID = 22;
	private static final int PCWEB_UPLOAD_LIST_TABLE = 23;
	private static final int PCWEB_UPLOAD_LIST_TABLE_ID = 24;
	private static final int PHONE_DELETE_LIST_TABLE = 25;
	private static final int PHONE_DELETE_LIST_TABLE_ID = 32;
    private static final int PHOTO_CLEAN_LIST_TABLE = 33;
	private static final int PHOTO_CLEAN_LIST_TABLE_ID = 34;
	private static final int CLOUD_STORAGE_FULL_TABLE = 35;
	private static final int CLOUD_STORAGE_FULL_TABLE_ID = 36;
	private static final int DUPLICATE_FILE_TABLE = 37;
	private static final int DUPLICATE_FILE_TABLE_ID = 38;
	private static final int PHONE_STORAGE_FULL_TABLE = 39;
	private static final int PHONE_STORAGE_FULL_TABLE_ID = 40;
	private static final int ENCODING_COMPLETION_TABLE = 41;
	private static final int ENCODING_COMPLETION_TABLE_ID = 48;
	private static final int SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE = 49;
	private static final int SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE_ID = 50;
	private static final int SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE = 51;
	private static final int SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE_ID = 52;
	private static final int SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE = 53;
	private static final int SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE_ID = 54;
	
	/**
	 * Built once in the static block with NO_MATCH as the root code. Any URI outside the
	 * registered patterns matches as -1 and reaches a default branch that throws
	 * IllegalArgumentException.
	 */
	private static final UriMatcher sUriMatcher;

	/**
	 * Column maps passed to SQLiteQueryBuilder in query, one per table, each mapping a column name
	 * to itself. The builder uses a map to translate the caller's projection, so a plain column
	 * name that is not a key makes it throw, and query then returns null. A null projection
	 * selects every value in the map, so each map must list all columns of its table.
	 */
	private static HashMap<String, String> sUploadDBProjectionMap;
	private static HashMap<String, String> sUploadFailDBProjectionMap;
	private static HashMap<String, String> sUploadHistoryProjectionMap;
	private static HashMap<String, String> sUploadTimeProjectionMap;
	private static HashMap<String, String> sSendCompleteProjectionMap;
	private static HashMap<String, String> sBackupCompleteProjectionMap;
	private static HashMap<String, String> sNewsFileListProjectionMap;
	private static HashMap<String, String> sMovieDiaryListProjectionMap;
	private static HashMap<String, String> sPcwebUploadListProjectionMap;
	private static HashMap<String, String> sPhoneDeleteListProjectionMap;
    private static HashMap<String, String> sPhotoCleanListProjectionMap;
	private static HashMap<String, String> sCloudStorageFullProjectionMap;
	private static HashMap<String, String> sDuplicateFileProjectionMap;
	private static HashMap<String, String> sPhoneStorageFullProjectionMap;
	private static HashMap<String, String> sEncodingCompletionProjectionMap;
	private static HashMap<String, String> sSmartDataAutoBackupCompletionProjectionMap;
	private static HashMap<String, String> sSmartAppsAutoBackupCompletionProjectionMap;
	private static HashMap<String, String> sSmartAppsAutoBackupStorageFullProjectionMap;
	
	/**
	 * Helper for this provider instance. onCreate sets it and getWritableDatabase rebuilds it if
	 * it is null. query calls it directly without that fallback.
	 */
	private UploadDBHelper mDbHelper;
	/*********************************************************
	 *********************************************************
	 ************ UploadDBHelper *****************************
	 *********************************************************
	 *********************************************************/
	public static class UploadDBHelper extends SQLiteOpenHelper {
		/**
		 * Only records the file name and version. SQLiteOpenHelper does not open or create the
		 * file until getWritableDatabase or getReadableDatabase is first called, and that first
		 * open is when onCreate, onUpgrade or onDowngrade runs.
		 */
		public UploadDBHelper(Context context) {
			super(context, UPLOAD_DATABASE_NAME, null, UPLOAD_DATABASE_VERSION);
		}

		/**
		 * Runs for a fresh file and again at the end of every onUpgrade. Each create method
		 * swallows its own exception, so a table that already exists makes its CREATE fail quietly
		 * and the following tables are still attempted. Because the tables do not reference each
		 * other, the order of these calls does not affect the result.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			createUploadDBTable(db);
			createUploadHistoryDBTable(db);
			createUploadTimeDBTable(db);
			createUploadFailDBTable(db);
			createSendCompleteDBTable(db);
			createBackupCompleteDBTable(db);
			createNewsFileListDBTable(db);
			createMovieDiaryListDBTable(db);
			createPcwebUploadListDBTable(db);
			createPhoneDeleteListDBTable(db);
            createPhotoCleanListDBTable(db);
			createCloudStorageFullDBTable(db);
			createDuplicateFileDBTable(db);
			createPhoneStorageFullDBTable(db);
			createEncodingCompletionTable(db);
			createSmartDataAutoBackupCompletionTable(db);
			createSmartAppsAutoBackupCompletionTable(db);
			createSmartAppsAutoBackupStorageFullTable(db);
		}

		/**
		 * Applied when the stored version is below UPLOAD_DATABASE_VERSION. The fail table is
		 * dropped first, then each ALTER block runs if its version test passes, with SQLException
		 * ignored. The closing onCreate call creates any table that is not present and leaves
		 * existing tables and their rows in place.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs on every upgrade whatever the old version, discarding the fail table and all of
			// its rows. The onCreate call at the end rebuilds it with the current column list.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_FAIL);
			// The version tests are cumulative, not exclusive. An oldVersion of 4 skips this block
			// but runs the blocks for 5, 6 and 7, while an oldVersion of 8 runs none of them and
			// only gets the drop and the create calls.
			if (oldVersion <= 2) {
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_FAIL + " ADD COLUMN " + "forder_name" + " TEXT");
				} catch (SQLException e) {}
			}
			// Stores from version 5 or earlier gain modifytime on the main upload table. If the
			// column is already there, the ALTER throws and the empty catch ignores it.
			if (oldVersion <= 5){
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "modifytime" + " LONG");
				} catch (SQLException e) {}
			}
			// All five news-list columns share one try block. If any ALTER fails, for example
			// because that column already exists, the statements after it in this block are
			// skipped and those columns stay absent.
			if (oldVersion <= 6){
				try {					
					db.execSQL("ALTER TABLE " + TABLE_NAME_NEWS_FILE_LIST + " ADD COLUMN " + "newstype" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_NEWS_FILE_LIST + " ADD COLUMN " + "newslistcnt" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_NEWS_FILE_LIST + " ADD COLUMN " + "newslistsize" + " LONG");
					db.execSQL("ALTER TABLE " + TABLE_NAME_NEWS_FILE_LIST + " ADD COLUMN " + "pointfoldername" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_NEWS_FILE_LIST + " ADD COLUMN " + "foldercnt" + " INTEGER");
				} catch (SQLException e) {}
			}
			// Gives stores from version 7 or earlier the parent_id column that
			// createPcwebUploadListDBTable already declares for new stores.
			if (oldVersion <= 7){
				try {					
					db.execSQL("ALTER TABLE " + TABLE_NAME_PCWEB_UPLOAD_LIST + " ADD COLUMN " + "parent_id" + " TEXT");
				} catch (SQLException e) {}
			}
			// Recreates the fail table dropped above and any other table the stored file does not
			// have yet. CREATE statements for tables that exist fail and are ignored inside each
			// create method.
			onCreate(db);
		}

		/**
		 * Declaring _id as INTEGER PRIMARY KEY makes it an alias for SQLite's rowid, so the id
		 * db.insert returns is the value the numeric URI segment later matches. Columns declared
		 * LONG get NUMERIC affinity under SQLite's type rules, because the name contains none of
		 * INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB.
		 */
		private void createUploadDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME + " (" 			
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "imory" + " TEXT,"
				+ "id" + " TEXT,"
				+ "name" + " TEXT,"
				+ "path" + " TEXT,"
				+ "size" + " LONG,"					
				+ "type" + " INTEGER,"
				+ "status" + " INTEGER,"
				+ "param" + " INTEGER,"
				+ "createtime" + " LONG,"
				+ "uploadtime" + " LONG,"
				+ "modifytime" + " LONG"
				+ ");";

			// Any exception from the CREATE, including the one raised when the table already
			// exists, is discarded. This is what lets onUpgrade call onCreate on a file that
			// already holds most of the tables.
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		
		}
		
		/**
		 * Unlike the main upload table, this one stores type and uploadtime as TEXT. It has twenty
		 * columns, including width, height, share and the chat_ fields, and its projection map
		 * lists all twenty, so a null projection returns each of them.
		 */
		private void createUploadFailDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_FAIL + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "forder_name" + " TEXT,"
				+ "folder" + " INTEGER,"
				+ "width" + " INTEGER,"
				+ "height" + " INTEGER,"
				+ "name" + " TEXT,"
				+ "path" + " TEXT,"
				+ "size" + " LONG,"
				+ "mine_type" + " TEXT,"
				+ "type" + " TEXT,"
				+ "status" + " INTEGER,"
				+ "param" + " INTEGER,"
                + "share" + " INTEGER,"
                + "call_type" + " TEXT,"	
                + "chat_file" + " INTEGER,"
                + "chat_folder" + " TEXT,"		
                + "chat_token" + " INTEGER,"		
				+ "createtime" + " LONG,"
				+ "uploadtime" + " TEXT,"
				+ "send_type" + " TEXT"
				+ ");";

			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * successcount and failcount are plain INTEGER columns with no constraints, so whatever
		 * values the caller writes are stored as given. query sorts this table by starttime
		 * ascending when no order is supplied.
		 */
		private void createUploadHistoryDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_HISTORY + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "imory" + " TEXT,"
				+ "starttime" + " LONG,"
				+ "endtime" + " LONG,"					
				+ "successcount" + " INTEGER,"
				+ "failcount" + " INTEGER,"
				+ "size" + " LONG,"
				+ "type" + " INTEGER"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * Only imory and recenttime besides _id. With the default recenttime ascending order in
		 * query, the last row of an unsorted collection query has the largest recenttime.
		 */
		private void createUploadTimeDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_TIME + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "imory" + " TEXT,"
				+ "recenttime" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * These rows use file_name, file_size and send_time instead of the name, size and time
		 * columns most other tables have, so code that reads several tables cannot share column
		 * names with this one. The default sort in query is send_time.
		 */
		private void createSendCompleteDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_SEND_COMPLETE + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "imory" + " TEXT,"
				+ "folder_id" + " TEXT,"
				+ "folder_path" + " TEXT,"
				+ "file_name" + " TEXT,"
				+ "send_time" + " LONG,"
				+ "file_size" + " LONG,"
				+ "media_type" + " TEXT,"
				+ "send_type" + " TEXT,"
				+ "state" + " TEXT,"
				+ "thumb_path" + " TEXT"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * The column called time is the default sort key for this table in query.
		 */
		private void createBackupCompleteDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_BACKUP_COMPLETE + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name" + " TEXT,"
				+ "path" + " TEXT,"
				+ "size" + " LONG,"
				+ "type" + " TEXT,"
				+ "time" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * The last five columns here are exactly the ones onUpgrade adds with ALTER for stores
		 * from version 6 or earlier. In both fresh and upgraded files they come after foldercnt's
		 * predecessors in the same order.
		 */
		private void createNewsFileListDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_NEWS_FILE_LIST + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "id" + " TEXT,"
				+ "name" + " TEXT,"
				+ "path" + " TEXT,"
				+ "size" + " LONG,"
				+ "type" + " INTEGER,"
				+ "createtime" + " LONG,"
				+ "dbsavedtime" + " LONG,"
				+ "newstype" + " INTEGER,"
				+ "newslistcnt" + " INTEGER,"
				+ "newslistsize" + " LONG,"
				+ "pointfoldername" + " TEXT,"
				+ "foldercnt" + " INTEGER"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * mymedia_id is stored as TEXT, not as a number. query orders this list by dbsavedtime
		 * unless told otherwise.
		 */
		private void createMovieDiaryListDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_MOVIE_DIARY_LIST + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name" + " TEXT,"
				+ "path" + " TEXT,"
				+ "size" + " LONG,"
				+ "type" + " TEXT,"
				+ "dbsavedtime" + " LONG,"
				+ "mymedia_id" + " TEXT"			
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * parent_id is declared here for new files and added by onUpgrade for older ones, so both
		 * end up with the same nine columns.
		 */
		private void createPcwebUploadListDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_PCWEB_UPLOAD_LIST + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name" + " TEXT,"
				+ "path" + " TEXT,"
				+ "thumbpath" + " TEXT,"
				+ "size" + " LONG,"
				+ "type" + " TEXT,"
				+ "dbsavedtime" + " LONG,"
				+ "mymedia_id" + " TEXT,"
				+ "parent_id" + " TEXT"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * The smallest list table: _id, name, path and dbsavedtime. query sorts it by dbsavedtime
		 * by default.
		 */
		private void createPhoneDeleteListDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_PHONE_DELETE_LIST + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name" + " TEXT,"
				+ "path" + " TEXT,"
				+ "dbsavedtime" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * This table has no path column; rows carry thumbpath and resizepath instead. Its
		 * projection map lists exactly these seven columns.
		 */
		private void createPhotoCleanListDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_PHOTO_CLEAN_LIST + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name" + " TEXT,"
				+ "thumbpath" + " TEXT,"
				+ "resizepath" + " TEXT,"
				+ "size" + " LONG,"
				+ "dbsavedtime" + " LONG,"
				+ "mymedia_id" + " TEXT"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * This table, duplicatefile and phonefull each hold only _id and dbsavedtime, so a row's
		 * presence and its timestamp are the only data they record.
		 */
		private void createCloudStorageFullDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_CLOUD_STORAGE_FULL + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "dbsavedtime" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}

		private void createDuplicateFileDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_DUPLICATE_FILE + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "dbsavedtime" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		private void createPhoneStorageFullDBTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_PHONE_STORAGE_FULL + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "dbsavedtime" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * The encoding table and the three smart backup tables that follow share one layout: _id,
		 * name and dbsavedtime.
		 */
		private void createEncodingCompletionTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_ENCODING_COMPLETION + " ("
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name" + " TEXT,"
				+ "dbsavedtime" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * Created under the mixed-case name from TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION. SQL
		 * statements may use any case for it, but the URI segment must match exactly.
		 */
		private void createSmartDataAutoBackupCompletionTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION + " (" 
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name" + " TEXT,"
				+ "dbsavedtime" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		private void createSmartAppsAutoBackupCompletionTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION + " (" 
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name" + " TEXT,"
				+ "dbsavedtime" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * Last table in onCreate's list, with the same three-column layout as the completion
		 * tables above it.
		 */
		private void createSmartAppsAutoBackupStorageFullTable(SQLiteDatabase db) {
			String sqlString = "CREATE TABLE " + TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL + " (" 
				+ android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name" + " TEXT,"
				+ "dbsavedtime" + " LONG"
				+ ");";
			try {
				db.execSQL(sqlString);
			} catch (Exception e) {}
		}
		
		/**
		 * An empty override replaces SQLiteOpenHelper's default, which throws when the stored
		 * version is higher than UPLOAD_DATABASE_VERSION. Here the open continues and the schema
		 * is left as it is.
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
			
		}
	}
	
	/**
	 * Constructing the helper does no disk work, so provider start-up does not open the database.
	 * A constructor call cannot yield null, so the expression below always returns true.
	 */
	@Override
	public boolean onCreate() {
		mDbHelper = new UploadDBHelper(getContext());
		return (mDbHelper == null) ? false : true;
	}

	/**
	 * Opens the database for writing and rebuilds mDbHelper first if it is null. Any exception
	 * during the open is printed and swallowed, and null is returned. delete and update turn that
	 * null into -1 and insert into null, all before the URI is examined, so an unknown URI is not
	 * reported in that situation.
	 */
	private SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			if (mDbHelper == null) {
				mDbHelper = new UploadDBHelper(getContext());
			}
			db = mDbHelper.getWritableDatabase();
		} catch (Exception e) {
			// Only prints the trace; nothing is rethrown, and the caller sees just the null
			// result.
			e.printStackTrace();
		}
		return db;
	}
	
	/**
	 * Removes rows from the table chosen by the URI and returns how many went, or -1 when the
	 * database could not be opened or SQLite threw. A collection URI passes the caller's selection
	 * through unchanged, so a null selection removes every row of that table. A row URI restricts
	 * the delete to that _id.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null)
			return -1;

		// -1 marks failure. It stays in place when db.delete throws SQLiteException, and it stops
		// the change notification further down.
		int count = -1;
		switch (sUriMatcher.match(uri)) {
			case UPLOAD_DB_TABLE:
				try {
					count = db.delete(TABLE_NAME, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				break;
			
			case UPLOAD_DB_TABLE_ID: {
				// Segment 0 is the table name and segment 1 the id. The '/#' pattern only matches
				// digits there, so this string is a run of digits when it is placed into the SQL
				// text. For .../uploadDB/12 with selection status=?, the clause becomes _id=12 AND
				// (status=?). The parentheses keep an OR inside the selection from widening the id
				// filter.
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME,
						android.provider.BaseColumns._ID 
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
			
			case UPLOAD_FAIL_TABLE:
				try {
					count = db.delete(TABLE_NAME_FAIL, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				break;
			
			case UPLOAD_FAIL_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_FAIL,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
			
			case UPLOAD_HISTORY_TABLE:
				try {
					count = db.delete(TABLE_NAME_HISTORY, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				
				break;
			
			case UPLOAD_HISTORY_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_HISTORY,
						android.provider.BaseColumns._ID 
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
			
			case UPLOAD_TIME_TABLE:
				try {
					count = db.delete(TABLE_NAME_TIME, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case UPLOAD_TIME_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(TABLE_NAME_TIME,
						android.provider.BaseColumns._ID 
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case SEND_COMPLETE_TABLE:
				try {
					count = db.delete(TABLE_NAME_SEND_COMPLETE, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case SEND_COMPLETE_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_SEND_COMPLETE,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case BACKUP_COMPLETE_TABLE:
				try {
					count = db.delete(TABLE_NAME_BACKUP_COMPLETE, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case BACKUP_COMPLETE_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_BACKUP_COMPLETE,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case NEWS_FILE_LIST_TABLE:
				try {
					count = db.delete(TABLE_NAME_NEWS_FILE_LIST, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case NEWS_FILE_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_NEWS_FILE_LIST,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case MOVIE_DIARY_LIST_TABLE:
				try {
					count = db.delete(TABLE_NAME_MOVIE_DIARY_LIST, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case MOVIE_DIARY_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_MOVIE_DIARY_LIST,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case PCWEB_UPLOAD_LIST_TABLE:
				try {
					count = db.delete(TABLE_NAME_PCWEB_UPLOAD_LIST, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case PCWEB_UPLOAD_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_PCWEB_UPLOAD_LIST,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case PHONE_DELETE_LIST_TABLE:
				try {
					count = db.delete(TABLE_NAME_PHONE_DELETE_LIST, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case PHONE_DELETE_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_PHONE_DELETE_LIST,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;

            case PHOTO_CLEAN_LIST_TABLE:
				try {
					count = db.delete(TABLE_NAME_PHOTO_CLEAN_LIST, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case PHOTO_CLEAN_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_PHOTO_CLEAN_LIST,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case CLOUD_STORAGE_FULL_TABLE:
				try {
					count = db.delete(TABLE_NAME_CLOUD_STORAGE_FULL, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
		
			case CLOUD_STORAGE_FULL_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_CLOUD_STORAGE_FULL,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
			
			case DUPLICATE_FILE_TABLE:
				try {
					count = db.delete(TABLE_NAME_DUPLICATE_FILE, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
		
			case DUPLICATE_FILE_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_DUPLICATE_FILE,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
			
			case PHONE_STORAGE_FULL_TABLE:
				try {
					count = db.delete(TABLE_NAME_PHONE_STORAGE_FULL, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
		
			case PHONE_STORAGE_FULL_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_PHONE_STORAGE_FULL,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
			case ENCODING_COMPLETION_TABLE:
				try {
					count = db.delete(TABLE_NAME_ENCODING_COMPLETION, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
		
			case ENCODING_COMPLETION_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_ENCODING_COMPLETION,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
			
			case SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE:
				try {
					count = db.delete(TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
				
			case SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
			
			case SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE:
				try {
					count = db.delete(TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
				
			case SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
			
			case SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE:
				try {
					count = db.delete(TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
				
			case SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.delete(
						TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			break;
		
		// Reached only for URIs the matcher does not know. The exception propagates to the caller
		// and no notification is sent.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// A delete that matched zero rows still returns 0 and still notifies observers of the
		// request URI. Only the -1 failure value skips the notification.
		if (count >= 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		
		return count;
	}

	/**
	 * Maps each match code to a MIME type: the vnd.android.cursor.dir prefix marks a collection
	 * URI and vnd.android.cursor.item a single row, with the table name as subtype. Unlike the
	 * write methods, it never opens the database.
	 */
	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
			case UPLOAD_DB_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.uploadDB";
			
			case UPLOAD_DB_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.uploadDB";
			
			case UPLOAD_HISTORY_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.history";
			
			case UPLOAD_HISTORY_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.history";
			
			case UPLOAD_TIME_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.time";
			
			case UPLOAD_TIME_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.time";
			
			case UPLOAD_FAIL_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.uploadFailDB";
			
			case UPLOAD_FAIL_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.uploadFailDB";
			
			case SEND_COMPLETE_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.send_complete";
			
			case SEND_COMPLETE_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.send_complete";
			
			case BACKUP_COMPLETE_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.backupComplete";
			
			case BACKUP_COMPLETE_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.backupComplete";
			
			case NEWS_FILE_LIST_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.newsfilelist";
			
			case NEWS_FILE_LIST_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.newsfilelist";
			
			case MOVIE_DIARY_LIST_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.moviediarylist";
			
			case MOVIE_DIARY_LIST_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.moviediarylist";
			
			case PCWEB_UPLOAD_LIST_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.pcwebuploadlist";
			
			case PCWEB_UPLOAD_LIST_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.pcwebuploadlist";
			
			case PHONE_DELETE_LIST_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.deletefilelist";
			
			case PHONE_DELETE_LIST_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.deletefilelist";

            case PHOTO_CLEAN_LIST_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.photoclean";
			
			case PHOTO_CLEAN_LIST_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.photoclean";
			
			case CLOUD_STORAGE_FULL_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.cloudfull";
			
			case CLOUD_STORAGE_FULL_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.cloudfull";
			
			case DUPLICATE_FILE_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.duplicatefile";
			
			case DUPLICATE_FILE_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.duplicatefile";
			
			case PHONE_STORAGE_FULL_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.phonefull";
			case PHONE_STORAGE_FULL_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.phonefull";
			case ENCODING_COMPLETION_TABLE:
				return "vnd.android.cursor.dir/vnd.lg.agent.encodingcompletion";
			
			case ENCODING_COMPLETION_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.encodingcompletion";
			case SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE :
				return "vnd.android.cursor.dir/vnd.lg.agent.SmartDataAutoBackupCompletion";
			
			case SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.SmartDataAutoBackupCompletion";
			
			case SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE :
				return "vnd.android.cursor.dir/vnd.lg.agent.smartappsautobackupcompletion";
			
			case SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.smartappsautobackupcompletion";
			case SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE :
				return "vnd.android.cursor.dir/vnd.lg.agent.smartappsautobackupstoragefull";
			
			case SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE_ID:
				return "vnd.android.cursor.item/vnd.lg.agent.smartappsautobackupstoragefull";
			
			// Unmatched URIs get no MIME type; the caller receives IllegalArgumentException
			// instead of null.
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Adds one row to the table of a collection URI and returns a URI for the new row. Row URIs
	 * have no case here and fall to the default branch, which throws IllegalArgumentException.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// When the database cannot be opened, null is returned before the URI is checked, so even
		// an unknown URI produces null rather than an exception.
		SQLiteDatabase db = getWritableDatabase();
		if (db == null)
			return null;
		
		ContentValues values;
		// Works on a copy so the caller's ContentValues object is not changed. A null argument
		// becomes an empty set.
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		switch (sUriMatcher.match(uri)) {
			case UPLOAD_DB_TABLE: {
				// db.insert catches SQL errors itself and returns -1. A constraint failure or
				// unknown column therefore reaches the positive-id check below rather than
				// throwing here.
				long rowId = db.insert(TABLE_NAME, null, values);
				// Only a positive row id counts as success. Since _id aliases rowid, an id of 7
				// yields the table's base content URI with /7 appended, the same form the row
				// patterns match.
				if (0 < rowId) {
					// The base URI comes from the UploadColumns constants rather than from the
					// request URI.
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UploadDBColumns.CONTENT_URI, rowId);
					// The notification goes to the new row URI. A null observer argument means no
					// registered observer is treated as the originator and skipped.
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case UPLOAD_HISTORY_TABLE: {
				long rowId = db.insert(TABLE_NAME_HISTORY, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UploadHistoryDBColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case UPLOAD_TIME_TABLE: {
				long rowId = db.insert(TABLE_NAME_TIME, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UploadTimeColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}				
			}
			break;
			
			case UPLOAD_FAIL_TABLE: {
				long rowId = db.insert(TABLE_NAME_FAIL, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UploadFailDBColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case SEND_COMPLETE_TABLE: {
				long rowId = db.insert(TABLE_NAME_SEND_COMPLETE, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.SendCompleteDBColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case BACKUP_COMPLETE_TABLE: {
				long rowId = db.insert(TABLE_NAME_BACKUP_COMPLETE, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBBackupCompleteColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case NEWS_FILE_LIST_TABLE: {
				long rowId = db.insert(TABLE_NAME_NEWS_FILE_LIST, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBNewsFileListColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case MOVIE_DIARY_LIST_TABLE: {
				long rowId = db.insert(TABLE_NAME_MOVIE_DIARY_LIST, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBMovieDiaryListColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case PCWEB_UPLOAD_LIST_TABLE: {
				long rowId = db.insert(TABLE_NAME_PCWEB_UPLOAD_LIST, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBPcWebUploadListColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case PHONE_DELETE_LIST_TABLE: {
				long rowId = db.insert(TABLE_NAME_PHONE_DELETE_LIST, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBPhoneDeleteFileListColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;

            case PHOTO_CLEAN_LIST_TABLE: {
				long rowId = db.insert(TABLE_NAME_PHOTO_CLEAN_LIST, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBPhotoCleanColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case CLOUD_STORAGE_FULL_TABLE: {
				long rowId = db.insert(TABLE_NAME_CLOUD_STORAGE_FULL, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBCloudStorageFullColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case DUPLICATE_FILE_TABLE: {
				long rowId = db.insert(TABLE_NAME_DUPLICATE_FILE, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBDuplicateFileColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case PHONE_STORAGE_FULL_TABLE: {
				long rowId = db.insert(TABLE_NAME_PHONE_STORAGE_FULL, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBPhoneStorageFullColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case ENCODING_COMPLETION_TABLE: {
				long rowId = db.insert(TABLE_NAME_ENCODING_COMPLETION, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBEncodingCompletionColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE: {
				long rowId = db.insert(TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBSmartDataAutoBackupCompletionColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE: {
				long rowId = db.insert(TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBSmartAppsAutoBackupCompletionColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			case SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE: {
				long rowId = db.insert(TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL, null, values);
				if (0 < rowId) {
					Uri updatedUri = ContentUris.withAppendedId(UploadColumns.UBSmartAppsAutoBackupStorageFullColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(updatedUri, null);
					return updatedUri;
				}
			}
			break;
			
			// Row URIs and unknown URIs both end here, since only collection codes have insert
			// cases.
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Reached when a known collection URI was matched but db.insert gave a non-positive id.
		// The failure is reported by throwing; null is returned only when the database could not
		// be opened.
		throw new SQLiteException("Failed to insert row into " + uri);
	}

	/**
	 * Builds the SELECT with SQLiteQueryBuilder. The switch sets the table, its projection map, an
	 * _id filter for row URIs and a default order, then a single query call runs it. Returns null
	 * if that call throws, for example on a requested column that is not in the projection map.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();		
		// Each case assigns orderBy and the default branch throws. That is what lets the compiler
		// accept its use in the query call below.
		String orderBy;		
		switch (sUriMatcher.match(uri)) {
			case UPLOAD_DB_TABLE:
				qb.setTables(TABLE_NAME);
				// Installing the map makes the builder translate each requested column through it,
				// so only names listed for this table in the static block can be projected.
				qb.setProjectionMap(sUploadDBProjectionMap);
				// A null or empty sortOrder falls back to createtime ascending. Any other value is
				// passed unchanged to ORDER BY.
				orderBy = TextUtils.isEmpty(sortOrder) ? "createtime ASC" : sortOrder;
			break;
			
			case UPLOAD_DB_TABLE_ID:
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(sUploadDBProjectionMap);
				// appendWhere stores _id=<segment> as the builder's own WHERE text, and the
				// builder ANDs the caller's selection onto it in parentheses, so the id filter
				// applies whatever the selection says.
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "createtime ASC" : sortOrder;
			break;
			
			case UPLOAD_HISTORY_TABLE:
				qb.setTables(TABLE_NAME_HISTORY);
				qb.setProjectionMap(sUploadHistoryProjectionMap);
				// History falls back to starttime, the earliest session first.
				orderBy = TextUtils.isEmpty(sortOrder) ? "starttime ASC" : sortOrder;
			break;
			
			case UPLOAD_HISTORY_TABLE_ID:
				qb.setTables(TABLE_NAME_HISTORY);
				qb.setProjectionMap(sUploadHistoryProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "starttime ASC" : sortOrder;
			break;
			
			case UPLOAD_TIME_TABLE:
				qb.setTables(TABLE_NAME_TIME);
				qb.setProjectionMap(sUploadTimeProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "recenttime ASC" : sortOrder;
			break;
			
			case UPLOAD_TIME_TABLE_ID:
				qb.setTables(TABLE_NAME_TIME);
				qb.setProjectionMap(sUploadTimeProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "recenttime ASC" : sortOrder;
			break;

			case UPLOAD_FAIL_TABLE:
				qb.setTables(TABLE_NAME_FAIL);
				qb.setProjectionMap(sUploadFailDBProjectionMap);
				// The fail table shares createtime as its default order with the main upload
				// table.
				orderBy = TextUtils.isEmpty(sortOrder) ? "createtime ASC" : sortOrder;
			break;
			
			case UPLOAD_FAIL_TABLE_ID:
				qb.setTables(TABLE_NAME_FAIL);
				qb.setProjectionMap(sUploadFailDBProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "createtime ASC" : sortOrder;
			break;
			
			case SEND_COMPLETE_TABLE:
				qb.setTables(TABLE_NAME_SEND_COMPLETE);
				qb.setProjectionMap(sSendCompleteProjectionMap);
				// send_complete is ordered by send_time, its own name for the time column.
				orderBy = TextUtils.isEmpty(sortOrder) ? "send_time ASC" : sortOrder;
				break;
			
			case SEND_COMPLETE_TABLE_ID:
				qb.setTables(TABLE_NAME_SEND_COMPLETE);
				qb.setProjectionMap(sSendCompleteProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "send_time ASC" : sortOrder;
				break;
				
			case BACKUP_COMPLETE_TABLE:
				qb.setTables(TABLE_NAME_BACKUP_COMPLETE);
				qb.setProjectionMap(sBackupCompleteProjectionMap);
				// backupComplete orders by the column literally named time.
				orderBy = TextUtils.isEmpty(sortOrder) ? "time ASC" : sortOrder;
				break;
			
			case BACKUP_COMPLETE_TABLE_ID:
				qb.setTables(TABLE_NAME_BACKUP_COMPLETE);
				qb.setProjectionMap(sBackupCompleteProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "time ASC" : sortOrder;
				break;
				
			case NEWS_FILE_LIST_TABLE:
				qb.setTables(TABLE_NAME_NEWS_FILE_LIST);
				qb.setProjectionMap(sNewsFileListProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "createtime ASC" : sortOrder;
				break;
			
			case NEWS_FILE_LIST_TABLE_ID:
				qb.setTables(TABLE_NAME_NEWS_FILE_LIST);
				qb.setProjectionMap(sNewsFileListProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "createtime ASC" : sortOrder;
				break;
			
			case MOVIE_DIARY_LIST_TABLE:
				qb.setTables(TABLE_NAME_MOVIE_DIARY_LIST);
				qb.setProjectionMap(sMovieDiaryListProjectionMap);
				// From here on, every table except the three above orders by dbsavedtime ascending
				// when no sort order is given.
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case MOVIE_DIARY_LIST_TABLE_ID:
				qb.setTables(TABLE_NAME_MOVIE_DIARY_LIST);
				qb.setProjectionMap(sMovieDiaryListProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			case PCWEB_UPLOAD_LIST_TABLE:
				qb.setTables(TABLE_NAME_PCWEB_UPLOAD_LIST);
				qb.setProjectionMap(sPcwebUploadListProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case PCWEB_UPLOAD_LIST_TABLE_ID:
				qb.setTables(TABLE_NAME_PCWEB_UPLOAD_LIST);
				qb.setProjectionMap(sPcwebUploadListProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			case PHONE_DELETE_LIST_TABLE:
				qb.setTables(TABLE_NAME_PHONE_DELETE_LIST);
				qb.setProjectionMap(sPhoneDeleteListProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case PHONE_DELETE_LIST_TABLE_ID:
				qb.setTables(TABLE_NAME_PHONE_DELETE_LIST);
				qb.setProjectionMap(sPhoneDeleteListProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;

            case PHOTO_CLEAN_LIST_TABLE:
				qb.setTables(TABLE_NAME_PHOTO_CLEAN_LIST);
				qb.setProjectionMap(sPhotoCleanListProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case PHOTO_CLEAN_LIST_TABLE_ID:
				qb.setTables(TABLE_NAME_PHOTO_CLEAN_LIST);
				qb.setProjectionMap(sPhotoCleanListProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			// The three single-column tables can only be filtered and sorted on _id and
			// dbsavedtime, since their maps hold nothing else.
			case CLOUD_STORAGE_FULL_TABLE:
				qb.setTables(TABLE_NAME_CLOUD_STORAGE_FULL);
				qb.setProjectionMap(sCloudStorageFullProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case CLOUD_STORAGE_FULL_TABLE_ID:
				qb.setTables(TABLE_NAME_CLOUD_STORAGE_FULL);
				qb.setProjectionMap(sCloudStorageFullProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case DUPLICATE_FILE_TABLE:
				qb.setTables(TABLE_NAME_DUPLICATE_FILE);
				qb.setProjectionMap(sDuplicateFileProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case DUPLICATE_FILE_TABLE_ID:
				qb.setTables(TABLE_NAME_DUPLICATE_FILE);
				qb.setProjectionMap(sDuplicateFileProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case PHONE_STORAGE_FULL_TABLE:
				qb.setTables(TABLE_NAME_PHONE_STORAGE_FULL);
				qb.setProjectionMap(sPhoneStorageFullProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case PHONE_STORAGE_FULL_TABLE_ID:
				qb.setTables(TABLE_NAME_PHONE_STORAGE_FULL);
				qb.setProjectionMap(sPhoneStorageFullProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
				
			case ENCODING_COMPLETION_TABLE:
				qb.setTables(TABLE_NAME_ENCODING_COMPLETION);
				qb.setProjectionMap(sEncodingCompletionProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case ENCODING_COMPLETION_TABLE_ID:
				qb.setTables(TABLE_NAME_ENCODING_COMPLETION);
				qb.setProjectionMap(sEncodingCompletionProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
				
			// The projection map and table constant here must refer to the mixed-case table; the
			// match code came from the exact-case URI segment.
			case SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE:
				qb.setTables(TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION);
				qb.setProjectionMap(sSmartDataAutoBackupCompletionProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE_ID :
				qb.setTables(TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION);
				qb.setProjectionMap(sSmartDataAutoBackupCompletionProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE:
				qb.setTables(TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION);
				qb.setProjectionMap(sSmartAppsAutoBackupCompletionProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			case SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE_ID :
				qb.setTables(TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION);
				qb.setProjectionMap(sSmartAppsAutoBackupCompletionProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
				
			case SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE:
				qb.setTables(TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL);
				qb.setProjectionMap(sSmartAppsAutoBackupStorageFullProjectionMap);
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
			
			// Last row case; like every row case above, it combines appendWhere on _id with the
			// table's default dbsavedtime order.
			case SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE_ID:
				qb.setTables(TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL);
				qb.setProjectionMap(sSmartAppsAutoBackupStorageFullProjectionMap);
				qb.appendWhere(android.provider.BaseColumns._ID + "=" + uri.getPathSegments().get(1));
				orderBy = TextUtils.isEmpty(sortOrder) ? "dbsavedtime ASC" : sortOrder;
				break;
				
			// Unknown URIs throw before any database is opened, unlike the write paths.
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

        // Opened from mDbHelper directly, outside the try block and without the null fallback of
        // getWritableDatabase. A failure to open therefore propagates to the caller instead of
        // yielding null.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();            
        Cursor c = null;		
        try{            
            // The two nulls are GROUP BY and HAVING, which this provider never sets. selectionArgs
            // bind to ? placeholders in the caller's selection, not in the _id filter.
            c = qb.query(
            	db,
            	projection,
            	selection,
            	selectionArgs,
            	null,
            	null,
            	orderBy
            );
            // Registers the cursor with the resolver on the request URI. Because delete and update
            // notify that same URI, a cursor left open over it learns of their changes.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }catch(Exception e){
            // Any exception, including the builder rejecting a column, is only printed. c stays
            // null, and that null is what query returns.
            e.printStackTrace();
        }	
        
        return c;
	}
	
	/**
	 * Changes rows in the table chosen by the URI and returns the count. It follows the same -1
	 * conventions, _id composition and notification rule as delete. Only SQLiteException is caught
	 * around db.update, so other exceptions it raises reach the caller.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// A database that cannot be opened gives -1 before the URI is examined, the same as
		// delete.
		SQLiteDatabase db = getWritableDatabase();
		if (db == null)
			return -1;

		// Stays -1 if the update throws SQLiteException, which also suppresses the notification.
		int count = -1;
		switch (sUriMatcher.match(uri)) {
			case UPLOAD_DB_TABLE:
				try {
					count = db.update(TABLE_NAME, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case UPLOAD_DB_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					// For .../history/3 with selection type=? the where clause becomes _id=3 AND
					// (type=?), so at most one row changes even when the selection matches many.
					count = db.update(
						TABLE_NAME,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case UPLOAD_HISTORY_TABLE:
				try {
					count = db.update(TABLE_NAME_HISTORY, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case UPLOAD_HISTORY_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_HISTORY,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case UPLOAD_TIME_TABLE:
				try {
					count = db.update(TABLE_NAME_TIME, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case UPLOAD_TIME_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_TIME,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case UPLOAD_FAIL_TABLE:
				try {
					count = db.update(TABLE_NAME_FAIL, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case UPLOAD_FAIL_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_FAIL,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case SEND_COMPLETE_TABLE:
				try {
					count = db.update(TABLE_NAME_SEND_COMPLETE, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case SEND_COMPLETE_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_SEND_COMPLETE,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case BACKUP_COMPLETE_TABLE:
				try {
					count = db.update(TABLE_NAME_BACKUP_COMPLETE, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case BACKUP_COMPLETE_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_BACKUP_COMPLETE,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case NEWS_FILE_LIST_TABLE:
				try {
					count = db.update(TABLE_NAME_NEWS_FILE_LIST, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case NEWS_FILE_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_NEWS_FILE_LIST,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
	
			case MOVIE_DIARY_LIST_TABLE:
				try {
					count = db.update(TABLE_NAME_MOVIE_DIARY_LIST, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case MOVIE_DIARY_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_MOVIE_DIARY_LIST,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case PCWEB_UPLOAD_LIST_TABLE:
				try {
					count = db.update(TABLE_NAME_PCWEB_UPLOAD_LIST, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case PCWEB_UPLOAD_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_PCWEB_UPLOAD_LIST,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case PHONE_DELETE_LIST_TABLE:
				try {
					count = db.update(TABLE_NAME_PHONE_DELETE_LIST, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;

            case PHONE_DELETE_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_PHONE_DELETE_LIST,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case PHOTO_CLEAN_LIST_TABLE:
				try {
					count = db.update(TABLE_NAME_PHOTO_CLEAN_LIST, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;

            case PHOTO_CLEAN_LIST_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_PHOTO_CLEAN_LIST,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			case CLOUD_STORAGE_FULL_TABLE:
				try {
					count = db.update(TABLE_NAME_CLOUD_STORAGE_FULL, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case CLOUD_STORAGE_FULL_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_CLOUD_STORAGE_FULL,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case DUPLICATE_FILE_TABLE:
				try {
					count = db.update(TABLE_NAME_DUPLICATE_FILE, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case DUPLICATE_FILE_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_DUPLICATE_FILE,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case PHONE_STORAGE_FULL_TABLE:
				try {
					count = db.update(TABLE_NAME_PHONE_STORAGE_FULL, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case PHONE_STORAGE_FULL_TABLE_ID: {
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_PHONE_STORAGE_FULL,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
			}
			break;
			
			case ENCODING_COMPLETION_TABLE:
				try {
					count = db.update(TABLE_NAME_ENCODING_COMPLETION, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			// From this case on, the row branches have no braces, so their locals live in the
			// switch's own scope. That is why the later branches use pathId1, pathId2 and pathId3,
			// as a second declaration of pathId in the same scope would not compile. The braced
			// cases above keep their pathId inside their own blocks.
			case ENCODING_COMPLETION_TABLE_ID:
				String pathId = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_ENCODING_COMPLETION,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				break;
			case SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE:
				try {
					count = db.update(TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE_ID:
				// Named pathId1 because the pathId declared in the case above is still in scope
				// here, although it is only assigned on that case's path.
				String pathId1 = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId1
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				break;
				
			case SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE:
				try {
					count = db.update(TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE_ID:
				// pathId and pathId1 are both still in scope, hence a third name.
				String pathId2 = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId2
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				break;
				
			case SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE:
				try {
					count = db.update(TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL, values, selection, selectionArgs);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}					
				break;
			
			case SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE_ID:
				// The same scoping rule applies; a further unbraced row case would need yet
				// another name or braces.
				String pathId3 = uri.getPathSegments().get(1);
				try {
					count = db.update(
						TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL,
						values,
						android.provider.BaseColumns._ID
						+ "=" + pathId3
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs
					);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				break;
					
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Zero updated rows still triggers a notification; only the -1 failure value skips it.
		if (count >= 0)
			getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	
	static {
		// Runs once when the class is initialised, before any provider method, so the matcher and
		// maps exist by the time onCreate or any request runs.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Each table gets a plain path for the collection under the provider authority. Its '/#'
		// twin below matches one row, and '#' accepts only digits, so a segment like abc after a
		// table name maps to NO_MATCH.
		sUriMatcher.addURI("lg.agent", TABLE_NAME, UPLOAD_DB_TABLE);
		sUriMatcher.addURI("lg.agent", TABLE_NAME + "/#", UPLOAD_DB_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_HISTORY, UPLOAD_HISTORY_TABLE);
		sUriMatcher.addURI("lg.agent", TABLE_NAME_HISTORY + "/#", UPLOAD_HISTORY_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_TIME, UPLOAD_TIME_TABLE);
		sUriMatcher.addURI("lg.agent", TABLE_NAME_TIME + "/#", UPLOAD_TIME_TABLE_ID);

		sUriMatcher.addURI("lg.agent", TABLE_NAME_FAIL, UPLOAD_FAIL_TABLE);
		sUriMatcher.addURI("lg.agent", TABLE_NAME_FAIL + "/#", UPLOAD_FAIL_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_SEND_COMPLETE, SEND_COMPLETE_TABLE);
		sUriMatcher.addURI("lg.agent", TABLE_NAME_SEND_COMPLETE + "/#", SEND_COMPLETE_TABLE_ID);
	
		sUriMatcher.addURI("lg.agent", TABLE_NAME_BACKUP_COMPLETE, BACKUP_COMPLETE_TABLE);
		sUriMatcher.addURI("lg.agent", TABLE_NAME_BACKUP_COMPLETE + "/#", BACKUP_COMPLETE_TABLE_ID);
	
		sUriMatcher.addURI("lg.agent", TABLE_NAME_NEWS_FILE_LIST, NEWS_FILE_LIST_TABLE);
		sUriMatcher.addURI("lg.agent", TABLE_NAME_NEWS_FILE_LIST + "/#", NEWS_FILE_LIST_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_MOVIE_DIARY_LIST, MOVIE_DIARY_LIST_TABLE);
		sUriMatcher.addURI("lg.agent", TABLE_NAME_MOVIE_DIARY_LIST + "/#", MOVIE_DIARY_LIST_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_PCWEB_UPLOAD_LIST, PCWEB_UPLOAD_LIST_TABLE);
		sUriMatcher.addURI("lg.agent", TABLE_NAME_PCWEB_UPLOAD_LIST + "/#", PCWEB_UPLOAD_LIST_TABLE_ID);
		
        sUriMatcher.addURI("lg.agent", TABLE_NAME_PHONE_DELETE_LIST, PHONE_DELETE_LIST_TABLE);
        sUriMatcher.addURI("lg.agent", TABLE_NAME_PHONE_DELETE_LIST + "/#", PHONE_DELETE_LIST_TABLE_ID);
		 
		sUriMatcher.addURI("lg.agent", TABLE_NAME_PHOTO_CLEAN_LIST, PHOTO_CLEAN_LIST_TABLE);
        sUriMatcher.addURI("lg.agent", TABLE_NAME_PHOTO_CLEAN_LIST + "/#", PHOTO_CLEAN_LIST_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_CLOUD_STORAGE_FULL, CLOUD_STORAGE_FULL_TABLE);
        sUriMatcher.addURI("lg.agent", TABLE_NAME_CLOUD_STORAGE_FULL + "/#", CLOUD_STORAGE_FULL_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_DUPLICATE_FILE, DUPLICATE_FILE_TABLE);
        sUriMatcher.addURI("lg.agent", TABLE_NAME_DUPLICATE_FILE + "/#", DUPLICATE_FILE_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_PHONE_STORAGE_FULL, PHONE_STORAGE_FULL_TABLE);
        sUriMatcher.addURI("lg.agent", TABLE_NAME_PHONE_STORAGE_FULL + "/#", PHONE_STORAGE_FULL_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_ENCODING_COMPLETION, ENCODING_COMPLETION_TABLE);
        sUriMatcher.addURI("lg.agent", TABLE_NAME_ENCODING_COMPLETION + "/#", ENCODING_COMPLETION_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION, SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE);
        sUriMatcher.addURI("lg.agent", TABLE_NAME_SMART_DATA_AUTO_BACKUP_COMPLETION + "/#", SMART_DATA_AUTO_BACKUP_COMPLETION_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION, SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE);
        sUriMatcher.addURI("lg.agent", TABLE_NAME_SMART_APPS_AUTO_BACKUP_COMPLETION + "/#", SMART_APPS_AUTO_BACKUP_COMPLETION_TABLE_ID);
		
		sUriMatcher.addURI("lg.agent", TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL, SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE);
        sUriMatcher.addURI("lg.agent", TABLE_NAME_SMART_APPS_AUTO_BACKUP_STORAGE_FULL + "/#", SMART_APPS_AUTO_BACKUP_STORAGE_FULL_TABLE_ID);
		
		// Identity entries for the twelve uploadDB columns. A column added to createUploadDBTable
		// must also be added here, or it cannot be requested by name and is left out of
		// null-projection results.
		sUploadDBProjectionMap = new HashMap<String, String>();
		sUploadDBProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sUploadDBProjectionMap.put("imory", "imory");
		sUploadDBProjectionMap.put("id", "id");
		sUploadDBProjectionMap.put("name", "name");
		sUploadDBProjectionMap.put("path", "path");
		sUploadDBProjectionMap.put("size", "size");
		sUploadDBProjectionMap.put("type", "type");
		sUploadDBProjectionMap.put("status", "status");
		sUploadDBProjectionMap.put("param", "param");
		sUploadDBProjectionMap.put("createtime", "createtime");
		sUploadDBProjectionMap.put("uploadtime", "uploadtime");
		sUploadDBProjectionMap.put("modifytime", "modifytime");
	
		// The same twenty columns as the fail table's create statement, listed in another order. A
		// HashMap keeps no order, so the column order of a null-projection cursor is not set by
		// this listing.
		sUploadFailDBProjectionMap = new HashMap<String, String>();
		sUploadFailDBProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sUploadFailDBProjectionMap.put("forder_name", "forder_name");
		sUploadFailDBProjectionMap.put("folder", "folder");
		sUploadFailDBProjectionMap.put("width", "width");
		sUploadFailDBProjectionMap.put("height", "height");
		sUploadFailDBProjectionMap.put("name", "name");
		sUploadFailDBProjectionMap.put("path", "path");
		sUploadFailDBProjectionMap.put("size", "size");
		sUploadFailDBProjectionMap.put("type", "type");
		sUploadFailDBProjectionMap.put("mine_type", "mine_type");
		sUploadFailDBProjectionMap.put("chat_file", "chat_file");
		sUploadFailDBProjectionMap.put("chat_token", "chat_token");
		sUploadFailDBProjectionMap.put("chat_folder", "chat_folder");
		sUploadFailDBProjectionMap.put("share", "share");
		sUploadFailDBProjectionMap.put("status", "status");
		sUploadFailDBProjectionMap.put("param", "param");
		sUploadFailDBProjectionMap.put("call_type", "call_type");
		sUploadFailDBProjectionMap.put("createtime", "createtime");
		sUploadFailDBProjectionMap.put("uploadtime", "uploadtime");
		sUploadFailDBProjectionMap.put("send_type", "send_type");
		
		sUploadHistoryProjectionMap = new HashMap<String, String>();
		sUploadHistoryProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sUploadHistoryProjectionMap.put("imory", "imory");
		sUploadHistoryProjectionMap.put("starttime", "starttime");
		sUploadHistoryProjectionMap.put("endtime", "endtime");
		sUploadHistoryProjectionMap.put("successcount", "successcount");
		sUploadHistoryProjectionMap.put("failcount", "failcount");
		sUploadHistoryProjectionMap.put("size", "size");
		sUploadHistoryProjectionMap.put("type", "type");

		sUploadTimeProjectionMap = new HashMap<String, String>();
		sUploadTimeProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sUploadTimeProjectionMap.put("imory", "imory");
		sUploadTimeProjectionMap.put("recenttime", "recenttime");
	
		// All eleven send_complete columns, so a null projection returns each of them.
		sSendCompleteProjectionMap = new HashMap<String, String>();
		sSendCompleteProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sSendCompleteProjectionMap.put("folder_id", "folder_id");
		sSendCompleteProjectionMap.put("imory", "imory");
		sSendCompleteProjectionMap.put("folder_path", "folder_path");
		sSendCompleteProjectionMap.put("file_name", "file_name");
		sSendCompleteProjectionMap.put("send_time", "send_time");
		sSendCompleteProjectionMap.put("file_size", "file_size");
		sSendCompleteProjectionMap.put("media_type", "media_type");
		sSendCompleteProjectionMap.put("send_type", "send_type");
		sSendCompleteProjectionMap.put("state", "state");
		sSendCompleteProjectionMap.put("thumb_path", "thumb_path");
	
		sBackupCompleteProjectionMap = new HashMap<String, String>();
		sBackupCompleteProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sBackupCompleteProjectionMap.put("name", "name");
		sBackupCompleteProjectionMap.put("path", "path");
		sBackupCompleteProjectionMap.put("size", "size");
		sBackupCompleteProjectionMap.put("type", "type");
		sBackupCompleteProjectionMap.put("time", "time");
	
		// Includes the five columns onUpgrade adds for older stores, so they can be projected from
		// both fresh and upgraded files.
		sNewsFileListProjectionMap = new HashMap<String, String>();
		sNewsFileListProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sNewsFileListProjectionMap.put("id", "id");
		sNewsFileListProjectionMap.put("name", "name");
		sNewsFileListProjectionMap.put("path", "path");
		sNewsFileListProjectionMap.put("size", "size");
		sNewsFileListProjectionMap.put("type", "type");
		sNewsFileListProjectionMap.put("createtime", "createtime");
		sNewsFileListProjectionMap.put("dbsavedtime", "dbsavedtime");
		sNewsFileListProjectionMap.put("newstype", "newstype");
		sNewsFileListProjectionMap.put("newslistcnt", "newslistcnt");
		sNewsFileListProjectionMap.put("newslistsize", "newslistsize");
		sNewsFileListProjectionMap.put("pointfoldername", "pointfoldername");
		sNewsFileListProjectionMap.put("foldercnt", "foldercnt");
	
		sMovieDiaryListProjectionMap = new HashMap<String, String>();
		sMovieDiaryListProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sMovieDiaryListProjectionMap.put("name", "name");
		sMovieDiaryListProjectionMap.put("path", "path");
		sMovieDiaryListProjectionMap.put("size", "size");
		sMovieDiaryListProjectionMap.put("type", "type");
		sMovieDiaryListProjectionMap.put("dbsavedtime", "dbsavedtime");
		sMovieDiaryListProjectionMap.put("mymedia_id", "mymedia_id");
		
		// parent_id is listed, so it can be queried on files created fresh or upgraded from
		// version 7 or earlier.
		sPcwebUploadListProjectionMap = new HashMap<String, String>();
		sPcwebUploadListProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sPcwebUploadListProjectionMap.put("name", "name");
		sPcwebUploadListProjectionMap.put("path", "path");
		sPcwebUploadListProjectionMap.put("thumbpath", "thumbpath");
		sPcwebUploadListProjectionMap.put("size", "size");
		sPcwebUploadListProjectionMap.put("type", "type");
		sPcwebUploadListProjectionMap.put("dbsavedtime", "dbsavedtime");
		sPcwebUploadListProjectionMap.put("mymedia_id", "mymedia_id");
		sPcwebUploadListProjectionMap.put("parent_id", "parent_id");
		
		sPhoneDeleteListProjectionMap = new HashMap<String, String>();
		sPhoneDeleteListProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sPhoneDeleteListProjectionMap.put("name", "name");
		sPhoneDeleteListProjectionMap.put("path", "path");
		sPhoneDeleteListProjectionMap.put("dbsavedtime", "dbsavedtime");

        // The seven photo clean columns. It has no path key, so asking for path on this URI makes
        // the builder throw and query return null.
        sPhotoCleanListProjectionMap = new HashMap<String, String>();
		sPhotoCleanListProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sPhotoCleanListProjectionMap.put("name", "name");
		sPhotoCleanListProjectionMap.put("thumbpath", "thumbpath");
		sPhotoCleanListProjectionMap.put("resizepath", "resizepath");
		sPhotoCleanListProjectionMap.put("size", "size");
		sPhotoCleanListProjectionMap.put("dbsavedtime", "dbsavedtime");
		sPhotoCleanListProjectionMap.put("mymedia_id", "mymedia_id");
		
		// The three single-value tables expose only _id and dbsavedtime, matching their create
		// statements.
		sCloudStorageFullProjectionMap = new HashMap<String, String>();
		sCloudStorageFullProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sCloudStorageFullProjectionMap.put("dbsavedtime", "dbsavedtime");
		
		sDuplicateFileProjectionMap = new HashMap<String, String>();
		sDuplicateFileProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sDuplicateFileProjectionMap.put("dbsavedtime", "dbsavedtime");
   
		sPhoneStorageFullProjectionMap = new HashMap<String, String>();
		sPhoneStorageFullProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sPhoneStorageFullProjectionMap.put("dbsavedtime", "dbsavedtime");
	
		// The encoding map and the three smart backup maps after it each hold _id, name and
		// dbsavedtime, mirroring their shared table layout.
		sEncodingCompletionProjectionMap = new HashMap<String, String>();
		sEncodingCompletionProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sEncodingCompletionProjectionMap.put("name", "name");
		sEncodingCompletionProjectionMap.put("dbsavedtime", "dbsavedtime");
   
		sSmartDataAutoBackupCompletionProjectionMap = new HashMap<String, String>();
		sSmartDataAutoBackupCompletionProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sSmartDataAutoBackupCompletionProjectionMap.put("name", "name");
		sSmartDataAutoBackupCompletionProjectionMap.put("dbsavedtime", "dbsavedtime");
   
		sSmartAppsAutoBackupCompletionProjectionMap = new HashMap<String, String>();
		sSmartAppsAutoBackupCompletionProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sSmartAppsAutoBackupCompletionProjectionMap.put("name", "name");
		sSmartAppsAutoBackupCompletionProjectionMap.put("dbsavedtime", "dbsavedtime");
   								
		// Last map built; the matcher and all eighteen maps are complete once this block ends.
		sSmartAppsAutoBackupStorageFullProjectionMap = new HashMap<String, String>();
		sSmartAppsAutoBackupStorageFullProjectionMap.put(android.provider.BaseColumns._ID, android.provider.BaseColumns._ID);
		sSmartAppsAutoBackupStorageFullProjectionMap.put("name", "name");
		sSmartAppsAutoBackupStorageFullProjectionMap.put("dbsavedtime", "dbsavedtime");
   							  
	}
}
