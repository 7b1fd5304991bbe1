package lg.uplusbox.controller.cloud.video.ViewModeRecent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.managers.DeviceListManager;
import com.priralio.uplusboxmediamobile.managers.DlnaServiceManager;
import com.priralio.uplusboxmediamobile.managers.IRemoteRendererEventListener;
import com.priralio.uplusboxmediamobile.managers.RemotePlayerManager;
import com.priralio.uplusboxmediamobile.messages.COneCPContents;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

import java.util.ArrayList;
import java.util.Vector;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBDlnaDevicesPopup;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerAreaEvent;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfoStreamDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBVideoFragmentRecent extends UBVideoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener, UBVideoPlayerAreaEvent {

	private UBVideoPlayerArea				mPlayerAreaView;
	private LinearLayout					mTVPlayControllArea;
	private TextView						mTVPlayDeviceName;
	private ImageView						mThumbnail;
	private boolean							isTVPlayClicked;
	private boolean                         isFullSizeBtnSelect;
	
	private UBVideoPlayer					mPlayer;
	private UBVideoPlayerData 				mCurUBVideoPlayerData;
	
	private DlnaServiceManager				mDlnaServiceManager;
	private COneMediaController 			mMediaControler;
	private DeviceListManager				mDeviceListManager;
	private Vector<COneCPDeviceDescr>		mDeviceList;
	private COneCPDeviceDescr				mTargetDevice;
	private int								connectionID;
	
	public RemotePlayerManager			mRemotePlayerManager;

	private int								mDlnaDevicePosition;
	private UBDlnaDevicesPopup 				mDlnaDevicesPopup;
	
	private Handler							mHandler;

	public ArrayList<VideoListRecent>		mServerDataRecentList;
	
	private boolean							mIsDiffDlnaDevSearch;

	UBMNetworkContentsListener				mUBMNetworkContentsListener;

	@Override
	public void onDisabledDispClick() {}
	
	@Override
	public void onSeekMoveChanged(boolean startTracking) {}
	
	@Override
	public void onActionMoveUp(MotionEvent ev, int seekBarPos) {}

	@Override
	public void onLogin() {}

	@Override
	public void onUpload() {}

	@Override
	public void onClickCloudActivity(View v) {}

	@Override
	public void onDecoMode() {}
	
	@Override
	public void onScale(ScaleGestureDetector detector) {}
	
	@Override
	public void onChannelSelected(int index) {}
	
	// Parses "[[hh:]mm:]ss[.ms]" into milliseconds.
	public static long parseColonedDuration(String str) {
		if (str == null || str.trim().length() == 0) return 0;

		long msec = 0;
		String hour = null, min = null, sec = null,msc = null;

		str = str.trim();
		int pos = str.indexOf('.');

		if(pos != -1) {
			msc = str.substring(pos + 1);
			str = str.substring(0,pos);
		}

		int tmpMinPos = str.lastIndexOf(':');
		int tmpHourPos = str.indexOf(':');

		// When the first and last colon are at the same index there is exactly one colon, so the
		// string is "mm:ss"; two different indexes mean "hh:mm:ss".
		if (tmpMinPos == -1) {
			sec = str;
		} else if (tmpHourPos == tmpMinPos){
			min = str.substring(0, tmpMinPos);
			sec = str.substring(tmpMinPos + 1);
		} else {
			hour = str.substring(0, tmpHourPos);
			min = str.substring(tmpHourPos + 1,tmpMinPos);
			sec = str.substring(tmpMinPos + 1);
		}

		if (hour != null)
			msec = Integer.parseInt(hour);
		if (min != null)
			msec = msec * 60 + Integer.parseInt(min);
		msec = msec * 60 + Integer.parseInt(sec);
		msec *= 1000;
		if(msc != null) {
			msec += Integer.parseInt(msc);
		}
		
		return msec;
	}

	public DataSetObserver mDataSetObserver;
	
	private class ThumbNailAsycTask extends AsyncTask<Object, Object, Bitmap> {
		private Context 			mContext;
		private String 				mPath;
		protected boolean			mRunnable = true;
		protected boolean			mDestroyed = false;
		
		public ThumbNailAsycTask(Context context, String path) {
			this.mContext = context;
			this.mPath = path;
		}

		/**
		 * The flag is set before cancelling so that onPostExecute, if it still runs, drops the
		 * result instead of replacing the thumbnail.
		 */
		public void destroy() {
		    mDestroyed = true;
		    if(!isCancelled()) {
		    	cancel(true);
		    }
		}
		
		@Override
		protected void onPreExecute() {
			if(isCancelled() || mDestroyed) {
				return;
			}

		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			if(isCancelled() || mDestroyed) {
				return null;
			}
			if(mPath == null) {
                return null;
			}
			// The path's hash code is used as the local file name, so the same path always maps to
			// the same name.
			int id = mPath.hashCode();
			
			Bitmap bmp = null;

			bmp = UBUtils.downloadImageFile(mContext, String.valueOf(id), mPath, 10000, false, true);

			return bmp;	
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if(mDestroyed || !mRunnable) {
				return;
				}

			Bitmap bmp = result;

			// A failed or empty download falls back to the bundled no-image drawable, so
			// onPlayerThumbnail always receives a bitmap.
			if(bmp == null) {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.vi_thumbnail_noimg03);
			}
			onPlayerThumbnail(bmp);
		}

	}

	private Rect getViewRect(View v) {
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		return rect;
	}
	
	
	
	/**
	 * The index must be within mServerDataRecentList. The current player is stopped before the new
	 * data is loaded in the background and its thumbnail is requested.
	 */
	private void setCurVideoPlay(int index) {
		UBMsMovieListFileInfoSet info = mServerDataRecentList.get(index).infolist;
		setCurVideoPlayerData(info);
		mPlayer.onStop();
		
		setCurVideoPlayerDataAsyncTask task = new setCurVideoPlayerDataAsyncTask(info);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		requestThumbnail(info.getThumbPath());
	}
	
	public class othrePlayerInitAsyncTask extends AsyncTask<Object, Object, Integer> {
		public boolean isStop = false;
		public String mPackageName;
		public String mUrl = null;
		public String mFileId = null;
		public int mPlayType = 0;
		
		public othrePlayerInitAsyncTask(String fileId, String packageName, int playType) {
			this.mFileId = fileId;
			this.mPackageName = packageName;
			this.mPlayType = playType;
		}
		
		@Override
		protected void onPreExecute() {
			UBLog.d(null, "othrePlayerInitAsyncTask()");
			mLoadingProgress.showLoadingProgressWithTouchLock();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			if(isStop == true) {
				return -1;
			}
			String plaType = null;
			
			// Play type 0 builds a download URL. Any other type asks for a streaming URL, and only
			// type 1 sends "S" as the stream type; other types send null.
			if(mPlayType == 0) {
				
				UBMNetworkResp resp = UBMiContents.getInstance(mUBCloudActivity).getV2FilesInfoDownload(
		      		  2, 
		      		  null, 
		      		  Long.valueOf(mFileId), 
		      		  "U", 
		      		  "O", 
		      		  "PASS", 
		      		  UBMiHost.API_AUTH_ID);
				
		      	
		      	// isStop is checked again after the blocking request, so a task stopped meanwhile
		      	// neither writes the play URL nor launches the app.
		      	if(isStop == true) {
					return -1;
				}
		      	
		      	if(resp != null) {
		      		if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
		        		UBMiScnFilesInfosDownloadDataSet dataSet = (UBMiScnFilesInfosDownloadDataSet) resp.getDataSet();
		        		if(dataSet != null) {
		        			UBLog.d("getV2FilesInfoDownload", "code: " + dataSet.getCode()+" message: " + dataSet.getMsg());
		        			UBLog.d("getV2FilesInfoDownload", "getDownloadServerUrl: " + dataSet.getDownloadServerUrl());
		        			UBLog.d("getV2FilesInfoDownload", "getNonce: " + dataSet.getNonce());
		        			UBLog.d("getV2FilesInfoDownload", "getTraceId: " + dataSet.getTraceId());
		        			
		        			UBInfraSecurityDownloadDataSet dlSet = new UBInfraSecurityDownloadDataSet(
		        					dataSet.getDownloadServerUrl(),
								    "",
								    "",
								    dataSet.getNonce(),
								    mFileId,
								    dataSet.getTraceId(),
								    "DL",
								    "",
								    "",
								    "",
								    "",
								    "Y");
		        			
		        			mUrl = UBUtils.getDownloadParam(mUBCloudActivity, dlSet);
		        			UBLog.d(null, "mUrl: " + mUrl);
		        			// Session parameters are appended after getDownloadParam. sessionIdB
		        			// is added for every user, and userIdB only for OneId users.
		        			mUrl += ("&sessionid=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, 21));
		        	      	if(OneIdMgr.isOneIdUser(mUBCloudActivity)) {
		        	      		mUrl += ("&sessionIdB=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity,  21));
		        	      		mUrl += ("&userIdB=" + UBPrefPhoneShared.getUserID(mUBCloudActivity));
		        	      	} else {
		        	      		mUrl += ("&sessionIdB=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity,  21));
		    			    }
		        			mUrl += "&versionB=v20p";
							mCurUBVideoPlayerData.setPlayUrl(mUrl);
		        		}
		        		else {
		        			UBLog.d(null, "dataset null");
		        		}
		      		}
		      		else {
		      			UBLog.d(null, "getError() fail...");
		      		}
		      	}
		      	else {
		      		UBLog.d(null, "resp null");
		      	}
	      	}
	      	else {
	      		if(mPlayType == 1)   plaType = "S";
	      		
	      		UBMNetworkResp resp = UBMiContents.getInstance(mUBCloudActivity).getScnFilesInfoStream(
	    		      		  2,
	    		      		  mUBMNetworkContentsListener, 
	    		      		  Long.valueOf(mCurUBVideoPlayerData.getFileId()), 
	    		      		  "3", 
	    		      		  plaType, 
	    		      		  "C", 
	    		      		  UBMiHost.API_AUTH_ID);
 		      	
 					 		      	
 		      	if(isStop == true) {
 					return -1;
 				}
 		      	
 		      	if(resp != null) {
 		      		if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
 		        		UBMiScnFilesInfoStreamDataSet dataSet = (UBMiScnFilesInfoStreamDataSet) resp.getDataSet();
 		        		if(dataSet != null) {
 		        			UBLog.d("getScnFilesInfoStream", "code: " + dataSet.getCode()+" message: " + dataSet.getMsg());
 		        			UBLog.d("getScnFilesInfoStream", "getStreamingServerUrl: " + dataSet.getStreamingServerUrl());
 		        		
 		        			// The streaming URL carries the nonce from the same response and the
 		        			// session id as key1.
 		        			mCurUBVideoPlayerData.setPlayUrl(dataSet.getStreamingServerUrl() + "&nonce=" + dataSet.getNonce() + "&key1=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, 21));
 		        		}
 		      		}
 		      	}
	      	}
			
			// The result is always -1 and onPostExecute does not read it. Success shows only in
			// the play URL stored on mCurUBVideoPlayerData.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(isStop == true) {
				return;
			}
			
			// The external app is opened with whatever play URL mCurUBVideoPlayerData holds at
			// this point.
			UBUtils.ConnectAppExecute(mUBCloudActivity, mPackageName, Uri.parse(mCurUBVideoPlayerData.getPlayUrl()), "video/*");
			setRecentEnable();
		}

	}
	
	Runnable mCheckPlayingRunnble;
	
	
	private IRemoteRendererEventListener               mRemoteDmrListener;
	
	private void searchDlnaDevices() {
		mLoadingProgress.showLoadingProgressWithTouchLock();
		
		Toast.makeText(mUBCloudActivity, R.string.devices_scan_start, Toast.LENGTH_SHORT).show();
		// The managers are created lazily and kept, so repeated scans reuse the same instances.
		if (mDeviceListManager == null) {
			mDeviceListManager = DeviceListManager.getInstance(mUBCloudActivity);
		}
		
		if (mDlnaServiceManager == null) {
			mDlnaServiceManager = DlnaServiceManager.getInstance(mUBCloudActivity);
		}
		if (mMediaControler == null) {
			mMediaControler = mDlnaServiceManager.getMediaController();
		}

		try {
			// The DLNA service must be running before the device list manager is registered for
			// device updates.
			if (!mDlnaServiceManager.isServiceStarted()) {
				mDlnaServiceManager.startDLNAService();
			}
			
			mDlnaServiceManager.registerDeviceUpdateEventListener(mDeviceListManager);


			mDeviceListManager.getWholeMediaServerList(mDataSetObserver);

			mDeviceList = mDeviceListManager.getRemoteRendererPopupDeviceList();

			mDeviceListManager.setRemotePopupDeviceDataSetObserver(mDataSetObserver);
			
			// With no devices known yet, message 2 is delayed by 7 s to give discovery time to
			// find renderers. With some already listed it comes after 1 s.
			if (mDeviceList.size() <= 0) {
				mHandler.sendEmptyMessageDelayed(2, 7000);
			} else {
				mHandler.sendEmptyMessageDelayed(2, 1000);
			}
		} catch (Exception e) {
		}
	}
	
	
	private void showDevicePopup() {
		// A null list means no scan has run yet, so there is nothing to show.
		if(mDeviceList == null) {
			return;
		}
		// The list is re-read because devices may have appeared or left since the scan started.
		mDeviceList = mDeviceListManager.getRemoteRendererPopupDeviceList();

		if(mDeviceList.isEmpty() != true) {
			UBLog.d("mDeviceList", ""+mDeviceList.toString());
			// The popup is built once and reused. A previously chosen position is restored only
			// when it is not -1.
			if (mDlnaDevicesPopup == null) {
				mDlnaDevicesPopup = new UBDlnaDevicesPopup(mUBCloudActivity, mDeviceList);
				
				if (mDlnaDevicePosition != -1) {
					mDlnaDevicesPopup.setSelectPos(mDlnaDevicePosition);
				}
			}
			
			if(mDeviceList.size() >= 0) {
				mDlnaDevicesPopup.setDialogListener(new UBDlnaDevicesPopup.DialogListTypeListener() {

					@Override
					public void onItemClick(DialogInterface dialog, int index) {
						// The list can shrink while the popup is open, so out-of-range indexes are
						// ignored.
						if (mDeviceList == null || mDeviceList.size() <= index) {
							return;
						}
						
						// Picking the device that is already playing only shows a toast. Switching
						// to another device first stops the contents on the old target.
						if (mDlnaDevicePosition == -1 || mDlnaDevicePosition == index) {
							if (mTargetDevice != null && mTargetDevice.pDeviceID == mDeviceList.get(index).pDeviceID) {
								Toast.makeText(mUBCloudActivity, R.string.devices_id_same, Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							if (mTargetDevice != null && mMediaControler != null && mTargetDevice.pDeviceID != mDeviceList.get(index).pDeviceID) {
								mMediaControler.stopContents(mTargetDevice.pDeviceID, 0);
							}
						}

						mDlnaDevicePosition = index;
						
						startTVPlay(mDeviceList.get(index));
					}

					@Override
					public void onButtonCilck(DialogInterface dialog, int index) {}

					@Override
					public void onDeviceRfreshClick() {
						// Dropping the popup makes the next showDevicePopup build it again from
						// the fresh list. The flag forces the list to be shown even if only one
						// device is found.
						mIsDiffDlnaDevSearch = true;
						
						if (mDlnaDevicesPopup != null) {
							mDlnaDevicesPopup = null;
						}
						mLoadingProgress.showLoadingProgressWithTouchLock();
						
						mHandler.sendEmptyMessageDelayed(2, 7000);
					}
				});
				
			// A single device plays at once without a popup, unless this follows a manual refresh.
			// The refresh flag is cleared once the popup has been shown.
			if (mDeviceList.size() == 1 && !mIsDiffDlnaDevSearch) {
					mDlnaDevicePosition = 0;
					startTVPlay(mDeviceList.get(0));
				} else {
					mDlnaDevicesPopup.show();
					if(mIsDiffDlnaDevSearch) {
						mIsDiffDlnaDevSearch = false;
					}
				}
			}

			mDlnaDevicesPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					
				}
			});

		} else {
			final UBCommonDialogTextType tvResearch = new UBCommonDialogTextType(
					mUBCloudActivity, R.string.alert, new int[] { R.string.cancel, R.string.devices_research });
			SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.no_device_search));
			ssb.setSpan(new ForegroundColorSpan(0xFF909090), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvResearch.addTextView(ssb);
			tvResearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// Button id 1 is the re-search button. It schedules the same delayed message 2
					// as a fresh scan, and any button closes the dialog.
					case 1:
						mLoadingProgress.showLoadingProgressWithTouchLock();
						
						mHandler.sendEmptyMessageDelayed(2, 7000);
						break;
					}
					tvResearch.dismiss();
				}
			});
			tvResearch.show();
		}
	}
	
	 private void startTVPlay(COneCPDeviceDescr deviceDescr) {
		 	mLoadingProgress.showLoadingProgressWithTouchLock();
			// The target is stored before playback so later selections can be compared with it and
			// can stop it.
			mTargetDevice = deviceDescr;
			COneCPContents content = UBVideoPlayerData.convertDMRData(mCurUBVideoPlayerData, deviceDescr.pDeviceID);
	
			isFullSizeBtnSelect = true;
			isTVPlayClicked = true;
			// Local playback is stopped before the contents are sent to the renderer, and the TV
			// controls and thumbnail take over the player area.
			mPlayer.onStop();
			mPlayerAreaView.setPlayPauseBtn(true);
			mThumbnail.setVisibility(View.VISIBLE);
			mTVPlayControllArea.setVisibility(View.VISIBLE);
			// This re-applies the layout using the system configuration.
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		
			mDlnaHandler = new Handler(Looper.getMainLooper());
			// mCheckPlayingRunnble runs 60 s after playback is requested.
			mDlnaHandler.postDelayed(mCheckPlayingRunnble, 1000 * 60);
			connectionID = mMediaControler.playContents(null, content, deviceDescr.pDeviceID);
			
	
			// Remote Renderer
			mRemotePlayerManager = RemotePlayerManager.getInstance(mUBCloudActivity);
			// The previous listener and both checks are stopped before the new ones are
			// registered, so polling for an earlier device does not continue. The connection and
			// device ids are set before the checks start.
			mRemotePlayerManager.unregisterRemoteRendererEventListener();
			mRemotePlayerManager.stopManagerPositionCheck();
			mRemotePlayerManager.stopManagerRendererCheck();
			mRemotePlayerManager.registerRemoteRendererEventListener(mRemoteDmrListener);
			mRemotePlayerManager.setManager_RendererConnectionId(connectionID);
			mRemotePlayerManager.setManager_RendererDeviecId(deviceDescr.pDeviceID);
			mRemotePlayerManager.startManagerPositionCheck();
			mRemotePlayerManager.startManagerRendererCheck();
			
			String mTvText =  "\""+ deviceDescr.pFriendlyName +"\"" + " " + getResources().getString(R.string.devices_play_connection);
			mTVPlayDeviceName.setText(mTvText);
			
		}
	 
	 private Handler	mDlnaHandler;
}
