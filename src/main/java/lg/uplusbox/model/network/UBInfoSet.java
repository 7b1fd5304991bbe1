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

}
