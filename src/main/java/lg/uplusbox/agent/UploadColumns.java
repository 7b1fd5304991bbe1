package lg.uplusbox.agent;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * All members are static constants, so nothing needs an instance. The authority strings defined at
 * this level feed the CONTENT_URI of each nested table class below.
 */
public class UploadColumns
{
	/**
	 * The TO_PHONE names carry a "pad_" segment in their values, and the TO_PAD names carry a
	 * "phone_" segment. The direction word in the constant name and the device word inside its
	 * value are therefore opposite; keep that pairing when adding a new name.
	 */
	public static final String TO_PHONE_MODIFY_DATA_TYPE1							= "lg.agent.pad_modifyUploadDBData_type1";
	public static final String TO_PHONE_MODIFY_DATA_TYPE2							= "lg.agent.pad_modifyUploadDBData_type2";
	public static final String TO_PHONE_INSERT_HISTORY_DATA							= "lg.agent.pad_insertHistoryData";
	public static final String TO_PHONE_MODIFY_HISTORY_DATA							= "lg.agent.pad_modifyHistoryData";

	/**
	 * These are the counterparts of the TO_PHONE names above. There is a TO_PHONE name for
	 * inserting history data, but on this side there is only a name for modifying history data.
	 */
	public static final String TO_PAD_MODIFY_DATA_TYPE1								= "lg.agent.phone_modifyUploadDBData_type1";
	public static final String TO_PAD_MODIFY_DATA_TYPE2								= "lg.agent.phone_modifyUploadDBData_type2";	
	public static final String TO_PAD_MODIFY_HISTORY_DATA							= "lg.agent.phone_modifyHistoryData";	

	/**
	 * These short key names are separate from the table column constants. NAME_STATUS,
	 * NAME_UPLOADTIME, NAME_TYPE, NAME_PATH and NAME_PARAM hold the same strings as the matching
	 * UploadDBColumns columns, but NAME_IMORY_ID does not.
	 */
	public static final String NAME_STATUS											= "status";
	public static final String NAME_UPLOADTIME										= "uploadtime";
	/**
	 * The value "imory_id" differs from the "imory" column string used by UploadDBColumns and the
	 * other tables, so this constant cannot stand in for that column name in a selection or
	 * projection.
	 */
	public static final String NAME_IMORY_ID										= "imory_id";
	public static final String NAME_TYPE											= "type";
	public static final String NAME_PATH											= "path";
	public static final String NAME_PARAM											= "param";
	
	public static final String AUTHORITY_PHONE										= "lg.agent";	
	/**
	 * This value differs from AUTHORITY_PHONE only by the ".pad" suffix. None of the Uri constants
	 * in this file are built from it.
	 */
	public static final String AUTHORITY_PAD										= "lg.agent.pad";	
	
	/*******************************************************
	 * ACTION TABLE
	 *******************************************************/
	public static class UploadDBColumns implements BaseColumns
	{
		/**
		 * The table name doubles as the last Uri path segment and as the suffix of both MIME types
		 * below. Those MIME strings are written out rather than derived from this constant, so a
		 * rename has to be repeated there by hand.
		 */
		public static final String TABLE_NAME				= "uploadDB";
		/**
		 * Uri.parse runs once, when this nested class is first initialized. Plain String fields
		 * such as TABLE_NAME are compile-time constants, so reading them does not trigger that
		 * initialization; only touching CONTENT_URI does.
		 */
		public static final Uri CONTENT_URI					= Uri.parse("content://" + AUTHORITY_PHONE + "/" + TABLE_NAME);

		/**
		 * Column names are plain strings, and several tables reuse the same ones ("imory", "path",
		 * "type", "size"). The same value can therefore address a column in more than one table.
		 */
		public static final String IMORY_ID					= "imory";			//APP ID
		/**
		 * The column string "id" is distinct from BaseColumns._ID ("_id") inherited by this class,
		 * so the file id and the row id are separate columns.
		 */
		public static final String FILE_ID					= "id";				//MyWeb.db의 file_list의 id와 매칭하는 영역!!

		public static final String TIME_CREATE				= "createtime";		//파일 생성시간
		public static final String TIME_MODIFY				= "modifytime";		//파일 수정시간
		/**
		 * This holds the same string as the top-level NAME_UPLOADTIME, so either constant names
		 * this column.
		 */
		public static final String TIME_UPLOAD				= "uploadtime";		//업로드 시작시간

		public static final String PATH						= "path";          	//ROW_VALUE[path:uploaded_path]
		public static final String TYPE						= "type";			//ROW_VALUE[type] //IMAGE:GEO:A_FILE:V_FILE:UNDEFINE:...
		public static final String NAME						= "name";         	//ROW_VALUE[name]
		public static final String PARAM					= "param";        	//ROW_VALUE[param]
		public static final String SIZE						= "size";         	//ROW_VALUE[size]
		public static final String STATUS					= "status";			//ROW_VALUE[status]

		/**
		 * Each sort constant is a complete ORDER BY clause. Here TIME_CREATE + " DESC" yields
		 * "createtime DESC", and the ascending form yields "createtime ASC".
		 */
		public static final String TIME_SORT_ORDER_DESC		= TIME_CREATE + " DESC";
		public static final String TIME_SORT_ORDER_ASC		= TIME_CREATE + " ASC";
		/**
		 * The default order is the identical string to TIME_SORT_ORDER_ASC, "createtime ASC".
		 */
		public static final String DEFAULT_SORT_ORDER		= TIME_CREATE + " ASC";
		
		/**
		 * Following the Android convention, the vnd.android.cursor.dir form describes a set of
		 * rows, and the vnd.android.cursor.item form describes one row of the same table.
		 */
		public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.uploadDB";
		public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.uploadDB";
	}
	
	/*******************************************************
	 * ACTION TABLE
	 *******************************************************/
	public static class UploadFailDBColumns implements BaseColumns
	{
		public static final String TABLE_NAME				= "uploadFailDB";
		public static final Uri CONTENT_URI					= Uri.parse("content://" + AUTHORITY_PHONE + "/" + TABLE_NAME);
		
		public static final String TIME_CREATE				= "createtime";		//파일 생성시간
		public static final String TIME_UPLOAD				= "uploadtime";		//업로드 시작시간
		
		/**
		 * The column "send_type" also appears as SendCompleteDBColumns.SEND_TYPE with the same
		 * string.
		 */
		public static final String SENDING_TYPE				= "send_type";
		
		public static final String PATH						= "path";          	//ROW_VALUE[path:uploaded_path]
		/**
		 * This is the same column string "type" as UploadDBColumns.TYPE, held here under the
		 * constant name FILE_TYPE.
		 */
		public static final String FILE_TYPE				= "type";			//ROW_VALUE[type] //IMAGE:GEO:A_FILE:V_FILE:UNDEFINE:...
		public static final String NAME						= "name";         	//ROW_VALUE[name]
		public static final String PARAM					= "param";        	//ROW_VALUE[param]
		public static final String SIZE						= "size";         	//ROW_VALUE[size]
		public static final String HEIGHT					= "height";
		public static final String WIDTH					= "width";
		public static final String MINE_TYPE				= "mine_type";
		public static final String STATUS					= "status";			//ROW_VALUE[status]
		/**
		 * The column string is "forder_name"; code reading or writing this column should use this
		 * constant rather than retyping the name.
		 */
		public static final String FOLDER_NAME				= "forder_name";
		
		public static final String CALLTYPE					= "call_type";
		public static final String CHAT_TOKEN				= "chat_token";		//Chatting UserList Token
		public static final String CHAT_FOLDER				= "chat_folder";	//UBox의 GroupChat 방 관련 정보
		public static final String CHAT_FILE				= "chat_file";		//Chatting File ID
		/**
		 * The column string "share" differs from the constant name, so take it from here rather
		 * than deriving it from SHARE_UPLUS_TV.
		 */
		public static final String SHARE_UPLUS_TV			= "share";
		/**
		 * The column is "folder" here but "folder_id" in SendCompleteDBColumns, so the two
		 * FOLDER_ID constants are not interchangeable.
		 */
		public static final String FOLDER_ID				= "folder";

		/**
		 * These order by "createtime", using the same clause strings as UploadDBColumns; the
		 * default equals the ascending clause.
		 */
		public static final String TIME_SORT_ORDER_DESC		= TIME_CREATE + " DESC";
		public static final String TIME_SORT_ORDER_ASC		= TIME_CREATE + " ASC";
		public static final String DEFAULT_SORT_ORDER		= TIME_CREATE + " ASC";
		
		/**
		 * Both MIME types end in the table name "uploadFailDB" with the same letter case.
		 */
		public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.uploadFailDB";
		public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.uploadFailDB";
	}	
	
	/*******************************************************
	 * ACTION TABLE
	 *******************************************************/
	public static class UploadHistoryDBColumns implements BaseColumns
	{
		public static final String TABLE_NAME				= "history";
		public static final Uri CONTENT_URI					= Uri.parse("content://" + AUTHORITY_PHONE + "/" + TABLE_NAME);

		public static final String IMORY_ID					= "imory";			//APP ID

		/**
		 * Success and failure counts live in separate columns, so a total for one history row
		 * needs both values read and added.
		 */
		public static final String COUNT_SUCCESS			= "successcount";	//업로드 성공 개체 수
		public static final String COUNT_FAIL				= "failcount";		//업로드 실패 개체 수

		/**
		 * A start time and an end time are kept per row. The default and the plain TIME_SORT_ORDER
		 * clauses order by the start time.
		 */
		public static final String TIME_START				= "starttime";		//시작시간
		public static final String TIME_END					= "endtime";

		public static final String SIZE						= "size";
		public static final String TYPE						= "type";

		/**
		 * Ordering is by start time, and DEFAULT_SORT_ORDER equals TIME_SORT_ORDER_ASC, "starttime
		 * ASC".
		 */
		public static final String TIME_SORT_ORDER_DESC		= TIME_START + " DESC";
		public static final String TIME_SORT_ORDER_ASC		= TIME_START + " ASC";
		/**
		 * Only this table has a second descending clause, "endtime DESC", for ordering by end time
		 * instead of start time.
		 */
		public static final String TIME_SORT_ORDER_DESC_ENDTIME		= TIME_END + " DESC";
		public static final String DEFAULT_SORT_ORDER		= TIME_START + " ASC";
		
		public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.history";
		public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.history";
	}	
	
	/*******************************************************
	 * History + Up/DownLoad Manager
	 *******************************************************/
	public static class SendCompleteDBColumns implements BaseColumns
	{
	    /**
	     * The table name "send_complete" contains an underscore, and both MIME types repeat it as
	     * "vnd.lg.agent.send_complete".
	     */
	    public static final String TABLE_NAME					= "send_complete";
	    public static final Uri CONTENT_URI					= Uri.parse("content://" + AUTHORITY_PHONE + "/" + TABLE_NAME);
	 
	    public static final String IMORY_ID					= "imory";
	    public static final String STATE					= "state";
	    public static final String FILE_NAME				= "file_name";
	    public static final String MEDIA_TYPE				= "media_type";
	    public static final String FILE_SIZE				= "file_size";
	    public static final String SEND_TYPE				= "send_type";
	    public static final String SEND_TIME				= "send_time";
	    
	    /**
	     * The column is "folder_id", which is distinct from UploadFailDBColumns.FOLDER_ID
	     * ("folder").
	     */
	    public static final String FOLDER_ID				= "folder_id";
	    public static final String FOLDER_PATH				= "folder_path";
	    /**
	     * The column is "thumb_path" with an underscore, unlike the "thumbpath" columns of the
	     * pcwebuploadlist and photoclean tables.
	     */
	    public static final String THUMB_PATH				= "thumb_path";
	    /**
	     * These order by "send_time", for example "send_time DESC", and the default again matches
	     * the ascending clause.
	     */
	    public static final String TIME_SORT_ORDER_DESC		= SEND_TIME + " DESC";
		public static final String TIME_SORT_ORDER_ASC		= SEND_TIME + " ASC";
		public static final String DEFAULT_SORT_ORDER		= SEND_TIME + " ASC";
		
		public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.send_complete";
		public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.send_complete";
	}
	
	/*******************************************************
	 * ACTION TABLE
	 *******************************************************/
	public static class UploadTimeColumns implements BaseColumns
	{
		/**
		 * The table is "time", and all three sort constants order by its single time column
		 * "recenttime".
		 */
		public static final String TABLE_NAME				= "time";
		public static final Uri CONTENT_URI					= Uri.parse("content://" + AUTHORITY_PHONE + "/" + TABLE_NAME);

		public static final String IMORY_ID					= "imory";			//APP ID
		public static final String TIME_RECENT				= "recenttime";		//최신 업로드 시작시간

		public static final String TIME_SORT_ORDER_DESC		= TIME_RECENT + " DESC";
		public static final String TIME_SORT_ORDER_ASC		= TIME_RECENT + " ASC";
		public static final String DEFAULT_SORT_ORDER		= TIME_RECENT + " ASC";
		
		public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.time";
		public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.time";
	}

	/*******************************************************
	 * 백업완료 테이블
	 *******************************************************/
	public static class UBBackupCompleteColumns implements BaseColumns
	{
		public static final String TABLE_NAME				= "backupComplete";
		public static final Uri CONTENT_URI					= Uri.parse("content://" + UploadColumns.AUTHORITY_PHONE + "/" + TABLE_NAME);

		/**
		 * The file columns reuse the strings "name", "path", "type" and "size" from the upload
		 * tables, under FILE_-prefixed constant names.
		 */
		public static final String FILE_NAME				= "name";
		public static final String FILE_PATH				= "path";
		public static final String FILE_TYPE				= "type";
		public static final String FILE_SIZE				= "size";
		
		/**
		 * The column string is "time", the same text as UploadTimeColumns.TABLE_NAME; one is a
		 * column and the other a table.
		 */
		public static final String COMPLETED_TIME			= "time";

		public static final String TIME_SORT_ORDER_DESC		= COMPLETED_TIME + " DESC";
		public static final String TIME_SORT_ORDER_ASC		= COMPLETED_TIME + " ASC";
		public static final String DEFAULT_SORT_ORDER		= COMPLETED_TIME + " ASC";
		
		public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.backupComplete";
		public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.backupComplete";
	}
	
	/*******************************************************
	 * 신문파일 Database
	 *******************************************************/
	public static class UBNewsFileListColumns implements BaseColumns
    {
        public static final String TABLE_NAME						= "newsfilelist";
        public static final Uri CONTENT_URI							= Uri.parse("content://"+UploadColumns.AUTHORITY_PHONE+"/"+TABLE_NAME);
        
        //ROW_VALUE[id,name,path,size,createtime,type]
        public static final String FILE_NAME						= "name";
        public static final String FILE_PATH						= "path";
        public static final String FILE_TYPE						= "type";
        public static final String FILE_SIZE						= "size";     
        /**
         * The column "id" is separate from the inherited BaseColumns._ID ("_id").
         */
        public static final String FILE_ID							= "id";

        public static final String CREATE_TIME						= "createtime";
        /**
         * Two time columns are declared, CREATE_TIME and DB_SAVED_TIME, and the sort constants
         * below use them differently.
         */
        public static final String DB_SAVED_TIME					= "dbsavedtime";

        public static final String NEWS_FILE_TYPE					= "newstype"; // 신문파일 Type
        public static final String NEWS_FILE_LIST_CNT				= "newslistcnt"; // 신문 개체 수
        public static final String NEWS_FILE_FOLDER_CNT				= "foldercnt"; // 신문 폴더 수
        public static final String NEWS_FILE_LIST_SIZE				= "newslistsize"; // 신문 사이즈
        public static final String NEWS_FILE_POINT_FOLDER_NAME		= "pointfoldername"; // 신문 포인트 foldername

        /**
         * The explicit ascending and descending clauses order by "dbsavedtime".
         */
        public static final String TIME_SORT_ORDER_DESC				= DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC				= DB_SAVED_TIME + " ASC";
        /**
         * Unlike every other class in this file, the default order here is not the ascending
         * clause above. It sorts by "createtime ASC", while TIME_SORT_ORDER_ASC sorts by
         * "dbsavedtime ASC", so the two constants can return rows in different orders.
         */
        public static final String DEFAULT_SORT_ORDER				= CREATE_TIME + " ASC";
        
        public static final String CONTENT_TYPE						= "vnd.android.cursor.dir/vnd.lg.agent.newsfilelist";
        public static final String CONTENT_ITEM_TYPE				= "vnd.android.cursor.item/vnd.lg.agent.newsfilelist";
    }
	
	/*******************************************************
	 * 무비다이어리 Database
	 *******************************************************/
	public static class UBMovieDiaryListColumns implements BaseColumns
    {
        /**
         * The table is "moviediarylist", with the column set listed in the ROW_VALUE comment
         * below.
         */
        public static final String TABLE_NAME				= "moviediarylist";
        public static final Uri CONTENT_URI					= Uri.parse("content://"+UploadColumns.AUTHORITY_PHONE+"/"+TABLE_NAME);
        
        //ROW_VALUE[name,path,type,size,mymedia_id]
        public static final String FILE_NAME				= "name";
        public static final String FILE_PATH				= "path";       
        public static final String FILE_TYPE				= "type";       
        public static final String FILE_SIZE				= "size";     
        /**
         * The column "mymedia_id" uses the same string as in UBPcWebUploadListColumns and
         * UBPhotoCleanColumns.
         */
        public static final String MYMEDIA_ID               = "mymedia_id";

        public static final String DB_SAVED_TIME			= "dbsavedtime";

        public static final String TIME_SORT_ORDER_DESC		= DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC		= DB_SAVED_TIME + " ASC";
        public static final String DEFAULT_SORT_ORDER		= DB_SAVED_TIME + " ASC";
      
        public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.moviediarylist";
        public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.moviediarylist";
    }
	
	/*******************************************************
	 * PC웹업로드 Database
	 *******************************************************/
	public static class UBPcWebUploadListColumns implements BaseColumns
    {
        /**
         * The table is "pcwebuploadlist", with its Uri under the same phone authority.
         */
        public static final String TABLE_NAME				= "pcwebuploadlist";
        public static final Uri CONTENT_URI					= Uri.parse("content://"+UploadColumns.AUTHORITY_PHONE+"/"+TABLE_NAME);
        
        //ROW_VALUE[name,path,type,size,mymedia_id,parent_id,thumbpath]
        public static final String FILE_NAME				= "name";
        public static final String FILE_PATH				= "path";  
        public static final String FILE_TYPE				= "type";          
        public static final String FILE_SIZE				= "size";     
        public static final String MYMEDIA_ID               = "mymedia_id";
        /**
         * PARENT_ID and THUMB_PATH extend the moviediarylist column set. THUMB_PATH here is
         * "thumbpath", not SendCompleteDBColumns' "thumb_path".
         */
        public static final String PARENT_ID				= "parent_id";
        public static final String THUMB_PATH				= "thumbpath";

        public static final String DB_SAVED_TIME			= "dbsavedtime";

        public static final String TIME_SORT_ORDER_DESC		= DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC		= DB_SAVED_TIME + " ASC";
        public static final String DEFAULT_SORT_ORDER		= DB_SAVED_TIME + " ASC";
      
        public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.pcwebuploadlist";
        public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.pcwebuploadlist";
    }
	
	/*******************************************************
	 * 단말 삭제 예정 Database
	 *******************************************************/
	public static class UBPhoneDeleteFileListColumns implements BaseColumns
    {
        /**
         * The table "deletefilelist" declares only name, path and save-time columns beyond the
         * inherited BaseColumns names.
         */
        public static final String TABLE_NAME				= "deletefilelist";
        public static final Uri CONTENT_URI					= Uri.parse("content://"+UploadColumns.AUTHORITY_PHONE+"/"+TABLE_NAME);
        
        public static final String FILE_NAME				= "name";
        public static final String FILE_PATH				= "path";        
        public static final String DB_SAVED_TIME			= "dbsavedtime";

        public static final String TIME_SORT_ORDER_DESC		= DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC		= DB_SAVED_TIME + " ASC";
        public static final String DEFAULT_SORT_ORDER		= DB_SAVED_TIME + " ASC";
      
        public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.deletefilelist";
        public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.deletefilelist";
    }
	
	/*******************************************************
	 * 사진정리 Database
	 *******************************************************/
	public static class UBPhotoCleanColumns implements BaseColumns
    {
        /**
         * The table "photoclean" declares no plain path column, only thumbnail and resize path
         * columns.
         */
        public static final String TABLE_NAME				= "photoclean";
        public static final Uri CONTENT_URI					= Uri.parse("content://"+UploadColumns.AUTHORITY_PHONE+"/"+TABLE_NAME);
        
        public static final String FILE_NAME				= "name";
        public static final String FILE_SIZE				= "size";
        public static final String THUMB_PATH				= "thumbpath";
        public static final String RESIZE_PATH				= "resizepath";
        public static final String MYMEDIA_ID				= "mymedia_id";
        
        public static final String DB_SAVED_TIME			= "dbsavedtime";

        public static final String TIME_SORT_ORDER_DESC		= DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC		= DB_SAVED_TIME + " ASC";
        public static final String DEFAULT_SORT_ORDER		= DB_SAVED_TIME + " ASC";
      
        public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.photoclean";
        public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.photoclean";
    }	
	
	/*******************************************************
     * 클라우드 저장공간 부족 노티 여부 Database
     *******************************************************/
    public static class UBCloudStorageFullColumns implements BaseColumns
    {
        /**
         * The table "cloudfull" declares no column of its own besides DB_SAVED_TIME, so rows carry
         * only that time and the inherited BaseColumns names.
         */
        public static final String TABLE_NAME               = "cloudfull";
        public static final Uri CONTENT_URI                 = Uri.parse("content://"+UploadColumns.AUTHORITY_PHONE+"/"+TABLE_NAME);
                
        public static final String DB_SAVED_TIME            = "dbsavedtime";

        public static final String TIME_SORT_ORDER_DESC     = DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC      = DB_SAVED_TIME + " ASC";
        public static final String DEFAULT_SORT_ORDER       = DB_SAVED_TIME + " ASC";
      
        public static final String CONTENT_TYPE             = "vnd.android.cursor.dir/vnd.lg.agent.cloudfull";
        public static final String CONTENT_ITEM_TYPE        = "vnd.android.cursor.item/vnd.lg.agent.cloudfull";
    }
	
	/*******************************************************
     * 단말 저장공간 부족 노티 여부 Database
     *******************************************************/
    public static class UBPhoneStorageFullColumns implements BaseColumns
    {
        /**
         * This has the same shape as UBCloudStorageFullColumns; only the table name, Uri and MIME
         * types differ.
         */
        public static final String TABLE_NAME               = "phonefull";
        public static final Uri CONTENT_URI                 = Uri.parse("content://"+UploadColumns.AUTHORITY_PHONE+"/"+TABLE_NAME);
        
        public static final String DB_SAVED_TIME            = "dbsavedtime";

        public static final String TIME_SORT_ORDER_DESC     = DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC      = DB_SAVED_TIME + " ASC";
        public static final String DEFAULT_SORT_ORDER       = DB_SAVED_TIME + " ASC";
      
        public static final String CONTENT_TYPE             = "vnd.android.cursor.dir/vnd.lg.agent.phonefull";
        public static final String CONTENT_ITEM_TYPE        = "vnd.android.cursor.item/vnd.lg.agent.phonefull";
    }
	
	/*******************************************************
	 * 동일파일 목록 Database 
	 *******************************************************/	
    public static class UBDuplicateFileColumns implements BaseColumns
    {
        /**
         * The table "duplicatefile" also declares only DB_SAVED_TIME beyond BaseColumns.
         */
        public static final String TABLE_NAME               = "duplicatefile";
        public static final Uri CONTENT_URI                 = Uri.parse("content://"+UploadColumns.AUTHORITY_PHONE+"/"+TABLE_NAME);
        
        public static final String DB_SAVED_TIME            = "dbsavedtime";

        public static final String TIME_SORT_ORDER_DESC     = DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC      = DB_SAVED_TIME + " ASC";
        public static final String DEFAULT_SORT_ORDER       = DB_SAVED_TIME + " ASC";
    
        public static final String CONTENT_TYPE             = "vnd.android.cursor.dir/vnd.lg.agent.duplicatefile";
        public static final String CONTENT_ITEM_TYPE        = "vnd.android.cursor.item/vnd.lg.agent.duplicatefile";
    }
	
	/*******************************************************
	 * 인코딩 완료 Database 
	 *******************************************************/
	public static class UBEncodingCompletionColumns implements BaseColumns
	{
		/**
		 * The table "encodingcompletion" declares a name column and a save-time column.
		 */
		public static final String TABLE_NAME				= "encodingcompletion";
		public static final Uri CONTENT_URI					= Uri.parse("content://" + AUTHORITY_PHONE + "/" + TABLE_NAME);

		public static final String FILE_NAME				= "name";
		
		public static final String DB_SAVED_TIME			= "dbsavedtime";

		public static final String TIME_SORT_ORDER_DESC		= DB_SAVED_TIME + " DESC";
		public static final String TIME_SORT_ORDER_ASC		= DB_SAVED_TIME + " ASC";
		public static final String DEFAULT_SORT_ORDER		= DB_SAVED_TIME + " ASC";
		
		public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.encodingcompletion";
		public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.encodingcompletion";
	}
	
	/*******************************************************
	 * 스마트데이터 자동백업 완료 Database 
	 *******************************************************/
	public static class UBSmartDataAutoBackupCompletionColumns implements BaseColumns
	{
		/**
		 * The table name is mixed case, "SmartDataAutoBackupCompletion", and the Uri path and both
		 * MIME types repeat it in that exact case. The two app-backup tables below use lower case
		 * instead.
		 */
		public static final String TABLE_NAME				= "SmartDataAutoBackupCompletion";
		public static final Uri CONTENT_URI					= Uri.parse("content://" + AUTHORITY_PHONE + "/" + TABLE_NAME);

		public static final String FILE_NAME				= "name";
		
		public static final String DB_SAVED_TIME			= "dbsavedtime";

		public static final String TIME_SORT_ORDER_DESC		= DB_SAVED_TIME + " DESC";
		public static final String TIME_SORT_ORDER_ASC		= DB_SAVED_TIME + " ASC";
		public static final String DEFAULT_SORT_ORDER		= DB_SAVED_TIME + " ASC";
		
		public static final String CONTENT_TYPE				= "vnd.android.cursor.dir/vnd.lg.agent.SmartDataAutoBackupCompletion";
		public static final String CONTENT_ITEM_TYPE		= "vnd.android.cursor.item/vnd.lg.agent.SmartDataAutoBackupCompletion";
	}
	
	
	/*******************************************************
     * 스마트 앱스 자동백업 완료 Database 
     *******************************************************/
    public static class UBSmartAppsAutoBackupCompletionColumns implements BaseColumns
    {
        /**
         * This declares the same columns and sort clauses as the smart data backup table, under
         * the lower-case table "smartappsautobackupcompletion".
         */
        public static final String TABLE_NAME               = "smartappsautobackupcompletion";
        public static final Uri CONTENT_URI                 = Uri.parse("content://" + AUTHORITY_PHONE + "/" + TABLE_NAME);

        public static final String FILE_NAME                = "name";
        
        public static final String DB_SAVED_TIME            = "dbsavedtime";

        public static final String TIME_SORT_ORDER_DESC     = DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC      = DB_SAVED_TIME + " ASC";
        public static final String DEFAULT_SORT_ORDER       = DB_SAVED_TIME + " ASC";
        
        public static final String CONTENT_TYPE             = "vnd.android.cursor.dir/vnd.lg.agent.smartappsautobackupcompletion";
        public static final String CONTENT_ITEM_TYPE        = "vnd.android.cursor.item/vnd.lg.agent.smartappsautobackupcompletion";
    }
	
	/*******************************************************
     *스마트앱스 자동백업  용량초과 및 주기설정 변경시 데이터 삭제 기록 
     *******************************************************/
    public static class UBSmartAppsAutoBackupStorageFullColumns implements BaseColumns
    {
        /**
         * The table "smartappsautobackupstoragefull" has the same columns and sort clauses as the
         * completion table above; only the table name, Uri and MIME types differ.
         */
        public static final String TABLE_NAME               = "smartappsautobackupstoragefull";
        public static final Uri CONTENT_URI                 = Uri.parse("content://" + AUTHORITY_PHONE + "/" + TABLE_NAME);

        public static final String FILE_NAME                = "name";
        
        public static final String DB_SAVED_TIME            = "dbsavedtime";

        public static final String TIME_SORT_ORDER_DESC     = DB_SAVED_TIME + " DESC";
        public static final String TIME_SORT_ORDER_ASC      = DB_SAVED_TIME + " ASC";
        public static final String DEFAULT_SORT_ORDER       = DB_SAVED_TIME + " ASC";
        
        public static final String CONTENT_TYPE             = "vnd.android.cursor.dir/vnd.lg.agent.smartappsautobackupstoragefull";
        public static final String CONTENT_ITEM_TYPE        = "vnd.android.cursor.item/vnd.lg.agent.smartappsautobackupstoragefull";
    }
}
