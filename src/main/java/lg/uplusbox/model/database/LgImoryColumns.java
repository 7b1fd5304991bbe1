/*
 * Declares the provider contract for the lg.uplusbox authority, with one nested holder per table
 * giving its content URI, table name, MIME types, sort orders and column name strings. Every
 * holder implements BaseColumns, so each table also has the "_id" column, and each holder has a
 * private constructor, so only its constants are ever used. Callers build provider calls from
 * these values: LoginAccountDbApi queries AccountColumns.CONTENT_URI and reads rows by the
 * AccountColumns names, and UBoxMemberInfoDbApi deletes through MemberInfoColumns.CONTENT_URI. The
 * strings are compile-time constants, so editing one changes both the URI the provider receives
 * and the stored column a query addresses.
 */
package lg.uplusbox.model.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LgImoryColumns {
    public static final String AUTHORITY = "lg.uplusbox";

    /**
     * Private, so the class is never instantiated and serves only to scope the table contracts.
     */
    private LgImoryColumns() {
    }

    /**
     * Contract for the connect_app_list table. As in every holder here, the path segment of
     * CONTENT_URI and TABLE_NAME are the same string, so a provider can map either one to the
     * table.
     */
    public static final class ConnectAppColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/connect_app_list");
        public static final String TABLE_NAME = "connect_app_list";
        /**
         * Follows the Android vnd.android.cursor convention, where dir describes a result of many
         * rows and the item type on the next line describes a single row. Here they resolve to
         * vnd.android.cursor.dir/vnd.lg.uplusbox.connect_app_list and
         * vnd.android.cursor.item/vnd.lg.uplusbox.connect_app_list.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".connect_app_list";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + ".connect_app_list";

        /**
         * _ID comes from BaseColumns, so this resolves to "_id ASC".
         */
        public static final String DEFAULT_SORT_ORDER = BaseColumns._ID + " ASC";

		/*####################################################################################################
		DB field
		#################################################################################################### */

        public static final String CONNECT_APP_TITLE = "title";
        public static final String CONNECT_APP_TEXT = "text";
        public static final String CONNECT_APP_IMGPATH = "img_path";
        public static final String CONNECT_APP_CATEGORY = "category";
        public static final String CONNECT_APP_EXECUTE_URL = "execute_url";
        public static final String CONNECT_APP_USTORE_URL = "ustore_url";
        public static final String CONNECT_APP_PLAYSTORE_URL = "playstore_url";

        private ConnectAppColumns() {
        }
    }

    /*####################################################################################################
    음악 알람
    #################################################################################################### */
    public static final class MusicAlramColumns implements BaseColumns {
        /**
         * Column names of the music_alram table. This block comes before DEFAULT_SORT_ORDER, which
         * reads SETTINGTIME by its simple name; Java rejects a simple-name forward reference in a
         * field initializer, so this order has to stay.
         */
        public static final String DAYSREPEAT = "daysrepeat";
        /**
         * The stored name is the literal string, not the constant's name, so raw SQL must use the
         * string exactly as written here.
         */
        public static final String SNOOZEENABLE = "snoozeeneable";
        public static final String SNOOZEREPEAT = "snoozerepeat";
        public static final String SNOOZE = "snooze";
        public static final String SETTINGTIME = "settingtime";//알람 설정한 시간
        public static final String VOLUME = "volume";
        public static final String MUSICID = "musicid";//음악의 DB id
        public static final String MUSICCHOICE = "musicchoice";
        public static final String TDIARY_SNOOZE_CHECK = "tdiarysnoozecheck";//tdairy 스누즈 체크


        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/music_alram");
        public static final String TABLE_NAME = "music_alram";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".music_alram";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + ".music_alram";

        /**
         * Positions of the columns in ALARM_QUERY_COLUMNS, so a cursor queried with that
         * projection can be read by index. For example, ALARM_VOLUME_INDEX 13 reads "volume"
         * because volume is entry 13 when counting from "_id" at 0. The indices hold only for that
         * projection; a null projection or a different array can place the columns elsewhere.
         */
        public static final int ALARM_ID_INDEX = 0;
        public static final int ALARM_HOUR_INDEX = 1;
        public static final int ALARM_MINUTES_INDEX = 2;
        public static final int ALARM_DAYS_OF_WEEK_INDEX = 3;
        public static final int ALARM_DAYS_REPEAT_INDEX = 4;
        public static final int ALARM_ALARM_TIME_INDEX = 5;
        public static final int ALARM_ENABLED_INDEX = 6;
        public static final int ALARM_ALERT_INDEX = 7;
        public static final int ALARM_MESSAGE_INDEX = 8;

        /**
         * Indices 9 to 11 are snooze, snoozerepeat and snoozeeneable, in the same order as in
         * ALARM_QUERY_COLUMNS, where snoozeeneable comes after snoozerepeat.
         */
        public static final int ALARM_SNOOZE_INDEX = 9;
        public static final int ALARM_SNOOZE_REPEAT_INDEX = 10;
        public static final int ALARM_SNOOZE_EANBLE_INDEX = 11;
        public static final int ALARM_SETTING_TIME_INDEX = 12;
        public static final int ALARM_VOLUME_INDEX = 13;
        public static final int ALARM_MUSICID_INDEX = 14;
        public static final int ALARM_MUSICCHOICE_INDEX = 15;
        /**
         * This is the last index; ALARM_QUERY_COLUMNS has 17 entries. A new column must be
         * appended to both the array and this list to keep them in step.
         */
        public static final int ALARM_TDIARY_SNOOZE_INDEX = 16;

        public static final String HOUR = "hour";
        public static final String MINUTES = "minutes";
        public static final String DAYS_OF_WEEK = "daysofweek";
        public static final String ALERT = "alert";
        public static final String MESSAGE = "message";
        public static final String ALARM_TIME = "alarmtime";
        public static final String ENABLED = "enabled";
        /**
         * Resolves to "hour ASC, minutes ASC, settingtime DESC". Alarms come in time-of-day order,
         * and alarms at the same hour and minute put the larger settingtime first. For example,
         * 07:30 with settingtime 200 comes before 07:30 with 100, and both come after 06:45.
         */
        public static final String DEFAULT_SORT_ORDER = HOUR + " ASC, " + MINUTES + " ASC, " + SETTINGTIME + " DESC";

        /**
         * Selection string "enabled=1", which keeps only rows whose enabled column equals 1. It
         * has no placeholders, so it is passed with no selection arguments.
         */
        public static final String WHERE_ENABLED = ENABLED + "=1";

        /**
         * The order of this projection defines the ALARM_*_INDEX constants above. Inserting or
         * moving an entry shifts every index after it.
         */
        public static final String[] ALARM_QUERY_COLUMNS = {_ID, HOUR,
                MINUTES, DAYS_OF_WEEK, DAYSREPEAT, ALARM_TIME, ENABLED, ALERT,
                MESSAGE, SNOOZE, SNOOZEREPEAT, SNOOZEENABLE, SETTINGTIME, VOLUME, MUSICID, MUSICCHOICE, TDIARY_SNOOZE_CHECK
        };

        private MusicAlramColumns() {
        }
    }

    /*####################################################################################################
	최근 검색어
	#################################################################################################### */
    public static final class SearchHistoryColumns implements BaseColumns {
        /**
         * Contract for search_history, where each row holds a type and a keyword.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/search_history");
        public static final String TABLE_NAME = "search_history";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
                + AUTHORITY + ".search_history";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
                + AUTHORITY + ".search_history";

        public static final String SORT_ORDER_ID_ASC = _ID + " ASC";
        public static final String SORT_ORDER_ID_DESC = _ID + " DESC";
        /**
         * Defaults to ascending _id. SORT_ORDER_ID_DESC gives the reverse order over the same key.
         */
        public static final String DEFAULT_SORT_ORDER = SORT_ORDER_ID_ASC;

		/*####################################################################################################
        DB field
		#################################################################################################### */

        public static final String TYPE = "type";
        public static final String KEYWORD = "keyword";

        private SearchHistoryColumns() {
        }
    }

	/*####################################################################################################
	음악 상자
	#################################################################################################### */
    public static final class MyMusicAlbumColumns implements BaseColumns {
        /**
         * Contract for my_music_album. Its title and type columns share names with the
         * music_play_list columns, but they are separate columns because each belongs to its own
         * table.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/my_music_album");
        public static final String TABLE_NAME = "my_music_album";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
                + AUTHORITY + ".my_music_album";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
                + AUTHORITY + ".my_music_album";

        public static final String DEFAULT_SORT_ORDER = _ID + " ASC";
		/*####################################################################################################
		DB field
		#################################################################################################### */

        public static final String TITLE = "title";                 // 리스트 제목.
        public static final String TYPE = "type";                   // 리스트 타입.

        /**
         * Projection of all three columns, so reading by index gives 0 for _id, 1 for title and 2
         * for type.
         */
        public static final String[] ALL_COLUMN_ARRAY = {_ID, TITLE, TYPE};

        private MyMusicAlbumColumns() {
        }
    }


    /*####################################################################################################
    음악 상자
    #################################################################################################### */
    public static final class MusicPlayListColumns implements BaseColumns {
        /**
         * Contract for music_play_list, the widest table here at 29 columns.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/music_play_list");
        public static final String TABLE_NAME = "music_play_list";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".music_play_list";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + ".music_play_list";

        /**
         * _ID is the BaseColumns "_id" row key. It is a different column from ID ("id") declared
         * below, so these two orders sort on "_id" and not on "id".
         */
        public static final String _ID_SORT_ORDER_ASC = _ID + " ASC";
        public static final String _ID_SORT_ORDER_DESC = _ID + " DESC";

        /**
         * Refers to NUMBER through the class name because NUMBER is declared further down, and the
         * simple name would be an illegal forward reference here. Because NUMBER is a constant,
         * the value is "number ASC", and the DESC variant on the next line is "number DESC".
         */
        public static final String NUMBER_SORT_ORDER_ASC = MusicPlayListColumns.NUMBER + " ASC";
        public static final String NUMBER_SORT_ORDER_DESC = MusicPlayListColumns.NUMBER + " DESC";

		/*####################################################################################################
		DB field
		#################################################################################################### */

        public static final String ID = "id";   // APP DB 의 index
        public static final String MY_ALBUM_ID = "my_album_id";         // 뮤직 상자 리스트 id.
        public static final String TYPE = "type";                       // 저장 타입.

        public static final String PLAYTIME = "playtime";               // 재생시간.
        public static final String TITLE = "title";                     // 제목.
        public static final String DATA_SOURCE = "data_source";         // 곡 위치.
        public static final String THUMB_PATH = "thumb_path";           // thumb path.
        public static final String LIST_THUMB_PATH = "list_thumb_path"; // 리스트 thumb path.

        public static final String ARTIST_ID = "artist_id";             // 가수 id.
        public static final String ARTIST_NAME = "artist_name";         // 가수 이름.
        public static final String ALBUM_ID = "album_id";               // 앨범 id.
        public static final String ALBUM_NAME = "album_name";           // 앨범 이름.

        public static final String MUSIC_VIDEO_YN = "music_video_yn";   // 뮤직 비디오 존재 유무.
        public static final String MUSIC_VIDEO_ID = "music_video_id";   // 뮤직 비디오 id.
        public static final String LYRIC_YN = "lyric_yn";               // Lyric 존재 유무.
        public static final String NUMBER = "number";                   // 곡 순서 번호.

        public static final String GRADE_CODE = "grade_code";           // 가격 정보 Code.
        public static final String CMS_PID = "pid";                     // CMS 파라미터 pid
        public static final String CMS_PRICE = "price";                 // CMS 파라미터 price
        public static final String CMS_DBID = "dbid";                   // CMS 파라미터 dbid
        public static final String CMS_DCID = "dcid";                   // CMS 파라미터 dcid
        public static final String BUY_YN = "buy_yn";                   // 구매 유무.

        public static final String BUY_URL = "buy_url";                 // 살줄 Url.
        public static final String PAY_URL = "pay_url";                 // 구매 요청 Url.
        public static final String FILE_SIZE = "file_size";             // 사이즈.
        public static final String FILE_NAME = "file_name";             // 파일 명.
        public static final String MAKE_DT = "make_dt";                 // 발매일.
        public static final String PLAYER_IMG_PATH = "player_img_path";     // 플레이어 이미지 주소.

        // 서버로 옮길 때 쓰는 컬럼 리스트
        public static final String[] COLUMN_FOR_MIGRATE_TO_SERVER =
                {_ID, ID, TYPE, PLAYTIME, TITLE, DATA_SOURCE, THUMB_PATH, LIST_THUMB_PATH, ARTIST_ID, ARTIST_NAME
                        , ALBUM_ID, ALBUM_NAME, LYRIC_YN, GRADE_CODE, FILE_SIZE, FILE_NAME, MAKE_DT, PLAYER_IMG_PATH
                };

        /**
         * Full 29-column projection. COLUMN_FOR_MIGRATE_TO_SERVER is an 18-column subset that
         * leaves out my_album_id, music_video_yn, music_video_id, number, the four CMS columns
         * (pid, price, dbid, dcid), buy_yn, buy_url and pay_url. A new column has to be placed in
         * one or both arrays deliberately.
         */
        public static final String[] ALL_COLUMN_ARRAY = {_ID, ID, MY_ALBUM_ID, TYPE, PLAYTIME, TITLE, DATA_SOURCE, THUMB_PATH, LIST_THUMB_PATH, ARTIST_ID,
                ARTIST_NAME, ALBUM_ID, ALBUM_NAME, MUSIC_VIDEO_YN, MUSIC_VIDEO_ID, LYRIC_YN, NUMBER, GRADE_CODE, CMS_PID, CMS_PRICE, CMS_DBID, CMS_DCID, BUY_YN,
                BUY_URL, PAY_URL, FILE_SIZE, FILE_NAME, MAKE_DT, PLAYER_IMG_PATH};

        private MusicPlayListColumns() {
        }
    }


	/*####################################################################################################
	다운로드실패 관련
	#################################################################################################### */

    public static final class DownloadFailColumns implements BaseColumns {
        /**
         * Contract for download_fail. Its columns are a superset of ContinueDownloadColumns under
         * identical name strings, adding state, time, thumbnail URL, file id and the two musicbox
         * columns.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/download_fail");
        public static final String TABLE_NAME = "download_fail";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
                + AUTHORITY + "download_fail";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
                + AUTHORITY + "download_fail";

        public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

        /**
         * The name strings are used exactly as written, mixing the prefixes downlaod_ and
         * download_, so queries should take them from these constants instead of retyping them.
         */
        public static final String DOWNLOAD_TAG = "downlaod_tag";
        public static final String DOWNLOAD_STATE = "download_state";
        public static final String DOWNLOAD_TYPE = "downlaod_type";
        /**
         * The stored name is "download_storage", not the constant's name.
         */
        public static final String DOWNLOAD_STORAGE_PATH = "download_storage";
        public static final String DOWNLOAD_NAME = "downlaod_name";
        public static final String DOWNLOAD_PATH = "downlaod_dpath";            //다운 url
        public static final String DOWNLOAD_FILE_PATH = "downlaod_fpath";        //fid
        public static final String DOWNLOAD_TIME = "download_time";
        public static final String DOWNLOAD_SIZE = "downlaod_size";
        public static final String DOWNLOAD_THUMB_URL = "download_thumb_url";
        public static final String DOWNLOAD_FILE_ID = "download_file_id";

        //뮤직박스 다운로드용 추가 INDEX
        public static final String MUSIC_BOX_PID = "musicbox_pid";
        public static final String MUSIC_BOX_CMID = "musicbox_cmid";

        private DownloadFailColumns() {
        }
    }

    /*####################################################################################################
	이어받기
	#################################################################################################### */
    public static final class ContinueDownloadColumns implements BaseColumns {
        /**
         * Contract for cdownload. Its seven columns use the same name strings as the matching
         * DownloadFailColumns constants, so one key string addresses the matching column in either
         * table.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/cdownload");
        public static final String TABLE_NAME = "cdownload";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
                + AUTHORITY + "cdownload";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
                + AUTHORITY + "cdownload";

        public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

        public static final String DOWNLOAD_TAG = "downlaod_tag";
        public static final String DOWNLOAD_TYPE = "downlaod_type";
        public static final String DOWNLOAD_STORAGE_PATH = "download_storage";
        public static final String DOWNLOAD_NAME = "downlaod_name";
        public static final String DOWNLOAD_PATH = "downlaod_dpath";            //다운 url
        public static final String DOWNLOAD_FILE_PATH = "downlaod_fpath";        //fid
        public static final String DOWNLOAD_SIZE = "downlaod_size";

        private ContinueDownloadColumns() {
        }
    }

    /*####################################################################################################
	썸네일 토큰 관련
	#################################################################################################### */


    public static final class ThumbnailColumns implements BaseColumns {
        /**
         * Contract for thumbnails. Each row has its own id column next to _id, plus a file name
         * and an expiry value.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/thumbnails");
        public static final String TABLE_NAME = "thumbnails";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
                + AUTHORITY + ".thumbnails";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
                + AUTHORITY + ".thumbnails";


        /**
         * Qualified with the class name because THUMBNAIL_ID is declared below, and the simple
         * name would be an illegal forward reference. Resolves to "id DESC", which sorts on the id
         * column, not on BaseColumns "_id".
         */
        public static final String DEFAULT_SORT_ORDER = ThumbnailColumns.THUMBNAIL_ID
                + " DESC";

        /*####################################################################################################
        DB field
		#################################################################################################### */

        public static final String THUMBNAIL_ID = "id";
        public static final String THUMBNAIL_FILE_NAME = "thumbnail_file_name";
        public static final String EXPIRE_DATE = "expire_date";

        private ThumbnailColumns() {
        }
    }


	/*####################################################################################################
	계정관련
	#################################################################################################### */

    public static final class AccountColumns implements BaseColumns {
        /*#####################################################################
        #________________Constants for content uri___________________________#
         #####################################################################*/
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/account");
        /**
         * Table of the account contract that LoginAccountDbApi reads. It reads only the first row,
         * and only until its preference copy has been made.
         */
        public static final String TABLE_NAME = "account";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
                + AUTHORITY + ".account";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
                + AUTHORITY + ".account";

        /**
         * Qualified because ACCOUNT is declared below. Resolves to "account DESC".
         */
        public static final String DEFAULT_SORT_ORDER = AccountColumns.ACCOUNT + " DESC";

        /*#####################################################################
        #__________________________Column 제목____________________________#
         #####################################################################*/
        public static final String ACCOUNT = "account";
        /**
         * ACCOUNT_SAVE and PW_SAVE_COLUMN are read as integers by LoginAccountDbApi, which copies
         * the account and password only when both equal 1.
         */
        public static final String ACCOUNT_SAVE = "account_save";
        public static final String ACCOUNT_ENCRYPTED = "account_encrypted";
        public static final String PW_COLUMN = "password";
        public static final String PW_SAVE_COLUMN = "password_save";
        /**
         * Read as an integer. LoginAccountDbApi treats 1 as encrypted and any other value as not
         * encrypted.
         */
        public static final String PW_ENCRYPTED_COLUMN = "password_encrypted";

        private AccountColumns() {
        }
    }

    /*####################################################################################################
	회원 정보 관련
	#################################################################################################### */

    public static final class MemberInfoColumns implements BaseColumns {
        /**
         * Contract for member_info. UBoxMemberInfoDbApi.deleteAll removes all of its rows through
         * CONTENT_URI with no selection.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/member_info");
        public static final String TABLE_NAME = "member_info";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
                + AUTHORITY + ".member_info";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
                + AUTHORITY + ".member_info";

        /**
         * Qualified because IMORY_ID is declared below. Resolves to "imory_id DESC".
         */
        public static final String DEFAULT_SORT_ORDER = MemberInfoColumns.IMORY_ID + " DESC";

        public static final String IMORY_ID = "imory_id";
        public static final String USER_ID = "userid";
        public static final String USER_NAME = "username";
        public static final String NICK_NAME = "nickname";
        public static final String IS_ADULT = "isadult";
        public static final String RTSP_STREAM = "rtsp_stream";
        public static final String MUSIC_STREAM = "music_stream";

        private MemberInfoColumns() {
        }
    }
}
