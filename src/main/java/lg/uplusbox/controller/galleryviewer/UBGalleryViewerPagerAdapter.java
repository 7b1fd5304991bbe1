/*
 * Supplies the pages of a gallery pager: each page is a FrameLayout built for one photo entry,
 * either as a still thumbnail view or as a GIF view, with its image loaded through the shared
 * image fetcher and its memo and date text attached. setPhotoList must be called before any page
 * is built, and the page count comes from a separately set total, so the builders check the list
 * size before reading an entry. setPrimaryItem records the shown page, its pager and the body
 * interface kept in its tag; zoom, memo, favorite, text and slide-listener calls then act on that
 * page. For a GIF on the current page of a DV file, a background task first asks the network for a
 * download address and fills the page in when it returns. clear drops the inflater, fetcher and
 * list once the adapter is no longer used.
 */
package lg.uplusbox.controller.galleryviewer;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.net.URL;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBPhotoUtil;
import lg.uplusbox.controller.galleryviewer.view.UBGalleryViewerBodyBasedView;
import lg.uplusbox.controller.galleryviewer.view.UBGalleryViewerGifView;
import lg.uplusbox.controller.galleryviewer.view.UBGalleryViewerThumbnailView;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerBodyInterface;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;

public class UBGalleryViewerPagerAdapter extends UBCustomViewPagerAdapter {

	private UBImageFetcher mImageFetcher;
	private LayoutInflater mInflater;
	private ArrayList<UBGalleryViewerDataSetInterface> mPhotoList;
	private Context mContext;
	private UBGalleryViewerBodyBasedView.ViewMode mViewMode;
	/**
	 * Page count reported to the pager; it is set apart from mPhotoList and may be larger than the
	 * list.
	 */
	private int mPhotoTotalCount = 0;
	/**
	 * Visibility flag given to each new page that has memo text; setTextVisibility keeps it false
	 * for non-DV files.
	 */
	private boolean mTextVisible = true;
	/**
	 * When true, paths get the 480 prefix and a GIF on the current page is fetched through
	 * getDownLoadPathTask; when false, memo text is kept hidden.
	 */
	private boolean isDVFile = true;
	/**
	 * Stays -1 until setPrimaryItem first runs; setMemo and toggleFavorite index mPhotoList with
	 * it, so they need a primary page first.
	 */
	private int mCurrentPosition = -1;
	private FrameLayout mBody;
	private UBGalleryViewerPager mPager;
	private AdapterPrimaryItemListener mPrimaryListener = null;
	private UBGalleryViewerBodyBasedView.SlideStateListener mSlideStateListener = null;
	private UBGalleryViewerBodyBasedView.MemoTextLayoutListener mMemoTextLayoutListener = null;
	/**
	 * Tag of the page last passed to setPrimaryItem; null until then.
	 */
	private UBGalleryViewerBodyInterface mBodyInterface;
	private int mLaunchMode ;

	/**
	 * Upper bound on getGVFileSize: only PNG files below 2,500,000 have their path rewritten by
	 * fixPNGPhotoPath.
	 */
	static final long MAX_IMAGE_SIZE = 2500000;

	public UBGalleryViewerPagerAdapter(Context context, UBGalleryViewerBodyBasedView.ViewMode viewMode, boolean isDVFile, UBImageFetcher mImageFetcher, LayoutInflater inflater, UBGalleryViewerBodyBasedView.MemoTextLayoutListener listener, int mLaunchMode) {
		this.mContext = context;
		this.mInflater = inflater;
		this.mViewMode = viewMode;
		this.isDVFile = isDVFile;
		this.mImageFetcher = mImageFetcher;
		this.mMemoTextLayoutListener = listener;
		this.mLaunchMode = mLaunchMode ;
	}

	@Override
	public int getCount() {
		return mPhotoTotalCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the FrameLayout itself as the page key, so a view matches only
		// by identity.
		return view == ((FrameLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int itemPosition) {
		FrameLayout mFrameLayout = null;
		UBGalleryViewerPager view = (UBGalleryViewerPager) container;
		// If the pager already holds a page for this position, that object is returned, so the
		// same page is never inflated and added twice.
		ArrayList<UBCustomViewPager.ItemInfo> itemInfoList = view.getPagerItemList();

		for (int i = 0; i < itemInfoList.size(); i++) {
			if (itemInfoList.get(i).position == itemPosition)
				return itemInfoList.get(i).object;
		}

		// Only THUMBNAIL_MODE builds a page here.
		switch (mViewMode) {
		case THUMBNAIL_MODE:

			String tripleThumbnailPath = mPhotoList.get(itemPosition).getGVImagePath(mContext);
			try {
				// Checks the last three characters case-insensitively, e.g. "a.GIF" has length 5,
				// so substring(2) is "GIF". Any exception here, such as from a null path, falls
				// back to the thumbnail view.
				int filterLastIndex = tripleThumbnailPath.length() - 3;
				if (filterLastIndex > 0 && tripleThumbnailPath != null && tripleThumbnailPath.substring(filterLastIndex).equalsIgnoreCase("gif")) {
					// For DV files only the page currently shown loads the animated GIF through
					// the download task; neighbouring pages get a still image until they are
					// rebuilt.
					if (isDVFile) {
						mFrameLayout = getPhotogifView(itemPosition, (view.getCurrentItem() != itemPosition) ? false : true);
					} else {
						mFrameLayout = getPhotogifView(itemPosition, true);
					}
						
				} else {
					mFrameLayout = getThumbnailView(itemPosition);
				}
			} catch (Exception e) {
				mFrameLayout = getThumbnailView(itemPosition);
			}
		
			break;
		default:
			break;
		}
		((UBCustomViewPager) container).addView(mFrameLayout, 0);

		return mFrameLayout;
	}

	
	/**
	 * Parses each string to an int, e.g. {"10","20"} gives [10, 20]. Returns null when the array
	 * is null or any element is null; a non-numeric element throws NumberFormatException.
	 */
	private int[] getImagePositionFromData(String[] photoPathSize) {

		int[] imagePositionFromData = null;

		if (photoPathSize != null) {
			int[] positions = new int[photoPathSize.length];
			for (int i = 0; i < photoPathSize.length; i++) {
				if(photoPathSize[i] == null) {
					return imagePositionFromData;
				}
				positions[i] = Integer.parseInt(photoPathSize[i]);
			}
			imagePositionFromData = positions;
		}
		return imagePositionFromData;
	}

	/**
	 * Inflates the thumbnail layout and wraps it in a view whose tag is read later by
	 * setPrimaryItem and destroyItem. If the position is past the end of the list, the bare layout
	 * is returned with no tag.
	 */
	private FrameLayout getThumbnailView(int position) {
		FrameLayout mFrameLayout = (FrameLayout) mInflater.inflate(R.layout.ub_gallery_viewer_body_thumbnail, null);
		UBFontUtils.setGlobalFont(mContext, mFrameLayout);
		String imagePath = "";
		UBGalleryViewerThumbnailView mViewerbodyView = new UBGalleryViewerThumbnailView(mFrameLayout);
		if (mPhotoList.size() > position) {
			UBGalleryViewerDataSetInterface mPhotoContent = mPhotoList.get(position);
			if (mPhotoContent != null) {
				if (isDVFile) {
					imagePath = UBPhotoUtil.preFixPhotoPath(mPhotoContent.getGVImagePath(mContext), 480);
				} else {
					imagePath = mPhotoContent.getGVImagePath(mContext);
				}

				// For a small PNG, everything up to and including "&url=" is removed, so the
				// fetcher loads the embedded address.
				if(hasPhotoPathPNGExtension(imagePath) && mPhotoContent.getGVFileSize() < MAX_IMAGE_SIZE ){
					imagePath = fixPNGPhotoPath(imagePath) ;
				}
				
				// A video shows its thumbnail, so the thumbnail path is passed both as the image
				// and as the fallback.
				if (mPhotoContent.getGVIsVideo()) {
					mImageFetcher.loadImage(mPhotoContent.getGVThumbnailPath(), mPhotoContent.getGVThumbnailPath(), mViewerbodyView.getImageView(), position, false);
				} else {
					mImageFetcher.loadImage(imagePath, mPhotoContent.getGVThumbnailPath(), mViewerbodyView.getImageView(), position, false);
				}
				
				String regDate = mPhotoContent.getGVPhotoMemoDate();
				// The memo date is preferred; an empty or null one falls back to the file's
				// registration date.
				if (regDate == null || (regDate != null && regDate.equals(""))) {
					regDate = mPhotoContent.getGVFileRegDate();
				}
				String date = UBPhotoUtil.changeDateDisplay(regDate);
				String memo = UBPhotoUtil.getNewLineString(mPhotoContent.getGVPhotoMemoContent());
				mViewerbodyView.setMemoText(date, memo);
				mViewerbodyView.setMemoTextLayoutListener(mMemoTextLayoutListener);
				// Text is shown only when there is memo text and the adapter's flag is on.
				if (memo != null && !memo.equals("")) {
					mViewerbodyView.setVisibleText(mTextVisible);
				} else {
					mViewerbodyView.setVisibleText(false);
				}
				mViewerbodyView.setImagePath(imagePath);
				mViewerbodyView.setSlideStateListener(mSlideStateListener);
			}
			// The tag is set even when the entry is null, giving a body view with no image path.
			mFrameLayout.setTag(mViewerbodyView);
		}
		return mFrameLayout;
	}

	/**
	 * Builds a GIF page; isGifLoad selects loading the animation rather than a still frame.
	 */
	private FrameLayout getPhotogifView(int position, boolean isGifLoad) {

		FrameLayout mFrameLayout = (FrameLayout) mInflater.inflate(R.layout.ub_gallery_viewer_body_photogif, null);
		UBFontUtils.setGlobalFont(mContext, mFrameLayout);
		String imagePath = "";

		UBGalleryViewerGifView mViewerbodyView = new UBGalleryViewerGifView(mFrameLayout, mImageFetcher);
		if (mPhotoList.size() > position) {
			UBGalleryViewerDataSetInterface mPhotoContent = mPhotoList.get(position);
			if (mPhotoContent != null) {
				String pathTmp = mPhotoContent.getGVImagePath(mContext);
				// The page is returned at once with no image; getDownLoadPathTask loads the image
				// and memo into this same view when the address arrives.
				if (isGifLoad && isDVFile) {	
					new getDownLoadPathTask(mPhotoContent,mViewerbodyView,position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					
					if (isDVFile) {
						imagePath = UBPhotoUtil.preFixPhotoPath(pathTmp, 480);
					} else {
						imagePath = mPhotoContent.getGVImagePath(mContext);
					}
					
					
					if(hasPhotoPathPNGExtension(imagePath) && mPhotoContent.getGVFileSize() < MAX_IMAGE_SIZE){
						imagePath = fixPNGPhotoPath(imagePath);
					}		
					
					mImageFetcher.loadImage(imagePath, mPhotoContent.getGVThumbnailPath(), mViewerbodyView.getImageView(), position, isGifLoad);

					String regDate = mPhotoContent.getGVPhotoMemoDate();
					if (regDate == null || (regDate != null && regDate.equals(""))) {
						regDate = mPhotoContent.getGVFileRegDate();
					}
					String date = UBPhotoUtil.changeDateDisplay(regDate);
					String memo = UBPhotoUtil.getNewLineString(mPhotoContent.getGVPhotoMemoContent());
					mViewerbodyView.setMemoText(date, memo);
					mViewerbodyView.setMemoTextLayoutListener(mMemoTextLayoutListener);
					if (memo != null && !memo.equals("")) {
						mViewerbodyView.setVisibleText(mTextVisible);
					} else {
						mViewerbodyView.setVisibleText(false);
					}
					mViewerbodyView.setImagePath(imagePath);
					// For DV files the GIF source is the entry's download path with the 480
					// prefix; otherwise it is the same path as the still image.
					if (isDVFile) {
						mViewerbodyView.setGifImagePath(UBPhotoUtil.preFixPhotoPath(mPhotoContent.getGVFileDownLoadPath(), 480));
					} else {
						mViewerbodyView.setGifImagePath(imagePath);
					}
					mViewerbodyView.setIsGifload(isGifLoad);
					mViewerbodyView.setSlideStateListener(mSlideStateListener);
				}
			}
			mFrameLayout.setTag(mViewerbodyView);
		}

		return mFrameLayout;
	}

	/**
	 * Takes the text after the last dot, e.g. "x/a.PNG" gives "PNG", which is true. With no dot,
	 * lastIndexOf gives -1, so the whole string is compared, and "a.png?x" gives "png?x", which is
	 * false.
	 */
	private boolean hasPhotoPathPNGExtension(String photoPath) {
		boolean hasPNG = false ;
		String fileExtension = "";
		if(photoPath != null && ! photoPath.equals("")){
			fileExtension = photoPath.substring(
					photoPath.lastIndexOf(".") + 1, photoPath.length());
			if(fileExtension.equalsIgnoreCase("png")){
				hasPNG = true ;
			}
		}
		return hasPNG ;
	}
	
	private String fixPNGPhotoPath(String photoPath){
		String fixedPath = "";
		if(photoPath != null && ! photoPath.equals("")){
			int parameterIndex = photoPath.indexOf("&url=");
			if(parameterIndex >= 0){
				photoPath = photoPath
						.substring(parameterIndex + 5, photoPath.length());
			}
			fixedPath = photoPath;
		}
		return fixedPath;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		FrameLayout frameLayout = (FrameLayout) object;
		// The tag is null for pages built past the end of the list, hence the check.
		UBGalleryViewerBodyInterface bodyInterface = (UBGalleryViewerBodyInterface) frameLayout.getTag();
		if (bodyInterface != null) {
			String currentImagePath = bodyInterface.getImagePath();
			// The memory-cache entry is keyed by the page's image path, so it is evicted before
			// the view releases its resources.
			if (currentImagePath != null && !currentImagePath.equals(""))
				this.mImageFetcher.clearMemroyCache(currentImagePath);
			bodyInterface.destroyItem();
		}
		((UBCustomViewPager) container).removeView(frameLayout);
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {

		// The listener runs before the fields below change, so getBodyInterface called from it
		// still returns the previous page's interface.
		if (mPrimaryListener != null) {
			mPrimaryListener.createdPrimaryItem(position);
		}
		mCurrentPosition = position;
		mPager = (UBGalleryViewerPager) container;
		mBody = (FrameLayout) object;
		if (mBody != null) {
			// With a null object the previous interface is kept.
			mBodyInterface = (UBGalleryViewerBodyInterface) mBody.getTag();
		}
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// always treated as changed, so every page is recreated on data change
		return -2;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void notifyDataSetChanged(boolean animation) {
		if (!animation) {
			super.notifyDataSetChanged();
		} else {
			super.notifyDataSetChanged();
		}
	}

	public void setPrimaryItemListener(AdapterPrimaryItemListener listener) {
		this.mPrimaryListener = listener;
	}

	public interface AdapterPrimaryItemListener {
		public void createdPrimaryItem(int position);
	}

	/**
	 * Acts only on a real change; going to thumbnail mode turns memo text back on, and the refresh
	 * rebuilds every page.
	 */
	public void setViewMode(UBGalleryViewerBodyBasedView.ViewMode viewMode) {
		if (this.mViewMode != viewMode) {
			this.mViewMode = viewMode;
			if (this.mViewMode == UBGalleryViewerBodyBasedView.ViewMode.THUMBNAIL_MODE) {
				setTextVisibility(true);
			}
			this.notifyDataSetChanged();
		}
	}

	public void setZoomMode(boolean isZoomMode, int direction, Point scrollPoint) {
		if (mBodyInterface != null) {
			mBodyInterface.setZoomMode(isZoomMode, direction, scrollPoint);
		}
	}

	public UBGalleryViewerBodyInterface getBodyInterface() {
		return mBodyInterface;
	}

	public boolean isZoomMode() {
		if (mBodyInterface != null) {
			return mBodyInterface.isZoomMode();
		}
		return false;
	}

	public boolean isMaxDoubleTapZoom() {
		if (mBodyInterface != null) {
			return mBodyInterface.isMaxDoubleTapZoom();
		}
		return false;
	}
	public void toggleTextVisibility() {
		if (isTextVisible()) {
			setTextVisibility(false);
		} else {
			setTextVisibility(true);
		}
	}

	public FrameLayout getBodyLayout() {
		return mBody;
	}

	/**
	 * Does nothing until setPrimaryItem has stored the pager; for non-DV files text is always
	 * turned off.
	 */
	public void setTextVisibility(boolean visibility) {
		if (mPager != null) {
			if (isDVFile) {
				mTextVisible = visibility;
				mPager.setAllTextVisible(visibility);
			} else {
				mTextVisible = false;
				mPager.setAllTextVisible(false);
			}
		}
	}

	public boolean isTextVisible() {
		return mTextVisible;
	}

	/**
	 * The list reference is stored as given, not copied, and the refresh rebuilds all pages.
	 */
	public void setPhotoList(int totalCount, ArrayList<UBGalleryViewerDataSetInterface> photoList) {

		this.mPhotoTotalCount = totalCount;
		this.mPhotoList = photoList;
		this.notifyDataSetChanged();
	}

	public void setTotalCount(int totalCount) {
		this.mPhotoTotalCount = totalCount;
		this.notifyDataSetChanged();
	}

	/**
	 * Writes the memo into the current entry so rebuilt pages show it, and updates the page on
	 * screen. The registration date falls back only when the memo date is null; a null memo is
	 * stored, but the page and visibility are left unchanged.
	 */
	public void setMemo(String memo) {
		UBGalleryViewerDataSetInterface contentItem = mPhotoList.get(mCurrentPosition);
		String regDate = contentItem.getGVPhotoMemoDate();
		if(regDate == null) {
			regDate = contentItem.getGVFileRegDate();
		}
		contentItem.setGVPhotoMemoContent(memo);
		
		if(memo != null) {
			memo = UBPhotoUtil.getNewLineString(memo);
			getBodyInterface().setMemoText(regDate, memo);
			setTextVisibility(true);
		}
	}

	/**
	 * Flips the favorite flag on the current entry only; no page is rebuilt.
	 */
	public void toggleFavorite() {
		UBGalleryViewerDataSetInterface contentItem = mPhotoList.get(mCurrentPosition);
		contentItem.setGVFavorite(!contentItem.getGVFavorite());
	}

	/**
	 * Applied at once to the current page; other pages take it when they are built.
	 */
	public void setSlideStateListener(UBGalleryViewerBodyBasedView.SlideStateListener listener) {
		this.mSlideStateListener = listener;
		if(mBodyInterface != null) {
			mBodyInterface.setSlideStateListener(mSlideStateListener);
		}
	}
	
	
	/**
	 * Requests the download details for one entry's file id in the background, builds a download
	 * URL string into mDownLoadPath, and on the UI thread loads it into the given GIF view and
	 * fills in its memo text.
	 */
	public class getDownLoadPathTask  extends AsyncTask<String, Object , Integer> {

		UBGalleryViewerDataSetInterface mDataset;
		UBGalleryViewerGifView mView;
		int mPosition;
		public String mDownLoadPath;
		
		public getDownLoadPathTask(UBGalleryViewerDataSetInterface dataset, UBGalleryViewerGifView view, int position){
			this.mDataset= dataset;
			this.mView = view;
			this.mPosition = position;
		}
		
		@Override
		protected void onPreExecute() {
		}

        @Override
        protected Integer doInBackground(String... path)
        {
            try {
            			UBMNetworkResp resp = UBMiContents.getInstance(mContext).getV2FilesInfoDownload( 
            					2, null, Long.valueOf(mDataset.getGVFileId()), "U", "", "PASS", UBMiHost.API_AUTH_ID);
            			
            			// A null response ends the work early without setting mDownLoadPath.
            			if(resp == null){
            				return 0;
            			}
            			
            			UBMiScnFilesInfosDownloadDataSet dataSet =null;

            			// The response's data set is read only when the call reports SUCCESS.
            			if(resp.getError()== UBMNetworkError.Err.SUCCESS){
            				dataSet = (UBMiScnFilesInfosDownloadDataSet) resp.getDataSet();
            				
            	            if (dataSet != null) {
            	                UBLog.d("getV2FilesInfoDownload", "code: " + dataSet.getCode()+" message: "+dataSet.getMsg());
            	                UBLog.d("getV2FilesInfoDownload", "getDownloadServerUrl: " + dataSet.getDownloadServerUrl());
            	                UBLog.d("getV2FilesInfoDownload", "getNonce: " + dataSet.getNonce());
            	                UBLog.d("getV2FilesInfoDownload", "getTraceId: " + dataSet.getTraceId());
            	                
            	            }
            	            
            			}
            			

            
						// Combines server URL, nonce, file id and trace id into a download data
						// set; getDownloadParam turns it into the address string, and the URL
						// constructor rejects a malformed one with an exception caught below.
						UBInfraSecurityDownloadDataSet downloadDataSet = new UBInfraSecurityDownloadDataSet(dataSet.getDownloadServerUrl(),"","",dataSet.getNonce(),mDataset.getGVFileId(),dataSet.getTraceId(),"DL") ;

						URL url = new URL(UBUtils.getDownloadParam(mContext, downloadDataSet));
						mDownLoadPath = url.toString();

    		            UBLog.d("getV2FilesInfoDownload", "url: " + url);
    		            UBLog.d("getV2FilesInfoDownload", "mDownLoadPath: " + mDownLoadPath);
    		            
            			} catch (Exception e) {
    	            				e.printStackTrace();
            			}
            
			// The result value is not read by onPostExecute.
			return null;
		
        }


		@Override
		protected void onPostExecute(Integer re) {

			// After clear() the fetcher is null, so a task that finishes late changes nothing.
			if (mImageFetcher == null) {
				return;
			}
			// Loads the fetched address with the GIF flag set, with the entry's thumbnail as
			// fallback.
			mImageFetcher.loadImage(mDownLoadPath, mDataset.getGVThumbnailPath(), mView.getImageView(), mPosition, true);

			String imagePath = mDownLoadPath;
			
			String regDate = mDataset.getGVPhotoMemoDate();
			if (regDate == null || (regDate != null && regDate.equals(""))) {
				regDate = mDataset.getGVFileRegDate();
			}
			String date = UBPhotoUtil.changeDateDisplay(regDate);
			String memo = UBPhotoUtil.getNewLineString(mDataset.getGVPhotoMemoContent());
			mView.setMemoText(date, memo);
			mView.setMemoTextLayoutListener(mMemoTextLayoutListener);
			if (memo != null && !memo.equals("")) {
				mView.setVisibleText(mTextVisible);
			} else {
				mView.setVisibleText(false);
			}
			mView.setImagePath(mDownLoadPath);
			if (isDVFile) {
				// The task starts only for DV files, so this branch applies to every page it fills
				// in.
				mView.setGifImagePath(UBPhotoUtil.preFixPhotoPath(imagePath, 480));
			}
			mView.setIsGifload(true);
			mView.setSlideStateListener(mSlideStateListener);
		}
    }
	
	/**
	 * Clearing the list in place also empties the caller's list passed to setPhotoList, since the
	 * same reference was stored; pages cannot be built after this.
	 */
	public void clear() {
		mInflater = null ;
		mImageFetcher = null ;
		if ( mPhotoList != null) {
			if (!mPhotoList.isEmpty()) {
				mPhotoList.clear();
			}
		}
		mPhotoList = null;
	}
}
