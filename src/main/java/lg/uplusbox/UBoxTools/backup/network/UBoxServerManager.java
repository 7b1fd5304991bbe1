package lg.uplusbox.UBoxTools.backup.network;

import android.content.Context;
import android.os.AsyncTask;

import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;

/**
 * Fetches the account's storage usage and caches total, available and used space in
 * UTBackupSettingManager.
 */
public class UBoxServerManager extends UTServerManager {

	Context mContext;
	public static String mextSDCard = null;

	public final static String UBOX_XML_VALUE_BACKUP_ExtSdCard  = "외장메모리카드";

	public static final String SUCCESS_CODE = "10000";
	public static final String ERROR_CODE = "99999";

	public UBoxServerManager(Context context) {
		super(context);
		mContext = context;
	}

	/** 
	 * upplusbox 잔여 용량 조회
	 *
	 * @param baseUrl
	 * @param loginId
	 * @param tokenId
	 * @param macAddress
	 */
	public void requestUBoxUsage(UTServerManager.UBoxServerInterface l, String baseUrl, String loginId, String tokenId, String macAddress){
		// A single listener is shared per instance, so a second request made before the first
		// returns sends both results to the newer listener.
		mInterface = l;
		new UBoxStorageUsageTask(){
			@Override
			public void onPostExecute(UTServerManager.ServerResult result) {
				// Runs on the main thread, so the listener can touch views.
				if(mInterface != null)
					mInterface.onResponseData(result.code, result.msg);
			}
		}.execute(baseUrl, loginId, tokenId, macAddress);
	}
	
	private class UBoxStorageUsageTask extends AsyncTask<String, Void, UTServerManager.ServerResult>{

		@Override
		protected UTServerManager.ServerResult doInBackground(String... arg) {

			// Both fields default to ERROR_CODE. They switch to SUCCESS_CODE only when the
			// response is non-null, reports SUCCESS, carries a dataset, and has server code 10000.
			UTServerManager.ServerResult result = new ServerResult();
			String code = UBoxServerManager.ERROR_CODE;
			String msg = UBoxServerManager.ERROR_CODE;

			UBMNetworkResp resp = UBMiContents.getInstance(mContext).getUserMeInfosUsage(2, null, "PASS", UBMiHost.API_AUTH_ID, "TOTAL");
			if (resp != null) {
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMiUserMeInfosUsageDataSet data = (UBMiUserMeInfosUsageDataSet)resp.getDataSet();
					if (data != null) {
						int serverCode = data.getCode();
						if (serverCode == 10000) {
							UTBackupSettingManager mSettingManager = UTBackupSettingManager.getInstance(mContext);
							mSettingManager.setUplusBoxSpace(data.getTotal());
							mSettingManager.setUplusBoxAvailable(data.getAvailable());
							// Used space is total minus available. For example, a total of 100
							// with 30 available stores 70.
							mSettingManager.setUplusBoxUseSpace(data.getTotal() - data.getAvailable());
							
							code = UBoxServerManager.SUCCESS_CODE;
							msg = UBoxServerManager.SUCCESS_CODE;
						}
					}
				}
			}
			result.code = code;
			result.msg = msg;

			return result;
		}

	}
}
