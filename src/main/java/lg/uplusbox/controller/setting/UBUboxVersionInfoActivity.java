package lg.uplusbox.controller.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.StringTokenizer;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcAppVersionInfoSet;
import lg.uplusbox.model.statistics.UBActiveStatsApi;
import lg.uplusbox.model.upgrade.UpgradeMgr;

public class UBUboxVersionInfoActivity extends UBBaseActivity implements View.OnClickListener{
	private int mClickCount = 0;
	
	private TextView curVersion;
	private TextView newVersion;
	private TextView homepage;
	private TextView useInquiry;
	private TextView capyright;
	private Button updateBtn; 
	private float 	 cIntVer, nIntVer;
	private String   curVer, newVer;
	private boolean[] mUpgradeStatus;
	private String mAppCode;
	private String mUpgradePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_ubox_version_info);
		UBFontUtils.setGlobalFont(getApplicationContext(),(ViewGroup)findViewById(R.id.ub_version_main));
		CommonSimpleTitleBarLayout title = new CommonSimpleTitleBarLayout(this,2);
		title.setBackTitle(getResources().getString(R.string.ub_setting_versionInfo));
		title.setBackButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UBUboxVersionInfoActivity.this.finish();
			}
		});
		
		this.curVersion = (TextView) findViewById(R.id.currunt_version);
		this.newVersion = (TextView) findViewById(R.id.new_version);
		this.homepage = (TextView) findViewById(R.id.homepage);
		this.useInquiry = (TextView) findViewById(R.id.use_inquiry);
		this.capyright = (TextView) findViewById(R.id.capyright);
		this.updateBtn = (Button) findViewById(R.id.update_version_btn);
		
		updateBtn.setOnClickListener(this);
		
		mUpgradeStatus = new boolean[4];
		
		 // The installed version name, shown here and read again from the app info when the reply
		 // is compared.
		 curVer = UBAppInfo.getVersionName(this);
		
		this.curVersion.setText("현재 버전 v" + this.curVer);
		this.mClickCount = 0;
		this.homepage.setText(Html.fromHtml("<font color='#959595'>홈페이지 : </font>" + "<font color='#393939'>www.mediabox.example</font>"));
		this.useInquiry.setText(Html.fromHtml("<font color='#959595'>이용문의 : </font>" + "<font color='#393939'>support@mediabox.example</font>"));

		Spanned mSpannedStr = Html.fromHtml("&#169;");
		capyright.setText(mSpannedStr + " Example Telecom Corp.");
		
		showLoadingProgressWithTouchLock();
		// The reply is handled in mVersionInfoListener below, which is also where the touch-locked
		// progress is cleared.
		addUBMNetwork(UBMsContents.getInstance(mContext).getUBoxEtcAppVersion(1, mVersionInfoListener, "B", "MA"));
	}
	
	/**
	 * Click handler for the open-source license entry, which acts only when the view id matches.
	 */
	public void VersionInfo(View Detect){
		if(Detect.getId() == R.id.go_open_source_license){
			startActivity(new Intent(this, UBOpenSourceActivity.class));
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {	
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.update_version_btn){
			updateBtn.setBackgroundResource(R.drawable.login_btn_bg);
			
			// Calling equals on the literal sends a null mUpgradePath to the else branch instead
			// of throwing.
			if("U".equals(mUpgradePath))
			{
				UBActiveStatsApi.send(mContext, UBUtils.getMyImoryId(mContext, true),"U",null, "122", "999999");
				// Opens the market screen and then finishes this activity.
				UpgradeMgr.startNewUplusMarketActivity((Activity)mContext);
				((Activity)mContext).finish();
			}
			else
			{
				UpgradeMgr.startUpgradeActivity((Activity)mContext);
			}
		}
	}
	
	UBMNetworkContentsListener mVersionInfoListener =new UBMNetworkContentsListener()
	{

		@Override
		public void onUBNetworkContents(UBMsNetworkResp netDataSet) 
		{
			super.onUBNetworkContents(netDataSet);
			UBLog.d(null, "((UBMsNetworkResp)netDataSet).getNetwork().getStatus() : " + netDataSet.getNetwork().getStatus());
			UBLog.i(null,"netDataSet.getError():"+netDataSet.getError());
			UBLog.i(null,"netDataSet.getApi():"+netDataSet.getHostApi().name());
			// Only the app-version reply is handled; other host APIs fall to default and leave the
			// progress indicator shown.
			switch(netDataSet.getHostApi())
			{
				case getUBoxEtcAppVersion:
					// On any network error, the else branch shows the message mapped to that
					// error.
					if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS)
					{
						UBMsInfoDataSet dataset = (UBMsInfoDataSet)netDataSet.getDataSet();
						// A null dataset is only logged, and progress is still hidden below.
						if(dataset == null)
						{
							UBLog.e(null,"dataset is null ");
							
						}
						else
						{
							UBLog.d(null,"dataset.getCode():"+dataset.getCode()+", dataset.getMsg() :"+dataset.getMsg());
							int code = dataset.getCode();
							UBMsUBoxEtcAppVersionInfoSet versionDataSet = (UBMsUBoxEtcAppVersionInfoSet)dataset.getInfo();
							// Only RES_SUCCESS updates the version text and button. An admin
							// notice is only logged, and any other code shows the server's message
							// in a toast.
							if(code == UBMsHost.RES_SUCCESS)
							{
								UBLog.d(null,"versionDataSet :"+versionDataSet.toString());
								
								boolean flag = false;
								newVer = ((UBMsUBoxEtcAppVersionInfoSet)dataset.getInfo()).getVersion();
								newVersion.setText("최신 버전 v" + newVer);
								
								// Parts missing from a shorter version stay 0, so "3.2" compares
								// as 3.2.0.
								int[] arrNewVer = new int[3];
								int[] arrBaseVer = new int[3];
								StringTokenizer newStr = new StringTokenizer(versionDataSet.getVersion(), ".");
								
								int nIndex = 0;
								// Each of the first three dot-separated parts must parse as an
								// int, and any fourth or later part is ignored.
								while(newStr.hasMoreTokens())
								{
									if(nIndex < 3)
									{
										String strTemp = newStr.nextToken().trim();
										int nVal = Integer.parseInt(strTemp);
										arrNewVer[nIndex++] = nVal;
									}
									else
									{
										break;
									}
								}
								
								int nbIndex = 0;
								StringTokenizer baseStr = new StringTokenizer(	UBAppInfo.getVersionName(UBUboxVersionInfoActivity.this.mContext), ".");
								while(baseStr.hasMoreTokens())
								{	
									if(nbIndex < 3)
									{
										String strTemp = baseStr.nextToken().trim();
										int nVal = Integer.parseInt(strTemp);
										arrBaseVer[nbIndex++] = nVal;
									}
									else
									{
										break;
									}
								}
								
								// Compares major, then minor, then patch, moving on only when the
								// higher parts are equal. Example: server 2.1.3 against installed
								// 2.1.0 gives [2,1,3] and [2,1,0]; the first two parts tie and 3 >
								// 0 sets flag. Server 2.0.9 against 2.1.0 stops at 0 < 1 and
								// leaves flag false.
								if(arrNewVer[0] > arrBaseVer[0])
								{
									flag = true;
								}
								else if(arrNewVer[0] == arrBaseVer[0])
								{
									if(arrNewVer[1] > arrBaseVer[1])
									{
										flag = true;
									}
									else if(arrNewVer[1] == arrBaseVer[1])
									{
										if(arrNewVer[2] > arrBaseVer[2])
										{
											flag = true;
										}
									}
								}
								// An equal or older server version greys the button and removes
								// its listener, so taps then do nothing.
								if(flag)
								{
									updateBtn.setBackgroundResource(R.drawable.login_btn_bg);
									updateBtn.setTextColor(Color.parseColor("#000000"));
								}
								else
								{
									updateBtn.setBackgroundResource(R.drawable.common_btn_popup_dim);
									updateBtn.setTextColor(Color.parseColor("#a6a6a6"));
									updateBtn.setOnClickListener(null);
								}
							}
							else if(code == UBMsHost.RES_SUCCESS_ADMIN_NOTICE)
							{
								if(dataset.getNotice() != null)
								{
									UBLog.d(null,"dataset.getNotice() :"+dataset.getNotice().toString());
								}
								else
								{
									UBLog.d(null,"dataset.getNotice() is null ");
								}
							}
							else
							{
								Toast.makeText(UBUboxVersionInfoActivity.this.mContext, dataset.getMsg(),Toast.LENGTH_SHORT).show();
							}
						}
					}
					else
					{
						// The enum ordinal indexes the message array, so that array must list its
						// messages in the enum's order.
						int errCodeIdx = netDataSet.getError().ordinal();
						String UBNetworkError_MSG  = UBMNetworkError.UBNetworkError_MSG[errCodeIdx];
						Toast.makeText(mContext, UBNetworkError_MSG, Toast.LENGTH_SHORT).show();
					}
					// Reached on every path of this case, so the touch-locked progress is cleared
					// even after an error or an unexpected code.
					hideLoadingProgress();
					break;
				default:
					break;
			}
		}
	};

}
