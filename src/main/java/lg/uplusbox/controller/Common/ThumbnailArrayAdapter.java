/*
 * Keeps one Thumbnail record per adapter item, in a second list aligned by index with the
 * ArrayAdapter items, and loads each record's bitmap in the background. Callers first set paths or
 * media store ids with setThumbnailPath, then call a start* method on a range of positions. That
 * method marks each eligible record STARTED and hands it to a loader thread. Each loader posts its
 * result to mThumbnailLoadHandler, which finds the matching records by media store id or path,
 * stores the bitmap and status, and schedules one delayed refresh of the list. The add, insert,
 * remove and clear overrides keep the two lists in step, and release() stops all loading and frees
 * the bitmaps when the list is discarded.
 */
package lg.uplusbox.controller.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.TimeStamp;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.thumbnail.ThreadDownloadFileCache;
import lg.uplusbox.model.thumbnail.ThreadDownloadImage;
import lg.uplusbox.model.thumbnail.ThreadLoadFileImage;
import lg.uplusbox.model.thumbnail.ThreadLoadMediaStoreThumbImage;
import lg.uplusbox.model.thumbnail.ThumbnailMgr;

public class ThumbnailArrayAdapter<T> extends ArrayAdapter<T> {
	
	public interface OnThumbnailLoadListener {
		void onThumbnailLoadComplete(int position);
	}
	
	/**
	 * Set only by release(); once true, both handlers drop their messages and no refresh is
	 * scheduled.
	 */
	protected boolean mIsReleased = false;
	
	/**
	 * Per-item load state: the bitmap, the paths or media store id it is loaded from, a cache id
	 * passed to the loaders, and the loading status.
	 */
	public class Thumbnail {
		Bitmap bmp;
		String path;
		String secondPath;
		String cacheId;
		/**
		 * Moves from NONE to STARTED when a start* method queues the record, then to SUCCESS or
		 * FAIL when the handler gets the loader's result; release methods set it back to NONE.
		 */
		int loadStatus = LOAD_STATUS_NONE;
		long mediaStoreThumbDbId = INVALID_MEDIA_STORE_ID;
		
		/**
		 * True while the record is being preloaded by startDownloadImageFileCache;
		 * cancelLoadFileCache uses it to tell that preload apart from a real load.
		 */
		boolean forFileCache = false;
		ThreadDownloadFileCache cachePreloader = null;
		
		public static final int INVALID_MEDIA_STORE_ID = -1;
		
		/**
		 * start* methods queue only records in NONE or FAIL, so STARTED, SUCCESS and
		 * INVALID_LOCATION records are skipped until something resets them.
		 */
		public static final int LOAD_STATUS_NONE = 0;
		public static final int LOAD_STATUS_STARTED = 1;
		public static final int LOAD_STATUS_FAIL = 2;
		public static final int LOAD_STATUS_SUCCESS = 3;
		public static final int LOAD_STATUS_INVALID_LOCATION = 4;
	}

	// thumbnail list
	private ArrayList<Thumbnail> mThumbnailList;
	
	// thread for thumbnail loading
	private ArrayList<ThreadDownloadImage> mThreadList;
	
	// thumbnail target view list
	private ArrayList<ImageView> mThumbnailViewList;
	
	/**
	 * Created lazily by notifyDataSetChanged(long) and dropped by release().
	 */
	private Handler mNotifyHandler;
	
	/**
	 * Updated only when the timeline logging flag is on; when the resolved count equals the
	 * requested count, the handler logs one completion message.
	 */
	private int mResolvedCount = 0;
	private int mRequestedCount = 0;

	/**
	 * Bookkeeping counters: created counts records that got a bitmap from a loader, recycled
	 * counts bitmaps let go by the release methods.
	 */
	private int created = 0;
	private int recycled = 0;
	
	/**
	 * Creates an empty thumbnail list to match the adapter, which starts with no items.
	 */
	public ThumbnailArrayAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
		mThreadList = new ArrayList<ThreadDownloadImage>();
		createThumbnailList(0);
	}
	
	/**
	 * The adapter starts empty while the thumbnail list gets count placeholder records, so later
	 * add() calls append their records after those placeholders.
	 */
	public ThumbnailArrayAdapter(Context context, int count) {
		super(context, 0);
		mThreadList = new ArrayList<ThreadDownloadImage>();
		createThumbnailList(count);
	}

	public ThumbnailArrayAdapter(Context context, int resource,
			int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
		mThreadList = new ArrayList<ThreadDownloadImage>();
		// A null array or list gives an empty thumbnail list, matching the empty adapter.
		if(null != objects){
			createThumbnailList(objects.size());
		}else{
			createThumbnailList(0);
		}
	}

	public ThumbnailArrayAdapter(Context context, int resource,
			int textViewResourceId, T[] objects) {
		super(context, resource, textViewResourceId, objects);
		mThreadList = new ArrayList<ThreadDownloadImage>();
		if(null != objects){
			createThumbnailList(objects.length);
		}else{
			createThumbnailList(0);
		}
	}

	public ThumbnailArrayAdapter(Context context, int textViewResourceId,
			List<T> objects) {
		super(context, textViewResourceId, objects);
		mThreadList = new ArrayList<ThreadDownloadImage>();
		if(null != objects){
			createThumbnailList(objects.size());
		}else{
			createThumbnailList(0);
		}
	}

	public ThumbnailArrayAdapter(Context context, int textViewResourceId,
			T[] objects) {
		super(context, textViewResourceId, objects);
		mThreadList = new ArrayList<ThreadDownloadImage>();
		if(null != objects){
			createThumbnailList(objects.length);
		}else{
			createThumbnailList(0);
		}
	}
	
	/**
	 * Replaces the whole list with size new records, each in NONE with no path and an invalid
	 * media store id.
	 */
	private void createThumbnailList(int size){
		mThumbnailList = new ArrayList<ThumbnailArrayAdapter<T>.Thumbnail>(size);
		for(int i = 0; i < size; i++){
			mThumbnailList.add(new Thumbnail());
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#add(java.lang.Object)
	 */
	@Override
	public void add(T object) {
		// The record is added before super.add so that a data-set change notified by the adapter
		// already finds a record at the new position.
		mThumbnailList.add(new Thumbnail());
		super.add(object);
	}
	
	/**
	 * Takes a record built by the caller, for example with make(); such a record may share its
	 * bitmap with another item, which hasReferencedBmp accounts for.
	 */
	public void add(T object, Thumbnail thumbnail) {
		mThumbnailList.add(thumbnail);
		super.add(object);
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#insert(java.lang.Object, int)
	 */
	@Override
	public void insert(T object, int index) {
		// Inserting at the same index shifts the later records exactly as the adapter shifts its
		// items, so the positions stay aligned.
		mThumbnailList.add(index, new Thumbnail());
		super.insert(object, index);
	}
	
	public void insert(T object, int index, Thumbnail thumbnail) {
		mThumbnailList.add(index, thumbnail);
		super.insert(object, index);
	}

	/**
	 * A negative position is ignored. The bitmap is released only when no other record holds the
	 * same bitmap. getItem still works after the record is removed, because it reads the adapter's
	 * own item list, which is separate.
	 */
	public void remove(int position) {
		if (position < 0) {
			return;
		}

		if (mThumbnailList != null && !mThumbnailList.isEmpty()) {
			Thumbnail thumbnail = mThumbnailList.get(position);
			if (!hasReferencedBmp(thumbnail)) {
				releaseThumbnail(thumbnail, false);
			}
			mThumbnailList.remove(position);
		}

		super.remove(getItem(position));
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#remove(java.lang.Object)
	 */
	@Override
	public void remove(T object) {
		// Delegates with releaseBitmap true.
		remove(object, true);
	}
	
	/**
	 * The position comes from getPosition, so an object that is not found leaves both lists
	 * untouched. Passing false drops the record without letting go of its bitmap, for callers that
	 * still use that bitmap elsewhere.
	 */
	public void remove(T object, boolean releaseBitmap) {
		int position = getPosition(object);
		if (position < 0) {
			return;
		}

		if (mThumbnailList != null && !mThumbnailList.isEmpty()) {
			if (releaseBitmap) {
				Thumbnail thumbnail = mThumbnailList.get(position);
				if (!hasReferencedBmp(thumbnail)) {
					releaseThumbnail(thumbnail, false);
				}
			}
			mThumbnailList.remove(position);
		}

		super.remove(object);
	}
	
	/**
	 * 이미지 업데이트할 ImageView 객체를 등록한다
	 * 각 view 의 tag 에는 아이템의 position 이 들어가며, 
	 * directUpdateThumbnail 은 이 값을 참조해 화면에 이미지를 출력한다
	 * @param position
	 * @param view
	 */
	public void registerThumbnailView(int position, ImageView view) {
		if (view == null) {
			return;
		}
		
		// The tag is overwritten on each call, so a view reused for another row follows its
		// current position.
		view.setTag(Integer.valueOf(position));
		
		// An empty list is also replaced with a new one, so registration always has a list to add
		// to.
		if (mThumbnailViewList == null || mThumbnailViewList.isEmpty()) {
			mThumbnailViewList = new ArrayList<ImageView>();
		}
		
		if (mThumbnailViewList.contains(view)) { 
			// 이미 등록된 target view
			return;
		}
		
		// tartget view add
		mThumbnailViewList.add(view);
	}
	
	/**
	 * 넘겨주어진 인덱스를 사용해 이미지를 직접 업데이트한다
	 * view 에 tag를 활용하여야 함으로, view 가 registerThumbnailView 로 등록되어 있어야 함
	 * @param position
	 * @param bmp
	 * @return execute result
	 */
	public boolean directUpdateThumbnail(int position, Bitmap bmp) {
		// Sets the bitmap only on the first registered view whose tag equals position; a null
		// bitmap or no match returns false and leaves all views unchanged.
		if (mThumbnailViewList == null || mThumbnailViewList.isEmpty()) {
			return false;
		}
		
		if (bmp != null) {
			int count = mThumbnailViewList.size();
			for (int i=0; i<count; i++) {
				ImageView imgview = mThumbnailViewList.get(i);
				Integer tag = (Integer) imgview.getTag();
				if (tag != null && tag.intValue() == position) {
					imgview.setImageBitmap(bmp);
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Several records can hold the same bitmap object, because setThumbnailLoadStatus gives one
	 * loader's bitmap to every record with a matching path or id.
	 */
	private boolean hasReferencedBmp(Thumbnail thumb) {
		if (mThumbnailList == null || mThumbnailList.isEmpty() || thumb == null || thumb.bmp == null) {
			return false;
		}
		
		// The record passed in matches itself once, so a count above one means another record
		// shares the bitmap. For example, if items 0 and 3 hold bitmap B, checking item 0 counts 1
		// at index 0 and 2 at index 3, and returns true.
		short referencedCount = 0;
		int itemCount = mThumbnailList.size();
		for (int i=0; i<itemCount; i++) {
			Thumbnail others = mThumbnailList.get(i);
			if (others != null && others.bmp != null && others.bmp.equals(thumb.bmp)) {
				referencedCount++;
				if (referencedCount > 1) { // 1 -> 원본, 즉 메소드가 호출된 아이템, 2 이상 -> 중복된 다른 아이템
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Thumbnail list 를 새로 만들고 아이템을 모두 제거한다
	 */
	@Override
	public void clear() {
		// Only drops the records: bitmaps are not released and loaders are not cancelled, which is
		// why release() calls cancelLoadThumbnail and releaseThumbnails before this.
		mThumbnailList = new ArrayList<ThumbnailArrayAdapter<T>.Thumbnail>();
		super.clear();
	}
	
	/** 
	 * 넘겨진 Bitmap 으로 기존 bitmap 을 대체한다. 필요하다면 기존 비트맵 정보가 변경되었을 때도 호출할 수 있다
	 * 기존 비트맵이 없는 경우 아무 일도 일어나지 않는다
	 * @param listIndex
	 * @param bmp
	 */
	public void replaceBitmap(int listIndex, Bitmap bmp) {
		// Replaces the bitmap only when one is already set and its pixels differ (sameAs); the old
		// bitmap is not recycled here.
		if (listIndex < mThumbnailList.size()) {
			Thumbnail thumbnail = mThumbnailList.get(listIndex);
			if (thumbnail.bmp != null && !thumbnail.bmp.sameAs(bmp)) {
				thumbnail.bmp = null;
				thumbnail.bmp = bmp;
			}
		}
	}
	
	/**
	 * Returns null for a position past the end of the list.
	 */
	public String getThumbnailCacheId(int listIndex) {
		if (listIndex < mThumbnailList.size()) {
			return mThumbnailList.get(listIndex).cacheId;
		}
		
		return null;
	}
	
	public String getThumbnaiSecondlPath(int listIndex) {
		if (listIndex < mThumbnailList.size()) {
			return mThumbnailList.get(listIndex).secondPath;
		}
		
		return null;
	}
	
	/**
	 * list item 에 thumbnail path 를 설정한다
	 * @param listIndex
	 * @param thumbnailPath
	 */
	public void setThumbnailPath(int listIndex, String thumbnailPath) {
		setThumbnailPath(listIndex, thumbnailPath, null, Thumbnail.INVALID_MEDIA_STORE_ID, null);
	}
	
	public void setThumbnailPath(int listIndex, String thumbnailPath, String thumbnailCacheId) {
		setThumbnailPath(listIndex, thumbnailPath, null, Thumbnail.INVALID_MEDIA_STORE_ID, thumbnailCacheId);
	}
	
	public void setThumbnailPath(int listIndex, String thumbnailPath, String thumbnailPath2, String thumbnailCacheId) {
		setThumbnailPath(listIndex, thumbnailPath, thumbnailPath2, Thumbnail.INVALID_MEDIA_STORE_ID, thumbnailCacheId);
	}
	
	public void setSearchThumbnailPath(int listIndex, String thumbnailPath, String thumbnailCacheId) {
		setThumbnailPath(listIndex, thumbnailPath, null, Thumbnail.INVALID_MEDIA_STORE_ID, null);
	}
	
	/**
	 * A position past the end is ignored. The load status is left as it was unless the record has
	 * neither a media store id of zero or more nor a non-empty path. In that case it becomes
	 * INVALID_LOCATION, so start* methods skip it. For example, id -1 with an empty path is marked
	 * invalid, while id 5 with a null path keeps its status.
	 */
	public void setThumbnailPath(int listIndex, String thumbnailPath, String thumbnailPath2, long mediaStoreThumbId, String thumbnailCacheId) {
		if (mThumbnailList.size() <= listIndex) {
			return;
		}
		
		Thumbnail thumbnail = mThumbnailList.get(listIndex);
		if (thumbnail != null) {
			thumbnail.path = thumbnailPath;
			thumbnail.secondPath = thumbnailPath2;
			thumbnail.cacheId = thumbnailCacheId;
			thumbnail.mediaStoreThumbDbId = mediaStoreThumbId;
			
			if (0L <= mediaStoreThumbId || !TextUtils.isEmpty(thumbnailPath)) {
				return;
			}
			
			thumbnail.loadStatus = Thumbnail.LOAD_STATUS_INVALID_LOCATION;
		}
	}
	
	/**
	 * Builds a record detached from the list, in NONE with an invalid media store id, for the add
	 * and insert overloads that take a record.
	 */
	public Thumbnail make(String thumbnailPath, String thumbnailCacheId) {
		Thumbnail thumbnail = new Thumbnail();
		thumbnail.path = thumbnailPath;
		thumbnail.cacheId = thumbnailCacheId;
		return thumbnail;
	}
	
	protected void printLoadStatus(ImageView iv, int position) {
		if (iv == null) {
			return;
		}
		
		// Clears any tint left from the view's previous position before applying the one for the
		// current status; SUCCESS and unknown values leave the view untinted.
		iv.clearColorFilter();
		
		switch (getThumbnailLoadStatus(position)) {
		case Thumbnail.LOAD_STATUS_NONE: // Yellow
			iv.setColorFilter(0x80FFFF00);
			break;
		case Thumbnail.LOAD_STATUS_STARTED: // Green
			iv.setColorFilter(0x8000FF00);
			break;
		case Thumbnail.LOAD_STATUS_FAIL:
			iv.setColorFilter(-R.anim.abc_fade_in);
			break;
		case Thumbnail.LOAD_STATUS_INVALID_LOCATION: // Blue
			iv.setColorFilter(0x800000FF);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 다운로드된 이미지를 리스트에 설정한다. 메인 ui thread 실행되어야 함을 유의
	 */
	private void setThumbnailLoadStatus(ThreadDownloadImage loader, int status) {
		// A loader with neither a file path nor a media store id of zero or more cannot be matched
		// to any record, so it is ignored.
		if (loader == null || (TextUtils.isEmpty(loader.mFilePath) && 
				0L > loader.mThumbDbId)) {
			return;
		}
		
		int listItemCount = mThumbnailList.size();
		// Every record still without a bitmap is checked, so all records that match one result get
		// the same bitmap object. The checks run in order: media store id first (which also copies
		// the loader's paths onto the record), then the primary path, then the second path.
		for (int index=0; index<listItemCount; index++) {
			Thumbnail thumb = mThumbnailList.get(index);
			if (thumb.bmp == null) {
				if (Thumbnail.INVALID_MEDIA_STORE_ID != thumb.mediaStoreThumbDbId && 
						loader.mThumbDbId == thumb.mediaStoreThumbDbId) {
					thumb.loadStatus = status;
					thumb.bmp = loader.mBmp;
					thumb.path = loader.mFilePath;
					thumb.secondPath = loader.mSecondFilePath;
				} else if (!TextUtils.isEmpty(thumb.path) && thumb.path.equals(loader.mFilePath)) {
					thumb.loadStatus = status;
					thumb.bmp = loader.mBmp;
				} else if (!TextUtils.isEmpty(thumb.secondPath) && thumb.secondPath.equals(loader.mSecondFilePath)) {
					thumb.loadStatus = status;
					thumb.bmp = loader.mBmp;
				}
				
				// Counts records that now hold a bitmap; the status is still set when the loader's
				// bitmap is null.
				if (thumb.bmp != null) {
					created++;
				}
			}
		}
	}
	
	/**
	 * thumbnail list[position] 에 대한 bmp 를 리턴한다. null 일 가능성 있음
	 * 
	 * @param position
	 * @return
	 */
	public Bitmap getThumbnail(int position) {
		// Returns null for a position past the end, for no bitmap, or for a bitmap that has been
		// recycled.
		if ((mThumbnailList != null) && (mThumbnailList.size() > position)) {
			Bitmap bitmap = mThumbnailList.get(position).bmp;
			if (bitmap != null && (bitmap == null || bitmap.isRecycled())) {
				return null;
			} 
			
			return bitmap;
		}
		
		return null;
	}
	
	public Thumbnail getThumbnailObj(int position) {
		if ((mThumbnailList != null) && (mThumbnailList.size() > position)) {
			return mThumbnailList.get(position);
		}
		
		return null;
	}
	
	/**
	 * 현재 썸네일의 로딩 상태를 리턴한다. 
	 * - 만일 로딩된 적이 없는 상태라면 LOAD_STATUS_NONE 리턴
	 * - 로딩중이면 LOAD_STATUS_STARTED 리턴
	 * - 로딩에 실패한 적이 있는 경우 LOAD_STATUS_FAIL 리턴 (다시 로딩을 시도하지 않은 상태)
	 * - 정상적으로 성공한 적이 있는 경우 LOAD_STATUS_SUCCESS 리턴 
	 * @param position
	 * @return
	 */
	public int getThumbnailLoadStatus(int position) {
		// A position past the end reports NONE.
		if ((mThumbnailList != null) && (mThumbnailList.size() > position)) {
			return mThumbnailList.get(position).loadStatus;
		}
		
		return Thumbnail.LOAD_STATUS_NONE;
	}

	/**
	 * 현재 상태에서 thumbnail 을 로딩 시작할 수 있는가 리턴한다. 
	 * 
	 * 로딩 시작할 수 있는 조건 : 
	 * 1. 로딩된 적이 없어야 함
	 *    => 로딩이 시작된 상태(로딩중)인 경우 로딩을 시작할 수 없기 때문
	 *    
	 * @param position
	 * 
	 * @return 로딩 시작할 수 있으면 true, 아니면 false
	 */
	public boolean isThumbnailLoadEnable(int position) {
		// Only NONE counts as loadable here, although the start* methods also queue records in
		// FAIL.
		Thumbnail thumb = mThumbnailList.get(position);
		if (thumb == null) {
			return false;
		}
		
		return thumb.loadStatus == Thumbnail.LOAD_STATUS_NONE;
	}


	/**
	 * 썸네일 로딩 쓰레드를 모두 취소한다
	 */
	public void cancelLoadThumbnail() {
		// Loaders in mThreadList are cancelled through manager instance 1 for file-cache downloads
		// and instance 0 for all others. Records stay in STARTED afterwards, so start* methods
		// skip them until a release method resets them.
		for (ThreadDownloadImage downloader : mThreadList) {
			if (downloader instanceof ThreadDownloadFileCache) {
				ThumbnailMgr.getInstance(1).cancel(downloader);
				continue;
			}
			
			ThumbnailMgr.getInstance(0).cancel(downloader);
		}
		
		mThreadList = new ArrayList<ThreadDownloadImage>();
	}
	
	/**
	 * A null loader is tolerated, since remove(null) simply returns false. Once the last tracked
	 * loader is removed, the list is replaced with a new empty one.
	 */
	private void removeLoaderThread(ThreadDownloadImage loader) {
		if (loader != null) {
			loader.release();
		}
		
		if (mThreadList.remove(loader) && mThreadList.isEmpty()) {
			mThreadList = new ArrayList<ThreadDownloadImage>();
		}
	}
	
	/**
	 * Cancels only a file-cache preload that is still running and resets the record to NONE. The
	 * start* loops call this first so the same pass can queue a real load for that record. The
	 * preloader reference itself is kept until a release method clears it.
	 */
	public void cancelLoadFileCache(Thumbnail thumb) {
		if (thumb.loadStatus == Thumbnail.LOAD_STATUS_STARTED && thumb.forFileCache) {
			ThumbnailMgr.getInstance(1).cancel(thumb.cachePreloader);
			thumb.forFileCache = false;
			thumb.loadStatus = Thumbnail.LOAD_STATUS_NONE;
		}
	}
	
	/**
	 * 인터넷(서버)에서 이미지를 다운로드한다
	 * 
	 * @param thumbnail
	 */
	private void downloadThumbnail(Thumbnail thumbnail, int index) {
		// The loader is tracked in mThreadList so cancelLoadThumbnail can reach it; index is a
		// sequence number in ordered mode and -1 otherwise.
		ThreadDownloadImage downloader = new ThreadDownloadImage(mThumbnailLoadHandler);
		mThreadList.add(downloader);
		downloader.loadImage(getContext(), thumbnail.cacheId, thumbnail.path, thumbnail.secondPath, index);		
	}

	/**
	 * downloader 쓰레드 핸들러
	 */
	private Handler mThumbnailLoadHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Results that arrive after release() are dropped without touching the cleared list.
			if (mIsReleased) {
				return true;
			}
			
			ThreadDownloadImage loader = (ThreadDownloadImage) msg.obj;
			if (loader == null) {
				return true;
			}
			
			if (UBUtils.LOG_PHOTO_CLOUD_TIMELINE) {
				mResolvedCount++;
				
				if (mThumbnailList != null && !mThumbnailList.isEmpty() && mResolvedCount == mRequestedCount) {
					TimeStamp.msg("Thumbnail load Done (" + mResolvedCount + ")");
				}
			}
			
			// what 2 stores the bitmap as SUCCESS and schedules a refresh 10 ms later; what 1
			// marks matching records FAIL without a refresh; any other value only removes the
			// loader.
			switch (msg.what) {
			case 2:
				// download success
				setThumbnailLoadStatus(loader, Thumbnail.LOAD_STATUS_SUCCESS);
				// update view
				notifyDataSetChanged(10);
				break;
			case 1:
				// download fail...
				setThumbnailLoadStatus(loader, Thumbnail.LOAD_STATUS_FAIL);
				break;

			default:
				break;
			}
			
			// The loader is removed whatever the result, so mThreadList holds only loaders still
			// in flight.
			removeLoaderThread(loader);

			return true;
		}
	});		
	
	/**
	 * notify ui changed in main ui thread
	 */
	private void notifyDataSetChanged(long delay) {
		// Debounces refreshes: each call removes the pending message 0 before posting a new one.
		// For example, five successes arriving 3 ms apart give a single notifyDataSetChanged() 10
		// ms after the last one.
		if (mIsReleased) {
			return;
		}
		
		if (mNotifyHandler == null) {
			mNotifyHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					if (mIsReleased) {
						return true;
					} 
					
					// Calls ArrayAdapter's no-argument notifyDataSetChanged, not this delayed
					// overload.
					notifyDataSetChanged();
					return true;
				}
			});
		}
		
		mNotifyHandler.removeMessages(0);
		mNotifyHandler.sendEmptyMessageDelayed(0, delay);
	}
	
	/**
	 * thumbnail list 에 등록된 모든 아이템에 대한 썸네일을 다운로드한다
	 * 일반적으로 View 로 등록해 표시된 아이템에 대해서만 호출해야 한다
	 */
	public void startDownloadThumbnail() {
		// Covers every record, from index 0 to the list size.
		startDownloadThumbnail(0, mThumbnailList.size());
	}
	
	/**
	 * thumbnali list 의 startIndex 부터 size 개수까지 포함한다
	 * startIndex 이상 전체 개수 범위 사이에서 size 만큼 쓰레드 enqueue 한다
	 */
	public int startDownloadThumbnail(int startIndex, int size, boolean isOrdered) {
		ArrayList<ThumbnailArrayAdapter<T>.Thumbnail> list = mThumbnailList;
		
		int totalItemCount = list.size();
		// Clamps the range to the list. For example, with 10 records, startIndex 8 and size 5,
		// only indices 8 and 9 are visited. A startIndex past the end gives a negative count, and
		// the loop does not run.
		int createdCount = Math.min(size, (totalItemCount - startIndex));
		
		int threadIndex = 0;
		int totalRequestCount = 0;
		
		for (int index=startIndex; index < (startIndex+createdCount); index++) {
			Thumbnail thumb = list.get(index);
			
			cancelLoadFileCache(thumb);

			// Queues only a record in NONE or FAIL that has at least one path and no bitmap, so
			// calling this again over the same range does not start duplicate loads.
			if (thumb == null || (thumb.loadStatus != Thumbnail.LOAD_STATUS_NONE && 
					Thumbnail.LOAD_STATUS_FAIL != thumb.loadStatus) || 
					(TextUtils.isEmpty(thumb.path) && TextUtils.isEmpty(thumb.secondPath)) || 
					thumb.bmp != null) {
				continue;
			}
			
			// set thumbnail loading status
			thumb.loadStatus = Thumbnail.LOAD_STATUS_STARTED;

			// In ordered mode only queued records take a sequence number, so skipped records leave
			// no gaps: 0, 1, 2 and so on.
			if (isOrdered) {
				downloadThumbnail(thumb, threadIndex);
				threadIndex++;
			} else {
				downloadThumbnail(thumb, -1);
			}
			
			totalRequestCount++;
		}
		
		return totalRequestCount;
	}
	
	/**
	 * Same selection as startDownloadThumbnail. Before queuing, if the second path's hash has an
	 * entry in the image database, that hash becomes the record's cache id. For example, a hash of
	 * -42 gives the cache id "-42".
	 */
	public int startDownloadThumbnailAlt(Context context, int startIndex, int size, boolean isOrdered) {
		ArrayList<ThumbnailArrayAdapter<T>.Thumbnail> list = mThumbnailList;
		
		int totalItemCount = list.size();
		int createdCount = Math.min(size, (totalItemCount - startIndex));
		
		int threadIndex = 0;
		int totalRequestCount = 0;
		
		for (int index=startIndex; index < (startIndex+createdCount); index++) {
			Thumbnail thumb = list.get(index);
			
			cancelLoadFileCache(thumb);

			if (thumb == null || (thumb.loadStatus != Thumbnail.LOAD_STATUS_NONE && 
					Thumbnail.LOAD_STATUS_FAIL != thumb.loadStatus) || 
					(TextUtils.isEmpty(thumb.path) && TextUtils.isEmpty(thumb.secondPath)) || 
					thumb.bmp != null) {
				continue;
			}
			
			if (!TextUtils.isEmpty(thumb.secondPath)) {
				String cacheId = Integer.toString(thumb.secondPath.hashCode());
				boolean hasCache = UBUtils.hasImageFromDb(context, cacheId, false);
				if (hasCache) {
					thumb.cacheId = cacheId;
				}
			}
			
			// set thumbnail loading status
			thumb.loadStatus = Thumbnail.LOAD_STATUS_STARTED;

			if (isOrdered) {
				downloadThumbnail(thumb, threadIndex);
				threadIndex++;
			} else {
				downloadThumbnail(thumb, -1);
			}
			
			totalRequestCount++;
		}
		
		return totalRequestCount;
	}
	
	/**
	 * Uses the same selection and numbering as startDownloadThumbnail(int, int, boolean).
	 */
	public int startDownloadThumbnailforPhotoRecent(int startIndex, int size, boolean isOrdered) {
		ArrayList<ThumbnailArrayAdapter<T>.Thumbnail> list = mThumbnailList;
		
		int totalItemCount = list.size();
		int createdCount = Math.min(size, (totalItemCount - startIndex));
		
		int threadIndex = 0;
		int totalRequestCount = 0;
		
		for (int index=startIndex; index < (startIndex+createdCount); index++) {
			Thumbnail thumb = list.get(index);
			
			cancelLoadFileCache(thumb);

			if (thumb == null || (thumb.loadStatus != Thumbnail.LOAD_STATUS_NONE && 
					Thumbnail.LOAD_STATUS_FAIL != thumb.loadStatus) || 
					(TextUtils.isEmpty(thumb.path) && TextUtils.isEmpty(thumb.secondPath)) || 
					thumb.bmp != null) {
				continue;
			}
			
			// set thumbnail loading status
			thumb.loadStatus = Thumbnail.LOAD_STATUS_STARTED;

			if (isOrdered) {
				downloadThumbnail(thumb, threadIndex);
				threadIndex++;
			} else {
				downloadThumbnail(thumb, -1);
			}
			
			totalRequestCount++;
		}
		
		return totalRequestCount;
	}
	
	/**
	 * http 경로는 서버에서 다운로드하고, 그 외의 경로는 파일에서 썸네일을 로딩한다
	 */
	public int startLoadThumbnail(int startIndex, int size, boolean isOrdered) {
		// A primary or second path starting with "http" (which includes "https") is downloaded
		// from the server; any other path is loaded from a file.
		ArrayList<ThumbnailArrayAdapter<T>.Thumbnail> list = mThumbnailList;
		
		int totalItemCount = list.size();
		int createdCount = Math.min(size, (totalItemCount - startIndex));
		
		int threadIndex = 0;
		int totalRequestCount = 0;
		
		for (int index=startIndex; index < (startIndex+createdCount); index++) {
			Thumbnail thumb = list.get(index);
			
			cancelLoadFileCache(thumb);

			if (thumb == null || (thumb.loadStatus != Thumbnail.LOAD_STATUS_NONE && 
					Thumbnail.LOAD_STATUS_FAIL != thumb.loadStatus) || 
					(TextUtils.isEmpty(thumb.path) && TextUtils.isEmpty(thumb.secondPath)) || 
					thumb.bmp != null) {
				continue;
			}
			
			// set thumbnail loading status
			thumb.loadStatus = Thumbnail.LOAD_STATUS_STARTED;

			boolean isFileLoad = true;
			if (!TextUtils.isEmpty(thumb.path) && thumb.path.startsWith("http")) {
				isFileLoad = false;
			} else if (!TextUtils.isEmpty(thumb.secondPath) && thumb.secondPath.startsWith("http")) {
				isFileLoad = false;
			}
			
			
			// The counter is increased before it is passed on, so in ordered mode the first
			// request gets 1; otherwise every request gets -1.
			if (isOrdered) {
				threadIndex++;
			} else {
				threadIndex = -1;
			}
			
			if(isFileLoad){
				loadFileThumbnail(thumb, threadIndex);
			}else{
				downloadThumbnail(thumb, threadIndex);
			}
			totalRequestCount++;
		}
		
		return totalRequestCount;
	}
	
	/**
	 * Preloads into the file cache, with the same selection rule. The preloader is kept on the
	 * record rather than in mThreadList, so it is cancelled through cancelLoadFileCache or
	 * released by the release methods. Its result still reaches mThumbnailLoadHandler like any
	 * other loader's.
	 */
	public int startDownloadImageFileCache(int startIndex, int size) {
		ArrayList<ThumbnailArrayAdapter<T>.Thumbnail> list = mThumbnailList;
		
		int totalItemCount = list.size();
		int createdCount = Math.min(size, (totalItemCount - startIndex));
		
		int totalRequestCount = 0;
		
		for (int index=startIndex; index < (startIndex+createdCount); index++) {
			Thumbnail thumb = list.get(index);
			
			if (thumb == null || (thumb.loadStatus != Thumbnail.LOAD_STATUS_NONE && 
					Thumbnail.LOAD_STATUS_FAIL != thumb.loadStatus) || 
					(TextUtils.isEmpty(thumb.path) && TextUtils.isEmpty(thumb.secondPath)) || 
					thumb.bmp != null) {
				continue;
			}
			
			// set thumbnail loading status
			thumb.loadStatus = Thumbnail.LOAD_STATUS_STARTED;

			thumb.forFileCache = true;
			thumb.cachePreloader = new ThreadDownloadFileCache(mThumbnailLoadHandler);
			thumb.cachePreloader.loadImage(getContext(), thumb.cacheId, thumb.path, thumb.secondPath, -1);
			totalRequestCount++;
		}
		
		return totalRequestCount;
	}
	
	/**
	 * Unordered: every loader gets index -1.
	 */
	public int startDownloadThumbnail(int startIndex, int size) {
		return startDownloadThumbnail(startIndex, size, false);
	}
	
	/**
	 * Each media store wrapper fixes a category id (1, 3 or 2) and passes it to the media store
	 * loader, always unordered.
	 */
	public int startLoadMediaStorePhotoThumbnail(int startIndex, int size) {
		return startLoadThumbnailFromMediaStore(startIndex, size, false, 1);
	}
	
	public int startLoadMediaStoreMusicThumbnail(int startIndex, int size) {
		return startLoadThumbnailFromMediaStore(startIndex, size, false, 3);
	}
	
	public int startLoadMediaStoreVideoThumbnail(int startIndex, int size) {
		return startLoadThumbnailFromMediaStore(startIndex, size, false, 2);
	}

	/**
	 * Unlike the other start* methods, this one does not require a path, so a record with only a
	 * media store id qualifies.
	 */
	private int startLoadThumbnailFromMediaStore(int startIndex, int size, boolean isOrdered, int categoryId) {
		ArrayList<ThumbnailArrayAdapter<T>.Thumbnail> list = mThumbnailList;
		
		int totalItemCount = list.size();
		int createdCount = Math.min(size, (totalItemCount - startIndex));
		
		int threadIndex = isOrdered ? 0 : -1;
		int totalRequestCount = 0;
		
		for (int index=startIndex; index < (startIndex+createdCount); index++) {
			Thumbnail thumb = list.get(index);
			
			cancelLoadFileCache(thumb);

			if (thumb == null || (thumb.loadStatus != Thumbnail.LOAD_STATUS_NONE && 
					Thumbnail.LOAD_STATUS_FAIL != thumb.loadStatus) || thumb.bmp != null) {
				continue;
			}
			
			// set thumbnail loading status
			thumb.loadStatus = Thumbnail.LOAD_STATUS_STARTED;
			
			// media store id 가 없으면 파일에서 로딩한다
			if (1L > thumb.mediaStoreThumbDbId) {
				loadFileThumbnail(thumb, threadIndex);
			} else {
				loadThumbnailFromMediaStore(thumb, threadIndex, categoryId);
			}
			
			// Here the counter is increased after use, so ordered indices start at 0; unordered
			// requests all get -1.
			if (isOrdered) {
				threadIndex++;
			}
			
			totalRequestCount++;
		}
		
		return totalRequestCount;
	}
	
	/**
	 * Tracked in mThreadList like the other loaders so it can be cancelled, and its result is
	 * matched by media store id in setThumbnailLoadStatus.
	 */
	private void loadThumbnailFromMediaStore(Thumbnail thumbnail, int index, int categoryId) {
		ThreadLoadMediaStoreThumbImage downloader = new ThreadLoadMediaStoreThumbImage(mThumbnailLoadHandler);
		mThreadList.add(downloader);
		downloader.loadFromMediaStore(getContext(), thumbnail.mediaStoreThumbDbId, thumbnail.path, thumbnail.secondPath, categoryId, index);
	}

	public void startLoadFileThumbnail() {
		startLoadFileThumbnail(0, mThumbnailList.size());
	}
	
	public int startLoadFileThumbnail(int startIndex, int size) {
		return startLoadFileThumbnail(startIndex, size, false);
	}
	
	/**
	 * thumbnail list 의 startIndex 부터 size 개수만큼 파일에서 thumbnail 로딩을 시작한다
	 * @return 로딩을 요청한 개수
	 */
	public int startLoadFileThumbnail(int startIndex, int size, boolean isOrdered) {
		// Same selection rule and ordered numbering as startDownloadThumbnail(int, int, boolean),
		// but every queued record is loaded from a file.
		ArrayList<ThumbnailArrayAdapter<T>.Thumbnail> list = mThumbnailList;
		
		int totalItemCount = list.size();
		int createdCount = Math.min(size, (totalItemCount - startIndex));
		
		int threadIndex = 0;
		int totalRequestCount = 0;
		
		for (int index=startIndex; index < (startIndex+createdCount); index++) {
			Thumbnail thumb = list.get(index);
			
			cancelLoadFileCache(thumb);

			if ((thumb == null || (thumb.loadStatus != Thumbnail.LOAD_STATUS_NONE && 
					Thumbnail.LOAD_STATUS_FAIL != thumb.loadStatus) || 
					(TextUtils.isEmpty(thumb.path) && TextUtils.isEmpty(thumb.secondPath)) || 
					thumb.bmp != null)) {
				continue;
			}
			
			// set thumbnail loading status
			thumb.loadStatus = Thumbnail.LOAD_STATUS_STARTED;
			
			if (isOrdered) {
				loadFileThumbnail(thumb, threadIndex);
				threadIndex++;
			} else {
				loadFileThumbnail(thumb, -1);
			}
			
			totalRequestCount++;
		}
		
		return totalRequestCount;
	}
	
	private void loadFileThumbnail(Thumbnail thumbnail, int index) {
		ThreadLoadFileImage downloader = new ThreadLoadFileImage(mThumbnailLoadHandler);
		mThreadList.add(downloader);
		downloader.loadImage(getContext(), thumbnail.cacheId, thumbnail.path, thumbnail.secondPath, index);
	}

	/**
	 * Returns the record to the state of a new one: bitmap, paths, cache id and media store id are
	 * cleared, the status goes to NONE, and any preloader is released.
	 */
	private void releaseThumbnail(Thumbnail thumbnail, boolean checkReference) {
		if (thumbnail == null) {
			return;
		}
		
		boolean releaseBmp = true;
		
		if (checkReference && !hasReferencedBmp(thumbnail)) {
			releaseBmp = false;
		}
		
		if (releaseBmp && thumbnail.bmp != null && !thumbnail.bmp.isRecycled()) {
			// The bitmap is recycled explicitly only below API 11; on later versions the reference
			// is dropped and the bitmap is left to garbage collection. Either way it counts in
			// recycled.
			if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
				thumbnail.bmp.recycle();
			}
			recycled++;
		}
		
		thumbnail.bmp = null;
		thumbnail.path = null;
		thumbnail.secondPath = null;
		thumbnail.cacheId = null;
		thumbnail.loadStatus = Thumbnail.LOAD_STATUS_NONE;
		thumbnail.mediaStoreThumbDbId = Thumbnail.INVALID_MEDIA_STORE_ID;
		
		thumbnail.forFileCache = false;
		removeLoaderThread(thumbnail.cachePreloader);
		thumbnail.cachePreloader = null;
	}

	/**
	 * startIndex 부터 amount 개수 범위의 thumbnail bitmap 을 해제하고 로딩 상태를 초기화한다
	 * 다른 아이템이 참조하고 있는 bitmap 은 recycle 대상에서 제외된다
	 * @param startIndex 시작 인덱스
	 * @param amount 해제할 범위의 크기
	 * @return 해제된 bitmap 개수
	 */
	public int releaseBitmap(int startIndex, int amount) {
		// Unlike releaseThumbnail, this keeps the paths, cache id and media store id, so the range
		// can be reloaded by a later start* call. The range is clamped the same way as in the
		// start* methods.
		int releasedennailObjCount = 0;
		if (mThumbnailList != null) {
			int totalItemCount = mThumbnailList.size();
			int createdCount = Math.min(amount, (totalItemCount - startIndex));

			int index;
			for (index = startIndex; 
					index < (startIndex+createdCount); index++) {
				Thumbnail thumb = mThumbnailList.get(index);
				
				if (thumb != null) {
					// Sharing is checked against records already cleared in this pass. For
					// example, if items 0 and 1 share B and both are released, item 0 sees B as
					// shared and only drops it; item 1 then finds B unique, so it is recycled and
					// counted.
					if (!hasReferencedBmp(thumb) && thumb.bmp != null && !thumb.bmp.isRecycled()) {
						if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
							thumb.bmp.recycle();
						}
						recycled++;
						releasedennailObjCount++;
					}
					
					thumb.bmp = null;
					thumb.loadStatus = Thumbnail.LOAD_STATUS_NONE;
					thumb.forFileCache = false;
					removeLoaderThread(thumb.cachePreloader);
					thumb.cachePreloader = null;
					if (UBUtils.LOG_PHOTO_CLOUD_TIMELINE) {
						TimeStamp.msg("released bitmap. (" + index + ")");
					}
				}
			}
		}
		
		return releasedennailObjCount;
	}
	
	/**
	 * 모든 Thumbnail 객체를 해제하고 thumbnail list 를 새로 만든다
	 */
	public void releaseThumbnails() {
		// Every record is reset without the sharing check, and the list is replaced with an empty
		// one while the adapter keeps its items; release() calls clear() right after to bring the
		// two back in line.
		if (mThumbnailList != null) {
			for (ThumbnailArrayAdapter<T>.Thumbnail th : mThumbnailList) {
				releaseThumbnail(th, false);
			}
		}
		mThumbnailList = new ArrayList<ThumbnailArrayAdapter<T>.Thumbnail>();
	}
	
	
	/**
	 * list 가 제거되어 사용되서는 안되는 시점에서 호출한다
	 * 호출된 뒤에는 list 에 접근해서는 안된다
	 */
	public void release() {
		// The flag is set first so that loader results and refreshes already queued on the
		// handlers are dropped. After that the loaders are cancelled, the bitmaps freed, the items
		// cleared and any pending refresh removed.
		mIsReleased = true;
		cancelLoadThumbnail();
		releaseThumbnails();
		clear();
		
		if (mNotifyHandler != null) {
			mNotifyHandler.removeMessages(0);
			mNotifyHandler = null;
		}
		
		mThumbnailViewList = null;
	}
	
	/**
	 * Deprecated and empty: calling either overload has no effect.
	 */
	@Deprecated
	public void setVisibleBmpPathList(ArrayList<String> paths) {
		
	}
	
	@Deprecated
	public void setVisibleBmpPathList(ArrayList<String> paths, ArrayList<String> paths2) {
		
	}
}
