package lg.uplusbox.ContactDiary.diary.content;

/**
 * <PRE>
 * One calendar cell: the day number shown, its date (yyyy-MM-dd) and whether calls or messages
 * were made that day.
 * </PRE>
 */
public class CdDayInfo
{
	private String day = "";
	private String date = "";
	private boolean inMonth = false;
	private boolean call = false;
	private boolean msg = false;

	public String getDay()
	{
		return day;
	}

	public void setDay(String day)
	{
		this.day = day;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public boolean isInMonth()
	{
		return inMonth;
	}

	public void setInMonth(boolean inMonth)
	{
		this.inMonth = inMonth;
	}

	public boolean isCall()
	{
		return call;
	}

	public void setCall(boolean call)
	{
		this.call = call;
	}

	public boolean isMsg()
	{
		return msg;
	}

	public void setMsg(boolean msg)
	{
		this.msg = msg;
	}
}
