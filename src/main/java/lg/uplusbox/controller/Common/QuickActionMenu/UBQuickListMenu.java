/*
 * Builds a popup row of action buttons, each an icon plus a label, anchors it to a list item or
 * title view, and reports which action the user tapped. A constructor inflates the root layout. A
 * type code then picks parallel tables of action ids, labels and icons, and initTypeMenu turns
 * them into UBQuickActionItem entries; initMenu does the same from array resources. Every entry
 * passes through addActionItem, which keeps mActionItemList and the child views of mTrack in step
 * and wires up a click handler. A show overload measures the content, places the window above or
 * below the anchor and opens it, and mDidAction decides whether a later dismiss reaches the
 * caller's listener.
 */
package lg.uplusbox.controller.Common.QuickActionMenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Implements PopupWindow.OnDismissListener so that dismiss events pass through onDismiss, where
 * mDidAction filters them before they reach the nested OnDismissListener.
 */
public class UBQuickListMenu extends UBPopupWindows implements PopupWindow.OnDismissListener {

	/**
	 * Menu type codes given to the constructors. Each selects one button table in initTypeMenu. A
	 * code with no case there, like the default -1, adds no buttons.
	 */
	public static final int TYPE_CLOUD_PHOTO = 1;
	public static final int TYPE_CLOUD_VIDEO_FILE = 2;
	public static final int TYPE_CLOUD_VIDEO_FOLDER = 3;
	public static final int TYPE_CLOUD_MUSIC = 4;
	public static final int TYPE_CLOUD_DOCUMENT_FILE = 5;
	public static final int TYPE_CLOUD_DOCUMENT_FOLDER = 6;
	public static final int TYPE_CLOUD_MUSIC_ALBUM = 7;
	public static final int TYPE_CLOUD_MUSIC_FOLDER = 8;
	public static final int TYPE_STORAGE_ROOT_FOLDER = 10;
	public static final int TYPE_STORAGE_FOLDER = 11;
	public static final int TYPE_STORAGE_FILE = 12;
	public static final int TYPE_CLOUD_EXPLORER_FILE_PHOTO_MOVIE = 13;
	public static final int TYPE_CLOUD_EXPLORER_FILE_ETC = 14;
	public static final int TYPE_CLOUD_EXPLORER_FOLDER = 15;
	public static final int TYPE_CLOUD_EXPLORER_FILE_MUSIC = 16;
	public static final int TYPE_CLOUD_SEARCH_FOLDER = 17;
	public static final int TYPE_CLOUD_SEARCH_FILE = 18;
	public static final int TYPE_PHONE_MUSIC_LIST = 21;
	public static final int TYPE_CLOUD_MUSIC_LIST = 22;
	public static final int TYPE_MYALBUM_LIST = 23;
	public static final int TYPE_MYALBUM_PURCHASE = 24;
	public static final int TYPE_CLOUD_EXPLORER_TITLE_MENU = 25;

	/**
	 * Action ids that OnActionItemClickListener.onItemClick reports. The type tables below pair
	 * each id with a label and an icon. Items built by initMenu carry string resource ids instead.
	 */
	public static final int ID_DOWNLOAD = 100;
	public static final int ID_SHARE = 101;
	public static final int ID_DELETE = 102;	
	public static final int ID_INTEREST = 103;
	public static final int ID_RENAME = 104;
	public static final int ID_MUSICADD = 105;
	public static final int ID_MYALBUM = 106;
	public static final int ID_FILEINFO = 108;
	public static final int ID_FOLDERINFO = 109;
	public static final int ID_UPLOAD = 110;
	public static final int ID_MOVE = 111;
	public static final int ID_COPY = 112;
	public static final int ID_DETAIL_INFO = 113;
	public static final int ID_SEARCH = 114;
	public static final int ID_SELECT = 115;
	public static final int ID_NEW_FOLDER = 116;

	/**
	 * Values for mAnimStyle, read by setAnimationStyle. ANIM_AUTO selects the same center styles
	 * as ANIM_GROW_FROM_CENTER.
	 */
	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_AUTO = 4;
	
	/**
	 * Loop bounds for the type tables. Each must not exceed the length of the arrays it indexes,
	 * or initTypeMenu throws ArrayIndexOutOfBoundsException. STORAGE_MENU_BTN_COUNT bounds both
	 * the storage folder and the storage file tables, and both hold six rows.
	 */
	private static final int EXPLORER_MUSIC_MENU_BTN_COUNT = 5;
	private static final int EXPLORER_TITLE_MORE_MENU_BTN_COUNT = 3;
	private static final int CLOUD_GALLERY_MENU_BTN_COUNT = 5;
	private static final int CLOUD_VIDEO_FILE_MENU_BTN_COUNT = 5;
	private static final int CLOUD_VIDEO_FOLDER_MENU_BTN_COUNT = 2;
	private static final int CLOUD_MUISIC_MENU_BTN_COUNT = 4;
	private static final int CLOUD_MUSIC_FILE_MENU_BTN_COUNT = 5;
	private static final int CLOUD_MUSIC_ALBUM_MENU_BTN_COUNT = 2;	
	private static final int CLOUD_MUSIC_FOLDER_MENU_BTN_COUNT = 2;
	private static final int CLOUD_DOCU_FOLDER_MENU_BTN_COUNT = 2;
	private static final int CLOUD_SEARCH_MENU_BTN_COUNT = 1;
	private static final int STORAGE_ROOT_MENU_BTN_COUNT = 2;
	private static final int STORAGE_MENU_BTN_COUNT = 6;
	private static final int EXPLORER_FOLDER_MENU_BTN_COUNT = 6;
	private static final int EXPLORER_PHOTO_MOVIE_MENU_BTN_COUNT = 7;
	private static final int EXPLORER_ETC_MENU_BTN_COUNT = 5;
	private static final int PHONE_MUSIC_LIST_MENU_BTN_COUNT = 4;
	private static final int CLOUD_MUSIC_LIST_MENU_BTN_COUNT = 3;
	private static final int MYALBUM_LIST_MENU_BTN_COUNT = 2;
	private static final int MYALBUM_PURCHASE_LIST_MENU_BTN_COUNT = 0;

	private Context mContext;
	/**
	 * Holds one child view per action item, in the same order as mActionItemList.
	 */
	private ViewGroup mTrack;
	/**
	 * Box around the track. Both show overloads resize it and set its gravity; the four-argument
	 * show also sets its background.
	 */
	private LinearLayout mQickLayout;
	/**
	 * Background and pointer images of the pointer-style layout. The two-argument show only
	 * positions them when the layout has quick_point.
	 */
	private ImageView mQuickBg;
	private ImageView mQuickPoint;

	/**
	 * Loaded from R.anim.rail and given a custom overshoot curve. It plays on mTrack after
	 * showing, and only when mAnimateTrack is true.
	 */
	private Animation mTrackAnim;
	private LayoutInflater inflater;

	private int mAnimStyle;
	private boolean mAnimateTrack;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	/**
	 * Items in insertion order. Index i matches child i of mTrack because addActionItem appends to
	 * both and advances mChildPos at the same time.
	 */
	private List<UBQuickActionItem> mActionItemList = new ArrayList<UBQuickActionItem>();
	/**
	 * Set when a non-sticky item is tapped and cleared at each show. onDismiss only notifies
	 * mDismissListener while it is false.
	 */
	private boolean mDidAction;

	/**
	 * Index at which the next item view goes into mTrack. It is also the position captured by that
	 * item's click handler.
	 */
	private int mChildPos;
	/**
	 * List row position passed to show. It is forwarded as the second position in onItemClick, and
	 * the tab layout uses it to pick one of three columns.
	 */
	private int mListRealPos = 0;
	/**
	 * Menu type code. It stays -1 with the one-argument constructor, which then uses the list item
	 * layout and width.
	 */
	private int mType = -1;
	/**
	 * Measured width of mRootView, refreshed on every show.
	 */
	private int rootWidth = 0;
	
	private int mPhoneWidth = 0;
	// Cloud gallery
	private final int[] cloud_gallery_btn_ids = { ID_SHARE, ID_DELETE, ID_INTEREST, ID_RENAME, ID_FILEINFO };
	/**
	 * The tables are parallel: index i of the ids, strings and imgs arrays together describes one
	 * button. In these cloud tables the labels are literal text, used as is.
	 */
	private final String[] cloud_gallery_btn_strings = {"공유", "삭제", "중요표시", "이름변경", "파일정보"};
	private final int[] cloud_gallery_btn_imgs = { R.drawable.btn_list_share_nor, R.drawable.btn_list_delete_nor, R.drawable.btn_list_favorite_nor, R.drawable.btn_list_changename_nor, R.drawable.btn_list_info_nor};
	// Cloud video file
	private final int[] cloud_video_file_btn_ids = { ID_SHARE, ID_DELETE, ID_INTEREST, ID_RENAME, ID_FILEINFO };
	private final String[] cloud_video_file_btn_strings = {"공유", "삭제", "중요표시", "이름변경", "파일정보"};
	private final int[] cloud_video_file_btn_imgs = { R.drawable.ub_quick_share_btn_selector, R.drawable.ub_quick_delete_btn_selector, R.drawable.ub_quick_favorit_btn_selector, R.drawable.ub_quick_changename_btn_selector, R.drawable.ub_quick_info_btn_selector};
	// Cloud video folder
	private final int[] cloud_video_folder_btn_ids = { ID_RENAME, ID_FOLDERINFO };
	private final String[] cloud_video_folder_btn_strings = { "이름변경", "폴더정보"};
	private final int[] cloud_video_folder_btn_imgs = { R.drawable.btn_list_changename_nor, R.drawable.btn_list_info_nor};
	// Cloud music
	private final int[] cloud_music_btn_ids = { ID_MUSICADD, ID_DELETE, ID_RENAME, ID_FILEINFO };
	private final String[] cloud_music_btn_strings = {"담기", "삭제", "이름변경", "파일정보" };
	private final int[] cloud_music_btn_imgs = { R.drawable.btn_list_add_nor, R.drawable.btn_list_delete_nor, R.drawable.btn_list_changename_nor, R.drawable.btn_list_info_nor};
	// Cloud music album
	private final int[] cloud_music_album_btn_ids = { ID_MUSICADD, ID_DELETE };
	private final String[] cloud_music_album_btn_strings = { "담기", "삭제"};
	private final int[] cloud_music_album_btn_imgs = { R.drawable.btn_list_add_nor, R.drawable.btn_list_delete_nor};
	// Cloud music folder
	private final int[] cloud_music_folder_btn_ids = { ID_RENAME, ID_FILEINFO };
	private final String[] cloud_music_folder_btn_strings = { "이름변경", "폴더정보" };
	private final int[] cloud_music_folder_btn_imgs = { R.drawable.btn_list_changename_nor, R.drawable.btn_list_info_nor};
	// Cloud document file
	private final int[] cloud_docu_file_btn_ids = {ID_DELETE, ID_RENAME, ID_FILEINFO };
	private final String[] cloud_docu_file_btn_strings = {"삭제", "이름변경", "파일정보"};
	private final int[] cloud_docu_file_btn_imgs = { R.drawable.btn_list_delete_nor, R.drawable.btn_list_changename_nor, R.drawable.btn_list_info_nor};
	// Cloud document folder
	private final int[] cloud_docu_folder_btn_ids = { ID_RENAME, ID_FILEINFO };
	private final String[] cloud_docu_folder_btn_strings = { "이름변경", "폴더정보"};
	private final int[] cloud_docu_folder_btn_imgs = { R.drawable.btn_list_changename_nor, R.drawable.btn_list_info_nor};

	// Storage root folder
	private final int[] storage_root_folder_btn_ids = { ID_UPLOAD, ID_FOLDERINFO };
	/**
	 * From here on the label arrays hold string resource ids, which initTypeMenu resolves through
	 * getString. An id that is not a string resource makes getString throw
	 * Resources.NotFoundException.
	 */
	private final int[] storage_root_folder_btn_strings = { R.string.upload_short, R.string.quick_list_menu_item_folderinfo};
	private final int[] storage_root_folder_btn_imgs = { R.drawable.btn_list_upload3_nor, R.drawable.btn_list_info_nor};

	// Storage folder
	private final int[] storage_folder_btn_ids = { ID_UPLOAD, ID_DELETE, ID_RENAME, ID_MOVE, ID_COPY, ID_FOLDERINFO};
	private final int[] storage_folder_btn_strings = { R.string.upload_short, R.string.dialog_list_item_delete, R.string.dialog_list_item_rename, R.string.move, R.string.copy, R.string.quick_list_menu_item_folderinfo};
	private final int[] storage_folder_btn_imgs = { R.drawable.btn_list_upload3_nor, R.drawable.btn_list_delete_nor, R.drawable.btn_list_changename_nor, R.drawable.btn_list_move_nor, R.drawable.btn_list_copy_nor, R.drawable.btn_list_info_nor};

	// Storage file
	private final int[] storage_file_btn_ids = { ID_UPLOAD, ID_DELETE, ID_RENAME, ID_MOVE, ID_COPY, ID_FILEINFO };
	private final int[] storage_file_btn_strings = {R.string.upload_short, R.string.dialog_list_item_delete, R.string.dialog_list_item_rename, R.string.move, R.string.copy, R.string.quick_list_menu_item_fileinfo};
	private final int[] storage_file_btn_imgs = { R.drawable.btn_list_upload3_nor, R.drawable.btn_list_delete_nor, R.drawable.btn_list_changename_nor, R.drawable.btn_list_move_nor, R.drawable.btn_list_copy_nor, R.drawable.btn_list_info_nor};

	// explorer
	// Folder
	private final int[] explorer_folder_btn_ids = { ID_DELETE, ID_INTEREST, ID_RENAME, ID_MOVE, ID_COPY, ID_FOLDERINFO };
	private final int[] explorer_folder_btn_strings = { R.string.dialog_list_item_delete, R.string.dialog_list_item_favorite, R.string.dialog_list_item_rename, R.string.move, R.string.copy, R.string.quick_list_menu_item_folderinfo };
	private final int[] explorer_folder_btn_imgs = { R.drawable.btn_list_delete_nor, R.drawable.btn_list_favorite_nor, R.drawable.btn_list_changename_nor, R.drawable.btn_list_move_nor, R.drawable.btn_list_copy_nor, R.drawable.btn_list_info_nor};
	// File_Photo, Video
	private final int[] explorer_file_photo_movie_btn_ids = { ID_SHARE, ID_DELETE, ID_INTEREST, ID_RENAME, ID_MOVE, ID_COPY, ID_FILEINFO};
	private final int[] explorer_file_photo_movie_btn_strings = { R.string.more_menu_share, R.string.dialog_list_item_delete, R.string.dialog_list_item_favorite, R.string.dialog_list_item_rename, R.string.move, R.string.copy, R.string.quick_list_menu_item_fileinfo};
	private final int[] explorer_file_photo_movie_btn_imgs = { R.drawable.ub_quick_share_btn_selector, R.drawable.btn_list_delete_nor, R.drawable.btn_list_favorite_nor, R.drawable.btn_list_changename_nor, R.drawable.btn_list_move_nor, R.drawable.btn_list_copy_nor, R.drawable.btn_list_info_nor};
	// File_other doc ppt
	private final int[] explorer_file_etc_btn_ids = {ID_DELETE, ID_RENAME, ID_MOVE, ID_COPY, ID_FILEINFO };
	private final int[] explorer_file_etc_btn_strings = { R.string.dialog_list_item_delete, R.string.dialog_list_item_rename, R.string.move, R.string.copy, R.string.quick_list_menu_item_fileinfo};
	private final int[] explorer_file_etc_btn_imgs = { R.drawable.btn_list_delete_nor, R.drawable.btn_list_changename_nor, R.drawable.btn_list_move_nor, R.drawable.btn_list_copy_nor, R.drawable.btn_list_info_nor};
	// File_Music
	private final int[] explorer_file_music_btn_ids = { ID_DELETE, ID_RENAME, ID_MOVE, ID_COPY, ID_FILEINFO };
	private final int[] explorer_file_music_btn_strings = { R.string.dialog_list_item_delete, R.string.dialog_list_item_rename, R.string.move, R.string.copy, R.string.quick_list_menu_item_fileinfo};
	private final int[] explorer_file_music_btn_imgs = { R.drawable.btn_list_delete_nor, R.drawable.btn_list_changename_nor, R.drawable.btn_list_move_nor, R.drawable.btn_list_copy_nor, R.drawable.btn_list_info_nor};

	// Cloud search folder
	private final int[] cloud_search_folder_btn_ids = { ID_FOLDERINFO };
	private final int[] cloud_search_folder_btn_strings = { R.string.quick_list_menu_item_folderinfo };
	private final int[] cloud_search_folder_btn_imgs = { R.drawable.btn_list_info_nor};

	// Cloud search file
	private final int[] cloud_search_file_btn_ids = { ID_FILEINFO };
	private final int[] cloud_search_file_btn_strings = { R.string.quick_list_menu_item_fileinfo };
	private final int[] cloud_search_file_btn_imgs = { R.drawable.btn_list_info_nor};

	// Phone music list
	private final int[] phone_music_list_btn_ids = { ID_UPLOAD, ID_MYALBUM, ID_DELETE, ID_FILEINFO };
	private final int[] phone_music_list_btn_strings = { R.string.quick_list_menu_item_upload, R.string.quick_list_menu_item_add_to_myalbum, R.string.quick_list_menu_item_delete, R.string.quick_list_menu_item_fileinfo};
	private final int[] phone_music_list_btn_imgs = { R.drawable.btn_list_upload3_nor, R.drawable.btn_list_add_dim, R.drawable.btn_list_delete_nor, R.drawable.btn_list_info_nor};

	// Cloud music list
	private final int[] cloud_music_list_btn_ids = { ID_MYALBUM, ID_DELETE, ID_FILEINFO };
	private final int[] cloud_music_list_btn_strings = { R.string.quick_list_menu_item_add_to_myalbum, R.string.quick_list_menu_item_delete, R.string.quick_list_menu_item_fileinfo};
	private final int[] cloud_music_list_btn_imgs = { R.drawable.btn_list_add_nor, R.drawable.btn_list_delete_nor, R.drawable.btn_list_info_nor};

	// My Album Tab
	private final int[] myalbum_list_btn_ids = { ID_RENAME, ID_DELETE};
	private final String[] myalbum_list_btn_strings = { "이름변경", "삭제" };
	private final int[] myalbum_list_btn_imgs = { R.drawable.btn_list_changename_nor, R.drawable.btn_list_delete_nor};
	// My Purchased Album Tab
	private final int[] myalbum_purchase_list_btn_ids = new int[0];
	private final String[] myalbum_purchase_list_btn_strings = new String[0];
	private final int[] myalbum_purchase_list_btn_imgs = new int[0];

	// Explorer title menu
	private final int[] explorer_title_menu_ids = { ID_SEARCH, ID_SELECT, ID_NEW_FOLDER };
	/**
	 * The title menu has no icon table. initTypeMenu passes a null icon, so addActionItem hides
	 * the image view.
	 */
	private final int[] explorer_title_menu_strings = { R.string.search, R.string.select, R.string.new_folder };

	/**
	 * Builds an empty menu with no type table applied, so items come only from initMenu or direct
	 * addActionItem calls. The root layout is set here first, because addActionItem inserts into
	 * mTrack.
	 */
	public UBQuickListMenu(Context context) {
		super(context);
		mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager defaultDisplay = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mPhoneWidth = defaultDisplay.getDefaultDisplay().getWidth();
		mTrackAnim = AnimationUtils.loadAnimation(context, R.anim.rail);

		// Maps t to 1.2 - (1.55t - 1.1)^2. At t=0 this gives 1.2 - 1.21 = -0.01; the peak of 1.2
		// comes at t = 1.1/1.55, about 0.71; at t=1 it gives 1.2 - 0.2025 = 0.9975. So the track
		// overshoots past its end value and settles just short of it.
		mTrackAnim.setInterpolator(new Interpolator() {
			public float getInterpolation(float t) {
				t = t * 1.55f - 1.1f;
				return 1.2f - t * t;
			}
		});

		setRootViewId(R.layout.ub_list_more_quickaction);
		mAnimStyle = ANIM_AUTO;
		mAnimateTrack = false;
		mChildPos = 0;
		mListRealPos = 0;
	}
	
	/**
	 * Same setup as the one-argument constructor, then fills the menu from the table that type
	 * selects. setRootViewId runs before initTypeMenu because the item views are inserted into the
	 * mTrack it inflates.
	 */
	public UBQuickListMenu(Context context, int type) {
		super(context);
		mContext = context;
		mType = type;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager defaultDisplay = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mPhoneWidth = defaultDisplay.getDefaultDisplay().getWidth();
		mTrackAnim = AnimationUtils.loadAnimation(context, R.anim.rail);

		mTrackAnim.setInterpolator(new Interpolator() {
			public float getInterpolation(float t) {
				t = t * 1.55f - 1.1f;
				return 1.2f - t * t;
			}
		});

		setRootViewId(R.layout.ub_list_more_quickaction);
		mAnimStyle = ANIM_AUTO;
		mAnimateTrack = false;
		mChildPos = 0;
		mListRealPos = 0;
		
		initTypeMenu(type);
	}
	/**
	 * Same as the typed constructor but inflates a caller-supplied layout. That layout needs
	 * R.id.tracks for adding items and R.id.quick_layout for show.
	 */
	public UBQuickListMenu(Context context, int type, int layout) {
		super(context);
		mContext = context;
		mType = type;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager defaultDisplay = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mPhoneWidth = defaultDisplay.getDefaultDisplay().getWidth();
		mTrackAnim = AnimationUtils.loadAnimation(context, R.anim.rail);

		mTrackAnim.setInterpolator(new Interpolator() {
			public float getInterpolation(float t) {
				t = t * 1.55f - 1.1f;
				return 1.2f - t * t;
			}
		});

		setRootViewId(layout);
		mAnimStyle = ANIM_AUTO;
		mAnimateTrack = false;
		mChildPos = 0;
		mListRealPos = 0;
		
		initTypeMenu(type);
	}

	/**
	 * Adds one item per entry of two parallel array resources. menuTexts is read twice: as a
	 * TypedArray for each entry's resource id, which becomes the action id (-1 for a plain string
	 * entry), and as a string array for the label. menuImgs supplies the icon at the same index.
	 * The loop length comes from menuTexts, so menuImgs needs at least as many entries.
	 */
	public void initMenu(int menuTexts , int menuImgs) {
		TypedArray menuTextsTA = mContext.getResources().obtainTypedArray(menuTexts);
		String[] menuTextStrs = mContext.getResources().getStringArray(menuTexts);
		TypedArray menuImgsTA = mContext.getResources().obtainTypedArray(menuImgs);
		
		int nActionCount = menuTextStrs.length;
		for (int i = 0 ; i < nActionCount ; i++) {
			// The preference is read on every pass. Skipped entries take no track slot, so later
			// items move to lower positions; use the action id rather than the position to
			// identify them.
			if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) == true) {
				// Google One 이전 완료 시 삭제 메뉴 제외
				if (menuTextsTA.getResourceId(i, -1) == R.string.ub_album_delete
						|| menuTextsTA.getResourceId(i, -1) == R.string.more_menu_delete) {
					continue;
				}
			}

			addActionItem(new UBQuickActionItem(menuTextsTA.getResourceId(i, -1),
					menuTextStrs[i],
					menuImgsTA.getDrawable(i)));
		}

		// Both TypedArrays are released here; no entry is read after this point.
		menuTextsTA.recycle();
		menuImgsTA.recycle();
	}
	
	/**
	 * Each case walks one parallel table and adds one item per row, dropping ID_DELETE, ID_MOVE
	 * and ID_COPY when the preference flag is set. Example: TYPE_STORAGE_FOLDER has six rows; with
	 * the flag set only ID_UPLOAD, ID_RENAME and ID_FOLDERINFO are added, at track positions 0, 1
	 * and 2. A type with no case adds nothing.
	 */
	private void initTypeMenu(int type) {

		// Set before any item is added, because addActionItem reads mType to choose the item
		// layout, width and height override.
		mType = type;
		// Google One 이전 완료 시 삭제/이동/복사 메뉴 제외
		boolean isGooleOneComplete = UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext);
		switch (type){
		
		case(TYPE_CLOUD_PHOTO): 
			for(int i=0; i<CLOUD_GALLERY_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (cloud_gallery_btn_ids[i] == ID_DELETE
							|| cloud_gallery_btn_ids[i] == ID_MOVE
							|| cloud_gallery_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_gallery_btn_ids[i], cloud_gallery_btn_strings[i], 
						mContext.getResources().getDrawable(cloud_gallery_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_VIDEO_FILE): 
			for(int i=0; i<CLOUD_VIDEO_FILE_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (cloud_video_file_btn_ids[i] == ID_DELETE
							|| cloud_video_file_btn_ids[i] == ID_MOVE
							|| cloud_video_file_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_video_file_btn_ids[i], cloud_video_file_btn_strings[i] , 
						mContext.getResources().getDrawable(cloud_video_file_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_VIDEO_FOLDER): 
			for(int i=0; i<CLOUD_VIDEO_FOLDER_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (cloud_video_folder_btn_ids[i] == ID_DELETE
							|| cloud_video_folder_btn_ids[i] == ID_MOVE
							|| cloud_video_folder_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_video_folder_btn_ids[i],
						cloud_video_folder_btn_strings[i], 
						mContext.getResources().getDrawable(cloud_video_folder_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_MUSIC):
			for(int i=0; i<CLOUD_MUISIC_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (cloud_music_btn_ids[i] == ID_DELETE
							|| cloud_music_btn_ids[i] == ID_MOVE
							|| cloud_music_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_music_btn_ids[i], cloud_music_btn_strings[i] , 
						mContext.getResources().getDrawable(cloud_music_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_DOCUMENT_FILE): 
			// This case and the next are bounded by the array length rather than by a count
			// constant.
			for(int i=0; i<cloud_docu_file_btn_ids.length; i++){
				if (isGooleOneComplete == true
						&& (cloud_docu_file_btn_ids[i] == ID_DELETE
							|| cloud_docu_file_btn_ids[i] == ID_MOVE
							|| cloud_docu_file_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_docu_file_btn_ids[i], cloud_docu_file_btn_strings[i] , 
						mContext.getResources().getDrawable(cloud_docu_file_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_DOCUMENT_FOLDER): 
			for(int i=0; i<cloud_docu_folder_btn_ids.length; i++){
				if (isGooleOneComplete == true
						&& (cloud_docu_folder_btn_ids[i] == ID_DELETE
							|| cloud_docu_folder_btn_ids[i] == ID_MOVE
							|| cloud_docu_folder_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_docu_folder_btn_ids[i], cloud_docu_folder_btn_strings[i] , 
						mContext.getResources().getDrawable(cloud_docu_folder_btn_imgs[i])));
			}
			break;
		
		case (TYPE_CLOUD_MUSIC_ALBUM): 
			for(int i=0; i<CLOUD_MUSIC_ALBUM_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (cloud_music_album_btn_ids[i] == ID_DELETE
							|| cloud_music_album_btn_ids[i] == ID_MOVE
							|| cloud_music_album_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_music_album_btn_ids[i], cloud_music_album_btn_strings[i] , 
						mContext.getResources().getDrawable(cloud_music_album_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_MUSIC_FOLDER):
			for(int i=0; i<CLOUD_MUSIC_FOLDER_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (cloud_music_folder_btn_ids[i] == ID_DELETE
							|| cloud_music_folder_btn_ids[i] == ID_MOVE
							|| cloud_music_folder_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_music_folder_btn_ids[i], cloud_music_folder_btn_strings[i] , 
						mContext.getResources().getDrawable(cloud_music_folder_btn_imgs[i])));
			}
			break;

		case (TYPE_STORAGE_ROOT_FOLDER): 
			for(int i=0; i<STORAGE_ROOT_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (storage_root_folder_btn_ids[i] == ID_DELETE
							|| storage_root_folder_btn_ids[i] == ID_MOVE
							|| storage_root_folder_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(storage_root_folder_btn_ids[i], 
						mContext.getResources().getString(storage_root_folder_btn_strings[i]), 
						mContext.getResources().getDrawable(storage_root_folder_btn_imgs[i])));
			}
			break;

		case (TYPE_STORAGE_FOLDER):
			for(int i=0; i<STORAGE_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (storage_folder_btn_ids[i] == ID_DELETE
							|| storage_folder_btn_ids[i] == ID_MOVE
							|| storage_folder_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(storage_folder_btn_ids[i], 
						mContext.getResources().getString(storage_folder_btn_strings[i]), 
						mContext.getResources().getDrawable(storage_folder_btn_imgs[i])));
			}
			break;

		case (TYPE_STORAGE_FILE): 
			// Uses the same count constant as the folder case; storage_file_btn_ids also has six
			// rows.
			for(int i=0; i<STORAGE_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (storage_file_btn_ids[i] == ID_DELETE
							|| storage_file_btn_ids[i] == ID_MOVE
							|| storage_file_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(storage_file_btn_ids[i], 
						mContext.getResources().getString(storage_file_btn_strings[i]), 
						mContext.getResources().getDrawable(storage_file_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_EXPLORER_FOLDER): 
			for(int i=0; i<EXPLORER_FOLDER_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (explorer_folder_btn_ids[i] == ID_DELETE
							|| explorer_folder_btn_ids[i] == ID_MOVE
							|| explorer_folder_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(explorer_folder_btn_ids[i], 
						mContext.getResources().getString(explorer_folder_btn_strings[i]), 
						mContext.getResources().getDrawable(explorer_folder_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_EXPLORER_FILE_PHOTO_MOVIE): 
			// Seven rows. With the flag set, ID_SHARE, ID_INTEREST, ID_RENAME and ID_FILEINFO
			// remain, at positions 0 to 3.
			for(int i=0; i<EXPLORER_PHOTO_MOVIE_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true &&
						(explorer_file_photo_movie_btn_ids[i] == ID_DELETE
							|| explorer_file_photo_movie_btn_ids[i] == ID_MOVE
							|| explorer_file_photo_movie_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(explorer_file_photo_movie_btn_ids[i],
						mContext.getResources().getString(explorer_file_photo_movie_btn_strings[i]), 
						mContext.getResources().getDrawable(explorer_file_photo_movie_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_EXPLORER_FILE_ETC): 
			for(int i=0; i<EXPLORER_ETC_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (explorer_file_etc_btn_ids[i] == ID_DELETE
							|| explorer_file_etc_btn_ids[i] == ID_MOVE
							|| explorer_file_etc_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(explorer_file_etc_btn_ids[i], 
						mContext.getResources().getString(explorer_file_etc_btn_strings[i]), 
						mContext.getResources().getDrawable(explorer_file_etc_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_EXPLORER_FILE_MUSIC): 
			for(int i=0; i<EXPLORER_MUSIC_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (explorer_file_music_btn_ids[i] == ID_DELETE
							|| explorer_file_music_btn_ids[i] == ID_MOVE
							|| explorer_file_music_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(explorer_file_music_btn_ids[i], 
						mContext.getResources().getString(explorer_file_music_btn_strings[i]), 
						mContext.getResources().getDrawable(explorer_file_music_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_SEARCH_FOLDER):
			for(int i=0; i<CLOUD_SEARCH_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (cloud_search_folder_btn_ids[i] == ID_DELETE
							|| cloud_search_folder_btn_ids[i] == ID_MOVE
							|| cloud_search_folder_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_search_folder_btn_ids[i], 
						mContext.getResources().getString(cloud_search_folder_btn_strings[i]), 
						mContext.getResources().getDrawable(cloud_search_folder_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_SEARCH_FILE): 
			for(int i=0; i<CLOUD_SEARCH_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (cloud_search_file_btn_ids[i] == ID_DELETE
							|| cloud_search_file_btn_ids[i] == ID_MOVE
							|| cloud_search_file_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_search_file_btn_ids[i], 
						mContext.getResources().getString(cloud_search_file_btn_strings[i]), 
						mContext.getResources().getDrawable(cloud_search_file_btn_imgs[i])));
			}
			break;

		case (TYPE_PHONE_MUSIC_LIST): 
			// With the flag set, ID_DELETE drops out and ID_UPLOAD, ID_MYALBUM and ID_FILEINFO
			// remain at positions 0 to 2.
			for(int i=0; i<PHONE_MUSIC_LIST_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (phone_music_list_btn_ids[i] == ID_DELETE
							|| phone_music_list_btn_ids[i] == ID_MOVE
							|| phone_music_list_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(phone_music_list_btn_ids[i], 
						mContext.getResources().getString(phone_music_list_btn_strings[i]), 
						mContext.getResources().getDrawable(phone_music_list_btn_imgs[i])));
			}
			break;

		case (TYPE_CLOUD_MUSIC_LIST): 
			for(int i=0; i<CLOUD_MUSIC_LIST_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (cloud_music_list_btn_ids[i] == ID_DELETE
							|| cloud_music_list_btn_ids[i] == ID_MOVE
							|| cloud_music_list_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(cloud_music_list_btn_ids[i], 
						mContext.getResources().getString(cloud_music_list_btn_strings[i]), 
						mContext.getResources().getDrawable(cloud_music_list_btn_imgs[i])));
			}
			break;

		case (TYPE_MYALBUM_LIST): 
			// With the flag set, this table loses ID_DELETE and keeps only ID_RENAME.
			for(int i=0; i<MYALBUM_LIST_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (myalbum_list_btn_ids[i] == ID_DELETE
							|| myalbum_list_btn_ids[i] == ID_MOVE
							|| myalbum_list_btn_ids[i] == ID_COPY)) {
					continue;
				}

				addActionItem(new UBQuickActionItem(myalbum_list_btn_ids[i], myalbum_list_btn_strings[i] , 
						mContext.getResources().getDrawable(myalbum_list_btn_imgs[i])));
			}
			break;
			
		case (TYPE_CLOUD_EXPLORER_TITLE_MENU): 
			for(int i=0; i<EXPLORER_TITLE_MORE_MENU_BTN_COUNT; i++){
				if (isGooleOneComplete == true
						&& (explorer_title_menu_ids[i] == ID_DELETE
							|| explorer_title_menu_ids[i] == ID_MOVE
							|| explorer_title_menu_ids[i] == ID_COPY)) {
					continue;
				}

				// Passes the row index i to addActionItem, which hides the separator on the item
				// with index 2, the last of the three title entries. i counts table rows, not
				// added items; the two agree only because this table has no delete, move or copy
				// rows.
				addActionItem(new UBQuickActionItem(explorer_title_menu_ids[i], 
						mContext.getResources().getString(explorer_title_menu_strings[i]), null), i);
			}
			break;
		}
	}

	/**
	 * pos indexes mActionItemList, which matches the track position. An index outside 0 to size-1
	 * throws IndexOutOfBoundsException.
	 */
	public UBQuickActionItem getActionItem(int pos) {
		return mActionItemList.get(pos);
	}
	
	public int getTotalActionCnt() {
		return mActionItemList.size();
	}
	
	/**
	 * Inflates the layout without a parent, caches its tracks, quick_layout, quick_bg and
	 * quick_point views (any of them is null if the layout lacks it), and installs the layout as
	 * the popup content. Call it before adding items: the track is looked up only here, so item
	 * views added earlier stay in the old root.
	 */
	public void setRootViewId(int id) {
		mRootView = (ViewGroup) inflater.inflate(id, null);
		mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
		mQickLayout = (LinearLayout) mRootView.findViewById(R.id.quick_layout);
		mQuickBg = (ImageView) mRootView.findViewById(R.id.quick_bg);
		mQuickPoint = (ImageView) mRootView.findViewById(R.id.quick_point);

		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(mRootView);
	}
	/**
	 * Turns the rail animation on mTrack on or off for later show calls.
	 */
	public void mAnimateTrack(boolean animateTrack) {
		mAnimateTrack = animateTrack;
	}

	/**
	 * Takes one of the ANIM_ constants. Any other value makes setAnimationStyle leave the window's
	 * animation unchanged.
	 */
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}

	/**
	 * viewPos is a child index of mTrack, equal to the item's index in mActionItemList, and items
	 * dropped by the preference filter are not counted. The container and each of its direct
	 * ImageView or TextView children get the same enabled state, so their selectors follow it.
	 * viewPos must name an existing child.
	 */
	public void setEnableButton(int viewPos, boolean isEnable) {
		mTrack.getChildAt(viewPos).setEnabled(isEnable);

		if (mTrack.getChildAt(viewPos) instanceof ViewGroup) {
			ViewGroup mLayoutView = (ViewGroup) mTrack.getChildAt(viewPos);
			int cntView = mLayoutView.getChildCount();
			for (int i = 0; i < cntView; i++) {
				View btnView = mLayoutView.getChildAt(i);
				if (btnView instanceof ImageView) {
					((ImageView) btnView).setEnabled(isEnable);
				}

				if (btnView instanceof TextView) {
					((TextView) btnView).setEnabled(isEnable);
				}
			}
		}
	}
	/**
	 * Appends the item to mActionItemList, inflates a view for it, fills in icon and title, and
	 * inserts the view into mTrack at mChildPos. viewIDArray is optional; only its first value is
	 * read, and only by the title menu. Add items before show, since the popup size is measured
	 * from the track contents.
	 */
	public void addActionItem(UBQuickActionItem action, final int... viewIDArray) {
		mActionItemList.add(action);

		String title = action.getTitle();
		Drawable icon = action.getIcon();

		// Layout and width both depend on mType, so mType must be set before this call.
		View container = getLayoutFromType();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		params.width = getViewWidthFromType();
		params.gravity = Gravity.CENTER;
				
		// Except in the title menu, a device model check replaces the height with a dimension
		// resource; every other device keeps MATCH_PARENT.
		if (mType != TYPE_CLOUD_EXPLORER_TITLE_MENU) {
			if (Build.MODEL.equals("LG-P451L")) // LG-P451L 대상 버튼 높이 변경
				params.height = mContext.getResources().getDimensionPixelSize(R.dimen.common_110px);
		}

		container.setLayoutParams(params);

		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView txtTitle = (TextView) container.findViewById(R.id.tv_title);		
		// Item layouts must contain R.id.tv_title, since the typeface is applied to it directly.
		txtTitle.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
		
		// Hides the separator line on the title menu item added with index 2. Other menu types
		// ignore viewIDArray.
		if (viewIDArray != null && viewIDArray.length > 0 && (mType == TYPE_CLOUD_EXPLORER_TITLE_MENU && viewIDArray[0] == 2)) {
			View v = container.findViewById(R.id.separator_line);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}

		// A null icon, as in the title menu, hides the image view instead of leaving an empty
		// slot. A null title hides the text view in the same way.
		if (img != null) {
			if (icon != null) {
				img.setImageDrawable(icon);
			} else {
				img.setVisibility(View.GONE);
			}
		}

		if (txtTitle != null) {
			if (title != null) {
				txtTitle.setText(title);
			} else {
				txtTitle.setVisibility(View.GONE);
			}
		}

		// Captured as finals so each click reports the position and id this item had when it was
		// added, not values belonging to later items.
		final int pos = mChildPos;
		final int actionId = action.getActionId();

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dismiss decision, while the menu is still open.
				// With no listener set, nothing is reported, but the menu still closes for a
				// non-sticky item.
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(UBQuickListMenu.this, pos,
							mListRealPos, actionId);
				}
				// Sticky items leave the menu open. A non-sticky item sets mDidAction first, so
				// the dismiss that follows does not reach mDismissListener. The dismiss is posted
				// to the view's queue, so it runs after the current click handling.
				if (!getActionItem(pos).isSticky()) {
					mDidAction = true;
					v.post(new Runnable() {

						@Override
						public void run() {
							dismiss();
						}
					});
				}
			}
		});

		container.setFocusable(true);
		container.setClickable(true);
		// Inserting at mChildPos and then incrementing it keeps the view order equal to the list
		// order.
		mTrack.addView(container, mChildPos);
		mChildPos++;
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * Uses the title menu item layout only for TYPE_CLOUD_EXPLORER_TITLE_MENU; every other type,
	 * including -1, uses the list item layout.
	 */
	private View getLayoutFromType() {
		if (mType == TYPE_CLOUD_EXPLORER_TITLE_MENU) {
			return inflater.inflate(R.layout.ub_title_more_menu_layout, null);
		} else {
			return inflater.inflate(R.layout.ub_list_more_action_item, null);
		}
	}

	/**
	 * Width in pixels for each item container, chosen by the same type test as the layout.
	 */
	private int getViewWidthFromType() {
		if (mType == TYPE_CLOUD_EXPLORER_TITLE_MENU) {
			return mContext.getResources().getDimensionPixelSize(R.dimen.common_246px);
		} else {
			return mContext.getResources().getDimensionPixelSize(R.dimen.common_116px);
		}
	}

	/**
	 * Shows with no list position, no dip offset and no tab layout. The -1 becomes the second
	 * position in onItemClick.
	 */
	public void show(View anchor) {
		show(anchor, -1, false, false);
	}
	
	/**
	 * Positions the popup against the anchor's rectangle on screen. The side is above when the
	 * space under the anchor is smaller than the common_135px dimension. The horizontal spot
	 * depends on isDip and isTab. preShow runs first, and mDidAction is reset so that a fresh
	 * dismiss can be reported.
	 */
	public void show(View anchor, int pos, boolean isDip, boolean isTab) {
		mListRealPos = pos;
		preShow();

		int xPos, yPos;
		mDidAction = false;

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		rootWidth = mRootView.getMeasuredWidth();
		int rootHeight = mRootView.getMeasuredHeight();

		Point screenSize = new Point();
		mWindowManager.getDefaultDisplay().getSize(screenSize);

		int screenWidth = screenSize.x;
		int screenHeight = screenSize.y;
		int belowSpace = screenHeight - anchorRect.bottom;
		int standardSpaceDp = (int) mContext.getResources().getDimension(R.dimen.common_135px);

		// xPos is only used when isDip is true. Example: screen 1080 wide, anchor left at 900 and
		// 100 wide, content 400 wide. Since 900 + 400 exceeds 1080, xPos = 900 - (400 - 100) =
		// 600, clamped at 0. An anchor wider than the content centers the content on it instead.
		if ((anchorRect.left + rootWidth) > screenWidth) {
			xPos = anchorRect.left - (rootWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;
		} else {
			if (anchor.getWidth() > rootWidth) {
				xPos = anchorRect.centerX() - (rootWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
		}
		yPos = anchorRect.top;

		// Example: screen 1920 high and anchor bottom at 1850 leaves 70 px below. If the dimension
		// resolves to more than 70 px, the popup opens above.
		boolean onTop = (standardSpaceDp > belowSpace) ? true : false;

		if (onTop) {
			// In the tab layout, rows sit in three columns chosen by mListRealPos % 3. Columns 0
			// and 1 get the left-pointing background and column 2 the right-pointing one. Without
			// isTab the right variant is used.
			if (isTab == true && mListRealPos % 3 != 2) {
				mQickLayout.setBackgroundResource(R.drawable.bg_more_up_l);
			} else {
				mQickLayout.setBackgroundResource(R.drawable.bg_more_up_r);
			}

			// If the content is taller than the anchor's top offset, the popup is pinned 15 px
			// from the top and the box height is cut to the anchor's top minus the anchor's
			// height. Otherwise the content's bottom edge meets the anchor's top.
			if (rootHeight > yPos) {
				yPos = 15;
				mQickLayout.getLayoutParams().height = anchorRect.top - anchor.getHeight();
			} else {
				yPos = anchorRect.top - rootHeight;
			}

			// isDip moves the popup by the common_20px dimension toward the anchor: down here, up
			// in the below branch.
			if (isDip) {
				yPos += mContext.getResources().getDimensionPixelSize(R.dimen.common_20px);
			}

			mQickLayout.setGravity(Gravity.TOP);
			mTrack.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.common_2px), 0, 0);
			// The device model check also replaces the box height on this side, overriding any
			// clipping done above.
			if (mType != TYPE_CLOUD_EXPLORER_TITLE_MENU) {
				if (Build.MODEL.equals("LG-P451L")) // LG-P451L 대상 버튼 높이 변경
					mQickLayout.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.common_135px);
			}
		} else {
			if (isTab == true && mListRealPos % 3 != 2) {
				mQickLayout.setBackgroundResource(R.drawable.bg_more_down_l);
			} else {
				mQickLayout.setBackgroundResource(R.drawable.bg_more_down_r);
			}

			yPos = anchorRect.bottom;

			// Clips the box to the space that remains under the anchor, so it does not run past
			// the bottom of the screen.
			if (rootHeight > belowSpace) {
				mQickLayout.getLayoutParams().height = belowSpace;
			}

			if (isDip) {
				yPos -= mContext.getResources().getDimensionPixelSize(R.dimen.common_20px);
			}

			mQickLayout.setGravity(Gravity.BOTTOM);
			mTrack.setPadding(0, 0, 0 ,(int) mContext.getResources().getDimension(R.dimen.common_2px));
			if (mType != TYPE_CLOUD_EXPLORER_TITLE_MENU) {
				if (Build.MODEL.equals("LG-P451L")) // LG-P451L 대상 버튼 높이 변경
					mQickLayout.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.common_120px);
			}
		}

		// The animation follows the chosen side: pop-up styles when above, pop-down styles when
		// below.
		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

		// Only the isDip path uses xPos. Tab layout example on a 1080-wide screen: row 7 gives 7 %
		// 3 = 1 and opens at x = 360; row 8 opens at the anchor's right edge; row 6 opens at x =
		// 0.
		if (isDip) {
			mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
		} else {
			if (isTab) {
				if (mListRealPos % 3 == 2) {
					mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.right, yPos);
				} else if (mListRealPos % 3 == 1) {
					mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, screenWidth / 3, yPos);
				} else {
					mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, yPos);
				}
			} else {
				mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.right, yPos);
			}
		}
		if (mAnimateTrack) {
			mTrack.startAnimation(mTrackAnim);
		}
	}

	/**
	 * Variant for the pointer-style layout. It opens at x 0 for anchors in the left two thirds of
	 * the screen and at the anchor's right edge otherwise, places the pointer image beside the
	 * anchor, and uses the pop-down animation. Unlike the four-argument version, preShow runs
	 * before mListRealPos is set.
	 */
	public void show(View anchor, int pos) {
		int yPos;

		int[] location = new int[2];

		preShow();

		mListRealPos = pos;
		mDidAction = false;

		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		rootWidth = mRootView.getMeasuredWidth();
		int rootHeight = mRootView.getMeasuredHeight();

		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

		int belowSpace = mWindowManager.getDefaultDisplay().getHeight() - anchorRect.bottom;
		// Same above-or-below rule as the four-argument show, but it reads the display's width and
		// height directly.
		int standardSpaceDp = (int) mContext.getResources().getDimension(R.dimen.common_135px);
		boolean onTop = (standardSpaceDp > belowSpace) ? true : false;

		int xPos = anchorRect.right;
		yPos = anchorRect.bottom;

		// Pointer placement only happens when the layout has quick_point. Without it, the popup
		// opens at the anchor's right edge and bottom with no extra margin.
		if (mQuickPoint != null) {
			try {
				// Throws ClassCastException when quick_point's parent does not give it FrameLayout
				// parameters; the catch then falls back to the anchor's bottom.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mQuickPoint.getLayoutParams();

				int btnRightDp = (int) mContext.getResources().getDimension(R.dimen.common_5px);
				int btnRightPos = anchorRect.left - btnRightDp;

				// Right-third test using integer thirds. On a 1080-wide screen the threshold is
				// 360 + 360 = 720, so an anchor starting at x 800 gets right-aligned pointer
				// gravity.
				if (anchorRect.left > (screenWidth / 3) + (screenWidth / 3)) {
					xPos = anchorRect.right;
					params.gravity = Gravity.RIGHT;
				} else {
					xPos = 0;
				}

				if (onTop) {
					// This margin is replaced below by one that adds the common_151px top gap.
					params.setMargins(btnRightPos, 0, 0, 0);
					mQickLayout.setGravity(Gravity.BOTTOM);
					mQuickPoint.setImageResource(R.drawable.bg_more_down_point);
					mQuickBg.setImageResource(R.drawable.bg_more_up_new);

					// When there is not enough room above, the popup is pinned at 15 px. Otherwise
					// its top sits the content height plus the common_35px dimension above the
					// anchor's top.
					if (rootHeight > anchorRect.top) {
						yPos = 15;
					} else {
						yPos = anchorRect.top - rootHeight;
						yPos -= (int) mContext.getResources().getDimension(R.dimen.common_35px);
					}

					// Right-third anchors keep the pointer in place with a right margin of
					// screenWidth minus the anchor's right edge. Other anchors use a left margin
					// of the anchor's left minus the common_5px dimension.
					if (anchorRect.left > (screenWidth / 3) + (screenWidth / 3)) {
						int gapDp = (int) mContext.getResources().getDimension(R.dimen.common_151px);
						params.setMargins(0, gapDp, screenWidth - anchorRect.right, 0);
					} else {
						int gapDp = (int) mContext.getResources().getDimension(R.dimen.common_151px);
						params.setMargins(btnRightPos, gapDp, 0, 0);
					}
					// Gives the box a top margin of the common_21px dimension. Only the above
					// branch sets this margin.
					FrameLayout.LayoutParams boxParams = (FrameLayout.LayoutParams) mQickLayout.getLayoutParams();
					int upMargin = (int) mContext.getResources().getDimension(R.dimen.common_21px);
					boxParams.setMargins(0, upMargin, 0, 0);
					mQickLayout.setLayoutParams(boxParams);
				} else {
					params.setMargins(btnRightPos, 0, 0, 0);
					mQuickPoint.setImageResource(R.drawable.bg_more_up_point);
					mQuickBg.setImageResource(R.drawable.bg_more_down_new);
					yPos = anchorRect.bottom;
				}

				// Below the anchor, a right-third anchor gets its pointer placed by a right
				// margin, replacing the left margin set just above.
				if (!onTop) {
					if (anchorRect.left > (screenWidth / 3) + (screenWidth / 3)) {
						params.setMargins(0, 0, screenWidth - anchorRect.right, 0);
					}
				}

				mQuickPoint.setLayoutParams(params);
			} catch (Exception e) {
				e.printStackTrace();
				yPos = anchorRect.bottom;
			}
			// Added after both branches and after the fallback, so every pointer-layout popup
			// moves down by the common_13px dimension.
			int downMargin = (int) mContext.getResources().getDimension(R.dimen.common_13px);
			yPos += downMargin;
		}

		// When the content is taller than the space under the anchor, the box gets a fixed height
		// from common_132px, whichever side it opens on.
		if (rootHeight > belowSpace) {
			mQickLayout.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.common_132px);
		}

		int quickLayoutGravity = Gravity.BOTTOM;

		if (mType == TYPE_CLOUD_EXPLORER_TITLE_MENU) {
			quickLayoutGravity = Gravity.RIGHT | Gravity.BOTTOM;
		}

		// This gravity replaces the one set in the above branch. The title menu also aligns its
		// items to the right.
		mQickLayout.setGravity(quickLayoutGravity);

		// onTop is not passed here, so this overload uses the pop-down animation styles on either
		// side.
		setAnimationStyle(screenWidth, anchorRect.centerX(), false);

		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

		if (mAnimateTrack) {
			mTrack.startAnimation(mTrackAnim);
		}
	}

	/**
	 * Picks a window animation style from mAnimStyle and the chosen side. Values outside the four
	 * constants leave the window's animation style as it was.
	 */
	private void setAnimationStyle(int screenWidth, int requestedX,
			boolean onTop) {
		switch (mAnimStyle) {

		case ANIM_GROW_FROM_LEFT:
			mWindow.setAnimationStyle(
					(onTop ? R.style.Animations_PopUpMenu_Left
							: R.style.Animations_PopDownMenu_Left));
			break;
		case ANIM_GROW_FROM_RIGHT:
			mWindow.setAnimationStyle(
					(onTop ? R.style.Animations_PopUpMenu_Right
							: R.style.Animations_PopDownMenu_Right));
			break;
		case ANIM_GROW_FROM_CENTER:
			mWindow.setAnimationStyle(
					(onTop ? R.style.Animations_PopUpMenu_Center
							: R.style.Animations_PopDownMenu_Center));
			break;
		case ANIM_AUTO:
			mWindow.setAnimationStyle(
					(onTop ? R.style.Animations_PopUpMenu_Center
							: R.style.Animations_PopDownMenu_Center));
			break;
		}
	}

	/**
	 * The inner call is not recursive. this does not implement the nested OnDismissListener, so
	 * Java resolves the call to an inherited overload whose parameter type this class does
	 * implement. The caller's listener is kept in mDismissListener for onDismiss.
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		setOnDismissListener(this);
		mDismissListener = listener;
	}

	/**
	 * Closes the window if it is still showing, then notifies mDismissListener only if the menu
	 * closed without a non-sticky item being tapped. A tap sets mDidAction, so the dismiss it
	 * triggers stays silent.
	 */
	@Override
	public void onDismiss() {
		if (mWindow.isShowing())
			mWindow.dismiss();

		if (!mDidAction && mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

	/**
	 * pos is the item's track index, and pos2 is the row position given to show (-1 from
	 * show(View)). actionId is the item's id: an ID_ constant from the type tables, or a string
	 * resource id from initMenu.
	 */
	public interface OnActionItemClickListener {
		public abstract void onItemClick(UBQuickListMenu source, int pos, int pos2, int actionId);
	}

	/**
	 * Called from onDismiss only for dismissals that a non-sticky item tap did not cause.
	 */
	public interface OnDismissListener {
		public abstract void onDismiss();
	}

	/**
	 * Returns the live track container. Adding or removing its children bypasses mActionItemList,
	 * after which track indexes and item indexes no longer match.
	 */
	public ViewGroup getQuickItemGroup() {
		return mTrack;
	}
}
