/*
 * Shows a coach-guide screen with a tick box and a close button. The tick state is held in isCheck
 * and drawn by swapping background drawables. On close, a ticked box sets the "AGAIN_HOME_GUIDE"
 * coach-guide flag to false through the setting manager, and then the hosting activity finishes.
 */
package lg.uplusbox.UBoxTools.backup.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;

public class UTHomeCoachGuideFragment2 extends UTCommonFragment {
	
	CheckBox backup_home_common_check;
	Button backup_bt_close;
	SharedPreferences sharedPrefer;
	SharedPreferences.Editor editor;
	/**
	 * Starts false to match the unticked drawable that init sets first; the close handler reads it
	 * to decide whether to write the setting.
	 */
	private boolean isCheck = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ut_coach_guide_home_fragment2, container, false);
	}

	@Override    
	public void onViewCreated(View view, Bundle savedInstanceState) { 
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}


	/**
	 * Called from onViewCreated, so the layout is already inflated and findViewById can locate
	 * both views in it.
	 */
	private void init(View v) { 
		
		backup_home_common_check = (CheckBox) v.findViewById(R.id.backup_home_common_check);
		backup_home_common_check.setBackgroundResource(R.drawable.common_check_nor);
		backup_home_common_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click flips isCheck and the matching drawable; the CheckBox's own checked
				// state is never read.
				if(isCheck){
					backup_home_common_check.setBackgroundResource(R.drawable.common_check_nor);
					isCheck=false;
				}else{
					backup_home_common_check.setBackgroundResource(R.drawable.common_check_foc);
					isCheck=true;
				}
			}
		});

		backup_bt_close = (Button) v.findViewById(R.id.backup_bt_close);
		backup_bt_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The setting is written only when the box is ticked; otherwise closing just
				// finishes without changing it.
				if(isCheck){
					UTBackupSettingManager.getInstance(getActivity()).setCoachGuide("AGAIN_HOME_GUIDE", false);
				}
				// This ends the whole hosting activity, not only this fragment.
				getActivity().finish();
			}
		});

	}


	@Override 
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
}
