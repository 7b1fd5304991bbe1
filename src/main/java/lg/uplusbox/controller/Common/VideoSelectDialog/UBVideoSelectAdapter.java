/*
 * Binds video-player entries to list rows, each with an icon, a name, a description and a radio
 * button. The constructor copies the entries into a private list, and getView reads them from
 * there. mCheckPosition decides which row's radio button is checked, and row 0 always shows a
 * fixed app icon instead of its entry's drawable. setSelectedIndex records a new checked position.
 * When radio buttons are turned off, it also gives the tapped row a pressed background and
 * restores the row marked before. The caller then has to call notifyDataSetChanged so the rows are
 * redrawn.
 */
package lg.uplusbox.controller.Common.VideoSelectDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;

public class UBVideoSelectAdapter<T> extends ArrayAdapter<UBVideoSelectAppDataSet> {

    /**
     * Copy of the items taken at construction; getView reads entries from this list, not from the
     * ArrayAdapter's own storage.
     */
    private ArrayList<UBVideoSelectAppDataSet> mArrayList;
    /**
     * Radio button of the row bound most recently; each getView call replaces it.
     */
    private RadioButton mRadioButton;
    private Context mContext;
    private UBImageFetcher mImageFetcher;
    /**
     * Position whose radio button is checked; -1 matches no row, so no button is checked.
     */
    public int mCheckPosition = -1;
    /**
     * When false, radio buttons are hidden and the selection is shown by row background instead.
     */
    public boolean mIsRadioBtn = true;

    /**
     * Row view that the last setSelectedIndex call gave the pressed background; the next call
     * restores it to the normal background.
     */
    private View lastSelectedRow = null;

    public UBVideoSelectAdapter( Context ctx, int resourceId, List<UBVideoSelectAppDataSet> items, int checkedPosition) {
        super(ctx, resourceId, items);
        mArrayList = new ArrayList<UBVideoSelectAppDataSet>();
        mContext = ctx;
        mArrayList.addAll(items);

        mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext,false);
        mCheckPosition= checkedPosition;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = convertView;


        // Inflates a row only when there is no recycled view to reuse.
        if (retView == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            retView = mInflater.inflate(R.layout.ub_connect_app_dialog_radio_item, parent, false);
        }

        UBFontUtils.setGlobalFont(mContext, retView);
        LinearLayout root = (LinearLayout) UBAdapterUtil.getAdapterView(retView, R.id.radio_layout);

        ImageView appIcon = (ImageView) UBAdapterUtil.getAdapterView(retView, R.id.app_icon);
        TextView appName = (TextView) UBAdapterUtil.getAdapterView(retView, R.id.app_name);
        TextView appDescription = (TextView) UBAdapterUtil.getAdapterView(retView, R.id.app_description);
        mRadioButton = (RadioButton) UBAdapterUtil.getAdapterView(retView, R.id.dialog_radio);
        // Set on every bind so a recycled row loses a stale check; with mCheckPosition 2, only the
        // row at position 2 is checked.
        mRadioButton.setChecked(mCheckPosition==position?true:false);

        if(mIsRadioBtn==false){
            mRadioButton.setVisibility(View.GONE);
        }

        // Position 0 uses a fixed resource icon instead of the entry's drawable.
        if(position==0) {
            appIcon.setImageResource(R.drawable.uplusbox_main_icon);
        } else {
            appIcon.setImageDrawable(mArrayList.get(position).getDrawable());
        }
        root.setEnabled(true);
        appName.setText(mArrayList.get(position).getAppName());
        appDescription.setText(mArrayList.get(position).getText());

        return retView;

    }


    /**
     * Stores the new checked position; the view argument matters only when radio buttons are off.
     */
    public void setSelectedIndex(int selectedIndex, View view) {
        mCheckPosition = selectedIndex;
        int size = mArrayList.size();

        if(mIsRadioBtn==false) {
            // A null view changes no backgrounds, but it still clears the remembered row below.
            if(view!=null) {
                view.setBackgroundResource(R.drawable.bg_popup_middle_pre);
                if (lastSelectedRow!=null) {
                    lastSelectedRow.setBackgroundResource(R.drawable.bg_popup_whole_nor);
                }
            }
            // 마지막으로 선택된 리스트 아이템 변수에 저장
            lastSelectedRow = view;
        }
    }

}
