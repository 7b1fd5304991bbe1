/*
 * An upload screen for photos or videos from the device gallery, built as a two-tab pager whose
 * tab pages register per-tab listeners through setOnUBUploadGalleryActivityListener. The activity
 * forwards tab clicks, back, close, swipes and folder-picker results to the listener of the
 * current tab. Swipes and tab clicks are coordinated through needPopupCheck and the two return
 * methods. Counts of files not yet backed up are requested on a background thread on every resume
 * and after each upload-end broadcast. The count callback stores the photo and video counts and
 * enables the banner that opens a confirm dialog, which starts the upload and finishes the
 * activity.
 */
package lg.uplusbox.controller.upload.picture_video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.NewContents;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBBackUpFileCheckPopup;
import lg.uplusbox.controller.ServiceSend.NewUploadManager;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.home.UBHomeMainViewPager;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * The activity is also the Handler.Callback of mHandler, so the messages posted to retry tab
 * selection arrive in handleMessage.
 */
public class UBUploadGalleryActivity extends UBBaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Intent extra key whose boolean value is read into mIsLaunchFromHome, defaulting to false.
     */
    public static final String LAUNCH_MODE_HOME = "LAUNCH_MODE_HOME";
    public TextView mTitleTextView;
    public TextView mCountTextView;
    public ImageButton mCancelBtn;
    private UBHomeMainViewPager mViewPager;
    /**
     * The only message id used; it is posted repeatedly until the listener for the current tab
     * exists, then it delivers onSelected.
     */
    private final int HANDLE_MSG_FRAGMENT_SELECTED = 0;
    /**
     * Intent extra key for the media type; 0 (picture and video) is the default, and only 1 and 2
     * change the title and banner and make the banner click do anything.
     */
    public static final String VIEW_FILE_SELECT = "VIEW_FILE_SELECT";
    public static final int VIEW_FILE_PICTURE_VIDEO = 0;
    public static final int VIEW_FILE_PICTURE = 1;
    public static final int VIEW_FILE_VIDEO = 2;
    public LinearLayout mBackupLayout;
    public TextView mBackupLayoutType;
    public ImageView mBackupLayoutTypeIcon;
    /**
     * The page-selection paths update tabs only when this adapter is non-null.
     */
    private UBUploadGalleryFragmentAdapter mFragmentAdapter;

    /**
     * Photo and video counts from the last onNewCount callback; the banner click opens the dialog
     * only when the matching count is above zero.
     */
    private int mPhotoCount;
    private int mVideoCount;

    public int mCurViewFile = 0;
    // 켜지는 화면 구분.(Home:true , Media:false)
    public boolean mIsLaunchFromHome = false;
    // 사진 or 동영상 업로드 안내 팝업
	public UTBackupDialog mBackupMessageDialog = null;
    // 새로운 파일(photo, vedio, music) 정보 가저오기(서버)
    private NewContents mNewContents = null;
    // 백업 가능한 사진, 동영상, 음악, 문서 개수 체크하기 위한 팦업
    public UBBackUpFileCheckPopup mUBBackUpFileCheckPopup;

    /**
     * Built during construction, so it uses the looper of the thread that creates the activity and
     * hands every message to handleMessage.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Implemented per tab; onFlicking receives the target page of a swipe that still needs a
     * decision, and onFolderManagingResult receives every activity result.
     */
    public interface UBUploadGalleryActivityListener {
        public void onTabClick();
        public void onSelected();
        public void onDeSeleted();
        public void onBackPressed();
        public void onClosePressed();
        public void onFlicking(int pos);
        public void onFolderManagingResult(int requestCode, int resultCode, Intent data);
    }
    /**
     * Two slots, indexed by tab order, which equals the pager position; a slot stays null until
     * its page registers.
     */
    public UBUploadGalleryActivityListener[] mUBUploadGalleryActivityListener = new UBUploadGalleryActivityListener[2];
    public TextView[] mUploadGalleryTab = new TextView[2];
    public ImageView[] mUploadGalleryFocus = new ImageView[2];
    /**
     * -1 until onCreate selects tab 0.
     */
    public int mCurrentSelectedTab = -1, mPrevSelectedTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and above the status bar is made opaque and colored; both branches apply the
        // same three settings, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // do nothing
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
            // required for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.home_indicator_color));
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.home_indicator_color));
        }

        setContentView(R.layout.ub_upload_gallery_fragment_pager);

        UBFontUtils.setGlobalFont(mContext, findViewById(R.id.upload_gallery_root));

        mTitleTextView = (TextView) findViewById(R.id.ub_ug_title_text);
        mCountTextView = (TextView) findViewById(R.id.ub_ug_count);

        mCancelBtn = (ImageButton) findViewById(R.id.ub_ug_cancel);
        mCancelBtn.setOnClickListener(this);

        mBackupLayout = (LinearLayout)findViewById(R.id.backup_layout);
        mBackupLayout.setOnClickListener(this);
        // The banner stays disabled until the count callback confirms that no auto backup is
        // running.
        mBackupLayout.setClickable(false);
        
        mBackupLayoutType = (TextView)findViewById(R.id.backup_layout_type);
        mBackupLayoutTypeIcon = (ImageView)findViewById(R.id.backup_layout_type_icon);

        mUploadGalleryTab[0] = (TextView)findViewById(R.id.ub_ug_folder);
        mUploadGalleryTab[0].setOnClickListener(this);
        mUploadGalleryFocus[0] = (ImageView)findViewById(R.id.ub_ug_tab_folder_focus);
        // Tab 0 starts focused and tab 1 hidden, matching the initial selection made below.
        mUploadGalleryFocus[0].setVisibility(View.VISIBLE);
        mUploadGalleryTab[1] = (TextView)findViewById(R.id.ub_ug_shotdate);
        mUploadGalleryTab[1].setOnClickListener(this);
        mUploadGalleryFocus[1] = (ImageView)findViewById(R.id.ub_ug_tab_shotdate_focus);
        mUploadGalleryFocus[1].setVisibility(View.INVISIBLE);

        mFragmentAdapter = new UBUploadGalleryFragmentAdapter(this, getSupportFragmentManager());

        mViewPager = (UBHomeMainViewPager) findViewById(R.id.ub_ug_view_pager);
        mViewPager.setAdapter(mFragmentAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching between the
        // two tabs does not recreate either page.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                UBLog.d(null, "onPageSelected() pos: " + pos);
                // While needPopupCheck is true and the current tab has a listener, the swipe is
                // not applied here; it goes to onFlicking, and returnFlickingSetCurrentItem later
                // accepts or reverts it.
                if (needPopupCheck && mUBUploadGalleryActivityListener[mCurrentSelectedTab] != null) {
                    mUBUploadGalleryActivityListener[mCurrentSelectedTab].onFlicking(pos);
                }
                else {
                    // This branch is reached after a tab click or a reverted swipe has cleared the
                    // flag, or when no listener exists; the flag is reset so that the next swipe
                    // is checked again.
                    needPopupCheck = true;
                    mCurrentSelectedTab = pos;
                    if (mFragmentAdapter != null) {
                        if (mUBUploadGalleryActivityListener[pos] != null) {
                            mUBUploadGalleryActivityListener[pos].onSelected();
                        } else {
                            // If the new tab's page has not registered yet, onSelected is retried
                            // through the handler; removing pending messages first keeps only one
                            // retry in the queue.
                            mHandler.removeMessages(HANDLE_MSG_FRAGMENT_SELECTED);
                            mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
                        }
                        // Highlights only the selected tab, and every other tab with a listener is
                        // told through onDeSeleted.
                        for (int i = 0; i < mUploadGalleryTab.length; i++) {
                            if (pos == i) {
                                mUploadGalleryTab[i].setSelected(true);
                                mUploadGalleryFocus[i].setVisibility(View.VISIBLE);
                            } else {
                                mUploadGalleryTab[i].setSelected(false);
                                mUploadGalleryFocus[i].setVisibility(View.INVISIBLE);
                                if (mUBUploadGalleryActivityListener[i] != null) {
                                    mUBUploadGalleryActivityListener[i].onDeSeleted();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                UBLog.d(null, "onPageScrollStateChanged() state: " + state);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
        });

        // Media type and launch source come from the intent, with defaults of picture-and-video
        // and false.
        mCurViewFile = getIntent().getIntExtra(VIEW_FILE_SELECT, VIEW_FILE_PICTURE_VIDEO);
        mIsLaunchFromHome = getIntent().getBooleanExtra(LAUNCH_MODE_HOME, false);
        
        // Selecting page 0 on a new pager does not change the page, so the message posted just
        // below delivers the first onSelected to tab 0 once its listener is registered.
        mCurrentSelectedTab = 0;
        mViewPager.setCurrentItem(mCurrentSelectedTab);
        mUploadGalleryTab[mCurrentSelectedTab].setSelected(true);
        
        mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
        
        // Only the picture and video types set the title, the banner text and the banner icon; the
        // combined type keeps what the layout defines.
        if (mCurViewFile == VIEW_FILE_PICTURE) {
        	mTitleTextView.setText("사진 올리기");
        	mBackupLayoutType.setText("백업되지 않은 모든 사진 올리기");
            // The two-argument getDrawable(id, theme) exists from API 21; if it is missing at run
            // time, the NoSuchMethodError branch loads the same icon through ResourcesCompat.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBackupLayoutTypeIcon.setBackground(getResources().getDrawable(R.drawable.banner_icon_i, null));
                } else {
                    mBackupLayoutTypeIcon.setBackground(getResources().getDrawable(R.drawable.banner_icon_i));
                }
            } catch (NoSuchMethodError nsme) {
                mBackupLayoutTypeIcon.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.banner_icon_i, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
        else  if (mCurViewFile == VIEW_FILE_VIDEO) {
        	mTitleTextView.setText("동영상 올리기");
        	mBackupLayoutType.setText("백업되지 않은 모든 동영상 올리기");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBackupLayoutTypeIcon.setBackground(getResources().getDrawable(R.drawable.banner_icon_v, null));
                } else {
                    mBackupLayoutTypeIcon.setBackground(getResources().getDrawable(R.drawable.banner_icon_v));
                }
            } catch (NoSuchMethodError nsme) {
                mBackupLayoutTypeIcon.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.banner_icon_v, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

        // 로딩중 팝업
        mUBBackUpFileCheckPopup = new UBBackUpFileCheckPopup(mContext);
        // The loading popup is shown before the NewContents listeners are attached and before the
        // first request in onResume; onNewCount dismisses it.
        mUBBackUpFileCheckPopup.show();

        // 백업 가능한 파일 갯수 및 정보 가저오기
        initNewContents();
        // 브로드캐스트 수신자 등록
        uploadBroadcastReceiver();
        // for result
        setResult(RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The counts are requested again on every resume, on the thread pool rather than the
        // serial AsyncTask executor; the listeners attached in onCreate receive the answer.
        new newContentsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
    	// Pairs with the registration in onCreate, and dismisses the loading popup if it is still
    	// shown.
    	unregisterReceiver(mBroadcastReceiver);
        if(mUBBackUpFileCheckPopup != null)
        	mUBBackUpFileCheckPopup.dismiss();
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
    	// Back is handled entirely by the current tab's listener; the superclass behavior runs
    	// only if that listener calls superOnBackPressed. The range check skips the -1 state.
    	if(mCurrentSelectedTab >= 0 && mCurrentSelectedTab < mUBUploadGalleryActivityListener.length)
    		mUBUploadGalleryActivityListener[mCurrentSelectedTab].onBackPressed();
    }

    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();
            switch (vid) {
                // Clicking the other tab only calls onTabClick on the current tab's listener and
                // does not move the pager, which returnTabClickSetCurrentItem does; clicking the
                // active tab does nothing.
                case R.id.ub_ug_shotdate:
                    if (mCurrentSelectedTab != 1) {
                        mUBUploadGalleryActivityListener[mCurrentSelectedTab].onTabClick();
                    }
                    break;
                case R.id.ub_ug_folder:
                    if (mCurrentSelectedTab != 0) {
                        mUBUploadGalleryActivityListener[mCurrentSelectedTab].onTabClick();
                    }
                    break;
                case R.id.ub_ug_cancel:
                    mUBUploadGalleryActivityListener[mCurrentSelectedTab].onClosePressed();
                    break;
                // The banner opens the confirm dialog with type code 1 for pictures or 2 for
                // videos, and only when that type's count is above zero; for example, picture mode
                // with mPhotoCount 0 does nothing.
                case R.id.backup_layout:
                    switch (mCurViewFile) {
                        case VIEW_FILE_PICTURE:
                            if (mPhotoCount > 0) {
                                nowUploadPopup(1);
                            }
                            break;
                        case VIEW_FILE_VIDEO:
                            if (mVideoCount > 0) {
                                nowUploadPopup(2);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown by a listener call is printed, and that click is dropped.
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Re-sends the same message while the current tab has no listener, so onSelected arrives
        // as soon as the page registers.
        switch (message.what) {
            case HANDLE_MSG_FRAGMENT_SELECTED:
                if (mUBUploadGalleryActivityListener[mCurrentSelectedTab] != null) {
                    mUBUploadGalleryActivityListener[mCurrentSelectedTab].onSelected();
                } else {
                    mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
                }
                break;
        }

        return true;
    }
    
    /**
     * When true, the next onPageSelected goes to the current listener's onFlicking; when false,
     * the page change is applied directly and the flag is set back to true.
     */
    boolean needPopupCheck = true;
    /**
     * Applies a tab click: on tab 0, a call with 1 clears the flag, setCurrentItem(1) fires
     * onPageSelected(1), which makes 1 current, highlights it and calls onDeSeleted on tab 0.
     */
    public void returnTabClickSetCurrentItem(int pos) {
    	needPopupCheck = false;
    	if(mViewPager != null)
    		mViewPager.setCurrentItem(pos);
    }
    
    /**
     * A pos of 0 or more accepts the swipe and applies the same state updates as the direct branch
     * of onPageSelected, leaving needPopupCheck true for the next swipe.
     */
    public void returnFlickingSetCurrentItem(int pos) {
    	if(pos >= 0) {
    		needPopupCheck = true;
    		mCurrentSelectedTab = pos;
            if (mFragmentAdapter != null) {
            	if (mUBUploadGalleryActivityListener[pos] != null) {
                    mUBUploadGalleryActivityListener[pos].onSelected();
                } else {
                    mHandler.removeMessages(HANDLE_MSG_FRAGMENT_SELECTED);
                    mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
                }
                for (int i = 0; i < mUploadGalleryTab.length; i++) {
                    if (pos == i) {
                        mUploadGalleryTab[i].setSelected(true);
                        mUploadGalleryFocus[i].setVisibility(View.VISIBLE);
                    } else {
                        mUploadGalleryTab[i].setSelected(false);
                        mUploadGalleryFocus[i].setVisibility(View.INVISIBLE);
                        if (mUBUploadGalleryActivityListener[i] != null) {
                            mUBUploadGalleryActivityListener[i].onDeSeleted();
                        }
                    }
                }
            }
    	}
    	else {
    		// A negative pos rejects the swipe; for example, after onFlicking(1) from tab 0, a
    		// call with -1 scrolls back to page 0, and the cleared flag lets onPageSelected(0)
    		// reselect it without asking again.
    		needPopupCheck = false;
    		mViewPager.setCurrentItem(mCurrentSelectedTab, true);
    	}
    }

    /**
     * Replaces any earlier listener in that slot; an index of 2 or more is only logged, and a
     * negative index throws out of bounds, which is caught and printed.
     */
    public void setOnUBUploadGalleryActivityListener(UBUploadGalleryActivityListener listener, int tabOrder) {
        try {
            if (tabOrder < mUBUploadGalleryActivityListener.length) {
                mUBUploadGalleryActivityListener[tabOrder] = listener;
            } else {
                UBLog.e(null, "out of range.. taborder:" + tabOrder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives tab pages a way to run the superclass back handling that the overridden onBackPressed
     * never calls.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }

    public void setSelcetedCount(int pos) {
    	// Shows the given number as the count text.
    	mCountTextView.setText(String.valueOf(pos));
    }
    
    // 나의미디어 폴더이동 화면 호출
    public static final int REQUEST_CODE_UPLOAD_FOLDER_CHANGE = 1;
    /**
     * Opens the folder picker in upload mode from the given source folder with an empty current
     * path; its result returns to onActivityResult under request code 1.
     */
    public void launchUBFolderFileManagingActivity(long folderID) {
        Intent intent = new Intent(mActivity, UBFolderFileManagingActivity.class);
        intent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
        intent.putExtra("CURRENT_PATH", "");
        intent.putExtra("SOURCE_FOLDER_ID_KEY", folderID);
        intent.putExtra("MODE_KEY", UBFolderFileManagingActivity.MODE_UPLOAD);
        startActivityForResult(intent, REQUEST_CODE_UPLOAD_FOLDER_CHANGE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
			// Every result, whatever its request code, is passed to the current tab's listener; an
			// exception there is printed.
			mUBUploadGalleryActivityListener[mCurrentSelectedTab].onFolderManagingResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    // photo, video, music, document 정보를 가저옴
    public void initNewContents() {
        // A new instance is created on each call; the request itself is sent later by
        // newContentsAsyncTask, so these listeners must be attached first.
        mNewContents = new NewContents(this);
        // 서버 로그인 후 개수가져오기
        mNewContents.setOnListener(new NewContents.OnNewContentsListener() {

            @Override
            public void onNewCount(int photoCount, int videoCount, int musicCount, int documentCount, int photototal) {
                // The music and document counts are only logged and summed; just the photo and
                // video counts are kept for the banner.
                UBLog.d(null, "photoCount: " + photoCount + " videoCount: " + videoCount + " musicCount: " + musicCount + " documentCount: " + documentCount);
                
                mPhotoCount = photoCount;
                mVideoCount = videoCount;

                boolean isAutoBackup = false;
            	
            	// Auto backup counts as active only if the service is running and its state is
            	// nonzero; for example, a running service with state 0 still enables the banner.
            	if(!UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName()) || UBCurAutoBackupService.getBackupServiceState() == 0)
            		isAutoBackup = false;
            	else
            		isAutoBackup = true;

            	if(isAutoBackup) {
            		UBLog.d(null, "업로드 중");
                	mBackupLayout.setClickable(false);
                }
                else {
                	int uploadableTotalCount = photoCount + videoCount + musicCount + documentCount;
                	UBLog.d(null, "업로드 가능 파일 갯수: " + uploadableTotalCount);
                	// The total here is only logged; the banner click checks the per-type count
                	// instead.
                	mBackupLayout.setClickable(true);
                }

                // 팝업 종료
                mUBBackUpFileCheckPopup.dismiss(false);
            }
        });

        // 업로드 파일 Byte
        mNewContents.setOnUploadFileSizeListener(new NewContents.OnUploadFileSizeListener() {

            @Override
            public void onUploadFileSize(long photoSize, long videoSize, long musicSize, long documentSize) {
                // Sizes are logged and not used further.
                UBLog.d(null ,"photoSize: " + photoSize + " videoSize: " + videoSize + " musicSize: " + musicSize + " documentSize: " + documentSize);

            }
        });

        // 마지막 업로드 정보
        mNewContents.setOnUploadLastTimeListener(new NewContents.OnUploadLastTimeListener() {
            @Override
            public void onUploadLastTime(long photoTime, long videoTime, long musicTime, long documentTime) {

                // Keeps the largest of the four times, starting from 0 so that zero or negative
                // times never win; for example, 100, 250, 0 and 90 give 250, which is only logged.
                long modifiedTime = 0;

                long mBgkUpTemp[] = {photoTime, videoTime, musicTime, documentTime};

                for (long li : mBgkUpTemp){
                    if(li > modifiedTime)
                        modifiedTime = li;
                }

                UBLog.d(null, "UBUploadActivity " + "phototime: " + photoTime + " videotime: " + videoTime + " musictime: " + musicTime + " documenttime: " + documentTime + ", 최근 백업한 시간 : " + modifiedTime);
            }
        });
    }
    
    /**
     * Sends the count request off the main thread; the result returns through the NewContents
     * listeners, and onPostExecute does nothing.
     */
    private class newContentsAsyncTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {

            if(mNewContents != null) {
            	// Nothing is requested when the user is not logged in or no ID is available.
            	if(!UBoxMemberInfoDbApi.didLogin(mContext))
            		return null;
            	
            	String uplusBoxID = UBUtils.getMyImoryId(mContext, true);
            	if(uplusBoxID == null)
            		return null;
            	
                mNewContents.setImoryID(uplusBoxID);
                mNewContents.request();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
        }

    }

    // 사진 오래하기 클릭 시 즉시 업로드 팝업 show
    private void nowUploadPopup(final int type) {
        // Builds a two-button dialog whose custom body text depends on the type code and replaces
        // the variable body.
        final int[] button = {R.string.cancel, R.string.save};
        final UBCommonDialogTextType textdialog = new UBCommonDialogTextType(this, R.string.my_media_now_upload_title, button);
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.ub_common_upload_dialog_body, null);
        UBFontUtils.setGlobalFont(mContext, dialogView);

        textdialog.addCustomBody(dialogView);
        textdialog.setVariableBodyVisibility(View.GONE);

        // Type 1 formats the message for photos and type 2 for videos, each with the name of its
        // backup.
        if(type == 1) {
        	((TextView)dialogView.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "사진", "갤러리백업"));
        }
        else if(type == 2) {
        	((TextView)dialogView.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "동영상", "갤러리백업"));
        }
        else if(type == 4) {
            ((TextView)dialogView.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "음악", "음악백업"));
        }
        else if(type == 8) {
            ((TextView)dialogView.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "문서", "문서백업"));
        }

        textdialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a click whose view id is 1 starts the upload; every click dismisses the
                // dialog.
                if (v.getId() == 1) {
                	if(type == 1){
                        // Sends a statistics event carrying the current count for the photo or
                        // video type.
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOADNOW_PHOTO_COUNT,  mPhotoCount);
                    }else if(type == 2){
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOADNOW_MOVIE_COUNT,  mVideoCount);
                    }

                    // Starts the upload for the type code, then returns result 1 instead of the
                    // RESULT_OK set in onCreate, so the caller can tell an upload was started.
                    NewUploadManager um = new NewUploadManager(mContext);
                    um.onUpload(type);

    	            setResult(1);
    	            finish();
                } 

                textdialog.dismiss();
            }
            
        });

        textdialog.show();
    }
    
    /**
     * Ignores every broadcast until mIsAcceptedPermission is true. End or completed actions
     * re-request the counts, so onNewCount can enable the banner again; start actions disable it.
     * Other registered actions do nothing here beyond super.onReceive.
     */
    private UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver() {
    	@Override
        public void onReceive(Context context, Intent intent) {
    		super.onReceive(context, intent);
    		// 신규 권한(Run-Time Permission) 설정값의 승인 처리에 따른 처리 (생명주기 처리가 완전히 이뤄지기 전까지 SKIP 처리)
            if (!mIsAcceptedPermission) {
                return;
            }
    		    		
    		String action = intent.getAction();
    		if(action == null)
    			return;

    		UBLog.d(null, "BroadcastReceiver action: " + action);

    		if(action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END") 
    				|| action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END") 
    				|| action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END") 
    				|| action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED")
    				) {
	            // 백업 가능한 파일 갯수 정보 다시 가저오기
	            new newContentsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    		}
    		else if(action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START")
    				|| action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START")) {
    			if(mBackupLayout != null)
    				mBackupLayout.setClickable(false);
    		}
    	}
    };
    
    private void uploadBroadcastReceiver() {
    	// Registers both start actions, all end and completed actions, the upload state response,
    	// battery changes and connectivity changes.
    	IntentFilter filter = new IntentFilter();
    	
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START");
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START");

		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED");
    	filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END");
    	filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END");

		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END");

		// 실질적 상태값 호출 브로스캐스트 수신 설정
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_RESPONE");

		// 배터리 잔량 체크 브로드 캐스트 등록
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);

		// 네트워크 상태 변경 브로드 캐스트 등록
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		
        // ACTION_BATTERY_CHANGED is sticky, so registering may deliver the current battery intent
        // at once; it is unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, filter);

    }
}
