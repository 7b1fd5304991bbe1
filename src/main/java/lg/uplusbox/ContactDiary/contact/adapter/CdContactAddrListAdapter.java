/*
 * Binds a list of contact entries to rows that show a photo, a name, a formatted number, a call
 * button and an optional check box. getView inflates a row only when no recycled one is passed in.
 * It caches that row's child views in a CdContactAddrListItemHolder stored as the row's tag. On
 * every call it hands the holder and the item at that position to initialLayout, which fills the
 * views and sets their visibility. The check box column follows the adapter-wide isCheckBoxMode
 * flag set through setCheckMode, and the call button's tag carries the row position for the shared
 * click listener.
 */
package lg.uplusbox.ContactDiary.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrListInfoSet;
import lg.uplusbox.R;

public class CdContactAddrListAdapter extends ArrayAdapter<CdContactAddrListInfoSet> {
    
    private Context mContext;
    /**
     * Same list reference passed to the ArrayAdapter constructor; getView and getCount index it
     * directly.
     */
    private ArrayList<CdContactAddrListInfoSet> mItems;
    /**
     * Attached to each inflated row's call button; the listener tells rows apart by the position
     * stored in the button's tag.
     */
    private View.OnClickListener mItemClickListener;
    LayoutInflater mInflater = null;
    /**
     * When true, initialLayout shows each row's check box and sets it from the item's checked
     * flag; when false the box is GONE.
     */
    boolean isCheckBoxMode = false;
    
    public CdContactAddrListAdapter(Context context, int layout, ArrayList<CdContactAddrListInfoSet> items, View.OnClickListener onClickListener) {
        super(context, layout, items);
        mItemClickListener = onClickListener;
        
        mInflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        mItems = items;
        mContext = context;
        
    }
    
    /**
     * A recycled row passed in as view skips inflation and the findViewById lookups, because its
     * holder is read back from the tag; either way the row is rebound from the item at position.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RelativeLayout layout = (RelativeLayout) view;
        CdContactAddrListItemHolder holder;
        
        if (layout == null) {
            layout = (RelativeLayout) mInflater.inflate(R.layout.cd_contact_addr_list_item, null);
                      
            holder = new CdContactAddrListItemHolder();
            
            // Position and check box tag are recorded only when the row is first built, not when a
            // recycled row is rebound.
            holder.setPos(position);
            holder.setProFileCirImageVIew((ImageView) layout.findViewById(R.id.profile_cir_image_view));
            holder.setProFileNameTextView((TextView) layout.findViewById(R.id.profile_name_text_view));
            holder.setProFileNumberTextView((TextView) layout.findViewById(R.id.profile_number_text_view));
            holder.setCallButton((Button) layout.findViewById(R.id.call_button));
            holder.setCheckBox((CheckBox) layout.findViewById(R.id.check_box));
            // The listener is attached once per inflated row; rebinding changes only the tag it
            // reads.
            holder.getCallButton().setOnClickListener(mItemClickListener);
            holder.getCheckBox().setTag(position);
            
            layout.setTag(holder);
            
        } else {
            holder = (CdContactAddrListItemHolder) layout.getTag();
            
        }
        
        CdContactAddrListInfoSet mItem = mItems.get(position);
        initialLayout(holder, mItem, position);
        
        return layout;
    }
    
    /**
     * A null list counts as empty, so the list view asks for no rows.
     */
    @Override
    public int getCount() {
        return mItems==null? 0 : mItems.size();
    }
    
    /**
     * Rows are recycled, so every branch sets each view's visibility explicitly instead of relying
     * on the inflated default. For example, a row last used for a contact with no name may arrive
     * with its name view GONE.
     */
    public void initialLayout(CdContactAddrListItemHolder holder,
            CdContactAddrListInfoSet mItem, int position) {
        String mProfileName = mItem.getContactAddrFullname();
        String mProfileNumber = mItem.getContactAddrTel();
        String mPhoto = mItem.getContactPhto();
        
        // The photo is a Base64 string. The CR LF space sequence is stripped before decoding with
        // the default flags, and the decoded bitmap passes through CdUtils.getCircleBitmap.
        // Without a photo, the row shows the bundled default image as is.
        if(mPhoto != null){
                byte[] biteArray = Base64.decode(mPhoto.replaceAll("\r\n ",""), 0);
                Bitmap mPhotoBitmap = BitmapFactory.decodeByteArray(biteArray, 0, biteArray.length);
                
                holder.getProFileCirImageVIew().setImageBitmap(CdUtils.getCircleBitmap(mPhotoBitmap));
        }else{
            BitmapDrawable drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.cd_profile_image_default_01);//basic한이미지
            Bitmap mPhotoBitmap = drawable.getBitmap();
            
            holder.getProFileCirImageVIew().setImageBitmap(mPhotoBitmap);
        }
      

        // A non-empty name is shown. With no name but a number, the name view is hidden so the
        // number stands alone. With neither, a placeholder string resource is shown. For example,
        // name "" with number "01012345678" hides the name view.
        if (mProfileName != null && !mProfileName.equals("")) {
            if (holder.getProFileNameTextView().getVisibility() == View.GONE) {
                holder.getProFileNameTextView().setVisibility(View.VISIBLE);
            }
            holder.getProFileNameTextView().setText(mProfileName);
        } else {
            if (mProfileNumber != null && !mProfileNumber.equals("")) {
                if (holder.getProFileNameTextView().getVisibility() == View.VISIBLE) {
                    holder.getProFileNameTextView().setVisibility(View.GONE);
                }
            } else {
                if (holder.getProFileNameTextView().getVisibility() == View.GONE) {
                    holder.getProFileNameTextView().setVisibility(View.VISIBLE);
                }
                holder.getProFileNameTextView().setText(R.string.cd_noname_contact);
            }
        }

        // With a number, the text is formatted for the KR region, and the call button is shown and
        // tagged with this position. Without one, the number view is GONE but the call button is
        // only INVISIBLE, so it keeps its space in the layout.
        if (mProfileNumber != null && !mProfileNumber.equals("")) {
            String nPhoneNumber = PhoneNumberUtils.formatNumber(mProfileNumber, "KR");
            if (holder.getProFileNumberTextView().getVisibility() == View.GONE) {
                holder.getProFileNumberTextView().setVisibility(View.VISIBLE);
            }
            if (holder.getCallButton().getVisibility() == View.INVISIBLE) {
                holder.getCallButton().setVisibility(View.VISIBLE);
            }
            
            holder.getCallButton().setTag(position); 
            holder.getProFileNumberTextView().setText(nPhoneNumber);
        } else {
            if (holder.getProFileNumberTextView().getVisibility() == View.VISIBLE) {
                holder.getProFileNumberTextView().setVisibility(View.GONE);
            }
            
            if (holder.getCallButton().getVisibility() == View.VISIBLE) {
                holder.getCallButton().setVisibility(View.INVISIBLE);
            }
        }
        
        // The checked state comes from the item rather than the view, so a recycled box does not
        // carry another row's tick.
        if(isCheckBoxMode){
            if (holder.getCheckBox().getVisibility() == View.GONE) {
                holder.getCheckBox().setVisibility(View.VISIBLE);
            }
            holder.getCheckBox().setChecked(mItem.getChecked());
        }else{
            if (holder.getCheckBox().getVisibility() == View.VISIBLE) {
                holder.getCheckBox().setVisibility(View.GONE);
            }
        }

    }
    
    
    /**
     * Only the flag changes; rows already drawn keep their old check box state until getView binds
     * them again.
     */
    public void setCheckMode(boolean checkMode){
        isCheckBoxMode = checkMode;
    }
    
    /**
     * Caches one row's child views so they are looked up once per inflated row rather than on
     * every bind.
     */
    public class CdContactAddrListItemHolder{
        
        private int mPos;
        
        private ImageView mProFileCirImageVIew;
        private TextView mProFileNameTextView;
        private TextView mProFileNumberTextView;
        private LinearLayout mProFileNamSpaceLayout;
        private CheckBox mCheckBox;
        private Button mCallButton;
        
        public int getPos() {
            return mPos;
        }
        public void setPos(int mPos) {
            this.mPos = mPos;
        }
        public ImageView getProFileCirImageVIew() {
            return mProFileCirImageVIew;
        }
        public void setProFileCirImageVIew(ImageView mProFileCirImageVIew) {
            this.mProFileCirImageVIew = mProFileCirImageVIew;
        }
        public TextView getProFileNameTextView() {
            return mProFileNameTextView;
        }
        public void setProFileNameTextView(TextView mProFileNameTextView) {
            this.mProFileNameTextView = mProFileNameTextView;
        }
        public TextView getProFileNumberTextView() {
            return mProFileNumberTextView;
        }
        public void setProFileNumberTextView(TextView mProFileNumberTextView) {
            this.mProFileNumberTextView = mProFileNumberTextView;
        }
        public LinearLayout getProFileNamSpaceLayout() {
            return mProFileNamSpaceLayout;
        }
        public void setProFileNamSpaceLayout(LinearLayout mProFileNamSpaceLayout) {
            this.mProFileNamSpaceLayout = mProFileNamSpaceLayout;
        }
        public void setCheckBox(CheckBox cb) {
            this.mCheckBox = cb;
        }
        public CheckBox getCheckBox() {
            return mCheckBox;
        }
        public Button getCallButton() {
            return mCallButton;
        }
        public void setCallButton(Button mCallButton) {
            this.mCallButton = mCallButton;
        }
        
        
    }

}
