/*
 * Holds per-category backup cycle values for contacts, call history, messages, calendar and
 * bookmarks, plus a network value, as plain ints with getter and setter pairs. It does not extend
 * UTDataInfo, so it carries no data category.
 */
package lg.uplusbox.UBoxTools.backup.data.info;

public class UTRegularBackupInfo {

	/**
	 * No constructor sets these, so each reads 0 until its setter runs, and no setter checks
	 * ranges.
	 */
	private int contactCycle;
	private int callHistoryCycle;
	private int messageCycle;
	private int calendarCycle;
	private int bookmarkCycle;
	private int networkValue;
	
	public int getContactCycle(){
		return contactCycle;
	}
	
	public int getCallHistoryCycle(){
		return callHistoryCycle;
	}
	
	public int getMessageCycle(){
		return messageCycle;
	}
	
	public int getCalendarCycle(){
		return calendarCycle;
	}
	
	public int getBookmarkCycle(){
		return bookmarkCycle;
	}
	
	public int getNetworkValue(){
		return networkValue;
	}

	public void setContactCycle(int cycle){
		this.contactCycle = cycle;
	}
	
	public void setCallHistoryCycle(int cycle){
		this.callHistoryCycle = cycle;
	}
	
	public void setMessageCycle(int cycle){
		this.messageCycle = cycle;
	}
	
	public void setCalendarCycle(int cycle){
		this.calendarCycle = cycle;
	}
	
	public void setBookmarkCycle(int cycle){
		this.bookmarkCycle = cycle;
	}
	
	public void setNetworkValue(int value){
		this.networkValue = value;
	}
	
}
