/*
 * Binds a list of upload items to rows of three kinds: a destination header line, a local-folder
 * progress count, and a per-file row with status text, progress bar, type icon and delete or retry
 * buttons. Items flagged as hidden get a separate empty placeholder layout and their own view
 * type, so they are never recycled into full rows. The public setters route through
 * sendhandlerMessage, which overwrites one field of the item in place and calls
 * notifyDataSetChanged so getView redraws from the updated fields. Row clicks are forwarded to the
 * single OnItemRemoveListener registered through setOnItemRemoveListener.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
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

/**
 * Items are ServerUploadSendDataSet objects held by the ArrayAdapter base; the adapter changes
 * their fields in place rather than replacing them, so anything else holding those objects sees
 * the same updates.
 */
public class UploadListAdapter  extends ArrayAdapter<ServerUploadSendDataSet> {
	private Context mContext;

	/**
	 * Icon categories that getView derives from the item's mFileType string; any unrecognised type
	 * falls back to PHOTO.
	 */
	private static final int ADAPTER_FILE_TYPE_PHOTO = 0;
	private static final int ADAPTER_FILE_TYPE_VIDEO = 1;
	private static final int ADAPTER_FILE_TYPE_MUSIC = 2;
	private static final int ADAPTER_FILE_TYPE_DOCUMENT = 3;


	/**
	 * Operation codes telling sendhandlerMessage which single item field to overwrite.
	 */
	private static final int CODE_CHANGE_PERCENT	= 1;
	private static final int CODE_CHANGE_STATE		= 2;
	private static final int CODE_CHANGE_TIME		= 3;
	private static final int CODE_CHANGE_TITLE_ID 		= 4;


	/**
	 * View references for one inflated file_sending_list_item row, stored as that row's tag so a
	 * recycled row skips findViewById. A non-null tag is also how getView tells a full row from
	 * the untagged hidden placeholder.
	 */
	private class UploadViewHolder {
		LinearLayout itemView;
		LinearLayout lineView;
		LinearLayout lineBackground;
		LinearLayout lineBtnArea;
		LinearLayout folderView;
		LinearLayout fileView;

		ImageView lineIcon;
		TextView lineTitle;
		Button lineBtn;

		ImageView folderIcon;
		TextView folderText_Loc;
		TextView folderText_DoingCnt;


		LinearLayout fileIcon_Layout_Photo;
		FrameLayout fileIcon_Thumb_layout;
		ImageView fileIcon_Photo;
		ImageView fileIcon_Photo_Default;
		ImageView fileIcon_Photo_Cover;

		LinearLayout fileIcon_Layout_Doc;
		ImageView fileIcon_Doc;

		TextView fileText_Title;
		TextView fileText_Waiting;

		LinearLayout file_Progress_Layout;
		ProgressBar file_Progress;
		TextView file_Percent;

		LinearLayout file_RetryUploadBtn_Layout;
		Button file_RetryUploadBtn;

		LinearLayout file_DeleteBtn_Layout;
		Button file_DeleteBtn;

		TextView fileText_complete;
	}


	/**
	 * Row callbacks; the positions passed are the adapter positions captured when the row was last
	 * bound in getView.
	 */
	public interface OnItemRemoveListener {
		abstract void onRemoveItem(int itemPosition);
		abstract void onLineClick(String folderId, String folderName);
		abstract void onRestartClick(int itemPosition, boolean isBackup);
	}

	/**
	 * Only one listener is kept; while it is null every click handler below does nothing.
	 */
	private OnItemRemoveListener mRemoveListener;
	public void setOnItemRemoveListener(OnItemRemoveListener eventListener) {
		mRemoveListener = eventListener;
	}

	/**
	 * Resource id 0 is passed because getView inflates its own layouts and never relies on the
	 * base class creating views.
	 */
	public UploadListAdapter(Context context, List<ServerUploadSendDataSet> data) {
		super(context, 0, data);
		mContext = context;
	}



	/**
	 * True only for a non-null item with isHideOption set; a null item counts as visible, so
	 * getView binds it through the full layout and then collapses itemView.
	 */
	public boolean hidePosition(ServerUploadSendDataSet uploadSendDataSet)
	{
		if(uploadSendDataSet == null)
		{
			return false;
		}
		if(uploadSendDataSet.isHideOption) //Hide!
		{
			return true;
		}
		return false;
	}

	/**
	 * Hidden items are type 1 and all others type 0; both values must stay below getViewTypeCount
	 * so the list recycles placeholder rows only into placeholder slots.
	 */
	@Override
	public int getItemViewType(int position) {
		//Hide가 포함되어있는지 아닌지만 판단
		if(hidePosition(getItem(position)))//Hide!!
		{
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerUploadSendDataSet data = getItem(position);

		// For a hidden item, convertView is reused only when it has no tag, meaning it is already
		// a placeholder; otherwise a fresh placeholder is inflated.
		if(hidePosition(data)){
			if(null != convertView && null == convertView.getTag()){
				return convertView;
			}else{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The placeholder is left without a tag, which is what lets the check above
				// recognise and reuse it next time.
				convertView = inflater.inflate(R.layout.file_sending_null_item, null);
			}
		}else {
			UploadViewHolder holder = null;
			// Only tagged rows are reused here, because an untagged convertView is a placeholder
			// and has no holder to read.
			if (null != convertView && null != convertView.getTag()) {
				holder = (UploadViewHolder) convertView.getTag();
			} else {
				holder = new UploadViewHolder();

				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.file_sending_list_item, null);

				holder.itemView = (LinearLayout)convertView.findViewById(R.id.list_item_layout);

				holder.lineView = (LinearLayout)convertView.findViewById(R.id.line_layout);
				holder.folderView = (LinearLayout)convertView.findViewById(R.id.folder_layout);
				holder.fileView = (LinearLayout)convertView.findViewById(R.id.file_layout);

				holder.lineIcon = (ImageView)convertView.findViewById(R.id.line_icon);
				holder.lineTitle = (TextView)convertView.findViewById(R.id.line_text);
				holder.lineBtn = (Button)convertView.findViewById(R.id.line_arrow);
				holder.lineBtnArea = (LinearLayout)convertView.findViewById(R.id.line_arrow_area);
				holder.lineBackground = (LinearLayout)convertView.findViewById(R.id.line_background);

				holder.folderIcon = (ImageView)convertView.findViewById(R.id.folder_icon);
				holder.folderText_Loc = (TextView)convertView.findViewById(R.id.folder_loca_text);
				holder.folderText_DoingCnt = (TextView)convertView.findViewById(R.id.folder_doing_cnt_text);

				holder.fileIcon_Layout_Photo = (LinearLayout)convertView.findViewById(R.id.file_icon_photo_layout);
				holder.fileIcon_Thumb_layout = (FrameLayout)convertView.findViewById(R.id.file_icon_thumb_layout);

				holder.fileIcon_Photo = (ImageView)convertView.findViewById(R.id.file_icon_photo);
				holder.fileIcon_Photo_Cover = (ImageView)convertView.findViewById(R.id.file_icon_photo_cover);
				holder.fileIcon_Photo_Default = (ImageView)convertView.findViewById(R.id.file_icon_photo_default);

				holder.fileIcon_Layout_Doc = (LinearLayout)convertView.findViewById(R.id.file_icon_doc_layout);
				holder.fileIcon_Doc = (ImageView)convertView.findViewById(R.id.file_icon_doc);

				holder.fileText_Title = (TextView)convertView.findViewById(R.id.file_title);
				holder.fileText_Waiting = (TextView)convertView.findViewById(R.id.file_waiting_text);

				holder.file_Progress_Layout = (LinearLayout)convertView.findViewById(R.id.progress_layout);
				holder.file_Progress = (ProgressBar)convertView.findViewById(R.id.progress_horizontal);
				holder.file_Percent = (TextView)convertView.findViewById(R.id.percent);

				holder.file_DeleteBtn = (Button)convertView.findViewById(R.id.file_delete_btn);
				holder.file_DeleteBtn_Layout = (LinearLayout)convertView.findViewById(R.id.file_delete_btn_layout);

				holder.fileText_complete = (TextView)convertView.findViewById(R.id.file_complete_text);

				holder.file_RetryUploadBtn_Layout = (LinearLayout)convertView.findViewById(R.id.file_retry_send_layout);
				holder.file_RetryUploadBtn = (Button)convertView.findViewById(R.id.file_retry_send_btn);

				holder.file_RetryUploadBtn.setBackgroundResource(R.drawable.btn_list_upload02_selector);

				// set Font
				UBFontUtils.setGlobalFont(mContext, convertView);

				// The tag is set only after every holder field is filled, so any tagged row seen
				// later is complete.
				convertView.setTag(holder);
			}

			// A null item still uses a full row but collapses itemView; the VISIBLE call below
			// undoes this when the row is recycled for a real item.
			if(data == null){
				UBLog.d("send_upload", "null == data");
				holder.itemView.setVisibility(View.GONE);

				return convertView;
			}

			holder.itemView.setVisibility(View.VISIBLE);

			// Every branch sets all three section visibilities, because a recycled row may still
			// show the section of a different row kind.
			int mViewType = data.getUploadListViewType();

			String fileType = data.mFileType;
			switch (mViewType) {
			// Header row: shows the item title and makes the arrow area report this item's server
			// folder id and parent folder name.
			case ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_LINE: // line
			{
				//set background, color
				if(data.isFileSending)
				{
					//line_background_file_sending
					holder.lineBackground.setBackgroundResource(R.drawable.ub_file_send_line_background);
				}else{
					// Each branch replaces the background left by any earlier binding, so a
					// recycled row never keeps the sending style by mistake.
					holder.lineBackground.setBackgroundColor(Color.parseColor("#f3f3f3"));
				}

				holder.lineView.setVisibility(View.VISIBLE);
				holder.folderView.setVisibility(View.GONE);
				holder.fileView.setVisibility(View.GONE);

				holder.lineIcon.setImageResource(R.drawable.icon_list_target_foldername);
				holder.lineTitle.setText(data.mListTitle);

				// Listeners are reassigned on every bind so a recycled row reports this item's
				// folder and not the previous one's.
				onLineClickListener(holder.lineBtnArea, holder.lineBtn, data.mServerFolderId, data.mParentFolderName);

			}
			break;

			case ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_FOLDER: // folder
			{
				holder.lineView.setVisibility(View.GONE);
				holder.folderView.setVisibility(View.VISIBLE);
				holder.fileView.setVisibility(View.GONE);

				//	로컬 폴더 이름.
				holder.folderText_Loc.setText(data.mListTitle);

				//	몇 건 올렸는지...정보
				int nDoingCnt = data.mFolderData_DoingCnt;
				// Caps the shown count at the total; for example, DoingCnt 7 with TotalCnt 5 is
				// shown as "5 / 5".
				if(nDoingCnt >= data.mFolderData_TotalCnt)
					nDoingCnt = data.mFolderData_TotalCnt;

				String desc = nDoingCnt + " / " + data.mFolderData_TotalCnt ;
				holder.folderText_DoingCnt.setText(desc);
			}
			break;


			case ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_FILE: // file
			{

				holder.lineView.setVisibility(View.GONE);
				holder.folderView.setVisibility(View.GONE);
				holder.fileView.setVisibility(View.VISIBLE);

				// The retry area is hidden first and shown again below only for
				// STATUS_UPLOAD_END_FAIL_WRITE_DB, so a recycled row never keeps an old retry
				// button.
				holder.file_Progress.setFocusable(false);
				//Retry
				holder.file_RetryUploadBtn_Layout.setVisibility(View.GONE);

				//file delete btn
				if(data.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
						|| data.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STARTED
						|| data.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_RESTARTED
						|| data.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_CANCEL
						|| data.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_SKIP	)
				{
					// Success, started, restarted, cancel and skip hide the delete button; of
					// these, only success and skip show the completion label.
					holder.file_DeleteBtn_Layout.setVisibility(View.GONE);

					if(data.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							||data.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_SKIP	)		//완료된거.
					{
						holder.fileText_complete.setVisibility(View.VISIBLE);
					}else{
						holder.fileText_complete.setVisibility(View.GONE);
					}

				}else{
					// Every other status, such as waiting, paused, failed or unknown, shows delete
					// and rebinds its click to this position and file name.
					holder.file_DeleteBtn_Layout.setVisibility(View.VISIBLE);
					holder.fileText_complete.setVisibility(View.GONE);

					onDeleteItemClickListener(holder.file_DeleteBtn_Layout, holder.file_DeleteBtn, position, data.mFileName);

					//실패일때만 retry가 필요함.
					if(data.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB)
					{
						holder.file_RetryUploadBtn_Layout.setVisibility(View.VISIBLE);
						// Upload types 1 and 2 report isBackup as true to onRestartClick; any
						// other type reports false.
						if((data.getUploadType() == 1 || data.getUploadType() == 2))
						{
							onReStartClickListener(holder.file_RetryUploadBtn_Layout, holder.file_RetryUploadBtn, position, true);
						}else{
							onReStartClickListener(holder.file_RetryUploadBtn_Layout, holder.file_RetryUploadBtn, position, false);
						}

					}

				}

				// Mapping: "1" or "photo" is photo, "3" or "music" is music, "2", "movie_original"
				// or "movie" is video, "5" or "document" is document, and anything else is photo.
				int nFileType = ADAPTER_FILE_TYPE_PHOTO;
				if(fileType.equals("1")
						|| fileType.equals("photo"))
				{
					nFileType = ADAPTER_FILE_TYPE_PHOTO;
				}else if(fileType.equals("3")
						|| fileType.equals("music"))
				{
					nFileType = ADAPTER_FILE_TYPE_MUSIC;
				}else if(fileType.equals("2")
						|| "movie_original".equals(fileType)
						|| fileType.equals("movie"))
				{
					nFileType = ADAPTER_FILE_TYPE_VIDEO;
				}else if(fileType.equals("5")
						|| fileType.equals("document"))
				{
					nFileType = ADAPTER_FILE_TYPE_DOCUMENT;
				}else{
					nFileType = ADAPTER_FILE_TYPE_PHOTO;
				}

				switch(nFileType)
				{
				case ADAPTER_FILE_TYPE_PHOTO:
				case ADAPTER_FILE_TYPE_VIDEO:
				case ADAPTER_FILE_TYPE_MUSIC:
				{
					// Photo, video and music share the thumbnail frame and differ only in progress
					// drawable and overlay: photo shows the default image and hides the cover,
					// while video and music hide the default and show a type cover.
					holder.fileIcon_Layout_Photo.setVisibility(View.VISIBLE);
					holder.fileIcon_Layout_Doc.setVisibility(View.GONE);

					if(nFileType == ADAPTER_FILE_TYPE_PHOTO)
					{
						holder.file_Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progressbar_photo));
						//디폴트 이미지를 셋팅해준다.
						holder.fileIcon_Photo_Default.setVisibility(View.VISIBLE);
						holder.fileIcon_Photo_Default.setImageResource(R.drawable.icon_photo_default);
						holder.fileIcon_Photo_Cover.setVisibility(View.GONE);
					}else if(nFileType == ADAPTER_FILE_TYPE_VIDEO)
					{
						holder.file_Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progressbar_movie));
						holder.fileIcon_Photo_Default.setVisibility(View.GONE);
						holder.fileIcon_Photo_Cover.setImageResource(R.drawable.thumb_icon_list_movie);
						holder.fileIcon_Photo_Cover.setVisibility(View.VISIBLE);
					}else{
						holder.file_Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progressbar_music));
						holder.fileIcon_Photo_Default.setVisibility(View.GONE);
						holder.fileIcon_Photo_Cover.setImageResource(R.drawable.thumb_icon_list_music);
						holder.fileIcon_Photo_Cover.setVisibility(View.VISIBLE);
					}

					// 사진 썸네일 표시
					if(data.mThumb != null){
						if(!data.mThumb.isRecycled())
						{
							holder.fileIcon_Photo.setVisibility(View.VISIBLE);
							holder.fileIcon_Photo.setImageBitmap(data.mThumb);

						} else {
							holder.fileIcon_Photo.setVisibility(View.GONE);
						}
					}else{
						holder.fileIcon_Photo.setVisibility(View.GONE);
					}

				}
				break;

				case ADAPTER_FILE_TYPE_DOCUMENT:
				{
					holder.fileIcon_Layout_Photo.setVisibility(View.GONE);
					holder.fileIcon_Layout_Doc.setVisibility(View.VISIBLE);
					holder.file_Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progressbar_docu));

					// The extension is the text after the last dot, matched without regard to
					// case. For example, "report.PDF" gives lastDot 6 and substring(7, 10) =
					// "PDF", the pdf icon. A name with no dot gives lastDot -1, so the whole name
					// is taken, and a trailing dot gives an empty extension and the etc icon.
					int lastDot = data.mFileName.lastIndexOf(".");
					int length = data.mFileName.length();
					String ext = data.mFileName.substring(lastDot+1, length);

					if(TextUtils.isEmpty(ext))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_etc);
					}else if(ext.equalsIgnoreCase("ppt"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_ppt);
					}else if(ext.equalsIgnoreCase("pptx"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_pptx);
					}else if(ext.equalsIgnoreCase("xls"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_xls);
					}else if(ext.equalsIgnoreCase("xlsx"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_xlsx);
					}else if(ext.equalsIgnoreCase("pdf"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_pdf);
					}else if(ext.equalsIgnoreCase("hwp"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_hwp);
					}else if(ext.equalsIgnoreCase("jpg"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_jpg);
					}else if(ext.equalsIgnoreCase("etc"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_etc);
					}else if(ext.equalsIgnoreCase("txt"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_txt);
					}else if(ext.equalsIgnoreCase("doc"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_doc);
					}else if(ext.equalsIgnoreCase("docx"))
					{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_docx);
					}else{
						holder.fileIcon_Doc.setImageResource(R.drawable.icon_list_etc);
					}

				}

				break;

				}

				// desc stays empty for started and restarted, where the progress bar takes the
				// place of the waiting text.
				String desc = "";
				switch(data.mUploadStatus)
				{
				case ServerUploadSendDataSet.STATUS_UPLOAD_NONE: // waiting
					holder.fileText_Waiting.setVisibility(View.VISIBLE);
					holder.file_Progress_Layout.setVisibility(View.GONE);

					desc = "대기중";
					break;

				case ServerUploadSendDataSet.STATUS_UPLOAD_STARTED: // uploading
				case ServerUploadSendDataSet.STATUS_UPLOAD_RESTARTED:
					holder.fileText_Waiting.setVisibility(View.GONE);
					holder.file_Progress_Layout.setVisibility(View.VISIBLE);

					// A max of 100 matches setPercent, which caps values at 100.
					holder.file_Progress.setMax(100);
					holder.file_Progress.setProgress(data.mUploadPercent);
					holder.file_Percent.setText(data.mUploadPercent + "%");

					break;

				case ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL: // failed
					holder.fileText_Waiting.setVisibility(View.VISIBLE);
					holder.file_Progress_Layout.setVisibility(View.GONE);

					desc = "올리기 실패";
					break;

				case ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS: // completed
					holder.fileText_Waiting.setVisibility(View.VISIBLE);
					holder.file_Progress_Layout.setVisibility(View.GONE);
					// mUploadTime is parsed as a decimal long for UBUtils.longToTime, so it must
					// be empty or numeric or parseLong throws; when it is empty the current time
					// is shown instead.
					if(!data.mUploadTime.isEmpty())
						desc = UBUtils.longToTime(Long.parseLong(data.mUploadTime)) + " " + UBUtils.byteToQuotaString(data.mFileSize);
					else
						desc = UBUtils.longToTime(UBUtils.getCurrentTime()) + " " + UBUtils.byteToQuotaString(data.mFileSize);
					break;

				case ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB: // failed
					holder.fileText_Waiting.setVisibility(View.VISIBLE);
					holder.file_Progress_Layout.setVisibility(View.GONE);

					desc = "올리기 실패";
					break;
				case ServerUploadSendDataSet.STATUS_UPLOAD_STOP: // paused
					holder.fileText_Waiting.setVisibility(View.VISIBLE);
					holder.file_Progress_Layout.setVisibility(View.GONE);

					desc = "일시정지";
					break;
				case ServerUploadSendDataSet.STATUS_UPLOAD_CANCEL: // canceled
					holder.fileText_Waiting.setVisibility(View.VISIBLE);
					holder.file_Progress_Layout.setVisibility(View.GONE);

					desc = "올리기가 취소된 항목 입니다.";
					break;
				case ServerUploadSendDataSet.STATUS_UPLOAD_SKIP: // duplicate file
					holder.fileText_Waiting.setVisibility(View.VISIBLE);
					holder.file_Progress_Layout.setVisibility(View.GONE);

					desc = "동일한 파일이 있습니다.";
					break;
				// Any status not listed above is shown as an upload failure with the progress bar
				// hidden.
				default:
					holder.fileText_Waiting.setVisibility(View.VISIBLE);
					holder.file_Progress_Layout.setVisibility(View.GONE);

					desc = "올리기 실패";
					break;

				}

				// Title and status text are set after every status branch, so both are refreshed
				// on each bind.
				holder.fileText_Title.setText(data.mFileName);
				holder.fileText_Waiting.setText(desc);
			}
			break;
			}

		}

		return convertView;
	}

	/**
	 * Like the other setters, only queues no work: it updates the item at once through
	 * sendhandlerMessage.
	 */
	public void setTime(int nPos, String strTime)
	{
		sendhandlerMessage(CODE_CHANGE_TIME, nPos, strTime);
	}
	public void setState(int nPos, int nState)
	{
		sendhandlerMessage(CODE_CHANGE_STATE, nPos, nState);
	}
	/**
	 * Caps the percent at 100, so 130 becomes 100; values below zero pass through unchanged.
	 */
	public void setPercent(int nPos, int nPercent)
	{
		if(nPercent >= 100) nPercent = 100;
		sendhandlerMessage(CODE_CHANGE_PERCENT, nPos, nPercent);
	}

	public void setTitleFolderId(int nPos, String parentFolderId)
	{
		sendhandlerMessage(CODE_CHANGE_TITLE_ID, nPos, parentFolderId);
	}

	/**
	 * Runs at once on the calling thread; nothing is posted. objValue must be an Integer for
	 * percent and state and a String for time and folder id, or the cast throws. Each case writes
	 * one field on the item at nPos and calls notifyDataSetChanged so getView rebinds.
	 */
	private void sendhandlerMessage(int nCode, int nPos, Object objValue)
	{
		int nCount = getCount();
		switch(nCode)
		{
		case CODE_CHANGE_PERCENT:
		{
			int nPercent = (Integer)objValue;
			// Only the upper bound is checked: a position equal to or above getCount is ignored
			// silently, with no redraw.
			if(nCount > nPos)
			{
				ServerUploadSendDataSet data = getItem(nPos);
				data.mUploadPercent = nPercent;

				UploadListAdapter.this.notifyDataSetChanged();
			}
		}break;

		case CODE_CHANGE_STATE:
		{
			int nState = (Integer)objValue;
			if(nCount > nPos)
			{
				ServerUploadSendDataSet data = getItem(nPos);
				data.mUploadStatus = nState;

				UploadListAdapter.this.notifyDataSetChanged();
			}

		}break;

		case CODE_CHANGE_TIME:
		{
			String strTime = (String)objValue;
			if(nCount > nPos)
			{
				ServerUploadSendDataSet data = getItem(nPos);
				data.mUploadTime = strTime;

				UploadListAdapter.this.notifyDataSetChanged();
			}

		}break;

		case CODE_CHANGE_TITLE_ID:
		{
			String parentFolderId = (String)objValue;
			if(nCount > nPos)
			{
				ServerUploadSendDataSet data = getItem(nPos);
				data.mServerFolderId = parentFolderId;

				UploadListAdapter.this.notifyDataSetChanged();
			}

		}
		break;

		}
	}



	/*
	 * 아이템 리스트 라인 클릭시.
	 */
	public void onLineClickListener(View lineArrowArea, View lineArrowView, final String parentFolderPath, final String parentFolderName) {
		// The area and the arrow both report the same folder id and name, captured when this row
		// was bound.
		lineArrowArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mRemoveListener != null)
					mRemoveListener.onLineClick(parentFolderPath, parentFolderName);
			}
		});

		//arrow
		lineArrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mRemoveListener != null)
					mRemoveListener.onLineClick(parentFolderPath, parentFolderName);
			}
		});
	}

	/*
	 * 리스트 아이템 삭제 이벤트. (업로드 취소 이벤트도 같이..)
	 */
	public void onDeleteItemClickListener(View deleteBtnArea, final View deleteBtn, final int itemPos, final String filename) {

		// Only the button itself gets a listener, and it acts only when the clicked view id is
		// file_delete_btn.
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.file_delete_btn)
				{
					if(mRemoveListener != null){
						UBLog.e("send_upload", "onRemoveItem adapter(btn) item click. pos : " + itemPos + ", fileName : " + filename);

						// After reporting removal the button is disabled for 700 ms to absorb
						// repeated taps; a Handler created on the calling thread re-enables it.
						mRemoveListener.onRemoveItem(itemPos);
						deleteBtn.setEnabled(false);
						new Handler().postDelayed(new Runnable() {
							public void run() {
									deleteBtn.setEnabled(true);
							}
						}, 700);
					}
				}
			}
		});
	}



	/*
	 * 리스트 아이템 재시도 클릭 이벤트.
	 */
	public void onReStartClickListener(View retryBtnArea, View retryBtn, final int itemPos, final boolean isBackUp) {

		// The area and the button both report the same restart, using the position and backup flag
		// captured at bind time, each after checking its own view id.
		retryBtnArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.file_retry_send_layout)
				{
					if(mRemoveListener != null){
						mRemoveListener.onRestartClick(itemPos, isBackUp);
					}
				}
			}
		});

		retryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.file_retry_send_btn)
				{
					if(mRemoveListener != null){
						mRemoveListener.onRestartClick(itemPos, isBackUp);
					}
				}
			}
		});
	}


	/**
	 * Stores the thumbnail on the item when the position is in range and the item is non-null,
	 * then refreshes; getView shows it only on photo, video and music rows.
	 */
	public void setItemThumb(int itemPos, Bitmap thumb)
	{
		int nCount = getCount();
		if(nCount > itemPos)
		{
			ServerUploadSendDataSet data = getItem(itemPos);

			if(data != null) {
				// 사진의 경우 비트맵 이미지 저장해놨다가 전달.
				data.mThumb = thumb;
			}
			UploadListAdapter.this.notifyDataSetChanged();
		}

	}



	private void loadThumbNailImg(String sourceFilePath, String mimeType, final UploadViewHolder holder) {
	}

}
