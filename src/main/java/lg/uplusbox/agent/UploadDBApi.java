/*
 * Static helpers over a set of content-provider tables reached through the UploadColumns URIs. The
 * first group manages a queue of files waiting to upload, keyed by imory ID and path: rows are
 * inserted, then updated or deleted by path, and read back as lists, counts or size totals. Those
 * reads skip rows with status 1 and rows dated after the current time. Smaller groups keep upload
 * history, the most recent upload time and send-complete rows. The news tables share one pattern
 * keyed by a saved time: insert, delete all, delete one saved time, list newest first, and count
 * the distinct saved times after a check time. Methods share no state; each queries, copies what
 * it needs, closes the cursor, and on an exception prints it and returns a fallback.
 */
package lg.uplusbox.agent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.home.news.UBBackupFileData;
import lg.uplusbox.controller.home.news.UBCloudStorageFullData;
import lg.uplusbox.controller.home.news.UBDuplicateFileData;
import lg.uplusbox.controller.home.news.UBEncodingCompletionData;
import lg.uplusbox.controller.home.news.UBNewsFragment;
import lg.uplusbox.controller.home.news.UBPcWebUploadFileData;
import lg.uplusbox.controller.home.news.UBPhoneDeleteFileData;
import lg.uplusbox.controller.home.news.UBPhoneStorageFullData;
import lg.uplusbox.controller.home.news.UBPhotoCleanData;
import lg.uplusbox.controller.home.news.UBSmartAppsAutoBackupCompletionData;
import lg.uplusbox.controller.home.news.UBSmartAppsAutoBackupStorageFullData;
import lg.uplusbox.controller.home.news.UBSmartDataAutoBackupCompletionData;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * The class has no fields and every member is static, so each call stands alone and reads the
 * clock itself where it needs it. Resolver exceptions are printed and swallowed. Callers therefore
 * get a default value (0, -1, false, an empty list or null) and have to tell a failure apart from
 * an empty result by that value alone.
 */
public class UploadDBApi {
	/**
	 * Returns the latest creation time stored before now.
	 * If that time lies in the future, -1 is returned and the future entries are removed.
	 * @param context
	 * @return long
	 */
	public static long getLastCreateTime(Context context, String imoryid){		
		// The result starts at 0, so an imory ID with no earlier rows returns 0. curTime is read
		// once and used both in the selection and in the later comparison, so both tests see the
		// same instant.
		long lastCreateTime = 0;
		String lastCreateFileName = "";
		Cursor cursor = null;
		long curTime = System.currentTimeMillis();
		
		try{
			// The DESC order puts the newest row still before curTime first, so reading only the
			// first row is enough. The time is concatenated into the selection, while the imory ID
			// goes in as a bound argument.
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, 
				"imory=? AND createtime<" + curTime, new String[]{imoryid}, 
				"createtime DESC");
		}catch(Exception e){e.printStackTrace();}

		// A null cursor from a failed query leaves both the time and the name at their defaults.
		// The cursor is closed right after the single row is read.
		if(cursor != null){
			if (cursor.moveToFirst()) {
				lastCreateTime = cursor.getLong(cursor.getColumnIndex("createtime"));
				lastCreateFileName = cursor.getString(cursor.getColumnIndex("name"));
			}
			cursor.close();
		}
		
		// Both log lines run even when nothing matched; they then show an empty name and the
		// converted form of 0.
		UBLog.d("send_backup", "UploadDB \ub9c8\uc9c0\ub9c9 \uc0dd\uc131 \ud30c\uc77c\uba85 : " + lastCreateFileName);
		UBLog.d("send_backup", "UploadDB \ub9c8\uc9c0\ub9c9 \uc0dd\uc131 \ud30c\uc77c \uc2dc\uac04 : " + UBNewsFragment.convertTime3(lastCreateTime));
		if(lastCreateTime > curTime){
			lastCreateTime = -1;
			removeFutureData(context, imoryid);
		}
		
		return lastCreateTime;
	}
	
	/**
	 * The query mirrors the one in getLastCreateTime, but it takes rows of this imory ID whose
	 * createtime is strictly after this call's own clock reading, oldest first. Each of those rows
	 * is removed by _id through deleteUploadDBData while the cursor walks them. A row exactly at
	 * the current time is neither read by getLastCreateTime nor removed here.
	 */
	private static void removeFutureData(Context context, String imoryid){		
		Cursor cursor = null;
		long curTime = System.currentTimeMillis();
		
		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, 
				"imory=? AND createtime>" + curTime, new String[]{imoryid}, 
				"createtime ASC");
		}catch(Exception e){e.printStackTrace();}

		if(cursor != null){
			
			// moveToFirst already fails on an empty cursor. The count test only guards the log
			// line that reports how many rows will be removed.
			if (true == cursor.moveToFirst() && cursor.getCount() > 0) {
				UBLog.e("send_backup", "\uc0dd\uc131\uc2dc\uac04\uc774 \ubbf8\ub798\uc778 \ud56d\ubaa9 \uac1c\uc218 : " + cursor.getCount());
				long createTime;
				int id;
				String path;
				
				do{
					createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
					id = cursor.getInt(cursor.getColumnIndex("_id"));
					path = cursor.getString(cursor.getColumnIndex("path"));
					UBLog.e("send_backup", "\uc0dd\uc131\uc2dc\uac04\uc774 \ubbf8\ub798. DB\uc5d0\uc11c \uc0ad\uc81c. createTime : " + UBNewsFragment.convertTime3(createTime) + ", path : " + path);
					deleteUploadDBData(context, id);
				}while(cursor.moveToNext());
				
			}
			cursor.close();
		}
		
	}
	
	/**
	 * Returns the _id of the newest row by createtime for the imory ID, or 0 when the ID has no
	 * rows or the query fails.
	 */
	private static int getLastModifyRowId(Context context, String imoryid){
		int lastRowId = 0;
		Cursor cursor = null;
		try{
		cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, 
			"imory=?", new String[]{imoryid}, 
				"createtime DESC");
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(cursor != null){
			if (cursor.moveToFirst()) {
				lastRowId = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		return lastRowId;
	}
	
	/**
	 * Matches on imory ID, the id column and the numeric type, which is passed as a string
	 * argument. Returns 0 when nothing matches, unlike getRowId and getUploadDataFromPath, which
	 * use -1, so callers must test for the right miss value. No order is given, so with several
	 * matches the _id is whichever row the provider lists first.
	 */
	public static int getRowIdFromFileID(Context context, int type, String fileID, String imoryid){
		int findid = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, 
					"imory=? AND id=? AND type=?", new String[]{imoryid,fileID, String.valueOf(type)}, null);
		}catch(Exception e){e.printStackTrace();}
		
		if(cursor != null){
			if (cursor.moveToFirst()) {
				findid = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		return findid;
	}
	
	/**
	 * Same lookup as getRowId but read-only: duplicate rows for the path stay in place, and a miss
	 * returns 0 rather than -1.
	 */
	public static int getRowIdFromPath(Context context, String filepath, String imoryid){
		int findid = 0;
		Cursor cursor = null;
		try{
			
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, 
					"imory=? AND path=?", new String[]{imoryid,filepath}, null);
		}catch(Exception e){e.printStackTrace();}
		
		if(cursor != null){
			if (cursor.moveToFirst()) {
				findid = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		return findid;
		
	}
	
	
	/**
	 * Finds the row by path with getRowId, which also deletes duplicate rows for that path, then
	 * either deletes the row or rewrites its fields. The result is -1 for a null data set, a
	 * missing row, a cancellation or a failed update. Otherwise it is the number of rows the
	 * update matched by _id, not a row id. The id, createtime and modifytime columns are not in
	 * the values, so they keep what the insert stored.
	 */
	public static int modifyUploadDBData(Context context, UploadDBDataSet dataSet, String imoryid){
		
		int rowId = -1;
		if(null == dataSet){
			return rowId;
		}
		
		// The cancel test below reads the status param, not the status, so a data set whose param
		// is 1007 is removed whatever its status holds.
		int status = dataSet.getStatusParam();
		
		rowId = getRowId(context, dataSet.getPath(), imoryid);
		long curTime = System.currentTimeMillis();
		if(-1 != rowId){
			
			if(1007 == status){
				// cancelled by the user: remove the entry
				deleteUploadDBData(context, rowId);
				rowId = -1;
				
			}else{
				ContentValues values = new ContentValues();
				values.put("imory", imoryid);
				values.put("name", dataSet.getName());
				values.put("path", dataSet.getPath());
				values.put("size", dataSet.getSize());
				values.put("type", dataSet.getType());
				values.put("status", dataSet.getStatus());
				values.put("param", dataSet.getStatusParam());
				// uploadtime is stamped with this call's clock, not with any upload time carried
				// in the data set.
				values.put("uploadtime", curTime);
				
				try{
				rowId = context.getContentResolver().update(UploadColumns.UploadDBColumns.CONTENT_URI, values, "_id=" + rowId, null);
				}catch (Exception e) {
					e.printStackTrace();
					rowId = -1;
				}
			}
			
		}
		
		return rowId;
		
	}
	
	/**
	 * Variant for a manual send. It finds the row with the same path lookup, including duplicate
	 * removal, and overwrites it from the send data set. There is no cancel branch here. The
	 * status column is fixed to 1 and the send's upload status goes into param. Because the list,
	 * count and size queries in this class all require status!=1, a row updated here drops out of
	 * them. Returns -1 on null, a missing row or failure, and the update count otherwise.
	 */
	public static int modifyUploadDBDataWithManualUpload(Context context, ServerUploadSendDataSet dataSet, String imoryid){
		int rowId = -1;
		if(null == dataSet){
			return rowId;
		}
		
		rowId = getRowId(context, dataSet.mFilePath, imoryid);
		long curTime = System.currentTimeMillis();
		if(-1 != rowId){
			

			int status = 1;
			
			ContentValues values = new ContentValues();
			values.put("imory", imoryid);
			values.put("name", dataSet.mFileName);
			values.put("path", dataSet.mFilePath);
			values.put("size", dataSet.mFileSize);
			// The type comes from getFileType on the send data set, while name, path and size are
			// read straight from its fields.
			values.put("type", dataSet.getFileType());
			values.put("status", status);
			values.put("param", dataSet.mUploadStatus);
			values.put("uploadtime", curTime);
			
			try{
			rowId = context.getContentResolver().update(UploadColumns.UploadDBColumns.CONTENT_URI, values, "_id=" + rowId, null);
			}catch (Exception e) {
				e.printStackTrace();
				rowId = -1;
			}
		}
		
		return rowId;
		
	}
	
	/**
	 * Status-only update keyed by path. getUploadDataFromPath both finds the row and, when dataSet
	 * is non-null, fills it with the stored values. The row is then deleted on param 1007, or gets
	 * the new status, param and upload time. This lookup reads only the first match and does no
	 * duplicate clean-up, unlike the getRowId path used by the other two modify methods.
	 */
	public static int modifyUploadDBData(Context context, 
			String filePath,
			int status, int status_param, long uploadTime,
			String imoryid, UploadDBDataSet dataSet){
		
		int rowId = -1;
		
		rowId = getUploadDataFromPath(context, filePath, imoryid, dataSet);
		
		if(-1 != rowId){
			if(1007 == status_param){
				// cancelled by the user: remove the entry
				deleteUploadDBData(context, rowId);
				rowId = -1;
				
			}else{
				
				// The in-memory data set takes the new status and upload time before the database
				// update runs. If the update then throws, dataSet still holds the new values while
				// the method returns -1.
				if(null != dataSet){
					dataSet.setStatus(status, status_param);
					dataSet.setUploadTime(uploadTime);
				}
				
				ContentValues values = new ContentValues();

				// Only these four columns are written; name, path, size, type and the times stored
				// at insert keep their values.
				values.put("imory", imoryid);
				values.put("status", status);
				values.put("param", status_param);
				values.put("uploadtime", uploadTime);
				try{
				rowId = context.getContentResolver().update(UploadColumns.UploadDBColumns.CONTENT_URI, values, "_id=" + rowId, null);
				}catch (Exception e) {
					e.printStackTrace();
					rowId = -1;
				}
			}	
			
		}
		
		return rowId;
		
	}
	
	/**
	 * Deletes by primary key, with the int concatenated into the selection. Every other
	 * delete-by-row helper in this class goes through this method, so its swallowed exception
	 * applies to them too.
	 */
	public static void deleteUploadDBData(Context context, int rowId){
		try{
		context.getContentResolver().delete(UploadColumns.UploadDBColumns.CONTENT_URI, "_id=" + rowId, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes every upload entry that does not belong to the current imory ID.
	 */
	public static void deleteUploadDBWithImoryID(Context context) {
		// UBUtils.getMyImoryId supplies the ID whose rows are kept. When it yields none, the
		// method returns before deleting, so the imory!=? selection never runs without a real ID
		// to keep.
		String id = UBUtils.getMyImoryId(context, true);

		if(TextUtils.isEmpty(id))
			return;
		try{
			// One call keeps the current ID's rows and removes the rows of every other ID. The
			// count of removed rows is only logged.
			int deleteCnt = context.getContentResolver().delete(UploadColumns.UploadDBColumns.CONTENT_URI, "imory!=?", new String[]{id});
			UBLog.d("send_backup", "deleteUploadDBWithImoryID(), deleted cnt : "+deleteCnt);
		}catch(Exception e){e.printStackTrace();}
	}

	public static void deleteAllUploadDBData(Context context){
		try{
		context.getContentResolver().delete(UploadColumns.UploadFailDBColumns.CONTENT_URI, null, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean insertUploadDBData(Context context, UploadDBDataSet dataSet, String imoryid){
		
		// A null data set returns false with nothing written. Otherwise the result becomes true
		// once insert returns without throwing; the Uri the provider returns is not checked.
		if(null == dataSet){
			return false;
		}
		
		boolean result = false;
		
		ContentValues values = new ContentValues();
		// The check counts characters of the decimal text. 1500000000 has 10 characters and is
		// stored as 1500000000000, while a 13-character millisecond value passes unchanged. A
		// minus sign counts as a character, and 0 stays 0 after the multiply.
		long createTime = dataSet.getCreateTime();
		// times shorter than 13 digits are in seconds
		if(13 > (""+createTime).length()){
			createTime = createTime * 1000;
		}
		values.put("imory", imoryid);
		values.put("id", dataSet.getId());
		values.put("name", dataSet.getName());
		values.put("path", dataSet.getPath());
		values.put("size", dataSet.getSize());
		values.put("type", dataSet.getType());
		values.put("createtime", createTime);
		values.put("status", dataSet.getStatus());
		values.put("param", dataSet.getStatusParam());
		// uploadtime and modifytime are copied from the data set as they are; the seconds check is
		// applied to createtime only.
		values.put("uploadtime", dataSet.getUploadTime());
		values.put("modifytime", dataSet.getModifyTime());
		try{
		context.getContentResolver().insert(UploadColumns.UploadDBColumns.CONTENT_URI, values);
		result = true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns the _id for an imory ID and path, or -1 when there is none or the query fails. When
	 * several rows share the pair, every row after the first is deleted, so later updates by path
	 * affect a single entry. No sort order is given, so the surviving row is whichever the
	 * provider lists first.
	 */
	private static int getRowId(Context context, String path, String imoryid){
		int rowId = -1;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, 
				"imory=? AND path=?", new String[]{imoryid, path}, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cursor != null){
			
			// keep the first row and delete duplicated ones
			boolean isBeforePosition = true;
			// The duplicate walk only runs when more than one row came back. isBeforePosition is
			// true only on the first pass, so the first row is skipped and each later _id goes to
			// deleteUploadDBData.
			if(cursor.getCount() > 1){
				if (cursor.moveToFirst()){
					
					do{
						if(!isBeforePosition){
							int duplecatedId = cursor.getInt(cursor.getColumnIndex("_id"));
							if(-1 != duplecatedId){
								deleteUploadDBData(context, duplecatedId);
							}
						}
						isBeforePosition = false;
					}while(cursor.moveToNext());
					
				}
			}
			
			// The delete loop leaves the cursor past its end, so it is moved back to the first row
			// before its _id is read. That _id is the row the loop kept.
			if (cursor.moveToFirst()){
				rowId = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		return rowId;
	}

	/**
	 * Reads the first row for the imory ID and path and returns its _id, or -1 when nothing
	 * matches or the query fails. A non-null dataSet is overwritten with the stored id, name,
	 * size, type, times and status. Its path is set from the filePath argument rather than the
	 * stored column. With a null dataSet this is a plain row-id lookup.
	 */
	public static int getUploadDataFromPath(Context context, String filePath, String imoryid, UploadDBDataSet dataSet){
		
		int rowId = -1;
		
		Cursor cursor = null;
		
		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null,
					"imory=? AND path=?",
							new String[]{imoryid, filePath}, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){				
				rowId = cursor.getInt(cursor.getColumnIndex("_id"));
				
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				long size = cursor.getLong(cursor.getColumnIndex("size"));
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				long createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
				long modifyTime = cursor.getLong(cursor.getColumnIndex("modifytime"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				int status_param = cursor.getInt(cursor.getColumnIndex("param"));
				long uploadTime = cursor.getLong(cursor.getColumnIndex("uploadtime"));
				
				if(null != dataSet){
					dataSet.setId(id);
					dataSet.setName(name);
					dataSet.setSize(size);
					dataSet.setType(type);
					dataSet.setCreateTime(createTime);
					dataSet.setPath(filePath);
					dataSet.setStatus(status, status_param);
					dataSet.setUploadTime(uploadTime);
					dataSet.setModifyTime(modifyTime);
				}
			}
			
			cursor.close();	
		}
		
		return rowId;
	}
	
	/**
	 * Writes every row of the upload table, across all imory IDs, into one log string and returns
	 * the row count. The focus flag only picks the log route: UBLog.f with the context when true,
	 * UBLog.d under the send_backup tag when false. An empty table or a failed query logs nothing
	 * and returns 0.
	 */
	public static int getUploadDataPrint(Context context, boolean focus){
		Cursor cursor = null;
		int count = 0;
		
		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, null, null, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				count = cursor.getCount();
				String name;
				String path;
				long createTime;
				int type, status;
				
				String printStr = "\n\n========== start save db list(" + cursor.getCount() + ") ==========\n";
				do{
					name = cursor.getString(cursor.getColumnIndex("name"));
					type = cursor.getInt(cursor.getColumnIndex("type"));
					createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
					status = cursor.getInt(cursor.getColumnIndex("status"));
					path = cursor.getString(cursor.getColumnIndex("path"));
					// The message is built by concatenating one line per row, so a large table
					// yields one long log message.
					printStr += "name : " + name + ", type : " + type + ", status : " + status + ", createTime : " + createTime + ", path : " + path + "\n";
					
				}while(cursor.moveToNext());
				printStr += "========== end save db list ==========\n";
				
				if (focus){
					UBLog.f(context, printStr);
				}else{
					UBLog.d("send_backup", printStr);
				}
			}
			
			cursor.close();
		}
		
		return count;
		
	}
	
	public static int getUploadDBDataListCount(Context context, int filter, String imoryid){
		// Counts pending rows of one type: status other than 1 and createtime strictly before now.
		// The filter is compared to type by plain equality and does not go through
		// makeTypeSelection. A combined mask such as 3 therefore matches only rows stored with
		// type 3, not types 1 and 2.
		long curTime = System.currentTimeMillis();
		String filterSelect = "imory=? AND status!=1" 
				+ " AND createtime<" + curTime
				+ " AND type=" + filter;
		
		int count = 0;
		Cursor cursor = null;
		
		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, filterSelect, new String[] {imoryid}, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cursor != null){
			// Only getCount is used, so no column is read; a failed query leaves the count at 0.
			count = cursor.getCount();
			cursor.close();
		}
		
		return count;
	}

	/**
	 * Counts the pending items whose parent folder is one of the auto backup folders.
	 * @param context
	 * @param filter
	 * @param imoryid
	 * @return
	 */
	public static int getUploadDBDataListCountWithFolderCheck(Context context, int filter, String imoryid){
		// Uses the same selection as getUploadDBDataListCount, then narrows it in Java to rows
		// whose parent folder equals one of the folders from
		// UBPrefPhoneShared.getAutoBackupFolderPath.
		long curTime = System.currentTimeMillis();
		String filterSelect = "imory=? AND status!=1" 
				+ " AND createtime<" + curTime
				+ " AND type=" + filter;

		int count = 0;
		Cursor cursor = null;

		String[] folders = UBPrefPhoneShared.getAutoBackupFolderPath(context);
		// Without a saved folder list no row can match, so 0 is returned before any query runs.
		if (null == folders)
		{
			return 0;
		}
		int folderCnt = folders.length;
		String parentFolder="";

		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, filterSelect, new String[] {imoryid}, null);
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(cursor != null){

			if (cursor.moveToFirst() && cursor.getCount() > 0){
				count = 0;
				String path;

				do{
					// For /sdcard/DCIM/Camera/a.jpg the parent is /sdcard/DCIM/Camera, and it must
					// equal a saved folder exactly. Files in a subfolder of a saved folder, or a
					// saved folder written with a trailing slash, are not counted. Every stored
					// path needs at least one slash, because lastIndexOf otherwise returns -1 and
					// substring throws StringIndexOutOfBoundsException, which nothing here
					// catches.
					path = cursor.getString(cursor.getColumnIndex("path"));
					// folder part of the path, without the file name
					parentFolder = path.substring(0, path.lastIndexOf("/"));

					// The loop stops at the first matching folder, so a row counts at most once
					// even if the folder list repeats an entry.
					for (int i=0; i<folderCnt; i++){
						if (parentFolder.equals(folders[i])){
							count++;
							break;
						}
					}

				}while(cursor.moveToNext());
				
			}

			cursor.close();
		}

		return count;
	}

	
	public static long getUploadDBDataListSize(Context context, int filter, String imoryid){
		// Sums the size column over the same pending rows that getUploadDBDataListCount counts.
		// The total is a long, so it can go past int range. It is 0 when nothing matches or the
		// query fails.
		long curTime = System.currentTimeMillis();
		String filterSelect = "imory=? AND status!=1" 
				+ " AND createtime<" + curTime
				+ " AND type=" + filter;

		Cursor cursor = null;
		try{
		cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, filterSelect, new String[] {imoryid}, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		long size = 0;
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				do{
					
					size += cursor.getLong(cursor.getColumnIndex("size"));
					
				}while(cursor.moveToNext());
				
			}
			
			cursor.close();
		}
		
		return size;
	}
	
	/**
	 * Builds the pending list for a type mask, oldest first. Rows must belong to the imory ID,
	 * have a status other than 1 and pass makeTypeSelection(filter). With bAutoBackupFilter set
	 * they must also be created after the saved standard time and sit in a saved folder, unless
	 * all folders are selected. Rows dated after now are dropped whatever the filter says. With
	 * folderIdList given, each item gets the server folder id for its type.
	 */
	public static ArrayList<UploadDBDataSet> getUploadDBDataList(Context context, int filter, ArrayList<String> folderIdList, String imoryid, boolean bAutoBackupFilter){
		ArrayList<UploadDBDataSet> uploadList = new ArrayList<UploadDBDataSet>();
		
		String filterSelect = makeTypeSelection(filter);
		Cursor cursor = null;
		long curTime = System.currentTimeMillis();
		// These defaults stand when bAutoBackupFilter is false: no standard time, no folders,
		// allSelected false. The loop then accepts rows through its outer else branch without any
		// folder test.
		long autoBackDate=0;
		String[] folders=null;
		int folderCnt = 0;
		String parentFolder="";
		boolean allSelected = false;

		// read the auto backup filter settings
		if (bAutoBackupFilter){
			
			autoBackDate = UBPrefPhoneShared.getAutoBackupStandardTime(context);
			UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ud544\ud130 - \uc2dc\uac04 \uc815\ubcf4 : " + autoBackDate);
			allSelected = UBPrefPhoneShared.getAutoBackupAllSelectCheck(context);
			if (allSelected){
				UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ud544\ud130 - \ud3f4\ub354 \uc815\ubcf4 : \ubaa8\ub4e0\ud3f4\ub354 \uc120\ud0dd\ub418\uc5b4 \uc788\uc74c.");
			}
			
			// This block only writes log lines about the charging, content-type and network
			// settings. None of those values takes part in the selection or the filtering below.
			if (UBBuildConfig.LOG_ON_OFF == 1){
				if (UBPrefPhoneShared.getAutoBackupCharging(context)){
					UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ud544\ud130 - \ucda9\uc804\uc911\uc5d0\ub9cc : ON");
				}else{
					UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ud544\ud130 - \ucda9\uc804\uc911\uc5d0\ub9cc : OFF");
				}
				UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ud544\ud130 - \ucee8\ud150\uce20 ON : "+UBPrefPhoneShared.getAutoBackupFileType(context));
				if (UBPrefPhoneShared.getAutoBackupNetworkType(context) == AgStatusInfo.STATUS_4G){
					UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ud544\ud130 - \ubaa8\ubc14\uc77c\ub370\uc774\ud130 \uc790\ub3d9\ubc31\uc5c5 \ud5c8\uc6a9 : ON");
				}else{
					UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ud544\ud130 - \ubaa8\ubc14\uc77c\ub370\uc774\ud130 \uc790\ub3d9\ubc31\uc5c5 \ud5c8\uc6a9 : OFF");
				}
			}
			
			// If the preference holds no folders, folders stays null and folderCnt stays 0. With
			// allSelected false, no row can then pass the folder test and the list comes back
			// empty.
			folders = UBPrefPhoneShared.getAutoBackupFolderPath(context);
			if (null != folders){
				folderCnt = folders.length;
				for (int i=0; i<folderCnt; i++){
					UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ud544\ud130 - \ud3f4\ub354 : "+ folders[i]);
				}
			}
			
		}
		
		// no standard time: accept every creation time
		if (autoBackDate<=0){
			autoBackDate = -1;
		}
		
		// With autoBackDate at -1, createtime>-1 keeps every row dated 0 or later. With a saved
		// time of 1000, a row created at 1000 is left out and one at 1001 is kept, because the
		// test is strict.
		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, 
					"imory=? AND status!=1" 
			+ " AND createtime>" + autoBackDate                                                  
			+ " AND " + filterSelect, new String[] {imoryid}, 
			"createtime ASC");
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				String id, name, path;
				int type, status, status_param;
				long size, createTime, upload_time, modify_time;
				
				do{
					id = cursor.getString(cursor.getColumnIndex("id"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					path = cursor.getString(cursor.getColumnIndex("path"));
					size = cursor.getLong(cursor.getColumnIndex("size"));
					type = cursor.getInt(cursor.getColumnIndex("type"));
					createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
					status = cursor.getInt(cursor.getColumnIndex("status"));
					status_param = cursor.getInt(cursor.getColumnIndex("param"));
					upload_time = cursor.getLong(cursor.getColumnIndex("uploadtime"));
					modify_time = cursor.getLong(cursor.getColumnIndex("modifytime"));
					
					UploadDBDataSet dataSet = new UploadDBDataSet(id, name, path, size, type, createTime, status, status_param, upload_time, modify_time);
					// folderIdList is indexed by type: type 1 uses element 0, type 2 element 1,
					// type 4 element 2 and type 8 element 3. The list must hold as many entries as
					// the highest type present needs, or get throws IndexOutOfBoundsException. A
					// row of any other type gets no server folder id.
					if(null != folderIdList){
						if(type == 1){
							dataSet.setServerFolderId(folderIdList.get(0));
						}else if(type == 2){
							dataSet.setServerFolderId(folderIdList.get(1));
						}else if(type == 4){
							dataSet.setServerFolderId(folderIdList.get(2));
						}else if (type == 8){
							dataSet.setServerFolderId(folderIdList.get(3));
						}
					}
					// deprecatedFilter is true when the row is to be kept. It starts false and
					// becomes true in three cases: the auto backup filter is off, all folders are
					// selected, or the parent folder equals a saved folder.
					boolean deprecatedFilter = false;
					if (bAutoBackupFilter){
						if (!allSelected){
							// The parent folder is the text before the last slash, compared by
							// exact equality as in getUploadDBDataListCountWithFolderCheck. The
							// same slash requirement on stored paths applies here.
							for (int i=0; i<folderCnt; i++){
								// folder part of the path, without the file name
								parentFolder = path.substring(0, path.lastIndexOf("/"));
								
								if (parentFolder.equals(folders[i])){
									deprecatedFilter = true;
									break;
								}
							}
						}else{
							deprecatedFilter = true;
						}
					}else{
						deprecatedFilter = true;
					}
					
					// This check comes after the folder test and overrides it, so a row dated
					// after curTime never reaches the list. Unlike getLastCreateTime, which hands
					// such rows to removeFutureData, this method leaves them in the table and only
					// logs them.
					if (createTime > curTime){
						UBLog.e("send_backup", "\uc0dd\uc131\uc2dc\uac04\uc774 \ubbf8\ub798. \ubc31\uc5c5\ub9ac\uc2a4\ud2b8\uc5d0 \ucd94\uac00\uc548\ud568. createTime : " + UBNewsFragment.convertTime3(createTime) + ", path : " + path);
						deprecatedFilter = false;
					}
					
					if (deprecatedFilter){
						uploadList.add(dataSet);
					}
					
				}while(cursor.moveToNext());
				
			}
			cursor.close();	
		}
		
		return uploadList;
	}
	
	
	/**
	 * Returns the pending upload list created after the given time, without the folder filter.
	 * @param context
	 * @param filter
	 * @param imoryid
	 * @param autoBackDate
	 * @return
	 */
	public static ArrayList<UploadDBDataSet> getUploadDBDataList(Context context, int filter, String imoryid, long autoBackDate){
		// Runs the same query as the other getUploadDBDataList and returns every row it yields.
		// There is no folder test, no future-date check and no server folder id. Since the
		// selection has only a lower bound on createtime, rows dated after now are included here.
		ArrayList<UploadDBDataSet> uploadList = new ArrayList<UploadDBDataSet>();
		
		String filterSelect = makeTypeSelection(filter);
		// Zero or negative times become -1, so the createtime> test admits every non-negative
		// creation time.
		if (autoBackDate <= 0){
			autoBackDate = -1;
		}
		Cursor cursor = null;

		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadDBColumns.CONTENT_URI, null, "imory=? AND status!=1" 
			+ " AND createtime>" + autoBackDate
			+ " AND " + filterSelect, new String[] {imoryid}, 
				"createtime ASC");

		}catch (Exception e) {
				e.printStackTrace();
			}

		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				String id, name, path;
				int type, status, status_param;
				long size, createTime, upload_time, modify_time;
				
				do{
					id = cursor.getString(cursor.getColumnIndex("id"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					path = cursor.getString(cursor.getColumnIndex("path"));
					size = cursor.getLong(cursor.getColumnIndex("size"));
					type = cursor.getInt(cursor.getColumnIndex("type"));
					createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
					status = cursor.getInt(cursor.getColumnIndex("status"));
					status_param = cursor.getInt(cursor.getColumnIndex("param"));
					upload_time = cursor.getLong(cursor.getColumnIndex("uploadtime"));
					modify_time = cursor.getLong(cursor.getColumnIndex("modifytime"));
					
					UploadDBDataSet dataSet = new UploadDBDataSet(id, name, path, size, type, createTime, status, status_param, upload_time, modify_time);
					uploadList.add(dataSet);
					
				}while(cursor.moveToNext());
				
			}
			cursor.close();	
		}
		
		return uploadList;
	}
	
	/**
	 * Finds the history row for the start time of the given data set.
	 * @param context
	 * @param historyDataSet
	 * @param imoryid
	 * @return
	 */
	private static int getRowIdHistoryDB(Context context, UploadHistoryDBDataSet historyDataSet, String imoryid){
		
		// The start time is compared as a bound string argument. The first matching row's _id is
		// returned; the result is -1 for a null data set, no match or a failed query.
		int rowId = -1;
		
		if(null == historyDataSet){
			return rowId;
		}
		Cursor cursor = null;
		
		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadHistoryDBColumns.CONTENT_URI, null,
					"imory=? AND starttime=?", 
			new String[]{imoryid, String.valueOf(historyDataSet.getStartTime())}, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cursor != null){
			
			if (cursor.moveToFirst()){
				rowId = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			
			cursor.close();
		}
		return rowId;
	}
	
	/**
	 * Rewrites the history row whose starttime equals the data set's start time, starttime itself
	 * included. Returns -1 for a null data set; otherwise it returns the resolver's updated-row
	 * count, which stays 0 if the update throws. When the lookup finds nothing, the update still
	 * runs with _id=-1 and no row is added. Adding a row is left to insertUploadHistoryDBData.
	 */
	public static int modifyUploadHistoryDBData(Context context, UploadHistoryDBDataSet dataSet, String imoryid){
		
		int rowId = -1;
		if(null == dataSet){
			return rowId;
		}
		
		rowId = getRowIdHistoryDB(context, dataSet, imoryid);
		
		ContentValues values = new ContentValues();
		values.put("imory", imoryid);
		values.put("starttime", dataSet.getStartTime());
		values.put("endtime", dataSet.getEndTime());
		values.put("successcount", dataSet.getSuccessCount());
		values.put("failcount", dataSet.getFailCount());
		values.put("size", dataSet.getUploadSize());
		values.put("type", dataSet.getTargetType());
		
		int data = 0;
		try{
		data = context.getContentResolver().update(UploadColumns.UploadHistoryDBColumns.CONTENT_URI, values, "_id=" + rowId, null);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return data;
		
	}
	
	public static void insertUploadHistoryDBData(Context context, UploadHistoryDBDataSet dataSet, String imoryid){
		
		if(null == dataSet){
			return;
		}
		
		// Writes the same seven columns as modifyUploadHistoryDBData, as a new row. It does not
		// check for an existing row with the same start time. Two inserts for one start time give
		// two rows, and getRowIdHistoryDB then finds only the first of them.
		ContentValues values = new ContentValues();

		values.put("imory", imoryid);
		values.put("starttime", dataSet.getStartTime());
		values.put("endtime", dataSet.getEndTime());
		values.put("successcount", dataSet.getSuccessCount());
		values.put("failcount", dataSet.getFailCount());
		values.put("size", dataSet.getUploadSize());
		values.put("type", dataSet.getTargetType());
	
		try{
		context.getContentResolver().insert(UploadColumns.UploadHistoryDBColumns.CONTENT_URI, values);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Number of history entries for the imory ID.
	 * @param context
	 * @param imoryid
	 * @return
	 */
	public static int getUploadHistoryDBDataListCount(Context context, String imoryid){
		// The count comes from getCount alone and is 0 when the query fails.
		int count = 0;
		Cursor cursor = null;
		try{
		cursor = context.getContentResolver().query(UploadColumns.UploadHistoryDBColumns.CONTENT_URI, null, 
			"imory=?", new String[] {imoryid}, null);
		}catch(Exception e){ e.printStackTrace(); }
		
		if(cursor != null){
			count = cursor.getCount();
			cursor.close();
		}
		
		return count;
	}
	
	public static int clearUploadHistoryDB(Context context, String imoryid, long startTime){
		// Deletes history rows of the imory ID whose starttime is strictly below startTime and
		// returns how many went, or 0 if the delete throws. With rows starting at 100, 200 and 300
		// and a startTime of 200, only the row at 100 is removed.
		int data = 0;
		try{
		data = context.getContentResolver().delete(UploadColumns.UploadHistoryDBColumns.CONTENT_URI, 
			"imory=? AND starttime<" + startTime, new String[] {imoryid});
		}catch(Exception e){ e.printStackTrace(); }
		
        return data;
	}
	
	/**
	 * Latest upload time
	 */
	
	public static void insertUploadTimeDBData(Context context, long uploadTime, String imoryid){
		
		// Adds a new row on every call without looking for an existing one for this imory ID, so
		// repeated calls add rows. To update in place, find the row with getUploadTimeRowId and
		// pass it to modifyUploadTimeDBData.
		ContentValues values = new ContentValues();
		values.put("imory", imoryid);
		values.put("recenttime", uploadTime);
		try{
		context.getContentResolver().insert(UploadColumns.UploadTimeColumns.CONTENT_URI, values);
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	/**
	 * Updates recenttime, and rewrites imory, on the row whose _id is primaryId. Returns the
	 * updated-row count, or -1 if the update throws.
	 */
	public static int modifyUploadTimeDBData(Context context, long uploadTime, int primaryId, String imoryid){
		
		ContentValues values = new ContentValues();
		values.put("imory", imoryid);
		values.put("recenttime", uploadTime);
		int data = -1;
		
		try{
		data = context.getContentResolver().update(UploadColumns.UploadTimeColumns.CONTENT_URI, values, "_id=" + primaryId, null);
		}catch(Exception e){ e.printStackTrace(); }
		
		return data;
	}
	
	public static int getUploadTimeRowId(Context context, String imoryid){
		// Returns the _id of the first upload-time row for the imory ID, or -1 when there is none
		// or the query fails. A caller can test for -1 to choose between insertUploadTimeDBData
		// and modifyUploadTimeDBData.
		int rowId = -1;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UploadTimeColumns.CONTENT_URI, null, 
					"imory=?", new String[]{imoryid}, null);
		}catch(Exception e){ e.printStackTrace(); }
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				rowId = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		
		return rowId;
		
	}
	
	/**
	 * Deletes all send-complete entries.
	 * @param context
	 */
	public static void deleteAllSendCompleteItem(Context context){
		// No selection is passed, so rows of every send_type are removed.
		try{
		context.getContentResolver().delete(UploadColumns.SendCompleteDBColumns.CONTENT_URI, null, null);
		}catch(Exception e){ e.printStackTrace(); }
	}

	/**
	 * Returns the number of send-complete entries of the given type.
	 * @param context
	 * @param type
	 * @return
	 */
	public static int getSendCompleteDataCount(Context context, String type){
		int count = 0;
		Cursor cursor = null;
		// Only _id is projected, since just the row count is used, and the sort order has no
		// effect on that count. close sits in its own try, so a failing close still returns the
		// count already read.
		try{
			cursor = context.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, 
				new String[]{"_id"},
				"send_type=?", new String[]{ type },
				"send_time ASC");
		}catch(Exception e){e.printStackTrace();}
		
		if(cursor != null){
		    count = cursor.getCount();
			try{
				cursor.close();
			}catch(Exception e){e.printStackTrace();}
		}
		

		return count;
	}
	
	
	/**
	 * Stores one backed-up item for the news list.
	 * @param context
	 * @param name
	 * @param path
	 * @param size
	 * @param type
	 * @param time
	 */
	public static void insertBackupCompleteData(Context context, String name, String path, long size, String type, long time) {
		// type is stored as a string in this table. time is the key that deleteBackupCompleteData
		// and getBackupCompleteIconCnt work on, so rows inserted with the same time form one
		// group.
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("path", path);
		values.put("size", size);
		values.put("type", type);
		values.put("time", time);
		try{
			context.getContentResolver().insert(UploadColumns.UBBackupCompleteColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "db insertBackupCompleteData fail.");
			e.printStackTrace();
		}
	}
	
	
	public static void deleteAllBackupCompleteData(Context context){
		// -100 stays as the logged result only when the delete throws. In the log it stands apart
		// from a normal count of 0.
		int deleteResult = -100;
		UBLog.d("NEWS", "deleteAllBackupCompleteData");
		try{
			deleteResult = context.getContentResolver().delete(UploadColumns.UBBackupCompleteColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "db deleteAllBackupCompleteData fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllBackupCompleteData, finished result : "+ deleteResult);
	}
	
	public static void deleteBackupCompleteData(Context context, long completedTime){
		int deleteResult = -100;
		try{
			// Removes every row whose time equals completedTime exactly, so a whole group inserted
			// under that time goes in one call.
			deleteResult = context.getContentResolver().delete(UploadColumns.UBBackupCompleteColumns.CONTENT_URI, "time="+completedTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "db deleteBackupCompleteData fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteBackupCompleteData , result : "+ deleteResult + ", completedTime : " + completedTime);
	}

	
	public static ArrayList<UBBackupFileData> getBackupCompleteDBList(Context context){
		// Returns every backup-complete row, newest time first, as UBBackupFileData. The list is
		// empty when the table is empty or the query fails.
		ArrayList<UBBackupFileData> completedList = new ArrayList<UBBackupFileData>();
		UBLog.d("NEWS", "get BackupCompleted DB - start");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBBackupCompleteColumns.CONTENT_URI, null, 
				null, 
				null, 
				"time DESC");

		}catch(Exception e){e.printStackTrace();}

		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				String name = "";
				String path = "";
				long size = 0;
				String type = "";
				long time = 0;
				do{
					name = cursor.getString(cursor.getColumnIndex("name"));
					path = cursor.getString(cursor.getColumnIndex("path"));
					size = cursor.getLong(cursor.getColumnIndex("size"));
					type = cursor.getString(cursor.getColumnIndex("type"));
					time = cursor.getLong(cursor.getColumnIndex("time"));

					UBBackupFileData backupData = new UBBackupFileData(name, path, size, type, time);
					completedList.add(backupData);
				}while (cursor.moveToNext());

			}
			cursor.close();
		}

		UBLog.d("NEWS", "get BackupCompleted DB - finish");
		return completedList;
	}

	/**
	 * Counts how many distinct time values lie after checkTime, not how many rows. The cursor is
	 * sorted by time, so equal values sit next to each other, and a value is counted whenever it
	 * differs from the one before. Rows at 500, 500 and 400 with a checkTime of 300 give 2.
	 */
	public static int getBackupCompleteIconCnt(Context context, long checkTime){
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBBackupCompleteColumns.CONTENT_URI, null, 
				"time>" + checkTime,
				null,
				"time DESC");

		}catch(Exception e){e.printStackTrace();}
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				// count distinct saved times
				long savedTime = 0;
				long tempTime = 0;
				// A read error inside the loop stops counting but keeps the value reached so far,
				// and the cursor is still closed afterwards.
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("time"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch(Exception e){
					UBLog.e("NEWS", "Exception, getBackupCompleteIconCnt is fail");
					e.printStackTrace();
				}
			}
			
			cursor.close();
		}
		
		return dataCnt;
	}
	
	/**
	 * Stores one item of a backup file list for the news screen.
	 * @param context
	 * @param id
	 * @param name
	 * @param path
	 * @param size
	 * @param type
	 * @param createTime
	 * @param dbTime
	 * @param recentListType
	 * @param recentListCnt
	 * @param recentListSize
	 */
	public static void insertNewsFileListData(Context context, String id, String name, String path, long size, int type, long createTime, long dbTime,
			int recentListType, int recentListCnt, long recentListSize){
		// Each file of a news item is stored as its own row. newstype, newslistcnt and
		// newslistsize repeat on every row, and dbTime ties the rows of one item together.
		// pointfoldername and foldercnt are not written here; updateNewsFileData fills them.
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("path", path);
		values.put("size", size);
		values.put("type", type);
		values.put("createtime", createTime);
		values.put("dbsavedtime", dbTime);
		values.put("newstype", recentListType);
		values.put("newslistcnt", recentListCnt);
		values.put("newslistsize", recentListSize);
		try{
			context.getContentResolver().insert(UploadColumns.UBNewsFileListColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "db insertNewsFileListData fail.");
			e.printStackTrace();
		}
	}
	
	
	public static void deleteAllNewsFileListData(Context context){
		// Clears the whole news file table. The -100 start value is logged only when the delete
		// throws.
		int deleteResult = -100;
		UBLog.d("NEWS", "deleteAllNewsFileListData");
		try{
			deleteResult = context.getContentResolver().delete(UploadColumns.UBNewsFileListColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "db deleteAllNewsFileListData fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllNewsFileListData, finished result : "+ deleteResult);
	}
	
	public static void deleteNewsFileListData(Context context, long checkTime){
		int deleteResult = -100;
		try{
			// Deletes every file row saved under the given dbsavedtime, which removes one news
			// item's files together.
			deleteResult = context.getContentResolver().delete(UploadColumns.UBNewsFileListColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "db deleteNewsFileListData fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteNewsFileListData , result : "+ deleteResult + ", checkTime : " + checkTime);
	}
	
	/**
	 * Returns all stored news file list entries, newest first.
	 * @param context
	 * @return
	 */
	public static ArrayList<UploadDBDataSet> getNewsFileListDBList(Context context){
		// Reads every file row across all saved times, newest saved time first, and builds one
		// UploadDBDataSet per row with the long constructor, passing 0L in the slot after
		// createTime. The list is empty when the table is empty or the query fails.
		ArrayList<UploadDBDataSet> dataList = new ArrayList<UploadDBDataSet>();
		UBLog.d("NEWS", "get NewsFileList DB - start");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBNewsFileListColumns.CONTENT_URI, null, 
					null, 
					null, 
					"dbsavedtime DESC");
			
		}catch(Exception e){e.printStackTrace();}

		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				String id;
				String name;
				String filePath;
				long createTime;
				long fileSize;
				int type;
				long dbSaveTime;
				
				int recentListType;
				int recentListCnt;
				long recentListSize;
				
				String recentListName;
				int recentListFileCnt;
				do{
					id = cursor.getString(cursor.getColumnIndex("id"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					filePath = cursor.getString(cursor.getColumnIndex("path"));
					fileSize = cursor.getLong(cursor.getColumnIndex("size"));
					type = cursor.getInt(cursor.getColumnIndex("type"));
					createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
					dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					
					recentListType = cursor.getInt(cursor.getColumnIndex("newstype"));
					recentListCnt = cursor.getInt(cursor.getColumnIndex("newslistcnt"));
					recentListSize = cursor.getLong(cursor.getColumnIndex("newslistsize"));
					
					recentListName = cursor.getString(cursor.getColumnIndex("pointfoldername"));
					recentListFileCnt = cursor.getInt(cursor.getColumnIndex("foldercnt"));
					
					UploadDBDataSet curItem = new UploadDBDataSet(id, name, filePath, fileSize, type, createTime, 0L, dbSaveTime,
							recentListType, recentListCnt, recentListSize, recentListName, recentListFileCnt);
					dataList.add(curItem);
					
				}while (cursor.moveToNext());
				
			}
			
			cursor.close();
		}
		
		UBLog.d("NEWS", "get NewsFileList DB - finish");
		return dataList;
	}	
	
	/**
	 * Returns the files of the one item saved at checkDBTime, limited to cursor positions
	 * startIndex through endIndex inclusive. With 2 and 4 it returns positions 2, 3 and 4 and
	 * stops after reading position 4. All matched rows share one saved time, so the DESC sort
	 * leaves their order to the provider. An endIndex below startIndex returns an empty list.
	 */
	public static ArrayList<UploadDBDataSet> getNewsFileListDBList(Context context, long checkDBTime, int startIndex, int endIndex){
		ArrayList<UploadDBDataSet> dataList = new ArrayList<UploadDBDataSet>();
		UBLog.d("NEWS", "get NewsFileList DB - start");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBNewsFileListColumns.CONTENT_URI, null, 
					"dbsavedtime=" + checkDBTime, 
					null, 
					"dbsavedtime DESC");
			
		}catch(Exception e){e.printStackTrace();}

		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				String id;
				String name;
				String filePath;
				long createTime;
				long fileSize;
				int type;
				long dbSaveTime;
				
				int recentListType;
				int recentListCnt;
				long recentListSize;
				
				String recentListName;
				int recentListFileCnt;
				
				int curIndex = 0;
				do{
					id = cursor.getString(cursor.getColumnIndex("id"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					filePath = cursor.getString(cursor.getColumnIndex("path"));
					fileSize = cursor.getLong(cursor.getColumnIndex("size"));
					type = cursor.getInt(cursor.getColumnIndex("type"));
					createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
					dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					
					recentListType = cursor.getInt(cursor.getColumnIndex("newstype"));
					recentListCnt = cursor.getInt(cursor.getColumnIndex("newslistcnt"));
					recentListSize = cursor.getLong(cursor.getColumnIndex("newslistsize"));
					
					recentListName = cursor.getString(cursor.getColumnIndex("pointfoldername"));
					recentListFileCnt = cursor.getInt(cursor.getColumnIndex("foldercnt"));
					
					// Rows before startIndex are read but skipped. The index is checked after each
					// increment, so the walk ends as soon as endIndex has been passed instead of
					// reading the rest of the cursor.
					if(curIndex >= startIndex && curIndex <= endIndex){
						UploadDBDataSet curItem = new UploadDBDataSet(id, name, filePath, fileSize, type, createTime, 0L, dbSaveTime,
								recentListType, recentListCnt, recentListSize, recentListName, recentListFileCnt);
						dataList.add(curItem);
					}
					curIndex++;
					if(curIndex > endIndex)
						break;
					
				}while (cursor.moveToNext());
				
			}
			
			cursor.close();
		}
		
		UBLog.d("NEWS", "get NewsFileList DB - finish");
		return dataList;
	}
	
	
	/**
	 * Finds the row by saved time and path and overwrites all of its columns, including
	 * pointfoldername and foldercnt, which insertNewsFileListData leaves unset. Returns -1 for a
	 * null item, a missing row or a failed update, and the update count otherwise. Only the first
	 * row for the pair is found, so a second copy of the same file under one saved time stays
	 * unchanged.
	 */
	public static int updateNewsFileData(Context context, UploadDBDataSet updateItem, long dbSaveTime, String pointFolderName, int fileListCnt, int newsType, int newsListCnt, long newsListSize){
		if(null == updateItem){
			return -1;
		}
		
		int rowId = getNewsFileDataRowId(context, dbSaveTime, updateItem.getPath());
		
		if(-1 != rowId){
			
			ContentValues values = new ContentValues();
			values.put("id", updateItem.getId());
			values.put("name", updateItem.getName());
			values.put("path", updateItem.getPath());
			values.put("size", updateItem.getSize());
			values.put("type", updateItem.getType());
			values.put("createtime", updateItem.getCreateTime());
			values.put("dbsavedtime", dbSaveTime);
			values.put("newstype", newsType);
			values.put("newslistcnt", newsListCnt);
			values.put("newslistsize", newsListSize);
			values.put("pointfoldername", pointFolderName);
			values.put("foldercnt", fileListCnt);
			try{
				rowId = context.getContentResolver().update(UploadColumns.UBNewsFileListColumns.CONTENT_URI, values, "_id=" + rowId, null);
			}catch(Exception e){
				e.printStackTrace();
				rowId = -1;
			}
			
		}
		
		return rowId;
	}
	
	/**
	 * Both keys go in as bound string arguments. Returns the first matching _id, or -1 when there
	 * is none or the query fails.
	 */
	private static int getNewsFileDataRowId(Context context, long dbSavedTime, String filePath){
		int rowId = -1;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBNewsFileListColumns.CONTENT_URI, null, "dbsavedtime=? AND path=?" , new String[]{String.valueOf(dbSavedTime), filePath}, null);
		}catch(Exception e){ e.printStackTrace(); }
		
		if(null != cursor){
			if(cursor.moveToFirst()){
				rowId = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		
		return rowId;
	}
	
	/**
	 * Returns the file row for a saved time and path as an UploadDBDataSet, or null when nothing
	 * matches or the query fails. Only the first match is read. The saved time is concatenated
	 * into the selection, while the path is bound.
	 */
	public static UploadDBDataSet getNewsFileDataDBList(Context context, long dbSaveTime, String filePath){
		UBLog.d("NEWS", "get getNewsFileDataDBList - start");
		UploadDBDataSet dataItem = null;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBNewsFileListColumns.CONTENT_URI, null, 
					"dbsavedtime=" + dbSaveTime	+ " AND path=?", 
					new String[]{filePath}, 
					"dbsavedtime DESC");
			
		}catch(Exception e){e.printStackTrace();}

		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				String id;
				String name;
				String path;
				long createTime;
				long size;
				int type;
				long savedTime;
				
				int recentListType;
				int recentListCnt;
				long recentListSize;
				
				String recentListName;
				int recentListFileCnt;
				id = cursor.getString(cursor.getColumnIndex("id"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				path = cursor.getString(cursor.getColumnIndex("path"));
				size = cursor.getLong(cursor.getColumnIndex("size"));
				type = cursor.getInt(cursor.getColumnIndex("type"));
				createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
				savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
				recentListType = cursor.getInt(cursor.getColumnIndex("newstype"));
				recentListCnt = cursor.getInt(cursor.getColumnIndex("newslistcnt"));
				recentListSize = cursor.getLong(cursor.getColumnIndex("newslistsize"));
				
				recentListName = cursor.getString(cursor.getColumnIndex("pointfoldername"));
				recentListFileCnt = cursor.getInt(cursor.getColumnIndex("foldercnt"));
				
				dataItem = new UploadDBDataSet(id, name, path, size, type, createTime, 0L, savedTime,
						recentListType, recentListCnt, recentListSize, recentListName, recentListFileCnt);
			}
			
			cursor.close();
		}
		
		UBLog.d("NEWS", "get getNewsFileDataDBList - finish");
		return dataItem;
	}
	
	/**
	 * Counts like getBackupCompleteIconCnt but on dbsavedtime. Because every file of one item
	 * shares its saved time, the result is the number of items saved after checkTime. Three file
	 * rows at 900 and two at 800 with a checkTime of 700 give 2.
	 */
	public static int getNewsFileIconCnt(Context context, long checkTime){
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBNewsFileListColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch(Exception e){
					UBLog.e("NEWS", "Exception, getNewsFileIconCnt is fail");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		
		
		return dataCnt;
	}
	
	/**
	 * PCWEB UPLOAD LIST OPERATOR
	 */
	
	/**
	 * Stores a file uploaded from the PC web for the news list.
	 * @param context
	 */
	public static void insertPcwebUploadData(Context context, String fileName, String filePath, String thumbPath, long fileSize, String fileDate,
			long dbSavedTime, String imoryID, String parentID){
		// fileDate is stored in the type column, and getPcwebUploadDBList reads that column back
		// as the date. imoryID is stored as mymedia_id. Changing a column on one side requires the
		// same change on the other.
		ContentValues values = new ContentValues();
		values.put("name", fileName);
		values.put("path", filePath);
		values.put("thumbpath", thumbPath);
		values.put("size", fileSize);
		values.put("type", fileDate);
		values.put("dbsavedtime", dbSavedTime);
		values.put("mymedia_id", imoryID);
		values.put("parent_id", parentID);
		UBLog.d("NEWS", "insertPcwebUploadData(), name : "+fileName+", savedTime : "+dbSavedTime+", size : " + fileSize + 
				", mymediaId : " + imoryID + ", parentId : "+parentID+", thumbPath : " + thumbPath);
		try{
			context.getContentResolver().insert(UploadColumns.UBPcWebUploadListColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertPcwebUploadData Fail.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes all PC web upload entries.
	 * @param context
	 */
	public static void deleteAllPcwebUploadData(Context context){
		// Clears the whole PC web upload table; failures are only logged.
		UBLog.d("NEWS", "deleteAllPcwebUploadData()");
		try{
			context.getContentResolver().delete(UploadColumns.UBPcWebUploadListColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllPcwebUploadData Fail.");
			e.printStackTrace();
		}
	}
	
	public static void deletePcwebUploadData(Context context, long checkTime){
		UBLog.d("NEWS", "deletePcwebUploadData(), savedTime : "+checkTime);
		int delCnt = -100;
		try{
			// Deletes every row with that exact saved time, so all entries stored under it go at
			// once.
			delCnt = context.getContentResolver().delete(UploadColumns.UBPcWebUploadListColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deletePcwebUploadData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deletePcwebUploadData(), result : "+delCnt);
	}
	
	public static ArrayList<UBPcWebUploadFileData> getPcwebUploadDBList(Context context){
		// Newest first; the list is empty when there are no rows or the query fails. The
		// UBPcWebUploadFileData constructor takes the date before the size, which is a different
		// order from the insert parameters.
		ArrayList<UBPcWebUploadFileData> list = new ArrayList<UBPcWebUploadFileData>();
		UBLog.d("NEWS", "getPcwebUploadDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBPcWebUploadListColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					String thumbpath = cursor.getString(cursor.getColumnIndex("thumbpath"));
					long size = cursor.getLong(cursor.getColumnIndex("size"));
					String date = cursor.getString(cursor.getColumnIndex("type"));
					long savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					String mymediaID = cursor.getString(cursor.getColumnIndex("mymedia_id"));
					String parentID = cursor.getString(cursor.getColumnIndex("parent_id"));
					UBPcWebUploadFileData uploadData = new UBPcWebUploadFileData(name, path, date, size, savedTime, mymediaID, thumbpath, parentID);
					list.add(uploadData);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	public static int getPcwebUploadIconCnt(Context context, long checkTime){
		// Counts distinct saved times after checkTime, as the other counters do: rows that share
		// one saved time count once.
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBPcWebUploadListColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch (Exception e) {
					UBLog.e("NEWS", "Exception, getPcwebUploadIconCnt() is Fail.");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataCnt;
	}
	
	
	/**
	 * Stores a file deleted from the phone.
	 * @param context
	 * @param name
	 * @param path
	 * @param dbSaveTime
	 */
	public static void insertPhoneDeleteData(Context context, String name, String path, long dbSaveTime){
		// Only name, path and saved time are stored. In this class the table has an insert, a
		// delete-all and a list helper, with no delete by saved time and no counter.
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("path", path);
		values.put("dbsavedtime", dbSaveTime);
		UBLog.d("NEWS", "insertPhoneDeleteData(), name : "+name+", savedTime : "+dbSaveTime);
		try{
			context.getContentResolver().insert(UploadColumns.UBPhoneDeleteFileListColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertPhoneDeleteData Fail.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes all phone-delete entries.
	 * @param context
	 */
	public static void deleteAllPhoneDeleteData(Context context){
		UBLog.d("NEWS", "deleteAllPhoneDeleteData()");
		int delCnt = -100;
		try{
		delCnt = context.getContentResolver().delete(UploadColumns.UBPhoneDeleteFileListColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllPhoneDeleteData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllPhoneDeleteData(), result : "+delCnt);
	}
	
	public static ArrayList<UBPhoneDeleteFileData> getPhoneDeleteDBList(Context context){
		// Newest first as UBPhoneDeleteFileData; the list is empty when there are no rows or the
		// query fails.
		ArrayList<UBPhoneDeleteFileData> list = new ArrayList<UBPhoneDeleteFileData>();
		UBLog.d("NEWS", "getPhoneDeleteDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBPhoneDeleteFileListColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");

		}catch(Exception e){
			e.printStackTrace();
		} 
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					long dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					UBPhoneDeleteFileData deleteItem = new UBPhoneDeleteFileData(name, path, dbSaveTime);
					list.add(deleteItem);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	
	/**
	 * Stores a photo clean-up item.
	 * @param context
	 */
	public static void insertPhotoCleanData(Context context, String fileName, String maxPath, String minPath, long fileSize, long dbSaveTime, String imoryID){
		// maxPath goes to thumbpath and minPath to resizepath. getPhotoCleanDBList reads them back
		// with the same mapping and passes the ID before the two paths.
		ContentValues values = new ContentValues();
		values.put("name", fileName); 
		values.put("thumbpath", maxPath);
		values.put("resizepath", minPath);
		values.put("size", fileSize);
		values.put("dbsavedtime", dbSaveTime);
		values.put("mymedia_id", imoryID);
		UBLog.d("NEWS", "insertPhotoCleanData(), name : "+fileName+", savedTime : "+dbSaveTime+", mymediaId : "+imoryID+", thumbPath : "+maxPath);
		
		try{
			context.getContentResolver().insert(UploadColumns.UBPhotoCleanColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertPhotoCleanData Fail.");
			e.printStackTrace();
		}
	}
	
	public static void deleteAllPhotoCleanData(Context context){
		UBLog.d("NEWS", "deleteAllPhotoCleanData()");
		int delCnt = -100;
		try{
			delCnt = context.getContentResolver().delete(UploadColumns.UBPhotoCleanColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllPhotoCleanData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllPhotoCleanData(), result : "+delCnt);
	}
	
	public static void deletePhotoCleanData(Context context, long checkTime){
		UBLog.d("NEWS", "deletePhotoCleanData(), savedTime : "+checkTime);
		int delCnt = -100;
		try{
			// Removes every photo clean-up row stored under that exact saved time.
			delCnt = context.getContentResolver().delete(UploadColumns.UBPhotoCleanColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deletePhotoCleanData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deletePhotoCleanData(), result : "+delCnt);
	}
	
	public static ArrayList<UBPhotoCleanData> getPhotoCleanDBList(Context context){
		// Newest first; the list is empty when there are no rows or the query fails.
		ArrayList<UBPhotoCleanData> list = new ArrayList<UBPhotoCleanData>();
		UBLog.d("NEWS", "getPhotoCleanDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBPhotoCleanColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					String fileName = cursor.getString(cursor.getColumnIndex("name"));
					String maxPath = cursor.getString(cursor.getColumnIndex("thumbpath"));
					String minPath = cursor.getString(cursor.getColumnIndex("resizepath"));
					long fileSize = cursor.getLong(cursor.getColumnIndex("size"));
					long dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					String myMediaID = cursor.getString(cursor.getColumnIndex("mymedia_id"));
					UBPhotoCleanData dataItem = new UBPhotoCleanData(fileName, myMediaID, maxPath, minPath, fileSize, dbSaveTime);
					list.add(dataItem);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	public static int getPhotoCleanIconCnt(Context context, long checkTime){
		// Counts distinct saved times after checkTime, so a batch stored under one time counts
		// once.
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBPhotoCleanColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch (Exception e) {
					UBLog.e("NEWS", "Exception, getPhotoCleanIconCnt() is Fail.");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataCnt;
	}
	
	/**
	 * Cloud storage full entries
	 * @param context
	 */
	public static void insertCloudStorageFullData(Context context, long dbSaveTime){
		// Only the saved time is stored. The message for each entry is not in the table; it is
		// taken from a string resource when the list is read.
		ContentValues values = new ContentValues();
		values.put("dbsavedtime", dbSaveTime);
		UBLog.d("NEWS", "insertCloudStorageFullData(), savedTime : "+dbSaveTime);
		try{
			context.getContentResolver().insert(UploadColumns.UBCloudStorageFullColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertCloudStorageFullData Fail.");
			e.printStackTrace();
		}
	}
	
	public static void deleteAllCloudStorageFullData(Context context){
		UBLog.d("NEWS", "deleteAllCloudStorageFullData()");
		int delCnt = -100;
		try{
			delCnt = context.getContentResolver().delete(UploadColumns.UBCloudStorageFullColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllCloudStorageFullData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllCloudStorageFullData(), result : "+delCnt);
	}
	
	public static void deleteCloudStorageFullData(Context context, long checkTime){
		UBLog.d("NEWS", "deleteCloudStorageFullData(), savedTime : "+checkTime);
		int delCnt = -100;
		try{
			// Deletes every storage-full entry stored under that exact saved time.
			delCnt = context.getContentResolver().delete(UploadColumns.UBCloudStorageFullColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteCloudStorageFullData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteCloudStorageFullData(), result : "+delCnt);
	}
	
	public static ArrayList<UBCloudStorageFullData> getCloudStorageFullDBList(Context context){
		ArrayList<UBCloudStorageFullData> list = new ArrayList<UBCloudStorageFullData>();
		UBLog.d("NEWS", "getCloudStorageFullDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBCloudStorageFullColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					long dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					// Every item gets the same resource string, so entries differ only by their
					// saved time.
					UBCloudStorageFullData dataItem = new UBCloudStorageFullData(dbSaveTime, context.getString(R.string.ub_file_send_backup_storage_full));
					list.add(dataItem);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	public static int getCloudStorageFullIconCnt(Context context, long checkTime){
		// Counts distinct saved times after checkTime, in the same way as the other counters.
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBCloudStorageFullColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch (Exception e) {
					UBLog.e("NEWS", "Exception, getCloudStorageFullIconCnt() is Fail.");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataCnt;
	}
	
	/**
	 * Duplicate file entries
	 * @param context
	 */
	public static void insertDuplicateFileData(Context context, long dbSaveTime){
		// Like the cloud storage table, each row carries only a saved time; getDuplicateFileDBList
		// adds a fixed resource message when reading.
		ContentValues values = new ContentValues();
		values.put("dbsavedtime", dbSaveTime);
		UBLog.d("NEWS", "insertDuplicateFileData(), savedTime : "+dbSaveTime);
		try{
			context.getContentResolver().insert(UploadColumns.UBDuplicateFileColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertDuplicateFileData Fail.");
			e.printStackTrace();
		}
	}
	
	public static void deleteAllDuplicateFileData(Context context){
		UBLog.d("NEWS", "deleteAllDuplicateFileData()");
		int delCnt = -100;
		try{
			delCnt = context.getContentResolver().delete(UploadColumns.UBDuplicateFileColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllDuplicateFileData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllDuplicateFileData(), result : "+delCnt);
	}
	
	public static void deleteDuplicateFileData(Context context, long checkTime){
		UBLog.d("NEWS", "deleteDuplicateFileData(), savedTime : "+checkTime);
		int delCnt = -100;
		try{
			// Removes every duplicate-file entry with that exact saved time.
			delCnt = context.getContentResolver().delete(UploadColumns.UBDuplicateFileColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteDuplicateFileData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteDuplicateFileData(), result : "+delCnt);
	}
	
	public static ArrayList<UBDuplicateFileData> getDuplicateFileDBList(Context context){
		ArrayList<UBDuplicateFileData> list = new ArrayList<UBDuplicateFileData>();
		UBLog.d("NEWS", "getDuplicateFileDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBDuplicateFileColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					long dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					// Every item gets the same resource message, so rows differ only by saved
					// time.
					UBDuplicateFileData dataItem = new UBDuplicateFileData(dbSaveTime, context.getString(R.string.ub_file_send_backup_duplicate_skip_msg));
					list.add(dataItem);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	public static int getDuplicateFileIconCnt(Context context, long checkTime){
		// Counts distinct saved times after checkTime; equal times are adjacent under the DESC
		// order, so each counts once.
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBDuplicateFileColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch (Exception e) {
					UBLog.e("NEWS", "Exception, getDuplicateFileIconCnt() is Fail.");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataCnt;
	}
	
	/**
	 * Phone storage full entries
	 * @param context
	 */
	public static void insertPhoneStorageFullData(Context context, long dbSaveTime){
		// Stores only a saved time; the phone-storage message is added from a resource when the
		// list is read.
		ContentValues values = new ContentValues();
		values.put("dbsavedtime", dbSaveTime);
		UBLog.d("NEWS", "insertPhoneStorageFullData(), savedTime : "+dbSaveTime);
		try{
			context.getContentResolver().insert(UploadColumns.UBPhoneStorageFullColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertPhoneStorageFullData Fail.");
			e.printStackTrace();
		}
	}
	
	public static void deleteAllPhoneStorageFullData(Context context){
		UBLog.d("NEWS", "deleteAllPhoneStorageFullData()");
		int delCnt = -100;
		try{
			delCnt = context.getContentResolver().delete(UploadColumns.UBPhoneStorageFullColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllPhoneStorageFullData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllPhoneStorageFullData(), result : "+delCnt);
	}
	
	public static void deletePhoneStorageFullData(Context context, long checkTime){
		UBLog.d("NEWS", "deletePhoneStorageFullData(), savedTime : "+checkTime);
		int delCnt = -100;
		try{
			// Deletes every phone-storage entry saved at exactly checkTime.
			delCnt = context.getContentResolver().delete(UploadColumns.UBPhoneStorageFullColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deletePhoneStorageFullData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deletePhoneStorageFullData(), result : "+delCnt);
	}
	
	public static ArrayList<UBPhoneStorageFullData> getPhoneStorageFullDBList(Context context){
		ArrayList<UBPhoneStorageFullData> list = new ArrayList<UBPhoneStorageFullData>();
		UBLog.d("NEWS", "getPhoneStorageFullDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBPhoneStorageFullColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					long dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					// The resource message is the same for every entry, so only the saved time
					// tells entries apart.
					UBPhoneStorageFullData dataItem = new UBPhoneStorageFullData(dbSaveTime, context.getString(R.string.ub_phone_storage_full_download_stop_msg));
					list.add(dataItem);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	public static int getPhoneStorageFullIconCnt(Context context, long checkTime){
		// Counts distinct saved times after checkTime in the same way as the other counters.
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBPhoneStorageFullColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch (Exception e) {
					UBLog.e("NEWS", "Exception, getPhoneStorageFullIconCnt() is Fail.");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataCnt;
	}
	
	/**
	 * Encoding completion entries
	 * @param context
	 */
	public static void insertEncodingCompletionData(Context context, String fileName, long dbSaveTime){
		// Stores the file name with its saved time. getEncodingCompletionDBList pairs each row
		// with a fixed title resource.
		ContentValues values = new ContentValues();
		values.put("name", fileName);
		values.put("dbsavedtime", dbSaveTime);
		UBLog.d("NEWS", "insertEncodingCompletionData(), savedTime : "+dbSaveTime+", fileName : "+fileName);
		try{
			context.getContentResolver().insert(UploadColumns.UBEncodingCompletionColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertEncodingCompletionData Fail.");
			e.printStackTrace();
		}
	}
	
	public static void deleteAllEncodingCompletionData(Context context){
		UBLog.d("NEWS", "deleteAllEncodingCompletionData()");
		int delCnt = -100;
		try{
			delCnt = context.getContentResolver().delete(UploadColumns.UBEncodingCompletionColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllEncodingCompletionData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllEncodingCompletionData(), result : "+delCnt);
	}
	
	public static void deleteEncodingCompletionData(Context context, long checkTime){
		UBLog.d("NEWS", "deleteEncodingCompletionData(), savedTime : "+checkTime);
		int delCnt = -100;
		try{
			// Deletes every encoding-completion row with exactly that saved time.
			delCnt = context.getContentResolver().delete(UploadColumns.UBEncodingCompletionColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteEncodingCompletionData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteEncodingCompletionData(), result : "+delCnt);
	}
	
	public static ArrayList<UBEncodingCompletionData> getEncodingCompletionDBList(Context context){
		ArrayList<UBEncodingCompletionData> list = new ArrayList<UBEncodingCompletionData>();
		UBLog.d("NEWS", "getEncodingCompletionDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBEncodingCompletionColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					long dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					String fileName = cursor.getString(cursor.getColumnIndex("name"));
					// The title comes from one resource for every row, while the file name comes
					// from the row.
					UBEncodingCompletionData dataItem = new UBEncodingCompletionData(dbSaveTime, context.getString(R.string.ub_home_news_movie_encoding_title), fileName);
					list.add(dataItem);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	public static int getEncodingCompletionIconCnt(Context context, long checkTime){
		// Counts distinct saved times after checkTime in the same way as the other counters.
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBEncodingCompletionColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch (Exception e) {
					UBLog.e("NEWS", "Exception, getEncodingCompletionIconCnt() is Fail.");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataCnt;
	}
	
	
	/**
	 * Smart data auto backup completion entries
	 * @param context
	 */
	public static void insertSmartDataAutoBackupCompletionData(Context context, String fileName, long dbSaveTime){
		// Stores the file name and saved time. The matching list method adds its title itself, so
		// no title is stored.
		ContentValues values = new ContentValues();
		values.put("name", fileName);
		values.put("dbsavedtime", dbSaveTime);
		UBLog.d("NEWS", "insertSmartDataAutoBackupCompletionData(), savedTime : "+dbSaveTime+", fileName : "+fileName);
		try{
			context.getContentResolver().insert(UploadColumns.UBSmartDataAutoBackupCompletionColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertSmartDataAutoBackupCompletionData Fail.");
			e.printStackTrace();
		}
	}
	
	public static void deleteAllSmartDataAutoBackupCompletionData(Context context){
		UBLog.d("NEWS", "deleteAllSmartDataAutoBackupCompletionData()");
		int delCnt = -100;
		try{
			delCnt = context.getContentResolver().delete(UploadColumns.UBSmartDataAutoBackupCompletionColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllSmartDataAutoBackupCompletionData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllSmartDataAutoBackupCompletionData(), result : "+delCnt);
	}
	
	public static void deleteSmartDataAutoBackupCompletionData(Context context, long checkTime){
		UBLog.d("NEWS", "deleteSmartDataAutoBackupCompletionData(), savedTime : "+checkTime);
		int delCnt = -100;
		try{
			// Deletes every smart-data completion row with exactly that saved time.
			delCnt = context.getContentResolver().delete(UploadColumns.UBSmartDataAutoBackupCompletionColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteSmartDataAutoBackupCompletionData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteSmartDataAutoBackupCompletionData(), result : "+delCnt);
	}
	
	public static ArrayList<UBSmartDataAutoBackupCompletionData> getSmartDataAutoBackupCompletionDBList(Context context){
		ArrayList<UBSmartDataAutoBackupCompletionData> list = new ArrayList<UBSmartDataAutoBackupCompletionData>();
		UBLog.d("NEWS", "getSmartDataAutoBackupCompletionDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBSmartDataAutoBackupCompletionColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					long dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					String fileName = cursor.getString(cursor.getColumnIndex("name"));
					// Each item gets the same literal title from the code, not a string resource
					// as in the storage-full and encoding lists. Only the saved time and file name
					// vary.
					UBSmartDataAutoBackupCompletionData dataItem = new UBSmartDataAutoBackupCompletionData(dbSaveTime, "\ubc31\uc5c5~~", fileName);
					list.add(dataItem);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	public static int getSmartDataAutoBackupCompletionIconCnt(Context context, long checkTime){
		// Counts distinct saved times after checkTime in the same way as the other counters.
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBSmartDataAutoBackupCompletionColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch (Exception e) {
					UBLog.e("NEWS", "Exception, getSmartDataAutoBackupCompletionIconCnt() is Fail.");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataCnt;
	}
        
	/**
	 * Smart apps auto backup completion entries
	 * @param context
	 */
	public static void insertSmartAppsAutoBackupCompletionData(Context context, String fileName, long dbSaveTime){
		// Stores the file name and saved time; the title is added when the list is read, as for
		// smart data.
		ContentValues values = new ContentValues();
		values.put("name", fileName);
		values.put("dbsavedtime", dbSaveTime);
		UBLog.d("NEWS", "insertSmartAppsAutoBackupCompletionData(), savedTime : "+dbSaveTime+", fileName : "+fileName);
		try{
			context.getContentResolver().insert(UploadColumns.UBSmartAppsAutoBackupCompletionColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertSmartAppsAutoBackupCompletionData Fail.");
			e.printStackTrace();
		}
	}
	
	public static void deleteAllSmartAppsAutoBackupCompletionData(Context context){
		UBLog.d("NEWS", "deleteAllSmartAppsAutoBackupCompletionData()");
		int delCnt = -100;
		try{
			delCnt = context.getContentResolver().delete(UploadColumns.UBSmartAppsAutoBackupCompletionColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllSmartAppsAutoBackupCompletionData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllSmartAppsAutoBackupCompletionData(), result : "+delCnt);
	}
	
	public static void deleteSmartAppsAutoBackupCompletionData(Context context, long checkTime){
		UBLog.d("NEWS", "deleteSmartAppsAutoBackupCompletionData(), savedTime : "+checkTime);
		int delCnt = -100;
		try{
			// Deletes every smart-apps completion row with exactly that saved time.
			delCnt = context.getContentResolver().delete(UploadColumns.UBSmartAppsAutoBackupCompletionColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteSmartAppsAutoBackupCompletionData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteSmartAppsAutoBackupCompletionData(), result : "+delCnt);
	}
	
	public static ArrayList<UBSmartAppsAutoBackupCompletionData> getSmartAppsAutoBackupCompletionDBList(Context context){
		ArrayList<UBSmartAppsAutoBackupCompletionData> list = new ArrayList<UBSmartAppsAutoBackupCompletionData>();
		UBLog.d("NEWS", "getSmartAppsAutoBackupCompletionDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBSmartAppsAutoBackupCompletionColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					long dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					String fileName = cursor.getString(cursor.getColumnIndex("name"));
					// Uses the same literal title as the smart-data list for every item.
					UBSmartAppsAutoBackupCompletionData dataItem = new UBSmartAppsAutoBackupCompletionData(dbSaveTime, "\ubc31\uc5c5~~", fileName);
					list.add(dataItem);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	public static int getSmartAppsAutoBackupCompletionIconCnt(Context context, long checkTime){
		// Counts distinct saved times after checkTime in the same way as the other counters.
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBSmartAppsAutoBackupCompletionColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch (Exception e) {
					UBLog.e("NEWS", "Exception, getSmartAppsAutoBackupCompletionIconCnt() is Fail.");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataCnt;
	}
	
	/**
	 * Smart apps auto backup storage full entries
	 * @param context
	 */
	public static void insertSmartAppsAutoBackupStorageFullData(Context context, String fileName, long dbSaveTime){
		// Stores the file name and saved time. The logged method name differs in case from the
		// real method name, which matters when searching the log.
		ContentValues values = new ContentValues();
		values.put("name", fileName);
		values.put("dbsavedtime", dbSaveTime);
		UBLog.d("NEWS", "insertSmartAppsAutoBackupStorageFUllData(), savedTime : "+dbSaveTime+", fileName : "+fileName);
		try{
			context.getContentResolver().insert(UploadColumns.UBSmartAppsAutoBackupStorageFullColumns.CONTENT_URI, values);
		}catch(Exception e){
			UBLog.e("NEWS", "DB insertSmartAppsAutoBackupStorageFUllData Fail.");
			e.printStackTrace();
		}
	}
	
	public static void deleteAllSmartAppsAutoBackupStorageFullData(Context context){
		UBLog.d("NEWS", "deleteAllSmartAppsAutoBackupStorageFullData()");
		int delCnt = -100;
		try{
			delCnt = context.getContentResolver().delete(UploadColumns.UBSmartAppsAutoBackupStorageFullColumns.CONTENT_URI, null, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteAllSmartAppsAutoBackupStorageFullData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteAllSmartAppsAutoBackupStorageFullData(), result : "+delCnt);
	}
	
	public static void deleteSmartAppsAutoBackupStorageFullData(Context context, long checkTime){
		UBLog.d("NEWS", "deleteSmartAppsAutoBackupStorageFullData(), savedTime : "+checkTime);
		int delCnt = -100;
		try{
			// Deletes every smart-apps storage-full row with exactly that saved time.
			delCnt = context.getContentResolver().delete(UploadColumns.UBSmartAppsAutoBackupStorageFullColumns.CONTENT_URI, "dbsavedtime="+checkTime, null);
		}catch(Exception e){
			UBLog.e("NEWS", "DB deleteSmartAppsAutoBackupStorageFullData Fail.");
			e.printStackTrace();
		}
		UBLog.d("NEWS", "deleteSmartAppsAutoBackupStorageFullData(), result : "+delCnt);
	}
	
	public static ArrayList<UBSmartAppsAutoBackupStorageFullData> getSmartAppsAutoBackupStorageFullDBList(Context context){
		ArrayList<UBSmartAppsAutoBackupStorageFullData> list = new ArrayList<UBSmartAppsAutoBackupStorageFullData>();
		UBLog.d("NEWS", "getSmartAppsAutoBackupStorageFullDBList()");
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBSmartAppsAutoBackupStorageFullColumns.CONTENT_URI, null, null, 
					null, "dbsavedtime DESC");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(cursor != null){
			if(cursor.moveToFirst() && cursor.getCount() > 0){
				do{
					long dbSaveTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
					String fileName = cursor.getString(cursor.getColumnIndex("name"));
					// Each item gets the same literal title as the smart completion lists.
					UBSmartAppsAutoBackupStorageFullData dataItem = new UBSmartAppsAutoBackupStorageFullData(dbSaveTime, "\ubc31\uc5c5~~", fileName);
					list.add(dataItem);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	public static int getSmartAppsAutoBackupStorageFullCnt(Context context, long checkTime){
		// Its name has no Icon in it, but it counts distinct saved times after checkTime just like
		// the icon counters.
		int dataCnt = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(UploadColumns.UBSmartAppsAutoBackupStorageFullColumns.CONTENT_URI, null, 
				"dbsavedtime>" + checkTime,
				null,
				"dbsavedtime DESC");
		}catch(Exception e){e.printStackTrace();}
		
		
		if(cursor != null){
			
			if (cursor.moveToFirst() && cursor.getCount() > 0){
				
				long savedTime = 0;
				long tempTime = 0;
				try{
					do{
						savedTime = cursor.getLong(cursor.getColumnIndex("dbsavedtime"));
						if(savedTime != tempTime){
							dataCnt++;
							tempTime = savedTime;
						}
					}while(cursor.moveToNext());
				}catch (Exception e) {
					UBLog.e("NEWS", "Exception, getSmartAppsAutoBackupStorageFullCnt() is Fail.");
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataCnt;
	}
	
	// builds the type condition from the type bit mask (1, 2, 4, 8)
	private static String makeTypeSelection(int filter){
		// Each case lists the single types whose bits are set: 13 is 8+4+1, so it yields (type=1
		// OR type=4 OR type=8). The default covers 15 and also any value outside 1 to 14,
		// including 0 and negative values, and admits all four types. The parentheses keep the OR
		// group whole when the list queries join it with AND.
		String typeSelect = "";
		
		switch(filter){
		case 1:
			typeSelect = "(type=1)";
			break;
		case 2:
			typeSelect = "(type=2)";
			break;
		case 3:
			typeSelect = "(type=1 OR type=2)";
			break;
		case 4:
			typeSelect = "(type=4)";
			break;
		case 5:
			typeSelect = "(type=1 OR type=4)";
			break;
		case 6:
			typeSelect = "(type=2 OR type=4)";
			break;
		case 7:
			typeSelect = "(type=1 OR type=2 OR type=4)";
			break;
		case 8:
			typeSelect = "(type=8)";
			break;
		case 9:
			typeSelect = "(type=1 OR type=8)";
			break;
		case 10:
			typeSelect = "(type=2 OR type=8)";
			break;
		case 11:
			typeSelect = "(type=1 OR type=2 OR type=8)";
			break;
		case 12:
			typeSelect = "(type=4 OR type=8)";
			break;
		case 13:
			typeSelect = "(type=1 OR type=4 OR type=8)";
			break;
		case 14:
			typeSelect = "(type=2 OR type=4 OR type=8)";
			break;
		default:
			typeSelect = "(type=1 OR type=2 OR type=4 OR type=8)";
			break;
		}
		return typeSelect;
	}
	
}
