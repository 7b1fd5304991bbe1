/*
 * Holds one backup or restore transfer job: the data URI plus the file path, size and item count
 * and, for restores, the server file and upload IDs, all kept as strings. Every constructor builds
 * a lookup key from the construction time and the URI. The transfer manager files the job under
 * that key and reports it back in callbacks.
 */
package lg.uplusbox.UBoxTools.backup.data.transfer;

public class UTDataTransferInfo {

    private String mPrimaryKey = null;
    private String mUri;
    private String mFilePath;
    private String mFileSize;
    private String mFileCount;
    private String mFileId;
    private String mUpddId;

    public UTDataTransferInfo(String uri) {
        mUri = uri;
        generatorKey();
    }

    public UTDataTransferInfo(String uri, String filePath, String fileSize, String fileCount) {
        mUri = uri;
        mFilePath = filePath;
        mFileSize = fileSize;
        mFileCount = fileCount;
        generatorKey();
    }

    public UTDataTransferInfo(String uri, String fileId, String upddId, String filePath, String fileSize, String fileCount) {
        mUri = uri;
        mFilePath = filePath;
        mFileSize = fileSize;
        mFileCount = fileCount;
        mFileId = fileId;
        mUpddId = upddId;
        generatorKey();
    }

    /**
     * Fills in the details after construction; neither setter touches the URI or the primary key.
     */
    public void setDataTransferInfo(String fileId, String upddId, String filePath, String fileSize, String fileCount) {
        mFilePath = filePath;
        mFileSize = fileSize;
        mFileCount = fileCount;
        mFileId = fileId;
        mUpddId = upddId;
    }

    public void setDataTransferInfo(String filePath, String fileSize, String fileCount) {
        mFilePath = filePath;
        mFileSize = fileSize;
        mFileCount = fileCount;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getUpddId() {
        return mUpddId;
    }

    public String getUri() {
        return mUri;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public String getFileCount() {
        return mFileCount;
    }

    public String getPrimaryKey() {
        return mPrimaryKey;
    }

    private void generatorKey() {

        // Example: current millis 1234 and URI "u" give key "1234u", so two jobs for the same URI
        // built in the same millisecond get the same key.
        mPrimaryKey = getCurrentDate() + mUri;
    }

    private String getCurrentDate() {
        return String.format("%d", System.currentTimeMillis());
    }
}
