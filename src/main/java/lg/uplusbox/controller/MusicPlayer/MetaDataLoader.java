/*
 * Loads album art for one playback item on a worker thread and hands it back through a Handler on
 * the thread that built the loader. start supersedes any running load by clearing the old thread's
 * run flag and launching a new thread. That thread stores the bitmap in mAlbumArt and posts
 * MSG_ALBUMART, and handleMessage passes it with the current mPlayData to the listener. destroy
 * clears the handler and fields so late threads drop their result.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBUtils;

public class MetaDataLoader implements Handler.Callback {
    private final int CONNECT_TIME_OUT = 10000;
    private final int READ_TIME_OUT = 10000;

    static final int MSG_ALBUMART = 1;

    private Handler mHandler;
    private OnMetaDataLoadListener mListener;

    private AlbumArtLoader mAlbumArtLoader;
    private Context mContext;
    private MusicPlaybackDataSet mPlayData;
    private Bitmap mAlbumArt;

    public interface OnMetaDataLoadListener {
        public void onLoadCompleted(MusicPlaybackDataSet data, Bitmap art);
        public void onLoadCompleted(MusicPlaybackDataSet data, String writePath, int startIndex, boolean stillExist);
    }

    /**
     * Handler(this) binds to the calling thread's Looper, so the loader must be built on a thread
     * that has one, such as the main thread.
     */
    public MetaDataLoader() {
        mHandler = new Handler(this);
    }

    public void setOnMetaDataLoadListener(OnMetaDataLoadListener listener) {
        mListener = listener;
    }

    /**
     * Returns null for null data or a null thumb path. Storage items get a 200 by 200 local
     * thumbnail. Other items are downloaded from the player image path, falling back to the thumb
     * path and then the list thumb path whenever the previous one is empty.
     */
    public static Bitmap loadAlbumArt(Context ctx, MusicPlaybackDataSet data) {
        if (null == data || null == data.getThumbPath())
            return null;

        Bitmap albumArt;
        if (data.isStorageType()) {
            albumArt = UBUtils.getThumbnailBitmap(ctx, data.getThumbPath(), 200, 200);
        } else {
            String dlPath = data.getPlayerImagePath();
            if(TextUtils.isEmpty(dlPath))
                dlPath = data.getThumbPath();
            if(TextUtils.isEmpty(dlPath))
                dlPath = data.getListThumbPath();
            albumArt
                    = UBUtils
                    .downloadImageFile(
                            ctx,
                            null,
                            UBUtils.getThumbnailDownloadParam(ctx, dlPath),
                            10000,
                            false,
                            true);
        }
        return albumArt;
    }

    public void start(Context context, MusicPlaybackDataSet data) {
        mContext = context;
        mPlayData = data;

        // The context and data are stored before this check, so a null start leaves mPlayData null
        // for any result still pending from an earlier load.
        if (null == mPlayData) return;
        if(mAlbumArtLoader != null){
            mAlbumArtLoader.run = false;
        }
        mAlbumArtLoader = new AlbumArtLoader();
        mAlbumArtLoader.start();
    }

    public void destroy() {
        if (null != mHandler)
            mHandler.removeCallbacksAndMessages(null);
        if(mAlbumArtLoader != null){
            mAlbumArtLoader.run = false;
        }
        mAlbumArtLoader = null;
        mHandler = null;
        mListener = null;
        mPlayData = null;
        mAlbumArt = null;
        mContext = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (MSG_ALBUMART == msg.what) {
            if (null != mListener) mListener.onLoadCompleted(mPlayData, mAlbumArt);
        }
        return true;
    }

    private class AlbumArtLoader extends Thread {
        public boolean run = true;
        public void run() {
            if(!run)
                return;
            try {
                Bitmap art = loadAlbumArt(mContext, mPlayData);
                // This check comes after the slow load, so a superseded or destroyed loader posts
                // nothing. mAlbumArt is written before the message is sent so that handleMessage
                // reads this bitmap.
                if(run && mHandler != null){
                    mAlbumArt = art;
                    mHandler.sendEmptyMessage(MSG_ALBUMART);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
