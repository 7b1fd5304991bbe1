/*
 * Shows each duplicate entry as a row with a title and a thumbnail. Each row starts with a default
 * icon for its media type, and a bitmap decoded in the background replaces it. getView starts a
 * BitmapDownloadTask for the row. The task's result goes through addBitmapToList into the
 * mBitmapList cache, keyed by position, and into the ImageView that mHolderList currently maps to
 * that position. Row data lives in mList rather than the base ArrayAdapter store, so getCount
 * reads mList. setData, clear and the notify overrides reset the cache or the position-to-holder
 * map, so a late result only updates a view still registered for its position.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.DialogDuplicateDataSet.MediaType;

public class CommonDialogDuplicateAdapter<T> extends ArrayAdapter<T>  {
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Row data, replaced by setData and read directly by getCount and getView.
	 */
	private ArrayList<DialogDuplicateDataSet> mList;
	/**
	 * The index is the list position, and a null entry marks a position with no live row view.
	 */
	private ArrayList<Holder> mHolderList;
	/**
	 * Decoded thumbnails keyed by position, filled by task results and reused by getView.
	 */
	private SparseArray<Bitmap> mBitmapList;
	
	public CommonDialogDuplicateAdapter(Context context, int resource, ArrayList<DialogDuplicateDataSet> list) {
		// No items go into the base store, so counting and lookup go through mList instead.
		super(context, resource);
		mContext = context;
		// setData runs before mHolderList exists, which is why notifyDataSetChanged null-checks
		// it.
		setData(list);
		mInflater = LayoutInflater.from(mContext);
		mHolderList = new ArrayList<Holder>();
	}
	
	@Override
	public void clear() {
		super.clear();
		if(mList != null && !mList.isEmpty()) {
			mList.clear();			
		}
		
		if(mHolderList!= null && !mHolderList.isEmpty()) {
			for(int i=0;i<mHolderList.size();i++) {
				if (mHolderList.get(i) == null) continue;
				// Bitmaps are detached from the row views before any cached bitmap is recycled
				// below.
				mHolderList.get(i).mThumbnail.setImageBitmap(null);				
			}
			mHolderList.clear();
		}
		
		if (mBitmapList != null && 0 < mBitmapList.size()) {
			for (int i=0;i<mBitmapList.size();i++) {
				Bitmap decodedThumbnail = mBitmapList.get(i);
				// Bitmaps are recycled only below API 11 (Honeycomb); on newer releases they are
				// just dropped from the cache.
				if (decodedThumbnail != null && Build.VERSION_CODES.HONEYCOMB > android.os.Build.VERSION.SDK_INT && !decodedThumbnail.isRecycled()) {
					decodedThumbnail.recycle();
				}		
			}
			mBitmapList.clear();
		}
		
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.common_dialog_bodytype_duplicate_item, null);			
		} 
		
		// A fresh Holder is built on every call, even for a reused convertView; it only caches the
		// two child views.
		final Holder holder = new Holder(convertView);
		holder.mTitle.setText(mList.get(position).mTitle);
				
		// The default icon is set first, so a reused view does not keep the previous row's
		// thumbnail while this row's bitmap is missing or recycled.
		holder.setThumbnailDefault(mList.get(position).mType);
		holder.mThumbnail.setScaleType(ScaleType.CENTER_INSIDE);
		if (mBitmapList != null && mBitmapList.size() > position && mBitmapList.get(position) != null && !mBitmapList.get(position).isRecycled()) {
			holder.mThumbnail.setImageBitmap(mBitmapList.get(position));
			// CENTER_CROP is used for a real thumbnail, and CENTER_INSIDE is kept for the icon.
			holder.mThumbnail.setScaleType(ScaleType.CENTER_CROP);
		}
		// This stores the holder at index position, padding with nulls as needed. Entries for
		// other positions that share this reused view are cleared.
		for (int i = 0; i < mHolderList.size(); i++) {
			Holder other = mHolderList.get(i);
			if (other != null && other.mThumbnail == holder.mThumbnail) {
				mHolderList.set(i, null);
			}
		}
		while (mHolderList.size() <= position) {
			mHolderList.add(null);
		}
		mHolderList.set(position, holder);
		
		if(!mList.isEmpty()) {
			String tmpID = null;
			long id = mList.get(position).mThumbnailID;
			// An id of zero or less becomes a null string, which the task's Long.valueOf turns
			// into -1, so the media store lookup is skipped.
			if (id > 0L) {
				tmpID = String.valueOf(id);
			}			
			// A task starts on every getView call, even when a cached bitmap was just shown; the
			// thread pool executor lets several rows load at once.
			new BitmapDownloadTask(position, mList.get(position).mUseSdCard).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tmpID, mList.get(position).mThumbnailPath, mList.get(position).mType);
		} 
		
		return convertView;
	}
	
	public void setData(ArrayList<DialogDuplicateDataSet> list) {
		// The mList != list test stops a caller that passes the current list back in from emptying
		// it.
		if(mList != null && mList != list && !mList.isEmpty()) {
			mList.clear();			
		}
		
		if (mBitmapList == null) {
			mBitmapList = new SparseArray<Bitmap>(); 
		}else if (0 < mBitmapList.size()) {
			for (int i=0;i<mBitmapList.size();i++) {
				
				Bitmap decodedThumbnail = mBitmapList.get(i);
				
				if (decodedThumbnail != null && Build.VERSION_CODES.HONEYCOMB > android.os.Build.VERSION.SDK_INT && !decodedThumbnail.isRecycled()) {
					decodedThumbnail.recycle();
				}		
			}
			mBitmapList.clear();
		}
		mList = list;
		// This goes through the override below, which also drops mHolderList.
		this.notifyDataSetChanged();
	}

	/**
	 * Runs from onPostExecute on the UI thread. The holder update is skipped when mHolderList
	 * has no holder at position.
	 */
	public synchronized void addBitmapToList(int position, Bitmap decodedThumbnail) {
		
		if (mBitmapList != null) {
			mBitmapList.put(position, decodedThumbnail);
			if (mHolderList != null && position >= 0 && position < mHolderList.size() && mHolderList.get(position) != null) {
				mHolderList.get(position).mThumbnail.setImageBitmap(decodedThumbnail);
				mHolderList.get(position).mThumbnail.setScaleType(ScaleType.CENTER_CROP);
				mHolderList.get(position).mThumbnail.invalidate();			
			}
		}
	}
		
	class BitmapDownloadTask extends AsyncTask<Object, Integer, Bitmap> {
		
		private int mIndex = 0;
		private boolean mUseSdCard = false;
		
		public BitmapDownloadTask(int index, boolean useSdCard) {
			mIndex = index;
			mUseSdCard = useSdCard;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			
			// The params arrive in the order getView passes them: id string, path, media type.
			final String thumbnailID = (String) params[0];
			final String thumbnailPath = (String) params[1];
			final MediaType type = (MediaType) params[2];
			Bitmap decodedThumbnail = null;
			
			String pathFromMedia = null;
			long tmpID = -1;			
			try {
				// A null or non-numeric id throws here and falls back to -1, leaving pathFromMedia
				// null.
				tmpID = Long.valueOf(thumbnailID);
			}catch(Exception e){
				tmpID = -1;
			}
			
			if (-1 < tmpID) {
				Cursor cursor = null;
				
				if(type == MediaType.photo) {
					// Each query takes the first row's single column as a file path: thumbnail
					// data for photos and videos, album art for audio.
					cursor = mContext.getContentResolver().query(Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA}, "image_id="+tmpID, null, null);
					if(cursor != null) {
						if(cursor.getCount() > 0 && cursor.moveToFirst()) {
							pathFromMedia = cursor.getString(0);
						}
						cursor.close();
					}
					
				}else if(type == MediaType.audio) {
					cursor = mContext.getContentResolver().query(Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{Albums.ALBUM_ART},  Audio.Albums._ID+"="+tmpID, null, null);
					if(cursor != null) {
						if(cursor.moveToFirst()) {
							pathFromMedia = cursor.getString(0);
						}
						cursor.close();
					}
				}else if(type == MediaType.video) {
					cursor = mContext.getContentResolver().query(Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA}, "video_id="+tmpID, null, null);
					if(cursor != null) {
						if(cursor.getCount() > 0 && cursor.moveToFirst()) {
							pathFromMedia = cursor.getString(0);
						}
						cursor.close();
					}
				}
			}
			// For local files the order is the media store path, then the item's own path, then,
			// for video only, a frame read from that path; the orientation step always uses
			// thumbnailPath.
			if(this.mUseSdCard) {
				if (!TextUtils.isEmpty(pathFromMedia)) {
					decodedThumbnail = UBUtils.getThumbnailBitmap(mContext, pathFromMedia, 50,50);
				}
				if (null == decodedThumbnail && !TextUtils.isEmpty(thumbnailPath)) {
					decodedThumbnail = UBUtils.getThumbnailBitmap(mContext, thumbnailPath, 50,50);
					if(null == decodedThumbnail && type == MediaType.video) {
						String path = thumbnailPath;
						decodedThumbnail = UBUtils.getVideoFrame(mContext, path);
					}
				}
				if (decodedThumbnail != null) {
					decodedThumbnail = UBUtils.getOrientationImprovedBitmap(decodedThumbnail, thumbnailPath);
				}	
			}else {
				// Otherwise the bitmap comes from UBUtils.downloadImageFile, using the id and the
				// path.
				decodedThumbnail = UBUtils.downloadImageFile(mContext, thumbnailID, thumbnailPath, 10000, false, true);
			}

			return decodedThumbnail;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result leaves the default icon in place and caches nothing.
			if(result != null) {
				addBitmapToList(mIndex,result);
			}
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// After a data change, positions may point to different rows, so the holder map is dropped
		// and getView refills it.
		if(mHolderList != null && !mHolderList.isEmpty()) {
			mHolderList.clear();
		}
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		if(mHolderList != null && !mHolderList.isEmpty()) {
			mHolderList.clear();
		}
	}
	
	class Holder {

		ImageView mThumbnail;
		TextView mTitle;

		public Holder (View view) {
			// With a null view, both fields stay null.
			if(view != null) {
				mThumbnail = (ImageView) view.findViewById(R.id.dialog_duplicate_item_thumbnail);
				mTitle = (TextView) view.findViewById(R.id.dialog_duplicate_item_title);
				UBFontUtils.setTypeface_YDYGO340_YoonGothic(mContext, mTitle);
			}	
		}
		
		public void setThumbnailDefault(MediaType mediatype) {
			switch(mediatype) {
			case audio : {
				mThumbnail.setImageResource(R.drawable.thumbnail_icon_music);
				break;
			}
			case doc : {
				mThumbnail.setImageResource(R.drawable.thumbnail_icon_docs);
				break;
			}
			case photo : {
				mThumbnail.setImageResource(R.drawable.thumbnail_icon_photo);
				break;
			}
			case video : {
				mThumbnail.setImageResource(R.drawable.thumbnail_icon_movie);
				break;
			}
			// Other types keep whatever image the view already had.
			default : {
			}
			
			}
		}
	}
}
