package lg.uplusbox.UBoxTools.BRService.Datas;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Data.UTBRSData;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSParser;
import lg.uplusbox.UBoxTools.BRService.Data.UTMessageTypeByDeviceModel;
import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.Utils.UBLog;

public class SBRMms extends UTBRSData {
	
	/**
	 * Tag passed with every progress and completion callback, and the name base that
	 * getDefaultFilePath hands to makeFileName.
	 */
	public static final String BRS_CONTENT_URI = "BRS_MMS";	
	/**
	 * Passed to every open of the backup file, for both reading and writing.
	 */
	private static final int DATABASE_VERSION = 1;

	

	/**
	 * Table names inside the backup database; "part" and "addr" are also reused as path segments
	 * of provider URIs.
	 */
	private static final String TABLE_NAME = "mms";	
	private static final String TABLE_NAME_PART = "part";
	private static final String TABLE_NAME_ADDR = "addr";
	private static final String TABLE_NAME_RECIPIENT = "recipient";
	
	
	private static final String COLUMN_ID = "_id";
	/**
	 * The presence of either box-type column in the sms provider is what isVega and isLG use to
	 * pick the device family.
	 */
	private static final String COLUMN_BOXTYPE_VEGA = "x_extra_boxtype";
	private static final String COLUMN_BOXTYPE_LG = "save_call_type";
	private static final String COLUMN_MSG_BOX = "msg_box";

	/**
	 * Entries are read by position elsewhere: index 0 is the id, 2 is msg_box, 4 is sub and 7 is
	 * m_type, so reordering breaks backup and restore.
	 */
	private static final String[] MMS_PROJECTION = {COLUMN_ID, "date", COLUMN_MSG_BOX, "read", "sub", "sub_cs", "ct_t", "m_type", "locked"};
	
	/**
	 * In the backup part table, "_id" holds the owning message id rather than the part id, and
	 * "_data" holds a bare file name for supported types.
	 */
	private static final String[] MMS_PART_PROJECTION = {"_id", "seq", "ct", "name", "chset", "cd", "fn", "cid", "cl", "ctt_s", "ctt_t", "text", "_data"};
	
	/**
	 * As with parts, "_id" in a stored addr row holds the owning message id, which restore uses to
	 * select the rows.
	 */
	private static final String[] MMS_ADDR_PROJECTION = {"_id", "address", "type", "charset"};
	
	/**
	 * One column holding the device's own number at backup time.
	 */
	private static final String[] MMS_RECIPIENT_PROJECTION = {"recipient"};
		
	/**
	 * Compared as strings: 137 and 151 against the addr "type" column, 130 against m_type.
	 */
	private static final String MSG_TYPE_RECEIVE_MMS = "137";
	private static final String MSG_TYPE_SEND_MMS = "151";
	private static final String MSG_TYPE_ONLY_NOTI_MMS = "130";
	
	/**
	 * Static, so it is shared by every instance; backup and restore reset it to false at their
	 * start and dataCancel sets it.
	 */
	public static boolean mUserCancel = false;
	public static final String MIME_TYPE_IMAGE_JPEG = "image/jpeg";
	public static final String MIME_TYPE_IMAGE_JPG = "image/jpg";
	public static final String MIME_TYPE_IMAGE_PNG = "image/png";
	public static final String MIME_TYPE_VIDEO_3GPP = "video/3gpp";
	public static final String MIME_TYPE_TEXT_X_VCARD = "text/x-vcard";
	public static final String MIME_TYPE_TEXT_X_VCALENDAR = "text/x-vCalendar";
	public static final String MIME_TYPE_AUDIO_AMR = "audio/amr";
	
	/**
	 * Subdirectory under the root path that holds backup files and the copied part contents.
	 */
	public static final String DEFAULT_PATH = "/mms";
	
	/**
	 * The seven types registered by setToSupportMultimedia(true).
	 */
	private static final String[] MMS_DEFAULT_MULTIMEDIA = {MIME_TYPE_IMAGE_JPEG, MIME_TYPE_IMAGE_JPG, MIME_TYPE_IMAGE_PNG, 
													MIME_TYPE_VIDEO_3GPP, MIME_TYPE_TEXT_X_VCARD, MIME_TYPE_TEXT_X_VCALENDAR, 
													MIME_TYPE_AUDIO_AMR};
	
	private UTBRSMetaDataInterface mMetaData = null;
	
	/**
	 * Consulted by isSupported; entries are appended without a duplicate check.
	 */
	private ArrayList<String> mSupportedMimeType = null;
	/**
	 * During restore, when false, "_data" is stripped from each part before insertion.
	 */
	private boolean mSupport = false;
	
	/**
	 * True by default; only dataBackup(path, createMeta) changes it, and the value stays for later
	 * calls of dataBackup(path).
	 */
	private boolean mCreateMeta = true;
	/**
	 * 16 * 1024 = 16384-byte chunk size for copying part contents.
	 */
	private static final int RAW_DATA_BLOCK_SIZE = 1024*16;
	
	public SBRMms(Context context) {
		super(context);
		
		mSupportedMimeType = new ArrayList<String>();
	}
	
	public String[] getMainField() {
		return MMS_PROJECTION;
	}
	public String getMainTableName() {
		return TABLE_NAME;
	}
	
	public String[] getRecipientField() {
		return MMS_RECIPIENT_PROJECTION;
	}
	public String getRecipientTableName() {
		return TABLE_NAME_RECIPIENT;
	}
	/**
	 * Passing false only clears the flag; types added by an earlier true call stay in the list.
	 */
	public void setToSupportMultimedia(boolean aSupport) {
		this.mSupport = aSupport;
			
		if(mSupport) {
			for(int i=0; i<MMS_DEFAULT_MULTIMEDIA.length; i++) {
				setMimeType(MMS_DEFAULT_MULTIMEDIA[i]);
			}
		} 
	}
	
	public boolean IsSupportMultimedia() {
		return mSupport;
	}
	
	public void setMimeType(String aMimeType) {
		mSupportedMimeType.add(aMimeType);
	}
	
	public ArrayList<String> getAllMimeType() {
		return mSupportedMimeType;
	}
	
	/**
	 * Matches by exact, case-sensitive comparison, scanning the whole list.
	 */
	public boolean isSupported(String aMimeType) {
		boolean isSupported = false;
		
		for(int i=0; i<mSupportedMimeType.size(); i++) {
			if(mSupportedMimeType.get(i).compareTo(aMimeType) == 0) {
				isSupported = true;
			}
		}
		
		return isSupported;
	}
	
	/**
	 * Returns the number stored in the backup's recipient table, or null when the device reports
	 * no number of its own or the table read gives null. The device number is only checked for
	 * being non-empty, not compared with the stored one. With several rows the last one wins. A
	 * stored "+821012345678" loses its first three characters and gains a leading "0", giving
	 * "01012345678".
	 */
	private String getRecipient(String aPath) {
		String recipientKey = null;
		
        TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
       
        String selfNumber = telephonyManager.getLine1Number(); 
        UTBRSUtil.LogD("[selfNumber:"+selfNumber+"]");
	
        if(selfNumber==null || selfNumber.length()<=0 ) {
        	UTBRSUtil.LogD("[UTBRSError.BRS_NOT_HAVE_PHONENUMBER]");
        	return null;
        }
		
		UTBRSDatabaseManager dbManager = UTBRSParser.openDBForRead(mContext, aPath, DATABASE_VERSION);
		ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(dbManager, getRecipientTableName(), MMS_RECIPIENT_PROJECTION, false);
		
		
		if(arrayRow==null){
			UBLog.e("TAG_RCS", "MMS Err. arrayRow : Null");
			return null;
		}
		
		for(int i=0; i<arrayRow.size(); i++) {
			ContentValues cv = arrayRow.get(i);
			
			recipientKey = cv.getAsString(MMS_RECIPIENT_PROJECTION[0]); 
		}
		
		UTBRSParser.closeDB(dbManager);
		
		if(recipientKey!=null && recipientKey.contains("+82")) {
			String key = recipientKey.substring(3);
			UTBRSUtil.LogD("[key:"+key+"]");
			if(key != null) {
				recipientKey = "0" + key;
			}
		}
		
		UTBRSUtil.LogD("[recipientKey:"+recipientKey+"]");
		
		return recipientKey;
	}
	
	/**
	 * Writes the device's own number as the single row of the recipient table; dataBackup runs
	 * this before touching the main table, and a missing number ends the backup with
	 * BRS_NOT_HAVE_PHONENUMBER.
	 */
	private int setRecipient(String aPath) {
		UTBRSUtil.LogD("[setRecipient][path:"+aPath+"]");

		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String selfNumber = telephonyManager.getLine1Number();
		UTBRSUtil.LogD("[setRecipient][selfNumber:"+selfNumber+"]");
		
		if(selfNumber==null || selfNumber.length()<=0 ) {
			UTBRSUtil.LogD("[setRecipient][UTBRSError.BRS_NOT_HAVE_PHONENUMBER]");
			// BRS_NOT_HAVE_PHONENUMBER
			return UTBRSError.BRS_NOT_HAVE_PHONENUMBER;
		}
				
		UTBRSUtil.LogD("[setRecipient][selfNumber.length():"+selfNumber.length()+"]");
		ContentValues cv = new ContentValues();
		cv.put(MMS_RECIPIENT_PROJECTION[0], selfNumber);

		UTBRSDatabaseManager dbManager = UTBRSParser.openDBForWrite(mContext, aPath, DATABASE_VERSION);
		UTBRSParser.createTable(dbManager, getRecipientTableName(), MMS_RECIPIENT_PROJECTION);
		UTBRSParser.dataPackage(dbManager, getRecipientTableName(), cv);
		UTBRSParser.closeDB(dbManager);
		
		return UTBRSError.BRS_SUCCESS;
	}
	
	/**
	 * Keeps the text after the last slash, so "/a/b/PART_12.jpg" becomes "PART_12.jpg".
	 */
	private String getLastFilePath(String aRowDataPath) {
		String[] path = aRowDataPath.toString().split("/");
		
		return path[path.length-1];
	}
	
	/**
	 * Canonical paths resolve ".." and links, and the separator suffix requires the file to lie
	 * inside the directory: "../x" resolves outside and fails, and so does the base directory
	 * itself. An IOException also yields false.
	 */
	private boolean isInRowDataDirectory(String aPath) {
		try {
			String basePath = new File(UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH).getCanonicalPath();
			return new File(aPath).getCanonicalPath().startsWith(basePath + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Streams the provider content for a part URI into the root path plus "/mms/" plus the file
	 * name in 16 KiB chunks. Exceptions are printed and swallowed, so dataBackup still records the
	 * file name in the part row when the copy fails.
	 */
	private void saveRowData(Uri aUri, String aFileName) {
		String path = UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + aFileName;
		
		if(aFileName == null || !isInRowDataDirectory(path)) {
			UTBRSUtil.LogD("[saveRowData][invalid fileName:"+aFileName+"]");
			return;
		}
		
		File file = new File(path);
		try {
			OutputStream outputStream = new FileOutputStream(file);
			InputStream inputStream = mContext.getContentResolver().openInputStream(aUri);
			
			byte[] buffer = new byte[RAW_DATA_BLOCK_SIZE];
			int len = 0;
			
			while((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			
			outputStream.flush();
			outputStream.close();
			inputStream.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the whole saved file into a buffer sized from available(), then streams it in 16 KiB
	 * chunks into the provider's output stream for the newly inserted part. An empty file skips
	 * reading and writes nothing. Exceptions are printed and swallowed, so the part row stays
	 * inserted either way.
	 */
	private void loadRowData(Uri aUri, String aFileName) {		
		String path = UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + aFileName;
		
		if(aFileName == null || !isInRowDataDirectory(path)) {
			UTBRSUtil.LogD("[loadRowData][invalid fileName:"+aFileName+"]");
			return;
		}
		
		FileInputStream inputStream = UTBRSUtil.fileOpenForRead(path);		
		try {
			byte[] buffer = null;
			buffer = new byte[inputStream.available()];
			
			while(buffer.length > 0 && inputStream.read(buffer)!=-1) {}
			
			inputStream.close();
			
			OutputStream outputStream = mContext.getContentResolver().openOutputStream(aUri);
			InputStream saveInputStream = new ByteArrayInputStream(buffer);
			
			byte[] saveBuffer = new byte[RAW_DATA_BLOCK_SIZE];
			int len = 0;
			
			while((len = saveInputStream.read(saveBuffer, 0, saveBuffer.length)) != -1) {
				outputStream.write(saveBuffer, 0, len);
			}
			
			outputStream.flush();
			outputStream.close();
			saveInputStream.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each call runs a fresh query, so rows deleted by an earlier batch are gone and the batch
	 * starts at the first remaining message. Per message it deletes addr rows, then parts with
	 * that mid, then the message row. aCnt is a local copy used only for progress, so the caller
	 * must add the returned count itself.
	 */
	private int deleteDataLimit(int aLimit, int aCnt, int aMaxCount) {
		int count = 0;
		
		Uri uri = Uri.parse("content://mms");
		Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
		String deleteId = null;
		if(cursor.moveToFirst()&&cursor.getCount()>0) {
			while(cursor.isAfterLast()==false) {
				if(count >= aLimit) {
					break;
				}
				deleteId = cursor.getString(cursor.getColumnIndex("_id"));
				UTBRSUtil.LogD("[deleteId:"+deleteId+"]");
				deleteData(Uri.parse("content://mms/"+deleteId+"/addr"));
				deleteData(Uri.parse("content://mms/part"), "mid = " + deleteId);
				deleteData(Uri.parse("content://mms"), MMS_PROJECTION[0]+" = " + deleteId);
				cursor.moveToNext();
				count++;
				aCnt++;
				
				// Reports the running total across batches against the count taken at the start of
				// deleteData.
				sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, aMaxCount, aCnt);
			}
		}
		
		cursor.close();
			
		return count;
	}
	/**
	 * Models that allow it get three bulk deletes with 0/1 and 1/1 progress. Other models delete
	 * in batches of 50 until as many rows as were counted at the start are gone or a batch finds none.
	 */
	public void deleteData() {		
		// This path deletes messages, then addresses, then parts, in that order.
		if(isAllDeleteModel()==true) {
			sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1, 0);
			int delcnt = mContext.getContentResolver().delete(Uri.parse("content://mms"), null, null);
			UTBRSUtil.LogD("[mms][ret:"+delcnt+"]");
			delcnt = mContext.getContentResolver().delete(Uri.parse("content://mms/addr"), null, null);
			UTBRSUtil.LogD("[addr][ret:"+delcnt+"]");
			delcnt = mContext.getContentResolver().delete(Uri.parse("content://mms/part"), null, null);
			UTBRSUtil.LogD("[part][ret:"+delcnt+"]");
			
			sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1, 1);
		} else {
			
			Uri uri = Uri.parse("content://mms");
			
			Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
			int maxcnt = 0;
			// A null cursor returns with no progress reported.
			if(cursor==null)
				return;
			
			maxcnt = cursor.getCount();
			UTBRSUtil.LogD("[max:"+maxcnt+"]");
			cursor.close();
			cursor = null;
			
			int cnt = 0;
			int deleteCount = 0;
			int check = maxcnt;
			// Example: 120 messages give batches of 50, 50 and 20, and check goes 120, 70, 20, 0.
			while(check>0) {
				deleteCount = deleteDataLimit(50, cnt, maxcnt);
				UTBRSUtil.LogD("[deleteCount:"+deleteCount+"]");
				if(deleteCount == 0)
					break;
				cnt = cnt + deleteCount;
				check = check - deleteCount;
				UTBRSUtil.LogD("[cnt:"+cnt+"]");
				UTBRSUtil.LogD("[check:"+check+"]");
			}
		}
	}
	/**
	 * Deletes every row matched by the URI and logs the count.
	 */
	private int deleteData(Uri aUri) {
		int count = mContext.getContentResolver().delete(aUri, null, null);
		UTBRSUtil.LogD("[ret:"+count+"]");
		return count;
	}
	/**
	 * Same as the single-argument form, restricted by a raw selection such as "mid = 5".
	 */
	private int deleteData(Uri aUri, String aSelection) {
		int count = mContext.getContentResolver().delete(aUri, aSelection, null);
		UTBRSUtil.LogD("[ret:"+count+"]");
		return count;
	}
	
	/**
	 * Sets the meta flag and delegates; the flag stays set for later backups.
	 */
	public int dataBackup(String aPath, boolean aCreateMeta) {
		mCreateMeta = aCreateMeta;
		return dataBackup(aPath);
	}
	
	/**
	 * Queries the sms provider on every call, and dataBackup and dataRestore call it for each
	 * message.
	 */
	private boolean isVega() {
		boolean isVega = false;
		isVega = isColumnExist(COLUMN_BOXTYPE_VEGA);
		return isVega;
	}
	
	/**
	 * dataBackup and dataRestore test this before isVega, so a provider with both columns is
	 * treated as LG.
	 */
	private boolean isLG() {
		boolean isLG = false;
		isLG = isColumnExist(COLUMN_BOXTYPE_LG);
		return isLG;
	}
	
	/**
	 * Uses contains rather than equality, so any column whose name includes aName counts. A null
	 * cursor gives false.
	 */
	private boolean isColumnExist(String aName) {
		boolean isExist = false; 
		
		Uri uri = Uri.parse("content://sms");
		
		Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
		if(cursor!=null) {
			UTBRSUtil.LogD("[check1]");
			int columnCnt = cursor.getColumnCount();
			for(int i=0; i<columnCnt; i++) {
				String columnName = cursor.getColumnName(i);
				if(columnName.contains(aName)) {
					isExist = true;
					break;
				}
			}
			cursor.close();
			cursor = null;
		}
		
		return isExist;
	}
	
	
	@Override
	public int dataBackup(String aPath) {
		UTBRSUtil.LogD("dataBackup start");
		mUserCancel = false;
		
		// 15: BRS_HAVE_NOT_DATA
		if (getBackupCount() == 0){
			sendBackupOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_HAVE_NOT_DATA, new UTBRSMetaData());
			return UTBRSError.BRS_HAVE_NOT_DATA;
		}
		
		String path = aPath;
		int ret = UTBRSError.BRS_SUCCESS;
		long max = 0;
		
		UTBRSMetaDataInterface makeMetaData = null;
		if(mContext!=null)  {
			ret = setRecipient(path);
			if (ret == UTBRSError.BRS_SUCCESS) {
				Uri uri = Uri.parse("content://mms");
				Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
				if(cursor==null) {
					return UTBRSError.BRS_CURSOR_IS_NULL;
				}
				
				// This count drives progress reports and is stored in the metadata.
				max = cursor.getCount();
				
				UTBRSDatabaseManager dbManager = UTBRSParser.openDBForWrite(mContext, path, DATABASE_VERSION);
				UTBRSParser.createTable(dbManager, getMainTableName(), getMainField());
				UTBRSUtil.LogD("[max:"+max+"]");

				if(cursor.moveToFirst()&&max>0) {
					int cnt = 0;
					while(cursor.isAfterLast()==false && !mUserCancel) {
						UTBRSUtil.setSleep();
						ContentValues cv = new ContentValues();
						for(int i=0; i<getMainField().length; i++) {
							// Every main column is copied as a string, taken from the provider
							// row.
							cv.put(getMainField()[i], cursor.getString(cursor.getColumnIndex(getMainField()[i])));
						}
						String msgBoxName = getMainField()[2];
						// msg_box is replaced by a common type from UTMessageTypeByDeviceModel,
						// using model code 3 or 2 with the device's extra box column, or 1 with 0.
						// Restore later feeds the stored value to setCommonType of the same class.
						int msgType = cv.getAsInteger(msgBoxName);
						
						// device model: 3 = LG, 2 = Vega, 1 = others
						if (isLG()) {
							UTBRSUtil.LogD("[type:"+msgType+"]");
							int extraType = cursor.getInt(cursor.getColumnIndex(COLUMN_BOXTYPE_LG));
							int saveMsgType = new UTMessageTypeByDeviceModel(3).getCommonType(msgType, extraType);
							UTBRSUtil.LogD("[convertedType:"+saveMsgType+"]");
							cv.remove(msgBoxName);
							cv.put(msgBoxName, saveMsgType);
						}
						else if (isVega()) {
							int extraType = cursor.getInt(cursor.getColumnIndex(COLUMN_BOXTYPE_VEGA));
							int saveMsgType = new UTMessageTypeByDeviceModel(2).getCommonType(msgType, extraType);
							UTBRSUtil.LogD("[convertedType:"+saveMsgType+"]");
							cv.remove(msgBoxName);
							cv.put(msgBoxName, saveMsgType);
						}
						else {
							int saveMsgType = new UTMessageTypeByDeviceModel(1).getCommonType(msgType, 0);
							UTBRSUtil.LogD("[convertedType:"+saveMsgType+"]");
							cv.remove(msgBoxName);
							cv.put(msgBoxName, saveMsgType);
						}
						
						UTBRSUtil.LogD("[rowId:"+UTBRSParser.dataPackage(dbManager, getMainTableName(), cv)+"]");
						
						// The provider's original id links this message to its addr and part rows
						// in the backup file.
						String mid = cv.getAsString(getMainField()[0]);
						
						// packaging addr
						Uri uriAddr = Uri.parse("content://mms/"+mid+"/"+TABLE_NAME_ADDR);
						Cursor addrCur = UTBRSDatabaseUtil.getCursorWithUri(mContext, uriAddr);
						ArrayList<ContentValues> arrayAddrRow = new ArrayList<ContentValues>();
						if(addrCur!=null) {
							UTBRSUtil.LogD("[addrCur.size:"+addrCur.getCount()+"]");
							if(addrCur.moveToFirst()&&addrCur.getCount()>0) {
								while(addrCur.isAfterLast()==false) {
									ContentValues addrcv = new ContentValues();
									addrcv.put(MMS_ADDR_PROJECTION[0], mid);
									for(int i=1; i<MMS_ADDR_PROJECTION.length; i++) {
										addrcv.put(MMS_ADDR_PROJECTION[i], addrCur.getString(addrCur.getColumnIndex(MMS_ADDR_PROJECTION[i])));
									}
									arrayAddrRow.add(addrcv);
									addrCur.moveToNext();
								}
							}
							addrCur.close();
						}
						UTBRSParser.createTable(dbManager, TABLE_NAME_ADDR, MMS_ADDR_PROJECTION);
						UTBRSParser.dataPackage(dbManager, TABLE_NAME_ADDR, arrayAddrRow);
						String contentType = null;
						
						// packaging part
						ArrayList<ContentValues> arrayPartRow = new ArrayList<ContentValues>();
						Uri uriPart = Uri.parse("content://mms/"+TABLE_NAME_PART);
						// Parts are selected by their mid column, unlike addresses, which use a
						// per-message URI.
						Cursor partCur = UTBRSDatabaseUtil.getCursor(mContext, uriPart, null, "mid = ?", new String[] { mid }, null);
						
						if(partCur!=null) {
							if(partCur.moveToFirst()&&partCur.getCount()>0) {
								while(partCur.isAfterLast()==false && !mUserCancel) {
									ContentValues partcv = new ContentValues();
									partcv.put(MMS_PART_PROJECTION[0], mid);
									contentType = partCur.getString(partCur.getColumnIndex("ct"));
									String pid = partCur.getString(partCur.getColumnIndex("_id"));
									String dataPath = partCur.getString(partCur.getColumnIndex("_data"));
									String destFileName = null;
									boolean isSupportRowData = false;
									Uri partUri = Uri.parse("content://mms/part/"+pid);
									UTBRSUtil.LogD("[contentType:"+contentType+"]");
									// For a supported type, the contents are copied to a file
									// named after the last segment of the provider's _data path,
									// and that bare name replaces _data in the stored row;
									// unsupported parts keep their original _data value.
									if(isSupported(contentType)) {
										destFileName = getLastFilePath(dataPath);
										saveRowData(partUri, destFileName);
										UTBRSUtil.LogD("[destFileName:"+destFileName+"]");
										isSupportRowData = true;
									}
									
									for(int i=1; i<MMS_PART_PROJECTION.length; i++) {
										String temp = partCur.getString(partCur.getColumnIndex(MMS_PART_PROJECTION[i]));
										if(isSupportRowData && MMS_PART_PROJECTION[i].compareTo("_data")==0) {
											temp = destFileName;
										}
										partcv.put(MMS_PART_PROJECTION[i], temp);
									}
									
									arrayPartRow.add(partcv);
									
									partCur.moveToNext();
								}
							}
							partCur.close();
							partCur = null;
							UTBRSParser.createTable(dbManager, TABLE_NAME_PART, MMS_PART_PROJECTION);
							UTBRSParser.dataPackage(dbManager, TABLE_NAME_PART, arrayPartRow);
						}
						
						cursor.moveToNext();
						// The post-increment means the first report is 0 of max; the final max of
						// max comes after the loop.
						sendBackupOnProgress(BRS_CONTENT_URI, max, cnt++);
					}
				} else {
						// Reached when the cursor has no first row.
						UTBRSUtil.LogD("[UTBRSError.BRS_HAVE_NOT_DATA]");
						ret = UTBRSError.BRS_HAVE_NOT_DATA;
				}
				
				cursor.close();
				cursor = null;
				// Metadata is built even after a cancel, but it is only written when the backup
				// succeeded and was not cancelled.
				makeMetaData = createMetaData(mMetaData, path, max, UTBRSUtil.getCurrentDate());
				
				UTBRSUtil.LogD("[ret:"+ret+"]");
				UTBRSUtil.LogD("[mUserCancel:"+mUserCancel+"]");
				if(mUserCancel == false && ret == UTBRSError.BRS_SUCCESS){
					sendBackupOnProgress(BRS_CONTENT_URI, max, max);
					if(mCreateMeta) {
						UTBRSParser.makeMetaData(dbManager, mContext, makeMetaData);
					}
					else {
						// With metadata creation off, an empty UTBRSMetaData is appended instead.
						makeMetaData = new UTBRSMetaData();
					}
					sendBackupOnAppendToMeta(BRS_CONTENT_URI, dbManager, makeMetaData);
				}
				else if(mUserCancel == true) {
					// 14: BRS_TASK_USER_CANCEL
					ret = UTBRSError.BRS_USER_CANCEL;
				}
				
				UTBRSParser.closeDB(dbManager);
				// The journal file is removed only after the database is closed.
				UTBRSUtil.removeJournalFile(path);
				
			} else {
				// setRecipient failed; completion carries its error, or USER_CANCEL if a cancel
				// arrived.
				if(mUserCancel == true) {
					ret = UTBRSError.BRS_USER_CANCEL;
				}
				
				UTBRSUtil.LogD("dataBackup 2 ret : " +ret );
				sendBackupOnComplete(BRS_CONTENT_URI, ret, new UTBRSMetaData());
				return ret;
			}
		} else {
			ret = UTBRSError.BRS_HAVE_NOT_CONTEXT;
			makeMetaData = new UTBRSMetaData();
			sendBackupOnComplete(BRS_CONTENT_URI, ret, makeMetaData);
			return ret;
		}
		
		if(mUserCancel == true){
			ret = UTBRSError.BRS_USER_CANCEL;
		}
		UTBRSUtil.LogD("dataBackup 1 ret : " +ret );
		// Only this call and the early returns send the completion, so each successful call ends
		// with exactly one.
		sendBackupOnComplete(BRS_CONTENT_URI, ret, makeMetaData);
		
		return ret;
	}

	@Override
	public int dataRestore(String aPath, boolean aDelete) {
		UTBRSUtil.LogD("dataRestore start");
		String path = aPath;
		int ret = UTBRSError.BRS_SUCCESS;
		
		// 15: BRS_HAVE_NOT_DATA
		if(path==null){
			UTBRSUtil.setSleep(100);
			sendRestoreOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_HAVE_NOT_DATA);
			return UTBRSError.BRS_HAVE_NOT_DATA;
		}
		
		if(mContext!=null) {
			mUserCancel = false;
			
			// Deletion happens before the recipient check, so with aDelete true existing messages
			// are removed even if the restore then stops for a missing number.
			if(aDelete) {
				deleteData();
			}
			
			String keyNumber = getRecipient(path);
			
			if(keyNumber==null) {
				ret = UTBRSError.BRS_NOT_HAVE_PHONENUMBER;
				if(mUserCancel == false) {
					sendRestoreOnComplete(BRS_CONTENT_URI, ret);
				} else {
					ret = UTBRSError.BRS_USER_CANCEL;
					sendRestoreOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_USER_CANCEL);
				}
				UTBRSUtil.LogD("dataRestore ret : " +ret );
				return ret;
			}
				
			UTBRSDatabaseManager dbManager = UTBRSParser.openDBForRead(mContext, path, DATABASE_VERSION);
			
			if(dbManager==null) {
				UTBRSUtil.LogE("UTBRSMms dataBackup db == null return");
				UTBRSUtil.setSleep(300);
				sendBackupOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_FILE_CREATE_FAIL, new UTBRSMetaData());
				return UTBRSError.BRS_FILE_CREATE_FAIL;
			}
			
			// Rows come back ordered by date ascending, so older messages are inserted first.
			ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(dbManager, getMainTableName(), MMS_PROJECTION, "date ASC", false);
			
			long max = 0;
			if (arrayRow != null) {
				max = arrayRow.size();
			} else {
				ret = UTBRSError.BRS_HAVE_NOT_DATA;
			}
			
			
			int mainCnt = 0;
			for(mainCnt=0; mainCnt<max; mainCnt++) {
				if(mUserCancel) {
					ret = UTBRSError.BRS_USER_CANCEL;
					break;
				}
				// Reports mainCnt before each row, so values run from 0 to max-1, with max sent
				// after the loop.
				sendRestoreOnProgress(BRS_CONTENT_URI, max, mainCnt);
				
				// mms insert
				ContentValues mmscv = arrayRow.get(mainCnt);
				String mid = mmscv.getAsString(MMS_PROJECTION[0]);
				UTBRSUtil.LogD("[id:"+mid+"]");
				// The old id is removed so the provider assigns a new one; mid is kept to select
				// this message's addr and part rows.
				mmscv.remove(MMS_PROJECTION[0]);

				//꼬인 mms 예외 처리, 메시지 타입이 130타입이고 part 테이블에 데이터 없으면 복원 안해줌.
				String sMType = (String) mmscv.get(MMS_PROJECTION[7]);			//m_type
				if (sMType != null && sMType.equals(MSG_TYPE_ONLY_NOTI_MMS)) {
					ArrayList<ContentValues> array = UTBRSParser.dataUnPackage(dbManager, TABLE_NAME_PART, MMS_PART_PROJECTION
							, MMS_PART_PROJECTION[0]+" = ?"
							, new String[]{mid}
							, false);
					if (array == null || array.size() < 1) {
						UTBRSUtil.LogD("[Skip Msg][sMType:"+sMType+"][id : " + mid + "]");
						continue;
					}
				}

				
				
				// msgType keeps the common type read from the backup; it is converted to the
				// device's box value, and LG and Vega also receive their extra box column.
				int msgType = mmscv.getAsInteger(MMS_PROJECTION[2]);			//msg_box
				// device model: 3 = LG, 2 = Vega, 1 = others
				if( isLG() ) {
					UTMessageTypeByDeviceModel deviceAdapter = new UTMessageTypeByDeviceModel(3);
					deviceAdapter.setCommonType(msgType);
					int saveMsgType = deviceAdapter.getMessageType();
					mmscv.remove(MMS_PROJECTION[2]);
					mmscv.put(MMS_PROJECTION[2], saveMsgType);		
					mmscv.put(COLUMN_BOXTYPE_LG, deviceAdapter.getExtraType());		//save_call_type
					try {
						String subject = mmscv.getAsString(MMS_PROJECTION[4]);		//sub

						if (subject != null && subject.length() > 0) {
							// A subject that round-trips through ISO-8859-1 is left alone.
							// Otherwise its UTF-8 bytes are reread as ISO-8859-1, one character
							// per byte, so "가" becomes three characters from the bytes EA B0 80.
							byte[] rawBytes = subject.getBytes("ISO-8859-1");
							String asciiString = new String(rawBytes, "ISO-8859-1");
							if (subject.equals(asciiString) == false) {
								//if subject string is not representable in ISO-8859-1
								asciiString = new String(subject.getBytes("UTF-8"), "ISO-8859-1");
								mmscv.remove(MMS_PROJECTION[4]);
								mmscv.put(MMS_PROJECTION[4], asciiString.toString());
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				else if( isVega() ) {
					UTMessageTypeByDeviceModel deviceAdapter = new UTMessageTypeByDeviceModel(2);
					deviceAdapter.setCommonType(msgType);
					int saveMsgType = deviceAdapter.getMessageType();
					mmscv.remove(MMS_PROJECTION[2]);
					mmscv.put(MMS_PROJECTION[2], saveMsgType);		
					mmscv.put(COLUMN_BOXTYPE_VEGA, deviceAdapter.getExtraType());
				}
				else {
					UTMessageTypeByDeviceModel deviceAdapter = new UTMessageTypeByDeviceModel(1);
					deviceAdapter.setCommonType(msgType);
					int saveMsgType = deviceAdapter.getMessageType();
					mmscv.remove(MMS_PROJECTION[2]);
					mmscv.put(MMS_PROJECTION[2], saveMsgType);		
				}


				TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String myNumber = null;
				// From Android M on, the number is read only when both READ_SMS and
				// READ_PHONE_STATE are granted; otherwise myNumber stays null.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if(mContext.checkSelfPermission(Manifest.permission.READ_SMS)
							== PackageManager.PERMISSION_GRANTED
							&& mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
							== PackageManager.PERMISSION_GRANTED) {
						if (telephonyManager != null) {
							myNumber = telephonyManager.getLine1Number();
						}
					}
				} else {
					if (telephonyManager != null) {
						myNumber = telephonyManager.getLine1Number();
					}
				}

				// Replaces every "+82", so "+821012345678" becomes "01012345678".
				if(myNumber != null)
					myNumber = myNumber.replace("+82", "0");

				String addr = "";
				
				// unpacking addr
				ArrayList<ContentValues> arrayAddrRow = UTBRSParser.dataUnPackage(dbManager, TABLE_NAME_ADDR, MMS_ADDR_PROJECTION, MMS_ADDR_PROJECTION[0]+" = ?", new String[]{mid}, false);
				
				UTBRSUtil.LogD("[arrayAddrRow.size():"+arrayAddrRow.size()+"]");

				if (arrayAddrRow != null && arrayAddrRow.size() >= 1) {
					// A single stored address becomes the thread recipient directly.
					if (arrayAddrRow.size() == 1) {
						addr = (String) arrayAddrRow.get(0).get(MMS_ADDR_PROJECTION[1]);		//address
					} else {

						String exMsgType = "";
						boolean isFind = false;
						// Common types 1 and 18 expect the receive address type 137; every other
						// type expects the send type 151.
						if(msgType != 1
								&& msgType != 18){
							exMsgType = MSG_TYPE_SEND_MMS;
						}
						else {
							exMsgType = MSG_TYPE_RECEIVE_MMS;
						}

						// The last row whose type matches the expected one supplies the recipient.
						// When 137 is expected, rows of type 151 get their address replaced with
						// the device's own number, which may be null. The rewritten rows are the
						// ones inserted later.
						for (int i = 0; i < arrayAddrRow.size(); i++) {
							if(mUserCancel) {
								ret = UTBRSError.BRS_USER_CANCEL;
								break;
							}
							ContentValues addrcv = arrayAddrRow.get(i);
							String number = (String) addrcv.get(MMS_ADDR_PROJECTION[1]);    	//address
							String sType = (String) addrcv.get(MMS_ADDR_PROJECTION[2]);        //type
							if (sType.equals(exMsgType)) {
								isFind = true;
								addr = number;
							} else if(sType.equals(MSG_TYPE_SEND_MMS)){

								addrcv.remove(MMS_ADDR_PROJECTION[1]);
								addrcv.put(MMS_ADDR_PROJECTION[1], myNumber);
							}
						}

						// With no type match, a received message falls back to the first row's
						// address and a sent one to the second's.
						if (isFind == false) {
							ContentValues cvAddr = null;
							if (exMsgType.contains(MSG_TYPE_RECEIVE_MMS)) {
								cvAddr = arrayAddrRow.get(0);
							} else {
								cvAddr = arrayAddrRow.get(1);
							}
							addr = (String) cvAddr.get(MMS_ADDR_PROJECTION[1]);
							UTBRSUtil.LogD("[Not match MSG TYPE][keyNumber:"+addr+"][MSG_Type : "+(String) cvAddr.get(MMS_ADDR_PROJECTION[2])+"]");
						}
					}
				}
				
				// The thread id comes from the mms-sms threadID URI with the chosen address as the
				// recipient parameter; it stays 0 when the query returns no row.
				Uri.Builder builder = Uri.parse("content://mms-sms/threadID").buildUpon();
				
				UTBRSUtil.LogD("[builder][keyNumber:"+addr+"]");
				
				builder.appendQueryParameter("recipient", addr);
				Uri threadIdUri = builder.build();
				Long threadId = 0L;
				Cursor threadCursor = mContext.getContentResolver().query(threadIdUri, new String[]{"_id"}, null, null, null);
				if (threadCursor != null) {
					try {
						if (threadCursor.moveToFirst()) {
							threadId = threadCursor.getLong(0);
						}
					} finally {
						threadCursor.close();
					}
				}
				
				UTBRSUtil.LogD("[threadId:"+threadId+"]");
				mmscv.put("thread_id", threadId);
				// Existing messages with the same date count as duplicates when the first 10
				// characters of the subjects match case-insensitively, with null treated as empty.
				// For example, "Hello world!" and "hello worl" both reduce to the same 10
				// characters. A duplicate is not inserted, uri stays null, and its parts and
				// addresses are skipped.
				Cursor checkCursor = mContext.getContentResolver().query(Uri.parse("content://mms"), MMS_PROJECTION, "date=?", new String[] { mmscv.getAsString("date") }, null);
				Uri uri = null;
				boolean duplicate = false;
				if(checkCursor.moveToFirst()&&checkCursor.getCount()>0) {
					while(checkCursor.isAfterLast()==false) {
						if(mUserCancel) {
							ret = UTBRSError.BRS_USER_CANCEL;
							break;
						}
						UTBRSUtil.setSleep();
						String sub = checkCursor.getString(checkCursor.getColumnIndex("sub"));
						if(sub!=null) {
							if(sub.length()>10) {
								sub = sub.substring(0, 10);
							}
						} else {
							sub = "";
						}

						String other = mmscv.getAsString("sub");

						if(other!=null) {
							if(other.length()>10) {
								other = other.substring(0, 10);
							}
						} else {
							other = "";
						}
						
						if(sub.equalsIgnoreCase(other) == true) {
							UBLog.d(null, "duplicate mms date: "+ mmscv.getAsString("date") + " sub: " + sub);
							duplicate = true;
							break;
						}
						checkCursor.moveToNext();
					}
					
					if(duplicate == false) {
						uri = mContext.getContentResolver().insert(Uri.parse("content://mms"), mmscv);
						UTBRSUtil.LogD("[u:"+uri+"]");
					}
				} else {
					uri = mContext.getContentResolver().insert(Uri.parse("content://mms"), mmscv);
					UTBRSUtil.LogD("[u:"+uri+"]");
				}
				
				checkCursor.close();
				checkCursor = null;
				
				if(uri!=null){
					// The new message id is the last path segment of the inserted URI; the parts
					// and addresses that follow are inserted under it.
					String newMid = uri.getLastPathSegment().trim();
					UTBRSUtil.LogD("[mid:"+newMid+"]");
					
					// unpacking part
					ArrayList<ContentValues> arrayPartRow = UTBRSParser.dataUnPackage(dbManager, TABLE_NAME_PART, MMS_PART_PROJECTION, MMS_PART_PROJECTION[0]+" = ?", new String[]{mid}, false);
					
					for(int i=0; i<arrayPartRow.size(); i++) {
						if(mUserCancel) {
							ret = UTBRSError.BRS_USER_CANCEL;
							break;
						}
						ContentValues partcv = arrayPartRow.get(i);
						partcv.remove(MMS_PART_PROJECTION[0]);
						
						// Without multimedia support, _data is dropped so the provider receives no
						// file name.
						if(mSupport==false) {
							partcv.remove("_data");
						}
						
						Uri partUri = Uri.parse("content://mms/" + newMid + "/part");
						Uri cu = mContext.getContentResolver().insert(partUri, partcv);
						UTBRSUtil.LogD("[cu:"+cu+"]");
						
						String contentType = (String) partcv.get("ct");
						UTBRSUtil.LogD("[contentType:"+contentType+"]");
						// For a supported type, the file named in _data is streamed into the new
						// part's URI.
						if(isSupported(contentType)) {
							String destPath = partcv.getAsString("_data");
							UTBRSUtil.LogD("[destPath:"+destPath+"]");
							loadRowData(cu, destPath);
						}
					}
					
					for(int i=0; i<arrayAddrRow.size(); i++) {
						ContentValues addrcv = arrayAddrRow.get(i);
						// The stored "_id" held the old message id, so it is removed before the
						// address is inserted under the new one.
						addrcv.remove(MMS_ADDR_PROJECTION[0]);
						Uri addrUri = Uri.parse("content://mms/" + newMid + "/addr");
						uri = mContext.getContentResolver().insert(addrUri, addrcv);
						UTBRSUtil.LogD("[address:"+uri+"]");
					}
				}
			}
			
			UTBRSParser.closeDB(dbManager);
			
			// The final progress of max is sent only when not cancelled.
			if(mUserCancel == true) {
				ret = UTBRSError.BRS_USER_CANCEL;
			} else {
				sendRestoreOnProgress(BRS_CONTENT_URI, max, max);
			}
		} else {
			ret = UTBRSError.BRS_HAVE_NOT_CONTEXT;
		}
		
		// One completion is sent, carrying USER_CANCEL whenever the flag was set.
		if(mUserCancel == false) {
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);
		} else {
			ret = UTBRSError.BRS_USER_CANCEL;
			sendRestoreOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_USER_CANCEL);
		}
		
		UTBRSUtil.LogD("dataRestore ret : " +ret );
		return ret;
	}

	@Override
	public String getDefaultFilePath() {
		// makeFileName is called first, and the time-based name is then read from
		// UTBRSUtil.FileNameWithTime.
		UTBRSUtil.makeFileName(BRS_CONTENT_URI);
		String fileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();
		return UTBRSUtil.getRootPath(mContext)+DEFAULT_PATH+"/"+fileName;
	}
	
	@Override
	public String getSaveDirectory() {
		return UTBRSUtil.getRootPath(mContext)+DEFAULT_PATH;
	}
	
	@Override
	public long getBackupCount() {
		// Counts the rows of the MMS provider; zero makes dataBackup end early.
		Uri uri = Uri.parse("content://mms");
		
		return UTBRSDatabaseUtil.getTotalCount(mContext, uri);
	}
	
	@Override
	public long getRestoreCount(String aPath) {
		// Reads brsMetaTotalCount from the meta table of the file at aPath.
		return UTBRSParser.getCount(mContext, aPath, "meta", "brsMetaTotalCount", DATABASE_VERSION);
	}

	@Override
	public void setMetaData(UTBRSMetaDataInterface aMetaData) {
		// Passed to createMetaData when dataBackup builds the metadata.
		this.mMetaData = aMetaData;

	}

	@Override
	public int dataCancel() {
		// Because the flag is static, this cancels a running backup or restore on any instance; it
		// always returns 0.
		mUserCancel = true;
		return 0;
	}
	
}
