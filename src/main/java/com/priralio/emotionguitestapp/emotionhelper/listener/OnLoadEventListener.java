package com.priralio.emotionguitestapp.emotionhelper.listener;

/**
 * Implemented by an activity that wants the result code of loading the emotion GUI.
 */
public interface OnLoadEventListener {

	void OnLoadEventResult(String resultCode);
}
