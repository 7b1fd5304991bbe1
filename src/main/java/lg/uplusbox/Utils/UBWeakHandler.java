package lg.uplusbox.Utils;

import java.lang.ref.WeakReference;

import android.os.Handler;

/**
 * Handler on the current thread's looper that holds its owner weakly, so pending messages do not
 * keep the owner alive. Subclasses read the owner with getOwner() in handleMessage.
 */
public class UBWeakHandler<T> extends Handler {
    private final WeakReference<T> mOwner;

    public UBWeakHandler(T owner) {
        mOwner = new WeakReference<T>(owner);
    }

    /**
     * The owner, or null once it has been collected.
     */
    public T getOwner() {
        return mOwner.get();
    }
}
