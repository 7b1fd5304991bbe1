/*
 * Runs a short-lived share screen: it first asks the server whether the passed content ids may be
 * shared, and only on a "Y" answer opens a dialog of share targets; otherwise it shows a toast and
 * finishes. Picking a target checks photo-count and size limits, then either starts a YouTube
 * share activity or runs a background task that asks the server for a share link and hands that
 * URL to the chosen app or to a messaging app. The extras read in onCreate are kept in fields that
 * the network listener later passes to showShareLinkPopup. mResolveInfoList and mCurResolveInfo
 * carry the dialog's extra app choices through to the task's onPostExecute.
 */
package lg.uplusbox.controller.cloud.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogShareLinkPopup;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareYouTubeActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsYesNoDataSet;

public class UBShowShareLinkPopupActivity extends UBBaseActivity {

    /**
     * Keys for the extras the caller sets; share ids arrive as strings and are parsed to longs
     * only for the share-permission request.
     */
    public static final String EXTRA_SHARE_IDS = "extra_share_ids";
    public static final String EXTRA_PHOTO_COUNT = "extra_photo_count";
    public static final String EXTRA_TOTAL_SIZE = "extra_total_size";
	public static final String EXTRA_CATEGORY = "extra_category";
    public static final String EXTRA_NOTICE_POS = "extra_notice_pos";
    public static final String EXTRA_LAUNCH_MODE = "extra_launch_mode";
    /**
     * Keys written into resultIntent; both are reset to false on each item click, and
     * RESULT_IS_SELECTED_MODE becomes true only when a limit check rejects the selection.
     */
    public static final String RESULT_IS_SHARE_LIVE_LAUNCH = "result_is_share_live_launch";
    public static final String RESULT_IS_SELECTED_MODE = "result_is_sselected_mode";
    /**
     * Values a caller may pass in EXTRA_LAUNCH_MODE; onCreate stores the received value in
     * mLaunchMode, with 0 when the extra is absent.
     */
    public static final int LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE = 1; 
    public static final int LAUNCH_MODE_CLOUD_GALLERY_FOLDER = 2;
    public static final int LAUNCH_MODE_CLOUD_VIDEO = 3;
    public static final int LAUNCH_MODE_CLOUD_EXPLORER = 4;
    public static final int LAUNCH_MODE_GALLERY_VIEWER= 5;
    /**
     * Upper bound on photoCnt checked on item click: 1000 photos pass, 1001 rejects the share.
     */
    public static final int LTE_FREE_SHARE_MAX_PHOTO = 1000;
	public int mLaunchMode = 0;
	/**
	 * Category sent with the share-link request; 1 when the extra is missing.
	 */
	public int mCategory = 1;
    /**
     * Kept as strings and passed unchanged to the share task and the YouTube activity.
     */
    private ArrayList<String> ids;
    /**
     * photoCnt and totalSize default to -1 when their extras are missing, which is below both
     * limits, so those checks then pass.
     */
    private int photoCnt;
    private long totalSize;
    /**
     * One instance reused for the whole activity; each item click overwrites its extras.
     */
    public Intent resultIntent = new Intent();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		mLaunchMode = intent.getIntExtra(EXTRA_LAUNCH_MODE, 0);
        ids = intent.getStringArrayListExtra(EXTRA_SHARE_IDS);
        photoCnt = intent.getIntExtra(EXTRA_PHOTO_COUNT, -1);
        totalSize = intent.getLongExtra(EXTRA_TOTAL_SIZE, -1);
		mCategory = intent.getIntExtra(EXTRA_CATEGORY, 1);
        // With no notice position given, "MA" is sent to the server.
        String noticePos = intent.getStringExtra(EXTRA_NOTICE_POS);
		if(noticePos == null)
			noticePos = "MA";
        // Empty or non-numeric ids are skipped, the parse error only printed, so idLongs can be
        // shorter than ids or empty; for example ["12", "", "x"] gives [12].
        ArrayList<Long> idLongs = new ArrayList<Long>();
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    try {
                    idLongs.add(Long.valueOf(id));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Ask the server whether the selected contents may be shared before showing the popup
        addUBMNetwork(UBMsContents.getInstance(mContext).getMovieListShareYn(1, mUBNetworkMovieListShareYnPopup, idLongs, noticePos));
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Case-insensitive match against UBUtils.MESSAGE_PACKAGE_LIST; packageName must be non-null
	 * because equalsIgnoreCase is called on it. The extra-app list uses it to leave out messaging
	 * apps, which option 5 already covers.
	 */
	public boolean isMessagePackage(String packageName) {
		boolean bRet = false;
		for(int index=0; index<UBUtils.MESSAGE_PACKAGE_LIST.length; index++) {
			if(packageName.equalsIgnoreCase(UBUtils.MESSAGE_PACKAGE_LIST[index])) {
				bRet = true;
				break;
			}
		}
		
		return bRet;
	}
	
	/**
	 * Requests a share URL for mIDs off the main thread, then launches the target with it on the
	 * main thread. An appName of "Message" routes to the SMS path, and an empty appName and
	 * packageName mean the target is mCurResolveInfo, so that field must be set before execution.
	 */
	private class linkShareAsyncTask extends AsyncTask<Object, Object, String> {
		ArrayList<String> mIDs = null;
		String packageName = null;
		String appName = null;
		boolean isKakao = false;
		String mErrMsg = null;
		
		public linkShareAsyncTask(String appName, String pkgName, ArrayList<String> IDs, boolean isKakao) {
			super();
			this.appName = appName;
			this.packageName = pkgName;
			this.mIDs = IDs;
			this.isKakao = isKakao;
		}

		@Override
		protected String doInBackground(Object... params) {
			String returnVal = null;
			// Apart from mCategory, mIDs and a label chosen by isKakao from two fixed strings,
			// every argument of this request is constant.
			UBMNetworkResp networkResp = UBMsContents.getInstance(mContext).setFileMngOperShareSms(2, 
            		null, mCategory, "U+Box", "U+Box", isKakao ? "카카오톡공유" : "링크공유", "U", mIDs, "MA", 0);
            if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMsFileMngOperShareSmsDataSet datasSet = (UBMsFileMngOperShareSmsDataSet) networkResp.getDataSet();
				// Only server code 10000 counts as success; any other code leaves returnVal null
				// and keeps the server's message for the toast.
				if(datasSet.getCode() == 10000) {
					returnVal = datasSet.getUrl();
					UBLog.d(null, "getUrl: " + datasSet.getUrl());
					UBLog.d(null, "getEncGiftId: " + datasSet.getEncGiftId());
					UBLog.d(null, "getText: " + datasSet.getText());
				} else {
					mErrMsg = datasSet.getMsg();
				}
			} else {
				// Transport failures index UBNetworkError_MSG by the error enum's ordinal, so the
				// table's order must follow the enum's order.
				mErrMsg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
			}
			return returnVal;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A null result means failure: the stored message is toasted if present and the
			// activity finishes without launching anything.
			if(result == null) {
				if(!TextUtils.isEmpty(mErrMsg))
					Toast.makeText(mContext, mErrMsg, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// "Message" (option 5) goes to linkShareMessage; both names empty means an extra app,
			// launched with its label and exact activity name from mCurResolveInfo; otherwise a
			// fixed app is launched by package with an empty activity name.
			if(appName.equalsIgnoreCase("Message"))
				linkShareMessage(result);
	    	else
	    		if(packageName.isEmpty() && appName.isEmpty())
	    			UBUtils.LTEShareAppLaunch(mContext, mCurResolveInfo.activityInfo.packageName, mCurResolveInfo.loadLabel(mContext.getPackageManager()).toString(), mCurResolveInfo.activityInfo.name, result);
	    		else
	    			UBUtils.LTEShareAppLaunch(mContext, packageName, appName, "", result);
			// Reached after a launch on every non-null path, including the message path.
			finish();
		}
		
	}	
	/**
	 * Set when an extra-app item is clicked and read later in the task's onPostExecute; a later
	 * click overwrites it.
	 */
	public ResolveInfo mCurResolveInfo;
	
	
    /**
     * The seven titles fix dialog indexes 0 to 6 used in onItemClick, and apps appended later take
     * index 7 onward, so reordering the titles needs matching changes to the which branches.
     */
    public void showShareLinkPopup(final ArrayList<String> ids, final int photoCnt, final long totalSize) {

		String[] titles = { getResources().getString(R.string.ub_share_link_kakao),
				getResources().getString(R.string.ub_share_link_facebook),
				getResources().getString(R.string.ub_share_link_kakao_story_),
				getResources().getString(R.string.ub_share_link_band),
				getResources().getString(R.string.ub_share_link_youtube),
				getResources().getString(R.string.ub_share_link_message),
				getResources().getString(R.string.ub_share_link_gmail)
		};
		
		final UBCommonDialogShareLinkPopup dlgcate = new UBCommonDialogShareLinkPopup(mContext, getResources().getString(R.string.ub_share_title), null, null, titles);
		LinearLayout browsingLayout = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_dialog_share_grid_bottom, null);
		UBFontUtils.setGlobalFont(mContext, browsingLayout);
		dlgcate.setVariableButtonLayoutVisibility(View.GONE);
		dlgcate.setButtonLayerVisibility(View.VISIBLE);
		dlgcate.setBottomAreaBackgroundColor(Color.WHITE);
		dlgcate.addCustomButtonLayout(browsingLayout);
        // The YouTube item is dimmed when the selection holds any photo; the missing-extra default
        // of -1 leaves it enabled.
        if(photoCnt > 0) {
            dlgcate.setYouTubeDim();
        }
		browsingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                dlgcate.setButtonLayerVisibility(View.GONE);
                if(mResolveInfoList == null) {
                	mResolveInfoList = new ArrayList<ResolveInfo>();
                }
                // Cleared before refilling so that position i in the list matches dialog item 7 +
                // i.
                mResolveInfoList.clear();
                
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                
                // Other apps that accept text, excluding the ones already offered as fixed items
                List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(sendIntent, 0);
                // Entries without activityInfo are skipped because their package name can't be
                // checked.
                for(ResolveInfo app: list) {
                	if(app.activityInfo != null) {
                		if(!(app.activityInfo.packageName.equalsIgnoreCase("lg.uplusbox") ||
                				app.activityInfo.packageName.equalsIgnoreCase("com.kakao.talk") ||
                				app.activityInfo.packageName.equalsIgnoreCase("com.kakao.story") ||
                				app.activityInfo.packageName.equalsIgnoreCase("com.facebook.katana") ||
                				app.activityInfo.packageName.equalsIgnoreCase("com.nhn.android.band") ||
                				app.activityInfo.packageName.equalsIgnoreCase("com.google.android.youtube") ||
                				app.activityInfo.packageName.equalsIgnoreCase("com.google.android.gm") ||
                        		isMessagePackage(app.activityInfo.packageName))) {
                			mResolveInfoList.add(app);
                		}
                	}
                }
                PackageManager pm = mContext.getPackageManager();
                
                UBLog.d(null, "mResolveInfoList.size(): "+mResolveInfoList.size());
                for(ResolveInfo share : mResolveInfoList) {
                	// Items are appended in the same order as mResolveInfoList, which keeps the
                	// which - 7 lookup aligned.
                	dlgcate.addItem(share.loadLabel(pm).toString(), share.loadIcon(mContext.getPackageManager()));
                }
				dlgcate.refreshBackground();
            }
		});
		
		dlgcate.setDialogListener(new UBCommonDialogShareLinkPopup.DialogListTypeListener() {
			@Override
			public void onItemClick(DialogInterface dialog, int which) {
                // Reset first so a leftover true from an earlier click can't leak into this
                // result.
                resultIntent.putExtra(RESULT_IS_SHARE_LIVE_LAUNCH, false);
                resultIntent.putExtra(RESULT_IS_SELECTED_MODE, false);
                if(photoCnt > LTE_FREE_SHARE_MAX_PHOTO) {
                    Toast.makeText(mContext, getString(R.string.lte_free_share_toast_over_photo_count), Toast.LENGTH_SHORT).show();
                    resultIntent.putExtra(RESULT_IS_SELECTED_MODE, true);
                    setResult(RESULT_CANCELED, resultIntent);
                    finish();
                    return;
                }
                // 1024 * 1024 * 1024 is 1,073,741,824 bytes, which still fits in an int; since
                // totalSize is a long the comparison runs in long, and exactly 1 GiB passes.
                if(totalSize > (1024 * 1024 * 1024)) {
                    Toast.makeText(mContext, getString(R.string.lte_free_share_toast_over_size_1GB), Toast.LENGTH_SHORT).show();
                    resultIntent.putExtra(RESULT_IS_SELECTED_MODE, true);
                    setResult(RESULT_CANCELED, resultIntent);
                    finish();
                    return;
                }
				// Indexes 0 to 3 and 6 go to fixed packages, 5 to the message path, 4 to YouTube;
				// the Kakao item alone sets isKakao.
				if(which == 0) {
					new linkShareAsyncTask("카카오톡", "com.kakao.talk", ids, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else if(which == 1) {
					new linkShareAsyncTask("페이스북", "com.facebook.katana", ids, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else if(which == 2) {
					new linkShareAsyncTask("카카오 스토리", "com.kakao.story", ids, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else if(which == 3) {
					new linkShareAsyncTask("밴드", "com.nhn.android.band", ids, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				}
				else if(which == 4) {
                    // The YouTube path passes the string ids under "id_list" and finishes at once
                    // without requesting a link.
                    Intent intent = new Intent(mContext, UBLTEFreeShareYouTubeActivity.class);
                    intent.putExtra("id_list", ids);
                    startActivity(intent);
                    UBShowShareLinkPopupActivity.this.finish();
				}
				else if(which == 5) {
					new linkShareAsyncTask("Message", "", ids, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else if(which == 6) {
					new linkShareAsyncTask("Gmail", "com.google.android.gm", ids, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else if(which > 6) {
					// Items after the fixed ones come from mResolveInfoList
					mCurResolveInfo = mResolveInfoList.get(which-7);
		        	String appName = mCurResolveInfo.loadLabel(mContext.getPackageManager()).toString();
		        	String packageName = mCurResolveInfo.activityInfo.packageName;
		        	new linkShareAsyncTask("", "", ids, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				}
				// Both limit rejections return before this line, after already finishing the
				// activity.
				dialog.dismiss();
			}
			
			@Override
			public void onButtonClick(DialogInterface dialog, int which) {
				
			}
		});
		
		// Cancelling the dialog finishes the activity without calling setResult.
		dlgcate.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				UBShowShareLinkPopupActivity.this.finish();
			}
			
		});
		dlgcate.show();		
    }
    
    /**
     * Null until the bottom layout is first clicked; the which > 6 branch depends on it having
     * been filled.
     */
    public List<ResolveInfo> mResolveInfoList; 
    
    /**
     * Sends the link as plain text through ACTION_SEND. The target package is the first
     * MESSAGE_PACKAGE_LIST entry found in smsList, else the first smsList entry containing "mms";
     * if neither exists no package is set and the system resolves the intent.
     */
    private void linkShareMessage(String url) {
    	ArrayList<String> smsList = new ArrayList<String>();
		
		// Fills smsList with candidate SMS package names for the matching below.
		UBUtils.getSMSPackageName(mContext, smsList);
		Intent sms_intent = new Intent(Intent.ACTION_SEND);
		// The text is a fixed prefix, two spaces, a dash and a space, then the URL.
		sms_intent.putExtra("android.intent.extra.TEXT", "U+Box 공유"+"  - " + url);
		sms_intent.setType("text/plain");
		String packageName = null;
		boolean hasDefaultSMSApp = false;

		// The preferred list drives the outer loop, so its order wins over smsList order; the flag
		// breaks out of both loops at the first match.
		for(int index=0; index<UBUtils.MESSAGE_PACKAGE_LIST.length; index++) {
			for(int i=0; i<smsList.size(); i++) {
				if(UBUtils.MESSAGE_PACKAGE_LIST[index].equalsIgnoreCase(smsList.get(i))) {
					packageName = UBUtils.MESSAGE_PACKAGE_LIST[index];
					sms_intent.setPackage(packageName);
					hasDefaultSMSApp = true;
					break;
				}
			}
			if(hasDefaultSMSApp)
				break;
		}
		
		// Fall back to any installed app whose package name contains "mms"
		if(!hasDefaultSMSApp) {
			int size = smsList.size();
			if(size > 0) {
				for(int i=0; i<size; i++) {
					if(smsList.get(i).contains("mms")) {
						packageName = smsList.get(i);
						break;
					}
				}
				if(packageName != null)
					sms_intent.setPackage(packageName);
			}
		}
		startActivity(sms_intent);
		hideLoadingProgress();
    }
    
    /**
     * Handles the share-permission reply requested in onCreate; this is the only place
     * showShareLinkPopup is called from.
     */
    protected UBMNetworkContentsListener mUBNetworkMovieListShareYnPopup = new UBMNetworkContentsListener() {

        @Override
        public void onUBNetworkContents(UBMsNetworkResp networkResp) {
            super.onUBNetworkContents(networkResp);
            UBLog.e("", "UBBaseActivity requestedCode : " + ((networkResp != null) ? networkResp.getHostApi() : null));
            // Only getMovieListShareYn replies are acted on; other host APIs hit default and are
            // ignored.
            switch (networkResp.getHostApi()) {
                case getMovieListShareYn:
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMsYesNoDataSet dataSet = (UBMsYesNoDataSet) networkResp.getDataSet();
                        if (dataSet.getCode() == 10000) {
                            // Only an exact "Y" opens the popup; any other value, including null,
                            // counts as not shareable.
                            if("Y".equals(dataSet.getYesNo())) {
                                showShareLinkPopup(ids, photoCnt, totalSize);
                            } else {
                                // The plural message is for more than one id; the singular one
                                // covers one id, an empty list and null.
                                if (ids != null && ids.size() > 1) {
                                    Toast.makeText(mContext, R.string.contents_sharing_noti_toast_not_available_share_contents, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, R.string.contents_sharing_noti_toast_not_available_share_content, Toast.LENGTH_SHORT).show();
                                }
                                UBShowShareLinkPopupActivity.this.finish();
                            }
                        } else {
                            // A non-10000 server code shows the server's own message and ends the
                            // screen.
                            Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                            UBShowShareLinkPopupActivity.this.finish();
                        }
                    } else {
                        String err = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                        Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
                        UBLog.d(null, "Error : " + err);
                        UBShowShareLinkPopupActivity.this.finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
