/*
 * Holds the list-state fields shared by the explorer, storage and search row classes, all as
 * strings: row id, folder name, list size, scroll position, save time and date, and status.
 */
package lg.uplusbox.controller.file.dataSet;

import android.content.ContentValues;

public abstract class UBListDBBaseDataSet {
	protected String id = null;
	protected String currentFolderName = null;
	protected String listSize = null;
	protected String currentListScrollIndex = null;
	protected String currentListScrollTop = null;
	protected String savedTime = null;
	protected String saveDate = null;
	protected String status = null;
	
	/**
	 * Each subclass adds its own folder column and its own column names.
	 */
	public abstract ContentValues getContentValues();
}
