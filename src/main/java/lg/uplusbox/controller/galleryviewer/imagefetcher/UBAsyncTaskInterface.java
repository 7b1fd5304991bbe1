/*
 * Declares how an asynchronous task is cancelled and queried for cancellation or completion.
 */
package lg.uplusbox.controller.galleryviewer.imagefetcher;

public interface UBAsyncTaskInterface {
	boolean isCancelled();
	boolean cancel(boolean mayInterruptIfRunning);
	boolean isFinished();
}
