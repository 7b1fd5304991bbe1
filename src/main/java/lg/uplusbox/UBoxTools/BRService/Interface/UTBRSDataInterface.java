/*
 * Declares the contract for an object that backs data up to a file path and restores it, returning
 * int results for backup, restore and cancel. Callers attach a Context, a meta-data object and
 * backup and restore listeners, and can query item counts, the save directory and a default file
 * path.
 */
package lg.uplusbox.UBoxTools.BRService.Interface;

import android.content.Context;

public interface UTBRSDataInterface {

	public int dataBackup(String filePath);
	public int dataRestore(String filePath, boolean restoreDelete);
	public int dataCancel();

	public void    setContext(Context context);
	public Context getContext();

	public void                     setMetaData(UTBRSMetaDataInterface meta);
	public void                     setOnBackupListener(UTonBRSDataBackupListener listener);
	public UTonBRSDataBackupListener getOnBackupListener();
	public void                     setOnRestoreListener(UTonBRSDataRestoreListener listener);
	public UTonBRSDataRestoreListener getOnRestoreListener();
	public long getBackupCount();
	public long getRestoreCount(String filePath);
	public String getSaveDirectory();
	public String getDefaultFilePath();
}
