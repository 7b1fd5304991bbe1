package lg.uplusbox;

/**
 * One item of a media or storage list (file, folder or download), as the lists and the share
 * process read it.
 */
public interface MyMediaDataSetInterface {
    String getId();
    String getType();
    String getfileFolderId();
    String getRegdate();

    /** Name of a folder or a file, whichever the item is. */
    String getImplicitName();
    /** File size; 0 for a folder. */
    long getImplicitSize();
    String getImplicitThumbPath();
    String getSearchResultThumbPath();

    String getDownloadPath();
    long getDownloadSize();

    boolean isFolder();
    boolean isUpFolder();
    boolean isNewFolder();
    boolean isEmptyFolder();
    boolean isMoreIcon();
}
