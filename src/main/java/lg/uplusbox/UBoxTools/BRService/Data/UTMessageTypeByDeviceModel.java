/*
 * Translates message types between a per-device encoding and a common one. In the common code, the
 * hundreds part is the box (100 message box, 200 storage box, 300 send fail, 400 received unknown)
 * and the units digit is the direction (1 received, 2 sent). The device type given to the
 * constructor selects the branch. getCommonType maps a device message type plus extra type to a
 * common code. setCommonType goes the other way, leaving its result in mMsgType and mExtraType for
 * the getters. Those fields persist between calls, so a branch that sets only one keeps the
 * other's earlier value.
 */
package lg.uplusbox.UBoxTools.BRService.Data;

public class UTMessageTypeByDeviceModel {
    /**
     * Values other than 1, 2 and 3 make getCommonType return msgType unchanged and make
     * setCommonType change nothing.
     */
    private int mCurrentDeviceType = 0;
    private int mMsgType;
    private int mExtraType;

    public static final int COMMON_TYPE_MESSAGE_BOX = 100;
    public static final int COMMON_TYPE_STORAGE_BOX = 200;
    public static final int COMMON_TYPE_SEND_FAIL = 300;
    public static final int COMMON_TYPE_RECV_UNKNOWN = 400;

    public static final int COMMON_TYPE_MESSAGE_BOX_RECV = 101;
    public static final int COMMON_TYPE_MESSAGE_BOX_SEND = 102;
    public static final int COMMON_TYPE_STORAGE_BOX_RECV = 201;
    public static final int COMMON_TYPE_STORAGE_BOX_SEND = 202;

    public static final int DEVICE_TYPE_SAMSUNG = 1;
    public static final int DEVICE_TYPE_VEGA = 2;
    public static final int DEVICE_TYPE_LG = 3;

    public static final int MSG_INBOX = 1;
    public static final int MSG_OUTBOX = 2;
    public static final int PANTECH_TYPE_STORAGE_BOX = 102;
    public static final int PANTECH_TYPE_SEND_FAIL = 5;
    public static final int LG_TYPE_STORAGE_BOX = 13;
    public static final int LG_TYPE_SEND_FAIL = 5;
    public static final int LG_TYPE_RECV_UNKNOWN = 18;
    
    public UTMessageTypeByDeviceModel(int type) {
        mCurrentDeviceType = type;
        mMsgType = 0;
        mExtraType = 0;
    }

    public int getMessageType() {
        return mMsgType;
    }

    public int getExtraType() {
        return mExtraType;
    }

    public int getCommonType(int msgType, int extraType) {
        // Unmapped types are returned unchanged
        int commonType = msgType;

        switch(mCurrentDeviceType) {
        case DEVICE_TYPE_SAMSUNG:
            switch (msgType) {
            case MSG_INBOX:
                commonType = COMMON_TYPE_MESSAGE_BOX_RECV;
                break;
            case MSG_OUTBOX:
                commonType = COMMON_TYPE_MESSAGE_BOX_SEND;
                break;
            // On device type 1 the extra type is ignored: 5 counts as sent (102) and 18 as
            // received (101).
            case LG_TYPE_SEND_FAIL:
                commonType = COMMON_TYPE_MESSAGE_BOX_SEND;
                break;
            case LG_TYPE_RECV_UNKNOWN:
                commonType = COMMON_TYPE_MESSAGE_BOX_RECV;
                break;
            default:
                break;
            }
            break;
        case DEVICE_TYPE_VEGA:
            switch (msgType) {
            case MSG_INBOX:
                // On device type 2 the box comes from extraType. 102 marks the storage box, so
                // msgType 1 with extra 102 gives 201, while any other extra gives 101.
                if (extraType == PANTECH_TYPE_STORAGE_BOX) {
                    commonType = COMMON_TYPE_STORAGE_BOX_RECV;
                } else {
                    commonType = COMMON_TYPE_MESSAGE_BOX_RECV;
                }
                break;
            case MSG_OUTBOX:
                if (extraType == PANTECH_TYPE_STORAGE_BOX) {
                    commonType = COMMON_TYPE_STORAGE_BOX_SEND;
                } else {
                    commonType = COMMON_TYPE_MESSAGE_BOX_SEND;
                }
            default:
                break;
            }
            break;
        case DEVICE_TYPE_LG:
            switch (msgType) {
            case MSG_INBOX:
                commonType = COMMON_TYPE_MESSAGE_BOX_RECV;
                break;
            case MSG_OUTBOX:
                commonType = COMMON_TYPE_MESSAGE_BOX_SEND;
                break;
            // On device type 3, msgType 13 with extraType 1 gives 201 and with extraType 2 gives
            // 202. Any other extraType matches neither branch and leaves the result at 13.
            case LG_TYPE_STORAGE_BOX:
                if (extraType == MSG_INBOX) {
                    commonType = COMMON_TYPE_STORAGE_BOX_RECV;
                } else if (extraType == MSG_OUTBOX) {
                    commonType = COMMON_TYPE_STORAGE_BOX_SEND;
                }
                break;
            case LG_TYPE_SEND_FAIL:
                commonType = COMMON_TYPE_SEND_FAIL;
                break;
            case LG_TYPE_RECV_UNKNOWN:
                commonType = COMMON_TYPE_RECV_UNKNOWN;
                break;
            default:
                break;
            }
        }
        return commonType;
    }

    /**
     * Splits commonType into its hundreds part and a direction: 202 gives typeTitle 200 and
     * subType |200 - 202| = 2. A hundreds part with no case in the current device branch leaves
     * both fields untouched.
     */
    public void setCommonType(int commonType) {
        int typeTitle = getTypeTitle(commonType);
        int subType = Math.abs(typeTitle - commonType);

        switch(mCurrentDeviceType) {
        case DEVICE_TYPE_SAMSUNG:
            switch (typeTitle) {
            case COMMON_TYPE_MESSAGE_BOX:
                mMsgType = subType;
                mExtraType = subType;
                break;
            case COMMON_TYPE_STORAGE_BOX:
                mMsgType = subType;
                mExtraType = subType;
                break;
            default:
                break;
            }
            break;
        case DEVICE_TYPE_VEGA:
            switch (typeTitle) {
            case COMMON_TYPE_MESSAGE_BOX:
                mMsgType = subType;
                mExtraType = subType;
                break;
            case COMMON_TYPE_STORAGE_BOX:
                // Device type 2 marks the storage box in the extra type: 202 gives msgType 2 and
                // extraType 102, which getCommonType maps back to 202.
                mExtraType = PANTECH_TYPE_STORAGE_BOX;
                mMsgType = subType;
                break;
            case COMMON_TYPE_SEND_FAIL:
                mExtraType = PANTECH_TYPE_SEND_FAIL;
                mMsgType = subType;
                break;
            // subType is not used here: 400 becomes 1 in both fields, which getCommonType reads
            // back as 101.
            case COMMON_TYPE_RECV_UNKNOWN:
                mMsgType = MSG_INBOX;
                mExtraType = MSG_INBOX;
                break;
            default:
                break;
            }
            break;
        case DEVICE_TYPE_LG:
            switch (typeTitle) {
            // Only mMsgType is set here, so mExtraType keeps its value from an earlier call; 101
            // yields msgType 1.
            case COMMON_TYPE_MESSAGE_BOX:
                mMsgType = subType;
                break;
            case COMMON_TYPE_STORAGE_BOX:
                // Storage box is message type 13 with the direction in the extra type: 201 yields
                // 13 and 1, which getCommonType maps back to 201.
                mMsgType = LG_TYPE_STORAGE_BOX;
                mExtraType = subType;
                break;
            case COMMON_TYPE_SEND_FAIL:
                mMsgType = LG_TYPE_SEND_FAIL;
                break;
            case COMMON_TYPE_RECV_UNKNOWN:
                mMsgType = LG_TYPE_RECV_UNKNOWN;
                break;
            default:
                break;
            }
            break;
        }
    }
    
    /**
     * Integer division drops the units digit: 202 / 100 = 2, then times 100 gives 200. Values
     * below 100 give 0.
     */
    private int getTypeTitle(int commonType) {
        return ((commonType / 100) * 100);
    }
}
