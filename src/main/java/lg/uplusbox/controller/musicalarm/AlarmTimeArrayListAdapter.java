/*
 * Adapter that renders each MusicAlarmDataSet as a list row with label, 12-hour time with AM/PM,
 * repeat days and an enable button, and in check mode swaps the button for a checkbox. Row views
 * are recycled: a Holder kept in each view's tag caches child lookups, and getView rebinds every
 * text, image and listener on each call so a reused row carries nothing from its previous
 * position. Checkbox changes update the base CheckedArrayAdapter through check() and then notify
 * an optional OnSubItemChangedListener; enable-button taps go to an optional
 * OnSubItemClickListener. Check mode and checked state come from the base adapter.
 */
package lg.uplusbox.controller.musicalarm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.CheckedArrayAdapter;

public class AlarmTimeArrayListAdapter extends CheckedArrayAdapter<MusicAlarmDataSet>
{
	/**
	 * Sub-item id reported when the enable button is tapped; it is the only id this adapter sends.
	 */
	public static final int SUB_ITEM_ID_ALARM_ENABLED = 0; 
	
	private OnSubItemChangedListener mCheckBoxClickListener;
	private OnSubItemClickListener mButtonClickListener;

	
	public AlarmTimeArrayListAdapter(Context _context, int _textViewResourceId)
	{
		super(_context, _textViewResourceId);
	}

	
	/**
	 * getView inflates its own row layout, so rows do not rely on the 0 resource id given here.
	 */
	public AlarmTimeArrayListAdapter(Context _context, ArrayList<MusicAlarmDataSet> _objects) 
	{
		super(_context, 0, _objects);
	}
	
	
	@Override
	public View getView(final int _position, View _view, ViewGroup _parent) 
	{
		final MusicAlarmDataSet _mMusicAlarmDataSet = getItem(_position);

		if (_view == null) 
		{
			_view = LayoutInflater.from(getContext()).inflate(R.layout.music_box_music_alarm_list_item, null);
		}
		// A recycled view already holds its Holder in the tag; a freshly inflated one gets a new
		// Holder stored there.
		Holder holder = (Holder) _view.getTag();
		if (holder == null) 
		{
			holder = new Holder(_view);
			_view.setTag(holder);
		}
		CheckBox checkBox = holder.getCheckBox();
		TextView label = holder.getLabel();
        TextView ampm = holder.getAmPm();
        TextView hour = holder.getHour();
        TextView minute = holder.getMinute();
        TextView days = holder.getDays();
        Button enabler = holder.getEnabler();
        
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), label, ampm, hour, minute, days);

        int hourInt = 0;
        // Converts 24-hour to 12-hour display: hours 12 to 23 are PM and use hour % 12, hours 0 to
        // 11 are AM, and 0 becomes 12 in both. Examples: 0 shows 12 AM, 12 shows 12 PM, 15 shows
        // 03 PM, 9 shows 09 AM.
        if( _mMusicAlarmDataSet.getHour() > 11 )
        {
			ampm.setText(R.string.music_alarm_pm_k);			
			hourInt = _mMusicAlarmDataSet.getHour() % 12;
			if( hourInt == 0 )
				hourInt = 12;
        }else{
			ampm.setText(R.string.music_alarm_am_k);										
			hourInt = _mMusicAlarmDataSet.getHour();
			if( hourInt == 0 )
				hourInt = 12;
        }
        // Zero-pads to two digits, so 3 becomes "03"; the minute below is padded the same way.
        hour.setText(String.format("%02d", hourInt));
        
		//이름에 따른 display strong 변경
		if (TextUtils.isEmpty(_mMusicAlarmDataSet.getLabel()))
			label.setText(R.string.music_alarm);
		else
			label.setText(_mMusicAlarmDataSet.getLabel());

		//요일에 따른 display strong 변경
		String result = _mMusicAlarmDataSet.getDaysOfWeek().toString(_view.getContext(), true);
		// A null or empty day string falls back to the no-day text.
		if (result == null || result.length() == 0)
			days.setText(_view.getResources().getString(R.string.music_alarm_noday));
		else 
			days.setText(result);
		
		//시간에 따른 display strong 변경
		minute.setText(String.format("%02d", _mMusicAlarmDataSet.getMinute()));
	
		//snooze, enable에 따른 버튼들 변경
		if(_mMusicAlarmDataSet.getSnoozeEnable())
		{
			// Snooze takes precedence: a snoozing alarm shows the snooze image whatever
			// getEnableAlarm returns; otherwise the on or off image follows the enable flag.
			enabler.setBackgroundResource(R.drawable.setting_alram_btn_snooze);
		} else {
			if (_mMusicAlarmDataSet.getEnableAlarm() == true)
				enabler.setBackgroundResource(R.drawable.setting_alram_btn_on);
			else
				enabler.setBackgroundResource(R.drawable.setting_alram_btn_off);
		}
		
		if( isCheckMode() ) {
			
			enabler.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
			
			// Clears the previous listener before setChecked, so restoring state on a recycled row
			// does not fire the old listener and call check() for the wrong position.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(isChecked(_position));
			// A non-focusable checkbox lets the list row itself still receive item clicks.
			checkBox.setFocusable(false);
			checkBox.setClickable(true);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// The base adapter's checked state is updated before the outside listener is
					// told, so the listener sees the new state.
					check(isChecked, _position, (CheckBox)buttonView);
					
					if( mCheckBoxClickListener != null )
						mCheckBoxClickListener.onSubItemChanged(_position, buttonView);
				}
			});
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					
				}
			});
			
		} else {

			// Outside check mode only the enable button is shown.
			enabler.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
		}
		
		enabler.setFocusable(false);
		// The listener is replaced on every bind so a tap reports the current position, not the
		// one this recycled view was first bound to.
		enabler.setOnClickListener(null);
		enabler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if( mButtonClickListener != null )
					mButtonClickListener.onSubItemClicked(_position, SUB_ITEM_ID_ALARM_ENABLED, v);
			}
		});		
		
		return _view;
	}

	
	/**
	 * Looks up each child view on first access and caches it, so findViewById runs at most once
	 * per child for a given row view.
	 */
	public class Holder
	{
		CheckBox mCheckBox;
		TextView mLabel;
        TextView mAmPm;
        TextView mHour;
        TextView mMinute;
        TextView mDays;
        Button mEnable;
        View v;

        Holder(View _view)
        {
        	v = _view;
        }
        
		CheckBox getCheckBox()
		{
			if(mCheckBox == null)
				mCheckBox = (CheckBox)v.findViewById(R.id.alarmcheckbox);
			
			return mCheckBox;
		}
		TextView getLabel()
		{
			if(mLabel == null)
				mLabel = (TextView)v.findViewById(R.id.alarmlabel);
			
			return mLabel;
		}
        TextView getAmPm()
        {
			if(mAmPm == null)
				mAmPm = (TextView)v.findViewById(R.id.alarmampm);
			
			return mAmPm;        	
        }
        TextView getHour()
        {
			if(mHour == null)
				mHour = (TextView)v.findViewById(R.id.alarmhour);
			
			return mHour;        	
        }
        TextView getMinute()
        {
			if(mMinute == null)
				mMinute = (TextView)v.findViewById(R.id.alarmminute);
			
			return mMinute;        	
        }
        TextView getDays()
        {
			if(mDays == null)
				mDays = (TextView)v.findViewById(R.id.alarmdaysofweeks);
			
			return mDays;        	
        }
        Button getEnabler()
        {
			if(mEnable == null)
				mEnable = (Button)v.findViewById(R.id.alarmbtn);
			
			return mEnable;        	
        }
	}

	
	/**
	 * Notified after a row's checkbox changes and the base adapter's checked state has been
	 * updated.
	 */
	public static interface OnSubItemChangedListener
	{

		public void onSubItemChanged(int _position, View _view);		
	}
	
	
	public void setOnSubItemChangedListener(OnSubItemChangedListener _l)
	{
		mCheckBoxClickListener = _l;
	}
	
	
	/**
	 * Notified when a row's enable button is tapped, with the row position and
	 * SUB_ITEM_ID_ALARM_ENABLED.
	 */
	public static interface OnSubItemClickListener
	{

		public void onSubItemClicked(int _position, int _subItemID, View _view);		
	}
	
	
	public void setOnSubItemClickListener(OnSubItemClickListener _l)
	{
		mButtonClickListener = _l;
	}
}
