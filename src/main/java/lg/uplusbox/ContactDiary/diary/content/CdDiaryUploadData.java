package lg.uplusbox.ContactDiary.diary.content;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.diary.activity.CdDiaryUploadActivity;
import lg.uplusbox.ContactDiary.network.CdHostApis;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

/**
 * <PRE>
 * Builds the upload records (callsmsi diaryvo items) from the phone's logs. Each record carries
 * its row "_id" and "type" (1 call, 2 SMS, 3 MMS), which the uploader stores as the last
 * uploaded id once the server accepts a batch. Message bodies are sent encrypted, as the history
 * screen decrypts them with the same key.
 * </PRE>
 */
public class CdDiaryUploadData
{
	private static final String TAG = "CdDiaryUploadData";

	public static final int TYPE_CALL = 1;
	public static final int TYPE_SMS = 2;
	public static final int TYPE_MMS = 3;

	/** One progress message is posted for every this many rows. */
	private static final int PROGRESS_STEP = 10;
	private static final String KEY_ID = "_id";

	private Context mCxt;
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
	/** Contact names by number, so each number is looked up once. */
	private final HashMap<String, String> mNameCache = new HashMap<String, String>();

	public CdDiaryUploadData(Context cxt)
	{
		mCxt = cxt;
	}

	/**
	 * Reads the rows of one kind (1 call, 2 SMS, 3 MMS) not yet uploaded, oldest first, posting
	 * DIARY_PROGRESS_UPDATE to the handler for every ten rows. An unreadable log gives an empty
	 * list.
	 */
	public ArrayList<JSONObject> create(Handler handler, int type)
	{
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		Cursor cursor;
		switch (type) {
			case TYPE_CALL:
				cursor = CdDiaryDbExtractor.queryCalls(mCxt, new String[] { CallLog.Calls._ID,
						CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
						CallLog.Calls.DATE, CallLog.Calls.DURATION });
				break;
			case TYPE_SMS:
				cursor = CdDiaryDbExtractor.querySms(mCxt, new String[] { "_id", "address", "type", "date", "body" });
				break;
			case TYPE_MMS:
				cursor = CdDiaryDbExtractor.queryMms(mCxt, new String[] { "_id", "msg_box", "date", "sub" });
				break;
			default:
				return list;
		}
		if (cursor == null) {
			return list;
		}

		try {
			int rows = 0;
			while (cursor.moveToNext()) {
				try {
					JSONObject item;
					if (type == TYPE_CALL) {
						item = createCall(cursor);
					} else if (type == TYPE_SMS) {
						item = createSms(cursor);
					} else {
						item = createMms(cursor);
					}
					list.add(item);
				} catch (JSONException e) {
					UBLog.e(TAG, "skip row : " + e);
				}

				if (++rows % PROGRESS_STEP == 0) {
					CdUtils.sendHandleMessage(handler, rows, type, CdDiaryUploadActivity.DIARY_PROGRESS_UPDATE, null);
				}
			}
		} finally {
			cursor.close();
		}
		UBLog.d(TAG, String.format("type %d : %d items", type, list.size()));
		return list;
	}

	private JSONObject createCall(Cursor c) throws JSONException
	{
		String number = c.getString(1);
		String name = c.getString(2);
		if (TextUtils.isEmpty(name)) {
			name = getName(number);
		}
		JSONObject item = newItem(c.getLong(0), TYPE_CALL, number, name, c.getInt(3), c.getLong(4));
		item.put(CdHostApis.ReqParams.duration.name(), c.getInt(5));
		return item;
	}

	private JSONObject createSms(Cursor c) throws JSONException
	{
		String number = c.getString(1);
		JSONObject item = newItem(c.getLong(0), TYPE_SMS, number, getName(number), c.getInt(2), c.getLong(3));
		item.put(CdHostApis.ReqParams.body.name(), encryptBody(c.getString(4)));
		return item;
	}

	private JSONObject createMms(Cursor c) throws JSONException
	{
		long id = c.getLong(0);
		int box = c.getInt(1);
		String number = CdDiaryDbExtractor.getMmsAddress(mCxt, id, box);
		// MMS dates are in seconds.
		JSONObject item = newItem(id, TYPE_MMS, number, getName(number), box, c.getLong(2) * 1000L);
		String subject = c.getString(3);
		if (!TextUtils.isEmpty(subject)) {
			item.put(CdHostApis.ReqParams.title.name(), subject);
		}
		item.put(CdHostApis.ReqParams.body.name(), encryptBody(CdDiaryDbExtractor.getMmsText(mCxt, id)));
		return item;
	}

	private JSONObject newItem(long id, int type, String number, String name, int callType, long date) throws JSONException
	{
		JSONObject item = new JSONObject();
		item.put(KEY_ID, id);
		item.put(CdHostApis.ReqParams.type.name(), type);
		item.put(CdHostApis.ReqParams.call_type.name(), callType);
		item.put(CdHostApis.ReqParams.number.name(), number != null ? number : "");
		item.put(CdHostApis.ReqParams.name.name(), name != null ? name : "");
		item.put(CdHostApis.ReqParams.datetime.name(), mDateFormat.format(new Date(date)));
		return item;
	}

	private String getName(String number)
	{
		if (TextUtils.isEmpty(number)) {
			return "";
		}
		String name = mNameCache.get(number);
		if (name == null) {
			try {
				name = CdUtils.getContactName(mCxt, number);
			} catch (Exception e) {
				name = "";
			}
			mNameCache.put(number, name);
		}
		return name;
	}

	/** The body encrypted with the app's key; an empty body stays empty. */
	private String encryptBody(String body)
	{
		if (TextUtils.isEmpty(body)) {
			return "";
		}
		try {
			return CdUtils.encrypt(body, UBUtils.getCryptoKey());
		} catch (Exception e) {
			// A body that cannot be encrypted is left out rather than sent in plain text.
			UBLog.e(TAG, "encrypt failed : " + e);
			return "";
		}
	}
}
