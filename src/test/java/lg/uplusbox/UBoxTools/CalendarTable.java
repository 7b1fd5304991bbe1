package lg.uplusbox.UBoxTools;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's calendars for the tests: calendars, events, instances, attendees and reminders in in-memory tables
 * with CalendarContract's columns, each reached by the first segment of its uri as on the platform's provider.
 */
public class CalendarTable extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the tables under the calendar authority and returns them. */
    public static CalendarTable install() {
        return Robolectric.setupContentProvider(CalendarTable.class, CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        String id = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
        db.execSQL("CREATE TABLE calendars (" + id + "account_name TEXT, account_type TEXT, dirty INTEGER, name TEXT,"
                + " calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER, visible INTEGER,"
                + " sync_events INTEGER, calendar_location TEXT, calendar_timezone TEXT, ownerAccount TEXT,"
                + " canOrganizerRespond INTEGER, canModifyTimeZone INTEGER, canPartiallyUpdate INTEGER,"
                + " maxReminders INTEGER, allowedReminders TEXT, allowedAvailability TEXT, allowedAttendeeTypes TEXT,"
                + " deleted INTEGER DEFAULT 0, cal_sync1 TEXT, cal_sync2 TEXT, cal_sync3 TEXT, cal_sync4 TEXT,"
                + " cal_sync5 TEXT, cal_sync6 TEXT, cal_sync7 TEXT, cal_sync8 TEXT, cal_sync9 TEXT, cal_sync10 TEXT)");
        db.execSQL("CREATE TABLE events (" + id + "calendar_id INTEGER, duration TEXT, dtstart INTEGER, dtend INTEGER,"
                + " eventStatus INTEGER, eventColor INTEGER, title TEXT, eventLocation TEXT, description TEXT,"
                + " eventColor_index TEXT, selfAttendeeStatus INTEGER, eventTimezone TEXT, allDay INTEGER DEFAULT 0,"
                + " accessLevel INTEGER, availability INTEGER, hasAlarm INTEGER, hasExtendedProperties INTEGER,"
                + " rrule TEXT, rdate TEXT, exrule TEXT, exdate TEXT, original_id INTEGER, original_sync_id TEXT,"
                + " originalInstanceTime INTEGER, originalAllDay INTEGER, lastDate INTEGER, hasAttendeeData INTEGER,"
                + " guestsCanModify INTEGER, guestsCanInviteOthers INTEGER, guestsCanSeeGuests INTEGER,"
                + " organizer TEXT, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE instances (" + id + "event_id INTEGER, begin INTEGER, end INTEGER, startDay INTEGER,"
                + " endDay INTEGER, startMinute INTEGER, endMinute INTEGER)");
        db.execSQL("CREATE TABLE attendees (" + id + "event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT,"
                + " attendeeRelationship INTEGER, attendeeType INTEGER)");
        db.execSQL("CREATE TABLE reminders (" + id + "event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(),
                db.insertOrThrow(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(uri.getPathSegments().get(0), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(uri.getPathSegments().get(0), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Adds a writable calendar of the given account and returns its id. */
    public long addCalendar(String accountName, String accountType) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        v.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountName);
        v.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        v.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        return ContentUris.parseId(insert(CalendarContract.Calendars.CONTENT_URI, v));
    }

    /** Adds a one-hour event to the calendar. */
    public void addEvent(long calendarId, String title, long start) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DTSTART, start);
        v.put(CalendarContract.Events.DTEND, start + 3600000L);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        insert(CalendarContract.Events.CONTENT_URI, v);
    }

    /** The titles of the calendar's events, in the order they were added. */
    public List<String> titles(long calendarId) {
        List<String> titles = new ArrayList<>();
        Cursor c = db.query("events", new String[] {"title"}, "calendar_id=? AND deleted=0",
                new String[] {String.valueOf(calendarId)}, null, null, "_id");
        while (c.moveToNext()) {
            titles.add(c.getString(0));
        }
        c.close();
        return titles;
    }
}
