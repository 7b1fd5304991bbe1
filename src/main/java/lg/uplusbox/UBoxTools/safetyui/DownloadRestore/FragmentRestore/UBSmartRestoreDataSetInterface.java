/*
 * Read-only view of a restore item's title, count and backup date; it is the element type the
 * restore pager adapter stores.
 */
package lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentRestore;

public interface UBSmartRestoreDataSetInterface {
    String getItemTitle();

    int getCount();

    String getBackupDate();

}
