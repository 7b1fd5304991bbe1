/*
 * Shows the Google One migration screen and displays one of five panels, chosen by the int extra
 * GOM_STATE_TYPE. onCreate checks permissions, binds the panel views in init and reads the mode.
 * onResume hides every panel and then shows the one for the mode, so the choice is reapplied each
 * time the activity resumes. The guide panel's button opens UBGoogleOneWebViewActivity and closes
 * this screen.
 */
package lg.uplusbox.controller.GoogleOneMigration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.UBGoogleOneWebViewActivity;
import lg.uplusbox.controller.UBBaseActivity;

public class UBGoogleMigrationActivity extends UBBaseActivity implements View.OnClickListener, Handler.Callback {
    private LinearLayout gom_guide;
    private LinearLayout gom_guide_btn;
    private LinearLayout gom_fail_google_one_user;
    private LinearLayout gom_fail_used_benefit;
    private LinearLayout gom_ready_01_02;
    private LinearLayout gom_state;

    /**
     * Mode chosen from the launch intent; it stays GOM_GUIDE unless onCreate reads another value.
     */
    public int migration_launch_mode = 0;
    /**
     * Intent extra key for the mode; the values 0 to 7 below are the modes, and several of them
     * share one panel.
     */
    public static final String GOM_STATE_TYPE = "GOM_STATE_TYPE";
    public static final int GOM_GUIDE = 0;
    public static final int GOM_FAIL_GO_USER = 1;
    public static final int GOM_FAIL_USED_BENEFIT = 2;
    public static final int GOM_READY_01 = 3;
    public static final int GOM_READY_02 = 4;
    public static final int GOM_STATE_READY = 5;
    public static final int GOM_STATE_MOVE = 6;
    public static final int GOM_STATE_COMPLETE = 7;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the check fails, onCreate returns before the layout is set and before the mode is
        // read.
        if(checkPermissionAndSDK() == false) {
            UBLog.e("", "permission is denied, just return");
            return;
        }
        init();

        // 런치모드 획득
        Intent intent = getIntent();
        // An intent without the extra gives GOM_GUIDE (0).
        migration_launch_mode = intent.getIntExtra(GOM_STATE_TYPE, GOM_GUIDE);

    }

    @Override
    public void init() {
        // Sets the layout and binds the panel fields that onResume toggles, so it must run before
        // onResume.
        setContentView(R.layout.ub_google_one_migration_activity);

        gom_guide = (LinearLayout) findViewById(R.id.gom_guide);
        gom_guide_btn = (LinearLayout) findViewById(R.id.gom_guide_btn);
        // The guide button uses its own listener instead of the activity's onClick.
        gom_guide_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UBGoogleOneWebViewActivity.class);
                startActivity(intent);
                // Finishing means that going back from the web view does not return to this guide.
                finish();
            }
        });
        gom_fail_google_one_user = (LinearLayout) findViewById(R.id.gom_fail_google_one_user);
        gom_fail_used_benefit = (LinearLayout) findViewById(R.id.gom_fail_used_benefit);
        gom_ready_01_02 = (LinearLayout) findViewById(R.id.gom_ready_01_02);
        gom_state = (LinearLayout) findViewById(R.id.gom_state);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hiding all panels first ensures that at most one is visible; an unknown mode leaves
        // every panel hidden.
        gom_guide.setVisibility(View.GONE);
        gom_fail_google_one_user.setVisibility(View.GONE);
        gom_fail_used_benefit.setVisibility(View.GONE);
        gom_ready_01_02.setVisibility(View.GONE);
        gom_state.setVisibility(View.GONE);
        switch (migration_launch_mode) {
            case GOM_GUIDE:
                gom_guide.setVisibility(View.VISIBLE);
                break;
            case GOM_FAIL_GO_USER:
                gom_fail_google_one_user.setVisibility(View.VISIBLE);
                break;
            case  GOM_FAIL_USED_BENEFIT:
                gom_fail_used_benefit.setVisibility(View.VISIBLE);
                break;
            // Modes 3 and 4 both show the same ready panel, and modes 5 to 7 below all show the
            // state panel.
            case GOM_READY_01:
                gom_ready_01_02.setVisibility(View.VISIBLE);
                break;
            case  GOM_READY_02:
                gom_ready_01_02.setVisibility(View.VISIBLE);
                break;
            case GOM_STATE_READY:
                gom_state.setVisibility(View.VISIBLE);
                break;
            case  GOM_STATE_MOVE:
                gom_state.setVisibility(View.VISIBLE);
                break;
            case GOM_STATE_COMPLETE:
                gom_state.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * No view in this activity is shown registering this listener, so the body does nothing.
     */
    @Override
    public void onClick(View view) {

    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning false reports every message as not handled here.
        return false;
    }
}
