/*
 * Settings screen that lists four linked-app rows and lets the user unlink the app stored for a
 * row. onCreate wires each row and the back button to onClick. onClick drops repeat taps, maps the
 * tapped row to a category number kept in the category field, and opens a confirmation dialog. The
 * movie row reads and clears the selected video player preferences. The other rows read and clear
 * the per-category app name, package and popup flag in UBPrefPhoneShared, and when nothing is
 * stored a toast replaces the dialog.
 */
package lg.uplusbox.controller.setting.connectApp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBSettingConnectAppActivity extends UBBaseActivity implements View.OnClickListener{

    /**
     * View
     */
    private TextView mTitleText = null;
    private LinearLayout mConnect_app_layout = null;

    private int category = -1;

    /**
     * Data
     */
    private UBPreventDoubleClick mPreventDoubleClick = null;

    /**
     * (non-Javadoc)
     * @see lg.uplusbox.controller.UBBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ub_connect_app_setting_layout);
        // Runs after setContentView, because it looks up title bar views that exist only once the
        // layout is inflated.
        setTitleBackGround();

        mTitleText = (TextView)findViewById(R.id.cloud_title_text);
        findViewById(R.id.commonSearch).setVisibility(View.GONE);
        mTitleText.setText(R.string.ub_setting_connect_app_set);

        /**
         * Data
         */
        mPreventDoubleClick = new UBPreventDoubleClick(200);

        /**
         * View
         */
        findViewById(R.id.ub_movie_app_layout).setOnClickListener(this);
        findViewById(R.id.ub_music_app_layout).setOnClickListener(this);
        findViewById(R.id.ub_document_app_layout).setOnClickListener(this);
        findViewById(R.id.ub_explorer_app_layout).setOnClickListener(this);
        findViewById(R.id.btn_gnb).setOnClickListener(this);
        mConnect_app_layout = (LinearLayout) findViewById(R.id.connect_app_layout);

        /**
         * 글꼴 변경
         */
        UBFontUtils.setGlobalFont(mContext, mConnect_app_layout);
    }

    /**
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // When isDoubleClick reports true, the tap is dropped before category changes or any
        // dialog opens.
        if(mPreventDoubleClick.isDoubleClick()){return;}
        switch (v.getId()) {
            case R.id.ub_movie_app_layout: {
                category = 3;
            } break;
            case R.id.ub_music_app_layout: {
                category = 2;
            } break;
            case R.id.ub_document_app_layout: {
                category = 5;
            } break;
            case R.id.ub_explorer_app_layout: {
                category = 6;
            } break;
            // The back button finishes the screen and returns here, so it never reaches the popup
            // code below.
            case R.id.btn_gnb: {
                finish();
                return;
            }
        }
        // The movie row is routed by its id, not by category, to the video player popup. Every
        // other row passes the category just set; for example, the music row passes 2.
        if(v.getId() == R.id.ub_movie_app_layout) {
            showVideoSelectedDeletePopup(mContext);
        } else {
            showConnectAppDeletePopup(mContext, category);
        }
    }

    public void setTitleBackGround() {
        ((FrameLayout)findViewById(R.id.title_bar_cloud_layout)).setBackgroundColor(Color.WHITE);
        ((LinearLayout)findViewById(R.id.title_bar_cloud_round_layout)).setVisibility(View.GONE);
    }
    
    /**
     * 연동 앱 삭제 팝업
     * @param category
     */
	private void showConnectAppDeletePopup(final Context context, final int category) {
		boolean isPopupActive = UBPrefPhoneShared.getConnectAppPopupVisibility(context, category);
		String appName = UBPrefPhoneShared.getCheckAppName(context, category);
		// A set popup flag or an empty app name both lead to a toast only. After a delete below,
		// the flag is true, so the next tap on that row lands here.
		if(isPopupActive || TextUtils.isEmpty(appName)) {
			UBToast.makeText(context, R.string.ub_setting_connect_app_toast, Toast.LENGTH_SHORT).show();
			return;
		}
		
		 final UBCommonDialogTextType AppDelPopup = new UBCommonDialogTextType(context, R.string.ub_setting_connect_app_delete_title, new int[] { R.string.cancel, R.string.appbox_delete });
		 AppDelPopup.addTextView(getString(R.string.ub_setting_connect_app_delete_msg, appName));
		 AppDelPopup.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is compared against the same string ids that were given as button labels
				// when the dialog was built.
				switch (which) {
				case R.string.appbox_delete: 
					// Deleting clears the stored package and name to empty strings and sets the
					// popup flag, which together make this method show the toast next time.
					UBPrefPhoneShared.setCheckAppPackageName(context, category, "", "");
					UBPrefPhoneShared.setConnectAppPopupVisibility(context, category, true);
					break;
					
				case R.string.cancel: 
					AppDelPopup.dismiss();
					break;
				}
				// Runs for either button, so the dialog also closes when which matches neither
				// case.
				dialog.dismiss();
			}
		 });
		 AppDelPopup.show();
	}

	private void showVideoSelectedDeletePopup(final Context context) {
		String videoPlayer = UBPrefPhoneShared.getVideoSelectedPlayer(mContext);
		String videoPlayerName = UBPrefPhoneShared.getVideoSelectedPlayerName(mContext);
		// Both the stored player and its name must be non-empty; otherwise only the toast is
		// shown.
		if(videoPlayer.isEmpty() || videoPlayerName.isEmpty()) {
			UBToast.makeText(context, R.string.ub_setting_connect_app_toast, Toast.LENGTH_SHORT).show();
			return;
		}
		
		final UBCommonDialogTextType AppDelPopup = new UBCommonDialogTextType(context, R.string.ub_setting_connect_app_delete_title, new int[] { R.string.cancel, R.string.appbox_delete });
		AppDelPopup.addTextView(getString(R.string.ub_setting_connect_app_delete_msg, videoPlayerName));
		AppDelPopup.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case R.string.appbox_delete: 
					// Clearing both preferences to empty strings makes the next tap on the movie
					// row show the toast.
					UBPrefPhoneShared.setVideoSelectedPlayer(mContext, "");
					UBPrefPhoneShared.setVideoSelectedPlayerName(mContext, "");
					break;
					
				case R.string.cancel: 
					AppDelPopup.dismiss();
					break;
				}
				dialog.dismiss();
			}
		});
	     
		AppDelPopup.show();
	}
}
