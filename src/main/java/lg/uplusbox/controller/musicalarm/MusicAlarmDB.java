/*
 * Represents one music alarm and converts it between a content-provider cursor row, an Android
 * Parcel and MusicAlarmDataSet list items. The cursor constructor reads fixed positions, matching
 * cursors from getAlarmsCursor, while getList reads every column by name. Parcel reading and
 * writeToParcel must keep one field order, since a Parcel carries no names. The add and delete
 * helpers work on the search history table, keyed by a type number.
 */
package lg.uplusbox.controller.musicalarm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.controller.musicalarm.MusicAlarmUtil.DaysOfWeek;
import lg.uplusbox.model.database.LgImoryColumns;

public final class MusicAlarmDB implements Parcelable
{
	/**
	 * Filled only by the constructors; time and label come from the alarmtime and message columns.
	 */
	public int id;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek;
	public long time;
	public boolean snoozerepeat;
	public boolean alert;
	public String label;
	public int snooze;
	public boolean snoozeenable;
	public int settingtime;
	public int volume;
	public String musicid;
	public int musicchoice;
	public boolean tdiarysnoozerepeatcheck;
	public boolean daysrepeat;
	
	// Column positions follow MusicAlramColumns.ALARM_QUERY_COLUMNS
	public MusicAlarmDB(Cursor c) {
		id = c.getInt(0);
		// Only the stored value 1 reads as true; 0 or any other number gives false.
		enabled = c.getInt(6) == 1;
        hour = c.getInt(1);
        minutes = c.getInt(2);
        // The stored integer is the coded day set, the same form getCoded returns in
        // writeToParcel.
        daysOfWeek = new DaysOfWeek(c.getInt(3));
        time = c.getLong(5);
        label = c.getString(8);
        alert = c.getInt(7) == 1;
		snoozerepeat = c.getInt(10) == 1;
		daysrepeat = c.getInt(4) == 1;
		snooze = c.getInt(9);
		snoozeenable = c.getInt(11) == 1;
		settingtime = c.getInt(12);
		volume = c.getInt(13);
		musicid = c.getString(14);
		musicchoice = c.getInt(15);
        tdiarysnoozerepeatcheck = c.getInt(16) == 1;
	}
	
	/**
	 * Reads fields in exactly writeToParcel's order; moving one field on either side shifts every
	 * later value.
	 */
	public MusicAlarmDB(Parcel p) {
		id = p.readInt();
        enabled = p.readInt() == 1;

        hour = p.readInt();
        minutes = p.readInt();
        daysOfWeek = new DaysOfWeek(p.readInt());
        time = p.readLong();
        label = p.readString();
        alert = p.readInt() == 1;
        snoozerepeat = p.readInt() == 1;
        daysrepeat = p.readInt() == 1;
        snooze = p.readInt();
        snoozeenable = p.readInt() == 1;
        settingtime = p.readInt();
        volume = p.readInt();
        musicid = p.readString();
        musicchoice = p.readInt();
        tdiarysnoozerepeatcheck = p.readInt() == 1;
	}

	/**
	 * Null and empty labels fall back to the music_alarm string resource; anything else, even
	 * spaces, is returned as is.
	 */
	public String getLabelOrDefault(Context context) {
        return (label == null || label.length() == 0) ?
                context.getString(R.string.music_alarm) : label;
    }
	
	public static Cursor getAlarmsCursor(ContentResolver contentResolver) {
        // Orders by hour and minutes ascending, then settingtime descending: 06:45 comes first,
        // then 07:30 with settingtime 5 before 07:30 with settingtime 3. The caller must close the
        // returned cursor.
        return contentResolver.query(
                LgImoryColumns.MusicAlramColumns.CONTENT_URI, LgImoryColumns.MusicAlramColumns.ALARM_QUERY_COLUMNS,
                null, null, "hour ASC, minutes ASC, settingtime DESC");
    }
	
	/**
	 * Returns a new list each call; a null or empty cursor gives an empty list, never null.
	 */
	public static ArrayList<MusicAlarmDataSet> getList(Context cxt) {
		DaysOfWeek mDaysofWeek;
		long mTime;
		String mLabel;
		ArrayList<MusicAlarmDataSet> list = new ArrayList<MusicAlarmDataSet>();
		
		ContentResolver resolver = cxt.getContentResolver();		
		// A null projection returns all columns, so the values below are found by name and do not
		// depend on column order.
		Cursor c = resolver.query(LgImoryColumns.MusicAlramColumns.CONTENT_URI, null,
				null, null, "hour ASC, minutes ASC, settingtime DESC");
		if(c != null)
		{
			if(c.moveToFirst() && c.getCount() > 0)
			{
				do
				{
					int _id = c.getInt(c.getColumnIndex("_id"));
					int hour = c.getInt(c.getColumnIndex("hour"));
					int minutes = c.getInt(c.getColumnIndex("minutes"));
					int daysofweek = c.getInt(c.getColumnIndex("daysofweek"));
					boolean daysrepeat = false;
					if(c.getInt(c.getColumnIndex("daysrepeat")) == 1)
					{
						daysrepeat = true;
					}
					long alarmtime = c.getLong(c.getColumnIndex("alarmtime"));
					boolean enable = false;
					if(c.getInt(c.getColumnIndex("enabled")) == 1)
					{
						enable = true;
					}
					boolean alert = false;
					if(c.getInt(c.getColumnIndex("alert")) == 1)
					{
						alert = true;
					}
					String message = c.getString(c.getColumnIndex("message"));
					int snooze = c.getInt(c.getColumnIndex("snooze"));
					boolean snoozerepeat = c.getInt(c.getColumnIndex("snoozerepeat")) == 1;
					boolean snoozeenable = c.getInt(c.getColumnIndex("snoozeeneable")) == 1;
					int settingtime = c.getInt(c.getColumnIndex("settingtime"));
					int volume = c.getInt(c.getColumnIndex("volume"));
					String musicid = c.getString(c.getColumnIndex("musicid"));
					int musicchoice = c.getInt(c.getColumnIndex("musicchoice"));
					boolean tdiarysnoozerepeatcheck = c.getInt(c.getColumnIndex("tdiarysnoozecheck")) == 1;
					
					mDaysofWeek = new DaysOfWeek(daysofweek);
					mTime = alarmtime;
					mLabel = message;
					// Arguments follow MusicAlarmDataSet's constructor order, where daysrepeat
					// follows the days and the label sits between snoozerepeat and alert.
					MusicAlarmDataSet data = new MusicAlarmDataSet(_id, enable, hour, minutes, mDaysofWeek, daysrepeat,
								mTime, snoozerepeat, mLabel, alert, snooze, snoozeenable, settingtime, volume,	musicid, musicchoice, tdiarysnoozerepeatcheck);

					list.add(data);

				} while(c.moveToNext());
			}
			
			// Closed once all rows are copied into the list, so no cursor outlives the call.
			c.close();
		}
		
		return list;
	}
	
	/**
	 * Inserts a keyword row of the given type into the search history table and returns the new
	 * id, or -1 when insert returns null or the id segment is not numeric.
	 */
	public static long add(Context cxt, int order, String keyword)
    {
    	ContentValues values = new ContentValues();
    	values.put("keyword", keyword);
        values.put("type", order);
        Uri uri= cxt.getContentResolver().insert(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, values);

        long id = -1;
        if ((uri != null)) 
        {
            try 
            {
            	// The id is the second path segment: a path of /x/42 yields 42.
            	id = Long.parseLong(uri.getPathSegments().get(1));
            } 
            catch(NumberFormatException e) 
            { 
            }
        }
        
		Cursor c = cxt.getContentResolver().query(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, null,
				"type" + "=" + order,	null, "_id ASC");
		if(c != null)
		{
			c.close();
		}

        return id;
    }
	
	public static void delete(Context cxt, int order, long id)
    {
		// Removes only the row matching both id and type: id 7 and order 2 give the selection
		// _id=7 AND type=2.
		cxt.getContentResolver().delete(LgImoryColumns.SearchHistoryColumns.CONTENT_URI, "_id" + "=" + id
				+ " AND " + "type" + "=" + order, null);
    }

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Booleans go out as 1 or 0 and the days as their coded integer, matched read for read by
		// the Parcel constructor.
		dest.writeInt(id);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(hour);
        dest.writeInt(minutes);
        dest.writeInt(daysOfWeek.getCoded());
        dest.writeLong(time);
        dest.writeString(label);
        dest.writeInt(alert ? 1 : 0);
        dest.writeInt(snoozerepeat ? 1 : 0);
        dest.writeInt(daysrepeat ? 1 : 0);
        dest.writeInt(snooze);
        dest.writeInt(snoozeenable ? 1 : 0);
        dest.writeInt(settingtime);
        dest.writeInt(volume);
        dest.writeString(musicid);
        dest.writeInt(musicchoice);
        dest.writeInt(tdiarysnoozerepeatcheck ? 1 : 0);
	}

	/**
	 * Android calls this to rebuild instances from a Parcel and to make typed arrays.
	 */
	public static final Parcelable.Creator<MusicAlarmDB> CREATOR = new Parcelable.Creator<MusicAlarmDB>() {
        public MusicAlarmDB createFromParcel(Parcel p)
        {
            return new MusicAlarmDB(p);
        }
        
        public MusicAlarmDB[] newArray(int size)
        {
            return new MusicAlarmDB[size];
        }
    };
}
