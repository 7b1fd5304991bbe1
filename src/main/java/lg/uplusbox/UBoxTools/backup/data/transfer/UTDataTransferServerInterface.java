/*
 * Server-layer callbacks to the transfer manager: progress, and a string result code with its
 * message.
 */
package lg.uplusbox.UBoxTools.backup.data.transfer;

public interface UTDataTransferServerInterface {
    void onProgress(String primaryKey, String uri, int progress);
    void onComplete(String primaryKey, String uri, String resultCode, String resultMessage);
}
