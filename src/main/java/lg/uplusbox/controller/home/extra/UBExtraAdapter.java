/*
 * Builds list rows for recommended apps and main ads, picking one of three row builders by the
 * view type fixed at construction. Each builder reuses convertView when one is given, otherwise
 * inflates its own layout. It then fills the row from the element at that position, cast to the
 * type the view type expects. Images load through the cloud-storage UBImageFetcher. In the full
 * app list, each row's button passes the item's execute, Play Store and uStore URLs to the
 * registered OnButtonClickListener.
 */
package lg.uplusbox.controller.home.extra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListMainAdInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListRecomAppInfoSet;

/**
 *  "더보기"화면 앱 추천, 메인광고 adapter
 */

public class UBExtraAdapter<T> extends ArrayAdapter<T> {
    private Context mContext = null;
    /**
     * Holds the same list reference given to the constructor and to ArrayAdapter. Its element type
     * must match the view type, because each row builder casts elements without checking.
     */
    private ArrayList<T> mArrayList = new ArrayList<>();
    /**
     * Set once in the constructor; getView only recognises the four VIEW_ constants declared
     * below.
     */
    private int mViewType = -1;

    /**
     * One fetcher serves every row for icons and ad images. The extra completion listener is
     * attached to it only while UBUtils.mExtra is true.
     */
    private UBImageFetcher mImageFetcher;

    public UBExtraAdapter(Context context, int resource, ArrayList<T> objects, int viewType) {
        super(context, resource, objects);
        this.mContext = context;
        this.mViewType = viewType;
        this.mArrayList = objects;
        mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
    }

    /**
     * Types 1 and 2 share the compact item layout: 1 takes Integer drawable ids and hides the
     * name, 2 takes recommended-app info sets. Type 3 uses the full layout with a description and
     * a button. Type 4 shows one ad image per row.
     */
    public static final int VIEW_DEFAULT_APP_LIST = 1;
    public static final int VIEW_SHORT_APP_LIST = 2;
    public static final int VIEW_ALL_APP_LIST = 3;
    public static final int VIEW_MAIN_AD_LIST = 4;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView goes to the builder, which reuses it instead of inflating whenever it is not
        // null.
        View view = convertView;
        if (mViewType == VIEW_SHORT_APP_LIST) {
            view = showShortRecomAppList(position, convertView, parent, true);
        } else if (mViewType == VIEW_DEFAULT_APP_LIST) {
            view = showShortRecomAppList(position, convertView, parent, false);
        } else if (mViewType == VIEW_ALL_APP_LIST) {
            view = showAllRecomAppList(position, convertView, parent);
        } else if (mViewType == VIEW_MAIN_AD_LIST) {
            view = showMainAdList(position, convertView, parent);
        }

        UBFontUtils.setGlobalFont(mContext, view);
        return view;
    }


    /**
     * 짧은 형식의 listview가 보여질 수 있도록 view setting
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View showShortRecomAppList(int position, View convertView, ViewGroup parent, boolean isShortListView) {
        View view = null;
        ImageView imgAppIcon = null;
        TextView txtAppName = null;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.ub_extra_recom_item, parent, false);
        } else {
            view = convertView;
        }

        UBFontUtils.setGlobalFont(mContext, view);

        imgAppIcon = (ImageView) UBAdapterUtil.getAdapterView(view, R.id.app_icon);
        txtAppName = (TextView) UBAdapterUtil.getAdapterView(view, R.id.app_name);
        // The name is made visible first because the default branch hides it, so a recycled row
        // from either branch is reset before it is filled.
        txtAppName.setVisibility(View.VISIBLE);

        // 개발환경이 라이브가 아닌 경우는 로고없는 기본이미지로 노출.
        if (UBUtils.mExtra) {
            // UBExtraFragment sets UBUtils.mExtra when its tab becomes visible. When the tab is
            // left, it clears the flag and detaches this listener, so the fallback icon only
            // applies on the more screen.
            mImageFetcher.setImageLoadingCompleteListener(mUBImageLoadingExtraCompleteListener);
        }

        if (mArrayList != null) {
            if (isShortListView) {
                final UBMsUBoxNoticeListRecomAppInfoSet item = (UBMsUBoxNoticeListRecomAppInfoSet) mArrayList.get(position);
                if (item != null) {
                    mImageFetcher.loadImage(imgAppIcon, item.getImgPath(), true);
                    txtAppName.setText(item.getTitle());
                }
            } else {
                // In the default list each element is an Integer drawable resource id, unboxed
                // here; a null element would throw on unboxing.
                final int rawId = (Integer) mArrayList.get(position);
                imgAppIcon.setImageResource(rawId);
                txtAppName.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * 이미지 로딩이 완료되지 않았을 때 NETWORK_HOST_SET 이 1이면 기본 아이콘 표시
     */
    private UBImageWorker.UBImageLoadingExtraCompleteListener mUBImageLoadingExtraCompleteListener = new UBImageWorker.UBImageLoadingExtraCompleteListener() {
        @Override
        public void onSucceededImageLoading(View v, boolean completed) {
            // v is cast to ImageView, so this relies on the fetcher reporting the ImageView it
            // loaded into. A completed load leaves the fetched image as it is.
            if (completed == false) {

                if (UBBuildConfig.NETWORK_HOST_SET == 1) {
                    ((ImageView) v).setImageResource(R.drawable.img_more_appicon_w_stroke);
                }
            }
        }
    };

    /**
     * 전체 형식의 listview가 보여질 수 있도록 view setting
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View showAllRecomAppList(int position, View convertView, ViewGroup parent) {
        View view = null;
        ImageView imgAppIcon = null;
        TextView txtAppName = null;
        TextView txtAppDescrip = null;
        Button btnExecute = null;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.ub_extra_all_recom_item, parent, false);
        } else {
            view = convertView;
        }

        imgAppIcon = (ImageView) UBAdapterUtil.getAdapterView(view, R.id.app_icon);
        txtAppName = (TextView) UBAdapterUtil.getAdapterView(view, R.id.app_name);
        txtAppDescrip = (TextView) UBAdapterUtil.getAdapterView(view, R.id.app_description);
        btnExecute = (Button) UBAdapterUtil.getAdapterView(view, R.id.execute_button);

        if (mArrayList != null) {
            final UBMsUBoxNoticeListRecomAppInfoSet item = (UBMsUBoxNoticeListRecomAppInfoSet) mArrayList.get(position);
            if (item != null) {
                mImageFetcher.loadImage(item.getImgPath(), imgAppIcon, true);
                txtAppName.setText(item.getTitle());
                txtAppDescrip.setText(item.getText());
                // The execute URL is passed as the package to check, and the check runs on every
                // bind. A later install or removal therefore shows up the next time the row is
                // drawn.
                boolean isInstalled = UBUtils.getInstalledPackage(mContext, item.getExecuteUrl());

                // Both branches set background, label, text colour and click listener, so a
                // recycled row keeps no button state from its previous item. Example: a row first
                // bound to an installed app, then reused for an app that is not installed, gets
                // the install style and the install callback.
                if (isInstalled == true) {
                    btnExecute.setBackgroundResource(R.drawable.btn_action_selector);
                    btnExecute.setText(R.string.common_dialog_button_action);
                    btnExecute.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    final String executeUrl = item.getExecuteUrl();
                    final String playStoreUrl = item.getPlayStoreUrl();
                    final String uStoreUrl = item.getUStoreUrl();
                    onActionButtonClickListener(btnExecute, executeUrl, playStoreUrl, uStoreUrl);

                } else {
                    btnExecute.setBackgroundResource(R.drawable.btn_install_selector);
                    btnExecute.setText(R.string.common_dialog_button_setup);
                    btnExecute.setTextColor(ContextCompat.getColor(mContext, R.color.btn_install_text_color_selector));
                    final String executeUrl = item.getExecuteUrl();
                    final String playStoreUrl = item.getPlayStoreUrl();
                    final String uStoreUrl = item.getUStoreUrl();
                    onInstallButtonClickListener(btnExecute, executeUrl, playStoreUrl, uStoreUrl);
                }
            }
        }

        return view;
    }

    private View showMainAdList(int position, View convertView, ViewGroup parent) {
        View view = null;
        ImageView imgMainAd = null;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.ub_extra_main_ad_item, parent, false);
        } else {
            view = convertView;
        }

        imgMainAd = (ImageView) UBAdapterUtil.getAdapterView(view, R.id.main_ad_img);

        if (mArrayList != null) {
            // Each ad row casts its element to the main-ad info set and loads its image path into
            // the row's single ImageView.
            final UBMsUBoxNoticeListMainAdInfoSet item = (UBMsUBoxNoticeListMainAdInfoSet) mArrayList.get(position);
            if (item != null) {
                mImageFetcher.loadImage(item.getImgPath(), imgMainAd);
            }
        }

        return view;
    }

    /**
     * Read when a button is clicked, not when the row is bound. A listener set after rows are
     * bound still receives clicks; while it is null, clicks do nothing.
     */
    private OnButtonClickListener mButtonClickListener;

    public interface OnButtonClickListener {
        void onInstallButtonClick(String executeUrl, String playStoreUrl, String uStoreUrl);

        void onActionButtonClick(String executeUrl, String playStoreUrl, String uStoreUrl);
    }

    public void setOnButtonClickListener(OnButtonClickListener l) {
        this.mButtonClickListener = l;
    }

    /**
     * Replaces any click listener already on the button and captures the three URLs, so a click
     * reports the item the row showed when it was last bound.
     */
    public void onInstallButtonClickListener(Button btn, final String ExecuteUrl, final String playStoreUrl, final String uStoreUrl) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mButtonClickListener != null) {
                    mButtonClickListener.onInstallButtonClick(ExecuteUrl, playStoreUrl, uStoreUrl);
                }
            }
        });
    }

    /**
     * Follows the same pattern as the install variant but reports through onActionButtonClick;
     * showAllRecomAppList uses it only for apps found to be installed.
     */
    public void onActionButtonClickListener(Button btn, final String executeUrl, final String playStoreUrl, final String uStoreUrl) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mButtonClickListener != null) {
                    mButtonClickListener.onActionButtonClick(executeUrl, playStoreUrl, uStoreUrl);
                }
            }
        });
    }
}
