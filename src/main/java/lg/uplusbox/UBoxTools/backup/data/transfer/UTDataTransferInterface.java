/*
 * Callbacks a transfer manager's caller receives: per-job progress, per-job result, then overall
 * completion.
 */
package lg.uplusbox.UBoxTools.backup.data.transfer;

public interface UTDataTransferInterface {
    void onProgress(String primaryKey, String uri, int progress);
    boolean onComplete(String primaryKey, String uri, int resultCode);
    void onAllComplete();
}
