package lg.uplusbox.controller;

import android.content.Context;
import android.os.Bundle;

import lg.uplusbox.ReceivePhotoActivity;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.external.ExternalUploadActivity;
import lg.uplusbox.permission.UBRequestPermissionActivity;

/**
 * Keeps the activity stack and checks the screen lock
 * when the application goes foreground or background.
 */
public class UBLockScreenActivity extends UBRequestPermissionActivity {
	
	//////////////////////////////////////////////////////////////////////////////////
	// protected member variables
	//////////////////////////////////////////////////////////////////////////////////
	protected boolean mIsPassedLock = false; // Checking pass to lock screen.


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**잠금상태 체크 및 이벤트 처리를 위한 스택에 액티비티 정보를 넣어준다.*/
		ActivityStackMangaer.getInstance().push(this);
	}



	@Override
	public void init() {
		UBLog.e("","^^^ UBLockScreenActivity init" );
	}
	
    @Override
    protected void onStart() {
    	super.onStart();
    }

    @Override
    protected void onRestart() {
    	super.onRestart();
    }
    

    @Override
    protected void onStop() {
    	super.onStop();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Cleared on every pause, so the lock has to be passed again after the activity comes
    	// back.
    	mIsPassedLock = false;

		/** 모든 액티비티가 백그라운드로 넘어 갈때 체크해서 한곳에서 처리한다. */
		turnAppBackGround();
		// The lock check above runs before the app is marked as background.
		UBUtils.appForeOrBackGround(this, false);
    }

    @Override
    protected void onResume() {
    	super.onResume();

		/**모든 액티비티가 포그라운드로 넘어 갈때 체크해서 한곳에서 처리한다. */
		turnAppForeGround();
		UBUtils.appForeOrBackGround(UBLockScreenActivity.this, true);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();

		/** 잠금체크용 스택에서 팝한다. */
		ActivityStackMangaer.getInstance().pop(this);
    }

	/**
	 * 포그라운드 전환 시 잠금 처리.
	 */
	protected void turnAppForeGround()
	{
		// Locks only when locking is enabled and this screen is not one of the exempt screens
		// below.
		if( UBUtils.getLockState(this) && !getExceptionalCase(this))
		{
			//해당 화면에서 잠근다.
			UBUtils.checkScreenLock(this,true, getWindow().getDecorView().getRootView());
		}
	}

	protected void turnAppBackGround()
	{
		if( UBUtils.getLockState(this) && !getExceptionalCase(this) )
		{
			//해당 화면에서 잠근다.
			UBUtils.checkScreenLock(this,false,getWindow().getDecorView().getRootView());
		}
	}

	/**
	 * 예외 처리해야 하는 화면들.
	 * */
	protected boolean getExceptionalCase(Context cont)
	{
		// These screens never run the lock check, whether the app is going to the foreground or
		// the background.
		if( cont instanceof TitleActivity ||
				cont instanceof DummyEntryActivity ||
				cont instanceof ReceivePhotoActivity ||
				cont instanceof ExternalUploadActivity)
		{
			return true;
		}

		return false;
	}
}
