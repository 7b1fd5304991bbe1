/*
 * Exposes six string values as read-only getters over the inherited mUBSparseArray: client id,
 * client secret, redirect URI, scope, response type and access type. Each value sits at the
 * ordinal() of its UBMsNetworkParams.InfoSet constant. No method in this class writes a slot, and
 * every getter returns null when its slot is empty.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsYoutubeOauthParamsInfoSet extends UBInfoSet{
    /**
     * serial version. <br />
     */
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * These six keys are given to the base constructor. Each getter below reads exactly one of
     * them.
     */
    private static final Enum[] Params = {
            UBMsNetworkParams.InfoSet.client_id,
            UBMsNetworkParams.InfoSet.client_secret,
            UBMsNetworkParams.InfoSet.redirect_uri,
            UBMsNetworkParams.InfoSet.scope,
            UBMsNetworkParams.InfoSet.response_type,
            UBMsNetworkParams.InfoSet.access_type
    };

    public UBMsYoutubeOauthParamsInfoSet() {
        super(Params);
    }

    /**
     * Tests the slot for null before casting, so an empty slot gives null instead of failing.
     */
    public String getClientId() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.client_id.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.client_id.ordinal());

        return null;
    }

    /**
     * This uses the same null-on-empty read as getClientId. The value is returned exactly as
     * stored.
     */
    public String getClientSecret() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.client_secret.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.client_secret.ordinal());

        return null;
    }

    public String getRedirectUri() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.redirect_uri.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.redirect_uri.ordinal());

        return null;
    }

    public String getScope() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.scope.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.scope.ordinal());

        return null;
    }

    public String getResponseType() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.response_type.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.response_type.ordinal());

        return null;
    }

    /**
     * This is the last key in Params. It is read the same way as the others.
     */
    public String getAccessType() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.access_type.ordinal()) != null)
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.access_type.ordinal());

        return null;
    }
}
