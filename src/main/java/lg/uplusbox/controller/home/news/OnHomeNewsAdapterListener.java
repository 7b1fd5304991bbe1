/*
 * Callback base for news list adapters whose event codes are bytes grouped in blocks of ten. Each
 * private GROUP_ value marks a block (0, 20, 30, 50, 60, 70), and the public CMD_ codes in it are
 * the group plus 1 to 4. For example, backup codes run from 31 to 34. OnNewsAdapterEvent does
 * nothing unless a subclass overrides it.
 */
package lg.uplusbox.controller.home.news;

public abstract class OnHomeNewsAdapterListener 
{

    private static final byte GROUP_NEWS_HOME = 0;

    public static final byte CMD_HOME_IMG_CLICK = 1;
    public static final byte CMD_HOME_IMG_LONG_CLICK = 2;


    private static final byte GROUP_NEWS_FILE = 20;

    public static final byte CMD_FILE_UPLOAD_CLICK = 21;
    public static final byte CMD_FILE_SETTING_CLICK = 22;
    public static final byte CMD_FILE_DELETE_CLICK = 23;
    
    private static final byte GROUP_NEWS_BACKUP = 30;
    
    public static final byte CMD_BACKUP_CLEAR_CLICK = 31;
    public static final byte CMD_BACKUP_SHARE_CLICK = 32;
    public static final byte CMD_BACKUP_DELETE_CLICK = 33;
    public static final byte CMD_BACKUP_TEXT_CLICK = 34;

    private static final byte GROUP_NEWS_PCWEB_UPLOAD = 50;
    
    public static final byte CMD_PCWEB_UPLOAD_CONFIRM_CLICK = 51;
    public static final byte CMD_PCWEB_UPLOAD_DELETE_CLICK = 52;
    
    private static final byte GROUP_NEWS_PHOTO_CLEAN = 60;
    
    public static final byte CMD_PHOTO_CLEAN_CLEAR_CLICK = 61;
    public static final byte CMD_PHOTO_CLEAN_DELETE_CLICK = 62;
    
    private static final byte GROUP_NEWS_LIST_CLICK = 70;
    
    public static final byte CMD_NEWS_LIST_CLICK = 71;
    public static final byte CMD_NEWS_LIST_DELETE_CLICK = 72;
    
    /**
     * Gets one CMD_ code as eventType, with the group id, the affected item, its feed id and the
     * clicked position; the empty default body lets subclasses override only the cases they
     * handle.
     */
    public void OnNewsAdapterEvent(byte eventType, int groupId, UBNewsListItem item, String feedId, int clickedIndex)
    {};
}
