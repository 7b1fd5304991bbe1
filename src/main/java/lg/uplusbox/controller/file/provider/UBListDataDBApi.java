/*
 * Static helpers that map a byte list type (0 storage, 1 explorer, 2 cloud search) to a content
 * URI and insert, delete or clear rows through the ContentResolver. getUriFromType builds the
 * per-row URIs that deleteAll uses.
 */
package lg.uplusbox.controller.file.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import lg.uplusbox.controller.file.dataSet.UBListDBBaseDataSet;

public class UBListDataDBApi {
	
	public static final byte TYPE_STORAGE_DATA 		= 0;
	public static final byte TYPE_EXPLORER_DATA 	= 1;
	public static final byte TYPE_CLOUD_SEARCH_DATA	= 2;
	
	
	/**
	 * An unknown list type leaves uri null, so this method returns -1.
	 */
	public static long insert(Context context, byte listType, ContentValues values){
		
		Uri uri = null;
		switch(listType){
				case TYPE_STORAGE_DATA:
					uri = context.getContentResolver().insert(UBListDataColumns.StorageDataColumns.CONTENT_URI, values);
					break;
				case TYPE_EXPLORER_DATA:
					uri = context.getContentResolver().insert(UBListDataColumns.ExplorerDataColumns.CONTENT_URI, values);
					break;
				case TYPE_CLOUD_SEARCH_DATA:
					uri = context.getContentResolver().insert(UBListDataColumns.CloudSearchDataColumns.CONTENT_URI, values);
					break;
		}
		
		if(uri != null){
			try {
				return Long.parseLong(uri.getPathSegments().get(1));		//get _id
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		// -1 covers an unknown type, a null URI from the provider and a non-numeric id segment.
		return -1;
	}
	
	/**
	 * Deletes the row whose _id equals idVlaue and returns the provider's count of deleted rows,
	 * or -1 for an unknown type.
	 */
	public static int delete(Context context, byte listType, long idVlaue){
		
		int resultValue = -1;
				
		switch(listType){
				case TYPE_STORAGE_DATA:
					resultValue = context.getContentResolver().delete(UBListDataColumns.StorageDataColumns.CONTENT_URI, "_id=" + idVlaue, null);

					break;
				case TYPE_EXPLORER_DATA:
					resultValue = context.getContentResolver().delete(UBListDataColumns.ExplorerDataColumns.CONTENT_URI, "_id=" + idVlaue, null);
					
					break;
				case TYPE_CLOUD_SEARCH_DATA:
					resultValue = context.getContentResolver().delete(UBListDataColumns.CloudSearchDataColumns.CONTENT_URI, "_id=" + idVlaue, null);

					break;
		}
				
		return resultValue;
	}
	
	/**
	 * Deletes rows one at a time: it queries every row, then deletes each one through its own
	 * per-row URI.
	 */
	public static void deleteAll(Context context, byte listType){
		
		Cursor c = null;
		switch(listType){
				case TYPE_STORAGE_DATA:
					c = context.getContentResolver().query(UBListDataColumns.StorageDataColumns.CONTENT_URI, null, null, null, null);
					break;
				case TYPE_EXPLORER_DATA:
					c = context.getContentResolver().query(UBListDataColumns.ExplorerDataColumns.CONTENT_URI, null, null, null, null);
					break;
				case TYPE_CLOUD_SEARCH_DATA:
					c = context.getContentResolver().query(UBListDataColumns.CloudSearchDataColumns.CONTENT_URI, null, null, null, null);
					break;
		}
		
		if(c != null){
			while(c.moveToNext()){
				try{
					// Column 0 is read as the row id, which holds while _id is the first column of
					// each table.
					String uri = getUriFromType(listType) + c.getString(0);
					context.getContentResolver().delete(Uri.parse(uri), null, null);
				} catch (Exception e) {
					e.printStackTrace();
					// The first failure stops the loop and leaves later rows in place; the cursor
					// is still closed after the loop.
					break;
				}
			}
			c.close();
		}
	}
	
	/**
	 * Any type other than 0 or 1 falls to the cloud-search URI; the trailing slash lets callers
	 * append an id directly.
	 */
	private static String getUriFromType(byte listType){
		
		String uri = null;
		
		if (listType == TYPE_STORAGE_DATA) {
			uri = UBListDataColumns.StorageDataColumns.CONTENT_URI + "/";
		} else if(listType == TYPE_EXPLORER_DATA){
			uri = UBListDataColumns.ExplorerDataColumns.CONTENT_URI + "/";
		}else{
			uri = UBListDataColumns.CloudSearchDataColumns.CONTENT_URI + "/";
		}
		
		return uri;
	}
	
	public static ArrayList<UBListDBBaseDataSet> getList(Context context, byte listType){
		
		ArrayList<UBListDBBaseDataSet> historyList = null;

		return historyList;
	}
	
	public static long update(Context context, byte listType, ContentValues values){
		return 0;
	}
}
