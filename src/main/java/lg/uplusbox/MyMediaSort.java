/*
 * Stores and reads the user's chosen sort order for each screen type in one private
 * SharedPreferences file. Callers pass an int type code, and getSort and save each turn it into
 * that type's preference key through matching switch statements. save writes the value, commits it
 * synchronously and then reads it back through getSort, so the result reflects what was actually
 * stored.
 */
package lg.uplusbox;

import android.content.Context;
import android.content.SharedPreferences;

public class MyMediaSort {
    /**
     * Every key is kept in this single private preference file, so getSort and save must open the
     * same name to see each other's values.
     */
    private static final String PREFERENCE_NAME = "MYMEDIA_SORT";
    /**
     * Type codes run from 0 to 13, and getSort and save each map every code to its own key. A code
     * outside this set matches no case in either switch.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_DOCUMENT = 3;
    public static final int TYPE_TRASH = 4;
    public static final int TYPE_SEND_SHARE = 5;
    public static final int TYPE_STORAGE_PHOTO = 6;
    public static final int TYPE_STORAGE_VIDEO = 7;
    public static final int TYPE_STORAGE_MUSIC = 8;
    public static final int TYPE_STORAGE_DOCUMENT = 9;
    public static final int TYPE_PHOTO_RECENT = 10;
    public static final int TYPE_CLOUD_EXPLORER = 11;
    public static final int TYPE_STORAGE = 12;
    public static final int TYPE_UPLOAD = 13;

    private static final String MYMEDIA_SORT_PHOTO = "MYMEDIA_SORT_PHOTO";
    private static final String MYMEDIA_SORT_MUSIC = "MYMEDIA_SORT_MUSIC";
    private static final String MYMEDIA_SORT_VIDEO = "MYMEDIA_SORT_VIDEO";
    private static final String MYMEDIA_SORT_DOCUMENT = "MYMEDIA_SORT_DOCUMENT";
    private static final String MYMEDIA_SORT_TRASH = "MYMEDIA_SORT_TRASH";
    private static final String MYMEDIA_SORT_SEND_SHARE = "MYMEDIA_SORT_SEND_SHARE";
    private static final String MYMEDIA_SORT_RECENT_PHOTO = "MYMEDIA_SORT_RECENT_PHOTO";
    private static final String PREFER_CLOUD_EXPLORER_SORT = "PREFER_CLOUD_EXPLORER_SORT";
    private static final String PREFER_STORAGE_SORT = "PREFER_STORAGE_SORT";
    private static final String PREFER_UPLOAD_SORT = "PREFER_UPLOAD_SORT";

    private static final String STORAGE_SORT_PHOTO = "STORAGE_SORT_PHOTO";
    private static final String STORAGE_SORT_VIDEO = "STORAGE_SORT_VIDEO";
    private static final String STORAGE_SORT_MUSIC = "STORAGE_SORT_MUSIC";
    private static final String STORAGE_SORT_DOCUMENT = "STORAGE_SORT_DOCUMENT";

    /**
     * Sort codes that callers store as the preference value. MYMEDIA_NAME and TRASH_NAME are both
     * "N", and MYMEDIA_KIND and TRASH_KIND are both "K", so a stored string alone does not show
     * which set it came from.
     */
    public static final String MYMEDIA_NAME =           "N";
    public static final String MYMEDIA_SIZE =           "S";
    public static final String MYMEDIA_DATE =           "R";
    public static final String MYMEDIA_KIND =           "K";
    public static final String MYMEDIA_FIND =           "F";
    public static final String MYMEDIA_OLDEST =         "O";
    public static final String MYMEDIA_RECENT_NEWEST =  "1";
    public static final String MYMEDIA_RECENT_OLDEST =  "2";
    public static final String MYMEDIA_RECENT_FIND =    "3";
    public static final String TRASH_NAME =             "N";
    public static final String TRASH_SIZE =             "B";
    public static final String TRASH_DATE =             "D";
    public static final String TRASH_KIND =             "K";

    /**
     * defaultSort is reused as the result variable. getString returns it unchanged when the key
     * has never been written, and an unknown type skips the read entirely, so getSort(ctx, 99,
     * "R") returns "R".
     */
    public static String getSort(Context context, int type, String defaultSort) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        switch(type) {
            case TYPE_PHOTO:            defaultSort = pref.getString(MYMEDIA_SORT_PHOTO, defaultSort);          break;
            case TYPE_MUSIC:            defaultSort = pref.getString(MYMEDIA_SORT_MUSIC, defaultSort);          break;
            case TYPE_VIDEO:            defaultSort = pref.getString(MYMEDIA_SORT_VIDEO, defaultSort);          break;
            case TYPE_DOCUMENT:         defaultSort = pref.getString(MYMEDIA_SORT_DOCUMENT, defaultSort);       break;
            case TYPE_TRASH:            defaultSort = pref.getString(MYMEDIA_SORT_TRASH, defaultSort);          break;
            case TYPE_SEND_SHARE:       defaultSort = pref.getString(MYMEDIA_SORT_SEND_SHARE, defaultSort);     break;
            case TYPE_STORAGE_PHOTO:    defaultSort = pref.getString(STORAGE_SORT_PHOTO, defaultSort);          break;
            case TYPE_STORAGE_VIDEO:    defaultSort = pref.getString(STORAGE_SORT_VIDEO, defaultSort);          break;
            case TYPE_STORAGE_MUSIC:    defaultSort = pref.getString(STORAGE_SORT_MUSIC, defaultSort);          break;
            case TYPE_STORAGE_DOCUMENT: defaultSort = pref.getString(STORAGE_SORT_DOCUMENT, defaultSort);       break;
            case TYPE_PHOTO_RECENT:     defaultSort = pref.getString(MYMEDIA_SORT_RECENT_PHOTO, defaultSort);   break;
            case TYPE_CLOUD_EXPLORER:   defaultSort = pref.getString(PREFER_CLOUD_EXPLORER_SORT, defaultSort);   break;
            case TYPE_STORAGE:          defaultSort = pref.getString(PREFER_STORAGE_SORT, defaultSort);         break;
            case TYPE_UPLOAD:           defaultSort = pref.getString(PREFER_UPLOAD_SORT, defaultSort);          break;
        }
        return defaultSort;
    }

    /**
     * Returns the value now stored for the type. It returns null when the type is unknown or the
     * commit fails.
     */
    public static String save(Context context, int type, String sort) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A null preference object ends the call before any editor is created.
        if(pref == null) return null;

        SharedPreferences.Editor editor = pref.edit();
        switch(type) {
            case TYPE_PHOTO:            editor.putString(MYMEDIA_SORT_PHOTO, sort);         break;
            case TYPE_MUSIC:            editor.putString(MYMEDIA_SORT_MUSIC, sort);         break;
            case TYPE_VIDEO:            editor.putString(MYMEDIA_SORT_VIDEO, sort);         break;
            case TYPE_DOCUMENT:         editor.putString(MYMEDIA_SORT_DOCUMENT, sort);      break;
            case TYPE_TRASH:            editor.putString(MYMEDIA_SORT_TRASH, sort);         break;
            case TYPE_SEND_SHARE:       editor.putString(MYMEDIA_SORT_SEND_SHARE, sort);    break;
            case TYPE_STORAGE_PHOTO:    editor.putString(STORAGE_SORT_PHOTO, sort);         break;
            case TYPE_STORAGE_VIDEO:    editor.putString(STORAGE_SORT_VIDEO, sort);         break;
            case TYPE_STORAGE_MUSIC:    editor.putString(STORAGE_SORT_MUSIC, sort);         break;
            case TYPE_STORAGE_DOCUMENT: editor.putString(STORAGE_SORT_DOCUMENT, sort);      break;
            case TYPE_PHOTO_RECENT:     editor.putString(MYMEDIA_SORT_RECENT_PHOTO, sort);  break;
            case TYPE_CLOUD_EXPLORER:   editor.putString(PREFER_CLOUD_EXPLORER_SORT, sort); break;
            case TYPE_STORAGE:          editor.putString(PREFER_STORAGE_SORT, sort);        break;
            case TYPE_UPLOAD:           editor.putString(PREFER_UPLOAD_SORT, sort);         break;
            // An unknown type returns null before commit, so nothing is written to the file.
            default: return null;
        }
        // commit writes synchronously and reports whether the change reached storage. The
        // read-back below depends on that.
        boolean result = editor.commit();
        if(true == result)
        {
            // The value is read back with a null default, so the caller gets what is really
            // stored. For example, save(ctx, TYPE_MUSIC, "S") returns "S". A null sort passed to
            // putString removes the key, so that call also returns null, just as a failed commit
            // does.
            return MyMediaSort.getSort(context, type, null);
        }
        else
        {
            return null;
        }
    }

}
