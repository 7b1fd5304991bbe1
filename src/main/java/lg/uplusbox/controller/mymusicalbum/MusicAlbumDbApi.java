/*
 * Reads and writes music albums and their track rows through the app's content provider, and
 * broadcasts MYALBUM_MUSIC_UPDATED after most changes so listeners can reload. Album rows live in
 * the MyMusicAlbum table; track rows live in music_play_list, are tied to an album by my_album_id,
 * and are ordered by a number column that inserts append to and the updateMusicNumber overloads
 * rewrite. The playlist and some special lists use negative constants as their my_album_id instead
 * of a real album row id. Most methods are static synchronized on the class. The static
 * mLastMusicAsyncTask holds the running insert task and also serves as its cancellation flag.
 */
package lg.uplusbox.controller.mymusicalbum;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.ILoadingProgress;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.model.database.LgImoryColumns;
import lg.uplusbox.model.database.LgImoryProvider;

/**
 * Holds only static members, so every caller shares one lock and one mLastMusicAsyncTask.
 */
public class MusicAlbumDbApi {
	/**
	 * MY_MEDIA and MUSICBOX are values for the album table's type column; remakeMusicAlbum uses
	 * both to split a mixed album.
	 */
	@Deprecated
	public final static int ALBUM_TYPE_MY_MEDIA = 0;
	@Deprecated
	public final static int ALBUM_TYPE_MUSICBOX = 1;
	/**
	 * The two old playlist ids are my_album_id values that only mixPlaylist reads, moving their
	 * tracks under ALBUM_TYPE_PLAYLIST.
	 */
	@Deprecated
	private final static int ALBUM_TYPE_OLD_PLAYLIST_MY_MEDIA = -1;
	@Deprecated
	private final static int ALBUM_TYPE_OLD_PLAYLIST_MUSICBOX = -2;
	/**
	 * 무료 재생목록. <재생목록담기> 를 나타낸다.
	 */
	public final static int ALBUM_TYPE_PLAYLIST_STORE_FREE = -3;
	/**
	 * 멜론 실시간 음원. <멜론 실시간 1위곡> 을 나타낸다.
	 */
	public static final int ALBUM_TYPE_INSTANT_MUSIC = -5;
	/**
	 * 모든 재생목록의 type (My,Uplusbox 모두 포함) , listType에 사용
	 */
	public final static int ALBUM_TYPE_PLAYLIST = -1000;
	/**
	 * Broadcast action sent by notifyMyAlbumUpdated; MYALBUM_ID_KEY carries the album id as a long
	 * and MYALBUM_LIST_TYPE an optional int.
	 */
	public final static String MYALBUM_MUSIC_UPDATED = "myalbum.music.MusicAlbumDbApi.MYALBUM_MUSIC_UPDATED";
	public final static String MYALBUM_ID_KEY = "MYALBUM_ID_KEY";
	public final static String MYALBUM_LIST_TYPE = "MYALBUM_LIST_TYPE";

	/**
	 * A listType of -1 means "no list type", so the MYALBUM_LIST_TYPE extra is left out and
	 * receivers see the same intent as the two-argument overload sends.
	 */
	public static void notifyMyAlbumUpdated(Context cxt, long id, int listType) {
		if (cxt == null) return;
		Intent intent = new Intent(MYALBUM_MUSIC_UPDATED);
		intent.putExtra(MYALBUM_ID_KEY, id);
		if (listType != -1) {
			intent.putExtra(MYALBUM_LIST_TYPE, listType);
		}
		cxt.sendBroadcast(intent);
	}

	public static void notifyMyAlbumUpdated(Context cxt, long id) {
		if (cxt == null) return;
		Intent intent = new Intent(MYALBUM_MUSIC_UPDATED);
		intent.putExtra(MYALBUM_ID_KEY, id);
		cxt.sendBroadcast(intent);
	}

	/**
	 * Returns the new album's row id, taken from the second path segment of the Uri that insert
	 * returns, or -1 when the insert gives no Uri or that segment is not a number.
	 */
	public synchronized static long insertAlbum(Context cxt, String title, int type) {
		long id = -1;

		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("type", type);
		Uri uri = cxt.getContentResolver().insert(LgImoryColumns.MyMusicAlbumColumns.CONTENT_URI, values);
		if (uri != null) {
			try {
				id = Long.parseLong(uri.getPathSegments().get(1));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return id;
	}

	/**
	 * Renames one album; the result is the provider's count of updated rows, 0 when no album has
	 * that id.
	 */
	public synchronized static int updateAlbum(Context cxt, long id, String title) {
		int result = 0;

		ContentValues values = new ContentValues();
		values.put("title", title);

		ContentResolver resolver = cxt.getContentResolver();
		result = resolver.update(LgImoryColumns.MyMusicAlbumColumns.CONTENT_URI, values, "_id=" + id, null);

		return result;
	}

	/**
	 * Changes only the type column of one album, as remakeMusicAlbum does when it marks a mixed
	 * album as MUSICBOX.
	 */
	public synchronized static int updateAlbum(Context cxt, long id, int type) {
		int result = 0;

		ContentValues values = new ContentValues();
		values.put("type", type);

		ContentResolver resolver = cxt.getContentResolver();
		result = resolver.update(LgImoryColumns.MyMusicAlbumColumns.CONTENT_URI, values, "_id=" + id, null);

		return result;
	}

	/**
	 * Deletes each album of the given type, tracks included, and sums the album rows removed;
	 * getAlbumList returns null rather than an empty list when none match, hence the null check.
	 */
	public synchronized static int deleteAllAlbum(Context cxt, int type) {
		int result = 0;
		ArrayList<MusicAlbumDataSet> list = getAlbumList(cxt, type);
		if (list != null && list.isEmpty() == false) {
			for (MusicAlbumDataSet set : list) {
				if (set != null) {
					result += deleteAlbum(cxt, set.getId());
				}
			}
		}
		return result;
	}
	
	/**
	 * Runs on a new plain thread, not an AsyncTask. The callback gets an empty Message and is
	 * called on that background thread, so a caller that touches views must post back to the main
	 * thread itself. With no types the thread only calls the callback.
	 */
	public static void deleteAlbumAsync(final Context cxt,
			final Handler.Callback callback, final int... types) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (cxt == null) {
					return;
				}

				for (int type : types) {
					deleteAllAlbum(cxt, type);
				}

				if (callback != null) {
					callback.handleMessage(new Message());
				}
			}
		}).start();
	}

	/**
	 * Deletes the album row and then every track whose my_album_id matches, and broadcasts even
	 * when nothing was deleted. Only the album row count is returned; the track delete count is
	 * ignored.
	 */
	public synchronized static int deleteAlbum(Context cxt, long id) {
		int result = 0;
		ContentResolver resolver = cxt.getContentResolver();
		// delete album
		result = resolver.delete(LgImoryColumns.MyMusicAlbumColumns.CONTENT_URI, "_id=" + id, null);
		// delete album items
		resolver.delete(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, "my_album_id=" + id, null);

		notifyMyAlbumUpdated(cxt, id);
		return result;
	}
	
	/**
	 * Deletes each id in turn through the single-id overload, so one broadcast is sent per id.
	 * Null or empty input returns 0.
	 */
	public synchronized static int deleteAlbum(Context cxt, long ids[]){
		int noDeleted = 0;
		if(ids == null || ids.length == 0 ) return noDeleted;
		int size = ids.length;
		for(int i =0; i < size; i++){
			long id = ids[i];
			noDeleted = noDeleted + deleteAlbum(cxt, id);
		}
		return noDeleted;
	}

	/**
	 * Wraps one track in a list so it goes through the same limit and cancellation logic as a
	 * batch insert.
	 */
	public static void insertMusicAsync(Context cxt, long albumId, MusicPlaybackDataSet data, View loadingView, OnResultListener listener) {
		ArrayList<MusicPlaybackDataSet> mList = new ArrayList<MusicPlaybackDataSet>();
		mList.add(data);
		insertMusicAsync(cxt, albumId, mList, loadingView, listener);
	}

	/**
	 * Runs on the insert task's background thread. It first trims to musicMaxCount when that is
	 * positive, then appends the tracks with increasing number values, and returns the _id of the
	 * first new row or -1. The list passed in can be shortened in place.
	 */
	private static long insertMusic(Context cxt, long albumId, int musicMaxCount, ArrayList<MusicPlaybackDataSet> list) {
		long lastId = -1;

		if (musicMaxCount > 0) {// 최대 곡수 제한이 있는 경우
			int musicCount = getMusicCount(cxt, albumId);
			int removeCount = list.size();
			String where = "my_album_id=" + albumId;
			// A batch at least as large as the limit replaces the album: existing tracks are
			// deleted and the list is cut from the end. With a limit of 1 and 3 tracks, the loop
			// removes indices 2 and 1 and keeps the first track.
			if ((removeCount) >= musicMaxCount) {// 최대 곡수 이상이면, 기존 리스트 삭제
				if (musicCount > 0) {
					cxt.getContentResolver().delete(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, where, null);
				}
				// 최대 곡수만 남긴다
				int maxLoop = removeCount;
				while (removeCount > musicMaxCount && removeCount > 0 && maxLoop > 0) {
					// A cleared mLastMusicAsyncTask is taken as cancellation, and -1 is returned
					// before anything is inserted.
					if (mLastMusicAsyncTask == null) return -1;
					list.remove(removeCount - 1);
					removeCount = list.size();
					maxLoop--;
				}
			} else {
				// Otherwise the oldest tracks, those with the lowest number, make room. With a
				// limit of 500, 495 stored tracks and 10 new ones, totalCount is 505 and the
				// subquery deletes the 5 lowest-numbered rows.
				int totalCount = removeCount + musicCount;
				if (totalCount > musicMaxCount) {// 넣어야할 곡수와 현재 곡수가 최대 곡수를 넘는 경우 기존 곡 중 앞쪽 곡부터 삭제
					int willRemoveMusicCount = totalCount - musicMaxCount;
					where = "_id"
							+ " IN (SELECT " + "_id"
							+ " FROM " + "music_play_list"
							+ " WHERE " + "my_album_id" + "=" + albumId
							+ " ORDER BY " + "number" + " ASC"
							+ " LIMIT " + willRemoveMusicCount + ")";

					cxt.getContentResolver().delete(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, where, null);
				}
			}
		}

		// The highest _id before the insert is read so the query after bulkInsert can find only
		// the new rows; for an empty album it is -1, so every row matches.
		long lastRowId = getLastRowId(cxt, albumId);

		int size = list.size();
		ContentValues[] valuesArray = new ContentValues[size];
		// New tracks continue after the largest stored number. If the highest is 7, three new
		// tracks get 8, 9 and 10. After the trim above this may leave gaps, which does not affect
		// the ASC ordering.
		long num = getLastMusicNumber(cxt, albumId);
		for (int i = 0; i < size; i++) {
			if (mLastMusicAsyncTask == null) return -1;// 작업이 취소된 경우 중단한다.
			valuesArray[i] = MusicPlaybackDataSet.set(list.get(i));
			valuesArray[i].put("my_album_id", albumId);
			valuesArray[i].put("number", ++num);
		}

		ContentResolver resolver = cxt.getContentResolver();
		// The broadcast is sent only when bulkInsert reports inserted rows.
		if (resolver.bulkInsert(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, valuesArray) > 0) {
			notifyMyAlbumUpdated(cxt, albumId);
		}
		// 새로 추가된 곡 중 첫 곡의 _id 조회
		String where = "my_album_id=" + albumId + " AND " + "_id" + ">" + lastRowId;
		Cursor cursor = cxt.getContentResolver().query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, new String[] { "_id" }, where, null, "_id ASC");
		if (cursor != null) {
			int column = cursor.getColumnIndex("_id");
			if (true == cursor.moveToFirst() && cursor.getCount() > 0 && -1 < column) {
				lastId = cursor.getLong(column);
			}
			cursor.close();
		}

		return lastId;
	}

	/**
	 * Sets the track limit from the album id: 500 for the playlist, 1 for the free store list and
	 * the instant-music list, and -1 for no limit. The type constants are compared with the album
	 * id here because these lists store that constant in my_album_id.
	 */
	public synchronized static void insertMusicAsync(Context cxt, long albumId, ArrayList<MusicPlaybackDataSet> list, View loadingView, OnResultListener listener) {
		int musicMaxCount = -1;

		if (isPlaylistAlbumId(albumId)) {// 재생목록은 500곡 까지만
			musicMaxCount = 500;
		} else if (ALBUM_TYPE_PLAYLIST_STORE_FREE == albumId) {
			musicMaxCount = 1;
		} else if (ALBUM_TYPE_INSTANT_MUSIC == albumId) {
			musicMaxCount = 1;
		}

		// Any previous insert task is cancelled and replaced, so only the latest request's
		// onPostExecute reports a result and clears mLastMusicAsyncTask.
		if (mLastMusicAsyncTask != null) {
			mLastMusicAsyncTask.cancel(true);
			mLastMusicAsyncTask = null;
		}
		mLastMusicAsyncTask = new InsertMusicAsyncTask(cxt, list, albumId);
		mLastMusicAsyncTask.setLoadingProgressView(loadingView);
		mLastMusicAsyncTask.setMusicMaxCount(musicMaxCount);
		mLastMusicAsyncTask.setOnResultListener(listener);
		mLastMusicAsyncTask.execute();
	}

	/**
	 * Renumbers rows to match list order: position i gets number i, so a list of four gets 0 to 3.
	 * Lists of one or zero entries, and lists whose first entry has album id -9999, are skipped.
	 * No broadcast is sent. An empty list returns 0 before list.get runs.
	 */
	public synchronized static int updateMusicNumber(Context cxt, ArrayList<MusicPlaybackDataSet> list) {
		int result = 0;
		int size = list.size();
		// 곡이 하나 이하이거나 앨범 id가 -9999인 목록은 업데이트하지 않는다.
		if (1 >= size || -9999 == list.get(0).getDbAlbumId()) return 0;
		for (int i = 0; i < size; i++) {
			MusicPlaybackDataSet data = list.get(i);
			ContentValues values = new ContentValues();
			values.put("number", (long) i);
			result += cxt.getContentResolver().update(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, values, "_id=" + data.getDbId(), null);
		}
		return result;
	}

	/**
	 * Moves one row to a new number and shifts the rows between in one SQL statement each; toId is
	 * used as the target number. Moving from 5 to 2 makes rows numbered 2, 3 and 4 become 3, 4 and
	 * 5, and the moved row becomes 2. Moving from 2 to 5 shifts rows 3 to 5 down by one.
	 */
	public synchronized static void updateMusicNumber(Context cxt, long playlistId, long fromId, long fromIndex, long toId) {
		try {
			// This writes through a SQLiteDatabase opened from the provider's helper rather than
			// through the ContentResolver, so the broadcast at the end is the only notice this
			// method sends. Any exception is printed and the rest of the steps are skipped.
			LgImoryProvider.DatabaseHelper mOpenHelper = new LgImoryProvider.DatabaseHelper(cxt);
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			String sql = null;
			if (fromIndex > toId) {
				sql = "UPDATE music_play_list SET number = number + 1 WHERE number < " + fromIndex + " AND number >= " + toId + " AND my_album_id = " + playlistId;
			} else {
				sql = "UPDATE music_play_list SET number=number-1 WHERE number>" + fromIndex + " AND number<=" + toId + " AND my_album_id=" + playlistId;
			}
			if (db == null) return;
			db.execSQL(sql);
			sql = "UPDATE music_play_list SET number =" + toId + " WHERE _id =" + fromId;
			db.execSQL(sql);
			db.close();
			notifyMyAlbumUpdated(cxt, playlistId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes one stored number without a broadcast or class lock; the range overloads call it and
	 * then broadcast once.
	 */
	public static int updateMusicNumber(Context cxt, long dbId, long number) {
		int result = 0;
		ContentValues values = new ContentValues();
		values.put("number", number);
		result += cxt.getContentResolver().update(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, values, "_id=" + dbId, null);
		return result;
	}

	/**
	 * Expects the list to be reordered already with each entry's number set. Only positions
	 * between the two indices, inclusive, are written back: with srcIdx 4 and destIdx 1, entries 1
	 * to 4 are written. The album id for the broadcast comes from the first entry.
	 */
	public synchronized static int updateMusicNumber(Context cxt, int srcIdx, int destIdx, ArrayList<MusicPlaybackDataSet> list) {
		if (list == null || srcIdx == destIdx) return 0;
		int updatedCount = 0;
		long pId = list.get(0).getDbAlbumId();
		int startIdx = srcIdx > destIdx ? destIdx : srcIdx;
		int endIdx = startIdx == srcIdx ? destIdx : srcIdx;
		for (int i = startIdx; i <= endIdx; i++) {
			MusicPlaybackDataSet data = list.get(i);
			updatedCount += updateMusicNumber(cxt, data.getDbId(), data.getNumber());
		}
		if (updatedCount > 0) {
			notifyMyAlbumUpdated(cxt, pId);
		}
		return updatedCount;
	}

	/**
	 * Same write-back as the index overload, but it selects entries by their stored number falling
	 * between the two numbers, so list order does not matter. With numbers 3 and 7, every entry
	 * numbered 3 to 7 is written.
	 */
	public synchronized static int updateMusicNumber(Context cxt, long srcNumber, long destNumber, ArrayList<MusicPlaybackDataSet> list) {
		if (list == null || list.isEmpty() || srcNumber == destNumber) return 0;
		int updatedCount = 0;

		long pId = list.get(0).getDbAlbumId();
		long startNumber = srcNumber > destNumber ? destNumber : srcNumber;
		long endNumber = startNumber == srcNumber ? destNumber : srcNumber;

		for (MusicPlaybackDataSet data : list) {
			long number = data.getNumber();
			if (number >= startNumber && number <= endNumber) {
				updatedCount += updateMusicNumber(cxt, data.getDbId(), number);
			}
		}

		if (updatedCount > 0) {
			notifyMyAlbumUpdated(cxt, pId);
		}

		return updatedCount;
	}

	/**
	 * Returns null, not an empty list, when the context is null or no album has the type; callers
	 * must check for null.
	 */
	public synchronized static ArrayList<MusicAlbumDataSet> getAlbumList(Context cxt, int type) {
		if (cxt == null) return null;

		ArrayList<MusicAlbumDataSet> list = null;
		ContentResolver resolver = cxt.getContentResolver();
		Cursor cursor = resolver.query(
				LgImoryColumns.MyMusicAlbumColumns.CONTENT_URI, 
				null, 
				"type=" + type, 
				null, 
				null);

		if (cursor != null) {
			if (true == cursor.moveToFirst()) {
				list = new ArrayList<MusicAlbumDataSet>();
				do {
					list.add(new MusicAlbumDataSet(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return list;
	}

	/**
	 * Counts track rows by fetching only _id and reading the cursor size.
	 */
	public synchronized static int getMusicCount(Context cxt, long albumId) {
		int result = 0;

		ContentResolver resolver = cxt.getContentResolver();
		String where = "my_album_id=" + albumId;
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, new String[] { "_id" }, where, null, null);
		if (cursor != null) {
			result = cursor.getCount();
			cursor.close();
		}

		return result;
	}

	/**
	 * Counts playlist rows whose type is the literal MUSICBOX.
	 */
	public synchronized static int getStoreMusicCount(Context cxt) {
		int result = 0;

		ContentResolver resolver = cxt.getContentResolver();
		String where = "my_album_id=" + ALBUM_TYPE_PLAYLIST + " AND type= 'MUSICBOX'";
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, new String[] { "_id" }, where, null, null);
		if (cursor != null) {
			result = cursor.getCount();
			cursor.close();
		}

		return result;
	}

	/**
	 * True only for the shared playlist id, which is what gives that list its 500-track limit.
	 */
	public static boolean isPlaylistAlbumId(long albumId) {
		return ALBUM_TYPE_PLAYLIST == albumId;
	}

	public synchronized static ArrayList<MusicPlaybackDataSet> getMusicList(Context cxt, long albumId) {
		return getMusicList(cxt, "my_album_id=" + albumId);
	}

	/**
	 * Looks up by the id column, not by _id, across all albums, and returns the match with the
	 * lowest number, or null.
	 */
	public synchronized static MusicPlaybackDataSet getMusicID(Context cxt, String requestId) {
		MusicPlaybackDataSet result = null;
		ContentResolver resolver = cxt.getContentResolver();
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, LgImoryColumns.MusicPlayListColumns.ALL_COLUMN_ARRAY, "id=?", new String[] { requestId }, "number ASC");
		if (cursor != null) {
			if (true == cursor.moveToFirst()) {

				result = new MusicPlaybackDataSet(cursor);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Same lookup restricted to one album, with the id bound as a selection argument.
	 */
	public synchronized static MusicPlaybackDataSet getMusicIDByAlbumType(Context cxt, String requestId, long albumId) {
		MusicPlaybackDataSet result = null;
		// a null id matches no row
		if (requestId == null) return result;
		ContentResolver resolver = cxt.getContentResolver();
		String where = "my_album_id=" + albumId;
		where = where + " AND " + "id" + "=?";
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, LgImoryColumns.MusicPlayListColumns.ALL_COLUMN_ARRAY, where, new String[] { requestId }, "number ASC");
		if (cursor != null) {
			if (true == cursor.moveToFirst()) {
				result = new MusicPlaybackDataSet(cursor);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Like getMusicList for an album id, but ordered number ASC directly; returns null when the
	 * album has no tracks.
	 */
	public synchronized static ArrayList<MusicPlaybackDataSet> getMusicListByType(Context cxt, long albumId) {
		ArrayList<MusicPlaybackDataSet> list = null;
		ContentResolver resolver = cxt.getContentResolver();
		String where = "my_album_id=" + albumId;
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, LgImoryColumns.MusicPlayListColumns.ALL_COLUMN_ARRAY, where, null, "number ASC");
		if (cursor != null) {
			if (true == cursor.moveToFirst()) {
				list = new ArrayList<MusicPlaybackDataSet>();
				do {
					list.add(new MusicPlaybackDataSet(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Looks up one track by its row _id; returns null when no row matches.
	 */
	public synchronized static MusicPlaybackDataSet getMusic(Context cxt, long id) {
		MusicPlaybackDataSet result = null;
		ContentResolver resolver = cxt.getContentResolver();
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, LgImoryColumns.MusicPlayListColumns.ALL_COLUMN_ARRAY, "_id=" + id, null, "number ASC");
		if (cursor != null) {
			if (true == cursor.moveToFirst()) {
				result = new MusicPlaybackDataSet(cursor);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * The playlist track with the lowest number, or null when the playlist is empty.
	 */
	public synchronized static MusicPlaybackDataSet getFirstPlaylistMusic(Context cxt) {
		MusicPlaybackDataSet result = null;
		ContentResolver resolver = cxt.getContentResolver();
		String where = "my_album_id=" + ALBUM_TYPE_PLAYLIST;
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, LgImoryColumns.MusicPlayListColumns.ALL_COLUMN_ARRAY, where, null, "number ASC");
		if (cursor != null) {
			if (true == cursor.moveToFirst()) {
				result = new MusicPlaybackDataSet(cursor);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Builds one OR group over the types. For {"A","B"} the selection becomes my_album_id=-1000
	 * AND (type = 'A' OR type = 'B' ). The types are quoted into the SQL text, not bound as
	 * arguments.
	 */
	public synchronized static ArrayList<MusicPlaybackDataSet> getPlayList(Context cxt, String[] types) {
		StringBuilder where = new StringBuilder("my_album_id=" + ALBUM_TYPE_PLAYLIST + " AND (");
		int size = types.length;
		for (int i = 0; i < size; i++) {
			where.append("type = '" + types[i] + "'");
			if (i == size - 1) {
				where.append(" )");
			} else {
				where.append(" OR ");
			}

		}

		return getMusicList(cxt, where.toString());

	}

	/**
	 * Same query as getPlayList without taking the class lock itself; the lock is taken once the
	 * call reaches the synchronized getMusicList.
	 */
	public static ArrayList<MusicPlaybackDataSet> getPlayListNoSync(Context cxt, String[] types) {
		StringBuilder where = new StringBuilder("my_album_id=" + ALBUM_TYPE_PLAYLIST + " AND (");
		int size = types.length;
		for (int i = 0; i < size; i++) {
			where.append("type = '" + types[i] + "'");
			if (i == size - 1) {
				where.append(" )");
			} else {
				where.append(" OR ");
			}

		}

		return getMusicList(cxt, where.toString());
	}

	public synchronized static ArrayList<MusicPlaybackDataSet> getMusicList(Context cxt, String where) {
		return getMusicList(cxt, where, null, "number ASC");
	}

	public synchronized static ArrayList<MusicPlaybackDataSet> getMusicList(Context cxt, String selection, String[] selectionArgs, String sortOrder) {
		// A null or empty sort order falls back to number ASC, so results keep playback order by
		// default.
		if (TextUtils.isEmpty(sortOrder)) {
			sortOrder = "number ASC";
		}
		// Stays null when the cursor is null or has no rows, so callers get null instead of an
		// empty list.
		ArrayList<MusicPlaybackDataSet> list = null;
		ContentResolver resolver = cxt.getContentResolver();
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, LgImoryColumns.MusicPlayListColumns.ALL_COLUMN_ARRAY, selection, selectionArgs, sortOrder);
		if (cursor != null) {
			if (true == cursor.moveToFirst()) {
				list = new ArrayList<MusicPlaybackDataSet>();
				do {
					list.add(new MusicPlaybackDataSet(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * The highest _id in the album, or -1 when it has no tracks; insertMusic compares new rows
	 * against this value.
	 */
	public synchronized static long getLastRowId(Context cxt, long albumId) {
		long lastId = -1;
		ContentResolver resolver = cxt.getContentResolver();
		String where = "my_album_id=" + albumId;
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, new String[] { "_id" }, where, null, "_id DESC");
		if (cursor != null) {
			int column = cursor.getColumnIndex("_id");
			if (true == cursor.moveToFirst() && cursor.getCount() > 0 && -1 < column) {
				lastId = cursor.getLong(column);
			}
			cursor.close();
		}

		return lastId;
	}

	/**
	 * The largest number in the album, or 0 when it is empty; insertMusic numbers new tracks from
	 * the next value.
	 */
	private static long getLastMusicNumber(Context cxt, long albumId) {
		long result = 0;

		ContentResolver resolver = cxt.getContentResolver();
		String where = "my_album_id=" + albumId;
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, new String[] { "number" }, where, null, "number DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getLong(cursor.getColumnIndex("number"));
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * Deletes rows by _id one at a time, so the count covers only ids that existed; albumId and
	 * listType are used only for the broadcast, sent when at least one row went.
	 */
	public synchronized static int deleteMusic(Context cxt, long albumId, long ids[], int listType) {
		int result = 0;

		if (ids == null || ids.length == 0) {
			return result;
		}

		int size = ids.length;
		for (int i = 0; i < size; i++) {
			long id = ids[i];
			result += cxt.getContentResolver().delete(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, "_id=" + id, null);
		}
		if (result > 0) notifyMyAlbumUpdated(cxt, albumId, listType);
		return result;
	}

	/**
	 * Removes every playlist track in one delete and broadcasts only when rows were removed.
	 */
	public synchronized static int deleteAllPlayList(Context context) {
		long albumId = ALBUM_TYPE_PLAYLIST;
		int result = context.getContentResolver().delete(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, "my_album_id=" + albumId, null);
		if (result > 0) {
			notifyMyAlbumUpdated(context, albumId);
		}
		return 0;
	}

	/**
	 * Each type is matched across all albums, because albumId is not part of the selection;
	 * albumId and listType only go into the broadcast.
	 */
	public synchronized static int deleteMusicByType(Context cxt, long albumId, String[] types, int listType) {
		int result = 0;

		int size = types.length;
		for (int i = 0; i < size; i++) {
			String id = types[i];
			result += cxt.getContentResolver().delete(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, "type" + "= " + "'" + id + "'", null);
		}
		UBLog.e("", "delete result row : " + result);
		if (result > 0) {
			notifyMyAlbumUpdated(cxt, albumId, listType);
		}
		return result;
	}

	/**
	 * Runs on the thread-pool executor, so it is not queued behind insert tasks. The row work
	 * still takes the class lock inside deleteMusic.
	 */
	public static synchronized void deleteMusicAsync(Context cxt, long albumId, ArrayList<MusicPlaybackDataSet> list, ILoadingProgress loading, OnResultListener listener, int listType) {
		DeleteMusicAsyncTask task = new DeleteMusicAsyncTask(cxt, albumId, list, listType);
		if (loading != null) {
			task.setLoadingProgress(loading);
		}
		task.setOnResultListener(listener);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Turns a track list into row ids off the main thread and reports the delete count through
	 * OnResultListener on the main thread.
	 */
	private static class DeleteMusicAsyncTask extends AsyncTask<Object, Object, Integer> {
		private Context mCxt;
		private ArrayList<MusicPlaybackDataSet> mList;
		private long mAlbumId;
		private ILoadingProgress mLoading;
		private OnResultListener mListener;
		private int mListType;

		public DeleteMusicAsyncTask(Context cxt, long albumId, ArrayList<MusicPlaybackDataSet> list, int listType) {
			super();
			mCxt = cxt;
			mList = list;
			mAlbumId = albumId;
			mListType = listType;
		}

		public void setLoadingProgress(ILoadingProgress loading) {
			mLoading = loading;
		}

		public void setOnResultListener(OnResultListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			// Shows a touch-locking progress indicator before the background work starts.
			if (mLoading != null) {
				mLoading.showLoadingProgressWithTouchLock();
			}
		}

		@Override
		protected Integer doInBackground(Object... params) {

			if (StoreUtils.isEmpty(mList)) return 0;
			long[] ids = new long[mList.size()];
			for (int i = 0; i < ids.length; i++) {
				MusicPlaybackDataSet data = mList.get(i);
				// A null entry leaves its slot at 0, which is then passed to deleteMusic as an
				// _id.
				if (data != null) {
					ids[i] = data.getDbId();
				}
			}

			return deleteMusic(mCxt, mAlbumId, ids, mListType);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The player refreshes its playlist before the listener runs, whatever the result. A
			// null result is reported as -1.
			MusicPlayerMgr.updatePlayList(mCxt);
			if (mLoading != null) {
				mLoading.hideLoadingProgress();
			}
			if (result == null) {
				result = -1;
			}
			if (mListener != null) {
				mListener.onResult(result);
			}

			// References are dropped after reporting so the finished task does not keep the
			// Context.
			mList = null;
			mCxt = null;
		}
	}

	/**
	 * only for migration
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static int mixPlaylist(Context context) {
		// Moves tracks from both old playlist ids under ALBUM_TYPE_PLAYLIST, keeping their number
		// values, and returns the rows moved. A count is checked first, so an update runs only
		// when there is something to move.
		int resultCount = 0;

		int count = getMusicCount(context, ALBUM_TYPE_OLD_PLAYLIST_MUSICBOX);
		if (count > 0) {
			ContentValues values = new ContentValues();
			values.put("my_album_id", ALBUM_TYPE_PLAYLIST);
			resultCount += context.getContentResolver().update(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, values, "my_album_id" + " = " + ALBUM_TYPE_OLD_PLAYLIST_MUSICBOX, null);
		}

		count = getMusicCount(context, ALBUM_TYPE_OLD_PLAYLIST_MY_MEDIA);
		if (count > 0) {
			ContentValues values = new ContentValues();
			values.put("my_album_id", ALBUM_TYPE_PLAYLIST);
			resultCount += context.getContentResolver().update(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, values, "my_album_id" + " = " + ALBUM_TYPE_OLD_PLAYLIST_MY_MEDIA, null);
		}
		return resultCount;
	}

	/**
	 * Finds albums whose tracks mix MUSICBOX and other types and splits each one. Albums are
	 * collected first, so the inserts and updates in remakeMusicAlbum run after the album cursor
	 * is closed.
	 */
	public synchronized static void remakeMixedMusicAlbum(Context context) {
		ArrayList<MusicAlbumDataSet> remakeAlbumList = new ArrayList<MusicAlbumDataSet>();

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(LgImoryColumns.MyMusicAlbumColumns.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && -1 != cursor.getColumnIndex("_id")) {
				do {
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					ArrayList<MusicPlaybackDataSet> list = getMusicList(context, id);
					if (isMixedMusicListType(list)) {
						remakeAlbumList.add(new MusicAlbumDataSet(cursor));
					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		for (MusicAlbumDataSet data : remakeAlbumList) {
			remakeMusicAlbum(context, data);
		}

	}

	/**
	 * Marks the album as MUSICBOX and moves each track with a non-null type other than MUSICBOX
	 * into a new MY_MEDIA album with the same title. Tracks with a null type stay in the original
	 * album. The new album is created only when the original has at least one track.
	 */
	private static void remakeMusicAlbum(Context context, MusicAlbumDataSet data) {
		if (data == null) return;
		updateAlbum(context, data.getId(), ALBUM_TYPE_MUSICBOX);

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, new String[] { "_id", "type" }, "my_album_id=" + data.getId(), null, "number ASC");
		if (cursor != null) {
			if (true == cursor.moveToFirst()) {
				long targetAlbumId = insertAlbum(context, data.getTitle(), ALBUM_TYPE_MY_MEDIA);

				do {
					long id = cursor.getLong(0);
					String type = cursor.getString(1);
					if (type != null && !"MUSICBOX".equals(type)) {
						ContentValues value = new ContentValues();
						value.put("my_album_id", targetAlbumId);
						resolver.update(LgImoryColumns.MusicPlayListColumns.CONTENT_URI, value, "_id=" + id, null);
					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	/**
	 * True when any track differs from the first in whether its type is MUSICBOX; a null type
	 * counts as not MUSICBOX. [MUSICBOX, MUSICBOX] gives false, and [MUSICBOX, other] gives true
	 * at index 1.
	 */
	private static boolean isMixedMusicListType(ArrayList<MusicPlaybackDataSet> list) {
		if (list == null || list.isEmpty()) return false;
		boolean isSame = "MUSICBOX".equals(list.get(0).getType());
		int size = list.size();
		for (int i = 1; i < size; i++) {
			if (isSame == !"MUSICBOX".equals(list.get(i).getType())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 로컬 재생 목록에서 선택된 목록 삭제
	 * 
	 * @param context
	 * @param mListIndex
	 *            삭제될 음악 ID 목록
	 */
	public static void removeMusicListDB(final Context context, ArrayList<String> mListIndex, final long albumType) {
		// Picks from the album the tracks whose id string is in mListIndex. Each track is added at
		// most once because of the break. The matches are deleted asynchronously.
		ArrayList<MusicPlaybackDataSet> mTotalPlayList = getMusicListByType(context, albumType);
		ArrayList<MusicPlaybackDataSet> deleteList = new ArrayList<MusicPlaybackDataSet>();

		if (mTotalPlayList != null && mTotalPlayList.size() > 0) {
			for (int i = 0; mTotalPlayList != null && i < mTotalPlayList.size(); i++) {
				for (int k = 0; mListIndex != null && k < mListIndex.size(); k++) {
					try {
						if (mTotalPlayList.get(i).getId() != null && mTotalPlayList.get(i).getId().equals(mListIndex.get(k))) {
							deleteList.add(mTotalPlayList.get(i));
							break;
						}
					} catch (Exception e) {

					}
				}

			}
			if (deleteList.size() > 0) {
				deleteMusicAsync(context, albumType, deleteList, null, new OnResultListener() {
					@Override
					public void onResult(long result) {
						// The callback runs from the delete task's onPostExecute on the main
						// thread. Once the playlist is empty, it broadcasts the player's
						// hide-playlist action.
						if (albumType == ALBUM_TYPE_PLAYLIST) {
							if (context != null) {
								ArrayList<MusicPlaybackDataSet> AllSd = getMusicListByType(context, albumType);
								if (AllSd == null || AllSd.size() == 0) {
									context.sendBroadcast(new Intent("MusicPlayer.MusicPlayerState.ACTION_HIDE_NEW_PLAYLIST"));
								}
							}
						}
					}
				}, -1);
			}
		}
	}

	/**
	 * Started only through insertMusicAsync, which keeps it in mLastMusicAsyncTask and cancels the
	 * one before. insertMusic reads that field to stop early.
	 */
	private static class InsertMusicAsyncTask extends AsyncTask<Object, Object, Long> {
		private Context mCxt;
		private ArrayList<MusicPlaybackDataSet> mList;
		private long mAlbumId;
		private int mMusicMaxCount;
		private OnResultListener mListener;
		private View mLoadingView;

		public InsertMusicAsyncTask(Context cxt, ArrayList<MusicPlaybackDataSet> list, long albumId) {
			super();
			mCxt = cxt;
			mList = list;
			mAlbumId = albumId;
		}

		public void setMusicMaxCount(int musicMaxCount) {
			mMusicMaxCount = musicMaxCount;
		}

		public void setLoadingProgressView(View loadingView) {
			mLoadingView = loadingView;
		}

		public void setOnResultListener(OnResultListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			// A task cancelled before it starts never shows the loading view.
			if (!isCancelled() && mLoadingView != null) {
				mLoadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Long doInBackground(Object... params) {
			if (isCancelled()) return null;
			return insertMusic(mCxt, mAlbumId, mMusicMaxCount, mList);
		}

		@Override
		protected void onPostExecute(Long result) {
			// A cancelled task only hides the loading view. It does not refresh the player, call
			// the listener, or clear mLastMusicAsyncTask, which by then already points to the
			// newer task.
			if (isCancelled()) {
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				return;
			}
			MusicPlayerMgr.updatePlayList(mCxt);
			if (mLoadingView != null) {
				mLoadingView.setVisibility(View.GONE);
			}
			// A null result, from a task cancelled before doInBackground began, is reported as -1
			// like other failures.
			if (result == null) {
				result = -1L;
			}

			if (mListener != null) {
				mListener.onResult(result);
			}

			// Clearing the field marks that no insert is running; insertMusic would also see this
			// as cancellation.
			mLastMusicAsyncTask = null;
		}
	}

	/**
	 * Shared by every caller. insertMusicAsync sets it, onPostExecute clears it, and insertMusic
	 * checks it for null to stop early.
	 */
	public static InsertMusicAsyncTask mLastMusicAsyncTask;
}
