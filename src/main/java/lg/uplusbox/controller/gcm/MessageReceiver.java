/*
 * Receives push and polling broadcasts, filters each message against user alarm preferences and
 * repeat rules, and shows accepted messages either as a full-screen popup activity or as a
 * status-bar notification. onReceive sends GCM-type content to ProcessPushMessage and POLLING-type
 * content to ProcessPollingMessage. Both parse the payload into a PushMsg, read the same set of
 * keys, and build an inner intent for the message target, which is wrapped in an outer popup
 * intent. Background work runs on the AsyncTask thread pool: an image download before a
 * notification is posted, and recording an encoding-completion entry in the news database. Shared
 * state lives in preferences: the last date a target message was shown, the polling request ids
 * already read, and the stored registration id.
 */
package lg.uplusbox.controller.gcm;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Random;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcUploadFileIdGetInfoSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only constants, and every call builds its own Random, system managers and intents, so each
 * broadcast is handled independently of the others.
 */
public class MessageReceiver extends BroadcastReceiver {
	/**
	 * Action for message delivery; the MSG_TYPE extra then selects GCM or POLLING handling.
	 */
	public static final String INTENT_ACTION_PUSH_POLLING_MESSAGE	= "lg.uplusbox.intent.action.PUSH_POLLING_MESSAGE";
	/**
	 * Action sent after a registration id is obtained; the id arrives in the REGISTRATION_ID
	 * extra.
	 */
	public static final String INTENT_ACTION_XMPP_GCM_REGISTERED	= "com.priralio.xmpp.gcm_registered";

	/**
	 * Extra names read from the incoming intent: MSG_TYPE holds "GCM" or "POLLING", and
	 * MSG_CONTENT holds the raw JSON text.
	 */
	public static final String MSG_TYPE		= "MSG_TYPE";
	public static final String MSG_CONTENT	= "MSG_CONTENT";

	/**
	 * Key names looked up in the message payload through PushMsg.getData; the public ones are also
	 * reused as extra names on the forwarded intent.
	 */
	private static final String notification_id			= "id";
	private static final String popup_title				= "popup_title";
	private static final String popup_content			= "popup_content";
	private static final String img_org_path			= "img_org_path";
	private static final String msg_div					= "msg_div";
	private static final String link_kind				= "link_kind";
	private static final String link_url				= "link_url";
	private static final String popup_kind				= "popup_kind";
	private static final String send_target				= "send_target";
	private static final String notify_kind				= "notify_kind";
	private static final String notify_set				= "notify_set";
	private static final String notify_new_kind			= "notify_new_kind";
	private static final String indicator				= "indicator";
	private static final String dialog_title			= "dialog_title";
	private static final String dialog_title_style		= "dialog_title_style";
	public static final String dialog_content			= "dialog_content";
	private static final String dialog_img_org_path		= "dialog_img_org_path";
	public static final String msg_kind					= "msg_kind";

	/**
	 * Tracking keys that are copied into the forwarded intent; duplicate carries a day count used
	 * to suppress repeated target messages.
	 */
	public static final String agent_send_seq			= "agent_send_seq";
	public static final String reqid					= "reqid";
	public static final String push_send_date			= "push_send_date";
	public static final String duplicate				= "duplicate";

	/**
	 * Letters searched for inside notify_new_kind; only CLOUD and USVC affect the show decision.
	 */
	public static final String NOTIFY_KIND_PHOTO = "P";
	public static final String NOTIFY_KIND_USVC = "U";
	public static final String NOTIFY_KIND_CLOUD = "C";

	/**
	 * Values of popup_kind; NONE makes the notification intent carry a random id extra.
	 */
	public static final String POPUP_KIND_TEXT = "T";
	public static final String POPUP_KIND_IMAGE = "I";
	public static final String POPUP_KIND_NONE = "N";

	/**
	 * Link kind codes; NONE and APP_SCREEN_NUM are also compared against notify_set and
	 * send_target to choose which preference gates display.
	 */
	public static final String LK_NONE = "A";
	public static final String LK_NOTICE_NUM = "C";
	public static final String LK_EVENT_NUM = "D";
	public static final String LK_HELP_NUM = "E";
	public static final String LK_DIRECT_URL = "F";
	public static final String LK_APP_MARKET_LINK = "G";
	public static final String LK_APP_SCREEN_NUM = "B";

	public static final String MSG_KIND_SYSTEM = "S";	// msg_kind 전체 모수에게 보내는 시스템 공지
	public static final String MSG_KIND_TARGET = "T";	// msg_kind 타겟 모수에게 보내는 광고 공지

	/**
	 * Dispatches by action; types other than GCM and POLLING, and a missing MSG_CONTENT, are
	 * ignored without any output beyond logging.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String type = intent.getStringExtra(MSG_TYPE);


		if (action.equals(INTENT_ACTION_PUSH_POLLING_MESSAGE)) {
			UBLog.p(context, "Push type : " + type + ", action : " + action);
			if (type != null) {
				if (type.equals("GCM")) {
					String msg = intent.getStringExtra(MSG_CONTENT);

					UBLog.p(context, "Push Message : " + msg);

					if (msg != null) {
						// Push로 전달받은 content 분석
						ProcessPushMessage(context, msg);
					}
				} else if (type.equals("POLLING")) {
					String msg = intent.getStringExtra(MSG_CONTENT);

					UBLog.p(context, "Polling Message : " + msg);

					if (msg != null) {
						ProcessPollingMessage(context, msg);
					}
				}
			}
		} else if (action.equals(INTENT_ACTION_XMPP_GCM_REGISTERED)) {
			// The stored id is compared with the new one, so registration runs only when the id
			// actually changes; an identical id does nothing.
			String oldRegId = UBPrefPhoneShared.getGcmRegId(context);
			String newRegId = intent.getStringExtra("REGISTRATION_ID");

			UBLog.e("ksh", INTENT_ACTION_XMPP_GCM_REGISTERED);
			UBLog.e("ksh", "old : " + oldRegId);
			UBLog.e("ksh", "new : " + newRegId);

			// GCM Register ID가 정상적으로 획득되지 않으면 re-register 하지 않는다.
			if (TextUtils.isEmpty(newRegId))
				return;

			// GCM Register ID가 변경 되었으면 재등록 하도록 한다.
			if (!oldRegId.equals(newRegId)) {
				ServerUtil.initGCM(context, newRegId);
			}
		}
	}

	/**
	 * Handles one pushed JSON message in this order: the repeat check for target messages, the
	 * preference-based show decision, special cases by message division, recording the show date,
	 * and then the popup or notification. A NullPointerException from a missing key inside the
	 * final block is caught and logged, so the message is dropped rather than crashing the
	 * receiver.
	 */
	protected void ProcessPushMessage(Context context, String message) {
		UBLog.d("ksh", "ProcessPushMessage: " + message);

		// Seeded with the current time; nextInt(10000) gives an id from 0 to 9999, which is used
		// only when popup_kind is NONE.
		Random rand = new Random(System.currentTimeMillis());
		int nUniqueId = rand.nextInt(10000);
		boolean isShow = true;
		PushMsg pushMsg = null;

		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		if (message != null) {
			pushMsg = new PushMsg(message);
		}

		if (pushMsg != null) {
			UBLog.d("ksh", "현재시간: " + CommonUtil.getCurrentTime("yyyy-MM-dd HH:mm"));

			String push_msg_kind = pushMsg.getData(msg_kind);
			String push_msg_div = pushMsg.getData(msg_div);
			String push_msg_target = pushMsg.getData(send_target);
			String push_link_kind = pushMsg.getData(link_kind);
			String push_link_url = pushMsg.getData(link_url);
			String push_popup_kind = pushMsg.getData(popup_kind);
			// These start as empty strings, so if getData throws, the equals and indexOf checks
			// below still have a value to work on.
			String push_notify_set = "";
			try {
				push_notify_set = pushMsg.getData(notify_set);
			} catch (Exception e) {
			}
			String push_notify_new_kind = "";
			try {
				push_notify_new_kind = pushMsg.getData(notify_new_kind);
			} catch (Exception e) {
			}

			String push_reqid = pushMsg.getData(reqid);
			String push_send_date = pushMsg.getData(MessageReceiver.push_send_date);
			String _duplicate = pushMsg.getData(duplicate);

			// 타겟 푸시를 서버에서 보내준 기간(일) 안에 이미 보여준 적이 있으면 보여주지 않는다.
			if (!TextUtils.isEmpty(_duplicate)) {
				if (push_msg_kind.equals(MSG_KIND_TARGET)) {
					String lastTargetPushMsgRcvdDateStr = UBPrefPhoneShared.getLastTargetPushMsgShowedDate(context);
					if (!TextUtils.isEmpty(lastTargetPushMsgRcvdDateStr)) {
						String todayDate = CommonUtil.getCurrentTime("yyMMdd");
						int diffDays = CommonUtil.getDiffDays(todayDate, lastTargetPushMsgRcvdDateStr, false);
						if (diffDays < Integer.parseInt(_duplicate)) {
							UBLog.d("ksh", "오늘:" + todayDate + " 마지막 수신일:" + lastTargetPushMsgRcvdDateStr);
							UBLog.d("ksh", "최근 " + _duplicate + "일 안에 받은 이력 있어서 스킵");

							if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1) {
								Toast.makeText(context, "최근 " + _duplicate + "일 안에 받은 이력 있어서 스킵", Toast.LENGTH_SHORT).show();
							}

							return;
						}
					}
				}
			}

			// isShow example for notify_set A with the news alarm on: notify_new_kind "PC" or "U"
			// gives true, while "P" gives false. notify_set B follows the recommendation-agreement
			// preference, and any other value gives false. A null value dereferenced here throws
			// inside the try and falls back to true.
			try {
				// 광고일 경우
				if (push_notify_set.equals(MessageReceiver.LK_NONE)) {
					isShow = UBPrefPhoneShared.getAlarmSettingNews(context);	// 사용자 설정값을 먼저 체크한 후
					if (isShow) {
						isShow = push_notify_new_kind.indexOf(MessageReceiver.NOTIFY_KIND_CLOUD) != -1 ? true : false;
						if (push_notify_new_kind.indexOf(MessageReceiver.NOTIFY_KIND_USVC) != -1) // Cloud 그리고 USVC가 오면 Cloud만
							isShow = true;
					}
				} else if (push_notify_set.equals(MessageReceiver.LK_APP_SCREEN_NUM)) {
					isShow = UBPrefPhoneShared.getRecomInfoAgree(context);
				} else {
					isShow = false;
				}
			} catch (NullPointerException e) {
				isShow = true;
			}

			String push_title = pushMsg.getData(popup_title);
			String push_content = pushMsg.getData(popup_content);
			String push_img_url = pushMsg.getData(img_org_path);
			String push_indicator = pushMsg.getData(indicator);
			String push_dl_title = pushMsg.getData(dialog_title);
			String push_dl_title_st = pushMsg.getData(dialog_title_style);
			String push_dl_content = pushMsg.getData(dialog_content);
			String push_dl_img_url = pushMsg.getData(dialog_img_org_path);
			String agent_pushSendSeq = pushMsg.getData(agent_send_seq);

			// isShow matters only for messages whose send_target is B; messages with other targets
			// are shown regardless of the preferences checked above.
			try {
				// 타켓광고 공지이고 광고 끄기일 경우 스킵
				if (push_msg_target.equals(MessageReceiver.LK_APP_SCREEN_NUM) && !isShow)
					return;

				// SC41 is dropped outright, and SC05 posts only the migration notification. SC03
				// does its extra work and then continues to the normal display path.
				if (push_msg_div != null) {
					if (push_msg_div.equals("SC41")) {
						return;
					} else if (push_msg_div.equals("SC03")) {
						// Push 인코딩 완료 메세지가 올 때 검사하기 위한
						// 인코딩 완료 알림 off 일 때 메세지를 보여주지 않음
						if (!UBPrefPhoneShared.getAlarmSettingCloudService(context)) {
							UBLog.d("ksh", "인코딩 완료 알림 off");
							UBLog.d("ksh", "새소식 알림 off");
							return;
						}

						// The usage log is sent for every SC03 that passes the setting check. The
						// news-database entry is recorded only for a logged-in user, and the name
						// it stores is the dialog_content text.
						UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_START_LIMIT_ENCORDING_DONE);

						if (UBUtils.isUBoxLogin(context))
							new EncodingCompletionAsyncTask(context, push_dl_content).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else if (push_msg_div.equals("SC05")) {
						showGoogleMigrationNotification(context, push_dl_content);
						return;
					}
				}

				// 오늘 날짜를 가져와서 놓는다.
				if (push_msg_kind.equals(MSG_KIND_TARGET)) {
					UBPrefPhoneShared.setLastTargetPushMsgShowedDate(context, CommonUtil.getCurrentTime("yyMMdd"));
				}

				// With no indicator, the popup activity is started directly and no notification is
				// posted. With an indicator, a notification is always built, and a popup is added
				// only while the screen is off.
				if (push_indicator == null) // 팝업 푸시 처리
				{
					// Inner intent describing the original message; it travels inside the popup
					// under the INTENT extra.
					Intent oriPushIntent = new Intent();
					oriPushIntent.setPackage("lg.uplusbox");
					oriPushIntent.putExtra("titleText", push_title);
					oriPushIntent.putExtra("bodyText", push_content);
					oriPushIntent.putExtra("imgUrl", push_img_url);
					oriPushIntent.putExtra("linkKind", push_link_kind);
					oriPushIntent.putExtra("linkUrl", push_link_url);
					oriPushIntent.putExtra("isPushPopup", true);
					oriPushIntent.putExtra("fromGCM", true);
					oriPushIntent.putExtra("msgKind", push_msg_kind);
					oriPushIntent.putExtra("msgDiv", push_msg_div);
					oriPushIntent.putExtra("popupKind", push_popup_kind);
					oriPushIntent.putExtra(agent_send_seq, agent_pushSendSeq);
					oriPushIntent.putExtra(reqid, push_reqid);
					oriPushIntent.putExtra(MessageReceiver.push_send_date, push_send_date);

					// 잠금 화면인 경우 잠금화면 위에 팝업 올리고 아닐 경우 일반 팝업
					Intent showIntent = null;
					// The lock-screen variant is chosen while the keyguard restricts input;
					// otherwise the normal popup activity is used.
					if (km.inKeyguardRestrictedInputMode())
						showIntent = new Intent(context, LockScreenPopup.class);
					else
						showIntent = new Intent(context, NotiPopupActivity.class);

					showIntent.setPackage("lg.uplusbox");

					// When dialog_title_style is present, it replaces dialog_title as the shown
					// title.
					if (TextUtils.isEmpty(push_dl_title_st)) {
						showIntent.putExtra("titleText", push_dl_title);
					} else {
						showIntent.putExtra("titleText", push_dl_title_st);
					}

					showIntent.putExtra("bodyText", push_dl_content);
					showIntent.putExtra("imageUrl", push_dl_img_url);
					showIntent.putExtra("INTENT", oriPushIntent);
					// NEW_TASK is needed because startActivity is called from a receiver context
					// rather than an activity.
					showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					context.startActivity(showIntent);
				} else {
					Intent oriPushIntent = new Intent();
					oriPushIntent.setPackage("lg.uplusbox");
					oriPushIntent.putExtra("titleText", push_title);
					oriPushIntent.putExtra("bodyText", push_content);
					oriPushIntent.putExtra("imgUrl", push_img_url);
					oriPushIntent.putExtra("linkKind", push_link_kind);
					oriPushIntent.putExtra("linkUrl", push_link_url);
					oriPushIntent.putExtra("isPushPopup", true);
					oriPushIntent.putExtra("fromGCM", true);
					oriPushIntent.putExtra("msgKind", push_msg_kind);
					oriPushIntent.putExtra("msgDiv", push_msg_div);
					oriPushIntent.putExtra("popupKind", push_popup_kind);
					oriPushIntent.putExtra(agent_send_seq, agent_pushSendSeq);
					oriPushIntent.putExtra(reqid, push_reqid);
					oriPushIntent.putExtra(MessageReceiver.push_send_date, push_send_date);
					// Only the notification path forwards notifySet.
					oriPushIntent.putExtra("notifySet", push_notify_set);

					if (push_popup_kind.equals(MessageReceiver.POPUP_KIND_NONE))
						oriPushIntent.putExtra("id", nUniqueId);

					// Targets NotiReceiverActivity so that the notification built from this intent
					// opens it.
					oriPushIntent.setClass(context, NotiReceiverActivity.class);

					// bitmap 가져오기, 그리고 작업 완료되면 notification 생성
					new generateNotificationAsync(context,
							push_indicator,
							push_dl_title,
							push_dl_content,
							oriPushIntent,
							push_dl_img_url)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					// 스크린 off 상태일 경우 네비바 팝업 보여주기
					if (!pm.isScreenOn()) {
						// 잠금 화면인 경우 잠금화면 위에 팝업 올리고 아닐 경우 일반 팝업
						Intent showIntent = null;
						if (km.inKeyguardRestrictedInputMode())
							showIntent = new Intent(context, LockScreenPopup.class);
						else
							showIntent = new Intent(context, NotiPopupActivity.class);

						showIntent.setPackage("lg.uplusbox");
						if (TextUtils.isEmpty(push_dl_title_st)) {
							showIntent.putExtra("titleText", push_dl_title);
						} else {
							showIntent.putExtra("titleText", push_dl_title_st);
						}
						showIntent.putExtra("bodyText", push_dl_content);
						showIntent.putExtra("imageUrl", push_dl_img_url);
						showIntent.putExtra("INTENT", oriPushIntent);
						showIntent.putExtra("TURN_SCREEN_ON", true);
						showIntent.putExtra("RING_ALARM", false);
						showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						context.startActivity(showIntent);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects {"result":{"list":[...]}} and handles each list entry in order. A malformed root, or
	 * a list entry that is not an object, stops the loop at that point, and entries before it stay
	 * handled.
	 */
	protected void ProcessPollingMessage(Context context, String message) {

		try {
			JSONObject jRootResult = new JSONObject(message);
			JSONObject jResult = jRootResult.getJSONObject("result");
			JSONArray jMsgList = jResult.getJSONArray("list");
			JSONObject jMsgItem;

			for (int i = 0; i < jMsgList.length(); i++) {
				jMsgItem = jMsgList.getJSONObject(i);
				ProcessPollingMessage(context, jMsgItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Polling variant of the push handler. It drops entries that have no reqid or whose reqid is
	 * already recorded as read, skips the repeat, division and show-date steps, and stamps
	 * push_send_date with the local time instead of a payload value.
	 */
	private void ProcessPollingMessage(Context context, JSONObject jMsgItem) {
		Random rand = new Random(System.currentTimeMillis());
		int nUniqueId = rand.nextInt(10000);
		boolean isShow = true;
		PushMsg pushMsg = null;

		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		if (jMsgItem != null) {
			pushMsg = new PushMsg(jMsgItem.toString());
		}

		if (pushMsg != null) {
			UBLog.d("ksh", "현재시간: " + CommonUtil.getCurrentTime("yyyy-MM-dd HH:mm"));

			String push_reqid = pushMsg.getData(reqid);

			if (TextUtils.isEmpty(push_reqid)) {
				UBLog.e("ksh", String.format("reqId is empty"));
				return;
			}

			// Recorded reqids mean an entry is processed once: the id is added at the end of this
			// method.
			if (UBPrefCommon.isReadPollingMsgNum(context, push_reqid)) {
				return;
			}

			String push_msg_target = pushMsg.getData(send_target);
			String push_link_kind = pushMsg.getData(link_kind);
			String push_link_url = pushMsg.getData(link_url);
			String push_popup_kind = pushMsg.getData(popup_kind);
			String push_notify_set = pushMsg.getData(notify_set);
			String push_notify_new_kind = pushMsg.getData(notify_new_kind);

			try {
				// 광고일 경우
				if (push_notify_set.equals(MessageReceiver.LK_NONE)) {
					isShow = UBPrefPhoneShared.getAlarmSettingNews(context);	// 사용자 설정값을 먼저 체크한 후
					if (isShow) {
						isShow = push_notify_new_kind.indexOf(MessageReceiver.NOTIFY_KIND_CLOUD) != -1 ? true : false;
						if (push_notify_new_kind.indexOf(MessageReceiver.NOTIFY_KIND_USVC) != -1) // Cloud 그리고 USVC가 오면 Cloud만
							isShow = true;
					}
				} else if (push_notify_set.equals(MessageReceiver.LK_APP_SCREEN_NUM)) {
					isShow = UBPrefPhoneShared.getRecomInfoAgree(context);
				} else {
					isShow = false;
				}
			} catch (NullPointerException e) {
				isShow = true;
			}

			String push_title = pushMsg.getData(popup_title);
			String push_content = pushMsg.getData(popup_content);
			String push_img_url = pushMsg.getData(img_org_path);
			String push_indicator = pushMsg.getData(indicator);
			String push_dl_title = pushMsg.getData(dialog_title);
			String push_dl_title_st = pushMsg.getData(dialog_title_style);
			String push_dl_content = pushMsg.getData(dialog_content);
			String push_dl_img_url = pushMsg.getData(dialog_img_org_path);
			String agent_pushSendSeq = pushMsg.getData(agent_send_seq);

			// Returning here for a hidden target message happens before the reqid is recorded, so
			// that entry is evaluated again on the next poll.
			try {
				// 타겟 광고 공지이고 광고 끄기일 경우 스킵
				if (push_msg_target.equals(MessageReceiver.LK_APP_SCREEN_NUM) && !isShow)
					return;

				if (push_indicator == null) // 팝업 푸시 처리
				{
					Intent oriPushIntent = new Intent();
					oriPushIntent.setPackage("lg.uplusbox");
					oriPushIntent.putExtra("titleText", push_title);
					oriPushIntent.putExtra("bodyText", push_content);
					oriPushIntent.putExtra("imgUrl", push_img_url);
					oriPushIntent.putExtra("linkKind", push_link_kind);
					oriPushIntent.putExtra("linkUrl", push_link_url);
					oriPushIntent.putExtra("isPushPopup", true);
					// fromPolling replaces fromGCM here, and msgKind and msgDiv are not forwarded
					// on this path.
					oriPushIntent.putExtra("fromPolling", true);
					oriPushIntent.putExtra("popupKind", push_popup_kind);
					oriPushIntent.putExtra(agent_send_seq, agent_pushSendSeq);
					oriPushIntent.putExtra(reqid, push_reqid);
					// The send time is the local receive time, in yyyyMMddHHmm format.
					oriPushIntent.putExtra(push_send_date, CommonUtil.getCurrentTime("yyyyMMddHHmm"));

					// 잠금 화면인 경우 잠금화면 위에 팝업 올리고 아닐 경우 일반 팝업
					Intent showIntent = null;
					if (km.inKeyguardRestrictedInputMode())
						showIntent = new Intent(context, LockScreenPopup.class);
					else
						showIntent = new Intent(context, NotiPopupActivity.class);

					showIntent.setPackage("lg.uplusbox");

					if (TextUtils.isEmpty(push_dl_title_st)) {
						showIntent.putExtra("titleText", push_dl_title);
					} else {
						showIntent.putExtra("titleText", push_dl_title_st);
					}

					showIntent.putExtra("bodyText", push_dl_content);
					showIntent.putExtra("imageUrl", push_dl_img_url);
					showIntent.putExtra("INTENT", oriPushIntent);
					showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					context.startActivity(showIntent);
				} else {
					Intent oriPushIntent = new Intent();
					oriPushIntent.setPackage("lg.uplusbox");
					oriPushIntent.putExtra("titleText", push_title);
					oriPushIntent.putExtra("bodyText", push_content);
					oriPushIntent.putExtra("imgUrl", push_img_url);
					oriPushIntent.putExtra("linkKind", push_link_kind);
					oriPushIntent.putExtra("linkUrl", push_link_url);
					oriPushIntent.putExtra("isPushPopup", true);
					oriPushIntent.putExtra("fromPolling", true);
					oriPushIntent.putExtra("popupKind", push_popup_kind);
					oriPushIntent.putExtra(agent_send_seq, agent_pushSendSeq);
					oriPushIntent.putExtra(reqid, push_reqid);
					oriPushIntent.putExtra(push_send_date, CommonUtil.getCurrentTime("yyyyMMddHHmm"));
					oriPushIntent.putExtra("notifySet", push_notify_set);

					if (push_popup_kind.equals(MessageReceiver.POPUP_KIND_NONE))
						oriPushIntent.putExtra("id", nUniqueId);

					oriPushIntent.setClass(context, NotiReceiverActivity.class);

					// bitmap 가져오기, 그리고 작업 완료되면 notification 생성
					new generateNotificationAsync(context,
							push_indicator,
							push_dl_title,
							push_dl_content,
							oriPushIntent,
							push_dl_img_url)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					// 스크린 off 상태일 경우 네비바 팝업 보여주기
					if (!pm.isScreenOn()) {
						// 잠금 화면인 경우 잠금화면 위에 팝업 올리고 아닐 경우 일반 팝업
						Intent showIntent = null;
						if (km.inKeyguardRestrictedInputMode())
							showIntent = new Intent(context, LockScreenPopup.class);
						else
							showIntent = new Intent(context, NotiPopupActivity.class);

						showIntent.setPackage("lg.uplusbox");
						if (TextUtils.isEmpty(push_dl_title_st)) {
							showIntent.putExtra("titleText", push_dl_title);
						} else {
							showIntent.putExtra("titleText", push_dl_title_st);
						}
						showIntent.putExtra("bodyText", push_dl_content);
						showIntent.putExtra("imageUrl", push_dl_img_url);
						showIntent.putExtra("INTENT", oriPushIntent);
						showIntent.putExtra("TURN_SCREEN_ON", true);
						showIntent.putExtra("RING_ALARM", false);
						showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						context.startActivity(showIntent);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// Recorded even when display threw a caught NullPointerException, so a failing entry
			// is not retried on later polls.
			UBPrefCommon.addAgentPollingReadMsgNum(context, push_reqid);
		}
	}

	/**
	 * Holds everything needed to post one notification; whatever downloadImageFile returns is
	 * passed unchanged to generateNotificationJB.
	 */
	private class generateNotificationAsync extends AsyncTask<Object, Object, Bitmap> {
		Context context;
		String indicator;
		String title;
		String body;
		Intent intent;
		String imgUrl;

		public generateNotificationAsync(Context context, String indicator, String title, String body, Intent intent, String imgUrl) {
			this.context = context;
			this.indicator = indicator;
			this.title = title;
			this.body = body;
			this.intent = intent;
			this.imgUrl = imgUrl;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(Object... arg0) {
			// imgUrl 에서 bitmap 가져오기
			return UBUtils.downloadImageFile(context, null, imgUrl, 10000, false, true);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			CommonUtil.generateNotificationJB(context, indicator, title, body, intent, result);
		}
	}
	
	/**
	 * Records an encoding-completion entry for the given name, stamped with the current time, and
	 * then refreshes the news badge and tells the news tab to reload.
	 */
	private class EncodingCompletionAsyncTask extends AsyncTask<Object, Object, Object> {
		private Context mCxt;
		private String mFileName;
		
		public EncodingCompletionAsyncTask(Context cxt, String fileName) {
			mCxt = cxt;
			mFileName = fileName;
		}
		
		@Override
		protected Object doInBackground(Object... arg0) {
			UploadDBApi.insertEncodingCompletionData(mCxt, mFileName, System.currentTimeMillis());

			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			UBUtils.refreshNewsIcon(mCxt);

			// 새소식 DB 데이터 추가되었다고 새소식 탭에 알림
			Intent show = new Intent("NEWS_INTENT_ACTION_ENCODING_COMPLETION_DB_REFRESH");
			show.setPackage("lg.uplusbox");
			mCxt.sendBroadcast(show);
		}
	}
	
	/**
	 * Fetches the files of one upload batch and stores up to four of them as news entries,
	 * together with a file count parsed from the message text. It refreshes the news view if any
	 * files were returned.
	 */
	private class PcWebUploadListAsyncTask extends AsyncTask<Object, Object, Boolean> {
		private Context mCxt;
		private String mUploadNo;
		private String mContentBody;
		private String mFileCnt;
		
		
		public PcWebUploadListAsyncTask(Context cxt, String uploadNo, String contentBody) {
			mCxt = cxt;
			mUploadNo = uploadNo;
			mContentBody = contentBody;
		}
		
		@Override
		protected Boolean doInBackground(Object... arg0) {
			try{
				// Spaces become $ so the count can be cut between the first space and the first 개.
				// Example: "x 3개" becomes "x$3개", with idx1 1 and idx2 3, giving "3". With no
				// space, mFileCnt stays null; when 개 is missing or comes before the space,
				// substring throws and the catch leaves it null.
				String getTmp = replaceSpaceline(mContentBody);

				 int idx1 = getTmp.indexOf("$");
				 int idx2 = getTmp.indexOf("개"); 

				 if (idx1 >= 0) 
					 mFileCnt = getTmp.substring(idx1+1, idx2);
				 
			}catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			
			// Success needs both a SUCCESS network result and a RES_SUCCESS code in the returned
			// data set; any other outcome is logged and returns false.
			UBMNetworkResp networkResp = UBMsContents.getInstance(mCxt).getUploadFileId(2, null, mUploadNo, "PASS");
			
			if (networkResp != null && networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMsFileDataSet data = (UBMsFileDataSet) networkResp.getDataSet();
				
				if (data != null && (data.getCode() == UBMsHost.RES_SUCCESS)){
					ArrayList<UBMsUBoxEtcUploadFileIdGetInfoSet> list = data.getFileList(); 
					
					if (list != null) {
						long regDate = System.currentTimeMillis();
						int listSize = list.size();
		
						UBLog.d("NEWS", "UBMsUBoxEtcUploadFileIdGetInfoSet , data ListSize : " + listSize);
						
						// The i > 3 guard stops after indices 0 to 3, so at most four rows are
						// inserted per batch, and all of them share one regDate.
						for(int i = 0 ; i < listSize; i++) {
							if (i > 3)
								break;
							
							UploadDBApi.insertPcwebUploadData(mCxt, list.get(i).getName(),mFileCnt, 
									list.get(i).getThumbPath(), list.get(i).getSize(),
									convertFileType(list.get(i).getCategory()),
									regDate, String.valueOf(list.get(i).getId()), 
									String.valueOf(list.get(i).getParentId()));
							

							UBLog.d("NEWS", "UBMsUBoxEtcUploadFileIdGetInfoSet , data : " + list.get(i).toString());
						}
						
						// Returns true only when the server returned at least one file; an empty
						// list returns false, and no refresh is sent.
						if (listSize > 0) {
							return true;
						}
					} else {
						UBLog.d("NEWS", "Error, getUploadFileId Fail. list is null");
					}
				} else {
					UBLog.d("NEWS", "Error, getUploadFileId Fail. data is null");
				}
			} else {
				UBLog.d("NEWS", "Error, getUploadFileId Fail. networkResp is null");
			}
			
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean results) {
			if (results) {
				UBUtils.refreshNewsIcon(mCxt);

				Intent show = new Intent("NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH");
				show.setPackage("lg.uplusbox");
				mCxt.sendBroadcast(show);
			}
		}
		
		/**
		 * Returns null for null input.
		 */
		public String replaceSpaceline(String str){
			String retStr = null;
			if(str != null){
				retStr = str.replace(" ", "$");
			}

			return retStr;
		}
		
		/**
		 * Maps category codes to stored type names: 1 to photo, 2 to music, 3 to movie, and 5 to
		 * document. Any other code, including 4, yields an empty string.
		 */
		private String convertFileType(int type) {
			String ret = "";
			
			switch (type) {
			case 1: // image
				ret = "photo";
				break;
			case 2: // music
				ret = "music";
				break;
			case 3: // video
				ret = "movie";
				break;
			case 5: // doc
				ret = "document";
				break;
			}
			
			return ret;
		}
	}
	
	/**
	 * 구글 이전 완료 알림을 생성
	 */
	private void showGoogleMigrationNotification(Context context, String pushBody) {
		// A fixed request code of 0 with FLAG_UPDATE_CURRENT means each call updates the extras of
		// the same PendingIntent instead of creating a new one.
		Intent intent = new Intent(context, NotiReceiverActivity.class);
		intent.setPackage("lg.uplusbox");
		intent.putExtra("googleComplete", true);
		UBUtils.refreshNewsIcon(context);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String msg = context.getString(R.string.ub_google_one_state_complete_noti);
		String contentTitle = context.getString(R.string.app_name);
		BitmapFactory.decodeResource(context.getResources(), R.drawable.musicplayer_indicator_icon_ubox);

		// On Android 8 and later, the notification appears only if a channel with this id exists.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "N_C_ID_NOTI");

		// The body falls back to the ub_google_one_state_complete_noti resource when pushBody is
		// null, while an empty string is used as given. setProgress(0, 0, false) shows no progress
		// bar.
		mBuilder.setAutoCancel(true)
				.setTicker(contentTitle)
				.setContentTitle(contentTitle)
				.setContentText((pushBody != null ? pushBody : msg))
				.setStyle(new NotificationCompat.BigTextStyle().bigText((pushBody != null ? pushBody : msg)))
				.setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(15218280);

		NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is fixed, so a later migration notification replaces an earlier one rather than
		// stacking.
		notifyMgr.notify(NotificationId.UBOX_GOOGLE_MIGRATION, mBuilder.build());
	}
}
