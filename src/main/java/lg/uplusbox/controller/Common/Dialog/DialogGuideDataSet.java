/*
 * Describes one guide popup page: the layout resource to inflate, text and thumbnail fields, and
 * two extra integers. CommonGuidePopup uses the extras as vertical pixel positions for the first
 * photo guide layout. Serialization is hand-written, with writeObject and readObject handling
 * eight fields in the same fixed order.
 */
package lg.uplusbox.controller.Common.Dialog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DialogGuideDataSet implements Serializable {
    private static final long serialVersionUID = 6799546774669605919L;
    /**
     * Order: layout, title, main text, thumbnail id, thumbnail path, SD flag, extra1, extra2.
     * readObject must mirror it.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {

        oos.writeInt(mlayout);
        oos.writeObject(mTitle);
        oos.writeObject(mMain);
        oos.writeLong(mThumbnailID);
        oos.writeObject(mThumbnailPath);
        oos.writeBoolean(mUseSdCard);
        oos.writeInt(extra1);
        oos.writeInt(extra2);

    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Each read must match the type and position of its write. Otherwise the following fields
        // shift or the casts fail.
        this.mlayout = ois.readInt();
        this.mTitle = (String)ois.readObject();
        this.mMain = (String)ois.readObject();
        this.mThumbnailID = ois.readLong();
        this.mThumbnailPath = (String)ois.readObject();
        this.mUseSdCard = ois.readBoolean();
        this.extra1 = ois.readInt();
        this.extra2 = ois.readInt();
    }

    /**
     * A layout equal to this makes CommonGuidePopup log an error and produce no page view.
     */
    public static final int NONE_VALUE = -1;

    public int mlayout;
    public String mTitle;//title
    public String mMain; //content description
    public long mThumbnailID;
    public String mThumbnailPath;
    public boolean mUseSdCard= false;

    /**
     * Set to -1 by every constructor except the eight-argument one. CommonGuidePopup subtracts the
     * indicator height from these when it sets top margins.
     */
    public int extra1;
    public int extra2;

    /**
     * The subtitle argument is stored in mMain.
     */
    public DialogGuideDataSet(int layout, String title, String subtitle, long thumbnailID, String thumbnailPath, boolean useSdCard){
        this.mlayout = layout;
        this.mTitle = title;
        this.mMain = subtitle;
        this.mThumbnailID = thumbnailID;
        this.mThumbnailPath = thumbnailPath;
        this.mUseSdCard = useSdCard;

        this.extra1 = -1;
        this.extra2 = -1;

    }

    /**
     * This is the only constructor that takes the positions CommonGuidePopup reads for the first
     * photo guide layout.
     */
    public DialogGuideDataSet(int layout, String title, String subtitle, long thumbnailID, String thumbnailPath, boolean useSdCard, int extra1, int extra2)
    {
        this.mlayout = layout;
        this.mTitle = title;
        this.mMain = subtitle;
        this.mThumbnailID = thumbnailID;
        this.mThumbnailPath = thumbnailPath;
        this.mUseSdCard = useSdCard;

        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public DialogGuideDataSet(String title, String subtitle, long thumbnailID, String thumbnailPath, boolean useSdCard){
        // -1 equals NONE_VALUE, so a page built from this constructor gets no inflated view.
        this.mlayout = -1;
        this.mTitle = title;
        this.mMain = subtitle;
        this.mThumbnailID = thumbnailID;
        this.mThumbnailPath = thumbnailPath;
        this.mUseSdCard = useSdCard;

        this.extra1 = -1;
        this.extra2 = -1;
    }

}
