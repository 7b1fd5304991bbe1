/*
 * Callbacks passing visibility values for a title view and new icon.
 */
package lg.uplusbox.controller.home.explorer;

public interface TitleLayoutVisibilityInterface {
    void notifyTitleViewVisibility(int v);
    void notifyNewIconVisibility(int v);
}
