package lg.uplusbox.controller.Common.QuickActionMenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a quick-action menu: its action id, title and icon. A sticky item leaves the menu
 * open when clicked.
 */
public class UBQuickActionItem {

    private int mActionId = -1;
    private String mTitle;
    private Drawable mIcon;
    private boolean mSticky = false;

    public UBQuickActionItem(int actionId, String title, Drawable icon) {
        mActionId = actionId;
        mTitle = title;
        mIcon = icon;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public boolean isSticky() {
        return mSticky;
    }
}
