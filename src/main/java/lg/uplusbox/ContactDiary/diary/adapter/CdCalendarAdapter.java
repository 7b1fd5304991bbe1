/*
 * Binds the day cells of a month calendar grid from a list of CdDayInfo, one list entry per grid
 * position. The weekday is taken from the position modulo 7, which picks the Sunday, Saturday or
 * weekday text color, and days outside the month get transparent text. Today's date is formatted
 * when position 0 is bound and cached in a field, and each cell compares it with its own date to
 * show the cursor. Call and message icons follow the day's flags.
 */
package lg.uplusbox.ContactDiary.diary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import lg.uplusbox.ContactDiary.diary.content.CdDayInfo;
import lg.uplusbox.R;

public class CdCalendarAdapter extends BaseAdapter
{

	private Context mContext;
	private ArrayList<CdDayInfo> mDayList;
	private LayoutInflater mLiInflater;
	private int mResource;


	/**
	 * Holds the cell's child views so a recycled cell skips its findViewById lookups.
	 */
	public class DayViewHolder
	{
		public TextView dayText;
		public View todayCursor;
		public View iconCall;
		public View iconMsg;
	}

	public CdCalendarAdapter(Context context, int resource, ArrayList<CdDayInfo> dayList) {
		mContext = context;
		mDayList = dayList;
		mResource = resource;
		mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mDayList.size();
	}

	public Object getItem(int position) {
		return mDayList.get(position);
	}

	public long getItemId(int position) {
        return 0;
    }

	/**
	 * Today's date as "yyyy-MM-dd", refreshed whenever position 0 is bound and read by every later
	 * position.
	 */
	private String today;

	public View getView(int position, View convertView, ViewGroup parent) {
		DayViewHolder dayViewHolder;

		CdDayInfo day = mDayList.get(position);

		if (convertView == null)
		{
			convertView = mLiInflater.inflate(mResource, null);

			dayViewHolder = new DayViewHolder();
			dayViewHolder.dayText = (TextView) convertView.findViewById(R.id.day_text);
			dayViewHolder.todayCursor = convertView.findViewById(R.id.cursor);
			dayViewHolder.iconCall = convertView.findViewById(R.id.icon_call);
			dayViewHolder.iconMsg = convertView.findViewById(R.id.icon_msg);
			// Set only at inflation, since a recycled cell keeps its typeface.
			dayViewHolder.dayText.setTypeface(Typeface.SANS_SERIF);
			convertView.setTag(dayViewHolder);
		}
		else
		{
			dayViewHolder = (DayViewHolder) convertView.getTag();
		}

		if (day != null) {
			dayViewHolder.dayText.setText(day.getDay());

			if( day.isInMonth() ) {
				// The column is position % 7, e.g. position 13 gives 6 and the Saturday color,
				// position 14 gives 0 and the Sunday color.
				if(position%7==0) dayViewHolder.dayText.setTextColor(ContextCompat.getColor(mContext, R.color.cd_sunday_text));
				else if(position%7==6) dayViewHolder.dayText.setTextColor(ContextCompat.getColor(mContext, R.color.cd_satday_text));
				else dayViewHolder.dayText.setTextColor(ContextCompat.getColor(mContext, R.color.cd_norday_text));
			} else {
				// Fully transparent ARGB, so out-of-month days keep their cell space but show no
				// number.
				dayViewHolder.dayText.setTextColor(0x00000000); // none
			}

			if(position==0) {
                Date currentTime = new Date();
                // DateFormat.format returns a CharSequence, so it is cast; the pattern must match
                // the format of CdDayInfo.getDate() for the equals below to match.
                today = (String) DateFormat.format("yyyy-MM-dd", currentTime.getTime());
            }
			// Every visibility below is set on both branches because a recycled cell still carries
			// the last day's state.
			if(today.equals(day.getDate())) dayViewHolder.todayCursor.setVisibility(View.VISIBLE);
			else dayViewHolder.todayCursor.setVisibility(View.GONE);

			if(day.isCall()) dayViewHolder.iconCall.setVisibility(View.VISIBLE);
			else dayViewHolder.iconCall.setVisibility(View.GONE);

			if(day.isMsg()) dayViewHolder.iconMsg.setVisibility(View.VISIBLE);
			else dayViewHolder.iconMsg.setVisibility(View.GONE);
		}
		return convertView;
	}
}
