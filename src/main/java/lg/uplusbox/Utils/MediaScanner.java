/*
 * Asks the system media scanner to index one file by broadcasting a scan intent for the path given
 * to the constructor.
 */
package lg.uplusbox.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MediaScanner {

	private String mPath = null;
	private Context mCxt = null;

	public void start() {
		Uri uri = Uri.parse("file://" + mPath);
		 Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		 intent.setData(uri); 
		 mCxt.sendBroadcast(intent);
	}
	
	
	public MediaScanner(Context cxt, String path){
		mPath = path;
		mCxt = cxt;
	}
}
