/*
 * Shows a dialog whose body is a list of face-cluster rows, each row a FaceMoveDataSetAdapter
 * drawn by UBDialogFaceMovePopupAdapter. setList copies the given rows into mList, which the popup
 * owns and shares with a freshly built adapter, and then sets body and divider visibility. Cell
 * taps come back through mOnFaceMoveItemClickDate and bottom-button taps through OnClick, and both
 * go on to the DialogListTypeListener. dismiss clears the adapter and the list. A touch-down
 * outside the dialog view acts as the back key.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.cloud.photo.ViewModeFace.UBPhotoFragmentFace.FaceMoveDataSetAdapter;

public class UBDialogFaceMovePopup extends BaseVariableDialog {
		private ListView mlistview;
		private DialogListTypeListener mDialogListTypeListener;
		public UBDialogFaceMovePopupAdapter mUBDialogFaceMovePopupAdapter;
		private ArrayList<FaceMoveDataSetAdapter> mList;
		/**
		 * The list body must exist before findViewById can find the list view, and setList needs
		 * that view, so this order is required.
		 */
		public UBDialogFaceMovePopup(Context context, String titleMessage,String subMessage, int[] buttonStrResId,ArrayList<FaceMoveDataSetAdapter>list) {
			super(context, titleMessage, subMessage, buttonStrResId);
			createBody(BodyType.FaceGridListType);
			mlistview = (ListView)findViewById(R.id.dialog_face_move_bodytype_grid_list);
			setList(list);
		}
		/**
		 * list must be non-null. Each call discards the old adapter and builds a new one over
		 * mList, so no rows from the previous call remain. After dismiss, mList is null and is
		 * recreated here.
		 */
		public void setList(ArrayList<FaceMoveDataSetAdapter>list){
			if(mUBDialogFaceMovePopupAdapter !=null){
				mUBDialogFaceMovePopupAdapter.clear();
				mUBDialogFaceMovePopupAdapter = null;
			}
			
			if(mList !=null && !mList.isEmpty()){
				mList.clear();
			}else if(mList == null){
				mList = new ArrayList<FaceMoveDataSetAdapter>();
			}
			mList.addAll(list);
			// The row count toggles the whole body only while the subtitle is hidden: the body is
			// hidden for zero rows and shown otherwise. With a visible subtitle the body is left
			// as it is.
			if(list.size()< 1 && getSubTitleVisibility() == View.GONE){
				getBodyLayer().setVisibility(View.GONE);
			}else if(list.size()> 0 && getSubTitleVisibility() == View.GONE){
				getBodyLayer().setVisibility(View.VISIBLE);
			}
			View v = findViewById(R.id.dialog_bodytype_grid_list_top_line);
			if(v !=null){
				// The top divider shows only when there are rows and the subtitle is visible.
				if(list.size()< 1 || getSubTitleVisibility() == View.GONE){
					v.setVisibility(View.GONE);
				}else{
					v.setVisibility(View.VISIBLE);
				}
				
			}
			mUBDialogFaceMovePopupAdapter = new UBDialogFaceMovePopupAdapter(mContext, 0, mList, UBCommonDialogShareLinkPopupAdapter.TYPE_GRID_LIST);
			mUBDialogFaceMovePopupAdapter.setOnItemClickListener(mOnFaceMoveItemClickDate);
			mlistview.setAdapter(mUBDialogFaceMovePopupAdapter);
			
		}
		@Override
		public void dismiss(){
			super.dismiss();
			if(mUBDialogFaceMovePopupAdapter != null){
				mUBDialogFaceMovePopupAdapter.clear();
				mUBDialogFaceMovePopupAdapter = null;
			}
			
			if(mList != null){
				
				if(!mList.isEmpty()){
					mList.clear();
				}
				mList = null;
			}
		}
		@Override
		protected void OnClick(int index) {
			if(mDialogListTypeListener != null){
				mDialogListTypeListener.onButtonClick(this, index);
				dismiss();
			}
		}
		public void setDialogListener(DialogListTypeListener l){
			mDialogListTypeListener =l;
		}
		private boolean isOnce = false;
		public UBDialogFaceMovePopupAdapter.OnFaceMoveItemClickDate mOnFaceMoveItemClickDate = new UBDialogFaceMovePopupAdapter.OnFaceMoveItemClickDate() {
			
			@Override
			public void OnLongClickListener(View v, int which, int postion, int position,int row) {
			UBLog.d(null, "OnFaceMoveItemClickDate OnLongClickListener");
			}
			
			@Override
			public void OnClickListener(View v, int which, int postion, int position,int row) {
				UBLog.d(null, "OnFaceMoveItemClickDate OnClickListener");

				// A null row ends the handler without calling the listener.
				FaceMoveDataSetAdapter bean =  mUBDialogFaceMovePopupAdapter.getItem(position);
				if(bean == null){
					return;
				}
				if(mDialogListTypeListener != null){
					mDialogListTypeListener.onItemClick(UBDialogFaceMovePopup.this,position, row);
				}
				
			}
		};
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			int action = ev.getAction();
			UBLog.d(null, "action: "+action);
			// Only the first touch-down is checked, and the event is still dispatched normally
			// afterwards.
			if (action == MotionEvent.ACTION_DOWN) {
				int pointX = (int) ev.getX();
				int pointY = (int) ev.getY();
				Rect rect = getViewRect(mDialog);
				// a touch outside the dialog closes it
				if (!rect.contains(pointX, pointY)) {
					this.onBackPressed();
				}
		    }
			return super.dispatchTouchEvent(ev);
		}
		/**
		 * getGlobalVisibleRect fills r with the visible part of v, so a view that is partly
		 * off-screen gives a smaller rectangle.
		 */
		private Rect getViewRect(View v) {
			Rect r = new Rect();
			v.getGlobalVisibleRect(r);
			return r;
		}
	public interface DialogListTypeListener{
		public void onButtonClick(DialogInterface dialog, int which);
		public void onItemClick(DialogInterface dialog, int which,int row);
	}
}
