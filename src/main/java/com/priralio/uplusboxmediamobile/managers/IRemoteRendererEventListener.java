/*
 * Callbacks for a remote renderer's playback state, position and volume. Position values arrive as
 * strings, not numbers.
 */
package com.priralio.uplusboxmediamobile.managers;

public interface IRemoteRendererEventListener {
    public void onPlayerPreparing();
    public void onPlayerCompleted(boolean isNext);
    public void onPlayerError();
    public void onPlayerStopped();
    public void onPlayerPlaying();
    public void onPlayerPaused();
    
    public void onPositionInfo(String duration, String time);
    public void onChangedVolume(int volume);
}
