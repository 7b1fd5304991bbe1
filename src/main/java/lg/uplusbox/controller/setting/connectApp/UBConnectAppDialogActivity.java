/*
 * Fetches recommended apps for a page from the network, places them after a built-in player entry,
 * and decides whether to show the chooser dialog or run the saved app directly. Each constructor
 * builds the dialog and starts the request; the response listener fills mAppList and calls
 * showDialog. For non-photo categories with the popup turned off, showDialog runs the saved app
 * through onExecute. If that saved app is no longer in the list, it resets the preferences and
 * shows the dialog. The photo category shows the dialog when it has entries and requests page "PD"
 * once when the list is empty.
 */
package lg.uplusbox.controller.setting.connectApp;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListRecomAppInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBConnectAppDialogActivity extends UBBaseActivity {
	private Context mContext = null;
	private int mCategoryType = 0;
	private UBConnectAppDialogLayout mLayout;
	private View mRootView = null;
	private OnButtonClickListener mButtonClickListener = null;
	/**
	 * List that the dialog and callers receive; setData rebuilds it in place on each successful
	 * response, so references handed out earlier see the new contents.
	 */
	ArrayList<UBSettingConnectAppDataSet> mAppList = new ArrayList<UBSettingConnectAppDataSet>();
	
	private boolean mIsMovieDim = false;
	private boolean mIsCollageDim = false;
	/**
	 * When false, requestData sends nothing, and a response is shown directly in the photo layout
	 * instead of going through showDialog.
	 */
	private boolean mIsShow = true;
	/**
	 * Limits the photo-category retry so an empty list triggers at most one extra request.
	 */
	private boolean mIsPhotoRequested = false;
	
	/**
	 * Only starts the request; the dialog appears once the response arrives and showDialog runs.
	 */
	public UBConnectAppDialogActivity(Context context, String currentPage, int categoryType,OnButtonClickListener mButtonClickListener) {
		super();
		this.mContext = context;
		this.mButtonClickListener = mButtonClickListener;
		this.mCategoryType = categoryType;
		
		 mLayout = new UBConnectAppDialogLayout(mContext);
		
		requestData(currentPage);
		
	}
	
	public UBConnectAppDialogActivity(Context context, String currentPage, int categoryType, boolean isShow, OnButtonClickListener mButtonClickListener) {
		super();
		this.mContext = context;
		this.mCategoryType = categoryType;
		
		this.mButtonClickListener = mButtonClickListener;
		mLayout = new UBConnectAppDialogLayout(mContext);
		requestData(currentPage);
		this.mIsShow = isShow;
	}
	
	public UBConnectAppDialogActivity(Context context, String currentPage, int categoryType, boolean isMovieDim, boolean isCollageDim, OnButtonClickListener mButtonClickListener) {
		super();
		this.mContext = context;
		this.mCategoryType = categoryType;
		this.mButtonClickListener = mButtonClickListener;
		this.mIsMovieDim = isMovieDim;
		this.mIsCollageDim = isCollageDim;
		mLayout = new UBConnectAppDialogLayout(mContext);
		requestData(currentPage);
	}
	
	public void hideDialog()
	{
		if(mLayout != null)
			mLayout.dismiss();
	}
	
	public void showDialog() {

		// Index of the app saved for this category, or 0 when none matches.
		int position = getConnectAppPosition(mContext, mAppList, mCategoryType);
		
		if (mCategoryType != UBConnectAppAdapter.TYPE_APP_CATEGORY_PHOTO)
		{
			// The popup-visibility preference is the "ask every time" switch; the layout's Execute
			// button clears it when the default checkbox is ticked.
			if (UBPrefPhoneShared.getConnectAppPopupVisibility(mContext, mCategoryType)) {
				// With one entry or fewer there is nothing to choose, so the app runs without the
				// list being shown.
				if(mAppList != null && mAppList.size() > 1) {
					
					mLayout.setData(mAppList, mCategoryType, position);
					mLayout.setOnButtonClickListener(mButtonClickListener);
					mLayout.show();
					
				} else {
					onExecute(mCategoryType);
				}
			} else {
				// With the popup turned off, the saved package must still appear in the fetched
				// list before it is run.
				if (isPackageName()) { // true.가지고 있는 app._path와 비교
					onExecute(mCategoryType);
				} else {
					// The saved app is gone, so it is cleared, the popup is turned back on, and
					// showDialog is called again; the second pass takes the visibility-true
					// branch, so the recursion ends there.
					UBPrefPhoneShared.setCheckAppPackageName(mContext, mCategoryType, "", "");
					UBPrefPhoneShared.setConnectAppPopupVisibility(mContext, mCategoryType, true);
					showDialog();
				}
			}
		}else { // 사진 다이얼로그
			if(mCategoryType == UBConnectAppAdapter.TYPE_APP_CATEGORY_PHOTO) {
				
				if(mAppList != null) {
					// An empty photo list triggers one new request for "PD", and the reply calls
					// back into showDialog.
					if(mAppList.size() == 0)
					{
						if(!mIsPhotoRequested) {
							mIsPhotoRequested = true;
							requestData("PD");
						}
					}else {
						mLayout.setData(mAppList, mCategoryType, position);
						mLayout.setPhotoConnectAppLayout();
						mLayout.setOnButtonClickListener(mButtonClickListener);
						mLayout.show();
					}
				}
			}
		}
	}
	
	/**
	 * True when the category's saved package equals some entry's execute URL; it uses the same
	 * matching rule as getConnectAppPosition.
	 */
	private boolean isPackageName()
	{
		String packageName = UBPrefPhoneShared.getCheckAppPackageName(mContext, mCategoryType);

		if(mAppList != null) {
			for(int i = 0, n = mAppList.size(); i < n; i++)
			{
				if(packageName.equals(mAppList.get(i).getExecuteUrl()))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Passes the page code and the fixed "MA" value to the recommended-app list call; the result
	 * arrives in mUBMNetworkContentsListener.
	 */
	private void requestData(String currentPage)
	{
		if(mIsShow)
			addUBMNetwork(UBMsContents.getInstance(mContext).getNoticeListRecomApp(1, mUBMNetworkContentsListener, currentPage, "MA"));
	}
	
	/**
	 * Rebuilds mAppList in order: the built-in U+Box player first (movie and music only), then
	 * each server entry in response order. Example: music with three server apps gives four
	 * entries, with the player at index 0.
	 */
	private void setData(ArrayList<UBMsUBoxNoticeListRecomAppInfoSet> arrayList) {
		mAppList.clear();

		ArrayList<UBSettingConnectAppDataSet> uboxAppList = new ArrayList<UBSettingConnectAppDataSet>();
		ArrayList<UBSettingConnectAppDataSet> publicAppList = new ArrayList<UBSettingConnectAppDataSet>();
		ArrayList<UBSettingConnectAppDataSet> basicPlayerList = new ArrayList<UBSettingConnectAppDataSet>();
		
		if(mCategoryType == UBConnectAppAdapter.TYPE_APP_CATEGORY_MOVIE) {
			basicPlayerList.add(new UBSettingConnectAppDataSet("U+Box 기본 플레이어", "U+Box가 지원하는 기본 플레이어로 화질변환 후 바로 감상, 이어보기가 가능합니다.", "", 3, "", "" , "lg.uplusbox"));
		}else if(mCategoryType == UBConnectAppAdapter.TYPE_APP_CATEGORY_MUSIC) {
			basicPlayerList.add(new UBSettingConnectAppDataSet("U+Box 기본 플레이어", "위젯과 잠금화면에서 음악플레이어를 사용할 수 있습니다.", "", 2, "", "" , "lg.uplusbox"));
		}
		
		uboxAppList.addAll(basicPlayerList);
		
		for(int i = 0; i < arrayList.size(); i++) {
			publicAppList.add(new UBSettingConnectAppDataSet(arrayList.get(i).getTitle(),
					arrayList.get(i).getText(), arrayList.get(i).getImgPath(), arrayList.get(i).getCategory(), arrayList.get(i).getPlayStoreUrl(),
					arrayList.get(i).getUStoreUrl() ,arrayList.get(i).getExecuteUrl()));
		}
		
		uboxAppList.addAll(publicAppList);
		
		for(int i = 0; i < uboxAppList.size(); i++) {
			mAppList.add(uboxAppList.get(i));
		}
	}
	
	public void onExecute(int item) {
		if( mAppList != null )
		{
			// Hands the whole list and the saved app's index to the caller's listener without
			// showing the dialog.
			mButtonClickListener.onButtonClick(mContext, mAppList,getConnectAppPosition(mContext, mAppList, mCategoryType));
		}
	}	
	
	/**
	 * Acts only on getNoticeListRecomApp replies; other host APIs are ignored.
	 */
	private UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
		
		@Override
		public void onUBNetworkContents(UBMsNetworkResp dataSet) {
			switch (dataSet.getHostApi()) {
			case getNoticeListRecomApp:
			{
				UBMsArrayListDataSet mDataSet = (UBMsArrayListDataSet) dataSet.getDataSet();
				
				// Network errors are logged by error ordinal; a successful reply is then split by
				// result code into an app list or an admin notice.
				if (dataSet.getError() == UBMNetworkError.Err.SUCCESS) {
					if (mDataSet != null)
					{
						switch (mDataSet.getCode()) {
						
						case UBMsHost.RES_SUCCESS:
							
							if(mDataSet.getList()!= null)
							{
								setData(mDataSet.getList());
								// With mIsShow false, the dialog is shown directly in the photo
								// layout, bypassing the preference checks in showDialog.
								if(mIsShow)
									showDialog();
								else
								{
									mLayout.setData(mAppList, mCategoryType, getConnectAppPosition(mContext, mAppList, mCategoryType));
									mLayout.setPhotoConnectAppLayout();
									mLayout.setOnButtonClickListener(mButtonClickListener);
									mLayout.show();
								}
							}
							
							break;

						case UBMsHost.RES_SUCCESS_ADMIN_NOTICE:
							if(mDataSet.getNotice() != null){
								UBLog.d(null, "dataSet.getNotice() :" + (mDataSet.getNotice()).toString() );
								// An admin notice is shown in place of the list, using
								// mParentActivity inherited from the base class.
								showNoticePopup(mParentActivity, mDataSet.getNotice());
							}else {
								UBLog.d(null, "dataSet.getNotice() is null ");
							}
							
							break;
						default:
							break;
						}
					}
				} else {
					UBLog.e(null, UBMNetworkError.UBNetworkError_MSG[dataSet.getError().ordinal()]);
				}
				
				break;
			}
			
			default:
				break;
			}
		}
	};
	
	/**
	 * Scans the passed list, not the field, for the first entry whose execute URL equals the
	 * category's saved package. It returns 0 when nothing matches or the list is null, so the
	 * first entry acts as the default.
	 */
	public int getConnectAppPosition(Context context, ArrayList<UBSettingConnectAppDataSet> mAppList, int categoryType)
	{
		if(mAppList != null)
		{
			String packageName = UBPrefPhoneShared.getCheckAppPackageName(context, categoryType);
			
			for(int i = 0, n = mAppList.size(); i < n; i++)
			{
				if(packageName.equals(mAppList.get(i).getExecuteUrl()))
				{
					return i;
				}
			}
		}
		return 0;
	}
	
	public void setRadioBtn(boolean mIsRadioBtn) {
		
	}
}
