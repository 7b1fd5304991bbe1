/*
 * Adapter that shows the currently selected preview items, each holding a
 * UBMsMovieListFileInfoSet, as list rows when the type is 0 or as grid cells for any other type.
 * Folders (gbn 1) show a folder icon and name, and files (gbn 2) show a thumbnail loaded by the
 * image fetcher over a placeholder tinted by position. Every row carries a minus button whose
 * click passes the row's position and data set to whichever cancel listeners are registered.
 * Recycled views are reused only when their root id matches the layout needed.
 */
package lg.uplusbox.controller.cloud.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.adapter.UBAdapterUtil;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;

public class UBPreviewSelectFileAdapter extends BaseAdapter {

    private final static String IMAGE_CACHE_DIR = "thumbs";

    private Context mContext = null;
    /**
     * 0 picks the separate folder and file list layouts; any other value uses the combined grid
     * layout.
     */
    private int mType;
    private LayoutInflater mInflater = null;
    UBImageFetcher mImageFetcher;

    /**
     * Stored as passed in, so the caller's list backs the adapter and changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<UBBaseFragment.PreviewItem> mItem = null;
    /**
     * Placeholder tints picked by position % 5, so adjacent files get different colors.
     */
    private final int[] TYPE_FILE_BG_COLOR = {
            -5000269, -5591622, -6180934, -5459045, -4082010};

    public UBPreviewSelectFileAdapter(Context context, ArrayList<UBBaseFragment.PreviewItem> list, int type) {
        mContext = context;
        mItem = list;
        mInflater = LayoutInflater.from(context);
        mType = type;
        mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
    }

    private onHorizontalItemCancleListener mOnHorizontalItemCancleListener;
    public void setHorizontalItemCancleListener(onHorizontalItemCancleListener listener) {
        mOnHorizontalItemCancleListener = listener;
    }

    /**
     * Same signature as onGridItemCancleListener; both are called for the same click when both are
     * set.
     */
    public interface onHorizontalItemCancleListener {
        /**
         * cancel item 클릭시
         * @param v : view
         * @param position : select position
         */
        public void onItemCancle(View v, int position, UBMsMovieListFileInfoSet dataSet);
    }

    private onGridItemCancleListener mOnGridItemCancleListener;
    public void setGridItemCancleListener(onGridItemCancleListener listener) {
        mOnGridItemCancleListener = listener;
    }

    public interface onGridItemCancleListener {
        /**
         * cancel item 클릭시
         * @param v : view
         * @param position : select position
         */
        public void onItemCancle(View v, int position, UBMsMovieListFileInfoSet dataSet);
    }

    /**
     * cancel 버튼 클릭 이벤트
     */
    public void onCancleClick(View v, final int position, final UBMsMovieListFileInfoSet dataSet) {
        // Setting the listener on each bind replaces the one from a recycled view, so the click
        // reports this row's position and data set rather than a stale one.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_select_file_minus_btn:
                    case R.id.item_select_file_minus_btn2:
                            // The horizontal listener is notified before the grid listener; either
                            // can be absent.
                            if (mOnHorizontalItemCancleListener != null) {
                                mOnHorizontalItemCancleListener.onItemCancle(v, position, dataSet);
                            }
                            if (mOnGridItemCancleListener != null) {
                                mOnGridItemCancleListener.onItemCancle(v, position, dataSet);
                            }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mItem.size();
    }

    @Override
    public UBBaseFragment.PreviewItem getItem(int position) {
        return mItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids can't tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType is not overridden, so BaseAdapter reports type 0 for all rows and layout
        // mismatches are handled by the root-id checks below.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires every item's dataSet to be a UBMsMovieListFileInfoSet; with a null
        // dataSet the incoming convertView is returned unchanged.
        UBMsMovieListFileInfoSet dataSet = ((UBMsMovieListFileInfoSet) getItem(position).dataSet);
        if (dataSet != null) {
            if (mType == 0) {
                // Only gbn 1 (folder) and 2 (file) bind a row; any other value returns convertView
                // as received.
                switch (dataSet.getGbn()) {
                    case 1:
                        convertView = getFolderItem(position, convertView, parent, dataSet);
                        break;
                    case 2:
                        convertView = getFileItem(position, convertView, parent, dataSet);
                        break;
                }
            } else {
                convertView = getGridItem(position, convertView, parent, dataSet);
            }
        }
        return convertView;
    }

    private View getFolderItem(int position, View convertView, ViewGroup parent, UBMsMovieListFileInfoSet dataSet) {
        // List rows mix folder and file layouts, so a recycled file row arriving at a folder
        // position fails the id check and a new folder row is inflated.
        if (convertView == null || convertView.getId() != R.id.item_select_folder) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_folder_list, parent, false);
            UBFontUtils.setGlobalFont(mContext, convertView);
        }
        // A clickable root takes the touch itself, so tapping the row does not trigger the list's
        // item-click handling.
        convertView.setClickable(true);
        ImageView folder_img = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.item_select_folder_img);
        TextView name = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.item_folder_name_text);
        ImageView btn = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.item_select_file_minus_btn2);
        folder_img.setImageResource(R.drawable.btn_folder_video_select);
        name.setText(dataSet.getName());
        onCancleClick(btn, position, dataSet);
        return convertView;
    }

    private View getFileItem(int position, View convertView, ViewGroup parent, UBMsMovieListFileInfoSet dataSet) {
        if (convertView == null || convertView.getId() != R.id.item_select_file) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_file_list, parent, false);
            UBFontUtils.setGlobalFont(mContext, convertView);
        }
        convertView.setClickable(true);
        ImageView file_img = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.item_select_file_img);
        ImageView btn = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.item_select_file_minus_btn);
        ImageView default_img = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.default_img);
        default_img.setVisibility(View.VISIBLE);
        // Example: position 7 gives index 7 % 5 = 2, the third tint.
        default_img.setBackgroundColor(TYPE_FILE_BG_COLOR[position % 5]);
        file_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageFetcher.loadImage(dataSet.getThumbPath(), file_img);
        onCancleClick(btn, position, dataSet);
        return convertView;
    }

    private View getGridItem(int position, View convertView, ViewGroup parent, UBMsMovieListFileInfoSet dataSet) {
        if (convertView == null || convertView.getId() != R.id.item_select_grid) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_file_gridview_list, parent, false);
            UBFontUtils.setGlobalFont(mContext, convertView);
        }
        convertView.setClickable(true);
        View file_layout = UBAdapterUtil.getAdapterView(convertView, R.id.item_select_file_layout);
        View folder_layout = UBAdapterUtil.getAdapterView(convertView, R.id.item_select_folder_layout);
        ImageView file_img = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.item_select_file_img);
        ImageView folder_img = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.item_select_folder_img);
        TextView folder_name = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.item_folder_name_text);
        ImageView folder_btn = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.item_select_file_minus_btn2);
        ImageView file_btn = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.item_select_file_minus_btn);
        ImageView default_img = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.default_img);
        // Both halves are hidden first so a recycled cell never keeps the other kind's layout; a
        // gbn other than 1 or 2 leaves the cell empty.
        folder_layout.setVisibility(View.GONE);
        file_layout.setVisibility(View.GONE);
        switch (dataSet.getGbn()) {
            case 1:
                folder_layout.setVisibility(View.VISIBLE);
                folder_img.setImageResource(R.drawable.btn_folder_video_select);
                folder_name.setText(dataSet.getName());
                onCancleClick(folder_btn, position, dataSet);
                break;
            case 2:
                default_img.setVisibility(View.VISIBLE);
                file_layout.setVisibility(View.VISIBLE);
                file_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tinted placeholder is shown beneath the thumbnail that the fetcher loads
                // into file_img.
                default_img.setBackgroundColor(TYPE_FILE_BG_COLOR[position % 5]);
                mImageFetcher.loadImage(dataSet.getThumbPath(), file_img);
                onCancleClick(file_btn, position, dataSet);
                break;
        }
        return convertView;
    }

}
