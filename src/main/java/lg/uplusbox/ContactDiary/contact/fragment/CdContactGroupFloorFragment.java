/*
 * Renders one contact group as a floor card showing its name, count, formatted update time, and a
 * background picked by position, with a scale applied to the layout. newInstance packs these
 * values into the arguments bundle, onCreateView reads them back, and initLayout binds them to the
 * views. The edit button gets the listener stored by setOnClickListner, so that call must come
 * before the view is created. A nested AsyncTask can decode a drawable at reduced size off the
 * main thread and hand it to an ImageView held only weakly.
 */
package lg.uplusbox.ContactDiary.contact.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.contact.view.FloorLinearLayout;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupInfoSet;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;

public class CdContactGroupFloorFragment extends Fragment implements View.OnClickListener {

	private View view = null;
	
	private String mGroupName;
	private String mGroupCnt;
	private String mGroupUpdateTime;
	private int pos;
	private float scale;
	
	private ImageView mThumbImageVIew = null;
	private ImageView mFlorEditImageVIew = null;
	private TextView mGroupNameTextView = null;
	private TextView mGroupCntTextView = null;
	private TextView mGroupModTimeTextView = null;
	private FloorLinearLayout mFloorLayout = null;
	
	/**
	 * Static, so every floor fragment shares the group passed to the most recent newInstance call.
	 */
	private static CdContactGroupInfoSet mGroupInfo;
	private View.OnClickListener  mOnClickLisner;
	
	/**
	 * pos indexes this array, so it must be 0 to 4; a larger pos throws
	 * ArrayIndexOutOfBoundsException, which the OutOfMemoryError catch in initLayout does not
	 * handle.
	 */
	int [] backGroudRes = {
		R.drawable.cd_img_floor_basic_01,
		R.drawable.cd_img_floor_basic_02,
		R.drawable.cd_img_floor_basic_03,
		R.drawable.cd_img_floor_basic_04,
		R.drawable.cd_img_floor_basic_05
	};
	
	public static Fragment newInstance(Context context, int pos, float scale, CdContactGroupInfoSet groupInfo) {

		Bundle b = new Bundle();
        // Passing values through the Bundle lets them come back when the system recreates the
        // fragment.
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("groupName", groupInfo.getContactGroupName());
        b.putString("groupCnt", groupInfo.getContactGroupCount());
        b.putString("groupUpdateTime", groupInfo.getContactUpdateTime());
        mGroupInfo = groupInfo;
        return Fragment.instantiate(context, CdContactGroupFloorFragment.class.getName(),b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.cd_contact_group_floor_fragment, container, false);
		pos = this.getArguments().getInt("pos");
		scale = this.getArguments().getFloat("scale");
		
		mGroupName = this.getArguments().getString("groupName");
		mGroupCnt = this.getArguments().getString("groupCnt");
		mGroupUpdateTime = this.getArguments().getString("groupUpdateTime");

		
		initLayout();
		
		view.setTag("");
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_floor_edit:break;
		}
	}
	
	private void initLayout(){
		
		String uploadTime = CdUtils.getDateFormat(mGroupUpdateTime);
		
		mThumbImageVIew = (ImageView)view.findViewById(R.id.img_floor_thumnail);
		mFlorEditImageVIew = (ImageView)view.findViewById(R.id.btn_floor_edit);
		mGroupNameTextView =(TextView)view.findViewById(R.id.group_name_text);
		mGroupCntTextView = (TextView)view.findViewById(R.id.group_count_text);
		mGroupModTimeTextView = (TextView)view.findViewById(R.id.group_modtime_text);
		
		mFloorLayout = (FloorLinearLayout)view.findViewById(R.id.floor_layout);
		
		mGroupNameTextView.setText(mGroupName);
		mGroupCntTextView.setText(mGroupCnt);
		mGroupModTimeTextView.setText(uploadTime);
		mFloorLayout.setScaleBoth(scale);
		
		// If setOnClickListner was not called before the view was created, this passes null and
		// the edit button gets no handler.
		mFlorEditImageVIew.setOnClickListener(mOnClickLisner);
		
		// An OutOfMemoryError while loading the drawable is caught, so the card still appears
		// without its background image.
		try{
			mThumbImageVIew.setImageResource(backGroudRes[pos]);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
	
	public void setOnClickListner(View.OnClickListener onClickListener){
		this.mOnClickLisner = onClickListener;
	}
	
	class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
	    private final WeakReference<ImageView> imageViewReference;
	    private int data = 0;

	    public BitmapWorkerTask(ImageView imageView) {
	        // Use a WeakReference to ensure the ImageView can be garbage collected
	        imageViewReference = new WeakReference<ImageView>(imageView);
	    }

	    // Decode bitmap in background
		@Override
	    protected Bitmap doInBackground(Integer... params) {
	        // params[0] is the drawable resource id to decode.
	        data = params[0];
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // A sample size of 4 decodes at a quarter of the width and height, e.g. a 1152x1076
	        // drawable decodes to 288x269, before the result is resized to the two dimension sizes
	        // below.
	        options.inSampleSize = 4;
	        // getResources needs the fragment to be attached; if it has detached, this throws
	        // IllegalStateException on the worker thread.
	        Bitmap bmp = BitmapFactory.decodeResource(getResources(), data, options);
	        bmp = UBUtils.getResizedBitmap(bmp, getResources().getDimensionPixelSize(R.dimen.common_576px), getResources().getDimensionPixelSize(R.dimen.common_537px));
	        return bmp;
	    }

	    // Bitmap Bind ImageView
		@Override
	    protected void onPostExecute(Bitmap bitmap) {
	        // The ImageView may already have been garbage-collected, in which case the decoded
	        // bitmap is simply dropped.
	        if (imageViewReference != null && bitmap != null) {
	            final ImageView imageView = imageViewReference.get();
	            if (imageView != null) {
	                imageView.setImageBitmap(bitmap);
	            }
	        }
	    }
	}
}
