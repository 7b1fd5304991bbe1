/*
 * Holds one restorable data category for the restore pager: a display title, an item count and a
 * backup date string. Plain setters fill it, and the interface getters read it back from the list
 * that UBSmartRestoreViewPagerAdapter keeps.
 */
package lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentRestore;

public class UBSmartRestoreDataSet implements UBSmartRestoreDataSetInterface {

    public static int PHONE_DATA_CONTACT = 0;
    public static int PHONE_DATA_CALL_HISTORY = 1;
    public static int PHONE_DATA_MESSAGE = 2;
    public static int PHONE_DATA_CALENDAR = 3;

    private String mTitle;
    private int mCount;
    private String mBackupDate;

    public void setItemTitle(String title) {
        mTitle = title;
    }
    @Override
    public String getItemTitle() {
        return mTitle;
    }

    public void setCount(int count) {
        mCount = count;
    }
    @Override
    public int getCount() {
        return mCount;
    }

    public void setBackupDate(String date) {
        mBackupDate = date;
    }
    @Override
    public String getBackupDate() {
        return mBackupDate;
    }
}
