/*
 * Declares transfer-state constants for none, upload, backup and download, plus methods returning
 * total and current counts for a transfer type.
 */
package lg.uplusbox.controller.home.explorer;

public interface TransferDataInterface {
    public static int UB_HOME_TRANSFER_NONE_STATE = -1;
    public static int UB_HOME_TRANSFER_UPLOAD_STATE = 0;
    public static int UB_HOME_TRANSFER_BACKUP_STATE = 1;
    public static int UB_HOME_TRANSFER_DOWNLOAD_STATE = 2;
    public int getTransferTotalCount(int transferType);
    public int getTransferCurrentCount(int transferType);
}
