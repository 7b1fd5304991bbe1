/*
 * Wraps a SQLiteOpenHelper to create, drop, fill and read simple tables whose columns are all text
 * apart from an autoincrement id. A call to openDBForRead or openDBForWrite must come first,
 * because it sets both mDB and the helper that every other method uses. Writes, table DDL and
 * getMetaCount go through mDB, while the getData overloads take a readable database from the
 * helper and close it once the rows are copied out. Rows move in and out as ContentValues: one per
 * row, keyed by column name. The helper's create and upgrade hooks only log, so tables exist only
 * once createTable has been called.
 */
package lg.uplusbox.UBoxTools.BRService.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

public class UTBRSDatabaseManager {
	/**
	 * Null until one of the open methods runs; any earlier write, DDL or close call fails on it.
	 */
	public SQLiteDatabase mDB = null;
	private Context mContext;
	private BRSDatabaseHelper mDBHelper;

	public UTBRSDatabaseManager(Context c){
		this.mContext = c;
	}
	
	/**
	 * Each call builds a new helper and overwrites mDBHelper and mDB.
	 */
	public void openDBForRead(String dbName, int version)	{
		mDBHelper = new BRSDatabaseHelper(mContext, dbName, null, version);
		mDB = mDBHelper.getReadableDatabase();
	}
	
	public void openDBForWrite(String dbName, int version) {
		mDBHelper = new BRSDatabaseHelper(mContext, dbName, null, version);
		mDB = mDBHelper.getWritableDatabase();
	}	
	
	/**
	 * SQLiteException is caught and only printed, so the caller gets no sign that the table was
	 * not created.
	 */
	public void createTable(String tableName, String[] fields) {
		String ddl = makeDdlToCreateTable(tableName, fields);
	
		UTBRSUtil.LogD("[ddl:"+ddl+"]");
		
		try {
			mDB.execSQL(ddl);
		} catch(SQLiteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The table name is wrapped in single quotes inside the DROP statement.
	 */
	public void deleteTable(String tableName){
		String ddl = makeDdlToDeleteTable(tableName);
		
		UTBRSUtil.LogD("[ddl:"+ddl+"]");
				
		try {
			mDB.execSQL(ddl);
		}
		catch( SQLiteException e )
			{ e.printStackTrace(); }			
	}
	
	/**
	 * Each row is a separate insert with no surrounding transaction, so a row that fails does not
	 * stop the rows after it.
	 */
	public void setData(String tableName, ArrayList<ContentValues> dataInfo) {
		for ( int i = 0; i < dataInfo.size(); i++ ) {
			ContentValues rowInfo = dataInfo.get(i);

			try {
				mDB.insert(tableName, null, rowInfo);
			} catch( SQLiteException e ){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long setData(String tablename, ContentValues dataInfo){
		UTBRSUtil.LogD("[tableName:"+tablename+"]");
		UTBRSUtil.LogD("[value:"+dataInfo+"]");
		return mDB.insert( tablename, null, dataInfo );
	}
	
	/**
	 * For ("t", {"a","b"}) this yields "create table if not exists t(id integer primary key
	 * autoincrement, a text, b text);"; an empty fields array leaves only the id column. Names are
	 * joined in unquoted.
	 */
	private String makeDdlToCreateTable(String tableNM, String[] fields) {
		String ddl = "create table if not exists "+tableNM+"(id integer primary key autoincrement";
		for(int i=0; i<fields.length; i++) {
			ddl += ", "+fields[i]+" text";
		}
		ddl +=");";
		return ddl;
	}
	
	private String makeDdlToDeleteTable(String tableName){
		String ddl = "DROP TABLE IF EXISTS '"+tableName+"'";
		return ddl;
	}
	
	/**
	 * Closes mDB before the helper; it needs a prior open call, or both fields are null.
	 */
	public void close(){
		mDB.close();
		mDBHelper.close();
	}
	
	/**
	 * On SQLiteException this returns null, while a query with no rows returns an empty list, so
	 * callers must handle both cases.
	 */
	public ArrayList<ContentValues> getData(boolean distinct, String tableName, String[] fields){
		ArrayList<ContentValues> table = new ArrayList<ContentValues>();
		
		SQLiteDatabase readDB = null;
		Cursor c = null;
		
        try{
        	readDB = mDBHelper.getReadableDatabase();
        	c = readDB.query(distinct, tableName, fields, null, null, null, null, null, null);
        	table = getData(c, fields);
        	
        	if( c != null ) c.close();
        	if( readDB != null ) readDB.close();
        	
            return table;
        } catch (SQLiteException e) {
        	UTBRSUtil.LogD("getData SQLiteException e : " + e);
			e.printStackTrace();
			
			if( c != null ) c.close();
        	if( readDB != null ) readDB.close();
        	
            return null;
        }
	}
	
	public ArrayList<ContentValues> getData(boolean distinct, String tableName, String[] fields, String groupBy){
		ArrayList<ContentValues> table = new ArrayList<ContentValues>();
		
		SQLiteDatabase readDB = mDBHelper.getReadableDatabase();
		Cursor c = readDB.query(distinct, tableName, fields, null, null, null, null, groupBy, null);
        
		table = getData(c, fields);
		readDB.close();
		
		return table;
	}
	/**
	 * selection may hold "?" placeholders, which are filled in order from selectionArgs.
	 */
	public ArrayList<ContentValues> getData(boolean distinct, String tableName, String[] fields, String selection, String[] selectionArgs){
		ArrayList<ContentValues> table = new ArrayList<ContentValues>();
		
		SQLiteDatabase readDB = mDBHelper.getReadableDatabase();
		Cursor c = readDB.query(distinct, tableName, fields, selection, selectionArgs, null, null, null, null);
        
		table = getData(c, fields);
		readDB.close();
		
		return table;
	}
	
	/**
	 * One named column is read as a byte array and every other column as text.
	 */
	public ArrayList<ContentValues> getData(boolean distinct, String tableName, String[] fields, String selection, String[] selectionArgs, String blobFieldName){
		ArrayList<ContentValues> table = new ArrayList<ContentValues>();
		
		SQLiteDatabase readDB = mDBHelper.getReadableDatabase();
		Cursor c = readDB.query(distinct, tableName, fields, selection, selectionArgs, null, null, null, null);
		if( c != null && c.moveToFirst() ){
			if( c.getCount() > 0 ){
				while ( !c.isAfterLast() ) {
					ContentValues rowInfo = new ContentValues();

					for( int i = 0; i < fields.length; i++ ) {
						// With fields {"name","photo"} and blobFieldName "photo", each row gets
						// "name" as a String and "photo" as a byte[].
						if(fields[i].compareTo(blobFieldName) == 0){
							rowInfo.put(fields[i], c.getBlob(c.getColumnIndex(fields[i])));
						}else{
							rowInfo.put(fields[i], c.getString(c.getColumnIndex(fields[i])));
						}
					}
				
					c.moveToNext();
					table.add(rowInfo);
				}
			}
		}
		
		c.close();
		readDB.close();
		
		return table;
	}
	
	/**
	 * Reads from mDB, not from the helper, and leaves that database open. Only the first row's
	 * value is used; a table with no rows gives 0.
	 */
	public long getMetaCount(String tableName, String countField){
		SQLiteDatabase readDB = mDB;
		Cursor c = readDB.query(tableName, new String[]{countField}, null, null, null, null, null);
		
		long ret = 0;
		String temp = null;
		
		if( c != null && c.moveToFirst() ){
			if( c.getCount() > 0 ){
				temp = c.getString(c.getColumnIndex(countField));
				// Text such as "42" becomes 42; a value that is null or not a number makes
				// parseLong throw NumberFormatException.
				ret = Long.parseLong(temp);
			}
		}
		
		c.close();
		return ret;
	}
	
	/**
	 * Every column, the integer id included, comes back as a String. This method closes the cursor
	 * it is given, so callers must not reuse it.
	 */
	private ArrayList<ContentValues> getData(Cursor c, String[] fields){
		ArrayList<ContentValues> table = new ArrayList<ContentValues>();
		
		if( c != null && c.moveToFirst() ){
			if( c.getCount() > 0 ){
				while ( !c.isAfterLast() ) {
					ContentValues rowInfo = new ContentValues();

					for( int i = 0; i < fields.length; i++ ) {
						rowInfo.put(fields[i], c.getString(c.getColumnIndex(fields[i])));
					}
				
					c.moveToNext();
					table.add(rowInfo);
				}			
			}
		}
		
		c.close();
		
		return table;
	}
	
	/**
	 * onCreate and onUpgrade only log, so a version change leaves existing tables as they are.
	 */
	private class BRSDatabaseHelper extends SQLiteOpenHelper {
		public BRSDatabaseHelper(Context context, String dbName,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, dbName, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			UTBRSUtil.LogD("[onCreate]");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			UTBRSUtil.LogD("[onUpgrade]");
		}

	}
}
