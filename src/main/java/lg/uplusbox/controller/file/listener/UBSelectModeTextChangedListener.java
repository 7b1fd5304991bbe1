/*
 * Callback that receives the selected count and the total file count for display.
 */
package lg.uplusbox.controller.file.listener;

public interface UBSelectModeTextChangedListener {
	
	public void onTextChanged(int selectCount, int fileCount);
}
