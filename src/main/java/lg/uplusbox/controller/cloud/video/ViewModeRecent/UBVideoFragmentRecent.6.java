package lg.uplusbox.controller.cloud.video.ViewModeRecent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.managers.DlnaServiceManager;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.info.UBSmartEncodingPopup;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.Common.VideoSelectDialog.UBVideoSelectDialog;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerAreaEvent;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Recent-video list view that also handles the embedded player's events: local playback, DLNA
 * playback on a TV, and the encoding popups.
 */
public class UBVideoFragmentRecent extends UBVideoFragmentBased 
														implements Handler.Callback, 
														UBCloudActivity.UBCloudActivityListener, 
														UBVideoPlayerAreaEvent 
{

	private UBVideoPlayerData mCurUBVideoPlayerData;
	
	private boolean mIsfirstMovie = false;
	
	/**
	 * Set from the play/pause event and cleared when the player-select dialog is dismissed.
	 */
	public boolean mIsPlay = false;
	
	private UBVideoPlayer mPlayer;
	private UBVideoPlayerArea mPlayerAreaView;
	private boolean mFavoriteBtnClicked;
	private boolean isTVPlayClicked;
	private LinearLayout mPlayerLoadingP;
	private boolean isFullSizeBtnSelect;
	private DlnaServiceManager mDlnaServiceManager;
	private COneMediaController mMediaControler;
	private COneCPDeviceDescr mTargetDevice;
	private int connectionID;
	private int mRefreshType;
	public UBMsMovieListFileInfoSet mSelectedPlayItem;
	public ArrayList<VideoListRecent> mServerDataRecentList;
	/**
	 * True only when the encoding popup paused a playing video.
	 */
	boolean isPlaying;
	UBMNetworkContentsListener mUBMNetworkContentsListener;
	
	private ThumbNailAsycTask mThumbAsyncTask;
	/**
	 * Index into mServerDataRecentList, changed by the back/forward swipe.
	 */
	private int mCurrentPosition; // current position in the recent list
	
	
	  @Override
	  public void onDispSmartEncPopShow() {
	  	int mbChangeReq02 = 0;
	  	
	  	// Maps the encoding state at index 1 to the popup mode: null gives 0, "2" gives 2 and "5"
	  	// gives 3. Any other value also leaves 0. A state of "1" shows no popup; it requests fresh
	  	// encoding info and returns before the player is touched.
	  	String mEncStateTmp = mCurUBVideoPlayerData.getEncStatus(1);
	  	if (mEncStateTmp == null) {
	  		// a null state is treated as "encoding needed"
	  		 mbChangeReq02 = 0;
	  	} else if (mEncStateTmp.equalsIgnoreCase("2")) {
	  		// encoding in progress
	  		mbChangeReq02 = 2;
	  	} else if (mEncStateTmp.equalsIgnoreCase("5")) {
	  		//trash
	  		mbChangeReq02 = 3;
	  	} else if (mEncStateTmp.equalsIgnoreCase("1")) {
	  		// encoding complete: refresh the encoding info instead
	  		mRefreshType = 3;
	  		getEcodingRefreshInfo();
	  		return;
	  	}
	  	
	  	
	  	// isPlaying records whether this popup paused playback, so the OK and cancel handlers
	  	// resume the player only in that case.
	  	try {
			if (mPlayer != null && mPlayer.isPlaying()) {
				// In mode 2, a playing video keeps playing and isPlaying is left unchanged.
				if (mbChangeReq02 == 2 && mPlayer.isPlaying()) {
					
				} else {
					isPlaying = true;
					mPlayer.onPause();
				}
			} else {
				isPlaying  = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	  	
	  	UBSmartEncodingPopup mPopUB =  new UBSmartEncodingPopup(mUBCloudActivity, mbChangeReq02);
	  	mPopUB.setDialogButtonOnClickListener(new UBSmartEncodingPopup.DialogButtonOnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int type, View v) {
					UBSmartEncodingPopup mPopComp = (UBSmartEncodingPopup)dialog;
					switch (v.getId()) {
						case R.id.smart_enc_check_box_btn :
							mPopComp.mbCheck = !mPopComp.mbCheck;
							v.setSelected(mPopComp.mbCheck);
							break;
							
						case R.id.smart_enc_ok_n_trash :	
							if (type == 0) {
								// When checked, the request is sent with "N" and the popup closes.
								// Type 1 sends the same request with "Y".
								if (mPopComp.mbCheck) {
									addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlsEncoding(
													1,
													mUBMNetworkContentsListener,
													mCurUBVideoPlayerData.getFileId(),
													"N",
													"C",
													UBMiHost.API_AUTH_ID));
									mLoadingProgress.showLoadingProgressWithTouchLock();
									mPopComp.dismiss();
									try {
										if (mPlayer != null && isPlaying) {
											mPlayer.onStart();
											mPlayer.restart();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									mLoadingProgress.showLoadingProgressWithTouchLock();
									// When unchecked, the popup stays open and changes its own
									// content instead of sending a request.
									mPopComp.changeReq02();
									
									// The loading overlay covers the content switch and is hidden
									// 100 ms later.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											mLoadingProgress.hideLoadingProgress();
										}
									}, 100l);
								}
								
								
								
							} else if (type == 1) {
								addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlsEncoding(
																1,
																mUBMNetworkContentsListener,
																mCurUBVideoPlayerData.getFileId(),
																"Y",
																"C",
																UBMiHost.API_AUTH_ID));
								mLoadingProgress.showLoadingProgressWithTouchLock();
								mPopComp.dismiss();
								try {
									if (mPlayer != null && isPlaying) {
										mPlayer.onStart();
										mPlayer.restart();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							} else if (type == 2) {
								ArrayList<String> mTmpIDList = new ArrayList<String>();
								mTmpIDList.add(mCurUBVideoPlayerData.getFileId());
								addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlsEncodingDelete(
										1, 
										mUBMNetworkContentsListener, 
										mTmpIDList, 
										"C", 
										UBMiHost.API_AUTH_ID));
								mLoadingProgress.showLoadingProgressWithTouchLock();
								mPopComp.dismiss();
								
							} else if (type == 3) {
								// move to trash
								ArrayList<String> mTmpIDList = new ArrayList<String>();
								mTmpIDList.add(mCurUBVideoPlayerData.getFileId());
								mPlayerLoadingP.setVisibility(View.VISIBLE);
								// Both trash paths pass a one-item list. This one passes false and
								// 2; the delete button passes true and 3.
								setFilesControlDeleteInBase(mTmpIDList, false, 2);
								mPopComp.dismiss();
							}
							break; 
							
						case R.id.smart_enc_cancel :
							mPopComp.dismiss();
							try {
								if (mPlayer != null && isPlaying) {
									mPlayer.onStart();
									mPlayer.restart();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
							
						// The delete button acts only in mode 3.
						case R.id.smart_enc_delete :
							if (type == 3) {
								ArrayList<String> mTmpIDList = new ArrayList<String>();
								mTmpIDList.add(mCurUBVideoPlayerData.getFileId());
								mPlayerLoadingP.setVisibility(View.VISIBLE);
								setFilesControlDeleteInBase(mTmpIDList, true, 3);
								mPopComp.dismiss();
							}
							break; 
					}
				}
			});
		mPopUB.show();
	  }

	  @Override
	  public void onSeekChanged(int value) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onSeekChanged()");
	  	if (isTVPlayClicked) {
	  		mPlayerAreaView.setDlnaSeekbar(value);
			  // The seek value is divided by 1000 with integer division, so 90500 is sent as 90.
			  mDlnaServiceManager.getMediaController().seek(mTargetDevice.pDeviceID, connectionID, value / 1000);
			} else {
				mPlayer.seekTo(value);
			}
	  }

	  @Override
	  public void onPlayPauseClicked(boolean isplay) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onPlayPauseClicked()");
	  	
	  	if (isFinishing()) {
	  		return;
	  	}
	  	
	  	// The service-end check runs before the first-movie check, so both show the initial layout
	  	// but only the first-movie path clears its flag.
	  	if (UBUtils.mUboxServiceEnd11 && isplay) {
	  		UBUtils.showServiceTermination11Popup(mUBCloudActivity);
	  		setRecentEnable();
	  		mPlayerAreaView.setInitPlayLayout(0, true);
	  	} else if (mIsfirstMovie) {
			setRecentEnable();
			mPlayerAreaView.setInitPlayLayout(0, true);
			// The first-movie flag is consumed once, so the next click plays normally.
			mIsfirstMovie = false;
			return;
		} else {
			
			mIsPlay = isplay;
	  		if (mIsPlay) {
				final String mDefPlayer = UBPrefPhoneShared.getVideoSelectedPlayer(mUBCloudActivity);
				UBVideoSelectDialog mPopCom = new UBVideoSelectDialog(mUBCloudActivity,mDefPlayer);
				
				mPopCom.setDialogButtonOnClickListener(new UBVideoSelectDialog.DialogButtonOnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, String data) {
						// A null choice leaves everything as it is. "lg.uplusbox" selects the
						// built-in player; any other value opens the file in that external player.
						if (data == null) {
							return;
						}
						if (data.equalsIgnoreCase("lg.uplusbox") == true) {
							defaultPlayer();
						} else {
							String mUrl = String.valueOf(mCurUBVideoPlayerData.getFileId());
							othrePlayerInitAsyncTask mOtherPlayerTask = new othrePlayerInitAsyncTask(mUrl, data, UBVideoPlayerData.getCurDisplayType());
							mOtherPlayerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
				
				// This runs after every dismissal, including after a choice, and resets the play
				// layout and the loading view.
				mPopCom.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
	    				mIsPlay = false;
	    				mPlayerAreaView.setInitPlayLayout(0, true);
	    				mPlayerLoadingP.setVisibility(View.GONE);
	    			}
				});
				
				mPopCom.show();
	  		} else {
	  			defaultPlayer();
	  		}
		}
	  }

	  @Override
	  public void onVolumeChanged(int value) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onVolumeChanged()");
	  	if (isTVPlayClicked) {
	  		// On the TV, the volume is scaled by 6.6 and rounded, so 10 becomes 66 and 15 becomes
	  		// 99. The local music stream still gets the raw value.
	  		mMediaControler.setVolume(mTargetDevice.pDeviceID, connectionID, (int) Math.round(value * 6.6));
		}
	  	AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	  	audio.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	  }

	  @Override
	  public void onBrightChanged(float value) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onBrightChanged()");
	  	WindowManager.LayoutParams params = mUBCloudActivity.getWindow().getAttributes();
	    // Float division turns a 0 to 100 value into the 0.0 to 1.0 range of screenBrightness, so
	    // 50 becomes 0.5.
	    params.screenBrightness = value / 100;
	    mUBCloudActivity.getWindow().setAttributes(params);
	  }

	  @Override
	  public void onRatioClicked(boolean isRatio) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onRatioClicked()");
	  	if (mPlayer != null) {
			mPlayer.setRatioMode(isRatio);
		}
	  }
	  

	  @Override
	  public void onRotateClicked(boolean isRotated) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onRotateClicked()");
	  	if (isRotated) {
	  		mUBCloudActivity.setRequestedOrientation(getResources().getConfiguration().orientation);
		} else {
			mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	  }
	  
		/**
		 * ROTATION_0 and ROTATION_180 compare width with height, because the same rotation can be
		 * portrait or landscape depending on the device's natural orientation. ROTATION_90 and
		 * ROTATION_270 are mapped directly.
		 */
		private void setRequestedOrientationByRotation(Display display) {
			switch (display.getRotation()) {
			case Surface.ROTATION_0:
				if (display.getWidth() > display.getHeight()) {
					mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;

			case Surface.ROTATION_90:
				mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;

			case Surface.ROTATION_180:
				if (display.getWidth() > display.getHeight()) {
					mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				break;

			case Surface.ROTATION_270:
				mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			}
		}
	  
	  @Override
	  public void onTouchLockClicked(boolean isTouchLock) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onTouchLockClicked()");
	  	if (isTouchLock) {
	  		mUBCloudActivity.setRequestedOrientation(getResources().getConfiguration().orientation);
		} else {
			// Unlocking touch restores sensor rotation only if neither the rotate lock nor the
			// touch lock is still set.
			if (mPlayerAreaView.isRotateLocked() ||
					mPlayerAreaView.isTouchLocked()) {
				
			} else {
				mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	  }

	  @Override
	  public void onBookMarkClicked(boolean isFavorite) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onBookMarkClicked()");
	  	try {
				mFavoriteBtnClicked = isFavorite;
				mLoadingProgress.showLoadingProgressWithTouchLock();
				// The file id string is parsed with Long.valueOf. A non-numeric id throws, and the
				// catch leaves the loading overlay shown.
				addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setFileMngFavoriteSet(
						1, 
						mUBMNetworkContentsListener, Long.valueOf(mCurUBVideoPlayerData.getFileId()), "F", "C"));
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }

	  @Override
	  public void setBackbtnClick(boolean isLeftSwip) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "setBackbtnClick()");
	  	if (isLeftSwip) {
			// Position 0 is the first item and size() - 1 is the last. At either end a toast is
			// shown and the position does not change.
			if (mCurrentPosition == 0) {
				Toast.makeText(mUBCloudActivity, "\ucc98\uc74c \uc601\uc0c1\uc785\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
			} else {
				mCurrentPosition = mCurrentPosition - 1 ;
				// The static flag is set before setCurVideoPlay so the player area can tell a
				// back/forward switch apart.
				UBVideoPlayerArea.mIsBackForwardBtnClicked =true;
				setCurVideoPlay(mCurrentPosition);
			}
	  	} else {
				if (mCurrentPosition == (mServerDataRecentList.size() - 1)) {
					Toast.makeText(mUBCloudActivity, "\ub9c8\uc9c0\ub9c9 \uc601\uc0c1\uc785\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				} else {
					mCurrentPosition = mCurrentPosition + 1;
					UBVideoPlayerArea.mIsBackForwardBtnClicked =true;
					setCurVideoPlay(mCurrentPosition);
				}
			}
	  }
	  
	  
	  @Override
	  public void onRateChanged(float rate) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onRateChanged()");
	  	if (mPlayer != null) {
				mPlayer.mediaAdapterSetRate(rate);
			}
	  }

	  @Override
	  public void onFullSizePlayClick(boolean isFull, boolean changVerticalOri) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onFullSizePlayClick() isFull: " + isFull + " changVerticalOri: " + changVerticalOri);
	  	if (changVerticalOri) {
	  		mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	  	
	  	isFullSizeBtnSelect = isFull;
	  	// The layout is reapplied with the system configuration after isFullSizeBtnSelect is
	  	// updated.
	  	onConfigurationChanged(Resources.getSystem().getConfiguration());
	  }

	  @Override
	  public void onShareBtnClick() {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onShareBtnClick()");
	  	ArrayList<String> mShareTmpIDs = new ArrayList<String>();
			// Sharing and downloading use mSelectedPlayItem, not mCurUBVideoPlayerData.
			mShareTmpIDs.add(String.valueOf(mSelectedPlayItem.getFileId()));

			Intent mShareLink = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
			mShareLink.putExtra("extra_launch_mode", 3); // open the share screen
			mShareLink.putExtra("extra_share_ids", mShareTmpIDs);
			mShareLink.putExtra("extra_photo_count", 0);
			mShareLink.putExtra("extra_total_size", mSelectedPlayItem.getSize());
			mShareLink.putExtra("extra_category", 3);
			
			startActivity(mShareLink);
	  }
	  
	  @Override
	  public void onDownlaodBrnClick() {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onDownlaodBrnClick()");
	  	mLoadingProgress.showLoadingProgressWithTouchLock();
			addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).getFileMngMetainfo(	
							1, 
							mUBMNetworkContentsListener, 
							Long.valueOf(mSelectedPlayItem.getFileId()), 
							3, 
							"C",
							2));
	  }

	  @Override
	  public void onWiFiEnabled(boolean isEnabled) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onWiFiEnabled()");
	  	if (isEnabled) {
	  		if (isTVPlayClicked) {
				searchDlnaDevices();
			}
		} else {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.onStop();
				mPlayerAreaView.setInitPlayLayout(0, true);
			}
		}
	  }

	  @Override
	  public void setEncCompleteItemVisibility() {
	  	UBLog.d("UBVideoPlayerAreaEvent", "setEncCompleteItemVisibility()");
	  	// Covers encoding state indices 0 and 1 only. A null state counts as 0, and a non-numeric
	  	// one throws NumberFormatException.
	  	for (int i = 0; i <= 1; i++) {
			String mEncStatus = mCurUBVideoPlayerData.getEncStateDataSet(i);
			int mIntEncStatus = (mEncStatus == null) ? 0 : Integer.valueOf(mEncStatus);
			mPlayerAreaView.setEncState(i, mIntEncStatus,false);
		}
	  }
	
  /**
  *  Opens the store promotion page when the store button is clicked.
  */
	public void storeProductWebView() {
		String mWebUrl = UBDomainUtils.getWebUrlPromotionMain(mUBCloudActivity);
		
		Intent mWebViewIntent = new Intent(mUBCloudActivity, UBCommonWebViewActivity.class);
		mWebViewIntent.putExtra("web_view_url", mWebUrl);
		mWebViewIntent.putExtra("web_view_type", 17);
		mWebViewIntent.putExtra("web_view_title", "\uc6a9\ub7c9 \ucd94\uac00");
		startActivity(mWebViewIntent);
	}
	
	/**
	 * Shows the loading overlay with touch lock while the encoding info for the current file is
	 * requested.
	 */
	private void getEcodingRefreshInfo() {
	    mLoadingProgress.showLoadingProgressWithTouchLock();
	    addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).getFilesInfosEncoding(
	                                            1,
	                                            mUBMNetworkContentsListener,
	                                            mCurUBVideoPlayerData.getFileId(),
	                                            "C",
	                                            UBMiHost.API_AUTH_ID,
	                                            1));
	  }
	protected void requestThumbnail(String _url){
		// Any earlier thumbnail task is stopped first, so at most one is kept in mThumbAsyncTask.
		removeThumbReq();
		mThumbAsyncTask = new ThumbNailAsycTask(mUBCloudActivity, _url);
		mThumbAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void removeThumbReq(){
		if(mThumbAsyncTask != null){
			// The mRunnable flag is cleared as well as calling cancel(true), then the task is
			// destroyed and the reference dropped.
			mThumbAsyncTask.mRunnable = false;
			mThumbAsyncTask.cancel(true);
			mThumbAsyncTask.destroy();
			mThumbAsyncTask = null;
		}
	}
	
}
