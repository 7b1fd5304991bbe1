/*
 * Binds the views of one list or grid row for a given item type. In explorer mode the whole root
 * is the type view and the grid parts are looked up; otherwise the base class first shows the
 * per-type sub-layout. init then hides or shows the outline, separator, placeholder, thumbnail and
 * type icon by type. It can be run again through setType when a row is reused with another type.
 */
package lg.uplusbox.controller.file.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.file.layout.UBBaseLayout;

public class UBListItemHolder extends UBItemBaseHolder {
    /**
     * Static, so each new holder overwrites it for every holder; init reads it to choose grid or
     * list icons in explorer mode.
     */
    private static int COLUMN_COUNT = 1;
    public View mLeftMarginView = null;
    public View mThumbLayout = null;
    public ImageView mThumbDefaultView = null;
	public ImageView mThumbLoadingView = null;
	public ImageView mThumbLoadingViewType = null;
	public ImageView mFavoriteView = null;
	public TextView mNameView = null;
	public TextView mDateView = null;
	public TextView mSizeView = null;
    public LinearLayout mMusicLayout = null;
    public TextView mMusicArtistView = null;
	public View mExplorerLayout = null;
	public View mStorageLayout = null;	
	public View mGridRootView = null;
	public View mGridOutLineView = null;	
	public View mGridNameSeparatorView = null;
	public View mLargeLayoutView = null;	
	public View mNameTextView = null;
	public View mMenuButtonView = null;
	public LinearLayout mVideoDefinitionLayout = null;
    private int mIndex = 0;
    private Context mContext = null;
    public String mThumbPath = null;
	public boolean mIsExplorerType = false;

	/**
	 * Stores the context and mode before init, which reads both.
	 */
	public UBListItemHolder(Context context, View view, int type, int index, boolean isExplorerType, int columnCount) {
        super(view, type);
        mContext = context;
        mIsExplorerType = isExplorerType;
        COLUMN_COUNT = columnCount;
        init(view, type, index);
    }

    /**
     * A mode above 1 means grid, checked through grid_item_root; any other mode means list,
     * checked through list_item_root. A null view returns false.
     */
    public static boolean isAttachedLazyView(View itemView, int mode) {
    	if(itemView == null){
    		return false;
    	}
        if (mode > 1) {
            if (itemView.findViewById(R.id.grid_item_root) != null) {
                return true;
            }
        } else {
            if (itemView.findViewById(R.id.list_item_root) != null) {
                return true;
    		}
        }
        return false;
    }

    /**
     * In explorer mode mTypeView is the root and mType is set here; in the other mode setVisible
     * sets both. Everything after this reads mType and mTypeView, so it must come after that step.
     */
    @Override
    public void init(View view, int type, int index) {
        if(mIsExplorerType){
        	mTypeView = mRootView;
        	this.mType = type;
        	mGridRootView = mTypeView.findViewById(R.id.grid_item_root);
        	mGridOutLineView = mTypeView.findViewById(R.id.outline_view);         	
        	mGridNameSeparatorView = mTypeView.findViewById(R.id.name_separate_line);
        	mLargeLayoutView = mTypeView.findViewById(R.id.large_layout);
        	mNameTextView = mTypeView.findViewById(R.id.name_text);
        	mMenuButtonView = mTypeView.findViewById(R.id.menu_button);	        				
        }else{
        	//Lazy inflating
        	if(setVisible(type) == false){
                // Leaves every view field from an earlier init untouched.
                return;
            }
        }

        mIndex = index;
        mThumbLayout = mTypeView.findViewById(R.id.thumb_layout);
        mThumbDefaultView = (ImageView) mTypeView.findViewById(R.id.thumb_default_view);  // basic Image 
        mThumbLoadingView = (ImageView) mTypeView.findViewById(R.id.thumb_loading_view); // Thumbnail Image
        mThumbLoadingViewType = (ImageView) mTypeView.findViewById(R.id.thumb_loading_view_type);  // type icon ( Movie, Music )
        mExplorerLayout = mTypeView.findViewById(R.id.explorer_layout);
        mStorageLayout = mTypeView.findViewById(R.id.storage_layout);
        mNameView = (TextView) mTypeView.findViewById(R.id.name_text);
        mDateView = (TextView) mTypeView.findViewById(R.id.date_text);
        mSizeView = (TextView) mTypeView.findViewById(R.id.size_text);
        mFavoriteView = (ImageView) mTypeView.findViewById(R.id.favorite_view);
        mLeftMarginView = mTypeView.findViewById(R.id.left_margin_view);
        mFavoriteView.setVisibility(View.GONE);

        UBBaseLayout.setFontType(mContext, 1, mNameView, mDateView, mSizeView);

        if (mThumbLoadingViewType != null)
            mThumbLoadingViewType.setVisibility(View.GONE);

        if (mThumbDefaultView != null)
            mThumbDefaultView.setBackgroundResource(R.drawable.transparent);
        
        // Folders and dummy rows get no outline or separator line; every other type shows them.
        // Both states are set explicitly because a reused row may carry either one.
        if (isFolderFile(mType) || isDummyFile(mType)) {
        	if(mGridOutLineView != null){
        		mGridOutLineView.setVisibility(View.GONE);
        	}

            if(mGridNameSeparatorView != null){
            	mGridNameSeparatorView.setVisibility(View.GONE);
            }
		} else {
			if(mGridOutLineView != null){
				mGridOutLineView.setVisibility(View.VISIBLE);
			}

			if(mGridNameSeparatorView != null){
				mGridNameSeparatorView.setVisibility(View.VISIBLE);				
			}        	
		}

        if(mGridRootView != null){
        	// INVISIBLE hides the cell but keeps its space in the layout, and the parent's click
        	// and long-click listeners are removed.
        	if(isDummyFile(mType)){
        		mGridRootView.setVisibility(View.INVISIBLE);
        		
        		// Dummy items do not react to clicks
        		if(mGridRootView.getParent() != null){
        			((View)mGridRootView.getParent()).setOnClickListener(null);
        			((View)mGridRootView.getParent()).setOnLongClickListener(null);        			
        		}
        	}else{
        		mGridRootView.setVisibility(View.VISIBLE);
        	}
        }

        // Types other than photo, movie and music show mThumbLoadingView; those three instead show
        // the placeholder background and hide it.
        if (!isPhotoFile(mType) && !isMovieFile(mType) && !isMusicFile(mType)) {
        	mThumbLoadingView.setVisibility(View.VISIBLE);
        } else {
            if (mThumbDefaultView != null) {
            	mThumbDefaultView.setVisibility(View.VISIBLE);
            	mThumbDefaultView.setBackgroundResource(R.drawable.icon_list_img_area_n);
            }
        	mThumbLoadingView.setVisibility(View.GONE);
            if (mThumbLoadingViewType != null) {
                // Explorer mode with more than one column uses the thumb icons, explorer mode with
                // one column uses the list icons, and the other mode uses the thumb_icon_list
                // icons. Only the image is set here; the icon view was hidden above and stays
                // hidden. Photos get no icon.
                if (isMovieFile(mType)) {
                	if(mIsExplorerType){
                		if(COLUMN_COUNT > 1){
                			mThumbLoadingViewType.setImageResource(R.drawable.icon_thumb_video_n);
                		}else{
                			mThumbLoadingViewType.setImageResource(R.drawable.icon_list_video_n);
                		}
                	}else{
                		mThumbLoadingViewType.setImageResource(R.drawable.thumb_icon_list_movie);
                	}
                } else if (isMusicFile(mType)) {
                	if(mIsExplorerType){
                		if(COLUMN_COUNT > 1){
                			mThumbLoadingViewType.setImageResource(R.drawable.icon_thumb_music_n);
                		}else{
                			mThumbLoadingViewType.setImageResource(R.drawable.icon_list_music_n);
                		}
                	}else{
                		mThumbLoadingViewType.setImageResource(R.drawable.thumb_icon_list_music);
                	}
                }
            }
        }

        if (isMovieFile(mType)) {
        	// The definition badge starts hidden for every movie row.
        	mVideoDefinitionLayout = (LinearLayout) mTypeView.findViewById(R.id.definition_layout);
        	if(mVideoDefinitionLayout != null){
        		mVideoDefinitionLayout.setVisibility(View.GONE);        		
            }        	
        }

        if (isMusicFile(mType)) {
            mMusicArtistView = (TextView) mTypeView.findViewById(R.id.artist_name);
            UBBaseLayout.setFontType(mContext, 1, mMusicArtistView);
        }
    }

    public void setType(View view, int type, int index) {
        init(view, type, index);
    }

    /**
     * Both values of isMusic give the same result: explorer_layout shown and storage_layout
     * hidden. It also reloads mMusicArtistView from the current type view.
     */
    public void setVisibleTypeMusicLayout(boolean isMusic) {
        if (isMusic) {
        	if(mTypeView.findViewById(R.id.explorer_layout) != null){
        		mTypeView.findViewById(R.id.explorer_layout).setVisibility(View.VISIBLE);        		
        	}
        	
        	if(mTypeView.findViewById(R.id.storage_layout) != null){
        		mTypeView.findViewById(R.id.storage_layout).setVisibility(View.GONE);        		
        	}
        } else {
        	if(mTypeView.findViewById(R.id.explorer_layout) != null){
            	mTypeView.findViewById(R.id.explorer_layout).setVisibility(View.VISIBLE);        		
        	}

        	if(mTypeView.findViewById(R.id.storage_layout) != null){
        		mTypeView.findViewById(R.id.storage_layout).setVisibility(View.GONE);        		
        	}
        }
        mMusicArtistView = (TextView) mTypeView.findViewById(R.id.artist_name);
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Clears what a previous item showed: the thumbnail goes back to transparent and is hidden,
     * and the type icon and favorite mark are hidden.
     */
    public void reset() {
    	if(mThumbLoadingView != null){
    		mThumbLoadingView.setImageResource(R.drawable.transparent);
    		mThumbLoadingView.setVisibility(View.GONE);    		
    	}

        if (mThumbLoadingViewType != null)
            mThumbLoadingViewType.setVisibility(View.GONE);

        mFavoriteView.setVisibility(View.GONE);
    }

    /**
     * One listener serves both buttons, so it must tell them apart by the clicked view.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mCheckButton.setOnClickListener(listener);
        mMenuButton.setOnClickListener(listener);
    }
    
    /**
     * Binds click and long click to the whole row; nothing is bound when the root is null.
     */
    public void setOnGridLayoutListener(View.OnClickListener listener, View.OnLongClickListener longLintener) {
    	if(mRootView != null){
    		mRootView.setOnClickListener(listener);
    		mRootView.setOnLongClickListener(longLintener);    		
    	}
    }    
}
