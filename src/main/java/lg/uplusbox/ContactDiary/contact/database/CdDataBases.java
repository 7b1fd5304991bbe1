/*
 * Defines the column names and CREATE TABLE statements for the contact and group tables; both
 * tables take an autoincrement _ID primary key from BaseColumns.
 */
package lg.uplusbox.ContactDiary.contact.database;

import android.provider.BaseColumns;

public final class CdDataBases {
	public static final class CreateDB implements BaseColumns {
		public static final String GROUP_SEQ = "group_seq";
		public static final String CONTACT_SEQ = "contact_seq";
		public static final String CONTACT_ID = "contact_id";
		/**
		 * This literal is the actual column name in stored databases; changing it breaks reads of
		 * existing files unless DATABASE_VERSION is raised so the tables are recreated.
		 */
		public static final String LAST_MODIFY = "last_modfiy";

		public static final String _TABLENAME = "cd_contact";
		public static final String _CREATE = 
				"create table " + _TABLENAME + "(" 
		        + _ID + " integer primary key autoincrement, "
		        + GROUP_SEQ + " text not null , "
				+ CONTACT_SEQ + " text not null , "
				+ CONTACT_ID + "  text not null , "
				+ LAST_MODIFY + " text not null "
				+ ");";
		
		public static final String _GROUPTABLENAME = "cd_group";
		public static final String _CREATE_GROUP = 
				"create table " + _GROUPTABLENAME + "(" 
		        + _ID + " integer primary key autoincrement, "
		        + GROUP_SEQ + " text not null , "
		        + LAST_MODIFY + " long "
				+ ");";
	}	
	
}
