/*
 * Stores one sort-order character per screen in a single preference string, where each SORT_
 * constant is a character position and DEFVALUE supplies the initial "R" at every position.
 */
package lg.uplusbox.Utils;

import android.content.Context;
import android.text.TextUtils;

import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBSortingValueMgr {
	private static final String TAG = "UBSortingValueMgr";

	public final static String DEFVALUE = "RRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR";
	public final static int SORT_GLLERY_FOLDER = 0;
	public final static int SORT_VIDEO_ALL = 1;
	public final static int SORT_MUSIC_TUNE = 2;
	public final static int SORT_MUSIC_ARTIST = 3;
	public final static int SORT_MUSIC_ALBUM = 4;
	public final static int SORT_DOCUMENT_ALL = 5;
	public final static int SORT_DOCUMENT_FOLDER = 6;
	public final static int SORT_DOCUMENT_TYPE_DETAIL = 7;
	public final static int SORT_STORAGE = 8;
	public final static int SORT_EXPLORER = 9;
	public final static int SORT_MUSIC_FOLDER = 10;

	/**
	 * Upper bound for the index checks in both methods; indices outside 0 to SORT_MAX-1 are logged
	 * and ignored.
	 */
	public final static int SORT_MAX = 32;
	
	public static void setSortingValue(Context context, int index, String value) {
		if(index < 0 || index >= SORT_MAX) {
			UBLog.d(TAG, "max index , sortType: " + index);
			return ;
		}

		char [] orgValue;
		String tempValue = UBPrefPhoneShared.getCloudSortValue(context);
		if(TextUtils.isEmpty(tempValue)) {
			orgValue = DEFVALUE.toCharArray();
			// Only the first character of value is stored, e.g. setSortingValue(ctx,
			// SORT_MUSIC_TUNE, "N") turns position 2 into 'N' and leaves the other positions
			// unchanged.
			orgValue[index] = value.charAt(0);
		} else {
			orgValue = tempValue.toCharArray();
			orgValue[index] = value.charAt(0);
		}

		tempValue = String.valueOf(orgValue);
		UBPrefPhoneShared.setCloudSortValue(context, tempValue);
	}
	
	public static String getSortingValue(Context context, int index) {
		if(index < 0 || index >= SORT_MAX) {
			UBLog.d(TAG, "max index , sortType: " + index);
			// Out-of-range indices return "R", the same character DEFVALUE uses.
			return "R";
		}
		String value = UBPrefPhoneShared.getCloudSortValue(context);
		return String.valueOf(value.charAt(index));
	}
}
