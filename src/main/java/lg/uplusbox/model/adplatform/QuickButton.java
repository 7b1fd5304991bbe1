/*
 * Shows a draggable, animated ad button over an activity's content and remembers where the user
 * leaves it, separately for the home, cloud, viewer and explorer screens. getInstance hands out
 * one shared instance and rebuilds it when the screen type changes, and every time for explorer;
 * the constructor inflates and attaches the layout. makeQuickButton computes bounds, restores or
 * defaults the position, starts a looping five-frame animation and shows the button. The touch
 * listener moves the button, clamps it, saves the position to preferences and reports taps to the
 * AdViewListener. Because mType is static, show, hide and getInstance all check the latest
 * instance's type.
 */
package lg.uplusbox.model.adplatform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class QuickButton {
	public final int		X_POSTION = 1;
	public final int		Y_POSTION = 2;
	
	public static final int	DEFAULT_POSITION= 0;
	public static final int	HOME_POSTION= 	1;
	public static final int CLOUD_POSTION = 2;
	public static final int VIEW_POSTION  = 3;
	public static final int	EXPLORER_POSTION = 4;
	
	private AdViewListener	mViewListener	= null;
	public View				mRelativeLayout;

	/**
	 * Static, so every instance shares it; each constructor overwrites it with its own type.
	 */
	public static int mType;

	private Context			context			= null;
	private Activity mActivity				= null;

	private WindowManager	windowManager;

	private float startX, startY;
	private int prevX, prevY;

	private AnimationDrawable animationDrawable;

	private ImageView imgQuickButtonCancel;

	/**
	 * Bounds for the button's top-left corner, set by setMaxButtonPosition. Until then both are
	 * -1, which makes validateButtonPosition pin the button at 0,0.
	 */
	private int maxX = -1;
	private int maxY = -1;

	public static QuickButton mInstance;

	private ImageView mAddPlatformImage;
	/**
	 * Once isCancel sets this, it stays true for this instance, and makeQuickButton and
	 * showQuickButton do nothing afterwards.
	 */
	private boolean mCancel = false;

	/**
	 * Attached to both the container and the delete icon. It always returns true, so it consumes
	 * the whole gesture itself.
	 */
	private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {
		private boolean isClick = false;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// Records the raw screen point of the press and the button's current position, so that
			// moves are applied as offsets from where the drag began.
			case MotionEvent.ACTION_DOWN:
				startX = event.getRawX();
				startY = event.getRawY();

				prevX = (int) mRelativeLayout.getX();
				prevY = (int) mRelativeLayout.getY();
				isClick = true;
				UBPrefPhoneShared.setAdPlatformImageClicked(context, true);				
				break;
			case MotionEvent.ACTION_MOVE:
				final int moveX = (int) (event.getRawX() - startX);
				final int moveY = (int) (event.getRawY() - startY);

				// The press stops counting as a click once either axis moves more than 20 px.
				if( Math.abs(moveX) > 20 || Math.abs(moveY) > 20)
					isClick = false;

				// The new position is the start position plus the finger offset. For example, a
				// button at 100 with the finger moved from 500 to 530 goes to 130; it is then
				// clamped, and saved on every move event.
				mRelativeLayout.setX(prevX + moveX);
				mRelativeLayout.setY(prevY + moveY);

				validateButtonPosition();
				savePositionData(context,(int) mRelativeLayout.getX(),  (int) mRelativeLayout.getY(), mType);
				mRelativeLayout.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				UBPrefPhoneShared.setAdPlatformImageClicked(context, false);
				// Only a press that never moved more than 20 px counts as a tap. The delete icon's
				// id selects the cancel message and any other view sends the click message;
				// mViewListener must already be set.
				if(isClick && mRelativeLayout != null){
					if(v.getId() == R.id.add_platform_icon_del)
						mViewListener.onClick(MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL);
					else
						mViewListener.onClick(MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK);
					return true;
				}
				break;
			}
			return true;
		}
	};

	public QuickButton(Context context, Activity mAct, int type)
	{
		this.context	= context.getApplicationContext();
		mActivity		= mAct;
		mType 			= type;

		initLayout();
	}

	/**
	 * Reuses the instance only when the requested type equals the current one and is not explorer.
	 * Otherwise a new button is inflated, and initLayout removes the earlier layout.
	 */
	public static QuickButton getInstance(Context context, Activity mAct, int type) {
		if (mInstance == null || mType != type || (mType == type && mType==EXPLORER_POSTION)) {
			mInstance = new QuickButton(context,mAct,type);
		}
		return mInstance;
	}

	public void setClickListener(AdViewListener listener)
	{
		mViewListener = listener;
	}

	public interface AdViewListener{
		void onClick(int message);
	}
	/**
	 * DEFAULT_POSITION and unknown types fall through the switch, so no position is stored for
	 * them.
	 */
	public void savePositionData(Context context, int x, int y, int menutype){
		switch(menutype){
		case HOME_POSTION:
			UBPrefPhoneShared.setAdPlatformPositionXHome(context, x);
			UBPrefPhoneShared.setAdPlatformPositionYHome(context, y);
			break;
		case CLOUD_POSTION:
			UBPrefPhoneShared.setAdPlatformPositionXCloud(context, x);
			UBPrefPhoneShared.setAdPlatformPositionYCloud(context, y);
			break;
		case VIEW_POSTION:
			UBPrefPhoneShared.setAdPlatformPositionXView(context, x);
			UBPrefPhoneShared.setAdPlatformPositionYView(context, y);
			break;
		case EXPLORER_POSTION:
			UBPrefPhoneShared.setAdPlatformPositionXExplorer(context, x);
			UBPrefPhoneShared.setAdPlatformPositionYExplorer(context, y);
			break;
		}
	}
	
	/**
	 * Any axis value other than X_POSTION reads the Y key, and unknown menu types give 0.
	 */
	public int getAdplatfirmPostion(Context context, int menuType, int postionAxis){
			if(postionAxis == X_POSTION){
				if(menuType == HOME_POSTION){
					return UBPrefPhoneShared.getAdPlatformPositionXHome(context);
				}else if(menuType == CLOUD_POSTION){
					return UBPrefPhoneShared.getAdPlatformPositionXCloud(context);
				}else if(menuType == VIEW_POSTION){					
					return UBPrefPhoneShared.getAdPlatformPositionXView(context);					
				}else if(menuType == EXPLORER_POSTION){
					return UBPrefPhoneShared.getAdPlatformPositionXExplorer(context);					
				}else{
					return 0;
				}
			}else{
				if(menuType == HOME_POSTION){
					return UBPrefPhoneShared.getAdPlatformPositionYHome(context);
				}else if(menuType == CLOUD_POSTION){
					return UBPrefPhoneShared.getAdPlatformPositionYCloud(context);
				}else if(menuType == VIEW_POSTION){					
					return UBPrefPhoneShared.getAdPlatformPositionYView(context);					
				}else if(menuType == EXPLORER_POSTION){
					return UBPrefPhoneShared.getAdPlatformPositionYExplorer(context);					
				}else{
					return 0;
				}
			}
	}


	   /**
	    * Clamps the top-left corner to 0..maxX and 0..maxY. The upper bounds are applied first, so
	    * if a max is negative the lower bound wins and the coordinate ends at 0.
	    */
	   public void validateButtonPosition() {

	        int x = (int) mRelativeLayout.getX();
	        if(x > maxX)
	        	mRelativeLayout.setX(maxX);

	        int y = (int) mRelativeLayout.getY();
	        if(y > maxY)
	        	mRelativeLayout.setY(maxY);

	        if((int) mRelativeLayout.getX() < 0)
	        	mRelativeLayout.setX(0);

	        if((int) mRelativeLayout.getY() < 0)
	        	mRelativeLayout.setY(0);
	    }

	    /**
	     * Subtracts size dimensions from the display width and height so the button stays on
	     * screen. Every type except the viewer also loses an extra margin at the bottom.
	     */
	    public void setMaxButtonPosition() {
	        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        DisplayMetrics metrics = new DisplayMetrics();
	        windowManager.getDefaultDisplay().getMetrics(metrics);
	        maxX = metrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.common_160px);
	        maxY = metrics.heightPixels - context.getResources().getDimensionPixelSize(R.dimen.common_190px);
	        if (mType != VIEW_POSTION) {
				maxY = maxY - context.getResources().getDimensionPixelSize(R.dimen.common_42px);
			}

	    }

	    public void initLayout(){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Looked up before the new layout is added, so a button left by an earlier instance in
			// this activity is removed rather than the new one; at most one stays attached.
			View mView = mActivity.findViewById(R.id.ub_ad_layout);
			mRelativeLayout = inflater.inflate(R.layout.ub_ad_layout, null);
			if(mView !=null){
				((ViewManager) mView.getParent()).removeView(mView);
			}
			mActivity.addContentView(mRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			mAddPlatformImage = (ImageView) mRelativeLayout.findViewById(R.id.add_platform_icon_img);
			imgQuickButtonCancel = (ImageView) mRelativeLayout.findViewById(R.id.add_platform_icon_del);
			if(mRelativeLayout != null)
				mRelativeLayout.setOnTouchListener(mViewTouchListener);
			if(imgQuickButtonCancel != null)
				imgQuickButtonCancel.setOnTouchListener(mViewTouchListener);
	    }

		public void isCancel(){
			mCancel =true;
		}

		public boolean getCancel(){
			return mCancel;
		}

	    /**
	     * The list must hold at least five bitmaps, and only the first five become frames.
	     */
	    public void makeQuickButton(ArrayList<Bitmap> bitmap, int flag) {
			if(mCancel) return;
	        int x;
	        int y;

	        setMaxButtonPosition();

	        x = getAdplatfirmPostion(context,mType,X_POSTION);
	        y = getAdplatfirmPostion(context,mType,Y_POSTION);
	        // When either stored coordinate is -1, both are replaced. Home starts at the right
	        // bound, a fixed distance above the bottom bound. The other types start at the left
	        // edge, a fixed distance from the top. DEFAULT_POSITION reads 0,0 and keeps it.
	        if(x == -1 || y == -1){
	        	if(mType == HOME_POSTION){
					x = maxX;
					y = maxY - context.getResources().getDimensionPixelSize(R.dimen.common_300px);
				}else if(mType == CLOUD_POSTION){
					x = 0;
					y = context.getResources().getDimensionPixelSize(R.dimen.common_300px);
				}else if(mType == VIEW_POSTION){
					x = 0;
					y = context.getResources().getDimensionPixelSize(R.dimen.common_300px);
				}else if(mType == EXPLORER_POSTION){
					x = 0;
					y = context.getResources().getDimensionPixelSize(R.dimen.common_300px);
				}
	        }
						
			mRelativeLayout.setX(x);
			mRelativeLayout.setY(y);
			// Restored or default values are clamped to the bounds computed just above.
			validateButtonPosition();
			mRelativeLayout.invalidate();

			/* 애니메이션 삭제후 다시 적용 */
			mAddPlatformImage.clearAnimation();
			animationDrawable = new AnimationDrawable();			

			for(int i = 0; i<5;i++){
				animationDrawable.addFrame(new BitmapDrawable(bitmap.get(i)), MyMediaAdPlatformApi.AD_PLATFORM_ICON_TIME);
			}
			// The height goes through getDpiSize at density 160, i.e. height / 160 * 160
			// truncated, e.g. 120 stays 120.
			if(bitmap.get(0).getHeight() == 160)
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAddPlatformImage.getLayoutParams();			
				params.height = MyMediaAdPlatformApi.getDpiSize(context,160,params.height);
				mAddPlatformImage.setLayoutParams(params);			
			}			
			// Loops indefinitely, showing each frame for AD_PLATFORM_ICON_TIME ms (200).
			animationDrawable.setOneShot(false);
			animationDrawable.start();
			mAddPlatformImage.setImageDrawable(animationDrawable);
			showQuickButton(flag);
	    }

	    /**
	     * Acts only when the given type equals the current static type, so a hide meant for
	     * another screen leaves this button alone.
	     */
	    public void hideQuickButton(int type) {
	        if (mRelativeLayout != null && mType == type && mRelativeLayout.getVisibility() != View.GONE) {
	        	mRelativeLayout.setVisibility(View.GONE);
	        }
	    }

	    public void showQuickButton(int type) {
	        if (mRelativeLayout != null && !mCancel && mRelativeLayout.getVisibility() != View.VISIBLE && (mType == type)) {
	        	mRelativeLayout.setVisibility(View.VISIBLE);
	        }
	    }

	public int getType(){
    	return mType;
    }
}
