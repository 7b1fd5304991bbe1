package lg.uplusbox.controller.galleryviewer.imagefetcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background task for the image loaders, run on one of the executors below. doInBackground runs
 * on a worker thread at the priority given by setProcessPriority; onPostExecute or onCancelled
 * then runs on the main thread. A task runs at most once.
 */
public abstract class UBManagementAsyncTask<Params, Progress, Result> implements UBAsyncTaskInterface {

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "UBManagementAsyncTask #" + mCount.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);

    /** Shared pool for most loads. */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    /** Three threads, for full-size loads that should not crowd out the thumbnails. */
    public static final Executor TRIPLE_THREAD_EXECUTOR = Executors.newFixedThreadPool(3, sThreadFactory);

    /** Runs tasks one at a time in order; used by execute(). */
    private static final Executor SERIAL_EXECUTOR = new Executor() {
        private final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        private Runnable mActive;

        public synchronized void execute(final Runnable r) {
            mTasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (mActive == null)
                scheduleNext();
        }

        private synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null)
                THREAD_POOL_EXECUTOR.execute(mActive);
        }
    };

    private static Handler sHandler;

    private final FutureTask<Result> mFuture;
    private Params[] mParams;
    private volatile boolean mStarted = false;
    private volatile boolean mFinished = false;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    private int mPriority = Process.THREAD_PRIORITY_BACKGROUND;

    public UBManagementAsyncTask() {
        mFuture = new FutureTask<Result>(new Callable<Result>() {
            public Result call() throws Exception {
                mTaskInvoked.set(true);
                Process.setThreadPriority(getProcessPriority());
                return postResult(doInBackground(mParams));
            }
        }) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    postResultIfNotInvoked(null);
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private static synchronized Handler getHandler() {
        if (sHandler == null)
            sHandler = new Handler(Looper.getMainLooper());
        return sHandler;
    }

    /** Thread priority of the worker thread, one of android.os.Process.THREAD_PRIORITY_*. */
    public void setProcessPriority(int priority) {
        mPriority = priority;
    }

    protected int getProcessPriority() {
        return mPriority;
    }

    private void postResultIfNotInvoked(Result result) {
        if (!mTaskInvoked.get())
            postResult(result);
    }

    private Result postResult(final Result result) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
        return result;
    }

    private void finish(Result result) {
        if (isCancelled())
            onCancelled(result);
        else
            onPostExecute(result);
        mFinished = true;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    @Override
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    public final UBManagementAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    /**
     * Must be called on the main thread; throws IllegalStateException when the task was already
     * started.
     */
    public final UBManagementAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (mStarted)
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        mStarted = true;
        onPreExecute();
        mParams = params;
        exec.execute(mFuture);
        return this;
    }
}
