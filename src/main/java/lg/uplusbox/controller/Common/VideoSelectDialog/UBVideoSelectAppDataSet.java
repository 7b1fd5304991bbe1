/*
 * Holds one selectable video-player entry: a display name, a descriptive line, a package name and
 * an icon drawable. The constructor fills all four fields, and each setter replaces one of them
 * after creation.
 */
package lg.uplusbox.controller.Common.VideoSelectDialog;

import android.graphics.drawable.Drawable;

public class UBVideoSelectAppDataSet {

    private String mAppName;

    private String text;
    private String mPackageName;
    /**
     * May be null; nothing in this class checks it.
     */
    private Drawable mDrawable;

    public UBVideoSelectAppDataSet(String appName, String text, String packagename, Drawable drawable) {
        this.mAppName = appName;
        this.text = text;
        this.mPackageName = packagename;
        this.mDrawable = drawable;
    }

    public String getAppName() {
        return mAppName;
    }
    public void setAppName(String checkBoxName) {
        this.mAppName = checkBoxName;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public String getPackageName() {
        return mPackageName;
    }
    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }
    public Drawable getDrawable() {
        return mDrawable;
    }
    public void setDrawable(Drawable mDrawable) {
        this.mDrawable = mDrawable;
    }


}
