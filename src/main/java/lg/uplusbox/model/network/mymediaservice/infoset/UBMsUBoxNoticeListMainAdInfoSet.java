/*
 * Holds ten string values, keyed by UBMsNetworkParams.InfoSet constants: title, position, image
 * path, link type and URL, Play Store, U Store and execute URLs, install image and app package
 * name. The constructor hands the static Params key list to UBInfoSet. Each getter and setter then
 * reads or writes one slot of the inherited mUBSparseArray, at the index given by the ordinal() of
 * its InfoSet constant. Every getter returns null for a slot that holds nothing, so callers must
 * check each field before using it.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsUBoxNoticeListMainAdInfoSet extends UBInfoSet {
    /**
     * serial version. <br />
     */
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * These are the keys passed to the base constructor. The accessors index by each constant's
     * ordinal() within InfoSet, not by its position in this array, so reordering this list leaves
     * the index each accessor uses unchanged.
     */
    private static final Enum[] Params = {
            UBMsNetworkParams.InfoSet.title,
            UBMsNetworkParams.InfoSet.position,
            UBMsNetworkParams.InfoSet.imgpath,
            UBMsNetworkParams.InfoSet.linktype,
            UBMsNetworkParams.InfoSet.linkurl,
            UBMsNetworkParams.InfoSet.playstoreurl,
            UBMsNetworkParams.InfoSet.ustoreurl,
            UBMsNetworkParams.InfoSet.executeurl,
            UBMsNetworkParams.InfoSet.installimg,
            UBMsNetworkParams.InfoSet.apppackname
    };

    /**
     * Passes the one static Params array to the base class, so every instance shares the same key
     * array object.
     */
    public UBMsUBoxNoticeListMainAdInfoSet() {
        super(Params);
    }

    /**
     * Reads the slot twice: once to test for null, and once to return it. An empty slot gives
     * null. A value that is not a String would throw ClassCastException at the cast.
     */
    public String getTitle() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.title.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.title.ordinal());
        return null;
    }

    /**
     * Writes to the same ordinal index that getTitle reads, so the getter and setter must keep
     * naming the same InfoSet constant.
     */
    public void setTitle(String title) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.title.ordinal(), title);
    }

    /**
     * Position is held as a String, not a number. A caller that needs a numeric position must
     * parse it and handle null first.
     */
    public String getPosition() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.position.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.position.ordinal());
        return null;
    }

    public void setPosition(String position) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.position.ordinal(), position);
    }

    public String getImgPath() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.imgpath.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.imgpath.ordinal());
        return null;
    }

    /**
     * The stored value is not checked or changed. Whatever String is passed, null included, goes
     * straight to mUBSparseArray.set.
     */
    public void setImgPath(String imgPath) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.imgpath.ordinal(), imgPath);
    }

    public String getLinkType() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.linktype.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.linktype.ordinal());
        return null;
    }

    public void setLinkType(String linkType) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.linktype.ordinal(), linkType);
    }

    /**
     * Null when unset. The value is returned as stored, with no URL parsing or checking.
     */
    public String getLinkUrl() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.linkurl.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.linkurl.ordinal());
        return null;
    }

    public void setLinkUrl(String linkUrl) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.linkurl.ordinal(), linkUrl);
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
     * This uses the same null-on-empty read as getTitle, applied to the executeurl slot.
     */
    public String getExecuteUrl() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.executeurl.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.executeurl.ordinal());
        return null;
    }

    public void setExecuteUrl(String executeUrl) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.executeurl.ordinal(), executeUrl);
    }

    public String getInstallImg() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.installimg.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.installimg.ordinal());
        return null;
    }

    public void setInstallImg(String installImg) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.installimg.ordinal(), installImg);
    }

    /**
     * This is the last key in Params. It is read the same way as the others and gives null when
     * unset.
     */
    public String getAppPackName() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.apppackname.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.apppackname.ordinal());
        return null;
    }

    /**
     * This setter is the only place in this class that writes the apppackname slot.
     */
    public void setAppPackName(String appPackName) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.apppackname.ordinal(), appPackName);
    }
}
