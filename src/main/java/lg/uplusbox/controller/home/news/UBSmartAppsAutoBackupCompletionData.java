package lg.uplusbox.controller.home.news;

/**
 * Plain holder for one "apps auto-backup completed" news entry: when it was saved, its title and the name of
 * what was backed up. The fields stay public and mutable.
 */
public class UBSmartAppsAutoBackupCompletionData 
{
	public long mSavedTime;
	public String mTitle;
	public String mName;
	
	public UBSmartAppsAutoBackupCompletionData(long savedTime, String title, String name)
	{
		mSavedTime = savedTime;
		mTitle = title;
		mName = name;
	}
}
