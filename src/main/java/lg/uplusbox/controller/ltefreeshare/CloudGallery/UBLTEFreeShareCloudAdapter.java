/*
 * Adapts a list of cloud explorer entries into list rows of five layouts (folder, photo, music,
 * video and document), chosen from each entry's gbn and category values. getView and
 * getItemViewType apply the same mapping. Each per-kind builder reuses a recycled row only when
 * its root id matches that kind's layout, and caches the child views in a holder stored as the
 * row's tag. Folder, photo and playable video rows carry an int array tag and share one click
 * listener, which unpacks the array and forwards it to the single callback registered through
 * setOnItemClickEvent. Music, document and unplayable video rows get no listener.
 */
package lg.uplusbox.controller.ltefreeshare.CloudGallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;

public class UBLTEFreeShareCloudAdapter extends ArrayAdapter<UBLTEFreeShareCloudDataSet> {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	
	public UBImageFetcher mImageFetcher;
	
	private OnLTEShareCloudItemClick mOnLTEShareCloudItemClick = null;
	
	/**
	 * Values stored as the first element of a row's click tag: folder rows use 1, and photo and
	 * playable video rows use 2.
	 */
	public static final int CLICK_TYPE_FOLDER = 1;
	public static final int CLICK_TYPE_FILE = 2;
	
	public UBLTEFreeShareCloudAdapter(Context context, ArrayList<UBLTEFreeShareCloudDataSet> items)
	{
		super(context, 0, items);
		
		this.mContext = context;
		
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Obtained once here and used for every thumbnail load in photo, music and video rows.
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Guards against a row request while the list is empty, before getItem is called.
		if (this.getCount() <= 0)
			return null;
		
		View _retView = convertView;
		
		UBMsExplorerFileInfoSet _infoSet = this.getItem(position).mDataSet;
		
		// gbn 1 gives a folder row; gbn 2 picks photo, music, video or doc by category. Any other
		// value returns convertView, or an empty View when it is null. This mapping must stay in step with
		// getItemViewType.
		switch (_infoSet.getGbn()) {
		case 0:
			break;
			
		case 1:
			_retView = getCloudFolderItemView(position, convertView, parent);
			break;
			
		case 2:
			switch (_infoSet.getCategory()) {
			case 1:
				_retView = getCloudPhotoItemView(position, convertView, parent);
				break;
				
			case 2:
				_retView = getCloudMusicItemView(position, convertView, parent);
				break;
				
			case 3:
				_retView = getCloudVideoItemView(position, convertView, parent);
				break;
				
			case 5:
				_retView = getCloudDocItemView(position, convertView, parent);
				break;
				
			case 0:
			case 4:
			default:
				break;
			}
			
			break;
			
		default:
			break;
		}
		
		return _retView != null ? _retView : new View(mContext);
	}
	
	@Override
	public int getViewTypeCount() {
		// Five kinds, numbered by getItemViewType: folder 0, photo 1, music 2, video 3, doc 4.
		// Adding a row kind means raising this count and extending both switches together.
		return 5;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		UBMsExplorerFileInfoSet _infoSet = this.getItem(position).mDataSet;
		
		switch (_infoSet.getGbn()) {
		case 0:
			// -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so ListView does not recycle rows of
			// unmapped kinds.
			return -1;
			
		case 1:
			return 0;
			
		case 2:
			// Categories 0, 4 and any other unlisted value fall to the default, matching getView,
			// where they get no dedicated row.
			switch (_infoSet.getCategory()) {
			case 1:
				return 1;
				
			case 2:
				return 2;
				
			case 3:
				return 3;
				
			case 5:
				return 4;
				
			default:
				return -1;
			}
			
		default:
			return -1;
		}
	}
	
	/**
	 * Only one callback is kept. A later call replaces the earlier one, and passing null makes row
	 * clicks do nothing.
	 */
	public void setOnItemClickEvent(OnLTEShareCloudItemClick cloudItemClick)
	{
		this.mOnLTEShareCloudItemClick = cloudItemClick;
	}
	
	/**
	 * Caches the folder row's child views so a recycled row skips findViewById. It is stored as
	 * the row root's tag, and the other holders below follow the same pattern for their layouts.
	 */
	private class cloudFolderViewHolder
	{
		LinearLayout folder_self;
		ImageButton check_box_btn;
		ImageView favorite_view;
		TextView name_text;
	}
	
	private class cloudPhotoViewHolder
	{
		LinearLayout photo_self;
		ImageButton check_box_btn;
		ImageView thumb_view;
		
		LinearLayout thumb_layout;
		ImageView thumb_default_view;
		ImageView thumb_loading_view;
		
		ImageView favorite_view;
		TextView name_text;
		TextView date_text;
		TextView size_text;
	}
	
	private class cloudVideoViewHolder
	{
		LinearLayout video_self;
		ImageButton check_box_btn;
		
		LinearLayout thumb_layout;
		ImageView thumb_view;
		ImageView thumb_loading_view_type;
		
		ImageView favorite_view;

		ImageView cozy_camera_icon;
		
		TextView name_text;
		TextView date_text;
		TextView size_text;
	}
	
	private class cloudMusicViewHolder
	{
		LinearLayout music_self;
		ImageButton check_box_btn;
		
		ImageView thumb_view;
		
		ImageView favorite_view;
		TextView name_text;
		TextView date_text;
		TextView size_text;
	}
	
	private class cloudDocViewHolder
	{
		LinearLayout doc_self;
		ImageButton check_box_btn;
		
		ImageView thumb_view;
		
		ImageView favorite_view;
		TextView name_text;
		TextView date_text;
		TextView size_text;
	}
	
	private View getCloudFolderItemView(int positon, View v, ViewGroup parent)
	{
		UBLTEFreeShareCloudDataSet _dataset = this.getItem(positon);
		UBMsExplorerFileInfoSet _infoSet = _dataset.mDataSet;
		
		cloudFolderViewHolder _vh;
		
		// convertView can come from another row kind, so it is reused only if its root carries the
		// folder layout's id. Any other view is dropped and a fresh row is inflated.
		if (v != null && v.getId() == R.id.folder_layout_id)
			_vh = (cloudFolderViewHolder) v.getTag();
		else {
			// With a null parent, the root's layout_ attributes from the XML are not applied.
			v = mInflater.inflate(R.layout.ub_lte_free_share_cloud_list_item_folder_layout, null);
			
			_vh = new cloudFolderViewHolder();
			
			_vh.folder_self = (LinearLayout) v.findViewById(R.id.folder_self);
			_vh.check_box_btn = (ImageButton) v.findViewById(R.id.check_box_btn);
			_vh.favorite_view = (ImageView) v.findViewById(R.id.favorite_view);
			_vh.name_text = (TextView) v.findViewById(R.id.name_text);
			
			v.setTag(_vh);
		}
		
		UBFontUtils.setGlobalFont(this.mContext, v);
		
		// The tag is {CLICK_TYPE_FOLDER, position, position, 0}, and mItemClickEvent reads it back
		// in that order. For example, row 3 yields {1, 3, 3, 0}.
		_vh.folder_self.setTag(getViewClickInfo(CLICK_TYPE_FOLDER, positon, positon, 0));
		_vh.folder_self.setOnClickListener(mItemClickEvent);
		
		// Folders always show the dimmed checkbox image and never a favourite mark, whatever the
		// entry's flags.
		_vh.check_box_btn.setImageResource(R.drawable.btn_gallery_checkbox_dim);
		_vh.favorite_view.setVisibility(View.GONE);
		_vh.name_text.setText(_infoSet.getName());
		
		return v;
	}
	
	private View getCloudPhotoItemView(int positon, View v, ViewGroup parent)
	{
		UBLTEFreeShareCloudDataSet _dataset = this.getItem(positon);
		UBMsExplorerFileInfoSet _infoSet = _dataset.mDataSet;
		
		cloudPhotoViewHolder _vh;
		
		if (v != null && v.getId() == R.id.photo_layout_id)
			_vh = (cloudPhotoViewHolder) v.getTag();
		else {
			v = mInflater.inflate(R.layout.ub_lte_free_share_cloud_list_item_photo_layout, null);
			
			_vh = new cloudPhotoViewHolder();
			
			_vh.photo_self = (LinearLayout) v.findViewById(R.id.photo_self);
			_vh.check_box_btn = (ImageButton) v.findViewById(R.id.check_box_btn);
			_vh.thumb_view = (ImageView) v.findViewById(R.id.thumb_view);
			_vh.thumb_layout = (LinearLayout) v.findViewById(R.id.thumb_layout);
			_vh.thumb_default_view = (ImageView) v.findViewById(R.id.thumb_default_view);
			_vh.thumb_loading_view = (ImageView) v.findViewById(R.id.thumb_loading_view);
			_vh.favorite_view = (ImageView) v.findViewById(R.id.favorite_view);
			_vh.name_text = (TextView) v.findViewById(R.id.name_text);
			_vh.date_text = (TextView) v.findViewById(R.id.date_text);
			_vh.size_text = (TextView) v.findViewById(R.id.size_text);
			
			v.setTag(_vh);
		}
		
		UBFontUtils.setGlobalFont(this.mContext, v);
		
		_vh.photo_self.setTag(getViewClickInfo(CLICK_TYPE_FILE, positon, positon, 0));
		_vh.photo_self.setOnClickListener(mItemClickEvent);
		
		// Selection mirrors mDataChecked, so changing that flag and redrawing the list updates the
		// box.
		_vh.check_box_btn.setSelected(_dataset.mDataChecked);
		mImageFetcher.loadImage(_infoSet.getThumbPath(), _vh.thumb_view);
		
		// Only an exact uppercase "Y" shows the favourite mark. Any other value hides it.
		int viewVisible = (_infoSet.getFavoriteYn().equals("Y") ? View.VISIBLE : View.GONE);
		_vh.favorite_view.setVisibility(viewVisible);
		_vh.name_text.setText(_infoSet.getName());
		_vh.date_text.setText(_infoSet.getRegdate());
		_vh.size_text.setText(UBUtils.byteToQuotaString(_infoSet.getSize()));
		
		return v;
	}
	
	private View getCloudVideoItemView(int positon, View v, ViewGroup parent)
	{
		UBLTEFreeShareCloudDataSet _dataset = this.getItem(positon);
		UBMsExplorerFileInfoSet _infoSet = _dataset.mDataSet;
		
		cloudVideoViewHolder _vh;
		
		if (v != null && v.getId() == R.id.video_layout_id)
			_vh = (cloudVideoViewHolder) v.getTag();
		else {
			v = mInflater.inflate(R.layout.ub_lte_free_share_cloud_list_item_video_layout, null);
			
			_vh = new cloudVideoViewHolder();
			
			_vh.video_self = (LinearLayout) v.findViewById(R.id.video_self);
			_vh.check_box_btn = (ImageButton) v.findViewById(R.id.check_box_btn);
			_vh.thumb_layout = (LinearLayout) v.findViewById(R.id.thumb_layout);
			_vh.thumb_view = (ImageView) v.findViewById(R.id.thumb_view);
			_vh.thumb_loading_view_type = (ImageView) v.findViewById(R.id.thumb_loading_view_type);
			_vh.favorite_view = (ImageView) v.findViewById(R.id.favorite_view);
			_vh.cozy_camera_icon = (ImageView) v.findViewById(R.id.cozy_camera_icon);
			_vh.name_text = (TextView) v.findViewById(R.id.name_text);
			_vh.date_text = (TextView) v.findViewById(R.id.date_text);
			_vh.size_text = (TextView) v.findViewById(R.id.size_text);
			
			v.setTag(_vh);
		}
		
		UBFontUtils.setGlobalFont(this.mContext, v);
		

		String extensionName = null;
		
		try {
			// The extension includes the dot, so "clip.SMI" gives ".SMI". For a name with no dot,
			// lastIndexOf returns -1, substring(-1) throws, and extensionName stays null.
			extensionName = _infoSet.getName().substring(_infoSet.getName().lastIndexOf('.'));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 자막파일은 제외
		if(extensionName != null && (extensionName == null || !extensionName.toLowerCase().equals(".smi")) ){
			// Non-subtitle names in a format that UBUtils.isSupportMovieFormat accepts become
			// clickable file rows. Everything else falls to the dimmed, non-clickable branches
			// below.
			if(UBUtils.isSupportMovieFormat(_infoSet.getName())) {
				
				_vh.video_self.setTag(getViewClickInfo(CLICK_TYPE_FILE, positon, positon, 0));
				// Every state is set in each branch because the holder may come from a row that
				// last took the other branch. For example, a reused dimmed row must have its
				// selection cleared and its checkbox image restored.
				_vh.video_self.setSelected(false);
				_vh.video_self.setOnClickListener(mItemClickEvent);

				_vh.check_box_btn.setImageResource(R.drawable.list_check_button);
				_vh.check_box_btn.setSelected(_dataset.mDataChecked);
				
				mImageFetcher.loadImage(_infoSet.getThumbPath(), _vh.thumb_view);
				_vh.thumb_loading_view_type.setVisibility(View.VISIBLE);
			
			} else {
				// With no listener, a tap on the row does nothing. setSelected(true) and the dim
				// checkbox image set its look.
				_vh.video_self.setOnClickListener(null);
				_vh.video_self.setSelected(true);
				_vh.check_box_btn.setSelected(false);
				_vh.check_box_btn.setImageResource(R.drawable.btn_checkbox_dim);
				_vh.thumb_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_list_etc));
				_vh.thumb_loading_view_type.setVisibility(View.GONE);
			
			}
		}else {
			// The same unplayable look as above, applied to subtitle files and to names without an
			// extension.
			_vh.video_self.setOnClickListener(null);
			_vh.video_self.setSelected(true);
			_vh.check_box_btn.setSelected(false);
			_vh.check_box_btn.setImageResource(R.drawable.btn_checkbox_dim);
			_vh.thumb_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_list_etc));
			_vh.thumb_loading_view_type.setVisibility(View.GONE);
		}
		
		int viewVisible = (_infoSet.getFavoriteYn().equals("Y") ? View.VISIBLE : View.GONE);
		_vh.favorite_view.setVisibility(viewVisible);

		// The cozy_camera_icon is shown only when the auth id equals this fixed value, compared
		// ignoring case. A null auth id hides it.
		viewVisible = (_infoSet.getAuthId()!=null && _infoSet.getAuthId().equalsIgnoreCase("0000002353") ? View.VISIBLE : View.GONE);
		_vh.cozy_camera_icon.setVisibility(viewVisible);
		
		_vh.name_text.setText(_infoSet.getName());
		_vh.date_text.setText(_infoSet.getRegdate());
		_vh.size_text.setText(UBUtils.byteToQuotaString(_infoSet.getSize()));
		
		return v;
	}
	
	private View getCloudMusicItemView(int positon, View v, ViewGroup parent)
	{
		UBLTEFreeShareCloudDataSet _dataset = this.getItem(positon);
		UBMsExplorerFileInfoSet _infoSet = _dataset.mDataSet;
		
		cloudMusicViewHolder _vh;
		
		if (v != null && v.getId() == R.id.music_layout_id)
			_vh = (cloudMusicViewHolder) v.getTag();
		else {
			v = mInflater.inflate(R.layout.ub_lte_free_share_cloud_list_item_music_layout, null);
			
			_vh = new cloudMusicViewHolder();
			
			_vh.music_self = (LinearLayout) v.findViewById(R.id.music_self);
			_vh.check_box_btn = (ImageButton) v.findViewById(R.id.check_box_btn);
			_vh.thumb_view = (ImageView) v.findViewById(R.id.thumb_view);
			_vh.favorite_view = (ImageView) v.findViewById(R.id.favorite_view);
			_vh.name_text = (TextView) v.findViewById(R.id.name_text);
			_vh.date_text = (TextView) v.findViewById(R.id.date_text);
			_vh.size_text = (TextView) v.findViewById(R.id.size_text);
			
			v.setTag(_vh);
		}
		
		UBFontUtils.setGlobalFont(this.mContext, v);
		
		// Music rows get no click listener, so taps are never forwarded to the callback. Clearing
		// it also drops any listener left on a recycled row.
		_vh.music_self.setOnClickListener(null);

		mImageFetcher.loadImage(_infoSet.getThumbPath(), _vh.thumb_view);
		
		int viewVisible = (_infoSet.getFavoriteYn().equals("Y") ? View.VISIBLE : View.GONE);
		_vh.favorite_view.setVisibility(viewVisible);
		_vh.name_text.setText(_infoSet.getName());
		_vh.date_text.setText(_infoSet.getRegdate());
		_vh.size_text.setText(UBUtils.byteToQuotaString(_infoSet.getSize()));
		
		return v;
	}
	
	
	/**
	 * Picks a document icon from the text after the last dot, compared ignoring case. For example,
	 * "plan.DOCX" gives "DOCX" and icon_list_docx, while "a.tar.gz" gives "gz" and the generic
	 * icon. A name without a dot is compared whole, since lastIndexOf returns -1 and the substring
	 * then starts at 0. A null name makes the call throw inside the try, the exception is caught,
	 * and 0 is returned.
	 */
	public int getFileIcon(String fileName) {
		int icon = 0;
		try {
			String ext = fileName.substring(
					fileName.lastIndexOf(".") + 1, fileName.length()); // 확장자

			// 기본값
			icon = R.drawable.icon_list_etc;
			
			if (ext.equalsIgnoreCase("ppt")) {
				icon = R.drawable.icon_list_ppt;
			} else if (ext.equalsIgnoreCase("pptx")) {
				icon = R.drawable.icon_list_pptx;
			} else if (ext.equalsIgnoreCase("txt")) {
				icon = R.drawable.icon_list_txt;
			} else if (ext.equalsIgnoreCase("hwp")) {
				icon = R.drawable.icon_list_hwp;
			} else if (ext.equalsIgnoreCase("pdf")) {
				icon = R.drawable.icon_list_pdf;
			} else if (ext.equalsIgnoreCase("xls")) {
				icon = R.drawable.icon_list_xls;
			} else if (ext.equalsIgnoreCase("xlsx")) {
				icon = R.drawable.icon_list_xlsx;
			} else if (ext.equalsIgnoreCase("doc")) {
				icon = R.drawable.icon_list_doc;
			} else if (ext.equalsIgnoreCase("docx")) {
				icon = R.drawable.icon_list_docx;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return icon;
	}

	
	private View getCloudDocItemView(int positon, View v, ViewGroup parent)
	{
		UBLTEFreeShareCloudDataSet _dataset = this.getItem(positon);
		UBMsExplorerFileInfoSet _infoSet = _dataset.mDataSet;
		
		cloudDocViewHolder _vh;
		
		if (v != null && v.getId() == R.id.doc_layout_id)
			_vh = (cloudDocViewHolder) v.getTag();
		else {
			v = mInflater.inflate(R.layout.ub_lte_free_share_cloud_list_item_doc_layout, null);
			
			_vh = new cloudDocViewHolder();
			
			_vh.doc_self = (LinearLayout) v.findViewById(R.id.doc_self);
			_vh.check_box_btn = (ImageButton) v.findViewById(R.id.check_box_btn);
			_vh.thumb_view = (ImageView) v.findViewById(R.id.thumb_view);
			_vh.favorite_view = (ImageView) v.findViewById(R.id.favorite_view);
			_vh.name_text = (TextView) v.findViewById(R.id.name_text);
			_vh.date_text = (TextView) v.findViewById(R.id.date_text);
			_vh.size_text = (TextView) v.findViewById(R.id.size_text);
			
			v.setTag(_vh);
		}
		
		// Document rows are not clickable.
		_vh.doc_self.setOnClickListener(null);
		
		// Document rows show an icon chosen from the file extension, set as the background,
		// instead of a fetched thumbnail.
		_vh.thumb_view.setBackgroundResource(getFileIcon(_infoSet.getName()));
		
		int viewVisible = (_infoSet.getFavoriteYn().equals("Y") ? View.VISIBLE : View.GONE);
		_vh.favorite_view.setVisibility(viewVisible);
		_vh.name_text.setText(_infoSet.getName());
		_vh.date_text.setText(_infoSet.getRegdate());
		_vh.size_text.setText(UBUtils.byteToQuotaString(_infoSet.getSize()));
		
		return v;

	}
	
	/**
	 * Shared by every clickable row. The row's tag must be the int[4] from getViewClickInfo, and a
	 * view with no tag is ignored.
	 */
	private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			int[] clickInfo = (int[]) v.getTag();
			
			if (clickInfo == null)
				return;
			
			int type = clickInfo[0];
			int position = clickInfo[1];
			int subPosition = clickInfo[2];
			int viewHeight = clickInfo[3];
			
			// With no callback set, clicks are dropped without effect.
			if (mOnLTEShareCloudItemClick != null)
				mOnLTEShareCloudItemClick.OnClickListener(v, type, position, subPosition, viewHeight);
			
		}
	};
	
	/**
	 * Packs click data in the order onClick unpacks it: type, position, sub-position, height.
	 * Every caller here passes the row position twice and a height of 0.
	 */
	private int[] getViewClickInfo(int click_type, int gid_position, int child_position, int view_heigth)
	{
		return new int[] {click_type, gid_position, child_position, view_heigth};
	}
	
	///////////////////////////////////////////////////////////////////////
	// Interface
	///////////////////////////////////////////////////////////////////////
	
	public interface OnLTEShareCloudItemClick
	{
		/**
		 * Receives the clicked view plus the four values unpacked from its tag.
		 */
		void OnClickListener(View v, int clickType, int position, int subPosition, int viewHeight);
		void OnLongClickListener(View v, int clickType, int position, int subPosition, int viewHeight);
	}
}
