/*
 * Response payload whose code, msg and detail sit in the UBSet sparse array at Params ordinals 0,
 * 1 and 2, while a notice list is kept in its own field outside that array.
 */
package lg.uplusbox.model.network;

import android.content.Context;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;

public class UBMNetworkDataSet extends UBSet {
    private static final long serialVersionUID = -4300081888329667831L;
    
    protected Context mContext = null;
    
    private ArrayList<UBMsUBoxNoticeListAdminInfoSet> mUBMsUBoxNoticeListAdminInfoSet = null;
    
    public UBMNetworkDataSet() {
        super(Params.values());
    }

    /**
     * A subclass enum replaces Params as the slot set, but the getters below still read ordinals 0
     * to 2.
     */
    public UBMNetworkDataSet(Enum[] paramEnums) {
        super(paramEnums);
    }

    public enum Params {
        code, msg, detail
    }
    
    public int getCode() {
        // An unset code reads as 0; a stored value that is not an Integer fails the cast with
        // ClassCastException.
        return mUBSparseArray.get(Params.code.ordinal()) != null ? (Integer)mUBSparseArray.get(Params.code.ordinal()) : 0;
    }
    
    public String getMsg() {
        return mUBSparseArray.get(Params.msg.ordinal()) != null ? (String)mUBSparseArray.get(Params.msg.ordinal()) : "";
    }
    
    public String getDetail() {
        return mUBSparseArray.get(Params.detail.ordinal()) != null ? (String)mUBSparseArray.get(Params.detail.ordinal()) : "";
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show through getNotice.
     */
    public void setNotice(final ArrayList<UBMsUBoxNoticeListAdminInfoSet> arrayList) {
        mUBMsUBoxNoticeListAdminInfoSet = arrayList;
    }
    
    public ArrayList<UBMsUBoxNoticeListAdminInfoSet> getNotice() {
        return mUBMsUBoxNoticeListAdminInfoSet;
    }

}
