/*
 * Holds one popup entry: an int number, the string flags isroll, ispop and isimg, and string
 * position, title, text, link, full-text link, link type and image link fields. Each accessor
 * reads or writes one slot of the inherited mUBSparseArray, at the ordinal() of its
 * UBMsNetworkParams.InfoSet constant. Most getters return null for an empty slot, but getNo
 * returns 0 and getIsRoll returns "N". The copy constructor starts from the same Params as the
 * no-argument one and then fills itself from another instance's getHashSet().
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsUBoxNoticeListPopupInfoSet extends UBInfoSet {
    /**
     * serial version. <br />
     */
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * These are the eleven keys given to the base constructor. The trailing comma before the
     * closing brace is legal Java and adds no element.
     */
    private static final Enum[] Params = {
            UBMsNetworkParams.InfoSet.no,
            UBMsNetworkParams.InfoSet.popupposition,
            UBMsNetworkParams.InfoSet.isroll,
            UBMsNetworkParams.InfoSet.ispop,
            UBMsNetworkParams.InfoSet.isimg,
            UBMsNetworkParams.InfoSet.title,
            UBMsNetworkParams.InfoSet.text,
            UBMsNetworkParams.InfoSet.textlink,
            UBMsNetworkParams.InfoSet.fulltextlink,
            UBMsNetworkParams.InfoSet.linktype,
            UBMsNetworkParams.InfoSet.imglink,};

    public UBMsUBoxNoticeListPopupInfoSet() {
        super(Params);
    }

    /**
     * Calls super(Params) exactly as the no-argument constructor does, then hands
     * info.getHashSet() to mUBSparseArray.doDeepCopy. A null info throws NullPointerException at
     * that call.
     */
    public UBMsUBoxNoticeListPopupInfoSet(UBMsUBoxNoticeListPopupInfoSet info) {
        super(Params);

        mUBSparseArray.doDeepCopy(info.getHashSet());
    }

    /**
     * Unboxes the stored Integer. An empty slot yields 0, so a stored 0 and a missing number look
     * the same to callers. A value that is not an Integer would throw ClassCastException.
     */
    public int getNo() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.no.ordinal()) != null)
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.no.ordinal());
        return 0;
    }

    /**
     * Autoboxes no to an Integer before storing it, which matches the Integer cast in getNo.
     */
    public void setNo(int no) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.no.ordinal(), no);
    }

    /**
     * Returns "N" when the slot is empty, so a caller comparing against "Y" or "N" always gets a
     * non-null String when nothing was stored.
     */
    public String getIsRoll() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.isroll.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.isroll.ordinal());
        return "N";
    }

    public void setIsRoll(String isRoll) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.isroll.ordinal(), isRoll);
    }

    /**
     * Unlike getIsRoll, this returns null when the slot is empty, so code that compares this flag
     * must guard against null.
     */
    public String getIsPop() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.ispop.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.ispop.ordinal());
        return null;
    }

    public void setIsPop(String ispop) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.ispop.ordinal(), ispop);
    }

    /**
     * This flag is also a String with a null default. Nothing here limits it to particular values.
     */
    public String getIsImg() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.isimg.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.isimg.ordinal());
        return null;
    }

    public void setIsImg(String isImg) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.isimg.ordinal(), isImg);
    }

    public String getText() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.text.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.text.ordinal());
        return null;
    }

    public void setText(String text) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.text.ordinal(), text);
    }

    /**
     * Reads the textlink slot, which is separate from the fulltextlink slot that getFullTextLink
     * reads.
     */
    public String getTextLink() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.textlink.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.textlink.ordinal());
        return null;
    }

    public void setTextLink(String textLink) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.textlink.ordinal(), textLink);
    }

    public String getImgLink() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.imglink.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.imglink.ordinal());
        return null;
    }

    public void setImgLink(String imgLink) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.imglink.ordinal(), imgLink);
    }

    /**
     * The popupposition slot is a different key from the position key used by the main ad holder.
     */
    public String getPopupPosition() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.popupposition.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.popupposition.ordinal());
        return null;
    }

    public void setPopupPosition(String popupPosition) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.popupposition.ordinal(), popupPosition);
    }

    public String getTitle() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.title.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.title.ordinal());
        return null;
    }

    public void setTitle(String title) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.title.ordinal(), title);
    }

    public String getFullTextLink() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.fulltextlink.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.fulltextlink.ordinal());
        return null;
    }

    /**
     * The parameter is named textLink, but the value is written to the fulltextlink slot, not to
     * textlink.
     */
    public void setFullTextLink(String textLink) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.fulltextlink.ordinal(), textLink);
    }

    /**
     * This is the last key in Params. It returns null when unset.
     */
    public String getLinkType() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.linktype.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.linktype.ordinal());
        return null;
    }

    public void setLinkType(String linkType) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.linktype.ordinal(), linkType);
    }
}
