/*
 * Callback that receives the context and the summed new-item count once counting finishes.
 */
package lg.uplusbox.controller.home.news;

import android.content.Context;

public interface UBNewFileIconCountListener 
{
	public void onNewFileIconCountComplete(Context context, int iconCount);
}
