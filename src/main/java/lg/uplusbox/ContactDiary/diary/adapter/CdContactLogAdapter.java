/*
 * Binds contact log rows and keeps a selection state used to pick rows for deletion. Each row
 * shows a display name, either a duration or a count depending on the order type, the last contact
 * text, and a semicircle graph of that row's share of the total. The selected flag lives on each
 * CdContactLogInfo, while mSelectedCount is kept beside it by the select, deselect, select-all,
 * clear and initSelect methods. getToDeleteList gathers the rows whose flag is set.
 */
package lg.uplusbox.ContactDiary.diary.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdSemiCircleProgress;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.diary.content.CdContactLogInfo;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;

public class CdContactLogAdapter extends BaseAdapter
{

	private Context mContext;
	private ArrayList<CdContactLogInfo> mLogList;
	private LayoutInflater mLiInflater;
	private int mResource;
    /**
     * Changed by one per selectItem or deselectItem call whatever the item's current flag, so
     * callers keep it in step with the flags by checking isItemSelected first.
     */
    private int mSelectedCount;

	public class LogViewHolder
	{
		public TextView subCountText;
		public TextView nameText;
		public TextView lastContactText;
		public CdSemiCircleProgress progress;
        public ImageView checkBox;
	}

	public CdContactLogAdapter(Context context, int resource, ArrayList<CdContactLogInfo> logList) {
		mContext = context;
		mResource = resource;
		mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLogList = logList;
		mSelectedCount = 0;
	}

	public int getCount() {
		return mLogList.size();
	}

	public Object getItem(int position) {
		return mLogList.get(position);
	}

	public long getItemId(int position) {
        return 0;
    }

    public boolean isItemSelected(int position) {
        // On an empty list this returns false instead of indexing; otherwise the position must be
        // in range.
        if(mLogList.size()>0) return mLogList.get(position).isSelected();
        else return false;
    }

    public void selectItem(int position) {
        if(mLogList.size()>0) {
            mLogList.get(position).setSelected(true);
            mSelectedCount++;
        }
    }

    public void deselectItem(int position) {
        if(mLogList.size()>0) {
            mLogList.get(position).setSelected(false);
            mSelectedCount--;
        }
    }

    /**
     * The count is set to the list size directly rather than counted up.
     */
    public void selectAllItem() {
        for (int i = 0; i < mLogList.size(); i++) mLogList.get(i).setSelected(true);
        mSelectedCount = mLogList.size();
    }

    public void deSelectAllItem() {
        for (int i = 0; i < mLogList.size(); i++) mLogList.get(i).setSelected(false);
        mSelectedCount = 0;
    }

    public int getSelectedItemCount() {
        return mSelectedCount;
    }

    /**
     * Turns the checkbox mode on or off for every row and clears all selections and the count at
     * the same time.
     */
    public void initSelect(boolean enable) {
        for (int i = 0; i < mLogList.size(); i++) {
            mLogList.get(i).setSelected(false);
            mLogList.get(i).setSelectEnable(enable);
        }
        mSelectedCount = 0;
    }

    /**
     * Returns a new list holding the selected rows in list order; it is empty when nothing is
     * selected.
     */
    public ArrayList<CdContactLogInfo> getToDeleteList() {
        ArrayList<CdContactLogInfo> toDeleteList = new ArrayList<CdContactLogInfo>();
        for (int i = 0; i < mLogList.size(); i++) {
            if(mLogList.get(i).isSelected()) {
                CdContactLogInfo item = mLogList.get(i);
                UBLog.e("cdlog",String.format("name=%s, number=%s", item.getRealName(), item.getNumber()));
                toDeleteList.add(item);
            }
        }
        return toDeleteList;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		LogViewHolder logViewHolder;

		CdContactLogInfo log = mLogList.get(position);

		if (convertView == null)
		{
			convertView = mLiInflater.inflate(mResource, null);

			logViewHolder = new LogViewHolder();
			logViewHolder.subCountText = (TextView) convertView.findViewById(R.id.sub_count);
			logViewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			logViewHolder.lastContactText = (TextView) convertView.findViewById(R.id.last_contact);
			logViewHolder.progress = (CdSemiCircleProgress) convertView.findViewById(R.id.progress);
            logViewHolder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
	        // Fonts are applied once at inflation, since recycled rows keep them.
	        UBFontUtils.setGlobalFont(mContext, convertView);
			convertView.setTag(logViewHolder);
		}
		else
		{
			logViewHolder = (LogViewHolder) convertView.getTag();
		}

		if (log != null)
		{
			logViewHolder.nameText.setText(log.getDpName());
			int total;
			int sub;

			// Order type "D" shows and graphs durations, formatted by hhmmssFormatAlt; any other
			// type, including null, uses counts.
			if("D".equals(log.getOrderType())) {
				logViewHolder.subCountText.setText(CdUtils.hhmmssFormatAlt(log.getDuration()));
				total = log.getTotalDuration();
				sub = log.getDuration();
			} else {
				logViewHolder.subCountText.setText(String.valueOf(log.getSubCount()));
				total = log.getTotalCount();
				sub = log.getSubCount();
			}

			logViewHolder.lastContactText.setText("마지막연락 : " + CdUtils.getLastContactText(log.getLastContact()));

            // The checkbox visibility and image are set on every branch because a recycled row
            // keeps the previous row's state.
            if(log.isSelectEnable()) {
                logViewHolder.checkBox.setVisibility(View.VISIBLE);
                if(log.isSelected()) {
                    UBLog.e("cdlog",String.format("item %d is select %s", position, String.valueOf(log.isSelected())));
                    logViewHolder.checkBox.setImageResource(R.drawable.cd_btn_all_check_pre);
                }
                else {
                    logViewHolder.checkBox.setImageResource(R.drawable.cd_btn_all_check_nor);
                    UBLog.e("cdlog",String.format("item %d is select %s", position, String.valueOf(log.isSelected())));
                }
            }
            else {
                logViewHolder.checkBox.setVisibility(View.GONE);
            }

			// A zero total or zero sub gives an empty graph and avoids dividing by zero.
			if(total>0 && sub>0) {
				// share is the part of the total and permille is that share in thousandths, e.g. sub
				// 30 of total 120 gives share 0.25 and progress 250.
				float share = (float)sub / total;
				float permille = share * 1000;
				int color = R.color.transparent;

				UBLog.d("cdlog",String.format("balance : %f", share));

				// The checks run in order and the last match wins: a share of 0.5 passes 0, 0.2
				// and 0.4 and gets the sixty color, while exactly 0.2 stays at the twenty color.
				if(share > 0f ) color = R.color.cd_semicircle_graph_color_twenty;
				if(share > 0.2f) color = R.color.cd_semicircle_graph_color_fourty;
				if(share > 0.4f) color = R.color.cd_semicircle_graph_color_sixty;
				if(share > 0.6f) color = R.color.cd_semicircle_graph_color_eighty;
				if(share > 0.8f) color = R.color.cd_semicircle_graph_color_hundred;

				logViewHolder.progress.setProgressColor(ContextCompat.getColor(mContext, color));

				// The cast truncates, e.g. a permille of 249.9 becomes a progress of 249.
				logViewHolder.progress.setProgress((int) permille);
				// Logs the counts even when the graph was built from durations.
				UBLog.d("cdlog",String.format("sub=%d, total=%d, a=%f, b=%f", log.getSubCount(), log.getTotalCount(), share, permille));
			} else {
				logViewHolder.progress.setProgress(0);
			}
		}
		return convertView;
	}
}
