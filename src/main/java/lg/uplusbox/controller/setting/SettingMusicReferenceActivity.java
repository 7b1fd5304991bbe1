/*
 * Settings screen with one toggle for the lock screen music player. onCreate reads the saved
 * preference into turnLock and shows the matching toggle image. Each tap flips turnLock, swaps the
 * image and writes the new value straight back to the preference, so there is no save step on
 * exit. The back button only finishes the screen, unless the launching intent carried the
 * web_view_come_gnb extra, in which case it also opens UBSettingActivity.
 */
package lg.uplusbox.controller.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class SettingMusicReferenceActivity extends UBBaseActivity implements View.OnClickListener {

    /**
     * True when the launching intent has the web_view_come_gnb extra; only its presence is
     * checked, not its value.
     */
    private boolean inputGNB = false;
    /**
     * Mirrors the stored preference so each tap can flip it without reading the preference again.
     */
    private boolean turnLock;
    private ImageView mLockPlayer;
    private TextView settinglocksub, settinglocktitle, settingtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_music_reference_activity);

        settingtitle = (TextView) findViewById(R.id.setting_music_title);
        settinglocktitle = (TextView) findViewById(R.id.music_setting_lock_title);
        settinglocksub = (TextView) findViewById(R.id.music_setting_lock_sub);
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(SettingMusicReferenceActivity.this, settingtitle, settinglocktitle, settinglocksub);

        mLockPlayer = (ImageView) findViewById(R.id.lock_play_on);

        if (getIntent().hasExtra("web_view_come_gnb")) {
            inputGNB = true;
        }

        turnLock = UBPrefPhoneShared.getLockScreenPlayerUse(SettingMusicReferenceActivity.this);
        if (turnLock)
            mLockPlayer.setImageResource(R.drawable.common_btn_toggle_on);
        else
            mLockPlayer.setImageResource(R.drawable.common_btn_toggle_off);
        mLockPlayer.setOnClickListener(this);

        CommonSimpleTitleBarLayout simpleTitleBarLayout = new CommonSimpleTitleBarLayout(SettingMusicReferenceActivity.this, 2);
        simpleTitleBarLayout.setBackTitle(getResources().getString(R.string.ub_setting_musicRef));
        simpleTitleBarLayout.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (inputGNB) {
                    Intent intent = new Intent(SettingMusicReferenceActivity.this, UBSettingActivity.class);
                    // finish is called before startActivity; finish only marks this activity to
                    // close, so the settings screen still starts.
                    finish();
                    startActivity(intent);
                } else
                    finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
        case R.id.lock_play_on:

            if (turnLock) {
                mLockPlayer.setImageResource(R.drawable.common_btn_toggle_off);
                turnLock = false;
            } else {
                mLockPlayer.setImageResource(R.drawable.common_btn_toggle_on);
                turnLock = true;
            }
            // Written on every tap, so the stored value always matches the image shown.
            UBPrefPhoneShared.setLockScreenPlayerUse(SettingMusicReferenceActivity.this, turnLock);
            break;
        }
    }

    /**
     * This and the overrides below only call the superclass, so lifecycle and touch handling are
     * the base activity's.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }
}
