/*
 * One diary timeline entry for a call or message, whose getters format the raw stored values for
 * display. setTime stores the raw timestamp and also derives a minute-level section title.
 * setSectionTitle can then replace it with an hour-level title, so the order of these calls
 * decides which title is kept.
 */
package lg.uplusbox.ContactDiary.diary.content;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lg.uplusbox.ContactDiary.common.CdUtils;

/**
 * <PRE>
 * 다이어리 Time Line 단위 Item
 * </PRE>
 */
public class CdTimeLine
{
	private String name = "";
	private String number = "";
	private int duration = 0;
	private int dataType = 0;
	private int callType = 0;
	private String time = "";
	private String sectionTitle = "";
	
	public CdTimeLine()
	{
		// Do Nothing
	}
	
	/**
	 * Falls back to the formatted phone number when no name is set, and setName(null) triggers the
	 * same fallback.
	 */
	public String getName()
	{
		if (TextUtils.isEmpty(name))
		{
			return CdUtils.phoneNumberFormat(number);
		}
		else
		{
			return this.name;
		}
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setNumber(String number)
	{
		this.number = number;
	}
	
	public String getDuration()
	{
		return CdUtils.hhmmssFormatAlt(duration);
	}
	
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	
	public int getDataType()
	{
		return dataType;
	}
	
	public void setDataType(int dataType)
	{
		this.dataType = dataType;
	}
	
	public int getCallType()
	{
		return callType;
	}
	
	public void setCallType(int callType)
	{
		this.callType = callType;
	}
	
	public String getTimeString()
	{
		return getTimeString(time, false);
	}
	
	public void setTime(String time)
	{
		this.sectionTitle = getTimeString(time, false);
		this.time = time;
	}
	
	public String getSectionTitle()
	{
		return this.sectionTitle;
	}
	
	public void setSectionTitle(String time)
	{
		this.sectionTitle = getTimeString(time, true);
	}
	
	/**
	 * Parses src as yyyy-MM-dd HH:mm and reformats it with the Korean locale, rounding down to the
	 * hour for titles. For example, input ending in 15:42 becomes the locale's afternoon marker
	 * followed by 03:42, or 03:00 as a title. Input that fails to parse is returned unchanged.
	 */
	public static String getTimeString(String src, boolean isTitle)
	{
		String ret = src;
		try
		{
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
			 Date date = sdf.parse(src);
			 if (isTitle)
			 {
				 ret = new SimpleDateFormat("a hh:00", Locale.KOREA).format(date);
			 }
			 else
			 {
				 ret = new SimpleDateFormat("a hh:mm", Locale.KOREA).format(date);				 
			 }
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}

	public String getTime()
	{
		return time;
	}
}
