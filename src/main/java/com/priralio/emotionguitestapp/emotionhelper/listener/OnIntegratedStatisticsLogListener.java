package com.priralio.emotionguitestapp.emotionhelper.listener;

/**
 * Receives the statistics log events of the emotion GUI (handed to the loaded GUI by reflection).
 */
public interface OnIntegratedStatisticsLogListener {

	/**
	 * @param pActionType the action being logged
	 * @param pResultCode its result code
	 * @param isStartNEnd true for the start of the action, false for its end
	 */
	void OnIntegratedStatisticsLog(String pActionType, String pResultCode, boolean isStartNEnd);
}
