package lg.uplusbox.UBoxTools;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

/** The phone's call log for the tests: CallLog.Calls rows in an in-memory table, as the platform's provider keeps them. */
public class CallLogTable extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the table under the call-log authority and returns it. */
    public static CallLogTable install() {
        return Robolectric.setupContentProvider(CallLogTable.class, CallLog.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, number TEXT,"
                + " date INTEGER, duration INTEGER, numberlabel TEXT, numbertype INTEGER, new INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query("calls", projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow("calls", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("calls", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("calls", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The number of calls logged. */
    public int count() {
        Cursor c = query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Adds one call as the dialer logs it. */
    public void add(String number, int type, long date, int seconds) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.DURATION, seconds);
        v.put(CallLog.Calls.NEW, 0);
        insert(CallLog.Calls.CONTENT_URI, v);
    }
}
