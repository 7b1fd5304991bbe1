/*
 * Runs a fixed series of no-argument methods, named by MethodName in order, by looking each up on
 * class c and invoking it on the context. Each notifyEndOfTheMethod call moves one step. Once a
 * step fails and the index has passed the last name, for example the seventh call, the listener is
 * told all popups finished.
 */
package lg.uplusbox.controller.home;

import android.content.Context;

import java.lang.reflect.Method;

import lg.uplusbox.Utils.UBLog;

public class UBHomePopupScheduler {
	
	private int mOrder = 0;
	private Context mContext = null;
	private NotifyEndOfMethod mListener = null;	
	
	public interface NotifyEndOfMethod{
		public void notifyPopupFinished();
	}	
	
	public enum MethodName {
		getUBoxEtcAppVersion,
		getNoticeListAdmin,
		runAutoSavePopup,
		runOneIdPopup,
		getNoticeListPopup,
		runchangetextwordinfopopup
	}
	
	public UBHomePopupScheduler(Context context){
		mContext = context;
		if(context instanceof NotifyEndOfMethod){
			mListener = (NotifyEndOfMethod)context;
		}
	}
	
	public void notifyEndOfTheMethod(Class c){
		try {
			Method method = c.getMethod(MethodName.values()[mOrder].toString());
			UBLog.d("", "UBHomePopupScheduler call method : " + method.toString() + ", order : " + mOrder);
			// The index moves before invoking, so a method that calls back into this scheduler
			// gets the next name.
			mOrder++;
			method.invoke(mContext);	
		}catch(Exception e){
			UBLog.d("", "UBHomePopupScheduler noSearchMethod error mOrder:" + (mOrder-1));
			if(mOrder >= MethodName.values().length){
				if(mListener != null){
					mListener.notifyPopupFinished();
				}
			}
		}
	}

}
