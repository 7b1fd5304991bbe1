/*
 * Keeps one process-wide list of live activities in push order, and treats the last one pushed as
 * the top. Activities push themselves on creation and pop on destruction, and finishAll and
 * getTopActivityName read that order.
 */
package lg.uplusbox.controller.Common;

import android.app.Activity;

import java.util.Vector;

import lg.uplusbox.Utils.UBLog;

/**
 * 액티비티 스택을 관리한는 클래스
 */
public class ActivityStackMangaer {
	private static final String TAG = "ActivityStackMangaer";
	private static ActivityStackMangaer 	mInstance	= null;
	
	private Vector<Activity> mActivitiy = new Vector<>();
	
	private ActivityStackMangaer(){}
	
	public static ActivityStackMangaer getInstance(){
		if( mInstance == null ){
			mInstance = new ActivityStackMangaer();
		}
		return mInstance;
	}
	
	public void push(Activity activity){
		mActivitiy.add(activity);
	}
	
	public void pop(Activity activity){
		mActivitiy.remove(activity);
	}
	
	public void finishAll(){
		UBLog.i(TAG, "finishAll() size "+mActivitiy.size());
		if( mActivitiy.size() == 0 ){
			return;
		}else{
			// Walks newest to oldest so the top activity finishes first; finish() does not remove
			// entries, which stay until each activity pops itself.
			for( int i = mActivitiy.size()-1; i >= 0; --i){
				UBLog.i(TAG, "finishAll() "+i + " activity:"+mActivitiy.get(i));
				mActivitiy.get(i).finish();
			}
		}
	}

	public String getTopActivityName(){
		if(mActivitiy.size() == 0){
			return "";
		}else{
			int idx = mActivitiy.size()-1;
			return mActivitiy.get(idx).getComponentName().getClassName();
		}
	}
	
	public Vector<Activity> getActivityStack(){
		// Hands out the live list itself, so any change a caller makes alters this stack.
		return mActivitiy;
	}
}
