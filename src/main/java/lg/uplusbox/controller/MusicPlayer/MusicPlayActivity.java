/*
 * Subclass of MusicBoxBasedActivity whose request-completion and scroll-more callbacks are both
 * left empty.
 */
package lg.uplusbox.controller.MusicPlayer;

import lg.uplusbox.controller.musicbox.MusicBoxBasedActivity;

public class MusicPlayActivity extends MusicBoxBasedActivity {
    @Override
    protected void onRequestCompleted(int protocol, boolean isSuccess,
            String xml, Object dataSet) {
    }

    @Override
    protected void onListScrollMore(int requestId, int itemPosition) {
    }

}
