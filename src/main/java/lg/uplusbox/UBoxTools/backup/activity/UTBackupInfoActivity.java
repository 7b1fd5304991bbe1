/*
 * Hosts a WebView with two modes. When both IMORYID and CTN extras are present, it loads a sign-up
 * page with both values as query parameters and treats JavaScript alerts from the page as
 * commands. Otherwise it loads a static guide page. The first window-focus change logs the load
 * time in seconds. The back key steps through web history, but closes the screen when the current
 * page is the last link the WebView client intercepted.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;

public class UTBackupInfoActivity extends UTBackupActivity {

	private final String BACKUP_INFO_URL = "http://www.cloudstore"+ ".example/front/upload/nScreen/mobile/app_guide/autobackup.htm";
	private final String BUY_CLOUD_URL   = "\thttp://mc.cloudstore.example/MusicSvr/musicCommDSWeb.xdo?cmd=joinMusicFree&";
	
	private Context mContext;
	private long mStartTime = 0;
	private long mEndTime	= 0;
	private int mWindowFocusChangedCount = 0;
	
	private final int BACKUP_CLOUD_INFO_PAGE = 0;
	private final int BACKUP_INFO_PAGE       = 1;
	private int mType = BACKUP_INFO_PAGE;
	
	private WebView mWebView;
	private String mTempURL;
	protected ProxyWebChromeClient proxyWebChromeClient;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStartTime = System.currentTimeMillis();
		mContext = this;
		
		mWebView = (WebView) findViewById(R.id.backup_webview);
		
		String imoryId = getIntent().getStringExtra("IMORYID");
		String ctn = getIntent().getStringExtra("CTN");	
		
		// The sign-up mode requires both extras; if either is absent, the guide page is shown
		// instead.
		if(imoryId != null && ctn != null){
			mType = BACKUP_CLOUD_INFO_PAGE;
			
			if(ctn == null || ctn.length() <= 0){
				ctn = "0";
			}else{
				// Replaces the first three characters with "0", so "+821012345678" becomes
				// "01012345678".
				if(ctn.contains("+82")){
					ctn = "0"+ctn.substring(3, ctn.length());
				}
			}
			// Both values are URL-encoded so they can be placed into the query string built below.
			imoryId = URLEncoder.encode(imoryId);
			ctn = URLEncoder.encode(ctn);
			// Only whether each value is non-empty is logged, not the value itself.
			Log.e("", "ctn : "+(ctn.length() > 0));
			Log.e("", "imoryid : "+(imoryId.length() > 0));
			Log.e("", "URL : "+ "\thttp://mc.cloudstore.example/MusicSvr/musicCommDSWeb.xdo?cmd=joinMusicFree&");
			
			proxyWebChromeClient = new ProxyWebChromeClient();
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setVerticalScrollbarOverlay(true);
			mWebView.requestFocus();

			mWebView.setWebViewClient(new WebViewClient() {
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        	Log.e("", "[shouldOverrideUrlLoading] url : "+url);
		        	view.loadUrl(url);
		        	mTempURL = url;
		        	return true;
		        }
		    }); 
			
			mWebView.setWebChromeClient(proxyWebChromeClient);
			
			mWebView.loadUrl("\thttp://mc.cloudstore.example/MusicSvr/musicCommDSWeb.xdo?cmd=joinMusicFree&" + String.format("imoryId=%s&ctn=%s", imoryId, ctn));
			
		}else{
			mType = BACKUP_INFO_PAGE;
			mWebView.loadUrl(BACKUP_INFO_URL);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    mEndTime = System.currentTimeMillis();
	    //load 완료후 한번만 출력
	    Log.d("", "mWindowFocusChangedCount : "+mWindowFocusChangedCount);
	    // The counter makes only the first focus change log a time. For example, 1500 ms elapsed
	    // is logged as 1.5.
	    if(mWindowFocusChangedCount <= 0){
	        double time = (mEndTime - mStartTime);
	        time = time / 1000.0;
	        Log.d("", "LoadTime = "+time+"초");
	        mWindowFocusChangedCount++;
	    }
	}
	
	@Override
	public void onBackPressed() {
		UBLog.e("", "[Tester] mWebView.canGoBack() : "+mWebView.canGoBack());
		if(mWebView.canGoBack()){
			UBLog.e("", "[Tester] mWebView.getUrl() : "+mWebView.getUrl());
			UBLog.e("", "[Tester] mTempURL : "+mTempURL);
			// When the page showing is the last intercepted link, back closes the screen instead
			// of returning to the previous page.
			if(mWebView.getUrl().equals(mTempURL)){
				finish();
			}else{
				mWebView.goBack();
			}
		}else{
			finish();
			
		}
	}
	
	protected class ProxyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult res) {
			// "success" is matched without regard to case. The OK handler confirms the alert and
			// closes the screen. The dialog cannot be canceled, so OK is the only way to dismiss
			// it.
			if (message.equalsIgnoreCase("success")) {
				new AlertDialog.Builder(mContext)
						.setTitle("가입완료")
						.setMessage(R.string.purchase_join_success)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										res.confirm();
										finish();
									}
								}).setCancelable(false).create().show();
			} else if (message.equalsIgnoreCase("close")) {
				/**
				 * 메시지가 close 인 경우 Web view를 닫는다.
				 * */
				res.confirm();
				// Confirming first releases the page's pending alert call before the activity
				// closes.
				finish();
			} else if(message.startsWith("cancel")){
				/**
				 * cancel로 시작되는 메세지인 경우
				 * */
				res.confirm();
				// Unlike "success" and "close", this prefix match is case-sensitive.
				finish();
			}else {
				/**
				 * 서버에서 내려온 메시지를 경고창메세지(alert msg) 형태로 보여습니다.
				 * */
				new AlertDialog.Builder(mContext)
						.setTitle("안내")
						.setMessage(message)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									// Confirming only releases the page's alert; the screen stays
									// open.
									public void onClick(DialogInterface dialog, int which) {
										res.confirm();
									}
								}).setCancelable(false).create().show();
			}
			// Returning true marks the alert as handled, so the WebView shows no default dialog of
			// its own.
			return true;
		}

	}
}
