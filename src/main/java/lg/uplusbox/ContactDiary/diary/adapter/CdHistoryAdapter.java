/*
 * Lists contact history entries in a ListView under date header rows, with the same header
 * bookkeeping as the timeline adapter. setSections sorts headers by data index and gives each one
 * its list row, and every lookup maps a row back to a data index. Each data row shows a call or
 * message entry with a 12-hour time, an icon, a direction and either a duration or a decrypted
 * message body. In check mode each row shows a checkbox, and both the box and the row carry their
 * data index as a tag for the listener given to setOnClickListener. Check state lives on each
 * CdShowHistoryInfoSet, so checkAll, checkToggle and the count methods read and write the data
 * items directly.
 */
package lg.uplusbox.ContactDiary.diary.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.dataset.CdShowHistoryInfoSet;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;

public class CdHistoryAdapter extends BaseAdapter{
	private Context mContext;
	private int mHeaderResourceId;
	private int mChildResourceId;
	
	/**
	 * Headers keyed by list row; mSectionList keeps the same headers in ascending order and is
	 * handed out by getSectionList.
	 */
	private SparseArray<Section> mSections = new SparseArray<Section>();
	private ArrayList<Section> mSectionList = new ArrayList<Section>();
	private LayoutInflater mLayoutInflater;
	/**
	 * This is the caller's own list, not a copy; clearList and the check methods change it and its
	 * items in place.
	 */
	private ArrayList<CdShowHistoryInfoSet> mList;
	
	/**
	 * Shared by every row's checkbox and content area in check mode; rows bound before it is set
	 * keep what they had until they are bound again.
	 */
	private View.OnClickListener mOnClickListener;
	private ListAdapter mBaseAdapter;
	private boolean mIsCheckMode = false;
	public CdHistoryAdapter(Context context, int HeaderResourceId, int ChildResourceId, ArrayList<CdShowHistoryInfoSet> List) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mHeaderResourceId = HeaderResourceId;
		mChildResourceId = ChildResourceId;
        mList = List;
	}

	public void clearList() {
        mList.clear();
        mSections.clear();
        mSectionList.clear();
        notifyDataSetChanged();
    }
	
	public void setOnClickListener(View.OnClickListener OnClickListener) {
		mOnClickListener = OnClickListener;
    }
	/**
	 * Redraws all rows so the checkboxes appear or disappear at once.
	 */
	public void setCheckMode(boolean isChekMode) {
    	mIsCheckMode = isChekMode;
    	notifyDataSetChanged();
    }
	
	/**
	 * A header row: firstPosition is the data index it sits above, and sectionedPosition is its
	 * list row, set by setSections.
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
	    
	    public int getSectionedPosition() {
	    	return sectionedPosition;
	    }
	}
	/**
	 * Returns the live internal list, not a copy; setSections rebuilds it and clearList empties
	 * it.
	 */
	public ArrayList<Section> getSectionList() {
	    return mSectionList;
	    
	}
	/**
	 * Sorts the caller's array in place by firstPosition. The loop then pushes each header down by
	 * the number of headers before it, so headers at data indexes 0 and 3 sit at rows 0 and 4.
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
	    for (Section section : sections) {
	        section.sectionedPosition = section.firstPosition + offset;
	        mSections.append(section.sectionedPosition, section);
	        mSectionList.add(section);
	        ++offset;
	    }
	    
	    notifyDataSetChanged();
	}
	
	/**
	 * Inverse of sectionedPositionToPosition: adds one for each header whose data index is at or
	 * before the given one. With headers at data indexes 0 and 3, index 3 maps to row 5 and index
	 * 2 maps to row 3.
	 */
	public int positionToSectionedPosition(int intPosition) {
		int offset = 0;
	    for (int i = 0; i < mSections.size(); i++) {
	        if (mSections.valueAt(i).firstPosition > intPosition) {
	            break;
	        }
	        ++offset;               
	    }
	    return intPosition + offset;
	}

	
	// 섹션 헤더를 포함한 위치를 데이터 목록의 위치로 변환한다. 헤더 위치이면 -1.
	public int sectionedPositionToPosition(int sectionedPosition) {
	    if (isSectionHeaderPosition(sectionedPosition)) {
	        return -1;
	    }
	 
	    // index 가 섹션만큼 더해져서 온듯하다!
	    
	    int offset = 0; 
	    // With headers at rows 0 and 4, row 5 passes both and loses 2, giving data index 3; row 1
	    // stops at the second header and gives 0.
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
	public int getCount() {
	    return mList.size() + mSections.size();
	}

	public Object getItem(int position) {
	    return isSectionHeaderPosition(position)
	            ? mSections.get(position)
	            : mList.get(sectionedPositionToPosition(position));
	}

	/**
	 * Header ids count down from Integer.MAX_VALUE by header index, apart from data rows, whose id
	 * is their data index.
	 */
	public long getItemId(int position) {
	    return isSectionHeaderPosition(position)
	            ? Integer.MAX_VALUE - mSections.indexOfKey(position)
	            : sectionedPositionToPosition(position);
	}

	@Override
	public int getItemViewType(int position) {
	    // Headers are view type 1 and data rows type 0, so recycled views always match the layout
	    // being cast.
	    return isSectionHeaderPosition(position)
	            ? getViewTypeCount() - 1
	            : 0;
	}
	
	@Override
	public boolean isEnabled(int position) {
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
	    if (isSectionHeaderPosition(position)) {
	    	view = (LinearLayout) convertView;
	    	 
	    	if (view == null) {
	    		view = (LinearLayout) mLayoutInflater.inflate(mHeaderResourceId, parent, false);
	    		UBFontUtils.setGlobalFont(mContext, view);
	    	}
	        
	        TextView date = (TextView) UBAdapterUtil.getAdapterView(view, R.id.history_list_section);
	        date.setText(mSections.get(position).title);
	    } else {
	    	view = (LinearLayout) convertView;
	        if (view == null) {
	        	
	            view = (LinearLayout) mLayoutInflater.inflate(mChildResourceId, parent, false);
	            UBFontUtils.setGlobalFont(mContext, view);
	        }
	        FrameLayout contentView;
	        CheckBox checkBtn;
	        LinearLayout receptionBgImg;
	        LinearLayout outgoingBgImg;
	        ImageView callTypeImg;
	        TextView callTypeText;
	        ImageView arrowTypeImg;
	        TextView ampmText;
	        TextView callTime;
	        TextView msg;
	        
	        contentView = (FrameLayout)UBAdapterUtil.getAdapterView(view, R.id.content_layout);
	        checkBtn = (CheckBox)UBAdapterUtil.getAdapterView(view, R.id.check_btn);
	        receptionBgImg = (LinearLayout)UBAdapterUtil.getAdapterView(view, R.id.reception_bg);
	        outgoingBgImg = (LinearLayout)UBAdapterUtil.getAdapterView(view, R.id.outgoing_bg);
	        callTypeImg = (ImageView)UBAdapterUtil.getAdapterView(view, R.id.call_type_img);
	        callTypeText= (TextView) UBAdapterUtil.getAdapterView(view, R.id.call_type_text);
	        arrowTypeImg = (ImageView) UBAdapterUtil.getAdapterView(view, R.id.arrow_type_img);
	        ampmText = (TextView) UBAdapterUtil.getAdapterView(view, R.id.history_list_ampm);
	        callTime = (TextView) UBAdapterUtil.getAdapterView(view, R.id.history_list_time);
	        msg = (TextView) UBAdapterUtil.getAdapterView(view, R.id.history_list_msg_text);	

	        // Both direction backgrounds are hidden first because rows are recycled. Only the
	        // branch that matches the entry shows one again, and an unmatched call type leaves
	        // both hidden.
	        receptionBgImg.setVisibility(View.GONE);
	        outgoingBgImg.setVisibility(View.GONE);
	        if(mList.size() > 0){
	        	
	        	CdShowHistoryInfoSet data = mList.get(sectionedPositionToPosition(position));
				
				String typetext = "";
				// The label and message start blank so a recycled row does not keep old text when
				// no branch below sets it.
				msg.setText("");
				if (data != null) {
					// CheckBox
					if (mIsCheckMode) {
						// Check mode removes the left padding to make room for the visible
						// checkbox, whose state mirrors the item's checked flag.
						contentView.setPadding(0,0,0,0);
		            	checkBtn.setVisibility(View.VISIBLE);
		            	if (data.getChecked()) {
		            		checkBtn.setChecked(true);
		            	} else {
		            		checkBtn.setChecked(false);
		            	}
		            	// Both views carry the data index, not the list row, as their tag, so the
		            	// click listener can read back an index into mList without knowing about
		            	// headers.
		            	checkBtn.setTag(sectionedPositionToPosition(position));
		            	contentView.setTag(sectionedPositionToPosition(position));
		            	checkBtn.setOnClickListener(mOnClickListener);
		            	contentView.setOnClickListener(mOnClickListener);
		            	
		            } else {
		            	// Outside check mode the content is indented by the common_27px dimension
		            	// and both click listeners are cleared.
		            	contentView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.common_27px),0,0,0);
		            	checkBtn.setOnClickListener(null);
		            	checkBtn.setVisibility(View.GONE);
		            	checkBtn.setOnClickListener(null);
		            	contentView.setOnClickListener(null);
		            }
					
					// Time
					if (data.getDate() != null) {
						// Reads characters 11 to 15 as HH:mm and turns them into 12-hour time. For
						// example, 14:05 becomes "02:05 " with the 오후 label, 00:30 becomes "12:30
						// " with 오전, and 12:xx keeps 12 with 오후. A date shorter than 16 characters
						// throws here.
						String getTime= data.getDate().substring(11, 16);
						String[] time = getTime.split(":");
						int hours = Integer.valueOf(time[0]);
						int mins = Integer.valueOf(time[1]);
						String timeSet = "오전";
						if(hours > 12) {
							hours -= 12;
							timeSet = "오후";
						} else if(hours == 0) {
							hours += 12;
							timeSet = "오전";
						} else if(hours == 12) {
							timeSet = "오후";
						} else{
							timeSet = "오전";
						}
						
						String mhours;
						String minutes;
						// Pads hours and minutes to two digits; the trailing space is part of the
						// shown time text.
						if(hours < 10) {
							mhours = "0" +hours;
						} else {
							mhours = String.valueOf(hours);
						}
						if(mins < 10){
							minutes = "0" +mins;
						} else {
							minutes = String.valueOf(mins);
						}
						
						String aTime = mhours + ':'+ minutes +" ";
						ampmText.setText(timeSet);
						callTime.setText(aTime);
					}
					
					// ICON, MSG
					if (data.getType() == 1) {
						// Type 1 is a call, and its duration in seconds is formatted by
						// UBUtils.getSecToHMS_Tv. Call types 1, 3 and 4 show the reception arrow
						// and background, and type 2 shows the outgoing ones.
						callTypeImg.setImageResource(R.drawable.cd_icon_call);
						msg.setText(UBUtils.getSecToHMS_Tv(String.valueOf(data.getDuration())));
						if(data.getCallType() == 1){ // call reception
							typetext = "\uc74c\uc131 \ud1b5\ud654 \uc218\uc2e0";
							arrowTypeImg.setImageResource(R.drawable.cd_icon_reception);
							receptionBgImg.setVisibility(View.VISIBLE);
						}else if(data.getCallType() == 3){
							typetext = "\uc74c\uc131 \ud1b5\ud654 \uc218\uc2e0";
							arrowTypeImg.setImageResource(R.drawable.cd_icon_reception);
							receptionBgImg.setVisibility(View.VISIBLE);
						}else if(data.getCallType() == 2){ // outgoing call
							typetext = "\uc74c\uc131 \ud1b5\ud654 \ubc1c\uc2e0";
							arrowTypeImg.setImageResource(R.drawable.cd_icon_outgoing);
							outgoingBgImg.setVisibility(View.VISIBLE);
						}else if(data.getCallType() == 4){
							typetext = "\uc74c\uc131 \ud1b5\ud654 \uc218\uc2e0";
							arrowTypeImg.setImageResource(R.drawable.cd_icon_reception);
							receptionBgImg.setVisibility(View.VISIBLE);
						}
					}else{ //message
						// Any other type is treated as a message. Its stored body is decrypted
						// with the key from UBUtils.getCryptoKey, and a failure only prints the
						// stack trace, so the text stays blank.
						callTypeImg.setImageResource(R.drawable.cd_icon_message);
						if (data.getSmsBody() != null) {
							try {
								String demsg = CdUtils.decrypt(data.getSmsBody(), UBUtils.getCryptoKey());
								msg.setText(demsg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// For messages only call types 1 and 2 set a label and a direction.
						if(data.getCallType() == 1){ // message reception
							typetext = "\ubb38\uc790 \uc218\uc2e0";
							arrowTypeImg.setImageResource(R.drawable.cd_icon_reception);
							receptionBgImg.setVisibility(View.VISIBLE);
						}else if(data.getCallType() == 2){ // outgoing message
							typetext = "\ubb38\uc790 \ubc1c\uc2e0";
							arrowTypeImg.setImageResource(R.drawable.cd_icon_outgoing);
							outgoingBgImg.setVisibility(View.VISIBLE);
						}
					}
					callTypeText.setText(typetext);
				}
	        }
	    }
	    
	    
	    return view;
	}
	
	public void checkAll() {
        checkAndUncheck(true);
    }

    public void uncheckAll() {
        checkAndUncheck(false);
    }

    /**
     * Sets every item's checked flag and redraws; an empty list skips the redraw.
     */
    private void checkAndUncheck(boolean isCheck) {
        // 전체 선택/ 전체 해제
        if(mList.size() > 0) {
            for(int i = 0; i < mList.size(); i++) {
            	mList.get(i).setCheckPos(isCheck);
            }
            notifyDataSetChanged();
        }
    }
    
	/**
	 * Reads the item's flag and writes the opposite; position is a data index, the same value
	 * stored in the row tags.
	 */
	public void checkToggle(int position) {
    	if(isChecked(position))
    		check(position, false);
    	else
    		check(position, true);
    	notifyDataSetChanged();
    }
	
	public boolean isChecked(int position) { 
        boolean isChecked = false;
         isChecked = checkDataStatus(1, position, isChecked);
        return isChecked;
    }

    /**
     * Negative indexes are ignored, including the -1 that sectionedPositionToPosition returns for
     * header rows.
     */
    public void check(int position, boolean isCheck) { 
        if(position >= 0){
            checkDataStatus(0, position, isCheck);
        }
    }
    /**
     * Mode 0 writes isCheck to the item and mode 1 returns its flag, ignoring isCheck. An empty
     * list gives false, and an index out of range also gives false because the exception is
     * swallowed.
     */
    private boolean checkDataStatus(int mode, int position, boolean isCheck) {
        //1 is =========> isChecked check status 
        //0 is =========> check flag
        if(mList.size() <= 0){
            return false;
        }
        
        try {
            if(mode == 0) mList.get(position).setCheckPos(isCheck);
            else if(mode == 1) return mList.get(position).getChecked();
        } catch (Exception e) {
        }
        return false;
    }
    
    public ArrayList getCheckedItems() {
        return (ArrayList<CdShowHistoryInfoSet>)checkAllDataStatus(0);
    }
    public int getCheckedCount() {
        return (Integer)checkAllDataStatus(1);
    }
    public int getItemTotalCount() {
        return (Integer)checkAllDataStatus(2);
    }
    /**
     * One pass over the list serves three callers. Mode 0 collects the checked items into a new
     * list, mode 1 counts them, and mode 2 counts all items, which equals mList.size(). Counts
     * come back boxed, and the callers unbox them.
     */
    private Object checkAllDataStatus(int mode) {
        //0 is =========> to get checked items
        //1 is =========> to get checked items COUNT
        //2 is =========> to get total items COUNT
        int cnt = 0;
        ArrayList<CdShowHistoryInfoSet> arrName = null;
        if(mList == null){
            return null;
        }
        if(mode == 0) arrName = new ArrayList<CdShowHistoryInfoSet>();
        for(int i = 0; i < mList.size(); i++){
            if(mode != 2){
                boolean isCheck = mList.get(i).getChecked();
                if(isCheck){
                    if(mode == 0) arrName.add(mList.get(i));
                    else if(mode == 1) cnt++;
                }
            }else{
                cnt++;
            }
        }
        
        if(mode != 0) return (Integer)cnt;
        return arrName;
    }
    
}
