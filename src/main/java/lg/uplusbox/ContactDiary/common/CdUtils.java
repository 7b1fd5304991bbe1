/*
 * Static helpers for the contact and diary screens, with no shared state except the default-photo
 * rotation counter. Contact lookups go through the ContentResolver: getContactPhoto chains
 * fetchPhotoId into fetchPhotoBitmap, and getCompanyNameFromUplusContact first checks that a
 * package is installed, then scans its provider. encrypt and decrypt pair AES with the private hex
 * helpers, so a string from encrypt is read back only by decrypt with the same key. The other
 * methods format durations, dates and phone numbers, escape strings, post Handler messages, start
 * the upload services and report free storage.
 */
package lg.uplusbox.ContactDiary.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lg.uplusbox.ContactDiary.common.autoupload.CdContactUploadService;
import lg.uplusbox.ContactDiary.common.autoupload.CdDiaryUploadService;
import lg.uplusbox.ContactDiary.diary.activity.CdDiaryUploadActivity;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.permission.UBPermission;

public class CdUtils {
	/**
	 * Rotation cursor for getDeafultPhotoResId, holding 1 to 5. It is static, so every caller in
	 * the process shares the same sequence.
	 */
	private static int nextDefaultPhoto = 1;
	public static final String UCONTACT_PACKAGE_NAME = "com.lgu.ucontact";

	public static String getUUID(Context cxt) {
		final TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The ANDROID_ID hash fills the high 64 bits. The device-id hash, shifted left 32, is ORed
		// with the SIM-serial hash to fill the low 64 bits. A null value from any of the three
		// sources was concatenated into the text "null", so it still hashes.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}

	/**
	 * <pre>
	 * - 타임스탬프를 특정 포맷을 가진 문자열로 바꿈
	 * </pre>
	 *
	 * @param milliSeconds
	 * @param dateFormat
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.KOREA);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		// The calendar uses the default time zone. Locale.KOREA only affects localized names such
		// as month or weekday text in the pattern.
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * <pre>
	 * - 전화번호에 따라 contact name을 얻는다.
	 * </pre>
	 *
	 * @param cxt
	 * @param phoneNumber
	 */
	public static String getContactName(Context cxt, String phoneNumber) {
		// The result stays "" when the number is empty or no contact matches. It also stays ""
		// when the query fails: a null cursor throws inside the try, and the catch swallows it.
		String contactName = "";

		if (!TextUtils.isEmpty(phoneNumber)) {
			ContentResolver cr = cxt.getContentResolver();
			// PhoneLookup matches on the phone number itself, so differently formatted spellings
			// of one number can resolve to the same contact.
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

			try {
				if (cursor.moveToFirst()) {
					contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return contactName;
	}

	/**
	 * <pre>
	 * - 전화번호에 따라 사진을 선택
	 * </pre>
	 *
	 * @param cxt
	 * @param phoneNumber
	 */
	public static Bitmap getContactPhoto(Context cxt, String phoneNumber) {
		Bitmap bmp = null;
		// Two queries are needed. The phone row only holds the id of the Data row that stores the
		// image, and fetchPhotoBitmap reads the blob from that row.
		Integer id = fetchPhotoId(cxt, phoneNumber);
		if (id != null) {
			bmp = fetchPhotoBitmap(cxt, id);
		}
		return bmp;
	}

	private static Integer fetchPhotoId(Context cxt, String phoneNumber) {
		final String[] PHOTO_ID_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.PHOTO_ID};
		ContentResolver contentResolver = cxt.getContentResolver();

		String address = phoneNumber;
		Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(address));
		// Ordering by display name makes the result deterministic: when several contacts share the
		// number, the alphabetically first one's photo id is used.
		Cursor cursor = contentResolver.query(uri, PHOTO_ID_PROJECTION, null, null, "display_name ASC");

		try {
			Integer thumbnailId = null;
			if (cursor.moveToFirst()) {
				thumbnailId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
			}
			return thumbnailId;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached only when the query or a read throws, so callers get null for both a missing
		// contact and a failed lookup.
		return null;

	}

	private static Bitmap fetchPhotoBitmap(Context cxt, int thumbnailId) {
		final String[] PHOTO_BITMAP_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO};
		Bitmap thumbnail = null;
		Cursor cursor = null;
		ContentResolver contentResolver = cxt.getContentResolver();

		try {
			Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, thumbnailId);
			cursor = contentResolver.query(uri, PHOTO_BITMAP_PROJECTION, null, null, null);
			// Column 0 is the only projected column, Photo.PHOTO. decodeByteArray returns null for
			// bytes it cannot decode, so the result can be null even when a row exists.
			if (cursor.moveToFirst()) {
				byte[] thumbnailBytes = cursor.getBlob(0);
				if (thumbnailBytes != null) {
					thumbnail = BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);
				}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return thumbnail;
	}

	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		return UBUtils.cropByCircle(bitmap);
	}

	/**
	 * Hands out the five default profile images in turn, advancing the shared counter. Example:
	 * calls 1 to 5 return images 01 to 05, and call 6 returns 01 again. Any counter value outside
	 * 2 to 5 falls into the default branch and restarts at 01.
	 */
	public static int getDeafultPhotoResId() {
		int nextDefaultPhotoResId = R.drawable.cd_profile_image_default_01;
		switch (nextDefaultPhoto) {
			default :
				nextDefaultPhoto = 2;
				nextDefaultPhotoResId = R.drawable.cd_profile_image_default_01;
				break;
			case 2 :
				nextDefaultPhoto = 3;
				nextDefaultPhotoResId = R.drawable.cd_profile_image_default_02;
				break;
			case 3 :
				nextDefaultPhoto = 4;
				nextDefaultPhotoResId = R.drawable.cd_profile_image_default_03;
				break;
			case 4 :
				nextDefaultPhoto = 5;
				nextDefaultPhotoResId = R.drawable.cd_profile_image_default_04;
				break;
			case 5 :
				nextDefaultPhoto = 1;
				nextDefaultPhotoResId = R.drawable.cd_profile_image_default_05;
				break;
		}
		return nextDefaultPhotoResId;
	}

	public static int convertDpToPx(Context cxt, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, density 1.5 and
		// 3dp give 4.5 + 0.5 = 5.
		return (int) (cxt.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	public static String encrypt(String message, String key) throws Exception {

		// A null or empty message is returned unchanged without touching the cipher. The key's
		// bytes must form a valid AES key length, or init throws.
		if (!TextUtils.isEmpty(message)) {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			// getBytes uses the platform default charset, and decrypt rebuilds the string with the
			// same default, so the two calls must run with a matching charset.
			byte[] encrypted = cipher.doFinal(message.getBytes());
			message = byteArrayToHex(encrypted);
		}

		return message;
	}

	public static String decrypt(String encrypted, String key) throws Exception {

		// Reverses encrypt. The input must be hex from byteArrayToHex, made with the same key, or
		// doFinal throws.
		if (!TextUtils.isEmpty(encrypted)) {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] original = cipher.doFinal(hexToByteArray(encrypted));
			String originalString = new String(original);
			encrypted = originalString;
		}

		return encrypted;
	}

	// 문자열로 된 hex값을 byte의 배열로 변환 한다.
	private static byte[] hexToByteArray(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		// Two hex characters make one byte. With an odd length the trailing character is ignored,
		// and a non-hex pair throws NumberFormatException.
		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return ba;
	}

	// byte 배열을 hex 문자열로 변환한다.
	private static String byteArrayToHex(byte[] ba) {
		if (ba == null || ba.length == 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer(ba.length * 2);
		String hexNumber;
		for (int x = 0; x < ba.length; x++) {
			// The leading "0" plus taking the last two characters pads single digits. For example,
			// 0x0a gives "00a" and keeps "0a", while 0xff gives "0ff" and keeps "ff".
			hexNumber = "0" + Integer.toHexString(0xff & ba[x]);
			sb.append(hexNumber.substring(hexNumber.length() - 2));
		}
		return sb.toString();
	}

	public static String phoneNumberFormat(String src) {
		// Only all-digit input is formatted, using the device's country. Text that already has
		// dashes, spaces or a plus sign is returned as is.
		if (TextUtils.isDigitsOnly(src)) {
			return PhoneNumberUtils.formatNumber(src, Locale.getDefault().getCountry());
		} else {
			return src;
		}
	}

	/**
	 * Input is a count of seconds, and leftover seconds are dropped. For example, 3725 gives hour
	 * 1 and minute 2, so "01:02".
	 */
	public static String hhmmFormat(int src) {
		String ret = String.valueOf(src);
		try {
			int hour = src / 3600;
			int minute = (src % 3600) / 60;
			ret = String.format("%02d:%02d", hour, minute);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String mmssFormat(int src) {
		String ret = String.valueOf(src);
		try {
			// Whole hours are discarded, so 3725 gives "02:05", not 62 minutes.
			int minute = (src % 3600) / 60;
			int second = (src % 3600) % 60;
			ret = String.format("%02d:%02d", minute, second);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String hhmmssFormat(int src) {
		String ret = String.valueOf(src);
		try {
			int hour = src / 3600;
			int minute = (src % 3600) / 60;
			int second = (src % 3600) % 60;
			// For example, 3725 gives "01:02:05".
			ret = String.format("%02d:%02d:%02d", hour, minute, second);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String hhmmssFormatAlt(int src) {
		String ret = String.valueOf(src);
		try {
			int hour = src / 3600;
			int minute = (src % 3600) / 60;
			int second = (src % 3600) % 60;
			// The hour field appears only when needed. For example, 125 gives "02:05" and 3725
			// gives "01:02:05".
			if (hour > 0) {
				ret = String.format("%02d:%02d:%02d", hour, minute, second);
			} else {
				ret = String.format("%02d:%02d", minute, second);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getLastContactText(String src) {
		String ret = src;
		long current = System.currentTimeMillis();
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
			Date date = df.parse(src);
			long target = date.getTime();
			long diff = current - target;
			// Both units truncate. For example, 90 minutes ago gives hours = 1, so "1시간전", and 40
			// minutes ago gives hours = 0, so "40분전".
			long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
			long hours = TimeUnit.MILLISECONDS.toHours(diff);
			// A timestamp in the future, or one five or more hours old, is shown as the plain
			// date. Input that does not parse is returned unchanged.
			if (diff < 0) {
				ret = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(date);
			} else if (hours < 5) {
				if (hours > 0) {
					ret = String.format("%d시간전", hours);
				} else {
					ret = String.format("%d분전", minutes);
				}
			} else {
				ret = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void applyTypefaceToAll(View view, Typeface typeface) {
		// The ViewGroup case is checked first, so the whole tree is walked depth-first and only
		// TextView leaves get the typeface.
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				applyTypefaceToAll(viewGroup.getChildAt(i), typeface);
			}
		} else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTypeface(typeface);

			// The flags are ORed into the existing ones, so flags already set on the view are
			// kept.
			textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
	}

	public static byte[] convertPhotoStringToByte(String val) {
		byte[] photo = new byte[val.length()];
		for (int i = 0; i < photo.length; i++) {
			// Each char keeps only its low 8 bits, so this round-trips only strings whose
			// characters are all at or below 0xFF.
			photo[i] = (byte) val.charAt(i);
		}
		return photo;
	}

	public static String getDateFormat(String date) {
		String mResDate = "";
		String mMin = "";

		// Expects at least "yyyyMMddHHmm", and anything after position 12 is ignored. Shorter or
		// null input yields "". A non-numeric hour part throws NumberFormatException.
		if (date != null && date.length() >= 12) {
			String mYear = date.substring(0, 4);
			String mMonth = date.substring(4, 6);
			String mDay = date.substring(6, 8);
			String mTime = date.substring(8, 10);
			mMin = date.substring(10, 12);
			int time = Integer.valueOf(mTime);
			boolean isPm = time >= 12 && time < 24;
			// Maps to a 12-hour clock. Hour 0 or 24 shows as "AM 12" and hour 12 as "PM 12". For
			// example, "201703151430" becomes "2017.03.15 PM 02:30".
			if (time == 24 || time == 0) time = 12;
			String mTimeFormat = null;

			if (isPm) {
				mTimeFormat = String.format(" PM %02d:%s", time > 12 ? time - 12 : time, mMin);
			} else {
				mTimeFormat = String.format(" AM %02d:%s", time, mMin);
			}

			mResDate = mYear + "." + mMonth + "." + mDay + mTimeFormat;
		}

		return mResDate;
	}

	public static void sendHandleMessage(Handler handler, int arg1, int arg2, int what, Object obj) {
		// A null handler makes this a no-op, so callers need not check.
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	public static void sendMessageDelayed(Handler handler, int arg1, int arg2, int what, Object obj, long delayTime) {
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.what = what;
			msg.obj = obj;
			handler.sendMessageDelayed(msg, delayTime);
		}
	}

	public static String convertStringToHex(String str) {
		char[] chars = str.toCharArray();
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			// Hex digits are not padded. A char below 0x10 gives one digit and a char above 0xFF
			// gives more than two, so convertHexToString reverses this only for chars 0x10 to
			// 0xFF.
			hex.append(Integer.toHexString((int) chars[i]));
		}
		return hex.toString();
	}

	public static String convertHexToString(String hex) {
		StringBuilder sb = new StringBuilder();
		StringBuilder temp = new StringBuilder();

		// Reads pairs of characters. An odd trailing character is skipped because the loop stops
		// at length - 1.
		for (int i = 0; i < hex.length() - 1; i += 2) {

			String output = hex.substring(i, (i + 2));
			int decimal = Integer.parseInt(output, 16);
			sb.append((char) decimal);
			temp.append(decimal);
		}
		System.out.println("Decimal : " + temp.toString());
		return sb.toString();
	}

	public static String removeUnSupportChar(String data) {

		StringBuilder sb = new StringBuilder();
		int dataLen = 0;
		if (data == null) return "";

		dataLen = data.length();
		for (int i = 0; i < data.length(); i++) {
			char str = data.charAt(i);
			// A single backslash is dropped, and a doubled one collapses to one. For example, a\b
			// becomes ab, and a\\b becomes a\b. A trailing lone backslash is also dropped.
			if (str == '\\') {
				if (dataLen > i + 1) {
					char nextStr = data.charAt(i + 1);
					if (nextStr == '\\') {
						sb.append(nextStr);
						i = i + 1;
					}
				}
				continue;
			}
			sb.append(str);
		}

		return sb.toString();
	}

	public static String createStrAsJsonFormat(String data) {

		StringBuilder sb = new StringBuilder();
		int dataLen = 0;
		if (data == null) return "";

		dataLen = data.length();
		for (int i = 0; i < data.length(); i++) {
			char str = data.charAt(i);
			// Puts a backslash before each of \ { } [ ] and the double quote. For example, {"a"}
			// becomes \{\"a\"\}.
			if (str == '\\' || str == '{' || str == '}' || str == '[' || str == ']' || str == '\"') {
				sb.append('\\');
			}

			sb.append(str);
		}

		return sb.toString();
	}

	public static String getCompanyNameFromUplusContact(Context cxt, String phoneNumber) {
		String[] projection = {"_id", "type", "number", "name",};

		String table = "shop_spam";
		String contactName = "";

		PackageManager packageManager = cxt.getPackageManager();
		try {
			// The provider belongs to the package in UCONTACT_PACKAGE_NAME. If that package is
			// absent, the method returns "" before any query.
			packageManager.getApplicationInfo(UCONTACT_PACKAGE_NAME, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return contactName;
		}


		if (!TextUtils.isEmpty(phoneNumber)) {
			ContentResolver cr = cxt.getContentResolver();
			Cursor cursor = cr.query(
					Uri.parse("content://com.lgu.ucontact.provider.shopspam" + "/" + table), projection, null, null,
					"_id ASC");

			try {
				if (cursor != null) {
					if (0 < cursor.getCount() && cursor.moveToFirst()) {
						do {
							// Columns are read by position, so indexes 1, 2 and 3 follow the
							// projection order: type, number, name. Only an exact string match
							// with type 0 is accepted, and the first such row in _id order wins.
							int type = cursor.getInt(1);
							String number = cursor.getString(2);

							if (number.equals(phoneNumber) && type == 0) {
								contactName = cursor.getString(3);
								break;
							}
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return contactName;
	}

	public static void executeForceAutoUpload(Context mContext) {
		// Nothing starts unless a member has logged in. The contact upload then always starts,
		// while the diary upload has further conditions.
		boolean didLogin = UBoxMemberInfoDbApi.didLogin(mContext);
		if (didLogin) {
			Intent receiveIntent = new Intent(mContext, CdContactUploadService.class);
			receiveIntent.putExtra("from_agree_popup", true);
			mContext.startService(receiveIntent);

			// Both running flags are checked so a second diary upload is not launched while the
			// activity or the service is uploading. On Android M and later it is also skipped
			// without SMS permission.
			if (!CdDiaryUploadActivity.isUploadRunning && !CdDiaryUploadService.isUploadRunning) {
				// SMS 권한 체크 후 업로드 서비스 실행
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(UBPermission.isAcceptedSMSPermission(mContext))) {
					UBLog.e("", "SMS 퍼미션 동의 없음.");
				} else {
					Intent newIntent = new Intent(mContext, CdDiaryUploadService.class);
					newIntent.putExtra("from_agree_popup", true);
					mContext.startService(newIntent);
				}
			}

		}
	}

	public static String encodeUrl(String src) {
		String ret = src;
		try {
			// URLEncoder produces form encoding, so a space becomes "+". If the charset is
			// unsupported, the original string is returned.
			ret = URLEncoder.encode(src, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static long getAvalableMemory() {
		File path;
		// 단말 별 기기 인식이 다름
		if (Build.MODEL.contains("SHV-E160") || Build.MODEL.contains("IM-A800") || Build.MODEL.contains("IM-A810") || Build.MODEL.contains("IM-A820")) {
			path = Environment.getExternalStorageDirectory();

		} else {
			path = Environment.getDataDirectory();
		}

		StatFs stat = new StatFs(path.getPath());
		long freeSpace;

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Above API 17 the long getters are used. Below, the int results are first widened to
			// long so the multiplication cannot overflow.
			freeSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} else {
			long availableBlockSize = stat.getAvailableBlocks();
			long blockSize = stat.getBlockSize();
			freeSpace = availableBlockSize * blockSize;
		}

		return freeSpace;
	}

}
