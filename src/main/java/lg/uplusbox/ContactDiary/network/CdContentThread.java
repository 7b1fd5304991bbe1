/*
 * Sends prepared contact-diary requests through a single process-wide instance. getInstance
 * creates it on first use. Each CdContents request method ends in sendNetworkCommand here, which
 * calls the network object's requestListener and wraps the returned status in a CdNetworkResp.
 */
package lg.uplusbox.ContactDiary.network;

import android.content.Context;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBSparseArray;

public class CdContentThread extends CdContents {

    private static CdContentThread mSelf = null;

    /**
     * Once the instance exists, later calls return it and ignore the context they pass.
     */
    public static CdContentThread getInstance(Context context) {
        if(mSelf == null) {
            synchronized (CdContentThread.class) {
                mSelf = new CdContentThread(context);
                UBLog.d("uboxnetwork", "Create");
            }
        }
        return mSelf;
    }

    private CdContentThread(Context context) {
        super(context);
    }

    @Override
    protected CdNetworkResp sendNetworkCommand(UBMNetworkContentsListener listener, CdNetwork network, UBSparseArray params) {
        UBMNetworkError.Err result;
        CdNetworkResp crnResult = null;

        // With null params nothing is sent and null is returned, so callers must check the result
        // before using it.
        if(params != null) {
            result = network.requestListener(params, listener);

            if( result == UBMNetworkError.Err.SUCCESS ) {
                UBLog.d("uboxnetwork", "networkId :" + network.getId()+", send network request.. ");
            }else{
                UBLog.e("uboxnetwork", "networkId :" + network.getId() + ", send network request not working.. ");
            }
            // The response is built for success and failure alike, so the caller reads the status
            // from it; the third argument is always null here.
            crnResult = new CdNetworkResp(result, network, null);

        }else{
            UBLog.e("uboxnetwork", "networkId :" + network.getId()+", setRequestParams is null..");
        }

        return crnResult;
    }
}
