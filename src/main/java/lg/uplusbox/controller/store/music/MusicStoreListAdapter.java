/*
 * Renders music lists in a ListView: store tracks and albums, cloud files, albums, artists and
 * folders, personal albums and their tracks, and the playback queue, optionally packing several
 * items into one row. getView reuses or inflates a wrapper row, and fillContentLayout maps the row
 * and column to a data position and asks getViewByType for a per-type builder chosen by mViewType.
 * Each builder reuses the ViewHolder stored in the item's tag, hides every tracked child through
 * getHolder, then shows only what its type needs and routes taps to one OnSubItemClickListener.
 * Playback highlighting depends on a broadcast receiver registered by
 * setReceiveMusicPlayerMessage(true), which must be undone with
 * setReceiveMusicPlayerMessage(false) or release.
 */
package lg.uplusbox.controller.store.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.SelectedArrayAdapter;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerState;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListMemberDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListAlbumFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListArtistFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListFolderFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumTuneListMusicInfoSet;

/**
 * Items are stored as T but each builder casts getItem to the concrete data set class for its view
 * type, so the list contents must match the type passed to setViewType or the cast throws
 * ClassCastException.
 */
public class MusicStoreListAdapter<T> extends SelectedArrayAdapter<T> {
    /**
     * View type ids given to setViewType; getViewByType has builders for only some of them, and
     * any other value makes it return null for every slot.
     */
    public static final int VIEW_TYPE_RANK_CONTENTS = 0;
    public static final int VIEW_TYPE_GENRE = 1;
    public static final int VIEW_TYPE_MUSIC = 2;
    public static final int VIEW_TYPE_VIDEO = 3;
    public static final int VIEW_TYPE_MY_ALBUM = 4;
    public static final int VIEW_TYPE_MY_ALBUM_MUSIC = 5;
    public static final int VIEW_TYPE_ARTIST = 6;
    public static final int VIEW_TYPE_NEW_ALBUM = 7;
    public static final int VIEW_TYPE_ALBUM_MUSIC = 8;
    public static final int VIEW_TYPE_PLAYLIST_MUSIC = 9;
    public static final int VIEW_TYPE_SEARCH_CONTENTS = 11;
    public static final int VIEW_TYPE_ARTIST_ALBUM = 12;
    public static final int VIEW_TYPE_ARTIST_ALBUM_MUSIC = 13;
    public static final int VIEW_TYPE_ALBUM = 14;
    public static final int VIEW_TYPE_MUSIC_FOLDER = 15;
    public static final int VIEW_TYPE_CLOUD_LIST = 39;
    public static final int VIEW_TYPE_CLOUD_ALBUM_LIST = 40;
    public static final int VIEW_TYPE_CLOUD_ALBUM_DETAIL_LIST = 41;
    public static final int VIEW_TYPE_CLOUD_ARTIST_LIST = 42;
    public static final int VIEW_TYPE_CLOUD_ARTIST_DETAIL_LIST = 43;

    /**
     * Caches the child views of one inflated item layout and is stored as that view's tag so later
     * binds skip the lookups. Every lookup is recorded in itemViewList, which lets getHolder hide
     * all of them before a builder shows the ones it needs. Any field is null when the layout has
     * no view with that id.
     */
    protected class ViewHolder {
        ArrayList<View> itemViewList;
        ViewGroup contentLayout;
        ViewGroup folderLayout;
        ViewGroup fileLayout;
        FrameLayout albumArtLayout;
        FrameLayout thumbnailLayout;
        ImageView albumArt;
        ImageView mThumbnail;
        ImageView mDefIcon;
        View adultIcon;
        TextView rank;
        TextView title;
        TextView artist;
        TextView albumName;
        TextView cloudOrPhone;
        ImageView myalbumCloudOrPhone;
        TextView mDate;
        TextView mSize;
        ImageView playIcon;
        Button exMenuBtn;
        View exMenuOpenIcon;
        ViewGroup playListQuickMenuLayout;
        TextView albumCnt;
        TextView songCnt;
        ImageView moveHandle;
        ImageView checkBox;
        TextView foldertitle;
        ImageView foldercheckBox;
        Button folderexMenuBtn;

        /**
         * Each field goes through findItemView, so every child, even a missing one, lands in
         * itemViewList; setTag(this) at the end is what lets getHolder find this holder again on a
         * recycled view.
         */
        public ViewHolder(View view) {
            contentLayout = (ViewGroup)findItemView(view, R.id.content_layout);
            folderLayout = (ViewGroup)findItemView(view, R.id.folder_layout);
            fileLayout = (ViewGroup)findItemView(view, R.id.file_layout);
            albumArtLayout = (FrameLayout)findItemView(view, R.id.album_art_layout);
            thumbnailLayout = (FrameLayout)findItemView(view, R.id.thumb_img_layout);;
            albumArt = (ImageView)findItemView(view, R.id.album_art);
            mThumbnail = (ImageView)findItemView(view, R.id.file_thumb);
            mDefIcon = (ImageView)findItemView(view, R.id.default_img);
            adultIcon = findItemView(view, R.id.adult_icon);
            rank = (TextView)findItemView(view, R.id.rank);
            title = (TextView)findItemView(view, R.id.title);
            artist = (TextView)findItemView(view, R.id.artist);
            albumName = (TextView)findItemView(view, R.id.album_name);
            cloudOrPhone = (TextView)findItemView(view, R.id.cloud_or_phone);
            myalbumCloudOrPhone = (ImageView)findItemView(view, R.id.myalbum_cloud_or_phone); // 클라우드/폰 아이콘 (내앨범 전용)
            mDate = (TextView)findItemView(view, R.id.date);
            mSize = (TextView)findItemView(view, R.id.size);
            playIcon = (ImageView)findItemView(view, R.id.play_icon);
            exMenuBtn = (Button)findItemView(view, R.id.menu_more_btn);
            exMenuOpenIcon = findItemView(view, R.id.ex_menu_opened_icon);
            playListQuickMenuLayout = (ViewGroup)findItemView(view, R.id.playlist_quick_menu_layout);
            albumCnt = (TextView)findItemView(view, R.id.album_cnt);
            songCnt = (TextView)findItemView(view, R.id.song_cnt);
            moveHandle = (ImageView)findItemView(view, R.id.move_handle);
            checkBox = (ImageView)findItemView(view, R.id.Checkbox);
            foldertitle = (TextView)findItemView(view, R.id.foldername);
            foldercheckBox = (ImageView)findItemView(view, R.id.folderCheckbox);
            folderexMenuBtn = (Button)findItemView(view, R.id.folder_menu_more_btn);
            view.setTag(this);
        }

        /**
         * Used by getHolder when there is no row; every field and itemViewList stay null, so
         * setVisibleAll does nothing on such a holder.
         */
        public ViewHolder() {
        }

        /**
         * Creates the tracking list on first use and appends the lookup result even when it is
         * null; setVisibleAll skips those null entries.
         */
        private View findItemView(View container, int id) {
            if(itemViewList == null)
                itemViewList = new ArrayList<View>();

            View childView = container.findViewById(id);
            itemViewList.add(childView);
            return childView;
        }

        /**
         * Applies one visibility to every tracked child; getHolder passes GONE to reset a recycled
         * row, and the placeholder position passes INVISIBLE so the row keeps its height.
         */
        private void setVisibleAll(int visible) { // View.VISIBLE ,INVISIBLE
            if(itemViewList != null) {
                for(View v : itemViewList) {
                    if(v != null)
                        v.setVisibility(visible);
                }
            }
        }

        /**
         * A null view is ignored, so optional children can be passed directly. The listener field
         * is read at click time, so a listener set after binding still receives events.
         */
        public void setSubItemClickListener(View view, final int position, final Object item) {
            if(view == null)
                return;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mButtonClickListener == null)
                        return;

                    // The event id depends on which view was clicked. For the quick-menu container
                    // the inner playlist_quick_menu view is passed on instead of the container, so
                    // callers always receive the inner view for ID_QUICK_LIST_MENU whichever of
                    // the two was tapped. Any other id raises nothing.
                    switch(v.getId()) {
                        case R.id.album_art_layout:
                            mButtonClickListener.onListSubItemClick(MusicStoreListAdapter.this, v, item, position, OnSubItemClickListener.ID_ALBUM_INFO);
                            break;

                        case R.id.playlist_quick_menu_layout:
                            View namView = v.findViewById(R.id.playlist_quick_menu);
                            mButtonClickListener.onListSubItemClick(MusicStoreListAdapter.this, namView, item, position, OnSubItemClickListener.ID_QUICK_LIST_MENU);
                            break;

                        case R.id.playlist_quick_menu:
                            mButtonClickListener.onListSubItemClick(MusicStoreListAdapter.this, v, item, position, OnSubItemClickListener.ID_QUICK_LIST_MENU);
                            break;
                    }
                }
            });
        }

        /**
         * Reports a long press on the content or album-art layout as ID_ALBUM_LONG_CLICK_INFO.
         */
        public void setSubItemLongClickListener(View view, final int position, final Object item) {
            if(view == null)
                return;

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    switch(v.getId()) {
                        case R.id.content_layout:
                        case R.id.album_art_layout:
                            mButtonClickListener.onListSubItemClick(MusicStoreListAdapter.this, v, item, position, OnSubItemClickListener.ID_ALBUM_LONG_CLICK_INFO);
                            break;
                    }
                    // The long press is consumed for every id, including ones not matched above.
                    return true;
                }
            });

        }

        /**
         * Sets up the extra-menu button for one row and also wires the folder menu button when the
         * layout has one. exMenuBtn is used before any null check, so the item layout must contain
         * menu_more_btn. The outcome depends on mViewType and on whether this row is the one in
         * mExMenuPosition.
         */
        public void setExMenuBtnHandler(final int position, final Object item) {
            exMenuBtn.setClickable(true);
            exMenuBtn.setFocusable(false);

            // mExMenuPosition marks the row whose extra menu counts as open. For that row the
            // opened-state icon is hidden, then shown again only for the cloud album, cloud artist
            // and cloud artist detail list types.
            if(mExMenuPosition == position) {
                if(exMenuOpenIcon != null) {
                    exMenuOpenIcon.setVisibility(View.GONE);
                    if((mViewType == VIEW_TYPE_CLOUD_ALBUM_LIST) || (mViewType == VIEW_TYPE_CLOUD_ARTIST_LIST) || (mViewType == VIEW_TYPE_CLOUD_ARTIST_DETAIL_LIST))
                        exMenuOpenIcon.setVisibility(View.VISIBLE);
                }

                if(exMenuBtn != null) {
                    exMenuBtn.setVisibility(View.VISIBLE);

                    exMenuBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    });

                }
            }
            else {
                // Rows whose extra menu is not marked open get a button that reports
                // ID_EX_MENU_OPEN.
                if(exMenuBtn != null)
                {
                    // For the cloud album list the button is hidden and the method returns at
                    // once, so neither the file nor the folder menu button gets a click listener
                    // from this call.
                    if(mViewType == VIEW_TYPE_CLOUD_ALBUM_LIST) {
                        exMenuBtn.setVisibility(View.GONE);
                        return;
                    }
                    else {
                        exMenuBtn.setVisibility(View.VISIBLE);
                        if ((mViewType == VIEW_TYPE_CLOUD_ALBUM_DETAIL_LIST) || (mViewType == VIEW_TYPE_CLOUD_ARTIST_DETAIL_LIST))
                            exMenuBtn.setVisibility(View.VISIBLE);
                    }

                    // The click is posted to the button's message queue, so the listener runs
                    // after the current touch dispatch finishes; the clicked button is passed as
                    // the view, which callers can use as a menu anchor.
                    exMenuBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(mButtonClickListener != null)
                                       mButtonClickListener.onListSubItemClick(MusicStoreListAdapter.this, v, item, position, OnSubItemClickListener.ID_EX_MENU_OPEN);
                                }
                            });


                        }
                    });
                }
                // The folder menu button raises the same ID_EX_MENU_OPEN event, so a listener
                // tells folders from files by the item object rather than by the event id.
                if(folderexMenuBtn != null)
                {
                    folderexMenuBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(mButtonClickListener != null)
                                       mButtonClickListener.onListSubItemClick(MusicStoreListAdapter.this, v, item, position, OnSubItemClickListener.ID_EX_MENU_OPEN);
                                }
                            });


                        }
                    });
                }
            }
        }
    }

    /**
     * Values compared with getGbn() in getMusicFolderFolderView; only FOLDER_MUSIC_FOLDER selects
     * the folder layout, and any other value is drawn as a file.
     */
    public static final byte FOLDER_MUSIC_FOLDER = 1;
    public static final byte FOLDER_MUSIC_FILE   = 2;

    /**
     * Every list row is a wrapper from WRAPPER_LAYOUT. getWrapperLayout reuses a recycled view
     * only when its id equals WRAPPER_LAYOUT_ID, and the child with WRAPPER_LAYOUT_ID_CONTENTS
     * holds one child view per column.
     */
    private final int		WRAPPER_LAYOUT 						= R.layout.music_store_list_item;
    private final int		WRAPPER_LAYOUT_ID 					= R.id.music_store_list_item;
    private final int		WRAPPER_LAYOUT_ID_CONTENTS 			= R.id.music_store_list_content_layout;

    /**
     * Parsed with Color.parseColor for the title of the queue item that is currently playing.
     */
    public final static String PLAYING_MUSIC_ITEM_TEXT_COLOR	= "#1FBBA6";

    /**
     * Chooses the builder in getViewByType for every slot; changing it has no effect until the
     * list is redrawn.
     */
    private int mViewType 				 = VIEW_TYPE_RANK_CONTENTS;
    private OnSubItemClickListener         mButtonClickListener;
    private OnPositionChangeModeListener mPositionChangeModeListener;
    /**
     * Data position drawn as an invisible placeholder by the playlist and my-album music builders;
     * -1 means none.
     */
    private int mEmptyViewPosition 	 = -1;
    /**
     * Row index whose extra menu counts as open in setExMenuBtnHandler; -1 means none.
     */
    private int mExMenuPosition 	 = -1; //ex menu
    private boolean mIsPositionChangeMode = false;
    /**
     * When true, each move handle is tagged with its data position so mMoveItemTouchListener can
     * tell which item is being dragged.
     */
    private boolean mUseMovePositionTag;
    /**
     * Number of data items per list row; getCount and fillContentLayout both divide positions by
     * it.
     */
    private int mColumnCount 		 = 1;
    private LayoutInflater mInflater;
    private BroadcastReceiver mBroadcastReceiver;
    private OnPlayingMusicChangeLietener mPlayingMusicChangedListener;
    /**
     * Whether playback is running rather than paused; set false by the pause broadcast and
     * otherwise only through setMusicPlayingState.
     */
    private boolean isMusicPlayingState = false;
    /**
     * Track last reported by the player; getPlaylistView compares each queue item against it to
     * highlight the playing one.
     */
    private MusicPlaybackDataSet mCurPlayingDataSet;
    private View.OnTouchListener    mMoveItemTouchListener;
    /**
     * Background colours for album-art and thumbnail frames, picked by position % 5 so
     * neighbouring items differ; position 7 gives index 2, the third entry.
     */
    private final int[] TYPE_CLOUD_ALBUM_BG_COLOR = {-5000269, -5591622, -6180934, -5459045, -4082010};



    /**
     * Leaves mImageFetcher unset, so item types whose builder calls mImageFetcher.loadImage need
     * the constructor that takes a MusicStoreListViewMgr.
     */
    public MusicStoreListAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Cloud-storage image fetcher that loads album art and thumbnails into ImageViews by path.
     */
    UBImageFetcher mImageFetcher;
    MusicStoreListViewMgr listViewMgr;

    public MusicStoreListAdapter(Context context, MusicStoreListViewMgr listViewMgr, int resource) {
        super(context, resource);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageFetcher = UBImageFetcher.getInstanceCloudStorage(context, false);
        this.listViewMgr = listViewMgr;
    }

    /**
     * Loads a colour state list so text colour follows the view's selected and pressed states;
     * returns null when the adapter has no context.
     */
    private ColorStateList getColorDrawable(int resource) {
        Context context = getContext();
        if(context != null) {
            return context.getResources().getColorStateList(resource);
        }
        return null;
    }

    /**
     * Runs a staggered animation on the child with id startId inside every visible list child.
     * Forward order delays child i by 50 * i ms; reverse order delays it by (count - 1 - i) * 50
     * ms and shortens the duration from 300 to 250 ms.
     */
    private static void setAnim(final Context context, final AbsListView list, final int startId, final int animationId, final boolean reverse, final Interpolator intetpolater) {
        if(list == null)
            return;

        int count = list.getChildCount();
        int durationTime = 300;
        if(reverse)
            durationTime = 250;

        for(int i=0; i<count; i++) {
            final View v = list.getChildAt(i);
            if(v != null) {
                final View targetView = v.findViewById(startId);
                if(targetView != null) {
                    // Any animation still on the target is cancelled, reset and cleared first, so
                    // the new one starts from its first frame instead of blending with a
                    // half-finished one.
                    final Animation anim = targetView.getAnimation();
                    if(anim != null) {
                        anim.cancel();
                        anim.reset();
                        targetView.clearAnimation();
                    }

                    final Animation newAnim= AnimationUtils.loadAnimation(context, animationId);
                    newAnim.setDuration(durationTime);
                    if(intetpolater != null)
                        newAnim.setInterpolator(intetpolater);
                    // Fill-after keeps each view in the animation's end state after it finishes.
                    newAnim.setFillAfter(true);

                    // Example with 4 visible children: forward delays are 0, 50, 100 and 150 ms;
                    // reversed, child 0 waits 150 ms and child 3 starts at once, so the wave runs
                    // bottom-up.
                    int delayTime = 50 * i;
                    if(reverse)
                        delayTime = (count-1-i) * 50;

                    targetView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            targetView.startAnimation (newAnim);
                        }
                    }, delayTime);
                }
            }
        }
    }

    public boolean isPositionChangeMode() {
        return mIsPositionChangeMode;
    }

    /**
     * True while either row selection or reordering is active; getPlaylistView shows checkboxes
     * and move handles whenever this holds.
     */
    public boolean isEditMode() {
        return isSelectMode() || isPositionChangeMode();
    }

    public void setPositionChangeModeListener(OnPositionChangeModeListener listener) {
        mPositionChangeModeListener = listener;
    }

    /**
     * The listener is told on every call, even when the mode does not change, and the redraw
     * happens only when refresh is true.
     */
    public void setPositionChangeMode(boolean mode, boolean refresh) {
        mIsPositionChangeMode = mode;
        if(mPositionChangeModeListener != null)
            mPositionChangeModeListener.onPositionChangeMode(mIsPositionChangeMode);
        if(refresh)
            notifyDataSetChanged();
    }
    public void setReceiveMusicPlayerMessage(boolean receive) {
        setReceiveMusicPlayerMessage(receive, null);
    }

    /**
     * Starts or stops listening for music player broadcasts. With receive true, a new receiver is
     * registered for MusicPlayerState.getActionAll() and a request broadcast asks the player to
     * send its current data set back. With receive false, the receiver and the playing-change
     * listener are dropped. Returns without doing anything when the adapter has no context.
     */
    public void setReceiveMusicPlayerMessage(boolean receive, OnPlayingMusicChangeLietener listener) {
        Context context = getContext();
        if(context == null)
            return;

        if(receive) {
            // 브로드캐스트 수신
            IntentFilter filter = MusicPlayerState.getActionAll();
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if(action == null)
                        return;

                    // A play event and the reply to the data set request are handled alike. The
                    // list is redrawn and the listener called only when the track's DB id differs
                    // from the stored one, so repeated play broadcasts for the same track cause no
                    // refresh.
                    if(action.equals("MusicPlayer.MusicPlayerState.ACTION_PLAY") || action.equals("MusicPlayer.MusicPlayerState.ACTION_REQUESTED_DATASET")) {
                        MusicPlaybackDataSet dataSet = intent.getParcelableExtra("PLAY_DATASET_KEY");
                        if(dataSet == null)
                            return;

                        if((mCurPlayingDataSet == null) || (dataSet.getDbId() != mCurPlayingDataSet.getDbId())) {
                            mCurPlayingDataSet = dataSet;
                            notifyDataSetChanged();

                            if(mPlayingMusicChangedListener != null)
                                mPlayingMusicChangedListener.onPlayingMusicChanged(mCurPlayingDataSet);
                        }
                    }
                    else if(action.equals("MusicPlayer.MusicPlayerState.ACTION_ERROR") || action.equals("MusicPlayer.MusicPlayerState.ACTION_SERVICE_DESTROYED") || action.equals("MusicPlayer.MusicPlayerState.ACTION_LIST_UPDATED")) {
                        // Error, service-destroyed and list-updated events clear the playing
                        // track, redrawing only when one was set, so no queue row stays
                        // highlighted.
                        if(mCurPlayingDataSet != null) {
                            mCurPlayingDataSet = null;
                            notifyDataSetChanged();
                        }
                    }
                    else if(action.equals("MusicPlayer.MusicPlayerState.ACTION_PAUSE")) {
                        // A pause keeps mCurPlayingDataSet, so the row stays coloured, but with
                        // the flag false getPlaylistView hides and stops the play icon.
                        setMusicPlayingState(false);
                        notifyDataSetChanged();
                    }
                }
            };
            // The receiver must exist before the request is broadcast, or the reply to the request
            // could not be received.
            context.registerReceiver(mBroadcastReceiver, filter);

            // 데이터셋 요청
            Intent callDatasetIntent = new Intent("MusicPlayer.MusicPlayerService.REQUEST_RETURN_DATASET");
            // Asks the player service to answer with its current data set; the answer arrives
            // through the receiver as ACTION_REQUESTED_DATASET.
            context.sendBroadcast(callDatasetIntent);

            mPlayingMusicChangedListener = listener;
        }
        else {
            // Only a registered receiver is removed, so repeated calls with false do nothing
            // further.
            if(mBroadcastReceiver != null) {
                context.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
                mPlayingMusicChangedListener = null;
            }
        }
    }

    /**
     * Clears the placeholder and open-menu markers, unregisters the player receiver, drops the
     * reorder listener and then lets the base class release its own state. Call it when the list
     * goes away, otherwise the receiver stays registered on the context.
     */
    public void release() {
        mEmptyViewPosition = -1;
        mExMenuPosition = -1; //ex menu

        setReceiveMusicPlayerMessage(false);

        mPositionChangeModeListener = null;
        super.release();
    }

    /**
     * Switches selection and reordering together, so isEditMode becomes true or false as a whole.
     */
    public void setEditMode(boolean editMode, boolean refresh) {
        setSelectMode(editMode, refresh);
        setPositionChangeMode(editMode, refresh);
    }

    @Override
    public void setSelectMode(boolean selectMode, boolean refresh) {
        super.setSelectMode(selectMode, refresh);
    }

    @Override
    public void setSelectModeToggle(boolean refresh) {
        super.setSelectModeToggle(refresh);
    }

    /**
     * Builds a new list from getDataCount rather than getCount, so it holds every data item
     * however many columns each row packs.
     */
    public ArrayList<T> getItems() {
        ArrayList<T> items = new ArrayList<>();
        int count = getDataCount();
        for(int i=0; i <count; i++) {
            items.add(getItem(i));
        }
        return items;
    }

    /**
     * Number of data items, unlike getCount, which reports list rows.
     */
    public int getDataCount() {
        return super.getCount();
    }

    /**
     * Reports rows to the ListView, rounding up when items do not fill the last row. Example: 7
     * items in 3 columns gives 7 / 3 = 2 with remainder 1, so 3 rows. With one column the item
     * count is returned unchanged.
     */
    @Deprecated
    @Override
    public int getCount() {
        int count = super.getCount();
        if(mColumnCount > 1) {
            if((count % mColumnCount) == 0) {
                count = count / mColumnCount;
            }
            else {
                count = count / mColumnCount + 1;
            }
        }
        return count;
    }

    /**
     * Takes effect on the next bind only; the caller has to refresh the list itself.
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public void setEmptyView(int positon) {
        mEmptyViewPosition = positon;
    }

    /**
     * The touch listener is attached to the move handle of each playlist and my-album music row
     * while reordering.
     */
    public void setMoveItemTouchListener(View.OnTouchListener touchListeter, boolean useMovePositionTag) {
        mMoveItemTouchListener = touchListeter;
        mUseMovePositionTag = useMovePositionTag;
    }

    /**
     * Returns the per-column container inside a wrapper row, or null for a null wrapper.
     */
    private ViewGroup getContentLayout(View contentsView) {
        if(contentsView == null) {
            return null;
        }

        return (ViewGroup)contentsView.findViewById(WRAPPER_LAYOUT_ID_CONTENTS);
    }

    /**
     * A recycled view is reused only if it is a wrapper row; anything else, including null, gets a
     * freshly inflated wrapper without a parent, so the parent argument goes unused here.
     */
    private ViewGroup getWrapperLayout(View contentsView, ViewGroup parent) {
        if((contentsView == null) || (WRAPPER_LAYOUT_ID != contentsView.getId())) {
            return (ViewGroup)mInflater.inflate(WRAPPER_LAYOUT, null);
        }

        return (ViewGroup)contentsView;
    }

    /**
     * Returns the existing view for a column only when the layout really is the column container
     * and already has a child at that index; null tells fillContentLayout to add the built view
     * itself.
     */
    private View getContentColumnView(ViewGroup contentLayout, int column) {
        if(contentLayout == null) {
            return null;
        }

        if(WRAPPER_LAYOUT_ID_CONTENTS == contentLayout.getId()) {
            if(column < contentLayout.getChildCount()) {
                View columnView = contentLayout.getChildAt(column);
                if(columnView != null) {
                    return columnView;
                }
            }
        }
        return null;
    }

    /**
     * Picks the builder for a view type. Search results share the store music builder, new albums
     * share it with artist albums, and the cloud album and artist detail lists share one file
     * builder; every other type returns null.
     */
    protected View getViewByType(int viewType, int position, View contentLayout, ViewGroup parent) {
        switch (viewType) {
            case VIEW_TYPE_MUSIC:
                return getMusicListView(position, R.layout.music_store_music_list_item, contentLayout, parent);

            case VIEW_TYPE_NEW_ALBUM:
            case VIEW_TYPE_ARTIST_ALBUM:
                return getAlbumListView(position, R.layout.music_store_album_list_item, contentLayout, parent);

            case VIEW_TYPE_MUSIC_FOLDER:
                return getMusicFolderFolderView(position, R.layout.cloudlist_music_folder_one_item, contentLayout, parent);

            case VIEW_TYPE_ALBUM_MUSIC:
            case VIEW_TYPE_ARTIST_ALBUM_MUSIC:
                return getAlbumMusicListView(position, R.layout.music_store_album_music_list_item, contentLayout, parent);

            case VIEW_TYPE_MY_ALBUM:
                return getMyAlbumListView(position, R.layout.my_music_album_list_item, contentLayout, parent);

            case VIEW_TYPE_PLAYLIST_MUSIC:
                return getPlaylistView(position, R.layout.music_playlist_item, contentLayout, parent);

            case VIEW_TYPE_MY_ALBUM_MUSIC:
                return getMyAlbumMusicListView(position, R.layout.music_store_my_album_music_list_item, contentLayout, parent);

            case VIEW_TYPE_SEARCH_CONTENTS:
                return getMusicListView(position, R.layout.music_store_music_list_item, contentLayout, parent);

            case VIEW_TYPE_CLOUD_LIST:
                return getMusicCloudListView(position, R.layout.cloudlist_music_file_one_item, contentLayout, parent);

            case VIEW_TYPE_CLOUD_ALBUM_LIST:
                return getCloudAlbumListView(position, R.layout.music_cloud_album_list_item, contentLayout, parent);

            case VIEW_TYPE_CLOUD_ALBUM_DETAIL_LIST:
            case VIEW_TYPE_CLOUD_ARTIST_DETAIL_LIST:
                return getMusicCloudDetailListView(position, R.layout.cloudlist_music_file_one_item, contentLayout, parent);

            case VIEW_TYPE_CLOUD_ARTIST_LIST:
                return getCloudArtistListView(position, R.layout.music_cloud_artist_list_item, contentLayout, parent);

            default:
                break;
        }
        return null;
    }

    /**
     * Fills one list row. The column argument is the number of columns, and data positions run row
     * * column + i, so row 2 with 3 columns binds items 6, 7 and 8.
     */
    private void fillContentLayout(int row, int column, ViewGroup contenetLayout, ViewGroup parent) {
        if(contenetLayout == null) {
            return;
        }

        // 불필요한 View 감춤
        int childCount = contenetLayout.getChildCount();
        // Column slots at index column and beyond are hidden; for example, dropping from 3 columns
        // to 2 hides the third slot that a recycled wrapper still holds.
        if(column < childCount) {
            View hideChildView = null;
            for(int i=column; i<childCount; i++) {
                hideChildView = contenetLayout.getChildAt(i);
                if(hideChildView != null) {
                    hideChildView.setVisibility(View.GONE);
                }
            }
        }

        // 컬럼 뷰 세팅
        int dataCount = getDataCount();
        int dataPosition = 0;
        View contentView = null;

        // Every slot below the column count is made visible again because the step above may have
        // hidden it in an earlier bind.
        for(int i=0; i<column; i++) {
            dataPosition = (row * column) + i;
            View columnView = getContentColumnView(contenetLayout, i);
            if(columnView != null) {
                columnView.setVisibility(View.VISIBLE);
            }

            if(dataPosition < dataCount) { // View 표시
                contentView = getViewByType(mViewType, dataPosition, columnView, parent);
                if(contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }
            else {
                // A slot past the last item is bound to item 0 and made invisible, which keeps the
                // equal widths of a partial last row. Example: 7 items in 3 columns, row 2 covers
                // positions 6, 7 and 8, so slots 7 and 8 show item 0 invisibly.
                contentView = getViewByType(mViewType, 0, columnView, parent); // 빈슬롯을 채우기 위한 View 받아옴
                if(contentView != null) {
                    contentView.setVisibility(View.INVISIBLE);
                }
            }

            // ContentView 설정
            if(contentView != null) {
                // A view inflated without a parent has no layout params, so new ones with width 0
                // and weight 1 are set, splitting the row evenly between columns.
                LinearLayout.LayoutParams params = null;
                params = (LinearLayout.LayoutParams)contentView.getLayoutParams();
                if(params == null) {
                    contentView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                    params = (LinearLayout.LayoutParams)contentView.getLayoutParams();
                }
                // Columns after the first get a 2-pixel left margin as a gap between items.
                if(i > 0) {
                    params.setMargins(2, 0, 0, 0);
                }
            }

            // Only a newly built view is added to the container; on later binds it is found by
            // getContentColumnView and bound in place.
            if(columnView == null) {
                contenetLayout.addView(contentView);
            }
        }
    }

    /**
     * The position here is a row index, not a data index; fillContentLayout turns it into data
     * positions using mColumnCount.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView가 불완전 할 수 있으므로 재사용하기 위해 재구성
        int columnCount = mColumnCount;
        // The recycled view may be any view or may lack some slots, so a wrapper is reused or
        // inflated and then completely refilled.
        ViewGroup foundWrapperLayout = getWrapperLayout(convertView, parent);
        ViewGroup contenetLayout     = getContentLayout(foundWrapperLayout);

        // Clickable and focusable flags are set on every call because a recycled wrapper may come
        // from a bind with a different column count.
        if(1 < columnCount) { // 2컬럼 이상의 리스트 레이아웃 설정
            foundWrapperLayout.setClickable(true);
            foundWrapperLayout.setFocusable(true);
        }
        else { // 1컬럼 리스트 레이아웃 설정
            foundWrapperLayout.setClickable(false);
            foundWrapperLayout.setFocusable(false);
        }
        fillContentLayout(position, columnCount, contenetLayout, parent);
        return foundWrapperLayout;
    }

    public void setOnSubItemClickListener(OnSubItemClickListener l) {
        mButtonClickListener = l;
    }

    /**
     * Returns the holder stored in the row's tag, builds one for an untagged row, or makes an
     * empty holder when the row is null. Every tracked child is then set GONE, so each builder
     * must explicitly show each view it uses; views left alone stay hidden.
     */
    public ViewHolder getHolder(View row) {
        ViewHolder holder;
        if (row == null) {
            holder = new ViewHolder();
        }
        else {
            holder = (ViewHolder)row.getTag();
            if(holder == null) {
                holder = new ViewHolder(row);
            }
        }
        holder.setVisibleAll(View.GONE);
        return holder;
    }

    /**
     * Binds a store track row with album art, a "title - artist" line, album name, adult icon and
     * either a checkbox or the extra-menu button.
     */
    private View getMusicListView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        MusicBoxContentsListMemberDataSet data = (MusicBoxContentsListMemberDataSet)getItem(position);
        // A null item returns the row without calling getHolder, so a recycled row keeps whatever
        // it showed before.
        if(data == null) {
            return row;
        }

        // 뷰 설정
        ViewHolder holder = getHolder(row);

        // 컨텐츠 설정
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setClickable(true);
        holder.albumArtLayout.setFocusable(false);
        // Tapping the album art reports ID_ALBUM_INFO for this item.
        holder.setSubItemClickListener(holder.albumArtLayout, position, data);
        holder.albumArt.setVisibility(View.VISIBLE);

        mImageFetcher.loadImage(data.getImageFilePath(), holder.albumArt);

        // An empty artist gives just the title; otherwise the line is "title - artist", so title
        // "A" with artist "B" shows "A - B".
        String subTitle = data.getArtistName();
        if(TextUtils.isEmpty(subTitle))
            subTitle = "";
        else
            subTitle = " - " + subTitle;

        holder.title.setText(data.getTitle() + subTitle);
        holder.title.setVisibility(View.VISIBLE);

        holder.albumName.setText(data.getAlbumName());
        holder.albumName.setVisibility(View.VISIBLE);

        // The adult icon is only ever shown here; getHolder has already hidden it for other rows.
        if(data.isAdultMusic() && holder.adultIcon != null) {
            holder.adultIcon.setVisibility(View.VISIBLE);
        }

        holder.title.setTextColor(getColorDrawable(R.drawable.music_store_music_list_title_text_color)); // 공통리스트

        holder.albumName.setTextColor(getColorDrawable(R.drawable.music_store_music_list_artist_text_color)); // 공통리스트

        if(isSelected(position))
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_pre);
        else
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_nor);

        // In select mode the checkbox replaces the extra-menu button; otherwise the button is
        // wired and made visible.
        if(isSelectMode()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.exMenuBtn.setVisibility(View.GONE);
        }
        else {
            holder.setExMenuBtnHandler(position, data);
            holder.exMenuBtn.setVisibility(View.VISIBLE);
        }
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title, holder.albumName);
        return row;
    }

    /**
     * Binds a track row inside an album view: "title - artist" text, adult icon and selected
     * state, without album art.
     */
    private View getAlbumMusicListView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        MusicBoxContentsListMemberDataSet data = (MusicBoxContentsListMemberDataSet)getItem(position);
        if(data == null) {
            return row;
        }
        // 뷰 설정
        ViewHolder holder = getHolder(row);

        // 컨텐츠 설정
        holder.contentLayout.setVisibility(View.VISIBLE);

        String subTitle = data.getArtistName();
        if(TextUtils.isEmpty(subTitle))
            subTitle = "";
        else
            subTitle = " - " + subTitle;

        holder.title.setText(data.getTitle() + subTitle);
        holder.title.setVisibility(View.VISIBLE);

        if(data.isAdultMusic() && holder.adultIcon != null) {
            holder.adultIcon.setVisibility(View.VISIBLE);
        }

        // Both branches set the same colour list; only the selected flags differ, and the colour
        // list uses them to pick the text colour.
        if (isSelected(position)) {
            holder.title.setTextColor(getColorDrawable(R.drawable.music_store_music_list_title_text_color)); // 공통리스트
            holder.contentLayout.setSelected(true);
            holder.title.setSelected(true);
        }
        else {
            holder.title.setTextColor(getColorDrawable(R.drawable.music_store_music_list_title_text_color)); // 공통리스트
            holder.contentLayout.setSelected(false);
            holder.title.setSelected(false);
        }

        // In select mode the extra-menu button is left hidden by getHolder.
        if(!isSelectMode()) {
            if(holder.exMenuBtn != null) {
                holder.setExMenuBtnHandler(position, data);
                holder.exMenuBtn.setVisibility(View.VISIBLE);
            }
        }
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title);
        return row;
    }

    /**
     * Binds an album row with art, album name and artist, and tapping the art reports
     * ID_ALBUM_INFO.
     */
    private View getAlbumListView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        MusicBoxContentsListMemberDataSet data = (MusicBoxContentsListMemberDataSet)getItem(position);
        if(data == null) {
            return row;
        }

        // 뷰 설정
        ViewHolder holder = getHolder(row);

        // 컨텐츠 설정
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setClickable(true);
        holder.albumArtLayout.setFocusable(false);
        holder.setSubItemClickListener(holder.albumArtLayout, position, data);
        // The art comes from the base adapter's getThumbnail; when it returns null the art view
        // stays hidden.
        Bitmap temp = getThumbnail(position);

        if(temp != null) {
            holder.albumArt.setImageBitmap(temp);
            holder.albumArt.setVisibility(View.VISIBLE);
        }

        holder.title.setText(data.getAlbumName());
        holder.title.setVisibility(View.VISIBLE);

        holder.artist.setText(data.getArtistName());
        holder.artist.setVisibility(View.VISIBLE);

        if (isSelected(position)) {
            holder.contentLayout.setSelected(true);
            holder.title.setSelected(true);
            holder.artist.setSelected(true);
        }
        else {
            holder.contentLayout.setSelected(false);
            holder.title.setSelected(false);
            holder.artist.setSelected(false);
        }
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title, holder.artist);
        return row;
    }

    /**
     * Binds a cloud album tile: a background colour cycled by position, art loaded by thumbnail
     * path, and the album name or a fixed Korean text for an unknown album when the name is null
     * or empty.
     */
    private View getCloudAlbumListView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        UBMsMusicListAlbumFileInfoSet data = (UBMsMusicListAlbumFileInfoSet)getItem(position);
        if(data == null) {
            return row;
        }

        ViewHolder holder = getHolder(row);

        // 컨텐츠 설정
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setBackgroundColor(TYPE_CLOUD_ALBUM_BG_COLOR[position%5]);
        holder.albumArtLayout.setClickable(true);
        holder.albumArtLayout.setFocusable(false);
        holder.setSubItemClickListener(holder.albumArtLayout, position, data);
        // The art layout gets both listeners: a tap reports ID_ALBUM_INFO and a long press reports
        // ID_ALBUM_LONG_CLICK_INFO.
        holder.setSubItemLongClickListener(holder.albumArtLayout, position, data);
        holder.albumArt.setVisibility(View.VISIBLE);
        mImageFetcher.loadImage(data.getThumbPath(), holder.albumArt);

        holder.title.setVisibility(View.VISIBLE);
        // equalsIgnoreCase against "" is only an emptiness check here.
        if (data.getAlbumName() != null && !"".equalsIgnoreCase(data.getAlbumName())) {
            holder.title.setText(data.getAlbumName());
        }
        else {
            holder.title.setText("알 수 없는 앨범");
        }

        if(!isSelectMode()) {
            if(holder.exMenuBtn != null) {
                holder.setExMenuBtnHandler(position, data);
                holder.exMenuBtn.setVisibility(View.VISIBLE);
            }
        }
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title);
        return row;
    }

    /**
     * Binds a cloud file row for album or artist detail lists: thumbnail, name, artist and size.
     * Missing names and artists fall back to fixed Korean texts.
     */
    private View getMusicCloudDetailListView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        UBMsCloudMusicTuneFileInfoSet data = (UBMsCloudMusicTuneFileInfoSet)getItem(position);
        if(data == null) {
            return row;
        }

        // 뷰 설정
        ViewHolder holder = getHolder(row);
        holder.thumbnailLayout.setBackgroundColor(TYPE_CLOUD_ALBUM_BG_COLOR[position%5]);

        // Detail mode from the base adapter hides the thumbnail frame; otherwise the thumbnail and
        // its default icon are both shown.
        if(!isDetailMode()) {
            holder.mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mThumbnail.setVisibility(View.VISIBLE);
            holder.mDefIcon.setVisibility(View.VISIBLE);
            holder.thumbnailLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.thumbnailLayout.setVisibility(View.GONE);
        }

        String tmpStr = data.getName();
        if( tmpStr==null || tmpStr.isEmpty())
            tmpStr = "알 수 없는 파일";
        holder.title.setText(tmpStr);
        tmpStr = data.getArtist();
        if( tmpStr==null || tmpStr.isEmpty())
            tmpStr = "알 수 없는 가수";
        holder.artist.setText(tmpStr);
        // Byte sizes are turned into display strings by UBUtils.byteToQuotaString.
        holder.mSize.setText(UBUtils.byteToQuotaString(data.getSize()));

        holder.title.setVisibility(View.VISIBLE);
        holder.artist.setVisibility(View.VISIBLE);
        holder.mSize.setVisibility(View.VISIBLE);

        holder.setExMenuBtnHandler(position, data);

        mImageFetcher.loadImage(data.getThumbPath(), holder.mThumbnail);

        if (isSelected(position)) {
            holder.contentLayout.setSelected(true);
            holder.title.setSelected(true);
            holder.artist.setSelected(true);
            holder.mSize.setSelected(true);
        }
        else {
            holder.contentLayout.setSelected(false);
            holder.title.setSelected(false);
            holder.artist.setSelected(false);
            holder.mSize.setSelected(false);
        }

        // While any item is selected the extra-menu button is hidden, overriding whatever
        // setExMenuBtnHandler set just above.
        if(hasSelectedItem()) {
            holder.exMenuBtn.setVisibility(View.GONE);
        }
        else {
            holder.exMenuBtn.setVisibility(View.VISIBLE);
        }
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title, holder.artist, holder.mSize);
        return row;
    }

    /**
     * Binds a cloud music file row with thumbnail, name, registration date and size.
     */
    private View getMusicCloudListView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        UBMsCloudMusicTuneFileInfoSet data = (UBMsCloudMusicTuneFileInfoSet)getItem(position);
        if(data == null) {
            return row;
        }

        // 뷰 설정
        ViewHolder holder = getHolder(row);
        holder.thumbnailLayout.setBackgroundColor(TYPE_CLOUD_ALBUM_BG_COLOR[position%5]);

        if(!isDetailMode()) {
            holder.mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mThumbnail.setVisibility(View.VISIBLE);
            holder.mDefIcon.setVisibility(View.VISIBLE);
            holder.thumbnailLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.thumbnailLayout.setVisibility(View.GONE);
        }

        holder.title.setText(data.getName());
        // Registration dates are formatted by UBUtils.setFormattedDateKr.
        holder.mDate.setText(UBUtils.setFormattedDateKr(data.getRegdate()));
        holder.mSize.setText(UBUtils.byteToQuotaString(data.getSize()));

        holder.title.setVisibility(View.VISIBLE);
        holder.mDate.setVisibility(View.VISIBLE);
        holder.mSize.setVisibility(View.VISIBLE);

        holder.setExMenuBtnHandler(position, data);

        // With no thumbnail path the image is cleared, so a recycled row does not keep the
        // previous file's thumbnail.
        if(data.getThumbPath() != null && !data.getThumbPath().isEmpty()) {
            mImageFetcher.loadImage(data.getThumbPath(), holder.mThumbnail);
        }
        else {
            holder.mThumbnail.setImageBitmap(null);
        }

        if (isSelected(position)) {
            holder.contentLayout.setSelected(true);
            holder.title.setSelected(true);
            holder.mDate.setSelected(true);
            holder.mSize.setSelected(true);
        }
        else {
            holder.contentLayout.setSelected(false);
            holder.title.setSelected(false);
            holder.mDate.setSelected(false);
            holder.mSize.setSelected(false);
        }

        // Same rule as the detail list: any selected item hides the extra-menu button on every
        // row.
        if(hasSelectedItem()) {
            holder.exMenuBtn.setVisibility(View.GONE);
        }
        else {
            holder.exMenuBtn.setVisibility(View.VISIBLE);
        }

        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title, holder.mDate, holder.mSize);
        return row;
    }

    /**
     * Binds an item of a cloud folder listing, which is either a sub-folder or a music file in the
     * same layout.
     */
    private View getMusicFolderFolderView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;
        // 재사용할 수 없는 뷰면 새로 생성
        if(convertView == null || convertView.getId() != R.id.music_cloud_folder_list_item) {
            row = mInflater.inflate(resource, null);
        }

        UBMsMusicListFolderFileInfoSet data = (UBMsMusicListFolderFileInfoSet)getItem(position);
        // The holder is fetched before the null check, so a null item still leaves every tracked
        // child hidden.
        ViewHolder holder = getHolder(row);
        if(data == null) {
            return row;
        }

        // Folders show only the folder sub-layout with its own title, checkbox and menu button;
        // all other gbn values take the file branch.
        if (data.getGbn() == FOLDER_MUSIC_FOLDER) {
            holder.fileLayout.setVisibility(View.GONE);
            holder.folderLayout.setVisibility(View.VISIBLE);

            holder.foldertitle.setText(data.getName());
            holder.foldertitle.setVisibility(View.VISIBLE);


            holder.setExMenuBtnHandler(position, data);
            if(isSelected(position))
                holder.foldercheckBox.setBackgroundResource(R.drawable.btn_checkbox_pre);
            else
                holder.foldercheckBox.setBackgroundResource(R.drawable.btn_checkbox_nor);
            // In select mode the folder checkbox replaces the folder menu button.
            if(isSelectMode()) {
                holder.foldercheckBox.setVisibility(View.VISIBLE);
                holder.folderexMenuBtn.setVisibility(View.GONE);
            }
            else {
                holder.setExMenuBtnHandler(position, data);
                holder.folderexMenuBtn.setVisibility(View.VISIBLE);
            }
            UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.foldertitle);
        }
        else {
            // Files show thumbnail, name, date and size, with the checkbox in select mode and the
            // extra-menu button otherwise.
            holder.fileLayout.setVisibility(View.VISIBLE);
            holder.folderLayout.setVisibility(View.GONE);

            holder.mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mThumbnail.setVisibility(View.VISIBLE);
            holder.mDefIcon.setVisibility(View.VISIBLE);
            holder.thumbnailLayout.setVisibility(View.VISIBLE);

            holder.title.setText(data.getName());

            mImageFetcher.loadImage(data.getThumbPath(), holder.mThumbnail);
            holder.mDate.setText(UBUtils.setFormattedDateKr(data.getRegdate()));
            holder.mSize.setText(UBUtils.byteToQuotaString(data.getSize()));

            holder.title.setVisibility(View.VISIBLE);
            holder.mDate.setVisibility(View.VISIBLE);
            holder.mSize.setVisibility(View.VISIBLE);

            holder.setExMenuBtnHandler(position, data);
            if(isSelected(position)) {
                holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_pre);
                holder.title.setSelected(true);
                holder.mDate.setSelected(true);
                holder.mSize.setSelected(true);
            }
            else {
                holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_nor);
                holder.title.setSelected(false);
                holder.mDate.setSelected(false);
                holder.mSize.setSelected(false);
            }

            if(isSelectMode()) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.exMenuBtn.setVisibility(View.GONE);
            }
            else {
                holder.checkBox.setVisibility(View.GONE);
                holder.exMenuBtn.setVisibility(View.VISIBLE);
            }
            UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title, holder.mDate, holder.mSize);
        }
        return row;
    }

    /**
     * Binds a cloud artist row with the artist name and album and song counts.
     */
    private View getCloudArtistListView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        UBMsMusicListArtistFileInfoSet data = (UBMsMusicListArtistFileInfoSet)getItem(position);
        if(data == null) {
            return row;
        }

        // 뷰 설정
        ViewHolder holder = getHolder(row);

        holder.contentLayout.setVisibility(View.VISIBLE);
        String artistName = data.getArtist();
        String albumCnt = Integer.toString(data.getAlbumCnt());
        String songCnt = Integer.toString(data.getSongCnt());

        // An empty artist name becomes a fixed Korean text; otherwise each "&#39;" entity is
        // turned into an apostrophe, so "A&#39;B" shows "A'B".
        if( artistName  == null || artistName.length() ==  0 )
            artistName = "알 수 없는 가수";
        else if(artistName.contains("&#39;"))
            artistName = artistName.replace("&#39;","'");

        holder.title.setText(artistName);
        holder.title.setVisibility(View.VISIBLE);
        // Counts above 999 are capped as "999+" so the label keeps its width; 1200 shows "999+",
        // 42 shows "42".
        if(albumCnt == null) {
            albumCnt = "0";
        }
        else {
            int iCount = Integer.parseInt(albumCnt);
            if(iCount > 999) {
                albumCnt = "999+";
            }
        }
        if (songCnt == null) {
            songCnt = "0";
        }
        else {
            int iCount = Integer.parseInt(songCnt);
            if(iCount > 999) {
                songCnt = "999+";
            }
        }

        // The count labels are prefixed with the Korean words for album and song, so 42 albums
        // shows "앨범 42".
        holder.albumCnt.setText("앨범 " + albumCnt);
        holder.albumCnt.setVisibility(View.VISIBLE);
        holder.songCnt.setText("곡 " + songCnt);
        holder.songCnt.setVisibility(View.VISIBLE);

        if(!isSelectMode()) {
            if(holder.exMenuBtn != null) {
                holder.setExMenuBtnHandler(position, data);
                holder.exMenuBtn.setVisibility(View.VISIBLE);
            }
        }
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title, holder.songCnt, holder.albumCnt);
        return row;
    }

    /**
     * Binds a personal album row with name, song count, cloud-or-phone icon and checkbox or
     * extra-menu button.
     */
    private View getMyAlbumListView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        UBMsMusicMyAlbumInfoSet data = (UBMsMusicMyAlbumInfoSet)getItem(position);
        if(data == null) {
            return row;
        }

        String songCnt = Integer.toString(data.getMusicCount());
        if(songCnt == null)
            songCnt = "0";

        ViewHolder holder = getHolder(row);

        holder.contentLayout.setVisibility(View.VISIBLE);
        String albumName = data.getAlbumName();
        String albumTitle = "";
        // An empty album name is shown as "UNKNOWN MUSIC".
        if(TextUtils.isEmpty(albumName))
            albumTitle = "UNKNOWN MUSIC";
        else
            albumTitle  = albumName;
        holder.title.setText(albumTitle);
        holder.title.setVisibility(View.VISIBLE);

        holder.songCnt.setText(songCnt);
        holder.songCnt.setVisibility(View.VISIBLE);
        // The cloud-or-phone icon is shown for every personal album regardless of its data.
        holder.myalbumCloudOrPhone.setVisibility(View.VISIBLE);

        if (isSelected(position)) {
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_pre);
            holder.contentLayout.setSelected(true);
            holder.title.setSelected(true);
            holder.songCnt.setSelected(true);
        }
        else {
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_nor);
            holder.contentLayout.setSelected(false);
            holder.title.setSelected(false);
            holder.songCnt.setSelected(false);
        }

        if(isSelectMode()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.exMenuBtn.setVisibility(View.GONE);
        }
        else {
            if(holder.exMenuBtn != null) {
                holder.setExMenuBtnHandler(position, data);
                holder.exMenuBtn.setVisibility(View.VISIBLE);
            }
        }
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title, holder.songCnt);
        return row;
    }

    /**
     * Binds a track row inside a personal album, with album art, "title - artist", album name and,
     * while reordering, a checkbox and move handle.
     */
    private View getMyAlbumMusicListView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        UBMsMusicMyAlbumTuneListMusicInfoSet data = (UBMsMusicMyAlbumTuneListMusicInfoSet) getItem(position);
        if(data == null) {
            return row;
        }
        // 뷰 설정
        ViewHolder holder = getHolder(row);
        // The placeholder position keeps the row's size but shows nothing, through
        // setVisibleAll(INVISIBLE), and returns before any binding.
        if(mEmptyViewPosition == position) {
            holder.setVisibleAll(View.INVISIBLE);
            return row;
        }

        // 컨테츠 설정
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setClickable(true);
        holder.albumArtLayout.setFocusable(false);
        holder.albumArtLayout.setBackgroundColor(TYPE_CLOUD_ALBUM_BG_COLOR[position%5]);
        holder.albumArt.setVisibility(View.VISIBLE);
        mImageFetcher.loadImage(data.getPlayerImgPath(), holder.albumArt);

        String artistName = data.getArtistName();
        String albumName = data.getAlbumName();
        if(TextUtils.isEmpty(artistName))
            artistName = "알 수 없는 가수";
        if(TextUtils.isEmpty(albumName))
            albumName = "알 수 없는 앨범";

        // Title falls back to the file name and then to "Cloud Music.mp3"; artist and album names
        // fall back to fixed Korean texts.
        String title = data.getTitle();
        if(title == null || title.isEmpty()) {
            title = data.getFileName();
            if(title == null || title.isEmpty())
                title =  "Cloud Music.mp3";
        }
        String subTitle = title + " - " + artistName;
        holder.title.setText(subTitle);
        holder.title.setVisibility(View.VISIBLE);
        holder.albumName.setText(albumName);
        holder.albumName.setVisibility(View.VISIBLE);

        // While reordering, selection is shown by the checkbox image; outside it, by the content
        // layout's selected state.
        if(isSelected(position) && isPositionChangeMode()) {
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_pre);
        }
        else if(!isSelected(position) && isPositionChangeMode()) {
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_nor);
            holder.contentLayout.setSelected(false);
        }
        else if(isSelected(position)) {
            holder.contentLayout.setSelected(true);
        }
        else {
            holder.contentLayout.setSelected(false);
        }

        // While reordering, the move handle is shown but not clickable or focusable, so touches
        // reach mMoveItemTouchListener directly.
        if(isPositionChangeMode()) {
            // 체크박스
            holder.checkBox.setVisibility(View.VISIBLE);

            // 이동 핸들
            holder.moveHandle.setVisibility(View.VISIBLE);
            holder.moveHandle.setFocusable(false);
            holder.moveHandle.setClickable(false);
            holder.moveHandle.setOnTouchListener(mMoveItemTouchListener);
            if(mUseMovePositionTag) {
                holder.moveHandle.setTag(position);
            }
        }
        else {
            holder.setExMenuBtnHandler(position, data);
            holder.exMenuBtn.setVisibility(View.VISIBLE);
        }
        // Reordering or any selected item hides the extra-menu button, overriding the visibility
        // set in the branch above.
        if(isPositionChangeMode() || hasSelectedItem()) {
            holder.exMenuBtn.setVisibility(View.GONE);
        }
        else {
            holder.exMenuBtn.setVisibility(View.VISIBLE);
        }
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title, holder.albumName, holder.cloudOrPhone);

        return row;
    }

    /**
     * Binds a playback queue row with resized art, title, artist, source label, play indicator and
     * either edit controls or the quick menu.
     */
    private View getPlaylistView(int position, int resource, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = mInflater.inflate(resource, null);
        }

        MusicPlaybackDataSet data = (MusicPlaybackDataSet) getItem(position);
        if(data == null) {
            return row;
        }

        // 뷰 설정
        ViewHolder holder = getHolder(row);
        // Same placeholder handling as the personal album track rows.
        if(mEmptyViewPosition == position) {
            holder.setVisibleAll(View.INVISIBLE);
            return row;
        }

        // 컨텐츠 설정
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setVisibility(View.VISIBLE);
        holder.albumArtLayout.setClickable(true);
        holder.albumArtLayout.setFocusable(false);

        Bitmap temp = getThumbnail(position);
        if(temp != null) {
            // The thumbnail is scaled to 150 by 150 pixels through UBUtils.getResizedBitmap before
            // display.
            holder.albumArt.setImageBitmap(UBUtils.getResizedBitmap(temp, 150, 150));
            holder.albumArt.setVisibility(View.VISIBLE);
        }

        String title = data.getTitle();
        // Title falls back to the file name and then to "UNKNOWN MUSIC".
        if(TextUtils.isEmpty(title)) {
            title = data.getFileName();
            if(TextUtils.isEmpty(title))
                title = "UNKNOWN MUSIC";
        }

        UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), holder.title, holder.artist, holder.albumName, holder.cloudOrPhone);

        holder.title.setText(title);
        holder.title.setVisibility(View.VISIBLE);

        holder.artist.setText(data.getArtistName());
        holder.artist.setVisibility(View.VISIBLE);

        if(data.isAdultMusic() && holder.adultIcon != null) {
            holder.adultIcon.setVisibility(View.VISIBLE);
        }

        // 음원 종류 표시
        boolean isCloud = data.isMyMediaType();
        // A cloud item shows "Cloud", a storage item "Phone", and cloud wins when both flags are
        // set; with neither the label shows its layout text.
        boolean isPhone = data.isStorageType();

        holder.cloudOrPhone.setVisibility(View.VISIBLE);
        if(isCloud)
            holder.cloudOrPhone.setText("Cloud");
        else if(isPhone)
            holder.cloudOrPhone.setText("Phone");

        // Default colours are set first so a recycled row that was once the playing item loses its
        // highlight.
        holder.title.setTextColor(getColorDrawable(R.drawable.music_store_music_list_title_text_color)); // 공통리스트
        holder.artist.setTextColor(getColorDrawable(R.drawable.music_store_music_list_title_text_color)); // 공통리스트

        boolean isCurPlaying = false;
        // A row counts as playing only when DB id, id and type all match the player's current data
        // set.
        if((mCurPlayingDataSet != null) && (data.getDbId() == mCurPlayingDataSet.getDbId()) && (data.getId().equals(mCurPlayingDataSet.getId())) && (data.getType().equals(mCurPlayingDataSet.getType())))
            isCurPlaying = true;

        // The playing row gets the highlight colour. Its play icon is animated while playback runs
        // and hidden and stopped when paused; other rows keep the icon hidden by getHolder.
        if(isCurPlaying) {
            // 텍스트 컬러 설정
            holder.title.setTextColor(Color.parseColor(PLAYING_MUSIC_ITEM_TEXT_COLOR));

            // 플레이 아이콘 설정
            if(isMusicPlayingState) {
                holder.playIcon.setVisibility(View.VISIBLE);
                // The play icon's drawable must be an AnimationDrawable; start and stop are posted
                // so they run after this bind finishes.
                final AnimationDrawable animation = (AnimationDrawable)holder.playIcon.getDrawable();
                holder.playIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        animation.start();
                    }
                });
            }
            else {
                holder.playIcon.setVisibility(View.INVISIBLE);
                final AnimationDrawable animation = (AnimationDrawable)holder.playIcon.getDrawable();
                if(animation.isRunning()) {
                    holder.playIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            animation.stop();
                        }
                    });
                }
            }
        }

        if(isSelected(position))
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_pre);
        else
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_nor);

        // In select or reorder mode the checkbox and move handle replace the quick menu.
        if(isEditMode()) {
            // 체크 박스
            holder.checkBox.setVisibility(View.VISIBLE);

            // 이동 핸들
            holder.moveHandle.setVisibility(View.VISIBLE);
            holder.moveHandle.setFocusable(false);
            holder.moveHandle.setClickable(false);
            holder.moveHandle.setOnTouchListener(mMoveItemTouchListener);
            if(mUseMovePositionTag) {
                holder.moveHandle.setTag(position);
            }
        }
        else {
            // 빠른 메뉴 설정
            holder.playListQuickMenuLayout.setVisibility(View.VISIBLE);
            // The quick menu and all its children are re-enabled, then both the container and its
            // first child report ID_QUICK_LIST_MENU.
            enableDisableView(holder.playListQuickMenuLayout, true);
            holder.setSubItemClickListener(holder.playListQuickMenuLayout, position, data);
            holder.setSubItemClickListener(holder.playListQuickMenuLayout.getChildAt(0), position, data);
        }

        return row;
    }

    /**
     * Only stored; the list shows the new state after its next redraw.
     */
    public void setMusicPlayingState(boolean state) {
        isMusicPlayingState = state;
    }
    public boolean getMusicPlayingState() {
        return isMusicPlayingState;
    }

    /**
     * Delegates with a padding of 0.
     */
    public void setColumnCount(int columnCount, boolean refresh) {
        setColumnCount(columnCount, refresh, 0);
    }

    /**
     * Stores the column count and calls the base refresh with the flag; the padding argument is
     * not read.
     */
    public void setColumnCount(int columnCount, boolean refresh, int padding) {
        mColumnCount = columnCount;
        refresh(refresh);
    }

    /**
     * Nothing happens when the list already has one column.
     */
    public void setDefaultColumnCount(boolean refresh) {
        if(mColumnCount != 1) {
            mColumnCount = 1;
            refresh(refresh);
        }
    }

    // 하위 뷰까지 모두 활성/비활성 설정
    public void enableDisableView(View view, boolean enabled) {
        // Recurses through every descendant, so a whole sub-tree such as the quick menu is enabled
        // or disabled together.
        view.setEnabled(enabled);
        if(view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for(int i=0; i<group.getChildCount(); i++) {
                enableDisableView(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Told each time setPositionChangeMode runs, with the new mode.
     */
    public interface OnPositionChangeModeListener {
        void onPositionChangeMode(boolean modeOn);
    }

    /**
     * Called by the player receiver when the playing track's DB id changes.
     */
    public static interface OnPlayingMusicChangeLietener {
        public void onPlayingMusicChanged(MusicPlaybackDataSet item);
    }

    /**
     * Event ids for onListSubItemClick; this adapter raises ID_ALBUM_INFO, ID_EX_MENU_OPEN,
     * ID_ALBUM_LONG_CLICK_INFO and ID_QUICK_LIST_MENU.
     */
    public static interface OnSubItemClickListener {
        public static final int ID_CLICK 			= 0;
        public static final int ID_MUSICVIDEO 		= 1;
        public static final int ID_ALBUM_INFO 		= 2;
        public static final int ID_MODIFY 			= 3;
        public static final int ID_DOWNLOAD 		= 4;
        public static final int ID_UPLOAD 			= 5;
        public static final int ID_MY_ALBUM 		= 6;
        public static final int ID_ARTIST_INFO 		= 7;
        public static final int ID_DELETE 			= 8;
        public static final int ID_MODIFY_NAME	 	= 9;
        public static final int ID_PLAY_ALL		 	= 10;
        public static final int ID_EX_MENU_OPEN		= 11;
        public static final int ID_EX_MENU_CLOSE	= 12;
        public static final int ID_ALBUM_LONG_CLICK_INFO = 13;
        public static final int ID_QUICK_LIST_MENU	= 14;


        /**
         * The sender is the adapter that raised the event, so one listener can serve several
         * adapters; data is the bound item and position its data position.
         */
        public void onListSubItemClick(MusicStoreListAdapter sender, View v, Object data, int position, int id);
    }
}
