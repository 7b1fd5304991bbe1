/*
 * Backs up the device's contacts into a file database, restores them from such a file, and deletes
 * contacts on the device. Backup walks each contact, then its non-deleted raw contacts, then their
 * data rows, and writes them through UTBRSParser into the "contact", "raw_contacts", "data" and
 * "contact_group" tables, followed by meta data and progress and completion callbacks. Restore
 * first maps backed-up group IDs to existing or newly inserted device groups. It then inserts each
 * raw contact that passes two duplicate checks as one batch of operations, together with its data
 * rows. A static cancel flag is set by dataCancel, cleared when a backup or restore starts, and
 * polled inside every long loop. The restore account name chooses the Google account that new
 * groups and raw contacts are attached to.
 */
package lg.uplusbox.UBoxTools.BRService.Datas;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lg.uplusbox.UBoxTools.BRService.Data.UTBRSData;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSParser;
import lg.uplusbox.UBoxTools.BRService.Data.contact.ContactDataMimeType;
import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.Utils.UBLog;

/**
 * Singleton contact handler built on UTBRSData, which provides mContext and the backup, restore
 * and delete callbacks used here.
 */
public class SBRContact extends UTBRSData {
	// ==============================================
	// Private Declaration
	// ==============================================
	public static final String BRS_CONTENT_URI = "BRS_CONTACT";
	/**
	 * Schema version passed each time the backup file is opened for writing, for reading, or only
	 * for its count.
	 */
	private static final int DATABASE_VERSION = 1;

	// ==============================================
	// Management Data
	// ==============================================
	private static final String TABLE_NAME = "contact";
	/**
	 * Groups are stored in their own table so restore can map backed-up group IDs before any
	 * membership rows are inserted.
	 */
	private static final String TABLE_NAME_GROUP = "contact_group";
	private static final String TABLE_NAME_RAW_CONTACTS = "raw_contacts";
	private static final String TABLE_NAME_DATA = "data";
	public static final String DEFAULT_PATH = "/contact";
	private static final String ACCOUNT_TYPE_USIM = ".sim";
	/*
	 * Raw contact 데이터 참조 사이트 http://developer.android.com/reference/android/provider/
	 * ContactsContract.RawContacts.html
	 */
	private static final String[] CONTACT_PROJECTION = { Contacts._ID,
			Contacts.DISPLAY_NAME, Contacts.STARRED,
			Contacts.HAS_PHONE_NUMBER, Contacts.IN_VISIBLE_GROUP,
			Contacts.SEND_TO_VOICEMAIL, Contacts.TIMES_CONTACTED,
			Contacts.PHOTO_ID,
			Contacts.LAST_TIME_CONTACTED, };

	/**
	 * Columns copied for each raw contact. On restore the ID, contact, source, version, dirty,
	 * sync and account columns are removed, and the provider and account URI supply new values for
	 * them.
	 */
	private static final String[] CONTACT_RAW_PROJECTION = {
			RawContacts._ID, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE,
			RawContacts.CONTACT_ID, RawContacts.DELETED,
			RawContacts.SOURCE_ID, RawContacts.VERSION, RawContacts.DIRTY,
			RawContacts.SYNC1, RawContacts.SYNC2, RawContacts.SYNC3,
			RawContacts.SYNC4 };

	/*
	 * Data 데이터 참조 사이트 http://developer.android.com/reference/android/provider/
	 * ContactsContract.Data.html
	 */
	private static final String[] CONTACT_DATA_PROJECTION = { Data._ID,
			Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.IS_PRIMARY,
			Data.IS_SUPER_PRIMARY, Data.DATA_VERSION, Data.DATA1, Data.DATA2,
			Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7,
			Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12,
			Data.DATA13, Data.DATA14, Data.DATA15, Data.SYNC1, Data.SYNC2,
			Data.SYNC3, Data.SYNC4 };

	/*
	 * Group 데이터 참조 사이트 http://developer.android.com/
	 * reference/android/provider/ContactsContract.Groups.html
	 */
	private static final String[] CONTACT_GROUP_PROJECTION = { Groups._ID,
			Groups.VERSION, Groups.SYSTEM_ID, Groups.DIRTY, Groups.DELETED,
			Groups.TITLE, Groups.NOTES, Groups.GROUP_VISIBLE,
			Groups.SOURCE_ID, Groups.SYNC1, Groups.SYNC2, Groups.SYNC3,
			Groups.SYNC4, Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE };

	// ==============================================
	// Variable
	// ==============================================
	private static SBRContact mSBRContact = null;
	/**
	 * Template handed to createMetaData when a backup's meta record is built.
	 */
	private UTBRSMetaDataInterface mMetaData = null;
	/**
	 * Static, so one cancel request reaches the shared instance whatever reference called
	 * dataCancel; backup and restore reset it at start.
	 */
	private static boolean mUserCancel = false;

	/**
	 * Null means no target account: restored raw contacts get no account parameters, and the
	 * duplicate checks treat Google-type rows as foreign.
	 */
	private String mRestoreAccountName = null;

	// ==============================================
	// constructor
	// ==============================================
	private SBRContact(Context context) {
		super(context);
	}

	/**
	 * The context is used only on the first call. Later calls return the existing instance even
	 * when they pass a different context, until release() clears it.
	 */
	public static SBRContact getInstance(Context context) {
		if (mSBRContact == null) {
			mSBRContact = new SBRContact(context);
		}

		return mSBRContact;
	}

	public void release() {
		mSBRContact = null;
	}

	/**
	 * Copies every cursor row into ContentValues keyed by the projection names, then creates the
	 * table and writes all rows at once. The cursor is always closed here, so callers must not use
	 * it afterwards. An empty cursor still creates the table with no rows. If cancel is set, the
	 * rows collected so far are discarded and nothing is written. The result is the code from
	 * dataPackage.
	 */
	private int saveDB(UTBRSDatabaseManager db, Cursor cursor, String table_name, String[] db_projection) {
		if (cursor == null)
			return UTBRSError.BRS_CURSOR_IS_NULL;

		int ret = UTBRSError.BRS_SUCCESS;

		ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();

		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			while ((!cursor.isAfterLast()) && (!mUserCancel)) {

				ContentValues values = new ContentValues();
				for (int i = 0; i < db_projection.length; i++) {
					// DATA15 is read as a blob because providers store binary payloads such as
					// photos there; every other column is read as a string.
					if (db_projection[i].compareTo(ContactsContract.Data.DATA15) == 0) {
						values.put(db_projection[i],
								cursor.getBlob(cursor
										.getColumnIndex(db_projection[i])));
					} else {
						values.put(db_projection[i],
								cursor.getString(cursor
										.getColumnIndex(db_projection[i])));
					}
				}

				cursor.moveToNext();

				valueList.add(values);
			}

		}

		cursor.close();

		if (!mUserCancel) {
			UTBRSParser.createTable(db, table_name, db_projection);
			ret = UTBRSParser.dataPackage(db, table_name, valueList);
		}

		return ret;
	}

	/**
	 * Backs up all contacts with their children and reports each step through the callbacks. For
	 * each contact it queries the non-deleted raw contacts and saves each raw contact's data rows.
	 * It then writes those raw contacts and sends progress. Groups and the contact rows themselves
	 * are written after the loop, followed by the meta record. Returns a BRS error code.
	 */
	private int saveDBIncludeChild(UTBRSDatabaseManager db, Uri table_name,
			String meta_table, String[] db_projection, String filePath) {
		Cursor cursor = UTBRSDatabaseUtil.getCursorWithUri(mContext, table_name);

		if(cursor==null)
		{
		    return UTBRSError.BRS_CURSOR_IS_NULL;
		}

		// Contact total, used both as the progress maximum and as the count stored in the meta
		// record.
		int max = cursor.getCount();
		int ret = UTBRSError.BRS_SUCCESS;

		ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();
		int cnt = 0;

		UTBRSUtil.LogD("saveDBIncludeChild max  :" + max);

		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			while ((!cursor.isAfterLast()) && (!mUserCancel)) {
				UTBRSUtil.setSleep();

				ContentValues values = new ContentValues();
				for (int i = 0; i < db_projection.length; i++) {
					values.put(db_projection[i],
							cursor.getString(cursor
									.getColumnIndex(db_projection[i])));
				}

				// The contact _ID becomes the CONTACT_ID filter for its raw contacts.
				String id = values.getAsString(Contacts._ID);

				UTBRSUtil.LogD("saveDBIncludeChild [id:" + id +"]");

				Cursor subCursor = UTBRSDatabaseUtil
				// 참조 대상 컬럼 : CONTACT_RAW_PROJECTION
						.getCursorWhere(mContext,
								ContactsContract.RawContacts.CONTENT_URI,
								ContactsContract.RawContacts.CONTACT_ID + "="
										+ id + " And "
										+ RawContacts.DELETED
										+ "=0");

				ArrayList<ContentValues> subValues = new ArrayList<ContentValues>();
				UTBRSUtil.LogD("saveDBIncludeChild [getCount:" + subCursor.getCount() + "]");
				if (subCursor != null && subCursor.moveToFirst() && subCursor.getCount() > 0) {

					while (!subCursor.isAfterLast()) {

						String rawContact_id = subCursor.getString(subCursor
								.getColumnIndex(RawContacts._ID));

						ContentValues subValue = new ContentValues();

						for (int j = 0; j < CONTACT_RAW_PROJECTION.length; j++) {
							String column_value = subCursor
									.getString(subCursor
											.getColumnIndex(CONTACT_RAW_PROJECTION[j]));

							subValue.put(CONTACT_RAW_PROJECTION[j],
									column_value);
						}

						Cursor dataCursor = UTBRSDatabaseUtil
						// 참조 대상 컬럼 : CONTACT_DATA_PROJECTION
								.getCursorWhere(
										mContext,
										ContactsContract.Data.CONTENT_URI,
										ContactsContract.Data.RAW_CONTACT_ID
												+ "=" + rawContact_id);

						// Data rows are written for each raw contact as it is visited, before that
						// raw contact's own row is added to subValues.
						saveDB(db, dataCursor, TABLE_NAME_DATA,
								CONTACT_DATA_PROJECTION);

						try {
							subCursor.moveToNext();
							subValues.add(subValue);
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}

				}

				// The raw_contacts table is written once per contact with that contact's rows, so
				// ret holds the result of the most recent contact.
				UTBRSParser.createTable(db, TABLE_NAME_RAW_CONTACTS,
						CONTACT_RAW_PROJECTION);
				ret = UTBRSParser.dataPackage(db, TABLE_NAME_RAW_CONTACTS,
						subValues);

				subCursor.close();

				// Reported before cnt is incremented, so progress runs 0..max-1. The final max is
				// sent after the loop.
				sendBackupOnProgress(BRS_CONTENT_URI, max, cnt);

				cnt++;

				try {
					cursor.moveToNext();
					valueList.add(values);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

			}
		} else {
			// With no contacts, ret is no longer success, so the meta file write below is skipped,
			// but completion is still sent.
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
		}
		cursor.close();

		if (!mUserCancel) {
			// Only groups with DELETED=0 are backed up. saveDB closes the cursor it receives.
			saveDB(db, UTBRSDatabaseUtil.getCursorWhere(
					mContext,
					ContactsContract.Groups.CONTENT_URI,
					Groups.DELETED + "=0"), TABLE_NAME_GROUP,
					CONTACT_GROUP_PROJECTION);
		}

		// The meta record is built with max as its total count, whether or not it is written.
		UTBRSMetaDataInterface metaData = createMetaData(mMetaData, filePath,	max, UTBRSUtil.getCurrentDate());

		// =============================================================
		// File 저장
		// =============================================================
		if (!mUserCancel && ret == UTBRSError.BRS_SUCCESS) {

			// The contact rows go into meta_table, which is "contact" when called from dataBackup.
			// This happens only when nothing failed and the user did not cancel.
			UTBRSParser.createTable(db, meta_table, db_projection);
			ret = UTBRSParser.dataPackage(db, meta_table, valueList);

			sendBackupOnProgress(BRS_CONTENT_URI, max, max);

			UTBRSParser.makeMetaData(db, mContext, metaData);
			sendBackupOnAppendToMeta(BRS_CONTENT_URI, db, metaData);
		} else if (mUserCancel) {
			ret = UTBRSError.BRS_USER_CANCEL;
		}

		// The journal file is removed on every outcome once the backup pass has ended.
		UTBRSUtil.removeJournalFile(filePath);

		// Checked again because a cancel can arrive after the earlier check and before completion
		// is sent.
		if (mUserCancel) {
			ret = UTBRSError.BRS_USER_CANCEL;
		}

		UTBRSUtil.LogD("saveDBIncludeChild ret : " + ret);
		// Every path from here sends completion. The early null-cursor return above sends none.
		sendBackupOnComplete(BRS_CONTENT_URI, ret, metaData);

		return ret;
	}

	/**
	 * Adds the account name and type as query parameters only when the device has an account with
	 * exactly that type and name. Otherwise the URI is returned unchanged, and it is also
	 * unchanged when accountName is null. Example: for a name "a" with type "com.google", the
	 * result is the URI with both parameters if such an account exists, and the plain URI if not.
	 */
	private Uri getUriWithSync(Uri uri, String accountName, String accountType) {

		if (accountName != null) {
			AccountManager accounts = AccountManager.get(mContext);
			for (Account account : accounts.getAccounts()) {
				if (account.type.equals(accountType)) {
					// Found the account so use it
					if (account.name.equals(accountName)) {
						uri = uri
								.buildUpon()
								.appendQueryParameter(
										ContactsContract.RawContacts.ACCOUNT_NAME,
										accountName)
								.appendQueryParameter(
										ContactsContract.RawContacts.ACCOUNT_TYPE,
										accountType).build();
						break;
					}
				}
			}
		}

		return uri;
	}

	/**
	 * Decides whether the device already holds a raw contact with every backed-up name, phone and
	 * email value. The first value selects candidate raw contacts, and each later value narrows
	 * them. Candidates that have a non-empty value of a type the backup lacks are then dropped.
	 * Returns true only if candidates remain. Example: value 1 matches raw contacts {5, 9}; value
	 * 2, limited to "raw_contact_id in (5,9)", matches only 9, so the candidates become {9}.
	 */
	private boolean compareDataLocal(ArrayList<String> conditionStr, String accountName, HashMap<String, Boolean> hashMap) {

		boolean ret = true;
		UTBRSUtil.LogD("[compareDataLocal][list count:"
				+ conditionStr.size() + "]");

		ArrayList<String> idList = null;

		for (int i = 0; i < conditionStr.size(); i++) {

			String mime_data = conditionStr.get(i);

			String where = null;
			String[] selArgs = null;

			// Matches the concatenation of MIMETYPE and DATA1, which is how loadDBUsingBuilder
			// built each string, so one bound argument checks both columns.
			if (i == 0) {
				where = Data.MIMETYPE + "||" + Data.DATA1 + "= ?";

				selArgs = new String[] { mime_data };

			} else {

				where = "raw_contact_id in (";

				for (int j = 0; j < idList.size(); j++) {

					if (j != 0) {
						where += ",";
					}
					where += idList.get(j);
				}

				where += ") AND ";

				where += Data.MIMETYPE + "||" + Data.DATA1 + "= ?";

				selArgs = new String[] { mime_data };
			}

			// idList is replaced before the query, so each step keeps only ids that matched the
			// current value.
			idList = new ArrayList<String>();

			Cursor dataCursor = UTBRSDatabaseUtil
			// 참조 대상 컬럼 : CONTACT_DATA_PROJECTION
					.getCursorWhere(mContext, ContactsContract.Data.CONTENT_URI,
							where, selArgs);

			// A null cursor skips this value; the candidates have already been replaced by an
			// empty list.
			if (dataCursor == null) {
				continue;
			} else {
				if (dataCursor.moveToFirst() && dataCursor.getCount() > 0) {
					while (!dataCursor.isAfterLast()) {

						String rawContactId = dataCursor.getString(dataCursor
								.getColumnIndex(Data.RAW_CONTACT_ID));

						// Only the first value applies the account filter. Later values only
						// narrow ids that already passed it.
						boolean rawCheck = true;
						if (i == 0) {
							rawCheck = false;
							Cursor rawCursor = UTBRSDatabaseUtil
							// 참조 대상 컬럼 : CONTACT_RAW_PROJECTION
									.getCursorWhere(
											mContext,
											ContactsContract.RawContacts.CONTENT_URI,
											RawContacts._ID + " = "
													+ rawContactId);

							if (rawCursor != null) {
								if (rawCursor.moveToFirst()
										&& rawCursor.getCount() > 0
										&& !rawCursor.isAfterLast()) {

									String rawAccountName = dataCursor
											.getString(dataCursor
													.getColumnIndex(RawContacts.ACCOUNT_NAME));

									String rawAccountype = dataCursor
											.getString(dataCursor
													.getColumnIndex(RawContacts.ACCOUNT_TYPE));

									// With no restore account, rows with a null type or a
									// non-Google type are accepted and Google rows are rejected.
									// With a restore account, only rows whose account name equals
									// it are accepted.
									if (accountName == null) {
										if (rawAccountype == null) {
											rawCheck = true;
										} else {
											if (rawAccountype
													.equals("com.google")) {
												rawCheck = false;
											} else {
												rawCheck = true;
											}
										}
									} else {
										if (rawAccountName != null) {
											if (rawAccountName
													.equals(accountName)) {
												rawCheck = true;
											} else {
												rawCheck = false;
											}
										} else {
											rawCheck = false;
										}

									}
								} else {
									// A raw contact the query did not find is accepted as a
									// candidate.
									rawCheck = true;
								}
								rawCursor.close();
							}

						}

						if (rawCheck) {
							if (!idList.contains(rawContactId)) {
								idList.add(rawContactId);
							}
						}

						dataCursor.moveToNext();
					}

				} else {
					// One value with no matching row marks the whole check as failed, but the loop
					// keeps running.
					ret = false;
					UTBRSUtil.LogD("[compareDataLocal][break]");
				}
			}

			dataCursor.close();
		}


		if (ret == true && idList != null && idList.size() > 0) {

			for (String key : hashMap.keySet()) {

				boolean check = hashMap.get(key);

				UTBRSUtil.LogD("[compareDataLocal][key:" + key + "][check:" + check +"]");
				UTBRSUtil.LogD("[compareDataLocal][idList:" + idList +"]");
				UTBRSUtil.LogD("[compareDataLocal][idList.size():" + idList.size() +"]");

				// A copy is iterated so that removing ids from idList does not shift the positions
				// being walked.
				ArrayList<String> checkList = new ArrayList<String>(idList);

				// False means the backup had no non-empty value of this type. A device candidate
				// that has one is therefore a different contact and is removed.
				if (check == false) {

					for (int i = 0; i < checkList.size(); i++) {

						String where = Data.RAW_CONTACT_ID + " = ? AND "
								+ Data.MIMETYPE + " = ?";

						String[] selArgs = new String[] { checkList.get(i),
								key };

						Cursor dataCursor = UTBRSDatabaseUtil.getCursorWhere(
								mContext,
								ContactsContract.Data.CONTENT_URI, where,
								selArgs);

						if (dataCursor != null && dataCursor.getCount() > 0) {
							if (dataCursor.moveToFirst()
									&& dataCursor.getCount() > 0) {
								while (!dataCursor.isAfterLast()) {

									String data1 = dataCursor
											.getString(dataCursor
													.getColumnIndex(Data.DATA1));

									if (data1 != null && data1.length() > 0) {
										idList.remove(checkList.get(i));
										break;
									}
									dataCursor.moveToNext();
								}
							}
						}
						dataCursor.close();
					}
				}
			}

			// Every candidate was removed by the extra-type test, so no matching contact is
			// reported.
			if (idList.size() < 1) {
				ret = false;
			}

		} else if (idList == null || idList.size() < 1) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Restores groups first, then every backed-up contact's raw contacts. Each raw contact is
	 * inserted as one batch that holds the raw contact insert followed by its data rows. Raw
	 * contacts found on the device by duplicationCheck or compareDataLocal are skipped. Progress
	 * is counted per contact. Returns success, or BRS_USER_CANCEL if cancel was seen.
	 */
	private int loadDBUsingBuilder(UTBRSDatabaseManager db,
			Uri table_name, String meta_table, String[] db_projection, String filePath) {

		ContactDataMimeType dataMime = ContactDataMimeType.getInstance();

		boolean isLGEModel = false;
		String str = Build.MANUFACTURER;

		// The device counts as LGE when MANUFACTURER equals "LGE" ignoring case. When MANUFACTURER
		// is null, BRAND is tested the same way.
		if (str == null) {
			str = Build.BRAND;
			if (str != null) {
				if (str.equalsIgnoreCase("LGE")) {
					isLGEModel = true;
				}
			}
		} else if (str.equalsIgnoreCase("LGE")) {
			isLGEModel = true;
		}

		// =============================================================
		// Group 데이터 설정
		// =============================================================
		ArrayList<ContentValues> groupList = UTBRSParser
				.dataUnPackage(db, TABLE_NAME_GROUP, CONTACT_GROUP_PROJECTION, false);

		// Maps each backed-up group _ID to the device group _ID that membership rows should point
		// at.
		HashMap<String, String> groupIdMap = new HashMap<String, String>();

		UTBRSUtil.LogD("[loadDBUsingBuilder][groupData.size():" + groupList.size() + "]");
		int ret = UTBRSError.BRS_SUCCESS;

		// 그룹 정보 변환 	
		for(int i=0;i<groupList.size(); i++){
			if (mUserCancel) {
				ret = UTBRSError.BRS_USER_CANCEL;
				break;
			}

			ContentValues value = groupList.get(i);

			String bkGroupId = value.getAsString(Groups._ID);
			// New groups go into the restore account when the device has it, and otherwise go to
			// the plain groups URI.
			Uri groupUri = getUriWithSync(
					ContactsContract.Groups.CONTENT_URI,mRestoreAccountName,
					"com.google");
			String groupName = value.getAsString(Groups.TITLE);

			UTBRSUtil.LogD("[loadDBUsingBuilder][groupTitle:" + groupName + "]");

			String systemId = value.getAsString(Groups.SYSTEM_ID);
			UTBRSUtil.LogD("[loadDBUsingBuilder][systemId:" + systemId + "]");

			// Groups without a title get no map entry, so membership rows pointing at them are
			// dropped later.
			if(groupName != null){

				Cursor compareCursor = null;
				// A device group matches when its title or notes equal the backed-up title, or
				// when its system ID equals the backed-up one. Only undeleted groups are
				// considered.
				if(systemId != null && systemId.length() >0){
					compareCursor = UTBRSDatabaseUtil.getCursorWhere(mContext,
						ContactsContract.Groups.CONTENT_URI,
						"("+Groups.TITLE +"=? OR "+Groups.NOTES+"=? OR "+Groups.SYSTEM_ID+"=?) AND DELETED=0",
						new String[] {groupName,groupName,systemId});
				}else{
					compareCursor = UTBRSDatabaseUtil.getCursorWhere(mContext,
					ContactsContract.Groups.CONTENT_URI,
					"("+Groups.TITLE +"=? OR "+Groups.NOTES+"=?) AND DELETED=0",
					new String[] {groupName,groupName});
				}
				

				if(compareCursor != null){
					UTBRSUtil.LogD("[loadDBUsingBuilder][compareCursor.getCount():" + compareCursor.getCount() + "]");
					String newGroupID = null;

					// No match, so the group is inserted. IDs, account, sync state, version, notes
					// and system ID are removed first so the provider and URI assign them. The new
					// ID is the last segment of the returned URI.
					if(compareCursor.getCount() < 1){

						value.remove(Groups._ID);
						value.remove(Groups.ACCOUNT_TYPE);
						value.remove(Groups.ACCOUNT_NAME);
						value.remove(Groups.DIRTY);
						value.remove(Groups.SOURCE_ID);
						value.remove(Groups.SYNC1);
						value.remove(Groups.SYNC2);
						value.remove(Groups.SYNC3);
						value.remove(Groups.SYNC4);
						value.remove(Groups.VERSION);
						value.remove(Groups.NOTES);
						value.remove(Groups.SYSTEM_ID);

						Uri inserUri = mContext.getContentResolver().insert(
								groupUri, value);
						UTBRSUtil.LogD("[loadDBUsingBuilder][groupUri:" + inserUri + "]");
						newGroupID = inserUri.getLastPathSegment().trim();

					}else{
						if (!compareCursor.moveToFirst()) {
							newGroupID = null;
						} else {
							// With a restore account, a group in that account is preferred.
							// Without one, a group with a null or non-Google type is preferred. If
							// no row is preferred, the last row's ID is kept.
							while (!compareCursor.isAfterLast()){
								if (mUserCancel) {
									ret = UTBRSError.BRS_USER_CANCEL;
									break;
								}
								String localAccountName = compareCursor.getString(compareCursor
										.getColumnIndex(Groups.ACCOUNT_NAME));
								
								UTBRSUtil.LogD("[loadDBUsingBuilder][accountName:" + localAccountName + "]");
								newGroupID = compareCursor.getString(compareCursor.getColumnIndex(Groups._ID));
								
								UTBRSUtil.LogD("[loadDBUsingBuilder][newGroupId:" + newGroupID + "]");
								
								if(mRestoreAccountName != null){
									if (mRestoreAccountName.equals(localAccountName)) {
										// 현재 계정을 기준으로 sync 되었다면 해당 계정을 그룹정보로 반환
										newGroupID = compareCursor.getString(compareCursor.getColumnIndex(Groups._ID));
										break;
									}
								}else{
									String localAccountType = compareCursor.getString(compareCursor.getColumnIndex(Groups.ACCOUNT_TYPE));
									if (localAccountType == null || !localAccountType.equals("com.google")) {
										// 구글 계정이 아닌 그룹 정보인 경우 break
										newGroupID = compareCursor.getString(compareCursor.getColumnIndex(Groups._ID));
										break;
									}
								}

								// 다음 그룹정보 가리킴
								compareCursor.moveToNext();
							}
						}
					}

					// An empty cursor stores null here. Membership rows that map to null are
					// dropped when the data rows are inserted.
					groupIdMap.put(bkGroupId, newGroupID);
					compareCursor.close();
				}
			}

		}
		
		// Reads the backed-up contact rows; their count sets the restore progress maximum.
		ArrayList<ContentValues> contactList = UTBRSParser
				.dataUnPackage(db, meta_table, db_projection, false);

		int max = contactList.size();

		int totalCnt = 0;
		for (int i = 0; i < contactList.size(); i++) {
			UTBRSUtil.setSleep();

			if (mUserCancel) {
				ret = UTBRSError.BRS_USER_CANCEL;
				break;
			}

			ContentValues contactValue = contactList.get(i);

			// The old contact ID links back to that contact's raw contacts in the backup file.
			String contactId = contactValue.getAsString(Contacts._ID);
			String displayName = contactValue.getAsString(Contacts.DISPLAY_NAME);

			contactValue.remove(Contacts._ID);

			ArrayList<ContentValues> values = UTBRSParser.dataUnPackage(db,
					TABLE_NAME_RAW_CONTACTS, CONTACT_RAW_PROJECTION, 
					RawContacts.CONTACT_ID+"= ?", new String[]{contactId}, false);

			for (int j = 0; j < values.size(); j++) {

				if (mUserCancel) {
					ret = UTBRSError.BRS_USER_CANCEL;
					break;
				}

				// A new batch for each raw contact, so a failed batch affects only that raw
				// contact.
				ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

				ContentValues value = values.get(j);
				String rawContactId = value.getAsString(RawContacts._ID);
				// The old IDs and sync state are dropped so the provider assigns fresh values; the
				// account comes only from rawContactUri.
				value.remove(RawContacts._ID);
				value.remove(RawContacts.CONTACT_ID);
				value.remove(RawContacts.SOURCE_ID);
				value.remove(RawContacts.VERSION);
				value.remove(RawContacts.DIRTY);
				value.remove(RawContacts.SYNC1);
				value.remove(RawContacts.SYNC2);
				value.remove(RawContacts.SYNC3);
				value.remove(RawContacts.SYNC4);
				value.remove(RawContacts.ACCOUNT_TYPE);
				value.remove(RawContacts.ACCOUNT_NAME);

				Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
				if (mRestoreAccountName != null) {
					rawContactUri = getUriWithSync(
							ContactsContract.RawContacts.CONTENT_URI,mRestoreAccountName,
							"com.google");
				}

				UTBRSUtil.LogD("[loadDBUsingBuilder][oldRawContactId:" + rawContactId + "]");
				
				// Only name, phone and email rows feed the duplicate checks. The full row set is
				// read again below for the actual insert.
				ArrayList<ContentValues> dataContactRow = UTBRSParser.dataUnPackage(db,
						TABLE_NAME_DATA, CONTACT_DATA_PROJECTION, 
						Data.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE +" in (?, ?, ?)", new String[]{rawContactId,dataMime.getDeviceMimeType(
	                 			ContactDataMimeType.MimeType_Item_Name),dataMime.getDeviceMimeType(
	                            ContactDataMimeType.MimeType_Phone),dataMime.getDeviceMimeType(
	                            ContactDataMimeType.MimeType_Email)}, false, Data.DATA15);

				// Each entry is the MIME type joined to DATA1, for example a phone MIME type
				// followed by the number, the same form compareDataLocal queries.
				ArrayList<String> conditionStr = new ArrayList<String>();

				// Every type starts false and becomes true when the backup has a non-empty value
				// of it. compareDataLocal uses the false entries to reject device contacts with
				// extra fields.
				HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();

				hashMap.put(dataMime.getDeviceMimeType(
	                 			ContactDataMimeType.MimeType_Item_Name), false);
				hashMap.put(dataMime.getDeviceMimeType(
	                            ContactDataMimeType.MimeType_Phone), false);
				hashMap.put(dataMime.getDeviceMimeType(
	                            ContactDataMimeType.MimeType_Email), false);

				for (int k = 0; k < dataContactRow.size(); k++) {
					if (mUserCancel) {
						ret = UTBRSError.BRS_USER_CANCEL;
						break;
					}

					ContentValues dataRow = dataContactRow.get(k);

					String mimeType = dataRow.getAsString(Data.MIMETYPE);
					String data1 = dataRow.getAsString(Data.DATA1);

					if (data1 != null && data1.length() > 0) {
						if(!conditionStr.equals(mimeType + data1)){
							conditionStr.add(mimeType + data1);
						}

						UTBRSUtil.LogD("[loadDBUsingBuilder][mime+data1:" + mimeType + data1 + "]");

						hashMap.put(mimeType, true);
					}
				}

				// A match skips this raw contact without building or applying any operations.
				if(duplicationCheck(dataContactRow))
				{
					UBLog.d(null, "duplicationCheck() true");
					continue;
				}

				UTBRSUtil.LogD("[loadDBUsingBuilder][hashMap:" + hashMap.size() + "]");
				boolean isExist = compareDataLocal(conditionStr, mRestoreAccountName, hashMap);

				if (!isExist) {

					// The raw contact insert is added only after both duplicate checks pass, so it
					// is always the first operation in the batch.
					Builder rawBuilder = ContentProviderOperation.newInsert(rawContactUri);

					for (Map.Entry<String, Object> mapData : value.valueSet()) {
						rawBuilder.withValue(mapData.getKey(),mapData.getValue());
					}

					operationList.add(rawBuilder.build());
					UTBRSUtil.LogD("[loadDBUsingBuilder][insert!!][" + displayName + "]");
				} else {
					UTBRSUtil.LogD("[loadDBUsingBuilder][do nothing!!][" + displayName + "]");
					continue;	
				}

				// All data rows of the old raw contact are read here, including types other than
				// name, phone and email.
				ArrayList<ContentValues> dataContactRows = UTBRSParser.dataUnPackage(db,
						TABLE_NAME_DATA, CONTACT_DATA_PROJECTION, 
						Data.RAW_CONTACT_ID+"=?", new String[]{rawContactId}, false, Data.DATA15);

				UTBRSUtil.LogD("[loadDBUsingBuilder][dataContactRow.size():" + dataContactRows.size() + "]");

				for (int k = 0; k < dataContactRows.size(); k++) {

					if (mUserCancel) {
						ret = UTBRSError.BRS_USER_CANCEL;
						break;
					}

					ContentValues dataRow = dataContactRows.get(k);

					// Old row IDs, primary flags, version and sync columns are dropped.
					// RAW_CONTACT_ID is filled from the back reference instead.
					dataRow.remove(Data._ID);
					dataRow.remove(Data.RAW_CONTACT_ID);
					dataRow.remove(Data.IS_PRIMARY);
					dataRow.remove(Data.IS_SUPER_PRIMARY);
					dataRow.remove(Data.DATA_VERSION);
					dataRow.remove(Data.SYNC1);
					dataRow.remove(Data.SYNC2);
					dataRow.remove(Data.SYNC3);
					dataRow.remove(Data.SYNC4);

					String mimeType = dataRow
							.getAsString(ContactsContract.Data.MIMETYPE);
					// Group membership rows are rewritten to the device group ID from groupIdMap.
					// Rows without a mapped group are skipped instead of being inserted with a
					// stale ID.
					if (dataMime
							.getDeviceMimeType(ContactDataMimeType.MimeType_Group_Membership)
							.equals(mimeType)) {
						String groupId = dataRow
								.getAsString(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID);

						String newGroupId = null;
						dataRow.remove(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID);
						if(groupId != null){
							newGroupId = groupIdMap.get(groupId);
						}

						if (groupId == null || newGroupId == null) {
							/*
							 * 그룹 정보 변환에서 못가져온 경우에는 데이터 삽입 하지 않음
							 */
							UTBRSUtil.LogD("[loadDBUsingBuilder][Convert FAil!!]");
							continue;
						} else {
							dataRow.put(
									ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
									newGroupId);
						}
					}else if(isLGEModel){
						// On LGE devices, DATA15 is removed from phone rows before they are
						// inserted.
						if (dataMime
								.getDeviceMimeType(ContactDataMimeType.MimeType_Phone).equals(mimeType)) {
							dataRow.remove(ContactsContract.Data.DATA15);
						}
					}

					Builder dataBuilder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
					// Every data insert takes its RAW_CONTACT_ID from the result of operation 0,
					// the raw contact insert added above. The raw contact insert must
					// therefore stay first in operationList. Nothing else may be added ahead of
					// it.
					dataBuilder.withValueBackReference(
							Data.RAW_CONTACT_ID, 0);
					for (Map.Entry<String, Object> mapData : dataRow
							.valueSet()) {
						dataBuilder.withValue(mapData.getKey(),
								mapData.getValue());
					}

					operationList.add(dataBuilder.build());
				}

				UTBRSUtil.LogD("[loadDBUsingBuilder][operationList.size():" + operationList.size() + "]");

				// Failures are only printed; ret is unchanged and restore moves on to the next raw
				// contact.
				if (operationList.size() > 0) {
					try {
						mContext.getContentResolver().applyBatch(
								ContactsContract.AUTHORITY, operationList);
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (OperationApplicationException e) {
						e.printStackTrace();
					}
				}
			}

			// Progress counts contacts, not raw contacts, and moves even when every raw contact
			// was skipped.
			sendRestoreOnProgress(BRS_CONTENT_URI, max, totalCnt);

			totalCnt++;

		}

		if (mUserCancel) {
			ret = UTBRSError.BRS_USER_CANCEL;
		} else {
			sendRestoreOnProgress(BRS_CONTENT_URI, max, max);
		}

		sendRestoreOnComplete(BRS_CONTENT_URI, ret);

		dataMime.destroy();

		return ret;
	}

	/**
	 * Caches of device contact IDs and raw contact IDs. They are filled on the first
	 * duplicationCheck of a restore and cleared by dataRestore, so contacts inserted during the
	 * restore are not added to them.
	 */
	ArrayList<String> contactId = new ArrayList<String>();
	ArrayList<String> contactRawId = new ArrayList<String>();
	/**
	 * Takes the last name and the last phone DATA1 from the backed-up rows. It then scans every
	 * cached device raw contact for its own last name and phone, and returns true when both equal
	 * the backup values ignoring case. When the backup lacks a name, or has a matching name but no
	 * phone, the comparison throws and the catch returns false.
	 */
	@SuppressWarnings("null")
	private boolean duplicationCheck(ArrayList<ContentValues> dataContactRow)
	{
		boolean data = false;

		String fileContactName = null;
		String filePhoneNumber = null;
		String compareMimetype = null;
		String contactPhoneNumber = null;
		String contactName = null;
		try
		{
		for(int i=0;i<dataContactRow.size();i++)
		{
			ContentValues dataRow = dataContactRow.get(i);

 			compareMimetype = dataRow
					.getAsString(ContactsContract.Data.MIMETYPE);

 			String compareData = dataRow
					.getAsString(ContactsContract.Data.DATA1);
 
 			if(compareMimetype.equalsIgnoreCase("vnd.android.cursor.item/phone_v2"))
 			{
 				filePhoneNumber = compareData;
 			}else if(compareMimetype.equalsIgnoreCase("vnd.android.cursor.item/name")){
 				fileContactName = compareData;
 			}

		}
		  
		// The device contact list is queried only while the cache is empty, so later calls in the
		// same restore reuse it.
		if(contactId.size() <= 0)
		{
			Cursor cursor2 = mContext.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI,
					new String[] {ContactsContract.Contacts._ID}, 
					null, 
					null,
					null);
			if (cursor2.moveToFirst()) {
				if (cursor2.getCount() > 0) {			
					while (!cursor2.isAfterLast() && !mUserCancel) {

						UTBRSUtil.setSleep();
						String contact_Id = cursor2.getString(cursor2
								.getColumnIndex(ContactsContract.Contacts._ID));
						
						 
						contactId.add(contact_Id);

 						cursor2.moveToNext();
					}
				}
			}

			cursor2.close();
		}

		// Evaluated once before the loop, so raw IDs are collected for all contacts on the first
		// call only.
		boolean loadRawIds = contactRawId.size() <= 0;
		for(int ii=0; ii<contactId.size();ii++)
		{
			if(loadRawIds)
			{
				Cursor cursor3 = null;
	 
				cursor3 = mContext.getContentResolver().query(
						ContactsContract.RawContacts.CONTENT_URI,
						new String[] { ContactsContract.RawContacts._ID },
						ContactsContract.RawContacts.CONTACT_ID + "=" + contactId.get(ii),
						null,
						null);
				if (cursor3.moveToFirst()) {
					if (cursor3.getCount() > 0) {
						while (!cursor3.isAfterLast() && !mUserCancel) {

							UTBRSUtil.setSleep();
							String contact_Id = cursor3.getString(cursor3
									.getColumnIndex(ContactsContract.Contacts._ID));
					 
							contactRawId.add(contact_Id);
							
							cursor3.moveToNext();
						}
					}
				}


				cursor3.close();

			}

		}
			for (int q = 0; q < contactRawId.size(); q++) {			    
			 

			    Cursor cursor = mContext.getContentResolver().query(
						ContactsContract.Data.CONTENT_URI,
						new String[] {ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1},
						ContactsContract.Data.RAW_CONTACT_ID + "=" + contactRawId.get(q),
						null,
						null);

				if (cursor.moveToFirst()) {
					if (cursor.getCount() > 0) {
						while (!cursor.isAfterLast() && !mUserCancel) {

							UTBRSUtil.setSleep();

							String mime_type = cursor.getString(cursor
									.getColumnIndex(ContactsContract.Data.MIMETYPE));
							
							String data_local = cursor.getString(cursor
									.getColumnIndex(ContactsContract.Data.DATA1));
							
							if(mime_type.equalsIgnoreCase("vnd.android.cursor.item/phone_v2"))
							{
								contactPhoneNumber = data_local;
							}else if(mime_type.equalsIgnoreCase("vnd.android.cursor.item/name")){
								contactName = data_local;
							}
							cursor.moveToNext();
						 
							
						}
					}
				}


				cursor.close();
				if(fileContactName.equalsIgnoreCase(contactName) &&
						 filePhoneNumber.equalsIgnoreCase(contactPhoneNumber))
				{
					data = true;
					break;
				}
				// Reset so values from one device raw contact are not carried into the comparison
				// for the next one.
				contactPhoneNumber = null;
				contactName = null;
		}
		// After a break, the matched values are still set and this yields true. After a full scan
		// they were reset to null, so it yields false.
		if(fileContactName.equalsIgnoreCase(contactName) &&
				 filePhoneNumber.equalsIgnoreCase(contactPhoneNumber))
		{
			data = true;
		}else{
			data = false;
		}
		}catch(Exception e){
			return false;
		}
		 

		return data;
	}

	/**
	 * Builds the selection as "column = value" with the value inlined and returns the number of
	 * rows the provider deleted.
	 */
	private int deleteData(Uri uri, String where, String wherecallback) {
		int ret = -1;

		ret = mContext.getContentResolver().delete(uri,
				where + " = " + wherecallback, null);
		UTBRSUtil.LogD("[deleteData][uri:" + uri + "][ret:" + ret +"]");

		return ret;
	}

	/**
	 * Deletes up to limit contacts from the front of the current contact list, removing each
	 * contact's data rows, raw contacts and contact row. Progress is sent with current advanced by
	 * one per contact. Returns how many contacts were processed. The list is queried again on each
	 * call, so the next batch starts from the contacts that remain.
	 */
	private int deleteDataLimit(int limit ,int current, int max) {

		int cnt = 0;

		Cursor contactCursor = UTBRSDatabaseUtil.getCursorWithUri(mContext
				, ContactsContract.Contacts.CONTENT_URI);

		if (contactCursor.moveToFirst() && contactCursor.getCount() > 0) {

			while ((!contactCursor.isAfterLast()) && (cnt < limit)) {

				String contactId = contactCursor.getString(contactCursor
						.getColumnIndex(ContactsContract.Contacts._ID));

				Cursor rawContactCursor = UTBRSDatabaseUtil.getCursorWhere(
						mContext,
						ContactsContract.RawContacts.CONTENT_URI,
						ContactsContract.RawContacts.CONTACT_ID + "="
								+ contactId);

				if (rawContactCursor != null) {

					if (rawContactCursor.moveToFirst()
							&& rawContactCursor.getCount() > 0) {

						while (!rawContactCursor.isAfterLast()) {
							String rawContactId = rawContactCursor
									.getString(rawContactCursor
											.getColumnIndex(ContactsContract.RawContacts._ID));

							UTBRSUtil.LogD("[deleteDataLimit:rawContactId:"+ rawContactId +"]");

							deleteData(ContactsContract.Data.CONTENT_URI,
									ContactsContract.Data.RAW_CONTACT_ID,
									rawContactId);

							//Google Account의 경우 동기화에 따라 데이터 삭제 방법이 달라짐
							//default는 deleted 필드를 true로 변경하지만
							//caller_is_syncadapter parameter를 넘겨주면 실제 DB에서 지움
							deleteData(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
									.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
									ContactsContract.RawContacts._ID,
									rawContactId);

							rawContactCursor.moveToNext();
						}

					}

				}

				rawContactCursor.close();

				UTBRSUtil.LogD("[deleteDataLimit:Contacts._ID:"+ contactId +"]");
				deleteData(ContactsContract.Contacts.CONTENT_URI,
						Contacts._ID, contactId);

				contactCursor.moveToNext();
				cnt++;

				current++;

				sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, max, current);

			}

		}
		contactCursor.close();

		return cnt;
	}

	private boolean isExistMimeType(String rawId, String mimeType) {

		boolean isExist = false;

		Cursor cursor = UTBRSDatabaseUtil
				.getCursorWhere(
						mContext,
						ContactsContract.Data.CONTENT_URI,
						ContactsContract.Data.RAW_CONTACT_ID
								+ "= ? AND "
								+ ContactsContract.Data.MIMETYPE + " = ?",
						new String[] { rawId, mimeType });
		if (cursor != null) {

			if (cursor.getCount() > 0) {
				isExist = true;
			}

			cursor.close();
		}

		UTBRSUtil.LogD("[isExistMimeType][" + mimeType +":"+isExist+"]");

		return isExist;
	}

	private String getRawContactIdFromMimeType(String mimeData, String accountName,String mimeType) {

		String rawContactId = null;

		if (mimeData == null) {
			return null;
		}

		Cursor compareCursor = UTBRSDatabaseUtil.getCursorWhere(mContext,
				ContactsContract.Data.CONTENT_URI, Data.DATA1 + " = ? AND "+Data.MIMETYPE+" = ?",
				new String[] { mimeData, mimeType });
		if(compareCursor != null){
			if (compareCursor.moveToFirst() && compareCursor.getCount() > 0) {
				while (!compareCursor.isAfterLast()) {

					String mappingId = compareCursor.getString(compareCursor
							.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));

					if (mappingId != null) {
						Cursor cursor2 = null;
						if (accountName == null) {
							cursor2 = UTBRSDatabaseUtil
									.getCursorWhere(
											mContext,
											ContactsContract.RawContacts.CONTENT_URI,
											ContactsContract.RawContacts._ID
												+ "=?  AND ("
												+ RawContacts.ACCOUNT_TYPE
												+ "!=? OR " + RawContacts.ACCOUNT_TYPE
												+ " is null)",
												new String[] { mappingId,
														"com.google" });
						} else {
							cursor2 = UTBRSDatabaseUtil
									.getCursorWhere(
											mContext,
											ContactsContract.RawContacts.CONTENT_URI,
											ContactsContract.RawContacts._ID
												+ " = ? AND "
												+ ContactsContract.RawContacts.ACCOUNT_NAME
												+ "=? AND "
												+ ContactsContract.RawContacts.ACCOUNT_TYPE
												+ "=?",
												new String[] { mappingId,
														accountName,
														"com.google" });
						}

						if (cursor2 != null) {
							if (cursor2.moveToFirst()
									&& cursor2.getCount() > 0) {
								if (!cursor2.isAfterLast()) {
									rawContactId = cursor2.getString(cursor2
											.getColumnIndex(ContactsContract.RawContacts._ID));
									UTBRSUtil.LogI("[rawContactId:"+ rawContactId +"]");
								}
							}
							cursor2.close();
						}

						if(rawContactId != null){
							break;
						}
					}

					compareCursor.moveToNext();
				}
			}

			compareCursor.close();
		}

		return rawContactId;

	}

	public void deleteData() {

		// The bulk path removes all data rows and raw contacts, plus groups with a null system ID,
		// as a sync adapter, and reports progress as 0 of 1 and then 1 of 1.
		if (isAllDeleteModel()) {
			sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1L, 0L);

			UTBRSUtil.LogD("[Data.CONTENT_URI:"+ mContext.getContentResolver().delete(
					ContactsContract.Data.CONTENT_URI.buildUpon()
							.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
					null, null) +"]");

			UTBRSUtil.LogD("[RawContacts.CONTENT_URI:"+ mContext.getContentResolver().delete(
					ContactsContract.RawContacts.CONTENT_URI.buildUpon()
							.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
					null, null) +"]");

			UTBRSUtil.LogD("[Groups.CONTENT_URI:"+ mContext.getContentResolver().delete(
					ContactsContract.Groups.CONTENT_URI.buildUpon()
							.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
					Groups.SYSTEM_ID + " is null", null) +"]");

			sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, 1L, 1L);
		} else {

			Cursor priCur = UTBRSDatabaseUtil.getCursorWithUri(mContext,
					ContactsContract.Contacts.CONTENT_URI);

			if (priCur != null) {
				int max = priCur.getCount();
				int cnt = 0;
				UTBRSUtil.LogD("[max:"+ max +"]");

				int check = max;
				priCur.close();
				// Deletes in batches of 50 until the original count is used up or a batch removes
				// nothing. Example: with max 120, batches of 50, 50 and 20 bring check to 0.
				while (check > 0) {

					int deleteId = deleteDataLimit(50, cnt,max);

					UTBRSUtil.LogD("[deleteCount:"+ deleteId +"]");

					if (deleteId <= 0) {
						break;
					}

					cnt = cnt + deleteId;

					check = check - deleteId;
					UTBRSUtil.LogD("[cnt:"+ cnt +"]");
					UTBRSUtil.LogD("[check:"+ check +"]");
				}
			}

			// Groups without a system ID are removed after the contacts; groups that have a system
			// ID are kept.
			UTBRSUtil.LogD("[Groups.CONTENT_URI:"+ mContext.getContentResolver().delete(
					ContactsContract.Groups.CONTENT_URI.buildUpon()
							.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
					Groups.SYSTEM_ID + " is null", null) +"]");
		}

	}

	// ==============================================
	// public methods
	// ==============================================

	public void setAccountName(String accountName) {
		// Takes effect on the next restore's group and raw contact URIs and duplicate checks.
		mRestoreAccountName = accountName;
	}

	/**
	 * Writes the backup file at filePath and returns a BRS error code. With no contacts on the
	 * device, completion is sent with empty meta data and no file is opened. If the file cannot be
	 * created, it waits 300 ms and then reports BRS_FILE_CREATE_FAIL.
	 */
	@Override
	public int dataBackup(String filePath) {
		UTBRSUtil.LogD("dataBackup start");
		int ret;
		mUserCancel = false;

		if (mContext == null) {
			return UTBRSError.BRS_HAVE_NOT_CONTEXT;
		}

		if (getBackupCount() == 0) {
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
			sendBackupOnComplete(BRS_CONTENT_URI, ret, new UTBRSMetaData());

			return ret;
		}

		UTBRSDatabaseManager db = UTBRSParser.openDBForWrite(mContext,
				filePath, DATABASE_VERSION);
		if (db == null) {
			UTBRSUtil.LogE("BRSContact dataBackup db == null return");
			UTBRSUtil.setSleep(300L);
			sendBackupOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_FILE_CREATE_FAIL, new UTBRSMetaData());
			return UTBRSError.BRS_FILE_CREATE_FAIL;
		}

		// 하위 데이터 포함한 백업
		ret = saveDBIncludeChild(db, ContactsContract.Contacts.CONTENT_URI,
				TABLE_NAME, CONTACT_PROJECTION, filePath);

		// The file database is closed after saveDBIncludeChild has sent completion.
		UTBRSParser.closeDB(db);

		UTBRSUtil.LogD("dataBackup ret : " + ret);

		return ret;
	}

	/**
	 * Restores from filePath and returns a BRS error code. A null path waits 100 ms and then
	 * reports BRS_HAVE_NOT_DATA.
	 */
	@Override
	public int dataRestore(String filePath, boolean isForceRecovery) {

		int ret;
		UTBRSUtil.LogD("dataRestore start");

		if (filePath == null) {
			UTBRSUtil.setSleep(100L);
			sendRestoreOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_HAVE_NOT_DATA);
			return UTBRSError.BRS_HAVE_NOT_DATA;
		}
		// The duplicate-check caches are cleared so each restore reads the device's current
		// contacts.
		contactId.clear();
		contactRawId.clear();

		mUserCancel = false;
		UTBRSDatabaseManager db = UTBRSParser.openDBForRead(mContext, filePath,	DATABASE_VERSION);
		// 하위 데이터 포함해서 복원
		ret = loadDBUsingBuilder(db, ContactsContract.Contacts.CONTENT_URI, TABLE_NAME,
						CONTACT_PROJECTION, filePath);

		UTBRSParser.closeDB(db);

		// The backup file is deleted after every restore that gets past the null-path check,
		// whatever ret is.
		UTBRSUtil.removeFile(filePath);

		UTBRSUtil.LogD("dataRestore ret : " + ret);

		return ret;
	}

	@Override
	public String getDefaultFilePath() {
		// makeFileName is called with the content key before the generated name is read. The
		// result is the root path, then "/contact", then "/" and the name.
		UTBRSUtil.makeFileName(BRS_CONTENT_URI);
		String fileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();
		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + '/' + fileName;
	}

	@Override
	public String getSaveDirectory() {
		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH;
	}

	@Override
	public long getBackupCount() {
		return UTBRSDatabaseUtil.getTotalCount(mContext, ContactsContract.Contacts.CONTENT_URI);
	}

	@Override
	public long getRestoreCount(String filePath) {
		// Reads the total stored under "brsMetaTotalCount" in the file's "meta" table, without
		// restoring anything.
		return UTBRSParser.getCount(mContext, filePath, "meta", "brsMetaTotalCount", DATABASE_VERSION);
	}

	@Override
	public void setMetaData(UTBRSMetaDataInterface metaData) {
		this.mMetaData = metaData;
	}

	@Override
	public int dataCancel() {
		// Loops stop at their next check of the flag; the method itself returns 0 every time.
		mUserCancel = true;
		UTBRSUtil.LogD("dataCancel");
		return 0;
	}
}
