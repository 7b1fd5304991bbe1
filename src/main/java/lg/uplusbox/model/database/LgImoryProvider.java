/*
 * Exposes an on-device SQLite database of ten tables through an Android ContentProvider under the
 * authority lg.uplusbox. The nested DatabaseHelper builds the schema and brings older database
 * files forward by adding columns and rerunning the table creation. A static block maps each
 * content URI to a numeric code and fixes which columns each table may return. query, insert,
 * update and delete each resolve the URI through sUriMatcher, choose the table, run the statement
 * on the database from getWritableDatabase, and then notify observers of the URI. All four share
 * the one lazily created helper in mOpenHelper, and an unrecognised URI always ends in
 * IllegalArgumentException before the database is touched.
 */
package lg.uplusbox.model.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import lg.uplusbox.Utils.UBLog;

/**
 * Every table is reached through a whole-table URI, and all tables but connect_app_list also
 * through a single-row URI ending in a numeric id. Each CRUD method is one switch over the matcher
 * code, so adding a table means adding a case to query, getType, insert, delete and update as well
 * as a create method, a projection map and URI patterns.
 */
public class LgImoryProvider extends ContentProvider {
	private static final String TAG = "TestProvider";
    private static final String DATABASE_NAME = "lg_imory.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion the next time the file is opened. Any column added to a create method therefore
     * also needs an ALTER step in onUpgrade, or existing installs never receive it.
     */
    private static final int DATABASE_VERSION = 22;
    /** account 테이블 **/
    private static final int ACCOUNT_TABLE = 1;
    /**
     * Each table has a pair of matcher codes: the plain one for the whole table and the _ID one
     * for a single row addressed by a numeric path segment. The values only have to differ from
     * each other and from UriMatcher.NO_MATCH, because every switch below relies on them being
     * distinct.
     */
    private static final int ACCOUNT_TABLE_ID = 2;
    /**
     * A table name serves both as the URI path segment registered in the static block and as the
     * SQL table name, so renaming it changes both the public URI and the stored table.
     */
    private static final String ACCOUNT_TABLE_NAME = "account";
    
    /** 회원정보 **/
    private static final int MEMBER_INFO_TABLE = 17;
    private static final int MEMBER_INFO_TABLE_ID = 18;
    private static final String MEMBER_INFO_TABLE_NAME = "member_info";

    /** Thumbnails 테이블 **/
    private static final int THUMBNAIL_TABLE = 33;
    private static final int THUMBNAIL_TABLE_ID = 34;
    private static final String THUMBNAIL_TABLE_NAME = "thumbnails";

    /** 이어받기 정보 연속성 다운 리스트 테이블 **/
    private static final int CDOWNLOAD_LIST_TABLE = 97;
    private static final int CDOWNLOAD_LIST_TABLE_ID = 98;
    private static final String CDOWNLOAD_LIST_TABLE_NAME = "cdownload";
    
    /** 다운로드 실패 리스트 테이블 **/
    private static final int CDOWNLOAD_FAIL_LIST_TABLE = 147;
    /**
     * For this pair the row code is lower than the table code, unlike the other pairs; only
     * distinctness matters to the switches.
     */
    private static final int CDOWNLOAD_FAIL_LIST_TABLE_ID = 146;
    private static final String CDOWNLOAD_LIST_FAIL_TABLE_NAME = "download_fail";
    
    /** My 앨범 **/
    private static final int MY_MUSIC_ALBUM_TABLE = 113;
    private static final int MY_MUSIC_ALBUM_TABLE_ID = 114;
    private static final String MY_MUSIC_ALBUM_TABLE_NAME = "my_music_album";
    
    /** 음악 플레이 리스트 **/
    private static final int MUSIC_PLAY_LIST_TABLE = 49;
    private static final int MUSIC_PLAY_LIST_TABLE_ID = 50;
    private static final String MUSIC_PLAY_LIST_TABLE_NAME = "music_play_list";
    
    /** 검색 키워드 **/
    private static final int SEARCH_HISTORY_TABLE = 65;
    private static final int SEARCH_HISTORY_TABLE_ID = 66;
    private static final String SEARCH_HISTORY_TABLE_NAME = "search_history";
    
    /** 음악 알람 알람 **/
    private static final int MUSIC_ALRAM_TABLE = 129;
    private static final int MUSIC_ALRAM_TABLE_ID = 130;
    private static final String MUSIC_ALRAM_TABLE_NAME = "music_alram";
    
    /** APP 연동 리스트 **/
    private static final int CONNECT_APP_LIST_TABLE = 257;
    /**
     * Only a whole-table code exists here and no row pattern is registered, so a URI with a row id
     * for this table matches nothing and the CRUD methods throw IllegalArgumentException.
     */
    private static final String CONNECT_APP_LIST_TABLE_NAME = "connect_app_list";
    
	/**
	 * Filled once in the static block and only read afterwards; match returns NO_MATCH for
	 * unregistered URIs, which every switch sends to its default case.
	 */
	private static final UriMatcher sUriMatcher;
    /**
     * Built in onCreate and rebuilt by getWritableDatabase if it is ever null; all CRUD methods
     * open the database through this single instance.
     */
    private DatabaseHelper mOpenHelper;
    /**
     * Filled in the static block with identity mappings that whitelist column names per table.
     * SQLiteQueryBuilder rejects a requested column missing from the map, and for a null
     * projection it returns every mapped column.
     */
    private static HashMap<String, String> sAccountProjectionMap;
    private static HashMap<String, String> sMemberInfoProjectionMap;
    private static HashMap<String, String> sThumbnailProjectionMap;
    private static HashMap<String, String> sCDownloadListProjectionMap;
    private static HashMap<String, String> sCDownloadFailListProjectionMap;
    private static HashMap<String, String> sMyMusicAlbumProjectionMap;
    private static HashMap<String, String> sMusicPlayListProjectionMap;
    private static HashMap<String, String> sSearchHistoryProjectionMap;
    private static HashMap<String, String> sMusicAlramProjectionMap;
    private static HashMap<String, String> sConnectAppListProjectionMap;
    
	/** 테이블 생성 **/
    public static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Only binds the helper to the file name and version constants; the file is opened,
         * created or upgraded on the first getWritableDatabase call.
         */
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        /**
         * Account 테이블 생성
         * @param db
         */
        private void createAccountTable(SQLiteDatabase db) {
            try {
                // Every create method catches its own exception so that a CREATE TABLE on a table
                // that already exists does not stop the creates that follow; onUpgrade depends on
                // this when it reruns onCreate. The save and encrypted flags default to 0, so rows
                // inserted without them read as 0.
                db.execSQL("CREATE TABLE " + ACCOUNT_TABLE_NAME +
                		" (_id INTEGER PRIMARY KEY," +
                		"account TEXT, " +
                		"password TEXT, " +
                		"account_save INTEGER default 0, " +
                		"password_save INTEGER default 0" +
                		", account_encrypted INTEGER default 0" +
                		", password_encrypted INTEGER default 0" +
                		");");
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }

        /**
         * 회원정보 테이블 생성
         * @param db
         */
        private void createMemberInfoTable(SQLiteDatabase db) {
            try {
                // onUpgrade drops member_info before rerunning onCreate, so this statement runs on
                // every upgrade and its column list, isadult included, is the only definition
                // upgraded files end up with.
                db.execSQL("CREATE TABLE " + MEMBER_INFO_TABLE_NAME +
                		" (_id INTEGER PRIMARY KEY," +
                		"imory_id TEXT, " +
                		"userid TEXT, " +
                		"username TEXT, " +
                		"nickname TEXT" +
                		", isadult TEXT" +
                		");");
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }

        /**
         * Thumbnails 테이블 생성
         * @param db
         */
        private void createThumbnailTable(SQLiteDatabase db) {
            try {
                // This table is also dropped and rebuilt on every upgrade, so cached rows never
                // survive a version change. expire_date is declared LONG, which SQLite gives
                // numeric affinity.
                db.execSQL("CREATE TABLE " + THUMBNAIL_TABLE_NAME +
                		" (_id INTEGER PRIMARY KEY," +
                		"id TEXT, " +
                		"thumbnail_file_name TEXT, " +
                		"expire_date LONG" +
                		");");
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }

        /**
         * 이어받기 테이블 생성
         * @param db
         */
        private void createContinueDownloadTable(SQLiteDatabase db) {
            try {
                // All column names but download_storage use the spelling downlaod_, and the
                // projection map and callers must use it exactly. download_storage is added by
                // onUpgrade for files at version 5 or below, so the two definitions must stay in
                // step.
                db.execSQL("CREATE TABLE " + CDOWNLOAD_LIST_TABLE_NAME +
                		" (_id INTEGER PRIMARY KEY," +
                		"downlaod_type TEXT, " +
                		"downlaod_tag TEXT, " +
                		"downlaod_name TEXT, " +
                		"downlaod_fpath TEXT, " +
                		"downlaod_dpath TEXT, " +
                		"downlaod_size LONG, " +
                		"download_storage TEXT " +
                		");");
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }
        
        /**
         * 다운로드 실패 목록 테이블 생성
         * @param db
         */
        private void createDownloadFailTable(SQLiteDatabase db) {
            try {
                // Repeats the first eight columns of cdownload and adds state, music box ids,
                // thumbnail url, time and file id. Each added column has its own ALTER step in
                // onUpgrade so older files reach the same column set.
                db.execSQL("CREATE TABLE " + CDOWNLOAD_LIST_FAIL_TABLE_NAME +
                        " (_id INTEGER PRIMARY KEY," +
                        "downlaod_type TEXT, " +
                        "downlaod_tag TEXT, " +
                        "downlaod_name TEXT, " +
                        "downlaod_fpath TEXT, " +
                        "downlaod_dpath TEXT, " +
                        "downlaod_size LONG, " +
                        "download_storage TEXT, " +
                        "download_state TEXT, " +
                        "musicbox_cmid TEXT, " +
                        "musicbox_pid TEXT, " +
                        "download_thumb_url TEXT, " +
                        "download_time TEXT, " +
                        "download_file_id TEXT " +
                        ");");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * My 앨범 테이블 생성
         * @param db
         */
        private void createMyMusicAlbumTable(SQLiteDatabase db) {
            try {
                // onUpgrade adds type only when the stored version is exactly 4.
                db.execSQL("CREATE TABLE " + MY_MUSIC_ALBUM_TABLE_NAME +
                		" (_id INTEGER PRIMARY KEY," +
                		"title TEXT," +
                		"type INTEGER" +
                		");");
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }

        /**
         * 음악 플레이 리스트 테이블 생성
         * @param db
         */
        private void createMusicPlayListTable(SQLiteDatabase db) {
            try {
            	// Nine of these columns, from grade_code to player_img_path, are added by
            	// onUpgrade for files at version 7 or below. They share one try block there, so
            	// the first ALTER that throws skips the rest.
            	db.execSQL("CREATE TABLE " + MUSIC_PLAY_LIST_TABLE_NAME +
                		" (_id INTEGER PRIMARY KEY," +
                		"id TEXT, " +
                		"my_album_id LONG, " +
                		"type TEXT, " +
                		"playtime TEXT, " +
                		"title TEXT, " +
                		"data_source TEXT, " +
                		"thumb_path TEXT, " +
                		"list_thumb_path TEXT, " +
                		"artist_id TEXT, " +
                		"artist_name TEXT, " +
                		"album_id TEXT, " +
                		"album_name TEXT, " +
                		"music_video_yn TEXT, " +
                		"music_video_id TEXT, " +
                		"lyric_yn TEXT, " +
                		"grade_code TEXT, " +
                		"number LONG, " +
                		"pid TEXT, " +
                		"price TEXT, " +
                		"dbid TEXT, " +
                		"dcid TEXT, " +
                		"buy_yn TEXT, " +
                		"buy_url TEXT, " +
                		"pay_url TEXT, " +
                		"file_size TEXT, " +
                		"file_name TEXT, " +
                		"make_dt TEXT, " +
                		"player_img_path TEXT " +
                		");");
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }

        /**
         * APP 연동 리스트 테이블 생성
         * 
         * @param db
         */
        private void createConnectAppListTable(SQLiteDatabase db) {
            try {
                // Unlike the other create methods, a failure here is also logged through UBLog
                // before the stack trace is printed.
                db.execSQL("CREATE TABLE " + CONNECT_APP_LIST_TABLE_NAME +
                		" (_id INTEGER PRIMARY KEY," +
						"title TEXT, " +
						"text TEXT, " +
						"img_path TEXT, " +
						"category INTEGER," +
						"playstore_url TEXT, " +
						"ustore_url TEXT, " +
						"execute_url TEXT" +
                		");");
            } catch (Exception e) {
            	UBLog.e("", "@@@ e:");
            	e.printStackTrace();
			}
        }
        
        /**
         * 음악 알람 테이블 생성
         * 
         * @param db
         */
        private void createMusicAlramTable(SQLiteDatabase db) {
            try {
                // volume, musicid, musicchoice and tdiarysnoozecheck are also added by onUpgrade
                // for older files. The default sort in query relies on hour, minutes and
                // settingtime from this table.
                db.execSQL("CREATE TABLE " + MUSIC_ALRAM_TABLE_NAME +
                		" (_id INTEGER PRIMARY KEY," +
                		"hour INTEGER, " +
                		"minutes INTEGER, " +
                		"daysofweek INTEGER, " +
                		"daysrepeat INTEGER, " +
                		"alarmtime INTEGER, " +
                		"enabled INTEGER, " +
                		"alert INTEGER, " +
                		"message TEXT, " +
                		"snooze INTEGER, " +
                		"snoozerepeat INTEGER, " +
                		"snoozeeneable INTEGER, " +
                		"settingtime INTEGER, " +
                		"volume INTEGER, " +
                		"musicid TEXT, " +
                		"musicchoice INTEGER, " +
                		"tdiarysnoozecheck INTEGER " +
                		");");
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }
        
        /**
         * 검색 키워드 저장 목록 테이블 생성
         * @param db
         */
        private void createSearchHistoryTable(SQLiteDatabase db) {
            try {
                // query returns these rows in ascending _id order unless the caller passes a sort
                // order.
                db.execSQL("CREATE TABLE " + SEARCH_HISTORY_TABLE_NAME +
                		" (_id INTEGER PRIMARY KEY," +
                		"keyword TEXT, " +
                		"type INTEGER" +
                		");");
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }
        
        /**
         * 테이블 전부 생성
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	// Each create method swallows its own failure, so the sequence always runs to the end.
        	// When onUpgrade calls it, tables that still exist fail to be created and keep their
        	// rows, while dropped or never-created tables come back empty with the current
        	// columns.
        	createAccountTable(db);
        	createMemberInfoTable(db);
        	createThumbnailTable(db);
        	createContinueDownloadTable(db);
        	createSearchHistoryTable(db);
        	createMyMusicAlbumTable(db);
        	createMusicPlayListTable(db);
        	createMusicAlramTable(db);
        	createDownloadFailTable(db);
        	createConnectAppListTable(db);
        }

        /**
         * 테이블 업그레이드
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	/** 기존 테이블 드랍 **/
        	db.execSQL("DROP TABLE IF EXISTS thumbnails");
        	// musiclist is dropped only if present, and no create method here builds it again.
        	// member_info, like thumbnails above, is rebuilt empty by onCreate at the end of this
        	// method.
        	db.execSQL("DROP TABLE IF EXISTS musiclist");
        	db.execSQL("DROP TABLE IF EXISTS member_info");
        	// Each block adds the columns introduced after the stored version and tests with <=,
        	// so a file several versions behind gets every later step in order. For example,
        	// oldVersion 7 runs the blocks for 7, 8, 10, 13, 15, 16, 17, 18, 19 and 22. ADD COLUMN
        	// on a column that already exists throws SQLException, and the empty catch makes that
        	// harmless.
        	if(oldVersion <= 5) {
        		try{
        			db.execSQL("ALTER TABLE cdownload ADD COLUMN download_storage TEXT");
        		}
        		catch (SQLException e) {
        		}
        	}
        	// Runs only when oldVersion is exactly 4, not for earlier versions.
        	if(oldVersion == 4) {
        		try{
        			db.execSQL("ALTER TABLE my_music_album ADD COLUMN type INTEGER");
        		}
        		catch (SQLException e) {
        		}
        	}
        	// Both statements share one try, so if the first throws the second is skipped. No
        	// default is given here, unlike the create statement, so rows that already exist read
        	// NULL in these columns.
        	if(oldVersion <= 6) {
        		try{
        			db.execSQL("ALTER TABLE account ADD COLUMN account_encrypted INTEGER");
        			db.execSQL("ALTER TABLE account ADD COLUMN password_encrypted INTEGER");
        		}
        		catch (SQLException e) {
        		}
        	}
        	// One try covers all nine columns, so they are added in the order written and stop at
        	// the first statement that fails.
        	if(oldVersion <= 7) {
        		try{
        			db.execSQL("ALTER TABLE music_play_list ADD COLUMN grade_code TEXT");
        			db.execSQL("ALTER TABLE music_play_list ADD COLUMN list_thumb_path TEXT");
        			db.execSQL("ALTER TABLE music_play_list ADD COLUMN buy_yn TEXT");
        			db.execSQL("ALTER TABLE music_play_list ADD COLUMN buy_url TEXT");
        			db.execSQL("ALTER TABLE music_play_list ADD COLUMN pay_url TEXT");
        			db.execSQL("ALTER TABLE music_play_list ADD COLUMN file_size TEXT");
        			db.execSQL("ALTER TABLE music_play_list ADD COLUMN file_name TEXT");
        			db.execSQL("ALTER TABLE music_play_list ADD COLUMN make_dt TEXT");
        			db.execSQL("ALTER TABLE music_play_list ADD COLUMN player_img_path TEXT");
        		}
        		catch (SQLException e) {
        		}
        	}
        	//Member info isAdult 필드 추가
        	if(oldVersion <= 8) {
        		// member_info was already dropped at the start of this method, so this ALTER finds
        		// no table and its exception is swallowed. onCreate then rebuilds member_info with
        		// isadult included.
        		try{
        			db.execSQL("ALTER TABLE member_info ADD COLUMN isadult TEXT");
        		}
        		catch (SQLException e) {
        		}
        	}
        	// Adds volume to alarms for files at version 10 or below; the projection map already
        	// lists it, so query can return it once it exists.
        	if(oldVersion <= 10) {
        		try{
        			db.execSQL("ALTER TABLE music_alram ADD COLUMN volume INTEGER");
        		}
        		catch (SQLException e) {
        		}
        	}
            // download_state lands on download_fail files at version 13 or below; if the table
            // does not exist yet, the failure is ignored and onCreate creates it with the column.
            if(oldVersion <= 13) {
                try{
                    db.execSQL("ALTER TABLE download_fail ADD COLUMN download_state TEXT");
                }
                catch (SQLException e) {
                }
            }
            // musicbox_cmid and musicbox_pid use the same version test but separate try blocks, so
            // one failing does not prevent the other.
            if(oldVersion <= 15) {
                try{
                    db.execSQL("ALTER TABLE download_fail ADD COLUMN musicbox_cmid TEXT");
                }
                catch (SQLException e) {
                }
            }
            if(oldVersion <= 15) {
                try{
                    db.execSQL("ALTER TABLE download_fail ADD COLUMN musicbox_pid TEXT");
                }
                catch (SQLException e) {
                }
            }
			
			// download_time is added for files at version 16 or below.
			if(oldVersion <= 16) {
			    try{
			         db.execSQL("ALTER TABLE download_fail ADD COLUMN download_time TEXT");
			    }
			    catch (SQLException e) {
			    }
			}
			
			// The musicchoice check sits inside this block, so both alarm columns are added only
			// when oldVersion is 17 or lower, each in its own try.
			if(oldVersion <= 17) {
				try{
					db.execSQL("ALTER TABLE music_alram ADD COLUMN musicid TEXT");
				}
				catch (SQLException e) {
				}

			if(oldVersion <= 17) {
				try{
					db.execSQL("ALTER TABLE music_alram ADD COLUMN musicchoice INTEGER");
				}
				catch (SQLException e) {
				}
			}
            }
            // download_thumb_url is added for files at version 18 or below.
            if(oldVersion <= 18) {
                try{
                    db.execSQL("ALTER TABLE download_fail ADD COLUMN download_thumb_url TEXT");
                }
                catch (SQLException e) {
                }
            }
            // tdiarysnoozecheck is added to alarms for files at version 19 or below.
            if(oldVersion <= 19) {
                try{
                    db.execSQL("ALTER TABLE music_alram ADD COLUMN tdiarysnoozecheck INTEGER");
                }
                catch (SQLException e) {
                }
            }
            // Because the target version is 22 and this method runs only for lower stored
            // versions, this condition holds on every upgrade to 22; a duplicate column error is
            // swallowed.
            if(oldVersion <= 22) {
                try{
                    db.execSQL("ALTER TABLE download_fail ADD COLUMN download_file_id TEXT");
                }
                catch (SQLException e) {
                }
            }
        	// Rebuilds the tables dropped above and creates any table the old file never had, such
        	// as download_fail for a file that predates it; ALTERs above that targeted a missing
        	// table have already failed silently.
        	onCreate(db);
        }

        /**
         * 테이블 downgrade
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    
    /**
     * 1. URI별 테이블 맵핑config
     * 2. 각 테이블 별 필드 allow 시키는 설정
     */
    static {
    	/* table 맵핑 */
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI("lg.uplusbox", ACCOUNT_TABLE_NAME, ACCOUNT_TABLE);
        sUriMatcher.addURI("lg.uplusbox", ACCOUNT_TABLE_NAME + "/#", ACCOUNT_TABLE_ID);
        
        sUriMatcher.addURI("lg.uplusbox", MEMBER_INFO_TABLE_NAME, MEMBER_INFO_TABLE);
        sUriMatcher.addURI("lg.uplusbox", MEMBER_INFO_TABLE_NAME + "/#", MEMBER_INFO_TABLE_ID);
        
        sUriMatcher.addURI("lg.uplusbox", THUMBNAIL_TABLE_NAME, THUMBNAIL_TABLE);
        sUriMatcher.addURI("lg.uplusbox", THUMBNAIL_TABLE_NAME + "/#", THUMBNAIL_TABLE_ID);
        
        sUriMatcher.addURI("lg.uplusbox", MY_MUSIC_ALBUM_TABLE_NAME, MY_MUSIC_ALBUM_TABLE);
        sUriMatcher.addURI("lg.uplusbox", MY_MUSIC_ALBUM_TABLE_NAME + "/#", MY_MUSIC_ALBUM_TABLE_ID);
        
        sUriMatcher.addURI("lg.uplusbox", MUSIC_PLAY_LIST_TABLE_NAME, MUSIC_PLAY_LIST_TABLE);
        sUriMatcher.addURI("lg.uplusbox", MUSIC_PLAY_LIST_TABLE_NAME + "/#", MUSIC_PLAY_LIST_TABLE_ID);
        
        sUriMatcher.addURI("lg.uplusbox", SEARCH_HISTORY_TABLE_NAME, SEARCH_HISTORY_TABLE);
        sUriMatcher.addURI("lg.uplusbox", SEARCH_HISTORY_TABLE_NAME + "/#", SEARCH_HISTORY_TABLE_ID);
        
        sUriMatcher.addURI("lg.uplusbox", CDOWNLOAD_LIST_TABLE_NAME, CDOWNLOAD_LIST_TABLE);
        sUriMatcher.addURI("lg.uplusbox", CDOWNLOAD_LIST_TABLE_NAME + "/#", CDOWNLOAD_LIST_TABLE_ID);
        
        sUriMatcher.addURI("lg.uplusbox", CDOWNLOAD_LIST_FAIL_TABLE_NAME, CDOWNLOAD_FAIL_LIST_TABLE);
        sUriMatcher.addURI("lg.uplusbox", CDOWNLOAD_LIST_FAIL_TABLE_NAME + "/#", CDOWNLOAD_FAIL_LIST_TABLE_ID);
        
        sUriMatcher.addURI("lg.uplusbox", MUSIC_ALRAM_TABLE_NAME, MUSIC_ALRAM_TABLE);
        sUriMatcher.addURI("lg.uplusbox", MUSIC_ALRAM_TABLE_NAME + "/#", MUSIC_ALRAM_TABLE_ID);
        
        // Only the whole-table pattern is registered for connect_app_list.
        sUriMatcher.addURI("lg.uplusbox", CONNECT_APP_LIST_TABLE_NAME, CONNECT_APP_LIST_TABLE);

        /** 테이블 별 필드 allow 시키는 설정 **/
        //sAccountProjectionMap
        sAccountProjectionMap = new HashMap<String, String>();
        // Every map is an identity mapping that whitelists names without renaming them, so a
        // column added to a create statement also needs a put here or query rejects it.
        sAccountProjectionMap.put("_id", "_id");
        sAccountProjectionMap.put("account", "account");
        sAccountProjectionMap.put("password", "password");
        sAccountProjectionMap.put("account_save", "account_save");
        sAccountProjectionMap.put("password_save", "password_save");
        sAccountProjectionMap.put("account_encrypted", "account_encrypted");
        sAccountProjectionMap.put("password_encrypted", "password_encrypted");
        
        //sMemberInfoProjectionMap
        sMemberInfoProjectionMap = new HashMap<String, String>();
        sMemberInfoProjectionMap.put("_id", "_id");
        sMemberInfoProjectionMap.put("imory_id", "imory_id");
        sMemberInfoProjectionMap.put("userid", "userid");
        sMemberInfoProjectionMap.put("username", "username");
        sMemberInfoProjectionMap.put("nickname", "nickname");
        sMemberInfoProjectionMap.put("isadult", "isadult");

        //sThumbnailProjectionMap
        sThumbnailProjectionMap = new HashMap<String, String>();
        // A null projection on thumbnails returns exactly these three columns.
        sThumbnailProjectionMap.put("id", "id");
        sThumbnailProjectionMap.put("thumbnail_file_name", "thumbnail_file_name");
        sThumbnailProjectionMap.put("expire_date", "expire_date");
        
        //sCDownloadListProjectionMap
        sCDownloadListProjectionMap = new HashMap<String, String>();
        sCDownloadListProjectionMap.put("_id", "_id");
        sCDownloadListProjectionMap.put("downlaod_type", "downlaod_type");
        sCDownloadListProjectionMap.put("downlaod_tag", "downlaod_tag");
        sCDownloadListProjectionMap.put("downlaod_name", "downlaod_name");
        sCDownloadListProjectionMap.put("downlaod_fpath", "downlaod_fpath");
        sCDownloadListProjectionMap.put("downlaod_dpath", "downlaod_dpath");
        sCDownloadListProjectionMap.put("downlaod_size", "downlaod_size");
        sCDownloadListProjectionMap.put("download_storage", "download_storage");

        //sCDownloadFailListProjectionMap
        sCDownloadFailListProjectionMap = new HashMap<String, String>();
        // Lists all fourteen columns of download_fail, including those that older files receive
        // through onUpgrade.
        sCDownloadFailListProjectionMap.put("_id", "_id");
        sCDownloadFailListProjectionMap.put("downlaod_type", "downlaod_type");
        sCDownloadFailListProjectionMap.put("downlaod_tag", "downlaod_tag");
        sCDownloadFailListProjectionMap.put("downlaod_name", "downlaod_name");
        sCDownloadFailListProjectionMap.put("downlaod_fpath", "downlaod_fpath");
        sCDownloadFailListProjectionMap.put("downlaod_dpath", "downlaod_dpath");
        sCDownloadFailListProjectionMap.put("downlaod_size", "downlaod_size");
        sCDownloadFailListProjectionMap.put("download_storage", "download_storage");
        sCDownloadFailListProjectionMap.put("musicbox_cmid", "musicbox_cmid");
        sCDownloadFailListProjectionMap.put("musicbox_pid", "musicbox_pid");
        sCDownloadFailListProjectionMap.put("download_state", "download_state");
        sCDownloadFailListProjectionMap.put("download_thumb_url", "download_thumb_url");
        sCDownloadFailListProjectionMap.put("download_time", "download_time");
        sCDownloadFailListProjectionMap.put("download_file_id", "download_file_id");

        //sMyMusicAlbumProjectionMap
        sMyMusicAlbumProjectionMap = new HashMap<String, String>();
        sMyMusicAlbumProjectionMap.put("_id", "_id");
        sMyMusicAlbumProjectionMap.put("title", "title");
        sMyMusicAlbumProjectionMap.put("type", "type");

        //sMusicPlayListProjectionMap
        sMusicPlayListProjectionMap = new HashMap<String, String>();
        // Lists every column of music_play_list, including the nine that onUpgrade adds for files
        // at version 7 or below.
        sMusicPlayListProjectionMap.put("_id", "_id");
        sMusicPlayListProjectionMap.put("id", "id");
        sMusicPlayListProjectionMap.put("my_album_id", "my_album_id");
        sMusicPlayListProjectionMap.put("type", "type");
        sMusicPlayListProjectionMap.put("playtime", "playtime");
        sMusicPlayListProjectionMap.put("title", "title");
        sMusicPlayListProjectionMap.put("data_source", "data_source");
        sMusicPlayListProjectionMap.put("list_thumb_path", "list_thumb_path");
        sMusicPlayListProjectionMap.put("thumb_path", "thumb_path");
        sMusicPlayListProjectionMap.put("artist_id", "artist_id");
        sMusicPlayListProjectionMap.put("artist_name", "artist_name");
        sMusicPlayListProjectionMap.put("album_id", "album_id");
        sMusicPlayListProjectionMap.put("album_name", "album_name");
        sMusicPlayListProjectionMap.put("music_video_yn", "music_video_yn");
        sMusicPlayListProjectionMap.put("music_video_id", "music_video_id");
        sMusicPlayListProjectionMap.put("lyric_yn", "lyric_yn");
        sMusicPlayListProjectionMap.put("grade_code", "grade_code");
        sMusicPlayListProjectionMap.put("number", "number");
        sMusicPlayListProjectionMap.put("pid", "pid");
        sMusicPlayListProjectionMap.put("price", "price");
        sMusicPlayListProjectionMap.put("dbid", "dbid");
        sMusicPlayListProjectionMap.put("dcid", "dcid");
        sMusicPlayListProjectionMap.put("buy_yn", "buy_yn");
        sMusicPlayListProjectionMap.put("buy_url", "buy_url");
        sMusicPlayListProjectionMap.put("pay_url", "pay_url");
        sMusicPlayListProjectionMap.put("file_size", "file_size");
        sMusicPlayListProjectionMap.put("file_name", "file_name");
        sMusicPlayListProjectionMap.put("make_dt", "make_dt");
        sMusicPlayListProjectionMap.put("player_img_path", "player_img_path");
        
        //sSearchHistoryProjectionMap
        sSearchHistoryProjectionMap = new HashMap<String, String>();
        // Search history rows are exposed through _id and keyword.
        sSearchHistoryProjectionMap.put("_id", "_id");
        sSearchHistoryProjectionMap.put("keyword", "keyword");

        //sMusicAlramProjectionMap
        sMusicAlramProjectionMap = new HashMap<String, String>();
        // Lists all alarm columns, including volume, musicid, musicchoice and tdiarysnoozecheck,
        // which older files receive through onUpgrade.
        sMusicAlramProjectionMap.put("_id", "_id");
        sMusicAlramProjectionMap.put("hour", "hour");
        sMusicAlramProjectionMap.put("minutes", "minutes");
        sMusicAlramProjectionMap.put("daysofweek", "daysofweek");
        sMusicAlramProjectionMap.put("daysrepeat", "daysrepeat");
        sMusicAlramProjectionMap.put("alarmtime", "alarmtime");
        sMusicAlramProjectionMap.put("enabled", "enabled");
        sMusicAlramProjectionMap.put("alert", "alert");
        sMusicAlramProjectionMap.put("message", "message");
        sMusicAlramProjectionMap.put("snooze", "snooze");
        sMusicAlramProjectionMap.put("snoozerepeat", "snoozerepeat");
        sMusicAlramProjectionMap.put("snoozeeneable", "snoozeeneable");
        sMusicAlramProjectionMap.put("settingtime", "settingtime");
        sMusicAlramProjectionMap.put("volume", "volume");
        sMusicAlramProjectionMap.put("musicid", "musicid");
        sMusicAlramProjectionMap.put("musicchoice", "musicchoice");
        sMusicAlramProjectionMap.put("tdiarysnoozecheck", "tdiarysnoozecheck");
        
        // sConnectAppListProjectionMap
        sConnectAppListProjectionMap = new HashMap<String, String>();
        // Lists every column of connect_app_list; this table has no row URI, so these columns are
        // read only through the whole-table URI.
        sConnectAppListProjectionMap.put("_id", "_id");
        sConnectAppListProjectionMap.put("title", "title");
        sConnectAppListProjectionMap.put("text", "text");
        sConnectAppListProjectionMap.put("img_path", "img_path");
        sConnectAppListProjectionMap.put("category", "category");
        sConnectAppListProjectionMap.put("playstore_url", "playstore_url");
        sConnectAppListProjectionMap.put("ustore_url", "ustore_url");
        sConnectAppListProjectionMap.put("execute_url", "execute_url");
    }
	
    /**
     * Runs when the provider starts and only builds the helper object; the file is opened or
     * created on the first getWritableDatabase call. A constructor call never yields null, so this
     * always returns true.
     */
    @Override
    public boolean onCreate() {
    	this.mOpenHelper = new DatabaseHelper(getContext());
    	if(this.mOpenHelper == null)
    		return false;
    	else
        return true;
    }
    
    /**
     * Shared by all four CRUD methods. It rebuilds the helper if absent and returns null instead
     * of throwing when opening fails, including when onCreate or onUpgrade throws, so every caller
     * checks for null. SQLiteOpenHelper keeps the opened database, so repeated calls reuse it.
     */
    private SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
		try {
			if(mOpenHelper == null) {
				mOpenHelper = new DatabaseHelper(getContext());
			}
			db = mOpenHelper.getWritableDatabase();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
        return db;
    }
    
    /**
     * Each case sets the table, the projection map and orderBy. Row URIs also add _id=<segment>
     * through appendWhere, which SQLiteQueryBuilder combines with the caller's where using AND. An
     * empty or null sortOrder selects a per-table default. The method returns null when the
     * database cannot be opened or the query throws SQLiteException.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy;
        
        switch (sUriMatcher.match(uri)) {
        case ACCOUNT_TABLE:
            qb.setTables(ACCOUNT_TABLE_NAME);
            qb.setProjectionMap(sAccountProjectionMap);
            if (TextUtils.isEmpty(sortOrder)) {
            	orderBy = "account DESC";
            } else {
            	orderBy = sortOrder;
            }
            break;
        case ACCOUNT_TABLE_ID:
            qb.setTables(ACCOUNT_TABLE_NAME);
            qb.setProjectionMap(sAccountProjectionMap);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            if (TextUtils.isEmpty(sortOrder)) {
            	orderBy = "account DESC";
            } else {
            	orderBy = sortOrder;
            }
            break;
            
        case MEMBER_INFO_TABLE:
            qb.setTables(MEMBER_INFO_TABLE_NAME);
            qb.setProjectionMap(sMemberInfoProjectionMap);
            if (TextUtils.isEmpty(sortOrder)) {
            	// Member rows default to descending imory_id, and account rows above to descending
            	// account, rather than to insertion order.
            	orderBy = "imory_id DESC";
            } else {
            	orderBy = sortOrder;
            }
            break;
        case MEMBER_INFO_TABLE_ID:
            qb.setTables(MEMBER_INFO_TABLE_NAME);
            qb.setProjectionMap(sMemberInfoProjectionMap);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            if (TextUtils.isEmpty(sortOrder)) {
            	orderBy = "imory_id DESC";
            } else {
            	orderBy = sortOrder;
            }
            break;
            
        case THUMBNAIL_TABLE:
            qb.setTables(THUMBNAIL_TABLE_NAME);
            qb.setProjectionMap(sThumbnailProjectionMap);
            if (TextUtils.isEmpty(sortOrder)) {
            	orderBy = "id DESC";
            } else {
            	orderBy = sortOrder;
            }
            break;
        case THUMBNAIL_TABLE_ID:
            qb.setTables(THUMBNAIL_TABLE_NAME);
            qb.setProjectionMap(sThumbnailProjectionMap);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            if (TextUtils.isEmpty(sortOrder)) {
            	orderBy = "id DESC";
            } else {
            	orderBy = sortOrder;
            }
            break;

        case CDOWNLOAD_LIST_TABLE:
        	qb.setTables(CDOWNLOAD_LIST_TABLE_NAME);
        	qb.setProjectionMap(sCDownloadListProjectionMap);
        	if (TextUtils.isEmpty(sortOrder)) {
			// The download, download-fail, album, play-list and search tables default to ascending
			// _id, which for INTEGER PRIMARY KEY rows follows insertion order unless ids were
			// given explicitly.
			orderBy = "_id ASC";
        	} else {
        		orderBy = sortOrder;
        	}
        	break;
        case CDOWNLOAD_LIST_TABLE_ID:
        	qb.setTables(CDOWNLOAD_LIST_TABLE_NAME);
        	qb.setProjectionMap(sCDownloadListProjectionMap);
        	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
        	if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
        	} else {
        		orderBy = sortOrder;
        	}
        	break; 

        case CDOWNLOAD_FAIL_LIST_TABLE:
            qb.setTables(CDOWNLOAD_LIST_FAIL_TABLE_NAME);
            qb.setProjectionMap(sCDownloadFailListProjectionMap);
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "_id ASC";
            } else {
                orderBy = sortOrder;
            }
            break;
        case CDOWNLOAD_FAIL_LIST_TABLE_ID:
            qb.setTables(CDOWNLOAD_LIST_FAIL_TABLE_NAME);
            qb.setProjectionMap(sCDownloadFailListProjectionMap);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "_id ASC";
            } else {
                orderBy = sortOrder;
            }
            break;

        case MY_MUSIC_ALBUM_TABLE:
        	qb.setTables(MY_MUSIC_ALBUM_TABLE_NAME);
        	qb.setProjectionMap(sMyMusicAlbumProjectionMap);
        	if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "_id ASC";
        	} else {
        		orderBy = sortOrder;
        	}
        	break;
        case MY_MUSIC_ALBUM_TABLE_ID:
        	qb.setTables(MY_MUSIC_ALBUM_TABLE_NAME);
        	qb.setProjectionMap(sMyMusicAlbumProjectionMap);
        	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
        	if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
        	} else {
        		orderBy = sortOrder;
        	}
        	break; 
        	
        case MUSIC_PLAY_LIST_TABLE:
            qb.setTables(MUSIC_PLAY_LIST_TABLE_NAME);
            qb.setProjectionMap(sMusicPlayListProjectionMap);
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "_id" + " ASC";
            } else {
                orderBy = sortOrder;
            }
            break;
        case MUSIC_PLAY_LIST_TABLE_ID:
            qb.setTables(MUSIC_PLAY_LIST_TABLE_NAME);
            qb.setProjectionMap(sMusicPlayListProjectionMap);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "_id" + " ASC";
            } else {
                orderBy = sortOrder;
            }
            break;
            
        case SEARCH_HISTORY_TABLE:
            qb.setTables(SEARCH_HISTORY_TABLE_NAME);
            qb.setProjectionMap(sSearchHistoryProjectionMap);
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "_id" + " ASC";
            } else {
                orderBy = sortOrder;
            }
            break;
        case SEARCH_HISTORY_TABLE_ID:
            qb.setTables(SEARCH_HISTORY_TABLE_NAME);
            qb.setProjectionMap(sSearchHistoryProjectionMap);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "_id" + " ASC";
            } else {
                orderBy = sortOrder;
            }
            break;
            
        case MUSIC_ALRAM_TABLE:
            qb.setTables(MUSIC_ALRAM_TABLE_NAME);
            qb.setProjectionMap(sMusicAlramProjectionMap);
            if (TextUtils.isEmpty(sortOrder)) {
                // Orders alarms by clock time. For example, alarms at 7:30 and 7:05 return 7:05
                // first, and two alarms at the same time show the one with the larger settingtime
                // first.
                orderBy = "hour" + " ASC, " +
                		"minutes" + " ASC, " +
                		"settingtime" + " DESC";
            } else {
                orderBy = sortOrder;
            }
            break;
        case MUSIC_ALRAM_TABLE_ID:
            qb.setTables(MUSIC_ALRAM_TABLE_NAME);
            qb.setProjectionMap(sMusicAlramProjectionMap);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "hour" + " ASC, " +
                		"minutes" + " ASC, " +
                		"settingtime" + " DESC";
            } else {
                orderBy = sortOrder;
            }
            break;
            
        case CONNECT_APP_LIST_TABLE:
            qb.setTables(CONNECT_APP_LIST_TABLE_NAME);
            qb.setProjectionMap(sConnectAppListProjectionMap);
            // The caller's sortOrder is ignored for this table; rows always come back in ascending
            // _id order.
            orderBy = "_id" + " ASC";
            break;
            
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor c = null;
        try {
        	// The database is opened only after the URI has been validated, so an unknown URI
        	// never creates or upgrades the file.
        	SQLiteDatabase db = getWritableDatabase();
        	if(db != null) {
        		c = qb.query(db, projection, where, whereArgs, null, null, orderBy);
        		// Registers the cursor for change notifications on the requested URI, including
        		// its descendants, so a cursor on a table URI also hears the notifyChange that
        		// insert sends for a new row URI.
        		c.setNotificationUri(getContext().getContentResolver(), uri);
        	}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
    	return c;
    }
    
    @Override
    public String getType(Uri uri) {
        // Whole-table codes return vnd.android.cursor.dir types and row codes return
        // vnd.android.cursor.item types, following the ContentResolver MIME convention;
        // connect_app_list has only the dir form.
        switch (sUriMatcher.match(uri)) {
        case ACCOUNT_TABLE:
            return "vnd.android.cursor.dir/vnd.lg.uplusbox.account";
        case ACCOUNT_TABLE_ID:
            return "vnd.android.cursor.item/vnd.lg.uplusbox.account";
            
        case MEMBER_INFO_TABLE:
            return "vnd.android.cursor.dir/vnd.lg.uplusbox.member_info";
        case MEMBER_INFO_TABLE_ID:
            return "vnd.android.cursor.item/vnd.lg.uplusbox.member_info";
        
        case THUMBNAIL_TABLE:
			return "vnd.android.cursor.dir/vnd.lg.uplusbox.thumbnails";
        case THUMBNAIL_TABLE_ID:
			return "vnd.android.cursor.item/vnd.lg.uplusbox.thumbnails";
        
        case CDOWNLOAD_LIST_TABLE:
      	  return "vnd.android.cursor.dir/vnd.lg.uplusboxcdownload";
        case CDOWNLOAD_LIST_TABLE_ID:
      	  return "vnd.android.cursor.item/vnd.lg.uplusboxcdownload";
      	  
        case CDOWNLOAD_FAIL_LIST_TABLE:
            return "vnd.android.cursor.dir/vnd.lg.uplusboxdownload_fail";
        case CDOWNLOAD_FAIL_LIST_TABLE_ID:
            return "vnd.android.cursor.item/vnd.lg.uplusboxdownload_fail";

        case MY_MUSIC_ALBUM_TABLE:
      	  return "vnd.android.cursor.dir/vnd.lg.uplusbox.my_music_album";
        case MY_MUSIC_ALBUM_TABLE_ID:
      	  return "vnd.android.cursor.item/vnd.lg.uplusbox.my_music_album";
      	  
        case MUSIC_PLAY_LIST_TABLE:
      	  return "vnd.android.cursor.dir/vnd.lg.uplusbox.music_play_list";
        case MUSIC_PLAY_LIST_TABLE_ID:
      	  return "vnd.android.cursor.item/vnd.lg.uplusbox.music_play_list";
      	  
        case SEARCH_HISTORY_TABLE:
      	  return "vnd.android.cursor.dir/vnd.lg.uplusbox.search_history";
        case SEARCH_HISTORY_TABLE_ID:
      	  return "vnd.android.cursor.item/vnd.lg.uplusbox.search_history";
      	  
        case MUSIC_ALRAM_TABLE:
          return "vnd.android.cursor.dir/vnd.lg.uplusbox.music_alram";
        case MUSIC_ALRAM_TABLE_ID:
          return "vnd.android.cursor.item/vnd.lg.uplusbox.music_alram";
          
        case CONNECT_APP_LIST_TABLE:
            return "vnd.android.cursor.dir/vnd.lg.uplusbox.connect_app_list";
      	  
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // A null database makes the method return null instead of a row URI; callers must handle
        // that case separately from the SQLException thrown below.
        SQLiteDatabase db = getWritableDatabase();
        if(db == null)
        	return null;
        ContentValues values;
        if (initialValues != null) {
            // The caller's values are copied before the insert, and a null argument becomes an
            // empty set.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        long rowId;
        Uri contentUri;
        switch (sUriMatcher.match(uri)) {
        case ACCOUNT_TABLE:
            rowId = db.insert(ACCOUNT_TABLE_NAME, null, values);
            // The returned URI is built from the CONTENT_URI of the matching LgImoryColumns class
            // rather than from the request URI.
            contentUri = LgImoryColumns.AccountColumns.CONTENT_URI;
            break;
        case MEMBER_INFO_TABLE:
            rowId = db.insert(MEMBER_INFO_TABLE_NAME, null, values);
            contentUri = LgImoryColumns.MemberInfoColumns.CONTENT_URI;
            break;
        case THUMBNAIL_TABLE:
            rowId = db.insert(THUMBNAIL_TABLE_NAME, null, values);
            contentUri = LgImoryColumns.ThumbnailColumns.CONTENT_URI;
            break;
        case MUSIC_PLAY_LIST_TABLE:
            rowId = db.insert(MUSIC_PLAY_LIST_TABLE_NAME, null, values);
            contentUri = LgImoryColumns.MusicPlayListColumns.CONTENT_URI;
            break;
        case SEARCH_HISTORY_TABLE:
            rowId = db.insert(SEARCH_HISTORY_TABLE_NAME, null, values);
            contentUri = LgImoryColumns.SearchHistoryColumns.CONTENT_URI;
            break;
        case CDOWNLOAD_LIST_TABLE:
            rowId = db.insert(CDOWNLOAD_LIST_TABLE_NAME, null, values);
            contentUri = LgImoryColumns.ContinueDownloadColumns.CONTENT_URI;
            break;
        case MY_MUSIC_ALBUM_TABLE:
            rowId = db.insert(MY_MUSIC_ALBUM_TABLE_NAME, null, values);
            contentUri = LgImoryColumns.MyMusicAlbumColumns.CONTENT_URI;
            break;
        case MUSIC_ALRAM_TABLE:
            rowId = db.insert(MUSIC_ALRAM_TABLE_NAME, null, values);
            contentUri = LgImoryColumns.MusicAlramColumns.CONTENT_URI;
            break;
        case CDOWNLOAD_FAIL_LIST_TABLE:
            rowId = db.insert(CDOWNLOAD_LIST_FAIL_TABLE_NAME, null, values);
            contentUri = LgImoryColumns.DownloadFailColumns.CONTENT_URI;
            break;
        case CONNECT_APP_LIST_TABLE:
            rowId = db.insert(CONNECT_APP_LIST_TABLE_NAME, null, values);
            contentUri = LgImoryColumns.ConnectAppColumns.CONTENT_URI;
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id ends in
        // SQLException. For example, rowId 42 returns CONTENT_URI/42 and notifies observers of
        // that URI.
        if (rowId > 0) {
            Uri insertedUri = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(insertedUri, null);
            return insertedUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // Returns -1 when the database cannot be opened or when a SQLiteException is thrown before
        // count is set; otherwise it returns the number of rows removed. IllegalArgumentException
        // for an unknown URI is not caught and reaches the caller.
        SQLiteDatabase db = getWritableDatabase();
        int count = -1;
		if(db == null)
        	return count;
		try {
			switch (sUriMatcher.match(uri)) {
	        case ACCOUNT_TABLE:
	        	// A null where removes every row of the table, and SQLiteDatabase.delete then
	        	// reports how many rows were removed.
	        	count = db.delete(ACCOUNT_TABLE_NAME, where, whereArgs);
	            break;
	        case ACCOUNT_TABLE_ID:
	            String accountId = uri.getPathSegments().get(1);
	            count = db.delete(ACCOUNT_TABLE_NAME, "_id=" + accountId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;
	            
	        case MEMBER_INFO_TABLE:
	        	count = db.delete(MEMBER_INFO_TABLE_NAME, where, whereArgs);
	            break;
	        case MEMBER_INFO_TABLE_ID:
	            String memberId = uri.getPathSegments().get(1);
	            count = db.delete(MEMBER_INFO_TABLE_NAME, "_id=" + memberId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;
	        
	        case THUMBNAIL_TABLE:
	        	count = db.delete(THUMBNAIL_TABLE_NAME, where, whereArgs);
	            break;
	        case THUMBNAIL_TABLE_ID:
	            String thumbnailId = uri.getPathSegments().get(1);
	            count = db.delete(THUMBNAIL_TABLE_NAME, "_id=" + thumbnailId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;
	            
	        case CDOWNLOAD_LIST_TABLE:
	        	count = db.delete(CDOWNLOAD_LIST_TABLE_NAME, where, whereArgs);
	            break;
	        case CDOWNLOAD_LIST_TABLE_ID:
	            String cdownloadListId = uri.getPathSegments().get(1);
	            count = db.delete(CDOWNLOAD_LIST_TABLE_NAME, "_id=" + cdownloadListId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;  
	            
	        case CDOWNLOAD_FAIL_LIST_TABLE:
	            count = db.delete(CDOWNLOAD_LIST_FAIL_TABLE_NAME, where, whereArgs);
	            break;
	        case CDOWNLOAD_FAIL_LIST_TABLE_ID:
	            String cdownloadFailListId = uri.getPathSegments().get(1);
	            count = db.delete(CDOWNLOAD_LIST_FAIL_TABLE_NAME, "_id=" + cdownloadFailListId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;  
	            
	        case MY_MUSIC_ALBUM_TABLE:
	        	count = db.delete(MY_MUSIC_ALBUM_TABLE_NAME, where, whereArgs);
	            break;
	        case MY_MUSIC_ALBUM_TABLE_ID:
	            String myMusicAlbumId = uri.getPathSegments().get(1);
	            count = db.delete(MY_MUSIC_ALBUM_TABLE_NAME, "_id=" + myMusicAlbumId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;  
	            
	        case MUSIC_PLAY_LIST_TABLE:
	        	count = db.delete(MUSIC_PLAY_LIST_TABLE_NAME, where, whereArgs);
	            break;
	        case MUSIC_PLAY_LIST_TABLE_ID:
	            String musicPlayListId = uri.getPathSegments().get(1);
	            count = db.delete(MUSIC_PLAY_LIST_TABLE_NAME, "_id=" + musicPlayListId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;  

	        case SEARCH_HISTORY_TABLE:
	        	count = db.delete(SEARCH_HISTORY_TABLE_NAME, where, whereArgs);
	            break;
	        case SEARCH_HISTORY_TABLE_ID:
	            String SearchHistoryId = uri.getPathSegments().get(1);
	            count = db.delete(SEARCH_HISTORY_TABLE_NAME, "_id=" + SearchHistoryId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;  

	        case MUSIC_ALRAM_TABLE:
	        	count = db.delete(MUSIC_ALRAM_TABLE_NAME, where, whereArgs);
	            break;
	        case MUSIC_ALRAM_TABLE_ID:
	            String musicAlramId = uri.getPathSegments().get(1);
	            count = db.delete(MUSIC_ALRAM_TABLE_NAME, "_id=" + musicAlramId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;

	        // connect_app_list accepts only whole-table deletes, filtered by the caller's where.
	        case CONNECT_APP_LIST_TABLE:
	            count = db.delete(CONNECT_APP_LIST_TABLE_NAME, where, whereArgs);
	            break;
	            
	        default:
	        	throw new IllegalArgumentException("Unknown URI " + uri);
			}
	        // Notifies even when count is 0, so observers re-query after a delete that matched
	        // nothing; no notification is sent when an exception is caught.
	        if(count >= 0)
	        	getContext().getContentResolver().notifyChange(uri, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Works like delete: -1 means the database could not be opened or the statement failed
        // before count was set, otherwise the result is the number of rows changed. The
        // ContentValues are passed to SQLiteDatabase.update as given.
        SQLiteDatabase db = getWritableDatabase();
        int count = -1;
        if(db == null)
        	return count;
		try {
			switch (sUriMatcher.match(uri)) {
	        case ACCOUNT_TABLE:
	        	// With a null where, every row of the table receives the given values.
	        	count = db.update(ACCOUNT_TABLE_NAME, values, where, whereArgs);
	            break;
	        case ACCOUNT_TABLE_ID:
	            String accountId = uri.getPathSegments().get(1);
	            count = db.update(ACCOUNT_TABLE_NAME, values, "_id=" + accountId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;
	            
	        case MEMBER_INFO_TABLE:
	        	count = db.update(MEMBER_INFO_TABLE_NAME, values, where, whereArgs);
	            break;
	        case MEMBER_INFO_TABLE_ID:
	            String memberId = uri.getPathSegments().get(1);
	            count = db.update(MEMBER_INFO_TABLE_NAME, values, "_id=" + memberId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;
	        
	        case THUMBNAIL_TABLE:
	        	count = db.update(THUMBNAIL_TABLE_NAME, values, where, whereArgs);
	            break;
	        case THUMBNAIL_TABLE_ID:
	            String thumbnailId = uri.getPathSegments().get(1);
	            count = db.update(THUMBNAIL_TABLE_NAME, values, "_id=" + thumbnailId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;
	            
	        case CDOWNLOAD_LIST_TABLE:
	        	count = db.update(CDOWNLOAD_LIST_TABLE_NAME, values, where, whereArgs);
	            break;
	        case CDOWNLOAD_LIST_TABLE_ID:
	            String cdownloadListId = uri.getPathSegments().get(1);
	            count = db.update(CDOWNLOAD_LIST_TABLE_NAME, values, "_id=" + cdownloadListId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;

	        case CDOWNLOAD_FAIL_LIST_TABLE:
	            count = db.update(CDOWNLOAD_LIST_FAIL_TABLE_NAME, values, where, whereArgs);
	            break;
	        case CDOWNLOAD_FAIL_LIST_TABLE_ID:
	            String cdownloadFailListId = uri.getPathSegments().get(1);
	            count = db.update(CDOWNLOAD_LIST_FAIL_TABLE_NAME, values, "_id=" + cdownloadFailListId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;
	            
	        case MY_MUSIC_ALBUM_TABLE:
	        	count = db.update(MY_MUSIC_ALBUM_TABLE_NAME, values, where, whereArgs);
	            break;
	        case MY_MUSIC_ALBUM_TABLE_ID:
	            String myMusicAlbumId = uri.getPathSegments().get(1);
	            count = db.update(MY_MUSIC_ALBUM_TABLE_NAME, values, "_id=" + myMusicAlbumId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;
	            
	        case MUSIC_PLAY_LIST_TABLE:
	        	count = db.update(MUSIC_PLAY_LIST_TABLE_NAME, values, where, whereArgs);
	            break;
	        case MUSIC_PLAY_LIST_TABLE_ID:
	            String musicPlayListId = uri.getPathSegments().get(1);
	            count = db.update(MUSIC_PLAY_LIST_TABLE_NAME, values, "_id=" + musicPlayListId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;
	            
	        case SEARCH_HISTORY_TABLE:
	        	count = db.update(SEARCH_HISTORY_TABLE_NAME, values, where, whereArgs);
	            break;
	        case SEARCH_HISTORY_TABLE_ID:
	            String SearchHistoryId = uri.getPathSegments().get(1);
	            count = db.update(SEARCH_HISTORY_TABLE_NAME, values, "_id=" + SearchHistoryId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;  
	            
	        case MUSIC_ALRAM_TABLE:
	        	count = db.update(MUSIC_ALRAM_TABLE_NAME, values, where, whereArgs);
	            break;
	        case MUSIC_ALRAM_TABLE_ID:
	            String musicAlramId = uri.getPathSegments().get(1);
	            count = db.update(MUSIC_ALRAM_TABLE_NAME, values, "_id=" + musicAlramId
	                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
	            break;

	        // connect_app_list has no row URI, so updates to it always go through the caller's
	        // where.
	        case CONNECT_APP_LIST_TABLE:
	            count = db.update(CONNECT_APP_LIST_TABLE_NAME, values, where, whereArgs);
	            break;
	            
	        default:
	        	throw new IllegalArgumentException("Unknown URI " + uri);
			}
	        // Notifies observers of the request URI for any non-negative count, including 0, and
	        // sends nothing when an exception is caught.
	        if(count >= 0)
	        	getContext().getContentResolver().notifyChange(uri, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
        return count;
    }

}
