/*
 * Fetches the cloud root folder id with a network request, saves it in phone preferences and
 * reports success or failure to a callback. setRootFolderID stores the context and listener in
 * static fields and sends the request. The one shared static network listener reads those fields
 * when the response arrives. If a second call comes before a response, it replaces the listener,
 * and both responses then go to the second caller.
 */
package lg.uplusbox;

import android.content.Context;

import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBRootFolderID {

	public static Context mContext;

	public static UBSetRootFolderIdListener mListener;

	public interface UBSetRootFolderIdListener {
		public void onGetCompletedFolderId(boolean result);
	}

	public static void setRootFolderID(Context context, UBSetRootFolderIdListener listener) {
		// Keeps the application context rather than the caller's, because the static field can
		// outlive the caller.
		mContext = context.getApplicationContext();
		mListener = listener;
		UBMsContents.getInstance(mContext).getFileMngFolderRoot(1, mCommonUBNetworkContentsListener,
				"MA");
	}

	public static UBMNetworkContentsListener mCommonUBNetworkContentsListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp networkSet) {
			super.onUBNetworkContents(networkSet);

			// Only getFileMngFolderRoot responses are handled; responses for other host APIs pass
			// through the switch without effect.
			switch (networkSet.getHostApi()) {
			case getFileMngFolderRoot:
				if (networkSet.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMsFileMngFolderRootDataSet data = (UBMsFileMngFolderRootDataSet) networkSet.getDataSet();
					if (data != null) {
						// The id is stored only if three checks pass: a transport SUCCESS, a
						// non-null data set and a RES_SUCCESS code. Any other outcome reports
						// false and leaves the stored id unchanged.
						if (data.getCode() == UBMsHost.RES_SUCCESS) {
							long rootFolderId = data.getFolderId();
							UBPrefPhoneShared.setCloudRootFolderID(mContext, rootFolderId);

							if (mListener != null) {
								mListener.onGetCompletedFolderId(true);
							}
						} else {//fail
							if (mListener != null) {
								mListener.onGetCompletedFolderId(false);
							}
						}
					} else {//fail
						if (mListener != null) {
							mListener.onGetCompletedFolderId(false);
						}
					}
				} else {//fail
					if (mListener != null) {
						mListener.onGetCompletedFolderId(false);
					}
				}
				break;
			}
		}
	};
}
