/*
 * Java front end to a native UPnP/DLNA control point: it finds devices, browses and searches media
 * servers, drives playback on renderers and copies resources between devices, all through JNI
 * methods. A single instance comes from getInstance; startup must run before any native call, and
 * it starts the native event loop on its own thread before native startup. Native events reach
 * onNativeCallback, which checks the payload type, runs the protected hooks and posts the event to
 * mCpMessageHandler. That handler then passes it to the one registered IEventListener. Playback
 * calls return a transaction id, which pause, resume, stop, seek, volume and mute calls take back.
 */
package com.priralio.uplusboxmediamobile.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priralio.uplusboxmediamobile.messages.COneCPContents;
import com.priralio.uplusboxmediamobile.messages.COneCPContentsList;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;
import com.priralio.uplusboxmediamobile.messages.COneCPEventData;
import com.priralio.uplusboxmediamobile.messages.COneCPPositionInfo;
import com.priralio.uplusboxmediamobile.messages.COneCPTransferProgress;
import com.priralio.uplusboxmediamobile.messages.COneCPTransportInfo;
import com.priralio.uplusboxmediamobile.utils.LogUtils;

public class COneMediaController {
	private static final boolean LOG = true;
	private static final String TAG = "COneMediaController";
	
	private static COneMediaController __instance = null;
	
	private Context mContext = null;
	private IEventListener mEventListener = null;
	
	public static final short CONE_DT_DMS = 0;
	public static final short CONE_DT_DMR = 1;
	public static final short CONE_DT_NMD = 2;
	public static final short CONE_DT_DMT = 3;
	public static final short CONE_DT_DCS = 4;
	public static final short CONE_DT_MAX = 5;
	public static final short CONE_DT_NULL = 6;
	
	/**
	 * The search-target values 0 to 3 are what searchDevices accepts; CONE_CP_DEVICE_ST_MAX is the
	 * exclusive upper bound of that check.
	 */
	public static final short CONE_CP_DEVICE_ST_ALL = 0;			// search all UPnP device in the network
	public static final short CONE_CP_DEVICE_ST_ROOT = 1;			// search all root device in the network
	public static final short CONE_CP_DEVICE_ST_DMS = 2;			// search all UPnP Media Server in the network
	public static final short CONE_CP_DEVICE_ST_DMR = 3;			// search all UPnP Media Renderer in the network
	private static final short CONE_CP_DEVICE_ST_MAX = 4;
	
	public static final int CONE_BROWSEFLAG_BROWSEDIRECTCHILDREN = 0;
	public static final int CONE_BROWSEFLAG_BROWSEMETADATA = 1;
	public static final int CONE_BROWSEFLAG_MAX = 2;
	
	/**
	 * Message ids shared by onNativeCallback, the Handler switch and getCpMessageString; a value
	 * not listed in a switch is ignored there or logged as UNKNOWN.
	 */
	public static final short CONE_CP_MSGTYPE_DEVICEDESC_ADD = 0;
	public static final short CONE_CP_MSGTYPE_DEVICEDESC_REMOVE = 1;
	public static final short CONE_CP_MSGTYPE_EVENT_AVT_LASTCHANGE = 2;
	public static final short CONE_CP_MSGTYPE_EVENT_MUTE = 3;
	public static final short CONE_CP_MSGTYPE_EVENT_VOLUME = 4;
	public static final short CONE_CP_MSGTYPE_EVENT_TRANSFERID = 5;
	public static final short CONE_CP_MSGTYPE_EVENT_CDS_LASTCHANGE = 6;
	public static final short CONE_CP_MSGTYPE_EVENT_NULL = 9999;
	
	// ContentDirectory Service - Search Class
	public static final int CONE_SEARCH_CLASS_CONTAINER = 0;
	public static final int CONE_SEARCH_CLASS_FOLDER = 1;
	public static final int CONE_SEARCH_CLASS_IMAGE_PHOTO = 2;
	public static final int CONE_SEARCH_CLASS_IMAGE = 3;
	public static final int CONE_SEARCH_CLASS_AUDIO_MUISCTRACK = 4;
	public static final int CONE_SEARCH_CLASS_AUDIO_AUDIOBROADCAST = 5;
	public static final int CONE_SEARCH_CLASS_AUDIO_AUDIOBOOK = 6;
	public static final int CONE_SEARCH_CLASS_AUDIO = 7;
	public static final int CONE_SEARCH_CLASS_VIDEO_MOVIE = 8;
	public static final int CONE_SEARCH_CLASS_VIDEO = 9;
	public static final int CONE_SEARCH_CLASS_VIDEO_VIDEOBROADCAST = 10;
	public static final int CONE_SEARCH_CLASS_VIDEO_MUSICVIDEOCLIP = 11;
	public static final int CONE_SEARCH_CLASS_PLAYLIST = 12;
	public static final int CONE_SEARCH_CLASS_TEXT = 13;
	
	// ContentDirectory Service - Search Mode
	public static final int CONE_SEARCH_CONTAIN_TITLE = 0;
	public static final int CONE_SEARCH_CONTAIN_CLASS = 1;

	public static final short CONE_CONTENTS_GOTO_PARENT = -1;
	public static final short CONE_CONTENTS_CONTAINER = 0;
	public static final short CONE_CONTENTS_ITEM = 1;
	public static final short CONE_CONTENTS_MAX = 2;
	
	// ContentDirectory Service - root path IDs
	public static final String CONE_ROOT_PATH_ID = "0";
	public static final String CONE_ROOT_PARENT_PATH_ID = "-1";

	// Media types
	public static final short CONE_MEDIA_IMAGE = 0;
	public static final short CONE_MEDIA_AUDIO = 1;
	public static final short CONE_MEDIA_VIDEO = 2;
	public static final short CONE_MEDIA_DOCS = 3;
	public static final short CONE_MEDIA_MAX = 2;

	// Associated with AV_TRANSFER SERVICE - TransferResource
	public static final short CONE_TRANSFER_IMPORT = 0;
	public static final short CONE_TRANSFER_EXPORT = 1;
	public static final short CONE_TRANSFER_MAX = 2;
	
	private static final int CONE_BROWSING_UNIT_SIZE = 30;
	/**
	 * Upper limit on the item count per browse or search request; a caller asking for 250 items
	 * gets a request for 100.
	 */
	private static final int MAX_BROWSING_COUNT = 100;
	
	// Associated with AV_TRANSFER SERVICE - GetTransportInfo
	public static final short CONE_TRANSSTATE_ERROR = 0;
	public static final short CONE_TRANSSTATE_STOPPED = 1;
	public static final short CONE_TRANSSTATE_PAUSED_PLAYBACK = 2;
	public static final short CONE_TRANSSTATE_PAUSED_RECORDING = 3;
	public static final short CONE_TRANSSTATE_PLAYING = 4;
	public static final short CONE_TRANSSTATE_RECORDING = 5;
	public static final short CONE_TRANSSTATE_TRANSITIONING = 6;
	public static final short CONE_TRANSSTATE_NO_MEDIA_PRESENT = 7;
	public static final short CONE_TRANSSTATE_MAX = 8;
	public static final short CONE_TRANSSTATE_NULL = 9;
	// Associated with AV_TRANSFER SERVICE - GetTransportInfo
	public static final short CONE_TRANSSTATUS_OK = 0;
	public static final short CONE_TRANSSTATUS_ERROR_OCCURRED = 1;
	public static final short CONE_TRANSSTATUS_MAX = 2;
	// Transfer progress status
	public static final short CONE_TRANSFERSTATUS_COMPLETED = 0;
	public static final short CONE_TRANSFERSTATUS_ERROR = 1;
	public static final short CONE_TRANSFERSTATUS_IN_PROGRESS = 2;
	public static final short CONE_TRANSFERSTATUS_STOPPED = 3;
	public static final short CONE_TRANSFERSTATUS_MAX = 4;
	public static final short CONE_TRANSFERSTATUS_NULL = 5;
	
	// Associated with AV_TRANSFER SERVICE - Play
	public static final long CONE_CP_TRANSATION_STOP = 1;
	public static final long CONE_CP_TRANSATION_SEEK = 2;
	public static final long CONE_CP_TRANSATION_NEXT = 4;
	public static final long CONE_CP_TRANSATION_PREVIOUS = 8;
	public static final long CONE_CP_TRANSATION_PLAY = 16;
	public static final long CONE_CP_TRANSATION_PAUSE = 32;
	
	// Associated with SMS Service
	public static final short CONE_MSGTYPE_CALL = 0;
	public static final short CONE_MSGTYPE_SMS = 1;
	public static final short CONE_MSGTYPE_MMS = 2;
	public static final short CONE_MSGTYPE_TEXT = 3;
	public static final short CONE_MSGTYPE_MAX = 4;
	public static final short CONE_MSGTYPE_NULL = 5;
	
	/**
	 * Single receiver of control-point events. mCpMessageHandler makes these calls on the thread
	 * whose Looper that handler is bound to, not on the thread that delivers the native event.
	 */
	public interface IEventListener {
    public void onCDSEvent(String strEventMessage);
		public void onDeviceDescriptionAdded(COneCPDeviceDescr pCPDeviceDescr);
		public void onDeviceDescriptionRemoved(String pDeviceId);
		public void onAVTEvent(int mode, boolean nTemperature);
		public void onMuteEvent(boolean bIsMuted);
		public void onVolumeEvent(int nVolume);
		public void onTransferEvent(int nTransferId);
		
		public void onPlayerPlaying();
	    public void onPlayerPaused();
	    public void onPlayerStopped(boolean playbackIsFinished);
	    public void onPlayerCompleted(boolean isNoNextContents);
	    public void onPlayerError(boolean isInternalError);
	    
	    public void onPositionInfo(String mediaDuration, int transportElapsed, String mediaElapsed, String mediaRemained, String protocolInfo);

	    /**
	     * 리소스 Import/Export 진행 정보를 알려줍니다. 
	     * 
	     * @param deviceId 	 리소스를 가져오거나 내보내려하는 기기의 UDN. 접두어`uuid:`는 포함하지 않습니다. 
	     * @param transferId UPnP AV Transfer Control Service를 통해 파일 전송을 요청할 때 응답 된 전송 핸들
	     * @param progress	 전송의 현재 상태 (0: completed, 1: error, 2: in-progress, 3: stopped, 4: num of state)
	     * @param currBytes	 전송이 진행된 바이트 수
	     * @param totalBytes 전송이 요구되는 전체 바이트 수
	     */
	    public void onResourceShiftProgress(String deviceId, int transferId, int progress, long currBytes, long totalBytes);
	}

	/**
	 * Thread that runs the blocking nativeCPEventLoop; startup creates and starts it before
	 * nativeCpStartup is called.
	 */
	private Thread _nativeCPEventLoopThread = null;
	
	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that creates this
	 * object, which is the thread of the first getInstance call. That thread needs a Looper, and
	 * every listener callback below runs on it.
	 */
	private Handler mCpMessageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			LogUtils.d(LOG, TAG, "handleMessage: " + msg.obj);
			switch (msg.what){
			// Payloads are checked again here because messages can be posted to this handler from
			// places other than onNativeCallback; a wrong type is logged and dropped.
			case CONE_CP_MSGTYPE_DEVICEDESC_ADD:{
		         
	        	if (!COneCPDeviceDescr.class.isInstance(msg.obj)) {
	        		LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_DEVICEDESC_ADD. message data is not a instance of " + COneCPDeviceDescr.class.getName() + " class.");
	        		return;
	        	}
	        	COneCPDeviceDescr deviceDescr = (COneCPDeviceDescr)msg.obj;
	        	if (mEventListener != null) {
	        		mEventListener.onDeviceDescriptionAdded(deviceDescr);
	        	}	                          
	          break;
			}
			case CONE_CP_MSGTYPE_DEVICEDESC_REMOVE:{
	            
	        	// No type check here: onNativeCallback posts this message only after confirming
	        	// the payload is a String.
	        	if (mEventListener != null) {
	        		mEventListener.onDeviceDescriptionRemoved((String)msg.obj);
	        	}
	            break;
			}
			case CONE_CP_MSGTYPE_EVENT_AVT_LASTCHANGE:{
	            
	        	// Only PlayerEventMessage payloads go further; any other payload ends the handling
	        	// silently, with no log line.
	        	if (!PlayerEventMessage.class.isInstance(msg.obj)) {
	        		return;
	        	}
	        	
	        	LogUtils.d(LOG, TAG, "handleMessage CONE_CP_MSGTYPE_EVENT_AVT_LASTCHANGE, parameter : " + 
	        			((PlayerEventMessage)msg.obj).mParameter);
	        	// falls through to the mute handling
			}
			case CONE_CP_MSGTYPE_EVENT_MUTE:{
	            
	        	if (!COneCPEventData.class.isInstance(msg.obj)) {
	        		LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_EVENT_MUTE. message data is not a instance of " + COneCPEventData.class.getName() + " class.");
	        		return;
	        	}
	        	COneCPEventData eventData = (COneCPEventData)msg.obj;
	        	if (mEventListener != null) {
	        		mEventListener.onMuteEvent(eventData.bMute);
	        	}
	            break;
			}
			case CONE_CP_MSGTYPE_EVENT_VOLUME:{
	            
	        	if (!COneCPEventData.class.isInstance(msg.obj)) {
	        		LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_EVENT_VOLUME. message data is not a instance of " + COneCPEventData.class.getName() + " class.");
	        		return;
	        	}
	        	COneCPEventData eventData = (COneCPEventData)msg.obj;
	        	if (mEventListener != null) {
	        		mEventListener.onVolumeEvent(eventData.nVolume);
	        	}
	            break;
			}
			// onNativeCallback does not post TRANSFERID messages, so this case fires only for
			// messages posted here by other code.
			case CONE_CP_MSGTYPE_EVENT_TRANSFERID:{
	            
	        	if (!COneCPEventData.class.isInstance(msg.obj)) {
	        		LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_EVENT_TRANSFERID. message data is not a instance of " + COneCPEventData.class.getName() + " class.");
	        		return;
	        	}
	        	COneCPEventData eventData = (COneCPEventData)msg.obj;
	        	if (mEventListener != null) {
	        		mEventListener.onTransferEvent(eventData.nTransferId);
	        	}
	            break;
			}
			case CONE_CP_MSGTYPE_EVENT_CDS_LASTCHANGE:{
				if (!String.class.isInstance(msg.obj)) {
	        		LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_EVENT_CDS_LASTCHANGE. message data is not a instance of " + String.class.getName() + " class.");
	        		return;
	        	}
	        	String eventMessage = (String)msg.obj;
	        	if (mEventListener != null) {
	        	  mEventListener.onCDSEvent(eventMessage);
	        	}
	        	break;
			}
			// Unknown ids fall back to the base Handler, which does nothing with them.
			default:{
	        	super.handleMessage(msg);
	            break;
			}
			}
		}
	};

	/**
	 * Job for _nativeCPEventLoopThread; nativeCPEventLoop blocks inside this thread until the
	 * native side returns.
	 */
	private Runnable _runableNativeCPEventLoopJob = new Runnable() {
        public void run() {
        	nativeCPEventLoop();
        }
    };
    
    /**
     * Empty by default. onNativeCallback runs it on the delivering thread, before the same event
     * is posted to the handler.
     */
    protected void onDeviceDescrAddMessage(COneCPDeviceDescr deviceMessage) {
    }
    
    protected void onDeviceDescrRemoveMessage(String deviceId) {
    }
    
    /**
     * The only place a TRANSFERID event goes: onNativeCallback calls this and posts nothing, so
     * the listener's onTransferEvent is not reached on that path.
     */
    protected void onTransferIdEvent(COneCPEventData eventData) {
    }
    
    private native String nativeCpSortCapabilities(String serverHandle);
	private native String nativeCpSearchCapabilities(String serverHandle);
	
	/**
	 * nativeCpSetAVTransportURI returns a transaction id, or -1 on failure; playContentItem then
	 * feeds that id to nativeCpSeek and nativeCpPlayContent.
	 */
	private native int nativeCpSetAVTransportURI(String clientHandle, COneCPContents pContents, boolean bLoop);
	private native boolean nativeCpPlayContent(String clientHandle, int nTransActionId, boolean bPlay);
	private native boolean nativeCpPauseContent(String clientHandle, int nTransActionId);
	private native boolean nativeCpStopContent(String clientHandle, int nTransActionId);
	protected native boolean nativeCpSetMute(String clientHandle, int nTransActionId, boolean bMute);
	protected native boolean nativeCpGetMute(String clientHandle, int nTransActionId);
	protected native int nativeCpSetVolume(String clientHandle, int nTransActionId, int nVolume);
	protected native int nativeCpGetVolume(String clientHandle, int nTransActionId);
	
	protected native boolean nativeCpEventSubscription(String pClientHandle);
	protected native boolean nativeCpEventUnSubscription(String pClientHandle);
	protected native int nativeCpGetTransportState(String clientHandle);
	protected native boolean nativeCpSeek(String clientHandle, int nTransActionId, int nSeekTime);
	private native boolean nativeCpSetContinuousTime(String clientHandle, String handle, int nContinuousTime);
	private native boolean nativeCpStopTransferResource(String originHandle, int nTransferId);
	private native int nativeCpShiftResource(String originHandle, String targetHandle, COneCPContents pContents);
	private native COneCPPositionInfo nativeCpGetPositionInfo(String pClientHandle, int nTransActionId);
	private native COneCPTransferProgress nativeCpGetTransferProgress(String pClientHandle, int nTransferId);
	private native boolean nativeCPEventLoop();
	/**
	 * Unlike nativeCpBrowse, this takes the item limit before the start index; searchContents
	 * passes them in that order.
	 */
	private native COneCPContentsList nativeCpSearch(String pServerhandle, String pContainerId, String pFilter, int nMax, int nStart, int nSearchmode, String sort);
	private native COneCPContentsList nativeCpBrowse(String pClientHandle, String pContainerId, int nBrowseFlag, int TRecipientCount, int nRecentCount, String psort);
	private native boolean nativeCpStartup(boolean bEnableUpnpPowerSave, String pContentDirecotObjectPathName);
	private native boolean nativeCpShutdown();
	private native boolean nativeCpSearchDevices(int nDeviceType); // call this function after startup()
	
	/**
	 * Turns a CP message id into a short label for logs; an unlisted value gives "UNKNOWN(n)", for
	 * example UNKNOWN(9999) for CONE_CP_MSGTYPE_EVENT_NULL.
	 */
	public static final String getCpMessageString(int valueInMessage) {
		switch(valueInMessage) {
	  	  case COneMediaController.CONE_CP_MSGTYPE_DEVICEDESC_ADD:
	  		  return "DEVICE_ADD";
	  	  case COneMediaController.CONE_CP_MSGTYPE_DEVICEDESC_REMOVE:
	  		  return "DEVICE_REMOVE";
	  	  case COneMediaController.CONE_CP_MSGTYPE_EVENT_AVT_LASTCHANGE:
	  		  return "AVT_CHANGE";
	  	  case COneMediaController.CONE_CP_MSGTYPE_EVENT_MUTE:   
	  		  return "MUTE";
	  	  case COneMediaController.CONE_CP_MSGTYPE_EVENT_VOLUME:   
	  		  return "VOLUME";
	  	  case COneMediaController.CONE_CP_MSGTYPE_EVENT_TRANSFERID:   
	  		  return "TRANSFERID";
	  	  case COneMediaController.CONE_CP_MSGTYPE_EVENT_CDS_LASTCHANGE:
	  		  return "CDS_CHANGE";
	  	  default:
	  		  return "UNKNOWN(" + valueInMessage + ")";
	  	}
	  }
	
	/**
	 * Log label for a transport state. CONE_TRANSSTATE_ERROR has no case here and prints as
	 * "UNKNOWN(0)".
	 */
	public static final String getTransStateString(int transState) {
		switch (transState) {
		case COneMediaController.CONE_TRANSSTATE_RECORDING:
			return "RECORDING";
		case COneMediaController.CONE_TRANSSTATE_STOPPED:
			return "STOPPED";
		case COneMediaController.CONE_TRANSSTATE_PAUSED_PLAYBACK:
			return "PAUSED_PLAY";
		case COneMediaController.CONE_TRANSSTATE_PAUSED_RECORDING:
			return "PAUSED_REC";
		case COneMediaController.CONE_TRANSSTATE_PLAYING:
			return "PLAYING";
		case COneMediaController.CONE_TRANSSTATE_TRANSITIONING:
			return "TRANS.ING";
		case COneMediaController.CONE_TRANSSTATE_NO_MEDIA_PRESENT:
			return "NO_MEDIA";
		default:
			return "UNKNOWN(" + transState + ")";
		}
	}
	
	/**
	 * Maps a search-class constant to its UPnP class string. searchContents uses that string as
	 * the search filter in class mode; an unknown value gives "UNKNOWN(n)", not a class.
	 */
	public static final String getSearchClassString(int searchClass) {
		switch (searchClass) {
		case COneMediaController.CONE_SEARCH_CLASS_CONTAINER:
			return "object.container";
		case COneMediaController.CONE_SEARCH_CLASS_FOLDER:
			return "object.container.storageFolder";
		case COneMediaController.CONE_SEARCH_CLASS_IMAGE_PHOTO:
			return "object.item.imageItem.photo";
		case COneMediaController.CONE_SEARCH_CLASS_IMAGE:
			return "object.item.imageItem";
		case COneMediaController.CONE_SEARCH_CLASS_AUDIO_MUISCTRACK:
			return "object.item.audioItem.musicTrack";
		case COneMediaController.CONE_SEARCH_CLASS_AUDIO_AUDIOBROADCAST:
			return "object.item.audioItem.audioBroadcast";
		case COneMediaController.CONE_SEARCH_CLASS_AUDIO_AUDIOBOOK:
			return "object.item.audioItem.audioBook";
		case COneMediaController.CONE_SEARCH_CLASS_AUDIO:
			return "object.item.audioItem";
		case COneMediaController.CONE_SEARCH_CLASS_VIDEO_MOVIE:
			return "object.item.videoItem.movie";
		case COneMediaController.CONE_SEARCH_CLASS_VIDEO:
			return "object.item.videoItem";
		case COneMediaController.CONE_SEARCH_CLASS_VIDEO_VIDEOBROADCAST:
			return "object.item.videoItem.videoBroadcast";
		case COneMediaController.CONE_SEARCH_CLASS_VIDEO_MUSICVIDEOCLIP:
			return "object.item.videoItem.muiscVideoClip";
		case COneMediaController.CONE_SEARCH_CLASS_PLAYLIST:
			return "object.item.playlistItem";
		case COneMediaController.CONE_SEARCH_CLASS_TEXT:
			return "object.item.textItem";
		default:
			return "UNKNOWN(" + searchClass + ")";
		}
	}
	
	/**
	 * Creates the instance lazily on the first call and keeps that call's Context; the context
	 * argument of later calls is ignored.
	 */
	public static COneMediaController getInstance(Context context) {
		if (__instance == null) {
			__instance = new COneMediaController(context);
		}
		return __instance;
	}
	
	private COneMediaController(Context context) {
		mContext = context;
	}
	
	/**
	 * Holds the result of nativeCpStartup, so a failed start leaves it false and a later startup
	 * call tries again.
	 */
	private boolean mIsStarted = false;
	public boolean startup(String contentDirecotObjectPathName) {
		if (mIsStarted) {
    		return true;
    	}
    	// The event loop thread is started first, so it is already running when nativeCpStartup
    	// begins.
    	_nativeCPEventLoopThread = new Thread(null, _runableNativeCPEventLoopJob, "nativeCPEventLoopThread");
    	_nativeCPEventLoopThread.start();
    	
    	mIsStarted = nativeCpStartup(true, contentDirecotObjectPathName);
		if (!mIsStarted) {
			LogUtils.e(LOG, TAG, "startControlPointer: Error while nativeCpStart");
			return false;
		}
		
		return true;
	}
	
	/**
	 * JNI control point를 종료합니다.
	 * @param force 시작되지 않은 상태에서도 종료할지 여부
	 * @return 종료를 수행했으면 true
	 */
	public synchronized boolean shutdown(boolean force) {
    	// With force set, the native shutdown runs even when startup never succeeded, for example
    	// after nativeCpStartup returned false.
    	if (!force && !mIsStarted) {
    		return false;
    	}
    	
		// Cleared before the native call, so a later startup runs its full sequence again; the
		// method returns true whatever nativeCpShutdown does.
		mIsStarted = false;
    	long nStartTime = System.currentTimeMillis();
    	nativeCpShutdown();
    	LogUtils.d(LOG, TAG, "PERF: nativeCpShutdown: " + (System.currentTimeMillis() - nStartTime));
    	return true;
	}
	
	/**
	 * Only one listener is kept; the previous one is returned so the caller can put it back later.
	 */
	public IEventListener setCallback(IEventListener cb) {
		IEventListener backup_cb = mEventListener;
		mEventListener = cb;
		return backup_cb;
	}
	
	public boolean searchDevices(int nDeviceType) {
		// Values outside 0 to 3 throw before any native call, e.g. 4 (CONE_CP_DEVICE_ST_MAX) or
		// -1.
		if (nDeviceType < 0 || nDeviceType >= CONE_CP_DEVICE_ST_MAX) {
			throw new IllegalArgumentException("search types must be a number within 0 and 3");
		}
		
		return nativeCpSearchDevices(nDeviceType);
	}
	
	/**
	 * Entry point for native events. Each event is logged, its payload is checked where a case
	 * needs one, and it is handed to a hook, to mCpMessageHandler, or to both; ids with no case,
	 * such as AVT_LASTCHANGE, are dropped.
	 */
	public void onNativeCallback(short msgID, Object param) {
		LogUtils.d(LOG, "IOT", "[IOT:API:EVENT] onNativeCallback: " + COneMediaController.getCpMessageString(msgID));
		switch(msgID){
        case CONE_CP_MSGTYPE_DEVICEDESC_ADD:{
        	if (!COneCPDeviceDescr.class.isInstance(param)) {
        		LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_DEVICEDESC_ADD. message data is not a instance of " + COneCPDeviceDescr.class.getName() + " class.");
        		return;
        	}
        	// The hook runs synchronously on the calling thread, before the listener sees the
        	// event through the handler.
        	onDeviceDescrAddMessage((COneCPDeviceDescr)param);
        	mCpMessageHandler.sendMessage(mCpMessageHandler.obtainMessage(msgID, param));
            break;
        }
        case CONE_CP_MSGTYPE_DEVICEDESC_REMOVE:{
        	if (!String.class.isInstance(param)) {
        		LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_DEVICEDESC_REMOVE. message data is not a instance of " + String.class.getName() + " class.");
        		return;
        	}
        	onDeviceDescrRemoveMessage((String)param);
        	mCpMessageHandler.sendMessage(mCpMessageHandler.obtainMessage(msgID, param));
            break;
        }
        case CONE_CP_MSGTYPE_EVENT_MUTE:{
            // Mute and volume payloads are posted without a type check here; the handler cases
            // make that check before reading bMute or nVolume.
            mCpMessageHandler.sendMessage(mCpMessageHandler.obtainMessage(msgID, param));
            break;
        }
        case CONE_CP_MSGTYPE_EVENT_VOLUME:{            
          LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_EVENT_VOLUME." + param);
          mCpMessageHandler.sendMessage(mCpMessageHandler.obtainMessage(msgID, param));
          break;
        }
        case CONE_CP_MSGTYPE_EVENT_TRANSFERID:{
        	if (!COneCPEventData.class.isInstance(param)) {
        		LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_EVENT_TRANSFERID. message data is not a instance of " + COneCPEventData.class.getName() + " class.");
        		return;
        	}
        	onTransferIdEvent((COneCPEventData)param);
            break;
        }
        case CONE_CP_MSGTYPE_EVENT_CDS_LASTCHANGE:{
        	if (!String.class.isInstance(param)) {
        		LogUtils.e(LOG, TAG, "CONE_CP_MSGTYPE_EVENT_CDS_LASTCHANGE. message data is not a instance of " + String.class.getName() + " class.");
        		return;
        	}
        	mCpMessageHandler.sendMessage(mCpMessageHandler.obtainMessage(msgID, param));
            break;
        }
      }
	}
	
	/**
	 * DLNA Contents Browsing 
	 * @param deviceUuid
	 * @param parentPathId
	 * @param startIndex
	 * @param count
	 * @return
	 */
	public COneCPContentsList browseContents(String deviceUuid, String parentPathId, int startIndex, int count, String filter) {
		// temporary contents list
		COneCPContentsList contentsList = new COneCPContentsList(count);
		
		long nTestTime = System.currentTimeMillis();
		// Always asks for direct children, sorted by dc:title, with at most MAX_BROWSING_COUNT
		// items, for example 30 for a count of 30 and 100 for a count of 500. The filter argument
		// is not passed to the native call.
		contentsList = nativeCpBrowse(deviceUuid, parentPathId, CONE_BROWSEFLAG_BROWSEDIRECTCHILDREN, startIndex, Math.min(count, MAX_BROWSING_COUNT), "dc:title");
		LogUtils.d(LOG, TAG, "PERF nativeCpBrowse: " + (System.currentTimeMillis() - nTestTime));
		// A null result from the native browse goes straight to the caller, so callers must handle
		// null.
		if (contentsList == null) {
			return contentsList;
		}
		
		// Each of the first nCurrCnt entries is stamped with the device id it came from, so later
		// play or copy calls know which server holds the item.
		for (int i=0; i<contentsList.nCurrCnt; i++) {
			contentsList.pContents[i].mDeviceId = deviceUuid;
		}
		
		return contentsList;
	}
	
	public COneCPContentsList searchContents(String serverHandle, String parentPathId, String keyword, int startIndex, int count, int searchMode, int mediaType) {
		// temporary contents list
		COneCPContentsList contentsList = new COneCPContentsList(count);
	    
		long nTestTime = System.currentTimeMillis();
		String filter = keyword;
		// In title mode the keyword is the filter. In class mode the keyword is ignored and the
		// filter is built from mediaType; for example CONE_MEDIA_AUDIO gives
		// CONE_SEARCH_CLASS_AUDIO, then "object.item.audioItem".
		if (searchMode == CONE_SEARCH_CONTAIN_CLASS) {
			filter = getSearchClassString(mediaTypeToSearchClassType(mediaType));
		}
		contentsList = nativeCpSearch(serverHandle, parentPathId, filter, Math.min(count, MAX_BROWSING_COUNT), startIndex, searchMode, "dc:title");
		LogUtils.d(LOG, TAG, "PERF searchContents: " + (System.currentTimeMillis() - nTestTime));
		if (contentsList == null) {
			return contentsList;
		}
		
		// Entries get serverHandle as their device id, the same handle that was searched.
		for (int i=0; i<contentsList.nCurrCnt; i++) {
			contentsList.pContents[i].mDeviceId = serverHandle;
		}
		
		return contentsList;
	}
	
	/**
	 * Sets the transport URI, seeks if a resume position is set, then plays. It returns the
	 * transaction id, or -1 if the contents are null, the URI is refused or play fails. The native
	 * calls go to deviceUUID; clientHandle appears only in log lines.
	 */
	protected synchronized int playContentItem(String clientHandle, COneCPContents contents, String deviceUUID, boolean bMuted, int nContinuousTime) {
		if (contents == null) {
			return -1;
		}
		
		if (LOG) {
			LogUtils.d(LOG, TAG, "[PLAY] playContents: " + clientHandle + "->" + deviceUUID + ", Contents=" + contents);
		}

		// -1 means keep the resume position already stored in contents. Any other value overwrites
		// that field in the caller's object.
		if (nContinuousTime != -1) {
			contents.nContinuousTime = nContinuousTime;
		}
		
		int nTransactionID = nativeCpSetAVTransportURI(deviceUUID, contents, bMuted);
		if (nTransactionID != -1) {
			boolean bSuccess = false;
			// The position is in milliseconds and the seek takes whole seconds, so 90500 becomes
			// 90. A failed seek is only missing from the log and does not stop playback.
			if (contents.nContinuousTime != 0) {
				bSuccess = nativeCpSeek(deviceUUID, nTransactionID, contents.nContinuousTime/1000);
				if (bSuccess) {
					LogUtils.i(LOG, TAG, "[PLAY] seek: " + clientHandle + "->" + deviceUUID + ", ContinousTime=" + contents.nContinuousTime);
				}
			}

			// The same bMuted flag goes to both the URI call and the play call. Only a failed play
			// turns the id into -1, even if the URI was set.
			bSuccess = nativeCpPlayContent(deviceUUID, nTransactionID, bMuted);
			if (!bSuccess) {
				nTransactionID = -1;
			}
		}
		
		LogUtils.i(LOG, TAG, "[PLAY] playContents : " + nTransactionID);
		return nTransactionID;
	}
	
	public int playContents(String clientHandle, COneCPContents contents, String deviceUUID) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] playContents: server:" + clientHandle +  ", renderer:" + deviceUUID + ", contents:" + (contents != null ? contents.pPathID : null));
		if (contents == null) {
			return -1;
		}

		// Public callers always play unmuted and keep the resume position already in contents.
		int ret = playContentItem(clientHandle, contents, deviceUUID, false, -1);
		
		if (ret < 0) {
			LogUtils.e(LOG, TAG, "[PLAY] playContents: fail to play: return " + ret);
		}
		else {
			LogUtils.i(LOG, TAG, "[PLAY] playContents: success:");
		}

		return ret;
	}

	public boolean pauseContents(String clientHandle, int nTransactionID) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] pauseContents: rendererId " + clientHandle + ", instId:" + nTransactionID);
		return nativeCpPauseContent(clientHandle, nTransactionID);
	}
	
	public boolean resumeContents(String clientHandle, int nTransactionID) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] resumeContents: rendererId " + clientHandle + ", instId:" + nTransactionID);
		// Resuming is the native play call on the existing transaction, with false as its flag.
		return nativeCpPlayContent(clientHandle, nTransactionID, false);
	}
	
	public boolean stopContents(String clientHandle, int nTransactionID) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] stopContents: rendererId " + clientHandle + ", instId:" + nTransactionID);
		return nativeCpStopContent(clientHandle, nTransactionID);
	}

	
	/**
	 * Only destUdn and nTransferId reach the native call; clientHandle and srcUdn are only logged.
	 */
	public boolean stopCopyContents(String clientHandle, String srcUdn, String destUdn, int nTransferId) {
		LogUtils.v(LOG, TAG, "[COPY:DLNA] stopCopy: serverId " + clientHandle + ", target: " + destUdn + ", trxId:" + nTransferId);
		return nativeCpStopTransferResource(destUdn, nTransferId);
	}
	
	public synchronized int copyContents(String clientHandle, COneCPContents contents, String destUdn) {
		LogUtils.v(LOG, TAG, "[COPY:DLNA] copyContents: serverId " + clientHandle + ", target: " + destUdn + ", contents:" + contents);
		if (contents == null) {
			LogUtils.e(LOG, TAG, "[COPY:DLNA] copyContents: contents is null");
			return -1;
		}
		
		// The destination device is the origin handle of the shift, and null is given as the
		// target handle.
		int ret = nativeCpShiftResource(destUdn, null, contents);

		LogUtils.i(LOG, TAG, "[COPY:DLNA] copyContents to: " + destUdn + ", Contents: " + contents.pTitle + " [" + ret +"]");

		return ret;
	}
	
	public int setVolume(String rendererId, int nTransactionID, int volume) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] setVolume " + rendererId + ", instanceId=" + nTransactionID + ", volume:" +volume);
		return nativeCpSetVolume(rendererId, nTransactionID, volume);
	}
	
	public int getVolume(String rendererId, int nTransactionID) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] getVolume " + rendererId + ", instanceId=" + nTransactionID);
		return nativeCpGetVolume(rendererId, nTransactionID);
	}
	
	public boolean setMute(String rendererId, int nTransactionID, boolean bMute) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] setMute " + rendererId + ", instanceId=" + nTransactionID + ", mute: " + bMute);
		return nativeCpSetMute(rendererId, nTransactionID, bMute);
	}
	
	public boolean getMute(String rendererId, int nTransactionID) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] getMute " + rendererId + ", instanceId=" + nTransactionID);
		return nativeCpGetMute(rendererId, nTransactionID);
	}
	
	public boolean seek(String rendererId, int nTransactionID, int nSeek) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] seek " + rendererId + ", instanceId=" + nTransactionID + ", seek: " + nSeek);
		return nativeCpSeek(rendererId, nTransactionID, nSeek);
	}
	
	/**
	 * A paused or transitioning renderer counts as "on playing" too; any other state, including a
	 * negative error code, gives false.
	 */
	public boolean rendererDeviceOnPlaying(String rendererId) {
		int transStatus = nativeCpGetTransportState(rendererId);
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] rendererDeviceOnPlaying " + rendererId);
		return (transStatus == CONE_TRANSSTATE_PAUSED_PLAYBACK ||
				transStatus == CONE_TRANSSTATE_PLAYING ||
				transStatus == CONE_TRANSSTATE_TRANSITIONING);
	}
	
	/**
	 * 단일 기기를 대상으로 하는 Position Info
	 * @param clientHandle : Client handle
	 * @param nTransactionID : transaction ID
	 * @return
	 */
	public COneCPPositionInfo getPositionInfo(String clientHandle, int nTransactionID) {
		LogUtils.v(LOG, TAG, "[PLAY:DLNA] getPositionInfo " + clientHandle + ", instanceId=" + nTransactionID);
		return nativeCpGetPositionInfo(clientHandle, nTransactionID);
	}

	/**
	 * 단일 기기를 대상으로 하는 TransportState
	 * @param clientHandle : Client handle
	 * @return
	 */
	public COneCPTransportInfo getTransportState(String clientHandle) {
		LogUtils.v(LOG, TAG, "[COPY:DLNA] getTransportState " + clientHandle);
		int nTransState = nativeCpGetTransportState(clientHandle);
		
		LogUtils.v(LOG, TAG, "[COPY:DLNA] nTransState " + nTransState);
		
		// -99 from the native call gives null. Any other negative value gives its absolute value
		// as the state, marked as an error; -4 gives state 4 (PLAYING) with
		// CONE_TRANSSTATUS_ERROR_OCCURRED.
		if (nTransState == -99) {
			return null;
		} else if (nTransState < 0) {
			return new COneCPTransportInfo(nTransState * -1, CONE_TRANSSTATUS_ERROR_OCCURRED);
		}
		return new COneCPTransportInfo(nTransState, CONE_TRANSSTATUS_OK );
	}
	
	/**
	 * 콘텐츠 복사 진행 정보를 가져옵니다.  
	 * @param serverHandle	 리소스를 가져오거나 내보내려하는 기기의 UDN. 접두어`uuid:`는 포함하지 않습니다. 
	 * @param nTransferId	 UPnP AV Transfer Control Service를 통해 파일 전송을 요청할 때 응답 된 전송 핸들
	 * @return
	 */
	public COneCPTransferProgress getTransferProgress(String serverHandle, int nTransferId) {
		LogUtils.v(LOG, TAG, "[COPY:DLNA] getTransferProgress " + serverHandle + ", transferId=" + nTransferId);
		return nativeCpGetTransferProgress(serverHandle, nTransferId);
	}
	
	public String getSearchCapabilities_DlnaDevice(String deviceUUID) {
		return nativeCpSearchCapabilities(deviceUUID);
	}
	
	/**
	 * Image, audio, video and docs map to the generic class of each kind, such as
	 * CONE_SEARCH_CLASS_IMAGE rather than IMAGE_PHOTO; any other media type falls back to the
	 * container class.
	 */
	private int mediaTypeToSearchClassType(int mediaType) {
		int searchClassType = COneMediaController.CONE_SEARCH_CLASS_CONTAINER;
		switch (mediaType) {
		case COneMediaController.CONE_MEDIA_IMAGE:
			searchClassType = COneMediaController.CONE_SEARCH_CLASS_IMAGE;
			break;
		case COneMediaController.CONE_MEDIA_AUDIO:
			searchClassType = COneMediaController.CONE_SEARCH_CLASS_AUDIO;
			break;
		case COneMediaController.CONE_MEDIA_VIDEO:
			searchClassType = COneMediaController.CONE_SEARCH_CLASS_VIDEO;
			break;
		case COneMediaController.CONE_MEDIA_DOCS:
			searchClassType = COneMediaController.CONE_SEARCH_CLASS_TEXT;
			break;
		default:
			searchClassType = COneMediaController.CONE_SEARCH_CLASS_CONTAINER; // browsing mode
			break;
		}
		return searchClassType;
	}

  /**
   * Event payload of a code plus one boolean; the only place the handler reads it is the
   * AVT_LASTCHANGE case, which logs mParameter.
   */
  class PlayerEventMessage {
  	
  	int mEventCode;
  	boolean mParameter;
  	
  	PlayerEventMessage(int eventCode, boolean parameter) {
  		this.mEventCode = eventCode;
  		this.mParameter = parameter;
  	}
  	
  	/**
  	 * mParameter is left at false when only the code is given.
  	 */
  	PlayerEventMessage(int eventCode) {
  		this.mEventCode = eventCode;
  	}
  }
  
}
