/*
 * Keeps a registry of in-flight network responses so their requests can be cancelled together or
 * selectively. A response is added when its request starts. remove cancels and drops given
 * responses, and removeAll cancels every tracked one. cancelHost cancels those whose host API is
 * the given enum constant, and cancelNetworkId cancels those sharing a network id. Cancelling goes
 * through getNetwork().cancel(), chosen by instanceof over five response families, so a response
 * of any other type is never cancelled and leaves the list only through remove or removeAll. The
 * list is a plain ArrayList with no locking, so concurrent calls from several threads are not
 * guarded here.
 */
package lg.uplusbox.model.network;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.cloudauth.UBCaHost;
import lg.uplusbox.model.network.cloudauth.UBCaNetworkResp;
import lg.uplusbox.model.network.migration.UBMgHost;
import lg.uplusbox.model.network.migration.UBMgNetworkResp;
import lg.uplusbox.model.network.mymedia.UBMmHostApis;
import lg.uplusbox.model.network.mymedia.UBMmNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;

public class UBMNetworkCtrl {
    /**
     * Typed as Object so each entry can be tested against every response family; add accepts only
     * UBNetworkResp, so all entries come from there.
     */
    private ArrayList<Object> mUBMNetworkResp = null;

    public UBMNetworkCtrl() {
        mUBMNetworkResp = new ArrayList<Object>();
    }
    
    /**
     * Null is logged and dropped; duplicates are not checked, so adding the same response twice
     * puts two entries in the list.
     */
    public void add(UBNetworkResp uboxUBNetworkResp) {
        if(uboxUBNetworkResp != null) {
            mUBMNetworkResp.add(uboxUBNetworkResp);
        }
        else {
            UBLog.d(UBNetworkHosts.LOG_TAG, " input resp is null ");
        }
    }
    
    /**
     * Each given response is cancelled before it is dropped. ArrayList.remove(Object) drops only
     * the first equal entry, so a response added twice leaves one copy behind. A null or empty
     * argument only logs.
     */
    public void remove(UBNetworkResp... uboxUBNetworkResp) {
        if(uboxUBNetworkResp != null && uboxUBNetworkResp.length > 0) {
            for(UBNetworkResp resp : uboxUBNetworkResp) {
                if(resp instanceof UBMsNetworkResp) {
                    ((UBMsNetworkResp)resp).getNetwork().cancel();
                }
                else if(resp instanceof UBMiNetworkResp) {
                    ((UBMiNetworkResp)resp).getNetwork().cancel();
                }
                else if(resp instanceof UBCaNetworkResp) {
                    ((UBCaNetworkResp)resp).getNetwork().cancel();
                }
                else if(resp instanceof UBMgNetworkResp) {
                    ((UBMgNetworkResp)resp).getNetwork().cancel();
                }
                else if(resp instanceof UBMmNetworkResp) {
                    ((UBMmNetworkResp)resp).getNetwork().cancel();
                }
                else {
                    // Responses of other types, and null elements, skip cancelling but are still
                    // removed from the list below.
                    UBLog.d(UBNetworkHosts.LOG_TAG, "type not found");
                }
                mUBMNetworkResp.remove(resp);
            }
        }
        else {
            UBLog.d(UBNetworkHosts.LOG_TAG, " input resp is null ");
        }
    }

    public void removeAll() {
        UBLog.d(UBNetworkHosts.LOG_TAG, mUBMNetworkResp.size() + " UBMsNetwork is removed ");
        try {
            if(mUBMNetworkResp != null && mUBMNetworkResp.size() > 0) {
                // Cancels every entry first and clears once after the loop, because changing the
                // list inside this for-each would throw ConcurrentModificationException.
                for(Object resp : mUBMNetworkResp) {
                    if(resp != null) {
                        if(resp instanceof UBMsNetworkResp) {
                            ((UBMsNetworkResp)resp).getNetwork().cancel();
                        }
                        else if(resp instanceof UBMiNetworkResp) {
                            ((UBMiNetworkResp)resp).getNetwork().cancel();
                        }
                        else if(resp instanceof UBCaNetworkResp) {
                            ((UBCaNetworkResp)resp).getNetwork().cancel();
                        }
                        else if(resp instanceof UBMgNetworkResp) {
                            ((UBMgNetworkResp)resp).getNetwork().cancel();
                        }
                        else if(resp instanceof UBMmNetworkResp) {
                            ((UBMmNetworkResp)resp).getNetwork().cancel();
                        }
                    }
                    else {
                        UBLog.d(UBNetworkHosts.LOG_TAG, " resp is null ");
                    }
                }
                mUBMNetworkResp.clear();
            }
        } catch(Exception e) {
            // If a cancel throws, clear is skipped, so the list keeps every entry, including the
            // ones already cancelled.
            UBLog.printStackTrace(UBNetworkHosts.LOG_TAG, e);
        }
    }

    public int getSize() {
        if(mUBMNetworkResp != null) {
            return mUBMNetworkResp.size();
        }
        
        return 0;
    }

    /**
     * Matches by reference equality on the host API, and only when api belongs to the same
     * family's Apis enum; a UBMsHost.Apis constant never cancels a UBMiNetworkResp, even if the
     * ordinals agree.
     */
    public void cancelHost(Object api) {
        // Matches are collected here and removed in a second pass, because removing from
        // mUBMNetworkResp during the for-each would throw ConcurrentModificationException.
        ArrayList<Object> tempList = new ArrayList<Object>();
        try {
            if(mUBMNetworkResp != null && mUBMNetworkResp.size() > 0) {
                for(Object resp : mUBMNetworkResp) {
                    if(resp instanceof UBMsNetworkResp && api instanceof UBMsHost.Apis) {
                        if(resp != null && ((UBMsNetworkResp)resp).getHostApi() == api) {
                            ((UBMsNetworkResp)resp).getNetwork().cancel();
                            tempList.add(resp);
                        }
                    }
                    else if(resp instanceof UBMiNetworkResp && api instanceof UBMiHost.Apis) {
                        if(resp != null && ((UBMiNetworkResp)resp).getHostApi() == api) {
                            ((UBMiNetworkResp)resp).getNetwork().cancel();
                            tempList.add(resp);
                        }
                    }
                    else if(resp instanceof UBCaNetworkResp && api instanceof UBCaHost.Apis) {
                        if(resp != null && ((UBCaNetworkResp)resp).getHostApi() == api) {
                            ((UBCaNetworkResp)resp).getNetwork().cancel();
                            tempList.add(resp);
                        }
                    }
                    else if(resp instanceof UBMgNetworkResp && api instanceof UBMgHost.Apis) {
                        if(resp != null && ((UBMgNetworkResp)resp).getHostApi() == api) {
                            ((UBMgNetworkResp)resp).getNetwork().cancel();
                            tempList.add(resp);
                        }
                    }
                    else if(resp instanceof UBMmNetworkResp && api instanceof UBMmHostApis.Apis) {
                        if(resp != null && ((UBMmNetworkResp)resp).getHostApi() == api) {
                            ((UBMmNetworkResp)resp).getNetwork().cancel();
                            tempList.add(resp);
                        }
                    }
                }
            }
        } catch(Exception e) {
            // A cancel that throws ends the scan early, but the entries collected before it are
            // still removed by the second pass.
            UBLog.printStackTrace(UBNetworkHosts.LOG_TAG, e);
        }

        try {
            if(mUBMNetworkResp != null && mUBMNetworkResp.size() > 0 && tempList.size() > 0) {
                for(Object resp : tempList) {
                    // A response tracked twice was collected twice, so two remove calls take out
                    // both copies.
                    mUBMNetworkResp.remove(resp);
                }
            }
        } catch(Exception e) {
            UBLog.printStackTrace(UBNetworkHosts.LOG_TAG, e);
        }
        
        tempList.clear();
    }
    
    /**
     * Only resp's network id is used, so resp need not be tracked itself. For example, with
     * tracked ids 3, 5, 3 and resp id 3, both id-3 entries are cancelled and removed and the id-5
     * entry stays.
     */
    public void cancelNetworkId(UBNetworkResp resp) {
        final int networkId = resp.getNetworkId();
        ArrayList<Object> tempList = new ArrayList<Object>();
        try {
            if(mUBMNetworkResp != null && mUBMNetworkResp.size() > 0) {
                for(Object netResp : mUBMNetworkResp) {
                    if(netResp instanceof UBMsNetworkResp) {
                        if(netResp != null && ((UBMsNetworkResp)netResp).getNetworkId() == networkId) {
                            ((UBMsNetworkResp)netResp).getNetwork().cancel();
                            tempList.add(netResp);
                        }
                    }
                    else if(netResp instanceof UBMiNetworkResp) {
                        if(netResp != null && ((UBMiNetworkResp)netResp).getNetworkId() == networkId) {
                            ((UBMiNetworkResp)netResp).getNetwork().cancel();
                            tempList.add(netResp);
                        }
                    }
                    else if(netResp instanceof UBCaNetworkResp) {
                        if(netResp != null && ((UBCaNetworkResp)netResp).getNetworkId() == networkId) {
                            ((UBCaNetworkResp)netResp).getNetwork().cancel();
                            tempList.add(netResp);
                        }
                    }
                    else if(netResp instanceof UBMgNetworkResp) {
                        if(netResp != null && ((UBMgNetworkResp)netResp).getNetworkId() == networkId) {
                            ((UBMgNetworkResp)netResp).getNetwork().cancel();
                            tempList.add(netResp);
                        }
                    }
                    else if(netResp instanceof UBMmNetworkResp) {
                        if(netResp != null && ((UBMmNetworkResp)netResp).getNetworkId() == networkId) {
                            ((UBMmNetworkResp)netResp).getNetwork().cancel();
                            tempList.add(netResp);
                        }
                    }
                }
            }
        } catch(Exception e) {
            UBLog.printStackTrace(UBNetworkHosts.LOG_TAG, e);
        }

        try {
            if(mUBMNetworkResp != null && mUBMNetworkResp.size() > 0 && tempList.size() > 0) {
                for(Object netResp : tempList) {
                    mUBMNetworkResp.remove(netResp);
                }
            }
        } catch(Exception e) {
            UBLog.printStackTrace(UBNetworkHosts.LOG_TAG, e);
        }
        
        tempList.clear();
    }
}
