/*
 * Shows the saved music alarms under a clock face drawn at the current time, and lets the user
 * add, edit, switch on or off and bulk-delete them. onCreate checks permissions and then calls
 * init, which binds views and listeners, draws the clock once through updateTime and builds the
 * list through initMusicAlarmList; onResume rebuilds the list so changes made in
 * MusicAlarmSettingActivity appear. Delete mode is state spread across the adapter's check mode,
 * the bottom button bar and the enabled flags of the add and delete buttons, so onClick,
 * onBackPressed and initMusicAlarmList always change these together. The select-all button's own
 * label records whether its next tap checks or unchecks every row.
 */
package lg.uplusbox.controller.musicalarm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.setting.SettingMusicReferenceActivity;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.model.statistics.UBActiveStatsApi;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class MusicAlarmMainActivity extends UBBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private LinearLayout malarmAdd;
	private LinearLayout malarmDel;
	private ImageView mAlarmAddText;
	private ImageView mAlarmDelText;
	private LinearLayout mMusicAlarmMainLayout;

	/**
	 * Replaced by a fresh list from MusicAlarmDB on every initMusicAlarmList call, and never left
	 * null after that.
	 */
	ArrayList<MusicAlarmDataSet> musicAlarmList = new ArrayList<MusicAlarmDataSet>();
	private ListView mListview;

	private AlarmTimeArrayListAdapter mListAdapter;

	private LinearLayout mBottomBtn;
	private Button mDelBtn;
	private Button mCancelBtn;
	private Button mSellectAllBtn;

	private ImageView mAlertTimeHour;
	private ImageView mAlertTimeMinute;

	private int mHour;
	private int mMinute;

	private Calendar mCalendar;
	/**
	 * Set when the launching intent carries the "web_view_come_gnb" extra; the back button then
	 * reopens SettingMusicReferenceActivity instead of only finishing.
	 */
	public boolean inputGNB = false;

	/**
	 * Upper limit on saved alarms: once the list holds this many (10) or more, the add button is
	 * disabled.
	 */
	public static final int MUSIC_ALARM_MAX = 10;
	
	private ScrollView mEmptyAalrm;
	private LinearLayout mListViewLayout;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When permission is denied the activity finishes without init, so no views are bound;
		// onResume therefore rebuilds the list only below Android M or when
		// mIsAcceptedEssentialPermission is set.
		if (!this.checkPermissionAndSDK())
		{
			UBLog.e("", "permission is denied, just return");
			this.finish();
		}
		else
		{
			init();
		}
	}

	@Override
	public void init()
	{
		setContentView(R.layout.music_box_alarm_main_activity);

		// Only the presence of the extra matters here; its value is ignored.
		if (this.getIntent().hasExtra("web_view_come_gnb"))
		{
			inputGNB = true;
		}

		mMusicAlarmMainLayout = (LinearLayout) findViewById(R.id.music_alarm_main_layout);

		malarmAdd = (LinearLayout) findViewById(R.id.alarmadd);
		malarmDel = (LinearLayout) findViewById(R.id.alarmdel);
		mAlarmAddText = (ImageView) findViewById(R.id.alarmaddtext);
		mAlarmDelText = (ImageView) findViewById(R.id.alarmdeltext);

		mListview = (ListView) findViewById(R.id.alarmlistview);

		mBottomBtn = (LinearLayout) findViewById(R.id.alarmalertbottombtn);
		mDelBtn = (Button) findViewById(R.id.alarmdelbtn);
		mCancelBtn = (Button) findViewById(R.id.alarmcancelbtn);
		mSellectAllBtn = (Button) findViewById(R.id.alarmselectallbtn);

		mAlertTimeHour = (ImageView) findViewById(R.id.alarmhour);
		mAlertTimeMinute = (ImageView) findViewById(R.id.alarmminute);
		
		mEmptyAalrm = (ScrollView)findViewById(R.id.music_alarm_empty);
		mListViewLayout = (LinearLayout)findViewById(R.id.alarmlistviewlayout);

		UBFontUtils.setGlobalFont(this, mMusicAlarmMainLayout);

		malarmAdd.setOnClickListener(this);
		malarmDel.setOnClickListener(this);
		mDelBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mSellectAllBtn.setOnClickListener(this);

		// The delete/cancel/select-all bar stays hidden until delete mode is entered.
		mBottomBtn.setVisibility(View.GONE);

		CommonSimpleTitleBarLayout titleBar = new CommonSimpleTitleBarLayout(this, 2);

		titleBar.setBackTitle(getResources().getString(R.string.music_alarm_top_title));
		titleBar.setBackButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (inputGNB)
				{
					// setting 메뉴 나타나게 해줌
					Intent intent = new Intent(MusicAlarmMainActivity.this, SettingMusicReferenceActivity.class);
					// Passes the same extra on, so the settings screen is opened the same way this
					// one was.
					intent.putExtra("web_view_come_gnb", "Y");

					MusicAlarmMainActivity.this.finish();
					MusicAlarmMainActivity.this.startActivity(intent);
				}
				else
				{
					MusicAlarmMainActivity.this.finish();
				}
			}
		});

		// The clock is drawn once, with the time at which the screen was built; nothing redraws it
		// later.
		updateTime();
		initMusicAlarmList();
		// The list is built first; if the access check fails, a dialog covers it and dismissing
		// the dialog closes this screen.
		if (StoreUtils.isMusicStoreAccessDeniedForeign(this))
		{
			StoreUtils.showMusicStoreAccessDeniedDialog(this, new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					finish();
				}
			});
		}
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mIsAcceptedEssentialPermission)
		{
			// Rebuilding creates a new adapter, so any delete-mode selection is dropped when the
			// screen returns to the foreground.
			initMusicAlarmList();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_SETTING_MUSIC_ALARM);
		super.onStart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Sends the statistics and combine-log events, then deletes each non-null item by its id
	 * through MusicAlarmUtil.deleteAlarm and returns how many deletions were requested. Null
	 * entries are skipped, and a null or empty list gives 0; for example [a, null, b] deletes a
	 * and b and returns 2.
	 */
	private int removeAlarm(ArrayList<MusicAlarmDataSet> checkedItems)
	{

		String imoryId = UBUtils.getMyImoryId(this, true);
		// A null ID is sent as an empty string.
		UBActiveStatsApi.send(this, imoryId == null ? "" : imoryId, "U", null, "104", "999999");
		UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_START_MUSIC_ALARM);
		int cnt = 0;
		if (checkedItems != null && !checkedItems.isEmpty())
		{
			Iterator<MusicAlarmDataSet> iter = checkedItems.iterator();
			while (iter.hasNext())
			{
				MusicAlarmDataSet item = iter.next();
				if (item != null)
				{
					MusicAlarmUtil.deleteAlarm(this, item.getId());
					cnt++;
				}
			}
		}
		return cnt;

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.alarmdel :
				// Enters delete mode: clears any checks, turns on check mode, and disables add and
				// delete so the mode can only be left through the bottom bar or back.
				mBottomBtn.setVisibility(View.VISIBLE);

				mListAdapter.uncheckAll(false);
				mListAdapter.setCheckMode(true, true);
				
				malarmAdd.setEnabled(false);
				mAlarmAddText.setEnabled(false);
				malarmDel.setEnabled(false);
				mAlarmDelText.setEnabled(false);
				mSellectAllBtn.setText(getResources().getString(R.string.select_all));
				break;
			case R.id.alarmadd :
				startActivity(new Intent(this, MusicAlarmSettingActivity.class));
				break;
			case R.id.alarmselectallbtn :
				// The label decides the action, so it must stay in step with the checkboxes;
				// mAlarmCheckBoxChangedListener keeps it so when rows are toggled one by one.
				if (mSellectAllBtn.getText().toString().equals(getResources().getString(R.string.deselect_all)))
				{
					mSellectAllBtn.setText(getResources().getString(R.string.select_all));
					mListAdapter.uncheckAll(true);
					mListAdapter.notifyDataSetChanged();
				}
				else
				{
					mSellectAllBtn.setText(getResources().getString(R.string.deselect_all));
					mListAdapter.checkAll(true);
					mListAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.alarmdelbtn :
				ArrayList<MusicAlarmDataSet> checkedItems = mListAdapter.getCheckedItems();
				// With nothing checked, a toast is shown and the screen stays in delete mode.
				if (checkedItems == null || checkedItems.isEmpty())
				{
					Toast t = Toast.makeText(this, getResources().getString(R.string.music_alarm_no_delete),
							Toast.LENGTH_SHORT);
					ToastMaster.setToast(t);
					t.show();
					break;
				}

				int cnt = removeAlarm(checkedItems);

				if (cnt > 0)
				{
					UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_SETTING_MUSIC_ALARM_DEL);
					// The deleted count is formatted into the message, e.g. 2 for two removed
					// alarms.
					Toast t = Toast.makeText(this, getString(R.string.music_alarm_delete_item, cnt),
							Toast.LENGTH_LONG);
					ToastMaster.setToast(t);
					t.show();
				}
				mBottomBtn.setVisibility(View.GONE);
				// Reloading builds a new adapter and reapplies the add and delete enabled rules
				// from the new count; the following check-mode calls act on that new adapter.
				initMusicAlarmList();
				
				mListAdapter.setCheckMode(false,false);
				mListAdapter.uncheckAll(false);
				
				malarmAdd.setEnabled(true);
				mAlarmAddText.setEnabled(true);

				break;
			case R.id.alarmcancelbtn :
				
				mListAdapter.uncheckAll(false);
				mListAdapter.setCheckMode(false, false);
				mBottomBtn.setVisibility(View.GONE);
				malarmAdd.setEnabled(true);
				mAlarmAddText.setEnabled(true);
				// Reloading is what re-enables the delete button, according to the current count.
				initMusicAlarmList();
				break;
			default :
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		// In delete mode a row tap toggles its checkbox; otherwise it opens the alarm's settings
		// screen with its id.
		if (mListAdapter.isCheckMode())
		{
			mListAdapter.checkToggle(position, (ViewGroup) view);
		}
		else
		{
			MusicAlarmDataSet alarm = mListAdapter.getItem(position);
			if (alarm != null)
			{
				Intent intent = new Intent(MusicAlarmMainActivity.this, MusicAlarmSettingActivity.class);
				intent.putExtra("alarm_id", alarm.getId());
				startActivity(intent);
			}
		}
	}

	/**
	 * Keeps the select-all label in step with the checkboxes: with 3 of 3 rows checked it reads
	 * deselect-all, with 2 of 3 it reads select-all.
	 */
	private AlarmTimeArrayListAdapter.OnSubItemChangedListener mAlarmCheckBoxChangedListener = new AlarmTimeArrayListAdapter.OnSubItemChangedListener()
	{
		@Override
		public void onSubItemChanged(int position, View view)
		{
			if (mListAdapter.getCheckedCount() == mListAdapter.getCount())
			{
				mSellectAllBtn.setText(getResources().getString(R.string.deselect_all));
			}
			else
			{
				mSellectAllBtn.setText(getResources().getString(R.string.select_all));
			}
		}
	};

	/**
	 * Reloads alarms from MusicAlarmDB, replaces the adapter (dropping any check state) and
	 * rewires its listeners, then sets button states from the count: add is enabled below 10
	 * alarms and delete above 0. For example, 10 alarms disable add; 0 alarms disable delete and
	 * show the empty view in place of the list.
	 */
	private void initMusicAlarmList()
	{
		musicAlarmList = MusicAlarmDB.getList(this);

		// A null result is swapped for an empty list so the adapter always gets a list.
		if (musicAlarmList == null || musicAlarmList.isEmpty())
		{
			musicAlarmList = new ArrayList<MusicAlarmDataSet>();
		}

		mListAdapter = new AlarmTimeArrayListAdapter(this, musicAlarmList);
		mListview.setAdapter(mListAdapter);
		mListAdapter.setOnSubItemClickListener(mAlarmEnableBtnClickListener);
		mListAdapter.setOnSubItemChangedListener(mAlarmCheckBoxChangedListener);
		mListview.setOnItemClickListener(this);

		if (mListAdapter.getCount() >= MUSIC_ALARM_MAX)
		{
			malarmAdd.setEnabled(false);
			mAlarmAddText.setEnabled(false);
		}
		else
		{
			malarmAdd.setEnabled(true);
			mAlarmAddText.setEnabled(true);
		}

		if (mListAdapter.getCount() == 0)
		{
			malarmDel.setEnabled(false);
			mAlarmDelText.setEnabled(false);
		}
		else
		{
			malarmDel.setEnabled(true);
			mAlarmDelText.setEnabled(true);
		}
		
		
		// The list view's count matches the adapter just set, so it equals
		// mListAdapter.getCount().
		if(mListview.getCount() == 0) {
			mEmptyAalrm.setVisibility(View.VISIBLE);
			mListViewLayout.setVisibility(View.GONE);
		}
		else {
			mEmptyAalrm.setVisibility(View.GONE);
			mListViewLayout.setVisibility(View.VISIBLE);
		}
		
		mBottomBtn.setVisibility(View.GONE);

	}

	@Override
	public void onBackPressed()
	{
		// Back in delete mode leaves the mode without closing the screen or reloading the list,
		// applying the same add and delete rules as initMusicAlarmList.
		if (mListAdapter != null && mListAdapter.isCheckMode() == true)
		{
			mListAdapter.setCheckMode(false, false);
			mBottomBtn.setVisibility(View.GONE);
			if (mListAdapter.getCount() >= MUSIC_ALARM_MAX)
			{
				malarmAdd.setEnabled(false);
				mAlarmAddText.setEnabled(false);
			}
			else
			{
				malarmAdd.setEnabled(true);
				mAlarmAddText.setEnabled(true);
			}

			if (mListAdapter.getCount() == 0)
			{
				malarmDel.setEnabled(false);
				mAlarmDelText.setEnabled(false);
			}
			else
			{
				malarmDel.setEnabled(true);
				mAlarmDelText.setEnabled(true);
			}

		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Handles taps on controls inside a row; only sub-item id 0, the enable toggle, has an effect.
	 */
	private AlarmTimeArrayListAdapter.OnSubItemClickListener mAlarmEnableBtnClickListener = new AlarmTimeArrayListAdapter.OnSubItemClickListener()
	{
		@Override
		public void onSubItemClicked(int position, int subItemId, View view)
		{
			Context context = MusicAlarmMainActivity.this;
			switch (subItemId)
			{
				// enable/disable toggle button of a list row
				case 0 :
					MusicAlarmDataSet item = mListAdapter.getItem(position);
					boolean enable = item.getEnableAlarm();

					// A snoozing alarm has its snooze updated by id before its enabled state is
					// flipped.
					if (item.getSnoozeEnable())
					{
						MusicAlarmUtil.updateSnoozeAlarm(context, item.getId());
					}

					enable = !enable;
					// The list item is changed in place and then saved through updateAlarm with
					// the new state; the confirmation toast appears only when switching on.
					item.setEnableAlarm(enable);

					MusicAlarmUtil.updateAlarm(item, context, enable);

					if (enable)
					{
						MusicAlarmUtil.popAlarmSetToast(context, item.getHour(), item.getMinute(), item.getDaysOfWeek());
					}
					// The row button's background follows the new state just stored on the item.
					if (item.getEnableAlarm() == true)
					{
						view.setBackgroundResource(R.drawable.setting_alram_btn_on);
					}
					else
					{
						view.setBackgroundResource(R.drawable.setting_alram_btn_off);
					}
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Turns the current time into hand angles in degrees: the minute hand moves 6 per minute, the
	 * hour hand 30 per hour on a 12-hour dial plus 0.5 per minute. At 14:30 the hour hand gets (2
	 * × 30) + 15 = 75 and the minute hand 180.
	 */
	private void updateTime()
	{
		mCalendar = Calendar.getInstance();
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinute = mCalendar.get(Calendar.MINUTE);

		mAlertTimeHour.setImageBitmap(MusicAlarmUtil.rotateImage(getApplicationContext(), R.drawable.setting_alram_img_hour,
				(mHour % 12) * 30 + (int) (mMinute * 0.5)));
		mAlertTimeMinute.setImageBitmap(MusicAlarmUtil.rotateImage(getApplicationContext(), R.drawable.setting_alram_img_minute,
				mMinute * 6));
		mAlertTimeHour.setScaleType(ImageView.ScaleType.CENTER);
		mAlertTimeMinute.setScaleType(ImageView.ScaleType.CENTER);
	}

}
