/*
 * Binds each connected-app entry to a radio-style row that shows an icon, a title and a
 * description, and tracks which row is checked. The dialog layout creates it with a starting
 * position. On each tap the layout calls setSelectedIndex, which moves the check and writes the
 * choice to per-category preferences. When Execute is pressed, the layout reads mCheckPosition
 * back. Icons load through an image fetcher whose completion callback refreshes the whole list.
 */
package lg.uplusbox.controller.setting.connectApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBConnectAppAdapter<T> extends ArrayAdapter<UBSettingConnectAppDataSet> {
	private ArrayList<UBSettingConnectAppDataSet> mArrayList;
	private Context mContext;
	/**
	 * Category codes passed in by callers and used to key per-category preferences; the values are
	 * not contiguous (DOCUMENT is 5, ZIP is 6).
	 */
	public static final int TYPE_APP_CATEGORY_PHOTO = 1;
	public static final int TYPE_APP_CATEGORY_MUSIC = 2;
	public static final int TYPE_APP_CATEGORY_MOVIE = 3;
	public static final int TYPE_APP_CATEGORY_ZIP = 6;
	public static final int TYPE_APP_CATEGORY_DOCUMENT = 5;
	public static final int APP_CATEGORY_DEFAULT = -1;
	private RadioButton mRadioButton;
	/**
	 * Index of the checked row, or -1 for none; it is public because the dialog reads it directly
	 * when Execute is pressed.
	 */
	public int mCheckPosition = -1;
	private UBImageFetcher mImageFetcher;
	private int mCategoryType = -1;
	/**
	 * When false, radio buttons are hidden and the selection is shown by row background instead
	 * (see setSelectedIndex).
	 */
	public boolean mIsRadioBtn = true;
	/**
	 * Row whose background was last highlighted, so the next selection can reset it to the normal
	 * background.
	 */
	private View lastSelectedRow = null;

	public UBConnectAppAdapter(Context context, int resourceId, List<UBSettingConnectAppDataSet> objects, int categoryType, int position) {
		super(context, resourceId, objects);
		this.mArrayList = new ArrayList<UBSettingConnectAppDataSet>();
		this.mContext = context;
		// Copies the given items into a private list; getView and setSelectedIndex index into this
		// copy.
		this.mArrayList.addAll(objects);
		this.mCategoryType = categoryType;
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
		this.mCheckPosition = position;
	}
	
	/**
	 * Reuses convertView when one is given, otherwise inflates the row layout, then rebinds every
	 * child so a recycled row carries no state from an earlier position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.ub_connect_app_dialog_radio_item, parent, false);
	        
		}else {
			view = convertView;
		}
		
		UBFontUtils.setGlobalFont(mContext, view);
		LinearLayout mRadioLayout = (LinearLayout) UBAdapterUtil.getAdapterView(view, R.id.radio_layout);
		ImageView app_icon =  (ImageView) UBAdapterUtil.getAdapterView(view, R.id.app_icon);
		TextView app_name =  (TextView) UBAdapterUtil.getAdapterView(view, R.id.app_name);
		TextView app_description =  (TextView) UBAdapterUtil.getAdapterView(view, R.id.app_description);
		mRadioButton = (RadioButton) UBAdapterUtil.getAdapterView(view, R.id.dialog_radio);
		// Only the row at mCheckPosition is checked; every other row is explicitly unchecked
		// because rows are recycled.
		mRadioButton.setChecked(position == mCheckPosition && true);
		
	    if(!mIsRadioBtn) {
	    	mRadioButton.setVisibility(View.GONE);
	    }
	    
	    // Any successful icon load calls notifyDataSetChanged, so all visible rows are rebound
	    // once the bitmap is ready.
	    mImageFetcher.setImageLoadingCompleteListener(new UBImageWorker.UBImageLoadingThemeCompleteListener() {
			@Override
			public void onSucceededImageLoading(View view, boolean istoreicon) {
				notifyDataSetChanged();
			}
		});
		
		// In categories other than photo and zip, row 0 uses the bundled app icon; for movie and
		// music lists, row 0 is the built-in player that the dialog activity inserts first.
		// Example: music category, position 0 shows the local drawable; position 2 is fetched from
		// getImgPath().
		if(mCategoryType == TYPE_APP_CATEGORY_PHOTO || mCategoryType == TYPE_APP_CATEGORY_ZIP || position != 0)
		{
			mImageFetcher.loadImage(mArrayList.get(position).getImgPath(), app_icon, true);
		}else {
			app_icon.setImageResource(R.drawable.uplusbox_main_icon);
		}
		
		// A dimmed entry cannot be selected: its row is disabled and unchecked, and if it held the
		// check, the check moves to the next index. Example: mCheckPosition 0 with row 0 dimmed
		// makes mCheckPosition 1, so row 1 shows checked when it is bound.
		if(mArrayList.get(position).isDim)
		{
			if(position == mCheckPosition)
				++mCheckPosition;
			mRadioButton.setChecked(false);
			mRadioLayout.setEnabled(false);
			mRadioLayout.setOnClickListener(null);
		}
		else
			mRadioLayout.setEnabled(true);
		
		app_name.setText(mArrayList.get(position).getTitle());
		app_description.setText(mArrayList.get(position).getText());
		return view;
	}
	
	/**
	 * Records a tap. It moves the check and, when the index is in range, stores the entry's
	 * execute URL and title as the category's chosen app. In no-radio mode it also moves the
	 * highlight background from the previous row to v.
	 */
	public void setSelectedIndex( int position, View v) {
		mCheckPosition = position;
		// The bounds check keeps an out-of-range position from reaching the preference write,
		// although mCheckPosition has already been updated.
		if( mArrayList.size() > position)
		{
			UBPrefPhoneShared.setCheckAppPackageName(mContext, mCategoryType, mArrayList.get(position).getExecuteUrl(), mArrayList.get(position).getTitle());
		}
		
		if(!mIsRadioBtn) {
			if(v!= null) {
				v.setBackgroundResource(R.drawable.bg_popup_middle_pre);
				
				if(lastSelectedRow != null) 
					lastSelectedRow.setBackgroundResource(R.drawable.bg_popup_whole_nor);
			}

			// Stored even when v is null, so a null view leaves no row to reset on the next tap.
			lastSelectedRow = v;
		}
	}
}
