/*
 * Holds the fields of one bubble-popup notice entry as a typed record over the key-value store
 * inherited from UBInfoSet. Every accessor uses the ordinal of a UBMsNetworkParams.InfoSet
 * constant as its key into mUBSparseArray, so a key follows the enum's declaration order, not the
 * position in Params. Getters return null when nothing is stored under their key and otherwise
 * cast the stored value to String, while setters write straight to the store. The eight message
 * fields can be read one at a time or gathered in order by getMsgList. The copy constructor fills
 * a new instance from another instance's store.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsNoticeListBublePopupInfoSet extends UBInfoSet {
    private static final long serialVersionUID = 6229194389049458918L;
    /**
     * Holds the 22 InfoSet constants the accessors below key on; the array is shared by all
     * instances and passed to UBInfoSet by both constructors.
     */
    private static final Enum[] Params = {
                                          UBMsNetworkParams.InfoSet.name,
                                          UBMsNetworkParams.InfoSet.eventtext,
                                          UBMsNetworkParams.InfoSet.filefullpath1,
                                          UBMsNetworkParams.InfoSet.filefullpath2,
                                          UBMsNetworkParams.InfoSet.filefullpath3,
                                          UBMsNetworkParams.InfoSet.filefullpath4,
                                          UBMsNetworkParams.InfoSet.filefullpath5,
                                          UBMsNetworkParams.InfoSet.eventlink,
                                          UBMsNetworkParams.InfoSet.weblink,
                                          UBMsNetworkParams.InfoSet.playlink,
                                          UBMsNetworkParams.InfoSet.upluslink,
                                          UBMsNetworkParams.InfoSet.regdate,
                                          UBMsNetworkParams.InfoSet.popuptype,
                                          UBMsNetworkParams.InfoSet.devicetype,
                                          UBMsNetworkParams.InfoSet.msg1,
                                          UBMsNetworkParams.InfoSet.msg2,
                                          UBMsNetworkParams.InfoSet.msg3,
                                          UBMsNetworkParams.InfoSet.msg4,
                                          UBMsNetworkParams.InfoSet.msg5,
                                          UBMsNetworkParams.InfoSet.msg6,
                                          UBMsNetworkParams.InfoSet.msg7,
                                          UBMsNetworkParams.InfoSet.msg8};

    /**
     * Sets up the inherited store through UBInfoSet with this class's Params; no field is assigned
     * here.
     */
    public UBMsNoticeListBublePopupInfoSet() {
        super(Params);
    }

    /**
     * Builds a new instance from another one: after the superclass sets up the store, the source's
     * getHashSet() result is handed to doDeepCopy on this instance's store. A null argument throws
     * NullPointerException at the getHashSet call.
     */
    public UBMsNoticeListBublePopupInfoSet(UBMsNoticeListBublePopupInfoSet _return) {
        super(Params);
        this.mUBSparseArray.doDeepCopy(_return.getHashSet());
    }

    /**
     * Reads the value under name's ordinal twice, once for the null test and once to return it. A
     * stored value that is not a String makes the cast throw ClassCastException rather than return
     * null.
     */
    public String getName() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal());
        }
        return null;
    }

    /**
     * Writes under the same ordinal that getName reads, so the pair stays consistent only while
     * both use InfoSet.name.
     */
    public void setName(String name) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), name);
    }

    /**
     * Returns null when no event text is stored; uses the same lookup-and-cast steps as getName,
     * keyed on eventtext.
     */
    public String getEventText() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.eventtext.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.eventtext.ordinal());
        }
        return null;
    }

    public void setEventText(String eventtext) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.eventtext.ordinal(), eventtext);
    }

    /**
     * Collects msg1 through msg8 into a new 8-element array in order, so index i holds msg(i+1);
     * for example, msg3 ends up at list[2]. Slots whose key holds nothing stay null, because
     * casting null to String succeeds.
     */
    public String[] getMsgList() {
        String list[] = new String[8];
        // The casts run one after another inside a single try, so a failure stops the filling
        // there. If msg4 held a non-String, list[0] to list[2] keep their values and list[3] to
        // list[7] stay null.
        try {
            list[0] = (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg1.ordinal());
            list[1] = (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg2.ordinal());
            list[2] = (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg3.ordinal());
            list[3] = (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg4.ordinal());
            list[4] = (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg5.ordinal());
            list[5] = (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg6.ordinal());
            list[6] = (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg7.ordinal());
            list[7] = (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg8.ordinal());
        } catch (Exception e) {
            // The exception is only printed. The caller still receives the partly filled array and
            // cannot tell a failed cast from a missing message.
            e.printStackTrace();
        }

        // A new array is built on every call, so changing its slots does not alter the stored
        // messages.
        return list;
    }

    /**
     * Unlike the messages, the five file paths are separate keys with no array accessor. Each
     * getter returns null when its key holds nothing.
     */
    public String getFileFullPath1() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath1.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath1.ordinal());
        }
        return null;
    }

    /**
     * Stores the first path; the other four path setters work the same way with their own keys.
     */
    public void setFileFullPath1(String fileFullPath1) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.filefullpath1.ordinal(), fileFullPath1);
    }

    public String getFileFullPath2() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath2.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath2.ordinal());
        }
        return null;
    }

    public void setFileFullPath2(String fileFullPath2) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.filefullpath2.ordinal(), fileFullPath2);
    }

    public String getFileFullPath3() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath3.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath3.ordinal());
        }
        return null;
    }

    public void setFileFullPath3(String fileFullPath3) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.filefullpath3.ordinal(), fileFullPath3);
    }

    public String getFileFullPath4() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath4.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath4.ordinal());
        }
        return null;
    }

    public void setFileFullPath4(String fileFullPath4) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.filefullpath4.ordinal(), fileFullPath4);
    }

    public String getFileFullPath5() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath5.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.filefullpath5.ordinal());
        }
        return null;
    }

    public void setFileFullPath5(String fileFullPath5) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.filefullpath5.ordinal(), fileFullPath5);
    }

    /**
     * Link values are returned as the stored String with no parsing or checking. eventlink,
     * weblink, playlink and upluslink each use their own key.
     */
    public String getEventLink() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.eventlink.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.eventlink.ordinal());
        }
        return null;
    }

    public void setEventLink(String eventlink) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.eventlink.ordinal(), eventlink);
    }

    /**
     * The registration value is kept as a String, not a date type, so any parsing is left to the
     * caller.
     */
    public String getRegdate() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal());
        }
        return null;
    }

    public void setRegdate(String regdate) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.regdate.ordinal(), regdate);
    }

    /**
     * Popup type and device type are plain Strings, and nothing here restricts which values are
     * stored or returned.
     */
    public String getPopupType() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.popuptype.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.popuptype.ordinal());
        }
        return null;
    }

    public void setPopupType(String popuptype) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.popuptype.ordinal(), popuptype);
    }

    public String getDeviceType() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.devicetype.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.devicetype.ordinal());
        }
        return null;
    }

    public void setDeviceType(String devicetype) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.devicetype.ordinal(), devicetype);
    }

    public String getWebLink() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.weblink.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.weblink.ordinal());
        }
        return null;
    }

    public void setWebLink(String weblink) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.weblink.ordinal(), weblink);
    }

    public String getPlayLink() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.playlink.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.playlink.ordinal());
        }
        return null;
    }

    public void setPlayLink(String playlink) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.playlink.ordinal(), playlink);
    }

    public String getUplusLink() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.upluslink.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.upluslink.ordinal());
        }
        return null;
    }

    public void setUplusLink(String upluslink) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.upluslink.ordinal(), upluslink);
    }

    /**
     * Reads one message directly. Unlike getMsgList, a non-String value here passes the
     * ClassCastException on to the caller instead of printing it.
     */
    public String getMsg1() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg1.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg1.ordinal());
        }
        return null;
    }

    /**
     * Values written by setMsg1 through setMsg8 are what getMsgList later gathers, in the same
     * numbered order.
     */
    public void setMsg1(String msg1) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.msg1.ordinal(), msg1);
    }

    public String getMsg2() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg2.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg2.ordinal());
        }
        return null;
    }

    public void setMsg2(String msg2) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.msg2.ordinal(), msg2);
    }

    public String getMsg3() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg3.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg3.ordinal());
        }
        return null;
    }

    public void setMsg3(String msg3) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.msg3.ordinal(), msg3);
    }

    public String getMsg4() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg4.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg4.ordinal());
        }
        return null;
    }

    public void setMsg4(String msg4) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.msg4.ordinal(), msg4);
    }

    public String getMsg5() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg5.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg5.ordinal());
        }
        return null;
    }

    public void setMsg5(String msg5) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.msg5.ordinal(), msg5);
    }

    public String getMsg6() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg6.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg6.ordinal());
        }
        return null;
    }

    public void setMsg6(String msg6) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.msg6.ordinal(), msg6);
    }

    public String getMsg7() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg7.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg7.ordinal());
        }
        return null;
    }

    public void setMsg7(String msg7) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.msg7.ordinal(), msg7);
    }

    /**
     * Reads the last of the eight message keys; getMsgList places this same value at index 7.
     */
    public String getMsg8() {
        if (this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg8.ordinal()) != null) {
            return (String) this.mUBSparseArray.get(UBMsNetworkParams.InfoSet.msg8.ordinal());
        }
        return null;
    }

    public void setMsg8(String msg8) {
        this.mUBSparseArray.set(UBMsNetworkParams.InfoSet.msg8.ordinal(), msg8);
    }
}
