/*
 * Builds and manages a row of buttons inside a bottom-bar FrameLayout taken from the host
 * Activity. setButtonLayout inflates one view per button id, choosing the layout by that id, and
 * puts thin separator views between the buttons. It stores mButtonIds and mButtonList in the same
 * order, so index i in both refers to one button. The enable, dim, select and change methods find
 * an id in mButtonIds and act on the view at that index. Every generated view reports clicks to
 * onClick, which maps the view back to its id and passes the group and button ids to the listener.
 */
package lg.uplusbox.controller.Common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class UBCommonBottomBarLayout implements View.OnClickListener{
	
	private Context mContext;
	private FrameLayout mLayout;
	private LinearLayout mButtonLayout;
	private OnBottomButtonClickListener mBottomBtnListener;
	
	/**
	 * The mode is only stored and returned here.
	 */
	public static final int MODE_NONE = -9999;
	public static final int MODE_BUTTON_BAR = 1;	
	/**
	 * A drawable id used as a button id; changeButton rebuilds the button when the id being
	 * replaced equals it.
	 */
	public static final int SPECIAL_BTN_KAKAO_SHARE = R.drawable.common_bottom_bar_kakao_share_btn_text_03;
	
	private int mMode;
	/**
	 * Stays -1 until setButtonLayout runs, and is passed along with every click.
	 */
	private int mButtonGroupId = -1;
	private int[] mButtonIds;
	private ArrayList<View> mButtonList;
	/**
	 * Read only when buttons and separators are created, so it must be set before setButtonLayout;
	 * changing it later leaves existing views as they are.
	 */
	public boolean mIsTransParentBtn = false;
	

	public interface OnBottomButtonClickListener {
		public void onBottomButtonClick(UBCommonBottomBarLayout layout, int groupId, int buttonId);
	}
		
	public UBCommonBottomBarLayout(Context context) {
		this(context, R.id.CommonBottomBarLayout);
	}
	
	/**
	 * The context is cast to Activity, so any other context throws ClassCastException. If the
	 * layout is not found, mContext and mButtonList stay unset; setButtonLayout, changeButton and
	 * setVisibility then return without acting.
	 */
	public UBCommonBottomBarLayout(Context context, int layoutId) {
		mLayout = (FrameLayout)((Activity)context).findViewById(layoutId);
		
		if(mLayout == null)
			return;
		
		mButtonLayout = (LinearLayout)mLayout.findViewById(R.id.button_layout);
		
		mContext = context;
		mButtonList = new ArrayList<View>();
	}
	
	public void setMode(int mode) {
		mMode = mode;
	}
	
	public int getMode() {
		return mMode;
	}

	public void setButtonTransparent(boolean isTransParentBtn){
		mIsTransParentBtn = isTransParentBtn;
	}
	
	/**
	 * Resolves each string resource, and an id that fails to resolve becomes a null label instead
	 * of stopping the build.
	 */
	public void setButtonLayout(int groupId, int[] buttonIds, int[] textIds) {
		String[] textList = new String[textIds.length];
		
		for(int i=0; i<textIds.length; i++) {
			String label = null;
			try {
				label = mContext.getResources().getString(textIds[i]);				
			} catch(Exception e) {
				label = null;
			}
			textList[i] = label;
		}
		
		setButtonLayout(groupId, buttonIds, textList);
	}
	
	public void setButtonLayout(int groupId, int[] buttonIds, String[] textList) {
			
		// A null or empty id array returns early and keeps the previous buttons.
		if(mLayout == null)
			return;
		if(buttonIds == null)
			return;
		
		if (buttonIds.length < 1)
			return;
		
		View buttonView = null;
		int listSize = buttonIds.length;
		// Width of the separators. It starts at 4px and switches to 2px once a copy, move, delete,
		// save or transparent default button is built, then keeps that value. Example: {default,
		// copy, default} gives a 4px separator, then a 2px one.
		int dimenPaddingId = R.dimen.common_4px;
		mButtonIds = buttonIds;
		mButtonGroupId = groupId;
		mButtonList.clear();
		mButtonList = new ArrayList<View>();
		mButtonLayout.removeAllViews();
		for(int i=0; i<buttonIds.length; i++) {
			switch(buttonIds[i]) {
				// Ids 0 and 3 build send-manager buttons; 0 gets the pause icon and 3 the start
				// icon.
				case 0:
				case 3:
					buttonView = generateSendMgrButton();
					setSendMgrResources(buttonView, textList[i], buttonIds[i]);
					break;
					
				case R.string.ub_photo_video_copy:
				case R.string.ub_photo_video_move:
				case R.string.ub_photo_video_delete:
					buttonView = generateNewButton();
					dimenPaddingId = R.dimen.common_2px;
					break;
					
				case R.string.photo_face_bottom_research:
				case R.string.photo_face_bottom_merge:
					buttonView = generateFaceButton();
					setFaceBottomResources(buttonView,textList[i], buttonIds[i]);
					break;
					
				case R.string.save_to_upbox_second:
					buttonView = generateNewButton();
					dimenPaddingId = R.dimen.common_2px;
					break;
				
				default:
					if(mIsTransParentBtn){
						buttonView = generateNewButton();
						dimenPaddingId = R.dimen.common_2px;
					}
					else
						buttonView = generateButton();
					break;
			}
			
			if(buttonView == null)
				continue;
			
			addButton(buttonView);
			// Separators go only between buttons, so n buttons make 2n-1 children; addButton(view,
			// index) depends on this spacing.
			if(i < listSize-1)
				addImageView(dimenPaddingId);
		}
		
		// Only buttons whose inflated root is a TextView get their text and typeface here;
		// send-manager and face buttons were already labelled by their resource helpers.
		for(int i=0; i<listSize; i++) {	
			View temp = mButtonList.get(i);
			if(temp instanceof TextView){
				((TextView)temp).setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
				((TextView)temp).setText(textList[i]);
			}
		}
	}
	
	/**
	 * Replaces the row with a single save button and keeps the current group id. The id array is
	 * passed as the text ids too, so the label is that string. The button is then disabled.
	 */
	public void setFloatingDownloadBtn() {
		int buttonIds[] = {R.string.save_to_phone, };
		setButtonLayout(mButtonGroupId, buttonIds, buttonIds);
		
		if(mButtonIds != null) {
			for(int i=0; i<mButtonIds.length; i++) {
				mButtonList.get(i).setEnabled(false);
			}
		}
	}
	
	public void setVisibility(int visible) {
		if(mLayout != null)
			mLayout.setVisibility(visible);
	}
	
	public void changeButton(int buttonId, int changedTo, int changedToResId) {
		changeButton(buttonId, changedTo, mContext.getResources().getString(changedToResId));
	}
	
	/**
	 * For each position matching buttonId: send-manager buttons are restyled in place, and the
	 * Kakao share button is swapped for a standard button at the same index. The text is then set
	 * if the root is a TextView. The stored id becomes changedTo, so later lookups must use the
	 * new id.
	 */
	public void changeButton(int buttonId, int changedTo, String changedToText) {
		if(mLayout == null)
			return;
		
		for (int i=0; i<mButtonIds.length; i++) {
			// Stops when mButtonList holds fewer views than mButtonIds has ids.
			if(i > mButtonList.size()-1)
				break;

			if (mButtonIds[i] == buttonId) {
				View changed = mButtonList.get(i);
				if(buttonId != changedTo){
					switch(buttonId){
					case 0:
					case 3:
						setSendMgrResources(changed, changedToText, changedTo);
						break;
					case SPECIAL_BTN_KAKAO_SHARE:
						removeButton(changed);
						changed = generateButton();
						addButton(changed, i);
						break;
					default:
						break;
					
					}
				}
				if(changed instanceof TextView)
					((TextView)changed).setText(changedToText);
				mButtonIds[i] = changedTo;
			}
		}
	}
	
	public void setButtonEnabled(int buttonId, boolean isEnable) {
		for(int i=0; i<mButtonIds.length; i++) {
			if(mButtonIds[i] == buttonId) {
				mButtonList.get(i).setEnabled(isEnable);
			}
		}
	}
	
	public void setButtonEnabledAll(boolean isEnable) {		
		for(int i=0; i<mButtonIds.length; i++) {
			mButtonList.get(i).setEnabled(isEnable);
		}	
	}
	
	/**
	 * Dimming a send-manager button swaps its border, text color and icon for dim versions, and
	 * any matching button is disabled. Undimming restores the selectors and enables it. Both paths
	 * expect the text as the first child and the icon as the second.
	 */
	public void setButtonDim(int buttonId, boolean isDim) {
		for(int i=0; i<mButtonIds.length; i++) {
			if(mButtonIds[i] == buttonId) {
				if(isDim == true){
					if(buttonId == 0 || buttonId == 3){
						int resId = 0;
						if(buttonId == 0)
							resId = R.drawable.common_icon_btn_pause_dim;
						else if(buttonId == 3)
							resId = R.drawable.common_icon_btn_start_dim;
						mButtonList.get(i).setBackgroundResource(R.drawable.ub_send_mgr_btn_border_dim_color);
						LinearLayout tempLayout = (LinearLayout)mButtonList.get(i);
						if(tempLayout.getChildCount() == 2){
							View tempView = tempLayout.getChildAt(0);
							if(tempView instanceof TextView){
								((TextView)tempView).setTextColor(mContext.getResources().getColor(R.color.sending_bottom_text_color_dim));
							}
							tempView = tempLayout.getChildAt(1);
							if(tempView instanceof ImageView){
								((ImageView)tempView).setImageResource(resId);
							}
						}
					}
					mButtonList.get(i).setEnabled(false);
				}
				else{
					if(buttonId == 0 || buttonId == 3){
						int resId = 0;
						if(buttonId == 0)
							resId = R.drawable.ub_common_icon_btn_pause_selector;
						else if(buttonId == 3)
							resId = R.drawable.ub_common_icon_btn_start_selector;
						LinearLayout tempLayout = (LinearLayout)mButtonList.get(i);
						tempLayout.setBackgroundResource(R.drawable.ub_send_mgr_btn_border_color);
						if(tempLayout.getChildCount() == 2){
							View tempView = tempLayout.getChildAt(0);
							if(tempView instanceof TextView){
								((TextView)tempView).setTextColor(mContext.getResources().getColorStateList(R.color.ub_send_mgr_bottom_button_text_selector));
							}
							tempView = tempLayout.getChildAt(1);
							if(tempView instanceof ImageView){
								((ImageView)tempView).setImageResource(resId);
							}
						}
					}
					mButtonList.get(i).setEnabled(true);
				}
			}
		}
	}
	
	public void setButtonSelected(int buttonId, boolean isSelect){
		for(int i=0; i<mButtonIds.length; i++) {
			if(mButtonIds[i] == buttonId) {
				if(isSelect == true){
					mButtonList.get(i).setSelected(true);
				}
				else{
					mButtonList.get(i).setSelected(false);
				}
			}
		}	
	}
	
	public void setButtonSelectedAll(boolean isSelect){
		if(mButtonIds != null) {
			for(int i=0; i<mButtonIds.length; i++) {
				mButtonList.get(i).setSelected(isSelect);
			}
		}
	}
	
	/**
	 * Returns the state of the first button with that id, or false when no button has it.
	 */
	public boolean isButtonSelected(int buttonId){
		for(int i=0; i<mButtonIds.length; i++) {
			if(mButtonIds[i] == buttonId) {
				return mButtonList.get(i).isSelected();
			}
		}
		return false;
	}
	
	public void setOnBottomButtonClickListener(OnBottomButtonClickListener listener) {
		mBottomBtnListener = listener;
	}

	/**
	 * A view's index in mButtonList is also its id's index in mButtonIds; a view that is not in
	 * the list gives -1 and is ignored.
	 */
	@Override
	public void onClick(View v) {
		int clickedIndex = mButtonList.indexOf(v);
		
		if(mBottomBtnListener != null && clickedIndex >= 0) {
			mBottomBtnListener.onBottomButtonClick(this, mButtonGroupId, mButtonIds[clickedIndex]);
		}
	}
	
	public int getGroupId() {
		return mButtonGroupId;
	}
	
	/**
	 * An index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public int getChildButtonId(int index) {
		return mButtonIds[index];
	}
	
	/**
	 * Each button gets weight 1, so the buttons share the row's space equally.
	 */
	private void addButton(View view) {
		if(mButtonLayout != null) {
			LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearParam.weight = 1.0f;
			
			mButtonLayout.addView(view, linearParam);
			mButtonList.add(view);
		}		
	}
	
	/**
	 * A separator is an empty LinearLayout as wide as the given dimension, tinted translucent
	 * black only in transparent mode. It is never put in mButtonList, so that list counts only
	 * buttons.
	 */
	private void addImageView(int dimenPaddingId){
		if(mButtonLayout != null) {
			LinearLayout tempLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(((int)mContext.getResources().getDimension(dimenPaddingId)), LinearLayout.LayoutParams.MATCH_PARENT);
			
			tempLayout.setLayoutParams(linearParam);
			if(mIsTransParentBtn)
				tempLayout.setBackgroundColor(0x4C000000);
			mButtonLayout.addView(tempLayout, linearParam);
		}		
	}
	
	/**
	 * Example: after the button at child 4 is removed, its separator at child 3 stays; re-adding
	 * index 2 after button 1 at child 2 targets child 4, the end of the row. Index 0 always goes
	 * to child 0.
	 */
	private void addButton(View view, int index) {
		if(mButtonLayout != null) {
			// A separator sits between buttons, so the new one goes two children after the previous button.
			int childIndex = index > 0 ? mButtonLayout.indexOfChild(mButtonList.get(index - 1)) + 2 : 0;
			LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearParam.weight = 1.0f;
			mButtonLayout.addView(view, childIndex, linearParam);
			mButtonList.add(index, view);
		}		
	}
	
	/**
	 * Removes only the button; its neighbouring separator stays in the layout.
	 */
	private void removeButton(View view) {
		if(mButtonLayout != null) {
			mButtonLayout.removeView(view);
			mButtonList.remove(view);
		}
	}
	
	private View generateButton() {
		View layout = View.inflate(mContext, R.layout.common_bottom_bar_button, null);
		layout.setOnClickListener(this);

		return layout;
	}
	
	private View generateFaceButton() {
		View layout = View.inflate(mContext, R.layout.ub_face_bottom_bar_button, null);
		layout.setOnClickListener(this);

		return layout;
	}
	
	private View generateSendMgrButton() {
		View layout = View.inflate(mContext, R.layout.ub_send_mgr_bottom_bar_button, null);
		layout.setOnClickListener(this);

		return layout;
	}
	
	/**
	 * In transparent mode, the inflated view's background is replaced with the second bottom
	 * selector.
	 */
	private View generateNewButton(){
		View layout = View.inflate(mContext, R.layout.ub_common_bottom_bar_button2, null);
		layout.setOnClickListener(this);
		if(mIsTransParentBtn){
			layout.setBackgroundResource(R.drawable.btn_bottom_selector2);
		}

		return layout;
	}
	
	/**
	 * Expects a LinearLayout with exactly two children, text then icon; any other shape gets only
	 * the background. A type other than 0 or 3 leaves the icon id at 0.
	 */
	private void setSendMgrResources(View view, String text, int type){
		int resId = 0;
		if(type == 3)
			resId = R.drawable.ub_common_icon_btn_start_selector;
		else if(type == 0)
			resId = R.drawable.ub_common_icon_btn_pause_selector;
		
		if(view instanceof LinearLayout){
			LinearLayout parentLayout = (LinearLayout) view;
			parentLayout.setBackgroundResource(R.drawable.ub_send_mgr_btn_border_color);
			int count = parentLayout.getChildCount();
			if(count == 2){
				View tempView = parentLayout.getChildAt(0);
				if(tempView instanceof TextView){
					TextView childText = ((TextView)tempView);
					childText.setText(text);
					childText.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
					childText.setTextColor(mContext.getResources().getColorStateList(R.color.ub_send_mgr_bottom_button_text_selector));
				}
				tempView = parentLayout.getChildAt(1);
				if(tempView instanceof ImageView){
					((ImageView)tempView).setImageResource(resId);
				}
			}
		}
	}
	
	/**
	 * Same pattern as the send-manager helper, but with the icon as the first child and the text
	 * as the second.
	 */
	private void setFaceBottomResources(View view, String text, int type){
		int resId = 0;
		if(type == R.string.photo_face_bottom_research)
			resId = R.drawable.ub_face_bottom_research_icon;
		else if(type == R.string.photo_face_bottom_merge)
			resId = R.drawable.ub_face_bottom_merge_icon;
		
		if(view instanceof LinearLayout){
			LinearLayout parentLayout = (LinearLayout) view;
			parentLayout.setBackgroundResource(R.drawable.ub_common_bottom_button_bg_selector);
			int count = parentLayout.getChildCount();
			if(count == 2){
				View tempView = parentLayout.getChildAt(0);
				if(tempView instanceof ImageView){
					((ImageView)tempView).setImageResource(resId);
				}
				tempView = parentLayout.getChildAt(1);
				if(tempView instanceof TextView){
					TextView childText = ((TextView)tempView);
					childText.setText(text);
					childText.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
					childText.setTextColor(mContext.getResources().getColorStateList(R.color.ub_face_bottom_button_text_selector));
				}
			}
		}
	}

	/**
	 * Animates only the inner button row, not the surrounding FrameLayout.
	 */
	public void startAnimation(Animation anim) {
		mButtonLayout.startAnimation(anim);
	}
}
