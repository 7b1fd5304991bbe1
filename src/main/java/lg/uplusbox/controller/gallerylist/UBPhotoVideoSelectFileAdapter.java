/*
 * Supplies rows for a list of PreviewItem entries, showing a thumbnail and a remove button only
 * for entries whose dataSet is a UBMsMovieListAutoUploadInfoSet. getView inflates
 * item_select_file_list only when no recycled view is passed in and stores a file holder in the
 * view's tag. On later calls it only rebinds the remove button's tag and reloads the thumbnail,
 * which UBImageFetcher fetches from the item's thumb path. The listener given to
 * setOnItemClickListener is attached to a remove button only when its row is inflated, so it must
 * be set before rows are first built.
 */
package lg.uplusbox.controller.gallerylist;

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
import lg.uplusbox.controller.gallerylist.UBPhotoVideoListActivity.PreviewItem;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListAutoUploadInfoSet;

/**
 * Adapter over the preview list. Only items whose dataSet is a UBMsMovieListAutoUploadInfoSet get
 * a row; for any other item the incoming convertView is returned, or an empty view when it is null.
 */
public class UBPhotoVideoSelectFileAdapter extends BaseAdapter {

	private static final String IMAGE_CACHE_DIR = "thumbs";
	private Context mContext = null;
	private LayoutInflater mInflater = null;

	private ArrayList<PreviewItem> mItem = null;
	/**
	 * Placeholder background colours, picked by position modulo 5 when a row is inflated; for
	 * example position 7 uses index 2, 0xffa1afba.
	 */
	private final int[] TYPE_FILE_BG_COLOR = { 0xffb3b3b3, 0xffaaadba, 0xffa1afba, 0xffacb39b, 0xffc1b6a6 };
	private View.OnClickListener mItemClickEvent = null;
	
	private int mType = 0;
	
	public static final int LIST_VIEW_TYPE = 0;
	public static final int GRID_VIEW_TYPE = 1;
	
	UBImageFetcher mImageFetcher;
	
	public UBPhotoVideoSelectFileAdapter(Context context, ArrayList<PreviewItem> item, int type) {
		mContext = context;
		mItem = item;
		mInflater = LayoutInflater.from(mContext);
		this.mType = type;
		
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
	}

	public int getCount() {
		return mItem.size();
	}

	public PreviewItem getItem(int position) {
		return mItem.get(position);
	}

	/**
	 * Every position reports id 0, so rows cannot be told apart by id.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public class PreviewAdapterFolderViewHolder {
		public ImageView folderImg;
		public TextView folderName;
		public ImageView cancelImg;
	}

	public class PreviewAdapterFileViewHolder {
		public ImageView fileImg;
		public ImageView cancelImg;
		public ImageView defImg;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PreviewItem previewItem = getItem(position);
		if(previewItem.dataSet instanceof UBMsMovieListAutoUploadInfoSet) {
			UBMsMovieListAutoUploadInfoSet infoSet = (UBMsMovieListAutoUploadInfoSet) previewItem.dataSet;

			// This fresh holder is kept only when the view is inflated; on reuse it is replaced by
			// the one stored in the tag.
			PreviewAdapterFileViewHolder fileViewHolder = new PreviewAdapterFileViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_select_file_list, null);
				UBFontUtils.setGlobalFont(mContext, convertView);
				fileViewHolder.fileImg = (ImageView) convertView.findViewById(R.id.item_select_file_img);
				fileViewHolder.fileImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				fileViewHolder.defImg = (ImageView) convertView.findViewById(R.id.default_img);
				fileViewHolder.defImg.setImageResource(R.drawable.thumbnail_icon_photo);
				// The colour is fixed at inflation, so a recycled row keeps the colour of the
				// position it was first built for.
				fileViewHolder.defImg.setBackgroundColor(TYPE_FILE_BG_COLOR[position % 5]);
				fileViewHolder.defImg.setVisibility(View.VISIBLE);
				fileViewHolder.cancelImg = (ImageView) convertView.findViewById(R.id.item_select_file_minus_btn);
				// The tag carries the item's realPos, which the listener can read to know which
				// entry was tapped; it is refreshed on every reuse because recycled rows move to
				// other positions.
				fileViewHolder.cancelImg.setTag(previewItem.realPos);
				fileViewHolder.cancelImg.setOnClickListener(mItemClickEvent);
				convertView.setTag(fileViewHolder);
				convertView.setClickable(true);
			} else { 
				fileViewHolder = (PreviewAdapterFileViewHolder) convertView.getTag();
				fileViewHolder.cancelImg.setTag(previewItem.realPos);
			}
			mImageFetcher.loadImage(infoSet.getThumbPath(), fileViewHolder.fileImg);
		}
		// Items of any other type get the recycled view back unchanged, or a blank View when none
		// was passed in.
		return convertView != null ? convertView : new View(mContext);
	}
	
	public int getItemViewType(int position){
		// -1 is the adapter's ignore type, so such views are not recycled by the list; it is also
		// returned when getItem throws, for example for a position out of range.
		int rtnVal = -1;
		try {
			if (getItem(position).dataSet instanceof UBMsMovieListAutoUploadInfoSet) {
				rtnVal = GRID_VIEW_TYPE;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return rtnVal;
	}
	
	public int getViewTypeCount() {
		// Every type returned must be below this count; GRID_VIEW_TYPE, 1, is the only non-ignored
		// type returned.
		return 4;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		mItemClickEvent = listener;
	}
}
