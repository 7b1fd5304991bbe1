/*
 * Shows a push or polling notice as a text or image dialog on its own activity. The static
 * launchPopup copies the incoming intent's extras into a new intent for this activity, fills in
 * call-type and service-detail codes that depend on whether the notice came from GCM or from
 * polling, logs the impression and starts it. onCreate reads popupKind and opens TextPopup or
 * ImagePopup, finishing at once when the kind is missing or unknown or the image URL is invalid.
 * Confirm sends three logs and then follows the link through processAppLink. Cancel only finishes,
 * and any dismissal of a dialog finishes the activity.
 */
package lg.uplusbox.controller.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ScreenNumber;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class AgentPopupActivity extends Activity {
	/**
	 * Extra keys that launchPopup writes and onCreate and okAction read back.
	 */
	public static final String popupKind = "popupKind";
	public static final String titleText = "titleText";
	public static final String bodyText = "bodyText";
	public static final String imgUrl = "imgUrl";
	public static final String linkUrl = "linkUrl";
	public static final String linkKind = "linkKind";

	/**
	 * Values of the popupKind extra: "T" selects TextPopup and "I" selects ImagePopup.
	 */
	public static final String text = "T";
	public static final String image = "I";

	public static final String none = "N";

	/**
	 * Keys for the logging values that launchPopup computes and okAction sends back with the "A"
	 * reaction.
	 */
	public static final String callType = "callType";
	public static final String svcDetail1 = "svcDetail1";
	public static final String svcDetail2 = "svcDetail2";
	public static final String msgKey = "msgKey";

	public static final String notifySet = "notifySet";
	public static final String isPushPopup = "isPushPopup";

	public static final String msgKind = "msgKind";
	public static final String msgDiv = "msgDiv";

	public static final String fromGCM = "fromGCM";
	public static final String fromPolling = "fromPolling";
	
	String mImageUrl;
	String mLinkUrl;
	String mLinkKind;

	/**
	 * Kept as fields so that onPause can dismiss whichever dialog was created.
	 */
	CustomDialogInappTextPopup textDialog = null;
	CustomDialogInappImagePopup imageDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String strPopupKind = null;
		if (intent != null) {
			strPopupKind = intent.getStringExtra(popupKind);
		} else {
			finish();
			return;
		}

		if (strPopupKind == null) {
			finish();
			return;
		}

		if (strPopupKind.equals(image)) {
			mImageUrl = intent.getStringExtra(imgUrl);
			// When the image URL fails validation, the activity finishes without showing any
			// dialog.
			if (CommonUtil.isValidUrl(mImageUrl) == false) {
				finish();
			} else {
				mLinkUrl = intent.getStringExtra(linkUrl);
				mLinkKind = intent.getStringExtra(linkKind);
				ImagePopup(mLinkKind, mImageUrl, mLinkUrl);
			}
		} else if (strPopupKind.equals(text)) {
			String titleText = intent.getStringExtra(AgentPopupActivity.titleText);
			String bodyText = intent.getStringExtra(AgentPopupActivity.bodyText);
			String url = intent.getStringExtra(linkUrl);
			String kind = intent.getStringExtra(linkKind);
			TextPopup(titleText, bodyText, url, kind);
		} else {
			finish();
		}
	}
	
	@Override  
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		finish();
		startActivity(intent);
	}


	protected void onPause() {
		super.onPause();
		// Dismisses only when the activity is finishing. The dialog's dismiss listener then calls
		// finish again, which has no further effect once the activity is already finishing.
		if (isFinishing()) {
			if (textDialog != null) {
				textDialog.dismiss();
			}
			if (imageDialog != null) {
				imageDialog.dismiss();
			}
		}
	}

	/**
	 * Every value here comes from extras that launchPopup placed. The activity log is sent with
	 * reaction "A", then the combined OK log, then the user-reaction log with reqid and
	 * push_send_date, and last the link is opened.
	 */
	private void okAction(String kind, String url) {

		Intent intent = AgentPopupActivity.this.getIntent();
		CommonUtil.sendActUserLog(AgentPopupActivity.this, intent.getStringExtra(callType),
				intent.getStringExtra(svcDetail1), intent.getStringExtra(svcDetail2), intent.getStringExtra(msgKey), "A");

		UBCombineLogMgr.getInstance(AgentPopupActivity.this).send(UBCombineLogCmd.Command.CMD_AGENT_NOTICE_AGENT_POPUP_OK);

		String reg_date = intent.getStringExtra("push_send_date");
		String reqid = intent.getStringExtra("reqid");
		CommonUtil.sendUserReactionLog(this, reqid, reg_date, true);

		processAppLink(kind, url);
	}

	private void TextPopup(String noticeTitle, String noticeContent, final String url, final String kind) {

		View.OnClickListener okListener = null;
		View.OnClickListener cancelListener = null;

		// 확인 버튼 처리가 필요한 경우에만 listener를 생성한다.
		if ("A".equals(kind) == false) {
			// okAction sends the logs and opens the link before finish ends this activity.
			okListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					okAction(kind, url);
					finish();
				}

			};
		}

		// 취소는 기본적으로 닫기만 하는 것이므로 무조건 listener를 생성한다.
		cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UBLog.e("AgentPopup", "Agent Popup canceled");

				cancelAction();
				finish();
			}

		};	

		// Because the dismiss listener calls finish, every way of closing the dialog (buttons,
		// back key) also ends the activity.
		textDialog = new CustomDialogInappTextPopup(this, CommonUtil.replaceNewline(noticeTitle),
				CommonUtil.replaceNewline(noticeContent), okListener, cancelListener);
		textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
                finish();
            }
		});
		textDialog.show();
	}

	private void ImagePopup(final String kind, String imgUrl, final String url) {

		View.OnClickListener okListener = null;
		View.OnClickListener cancelListener = null;

		// 확인 버튼 처리가 필요한 경우에만 listener를 생성한다.
		if ("A".equals(kind) == false) {
			okListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					okAction(kind, url);
					finish();
				}

			};
		}
		
		// 취소는 기본적으로 닫기만 하는 것이므로 무조건 listener를 생성한다.
		cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UBLog.e("AgentPopup", "Agent Popup canceled");
				cancelAction();
				finish();
			}

		};	
		
		imageDialog = new CustomDialogInappImagePopup(this, imgUrl, okListener, cancelListener);
		imageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();				
			}
		});
		imageDialog.show();

	}

	/**
	 * A null url or kind does nothing. "F" and "G" both go to CommonUtil.startUrl. "B" opens the
	 * screen from ScreenNumber.getLaunchIntent unless getStatusModal is true, and skips it when no
	 * intent comes back. "D" and "C" open the event or notice detail web view built from url. Any
	 * other kind only logs the url, and the modal return for "B" skips that log as well.
	 */
	private void processAppLink(String kind, String url) {

		if (url == null || kind == null) {
			return;
		}

		if (kind.equals("F")) {
			CommonUtil.startUrl(this, url);
		}
		else if (kind.equals("G")) {
			CommonUtil.startUrl(this, url);
		}
		else if (kind.equals("B")) {
			if(UBPrefPhoneShared.getStatusModal(this)){
				return;
			}else{
				Intent intent = ScreenNumber.getLaunchIntent(this, url);
				if (intent != null) {
					startActivity(intent);
				}
			}

		}
		//이벤트
		else if(kind.equals("D")) {
			UBUtils.startWebViewActivity(this,R.string.event, UBDomainUtils.getWebUrlEventDetail(this,url), UBCommonWebViewActivity.WEB_VIEW_EVENT);
		}
		//공지사항
		else if(kind.equals("C")) {
			UBUtils.startWebViewActivity(this,R.string.notice, UBDomainUtils.getWebUrlNoticeDetail(this,url), UBCommonWebViewActivity.WEB_VIEW_NOTICE);
		}
		UBLog.d("AgentPopup", "url: " + url);
	}



	private void cancelAction() {

	}
	
	/**
	 * The incoming intent must carry popupKind, because equals is called on it. A kind other than
	 * "T" or "I" leaves popupKind unset, so onCreate finishes straight away. NEW_TASK lets a
	 * non-activity context start the popup.
	 */
	public static void launchPopup(Context context, Intent intent) {
		String link_kind = intent.getStringExtra(AgentPopupActivity.linkKind);
		String link_url = intent.getStringExtra(AgentPopupActivity.linkUrl);
		UBLog.d("AgentPopup", "link_url :" + link_url);
		UBLog.dumpIntent("AgentPopup", intent);
		
		Intent nintent = new Intent(context, AgentPopupActivity.class);
		nintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		nintent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		String callType = null;
		String svcDetail1 = null;
		String svcDetail2 = null;
		String msgKey = null;

		if (intent.getStringExtra(AgentPopupActivity.popupKind).equals(AgentPopupActivity.text)) {
			nintent.putExtra(AgentPopupActivity.popupKind, AgentPopupActivity.text);
		} else if (intent.getStringExtra(AgentPopupActivity.popupKind).equals(AgentPopupActivity.image)) {
			nintent.putExtra(AgentPopupActivity.popupKind, AgentPopupActivity.image);
		}

		nintent.putExtra(AgentPopupActivity.titleText, intent.getStringExtra(AgentPopupActivity.titleText));
		nintent.putExtra(AgentPopupActivity.bodyText, intent.getStringExtra(AgentPopupActivity.bodyText));
		nintent.putExtra(AgentPopupActivity.imgUrl, intent.getStringExtra(AgentPopupActivity.imgUrl));
		nintent.putExtra(AgentPopupActivity.linkKind, link_kind);
		nintent.putExtra(AgentPopupActivity.linkUrl, link_url);
		
		nintent.putExtra("push_send_date", intent.getStringExtra("push_send_date"));
		nintent.putExtra("reqid", intent.getStringExtra("reqid"));
		
		boolean fromGCM = intent.getBooleanExtra(AgentPopupActivity.fromGCM, false);
		// The msgKind extra must be present. "S" gives svcDetail2 "100000", "T" gives "100001",
		// and anything else leaves it null. An impression log "I" is sent with callType "P" and
		// svcDetail1 "100012".
		if (fromGCM) {
			
			if (intent.getStringExtra(msgKind).equals("S"))
				svcDetail2 = "100000";
			else if (intent.getStringExtra(msgKind).equals("T"))
				svcDetail2 = "100001";

			msgKey = intent.getStringExtra("agent_send_seq");
			callType = "P";
			CommonUtil.sendActUserLog(context, "P", "100012", svcDetail2, msgKey,
					"I");
			UBLog.d("AgentPopup", "#### fromGCM ####");
			svcDetail1 = "100012";
		}
		boolean fromPolling = intent.getBooleanExtra(AgentPopupActivity.fromPolling, false);
		// Runs after the GCM branch. If both flags are set, it replaces callType, svcDetail1 and
		// msgKey with "L", "100011" and the same sequence, while svcDetail2 keeps its GCM value,
		// and it is null when only polling is set.
		if (fromPolling) {
			msgKey = intent.getStringExtra("agent_send_seq");
			callType = "L";
			CommonUtil.sendActUserLog(context, "L", "100011", svcDetail2,
					msgKey, null);
			UBLog.d("AgentPopup", "#### fromPolling ####");
			svcDetail1 = "100011";
		}
		
		// These four values are what okAction later reads back; when neither flag is set, all four
		// are null.
		nintent.putExtra(AgentPopupActivity.callType, callType);
		nintent.putExtra(AgentPopupActivity.svcDetail1, svcDetail1);
		nintent.putExtra(AgentPopupActivity.svcDetail2, svcDetail2);
		nintent.putExtra(AgentPopupActivity.msgKey, msgKey);

		context.startActivity(nintent);
		// The "id" extra defaults to 0 when it is absent.
		UBLog.d("AgentPopup", String.format("####recv : %d", intent.getIntExtra("id", 0)));

	}
	
}
