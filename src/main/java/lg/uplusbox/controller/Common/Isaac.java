package lg.uplusbox.controller.Common;

import android.content.Context;
import android.widget.Toast;

import lg.uplusbox.Utils.UBLog;

public class Isaac {

	private static Toast mToast = null;
	
	public static Toast makeToast(Context mContext, int resid, int toastDuration) {
		
		return makeToast(mContext, mContext.getString(resid), toastDuration);
	}
	
	public static Toast makeToast(Context mContext, String msg, int toastDuration) {
		
		int duration = Toast.LENGTH_SHORT;
		// Any other duration, such as a raw 3000 ms, falls back to LENGTH_SHORT.
		if (Toast.LENGTH_LONG == toastDuration || Toast.LENGTH_SHORT == toastDuration) {
	    	duration = toastDuration;
	    }
		
		return Toast.makeText(mContext, msg, duration);
	}
	
	/**
	 * 
	 * @param mContext
	 * @param msg
	 * @param toastDuration
	 * @return mToast( Toast ) 비어있다면(null{}) 새로운 토스트가 생성되고, 존재 시 문자를 바꾸고 기존의 Toast를 리턴.
	 */
	public static Toast makeSingleToast(Context mContext, String msg, int toastDuration) {

		int duration = Toast.LENGTH_SHORT;
		if (Toast.LENGTH_LONG == toastDuration || Toast.LENGTH_SHORT == toastDuration) {
			duration = toastDuration;
	    }
		
		// The cached toast keeps its first context and duration, and later calls only replace the
		// text. Call setNullSingleToastVar to make a new one.
		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, duration);
		} else {
			mToast.setText(msg);
		}
		
		return mToast;
	}
	
	/**
	 * Toast의 Null처리.
	 */
	public static void setNullSingleToastVar() {
		mToast = null;
	}
	
	/**
	 * 하나의 토스트만 화면에 노출되도록 하기위한 메소드 
	 * @param mContext
	 * @param resid
	 * @param toastDuration
	 */
	public static void showToastOnlyOne(Context mContext, int resid, int toastDuration) {
		
		int duration = Toast.LENGTH_SHORT;
		if (Toast.LENGTH_LONG == toastDuration || Toast.LENGTH_SHORT == toastDuration) {
			duration = toastDuration;
	    }
		
		// 기존의 Toast가 있다면, 취소하고 Null 처리를 한다.
		if (mToast != null) { 
			mToast.cancel();
			mToast = null;
			UBLog.i("", "mToast.cancel() 및 Null처리...");
		}
		
		// Toast를 새로 만든다.
		mToast = Toast.makeText(mContext, resid, duration); 
		mToast.show();
		UBLog.i(null, "mToast.show() 처리...");
	}
}
