/*
 * Callbacks for local media player state changes, errors with two integer codes, and playback
 * progress given as duration and time.
 */
package com.priralio.uplusboxmediamobile.managers;

public interface IMediaPlayerEventListener {
	
	public void onPlaying();
	public void onPaused(boolean serverStopped);
	public void onResumed(boolean serverStopped);
	public void onStopped(boolean userStopped);
	public void onCompleted();
	
	public void onError(int arg1, int arg2);
	public void onProgress(int duration, int time);
}
