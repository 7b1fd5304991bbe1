/*
 * Wraps a MediaScannerConnection and turns its callbacks into app-wide broadcasts. Callers
 * construct it, call connect, and wait for ACTION_MEDIA_SCANNER_CONNECTED before calling scanFile.
 * Each finished scan sends ACTION_MEDIA_SCAN_COMPLETED, and disconnect releases the service.
 */
package lg.uplusbox.UBoxTools.backup.common;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import lg.uplusbox.Utils.UBLog;

public class UTCommonMediaScanner {

    /**
     * The broadcast intents carry no extras, so receivers learn that a scan ended but not which
     * path or uri it produced.
     */
    public static final String ACTION_MEDIA_SCANNER_CONNECTED = "lg.uplusbox.UBoxTools.backup.MEDIA_SCANNER_CONNECTED";
    public static final String ACTION_MEDIA_SCAN_COMPLETED = "lg.uplusbox.UBoxTools.backup.ACTION_MEDIA_SCAN_COMPLETED";

    private Context mContext;
    private MediaScannerConnection mMSC;

    /**
     * Both callbacks broadcast through mContext, which the constructor assigns before the
     * connection that will invoke them exists.
     */
    private MediaScannerConnection.MediaScannerConnectionClient mmMSCClient = new MediaScannerConnection.MediaScannerConnectionClient() {
        @Override
        public void onMediaScannerConnected() {
            UBLog.d("", "");
            Intent i = new Intent(ACTION_MEDIA_SCANNER_CONNECTED);
            mContext.sendBroadcast(i);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            UBLog.d("", "");
            Intent i = new Intent(ACTION_MEDIA_SCAN_COMPLETED);
            mContext.sendBroadcast(i);
        }
    };

    public UTCommonMediaScanner(Context context) {

        mContext = context;
        // The connection is only created here; it is not bound to the scanner service until
        // connect() is called.
        mMSC = new MediaScannerConnection(mContext, mmMSCClient);
    }

    public void connect() {
        mMSC.connect();
    }

    public void disconnect() {
        mMSC.disconnect();
    }

    public boolean isConnected() {
        return mMSC.isConnected();
    }

    /**
     * The connection must already be established; the result arrives later as the completion
     * broadcast, not as a return value.
     */
    public void scanFile(String path, String mimeType) {

        mMSC.scanFile(path, mimeType);
    }

}
