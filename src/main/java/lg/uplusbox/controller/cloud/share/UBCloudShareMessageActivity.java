/*
 * Collects an optional text message to go with a photo, video or document share and returns it to
 * the caller as the activity result. The media type comes from the MY_MEDIA_TYPE_KEY extra and
 * picks the title and back-bar label; any other value closes the screen. As the user types, a
 * counter beside the field shows the current length against a maximum read from resources. OK
 * returns the text under USER_MESSAGE, and Cancel returns RESULT_CANCELED.
 */
package lg.uplusbox.controller.cloud.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.UBBaseActivity;

public class UBCloudShareMessageActivity extends UBBaseActivity implements
		TextWatcher {

	public static final String MY_MEDIA_TYPE_KEY = "MY_MEDIA_TYPE_KEY";
	public static final int SHARE_TYPE_PHOTO = 1;
	public static final int SHARE_TYPE_VIDEO = 2;
	public static final int SHARE_TYPE_DOCUMENT = 3;

	public static final String USER_MESSAGE = "USER_MESSAGE";

	private UBCommonBottomBarLayout mUBCommonBottomBarLayout;
	private TextView mTitle;

	private EditText mEdit;
	private TextView mEditLen;
	private int mMyMediaType, mEditLenMax;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ub_cloud_share_message_activity);

		// -1 is the fallback when the extra is missing, and it lands in the default branch of the
		// switch below.
		mMyMediaType = getIntent().getIntExtra(MY_MEDIA_TYPE_KEY, -1);

		mTitle = (TextView) findViewById(R.id.title);

		mEdit = (EditText) findViewById(R.id.edit);
		mEdit.addTextChangedListener(this);
		mEdit.setHint(R.string.kakao_share_message_hint);

		mEditLen = (TextView) findViewById(R.id.edit_length);
		// Only the "n/max" label uses this maximum; nothing here stops input past it.
		mEditLenMax = getResources()
				.getInteger(R.integer.share_msg_input_max);
		mEditLen.setText(mEditLen.length() + "/" + mEditLenMax);

		// create header layout
		CommonSimpleTitleBarLayout mHeader = new CommonSimpleTitleBarLayout(
				this, 2);

		switch (mMyMediaType) {
		case SHARE_TYPE_PHOTO:
			mTitle.setText(R.string.input_title_for_photo_share);
			mHeader.setBackTitle(getResources().getString(
					R.string.ub_cloud_tab_photo));
			break;
		case SHARE_TYPE_VIDEO:
			mTitle.setText(R.string.input_title_for_video_share);
			mHeader.setBackTitle(getResources().getString(
					R.string.ub_cloud_tab_movie));
			break;
		case SHARE_TYPE_DOCUMENT:
			mTitle.setText(R.string.input_title_for_doc_share);
			mHeader.setBackTitle(getResources().getString(
					R.string.ub_cloud_tab_document));
			break;
		// finish() only schedules the close, so the rest of onCreate still runs and attaches its
		// listeners.
		default:
			finish();
			break;
		}

		// add button listener
		View.OnClickListener btnlistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		mHeader.setBackButtonClickListener(btnlistener);

		// The same id array is passed as both arguments, so each button's title id is what the
		// click handler switches on.
		final int[] tilteName = { R.string.common_dialog_button_ok,
				R.string.common_dialog_button_cancel};
		mUBCommonBottomBarLayout = new UBCommonBottomBarLayout(mContext,
				R.id.cloud_share_message_bottom_btn);
		mUBCommonBottomBarLayout.setButtonLayout(0, tilteName, tilteName);
		mUBCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(
					UBCommonBottomBarLayout uBCommonBottomBarLayout,
					int btnId, int titleId) {
				// The handler switches on the title id rather than btnId, so it depends on the
				// title array set above.
				switch (titleId) {
				case R.string.common_dialog_button_ok:
					String msg = mEdit.getText().toString();
					// An empty message falls back to a stock text for photo and video only, so a
					// document share with no input returns an empty string.
					if (msg.isEmpty()) {
						if (mMyMediaType == SHARE_TYPE_PHOTO)
							msg = getString(R.string.ub_photo_share_message);
						else if (mMyMediaType == SHARE_TYPE_VIDEO)
							msg = getString(R.string.ub_video_share_message);
					}
					Intent intent = new Intent();
					intent.putExtra(USER_MESSAGE, msg);
					setResult(RESULT_OK, intent);
					break;
				case R.string.common_dialog_button_cancel:
					setResult(RESULT_CANCELED);
					break;

				}
				// This runs after every button, so the screen closes even for a title id that
				// matches neither case.
				finish();
			}
		});
		mUBCommonBottomBarLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Detaching here stops onTextChanged from touching views while the activity is being torn
		// down.
		if (mEdit != null)
			mEdit.removeTextChangedListener(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: typing a fifth character with a resource maximum of 100 shows "5/100"; the
		// isFinishing check skips updates during close.
		if(!isFinishing() && mEditLen != null && mEdit != null)
			mEditLen.setText(mEdit.length() + "/" + mEditLenMax);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
