package lg.uplusbox.controller.mymusicalbum;

import android.database.Cursor;

import lg.uplusbox.model.database.LgImoryColumns;

/**
 * One row of the my_music_album table: album id and title. Columns are read by
 * name, so any projection that includes them works.
 */
public class MusicAlbumDataSet {

    private long mId = -1;
    private String mTitle = null;

    public MusicAlbumDataSet(Cursor cursor) {
        int index = cursor.getColumnIndex(LgImoryColumns.MyMusicAlbumColumns._ID);
        if (index >= 0)
            mId = cursor.getLong(index);
        index = cursor.getColumnIndex(LgImoryColumns.MyMusicAlbumColumns.TITLE);
        if (index >= 0)
            mTitle = cursor.getString(index);
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }
}
