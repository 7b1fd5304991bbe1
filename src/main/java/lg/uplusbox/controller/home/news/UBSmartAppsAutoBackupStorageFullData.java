package lg.uplusbox.controller.home.news;

/**
 * Plain holder for one "apps auto-backup stopped for lack of cloud storage" news entry: when it was saved, its title and the name of
 * what was backed up. The fields stay public and mutable.
 */
public class UBSmartAppsAutoBackupStorageFullData 
{
	public long mSavedTime;
	public String mTitle;
	public String mName;
	
	public UBSmartAppsAutoBackupStorageFullData(long savedTime, String title, String name)
	{
		mSavedTime = savedTime;
		mTitle = title;
		mName = name;
	}
}
