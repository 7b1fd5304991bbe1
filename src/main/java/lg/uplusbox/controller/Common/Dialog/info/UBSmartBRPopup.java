/*
 * Builds one of several Smart Backup and Restore prompts from a DialogType given at construction.
 * initLayout picks a layout and fills in its body text and button labels for that type, then
 * routes every button click through one shared listener to OnClick. OnClick hands the dialog and
 * the clicked view to a caller-supplied listener, which tells the buttons apart by view id and
 * decides whether to dismiss. The dialog never closes itself on a click.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

/**
 * UBSmartBRPopup
 * Smart Backup&Restore 팝업
 * 
 */
public class UBSmartBRPopup extends BaseDialog {

	/**
	 * Each value selects one setContentView_ method in initLayout; NetworkSelect sets no content
	 * view at all.
	 */
	public enum DialogType {    	
		BackckupCancel,
		RestoreCancel,	
		BackupStop,
		RestoreStop,
		NetworkSelect,
		BackupListNone,
		BackupListDel,
    }
	
	public static final int TYPE_BACKUP = 0;
	public static final int TYPE_RESTORE = 1;
	
	protected LayoutInflater mInflater;
	private DialogType mType;
	private FrameLayout mTitleLayout;
	private TextView mTitle;
	private TextView mBody;
	private TextView mLeftBtn;
	private TextView mRightBtn;
	
	/**
	 * Callback for every button; stays null until setDialogButtonOnClickListener is called.
	 */
	private DialogButtonOnClickListener mDialogClickListener;

	public UBSmartBRPopup(Context context, DialogType type){
	    super(context, android.R.style.Theme_Translucent_NoTitleBar);
	    
		// mType must be stored before initLayout, because initLayout branches on it.
		this.mType = type;
		initLayout();
	}
	
	public void initLayout(){

	    WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);	    
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    
		// The chain compares enum values, so a null type matches no branch and the dialog gets no
		// content view.
		if(mType == DialogType.BackckupCancel){
			setContentView_BackckupCancel();
		}else if(mType == DialogType.RestoreCancel){
			setContentView_RestoreCancel();
		}else if(mType == DialogType.BackupStop){
			setContentView_BackupStop();
		}else if(mType == DialogType.RestoreStop){
			setContentView_RestoreStop();
		}else if(mType == DialogType.NetworkSelect){
			/* NetworkSelect 는 별도 화면 없음 */
		}else if(mType == DialogType.BackupListNone){
			setContentView_BackupListNone();
		}else if(mType == DialogType.BackupListDel){
			setContentView_BackupListDel();
		}
	}
		
	/**
	 * Backup cancel and restore cancel share one layout; only the body text and the right button
	 * label differ.
	 */
	private void setContentView_BackckupCancel(){
		
		setContentView(R.layout.ub_smart_br_cancel_popup);
		mInflater = LayoutInflater.from(mContext);
		
		mTitleLayout = (FrameLayout)findViewById(R.id.ub_smart_br_popup_title_layout);
		mTitle = (TextView)findViewById(R.id.ub_smart_br_popup_title);
		mBody = (TextView)findViewById(R.id.ub_smart_br_popup_body);
		mLeftBtn = (TextView)findViewById(R.id.ub_smart_br_left_btn);
		mRightBtn = (TextView)findViewById(R.id.ub_smart_br_right_btn);		
		
		mBody.setText(R.string.ub_smart_backup_cancel_body);
		mLeftBtn.setText(R.string.close);
		mRightBtn.setText(R.string.ub_smart_backup_cancel_btn);
		mLeftBtn.setOnClickListener(mOnClickListener);
		mRightBtn.setOnClickListener(mOnClickListener);
	}
	
	private void setContentView_RestoreCancel(){
		
		setContentView(R.layout.ub_smart_br_cancel_popup);
		mInflater = LayoutInflater.from(mContext);
		
		mTitleLayout = (FrameLayout)findViewById(R.id.ub_smart_br_popup_title_layout);
		mTitle = (TextView)findViewById(R.id.ub_smart_br_popup_title);
		mBody = (TextView)findViewById(R.id.ub_smart_br_popup_body);
		mLeftBtn = (TextView)findViewById(R.id.ub_smart_br_left_btn);
		mRightBtn = (TextView)findViewById(R.id.ub_smart_br_right_btn);
		
		mBody.setText(R.string.ub_smart_restore_cancel_body);
		mLeftBtn.setText(R.string.close);
		mRightBtn.setText(R.string.ub_smart_restore_cancel_btn);
		mLeftBtn.setOnClickListener(mOnClickListener);
		mRightBtn.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * The stop layout hides its title and the whole right button container, leaving a single OK
	 * button on the left.
	 */
	private void setContentView_BackupStop(){
		
		setContentView(R.layout.ub_smart_br_popup_stop);
		mInflater = LayoutInflater.from(mContext);
		
		mTitleLayout = (FrameLayout)findViewById(R.id.ub_smart_br_popup_title_layout);
		mTitle = (TextView)findViewById(R.id.ub_smart_br_popup_title);
		mBody = (TextView)findViewById(R.id.ub_smart_br_popup_body);
		mLeftBtn = (TextView)findViewById(R.id.ub_smart_br_left_btn);
		mRightBtn = (TextView)findViewById(R.id.ub_smart_br_right_btn);
		
		mTitleLayout.setVisibility(View.GONE);
		mBody.setText(R.string.ub_smart_backup_stop_body);
		mLeftBtn.setText(R.string.ok);
		findViewById(R.id.ub_smart_br_right_btn_layout).setVisibility(View.GONE);
		mLeftBtn.setOnClickListener(mOnClickListener);
		// The right button still gets the listener even though its container is hidden.
		mRightBtn.setOnClickListener(mOnClickListener);
	}
	
	private void setContentView_RestoreStop(){
		
		setContentView(R.layout.ub_smart_br_popup_stop);
		mInflater = LayoutInflater.from(mContext);
		
		mTitleLayout = (FrameLayout)findViewById(R.id.ub_smart_br_popup_title_layout);
		mTitle = (TextView)findViewById(R.id.ub_smart_br_popup_title);
		mBody = (TextView)findViewById(R.id.ub_smart_br_popup_body);
		mLeftBtn = (TextView)findViewById(R.id.ub_smart_br_left_btn);
		mRightBtn = (TextView)findViewById(R.id.ub_smart_br_right_btn);
		
		mTitleLayout.setVisibility(View.GONE);
		mBody.setText(R.string.ub_smart_restore_stop_body);
		mLeftBtn.setText(R.string.ok);
		findViewById(R.id.ub_smart_br_right_btn_layout).setVisibility(View.GONE);
		// Only the left OK button is wired here; the right button stays hidden.
		mLeftBtn.setOnClickListener(mOnClickListener);
	}
	
	private void setContentView_BackupListNone(){
		
		setContentView(R.layout.ub_smart_br_popup_backup_list_none);
		mInflater = LayoutInflater.from(mContext);
		
		mTitleLayout = (FrameLayout)findViewById(R.id.ub_smart_br_popup_title_layout);
		mTitle = (TextView)findViewById(R.id.ub_smart_br_popup_title);
		mBody = (TextView)findViewById(R.id.ub_smart_br_popup_body);
		mLeftBtn = (TextView)findViewById(R.id.ub_smart_br_left_btn);
		mRightBtn = (TextView)findViewById(R.id.ub_smart_br_right_btn);
		
		mBody.setText(R.string.ub_smart_backup_list_none_body);
		mLeftBtn.setText(R.string.ok);
		// With the right button container hidden, this prompt offers only a single OK button.
		findViewById(R.id.ub_smart_br_right_btn_layout).setVisibility(View.GONE);
		mLeftBtn.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * The delete layout uses its own texts, so only the two buttons are looked up; the title and
	 * body fields stay unset for this type.
	 */
	private void setContentView_BackupListDel(){
		
		setContentView(R.layout.ub_smart_br_popup_backup_list_delete);
		mInflater = LayoutInflater.from(mContext);
				
		mLeftBtn = (TextView)findViewById(R.id.ub_smart_br_left_btn);
		mRightBtn = (TextView)findViewById(R.id.ub_smart_br_right_btn);		
		mLeftBtn.setOnClickListener(mOnClickListener);
		mRightBtn.setOnClickListener(mOnClickListener);
	}
			
	/* OnClickEventListener */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	
			OnClick(v);
		}
	};

	/**
	 * DialogButtonOnClickListener
	 */
	public interface DialogButtonOnClickListener {
	    void onClick(DialogInterface dialog, View v);
	}	
	
	public void setDialogButtonOnClickListener (DialogButtonOnClickListener listener) {
	    mDialogClickListener = listener;
	}
	
	/**
	 * With no listener set, a click is silently ignored and the dialog stays open.
	 */
	protected void OnClick(View v) {
	    if (mDialogClickListener != null) {
	    	mDialogClickListener.onClick(this, v);
	    }
	}
	
	/**
	 * Only delegates to the base dismiss; an override point for subclasses.
	 */
	@Override
	public void dismiss(){		
		super.dismiss();
	}			
}
