/*
 * Builds one grid row of three file tiles for the smart backup screen. The constructor inflates
 * three tile layouts and places them in the body with two vertical dividers between them. It then
 * adds a horizontal line below the body and caches each tile's child views in a holder list.
 * Callers fetch a tile's holder by column index to bind it. mInflater, mBody, mItemView and
 * mDivider are inherited from UBGalleryBaseRowView.
 */
package lg.uplusbox.UBoxTools.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.controller.cloud.gallery.view.UBGalleryBaseRowView;

public class UBSmartBackupRowView extends UBGalleryBaseRowView {

    /**
     * One holder per tile, indexed 0 to 2 like mItemView; null until createBodyFolderRowView runs.
     */
    protected ArrayList<SmartBackupRowViewHolder> mSmartBackupRowViewHolder;

    public UBSmartBackupRowView(Context context) {
        super(context);
        createFolderRowView(context);
    }

    public void createFolderRowView(Context context) {

        // Must be set before createItemView runs, since each tile is inflated through it.
        mInflater = LayoutInflater.from(context);

        this.setOrientation(LinearLayout.VERTICAL);

        // AbsListView.LayoutParams is the params type a list or grid expects of its item views.
        AbsListView.LayoutParams tempParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(tempParams);

        mBody = createBody(context);

        // Three tiles and two dividers, so a divider sits only between neighbouring tiles.
        mItemView =  new LinearLayout[3];
        for(int i =0; i<mItemView.length; i++) {
            mItemView[i] = createItemView(context);
        }

        mDivider =  new View[2];
        for(int i =0; i<mDivider.length; i++) {
            mDivider[i] = createVerticalDivider(context, 3);
        }

        // Must follow the two loops above, because it adds mItemView and mDivider to mBody and
        // reads the tiles to build holders.
        createBodyFolderRowView(context);


        /* view layout */
        this.addView(mBody);
        // Added after the body, so in this vertical layout the line sits beneath the row.
        this.addView(createHorizontalLine(context, 3));
    }

    public void createBodyFolderRowView(Context context) {

        // The add order (tile, divider, tile, divider, tile) puts tiles 0, 1 and 2 in that order
        // within the body.
        mBody.addView(mItemView[0]);
        mBody.addView(mDivider[0]);
        mBody.addView(mItemView[1]);
        mBody.addView(mDivider[1]);
        mBody.addView(mItemView[2]);

        mSmartBackupRowViewHolder = createSmartBackupRowViewHolder();
    }

    @Override
    public LinearLayout createItemView(Context context) {
        // Inflated with no parent, so layout params are set here. Weight 1 on each of the three
        // tiles gives them equal shares of the body.
        LinearLayout temp = (LinearLayout) mInflater.inflate(R.layout.ub_ug_file_one_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        temp.setLayoutParams(params);
        return temp;
    }

    public  ArrayList<SmartBackupRowViewHolder> createSmartBackupRowViewHolder() {
        ArrayList<SmartBackupRowViewHolder> temp = new ArrayList<SmartBackupRowViewHolder>();
        // The fixed count of 3 must match mItemView.length.
        for(int i =0; i<3; i ++) {
            SmartBackupRowViewHolder holder = new SmartBackupRowViewHolder();
            holder.mSelfView = mItemView[i];
            holder.mBorder = (LinearLayout)mItemView[i].findViewById(R.id.item_border);
            holder.mThumbnail = (ImageView)mItemView[i].findViewById(R.id.ub_ug_row_view_thumb);
            holder.mBackground = (ImageView)mItemView[i].findViewById(R.id.ub_ug_row_view_background);
            holder.mVideoIcon = (ImageView)mItemView[i].findViewById(R.id.ub_ug_row_view_video_icon);
            holder.mMoreLayout = (LinearLayout)mItemView[i].findViewById(R.id.ub_ug_row_view_more_layout);
            holder.mMoreCntText = (TextView)mItemView[i].findViewById(R.id.ub_ug_row_view_more_text);
            holder.mProgressBar = (ProgressBar)mItemView[i].findViewById(R.id.ub_ug_row_view_mloadingmore);
            holder.mBtnCheck = (ImageView)mItemView[i].findViewById(R.id.ub_ug_row_view_btn_check);
            holder.mDim = (ImageView)mItemView[i].findViewById(R.id.ub_ug_row_view_item_dim);
            holder.mPressBg = (FrameLayout)mItemView[i].findViewById(R.id.ub_ug_row_view_press_bg);
            // Each tile's more button is hidden once, here; no holder field refers to it.
            mItemView[i].findViewById(R.id.ub_ug_row_view_btn_more).setVisibility(View.GONE);
            temp.add(holder);
        }
        return temp;
    }

    public SmartBackupRowViewHolder getSmartBackupRowViewHolder(int position) {
        if(mSmartBackupRowViewHolder != null) {
            // position must be 0 to 2, or ArrayList.get throws IndexOutOfBoundsException. Null
            // comes back only before the holders exist.
            return mSmartBackupRowViewHolder.get(position);
        }
        return null;
    }

    /**
     * Holds one tile's child views so binding code needs no repeated findViewById. As a non-static
     * inner class, each instance keeps a reference to its row.
     */
    public class SmartBackupRowViewHolder  {
        public View mSelfView;
        public LinearLayout mBorder;
        public ImageView mThumbnail;
        public ImageView mBackground;
        public ImageView mVideoIcon;
        public LinearLayout mMoreLayout;
        public TextView mMoreCntText;
        public ProgressBar mProgressBar;
        public ImageView mBtnCheck;
        public ImageView mDim;
        public FrameLayout mPressBg;
        public SmartBackupRowViewHolder(){};
    }

}
