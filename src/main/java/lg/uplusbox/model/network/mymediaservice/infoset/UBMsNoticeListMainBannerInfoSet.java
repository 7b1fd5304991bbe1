/*
 * Holds one main banner entry from the notice list as a typed record over UBInfoSet's key-value
 * store. Each getter and setter keys mUBSparseArray by the ordinal of a UBMsNetworkParams.InfoSet
 * constant. Getters return null when nothing is stored and otherwise cast the value to String. The
 * copy constructor seeds a new instance from another instance's store.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsNoticeListMainBannerInfoSet extends UBInfoSet
{
    private static final long serialVersionUID = 2341443655934616662L;
    /**
     * Holds the eight InfoSet constants this record's accessors key on; both constructors pass it
     * to UBInfoSet.
     */
    private static final Enum[] Params = {
                                          UBMsNetworkParams.InfoSet.bannertext,
                                          UBMsNetworkParams.InfoSet.filenm,
                                          UBMsNetworkParams.InfoSet.filefullpath,
                                          UBMsNetworkParams.InfoSet.bannerlink,
                                          UBMsNetworkParams.InfoSet.bublepopupyn,
                                          UBMsNetworkParams.InfoSet.bannerlinktype,
                                          UBMsNetworkParams.InfoSet.ustorelink,
                                          UBMsNetworkParams.InfoSet.playstorelink
                                        };

    public UBMsNoticeListMainBannerInfoSet()
    {
        super(Params);
    }

    /**
     * Copies another banner record: after the superclass sets up the store, the source's
     * getHashSet() result is passed to doDeepCopy. A null argument throws NullPointerException.
     */
    public UBMsNoticeListMainBannerInfoSet(UBMsNoticeListMainBannerInfoSet _return)
    {
        super(Params);
        mUBSparseArray.doDeepCopy(_return.getHashSet());
    }

    public String getBannerText() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.bannertext.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.bannertext.ordinal());
        }
        return null;
    }
    public void setBannerText(String bannertext) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.bannertext.ordinal(),
                bannertext);
    }

    /**
     * Keyed on InfoSet.filenm, separate from filefullpath, so the name and the full path are
     * stored and read independently of each other.
     */
    public String getFilenNm() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.filenm.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.filenm.ordinal());
        }
        return null;
    }
    public void setFilenNm(String filenm) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.filenm.ordinal(), filenm);
    }

    public String getFileFullPath() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath.ordinal());
        }
        return null;
    }
    public void setFileFullPath(String filefullpath) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.filefullpath.ordinal(),
                filefullpath);
    }

    public String getBannerLink() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.bannerlink.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.bannerlink.ordinal());
        }
        return null;
    }
    public void setBannerLink(String bannerlink) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.bannerlink.ordinal(),
                bannerlink);
    }

    /**
     * Returns the bublepopupyn value exactly as stored, as a String. Nothing here converts it to a
     * boolean, so callers compare the text themselves.
     */
    public String getBubblePopupYn() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.bublepopupyn.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.bublepopupyn.ordinal());
        }
        return null;
    }
    public void setBubblePopupYn(String bublepopupyn) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.bublepopupyn.ordinal(),
                bublepopupyn);
    }

    /**
     * The link type is kept apart from the links themselves. Nothing in this class ties
     * bannerlinktype to which of bannerlink, ustorelink or playstorelink is used.
     */
    public String getBannerLinkType() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.bannerlinktype.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.bannerlinktype.ordinal());
        }
        return null;
    }
    public void setBannerLinkType(String bannerlinktype) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.bannerlinktype.ordinal(),
                bannerlinktype);
    }

    public String getUstoreLink() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.ustorelink.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.ustorelink.ordinal());
        }
        return null;
    }
    public void setUstoreLink(String ustorelink) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.ustorelink.ordinal(),
                ustorelink);
    }

    /**
     * As with every getter here, a non-String value stored under the key makes the cast throw
     * ClassCastException.
     */
    public String getPlaystoreLink() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.playstorelink.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.playstorelink.ordinal());
        }
        return null;
    }
    public void setPlaystoreLink(String playstorelink) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.playstorelink.ordinal(),
                playstorelink);
    }
}
