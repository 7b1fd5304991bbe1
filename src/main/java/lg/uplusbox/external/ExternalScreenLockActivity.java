/*
 * Screen-lock activity reached from external entry points, deferring entirely to
 * ScreenLockActivity.
 */
package lg.uplusbox.external;

import android.os.Bundle;

import lg.uplusbox.controller.screenlock.ScreenLockActivity;

public class ExternalScreenLockActivity extends ScreenLockActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
