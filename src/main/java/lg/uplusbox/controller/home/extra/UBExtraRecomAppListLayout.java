/*
 * Shows the recommended-app list handed over through ApplicationPool under
 * EXTRA_KEY_RECOM_APP_LIST, in a pull-to-refresh list backed by UBExtraAdapter. onCreate fetches
 * the list, then init builds the header and either the list with its adapter or, when the list is
 * missing or empty, the network message. The adapter calls back into mButtonClickListener, which
 * opens a store page for installing the app or launches it.
 */
package lg.uplusbox.controller.home.extra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListRecomAppInfoSet;

public class UBExtraRecomAppListLayout extends UBBaseActivity  {
	/**
	 * Key used together with the launching intent to look the list up in ApplicationPool; the
	 * sender must store the list under this key.
	 */
	public static final String EXTRA_KEY_RECOM_APP_LIST = "EXTRA_KEY_RECOM_APP_LIST";
	
	private LinearLayout			mNetworkMsgLayout 					= null;
	
	private UBPullToRefreshLayout mUBPullToRefreshLayout = null;
	private ListView		mListView			=   null;
	
	private UBExtraAdapter<UBMsUBoxNoticeListRecomAppInfoSet> mRecomAppAdapter = null;
	ArrayList<UBMsUBoxNoticeListRecomAppInfoSet> mAppList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ub_extra_recom_list_layout);
		
		Intent intent = getIntent();
		ApplicationPool pool = (ApplicationPool)getApplicationContext();
		
		// The list is taken only when none is held yet; the unchecked cast expects the stored
		// extra to be a list of this type.
		if(mAppList == null)
			mAppList = (ArrayList<UBMsUBoxNoticeListRecomAppInfoSet>)pool.getExtra(EXTRA_KEY_RECOM_APP_LIST, intent);
		
    	UBFontUtils.setGlobalFont(getApplicationContext(), (ViewGroup)findViewById(R.id.recom_list_layout));
    	init();
	}
	
	@Override
	public void init() {
		((TextView) findViewById(R.id.ub_theme_category_name)).setText(R.string.ub_home_extra_app_list_title);
		((ImageView) findViewById(R.id.ub_theme_app_icon)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.ub_theme_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UBExtraRecomAppListLayout.this.finish();
			}
		});
		mNetworkMsgLayout = (LinearLayout)findViewById(R.id.not_network);
		mUBPullToRefreshLayout = (UBPullToRefreshLayout) findViewById(
				R.id.ub_extra_recom_refresh_list);
		
		// A null or empty list never gets an adapter, so any later code that touches
		// mRecomAppAdapter has to allow for null.
		if(mAppList != null && mAppList.size() > 0) {	
			mUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mUBPullToRefreshLayout.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener(){
				@Override
				public void onPullEvent(UBPullToRefreshLayout refreshView,
						UBPullToRefreshLayout.State state) {
					// Any pull drops the list's scroll listener. mListView is assigned just below,
					// before the layout can deliver a pull.
					mListView.setOnScrollListener(null);
				}
			});
			
			mListView = mUBPullToRefreshLayout.getRefreshableView();
		
			// An existing adapter is kept, so running init again does not replace it.
			if(mRecomAppAdapter == null)
				mRecomAppAdapter = new UBExtraAdapter<UBMsUBoxNoticeListRecomAppInfoSet>(mContext, 0, mAppList, 3);
			
    		mListView.setAdapter(mRecomAppAdapter);
			mRecomAppAdapter.setOnButtonClickListener(mButtonClickListener);
        }
        else
        {
        	// With no apps, the network message takes the place of the whole list area.
        	mNetworkMsgLayout.setVisibility(View.VISIBLE);
        	mUBPullToRefreshLayout.setVisibility(View.GONE);
        }
	}
	
	private UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {

		@Override
		public void onPullEvent(UBPullToRefreshLayout refreshView,
				UBPullToRefreshLayout.State state) {
			UBLog.d(null,
					"mOnRefreshListener onRefresh");
			
			if(mListView != null)
				mListView.setOnScrollListener(null);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Guarded because the adapter exists only when the list had items; on return it redraws
		// the rows from the same list.
		if(mRecomAppAdapter != null)
			mRecomAppAdapter.notifyDataSetChanged();
	}
	
	UBExtraAdapter.OnButtonClickListener mButtonClickListener = new UBExtraAdapter.OnButtonClickListener() {
		
		@Override
		public void onInstallButtonClick(	String ExecuteUrl, String marketUrl, String uStoreUrl ) {
			try {
				// This branch needs OneStore installed and a usable uStoreUrl, where the text null
				// in any case counts as missing. Otherwise, when getUSimStateCheck returns L,
				// uStoreUrl goes to an ozstore.external.linked intent if set, with marketUrl as
				// the fallback; every other state opens marketUrl with ACTION_VIEW. Example:
				// OneStore absent, state L and uStoreUrl null opens marketUrl.
				if (UBUtils.isOneStoreInstalled(mContext) && uStoreUrl != null && !uStoreUrl.toLowerCase().equalsIgnoreCase("null")) {
					UBUtils.startOneStoreUrlActivity(mContext, uStoreUrl);
				} else {
					if ("L".equals(UBUtils.getUSimStateCheck(mContext))) {
						if (uStoreUrl != null) {
							Intent intent = new Intent("ozstore.external.linked");
							Uri u = Uri.parse(uStoreUrl);
							intent.setData(u);
							startActivity(intent);
						} else {
							startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(	marketUrl)));												
						}	
					} else {
						startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrl)));				
					}
				}
			} catch (Exception e) {
				// Any failure, such as no activity for the intent or a null URL string, is only
				// printed, so the click then does nothing.
				e.printStackTrace();
			}
		}
		@Override
		public void onActionButtonClick(String executeUrl, String storeUrl, String uStoreUrl) {
			// Only executeUrl and storeUrl are passed on; uStoreUrl plays no part for this button.
			UBUtils.launchOrInstallApp(mParentActivity,
					executeUrl, storeUrl,
					null, null	);
		
		}
	};	
}
