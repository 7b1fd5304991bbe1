/*
 * Adapter that feeds an ExpandableListView with groups of duplicate contacts: each group row shows
 * a shared name and a count, and its children are the individual contact entries in that group.
 * Group and child rows are inflated once and reused through holder objects kept in the view tag,
 * and every bind rewrites visibility, text, colour and enabled state because a reused row still
 * carries its previous values. Clicks go to one listener supplied by the caller, which reads
 * positions from view tags: an Integer group position on group controls, and an int array of group
 * and child on child controls. Select mode swaps the merge button for a checkbox and shows a left
 * margin on children. Change notifications pass through this adapter's own DataSetObservable.
 */
package lg.uplusbox.ContactDiary.contact.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.dataset.CdContactDuplicateInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactDuplicatedContactInfoSet;
import lg.uplusbox.R;

public class CdContactDuplicateListAdapter extends CdCustomBaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<CdContactDuplicateInfoSet> mListData;
	private LayoutInflater mInflater;
	ArrayList<GroupInfo> mGroupInfoList;
	/**
	 * Resolved from the exclude "dim" colour and used as the exclude label's text colour when that
	 * button is disabled.
	 */
	int mEnableColor;
	int mEnableNameColor;
	/**
	 * Resolves the same colour resource as mEnableNumColor.
	 */
	int mDisbleNameColor;
	int mEnableNumColor;
	int mDisbleNumColor;
	private View.OnClickListener mOnClickListener = null;

	/**
	 * Read during every group and child bind, so changing it only takes effect after setSelectMode
	 * triggers a redraw.
	 */
	private boolean isSelectMode = false;

	/**
	 * Holds every observer registered through this adapter, so notifyDataSetChanged and
	 * notifyDataSetInvalidated reach the list view through this object.
	 */
	private DataSetObservable dataSetObservable = new DataSetObservable();

	/**
	 * State specs are checked in order and the first match wins, so focused and pressed colours
	 * take priority over the enabled colour.
	 */
	private ColorStateList excludeColorState;
	private ColorStateList restoreColorState;

	/**
	 * The list is kept by reference, so setListData later clears and refills the caller's own list
	 * object.
	 */
	public CdContactDuplicateListAdapter(Context context, ArrayList<CdContactDuplicateInfoSet> listData, View.OnClickListener mClickListener) {
		mContext = context;
		mListData = listData;
		mOnClickListener = mClickListener;

		mGroupInfoList = new ArrayList<GroupInfo>();

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEnableColor = ContextCompat.getColor(mContext, R.color.cd_contact_exclude_dim_text_color);
		mEnableNameColor = ContextCompat.getColor(mContext, R.color.cd_menu_text);
		mDisbleNameColor = ContextCompat.getColor(mContext, R.color.cd_contact_duplicate_chile_num_color);
		mEnableNumColor = ContextCompat.getColor(mContext, R.color.cd_contact_duplicate_chile_num_color);
		mDisbleNumColor = ContextCompat.getColor(mContext, R.color.cd_semi_circle_progress);
		excludeColorState = new ColorStateList(
				new int[][]{
										new int[] { android.R.attr.state_focused},
										new int[] { android.R.attr.state_pressed},
										new int[] { android.R.attr.state_enabled },
										new int[] { android.R.attr.color }
				},
				new int[]{
										ContextCompat.getColor(mContext, R.color.cd_contact_setting_auto_on_color),
										ContextCompat.getColor(mContext, R.color.cd_contact_setting_auto_on_color),
										ContextCompat.getColor(mContext, R.color.cd_contact_exclude_nor_text_color),
										ContextCompat.getColor(mContext, R.color.cd_contact_exclude_nor_text_color)
				}
		);
		restoreColorState = new ColorStateList(
				new int[][]{
										new int[] { android.R.attr.state_focused},
										new int[] { android.R.attr.state_pressed},
										new int[] { android.R.attr.state_enabled },
										new int[] { android.R.attr.color }
				},
				new int[]{
										ContextCompat.getColor(mContext, R.color.cd_contact_restore_foc_text_color),
										ContextCompat.getColor(mContext, R.color.cd_contact_restore_foc_text_color),
										ContextCompat.getColor(mContext, R.color.cd_contact_restore_dim_text_color),
										ContextCompat.getColor(mContext, R.color.cd_contact_restore_nor_text_color)
				}
		);
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a group or child position outside the current data.
	 */
	public Object getChild(int groupPosition, int childPosition) {

		return mListData.get(groupPosition).getContactAddList().get(childPosition);
	}

	/**
	 * Returns 0 for every child; hasStableIds returns false to match.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Builds one child row; a new row also wires the photo and merge button to the shared click
	 * listener once, and reused rows keep those listeners.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout currentView = (LinearLayout) convertView;

		CdContactChildHolder mContactChildHolder;
		if(currentView == null) {
			mContactChildHolder = new CdContactChildHolder();

			currentView = (LinearLayout) mInflater.inflate(R.layout.cd_contact_duplicate_child_item, parent, false);
			mContactChildHolder.mMergeBtnLayout = (LinearLayout)currentView.findViewById(R.id.child_merge_btn_layout);
			mContactChildHolder.mDuplicatePhotoImageView = (ImageView)currentView.findViewById(R.id.duplicate_photo_image_view);
			mContactChildHolder.mCheckedImageVIew = (ImageView)currentView.findViewById(R.id.checked_image_view);
			mContactChildHolder.mContactNameTextView = (TextView)currentView.findViewById(R.id.contact_name_text_view);
			mContactChildHolder.mContactNumTextVIew = (TextView)currentView.findViewById(R.id.contact_num_text_view);
			mContactChildHolder.mMergeTextVIew = (TextView)currentView.findViewById(R.id.merge_text_view);
			mContactChildHolder.mLeftMarginView = currentView.findViewById(R.id.left_margin_view);

			mContactChildHolder.mDuplicatePhotoImageView.setOnClickListener(mOnClickListener);
			mContactChildHolder.mMergeBtnLayout.setOnClickListener(mOnClickListener);

			currentView.setTag(mContactChildHolder);
		} else {
			mContactChildHolder = (CdContactChildHolder)currentView.getTag();
		}

		// The same array is set as the tag on both clickable views, so the listener can tell which
		// group and child was tapped.
		int[] nPosition = {groupPosition, childPosition};
		String mDuplicateSeq = mListData.get(groupPosition).getContactDuplicateSeq();

		mContactChildHolder.mMergeBtnLayout.setTag(nPosition);
		mContactChildHolder.mDuplicatePhotoImageView.setTag(nPosition);

		// Integer.valueOf throws NumberFormatException when the count string is null or not a
		// whole number.
		int duplicateCount = Integer.valueOf(mListData.get(groupPosition).getContactAddrDuplicateCount());
		CdContactDuplicatedContactInfoSet mChildData = mListData.get(groupPosition).getContactAddList().get(childPosition);

		String mDuplicateType = mListData.get(groupPosition).getContactDuplicateType();
		boolean isEmail = mDuplicateType != null && mDuplicateType.equals("E");

		// Shows the check mark only on the child whose contact sequence equals the group's
		// duplicate sequence; the child sequence must not be null.
		if(mChildData.getContactSeq().equals(mDuplicateSeq)) {
			if(mContactChildHolder.mCheckedImageVIew.getVisibility() == View.GONE) {
				mContactChildHolder.mCheckedImageVIew.setVisibility(View.VISIBLE);
			}
		} else {
			if(mContactChildHolder.mCheckedImageVIew.getVisibility() == View.VISIBLE) {
				mContactChildHolder.mCheckedImageVIew.setVisibility(View.GONE);
			}
		}

		setChildViewInfo(mContactChildHolder, mChildData, isEmail, duplicateCount);

		return currentView;
	}

	public int getChildrenCount(int groupPosition) {
		return mListData.get(groupPosition).getContactAddList().size();
	}

	public Object getGroup(int groupPosition) {
		return mListData.get(groupPosition);
	}

	public int getGroupCount() {
		return mListData.size();
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Builds one group row and fills it through setGroupVIewInfo.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		CdContactMainHolder contactMainHolder;

		FrameLayout mCurrentView = (FrameLayout) convertView;
		if(mCurrentView == null) {
			mCurrentView = (FrameLayout) mInflater.inflate(R.layout.cd_contact_duplicate_main_item, parent, false);
			contactMainHolder = new CdContactMainHolder();

			contactMainHolder.mDuplicateNameTextVIew = (TextView) mCurrentView.findViewById(R.id.duplicate_name_text_view);
			contactMainHolder.mContactCountTextView = (TextView) mCurrentView.findViewById(R.id.contact_count_text_view);
			contactMainHolder.mMergeBtnLayout = (LinearLayout) mCurrentView.findViewById(R.id.merge_btn_layout);
			contactMainHolder.mDuplicateMainCheckbox = (CheckBox) mCurrentView.findViewById(R.id.duplicate_main_checkbox);
            contactMainHolder.mMergeBtnLayout.setOnClickListener(mOnClickListener);
            contactMainHolder.mDuplicateMainCheckbox.setOnClickListener(mOnClickListener);
			mCurrentView.setTag(contactMainHolder);
        } else {
			contactMainHolder = (CdContactMainHolder)mCurrentView.getTag();
		}

		// Positions are refreshed on each bind because a reused row may have shown another group.
		contactMainHolder.nPos = groupPosition;
		contactMainHolder.mDuplicateMainCheckbox.setTag(groupPosition);
        contactMainHolder.mMergeBtnLayout.setTag(groupPosition);

		CdContactDuplicateInfoSet contactDuplicateInfoSet = mListData.get(groupPosition);
		setGroupVIewInfo(contactMainHolder, contactDuplicateInfoSet);

		// The parent must be an ExpandableListView; every group is expanded each time it is drawn,
		// so groups stay open regardless of user taps.
		ExpandableListView mExpandableListView = (ExpandableListView) parent;
		mExpandableListView.expandGroup(groupPosition);

		return mCurrentView;
	}

	/**
	 * Copies into the existing list instead of replacing it, then notifies observers so the list
	 * redraws.
	 */
	public void setListData(ArrayList<CdContactDuplicateInfoSet> listData) {
		mListData.clear();
		mListData.addAll(listData);
		notifyDataSetChanged();
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Both hooks are left empty, so nothing happens in this adapter when expansion or child
	 * visibility changes.
	 */
	@Override
	public void changeExpandedState(int groupPosition, View convertView, boolean isExpanded) {
	}

    @Override
    public void changeChildShowState(int groupPosition, int childPosition, View convertView, boolean isShow) {
    	
    }

	private class GroupInfo {
		public boolean isExpanded;
		public View view;
		public ViewGroup childLayout;
		public ArrayList<ListViewInfo> list = new ArrayList<ListViewInfo>();
	}

	private class ListViewInfo {
		public View view;
		public boolean isShow;
	}

	/**
	 * Caps the name width so the name and the count text fit on the row. Example: a 1080-pixel
	 * screen with a 300-pixel reserve gives 780; select mode adds its extra dimension, say 90,
	 * giving 870; a count text "(3)" measuring 36 pixels leaves 834 for the name.
	 */
	public void setGroupVIewInfo(CdContactMainHolder contactMainHolder, CdContactDuplicateInfoSet contactDuplicateInfoSet) {

		int mMaxWidth = mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.common_292px);

		if(isSelectMode) {
			if(contactMainHolder.mMergeBtnLayout.getVisibility() == View.VISIBLE) {
				contactMainHolder.mMergeBtnLayout.setVisibility(View.GONE);
			}

			// The checkbox state comes from the group data, not from the view, so checks survive
			// row reuse.
			if(contactMainHolder.mDuplicateMainCheckbox.getVisibility() == View.GONE) {
				contactMainHolder.mDuplicateMainCheckbox.setVisibility(View.VISIBLE);
			}

			contactMainHolder.mDuplicateMainCheckbox.setChecked(contactDuplicateInfoSet.getChecked());

			mMaxWidth = mMaxWidth + mContext.getResources().getDimensionPixelSize(R.dimen.common_95px);
		} else {
			int duplicateCount = Integer.valueOf(contactDuplicateInfoSet.getContactAddrDuplicateCount());

			contactMainHolder.mDuplicateMainCheckbox.setVisibility(View.GONE);
			contactMainHolder.mMergeBtnLayout.setVisibility(View.VISIBLE);

			// A count of 0 or 1 disables the merge button; 2 or more enables it.
			if(duplicateCount < 2) {
				contactMainHolder.mMergeBtnLayout.setEnabled(false);
			} else {
				contactMainHolder.mMergeBtnLayout.setEnabled(true);
			}
		}

		// 중복 개수 표시
		if (contactDuplicateInfoSet.getContactAddrDuplicateCount() != null) {
			// The count text is measured with the view's own Paint so the subtracted width matches
			// how it is drawn.
			Rect bounds = new Rect();
			Paint textPaint = contactMainHolder.mContactCountTextView.getPaint();
			String nCount = "(" + contactDuplicateInfoSet.getContactAddrDuplicateCount() + ")";

			contactMainHolder.mContactCountTextView.setText(nCount);
			textPaint.getTextBounds(nCount, 0, nCount.length(), bounds);

			mMaxWidth = mMaxWidth - bounds.width();
		}

		// 중복 이름 표시
		String mDuplicateName = contactDuplicateInfoSet.getContactDuplicateName();
        if(mDuplicateName != null) {
	        contactMainHolder.mDuplicateNameTextVIew.setMaxWidth(mMaxWidth);
	        contactMainHolder.mDuplicateNameTextVIew.setText(mDuplicateName);
    	} else {
			contactMainHolder.mDuplicateNameTextVIew.setText("No Name");
    	}
	}

	/**
	 * Holds a group row's views; nPos records the group the row last showed.
	 */
	public class CdContactMainHolder {
 		public int nPos;
		TextView mDuplicateNameTextVIew;
		TextView mContactCountTextView;
		LinearLayout mMergeBtnLayout;
		CheckBox mDuplicateMainCheckbox;
	}

	/**
	 * Holds a child row's views; several fields are public so code outside the adapter can reach
	 * them.
	 */
	public class CdContactChildHolder {
		public LinearLayout mMergeBtnLayout;
		ImageView mDuplicatePhotoImageView;
		public ImageView mCheckedImageVIew;
		TextView mContactNameTextView;
		TextView mContactNumTextVIew;
		public TextView mMergeTextVIew;
		public View mLeftMarginView;
	}

	/**
	 * Fills a child row. nCheckCnt is the group's duplicate count, and childData.getChecked()
	 * picks between the exclude style and the restore style for photo, texts and button.
	 */
	public void setChildViewInfo(CdContactChildHolder contactChildHolder, CdContactDuplicatedContactInfoSet childData, boolean isEmail, int nCheckCnt) {

		String mPhoto = childData.getContactPhto();
		String mContactFullName = childData.getContactFullName();

		if(mPhoto != null) {
			// The photo arrives as Base64 text; Base64.decode throws IllegalArgumentException on
			// malformed input.
			byte[] biteArray = Base64.decode(mPhoto, Base64.DEFAULT);
			Bitmap mPhotoBitmap = BitmapFactory.decodeByteArray(biteArray, 0, biteArray.length);

			if(childData.getChecked()) {
				contactChildHolder.mDuplicatePhotoImageView.setImageBitmap(CdUtils.getCircleBitmap(mPhotoBitmap));
			} else {
			    // Unchecked children get a faded circular photo at opacity 102 of 255, about 40
			    // percent.
			    contactChildHolder.mDuplicatePhotoImageView.setImageBitmap(adjustOpacity(CdUtils.getCircleBitmap(mPhotoBitmap), 102));
			}
		} else {
			Bitmap mPhotoBitmap;
			BitmapDrawable drawable;
			if(childData.getChecked()) {
				// The default image is cast to BitmapDrawable, so the resource must be a bitmap.
				drawable = (BitmapDrawable)mContext.getResources().getDrawable(R.drawable.cd_profile_image_default_01);
			} else {
				drawable = (BitmapDrawable)mContext.getResources().getDrawable(R.drawable.cd_profile_image_default_dim_01);
			}

			mPhotoBitmap = drawable.getBitmap();
			contactChildHolder.mDuplicatePhotoImageView.setImageBitmap(mPhotoBitmap);
		}

		if(mContactFullName != null) {
			contactChildHolder.mContactNameTextView.setText(mContactFullName);
    	} else {
			contactChildHolder.mContactNameTextView.setText("No Name");
    	}
		// Email groups show the email in the number field; other groups show the phone number, and
		// a missing value shows blank text.
		if(isEmail) {
		    if( childData.getContactEmail() != null )
		        contactChildHolder.mContactNumTextVIew.setText(childData.getContactEmail());
		    else
		        contactChildHolder.mContactNumTextVIew.setText("");
		} else {
		    if( childData.getContactTel() != null ) {
		        // Formats the number using South Korea's numbering conventions as the default
		        // region.
		        String mNumber = PhoneNumberUtils.formatNumber(childData.getContactTel(), "KR");
		        contactChildHolder.mContactNumTextVIew.setText(mNumber);
		    } else
		        contactChildHolder.mContactNumTextVIew.setText("");
		}
		
		if(childData.getChecked()) {
			contactChildHolder.mMergeBtnLayout.setBackgroundResource(R.drawable.cd_btn_overlap_exclude);
			
			contactChildHolder.mMergeTextVIew.setText(R.string.cd_exclude_contact);
			contactChildHolder.mContactNameTextView.setTextColor(mEnableNameColor);
			contactChildHolder.mContactNumTextVIew.setTextColor(mEnableNumColor);

			// The exclude button is enabled only for counts above 2. Example: a count of 3 enables
			// it with the state colours; a count of 2 disables it and uses the fixed dim colour.
			if(nCheckCnt > 2) {
				contactChildHolder.mMergeBtnLayout.setEnabled(true);
				contactChildHolder.mMergeTextVIew.setEnabled(true);
				contactChildHolder.mMergeTextVIew.setTextColor(excludeColorState);
			} else {
				contactChildHolder.mMergeBtnLayout.setEnabled(false);
				contactChildHolder.mMergeTextVIew.setTextColor(mEnableColor);
				contactChildHolder.mMergeTextVIew.setEnabled(false);
			}
		} else {
			contactChildHolder.mMergeBtnLayout.setBackgroundResource(R.drawable.cd_btn_overlap_restore);
			contactChildHolder.mMergeTextVIew.setText(R.string.ub_bottom_restore);
			contactChildHolder.mMergeTextVIew.setTextColor(restoreColorState);
			contactChildHolder.mContactNameTextView.setTextColor(mDisbleNameColor);
			contactChildHolder.mContactNumTextVIew.setTextColor(mDisbleNumColor);
			
			if(!contactChildHolder.mMergeBtnLayout.isEnabled()) {
				contactChildHolder.mMergeBtnLayout.setEnabled(true);
				contactChildHolder.mMergeTextVIew.setEnabled(true);
			}
		}

		// Set in both branches because a reused row may still show the margin from the other mode.
		if(isSelectMode) {
			contactChildHolder.mLeftMarginView.setVisibility(View.VISIBLE);
		} else {
			contactChildHolder.mLeftMarginView.setVisibility(View.GONE);
		}
	}

	/**
	 * Notifies observers so every visible group and child is rebound in the new mode.
	 */
	public void setSelectMode(boolean isSelectMode) {
		this.isSelectMode = isSelectMode;
		notifyDataSetChanged();
	}

	public boolean getSelectMode() {
		return isSelectMode;
	}

	/**
	 * Observers are stored in this adapter's own observable, which is the one notifyDataSetChanged
	 * uses.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		getDataSetObservable().registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		getDataSetObservable().unregisterObserver(observer);
	}

	private DataSetObservable getDataSetObservable() {
		return dataSetObservable;
	}

	@Override
	public void notifyDataSetChanged() {
		getDataSetObservable().notifyChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		getDataSetObservable().notifyInvalidated();
	}

	/**
	 * Fades a bitmap by scaling its alpha and keeps its colours. opacity is masked to 0 to 255 and
	 * moved into the alpha byte: 102 becomes 0x66000000, and DST_IN multiplies each pixel's alpha
	 * by 102/255, about 0.4. An immutable input is copied as ARGB_8888 first; a mutable input is
	 * changed in place and returned.
	 */
	private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
		Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }
}
