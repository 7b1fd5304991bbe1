package lg.uplusbox.ContactDiary.diary.content;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.Utils.UBLog;

/**
 * <PRE>
 * Reads the phone's call log, SMS and MMS through the ContentResolver: the rows newer than the
 * last uploaded id of each kind, oldest first, as the diary upload sends them.
 * </PRE>
 */
public class CdDiaryDbExtractor
{
	private static final String TAG = "CdDiaryDbExtractor";

	public static final Uri SMS_URI = Uri.parse("content://sms");
	public static final Uri MMS_URI = Uri.parse("content://mms");
	public static final Uri MMS_PART_URI = Uri.parse("content://mms/part");

	/** Call log types kept: 1 incoming, 2 outgoing, 3 missed, 4 voicemail. */
	private static final String CALL_SELECTION = CallLog.Calls._ID + " > ? AND "
			+ CallLog.Calls.TYPE + " IN (?, ?, ?, ?)";
	/** SMS boxes kept: 1 received, 2 sent. */
	private static final String SMS_SELECTION = "_id > ? AND type IN (?, ?)";
	/** MMS boxes kept: 1 received, 2 sent. */
	private static final String MMS_SELECTION = "_id > ? AND msg_box IN (?, ?)";

	/** MMS address types: 137 the sender (PduHeaders.FROM), 151 a recipient (PduHeaders.TO). */
	private static final String MMS_ADDR_FROM = "137";
	private static final String MMS_ADDR_TO = "151";

	/**
	 * Number of call, SMS and MMS rows still to upload. A log that cannot be read (no permission)
	 * counts as empty.
	 */
	public static int getTotalCandidate(ContextWrapper cxt)
	{
		return getCount(queryCalls(cxt, new String[] { CallLog.Calls._ID }))
				+ getCount(querySms(cxt, new String[] { "_id" }))
				+ getCount(queryMms(cxt, new String[] { "_id" }));
	}

	/** Call log rows after the last uploaded call id, oldest first, or null if unreadable. */
	static Cursor queryCalls(Context cxt, String[] projection)
	{
		String[] args = { String.valueOf(CdPref.getLastUploadedCallId(cxt)), "1", "2", "3", "4" };
		return query(cxt, CallLog.Calls.CONTENT_URI, projection, CALL_SELECTION, args);
	}

	/** Received and sent SMS after the last uploaded SMS id, oldest first, or null. */
	static Cursor querySms(Context cxt, String[] projection)
	{
		String[] args = { String.valueOf(CdPref.getLastUploadedSmsId(cxt)), "1", "2" };
		return query(cxt, SMS_URI, projection, SMS_SELECTION, args);
	}

	/** Received and sent MMS after the last uploaded MMS id, oldest first, or null. */
	static Cursor queryMms(Context cxt, String[] projection)
	{
		String[] args = { String.valueOf(CdPref.getLastUploadedMmsId(cxt)), "1", "2" };
		return query(cxt, MMS_URI, projection, MMS_SELECTION, args);
	}

	/**
	 * The other party of an MMS: its sender when received (box 1), else its first recipient.
	 */
	static String getMmsAddress(Context cxt, long mmsId, int msgBox)
	{
		Uri uri = Uri.parse("content://mms/" + mmsId + "/addr");
		String[] args = { msgBox == 1 ? MMS_ADDR_FROM : MMS_ADDR_TO };
		Cursor cursor = query(cxt, uri, new String[] { "address" }, "type = ?", args, null);
		String address = null;
		if (cursor != null)
		{
			try {
				if (cursor.moveToFirst()) {
					address = cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return address;
	}

	/** The text parts of an MMS joined by line breaks, or "" without text. */
	static String getMmsText(Context cxt, long mmsId)
	{
		String[] args = { String.valueOf(mmsId), "text/plain" };
		Cursor cursor = query(cxt, MMS_PART_URI, new String[] { "text" }, "mid = ? AND ct = ?", args, "_id ASC");
		StringBuilder text = new StringBuilder();
		if (cursor != null)
		{
			try {
				while (cursor.moveToNext()) {
					String part = cursor.getString(0);
					if (part != null) {
						if (text.length() > 0) {
							text.append('\n');
						}
						text.append(part);
					}
				}
			} finally {
				cursor.close();
			}
		}
		return text.toString();
	}

	private static Cursor query(Context cxt, Uri uri, String[] projection, String selection, String[] args)
	{
		return query(cxt, uri, projection, selection, args, "_id ASC");
	}

	private static Cursor query(Context cxt, Uri uri, String[] projection, String selection, String[] args, String order)
	{
		ContentResolver cr = cxt.getContentResolver();
		try {
			return cr.query(uri, projection, selection, args, order);
		} catch (Exception e) {
			// A missing permission or provider leaves that log out.
			UBLog.e(TAG, "query failed : " + uri + " " + e);
			return null;
		}
	}

	private static int getCount(Cursor cursor)
	{
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
