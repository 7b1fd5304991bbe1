/*
 * An activity with no content of its own; it only runs the base onCreate.
 */
package lg.uplusbox.controller.Common;

import android.app.Activity;
import android.os.Bundle;

public class EmptyActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
