/*
 * Network-response listener that lets the base class handle each response first. It then shows an
 * admin notice popup on the bound activity when a successful response carries the notice result
 * code. Subclasses supply the rest of the handling.
 */
package lg.uplusbox.controller.file.listener;

import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;

public abstract class UBMNetworkContentsUIListener extends UBMNetworkContentsListener {
	private UBCommonBaseActivity mActivity = null;
	
	public UBMNetworkContentsUIListener(UBCommonBaseActivity activity){
		mActivity = activity;
	}
	@Override
	public void onUBNetworkContents(UBMsNetworkResp resp) {
		super.onUBNetworkContents(resp);
		
		// A null response, or any error other than SUCCESS, falls through without a popup.
		if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
			
			UBMNetworkDataSet dataSet = resp.getDataSet();
			
			if (dataSet != null) {
				final int RESULT_CODE = dataSet.getCode();
				switch (RESULT_CODE) {
				case UBMsHost.RES_SUCCESS_ADMIN_NOTICE:
					// A null activity skips the popup without error.
					if (mActivity != null) mActivity.showNoticePopup(dataSet.getNotice());
					break;
				}
			}
		}
	}
}
