/*
 * Callback that reports how many of a batch of file operations succeeded, with optional extra
 * strings.
 */
package lg.uplusbox.controller.file.listener;

public interface UBActionCompleteListener {
	
	public void onCompletedManagingFile(int totalCount, int successCount, String... strExtras);
}
