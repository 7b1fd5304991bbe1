/*
 * Serializable record for a frequently contacted person, holding a display name, a phone number,
 * separate SMS and call contact totals, and the name stored on the phone.
 */
package lg.uplusbox.ContactDiary.diary.content;

import java.io.Serializable;

/**
 * <PRE>
 * 자주 연락한 사람 Item
 * </PRE>
 */
public class CdOftenContact implements Serializable
{
	/**
	 * Fixed version id keeps serialized instances compatible while the field set stays the same.
	 */
	private static final long serialVersionUID = -8702464972277352273L;
	
	private String dpName;	// Display Name
	private String number;	// Phone Number
	/**
	 * Both counts start at zero and change only through their setters.
	 */
	private int smsCnt = 0;	// Sms Contact Count
	private int callCnt = 0;	// Call Contact Count
	private String realName;	// Original Phone Name
	
	public String getDpName()
	{
		return dpName;
	}
	
	public void setDpName(String dpName)
	{
		this.dpName = dpName;
	}
	
	public String getNumber()
	{
		return number;
	}
	
	public void setNumber(String number)
	{
		this.number = number;
	}

	public int getSmsCnt()
	{
		return smsCnt;
	}

	public void setSmsCnt(int smsCnt)
	{
		this.smsCnt = smsCnt;
	}

	public int getCallCnt()
	{
		return callCnt;
	}

	public void setCallCnt(int callCnt)
	{
		this.callCnt = callCnt;
	}

	public String getRealName()
	{
		return realName;
	}

	public void setRealName(String realName)
	{
		this.realName = realName;
	}
	
}
