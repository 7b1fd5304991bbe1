/*
 * Holds the views of one search history row: the name text, the delete layout and the delete
 * button. They are looked up once from the row's root view, and the row's index is kept beside
 * them. The name text gets the YDYGO540 font at lookup time, so later text set through setNameText
 * keeps that font.
 */
package lg.uplusbox.controller.search.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.file.layout.UBBaseLayout;

public class UBSearchHistoryListItemHolder {

    private Context mContext = null;
    public TextView mHistroyName = null;
    public LinearLayout mDeleteLayout = null;
    public ImageButton mDeleteButton = null;
    public int mIndex = 0;

    public UBSearchHistoryListItemHolder(Context context, View root, int index) {
        init(context, root, index);
    }

    /**
     * Can be called again on an existing holder to bind it to another root and index, since every
     * field is overwritten here.
     */
    public void init(Context context, View root, int index) {
        mIndex = index;
        mContext = context;
        mHistroyName = (TextView) root.findViewById(R.id.text);
        mDeleteLayout = (LinearLayout) root.findViewById(R.id.search_history_delete_layout);
        mDeleteButton = (ImageButton) root.findViewById(R.id.search_history_delete);

        UBBaseLayout.setFontType(mContext, UBFontUtils.FONT_YDYGO540, mHistroyName);
    }

    public void setNameText(String name) {
        mHistroyName.setText(name);
    }

    public int getIndex() {
        return mIndex;
    }

}
