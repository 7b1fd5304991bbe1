package lg.uplusbox.agent.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media index for the auto-backup tests: Robolectric has no media provider, so the
 * tests list the files they put on the phone here, as the device's media scanner would.
 */
public class PhoneMedia extends ContentProvider {
    private final List<Object[]> mRows = new ArrayList<Object[]>();

    /** Installs an empty media index under the platform's media authority. */
    public static PhoneMedia install() {
        return Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    /** A photo taken at time (ms): written into the camera folder (DCIM/Camera) and listed. */
    public File photo(String name, byte[] bytes, long time) throws IOException {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        File file = new File(camera, name);
        Files.write(file.toPath(), bytes);
        add("images", file, time);
        return file;
    }

    /** Lists file under kind ("images", "video", "audio" or "file"), added and taken at time (ms). */
    private void add(String kind, File file, long time) {
        synchronized (mRows) {
            mRows.add(new Object[] {kind, file.getPath(), String.valueOf(mRows.size() + 1), file.getName(), file.length(), time / 1000, time, time / 1000});
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        MatrixCursor cursor = new MatrixCursor(projection);
        synchronized (mRows) {
            for (Object[] row : mRows) {
                boolean byPath = selection != null && selection.startsWith(MediaStore.MediaColumns.DATA + "=?");
                if (!kind.equals("file") && !kind.equals(row[0])) continue;
                if (byPath && !row[1].equals(args[0])) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = column(row, projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    private static Object column(Object[] row, String name) {
        switch (name) {
            case MediaStore.MediaColumns.DATA: return row[1];
            case MediaStore.MediaColumns._ID: return row[2];
            case MediaStore.MediaColumns.DISPLAY_NAME: return row[3];
            case MediaStore.MediaColumns.SIZE: return row[4];
            case MediaStore.MediaColumns.DATE_ADDED: return row[5];
            case MediaStore.MediaColumns.DATE_TAKEN: return row[6];
            case MediaStore.MediaColumns.DATE_MODIFIED: return row[7];
            case MediaStore.Files.FileColumns.MEDIA_TYPE: return "images".equals(row[0]) ? 1 : "video".equals(row[0]) ? 3 : "audio".equals(row[0]) ? 2 : 0;
            default: return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
