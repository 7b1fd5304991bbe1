/*
 * Static helpers around UTBRSDatabaseManager for backup database files. A caller opens a handle,
 * creates tables, stores rows with dataPackage and writes the meta record with makeMetaData. Rows
 * are read back with dataUnPackage or getMeta, and closeDB ends the session. Every helper that
 * takes a handle checks it for null: write helpers return BRS_HAVE_NOT_DB_HANDLE and read helpers
 * return null, so a failed openDBForWrite surfaces as an error code rather than an exception.
 * getCount opens, counts and closes a file by itself.
 */
package lg.uplusbox.UBoxTools.BRService.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

public class UTBRSParser 
{	
	/**
	 * BRS 파서에서 사용하는 데이터 베이스 핸드러를 오픈하는 함수
	 * @param context 
	 * 			Context
	 * @param strFilePath 
	 * 			string 데이터 베이스 파일의 경로를 설정.
	 * @param util 
	 * 			string 유틸리티 작업을 구분하기위한 util 클래스에 사용되는 정의
	 *          (util 클래스에서 #define으로 정의 되어 있는 상태에서 사용)
	 */

	
	public static UTBRSDatabaseManager openDBForWrite(Context context, String strFilePath, int util)
	{
		UTBRSDatabaseManager dbManager = new UTBRSDatabaseManager(context);
		// An SQLiteException while opening is logged and makes the result null, which later
		// helpers report as BRS_HAVE_NOT_DB_HANDLE.
		try {
		dbManager.openDBForWrite(strFilePath, util);
		} catch(SQLiteException e) {
			e.printStackTrace();
			UTBRSUtil.LogE("UTBRSParser openDBForWrite Exception : " + e);
			dbManager = null;
		}
		return dbManager;
	}
	/**
	 * No exception is caught here, so an opening failure reaches the caller; otherwise the new
	 * manager is returned.
	 */
	public static UTBRSDatabaseManager openDBForRead(Context context, String strFilePath, int util)
	{
		UTBRSDatabaseManager dbManager = new UTBRSDatabaseManager(context);
		dbManager.openDBForRead(strFilePath, util);
		return dbManager;
	}
	/**
	 * Returns BRS_SUCCESS whenever a handle is given; the outcome of the table creation itself is
	 * not passed back.
	 */
	public static int createTable(UTBRSDatabaseManager dbManager, String strTableName, String[] filed)
	{
		int result = UTBRSError.BRS_SUCCESS;
		if(dbManager == null)
		{
			result = UTBRSError.BRS_HAVE_NOT_DB_HANDLE;
		}else{
			dbManager.createTable(strTableName, filed);
		}
		return result;
	}
	
	public static int closeDB(UTBRSDatabaseManager dbManager)
	{
		int result = UTBRSError.BRS_SUCCESS;
		if(dbManager == null)
		{
			result = UTBRSError.BRS_HAVE_NOT_DB_HANDLE;
		}else{
			dbManager.close();
		}
		return result;
	}	

	/**
	 * Single-row insert: a null handle gives error code 10 widened to long, otherwise whatever
	 * setData returns for the row.
	 */
	public static long dataPackage(UTBRSDatabaseManager dbManager, String strTableName, ContentValues cv)
	{
		long result;
		if(dbManager == null)
		{
			result = UTBRSError.BRS_HAVE_NOT_DB_HANDLE;
		}else{
			result = dbManager.setData(strTableName, cv);
		}

		return result;
	}
	
	/**
	 * Bulk insert of each ContentValues in alCV; as with createTable, only a null handle changes
	 * the returned code.
	 */
	public static int dataPackage(UTBRSDatabaseManager dbManager, String strTableName, ArrayList<ContentValues> alCV)
	{
		int result = UTBRSError.BRS_SUCCESS;
		if(dbManager == null)
		{
			result = UTBRSError.BRS_HAVE_NOT_DB_HANDLE;
		}else{
			dbManager.setData(strTableName, alCV);
		}

		return result;
	}
	

	/**
	 * The four dataUnPackage overloads differ only in the getData variant they call: plain,
	 * sorted, with selection and arguments, or both. Each returns null when the handle is null.
	 */
	public static ArrayList<ContentValues>  dataUnPackage(UTBRSDatabaseManager dbManager, String strTable, String[] filed, String strSort, boolean bDistinct)
	{
		ArrayList<ContentValues> alCV = null;

		if(dbManager != null)
		{
			alCV = dbManager.getData(bDistinct, strTable, filed, strSort);
		}
		return alCV;
	}
	
	public static ArrayList<ContentValues>  dataUnPackage(UTBRSDatabaseManager dbManager, String strTable, String[] filed, boolean bDistinct)
	{
		ArrayList<ContentValues> alCV = null;

		if(dbManager != null)
		{
			alCV = dbManager.getData(bDistinct, strTable, filed);
		}
		return alCV;
	}
	
	public static ArrayList<ContentValues>  dataUnPackage(UTBRSDatabaseManager dbManager, String strTable, String[] filed, String selection, String[] selectionArgs, boolean bDistinct)
	{
		ArrayList<ContentValues> alCV = null;

		if(dbManager != null)
		{
			alCV = dbManager.getData(bDistinct, strTable, filed, selection, selectionArgs);
		}
		return alCV;
	}
	public static ArrayList<ContentValues>  dataUnPackage(UTBRSDatabaseManager dbManager, String strTable, String[] filed, String selection, String[] selectionArgs, boolean bDistinct, String orderBy)
	{
		ArrayList<ContentValues> alCV = null;

		if(dbManager != null)
		{
			alCV = dbManager.getData(bDistinct, strTable, filed, selection, selectionArgs, orderBy);
		}
		return alCV;
	}
	
	/**
	 * metaData must be non-null when a handle is given, since its field list and values are read.
	 * The meta table is deleted and recreated from those fields before the one ContentValues from
	 * getMetaData is written.
	 */
	public static int makeMetaData(UTBRSDatabaseManager dbManager, Context context, UTBRSMetaDataInterface metaData)
	{
		int result = UTBRSError.BRS_SUCCESS;
		if(dbManager == null)
		{
			result = UTBRSError.BRS_HAVE_NOT_DB_HANDLE;
		}else{
			// 메타 테이블 영역 정의
			ArrayList<String> metaFiled = metaData.getDBFiled();
			String fields[] =  metaFiled.toArray(new String[metaFiled.size()]); 

			// 메타 영역 생성
			dbManager.deleteTable("meta");
			dbManager.createTable("meta", fields);

			// 백업 정보 생성 
			ContentValues  metaCV = metaData.getMetaData();
			
			dbManager.setData("meta", metaCV);
		}
		return result;
	}
	
	/**
	 * Reads the meta table without DISTINCT, using the columns named by metaData.getDBFiled; a
	 * null handle gives null.
	 */
	public static ArrayList<ContentValues> getMeta(UTBRSDatabaseManager dbManager, Context context, UTBRSMetaDataInterface metaData)
	{
		ArrayList<ContentValues> alCV = null;
		if(dbManager != null)
		{
			// 메타 테이블 영역 정의
			ArrayList<String> metaFiled = metaData.getDBFiled();
			String fields[] =  metaFiled.toArray(new String[metaFiled.size()]); 
			alCV = dbManager.getData(false, "meta", fields);
		}
		return alCV;
	}
	public static long getCount(Context context, String strFilePath, String strTableName, String strFiled, int util)
	{
		long count =0;
		
		UTBRSUtil.LogE("[UTBRSUtil.isExistFile(path)"+UTBRSUtil.isExistFile(strFilePath)+"]");
		// A missing file yields 0 without opening anything. Otherwise a read handle is opened just
		// for getMetaCount and closed again.
		if(UTBRSUtil.isExistFile(strFilePath))
		{
			UTBRSDatabaseManager dbManager = new UTBRSDatabaseManager(context);
			dbManager.openDBForRead(strFilePath, util);
			count = dbManager.getMetaCount(strTableName, strFiled);
			dbManager.close();
		}
		
		return count;
	}
}
