/*
 * Turns power, battery, connectivity, Wi-Fi state and camera-backup broadcasts into stored device
 * state in UBPrefPhoneShared, and into start or stop requests to a shared AutoUploadMgr. The
 * uploader is injected statically through setContext; until then, state is still recorded but
 * every upload call is skipped. When the inherited permission flag is false, any upload is stopped
 * and only the stored charging and network values are updated. Otherwise each action is tested in
 * turn, and the start/stop choice reads AgStatusInfo.getUploadStatus after the new state has been
 * written. Stored values also act as a duplicate filter: an event that matches the saved value
 * returns early.
 */
package lg.uplusbox.agent.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class BackupReceiver extends UBBroadcastReceiver {
	private final static String LOG_KEY = "send_backup";
	/**
	 * Static, so whichever receiver instance Android creates for a broadcast sees the manager that
	 * setContext installed; it stays null until then, which is why each use is null-checked.
	 */
	private static AutoUploadMgr mAutoUploader = null;

	/**
	 * The service argument is not kept here; only the upload manager is stored.
	 */
	public static void setContext(AgentService service, AutoUploadMgr ctx) {
		mAutoUploader = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// The flag is inherited and is read only after super.onReceive has run. This branch never
		// starts an upload; it stops one and then keeps preferences current, so the accepted
		// branch later starts from correct state.
		if(mIsAcceptedPermission==false){
			UBLog.e("","permission is denied, just return");
			if (mAutoUploader != null) {
				UBLog.e(LOG_KEY, "퍼미션 승인 안되어 자동백업 중지 요청");
				mAutoUploader.uploadStop();
			}
			// Only the stored charging / network state is kept up to date here
			if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)){
				UBLog.d(LOG_KEY, "ACTION_POWER_CONNECTED...");
				// Returning ends onReceive entirely, which is harmless because a single intent
				// carries one action and matches at most one of these blocks.
				if (UBPrefPhoneShared.getCurChargingState(context) == true) {
					return;
				}
				UBPrefPhoneShared.setCurChargingState(context, true);
			}
			if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)){
				UBLog.d(LOG_KEY, "ACTION_POWER_DISCONNECTED...");
				if (UBPrefPhoneShared.getCurChargingState(context) == false) {
					return;
				}
				UBPrefPhoneShared.setCurChargingState(context, false);
			}

			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				UBLog.d(LOG_KEY, "WIFI_STATE_CHANGED 이벤트 발생.");

				// The extra describes the network whose state changed, which is not necessarily
				// the currently active one.
				NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if(ni == null){
					UBLog.e(LOG_KEY, "NetworkInfo 정보를 가져오지 못함");
					return;
				}

				// 네트워크 상태 전역변수 저장
				UBUtils.setNetworkInfoParam(UBUtils.getActiveNetworkStatus(context));

				State state = ni.getState();
				if(state == State.CONNECTED){
					UBLog.d(LOG_KEY, "네트웍 연결됨");
					switch(ni.getType()){
		                case ConnectivityManager.TYPE_MOBILE: //LTE
		                 	// Mobile and WiMAX both store STATUS_4G, so a switch between them counts
		                 	// as no change and returns.
		                 	if(UBPrefPhoneShared.getCurNetworkType(context) == AgStatusInfo.STATUS_4G) {
		                 		return;
			            	}
		                 	UBLog.d(LOG_KEY, "네트웍 : 4G");
		                 	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_4G);
		                 	break;
		                case ConnectivityManager.TYPE_WIMAX:
		                 	if(UBPrefPhoneShared.getCurNetworkType(context) == AgStatusInfo.STATUS_4G) {
		                 		return;
			            	}
		                 	UBLog.d(LOG_KEY, "네트웍 : 4G(TYPE_WIMAX)");
		                 	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_4G);
		                 	break;
		                case ConnectivityManager.TYPE_WIFI:
		                	if(UBPrefPhoneShared.getCurNetworkType(context) == AgStatusInfo.STATUS_WIFI) {
		                		UBLog.d(LOG_KEY, "이전 상태와 같음. AgStatusInfo.STATUS_WIFI");
		                		return;
			            	}
		                 	UBLog.d(LOG_KEY, "네트웍 : WIFI");
		                	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_WIFI);
		                 	break;
					}
				}
				if(state == State.DISCONNECTED){
					UBLog.d(LOG_KEY, "네트웍 연결끊김");
                	// Written before the type switch regardless of which network went down, so the
                	// switch below finds the disconnected value already stored.
                	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
					switch (ni.getType()) {
					case ConnectivityManager.TYPE_WIMAX:
					case ConnectivityManager.TYPE_MOBILE: //LTE
						if (UBPrefPhoneShared.getCurNetworkType(context) != AgStatusInfo.STATUS_NET_DISCONNECT) {
		                	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
						}
						break;
					case ConnectivityManager.TYPE_WIFI:
						if (UBPrefPhoneShared.getCurNetworkType(context) != AgStatusInfo.STATUS_NET_DISCONNECT) {
		                	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
						}
						break;
					}
				}
			}

		} else if (intent.getAction() == null) {
			return;
		} else if (mIsAcceptedPermission == true) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				// The raw level extra defaults to 0 when it is absent, which sends such an intent
				// into the low-battery path below.
				final int curLevel = intent.getIntExtra("level", 0);
				// Battery events can only promote the stored state to charging, when plugged via
				// AC or USB. Other plugged values, including the -1 default, leave it unchanged,
				// and clearing it is left to ACTION_POWER_DISCONNECTED.
				if (UBPrefPhoneShared.getCurChargingState(context) == false) {
					switch (intent.getIntExtra("plugged", -1)) {
					case BatteryManager.BATTERY_PLUGGED_AC:
					case BatteryManager.BATTERY_PLUGGED_USB:
						UBLog.d(LOG_KEY, "충전 케이블 연결되어 있어 충전중 상태로 변경함");
						UBPrefPhoneShared.setCurChargingState(context, true);
						break;
					default:
						UBLog.d(LOG_KEY, "충전 케이블 연결되어 있지 않음");
						break;
					}
				}
				// Example: at level 8 while charging, the battery is marked high and nothing
				// stops. At level 8 unplugged, the high flag goes false and uploadStop is called.
				// At level 10 or more, the flag is set back to true.
				if (curLevel < 10) {
					if (UBPrefPhoneShared.getCurChargingState(context)) {
						UBPrefPhoneShared.setCurBatteryLevelHigh(context, true);
						return;
					}
					if (UBPrefPhoneShared.getCurBatteryLevelHigh(context)) {
						UBPrefPhoneShared.setCurBatteryLevelHigh(context, false);
					}
					if (mAutoUploader != null) {
						UBLog.d(LOG_KEY, "battery low uploadStop() - battery : " + curLevel);
						mAutoUploader.uploadStop();
					}
					return;
				}

				if (UBPrefPhoneShared.getCurBatteryLevelHigh(context) == false) {
					UBPrefPhoneShared.setCurBatteryLevelHigh(context, true);
				}
			}


			// If the agent service is not running, a copy of this intent is addressed to it so the
			// service receives the file list itself. Otherwise the paths go straight to the
			// uploader, with code 1 here and 2 for the video action below.
			if (intent.getAction().equals("lg.uplusbox.intent.action.CLOUD_BACKUP_PHOTO")) {
				if (UBUtils.isServiceRunning(context, AgStatusInfo.AGENT_CLASS_NAME) == false) {
					ComponentName compName =  new ComponentName(context.getPackageName(), AgStatusInfo.AGENT_CLASS_NAME);
					context.startService(new Intent(intent).setComponent(compName));
				} else {
					// Passed on as is; the list is null when the extra is absent.
					ArrayList<String> filePathList = intent.getStringArrayListExtra("extra_file_path");
					if (mAutoUploader != null) {
						mAutoUploader.cameraUploadCheck(context, null, 1, filePathList);
					}
				}
			}

			if (intent.getAction().equals("lg.uplusbox.intent.action.CLOUD_BACKUP_VIDEO")) {
				if (UBUtils.isServiceRunning(context, AgStatusInfo.AGENT_CLASS_NAME) == false) {
					ComponentName compName =  new ComponentName(context.getPackageName(), AgStatusInfo.AGENT_CLASS_NAME);
					context.startService(new Intent(intent).setComponent(compName));
				} else {
					ArrayList<String> filePathList = intent.getStringArrayListExtra("extra_file_path");
					if (mAutoUploader != null) {
						mAutoUploader.cameraUploadCheck(context, null, 2, filePathList);
					}
				}
			}
			// This block ignores the intent's extras and asks ConnectivityManager for the active
			// network. It requires both State and DetailedState to be CONNECTED before treating
			// the network as up.
			if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				UBLog.d(LOG_KEY, "WIFI_STATE_CHANGED 이벤트 발생.");
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo == null)
				{
					return;
				}
				if (netInfo.getState() == NetworkInfo.State.CONNECTED &&
						netInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
					UBLog.d(LOG_KEY, "네트웍 연결(CONNECTED)");
					// Only NETWORK_WIFI, NETWORK_3G and NETWORK_4G are handled; any other value
					// falls through the switch with no state change.
					int net = UBUtils.getActiveNetworkStatus(netInfo);
					switch (net) {
					case UBUtils.NETWORK_WIFI:
						UBLog.d(LOG_KEY, "네트웍 : WIFI");
                		if(UBPrefPhoneShared.getCurNetworkType(context) == AgStatusInfo.STATUS_WIFI) {
                			return;
                		}
						UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_WIFI);
						// The upload condition is evaluated after the new type has been saved, so
						// it sees the network that just came up. A failing condition stops any
						// running upload rather than leaving it going.
						if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
							if (mAutoUploader != null) {
								UBLog.d(LOG_KEY, "call uploadStartPrepare() - 네트웍 연결. Wifi");
								mAutoUploader.uploadStartPrepare();
							}
						} else {
							if (mAutoUploader != null) {
								UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 상태가 설정과 다름");
								mAutoUploader.uploadStop();
							}
						}
						break;
					case UBUtils.NETWORK_3G:
					case UBUtils.NETWORK_4G:
						UBLog.d(LOG_KEY, "네트웍 : 4G");
                		if(UBPrefPhoneShared.getCurNetworkType(context) == AgStatusInfo.STATUS_4G) {
                			return;
                		}
						UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_4G);
						if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
							if (mAutoUploader != null) {
								UBLog.d(LOG_KEY, "call uploadStartPrepare() - 네트웍 연결. 3G/LTE");
								mAutoUploader.uploadStartPrepare();
							}
						} else {
							if (mAutoUploader != null) {
								UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 상태가 설정과 다름");
								mAutoUploader.uploadStop();
							}
						}
						break;
					}
				} else if (netInfo.getState() == NetworkInfo.State.DISCONNECTED) {
					UBLog.d(LOG_KEY, "네트웍 연결끊김(DISCONNECTED)");
					int net = UBUtils.getActiveNetworkStatus(netInfo);
					// The previous type is captured before it is overwritten, so the duplicate
					// check below compares against the old value rather than the one just written.
					int prevNetworkType = UBPrefPhoneShared.getCurNetworkType(context);
					UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
					switch (net) {
					case UBUtils.NETWORK_WIFI:
                		if(prevNetworkType == AgStatusInfo.STATUS_NET_DISCONNECT) {
                			return;
                		}
						UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
						// A lost Wi-Fi link stops only when the upload condition fails. A lost
						// mobile link below stops unless getNetwrokStatus still reports TYPE_WIFI.
						if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
						} else {
							if (mAutoUploader != null) {
								UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 연결안됨");
								mAutoUploader.uploadStop();
							}
						}
						break;
					case UBUtils.NETWORK_3G:
					case UBUtils.NETWORK_4G:
                		if(prevNetworkType == AgStatusInfo.STATUS_NET_DISCONNECT) {
                			return;
                		}
						UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
						if (ConnectivityManager.TYPE_WIFI == AgStatusInfo.getNetwrokStatus(context)) {
						} else {
							if (mAutoUploader != null) {
								UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 연결안됨");
								mAutoUploader.uploadStop();
							}
						}
						break;
					}
				}
			}
			// Does the same type bookkeeping as the denied branch, and adds start/stop decisions
			// and a refresh message to the uploader.
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				UBLog.d(LOG_KEY, "WIFI_STATE_CHANGED 이벤트 발생.");
				NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if(ni == null){
					UBLog.e(LOG_KEY, "NetworkInfo 정보를 가져오지 못함");
					return;
				}

				// 네트워크 상태 전역변수 저장
				UBUtils.setNetworkInfoParam(UBUtils.getActiveNetworkStatus(context));

				State state = ni.getState();

				if(state == State.CONNECTED){
					UBLog.d(LOG_KEY, "네트웍 연결됨");
					// Sent before the duplicate check, so a refresh is requested even when the
					// stored type already matches and the method returns.
					if(mAutoUploader!=null){
						mAutoUploader.sendRefreshMessage(true);
					}
					switch(ni.getType()){
		                case ConnectivityManager.TYPE_MOBILE: //LTE
		                 	if(UBPrefPhoneShared.getCurNetworkType(context) == AgStatusInfo.STATUS_4G) {
		                 		return;
			            	}
		                 	UBLog.d(LOG_KEY, "네트웍 : 4G");
		                 	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_4G);
		                 	if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
		 						if (mAutoUploader != null) {
		 							UBLog.d(LOG_KEY, "call uploadStartPrepare() - 네트웍 연결. TYPE_MOBILE");
		 							mAutoUploader.uploadStartPrepare();
		 						}
		 					} else {
		 						if (mAutoUploader != null) {
		 							UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 상태가 설정과 다름");
		 							mAutoUploader.uploadStop();
		 						}
		 					}
		                 	break;

		                case ConnectivityManager.TYPE_WIMAX:
		         			if(UBPrefPhoneShared.getCurNetworkType(context) == AgStatusInfo.STATUS_4G) {
		         				return;
		         			}
		         			UBLog.d(LOG_KEY, "네트웍 : 4G(TYPE_WIMAX)");
		                 	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_4G);
		                 	if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
		 						if (mAutoUploader != null) {
		 							UBLog.d(LOG_KEY, "call uploadStartPrepare() - 네트웍 연결. TYPE_WIMAX");
		 							mAutoUploader.uploadStartPrepare();
		 						}
		 					} else {
		 						if (mAutoUploader != null) {
		 							UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 상태가 설정과 다름");
		 							mAutoUploader.uploadStop();
		 						}
		 					}
		         			break;
		                case ConnectivityManager.TYPE_WIFI:
		                	if(UBPrefPhoneShared.getCurNetworkType(context) == AgStatusInfo.STATUS_WIFI) {
		                		UBLog.d(LOG_KEY, "이전 상태와 같음. AgStatusInfo.STATUS_WIFI");
		                		return;
			            	}
		                 	UBLog.d(LOG_KEY, "네트웍 : WIFI");
		                	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_WIFI);
		                 	if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
		                 		if (mAutoUploader != null) {
		                 			UBLog.d(LOG_KEY, "call uploadStartPrepare() - 네트웍 연결. Wifi");
		                 			mAutoUploader.uploadStartPrepare();
								} else {
									UBLog.d(LOG_KEY, "mAutoUploader != null");
								}
		                 	} else {
		                 		UBLog.d(LOG_KEY, "자동백업 조건에 부합되지 않음");
		                 		if (mAutoUploader != null) {
		                 			UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 상태가 설정과 다름");
		                 			mAutoUploader.uploadStop();
		                 		}
		                 	}
		                 	break;
					}
				}
				if(state == State.DISCONNECTED){
					UBLog.d(LOG_KEY, "네트웍 연결끊김");
					if(mAutoUploader!=null){
						mAutoUploader.sendRefreshMessage(false);
					}
                	// Example: with STATUS_WIFI stored and Wi-Fi dropping, the type becomes
                	// disconnected and uploadStop runs if the upload condition fails. A second
                	// identical broadcast then sees the disconnected value as previous and
                	// returns.
                	int prevNetworkType = UBPrefPhoneShared.getCurNetworkType(context);
                	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
					switch (ni.getType()) {
					case ConnectivityManager.TYPE_MOBILE:
						if (prevNetworkType != AgStatusInfo.STATUS_NET_DISCONNECT) {
		                	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
							// Mobile or WiMAX loss leaves an upload running when getNetwrokStatus
							// reports Wi-Fi.
							if (ConnectivityManager.TYPE_WIFI == AgStatusInfo.getNetwrokStatus(context)) {
							} else {
								if (mAutoUploader != null) {
									UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 연결안됨");
									mAutoUploader.uploadStop();
								}
							}
						} else {
							return;
						}
						break;

					case ConnectivityManager.TYPE_WIMAX:
						if (prevNetworkType != AgStatusInfo.STATUS_NET_DISCONNECT) {
		                	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
							if (ConnectivityManager.TYPE_WIFI == AgStatusInfo.getNetwrokStatus(context)) {
							} else {
								if (mAutoUploader != null) {
									UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 연결안됨");
									mAutoUploader.uploadStop();
								}
							}
						} else {
							return;
						}
						break;

					case ConnectivityManager.TYPE_WIFI:
						if (prevNetworkType != AgStatusInfo.STATUS_NET_DISCONNECT) {
		                	UBPrefPhoneShared.setCurNetworkType(context, AgStatusInfo.STATUS_NET_DISCONNECT);
							if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
							} else {
								if (mAutoUploader != null) {
									UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 연결안됨");
									mAutoUploader.uploadStop();
								}
							}
						} else {
							return;
						}
						break;
					}
				}
			}
			// Unlike the denied branch, there is no duplicate check here, so every power-connected
			// event re-evaluates the upload condition.
			if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
				UBLog.d(LOG_KEY, "ACTION_POWER_CONNECTED...");
				UBPrefPhoneShared.setCurChargingState(context, true);
				UBLog.d(LOG_KEY, "power connect...");
				if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
					if (mAutoUploader != null) {
						UBLog.d(LOG_KEY, "call uploadStartPrepare() - Power 연결.");
						mAutoUploader.uploadStartPrepare();
					}
				}else{
					UBLog.d(LOG_KEY, "자동백업 조건 충족 못하여 자동백업 진행 안됨");
					if (mAutoUploader != null) {
						UBLog.d(LOG_KEY, "call uploadStop() - 네트웍 상태가 설정과 다름");
						mAutoUploader.uploadStop();
					}
				}
			}
			if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
				UBLog.d(LOG_KEY, "ACTION_POWER_DISCONNECTED...");
				// Acts only if the stored state says charging, so repeated disconnect events are
				// ignored after the first.
				if (UBPrefPhoneShared.getCurChargingState(context) == true) {
					UBPrefPhoneShared.setCurChargingState(context, false);
					if (mAutoUploader != null) {
						// Stops only when the upload condition now fails; if it still passes
						// without charging, the upload continues.
						if (AgStatusInfo.getUploadStatus(context) != AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
							UBLog.e(LOG_KEY, "충전기 연결 해제. 자동백업 조건에 부합되지 않아 자동백업 중지 요청.call uploadStop()");
							// While the cancel-all dialog is shown, ask it to close instead of stopping directly
							if(UBPrefPhoneShared.getGlobalDialogVisible(context) == true){
								UBLog.e(LOG_KEY, "전체취소 팝업이 떠 있어서 intent 전달");
								// Implicit broadcast with only an action set; the cancel dialog's
								// listener is expected to handle closing instead of this receiver
								// stopping the upload directly.
								Intent it = new Intent();
								it.setAction("ACTION_AUTOBACKUP_CANCEL_POPUP_CLOSE");
								context.sendBroadcast(it);
							}else{
		    				    mAutoUploader.uploadStop();
							}
						} else {
							UBLog.e(LOG_KEY, "충전기 연결 해제. 자동백업 조건에 부합되어 자동백업 중지 안함");
						}
					}
				}
			}
		}
	}
}
