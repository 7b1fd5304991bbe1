/*
 * Shows a dimmed, translucent dialog that pages through guide screens in a ViewPager, with a radio
 * group above it as a page indicator. init inflates the layout and wires the indicator and pager
 * to follow each other both ways. It then works out the indicator height for the screen density,
 * creates one radio button per data set, and attaches the adapter. Each radio button's id is its
 * page index, so a checked id and a page position can be used in place of each other. The adapter
 * inflates each page from its data set's layout id and adds extra handling for two specific
 * layouts.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

/**
 * Guide popup.
 *
 */
public class CommonGuidePopup extends BaseDialog {

    /** Radio group height (dip) on mdpi and lower screens. **/
    public final static int M_RADIO_GROUP = 60;
    /** Radio group height (dip) on screens above mdpi. **/
    public final static int XH_RADIO_GROUP = 30;

    /**
     * Used both for the radio buttons and by the inner adapter when it inflates pages.
     */
    private LayoutInflater mInflator;
    private RadioGroup mGuideRadioGroup;
    /**
     * One button per guide data set, indexed by page position.
     */
    private RadioButton[] mRadioButton;
    private ViewPager mGuideViewPager;
    private GuidePagerAdapter mGuidePagerAdapter;
    /**
     * Pixel value set in init before the adapter is attached, then subtracted from extra1/extra2
     * when page 1-type layouts are positioned.
     */
    private int mTopRadioGroupHeight = 0;
    private RelativeLayout mLayout;

    public CommonGuidePopup(Context context,
            ArrayList<DialogGuideDataSet> gudieDataList) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        init(gudieDataList);
    }

    private void init(ArrayList<DialogGuideDataSet> guideDataList) {

        /*Popup dimmed*/
        WindowManager.LayoutParams params  = new WindowManager.LayoutParams();
        // These params replace the window attributes: FLAG_DIM_BEHIND with 0.5 dims whatever lies
        // behind the dialog at half strength.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mInflator = LayoutInflater.from(mContext);

        // Inflated with no parent, so setContentView later supplies the root layout params.
        mLayout = (RelativeLayout)mInflator.inflate(R.layout.common_popup_guide_popup_layout, null);
        if(mLayout != null){
            mGuideRadioGroup = (RadioGroup)mLayout.findViewById(R.id.guide_popup_radiogroup);
            mGuideRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Radio button ids equal page indexes (see createRadioButton), so checkedId is
                    // used directly as the page index. It is only applied when it is below the
                    // adapter's page count.
                    if(mGuideViewPager != null && mGuideViewPager.getAdapter() != null
                            && mGuideViewPager.getAdapter().getCount() > checkedId){
                        // Moving the pager fires onPageSelected, which calls check() with the same
                        // id. RadioGroup ignores a check of the id that is already checked, so the
                        // two listeners do not loop.
                        mGuideViewPager.setCurrentItem(checkedId, true);
                    }
                }
            });

            mGuideViewPager = (ViewPager)mLayout.findViewById(R.id.guide_popup_pagerbody);
        }

        if(mGuideViewPager != null){
            /*Paging happens*/
            mGuideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Page position equals the radio button id, so this lights the matching
                    // indicator.
                    mGuideRadioGroup.check(position);
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {}
                @Override
                public void onPageScrollStateChanged(int arg0) {}
            });
        }


        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The density picks the indicator height: a 160 dpi screen gets 60 dip and a 480 dpi
        // screen gets 30 dip.
        int rgheight = M_RADIO_GROUP;
        if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM){ //-160~ => m radio height
            rgheight = M_RADIO_GROUP;
        }else{
            rgheight = XH_RADIO_GROUP;
        }
        mTopRadioGroupHeight = UBUtils.getPxFromDip(mContext, rgheight);


        // Content is set before the empty-list check, so an empty popup is dismissed after it has
        // a view.
        setContentView(mLayout);

        // With a null or empty list, no buttons or adapter are created and the popup closes at
        // once.
        if(guideDataList == null || guideDataList.size() < 1){
            dismiss();
            return;
        }

        // A single page hides the indicator, but its one button is still created below.
        if(guideDataList.size() < 2){
            mGuideRadioGroup.setVisibility(View.GONE);
        }
        setRadioButtons(guideDataList);  //add radio button
        mGuidePagerAdapter = new GuidePagerAdapter(getContext(), guideDataList);
        mGuideViewPager.setAdapter(mGuidePagerAdapter);
        // Selecting id 0 triggers the checked listener, which moves the pager to page 0. Page 0
        // exists because the list is non-empty here.
        mGuideRadioGroup.check(0);
    }

    private void setRadioButtons(ArrayList<DialogGuideDataSet> guideDataList){

        if(guideDataList == null){
            return ;
        }

        // The array size fixes the number of indicator buttons. For three data sets, the ids are
        // 0, 1 and 2.
        mRadioButton = new RadioButton[guideDataList.size()];
        for(int i = 0 ; i < guideDataList.size() ; i++){
            addRadioButton(i, guideDataList.size());
        }
    }

    private void addRadioButton(int idx, int totalIdx){
        mRadioButton[idx] = createRadioButton(idx);
        mGuideRadioGroup.addView(mRadioButton[idx]);
    }

    private RadioButton createRadioButton(int idx){
        // Inflated with no parent, so RadioGroup.addView applies its own layout params.
        RadioButton rb = (RadioButton)mInflator.inflate(R.layout.photo_viewer_popup_radio_item, null);
        rb.setSelected(true);
        rb.setSingleLine(true);
        // The id must equal the page index, because onCheckedChanged passes checkedId straight to
        // setCurrentItem.
        rb.setId(idx);

        return rb;
    }

    /**
     * Builds one page view per data set. The page view itself serves as the key object that
     * ViewPager passes back.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<DialogGuideDataSet> mGuideDataList;
        private Context mContext;

        public GuidePagerAdapter(Context context, ArrayList<DialogGuideDataSet> guideDataList)
        {
            mContext = context;
            mGuideDataList = guideDataList;

        }

        @Override
        public int getCount() {
            // Holds the same list object that was passed to the popup, so clear() below also
            // empties the caller's list.
            return mGuideDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Keys are the FrameLayouts returned by instantiateItem.
            return view == ((FrameLayout)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            FrameLayout item = null;

            if(mGuideDataList != null){
                // May yield null when the data set has no layout; then nothing is added and null
                // becomes the key.
                item = getGuideView(mGuideDataList.get(position));
            }

            if(item != null){
                ((ViewPager)container).addView(item, 0);
            }

            return item;
        }

        /*Content layout by type*/
        private FrameLayout getGuideView(DialogGuideDataSet dataset){
            FrameLayout layout = null;

            /*Forking*/
            if(dataset.mlayout != DialogGuideDataSet.NONE_VALUE){
                // The cast needs the root of the given layout to be a FrameLayout.
                layout = (FrameLayout) mInflator.inflate(dataset.mlayout, null);
            }else{
                UBLog.e("U+Box", "dataset.mlayout == DialogGuideDataSet.NONE_VALUE ..");
            }

            // The first photo guide layout places two images vertically from positions carried in
            // extra1 and extra2.
            if(layout != null && dataset.mlayout == R.layout.common_popup_photo_guide_item1){


                ImageView ivBody01 = (ImageView)layout.findViewById(R.id.guide_popup_item_info_01_left);
                ImageView ivBody02 = (ImageView)layout.findViewById(R.id.guide_popup_item_info_01_right);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.findViewById(R.id.guide_popup_item_info_01_left).getLayoutParams();
                // If the image has no params yet, new wrap-content params anchor it top-left.
                if(layoutParams == null){layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.LEFT);}
                // Example: extra1 = 300 and mTopRadioGroupHeight = 90 give topMargin = 300 - 90 +
                // 15 = 225.
                layoutParams.topMargin = dataset.extra1 - mTopRadioGroupHeight + 15;
                ivBody01.setLayoutParams(layoutParams);


                layoutParams = (FrameLayout.LayoutParams) layout.findViewById(R.id.guide_popup_item_info_01_right).getLayoutParams();
                if(layoutParams == null){layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.RIGHT);}
                // The right image sits 50 px above its given position. Example: extra2 = 400 and a
                // height of 90 give 400 - 90 - 50 = 260.
                layoutParams.topMargin = dataset.extra2 - mTopRadioGroupHeight - 50;
                ivBody02.setLayoutParams(layoutParams);

            }else if(layout != null && dataset.mlayout == R.layout.common_popup_photo_guide_item2){

                ImageButton closeBtn = (ImageButton) layout.findViewById(R.id.guide_popup_item_closebutton);
                closeBtn.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                       // The close button on the second layout dismisses the whole popup, not only
                       // the page.
                       dismiss();
                    }
                });
            }



            return layout;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem (ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((FrameLayout)object);
        }

        /**
         * The pager is not notified here.
         */
        public void clear(){
            if(mGuideDataList != null){
                mGuideDataList.clear();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }


}
