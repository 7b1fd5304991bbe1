/*
 * Shows the logged-out panel. It looks up the panel, a login text and a bottom image inside the
 * view held by the base class. Login taps go on to a listener that is set later. The bottom
 * picture is chosen by season from the current month, and setVisibility shows or collapses the
 * whole panel.
 */
package lg.uplusbox.controller.file.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Calendar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;

public class UBLogoutLayout extends UBBaseLayout implements View.OnClickListener
{
	/** 로그인 버튼 */
	private View					mLogin				= null;
	
	private ImageView				mBottomImage		= null;
	
	private ViewGroup				mLayout				= null;
	
	private UBHomeMainActivity.ActivityClickListener	mActionListener		= null;

	/**
	 * UBLogoutLayout.java 생성자
	 *
	 * @param context
	 * @param view
	 * @param type
	 */
	public UBLogoutLayout(Context context, View view, UBCommonBaseActivity.UBActivityType type)
	{
		super(context, view, type);

		// Runs after the base constructor so that mView is already set; if mView is null, init
		// returns at once and every view field stays null, so setVisibility later does nothing.
		init();
	}

	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.file.layout.UBBaseLayout#init()
	 */
	@Override
	protected void init()
	{
		if(mView == null) {
			return;
		}
				
		mLayout = (ViewGroup) this.findViewById(R.id.ub_logout_layout);
		mLogin = this.findViewById(R.id.login_text);
		mBottomImage = (ImageView) this.findViewById(R.id.logout_bottom_img);

		mLogin.setOnClickListener(this);
		setBottomImage();
		
		//글로벌 폰트 적용
		UBFontUtils.setGlobalFont(mContext, mView);
	}

	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.file.layout.UBBaseLayout#destroy()
	 */
	@Override
	protected void destroy()
	{
		
	}

	@Override
	public void onClick(View view)
	{
		// Taps that arrive before setOnActionListener has been called are dropped; a login tap is
		// passed on as its view id.
		if(mActionListener == null) {
			return;
		}
		
		if(view.getId() == R.id.login_text) {
			if(mActionListener != null){
				mActionListener.onClickListener(view.getId());
			}
		}
	}

	public void setOnActionListener(UBHomeMainActivity.ActivityClickListener listener)
	{
		mActionListener = listener;
	}

	public void setVisibility(boolean visibility)
	{
		if(mLayout != null){
			mLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}
	
	private void setBottomImage(){
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding one gives 1 for January through 12 for December;
		// March gives 3 and picks spring, while December, January and February all fall through to
		// the winter image.
		int month = cal.get(Calendar.MONTH) + 1;	//달의 값은 0부터 시작
		
		UBLog.e("", "month :"+month);
		if(month >= 3 && month <= 5){
			mBottomImage.setImageResource(R.drawable.img_login_bottom_spring_n);
		}else if(month >= 6 && month <= 8){
			mBottomImage.setImageResource(R.drawable.img_login_bottom_summer_n);
		}else if(month >= 9 && month <= 11){
			mBottomImage.setImageResource(R.drawable.img_login_bottom_fall_n);
		}else {
			mBottomImage.setImageResource(R.drawable.img_login_bottom_winter_n);
		}
	}
}
