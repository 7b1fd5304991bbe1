/*
 * Describes an item that the download manager walks and converts: its id, parent id, a kind code
 * from getGbn, size, type, name and thumbnail path, plus a selected flag, a save path and an
 * encryption type that the manager writes back.
 */
package lg.uplusbox.controller.file.download;

public interface UBDownloadInterface {

    public abstract long getId();

    public abstract long getParentId();

    public abstract String getEncType();

    public abstract int getGbn();

    public abstract String getThumbPath();

    public abstract long getSize();

    public abstract String getType();

    public abstract String getName();

    public abstract boolean getSelectedType();

    public abstract void setSelectedType(boolean selected);

    public abstract String getStorageSavePath();

    public abstract void setStorageSavePath(String storageSavePath);

    public abstract void setEncType(String encryptionType);

}
