/*
 * Loads music category rows (artist, album or genre) from the device MediaStore, cuts them into
 * pages of 50, and caches them as ICTCategory entries for a list adapter. initContentsCategoryList
 * loads the first page at once. If more rows remain, it starts a ContentTaskManager task:
 * BackRunnable fetches the next page, and PostRunnable appends it, refreshes the adapter and
 * restarts the task until the cached count reaches the total. The browse methods instead slide a
 * window of at most 60 entries, with mStartIndex marking its first absolute position. All paths
 * share the cache and the counters on the single instance from getInstance.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.BaseAdapter;

import com.priralio.uplusboxmediamobile.managers.ContentTaskManager.OnTaskListener;
import com.priralio.uplusboxmediamobile.managers.LocalContentsListManager.EMediaType;
import com.priralio.uplusboxmediamobile.managers.LocalContentsListManager.EMusicCategory;
import com.priralio.uplusboxmediamobile.messages.ICTCategory;
import com.priralio.uplusboxmediamobile.messages.ICTCategoryList;
import com.priralio.uplusboxmediamobile.utils.LogUtils;

import java.util.ArrayList;

public class LocalCategoryListManager implements ContentTaskManager.setOnTaskListener {
	private static final String TAG = "LocalCategoryListManager";
	private static final boolean LOG = true;

	/**
	 * Marks mStartIndex and mTotalCount before a load succeeds; getItem then returns null and
	 * getCount reports 0.
	 */
	public static final int UNSPECIFIED = -1;
	public static final int BROWSE_CONTENTS_UNIT = 50;
	/**
	 * Half a page: 50 / 2 = 25.
	 */
	public static final int BROWSE_CONTENTS_PREPATCH_UNIT = BROWSE_CONTENTS_UNIT / 2;
	/**
	 * The browse methods trim the cache back to this many entries after adding a page.
	 */
	public static final int MAX_CACHING_CONTENTS = 60;

	/**
	 * The three runnables are created once and reused each time the task starts or restarts.
	 */
	private BackRunnable backRunnable = new BackRunnable();
	private PreRunnable preRunnable = new PreRunnable();
	private PostRunnable postRunnable = new PostRunnable();

	private Context mContext;
	private EMediaType mMediaType;
	private EMusicCategory mCategoryType;

	private static LocalCategoryListManager __instance;
	/**
	 * PostRunnable appends to this list while holding its lock.
	 */
	private ArrayList<ICTCategory> mCachedCategoryList;
	/**
	 * Absolute index of the first cached entry; the browse methods move it as they trim the
	 * window.
	 */
	private int mStartIndex;
	/**
	 * During background loading, counts the entries appended so far; the browse methods set it to
	 * the full row count.
	 */
	private int mTotalCount;
	/**
	 * Full row count from the first page, which the background relay loads toward.
	 */
	private int mToTotalCount;

	/**
	 * Starts empty and takes the MCLTime of each returned list.
	 */
	private String mMCLTime;
	private ContentTaskManager taskManager;

	private BaseAdapter adapter;

	ContentResolver mCr;



	/**
	 * Only the first call's context is kept; later contexts are ignored.
	 */
	public static LocalCategoryListManager getInstance(Context context) {
		if (__instance == null) {
			__instance = new LocalCategoryListManager(context);
		}
		return __instance;
	}

	private LocalCategoryListManager(Context context) {
		mContext = context;
		mMCLTime = "";

		this.mCachedCategoryList = new ArrayList<ICTCategory>();

		mCr = mContext.getContentResolver();
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}


	/**
	 * Runs the load for one page; it returns itself as the result so PostRunnable can read
	 * startIndex and list.
	 */
	private class BackRunnable implements ContentTaskManager.TaskRunnable {
		protected ICTCategoryList list;
		protected int startIndex;

		@Override
		public void start(Object param) {
			LogUtils.d(LOG, "CHU_TEST", "LocalCategoryListManager BackRunable Start");

			if (!(param instanceof Integer)) {
				LogUtils.d(LOG, "CHU_TEST", "LocalCategoryListManager BackRunnable : Input Parameter is not Integer");
				return;
			}
			startIndex = ((Integer) param).intValue();
			// Cleared first so that a skipped or failed load leaves null, which PostRunnable
			// treats as the end of the relay.
			list = null;

			LocalContentsListManager localManager = LocalContentsListManager.getInstance(mContext);
			if (localManager.getCurrentServerId() != null) {
				list = getLocalCategoryList(mMediaType, mCategoryType, startIndex, BROWSE_CONTENTS_UNIT, mMCLTime);
			}
		}

		@Override
		public void stop() {
		}
		@Override
		public Object getResult() {
			return this;
		}

	}

	/**
	 * Forwards the start parameter to the task's start listener.
	 */
	private class PreRunnable implements ContentTaskManager.TaskRunnable {
		@Override
		public void start(Object param) {
			if (taskManager != null)
				taskManager.CallbackOnTaskStartListener(param);
		}

		@Override
		public void stop() {
		}

		@Override
		public Object getResult() {
			return null;
		}
	}

	/**
	 * Consumes a BackRunnable result, appends its page to the cache and either relays the next
	 * page or reports completion.
	 */
	private class PostRunnable implements ContentTaskManager.TaskRunnable {
		@Override
		public void start(Object param) {
			LogUtils.d(LOG, "CHU_TEST", "LocalCategoryListManager PostRunnable Start");

			if (!(param instanceof BackRunnable)) {
				LogUtils.d(LOG, "CHU_TEST", "LocalCategoryListManager PostRunnable : Input Parameter is not BackRunnable");
				return;
			}

			BackRunnable r = (BackRunnable) param;

			if (r != null) {
				int startIndex = r.startIndex;
				if (r.list != null) {
					// Keeps the cache from passing the first reported total: with mToTotalCount
					// 120, startIndex 100 and 50 returned rows, count becomes 20.
					if ((r.list.count + startIndex) >= mToTotalCount) {
						r.list.count = mToTotalCount - startIndex;
					}

					synchronized (mCachedCategoryList) {
						for (int i = 0; i < r.list.count; i++) {
							mCachedCategoryList.add(new ICTCategory(r.list.categoryNames[i], r.list.categorySubnames[i], r.list.categoryThumbnails[i]));
						}
					}
					startIndex += r.list.count;
					mTotalCount += r.list.count;

					if (adapter != null) adapter.notifyDataSetChanged();
				} else {
					if (taskManager != null) {
						taskManager.CallbackOnTaskDoneListener(null);
					}
					return;
				}

				// Worked case for 120 rows: init caches 50 and starts at 50; the first pass
				// reaches 100 and restarts; the second adds 20, reaches 120, does not restart, and
				// reports done.
				if (startIndex < mToTotalCount) {
					if (taskManager != null) {
						LogUtils.d(LOG, "CHU_TEST", "LocalCategoryListManager Relay Task");
						taskManager.reStartTask(Integer.valueOf(startIndex));
					}
				}
				if (mTotalCount >= mToTotalCount) {
					if (taskManager != null) {
						// Clamps mTotalCount so it never reports more than the first total.
						mTotalCount = mToTotalCount;
						LogUtils.d(LOG, "CHU_TEST", "LocalCategoryListManager Relay Task is Done");
						taskManager.CallbackOnTaskDoneListener(null);
					}
				}
			}

		}

		@Override
		public void stop() {

		}

		@Override
		public Object getResult() {
			return null;
		}

	}

	/**
	 * Stops any running task before starting, which also fires the done callback, then creates the
	 * manager on first use.
	 */
	private void startBrowseTask(int startIndex) {
		stopBrowseTask();

		if (taskManager == null)
			taskManager = new ContentTaskManager(backRunnable, preRunnable, postRunnable, true, 100L);

		taskManager.startTask(Integer.valueOf(startIndex));
	}

	/**
	 * Reports done to the listener even when the task is stopped early.
	 */
	private void stopBrowseTask() {
		if (taskManager != null) {
			taskManager.stopTask();
			taskManager.CallbackOnTaskDoneListener(null);
		}
	}

	/**
	 * Creates the task manager if needed, so a listener can be registered before any load starts.
	 */
	@Override
	public void setOnTaskListener(OnTaskListener listener) {
		if (taskManager == null)
			taskManager = new ContentTaskManager(backRunnable, preRunnable, postRunnable, true, 100L);

		LogUtils.d(LOG, "CHU_TEST", getClass().getSimpleName() + " SetOnTaskListener");

		taskManager.setTaskListener(listener);
	}

	@Override
	protected void finalize() throws Throwable {

		if (mCachedCategoryList != null) {
			mCachedCategoryList.clear();
		}

		if (taskManager != null) {
			taskManager.stopTask();
		}

		super.finalize();
	}

	/**
	 * Accepts only the music media type. It stops the relay and clears the cache, and sets the
	 * counters to UNSPECIFIED so getItem returns null during the reload. It loads the first 50
	 * rows and returns false when there is no current server id or no rows.
	 */
	public boolean initContentsCategoryList(EMediaType mediaType, EMusicCategory categoryType) {
		if (mediaType != EMediaType.MEDIA_TYPE_MUSIC) {
			return false;
		}

		this.mMediaType = mediaType;
		this.mCategoryType = categoryType;

		LocalContentsListManager localManager = LocalContentsListManager.getInstance(mContext);
		stopBrowseTask();

		this.mCachedCategoryList.clear();
		this.mStartIndex = LocalCategoryListManager.UNSPECIFIED;
		this.mTotalCount = LocalCategoryListManager.UNSPECIFIED;

		ICTCategoryList list = null;

		if (localManager.getCurrentServerId() != null) { // not empty server
			list = getLocalCategoryList(mMediaType, mCategoryType, 0, BROWSE_CONTENTS_UNIT, mMCLTime);
		} else {
			list = null;
		}
		if (list == null) {
			return false;
		}

		mMCLTime = list.MCLTime;

		for (int i = 0; i < list.count; i++) {
			mCachedCategoryList.add(new ICTCategory(list.categoryNames[i], list.categorySubnames[i], list.categoryThumbnails[i]));
		}

		this.mStartIndex = 0;
		this.mTotalCount = list.count;
		this.mToTotalCount = list.total;

		// For example, 30 rows give count 30 and total 30, so no background task starts.
		if (mTotalCount < mToTotalCount) {
			startBrowseTask(mTotalCount);
		}

		LogUtils.i(LOG,TAG, "this.mTotalCount : " + this.mTotalCount + ", this.mToTotalCount: " + this.mToTotalCount);
		return true;
	}



	/**
	 * Reloads only when the category changes, keeping the current media type.
	 */
	public boolean initDeviceContentsListByMediaType(EMusicCategory categoryType) {
		if (this.mCategoryType == categoryType) {
			return true;
		}

		this.mCategoryType = categoryType;
		return initContentsCategoryList(this.mMediaType, this.mCategoryType);
	}

	/**
	 * Returns true without reloading for a non-music media type or an unchanged non-NULL category;
	 * a NULL category always reloads.
	 */
	public boolean initDeviceContentsListByCategory(EMusicCategory categoryType) {
		if (this.mMediaType != EMediaType.MEDIA_TYPE_MUSIC) {
			return true;
		}

		if (this.mCategoryType == categoryType && this.mCategoryType != EMusicCategory.NULL) {
			return true;
		}

		return initContentsCategoryList(this.mMediaType, categoryType);
	}

	/**
	 * Replaces the whole cache with one page at startIndex; mTotalCount becomes the full row
	 * count.
	 */
	protected boolean browseCategories(int startIndex) {
		int count = BROWSE_CONTENTS_UNIT;
		ICTCategoryList list = getLocalCategoryList(mMediaType, mCategoryType, startIndex, count, mMCLTime);

		if (list == null) {
			return false;
		}

		mMCLTime = list.MCLTime;
		this.mCachedCategoryList.clear();

		for (int i = 0; i < list.count; i++) {
			mCachedCategoryList.add(new ICTCategory(list.categoryNames[i], list.categorySubnames[i], list.categoryThumbnails[i]));
		}

		this.mStartIndex = startIndex;
		this.mTotalCount = list.total;
		return true;
	}

	/**
	 * Appends the page after the last cached entry, then drops entries from the front. For
	 * example, start 0 with 60 cached fetches from 60; adding 50 makes 110, so 50 are trimmed and
	 * mStartIndex becomes 50.
	 */
	protected boolean browseRearNextCategories() {
		LogUtils.i(LOG,TAG, "browseRearNextContents 11");
		int startIndex = this.mStartIndex + mCachedCategoryList.size();
		LogUtils.i(LOG,TAG, "browseRearNextContents startIndex: " + startIndex);
		int count = BROWSE_CONTENTS_UNIT;

		ICTCategoryList list = getLocalCategoryList(mMediaType, mCategoryType, startIndex, count, mMCLTime);

		if (list == null) {
			return false;
		}

		mMCLTime = list.MCLTime;
		if (list == null) {
			return false;
		} else {
			for (int i=0; i < list.count; i++) {
				mCachedCategoryList.add(new ICTCategory(list.categoryNames[i], list.categorySubnames[i], list.categoryThumbnails[i]));
			}

			final int trimWindows = mCachedCategoryList.size() - MAX_CACHING_CONTENTS;

			if (trimWindows > 0) {
				for (int i = 0; i < trimWindows; ++i) {
					mCachedCategoryList.remove(0);
				}

				mStartIndex += trimWindows;
			}

			LogUtils.i(LOG,TAG, "browseRearNextContents" +
					" new startIndex: " + mStartIndex +
					", trim: " + trimWindows +
					", listCount: " + mCachedCategoryList.size());
		}

		this.mTotalCount = list.total;
		return true;
	}

	/**
	 * Fetches up to 50 rows before the window and inserts them at the front in order. For example,
	 * mStartIndex 30 gives count 30 from start 0. At mStartIndex 0 the count is 0 and nothing is
	 * inserted.
	 */
	protected boolean browseForeNextCategories() {
		final int unit = BROWSE_CONTENTS_UNIT;
		int count = Math.min(unit, mStartIndex);
		int startIndex = this.mStartIndex - count;

		ICTCategoryList list =  getLocalCategoryList(mMediaType, mCategoryType, startIndex, count, mMCLTime);

		if (list == null) {
			return false;
		} else {
			LogUtils.i(LOG,TAG, "browseForeNextContents" +
					" start:" + startIndex +
					", count:" + count);

			mMCLTime = list.MCLTime;
			LogUtils.i(LOG,TAG, "browseForeNextContents 44");

			for (int i=0; i < list.count; i++) {
				mCachedCategoryList.add(i, new ICTCategory(list.categoryNames[i], list.categorySubnames[i], list.categoryThumbnails[i]));
			}

			final int trimWindows = mCachedCategoryList.size() - MAX_CACHING_CONTENTS;

			if (trimWindows > 0) {
				for (int i = 0; i < trimWindows; ++i) {
					// Removing index 60 again and again drops the surplus from the tail.
					mCachedCategoryList.remove(MAX_CACHING_CONTENTS);
				}
			}

			this.mStartIndex = startIndex;
			this.mTotalCount = list.total;
			LogUtils.i(LOG,TAG, "browseForeNextContents" +
					" new startIndex: " + mStartIndex +
					", trim: " + trimWindows +
					", listCount: " + mCachedCategoryList.size());
		}

		return true;
	}

	/**
	 * Positions relative to the cached window, ordered from before it to after it.
	 */
	private static enum EHitTestResult {
		ERROR_INVALID_ARGUMENT,
		OUT_OF_BOUND_FORE_SIDE,
		OUT_OF_BOUND_NEAR_FORE_SIDE,
		HIT_SUCCESS,
		OUT_OF_BOUND_NEAR_REAR_SIDE,
		OUT_OF_BOUND_REAR_SIDE,
	}

	/**
	 * Treats a position as near when it lies within 50 of a window edge. With mStartIndex 100 and
	 * 60 cached: 60 is near-fore, 40 is fore (distance 60 > 50), 160 is near-rear and 210 is rear
	 * (distance 50 >= 50).
	 */
	private EHitTestResult hitTest(int positionIndex) {
		if (positionIndex < 0 || positionIndex >= this.mTotalCount) {
			return EHitTestResult.ERROR_INVALID_ARGUMENT;
		} else if (positionIndex < this.mStartIndex) {
			if (this.mStartIndex - positionIndex > BROWSE_CONTENTS_UNIT) {
				return EHitTestResult.OUT_OF_BOUND_FORE_SIDE;
			} else {
				return EHitTestResult.OUT_OF_BOUND_NEAR_FORE_SIDE;
			}
		} else if (positionIndex >= this.mStartIndex + this.mCachedCategoryList.size()) {
			if (positionIndex - (this.mStartIndex + mCachedCategoryList.size()) >= BROWSE_CONTENTS_UNIT) {
				return EHitTestResult.OUT_OF_BOUND_REAR_SIDE;
			} else {
				return EHitTestResult.OUT_OF_BOUND_NEAR_REAR_SIDE;
			}
		} else {
			return EHitTestResult.HIT_SUCCESS;
		}
	}

	/**
	 * Returns null before the first load and throws for positions outside 0 to mTotalCount. All
	 * other outcomes fall through to a direct lookup of position in the cache, which returns null
	 * when the position is past the cache size.
	 */
	public synchronized ICTCategory getItem(int position) {
		if (this.mTotalCount == LocalCategoryListManager.UNSPECIFIED) {
			return null;
		} else {
			switch (hitTest(position)) {
				case HIT_SUCCESS:
					break;
				case ERROR_INVALID_ARGUMENT:
					throw new IllegalArgumentException("position value("+position+") is out of bound.");
				case OUT_OF_BOUND_NEAR_FORE_SIDE:
					break;
				case OUT_OF_BOUND_NEAR_REAR_SIDE:
					break;
				case OUT_OF_BOUND_FORE_SIDE:
					break;
				case OUT_OF_BOUND_REAR_SIDE:
					break;
				default:
					break;
			}

			if (position < 0 || position >= this.mCachedCategoryList.size()) {
				return null;
			}

			return this.mCachedCategoryList.get(position);
		}
	}

	public int getCount() {
		// Turns UNSPECIFIED (-1) into 0.
		return Math.max(0, mTotalCount);
	}

	/**
	 * Maps the category to a MediaStore table and name column, and reads every row in sorted order
	 * into parallel lists of names, subnames and thumbnails. It then returns the slice from start
	 * of up to count rows, with total set to the full row count. It returns null for an unhandled
	 * category, a null cursor, no rows, or a start past the last row.
	 */
	public ICTCategoryList getLocalCategoryList(EMediaType aMediaType, EMusicCategory musicCategory, int start, int count, String mediaListChangeTime) {

		Uri contentUri=null;
		switch(musicCategory){
			case ARTIST:
				contentUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
				break;
			case ALBUM:
				contentUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
				break;
			case GENRE:
				contentUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
				break;
		}

		// Used only in the ORDER BY; the loop reads names from cursor column 1.
		String columlName = null;
		switch(musicCategory){
			case ARTIST:
				columlName = MediaStore.Audio.Artists.ARTIST;
				break;
			case ALBUM:
				columlName = MediaStore.Audio.Albums.ALBUM;
				break;
			case GENRE:
				columlName = MediaStore.Audio.Genres.NAME;
				break;
		}

		// Korean names first, then Latin letters, then everything else
		String sort = "(CASE WHEN substr(" + columlName + ", 1, 1) BETWEEN '\u3131' AND '\ud7a3' THEN 1" +
				" WHEN substr(" + columlName + ", 1, 1) BETWEEN '\u3131' AND '\u314e' THEN 1" +
				" WHEN substr(" + columlName + ", 1, 1) BETWEEN 'A' AND 'Z' THEN 2" +
				" WHEN substr(" + columlName + ", 1, 1) BETWEEN 'a' AND 'z' THEN 2" +
				" ELSE 3 END), " + columlName + " COLLATE LOCALIZED ASC";

		// An unhandled category leaves contentUri null and returns no list.
		if (contentUri == null) {
			return null;
		}
		// A null projection returns all columns, and the loop reads them by index and by name.
		Cursor myCursor = mCr.query(contentUri, null, null, null, sort);

		if (myCursor == null) {
			return null;
		} else if (!myCursor.moveToFirst()) {
			myCursor.close();
			return null;
		}

		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> listSubName = new ArrayList<String>();
		ArrayList<String> listSubThumb = new ArrayList<String>();
		list.clear();


		do {

			// Artists get an empty subname and the album art of a matching album; albums get their
			// artist column and album_art; genres get empty strings for both.
			if(musicCategory == EMusicCategory.ARTIST){
				listSubName.add("");
				String thumb = findAlbumArt(myCursor.getString(1));
				listSubThumb.add(thumb);
			}else if(musicCategory == EMusicCategory.ALBUM){
				listSubName.add(myCursor.getString(myCursor.getColumnIndex("artist")));
				String thumb = myCursor.getString(myCursor.getColumnIndex("album_art"));
				listSubThumb.add(thumb);
			}else{
				listSubName.add("");
				listSubThumb.add("");
			}

			list.add(myCursor.getString(1));

		} while (myCursor.moveToNext());


		if(myCursor!= null)
			myCursor.close();


		// No rows were already handled above, so this only fires when start is past the last row.
		if (start > list.size() - 1) {
			return null;
		}

		// Clamps to the rows left: with 120 rows, start 100 and count 50, count becomes 20.
		if (list.size() > count + start) {
			// do nothing.
		} else {
			count = list.size() - start;
		}

		ICTCategoryList categoryList = new ICTCategoryList(count, count);

		for (int i = 0; i < count; i++) {
			categoryList.categoryNames[i] = list.get(start + i);
			categoryList.categorySubnames[i] = listSubName.get(start + i);
			categoryList.categoryThumbnails[i] = listSubThumb.get(start + i);
		}

		categoryList.count = count;
		categoryList.total = list.size();

		return categoryList;

	}




	/**
	 * Counts the rows under the genre's members path; it returns true when there is at most one,
	 * and false when there is no cursor or no row.
	 */
	private boolean isGenreNonEmpty(Uri uri, Long genre_id) {

		Uri membersUri = Uri.withAppendedPath(Uri.withAppendedPath(uri,genre_id.toString()), "members");

		Cursor myCursor = mCr.query(membersUri, new String[] {"count(*)"}, null, null, null);

		if (myCursor == null) {
			return false;
		} else if (!myCursor.moveToFirst()) {
			myCursor.close();
			return false;
		}

		long numberOfMembers  = myCursor.getLong(0);
		myCursor.close();

		return numberOfMembers <= 1;
	}


	/**
	 * Looks up the first album row whose artist equals arg and returns its album_art, or "" when
	 * the query yields nothing.
	 */
	private String findAlbumArt(String arg) {
		String artistLoc = "artist=?" ;
		String[] artistArg = new String[1] ;
		artistArg[0] = arg ;
		Cursor myCursor = mCr.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				null, artistLoc, artistArg, null);

		if (myCursor == null) {
			return "";
		} else if (!myCursor.moveToFirst()) {
			myCursor.close();
			return "";
		}

		String albumArt = myCursor.getString(myCursor.getColumnIndex("album_art"));
		myCursor.close();

		return albumArt;
	}


}
