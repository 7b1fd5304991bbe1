/*
 * Static helpers that query a ContentResolver by URI and work on the returned cursors. They count
 * rows, read the last row's id and look up an account row by name, type and owner. The helpers
 * that consume a cursor close it before returning. The query wrappers hand their cursor to the
 * caller, who must close it.
 */
package lg.uplusbox.UBoxTools.BRService.Util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class UTBRSDatabaseUtil {
	private static final String TAG = "UTBRSDatabaseUtil";

	public static Cursor getCursor(Context context, Uri uri, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
		return context.getContentResolver().query(uri, projectionIn, selection, selectionArgs, sortOrder);
	}
	
	/**
	 * Queries every row and column, returning null rather than throwing when the query fails, so
	 * callers only need a null check.
	 */
	public static Cursor getCursorWithUri(Context context, Uri uri) {
		Cursor returnCursor = null;
		try {
			returnCursor = context.getContentResolver().query(uri, null, null, null, null);
		} catch (Exception e) {
		}				
		return returnCursor;
	}

	public static void checkDataBaseField(Context context, Uri uri) {
		// Opens and closes a cursor over the URI, and a failed query is silently skipped.
		Cursor c = getCursorWithUri(context, uri);
		if (c != null) {
			int columnCount = c.getColumnCount();
	        for(int i=0; i<columnCount; i++) {
        	}
			c.close();
		}
	}
	
	public static Cursor getCursorWhere(Context context, Uri uri, String[] projection, String where) {
		return context.getContentResolver().query(uri, projection, where, null, null);
	}

	public static Cursor getCursorWhere(Context context, Uri uri, String where) {
		return context.getContentResolver().query(uri, null, where, null, null);
	}

	public static Cursor getCursorSort(Context context, Uri uri, String sort) {
		return context.getContentResolver().query(uri, null, null, null,
				sort);
	}

	public static Cursor getCursorWhere(Context context, Uri uri, String where,
			String[] args) {
		return context.getContentResolver().query(uri, null, where, args, null);
	}

	public static long getTotalCount(Context context, Uri uri) {
		return getTotalCount(context, uri, null);
	}

	/**
	 * Counts rows by fetching a full cursor and taking getCount; a null where counts every row,
	 * and a null cursor yields 0.
	 */
	public static long getTotalCount(Context context, Uri uri, String where) {
		long totalCount = 0;
		Cursor c = getCursorWhere(context, uri, where);
		if (c != null) {
			totalCount = c.getCount();
			c.close();
		}
		return totalCount;
	}

	/**
	 * Collects the id column of every row, then parses the value from the last row in provider
	 * order. For ids "3","7","5" the result is 5, not the maximum. An empty or failed query yields
	 * 0, and a non-numeric id throws NumberFormatException.
	 */
	public static int getLastId(Context context, Uri uri, String idField) {
		int lastID = 0;
		Cursor cursor = null;
		cursor = getCursorWithUri(context, uri);	
		if (cursor == null)
			return lastID;
		ArrayList<String> arrField = new ArrayList<String>();
		// moveToFirst is false on an empty cursor, so the loop never runs and arrField stays
		// empty; the later getCount check keeps get(size-1) from running on it.
		if(cursor.moveToFirst() && cursor.getCount() > 0)
		{
			while(!cursor.isAfterLast())
			{
				arrField.add(cursor.getString(cursor.getColumnIndex(idField)));
				cursor.moveToNext();
			}
		}
		if(cursor.getCount() > 0)
			lastID = Integer.parseInt(arrField.get(arrField.size()-1));
		cursor.close();
		return lastID;
	}
	
	/**
	 * Scans rows until one matches all three of name, type and owner account, and returns that
	 * row's id column as a string, or null if no row matches.
	 */
	public static String checkAccount(Context context, Uri uri, String id_column, String name_column, String type_column, String accountName, String accountType, String ownerAccount) {	
		Cursor cursor = getCursorWithUri(context, uri);	
		String id = null;
		if (cursor == null)
			return id;
		if(cursor.moveToFirst())
		{
			if(cursor.getCount() > 0)
			{
				while (!cursor.isAfterLast()){
					String name = cursor.getString(cursor.getColumnIndex(name_column));
					String type = cursor.getString(cursor.getColumnIndex(type_column));
					// The owner column name is the fixed string "ownerAccount", not one of the
					// column parameters.
					String account = cursor.getString(cursor.getColumnIndex("ownerAccount"));
					UTBRSUtil.LogD("checkAccount name: " + name);
					UTBRSUtil.LogD("checkAccount type: " + type);
					UTBRSUtil.LogD("checkAccount accountName: " + accountName);
					UTBRSUtil.LogD("checkAccount accountType: " + accountType);
					// TextUtils.equals treats two nulls as equal, so a row with a null name
					// matches a null accountName.
					if(TextUtils.equals(name, accountName) && TextUtils.equals(type, accountType) && TextUtils.equals(account, ownerAccount)) {						
						id = cursor.getString(cursor.getColumnIndex(id_column));
						UTBRSUtil.LogD("checkAccount name == accountName name: " + name);
						UTBRSUtil.LogD("checkAccount name == accountName type: " + type);
						UTBRSUtil.LogD("checkAccount name == accountName id: " + id);
						break;	
					}
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		return id;
	}
	
}
