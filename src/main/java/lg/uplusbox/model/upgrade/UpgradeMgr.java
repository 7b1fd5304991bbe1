/*
 * Opens app store detail or update pages so the user can install or update an app. Each entry
 * point either hands off to UBUtils for the store it detects or builds a view intent and starts it
 * with FLAG_ACTIVITY_NEW_TASK, so a plain Context is enough. Any exception becomes a false return,
 * with a short error toast shown either optionally or always, depending on the method. The
 * Activity overloads just forward to the Context versions with the toast turned on.
 */
package lg.uplusbox.model.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import lg.uplusbox.Utils.UBUtils;

public class UpgradeMgr {
	
	
    //####U+AP START
	public static final String ERROR_ANDROID_MARKET_NOT_INSTALLED = "마켓 설치여부를 확인해주세요.";
	public static final String ERROR_UPLUS_MARKET_NOT_INSTALLED = "U+앱마켓 설치여부를 확인해주세요.";
    //####U+AP END
	
	public static void startUpgradeActivity(Activity activity) {
		startAndroidMarketActivity(activity, true);
	}

	public static void startNewUplusMarketActivity(Activity activity) {
		startNewUplusMarketActivity(activity, true);
	}

	/**
	 * Prefers the store that UBUtils detects, passing it a fixed id. Otherwise it sends the
	 * ozstore.external.linked intent with a fixed update URI. Returns true once startActivity
	 * returns, and false if any step throws, for example when no installed app handles the intent.
	 */
	public static boolean startNewUplusMarketActivity(Context context, boolean bTextOut) {
		try {
			//####U+AP START
			// 원스토어 설치여부 확인 후 디테일 직접 오픈.
			if(UBUtils.isOneStoreInstalled(context)){
				// 원스토어 디테일 바로가기.
				UBUtils.startOneStoreActivity(context, "0000686093");
			}else{
				// 원스토어 안깔려 있을 경우 디테일 페이지 오픈하도록 url 날려줌.
				String marketUri = "ozstore://UPDATE/Q13005868705";
				Intent intent = new Intent("ozstore.external.linked");
				intent.setData(Uri.parse(marketUri));
				// NEW_TASK is required because context may be an Application or Service rather
				// than an Activity. setFlags replaces flags, but a fresh intent has none, so it
				// acts like addFlags below.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			//####U+AP END
			return true;
		} catch(Exception e) {
			if(bTextOut)
				Toast.makeText(context, ERROR_UPLUS_MARKET_NOT_INSTALLED, Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
    /**
     * <pre>
     * @Method Name : startUplusMarketActivity
     * @Method 설명 : U+마켓,구글플레이 디테일 화면으로 이동
     * @param context
     * @param marketType : U(U+마켓), G(구글플레이)
     * @return
     * </pre>
     */
	public static boolean startUplusMarketActivity(Context context, String packageName, String marketType) {
		
		// Only "U" and "G" are handled. Any other marketType, including null, starts nothing and
		// still returns true. Unlike the methods with bTextOut, failures here always show the
		// toast.
		if("U".equals(marketType)){
			try {
				// 원스토어 디테일 바로가기.
				if(UBUtils.isOneStoreInstalled(context)){
					// 원스토어 디테일 바로가기.
					UBUtils.startOneStoreActivity(context, packageName);
				}else{
					String marketUri = "ozstore://UPDATE/" + packageName; 
					Intent intent = new Intent("ozstore.external.linked");
					intent.setData(Uri.parse(marketUri));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch(Exception e) {
				Toast.makeText(context, "마켓 설치여부를 확인해주세요.", Toast.LENGTH_SHORT).show();
				return false;
			}
		}else if("G".equals(marketType)){
			try {
				String marketUri = "market://details?id=" + packageName;
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUri));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch(Exception e) {
				Toast.makeText(context, "마켓 설치여부를 확인해주세요.", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
	
	public static boolean startAndroidMarketActivity(Context context, boolean bTextOut) {
		try {
			// getPackageName is the running app's own package, so this always targets this app's
			// page.
			String marketUri = "market://details?id=" + context.getPackageName();

			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUri));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			
			return true;
		} catch(Exception e) {
			if(bTextOut)
				Toast.makeText(context, ERROR_ANDROID_MARKET_NOT_INSTALLED, Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
