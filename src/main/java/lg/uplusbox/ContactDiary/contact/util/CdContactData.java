/*
 * Holds one contact's fields in memory as a mutable record. It covers name parts, phonetic names,
 * account and sync strings, a photo byte array, and organization entries. It also has lists of
 * typed rows for phones, emails, addresses, IMs, websites, events and relations. Each setX method
 * appends a single entry, creating its list first if that list is null, and each getX method
 * returns the live list field itself. initContactData resets the fields so one instance can be
 * refilled for another contact.
 */
package lg.uplusbox.ContactDiary.contact.util;

import java.util.ArrayList;
import java.util.List;

public class CdContactData {
	/**
	 * Organization entry whose type, title, company and custom label are stored exactly as passed,
	 * with no checks.
	 */
	static public class OrgData {
		OrgData(int ot, String tl, String cp, String cl) {
			type = ot;
			title = tl;
			company = cp;
			customLabel = cl;
		}
		public int type;
		public String title;
		public String company;
		public String customLabel;
	}

	/**
	 * One typed value such as a phone number or email. The three-argument constructor passes a
	 * null customLabel, and auxData starts null in both constructors and has no setter here.
	 */
	static public class RowData {
		RowData(int tp, String dt, boolean fl) {
			this(tp, dt, fl, null);
		}
		RowData(int tp, String dt, boolean fl, String cl) {
			type = tp;
			data = dt;
			preferred = fl;
			customLabel = cl;
			auxData = null;
		}
		public int type;
		public String data;
		public boolean preferred;
		public String customLabel;
		public String auxData;
	}

	public String displayName = "";
	/**
	 * Five name parts, each starting as an empty string; initContactData keeps at least five
	 * slots.
	 */
	public String[] names = new String[] {"", "" ,"" ,"" , ""};
	public String phoneticGivenName = "";
	public String phoneticMiddleName = "";
	public String phoneticFamilyName = "";
	public String nickName;
	public String group;
	public String sourceID;
	public String accountName;
	public String accountType;
	public String version;
	public String sync1;
	public String sync2;
	public String sync3;
	public String sync4;
	public String rowID;
	public byte[] photo;
	List<RowData> phones = new ArrayList<RowData>();
	List<RowData> emails = new ArrayList<RowData>();
	List<RowData> addrs = new ArrayList<RowData>();
	List<RowData> ims = new ArrayList<RowData>();
	List<OrgData> orgs = new ArrayList<OrgData>();
	List<RowData> websites = new ArrayList<RowData>();
	/**
	 * Unlike the other lists these start null, so getEvents and getRelations return null until
	 * setEvents or setRelations is first called.
	 */
	List<RowData> events = null;
	List<RowData> relations = null;

	public String notes;
	
	public void initContactData() {
		displayName = "";
		// An array of five or more slots is blanked in place. A null or shorter array is replaced
		// by a new five-slot array whose entries are null, not empty strings.
		if (names != null && names.length >= 5 ) {
			for (int i=0; i < names.length; i++) {
				names[i] = "";
			}
		} else {
			names = new String[5];
		}
		phoneticGivenName = "";
		phoneticMiddleName = "";
		phoneticFamilyName = "";
		nickName = null;
		group = null;
		sourceID = null;
		accountName = null;
		accountType = null;
		version = null;
		sync1 = null;
		sync2 = null;
		sync3 = null;
		sync4 = null;
		rowID = null;
		photo = null;
		// Lists are cleared rather than reassigned, so a list handed out earlier by a getter is
		// emptied too. events and relations stay null if they were never created.
		if (phones != null) phones.clear();
		if (emails != null) emails.clear();
		if (addrs != null) addrs.clear();
		if (ims != null) ims.clear();
		if (orgs != null) orgs.clear();
		if (websites != null) websites.clear();
		if (events != null) events.clear();
		if (relations != null) relations.clear();
	}
	
	public void setPhones(RowData data) {
		if (phones == null) {
			phones = new ArrayList<RowData>();
		}
		phones.add(data);
	}
	public void setEmails(RowData data) {
		if (emails == null) {
			emails = new ArrayList<RowData>();
		}
		emails.add(data);
	}
	public void setAddrs(RowData data) {
		if (addrs == null) {
			addrs = new ArrayList<RowData>();
		}
		addrs.add(data);
	}
	public void setIms(RowData data) {
		if (ims == null) {
			ims = new ArrayList<RowData>();
		}
		ims.add(data);
	}
	public void setOrgs(OrgData data) {
		if (orgs == null) {
			orgs = new ArrayList<OrgData>();
		}
		orgs.add(data);
	}
	public void setWebsites(RowData data) {
		if (websites == null) {
			websites = new ArrayList<RowData>();
		}
		websites.add(data);
	}
	public void setEvents(RowData data) {
		if (events == null) {
			events = new ArrayList<RowData>();
		}
		events.add(data);
	}
	public void setRelations(RowData data) {
		if (relations == null) {
			relations = new ArrayList<RowData>();
		}
		relations.add(data);
	}
	
	public List<RowData> getPhones() {
		return phones;
	}
	public List<RowData> getEmails() {
		return emails;
	}
	public List<RowData> getAddrs() {
		return addrs;
	}
	public List<RowData> getIms() {
		return ims;
	}
	public List<OrgData> getOrgs() {
		return orgs;
	}
	public List<RowData> getWebsites() {
		return websites;
	}
	public List<RowData> getEvents() {
		return events;
	}
	public List<RowData> getRelations() {
		return relations;
	}
}
