package lg.uplusbox.Utils;

import android.os.Handler;
import android.os.Message;

/**
 * Click Event 시 여러번 호출 방지를 위해 사용되는 Class
 */
public class UBPreventDoubleClick implements Handler.Callback
{
	private int mDelayTime = 1000;
    private boolean isTouch = false;
    /**
     * Binds to the Looper of the constructing thread, so construct on a thread that has one,
     * usually the main thread.
     */
    private Handler mHandler = new android.os.Handler(this);

    /**
     * Delay Time : 1000ms.
     */
    public UBPreventDoubleClick() {
        this.mDelayTime = 1000;
        isTouch = false;
    }
    
    public UBPreventDoubleClick(int delayTime) {
    	// Zero or negative values keep the default of 1000 ms.
    	this.mDelayTime = delayTime>0 ? delayTime : this.mDelayTime;
    	this.isTouch = false;
    }

    /**
     * Delay Time 를 제거한 후 호출
     * @param msg
     */
    @Override
    public boolean handleMessage(Message msg) {
        releaseDoubleClick();
        // Returning true marks the message handled.
        return true;
    }

    /**
     * 호출되고 Delay Time 이내의 호출을 제한
     */
    public boolean isDoubleClick () {
    	// With 1000 ms, taps at 0 and 500 ms give false then true. A tap at 1100 ms is allowed
    	// again.
    	try {
            if (!isTouch) {
                isTouch = true;
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, this.mDelayTime);

                return false;
            }
    	} catch ( Exception e){
    		 e.printStackTrace();
    	}
        // Also returned if scheduling threw, so a failure blocks the click.
        return true;
    }
    
    /**
     * 호출 가능 상태로 변경
     */
    public void releaseDoubleClick () {
    	try {
    		isTouch = false;
            mHandler.removeMessages(0);
    	} catch(Exception e){
    		 e.printStackTrace();
    	}
    }

    /**
     * Set Delay Time
     * @param nTime
     */
    public void setDelayTime(int nTime) {
        mDelayTime = nTime>0 ? nTime : mDelayTime;
        // Also clears any pending lock, so the next click passes.
        isTouch = false;
        mHandler.removeMessages(0);
    }
}
