/*
 * Holds shared constants and static helpers for the ad icon: event and placement codes, broadcast
 * action names, and a process-wide message array. getUserID derives the user key.
 * AdPlatformTimeCheck makes the image visible again once the stored day has passed. setMsgList and
 * getMsgList store and filter up to eight messages, and getDpiSize scales a length by density.
 */
package lg.uplusbox.model.adplatform;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class MyMediaAdPlatformApi {
	public static final String		AD_PLATFORM_EVNET_CLICK				= "Y";
	public static final String		AD_PLATFORM_EVNET_NO_CLICK			= "N";

	public static final int			AD_PLATFORM_VISIBILITY				= 1;
	public static final int			AD_PLATFORM_CLICK					= 2;
	public static final int		AD_PLATFORM_CLOUDSTATS				= 3;

	public static final int			AD_PLATFORM_ICON_CLICK				= 10;
	public static final int			AD_PLATFORM_ICON_CANCEL					= 11;
	public static final int			AD_PLATFORM_ICON_TIME				= 200; // 애니메이션 효과 간격지정

	public static final String		KEY_PHOTO_FOLDERID					= "photo_current_folderid";
	public static final String		KEY_PHOTO_PUSH						= "photo_current_push";

	public static final String		AD_PLATFORM_IMAGE_CLICK				= "C";
	public static final String		AD_PLATFORM_IMAGE_VISIBILITY		= "V";

	public static final String		AD_PLATFORM_HOME					= "H";
	public static final String		AD_PLATFORM_GNB						= "G";
	public static final String		AD_PLATFORM_PUSH_FOLDERID		    = "lg.uplusbox.intent.local.action.AD_PLATFORM_FOLDERID";

	public static final String		AD_PLATFORM_EXPLORER				= "S";
	public static final String		AD_PLATFORM_CLOUD					= "P";
	public static final String		AD_PLATFORM_VIEWER_PUCH				= "I";
	public static final String		AD_PLATFORM_VIEWER_COMMON			= "B";

	public static final String		AD_PLATFORM_BANNER					= "L";
	public static final String		AD_PLATFORM_DOCUMENT				= "D";
	public static final String		AD_PLATFORM_VIDEO					= "V";
	public static final String		AD_PLATFORM_MUSIC					= "M";

	public static final String		AD_PLATFORM_INSTALL_GOOGLE			= "G";
	public static final String		AD_PLATFORM_INSTALL_USTORE			= "U";
	public static final String		TAG_RECENT_PHOTO					= "tag_recent_photo";

	public static long				AD_PLATFORM_TIME					= 0;

	public final static int			AD_PLATFORM_ICON_CHANGE				= 62000;
	public final static String		AD_PLATFORM_ICON_CHANGED			= "lg.uplusbox.intent.local.action.AD_PLATFORM_ICON_CHANGED";

	public static final int			AD_PLATFORM_MSG_SIZE				= 8;
	/**
	 * Static and shared by every caller in the process; setMsgList swaps in a new array reference
	 * and getMsgList reads whichever array was set last.
	 */
	public static String[] 			msgArray							=	 new String [AD_PLATFORM_MSG_SIZE];

	public static String getUserID(Context context) {
		String userId = UBoxMemberInfoDbApi.getUserId(context);
		if(OneIdMgr.isOneIdUser(context)){
			if(userId != null){
				if(userId.contains("@")){
					return userId.substring(0,userId.lastIndexOf("@")).toLowerCase();
				}else{
					return userId.toLowerCase();
				}
			}else{
				return userId;
			}
		}else{
			return userId;
		}
	}

	/**
	 * Compares the stored day string with today's date in yyyy-MM-dd form. When a day is stored
	 * and differs from today, the image visibility flag is set true and the stored day is cleared,
	 * so the reset fires once until a new day is saved. An empty stored value leaves everything
	 * untouched.
	 */
	public static void AdPlatformTimeCheck(Context context){
		// 시간 체큰
		String date = UBPrefPhoneShared.getAdPlatformTimeCheck(context);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date todate = new Date();
		String nowDate = dateFormat.format(todate);
		if(!(date.isEmpty()) && (date != null)){
			if(!nowDate.equals(date)){
				UBPrefPhoneShared.setAdPlatformImagevisibility(context, true);
				UBPrefPhoneShared.setAdPlatformTimeCheck(context, "");
			}
		}
	}

	public static void setMsgList(String[] msgList){
		msgArray = msgList;
	}

	/**
	 * Scans indexes 0 through AD_PLATFORM_MSG_SIZE-1 in order and keeps only non-null, non-empty
	 * strings. It returns null both when no array is set and when nothing survives, so callers
	 * never receive an empty list.
	 */
	public static ArrayList<String> getMsgList(){
		if(msgArray == null){
			return null;
		}
		ArrayList<String> resultArrayList = new ArrayList<String>();
		int msgcount = 0;
		for(int i=0;i<AD_PLATFORM_MSG_SIZE;i++){
			if(msgArray[i] != null && !msgArray[i].isEmpty()){
				msgcount++;
				resultArrayList.add(msgArray[i]);
			}
		}
		if(msgcount == 0){
			return null;
		}
		return resultArrayList;
	}

	/**
	 * Converts dp to pixels at the given density as dpiSize / 160 * dpi, truncated to int, e.g. 48
	 * dp at 240 gives 72.
	 */
	public static int getDpiSize(Context context, int dpi, int dpiSize) // (원하는 dpi,dp 변환하고자 하는대상 길이)
	{
		return (int) (dpiSize / 160.0F * dpi);
	}
}
