/*
 * Abstract base holding a Context field and two result-mode constants, threaded or non-threaded.
 */
package lg.uplusbox.model.network;

import android.content.Context;

public abstract class UBContents {
    /**
     * 쓰레드에서 실행됨
     */
    public static final int RET_THREAD = 1;
    /**
     * 쓰레드에서 실행됨 x
     */
    public static final int RET_NON_THREAD = 2;

    protected Context mContext = null;

}
