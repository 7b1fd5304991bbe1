/*
 * Adapts a list of UBListItemDataSet entries for an AdapterView, showing either one item per row
 * or, when COLUMN_COUNT is above 1, a grid of COLUMN_COUNT cells per row. getCount reports rows.
 * getView binds a non-explorer item straight onto its row through setDataViewOther; for explorer
 * data it fills the row's content layout cell by cell through fillContentLayout, getViewDetail and
 * setDataView or setDataViewForMultiColumn. Every bound view keeps a UBListItemHolder in its tag,
 * and thumbnails are requested from one shared UBImageFetcher whose completion callback adjusts
 * the type overlay. mCheckMode, COLUMN_COUNT and the explorer flag fixed in the constructor decide
 * layout and controls at each bind, so changes to them show only on the next getView pass.
 */
package lg.uplusbox.controller.file.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.holder.UBListItemHolder;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker;
import lg.uplusbox.controller.home.explorer.PriorityAsyncTask;
import lg.uplusbox.controller.search.UBCloudSearchActivity;

/**
 * Acts as the image fetcher's loading-complete listener, but the constructor registers it only
 * when the data is explorer data.
 */
public class UBListArrayAdapter extends ArrayAdapter<UBListItemDataSet> implements UBImageWorker.UBImageLoadingCompleteListener {
	/**
	 * Column Count 가 1보다 크면 Grid 형식이다. 기본은 1,List 형식!
	 */
	private int COLUMN_COUNT = 1;

	private Context mContext = null;

	/**
	 * Stored and returned through setListType and getListType; nothing else in this adapter reads
	 * it.
	 */
	private UBCommonBaseActivity.UBActivityType mListType = UBCommonBaseActivity.UBActivityType.UB_EXPLORER_ACTIVITY;

	/**
	 * The same list object is passed to the ArrayAdapter constructor and kept here. Binding,
	 * selection and removal code index it directly, while getCount counts through the base
	 * adapter.
	 */
	private ArrayList<UBListItemDataSet> mArrayDataSetList = null;
	private LayoutInflater mInflater = null;

	/**
	 * When true, rows show a check button in place of the menu controls, and grid cells drop their
	 * long-click handler.
	 */
	private boolean mCheckMode = false;
	/**
	 * The three icon arrays are indexed by the position of a matching extension in
	 * UBUtils.mSupportDocFormat, so all three must keep that array's order and be at least as
	 * long. This one is used for non-explorer rows.
	 */
	private static int[] mDocImageArray = { R.drawable.icon_list_ppt, R.drawable.icon_list_pptx, R.drawable.icon_list_xls, R.drawable.icon_list_xlsx, R.drawable.icon_list_pdf,
			R.drawable.icon_list_hwp, R.drawable.icon_list_txt, R.drawable.icon_list_doc, R.drawable.icon_list_docx };

	/**
	 * Icons for explorer data in single-column mode, in the same order as the other two icon
	 * arrays.
	 */
	private static int[] mExplorerDocListImageArray = { R.drawable.icon_list_img_ppt_n, R.drawable.icon_list_img_pptx_n, R.drawable.icon_list_img_xls_n, R.drawable.icon_list_img_xlsx_n,
			R.drawable.icon_list_img_pdf_n, R.drawable.icon_list_img_hwp_n, R.drawable.icon_list_img_txt_n, R.drawable.icon_list_img_doc_n, R.drawable.icon_list_img_docx_n };

	/**
	 * Icons for explorer data in grid mode, in the same order as the other two icon arrays.
	 */
	private static int[] mExplorerDocGridImageArray = { R.drawable.icon_thumb_img_ppt_n, R.drawable.icon_thumb_img_pptx_n, R.drawable.icon_thumb_img_xls_n, R.drawable.icon_thumb_img_xlsx_n,
			R.drawable.icon_thumb_img_pdf_n, R.drawable.icon_thumb_img_hwp_n, R.drawable.icon_thumb_img_txt_n, R.drawable.icon_thumb_img_doc_n, R.drawable.icon_thumb_img_docx_n };

	private View.OnClickListener mClickListener = null;
	private View.OnLongClickListener mLongClickListener = null;

	/**
	 * Obtained once in the constructor and used by every bind path to load thumbnails into a
	 * holder's mThumbLoadingView.
	 */
	public UBImageFetcher mImageFetcher = null;

	/**
	 * Display width in pixels, read once in the constructor; fillContentLayout uses it to spread
	 * grid cells across the row.
	 */
	private int mScreenX = -1;
	/**
	 * Only stored and returned for callers; binding does not consult it.
	 */
	private int mScrollState;


	/**
	 * Colour list used as thumbnail backgrounds, picked by position modulo its length, so
	 * neighbouring rows cycle through the colours.
	 */
	private TypedArray mColorArray = null;

	/**
	 * Pending LazyInflateAsync tasks. A task removes itself in onPostExecute, and clear and
	 * cancelLazyAsync cancel and drop the ones still held.
	 */
	private ArrayList<LazyInflateAsync> mLazyInflateAsyncList = new ArrayList<LazyInflateAsync>();
	/**
	 * Set in the constructor from the first item only, and never changed afterwards; it selects
	 * the explorer layouts, the content-layout path in getView and the explorer icon arrays.
	 */
	private boolean mIsExplorerType = false;
	
	/**
	 * One adapter-wide flag shared by every grid cell's touch listener, not a per-cell state.
	 */
	private boolean mIsTouched = false;

	/**
	 * Classifies the data from its first item, measures the screen, prunes some cloud-storage
	 * entries, then sets up the fetcher and colours. An empty list leaves both type flags false,
	 * so the plain list path is used. The list must not be null, because the pruning loop calls
	 * size() on it outside its try block.
	 */
	public UBListArrayAdapter(Context context, int id, ArrayList<UBListItemDataSet> arraylist, boolean checkMode, int columnCount) {
		super(context, id, arraylist);

		mContext = context;

		mArrayDataSetList = arraylist;
		mInflater = LayoutInflater.from(context);

		mIsExplorerType = false; 
		boolean isCloudStorage = false;
		// Only the first item is checked: storage takes precedence, and a list whose first item is
		// neither storage nor explorer gets the plain path for every row.
		if (arraylist != null && arraylist.size() > 0) {
			if (arraylist.get(0).isStorageFile()) {
				isCloudStorage = true;
			} else if (arraylist.get(0).isExplorerFile()) {
				mIsExplorerType = true;
			}
		}

		// The default display size is read once, so later size or orientation changes are not
		// reflected in mScreenX.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		mScreenX = size.x;

		// 클라우드 저장소 목록에서 날짜와 크기가 없는 아이템 제거
		for (int i = 0; i < mArrayDataSetList.size(); i++) {
			// An exception while checking one item is swallowed so the scan goes on with the next
			// index.
			try {
				UBListItemDataSet item = mArrayDataSetList.get(i);

				UBLog.d(null, "0628 date: " + mArrayDataSetList.get(i).getDate() + " size: " + mArrayDataSetList.get(i).getSize());

				// An entry is dropped only for cloud-storage data with gbn 6 when it has both no
				// date and a size of zero or less; an entry with a date or a positive size stays.
				if (isCloudStorage && item.getGbn() == 6) {
					if (item.getDate() == null && item.getSize() <= 0) {
						mArrayDataSetList.remove(i);
					}
				}
			} catch (Exception e) {

			}

		}

		// The fetcher is chosen by the cloud-storage flag. The callback is registered for explorer
		// data only, so onSucceededImageLoading never runs for other lists.
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, isCloudStorage);
		if(mIsExplorerType) {
			mImageFetcher.setImageLoadingCompleteListener(this);
		}
		// obtainTypedArray loads the list_color_item resource array; getColor with a default of 0
		// later gives a fully transparent colour for a missing entry.
		mColorArray = mContext.getResources().obtainTypedArray(R.array.list_color_item);

		// Check mode and column count are stored last; nothing in the constructor depends on them.
		mCheckMode = checkMode;
		COLUMN_COUNT = columnCount;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mClickListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		mLongClickListener = listener;
	}

	/**
	 * In grid mode the count is rows, rounded up. For example 7 items with 3 columns gives 7 / 3 +
	 * 1 = 3 rows, while 6 items gives exactly 2. A null data list reports 0.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (mArrayDataSetList != null) {
			count = super.getCount();
			if (COLUMN_COUNT > 1) {
				if (count % COLUMN_COUNT == 0) {
					count = count / COLUMN_COUNT;
				} else {
					count = count / COLUMN_COUNT + 1;
				}
			}
		}

		return count;
	}

	/**
	 * In grid mode position is a row index, and fillContentLayout turns it into item indices; in
	 * single-column mode it is an item index. For explorer data a recycled row is reused only when
	 * its id matches the layout being shown, so switching between grid and list does not bind into
	 * the wrong layout.
	 */
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {

		// Null is returned for a missing list or a position past the item count.
		if (mArrayDataSetList == null || position >= mArrayDataSetList.size()) {
			return null;
		}

		final View convertView = rowView;

		// The recycled view is kept only if its root id is the grid item id; otherwise a fresh
		// grid row is inflated.
		if (COLUMN_COUNT > 1) {
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.explorer_type_grid_item, null);
			}else {
				if (convertView.getId() != R.id.explorer_type_grid_item) {
					rowView = mInflater.inflate(R.layout.explorer_type_grid_item, null);
				}
			}
		} else {
			if (mIsExplorerType) {
				if (convertView == null) {
					rowView = mInflater.inflate(R.layout.explorer_type_list_item, null);
				}else {
					if (convertView.getId() != R.id.explorer_type_list_item) {
						rowView = mInflater.inflate(R.layout.explorer_type_list_item, null);
					}
				}
			} else {
				// Plain single-column rows reuse any recycled view without checking its id.
				if (convertView == null) {
					rowView = mInflater.inflate(R.layout.list_item_layout, null);
				}
			}
		}

		// For explorer grid rows the row itself is made non-clickable and non-focusable, consumes
		// any touch that reaches its own listener, and loses its long-click handler. Input is
		// therefore left to the cells inside, which get their own listeners in
		// setDataViewForMultiColumn.
		if (mIsExplorerType) {
			if (COLUMN_COUNT > 1) {
				rowView.setClickable(false);
				rowView.setFocusable(false);
				rowView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				rowView.setOnLongClickListener(null);
				// A row without the content layout makes findViewById return null; the resulting
				// NullPointerException is caught and ignored.
				try {
					rowView.findViewById(R.id.explorer_type_content_layout).setOnLongClickListener(null);
				} catch (NullPointerException e) {
				}
			}
			// The explorer list layout also uses a content layout, with a single column, so both
			// explorer modes go through fillContentLayout.
			ViewGroup contentLayout = getContentLayout(rowView);
			fillContentLayout(position, contentLayout, parent);
		} else {
			// Non-explorer rows hold one item. A position that slips past the list is caught here
			// and yields a null view.
			UBListItemDataSet dataSet = null;

			try {
				dataSet = mArrayDataSetList.get(position);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return null;
			}
			setDataViewOther(dataSet, rowView, position);
		}

		return rowView;
	}

	/**
	 * Clears the data, cancels any pending lazy tasks so none of them binds into a cleared list,
	 * then lets the base adapter clear.
	 */
	@Override
	public void clear() {
		if (mArrayDataSetList != null) {
			mArrayDataSetList.clear();
		}
		if (mLazyInflateAsyncList != null) {
			for (LazyInflateAsync task : mLazyInflateAsyncList) {
				task.cancel(true);
			}
			mLazyInflateAsyncList.clear();
		}
		super.clear();
	}

	/**
	 * Cancels and forgets pending lazy tasks while keeping the data.
	 */
	public void cancelLazyAsync() {
		if (mLazyInflateAsyncList != null) {
			for (LazyInflateAsync task : mLazyInflateAsyncList) {
				task.cancel(true);
			}
			mLazyInflateAsyncList.clear();
		}
	}

	@Override
	public void addAll(Collection<? extends UBListItemDataSet> collection) {
		super.addAll(collection);
	}

	@Override
	public void add(UBListItemDataSet object) {
		super.add(object);
	}

	public void setCheckMode(boolean enable) {
		mCheckMode = enable;
	}

	/**
	 * In explorer mode items whose id is 0 are left untouched, so select-all never checks them.
	 */
	public void setSelectAll(boolean select) {
		for (UBListItemDataSet item : mArrayDataSetList) {
			if (mIsExplorerType) {
				if (item.getId() != 0) {
					item.setCheck(select);
				}
			} else {
				item.setCheck(select);
			}
		}
	}

	/**
	 * 
	 * @return 2: 전체 선택, 1: 선택 없음, 0: 일부 선택
	 */
	public int getSelectedAllState() {
		// For explorer grids an unchecked item with id 0 still counts as selected. Example: 4
		// items, 3 checked and one unchecked with id 0, gives 4 of 4, so the result is 2. An empty
		// list yields 1, because the full-selection test needs a non-zero total.
		int selectArray = 0;
		int totalItemCount = mArrayDataSetList.size();
		int i = 0;
		for (UBListItemDataSet item : mArrayDataSetList) {
			if (item.isChecked()) {
				selectArray++;
			} else {
				// The id-0 allowance applies only to explorer data shown with more than one
				// column; elsewhere only checked items count.
				if (getColumnCount() > 1) {
					if (mIsExplorerType) { // 빈 아이템은 체크한것으로 간주
						if (i < totalItemCount) {
							if (item.getId() == 0) {
								selectArray++;
							}
						}
					}
				}
			}

			i++;
		}

		// A selected count equal to the non-zero total gives 2, a count of 0 gives 1, and any
		// other count gives 0.
		if (totalItemCount != 0 && selectArray == totalItemCount) {
			return 2;
		} else if (selectArray == 0) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * True only for state 2, so an empty list is never "all selected".
	 */
	public boolean isSelectedAll() {
		int state = getSelectedAllState();
		if (state == 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An out-of-range position is caught and logged, and nothing changes.
	 */
	public void setCheck(int position, boolean select) {
		try {
			mArrayDataSetList.get(position).setCheck(select);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Swaps the placeholder thumbnail for the view that will receive a loaded image. The type
	 * overlay is shown only for movie and music items and hidden for all other types.
	 */
	private void changeLoadingView(UBListItemHolder holder, int currentType) {
		if (holder.mThumbDefaultView != null) {
			holder.mThumbDefaultView.setVisibility(View.GONE);
		}
		if (holder.mThumbLoadingView != null) {
			holder.mThumbLoadingView.setVisibility(View.VISIBLE);
		}

		if (holder.mThumbLoadingViewType != null) {
			if (currentType == UBListItemDataSet.TYPE_UB_MOVIE || currentType == UBListItemDataSet.TYPE_UB_MUSIC) {
				holder.mThumbLoadingViewType.setVisibility(View.VISIBLE);
			} else {
				holder.mThumbLoadingViewType.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores the value for getScrollState; no bind path reads it.
	 */
	public void setScrollState(int state) {
		mScrollState = state;
	}

	public int getScrollState() {
		return mScrollState;
	}

	/**
	 * Returns null for a null row, and also when the row lacks the content layout id.
	 */
	private ViewGroup getContentLayout(View rowView) {	
		if(rowView == null) {
			return null;
		}
		ViewGroup contentLayout = (ViewGroup) rowView.findViewById(R.id.explorer_type_content_layout);
		return contentLayout;
	}
	
	/**
	 * Fills the row's COLUMN_COUNT cells, reusing cells already attached to the content layout and
	 * creating the missing ones. Data indices run row * columns + column. Slots past the end of
	 * the data still get a cell, bound to item 0 and made INVISIBLE, so the last row keeps its
	 * cell widths.
	 */
	private void fillContentLayout(int rowPosition, ViewGroup contentLayout, ViewGroup parent) {
		if(contentLayout == null) return;
		
		int columnCount = COLUMN_COUNT;
		
		int childCount = contentLayout.getChildCount();
		
		/**
		 * 이전 리스트 사용시, 현재 컬럼 수보다 많은 View 가 있을 경우, 남는 View 는 숨김
		 */
		if(columnCount < childCount) {
			for(int i = columnCount ; i < childCount ; i++) {
				View view = contentLayout.getChildAt(i);
				if(view != null) {
					view.setVisibility(View.GONE);
				}
			}
		}
		
		// The size is read once per row; cells at or past it become invisible fillers.
		int dataSetSize = mArrayDataSetList.size();
		
		for(int i = 0 ; i < columnCount ; i++) {
			// For example, row 2 with 3 columns covers item indices 6, 7 and 8.
			int dataPosition = (rowPosition * columnCount) + i;
			
			// A reused row supplies its existing cell at this index; a null result means a new
			// cell is inflated and attached below.
			View listItemView = getContentColumnView(contentLayout, i);
			
			if(listItemView != null) {
				// Cells hidden on an earlier pass, when the row had more columns than now, are
				// made visible again before binding.
				listItemView.setVisibility(View.VISIBLE);
			}
			
			View view = null;
			if(dataPosition < dataSetSize) {
				view = getViewDetail(dataPosition, listItemView, parent);
				if(view != null) {
					view.setVisibility(View.VISIBLE);
				}
			} else {
				// Item 0 is bound only to give the filler cell a valid layout. INVISIBLE, unlike
				// GONE, keeps its space so the cells that are shown stay in place. An empty data
				// list would make this index fail inside getViewDetail.
				view = getViewDetail(0, listItemView, parent);
				if(view != null) {
					view.setVisibility(View.INVISIBLE);
				}
			}
			
			if(view != null) {
				// A cell without LinearLayout params gets width 0 and weight 1, so the cells share
				// the row.
				if (COLUMN_COUNT > 1) {
					try {
						android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
						if (lp == null) {
							view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
							lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
						}
						// The space left after all cell widths is split into COLUMN_COUNT + 1
						// equal gaps. Example: a screen 1080 wide with 300-wide cells and 3
						// columns leaves 180, so each gap is 180 / 4 = 45. Every cell gets a 45
						// left margin and the last one also a 45 right margin. With no spare
						// space, the margins are left unchanged.
						int mg = mScreenX - view.findViewById(R.id.grid_item_root).getLayoutParams().width * COLUMN_COUNT;
						if (mg > 0) {
							int rlt_mg = (int) Math.floor(mg / (COLUMN_COUNT + 1));
							if (i == columnCount - 1) {
								lp.setMargins(rlt_mg, 0, rlt_mg, 0);
							} else {
								lp.setMargins(rlt_mg, 0, 0, 0);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Single-column rows give each cell after the first the common_13px left
					// margin; with one column only index 0 occurs, so no margin is added.
					android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
					if (lp == null) {
						view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
						lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
					}
					if (i > 0) {
						lp.setMargins((int) mContext.getResources().getDimension(R.dimen.common_13px), 0, 0, 0);
					}
				}
			}

			// Only cells created on this pass are attached; reused cells are already children of
			// the content layout.
			if (listItemView == null) {
				contentLayout.addView(view);
			}

		}//for columnCount
		
	}
	
	/**
	 * 실제 item View 구성
	 * @param dataPosition
	 * @param cachedView
	 * @param parent
	 * @return view - Inflate 된 List Item View
	 */
	private View getViewDetail(int dataPosition, View cachedView, ViewGroup parent) {
		// A missing cell is built as an empty wrapper holding a freshly inflated type view, which
		// is bound directly. A reused cell is bound through its inner root view, which is where a
		// holder from an earlier bind sits in the tag.
		View view = cachedView;
		
		if(cachedView == null) {
			if (COLUMN_COUNT > 1) {
				view = mInflater.inflate(R.layout.grid_empty_layout, null);
			} else {
				view = mInflater.inflate(R.layout.list_empty_layout, null);
			}
			
			// The type view is picked by the current column count and explorer flag, not by the
			// item, even though the item is passed in.
			View typeView = getTypeView(mArrayDataSetList.get(dataPosition));
			((ViewGroup)view).addView(typeView);
			setDataView(mArrayDataSetList.get(dataPosition), typeView, dataPosition);
		} else {
			View rootView = null;
			// The root id differs between the grid and list layouts, so a cell inflated under one
			// column count and reused under another would not find its root.
			if(COLUMN_COUNT > 1) {
				rootView = view.findViewById(R.id.grid_item_root_parent);
			} else {
				rootView = view.findViewById(R.id.list_item_root);
			}
			setDataView(mArrayDataSetList.get(dataPosition), rootView, dataPosition);
		}
		
		return view;
	}
	
	/**
	 * Only children of the explorer content layout count as reusable cells. Any other layout, or
	 * an index past its current child count, returns null, and the caller then inflates a new
	 * cell.
	 */
	private View getContentColumnView(ViewGroup contentLayout, int index) {
		if(contentLayout == null) {
			return null;
		}
		
		if(R.id.explorer_type_content_layout != contentLayout.getId()) {
			return null;
		}
		
		if((index < contentLayout.getChildCount())) {
			View view = contentLayout.getChildAt(index);
			
			if(view != null) {
				return view;
			}
		}
		
		return null;
	}

	/**
	 * Binds one non-explorer item onto a whole row, with a single column. The holder created on
	 * the first bind stays in the view's tag and is re-typed on every bind, because the same row
	 * may later show an item of another type.
	 */
	private void setDataViewOther(UBListItemDataSet dataSet, View view, final int position) {
		int currentType = dataSet.getItemType();
		int category = dataSet.getCategory();

		UBListItemHolder holder = (UBListItemHolder) view.getTag();
		if(holder == null) {
			view.setTag(holder = new UBListItemHolder(mContext, view, currentType, position, mIsExplorerType, COLUMN_COUNT));
		}
		
		holder.setType(view, currentType, position);
		holder.mType = currentType;

		// In the cloud search screen the menu button shows the download selector in place of its
		// usual image.
		if (mContext instanceof UBCloudSearchActivity) {
			holder.mMenuButton.setImageResource(R.drawable.list_download_icon_selector);
		}
		
		switch (currentType) {
		case UBListItemDataSet.TYPE_UB_FOLDER: // 폴더
			// Folders show no size. They also skip the thumbnail, size and date code below and go
			// straight to the name and controls.
			if (holder.mSizeView != null) {
				holder.mSizeView.setVisibility(View.GONE);
			}
			break;
		default:
			if (currentType == UBListItemDataSet.TYPE_UB_MUSIC) {

				holder.setVisibleTypeMusicLayout(dataSet.isStorageFile());
			} else if (currentType == UBListItemDataSet.TYPE_UB_DOC || category == 5) {
				holder.mThumbLoadingView.setImageResource(getSupportDocResource(dataSet.getExtension()));
			}

			try {
				// Storage items other than documents and ETC get a cycling background. A thumbnail
				// path is fetched, otherwise an in-memory bitmap is shown, and a storage music
				// item with neither is left as set by setVisibleTypeMusicLayout.
				if (dataSet.isStorageFile()) {
					if (currentType != UBListItemDataSet.TYPE_UB_DOC && currentType != UBListItemDataSet.TYPE_UB_ETC) {
						holder.mThumbLayout.setBackgroundColor(mColorArray.getColor(position % mColorArray.length(), 0));
						if (dataSet.getThumbPath() != null) {
							changeLoadingView(holder, currentType);

							// Music items are not marked as loaded here, unlike every other
							// storage type on this path.
							if (dataSet.isLoaded() == false) {
								if (currentType != UBListItemDataSet.TYPE_UB_MUSIC) {
									dataSet.setLoadedThumbnail();
								}
							}

							if (mImageFetcher != null) {
								mImageFetcher.loadImage(dataSet.getThumbPath(), holder.mThumbLoadingView);
							}
						} else {

							if (dataSet.getBitmap() != null && currentType != UBListItemDataSet.TYPE_UB_MUSIC) {

								changeLoadingView(holder, currentType);

								if (dataSet.isLoaded() == false) {
									dataSet.setLoadedThumbnail();
								}

								UBLog.e("", "origin bmp w : " + dataSet.getBitmap().getWidth() + ", h : " + dataSet.getBitmap().getHeight());
								UBLog.e("", "holder view w : " + holder.mThumbLoadingView.getMeasuredWidth() + ", h : " + holder.mThumbLoadingView.getMeasuredHeight());
								// The bitmap is shrunk only when both sides exceed the
								// common_128px dimension, and then to a square of that size.
								// Example with 128: a 512x384 bitmap gives ratios 4 and 3, so it
								// becomes 128x128; a 512x100 bitmap has a height ratio under 1 and
								// is shown unscaled.
								float width_f = dataSet.getBitmap().getWidth() / mContext.getResources().getDimension(R.dimen.common_128px);
								float height_f = dataSet.getBitmap().getHeight() / mContext.getResources().getDimension(R.dimen.common_128px);
								if (width_f > 1 && height_f > 1) {
									UBLog.e("", "resized bmp w : " + width_f + ", h : " + height_f);
									Bitmap bmp = Bitmap.createScaledBitmap(dataSet.getBitmap(), (int) mContext.getResources().getDimension(R.dimen.common_128px),
											(int) mContext.getResources().getDimension(R.dimen.common_128px), true);
									holder.mThumbLoadingView.setImageBitmap(bmp);
								} else {
									holder.mThumbLoadingView.setImageBitmap(dataSet.getBitmap());
								}

							} else {
								// With neither a thumbnail path nor a usable bitmap, the default
								// thumbnail's background is made transparent.
								holder.mThumbDefaultView.setBackgroundColor(Color.TRANSPARENT);
							}
						}
					}

				} else {

					// Non-storage items get the same cycling background, except documents and ETC
					// items.
					if (currentType != UBListItemDataSet.TYPE_UB_DOC && currentType != UBListItemDataSet.TYPE_UB_ETC) {
						holder.mThumbLayout.setBackgroundColor(mColorArray.getColor(position % mColorArray.length(), 0));
					}
					// Only categories 1, 2 and 3 request a remote thumbnail, and the loading view
					// is swapped in only when a path exists.
					if (category == 1 || category == 2 || category == 3) {
						if (dataSet.getThumbPath() != null) {
							changeLoadingView(holder, currentType);
							if (dataSet.isLoaded() == false) {
								dataSet.setLoadedThumbnail();
							}
						}

						if (currentType == UBListItemDataSet.TYPE_UB_PHOTO) {
							String fullUrlPath = null;

							// Photos also pass a resize URL that fixes one side at 200: a
							// landscape image, wider than tall, gets (0, 200), and a square or
							// portrait one gets (200, 0).
							if (dataSet.getFileWidth() > dataSet.getFileHeight()) {
								fullUrlPath = UBUtils.attachResizeUrl(mContext, String.valueOf(dataSet.getId()), dataSet.getThumbPath(), 0, 200);
							} else {
								fullUrlPath = UBUtils.attachResizeUrl(mContext, String.valueOf(dataSet.getId()), dataSet.getThumbPath(), 200, 0);
							}

							mImageFetcher.loadImage(dataSet.getThumbPath(), fullUrlPath, holder.mThumbLoadingView);
						} else {
							mImageFetcher.loadImage(dataSet.getThumbPath(), holder.mThumbLoadingView);
						}

					} else {
						// ETC items and category 6 get the generic icon here; other categories
						// keep whatever image the holder already has.
						if (currentType == UBListItemDataSet.TYPE_UB_ETC || category == 6) {
							holder.mThumbLoadingView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_list_etc));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Size text comes from getQuotaSize for every non-folder type.
			if (holder.mSizeView != null) {
				holder.mSizeView.setText(dataSet.getQuotaSize());
			}
			try {
				if (holder.mDateView != null) {
					// Dots are removed from the date before formatting. A null date or a
					// formatting error is caught, which leaves the previous date text in place on
					// a recycled row.
					holder.mDateView.setText(UBUtils.setFormattedDateKr(dataSet.getDate().replace(".", "")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		holder.mNameView.setText(dataSet.getTitleText());

		// Check mode swaps the menu controls for the check button and shows the empty spacer, and
		// it also restores visibility the other mode may have changed on a recycled row. Both
		// click paths pass the row position, so the listener can tell which item was hit.
		if (mCheckMode) {
			holder.mCheckButton.setVisibility(View.VISIBLE);
			holder.mMenuLayout.setVisibility(View.GONE);
			holder.mMenuButton.setVisibility(View.GONE);
			holder.mEmptyView.setVisibility(View.VISIBLE);

			if (dataSet.isChecked()) {
				holder.mCheckButton.setCheckState(true);
			} else {
				holder.mCheckButton.setCheckState(false);
			}

			holder.mCheckButton.setOnClickListener(mClickListener, position);
		} else {
			holder.mCheckButton.setVisibility(View.GONE);
			holder.mMenuLayout.setVisibility(View.VISIBLE);
			holder.mMenuButton.setVisibility(View.VISIBLE);
			holder.mEmptyView.setVisibility(View.GONE);

			holder.mMenuButton.setOnClickListener(mClickListener, position);
			holder.mMenuLayout.setOnClickListener(mClickListener);
		}

		// Only the exact string "Y" shows the favorite badge; null or any other value hides it.
		if (dataSet.getFavoriteYn() != null && dataSet.getFavoriteYn().equals("Y")) {
			holder.mFavoriteView.setVisibility(View.VISIBLE);
		} else {
			holder.mFavoriteView.setVisibility(View.GONE);
		}

	}

	/**
	 * Binds one item in a single-column cell, or in a single-column lazy view, and passes grid
	 * binding on to setDataViewForMultiColumn. Explorer rows first place the favorite badge by
	 * type; then thumbnails, size and date are filled for files, or the fixed folder look is
	 * applied. Check-mode controls and the favorite badge are set last for every type.
	 */
	private void setDataView(UBListItemDataSet dataSet, View view, final int position) {
		if (COLUMN_COUNT > 1) {
			setDataViewForMultiColumn(dataSet, view, position);
			return;
		}

		int currentType = dataSet.getItemType();

		UBListItemHolder holder = (UBListItemHolder) view.getTag();
		if(holder == null) {
			view.setTag(holder = new UBListItemHolder(mContext, view, currentType, position, mIsExplorerType, COLUMN_COUNT));
		}
		
		holder.setType(view, currentType, position);
		holder.mType = currentType;

		if (mIsExplorerType) {
			// The badge params are copied from its current ones, so width and height stay and only
			// gravity and margins change. The bottom margin for dummies and folders is two
			// common_20px steps.
			FrameLayout.LayoutParams paramster = new FrameLayout.LayoutParams(holder.mFavoriteView.getLayoutParams());
			if (currentType == UBListItemDataSet.TYPE_UB_DUMMY || currentType == UBListItemDataSet.TYPE_UB_FOLDER) {
				paramster.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
				paramster.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen.common_31px),
						(int) (mContext.getResources().getDimension(R.dimen.common_20px) + mContext.getResources().getDimension(R.dimen.common_20px)));
			} else {
				// This range relies on the numeric order of the type constants. Every constant
				// from TYPE_UB_PHOTO to TYPE_UB_ETC, including any later placed between them, gets
				// the bottom-right badge; other types keep the copied placement.
				if (currentType >= UBListItemDataSet.TYPE_UB_PHOTO && currentType <= UBListItemDataSet.TYPE_UB_ETC) {
					paramster.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
					paramster.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen.common_10px),
							(int) mContext.getResources().getDimension(R.dimen.common_10px));
				}
			}
			holder.mFavoriteView.setLayoutParams(paramster);
		}

		if (mContext instanceof UBCloudSearchActivity) {
			holder.mMenuButton.setImageResource(R.drawable.list_download_icon_selector);
		}
		if (currentType != UBListItemDataSet.TYPE_UB_FOLDER) {

			// Explorer file thumbnails fill their frame, centred, and the left spacer starts
			// hidden; check mode may show it again further down.
			if (mIsExplorerType) {
				FrameLayout.LayoutParams margin_pararm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				margin_pararm.gravity = (Gravity.CENTER);
				holder.mLeftMarginView.setVisibility(View.GONE);
				holder.mThumbLoadingView.setLayoutParams(margin_pararm);
				holder.mThumbDefaultView.setLayoutParams(margin_pararm);
			}

			// The storage and explorer sub-layouts are toggled only when both exist in the
			// holder's layout.
			if (mIsExplorerType && holder.mStorageLayout != null && holder.mExplorerLayout != null) {
				if (dataSet.isStorageFile()) {
					holder.mStorageLayout.setVisibility(View.VISIBLE);
					holder.mExplorerLayout.setVisibility(View.GONE);
				} else {
					holder.mStorageLayout.setVisibility(View.GONE);
					holder.mExplorerLayout.setVisibility(View.VISIBLE);
				}
			}

			if (currentType == UBListItemDataSet.TYPE_UB_MUSIC) {
				holder.setVisibleTypeMusicLayout(dataSet.isStorageFile());
			} else if (currentType == UBListItemDataSet.TYPE_UB_DOC) {
				holder.mThumbLoadingView.setImageResource(getSupportDocResource(dataSet.getExtension()));
			}

			try {
				if (dataSet.isStorageFile()) {
					if (currentType != UBListItemDataSet.TYPE_UB_DOC && currentType != UBListItemDataSet.TYPE_UB_ETC) {
						// Unlike the other colour lookups, this one falls back to 0x00ffffff,
						// which is also fully transparent.
						holder.mThumbLayout.setBackgroundColor(mColorArray.getColor(position % mColorArray.length(), 0x00ffffff));
						if (dataSet.getThumbPath() != null) {
							changeLoadingView(holder, currentType);

							if (dataSet.isLoaded() == false) {
								dataSet.setLoadedThumbnail();
							}

							if (mImageFetcher != null) {
								mImageFetcher.loadImage(dataSet.getThumbPath(), holder.mThumbLoadingView);
							}
						} else {
							if (dataSet.getBitmap() != null) {
								changeLoadingView(holder, currentType);

								if (dataSet.isLoaded() == false) {
									dataSet.setLoadedThumbnail();
								}

								// The same rule as in setDataViewOther: the bitmap is cut to a
								// common_128px square only when both sides exceed that size. Here
								// music items are not excluded.
								float width_f = dataSet.getBitmap().getWidth() / mContext.getResources().getDimension(R.dimen.common_128px);
								float height_f = dataSet.getBitmap().getHeight() / mContext.getResources().getDimension(R.dimen.common_128px);
								if (width_f > 1 && height_f > 1) {
									Bitmap bmp = Bitmap.createScaledBitmap(dataSet.getBitmap(), (int) mContext.getResources().getDimension(R.dimen.common_128px),
											(int) mContext.getResources().getDimension(R.dimen.common_128px), true);
									holder.mThumbLoadingView.setImageBitmap(bmp);
								} else {
									holder.mThumbLoadingView.setImageBitmap(dataSet.getBitmap());
								}
							}
						}
					}

				} else {
					if (currentType != UBListItemDataSet.TYPE_UB_DOC && currentType != UBListItemDataSet.TYPE_UB_ETC) {
						holder.mThumbLayout.setBackgroundColor(mColorArray.getColor(position % mColorArray.length(), 0));
					}
					// Photo, movie and music items, by constant order, fetch a thumbnail even when
					// the path is null. Without a path the default view keeps a cycling
					// background, and explorer rows clear its image and show the type overlay for
					// movie and music.
					if (currentType >= UBListItemDataSet.TYPE_UB_PHOTO && currentType <= UBListItemDataSet.TYPE_UB_MUSIC) {
						if (dataSet.getThumbPath() != null) {

							changeLoadingView(holder, currentType);

							if (dataSet.isLoaded() == false) {
								dataSet.setLoadedThumbnail();
							}
						} else {
							holder.mThumbDefaultView.setBackgroundColor(mColorArray.getColor(position % mColorArray.length(), 0));
							
						
							if(mIsExplorerType) {
								holder.mThumbDefaultView.setImageDrawable(null);
								if(currentType == UBListItemDataSet.TYPE_UB_MOVIE || currentType == UBListItemDataSet.TYPE_UB_MUSIC) {
									holder.mThumbLoadingViewType.setVisibility(View.VISIBLE);
								}
								
							}
							
						}
						
						// The resize URL again fixes one side at 200, chosen by whether the image
						// is wider than tall.
						if (currentType == UBListItemDataSet.TYPE_UB_PHOTO) {
							String fullUrlPath = null;
							
							if(dataSet.getFileWidth() > dataSet.getFileHeight()) {
							fullUrlPath = UBUtils.attachResizeUrl(mContext,String.valueOf(dataSet.getId()), dataSet.getThumbPath(), 0, 200);
							} else {
								fullUrlPath = UBUtils.attachResizeUrl(mContext,String.valueOf(dataSet.getId()), dataSet.getThumbPath(), 200, 0);
							}

							 mImageFetcher.loadImage(dataSet.getThumbPath(), fullUrlPath, holder.mThumbLoadingView);
						}else {
							mImageFetcher.loadImage(dataSet.getThumbPath(), holder.mThumbLoadingView);
						}
					} else {
						// ETC items get the explorer or the plain generic icon according to the
						// explorer flag.
						if (currentType == UBListItemDataSet.TYPE_UB_ETC) {
							if (mIsExplorerType) {
								holder.mThumbLoadingView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_list_img_etc_n));
							} else {
								holder.mThumbLoadingView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_list_etc));
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (holder.mSizeView != null) {
				holder.mSizeView.setText(dataSet.getQuotaSize());
			}

			// The date is shown as stored here, with no reformatting, unlike the folder branch and
			// setDataViewOther.
			if (holder.mDateView != null) {
				holder.mDateView.setText(dataSet.getDate());
			}

		} else if (mIsExplorerType) {
			// Explorer folders get fixed 93x75 centred thumbnails, the folder icon on the default
			// view, a transparent background, and both sub-layouts hidden, so no size or date area
			// shows.
			FrameLayout.LayoutParams margin_pararm = new FrameLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.common_93px),
					(int) mContext.getResources().getDimension(R.dimen.common_75px));
			margin_pararm.gravity = (Gravity.CENTER);
			holder.mLeftMarginView.setVisibility(View.GONE);
			holder.mThumbLoadingView.setLayoutParams(margin_pararm);
			holder.mThumbDefaultView.setLayoutParams(margin_pararm);

			holder.mThumbLoadingView.setVisibility(View.GONE);
			if (holder.mThumbLoadingViewType != null) {
				holder.mThumbLoadingViewType.setVisibility(View.GONE);
			}

			holder.mThumbLayout.setBackgroundColor(0x00ffffff);
			if (holder.mThumbDefaultView != null) {
				holder.mThumbDefaultView.setVisibility(View.VISIBLE);

				if (mIsExplorerType) {
					holder.mThumbDefaultView.setImageResource(R.drawable.icon_list_folder_n);
				} else {
					holder.mThumbDefaultView.setImageResource(R.drawable.icon_folder_research);
				}
			}

			if (holder.mExplorerLayout != null) {
				holder.mExplorerLayout.setVisibility(View.GONE);
			}

			if (holder.mStorageLayout != null) {
				holder.mStorageLayout.setVisibility(View.GONE);
			}
		} else {
			// Non-explorer folders hide the size and show the formatted date; this call is outside
			// any try block.
			if (holder.mSizeView != null) {
				holder.mSizeView.setVisibility(View.GONE);
			}
			if (holder.mDateView != null) {
				holder.mDateView.setText(UBUtils.setFormattedDateKr(dataSet.getDate()));
			}
		}

		holder.mNameView.setText(dataSet.getTitleText());

		// Check mode here also toggles the explorer left spacer for files, so the thumbnail shifts
		// right while the check button is shown and goes back in normal mode.
		if (mCheckMode) {
			holder.mCheckButton.setVisibility(View.VISIBLE);
			holder.mMenuLayout.setVisibility(View.GONE);
			holder.mMenuButton.setVisibility(View.GONE);
			holder.mEmptyView.setVisibility(View.VISIBLE);

			if (dataSet.isChecked()) {
				holder.mCheckButton.setCheckState(true);
			} else {
				holder.mCheckButton.setCheckState(false);
			}

			holder.mCheckButton.setOnClickListener(mClickListener, position);

			if (mIsExplorerType && currentType != UBListItemDataSet.TYPE_UB_FOLDER) {
				if (holder.mLeftMarginView != null) {
					holder.mLeftMarginView.setVisibility(View.VISIBLE);
				}
			}

		} else {
			holder.mCheckButton.setVisibility(View.GONE);
			// This method reaches here only with a single column, because grid binding returns
			// early, so the menu layout is shown in normal mode.
			if (COLUMN_COUNT > 1) {
				holder.mMenuLayout.setVisibility(View.GONE);
			} else {
				holder.mMenuLayout.setVisibility(View.VISIBLE);
			}
			holder.mMenuButton.setVisibility(View.VISIBLE);
			holder.mEmptyView.setVisibility(View.GONE);

			holder.mMenuButton.setOnClickListener(mClickListener, position);
			holder.mMenuLayout.setOnClickListener(mClickListener);

			if (mIsExplorerType && currentType != UBListItemDataSet.TYPE_UB_FOLDER) {
				if (holder.mLeftMarginView != null) {
					holder.mLeftMarginView.setVisibility(View.GONE);
				}
			}
		}

		if (dataSet.getFavoriteYn() != null && dataSet.getFavoriteYn().equals("Y")) {
			holder.mFavoriteView.setVisibility(View.VISIBLE);
		} else {
			holder.mFavoriteView.setVisibility(View.GONE);
		}

		UBLog.e("", "end setDataView position:" + position);
	}

	/**
	 * 여러 컬럼(Grid) 형식의 item View 구성
	 * 
	 * @param dataSet
	 * @param view
	 * @param position
	 */
	private void setDataViewForMultiColumn(UBListItemDataSet dataSet, View view, final int position) {
		// Binds one grid cell: listeners by type and mode, a per-type set of layout params in a
		// small or large size, the placeholder or fetched thumbnail, and then the check or menu
		// state. The thumbnail view's tag carries the item for onSucceededImageLoading and is
		// cleared first, so a recycled cell never reports a stale item.
		int currentType = dataSet.getItemType();

		UBListItemHolder holder = (UBListItemHolder) view.getTag();

		if(holder == null) {
			view.setTag(holder = new UBListItemHolder(mContext, view, currentType, position, mIsExplorerType, COLUMN_COUNT));
		}
		
		UBLog.e("", "name" + dataSet.getName() + ",adapter type:" + currentType + ", mCheckMode:" + mCheckMode);
		// Dummy cells get no listeners. In check mode only taps are forwarded, and the long-click
		// handler is removed so a long press cannot start a second action.
		if (currentType == UBListItemDataSet.TYPE_UB_DUMMY) {
			holder.setOnGridLayoutListener(null, null);
		} else {
			if (mCheckMode) {
				holder.setOnGridLayoutListener(mClickListener, null);
				view.setOnLongClickListener(null);
			} else {
				holder.setOnGridLayoutListener(mClickListener, mLongClickListener);
			}
		}

		// 눌린 상태에서 다시 들어온 ACTION_DOWN 은 소비
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A second ACTION_DOWN while mIsTouched is still set is consumed, and any other
				// action clears the flag. Because the flag is shared by all cells, a down on one
				// cell is swallowed until some cell receives a non-down event. Returning false
				// otherwise leaves normal click handling in place.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (mIsTouched) {
						return true;
					} else {
						mIsTouched = true;
					}
					break;

				default:
					mIsTouched = false;
					break;
				}
				
				return false;
			}
		});

		// The tag is cleared before re-typing, and set again below only for photo, movie and music
		// items.
		holder.mThumbLoadingView.setTag(null);
		holder.setType(view, currentType, position);
		
		// Each params object is a copy of the view's current params, edited below and applied
		// together after the type branches. Types outside both branches therefore keep their
		// existing sizes.
		android.widget.LinearLayout.LayoutParams linearRootParams = new android.widget.LinearLayout.LayoutParams(holder.mGridRootView.getLayoutParams());
		android.widget.FrameLayout.LayoutParams frameThumbParams = new android.widget.FrameLayout.LayoutParams(holder.mThumbLayout.getLayoutParams());
		android.widget.FrameLayout.LayoutParams frameCheckParams = new android.widget.FrameLayout.LayoutParams(holder.mCheckButton.getLayoutParams());
		android.widget.FrameLayout.LayoutParams frameFavoriteParams = new android.widget.FrameLayout.LayoutParams(holder.mFavoriteView.getLayoutParams());
		android.widget.FrameLayout.LayoutParams frameNameParams = new android.widget.FrameLayout.LayoutParams(holder.mNameTextView.getLayoutParams());
		android.widget.FrameLayout.LayoutParams frameMenuParams = new android.widget.FrameLayout.LayoutParams(holder.mMenuButtonView.getLayoutParams());

		if (currentType == UBListItemDataSet.TYPE_UB_DUMMY
				|| currentType == UBListItemDataSet.TYPE_UB_FOLDER) {
			// The holder's mLargeLayoutView being null selects the smaller dimension set, 102.7
			// wide; otherwise the larger set, 153.3 wide, is used.
			if (holder.mLargeLayoutView == null) {
				linearRootParams.width = (int) mContext.getResources().getDimension(R.dimen.Base360dp_102_7);
				linearRootParams.height = (int) mContext.getResources().getDimension(R.dimen.Base360dp_103_0);
							
				holder.mThumbLoadingView.setBackgroundColor(Color.WHITE);
							
				frameThumbParams.width = (int) mContext.getResources().getDimension(R.dimen.Base360dp_102_7);
				frameThumbParams.height = (int) mContext.getResources().getDimension(R.dimen.Base360dp_89_5);
				frameThumbParams.gravity = (Gravity.CENTER_HORIZONTAL);
				frameThumbParams.setMargins(0, 0, 0, 0);
							
				frameNameParams.gravity = (Gravity.LEFT | Gravity.BOTTOM);
				frameNameParams.setMargins((int) mContext.getResources().getDimension(R.dimen.Base360dp_12_0), 0, 0, 0);
							
				frameMenuParams.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
				frameMenuParams.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.Base360dp_2_3), 0,
									(int) mContext.getResources().getDimension(R.dimen.Base360dp_8_3));
							
				frameCheckParams.setMargins((int) mContext.getResources().getDimension(R.dimen.Base360dp_76_0), (int) mContext
										.getResources().getDimension(R.dimen.Base360dp_15_3), 0, 0);
				
				frameFavoriteParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				frameFavoriteParams.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen.Base360dp_4_0), 
						(int) mContext.getResources().getDimension(R.dimen.Base360dp_34_0)); 
				
				
				holder.mThumbLoadingView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {

				
				linearRootParams.width = (int) mContext.getResources().getDimension(R.dimen.Base360dp_153_3);
				linearRootParams.height = (int) mContext.getResources().getDimension(R.dimen.Base360dp_147_6);
				
				holder.mThumbLoadingView.setBackgroundColor(Color.WHITE);

				frameThumbParams.width = (int) mContext.getResources().getDimension(R.dimen.Base360dp_153_3);
				frameThumbParams.height = (int) mContext.getResources().getDimension(R.dimen.Base360dp_134_3);
				frameThumbParams.gravity = (Gravity.CENTER_HORIZONTAL);
				frameThumbParams.setMargins(0, 0, 0, 0);
				
				frameNameParams.gravity = (Gravity.LEFT | Gravity.BOTTOM);
				frameNameParams.setMargins((int) mContext.getResources().getDimension(R.dimen.Base360dp_12_0), 0, 0, 
						(int) mContext.getResources().getDimension(R.dimen.Base360dp_8_0));

				frameMenuParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				frameMenuParams.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.Base360dp_2_3), 0,
						(int) mContext.getResources().getDimension(R.dimen.Base360dp_16_3));
				
				frameCheckParams.setMargins((int) mContext.getResources().getDimension(R.dimen.Base360dp_125_0), (int) mContext.getResources()
						.getDimension(R.dimen.Base360dp_20_0), 0, 0);
				
				frameFavoriteParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				frameFavoriteParams.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen.Base360dp_4_0),
						(int) mContext.getResources().getDimension(R.dimen.Base360dp_49_0)); 
				
				holder.mThumbLoadingView.setScaleType(ImageView.ScaleType.FIT_XY);
				

			}

		} else {
			// Files from TYPE_UB_PHOTO to TYPE_UB_ETC by constant order get taller roots than
			// folders, so there is room for the name, and CENTER_CROP in the small size.
			if (currentType >= UBListItemDataSet.TYPE_UB_PHOTO && currentType <= UBListItemDataSet.TYPE_UB_ETC) {
				if (holder.mLargeLayoutView == null) {
					
					linearRootParams.width = (int) mContext.getResources().getDimension(R.dimen.Base360dp_102_7);
					linearRootParams.height = (int) mContext.getResources().getDimension(R.dimen.Base360dp_136_6);

					frameThumbParams.width = (int) mContext.getResources().getDimension(R.dimen.Base360dp_102_7);
					frameThumbParams.height = (int) mContext.getResources().getDimension(R.dimen.Base360dp_95_3);
					frameThumbParams.gravity = (Gravity.CENTER_HORIZONTAL);
					frameThumbParams.setMargins(0, 0, 0, 0);

					frameNameParams.gravity = (Gravity.LEFT | Gravity.BOTTOM);
					frameNameParams.setMargins((int) mContext.getResources().getDimension(R.dimen.Base360dp_12_0), 0, 0, 0);
					
					frameMenuParams.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
					frameMenuParams.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.Base360dp_2_3), 0,
							(int) mContext.getResources().getDimension(R.dimen.Base360dp_8_3));
					
					frameCheckParams.setMargins((int) mContext.getResources().getDimension(R.dimen.Base360dp_76_0), (int) mContext
							.getResources().getDimension(R.dimen.Base360dp_5_0), 0, 0);

					frameFavoriteParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
					frameFavoriteParams.setMargins(0, 0, 
							(int) mContext.getResources().getDimension(R.dimen.Base360dp_4_0),  (int) mContext.getResources().getDimension(R.dimen.Base360dp_34_0));
					
					
					holder.mThumbLoadingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {

					linearRootParams.width = (int) mContext.getResources().getDimension(R.dimen.Base360dp_153_3);
					linearRootParams.height = (int) mContext.getResources().getDimension(R.dimen.Base360dp_183_6);
					
					frameThumbParams.width = (int) mContext.getResources().getDimension(R.dimen.Base360dp_153_3);
					frameThumbParams.height = (int) mContext.getResources().getDimension(R.dimen.Base360dp_142_3);
					frameThumbParams.gravity = (Gravity.CENTER_HORIZONTAL);
					frameThumbParams.setMargins(0, 0, 0, 0);
					
					frameNameParams.gravity = (Gravity.LEFT | Gravity.BOTTOM);
					frameNameParams.setMargins((int) mContext.getResources().getDimension(R.dimen.Base360dp_12_0), 0, 0, 0);
					
					frameMenuParams.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
					frameMenuParams.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.Base360dp_2_3), 0,
							(int) mContext.getResources().getDimension(R.dimen.Base360dp_8_3));
					
					frameCheckParams.setMargins((int) mContext.getResources().getDimension(R.dimen.Base360dp_125_0), (int) mContext
							.getResources().getDimension(R.dimen.Base360dp_10_0), 0, 0);
					
					frameFavoriteParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
					frameFavoriteParams.setMargins(0, 0, 
							(int) mContext.getResources().getDimension(R.dimen.Base360dp_4_0),  (int) mContext.getResources().getDimension(R.dimen.Base360dp_34_0));
				
					holder.mThumbLoadingView.setScaleType(ImageView.ScaleType.FIT_XY);
				}

			}

		}
		
		// The edited copies are applied only now; until this point the views keep their previous
		// params.
		holder.mThumbLayout.setLayoutParams(frameThumbParams);
		holder.mGridRootView.setLayoutParams(linearRootParams);
		holder.mCheckButton.setLayoutParams(frameCheckParams);
		holder.mFavoriteView.setLayoutParams(frameFavoriteParams);
		holder.mNameTextView.setLayoutParams(frameNameParams);
		holder.mMenuButtonView.setLayoutParams(frameMenuParams);			
		// The type overlay starts hidden and is only revealed later by onSucceededImageLoading,
		// for movie and music.
		holder.mThumbLoadingViewType.setVisibility(View.GONE);		
		
		switch (currentType) {
		case UBListItemDataSet.TYPE_UB_FOLDER: // 폴더
			// Folders use a selector drawable, which reacts to the selected state set in check
			// mode below.
			holder.mThumbLoadingView.setImageResource(R.drawable.ub_thumb_folder_selector);
			break;
		default:
			if (currentType == UBListItemDataSet.TYPE_UB_DOC) {
									
				holder.mThumbLoadingView.setImageResource(getSupportDocResource(dataSet.getExtension()));	

			}

			try {
				if (currentType >= UBListItemDataSet.TYPE_UB_PHOTO && currentType <= UBListItemDataSet.TYPE_UB_MUSIC) {
					
					// The type placeholder is set as both image and background, so it still shows
					// behind a loaded image with transparent areas.
					if (currentType == UBListItemDataSet.TYPE_UB_PHOTO) {
						holder.mThumbLoadingView.setImageResource(R.drawable.icon_thumb_img_photo_n);
						holder.mThumbLoadingView.setBackgroundResource(R.drawable.icon_thumb_img_photo_n);
					} else if (currentType == UBListItemDataSet.TYPE_UB_MOVIE) {
						holder.mThumbLoadingView.setImageResource(R.drawable.icon_thumb_img_video_n);
						holder.mThumbLoadingView.setBackgroundResource(R.drawable.icon_thumb_img_video_n);
					} else if (currentType == UBListItemDataSet.TYPE_UB_MUSIC) {
						holder.mThumbLoadingView.setImageResource(R.drawable.icon_thumb_img_music_n);
						holder.mThumbLoadingView.setBackgroundResource(R.drawable.icon_thumb_img_music_n);
					}
					
					if(holder.mThumbLoadingView != null) {
						holder.mThumbLoadingView.setVisibility(View.VISIBLE);
					}

					if (dataSet.getThumbPath() != null) {
						if (dataSet.isLoaded() == false) {
							dataSet.setLoadedThumbnail();
						}
					}
					
					// The item is stored on the thumbnail view so the load callback can read its
					// type from the view alone.
					holder.mThumbLoadingView.setTag(dataSet);

					if (currentType == UBListItemDataSet.TYPE_UB_PHOTO) {
						String fullUrlPath = null;
						
						// The resize URL again fixes one side at 200 by orientation, as in the
						// other bind paths.
						if(dataSet.getFileWidth() > dataSet.getFileHeight()) {

						fullUrlPath = UBUtils.attachResizeUrl(mContext, String.valueOf(dataSet.getId()),dataSet.getThumbPath(), 0, 200);
						} else {
							fullUrlPath = UBUtils.attachResizeUrl(mContext,String.valueOf(dataSet.getId()), dataSet.getThumbPath(), 200, 0);
						}

						 mImageFetcher.loadImage(dataSet.getThumbPath(), fullUrlPath, holder.mThumbLoadingView);
					}else {	
						mImageFetcher.loadImage(dataSet.getThumbPath(), holder.mThumbLoadingView);
					}

				} else {

					// ETC items get the grid generic icon; documents keep the icon chosen by
					// extension above.
					if (currentType == UBListItemDataSet.TYPE_UB_ETC) {
						holder.mThumbLoadingView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_thumb_img_etc_n));
					}

				}
			
				// Grid cells never show date or size, whatever the layout holds.
				if (holder.mDateView != null) {
					holder.mDateView.setVisibility(View.GONE);
				}

				if (holder.mSizeView != null) {
					holder.mSizeView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		holder.mNameView.setText(dataSet.getTitleText());

		// In check mode the name's selected state follows the check, and the check button is
		// tagged with the holder's type view so a click can be linked to its cell.
		if (mCheckMode) {
			if (holder.mCheckButton != null) {
				holder.mCheckButton.setVisibility(View.VISIBLE);
			}

			if (dataSet.isChecked()) {
				holder.mNameView.setSelected(true);
				holder.mCheckButton.setCheckState(true);
			} else {
				holder.mNameView.setSelected(false);
				holder.mCheckButton.setCheckState(false);
			}

			holder.mCheckButton.setOnClickListener(mClickListener, position);
			holder.mCheckButton.setTag(holder.getTypeView());
			if (holder.mMenuButton != null) {
				// INVISIBLE, rather than GONE, keeps the menu's space so the name does not shift
				// when check mode is toggled.
				holder.mMenuButton.setVisibility(View.INVISIBLE);
			}

			// Folders also mirror the check on the thumbnail, which drives the folder selector
			// drawable.
			if (currentType == UBListItemDataSet.TYPE_UB_FOLDER) {
				if (holder.mThumbLoadingView != null) {
					if (dataSet.isChecked()) {
						holder.mThumbLoadingView.setSelected(true);
					} else {
						holder.mThumbLoadingView.setSelected(false);
					}
				}

				if (holder.mNameView != null) {
					if (dataSet.isChecked()) {
						holder.mNameView.setSelected(true);
					} else {
						holder.mNameView.setSelected(false);
					}
				}
			}

		} else {
			// Leaving check mode also clears the check state and all selected states, so a
			// recycled cell shows no leftover selection.
			if (holder.mCheckButton != null) {
				holder.mCheckButton.setVisibility(View.GONE);
				holder.mCheckButton.setCheckState(false);
			}

			if (holder.mMenuLayout != null) {
				holder.mMenuLayout.setVisibility(View.GONE);
			}

			holder.mMenuButton.setVisibility(View.VISIBLE);

			holder.mMenuButton.setOnClickListener(mClickListener, position);

			if (currentType == UBListItemDataSet.TYPE_UB_FOLDER) {
				if (holder.mThumbLoadingView != null) {
					holder.mThumbLoadingView.setSelected(false);
				}
			}
			if (holder.mNameView != null) {
				holder.mNameView.setSelected(false);
			}
		}

		if (dataSet.getFavoriteYn() != null && dataSet.getFavoriteYn().equals("Y")) {
			holder.mFavoriteView.setVisibility(View.VISIBLE);
		} else {
			holder.mFavoriteView.setVisibility(View.GONE);
		}
	}

	/**
	 * Read by selection, lazy tasks and layout code; with a value of 1 or less the adapter uses
	 * its single-column paths.
	 */
	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	/**
	 * A null extension or no match gives the generic list icon. A match at index i returns entry i
	 * of the grid or list explorer array, or of mDocImageArray for non-explorer data; the
	 * comparison ignores case, so "PDF" and "pdf" match the same entry.
	 */
	public int getSupportDocResource(String extension) {
		if (extension == null) {
			return R.drawable.icon_list_etc;
		}

		for (int i = 0; i < UBUtils.mSupportDocFormat.length; i++) {

			if (extension.equalsIgnoreCase(UBUtils.mSupportDocFormat[i])) {
				if (mIsExplorerType) {
					if (COLUMN_COUNT > 1) {
						return mExplorerDocGridImageArray[i];
					}
					return mExplorerDocListImageArray[i];
				} else {
					return mDocImageArray[i];
				}
			}
		}

		return R.drawable.icon_list_etc;
	}

	/**
	 * A background task with three modes chosen by mLaunchType. Mode 0 inflates an item view off
	 * the main thread and attaches and binds it afterwards. Mode 1 waits for a lazily attached
	 * view and then binds it. Mode 2 builds a resize URL and then starts the fetch. onPostExecute
	 * always removes the task from mLazyInflateAsyncList.
	 */
	class LazyInflateAsync extends PriorityAsyncTask<Object, Integer, Object> {

		private ViewGroup mView = null;
		private int mPosition = 0;

		/**
		 * Matches one of the three TYPE_ constants below; any other value makes doInBackground
		 * return null and onPostExecute do nothing but remove the task.
		 */
		private int mLaunchType = 0;
		public static final int TYPE_LAZY_INFLATE = 0;
		public static final int TYPE_WAITING_LAZY_INFLATE = 1;
		public static final int TYPE_DOWNLOAD_RESIZED_URL = 2;
		/**
		 * Set to false only when the wait times out, so onPostExecute skips binding a view that
		 * never appeared.
		 */
		private boolean mIsInflate = true;

		/**
		 * Filled only by the resized-URL mode, in the background, and read in onPostExecute.
		 */
		private UBListItemDataSet mDataSet = null;
		private UBListItemHolder mHolder = null;
		/**
		 * Upper bound on the attach wait, in milliseconds: 5 * 1000 = 5000.
		 */
		private static final long WAITING_TIME_LAZY_INFLATE = 5 * 1000; // 5초

		public LazyInflateAsync(ViewGroup view, int position, int launchType) {
			mView = view;
			mPosition = position;
			mLaunchType = launchType;
		}

		/**
		 * Same as the other constructor, plus setting the inherited THREAD_PRIORITY.
		 */
		public LazyInflateAsync(ViewGroup view, int position, int launchType, int priorityType) {
			mView = view;
			mPosition = position;
			mLaunchType = launchType;
			THREAD_PRIORITY = priorityType;
		}

		/**
		 * The start time is taken on entry, and the wait mode measures its timeout from it.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			long startTime = System.currentTimeMillis();
			if (mLaunchType == TYPE_LAZY_INFLATE) {
				UBLog.e("", "@@@ inflate start mPosition:" + mPosition);
				UBListItemDataSet dataSet = mArrayDataSetList.get(mPosition);
				View view = getTypeView(dataSet);
				UBLog.e("", "@@@ inflate end");
				return view;
			} else if (mLaunchType == TYPE_WAITING_LAZY_INFLATE) {
				// Polls every 10 ms until the view reports attached for the current column count,
				// 5000 ms pass, or the task is cancelled. An interrupted sleep is logged and the
				// loop goes on.
				while (true) {
					if (UBListItemHolder.isAttachedLazyView(mView, getColumnCount())) {
						break;
					}

					if (System.currentTimeMillis() > startTime + WAITING_TIME_LAZY_INFLATE) {
						mIsInflate = false;
						break;
					}

					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (isCancelled()) {
						break;
					}
				}

				return mView;
			} else if (mLaunchType == TYPE_DOWNLOAD_RESIZED_URL) {
				// This mode needs the item's holder as the first execute argument; the URL fixes
				// one side at 200 by orientation.
				mHolder = (UBListItemHolder) params[0];
				UBListItemDataSet dataSet = mArrayDataSetList.get(mPosition);
				String fullUrlPath = null;

				if (dataSet.getFileWidth() > dataSet.getFileHeight()) {
					fullUrlPath = UBUtils.attachResizeUrl(mContext, String.valueOf(dataSet.getId()), dataSet.getThumbPath(), 0, 200);
				} else {
					fullUrlPath = UBUtils.attachResizeUrl(mContext, String.valueOf(dataSet.getId()), dataSet.getThumbPath(), 200, 0);
				}

				mDataSet = dataSet;
				return fullUrlPath;
			}

			return null;
		}

		/**
		 * Runs on the main thread and acts on the mode's result. The data is read again by
		 * mPosition, so the list must still hold that index when the task finishes.
		 */
		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			if (mLaunchType == TYPE_LAZY_INFLATE) {
				View view = (View) object;
				// The inflated view is attached to the target group before binding, so binding
				// works on a view already in the hierarchy.
				mView.addView(view);
				setDataView(mArrayDataSetList.get(mPosition), view, mPosition);
			} else if (mLaunchType == TYPE_WAITING_LAZY_INFLATE) {
				View view = (View) object;

				if (mIsInflate == true && view != null) {
					View rootView = null;
					// The root is looked up by the grid or list id according to the current column
					// count.
					if (getColumnCount() > 1) {
						rootView = view.findViewById(R.id.grid_item_root);
					} else {
						rootView = view.findViewById(R.id.list_item_root);
					}

					setDataView(mArrayDataSetList.get(mPosition), rootView, mPosition);
				} else {
					UBLog.e("", "TYPE_WAITING_LAZY_INFLATE was not inflated mPosition :" + mPosition);
				}
			} else if (mLaunchType == TYPE_DOWNLOAD_RESIZED_URL) {
				String url = (String) object;
				mImageFetcher.loadImage(mDataSet.getThumbPath(), url, mHolder.mThumbLoadingView);
			}

			// The task drops itself from the pending list, so clear and cancelLazyAsync only reach
			// tasks still running.
			mLazyInflateAsyncList.remove(this);
		}

	}

	/**
	 * Takes effect on the next getCount and getView pass; nothing here starts that pass.
	 */
	public void setColumn(int columnCount) {
		COLUMN_COUNT = columnCount;
	}

	public void setListType(UBCommonBaseActivity.UBActivityType type) {
		mListType = type;
	}

	public UBCommonBaseActivity.UBActivityType getListType() {
		return mListType;
	}

	/**
	 * Inflates a detached item view for the current mode: the grid layout, the explorer list
	 * layout, or the plain list layout.
	 */
	private View getTypeView(UBListItemDataSet dataSet) {
		View view = null;

		if (COLUMN_COUNT > 1) {
			view = mInflater.inflate(R.layout.new_grid_item_layout, null);
		} else {
			if (mIsExplorerType) {
				view = mInflater.inflate(R.layout.new_list_item_layout, null);
			} else {
				view = mInflater.inflate(R.layout.list_item_layout, null);
			}
		}

		return view;
	}

	/**
	 * Called by the fetcher for explorer data when a load succeeds. It does nothing unless the
	 * view's tag holds an item, which grid binding sets for photo, movie and music. For movie and
	 * music the type overlay is shown only if the loaded drawable has a positive intrinsic height;
	 * for other types it is hidden.
	 */
	@Override
	public void onSucceededImageLoading(View currentView) {
		if(currentView != null) {
			UBListItemDataSet dataSet = (UBListItemDataSet) currentView.getTag();
			if(dataSet != null) {
				try {
					UBLog.e("", "onSucceededImageLoading item type:"+dataSet.getItemType() +", name:"+dataSet.getName());
					// A photo's tag is cleared right away; the overlay step below then still runs
					// with the item already read.
					if(dataSet.getItemType() == UBListItemDataSet.TYPE_UB_PHOTO && currentView instanceof ImageView) {
						ImageView imageView = (ImageView)currentView;
						currentView.setTag(null);
					}
					
					// The overlay is found through the parent of the image view; a missing overlay
					// skips this step, and errors such as a null drawable are caught and logged.
					if (((View) currentView.getParent()).findViewById(R.id.thumb_loading_view_type) != null) {
						if(dataSet.getItemType() == UBListItemDataSet.TYPE_UB_MOVIE || dataSet.getItemType() == UBListItemDataSet.TYPE_UB_MUSIC) {
							if(((ImageView)currentView).getDrawable().getIntrinsicHeight() > 0 ) {
								((View) currentView.getParent()).findViewById(R.id.thumb_loading_view_type).setVisibility(View.VISIBLE);	
							} else {
								((View) currentView.getParent()).findViewById(R.id.thumb_loading_view_type).setVisibility(View.GONE);	
							}
						} else {
							((View) currentView.getParent()).findViewById(R.id.thumb_loading_view_type).setVisibility(View.GONE);	
						}
						// The tag is cleared so a later callback for this view does nothing until
						// the cell is bound again.
						currentView.setTag(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
}
