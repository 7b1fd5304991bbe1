/*
 * Gives video player screens a background thumbnail loader and a parser that turns clock-style
 * duration text into milliseconds. requestThumbnail cancels any earlier load, then starts a
 * ThumbNailAsycTask on the shared thread pool. The task downloads the image, substitutes a bundled
 * no-image drawable when nothing comes back, and passes the bitmap to the subclass through
 * onPlayerThumbnail on the main thread. removeThumbReq is the single teardown path, used both
 * before each new request and from onDestroy, so only one task is referenced at a time.
 */
package lg.uplusbox.controller.cloud.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseActivity;

abstract public class UBVideoPlayerBasedActivity extends UBBaseActivity {
	// Handler Type
	protected final int HANDLER_TYPE_MOVE_NEXT_MOVIE = 0;
	protected final int HANDLER_TYPE_MOVIE_START = 1;
	protected final int HANDLER_TYPE_DLNA_SEARCH_DEVICE = 2;
	protected final int HANDLER_TYPE_DLNA_START_VIDEO = 3;

	protected final int HANDLER_TYPE_FAST_SCROLL_DISABLE = 4;
	protected final int HANDLER_TYPE_PLAY_CLICK = 5;
	protected final int HANDLER_TYPE_LIST_SHOOTDATE = 6;
	protected final int HANDLER_TYPE_LIST_FOLDER_FILE = 7;

	/**
	 * Refresh codes stored in mRefreshType; INIT is -1, so it stays apart from the six codes
	 * numbered 0 to 5.
	 */
	protected static final int REFRESH_TYPE_INIT = -1;
	protected static final int REFRESH_TYPE_BOOKMARK = 0;
	protected static final int REFRESH_TYPE_DELETE = 1;
	protected static final int REFRESH_TYPE_RENAME = 2;
	protected static final int REFRESH_TYPE_DISP_ENCODING = 3;
	protected static final int REFRESH_TYPE_DISP_ENCODING_DELETE = 4;
	protected static final int REFRESH_TYPE_DISP_ENCODING_START = 5;
	protected int mRefreshType = REFRESH_TYPE_INIT;

	protected String mSharePackageName = null;
	private ThumbNailAsycTask mThumbAsyncTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void requestThumbnail(String path) {
		// Cancelling first stops an older, slower download from delivering its bitmap after a
		// newer request.
		removeThumbReq();
		mThumbAsyncTask = new ThumbNailAsycTask(this, path);
		// Uses the shared pool rather than the default serial executor, so this download does not
		// wait behind other AsyncTasks.
		mThumbAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	protected void removeThumbReq() {
		if (mThumbAsyncTask != null) {
			// Clearing mRunnable as well as cancelling makes onPostExecute skip the callback even
			// when the background work had already finished.
			mThumbAsyncTask.mRunnable = false;
			mThumbAsyncTask.cancel(true);
			mThumbAsyncTask.destroy();
			mThumbAsyncTask = null;
		}
	}

	private class ThumbNailAsycTask extends AsyncTask<Object, Object, Bitmap> {
		protected boolean mRunnable = true;

		private Context mContext = null;
		protected boolean mDestroyed = false;
		private String mPath = null;

		public ThumbNailAsycTask(Context context, String path) {
			mContext = context;
			mPath = path;
		}

		public void destroy() {
			mDestroyed = true;
			if (isCancelled() == false) {
				cancel(true);
			}
		}

		@Override
		protected void onPreExecute() {
			if (isCancelled() || mDestroyed) {
				return;
			}
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			if (isCancelled() || mDestroyed) {
				return null;
			}

			Bitmap grid = null;
			if (mPath != null) {
				// The cache file name is the decimal hash code of the path, so the same path
				// always maps to the same name.
				String fileName = String.valueOf(mPath.hashCode());
				grid = UBUtils.downloadImageFile(mContext, fileName, mPath, 10000, false, true);
			}

			return grid;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (!mDestroyed && mRunnable) {
				if (result == null) {
					// A null result, from a null path or a failed download, falls back to the
					// bundled drawable, so the subclass always receives a bitmap.
					result = BitmapFactory.decodeResource(getResources(), R.drawable.vi_thumbnail_noimg03);
				}

				onPlayerThumbnail(result);
			}
		}
	}

	protected abstract void onPlayerThumbnail(Bitmap bit);

	/**
	 * Parses "[[H:]M:]S[.fraction]" into milliseconds; null or blank gives 0. Example: "1:02:03.5"
	 * splits off "5", then ((1*60+2)*60+3)*1000 = 3723000, plus 5 = 3723005, because the fraction
	 * is added as a plain count. "2:30" gives 150000. Non-numeric parts throw
	 * NumberFormatException.
	 */
	public static long parseColonedDuration(String colonStr) {
		long duration = 0;
		if (colonStr == null || colonStr.trim().length() == 0) {
			return duration;
		}

		String timeStr = colonStr.trim();
		String strHour = null;
		String strMinute = null;
		String strSecond = null;
		String strMilli = null;

		int index = 0;
		if ((index = timeStr.indexOf('.')) != -1) {
			strMilli = timeStr.substring(index + 1);
			timeStr = timeStr.substring(0, index);
		}

		int index2 = 0;
		if (timeStr.lastIndexOf(':') != -1) {
			// One colon means minutes:seconds. Distinct first and last colons mean
			// hours:minutes:seconds. With three or more colons the minute slice still holds a
			// colon, and parseInt throws.
			if ((index = timeStr.indexOf(':')) == (index2 = timeStr.lastIndexOf(':'))) {
				strMinute = timeStr.substring(0, index2);
				strSecond = timeStr.substring(index2 + 1);
			} else {
				strHour = timeStr.substring(0, index);
				strMinute = timeStr.substring(index + 1, index2);
				strSecond = timeStr.substring(index2 + 1);
			}
		} else {
			// no colon: the whole string is seconds
			strSecond = timeStr;
		}

		if (strHour != null) {
			duration = Integer.parseInt(strHour);
		}
		if (strMinute != null) {
			duration = duration * 60 + Integer.parseInt(strMinute);
		}
		duration = duration * 60 + Integer.parseInt(strSecond);
		duration *= 1000;
		if (strMilli != null) {
			duration += Integer.parseInt(strMilli);
		}
		return duration;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any load still in flight, so onPlayerThumbnail is not delivered to the destroyed
		// activity.
		removeThumbReq();
	}

}
