/*
 * Builds a YouTube privacy choice popup as a vertical list of rows, each showing a title string
 * and a description string. A radio image marks the row at the selected position. The constructor
 * stores that position first and then builds all rows. Each row's view id is its title string
 * resource id, and a tap passes that id to the listener as which.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

/**
 * <h3>YouTube 공개 설정 팝업</h3>
 *
 * @see android.app.Dialog
 */
public class UBYouTubePrivacyPopup extends UBCommonCloudPopup {

    public static interface UBYouTubePrivacyPopupClickListener {
        public void onClick(DialogInterface dialog, int which);
    }

    private UBYouTubePrivacyPopupClickListener mListener;


    /**
     * A row position, not a resource id, compared with each row's index while rows are built. Rows
     * are built only in the constructor, so changing this later does not redraw rows already
     * shown.
     */
    public int mSelectedRadio = 0;

    public UBYouTubePrivacyPopup(Context context,int[] nItemArray, int[] nItemArray2, int selectNum) {
        super(context);
        mSelectedRadio = selectNum;
        setButtons(nItemArray, nItemArray2);
    }

    /**
     * PopupUI 클릭 리스너 등록
     *
     * @param listener
     */
    public void setSortPopupClickListener(UBYouTubePrivacyPopupClickListener listener) {
        mListener = listener;
    }

    public void setSelectedRadio(int position){
        mSelectedRadio = position;
    }

    private void setButtons(int[] nItemArray, int[] nItemArray2) {
        // With a null first array, no rows are built. The second array is read at the same
        // indexes, so it must be at least as long as the first.
        if (nItemArray == null) {
            return;
        }

        if (getMenuBody().getChildCount() > 0) {
            getMenuBody().removeAllViews();
        }

        for (int i = 0; i < nItemArray.length; i++) {

            // nMaxCount is the last index, for example 2 for three items, so only the third row
            // hides its divider line.
            LinearLayout view = createMenuButton(nItemArray[i],nItemArray2[i], i, nItemArray.length - 1);
            view.setOnClickListener(onClickListener);

            getMenuBody().addView(view);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int id = v.getId();

            if (mListener != null) {
                mListener.onClick(UBYouTubePrivacyPopup.this, id);
            }
        }
    };

    private LinearLayout createMenuButton(int nStringId,int nStringId2, int nPosition, int nMaxCount) {

        LinearLayout layoutButton = (LinearLayout) mInflator.inflate(R.layout.ub_youtube_pupup_menu_item, null);
        layoutButton.setBackgroundResource(R.drawable.common_menu_popup_middlebutton_selector);

        if (nPosition == nMaxCount) {
            layoutButton.findViewById(R.id.menu_popup_menu_body_line).setVisibility(View.GONE);;
        }

        // Using the title string id as the view id lets the shared click listener report which row
        // was tapped without a lookup table.
        layoutButton.setId(nStringId);

        TextView txt = (TextView) layoutButton.findViewById(R.id.youtube_privacy_body_01);
        txt.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        txt.setText(mContext.getResources().getText(nStringId));

        TextView txt1 = (TextView) layoutButton.findViewById(R.id.youtube_privacy_body_02);
        txt1.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        txt1.setText(mContext.getResources().getText(nStringId2));

        ImageView selectedView = (ImageView) layoutButton.findViewById(R.id.youtube_privacy_select_item);

        // Rows at any other position keep the default image from the item layout.
        if(nPosition == mSelectedRadio){
            selectedView.setImageResource(R.drawable.img_radio_pre_n);
        }

        return layoutButton;
    }

    private void checkOnClick(int which) {
        if (mListener != null) {
            mListener.onClick(this, which);
        }
    }

    /**
     * Popup 이 Dismiss 되었을때 호출되는 기본 콜백 메서드
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Popup 이 파기되었을때 호출되는 기본 콜백 메서드
     */
    @Override
    public void destroy() {
        super.destroy();
    }
}
