/*
 * Base class for backup and restore data handlers. It holds a Context, one optional backup
 * listener and one optional restore listener. Subclasses report progress and completion through
 * the send methods, which forward to whichever listener is set and do nothing when none is, so
 * events raised before a listener is set are lost. createMetaData gathers the item count, file
 * path, backup date, file size and device model into a metadata object. isColumnExist probes a
 * content URI's columns through a cursor, and isAllDeleteModel checks the current device model
 * against a fixed list.
 */
package lg.uplusbox.UBoxTools.BRService.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSDataInterface;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataBackupListener;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataRestoreListener;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

public abstract class UTBRSData implements UTBRSDataInterface
{
	protected Context mContext;

	private UTonBRSDataBackupListener mOnBRSDataBackupListener = null;
	private UTonBRSDataRestoreListener mOnBRSDataRestoreListener = null;

	/**
	 * Exact model strings for which isAllDeleteModel returns true; the match is whole-string and
	 * case-sensitive.
	 */
	protected static final String[] ModelName = {
		"SHV-E250L", "SHV-E300L", "LG-F240L", "LG-F320L","IM-A900L"
	};
	
	public UTBRSData(Context context)
	{
		mContext = context;
	}

	/**
	 * 전체 삭제 가능한 모델을 체크한는 함수
	 * @return boolean(true=전체삭제가능 false=전체 삭제 불가능) 
	 */
	protected boolean isAllDeleteModel()
	{
		int i;
		boolean bReturn=false;
		String modelName = UTBRSUtil.getModelName();
		UTBRSUtil.LogD("[isAllDeleteModel][modelName:"+modelName+"]");
		// Linear scan that stops at the first equal entry; a model not in the list leaves bReturn
		// false.
		for(i = 0; i < ModelName.length; i++)
		{
			if(modelName.equals(ModelName[i]))
			{
				bReturn=true;
				break;
			}
		}
		return bReturn;
	}
	
	/**
	 * With no backup listener set, this and the other backup send methods do nothing; the listener
	 * receives the same arguments unchanged.
	 */
	public void sendBackupOnProgress(String fileName, long limitSize, long currentSize) 
	{
		if(mOnBRSDataBackupListener!=null)
		{
			mOnBRSDataBackupListener.onProgress(fileName, limitSize, currentSize);
		}
	}
	
	public void sendBackupOnAppendToMeta(String fileName, UTBRSDatabaseManager dbManager, UTBRSMetaDataInterface metaData)
	{
		if(mOnBRSDataBackupListener!=null)
		{
			mOnBRSDataBackupListener.onAppendToMeta(fileName, dbManager, metaData);
		}
	}
	
	public void sendBackupOnComplete(String fileName, int result, UTBRSMetaDataInterface metaData)
	{
		UTBRSUtil.LogD("[UTBRSData][sendBackupOnComplete][mOnBRSDataBackupListener:"+mOnBRSDataBackupListener+"]");
		if(mOnBRSDataBackupListener!=null)
		{
			mOnBRSDataBackupListener.onComplete(fileName, result, metaData);
		}
	}
	/**
	 * Restore events follow the same rule as backup ones: a null restore listener turns every
	 * restore send method into a no-op.
	 */
	public void sendRestoreOnProgressForFileDelete(String title, long count, long delete) 
	{
		
		if(mOnBRSDataRestoreListener!=null)
		{
			mOnBRSDataRestoreListener.onProgressForFileDelete(title, count, delete);
		}
		
	}
	public void sendRestoreOnProgress(String fileName, long limitSize, long currentSize)
	{
		if(mOnBRSDataRestoreListener!=null)
		{
			mOnBRSDataRestoreListener.onProgress(fileName, limitSize, currentSize);
		}
	}
	
	public void sendRestoreOnComplete(String fileName, int result)
	{
		if(mOnBRSDataRestoreListener!=null)
		{
			mOnBRSDataRestoreListener.onComplete(fileName, result);
		}

	}

	/**
	 * Fills metaData, or a new UTBRSMetaData when null is passed, and returns it. The count is
	 * stored as a decimal string, so 42 becomes "42". File size and model name are read when this
	 * runs, from filePath and from the device.
	 */
	public UTBRSMetaDataInterface createMetaData(UTBRSMetaDataInterface metaData, String filePath, long count, String strBackupDate)
	{
		if(metaData == null)
		{
			metaData = new UTBRSMetaData();
		}
		
		String strModelName = UTBRSUtil.getModelName();
		String strFileSize = UTBRSUtil.getFileSize(filePath);

		ContentValues metaCV = new ContentValues();

		metaCV.put("brsMetaTotalCount", String.format("%d", count));
		metaCV.put("brsMetaFilePath", filePath);
		metaCV.put("brsMetaBackupDate", strBackupDate);
		metaCV.put("brsMetaFileSize", strFileSize);
		metaCV.put("brsMetaModelName", strModelName);

		metaData.setMetaData(metaCV);

		return metaData;
	}

	/**
	 * True if any column name of the cursor for uri contains columnName as a substring, so "date"
	 * also matches a column "date_sent". A null cursor yields false, and the cursor is closed
	 * after the scan.
	 */
	protected boolean isColumnExist(Uri uri, String columnName)
	{
		Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
		
		boolean bRet = false;
		if(cursor != null)
		{
			int count = cursor.getColumnCount();
			
			for(int i=0; i<count; i++)
			{
				if(cursor.getColumnName(i).contains(columnName))
				{
					bRet = true;
					break;
				}
			}
			cursor.close();
		}
		return bRet;
	}

	/**
	 * Replaces the Context that isColumnExist later uses to open cursors.
	 */
	@Override
	public void setContext(Context context) {
		mContext = context;
	}
	
	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public void setOnBackupListener(UTonBRSDataBackupListener listener) {
		mOnBRSDataBackupListener = listener;
	}

	@Override
	public UTonBRSDataBackupListener getOnBackupListener() {
		return mOnBRSDataBackupListener;
	}

	@Override
	public void setOnRestoreListener(UTonBRSDataRestoreListener listener) {
		mOnBRSDataRestoreListener = listener;
	}
	
	@Override
	public UTonBRSDataRestoreListener getOnRestoreListener() {
		return mOnBRSDataRestoreListener;
	}
}
