/*
 * A base fragment that gives subclasses a shared double-click guard, created afresh in every
 * onCreate.
 */
package lg.uplusbox.ContactDiary.common;

import android.os.Bundle;

import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.controller.UBBaseFragment;

public class CdBaseFragment extends UBBaseFragment
{
	public UBPreventDoubleClick mPreventDoubleClick;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mPreventDoubleClick = new UBPreventDoubleClick(500);
	}
}
