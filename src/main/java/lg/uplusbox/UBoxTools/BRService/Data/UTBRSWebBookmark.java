/*
 * Backs up and restores web browser bookmarks through Android content providers, using a package
 * database file as the store. The constructor checks once which of two bookmark provider URIs
 * answers, and every later query, insert and delete goes to that choice. Backup copies the title
 * and url of each bookmark row the chosen provider returns into the sub_bookmark table of a
 * package, adds meta data, and reports progress and completion through the base class. Restore
 * reads those rows back, skips any that already exist with the same title and url, and inserts the
 * rest. Deletion clears bookmarks in one bulk call or in batches, optionally sparing rows that
 * carry an account type.
 */
package lg.uplusbox.UBoxTools.BRService.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

public class UTBRSWebBookmark extends UTBRSData {    
    public final static String BRS_CONTENT_URI = "BRS_WEBBOOKMARK";
    
    /**
     * The same version is passed when the package is opened for write, opened for read and
     * counted, so all three agree on the schema.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME_SUB_BOOKMARK = "sub_bookmark";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_ACCOUT_TYPE = "account_type";
    private static final String COLUMN_FOLDER = "folder";
    private static final String COLUMN_DELETED = "deleted";
    
    /**
     * Static, so a dataCancel call on any instance is seen by every instance's backup, restore and
     * backup-count loops until the next dataBackup or dataRestore resets it.
     */
    private static boolean mUserCancel = false;
    private UTBRSMetaDataInterface mMetaData = null;
    /**
     * Restore-only counter; it grows only for inserted rows, so skipped duplicates leave it below
     * the row total.
     */
    private int mProgressCount = 0;
    
    public final static String BookmarkSubUri = "content://com.android.browser/bookmarks/";
    public final static String BookmarkSamsungUri = "content://com.sec.android.app.sbrowser.browser/bookmarks";
 
    private UriSelection mUriSelection = UriSelection.USE_BASIC_URI;

    public final static String DEFAULT_PATH = "/bookmark";
    
    /**
     * Only these two columns are backed up, used as the package table's columns and read back on
     * restore.
     */
    private final static String[] WEB_BOOKMARK_SUB_PROJECTION = { COLUMN_TITLE, COLUMN_URL };    
    
    /**
     * Set once in the constructor; USE_BASIC_URI is also the fallback when the alternate provider
     * does not answer.
     */
    enum UriSelection{
    	USE_SAMSUNG_URI, USE_BASIC_URI
    };

    /**
     * The provider check runs here, so the URI choice is fixed for the object's lifetime.
     */
    public UTBRSWebBookmark(Context context) {
        super(context);
        
        mUriSelection = isSamsumgUri();
        UTBRSUtil.LogD("[mUriSelection:" + mUriSelection + "]");
    }  
    
    /**
     * Walks rows until it has deleted limit of them and returns how many it deleted; rows kept
     * because they have an account are not counted. pos is the running progress offset, and each
     * deleted row reports pos + 1 out of max.
     */
    public int deleteDataLimit(int limit, int pos, int max, boolean isAccount){
     	// cur is re-queried on every call, so a new batch starts again from the first remaining
     	// row; rows already deleted are gone and rows kept for an account are walked past again.
     	int cnt = 0;
    	Cursor cur = getMainCursor();
     	if(cur != null){
     		if(cur.moveToFirst() && cur.getCount() > 0){
     			while (!cur.isAfterLast() && cnt < limit) {
     				String id = cur.getString(cur.getColumnIndex(COLUMN_ID));
     				boolean isDelete = true;
     				if(isAccount){
     					String accountType = cur.getString(cur.getColumnIndex(COLUMN_ACCOUT_TYPE));
     					if(accountType != null && accountType.length() > 0){
     						isDelete = false;
     					}
     				}
    				
    				if(isDelete){
    					deleteData(getSubUri(), COLUMN_ID, id);
    					cnt++;
    					pos++;
                        sendRestoreOnProgressForFileDelete(UTBRSWebBookmark.BRS_CONTENT_URI, max, pos);
    				}
    				
    				cur.moveToNext();
     			}
     		}
     		
     		cur.close();
     	}
     	
     	return cnt;
    }
    
    /**
     * Reports whether the main cursor's columns include account_type, so deletion can spare
     * account rows only where the provider has that column.
     */
    private boolean isAccount(){
    	boolean ret = false;
     	Cursor cur = getMainCursor();
     	if(cur != null){
     		int cnt = cur.getColumnCount();
     		for(int i = 0; i < cnt; i++){
     			if(cur.getColumnName(i).equals(COLUMN_ACCOUT_TYPE)){
     				ret = true;
     				break;
     			}
     		}
     		
     		cur.close();
     	}
     	
     	return ret;
    }
    
    public void deleteData() {
    	
    	boolean isAccount = isAccount();
    	
    	// isAllDeleteModel comes from the base class; when true, one provider delete replaces the
    	// batched loop below.
    	if(isAllDeleteModel()){
    		String where = null;
    		
    		// With an account column, only rows whose account_type is empty or null match; without
    		// one, where stays null and the delete covers every row the provider allows.
    		if(isAccount){
    			where = COLUMN_ACCOUT_TYPE + "= '' OR " + COLUMN_ACCOUT_TYPE + " is null";
    		}
    		
    		UTBRSUtil.LogD("[deleteData][where:" + where + "]");
        	
        	if(mUriSelection == UriSelection.USE_SAMSUNG_URI){
        		int ret = mContext.getContentResolver().delete(Uri.parse(BookmarkSamsungUri), where, null);
            	UTBRSUtil.LogD("[deleteData][ret:" + ret + "]");
        	} else if(mUriSelection == UriSelection.USE_BASIC_URI){
        		int ret = mContext.getContentResolver().delete(Uri.parse(BookmarkSubUri), where, null);
            	UTBRSUtil.LogD("[deleteData][ret:" + ret + "]");
        	}
    	} else {
    		Cursor cur = getMainCursor();
    		int cnt = 0;
    		int check = 0;
    		
    		if(cur != null){
    			int max = cur.getCount();
    			UTBRSUtil.LogD("[max:" + max + "]");
    			
    			// The cursor is only used for its count; each batch opens its own cursor inside
    			// deleteDataLimit.
    			cur.close();
    			cur = null;
    			
    			check = max;
    			
    			// Batches of 50 until max rows are gone; for example, max = 120 gives deleteCount
    			// 50, 50, 20 and check 120, 70, 20, 0, while cnt feeds the progress offset so
    			// reports run 1 to 120. A batch of 0, such as when only account rows remain, ends
    			// the loop early.
    			while(check > 0){
    				int deleteCount = deleteDataLimit(50, cnt, max, isAccount);
    				
    				UTBRSUtil.LogD("[deleteCount:" + deleteCount + "]");
    				
    				if(deleteCount == 0){
    					break;
    				}
    				
    				cnt += deleteCount;
    				check -= deleteCount;    				
    				
    				UTBRSUtil.LogD("[cnt:" + cnt + "]");
    				UTBRSUtil.LogD("[check:" + check + "]");
    			}
    		}
    	}
    }
    
    /**
     * Deletes rows whose field equals id and returns the provider's deleted-row count.
     */
    private int deleteData(Uri uri, String field, String id){
		int ret = mContext.getContentResolver().delete(uri, field + "="+id, null);
    	UTBRSUtil.LogD("[ret:" + ret + "]");
    	
    	return ret;
    }    
    
    /**
     * A non-null cursor from the alternate URI is taken to mean that provider exists; the probe
     * cursor is closed at once.
     */
    private UriSelection isSamsumgUri(){
        UriSelection ret = UriSelection.USE_BASIC_URI;
    	
    	//BookmarkSamsungUri shall be used only exist. so check.	
    	final Cursor cur = UTBRSDatabaseUtil.getCursorWithUri(mContext, Uri.parse(BookmarkSamsungUri));
    	
    	if(cur != null){
    		ret = UriSelection.USE_SAMSUNG_URI;
    		cur.close();
    	} else {
    		ret = UriSelection.USE_BASIC_URI;
    	}
    	
    	return ret;
    }
    
    private Uri getSubUri(){  	
    	Uri uri = null;
    	
    	if(mUriSelection == UriSelection.USE_SAMSUNG_URI){
    		uri = Uri.parse(BookmarkSamsungUri);
    	} else if(mUriSelection == UriSelection.USE_BASIC_URI){
    		uri = Uri.parse(BookmarkSubUri);
    	}
    	
    	return uri;
    }
    
    /**
     * The alternate provider is queried with only title and url and rows that have a url; the
     * basic provider is queried without a projection and filtered to rows not marked deleted and
     * not folders.
     */
    private Cursor getMainCursor(){
    	Cursor cur = null;
    	
    	if(mUriSelection == UriSelection.USE_SAMSUNG_URI){
    		cur = UTBRSDatabaseUtil.getCursorWhere(mContext, 
    				Uri.parse(BookmarkSamsungUri), 
    				WEB_BOOKMARK_SUB_PROJECTION, 
    				COLUMN_URL + " IS NOT NULL OR " + COLUMN_URL + " != ''");
    	} else {
    		cur = UTBRSDatabaseUtil.getCursorWhere(mContext,
    				Uri.parse(BookmarkSubUri), 
    				COLUMN_DELETED + "=0 AND " + COLUMN_FOLDER + "=0");
    	}
    	
    	return cur;
    }

    /**
     * Uses the same selections as getMainCursor, so the count matches the rows backup walks; it
     * serves as max for progress and the meta data.
     */
    private long getCount() {
    	long cnt = 0;
    	
    	Cursor cur = null;
    	
    	if(mUriSelection == UriSelection.USE_SAMSUNG_URI){
    		cur = UTBRSDatabaseUtil.getCursorWhere(mContext, 
    				Uri.parse(BookmarkSamsungUri), 
    				 COLUMN_URL + " IS NOT NULL OR " + COLUMN_URL + " != ''");
    	} else {
    		cur = UTBRSDatabaseUtil.getCursorWhere(mContext, 
    				Uri.parse(BookmarkSubUri), 
    				COLUMN_DELETED + "=0 AND " + COLUMN_FOLDER + "=0");
    	}
    	
    	if(cur != null){
    		cnt = cur.getCount();
    		cur.close();
    	}
    	
    	UTBRSUtil.LogD("[getCount][cnt:" + cnt + "]");
    	
    	return cnt;
    }

    @Override
    public int dataBackup(String oldPackagePath) {
        UTBRSUtil.LogD("dataBackup start");
        int ret = UTBRSError.BRS_SUCCESS;
        // The flag is cleared first, so a cancel from an earlier run does not stop this one.
        mUserCancel = false;

        if (mContext == null) {
            // Returns at once without sending a completion callback; a null cursor below does the
            // same with BRS_CURSOR_IS_NULL.
            ret = UTBRSError.BRS_HAVE_NOT_CONTEXT;
        } else {
        	long max = getCount();
        	
        	if(max == 0){
        		// An empty provider completes with BRS_HAVE_NOT_DATA and empty meta data, and no
        		// package file is opened.
        		sendBackupOnComplete(UTBRSWebBookmark.BRS_CONTENT_URI, UTBRSError.BRS_HAVE_NOT_DATA, new UTBRSMetaData());
        		ret = UTBRSError.BRS_HAVE_NOT_DATA;
        	} else {
            	Cursor cur = getMainCursor();
            	
            	if(cur == null){
            		ret = UTBRSError.BRS_CURSOR_IS_NULL;
            	} else {
                    ArrayList<ContentValues> row = new ArrayList<ContentValues>();
                    int cnt = 0;

                    UTBRSUtil.LogD("dataBackup [max:" + max + "]");

                    if (cur != null) {
                        if (cur.moveToFirst() && cur.getCount() > 0) {
                            // Cancel is checked per row, so the loop can stop part-way and leave
                            // row incomplete; that case never writes the package.
                            while (!cur.isAfterLast() && !mUserCancel) {
                                ContentValues rowData = new ContentValues();
                                	
                                for(int i = 0 ; i < WEB_BOOKMARK_SUB_PROJECTION.length ; i++){
                                	rowData.put(WEB_BOOKMARK_SUB_PROJECTION[i], cur.getString(cur.getColumnIndex(WEB_BOOKMARK_SUB_PROJECTION[i])));                                	
                                }

                                row.add(rowData);

                                cur.moveToNext();

                                // Progress is zero-based here (0 to max - 1); the max/max report
                                // comes after packaging.
                                sendBackupOnProgress(UTBRSWebBookmark.BRS_CONTENT_URI, max, cnt++);
                            }
                        }

                        cur.close();
                        cur = null;
                    } else {
                        ret = UTBRSError.BRS_HAVE_NOT_DATA;
                    }

                    // meta
                    UTBRSMetaDataInterface meta = mMetaData;

                    if (!mUserCancel && ret == UTBRSError.BRS_SUCCESS) {
                        UTBRSDatabaseManager db = UTBRSParser.openDBForWrite(mContext, oldPackagePath, DATABASE_VERSION);

                        if (db == null) {
                            UTBRSUtil.LogE("UTBRSWebBookmark dataBackup db == null return");

                            // Waits 300 ms before reporting BRS_FILE_CREATE_FAIL and returns
                            // before the journal-file cleanup below.
                            UTBRSUtil.setSleep(300L);
                            sendBackupOnComplete(UTBRSWebBookmark.BRS_CONTENT_URI, UTBRSError.BRS_FILE_CREATE_FAIL, new UTBRSMetaData());
                            return UTBRSError.BRS_FILE_CREATE_FAIL;
                        }

                        UTBRSParser.createTable(db, TABLE_NAME_SUB_BOOKMARK, WEB_BOOKMARK_SUB_PROJECTION);

                        // ret becomes the packaging result, so a failed write is reported through
                        // the completion even though meta data is still written.
                        ret = UTBRSParser.dataPackage(db, TABLE_NAME_SUB_BOOKMARK, row);

                        sendBackupOnProgress(UTBRSWebBookmark.BRS_CONTENT_URI, max, max);

                        // The meta data records max, the provider count taken before the loop,
                        // with the current date.
                        meta = createMetaData(mMetaData, oldPackagePath, max, UTBRSUtil.getCurrentDate());
                        UTBRSParser.makeMetaData(db, mContext, meta);
                        sendBackupOnAppendToMeta(UTBRSWebBookmark.BRS_CONTENT_URI, db, meta);

                        UTBRSParser.closeDB(db);
                    } else if (mUserCancel) {
                        ret = UTBRSError.BRS_USER_CANCEL;
                        // On cancel the meta data is built for the completion callback but never
                        // written to a package.
                        meta = createMetaData(mMetaData, oldPackagePath, max, UTBRSUtil.getCurrentDate());
                    }

                    // Runs for both the written and the cancelled outcome.
                    UTBRSUtil.removeJournalFile(oldPackagePath);

                    if (mUserCancel) {
                        ret = UTBRSError.BRS_USER_CANCEL;
                    }

                    UTBRSUtil.LogD("dataBackup ret : " + ret);
                    sendBackupOnComplete(UTBRSWebBookmark.BRS_CONTENT_URI, ret, meta);
            	}
        	}
        }

        return ret;
    }

    @Override
    public int dataRestore(String oldPackagePath, boolean isDelete) {
        UTBRSUtil.LogD("dataRestore start");
        int ret = UTBRSError.BRS_SUCCESS;

        // A null path completes with BRS_HAVE_NOT_DATA after a 100 ms wait, without opening
        // anything.
        if(oldPackagePath == null){
        	ret = UTBRSError.BRS_HAVE_NOT_DATA;
        	UTBRSUtil.setSleep(100L);
        	sendRestoreOnComplete(UTBRSWebBookmark.BRS_CONTENT_URI, ret);
        } else {
        	mUserCancel = false;
        	mProgressCount = 0;
        	
        	UTBRSUtil.LogD("[mUriSelection:" + mUriSelection + "]");
        	
        	UTBRSDatabaseManager db = UTBRSParser.openDBForRead(mContext, oldPackagePath, DATABASE_VERSION);
        		
        	ArrayList<ContentValues> row = UTBRSParser.dataUnPackage(
        			db, TABLE_NAME_SUB_BOOKMARK, WEB_BOOKMARK_SUB_PROJECTION, false);
        	
        	int max = (row != null) ? row.size() : 0;
        	// An unreadable package completes with 10 (BRS_HAVE_NOT_DB_HANDLE).
        	if(row == null){
        		ret = UTBRSError.BRS_HAVE_NOT_DB_HANDLE;
        	}
        	
        	UTBRSUtil.LogD("[max:" + max + "]");
        	
        	// When row is null or empty the loop is skipped, but the 0/0 progress, completion,
        	// close and file removal below still run.
        	if(row != null && row.size() > 0){
        		for(int i = 0 ; i < row.size() && !mUserCancel ; i++){
        			ContentValues values = row.get(i);
        			
        			String title = values.getAsString(COLUMN_TITLE);
        			String url = values.getAsString(COLUMN_URL);
        			
        			Uri uri;
        			
        			if(mUriSelection == UriSelection.USE_SAMSUNG_URI){
        				uri = Uri.parse(BookmarkSamsungUri);
        			} else {
        				uri = Uri.parse(BookmarkSubUri);
        			}
        			
        	    	// Looks for an existing bookmark with the same title and url; any match skips
        	    	// the insert and its progress step, so restoring a package twice adds nothing.
        	    	Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext, 
        	    			uri, 
        	    			COLUMN_TITLE + "=? AND " + COLUMN_URL + "=?",
        	    			new String[]{title, url});
        	    	
        	    	if(cur != null){
        	    		int checkCnt = cur.getCount();
        	    		
        	    		cur.close();
        	    		
        	    		if(checkCnt > 0){
        	    			UTBRSUtil.LogD("[skip:" + title + "]");
        	    			continue;
        	    		} 
        	    	}
        	    	
                	Uri u = mContext.getContentResolver().insert(getSubUri(), values);
                	UTBRSUtil.LogD("[u:" + u + "]");
                	
        			sendRestoreOnProgress(UTBRSWebBookmark.BRS_CONTENT_URI, max, mProgressCount++);
        		}
        	} 
        	
        	// The final max/max report reaches full progress even when duplicates were skipped.
        	sendRestoreOnProgress(UTBRSWebBookmark.BRS_CONTENT_URI, max, max);

            if (!mUserCancel) {
                sendRestoreOnComplete(UTBRSWebBookmark.BRS_CONTENT_URI, ret);
            } else {
                ret = UTBRSError.BRS_USER_CANCEL;
                sendRestoreOnComplete(UTBRSWebBookmark.BRS_CONTENT_URI, ret);
            }

            UTBRSParser.closeDB(db);
            // The package file is removed after every restore that had a path, whether it
            // succeeded, failed or was cancelled.
            UTBRSUtil.removeFile(oldPackagePath);

            UTBRSUtil.LogD("dataRestore ret : " + ret);
        }

        return ret;
    }
    
    @Override
    public String getDefaultFilePath() {
    	// The return of makeFileName is unused; the name is then read from
    	// UTBRSUtil.FileNameWithTime, so the two calls keep this order.
    	UTBRSUtil.makeFileName(UTBRSWebBookmark.BRS_CONTENT_URI);
    	
    	String fileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();
    	return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + fileName;
    }
    
    @Override
    public String getSaveDirectory(){
    	return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH;
    }
 
    @Override
    public long getBackupCount() {
        UTBRSUtil.LogD("[getBackupCount]");
        return getCount();
    }

    @Override
    public long getRestoreCount(String oldPackagePath) {
        // Reads brsMetaTotalCount from the package's meta table rather than counting sub_bookmark
        // rows.
        return UTBRSParser.getCount(mContext, oldPackagePath, "meta", "brsMetaTotalCount", DATABASE_VERSION);
    }

    @Override
    public void setMetaData(UTBRSMetaDataInterface meta) {
        mMetaData = meta;
    }

    @Override
    public int dataCancel() {
        // Only sets the shared flag; the running loop notices it at its next row and reports
        // BRS_USER_CANCEL.
        mUserCancel = true;
        UTBRSUtil.LogD("dataCancel");
        return 0;
    }
}
