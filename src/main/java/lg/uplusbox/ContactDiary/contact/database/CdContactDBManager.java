/*
 * Stores contact records and group records in a local SQLite database with two tables, one for
 * contacts tagged with group and contact sequence values and one for groups with their last-modify
 * value. Each query or write method opens the database itself through a new helper, does its work,
 * and closes the connection before returning, so callers need no open or close step. Writes run
 * inside a transaction, and an SQLiteException thrown before setTransactionSuccessful is printed
 * and swallowed, leaving that transaction uncommitted. The connection sits in a static field
 * shared by every manager instance, so the most recent open replaces it for all of them.
 */
package lg.uplusbox.ContactDiary.contact.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.ContactDiary.contact.database.CdDataBases.CreateDB;

public class CdContactDBManager {

	/**
	 * Static, so opening through one manager replaces the connection that any other manager
	 * instance was using.
	 */
	public static SQLiteDatabase mDB;
	/**
	 * Raising this number makes onUpgrade drop and recreate both tables on the next open, which
	 * discards every stored row.
	 */
	private static final int DATABASE_VERSION = 3;
		
	private static final String DATABASE_NAME = "cd_contact.db";
		
	private static final String [] CONTACT_DB_FIELD = {
		CreateDB.CONTACT_ID,
		CreateDB.CONTACT_SEQ,
		CreateDB.LAST_MODIFY
	};
	
	private static final String [] CONTACT_ROW_FIELD = {
		CreateDB.CONTACT_ID,
		CreateDB.CONTACT_SEQ
	};
	
	private DatabaseHelper mDBHelper;
	
	private Context mCtx;
	
	public CdContactDBManager(Context context){
		mCtx = context;
	}
	
	public void openDBforRead() throws SQLException
	{	
		// A new helper is built on every open; the first open creates the file through onCreate,
		// or runs onUpgrade when the stored version is older.
		mDBHelper = new DatabaseHelper(mCtx,DATABASE_NAME, null, DATABASE_VERSION);
		mDB = mDBHelper.getReadableDatabase();
	}

	public void openDBFforWrite() 
	{	
		mDBHelper = new DatabaseHelper(mCtx,DATABASE_NAME, null, DATABASE_VERSION);
		mDB = mDBHelper.getWritableDatabase();
	}
	
	public void insertData(ArrayList<ContentValues> arrCV){
		openDBFforWrite();
		// All inserts share one transaction, so the batch commits together, and an SQLiteException
		// that skips setTransactionSuccessful leaves none of the batch committed.
		mDB.beginTransaction();
		try {
			for(ContentValues contentValues : arrCV){
				mDB.insert(CreateDB._TABLENAME, null, contentValues);
			}
			mDB.setTransactionSuccessful();
		} catch(SQLiteException e) {
			e.printStackTrace();
		} finally{
			mDB.endTransaction();
		}
		// Closed only after endTransaction, because closing with a transaction still open would
		// lose the commit.
		mDB.close();
	}
	
	public void insertGroupData(ContentValues contentValues){
		openDBFforWrite();
		mDB.beginTransaction();
		try {
			mDB.insert(CreateDB._GROUPTABLENAME, null, contentValues);
			mDB.setTransactionSuccessful();
		} catch(SQLiteException e) {
			e.printStackTrace();
		} finally{
			mDB.endTransaction();
		}
		mDB.close();
	}
	
	public void updateGroupData(ContentValues contentValues, String groupSeq){
		openDBFforWrite();
		mDB.beginTransaction();
		try {
			// Only rows whose group sequence equals groupSeq change; when none match, nothing is
			// updated and no row is inserted.
			mDB.update(CreateDB._GROUPTABLENAME, contentValues, CreateDB.GROUP_SEQ+"=?", new String[]{groupSeq});
			mDB.setTransactionSuccessful();
		} catch(SQLiteException e) {
			e.printStackTrace();
		} finally{
			mDB.endTransaction();
		}
		mDB.close();
	}
	
	public ArrayList<ContentValues> getGroupData(){
		openDBforRead();
		String [] fields = {CreateDB.GROUP_SEQ, CreateDB.LAST_MODIFY};
		ArrayList<ContentValues> arrContentValues = new ArrayList<ContentValues>();
		Cursor c = mDB.query(false, CreateDB._GROUPTABLENAME, fields, null, null, null, null, null, null);
		// moveToFirst returns false for an empty result, so an empty table gives an empty list
		// rather than null.
		if( c != null && c.moveToFirst()) 
		{
			if( c.getCount() > 0)  
			{
				while(!c.isAfterLast())
				{
					ContentValues contentValues = new ContentValues();
					for(int i=0 ; i<fields.length ; i++){
						// Every column is read as a string, so the numeric last-modify value in
						// the group table comes back as its text form.
						contentValues.put(fields[i], c.getString(c.getColumnIndex(fields[i])));
					}
					c.moveToNext();
					arrContentValues.add(contentValues);
				}
			}  
		}	
		c.close();
		mDB.close();
		return arrContentValues;
	}
	
	public void deleteGroupData(String groupSeq){
		openDBFforWrite();
		mDB.beginTransaction();
		try {
			mDB.delete(CreateDB._GROUPTABLENAME, CreateDB.GROUP_SEQ+"=?", new String[]{groupSeq});
			mDB.setTransactionSuccessful();
		} catch(SQLiteException e) {
			e.printStackTrace();
		} finally{
			mDB.endTransaction();
		}
		mDB.close();
	}
	
	/**
	 * fileds must be non-null and list only columns of the contact table, because each name is
	 * looked up again in the cursor to fill the returned values.
	 */
	public ArrayList<ContentValues> getData(boolean distinct, String [] fileds, String selction, String [] selectionAgr, String orderBy) {
		
		openDBforRead(); 
		 
		ArrayList<ContentValues> arrContentValues = new ArrayList<ContentValues>();
		Cursor c = mDB.query(distinct, CreateDB._TABLENAME, fileds, selction, selectionAgr, null, null, orderBy, null);
		if( c != null && c.moveToFirst()) 
		{
			if( c.getCount() > 0)  
			{
				while(!c.isAfterLast())
				{
					ContentValues contentValues = new ContentValues();
					for(int i=0 ; i<fileds.length ; i++){
						contentValues.put(fileds[i], c.getString(c.getColumnIndex(fileds[i])));
					}
					c.moveToNext();
					arrContentValues.add(contentValues);
				}
			}
		}
		c.close();		
		mDB.close();
		return arrContentValues;
	
	}

	/**
	 * Builds a map from the second field's value to the first field's value for rows in one group,
	 * so fields must hold exactly two names; e.g. fields {contact_id, contact_seq} and a row ("7",
	 * "12") give the entry "12" -> "7". A later row with the same key overwrites the earlier one.
	 */
	public HashMap<String,String> getDataHash(boolean distinct, String[] fields, String orderBy, String[] selectionAgr) {
		openDBforRead(); 

		HashMap<String,String> hashMap = new HashMap<String,String>();
		Cursor c = mDB.query(distinct, CreateDB._TABLENAME, fields, CreateDB.GROUP_SEQ+"=?", selectionAgr, null, null, orderBy, null);
		if( c != null && c.moveToFirst()) 
		{
			if( c.getCount() > 0)  
			{
				while(!c.isAfterLast())
				{
					// Two slots, matching the two field names the map is built from; a third field
					// name would overflow this array.
					String [] contentValues = new String[2];
					for(int i=0 ; i<fields.length ; i++) {
						contentValues[i] = c.getString(c.getColumnIndex(fields[i]));
					}
					c.moveToNext();
					hashMap.put(contentValues[1], contentValues[0]);
				}
			}  
		}	
		c.close();
		mDB.close();
		return hashMap;
	}
	
	public void deleteData(ArrayList<String> arrDeleteContactSeq){
		openDBFforWrite();
		mDB.beginTransaction();
		try {
			// Deletes every contact row carrying each given sequence; all deletions commit or roll
			// back together.
			for(String contactid : arrDeleteContactSeq){
				mDB.delete(CreateDB._TABLENAME, CreateDB.CONTACT_SEQ+"=?", new String[]{contactid});
			}
			mDB.setTransactionSuccessful();
		} catch(SQLiteException e) {
			e.printStackTrace();
		} finally{
			mDB.endTransaction();
		}
		mDB.close();
	}
	
	/**
	 * Removes rows from the contact table that belong to groupSeq; the group table itself is not
	 * touched here.
	 */
	public void deleteAllGroupData(String groupSeq){
		openDBFforWrite();
		mDB.beginTransaction();
		try {
			mDB.delete(CreateDB._TABLENAME, CreateDB.GROUP_SEQ+"=?", new String[]{groupSeq});
			mDB.setTransactionSuccessful();
		} catch(SQLiteException e) {
			e.printStackTrace();
		} finally{
			mDB.endTransaction();
		}
		mDB.close();
	}
	
	/**
	 * Closes the shared static connection, whichever manager instance opened it last.
	 */
	public void close() {
		mDB.close();
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/** Create Table */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// An SQLiteException is printed rather than rethrown, so opening continues even when a
			// table was not created.
			try {
				db.execSQL(CreateDB._CREATE);
				db.execSQL(CreateDB._CREATE_GROUP);
			} catch(SQLiteException e) {
				e.printStackTrace();
			}
		}
		
		/** Upgrade Table */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,	int newVersion) {	
			// Any version change drops both tables and rebuilds them empty, so stored contacts and
			// groups do not survive an upgrade.
			db.execSQL("DROP TABLE IF EXISTS " +CreateDB._TABLENAME);
			db.execSQL("DROP TABLE IF EXISTS " +CreateDB._GROUPTABLENAME);
			onCreate(db);
		}
	}
	
	
}
