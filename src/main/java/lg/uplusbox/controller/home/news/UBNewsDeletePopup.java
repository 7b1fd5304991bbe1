/*
 * Shows a dimmed, translucent confirmation dialog for deleting a news item, carrying the item's
 * index for the caller. The constructor builds the layout, collects the cancel and delete button
 * views, and attaches one shared click handler to both. A click is turned into a byte code from
 * the view id and passed to the listener given through setDialogButtonOnClickListener. If no
 * listener has been set when a button is tapped, the click is dropped.
 */
package lg.uplusbox.controller.home.news;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class UBNewsDeletePopup extends Dialog {

	private static final int NEWS_DELETE_BUTTON_CNT = 2;
	public static final byte NEWS_CANCEL_BTN = 1;
	public static final byte NEWS_DELETE_BTN = 2;
	
	private View[] mBtnView;
	
	/**
	 * Stored only for the caller to read back; nothing in this dialog uses it.
	 */
	public int mIndex;
	private NewsDeleteDialogOnClickListener mDialogClickListener;
	
	public UBNewsDeletePopup(Context cont, int index) {
		super(cont, android.R.style.Theme_Translucent_NoTitleBar);
		mIndex = index;
		// Must run before setOnClickListener, because it fills mBtnView; otherwise the null check
		// there skips attaching the handler.
		setInfoLayout(cont);
		setOnClickListener(mOnClickListener);
		
	}
	
	private void setInfoLayout(Context cont) {

		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// 0.5 dims the content behind the dialog to half brightness.
		wmlp.dimAmount = 0.5f;
		
		this.getWindow().setAttributes(wmlp);
		setContentView(R.layout.ub_news_delete_dialog_layout);

		mBtnView = new View[NEWS_DELETE_BUTTON_CNT];
		mBtnView[0] = (LinearLayout)findViewById(R.id.news_cancel_btn);
		mBtnView[1] = (LinearLayout)findViewById(R.id.news_delete_btn);
		UBFontUtils.setGlobalFont(cont, findViewById(R.id.layout_root));		
	}
	
	public void setDialogButtonOnClickListener(NewsDeleteDialogOnClickListener listener) {
		mDialogClickListener = listener;
	}
	
	private void setOnClickListener(View.OnClickListener listener) {
		if(listener != null && mBtnView != null) {
			for(int i=0; i<NEWS_DELETE_BUTTON_CNT; i++) {
				mBtnView[i].setOnClickListener(listener);
			}
		}
	}
	
	private void onDialogClick(byte which) {
		if(mDialogClickListener != null)
			mDialogClickListener.onClick(which);
	}
	
	public interface NewsDeleteDialogOnClickListener {
		public void onClick(byte which);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		// Dropping the views after dismissal means a later setOnClickListener call attaches
		// nothing.
		if(mBtnView != null)
			mBtnView = null;
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v == null)
				return;
			
			int id = v.getId();
			byte which = checkId(id);
			
			onDialogClick(which);
		}
		
	};
	
	// Maps a button view id to its NEWS_*_BTN code; unknown ids count as cancel
	private byte checkId(int id) {
		byte cardClickBtn = NEWS_CANCEL_BTN;
		switch(id) {
		case R.id.news_cancel_btn:
			cardClickBtn = NEWS_CANCEL_BTN;
			break;			
		// For example, a tap on the delete view reports 2 (NEWS_DELETE_BTN) to the listener.
		case R.id.news_delete_btn:
			cardClickBtn = NEWS_DELETE_BTN;
			break;
		}
		return cardClickBtn;
		
	}
}
