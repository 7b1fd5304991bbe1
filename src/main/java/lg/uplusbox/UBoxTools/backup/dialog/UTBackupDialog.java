/*
 * Builds and shows modal backup dialogs with one of four bodies: a message with an optional
 * checkbox, a radio group, a tappable list, or a single-choice list with images. A static factory
 * creates the dialog with a translucent no-title theme, stores the texts through a data setter,
 * then calls initDialog, which inflates the body and wires up the button row. The setters must run
 * before initDialog because it reads the stored fields. Button presses and list taps report to a
 * DialogListener and then dismiss the dialog. The two inner adapters turn DialogListData rows into
 * list item views.
 */
package lg.uplusbox.UBoxTools.backup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;

/**
 * Holds the dialog's content fields, the selection state read when a button is pressed, and the
 * back-key policy. Every view lookup goes through the content view set in initDialog.
 */
public class UTBackupDialog extends Dialog {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * When false, onBackPressed ignores the back key, so it neither closes the dialog nor triggers
	 * any callback.
	 */
	private boolean isAllowBackkey = true;

	/**
	 * Chooses which body layout initDialog inflates and how a button press reports the selection.
	 */
	private enum DialogType { MessageType, RadioType, ListType, RadioListWithImageType };
	/**
	 * Chooses the button row: None hides it, OKType shows a single OK button, and every other
	 * value shows two buttons whose labels initDialog picks.
	 */
	public enum DialogButtonType {None, OKType, OKCancelType, CancelOKType, NetworkSelectType, BackupCancelType, RestoreCancelType, CloudOKCancelType, ConnectDataNetworkCancelType, ConnectDataMobileNetworkCancelType, AgreeType}

	private String title;
	private String message1;
	/**
	 * Gravity value passed straight to TextView.setGravity for the first message.
	 */
	private int message1_gravity;
	private String message2;
	private int message2_gravity;
	private String[] textList1;
	private String[] textList2;
	private int[] imgList;
	private DialogType dialogType;
	private DialogButtonType mDialogButtonType;
	private DialogListener mListener;
	private OnDialogBackPressed mOnDialogBackPressed;
	private boolean isShowCheckBox;
	/**
	 * Checkbox state for message dialogs, 1 when checked and 0 otherwise; non-radio dialogs pass
	 * it as the second listener argument.
	 */
	private int checked;

	/**
	 * Index of the chosen radio item, starting at 0. RadioType sets it when a radio is tapped or
	 * through setCheckRadioButton; the image list refreshes it from mRadioListView when a button
	 * is pressed.
	 */
	private int selectRadioButton;
	/**
	 * Set only by the image-list setup; initDialog clears it so other dialog types keep using
	 * selectRadioButton.
	 */
	private ListView mRadioListView;

	protected UTBackupDialog(Context context) {
		super(context);
		mContext = context;
	}

	protected UTBackupDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected UTBackupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	public static UTBackupDialog createMessageDialog(Context context, String title, String message1, int message1_gravity, String message2, int message2_gravity,	boolean isShowCheckBox, DialogButtonType buttonType) {
		// The translucent no-title theme leaves the layout to draw its own title and frame;
		// initDialog then adds a dim behind it.
		UTBackupDialog customDialog = new UTBackupDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		customDialog.setMessageDialogData(title, message1, message1_gravity, message2, message2_gravity, isShowCheckBox);
		customDialog.initDialog(DialogType.MessageType, buttonType);		
	    return customDialog;
	}
	
	public static UTBackupDialog createRadioDialog(Context context, String title, String[] textList1, String[] textList2, DialogButtonType buttonType) {
		UTBackupDialog customDialog = new UTBackupDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		customDialog.setRadioDialogData(title, textList1, textList2);
		customDialog.initDialog(DialogType.RadioType, buttonType);		
	    return customDialog;
	}
	
	public static UTBackupDialog createListDialog(Context context, String title, String[] textList1, String[] textList2, DialogButtonType buttonType) {
		UTBackupDialog customDialog = new UTBackupDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		customDialog.setListDialogData(title, textList1, textList2);
		customDialog.initDialog(DialogType.ListType, buttonType);		
	    return customDialog;
	}
	
	public static UTBackupDialog createRadioListWithImageDialog(Context context, String title, String[] textList1, String[] textList2, int[] imgList, DialogButtonType buttonType) {
		UTBackupDialog customDialog = new UTBackupDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Unlike the plain list, this path needs textList2 and imgList at least as long as
		// textList1, because setListItems indexes them directly.
		customDialog.setListDialogData(title, textList1, textList2, imgList);
		customDialog.initDialog(DialogType.RadioListWithImageType, buttonType);		
	    return customDialog;
	}
	
	/**
	 * Only stores the message content; nothing appears until initDialog reads these fields.
	 */
	public void setMessageDialogData(String title, String message1, int message1_gravity, String message2, int message2_gravity, boolean isShowCheckBox) {
		this.title = title;
		this.message1 = message1;
		this.message1_gravity = message1_gravity;
		this.message2 = message2;
		this.message2_gravity = message2_gravity;		
		this.isShowCheckBox = isShowCheckBox;
	}
	
	public void setRadioDialogData(String title, String[] textList1, String[] textList2) {
		this.title = title;
		this.textList1 = textList1;
		this.textList2 = textList2;
	}
	
	public void setListDialogData(String title, String[] textList1, String[] textList2, int[] imgList) {
		this.title = title;
		this.textList1 = textList1;
		this.textList2 = textList2;
		this.imgList = imgList;
	}
		
	public void setListDialogData(String title, String[] textList1, String[] textList2) {
		this.title = title;
		this.textList1 = textList1;
		this.textList2 = textList2;
	}
	
	/**
	 * Builds the whole view from the stored fields, so the matching data setter must already have
	 * run. Each call resets the checkbox state and the image-list reference and sets the content
	 * view again.
	 */
	public void initDialog(DialogType dialogType, DialogButtonType buttonType) {
		mDialogButtonType = buttonType;
		this.dialogType = dialogType;
		checked = 0;
		mRadioListView = null;
		// A fresh LayoutParams replaces the window attributes, turning on the dim behind the
		// dialog at half strength.
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		p.dimAmount = 0.5f;
		getWindow().setAttributes(p);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.ut_dialog_layout);
		LinearLayout bodyGroup = null;
		
		mInflater = LayoutInflater.from(mContext);

		//title
		((TextView) findViewById(R.id.dialog_title_text)).setText(title);
		if(dialogType.equals(DialogType.MessageType)){
			bodyGroup = (LinearLayout)findViewById(R.id.dialog_body); 
			mInflater.inflate(R.layout.ut_dialog_bodytype_message, bodyGroup);		
			//message
			setMessage(bodyGroup, message1, message1_gravity, message2, message2_gravity, isShowCheckBox);			
		} else if(dialogType.equals(DialogType.RadioType)){
			// The radio body goes into the scrollable container, which is also where
			// getRadioButton later looks for the radio group.
			bodyGroup = (LinearLayout)findViewById(R.id.dialog_body_scroll);
			mInflater.inflate(R.layout.ut_dialog_bodytype_radio, bodyGroup);
			setRadioButtons(bodyGroup, textList1, textList2);
		} else if(dialogType.equals(DialogType.ListType)){
			bodyGroup = (LinearLayout)findViewById(R.id.dialog_body); 
			mInflater.inflate(R.layout.ut_dialog_bodytype_list, bodyGroup);		
			setListItems(bodyGroup, textList1, textList2);
		} else if(dialogType.equals(DialogType.RadioListWithImageType)) {
			bodyGroup = (LinearLayout)findViewById(R.id.dialog_body); 
			mInflater.inflate(R.layout.ut_dialog_bodytype_list, bodyGroup);	
			setListItems(bodyGroup, textList1, textList2, imgList);
		}
		//button init
		if (buttonType == DialogButtonType.None)
			((FrameLayout)findViewById(R.id.dialog_button)).setVisibility(View.GONE);
		else if(buttonType == DialogButtonType.OKType) {
			//button
			((LinearLayout)findViewById(R.id.dialog_button_type_one)).setVisibility(View.VISIBLE);
			// The tag holds the label's string resource id; mButtonListener reads it back and
			// passes it to the listener as buttonType, so callers compare against these R.string
			// ids.
			Button bt = (Button)findViewById(R.id.dialog_button_one); 
			if(bt != null) {
				bt.setText(R.string.backup_button_name_ok);
				bt.setTag(R.string.backup_button_name_ok);
				bt.setOnClickListener(mButtonListener);
			}
		} else {
			((LinearLayout)findViewById(R.id.dialog_button_type_two)).setVisibility(View.VISIBLE);
			// bt1 is dialog_button_two1 and bt2 is dialog_button_two2. onBackPressed clicks bt1
			// for the connect-data types, and those types give bt1 the Cancel label.
			Button bt1 = (Button)findViewById(R.id.dialog_button_two1); 
			Button bt2 = (Button)findViewById(R.id.dialog_button_two2);
			if(bt1 != null && bt2 != null) { 
				if(buttonType == DialogButtonType.OKCancelType) {
					bt2.setText(R.string.backup_button_name_ok);
					bt2.setTag(R.string.backup_button_name_ok);					
				} else if(buttonType == DialogButtonType.CloudOKCancelType) {
					bt2.setText(R.string.backup_button_name_dialog_cloud_more);
					bt2.setTag(R.string.backup_button_name_dialog_cloud_more);
					bt1.setText(R.string.backup_button_name_dialog_backup_cancel);
					bt1.setTag(R.string.backup_button_name_dialog_backup_cancel);
				} else if(buttonType == DialogButtonType.CancelOKType) {
					bt1.setText(R.string.backup_button_name_cancel);
					bt1.setTag(R.string.backup_button_name_cancel);
					bt2.setText(R.string.backup_button_name_ok);
					bt2.setTag(R.string.backup_button_name_ok);					
				} else if(buttonType == DialogButtonType.BackupCancelType) {
					bt2.setText(R.string.backup_button_name_dialog_backup);
					bt2.setTag(R.string.backup_button_name_dialog_backup);
				} else if(buttonType == DialogButtonType.RestoreCancelType) {
					bt2.setText(R.string.backup_button_name_dialog_restore);
					bt2.setTag(R.string.backup_button_name_dialog_restore);
				} else if(buttonType == DialogButtonType.NetworkSelectType) {
					bt1.setText(R.string.backup_button_name_dialog_3g);
					bt1.setTag(R.string.backup_button_name_dialog_3g);
					bt2.setText(R.string.backup_button_name_dialog_wifi);
					bt2.setTag(R.string.backup_button_name_dialog_wifi);
				} else if(buttonType == DialogButtonType.ConnectDataNetworkCancelType) {
					bt1.setText(R.string.backup_button_name_cancel);
					bt1.setTag(R.string.backup_button_name_cancel);
					bt2.setText(R.string.backup_button_name_continue);
					bt2.setTag(R.string.backup_button_name_continue);
				} else if(buttonType == DialogButtonType.ConnectDataMobileNetworkCancelType) {
					bt1.setText(R.string.backup_button_name_cancel);
					bt1.setTag(R.string.backup_button_name_cancel);
					bt2.setText(R.string.backup_button_name_retry);
					bt2.setTag(R.string.backup_button_name_retry);
				} else if(buttonType == DialogButtonType.AgreeType) {
					bt2.setText(R.string.backup_button_name_agree);
					bt2.setTag(R.string.backup_button_name_agree);
					bt1.setText(R.string.backup_button_name_not_agree);
					bt1.setTag(R.string.backup_button_name_not_agree);
				}
				// These three types leave bt1 unset in the chain above, so it gets its Cancel
				// label and tag here; for example, BackupCancelType ends with bt1 as Cancel and
				// bt2 as Backup.
				if(buttonType == DialogButtonType.OKCancelType || buttonType == DialogButtonType.BackupCancelType) { 
					bt1.setText(R.string.backup_button_name_cancel);
					bt1.setTag(R.string.backup_button_name_cancel);
				} else if(buttonType == DialogButtonType.RestoreCancelType) {
					bt1.setText(R.string.backup_button_name_cancel);
					bt1.setTag(R.string.backup_button_name_cancel);
				}
				// Both buttons share one listener; the tag, not the view, tells which one was
				// pressed.
				bt1.setOnClickListener(mButtonListener);
				bt2.setOnClickListener(mButtonListener);				
			}
		}//end if
	}
	
	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UTBRSUtil.LogD("[mButtonListener][onClick][start]");
			// Every button given this listener gets an Integer tag in initDialog, and that tag is
			// unboxed here.
			int buttonType = (Integer) v.getTag();
			if(mListener != null) {
				// Radio dialogs report the selected index. For the image list, the ListView's
				// checked position replaces selectRadioButton: tapping the third row and then OK
				// passes the OK id and 2. Other dialog types pass the checkbox state, 0 or 1.
				if(dialogType == DialogType.RadioType || dialogType == DialogType.RadioListWithImageType){
					if (mRadioListView != null)
						selectRadioButton = mRadioListView.getCheckedItemPosition();
					UTBRSUtil.LogD("[mButtonListener][selectRadioButton:"+selectRadioButton+"]");
					mListener.onClick(buttonType, selectRadioButton);
				} else 
					mListener.onClick(buttonType, checked);
			}
			UTBRSUtil.LogD("[mButtonListener][onClick][end]");
			// The dialog is dismissed after every button press, whether or not a listener is set.
			finishDialog();
		}
	}; 
	
	/**
	 * Used only by the plain ListType dialog. The tapped row's position goes in the first listener
	 * argument, where buttons put a string id, and the second argument is always 0, so the
	 * listener must know which dialog it is attached to.
	 */
	private AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if(mListener != null)
				mListener.onClick(position, 0);
			finishDialog();
		}
	};
	
	/**
	 * With no listener set, button presses and row taps still dismiss the dialog but report
	 * nothing.
	 */
	public void setDialogListener(DialogListener listener) {
		mListener = listener;
	}
	
	public void setOnDialogBackPressed(OnDialogBackPressed onDialogBackPressed) {
		mOnDialogBackPressed = onDialogBackPressed;
	}	
	
	public void setAllowBackkey(boolean isAllow) {
		isAllowBackkey = isAllow;
	}
	
	@Override
	public void onBackPressed() {
		// With the back key disallowed, the press is swallowed and the dialog stays open.
		if (isAllowBackkey) {			
			UTBRSUtil.LogD("[onBackPressed][dialogType:"+dialogType+"][mDialogButtonType:"+mDialogButtonType+"]");
			// For the two connect-data message dialogs, back acts like pressing bt1 (Cancel). The
			// listener receives the Cancel id and the dialog closes through mButtonListener rather
			// than by being cancelled.
			if (dialogType == DialogType.MessageType && (mDialogButtonType == DialogButtonType.ConnectDataNetworkCancelType || mDialogButtonType == DialogButtonType.ConnectDataMobileNetworkCancelType)) {
				Button bt1 = (Button)findViewById(R.id.dialog_button_two1);
				bt1.performClick();
			} else {
				// The callback runs before super.onBackPressed, which cancels the dialog when it
				// is cancelable.
				if(mOnDialogBackPressed != null)
					mOnDialogBackPressed.onBackPressed();
				
				super.onBackPressed();
			}
		}
	}
	
	private void finishDialog() {
		dismiss();
	}
	
	public interface DialogListener {
		void onClick(int buttonType, int selectCheckBox);
	}
	
	public interface OnDialogBackPressed {
		void onBackPressed();
	}
	
	private void setMessage(LinearLayout bodyGroup, String message1, int message1_gravity, String message2, int message2_gravity, boolean isShowCheckBox){
		// Each message is applied only when non-null. Only this step makes message2's view
		// visible, so a null message2 leaves that view as the layout defines it.
		if(message1 != null) {
			TextView t = (TextView)bodyGroup.findViewById(R.id.dialog_message1);
			if(t != null) {
				t.setText(message1);
				t.setGravity(message1_gravity);
			}
		}
		if(message2 != null) { 
			TextView t2 = (TextView)bodyGroup.findViewById(R.id.dialog_message2);
			if(t2 != null) {
				t2.setVisibility(View.VISIBLE);
				t2.setText(message2);
				t2.setGravity(message2_gravity);
			}
		}
		// Every change of the checkbox is copied into checked, so the listener gets the state it
		// has when a button is pressed.
		if(isShowCheckBox){ 
			LinearLayout checkBoxz = (LinearLayout)bodyGroup.findViewById(R.id.dialog_checkbox_layout);
			if(checkBoxz != null) {
				checkBoxz.setVisibility(View.VISIBLE);
				CheckBox check = (CheckBox)bodyGroup.findViewById(R.id.dialog_checkbox);
				check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked) 
							checked = 1;
						else
							checked = 0;
					}
				});
			}
		}	
	}
	
	/**
	 * Works only after initDialog on a RadioType dialog, because getRadioButton searches the
	 * scroll body. The id is the item index given in setRadioButtons: id 1 checks the second item
	 * and makes 1 the reported selection. An id with no matching child changes nothing.
	 */
	public void setCheckRadioButton(int id, boolean isChecked) {
		RadioButton rb = getRadioButton(id);
		if(rb != null) {
			rb.setChecked(isChecked);
			selectRadioButton = id;				
		}
	}
	
	private void setRadioButtons(LinearLayout bodyGroup, String[] textList1, String[] textList2) {
		if(textList1 != null) {
			RadioGroup rg = (RadioGroup)bodyGroup.findViewById(R.id.dialog_bodytype_radio);
			for (int i = 0; i < textList1.length; i++) {
				RadioButton radio = (RadioButton) mInflater.inflate(R.layout.ut_dialog_bodytype_radio_item, null); 
				// Rows get a bigger size on 160-dpi screens: 72dp high with 24dp text there, and
				// 45dp with 15dp text elsewhere.
				int radioHeight = (UTUtils.getdpi(mContext) == 160) ? 72 : 45;				
				android.widget.RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UTUtils.getPxFromDip(mContext, radioHeight));
				radio.setSelected(true);
				radio.setLayoutParams(layoutParams);
				radio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (UTUtils.getdpi(mContext) == 160) ? 24 : 15);
				radio.setText(textList1[i]);
				// The view id equals the item index, which getRadioButton and setCheckRadioButton
				// rely on.
				radio.setId(i);
				final int pos = i;
				radio.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							selectRadioButton = pos;
					}
				});
				
				// Two separator lines go before every item except the first, so n items give 3n-2
				// children; for example, 3 items give 7.
				if(i > 0) {
					rg.addView(UTUtils.createLine(mContext, Color.rgb(255, 255, 255)));
					rg.addView(UTUtils.createLine(mContext, Color.rgb(202, 202, 202)));
				}
				rg.addView(radio);
			}			
		}
	}
	 
	private RadioButton getRadioButton(int id) {
		LinearLayout bodyGroup = (LinearLayout)findViewById(R.id.dialog_body_scroll);
		if(bodyGroup == null)
			return null;
		
		RadioGroup rg = (RadioGroup)bodyGroup.findViewById(R.id.dialog_bodytype_radio);
		if(rg == null)
			return null;			
		View v = null;
		RadioButton rb = null;
		// Scans every child, separators included, and keeps the last one whose id matches, casting
		// it to RadioButton.
		for(int j=0; j<rg.getChildCount(); j++) {
			v = rg.getChildAt(j);
			if(v.getId() == id) {
				rb = (RadioButton)v;
			}
		}
		return rb;
	}
	
	/**
	 * Builds one DialogListData per title with its description and image. It then sets
	 * single-choice mode and checks row 0, so an untouched dialog reports index 0 when a button is
	 * pressed.
	 */
	private void setListItems(LinearLayout bodyGroup, String[] textList1, String[] textList2, int[] imgList){
		if(textList1 != null) {
			ArrayList<DialogListData> list = new ArrayList<DialogListData>();
			for(int i=0; i<textList1.length; i++) {
				list.add(new DialogListData(textList1[i], textList2[i], imgList[i]));
			}
			mRadioListView = (ListView) bodyGroup.findViewById(R.id.dialog_bodytype_list_listview);
			DialogRadioButtonListAdapter adapter = new DialogRadioButtonListAdapter(mContext, list);
			mRadioListView.setAdapter(adapter);
			mRadioListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Row children don't take focus, so focus and selection stay with the list rows.
			mRadioListView.setItemsCanFocus(false);			
			mRadioListView.setItemChecked(0, true);
		}
	}
	
	/**
	 * textList2 is optional: a null array, or one shorter than textList1, gives the extra rows a
	 * null description, which the adapter hides.
	 */
	private void setListItems(LinearLayout bodyGroup, String[] textList1, String[] textList2){
		if(textList1 != null) {
			ArrayList<DialogListData> list = new ArrayList<DialogListData>();
			for(int i=0; i<textList1.length; i++) {
				String textList2Data = null;
				if(textList2 != null && textList2.length > i)
					textList2Data = textList2[i];
				list.add(new DialogListData(textList1[i], textList2Data));
			}
			ListView lv = (ListView) bodyGroup.findViewById(R.id.dialog_bodytype_list_listview);
			DialogListAdapter adapter = new DialogListAdapter(mContext, list);
			lv.setAdapter(adapter);
			// Rows here have no choice mode; a tap goes straight to mListListener, which reports
			// it and dismisses the dialog.
			lv.setOnItemClickListener(mListListener);
		}
	}
	
	/**
	 * Renders image-list rows. A row with a description shows the title-plus-description block and
	 * hides the single title; a row without one does the reverse. Both views are set on every call
	 * because a recycled convertView keeps the previous row's visibility.
	 */
	public class DialogRadioButtonListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<DialogListData> mListData;
		
		public DialogRadioButtonListAdapter(Context context, ArrayList<DialogListData> listData) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
			mListData = listData;
		}
		
		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0; 
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			if (convertView == null) { 
	        	convertView = mInflater.inflate(R.layout.ut_dialog_bodytype_radio_item_with_image, null);
			}
			
			LinearLayout radio_layout1 = (LinearLayout)convertView.findViewById(R.id.radio_layout1);
			TextView tv2 = (TextView)convertView.findViewById(R.id.radio_title2);
			ImageView iv = (ImageView)convertView.findViewById(R.id.radio_image);
			
			// The image is set as the view's background from the row's resource id.
			iv.setBackgroundResource(mListData.get(position).getImageId());
			
			String tv1Description = mListData.get(position).getDescription();
			UTBRSUtil.LogI("[position:"+position+"][description:"+tv1Description+"]");
			
			if(tv1Description != null) {
				radio_layout1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.GONE);
				
				TextView tv1Main = (TextView)convertView.findViewById(R.id.radio_title1);
				tv1Main.setText(mListData.get(position).getTitle());
				
				TextView tv1DescriptionView = (TextView)convertView.findViewById(R.id.radio_description);
				tv1DescriptionView.setVisibility(View.VISIBLE);
				tv1DescriptionView.setText(tv1Description);
			} else {
				radio_layout1.setVisibility(View.GONE);
				tv2.setVisibility(View.VISIBLE);
				tv2.setText(mListData.get(position).getTitle());
			}
	 
			return convertView;
		}		
	}
	
	/**
	 * Renders plain list rows with the backup list item layout, showing its data section and
	 * hiding its button section and button.
	 */
	public class DialogListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<DialogListData> mListData;

		public DialogListAdapter (Context context, ArrayList<DialogListData> listData) {
			mContext = context;
			mListData = listData;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			if (convertView == null) {
	        	convertView = mInflater.inflate(R.layout.ut_list_backup_management, null);
			}				
			RelativeLayout list_type_data = (RelativeLayout)convertView.findViewById(R.id.list_type_data);
			RelativeLayout list_type_btn = (RelativeLayout)convertView.findViewById(R.id.list_type_btn);
			list_type_data.setVisibility(View.VISIBLE);
			list_type_btn.setVisibility(View.GONE);
			TextView title = (TextView)convertView.findViewById(R.id.listItem_title);
			title.setText(mListData.get(position).getTitle());
			TextView description1 = (TextView)convertView.findViewById(R.id.listItem_description1);
			// Visibility is set in both branches because a recycled row may come from one that had
			// a description.
			if(mListData.get(position).description != null) {
				description1.setVisibility(View.VISIBLE);
				description1.setText(mListData.get(position).getDescription());
			} else {
				description1.setVisibility(View.GONE);
			}
			Button btn = (Button)convertView.findViewById(R.id.listItem_btn);
			btn.setVisibility(View.GONE);
			return convertView;
		}		
	}
	
	/**
	 * One row of either list. The two-argument constructor marks it TYPE_DESCRIPTION and leaves
	 * resourceId at 0; the three-argument one marks it TYPE_IMAGE.
	 */
	public class DialogListData {
		public static final int TYPE_DESCRIPTION = 1;
		public static final int TYPE_IMAGE = 2;		
		private String title;
		private String description;
		private int resourceId;
		private int type;
		
		public DialogListData(String title, String description) {
			this.title = title;
			this.description = description;
			this.type = TYPE_DESCRIPTION;
		}
		
		public DialogListData(String title, String description, int resourceId) {
			this.title = title;
			this.resourceId = resourceId;
			this.description = description;
			this.type = TYPE_IMAGE;
		}
		
		public String getTitle() {
			return title;
		}		
		public String getDescription() {
			return description;
		}
		public int getImageId() {
			return resourceId;
		}
		public int getType() {
			return type;
		}
	}
}
