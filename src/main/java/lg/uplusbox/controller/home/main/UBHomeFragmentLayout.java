/*
 * Drives the home screen's storage panel: it wires click targets, shows per-category file counts,
 * draws used and total storage as six digit images each, picks size-unit icons, and plays a
 * seasonal background animation whose last frame reflects the usage level. init runs from the
 * constructor and must complete before any setter, because the setters index into the typed arrays
 * and views it obtains there. Clicks on most targets pass through a shared listener that forwards
 * only the view id to the registered ActivityClickListener. mLastUsageRatio is shared by the digit
 * setters and setStorageGroundBG to skip redraws for an unchanged ratio. destroy releases
 * drawables and typed arrays and must be the last call.
 */
package lg.uplusbox.controller.home.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ScreenNumber;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.home.UBHomeBaseLayout;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.home.listener.UBOnClickListener;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListMainAdInfoSet;

public class UBHomeFragmentLayout extends UBHomeBaseLayout {
	/**
	 * Returned by setStorageGroundBG when the usage ratio is null or zero, in place of a computed
	 * level.
	 */
	public final static int DEFAULT_BG_LEVEL_LOGOUT_STATE = 6;
	/**
	 * Last level computed by setStorageGroundBG for a nonzero ratio; the zero or null path returns
	 * the constant above and leaves this unchanged.
	 */
	private int mLevel = 0;
	/**
	 * Written only by setStorageGroundBG; the three digit setters compare against it and return
	 * early on an equal value.
	 */
	private Double mLastUsageRatio = null;
	private View mHomeMainLogOutView = null;
	private ImageView mQuotaSize = null;
	private ImageView mTotalQuotaSize = null;
	private ImageView mTotalDotImage = null;
	private TextView mLoginTextView = null;
	private TextView mMainNoticeTextView = null;
	private FrameLayout mMainNoticeFrameLayout = null;
	private UBHomeMainActivity.ActivityClickListener mActionListener = null;
    private TypedArray mStorageBDigitArray = null;
    private TypedArray mStorageSDigitArray = null;
    private TypedArray mStorageBottomGroundBGArray = null;
    private TextView mPhotoFilesCount = null;
    private TextView mVideoFilesCount = null;
    private TextView mMusicFilesCount = null;
    private TextView mDocFilesCount = null;
    /**
     * Six digit images, most significant first; index 5 is the rightmost digit.
     */
    private ImageView[] mUseDigitsArray = new ImageView[6];
	private ImageView[] mTotalDigitsArray = new ImageView[6];
    private UBOnClickListener mClickListener = null;
    private AnimationDrawable mAniBottom = null;
    /**
     * Set true by startAnimation; once set, each new animation built by setStorageGroundBG starts
     * immediately instead of waiting.
     */
    private boolean mIsStopAnimation = false;
    /**
     * Duration in milliseconds of every frame added to the background animation.
     */
    private int mHomeAnimationDur = 250;
    private UBMsUBoxNoticeListMainAdInfoSet mMainNoticeInfoSet  = null;


	public UBHomeFragmentLayout(FragmentActivity activity, View rootView) {
        super(rootView);
        mActivity = activity;
        init();
    }

	@Override
	protected void init() {
		UBFontUtils.setGlobalFont(mActivity, mRootView);

        // Shared by most click targets: clicks are dropped while isEnableClick is false, and
        // otherwise only the view id reaches mActionListener, which is read at click time, so a
        // listener registered after init still receives clicks.
        mClickListener = new UBOnClickListener() {
            @Override
            public void onClick(View v) {
            	if(!isEnableClick())
                    return;

            	super.onClick(v);

                if(mActionListener != null) {
                	mActionListener.onClickListener(v.getId());
                }
            }
        };

        findViewById(R.id.photo_cloud).setOnClickListener(mClickListener);
        findViewById(R.id.video_cloud).setOnClickListener(mClickListener);
        findViewById(R.id.music_cloud).setOnClickListener(mClickListener);
        findViewById(R.id.doc_cloud).setOnClickListener(mClickListener);
        findViewById(R.id.trash_parent_layout).setOnClickListener(mClickListener);
        findViewById(R.id.home_recycle).setOnClickListener(mClickListener);
        findViewById(R.id.home_add_storage).setOnClickListener(mClickListener);
        mMainNoticeTextView  = (TextView)findViewById(R.id.main_notice_txt);
        mMainNoticeFrameLayout = (FrameLayout) findViewById(R.id.main_notice);
        // This listener is replaced by setTextMainNotice, after which notice clicks no longer
        // reach mActionListener.
        mMainNoticeFrameLayout.setOnClickListener(mClickListener);
        mLoginTextView = (TextView)findViewById(R.id.login_text);
        mLoginTextView.setOnClickListener(mClickListener);
        mPhotoFilesCount = (TextView)findViewById(R.id.photo_files_count);
        mVideoFilesCount = (TextView)findViewById(R.id.video_files_count);
        mMusicFilesCount = (TextView)findViewById(R.id.music_files_count);
        mDocFilesCount = (TextView)findViewById(R.id.doc_files_count);

        mUseDigitsArray[0] = (ImageView)findViewById(R.id.first_digit);
        mUseDigitsArray[1] = (ImageView)findViewById(R.id.second_digit);
        mUseDigitsArray[2] = (ImageView)findViewById(R.id.third_digit);
        mUseDigitsArray[3] = (ImageView)findViewById(R.id.fourth_digit);
        mUseDigitsArray[4] = (ImageView)findViewById(R.id.fifth_digit);
        mUseDigitsArray[5] = (ImageView)findViewById(R.id.sixth_digit);

        mTotalDigitsArray[0] = (ImageView)findViewById(R.id.total_first_digit);
        mTotalDigitsArray[1] = (ImageView)findViewById(R.id.total_second_digit);
        mTotalDigitsArray[2] = (ImageView)findViewById(R.id.total_third_digit);
        mTotalDigitsArray[3] = (ImageView)findViewById(R.id.total_fourth_digit);
        mTotalDigitsArray[4] = (ImageView)findViewById(R.id.total_fifth_digit);
        mTotalDigitsArray[5] = (ImageView)findViewById(R.id.total_sixth_digit);
        mTotalDotImage = (ImageView)findViewById(R.id.total_dot);
        mQuotaSize = (ImageView)findViewById(R.id.storage_gb);
        mTotalQuotaSize = (ImageView)findViewById(R.id.total_gb);

        // If any of these three views is absent or is not a LinearLayout, the exception is
        // swallowed and the remaining ones in the block get no listener.
        try {
            ((LinearLayout)findViewById(R.id.home_upload_backup)).setOnClickListener(mClickListener);
            ((LinearLayout)findViewById(R.id.home_download_restore)).setOnClickListener(mClickListener);
            ((LinearLayout)findViewById(R.id.home_auto_backup_setting)).setOnClickListener(mClickListener);
        } catch (Exception e) {}

        mStorageBDigitArray = mActivity.getResources().obtainTypedArray(R.array.ub_home_storage_b_digit_array);
        mStorageSDigitArray = mActivity.getResources().obtainTypedArray(R.array.ub_home_storage_s_digit_array);
        // Only a 480 by 320 display at 160 dpi gets the fixed margin adjustment; on other displays
        // half the soft-button bar height is passed on, and nothing is passed when the bar height
        // is zero.
        if(isMdpiNormalSizeDevice()) {
            adjustNormalMdpiViewParam();
        } else {
            int sbh = getSoftButtonsBarHeight();
            UBLog.d("", "softBarHeight:"+sbh);
            if(sbh > 0) {
                adjustStorageBottomGroundView(sbh / 2);
            }
        }

        // The seasonal background array is chosen once, here, from the month at creation time, and
        // stays fixed for the lifetime of this layout.
        assignGroundBGForSeason();
	}

	@Override
	public void destroy() {
		super.destroy();

		// The animation is stopped before the drawables and typed arrays below are released, so it
		// cannot go on drawing frames taken from a recycled array.
		if(mAniBottom != null) {
			mAniBottom.stop();
			mAniBottom = null;
		}

		if(mTotalQuotaSize != null) {
			mTotalQuotaSize.setImageDrawable(null);
		}
		if(mTotalDotImage != null) {
			mTotalDotImage.setImageDrawable(null);
		}

        if(mTotalDigitsArray != null) {
            for(int i=0; i<mTotalDigitsArray.length; i++) {
                if(mTotalDigitsArray[i] != null) {
                    mTotalDigitsArray[i].setImageDrawable(null);
                }
            }
        }

        if(mUseDigitsArray != null) {
            for(int i=0; i<mUseDigitsArray.length; i++) {
                if(mUseDigitsArray[i] != null) {
                    mUseDigitsArray[i].setImageDrawable(null);
                }
            }
        }

        if(mQuotaSize != null) {
        	mQuotaSize.setImageDrawable(null);
        }

        // typed arrays are recycled only here, on destroy
        if(mStorageBottomGroundBGArray != null) {
            mStorageBottomGroundBGArray.recycle();
        }
        if(mStorageSDigitArray != null) {
            mStorageSDigitArray.recycle();
        }

        if(mStorageBDigitArray != null) {
            mStorageBDigitArray.recycle();
        }

        // After this, any setter or click that touches mActivity or the typed arrays will fail, so
        // destroy must be the final call on this layout.
        mActivity = null;
	}

    public void setOnActionListener(UBHomeMainActivity.ActivityClickListener listener) {
        mActionListener = listener;
    }

    /**
     * Caps the displayed count: 10000 gives "9999+", while 9999 and any smaller value, negatives
     * included, are returned as their plain decimal text.
     */
    private String checkMaxFileCount(int count){
    	String fileCountTemp = String.valueOf(count);

    	if(count>9999){
    		return String.valueOf(9999)+"+";
    	}
    	return fileCountTemp;
    }

	/**
	 * infoSet must be non-null because toString is called on it for logging; the text is only
	 * updated when the notice view was found in init.
	 */
	public void setTextMainNotice(String message , final UBMsUBoxNoticeListMainAdInfoSet infoSet) {
		if(mMainNoticeTextView != null) {
			UBLog.d("", "infoset :"+ infoSet.toString());
			this.mMainNoticeInfoSet = infoSet;
			mMainNoticeTextView.setText(message);
			// The listener reads the mMainNoticeInfoSet field at click time, so a later call with
			// a new infoSet redirects the existing click target without relying on the captured
			// parameter.
			mMainNoticeFrameLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentTemp = null;
					
					// ASETOUT is handled directly here; every other type goes through
					// getMainAdAction with -1, which makes that method skip its own ASETOUT case,
					// and a null intent such as from an unknown type results in nothing being
					// started.
					if("ASETOUT".equals(mMainNoticeInfoSet.getLinkType())){
						UBUtils.launchOrInstallApp(mActivity , mMainNoticeInfoSet.getExecuteUrl() , mMainNoticeInfoSet.getPlayStoreUrl() , mMainNoticeInfoSet.getUStoreUrl() , mMainNoticeInfoSet.getInstallImg());
					}else{
						intentTemp = getMainAdAction(mMainNoticeInfoSet.getLinkType() , mMainNoticeInfoSet.getLinkUrl() , -1);
					}
					
					if(intentTemp != null) {
						mActivity.startActivity(intentTemp);
					}
				}
			});
		}
	}
	

	/**
	 * Maps a link type to an Intent and returns null for an empty link or an unrecognised type;
	 * lineType must be non-null, because a switch on a null String throws NullPointerException.
	 */
	private Intent getMainAdAction(String lineType, String linkUrl, int i) {
    	UBLog.i(null, "position : " + i + ", lineType : " + lineType + ", linkUrl : " + linkUrl);
    	
    	Intent intent = null;
    	
    	switch(lineType) {
    	case "APP":
    		if(!TextUtils.isEmpty(linkUrl)) {
    			intent = ScreenNumber.getLaunchIntent(mActivity, linkUrl);
    		} else {
    			UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
    		}
    		break;
    	case "EVENT" :
    		if(!TextUtils.isEmpty(linkUrl)) {
    			// The extra parameters are appended with "&", so linkUrl is expected to already
    			// carry a query string; for example "x?id=1" becomes
    			// "x?id=1&deviceType=A&imoryId=" followed by the id from UBUtils.
    			linkUrl = linkUrl + "&deviceType=A" + "&imoryId=" + UBUtils.getMyImoryId(mActivity, true);
        		intent = UBUtils.makeIntentWebViewActivity(mActivity, mActivity.getString(R.string.event), linkUrl, UBCommonWebViewActivity.WEB_VIEW_EVENT);
        		intent.putExtra("web_view_come_extra", true);
    		} else {
    			UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
    		}
    		break;
    	case "NOTI" :
    		if(!TextUtils.isEmpty(linkUrl)) {
    			linkUrl = linkUrl + "&deviceType=A" + "&appnoticeType=U";
    			intent = UBUtils.makeIntentWebViewActivity(mActivity, mActivity.getString(R.string.notice), linkUrl, UBCommonWebViewActivity.WEB_VIEW_NOTICE);
    		} else {
    			UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
    		}
    		break;
    	case "HELP" :
    		if(!TextUtils.isEmpty(linkUrl)) {
        		intent = UBUtils.makeIntentWebViewActivity(mActivity, mActivity.getString(R.string.setting_advice_title), linkUrl, UBCommonWebViewActivity.WEB_VIEW_ADVICE_AND_INQUIRY);
    		} else {
    			UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
    		}
    		break;
    	case "URL" :
    		if(!TextUtils.isEmpty(linkUrl)) {
    			if(!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")) {
    				linkUrl = "http://" + linkUrl;
    			}
    			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
    		} else {
    			UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
    		}
    		break;
    	case "ASET" :
    		if(!TextUtils.isEmpty(linkUrl)) {
    			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
    		} else {
    			UBLog.e(null, "linkUrl is null or empty... :" + linkUrl);
    		}
    		break;
    	case "ASETOUT":
    		// Only callers passing an index other than -1 launch the app from here, and this path
    		// always returns a null intent.
    		if(i != -1) {
    			UBUtils.launchOrInstallApp(mActivity, mMainNoticeInfoSet.getExecuteUrl(), mMainNoticeInfoSet.getPlayStoreUrl(), mMainNoticeInfoSet.getUStoreUrl(), mMainNoticeInfoSet.getInstallImg());
    		}
    		break;
    	}
    	
		return intent;
	}

	/**
	 * Each count is capped by checkMaxFileCount and then given a unit suffix; the arguments are
	 * ignored when isLogin is false and zero counts are shown instead.
	 */
	public void setTextCloudFilesCount(boolean isLogin, int picture, int media, int music, int document){
    	String textPicture = checkMaxFileCount(picture)+"\uC7A5";
        String textMusic = checkMaxFileCount(music)+"\uACE1";
        String textMedia = checkMaxFileCount(media)+"\uAC1C";
        String textDocument = checkMaxFileCount(document)+"\uAC1C";

        if(isLogin){
            this.mPhotoFilesCount.setText(textPicture);
            this.mVideoFilesCount.setText(textMedia);
            this.mMusicFilesCount.setText(textMusic);
            this.mDocFilesCount.setText(textDocument);

            findViewById(R.id.home_login_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.home_logout_layout).setVisibility(View.GONE);

            //btn 처리
            findViewById(R.id.login_right_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.usage_storage).setVisibility(View.VISIBLE);
            // The usage and total storage views get the shared click listener on every logged-in
            // call; setting the same listener again has no further effect.
            findViewById(R.id.usage_storage).setOnClickListener(mClickListener);
            findViewById(R.id.ub_total_storage).setVisibility(View.VISIBLE);
            findViewById(R.id.ub_total_storage).setOnClickListener(mClickListener);
            findViewById(R.id.ub_usage_separator).setVisibility(View.VISIBLE);
            findViewById(R.id.ub_usage_separator).setOnClickListener(mClickListener);
            // A global flag in UBUtils hides the add-storage button even while logged in.
            if(UBUtils.mUboxFadeOut){
            	findViewById(R.id.home_add_storage).setVisibility(View.GONE);
            }else{
            	findViewById(R.id.home_add_storage).setVisibility(View.VISIBLE);	
			}

            findViewById(R.id.trash_parent_layout).setVisibility(View.VISIBLE);

            mLoginTextView.setVisibility(View.GONE);
        }else{
            this.mPhotoFilesCount.setText("0\uC7A5");
            this.mVideoFilesCount.setText("0\uAC1C");
            this.mMusicFilesCount.setText("0\uACE1");
            this.mDocFilesCount.setText("0\uAC1C");

            findViewById(R.id.home_login_layout).setVisibility(View.GONE);
            findViewById(R.id.home_logout_layout).setVisibility(View.VISIBLE);

            //btn 처리
            findViewById(R.id.home_add_storage).setVisibility(View.GONE);
            findViewById(R.id.trash_parent_layout).setVisibility(View.GONE);

            mLoginTextView.setVisibility(View.VISIBLE);
            findViewById(R.id.login_right_layout).setVisibility(View.GONE);
            findViewById(R.id.usage_storage).setVisibility(View.GONE);
            findViewById(R.id.ub_total_storage).setVisibility(View.GONE);
            findViewById(R.id.ub_usage_separator).setVisibility(View.GONE);
        }
    }

	/**
	 * Draws usage with two implied decimal places across six digits: 12.5 gives 12500 after
	 * scaling by 1000, then 1250 after dividing by 10, and the loop extracts 0,0,1,2,5,0 from
	 * right to left, so the first two zeros are hidden and 012.50 is shown as 1250 with no visible
	 * point.
	 */
	public void setStorageText(Double usage) {
		if(usage == null)
			return;
		// Compares with the ratio last stored by setStorageGroundBG, so if that method has already
		// recorded this value the digits are not redrawn; call this one first for a new value.
		if(mLastUsageRatio != null && mLastUsageRatio.doubleValue() == usage.doubleValue()) {
			return;
		}

        // The cast truncates toward zero, and only the lowest six digits of result are kept, so
        // usage is expected to be non-negative and below 10000 for each digit to be a valid array
        // index.
        int useDegit = (int)(1000*(usage));
        int divisor = 10;
        int result = useDegit/divisor;
        int mod = 10;
        for(int i=mUseDigitsArray.length-1; i>=0; i--) {
            int modInt = result % mod;
            // For position i, result modulo 10^(6-i) divided by 10^(5-i) isolates that single
            // digit; the rightmost position needs no division.
            if(i != mUseDigitsArray.length-1) {
                modInt = modInt / (mod/10);
            }
            mUseDigitsArray[i].setImageDrawable(mStorageBDigitArray.getDrawable(modInt));
            mUseDigitsArray[i].setTag(String.valueOf(modInt));
            mod *= 10;
            
            // This pass runs after every digit is set, so earlier passes may see stale tags from a
            // previous call; the final pass, after index 0, decides the result. Only leading zeros
            // in positions 0 to 2 are hidden, and positions 3 to 5 are always visible.
            for(int j=0; j<mUseDigitsArray.length; j++) {
            	String tag = (String) mUseDigitsArray[j].getTag();
            	if(tag == null || tag.isEmpty()) {
            		continue;
            	}

            	// A zero hides at position 1 or 2 only when the position before it is hidden, so
            	// an inner zero such as the middle digit of 101 stays visible.
            	if("0".equals(tag) && j == 0) {
                    mUseDigitsArray[j].setVisibility(View.GONE);
                } else if("0".equals(tag) && j == 1) {
                    if(mUseDigitsArray[0].getVisibility() == View.GONE) {
                        mUseDigitsArray[j].setVisibility(View.GONE);
                    } else {
                        mUseDigitsArray[j].setVisibility(View.VISIBLE);
                    }
                } else if("0".equals(tag) && j == 2) {
                    if(mUseDigitsArray[1].getVisibility() == View.GONE) {
                        mUseDigitsArray[j].setVisibility(View.GONE);
                    } else {
                        mUseDigitsArray[j].setVisibility(View.VISIBLE);
                    }
                } else {
                    mUseDigitsArray[j].setVisibility(View.VISIBLE);
                }
            }
        }
    }

	/**
	 * Same scaling and hiding rules as setStorageText, but drawn with the small-digit array into
	 * the total-storage views.
	 */
	public void setStorageTotalText2(Double usage) {
		if(usage == null)
			return;
		if(mLastUsageRatio != null && mLastUsageRatio.doubleValue() == usage.doubleValue()) {
			return;
		}
        int useDegit = (int)(1000*(usage));
        int divisor = 10;
        int result = useDegit/divisor;
        int mod = 10;
        for(int i=mTotalDigitsArray.length-1; i>=0; i--) {
            int modInt = result % mod;
            if(i != mTotalDigitsArray.length-1) {
                modInt = modInt / (mod/10);
            }
            mTotalDigitsArray[i].setImageDrawable(mStorageSDigitArray.getDrawable(modInt));
            mTotalDigitsArray[i].setTag(String.valueOf(modInt));
            mod *= 10;
            for(int j=0; j<mTotalDigitsArray.length; j++) {
            	String tag = (String) mTotalDigitsArray[j].getTag();
            	if(tag == null || tag.isEmpty()) {
            		continue;
            	}

            	if("0".equals(tag) && j == 0) {
                    mTotalDigitsArray[j].setVisibility(View.GONE);
                } else if("0".equals(tag) && j == 1) {
                    if(mTotalDigitsArray[0].getVisibility() == View.GONE) {
                        mTotalDigitsArray[j].setVisibility(View.GONE);
                    } else {
                        mTotalDigitsArray[j].setVisibility(View.VISIBLE);
                    }
                } else if("0".equals(tag) && j == 2) {
                    if(mTotalDigitsArray[1].getVisibility() == View.GONE) {
                        mTotalDigitsArray[j].setVisibility(View.GONE);
                    } else {
                        mTotalDigitsArray[j].setVisibility(View.VISIBLE);
                    }
                } else {
                    mTotalDigitsArray[j].setVisibility(View.VISIBLE);
                }
            }
        }
    }
	/**
	 * Draws the whole-number part of the value, with no scaling: 100.9 truncates to 100, giving
	 * digits 0,0,0,1,0,0, so positions 0 to 2 are hidden and 100 is shown.
	 */
	public void setStorageTotalText(Double usage) {
		if(usage == null)
			return;
		if(mLastUsageRatio != null && mLastUsageRatio.doubleValue() == usage.doubleValue()) {
			return;
		}
        int useDegit = (int)(1*(usage));
        int mod = 10;
        for(int i=mTotalDigitsArray.length-1; i>=0; i--) {
        	int modInt = useDegit % mod;
            if(i != mTotalDigitsArray.length-1) {
                modInt = modInt / (mod/10);
            }        	
            mTotalDigitsArray[i].setImageDrawable(mStorageSDigitArray.getDrawable(modInt));
            mTotalDigitsArray[i].setTag(String.valueOf(modInt));
            mod *= 10;
        }
        // Visibility is decided once after all digits are set; positions 3 to 5 always end up
        // visible, which overrides an earlier setVisibleTotalStorage(false).
        for(int j=0; j<mTotalDigitsArray.length; j++) {
        	String tag = (String) mTotalDigitsArray[j].getTag();
        	if(tag == null || tag.isEmpty()) {
        		continue;
        	}

        	if("0".equals(tag) && j == 0) {
                mTotalDigitsArray[j].setVisibility(View.GONE);
            } else if("0".equals(tag) && j == 1) {
                if(mTotalDigitsArray[0].getVisibility() == View.GONE) {
                    mTotalDigitsArray[j].setVisibility(View.GONE);
                } else {
                    mTotalDigitsArray[j].setVisibility(View.VISIBLE);
                }
            } else if("0".equals(tag) && j == 2) {
                if(mTotalDigitsArray[1].getVisibility() == View.GONE) {
                    mTotalDigitsArray[j].setVisibility(View.GONE);
                } else {
                    mTotalDigitsArray[j].setVisibility(View.VISIBLE);
                }
            } else {
                mTotalDigitsArray[j].setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * Thresholds are 2^40 and 2^30 bytes and are strictly greater-than tests: exactly 1073741824
	 * bytes still selects the MB icon, and 2147483648 selects GB.
	 */
	public void setQuotaSizeText(long quotaSize) {
		Double result = Double.valueOf(quotaSize);

		int tempGBResId = 0;
		if(result > 1099511627776D) { // over TB
			tempGBResId = R.drawable.num_data_b_tb_n;
		}else if(result > 1073741824D) { // over GB
			tempGBResId = R.drawable.num_data_b_gb_n;
		}else { // MB
			tempGBResId = R.drawable.num_data_b_mb_n;
		}

        mQuotaSize.setImageResource(tempGBResId);
	}

	/**
	 * Same unit choice as setQuotaSizeText but with the small icons; the total dot image is shown
	 * only in the TB case and hidden otherwise.
	 */
	public void setTotalQuotaSizeText(long quotaSize) {
		Double result = Double.valueOf(quotaSize);

		int tempTotalResId = 0;
		if(result > 1099511627776D) { // over TB
			tempTotalResId = R.drawable.num_data_s_tb_n;
			if(mTotalDotImage != null) {
				mTotalDotImage.setVisibility(View.VISIBLE);
			}
		}else if(result > 1073741824D) { // over GB
			tempTotalResId = R.drawable.num_data_s_gb_n;
			if(mTotalDotImage != null) {
				mTotalDotImage.setVisibility(View.GONE);
			}
		}else { // MB
			tempTotalResId = R.drawable.num_data_s_mb_n;
			if(mTotalDotImage != null) {
				mTotalDotImage.setVisibility(View.GONE);
			}
		}

			mTotalQuotaSize.setImageResource(tempTotalResId);
	}

	/**
	 * Picks the same small unit icon as setTotalQuotaSizeText but leaves the dot image's
	 * visibility unchanged.
	 */
	public void setTotalQuotaTBSizeText(long quotaSize) {
		Double result = Double.valueOf(quotaSize);

		int tempTotalResId = 0;
		if(result > 1099511627776D) { // over TB
			tempTotalResId = R.drawable.num_data_s_tb_n;
		}else if(result > 1073741824D) { // over GB
			tempTotalResId = R.drawable.num_data_s_gb_n;
		}else { // MB
			tempTotalResId = R.drawable.num_data_s_mb_n;
		}
		mTotalQuotaSize.setImageResource(tempTotalResId);
	}

    public static int getCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding one yields 1 for January through 12 for
        // December.
        int mon = cal.get(Calendar.MONTH) + 1;

        return mon;
    }

    private void assignGroundBGForSeason() {
        int mon = getCurrentMonth();

        // March to May, June to August and September to November each pick their own array; 12, 1
        // and 2 fall through to the winter array. The typed array is kept for the lifetime of this
        // layout and recycled in destroy.
        if(mon >= 3 && mon <= 5) {
            mStorageBottomGroundBGArray = mActivity.getResources().obtainTypedArray(R.array.ub_home_spring_storage_bottom_ground_bg_array);
        } else if(mon >= 6 && mon <= 8) {
            mStorageBottomGroundBGArray = mActivity.getResources().obtainTypedArray(R.array.ub_home_summer_storage_bottom_ground_bg_array);
        } else if(mon >= 9 && mon <= 11) {
            mStorageBottomGroundBGArray = mActivity.getResources().obtainTypedArray(R.array.ub_home_fall_storage_bottom_ground_bg_array);
        } else {
            mStorageBottomGroundBGArray = mActivity.getResources().obtainTypedArray(R.array.ub_home_winter_storage_bottom_ground_bg_array);
        }

    }

    /**
     * Usage is treated as a percentage: with 6 frames, 100/6 is 16 in integer division, so 50
     * gives level 3 (50/16 = 3.125) and 100 gives 6, which is clamped to the last index, 5.
     * Returns the level shown, or the logout constant.
     */
    public int setStorageGroundBG(Double usage) {
		// A repeated ratio returns mLevel without rebuilding, and that is the last nonzero level
		// even when the repeated ratio is zero.
		if(mLastUsageRatio != null && usage != null && mLastUsageRatio.doubleValue() == usage.doubleValue()) {
			return mLevel;
		}
		// Stored before the zero check, so a null or zero ratio is also recorded and makes the
		// digit setters skip that same value afterwards.
		mLastUsageRatio = usage;
    	if(usage == null || usage == 0) {
    		return DEFAULT_BG_LEVEL_LOGOUT_STATE;
    	}

    	int level = (int)(usage / (100/mStorageBottomGroundBGArray.length()));
    	if(level < 0) level = 0;
    	else if(level > mStorageBottomGroundBGArray.length()-1) {
    	    level = mStorageBottomGroundBGArray.length()-1;
        }

    	mLevel = level;

    	UBLog.e("", "setStorageGroundBG usage :" + usage +", index:" + level);

    	// The previous animation is stopped and discarded, so only one background animation exists
    	// at a time.
    	if(mAniBottom != null) {
			mAniBottom.stop();
			mAniBottom = null;
		}

		mAniBottom = new AnimationDrawable();

        // play all frames forward, then back down to the current level
        int s = 0, e = mStorageBottomGroundBGArray.length();
        int rangeIndex = level;
        for(int i=s; i<e; i++) {
            Drawable spread = mStorageBottomGroundBGArray.getDrawable(i);
            if(spread != null) {
                mAniBottom.addFrame(spread, mHomeAnimationDur);
            }
        }

        // Starting from the second-to-last frame avoids repeating the last one: with 6 frames and
        // level 3 the full sequence is 0,1,2,3,4,5,4,3, ending on the level frame.
        for(int i=mStorageBottomGroundBGArray.length()-2; i>=rangeIndex; i--) {
            Drawable spread = mStorageBottomGroundBGArray.getDrawable(i);
            if(spread != null) {
                mAniBottom.addFrame(spread, mHomeAnimationDur);
            }
        }

		// One-shot playback stops on the final frame, so the ground rests at the usage level
		// instead of looping.
		mAniBottom.setOneShot(true);

		if(mIsStopAnimation) {
			mAniBottom.start();
		}

	    return rangeIndex;
    }

	public void showLoginTextBtn(int visible){
		mLoginTextView.setVisibility(visible);
	}

	/**
	 * Starts the current animation if there is one and makes every later setStorageGroundBG call
	 * start its new animation at once.
	 */
	public void startAnimation() {
		if(mAniBottom != null) {
			mAniBottom.start();
		}
		mIsStopAnimation = true;
	}

	public void showUBoxLogo(int level) {
	}

    /**
     * Toggles the total dot and the two rightmost total digits; setStorageTotalText makes those
     * digits visible again, so a hide must follow it to stay in effect.
     */
    public void setVisibleTotalStorage(boolean visible) {
        if(visible) {
            if(mTotalDotImage != null) {
            	mTotalDotImage.setVisibility(View.VISIBLE);
            }
            if(mTotalDigitsArray.length > 5) {
            	mTotalDigitsArray[5].setVisibility(View.VISIBLE);
            }
            if(mTotalDigitsArray.length > 4) {
            	mTotalDigitsArray[4].setVisibility(View.VISIBLE);
            }
        } else {
            if(mTotalDotImage != null) {
            	mTotalDotImage.setVisibility(View.GONE);
            }
            if(mTotalDigitsArray.length > 5) {
            	mTotalDigitsArray[5].setVisibility(View.GONE);
            }
            if(mTotalDigitsArray.length > 4) {
            	mTotalDigitsArray[4].setVisibility(View.GONE);
            }
        }
    }

    private boolean isMdpiNormalSizeDevice() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // The height goes into w and the width into h, so this matches only a display reporting
        // 480 pixels tall and 320 wide at 160 dpi.
        int w = metrics.heightPixels;
        int h = metrics.widthPixels;
        int dpi = metrics.densityDpi;
        if(w == 480 && h == 320 && dpi == 160) {
            return true;
        }
        return false;
    }

    private void adjustNormalMdpiViewParam() {
        if(mActivity == null) return;

        if(findViewById(R.id.usage_storage) != null) {
            // The cast requires these views to sit inside a FrameLayout; each margin comes from a
            // dimension resource converted to pixels.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.usage_storage).getLayoutParams();
            params.topMargin = 0;
            findViewById(R.id.usage_storage).setLayoutParams(params);
        }
        if(findViewById(R.id.ub_usage_separator) != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.ub_usage_separator).getLayoutParams();
            params.topMargin = (int) mActivity.getResources().getDimension(R.dimen.common_65px);
            findViewById(R.id.ub_usage_separator).setLayoutParams(params);
        }
        if(findViewById(R.id.ub_total_storage) != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.ub_total_storage).getLayoutParams();
            params.topMargin = (int) mActivity.getResources().getDimension(R.dimen.common_78px);
            findViewById(R.id.ub_total_storage).setLayoutParams(params);
        }
    }

    private void adjustStorageBottomGroundView(int px) {
        if(mActivity == null) return;
    }

    @SuppressLint("NewApi")
    private int getSoftButtonsBarHeight() {

        // getRealMetrics needs API 17; the bar height is the real height minus the usable height,
        // for example 1920 - 1794 = 126, and it is 0 on older versions or when there is no
        // difference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            return realHeight > usableHeight ? realHeight - usableHeight : 0;
        }

        return 0;
    }

}
