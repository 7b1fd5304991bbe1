/*
 * Groups a callback interface for app background and foreground changes and a Context-based
 * exceptional-case check.
 */
package lg.uplusbox.controller.base;

import android.content.Context;

public class UBoxBaseListener
{
	public static interface UBoxBaseActivityListener
	{
		abstract void turnAppBackGround();
		abstract void turnAppForeGround();

		abstract boolean getExceptionalCase(Context context);
	}
}
