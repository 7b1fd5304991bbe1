/*
 * Builds the rows of a recently-viewed video list in which each row holds up to mListColumn file
 * cells side by side. getUBVideoView takes one UBVideoDataSetRecent per row, reuses or inflates a
 * row with one view holder per column, then fills each cell from the row's file info, check states
 * and real positions. Each bound cell and more button carries an int array tag, which the shared
 * click and long-click listeners unpack and forward to the registered OnVideoListItemClickRecent.
 * The column count, the view mode and the listener are adapter state read on every bind.
 */
package lg.uplusbox.controller.cloud.video.ViewModeRecent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoAdapterBased;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;

/*****************************************************************************************************
 * 클래스 설명 : 최근보기 형에서 사용하는 adapter
 *****************************************************************************************************/
public class UBVideoAdapterRecent<T> extends UBVideoAdapterBased<T> {
	
	/**
	 * Cells per row; a recycled row is reused only when its holder count equals this value, so
	 * changing it makes each row rebuild on its next bind.
	 */
	public int mListColumn = 1;
	
	/**
	 * Receives every cell and more-button click; both listeners call it without a null check, so
	 * it has to be set before the list can be clicked.
	 */
	public OnVideoListItemClickRecent mOnVideoListItemClickRecent = null;
	
	/**
	 * Click types stored in slot 0 of a view's tag array and handed back to the listener
	 * unchanged.
	 */
	public static final int CLICK_TYPE_FILE = 0x01;
	public static final int CLICK_TYPE_FILE_MORE = 0x02;
	public static final int CLICK_TYPE_FILE_CHECK_BOX = 0x03;
	
	public static final int ITEM_TYPE_FILE = 0x010;
	
	public UBVideoAdapterRecent(Context context, List<T> data) {
		super(context, data);
	}
	
	public interface OnVideoListItemClickRecent {
		public abstract void OnClickListener(View parentView, int clickType, int realPos, int cellPos, int subCellPos);
		public abstract void OnLongClickListener(View parentView, int clickType, int realPos, int cellPos, int subCellPos);
	}
	
	public void setOnItemClickListener(OnVideoListItemClickRecent listener) {
		mOnVideoListItemClickRecent = listener;
	}
	
	/**
	 * Stores the new column count and then calls setDivideHeight; the rows themselves are rebuilt
	 * lazily by getUBVideoView.
	 */
	public void setListColumn(int iColumn) {
		mListColumn = iColumn;
		
		setDivideHeight();
	}
	
	// { click type, real position, cell position, sub cell position }
	private int[] getViewClickInfo(int iClickType, int iRealPos, int iCellPos, int iSubCellPos) {
		// Packs the values in a fixed slot order so both listeners can read them back by index.
		int[] iClickInfo = new int[4];
		iClickInfo[0] = iClickType;
		iClickInfo[1] = iRealPos;
		iClickInfo[2] = iCellPos;
		iClickInfo[3] = iSubCellPos;
		
		return iClickInfo;
	}
	
	@Override
	public View getView(int iPosition, View ContentView, ViewGroup parent) {
		
		return getUBVideoView(iPosition, ContentView, parent);
		
	}
	
	/*****************************************************************************************************
	 * 함수명 : getUBVideoView
	 * 설명 : 최근보기 형의 viewType에서는 folder 정보는 필요 없고, VIDEO 정보만 있다.
	 * @param iPosition
	 * @param ContentView
	 * @param parent
	 * @return
	 *****************************************************************************************************/
	public View getUBVideoView(int iPosition, View ContentView, ViewGroup parent) {
    	
    	// Returns null when the adapter has no items, before getItem is cast.
    	if(getCount() <= 0) return null;

		// Each item must be a UBVideoDataSetRecent describing one whole row; the generic T is cast
		// here.
		UBVideoDataSetRecent UBVideoContent = (UBVideoDataSetRecent) getItem(iPosition);		
		ArrayList<UBVideoViewHolder> TagList = null;		
		
		// Reuses the recycled row only if it is this layout and holds exactly mListColumn holders,
		// e.g. a three-cell row is discarded after switching to two columns.
		if(ContentView != null && ContentView.getId() == R.id.ub_video_list_video_item_layout
				&& ((ArrayList<UBVideoViewHolder>) ContentView.getTag()).size() == mListColumn) {
			TagList = (ArrayList<UBVideoViewHolder>) ContentView.getTag();
		}
		else {
			ContentView = mbInflater.inflate(R.layout.ub_video_list_video_item_layout, null);
			ViewGroup LayoutBody = (ViewGroup) ContentView.findViewById(R.id.body_layout);
			TagList = new ArrayList<UBVideoViewHolder>();
			
			// Inflates one cell per column, keeps its holder in the same order and adds it to the
			// row body, so holder i is always column i.
			for(int i = 0; i < mListColumn; i++) {

				LinearLayout LayoutView = (LinearLayout) mbInflater.inflate(R.layout.ub_video_list_video_item, null);
	 			TagList.add(newUBVideoViewHolder(LayoutView));
	 			
	 			LayoutBody.addView(LayoutView);
			}

 			ContentView.setTag(TagList);
		}
		
		
		// Applies the app font on every bind, whether the row was reused or newly inflated.
		UBFontUtils.setGlobalFont(mbContext, ContentView);
		for(int i = 0; i < mListColumn; i++) {
			UBLog.d(null, "position: " + iPosition + " i: " + i + " size:" + UBVideoContent.mFileInfoSet.size());
			// Cells past the row's file count become INVISIBLE, which keeps their space in the row
			// unlike GONE; e.g. five files in two columns leave the third row's second cell blank.
			if(i >= UBVideoContent.mFileInfoSet.size()) {
				TagList.get(i).mSelfView.setVisibility(View.INVISIBLE);
				continue;
			}
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)TagList.get(i).mSelfView.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			TagList.get(i).mSelfView.setLayoutParams(lp);
	
			// LIST
	
			TagList.get(i).mSelfView.setOnClickListener(mItemClickEvent);
			TagList.get(i).mSelfView.setOnLongClickListener(mItemLongClickEvent);
			// The tag holds click type, real position, row position and column index, so the
			// listener can locate the file without this row object.
			TagList.get(i).mSelfView.setTag(getViewClickInfo(CLICK_TYPE_FILE, UBVideoContent.mRealPosArray.get(i), iPosition, i));
	
			UBMsMovieListFileInfoSet FileSet = UBVideoContent.mFileInfoSet.get(i);
				
			// Background color cycles by column index, so i = 5 reuses the color of i = 0.
			TagList.get(i).mDefaultImage.setBackgroundColor(TYPE_FOLDER_BG_COLOR[i % 5]);
	
			TagList.get(i).mFileTthumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mbImageFetcher.loadImage(UBVideoContent.mFileInfoSet.get(i).getThumbPath(), FileSet.getThumbPath(), TagList.get(i).mFileTthumb);
	
			// Selection mode shows the check box from mCheckArray, which must hold an entry for
			// each file in the row; other modes hide it and show and tag the more button instead.
			if(mViewMode == VIEW_MODE_SELECTE) { // EDIT MODE
				TagList.get(i).mItemCheck.setChecked(UBVideoContent.mCheckArray.get(i));
				TagList.get(i).mItemCheck.setVisibility(View.VISIBLE);
				TagList.get(i).mMenuMoreBtn.setVisibility(View.GONE);
			}
			else { // ETC MODE
				TagList.get(i).mItemCheck.setVisibility(View.GONE);
				TagList.get(i).mMenuMoreBtn.setVisibility(View.VISIBLE);
				TagList.get(i).mMenuMoreBtn.setOnClickListener(mItemClickEvent);
				TagList.get(i).mMenuMoreBtn.setTag(getViewClickInfo(CLICK_TYPE_FILE_MORE, UBVideoContent.mRealPosArray.get(i), iPosition, i));
			}
	
			TagList.get(i).mPlayTime.setText(UBUtils.getSecToHMS(String.valueOf(FileSet.getPlaytime())));
			int iSmiVisibility = (FileSet.getSmiId() > 0) ? View.VISIBLE : View.GONE;
			TagList.get(i).mSmiIcon.setVisibility(iSmiVisibility);
			// equalsIgnoreCase means both Y and y show the favorite icon.
			int iFavoriteVisibility = FileSet.getFavoriteYn().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE;
			TagList.get(i).mFavoriteIcon.setVisibility(iFavoriteVisibility);
	
			
			TagList.get(i).mName.setText(FileSet.getFileName());
			TagList.get(i).mDate.setText(UBUtils.setFormattedDateKr(FileSet.getRegdate()));
			TagList.get(i).mSize.setText(UBUtils.byteToQuotaString(String.valueOf(FileSet.getSize())));
	
			// A null status leaves the encoding and resolution views as they were on the recycled
			// cell.
			String encStatus = FileSet.getEncStatusInFileInfo();
			if(encStatus != null) {
				if(encStatus.equals("1000000000")) { // 최초 인코딩 작업을 하지 않음.
					TagList.get(i).mSmartEncoding.setVisibility(View.GONE);
				}
				else { // 최초 인코딩 작업을 함.
					TagList.get(i).mResolutionLayout.setVisibility(View.VISIBLE);
					
					// Only in the encoded case is the second character checked: '2' or '5' shows
					// the smart-encoding badge, any other value hides it.
					if(encStatus.charAt(1) == "2".charAt(0) || encStatus.charAt(1) == "5".charAt(0)) {
						TagList.get(i).mSmartEncoding.setVisibility(View.VISIBLE);
					} else {
						TagList.get(i).mSmartEncoding.setVisibility(View.GONE);
					}
				}
			}
			
			// Visibility and clickability are restored here because a recycled cell may have been
			// hidden as an empty slot.
			TagList.get(i).mSelfView.setVisibility(View.VISIBLE);
			TagList.get(i).mSelfView.setClickable(true);
		}

		return ContentView;   	
	}

	private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reads back the array set by getViewClickInfo; a view without a tag is ignored.
			int[] iClickInfo = (int[]) v.getTag();
			
        	if(iClickInfo == null) return;
        	
        	int iClickType = iClickInfo[0];
        	int iRealPos = iClickInfo[1];
        	int iCellPos = iClickInfo[2];
        	int iSubCellPos = iClickInfo[3];
        	
        	mOnVideoListItemClickRecent.OnClickListener(v, iClickType, iRealPos, iCellPos, iSubCellPos);
		}
	};
	
	private View.OnLongClickListener mItemLongClickEvent = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			int[] iClickInfo = (int[]) v.getTag();
			
			if(iClickInfo == null) return true;
        	
        	int iClickType = iClickInfo[0];
        	int iRealPos = iClickInfo[1];
        	int iCellPos = iClickInfo[2];
        	int iSubCellPos = iClickInfo[3];
        	
        	mOnVideoListItemClickRecent.OnLongClickListener(v, iClickType, iRealPos, iCellPos, iSubCellPos);
        	
        	// Returning true consumes the long press, so the plain click listener does not also
        	// fire for it.
        	return true;
		}
	};

}
