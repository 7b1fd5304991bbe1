/*
 * Supplies the pages of a notice popup pager, one page per entry of a list that may hold
 * NoticeListMemberDataSet or UBMsUBoxNoticeListPopupInfoSet objects. The pager sees three times as
 * many positions as there are entries, or one position when the single-page flag is set. A modulo
 * folds each position back onto an entry, so the same entries repeat as the user swipes. Each page
 * is inflated from one layout and shows either a title with text or an image loaded by a
 * background task, chosen per entry. Taps on the image, text or OK button open a web page or
 * another screen according to the entry's link type, then ask the registered listener to dismiss
 * the popup, so setNotiAdapterListener must be called before any page can be tapped.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ScreenNumber;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.galleryviewer.UBCustomViewPager;
import lg.uplusbox.controller.galleryviewer.UBCustomViewPagerAdapter;
import lg.uplusbox.model.network.mymedia.dataset.NoticeListMemberDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListPopupInfoSet;

public class CommonDialogViewPagerAdapter extends UBCustomViewPagerAdapter {
	
	/**
	 * TextType and ImageType select what a page shows; AdminNotiType is compared with the notice
	 * type passed to the constructor.
	 */
	public final static int TextType = 1;
	public final static int ImageType = 2;
	public final static int AdminNotiType = 3;
	public final static int NotiListType = 4;
	/**
	 * Link type codes matched against the entry's link type in the tap handlers; equals is called
	 * on the constant, so a null link type never throws there.
	 */
	private final String LINK_TYPE_NONE = "NONE";
	private final String LINK_TYPE_NOTI = "NOTI";
	private final String LINK_TYPE_EVENT = "EVENT";
	private final String LINK_TYPE_HELP = "HELP";
	private final String LINK_TYPE_URL = "URL";
	private final String LINK_TYPE_APP = "APP";

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Page most recently made primary by the pager, recorded in setPrimaryItem.
	 */
	private FrameLayout mBody = null;
	private ArrayList<Object> mList = null;
	/**
	 * Starts from the constructor's viewType, but instantiateItem overwrites it for each page from
	 * that entry's own image flag.
	 */
	private int mViewType = -1;
	private int mNotiType = -1;
	/**
	 * Told to dismiss the popup after a tap handler finishes without returning early.
	 */
	private AdapterListener infoListener = null;
	
	/**
	 * When true, getCount reports a single page, so only the first entry is shown and no
	 * wrap-around happens.
	 */
	private boolean mOneList;
	
	public interface AdapterListener {
		public void dissmissPop();
	}
	
	/**
	 * The list is stored by reference, so entries the caller changes later are what the pages
	 * read.
	 */
	public CommonDialogViewPagerAdapter(Context context, ArrayList<Object> notismemberlist, int viewType, int notiType, boolean OneList) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = notismemberlist;
		mOneList = OneList;
		mNotiType = notiType;
		// Only 1 and 2 are mapped; any other viewType leaves mViewType at -1 until the first page
		// is built.
		if(viewType == 1)
		{
			mViewType = TextType;
		}
		else if(viewType == 2)
		{
			mViewType = ImageType;
		}
	}
	
	/**
	 * Converts the pager position to a list index before passing it on; with 4 entries, position 9
	 * becomes 9 % 4 = 1.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// 현재 페이지가 변할 때
		if(mList.size() <=0){
			return;
		}
		int real_position = position % mList.size();
		mBody = (FrameLayout)object;
		super.setPrimaryItem(container, real_position, object);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * With 4 entries and mOneList false, the pager gets 12 positions; positions 0, 4 and 8 all
	 * show entry 0, so swiping past the last entry reaches the first again.
	 */
	@Override
	public int getCount() {
		if(mOneList){
			return 1;
		}
		return mList.size()*3;	//무한스크롤을 위해 *3 해준다.
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * Pages are the FrameLayouts returned by instantiateItem, so an identity comparison is enough.
	 */
	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == (FrameLayout)obj;
	}

	/**
	 * The page kind comes from the entry itself: a NoticeListMemberDataSet uses isImagePopup, a
	 * UBMsUBoxNoticeListPopupInfoSet counts as an image only when getIsImg returns "I", and any
	 * other object falls back to text.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// Viewpager각 페이지 작업
		int real_position = position % mList.size();
		boolean isImageNoti = false;
		if(mList.get(real_position) instanceof NoticeListMemberDataSet)
			isImageNoti = ((NoticeListMemberDataSet)mList.get(real_position)).isImagePopup();
		else if(mList.get(real_position) instanceof UBMsUBoxNoticeListPopupInfoSet)
			isImageNoti = "I".equals(((UBMsUBoxNoticeListPopupInfoSet)mList.get(real_position)).getIsImg());
		
		if(isImageNoti) //이미지 공지인 경우 이미지로 나오게 하기
		{
			mViewType = ImageType;
		}
		else
		{
			mViewType = TextType;
		}
		
		View v = null;
		switch (mViewType) {
		case TextType:
		case ImageType:
			v = getPopView(real_position, mViewType);
			break;
		default:
			break;
		}
		((UBCustomViewPager) container).addView(v, 0);
		// The view just added at child index 0 is returned as the page key that isViewFromObject
		// and destroyItem receive later.
		return v;
	}

	/**
	 * Every part of the inflated layout starts hidden; the text block or the image is shown again
	 * further down depending on type, while the OK button and progress bar stay hidden here.
	 */
	private FrameLayout getPopView(int real_position,int type) {

		FrameLayout layout = (FrameLayout)mInflater.inflate(R.layout.common_noti_image_popup_dialog_layout, null);
		UBFontUtils.setGlobalFont(mContext, layout);
		
		final ImageView image = (ImageView)layout.findViewById(R.id.image_popup_image);
		image.setVisibility(View.GONE);
		
		final LinearLayout textPopupLayout = (LinearLayout)layout.findViewById(R.id.text_popup_layout);
		final TextView textPopup = (TextView)layout.findViewById(R.id.text_popup_msg);
		textPopupLayout.setVisibility(View.GONE);
		
		final Button btn_ok = (Button)layout.findViewById(R.id.popup_ok_btn);
		btn_ok.setVisibility(View.GONE);
		
		final ProgressBar progress = (ProgressBar)layout.findViewById(R.id.loading_progress);
		progress.setVisibility(View.GONE);
		
		final LinearLayout notiTitleLayout = (LinearLayout)layout.findViewById(R.id.noti_title_layout);
		final TextView title = (TextView)layout.findViewById(R.id.noti_title);
		notiTitleLayout.setVisibility(View.GONE);
		// Values are copied into final locals so the three click listeners below can capture them;
		// for an entry of neither known type the links stay null and the title and text stay
		// empty.
		final String mLinkType;
		final String mFullTextLink;
		final String mTextLink;
		String imagePopupLink = null;
		String popupLinkType = null;
		String textLink = null;
		String fullTextLink = null;
		String popupTitle = "";
		String textConverted = "";
		if(mList.get(real_position) instanceof NoticeListMemberDataSet){
			NoticeListMemberDataSet noticeListInfoSet = (NoticeListMemberDataSet) mList.get(real_position);
			imagePopupLink		= noticeListInfoSet.getImagePopupLink();
			popupLinkType 		= noticeListInfoSet.getPopupLinktype();
			textLink 			= noticeListInfoSet.getTextLink();
			fullTextLink 		= noticeListInfoSet.getFullTextLink();
			popupTitle 			= noticeListInfoSet.getPopupTitle();
			textConverted 		= noticeListInfoSet.getTextConvertedNewLine();
		}else if(mList.get(real_position) instanceof UBMsUBoxNoticeListPopupInfoSet){
			UBMsUBoxNoticeListPopupInfoSet infoSet = (UBMsUBoxNoticeListPopupInfoSet) mList.get(real_position);
			imagePopupLink 		= infoSet.getImgLink();
			popupLinkType 		= infoSet.getLinkType();
			textLink 			= infoSet.getTextLink();
			fullTextLink 		= infoSet.getFullTextLink();
			popupTitle 			= infoSet.getTitle();
			// Only this type's raw text goes through the "||" conversion; the other type already
			// supplies converted text.
			textConverted 		= getTextConvertedNewLine(infoSet.getText());
		}
		mLinkType = popupLinkType;
		mFullTextLink = fullTextLink;
		mTextLink = textLink;
		// Image tap: NONE does nothing and keeps the popup open. EVENT, URL and NOTI open the
		// common web view with the full link, and NOTI gets the notice title. APP starts whatever
		// intent ScreenNumber resolves from the text link. A null link type is handled like EVENT,
		// and a missing full link returns early without dismissing.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				if (mLinkType != null) {
					if (LINK_TYPE_NONE.equals(mLinkType)) {
						return;
					} else if (LINK_TYPE_EVENT.equals(mLinkType)) {
						// 이벤트 링크
						if (mFullTextLink == null) {
							return;
						}
						Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
						intent.putExtra("web_view_url",mFullTextLink);
						intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
						intent.putExtra("web_view_title", "이벤트");
						mContext.startActivity(intent);
					} else if (LINK_TYPE_APP.equals(mLinkType)) {
						// A null intent starts nothing, but the popup is still dismissed
						// afterwards.
						it = ScreenNumber.getLaunchIntent(mContext, mTextLink);
						if (it != null) {
							mContext.startActivity(it);
						}
					} else if (LINK_TYPE_URL.equals(mLinkType)) {
						// WEB URL 링크
						if (mFullTextLink == null) {
							return;
						}
						Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
						intent.putExtra("web_view_url",mFullTextLink);
						intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
						intent.putExtra("web_view_title", "이벤트");
						mContext.startActivity(intent);
					} else if (LINK_TYPE_NOTI.equals(mLinkType)) {
						// 공지사항 링크
						if (mFullTextLink == null) {
							return;
						}
						Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
						intent.putExtra("web_view_url",mFullTextLink);
						intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
						intent.putExtra("web_view_title", "공지사항");
						mContext.startActivity(intent);
					}
				} else {
					// 이벤트 링크
					if (mFullTextLink == null) {
						return;
					}
					Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
					intent.putExtra("web_view_url",mFullTextLink);
					intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
					intent.putExtra("web_view_title", "이벤트");
					mContext.startActivity(intent);
				}
				// Reached after every branch that did not return early, including a link type that
				// matches none of the constants.
				infoListener.dissmissPop();
			}
		});
		
		// Routes the same way as the image tap, except that NOTI also uses the event title here.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				if (mLinkType != null) {
					if (LINK_TYPE_NONE.equals(mLinkType)) {
						return;
					} else if (LINK_TYPE_EVENT.equals(mLinkType)) {
						// 이벤트 링크
						if (mFullTextLink == null) {
							return;
						}
						Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
						intent.putExtra("web_view_url",mFullTextLink);
						intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
						intent.putExtra("web_view_title", "이벤트");
						mContext.startActivity(intent);
					} else if (LINK_TYPE_APP.equals(mLinkType)) {
						it = ScreenNumber.getLaunchIntent(mContext, mTextLink);
						if (it != null) {
							mContext.startActivity(it);
						}
					} else if (LINK_TYPE_URL.equals(mLinkType)) {
						// WEB URL 링크
						if (mFullTextLink == null) {
							return;
						}
						Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
						intent.putExtra("web_view_url",mFullTextLink);
						intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
						intent.putExtra("web_view_title", "이벤트");
						mContext.startActivity(intent);
					} else if (LINK_TYPE_NOTI.equals(mLinkType)) {
						// 공지사항 링크
						if (mFullTextLink == null) {
							return;
						}
						Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
						intent.putExtra("web_view_url",mFullTextLink);
						intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
						intent.putExtra("web_view_title", "이벤트");
						mContext.startActivity(intent);
					}
				} else {
					// 이벤트 링크
					if (mFullTextLink == null) {
						return;
					}
					Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
					intent.putExtra("web_view_url",mFullTextLink);
					intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
					intent.putExtra("web_view_title", "이벤트");
					mContext.startActivity(intent);
				}
				infoListener.dissmissPop();
			}
		});
		
		// Routes like the image tap but has no NOTI branch, so a NOTI entry falls through to
		// dismissal without opening anything.
		textPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				if (mLinkType != null) {
					if (LINK_TYPE_NONE.equals(mLinkType)) {
						return;
					} else if (LINK_TYPE_EVENT.equals(mLinkType)) {
						// 이벤트 링크
						if (mFullTextLink == null) {
							return;
						}
						// 이벤트 페이지로 이동
						
						Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
						intent.putExtra("web_view_url",mFullTextLink);
						intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
						intent.putExtra("web_view_title", "이벤트");
						mContext.startActivity(intent);
					} else if (LINK_TYPE_APP.equals(mLinkType)) {
						it = ScreenNumber.getLaunchIntent(mContext, mTextLink);
						if (it != null) {
							mContext.startActivity(it);
						}
					} else if (LINK_TYPE_URL.equals(mLinkType)) {
						if (mFullTextLink == null) {
							return;
						}
						// WEB URL 링크
						Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
						intent.putExtra("web_view_url",mFullTextLink);
						intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
						intent.putExtra("web_view_title", "이벤트");
						mContext.startActivity(intent);
					}
				} else {
					if (mFullTextLink == null) {
						return;
					}
					// 이벤트 링크
					// 이벤트 페이지로 이동
					Intent intent = new Intent(mContext, UBCommonWebViewActivity.class);
					intent.putExtra("web_view_url",mFullTextLink);
					intent.putExtra("web_view_type",UBCommonWebViewActivity.WEB_VIEW_EVENT);
					intent.putExtra("web_view_title", "이벤트");
					mContext.startActivity(intent);
								}
				infoListener.dissmissPop();
			}
		});
		
		// 팝업메시지 이미지/텍스트 
		if(mList.size()> 0){
			// Both notice types render the same way: text pages show the title and converted text,
			// and image pages start the download into the image view.
			if(mNotiType == AdminNotiType)
			{
				if(type == TextType){
					notiTitleLayout.setVisibility(View.VISIBLE);
					btn_ok.setVisibility(View.GONE);
					textPopupLayout.setVisibility(View.VISIBLE);
					
					title.setText(popupTitle);
					textPopup.setText(textConverted);
					
				}else if(type == ImageType){
					
					image.setVisibility(View.VISIBLE);
					ImageDownloadAsync loadImage = new ImageDownloadAsync(imagePopupLink, image, progress);
					// Runs on the thread pool, so downloads for several pages can proceed at once
					// instead of waiting behind other AsyncTasks on the serial executor.
					loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				}
			}
			else 
			{
				if(type == TextType){
					notiTitleLayout.setVisibility(View.VISIBLE);
					btn_ok.setVisibility(View.GONE);
					textPopupLayout.setVisibility(View.VISIBLE);
					
					title.setText(popupTitle);
					textPopup.setText(textConverted);
					
				}else if(type == ImageType){
					
					image.setVisibility(View.VISIBLE);
					ImageDownloadAsync loadImage = new ImageDownloadAsync(imagePopupLink, image, progress);
					loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				}
			}
			// The entry is attached as the page's tag so code holding the view can tell which
			// notice it shows.
			layout.setTag(mList.get(real_position));
		}
		return layout;
	}
	
	/**
	 * Removes the same view instantiateItem added; the view itself is the key, so the position is
	 * not used.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((UBCustomViewPager) container).removeView((View) object);
	}
	
	/**
	 * Call only once the pager no longer builds pages, since getPopView needs the inflater.
	 */
	public void clear(){
		mInflater = null;
	}
	
	/**
	 * Replaces any earlier listener; only the latest one is asked to dismiss.
	 */
	public void setNotiAdapterListener(AdapterListener infoListener) {
		this.infoListener = infoListener;
	}
	/**
	 * Loads one popup image off the main thread and hands it to the image view on completion; the
	 * view is held through a SoftReference so the pending task alone does not keep it reachable.
	 */
	private class ImageDownloadAsync extends AsyncTask<Object, Object, Bitmap> {
		SoftReference<ImageView> mSoftImageView = null;
		ProgressBar mSoftProgress = null;
		String mImageUrl = null;
		public ImageDownloadAsync(String imageUrl, ImageView imageView, ProgressBar progress) {
			mSoftImageView = new SoftReference<ImageView>(imageView);
			mSoftProgress = progress;
			mImageUrl = imageUrl;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bit = null;
			// The URL's hashCode, as a decimal string, is passed with the URL, so every repeated
			// page of the same URL passes the same identifier.
			int imageId = mImageUrl.hashCode();
			bit = UBUtils.downloadImageFile(mContext, String.valueOf(imageId), mImageUrl, 10000, false, true);
			return bit;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) 
		{
			// Hidden whether or not the download produced a bitmap.
			mSoftProgress.setVisibility(View.GONE);
			if(mSoftImageView != null)
			{
				// The image is set only if the view is still reachable and the bitmap exists and
				// is not recycled; otherwise the image view stays empty.
				ImageView softImage = mSoftImageView.get();
				if(softImage != null && bitmap != null && !bitmap.isRecycled() )
					softImage.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Turns the "||" marker into line breaks, so "Line one||Line two" becomes two lines; null or
	 * empty input is returned unchanged.
	 */
	public String getTextConvertedNewLine(String msg) {
		String convertedMsg = msg;
		if (!TextUtils.isEmpty(msg)) {
			convertedMsg = msg.replace("||", "\n");
		}

		return convertedMsg;
	}
}
