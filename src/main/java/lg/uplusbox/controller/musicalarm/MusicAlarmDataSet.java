/*
 * Holds one alarm's settings as read from the alarm table by MusicAlarmDB.getList and exposes them
 * through getters. All values are set once by the constructor; only the enabled flag can change
 * later, and that change stays in this object since nothing here writes back to the database.
 */
package lg.uplusbox.controller.musicalarm;

import lg.uplusbox.controller.musicalarm.MusicAlarmUtil.DaysOfWeek;

public class MusicAlarmDataSet
{
	private int mId;
	private boolean mEnabled;
	private int mHour;
	private int mMinutes;
	private DaysOfWeek mDaysOfWeek;
	private long mTime;
	private boolean mSnoozerepeat;
	private String mLabel;
	private boolean mAlert;
	private int mSnooze;
	private boolean mSnoozeEnable;
	private int mSettingTime;
	private int mVolume;
	private String mMusicId;
	private int mMusicChoice;
	private boolean mTdiarySnoozeCheck;
	private boolean mDaysrepeat;
	
	/**
	 * Parameter order differs from the field declarations: daysrepeat comes right after the days,
	 * and label between snoozerepeat and alert, so callers must pass arguments in this exact
	 * order.
	 */
	public MusicAlarmDataSet(int _id, boolean enable, int hour, int minutes, DaysOfWeek daysofweek,
			boolean daysrepeat, long time, boolean snoozerepeat, String label, boolean alert, int snooze,
			boolean snoozeenable, int settingtime, int volume, String musicid, int musicchoice, boolean tdiarysnoozerepeatcheck) {
		mId = _id;
		mEnabled = enable;
		mHour = hour;
		mMinutes = minutes;
		mDaysOfWeek = daysofweek;
		mDaysrepeat = daysrepeat;
		mTime = time;
		mSnoozerepeat = snoozerepeat;
		mLabel = label;
		mAlert = alert;
		mSnooze = snooze;
		mSnoozeEnable = snoozeenable;
		mSettingTime = settingtime;
		mVolume = volume;
		mMusicId = musicid;
		mMusicChoice = musicchoice;
		mTdiarySnoozeCheck = tdiarysnoozerepeatcheck;
	}
	
	/**
	 * Returns the flag passed as tdiarysnoozerepeatcheck, which getList reads from the
	 * tdiarysnoozecheck column.
	 */
	public boolean getTdiarySnoozeCheck()
	{
		return mTdiarySnoozeCheck;
	}
	
	public int getMusicChoice()
	{
		return mMusicChoice;
	}
	
	public String getMusicId()
	{
		return mMusicId;
	}
	
	public int getVolume()
	{
		return mVolume;
	}
	public int getSettingTime()
	{
		return mSettingTime;
	}
	public boolean getSnoozeEnable()
	{
		return mSnoozeEnable;
	}
	public int getId()
	{
		return mId;
	}
	
	public boolean getEnableAlarm()
	{
		return mEnabled;
	}
	
	/**
	 * Changes only this object's copy of the flag.
	 */
	public void setEnableAlarm(boolean Enable)
	{
		mEnabled = Enable;
	}
	
	public int getHour()
	{
		return mHour;
	}
	
	public int getMinute()
	{
		return mMinutes;
	}
	
	public DaysOfWeek getDaysOfWeek()
	{
		return mDaysOfWeek;
	}
	
	public boolean getDaysRepeat()
	{
		return mDaysrepeat;
	}
	
	public long getTime()
	{
		return mTime;
	}
	
	public boolean getSnoozeRepeat()
	{
		return mSnoozerepeat;
	}
	
	public String getLabel()
	{
		return mLabel;
	}
	
	public boolean getAlert()
	{
		return mAlert;
	}
	
	public int getSnooze()
	{
		return mSnooze;
	}
}
