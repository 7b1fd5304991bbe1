/*
 * Renders a download list in which each DownloadSendDataSet row shows as one of three layouts: a
 * line header, a folder summary with a done/total count, or a file row with an icon, a progress
 * bar and status text. Updates from outside go through setState, setPercent, setItemThumb and
 * setDoingCnt, which post Messages to mHandler. The handler writes the new value into the item at
 * that position and calls notifyDataSetChanged, so getView redraws the row from the item's fields.
 * Rows flagged isHideOption get a separate placeholder layout instead. Clicks on the line, delete
 * and retry controls are all forwarded to one OnItemRemoveListener.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;

public class DownloadListAdapter extends ArrayAdapter<DownloadSendDataSet>{
	/**
	 * Used to inflate row layouts and to load progress drawables.
	 */
	private Context mContext;
	/**
	 * Fetched once in the constructor; loadThumbNailImg fills the file icon from this fetcher's
	 * cache.
	 */
	private UBImageFetcher mImageFetcher;
	/**
	 * One listener receives remove, line-click and restart events; while it is null, those clicks
	 * do nothing.
	 */
	private OnItemRemoveListener mRemoveListener;

	/**
	 * Message codes carried in arg1 by sendhandlerMessage; arg2 holds the list position and obj
	 * the new value.
	 */
	private static final int CODE_CHANGE_PERCENT = 1;
	private static final int CODE_CHANGE_STATE = 2;
	private static final int CODE_THUMB_REPLACE = 3;
	private static final int CODE_CHANGE_DOING_CNT = 4;

	/**
	 * File categories that getView derives from mType; a type that matches none of them keeps the
	 * default 0, which is PHOTO.
	 */
	private static final int ADAPTER_FILE_TYPE_PHOTO = 0;
	private static final int ADAPTER_FILE_TYPE_VIDEO = 1;
	private static final int ADAPTER_FILE_TYPE_MUSIC = 2;
	private static final int ADAPTER_FILE_TYPE_DOCUMENT = 3;

	/**
	 * The no-arg Handler constructor binds to the Looper of the thread that builds the adapter, so
	 * item fields change and notifyDataSetChanged runs on that thread. Each branch checks
	 * getCount()>position, so a message for a row that was removed after posting is dropped
	 * instead of failing in getItem.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int code = msg.arg1;
			int position = msg.arg2;
			if(code==CODE_CHANGE_PERCENT){
				if(msg!=null){
					// obj is unboxed as an Integer; setPercent has already capped it at 100.
					int percent = (Integer)msg.obj;
					if(getCount()>position){
						getItem(position).mPercent = percent;
						notifyDataSetChanged();
					}
				}
			}else if(code==CODE_CHANGE_STATE){
				int state = (Integer)msg.obj;
				if(getCount()>position){
					getItem(position).mDownloadState = state;
					notifyDataSetChanged();
				}
			}else if(code==CODE_THUMB_REPLACE){
				Bitmap thumb = (Bitmap)msg.obj;
				if(getCount()>position){
					// Of the four branches, only the thumbnail branch checks for a null item
					// before writing to it.
					if(getItem(position) != null) {
						getItem(position).mThumb = thumb;
					}
					notifyDataSetChanged();
				}
			}else if(code==CODE_CHANGE_DOING_CNT){
				int doingCount = (Integer)msg.obj;
				if(getCount()>position){
					getItem(position).mFolderData_DoingCnt = doingCount;
					notifyDataSetChanged();
				}
			}
			super.handleMessage(msg);
		}
	};

	public void setOnItemRemoveListener(OnItemRemoveListener listener){

		mRemoveListener = listener;
	}

	/**
	 * The given list backs the adapter, and getItem and getCount read from it, so the handler's
	 * writes change those same objects.
	 */
	public DownloadListAdapter(Context context, int textViewResourceId,
			List<DownloadSendDataSet> objects) {
		super(context, textViewResourceId, objects);

		mContext = context;
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
	}

	/**
	 * Caches the child views of file_sending_list_item so a recycled row skips findViewById; it is
	 * stored as the view's tag, which getView also uses to tell full rows apart from placeholders.
	 */
	private class DownloadViewHolder {

		LinearLayout itemView;
		LinearLayout lineView;
		LinearLayout folderView;
		LinearLayout fileView;
		ImageView lineIcon;
		TextView lineTitle;
		Button lineBtn;
		LinearLayout lineBtnArea;
		LinearLayout lineBackground;

		ImageView folderIcon;
		TextView folderText_Loc;
		TextView folderText_DoingCnt;

		LinearLayout fileIcon_Layout_Photo;
		FrameLayout fileIcon_Thumb_layout;
		ImageView fileIcon_Photo;
		ImageView fileIcon_Photo_Cover;
		ImageView fileIcon_Photo_Default;
		LinearLayout fileIcon_Layout_Doc;
		ImageView fileIcon_Doc;
		TextView fileText_Title;
		TextView fileText_Waiting;
		LinearLayout file_Progress_Layout;
		ProgressBar file_Progress;
		TextView file_Percent;
		LinearLayout file_DeleteBtn_Layout;
		Button file_DeleteBtn;
		TextView fileText_complete;
		LinearLayout file_RetryDownloadBtn_Layout;
		Button file_RetryDownloadBtn;
	}

	/**
	 * Two types, 0 for normal rows and 1 for hidden placeholder rows, matching what
	 * getItemViewType returns, so the list recycles each kind of view separately.
	 */
	@Override
	public int getViewTypeCount() {

		return 2;
	}

	/**
	 * A null item counts as not hidden, so it gets type 0 and the full layout, where getView then
	 * collapses itemView.
	 */
	public boolean hidePosition(DownloadSendDataSet data){

		if(data == null) {
			return false;
		}

		if(data.isHideOption){
			return true;
		}

		return false;
	}

	@Override
	public int getItemViewType(int position) {
	
		if(hidePosition(getItem(position))){

			return 1;
		}
		else {

			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DownloadSendDataSet data = getItem(position);

		if(hidePosition(data)){

			// Placeholder views carry no tag, while full rows carry a holder, so an untagged
			// convertView can be returned as it is; a tagged one is dropped and a new placeholder
			// is inflated.
			if(convertView!=null && convertView.getTag() == null) {

				return convertView;
			}

			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.file_sending_null_item, null);
			return convertView;
		}

		final DownloadViewHolder holder;
		// A tagged convertView is a full row that was built earlier, so its holder is reused;
		// otherwise the full layout is inflated and every child view is looked up once.
		if(convertView!=null && convertView.getTag() != null) {

			holder = (DownloadViewHolder) convertView.getTag();
		}
		else{

			holder = new DownloadViewHolder();
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.file_sending_list_item, null);

			holder.itemView = (LinearLayout) convertView.findViewById(R.id.list_item_layout);
			holder.lineView = (LinearLayout) convertView.findViewById(R.id.line_layout);
			holder.folderView = (LinearLayout) convertView.findViewById(R.id.folder_layout);
			holder.fileView = (LinearLayout) convertView.findViewById(R.id.file_layout);

			holder.lineIcon = (ImageView) convertView.findViewById(R.id.line_icon);
			holder.lineTitle = (TextView) convertView.findViewById(R.id.line_text);
			holder.lineBtn = (Button) convertView.findViewById(R.id.line_arrow);
			holder.lineBtnArea = (LinearLayout) convertView.findViewById(R.id.line_arrow_area);
			holder.lineBackground = (LinearLayout) convertView.findViewById(R.id.line_background);

			holder.folderIcon = (ImageView) convertView.findViewById(R.id.folder_icon);
			holder.folderText_Loc = (TextView) convertView.findViewById(R.id.folder_loca_text);
			holder.folderText_DoingCnt = (TextView) convertView.findViewById(R.id.folder_doing_cnt_text);

			holder.fileIcon_Layout_Photo = (LinearLayout) convertView.findViewById(R.id.file_icon_photo_layout);
			holder.fileIcon_Thumb_layout = (FrameLayout) convertView.findViewById(R.id.file_icon_thumb_layout);
			holder.fileIcon_Photo = (ImageView) convertView.findViewById(R.id.file_icon_photo);
			holder.fileIcon_Photo_Cover = (ImageView) convertView.findViewById(R.id.file_icon_photo_cover);
			holder.fileIcon_Photo_Default = (ImageView) convertView.findViewById(R.id.file_icon_photo_default);

			holder.fileIcon_Layout_Doc = (LinearLayout) convertView.findViewById(R.id.file_icon_doc_layout);
			holder.fileIcon_Doc = (ImageView) convertView.findViewById(R.id.file_icon_doc);

			holder.fileText_Title  = (TextView) convertView.findViewById(R.id.file_title);
			holder.fileText_Waiting = (TextView) convertView.findViewById(R.id.file_waiting_text);

			holder.file_Progress_Layout = (LinearLayout) convertView.findViewById(R.id.progress_layout);
			holder.file_Progress = (ProgressBar) convertView.findViewById(R.id.progress_horizontal);
			holder.file_Percent  = (TextView)   convertView.findViewById(R.id.percent);

			holder.file_DeleteBtn_Layout = (LinearLayout) convertView.findViewById(R.id.file_delete_btn_layout);
			holder.file_DeleteBtn = (Button) convertView.findViewById(R.id.file_delete_btn);

			holder.fileText_complete = (TextView) convertView.findViewById(R.id.file_complete_text);
			holder.file_RetryDownloadBtn_Layout = (LinearLayout) convertView.findViewById(R.id.file_retry_send_layout);
			holder.file_RetryDownloadBtn = (Button) convertView.findViewById(R.id.file_retry_send_btn);
			// The retry button's background is set once at inflation, not on each bind.
			holder.file_RetryDownloadBtn.setBackgroundResource(R.drawable.btn_list_download02_selector);

			// The font is applied once per inflated view, before the holder is attached as its
			// tag.
			UBFontUtils.setGlobalFont(mContext, convertView);
			convertView.setTag(holder);
		}

		if(data == null){

			UBLog.d("send_upload" ,"null == data");

			// A recycled row is collapsed so a null item shows nothing, and the method returns
			// before any binding.
			holder.itemView.setVisibility(View.GONE);
			return convertView;
		}

		// A recycled view may have been collapsed by an earlier null item, so visibility is
		// restored first.
		holder.itemView.setVisibility(View.VISIBLE);

		int holerType = data.getDownloadListViewType(); 

		String type = data.mType;

		// Each case shows exactly one of lineView, folderView and fileView, because a recycled row
		// may still show the previous item's section.
		switch(holerType){

		case DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_LINE:

			if(data.isFileSending){

				holder.lineBackground.setBackgroundResource(R.drawable.ub_file_send_line_background);
			}
			else{

				holder.lineBackground.setBackgroundColor(Color.parseColor("#f3f3f3"));;
			}

			holder.lineView.setVisibility(View.VISIBLE);
			holder.folderView.setVisibility(View.GONE);
			holder.fileView.setVisibility(View.GONE);

			holder.lineTitle.setText(data.mListTitle);
			// Listeners are set again on each bind so the captured path belongs to this item, not
			// to the row's earlier one.
			onLineClickListener(holder.lineBtnArea, holder.lineBtn, data.mStoragePath);
			break;

		case DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_FOLDER:

			holder.lineView.setVisibility(View.GONE);
			holder.folderView.setVisibility(View.VISIBLE);
			holder.fileView.setVisibility(View.GONE);

			holder.folderText_Loc.setText(data.mListTitle);

			int totalSize = data.mFolderData_TotalCnt;
			int doingStart = data.mFolderData_DoingCnt;

			// The shown count is capped at the total; for example doing 12 with total 10 shows "10
			// / 10", while doing 3 shows "3 / 10".
			int doing = data.mFolderData_DoingCnt;
			if(doing>=data.mFolderData_TotalCnt) {
				doing = data.mFolderData_TotalCnt;
			}
			String str = doing + " / " + data.mFolderData_TotalCnt;

			holder.folderText_DoingCnt.setText(str);
			break;

		case DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_FILE:

			holder.lineView.setVisibility(View.GONE);
			holder.folderView.setVisibility(View.GONE);
			holder.fileView.setVisibility(View.VISIBLE);

			holder.file_Progress.setFocusable(false);

			// 재시작.
			holder.file_RetryDownloadBtn_Layout.setVisibility(View.GONE);

			// Rows that are finished, cancelled, in progress, duplicate or in state -1 hide the
			// delete control, and only the success and duplicate states show the completion text.
			// Every other state shows the delete control and binds it to this position.
			if(data.mDownloadState == CurDownloadService.ITEM_DOWNLOAD_END_SUCCESS
					|| data.mDownloadState == CurDownloadService.ITEM_DOWNLOAD_CANCEL
					|| data.mDownloadState == CurDownloadService.ITEM_DOWNLOAD_STARTED
					|| data.mDownloadState == CurDownloadService.ITEM_DOWNLOAD_DUP
					|| data.mDownloadState == -1){
				holder.file_DeleteBtn_Layout.setVisibility(View.GONE);

				if(data.mDownloadState == CurDownloadService.ITEM_DOWNLOAD_END_SUCCESS
						|| data.mDownloadState == CurDownloadService.ITEM_DOWNLOAD_DUP) {

					holder.fileText_complete.setVisibility(View.VISIBLE);
				}else {
					holder.fileText_complete.setVisibility(View.GONE);
				}

			}
			else{
				holder.fileText_complete.setVisibility(View.GONE);
				holder.file_DeleteBtn_Layout.setVisibility(View.VISIBLE);
				// The position is captured at bind time and passed to onRemoveItem as it stands.
				onDeleteItemClickListener(holder.file_DeleteBtn_Layout, holder.file_DeleteBtn, position);

				if(data.mDownloadState == CurDownloadService.ITEM_DOWNLOAD_END_FAIL_DB_WRITE ) {

					if(data.mDownloadServiceState == CurDownloadService.STATE_DOWNLOAD_STOP
							|| data.mDownloadServiceState == CurDownloadService.STATE_DOWNLOADING) {
						holder.file_RetryDownloadBtn_Layout.setVisibility(View.GONE);
					} else {
						holder.file_RetryDownloadBtn_Layout.setVisibility(View.GONE);
					}

					// Restart clicks are wired only for rows in the END_FAIL_DB_WRITE state.
					onReStartClickListener(holder.file_RetryDownloadBtn_Layout, holder.file_RetryDownloadBtn, position);
				}
			}

			// mType must be non-null, since equals is called on it. Each category accepts a
			// numeric code or a name; for example "2", "movie" or "movie_original" gives VIDEO,
			// and an unmatched type stays PHOTO.
			int type_ = 0; 
			if(type.equals("1") || type.equals("photo")){

				type_ = ADAPTER_FILE_TYPE_PHOTO;
			}
			else if(type.equals("3") || type.equals("music")){

				type_ = ADAPTER_FILE_TYPE_MUSIC;
			}
			else if(type.equals("2") || "movie_original".equals(type) || type.equals("movie")){

				type_ = ADAPTER_FILE_TYPE_VIDEO;
			}
			else if(type.equals("5") || type.equals("document")){

				type_ = ADAPTER_FILE_TYPE_DOCUMENT;
			}

			switch(type_){

			case ADAPTER_FILE_TYPE_PHOTO:
			case ADAPTER_FILE_TYPE_VIDEO:
			case ADAPTER_FILE_TYPE_MUSIC:

				// Photo, video and music rows share the thumbnail frame; each picks its own
				// progress drawable and either the default icon (photo) or a cover overlay (video,
				// music).
				holder.fileIcon_Layout_Photo.setVisibility(View.VISIBLE);
				holder.fileIcon_Layout_Doc.setVisibility(View.GONE);

				if(type_ == ADAPTER_FILE_TYPE_PHOTO){

					holder.file_Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progressbar_photo));

					holder.fileIcon_Photo_Default.setVisibility(View.VISIBLE);
					holder.fileIcon_Photo_Default.setImageResource(R.drawable.icon_photo_default);

					holder.fileIcon_Photo_Cover.setVisibility(View.GONE);
				}
				else if(type_ == ADAPTER_FILE_TYPE_VIDEO){

					holder.file_Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progressbar_movie));

					holder.fileIcon_Photo_Default.setVisibility(View.GONE);

					holder.fileIcon_Photo_Cover.setImageResource(R.drawable.thumb_icon_list_movie);
					holder.fileIcon_Photo_Cover.setVisibility(View.VISIBLE);
				}
				else{

					holder.file_Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progressbar_music));

					holder.fileIcon_Photo_Default.setVisibility(View.GONE);

					holder.fileIcon_Photo_Cover.setImageResource(R.drawable.thumb_icon_list_music);
					holder.fileIcon_Photo_Cover.setVisibility(View.VISIBLE);
				}

				// The thumbnail is loaded after the overlay is chosen; see loadThumbNailImg for
				// how an empty path is handled.
				loadThumbNailImg(data.mThumbPath_1, data.mSimpleName, holder);
				break;

			case ADAPTER_FILE_TYPE_DOCUMENT:

				holder.fileIcon_Layout_Photo.setVisibility(View.GONE);
				holder.fileIcon_Layout_Doc.setVisibility(View.VISIBLE);
				holder.file_Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progressbar_docu));

				// The extension is the text after the last dot, so "report.PDF" gives "PDF", which
				// matches the pdf icon without regard to case. With no dot, lastIndexOf returns -1
				// and the whole name is used; a name ending in a dot gives an empty string and the
				// etc icon. mSimpleName must be non-null.
				int idx = data.mSimpleName.lastIndexOf(".");
				int fil = data.mSimpleName.length();

				String endStr = data.mSimpleName.substring(idx+1, fil);

				if(TextUtils.isEmpty(endStr)){
					holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_etc);
				}
				else{
					if(endStr.equalsIgnoreCase("ppt")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_ppt);
					}
					else if(endStr.equalsIgnoreCase("pptx")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_pptx);
					}
					else if(endStr.equalsIgnoreCase("xls")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_xls);
					}
					else if(endStr.equalsIgnoreCase("xlsx")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_xlsx);
					}
					else if(endStr.equalsIgnoreCase("pdf")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_pdf);
					}
					else if(endStr.equalsIgnoreCase("hwp")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_hwp);
					}
					else if(endStr.equalsIgnoreCase("jpg")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_jpg);
					}
					else if(endStr.equalsIgnoreCase("etc")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_etc);
					}
					else if(endStr.equalsIgnoreCase("txt")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_txt);
					}
					else if(endStr.equalsIgnoreCase("doc")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_doc);
					}
					else if(endStr.equalsIgnoreCase("docx")){

						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_docx);;
					}
					else {
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_etc);
					}
				}
				break;
			}

			// info becomes the status text in fileText_Waiting; each state case below also decides
			// whether that text or the progress layout is shown.
			String info = "";

			// 0 : 대기.
			// 1 : 진행중.
			// 2 : 성공
			// 3 : 실패
			// 4 : 실패
			// 5 : 취소
			// 6 : 중복
			// 7 : 일시 정지
			switch(data.mDownloadState){

			case CurDownloadService.ITEM_DOWNLOAD_NONE:
				info = "\ub300\uae30\uc911";
				holder.fileText_Waiting.setVisibility(View.VISIBLE);
				holder.file_Progress_Layout.setVisibility(View.GONE);
				break;
			// Only the in-progress state shows the progress bar, scaled 0–100 from mPercent with
			// the same number as text, for example 42 shows "42%".
			case CurDownloadService.ITEM_DOWNLOAD_STARTED:
				holder.fileText_Waiting.setVisibility(View.GONE);
				holder.file_Progress_Layout.setVisibility(View.VISIBLE);

				holder.file_Progress.setMax(100);
				holder.file_Progress.setProgress(data.mPercent);
				holder.file_Percent.setText(data.mPercent + "%");
				break;
			case CurDownloadService.ITEM_DOWNLOAD_END_SUCCESS:
				holder.fileText_Waiting.setVisibility(View.VISIBLE);
				holder.file_Progress_Layout.setVisibility(View.GONE);

				// 성공.
				String viewTime = "";
				// mDownloadTime must be non-null, and when not empty must parse as a long, or
				// Long.parseLong throws. An empty value falls back to the current time. The file
				// size from byteToQuotaString is then appended after a space.
				if(!data.mDownloadTime.isEmpty()){

					viewTime = UBUtils.longToTime(Long.parseLong(data.mDownloadTime));
				}
				else{

					viewTime = UBUtils.longToTime(UBUtils.getCurrentTime());
				}

				viewTime += " ";
				viewTime += UBUtils.byteToQuotaString(data.mImageSize);
				info = viewTime;
				break;

			case CurDownloadService.ITEM_DOWNLOAD_END_FAIL:
				info = "\ub0b4\ub824 \ubc1b\uae30 \uc2e4\ud328";
				holder.fileText_Waiting.setVisibility(View.VISIBLE);
				holder.file_Progress_Layout.setVisibility(View.GONE);
				break;

			case CurDownloadService.ITEM_DOWNLOAD_END_FAIL_DB_WRITE:
				info = "\ub0b4\ub824 \ubc1b\uae30 \uc2e4\ud328";
				holder.fileText_Waiting.setVisibility(View.VISIBLE);
				holder.file_Progress_Layout.setVisibility(View.GONE);
				break;

			case CurDownloadService.ITEM_DOWNLOAD_CANCEL:
				info = "\ub0b4\ub824 \ubc1b\uae30\uac00 \ucde8\uc18c\ub41c \ud56d\ubaa9 \uc785\ub2c8\ub2e4.";
				holder.fileText_Waiting.setVisibility(View.VISIBLE);
				holder.file_Progress_Layout.setVisibility(View.GONE);
				break;

			case CurDownloadService.ITEM_DOWNLOAD_DUP:
				info = "\ub3d9\uc77c\ud55c \ud30c\uc77c\uc774 \uc788\uc2b5\ub2c8\ub2e4.";
				holder.fileText_Waiting.setVisibility(View.VISIBLE);
				holder.file_Progress_Layout.setVisibility(View.GONE);
				break;

			case CurDownloadService.ITEM_DOWNLOAD_STOP:
				info = "\uc77c\uc2dc\uc815\uc9c0";
				holder.fileText_Waiting.setVisibility(View.VISIBLE);
				holder.file_Progress_Layout.setVisibility(View.GONE);
				break;
				
			// A state not listed above shows the same text as the failure states.
			default:
				holder.fileText_Waiting.setVisibility(View.VISIBLE);
				holder.file_Progress_Layout.setVisibility(View.GONE);
				info = "\ub0b4\ub824 \ubc1b\uae30 \uc2e4\ud328";
				break;
			}

			// Title and status text are set last, after all the visibility choices for the row.
			holder.fileText_Title.setText(data.mSimpleName);
			holder.fileText_Waiting.setText(info);
			break;
		}

		return convertView;
	}

	/**
	 * When the path is empty, the photo view is made fully transparent and nothing is loaded;
	 * otherwise alpha is set back to 255, since a recycled view may have been set to 0.
	 * setImageAlpha exists only from JELLY_BEAN on, so on older versions alpha is left as it is.
	 */
	private void loadThumbNailImg(String path, String fileName, DownloadViewHolder isHolder){

        if(TextUtils.isEmpty(path)){

        	UBLog.e("send_upload" ,"path is null. download ThubmNail load fail, fileName : " + fileName);

			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				isHolder.fileIcon_Photo.setImageAlpha(0);
			}
			return;
        }
		else {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				isHolder.fileIcon_Photo.setImageAlpha(255);
			}
		}

		// The fetcher draws into the photo view from its cache for this path.
		mImageFetcher.loadBitmapFromCache(path, isHolder.fileIcon_Photo);
	}

	/**
	 * Like the other setters, this only posts a message, so the change reaches the item later on
	 * the handler's thread, not during this call.
	 */
	public void setState(int position, int state){

		sendhandlerMessage(CODE_CHANGE_STATE, position, state);
	}

	public void setPercent(int position, int percent){

		// Values above 100 are capped, for example 130 becomes 100; values below 0 pass through
		// unchanged.
		if(percent>=100) {
			percent = 100;
		}

		sendhandlerMessage(CODE_CHANGE_PERCENT, position, percent);
	}

	/**
	 * The bitmap is stored in the item's mThumb field through the handler.
	 */
	public void setItemThumb(int position, Bitmap thumb) {

		sendhandlerMessage(CODE_THUMB_REPLACE, position, thumb);
	}

	public void setDoingCnt(int position, int doingCount){

		sendhandlerMessage(CODE_CHANGE_DOING_CNT, position, doingCount);
	}

	/**
	 * onRemoveItem comes from the delete controls, onLineClick from a line row with its storage
	 * path, and onRestartClick from the retry controls.
	 */
	public interface OnItemRemoveListener{

		public void onRemoveItem(int position);
		public void onLineClick(String str);
		public void onRestartClick(int position);
	}
	
	/**
	 * The arrow area and the arrow button both call onLineClick with the same path.
	 */
	public void onLineClickListener(View lineBtnArea, View lineBtn, final String fullPath){

		lineBtnArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mRemoveListener != null) {
					mRemoveListener.onLineClick(fullPath);
				}
			}
		});

		lineBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mRemoveListener!=null) {
					mRemoveListener.onLineClick(fullPath);
				}
			}
		});
	}
	
	/**
	 * Each listener checks the clicked view's id, so it calls onRemoveItem only when attached to
	 * the delete layout or the delete button.
	 */
	public void onDeleteItemClickListener(View list, View deleteBtn, final int pos) {

		list.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if(v.getId() == R.id.file_delete_btn_layout){

					if(mRemoveListener!=null) {
						mRemoveListener.onRemoveItem(pos);
					}
				}
			}
		});

		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(v.getId() == R.id.file_delete_btn){

					if(mRemoveListener!=null) {
						mRemoveListener.onRemoveItem(pos);
					}
				}
			}
		});
	}

	/**
	 * Same pattern as the delete controls, for the retry layout and the retry button passed in as
	 * deleteBtn, both calling onRestartClick.
	 */
	public void onReStartClickListener(View list, View deleteBtn, final int pos) {

		list.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if(v.getId() == R.id.file_retry_send_layout){

					if(mRemoveListener!=null) {
						mRemoveListener.onRestartClick(pos);
					}
				}
			}
		});

		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(v.getId() == R.id.file_retry_send_btn){
					
					if(mRemoveListener!=null) {
						mRemoveListener.onRestartClick(pos);
					}
				}
			}
		});
	}

	/**
	 * Packs the code into arg1, the position into arg2 and the value into obj, matching how
	 * mHandler unpacks them.
	 */
	private void sendhandlerMessage(int type, int position, Object obj){

		Message msg = new Message();
		msg.arg1 = type;
		msg.arg2 = position;
		msg.obj = obj;

		if(mHandler != null){
			mHandler.sendMessage(msg);
		}
	}
}
