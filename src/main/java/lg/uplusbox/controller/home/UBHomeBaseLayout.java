/*
 * Holds a root view and its owning activity for a layout helper; subclasses build their views in
 * init, and findViewById returns null once destroy clears the root.
 */
package lg.uplusbox.controller.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public abstract class UBHomeBaseLayout {
	
	protected View mRootView = null;
	protected FragmentActivity mActivity = null;
	
	public UBHomeBaseLayout(View rootView){
		mRootView = rootView;
	}
	
	protected abstract void init();
	
	public void destroy(){
		mRootView = null;
	}
	
	protected View findViewById(int rid){
		if(mRootView != null)
			return mRootView.findViewById(rid);
		else
			return null;
	}
}
