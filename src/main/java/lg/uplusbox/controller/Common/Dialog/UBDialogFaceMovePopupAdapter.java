/*
 * Grid adapter for the face-move popup. Each list item is one FaceMoveDataSetAdapter whose
 * mFaceMoveDataSet supplies up to mListColumn face clusters, laid out side by side as square
 * cells. A row view is built once with one cell per column, keeps its holders in the view tag, and
 * is reused when the recycled view carries the row layout id. The cell size is computed once in
 * the constructor from screen density. Each visible cell gets an int-array tag and a shared click
 * listener that unpacks the tag and forwards it to the OnFaceMoveItemClickDate set by the popup,
 * while a touch listener shows the highlight border on press.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.photo.ViewModeFace.UBPhotoFragmentFace.FaceMoveDataSet;
import lg.uplusbox.controller.cloud.photo.ViewModeFace.UBPhotoFragmentFace.FaceMoveDataSetAdapter;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;

public class UBDialogFaceMovePopupAdapter extends ArrayAdapter<FaceMoveDataSetAdapter> {
	
	public static final int MESSAGE_NOTIFY_CHANGE = 1;
	private LayoutInflater mInflater;
	public Context mContext;
	/**
	 * Number of cells per row. It is also the divisor in setDivideHeight, so changing it after
	 * construction leaves the old cell size.
	 */
	public int mListColumn =3;
	/**
	 * Width and height in pixels given to every visible cell. It stays 0 until setDivideHeight
	 * runs in the constructor.
	 */
	public int mDivideHeight =0;
	public OnFaceMoveItemClickDate mOnFaceMoveItemClickDate =null;
	private UBImageFetcher mUBImageFetcher;
	/**
	 * getView is overridden, so the textViewResourceId passed here is not used to inflate rows.
	 */
	public UBDialogFaceMovePopupAdapter(Context context, int textViewResourceId, ArrayList<FaceMoveDataSetAdapter> objects,int type) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mUBImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
		setDivideHeight();
	}
	public UBFaceMoveViewHolder newUBFaceMoveViewHolder(View v){
		UBFaceMoveViewHolder holder = new UBFaceMoveViewHolder();
		holder.mSelfView = (LinearLayout) v.findViewById(R.id.grid_item);
		holder.mItemText = (TextView)v.findViewById(R.id.dialog_gridlist_item_text);
		holder.mItemIcon = (ImageView)v.findViewById(R.id.dialog_gridlist_item_icon);
		holder.mItemCheck = (FrameLayout)v.findViewById(R.id.item_border);
		return holder;
	}
	public class UBFaceMoveViewHolder {
		ImageView mItemIcon;
		FrameLayout mItemCheck;
		TextView mItemText;
		View mSelfView;
	}
	@Override 
	public int getCount() {
		return super.getCount();
	}
	@Override
	public FaceMoveDataSetAdapter getItem(int position) {
		return super.getItem(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UBLog.d(null, "FaceMove getview() pos: "+position);
		return getListItem(position, convertView, parent);
	}
	public View getListItem(int pos,final View convertView, ViewGroup parent) {
		
		View v = convertView;
		ArrayList<UBFaceMoveViewHolder> list_holder = null;
		final FaceMoveDataSetAdapter data_bean = getItem(pos);
		// Reuse relies on the tag set below, a list of mListColumn holders. Any other recycled
		// view is dropped and a new row is built.
		if(v != null && R.id.ub_video_list_video_item_layout == convertView.getId()){
			list_holder = (ArrayList<UBFaceMoveViewHolder>) v.getTag();
		}else{
			v = mInflater.inflate(R.layout.ub_video_list_video_item_layout, null);
			ViewGroup bodyLayout = (ViewGroup) v.findViewById(R.id.body_layout);
			list_holder = new ArrayList<UBFaceMoveViewHolder>();
			for(int i =0 ; i < mListColumn ; i++){
				LinearLayout item = (LinearLayout)mInflater.inflate(R.layout.dialog_face_move_bodytype_gridlist_item,null);
			UBFaceMoveViewHolder holdView = newUBFaceMoveViewHolder(item);
			list_holder.add(holdView);
			bodyLayout.addView(item);
			}
			v.setTag(list_holder);
		}
		UBFontUtils.setGlobalFont(getContext(), v);
		// Cells past the row's data size become INVISIBLE rather than GONE, so a short last row
		// keeps its cells in the same columns as full rows. For example, with 3 columns and 2
		// faces, cell 2 is hidden but still takes its space.
		for(int i =0 ; i < mListColumn ; i++){
			UBLog.d(null, "position: "+pos+ " i: "+i+" size:" +data_bean.mFaceMoveDataSet.size());
			if(i >=data_bean.mFaceMoveDataSet.size()){
				list_holder.get(i).mSelfView.setVisibility(View.INVISIBLE);
			}else{
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) list_holder.get(i).mSelfView.getLayoutParams();
				lp.width = lp.height =mDivideHeight;
				list_holder.get(i).mSelfView.setLayoutParams(lp);
				list_holder.get(i).mSelfView.setVisibility(View.VISIBLE);
				list_holder.get(i).mSelfView.setOnClickListener(mItemClickEvent);
				final FrameLayout checkBorder = list_holder.get(i).mItemCheck;
				// Returning false leaves the event for the click listener. A press shows the
				// border and a cancel or outside touch hides it. A release leaves the border as it
				// is until the next bind resets it from mCheck.
				list_holder.get(i).mSelfView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						UBLog.d(null, "event.getAction(): "+event.getAction());
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							checkBorder.setVisibility(View.VISIBLE);
						}else if(event.getAction() == MotionEvent.ACTION_UP){
							
						}else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE){
							checkBorder.setVisibility(View.GONE);
						}
						return false;
					}
				});
				// Tag layout read by mItemClickEvent: which (0 here), a key, the list row pos, and
				// the column i.
				list_holder.get(i).mSelfView.setTag(getViewClickInfo(0, pos*i, pos,i));
				
				// Text, icon background and border are set again on each bind, so a reused cell
				// shows nothing from its previous face. The placeholder is set as the background
				// before the fetcher loads the thumbnail into the same view.
				FaceMoveDataSet check_bean = data_bean.mFaceMoveDataSet.get(i);
				list_holder.get(i).mItemText.setText(check_bean.mList.getClusterName());
				list_holder.get(i).mItemText.setVisibility(View.VISIBLE);
				list_holder.get(i).mItemIcon.setBackgroundResource(R.drawable.image_default_156x156);
				list_holder.get(i).mItemCheck.setVisibility(check_bean.mCheck ? View.VISIBLE : View.GONE);
				mUBImageFetcher.loadImage(check_bean.mList.getClusterThumbPath(), list_holder.get(i).mItemIcon);
				
			}
		}
		
		
		return v;
	} 
		/*--------------------------------------------------------------------------------
    	 *                      					 Menu Event                                  
    	 *--------------------------------------------------------------------------------*/
		private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Views without an int-array tag are ignored. The listener is called without a
	        	// null check, so setOnItemClickListener must be called before any tap.
	        	int[] tag = (int[]) v.getTag();
	        	if (tag == null) return;
	        	
	        	int which = tag[0];
	        	int key = tag[1];
	        	int postion = tag[2];
	        	int row = tag[3];
	        	mOnFaceMoveItemClickDate.OnClickListener(v, which, key,postion,row);
	        }
	    };
		private int[] getViewClickInfo(int which, int pos, int postion,int row) {
	    	return new int[] {which, pos, postion,row};
	    }
		 public void setOnItemClickListener(OnFaceMoveItemClickDate listener) {
			 mOnFaceMoveItemClickDate = listener;
		    }
		 /**
		  * Cell side = (width of R.dimen.common_584px minus a small dp margin) / mListColumn. The
		  * margin is about 2.7dp at 240dpi or below and 3.0dp above that. For example, at 480dpi,
		  * if the dimen resolves to 584px and getPxFromDip gives 9px for 3.0dp, integer division
		  * gives (584 - 9) / 3 = 191.
		  */
		 protected void setDivideHeight(){
		    	 WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
				 Display display = wm.getDefaultDisplay();
				 DisplayMetrics dm = new DisplayMetrics();
				 display.getMetrics(dm);
				int mDensity = dm.densityDpi;
		    	 int totalWidth =mContext.getResources().getDimensionPixelSize(R.dimen.common_584px);
		    	 if(mDensity <= 240){
		    		 mDivideHeight = (totalWidth-UBUtils.getPxFromDip(mContext, 4.5f - 1.8f))/mListColumn;
				 }else{	 
					 mDivideHeight = (totalWidth-UBUtils.getPxFromDip(mContext, 4.5f - 1.5f))/mListColumn;
				 }
		     }
		/**
		 * Both callbacks receive which, key, list row and column in that order. Only
		 * OnClickListener is called by this adapter.
		 */
		public interface OnFaceMoveItemClickDate{
			public void OnClickListener(View v,int which,int key,int postion,int row);
			public void OnLongClickListener(View v,int which,int key,int postion,int row);
		}
		
}
