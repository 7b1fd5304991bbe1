package lg.uplusbox.controller.home.explorer;

import android.os.Process;

import lg.uplusbox.controller.galleryviewer.imagefetcher.UBManagementAsyncTask;

/**
 * Background task whose worker thread runs at THREAD_PRIORITY, which a subclass may change before
 * the task is started.
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> extends UBManagementAsyncTask<Params, Progress, Result> {

    protected int THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;

    public PriorityAsyncTask() {
        super();
    }

    @Override
    protected int getProcessPriority() {
        return THREAD_PRIORITY;
    }
}
