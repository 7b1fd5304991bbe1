/*
 * Single no-argument callback signalling that a database read has finished.
 */
package lg.uplusbox.controller.file.listener;

public interface UBDBReadCompletedListener {
	
	public void onCompletedReadDB();
}
