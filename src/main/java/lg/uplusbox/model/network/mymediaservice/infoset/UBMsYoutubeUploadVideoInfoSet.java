/*
 * Read-only holder of four string values: access token, file check, file id and video id. Each is
 * kept in the inherited mUBSparseArray at the ordinal() of its UBMsNetworkParams.InfoSet constant.
 * This class has no setters, and each getter returns null when its slot is empty.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsYoutubeUploadVideoInfoSet extends UBInfoSet {
    /**
     * serial version. <br />
     */
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * These four keys are passed to the base constructor. Each getter reads one of them by
     * ordinal().
     */
    private static final Enum[] Params = {
            UBMsNetworkParams.InfoSet.accesstoken,
            UBMsNetworkParams.InfoSet.filechk,
            UBMsNetworkParams.InfoSet.fileid,
            UBMsNetworkParams.InfoSet.videoid
    };

    public UBMsYoutubeUploadVideoInfoSet() {
        super(Params);
    }

    /**
     * Returns the stored String, or null when the slot is empty. A value that is not a String
     * would throw ClassCastException.
     */
    public String getAccessToken() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.accesstoken.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.accesstoken.ordinal());
        return null;
    }

    public String getFileChk() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.filechk.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.filechk.ordinal());
        return null;
    }

    public String getFileId() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.fileid.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.fileid.ordinal());
        return null;
    }

    /**
     * This is the last key in Params. It uses the same null-on-empty read as the other getters.
     */
    public String getVideoId() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.videoid.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.videoid.ordinal());
        return null;
    }
}
