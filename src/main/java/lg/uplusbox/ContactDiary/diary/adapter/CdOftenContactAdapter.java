package lg.uplusbox.ContactDiary.diary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.diary.content.CdOftenContact;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

/**
 * Cells of the people contacted most often: photo and name, and unless the cell is the short
 * form (the calendar's top three, which carry no counts) the month's call and message counts.
 */
public class CdOftenContactAdapter extends ArrayAdapter<CdOftenContact>
{
	private Context mContext;
	private LayoutInflater mInflater;
	private int mResource;
	private boolean mIsShortForm;

	public class OftenContactViewHolder
	{
		public ImageView photo;
		public TextView name;
		public TextView count;
	}

	public CdOftenContactAdapter(Context context, int resource, ArrayList<CdOftenContact> list, boolean isShortForm)
	{
		super(context, resource, list);
		mContext = context;
		mResource = resource;
		mIsShortForm = isShortForm;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OftenContactViewHolder holder;

		if (convertView == null)
		{
			convertView = mInflater.inflate(mResource, parent, false);

			holder = new OftenContactViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.profile_photo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			// The font is applied only when the view is inflated.
			UBFontUtils.setGlobalFont(mContext, convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (OftenContactViewHolder) convertView.getTag();
		}

		CdOftenContact item = getItem(position);
		if (item != null)
		{
			holder.name.setText(item.getDpName());

			Bitmap photo = null;
			try {
				photo = CdUtils.getContactPhoto(mContext, item.getNumber());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			if (photo != null) {
				holder.photo.setImageBitmap(CdUtils.getCircleBitmap(photo));
			} else {
				holder.photo.setImageResource(CdUtils.getDeafultPhotoResId());
			}

			// The short-form cell has no count view.
			if (!mIsShortForm) {
				holder.count.setText(String.format("통화 %d · 문자 %d", item.getCallCnt(), item.getSmsCnt()));
			}
		}
		return convertView;
	}
}
