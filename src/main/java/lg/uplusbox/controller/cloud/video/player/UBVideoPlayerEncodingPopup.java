/*
 * Shows the player's encoding popup as a panel with two tabs, a quality-setting body and a
 * usage-info body. Three quality rows (standard, high, HD) each carry a select, a delete and a
 * refresh button. initPlayerEncodingPopup must run once the child views exist, because it looks
 * them up by id, registers this view as their click listener and stores the event callback.
 * onClick switches tabs without closing the panel, while each other handled button hides it, and
 * refresh and product taps are passed on to the callback.
 */
package lg.uplusbox.controller.cloud.video.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;

public class UBVideoPlayerEncodingPopup extends LinearLayout implements View.OnClickListener {

	// 그리드 인코딩 리스트 아이콘관련 flag
	public static final String SMART_DISP_ENC_ING = "1100000000";

	private Context mContext;

	private Button mEncDispChBtn;
	private Button mEncInfoBtn;

	private LinearLayout mEncPopup;
	private ImageButton mEncCloseBtn;

	private LinearLayout mEncSettingBody;
	private LinearLayout mEncInfoBody;

	private LinearLayout mChargeProduct;

	private final String[] DISP_STR_NAME = { "표준 ", "고화질 ", "HD " };
	private FrameLayout[] mEncBtns;
	private TextView[] mEncTexts;
	private ImageButton[] mEncDelBtns;
	private ImageButton[] mEncRefreshBtns;
	private final int[] PROGRESS_BAR_RES_IDS = { R.drawable.videocloud_3g_btn, R.drawable.videocloud_4g_btn,
			R.drawable.videocloud_sd_btn, R.drawable.videocloud_hd_btn, R.drawable.videocloud_re_btn };
	private TextView mEncFreeText;
	private TextView mEncPaidUText;

	/**
	 * Receives the refresh and product taps; it may be null, and each forward checks for that
	 * first.
	 */
	private VideoPlayerEncodingPopupEvent mEvent;

	public UBVideoPlayerEncodingPopup(Context context) {
		super(context);
		mContext = context;
	}

	public UBVideoPlayerEncodingPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Call after the layout's children are in this view and before the panel is used; until then
	 * the view fields are null and no listeners are attached. When isFeather7user is true the
	 * paid-user text shows and the product row is hidden; otherwise the free-user text and the
	 * product row show.
	 */
	public void initPlayerEncodingPopup(VideoPlayerEncodingPopupEvent event, boolean isFeather7user) {
		mEncPopup = (LinearLayout) findViewById(R.id.enc_popup_layout);
		mEncDispChBtn = (Button) findViewById(R.id.player_encoding_disp_change_btn);
		mEncInfoBtn = (Button) findViewById(R.id.player_encoding_use_info_btn);
		mEncCloseBtn = (ImageButton) findViewById(R.id.player_encoding_close_btn);
		mEncSettingBody = (LinearLayout) findViewById(R.id.player_encoding_setting_body);
		mEncInfoBody = (LinearLayout) findViewById(R.id.player_encoding_info_body);

		mChargeProduct = (LinearLayout) findViewById(R.id.enc_charge_product);
		mEncFreeText = (TextView) findViewById(R.id.enc_free_user_text);
		mEncPaidUText = (TextView) findViewById(R.id.enc_paid_user_text);

		// Both notices start hidden so that the branch below turns on exactly one of them.
		mEncFreeText.setVisibility(View.GONE);
		mEncPaidUText.setVisibility(View.GONE);

		if (isFeather7user) {
			mEncPaidUText.setVisibility(View.VISIBLE);
			mChargeProduct.setVisibility(View.GONE);
		} else {
			mEncFreeText.setVisibility(View.VISIBLE);
			// 비유쳐 계정인경우 상품가입
			mChargeProduct.setVisibility(View.VISIBLE);

		}

		// Index 0, 1 and 2 mean standard, high and HD in all four row arrays, and the listener
		// loop below relies on each array having three entries.
		mEncBtns = new FrameLayout[3];
		mEncBtns[0] = (FrameLayout) findViewById(R.id.enc_standard_btn);
		mEncBtns[1] = (FrameLayout) findViewById(R.id.enc_high_btn);
		mEncBtns[2] = (FrameLayout) findViewById(R.id.enc_hd_btn);

		mEncTexts = new TextView[3];
		mEncTexts[0] = (TextView) findViewById(R.id.enc_standard_text);
		mEncTexts[1] = (TextView) findViewById(R.id.enc_high_text);
		mEncTexts[2] = (TextView) findViewById(R.id.enc_hd_text);

		mEncDelBtns = new ImageButton[3];
		mEncDelBtns[0] = (ImageButton) findViewById(R.id.enc_standard_delete);
		mEncDelBtns[1] = (ImageButton) findViewById(R.id.enc_high_delete);
		mEncDelBtns[2] = (ImageButton) findViewById(R.id.enc_hd_delete);

		mEncRefreshBtns = new ImageButton[3];
		mEncRefreshBtns[0] = (ImageButton) findViewById(R.id.enc_standard_refresh);
		mEncRefreshBtns[1] = (ImageButton) findViewById(R.id.enc_high_refresh);
		mEncRefreshBtns[2] = (ImageButton) findViewById(R.id.enc_hd_refresh);

		for (int i = 0; i < 3; i++) {
			mEncBtns[i].setOnClickListener(this);
			mEncDelBtns[i].setOnClickListener(this);
			mEncRefreshBtns[i].setOnClickListener(this);
		}
		// All buttons share this view as their listener, so onClick tells them apart by view id.
		mEncCloseBtn.setOnClickListener(this);
		mEncDispChBtn.setOnClickListener(this);
		mEncInfoBtn.setOnClickListener(this);
		mChargeProduct.setOnClickListener(this);

		mEvent = event;
	}

	/**
	 * Returns the inner popup layout rather than this view, for callers that need the panel
	 * itself.
	 */
	public View getEncPopView() {
		return mEncPopup;
	}

	/**
	 * Always reopens on the setting tab, whichever tab was showing when the panel was last hidden.
	 */
	public void showDisplayPopup() {
		mEncInfoBody.setVisibility(View.GONE);
		mEncSettingBody.setVisibility(View.VISIBLE);
		// The active tab's label gets the darker grey and the other label the lighter grey;
		// onClick swaps them the same way.
		mEncDispChBtn.setTextColor(Color.parseColor("#5d5d5d"));
		mEncInfoBtn.setTextColor(Color.parseColor("#b9b9b9"));
		setVisibility(View.VISIBLE);
	}

	public void hideDispPopup() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Tab buttons only switch bodies and leave the panel open. Every row, close and product
		// button hides the panel first and then, where a callback applies, passes the tap to
		// mEvent.
		switch (v.getId()) {
		case R.id.player_encoding_disp_change_btn:
			mEncInfoBody.setVisibility(View.GONE);
			mEncSettingBody.setVisibility(View.VISIBLE);
			mEncDispChBtn.setTextColor(Color.parseColor("#5d5d5d"));
			mEncInfoBtn.setTextColor(Color.parseColor("#b9b9b9"));
			break;
		case R.id.player_encoding_use_info_btn:
			mEncSettingBody.setVisibility(View.GONE);
			mEncInfoBody.setVisibility(View.VISIBLE);
			mEncInfoBtn.setTextColor(Color.parseColor("#5d5d5d"));
			mEncDispChBtn.setTextColor(Color.parseColor("#b9b9b9"));
			break;
		case R.id.player_encoding_close_btn:
			hideDispPopup();
			break;
		case R.id.enc_standard_btn:
			hideDispPopup();
			if (mEncDelBtns[0].getVisibility() == View.VISIBLE || mEncRefreshBtns[0].getVisibility() != View.VISIBLE) {
			}
			break;
		case R.id.enc_high_btn:
			hideDispPopup();
			if (mEncDelBtns[1].getVisibility() == View.VISIBLE || mEncRefreshBtns[1].getVisibility() != View.VISIBLE) {
			}
			break;
		case R.id.enc_hd_btn:
			hideDispPopup();
			if (mEncDelBtns[2].getVisibility() == View.VISIBLE || mEncRefreshBtns[2].getVisibility() != View.VISIBLE) {
			}
			break;
		case R.id.enc_standard_delete:
			hideDispPopup();
			break;
		case R.id.enc_high_delete:
			hideDispPopup();
			break;
		case R.id.enc_hd_delete:
			hideDispPopup();
			break;
		// All three refresh buttons send the same call with no row index, so the listener is not
		// told which quality was tapped.
		case R.id.enc_standard_refresh:
			hideDispPopup();
			if (mEvent != null) {
				mEvent.onRefreshClicked();
			}
			break;
		case R.id.enc_high_refresh:
			hideDispPopup();
			if (mEvent != null) {
				mEvent.onRefreshClicked();
			}
			break;
		case R.id.enc_hd_refresh:
			hideDispPopup();
			if (mEvent != null) {
				mEvent.onRefreshClicked();
			}
			break;
		// This row is visible only when initPlayerEncodingPopup received false for isFeather7user.
		case R.id.enc_charge_product:
			hideDispPopup();
			if (mEvent != null) {
				mEvent.onProductWebViewGo();
			}
			break;
		default:
			break;
		}
	}

	public void setServerData(UBVideoPlayerData videoPlayerData) {

	}

	public interface VideoPlayerEncodingPopupEvent {
		public void onRequestEncoding(int type);

		public void onRefreshClicked();

		public void onProductWebViewGo();

		public void onRequestEncodingDelete(int type);

	}
}
