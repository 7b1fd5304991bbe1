/*
 * Binds a list of contact detail entries to rows that each take one of three forms: a regular
 * type-and-value row, a placeholder for a missing number, or a generic empty placeholder. getView
 * inflates a row only when no recycled one is passed in, caches its views in a
 * CdContactDetailItemHolder kept as the row's tag, and hides the bottom border on the last row. It
 * then passes the holder and item to initialLayout. initialLayout picks the form from the item's
 * field type. For number fields it formats the number, shows a call button and wires it to the
 * click listener given to the constructor. The holder is an inner class so it can read the
 * adapter's context for text colors.
 */
package lg.uplusbox.ContactDiary.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.contact.data.CdContactDetailListItem;
import lg.uplusbox.R;

public class CdContactDetailListAdapter extends
        ArrayAdapter<CdContactDetailListItem> {

    /**
     * Set on the call button of number rows at each bind; the button's tag holds the unformatted
     * number for this listener to read.
     */
    View.OnClickListener mOnClickListener;
    private Context mContext;
    LayoutInflater mInflater = null;
    /**
     * Same list reference passed to the ArrayAdapter constructor; getView and getCount index it
     * directly.
     */
    private ArrayList<CdContactDetailListItem> mItems;
    Bitmap bitmap;

    public CdContactDetailListAdapter(Context context, int layout, ArrayList<CdContactDetailListItem> items, View.OnClickListener onClickListener) {
        super(context, layout, items);
       
        mInflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
      
        mItems = items;
        mContext = context;
        mOnClickListener = onClickListener;
    }
    
    /**
     * Recycled rows skip inflation and the findViewById lookups; the holder kept in the tag
     * supplies their child views.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RelativeLayout layout = (RelativeLayout) view;
        CdContactDetailItemHolder holder;
        
        if (layout == null) {
            layout = (RelativeLayout) mInflater.inflate(R.layout.cd_contact_detail_item, null);
            
            holder = new CdContactDetailItemHolder();
            
            holder.setDetatailItemView((RelativeLayout) layout.findViewById(R.id.detail_item_layout));
            holder.setEmptyNumberLayout((RelativeLayout) layout.findViewById(R.id.contact_empty_number_layout));
            holder.setEmptyItemView(layout.findViewById(R.id.contact_empty_Item_view));
            
            holder.setTypeTextView((TextView) layout.findViewById(R.id.type_text_view));
            holder.setDataTextView((TextView) layout.findViewById(R.id.data_text_view));
            
            holder.setDetailItemBorderView(layout.findViewById(R.id.detail_item_border_view));
            holder.setCallButton((ImageButton) layout.findViewById(R.id.call_button));
            
            layout.setTag(holder);
            
        } else {
            holder = (CdContactDetailItemHolder) layout.getTag();
            
        }
        
        // The size check guards against a position past the end of the list; in that case the row
        // is returned without being rebound.
        if(mItems != null && mItems.size() > position) {
            
            // The border is hidden only on the last row, so with 3 items positions 0 and 1 show it
            // and position 2 does not. Both branches set it because a recycled row may come from
            // either case.
            if(mItems.size() -1 == position){
                if(holder.getDetailItemBorderView().getVisibility() == View.VISIBLE){
                    holder.getDetailItemBorderView().setVisibility(View.GONE);
                }
            }else{
                if(holder.getDetailItemBorderView().getVisibility() == View.GONE){
                    holder.getDetailItemBorderView().setVisibility(View.VISIBLE);
                }
                    
            }
            
            CdContactDetailListItem mItem = mItems.get(position);
            initialLayout(holder, mItem);
        }
        
        return layout;
    }
    
    /**
     * A null list counts as empty, so no rows are requested.
     */
    @Override
    public int getCount() {
        return mItems==null? 0 : mItems.size();
    }
    
    
    /**
     * Exactly one of the three containers is left visible per field type. EMPTY_NUMBER_FIELD shows
     * the empty number layout, EMPTY_FIELD shows the empty item view, and any other type shows the
     * detail view. Each container is set explicitly because a recycled row keeps whatever
     * visibility its previous item left.
     */
    public void initialLayout(CdContactDetailItemHolder holder,
            CdContactDetailListItem mItem) {
        
        int mFieldType = mItem.getFieldType();

        if(CdContactDetailListItem.EMPTY_NUMBER_FIELD == mFieldType){
            if(holder.getDetatailItemView().getVisibility() == View.VISIBLE){
                holder.getDetatailItemView().setVisibility(View.GONE);
            }
            if(holder.getEmptyNumberLayout().getVisibility() == View.GONE){
                holder.getEmptyNumberLayout().setVisibility(View.VISIBLE);
            }
            if(holder.getEmptyItemView().getVisibility() == View.VISIBLE){
                holder.getEmptyItemView().setVisibility(View.GONE);
            }
            
        }else if(CdContactDetailListItem.EMPTY_FIELD == mFieldType){
            if(holder.getDetatailItemView().getVisibility() == View.VISIBLE){
                holder.getDetatailItemView().setVisibility(View.GONE);
            }
            if(holder.getEmptyNumberLayout().getVisibility() == View.VISIBLE){
                holder.getEmptyNumberLayout().setVisibility(View.GONE);
            }
            if(holder.getEmptyItemView().getVisibility() == View.GONE){
                holder.getEmptyItemView().setVisibility(View.VISIBLE);
            }
        }else{
            if(holder.getDetatailItemView().getVisibility() == View.GONE){
                holder.getDetatailItemView().setVisibility(View.VISIBLE);
            }
            if(holder.getEmptyNumberLayout().getVisibility() == View.VISIBLE){
                holder.getEmptyNumberLayout().setVisibility(View.GONE);
            }
            if(holder.getEmptyItemView().getVisibility() == View.VISIBLE){
                holder.getEmptyItemView().setVisibility(View.GONE);
            }
            
            // Number rows show the value formatted for the KR region but tag the call button with
            // the raw value. All other rows hide the call button with GONE, so it takes no space.
            boolean isNumberField = false;
            if(mItem.getFieldType() == CdContactDetailListItem.NUMBER_FIELD){
                isNumberField = true;
                String mNumber = PhoneNumberUtils.formatNumber(mItem.getData(), "KR");
                holder.setDataText(mNumber);
                holder.getmCallButton().setVisibility(View.VISIBLE);
                holder.getmCallButton().setTag(mItem.getData());
                holder.getmCallButton().setOnClickListener(mOnClickListener);
            }else{
                holder.setDataText(mItem.getData());
                holder.getmCallButton().setVisibility(View.GONE);
            }
            // The flag chosen above decides the color of the type label.
            holder.setTypeText(mItem.getTypeStr(),isNumberField);
        }
        
    }

    /**
     * Inner, non-static class, so setTypeText can read the enclosing adapter's mContext for color
     * lookups.
     */
    public class CdContactDetailItemHolder{
        
        private TextView mTypeTextView;
        private TextView mDataTextView;
        private View mDetailItemBorderView;
        private ImageButton mCallButton;
        private RelativeLayout mDetatailItemView;
        private RelativeLayout mEmptyNumberLayout;
        private View mEmptyItemView;
        
        public TextView getmTypeTextView() {
            return mTypeTextView;
        }
        public TextView getmDataTextView() {
            return mDataTextView;
        }
        public ImageButton getmCallButton() {
            return mCallButton;
        }
        public void setVisibilityCallBtn(int mVisibility) {
            mCallButton.setVisibility(mVisibility);
        }

        /**
         * Number types get the detail type text color and all others get the dialog message color.
         * The color is set on every call, so a recycled view does not keep the previous row's
         * color.
         */
        public void setTypeText(String text,boolean isNumberType){
            if(isNumberType){
                int mTextColor = ContextCompat.getColor(mContext, R.color.cd_contact_detail_type_text_color);
                mTypeTextView.setTextColor(mTextColor);
            }else{
                int mTextColor = ContextCompat.getColor(mContext, R.color.cd_dialog_list_message_color);
                mTypeTextView.setTextColor(mTextColor);
            }
            
            mTypeTextView.setText(text);
            
        }
        
        public void setDataText(String text){
            mDataTextView.setText(text);
        }
        public void setTypeTextView(TextView mTypeTextView) {
            this.mTypeTextView = mTypeTextView;
        }
        public void setDataTextView(TextView mDataTextView) {
            this.mDataTextView = mDataTextView;
        }
        public void setCallButton(ImageButton mCallButton) {
            this.mCallButton = mCallButton;
        }
        public View getEmptyItemView() {
            return mEmptyItemView;
        }
        public void setEmptyItemView(View emptyItemView) {
            this.mEmptyItemView = emptyItemView;
        }
        public RelativeLayout getEmptyNumberLayout() {
            return mEmptyNumberLayout;
        }
        public void setEmptyNumberLayout(RelativeLayout mEmptyNumberLayout) {
            this.mEmptyNumberLayout = mEmptyNumberLayout;
        }
        public RelativeLayout getDetatailItemView() {
            return mDetatailItemView;
        }
        public void setDetatailItemView(RelativeLayout mDetatailItemView) {
            this.mDetatailItemView = mDetatailItemView;
        }
        public View getDetailItemBorderView() {
            return mDetailItemBorderView;
        }
        public void setDetailItemBorderView(View mDetailItemBorderView) {
            this.mDetailItemBorderView = mDetailItemBorderView;
        }
        
    }

}
