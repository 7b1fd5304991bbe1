/*
 * Callback that delivers an entered destination name together with a total count.
 */
package lg.uplusbox.controller.file.listener;

public interface UBDataExchangeListener {
	
	public void onCompletedInputName(String destName, int totalCount);
}
