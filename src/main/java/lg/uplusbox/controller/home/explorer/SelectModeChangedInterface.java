/*
 * Callbacks reporting selection mode switching and selected-item counts.
 */
package lg.uplusbox.controller.home.explorer;

public interface SelectModeChangedInterface {
    void notifySelectModeChanged(boolean isOn);
    void notifySelectCountChanged(int count, int total);
}
