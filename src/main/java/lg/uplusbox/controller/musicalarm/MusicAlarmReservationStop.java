/*
 * A two-step screen: layout1, with the time arrows and start button, is shown first, and pressing
 * start hides it and shows layout2. The arrow buttons and start button share this activity as
 * their click listener, but onClick reacts only to the start button, and onItemClick does nothing.
 */
package lg.uplusbox.controller.musicalarm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;

public class MusicAlarmReservationStop extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mMusicAlarmStopTitle;
	private TextView mAlarmStopMsg1;
	private TextView mAlarmStopMsg2;
	private TextView mAlarmTime;
	private TextView mTime;

	private ImageButton mTimeLeftBtn;
	private ImageButton mTimeRightBtn;

	private Button mStartBtn;

	private LinearLayout mLayout1;
	private LinearLayout mLayout2;

	private AlarmTimeArrayListAdapter mListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_music_setting_reservation_stop);

		mMusicAlarmStopTitle = (TextView) findViewById(R.id.musicalarm_main_title_text);
		mAlarmStopMsg1 = (TextView) findViewById(R.id.settingmsg1);
		mTimeLeftBtn = (ImageButton) findViewById(R.id.timeleftbtn);
		mAlarmTime = (TextView) findViewById(R.id.stoptimeset);
		mTimeRightBtn = (ImageButton) findViewById(R.id.timerightbtn);
		mAlarmStopMsg2 = (TextView) findViewById(R.id.settingmsg2);
		mTime = (TextView) findViewById(R.id.stoptimemain);
		mStartBtn = (Button) findViewById(R.id.startbtn);

		mLayout1 = (LinearLayout) findViewById(R.id.layout1);
		mLayout2 = (LinearLayout) findViewById(R.id.layout2);

		mTimeLeftBtn.setOnClickListener(this);
		mTimeRightBtn.setOnClickListener(this);
		mStartBtn.setOnClickListener(this);

		// Only layout1 is visible when the screen opens.
		mLayout2.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		// Compared by reference against the start button field, not by view id.
		if (v == mStartBtn) {
			mLayout2.setVisibility(View.VISIBLE);
			mLayout1.setVisibility(View.GONE);
		}
	}

}
