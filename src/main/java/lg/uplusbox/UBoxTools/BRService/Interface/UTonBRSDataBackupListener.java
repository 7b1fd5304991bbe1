/*
 * Callback contract for a backup run: completion with a result code and the meta object, progress
 * as current and total counts, and a hook handing the listener a UTBRSDatabaseManager and the meta
 * object.
 */
package lg.uplusbox.UBoxTools.BRService.Interface;

import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;

public interface UTonBRSDataBackupListener {
		
	public void onComplete(String fileName, int result, UTBRSMetaDataInterface meta);
	public void onProgress(
			String fileName, long current, long total);
	
	public void onAppendToMeta(String fileName, UTBRSDatabaseManager utilMgr, UTBRSMetaDataInterface meta);
}
