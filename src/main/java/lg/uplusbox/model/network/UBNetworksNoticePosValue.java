package lg.uplusbox.model.network;

import lg.uplusbox.Utils.UBLog;

/**
 * 공지 노출 위치 설정 값 ('T':설정, 'F':비활성화)
 */
public abstract class UBNetworksNoticePosValue {
	private static final String TAG					= "UBNetworksNoticePosValue";

	/**
	 * Holds one character per position. Its length must equal SORT_MAX, or charAt in get can
	 * throw.
	 */
	private static final String DEFVALUE			= "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; //비활성화
	private static String mNoticeListAdminPopupTypeAble = DEFVALUE;
	private static final char SET_VALUE             = 'T'; //설정
	
	/**
	 * Out-of-range positions are ignored by set and read as false by get.
	 */
	public static final int SORT_MAX				= 32; //설정 가능한 위치의 수
	
	/**
	 * 공지 노출 위치 순서
	 */
	public static final int NOTICE_POS_MS_MAIN			= 0;
	public static final int NOTICE_POS_MS_CLOUD			= 1;
	public static final int NOTICE_POS_MS_SPOTV_LIVE	= 2;
	public static final int NOTICE_POS_MS_SHARELIVE		= 3;
	public static final int NOTICE_POS_MS_VIDEO_STORE	= 4;
	public static final int NOTICE_POS_MS_MUSIC_STORE	= 5;
	public static final int NOTICE_POS_MI_MAIN			= 6;
	public static final int NOTICE_POS_MI_CLOUD			= 7;
	public static final int NOTICE_POS_MI_SPOTV 		= 8;
	public static final int NOTICE_POS_MI_SHARELIVE		= 9;
	public static final int NOTICE_POS_MI_VIDEO_STORE	= 10;
	public static final int NOTICE_POS_MI_MUSIC_STORE	= 11;
	public static final int NOTICE_POS_MI_HARU			= 12;

	/**
	 * index의 위치를 설정한다.
	 * @param index
	 */
	public static void set(int index) {
		if (index < 0 || index >= SORT_MAX) {
			UBLog.d(TAG, "max index , noticeType: "+index);
			return;
		}

		// Strings are immutable, so a new string is built. For example, set(2) on the default
		// gives "FFT" followed by 29 'F'.
		char[] setVal = mNoticeListAdminPopupTypeAble.toCharArray();
		setVal[index] = SET_VALUE;
		mNoticeListAdminPopupTypeAble = String.valueOf(setVal);
	}//set
	
	/**
	 * 해당 위치의 설정 유무를 리턴받는다. 
	 * @param noticeType
	 * @return 설정되어 있으면 true
	 */
	public static boolean get(int noticeType) {
		if (noticeType < 0 || noticeType >= SORT_MAX) {
			UBLog.d(TAG, "max index , noticeType: "+noticeType);
			return false;
		}

		return SET_VALUE == mNoticeListAdminPopupTypeAble.charAt(noticeType) ? true : false;
	}//get

	/**
	 * 다시 비활성화 시킨다.
	 */
	public static void clear() {
		mNoticeListAdminPopupTypeAble = DEFVALUE;
	}
}//UBNetworksNoticePosValue
