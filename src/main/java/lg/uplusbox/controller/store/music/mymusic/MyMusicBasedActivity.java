/*
 * Abstract base for My Music screens that requires subclasses to supply onInit.
 */
package lg.uplusbox.controller.store.music.mymusic;

import lg.uplusbox.controller.musicbox.MusicBoxBasedActivity;

public abstract class MyMusicBasedActivity extends MusicBoxBasedActivity {
	protected abstract void onInit();
}
