package lg.uplusbox.model.network;

public abstract class UBInfoSet extends UBSet {
    private static final long serialVersionUID = 7024575238257729147L;

    public UBInfoSet(Enum[] params) {
        super(params);
    }

    /**
     * Each default below is -1, which keeps an unset value distinct from a real zero.
     */
    public static final int PLAY_TIME_VALUE__DEFAULT = -1;
    public static final int OPEN_DATE_VALUE__DEFAULT = -1;
    public static final int GOOD_CNT_VALUE__DEFAULT = -1;
    public static final int PLAY_CNT_VALUE__DEFAULT = -1;
    public static final int PREVEND_SEC_VALUE__DEFAULT = -1;

    /**
     * The accessors below reach a slot by its key name (pid, price, dbid, dcid, makedt, buyyn,
     * resizeurl, imagefilepath), so code holding only the base type can use them on any info set.
     * A set without that key reads null and ignores the write. There is no base getResizeUrl: the
     * info sets that have the key declare it themselves.
     */
    private Object getSlot(String name) {
        for (Enum element : getElements()) {
            if (element.name().equals(name)) {
                return mUBSparseArray.get(element.ordinal());
            }
        }
        return null;
    }

    private void setSlot(String name, Object value) {
        for (Enum element : getElements()) {
            if (element.name().equals(name)) {
                mUBSparseArray.set(element.ordinal(), value);
                return;
            }
        }
    }

    public String getPId() {
        return (String) getSlot("pid");
    }

    public void setPId(String aPId) {
        setSlot("pid", aPId);
    }

    public String getPrice() {
        return (String) getSlot("price");
    }

    public void setPrice(String aPrice) {
        setSlot("price", aPrice);
    }

    public String getDBId() {
        return (String) getSlot("dbid");
    }

    public void setDBId(String aDbid) {
        setSlot("dbid", aDbid);
    }

    public String getDCId() {
        return (String) getSlot("dcid");
    }

    public void setDCId(String aDcid) {
        setSlot("dcid", aDcid);
    }

    public String getMakedt() {
        return (String) getSlot("makedt");
    }

    public void setMakedt(String aMakedt) {
        setSlot("makedt", aMakedt);
    }

    public String getBuyYn() {
        return (String) getSlot("buyyn");
    }

    public void setBuyYn(String aBuyYn) {
        setSlot("buyyn", aBuyYn);
    }

    public void setResizeUrl(String resizeUrl) {
        setSlot("resizeurl", resizeUrl);
    }

    public String getImageFilePath() {
        return (String) getSlot("imagefilepath");
    }

    public void setImageFilePath(String aFilePath) {
        setSlot("imagefilepath", aFilePath);
    }

}
