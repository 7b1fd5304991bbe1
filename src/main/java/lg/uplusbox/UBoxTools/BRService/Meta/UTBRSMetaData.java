/*
 * Holds backup meta data as a ContentValues map plus an ordered list of field names. The list
 * starts with the five base keys and subclasses append their own. Values come in only through
 * setMetaData, so the getters depend on it having been called.
 */
package lg.uplusbox.UBoxTools.BRService.Meta;

import android.content.ContentValues;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;

public class UTBRSMetaData implements UTBRSMetaDataInterface {
	
	private ContentValues mMeta = null;
	private ArrayList<String> mField = null;
	
	/**
	 * Field order here is the order of getDBFiled, so new base fields go at the end of this
	 * sequence.
	 */
	public UTBRSMetaData() {		
		this.mField = new ArrayList<String>();
		
		// 추가 할필드를 아래에 순서대로 addField 해준다. 
		mField.add(UTBRSMetaDataInterface.BRS_META_TOTALCOUNT);
		mField.add(UTBRSMetaDataInterface.BRS_META_FILE_PATH);
		mField.add(UTBRSMetaDataInterface.BRS_META_BACKUP_DATE);
		mField.add(UTBRSMetaDataInterface.BRS_META_FILE_SIZE);
		mField.add(UTBRSMetaDataInterface.BRS_META_MODEL_NAME);		
	}
	
	public void setMetaData(ContentValues meta) {
		this.mMeta = meta;
	}
	
	public ContentValues getMetaData() {
		return this.mMeta;
	}
	
	public long getTotalCount() {
		// Reads the count stored under the total-count key; before setMetaData is given a map, it
		// reports 0.
		return (mMeta != null) ? mMeta.getAsLong(BRS_META_TOTALCOUNT).longValue() : 0L;
	}
	
	public String getFilePath() {
		// Returns null when no map has been set.
		return (mMeta != null) ? mMeta.getAsString(BRS_META_FILE_PATH) : null;
	}
	
	public void addField(String field) {
		mField.add(field);
	}
	
	public void removeField(String field) {
		// Removes only the first occurrence when a name was added twice.
		int idx = mField.indexOf(field);
		mField.remove(idx);
	}
	
	public ArrayList<String> getDBFiled() {
		// Returns the live list, not a copy, so changes the caller makes alter this object's field
		// list.
		return mField;
	}
	
	public Object get(String field) {
		return mMeta.get(field);
	}
}
