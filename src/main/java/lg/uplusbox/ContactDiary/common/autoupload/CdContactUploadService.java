package lg.uplusbox.ContactDiary.common.autoupload;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.contact.data.CdContactUpDownManager;
import lg.uplusbox.model.network.UBMNetworkCtrl;

/**
 * Started by the contact alarm. It stops on an end message from the upload manager, or right away
 * when memory is low.
 */
public class CdContactUploadService extends Service implements Handler.Callback {

	UBMNetworkCtrl mNetworkCtrl = null;
	private Handler mHandler = null;

	private CdContactUpDownManager mContactUpDownManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mNetworkCtrl = new UBMNetworkCtrl();
		mHandler = new Handler(this);
		// The manager is a shared instance. The network control and handler are bound again on
		// every start so that its end messages reach this service.
		mContactUpDownManager = CdContactUpDownManager.getInstance(this);
		mContactUpDownManager.setNetworkCtrl(mNetworkCtrl);
		mContactUpDownManager.setServiceHandler(mHandler);
		mContactUpDownManager.setUploadActivity(false);
		String mGroupSeq = CdPref.getKeyContactUploadGroupSeq(this);
		boolean isAgreePopup = intent.getBooleanExtra("from_agree_popup", false);
		//여유메모리 체크
		if(CdUtils.getAvalableMemory() > 100 * 1024 * 1024) {
			mContactUpDownManager.startReGularUploadContact(mGroupSeq, isAgreePopup);
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mNetworkCtrl.removeAll();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 업로드 관리자가 보내는 종료 메시지
		switch (msg.what) {
			// Only these codes end the service. Other codes are ignored.
			case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_PROGRESS_COMPLETE :
			case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_COMPLETE_FAIL :
			case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_NO_DOWNLOAD_CONTACT :
			case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_SERVICE_END :
			case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_DATA_EXTRACT_FAIL :
				stopSelf();
				break;
		}
		return true;
	}
}
