/*
 * Contract constants for the list-state provider: the authority, and for each of the three tables
 * its name, content URI, directory and item MIME types, sort strings and column names. BaseColumns
 * supplies the _id column, which UBListDBHelper uses as the primary key and UBListDataDBApi uses
 * in per-row URIs. The storage table is keyed by folder path, and the explorer and cloud-search
 * tables by folder id.
 */
package lg.uplusbox.controller.file.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class UBListDataColumns {

	/**
	 * Authority shared by all three content URIs; it has to match the authority under which the
	 * provider is registered.
	 */
	public static final String AUTHORITY 	= "lg.uplusbox.UBListData";
	
	 /**
     * class StorageDataColumns
     */
    public static final class StorageDataColumns implements BaseColumns {

    	public static final String DB_TABLE_NAME = "storage_data";
    	
        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI = 
                Uri.parse("content://" + AUTHORITY + "/" + DB_TABLE_NAME);

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of storage_data.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
                + AUTHORITY + "." + DB_TABLE_NAME;

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * storage_data entry.
         */
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + AUTHORITY + "." + DB_TABLE_NAME;
        
        /**
         * Sort strings on current_folder_path; the default and ascending forms are the same
         * string.
         */
        public static final String SORT_ID_DEFAULT_ORDER 		= StorageDataColumns.current_folder_path + "ASC";
        public static final String SORT_ID_DESC_ORDER 			= StorageDataColumns.current_folder_path + "DESC";
        public static final String SORT_ID_ASC_ORDER 			= StorageDataColumns.current_folder_path + "ASC";
        
        /**
         * Column names
         */
        public static final String current_folder_path 			= "current_folder_path";
        /**
         * These column names must match the names used in CREATE_STORAGE_DATA_TABLE.
         */
        public static final String current_folder_name 			= "current_folder_name";
        public static final String list_size					= "list_size";
        /**
         * The scroll index and the top offset are stored together per row, and both default to 0
         * in the table.
         */
        public static final String current_list_scroll_index 	= "current_list_scroll_index";
        public static final String current_list_scroll_top  	= "current_list_scroll_top";
        /**
         * saved_time is declared long in the table, and save_date is declared text.
         */
        public static final String saved_time 					= "saved_time";
        public static final String save_date 					= "save_date";
        
        /**
         * <P>type: Integer</P>
         */
        public static final String status = "status";
    }
    
    /**
     * class ExplorerDataColumns
     */
    public static final class ExplorerDataColumns implements BaseColumns {

    	public static final String DB_TABLE_NAME = "explorer_data";
    	
        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI = 
                Uri.parse("content://" + AUTHORITY + "/" + DB_TABLE_NAME);

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of explorer_data.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
                + AUTHORITY + "." + DB_TABLE_NAME;

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * explorer_data entry.
         */
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + AUTHORITY + "." + DB_TABLE_NAME;
        
        /**
         * Explorer rows sort on current_folder_id rather than on a path.
         */
        public static final String SORT_ID_DEFAULT_ORDER 		= ExplorerDataColumns.current_folder_id + "ASC";
        public static final String SORT_ID_DESC_ORDER 			= ExplorerDataColumns.current_folder_id + "DESC";
        public static final String SORT_ID_ASC_ORDER 			= ExplorerDataColumns.current_folder_id + "ASC";
        
        /**
         * Column names
         */
        public static final String current_folder_id 			= "current_folder_id";
        /**
         * These are the same column strings as in StorageDataColumns, so code that reads either
         * table can use the same names for the shared columns.
         */
        public static final String current_folder_name 			= "current_folder_name";
        public static final String list_size					= "list_size";
        public static final String current_list_scroll_index 	= "current_list_scroll_index";
        public static final String current_list_scroll_top  	= "current_list_scroll_top";
        public static final String saved_time 					= "saved_time";
        public static final String save_date 					= "save_date";
        
    	
        /**
         * <P>type: Integer</P>
         */
        public static final String status = "status";
    }

    /**
     * class CloudSearchDataColumns
     */
    public static final class CloudSearchDataColumns implements BaseColumns {

    	/**
    	 * CONTENT_TYPE here is
    	 * vnd.android.cursor.dir/vnd.lg.uplusbox.UBListData.cloud_search_data; the item type uses
    	 * vnd.android.cursor.item instead.
    	 */
    	public static final String DB_TABLE_NAME = "cloud_search_data";
    	
        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI = 
                Uri.parse("content://" + AUTHORITY + "/" + DB_TABLE_NAME);

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of cloud_search_data.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
                + AUTHORITY + "." + DB_TABLE_NAME;

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * cloud_search_data entry.
         */
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd." + AUTHORITY + "." + DB_TABLE_NAME;
        
        /**
         * Search rows also sort on current_folder_id, not on keyword.
         */
        public static final String SORT_ID_DEFAULT_ORDER 		= CloudSearchDataColumns.current_folder_id + "ASC";
        public static final String SORT_ID_DESC_ORDER 			= CloudSearchDataColumns.current_folder_id + "DESC";
        public static final String SORT_ID_ASC_ORDER 			= CloudSearchDataColumns.current_folder_id + "ASC";
        
        /**
         * Column names
         */
        public static final String keyword						= "keyword";
        /**
         * Beyond the explorer columns, this table adds keyword and searching_time.
         */
        public static final String current_folder_id 			= "current_folder_id";
        public static final String current_folder_name 			= "current_folder_name";
        public static final String list_size					= "list_size";
        public static final String current_list_scroll_index 	= "current_list_scroll_index";
        public static final String current_list_scroll_top  	= "current_list_scroll_top";
        /**
         * Declared long default 0 in CREATE_SEARCH_DATA_TABLE, like saved_time.
         */
        public static final String searching_time 				= "searching_time";
        public static final String saved_time 					= "saved_time";
        public static final String save_date 					= "save_date";
        
        /**
         * <P>type: Integer</P>
         */
        public static final String status = "status";
    }
}
