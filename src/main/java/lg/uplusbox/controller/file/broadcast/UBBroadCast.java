/*
 * Defines the intent action strings and extra-key names that the explorer, select-mode,
 * cloud-search and item-management screens exchange as broadcasts, and sends those broadcasts with
 * one shared flag. A sender builds an Intent with one of the action constants, puts values under
 * the key constants, and hands it to sendBroadcast. A receiver only gets it if its filter repeats
 * the action string exactly, character for character. The class holds no state.
 */
package lg.uplusbox.controller.file.broadcast;

import android.content.Context;
import android.content.Intent;

public class UBBroadCast {

    // Explorer
    public final static String UB_EXECUTE_EXPLORER = "lg.uplusbox.intent.action.UB_EXECUTE_EXPLORER";
    public final static String UB_EXECUTE_FILE = "lg.uplusbox.intent.action.UB_EXECUTE_FILE";
    public final static String UB_EXECUTE_CALL_UBOXTOOLS = "lg.uplusbox.intent.action.UB_EXECUTE_CALL_UBOXTOOLS";
    public final static String UB_EXECUTE_CALL_SMS_CALENDAR = "lg.uplusbox.intent.action.UB_EXECUTE_CALL_SMS_CALENDAR";
    public final static String UB_VIEW_TYPE_CHANGED = "lg.uplusbox.intent.action.UB_VIEW_TYPE_CHANGED";
    public final static String UB_CHANGED_SORT_VALUE = "lg.uplusbox.intent.action.UB_CHANGED_SORT_VALUE";
    public final static String UB_EXECUTE_CLOUD_SEARCH = "lg.uplusbox.intent.action..UB_EXECUTE_CLOUD_SEARCH";
    public final static String UB_LIST_IS_NOT_EMPTY = "lg.uplusbox.intent.action.UB_LIST_IS_NOT_EMPTY";
    public final static String UB_LIST_IS_EMPTY = "lg.uplusbox.intent.action.UB_LIST_IS_EMPTY";

    // Explorer Select Mode
    public final static String UB_SELECT_MODE_CHANGED = "lg.uplusbox.intent.action.SELECT_MODE_CHANGED";
    public final static String UB_SET_SELECT_ALL_STATE = "lg.uplusbox.intent.action.UB_SET_SELECT_ALL_STATE";
    /**
     * Unlike the surrounding constants, these four have no intent action prefix and name values
     * carried in an Intent's extras rather than actions to filter on.
     */
    public final static String UB_DIRECTORY_ID = "UB_DIRECTORY_ID";
    public final static String UB_DIRECTORY_CHANGED_NAME = "ub_directory_changed_name";
    public final static String UB_CLOUD_DOC_VIEW_ID = "UB_CLOUD_DOC_VIEW_ID";
    public final static String UB_CLOUD_DOC_VIEW_TITLE = "UB_CLOUD_DOC_VIEW_TITLE";

    // Cloud Search
    public final static String UB_CLOUD_SEARCH_NO_SAVED_FILE = "lg.uplusbox.intent.action..UB_CLOUD_SEARCH_NO_SAVED_FILE";
    /**
     * Cloud-search actions; like all actions here they are plain strings, so they must stay
     * distinct from every other action or one receiver would pick up the other's events.
     */
    public final static String UB_CLOUD_SEARCH_START = "lg.uplusbox.intent.action.UB_CLOUD_SEARCH_START";
    public final static String UB_CLOUD_SEARCH_SHOW_MENU = "lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SHOW_MENU";
    public final static String UB_CLOUD_SEARCH_SHOW_KEYBOARD = "lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SHOW_KEYBOARD";
    public final static String UB_CLOUD_SEARCH_SHOW_LIST = "lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SHOW_LIST";
    public final static String UB_CLOUD_SEARCH_HIDE_KEYBOARD = "lg.uplusbox.intent.action.UB_CLOUD_SEARCH_HIDE_KEYBOARD";
    public final static String UB_CLOUD_SEARCH_NO_RESULT = "lg.uplusbox.intent.action.UB_CLOUD_SEARCH_NO_RESULT";
    /**
     * Extra key for the search keyword, placed among the search actions although it is not an
     * action itself.
     */
    public final static String UB_CLOUD_SEARCH_KEYWORD = "ub_cloud_search_keyword";
    public final static String UB_CLOUD_SEARCH_SELECTED_ROOT_FOLDER = "lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SELECTED_ROOT_FOLDER";
    public final static String UB_CLOUD_SEARCH_SELECTED_UP_FOLDER = "lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SELECTED_UP_FOLDER";
    public final static String UB_CLOUD_SEARCH_ALL_HISTORY_DELETED = "lg.uplusbox.intent.action.UB_CLOUD_SEARCH_ALL_HISTORY_DELETED";
    public final static String UB_CLOUD_DOC_VIEW = "lg.uplusbox.intent.action.UB_CLOUD_DOC_VIEW";

    // Explorer
    public final static String UB_DIRECTORY_CHANGED = "lg.uplusbox.intent.action.DIRECTORY_CHANGED";
    public final static String UB_HIDE_MENU = "lg.uplusbox.intent.action.UB_HIDE_MENU";
    public final static String UB_SHOW_MENU = "lg.uplusbox.intent.action.UB_SHOW_MENU";
    public final static String UB_CHANGE_FOLDER = "lg.uplusbox.intent.action.UB_CHANGE_FOLDER";
    public final static String UB_CREATE_FOLDER = "lg.uplusbox.intent.action.UB_CREATE_FOLDER";
    public final static String UB_GNB_SELECTED = "lg.uplusbox.intent.action.UB_GNB_SELECTED";
    public final static String UB_NEED_TO_REFRESH_LIST = "lg.uplusbox.intent.action.UB_NEED_TO_REFRESH_LIST";
    public final static String UB_DIRECTORY_CHANGE_TO_ROOT = "lg.uplusbox.intent.action.UB_DIRECTORY_CHANGE_TO_ROOT";
    public final static String UB_SELECT_ITEM_SIZE_CHANGED = "lg.uplusbox.intent.action.UB_SELECT_ITEM_SIZE_CHANGED";
    public final static String UB_SELECT_ITEM_SHOW_PROGRESS = "lg.uplusbox.intent.action.UB_SELECT_ITEM_SHOW_PROGRESS";
    public final static String UB_SELECT_ITEM_COUNT_CHANGED = "lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED";
    public final static String UB_FULL_PATH = "lg.uplusbox.intent.action.UB_FULL_PATH";

    // Explorer - Selected BroadCast Parameter
    /**
     * 선택모드 파라메터<br>
     * 선택, 비선택
     */
    public final static String UB_SELECT_MODE_VALUE = "ub_select_mode_value";
    /**
     * 전체선택 파라메터<br>
     * 전체선택, 전체해제
     */
    public final static String UB_SELECT_ALL_VALUE = "ub_select_all_value";
    /**
     * 보기방식 파라메터
     */
    public final static String UB_SELECT_VIEW_TYPE_VALUE = "ub_select_view_type_value";
    /**
     * 선택모드용 Floating 파라메터
     */
    public final static String UB_SELECT_MODE_FLOATING = "ub_select_mode_floating";
    /**
     * Extra keys for the select-mode floating bar and the current selection's folder count, file
     * count and total file size.
     */
    public final static String UB_SELECT_MODE_FLOATING_DOWNLOAD = "ub_select_mode_floating_download";
    public final static String UB_SELECT_MODE_FOLDERS_COUNT = "ub_select_mode_folders_count";
    public final static String UB_SELECT_MODE_FILES_COUNT = "ub_select_mode_files_count";
    public final static String UB_SELECT_MODE_FILES_TOTAL_SIZE = "ub_select_mode_files_total_size";

    /**
     * Extra keys naming a single folder by name and by id.
     */
    public final static String UB_FOLDER_NAME = "ub_folder_name";
    public final static String UB_FOLDER_ID = "ub_folder_id";

    // Item Manage BroadCast
    /**
     * file manage BroadCast
     */
    public static final String UB_FINISH_ACTIVITY = "lg.uplusbox.intent.action.UB_FINISH_ACTIVITY";
    public static final String UB_EXPLORER_DATA_DELIVERY = "lg.uplusbox.intent.action.UB_EXPLORER_DATA_DELIVERY";
    public static final String UB_ITEM_MANAGE = "lg.uplusbox.intent.action.UB_ITEM_MANAGE";
    public static final String UB_UPLOAD_TO_CLOUD = "lg.uplusbox.intent.action.UB_UPLOAD_TO_CLOUD";
    /**
     * Extra keys for item-management broadcasts: the item list, the operation type and the
     * combined size.
     */
    public static final String UB_EXPLORER_DATA_LIST = "ub_explorer_data_list";
    public static final String UB_ITEM_MANAGE_TYPE = "ub_item_manage_type";
    public static final String UB_ITEM_TOTAL_SIZE = "ub_item_total_size";

    /**
     * Operation codes 0 through 5, all distinct, so a receiver can switch on them; adding a new
     * operation needs a value not already used here.
     */
    public static final int UB_ITEM_UPLOAD = 0;
    public static final int UB_ITEM_MOVE = 1;
    public static final int UB_ITEM_COPY = 2;
    public static final int UB_ITEM_DELETE = 3;
    public static final int UB_ITEM_DOWNLOAD = 4;
    public static final int UB_ITEM_SHARE = 5;

    /**
     * Sends an app-wide broadcast through the given context. When the context is null the intent
     * is dropped without error, so callers get no sign that nothing was sent.
     */
    public static void sendBroadcast(Context context, Intent intent) {
        if (context != null) {
            // setFlags overwrites any flags the caller already set on the intent.
            // FLAG_RECEIVER_REPLACE_PENDING lets a newer broadcast that matches the same intent
            // replace one still waiting for delivery, so a quick burst such as repeated
            // selection-count changes reaches receivers as the latest value only.
            intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
            context.sendBroadcast(intent);
        }
    }

}
