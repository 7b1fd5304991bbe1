/*
 * An ArrayAdapter over the activity's shared file list. Each row shows the check state, the name,
 * a formatted size, and either a thumbnail loaded from the item's thumb path or a default icon
 * chosen by file type. Tapping a row flips that item's check flag, redraws, and then calls the
 * registered OnItemClick with the position, so the listener always sees the new state.
 */
package lg.uplusbox.controller.GoogleOneMigration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiMigrationFailFileInfoSet;

public class UBUBMigrationFailAdapter extends ArrayAdapter<UBMiMigrationFailFileInfoSet> {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	public UBImageFetcher mImageFetcher;

	private OnItemClick mOnItemClick = null;

	/**
	 * Passing the caller's list to super means items the caller adds later appear after
	 * notifyDataSetChanged.
	 */
	public UBUBMigrationFailAdapter(Context context, ArrayList<UBMiMigrationFailFileInfoSet> Infolist) {
		super(context, 0, Infolist);
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shared fetcher that loads thumbnail images into row views.
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
	}


	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		failFileViewHolder holder = null;
		// Returns null when the list is empty.
		if(getCount() <= 0) { return null; }
		UBMiMigrationFailFileInfoSet item = getItem(position);

		// Inflates the row only when there is no recycled view, and keeps the child views in a
		// holder stored as the view's tag. Recycled rows reuse the holder and are fully rebound
		// below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ub_migration_fail_file_list_layout, null);
			holder = new failFileViewHolder();
			holder.list_item_layout = (LinearLayout)convertView.findViewById(R.id.list_item_layout);
			holder.check_box_btn = (ImageButton) convertView.findViewById(R.id.check_box_btn);
			holder.thumb_view = (ImageView) convertView.findViewById(R.id.thumb_view);
			holder.thumb_default_view = (ImageView) convertView.findViewById(R.id.thumb_default_view);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);

			holder.size_text = (TextView) convertView.findViewById(R.id.size_text);
			convertView.setTag(holder);
		} else {
			holder = (failFileViewHolder) convertView.getTag();
		}

		UBFontUtils.setGlobalFont(mContext, convertView);
		// The row keeps its position in its tag so the one shared click listener can find the
		// item.
		holder.list_item_layout.setTag(position);
		holder.list_item_layout.setOnClickListener(mItemClickEvent);
		holder.check_box_btn.setSelected(item.getCheck());
		holder.name_text.setText(item.getname());
		holder.size_text.setText(UBUtils.byteToQuotaString(String.valueOf(item.getsize())));
		// The thumb path stays null until the activity's background task fills it. Until then the
		// image is cleared and a default icon is set for photo, movie or music names; other names
		// get no icon.
		if(item.getThumbPath() != null ) {
			mImageFetcher.loadImage(item.getThumbPath(), holder.thumb_view);
		} else {
			holder.thumb_view.setImageDrawable(null);
			if (UBUtils.isSupportUBPhotoFormat(item.getname())) {
				holder.thumb_default_view.setBackgroundResource(R.drawable.icon_photo_default);
			} else if(UBUtils.isSupportUBMovieFormat(item.getname())) {
				holder.thumb_default_view.setBackgroundResource(R.drawable.icon_video_default);
			} else if(UBUtils.isSupportUBMusicFormat(item.getname())) {
				holder.thumb_default_view.setBackgroundResource(R.drawable.icon_music_default);
			} else {
				holder.thumb_default_view.setBackgroundResource(0);
			}
		}
		return convertView;

	}
	private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The flag is flipped and redrawn before the callback, so the activity adds the item
			// when its flag is now true and removes it when false.
			int position = (Integer)v.getTag();
			boolean isCheck = getItem(position).getCheck();

			getItem(position).setCheck(!isCheck);
			UBUBMigrationFailAdapter.this.notifyDataSetChanged();
			if (mOnItemClick != null) {
				mOnItemClick.OnClickListener(position);
			}
		}
    };
    public void setOnItemClickEvent(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }
    public interface OnItemClick {
        public void OnClickListener(int pos);
    }
	/**
	 * Caches a row's child views so getView avoids repeated findViewById on recycled rows.
	 */
	private class failFileViewHolder {
		LinearLayout list_item_layout;
		ImageButton check_box_btn;
		ImageView thumb_view;
		ImageView thumb_default_view;
		TextView name_text;

		TextView size_text;
	}
}
