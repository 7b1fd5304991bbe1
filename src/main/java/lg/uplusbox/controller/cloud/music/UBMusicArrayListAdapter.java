/*
 * Turns a list of cloud music tune records into list rows that show a name, a date, a size and an
 * optional thumbnail. getView fetches the record for a position, and getFileItemView inflates or
 * reuses a row, caching its child views in a ViewHolder stored as the view tag. Each bind attaches
 * click listeners to the row body and its more button. These report the click type, position and
 * record to the listener set through setOnFileItemClickListner.
 */
package lg.uplusbox.controller.cloud.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;

public class UBMusicArrayListAdapter extends ArrayAdapter<UBMsCloudMusicTuneFileInfoSet> {
    /**
     * Click types passed to onListItemClick are folder 1, file 2 and more 3.
     */
    public static final int CLICK_TYPE_FOLDER = 1;
    public static final int CLICK_TYPE_FILE = CLICK_TYPE_FOLDER + 1;
    public static final int CLICK_TYPE_MORE = CLICK_TYPE_FOLDER + 2;

    private static final String IMAGE_CACHE_DIR = "thumbs";

    private ArrayList<UBMsCloudMusicTuneFileInfoSet> mArrayDataSetList = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private boolean mCheckMode = false;
    private boolean mSelectAll = false;
    private View.OnClickListener mItemClickEvent = null;
    /**
     * Read only when a click happens, so it may be set after rows are bound. While it is null,
     * clicks are ignored.
     */
    private onFileItemClickListner mFileItemClickListener;
    UBImageFetcher mImageFetcher;

    class ViewHolder {
        public View mSelfView;
        public ImageView mThumbnail;
        public ImageView mDefIcon;
        public TextView mTitle;
        public TextView mDate;
        public TextView mSize;
        public Button mMenuMoreBtn;
        public LinearLayout mBorder;
        public ImageView mCheckBox;
        public View mDim;

        /**
         * Replaces any earlier listener on v, so each bind refreshes the captured position and
         * record for a recycled row.
         */
        public void onFileItemClickListner(final int itemtype, View v, final int itemPos,
                final UBMsCloudMusicTuneFileInfoSet obj) {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mFileItemClickListener == null) {
                        return;
                    }

                    int id = v.getId();
                    // Only the row body and the more button forward clicks, and any other view id
                    // is dropped.
                    if (id == R.id.menu_more_btn || id == R.id.music_cloud_list_item_self) {
                        mFileItemClickListener.onListItemClick(itemtype, v, itemPos, obj);
                    }
                }
            });
        }
    }

    public interface onFileItemClickListner {
        void onListItemClick(int clickType, View v, int itemPos, UBMsCloudMusicTuneFileInfoSet obj);
    }

    public UBMusicArrayListAdapter(Context context, int resource, int textViewResourceId,
            List<UBMsCloudMusicTuneFileInfoSet> objects) {
        super(context, resource, textViewResourceId, objects);

    }

    public UBMusicArrayListAdapter(Context context, int resource,
            ArrayList<UBMsCloudMusicTuneFileInfoSet> arrayDataSetList) {
        super(context, resource, arrayDataSetList);

        mArrayDataSetList = arrayDataSetList;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mItemClickEvent = listener;
    }

    public void setOnFileItemClickListner(onFileItemClickListner listener) {
        mFileItemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An empty adapter yields null here instead of a row.
        if (getCount() <= 0)
            return null;

        View v = null;
        UBMsCloudMusicTuneFileInfoSet fileData = null;
        fileData = getItem(position);
        v = getFileItemView(position, convertView, parent, fileData);

        return v;
    }

    public View getFileItemView(int position, View convertView, ViewGroup parent, UBMsCloudMusicTuneFileInfoSet itemInfo) {
        View v = convertView;
        ViewHolder holder;
        // A recycled view is reused only when its id is content_layout. Any other view, or none,
        // gets a freshly inflated row with a new holder.
        if (convertView == null || !(convertView.getId() == R.id.content_layout)) {
            v = mInflater.inflate(R.layout.cloudlist_music_file_one_item, null);
            holder = new ViewHolder();
            holder.mSelfView = v.findViewById(R.id.music_cloud_list_item_self);
            holder.mThumbnail = (ImageView) v.findViewById(R.id.file_thumb);  
            holder.mDefIcon = (ImageView) v.findViewById(R.id.default_img);
            holder.mTitle = (TextView) v.findViewById(R.id.name);
            holder.mDate = (TextView) v.findViewById(R.id.date);
            holder.mSize = (TextView) v.findViewById(R.id.size);
            holder.mMenuMoreBtn = (Button) v.findViewById(R.id.menu_more_btn);
            holder.mDim = (LinearLayout)v.findViewById(R.id.music_cloud_list_item_dim);

            // The holder rides on the view tag so the reuse branch can read it back without
            // findViewById.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // A null record leaves the row's old text and images in place but still gets click
        // listeners.
        if (itemInfo != null) {

            holder.mTitle.setText(itemInfo.getName());
            holder.mTitle.setIncludeFontPadding(false);
            
            holder.mDate.setIncludeFontPadding(false);
            holder.mDate.setText("2014/11/20");     
          
            holder.mSize.setIncludeFontPadding(false);
            // The raw size value is printed with a KB suffix and no scaling, so 2048 shows as
            // 2048KB.
            holder.mSize.setText(Long.toString(itemInfo.getSize()) + "KB");

            // With a thumbnail path, the default icon is hidden and the image fetcher is given the
            // path and the target view.
            if (itemInfo.getThumbPath() != null)
            {
                holder.mDefIcon.setVisibility(View.GONE);
                mImageFetcher.loadImage(itemInfo.getThumbPath(), holder.mThumbnail); 
            }
        }
        
       
        // The row body reports CLICK_TYPE_FILE and the more button reports CLICK_TYPE_MORE, both
        // carrying this position.
        holder.onFileItemClickListner(CLICK_TYPE_FILE, holder.mSelfView, position, itemInfo);
        holder.onFileItemClickListner(CLICK_TYPE_MORE, holder.mMenuMoreBtn, position, itemInfo);

        return v;
    }

}
