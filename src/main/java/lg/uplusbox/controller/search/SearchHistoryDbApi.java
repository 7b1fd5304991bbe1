/*
 * Stores and reads search keywords through the app's content provider, keeping a separate history
 * for each integer type value. getList reads one type's history newest first. add inserts a row,
 * then trims that type so at most HISTORY_MAX rows remain. The delete and check methods match rows
 * by id or by exact keyword within one type. Every method is static and works through the given
 * Context's ContentResolver, so it keeps no state between calls.
 */
package lg.uplusbox.controller.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.database.LgImoryColumns;

public class SearchHistoryDbApi {
	/**
	 * Caps both the rows add keeps per type and the entries getList returns.
	 */
	public static final int HISTORY_MAX = 100;

	/**
	 * Values written to the type column; every query below filters on one of them, so the
	 * histories of different types never mix.
	 */
	public static final int TYPE_MYMEDIA = 0;
	public static final int TYPE_VOD = 1;
	public static final int TYPE_MUSICBOX = 2;
	public static final int TYPE_STORAGE = 3;

	/**
	 * Rows come back newest first because of the descending _id sort. Returns null rather than an
	 * empty list when the query fails or finds no rows, and callers treat null as "no history".
	 */
	public static ArrayList<UBSearchHistoryDataSet> getList(Context context, int type) {
		Cursor cursor = context.getContentResolver().query(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, null, "type=" + type, null, "_id DESC");
		ArrayList<UBSearchHistoryDataSet> list = null;
		if(cursor != null) {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				list = new ArrayList<UBSearchHistoryDataSet>();
				int index = 0;
				do {
					String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					list.add(new UBSearchHistoryDataSet(keyword, id));
					// The loop stops at HISTORY_MAX entries even if more rows exist, so 150 stored
					// rows yield only the 100 newest.
					index++;
				} while (cursor.moveToNext() && index < HISTORY_MAX);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns the new row id, parsed from path segment index 1 of the inserted URI. Returns -1
	 * when insert gives null or that segment is not numeric. Trimming runs whether or not the
	 * insert succeeded.
	 */
	public static long add(Context context, int type, String query) {
		ContentValues values = new ContentValues();
		values.put("keyword", query);
		values.put("type", type);
		long id = -1;
		
		Uri uri = context.getContentResolver().insert(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, values);
		if(uri != null) {
			try {
				id = Long.parseLong(uri.getPathSegments().get(1));
			} catch (NumberFormatException e) {
				id = -1;
			}
		}
		
		// Trim the oldest entries so that at most HISTORY_MAX remain for this type
		Cursor cursor = context.getContentResolver().query(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, null, "type=" + type, null, "_id ASC");
		if(cursor != null) {
			int count = cursor.getCount();
			if(count - HISTORY_MAX > 0) {
				// The cursor starts before the first row, so moving count - HISTORY_MAX lands on
				// the last row to drop. With 103 rows, move(3) reaches the third oldest row, and
				// deleting every _id up to it leaves 100.
				cursor.move(count - HISTORY_MAX);
				long _id = cursor.getLong(cursor.getColumnIndex("_id"));
				context.getContentResolver().delete(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, "_id<=" + _id + " AND type=" + type, null);
			}
			cursor.close();
		}
		
		return id;
	}
	
	public static void delete(Context context, int type, long id) {
		context.getContentResolver().delete(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, "_id=" + id + " AND type=" + type, null);
	}
	
	public static void delete(Context context, int type, String query) {
		// Uses bound arguments and matches the keyword exactly, removing every row with that
		// keyword in the type, duplicates included.
		int row = context.getContentResolver().delete(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, "keyword=? AND type=?", new String[] { query, String.valueOf(type) });
		UBLog.e("", "delete row : " + row);
	}
	
	/**
	 * True when at least one row holds this exact keyword for the type; a null cursor counts as
	 * not found.
	 */
	public static boolean checkKeyword(Context context, int type, String query) {
		Cursor cursor = context.getContentResolver().query(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, null, "keyword=? AND type=?", new String[] { query, String.valueOf(type) }, null);
		boolean exsist = false;
		if(cursor != null) {
			if(cursor.getCount() > 0)
				exsist = true;
			cursor.close();
		}
		return exsist;
	}
	
	public static void deleteAll(Context context, int type) {
		// Removes the whole history of one type; other types are untouched.
		int row = context.getContentResolver().delete(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, "type=?", new String[] { String.valueOf(type) });
		UBLog.e("", "deleteAll row : " + row);
	}
}
