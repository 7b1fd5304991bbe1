package lg.uplusbox.controller.home.news;

/**
 * Plain holder for one "data auto-backup completed" news entry: when it was saved, its title and the name of
 * what was backed up. The fields stay public and mutable.
 */
public class UBSmartDataAutoBackupCompletionData 
{
	public long mSavedTime;
	public String mTitle;
	public String mName;
	
	public UBSmartDataAutoBackupCompletionData(long savedTime, String title, String name)
	{
		mSavedTime = savedTime;
		mTitle = title;
		mName = name;
	}
}
