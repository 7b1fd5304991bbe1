package lg.uplusbox.ContactDiary.diary.content;

/**
 * <PRE>
 * One person in the contact log ranking: counts and durations for the chosen period, and the
 * list's selection state.
 * </PRE>
 */
public class CdContactLogInfo
{
	private String dpName;		// Display Name
	private String realName;	// Original Phone Name
	private String number;		// Phone Number
	/**
	 * This person's count and duration, next to the totals of everyone in the list.
	 */
	private int subCount = 0;
	private int totalCount = 0;
	private int duration = 0;
	private int totalDuration = 0;
	private String lastContact;
	/**
	 * The order the list was fetched in ("D" orders by duration).
	 */
	private String orderType;
	private boolean selected = false;
	private boolean selectEnable = false;

	public String getDpName()
	{
		return dpName;
	}

	public void setDpName(String dpName)
	{
		this.dpName = dpName;
	}

	public String getRealName()
	{
		return realName;
	}

	public void setRealName(String realName)
	{
		this.realName = realName;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public int getSubCount()
	{
		return subCount;
	}

	public void setSubCount(int subCount)
	{
		this.subCount = subCount;
	}

	public int getTotalCount()
	{
		return totalCount;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public int getTotalDuration()
	{
		return totalDuration;
	}

	public void setTotalDuration(int totalDuration)
	{
		this.totalDuration = totalDuration;
	}

	public String getLastContact()
	{
		return lastContact;
	}

	public void setLastContact(String lastContact)
	{
		this.lastContact = lastContact;
	}

	public String getOrderType()
	{
		return orderType;
	}

	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isSelectEnable()
	{
		return selectEnable;
	}

	public void setSelectEnable(boolean selectEnable)
	{
		this.selectEnable = selectEnable;
	}
}
