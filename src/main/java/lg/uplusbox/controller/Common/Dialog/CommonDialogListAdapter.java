/*
 * Adapter for dialog lists. Each string is drawn either as a text row, with an optional second
 * line taken from a parallel list, or as a grid cell with an icon. getView picks the layout from
 * the view type fixed at construction. Grid icons come either from matching the item text against
 * three share labels or, from position 7 on, from icons appended through setIconList. Up to two
 * positions can be disabled through the size-over setters, which isEnabled reads.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;

public class CommonDialogListAdapter extends ArrayAdapter<String> {

    /**
     * Values for mViewType. They are mutable statics, so getView compares against whatever value
     * they hold at that moment.
     */
    public static int TYPE_LIST = 0;
    public static int TYPE_GRID_LIST = 1;
    private LayoutInflater mInflater;
    private int mViewType = -1;

    /**
     * Second-line texts are read at the same position as the main list, so this list must be at
     * least as long as the main one.
     */
    private ArrayList<String> mList2 = null;
    private ArrayList<Drawable> mIconList = new ArrayList<Drawable>();
    /**
     * Each disable position below takes effect only while its paired flag is true.
     */
    private boolean isSizeOver = false;
    private int mDisablePos = -1;
    private boolean isLiveSizeOver = false;
    private int mDisableLivePos = -1;
    
    public CommonDialogListAdapter(Context context, int resource, ArrayList<String> objects, int viewType) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        mList2 = null;
        mViewType = viewType;
    }

    public CommonDialogListAdapter(Context context, int resource, ArrayList<String> objects, ArrayList<String> objects2, int viewType) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        mList2 = objects2;
        mViewType = viewType;
    }

    @Override
    public void add(String object) {
        super.add(object);
    }

    @Override
    public void remove(String object) {
        super.remove(object);
    }

    /**
     * Also discards the second list, so rows bound after this show a single line.
     */
    @Override
    public void clear() {
        super.clear();
        if (mList2 != null) {
            mList2.clear();
            mList2 = null;
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Any other view type returns convertView unchanged, which may be null.
        if (mViewType == TYPE_LIST)
            v = getListItem(position, convertView, parent);
        else if (mViewType == TYPE_GRID_LIST)
            v = getGridListItem(position, convertView, parent);
        return v;
    }

    public View getListItem(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Newly inflated views get the app font once; recycled views already have it.
        if (v == null) {
            v = mInflater.inflate(R.layout.common_dialog_bodytype_list_item, null);
            UBFontUtils.setGlobalFont(this.getContext(), v);
        }

        TextView tv = (TextView) UBAdapterUtil.getAdapterView(v, R.id.dialog_list_item_textview1);
        tv.setText(getItem(position));

        if (mList2 != null) {
            tv = (TextView) UBAdapterUtil.getAdapterView(v, R.id.dialog_list_item_textview2);
            tv.setVisibility(View.VISIBLE);
            tv.setText(mList2.get(position));
        }
        return v;
    }

    public View getGridListItem(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.common_dialog_bodytype_gridlist_item, null);
            UBFontUtils.setGlobalFont(this.getContext(), v);
        }
        LinearLayout gIten = (LinearLayout) UBAdapterUtil.getAdapterView(v, R.id.grid_item);
        TextView gTextView = (TextView) UBAdapterUtil.getAdapterView(v, R.id.dialog_gridlist_item_text);
        ImageView gIcon = (ImageView) UBAdapterUtil.getAdapterView(v, R.id.dialog_gridlist_item_icon);
        // A recycled cell may have been hidden or given an icon, so visibility, enabled state and
        // icon are reset before binding.
        gIten.setVisibility(View.VISIBLE);
        gIten.setEnabled(true);
        // A null item makes its cell invisible, but the cell keeps its space in the grid.
        if (getItem(position) == null)
            gIten.setVisibility(View.INVISIBLE);
        gTextView.setText(getItem(position));
        gIcon.setImageDrawable(null);
        // Icons for the three share targets are chosen by comparing the displayed label with the
        // matching string resources.
        if(gTextView.getText().equals(getContext().getResources().getString(R.string.ub_share_link_kakao))){
            gIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_kakao));
        }
        if(gTextView.getText().equals(getContext().getResources().getString(R.string.ub_share_link_kakao_story_))){
            gIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_kakaostory));
        }
        if(gTextView.getText().equals(getContext().getResources().getString(R.string.ub_share_link_facebook))){
            gIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_apps_share_facebook));
        }
        // Cells after the first seven take icons from mIconList by offset: position 7 uses the
        // first icon and position 9 the third. There must be one icon for each such position,
        // added in that order.
        if(position>6)
            gIcon.setImageDrawable(mIconList.get(position-7));
        return v;
    }

    /**
     * Appends rather than replaces, so each call supplies the icon for the next position from 7
     * on.
     */
    public void setIconList(Drawable icon){
    	mIconList.add(icon);
    }

    public void setSizeOverItem(boolean isSizeOver,int pos){
        this.isSizeOver = isSizeOver;
        this.mDisablePos = pos;
    }

    public void setLiveSizeOverItem(boolean isLiveSizeOver,int pos){
        this.isLiveSizeOver = isLiveSizeOver;
        this.mDisableLivePos = pos;
    }

    @Override
    public boolean isEnabled(int position) {
        // Both disable rules are checked, so two different positions can be off at once. While a
        // flag is false, its position stays enabled.
        if((isSizeOver && position == mDisablePos) || (isLiveSizeOver && position == mDisableLivePos)){
            return false;
        }
        return true;
    }
}
