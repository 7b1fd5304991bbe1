/*
 * Controls playback on a remote DLNA renderer through the media controller that DlnaServiceManager
 * provides, and reports renderer state to one registered IRemoteRendererEventListener. startPlay
 * stores the renderer device id and connection id, and the polling threads, seek tasks and volume
 * tasks all read that shared pair. startManagerRendererCheck starts a thread that polls the
 * transport state and turns it into listener callbacks. When that thread sees PLAYING, it starts
 * the position thread, so startManagerPositionCheck must be called first for position updates to
 * run. Volatile-free boolean flags (mDoRendererCheck, mDoPositionCheck, mRequestDMR) are shared
 * between the caller and these threads and are what stop each loop.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.messages.COneCPContents;
import com.priralio.uplusboxmediamobile.messages.COneCPPositionInfo;
import com.priralio.uplusboxmediamobile.messages.COneCPTransportInfo;
import com.priralio.uplusboxmediamobile.utils.LogUtils;

import java.util.ArrayList;

public class RemotePlayerManager {
	public static final String TAG = "RemotePlayerManager";

	/**
	 * Always true, so every log call guarded by it runs; it is also passed through as LogUtils'
	 * own enable argument.
	 */
	private static final boolean	LOG = true;

	public static final int M4ERR_VPSIL_FATAL = -2112880640;
	public static final int M4ERR_VPSIL_MEDIATYPE_UNKNOWN = -2112880632;
	public static final int M4ERR_VPSIL_NETWORK_NOT_AVAILABLE = -2112880384;

	/**
	 * Pairs a fixed error name with its numeric code so getMediaPlayerErrorString can map a code
	 * back to a name.
	 */
	public static class MediaPlayerError
	{
		String errorString;
		int errorCode;

		public MediaPlayerError(String errorString, int errorCode) {
			this.errorString = errorString;
			this.errorCode = errorCode;
		}
	}

	/**
	 * Lookup table for getMediaPlayerErrorString; codes run from -1 to -61, then -81 to -117, then
	 * -137, so codes such as -70 have no entry. Every name carries a trailing space.
	 */
	public static final MediaPlayerError MediaPlayerErrors[] = {
		new MediaPlayerError("PVMFFailure ", -1 ),
        new MediaPlayerError("PVMFErrCancelled ", -2 ),
        new MediaPlayerError("PVMFErrNoMemory ", -3 ),
        new MediaPlayerError("PVMFErrNotSupported ", -4 ),
        new MediaPlayerError("PVMFErrArgument ", -5 ),
        new MediaPlayerError("PVMFErrBadHandle ", -6 ),
        new MediaPlayerError("PVMFErrAlreadyExists ", -7 ),
        new MediaPlayerError("PVMFErrBusy ", -8 ),
        new MediaPlayerError("PVMFErrNotReady ", -9 ),
        new MediaPlayerError("PVMFErrCorrupt ", -10 ),
        new MediaPlayerError("PVMFErrTimeout ", -11 ),
        new MediaPlayerError("PVMFErrOverflow ", -12 ),
        new MediaPlayerError("PVMFErrUnderflow ", -13 ),
        new MediaPlayerError("PVMFErrInvalidState ", -14 ),
        new MediaPlayerError("PVMFErrNoResources ", -15 ),
        new MediaPlayerError("PVMFErrResourceConfiguration ", -16 ),
        new MediaPlayerError("PVMFErrResource ", -17 ),
        new MediaPlayerError("PVMFErrProcessing ", -18 ),
        new MediaPlayerError("PVMFErrPortProcessing ", -19 ),
        new MediaPlayerError("PVMFErrAccessDenied ", -20 ),
        new MediaPlayerError("PVMFErrUnused_01 ", -21 ),
        new MediaPlayerError("PVMFErrUnused_02 ", -22 ),
        new MediaPlayerError("PVMFErrContentTooLarge ", -23 ),
        new MediaPlayerError("PVMFErrMaxReached ", -24 ),
        new MediaPlayerError("PVMFLowDiskSpace ", -25 ),
        new MediaPlayerError("PVMFErrHTTPAuthenticationRequired ", -26 ),
        new MediaPlayerError("PVMFErrCallbackHasBecomeInvalid ", -27 ),
        new MediaPlayerError("PVMFErrCallbackClockStopped ", -28 ),
        new MediaPlayerError("PVMFErrReleaseMetadataValueNotDone ", -29 ),
        new MediaPlayerError("PVMFErrRedirect ", -30 ),
        new MediaPlayerError("PVMFErrNotImplemented ", -31 ),
        new MediaPlayerError("PVMFErrDrmLicenseNotFound ", -32 ),
        new MediaPlayerError("PVMFErrDrmLicenseExpired ", -33 ),
        new MediaPlayerError("PVMFErrDrmLicenseNotYetValid ", -34 ),
        new MediaPlayerError("PVMFErrDrmInsufficientRights ", -35 ),
        new MediaPlayerError("PVMFErrDrmOutputProtectionLevel ", -36 ),
        new MediaPlayerError("PVMFErrDrmClockRollback ", -37 ),
        new MediaPlayerError("PVMFErrDrmClockError ", -38 ),
        new MediaPlayerError("PVMFErrDrmLicenseStoreCorrupt ", -39 ),
        new MediaPlayerError("PVMFErrDrmLicenseStoreInvalid ", -40 ),
        new MediaPlayerError("PVMFErrDrmLicenseStoreAccess ", -41 ),
        new MediaPlayerError("PVMFErrDrmDeviceDataAccess ", -42 ),
        new MediaPlayerError("PVMFErrDrmNetworkError ", -43 ),
        new MediaPlayerError("PVMFErrDrmDeviceIDUnavailable ", -44 ),
        new MediaPlayerError("PVMFErrDrmDeviceDataMismatch ", -45 ),
        new MediaPlayerError("PVMFErrDrmCryptoError ", -46 ),
        new MediaPlayerError("PVMFErrDrmLicenseNotFoundPreviewAvailable ", -47 ),
        new MediaPlayerError("PVMFErrDrmServerError ", -48 ),
        new MediaPlayerError("PVMFErrDrmDomainRequired ", -49 ),
        new MediaPlayerError("PVMFErrDrmDomainRenewRequired ", -50 ),
        new MediaPlayerError("PVMFErrDrmDomainNotAMember ", -51 ),
        new MediaPlayerError("PVMFErrDrmDeviceNotActivated ", -52 ),
        new MediaPlayerError("PVMFErrDrmMeterCertNotFound ", -53 ),
        new MediaPlayerError("PVMFErrDrmServerServiceSpecific ", -54 ),
        new MediaPlayerError("PVMFErrDrmServerInternalError ", -55 ),
        new MediaPlayerError("PVMFErrDrmServerDeviceLimitReached ", -56 ),
        new MediaPlayerError("PVMFErrDrmServerUnknownMeteringID ", -57 ),
        new MediaPlayerError("PVMFErrDrmServerComputerLimitReached ", -58 ),
        new MediaPlayerError("PVMFErrDrmServerProtocolVersionMismatch ", -59 ),
        new MediaPlayerError("PVMFErrDrmServerUnknownAccountID ", -60 ),
        new MediaPlayerError("PVMFErrDrmServerProtocolRedirect ", -61 ),
        new MediaPlayerError("PVMFErrDrmOperationFailed ", -81 ),
        new MediaPlayerError("PVMFErrContentInvalidForProgressivePlayback ", -82 ),
        new MediaPlayerError("PVMFErrRTSP400BadRequest ", -83 ),
        new MediaPlayerError("PVMFErrRTSP401Unauthorized ", -84 ),
        new MediaPlayerError("PVMFErrRTSP402CodePaymentRequired ", -85 ),
        new MediaPlayerError("PVMFErrRTSP403Forbidden ", -86 ),
        new MediaPlayerError("PVMFErrRTSP404NotFound ", -87 ),
        new MediaPlayerError("PVMFErrRTSP405MethodNotAllowed ", -88 ),
        new MediaPlayerError("PVMFErrRTSP406NotAcceptable ", -89 ),
        new MediaPlayerError("PVMFErrRTSP407ProxyAuthenticationRequired ", -90 ),
        new MediaPlayerError("PVMFErrRTSP408RequestTimeOut ", -91 ),
        new MediaPlayerError("PVMFErrRTSP410Gone ", -92 ),
        new MediaPlayerError("PVMFErrRTSP411LengthRequired ", -93 ),
        new MediaPlayerError("PVMFErrRTSP412PreconditionFailed ", -94 ),
        new MediaPlayerError("PVMFErrRTSP413RequestEntityTooLarge ", -95 ),
        new MediaPlayerError("PVMFErrRTSP414RequestURITooLarge ", -96 ),
        new MediaPlayerError("PVMFErrRTSP415UnsupportedMediaType ", -97 ),
        new MediaPlayerError("PVMFErrRTSP451ParameterNotUnderstood ", -98 ),
        new MediaPlayerError("PVMFErrRTSP452ConferenceNotFound ", -99 ),
        new MediaPlayerError("PVMFErrRTSP453NotEnoughBandwidth ", -100 ),
        new MediaPlayerError("PVMFErrRTSP454SessionNotFound ", -101 ),
        new MediaPlayerError("PVMFErrRTSP455MethodNotValidInThisState ", -102 ),
        new MediaPlayerError("PVMFErrRTSP456HeaderFieldNotValidForResource ", -103 ),
        new MediaPlayerError("PVMFErrRTSP457InvalidRange ", -104 ),
        new MediaPlayerError("PVMFErrRTSP458ParameterIsReadOnly ", -105 ),
        new MediaPlayerError("PVMFErrRTSP459AggregateOperationNotAllowed ", -106 ),
        new MediaPlayerError("PVMFErrRTSP460OnlyAggregateOperationAllowed ", -107 ),
        new MediaPlayerError("PVMFErrRTSP461UnsupportedTransport ", -108 ),
        new MediaPlayerError("PVMFErrRTSP462DestinationUnreachable ", -109 ),
        new MediaPlayerError("PVMFErrRTSP480UnsupportedClient ", -110 ),
        new MediaPlayerError("PVMFErrRTSP500InternalServerError ", -111 ),
        new MediaPlayerError("PVMFErrRTSP501NotImplemented ", -112 ),
        new MediaPlayerError("PVMFErrRTSP502BadGateway ", -113 ),
        new MediaPlayerError("PVMFErrRTSP503ServiceUnavailable ", -114 ),
        new MediaPlayerError("PVMFErrRTSP504GatewayTimeout ", -115 ),
        new MediaPlayerError("PVMFErrRTSP505RTSPVersionNotSupported ", -116 ),
        new MediaPlayerError("PVMFErrRTSP551OptionNotSupported ", -117 ),
        new MediaPlayerError("PVMFErrRTSPExtensionCode ", -137 )
	};

	/**
	 * Linear search over MediaPlayerErrors that returns the first name whose code matches; for
	 * example -3 returns "PVMFErrNoMemory " with its trailing space.
	 */
	public static String getMediaPlayerErrorString(int errorCode) {
		for (int i=0; i<MediaPlayerErrors.length; i++) {
			if (errorCode == MediaPlayerErrors[i].errorCode) {
				return MediaPlayerErrors[i].errorString;
			}
		}

		// Reached for any code not in the table, e.g. -62 or a positive value.
		return "<Unknown>";
	}

	private PendingIntent mPendingIntentForDMRRequest = null;

	/** Dmr service manager */
	private DlnaServiceManager mDlnaServiceManager = null;

	/** Listener for remote renderer events */
	private IRemoteRendererEventListener mRemoteDmrListener = null;

	/** Context */
	private Context mContext;

	/** remote renderer device id */
	private String mRendererDeviceId;

	private PendingIntent mPendingIntent;

	private VolumeTask vtask = null;

	/**
	 * Last volume reported to the listener; -1 means no reading has been reported since
	 * construction or the last stopPlay.
	 */
	private int mDeviceVolume = -1;

	private boolean mShuffle = false;

	private AudioManager mAudioManager = null;

	private boolean bDMRimageActivitySkip = false;

	public static enum PlayerType {
		PLAYER_AUDIO, PLAYER_VIDEO, PLAYER_IMAGE
	};

	private BitmapDrawable mAlbumeImageDrawable = null;

	public static enum ELoopMode {
		NO_LOOP, LOOP_LIST, LOOP_ITEM
	};

	/** Playlist array */
	private ArrayList<PlaylistItem> mPlaylist;

	private ELoopMode mLoopMode;

	private Handler manager_Handler = new Handler();
	/*** Handler for position update events ***/
	private Handler manager_progressHandler = new Handler();
	/*** Renderer DeviceId ***/
	private String manager_RendererDeviceId = null;
	/*** Connection Id ***/
	private int manager_RendererConnectionId = -1;
	/** Renderer check interval in milliseconds */
	private int nRendererCheckInterval = 1000;
	/*** Renderer PositionCheck Thread ***/
	private Thread mRendererPositionCheckThread = null;

	/**
	 * Keeps the transport polling loop running; the loop rechecks it after every sleep, and the
	 * STOPPED state or stopManagerRendererCheck sets it to false.
	 */
	boolean mDoRendererCheck = true;
	/*** Renderer transport information ***/
	COneCPTransportInfo mTransportInfo = null;
	boolean mExpiredDMRAccepting = false;

	COneCPPositionInfo mPositionInfo = null;
	/**
	 * Gates the position loop and also marks whether the position thread has already been started,
	 * so the PLAYING branch starts it only once per run.
	 */
	boolean mDoPositionCheck = false;
	/**
	 * Set from the transport status each time polling ends on a STOPPED or NO_MEDIA_PRESENT state.
	 */
	private boolean bErroroccurred = false;
	/**
	 * True from the moment polling starts until the renderer first reports PAUSED, PLAYING or
	 * TRANSITIONING, so an early STOPPED reading before the renderer takes the request does not
	 * end polling.
	 */
	private boolean mRequestDMR = false;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	private RemotePlayerManager(Context context) {

		mContext = context;
		mPlaylist = new ArrayList<PlaylistItem>();
		// The service manager is fetched here, and each public entry point fetches it again if it
		// is still null.
		mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
	}

	/**
	 * Playlist entry
	 */
	class PlaylistItem {
		COneCPContents[] item;

		String mediaServerDeviceId;
	}

	/**
	 * Singleton Instance object
	 */
	private static RemotePlayerManager __instance;

	/** Method to get a singleton instance about RemotePlayerManager */
	public static RemotePlayerManager getInstance(Context context) {
		// Lazy singleton with no locking; the context from the first call is kept and contexts
		// passed later are ignored.
		if (__instance == null) {
			__instance = new RemotePlayerManager(context);
		}

		return __instance;
	}

	/** set interval for renderer check */
	public void setManagerCheckInterval(int interval) {
		// Read again at each sleep of the transport loop, so a change takes effect on the next
		// cycle.
		nRendererCheckInterval = interval;
	}

	/** set renderer DeviceId */
	public void setManager_RendererDeviecId(String rendererDevId) {
		// Normally set by startPlay; the seek and volume tasks and both polling threads read this
		// value.
		manager_RendererDeviceId = rendererDevId;
	}

	public String getManager_RendererDeviecId() {
		return manager_RendererDeviceId;
	}

	/** set renderer connection Id */
	public void setManager_RendererConnectionId(int rendererConId) {
		manager_RendererConnectionId = rendererConId;
	}

	public int getManager_RendererConnectionId() {
		return manager_RendererConnectionId;
	}

	/**
	 * Posted to manager_progressHandler after each valid position reading, so it runs on that
	 * handler's looper thread. It does nothing once position checking has stopped.
	 */
	private Runnable mRundererGetPosition = new Runnable() {
		@Override
		public void run() {

			if (!mDoPositionCheck) {
				return;
			}

			if (LOG)LogUtils.d(LOG, TAG, "mRendererGetPosition");
		}
	};

	/**
	 * Empty callback: it takes no action with any of its arguments.
	 */
	public void onPositionInfo(String pDuration, int nDeviceType,
			String pRealTime, String pAbsRealTime, String pAccessUri) {
	}

	/**
	 * Register listener for remote renderer events
	 *
	 * @param listener
	 *            interface
	 */
	public void registerRemoteRendererEventListener(IRemoteRendererEventListener listener) {
		mRemoteDmrListener = listener;
	}

	/** Unregister listener for remote renderer events */
	public void unregisterRemoteRendererEventListener() {
		mRemoteDmrListener = null;
	}

	/**
	 * Starting Renderer checking for kill connection
	 */
	public void startManagerRendererCheck() {
		if (LOG)
			LogUtils.d(LOG, TAG, "bluefox >>>>> startManagerRendererCheck");
		// Rearms the loop flag so a manager stopped earlier can poll again; each call starts a new
		// thread.
		mDoRendererCheck = true;
		if (mDlnaServiceManager == null) {
			mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
		}

    	Thread rendererGetTransportInfo = new Thread(new Runnable() {
    		public void run() {
    			// Arms the wait-for-accept guard before the first poll.
    			mRequestDMR = true;

				while (mDoRendererCheck) {
					try {
						// Sleeps before each query, so the first transport state is read one
						// interval after start. An interrupt is only printed and the loop carries
						// on.
						Thread.sleep(nRendererCheckInterval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Rechecked after the sleep so a stop requested during the sleep sends no
					// further query.
					if (!mDoRendererCheck)
						break;

					// If the service is not started, mTransportInfo keeps its previous value and
					// the switch below acts on that stale state again.
					if (mDlnaServiceManager.isServiceStarted()) {
					    mTransportInfo = mDlnaServiceManager.getMediaController()
                                .getTransportState(manager_RendererDeviceId);
	                }

					// A null state, whether never fetched or returned as null by the controller,
					// ends polling with no listener callback and leaves mDoRendererCheck true.
					if (mTransportInfo == null) {
						break;
					}

						switch (mTransportInfo.nTransportState)   //CONE_TRANSSTATE_XXX
						{
							// STOPPED and NO_MEDIA_PRESENT share one path; a break here only
							// leaves the switch, not the loop.
							case COneMediaController.CONE_TRANSSTATE_STOPPED:
							case COneMediaController.CONE_TRANSSTATE_NO_MEDIA_PRESENT:
								// Until the renderer has reported an active state once, a stopped
								// reading is treated as not yet accepted and polling continues.
								if (mRequestDMR) {
	    							LogUtils.d(LOG,TAG,"[HLEE]wait for DMR-Reuest-Accept !!");
	    							break;
								}

								// Ends both polling loops. The position thread sees its flag on
								// its next loop pass.
								mRequestDMR = false;

								mDoRendererCheck = false;
								mDoPositionCheck = false;

								if (LOG)LogUtils
										.d(LOG, TAG,
												"check!!! + CONE_TRANSSTATE_STOPPED, CONE_TRANSSTATE_NO_MEDIA_PRESENT");

								if (mRemoteDmrListener != null) {
    								mRemoteDmrListener.onPlayerStopped();
                                }

								// Recorded after the onPlayerStopped callback has already run.
								if(mTransportInfo.nTransportStatus == COneMediaController.CONE_TRANSSTATUS_ERROR_OCCURRED)
									bErroroccurred = true;
								else
									bErroroccurred = false;
								break;
							case COneMediaController.CONE_TRANSSTATE_PAUSED_PLAYBACK:
								// Any active state clears the accept guard, so a later STOPPED
								// will end polling.
								mRequestDMR = false;

								if (mRemoteDmrListener != null){
    								mRemoteDmrListener.onPlayerPaused();
                                }

								if (LOG)
									LogUtils.i(LOG, TAG,
											"check!!! + CONE_TRANSSTATE_PAUSED_PLAYBACK");
								break;

							case COneMediaController.CONE_TRANSSTATE_PLAYING:
								mRequestDMR = false;

								if (LOG)
    								LogUtils.i(LOG, TAG,
    										"check!!! + CONE_TRANSSTATE_PLAYING");

								// Nothing happens here, not even onPlayerPlaying, unless
								// startManagerPositionCheck has created the thread beforehand.
								if (mRendererPositionCheckThread != null) {
    								// Guards against a second start on repeated PLAYING polls;
    								// onPlayerPlaying and the volume query therefore fire once per
    								// position-check run.
    								if (!mDoPositionCheck) {
    									mDoPositionCheck = true;
    									mRendererPositionCheckThread.start();
    									if (mRemoteDmrListener != null) {
    										mRemoteDmrListener.onPlayerPlaying();
    	                                }

    									// Query the current renderer volume once playback starts
    									if (manager_RendererDeviceId != null
    					                		&& -1 != manager_RendererConnectionId)
    	                                {
    					            		// Passing -1 makes VolumeTask read the volume instead
    					            		// of setting it; the result reaches the listener
    					            		// through onPostExecute.
    					            		vtask = new VolumeTask(manager_RendererDeviceId, manager_RendererConnectionId, -1);
    					            		vtask.execute();
    			                        }
    								}
								}
								break;
							// TRANSITIONING reports onPlayerPreparing on every poll while the
							// renderer stays in that state.
							case COneMediaController.CONE_TRANSSTATE_TRANSITIONING:
								mRequestDMR = false;

								if (mRemoteDmrListener != null) {
    								mRemoteDmrListener.onPlayerPreparing();
                                }

								if (LOG)
									LogUtils.i(LOG, TAG,
											"check!!! + CONE_TRANSSTATE_TRANSITIONING");
								break;
							default:
								break;
						}
				}
			}
		}, "RendererCheckThread");
    	// The thread is not kept in a field, so it is stopped only through mDoRendererCheck.
    	rendererGetTransportInfo.start();
	}

	/**
	 * Preparing DMR position query thread
	 */
	public void startManagerPositionCheck() {
		if (LOG)
			LogUtils.d(LOG, TAG,
					"bluefox >>>>> startManagerPositionCheck");
		if (mDlnaServiceManager == null) {
			mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
		}

		// Only builds the thread; the transport loop starts it on PLAYING.
		// stopManagerPositionCheck clears this field, so the next call builds a new thread,
		// because a Thread object can be started only once.
		if (mRendererPositionCheckThread == null) {
			mRendererPositionCheckThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (mDoPositionCheck) {
						// Uses the device and connection ids current at each pass, so a new
						// startPlay takes effect without rebuilding the thread.
						COneCPPositionInfo positionInfo = mDlnaServiceManager.getMediaController()
								.getPositionInfo(manager_RendererDeviceId,manager_RendererConnectionId);
						mPositionInfo = positionInfo;

						// A null reading is stored as null in mPositionInfo and retried at once,
						// with no sleep.
						if (positionInfo == null) {
							continue;
						}

						// An empty duration gives no callback and no sleep; the loop queries again
						// straight away.
						if (positionInfo.pDuration.equals("")) {
						}
						else
						{
							if (LOG)
								LogUtils.i(LOG, TAG,"bluefox >>>>> pDuration = "
										+ positionInfo.pDuration + " / pRealTime = "
										+ positionInfo.pRealTime);

							if (mRemoteDmrListener != null) {
								mRemoteDmrListener.onPositionInfo(positionInfo.pDuration,
									positionInfo.pRealTime);
							}

							// Runs the position runnable on the handler's thread after the
							// listener has been told the new position.
							manager_progressHandler.post(mRundererGetPosition);

							try {
								// A 2000 ms gap between valid position readings, independent of
								// nRendererCheckInterval.
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			},"PositionInfoThread");

		}
	}

	/**
	 * Stopping Renderer checking
	 */
	public void stopManagerRendererCheck() {
		if (LOG)
			LogUtils.d(LOG, TAG,
					"bluefox >>>>> stopManagerRendererCheck");
		// The loop exits after its current sleep; clearing mRequestDMR also resets the accept
		// guard for the next start.
		mDoRendererCheck = false;
		mRequestDMR = false;
	}

	/**
	 * Stopping Renderer position check with manager DMR
	 */
	public void stopManagerPositionCheck() {
		if (LOG)
			LogUtils.d(LOG, TAG,
					"bluefox >>>>> stopManagerPositionCheck");

		// Stops the loop at its next pass, drops any pending position runnable, and forgets the
		// thread so a later startManagerPositionCheck builds a fresh one.
		mDoPositionCheck = false;
		manager_progressHandler.removeCallbacks(mRundererGetPosition);
		mRendererPositionCheckThread = null;
		mPositionInfo = null;
	}

	/**
	 * Getting Renderer transport state
	 * @return Transport State
	 */
	public int getRendererTransportState() {
		// Default returned when no transport state has been read yet; the inline comment gives 1
		// as the STOPPED value.
		int returnValue = 1; //CONE_TRANSSTATE_STOPPED

		try {
			// Returns the last polled state; a null mTransportInfo throws here and the catch keeps
			// the default.
			returnValue = mTransportInfo.nTransportState;
		} catch (NullPointerException ex) {

		}

		return returnValue;
	}

	/**
	 * Starting play with manager DMR
	 * @param rendererDeviceId
	 * @param contents
	 * @param serverDeviceId
	 */
	public int startPlay(String rendererDeviceId, COneCPContents contents,
			String serverDeviceId) {
		if (mDlnaServiceManager == null) {
			mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
		}

		int connectionId = -1;

		if (mDlnaServiceManager != null) {
			// Stops the renderer on connection 0 before starting new content; the stop result is
			// not checked.
			mDlnaServiceManager.getMediaController()
					.stopContents(rendererDeviceId, 0);

			// The controller's return value becomes the connection id for this play, as returned,
			// even when it is -1.
			connectionId = mDlnaServiceManager.getMediaController()
					.playContents(serverDeviceId, contents, rendererDeviceId);

			// Shared with the polling threads and the seek and volume tasks, which all use this
			// pair.
			manager_RendererDeviceId = rendererDeviceId;
			manager_RendererConnectionId = connectionId;
 		}

		// Stays -1 when no service manager is available, and then the stored ids are left
		// unchanged.
		return connectionId;
	}

	/**
	 * Stopping play with manager DMR
	 * @param remoteRendererDevice
	 * @param connectionId
	 */
	public boolean stopPlay(String remoteRendererDevice, int connectionId) {
		if (mDlnaServiceManager == null) {
			mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
		}

		// Resetting to -1 makes the next volume reading differ from the stored one, so it is
		// reported again; e.g. 20 before stop, then a reading of 20 after the reset, reaches
		// onChangedVolume.
		mDeviceVolume = -1;

		return mDlnaServiceManager.getMediaController().stopContents(
				remoteRendererDevice, connectionId);
	}

	/**
	 * Pause play with manager DMR
	 * @param remoteRendererDevice
	 * @param connectionId
	 */
	public boolean pausePlay(String remoteRendererDevice, int connectionId) {
		// Rejects a missing device or a negative connection id with false and makes no controller
		// call.
		if (remoteRendererDevice == null)
			return false;

		if (connectionId < 0) return  false;

		if (mDlnaServiceManager == null) {
			mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
		}

		return mDlnaServiceManager.getMediaController().pauseContents(remoteRendererDevice, connectionId);
	}

	/**
	 * Resume play with manager DMR
	 * @param remoteRendererDevice
	 * @param connectionId
	 */
	public boolean resumePlay(String remoteRendererDevice, int connectionId) {
		// Same preconditions as pausePlay: a null device or a negative connection id returns
		// false.
		if (remoteRendererDevice == null)
			return false;

		if (connectionId < 0) return  false;

		if (mDlnaServiceManager == null) {
			mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
		}

		return mDlnaServiceManager.getMediaController().resumeContents(remoteRendererDevice, connectionId);
	}

	/**
	 * Request for seeking position of remote manager DMR
	 * @param second
	 */
	public boolean SeekRequest(int second)
	{
		boolean result = false;
	    // True means only that the task was queued; the seek outcome from doInBackground is not
	    // passed back to the caller.
	    if (manager_RendererConnectionId > -1
        		&& manager_RendererDeviceId != null)
        {
    		SeekTask task = new SeekTask(second);
    		task.execute();

    		result = true;
        }

	    return result;
    }

	/**
	 * SeekTask class
	 */
	class SeekTask extends AsyncTask<Void, Void, Boolean>
	{
		String mMediaRendererDeviceId = null;
		int _nRendererConnectionId = -1;
		int second = -1;

		SeekTask(int time)
		{
			// Captures the shared renderer ids through the singleton at construction time.
			mMediaRendererDeviceId = RemotePlayerManager.getInstance(mContext).getManager_RendererDeviecId();
			_nRendererConnectionId = RemotePlayerManager.getInstance(mContext).getManager_RendererConnectionId();

			second = time;
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			boolean resp = false;

			if (mDlnaServiceManager == null) {
				mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
			}

			// A target of 0 seconds or below sends no seek and leaves the result false.
			if (second > 0)
				resp = mDlnaServiceManager.getMediaController().seek(mMediaRendererDeviceId, manager_RendererConnectionId, second);

			return resp;
		}
	}

	/**
	 * Request for setting volume of remote manager DMR
	 * @param volume
	 */
	public boolean setVolumeRequest(int volume)
	{
		boolean result = false;
	    // Requires a valid connection id and device id, as SeekRequest does, and returns true once
	    // the task is queued.
	    if (manager_RendererConnectionId > -1
	    		&& manager_RendererDeviceId != null)
	    {
			VolumeTask task = new VolumeTask(volume);
			task.execute();

	        result = true;
	    }

	    return result;
    }

	/**
	 * VolumeTask class
	 */
	class VolumeTask extends AsyncTask<Void, Void, Integer>
	{
		String mMediaRendererDeviceId = null;
		int _nRendererConnectionId = -1;
		int volume = -1;

		VolumeTask(int volume)
		{
			mMediaRendererDeviceId = RemotePlayerManager.getInstance(mContext).getManager_RendererDeviecId();
			_nRendererConnectionId = RemotePlayerManager.getInstance(mContext).getManager_RendererConnectionId();

			this.volume = volume;
		}

		VolumeTask(String rendererDevId, int rendererConId, int volume)
		{
			mMediaRendererDeviceId = rendererDevId;
			_nRendererConnectionId = rendererConId;

			this.volume = volume;
		}


		@Override
		protected Integer doInBackground(Void... params)
		{
			int result = 0;

			if (mDlnaServiceManager == null) {
				mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
			}

			// Any value of 0 or below reads the current volume instead of setting it, so
			// setVolumeRequest(0) performs a read.
			if (volume > 0)
				result = mDlnaServiceManager.getMediaController().setVolume(mMediaRendererDeviceId, _nRendererConnectionId, volume);
			else
				result = mDlnaServiceManager.getMediaController().getVolume(mMediaRendererDeviceId, _nRendererConnectionId);

			return result;
		}

		@Override
		protected void onPostExecute(Integer volume)
		{
	    	// Compares after unboxing. Without a registered listener the stored volume is not
	    	// updated either, so the reading is reported once a listener is registered and another
	    	// result arrives.
	    	if (mDeviceVolume != volume && mRemoteDmrListener != null)
			{
	    		mRemoteDmrListener.onChangedVolume(volume);

	    		mDeviceVolume = volume;
		    }
		}
	}

	/**
	 * @brief Get Volume of remote manager device
	 * @return Volume value
	 */
	public int getVolume() {
		// Returns the last value reported to the listener, or -1 when none has been reported since
		// the last stopPlay.
		return mDeviceVolume;
	}

	/**
	 * @brief Getting flag value for renderer checking
	 * @return Flag value of DoRenderCheck
	 */
	public boolean getDoRendererCheckValue() {
		// Stays true after polling ends on a null transport state, because only the STOPPED path
		// and stopManagerRendererCheck clear it.
		return mDoRendererCheck;
	}
}
