/*
 * Feeds a ListView with timeline entries, interleaving header rows among CdTimeLine rows. The
 * caller passes the data list, then calls setSections with headers keyed by the data index they
 * sit above. setSections sorts them and records the list row each header lands on once earlier
 * headers are counted. Every lookup in getItem, getItemId, getItemViewType and getView first asks
 * mSections whether a row is a header, and otherwise maps the row back to a data index with
 * sectionedPositionToPosition. getView inflates one of two layouts and styles each data row as a
 * reception or outgoing bubble by its call type.
 */
package lg.uplusbox.ContactDiary.diary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import lg.uplusbox.ContactDiary.diary.content.CdTimeLine;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;

public class CdDailyDiaryAdapter extends BaseAdapter{
	private Context mContext;
	
	private int mHeaderResId;
	private int mChildResourceId;
	/**
	 * Headers keyed by their list row (sectionedPosition), so checking whether a row is a header
	 * is a single lookup; mSectionList holds the same headers in sorted order.
	 */
	private SparseArray<Section> mSections = new SparseArray<Section>();
	private ArrayList<Section> mSectionList = new ArrayList<Section>();
	private LayoutInflater mLayoutInflater;
	/**
	 * This is the caller's list object itself, not a copy, so clearList empties the caller's list
	 * as well.
	 */
	private ArrayList<CdTimeLine> mDataList;
	
	public CdDailyDiaryAdapter(Context context, int HeaderResId, int ChildResId, ArrayList<CdTimeLine> List) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mHeaderResId = HeaderResId;
		mChildResourceId = ChildResId;
        mDataList = List;
	}

	/**
	 * Data and headers are dropped together; clearing only the data would leave getCount still
	 * counting the old headers.
	 */
	public void clearList() {
        mDataList.clear();
        mSections.clear();
        mSectionList.clear();
        notifyDataSetChanged();
    }
	
	/**
	 * A header row: firstPosition is the data index it sits above, and sectionedPosition is its
	 * row in the list once headers are counted, filled in by setSections.
	 */
	public static class Section {
	    int firstPosition;
	    int sectionedPosition;
	    CharSequence title;
	 
	    public Section(int firstPosition, CharSequence title) {
	        this.firstPosition = firstPosition;
	        this.title = title;
	    }
	    
	    public CharSequence getTitle() {
	        return title;
	    }
	}
	
	/**
	 * Sorts the given array in place by firstPosition, because the offset loop below assumes
	 * ascending order.
	 */
	public void setSections(Section[] sections) {
	    mSections.clear();
	    mSectionList.clear();
	    
	    Arrays.sort(sections, new Comparator<Section>() {
	        @Override
	        public int compare(Section o, Section o1) {
	            return (o.firstPosition == o1.firstPosition)
	                    ? 0
	                    : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
	        }
	    });
	    

	    int offset = 0; // offset positions for the headers we're adding
	    // Each header pushes every later row down by one: sections at data indexes 0 and 3 land at
	    // rows 0 and 4 (3 plus one earlier header).
	    for (Section section : sections) {
	        section.sectionedPosition = section.firstPosition + offset;
	        mSections.append(section.sectionedPosition, section);
	        mSectionList.add(section);
	        ++offset;
	    }
	    
	    notifyDataSetChanged();
	}
	
	/**
	 * Subtracts one for each header at or above the given row; with headers at rows 0 and 4, row 5
	 * maps to data index 3 and row 1 maps to 0. A header row returns -1.
	 */
	public int sectionedPositionToPosition(int sectionedPosition) {
	    if (isSectionHeaderPosition(sectionedPosition)) {
	        return -1;
	    }
	 
	    // index 가 섹션만큼 더해져서 온듯하다!
	    
	    int offset = 0; 
	    // SparseArray keeps its keys ascending, so the loop can stop at the first header that lies
	    // below the row.
	    for (int i = 0; i < mSections.size(); i++) {
	        if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
	            break;
	        }
	        --offset;               
	    }
	    return sectionedPosition + offset;
	}
	
	public boolean isSectionHeaderPosition(int position) {
	    return mSections.get(position) != null;
	}
	/**
	 * Each data item and each header takes one row.
	 */
	public int getCount() {
	    return mDataList.size() + mSections.size();
	}

	public Object getItem(int position) {
	    return isSectionHeaderPosition(position)
	            ? mSections.get(position)
	            : mDataList.get(sectionedPositionToPosition(position));
	}

	/**
	 * Header ids count down from Integer.MAX_VALUE by header index, which keeps them apart from
	 * data rows, whose id is their data index.
	 */
	public long getItemId(int position) {
	    return isSectionHeaderPosition(position)
	            ? Integer.MAX_VALUE - mSections.indexOfKey(position)
	            : sectionedPositionToPosition(position);
	}

	@Override
	public int getItemViewType(int position) {
	    // Headers are view type 1 and data rows type 0, so ListView only hands back a convertView
	    // of the matching layout and the LinearLayout casts below hold.
	    return isSectionHeaderPosition(position)
	            ? getViewTypeCount() - 1
	            : 0;
	}
	
	@Override
	public boolean isEnabled(int position) {
	    // Header rows cannot be clicked or selected; only data rows are enabled.
	    return (getItemViewType(position) != getViewTypeCount() - 1);
	}
	
	@Override
	public int getViewTypeCount() {
	    return 2;
	}
	@Override
	public boolean areAllItemsEnabled() {
	    return false;
	}
	@Override
	public boolean hasStableIds() {
	    return false;
	}
	@Override
	public boolean isEmpty() {
	    return false;
	}
	
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view;
		
	    View line_upper, line_under;
	    if (isSectionHeaderPosition(position)) {
	    	
	    	view = (LinearLayout) convertView;
	        if (view == null) {
	            view = (LinearLayout) mLayoutInflater.inflate(mHeaderResId, parent, false);
	            UBFontUtils.setGlobalFont(mContext, view);
	        }
	        
	        // The very first header gets a transparent upper line and a gray lower line; every
	        // later header has both lines gray.
	        if (position == 0){
		        line_upper = UBAdapterUtil.getAdapterView(view, R.id.line_upper);
		        line_upper.setBackgroundColor(Color.TRANSPARENT);
		        
		        line_under = UBAdapterUtil.getAdapterView(view, R.id.line_under);
		        line_under.setBackgroundColor(Color.LTGRAY);
	        } else {
	        	line_upper = UBAdapterUtil.getAdapterView(view, R.id.line_upper);
		        line_upper.setBackgroundColor(Color.LTGRAY);
		        
		        line_under = UBAdapterUtil.getAdapterView(view, R.id.line_under);
		        line_under.setBackgroundColor(Color.LTGRAY);
	        }
	        
	        TextView date = (TextView) UBAdapterUtil.getAdapterView(view, R.id.section_title);
	        date.setText(mSections.get(position).title);
	    } else {
	    	view = (LinearLayout) convertView;
	        if (view == null) {
	            view = (LinearLayout) mLayoutInflater.inflate(mChildResourceId, parent, false);
	            UBFontUtils.setGlobalFont(mContext, view);
	        }
	        // The last row of the whole list gets a transparent lower line; other data rows keep
	        // both lines gray.
	        if (position+1 == getCount()){
	            line_upper = UBAdapterUtil.getAdapterView(view, R.id.line_upper);
	            line_upper.setBackgroundColor(Color.LTGRAY);
		        
		        line_under = UBAdapterUtil.getAdapterView(view, R.id.line_under);
		        line_under.setBackgroundColor(Color.TRANSPARENT);
	        } else {
	            line_upper = UBAdapterUtil.getAdapterView(view, R.id.line_upper);
	            line_upper.setBackgroundColor(Color.LTGRAY);
		        
		        line_under = UBAdapterUtil.getAdapterView(view, R.id.line_under);
		        line_under.setBackgroundColor(Color.LTGRAY);
	        }
	        
	        LinearLayout bubbleBg = (LinearLayout)UBAdapterUtil.getAdapterView(view, R.id.bubble);
	        TextView nameText = (TextView)UBAdapterUtil.getAdapterView(view, R.id.nameText);
	        TextView timeText = (TextView)UBAdapterUtil.getAdapterView(view, R.id.timeText);
	        TextView durText = (TextView)UBAdapterUtil.getAdapterView(view, R.id.durText);
	        ImageView callTypeIcon = (ImageView)UBAdapterUtil.getAdapterView(view, R.id.callType);
	        ImageView dataTypeIcon = (ImageView)UBAdapterUtil.getAdapterView(view, R.id.dataType);
	        
	        // 말풍선 position
	        Space leftPad = (Space) UBAdapterUtil.getAdapterView(view, R.id.left_padding);
	        Space rightPad = (Space) UBAdapterUtil.getAdapterView(view, R.id.right_padding);
	        Space textLeftPadding = (Space) UBAdapterUtil.getAdapterView(view, R.id.text_left_padding);
	        Space textRightPadding = (Space) UBAdapterUtil.getAdapterView(view, R.id.text_right_padding);
	        
	        
	        // Converts the row back to a data index; a null entry skips all of the filling below.
	        CdTimeLine data = mDataList.get(sectionedPositionToPosition(position));
	        if (data != null) {
	        	// Data Type
	        	
	        	switch (data.getDataType()) {
					// Type 1 shows the call icon with its duration. Types 2 and 3 share the
					// message icon and blank the duration text. Any other type only clears the
					// icon.
					case 1 : 
						dataTypeIcon.setImageResource(R.drawable.cd_icon_timeline_call);
						durText.setText(data.getDuration());
						break;
					case 2: 
					case 3:
						dataTypeIcon.setImageResource(R.drawable.cd_icon_timeline_message);
						durText.setText("");
						break;
					default:
						dataTypeIcon.setImageBitmap(null);
						break;
				}
	        	
	        	
	        	// Call types 1, 3 and 4 take the reception bubble and icon with the right spacer
	        	// shown. Type 2 takes the outgoing ones with the spacers mirrored. Any other type
	        	// only clears the icon and leaves the bubble and spacers as they were.
	        	switch (data.getCallType()) {
				case 1:
				case 3:
				case 4:
					bubbleBg.setBackgroundResource(R.drawable.cd_bg_bubble_reception_alt);
					callTypeIcon.setImageResource(R.drawable.cd_icon_reception);
					leftPad.setVisibility(View.GONE);
					rightPad.setVisibility(View.VISIBLE);
					
					textLeftPadding.setVisibility(View.VISIBLE);
					textRightPadding.setVisibility(View.GONE);
					break;
				case 2:
					bubbleBg.setBackgroundResource(R.drawable.cd_bg_bubble_outgoing_alt);
					callTypeIcon.setImageResource(R.drawable.cd_icon_outgoing);
					leftPad.setVisibility(View.VISIBLE);
					rightPad.setVisibility(View.GONE);
					
					textLeftPadding.setVisibility(View.GONE);
					textRightPadding.setVisibility(View.VISIBLE);
					break;
				default:
					callTypeIcon.setImageBitmap(null);
					break;
				}
	        	
				nameText.setText(data.getName());
				timeText.setText(data.getTimeString());
			}
	    }

	    return view;
	}
	
}
