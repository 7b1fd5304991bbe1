/*
 * Binds contact-group records to grid cells, each showing a default thumbnail, the group name,
 * member count and formatted update date, plus overlays for selection and upload/download
 * progress. getView reuses a FrameLayout row through a ViewHolder tag, picks the overlay state
 * from the current mode and two stored positions, then passes the data fields to initialLayout.
 * The owning screen drives state through setSelectItem, setDownloadMode and setGroupList, but only
 * the first and last redraw the grid. One click listener serves every cell and tells cells apart
 * by position tags.
 */
package lg.uplusbox.ContactDiary.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.contact.activity.CdContactGroupListActivity;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupInfoSet;
import lg.uplusbox.R;

public class CdContactGroupGridAdapter extends ArrayAdapter<CdContactGroupInfoSet>
{
	LayoutInflater mInflater = null;
	int mResID;
	private View.OnClickListener mOnClickListenr;
	private ArrayList<CdContactGroupInfoSet> items;
	/**
	 * Current screen mode, compared in getView against the mode constants of
	 * CdContactGroupListActivity.
	 */
	int mUpDownMode = 0;
	/**
	 * Row that shows the progress overlay while in upload or contact-downloading mode.
	 */
	int mUploadIndex = 0;
	/**
	 * Row that shows the selection overlay while in download mode; starts at the first row.
	 */
	private int nSelectPosition = 0;

	/**
	 * Five default thumbnails chosen by row position; see initialLayout for rows past the fifth.
	 */
	int[] backGroudRes = new int[] {R.drawable.cd_img_thumbnail_basic_01, R.drawable.cd_img_thumbnail_basic_02, R.drawable.cd_img_thumbnail_basic_03, R.drawable.cd_img_thumbnail_basic_04, R.drawable.cd_img_thumbnail_basic_05};

	public CdContactGroupGridAdapter(Context context, int resource, ArrayList<CdContactGroupInfoSet> objects, View.OnClickListener onClick, int iDownLoad, int nIndex)
	{
		super(context, resource, objects);
		items = objects;
		mResID = resource;
		mOnClickListenr = onClick;
		mUpDownMode = iDownLoad;
		mUploadIndex = nIndex;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Counts from items rather than the list given to the superclass, so a list swapped in by
	 * setGroupList sets the count; a null list gives an empty grid.
	 */
	public int getCount()
	{
		int nCount = 0;
		if (items != null)
		{
			nCount = items.size();
		}
		return nCount;

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// The cast assumes the mResID layout has a FrameLayout root; a reused view already carries
		// its ViewHolder tag.
		FrameLayout view = (FrameLayout) convertView;

		if (view == null)
		{
			view = (FrameLayout) mInflater.inflate(mResID, null);

			holder = new ViewHolder();
			holder.mGridViewLayout = (LinearLayout) view.findViewById(R.id.group_grid_layout);
			holder.mThumbnailImageView = (ImageView) view.findViewById(R.id.thunbnail_view);
			holder.mGroupNameTextView = (TextView) view.findViewById(R.id.group_name_textview);
			holder.mGroupMemCntTextView = (TextView) view.findViewById(R.id.group_member_cnt_textview);
			holder.mGroupModDateTextView = (TextView) view.findViewById(R.id.group_mod_date_textview);
			holder.mGroupEditView = view.findViewById(R.id.group_edit_view);
			holder.mGridItemSelView = (LinearLayout) view.findViewById(R.id.grid_item_sel_view);
			holder.mGridItemUploadView = (LinearLayout) view.findViewById(R.id.grid_item_upload_view);
			holder.mGridItempUploadTextView = (TextView) view.findViewById(R.id.grid_item_upload_text_view);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// mode 1: selection, 2: uploading, 3: downloading, 0: normal
		if(mUpDownMode == CdContactGroupListActivity.DOWNLOAD_MODE && nSelectPosition == position)
		{
			holder.mGroupEditView.setEnabled(false);
			if(holder.mGridItemSelView.getVisibility() == View.GONE)
			{
				holder.mGridItemSelView.setVisibility(View.VISIBLE);
			}
			if(holder.mGridItemUploadView.getVisibility() == View.VISIBLE)
			{
				holder.mGridItemUploadView.setVisibility(View.GONE);
			}
		}
		else if((mUpDownMode == CdContactGroupListActivity.UPLOAD_MODE || mUpDownMode == CdContactGroupListActivity.DOWNLOADING_CONTACT_MODE) && mUploadIndex == position)
		{
			// Upload and contact-downloading modes share one overlay and differ only in its label
			// text.
			holder.mGroupEditView.setEnabled(false);
			if(mUpDownMode == CdContactGroupListActivity.UPLOAD_MODE)
			{
				holder.mGridItempUploadTextView.setText(R.string.cd_contact_uploading);
			}
			else
			{
				holder.mGridItempUploadTextView.setText(R.string.cd_contact_downloading);
			}
			if(holder.mGridItemUploadView.getVisibility() == View.GONE)
			{
				holder.mGridItemUploadView.setVisibility(View.VISIBLE);
			}
			if(holder.mGridItemSelView.getVisibility() == View.VISIBLE)
			{
				holder.mGridItemSelView.setVisibility(View.GONE);
			}

		}
		else
		{
			// Rows without an overlay hide both overlays, because a reused view may still show one
			// from another row; editing is enabled only in normal mode.
			if(mUpDownMode == CdContactGroupListActivity.NORMAL_MODE)
			{
				holder.mGroupEditView.setEnabled(true);
			}
			else
			{
				holder.mGroupEditView.setEnabled(false);
			}
			if(holder.mGridItemSelView.getVisibility() == View.VISIBLE)
			{
				holder.mGridItemSelView.setVisibility(View.GONE);
			}
			if(holder.mGridItemUploadView.getVisibility() == View.VISIBLE)
			{
				holder.mGridItemUploadView.setVisibility(View.GONE);
			}
		}

		// Position tags let the shared click listener tell which row's layout or edit button was
		// pressed.
		holder.mGridViewLayout.setTag(position);
		holder.mGroupEditView.setTag(position);

		initialLayout(holder, items.get(position), position);

		return view;
	}

	public class ViewHolder
	{
		public LinearLayout mGridViewLayout;
		ImageView mThumbnailImageView;
		TextView mGroupNameTextView;
		View mGroupEditView;
		TextView mGroupMemCntTextView;
		TextView mGroupModDateTextView;
		public LinearLayout mGridItemSelView;
		public LinearLayout mGridItemUploadView;
		TextView mGridItempUploadTextView;
	}

	private void initialLayout(ViewHolder holder, CdContactGroupInfoSet mItem, int mPosition)
	{

		// Rows 0 to 4 get thumbnails 01 to 05 in order and any later row falls back to the first,
		// so row 2 shows basic_03 and row 7 shows basic_01.
		holder.mThumbnailImageView.setBackgroundResource(mPosition >= backGroudRes.length ? backGroudRes[0] : backGroudRes[mPosition]);

		String mContactGroupName = "";
		String mUpdateTime = CdUtils.getDateFormat(mItem.getContactUpdateTime());

		// A null or empty group name is shown as blank text.
		if (mItem.getContactGroupName() != null && !mItem.getContactGroupName().equals(""))
		{
			mContactGroupName = mItem.getContactGroupName();
		}

		holder.mGroupNameTextView.setText(mContactGroupName);
		holder.mGroupMemCntTextView.setText(mItem.getContactGroupCount());
		holder.mGroupModDateTextView.setText(mUpdateTime);

		// The upload overlay gets the same listener as the edit button, but only the edit view and
		// the grid layout receive a position tag in getView.
		holder.mGroupEditView.setOnClickListener(mOnClickListenr);
		holder.mGridItemUploadView.setOnClickListener(mOnClickListenr);
	}

	public void setSelectItem(int nPostion)
	{
		nSelectPosition = nPostion;
		notifyDataSetChanged();
	}

	/**
	 * Changes the mode without redrawing; the caller must refresh the grid for the new mode to
	 * show.
	 */
	public void setDownloadMode(int downloadMode)
	{
		mUpDownMode = downloadMode;
	}

	public void setGroupList(ArrayList<CdContactGroupInfoSet> mGroupList)
	{
		items = mGroupList;
		notifyDataSetChanged();
	}
}
