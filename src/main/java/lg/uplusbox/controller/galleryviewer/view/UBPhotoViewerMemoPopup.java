/*
 * Shows a full-screen translucent dialog where the user edits a photo memo of at most 200
 * characters. The constructor runs init, which sets up the dimmed window and inflates the layout.
 * It wires a text watcher that cuts over-long input and refreshes an "n/200" counter, shows the
 * top and bottom gradient images while a finger drags in the text field, and treats the keyboard
 * action key like the confirm button. Confirm and the action key report the text to
 * OnDialogClickListener and leave the dialog open; cancel reports false with null and dismisses. A
 * configuration-change receiver is registered at construction, and dismiss unregisters it once and
 * hands the view tree to UBUtils.recursiveRecycle.
 */
package lg.uplusbox.controller.galleryviewer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;

public class UBPhotoViewerMemoPopup extends Dialog {

	private EditText mMemoEditText;
	private TextView mMemoCounter;
	private TextView mConfirm;
	private TextView mCancle;
    private ImageView mMemoTop;
    private ImageView mMemoBottom;
    private Context mContext;
    /**
     * Set on the first unregister so that later dismiss calls skip unregisterReceiver, which
     * throws IllegalArgumentException for a receiver that is no longer registered.
     */
    private boolean unregistered = false;
	
	/**
	 * Stays null until setDialogOnClickListener is called; the confirm, cancel and action-key
	 * paths all call it without a check, so it must be set before the dialog can be used.
	 */
	private OnDialogClickListener mListener;

    /**
     * Used as the hard length limit in the watcher, as the counter's denominator and as the upper
     * bound for the cursor in setMemo.
     */
    private static final int MAX_MEMO_STRING_LENGTH = 200;

	public UBPhotoViewerMemoPopup(Context context) {
		// init runs inside the constructor, so every view exists right after construction and
		// setMemo can be called before show.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
		init();
	}
	
	void init() {
		// A fresh LayoutParams replaces the window attributes: FLAG_DIM_BEHIND with dimAmount 0.5
		// darkens the screen behind by half, and ADJUST_RESIZE lets the soft keyboard shrink the
		// window instead of covering the field.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.ub_galleryviewer_memo_dialog);
        // Applies the app font to every view under memo_root before the individual views are
        // looked up.
        UBFontUtils.setGlobalFont(mContext, findViewById(R.id.memo_root));
		mMemoEditText = (EditText) findViewById(R.id.photoviewer_memo_dialog_edittext);
        
        mMemoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int nLen = s.length();
                //200자 제한
                if (nLen > MAX_MEMO_STRING_LENGTH) {
                    String data = s.toString();
                    String newString = data.substring(0, MAX_MEMO_STRING_LENGTH);
                    mMemoEditText.setText(newString);
                    nLen = newString.length();
                    // setText moves the cursor back to the start, so it is set again to the end of
                    // the cut text.
                    mMemoEditText.setSelection(mMemoEditText.length());
                    Toast.makeText(getContext(), R.string.galleryviewer_memo_notice, Toast.LENGTH_SHORT).show();
                }

                // mMemoCounter is assigned further down in init; this runs only on text changes
                // made after init has finished, when it is already set.
                mMemoCounter.setText(String.format("%d/%d", nLen, MAX_MEMO_STRING_LENGTH));
            }    
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }   
            @Override
            public void afterTextChanged(Editable s) {
            }
        });   
        
        // ACTION_MOVE shows both gradient images and ACTION_UP hides them; every other action
        // changes nothing. Returning false lets the EditText still scroll and place the cursor.
        mMemoEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean bIntercept = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:                	
                	break;
                 case MotionEvent.ACTION_MOVE:
                	mMemoTop.setVisibility(View.VISIBLE);
                	mMemoBottom.setVisibility(View.VISIBLE);
                	break;
                 case MotionEvent.ACTION_UP:
                	mMemoTop.setVisibility(View.GONE);
                	mMemoBottom.setVisibility(View.GONE);
                    break;
                 case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_POINTER_1_DOWN:
                	break;
                case MotionEvent.ACTION_POINTER_1_UP:
                	break;
                case MotionEvent.ACTION_POINTER_2_DOWN:
                	break;
                case MotionEvent.ACTION_POINTER_2_UP:
                	break;
                }
                return bIntercept;
            }
        });
        
        mMemoEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // FLAG_EDITOR_ACTION marks an Enter event produced by the keyboard's action
                // button. The current text is reported as a confirm, but the dialog is not
                // dismissed, and returning false lets the key be processed further.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) && ((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0)) {
                	mListener.onClick(UBPhotoViewerMemoPopup.this, true, mMemoEditText.getText().toString());
                }
                return false;
            }
        });

		mMemoCounter = (TextView) findViewById(R.id.photoviewer_memo_dialog_textcounter);
		
		mConfirm = (TextView) findViewById(R.id.photoviewer_memo_dialog_confirm);
		mConfirm.setOnClickListener(onClick);
		mCancle = (TextView) findViewById(R.id.photoviewer_memo_dialog_cancel);
		mCancle.setOnClickListener(onClick);

		mMemoTop = (ImageView) findViewById(R.id.photoviewer_memo_top_gradient);
		mMemoTop.setVisibility(View.GONE);
		mMemoBottom = (ImageView) findViewById(R.id.photoviewer_memo_bottom_gradient);
		mMemoBottom.setVisibility(View.GONE);
		
		// Registered on getContext(); unregisterConfigurationChanged unregisters it from the same
		// context.
		registerConfigurationChanged();
	}

	/**
	 * Receives ACTION_CONFIGURATION_CHANGED for as long as it is registered and passes each
	 * broadcast to UBBroadcastReceiver's own onReceive first.
	 */
	private UBBroadcastReceiver mRotateReceiver = new UBBroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if(intent != null){               
                String action = intent.getAction();
                action.equals(Intent.ACTION_CONFIGURATION_CHANGED);
            }
        }
    };
    
    private void registerConfigurationChanged() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        getContext().registerReceiver(mRotateReceiver, batteryFilter);
    }
    
    private void unregisterConfigurationChanged() {
        if(!unregistered) {
            unregistered = true;
            getContext().unregisterReceiver(mRotateReceiver);
        }
    }

	/**
	 * Shared by the confirm and cancel views and dispatched on the view id. Cancel reports (false,
	 * null) and dismisses itself; confirm reports (true, text) and leaves closing the dialog to
	 * the listener.
	 */
	public View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photoviewer_memo_dialog_cancel :
				mListener.onClick(UBPhotoViewerMemoPopup.this, false, null);
                dismiss();
			break;
			case R.id.photoviewer_memo_dialog_confirm :
				mListener.onClick (UBPhotoViewerMemoPopup.this, true, mMemoEditText.getText().toString());
				break;
			}
		}
	};
	
	public void setDialogOnClickListener(OnDialogClickListener listener) {
		this.mListener = listener; 
    }

	@Override
    public void dismiss() {
	    // super.dismiss runs first so the window is hidden before its receiver is dropped and its
	    // view tree is recycled; the dialog is not meant to be shown again after this.
	    super.dismiss();
	    unregisterConfigurationChanged();
		UBUtils.recursiveRecycle(getWindow().getDecorView());
    }

	/**
	 * strMemo must not be null, because its length is read. setText fires the watcher, which cuts
	 * the text to 200 characters and sets the counter. The cursor then goes to the end, limited to
	 * 200. Example: a 250-character memo becomes 200 characters with the cursor at 200, and an
	 * empty memo leaves the cursor where setText put it.
	 */
	public void setMemo(String strMemo) {
		mMemoEditText.setText(strMemo);
		int nLen = strMemo.length();
		if (nLen > 0) {
			mMemoEditText.setSelection(nLen >= MAX_MEMO_STRING_LENGTH ? MAX_MEMO_STRING_LENGTH : nLen);
		}
    }
	
	/*================================================ Listener ================================================*/
   public interface OnDialogClickListener{
       /**
        * check is true with the current text for confirm or the action key, and false with a null
        * inputValue for cancel.
        */
       void onClick(DialogInterface dialog, boolean check, String inputValue);
   }
	
}
