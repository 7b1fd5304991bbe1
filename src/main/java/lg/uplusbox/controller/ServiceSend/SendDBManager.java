/*
 * Reads and writes the transfer history through Android content providers: one table of completed
 * sends tagged "BU", "MU" or "DW" by send type, one of failed downloads and one of failed or
 * stopped uploads. The insert methods turn in-memory upload and download data sets into
 * ContentValues rows. They keep each send type at about 1000 rows by deleting the oldest rows
 * first. The list readers turn cursor rows back into data sets for list screens, drop repeated
 * file names and, for the completed lists, add "line" header rows. The single-row readers return
 * the newest completed entry of one send type, or null when there is none.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadColumns;
import lg.uplusbox.model.database.LgImoryColumns;

/**
 * Methods that take a Context argument use that argument for their queries; the instance readers
 * with no parameter use the mContext captured at construction instead.
 */
public class SendDBManager {

    /**
     * Context used by the parameterless readers such as getUploadFailDBDataList and
     * getBackUploadCompleteData.
     */
    Context mContext;
    /**
     * Id written into the "imory" column of every completed-send row that insertSendCompleteDataBG
     * adds.
     */
    String 	mImoryId;

    // 이력 DB
    public SendDBManager(Context context){
        mContext = context;
        // The id is read once here, so every later insert from this instance writes the same value
        // even if the stored id changes afterwards.
        mImoryId = UBUtils.getMyImoryId(mContext, true);
    }

    /**
     * Returns the "DW" history, oldest first, with one "U+Box" header row at the front. An empty
     * table gives an empty list with no header. A repeated file name keeps only its first, oldest
     * row.
     */
    public ArrayList<DownloadSendDataSet> getDwonloadCompleteDatas(Context context) {
        ArrayList<DownloadSendDataSet> resultList = new ArrayList<DownloadSendDataSet>();
        // Ascending send_time means the duplicate check below keeps the earliest row for each file
        // name.
        Cursor cursor = context.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, null, "send_type" + "=?", new String[] {"DW"}, "send_time" + " ASC");
        if (cursor != null) {
			// moveToFirst already fails on an empty cursor, so the count check adds nothing and an
			// empty result skips the loop.
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				boolean bUploadTitle = false;

				DownloadSendDataSet _SendDataSet = null;
				do {
			        String fileName 	= cursor.getString(cursor.getColumnIndex("file_name"));
			        long sTime 			= cursor.getLong(cursor.getColumnIndex("send_time"));
			        long FileSize 		= cursor.getLong(cursor.getColumnIndex("file_size"));
			        String mediaType 	= cursor.getString(cursor.getColumnIndex("media_type"));
			        String nState 		= cursor.getString(cursor.getColumnIndex("state"));
			        String thumbPath 	= cursor.getString(cursor.getColumnIndex("thumb_path"));
			        
			        // Both branches build a fresh object, so each row gets its own instance and no
			        // list entry is changed by a later row.
			        if(_SendDataSet != null) {
			        	_SendDataSet = new DownloadSendDataSet();
			        } else {
			        	_SendDataSet = new DownloadSendDataSet();
			        }
			        
			        _SendDataSet.mImageName 	= fileName;
			        _SendDataSet.mDownloadTime 	= String.valueOf(sTime);
			        _SendDataSet.mImageSize		= FileSize;
			        _SendDataSet.mType 			= mediaType;
			        // The state column is stored as text and parsed here. A null or non-numeric
			        // value throws NumberFormatException out of the method, and the cursor is not
			        // closed on that path.
			        _SendDataSet.mDownloadState	= Integer.parseInt(nState);
			        _SendDataSet.mThumbPath_1 	= thumbPath;
			        
			        boolean addFileName = true;
		        	// The header goes in before the first data row is checked. It takes that first
		        	// row's media type and the "line" view type so the list shows it as a
		        	// separator.
		        	if(!bUploadTitle) {
		        		bUploadTitle = true;
		        		DownloadSendDataSet _HeadSendDataSet = new DownloadSendDataSet();
		        		_HeadSendDataSet.mListTitle 	= "U+Box";
		        		_HeadSendDataSet.mType 			= mediaType;
		        		_HeadSendDataSet.mListItemType 	= "line";
		        		_HeadSendDataSet.mDownloadState	= CurDownloadService.ITEM_DOWNLOAD_NONE;
		        		_HeadSendDataSet.setDownloadListViewType(DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_LINE);
		        		resultList.add(_HeadSendDataSet);
		        	}

	        		// The scan also covers the header, but the header's image name is never set
	        		// here, so only earlier data rows can match. A null fileName never counts as a
	        		// duplicate, so rows with null names are all kept.
	        		int resultListSize = resultList.size();
	    	        for(int i=0;i<resultListSize;i++) {
	    	        	if(fileName != null && resultList.get(i) != null) {
	    	        		if(fileName.equals(resultList.get(i).mImageName)) {
	    	        			addFileName = false;
	    	        			break;
	    	        		}
	    	        	}
	    	        }
		        	
		        	// Example: rows a.jpg, b.jpg, a.jpg in time order give header, a.jpg (the
		        	// first one), b.jpg.
		        	if(addFileName) 
		        		resultList.add(_SendDataSet);
		        	
				} while(cursor.moveToNext());
			}
			
			cursor.close();
        }

        return resultList;
    }
    
    /**
     * Records a finished batch in the completed-send table. The flag and the nulls choose the send
     * type: autoBackUp writes "BU" from the upload list, which must then be non-null. Otherwise a
     * non-null upload list writes "MU", and a null upload list writes "DW" from the download list.
     */
    public void insertSendCompleteDataBG(Context context, ArrayList<ServerUploadSendDataSet> mServerUploadCompleteSet, ArrayList<DownloadSendDataSet> mDownloadCompleteSet, boolean autoBackUp) {
		// One ContentValues is shared by every insert in the call. Each branch puts the same keys
		// for every item, so each insert carries only the current item's values.
		ContentValues values = new ContentValues();
    	if(autoBackUp) {
    		if(!mServerUploadCompleteSet.isEmpty()) {

				int mMaxSendCompleteDBSize = 1000;

				// Cap check for one send type. Example: 995 stored rows plus 10 new items is 1005,
				// which exceeds 1000, so the 10 oldest "BU" rows are removed first. The removal
				// counts every item in the batch, including ones the filter below then skips.
				if(getSendCompleteDataCount(context, "BU")+mServerUploadCompleteSet.size()> mMaxSendCompleteDBSize) {
					deleteSendCompleteData(context, "BU", mServerUploadCompleteSet.size());
				}
    			
	    		for(int i=0;i<mServerUploadCompleteSet.size();i++) {
					// Only items with a non-empty trace id and a final success status are stored;
					// any other item in the batch is skipped silently.
					if(mServerUploadCompleteSet.get(i) != null 
							&& mServerUploadCompleteSet.get(i).mtraceId != null 
							&& !mServerUploadCompleteSet.get(i).mtraceId.equals("") 
							&& mServerUploadCompleteSet.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS) {
						
						values.put("imory" , mImoryId);
						values.put("folder_id", mServerUploadCompleteSet.get(i).mServerFolderId);
						values.put("folder_path", mServerUploadCompleteSet.get(i).mUploadFullPath);
						values.put("file_name", mServerUploadCompleteSet.get(i).mFileName);
						// Each row takes the current time, not the item's own time, and the
						// readers sort by this value.
						values.put("send_time", System.currentTimeMillis());
						values.put("file_size", mServerUploadCompleteSet.get(i).mFileSize);
						values.put("media_type", mServerUploadCompleteSet.get(i).mFileType);
						values.put("send_type", "BU");
						values.put("state", mServerUploadCompleteSet.get(i).mUploadStatus);
						values.put("thumb_path", mServerUploadCompleteSet.get(i).mFilePath);

						// The try sits around each insert, so one failed insert leaves the other
						// items of the batch to be written.
						try {
							context.getContentResolver().insert(UploadColumns.SendCompleteDBColumns.CONTENT_URI, values);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
	    		}
    		}
    	} else {
    		// A null upload list selects the download branch; a non-null but empty one writes
    		// nothing at all.
    		if(mServerUploadCompleteSet != null) {
    			if(!mServerUploadCompleteSet.isEmpty()) {

					int mMaxSendCompleteDBSize = 1000;
    				// Same 1000-row cap as the backup branch, applied to "MU" rows only.
    				if(getSendCompleteDataCount(context, "MU")+mServerUploadCompleteSet.size()> mMaxSendCompleteDBSize) {
    					deleteSendCompleteData(context, "MU", mServerUploadCompleteSet.size());
    				}
    				
		    		for(int i=0;i<mServerUploadCompleteSet.size();i++) {
						if(mServerUploadCompleteSet.get(i) != null 
								&& mServerUploadCompleteSet.get(i).mtraceId != null 
								&& !mServerUploadCompleteSet.get(i).mtraceId.equals("") 
								&& mServerUploadCompleteSet.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS) {

							values.put("imory" , mImoryId);
							values.put("folder_id", mServerUploadCompleteSet.get(i).mServerFolderId);
							values.put("folder_path", mServerUploadCompleteSet.get(i).mUploadFullPath);
							values.put("file_name", mServerUploadCompleteSet.get(i).mFileName);
							values.put("send_time", System.currentTimeMillis());
							values.put("file_size", mServerUploadCompleteSet.get(i).mFileSize);
							values.put("media_type", mServerUploadCompleteSet.get(i).mFileType);
							values.put("send_type", "MU");
							values.put("state", mServerUploadCompleteSet.get(i).mUploadStatus);
							values.put("thumb_path", mServerUploadCompleteSet.get(i).mFilePath);

							try {
								context.getContentResolver().insert(UploadColumns.SendCompleteDBColumns.CONTENT_URI, values);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
		    		}
    			}
    		} else {

				// The outer try also catches failures from the count and delete queries and from
				// null entries in the download list.
				try {
					if(mDownloadCompleteSet != null && !mDownloadCompleteSet.isEmpty()) {

						int mMaxSendCompleteDBSize = 1000;
						if(getSendCompleteDataCount(context, "DW")+mDownloadCompleteSet.size() > mMaxSendCompleteDBSize) {
							deleteSendCompleteData(context, "DW", mDownloadCompleteSet.size());
						}

						for(int i=0;i<mDownloadCompleteSet.size();i++) {
							// Only downloads whose state is ITEM_DOWNLOAD_END_SUCCESS are stored,
							// and no folder_id is written for "DW" rows.
							if(mDownloadCompleteSet.get(i).mDownloadState == CurDownloadService.ITEM_DOWNLOAD_END_SUCCESS) {

								values.put("imory" , mImoryId);
								values.put("folder_path", mDownloadCompleteSet.get(i).mStoragePath);
								values.put("file_name", mDownloadCompleteSet.get(i).mImageName);
								values.put("send_time", System.currentTimeMillis());
								values.put("file_size", mDownloadCompleteSet.get(i).mImageSize);
								values.put("media_type", mDownloadCompleteSet.get(i).mType);
								values.put("send_type", "DW");
								values.put("state", mDownloadCompleteSet.get(i).mDownloadState);
								values.put("thumb_path", mDownloadCompleteSet.get(i).mThumbPath_1);

								try {
									context.getContentResolver().insert(UploadColumns.SendCompleteDBColumns.CONTENT_URI, values);

									// After a download is recorded as complete, its fail-list row
									// with download_state 4 is removed by file name. That is the
									// state saveDownloadFailList writes when mFailListType is
									// true.
									context.getContentResolver().delete(LgImoryColumns.DownloadFailColumns.CONTENT_URI, "downlaod_name=? AND download_state=4", new String[] {String.valueOf(mDownloadCompleteSet.get(i).mImageName)});
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
    		}
    	}
    }
    

    /**
     * Returns the "MU" history, oldest first, with no header rows and one entry per file name, the
     * earliest one.
     */
    public ArrayList<ServerUploadSendDataSet> getManualUploadCompleteDatas(Context context) {
    	ArrayList<ServerUploadSendDataSet> resultList = new ArrayList<ServerUploadSendDataSet>();
    	Cursor cursor = context.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, null, "send_type" + "=?", new String[] {"MU"}, "send_time" + " ASC");
        if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				ServerUploadSendDataSet _ServerUploadSendDataSet = null;
				do {
			        String fileName	= cursor.getString(cursor.getColumnIndex("file_name"));
			        long sTime 		= cursor.getLong(cursor.getColumnIndex("send_time"));
			        long FileSize 	= cursor.getLong(cursor.getColumnIndex("file_size"));
			        String mediaType= cursor.getString(cursor.getColumnIndex("media_type"));
			        String nState 	= cursor.getString(cursor.getColumnIndex("state"));
			        String thumbPath= cursor.getString(cursor.getColumnIndex("thumb_path"));
			        String fId 		= cursor.getString(cursor.getColumnIndex("folder_id"));
			        String fPath 	= cursor.getString(cursor.getColumnIndex("folder_path"));

			        if(_ServerUploadSendDataSet != null) {
			        	_ServerUploadSendDataSet = new ServerUploadSendDataSet();
			        } else {
			        	_ServerUploadSendDataSet = new ServerUploadSendDataSet();
			        }

			        _ServerUploadSendDataSet.mFileName 			= fileName;
			        _ServerUploadSendDataSet.mUploadTime 		= String.valueOf(sTime);
			        _ServerUploadSendDataSet.mFileSize			= FileSize;
			        _ServerUploadSendDataSet.mFileType 			= mediaType;
			        // Same text-to-int parse as the download reader; a bad state value ends the
			        // method with an exception.
			        _ServerUploadSendDataSet.mUploadStatus		= Integer.parseInt(nState);
			        _ServerUploadSendDataSet.mServerFolderId	= fId;
			        _ServerUploadSendDataSet.mFilePath 			= thumbPath;
			        // Unlike the "BU" reader, this one also fills the server folder path from
			        // folder_path.
			        _ServerUploadSendDataSet.mServerFolderPath	= fPath;
			        
			        // Linear scan per row, so building the list costs time that grows with the
			        // square of the row count. The 1000-row cap bounds it.
			        int resultListSize = resultList.size();
			        boolean addItem = true;
			        for(int i=0;i<resultListSize;i++) {
			        	if(fileName != null && fileName.equals(resultList.get(i).mFileName)) {
		        			addItem = false;
		        			break;
			        	}
			        }
			        
			        if(addItem) 
			        	resultList.add(_ServerUploadSendDataSet);
				} while(cursor.moveToNext());
			}

			cursor.close();
        }

        return resultList;
    }
    
    /**
     * Builds the "BU" history in three groups by media type: "music", "document", and all other
     * types. Groups are output in the order other, music, document. Each group starts with a
     * header row and holds unique file names, oldest first.
     */
    public ArrayList<ServerUploadSendDataSet> getBackUploadCompleteDatas(Context context) {
    	
    	ArrayList<ServerUploadSendDataSet> resultList = new ArrayList<ServerUploadSendDataSet>();
    	ArrayList<ServerUploadSendDataSet> resultList_file 	    = new ArrayList<ServerUploadSendDataSet>();
    	ArrayList<ServerUploadSendDataSet> resultList_music 	= new ArrayList<ServerUploadSendDataSet>();
    	ArrayList<ServerUploadSendDataSet> resultList_docu 		= new ArrayList<ServerUploadSendDataSet>();

    	// Ends up holding the media type of the last row read, and is only used in the log lines
    	// below.
    	String  fileTypeTag			= "";
    	// Declared outside the loop, so after the loop it still points at the last row read, which
    	// is the newest "BU" row of any media type.
    	ServerUploadSendDataSet _ServerUploadSendDataSet = null;
    	Cursor cursor = context.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, null, "send_type" + "=?", new String[] {"BU"}, "send_time" + " ASC");
        if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				do {
			        String fileName	= cursor.getString(cursor.getColumnIndex("file_name"));
			        long sTime 		= cursor.getLong(cursor.getColumnIndex("send_time"));
			        long FileSize 	= cursor.getLong(cursor.getColumnIndex("file_size"));
			        fileTypeTag 	= cursor.getString(cursor.getColumnIndex("media_type"));
			        String nState 	= cursor.getString(cursor.getColumnIndex("state"));
			        String thumbPath= cursor.getString(cursor.getColumnIndex("thumb_path"));
			        String fId 		= cursor.getString(cursor.getColumnIndex("folder_id"));
			        
			        _ServerUploadSendDataSet = new ServerUploadSendDataSet();
			        _ServerUploadSendDataSet.mFileName 			= fileName;
			        _ServerUploadSendDataSet.mUploadTime 		= String.valueOf(sTime);
			        _ServerUploadSendDataSet.mFileSize			= FileSize;
			        _ServerUploadSendDataSet.mFileType 			= fileTypeTag;
			        _ServerUploadSendDataSet.mServerFolderId	= fId;
			        _ServerUploadSendDataSet.mUploadStatus		= Integer.parseInt(nState);
			        _ServerUploadSendDataSet.mFilePath 			= thumbPath;
			        
			        // Duplicate checks run per group, so the same file name can appear once in
			        // each of the three groups.
			        if("music".equals(fileTypeTag)) {
				        int size = resultList_music.size();
				        boolean addList = true;
				        for(int i=0;i<size;i++) {
				        	if(fileName != null && fileName.equals(resultList_music.get(i).mFileName)) {
				        		addList = false;
				        		break;
				        	}
				        }
				        
				        if(addList) 
				        	resultList_music.add(_ServerUploadSendDataSet);
			        } else if("document".equals(fileTypeTag)) {
			        	int size = resultList_docu.size();
				        boolean addList = true;
				        for(int i=0;i<size;i++) {
				        	if(fileName != null && fileName.equals(resultList_docu.get(i).mFileName)) {
				        		addList = false;
				        		break;
				        	}
				        }
				        
				        if(addList) 
				        	resultList_docu.add(_ServerUploadSendDataSet);
			        } else {
			        	int size = resultList_file.size();
				        boolean addList = true;
				        for(int i=0;i<size;i++) {
				        	if(fileName != null && fileName.equals(resultList_file.get(i).mFileName)) {
				        		addList = false;
				        		break;
				        	}
				        }
				        
				        if(addList) 
				        	resultList_file.add(_ServerUploadSendDataSet);
			        }
				} while(cursor.moveToNext());
			}
			
			cursor.close();
        }

        String listTitle = "";
		String fileSendTime = "";
        
    	if(resultList_file.size() > 0 && resultList_file.get(0) != null) {
    		long upDateMstime = 0;
			try {
				// The month in the title comes from the last row read, which may belong to the
				// music or document group. A parse failure leaves 0, and the check below turns
				// that into the current time.
				upDateMstime = Long.valueOf(_ServerUploadSendDataSet.mUploadTime);
			} catch(Exception e) {
				e.printStackTrace();
			}
			if(upDateMstime <= 0)
				upDateMstime = System.currentTimeMillis();

			Date date = new Date(upDateMstime);
    		// Formats year and month with the Korean locale, for example "yyyy년 MM월" becomes the
    		// year digits, the marker, the two-digit month and its marker.
    		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy년 MM월", Locale.KOREA);
	        fileSendTime = sdfDate.format(date);
    		
    		// 파일 백업
    		ServerUploadSendDataSet _HeadServerUploadSendDataSet = new ServerUploadSendDataSet();
    		UBLog.e("send_backup", "getBackUploadCompleteDatas(), fileType : "+fileTypeTag);
    		listTitle = "U+Box > 갤러리 백업 > "+fileSendTime;
    		_HeadServerUploadSendDataSet.mListTitle 		= listTitle;
    		// The "line" MIME type marks header rows. insertUploadFailDBData rejects any MIME type
    		// containing "line", so these rows never enter the fail table.
    		_HeadServerUploadSendDataSet.mMimeType 	        = "line";
    		// The header copies file type and folder id from the first, oldest item of its group.
    		_HeadServerUploadSendDataSet.mFileType 		    = resultList_file.get(0).mFileType;
    		_HeadServerUploadSendDataSet.mServerFolderId 		= resultList_file.get(0).mServerFolderId;
    		_HeadServerUploadSendDataSet.mUploadStatus 		= ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS;
    		_HeadServerUploadSendDataSet.setUploadListViewType(ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_LINE);
    		resultList.add(_HeadServerUploadSendDataSet);
    		resultList.addAll(resultList_file);
    	}
        
    	// The music and document headers use fixed titles without a month.
    	if(resultList_music.size() > 0 && resultList_music.get(0) != null) {
    		ServerUploadSendDataSet _MusioServerUploadSendDataSet = new ServerUploadSendDataSet();
    		UBLog.e("send_backup", "getBackUploadCompleteDatas(), fileType : "+fileTypeTag);

			String listTitle_music = "U+Box > 음악 백업";
    		_MusioServerUploadSendDataSet.mListTitle 	= listTitle_music;
    		_MusioServerUploadSendDataSet.mMimeType 	= "line";
    		_MusioServerUploadSendDataSet.mFileType 	= resultList_music.get(0).mFileType;
    		_MusioServerUploadSendDataSet.mServerFolderId 		= resultList_music.get(0).mServerFolderId;
    		_MusioServerUploadSendDataSet.mUploadStatus 		= ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS;
    		_MusioServerUploadSendDataSet.setUploadListViewType(ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_LINE);
    		resultList.add(_MusioServerUploadSendDataSet);
    		resultList.addAll(resultList_music);
    	}
        
    	if(resultList_docu.size() > 0 && resultList_docu.get(0) != null) {
    		ServerUploadSendDataSet _DocuServerUploadSendDataSet = new ServerUploadSendDataSet();
    		UBLog.e("send_backup", "getBackUploadCompleteDatas(), fileType : "+fileTypeTag);

			String listTitle_docu = "U+Box > 문서 백업";
    		_DocuServerUploadSendDataSet.mListTitle 	= listTitle_docu;
    		_DocuServerUploadSendDataSet.mMimeType 		= "line";
    		_DocuServerUploadSendDataSet.mFileType 		= resultList_docu.get(0).mFileType;
    		_DocuServerUploadSendDataSet.mServerFolderId 		= resultList_docu.get(0).mServerFolderId;
    		_DocuServerUploadSendDataSet.mUploadStatus 			= ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS;
    		_DocuServerUploadSendDataSet.setUploadListViewType(ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_LINE);
    		resultList.add(_DocuServerUploadSendDataSet);
    		resultList.addAll(resultList_docu);
    	}
    	
    	return resultList;
    }

	/**
	 * Adds failed downloads to the fail table. A file name that already has a row in any state is
	 * skipped, so a name is stored at most once. Entries that are null or have a null or empty
	 * name are ignored.
	 */
	public void saveDownloadFailList(Context context, ArrayList<DownloadSendDataSet> mDownIds, boolean mFailListType) {
		
		if(mDownIds != null) {
			ContentValues values = new ContentValues();
			
			int mDownIdsSize = mDownIds.size();
			for(int i=0;i<mDownIdsSize;i++) {
				// The list size is checked on every step, as well as the fixed count above, so a
				// list that shrinks during the loop stops the reads instead of going out of range.
				if(mDownIds.size() > i && mDownIds.get(i) != null && mDownIds.get(i).mImageName != null && !"".equals(mDownIds.get(i).mImageName)) {
					// Only the name column is fetched, because the query only checks whether the
					// name is present.
					Cursor cursor = context.getContentResolver().query(LgImoryColumns.DownloadFailColumns.CONTENT_URI,
							new String[] { "downlaod_name"}, 
							"downlaod_name=?", new String[] { mDownIds.get(i).mImageName }, null);
					if (cursor != null) {
						if (cursor.moveToFirst() && cursor.getCount() != 0) {
							// already stored
						} else {
							if(mDownIds != null && mDownIds.size() > i && mDownIds.get(i) != null) {
	
								values.put("downlaod_type", mDownIds.get(i).mType);
								values.put("downlaod_tag", mDownIds.get(i).mImageTag);
								values.put("downlaod_name", mDownIds.get(i).mImageName);
								values.put("downlaod_fpath", mDownIds.get(i).mImagePath);
								values.put("downlaod_dpath", mDownIds.get(i).mDownloadURL);
								values.put("downlaod_size", mDownIds.get(i).mImageSize);
								values.put("download_storage", mDownIds.get(i).mStoragePath);
								
								
								// State 4 for a failure list and 7 otherwise. The insert above
								// removes state-4 rows once the same file completes.
								if(mFailListType) {
									values.put("download_state", 4);
								} else {
									values.put("download_state", 7);
								}
								
								values.put("musicbox_cmid", mDownIds.get(i).mMusicBoxCmid);
								values.put("musicbox_pid", mDownIds.get(i).mMusicBoxPid);
								values.put("download_time", System.currentTimeMillis());
								values.put("download_file_id", mDownIds.get(i).mFileId);
								// Prefers the first thumbnail path, then the second, else an empty
								// string. Both fields must be non-null, or equals throws
								// NullPointerException before the insert.
								if(!mDownIds.get(i).mThumbPath_1.equals(""))
									values.put("download_thumb_url", mDownIds.get(i).mThumbPath_1);
								else if(!mDownIds.get(i).mThumbPath_2.equals(""))
									values.put("download_thumb_url", mDownIds.get(i).mThumbPath_2);
								else
									values.put("download_thumb_url", "");
								try {
									context.getContentResolver().insert(LgImoryColumns.DownloadFailColumns.CONTENT_URI, values);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						}
						// The cursor is closed on both the found and not-found paths before the
						// next item.
						cursor.close();
					}
				}
			}
		}
	}
    
	/**
	 * Removes one name's fail row only in the given state. String.valueOf on a null name passes
	 * the text "null", so nothing real matches.
	 */
	public static void deleteDownloadFailListToDB(Context context, DownloadSendDataSet mDownId, int mState) {
		try {
			context.getContentResolver().delete(LgImoryColumns.DownloadFailColumns.CONTENT_URI, "downlaod_name=? AND download_state=" + String.valueOf(mState), new String[] {String.valueOf(mDownId.mImageName)});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empties the whole download fail table for every name and state.
	 */
	public static void deleteAllDownloadFailListToDB(Context context) {
		try {
			context.getContentResolver().delete(LgImoryColumns.DownloadFailColumns.CONTENT_URI, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * One delete per item. The try wraps the whole loop, so the first exception stops the
	 * remaining deletions.
	 */
	public static void deleteDownloadFailListToDB(Context context, ArrayList<DownloadSendDataSet> mDown, int mState) {
		if(mDown != null && mDown.size() > 0) {
			try {
				for(int i=0;i<mDown.size();i++) {
					context.getContentResolver().delete(LgImoryColumns.DownloadFailColumns.CONTENT_URI, "downlaod_name=? AND download_state=" + String.valueOf(mState), new String[] {String.valueOf(mDown.get(i).mImageName)});
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Counts rows of one send type by reading only _id. A null cursor gives 0, which the cap
	 * checks treat as an empty table.
	 */
	public int getSendCompleteDataCount(Context context, String mSendType) {
		int nCount = 0;
		Cursor cursor = context.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, new String[] {"_id"}, 
                "send_type" + "=?", 
                new String[] {mSendType }, 
                "send_time" + " ASC");
		if(cursor != null) {
			nCount = cursor.getCount();
			try {
				cursor.close();
			} catch(Exception e) {}	
		}
		
		return nCount;
	}
    
    /**
     * Deletes up to mLeng of the oldest rows of one send type, one delete per _id. Example: 5 rows
     * and mLeng 3 removes the three earliest; mLeng 0 or less removes none.
     */
    public int deleteSendCompleteData(Context context, String mSendType, int mLeng) {
    	int result = 0;
    	Cursor cursor = context.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, new String[] {"_id" }, 
				"send_type" + "=?", 
				new String[] {mSendType }, 
				"send_time" + " ASC");
		if(cursor != null) {
			if (mLeng > 0 && cursor.moveToFirst() && cursor.getCount() > 0) {
				int deletedCount = 0;
		    	// The pre-increment counts this deletion before comparing, so the loop stops after
		    	// exactly mLeng deletions or at the cursor's end, whichever comes first.
		    	do {
		    		result = context.getContentResolver().delete(UploadColumns.SendCompleteDBColumns.CONTENT_URI,  "_id" + "=?", new String[] {cursor.getString(cursor.getColumnIndex("_id"))});
    			} while(++deletedCount < mLeng && cursor.moveToNext());
			}
			cursor.close();
		}
		// Holds only the row count of the last delete call, not the total number removed.
		return result;
	}
	
	/**
	 * Stores one failed or stopped upload. Items with no name, and header or folder rows (MIME
	 * type containing "line" or "folder"), are dropped without a write. A null MIME type passes.
	 */
	public void insertUploadFailDBData(Context context, ServerUploadSendDataSet mServerUploadFailDataSet, boolean bLogAdd) {
		ContentValues values = new ContentValues();
		if(mServerUploadFailDataSet == null)
			return;
		if(mServerUploadFailDataSet.mFileName == null)
			return;
		if(mServerUploadFailDataSet.mFileName.equals(""))
			return;
		if(mServerUploadFailDataSet.mMimeType != null) {
			if(mServerUploadFailDataSet.mMimeType.contains("line"))
				return;
			else if(mServerUploadFailDataSet.mMimeType.contains("folder"))
				return;
		}
		
		// The keys must match the table's column names exactly as spelled, including "forder_name"
		// and "mine_type", which the readers below query by the same spelling.
		values.put("forder_name", mServerUploadFailDataSet.mUploadFullPath);
		values.put("folder", mServerUploadFailDataSet.mServerFolderId);
		values.put("name", mServerUploadFailDataSet.mFileName);
		values.put("path", mServerUploadFailDataSet.mFilePath);
		values.put("size", mServerUploadFailDataSet.mFileSize);
		values.put("type", mServerUploadFailDataSet.mFileType);
		values.put("mine_type", mServerUploadFailDataSet.mMimeType);
		values.put("width", mServerUploadFailDataSet.mFileWidth);
		values.put("height", mServerUploadFailDataSet.mFileHeight);
		values.put("share", mServerUploadFailDataSet.getShareUplusTv());
		// Status 5 puts the row in getUploadFailDBDataList and status 7 in
		// getUploadStopDBDataList; no other status is written here.
		if(bLogAdd)
			values.put("status", 5);
		else
			values.put("status", 7);
		values.put("param", 0);
		
		// The boolean is stored as 1 or 0; createServerUploadFailDataSet maps only 1 back to true.
		if(mServerUploadFailDataSet.isChatHistoryFile())
			values.put("chat_file", 1);
		else
			values.put("chat_file", 0);
		values.put("chat_token", mServerUploadFailDataSet.getChatHistoryToken());
		values.put("chat_folder", mServerUploadFailDataSet.getChatHistoryFolder());
		values.put("call_type", mServerUploadFailDataSet.getCallType());
		values.put("createtime", mServerUploadFailDataSet.mCreateTime);
		values.put("uploadtime", System.currentTimeMillis());
		try {
			context.getContentResolver().insert(UploadColumns.UploadFailDBColumns.CONTENT_URI, values);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns rows removed, 0 for a null name or context, or -1 when the provider throws.
	 */
	public int deleteUploadFailData(Context context, String mFileName, int mStatus) {
		int result = 0;
		if(mFileName == null || context == null)
			return result;
		try {
			result = context.getContentResolver().delete(UploadColumns.UploadFailDBColumns.CONTENT_URI, "name=? AND status=" + String.valueOf(mStatus), new String[] {mFileName});
		} catch(Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * Reads status-5 upload rows, newest createtime first, through mContext. A repeated name keeps
	 * only the newest row.
	 */
	public ArrayList<ServerUploadSendDataSet> getUploadFailDBDataList() {
		ArrayList<ServerUploadSendDataSet> resultList = new ArrayList<ServerUploadSendDataSet>();
		Cursor cursor = mContext.getContentResolver().query(UploadColumns.UploadFailDBColumns.CONTENT_URI, null, "status" + "=?", new String[] {String.valueOf(5)}, "createtime" + " DESC");
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				ServerUploadSendDataSet _ServerUploadSendDataSet = null;
				do {
			        String fileName 	= cursor.getString(cursor.getColumnIndex("name"));
			        String forderName   = cursor.getString(cursor.getColumnIndex("forder_name"));
			        String forderId 	= cursor.getString(cursor.getColumnIndex("folder"));
			        String path 		= cursor.getString(cursor.getColumnIndex("path"));
			        String type 		= cursor.getString(cursor.getColumnIndex("type"));
			        long size 			= cursor.getLong(cursor.getColumnIndex("size"));
			        int status 			= cursor.getInt(cursor.getColumnIndex("status"));
			        String mine_type 	= cursor.getString(cursor.getColumnIndex("mine_type"));
			        int w 				= cursor.getInt(cursor.getColumnIndex("width"));
			        int h 				= cursor.getInt(cursor.getColumnIndex("height"));
			        long createtime 	= cursor.getLong(cursor.getColumnIndex("createtime"));
			        String uploadtime 	= cursor.getString(cursor.getColumnIndex("uploadtime"));
			        int param 			= cursor.getInt(cursor.getColumnIndex("param"));
			        int ischathistory 	= cursor.getInt(cursor.getColumnIndex("chat_file"));
			        int chathistorytoken= cursor.getInt(cursor.getColumnIndex("chat_token"));
			        String chatfolder 	= cursor.getString(cursor.getColumnIndex("chat_folder"));
			        String callType 	= cursor.getString(cursor.getColumnIndex("call_type"));
			        int share 			= cursor.getInt(cursor.getColumnIndex("share"));
			        
			        // Reads a send_type column from the upload fail table, though
			        // insertUploadFailDBData never puts that key.
			        String failSendingType 	= cursor.getString(cursor.getColumnIndex("send_type"));
			        // Builds a data set from the row values, then passes it with mContext to
			        // another ServerUploadSendDataSet constructor, and that result goes into the
			        // list.
			        _ServerUploadSendDataSet = new ServerUploadSendDataSet(createServerUploadFailDataSet(forderName, forderId, w, h,
			        						fileName, path, size, mine_type, type,
											ischathistory, chathistorytoken, chatfolder, status, param, share, callType, createtime, uploadtime, failSendingType), mContext);
			        
			        // The order is descending here, so unlike the completed-send readers this
			        // keeps the most recent row for each file name.
			        int resultListSize  = resultList.size();
			        boolean addList = true;
					for(int i=0;i<resultListSize;i++) {
						if(fileName != null && fileName.equals(resultList.get(i).mFileName)) {
							addList = false;
							break;
						}
					}
					
					if(addList) 
						resultList.add(_ServerUploadSendDataSet);
				} while(cursor.moveToNext());
			}
	        
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Same as getUploadFailDBDataList but for status 7, the rows written when bLogAdd is false.
	 */
	public ArrayList<ServerUploadSendDataSet> getUploadStopDBDataList() {
		ArrayList<ServerUploadSendDataSet> resultList = new ArrayList<ServerUploadSendDataSet>();
		Cursor cursor = mContext.getContentResolver().query(UploadColumns.UploadFailDBColumns.CONTENT_URI, null, "status" + "=?", new String[] {String.valueOf(7)}, "createtime" + " DESC");
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				ServerUploadSendDataSet _ServerUploadSendDataSet = null;
				do {
			        String fileName 	= cursor.getString(cursor.getColumnIndex("name"));
			        String forderName   = cursor.getString(cursor.getColumnIndex("forder_name"));
			        String forderId 	= cursor.getString(cursor.getColumnIndex("folder"));
			        String path 		= cursor.getString(cursor.getColumnIndex("path"));
			        String type 		= cursor.getString(cursor.getColumnIndex("type"));
			        long size 			= cursor.getLong(cursor.getColumnIndex("size"));
			        int status 			= cursor.getInt(cursor.getColumnIndex("status"));
			        String mine_type 	= cursor.getString(cursor.getColumnIndex("mine_type"));
			        int w 				= cursor.getInt(cursor.getColumnIndex("width"));
			        int h 				= cursor.getInt(cursor.getColumnIndex("height"));
			        long createtime 	= cursor.getLong(cursor.getColumnIndex("createtime"));
			        String uploadtime 	= cursor.getString(cursor.getColumnIndex("uploadtime"));
			        int param 			= cursor.getInt(cursor.getColumnIndex("param"));
			        int ischathistory 	= cursor.getInt(cursor.getColumnIndex("chat_file"));
			        int chathistorytoken= cursor.getInt(cursor.getColumnIndex("chat_token"));
			        String chatfolder 	= cursor.getString(cursor.getColumnIndex("chat_folder"));
			        String callType 	= cursor.getString(cursor.getColumnIndex("call_type"));
			        int share 			= cursor.getInt(cursor.getColumnIndex("share"));
			        
			        String failSendingType 	= cursor.getString(cursor.getColumnIndex("send_type"));
			        _ServerUploadSendDataSet = new ServerUploadSendDataSet(createServerUploadFailDataSet(forderName, forderId, w, h,
			        						fileName, path, size, mine_type, type,
											ischathistory, chathistorytoken, chatfolder, status, param, share, callType, createtime, uploadtime, failSendingType), mContext);
			        
			        int resultListSize  = resultList.size();
			        boolean addList = true;
					for(int i=0;i<resultListSize;i++) {
						if(fileName != null && fileName.equals(resultList.get(i).mFileName)) {
							addList = false;
							break;
						}
					}
					
					if(addList) 
						resultList.add(_ServerUploadSendDataSet);
				} while(cursor.moveToNext());
			}
	        
			cursor.close();
		}
		return resultList;
	}
	
	/**
	 * Static form of deleteUploadFailData without the null checks. A null name becomes the text
	 * "null" through String.valueOf, and a null context makes the call throw, which returns -1.
	 */
	public static int setDeleteUploadFailData(Context context, String mFileName, int mStatus) {
		int result = 0;
		try {
			result = context.getContentResolver().delete(UploadColumns.UploadFailDBColumns.CONTENT_URI, "name=? AND status=" + String.valueOf(mStatus), new String[] {String.valueOf(mFileName)});
		} catch(Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	/**
	 * Clears the whole upload fail table regardless of status.
	 */
	public static void deleteAllUploadFailData(Context context) {
		try {
			context.getContentResolver().delete(UploadColumns.UploadFailDBColumns.CONTENT_URI, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns stored column values into a data set ready to be listed or retried. Integer flags
	 * become booleans, with only 1 meaning true. Server host, domain and address become empty.
	 * Percent, upload type and share process id become 0, and uploadDone is called with an empty
	 * string.
	 */
	public ServerUploadSendDataSet createServerUploadFailDataSet(String mUploadFullPath, String mServerFolderId, int mFileWidth, int mFileHeight,
			String mFileName, String mFilePath, long mFileSize, String mMimeType, String mFileType, 
			int mChatFile, int mChatToken, String mChatFolder, int mUploadStatus, int mParam, int share, String callType, long mCreateTime, String mUploadTime, String mFailSendingType) {

		ServerUploadSendDataSet _ServerUploadSendDataSet = new ServerUploadSendDataSet();
		
		_ServerUploadSendDataSet.mFailSendingType = mFailSendingType;
		
		if(share == 1)
			_ServerUploadSendDataSet.setShareUplusTv(true);
		else 
			_ServerUploadSendDataSet.setShareUplusTv(false);
		if(mChatFile == 1) 
			_ServerUploadSendDataSet.setChatHistoryFile(true);
		else
			_ServerUploadSendDataSet.setChatHistoryFile(false);
		_ServerUploadSendDataSet.setChatHistoryToken(mChatToken);
		_ServerUploadSendDataSet.setChatHistoryFolder(mChatFolder);
		
		// Server location fields are not stored in the fail table, so they start empty here.
		_ServerUploadSendDataSet.mServerHost 		= "";
		_ServerUploadSendDataSet.mServerDomain 		= "";
		_ServerUploadSendDataSet.mServerAddress		= "";
		_ServerUploadSendDataSet.mUploadFullPath 	= mUploadFullPath;
		_ServerUploadSendDataSet.mServerFolderId 	= mServerFolderId;
		_ServerUploadSendDataSet.mFilePath 			= mFilePath;
		_ServerUploadSendDataSet.mFileName 			= mFileName;
		_ServerUploadSendDataSet.mFileType 			= mFileType;
		_ServerUploadSendDataSet.mFileSize 			= mFileSize;
		_ServerUploadSendDataSet.mMimeType 			= mMimeType;
		_ServerUploadSendDataSet.mCreateTime 		= mCreateTime;
		_ServerUploadSendDataSet.mFileWidth 		= mFileWidth;
		_ServerUploadSendDataSet.mFileHeight 		= mFileHeight;
		_ServerUploadSendDataSet.mUploadStatus 		= mUploadStatus;
		// Progress restarts at zero for rows rebuilt from the table.
		_ServerUploadSendDataSet.mUploadPercent 	= 0;
		_ServerUploadSendDataSet.mUploadType 		= 0;
		_ServerUploadSendDataSet.mUploadTime		= mUploadTime;
		_ServerUploadSendDataSet.setCallType(callType);
		_ServerUploadSendDataSet.uploadDone("");
		_ServerUploadSendDataSet.setShareProcessId(0L);
		
		return _ServerUploadSendDataSet;
	}
	
    /**
     * Returns the newest "MU" row as a data set, or null if the table has none. Its sending type
     * comes from the row's send_type.
     */
    public ServerUploadSendDataSet getManualUploadCompleteData() {
    	ServerUploadSendDataSet _ServerUploadSendDataSet = null;
    	// Descending order puts the latest send first, and only that first row is read.
    	Cursor cursor = mContext.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, null, "send_type" + "=?", new String[] {"MU"}, "send_time" + " DESC");
    	if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
		        String fileName 	= cursor.getString(cursor.getColumnIndex("file_name"));
		        long sTime 			= cursor.getLong(cursor.getColumnIndex("send_time"));
		        long FileSize 		= cursor.getLong(cursor.getColumnIndex("file_size"));
		        String mediaType 	= cursor.getString(cursor.getColumnIndex("media_type"));
		        String nState 		= cursor.getString(cursor.getColumnIndex("state"));
		        String thumbPath 	= cursor.getString(cursor.getColumnIndex("thumb_path"));
		        String folderId 	= cursor.getString(cursor.getColumnIndex("folder_id"));
		        String sendType 	= cursor.getString(cursor.getColumnIndex("send_type"));
		        
		        _ServerUploadSendDataSet = new ServerUploadSendDataSet();
		        _ServerUploadSendDataSet.mFileName			= fileName;
		        _ServerUploadSendDataSet.mUploadTime 		= String.valueOf(sTime);
		        _ServerUploadSendDataSet.mFileSize			= FileSize;
		        _ServerUploadSendDataSet.mFileType 			= mediaType;
		        _ServerUploadSendDataSet.mUploadStatus		= Integer.parseInt(nState);
		        _ServerUploadSendDataSet.mServerFolderId	= folderId;
		        _ServerUploadSendDataSet.mFilePath 			= thumbPath;
		        _ServerUploadSendDataSet.mSendingType 		= sendType;
		        
			}
			cursor.close();
    	}
    	
        return _ServerUploadSendDataSet;
   }
    
    /**
     * Returns the newest "DW" row as a download data set, or null when none exist. The state parse
     * throws on a non-numeric value.
     */
    public DownloadSendDataSet getDownloadCompleteData() {
    	DownloadSendDataSet _DownloadSendDataSet = null;
        Cursor cursor = mContext.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, null, "send_type" + "=?", new String[] {"DW"}, "send_time" + " DESC");
        if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
		        String fileName 	= cursor.getString(cursor.getColumnIndex("file_name"));
		        long sTime 			= cursor.getLong(cursor.getColumnIndex("send_time"));
		        long FileSize 		= cursor.getLong(cursor.getColumnIndex("file_size"));
		        String mediaType 	= cursor.getString(cursor.getColumnIndex("media_type"));
		        String nState 		= cursor.getString(cursor.getColumnIndex("state"));
		        String thumbPath 	= cursor.getString(cursor.getColumnIndex("thumb_path"));
		        
		        _DownloadSendDataSet = new DownloadSendDataSet();
		        _DownloadSendDataSet.mImageName 	= fileName;
		        _DownloadSendDataSet.mDownloadTime 	= String.valueOf(sTime);
		        _DownloadSendDataSet.mImageSize		= FileSize;
		        _DownloadSendDataSet.mType 			= mediaType;
		        _DownloadSendDataSet.mDownloadState	= Integer.parseInt(nState);
		        _DownloadSendDataSet.mThumbPath_1 	= thumbPath;
			}
			cursor.close();
        }
        
    	return _DownloadSendDataSet;
    }
    
    /**
     * Returns the newest "BU" row, whatever its media type, or null when none exist. The fields
     * read match getManualUploadCompleteData.
     */
    public ServerUploadSendDataSet getBackUploadCompleteData() {

    	ServerUploadSendDataSet _ServerUploadSendDataSet = null;
    	 Cursor cursor = mContext.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, null, "send_type" + "=?", new String[] {"BU"}, "send_time" + " DESC");
         if (cursor != null) {
 			if (cursor.moveToFirst() && cursor.getCount() > 0) {
 		        String fileName 	= cursor.getString(cursor.getColumnIndex("file_name"));
 		        long sTime 			= cursor.getLong(cursor.getColumnIndex("send_time"));
 		        long FileSize 		= cursor.getLong(cursor.getColumnIndex("file_size"));
 		        String mediaType 	= cursor.getString(cursor.getColumnIndex("media_type"));
 		        String nState 		= cursor.getString(cursor.getColumnIndex("state"));
 		        String thumbPath 	= cursor.getString(cursor.getColumnIndex("thumb_path"));
 		        String folderId 	= cursor.getString(cursor.getColumnIndex("folder_id"));
		        String sendType 	= cursor.getString(cursor.getColumnIndex("send_type"));
 		        
		        _ServerUploadSendDataSet = new ServerUploadSendDataSet();
		        _ServerUploadSendDataSet.mFileName			= fileName;
		        _ServerUploadSendDataSet.mUploadTime 		= String.valueOf(sTime);
		        _ServerUploadSendDataSet.mFileSize			= FileSize;
		        _ServerUploadSendDataSet.mFileType 			= mediaType;
		        _ServerUploadSendDataSet.mServerFolderId	= folderId;
		        _ServerUploadSendDataSet.mUploadStatus		= Integer.parseInt(nState);
		        _ServerUploadSendDataSet.mFilePath 			= thumbPath;
		        _ServerUploadSendDataSet.mSendingType 		= sendType;
		        
 			}
 			cursor.close();
         }
         
     	return _ServerUploadSendDataSet;
     }
    
}
