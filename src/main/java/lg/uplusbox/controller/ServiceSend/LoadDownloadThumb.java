/*
 * Loads thumbnails in the background for positions startPos to endPos-1 of a DownloadSendDataSet
 * list. For each eligible item it fills a missing mThumbId from a hash of the path, downloads the
 * bitmap and passes it with its position to the listener. The listener is called on the worker
 * thread, so it must move any view updates to the UI thread.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBUtils;

class LoadDownloadThumb extends AsyncTask<String, String, Integer>
{
	private OnLoadDownloadThumbnail mLoadDownloadThumbnailListener;
	private ArrayList<DownloadSendDataSet> mLoadData;
	private Context mContext;
	private int startPos;
	private int endPos;
	
	public interface OnLoadDownloadThumbnail
	{
		public void onLoaded(int position, Bitmap bitmap);
	}
	public void setOnLoadDownloadThumbnailListener(OnLoadDownloadThumbnail listener) 
	{
		mLoadDownloadThumbnailListener = listener;
	}
	/**
	 * A negative start is clamped to 0. The end is exclusive, and indexes past the list size are
	 * skipped in doInBackground.
	 */
	public LoadDownloadThumb(Context context, ArrayList<DownloadSendDataSet> loadData, int startPosition, int endPosition) {
		mContext = context;
		mLoadData = loadData;
		startPos = startPosition;
		endPos = endPosition;
		
		if (startPos < 0) startPos = 0;
	}
	@Override
	protected Integer doInBackground(String... params) 
	{
		for (int i=startPos; i <= endPos -1; i++) 
		{
			if (!mLoadData.isEmpty() && mLoadData.size() > i)
			{
				DownloadSendDataSet data = mLoadData.get(i);
				// An item is loaded only when it has a type, isn't hidden and has no thumbnail
				// yet.
				if (data.mType != null && !data.isHideOption && data.mThumb == null) 
				{
					if (data.mThumbId.equals("")) 
					{
						data.mThumbId = getThumbId(mContext , data.mThumbPath_1);
					}
					
					if (mLoadDownloadThumbnailListener != null) 
					{
						mLoadDownloadThumbnailListener.onLoaded(i, getThumbNailDownload(mContext ,data.mThumbId, data.mThumbPath_1));
					}
					
				}
			}
		}
		return null;
	}
	
	public Bitmap getThumbNailDownload(Context context, String key, String thumPath) {
		return UBUtils.downloadImageFile(context, key, thumPath, 10000, false, true);
	}

	/**
	 * Returns the decimal String.hashCode of the path, for example "a" gives "97", and an empty
	 * string for a null path.
	 */
	public String getThumbId(Context context, String filePath)
	{
		String id = "";
		
		if (filePath != null) {
			
			 id = String.valueOf(filePath.hashCode());
		}
		return id;
	}
	
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
	}		
}
