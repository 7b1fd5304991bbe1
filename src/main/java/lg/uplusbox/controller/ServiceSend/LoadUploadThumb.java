/*
 * Fills in small thumbnails for a window of upload list entries on a background thread.
 * doInBackground walks the entries from startPos up to endPos, excluding endPos. For each visible
 * entry that has a file type and no bitmap yet, it resolves a MediaStore id with getThumbId when
 * none is stored. It then builds a 48 by 48 bitmap with getThumbNailUpload and passes it, with the
 * list index, to the OnLoadUploadThumbnail listener. Resolved ids are written back into the shared
 * list entries, so later runs skip the lookup, and with no listener set no bitmap is built at all.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBUtils;

class LoadUploadThumb extends AsyncTask<String, String, Integer> {
    private Context mContext = null;
    private ArrayList<ServerUploadSendDataSet> mLoadData;
    private int startPos, endPos;
    private OnLoadUploadThumbnail mLoadUploadThumbnailListener;

    public void setOnLoadThumbnailListener(OnLoadUploadThumbnail listener) {
        mLoadUploadThumbnailListener = listener;
    }

    public LoadUploadThumb(Context context, ArrayList<ServerUploadSendDataSet> data, int startPos, int endPos) {
        mContext = context;
        mLoadData = data;
        this.startPos = startPos;
        this.endPos = endPos;
        // Only a negative start is clamped; an endPos past the list size is handled index by index
        // in the loop instead.
        if ( this.startPos < 0 ) this.startPos = 0;
    }

    /**
     * Runs off the UI thread, so onLoaded is called there too; the arguments are ignored and the
     * result is always null.
     */
    protected Integer doInBackground(String... int_time) {
        ServerUploadSendDataSet al = null;
		// The end is exclusive: startPos -3 and endPos 5 become indices 0 through 4, and indices
		// at or past the list size are skipped rather than treated as errors.
		for ( int i = startPos ; i <= endPos-1 ; i++ ) {
			if ( mLoadData.isEmpty() || mLoadData.size() <= i ) continue;
			al = mLoadData.get(i);
			if (al.mFileType != null && al.isHideOption == false && al.mThumb == null) {
				if (al.mThumbId != 0) {
					if ( mLoadUploadThumbnailListener != null ) {
						mLoadUploadThumbnailListener.onLoaded( i, getThumbNailUpload(mContext, al.mThumbId, al.mFileType, al.mFilePath) );
					}
				} else {
					// A zero id means not yet looked up. The lookup stores -1 when no media row
					// matches, which makes getThumbNailUpload skip MediaStore and fall back to the
					// file path. It stores 0 again for types other than photo, music or movie, so
					// those entries are looked up on every run.
					al.mThumbId = getThumbId(mContext, al.mFileType, al.mFilePath);
					if ( mLoadUploadThumbnailListener != null ) {
						mLoadUploadThumbnailListener.onLoaded( i, getThumbNailUpload(mContext, al.mThumbId, al.mFileType, al.mFilePath) );
					}
				}
			}
		}
		return null;
    }

    /**
     * Tries three sources in order and stops at the first bitmap: the MediaStore thumbnail file
     * for the id, then the file at path, then, for movies only, a video frame.
     */
    public Bitmap getThumbNailUpload(Context context, long thumbId, String type, String path) {
        String taskString = null;
        int thumbW = 48;
        int thumbH = 48;
        Bitmap returnVal = null;
        // Negative ids skip every MediaStore query; only the codes 1, 2, 3 or the names photo,
        // music, movie select a table, so other types go straight to the path fallback.
        if ( -1 < thumbId ) {
            Cursor cursor = null;
            if ( "1".equals(type) || "photo".equals(type) ) {
                cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Thumbnails.DATA }, MediaStore.Images.Thumbnails.IMAGE_ID + "=" + thumbId, null, null);
                if ( null != cursor ) {
                    if ( 0 < cursor.getCount() && cursor.moveToFirst() ) {
                        taskString = cursor.getString(0);
                    }
                    cursor.close();
                }
            } else if ( "3".equals(type) || "music".equals(type) ) {
                // For music the id is an album id, matching the ALBUM_ID that getThumbId returns
                // for music, and the column read is the album art path.
                cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=" + thumbId, null, null);
                if ( null != cursor ) {
                    if ( cursor.moveToFirst() ) {
                        taskString = cursor.getString(0);
                    }
                    cursor.close();
                }               
            } else if ( ("2".equals(type) || "movie".equals(type)) ) {
                cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Thumbnails.DATA }, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + thumbId, null, null);
                if ( null != cursor ) {
                    if ( 0 < cursor.getCount() && cursor.moveToFirst() ) {
                        taskString = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
        }
        try {
            if ( !TextUtils.isEmpty(taskString) ) {
                returnVal = UBUtils.getThumbnailBitmap(context, taskString, thumbW, thumbH);
            }
            if ( null == returnVal && !TextUtils.isEmpty(path) ) {
                returnVal = UBUtils.getThumbnailBitmap(context, path, thumbW, thumbH);
                if ( null == returnVal && (type.equals("movie") || type.equals("2")) ) {
                    returnVal = UBUtils.getVideoFrame(context, path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            // Errors such as OutOfMemoryError are caught as well, and the bitmap built before the
            // failure, if any, is still returned.
            e.printStackTrace();
        }
        if ( null != returnVal ) {
            // Rotation is read from the original file path even when the bitmap came from a
            // separate thumbnail file.
            returnVal = UBUtils.getOrientationImprovedBitmap(returnVal, path);
        }
        return returnVal;
    }

    /**
     * Maps a file path to the MediaStore id that getThumbNailUpload expects: the image or video
     * id, or the album id for music. Returns 0 for any other type and -1 when no row matches.
     */
    public long getThumbId(Context context, String type, String path) {
        Uri uri = null;
        String projection = null;
        if (type.equals("photo")) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = MediaStore.Images.Media._ID;
        } else if (type.equals("music")) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            projection = MediaStore.Audio.Media.ALBUM_ID;
        } else if (type.equals("movie")) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = MediaStore.Video.Media._ID;
        } else {
            return 0;
        }
        Cursor cursor = null;
        long id = -1;
        try {
            // The path is a LIKE prefix, so /a/b.jpg also matches /a/b.jpg.bak, and any % or _ in
            // the path acts as a wildcard; with several matches the loop keeps the last row's id.
            String[] selectionArgs = { path + '%' };
            cursor = context.getContentResolver().query(uri, new String[] { projection }, MediaStore.MediaColumns.DATA + " LIKE ?", selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    int columnIdx = cursor.getColumnIndex(projection);
                    do {
                        if (-1 < columnIdx) {
                            id = cursor.getLong(columnIdx);
                        }
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {}
        return id;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
    }
    
    /**
     * Receives the list index and the bitmap, which is null when no source produced one; it runs
     * on the background thread.
     */
    public interface OnLoadUploadThumbnail {
        void onLoaded(int nVal, Bitmap bmp);
    }
}
