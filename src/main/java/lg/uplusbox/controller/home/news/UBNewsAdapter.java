/*
 * Backs the home news list: each row is inflated once, cached in a view holder, then refilled for
 * whichever news item sits at that position. getView casts the element to UBNewsListItem, resets
 * shared visibility, and dispatches on its mDataType to a per-type renderer. Each renderer sets
 * title and time and shows either a thumbnail image or an icon layout. Thumbnails come from the
 * item's cached bitmap or are fetched by one of two image fetchers, whose shared completion
 * listener toggles a loading layout. Click and long-click handlers on the text and image areas
 * forward a command code, position, item and file type to the registered
 * OnHomeNewsAdapterListener.
 */
package lg.uplusbox.controller.home.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker;

/**
 *  개별 항목 첫 창 홈뉴스 리스트 Adapter
 *
 */
public class UBNewsAdapter<T> extends ArrayAdapter<T> {
	
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Replaced in the constructor by the list passed to super, so both refer to the same list
	 * object.
	 */
	private ArrayList<T> mArrayList = new ArrayList<T>();
	
	/**
	 * May stay null; every handler in getView checks it and only logs an error when it is unset.
	 */
	private OnHomeNewsAdapterListener mNewsAdapterListener;
	
	/**
	 * Built with flag true in the constructor; loadThumbNailImg uses it for every thumbnail type
	 * except 4 and 5.
	 */
	private UBImageFetcher mImageFetcher_Storage;
	/**
	 * Built with flag false in the constructor; loadThumbNailImg uses it for thumbnail types 4 and
	 * 5.
	 */
	private UBImageFetcher mImageFetcher_Cloud;
	
	/**
	 * Extension names that loadExtensionFileIcon matches case-insensitively and exactly, so "xls"
	 * never matches "xlsx" and "PDF" matches "pdf".
	 */
	private static final String EXTENSION_XLSX = "xlsx";
    private static final String EXTENSION_XLS = "xls";
    private static final String EXTENSION_DOCX = "docx";
    private static final String EXTENSION_DOC = "doc";
    private static final String EXTENSION_PPTX = "pptx";
    private static final String EXTENSION_PPT = "ppt";
    private static final String EXTENSION_PDF = "pdf";
    private static final String EXTENSION_HWP = "hwp";
    private static final String EXTENSION_TXT = "txt";
	
	/**
	 * @param nContext : 외부 클래스에서 얻은 context 
	 */
	public UBNewsAdapter(Context nContext, ArrayList<T> objects) {
		
		// Resource id 0 is passed because getView inflates ub_home_news_item itself and never uses
		// the ArrayAdapter's default view creation.
		super(nContext, 0 , objects);
		this.mContext = nContext;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mArrayList = objects;
		mImageFetcher_Storage = UBImageFetcher.getInstanceCloudStorage(this.mContext, true);
		mImageFetcher_Cloud = UBImageFetcher.getInstanceCloudStorage(this.mContext, false);
	}
	
	/**
	 * 뉴스 adapter에서의 클릭 이벤트를 처리하는 listener<br>
	 * @param nListener 이벤트 listener
	 */
	public void setOnNewsAdapterListener(OnHomeNewsAdapterListener nListener) {
		// Replaces any earlier listener; handlers read the field when a click happens, so a
		// listener set after rows are bound still receives their events.
		this.mNewsAdapterListener = nListener;
	}
	
	/**
	 *  뉴스 항목 뷰 Holder
	 *
	 */
	public class NewsViewHolder{
		
		/**
		 * Looked up once when a row is inflated and stored as the row's tag, so recycled rows skip
		 * findViewById.
		 */
		public TextView newsItem_Title;
		public TextView newsItem_Time;
		public ImageView newsItem_Image;
		public ImageView newsItem_Icon;
		public LinearLayout newsItem_icon_layout;
        public LinearLayout newsItem_TextLayout;
        public LinearLayout newsItem_ImgLayout;
        
	}
	
	/**
	 * Each element must be a UBNewsListItem, or the cast below throws ClassCastException. A null
	 * element returns the recycled view with its previous content and listeners untouched.
	 * Listeners are attached anew on every call so that the captured position and data match the
	 * item now shown, not the one the recycled row showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 현재 항목의 상태에 따라서 xml적용
		// 현재 항목에 맞게 데이터 입력
		// 해당 데이터의 type에 따라 넣는 이미지 변경
		
		NewsViewHolder holder;
		if (convertView == null) 
		{
	        // With a null root the layout's own root layout params are not applied against the
	        // parent. The font is set once here because the recycled view keeps it.
	        convertView =  mInflater.inflate(R.layout.ub_home_news_item, null);
	        holder = new NewsViewHolder();
	        
	        holder.newsItem_TextLayout = (LinearLayout)convertView.findViewById(R.id.news_item_text_cover_layout);
	        holder.newsItem_ImgLayout = (LinearLayout)convertView.findViewById(R.id.news_item_icon_cover_layout);
	        holder.newsItem_Title = (TextView)convertView.findViewById(R.id.news_item_title);
	        holder.newsItem_Time = (TextView)convertView.findViewById(R.id.news_item_time);
	        holder.newsItem_Image = (ImageView) convertView.findViewById(R.id.news_item_image);
	        holder.newsItem_icon_layout = (LinearLayout)convertView.findViewById(R.id.news_item_icon_layout);
	        holder.newsItem_Icon = (ImageView) convertView.findViewById(R.id.news_item_icon);
			UBFontUtils.setGlobalFont(mContext, convertView);
	        
	        convertView.setTag(holder);
	    }
	    else
	    {
	        holder = (NewsViewHolder) convertView.getTag();
	    }
	    
		// 해당 항목 데이터 객체 가져옴
		final UBNewsListItem data = (UBNewsListItem)mArrayList.get(position);
	    
		if ( data != null ) {
			
			// xml layout에 해당 데이터 넣어줌. 
			// 데이터 타입에 따라 달라짐
			initViewVisible(holder);
			
			// 이벤트 타입 확인(파일추가)/파일타입(사진)/백업(사진)/PC백업/문서추가 등등
			if(UBNewsFragment.NEWS_DATA_TYPE_FILE == data.mDataType)
			{
				// Types with no branch here, such as an unknown mDataType, keep only the resets
				// from initViewVisible, so the image view keeps whatever visibility the recycled
				// row had.
				getNewsFileItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_BACKUP == data.mDataType)
			{
				getBackupItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_PC_WEB == data.mDataType)
			{
				getPcwebUploadItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_PHOTO_CLEAN == data.mDataType)
			{
				getPhotoCleanItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_CLOUD_STORAGE_FULL == data.mDataType)
			{
				getCloudStorageFullItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_DUPLICATE_FILE == data.mDataType)
			{
				getDuplicateFileItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_PHONE_STORAGE_FULL == data.mDataType)
			{
				getPhoneStorageFullItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_ENCODING_COMPLETION == data.mDataType)
			{
				getEncodingCompletionItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_SMART_DATA_AUTO_BACKUP_COMPLETION == data.mDataType)
			{
				getSmartDataAutoBackupCompletionItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_COMPLETION == data.mDataType)
			{
				getSmartAppsAutoBackupCompletionItemView(holder, data);
			}
			else if(UBNewsFragment.NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL == data.mDataType)
			{
				getSmartAppsAutoBackupStorageFullItemView(holder, data);
			}
			
			// The text area dispatches by type. The two smart auto-backup completion types have no
			// case, so clicking their text sends nothing. Every event passes the first sub-entry's
			// file type, for example 0 for storage-full items.
			holder.newsItem_TextLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UBLog.d("NEWS", "text click, position : "+position);
					if(mNewsAdapterListener != null) {
						// 텍스트 클릭 리스너
						switch(data.mDataType)
						{
							case UBNewsFragment.NEWS_DATA_TYPE_FILE:
								mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_FILE_UPLOAD_CLICK, position, data, null, getClickItemFileType(data, 0));
								break;
							case UBNewsFragment.NEWS_DATA_TYPE_BACKUP:
								mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_BACKUP_TEXT_CLICK, position, data, null, getClickItemFileType(data, 0));
								break;
							case UBNewsFragment.NEWS_DATA_TYPE_PC_WEB:
								mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_PCWEB_UPLOAD_CONFIRM_CLICK, position, data, null, getClickItemFileType(data, 0));
								break;
							case UBNewsFragment.NEWS_DATA_TYPE_PHOTO_CLEAN:
								mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_PHOTO_CLEAN_CLEAR_CLICK, position, data, null, getClickItemFileType(data, 0));
								break;
							case UBNewsFragment.NEWS_DATA_TYPE_CLOUD_STORAGE_FULL:
								mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_HOME_IMG_CLICK, position, data, null, getClickItemFileType(data, 0));
								break;
							case UBNewsFragment.NEWS_DATA_TYPE_DUPLICATE_FILE:
								mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_HOME_IMG_CLICK, position, data, null, getClickItemFileType(data, 0));
								break;
							case UBNewsFragment.NEWS_DATA_TYPE_PHONE_STORAGE_FULL:
								mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_HOME_IMG_CLICK, position, data, null, getClickItemFileType(data, 0));
								break;
							case UBNewsFragment.NEWS_DATA_TYPE_ENCODING_COMPLETION:
								mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_HOME_IMG_CLICK, position, data, null, getClickItemFileType(data, 0));
								break;
							case UBNewsFragment.NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL:
								mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_HOME_IMG_CLICK, position, data, null, getClickItemFileType(data, 0));
								break;
						}
					}else {
						UBLog.e("NEWS", "mNewsAdapterListener is null");
					}
				}
			});
			
			// Returning true consumes the long press, so the plain click handler does not also
			// fire.
			holder.newsItem_TextLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					UBLog.d("NEWS", "item long click, position : "+position);
					if(mNewsAdapterListener != null) {
						mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_HOME_IMG_LONG_CLICK, position, data, null, getClickItemFileType(data, 0));
					}else {
						UBLog.e("NEWS", "mNewsAdapterListener is null");
					}
					return true;
				}
			});
			
			// 해당 이미지 번호를 화면에 던져줌
			holder.newsItem_ImgLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UBLog.d("NEWS", "item click, position : "+position);
					if(mNewsAdapterListener != null) {
						// Matches getNewsFileItemView, which shows only an alert icon for
						// NEWS_DATA_FILE_TYPE_3. Tapping that icon is reported as a file-upload
						// click rather than an image click.
						if(data.mNewsDataFileType == UBNewsFragment.NEWS_DATA_FILE_TYPE_3)
						{
							mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_FILE_UPLOAD_CLICK, position, data, null, getClickItemFileType(data, 0));
						}
						else
							mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_HOME_IMG_CLICK, position, data, null, getClickItemFileType(data, 0));
					}else {
						UBLog.e("NEWS", "mNewsAdapterListener is null");
					}
				}
			});
			
			holder.newsItem_ImgLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					UBLog.d("NEWS", "item long click, position : "+position);
					if(mNewsAdapterListener != null) {
						mNewsAdapterListener.OnNewsAdapterEvent(OnHomeNewsAdapterListener.CMD_HOME_IMG_LONG_CLICK, position, data, null, getClickItemFileType(data, 0));
					}else {
						UBLog.e("NEWS", "mNewsAdapterListener is null");
					}
					return true;
				}
			});
		}
	    return convertView;
	}
	
	/**
	 * Returns the name of sub-entry subIndex for the four file-bearing types, and "" for every
	 * other type. It also returns "" when the getter or name access throws, for example for an
	 * out-of-range index or a null entry, because every Exception is caught.
	 */
	private String getClickItemFileName(UBNewsListItem data, int subIndex)
	{
		String clickItemFileName = "";
		try
		{
			if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_FILE)
			{
				UploadDBDataSet fileData = data.getNewsFileData(subIndex); 
				clickItemFileName = fileData.getName();
			}
			else if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_BACKUP)
			{
				UBBackupFileData backupData = data.getBackupFileData(subIndex); 
				clickItemFileName = backupData.mName;
			}
			else if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_PC_WEB)
			{
				UBPcWebUploadFileData pcwebUploadData = data.getPcwebUploadData(subIndex); 
				clickItemFileName = pcwebUploadData.mName;
			}
			else if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_PHOTO_CLEAN)
			{
				UBPhotoCleanData photoCleanData = data.getPhotoCleanData(subIndex); 
				clickItemFileName = photoCleanData.mName;
			}
			else if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_CLOUD_STORAGE_FULL
					|| data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_DUPLICATE_FILE
					|| data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_PHONE_STORAGE_FULL)
			{
			}
			else
			{
				clickItemFileName = "";
			}
		}
		catch(Exception e)
		{
			clickItemFileName = "";
		}
		
		return clickItemFileName;
	}
	
	/**
	 * Same shape as getClickItemFileName but yields the entry's numeric type; storage-full,
	 * duplicate-file and any other types give 0, as does any exception. getView always passes
	 * subIndex 0, so only the first entry counts.
	 */
	private int getClickItemFileType(UBNewsListItem data, int subIndex)
	{
		int clickItemFileType = 0;
		try
		{
			if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_FILE)
			{
				UploadDBDataSet fileData = data.getNewsFileData(subIndex); 
				clickItemFileType = fileData.getType();
			}
			else if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_BACKUP)
			{
				UBBackupFileData backupData = data.getBackupFileData(subIndex); 
				clickItemFileType = backupData.mType;
			}
			else if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_PC_WEB)
			{
				UBPcWebUploadFileData pcwebUploadData = data.getPcwebUploadData(subIndex); 
				clickItemFileType = pcwebUploadData.mType;
			}
			else if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_PHOTO_CLEAN)
			{
				UBPhotoCleanData photoCleanData = data.getPhotoCleanData(subIndex); 
				clickItemFileType = photoCleanData.mType;
			}
			else if(data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_CLOUD_STORAGE_FULL
					|| data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_DUPLICATE_FILE
					|| data.mDataType == UBNewsFragment.NEWS_DATA_TYPE_PHONE_STORAGE_FULL)
			{
			}
			else
			{
				clickItemFileType = 0;
			}
		}
		catch(Exception e)
		{
			clickItemFileType = 0;
		}
		
		return clickItemFileType;
	}
	
	
	/**
	 * For NEWS_DATA_FILE_TYPE_3 only the phone-storage alert icon is shown. Otherwise the
	 * thumbnail of the first uploaded file entry is loaded.
	 */
	private void getNewsFileItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		if(data.mNewsDataFileType == UBNewsFragment.NEWS_DATA_FILE_TYPE_3)
		{
			this.setVisibleImageLayout(holder, data, false);
			holder.newsItem_Icon.setImageResource(R.drawable.phone_storage_alert_icon);
		}
		else
		{
			this.setVisibleImageLayout(holder, data, true);
			this.loadThumbNailImg(data.getNewsFileData(0), holder.newsItem_Image, data.mDataType, null);
		}
	}
	
	/**
	 * Renders the thumbnail of the first backup entry; loadThumbNailImg returns early if that
	 * entry is null.
	 */
	private void getBackupItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		this.setVisibleImageLayout(holder, data, true);
		
		this.loadThumbNailImg(data.getBackupFileData(0), holder.newsItem_Image, data.mDataType, null);
	}
	
	private void getPcwebUploadItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		this.setVisibleImageLayout(holder, data, true);
				
		this.loadThumbNailImg(data.getPcwebUploadData(0), holder.newsItem_Image, data.mDataType, null);
	}
	
	private void getPhotoCleanItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		this.setVisibleImageLayout(holder, data, true);
				
		this.loadThumbNailImg(data.getPhotoCleanData(0), holder.newsItem_Image, data.mDataType, null);
	}
	
	/**
	 * Storage-full, duplicate-file and smart-apps storage-full items all render the same cloud
	 * backup alert icon, with no thumbnail.
	 */
	private void getCloudStorageFullItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		this.setVisibleImageLayout(holder, data, false);
		holder.newsItem_Icon.setImageResource(R.drawable.cloud_backup_alert_icon);
	}
	
	private void getDuplicateFileItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		this.setVisibleImageLayout(holder, data, false);
		holder.newsItem_Icon.setImageResource(R.drawable.cloud_backup_alert_icon);
	}
	
	private void getPhoneStorageFullItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		this.setVisibleImageLayout(holder, data, false);
		holder.newsItem_Icon.setImageResource(R.drawable.cloud_backup_alert_icon);
	}
	
	private void getEncodingCompletionItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		this.setVisibleImageLayout(holder, data, false);
		holder.newsItem_Icon.setImageResource(R.drawable.encoding_complete_ic);
	}
	
	private void getSmartDataAutoBackupCompletionItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		// INVISIBLE rather than GONE keeps the icon area's space, so the text stays aligned with
		// rows that show an icon, while no image or icon appears.
		holder.newsItem_icon_layout.setVisibility(View.INVISIBLE);
		holder.newsItem_Image.setVisibility(View.GONE);
	}
	
	private void getSmartAppsAutoBackupCompletionItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		holder.newsItem_icon_layout.setVisibility(View.INVISIBLE);
		holder.newsItem_Image.setVisibility(View.GONE);
	}
	
	private void getSmartAppsAutoBackupStorageFullItemView(NewsViewHolder holder, UBNewsListItem data)
	{
		holder.newsItem_Title.setText(data.mBodyText);
		holder.newsItem_Time.setText(data.getTime());
		this.setVisibleImageLayout(holder, data, false);
		holder.newsItem_Icon.setImageResource(R.drawable.cloud_backup_alert_icon);
	}
	
	/**
	 * Shows exactly one of the thumbnail image and the icon layout and hides the other with GONE.
	 * For example, passing true makes the image VISIBLE and the icon layout GONE. The data
	 * argument is not read.
	 */
	private void setVisibleImageLayout(NewsViewHolder holder, UBNewsListItem data, boolean isImageLayoutVisibled)
	{
		if(isImageLayoutVisibled)
		{
			holder.newsItem_Image.setVisibility(View.VISIBLE);
			holder.newsItem_icon_layout.setVisibility(View.GONE);				
		}
		else
		{
			holder.newsItem_icon_layout.setVisibility(View.VISIBLE);
			holder.newsItem_Image.setVisibility(View.GONE);
		}
	}
	
	// 각 데이터 타입에 따라 이미지 넣는 처리가 달라짐
	private void loadThumbNailImg(Object object, ImageView imageView , int dataType, LinearLayout loadingLayout)
	{
		// The numeric dataType selects how object is cast: 1 as UploadDBDataSet, 2 as
		// UBBackupFileData, 4 as UBPcWebUploadFileData, 5 as UBPhotoCleanData. Any other value
		// returns without touching the view, and a mismatched object throws ClassCastException.
		// Every caller in this class passes a null loadingLayout.
		if(object == null)
			return;
		
		String thumbnailPath = null;
		Bitmap thumbnail = null;
		// 이미지 불러오는 로직
		if(1 == dataType)
		{
			UploadDBDataSet fileData = (UploadDBDataSet)object;
			
			thumbnailPath = fileData.getThumbPath();
			thumbnail = fileData.getThumbNailBitmap();
		}
		else if(2 == dataType)
		{
			UBBackupFileData backupData = (UBBackupFileData)object;
			
			thumbnailPath = backupData.getThumbPath();
			thumbnail = backupData.getThumbNailBitmap();
		}
		else if(4 == dataType)
		{
			UBPcWebUploadFileData pcwebUploadData = (UBPcWebUploadFileData)object;
			
			thumbnailPath = pcwebUploadData.mThumbPath;
		}
		else if(5 == dataType)
		{
			UBPhotoCleanData photoCleanData = (UBPhotoCleanData)object;
			
			thumbnailPath = photoCleanData.mThumbPath;
		}
		else
			return;
		
		// A cached bitmap, which only types 1 and 2 can supply, wins over the path and avoids a
		// fetch.
		if(thumbnail != null)
		{
			// setImageAlpha exists only from API 16, hence the version guard around each call.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				imageView.setImageAlpha(255);
			imageView.setImageBitmap(thumbnail);
		}
		else if(thumbnailPath == null)
		{
			// 이미지 썸네일 패스 없음
			UBLog.e("NEWS", "이미지 path 정보 없음");
			// Alpha 0 and GONE hide the slot. The other branches restore alpha 255 because a
			// recycled row may still carry the 0 set here for an earlier item.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				imageView.setImageAlpha(0);
			imageView.setVisibility(View.GONE);
		}
		else
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				imageView.setImageAlpha(255);
			
			if(4 == dataType)
			{
				// The completion listener is set on the shared fetcher before each load; it is the
				// same object every time, so repeated calls only re-register it.
				mImageFetcher_Cloud.setImageLoadingCompleteListener(mImageLoadingResultListener);
				mImageFetcher_Cloud.loadImage(thumbnailPath, imageView, loadingLayout);
			}
			else if(5 == dataType)
			{
				mImageFetcher_Cloud.setImageLoadingCompleteListener(mImageLoadingResultListener);
				mImageFetcher_Cloud.loadImage(thumbnailPath, imageView, loadingLayout);
			}
			else
			{
				mImageFetcher_Storage.setImageLoadingCompleteListener(mImageLoadingResultListener);
				mImageFetcher_Storage.loadImage(thumbnailPath, imageView, loadingLayout);
			}			
		}
	}
	
	/**
	 * Shared by both fetchers. On success the loading layout is made visible. On failure it is
	 * hidden and logged, but only when UBBuildConfig.NETWORK_HOST_SET is 1; for other values a
	 * failure changes nothing. A null loadingLayout is skipped in both cases.
	 */
	private UBImageWorker.UBImageLoadingNewsCompleteListener mImageLoadingResultListener = new UBImageWorker.UBImageLoadingNewsCompleteListener(){

		@Override
		public void onSucceededImageLoading(View loadingLayout, View imageView, boolean isSuccess) {
			
			// 이미지 로딩 실패인 경우
			if(isSuccess == false)
			{
	        	if(UBBuildConfig.NETWORK_HOST_SET == 1)
		        {
	        		if(loadingLayout != null)
	        			loadingLayout.setVisibility(View.GONE);
	        		UBLog.e("NEWS", "이미지 로드 실패");
		        }
			}
			else if(loadingLayout != null)
			{
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Types 1, 2 and 4 get photo, video and music icons regardless of extension. Any other type
	 * falls back to the extension: for example type 8 with "DOCX" gives the docx icon, and "zip"
	 * or a null extension gives the generic icon, since equalsIgnoreCase returns false for null.
	 */
	private void loadExtensionFileIcon(ImageView imageView, int type, String extensionName)
	{
		switch(type)
		{
			case 1:
				imageView.setImageResource(R.drawable.icon_news_photo_n);
				break;
			case 2:
				imageView.setImageResource(R.drawable.icon_news_video_n);
				break;
			case 4:
				imageView.setImageResource(R.drawable.icon_news_music_n);
				break;
			default:
				if(EXTENSION_XLS.equalsIgnoreCase(extensionName))
					imageView.setImageResource(R.drawable.icon_news_xls_n);
				else if(EXTENSION_XLSX.equalsIgnoreCase(extensionName))
					imageView.setImageResource(R.drawable.icon_news_xlsx_n);
				else if(EXTENSION_DOC.equalsIgnoreCase(extensionName))
					imageView.setImageResource(R.drawable.icon_news_doc_n);
				else if(EXTENSION_DOCX.equalsIgnoreCase(extensionName))
					imageView.setImageResource(R.drawable.icon_news_docx_n);
				else if(EXTENSION_PPT.equalsIgnoreCase(extensionName))
					imageView.setImageResource(R.drawable.icon_news_ppt_n);
				else if(EXTENSION_PPTX.equalsIgnoreCase(extensionName))
					imageView.setImageResource(R.drawable.icon_news_pptx_n);
				else if(EXTENSION_PDF.equalsIgnoreCase(extensionName))
					imageView.setImageResource(R.drawable.icon_news_pdf_n);
				else if(EXTENSION_HWP.equalsIgnoreCase(extensionName))
					imageView.setImageResource(R.drawable.icon_news_hwp_n);
				else if(EXTENSION_TXT.equalsIgnoreCase(extensionName))
					imageView.setImageResource(R.drawable.icon_news_txt_n);
				else
					imageView.setImageResource(R.drawable.icon_news_etc_n);
				break;
		}
	}
	
	/**
	 * Runs before every per-type renderer so a recycled row starts with title and time shown and
	 * the icon layout hidden. The renderers then reveal what they need.
	 */
	private void initViewVisible(NewsViewHolder holder)
	{
		holder.newsItem_Title.setVisibility(View.VISIBLE);
		holder.newsItem_Time.setVisibility(View.VISIBLE);
		holder.newsItem_icon_layout.setVisibility(View.GONE);
	}
	
	/**
	 * Type 4 shows the music icon, 8 the document icon and 2 the movie play icon, and makes both
	 * the icon and its box visible. Any other id hides both with GONE, so a recycled row loses an
	 * icon left by an earlier item.
	 */
	private void setBackupFileTypeIcon(int fileTypeId, ImageView iconImg, LinearLayout iconLayout) {
		switch (fileTypeId) 
		{
			case 4:
				
				// 파일 아이콘 이미지 노출
				iconImg.setVisibility(View.VISIBLE);
				// 파일 아이콘 이미지 박스 노출
				iconLayout.setVisibility(View.VISIBLE);

				iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_news_music_n));
				
				break;
			case 8:
				
				// 파일 아이콘 이미지 노출
				iconImg.setVisibility(View.VISIBLE);
				// 파일 아이콘 이미지 박스 노출
				iconLayout.setVisibility(View.VISIBLE);

				iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_news_doc_n));
				break;
			case 2:

				// 파일 아이콘 이미지 노출
				iconImg.setVisibility(View.VISIBLE);
				// 파일 아이콘 이미지 박스 노출
				iconLayout.setVisibility(View.VISIBLE);

				iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_news_movi_play));
				break;
			default:
				// 파일 아이콘 이미지 감춤
				iconImg.setVisibility(View.GONE);
				// 파일 아이콘 이미지 박스 감춤
				iconLayout.setVisibility(View.GONE);

				break;
		}
	}
	/**
	 * Uses the same id-to-icon mapping as setBackupFileTypeIcon. For example, id 2 shows the movie
	 * play icon with its box, and id 1 hides both icon and box.
	 */
	private void setNewFileTypeIcon(int fileTypeId, ImageView iconImg, LinearLayout iconLayout) {
		switch (fileTypeId) 
		{
			case 4:
				
				// 파일 아이콘 이미지 노출
				iconImg.setVisibility(View.VISIBLE);
				// 파일 아이콘 이미지 박스 노출
				iconLayout.setVisibility(View.VISIBLE);

				iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_news_music_n));
				
				break;
			case 8:
				
				// 파일 아이콘 이미지 노출
				iconImg.setVisibility(View.VISIBLE);
				// 파일 아이콘 이미지 박스 노출
				iconLayout.setVisibility(View.VISIBLE);

				iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_news_doc_n));
				break;
			case 2:

				// 파일 아이콘 이미지 노출
				iconImg.setVisibility(View.VISIBLE);
				// 파일 아이콘 이미지 박스 노출
				iconLayout.setVisibility(View.VISIBLE);

				iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_news_movi_play));
				break;
			default:
				// 파일 아이콘 이미지 감춤
				iconImg.setVisibility(View.GONE);
				// 파일 아이콘 이미지 박스 감춤
				iconLayout.setVisibility(View.GONE);

				break;
		}
	}
}
