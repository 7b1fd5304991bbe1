package lg.uplusbox.controller.Common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class CommonSimpleTitleBarLayout implements View.OnClickListener {

	// Common Title Bar 종류 별
	public static final int TITLE_TYPE_GNB	= 1;
	public static final int TITLE_TYPE_BACK	= 2;
	
	private LinearLayout mTitleBarLayout = null;
	// Title + GNB button
	private LinearLayout gnbLayer	= null;
	private ImageButton	gnbBtn = null;
	private TextView gnbTitle	= null;
	// Title
	private TextView noGnbTitle	= null;
	// Title + Back button
	private LinearLayout backBtnLayer	= null;
	private ImageButton backBtn	= null;
	private TextView backBtnTitle	= null;
	
	// Activity
	private Activity mActivity = null;
	
	/**
	 * Build this only after the activity's content view is set, because every view is looked up by
	 * id in the activity.
	 */
	public CommonSimpleTitleBarLayout(Activity _act, int _barType){
		
    	mActivity = _act;
    	mTitleBarLayout	= (LinearLayout)mActivity.findViewById(R.id.CommonTitleBarLayout); 
    	gnbLayer = (LinearLayout)mActivity.findViewById(R.id.gnb_with_title);
    	gnbBtn = (ImageButton)mActivity.findViewById(R.id.simple_gnb_button);
    	gnbTitle = (TextView)mActivity.findViewById(R.id.gnb_title);
    	noGnbTitle = (TextView)mActivity.findViewById(R.id.no_gnb_title);
    	
    	backBtnLayer = (LinearLayout)mActivity.findViewById(R.id.back_button_with_title);
    	backBtn	= (ImageButton)mActivity.findViewById(R.id.simple_back_button);
    	backBtnTitle = (TextView)mActivity.findViewById(R.id.simple_back_title);
    	//Typeface
    	UBFontUtils.setTypeface_YDYGO540_YoonGothic(mActivity, gnbTitle, backBtnTitle, noGnbTitle);
    	//initialization
    	initView(_barType);
	}
	
	
	/**
	 * 타이틀바 종류에 따라 GNB / Back 레이어 표시 설정
	 */
	private void initView(int _titlebarType) {
		// Only TITLE_TYPE_BACK selects the back layer. Any unknown value falls through to the GNB
		// layout, as TITLE_TYPE_GNB does.
		switch (_titlebarType) {
		case TITLE_TYPE_BACK:
			gnbLayer.setVisibility(View.GONE);
			backBtnLayer.setVisibility(View.VISIBLE);
			break;
		case TITLE_TYPE_GNB:
		default:
			gnbLayer.setVisibility(View.VISIBLE);
			backBtnLayer.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * set GNB Title
	 * @param _title
	 */
	public void setGnbTitle(String _title) {
	
		gnbTitle.setText(_title);
	}
	
	/**
	 * set Back Title
	 * @param _title
	 */
	public void setBackTitle(String _title) {
	
		backBtnTitle.setText(_title);
	}
	
	/**
	 * GNB Title set Click Listener
	 * @param _listener
	 */
	public void setGnbButtonClickListener(android.view.View.OnClickListener _listener){
		
		// The listener goes on the title text. This class never attaches a listener to gnbBtn
		// itself.
		gnbTitle.setOnClickListener(_listener);
	}
	
	/**
	 * Back Button set Click Listener
	 * @param _listener
	 */
	public void setBackButtonClickListener(android.view.View.OnClickListener _listener){
		
		// The arrow and the title text share one listener, so tapping either one triggers the same
		// back action.
		backBtn.setOnClickListener(_listener);
		backBtnTitle.setOnClickListener(_listener);
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**
	 * GNB버튼 사용 시 
	 * @param _Visible
	 */
	public void setGNBVisible(int _Visible) {
		
		// The visibility setters take View.VISIBLE, INVISIBLE or GONE, and they do nothing when
		// the view was not found in the layout.
		if(gnbBtn != null){
			gnbBtn.setVisibility(_Visible);
		}
	}

	/**
	 * Title Bar Gone / Visible
	 * @param _Visible
	 */
	public void setVisible(int _Visible) {
		
		if(mTitleBarLayout != null){
			mTitleBarLayout.setVisibility(_Visible);
		}
		
	}
	
	/**
	 * GNB Button Layer Gone / Visible
	 * @param _Visible
	 */
	public void setGnbLayer(int _Visible) {
		
		if(gnbLayer != null){
			gnbLayer.setVisibility(_Visible);
		}
		
	}
	
	/**
	 * To set TextView- No GNB layer
	 * @param _Visible
	 */
	public void setNoGnbTitle(int _Visible) {
		
		if(noGnbTitle != null){
			noGnbTitle.setVisibility(_Visible);
		}
		
	}
	
	/**
	 * To set ImageButton- No BACK layer
	 * @param _Visible
	 */
	public void setNoBackBtn(int _Visible) {
		
		if(backBtn != null){
			backBtn.setVisibility(_Visible);
		}
		
	}
}
