/*
 * Callback that receives a byte code when the selection mode changes.
 */
package lg.uplusbox.controller.file.listener;

public interface UBSelectModeChangedListener {
	
	public void onSelectModeChanged(byte changedMode);
}
