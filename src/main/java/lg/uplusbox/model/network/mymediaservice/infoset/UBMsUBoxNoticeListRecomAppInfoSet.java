/*
 * Holds one app recommendation: string title, text, image path, Play Store, U Store and execute
 * URLs, plus an int category. Each value sits in a slot of the inherited mUBSparseArray, indexed
 * by the ordinal() of its UBMsNetworkParams.InfoSet constant. String getters return null for an
 * empty slot, while getCategory returns -1.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsUBoxNoticeListRecomAppInfoSet extends UBInfoSet {
    /**
     * serial version. <br />
     */
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * These seven keys are passed to the base constructor. The accessors index by ordinal() and do
     * not use the order of this list.
     */
    private static final Enum[] Params = {
            UBMsNetworkParams.InfoSet.title,
            UBMsNetworkParams.InfoSet.text,
            UBMsNetworkParams.InfoSet.imgpath,
            UBMsNetworkParams.InfoSet.category,
            UBMsNetworkParams.InfoSet.playstoreurl,
            UBMsNetworkParams.InfoSet.ustoreurl,
            UBMsNetworkParams.InfoSet.executeurl
    };

    public UBMsUBoxNoticeListRecomAppInfoSet() {
        super(Params);
    }

    /**
     * Reads the slot twice and returns null when it is empty. A value that is not a String would
     * throw ClassCastException.
     */
    public String getTitle() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.title.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.title.ordinal());
        return null;
    }

    public void setTitle(String title) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.title.ordinal(), title);
    }

    public String getText() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.text.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.text.ordinal());
        return null;
    }

    public void setText(String text) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.text.ordinal(), text);
    }

    public String getImgPath() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.imgpath.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.imgpath.ordinal());
        return null;
    }

    public void setImgPath(String imgPath) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.imgpath.ordinal(), imgPath);
    }

    /**
     * Unboxes the stored Integer, with -1 standing for an empty slot, so a real category of -1
     * cannot be told apart from a missing one. For example, a fresh instance gives -1, and after
     * setCategory(3) it gives 3.
     */
    public int getCategory() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.category.ordinal()) != null)
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.category.ordinal());
        return -1;
    }

    /**
     * Autoboxes category to an Integer, which matches the Integer cast in getCategory.
     */
    public void setCategory(int category) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.category.ordinal(), category);
    }

    public String getPlayStoreUrl() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.playstoreurl.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.playstoreurl.ordinal());
        return null;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.playstoreurl.ordinal(), playStoreUrl);
    }

    public String getUStoreUrl() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.ustoreurl.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.ustoreurl.ordinal());
        return null;
    }

    public void setUStoreUrl(String uStoreUrl) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.ustoreurl.ordinal(), uStoreUrl);
    }

    /**
     * This is the last key in Params. Like the other URL getters, it returns null when unset.
     */
    public String getExecuteUrl() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.executeurl.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.executeurl.ordinal());
        return null;
    }

    public void setExecuteUrl(String executeUrl) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.executeurl.ordinal(), executeUrl);
    }
}
