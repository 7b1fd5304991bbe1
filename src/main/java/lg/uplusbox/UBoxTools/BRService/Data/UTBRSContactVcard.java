/*
 * Backs up and restores device contacts as vCards. Backup reads each contact's vCard from the
 * contacts provider and collects it as a row of a single vcard column. It then packages those rows
 * into a database file with metadata through UTBRSParser. Restore unpacks the rows, concatenates
 * them into one .vcf file under the app root and hands that file to a vCard viewer through an
 * ACTION_VIEW intent. Progress and completion go out through the UTBRSData send methods under the
 * BRS_CONTACT tag, and a static cancel flag stops backup between contacts.
 */
package lg.uplusbox.UBoxTools.BRService.Data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

public class UTBRSContactVcard extends UTBRSData {

    /**
     * Path of the combined vCard file that restore writes, relative to the root path.
     */
    public static final String DEFAULT_VCF_FILENAME = "/vcard/contact_file.vcf";

    public static final String DEFAULT_PATH = "/vcard";
    public static final String BRS_CONTENT_URI = "BRS_CONTACT";

    private static final String TABLE_NAME = "contact";
    private static final String COLUMN_VCARD = "vcard";

    private static final String[] CONTACT_PROJECTION = {COLUMN_VCARD};
    private static final int DATABASE_VERSION = 1;

    /**
     * Static, so dataCancel on any instance is seen by a backup running in another instance;
     * dataBackup clears it at the start, and only dataBackup reads it.
     */
    private static boolean mUserCancel = false;

    private UTBRSMetaDataInterface mMetaData = null;

    public UTBRSContactVcard(Context context) {
        super(context);
    }

    /**
     * Wipes every contact: data rows first, then raw contacts with the sync-adapter flag, which
     * makes the provider remove rows outright instead of only marking them deleted. Delete
     * progress is reported as 0 of 1 before and 1 of 1 after.
     */
    public void deleteData() {
        sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1, 0);

        int ret = mContext.getContentResolver().delete(Data.CONTENT_URI, null, null);
        UTBRSUtil.LogD("[Data.CONTENT_URI:"+ret+"]");

        ret = mContext.getContentResolver().delete(RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
        UTBRSUtil.LogD("[RawContacts.CONTENT_URI:"+ret+"]");

        sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1, 1);
    }

    /**
     * Deletes rows where key equals val and returns the provider's count of deleted rows; val goes
     * into the selection unquoted, so callers pass numeric ids.
     */
    private int deleteData(Uri uri, String key, String val) {
        int ret = mContext.getContentResolver().delete(uri, key+" = "+val, null);
        UTBRSUtil.LogD("[deleteData][uri:"+uri+"][ret:"+ret+"]");
        return ret;
    }

    /**
     * Deletes up to limitCount contacts from the start of the Contacts cursor, removing each raw
     * contact's data rows before the raw contact itself. fileDelCount is a local copy, so the
     * caller's value is unchanged. Example: limitCount 2, fileDelCount 10, max 50 with three or
     * more contacts sends progress 11 then 12 and returns 2.
     */
    private int deleteDataLimit(int limitCount, int fileDelCount, int max) {
        Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Contacts.CONTENT_URI);

        int counter = 0;

        if(cursor.moveToFirst() && cursor.getCount() > 0) {
            while(!cursor.isAfterLast()) {
                if(counter < limitCount) {
                    String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));

                    // Selects the raw contacts of this aggregated contact; Data.CONTACT_ID has the
                    // same column name as RawContacts.CONTACT_ID.
                    Cursor rawContactCursor = UTBRSDatabaseUtil.getCursorWhere(mContext, RawContacts.CONTENT_URI, Data.CONTACT_ID + "=" + contactId);

                    if (rawContactCursor != null) {
                        if (rawContactCursor.moveToFirst()) {
                            if (rawContactCursor.getCount() > 0) {
                                while (!rawContactCursor.isAfterLast()) {
                                    // Data._ID and RawContacts._ID are both the _id column, so
                                    // this value is the raw contact's id.
                                    String rawContactId = rawContactCursor.getString(rawContactCursor.getColumnIndex(Data._ID));
                                    UTBRSUtil.LogD("[deleteDataLimit:rawContactId:"+rawContactId+"]");
                                    deleteData(Data.CONTENT_URI.buildUpon()
                                            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), Data.RAW_CONTACT_ID, rawContactId);
                                    deleteData(RawContacts.CONTENT_URI.buildUpon()
                                            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), RawContacts._ID, rawContactId);
                                    rawContactCursor.moveToNext();
                                }
                            }
                        }
                        rawContactCursor.close();
                    }
                } else {
                    break;
                }

                // The counter and the progress advance once per aggregated contact, not once per
                // raw contact.
                cursor.moveToNext();
                ++counter;
                ++fileDelCount;
                sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, max, fileDelCount);
            }
        }

        return counter;
    }

    /**
     * Returns BRS_SUCCESS on every path after the context and cursor checks; the actual outcome,
     * including BRS_USER_CANCEL, reaches listeners through sendBackupOnComplete.
     */
    @Override
    public int dataBackup(String filePath) {
        if(mContext == null) {
            return UTBRSError.BRS_HAVE_NOT_CONTEXT;
        }

        Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Contacts.CONTENT_URI);
        if(cursor == null) {
            return UTBRSError.BRS_CURSOR_IS_NULL;
        }

        // Cleared before the loop so that a cancel from an earlier run does not stop this one.
        mUserCancel = false;

        int progressCount = 0;
        // max is the contact count; it serves as both the progress total and the metadata count,
        // even when some vCards fail to read.
        int max = cursor.getCount();
        int ret = UTBRSError.BRS_SUCCESS;

        ArrayList<ContentValues> contactRowList = new ArrayList<ContentValues>();

        if(cursor.moveToFirst() && cursor.getCount() > 0) {
            while(!cursor.isAfterLast() && !mUserCancel) {
                String lookupKey = cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY));
                // Each contact's vCard is fetched by appending its lookup key to
                // Contacts.CONTENT_VCARD_URI.
                Uri uri = Uri.withAppendedPath(Contacts.CONTENT_VCARD_URI, lookupKey);

                try {
                    AssetFileDescriptor fd = mContext.getContentResolver().openAssetFileDescriptor(uri, "r");
                    FileInputStream fis = fd.createInputStream();
                    // The exported vCard is read to the end of the stream, since its declared
                    // length may be unknown.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    try {
                        while((n = fis.read(buf)) != -1) {
                            bos.write(buf, 0, n);
                        }
                    } finally {
                        // The stream and the descriptor are both closed even if reading throws.
                        fis.close();
                        fd.close();
                    }
                    byte[] b = bos.toByteArray();
                    // Decoded with the platform default charset.
                    String vCard = new String(b);
                    UTBRSUtil.LogD("[vCard:"+vCard+"]");

                    ContentValues contactRow = new ContentValues();
                    contactRow.put(COLUMN_VCARD, vCard);
                    contactRowList.add(contactRow);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Progress is sent before the increment, so values run from 0 to max-1 inside the
                // loop, and max of max is sent after it.
                sendBackupOnProgress(BRS_CONTENT_URI, max, progressCount++);
                cursor.moveToNext();
            }
        }

        cursor.close();
        sendBackupOnProgress(BRS_CONTENT_URI, max, max);

        // Metadata is built before the write, with max as its count, and it is also passed to the
        // completion event when the backup is cancelled.
        UTBRSMetaDataInterface metaData = createMetaData(mMetaData, filePath, max, UTBRSUtil.getCurrentDate());

        // Without a cancel, the rows go into a vcard table in a database at filePath, followed by
        // metadata, and the completion event carries the result of dataPackage.
        if(!mUserCancel && ret == UTBRSError.BRS_SUCCESS) {
            UTBRSDatabaseManager brsDB = UTBRSParser.openDBForWrite(mContext, filePath, DATABASE_VERSION);
            UTBRSParser.createTable(brsDB, TABLE_NAME, CONTACT_PROJECTION);
            ret = UTBRSParser.dataPackage(brsDB, TABLE_NAME, contactRowList);
            sendBackupOnProgress(BRS_CONTENT_URI, max, max);
            UTBRSParser.makeMetaData(brsDB, mContext, metaData);
            sendBackupOnAppendToMeta(BRS_CONTENT_URI, brsDB, metaData);
        } else {
            if(mUserCancel) {
                // user cancel
                ret = UTBRSError.BRS_USER_CANCEL;
            }
        }

        // The journal file is removed on both the written and the cancelled paths, before the
        // completion event.
        UTBRSUtil.removeJournalFile(filePath);
        sendBackupOnComplete(BRS_CONTENT_URI, ret, metaData);

        return UTBRSError.BRS_SUCCESS;
    }

    /**
     * With duplication set, all contacts are wiped before the backup file is read. Returns 2
     * without a context, 15 for a null path (after a 100 ms pause and a completion event) and 4 if
     * the .vcf cannot be opened. A failed write returns 6 and keeps the backup file, with no import.
     */
    @Override
    public int dataRestore(String filePath, boolean duplication) {
        if(mContext == null) {
            return UTBRSError.BRS_HAVE_NOT_CONTEXT;
        } else if(filePath == null) {
            int ret = UTBRSError.BRS_HAVE_NOT_DATA;
            UTBRSUtil.setSleep(100);
            sendRestoreOnComplete(BRS_CONTENT_URI, ret);
            return ret;
        }

        if(duplication) {
            deleteData();
        }

        // Rows are read from the vcard column of the contact table that dataBackup packaged.
        UTBRSDatabaseManager brsDB = UTBRSParser.openDBForRead(mContext, filePath, DATABASE_VERSION);
        ArrayList<ContentValues> contactRowList = UTBRSParser.dataUnPackage(brsDB, TABLE_NAME, CONTACT_PROJECTION, false);

        int max = contactRowList.size();
        int copyCount = 0;
        UTBRSUtil.LogI("[dataRestore][filePath:"+filePath+"]");
        UTBRSUtil.LogI("[dataRestore][max:"+max+"]");

        String vcfFileName = UTBRSUtil.getRootPath(mContext)+DEFAULT_VCF_FILENAME;
        // Any .vcf left by an earlier restore is removed before this one is written.
        UTBRSUtil.removeFile(vcfFileName);

        FileOutputStream fos = UTBRSUtil.fileOpenForWrite(vcfFileName, true);

        if(fos == null) {
            return UTBRSError.BRS_NOT_FOUND_FILE;
        }

        ContentValues contactRow;
        int ret = UTBRSError.BRS_SUCCESS;

        // The vCards are concatenated in row order into one .vcf, with a 20 ms pause and a
        // progress event (0 to max-1) before each. The first failed write stops the loop with
        // BRS_IO_EXCEPTION.
        for(int i=0;i<max;i++) {
            UTBRSUtil.setSleep(20);
            contactRow = contactRowList.get(i);
            String vCard = contactRow.getAsString(COLUMN_VCARD);

            UTBRSUtil.LogI("[dataRestore][vCard:"+vCard+"]");
            sendRestoreOnProgress(BRS_CONTENT_URI, max, copyCount++);

            try {
                fos.write(vCard.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                ret = UTBRSError.BRS_IO_EXCEPTION;
                break;
            }
        }

        // The .vcf stream and the backup database are both closed before the result is checked.
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        UTBRSParser.closeDB(brsDB);
        if(ret != UTBRSError.BRS_SUCCESS) {
            sendRestoreOnComplete(BRS_CONTENT_URI, ret);
            return ret;
        }

        sendRestoreOnProgress(BRS_CONTENT_URI, max, max);
        // On success the backup file itself is deleted, so it can't be restored a second time.
        UTBRSUtil.removeFile(filePath);

        // Insert contacts
        Intent intentVCF = new Intent(Intent.ACTION_VIEW);
        // The import is left to whatever activity handles text/x-vcard for this file URI.
        // Completion is reported once the intent is sent, not when contacts are actually inserted.
        intentVCF.setDataAndType(Uri.fromFile(new File(vcfFileName)), "text/x-vcard");
        mContext.startActivity(intentVCF);

        sendRestoreOnComplete(BRS_CONTENT_URI, ret);
        return ret;
    }

    /**
     * The name is read from UTBRSUtil.FileNameWithTime right after makeFileName is given the
     * BRS_CONTACT tag, and it is placed under the root path plus /vcard.
     */
    @Override
    public String getDefaultFilePath() {
        UTBRSUtil.makeFileName(BRS_CONTENT_URI);
        String fileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();
        return UTBRSUtil.getRootPath(mContext)+DEFAULT_PATH+"/"+fileName;
    }

    @Override
    public String getSaveDirectory() {
        return UTBRSUtil.getRootPath(mContext)+DEFAULT_PATH;
    }

    /**
     * Counts aggregated contacts, the same rows dataBackup walks; the count is 0 if no cursor can
     * be obtained.
     */
    @Override
    public long getBackupCount() {
        long cnt = 0;
        Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, Contacts.CONTENT_URI);
        if(cursor != null) {
            cnt = cursor.getCount();
        }
        return cnt;
    }

    /**
     * Reads the brsMetaTotalCount value from the meta table of the backup file.
     */
    @Override
    public long getRestoreCount(String filePath) {
        return UTBRSParser.getCount(mContext, filePath, "meta", "brsMetaTotalCount", DATABASE_VERSION);
    }

    public void setMetaData(UTBRSMetaDataInterface metaData) {
        mMetaData = metaData;
    }

    /**
     * Only sets the shared flag, and always returns 0. dataBackup stops before its next contact;
     * dataRestore doesn't read the flag.
     */
    @Override
    public int dataCancel() {
        mUserCancel = true;
        UTBRSUtil.LogD("dataCancel");
        return 0;
    }
}
