/*
 * Shows the cloud photos that the server reports as duplicates, in rows of mColumn items, and lets
 * the user select them for deletion or confirm that the duplicate review is complete. onSelected
 * and reInitList request a page of LIST_PAGING_COUNT items, and the network listener passes
 * matching successful replies to onGetListCompleted. That method appends each page to
 * mServerDataList and cuts it into adapter rows, using mRecvFileCount and mProcFileCount as
 * cursors. A full page schedules a delayed handler message that fetches the next page, and a short
 * page flushes the leftover items as a final partial row. Each row's mCheckArray and the shared
 * mSelectedList hold the selection together; a delete or a completion reply calls reInitList,
 * which clears everything and reloads from index 1.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeDuplicate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBPhotoFragmentDuplicate extends UBBaseFragment implements Handler.Callback, UBCloudActivity.UBCloudActivityListener
{
	/**
	 * Page size for each duplicate-list request; a reply with exactly this many files is taken to
	 * mean more pages may follow.
	 */
	private static final int LIST_PAGING_COUNT = 120;
	/**
	 * The only message handled by mHandler; it triggers fetching the next page.
	 */
	private static final int MESSAGE_DUPLICATE_LIST_PAGING = 1;

	protected View mRootLayout;

	private LinearLayout mListEmptyViewStub;
	private LinearLayout mUBGalleryTitleMenuAreaid;
	private LinearLayout mDuplicateGuideText;

	protected UBCommonBottomBarLayout mCommonBottomBarLayout;
	public ImageButton mTitleCancelBtn;
	public ImageButton mSelectAllBtn;
	public TextView mSelectCntText;
	protected UBCloudActivity mUBCloudActivity;

    /**
     * Created on the first successful list reply and set to null in onDestroy; reInitList clears
     * it but keeps the instance, so later replies reuse it.
     */
    public UBPhotoAdapterDuplicate mUBPhotoAdapterDuplicate;
    /**
     * Items per adapter row. makeAdapterDataSetArray emits only rows of exactly this size and
     * leaves any remainder for mediaDataUpdate().
     */
    public int mColumn = 3;
    /**
     * Every file received so far, in server order; the index into this list is the real position
     * stored in each row.
     */
    public ArrayList<UBMsMetaListPhotoFileInfoSet> mServerDataList = new ArrayList<UBMsMetaListPhotoFileInfoSet>();
    /**
     * Rows handed to the adapter; each row keeps the files, their absolute indexes and their check
     * flags.
     */
    public ArrayList<UBPhotoDataSetDuplicate> mUBPhotoDataSetDuplicate = new ArrayList<UBPhotoDataSetDuplicate>();
    private boolean isOnce = true;

    private int mSelectedFileCount = 0;
    /**
     * Files the user has checked. Its size is compared with mRecvFileCount to decide whether the
     * select-all button shows its "cancel all" image.
     */
    public ArrayList<UBMsMetaListPhotoFileInfoSet> mSelectedList = new ArrayList<UBMsMetaListPhotoFileInfoSet>();

    /**
     * Number of files received across all pages. The next request starts at mRecvFileCount + 1.
     */
    private int mRecvFileCount = 0;
    /**
     * Number of received files already placed into rows; it never runs ahead of mRecvFileCount.
     */
    private int mProcFileCount = 0;
    /**
     * Id of the latest list request. Replies carrying another id are ignored, so a stale page
     * cannot be appended after a reload.
     */
    private int mNetworkId;

    protected ListView mListView;
    private Handler mHandler = new Handler(this);

    /**
     * Static, so it is shared by every instance and outlives the fragment; onResume falls back to
     * the activity's listener when it is null.
     */
    private static UBCloudActivity.UBPhotoFragmentChangeListener mDuplicateFragmentChangeListener;
    /**
     * Guards against sending the photo-home and duplicate log commands twice in a row; onPause and
     * onDeSeleted reset it.
     */
    public boolean CombineCheck = false;

    protected UBPullToRefreshLayout mUBPullToRefreshLayout = null;
    /**
     * Set when the activity was started with the news extra equal to 1; back then closes the whole
     * activity instead of returning to the date view.
     */
    private boolean mIsLaunchNews = false;

    /**
     * Stores the switch listener statically before building the fragment, so the listener is
     * available to onBackPressed even though it is not put in the arguments bundle.
     */
    public static UBPhotoFragmentDuplicate init(UBCloudActivity.UBPhotoFragmentChangeListener UBPhotoFragmentChangeListener)
    {
        mDuplicateFragmentChangeListener = UBPhotoFragmentChangeListener;
        UBPhotoFragmentDuplicate pf = new UBPhotoFragmentDuplicate();
        Bundle args = new Bundle();
        pf.setArguments(args);
        return pf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mUBCloudActivity = (UBCloudActivity)getActivity();
        // Registers with the activity so the UBCloudActivityListener callbacks (onSelected,
        // onBackPressed and others) reach this fragment.
        mUBCloudActivity.setOnUBCloudActivityListener(this, 0);
        mRootLayout = inflater.inflate(R.layout.ub_photo_fragment_duplicate, container, false);
        return mRootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        Intent intent = mUBCloudActivity.getIntent();
		if(intent != null) {
			// Only the value 1 marks a news launch; a missing extra gives -1 and leaves the normal
			// back behaviour.
			int desc = intent.getIntExtra("NEWS_INTENT_PARAM_PHOTO_CLEAN", -1);
			if(desc == 1) mIsLaunchNews = true;
		}

        // Views must be looked up before viewInitDuplicate, which dereferences them without null
        // checks inside its try block.
        viewFind();
        viewInitDuplicate();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Logs only when the flag is clear and the activity's current tab is 0. Any other call
        // clears the flag instead, so two consecutive resumes without a pause alternate between
        // sending and not sending.
        if(CombineCheck == false && mUBCloudActivity != null && mUBCloudActivity.getCurrentSelectedTab() == 0)
        {
            UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
            UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DUPLICATE);
            CombineCheck = true;
        }
        else
        {
            CombineCheck = false;
        }


        // Covers the case where the fragment was created without init, for example when the system
        // recreates it.
        if(mDuplicateFragmentChangeListener == null)
        {
            mDuplicateFragmentChangeListener = UBCloudActivity.mPhotoListener;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        CombineCheck = false;
        if(mQuickButton != null){ mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);}

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        UBLog.d(null, "UBPhotoFragmentDuplicate onDestroy()");

        try
        {
            // Everything list-related is reset so a stray late callback finds empty data; nulling
            // the adapter forces the next list reply to build a fresh one.
            removeNetworkAll();

            if(mServerDataList != null) { mServerDataList.clear(); }
            if(mUBPhotoDataSetDuplicate != null) { mUBPhotoDataSetDuplicate.clear(); }
            if(mUBPhotoAdapterDuplicate != null)
			{
				mUBPhotoAdapterDuplicate.clear();
				mUBPhotoAdapterDuplicate = null;
			}
            if(mSelectedList != null) { mSelectedList.clear(); }

            mRecvFileCount = 0;
            mProcFileCount = 0;
            mBubbleIconcheck = false; 

		}
		catch(Exception e){ e.printStackTrace(); } 

    }

    private void viewFind()
    {
        mListEmptyViewStub = (LinearLayout) mRootLayout.findViewById(R.id.ub_photo_list_empty_layout);
        mUBGalleryTitleMenuAreaid = (LinearLayout) mRootLayout.findViewById(R.id.ub_photo_menu_area_layout_id);
        mDuplicateGuideText = (LinearLayout) mRootLayout.findViewById(R.id.duplicate_guide_text);
        mUBPullToRefreshLayout = (UBPullToRefreshLayout) mRootLayout.findViewById(R.id.ub_photo_pull_refresh_list);

        mSelectCntText = (TextView) mRootLayout.findViewById(R.id.duplicate_count);
        mTitleCancelBtn = (ImageButton) mRootLayout.findViewById(R.id.title_duplicate_cancel);
        mSelectAllBtn = (ImageButton) mRootLayout.findViewById(R.id.pm_select_all_btn);
    }

    private void viewInitDuplicate()
    {
        try
        {
            // Hides the empty view until a reply confirms there are no duplicates.
            if(mListEmptyViewStub != null) mListEmptyViewStub.setVisibility(View.GONE);

            mUBCloudActivity.setVisibleCloudTitleLayout(View.GONE);
            mUBCloudActivity.showCloudtab(View.VISIBLE, View.GONE);
            mUBCloudActivity.setPagingEnable(false);

            mUBPullToRefreshLayout.setVisibility(View.VISIBLE);
            mUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
            mUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mUBPullToRefreshLayout.setThumbFastScroll(false);
            // Fast scroll is enabled on the inner ListView, while the layout's own thumb fast
            // scroll is turned off.
            mUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
            mUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);
            mListView = mUBPullToRefreshLayout.getRefreshableView();
            mListView.setClipToPadding(false);

            // mSelectedFileCount is never changed in this file, so the counter starts at 0.
            mSelectCntText.setText(mSelectedFileCount+"");
        	
            mTitleCancelBtn.setOnClickListener(mOnClickListener);
            mSelectAllBtn.setOnClickListener(mOnClickListener);

            mDuplicateGuideText.setVisibility(View.GONE);

            // Must run here, because reInitList and onGetListCompleted call mCommonBottomBarLayout
            // without checking for null.
            createBottombar();
        }
        catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Full reload: both counters go back to 0, so the request below asks for items 1..120 and the
     * select-all button returns to its "check all" image.
     */
    protected void reInitList(boolean showLoading)
    {
        if(mServerDataList != null) { mServerDataList.clear(); }
        if(mUBPhotoDataSetDuplicate != null) { mUBPhotoDataSetDuplicate.clear(); }
        if(mUBPhotoAdapterDuplicate != null) { mUBPhotoAdapterDuplicate.clear(); }
        if(mSelectedList != null) { mSelectedList.clear(); }

        mRecvFileCount = 0;
        mProcFileCount = 0;

        try
        {
            // From Lollipop on, the two-argument getDrawable is used; a NoSuchMethodError falls
            // back to ResourcesCompat.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        	{
        		mSelectAllBtn.setBackground(getResources().getDrawable(R.drawable.btn_wholecheck_select, null));
        	}
            else
        	{
        		mSelectAllBtn.setBackground(getResources().getDrawable(R.drawable.btn_wholecheck_select));
        	}
    	}
    	catch(NoSuchMethodError error)
    	{
    		mSelectAllBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_wholecheck_select, null));
    	}
    	catch(Exception e){ e.printStackTrace(); }
    		
        mSelectCntText.setText(0+"");
        mCommonBottomBarLayout.setButtonEnabled(R.string.just_delete, false);

        // Cancels any page request still in flight before starting over, so its reply cannot mix
        // with the new list.
        cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoDuplicate);
        getMetaListPhotoDuplicate(mRecvFileCount + 1,  mRecvFileCount + LIST_PAGING_COUNT,  showLoading);
    }
	
    /**
     * Handles a tap on one item in a row. It flips that item's check flag, keeps mSelectedList in
     * step, and then refreshes the select-all image, the counter text and the delete button.
     */
    public UBPhotoAdapterDuplicate.OnPhotoListItemClickDuplicate mOnPhotoListItemClickDuplicate = new UBPhotoAdapterDuplicate.OnPhotoListItemClickDuplicate()
    {
        @Override
        public void OnClickListener(View view, int itemType, int subType, int groupPosition, int childPosition)
        {
            UBLog.d(null, "mOnPhotoListItemClickDuplicate OnClickListener()");
            UBPhotoDataSetDuplicate itemGroup = mUBPhotoDataSetDuplicate.get(groupPosition);

    		// A previously unchecked item is added to the selection, a checked one is removed, and
    		// the flag is flipped afterwards so the list and the flags agree.
    		boolean check = itemGroup.mCheckArray.get(childPosition);
    		if(check == false)
    			mSelectedList.add(itemGroup.mFileInfoSet.get(childPosition));
    		else
    			mSelectedList.remove(itemGroup.mFileInfoSet.get(childPosition));
    		itemGroup.mCheckArray.set(childPosition, !check);
    		mUBPhotoAdapterDuplicate.notifyDataSetChanged();
    		
    		int totalcount = mSelectedList.size();
            
            // Example: with 170 files received and all 170 checked, the button shows "cancel all";
            // unchecking one leaves 169 and it shows "check all" again.
            if (totalcount == mRecvFileCount)
			{
				try
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						mSelectAllBtn.setBackground(getResources().getDrawable(R.drawable.btn_wholecancel_select, null));
					}
					else
					{
						mSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecancel_select));
					}
				}
				catch(NoSuchMethodError error)
				{
					mSelectAllBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_wholecancel_select, null));
				}
				catch(Exception e) { e.printStackTrace(); }
			} 			
            else
			{
				try
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						mSelectAllBtn.setBackground(getResources().getDrawable(R.drawable.btn_wholecheck_select, null));
					}
					else
					{
						mSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
					}
				}
				catch(NoSuchMethodError error)
				{
					mSelectAllBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_wholecheck_select, null));
				}
				catch(Exception e){ e.printStackTrace(); }
			} 	
			
            mSelectCntText.setText(totalcount+"");
            // Delete is enabled only while at least one file is selected.
            mCommonBottomBarLayout.setButtonEnabled(R.string.just_delete, totalcount > 0);


        }

        @Override
        public void OnLongClickListener(View view, int itemType, int subType, int groupPosition, int childPosition)
        {
        }
    };

    /**
     * A pull gesture logs the home command and then reloads from the first page without the
     * loading spinner, because the pull indicator is already shown.
     */
    UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener()
    {
        @Override
        public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state)
        {
            UBLog.d(null, "mOnRefreshListener onRefresh");
            
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);

            cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoDuplicate);
            reInitList(false);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();

            if(id == R.id.pm_select_all_btn)
            {
                // Select everything unless all received files are already selected, then clear the selection
                boolean selectAll = mSelectedList.size() != mRecvFileCount;

                int groupCount = mUBPhotoDataSetDuplicate.size();
                for(int groupPosition = 0; groupPosition < groupCount; groupPosition++)
                {
                    UBPhotoDataSetDuplicate itemGroup = mUBPhotoDataSetDuplicate.get(groupPosition);
                    for(int childPosition = 0; childPosition < itemGroup.mFileInfoSet.size(); childPosition++)
                    {
                        boolean check = itemGroup.mCheckArray.get(childPosition);
                        if(selectAll)
                        {
                            if(check == false)
                            {
                                mSelectedList.add(itemGroup.mFileInfoSet.get(childPosition));
                                itemGroup.mCheckArray.set(childPosition, !check);
                            }
                        }
                        else
                        {
                            // In the deselect case the list is cleared once per item, which leaves
                            // it empty and every flag false by the end of the loop.
                            mSelectedList.clear();
                            itemGroup.mCheckArray.set(childPosition, false);
                        }
                    }
                }

                int totalcount = mSelectedList.size();

                if (totalcount == mRecvFileCount)
                {
                    try
                    {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            mSelectAllBtn.setBackground(getResources().getDrawable(R.drawable.btn_wholecancel_select, null));
                        }
                        else
                        {
                            mSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecancel_select));
                        }
                    }
                    catch(NoSuchMethodError error)
                    {
                        mSelectAllBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_wholecancel_select, null));
                    }
                    catch(Exception e) { e.printStackTrace(); }
                }
                else
                {
                    try
                    {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            mSelectAllBtn.setBackground(getResources().getDrawable(R.drawable.btn_wholecheck_select, null));
                        }
                        else
                        {
                            mSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
                        }
                    }
                    catch(NoSuchMethodError error)
                    {
                        mSelectAllBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_wholecheck_select, null));
                    }
                    catch(Exception e){ e.printStackTrace(); }
                }

                mSelectCntText.setText(totalcount+"");
                mCommonBottomBarLayout.setButtonEnabled(R.string.just_delete, totalcount > 0);
                // The adapter is refreshed after all flags change, so the rows redraw once rather
                // than once per item.
                mUBPhotoAdapterDuplicate.notifyDataSetChanged();
            }
            else if(id == R.id.title_duplicate_cancel)
            {
                onBackPressed();
            }
            else if(id == R.id.upload_btn)
            {
                // Upload opens only while the migration flag is unset and the service has not
                // ended; otherwise a popup explains that upload is unsupported.
                if(!UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity) && !UBUtils.mUboxServiceEnd)
                {
                    Intent intent = new Intent(mUBCloudActivity, UBUploadActivity.class);
                    startActivity(intent);
                }
                else
                {
                    UBUtils.showUploadUnSupportPopup(mUBCloudActivity);
                }
            }
        }
    };

    /**
     * Handles a successful page. Only a reply with code 10000 is processed, and the first such
     * reply also creates the adapter and attaches it to the list.
     */
    protected void onGetListCompleted(Object obj)
    {
        UBMsDeltaFileDataSet dataSet = (UBMsDeltaFileDataSet)obj;

        if(dataSet != null)
        {
        	 UBLog.d(null ,"dataset.getCode():"+dataSet.getCode());
             UBLog.d(null ,"dataset.getMsg() :"+dataSet.getMsg());
        }

        if(dataSet != null && dataSet.getCode() == 10000)
        {
			if(isFinishing())
			{
				UBLog.d(null, "onGetListCompleted() isFinishing() ...");
				return;
			}

			// This block runs only while no adapter exists, that is on the first reply after
			// creation or after onDestroy, and sets the continue button from whether that first
			// page held any files.
			if(mUBPhotoAdapterDuplicate == null)
			{
				mUBPhotoAdapterDuplicate = new UBPhotoAdapterDuplicate(mUBCloudActivity, mUBPhotoDataSetDuplicate);
				mUBPhotoAdapterDuplicate.setOnItemClickListener(mOnPhotoListItemClickDuplicate);
				
				mListView.setAdapter(mUBPhotoAdapterDuplicate);
				mListView.setVisibility(View.VISIBLE);

				ArrayList<UBMsMetaListPhotoFileInfoSet> alFileList = dataSet.getFileList();
                
				if(alFileList != null && alFileList.size() > 0)
				{
					mCommonBottomBarLayout.setButtonEnabled(R.string.duplicate_save_continue, true);
				}
				else
				{
					mCommonBottomBarLayout.setButtonEnabled(R.string.duplicate_save_continue, false);
				}
			}
					
			ArrayList<UBMsMetaListPhotoFileInfoSet> fileList = dataSet.getFileList();
                
            // An empty page only shows the empty view when nothing has been received or placed
            // yet. An empty page after earlier pages changes nothing, so the leftover items stay
            // unflushed.
            if(fileList != null && fileList.size() == 0)
			{
				if(mRecvFileCount == 0 && mProcFileCount == 0)
				{
					mDuplicateGuideText.setVisibility(View.GONE);
					// Detaching the select-all listener prevents toggling on an empty list; the
					// else branch attaches it again when files arrive.
					mSelectAllBtn.setOnClickListener(null);

					mListEmptyViewStub.setVisibility(View.VISIBLE);
					UBFontUtils.setGlobalFont(mUBCloudActivity, mRootLayout.findViewById(R.id.ub_photo_list_empty_layout));

					if(mCommonBottomBarLayout != null)
						mCommonBottomBarLayout.setButtonEnabled(R.string.duplicate_save_continue, false);
				}
			}
			else
			{
				try
				{

					if(mListEmptyViewStub != null) mListEmptyViewStub.setVisibility(View.GONE);
					mSelectAllBtn.setOnClickListener(mOnClickListener);

					// The guide text is shown as soon as the first page with files arrives, before
					// more pages follow.
					if(mRecvFileCount == 0)
					{
						mDuplicateGuideText.setVisibility(View.VISIBLE);
					}

					// 0명이 아닌 경우 enable로 변경
					if(mCommonBottomBarLayout != null)
					{
						mCommonBottomBarLayout.setButtonEnabled(R.string.duplicate_save_continue, true);
					}
					
					// Appends the page and emits only full rows; any remainder smaller than
					// mColumn waits for the flush below.
					mediaDataUpdate(dataSet);
										
					// A null file list, a finishing activity or a short page ends paging, and
					// mediaDataUpdate() places the leftover items in a final partial row.
					if(dataSet.getFileList() == null || isFinishing())
					{
						mDuplicateGuideText.setVisibility(View.VISIBLE);
						mediaDataUpdate();
					}
					else if (dataSet.getFileList().size() == LIST_PAGING_COUNT)
					{
						// 120개씩 페이징 처리
						UBLog.d(null ,"devlog getMetaListPhotoDuplicate() mRecvFileCount: " + mRecvFileCount);
						
						// Any pending paging message is removed first, so at most one next-page
						// request is scheduled; the 500 ms delay spaces out the consecutive
						// requests.
						mHandler.removeMessages(MESSAGE_DUPLICATE_LIST_PAGING);
						mHandler.sendEmptyMessageDelayed(MESSAGE_DUPLICATE_LIST_PAGING, 500);
												
					}
					else
					{
						mDuplicateGuideText.setVisibility(View.VISIBLE);
						mediaDataUpdate();
					}
					
				}

				catch(Exception e) { e.printStackTrace(); }

            }
        }
    }

    @Override
    public void onClickCloudActivity(int resId)
    {
    }

    @Override
    public void onClickCloudActivity(View view)
    {

    }

    @Override
    public boolean handleMessage(Message msg)
    {
    	// Returning true marks every message as handled; nothing is fetched once the activity is
    	// gone or finishing.
    	if(msg == null || isFinishing()) return true;
    	
		if(msg.what == MESSAGE_DUPLICATE_LIST_PAGING && !isFinishing())
        {
            // After one full page, mRecvFileCount is 120, so this asks for items 121..240.
            getMetaListPhotoDuplicate(mRecvFileCount + 1,  mRecvFileCount + LIST_PAGING_COUNT, false);
        }
		
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // A news launch closes the activity. Otherwise the title and gallery tab are restored and
        // the static listener switches back to the date fragment.
        if(mIsLaunchNews) { mUBCloudActivity.finish(); }
        else
        {
            mUBCloudActivity.setVisibleCloudTitleLayout(View.VISIBLE);
            mUBCloudActivity.showCloudtab(UBCloudActivity.TAB_ORDER_GALLERY, View.VISIBLE);
            mDuplicateFragmentChangeListener.onPhotoSwitchFragment(mUBCloudActivity, UBCloudActivity.PHOTO_FRAGMENT_DATE);
        }
    }

    @Override
    public void onSelected()
    {
        try
        {
            // Same alternating log flag as in onResume, so a resume followed by a selection does
            // not send the commands twice.
            if(CombineCheck == false)
            {
                UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);

                UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DUPLICATE);
                CombineCheck = true;
            }
            else
            {
                CombineCheck = false;
            }

            mUBCloudActivity.setVisibleCloudTitleLayout(View.GONE);
            mUBCloudActivity.showCloudtab(View.VISIBLE, View.GONE);
            mUBCloudActivity.setPagingEnable(false);

            cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoDuplicate);
            // Continues after the files already received rather than reloading. The spinner
            // appears only when nothing has been received yet.
            getMetaListPhotoDuplicate(mRecvFileCount + 1,  mRecvFileCount + LIST_PAGING_COUNT,  (mRecvFileCount <= 0));

        }
        catch(Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onDeSeleted()
    {
        // Clearing the flag lets the next onSelected or onResume send the log commands again.
        CombineCheck = false;
        removeNetworkAll();
        if(mQuickButton != null){ mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);}
    }

    @Override
	public void onDecoMode(){}

    @Override
	public void onUploadActionEnd(){}

    @Override
	public void onScale(ScaleGestureDetector detector){}

    /**
     * A fragment without an activity counts as finishing, so late network and handler callbacks
     * stop before they touch views.
     */
    protected boolean isFinishing()
    {
    	if(getActivity() == null) { return true; }
    	
    	return getActivity().isFinishing();
    }

    protected void finish(){ getActivity().finish(); }

    /**
     * Adds one page to the received list and cursor, then cuts full rows; null data or a null file
     * list leaves all state unchanged.
     */
    protected void mediaDataUpdate(UBMsDeltaFileDataSet<UBMsMetaListPhotoFileInfoSet> dataset)
    {
        if(dataset == null) { return; }
        ArrayList<UBMsMetaListPhotoFileInfoSet> fileList = dataset.getFileList();
        if(fileList == null) { return; }
        int recv_cnt = fileList.size();
        mRecvFileCount += recv_cnt;

        UBLog.d(null, "recv_cnt: " + recv_cnt);

        mServerDataList.addAll(fileList);
        makeAdapterDataSetArray();
    }

    /**
     * Walks from mProcFileCount to the end of mServerDataList and emits one row per mColumn items.
     * Example: with 5 items and mProcFileCount 0, one row holds indexes 0..2, mProcFileCount
     * becomes 3, and items 3 and 4 remain for a later call.
     */
    public void makeAdapterDataSetArray()
    {
        ArrayList<UBPhotoDataSetDuplicate> pagedDataSetArray = new ArrayList<UBPhotoDataSetDuplicate>();
        ArrayList<UBMsMetaListPhotoFileInfoSet> dataSet = new ArrayList<UBMsMetaListPhotoFileInfoSet>();

        int cnt = mServerDataList.size();
        for(int i = mProcFileCount; i < cnt; i++)
        {
            dataSet.add(mServerDataList.get(i));

            if(dataSet.size() == mColumn)
            {
                // mProcFileCount is read before it is advanced, so it is the absolute index of the
                // row's first item.
                UBPhotoDataSetDuplicate pagedata = makeAdapterDataSetDetailOne(32, dataSet, mProcFileCount);
                mProcFileCount += mColumn;
                pagedDataSetArray.add(pagedata);
                dataSet.clear();
            }
        }
        
        mUBPhotoDataSetDuplicate.addAll(pagedDataSetArray);
        // Assumes the adapter already exists; onGetListCompleted creates it before calling
        // mediaDataUpdate.
        mUBPhotoAdapterDuplicate.notifyDataSetChanged();
    }

    /**
     * Flushes every unplaced item into a single row that may be shorter than mColumn. Example:
     * after pages of 120 and 50, 168 items sit in full rows and items 168 and 169 form a two-item
     * row, leaving mProcFileCount at 170.
     */
    protected void mediaDataUpdate()
    {
    	ArrayList<UBPhotoDataSetDuplicate> pagedDataSetArray = new ArrayList<UBPhotoDataSetDuplicate>();
        ArrayList<UBMsMetaListPhotoFileInfoSet> dataSet = new ArrayList<UBMsMetaListPhotoFileInfoSet>();
        
        int cnt = mServerDataList.size();
        
        for(int i = mProcFileCount; i < cnt; i++)
        {
            dataSet.add(mServerDataList.get(i));
        }

        // When all items are already placed, nothing is added and the adapter is only notified.
        if (dataSet.size() > 0)
        {
            UBPhotoDataSetDuplicate pagedata = makeAdapterDataSetDetailOne(32, dataSet, mProcFileCount);
            mProcFileCount += dataSet.size();
            pagedDataSetArray.add(pagedata);
        }
        dataSet.clear();

        mUBPhotoDataSetDuplicate.addAll(pagedDataSetArray);
        mUBPhotoAdapterDuplicate.notifyDataSetChanged();
    }
	
    /**
     * Builds one row from the given files, recording each file's absolute index (start_index_num,
     * start_index_num + 1, ...) and starting every check flag at false.
     */
    public UBPhotoDataSetDuplicate makeAdapterDataSetDetailOne(int t, ArrayList<UBMsMetaListPhotoFileInfoSet> ds, int start_index_num)
    {
        UBPhotoDataSetDuplicate pagedata = new UBPhotoDataSetDuplicate();
        pagedata.mItemType = t;
        pagedata.mFileInfoSet.addAll(ds);

        for(int i = 0; i < ds.size(); i++)
        {
            pagedata.mRealPosArray.add(start_index_num + i);
            pagedata.mCheckArray.add(false);
        }

        return pagedata;
    }

    /**
     * Requests the duplicate list for the 1-based range sindex..eindex and stores the request's
     * network id, so onUBNetworkContents accepts only the reply to this latest call.
     */
    public void getMetaListPhotoDuplicate(int sindex, int eindex, boolean loading)
    {
        UBLog.d(null , "getMetaListPhotoDuplicate()");

        if(true == loading)
        {
        	mLoadingProgress.showLoadingProgress();
        }

        UBNetworkResp resp = UBMsContents.getInstance(mUBCloudActivity).getMetaListPhotoDuplicate(1, mUBMNetworkContentsListener, sindex, eindex, "C");

        mNetworkId = resp.getNetworkId();
        // The response object is passed to addUBMNetwork, the same registry that removeNetworkAll
        // works on.
        addUBMNetwork(resp);
    }

    UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener()
    {

        // myMediaService SET
        @Override
        public void onUBNetworkContents(UBMsNetworkResp resp)
        {
            super.onUBNetworkContents(resp);

            // The spinner is hidden on every reply, including errors and null replies, so it never
            // stays on screen.
            mLoadingProgress.hideLoadingProgress();

            if(resp == null) 
            { 
                if(mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing()) { mUBPullToRefreshLayout.onRefreshComplete(); }
                return;
            }

            if(resp.getError() != UBMNetworkError.Err.SUCCESS)
            {
                UBLog.d(null, "error: "+resp.getError().toString());
                // The error's ordinal indexes the message table, and the message is shown as a
                // toast.
                String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];

                Toast.makeText(mUBCloudActivity, msg, Toast.LENGTH_SHORT).show();

                // Only a failed list request ends the pull-to-refresh animation; other failing
                // APIs leave it running.
                if(resp.getHostApi() == UBMsHost.Apis.getMetaListPhotoDuplicate && mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing()) { mUBPullToRefreshLayout.onRefreshComplete(); }

                return;
            }

            switch(resp.getHostApi())
            {
                case getMetaListPhotoDuplicate :
                {
                    try
                    {
                        if(mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing()) mUBPullToRefreshLayout.onRefreshComplete();

                        UBMsDeltaFileDataSet dataSet = (UBMsDeltaFileDataSet)resp.getDataSet();
                        if(dataSet != null)
                        {
                        	// Code 10001 shows the server's notices in a popup and skips the list
                        	// update.
                        	if(dataSet.getCode() == 10001)
                        	{
                        		ArrayList<UBMsUBoxNoticeListAdminInfoSet> msg  = dataSet.getNotice();
                        		mUBCloudActivity.showNoticePopup(getActivity(), msg);
                        		return;
                        	}
                        }

    					// Both the success code and the request id must match; a reply to a
    					// cancelled or older request is dropped here.
    					if(dataSet != null && dataSet.getCode() == 10000 && mNetworkId == resp.getNetworkId()) onGetListCompleted(resp.getDataSet());
                    }
                    catch(Exception e){ e.printStackTrace(); }
                }
                break;

                // After the complete request succeeds, the list is reloaded from the first page
                // with the spinner.
                case setMetaSetPhotoDuplicateComplete : reInitList(true); break;
            }
        }

        // myMediaInfra SET
        @Override
        public void onUBNetworkContents(UBMiNetworkResp resp)
        {
            super.onUBNetworkContents(resp);
            
            mLoadingProgress.hideLoadingProgress();

            if(resp == null)
            {
               // A null infra reply only shows a toast; the list is not reloaded.
               Toast.makeText(mUBCloudActivity, "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();

                return;
            }

            if(resp.getError() != UBMNetworkError.Err.SUCCESS)
            {
                String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];

                Toast.makeText(mUBCloudActivity, msg, Toast.LENGTH_SHORT).show();

                return;
            }

            switch(resp.getHostApi())
            {
                case setFilesControlDelete:
	                // The uiType given when the delete request was sent selects which toast
	                // appears; either way the list reloads, which also clears the selection.
	                int uiType = resp.getUiType();
					if(uiType == setFilesControlDelete_Trash)
					{
						Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
					}
					
					reInitList(true);
                break;
            }
        }
    };

	/**
	 * Passed as uiType with the delete request and compared with resp.getUiType() on reply; Trash
	 * picks the "moved to trash" toast, any other value the "deleted" toast.
	 */
	protected static final int setFilesControlDelete_Trash = 0;
	protected static final int setFilesControlDelete_Delete = 1;
    
	/**
	 * Asks how to delete the selected files: the trash button and the delete button send the same
	 * request, differing only in the boolean argument and the uiType, while cancel sends nothing.
	 */
	protected void showDeletePopup(final ArrayList<String> filelist)
	{
		String title = getResources().getString(R.string.delete_confirm);
		
		int[] getBtnNameResIds = {R.string.photoviewer_popup_cancle, 
													 R.string.photoviewer_deletepopup_trashbtn,
													 R.string.photoviewer_deletepopup_deletebtn};

		
		UBCommonDialogTextType deleteTypeDialog = new UBCommonDialogTextType(mUBCloudActivity, title, getBtnNameResIds);
		// The body text includes the number of files that will be deleted.
		deleteTypeDialog.addTextView(getString(R.string.gallery_deletepopup_body,filelist.size()));
		deleteTypeDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int clickedResId)
			{
				switch(clickedResId)
				{
					case R.string.photoviewer_deletepopup_trashbtn : 
					{
						mLoadingProgress.showLoadingProgress();

						addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlDelete(1, mUBMNetworkContentsListener, filelist, false, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Trash));
						break; 
					}
					case R.string.photoviewer_deletepopup_deletebtn :
					{
						mLoadingProgress.showLoadingProgress();
						
						addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlDelete(1, mUBMNetworkContentsListener, filelist, true, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Delete));
                		break; 
					}
				}
			}
		});

		deleteTypeDialog.show();
		
    }

    /**
     * Asks the user to confirm that the duplicate review is finished. Ok sends the complete
     * request, whose success reply reloads the list.
     */
    protected void showCompletePopup()
	{        				
		String title = getResources().getString(R.string.photo_location_duplicate_complete_title);
								
		int[] getBtnNameResIds = {R.string.cancel, R.string.ok};
		
		UBCommonDialogTextType completeTypeDialog = new UBCommonDialogTextType(mUBCloudActivity, title, getBtnNameResIds);
		
		completeTypeDialog.addTextView(getResources().getString(R.string.photo_location_duplicate_complete_body));
		
		completeTypeDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int clickedResId)
			{
				switch(clickedResId)
				{
					case R.string.cancel :
					{
						break;
					}

					case R.string.ok :
                    {
                        // The request is sent with a single id of 0 and an empty string, not with
                        // the selected files.
                        ArrayList<Long> fileId = new ArrayList<Long>();
                        fileId.add((long)0);
                        mLoadingProgress.showLoadingProgress();
						addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMetaSetPhotoDuplicateComplete(1,
								mUBMNetworkContentsListener , "" , fileId , "C"));								
					}

					// The ok case has no break and falls into default; every button then reaches
					// dismiss below.
					default: break;
				}

				dialog.dismiss();
			}
		});
		completeTypeDialog.show();
    }

    /**
     * Builds the bottom bar. After migration only the continue button exists; before it, delete is
     * offered as well.
     */
    public void createBottombar()
	{
    	int[] iArrMenuNameResIds = null;

		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity)) 
		{
			iArrMenuNameResIds = new int[]{R.string.duplicate_save_continue};
		}
		else
		{
			iArrMenuNameResIds = new int[]{R.string.just_delete, R.string.duplicate_save_continue};
		}
		
		mCommonBottomBarLayout = new UBCommonBottomBarLayout(mUBCloudActivity, R.id.ub_photo_bottom_btn);
		mCommonBottomBarLayout.setButtonLayout(0, iArrMenuNameResIds, iArrMenuNameResIds);
		
		mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener()
		{
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout barLayout, int actionType, int resId)
			{
				switch(resId)
				{
					case R.string.duplicate_save_continue : 
					{
						// Continue does not use the selection; it only opens the completion popup.
						showCompletePopup(); 
						break;
					}

					case R.string.just_delete : 
					{
						ArrayList<String> fileId = new ArrayList<String>();
						// Ids are converted to strings because the delete request takes a list of
						// strings.
						for(UBMsMetaListPhotoFileInfoSet file : mSelectedList) { fileId.add(String.valueOf(file.getId())); }
					
				        showDeletePopup(fileId);
				        
						break; 
					}
				}
			}
		});
		// Every button starts disabled; list replies and selection changes enable them later.
		mCommonBottomBarLayout.setButtonEnabledAll(false); 
		mCommonBottomBarLayout.setVisibility(View.VISIBLE);
    }
}
