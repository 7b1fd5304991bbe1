package lg.uplusbox;

import java.util.HashMap;

import android.app.Application;
import android.content.Intent;

/**
 * The app's Application. It also keeps objects that are too large for an Intent's extras (lists,
 * bitmaps): putExtra keeps the object in memory and writes only its pool id into the intent under
 * the same key, so the component that receives the intent can take the object back from here.
 */
public class ApplicationPool extends Application {

    private final HashMap<String, Object> mPool = new HashMap<String, Object>();
    private long mLastPoolId = 0;

    private static String poolKey(String key, long poolId) {
        return key + "#" + poolId;
    }

    /**
     * Keeps value under a new pool id and puts that id into intent as a long extra named key.
     */
    public void putExtra(String key, Intent intent, Object value) {
        long poolId;
        synchronized (mPool) {
            poolId = ++mLastPoolId;
            mPool.put(poolKey(key, poolId), value);
        }
        intent.putExtra(key, poolId);
    }

    /**
     * Hands back the object whose pool id intent carries under key and releases it; null if there
     * is none.
     */
    public Object getExtra(String key, Intent intent) {
        if (intent == null) {
            return null;
        }
        return getExtra(key, intent.getLongExtra(key, -1));
    }

    /**
     * Releases the object kept under key and poolId, and returns it (null if there is none).
     */
    public Object getExtra(String key, long poolId) {
        synchronized (mPool) {
            return mPool.remove(poolKey(key, poolId));
        }
    }

    /**
     * Like getExtra(String, Intent), but the object stays in the pool.
     */
    public Object referExtra(String key, Intent intent) {
        if (intent == null) {
            return null;
        }
        synchronized (mPool) {
            return mPool.get(poolKey(key, intent.getLongExtra(key, -1)));
        }
    }
}
