/*
 * Shows a Smart Encoding request or delete prompt whose texts and visible controls depend on the
 * mode passed in. initLayout inflates one shared layout, wires every clickable view to one
 * listener, and then a switch on the mode sets the title, body, main button label and which of the
 * delete button and "don't show again" row appear. Each click is forwarded with the current mode,
 * so one caller listener can serve all variants. changeReq02 moves an already built dialog into
 * the second request state, and that mode is reported from then on.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

/**
 * 
 * UBSmartEncodingPopup
 * smart Encoding 요청/삭제 팝업
 *
 */
public class UBSmartEncodingPopup extends BaseDialog {

	/**
	 * Mode values for the constructor's mode argument; they are also passed back to the listener
	 * on every click.
	 */
	public static final int SMART_ENC_REQ 		= 0x00;
	public static final int SMART_ENC_REQ02 	= 0x01;
	public static final int SMART_ENC_DEL_BOTH 	= 0x02;
	public static final int SMART_ENC_DEL_ONLY 	= 0x03;

	/**
	 * Reset to false by initLayout and not changed elsewhere here; callers read and update it
	 * themselves.
	 */
	public boolean mbCheck;

	private Context mContext;
	private int mMode;	

	protected LayoutInflater mInflater;	
	
	private LinearLayout mCheckBoxLayout;
	private TextView mCheckBoxTxt;
	private ImageButton mCheckBox;
	private TextView mTitleText;
	private TextView mBodyText;
	private TextView mCancel;
	private TextView mOknTrash;

	private ImageView mDeleteDiv;
	private TextView mDelete;
	
	private DialogButtonOnClickListener mDialogClickListener;
	
	public UBSmartEncodingPopup(Context context, int mode) {
	    super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.mContext = context;
		// The mode must be stored before initLayout, whose switch reads it.
		this.mMode = mode;
		initLayout();
	}
	
	public void initLayout(){

	    WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);	    
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.ub_dialog_layout_smart_encoding_popup);
	    
	    mInflater = LayoutInflater.from(mContext);

		/* Title */
	    mTitleText = (TextView)findViewById(R.id.ub_smart_enc_popup_title);
	    mBodyText = (TextView)findViewById(R.id.smart_enc_popup_body);
	    
	    /* 취소 */
	    mCancel = (TextView)findViewById(R.id.smart_enc_cancel);
	    mCancel.setOnClickListener(mOnClickListener);
	    
	    /* 확인  || 확인&삭제*/
	    mOknTrash = (TextView)findViewById(R.id.smart_enc_ok_n_trash);
	    mOknTrash.setOnClickListener(mOnClickListener);
	    
	    /* 삭제 || 삭제레이아웃*/
	    mDeleteDiv = (ImageView)findViewById(R.id.smart_enc_delete_div);
	    mDelete = (TextView)findViewById(R.id.smart_enc_delete);
	    mDelete.setOnClickListener(mOnClickListener);
	    	    
	    /* 다시 보지 않기 */
	    mCheckBoxLayout = (LinearLayout)findViewById(R.id.smart_enc_check_box_btn_layout);
	    // The check row is made visible here first; the mode switch then hides it for every mode
	    // except SMART_ENC_REQ.
	    mCheckBoxLayout.setVisibility(View.VISIBLE);
	    
	    mCheckBox = (ImageButton)findViewById(R.id.smart_enc_check_box_btn);
	    mCheckBox.setOnClickListener(mOnClickListener);
	    
	    mCheckBoxTxt = (TextView)findViewById(R.id.smart_enc_check_box_txt);
	    mCheckBoxTxt.setOnClickListener(mOnClickListener);
	    
	    mbCheck = false;
	    
	    // A mode outside the four constants matches no case, so the texts keep their layout
	    // defaults and the check row stays visible.
	    switch( mMode ){
	    /* 요청 */
	    case SMART_ENC_REQ: 	{
		    mTitleText.setText( mContext.getResources().getString(R.string.ub_smart_enc_title) );
		    mBodyText.setText( mContext.getResources().getString(R.string.ub_smart_enc_body) );
		    /* 확인 */
		    mOknTrash.setText(  mContext.getResources().getString(R.string.ok) );
		    
		    mDeleteDiv.setVisibility( View.GONE );
		    mDelete.setVisibility( View.GONE );	

		    mCheckBoxLayout.setVisibility( View.VISIBLE );
	    }break;
	    
	    /* 요청 2 */
	    case SMART_ENC_REQ02:	{
		    mTitleText.setText( mContext.getResources().getString(R.string.ub_smart_enc_title) );
		    mBodyText.setText( mContext.getResources().getString(R.string.ub_smart_enc_body2) );
		    /* 확인 */
		    mOknTrash.setText(  mContext.getResources().getString(R.string.ok) );
		    
		    mDeleteDiv.setVisibility( View.GONE );
		    mDelete.setVisibility( View.GONE );	
		    
		    // INVISIBLE rather than GONE keeps the row's space, so the dialog keeps the same
		    // height as in the first request mode.
		    mCheckBoxLayout.setVisibility( View.INVISIBLE );
	    }break;
	    
	    /* 파일 삭제(둘다)*/
	    case SMART_ENC_DEL_BOTH :	{
	    	mTitleText.setText( mContext.getResources().getString(R.string.ub_smart_enc_del_title) );
	    	mBodyText.setText( mContext.getResources().getString(R.string.ub_smart_enc_del_body_both) );		    
		    /* 확인 */
		    mOknTrash.setText(  mContext.getResources().getString(R.string.ok) );
		    
		    mDeleteDiv.setVisibility( View.GONE );
		    mDelete.setVisibility( View.GONE );	

		    mCheckBoxLayout.setVisibility( View.INVISIBLE );
	    }break;
	    
	    /* 파일 삭제(인코딩본만)*/
	    case SMART_ENC_DEL_ONLY : {
	    	mTitleText.setText( mContext.getResources().getString(R.string.ub_smart_enc_del_title) );
	    	mBodyText.setText( mContext.getResources().getString(R.string.ub_smart_enc_del_body_only) );		    
		    /* 휴지통으로 */
		    mOknTrash.setText(  mContext.getResources().getString(R.string.ub_smart_enc_btn_trash) );
		    
		    // Only this mode shows the separate delete button beside the trash button, giving the
		    // user two delete choices.
		    mDeleteDiv.setVisibility( View.VISIBLE );
		    mDelete.setVisibility( View.VISIBLE );	

		    mCheckBoxLayout.setVisibility( View.INVISIBLE );
	    }break;
	    }
	    
	    // The font is applied after all texts are set and covers every view under the root layout.
	    UBFontUtils.setGlobalFont(mContext, findViewById(R.id.smart_enc_root_layout));		
	}		
	/*
	 * 요청버턴 상태 변경
	 */
	public void changeReq02(){
		mMode = SMART_ENC_REQ02;
	    mTitleText.setText( mContext.getResources().getString(R.string.ub_smart_enc_title) );
	    mBodyText.setText( mContext.getResources().getString(R.string.ub_smart_enc_body2) );
	    /* 확인 */
	    mOknTrash.setText(  mContext.getResources().getString(R.string.ok) );
	    
	    mDelete.setVisibility( View.GONE );	

	    mCheckBoxLayout.setVisibility( View.INVISIBLE );
	}
	/*
	 * 다시 보지 않기 체크
	 */
	public void checkBoxsetSelected( boolean bB ){
		if( mCheckBox != null ){
			mCheckBox.setSelected( bB );
		}
	}
	
	/* OnClickEventListener */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The check box and its text label also arrive here, so the listener must tell views
			// apart by id as well as by mode.
			mDialogClickListener.onClick(UBSmartEncodingPopup.this, mMode, v);
		}
	};

	/**
	 * DialogButtonOnClickListener
	 */
	public interface DialogButtonOnClickListener {
		void onClick(DialogInterface dialog, int mode, View v);
	}
	
	public void setDialogButtonOnClickListener(DialogButtonOnClickListener listener) {
		mDialogClickListener = listener;
	}
}
