/*
 * Starts and stops a native DLNA control point through one shared instance, and passes its device
 * add and remove events to registered listeners. startDLNAService registers the device list
 * manager as a listener, then starts the controller on the active IP address in a background
 * thread. shutdownService undoes both steps. The cpListener object is attached to the controller
 * once its startup returns. Only its device callbacks reach listeners; the other callbacks just
 * log.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.content.Context;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.dlna.IDeviceUpdateEventListener;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;
import com.priralio.uplusboxmediamobile.utils.LogUtils;

import java.util.ArrayList;

public class DlnaServiceManager {

	static {
		// Loads the native dlnamobile library once, when the class is first initialized, before
		// any instance uses the controller.
		System.loadLibrary("dlnamobile");
	}

	private static final String TAG = "DlnaServiceManager";
	private static final boolean LOG = true;
	
	/**
	 * Created on the first getInstance call. The context from that call is the one kept.
	 */
	private static DlnaServiceManager __instance = null;

	/**
	 * Receivers of device events. The list itself is the lock for every read and write of it.
	 */
	private ArrayList<IDeviceUpdateEventListener> mDeviceUpdateEventListener = new ArrayList<IDeviceUpdateEventListener>();

	private Context mContext = null;

	// Control Point
	private COneMediaController mMediaController = null;
	private COneMediaController.IEventListener mCpListener = null;
	
	private DeviceListManager mDeviceListManager;
	private ApplicationSettingManager mApplicationSettingManager;

	/**
	 * Set to true by startup before the background controller startup has finished, and set back
	 * to false by shutdown.
	 */
	private boolean mServiceStarted = false;
	private boolean mStartDMC;

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static DlnaServiceManager getInstance(Context context) {
		if (__instance == null) {
			__instance = new DlnaServiceManager(context);
		}
		
		return __instance;
	}

	private DlnaServiceManager(Context context) {
		mContext = context;
		
		mMediaController = COneMediaController.getInstance(mContext);
		
		mDeviceListManager = DeviceListManager.getInstance(mContext);
		mApplicationSettingManager = ApplicationSettingManager.getInstance(mContext);
	}

	/**
	 * DLNA 서비스 업데이트 관련된 callback 함수 객체를 등록 한다.
	 * @param eventListener 업데이트 관련 callback 함수 객체 
	 * 
	 */
	public void registerDeviceUpdateEventListener(IDeviceUpdateEventListener eventListener) {
		synchronized (mDeviceUpdateEventListener) {
			// Duplicates, compared by equals, are ignored, so a listener registered twice is
			// notified once.
			if (!mDeviceUpdateEventListener.contains(eventListener))
				mDeviceUpdateEventListener.add(eventListener);
		}
	}

	/**
	 * Copies the list under the lock, so event dispatch iterates the copy without holding the
	 * lock. This lets a listener register or unregister from inside a callback.
	 */
	private ArrayList<IDeviceUpdateEventListener> snapshotListeners() {
		synchronized (mDeviceUpdateEventListener) {
			return new ArrayList<IDeviceUpdateEventListener>(mDeviceUpdateEventListener);
		}
	}

	/**
	 * DLNA 서비스 업데이트 관련된 callback 함수 객체를 등록 해제 한다.
	 * 
	 * @param eventListener
	 *            업데이트 관련 callback 함수 객체
	 * 
	 */
	public void unregisterDeviceUpdateEventListener(IDeviceUpdateEventListener eventListener) {
		synchronized (mDeviceUpdateEventListener) {
			// Removing a listener that is not registered does nothing.
			if (mDeviceUpdateEventListener.contains(eventListener))
				mDeviceUpdateEventListener.remove(eventListener);
		}
	}

	public void startDLNAService() {
		if(LOG) LogUtils.i(LOG, TAG, "[INIT:PERF] startDLNAService start");
		
		mApplicationSettingManager.isRemotePlayerAllowed();
		mApplicationSettingManager.getUploadProtection();
		
		// Registered before the controller is started, so device events reported after startup
		// reach the device list manager.
		registerDeviceUpdateEventListener(mDeviceListManager);
		
		initService(ConnectionManager.getInstance(mContext).getActiveIpAddr());
		
		if(LOG) LogUtils.i(LOG, TAG, "[INIT:PERF]  startDLNAService end");
	}

	/* INITIALIZE SERVICES */
	private void initService(String ipAddr) {
		if(LOG) LogUtils.i(LOG, TAG, "[INIT] Start DLNA Service");
		
		ApplicationSettingManager applicationSettingManager = ApplicationSettingManager.getInstance(mContext);
		
		String friendlyName = applicationSettingManager.getLocalDeviceName();
		String phoneNumber = applicationSettingManager.getPhoneNumber();
		boolean[] supportedExtension = applicationSettingManager.getSharedMediaTypes();

		// startup also sets this flag itself. Assigning its return value gives the same true
		// result.
		mServiceStarted = startup(phoneNumber, ipAddr, true);
	}
	
	public void shutdownService() {
		unregisterDeviceUpdateEventListener(mDeviceListManager);
		shutdown(true);
	}

	/**
	 * DLNA Service 의 활성/비활성 상태를 반환한다.
	 * 
	 * @return DLNA Service 의 활성/비활성 상태
	 */
	public boolean isServiceStarted() {
		return mServiceStarted;
	}

	/* CONTROLPOINT */
	private boolean startup(String deviceName, String ipAddr, boolean startDMC) {
		mStartDMC = startDMC;
		
		// Repeat start while already running, for example a second startDLNAService call: no new
		// thread is made, only a fresh search for the root search target.
		if (mStartDMC && mServiceStarted) {
			if (mMediaController == null) {
				mMediaController = COneMediaController.getInstance(mContext);
			}
			mMediaController.searchDevices(COneMediaController.CONE_CP_DEVICE_ST_ROOT);

			return true;
		}
		
		// Controller startup runs off the calling thread. The callback is attached only after
		// startup returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				long tik = System.currentTimeMillis();
				mMediaController.startup(ipAddr);
				long tok = System.currentTimeMillis();
				LogUtils.d(LOG, "PERF", "CP STARTUP : " + (tok - tik));

				if (mMediaController != null) {
					mMediaController.setCallback(cpListener);
				}
			}
		}).start();
		// Marked started at once, while the thread may still be running. isServiceStarted can
		// therefore report true before the controller is up.
		mServiceStarted = true;

		return mServiceStarted;
	}

	/**
	 * COneMediaController 객체를 얻는다.
	 * @return COneMediaController 객체.
	 */
	public COneMediaController getMediaController() {
		return mMediaController;
	}

	/**
	 * With destory false, a stopped service is left alone. shutdownService always passes true, so
	 * the controller shutdown is attempted regardless of state. Always returns true.
	 */
	private synchronized boolean shutdown(boolean destory) {
		if (!destory && !mServiceStarted) {
			return true;
		}

		long tik = System.currentTimeMillis();
		if (mMediaController != null)
			mMediaController.shutdown(destory);
		long tok = System.currentTimeMillis();
		LogUtils.d(LOG, "PERF", "CP SHUTDOWN : " + (tok - tik));
		mServiceStarted = false;

		return true;
	}

	COneMediaController.IEventListener cpListener = new COneMediaController.IEventListener() {

		@Override
		public void onAVTEvent(int code, boolean erroroccurred) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onAVTEvent code = " + code + " erroroccurred = " + erroroccurred);
		}

		@Override
		public void onCDSEvent(String cdsdata) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onCDSEvent");
		}

		@Override
		public void onDeviceDescriptionRemoved(String uuid) {
			if(LOG) LogUtils.d(LOG, TAG, "[DEVLIST:PERF:DLNA] DlnaServiceManager.onDeviceDescriptionRemoved : " + uuid);

			// The callback gives only the UUID, so listeners receive null as the first argument.
			for (IDeviceUpdateEventListener listener : snapshotListeners()) {
				listener.onDeviceRemoved(null, uuid);
			}

		}

		@Override
		public void onMuteEvent(boolean muted) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onMuteEvent");
		}

		@Override
		public void onPositionInfo(String trackid, int trackNo, String trackuri, String duration, String currenttime) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onPositionInfo position = " + duration);
		}

		@Override
		public void onResourceShiftProgress(String commoninfo, int transferid, int transferstatus, long transfercopylength, long transferTotallength) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onResourceShiftProgress, transferId = " + transferid + " transferstatus = " + transferstatus
					+ " transferlength = " + transfercopylength + " total length = " + transferTotallength);
		}

		@Override
		public void onTransferEvent(int status) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onTransferEvent");
		}

		@Override
		public void onVolumeEvent(int currentvolume) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onVolumeEvent = " + currentvolume);
		}

		@Override
		public void onPlayerCompleted(boolean remote) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onPlayerCompleted " + (remote ? "Next" : "Prev"));
		}

		@Override
		public void onPlayerError(boolean remote) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onPlayerError " + (remote ? "from DMR" : "by self"));
		}

		@Override
		public void onPlayerPaused() {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onPlayerPaused");
		}

		@Override
		public void onPlayerPlaying() {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onPlayerPlaying");
		}

		@Override
		public void onPlayerStopped(boolean isRemote) {
			if(LOG) LogUtils.d(LOG, "CP EventListener", "onPlayerStopped : " + (isRemote ? "REMOTE" : "Self"));
		}

		@Override
		public void onDeviceDescriptionAdded(final COneCPDeviceDescr deviceDescription) {
			if(LOG) LogUtils.d(LOG, TAG, "[DEVLIST:cpListener] cpListener.onDeviceDescriptionAdded : " + deviceDescription);
			
			if (deviceDescription == null) {
				return;
			}
			
			// only device types 0 and 1 are passed on to the listeners
			if (deviceDescription.nDeviceType != 0 && deviceDescription.nDeviceType != 1) {
				return;
			}
			
			for (IDeviceUpdateEventListener listener : snapshotListeners()) {
				listener.onDeviceAdd(null, deviceDescription);
			}
		}
	};

	/**
	 * Fetches the controller again if it is null. Returns false only if it is still null.
	 * Otherwise it starts a search for the given type and returns true without waiting for
	 * results.
	 */
	public boolean refreshDevice(int type) {

		if (mMediaController == null) {
			mMediaController = COneMediaController.getInstance(mContext);
		}

		if (mMediaController == null) {
			LogUtils.e(LOG, TAG, "Don't get a instance of COneMediaController");
			return false;
		} else {
			mMediaController.searchDevices(type);
		}

		return true;

	}

	/**
	 *	@brief UDN을 입력받아서 해당 기기가 SearchCapabilities를 지원하는지 판별한다
	 *	@param[in] udn 디바이스의 UDN
	 *	@return boolean 디바이스가 조건에 해당하면 true, 아니면 false
	 */
	public boolean isDlnaDevice_SearchType(String udn){
		// A null or empty UDN falls through to the No Device log and returns false.
		if (udn != null && !("").equals(udn)){
			if (mMediaController == null) {
				mMediaController = COneMediaController.getInstance(mContext);
			}
			if (mMediaController == null) {
				LogUtils.e(LOG, TAG, "Don't get a instance of COneMediaController");
				return false;
			}
			else{
				String tempSearchcpability =  mMediaController.getSearchCapabilities_DlnaDevice(udn);

				// Any non-empty capability string counts as support. Null or empty means no
				// support.
				if(tempSearchcpability != null && !("").equals(tempSearchcpability)){
					if(LOG) LogUtils.i(LOG, TAG, "Support SearchCapabilities");
					return true;
				}
				else{
					if(LOG) LogUtils.i(LOG, TAG, "Do not support SearchCapabilities");
					return false;
				}
			}
		}

		LogUtils.e(LOG, TAG, " No Device ");
		return false;

	}
}
