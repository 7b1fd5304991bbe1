/*
 * Creates and versions the SQLite file that holds three list-state tables: storage, explorer and
 * cloud search. Each table records a folder (by path or by id), its name, the list size, a scroll
 * index and top offset, save times and a status. The search table also stores the keyword and a
 * searching time. Table and column names come from UBListDataColumns, so the two must change
 * together.
 */
package lg.uplusbox.controller.file.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lg.uplusbox.controller.file.provider.UBListDataColumns.CloudSearchDataColumns;
import lg.uplusbox.controller.file.provider.UBListDataColumns.ExplorerDataColumns;
import lg.uplusbox.controller.file.provider.UBListDataColumns.StorageDataColumns;

public class UBListDBHelper extends SQLiteOpenHelper {
	
	public static final String DB_FILE_NAME = "UBistData.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs.
	 */
	public static final int DB_VERSION=1;
	
	/**
	 * The storage table keys its folder by path, while the other two tables key theirs by folder
	 * id. IF NOT EXISTS lets the statement run on a database that already has the table.
	 */
	public static final String CREATE_STORAGE_DATA_TABLE = "create table IF NOT EXISTS" +
			StorageDataColumns.DB_TABLE_NAME +
			"(" + 
			StorageDataColumns._ID + "integer primary key autoincrement, " + 
			StorageDataColumns.current_folder_path + "text, " + 
			StorageDataColumns.current_folder_name + "text, " +
			StorageDataColumns.list_size + "long default 0, " +
			StorageDataColumns.current_list_scroll_index + "integer default 0, " +
			StorageDataColumns.current_list_scroll_top + "integer default 0, " +
			StorageDataColumns.saved_time + "long default 0, " +
			StorageDataColumns.save_date + "text, " +
			StorageDataColumns.status + "integer default 0" +
			");";	
	
	public static final String CREATE_EXPLORER_DATA_TABLE = "create table IF NOT EXISTS" +
			ExplorerDataColumns.DB_TABLE_NAME +
			"(" + 
			ExplorerDataColumns._ID + "integer primary key autoincrement, " + 
			ExplorerDataColumns.current_folder_id + "text, " + 
			ExplorerDataColumns.current_folder_name + "text, " +
			ExplorerDataColumns.list_size + "long default 0, " +
			ExplorerDataColumns.current_list_scroll_index + "integer default 0, " +
			ExplorerDataColumns.current_list_scroll_top + "integer default 0, " +
			ExplorerDataColumns.saved_time + "long default 0, " +
			ExplorerDataColumns.save_date + "text, " +
			ExplorerDataColumns.status + "integer default 0" +
			");";
	
	public static final String CREATE_SEARCH_DATA_TABLE = "create table IF NOT EXISTS" +
			CloudSearchDataColumns.DB_TABLE_NAME +
			"(" + 
			CloudSearchDataColumns._ID + "integer primary key autoincrement, " + 
			CloudSearchDataColumns.keyword + "text, " + 
			CloudSearchDataColumns.current_folder_id + "text, " + 
			CloudSearchDataColumns.current_folder_name + "text, " +
			CloudSearchDataColumns.list_size + "long default 0, " +
			CloudSearchDataColumns.current_list_scroll_index + "integer default 0, " +
			CloudSearchDataColumns.current_list_scroll_top + "integer default 0, " +
			CloudSearchDataColumns.searching_time + "long default 0, " +
			CloudSearchDataColumns.saved_time + "long default 0, " +
			CloudSearchDataColumns.save_date + "text, " +
			CloudSearchDataColumns.status + "integer default 0" +
			");";
	
	/**
	 * Uses the default cursor factory, passed as null.
	 */
	public UBListDBHelper(Context context){
		super(context, DB_FILE_NAME, null, DB_VERSION);
	}
	
	/**
	 * The order of the three statements does not matter, because none of the tables refers to
	 * another.
	 */
	private void createTable(SQLiteDatabase db){
		db.execSQL(CREATE_STORAGE_DATA_TABLE);
		db.execSQL(CREATE_EXPLORER_DATA_TABLE);
		db.execSQL(CREATE_SEARCH_DATA_TABLE);
	}
	
	private void dropTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS" + StorageDataColumns.DB_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS" + ExplorerDataColumns.DB_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS" + CloudSearchDataColumns.DB_TABLE_NAME);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all saved rows: the three tables are dropped and then
		// rebuilt empty by onCreate.
		dropTable(db);
		onCreate(db);
	}
}
