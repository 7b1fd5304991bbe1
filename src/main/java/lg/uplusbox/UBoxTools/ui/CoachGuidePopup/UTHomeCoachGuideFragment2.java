/*
 * Second page of the coach guide. It inflates its layout and lets the user flip a switch by
 * tapping the row around it. On close, it stores a preference to stop showing the guide if the
 * switch is on, then finishes the host activity. init reads views through mRootview, so
 * onCreateView must have run before onViewCreated calls it.
 */
package lg.uplusbox.UBoxTools.ui.CoachGuidePopup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.fragment.UTCommonFragment;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UTHomeCoachGuideFragment2 extends UTCommonFragment {
    private LinearLayout mClose;
    private LinearLayout mSwitchLayout;
    private Switch mSwitch;
    private View mRootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.ub_sbr_guide_info2, container, false);
        return mRootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        // mRootview is the root that onCreateView returned, which is the same view Android passes
        // to onViewCreated.
        mSwitchLayout = (LinearLayout) mRootview.findViewById(R.id.coach_guide_check_layout);
        mSwitchLayout.setOnClickListener(mViewOnClickListener);

        mSwitch = (Switch) mRootview.findViewById(R.id.coach_guide_check);

        mClose = (LinearLayout) mRootview.findViewById(R.id.coach_guide_close);
        mClose.setOnClickListener(mViewOnClickListener);
    }

    View.OnClickListener mViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Tapping anywhere in the row inverts the switch, so the whole row is its touch
                // target.
                case R.id.coach_guide_check_layout : {
                    if(mSwitch.isChecked()) {
                        mSwitch.setChecked(false);
                    } else {
                        mSwitch.setChecked(true);
                    }
                    break;
                }
                case R.id.coach_guide_close: {
                    // Only a checked switch writes false to the display preference. An unchecked
                    // switch leaves the stored value as it was, so closing never turns the guide
                    // back on.
                    if(mSwitch.isChecked()) { //체크가 되어있다면
                        UBPrefPhoneShared.setSBRGuideDisplay(getActivity(), false);
                    }
                    // The host activity is finished whether or not the preference was written.
                    getActivity().finish();
                    break;
                }
                default: break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
