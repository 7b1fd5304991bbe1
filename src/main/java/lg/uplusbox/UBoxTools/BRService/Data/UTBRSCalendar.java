/*
 * Backs up the device's calendars from the Android calendar provider into a database file at a
 * given path, with each calendar's events and the instances, attendees and reminders of those
 * events, and restores them later into a matching or newly created calendar on the device. A
 * backup runs dataBackup, then saveDBIncludeChild, which calls saveDB once per child table of each
 * event. A restore runs dataRestore, which can first wipe current events through deleteData, then
 * loadDBWithCreatingAccount, loadDBIncludeChild and loadDB in that order. The methods share the
 * open backup database mDB, the static cancel flag and the progress counters. Progress and
 * completion are reported through the send callbacks inherited from UTBRSData.
 */
package lg.uplusbox.UBoxTools.BRService.Data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

public class UTBRSCalendar extends UTBRSData{
	/**
	 * Key passed to every progress and completion callback in this class and to makeFileName when
	 * a default backup file name is built.
	 */
	public static final String BRS_CONTENT_URI = "BRS_CALENDAR";
	public static final String DEFAULT_PATH = "/calendar";
	private  static final String TABLE_NAME = "calendars";
	private  static final String TABLE_NAME_EVENTS = "events";
	private  static final String TABLE_NAME_INSTANCES = "instances";
	private  static final String TABLE_NAME_ATTENDEES = "attendees";
	private  static final String TABLE_NAME_REMINDERS = "reminders";
	/**
	 * Exact model names that isHollyDayDifferntModel compares the device model against.
	 */
	protected static final String[] hollyDayDifferntModel = {"LG-F350L","LG-F370L","LG-F310LR","LG-F470L","LG-F400L","LG-F430L"};
	/**
	 * Static, so it is shared by every instance: dataCancel on any instance stops the loops of all
	 * of them. dataBackup and dataRestore reset it to false when they start.
	 */
	private static boolean mUserCancel = false;
	/**
	 * Passed whenever the backup file is opened for writing or reading and when the stored count
	 * is read from it.
	 */
	private  static final int DATABASE_VERSION = 1;

	private  static final String COLUMN_ID = "_id";
	private  static final String COLUMN_EVENT_ID = "event_id";
	private  static final String COLUMN_EVENT_CALENDAR_ID = "calendar_id";
	private  static final String COLUMN_CALENDAR_ACCOUNT_NAME = "account_name";
	private  static final String COLUMN_CALENDAR_ACCOUNT_TYPE = "account_type";
	private  static final String COLUMN_EVENT_DELETED = "deleted";

	private static final String COLUMN_EVENT_COLOR = "eventColor";
	private static final String COLUMN_EVENT_STATUS = "eventStatus";
	private static final String COLUMN_EVENT_DTSTART = "dtstart";
	private static final String COLUMN_EVENT_DTEND = "dtend";
	private static final String COLUMN_EVENT_DURATION = "duration";

	/**
	 * Column names copied from each provider calendar row, which also become the columns of the
	 * calendars table in the backup file. Entry 0 must stay _id, because saveDBIncludeChild reads
	 * field[0] as the calendar id.
	 */
	private static final String[] CALENDAR_PROJECTION = new String[] { 
		/*  0 */  "_id",
		/*  1 */  "account_name",
		/*  2 */  "account_type",
		/*  3 */  "dirty",
		/*  4 */  "name",
		/*  5 */  "calendar_displayName",
		/*  6 */  "calendar_color",
		/*  7 */  "calendar_access_level",
		/*  8 */  "visible",
		/*  9 */  "sync_events",
		/* 10 */  "calendar_location",
		/* 11 */  "calendar_timezone",
		/* 12 */  "ownerAccount",
		/* 13 */  "canOrganizerRespond",
		/* 14 */  "canModifyTimeZone",
		/* 15 */  "canPartiallyUpdate",
		/* 16 */  "maxReminders",
		/* 17 */  "allowedReminders",
		/* 18 */  "allowedAvailability",
		/* 19 */  "allowedAttendeeTypes",
		/* 20 */  "deleted",
		/* 21 */  "cal_sync1",
		/* 22 */  "cal_sync2",
		/* 23 */  "cal_sync3",
		/* 24 */  "cal_sync4",
		/* 25 */  "cal_sync5",
		/* 26 */  "cal_sync6",
		/* 27 */  "cal_sync7",
		/* 28 */  "cal_sync8",
		/* 29 */  "cal_sync9",
		/* 30 */  "cal_sync10",
	};

	/**
	 * Event columns that are saved, and on restore the list of keys whose null values are stripped
	 * before insert. Entry 0 is _id, which saveDBIncludeChild also reads through field[0].
	 */
	private static final String[] CALENDAR_EVENTS_PROJECTION = new String[] { 

		/*  0 */  "_id",
		/*  1 */  "calendar_id",
		/*  2 */  "duration",
		/*  3 */  "dtstart",
		/*  4 */  "dtend",
		/*  5 */  "eventStatus",
		/*  6 */  "eventColor",
		/*  7 */  "title",
		/*  8 */  "eventLocation",
		/*  9 */  "description",
		/* 10 */  "eventColor_index",
		/* 11 */  "selfAttendeeStatus",
		/* 12 */  "eventTimezone",
		/* 13 */  "allDay",
		/* 14 */  "accessLevel",
		/* 15 */  "availability",
		/* 16 */  "hasAlarm",
		/* 17 */  "hasExtendedProperties",
		/* 18 */  "rrule",
		/* 19 */  "rdate",
		/* 20 */  "exrule",
		/* 21 */  "exdate",
		/* 22 */  "original_id",
		/* 23 */  "original_sync_id",
		/* 24 */  "originalInstanceTime",
		/* 25 */  "originalAllDay",
		/* 26 */  "lastDate",
		/* 27 */  "hasAttendeeData",
		/* 28 */  "guestsCanModify",
		/* 29 */  "guestsCanInviteOthers",
		/* 30 */  "guestsCanSeeGuests",
		/* 31 */  "organizer",
		/* 32 */  "deleted",
	};

	/**
	 * Instance rows are saved in the backup but are not read back by the restore methods in this
	 * class.
	 */
	private static final String[] CALENDAR_INSTANCES_PROJECTION = new String[] { 
		/*  0 */  "_id",
		/*  1 */  "event_id",
		/*  2 */  "begin",
		/*  3 */  "end",
		/*  4 */  "startDay",
		/*  5 */  "endDay",
		/*  6 */  "startMinute",
		/*  7 */  "endMinute",
	};

	private static final String[] CALENDAR_ATTENDEES_PROJECTION = new String[] { 
		/*  0 */  "_id",
		/*  1 */  "event_id",
		/*  2 */  "attendeeName",
		/*  3 */  "attendeeEmail",
		/*  4 */  "attendeeRelationship",
		/*  5 */  "attendeeType",
	};

	private static final String[] CALENDAR_REMINDERS_PROJECTION = new String[] { 
		/*  0 */  "_id",
		/*  1 */  "event_id",
		/*  2 */  "minutes",
		/*  3 */  "method",
	}; 
	/**
	 * Counts restored events across all calendars of one restore, so progress keeps rising from
	 * calendar to calendar; dataRestore resets it.
	 */
	private int mRestoreCount = 0;
	/**
	 * deleteData sets mDeleteMax from getDeleteCount and resets mDeleteCnt. deleteCalendar and
	 * deleteDataLimit both add one per deleted event, so the delete progress covers every
	 * calendar.
	 */
	private int mDeleteCnt = 0;
	private int mDeleteMax = 0;
	/**
	 * Backup file that is open for the current backup or restore; the public entry points open it
	 * and close it around the work.
	 */
	private UTBRSDatabaseManager mDB = null; 
	private UTBRSMetaDataInterface mMetaData = null;
	/**
	 * Base URI of the calendar provider; table names such as calendars, events and reminders are
	 * appended to it.
	 */
	private final String CONTENT_URI = "content://com.android.calendar/" ;

	public UTBRSCalendar(Context context) {
		super(context);
	}
	/**
	 * Backs up the calendars together with their events, instances, attendees and reminders.
	 * @param uri
	 * @param tableName
	 * @param field
	 * @param path
	 * @return
	 */
	private int saveDBIncludeChild(Uri uri,String tableName,String[] field, String path)
	{		
		int ret = UTBRSError.BRS_SUCCESS;
		long max = getBackupCount();
		Cursor cur;
		// From KitKat on, only calendars with an access level above 200 are read; older systems
		// read every calendar whose account_name is not 'local', compared without case. The same
		// branch is repeated in getGoogleCalendarId, getDevcieCalendarId, getDeleteCount,
		// deleteData and getTotalCount, so the counts and deletions cover the same calendars as
		// the backup only while all of them match.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			UTBRSUtil.LogD("isHollyDayDifferntModel == true");
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, uri,"calendar_access_level > 200");                    
		} else {
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, uri,
					COLUMN_CALENDAR_ACCOUNT_NAME+"!='local' COLLATE NOCASE");
		}

		if (cur==null) {
			ret = UTBRSError.BRS_CURSOR_IS_NULL;
		} else {
			int cnt = 0;
			String id = "";
			UTBRSUtil.LogD("cur.getCount() : " + cur.getCount());
			// Calendar rows are collected here and written after the loop, so a cancel during the
			// loop leaves the calendars table unwritten.
			ArrayList<ContentValues> arrayRow = new ArrayList<ContentValues>();
			if (cur.moveToFirst() && cur.getCount() > 0) {
				while (!cur.isAfterLast()&&mUserCancel!=true) {	
					UTBRSUtil.setSleep();
					ContentValues rowData = new ContentValues();
					// Every column is stored as a string taken from the cursor, whatever its type
					// in the provider.
					for(int i = 0;i <field.length;i++)
						rowData.put(field[i], cur.getString(cur.getColumnIndex(field[i])));					
					
					id = rowData.getAsString(field[0]);
					UTBRSUtil.LogD("saveDBIncludeChild [id:" + id +"]" );
					ArrayList<ContentValues> eventArrayRow = new ArrayList<ContentValues>();
					// The calendar id is put directly into the selection, so only calendar_id
					// equal to this id with deleted = 0 is matched.
					Cursor eventCoursor = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "events"),
							COLUMN_EVENT_CALENDAR_ID +" = " + id + " AND " + COLUMN_EVENT_DELETED + " =0");					
					if (eventCoursor!=null&&eventCoursor.moveToFirst()&&eventCoursor.getCount() > 0){						
						while (!eventCoursor.isAfterLast()&&mUserCancel!=true){							
							ContentValues eventRowData = new ContentValues();							
							for(int i = 0; i <CALENDAR_EVENTS_PROJECTION.length;i++)
								eventRowData.put(CALENDAR_EVENTS_PROJECTION[i], 
										eventCoursor.getString(eventCoursor.getColumnIndex(CALENDAR_EVENTS_PROJECTION[i])));
							
							// field[0] is _id, which is also index 0 of the events projection, so
							// this reads the event's own id.
							String event_id = eventRowData.getAsString(field[0]);
							UTBRSUtil.LogD("saveDBIncludeChild [event_id:" + event_id +"]" );
							String begin = eventRowData.getAsString(COLUMN_EVENT_DTSTART);
							String end = eventRowData.getAsString(COLUMN_EVENT_DTEND);
							// The instances URI needs a begin and an end time in its path, so
							// instances are saved only for events that have both dtstart and
							// dtend.
							if(begin!=null&&end!=null){
								saveDB(UTBRSDatabaseUtil.
										getCursorWhere(mContext, Uri.parse(CONTENT_URI + "instances/when/" + begin + "/" + end)
												, COLUMN_EVENT_ID +"=" + event_id), TABLE_NAME_INSTANCES, CALENDAR_INSTANCES_PROJECTION);								
							}
							// The codes that saveDB returns for child tables are not checked, so a
							// missing attendees or reminders cursor does not stop the backup.
							saveDB(UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "attendees")
									, COLUMN_EVENT_ID +"=" + event_id), TABLE_NAME_ATTENDEES, CALENDAR_ATTENDEES_PROJECTION);
							
							saveDB(UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "reminders")
									, COLUMN_EVENT_ID +"=" + event_id), TABLE_NAME_REMINDERS, CALENDAR_REMINDERS_PROJECTION);
							// cnt goes up once per event and again once per calendar, measured
							// against max, the total number of events. For example, 2 calendars
							// with 3 events each give max 6 and steps 0 to 7, then the final call
							// sends 6 of 6.
							sendBackupOnProgress(BRS_CONTENT_URI, max,	cnt++);
							eventCoursor.moveToNext();
							eventArrayRow.add(eventRowData);
						}
					}
				
					// On cancel the loop exits before this calendar's collected events are
					// written.
					if(mUserCancel==true) {
						UTBRSUtil.LogD("saveDBIncludeChild mUserCancel == true");
						break;
					}
					UTBRSParser.createTable(mDB,  TABLE_NAME_EVENTS, CALENDAR_EVENTS_PROJECTION);					
					// ret is overwritten for each calendar, so after the loop it holds the result
					// of packaging the last calendar's events.
					ret =  UTBRSParser.dataPackage(mDB, TABLE_NAME_EVENTS, eventArrayRow);
					sendBackupOnProgress(BRS_CONTENT_URI, max, cnt++);
					cur.moveToNext();
					arrayRow.add(rowData);
				}
			} else {
				// If the selection finds no calendars the result is BRS_HAVE_NOT_DATA. The
				// calendars table and the meta data are then not written, but completion is still
				// sent below.
				ret = UTBRSError.BRS_HAVE_NOT_DATA;
			}
			cur.close();
			
			// The meta data records max, the event total, as its count; getRestoreCount later
			// reads it back from the meta table.
			UTBRSMetaDataInterface meta = createMetaData(mMetaData, path, max, UTBRSUtil.getCurrentDate());
			if(mUserCancel != true && ret ==UTBRSError.BRS_SUCCESS){
				// The calendars table is written only when there was no cancel and the last event
				// write succeeded; the meta data follows, after the final full progress step.
				UTBRSParser.createTable(mDB,  tableName, field);
				ret =  UTBRSParser.dataPackage(mDB, tableName, arrayRow);
				sendBackupOnProgress(BRS_CONTENT_URI, max, max);
				UTBRSParser.makeMetaData(mDB, mContext, meta);
				sendBackupOnAppendToMeta(BRS_CONTENT_URI, mDB, meta);
			} else if(mUserCancel == true) {
				ret = UTBRSError.BRS_USER_CANCEL;
			}
			UTBRSUtil.removeJournalFile(path);
			if(mUserCancel) {
				ret = UTBRSError.BRS_USER_CANCEL;
			}
			
			UTBRSUtil.LogD("saveDBIncludeChild ret : " + ret);
			// Sent whenever the calendar cursor was not null, whether the result is success, no
			// data, cancel or an error.
			sendBackupOnComplete(BRS_CONTENT_URI, ret, meta);
		}
		return ret;
	}
	
	/**
	 * Copies every row of cur into tableName with the given columns, then closes cur. The table is
	 * written only if no cancel arrived, and an empty cursor still reaches the write with an empty
	 * list. Returns BRS_CURSOR_IS_NULL when cur is null.
	 */
	private int saveDB(Cursor cur,String tableName,String[] field){
		int ret = UTBRSError.BRS_SUCCESS;
		if (cur==null) 
			ret = UTBRSError.BRS_CURSOR_IS_NULL;
		else{
			ArrayList<ContentValues> arrayRow = new ArrayList<ContentValues>();
			if (cur.moveToFirst() && cur.getCount() > 0) {
				while (!cur.isAfterLast()&&mUserCancel!=true) {	
					ContentValues rowData = new ContentValues();
					for(int i = 0;i <field.length;i++)
						rowData.put(field[i], cur.getString(cur.getColumnIndex(field[i])));						
					cur.moveToNext();
					arrayRow.add(rowData);
				}
			}
			cur.close();
			if(mUserCancel == false){
				UTBRSParser.createTable(mDB,  tableName, field);
				ret =  UTBRSParser.dataPackage(mDB, tableName, arrayRow);
			}
		}
		return ret;
	}

	/**
	 * Returns the _id of the first selected calendar whose account type, lower-cased, equals
	 * com.google, or 0 when there is none or the cursor is null.
	 */
	private int getGoogleCalendarId(){
		int id = 0;
		Cursor cur;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars"),
					"calendar_access_level > 200");	
		}else{
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars"),
					COLUMN_CALENDAR_ACCOUNT_NAME+"!='local' COLLATE NOCASE");
		}

		if(cur!=null){
			if(cur.moveToFirst()&&cur.getCount() > 0) {
				while(!cur.isAfterLast()){
					String accountType = cur.getString(cur.getColumnIndex(COLUMN_CALENDAR_ACCOUNT_TYPE));
					UTBRSUtil.LogD("accountType : " + accountType);
					if(accountType.toLowerCase().equals("com.google")){
						id = cur.getInt(cur.getColumnIndex(COLUMN_ID));
						break;
					}
					cur.moveToNext();
				}
			}
			cur.close();
			UTBRSUtil.LogD("getGoogleCalendarId : " + id);
		}
		return id;
	}
	/**
	 * Returns the _id of the first selected calendar whose lower-cased account type is local or
	 * the other device sync type listed, or 0 when none matches. Before KitKat the selection
	 * excludes account_name 'local', but a row whose account type is local can still match here.
	 */
	private int getDevcieCalendarId(){
		int id = 0;
		Cursor cur;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars"),
					"calendar_access_level > 200");
		}else{
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars"),
					COLUMN_CALENDAR_ACCOUNT_NAME+"!='local' COLLATE NOCASE");
		}
		if(cur!=null){
			if(cur.moveToFirst()&&cur.getCount() > 0) {
				while(!cur.isAfterLast()){
					String accountType = cur.getString(cur.getColumnIndex(COLUMN_CALENDAR_ACCOUNT_TYPE));
					UTBRSUtil.LogD("accountType : " + accountType);
					if(accountType.toLowerCase().equals("local") || accountType.toLowerCase().equals("com.lge.sync")){
						id = cur.getInt(cur.getColumnIndex(COLUMN_ID));
						break;
					}
					cur.moveToNext();
				}
			}
			cur.close();
			UTBRSUtil.LogD("getDevcieCalendarId : " + id);
		}
		return id;
	}
	/**
	 * Restores the calendars, creating a calendar for the account when needed, then restores their events.
	 * @param uri
	 * @param tableName
	 * @param field
	 * @param path
	 * @return
	 */
	private int loadDBWithCreatingAccount(Uri uri,String tableName,String[] field, String path){
		int ret = UTBRSError.BRS_SUCCESS;
		int max = (int)getRestoreCount(path);
		UTBRSUtil.LogD("[max:" + max+"]");		
		ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(mDB, tableName, field, false);
		// Both fallback ids are looked up once, before the loop, so a calendar created inside the
		// loop does not change them.
		int deviceCalendarId = getDevcieCalendarId();
		int googleCalendarId = getGoogleCalendarId();
		UTBRSUtil.LogD("[loadDBWithCreatingAccount][arrayRow.size():" + arrayRow.size()+"]");		

		for(int i = 0; i < arrayRow.size()&&mUserCancel!=true; i++){
			Uri calUri = uri;
			ContentValues values = arrayRow.get(i);
			String calendarId = null;//사용가능한 id가 없다
			String oldCalendarId = values.getAsString(COLUMN_ID);
			// The old _id is removed so the provider assigns a new one, and is kept to select this
			// calendar's events from the backup.
			values.remove(COLUMN_ID);

			String accountName = values.getAsString(COLUMN_CALENDAR_ACCOUNT_NAME);
			String accountType = values.getAsString(COLUMN_CALENDAR_ACCOUNT_TYPE);

			// getLastId is queried with COLUMN_ID on the calendars URI; an id of 1 means it
			// returned 0.
			int id = UTBRSDatabaseUtil.getLastId(mContext, uri, COLUMN_ID) + 1;
			boolean isException = false;
			// && binds tighter than ||: the exception case holds when id is 1, or when both the
			// device and the com.google calendar ids are 0.
			if(id == 1 || deviceCalendarId == 0 && googleCalendarId == 0)isException = true;//기기에 구글이나 기기계정이 하나도 없.
			if(isException||accountType.equals("com.google")){
				if(isException) {
					AccountManager manager = AccountManager.get(mContext); 				
					Account[] accounts = manager.getAccounts();
					// Takes the first account of type com.google. If none is found, the name and
					// type stored in the backup are used as they are.
					for(int cnt = 0; cnt < accounts.length; cnt++){
						UTBRSUtil.LogD("[loadDBWithCreatingAccount][accounts("+cnt+").name:" + accounts[cnt].name+"]");				
						UTBRSUtil.LogD("[loadDBWithCreatingAccount][accounts("+cnt+").type:" + accounts[cnt].type+"]");
						if(accounts[cnt].type.equals("com.google")){
							accountName = accounts[cnt].name;
							accountType = accounts[cnt].type;
							UTBRSUtil.LogD("[loadDBWithCreatingAccount][break]");				
							break;
						}//목록에 구글계정이 없더라도 일단 시도한다.								
					}
					// Inserting a calendar row goes through the sync adapter form of the URI,
					// which carries the account name and type as query parameters.
					calUri =  calUri.buildUpon().appendQueryParameter(
							"caller_is_syncadapter", "true")
					.appendQueryParameter(
							COLUMN_CALENDAR_ACCOUNT_NAME, accountName)
					.appendQueryParameter(
							COLUMN_CALENDAR_ACCOUNT_TYPE, accountType)
					.build();	
					UTBRSUtil.LogD("[calUri:" + calUri+"]");		
					Uri u = mContext.getContentResolver().insert(calUri, values);
					UTBRSUtil.LogD("[" + tableName + ":" + u+"]");					
					if(u!=null){
						// The inserted row's URI ends with its new id, which becomes the target of
						// this calendar's events.
						calendarId = u.getLastPathSegment().trim();//저장된 id
						UTBRSUtil.LogD("[calendarId:" + calendarId + "]");				
					}
				}
				else {
					// For a com.google backup, looks for an existing calendar that matches the
					// stored account name, type and ownerAccount.
					calendarId = UTBRSDatabaseUtil.checkAccount(mContext, Uri.parse(CONTENT_URI + "calendars")
							, COLUMN_ID, COLUMN_CALENDAR_ACCOUNT_NAME, COLUMN_CALENDAR_ACCOUNT_TYPE, accountName, accountType, values.getAsString("ownerAccount"));					
				}
				// When no calendar was created or matched, the device calendar is used first and
				// the com.google calendar second. If both ids are 0, calendarId stays null.
				if(calendarId == null){
					if(deviceCalendarId!=0)
						calendarId = String.format("%d", deviceCalendarId);
					else if(googleCalendarId!=0)
						calendarId = String.format("%d", googleCalendarId);
				}			}
			else {		
				// Backups of any other account type go straight into the device calendar, or into
				// the com.google calendar if there is no device calendar.
				if(deviceCalendarId!=0)
					calendarId = String.format("%d", deviceCalendarId);//디바이스 계정
				else if(googleCalendarId!=0)
					calendarId = String.format("%d", googleCalendarId);
			}

			UTBRSUtil.LogD("[calendarId:" + calendarId + "]");
			UTBRSUtil.LogD("[oldCalendarId:" + oldCalendarId + "]");
			// ret is overwritten for each calendar, so a failure on an earlier calendar does not
			// show in the returned code if a later one succeeds.
			if(calendarId!=null){
				ret = loadDBIncludeChild(Uri.parse(CONTENT_URI + "events"), TABLE_NAME_EVENTS, CALENDAR_EVENTS_PROJECTION, path,calendarId, oldCalendarId, max);
			}
			else
				ret = UTBRSError.BRS_ACCOUNT_CREATE_FAIL;
		}
		sendRestoreOnProgress(BRS_CONTENT_URI, max, max);
		if(mUserCancel != true){
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);
		} 
		else {
			ret = UTBRSError.BRS_USER_CANCEL;
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);
		}			
		return ret;
	}

	/**
	 * Restores the child rows whose column equals oldEventId, inserting each one under newEventId
	 * with a new _id from the provider. It always returns 0; insert results are only logged.
	 */
	private int loadDB(Uri uri,String tableName,String[] field, String column, String newEventId,String oldEventId){
		int ret = 0;
		UTBRSUtil.LogD("[uri:" + uri+"]");	
		ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(mDB, tableName, field,
				column + "=?", new String[]{oldEventId}, false);
		UTBRSUtil.LogD("[arrayRow.size():" + arrayRow.size()+"]");	
		for(int i = 0; i < arrayRow.size(); i++){
			ContentValues values = arrayRow.get(i);
			values.remove(COLUMN_ID);
			values.remove(column);
			// The old event id is swapped for the id the provider gave the restored event, so each
			// child row points at the new event.
			values.put(column, newEventId);
			Uri u = mContext.getContentResolver().insert(uri, values);
			UTBRSUtil.LogD("[" + tableName + ":" + u+"]");				
		}
		return ret;	
	}

	/**
	 * Restores the non-deleted events of one backed-up calendar into newCalendarId, then their
	 * attendees and reminders. Returns BRS_USER_CANCEL if a cancel arrived, otherwise BRS_SUCCESS.
	 */
	private int loadDBIncludeChild(Uri uri,String tableName,String[] field, String path,String newCalendarId, String oldCalendarId, long max){
		int ret = UTBRSError.BRS_SUCCESS;
		ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(mDB, tableName, field,
				COLUMN_EVENT_CALENDAR_ID + "=? AND " + COLUMN_EVENT_DELETED + " =0", new String[]{oldCalendarId}, false);
		UTBRSUtil.LogI("[loadDBIncludeChild:size:" + arrayRow.size()+"]");
		for(int i = 0; i < arrayRow.size()&&mUserCancel!=true; i++){
			ContentValues values = arrayRow.get(i);					
			String oldEventId = values.getAsString(COLUMN_ID);
			values.remove(COLUMN_ID);
			// _id and eventColor_index are dropped, and calendar_id is replaced so the event goes
			// into the calendar chosen by the caller.
			values.remove("eventColor_index");
			values.remove(COLUMN_EVENT_CALENDAR_ID);
			values.put(COLUMN_EVENT_CALENDAR_ID, newCalendarId);

			values.getAsString(COLUMN_EVENT_DTSTART);
			String dtend = values.getAsString(COLUMN_EVENT_DTEND);
			String duration = values.getAsString(COLUMN_EVENT_DURATION);		
			String eventStatus = values.getAsString(COLUMN_EVENT_STATUS);
			if(eventStatus ==null)values.remove(COLUMN_EVENT_STATUS);
			UTBRSUtil.LogI("[dtend:" + dtend+"]");
			UTBRSUtil.LogI("[duration:" + duration+"]");
			// an event must not carry both dtend and duration
			if(dtend != null && duration != null) values.remove(COLUMN_EVENT_DURATION);
			// Keys whose value is null are removed, so the insert sends only the columns that hold
			// values; this also drops a null eventStatus.
			for(int k=0;k<CALENDAR_EVENTS_PROJECTION.length;k++){
				String nullCheck =  values.getAsString(CALENDAR_EVENTS_PROJECTION[k]);		
				if(nullCheck == null) values.remove(CALENDAR_EVENTS_PROJECTION[k]);
			}
			Uri u = mContext.getContentResolver().insert(uri, values);
			UTBRSUtil.LogI("[" + tableName + ":" + u+"]");
			// If the provider rejects the event, u is null: its children are skipped but progress
			// still advances.
			if(u != null){
				String eventId = u.getLastPathSegment().trim();
				// Each child table has its own try, so an SQLiteException while reading attendees
				// still lets the reminders be restored and the loop continue.
				try {
					loadDB(Uri.parse(CONTENT_URI + "attendees"), TABLE_NAME_ATTENDEES, CALENDAR_ATTENDEES_PROJECTION, COLUMN_EVENT_ID, eventId, oldEventId);
				} catch (SQLiteException e) {		
					e.printStackTrace();
					UTBRSUtil.LogI("TABLE_NAME_ATTENDEES SQLiteException");
				}
				try {
					loadDB(Uri.parse(CONTENT_URI + "reminders"), TABLE_NAME_REMINDERS, CALENDAR_REMINDERS_PROJECTION, COLUMN_EVENT_ID, eventId, oldEventId);
				} catch (SQLiteException e) {
					e.printStackTrace();
					UTBRSUtil.LogI("TABLE_NAME_REMINDERS SQLiteException");
				}
			}
			sendRestoreOnProgress(BRS_CONTENT_URI, max,	mRestoreCount++);			
		}
		if(mUserCancel==true)ret = UTBRSError.BRS_USER_CANCEL;
		return ret;	
	}
	/**
	 * Sums the non-deleted events of every selected calendar; deleteData uses the sum as its
	 * progress total.
	 */
	private int getDeleteCount() {
		int totalCount = 0 ;
		Cursor cur;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			UTBRSUtil.LogD("isHollyDayDifferntModel == true");
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars"),
					"calendar_access_level > 200");
		}else{
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars"),
					COLUMN_CALENDAR_ACCOUNT_NAME+"!='local' COLLATE NOCASE");
		}

		if ( cur != null) {

			UTBRSUtil.LogD("getDeleteCount cur.getCount() : " + cur.getCount());
			if (cur.moveToFirst()&&cur.getCount() > 0) {
				String id = "";
				while (!cur.isAfterLast() ) {
					id = cur.getString(cur.getColumnIndex(COLUMN_ID));
					UTBRSUtil.LogD("id : " + id);				
					Cursor subCur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "events"),
							COLUMN_EVENT_CALENDAR_ID +"=" + id + " AND " + COLUMN_EVENT_DELETED + " =0");
					UTBRSUtil.LogD("getDeleteCount subCur.getCount() : " + subCur.getCount());
					totalCount = totalCount + subCur.getCount();
					UTBRSUtil.LogD("getDeleteCount totalCount : " + totalCount);
					subCur.close();
					cur.moveToNext();
				}
			}
			cur.close();
		}
		return totalCount;
	}

	/**
	 * Deletes every non-deleted event, with its attendees and reminders, from each selected
	 * calendar, sending delete progress as it goes. dataRestore calls it before restoring when
	 * asked to delete.
	 */
	public void deleteData()
	{
		UTBRSUtil.LogD("[deleteData][start]");
		// The total is fixed before any deletion, and the counter is reset so it runs across every
		// calendar.
		mDeleteMax = getDeleteCount();
		mDeleteCnt = 0;
		Cursor cur;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			UTBRSUtil.LogD("isHollyDayDifferntModel == true");
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars"),
					"calendar_access_level > 200");
		}else{
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars")
					, COLUMN_CALENDAR_ACCOUNT_NAME+"!='local' COLLATE NOCASE");
		}

		if(cur!=null){
			UTBRSUtil.LogD("deleteData cur.getCount() : " + cur.getCount());
			if(cur.moveToFirst()&&cur.getCount() > 0) {
				while (!cur.isAfterLast()) {
					String id = cur.getString(cur.getColumnIndex(COLUMN_ID)); 
					UTBRSUtil.LogD("[deleteCalendar:" + id + "]");	
					deleteCalendar(id);
					cur.moveToNext();
				}
			}
			cur.close();
			UTBRSUtil.LogD("[deleteData][end]");	
		}
	}

	// Deletes the events of a calendar together with their attendees and reminders
	private int deleteCalendar(String id)
	{
		UTBRSUtil.LogD("deleteCalendar start");
		int ret = UTBRSError.BRS_SUCCESS;
		Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "events")
				, COLUMN_EVENT_CALENDAR_ID +"=" + id + " AND " + COLUMN_EVENT_DELETED + " =0");
		if (cur==null) 
			ret = UTBRSError.BRS_CURSOR_IS_NULL;
		else{
			// A calendar with more than 1000 events is handed to deleteDataLimit, which deletes in
			// batches of 1000. Smaller calendars are deleted straight from this cursor.
			if(cur.getCount()> 1000) {
				deleteDataLimit(id, 1000);
			}
			else if (cur.moveToFirst() && cur.getCount() > 0) {
				// Attendees and reminders of an event are deleted before the event itself, in that
				// order.
				while (!cur.isAfterLast()) {
					String eventId = cur.getString(cur.getColumnIndex(COLUMN_ID));
					UTBRSUtil.LogD("[eventId:" + eventId + "]");
					int deleteCnt = deleteData(Uri.parse(CONTENT_URI + "attendees"), COLUMN_EVENT_ID, eventId);
					UTBRSUtil.LogD("[attendees][deleteCnt:" + deleteCnt + "]");
					deleteCnt = deleteData(Uri.parse(CONTENT_URI + "reminders"), COLUMN_EVENT_ID, eventId);
					UTBRSUtil.LogD("[reminders][deleteCnt:" + deleteCnt + "]");
					deleteCnt = deleteData(Uri.parse(CONTENT_URI + "events"), COLUMN_ID, eventId);
					UTBRSUtil.LogD("[events][deleteCnt:" + deleteCnt + "]");
					mDeleteCnt++;

					UTBRSUtil.LogD("deleteCalendar mDeleteMax : " + mDeleteMax);
					UTBRSUtil.LogD("deleteCalendar mDeleteCnt : " + mDeleteCnt);

					cur.moveToNext();
					sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, mDeleteMax,	mDeleteCnt);
				}
			}
			cur.close();
			UTBRSUtil.LogD("deleteCalendar end");
		}
		return ret;
	}
	
	/* Deletes the events of a calendar in batches of at most limit per query
	 * 
	 */
	
	public int deleteDataLimit(String id, int limit)
	{
		UTBRSUtil.LogD("deleteDataLimit start");
		int ret = 0;
		int cnt = 0;
		while(true){			  

			Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "events")
					, COLUMN_EVENT_CALENDAR_ID +"=" + id + " AND " + COLUMN_EVENT_DELETED + " =0");

			if (cur.moveToFirst() && cur.getCount() > 0) {
				while (!cur.isAfterLast() && cnt < limit) {
					String eventId = cur.getString(cur.getColumnIndex(COLUMN_ID));
					UTBRSUtil.LogD("[eventId:" + eventId + "]");
					int deleteCnt = deleteData(Uri.parse(CONTENT_URI + "attendees"), COLUMN_EVENT_ID, eventId);
					UTBRSUtil.LogD("[attendees][deleteCnt:" + deleteCnt + "]");
					deleteCnt = deleteData(Uri.parse(CONTENT_URI + "reminders"), COLUMN_EVENT_ID, eventId);
					UTBRSUtil.LogD("[reminders][deleteCnt:" + deleteCnt + "]");
					deleteCnt = deleteData(Uri.parse(CONTENT_URI + "events"), COLUMN_ID, eventId);
					UTBRSUtil.LogD("[events][deleteCnt:" + deleteCnt + "]");
					mDeleteCnt++;
					cnt++;
					
					UTBRSUtil.LogD("============================================deleteDataLimit cnt : " + cnt);
					UTBRSUtil.LogD("============================================deleteDataLimit mDeleteMax : " + mDeleteMax);
					UTBRSUtil.LogD("============================================deleteDataLimit mDeleteCnt : " + mDeleteCnt);

					cur.moveToNext();
					sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, mDeleteMax,	mDeleteCnt);
				}
				// Resetting cnt allows the next pass, which runs on a fresh query, to delete up to
				// limit again.
				cnt = 0;
			}else{
				UTBRSUtil.LogD("============================================deleteDataLimit 분할 삭제 끝 ");
				cur.close();
				break;
			}
			if(cur.getCount() <= 0) {
				UTBRSUtil.LogD("============================================cur.getCount() <= 0 ");
				cur.close();
				break;
			}
			cur.close();
			UTBRSUtil.LogD("============================================while ");
		}
		UTBRSUtil.LogD("============================================while 빠져나옴");
		UTBRSUtil.LogD("deleteDataLimit end");

		return ret;
	}
	private int deleteDataUriAll(Uri uri)
	{
		sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1,	0);
		int ret = mContext.getContentResolver().delete(uri, null, null);				
		sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1,	0);
		return ret;
	}
	/**
	 * True only when the model name from UTBRSUtil equals one entry of hollyDayDifferntModel
	 * exactly.
	 */
	protected boolean isHollyDayDifferntModel(){	
		boolean ret = false;
		String modelName = UTBRSUtil.getModelName();
		UTBRSUtil.LogD("[isHollyDayDifferntModel][modelName:" + modelName+"]");
		for(int i = 0; i< hollyDayDifferntModel.length; i++){
			if(modelName.equals(hollyDayDifferntModel[i])){
				ret = true;
				break;
			}			
		}		
		return ret;
	}
	/**
	 * Builds the selection as "field = id" with no selection arguments and returns the number of
	 * rows the provider reports as deleted.
	 */
	private int deleteData(Uri uri, String field, String id)
	{
		int ret = mContext.getContentResolver().delete(uri, field + " = " + id, null);				
		UTBRSUtil.LogD("[ret:" + ret + "]");
		return ret;
	}
	/**
	 * Counts the non-deleted events of all selected calendars. The total serves as the backup
	 * size, so selected calendars with no events count as no data.
	 */
	private long getTotalCount() {
		long cnt = 0;
		Cursor cur;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			UTBRSUtil.LogD("isHollyDayDifferntModel == true");
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars"),
					"calendar_access_level > 200");
		}else{
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "calendars")
					, COLUMN_CALENDAR_ACCOUNT_NAME+"!='local' COLLATE NOCASE");
		}

		if ( cur != null) {
			if (cur.moveToFirst()&&cur.getCount() > 0) {
				String id = "";
				while (!cur.isAfterLast() ) {
					id = cur.getString(cur.getColumnIndex(COLUMN_ID));
					Cursor eventCur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + "events"),
							COLUMN_EVENT_CALENDAR_ID +" = " + id + " AND " + COLUMN_EVENT_DELETED + " =0");
					cnt = cnt + eventCur.getCount();
					eventCur.close();
					cur.moveToNext();
				}
			}
			cur.close();
		}
		return cnt;
	}
	@Override
	public int dataBackup(String path) {
		UTBRSUtil.LogD("dataBackup start");
		UTBRSUtil.LogD("Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
		mUserCancel = false;
		int ret = UTBRSError.BRS_SUCCESS;
		// The returned code reports only these checks; the result of saving arrives through the
		// completion callback.
		if(mContext == null) {
			ret =  UTBRSError.BRS_HAVE_NOT_CONTEXT;
		} else if(getBackupCount() == 0 ){
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
			sendBackupOnComplete(BRS_CONTENT_URI  ,ret,new UTBRSMetaData());
		} else {
			mDB = UTBRSParser.openDBForWrite(mContext, path, DATABASE_VERSION);	
			if (mDB==null){
				UTBRSUtil.LogE("UTBRSCalendar dataBackup db == null return");
				UTBRSUtil.setSleep(300);
				ret =  UTBRSError.BRS_FILE_CREATE_FAIL;	
				sendBackupOnComplete(BRS_CONTENT_URI  ,UTBRSError.BRS_FILE_CREATE_FAIL
						,new UTBRSMetaData());
			}else {
				// the result is delivered through sendBackupOnComplete
				int saveRet = saveDBIncludeChild(Uri.parse(CONTENT_URI + "calendars"), TABLE_NAME, CALENDAR_PROJECTION, path);
				// mDB is closed here after saveDBIncludeChild, which does not close it itself.
				UTBRSParser.closeDB(mDB);			
				UTBRSUtil.LogD("dataBackup ret : " + saveRet);
			}
		}
		return ret;
	}

	@Override
	public int dataRestore(String path, boolean isDelete) {
		UTBRSUtil.LogD("dataRestore start");
		UTBRSUtil.LogD("Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
		mRestoreCount = 0;
		mUserCancel = false;
		int ret = UTBRSError.BRS_SUCCESS;
		UTBRSUtil.LogD("[dataRestore][start]");

		if(path == null){
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
			UTBRSUtil.setSleep(100);
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);		
		} else {
			if(isDelete){
				deleteData();
			}
			mDB = UTBRSParser.openDBForRead(mContext, path, DATABASE_VERSION);
			// the result is delivered through sendRestoreOnComplete
			int loadRet = loadDBWithCreatingAccount(Uri.parse(CONTENT_URI + "calendars"), TABLE_NAME, CALENDAR_PROJECTION, path);
			UTBRSParser.closeDB(mDB);
			UTBRSUtil.LogD("[dataRestore][end]");
			// The backup file at path is removed after every restore, whatever the result of
			// loadDBWithCreatingAccount.
			UTBRSUtil.removeFile(path);
			UTBRSUtil.LogD("dataRestore ret : " + loadRet);
		}
		return ret;		
	}

	@Override
	public String getDefaultFilePath() {
		UTBRSUtil.makeFileName(BRS_CONTENT_URI);
		String fileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();
		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + fileName;
	}

	@Override
	public String getSaveDirectory() {
		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH;
	}

	@Override
	public long getBackupCount() { 
		return getTotalCount();
	}

	@Override
	public long getRestoreCount(String path) { 
		return UTBRSParser.getCount(mContext, path, "meta", "brsMetaTotalCount",DATABASE_VERSION);	
	}

	@Override
	public void setMetaData(UTBRSMetaDataInterface meta) {
		mMetaData = meta;
	}

	@Override
	public int dataCancel() {
		// Only sets the shared flag: running loops stop at their next check, and the method always
		// returns 0.
		mUserCancel = true;
		UTBRSUtil.LogD("dataCancel");
		return 0;
	}	
}
