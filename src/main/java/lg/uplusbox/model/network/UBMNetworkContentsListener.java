/*
 * Callback base with one empty overload per response family, so a subclass overrides only the
 * families it handles and the rest are ignored silently. Java picks the overload at compile time
 * from the declared type of the argument, so a response passed as a plain UBNetworkResp matches
 * none of these.
 */
package lg.uplusbox.model.network;

import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaNetworkResp;
import lg.uplusbox.model.network.migration.UBMgNetworkResp;
import lg.uplusbox.model.network.mymedia.UBMmNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;

public abstract class UBMNetworkContentsListener {
    public void onUBNetworkContents(final UBMsNetworkResp uBMsNetworkResp) {
    }
    public void onUBNetworkContents(final UBMiNetworkResp uBMiNetworkResp) {
    }
    public void onUBNetworkContents(final UBCaNetworkResp uBCaNetworkResp) {
    }
    public void onUBNetworkContents(final UBMgNetworkResp uBMgNetworkResp) {
    }
    public void onUBNetworkContents(final UBMmNetworkResp uBMmNetworkResp) {
    }
    public void onUBNetworkContents(final CdNetworkResp cdNetworkResp) {
    }
}
