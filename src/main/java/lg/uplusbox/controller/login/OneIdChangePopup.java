/*
 * Shows a dialog offering a OneId conversion, with a close icon, a check text and a convert text.
 * The convert text starts the DAS conversion flow only when the constructor got conversionPage
 * true and UBUtils reports a successful member-info request. In that case it reads CI, entry
 * number and CTN from UBPrefPhoneShared and starts the returned intent for result on the calling
 * Activity. isCloseBtnClick tells the caller, after the dialog closes, whether it ended through
 * any path other than the convert text passing the member-info check.
 */
package lg.uplusbox.controller.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdLoginMgr;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

@SuppressLint("Instantiatable")
public class OneIdChangePopup extends Dialog implements View.OnClickListener {

	Context mContext = null;

	private TextView mOneIdChangeBtn;
	private ImageView mCloseBtn;
	private TextView mOneIdCheckBtn;
	private TextView mUserName;
	private String mNameStr = null;
	/**
	 * Set true by the close icon, the check text, a cancel, or a failed member-info check. It
	 * stays false when the convert text closes the dialog by any other path.
	 */
	private boolean isCloseBtnClick = false;

	private boolean isRequestConversionPage = false;

	public OneIdChangePopup(Context context, boolean conversionPage, String mNameStr) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		isRequestConversionPage = conversionPage;
		this.mNameStr = mNameStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneid_change_dialog_layout);
		initLayout();
		setListener();
	}

	private void setListener() {
		mOneIdChangeBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
		mOneIdCheckBtn.setOnClickListener(this);
	}

	private void initLayout() {
		UBFontUtils.setGlobalFont(mContext,(ViewGroup) findViewById(R.id.oneid_change_layout ));
		mOneIdChangeBtn = (TextView) findViewById(R.id.oneid_change);
		mCloseBtn = (ImageView) findViewById(R.id.btn_close);
		mOneIdCheckBtn = (TextView) findViewById(R.id.oneid_checkbtn);
		mUserName = (TextView) findViewById(R.id.user_name);
		// Only a non-null name is written to mUserName. For null, the field takes a fixed default
		// string and the view keeps the text from the layout.
		if (mNameStr == null) {
			mNameStr = "ExampleCorp 회원";
		} else {
			mUserName.setText(mNameStr);
		}

		SpannableStringBuilder spn = new SpannableStringBuilder();
		spn.append(mContext.getString(R.string.oneid_change_popup_msg));
		// Bolds the characters from index 3 up to but not including index 12 of the message
		// resource. The resource string must be at least 12 characters long, or setSpan throws
		// IndexOutOfBoundsException.
		spn.setSpan(new StyleSpan(Typeface.BOLD), 3, 12,	Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView title = (TextView)findViewById(R.id.common_dialog_title);
		title.setText(spn);
	}
	
	public boolean isCloseBtnClick(){
		return isCloseBtnClick;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_close :
				isCloseBtnClick = true;
				dismiss();
				break;

			case R.id.oneid_checkbtn:          //notice 다시 보지 않음

				// Saves the preferences before closing, so they are already written when the
				// dismiss listeners run.
				settingPopup();

				isCloseBtnClick = true;
				dismiss();
				break;

			case R.id.oneid_change : 

				/*
				 * 아이디 전환 요청 DAS 연동 
				 */
				if (isRequestConversionPage){

					// MemberInfo 실패 했을 경우 toast 메세지
					// 현재눌려진 팝업닫기
					if(UBUtils.getMemberInfoRequestSuccess(mContext) == false){

						// The break below leaves the switch, so the dismiss() at the end of the
						// convert case is not reached a second time.
						Isaac.makeToast(mContext, R.string.oneid_memberinfo_err_msg, Toast.LENGTH_SHORT).show();
						isCloseBtnClick = true;
						dismiss();
						break;
					}
					
					Intent onIDConversionView = OneIdDasApi.callConversion(mContext, 
							UBPrefPhoneShared.getOneIDUserCI(mContext), 
							UBPrefPhoneShared.getOneIDUserEntryNo(mContext), 
							UBPrefPhoneShared.getOneIDUserCTN(mContext));
	
					// A null intent starts nothing, but the dialog is still dismissed with
					// isCloseBtnClick left false.
					if (onIDConversionView != null) {
						((Activity)mContext).startActivityForResult(onIDConversionView, OneIdLoginMgr.REQUEST_ID_DAS_CONVERSION_RESPONSE);
					} 
				}

				dismiss();
				break;
			}
	}

	/**
	 * Stores the current time in milliseconds and sets the popup-visibility preference to false.
	 */
	public void settingPopup(){
		UBPrefPhoneShared.setPopupViewSaveTime(mContext, System.currentTimeMillis());
		UBPrefPhoneShared.setOneIdChangePopupvisibility(mContext, false);
	}
	
	@Override
	public void cancel() {
		// Set before super.cancel(), so the flag is already true by the time the cancel and
		// dismiss listeners run.
		isCloseBtnClick = true;
		super.cancel();
	}
}
