/*
 * Single no-argument callback that asks the implementer to update its progress text.
 */
package lg.uplusbox.controller.file.listener;

public interface UBProgressTextListener {
	public void onProgressText();
}
