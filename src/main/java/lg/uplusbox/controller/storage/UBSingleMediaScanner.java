/*
 * Queues files for the Android media scanner and scans them one at a time through a single shared
 * MediaScannerConnection. getInstance adds a file, or the direct children of a directory, to a
 * static queue. connect opens the connection unless a scan is already running. Each scan
 * completion disconnects, drops the head of the queue and reconnects for the next file. When the
 * queue empties, the singleton and its state are cleared, so the next getInstance starts over.
 */
package lg.uplusbox.controller.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.controller.file.log.Log;

public class UBSingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Singleton
     */
    private static UBSingleMediaScanner mUBSingleScanner = null;
    
    /**
     * Media Scanner 
     */
    private MediaScannerConnection mMediaScanner = null;
    
    /**
     * File List
     */
    private static ArrayList<File> mFileArray = null;
    
    /**
     * 스캔 진행 여부
     */
    private static boolean mRunningFlag = false;
    
    /**
     * Constructor
     */
    private UBSingleMediaScanner(Context context) {
        mMediaScanner = new MediaScannerConnection(context, this);
        mFileArray = new ArrayList<File>();
    }
    
    /**
     * Get Instance
     * @param context
     * @param file
     * @return
     */
    public static synchronized UBSingleMediaScanner getInstance(Context context, File file) {
        
        if(mUBSingleScanner == null) {
            mUBSingleScanner = new UBSingleMediaScanner(context);
        }
        
        // An empty queue means no scan is pending, so the running flag is reset to let connect
        // start again.
        if(mFileArray != null && mFileArray.size() == 0) {
            mRunningFlag = false;
        }

        
        if(mFileArray != null && file != null) {
            
            // Only direct children are queued, not nested contents; an empty directory, or one
            // whose listing fails, is queued itself.
            if(file.isDirectory()) {
                File[] fileList = file.listFiles();
                if(fileList != null && fileList.length > 0) {
                   for(int i=0; i<fileList.length; i++) {
                       mFileArray.add(fileList[i]);
                   }
                } else {
                    mFileArray.add(file);
                }
               
            } else {
                mFileArray.add(file);
            }
        
        }
        
        return mUBSingleScanner;
    }
    
    /**
     * Media Scanner Connection
     */
    public void connect() {
        synchronized (UBSingleMediaScanner.class) {
        // Skips when a scan is running, since the completion callback reconnects on its own until
        // the queue empties.
        if(mRunningFlag || mMediaScanner == null) {
            return;
        }
        mMediaScanner.connect();
        mRunningFlag = true;
        }
    }
    
    
    /**
     * Media Scanner Connection Listener 
     */
    @Override
    public synchronized void onMediaScannerConnected() {
        synchronized (UBSingleMediaScanner.class) {
        if(mFileArray != null && mFileArray.size() > 0) {
            // Only the head is scanned per connection; onScanCompleted removes it after the scan.
            mMediaScanner.scanFile(mFileArray.get(0).getAbsolutePath(), null);
        }
        }
    }

    /**
     * Media Scanner Connection Listener 
     */
    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        synchronized (UBSingleMediaScanner.class) {
        mMediaScanner.disconnect();
        
        
        File file = mFileArray.get(0);
        mFileArray.remove(file);
        
        if(mFileArray.size() > 0) {
            mMediaScanner.connect();
        } else {
            Log.print(this, "@@@@@@@@@@@@@@@@@@ MediaScanner onScanCompleted @@@");
            mUBSingleScanner = null;
            mMediaScanner = null;
            mFileArray = null;
            mRunningFlag = false;
        }
        }
    }

}
