/*
 * Decodes a whole byte array into a Bitmap, returning null instead of throwing when decoding runs
 * out of memory.
 */
package lg.uplusbox.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MyBitmapFactory extends BitmapFactory {
	public static Bitmap decodeByteArray(byte[] data) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			bitmap = null;
		}
		return bitmap;
	}
}
