/*
 * Copies the writable on-device calendars (account type local or com.lge.sync, access level above
 * read) into a SQLite backup file, together with their events, instances, attendees and reminders,
 * and writes them back into the Android calendar provider on restore. Backup walks each such
 * calendar, its events and each event's child rows, and packs them into tables of the file through
 * UTBRSParser; the calendar rows and a meta record are written last. Restore reads the calendar
 * rows back and maps each one to a calendar id on this device, either found or newly inserted. It
 * then inserts that calendar's events under the new id, skipping events already present, and
 * re-keys their attendees and reminders to the new event ids. One shared instance keeps the open
 * file database in mDB for a whole run, the backup and restore loops poll a static cancel flag,
 * and progress and results reach listeners through the base class's send methods.
 */
package lg.uplusbox.UBoxTools.BRService.Datas;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Data.UTBRSData;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSParser;
import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.Utils.UBLog;

/**
 * 내부 달력 백업/복원 클래스
 */
public class SBRCalendar extends UTBRSData {
	
	/**
	 * 백업 파일 저장 상위 경로 + 서브 디렉토리([백업 상위 디렉토리] + /calendar)
	 */
	public final static String DEFAULT_PATH = "/calendar";
	
	/**
	 * Key passed with every progress, completion and meta call so that listeners can tell calendar
	 * results apart; it is also passed to makeFileName when a file path is built.
	 */
	public final static String BRS_CONTENT_URI = "BRS_CALENDAR";
	
	/**
	 * 백업 파일 DB의 Primary 용 id
	 */
	private final static String COLUMN_ID = "_id";
	/**
	 * 백업 파일 DB의 버전 정보
	 */
	
	private final static int DATABASE_VERSION = 1;

	/**
	 * Calendar 계정 상태를 담는 임시 저장소
	 */
	private final static String TABLE_NAME = "calendars";
	/**
	 * 스케줄 타이틀, 알림 시간, 스케줄 장소 등을 담는 임시 저장소
	 */
	private final static String TABLE_NAME_EVENTS = "events";
	/**
	 * 일정의 한 개의 개체 단위 주기 정보를 담은 임시 저장소
	 */
	private final static String TABLE_NAME_INSTANCES = "instances";
	/**
	 * 일정 참석자의 정보를 담는 임시 저장소
	 */
	private final static String TABLE_NAME_ATTENDEES = "attendees";
	/**
	 * 일정 리마인딩에 관한 정보를 담은 임시 저장소
	 */
	private final static String TABLE_NAME_REMINDERS = "reminders";
	
	/**
	 * 달력 계정 타입을 나타내는 필드
	 */
	private final static String COLUMN_CALENDAR_ACCOUNT_TYPE	= "account_type";
	/**
	 * 달력 계정 이름을 나타내는 필드
	 */
	private final static String COLUMN_CALENDAR_ACCOUNT_NAME	= "account_name";

	/**
	 * 내부 이벤트 id
	 */
	private static final String COLUMN_EVENT_ID = "event_id";
	/**
	 * 스케줄 이벤트 item 값 알람 시작 시간
	 */
	private static final String COLUMN_EVENT_DTSTART = "dtstart";
	/**
	 * 스케줄 이벤트 item 값 알람 종료 시간
	 */
	private static final String COLUMN_EVENT_DTEND = "dtend";
	/**
	 * 스케줄 이벤트 item 값 알람 지속 시간
	 */
	private static final String COLUMN_EVENT_DURATION = "duration";
	/**
	 * 스케줄 이벤트 item 값 삭제 유무
	 */
	private static final String COLUMN_EVENT_DELETED = "deleted";
	/**
	 * 스케줄 이벤트 item 값 스케줄 상태
	 */
	private static final String COLUMN_EVENT_STATUS = "eventStatus";
	/**
	 * 스케줄 이벤트 item 값 스케줄 색상
	 */
	private static final String COLUMN_EVENT_COLOR = "eventColor";
	/**
	 * 스케줄 이벤트 item 값 스케줄이 속한 달력 id
	 */
	private static final String COLUMN_EVENT_CALENDAR_ID = "calendar_id";

	
	/**
	 * Calendar 서비스 동기화시 정보를 가져오는 Provider의 field Projection Set 정의
	 * (제일 첫번째 _id 는 백업파일 내부에서는 id로서의 기능이 유효)
	 */
	private final static String[] CALENDAR_PROJECTION = 
	{   
		"_id", 						// 0
        "account_name", 			// 1
        "account_type", 			// 2
        "dirty", 					// 3
        "name", 					// 4
        "calendar_displayName",		// 5
        "calendar_color", 			// 6
        "calendar_access_level", 	// 7
        "visible", 					// 8
        "sync_events", 				// 9
        "calendar_location",		// 10
        "calendar_timezone", 		// 11
	    "ownerAccount",				// 12 
	    "canOrganizerRespond",		// 13
	    "canModifyTimeZone",		// 14
	    "canPartiallyUpdate",		// 15
	    "maxReminders",				// 16
	    "allowedReminders",			// 17
	    "allowedAvailability",		// 18
	    "allowedAttendeeTypes",		// 19
	    "deleted",					// 20
	    "cal_sync1",				// 21
	    "cal_sync2",				// 22
	    "cal_sync3",				// 23
	    "cal_sync4",				// 24
	    "cal_sync5",				// 25
	    "cal_sync6",				// 26
	    "cal_sync7",				// 27
	    "cal_sync8",				// 28
	    "cal_sync9",				// 29
	    "cal_sync10",				// 30
	};
	
	
	/**
	 * Calendar 내부 스케줄 세부 정보를 가져오는 Provider의 field Projection Set 정의
	 */
	private final static String[] CALENDAR_EVENTS_PROJECTION = 
	{
		"_id"						,	// 0
		"calendar_id"				,	// 1
		"duration"					,	// 2 
		"dtstart"					,	// 3
		"dtend"						,	// 4
		"eventStatus"				,	// 5
		"eventColor"				,	// 6
		"title"						,	// 7
		"eventLocation"				,	// 8
		"description"				,	// 9
		"eventColor_index"			,	// 10
		"selfAttendeeStatus"		,	// 11
		"eventTimezone"				,	// 12
		"allDay"					,	// 13
        "accessLevel"				,	// 14
        "availability"				,	// 15
        "hasAlarm"					,	// 16
        "hasExtendedProperties"		,	// 17
        "rrule"						,	// 18	
        "rdate"						,	// 19
        "exrule"					,	// 20
        "exdate"					,	// 21
        "original_id"				,	// 22
        "original_sync_id"			,	// 23
        "originalInstanceTime"		,	// 24
        "originalAllDay"			,	// 25
        "lastDate"					,	// 26
        "hasAttendeeData"			,	// 27
        "guestsCanModify"			,	// 28
        "guestsCanInviteOthers"		,	// 29
        "guestsCanSeeGuests"		,	// 30
        "organizer"					,	// 31
        "deleted"					,	// 32


	 };    
	           

	/**
	 * 스케줄의 한 개체 이벤트의 세부 시간 정보를 표시하는 Provider의 field Projection Set 정의
	 */
	private final static String[] CALENDAR_INSTANCES_PROJECTION = 
	{
		"_id"				,	// 0
		"event_id"			,	// 1
		"begin"				,	// 2
		"end"				,	// 3
		"startDay"			,	// 4
		"endDay"			,	// 5
		"startMinute"		,	// 6
		"endMinute"			,	// 7
	 };
	
	/**
	 * 스케줄의 참석자 정보를 얻어오는 Provider의 field Projection Set 정의
	 */
	private final static String[] CALENDAR_ATTENDEES_PROJECTION = 
	{
		"_id"				,	// 0
		"event_id"			,	// 1
		"attendeeName"		,	// 2
		"attendeeEmail"		,	// 3
		"attendeeRelationship"	,	// 4
		"attendeeType"		,	// 5
	 };
	
	/**
	 * 스케줄 알람 정보를 얻어오는 Provider의 field Projection Set 정의
	 */
	private final static String[] CALENDAR_REMINDERS_PROJECTION = 
	{
		"_id"			,	// 0
		"event_id"		,	// 1
		"minutes"		,	// 2
		"method"		,	// 3
	 };
	
	/**
	 * Single shared instance created by getInstance; it keeps the Context of whichever caller
	 * created it first.
	 */
	private static SBRCalendar mSBRCalendar = null;
	/**
	 * Static cancel flag set by dataCancel and polled by the backup, restore and duplicate-check
	 * loops; dataBackup and dataRestore reset it to false when they start, so a cancel affects
	 * only the run in progress.
	 */
	private static boolean mUserCancel = false;
	/**
	 * Metadata template handed in by setMetaData and passed to createMetaData when a backup
	 * finishes.
	 */
	private UTBRSMetaDataInterface mMetaData = null;
	/**
	 * Base of every provider URI used here; names such as calendars, events, attendees, reminders
	 * and instances/when are appended to it.
	 */
	private final String CONTENT_URI = "content://com.android.calendar/"; 
	/**
	 * Backup file database, opened by dataBackup for writing or by dataRestore for reading and
	 * closed by them afterwards; every save and load helper uses it and assumes it is open.
	 */
	private UTBRSDatabaseManager mDB = null;
	/**
	 * Running count of restored event rows, reset by dataRestore and reported as restore progress
	 * after each event.
	 */
	private int mRestoreCount = 0;
	/**
	 * Events deleted so far and their expected total, used together as the progress of the delete
	 * that can precede a restore; deleteData sets the total and resets the count.
	 */
	private int mDeleteCnt = 0;
	private int mDeleteMax = 0;
	/**
	 * Model names compared exactly against UTBRSUtil.getModelName by isHollyDayDifferntModel.
	 */
	protected static final String[] hollyDayDifferntModel = {
		"LG-F350L","LG-F370L","LG-F310LR","LG-F470L","LG-F400L","LG-F430L"
	};
	/**
	 * Owner account of the calendar row most recently handled by loadDBWithCreatingAccount; it is
	 * overwritten for each row.
	 */
	public String tmpOwnerAccount = null;
	
	private SBRCalendar(Context context)
	{
		super(context);
	}
	
	/**
	 * Creates the shared instance lazily on the first call; later calls return it and ignore their
	 * own context until release clears it.
	 */
	public static SBRCalendar getInstance(Context context)
	{
		if(mSBRCalendar == null)
		{
			mSBRCalendar = new SBRCalendar(context);
		}
		
		return mSBRCalendar;
	}
	
	/**
	 * Drops the static reference so the next getInstance builds a fresh object with a new context;
	 * an object a caller already holds keeps working.
	 */
	public void release()
	{
		mSBRCalendar = null;
	}
	
	/**
	 * calendar, events, instances, attendees, reminders 모두 관련있는
	 * 데이터를 전체 저장하는 함수
	 */
	private int saveDBIncludeChild(Uri uri, String tableName, String[] projectionSet, String filePath)
	{
		// Walks the writable calendars. For each local or com.lge.sync calendar it writes all of
		// that calendar's undeleted events into the events table, saves each event's instances,
		// attendees and reminders through saveDB, and keeps the calendar row in memory. Calendars
		// of other account types are skipped and not saved. Calendar rows and the meta record are
		// written only at the end, when the whole run succeeded.
		int ret = UTBRSError.BRS_USER_CANCEL;
		
		// count is the total of undeleted events in writable local calendars, the same figure
		// getTotalCount returns; it serves as the progress maximum and is stored as the meta total
		// that getRestoreCount later reads back.
		long count = getBackupCount();
		Cursor cur = null;
		
			UTBRSUtil.LogD("isHollyDayDifferntModel == true");
			// Access level above 200, the read-only level in the Android calendar contract, keeps
			// only calendars the user can write to.
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, uri, "calendar_access_level > 200");
			
			if(cur == null)
			{
				ret = UTBRSError.BRS_CURSOR_IS_NULL;
				return ret;
			}
			UTBRSUtil.LogD("cur.getCount() : "+cur.getCount());
			ContentValues cv = null;
			ArrayList<ContentValues> arrayCV = new ArrayList<ContentValues>();
			// moveToFirst fails on an empty cursor, which leads to BRS_HAVE_NOT_DATA with nothing
			// written.
			if(cur.moveToFirst()&&cur.getCount()>0)
			{
				int progress = 0;
				ret = UTBRSError.BRS_SUCCESS;
				while(cur.isAfterLast()==false)
				{
					if(mUserCancel)
					{
						ret = UTBRSError.BRS_USER_CANCEL;
						break;
					}
					UTBRSUtil.setSleep();
					
					ArrayList<ContentValues> arrayEvent = new ArrayList<ContentValues>();
				    ContentValues cv_event = null;
				    cv = new ContentValues();
					// Every column is copied as a string through getString, so the file stores
					// text whatever the provider's column type is.
					for(int i=0;i < projectionSet.length;i++)
					{
						cv.put(projectionSet[i], cur.getString(cur.getColumnIndex(projectionSet[i])));
					}
					
					// Index 0 of CALENDAR_PROJECTION is _id, the calendar id that events point to
					// through calendar_id.
					String id = cv.getAsString(projectionSet[0]);
					UTBRSUtil.LogD("saveDBIncludeChild [id:" + id + "]");
					String accountType = cur.getString(cur.getColumnIndex("account_type"));
					// The type is lowercased before the comparison, so LOCAL and Local match as
					// well.
					if(accountType.toLowerCase().equals("local") || accountType.toLowerCase().equals("com.lge.sync"))
					{
						Cursor cur_event = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI+"events"), 
								COLUMN_EVENT_CALENDAR_ID+" = "+id+" AND "+COLUMN_EVENT_DELETED+" =0");
						
						// A null or empty event cursor still lets the calendar row be saved, with
						// an empty event list.
						if((cur_event != null)&&(cur_event.moveToFirst()&&cur_event.getCount()>0))
						{
							while(cur_event.isAfterLast()==false)
							{
							    if(mUserCancel)
								{
									ret = UTBRSError.BRS_USER_CANCEL;
									break;
								}
								
								cv_event = new ContentValues();
								
								for(int i=0;i < CALENDAR_EVENTS_PROJECTION.length;i++)
								{
									cv_event.put(CALENDAR_EVENTS_PROJECTION[i], cur_event.getString(cur_event.getColumnIndex(CALENDAR_EVENTS_PROJECTION[i])));
								}
								
								// projectionSet[0] is _id here too, so this reads the event's own
								// id from the copied row.
								String event_id = cv_event.getAsString(projectionSet[0]);
								UTBRSUtil.LogD("saveDBIncludeChild [event_id:" + event_id + "]");
								
								String begin	= cv_event.getAsString(COLUMN_EVENT_DTSTART);
								String end	= cv_event.getAsString(COLUMN_EVENT_DTEND);
								
								if( (begin != null) && (end != null))
								{
									
									Cursor cur_instance = UTBRSDatabaseUtil.getCursorWhere(mContext, 
														  Uri.parse(CONTENT_URI + 
																   "instances/when/" + 
																   begin + "/" + end),
										                   COLUMN_EVENT_ID + "=" + event_id);
									// saveDB closes its cursor and returns BRS_CURSOR_IS_NULL for
									// a null one; its result is not checked here, so a failed
									// child table does not stop the event.
									saveDB(cur_instance, TABLE_NAME_INSTANCES, CALENDAR_INSTANCES_PROJECTION) ;  
								}

								Cursor cur_attendees = UTBRSDatabaseUtil.getCursorWhere(mContext, 
										  Uri.parse(CONTENT_URI + 
												   "attendees"), 
										                   COLUMN_EVENT_ID + "=" + event_id);
								saveDB(cur_attendees, TABLE_NAME_ATTENDEES, CALENDAR_ATTENDEES_PROJECTION) ;  
							
								Cursor cur_reminders = UTBRSDatabaseUtil.getCursorWhere(mContext, 
										  Uri.parse(CONTENT_URI + 
												   "reminders"), 
										                   COLUMN_EVENT_ID + "=" + event_id);
								saveDB(cur_reminders, TABLE_NAME_REMINDERS, CALENDAR_REMINDERS_PROJECTION) ;
	
								// progress counts events and calendars together, while count holds
								// only events. With two calendars of one event each, count is 2
								// and the reports are 0, 1, 2 and 3 before the final call sets 2
								// of 2.
								sendBackupOnProgress(BRS_CONTENT_URI, count, progress);
								cur_event.moveToNext();
								arrayEvent.add(cv_event);
								progress++;
							}
						}
						// The inner break leaves only the event loop; this check also stops the
						// calendar loop, before the partial event list is packed.
						if(mUserCancel)
						{
							UTBRSUtil.LogD("saveDBIncludeChild mUserCancel == true");
							break;
						}
						// Events are packed per calendar as soon as its loop ends, so ret holds
						// the latest calendar's pack result, while the calendar rows wait in
						// arrayCV.
						UTBRSParser.createTable(mDB, TABLE_NAME_EVENTS, CALENDAR_EVENTS_PROJECTION);; 
						ret = UTBRSParser.dataPackage(mDB, TABLE_NAME_EVENTS, arrayEvent);
						sendBackupOnProgress(BRS_CONTENT_URI, count, progress);
						cur.moveToNext();
						arrayCV.add(cv);
						progress++;
					}
					else
					{
						// Skipped calendars do not advance progress.
						cur.moveToNext();
					}
				}
			}
			else
			{
				ret = UTBRSError.BRS_HAVE_NOT_DATA;
			}
			cur.close();

		// The meta record is built before the cancel checks because completion is reported with it
		// even when nothing more is written.
		UTBRSMetaDataInterface metaData = createMetaData(mMetaData, filePath, count, UTBRSUtil.getCurrentDate());
		
		if(mUserCancel == true)
			ret = UTBRSError.BRS_USER_CANCEL;
		
		// The calendar rows and the meta record are written only after a fully successful,
		// uncancelled pass.
		if(ret == UTBRSError.BRS_SUCCESS && !mUserCancel)
		{
			UTBRSParser.createTable(mDB, tableName, projectionSet);
			ret = UTBRSParser.dataPackage(mDB, tableName, arrayCV);
			sendBackupOnProgress(BRS_CONTENT_URI, count, count);		
			UTBRSParser.makeMetaData(mDB, mContext, metaData); 
			sendBackupOnAppendToMeta(BRS_CONTENT_URI, mDB, metaData);
		}
		
		UTBRSUtil.removeJournalFile(filePath);
		
		if(mUserCancel)
			ret = UTBRSError.BRS_USER_CANCEL;
		
		UTBRSUtil.LogD("saveDBIncludeChild ret : "+ret);
		// Completion is sent here for every path that got past the cursor check; a null calendar
		// cursor returns earlier without any completion call.
		sendBackupOnComplete(BRS_CONTENT_URI, ret, metaData);
		
		return ret;
	}
	
	/**
	 * Copies every row of cur into tableName as string columns and closes the cursor. A null
	 * cursor returns BRS_CURSOR_IS_NULL. An empty cursor still creates the table and packs an
	 * empty list. On cancel the collected rows are dropped and BRS_SUCCESS is returned.
	 */
	private int saveDB(Cursor cur, String tableName, String[] projectionSet)
	{
		int ret = UTBRSError.BRS_SUCCESS;
		if(cur == null)
		{
			ret = UTBRSError.BRS_CURSOR_IS_NULL;
			return ret;
		}
		
		ContentValues cv = null;
		ArrayList<ContentValues> arrayCV = new ArrayList<ContentValues>();
		if(cur.moveToFirst()&&cur.getCount()>0)
		{
			while(cur.isAfterLast()==false)
			{
			    if(mUserCancel)
				{
					break;
				}
				
				cv = new ContentValues();
				
				for(int i=0;i < projectionSet.length;i++)
				{
					cv.put(projectionSet[i], cur.getString(cur.getColumnIndex(projectionSet[i])));
				}
				cur.moveToNext();

				arrayCV.add(cv);
			}
		}

		cur.close();

		if(!mUserCancel)
		{
			UTBRSParser.createTable(mDB, tableName, projectionSet);
			ret = UTBRSParser.dataPackage(mDB, tableName, arrayCV);
		}
		
		return ret;
	}
	
	/**
	 * 스케줄 안드로이드의 계정별 달력 master table Provider 에 접근하여
	 * 기존에 설치된 계정 정보중 google 서비스 계정을 찾아 id를 반환하는 함수
	 */
	private int getGoogleCalendarId()
	{
		// Returns the _id of the first writable calendar whose account type is com.google, or 0
		// when there is none or the query gives no cursor; 0 is the not-found value that
		// loadDBWithCreatingAccount tests.
		int id = 0; 
		
		Uri uri = Uri.parse(CONTENT_URI + 
							"calendars");
		Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext, uri,	"calendar_access_level > 200");
		if(cur == null)
			return id;
		
		if(cur.moveToFirst()&&cur.getCount()>0)
		{
			while(cur.isAfterLast() == false)
			{
				String accountType = cur.getString(cur.getColumnIndex("account_type"));
				UTBRSUtil.LogD("accountType : "+accountType);
			    if(accountType.toLowerCase().equals("com.google"))
			    {
			    	id = cur.getInt(cur.getColumnIndex(COLUMN_ID));
			    	break;
			    }
				cur.moveToNext();
			}
		}
		cur.close();
		
		UTBRSUtil.LogD("getGoogleCalendarId : "+id);
		return id;
	}
	
	/**
	 * 스케줄 안드로이드의 계정별 달력 master table Provider 에 접근하여
	 * 기기 내 계정(local, com.lge.sync)을 찾아 id를 반환하는 함수
	 */
	private int getDevcieCalendarId()
	{
		// Returns the _id of the first writable local or com.lge.sync calendar, or 0 when there is
		// none or the query gives no cursor.
		int id = 0; 
		
		Uri uri = Uri.parse(CONTENT_URI + 
								"calendars");
		Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext, uri, "calendar_access_level > 200");
		if(cur == null)
			return id;
		
		if(cur.moveToFirst()&&cur.getCount()>0)
		{
			while(cur.isAfterLast() == false)
			{
				String accountType = cur.getString(cur.getColumnIndex("account_type"));
				UTBRSUtil.LogD("accountType : "+accountType);
			
			    if(accountType.toLowerCase().equals("local") || accountType.toLowerCase().equals("com.lge.sync"))
			    {
			    	id = cur.getInt(cur.getColumnIndex(COLUMN_ID));
			    	break;
			    }
				cur.moveToNext();
			}
		}
		cur.close();
		
		UTBRSUtil.LogD("getDevcieCalendarId : "+id);
		return id;
	}
	
	/**
	 * 백업 파일의 달력 계정 정보로 현재 단말의 달력 id를 찾거나 새로 만든 뒤
	 * 그 달력에 이벤트를 복원하는 함수.
	 * 백업 시의 calendar_id 와 복원 단말의 calendar_id 가 다를 수 있으므로
	 * 이벤트의 calendar_id 는 새로 얻은 id 로 바꿔서 넣는다.
	 */
	private int loadDBWithCreatingAccount(Uri uri, String tableName, String[] projectionSet, String filePath)
	{
	    // maxCnt is the meta total written at backup, which is the number of events, and it is the
	    // progress maximum for the whole restore; the device and Google calendar ids are looked up
	    // once, before any calendar is inserted.
	    int maxCnt = (int) getRestoreCount(filePath);
	    int newCalendarId = 0;
	    int googleCalendarId = 0;
	    UTBRSUtil.LogD("[max:"+maxCnt+"]");
		ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(mDB, tableName, projectionSet, false);
		newCalendarId = getDevcieCalendarId();
		googleCalendarId = getGoogleCalendarId();
		boolean curIdInpute = false;
		int ret = UTBRSError.BRS_SUCCESS;
		UTBRSUtil.LogD("[loadDBWithCreatingAccount][arrayRow.size():"+arrayRow.size()+"]");
		for(int i = 0; i < arrayRow.size(); i++)
		{
			if(mUserCancel)
				break;
			
			ContentValues row = arrayRow.get(i);
			String account_name = row.getAsString(COLUMN_CALENDAR_ACCOUNT_NAME);
			String account_type = row.getAsString(COLUMN_CALENDAR_ACCOUNT_TYPE);
			// The account list is re-read for each row. An account counts as present when any
			// device account's name equals the backed-up account_name ignoring case, whatever that
			// account's type is.
			Account[] availableAccount = AccountManager.get(mContext).getAccounts();
			boolean googleAccountDeleted = true;
			for(int j=0; j<availableAccount.length; j++)
			{
				if(account_name.equalsIgnoreCase(availableAccount[j].name))
				{
					googleAccountDeleted = false;
					break;
				}
			}
			
			// 현재 단말에서 삭제된 google 계정은 복원하지 않음
			if(googleAccountDeleted && account_type.equalsIgnoreCase("com.google"))
			{
				continue;
			}
			String oldCalendarId  = row.getAsString(COLUMN_ID);// 기존 달력 id. 일정 이벤트는 calendar_id 로 달력과 연결된다.
			// _id is removed so that the provider assigns a fresh id if this row is inserted.
			row.remove(COLUMN_ID);
			
			account_name = row.getAsString(COLUMN_CALENDAR_ACCOUNT_NAME);
			account_type = row.getAsString(COLUMN_CALENDAR_ACCOUNT_TYPE);
			String ownerAccount = row.getAsString("ownerAccount");
			
			// curIdInpute is true when getLastId returns 0, so that adding 1 gives 1, or when
			// neither a device nor a Google calendar was found; in that case a new calendar is
			// inserted.
			if((UTBRSDatabaseUtil.getLastId(mContext, uri, COLUMN_ID) + 1) == 1 || 
				newCalendarId == 0 && googleCalendarId == 0)
			{
				curIdInpute = true;
			}else{
				curIdInpute = false;
			}
			
			String calendarId = null;
			tmpOwnerAccount = row.getAsString("ownerAccount");
 			// There are three branches. With no insert needed and a non-Google type, the device
 			// calendar id is reused, or the Google one when the device id is 0; for example,
 			// device id 3, Google id 5 and a backed-up type of local give "3". With an insert
 			// needed, the row is inserted under the first Google account, if there is one.
 			// Otherwise checkAccount looks the calendar up by name, type and owner.
 			if(curIdInpute == false && account_type.equals("com.google") == false)
 			{
 				calendarId = String.format("%d", newCalendarId != 0 ? newCalendarId : googleCalendarId);
 				
 			}else{
 				if(curIdInpute){
 					Account[] accounts = AccountManager.get(mContext).getAccounts();
 		 			for(int j = 0; j < accounts.length; j++)
 		 			{
 		     			UTBRSUtil.LogD("[loadDBWithCreatingAccount][accounts("+j+").name:"+accounts[j].name+"]"); 
 		     			UTBRSUtil.LogD("[loadDBWithCreatingAccount][accounts("+j+").type:"+accounts[j].type+"]");
 		 				if(accounts[j].type.equals("com.google"))
 		 				{
 		 					account_name = accounts[j].name;
 		 					account_type = accounts[j].type;
 		 					UTBRSUtil.LogD("[loadDBWithCreatingAccount][break]");
 		 					break;					
 		 				}
 		     		}
 					// The caller_is_syncadapter flag with the account name and type makes the
 					// provider treat the insert as coming from that account's sync adapter; when
 					// no com.google account exists, the backed-up name and type are kept.
 					Uri toUri = uri.buildUpon()
 							.appendQueryParameter("caller_is_syncadapter", "true")
 							.appendQueryParameter(COLUMN_CALENDAR_ACCOUNT_NAME, account_name)
 							.appendQueryParameter(COLUMN_CALENDAR_ACCOUNT_TYPE, account_type).build();
	 				UTBRSUtil.LogD("[calUri:"+toUri+"]");
 					Uri ret_uri = mContext.getContentResolver().insert(toUri, row);
 					UTBRSUtil.LogD("["+tableName+":"+ret_uri+"]");
 					if(ret_uri != null){
	 					// The returned content URI ends in the new row's id, so its last segment
	 					// is the new calendar id.
	 					calendarId = ret_uri.getLastPathSegment().trim();
	 					UTBRSUtil.LogD("[calendarId:"+calendarId+"]");
 					}
 				}else{
 					calendarId = UTBRSDatabaseUtil.checkAccount(mContext, 
 						Uri.parse(CONTENT_URI +"calendars"), 
 						COLUMN_ID, 
 						COLUMN_CALENDAR_ACCOUNT_NAME, 
 						COLUMN_CALENDAR_ACCOUNT_TYPE, 
 						account_name, account_type,ownerAccount);
 				}
 				
 				// When the insert or lookup gave nothing, the device calendar id is used, then the
 				// Google one; if both are 0, calendarId stays null.
 				if(calendarId == null){
 					if(newCalendarId != 0)
 						calendarId = String.format("%d", newCalendarId);
 					else if(googleCalendarId != 0)
 						calendarId = String.format("%d", googleCalendarId);
 				}
 					
 			}
 			 			
 			// Load
 			UTBRSUtil.LogD("[calendarId:"+calendarId+"]");
 			UTBRSUtil.LogD("[oldCalendarId:"+oldCalendarId+"]");
 			// ret is overwritten for each calendar row, so the value returned is the outcome of
 			// the last row handled. A calendar that cannot be mapped yields
 			// BRS_ACCOUNT_CREATE_FAIL, but later rows are still restored.
 			if(calendarId != null)
 			{
	 			// Events go in through a sync-adapter form of the events URI built from the
	 			// account name and type chosen above, which in the reuse branch are still the
	 			// backed-up values.
	 			Uri eventUri = UTUtils.asSyncAdapter(Uri.parse(CONTENT_URI + "events"), account_name, account_type);
	 			ret = loadDBIncludeChild(eventUri, TABLE_NAME_EVENTS, CALENDAR_EVENTS_PROJECTION, filePath, calendarId, oldCalendarId, maxCnt);
 			} else {
 				// 복원할 달력 계정을 찾지 못함
 				ret = UTBRSError.BRS_ACCOUNT_CREATE_FAIL;
 			}
		}
		
		// On a normal end, progress is forced to its maximum; on cancel, only completion with
		// BRS_USER_CANCEL is sent.
		if(!mUserCancel)
		{
			sendRestoreOnProgress(BRS_CONTENT_URI, (long)maxCnt, (long)maxCnt);
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);
		}
		else
		{
			ret = UTBRSError.BRS_USER_CANCEL;
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);
		}
		
		return ret;
	}
	
	/**
	 * Reads the backup rows of tableName whose field equals oldValue, drops _id, replaces field
	 * with newValue and inserts each row into uri. For example, attendees saved with event_id 12
	 * are inserted with event_id 57 when that event was restored as 57. It always returns 0;
	 * insert results are only logged, and provider exceptions propagate to the caller.
	 */
	private int loadDB(Uri uri, String tableName, String[] projectionSet, String field, String newValue, String oldValue)
	{
		int ret = 0;
		UTBRSUtil.LogD("[uri:"+uri+"]");
		ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(mDB, tableName, projectionSet, field+"=?", new String[]{oldValue}, false);
		UTBRSUtil.LogD("[arrayRow.size():"+arrayRow.size()+"]");
		for(int i = 0; i < arrayRow.size(); i++)
		{
			ContentValues row = arrayRow.get(i);
			row.remove(COLUMN_ID);
			row.remove(field);
			row.put(field, newValue);
			Uri ret_uri = mContext.getContentResolver().insert(uri, row);
			UTBRSUtil.LogD("["+tableName+":"+ret_uri+"]");
		}
		
		return ret;
	}
	
	/**
	 * Restores the events that belonged to oldCalendarId in the backup into newCalendarId, each
	 * followed by its attendees and reminders. It returns BRS_USER_CANCEL after a cancel and
	 * BRS_SUCCESS otherwise, even when individual inserts fail.
	 */
	private int loadDBIncludeChild(Uri uri, String tableName, String[] projectionSet, String filePath, String newCalendarId, String oldCalendarId, long maxCnt)
	{
		int ret = UTBRSError.BRS_SUCCESS;

		// Only events not marked deleted are read, which matches what backup saved.
		ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(mDB, tableName, projectionSet, COLUMN_EVENT_CALENDAR_ID+"=? AND "+COLUMN_EVENT_DELETED+" =0", new String[]{oldCalendarId}, false);
		UTBRSUtil.LogI("[loadDBIncludeChild:size:"+arrayRow.size()+"]");
		for(int i = 0; i < arrayRow.size(); i++)
		{
			if(mUserCancel)
				break;
			
  			ContentValues row = arrayRow.get(i);
 			// The backed-up event id is kept so that this event's attendees and reminders can be
 			// found in the file.
 			String id = row.getAsString(COLUMN_ID);
 			row.remove(COLUMN_ID);
 			// eventColor_index is dropped and calendar_id is replaced so that the event lands in
 			// the target calendar.
 			row.remove("eventColor_index");
 			row.remove(COLUMN_EVENT_CALENDAR_ID);  // calendar_id
 			row.put(COLUMN_EVENT_CALENDAR_ID, newCalendarId);
  			
 			String dtstart 	= row.getAsString(COLUMN_EVENT_DTSTART);
 			String dtend 	= row.getAsString(COLUMN_EVENT_DTEND);
 			String duration = row.getAsString(COLUMN_EVENT_DURATION);
 			// eventStatus 값이 null 이면 컬럼 자체를 제거한다
  			if(row.getAsString(COLUMN_EVENT_STATUS)==null)
  				row.remove(COLUMN_EVENT_STATUS);
 			UTBRSUtil.LogI("[dtend:"+dtend+"]");
			UTBRSUtil.LogI("[duration:"+duration+"]");
 			if( dtend != null && duration != null)
 			{
				// dtend, duration은 둘중에 한개만 셋팅가능
				row.remove(COLUMN_EVENT_DURATION);
 			}
 			// null 인 컬럼은 넣지 않는다
 			for(int j=0; j<CALENDAR_EVENTS_PROJECTION.length; j++)
 			{
 				if(row.getAsString(CALENDAR_EVENTS_PROJECTION[j])==null)
 					row.remove(CALENDAR_EVENTS_PROJECTION[j]);
 			}
 			// 같은 일정이 이미 대상 달력에 있으면 중복 복원하지 않는다.
 			boolean isSavedData = false;

 			Uri ret_uri = null;
 			try{
 				// For each event, every undeleted event of the target calendar is rescanned, so
 				// restoring n events into a calendar holding m events costs about n times m
 				// comparisons.
 				Cursor cur = mContext.getContentResolver().query(Uri.parse(CONTENT_URI + "events"), null, COLUMN_EVENT_CALENDAR_ID+" = "+newCalendarId + " AND "+COLUMN_EVENT_DELETED+" =0",null, null);
 				
 				try {
					if(cur.moveToFirst()&&cur.getCount()>0){
						while(cur.isAfterLast()==false)
						{

							if(mUserCancel)
								break;
							
							UTBRSUtil.setSleep();
							
							// The duplicate key concatenates title, eventLocation, dtstart
							// (appended twice) and allDay. A null part becomes "null" in both
							// strings, so two events that both lack a location still match, and
							// the comparison ignores case.
							String localStr = cur.getString(cur.getColumnIndex("title")) + 
												cur.getString(cur.getColumnIndex("eventLocation")) + 
												cur.getString(cur.getColumnIndex("dtstart")) + 
												cur.getString(cur.getColumnIndex("dtstart")) + 
												cur.getString(cur.getColumnIndex("allDay")); 
										
							String rowStr = row.getAsString("title") + 
									row.getAsString("eventLocation") + 
									row.getAsString("dtstart") + 
									row.getAsString("dtstart") + 
									row.getAsString("allDay"); 

							if(localStr.equalsIgnoreCase(rowStr)){
								isSavedData = true;
								UBLog.d(null, "tester01 id: " + newCalendarId + "  localStr: " + localStr);
								break;
							}
							cur.moveToNext();
						}
					}
				} catch (Exception e) {
					// 비교 중 오류가 나면 중복이 아닌 것으로 보고 삽입한다
				} 
	 			cur.close();
	 			
				// The insert happens only when no match was found; a duplicate leaves ret_uri
				// null, so its attendees and reminders are skipped too.
				if(isSavedData == false){
					ret_uri = mContext.getContentResolver().insert(uri, row);
					UTBRSUtil.LogI("[" + tableName + ":" + ret_uri + "]");
				}
 			} catch (SQLiteException e){
 				e.printStackTrace();
 				UTBRSUtil.LogI("insert SQLiteException"); 
 			} catch (IllegalArgumentException e){
 				e.printStackTrace();
 				UTBRSUtil.LogI("insert IllegalArgumentException");
 			}
 			
			if(ret_uri != null)
			{
				// The new event id comes from the inserted URI's last segment; it becomes the
				// event_id of the child rows, while the old id selects them from the file.
				String eventId = ret_uri.getLastPathSegment();					
				eventId = eventId.trim();
				try{ 
					loadDB(Uri.parse(CONTENT_URI+"attendees"), TABLE_NAME_ATTENDEES, CALENDAR_ATTENDEES_PROJECTION, "event_id", eventId, id);
				} catch (SQLiteException e){
	 				e.printStackTrace();
	 				UTBRSUtil.LogI("TABLE_NAME_ATTENDEES SQLiteException");
	 			} catch (IllegalArgumentException e){
	 				e.printStackTrace();
	 				UTBRSUtil.LogI("TABLE_NAME_ATTENDEES IllegalArgumentException");
	 			}
	 			
	 			try{
					loadDB(Uri.parse(CONTENT_URI+"reminders"), TABLE_NAME_REMINDERS, CALENDAR_REMINDERS_PROJECTION, "event_id", eventId, id);
				} catch (SQLiteException e){
	 				e.printStackTrace();
	 				UTBRSUtil.LogI("TABLE_NAME_REMINDERS SQLiteException");
	 			} catch (IllegalArgumentException e){
	 				e.printStackTrace();
	 				UTBRSUtil.LogI("TABLE_NAME_REMINDERS IllegalArgumentException");
	 			}
				
			}
			// Progress counts every event row, whether it was inserted, skipped as a duplicate or
			// failed.
			sendRestoreOnProgress(BRS_CONTENT_URI, maxCnt, mRestoreCount++);
		}

		if(mUserCancel)
			ret = UTBRSError.BRS_USER_CANCEL;
		
		return ret;
	}
	
	// Sums the undeleted events of the writable local and com.lge.sync calendars, the ones deleteData
	// clears, as the maximum of the delete progress.
	private int getDeleteCount()
	{
		// Returns 0 when the calendar query gives no cursor.
		int totalCount = 0;
		
			UTBRSUtil.LogD("isHollyDayDifferntModel == true");
			Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + 
					   				  "calendars"), "calendar_access_level > 200");
			
			if(cur == null)
				return totalCount;
			
			UTBRSUtil.LogD("getDeleteCount cur.getCount() : "+cur.getCount());
			
			if(cur.moveToFirst()&&cur.getCount()>0)
			{
				while(cur.isAfterLast()==false)
				{
					String id = cur.getString(cur.getColumnIndex("_id"));
					String accountType = cur.getString(cur.getColumnIndex("account_type"));
					UTBRSUtil.LogD("id : "+id);
					if(accountType.toLowerCase().equals("local") || accountType.toLowerCase().equals("com.lge.sync"))
					{
						Cursor subCur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + 
															  "events"), 
											                   					COLUMN_EVENT_CALENDAR_ID+"="+id+" AND "+COLUMN_EVENT_DELETED+" =0");
						UTBRSUtil.LogD("getDeleteCount subCur.getCount() : "+subCur.getCount());
						totalCount += subCur.getCount();
						UTBRSUtil.LogD("getDeleteCount totalCount : "+totalCount);
						subCur.close();
					}
					cur.moveToNext();
				}
			}
			cur.close();
		return totalCount;
	}
	
	/**
	 * Removes the events of the writable local and com.lge.sync calendars, the only ones the backup
	 * saves, so events of online-account calendars stay.
	 */
	public void deleteData()
	{
		// The total is computed first so that delete progress has its maximum, then each
		// qualifying calendar's events are removed by deleteCalendar; a null calendar cursor ends
		// the method without any progress call.
		UTBRSUtil.LogD("[deleteData][start]");
		
		mDeleteMax = getDeleteCount();
		mDeleteCnt = 0;
		
			UTBRSUtil.LogD("isHollyDayDifferntModel == true");
			Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + 
								   				  "calendars"), "calendar_access_level > 200");
			
			if(cur == null)
				return;
			
			UTBRSUtil.LogD("deleteData cur.getCount() : "+cur.getCount());
			
			if(cur.moveToFirst()&&cur.getCount()>0)
			{
				while(cur.isAfterLast()==false)
				{
					String id = cur.getString(cur.getColumnIndex("_id"));
					String accountType = cur.getString(cur.getColumnIndex("account_type"));
					UTBRSUtil.LogD("[deleteCalendar:"+id+"]");
					if(accountType.toLowerCase().equals("local") || accountType.toLowerCase().equals("com.lge.sync"))
						deleteCalendar(id);
					cur.moveToNext();
				}
			}
			cur.close();
		UTBRSUtil.LogD("[deleteData][end]");
	}
	
	/**
	 * Removes each undeleted event of calendar id together with its attendees and reminders.
	 * Calendars holding more than 1000 events go through deleteDataLimit in batches of 1000. It
	 * returns BRS_CURSOR_IS_NULL for a null cursor and BRS_SUCCESS otherwise.
	 */
	private int deleteCalendar(String id)
	{
		UTBRSUtil.LogD("deleteCalendar start");
		int ret = UTBRSError.BRS_SUCCESS;
		
		Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + 
									"events"), 
									COLUMN_EVENT_CALENDAR_ID+"="+id+" AND "+COLUMN_EVENT_DELETED+" =0");
		
		if(cur == null)
			return ret = UTBRSError.BRS_CURSOR_IS_NULL;
		
		if(cur.getCount() > 1000)
		{
			ret = deleteDataLimit(id, 1000);
		}
		else
		{
			if(cur.moveToFirst()&&cur.getCount()>0)
			{
				while(cur.isAfterLast()==false)
				{
					String event_id = cur.getString(cur.getColumnIndex(COLUMN_ID));
					UTBRSUtil.LogD("[eventId:"+event_id+"]");
					
					// Attendees and reminders are deleted by event_id before the event row itself
					// is deleted by _id.
					int deleteCount = deleteData(Uri.parse(CONTENT_URI+"attendees"), COLUMN_EVENT_ID, event_id);
					UTBRSUtil.LogD("[attendees][deleteCnt:"+deleteCount+"]");
					
					deleteCount = deleteData(Uri.parse(CONTENT_URI+"reminders"), COLUMN_EVENT_ID, event_id);
					UTBRSUtil.LogD("[reminders][deleteCnt:"+deleteCount+"]");
					
					deleteCount = deleteData(Uri.parse(CONTENT_URI+"events"), COLUMN_ID, event_id);
					UTBRSUtil.LogD("[events][deleteCnt:"+deleteCount+"]");
					
					mDeleteCnt ++;
					UTBRSUtil.LogD("deleteCalendar mDeleteMax : "+mDeleteMax);
					UTBRSUtil.LogD("deleteCalendar mDeleteCnt : "+mDeleteCnt);
					cur.moveToNext();
					sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, (long) mDeleteMax, mDeleteCnt);
				}
			}
		}
		cur.close();
		
		UTBRSUtil.LogD("deleteCalendar end");
		return ret;
	}
	
	/**
	 * Deletes at most mlimit events per query, then re-queries the calendar and repeats until a
	 * query finds none. For example, 2500 events with a limit of 1000 take passes of 1000, 1000
	 * and 500, and an empty query then ends the loop. It always returns 0.
	 */
	public int deleteDataLimit(String id, int mlimit)
	{
		UTBRSUtil.LogD("deleteDataLimit start");
		int ret = 0;

		Cursor cur;
		
		while( true )
		{
			cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + 
		"events"), 
		COLUMN_EVENT_CALENDAR_ID+"="+id+" AND "+COLUMN_EVENT_DELETED+" =0");
			if(cur.moveToFirst()&&cur.getCount()>0)
			{
				int cnt = 0;
				while(cur.isAfterLast()==false && cnt < mlimit)
				{
					String event_id = cur.getString(cur.getColumnIndex(COLUMN_ID));
					UTBRSUtil.LogD("[eventId:"+event_id+"]");
					
					int deleteCount = deleteData(Uri.parse(CONTENT_URI+"attendees"), COLUMN_EVENT_ID, event_id);
					UTBRSUtil.LogD("[attendees][deleteCnt:"+deleteCount+"]");
					
					deleteCount = deleteData(Uri.parse(CONTENT_URI+"reminders"), COLUMN_EVENT_ID, event_id);
					UTBRSUtil.LogD("[reminders][deleteCnt:"+deleteCount+"]");
					
					deleteCount = deleteData(Uri.parse(CONTENT_URI+"events"), COLUMN_ID, event_id);
					UTBRSUtil.LogD("[events][deleteCnt:"+deleteCount+"]");
					
					mDeleteCnt ++;	
					cnt ++;
					
					UTBRSUtil.LogD("============================================deleteDataLimit cnt : "+cnt);
					
					UTBRSUtil.LogD("============================================deleteDataLimit mDeleteMax : "+mDeleteMax);
					UTBRSUtil.LogD("============================================deleteDataLimit mDeleteCnt : "+mDeleteCnt);
					cur.moveToNext();
					sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, (long) mDeleteMax, mDeleteCnt);
				}
					
				if(cur.getCount() <= 0)
				{
					UTBRSUtil.LogD("============================================cur.getCount() <= 0 ");
					cur.close();
					break;
				}
				
				cur.close();
				UTBRSUtil.LogD("============================================while ");
			}
			else
			{
				UTBRSUtil.LogD("============================================deleteDataLimit 분할 삭제 끝 ");
				cur.close();
				break;
			}
		}
		UTBRSUtil.LogD("============================================while 빠져나옴");
		UTBRSUtil.LogD("deleteDataLimit end");
		return ret;
	}
	
	/**
	 * Deletes every row at uri with no selection, reporting progress 0 of 1 before and after, and
	 * returns the number of rows deleted.
	 */
	private int deleteDataUriAll(Uri uri)
	{
		sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, (long) 1, 0);
		int ret = mContext.getContentResolver().delete(uri, null, null); 
		sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, (long) 1, 0);
		return ret;
	}

	/**
	 * True only when the model name exactly equals an entry of hollyDayDifferntModel, with case
	 * counting.
	 */
	protected boolean isHollyDayDifferntModel()
	{
		String modelName = UTBRSUtil.getModelName();
		boolean isHollyDayDifferntModel = false;
		UTBRSUtil.LogD("[isHollyDayDifferntModel][modelName:" + modelName+"]");
		for(int i=0; i<hollyDayDifferntModel.length; i++)
		{
			if(modelName.equals(hollyDayDifferntModel[i]))
			{
				isHollyDayDifferntModel = true;
				break;
			}
		}
		return isHollyDayDifferntModel;
	}
	
	/**
	 * The selection appends value unquoted; for example, field event_id and value 42 give
	 * "event_id = 42". Callers pass numeric ids, and the result is the provider's deleted-row
	 * count.
	 */
	private int deleteData(Uri uri, String field, String value)
	{
		int ret = mContext.getContentResolver().delete(uri, field + " = " + value, null);
		UTBRSUtil.LogD("[ret:"+ret+"]");
		return ret;
	}
	
	/**
	 * Sums the undeleted events of writable local and com.lge.sync calendars, the same set backup
	 * saves; it returns 0 when the calendar query gives no cursor.
	 */
	private long getTotalCount()
	{
		long totalCount = 0;

			UTBRSUtil.LogD("isHollyDayDifferntModel == true");
			Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + 
					   				  "calendars"), "calendar_access_level > 200");
			
			
			if(cur != null)
			{
				if(cur.moveToFirst()&&cur.getCount()>0)
				{
					while(cur.isAfterLast()==false)
					{
						String id = cur.getString(cur.getColumnIndex("_id"));
						String accountType = cur.getString(cur.getColumnIndex("account_type"));
						UTBRSUtil.LogD("accountType : "+accountType);
						if(accountType.toLowerCase().equals("local") || accountType.toLowerCase().equals("com.lge.sync"))
						{
							Cursor subCur = UTBRSDatabaseUtil.getCursorWhere(mContext, Uri.parse(CONTENT_URI + 
									  "events"), 
									  						  COLUMN_EVENT_CALENDAR_ID+" = "+id + " AND "+COLUMN_EVENT_DELETED+" =0");
							totalCount += subCur.getCount();
							subCur.close();
						}
						cur.moveToNext();
					}
				}
				cur.close();
			}
		return totalCount;
	}
	
	/**
	 * 데이터 백업 관련 함수로서 각 달력 정보 별 달력 master table을 얻어와 달력 이벤트 정보를 해당 DB에
	 * 백업하는 로직 구현
	 */
	@Override
	public int dataBackup(String filePath)
	{
		// The cancel flag is cleared first, because a flag left set by an earlier run would
		// otherwise abort this one at its first check.
		UTBRSUtil.LogD("dataBackup start");
		int ret = UTBRSError.BRS_SUCCESS;
		UTBRSUtil.LogD("Build.VERSION.SDK_INT : "+Build.VERSION.SDK_INT);
		mUserCancel = false;
		
		if(mContext == null)
		{
			ret = UTBRSError.BRS_HAVE_NOT_CONTEXT;
			return ret;
		}
		// Zero events means no file is opened; completion carries BRS_HAVE_NOT_DATA with empty
		// metadata.
		if(getBackupCount() == 0)
		{				
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
			UTBRSMetaData metaData1 = new UTBRSMetaData();
			sendBackupOnComplete(BRS_CONTENT_URI, ret, metaData1);
			return ret;								
		}
		mDB = UTBRSParser.openDBForWrite(mContext, filePath, DATABASE_VERSION);
		
		if(mDB == null)
		{
			UTBRSUtil.LogE("UTBRSCalendar dataBackup db == null return");
			ret = UTBRSError.BRS_FILE_CREATE_FAIL;
			UTBRSUtil.setSleep(300);
			UTBRSMetaData metaData1 = new UTBRSMetaData();
			sendBackupOnComplete(BRS_CONTENT_URI, ret, metaData1);
			return ret;
		}
		// The method returns BRS_SUCCESS whatever saveDBIncludeChild yields; the real outcome
		// reaches listeners through sendBackupOnComplete inside it.
		ret = saveDBIncludeChild(Uri.parse(CONTENT_URI+"calendars"), TABLE_NAME, CALENDAR_PROJECTION, filePath);
		
		UTBRSParser.closeDB(mDB);
		
		UTBRSUtil.LogD("dataBackup ret : "+ret);
		return UTBRSError.BRS_SUCCESS;
	}

	/**
	 * Resets the restore count and the cancel flag, and completes with BRS_HAVE_NOT_DATA for a
	 * null path. With isAllDelete, device-local events are removed before the file is opened, so
	 * they are gone even if the file cannot be read. It returns BRS_SUCCESS regardless; the
	 * outcome goes out through sendRestoreOnComplete.
	 */
	@Override
	public int dataRestore(String filePath, boolean isAllDelete)
	{
		UTBRSUtil.LogD("dataRestore start");
		
		int ret = UTBRSError.BRS_SUCCESS;
		UTBRSUtil.LogD("Build.VERSION.SDK_INT : "+Build.VERSION.SDK_INT);
		mRestoreCount = 0;
		mUserCancel = false;
		UTBRSUtil.LogD("[dataRestore][start]");
		
		if(filePath == null)
		{
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
			UTBRSUtil.setSleep(100);
			sendRestoreOnComplete(BRS_CONTENT_URI, ret);
			return ret;
		}	
		
		if(isAllDelete)
		{
			deleteData();
		}
		
		mDB = UTBRSParser.openDBForRead(mContext, filePath, DATABASE_VERSION);
		ret = loadDBWithCreatingAccount(Uri.parse(CONTENT_URI+"calendars"), TABLE_NAME, CALENDAR_PROJECTION, filePath);
		UTBRSParser.closeDB(mDB);
		
		UTBRSUtil.LogD("[dataRestore][end]");
		
		// The backup file is removed after every restore that reaches this point, whether
		// cancelled or not.
		UTBRSUtil.removeFile(filePath);
		
		UTBRSUtil.LogD("dataRestore ret : "+ret);
		return UTBRSError.BRS_SUCCESS; 
	}
	
	/**
	 * Builds the root path plus /calendar plus a file name; makeFileName is called with the
	 * content key before the name is read from UTBRSUtil.FileNameWithTime.
	 */
	@Override
	public String getDefaultFilePath() {
		UTBRSUtil.makeFileName(BRS_CONTENT_URI);
		String calendarFileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt(); 
		String defaultFilePath = UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + calendarFileName;
		return defaultFilePath;
	}

	/**
	 * Directory part of getDefaultFilePath, without the file name.
	 */
	@Override
	public String getSaveDirectory() {
		return  UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH;
	}

	/**
	 * Counts live provider events, not the contents of a file.
	 */
	@Override
	public long getBackupCount() {
		return getTotalCount();
	}
	
	/**
	 * Reads brsMetaTotalCount from the meta table of the file, the event total saved at backup,
	 * which serves as the restore progress maximum.
	 */
	@Override
	public long getRestoreCount(String filePath)
	{
		long totalCount = UTBRSParser.getCount(mContext, filePath, "meta", "brsMetaTotalCount", DATABASE_VERSION);
		return totalCount;
	}

	/**
	 * Stored template used by the next backup's createMetaData call.
	 */
	@Override
	public void setMetaData(UTBRSMetaDataInterface metaData) {
		mMetaData = metaData;
	}

	/**
	 * Only raises the flag; running loops stop at their next check, and the method always returns
	 * 0.
	 */
	@Override
	public int dataCancel() {
		mUserCancel = true;
		UTBRSUtil.LogD("dataCancel");
		return 0;
	}
}
