/*
 * Logs text at error level under a fixed tag. The text is prefixed with the simple class name of
 * an optional object and followed by an optional number.
 */
package lg.uplusbox.controller.file.log;

public class Log {

	private static final String TAG = "@@@";
	private static final byte LOG_LEVEL = 0;

	public static void print(Object o, String text, int... number) {
		String num = null;

		// Only the first number is used: print(this, "n=", 3, 9) logs "ClassName, n=3".
		if (number != null && number.length > 0) {
			num = String.valueOf(number[0]);
		}
		if (o != null) {
			android.util.Log.e(TAG , o.getClass().getSimpleName() + ", " +text + (num == null ? "" : num));
		}
		else {
			android.util.Log.e(TAG, text + (num == null ? "" : num));
		}
	}
	public static int getLineNumber () {
		// Reads the line number of the frame at index 2 of the current thread's stack trace.
		return Thread.currentThread().getStackTrace()[2].getLineNumber();
	}
}
