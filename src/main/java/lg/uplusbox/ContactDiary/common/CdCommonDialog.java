/*
 * Builds and shows this module's pop-up dialogs in three body kinds: a plain message, a tappable
 * list, or a text field. The static factories store the body data first and then call initDialog,
 * which inflates the shared frame and the matching body layout into it and wires the buttons.
 * Button taps and list taps both go through one DialogListener, whose first argument is the tapped
 * button's view id for buttons and the row position for list items. Any tap that reports to the
 * listener also dismisses the dialog; the one exception is edit input that fails validation, which
 * shows a toast and leaves the dialog open.
 */
package lg.uplusbox.ContactDiary.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;

public class CdCommonDialog extends Dialog {
	private String title;
	private String message;
	/**
	 * Row labels for list dialogs; a label holding a newline is drawn as two lines, with the
	 * second part colored.
	 */
	private String[] textList; 
	/**
	 * Per-row enabled flags for list dialogs, matched to textList by index; null leaves rows at
	 * their default state.
	 */
	private boolean[] isEnableItem;
	private String hint;
	private int maxLength;
	private DialogButtonType mDialogButtonType;
	private LayoutInflater mInflater;
	private DialogType dialogType;
	private int position;
	private DialogListener mListener;
	private Context mContext;
	private OnDialogBackPressed mOnDialogBackPressed;
	private boolean mIsRightGravity = false;
	/**
	 * Set only for edit dialogs; the button listener treats null here as "no text to report".
	 */
	private EditText editText;
	
	public enum DialogButtonType {
		OneBtnType,
		TwoBtnType,
		SaveTwoBtnType,
		diaryUploadConfirmType,
		ContactUploadConfirmType
	}
	
	/**
	 * Picks which body layout initDialog inflates; EditType is the else branch, so any type other
	 * than the first two gets the edit body.
	 */
	private enum DialogType {
		MessageType,
		ListType,
		EditType
	}
	
	/**
	 * Each factory uses a translucent no-title theme, so only the custom layout's frame shows;
	 * data is set before initDialog because initDialog reads title, message and textList while
	 * building the views.
	 */
	public static CdCommonDialog createMessageDialog(Context context, String title, String message, DialogButtonType buttonType) {
		CdCommonDialog dialog = new CdCommonDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setMessageDialogData(title, message);
		dialog.initDialog(DialogType.MessageType, buttonType);
		
		return dialog;
	}
	
	public static CdCommonDialog createEditDialog(Context context, String title, String message, DialogButtonType buttonType, String hintText, int maxLength) {
		CdCommonDialog dialog = new CdCommonDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setEditDialogData(title, message, hintText, maxLength);
		dialog.initDialog(DialogType.EditType, buttonType);
		
		return dialog;
	}
	
	public static CdCommonDialog createListDialog(Context context, String title, String[] textList, DialogButtonType buttonType) {
		CdCommonDialog dialog = new CdCommonDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setListDialogData(title, textList);
		dialog.initDialog(DialogType.ListType, buttonType);
		
		return dialog;
	}

	/**
	 * Despite the parameter name, the adapter sets left gravity on rows when this flag is true.
	 */
	public static CdCommonDialog createListDialog(Context context, String title, String[] textList, DialogButtonType buttonType, boolean isRightGravity) {
		CdCommonDialog dialog = new CdCommonDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setListDialogData(title, textList, isRightGravity);
		dialog.initDialog(DialogType.ListType, buttonType);
		
		return dialog;
	}
	
	public static CdCommonDialog createListDialog(Context context, String title, String[] textList, DialogButtonType buttonType, boolean[] isEnable, boolean isRightGravity) {
		CdCommonDialog dialog = new CdCommonDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setListDialogData(title, textList, isEnable, isRightGravity);
		dialog.initDialog(DialogType.ListType, buttonType);
		
		return dialog;
	}
	
	public CdCommonDialog(Context context) {
		super(context);
		
		mContext = context;
	}

	public CdCommonDialog(Context context, int theme) {
		super(context, theme);
		
		mContext = context;
	}

	public CdCommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
		mContext = context;
	}
	
	public void setMessageDialogData(String title, String message) {
		this.title = title;
		this.message = message;
	}
	
	public void setEditDialogData(String title, String message, String hint, int maxLength) {
		this.title = title;
		this.message = message;
		this.hint = hint;
		this.maxLength = maxLength;
	}
	
	public void setListDialogData(String title, String[] textList) {
		this.title = title;
		this.textList = textList;
	}

	public void setListDialogData(String title, String[] textList, boolean isRightGravity) {
		this.title = title;
		this.textList = textList;
		mIsRightGravity = isRightGravity;
	}
	
	public void setListDialogData(String title, String[] textList, boolean[] isEnable, boolean isRightGravity) {
		this.title = title;
		this.textList = textList;
		isEnableItem = isEnable;
		mIsRightGravity = isRightGravity;
	}
	
	/**
	 * Must run after the matching set...Data call, because it reads those fields straight into
	 * views; calling it twice would inflate a second body into the same container. OneBtnType
	 * shows the single-button row, and every other type shows the two-button row. The second
	 * button's label is then chosen by type, for example SaveTwoBtnType gets the save string and
	 * TwoBtnType falls through to ok.
	 */
	public void initDialog(DialogType type, DialogButtonType buttonType) {
		mDialogButtonType = buttonType;
		dialogType = type;
		position = 0;
		setContentView(R.layout.cd_common_dialog_layout);
		// Applies the app font to the frame; each branch below repeats this for its body because
		// the body is inflated afterwards.
		UBFontUtils.setGlobalFont(mContext, (ViewGroup)findViewById(R.id.layout_root));
		
		mInflater = LayoutInflater.from(mContext);
		
		TextView titleText = (TextView)findViewById(R.id.dialog_title_text);
		titleText.setText(title);
		
		if(type.equals(DialogType.MessageType)) {
			LinearLayout bodyLayout = (LinearLayout)findViewById(R.id.dialog_body);
			mInflater.inflate(R.layout.cd_common_dialog_bodytype_messge, bodyLayout);
			UBFontUtils.setGlobalFont(mContext, bodyLayout);
			setMessage(bodyLayout, message);
		} else if(type.equals(DialogType.ListType)) {
			LinearLayout bodyLayout = (LinearLayout)findViewById(R.id.dialog_body);
			mInflater.inflate(R.layout.cd_common_dialog_bodytype_list, bodyLayout);
			UBFontUtils.setGlobalFont(mContext, bodyLayout);
			setListItems(bodyLayout, textList);
		} else {
			LinearLayout bodyLayout = (LinearLayout)findViewById(R.id.dialog_body);
			mInflater.inflate(R.layout.cd_common_dialog_bodytype_edit, bodyLayout);
			UBFontUtils.setGlobalFont(mContext, bodyLayout);
			setEditItems(bodyLayout, message);
		}
		
		// Set the Button
		if(buttonType == DialogButtonType.OneBtnType) {
			LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.dialog_button_type_one);
			buttonLayout.setVisibility(View.VISIBLE);
			
			Button button1 = (Button)findViewById(R.id.dialog_button_one);	
			
			button1.setOnClickListener(mButtonListener);
		} else {
			LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.dialog_button_type_two);
			buttonLayout.setVisibility(View.VISIBLE);
			
			Button button1 = (Button)findViewById(R.id.dialog_button_two1);
			Button button2 = (Button)findViewById(R.id.dialog_button_two2);
			
			if(buttonType == DialogButtonType.SaveTwoBtnType) {
				button2.setText(R.string.my_video_dialog_title_save);
			}
			else if(buttonType == DialogButtonType.diaryUploadConfirmType) {
				button2.setText(R.string.cd_diary_upload_title);
			} else if(buttonType == DialogButtonType.ContactUploadConfirmType) {
				button2.setText(R.string.upload_short);
			} else {
				button2.setText(R.string.ok);
			}
			// The first button of the two-button row only dismisses, while the second reports to
			// the listener (see mButtonListener).
			button1.setOnClickListener(mButtonListener);			
			button2.setOnClickListener(mButtonListener);
		}
	}
	
	public void setDialogListener(DialogListener listener) {
		mListener = listener;
	}
	
	public void setOnDialogBackPressed(OnDialogBackPressed listener) {
		mOnDialogBackPressed = listener;
	}
	
	/**
	 * The back callback fires before super, which closes the dialog; DialogListener is not told
	 * about a back press.
	 */
	@Override
	public void onBackPressed() {
		if(mOnDialogBackPressed != null) mOnDialogBackPressed.onBackPressed();
		super.onBackPressed();
	}
	
	private void finishDialog() {
		dismiss();
	}
	
	/**
	 * A null message leaves the layout's default text; a missing view is skipped quietly.
	 */
	private void setMessage(LinearLayout bodyLayout, String message) {
		if(message != null) {
			TextView text = (TextView)bodyLayout.findViewById(R.id.dialog_message);
			if(text != null) {
				text.setText(message);
			}
		}
	}
	
	private void setListItems(LinearLayout bodyLayout, String[] textList) {
		if(textList != null) {
			ListView listView = (ListView)bodyLayout.findViewById(R.id.dialog_bodytype_list_listview);
			DialogListAdapter adapter = new DialogListAdapter(mContext, textList, isEnableItem, mIsRightGravity);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(mListListener);
		}
	}
	
	/**
	 * The caption is set only when a message exists: the message, followed by an asterisked note
	 * styled over its whole length with one color and an absolute pixel size. The length filter
	 * and hint are applied in every case, and a maxLength of 0 lets no characters be typed at all.
	 */
	private void setEditItems(LinearLayout bodyLayout, String message) {
		if(message != null) {
			TextView textView = (TextView)bodyLayout.findViewById(R.id.dialog_bodytype_edit_text_view);
			String mContextTitle = "*"+mContext.getString(R.string.cd_contact_roaming_message);
			int nTextColor = ContextCompat.getColor(mContext,
						R.color.cd_semicircle_graph_color_fourty);
			int nTextSize = (int)mContext.getResources().getDimension(R.dimen.common_27px);
			
			SpannableStringBuilder sps = new SpannableStringBuilder(mContextTitle);
	        sps.setSpan(new ForegroundColorSpan(nTextColor), 0, mContextTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        sps.setSpan(new AbsoluteSizeSpan(nTextSize), 0, mContextTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        textView.setVisibility(View.VISIBLE);
	        textView.setText(message);
	        textView.append(sps);
		}
		
		editText = (EditText)bodyLayout.findViewById(R.id.dialog_bodytype_edit_edit_text);
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		editText.setHint(hint);
	}
	
	/**
	 * Routes every footer button. dialog_button_two1 just closes. Any other button reports (id,
	 * text) and then closes. For edit dialogs the text is the hint when the field is empty, and
	 * otherwise the typed text once it passes two checks. If the text fails
	 * UBUtils.checkUnsupportedChar, or is only whitespace such as "   ", a toast appears and the
	 * method returns early, so the dialog stays open. Message and list dialogs always report null
	 * text.
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.dialog_button_two1) {
				finishDialog();
			} else {
				if(mListener != null) {
					String inputText = null;
					
					if(editText != null) {
						// Empty input falls back to the hint text
						if(editText.getText() == null
								|| editText.getText().toString() == null
								|| editText.getText().toString().equals("")
								|| editText.getText().toString().length() < 1)
						{
							if(editText.getHint() != null) {
								inputText = editText.getHint().toString();
							}
						} else
						{
							if(editText.getText() != null 
									&& !UBUtils.checkUnsupportedChar(editText.getText().toString())) {
								Toast.makeText(mContext, R.string.cd_contact_unavailable_name, Toast.LENGTH_SHORT).show();
								return;
							}
							if(editText.getText() != null 
									&& editText.getText().toString().trim().length() < 1) {
								Toast.makeText(mContext, R.string.please_input_name, Toast.LENGTH_SHORT).show();
								return;
							}
							if(editText.getText() != null
									&& !editText.getText().toString().equals("")) {
								inputText = editText.getText().toString();
							}
						}
					}
					
					mListener.onClick(id, inputText);
				}
				finishDialog();
			}
		}
    };

    /**
     * Reports the row position as the id with null text, then closes. Rows disabled through
     * isEnableItem are ignored, and the dialog stays open.
     */
    private AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			if(view.isEnabled()) {
				if(mListener != null) { 
					mListener.onClick(position, null);
				}
				finishDialog();
			}
		}
    	
    };

	/**
	 * Adapter for list dialogs. It reads row flags from the outer isEnableItem, and its
	 * constructor writes the outer dialog's mContext.
	 */
	public class DialogListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private String[] mListData;
		private boolean[] mIsEnable;
		private boolean isLeftGravity;

		public DialogListAdapter(Context context,String[] data, boolean[] isEnable, boolean isLeftGravity) {
			mContext = context;
			mListData = data;
			mIsEnable = isEnable;
			mInflater = LayoutInflater.from(context);

			this.isLeftGravity = isLeftGravity;
		}

		@Override
		public int getCount() {
			// setListItems builds this adapter only for a non-null array, so the length here is
			// safe to read.
			return mListData.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View mInflaterView = convertView;
			
			// Rows are recycled by the ListView, so a reused view keeps properties such as gravity
			// and enabled state from its last row unless they are set again below.
			if(mInflaterView == null) {
				mInflaterView = mInflater.inflate(
					R.layout.cd_common_dialog_bodytype_list_item, 
					null);
			}

			final TextView message = (TextView) mInflaterView
					.findViewById(R.id.list_message);
			
			if(isLeftGravity) {
				message.setGravity(Gravity.LEFT);
			}
			
			// Color and enabled state are applied only when the flag array covers this position.
			// Enabled rows get the normal message color. Disabled rows get the off color, unless
			// the row's current text equals the max-contact notice, in which case they get the
			// pressed-button color.
			if(isEnableItem != null && isEnableItem.length > position)
			{
				int nColor = ContextCompat.getColor(mContext,
						R.color.cd_contact_new_group_auto_off_color);
				if(isEnableItem[position]) {
					nColor = ContextCompat.getColor(mContext,
							R.color.cd_dialog_list_message_color);
				}
				else{
				String maxContact = mContext.getResources().getString(
						R.string.cd_noti_max_contact);
				if (message.getText() != null
						&& message.getText().toString()
								.equals(maxContact)) {
					nColor = ContextCompat.getColor(mContext, 
							R.color.common_bottom_button_bg_color_pre);
				}	
				}			
				message.setTextColor(nColor);
				mInflaterView.setEnabled(isEnableItem[position]);
			}

			// String.split drops trailing empty parts, so "Kim\n" gives one part and is shown raw.
			// "Kim\nacct" shows "Kim" then "acct" on a second colored line. "a\nb\nc" shows only
			// "a" and "b".
			String[] mListMsg = mListData[position].split("\n");
			if(mListMsg.length < 2){
				message.setText(mListData[position]);
			}
			else{
				String mGoogleAccount = mListMsg[1];
				int nTextColor = ContextCompat.getColor(mContext,
						R.color.cd_contact_google_account_color);
				SpannableStringBuilder sps = new SpannableStringBuilder(mGoogleAccount);
				sps.setSpan(new ForegroundColorSpan(nTextColor), 0, mGoogleAccount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        message.setText(mListMsg[0]+"\n");
		        message.append(sps);
			}

			return mInflaterView;
		}
	}
	
	public interface OnDialogBackPressed{
		public void onBackPressed();
	}
	
	public interface DialogListener {
		public void onClick(int id, String text);
	}
}
