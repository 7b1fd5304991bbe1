/*
 * Shows a fixed service-termination notice as a dimmed, translucent dialog whose one OK view
 * closes it. The constructor builds the whole layout through initLayout, so the dialog is ready to
 * show once created. The click listener field is initialised before the constructor body runs,
 * which is why initLayout can attach it.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

/**
 * 
 * UBServiceTermination11
 * 서비스 종료 안내 11
 *
 */
public class UBServiceTermination11 extends BaseDialog {

	protected LayoutInflater mInflater;
	private Context mContext;
	
	private TextView mOk;	

	public UBServiceTermination11(Context context){
	    // The translucent, title-less theme lets the dimmed window behind show through around the
	    // layout.
	    super(context, android.R.style.Theme_Translucent_NoTitleBar);
	    
		this.mContext = context;
		initLayout();
	}
	
	public void initLayout(){

		
	    WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// FLAG_DIM_BEHIND with dimAmount 0.5 darkens what lies behind the dialog to half strength.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);	    
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    
		// The content view must be set before findViewById, or the lookups below return null.
		setContentView(R.layout.ub_dialog_layout_service_termination11);
	    mInflater = LayoutInflater.from(mContext);

		mOk = (TextView)findViewById(R.id.ok);
		mOk.setOnClickListener(mOnClickListener);
	}		
	
	/* OnClickEventListener */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	
			// Only the ok id is handled; a click from any other view does nothing.
			switch(v.getId()) {
			case R.id.ok:
				dismiss();
                break;				
			}
		}
	};

}
