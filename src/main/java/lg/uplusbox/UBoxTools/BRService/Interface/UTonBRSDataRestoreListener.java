/*
 * Callback contract for a restore run: completion with a result code, progress counts, and
 * per-file progress while files are deleted.
 */
package lg.uplusbox.UBoxTools.BRService.Interface;

public interface UTonBRSDataRestoreListener {
		
	public void onComplete(String fileName, int result);
	public void onProgress(String fileName, long current, long total);
		
	public void onProgressForFileDelete(String fileUri, long fileCount,	long totalCount);
	
	
}
