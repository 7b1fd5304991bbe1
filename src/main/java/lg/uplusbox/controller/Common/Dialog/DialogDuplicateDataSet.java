/*
 * Holds one media item's type, title, subtitle, thumbnail id and path, and SD card flag as a
 * Serializable value. Custom writeObject and readObject handle the fields in one fixed order, so
 * the two methods must stay in step.
 */
package lg.uplusbox.controller.Common.Dialog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DialogDuplicateDataSet  implements Serializable{
    private static final long serialVersionUID = 550843649711861968L;

    /**
     * Writes type, title, subtitle, thumbnail id, thumbnail path and SD flag in that order. A new
     * field must be added at the same position here and in readObject.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {

        oos.writeObject(mType);
        oos.writeObject(mTitle);
        oos.writeObject(mSubTitle);
        oos.writeLong(mThumbnailID);
        oos.writeObject(mThumbnailPath);
        oos.writeBoolean(mUseSdCard);

    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Reads in exactly the write order. A mismatch gives a ClassCastException or corrupt
        // values.
        this.mType = (MediaType)ois.readObject();
        this.mTitle = (String)ois.readObject();

        this.mSubTitle = (String)ois.readObject();
        this.mThumbnailID = ois.readLong();
        this.mThumbnailPath = (String)ois.readObject();
        this.mUseSdCard = ois.readBoolean();


    }

    /**
     * Written through writeObject, so the enum constant is serialized by its name.
     */
    public static enum MediaType{
        audio,video,photo,doc
    }
    public MediaType mType;
    public String mTitle;
    public String mSubTitle;
    public long mThumbnailID;
    public String mThumbnailPath;
    /**
     * The constructor always overwrites this default, and readObject sets it from the stream.
     */
    public boolean mUseSdCard= false;

    public DialogDuplicateDataSet(MediaType type, String title, String subtitle, long thumbnailID, String thumbnailPath, boolean useSdCard){
        this.mType = type;
        this.mTitle = title;
        this.mSubTitle = subtitle;
        this.mThumbnailID = thumbnailID;
        this.mThumbnailPath = thumbnailPath;
        this.mUseSdCard = useSdCard;
    }
}
