/*
 * Backs a list of cloud videos in which each row is a wrapper entry: its getGbn value picks a
 * folder or file layout, and its first inner entry supplies the data shown. getView hands each row
 * to the folder or file builder, which reuses or inflates the row view, resets and fills its child
 * views, and binds click handlers that forward to one registered listener. It then plays a
 * one-time fade-in on rows further down than any row animated before. Check mode is switched from
 * outside and swaps the more button for a check box. The check helpers read and write flags stored
 * on the wrapper entries, and counting helpers walk every inner entry of every row.
 */
package lg.uplusbox.controller.cloud.video;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;

public class UBVideoArrayListAdapter extends ArrayAdapter<UBMsMovieListFileInfoSet> {
	/**
	 * Receives body, check box, more-button and long clicks for each row, with the inner entry
	 * rather than the row wrapper; when null, every click is ignored.
	 */
	private onFolderFileItemClickListner mFolderFileItemClickListener;
	public interface onFolderFileItemClickListner {
		void onListItemClick(int type, View view, int position, UBMsMovieListFileInfoSet item);
	}
	/**
	 * Notified after single-row and all-row check changes, so the caller can refresh counts or
	 * toolbar state.
	 */
	private OnItemCheckChangedListener mItemCheckChagnedListener;
	public interface OnItemCheckChangedListener {
		void onItemCheckChangedAll(UBVideoArrayListAdapter adapter, boolean check);
		void onItemCheckChanged(UBVideoArrayListAdapter adapter, int position, boolean check);
	}
	/**
	 * Source for all check bookkeeping; it must index the same rows the adapter displays, since
	 * positions from getView are used directly against it.
	 */
	private ArrayList<UBMsMovieListFileInfoSet> mTotalDataSetList = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private boolean mCheckMode = false;
	private String mCurFileId = null;
	/**
	 * Type codes passed to onListItemClick; a long click always reports CLICK_TYPE_LONG, whatever
	 * type the view was bound with.
	 */
	public static final int CLICK_TYPE_FILE = 1;
	public static final int CLICK_TYPE_MORE = 2;
	public static final int CLICK_TYPE_LONG = 3;
	public static final int CLICK_TYPE_CHECK = 4;
	/**
	 * A value of 3 hides folder check boxes in check mode and switches thumbnails to the fetcher's
	 * loadImageForFamily call.
	 */
	private int mExtApp;
	/**
	 * Records which positions have already faded in, so scrolling back to a row does not animate
	 * it again.
	 */
	private SparseBooleanArray positionsMapper;
	/**
	 * Highest position animated so far; only positions above it start a fade-in, so rows reached
	 * by scrolling upward never animate.
	 */
	private int LastPosition = -1;
	protected long animDuration;
	protected static final long ANIM_DEFAULT_SPEED = 500L; 
	UBImageFetcher mImageFetcher;
	

	public UBVideoArrayListAdapter(Context context, int resource, int textViewResourceId, List<UBMsMovieListFileInfoSet> objects, int extApp) {
		super(context, resource, textViewResourceId, objects);
		// When an ArrayList is passed, the adapter and mTotalDataSetList share one instance, so
		// check flags track the displayed rows; any other List is copied once here, and later
		// changes to the caller's list do not reach the check helpers.
		mTotalDataSetList = (objects instanceof ArrayList) ? (ArrayList<UBMsMovieListFileInfoSet>) objects : new ArrayList<UBMsMovieListFileInfoSet>(objects);
		mContext = context;
		mExtApp = extApp;
		mInflater = LayoutInflater.from(mContext);
		// The size is only an initial capacity; the map starts empty, so every position counts as
		// not yet animated.
		positionsMapper = new SparseBooleanArray(mTotalDataSetList.size());
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
	}

	public UBVideoArrayListAdapter(Context context, int textViewResourceId, ArrayList<UBMsMovieListFileInfoSet> objects, int extApp) {
		super(context, textViewResourceId, objects);
		mTotalDataSetList = objects;
		mContext = context;
		mExtApp = extApp;
		mInflater = LayoutInflater.from(mContext);
		positionsMapper = new SparseBooleanArray(mTotalDataSetList.size());
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
	}
	
	/**
	 * Replaces any listeners already on a recycled view, so each bind rewires the view to the
	 * current position and item.
	 */
	public void onFolderFileItemClickListner(final int itemtype, View view,  final int itemPos, final UBMsMovieListFileInfoSet obj) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mFolderFileItemClickListener == null) return;
				// The switch is by view id, not by itemtype, so the same handler serves all three
				// bound views.
				switch (view.getId()) {
					case R.id.item_check:
					case R.id.video_cloud_list_item_self:
						mFolderFileItemClickListener.onListItemClick(itemtype, view, itemPos, obj);						
						break;
					case R.id.menu_more_btn:
						// In check mode the more button is hidden, and this guard also drops a
						// click that still reaches it.
						if(!mCheckMode){
							mFolderFileItemClickListener.onListItemClick(itemtype, view, itemPos, obj);
						}
						break;
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				// Returning true consumes the long click even with no listener, so no plain click
				// follows; the check box and more button get this handler as well but do nothing.
				if(mFolderFileItemClickListener == null) return true;
				if(view.getId() == R.id.video_cloud_list_item_self){
					// The popup anchor becomes the row's more button, so the listener receives
					// that button as the view rather than the row body.
					view = (Button) view.findViewById(R.id.menu_more_btn);		//롱 클릭시 팝업을 more에 붙어서
					if(!mCheckMode)
						mFolderFileItemClickListener.onListItemClick(CLICK_TYPE_LONG, view, itemPos, obj);					
				}
				return true;
			}
		});
	}
	
	
    public void setOnFolderFileItemClickListner(onFolderFileItemClickListner listener) {
		mFolderFileItemClickListener = listener;
	}  
    
    public void setOnItemCheckedListener(OnItemCheckChangedListener listener) {
    	mItemCheckChagnedListener = listener;
    }
    
    public void setCheckMode(boolean checkMode) {
    	mCheckMode = checkMode;
    }
    
    public boolean getCheckMode() {
    	return mCheckMode;
    }

    public void setCurrentVideoFocus(String videoId) {
    	mCurFileId = videoId;
    }
    
	@Override
	public int getViewTypeCount(){
		// Two view types are declared, but recycled views are still checked by root id in each
		// builder and re-inflated when they do not match.
		return 2;
	}

	private final int[] ITEM_RES_TWO = {R.id.first_item, R.id.second_item};
	
	public int mCurrentScrollMode = OnScrollListener.SCROLL_STATE_IDLE;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// With no rows, the recycled view is handed back unchanged and no item is read.
		int	totalCount = getCount();
		
		if(totalCount <= 0)
			return convertView;
		
		UBMsMovieListFileInfoSet data = getItem(position);
		
		// A getGbn value other than 1 or 2 leaves convertView as the recycled view passed in,
		// which may be null.
		switch (data.getGbn()) {
		case 1:	// folder
			convertView = getFolderItemView(position, convertView, parent, data);
			break;
		case 2:	// file
			convertView = getFileItemView(position, convertView, parent, data);
			break;
		}
		
		if(convertView != null ){
			 if (!positionsMapper.get(position)) {
					if (position > LastPosition) {
					    int speedValue = (int) UBFragmentVideo.speed;
						// Duration is 15000 divided by the scroll speed, and 500 ms when the speed
						// truncates to 0; for example, a speed of 60 gives 250 ms and a speed of
						// 20 gives 750 ms.
						animDuration = (speedValue == 0) ? 500 : (long) ((1.0/UBFragmentVideo.speed)*15000.0);
					    LastPosition = position;
					    // Caps the duration at 500 ms, so slow scrolling (the speed-20 case above)
					    // still fades in within 500 ms.
					    if(animDuration > 500L){
					    	animDuration = 500L;
					    }
						Animation mAnimationrWaveView = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_accelerate_interpolator);// 애니메이션
						mAnimationrWaveView.setDuration(animDuration);// 애니메이션 시간
						convertView.startAnimation(mAnimationrWaveView);
					    positionsMapper.put(position, true);
					}
				}
		}
		
		
		return convertView;
	
	}
	
	/**
	 * 클라우드 영상 폴더 getView
	 *   @param position
	 *   @param convertView
	 *   @param parent
	 *   @param folderItem
	 *   @return View
	 */
	public  View getFolderItemView(int position, View convertView, ViewGroup parent, UBMsMovieListFileInfoSet folderItem){
		
		// The root id tells folder and file layouts apart, so a file row view offered here is
		// discarded and a folder layout inflated.
		if (convertView == null || convertView.getId() != R.id.video_cloud_folder_list_item) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cloudlist_video_folder_one_item, parent, false);
			
			/* font applied */
			UBFontUtils.setGlobalFont(mContext, convertView);	
		}
		
		// View Binding
		LinearLayout itemSelf 	= (LinearLayout) UBAdapterUtil.getAdapterView(convertView, R.id.video_cloud_list_item_self);
		TextView name = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.name);
		CheckBox checkBox = (CheckBox) UBAdapterUtil.getAdapterView(convertView, R.id.item_check);
		Button menuMoreBtn = (Button) UBAdapterUtil.getAdapterView(convertView, R.id.menu_more_btn);
		
		
		// Hidden by default so a recycled row never keeps a visible box; check mode may show it
		// again below.
		checkBox.setVisibility(View.GONE);
		
		/* get one folder data */
		UBMsMovieListFileInfoSet item = folderItem.getData(0);
		
		// When the row has no inner entry, none of the children are refreshed and no click
		// handlers are bound.
		if(item != null){
			
			/* check mode check - checkBox */
			if(mCheckMode) {
				// With mExtApp 3, folders get no check box in check mode, though the more button
				// is still hidden.
				if(mExtApp == 3) {
					checkBox.setVisibility(View.GONE);
				} else {
					checkBox.setVisibility(View.VISIBLE);
				}
			    menuMoreBtn.setVisibility(View.GONE);
			    
			    // The checked flag is read from the row wrapper at index 0, the same flag that
			    // check() and isChecked() use.
			    if(folderItem.isChecked(0)) 	checkBox.setChecked(true);
			    else checkBox.setChecked(false);
			    
			} else {
				checkBox.setVisibility(View.GONE);
				menuMoreBtn.setVisibility(View.VISIBLE);
			}
			
			// folder's name 
			name.setText(item.getName());
			
			/* event binding */
			onFolderFileItemClickListner(CLICK_TYPE_CHECK, checkBox, position, item);
			onFolderFileItemClickListner(CLICK_TYPE_FILE,  itemSelf, position, item);
			onFolderFileItemClickListner(CLICK_TYPE_MORE,  menuMoreBtn, position, item);
			
		}
		

		
		return convertView;
	}
	
	public  View getFileItemView(int position, View convertView, ViewGroup parent, UBMsMovieListFileInfoSet fileItem){
		
		// In case of invalid view id, just re-inflate
		if (convertView == null || convertView.getId() != R.id.video_cloud_list_item) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cloudlist_video_file_one_item, parent, false);
			
			/* font applied */
			UBFontUtils.setGlobalFont(mContext, convertView);	
		}
		
		// View Binding
		LinearLayout itemSelf 	  = (LinearLayout) UBAdapterUtil.getAdapterView(convertView, R.id.video_cloud_list_item_self);
		FrameLayout  thumbLayout  = (FrameLayout) UBAdapterUtil.getAdapterView(convertView, R.id.thumb_layout);
		ImageView fileThumb       = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.file_thumb);
		ImageView defaultImg      = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.default_img);
		ImageView smiIcon 		  = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.smi_icon);
		CheckBox checkBox 	      = (CheckBox) UBAdapterUtil.getAdapterView(convertView, R.id.item_check);
		TextView  name 		      = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.name);
		TextView  date 		      = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.date);
		TextView  size 		      = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.size);
		TextView playTimeText     = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.play_time);
		LinearLayout resolLayout  = (LinearLayout) UBAdapterUtil.getAdapterView(convertView, R.id.resolution_layout);
		ImageView smartEncoding   = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.smart_encoding);
		Button menuMoreBtn 		  = (Button) UBAdapterUtil.getAdapterView(convertView, R.id.menu_more_btn);
		ImageView favoriteIcon	  = (ImageView) UBAdapterUtil.getAdapterView(convertView, R.id.favorite_icon);
		
		// Optional indicators are hidden first, because a recycled row may carry icons from
		// another file; each one is shown again only when this file qualifies.
		checkBox.setVisibility(View.GONE);
		smartEncoding.setVisibility(View.GONE);
		fileThumb.setVisibility(View.GONE);
		smiIcon.setVisibility(View.GONE);
		favoriteIcon.setVisibility(View.GONE);
		resolLayout.setVisibility(View.GONE);
		
		//Set background color
		thumbLayout.setBackgroundColor(TYPE_FILE_BG_COLOR[position % 5] );
		
		/* get one file data */
		UBMsMovieListFileInfoSet item = fileItem.getData(0);
		
		
		
		if(item != null){
			/* check mode check - checkBox */
			if(mCheckMode) {
				checkBox.setVisibility(View.VISIBLE);
				menuMoreBtn.setVisibility(View.GONE);
				
				if(fileItem.isChecked(0)) checkBox.setChecked(true);
				else checkBox.setChecked(false);
					
			} else {
				checkBox.setVisibility(View.GONE);
				menuMoreBtn.setVisibility(View.VISIBLE);
				
				// The focus highlight applies only outside check mode; the focused file's id is
				// compared as text against the inner entry's numeric id.
				if(mCurFileId != null){
					String id = String.valueOf(item.getId());
					
					if(mCurFileId.equals(id)){													//focused video
						name.setTextColor(0xff059ab5);
						date.setTextColor(0xff059ab5);
						size.setTextColor(0xff059ab5);
						itemSelf.setSelected(true);
						
					}else{																		//other video
						name.setTextColor(0xff5d5d5d);
						date.setTextColor(0xff818181);
						size.setTextColor(0xff818181);
						itemSelf.setSelected(false);
					}
					
				}else{																			//default color
					name.setTextColor(0xff5d5d5d);
					date.setTextColor(0xff818181);
					size.setTextColor(0xff818181);
					itemSelf.setSelected(false);
				}				
			}
			
			// Shown when the inner entry has a positive SMI id; zero or negative leaves it hidden.
			if( item.getSmiId() > 0) {
				smiIcon.setVisibility(View.VISIBLE);
			}
			
			if("Y".equals(item.getFavoriteYn())) {
				favoriteIcon.setVisibility(View.VISIBLE);
			}
			
			name.setText(item.getName());
			// Play time comes from the inner entry, but date and size come from the row wrapper.
			playTimeText.setText(UBUtils.getSecToHMS(String.valueOf(item.getPlaytime())));
			date.setText(UBUtils.setFormattedDateKr(fileItem.getRegdate()));
			size.setText(UBUtils.byteToQuotaString(String.valueOf(fileItem.getSize())));
			
			String encStauts = item.getEncStatusInFileInfo();
			
			// The resolution badge shows when a status string exists and differs from the fixed
			// value; the smart-encoding icon also needs the status's second character to be '2' or
			// '5'.
			if(encStauts !=null){
				if(!item.getEncStatusInFileInfo().equals("1000000000")){
					resolLayout.setVisibility(View.VISIBLE);
					if(encStauts.charAt(1) == "2".charAt(0) || encStauts.charAt(1) == "5".charAt(0)){
						smartEncoding.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// The presence test uses the wrapper's thumb path while the load uses the inner
			// entry's path; with no path, the thumbnail view stays hidden.
			if(fileItem.getThumbPath() != null){
				fileThumb.setVisibility(View.VISIBLE);
				fileThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if(mExtApp == 3){
					mImageFetcher.loadImageForFamily(item.getThumbPath(), "", fileThumb);
				}else{
					mImageFetcher.loadImage(item.getThumbPath(), fileThumb);
				}
			}
			
			/* event binding */
			onFolderFileItemClickListner(CLICK_TYPE_CHECK, checkBox, position, item);
			onFolderFileItemClickListner(CLICK_TYPE_FILE,  itemSelf, position, item);
			onFolderFileItemClickListner(CLICK_TYPE_MORE,  menuMoreBtn, position, item);

		}
		

		return convertView;
	}
	
	/**
	 * Five frame colours indexed by position modulo 5 in getFileItemView.
	 */
	private final int[] TYPE_FILE_BG_COLOR = {0xffb3b3b3,0xffaaadba,0xffa1afba,0xffacb39b,0xffc1b6a6};
	
	/**
	 * Sets every inner entry of every row, not just index 0, then sends one all-rows notice; an
	 * empty list returns before the listener is called.
	 */
	private void checkAndUncheck(boolean checked) {
		if(mTotalDataSetList.size() <= 0) return;
		for (int i = 0; i < mTotalDataSetList.size(); i++) {
			for (int j = 0; j < mTotalDataSetList.get(i).getDataCount(); j++) {
				mTotalDataSetList.get(i).setChecked(j, checked);
			}
		}
		if(mItemCheckChagnedListener != null)
			mItemCheckChagnedListener.onItemCheckChangedAll(this, checked);
	}
	
	public void checkToggle(int position) {
		// Reads the current flag and writes its inverse; an out-of-range position reads false and
		// so tries to check it.
		if(isChecked(position)) check(position, false);
		else check(position, true);
	}
	
	public boolean isChecked(int position) {
		return checkDataStatus(1, position, false);
	}
	
	public void check(int position, boolean checked) {
		// Negative positions are ignored with no notice; too-large positions still notify,
		// reporting false, because the write fails silently.
		if(position < 0) return;
		checkDataStatus(0, position, checked);
		if(mItemCheckChagnedListener != null)
			mItemCheckChagnedListener.onItemCheckChanged(this, position, isChecked(position));
	}
	
	public void checkAll() {
		checkAndUncheck(true);
	}
	
	public void uncheckAll() {
		checkAndUncheck(false);
	}
	
	/**
	 * kind 0 writes the row's index-0 flag, and kind 1 reads it. Any exception, such as an index
	 * out of range, is swallowed, and false is returned for writes and failed reads alike.
	 */
	private boolean checkDataStatus(int kind, int position, boolean checked) {
		if(mTotalDataSetList.size() <= 0) return false;
		try {
			if(kind == 0) {
				mTotalDataSetList.get(position).setChecked(0, checked);
			} else if(kind == 1) {
				return mTotalDataSetList.get(position).isChecked(0);
			}
		}catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Returns the checked inner entries in row order, and null only when the backing list is null.
	 */
	public ArrayList getCheckedItems() {
		Object data = checkMediaAllDataStatus(0);
		if(data == null) return null;
		else return (ArrayList) data; 
	}
	
	/**
	 * Two counts of checked entries: index 0 for getGbn 1 and index 1 for getGbn 2.
	 */
	public int[] getCheckedCount() {
		return (int[]) checkMediaAllDataStatus(1);
	}
	
	/**
	 * Same two-slot layout as getCheckedCount, but counting every entry whose id is not -1,
	 * checked or not.
	 */
	public int[] getItemTotalCount() {
		return (int[]) checkMediaAllDataStatus(2);
	}
	
	public boolean hasChecked() {
		int[] data = this.getCheckedCount();
		// True when at least one folder or file is checked; entries of any other getGbn value
		// never count.
		if(data[0]+data[1] > 0) return true;
		return false;
	}
	
	/**
	 * kind selects the result: 0 gives the list of checked inner entries, 1 gives checked counts,
	 * 2 gives totals, and any other value gives null.
	 */
	private Object checkMediaAllDataStatus(int kind) {
		if( mTotalDataSetList == null) return null;
		int[] mediaCnt			= {0,0};
		int[] totItemCnt		= {0,0};
		ArrayList 	valueList 	= null;
		
		if(kind == 0)				valueList	= new ArrayList<Object>();	//check data return	
		else if(kind == 1)			mediaCnt	= new int[2];				//check file's size
		else if(kind == 2)			totItemCnt	= new int[2];				//get list total data
		else						return null;
		
		// Walks every inner entry of every row, unlike check() and isChecked(), which touch only
		// index 0.
		for (int i = 0; i < mTotalDataSetList.size(); i++) {
			for (int j = 0; j < mTotalDataSetList.get(i).getDataCount(); j++) {
				
				if(kind != 2) {
					if(mTotalDataSetList.get(i).isChecked(j)) {
						if(kind == 0) {
							valueList.add(mTotalDataSetList.get(i).getData(j));
						} else if(kind == 1) {
							if(mTotalDataSetList.get(i).getData(j).getGbn() == 1) 	mediaCnt[0]++;
							else if(mTotalDataSetList.get(i).getData(j).getGbn() == 2) 	mediaCnt[1]++;
						}
					}
				} else {
					// Entries with id -1 are left out of the totals.
					if(mTotalDataSetList.get(i).getData(j).getId() != -1) {
						if(mTotalDataSetList.get(i).getData(j).getGbn() == 1) 	totItemCnt[0]++;
						else if(mTotalDataSetList.get(i).getData(j).getGbn() == 2) 	totItemCnt[1]++;
					}
				}
			}
		}
		
		// Counts come back as an int array boxed in Object, and the public callers cast them back.
		if(kind == 0) 								return valueList;
		else if(kind == 1 || kind == 2) 			return kind == 1 ? mediaCnt : totItemCnt;
		else										return null;

	}
	

}
