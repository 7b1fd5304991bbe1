/*
 * Runs the extra home tab: a footer banner that cycles through downloaded images, a one-line
 * notice, and a grid of up to four main ads. downloadBannerImage takes banner entries from the
 * host activity and starts one DownloadAsyncTask per entry. Each task appends its bitmap and link
 * data to parallel lists, and the task that completes the count posts a roll message to
 * mHomeHandler. From then on, onFooterRolling shows the next image and reschedules itself.
 * onMainAdRequestComplete fills the notice and ad grid and sends clicks through getMainAdAction,
 * while downloadBannerImageReset cancels tasks and clears the footer state before a new pass.
 */
package lg.uplusbox.controller.home.extra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ScreenNumber;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.home.UBHomeBaseLayout;
import lg.uplusbox.controller.home.listener.UBAccessServerDataListener;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsNoticeListMainBannerDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsNoticeListMainBannerInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListMainAdInfoSet;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.model.statistics.UBactStatisticsApi;

public class UBExtraFragmentLayout extends UBHomeBaseLayout implements
        Handler.Callback {

    /**
     * The only message code handleMessage acts on. It triggers both the first footer display and
     * every later rotation.
     */
    public static final int HANDLER_FOOTER_ROLL_MSG = 0x01;

	private ImageView mUboxBanner = null;

	/**
	 * Index of the footer banner on screen. It starts at -1, so clicks are ignored until the first
	 * roll, and the first roll moves it to 0.
	 */
	private int mFooterPosition = -1;
    private int mBannerPosition = -1;
    /**
     * mFooterList, mFooterLink, mFooterType, mFooterLinkURL and mFooterBubblePopupYN are filled
     * together for each successful download. Index i in every list belongs to one banner, ordered
     * by finish time rather than server order.
     */
    private ArrayList<Bitmap> mFooterList = new ArrayList<Bitmap>();
	private ArrayList<String> mFooterLink = new ArrayList<String>();

    private ArrayList<String> mFooterType = new ArrayList<String>();
    private ArrayList<String> mFooterLinkURL = new ArrayList<String>();
    private ArrayList<String> mFooterBubblePopupYN = new ArrayList<String>();

    private ArrayList<String[]> mBannerList = new ArrayList<String[]>();

	private Animation mAnimBannerIn = null;

	private Animation mAnimBannerOut = null;

	/**
	 * Counts finished download tasks, including ones whose image came back null. It is reset only
	 * in downloadBannerImageReset.
	 */
	private int mFooterImgCount = 0;

	/**
	 * Number of footer entries in the latest downloadBannerImage pass. The tasks compare their
	 * finish count against it.
	 */
	private int mFooterTotalCount = 0;

	private UBExtraAdapter<Integer> mAppAdapter = null;

    private GridView mainAdList = null;

    private UBExtraAdapter<UBMsUBoxNoticeListMainAdInfoSet> mMainAdAdapter = null;

    /**
     * Holds at most four non-notice ads, sorted by position. The grid adapter and the item click
     * listener both index this same list.
     */
    protected ArrayList<UBMsUBoxNoticeListMainAdInfoSet> mMainAdInfoSetArrayList = new ArrayList<UBMsUBoxNoticeListMainAdInfoSet>();

    private TextView mNoticeTxt = null;

    private UBExtraFragment.onServerRequestListener mServerRequestListener = null;
    private UBAccessServerDataListener mServerDataListener = null;
    private ArrayList<UBMsNoticeListMainBannerInfoSet> mBannerInfoList = null;
    /**
     * Tasks started by downloadBannerImage, kept so that a reset can cancel them.
     */
    ArrayList<DownloadAsyncTask> mDownloadAsyncList = new ArrayList<DownloadAsyncTask>();

    public UBExtraFragmentLayout(FragmentActivity activity, View view,
			final UBExtraFragment.onServerRequestListener listener) {
		super(view);
		mActivity = activity;
		mServerRequestListener = listener;
		// mActivity must already be set at this point, because init uses it for fonts, the Wi-Fi
		// check and the listener cast.
		init();
    }

    @Override
	protected void init() {
		UBFontUtils.setGlobalFont(mActivity, (ViewGroup) findViewById(R.id.extra_main));
        mainAdList = (GridView) mRootView.findViewById(R.id.main_ad);

        mUboxBanner = (ImageView) mRootView.findViewById(R.id.ubox_banner);
		mUboxBanner.setOnClickListener(mClickListener);

        mNoticeTxt = (TextView) mRootView.findViewById(R.id.noticeTxt);
        mNoticeTxt.setMaxLines(1);
        ScrollView mScrollView = (ScrollView) findViewById(R.id.scroll);
        mScrollView.fullScroll(ScrollView.FOCUS_UP);

		// Without Wi-Fi, prepares an adapter of four default launcher icons.
		if (!UBUtils.isNetworkEnableWifi(mActivity)) {
			final ArrayList<Integer> appIconList = new ArrayList<Integer>();
			for (int i = 0; i < 4; i++) {
				appIconList.add(Integer.valueOf(R.drawable.icon_more_launcher_default_n));
			}
			mAppAdapter = new UBExtraAdapter<Integer>(mActivity, 0, appIconList, 1);
			mAppAdapter.notifyDataSetChanged();
		}

		// Server data is reachable only when the host activity implements this interface.
		// Otherwise downloadBannerImage returns at once.
		if(mActivity instanceof UBAccessServerDataListener){
			mServerDataListener = (UBAccessServerDataListener) mActivity;
		}
        mainAdList.setFocusable(false);

	}

	/**
	 * mFooterPosition is left as it is. After the lists are emptied, the banner click bounds check
	 * ignores the stale index, and the next roll wraps it back to 0.
	 */
	public void downloadBannerImageReset(){
		if(mDownloadAsyncList != null){
			int listSize = mDownloadAsyncList.size();
			for(int i = 0; i< listSize; i++){
				DownloadAsyncTask task = mDownloadAsyncList.get(i);
				task.cancel(true);
			}
			mDownloadAsyncList.clear();
		}
		if(mFooterList != null){
			mFooterList.clear();
		}
		if(mFooterLink != null){
			mFooterLink.clear();
		}
		if(mFooterType != null){
			mFooterType.clear();
		}
		if(mFooterLinkURL != null){
			mFooterLinkURL.clear();
		}
		if(mFooterBubblePopupYN != null){
			mFooterBubblePopupYN.clear();
		}
		if(mBannerList != null){
			mBannerList.clear();
		}
		mFooterImgCount = 0;
	}

	public void downloadBannerImage(){
		if(mServerDataListener == null){
			return;
		}

		// Server data slot 0 is cast to the main banner dataset, so a different type in that slot
		// raises ClassCastException.
		UBMsNoticeListMainBannerDataSet dataSet = (UBMsNoticeListMainBannerDataSet) mServerDataListener.getServerData(0);
        if (dataSet != null) {
			mBannerInfoList = dataSet.getBannerFooter();
			if(mBannerInfoList != null){
				// Set before any task starts, so the finish check compares against the full count.
				// With three entries, tasks 0 to 2 run, and whichever finishes third sees 3 == 3
				// and posts the roll.
				mFooterTotalCount = mBannerInfoList.size();
				for(int i = 0; i < mBannerInfoList.size(); i++ ){
					UBLog.e("", "download banner img path:"+mBannerInfoList.get(i).getFileFullPath());
					// getBannerLink is passed both as the click link and as mLinkURL, which the
					// click listener uses as a package name for APP banners. This constructor
					// leaves mImageId null.
					DownloadAsyncTask task = new DownloadAsyncTask(i, mBannerInfoList.get(i).getFileFullPath(), mBannerInfoList.get(i).getBannerLink(),
							mBannerInfoList.get(i).getBannerLinkType(), mBannerInfoList.get(i).getBannerLink(), mBannerInfoList.get(i).getBubblePopupYn());
					mDownloadAsyncList.add(task);
					task.execute();
				}
			}
		} else {
			UBLog.e("", "downloadBannerImage dataSet is null");
		}
	}

    /**
     * MainAD
     *
     * @param adList
     */
    public void onMainAdRequestComplete(ArrayList<UBMsUBoxNoticeListMainAdInfoSet> adList) {
        // An empty list leaves the previous notice and ads on screen unchanged.
        if (adList.size() > 0) {
            mMainAdInfoSetArrayList.clear();
            if(mMainAdAdapter != null) {
                mMainAdAdapter.clear();
            }
            for (final UBMsUBoxNoticeListMainAdInfoSet info : adList) {
                // A TXT entry sets the notice text and its click action. If there are several, the
                // last one wins.
                if ("TXT".equals(info.getPosition())) {// 공지사항
                    mNoticeTxt.setText(info.getTitle());
                    mNoticeTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = null;
                            // ASETOUT launches or installs the app directly. Other types go
                            // through getMainAdAction with position -1, which skips its ASETOUT
                            // branch because that branch needs a grid index.
                            if ("ASETOUT".equals(info.getLinkType())) {
                                UBUtils.launchOrInstallApp(mActivity,info.getExecuteUrl(),info.getPlayStoreUrl(),info.getUStoreUrl(),info.getInstallImg());
                            } else {
                                intent = getMainAdAction(info.getLinkType(), info.getLinkUrl(),-1);
                            }
                            if (null != intent) {
                                mActivity.startActivity(intent);
                            }
                        }
                    });
                }else{// 공지사항 제외 하고 4개만 담는다.
                    // Keeps the first four non-notice entries in the order they arrive and drops
                    // the rest.
                    if(mMainAdInfoSetArrayList.size()<4) {
                        mMainAdInfoSetArrayList.add(info);
                    }
                }
            }

            // Sorting happens after trimming, so the grid shows the first four entries received,
            // reordered, not the four lowest positions overall.
            Collections.sort(mMainAdInfoSetArrayList, myComparator);
            // A new adapter over the same list replaces any earlier one on each call.
            mMainAdAdapter = new UBExtraAdapter<UBMsUBoxNoticeListMainAdInfoSet>(mActivity, 0, mMainAdInfoSetArrayList, 4);
            mainAdList.setAdapter(mMainAdAdapter);
            mainAdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position indexes mMainAdInfoSetArrayList, the list backing the
                    // adapter, so the data read matches the cell tapped.
                    final String linkUrl=mMainAdInfoSetArrayList.get(position).getLinkUrl();
                    final String linkType=mMainAdInfoSetArrayList.get(position).getLinkType();

                    //예외. linkUrl 409면 LINKTYPE : APP 앱 업로드 미지원 단말 팝업
                    if(linkUrl.equalsIgnoreCase("409")&&linkType.equalsIgnoreCase("APP")){
                        UBUtils.showUploadUnSupportPopup(mActivity);
                    }else {
                        Intent intent = getMainAdAction(linkType, linkUrl, position);
                        if (null != intent) {
                            mActivity.startActivity(intent);
                        }
                    }

                }
            });
        }
    }

    /**
     * Builds the intent for a main ad link; returns null when there is nothing to start.
     */
	private Intent getMainAdAction(String linkType, String linkUrl, int position){
		String logMessage = "position : " + position + ", lineType : "
						  + linkType + ", linkUrl : " + linkUrl;
        Intent intent =  null;
		UBLog.i(null, logMessage);
		// A switch on a null String throws NullPointerException. A type matching no case leaves
		// intent null.
		switch (linkType) {
            case "NOTI":
                // The notice URL gets device and notice-type query parameters appended with "&",
                // so linkUrl is expected to already carry a query string.
                if(!TextUtils.isEmpty(linkUrl)){
                    // 공지사항
                    intent = UBUtils.makeIntentWebViewActivity(mActivity, mActivity.getString(R.string.notice), linkUrl+"&deviceType=A&appnoticeType=U", UBCommonWebViewActivity.WEB_VIEW_NOTICE);
                }else{
                    UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
                }
                break;
            case "EVENT":
                if(!TextUtils.isEmpty(linkUrl)){
                    // 이벤트
                    String url = linkUrl + "&deviceType=A&imoryId=" + UBUtils.getMyImoryId(mActivity, true);
                    intent = UBUtils.makeIntentWebViewActivity(mActivity, mActivity.getString(R.string.event), url, UBCommonWebViewActivity.WEB_VIEW_EVENT);
                    intent.putExtra("web_view_come_extra", true);
                }else{
                    UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
                }
                break;
            case "HELP":
                if(!TextUtils.isEmpty(linkUrl)){
                    // 고객 센터
                    String url = linkUrl;
                    intent = UBUtils.makeIntentWebViewActivity(mActivity, mActivity.getString(R.string.setting_advice_title), url, UBCommonWebViewActivity.WEB_VIEW_ADVICE_AND_INQUIRY);
                }else{
                    UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
                }
                break;
            case "ASET":
                if(!TextUtils.isEmpty(linkUrl)){
                    // PlayStore
                    String url = linkUrl;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }else{
                    UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
                }
                break;
            case "URL":
                if(!TextUtils.isEmpty(linkUrl)){
                    // 웹사이트
                    String url;
                    if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://"))
                        url = "http://" + linkUrl;
                    else
                        url = linkUrl;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }else{
                    UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
                }
                break;
            case "APP":
                if(!TextUtils.isEmpty(linkUrl)){
                    // 클라우드 SNS앱
                    intent = ScreenNumber.getLaunchIntent(mActivity,linkUrl);
                }else{
                    UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
                }
                break;
            // This branch acts directly and returns null. It needs a valid grid position, and with
            // -1 (notice clicks) it does nothing.
            case "ASETOUT":
                // 설치파일
                if(position != -1){
                    UBUtils.launchOrInstallApp(mActivity, mMainAdInfoSetArrayList.get(position).getExecuteUrl(), mMainAdInfoSetArrayList.get(position).getPlayStoreUrl(), mMainAdInfoSetArrayList.get(position).getUStoreUrl(), mMainAdInfoSetArrayList.get(position).getInstallImg());
                }
		}
        return intent;
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
            Intent i = null;
			if (id == R.id.ubox_banner) {
				// Guards against clicks before the first roll and after a reset. Since all five
				// lists grow together, one bounds check covers every get below.
				if (mFooterList == null || mFooterPosition < 0 || mFooterPosition >= mFooterList.size()) {
					return;
				}
                UBactStatisticsApi.checkStatisticsLog(mActivity,"115");
                String url = mFooterLink.get(mFooterPosition);
                String type = mFooterType.get(mFooterPosition);
                String packageName = mFooterLinkURL.get(mFooterPosition);
                String bubblePopupYn = mFooterBubblePopupYN.get(mFooterPosition);
                UBLog.d(null, "Footer Url = " + url);
                // The combined log event is sent only for banners flagged "Y", before the click
                // target is resolved.
                if("Y".equals(bubblePopupYn)){
                    UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_AD_MAIN_FOOTER_BANNER);
                }
                // EVENT and URL footer banners open the web view with the raw link. No query
                // parameters are added here, unlike getMainAdAction.
                if (type.equals("EVENT") || type.equals("URL")) {
                    if(TextUtils.isEmpty(url)){
                        return;
                    }

                    i = new Intent(mActivity, UBCommonWebViewActivity.class);
                    i.putExtra("web_view_url", url);
                    i.putExtra("web_view_type", 0);
                    i.putExtra("web_view_title", mActivity.getResources().getString(R.string.event));
				} else if (type.equals("APP") && packageName != null) {
                    i = ScreenNumber.getLaunchIntent(mActivity,packageName);
				}
			}
            // Any exception from starting the activity is caught and discarded, so a target that
            // cannot open leaves the screen unchanged.
            if(i != null)try{mActivity.startActivity(i);}catch(Exception e){e.getMessage();};
		}
	};

	/**
	 * Downloads one footer banner image and starts the footer rolling once all are loaded.
	 */
	private class DownloadAsyncTask extends AsyncTask<Object, Object, Object> {

		private int mSeqId = 0;

		/**
		 * Set only by the four-argument constructor, and only when a non-empty type is given. It
		 * is passed to downloadImageFile as the image id.
		 */
		private String mImageId = null;

		private String mLink = null;

		private String mUrl = null;

        private String mType;

        private String mLinkURL;

		private String mBubblePopupYN;


        /**
         * Stores the type only as the image id and leaves mType, mLinkURL and mBubblePopupYN null.
         */
        public DownloadAsyncTask(int seq, String imageUrl, String url, String type) {
            mSeqId = seq;
            mUrl = imageUrl;
            mLink = url;
            if (null != type && !type.isEmpty()) {
                mImageId = type;
            }
        }

        /**
         * Leaves mImageId null and keeps the link type, package link and bubble flag for the click
         * listener.
         */
        public DownloadAsyncTask(int seq, String imageUrl,
                                 String url, String type,String linkURL, String bubblePopupYN) {
            mSeqId = seq;
            mUrl = imageUrl;
            mLink = url;
            mType = type;
            mLinkURL = linkURL;
			mBubblePopupYN = bubblePopupYN;
        }

		@Override
		protected Object doInBackground(Object... arg0) {
			Bitmap bitmap = UBUtils.downloadImageFile(mActivity, mImageId, mUrl, 10000, false, true);

			// A task whose sequence id is not below the current total returns without counting
			// toward completion.
			if (mSeqId >= mFooterTotalCount) {
				return null;
			}
			// Counted before the null check, so failed downloads still finish the pass. With three
			// banners and one failure, the count reaches 3, the lists hold two banners, and
			// rolling starts.
			mFooterImgCount++;
			try {
				if (null != bitmap) {
					if (mFooterList != null) {
						mFooterList.add(bitmap);
						mFooterLink.add(mLink);
						mFooterType.add(mType);
						mFooterLinkURL.add(mLinkURL);
						mFooterBubblePopupYN.add(mBubblePopupYN);
					}
				}
			} catch (IndexOutOfBoundsException ex) {
				return null;
			}
			// Only the task that makes the counts equal posts the roll. The hasMessages check
			// stops a second roll loop from starting if one is already queued.
			if (mFooterImgCount == mFooterTotalCount) {
				if (mFooterList != null && mFooterList.size() > 0) {
					if (mHomeHandler != null && !mHomeHandler.hasMessages(HANDLER_FOOTER_ROLL_MSG))
						mHomeHandler.sendEmptyMessageDelayed(HANDLER_FOOTER_ROLL_MSG, 0L);
				}
			}
			return null;
		}

	}

	/**
	 * Returns true for every message, marking it handled whether or not its code is known.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_FOOTER_ROLL_MSG:
			onFooterRolling();
			break;

		default:
			break;
		}
		return true;
	}
	/**
	 * Each call advances one banner and wraps at the end. With three images, position 2 becomes 3
	 * and is reset to 0, while -1 becomes 0 on the first call.
	 */
	public void onFooterRolling() {
		// With no images, nothing is shown and no next roll is scheduled, which ends the loop.
		if (mFooterList == null || mFooterList.size() == 0) {
			return;
		}
		if (mFooterPosition < 0) {
			mFooterPosition = 0;
		} else {
			mFooterPosition++;
			if (mFooterPosition >= mFooterList.size()) {
				mFooterPosition = 0;
			}
		}
		mUboxBanner.setImageBitmap(mFooterList.get(mFooterPosition));
		// Schedules the next rotation 4.5 seconds later unless one is already queued, so repeated
		// calls never stack timers.
		if (!mHomeHandler.hasMessages(HANDLER_FOOTER_ROLL_MSG))
			mHomeHandler.sendEmptyMessageDelayed(HANDLER_FOOTER_ROLL_MSG, 4500);
	}

	/**
	 * Handler(Callback) binds to the looper of the thread that constructs this layout and routes
	 * messages to handleMessage.
	 */
	public Handler mHomeHandler = new Handler(this);

    /**
     * Sorts main ads by their position code.
     */
    private Comparator<UBMsUBoxNoticeListMainAdInfoSet> myComparator = new Comparator<UBMsUBoxNoticeListMainAdInfoSet>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(UBMsUBoxNoticeListMainAdInfoSet obj1, UBMsUBoxNoticeListMainAdInfoSet obj2) {
            // Positions are compared as text under the default-locale collator, not as numbers, so
            // "10" sorts before "2".
            return collator.compare(obj1.getPosition(), obj2.getPosition());
        }
    };
}
