/*
 * Holds a lazily created shared lookup from the app's own contact data-kind keys to the mimetype
 * strings that Android contact data rows carry. The constructor loads 13 fixed pairs into an
 * insertion-ordered map. getDeviceMimeType translates a key to its device string, while isMimeType
 * works the other way and tests whether a string is one of the stored device values.
 * addContactMimeType extends or overrides the table, but only on the instance it is called on.
 */
package lg.uplusbox.UBoxTools.BRService.Data.contact;

import java.util.LinkedHashMap;

public class ContactDataMimeType {
	/**
	 * Built on the first getInstance call and cleared by destroy, so it is null between those
	 * points.
	 */
	private static ContactDataMimeType instance;
	
	public static ContactDataMimeType getInstance() {
		if (instance == null)
			instance = new ContactDataMimeType();
		return instance;
	}
	
	/**
	 * Only drops the static reference; the next getInstance builds a new map holding just the 13
	 * defaults, so pairs added through addContactMimeType are lost, and callers still holding the
	 * old object keep using the old map.
	 */
	public void destroy() {
		instance = null;
	}

	/**
	 * App-side keys used to look up the device strings; they are public and not final, so changing
	 * one after construction does not change the key already stored in the map.
	 */
	public static String MimeType_Item_Name = "MimeType_Item_Name";
	public static String MimeType_Nick_Name = "MimeType_Nick_Name";
	public static String MimeType_Relation = "MimeType_Relation";
	public static String MimeType_Email = "MimeType_Email";
	public static String MimeType_Phone = "MimeType_Phone";
	public static String MimeType_WebSite = "MimeType_WebSite";
	public static String MimeType_Postal_Address = "MimeType_Postal_Address";
	public static String MimeType_Organization = "MimeType_Organization";
	public static String MimeType_Instant_Message = "MimeType_Instant_Message";
	public static String MimeType_Event = "MimeType_Event";
	public static String MimeType_Note = "MimeType_Note";
	public static String MimeType_Photo = "MimeType_Photo";
	public static String MimeType_Group_Membership = "MimeType_Group_Membership";
	
	
	/**
	 * These match the values Android stores in the mimetype column of contact data rows, e.g.
	 * email rows use the "_v2" form.
	 */
	private static String Device_MimeType_Item_Name = "vnd.android.cursor.item/name";
	private static String Device_MimeType_Nick_Name = "vnd.android.cursor.item/nickname";
	private static String Device_MimeType_Relation = "vnd.android.cursor.item/relation";
	private static String Device_MimeType_Email = "vnd.android.cursor.item/email_v2";
	private static String Device_MimeType_Phone = "vnd.android.cursor.item/phone_v2";
	private static String Device_MimeType_WebSite = "vnd.android.cursor.item/website";
	private static String Device_MimeType_Postal_Address = "vnd.android.cursor.item/postal-address_v2";
	private static String Device_MimeType_Organization = "vnd.android.cursor.item/organization";
	private static String Device_MimeType_Instant_Message = "vnd.android.cursor.item/im";
	private static String Device_MimeType_Event = "vnd.android.cursor.item/contact_event";
	private static String Device_MimeType_Note = "vnd.android.cursor.item/note";
	private static String Device_MimeType_Photo = "vnd.android.cursor.item/photo";
	private static String Device_MimeType_Group_Membership = "vnd.android.cursor.item/group_membership";

		
	private LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();

	/**
	 * Public, so an instance made with new is separate from the one getInstance hands out.
	 */
	public ContactDataMimeType() {
		mHashMap.put(MimeType_Item_Name, Device_MimeType_Item_Name);
		mHashMap.put(MimeType_Nick_Name, Device_MimeType_Nick_Name);
		mHashMap.put(MimeType_Relation, Device_MimeType_Relation);
		mHashMap.put(MimeType_Email, Device_MimeType_Email);
		mHashMap.put(MimeType_Phone, Device_MimeType_Phone);
		mHashMap.put(MimeType_WebSite, Device_MimeType_WebSite);
		mHashMap.put(MimeType_Postal_Address, Device_MimeType_Postal_Address);
		mHashMap.put(MimeType_Organization, Device_MimeType_Organization);
		mHashMap.put(MimeType_Instant_Message, Device_MimeType_Instant_Message);
		mHashMap.put(MimeType_Event, Device_MimeType_Event);
		mHashMap.put(MimeType_Note, Device_MimeType_Note);
		mHashMap.put(MimeType_Photo, Device_MimeType_Photo);
		mHashMap.put(MimeType_Group_Membership, Device_MimeType_Group_Membership);
	}
	
	/**
	 * An existing key gets its value replaced but keeps its original place in the iteration order.
	 */
	public void addContactMimeType(String strMimeType, String strDeviceMimeType) {
		mHashMap.put(strMimeType, strDeviceMimeType);
	}
	
	/**
	 * Returns null for any key that has no mapping.
	 */
	public String getDeviceMimeType(String strMimeType) {
		return mHashMap.get(strMimeType);
	}
	
	/**
	 * Scans the values, not the keys: isMimeType("vnd.android.cursor.item/note") is true while
	 * isMimeType("MimeType_Note") is false; the cost grows with the number of entries.
	 */
	public boolean isMimeType(String strMimeType) {
		for (String item : mHashMap.keySet()) {
			if ( mHashMap.get(item).equals(strMimeType) )
				return true;
		}
		return false;
	}
}
