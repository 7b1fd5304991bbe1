/*
 * Declares the meta-data record that travels with a backup: a ContentValues map of values plus an
 * ordered list of field names for a database table. total count and file path have typed getters,
 * while get reads any field by name.
 */
package lg.uplusbox.UBoxTools.BRService.Interface;

import android.content.ContentValues;

import java.util.ArrayList;

public interface UTBRSMetaDataInterface {
	
	/**
	 * Key strings shared by the meta map and the field list; TABLE_NAME names the table, and the
	 * other five are the base field names.
	 */
	public final static String TABLE_NAME             = "meta";
	public final static String BRS_META_TOTALCOUNT    = "brsMetaTotalCount";
	public final static String BRS_META_FILE_PATH     = "brsMetaFilePath";
	public final static String BRS_META_BACKUP_DATE   = "brsMetaBackupDate";
	public final static String BRS_META_FILE_SIZE     = "brsMetaFileSize";
	public final static String BRS_META_MODEL_NAME    = "brsMetaModelName";
	
	
	public void setMetaData(ContentValues meta);
	public ContentValues getMetaData();
	public long getTotalCount();
	public String getFilePath();
	public void addField(String field);
	public void removeField(String field);
	public ArrayList<String> getDBFiled();
	public Object get(String field);
	
}
