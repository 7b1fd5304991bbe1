/*
 * Backs up the device's contacts into a local database file and restores them from that file
 * through the Android contacts provider. A backup walks every aggregated contact, then its
 * non-deleted raw contacts, then each raw contact's data rows, and writes them into the contact,
 * raw_contacts and data tables; non-deleted groups and a meta record follow. A restore first maps
 * the backed-up group IDs to device group IDs. It then inserts each backed-up raw contact, with
 * its data rows, in one batch, unless a matching raw contact already exists on the device. The
 * static cancel flag and the restore account name are shared state that callers set before or
 * during a run.
 */
package lg.uplusbox.UBoxTools.BRService.Data.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import lg.uplusbox.UBoxTools.BRService.Data.UTBRSData;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSParser;
import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Meta.UTBRSMetaData;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSDatabaseUtil;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

/**
 * Progress and completion of every operation are reported through the inherited send... callbacks
 * under the key "BRS_CONTACT".
 */
public class BRSContact extends UTBRSData {

	public static final String BRS_CONTENT_URI = "BRS_CONTACT";
	public final static String DEFAULT_PATH = "/contact";
	private static final String TABLE_NAME = "contact";
	private static final String TABLE_NAME_RAW_CONTACTS = "raw_contacts";
	private static final String TABLE_NAME_GROUP = "contact_group";
	private static final String TABLE_NAME_DATA = "data";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Static, so one dataCancel call is seen by every instance; dataBackup and dataRestore reset
	 * it to false at their start, and the backup loops stop reading rows once it is true.
	 */
	private static boolean mUserCancel = false;

	/**
	 * _ID is stored so that the raw contacts written under the same CONTACT_ID can be found again
	 * during restore.
	 */
	private static final String[] CONTACT_PROJECTION = {ContactsContract.Contacts._ID
		, ContactsContract.Contacts.DISPLAY_NAME
		, ContactsContract.Contacts.STARRED
		, ContactsContract.Contacts.HAS_PHONE_NUMBER
		, ContactsContract.Contacts.IN_VISIBLE_GROUP
		, ContactsContract.Contacts.SEND_TO_VOICEMAIL
		, ContactsContract.Contacts.TIMES_CONTACTED
		, ContactsContract.Contacts.PHOTO_ID
		, ContactsContract.Contacts.LAST_TIME_CONTACTED
	};

	/**
	 * During restore every column here except DELETED is stripped before insert, so the provider
	 * assigns new IDs, sync state and account.
	 */
	private static final String[] CONTACT_RAW_PROJECTION = {ContactsContract.RawContacts._ID
		, ContactsContract.RawContacts.ACCOUNT_NAME
		, ContactsContract.RawContacts.ACCOUNT_TYPE
		, ContactsContract.RawContacts.CONTACT_ID
		, ContactsContract.RawContacts.DELETED
		, ContactsContract.RawContacts.SOURCE_ID
		, ContactsContract.RawContacts.VERSION
		, ContactsContract.RawContacts.DIRTY
		, ContactsContract.RawContacts.SYNC1
		, ContactsContract.RawContacts.SYNC2
		, ContactsContract.RawContacts.SYNC3
		, ContactsContract.RawContacts.SYNC4
	};

	/**
	 * DATA15 is read as a blob in saveDB because ContactsContract uses it for binary values such
	 * as photos; the four data_sync columns are named by string literal.
	 */
	private static final String[] CONTACT_DATA_PROJECTION = {ContactsContract.Data._ID
		, ContactsContract.Data.RAW_CONTACT_ID
		, ContactsContract.Data.MIMETYPE
		, ContactsContract.Data.IS_PRIMARY
		, ContactsContract.Data.IS_SUPER_PRIMARY
		, ContactsContract.Data.DATA_VERSION
		, ContactsContract.Data.DATA1
		, ContactsContract.Data.DATA2
		, ContactsContract.Data.DATA3
		, ContactsContract.Data.DATA4
		, ContactsContract.Data.DATA5
		, ContactsContract.Data.DATA6
		, ContactsContract.Data.DATA7
		, ContactsContract.Data.DATA8
		, ContactsContract.Data.DATA9
		, ContactsContract.Data.DATA10
		, ContactsContract.Data.DATA11
		, ContactsContract.Data.DATA12
		, ContactsContract.Data.DATA13
		, ContactsContract.Data.DATA14
		, ContactsContract.Data.DATA15
		, "data_sync1"
		, "data_sync2"
		, "data_sync3"
		, "data_sync4"
	};

	private static final String[] CONTACT_GROUP_PROJECTION = {ContactsContract.Groups._ID
		, ContactsContract.Groups.VERSION
		, ContactsContract.Groups.SYSTEM_ID
		, ContactsContract.Groups.DIRTY
		, ContactsContract.Groups.DELETED
		, ContactsContract.Groups.TITLE
		, ContactsContract.Groups.NOTES
		, ContactsContract.Groups.GROUP_VISIBLE
		, ContactsContract.Groups.SOURCE_ID
		, ContactsContract.Groups.SYNC1
		, ContactsContract.Groups.SYNC2
		, ContactsContract.Groups.SYNC3
		, ContactsContract.Groups.SYNC4
		, ContactsContract.Groups.ACCOUNT_NAME
		, ContactsContract.Groups.ACCOUNT_TYPE
	};

	private static final String ACCOUNT_TYPE_USIM = ".sim";

	/**
	 * Template for the meta record built at the end of a backup; set through setMetaData.
	 */
	private UTBRSMetaDataInterface mMetaData = null;
	/**
	 * When null, restored rows go to a local or non-Google account; otherwise they are routed to
	 * the Google account with this name, if it exists on the device.
	 */
	private String mRestoreAccountName = null;

	public BRSContact(Context context) {
		super(context);
	}

	/**
	 * Copies every row of the cursor into ContentValues and appends them to tableName after
	 * creating it; each field must be a column of the cursor. The cursor is closed here in all
	 * non-null cases. If cancel is set, the rows already read are dropped and BRS_SUCCESS is
	 * returned.
	 */
	private int saveDB(UTBRSDatabaseManager db, Cursor cur, String tableName, String[] field) {
		int ret = UTBRSError.BRS_SUCCESS;
		if (cur == null) {
			return UTBRSError.BRS_CURSOR_IS_NULL;
		}

		ContentValues rowData;
		ArrayList<ContentValues> arrayRow = new ArrayList<ContentValues>();
		if (cur.moveToFirst() && cur.getCount() > 0) {
			while (!cur.isAfterLast() && !mUserCancel) {
				rowData = new ContentValues();
				for (int i = 0; i < field.length; i++) {
					if (field[i].compareTo("data15") == 0) {
						rowData.put(field[i], cur.getBlob(cur.getColumnIndex(field[i])));
					} else {
						// Non-blob columns are stored as strings, so numeric provider columns come
						// back as text at restore.
						rowData.put(field[i], cur.getString(cur.getColumnIndex(field[i])));
					}
				}
				cur.moveToNext();
				arrayRow.add(rowData);
			}
		}
		cur.close();
		if (!mUserCancel) {
			UTBRSParser.createTable(db, tableName, field);
			ret = UTBRSParser.dataPackage(db, tableName, arrayRow);
		}
		return ret;
	}

	/**
	 * Data rows are written per raw contact through saveDB, and raw contacts are written per
	 * contact. Contact rows are held in memory and written only at the end, after the groups. ret
	 * carries the result of the most recent raw-contact write, so that result decides whether the
	 * contact table and meta are written.
	 */
	private int saveDBIncludeChild(UTBRSDatabaseManager db, Uri uri, String tableName, String[] field, String path) {
		int max;
		int ret = UTBRSError.BRS_SUCCESS;
		int cnt = 0;
		ContentValues row;
		Cursor cur = UTBRSDatabaseUtil.getCursorWithUri(mContext, uri);
		if (cur == null) {
			return UTBRSError.BRS_CURSOR_IS_NULL;
		}
		// max is the contact total, used both as the progress denominator and as the count stored
		// in the meta record.
		max = cur.getCount();
		ArrayList<ContentValues> arrayRow = new ArrayList<ContentValues>();
		UTBRSUtil.LogD("saveDBIncludeChild max  :" + max);
		if (cur.moveToFirst() && cur.getCount() > 0) {
			while (!cur.isAfterLast() && !mUserCancel) {
				UTBRSUtil.setSleep();
				row = new ContentValues();
				for (int i = 0; i < field.length; i++) {
					row.put(field[i], cur.getString(cur.getColumnIndex(field[i])));
				}
				String id = row.getAsString(ContactsContract.Contacts._ID);
				UTBRSUtil.LogD("saveDBIncludeChild [id:" + id + "]");
				// DELETED=0 leaves out raw contacts the provider has only flagged for deletion;
				// the contact id is concatenated into the selection.
				Cursor rawContact = UTBRSDatabaseUtil.getCursorWhere(mContext
						, ContactsContract.RawContacts.CONTENT_URI
						, ContactsContract.RawContacts.CONTACT_ID + "=" + id + " And " + ContactsContract.RawContacts.DELETED + "=0");
				ArrayList<ContentValues> rawContactData = new ArrayList<ContentValues>();

				UTBRSUtil.LogD("saveDBIncludeChild [getCount:" + rawContact.getCount() + "]");
				if (rawContact != null) {
					if (rawContact.moveToFirst() && rawContact.getCount() > 0) {
						while (!rawContact.isAfterLast()) {
							String rawContactId = rawContact.getString(rawContact.getColumnIndex(ContactsContract.RawContacts._ID));

							ContentValues rawData = new ContentValues();
							for (int j = 0; j < CONTACT_RAW_PROJECTION.length; j++) {
								rawData.put(CONTACT_RAW_PROJECTION[j], rawContact.getString(rawContact.getColumnIndex(CONTACT_RAW_PROJECTION[j])));
							}

							Cursor data = UTBRSDatabaseUtil.getCursorWhere(mContext
									, android.provider.ContactsContract.Data.CONTENT_URI
									, android.provider.ContactsContract.Data.RAW_CONTACT_ID + "=" + rawContactId);

							// Each call appends this raw contact's data rows, so the data table
							// receives one createTable/dataPackage pair per raw contact.
							saveDB(db, data, TABLE_NAME_DATA, CONTACT_DATA_PROJECTION);

							try {
								rawContact.moveToNext();
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}

							rawContactData.add(rawData);
						}
					}

					// Written once per contact, so raw_contacts grows contact by contact and ret
					// is overwritten each time.
					UTBRSParser.createTable(db, TABLE_NAME_RAW_CONTACTS, CONTACT_RAW_PROJECTION);
					ret = UTBRSParser.dataPackage(db, TABLE_NAME_RAW_CONTACTS, rawContactData);
					rawContact.close();
				}

				// The count is reported before it is incremented, so the first contact reports 0
				// of max and the final max-of-max call comes after the loop.
				sendBackupOnProgress("BRS_CONTACT", max, cnt++);
				try {
					cur.moveToNext();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

				arrayRow.add(row);
			}
		} else {
			// No contacts gives BRS_HAVE_NOT_DATA, which skips the contact table and meta below,
			// although groups are still saved when not cancelled.
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
		}
		cur.close();

		if (!mUserCancel) {
			// Groups are saved whatever the contact result was, limited to rows not flagged
			// deleted.
			Uri uriGroup = ContactsContract.Groups.CONTENT_URI;
			Cursor curGroup = UTBRSDatabaseUtil.getCursorWhere(mContext
					, uriGroup, ContactsContract.Groups.DELETED + "=0");
			saveDB(db, curGroup, TABLE_NAME_GROUP, CONTACT_GROUP_PROJECTION);
		}

		// Built before the success check so the completion callback always receives a meta object,
		// even on failure or cancel.
		UTBRSMetaDataInterface saveMetaData = createMetaData(mMetaData, path, max, UTBRSUtil.getCurrentDate());
		if (!mUserCancel && ret == UTBRSError.BRS_SUCCESS) {
			UTBRSParser.createTable(db, tableName, field);
			ret = UTBRSParser.dataPackage(db, tableName, arrayRow);

			sendBackupOnProgress("BRS_CONTACT", max, max);
			UTBRSParser.makeMetaData(db, mContext, saveMetaData);

			sendBackupOnAppendToMeta("BRS_CONTACT", db, saveMetaData);
		} else if (mUserCancel) {
			ret = UTBRSError.BRS_USER_CANCEL;
		}
		// The journal file is removed on every outcome.
		UTBRSUtil.removeJournalFile(path);
		// Checked again because a cancel can arrive while the tables are being written; it
		// overrides any other result.
		if (mUserCancel) {
			ret = UTBRSError.BRS_USER_CANCEL;
		}
		UTBRSUtil.LogD("saveDBIncludeChild ret : " + ret);
		sendBackupOnComplete("BRS_CONTACT", ret, saveMetaData);
		return ret;
	}

	/**
	 * Adds ACCOUNT_NAME and ACCOUNT_TYPE query parameters only when an account with exactly that
	 * name and type exists on the device. For example, name "a" with type com.google but no such
	 * account returns the uri unchanged, and the provider uses its default account.
	 */
	private Uri getUriWithSync(Uri uri, String accountName, String accountType) {
		Uri calUri = uri;
		if (accountName != null) {
			boolean isAccountExistence = false;
			AccountManager am = AccountManager.get(mContext);
			Account[] accounts = am.getAccounts();
			for (int accountCnt = 0; accountCnt < accounts.length; accountCnt++) {
				if (accounts[accountCnt].type.equals(accountType) && accounts[accountCnt].name.equals(accountName)) {
					isAccountExistence = true;
					break;
				}
			}

			if (isAccountExistence) {
				calUri = calUri.buildUpon().appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
						.appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType).build();
			}
		}
		return calUri;
	}

	/**
	 * Returns true when a device raw contact already holds every key in list, where a key is
	 * mimetype followed by data1. The first key finds candidates anywhere, filtered by account;
	 * each later key narrows the candidates to the IDs kept so far. An empty list never enters the
	 * loop, so idList stays null and the result is true.
	 */
	private boolean compareDataLocal(ArrayList<String> list, String accountName, HashMap<String, Boolean> hashMap) {
		boolean isMatching = true;
		ArrayList<String> idList = null;
		UTBRSUtil.LogD("[compareDataLocal][list count:" + list.size() + "]");

		for (int i = 0; i < list.size(); i++) {
			String compareKey = list.get(i);
			String where;
			String[] value;

			if (i == 0) {
				where = ContactsContract.Data.MIMETYPE + " || " + ContactsContract.Data.DATA1 + " = ?";
				value = new String[]{compareKey};
			} else {
				where = ContactsContract.Data.RAW_CONTACT_ID + " in (";
				for (int j = 0; j < idList.size(); j++) {
					if (j != 0) {
						where += ",";
					}
					where += idList.get(j);
				}
				where += ")";
				where += " AND ";
				where += ContactsContract.Data.MIMETYPE + " || " + ContactsContract.Data.DATA1 + " = ?";
				value = new String[]{compareKey};
			}

			// Reset every round, so after round i it holds only the candidates that matched keys 0
			// to i.
			idList = new ArrayList<>();
			Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext
					, ContactsContract.Data.CONTENT_URI
					, where
					, value);

			if (cur != null) {
				if (cur.moveToFirst() && cur.getCount() > 0) {
					while (!cur.isAfterLast()) {
						String raw_contact_id = cur.getString(cur.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
						boolean isInsert = true;
						// The account filter is applied only on the first key; later rounds
						// inherit the filtered ID set.
						if (i == 0) {
							Cursor rawCur = UTBRSDatabaseUtil.getCursorWhere(mContext
									, ContactsContract.RawContacts.CONTENT_URI
									, ContactsContract.RawContacts._ID + " = " + raw_contact_id);

							if (rawCur != null) {
								if (rawCur.moveToFirst() && rawCur.getCount() > 0 && !rawCur.isAfterLast()) {
									String accountNameDevice = cur.getString(cur.getColumnIndex("account_name"));
									String accountTypeDevice = cur.getString(cur.getColumnIndex("account_type"));

									// Without a restore account, com.google rows are excluded;
									// with one, only rows whose account name equals it are kept.
									if (accountName == null) {
										if (accountTypeDevice == null || !accountTypeDevice.equals("com.google")) {
										} else {
											isInsert = false;
										}
									} else if (accountNameDevice == null || !accountNameDevice.equals(accountName)) {
										isInsert = false;
									}
								}
								rawCur.close();
							} else {
								isInsert = false;
							}
						}

						if (isInsert && !idList.contains(raw_contact_id)) {
							idList.add(raw_contact_id);
						}
						cur.moveToNext();
					}
				} else {
					// Any key with no hit makes the result false, although the remaining keys are
					// still queried.
					UTBRSUtil.LogD("[compareDataLocal][break]");
					isMatching = false;
				}
				cur.close();
			}
		}

		// Second phase: for each mimetype the backup has no value for (false in hashMap), a
		// candidate that has a non-empty value of that type on the device is dropped, so a device
		// contact carrying an extra email is not treated as a duplicate.
		if (isMatching && idList != null) {
			Iterator<String> iterator = hashMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				boolean check = hashMap.get(key);
				UTBRSUtil.LogD("[compareDataLocal][key:" + key + "][check:" + check + "]");
				UTBRSUtil.LogD("[compareDataLocal][idList:" + idList + "]");
				UTBRSUtil.LogD("[compareDataLocal][idList.size():" + idList.size() + "]");
				@SuppressWarnings("unchecked")
				ArrayList<String> tmpList = (ArrayList<String>) idList.clone();

				if (!check) {
					for (int k = 0; k < tmpList.size(); k++) {
						String where = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND ";
						where = where + ContactsContract.Data.MIMETYPE + " = ?";
						String[] value = new String[]{tmpList.get(k), key};
						Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext
								, ContactsContract.Data.CONTENT_URI
								, where
								, value);
						if (cur != null && cur.getCount() > 0) {
							if (cur.moveToFirst() && cur.getCount() > 0) {
								while (!cur.isAfterLast()) {

									String data1 = cur.getString(cur.getColumnIndex(ContactsContract.Data.DATA1));
									if (data1 != null && data1.length() > 0) {
										idList.remove(tmpList.get(k));
										break;
									}
									cur.moveToNext();
								}
							}
						}
						cur.close();
					}
				}
			}
			if (idList.size() < 1) {
				isMatching = false;
			}
		}
		return isMatching;
	}

	/**
	 * Restores in two phases: groups first, building groupIdMap, then contacts, one provider batch
	 * per raw contact. isLgDevice comes from Build.MANUFACTURER, falling back to Build.BRAND when
	 * that is null. ret is never changed after it is initialised, and batch errors are only
	 * printed.
	 */
	private int loadDBUsingBuilder(UTBRSDatabaseManager db, Uri uri, String tableName, String[] field, String path){
		ContactDataMimeType mMimeType = ContactDataMimeType.getInstance();
		int ret = UTBRSError.BRS_SUCCESS;
		boolean isLgDevice = false;
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer == null) {
			manufacturer = Build.BRAND;
			if (manufacturer != null && manufacturer.equalsIgnoreCase("LGE")) {
				isLgDevice = true;
			}
		} else {
			if (manufacturer.equalsIgnoreCase("LGE")) {
				isLgDevice = true;
			}
		}

		// Groups are handled before contacts so that group-membership data rows can be remapped
		// through groupIdMap.
		ArrayList<ContentValues> groupData = UTBRSParser.dataUnPackage(db, TABLE_NAME_GROUP, CONTACT_GROUP_PROJECTION,false);
		HashMap<String, String> groupIdMap = new HashMap<>();
		UTBRSUtil.LogD("[loadDBUsingBuilder][groupData.size():" + groupData.size() + "]");
		for (int i = 0; i < groupData.size(); i++) {
			ContentValues groupValues = groupData.get(i);
			String oldGroupId = groupValues.getAsString(ContactsContract.Groups._ID);
			Uri gUri = getUriWithSync(ContactsContract.Groups.CONTENT_URI, mRestoreAccountName, "com.google");
			String newGroupId = null;
			Cursor compareCursor = null;
			String groupTitle = groupValues.getAsString(ContactsContract.Groups.TITLE);
			UTBRSUtil.LogD("[loadDBUsingBuilder][groupTitle:" + groupTitle + "]");

			String systemId = groupValues.getAsString(ContactsContract.Groups.SYSTEM_ID);
			UTBRSUtil.LogD("[loadDBUsingBuilder][systemId:" + systemId + "]");

			// Untitled groups get no map entry, so membership rows pointing to them are dropped
			// later.
			if(groupTitle == null){
				continue;
			}

			if(systemId != null && systemId.length() > 0){
				compareCursor = UTBRSDatabaseUtil.getCursorWhere(mContext
						, ContactsContract.Groups.CONTENT_URI
						, ContactsContract.Groups.TITLE + "=? OR " + ContactsContract.Groups.NOTES + "=? OR " + ContactsContract.Groups.SYSTEM_ID + "=? AND " + ContactsContract.Groups.DELETED +"=0"
						, new String[]{groupTitle, groupTitle, systemId});
			}else {
				compareCursor = UTBRSDatabaseUtil.getCursorWhere(mContext
						, ContactsContract.Groups.CONTENT_URI
						, ContactsContract.Groups.TITLE + "=? OR " + ContactsContract.Groups.NOTES + "=? AND " + ContactsContract.Groups.DELETED +"=0"
						, new String[]{groupTitle, groupTitle});
			}

			if (compareCursor != null) {
				UTBRSUtil.LogD("[loadDBUsingBuilder][compareCursor.getCount():" + compareCursor.getCount() + "]");
				// With no matching group, the row is inserted without its ID, account, sync,
				// version, notes or system ID, and the new ID is read from the last segment of the
				// returned URI.
				if (compareCursor.getCount() < 1) {
					Uri groupUri;
					groupValues.remove(ContactsContract.Groups._ID);
					groupValues.remove(ContactsContract.Groups.ACCOUNT_TYPE);
					groupValues.remove(ContactsContract.Groups.ACCOUNT_NAME);
					groupValues.remove(ContactsContract.Groups.DIRTY);
					groupValues.remove(ContactsContract.Groups.SOURCE_ID);
					groupValues.remove(ContactsContract.Groups.SYNC1);
					groupValues.remove(ContactsContract.Groups.SYNC2);
					groupValues.remove(ContactsContract.Groups.SYNC3);
					groupValues.remove(ContactsContract.Groups.SYNC4);
					groupValues.remove(ContactsContract.Groups.VERSION);
					groupValues.remove(ContactsContract.Groups.NOTES);
					groupValues.remove(ContactsContract.Groups.SYSTEM_ID);
					groupUri = mContext.getContentResolver().insert(gUri, groupValues);
					UTBRSUtil.LogD("[loadDBUsingBuilder][groupUri:" + groupUri + "]");
					newGroupId = groupUri.getLastPathSegment().trim();
				} else {
					// Prefers the row whose account name equals the restore account; with no
					// restore account, it skips Google groups and takes the first other row. If no
					// row is preferred, newGroupId keeps the ID of the last row read.
					if (compareCursor.moveToFirst()) {
						while (!compareCursor.isAfterLast()){
							String accountName = compareCursor.getString(compareCursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_NAME));
							UTBRSUtil.LogD("[loadDBUsingBuilder][accountName:" + accountName +"]");
							newGroupId = compareCursor.getString(compareCursor.getColumnIndex(ContactsContract.Groups._ID));
							UTBRSUtil.LogD("[loadDBUsingBuilder][newGroupId:" + newGroupId +"]");
							if (mRestoreAccountName != null) {
								if (mRestoreAccountName.equals(accountName)) {
									newGroupId = compareCursor.getString(compareCursor.getColumnIndex(ContactsContract.Groups._ID));
									break;
								}
							} else {
								String accountType = compareCursor.getString(compareCursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_TYPE));
								if(accountType != null && accountType.equals("com.google")){
									compareCursor.moveToNext();
									continue;
								}else{
									newGroupId = compareCursor.getString(compareCursor.getColumnIndex(ContactsContract.Groups._ID));
									break;
								}
							}
							compareCursor.moveToNext();
						}
					}
				}
				// A null newGroupId is also stored, and a null value later makes the membership
				// row be skipped.
				groupIdMap.put(oldGroupId, newGroupId);
				compareCursor.close();
			}
		}

		ArrayList<ContentValues> arrayRow = UTBRSParser.dataUnPackage(db, tableName, field, false);
		int max = arrayRow.size();
		int cnt = 0;
		for (int i = 0; i < arrayRow.size(); i++) {
			UTBRSUtil.setSleep();
			ContentValues values = arrayRow.get(i);
			String oldContactId = values.getAsString(ContactsContract.Contacts._ID);
			String oldDisplayName = values.getAsString(ContactsContract.Contacts.DISPLAY_NAME);
			values.remove(ContactsContract.Contacts._ID);

			// Raw contacts are fetched by the old contact ID, so each contact row brings back
			// exactly the raw contacts saved under it.
			ArrayList<ContentValues> rawContactData = UTBRSParser.dataUnPackage(db, TABLE_NAME_RAW_CONTACTS, CONTACT_RAW_PROJECTION, ContactsContract.RawContacts.CONTACT_ID + "= ?", new String[]{oldContactId}, false);
			for (int j = 0; j < rawContactData.size(); j++) {
				ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
				ContentValues rawData = rawContactData.get(j);
				String oldRawContactId = rawData.getAsString(ContactsContract.RawContacts._ID);
				rawData.remove(ContactsContract.RawContacts._ID);
				rawData.remove(ContactsContract.RawContacts.CONTACT_ID);
				rawData.remove(ContactsContract.RawContacts.SOURCE_ID);
				rawData.remove(ContactsContract.RawContacts.VERSION);
				rawData.remove(ContactsContract.RawContacts.DIRTY);
				rawData.remove(ContactsContract.RawContacts.SYNC1);
				rawData.remove(ContactsContract.RawContacts.SYNC2);
				rawData.remove(ContactsContract.RawContacts.SYNC3);
				rawData.remove(ContactsContract.RawContacts.SYNC4);
				rawData.remove(ContactsContract.RawContacts.ACCOUNT_TYPE);
				rawData.remove(ContactsContract.RawContacts.ACCOUNT_NAME);
				Uri calUri = ContactsContract.RawContacts.CONTENT_URI;
				// The account is applied through the insert URI rather than through the removed
				// account columns.
				if (mRestoreAccountName != null) {
					calUri = getUriWithSync(ContactsContract.RawContacts.CONTENT_URI, mRestoreAccountName, "com.google");
				}
				UTBRSUtil.LogD("[loadDBUsingBuilder][oldRawContactId:" + oldRawContactId + "]");
				ArrayList<ContentValues> dataRowForMimeType = UTBRSParser.dataUnPackage(db, TABLE_NAME_DATA, CONTACT_DATA_PROJECTION, ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " in (?, ?, ?)", new String[]{
						oldRawContactId, mMimeType.getDeviceMimeType(ContactDataMimeType.MimeType_Item_Name), mMimeType.getDeviceMimeType(ContactDataMimeType.MimeType_Phone), mMimeType.getDeviceMimeType(ContactDataMimeType.MimeType_Email)},
						false, ContactsContract.Data.DATA15);
				ArrayList<String> compareList = new ArrayList<>();
				// Records which of name, phone and email have a non-empty value in the backup;
				// compareDataLocal uses the false entries to reject device contacts that carry
				// extra values.
				HashMap<String, Boolean> hashMap = new HashMap<>();
				hashMap.put(mMimeType.getDeviceMimeType(ContactDataMimeType.MimeType_Item_Name), false);
				hashMap.put(mMimeType.getDeviceMimeType(ContactDataMimeType.MimeType_Phone), false);
				hashMap.put(mMimeType.getDeviceMimeType(ContactDataMimeType.MimeType_Email), false);
				for (int k = 0; k < dataRowForMimeType.size(); k++) {
					ContentValues v = dataRowForMimeType.get(k);
					String mime = v.getAsString(ContactsContract.Data.MIMETYPE);
					String data1 = v.getAsString(ContactsContract.Data.DATA1);
					if (data1 != null && data1.length() > 0) {
						// Duplicate keys are skipped, so two identical phone rows produce one key.
						if (!compareList.contains(mime + data1)) {
							compareList.add(mime + data1);
						}
						UTBRSUtil.LogD("[loadDBUsingBuilder][mime+data1:" + mime + data1 + "]");
						hashMap.put(mime, true);
					}
				}
				UTBRSUtil.LogD("[loadDBUsingBuilder][hashMap:" + hashMap.size() + "]");
				// Inserts only when no matching device raw contact exists; otherwise the raw
				// contact is skipped entirely.
				if (!compareDataLocal(compareList, mRestoreAccountName, hashMap)) {
					// This raw-contact insert is operation 0, the target of the back reference
					// used by every data row below.
					ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(calUri);
					Set<Map.Entry<String, Object>> set = rawData.valueSet();
					for (Iterator<Map.Entry<String, Object>> itr = set.iterator(); itr.hasNext(); ) {
						Map.Entry<String, Object> entry = itr.next();
						builder.withValue(entry.getKey(), entry.getValue());
					}
					operationList.add(builder.build());

					UTBRSUtil.LogD("[loadDBUsingBuilder][insert!!][" + oldDisplayName + "]");
					// Make ContentValues
					ArrayList<ContentValues> dataContactRow = UTBRSParser.dataUnPackage(db, TABLE_NAME_DATA, CONTACT_DATA_PROJECTION, ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[]{oldRawContactId}, false, ContactsContract.Data.DATA15);
					UTBRSUtil.LogD("[loadDBUsingBuilder][dataContactRow.size():" + dataContactRow.size() + "]");
					for (int k = 0; k < dataContactRow.size(); k++) {
						ContentValues dataRow = dataContactRow.get(k);
						dataRow.remove(ContactsContract.Data._ID);
						dataRow.remove(ContactsContract.Data.RAW_CONTACT_ID);
						dataRow.remove(ContactsContract.Data.IS_PRIMARY);
						dataRow.remove(ContactsContract.Data.IS_SUPER_PRIMARY);
						dataRow.remove(ContactsContract.Data.DATA_VERSION);
						dataRow.remove("data_sync1");
						dataRow.remove("data_sync2");
						dataRow.remove("data_sync3");
						dataRow.remove("data_sync4");
						String type = dataRow.getAsString(ContactsContract.Data.MIMETYPE);
						// Membership rows are remapped to the new group ID; a row whose group has
						// no mapping is dropped so it cannot attach to the wrong group.
						if (mMimeType.getDeviceMimeType(ContactDataMimeType.MimeType_Group_Membership).equals(type)) {
							String groupId = dataRow.getAsString(ContactsContract.Data.DATA1);
							dataRow.remove(ContactsContract.Data.DATA1);
							String newGroupId = null;
							if (groupId != null) {
								newGroupId = groupIdMap.get(groupId);
							}

							if (groupId != null && newGroupId != null) {
								dataRow.put(ContactsContract.Data.DATA1, newGroupId);
							} else {
								UTBRSUtil.LogD("[loadDBUsingBuilder][Convert FAil!!]");
								continue;
							}
						} else {
							// On LGE devices DATA15 is removed from phone rows before insert.
							if (isLgDevice) {
								if (mMimeType.getDeviceMimeType(ContactDataMimeType.MimeType_Phone).equals(type)) {
									dataRow.remove(ContactsContract.Data.DATA15);
								}
							}
						}
						ContentProviderOperation.Builder builder1 = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
						// Fills raw_contact_id with the ID produced by operation 0;
						// StructuredName.RAW_CONTACT_ID names the same column as
						// Data.RAW_CONTACT_ID.
						builder1.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
						Set<Map.Entry<String, Object>> dataSet = dataRow.valueSet();
						for (Iterator<Map.Entry<String, Object>> itr = dataSet.iterator(); itr.hasNext(); ) {
							Map.Entry<String, Object> entry = itr.next();
							builder1.withValue(entry.getKey(), entry.getValue());
						}
						operationList.add(builder1.build());
					}
					UTBRSUtil.LogD("[loadDBUsingBuilder][operationList.size():" + operationList.size() + "]");
					// One batch per raw contact, so a failure loses only that contact; the error
					// is printed and the loop continues.
					if (operationList.size() > 0) {
						try {
							mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
						} catch (RemoteException e) {
							e.printStackTrace();
						} catch (OperationApplicationException e) {
							e.printStackTrace();
						}
					}
				} else {
					UTBRSUtil.LogD("[loadDBUsingBuilder][do nothing!!][" + oldDisplayName + "]");
				}
			}

			sendRestoreOnProgress("BRS_CONTACT", max, cnt++);
		}
		sendRestoreOnProgress("BRS_CONTACT", max, max);
		sendRestoreOnComplete("BRS_CONTACT", ret);
		// Releases the mime-type singleton obtained at the start.
		mMimeType.destroy();
		return ret;
	}

	/**
	 * The id is concatenated unquoted into the selection; returns the provider's deleted-row
	 * count.
	 */
	private int deleteData(Uri uri, String field, String id) {
		int ret = mContext.getContentResolver().delete(uri, field + " = " + id, null);
		UTBRSUtil.LogD("[deleteData][uri:" + uri + "][ret:" + ret + "]");
		return ret;
	}

	/**
	 * Deletes up to limit contacts from the start of a freshly queried cursor, so each call sees
	 * the contacts remaining after earlier calls. pos is the progress offset: calls starting at 50
	 * report 51, 52 and so on. Returns how many contacts were processed.
	 */
	private int deleteDataLimit(int limit, int pos, int max) {
		Cursor cur = UTBRSDatabaseUtil.getCursorWithUri(mContext, ContactsContract.Contacts.CONTENT_URI);
		int cnt = 0;
		if (cur.moveToFirst() && cur.getCount() > 0) {
			while (!cur.isAfterLast() && cnt < limit) {
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor rawContact = UTBRSDatabaseUtil.getCursorWhere(mContext
						, ContactsContract.RawContacts.CONTENT_URI
						, ContactsContract.RawContacts.CONTACT_ID + "=" + id);
				if (rawContact != null && rawContact.moveToFirst() && rawContact.getCount() > 0) {
					while (!rawContact.isAfterLast()) {
						String rawContactId = rawContact.getString(rawContact.getColumnIndex(ContactsContract.RawContacts._ID));
						UTBRSUtil.LogD("[deleteDataLimit:rawContactId:" + rawContactId + "]");
						deleteData(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
						// CALLER_IS_SYNCADAPTER makes the provider remove raw contacts outright
						// instead of only setting DELETED for a later sync.
						deleteData(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
								.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
								.build(), ContactsContract.RawContacts._ID, rawContactId);

						rawContact.moveToNext();
					}
				}
				rawContact.close();

				UTBRSUtil.LogD("[deleteDataLimit:Contacts._ID:" + id + "]");
				deleteData(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID, id);

				cur.moveToNext();
				cnt++;
				pos++;
				sendRestoreOnProgressForFileDelete("BRS_CONTACT", max, pos);
			}
		}

		cur.close();
		return cnt;
	}

	/**
	 * True when at least one data row of the given mimetype exists for the raw contact.
	 */
	private boolean isExistMimeType(String rawId, String mimeTypeName) {
		boolean ret = false;
		Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext
				, ContactsContract.Data.CONTENT_URI
				, ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"
				, new String[]{rawId, mimeTypeName});

		if (cur != null) {
			if (cur.getCount() > 0) {
				ret = true;
			}
			cur.close();
		}

		UTBRSUtil.LogD("[isExistMimeType][" + mimeTypeName + ":" + ret + "]");
		return ret;
	}

	/**
	 * Returns the first raw contact whose data1 equals displayName for the mimetype and whose
	 * account fits: with no account, a non-Google or null account type; with one, that Google
	 * account. Returns null when displayName is null or nothing fits.
	 */
	private String getRawContactIdFromMimeType(String displayName, String accountName, String mimeTypeName) {
		String rawContactId = null;
		if(displayName == null){
			return rawContactId;
		}
		Cursor cur = UTBRSDatabaseUtil.getCursorWhere(mContext
				, ContactsContract.Data.CONTENT_URI
				, ContactsContract.Data.DATA1 + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"
				, new String[]{displayName, mimeTypeName});

		if (cur != null) {
			if (cur.moveToFirst() && cur.getCount() > 0) {
				while (!cur.isAfterLast()) {
					String rawContactIdForSearch = cur.getString(cur.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
					if (rawContactIdForSearch != null) {
						Cursor accountCur;
						if (accountName == null) {
							accountCur = UTBRSDatabaseUtil.getCursorWhere(mContext
									, ContactsContract.RawContacts.CONTENT_URI
									, ContactsContract.RawContacts._ID + "=? AND (" + ContactsContract.RawContacts.ACCOUNT_TYPE + "!=? OR " + ContactsContract.RawContacts.ACCOUNT_TYPE + " is null)"
									, new String[]{rawContactIdForSearch, "com.google"});
						} else {
							accountCur = UTBRSDatabaseUtil.getCursorWhere(mContext
									, ContactsContract.RawContacts.CONTENT_URI
									, ContactsContract.RawContacts._ID + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "=?"
									, new String[]{rawContactIdForSearch, accountName, "com.google"});
						}

						if (accountCur != null) {
							if (accountCur.moveToFirst() && accountCur.getCount() > 0 && !accountCur.isAfterLast()) {
								rawContactId = accountCur.getString(accountCur.getColumnIndex(ContactsContract.RawContacts._ID));
								UTBRSUtil.LogI("[rawContactId:" + rawContactId + "]");
							}
							accountCur.close();
						}

						if (rawContactId != null) {
							break;
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}
		return rawContactId;
	}


	/**
	 * In all-delete mode, data, raw contacts and groups are removed in three bulk calls as a sync
	 * adapter. Otherwise contacts are removed in batches of 50. In both modes only groups with a
	 * null SYSTEM_ID are deleted, so system groups stay.
	 */
	public void deleteData() {
		if (isAllDeleteModel()) {
			sendRestoreOnProgressForFileDelete("BRS_CONTACT", 1L, 0L);
			int ret = mContext.getContentResolver().delete(ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
			UTBRSUtil.LogD("[Data.CONTENT_URI:" + ret + "]");
			ret = mContext.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
			UTBRSUtil.LogD("[RawContacts.CONTENT_URI:" + ret + "]");
			ret = mContext.getContentResolver().delete(ContactsContract.Groups.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), ContactsContract.Groups.SYSTEM_ID +" is null", null);
			UTBRSUtil.LogD("[Groups.CONTENT_URI:" + ret + "]");
			sendRestoreOnProgressForFileDelete("BRS_CONTACT", 1L, 1L);
		} else {
			Cursor mainCur = UTBRSDatabaseUtil.getCursorWithUri(mContext, ContactsContract.Contacts.CONTENT_URI);
			if (mainCur != null) {
				int max = mainCur.getCount();
				UTBRSUtil.LogD("[max:" + max + "]");
				mainCur.close();
				int cnt = 0;
				int check = max;
				// With 120 contacts, batches delete 50, 50 and 20, and check goes 120, 70, 20, 0;
				// a batch that deletes nothing ends the loop so it cannot spin.
				while(check > 0){
					int deleteCount = deleteDataLimit(50, cnt, max);
					UTBRSUtil.LogD("[deleteCount:" + deleteCount + "]");
					if (deleteCount == 0) {
						break;
					}
					cnt += deleteCount;
					check -= deleteCount;
					UTBRSUtil.LogD("[cnt:" + cnt + "]");
					UTBRSUtil.LogD("[check:" + check + "]");
				}
			}
			int ret = mContext.getContentResolver().delete(ContactsContract.Groups.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), ContactsContract.Groups.SYSTEM_ID +" is null", null);
			UTBRSUtil.LogD("[Groups.CONTENT_URI:" + ret + "]");
		}
	}

	/**
	 * Must be called before dataRestore for the account to take effect; null selects non-Google
	 * storage.
	 */
	public void setAccountName(String accountName) {
		mRestoreAccountName = accountName;
	}

	@Override
	public int dataBackup(String path) {
		int ret = UTBRSError.BRS_HAVE_NOT_DATA;
		UTBRSUtil.LogD("dataBackup start");
		mUserCancel =false;
		if (mContext == null) {
			ret = UTBRSError.BRS_HAVE_NOT_CONTEXT;
		} else if (getBackupCount() == 0) {
			sendBackupOnComplete("BRS_CONTACT", UTBRSError.BRS_HAVE_NOT_DATA, new UTBRSMetaData());
		} else {
			UTBRSDatabaseManager db = UTBRSParser.openDBForWrite(mContext, path, DATABASE_VERSION);
			if (db == null) {
				UTBRSUtil.LogE("BRSContact dataBackup db == null return");
				UTBRSUtil.setSleep(300L);
				sendBackupOnComplete("BRS_CONTACT", UTBRSError.BRS_FILE_CREATE_FAIL, new UTBRSMetaData());
				ret = UTBRSError.BRS_FILE_CREATE_FAIL;
			} else {
				ret = saveDBIncludeChild(db, ContactsContract.Contacts.CONTENT_URI, TABLE_NAME, CONTACT_PROJECTION, path);
				UTBRSParser.closeDB(db);
				UTBRSUtil.LogD("dataBackup ret : " + ret);
			}
		}

		return ret;
	}

	@Override
	public int dataRestore(String path, boolean isDelete) {
		int ret;
		UTBRSUtil.LogD("dataRestore start");
		if (path == null) {
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
			UTBRSUtil.setSleep(100L);
			sendRestoreOnComplete("BRS_CONTACT", ret);
		} else {
			mUserCancel =false;
			UTBRSDatabaseManager db = UTBRSParser.openDBForRead(mContext, path, DATABASE_VERSION);
			ret = loadDBUsingBuilder(db, ContactsContract.Contacts.CONTENT_URI, TABLE_NAME, CONTACT_PROJECTION, path);

			UTBRSParser.closeDB(db);
			UTBRSUtil.removeFile(path);
			UTBRSUtil.LogD("dataRestore ret : " + ret);
		}
		return ret;
	}

	@Override
	public String getDefaultFilePath() {
		UTBRSUtil.makeFileName(BRS_CONTENT_URI);
		String fileName = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();
		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + fileName;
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
	public long getRestoreCount(String path) {
		return UTBRSParser.getCount(mContext, path, "meta", "brsMetaTotalCount", DATABASE_VERSION);
	}

	@Override
	public void setMetaData(UTBRSMetaDataInterface meta) {
		mMetaData = meta;
	}

	@Override
	public int dataCancel(){
		mUserCancel =true;
		UTBRSUtil.LogD("dataCancel");
		return 0;
	}

}
