/*
 * Defines string constants used as action identifiers, plus two arrays that group some of them.
 * Most values are built by putting "lg." in front of a suffix. A few nest a gift prefix,
 * "lg.gift.". Others start with "PUSH_lg." or carry no prefix at all. The two arrays only list
 * constants declared above, in a fixed order, and add no new values.
 */
package lg.uplusbox.controller;

public class LgImoryIntent {
    /**
     * This prefix is private, so other classes see only the finished strings. Each constant that
     * concatenates it is a compile-time constant, which Java inlines into the classes that read
     * it, so changing the prefix requires recompiling those classes as well.
     */
    private static final String ACTION_PREFIX = "lg.";
    public static final String ACTION_MY_MEDIA_PRESSED = ACTION_PREFIX + "MY_MEDIA_PRESSED";

    /**
     * Nests under the main prefix, giving "lg.gift.", which only the two gift constants use.
     */
    private static final String ACTION_GIFT_PREFIX = ACTION_PREFIX + "gift.";

    public static final String ACTION_SETTING_FOLDER = ACTION_PREFIX + "SETTING_FOLDER";
    public static final String ACTION_REFRESH_PHOTO_CONTENT = ACTION_PREFIX + "REFRESH_MY_PHOTO_CONTENT";
    /**
     * Shares its suffix with ACTION_REFRESH_PHOTO_CONTENT but not its value. This one is
     * "lg.gift.REFRESH_MY_PHOTO_CONTENT" and that one is "lg.REFRESH_MY_PHOTO_CONTENT", so a
     * string match on one never matches the other.
     */
    public static final String ACTION_GIFT_REFRESH_PHOTO_CONTENT = ACTION_GIFT_PREFIX + "REFRESH_MY_PHOTO_CONTENT";
    
    /**
     * Names and values differ here: the start action is "lg.MY_MEDIA_GET_START" and the result
     * action is "lg.MY_MEDIA_GET_COMPLETE". Code that writes these strings out by hand must use
     * the values, not the names.
     */
    public static final String ACTION_GET_FULL_IMAGE_START = ACTION_PREFIX + "MY_MEDIA_GET_START";
    public static final String ACTION_GET_FULL_IMAGE_RESULT = ACTION_PREFIX + "MY_MEDIA_GET_COMPLETE";
    
    /**
     * The value is "lg.FULL_IMAGE_COMPLETE", which is distinct from
     * ACTION_DOWNLOAD_FULL_IMAGE_RESULT ("lg.MY_MEDIA_DOWNLOAD_COMPLETE"), so these are two
     * separate actions despite their similar names.
     */
    public static final String ACTION_DOWNLOAD_FULL_IMAGE_COMPLETE = ACTION_PREFIX + "FULL_IMAGE_COMPLETE";
    
    public static final String ACTION_FILE_SEARCH = ACTION_PREFIX + "FILE_SEARCH";
    public static final String ACTION_FILE_SEARCH_LAYOUT = ACTION_PREFIX + "FILE_SEARCH_LAYOUT";
    /**
     * No prefix here: the value is exactly "ACTION_SEARCH", the same as the constant's name.
     * ACTION_VISIBLE_SEARCH_BUTTON below follows the same pattern, unlike the "lg."-prefixed
     * search actions just above.
     */
    public static final String ACTION_SEARCH = "ACTION_SEARCH";
    public static final String ACTION_VISIBLE_SEARCH_BUTTON = "ACTION_VISIBLE_SEARCH_BUTTON";

    public static final String ACTION_DETAIL_INFO = ACTION_PREFIX + "DETAIL_INFO";

    public static final String ACTION_CHANGE_TITLE = ACTION_PREFIX + "CHANGE_TITLE";
    /**
     * Built as "PUSH_" + prefix, which gives "PUSH_lg.CHANGE_TITLE". That is a different string
     * from ACTION_CHANGE_TITLE ("lg.CHANGE_TITLE"), and ACTION_BACK_PRESSED and its push twin
     * below differ the same way.
     */
    public static final String PUSH_ACTION_CHANGE_TITLE = "PUSH_" + ACTION_PREFIX + "CHANGE_TITLE";
    public static final String ACTION_BACK_BUTTON_SHOW = ACTION_PREFIX + "BACK_BUTTON_SHOW";
    public static final String ACTION_BACK_PRESSED = ACTION_PREFIX + "BACK_PRESSED";
    public static final String PUSH_ACTION_BACK_PRESSED = "PUSH_" + ACTION_PREFIX + "BACK_PRESSED";

    public static final String ACTION_DOWNLOAD_PROGRESS_CHANGED = ACTION_PREFIX + "DOWNLOAD_PROGRESS_CHANGED";
    public static final String ACTION_DOWNLOAD_COMPLETE = ACTION_PREFIX + "DOWNLOAD_COMPLETE";

    /**
     * The cancel and complete actions in this group have no prefix, but the progress action does,
     * with the value "lg.PROGRESS_CHANGED". Because that value leaves out UPLOAD, it is also
     * distinct from ACTION_DOWNLOAD_PROGRESS_CHANGED ("lg.DOWNLOAD_PROGRESS_CHANGED").
     */
    public static final String ACTION_CANCEL_UPLOAD = "ACTION_CANCEL_UPLOAD";
    public static final String ACTION_UPLOAD_COMPLETE = "ACTION_UPLOAD_COMPLETE";
    public static final String ACTION_UPLOAD_PROGRESS_CHANGED = ACTION_PREFIX + "PROGRESS_CHANGED";
    public static final String ACTION_SEND_ONE_ITEM_COMPLETE = ACTION_PREFIX + "SEND_ONE_ITEM_COMPLETE";
    public static final String ACTION_VISIBLE_FILE_COUNT = "ACTION_VISIBLE_FILE_COUNT";
    
    public static final String ACTION_SEND_EMAIL = ACTION_PREFIX + "SEND_EMAIL";
    public static final String ACTION_SEND_EMAIL_COMPLETE = ACTION_PREFIX + "SEND_EMAIL_COMPLETE";
    /**
     * A bare string with no prefix, unlike its neighbours ACTION_SEND_EMAIL ("lg.SEND_EMAIL") and
     * ACTION_SEND_EMAIL_COMPLETE.
     */
    public static final String ACTION_SEND_EMAIL_PLEASE = "ACTION_SEND_EMAIL_PLEASE";
    public static final String ACTION_SEND_SMS = ACTION_PREFIX + "SEND_SMS";
    public static final String ACTION_SEND_SMS_COMPLETE = ACTION_PREFIX + "SEND_SMS_COMPLETE";
    public static final String ACTION_SEND_ALL_COMPLETE = ACTION_PREFIX + "SEND_ALL_COMPLETE";
    public static final String ACTION_INVITE_FRIEND_MY_PC = ACTION_PREFIX + "INVITE_FRIEND_MY_PC";
    public static final String ACTION_INVITE_FRIEND_WEB_HARD = ACTION_PREFIX + "INVITE_FRIEND_WEB_HARD";
    public static final String ACTION_DOWNLOAD_FULL_IMAGE_RESULT=ACTION_PREFIX + "MY_MEDIA_DOWNLOAD_COMPLETE";
    
    public static final String TOAST_SHOW = ACTION_PREFIX + "TOAST_SHOW";
    public static final String ACTION_FIND_CONTACT = ACTION_PREFIX + "FIND_CONTACT";
    public static final String ACTION_FIND_CONTACT_RESULT = ACTION_PREFIX + "FIND_CONTACT_RESULT";

    public static final String ACTION_MUSIC_BUFFERING_UPDATE = ACTION_PREFIX + "MUSIC_BUFFERING_UPDATE";
    public static final String ACTION_VISIBLE_PROGRESSBAR = ACTION_PREFIX + "VISIBLE_PROGRESS";
    public static final String ACTION_GONE_PROGRESSBAR = ACTION_PREFIX + "GONE_PROGRESS";
    /**
     * The gift variant resolves to "lg.gift.DELETE_ONE_SUCCESS" and the plain one to
     * "lg.DELETE_ONE_SUCCESS".
     */
    public static final String ACTION_GIFT_DELETE_ONE_SUCCESS = ACTION_GIFT_PREFIX + "DELETE_ONE_SUCCESS";
    public static final String ACTION_DELETE_ONE_SUCCESS = ACTION_PREFIX + "DELETE_ONE_SUCCESS";

    public static final String ACTION_REFRESH_VIDEO_CONTENT = ACTION_PREFIX + "REFRESH_MY_VIDEO_CONTENT";
    public static final String ACTION_REFRESH_MUSIC_CONTENT = ACTION_PREFIX + "REFRESH_MY_MUSIC_CONTENT";

    /**
     * The value is "lg.SEND_MY_PHONE_CONTNET" and has no REFRESH part. Referring to the constant
     * rather than retyping the text keeps senders and listeners equal.
     */
    public static final String ACTION_REFRESH_PHOTO_SEND_MY_PHONE_CONTENT = ACTION_PREFIX + "SEND_MY_PHONE_CONTNET";

    /**
     * The value is "lg.REFRESH_MY_PHOTO_FOLDER_CONTENT".
     */
    public static final String ACTION_REFRESH_MY_MEDIA_FOLDER_CONTENT = ACTION_PREFIX + "REFRESH_MY_PHOTO_FOLDER_CONTENT";


    public static final String ACTION_PUSH_SETTING_PRESSED = ACTION_PREFIX + "PUSH_SETTING";
    public static final String ACTION_MY_MEDIA_POSTING_PRESSED = ACTION_PREFIX + "MY_MEDIA_POSTING_PRESSED";
    public static final String ACTION_MY_MEDIA_SEND_TO_WEB_HARD_PRESSED = ACTION_PREFIX + "MY_MEDIA_SEND_TO_WEB_HARD_PRESSED";
    public static final String ACTION_STORAGE_CHECK_PRESSED = ACTION_PREFIX + "STORAGE_CHECK_PRESSED";
    public static final String ACTION_ABOUT_PRESSED = ACTION_PREFIX + "ABOUT_PRESSED";
    public static final String ACTION_FINISH = ACTION_PREFIX + "FINISH";

    public static final String ACTION_LOCAL_BOX_PRESSED = ACTION_PREFIX + "LOCAL_BOX_PRESSED";

    public static final String ACTION_VOD_PRESSED = ACTION_PREFIX + "VOD_PRESSED";
    public static final String ACTION_MY_MEDIA_PHOTO_FOLDER_LIST_PRESSED = ACTION_PREFIX + "MY_MEDIA_PHOTO_FOLDER_LIST_PRESSED";
    public static final String ACTION_MY_MEDIA_MOVIE_FOLDER_LIST_PRESSED = ACTION_PREFIX + "MY_MEDIA_MOVIE_FOLDER_LIST_PRESSED";
    public static final String ACTION_MY_MEDIA_MUSIC_FOLDER_LIST_PRESSED = ACTION_PREFIX + "MY_MEDIA_MUSIC_FOLDER_LIST_PRESSED";
    /**
     * In these list actions the value does not follow the name: this one is
     * "lg.MY_MEDIA_PHOTO_LIST", and the movie list below is "lg.MY_MEDIA_MY_VIDEO_LIST_PRESSED".
     */
    public static final String ACTION_MY_MEDIA_PHOTO_LIST_PRESSED = ACTION_PREFIX + "MY_MEDIA_PHOTO_LIST";
    public static final String ACTION_MY_MEDIA_MOVIE_LIST_PRESSED = ACTION_PREFIX + "MY_MEDIA_MY_VIDEO_LIST_PRESSED";
    public static final String ACTION_MY_MEDIA_MUSIC_LIST_PRESSED = ACTION_PREFIX + "MY_MEDIA_MY_MUSIC_LIST_PRESSED";
    public static final String ACTION_MY_MEDIA_PHOTO_UPLOAD = ACTION_PREFIX + "MY_MEDIA_PHOTO_UPLOAD";
    public static final String ACTION_MY_MEDIA_VIDEO_PRESSED = ACTION_PREFIX + "MY_MEDIA_VIDEO_PRESSED";
    public static final String ACTION_MY_MEDIA_MOVIE_UPLOAD = ACTION_PREFIX + "MY_MEDIA_MOVIE_UPLOAD";
    public static final String ACTION_GIFT_BOX_PRESSED = ACTION_PREFIX + "GIFT_BOX_PRESSED";

    public static final String ACTION_VOD_CATEGORY_PRESSED = ACTION_PREFIX + "VOD_CATEGORY_PRESSED";
    public static final String ACTION_SEND_PRESSED = ACTION_PREFIX + "SEND_PRESSED";
    public static final String ACTION_MY_BOX_PRESSED = ACTION_PREFIX + "MY_BOX_PRESSED";
    public static final String ACTION_SETTINGS_PRESSED = ACTION_PREFIX + "SETTINGS_PRESSED";
    /**
     * Separate from ACTION_SETTINGS_PRESSED: "lg.SETTINGS" versus "lg.SETTINGS_PRESSED". Only the
     * latter appears in either array.
     */
    public static final String ACTION_SETTINGS = ACTION_PREFIX + "SETTINGS";
    public static final String ACTION_HELP = ACTION_PREFIX + "HELP";

    public static final String ACTION_SORT_BY_CATEGORY_PRESSED = ACTION_PREFIX + "SORT_BY_CATEGORY_PRESSED";
    public static final String ACTION_SORT_BY_SERVICE_PRESSED = ACTION_PREFIX + "SORT_BY_SERVICE_PRESSED";
    public static final String ACTION_SORT_BY_DOWNLOAD = ACTION_PREFIX + "SORT_BY_DOWNLOAD";
    public static final String ACTION_SORT_BY_BUY = ACTION_PREFIX + "SORT_BY_BUY";

    public static final String ACTION_SEND_GIFT_PRESSED = ACTION_PREFIX + "SEND_GIFT_PRESSED";
    public static final String ACTION_SEND_GIFT_ID_FIND = ACTION_PREFIX + "SEND_GIFT_ID_FIND";
    public static final String ACTION_SEND_GIFT_FIND_ID_PRESSED = ACTION_PREFIX + "SEND_GIFT_FIND_ID_PRESSED";

    public static final String ACTION_MY_MEDIA_GIFT_PHOTO_LIST = ACTION_PREFIX + "GIFT_PHOTO_LIST";
    public static final String ACTION_MY_MEDIA_DOCU_LIST_PRESSED = ACTION_PREFIX + "MY_MEDIA_DOCU_LIST";
    /**
     * The suffix itself begins with ACTION_, so the full value is
     * "lg.ACTION_MY_MEDIA_MUSIC_UPLOAD". The document upload constant below has the same shape.
     */
    public static final String ACTION_MY_MEDIA_MUSIC_UPLOAD = ACTION_PREFIX + "ACTION_MY_MEDIA_MUSIC_UPLOAD";
    public static final String ACTION_MY_MEDIA_DOCUMENT_UPLOAD = ACTION_PREFIX + "ACTION_MY_MEDIA_DOCUMENT_UPLOAD";
    public static final String ACTION_MY_MEDIA_DOCU_FOLDER_LIST_PRESSED = ACTION_PREFIX + "MY_MEDIA_DOCU_FOLDER_LIST_PRESSED";
    public static final String ACTION_GIFT_SAVE_PRESSED = ACTION_PREFIX + "GIFT_SAVE_PRESSED";
    public static final String ACTION_GIFT_SEND_DETAIL_PRESSED = ACTION_PREFIX + "GIFT_SEND_DETAIL_PRESSED";
    public static final String ACTION_GIFT_RECEIVE_DETAIL_PRESSED = ACTION_PREFIX + "GIFT_RECEIVE_DETAIL_PRESSED";
    public static final String ACTION_TRASH_PRESSED = ACTION_PREFIX + "TRASH_PRESSED";
    
    public static final String ACTION_UPLOAD_SEARCH = ACTION_PREFIX + "UPLOAD_SEARCH";



    /**
     * Holds five actions in a fixed order. Because position is the only structure here, inserting
     * or reordering entries shifts the index of every later one. The final modifier fixes only the
     * array reference, so its elements can still be overwritten at runtime.
     */
    public static final String[] BOTTOM_BUTTON_INTENT_ACTIONS = new String[] {
            ACTION_MY_MEDIA_PRESSED,
            ACTION_VOD_CATEGORY_PRESSED,
            ACTION_SEND_PRESSED,
            ACTION_MY_BOX_PRESSED,
            ACTION_SETTINGS_PRESSED
    };

    /**
     * Groups actions from many categories above, not just MY_MEDIA ones, for example
     * ACTION_SEND_SMS, ACTION_DETAIL_INFO and ACTION_TRASH_PRESSED. ACTION_MY_MEDIA_PRESSED is not
     * listed here; it appears only in the bottom-button array. Every element refers to a
     * compile-time constant declared above, so none is null.
     */
    public static final String[] MY_MEDIA_SUB_MENU_INTENT_ACTIONS = new String[] {
            ACTION_MY_MEDIA_PHOTO_FOLDER_LIST_PRESSED,
            ACTION_MY_MEDIA_MOVIE_FOLDER_LIST_PRESSED,
            ACTION_MY_MEDIA_MUSIC_FOLDER_LIST_PRESSED,
            ACTION_MY_MEDIA_SEND_TO_WEB_HARD_PRESSED,
            ACTION_MY_MEDIA_POSTING_PRESSED,
            ACTION_MY_MEDIA_MOVIE_LIST_PRESSED,//sub menu
            ACTION_MY_MEDIA_PHOTO_LIST_PRESSED,
            ACTION_MY_MEDIA_PHOTO_UPLOAD,
            ACTION_MY_MEDIA_MOVIE_UPLOAD,
            ACTION_MY_MEDIA_MUSIC_LIST_PRESSED,
            ACTION_STORAGE_CHECK_PRESSED,
            ACTION_ABOUT_PRESSED,
            ACTION_VOD_PRESSED,
            ACTION_SEND_GIFT_PRESSED,
            ACTION_SEND_GIFT_FIND_ID_PRESSED,
            ACTION_MY_MEDIA_GIFT_PHOTO_LIST,
            ACTION_MY_MEDIA_DOCU_FOLDER_LIST_PRESSED,
            ACTION_MY_MEDIA_DOCU_LIST_PRESSED,
            ACTION_LOCAL_BOX_PRESSED,
            ACTION_GIFT_BOX_PRESSED,
            ACTION_GIFT_SEND_DETAIL_PRESSED,
            ACTION_GIFT_RECEIVE_DETAIL_PRESSED,
            ACTION_GIFT_SAVE_PRESSED,
            ACTION_TRASH_PRESSED,
            ACTION_SEND_SMS,
            ACTION_PUSH_SETTING_PRESSED,
            ACTION_SEND_EMAIL,
            ACTION_DETAIL_INFO,
            ACTION_FILE_SEARCH_LAYOUT,
            ACTION_UPLOAD_SEARCH,
            ACTION_MY_MEDIA_MUSIC_UPLOAD,
            ACTION_MY_MEDIA_DOCUMENT_UPLOAD};
}
