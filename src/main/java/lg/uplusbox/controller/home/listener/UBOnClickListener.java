/*
 * Each click clears a flag, then a Handler task sets it again after CLICK_TIME_OUT ms (300 by
 * default); isEnableClick reports that flag to subclasses.
 */
package lg.uplusbox.controller.home.listener;

import android.os.Handler;
import android.view.View;

public abstract class UBOnClickListener implements View.OnClickListener
{
	public int CLICK_TIME_OUT = 300;
	private boolean mIsClickedTimeOut = true;
	
	@Override
	public void onClick(View v)
	{
		mIsClickedTimeOut = false;
		
		Handler h = new Handler();
		h.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mIsClickedTimeOut = true;
			}
		}, CLICK_TIME_OUT);
	}
	public boolean isEnableClick()
	{
		return mIsClickedTimeOut;
	}
}
