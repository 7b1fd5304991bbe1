/*
 * Serves three SQLite tables (storage_data, explorer_data and cloud_search_data) to other
 * components through content URIs under the lg.uplusbox.UBListData authority. Each operation runs
 * the URI through the shared static matcher. The match picks the table, and for a URI ending in a
 * number it limits the operation to the row whose _id is that last path segment. Queries pass
 * through a per-table projection map. Inserts return a row URI built from UBListDataColumns and
 * post a change notification, while update and delete return the affected row count. Every
 * operation reaches the database through the helper created in onCreate.
 */
package lg.uplusbox.controller.file.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class UBListDataProvider extends ContentProvider {
	/**
	 * Codes returned by the matcher: each table has a whole-table code and an _id code one higher,
	 * and the tables are spaced ten apart.
	 */
	private static final byte STORAGE_TABLE 			= 1;
	private static final byte STORAGE_TABLE_ID 			= 2;
	private static final byte EXPLORER_TABLE 			= 11;
	private static final byte EXPLORER_TABLE_ID 		= 12;
	private static final byte CLOUD_SEARCH_TABLE 		= 21;
	private static final byte CLOUD_SEARCH_TABLE_ID 	= 22;
	
	/**
	 * Public and static, so it is shared by every instance and open to any caller; an unmatched
	 * URI yields NO_MATCH, which each switch below sends to its default branch.
	 */
	public  static final UriMatcher mUriMatcher;
	static { mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH); }
	
	static {
		// '#' matches one numeric path segment, so storage_data/5 maps to STORAGE_TABLE_ID while
		// storage_data/abc matches nothing.
		mUriMatcher.addURI("lg.uplusbox.UBListData", "storage_data"			, STORAGE_TABLE);
		mUriMatcher.addURI("lg.uplusbox.UBListData", "storage_data/#"		, STORAGE_TABLE_ID);
		mUriMatcher.addURI("lg.uplusbox.UBListData", "explorer_data" 		, EXPLORER_TABLE);
		mUriMatcher.addURI("lg.uplusbox.UBListData", "explorer_data/#"		, EXPLORER_TABLE_ID);
		mUriMatcher.addURI("lg.uplusbox.UBListData", "cloud_search_data" 	, CLOUD_SEARCH_TABLE);
		mUriMatcher.addURI("lg.uplusbox.UBListData", "cloud_search_data/#"	, CLOUD_SEARCH_TABLE_ID);
	}
	
	/**
	 * Set in onCreate; query, insert, update and delete all call through it without a null check.
	 */
	private UBListDBHelper mDBHelper = null;
	
	/**
	 * These map each column name to itself; once set on the SQLiteQueryBuilder, a requested
	 * projection column that is absent from the table's map is rejected by the builder.
	 */
	private static HashMap<String, String> mStorageDataProjectionMap;
	private static HashMap<String, String> mExplorerDataProjectionMap;
	private static HashMap<String, String> mCloudSearchDataProjectionMap;
	static {
		// Storage rows carry current_folder_path where the other two tables carry
		// current_folder_id; cloud search rows add keyword and searching_time.
		mStorageDataProjectionMap = new HashMap<String, String>();
		mStorageDataProjectionMap.put("_id", 						"_id");
		mStorageDataProjectionMap.put("current_folder_path",		"current_folder_path");
		mStorageDataProjectionMap.put("current_folder_name",		"current_folder_name");
		mStorageDataProjectionMap.put("list_size",					"list_size");
		mStorageDataProjectionMap.put("current_list_scroll_index",	"current_list_scroll_index");
		mStorageDataProjectionMap.put("current_list_scroll_top",	"current_list_scroll_top");
		mStorageDataProjectionMap.put("saved_time",				"saved_time");
		mStorageDataProjectionMap.put("save_date",					"save_date");
		mStorageDataProjectionMap.put("status",					"status");
		
		mExplorerDataProjectionMap = new HashMap<String, String>();
		mExplorerDataProjectionMap.put("_id", 						"_id");
		mExplorerDataProjectionMap.put("current_folder_id",			"current_folder_id");
		mExplorerDataProjectionMap.put("current_folder_name",			"current_folder_name");
		mExplorerDataProjectionMap.put("list_size",					"list_size");
		mExplorerDataProjectionMap.put("current_list_scroll_index",	"current_list_scroll_index");
		mExplorerDataProjectionMap.put("current_list_scroll_top",		"current_list_scroll_top");
		mExplorerDataProjectionMap.put("saved_time",					"saved_time");
		mExplorerDataProjectionMap.put("save_date",					"save_date");
		mExplorerDataProjectionMap.put("status",						"status");

		mCloudSearchDataProjectionMap = new HashMap<String, String>();
		mCloudSearchDataProjectionMap.put("_id", 						"_id");
		mCloudSearchDataProjectionMap.put("keyword",					"keyword");
		mCloudSearchDataProjectionMap.put("current_folder_id",			"current_folder_id");
		mCloudSearchDataProjectionMap.put("current_folder_name",		"current_folder_name");
		mCloudSearchDataProjectionMap.put("list_size",					"list_size");
		mCloudSearchDataProjectionMap.put("current_list_scroll_index",	"current_list_scroll_index");
		mCloudSearchDataProjectionMap.put("current_list_scroll_top",	"current_list_scroll_top");
		mCloudSearchDataProjectionMap.put("searching_time",			"searching_time");
		mCloudSearchDataProjectionMap.put("saved_time",				"saved_time");
		mCloudSearchDataProjectionMap.put("save_date",					"save_date");
		mCloudSearchDataProjectionMap.put("status",					"status");
	}
	
	@Override
	public boolean onCreate() {
		mDBHelper = new UBListDBHelper(getContext());
		
		// Only the helper is built here; the database itself is opened later inside each
		// operation.
		return (mDBHelper != null);
	}

	@Override
	public String getType(Uri uri) {
		// Whole-table codes map to the vnd.android.cursor.dir type and _id codes to the
		// vnd.android.cursor.item type of the same table; any other URI throws.
		switch(mUriMatcher.match(uri)) {
			case STORAGE_TABLE :
				return "vnd.android.cursor.dir/vnd.lg.uplusbox.UBListData.storage_data";
			case STORAGE_TABLE_ID :
				return "vnd.android.cursor.item/vnd.lg.uplusbox.UBListData.storage_data";
				
			case EXPLORER_TABLE :
				return "vnd.android.cursor.dir/vnd.lg.uplusbox.UBListData.explorer_data";
			case EXPLORER_TABLE_ID :
				return "vnd.android.cursor.item/vnd.lg.uplusbox.UBListData.explorer_data";
				
			case CLOUD_SEARCH_TABLE :
				return "vnd.android.cursor.dir/vnd.lg.uplusbox.UBListData.cloud_search_data";
			case CLOUD_SEARCH_TABLE_ID :
				return "vnd.android.cursor.item/vnd.lg.uplusbox.UBListData.cloud_search_data";
			
			default :
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The switch only configures the builder with a table, a projection map and an optional
		// _id restriction; one shared query runs after it.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		switch(mUriMatcher.match(uri)) {
			case STORAGE_TABLE : 
				qb.setTables("storage_data");
				qb.setProjectionMap(mStorageDataProjectionMap);
				
				if(TextUtils.isEmpty(sortOrder)) {
	            	
	            } else {
	            	
	            }
				
				break;
			case STORAGE_TABLE_ID :
				qb.setTables("storage_data");
				qb.setProjectionMap(mStorageDataProjectionMap);
				// Path segment 1 is the row id, so explorer_data/7 adds _id=7, which the builder
				// joins with the caller's selection using AND.
				qb.appendWhere("_id" + "=" +uri.getPathSegments().get(1));
				
				if(TextUtils.isEmpty(sortOrder)) {
					
				} else {
					
				}
				
				break;
			
			case EXPLORER_TABLE :
				qb.setTables("explorer_data");
				qb.setProjectionMap(mExplorerDataProjectionMap);
				
				if(TextUtils.isEmpty(sortOrder)) {
	            	
	            } else {
	            	
	            }
				
				break;
			case EXPLORER_TABLE_ID :
				qb.setTables("explorer_data");
				qb.setProjectionMap(mExplorerDataProjectionMap);
				qb.appendWhere("_id" + "=" +uri.getPathSegments().get(1));
				
				if(TextUtils.isEmpty(sortOrder)) {
					
				} else {
					
				}
				
				break;
				
			case CLOUD_SEARCH_TABLE :
				qb.setTables("cloud_search_data");
				qb.setProjectionMap(mCloudSearchDataProjectionMap);
				
				if(TextUtils.isEmpty(sortOrder)) {
	            	
	            } else {
	            	
	            }
				
				break;
			case CLOUD_SEARCH_TABLE_ID :
				qb.setTables("cloud_search_data");
				qb.setProjectionMap(mCloudSearchDataProjectionMap);
				qb.appendWhere("_id" + "=" +uri.getPathSegments().get(1));
				
				if(TextUtils.isEmpty(sortOrder)) {
					
				} else {
					
				}
				
				break;
			
			default :
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// Stays null when no database is returned or an SQLiteException is caught, so callers get
		// null instead of an exception.
		Cursor c = null;
		
		try {
			SQLiteDatabase db = mDBHelper.getReadableDatabase();
			if(db != null) {
				c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
				
				// Ties the cursor to the requested URI so that a notifyChange on that URI or on a
				// row URI beneath it reaches the cursor's observers.
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
		} catch(SQLiteException e) {
			e.printStackTrace();
		}
		
		return c;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only whole-table URIs are accepted; a row URI such as explorer_data/3 falls to the
		// default branch and throws.
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		
		long rowId = 0;
		
		switch(mUriMatcher.match(uri)) {
			case STORAGE_TABLE:
				rowId = db.insert("storage_data", null, values);
				
				// SQLiteDatabase.insert returns -1 on failure, so a positive id means a row was
				// added; id 4 yields the table's content URI with /4 appended.
				if(rowId > 0) {
					Uri newUri = ContentUris.withAppendedId(UBListDataColumns.StorageDataColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(newUri, null);
					
					return newUri;
				}
				
				break;
			case EXPLORER_TABLE:
				rowId = db.insert("explorer_data", null, values);
				
				if(rowId > 0) {
					Uri newUri = ContentUris.withAppendedId(UBListDataColumns.ExplorerDataColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(newUri, null);
					
					return newUri;
				}
				
				break;
			case CLOUD_SEARCH_TABLE:
				rowId = db.insert("cloud_search_data", null, values);
				
				if(rowId > 0) {
					Uri newUri = ContentUris.withAppendedId(UBListDataColumns.CloudSearchDataColumns.CONTENT_URI, rowId);
					getContext().getContentResolver().notifyChange(newUri, null);
					
					return newUri;
				}
				
				break;
				
			default:
			 throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Reached only when a matched table's insert returned no positive id.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// Whole-table URIs pass the caller's where clause through unchanged; with a null where,
		// SQLite deletes every row and returns how many it removed.
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		int count = 0;
		
		switch(mUriMatcher.match(uri)) {
			case STORAGE_TABLE :
				count = db.delete("storage_data", where, whereArgs);
				break;
			case STORAGE_TABLE_ID :
				// The id segment becomes an _id test and any caller clause is bracketed and ANDed,
				// e.g. id 5 with where status=1 gives _id=5 AND (status=1); whereArgs still bind
				// only to placeholders in the caller's clause.
				String stId = uri.getPathSegments().get(1);
				count = db.delete("storage_data", 
						"_id" + "=" +stId + (
								!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case EXPLORER_TABLE :
				count = db.delete("explorer_data", where, whereArgs);
				break;
			case EXPLORER_TABLE_ID :
				String edId = uri.getPathSegments().get(1);
				count = db.delete("explorer_data", 
						"_id" + "=" +edId + (
								!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case CLOUD_SEARCH_TABLE :
				count = db.delete("cloud_search_data", where, whereArgs);
				break;
			case CLOUD_SEARCH_TABLE_ID :
				String csdId = uri.getPathSegments().get(1);
				count = db.delete("cloud_search_data", 
						"_id" + "=" +csdId + (
								!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		// URIs are handled as in delete: table URIs pass where through unchanged, and row URIs put
		// the _id test in front of it. The result is the number of rows SQLite reports as changed.
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		int count = 0;
		
		switch(mUriMatcher.match(uri)) {
			case STORAGE_TABLE :
				count = db.update("storage_data", values, where, whereArgs);
				break;
			case STORAGE_TABLE_ID :
				// For storage_data/9 with no where clause, the clause is just _id=9, so at most
				// that one row is updated.
				String stId = uri.getPathSegments().get(1);
				count = db.update("storage_data", values,
						"_id" + "=" + stId
						+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case EXPLORER_TABLE :
				count = db.update("explorer_data", values, where, whereArgs);
				break;
			case EXPLORER_TABLE_ID :
				String edId = uri.getPathSegments().get(1);
				count = db.update("explorer_data", values,
						"_id" + "=" + edId
						+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			case CLOUD_SEARCH_TABLE :
				count = db.update("cloud_search_data", values, where, whereArgs);
				break;
			case CLOUD_SEARCH_TABLE_ID :
				String csdId = uri.getPathSegments().get(1);
				count = db.update("cloud_search_data", values,
						"_id" + "=" + csdId
						+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;
				
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}
}
