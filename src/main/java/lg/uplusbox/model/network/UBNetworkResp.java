/*
 * Base response holding a network id and UI type, both zero until subclasses assign them.
 */
package lg.uplusbox.model.network;

public abstract class UBNetworkResp {
    protected int mNetworkId = 0;
    protected int mUiType = 0;

    public int getNetworkId() {
        return mNetworkId;
    }

    public int getUiType() {
        return mUiType;
    }
}
