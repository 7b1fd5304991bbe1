/*
 * Runs a login and account flow in one full-screen WebView and hands the outcome back to the app
 * that started it. onCreate checks a phone-number permission, sets up the WebView and starts
 * StartWebView. StartWebView reads the launching Intent's FUNCTION_NAME off the UI thread, fills a
 * URL and form-body template, records the pair in urlHistory and posts it. Pages call back through
 * the AndroidBridge object exposed as HybridApp, and most callbacks copy their arguments onto that
 * same Intent as extras. FinishTask then waits briefly for outstanding service requests counted by
 * isSendCnt and returns the Intent with RESULT_OK. Back navigation replays urlHistory entries,
 * because the WebView's own history is cleared after every page load.
 */
package com.lg.das;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.util.EncodingUtils;

@SuppressLint({ "SetJavaScriptEnabled" })
public class HybridWebView extends Activity{
	// The main page view. It is created before the permission check, so onDestroy always has an
	// instance to clean up, even when setup was skipped.
	WebView mWebView;
	// Account names read by getGmail; with more than one entry, the dialog's selection index is
	// reset to the first.
	String[] accountList;
	// Library settings loaded in StartWebView.doInBackground. Each entry is a KEY:VALUE string:
	// the IDPW_LOGIN branch splits entries on the colon, and getDasLibraryConfigList joins them
	// with ";;" for the page.
	String[] configList;
	// Selected account index; getGmail sets it to 0 before showing the dialog when there are
	// several accounts.
	int choicdAccount;
	// The launching Intent, which doubles as the result Intent. StartWebView reads its input
	// extras, bridge callbacks write output extras onto it, and FinishTask returns it, so an
	// output key that shares a name with an input key (USER_ID, LGT_TYPE, SSO_KEY) replaces the
	// input value for any later reader such as getTosView.
	Intent intent;
	// Always this activity; inner classes use it wherever a Context is needed.
	Context ctCtext; 
	// Dialog that getGmail shows; it must already be built when the page calls getGmail.
	private AlertDialog.Builder accountDlg;

	// Full-size frame that stacks the main WebView and, when a page opens a window, one popup
	// WebView on top of it.
	private FrameLayout mContainer;
	// The popup created by onCreateWindow, or null when none is open. Back handling, onClosePopUp
	// and URL routing all test it for null before touching it.
	private WebView mWebviewPop;
	
	// Set by the page through setChkBackSubmit and reset at every page start. While it is true,
	// the back key and webviewFinish run the page's fn_submit instead of closing the activity.
	boolean chkBackSubmit = false;
	private final Handler handler = new Handler();
	
    // Service requests started through startIntent, minus code-1 results with data received in
    // onActivityResult. FinishTask delays closing while it is above zero, for about one second at
    // most.
    int isSendCnt =0;
	
	// Replay list for back navigation, oldest first. Each map holds url, method (lowercase get or
	// post) and param, the query string or form body. StartWebView and the COUNT_ACCOUNT result
	// append what they post, and pages append through sendRequestParam. Back treats the
	// second-to-last entry as the previous page: with [A, B], back replays A and drops B, leaving
	// [A].
	List<Map<String, String>> urlHistory = new ArrayList<Map<String, String>>();
	
	// Network flag, "Y" or "N", chosen in StartWebView.doInBackground. It is sent in several form
	// bodies and in setSignUpData2, and stays empty until the background step runs.
	String lgt_type ="";
	
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The logged version literal is the same one getLibraryVersion returns to pages; change
		// both together.
		Log.i("DAS_VERSION", "2.6.4");
		super.onCreate(savedInstanceState);
		intent = getIntent();
		ctCtext = this;
		
		// Built before the permission branch so that the early-exit path and onDestroy both work
		// on a real instance.
		mWebView = new WebView(ctCtext);
		
		// 화면 꺼질때 데이터 전송
		IntentFilter intentfilter = new IntentFilter();
		// Screen-off ends the activity through scrOffReceiver. Registration is unconditional here
		// and unregistered in onDestroy, which keeps the pair balanced on every path.
		intentfilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(scrOffReceiver, intentfilter);
		
		FidoUtil.initFido(ctCtext);
		
		// permission check
		int permissionCheck = -1;
		String dangerPermission = null;
		// Exactly one permission is checked. On API 30 (R) and later READ_PHONE_NUMBERS replaces
		// READ_PHONE_STATE.
		String[] reqPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			reqPermissions = new String[]{Manifest.permission.READ_PHONE_NUMBERS};
		}
		// The loop stops at the first denied permission and remembers its name. permissionCheck
		// starts at -1, which is PackageManager.PERMISSION_DENIED, so an empty list would also
		// count as denied.
		for(String permission : reqPermissions){
			permissionCheck = ContextCompat.checkSelfPermission(this, permission);
			if(permissionCheck == PackageManager.PERMISSION_DENIED) {
				dangerPermission = permission;
				break;
			}
		}
		// On denial no UI is set up. The caller gets RESULT PERMISSION_ERROR plus the permission
		// name, delivered through FinishTask as RESULT_OK.
		if(permissionCheck == PackageManager.PERMISSION_DENIED) {
			intent.putExtra("RESULT", "PERMISSION_ERROR");
			intent.putExtra("PERMISSION", dangerPermission);
			new FinishTask().execute();
		}else{
			// FIDO configuration runs only on the permitted path; initFido above runs on both
			// paths.
			FidoUtil.setConfig(ctCtext);
			
			mContainer = new FrameLayout(ctCtext);
			mContainer.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			CookieManager cm = CookieManager.getInstance();
			cm.setAcceptCookie(true);
			
			mWebView.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mContainer.addView(mWebView);
			
			// JavaScript, automatic window opening and multiple windows are all enabled, so a
			// page's window.open reaches HelloWebChromeClient.onCreateWindow and becomes a popup.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setDisplayZoomControls(false);
			mWebView.getSettings().setSupportMultipleWindows(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.setVerticalScrollbarOverlay(true);
			// Text zoom is pinned to 100 percent so that the system font scale does not resize the
			// server's pages.
			mWebView.getSettings().setTextZoom(100);
			mWebView.getSettings().setDomStorageEnabled(true);
			// Exposes AndroidBridge to page script as window.HybridApp in the main WebView only;
			// onCreateWindow never adds it to popups.
			mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");
			
			mWebView.setWebViewClient(new HelloWebViewClient());
			mWebView.setWebChromeClient(new HelloWebChromeClient());
			
			int cacheMode = mWebView.getSettings().getCacheMode();
			// Above KITKAT, mixed http/https content and third-party cookies are both allowed for
			// the main view.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
				cm.setAcceptThirdPartyCookies(mWebView, true);
			}
			
			setContentView(mContainer);
			// Default result. If the activity ends without a bridge callback or FinishTask, for
			// example through onCloseWindow on the main view, the caller sees RESULT_CANCELED.
			setResult(RESULT_CANCELED, intent);
			
			// Loads the first page asynchronously; see StartWebView.
			new StartWebView().execute();
		}
	}
	
	// One instance serves both the main view and each popup, because onCreateWindow installs this
	// same client on the popup.
	private class HelloWebChromeClient extends WebChromeClient {

		/**
		 * Closing the popup tears it down through onClosePopUp; closing the main view finishes the
		 * activity directly, leaving the RESULT_CANCELED default. The final removeView does
		 * nothing when the view is no longer a child, so the double removal for the popup is
		 * harmless.
		 */
		public void onCloseWindow(WebView window) {
			Log.i("onCloseWindow", "onCloseWindow");
			if(window == mWebView){
				Log.i("onCloseWindow", "mWebView");
			}
			
			if (window == mWebviewPop && mWebviewPop != null) {
				onClosePopUp();
			} else if(window == mWebView){
				super.onCloseWindow(window);
				finish();
			}

			mContainer.removeView(window);
		}

		/**
		 * Creates a fresh popup WebView with JavaScript but without the bridge, stacks it over the
		 * main view, and hands it back through the WebViewTransport in resultMsg so that WebView
		 * loads the requested page into it. Any exception is logged and true is still returned.
		 */
		public boolean onCreateWindow(WebView view, boolean dialog,
				boolean userGesture, Message resultMsg) {
			try{
				mWebviewPop = new WebView(ctCtext);
				mWebviewPop.setVerticalScrollBarEnabled(false);
				mWebviewPop.setHorizontalScrollBarEnabled(false);
				mWebviewPop.setWebViewClient(new HelloWebViewClient());
				mWebviewPop.setWebChromeClient(this);
				mWebviewPop.getSettings().setJavaScriptEnabled(true);
				mWebviewPop.setLayoutParams(new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				mContainer.addView(mWebviewPop);
	
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(mWebviewPop);
				resultMsg.sendToTarget();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return true;
		}
	}

	// One shared client for the main view and popups. Its routing decides whether a navigation
	// stays in the view, opens an external app or is forced into the view.
	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Routing rules: a URL containing mailto: or tel: anywhere returns false, leaving it to
		 * WebView. The server host closes any popup and loads in the same view. One fixed
		 * social-login host loads in place. Any other host from the main view opens externally
		 * through ACTION_VIEW. From a popup, or when the URL has no host, the URL is loaded into
		 * that view and true is returned.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Uri uri = Uri.parse(url);
			String dasUrl = uri.getHost();
			
			// indexOf matches anywhere in the string, not just the scheme, so a query value
			// containing mailto: also takes this branch.
			if (url.indexOf("mailto:") > -1) {
				return false;				
			}  else if (url.indexOf("tel:") > -1) {
				return false;
			} else {
				// Hosts are compared with IntegrationConstants.DAS_SERVER as it is at call time,
				// so SetServerTarget changes which navigations count as the server's own.
				if(dasUrl != null && dasUrl.equals(Uri.parse(IntegrationConstants.DAS_SERVER).getHost())){
					if (mWebviewPop != null) {
						mWebviewPop.setVisibility(View.GONE);
						mContainer.removeView(mWebviewPop);
						mWebviewPop = null;
					}
					return false;
				} else if("m.facebook.com".equals(dasUrl)){
					return false;
				} else{
					// Opaque URLs such as about:blank have no host and skip this branch, ending up
					// in view.loadUrl below.
					if(view == mWebView && dasUrl != null){
						try{
							// A failure such as no app handling the URI is only logged; true is
							// still returned, so the main view does not navigate either way.
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}catch(Exception e){
							e.printStackTrace();
						}
						return true;
					}
					view.loadUrl(url);
					return true;
				}
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Cleared at every page start, so each page that wants back-key interception must call
			// setChkBackSubmit again after it loads.
			chkBackSubmit = false;
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// The main view's history and cache are wiped after any page finishes, including pages
			// in the shared-client popup. WebView.goBack therefore never has anything to return
			// to, and back navigation depends entirely on urlHistory.
			mWebView.clearHistory();
			mWebView.clearCache(true);
			
			super.onPageFinished(view, url);
		}
	    
	    /**
	     * On API 24 and later WebView calls this overload. The default super implementation
	     * forwards request.getUrl().toString() to the String overload above, so the same routing
	     * rules apply on every version.
	     */
	    @TargetApi(Build.VERSION_CODES.N)
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
	    {
	        String query = request.getUrl().getQuery();
	        String requestUrl = request.getUrl().toString();
	        
	    	return super.shouldOverrideUrlLoading(view, request);
	    }

	}

	// Replays a recorded request. historyCnt 0 goes back one page: it replays the second-to-last
	// entry and drops the last. historyCnt 1 reloads the current page: it replays the last entry
	// and keeps it. Any other value, or too few entries, falls to the default Activity back
	// behaviour. Example: size 3 with historyCnt 0 replays index 1 and removes index 2.
	private void backHistory(int historyCnt){

		int apb = 0;
		if(historyCnt == 0) {//2이전
			apb = 2;
		} else if(historyCnt == 1) {//1이전
			apb = 1;
		}
		// Size guards match apb: going back two needs at least 2 entries, reloading needs at least
		// 1.
		if(urlHistory != null && ((historyCnt == 0 && urlHistory.size() > 1) || (historyCnt == 1 && urlHistory.size() > 0))){
			boolean back_yn = true;
			Map<String, String> hashMap = new HashMap<String, String>();
			
			hashMap = urlHistory.get(urlHistory.size() - apb);
			
			String url = hashMap.get("url"); 
			String method = hashMap.get("method");
			String param = hashMap.get("param");
			
			// GET entries are rebuilt as url?param; POST entries are posted again with the same
			// byte conversion the original post used, so the server receives an identical body.
			if(hashMap != null && method != null && method.equals("get")){
				back_yn = false;
				mWebView.loadUrl(url + "?" + param);
			} else if(hashMap != null && method != null && method.equals("post")){
				back_yn = false;
				mWebView.postUrl(url,EncodingUtils.getBytes(param, "BASE64"));
			}
			
			// An entry whose method is neither get nor post replays nothing, and the activity's
			// default back handling runs instead.
			if(back_yn){
				// super.onBackPressed bypasses this class's override, so the activity ends with
				// whatever result is currently set, without CLOSE extras.
				super.onBackPressed();
			}
			if(historyCnt == 0) {
				urlHistory.remove(urlHistory.size() - 1);
			}
		}else{
			super.onBackPressed();
		}
	}

	// Three outcomes. A page that requested interception gets fn_submit. With at least two history
	// entries, the previous entry is replayed and the last one dropped, so [login, terms] posts
	// login again and leaves [login]. Otherwise an open popup is closed, or the activity ends with
	// RESULT CLOSE and CLOSE_ST "1".
	@Override
	public void onBackPressed() {
		
		if(chkBackSubmit){
			// onBackPressed already runs on the UI thread, so the runnable runs immediately; any
			// exception from loadUrl is swallowed.
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						mWebView.loadUrl("javascript:fn_submit()");
		    		} catch (Exception e) {
					}
				}
			});
		}else{
			if(urlHistory != null && urlHistory.size() > 1){
	
				boolean back_yn = true;
				Map<String, String> hashMap = new HashMap<String, String>();
	
				hashMap = urlHistory.get(urlHistory.size() - 2);
	
				String url = hashMap.get("url"); 
				String method = hashMap.get("method");
				String param = hashMap.get("param");
	
				if(hashMap != null && method != null && method.equals("get")){
					back_yn = false;
					
					mWebView.loadUrl(url + "?" + param);
				} else if(hashMap != null && method != null && method.equals("post")){
					back_yn = false;
					
					mWebView.postUrl(url, EncodingUtils.getBytes(param, "BASE64"));
				}
	
				// An unreplayable entry closes the activity, the same as an empty history.
				if(back_yn){
					intent.putExtra("RESULT", "CLOSE");
					intent.putExtra("CLOSE_ST", "1"); //백키 작동
					new FinishTask().execute();
				}
	
				// The last entry is removed on every path through this branch, including the
				// closing path above.
				urlHistory.remove(urlHistory.size() - 1);
	
			}else{
				// With one or no history entries, an open popup is dismissed first; only the next
				// back press closes the activity.
				if (mWebviewPop != null) {
					onClosePopUp();
				} else {
					intent.putExtra("RESULT", "CLOSE");
					intent.putExtra("CLOSE_ST", "1"); //백키 작동
					new FinishTask().execute();
				}
			}
		}
	}

	// Returns true only if a popup existed. It removes the popup, clears the reference and hides
	// the soft keyboard through the currently focused view's window token.
	private boolean onClosePopUp() {
		boolean onPopup = false;
		if (mWebviewPop != null) {
			mWebviewPop.setVisibility(View.GONE);
			mContainer.removeView(mWebviewPop);
			mWebviewPop = null;
			InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			onPopup = true;
		}
		return onPopup;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    }
	
	@Override
    protected void onResume() {
     
        super.onResume();
    }
    
    // Unregisters the screen-off receiver registered in onCreate, clears the main view's cache and
    // history and destroys it, then clears FIDO state. The WebView calls come before destroy
    // because the view must not be used after destroy.
    @Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(scrOffReceiver);
		
		WebSettings settings = mWebView.getSettings();
		settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 히스토리 및 버퍼를 지워주는 부분
        settings.setJavaScriptEnabled(true);
        mWebView.clearCache(true);
        mWebView.clearHistory();
		mWebView.destroy();
		
		FidoUtil.clear();
	}



	/*
	   SCREEN_OFF 가 되면 자동으로 가입창 닫도록
	*/
	BroadcastReceiver scrOffReceiver = new BroadcastReceiver() {
        // Ends the flow when the screen turns off, reporting RESULT CLOSE with CLOSE_ST "1" like
        // the back key. HybridWebView.this.intent is required because the onReceive parameter
        // named intent hides the field.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only SCREEN_OFF is registered in onCreate, but the action is still checked before
            // closing.
            if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            	HybridWebView.this.intent.putExtra("RESULT", "CLOSE");
            	HybridWebView.this.intent.putExtra("CLOSE_ST", "1");
            	new FinishTask().execute();
            }
        }
    };
	
	// Methods callable from page script as HybridApp.*. They run on WebView's JavaScript thread,
	// so every method that touches mWebView posts to the UI thread first. Most methods write a
	// fixed RESULT tag and their arguments onto the shared Intent and start FinishTask; a second
	// such call before the activity finishes overwrites the same keys.
	private class AndroidBridge {
		/**
		 * The no-argument overload only shows a toast and does not end the activity. WebView
		 * chooses between same-named methods by argument count.
		 */
		@JavascriptInterface
		public void loginResult() {
			Toast.makeText(HybridWebView.this.ctCtext, "페이지 로딩 실패2 : " + "", Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * On success, meaning rt "00000" and loginType not "0", the id that StartWebView later
		 * uses to pre-fill the login form is stored in USER_INFO. ID types G01, G02 and G03 store
		 * an empty string; other types store CryptUtil.getBase64encode(userId). If encoding
		 * throws, null is stored, and putString with null removes the key. rt, loginType and
		 * idType must be non-null because equals is called on them. Every argument is then
		 * returned under RESULT LOGIN_RESPONSE.
		 */
		@JavascriptInterface
		public void loginResult(final String rt, final String rtMsg, final String ssoKey, final String loginType, final String userId, final String oneidKey
				, final String serviceKey, final String name, final String lgtType, final String pwUpdateDt, final String TOS_SERVICE_CD, final String idType) {
			if(rt.equals("00000") && !loginType.equals("0")){ 
				//로그인 성공시
				SharedPreferences prefs = HybridWebView.this.ctCtext.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				String getLoginResult = null;
				
				if(idType.equals("G01") || idType.equals("G02") || idType.equals("G03")){
					getLoginResult = "";
					editor.putString("loginResult", getLoginResult);
				}else{
					try {
						getLoginResult = CryptUtil.getBase64encode(userId);
					} catch (Exception e) {
						e.printStackTrace();
					} 
					editor.putString("loginResult", getLoginResult);
				}
				// commit writes synchronously, so the stored id is on disk before the activity
				// returns its result.
				editor.commit();
			}
			HybridWebView.this.intent.putExtra("RESULT", "LOGIN_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("SSO_KEY", ssoKey);
			HybridWebView.this.intent.putExtra("LOGIN_TYPE", loginType);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("SERVICE_KEY", serviceKey);
			HybridWebView.this.intent.putExtra("NAME", name);
			HybridWebView.this.intent.putExtra("LGT_TYPE", lgtType);
			HybridWebView.this.intent.putExtra("PW_UPDATE_DT", pwUpdateDt);
			HybridWebView.this.intent.putExtra("TOS_SERVICE_CD", TOS_SERVICE_CD);
			HybridWebView.this.intent.putExtra("ID_TYPE", idType);
			//전송완료 후 종료
			new FinishTask().execute();
		}
		
		/**
		 * Fifteen-argument overload with the same storage rule; it also returns AUTH_TYPE,
		 * LGID_EMAIL and LGID_CTN.
		 */
		@JavascriptInterface
		public void loginResult(final String rt, final String rtMsg, final String ssoKey, final String loginType, final String userId, final String oneidKey
				, final String serviceKey, final String name, final String lgtType, final String pwUpdateDt, final String TOS_SERVICE_CD, final String idType ,final String authType
				, final String lgidEmail, final String lgidCtn) {
			if(rt.equals("00000") && !loginType.equals("0")){ 
				//로그인 성공시
				SharedPreferences prefs = HybridWebView.this.ctCtext.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				String getLoginResult = null;
				
				if(idType.equals("G01") || idType.equals("G02") || idType.equals("G03")){
					getLoginResult = "";
					editor.putString("loginResult", getLoginResult);
				}else{
					try {
						getLoginResult = CryptUtil.getBase64encode(userId);
					} catch (Exception e) {
						e.printStackTrace();
					} 
					editor.putString("loginResult", getLoginResult);
				}
				editor.commit();
			}
			HybridWebView.this.intent.putExtra("RESULT", "LOGIN_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("SSO_KEY", ssoKey);
			HybridWebView.this.intent.putExtra("LOGIN_TYPE", loginType);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("SERVICE_KEY", serviceKey);
			HybridWebView.this.intent.putExtra("NAME", name);
			HybridWebView.this.intent.putExtra("LGT_TYPE", lgtType);
			HybridWebView.this.intent.putExtra("PW_UPDATE_DT", pwUpdateDt);
			HybridWebView.this.intent.putExtra("TOS_SERVICE_CD", TOS_SERVICE_CD);
			HybridWebView.this.intent.putExtra("ID_TYPE", idType);
			HybridWebView.this.intent.putExtra("AUTH_TYPE", authType);
			HybridWebView.this.intent.putExtra("LGID_EMAIL", lgidEmail);
			HybridWebView.this.intent.putExtra("LGID_CTN", lgidCtn);
			//전송완료 후 종료
			new FinishTask().execute();
		}
		
		/**
		 * Returns the social-login outcome under RESULT SNS_LOGIN_RESPONSE; nothing is stored in
		 * preferences.
		 */
		@JavascriptInterface
		public void snsLoginResult(final String rt, final String rtMsg, final String snsIdKey, final String snsCd, final String snsUserId, final String name, final String email, final String TOS_SERVICE_CD) {
			HybridWebView.this.intent.putExtra("RESULT", "SNS_LOGIN_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("SNSID_KEY", snsIdKey);
			HybridWebView.this.intent.putExtra("SNS_CD", snsCd);
			HybridWebView.this.intent.putExtra("SNS_USER_ID", snsUserId);
			HybridWebView.this.intent.putExtra("NAME", name);
			HybridWebView.this.intent.putExtra("EMAIL", email);
			HybridWebView.this.intent.putExtra("TOS_SERVICE_CD", TOS_SERVICE_CD);
			//전송완료 후 종료
			new FinishTask().execute();
		}
		
		/**
		 * Asks the shared account service to delete an account. The reply arrives in
		 * onActivityResult with request code 1 and only lowers isSendCnt, because no RESULT branch
		 * there handles it.
		 */
		@JavascriptInterface
		public void deleteAccountID(String userId){
			Intent serviceIntent = new Intent("com.lg.das.intent.service");
			serviceIntent.putExtra("FUNCTION_NAME", "DELETE_ACCOUNT");
			serviceIntent.putExtra("USER_ID", userId);
			boolean result = startIntent(serviceIntent);
		}

		/**
		 * Asks the account service to add userId with ssoKey; rt and rtMsg are accepted but not
		 * forwarded.
		 */
		@JavascriptInterface
		public void addAccountID(String rt, String rtMsg, String userId, String ssoKey){
			Intent serviceIntent = new Intent("com.lg.das.intent.service");
			serviceIntent.putExtra("FUNCTION_NAME", "ADD_ACCOUNT");
			serviceIntent.putExtra("USER_ID", userId);
			serviceIntent.putExtra("SSO_KEY", ssoKey);
			boolean result = startIntent(serviceIntent);
		}

		/**
		 * Requests the account list on the UI thread. If the request cannot start, the page gets
		 * setAccountList('') at once so it is not left waiting; otherwise the list arrives through
		 * the LIST_ACCOUNT branch of onActivityResult.
		 */
		@JavascriptInterface
		public void getAccountList(){	//계정 리스트를 가져오는 함수
			runOnUiThread(new Runnable() {
				public void run() {
					Intent serviceIntent = new Intent("com.lg.das.intent.service");
					serviceIntent.putExtra("FUNCTION_NAME", "LIST_ACCOUNT");
					boolean result = startIntent(serviceIntent);

					if(!result){
						mWebView.loadUrl("javascript:setAccountList('')");
					}
				}
			});
		}

		/**
		 * Opens the URL in an external app. The local intent hides the result field here, so the
		 * result Intent is untouched.
		 */
		@JavascriptInterface
		public void getAcceptTermsUrl(String url){	//약관 URL을 외부 창으로 여는 함수
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(url)); 
			startActivity(intent); 
		}
		
		/**
		 * Requests the stored SSO key for USER_ID. If the request cannot start, setAccountSsoKey
		 * gets the id and an empty key right away; otherwise the GET_ACCOUNT branch of
		 * onActivityResult replies.
		 */
		@JavascriptInterface
		public void getAccountSsoKey(final String USER_ID){	//단말에 계정 연동 된 해당 계정의 SSO_KEY를 가지고 오는 함수
			runOnUiThread(new Runnable() {
				public void run() {
					Intent serviceIntent = new Intent("com.lg.das.intent.service");
					serviceIntent.putExtra("FUNCTION_NAME", "GET_ACCOUNT");
					serviceIntent.putExtra("USER_ID", USER_ID);
					boolean result = startIntent(serviceIntent);

					if(!result){
						mWebView.loadUrl("javascript:setAccountSsoKey('" + USER_ID + "','')");
					}
				}
			});
		}
		
		/**
		 * Requires accountList and accountDlg to be non-null. With more than one account, the
		 * selection is reset to the first before the dialog opens.
		 */
		@JavascriptInterface
		public void getGmail(){
			String account[] = accountList;
			
			if(account.length > 1){
				choicdAccount = 0;
			}
			accountDlg.show();			
		}

		/**
		 * Sign-up outcome without CLOSE_ST; signUpResult2 below is the same but also passes the
		 * page's CLOSE_ST.
		 */
		@JavascriptInterface
		public void signUpResult(final String rt, final String rtMsg, final String userId) {
			HybridWebView.this.intent.putExtra("RESULT", "USER_SIGNUP");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			//전송완료 후 종료
			new FinishTask().execute();
		}

		@JavascriptInterface
		public void signUpResult2(final String rt, final String rtMsg, final String userId, final String closeSt) {
			HybridWebView.this.intent.putExtra("RESULT", "USER_SIGNUP");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			HybridWebView.this.intent.putExtra("CLOSE_ST", closeSt);
			//전송완료 후 종료
			new FinishTask().execute();
		}

		/**
		 * Conversion outcome under RESULT CONVERSION_RESPONSE; the "2" variant adds CLOSE_ST.
		 */
		@JavascriptInterface
		public void signUpTransitionResult(final String rt, final String rtMsg, final String oneidKey, final String userId) {
			HybridWebView.this.intent.putExtra("RESULT", "CONVERSION_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			//전송완료 후 종료
			new FinishTask().execute();
		}

		@JavascriptInterface
		public void signUpTransitionResult2(final String rt, final String rtMsg, final String oneidKey, final String userId, final String closeSt) {
			HybridWebView.this.intent.putExtra("RESULT", "CONVERSION_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			HybridWebView.this.intent.putExtra("CLOSE_ST", closeSt);
			//전송완료 후 종료
			new FinishTask().execute();
		}

		/**
		 * Hands the entered service id, password and login type to the caller under RESULT
		 * CALL_OLD_LOGIN and closes.
		 */
		@JavascriptInterface
		public void callExistingLogin(final String serviceUserId, final String serviceUserPw, final String loginType) {
			HybridWebView.this.intent.putExtra("RESULT", "CALL_OLD_LOGIN");
			HybridWebView.this.intent.putExtra("SERVICE_USER_ID", serviceUserId);
			HybridWebView.this.intent.putExtra("SERVICE_USER_PW", serviceUserPw);
			HybridWebView.this.intent.putExtra("LOGIN_TYPE", loginType);
			new FinishTask().execute();	//전송완료 후 종료
		}
		
		/**
		 * Reads ONEID_KEY, USER_ID and LGT_TYPE from the shared Intent on the UI thread and passes
		 * them to setTosView, with null turned into empty. Values already replaced by an earlier
		 * callback are what the page receives.
		 */
		@JavascriptInterface
		public void getTosView(){
			runOnUiThread(new Runnable() {
		        public void run() {
		        	
		        	String oneidKey = nullToEmpty(intent.getStringExtra("ONEID_KEY"));
					String userId = nullToEmpty(intent.getStringExtra("USER_ID"));
					String lgtType = nullToEmpty(intent.getStringExtra("LGT_TYPE"));
					mWebView.loadUrl("javascript:setTosView('" + oneidKey + "', '" + userId + "', '" + lgtType + "')");
		        }
		    });
		}

		/**
		 * Tells the caller the user wants an id or password search of the given type, then closes.
		 */
		@JavascriptInterface
		public void idPwSearch(final String searchType) {
			HybridWebView.this.intent.putExtra("RESULT", "RC_SEARCH_OLD_IDPW");
			HybridWebView.this.intent.putExtra("SEARCH_TYPE", searchType);
			new FinishTask().execute();		// 전송완료 후 종료
		}

		@JavascriptInterface
		public void serviceIdSearch() {
			HybridWebView.this.intent.putExtra("RESULT", "SERVICE_ID_SEARCH");
			new FinishTask().execute();		// 전송완료 후 종료
		}

		/**
		 * Forwards an event code and its parameter to the caller under RESULT EVENT_NOTI.
		 */
		@JavascriptInterface
		public void eventNoti(String rt, String rtMsg, String eventCd, String eventParam) {
			HybridWebView.this.intent.putExtra("RESULT", "EVENT_NOTI");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("EVENT_CD", eventCd);
			HybridWebView.this.intent.putExtra("EVENT_PARAM", eventParam);
			new FinishTask().execute();		// 전송완료 후 종료
		}

		
		/**
		 * The changed id is returned under CHG_USER_ID, not USER_ID, so the caller's original
		 * USER_ID extra survives.
		 */
		@JavascriptInterface
		public void idChangeResponse(final String rt, final String rtMsg, final String chgUserId, final String ssoKey, final String oneidKey, 
				final String serviceKey, final String name, final String lgtType, final String pwUpdateDt, final String idType){
			HybridWebView.this.intent.putExtra("RESULT", "ID_CHANGE_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("CHG_USER_ID", chgUserId);
			HybridWebView.this.intent.putExtra("SSO_KEY", ssoKey);
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("SERVICE_KEY", serviceKey);
			HybridWebView.this.intent.putExtra("NAME", name);
			HybridWebView.this.intent.putExtra("LGT_TYPE", lgtType);
			HybridWebView.this.intent.putExtra("PW_UPDATE_DT", pwUpdateDt);
			HybridWebView.this.intent.putExtra("ID_TYPE", idType);
			
			//전송완료 후 종료
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void vtidChangeResponse(String rt, String rtMsg, String oneidKey, String userId, String closeSt){
			HybridWebView.this.intent.putExtra("RESULT", "VTID_CHANGE_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			HybridWebView.this.intent.putExtra("CLOSE_ST", closeSt);
			 //전송완료 후 종료
			new FinishTask().execute();
		}

		/**
		 * Seventeen-argument overload. On success, loginResult is stored as the encoded userId, or
		 * as an empty string when vtidYn is "Y". The phone number sent back as REQ_LOGIN_CTN is
		 * then chosen from ctn, otherCtn and the number stored under USER_INFO2, and USER_INFO2 is
		 * updated whatever rt is.
		 */
		@JavascriptInterface
		public void ctnLoginResponse(String rt, String rtMsg, String ssoKey, String loginType, String userId, String oneidKey
											, String serviceKey, String name, String lgtType, String pwUpdateDt, String TOS_SERVICE_CD, String idType, String ctn, String vtidYn, String vtidRqstRsnCd, String otherCtn, String hashData) {
			Context ctCtext = HybridWebView.this.ctCtext;
			
			SharedPreferences prefs = ctCtext.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// getLoginResult is reused below for the encoded phone number; loginResult has already
			// been put by then, so that reuse does not change it.
			String getLoginResult = null;
			
			if(rt.equals("00000") && !loginType.equals("0")){	// 로그인 성공시
				if(!vtidYn.equals("Y")){
					try {
						getLoginResult = CryptUtil.getBase64encode(userId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					editor.putString("loginResult", getLoginResult);
					
				}else{
					getLoginResult = "";
					editor.putString("loginResult", getLoginResult);
				}
			}
			
			// ## 입력된 전화번호나 외부에서 넘어온 전화번호를 셋팅함 ##
			String getIMEI = CryptUtil.getBase64decode(prefs.getString("USER_INFO2", ""));	// 저장되어 있는 전화번호 가져오는 부분
			String reqLoginCtn = getIMEI;	// 아래 조건에 해당하지 않으면 저장된 전화번호 사용
			
			// Resulting rule: a non-empty ctn always wins and replaces the stored number (the four
			// ctn branches are identical). With ctn empty, a stored number wins over otherCtn.
			// otherCtn is used only when nothing is stored, and with all three empty the fixed
			// placeholder is sent. Example: ctn empty, otherCtn X, stored Y gives REQ_LOGIN_CTN Y
			// and leaves storage alone.
			if(ctn.equals("") && otherCtn.equals("") && getIMEI.equals("")){	// 전화번호 전달 X + 외부에서 넘어온 전화번호 X + 리브레리서 기존에 가지고 있던 전화번호 X
				reqLoginCtn = "000-0000-0000";
				
			}else if(!ctn.equals("") && otherCtn.equals("") && getIMEI.equals("")){	// 전화번호 전달 O + 외부에서 넘어온 전화번호 X + 리브레리서 기존에 가지고 있던 전화번호 X
				getLoginResult = CryptUtil.getBase64encode(ctn);
				editor.putString("USER_INFO2", getLoginResult);
				reqLoginCtn = ctn;
				
			}else if(!ctn.equals("") && otherCtn.equals("") && !getIMEI.equals("")){	// 전화번호 전달 O + 외부에서 넘어온 전화번호 X + 리브레리서 기존에 가지고 있던 전화번호 O
				getLoginResult = CryptUtil.getBase64encode(ctn);
				editor.putString("USER_INFO2", getLoginResult);
				reqLoginCtn = ctn;
				
			}else if(!ctn.equals("") && !otherCtn.equals("") && getIMEI.equals("")){	// 전화번호 전달 O + 외부에서 넘어온 전화번호 O + 리브레리서 기존에 가지고 있던 전화번호 X
				getLoginResult = CryptUtil.getBase64encode(ctn);
				editor.putString("USER_INFO2", getLoginResult);
				reqLoginCtn = ctn;
				
			}else if(!ctn.equals("") && !otherCtn.equals("") && !getIMEI.equals("")){	// 전화번호 전달 O + 외부에서 넘어온 전화번호 O + 리브레리서 기존에 가지고 있던 전화번호 O
				getLoginResult = CryptUtil.getBase64encode(ctn);
				editor.putString("USER_INFO2", getLoginResult);
				reqLoginCtn = ctn;
				
			}else if(ctn.equals("") && !otherCtn.equals("") && getIMEI.equals("")){	// 전화번호 전달 X + 외부에서 넘어온 전화번호 O + 리브레리서 기존에 가지고 있던 전화번호 X
				reqLoginCtn = otherCtn;
			}
			
			// One commit writes both the loginResult and USER_INFO2 changes.
			editor.commit();

			HybridWebView.this.intent.putExtra("RESULT", "CTN_LOGIN_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("SSO_KEY", ssoKey);
			HybridWebView.this.intent.putExtra("LOGIN_TYPE", loginType);
			HybridWebView.this.intent.putExtra("USER_ID", userId);

			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("SERVICE_KEY", serviceKey);
			HybridWebView.this.intent.putExtra("NAME", name);
			HybridWebView.this.intent.putExtra("LGT_TYPE", lgtType);
			HybridWebView.this.intent.putExtra("PW_UPDATE_DT", pwUpdateDt);
			HybridWebView.this.intent.putExtra("TOS_SERVICE_CD", TOS_SERVICE_CD);
			HybridWebView.this.intent.putExtra("ID_TYPE", idType); 
			
			HybridWebView.this.intent.putExtra("REQ_LOGIN_CTN", reqLoginCtn);
			HybridWebView.this.intent.putExtra("VTID_YN", vtidYn); 
			HybridWebView.this.intent.putExtra("VTID_RQST_RSN_CD", vtidRqstRsnCd); 
			
			HybridWebView.this.intent.putExtra("HASH_DATA", hashData); 
			//전송완료 후 종료
			new FinishTask().execute();
		}
		
		/**
		 * Twenty-argument overload. It differs from the one above in two ways: when vtidYn is "Y",
		 * loginResult is left as it was instead of cleared, and AUTH_TYPE, LGID_EMAIL and LGID_CTN
		 * are also returned.
		 */
		@JavascriptInterface
		public void ctnLoginResponse(String rt, String rtMsg, String ssoKey, String loginType, String userId, String oneidKey
				, String serviceKey, String name, String lgtType, String pwUpdateDt, String TOS_SERVICE_CD, String idType ,String ctn, String vtidYn, String vtidRqstRsnCd, String otherCtn, String hashData, String authType, String lgidEmail, String lgidCtn) {
			Context ctCtext = HybridWebView.this.ctCtext;
			
			SharedPreferences prefs = ctCtext.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			String getLoginResult = null;
			
			if(rt.equals("00000") && !loginType.equals("0")){	// 로그인 성공시
				if(!vtidYn.equals("Y")){
					try {
						getLoginResult = CryptUtil.getBase64encode(userId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					editor.putString("loginResult", getLoginResult);
				}
			}
			
			// ## 입력된 전화번호나 외부에서 넘어온 전화번호를 셋팅함 ##
			String getIMEI = CryptUtil.getBase64decode(prefs.getString("USER_INFO2", ""));	// 저장되어 있는 전화번호 가져오는 부분
			String reqLoginCtn = getIMEI;	// 아래 조건에 해당하지 않으면 저장된 전화번호 사용
			
			// Same phone-number selection as the seventeen-argument overload: ctn first, then the
			// stored number, then otherCtn, then the placeholder.
			if(ctn.equals("") && otherCtn.equals("") && getIMEI.equals("")){	// 전화번호 전달 X + 외부에서 넘어온 전화번호 X + 리브레리서 기존에 가지고 있던 전화번호 X
				reqLoginCtn = "000-0000-0000";
				
			}else if(!ctn.equals("") && otherCtn.equals("") && getIMEI.equals("")){	// 전화번호 전달 O + 외부에서 넘어온 전화번호 X + 리브레리서 기존에 가지고 있던 전화번호 X
				getLoginResult = CryptUtil.getBase64encode(ctn);
				editor.putString("USER_INFO2", getLoginResult);
				reqLoginCtn = ctn;
				
			}else if(!ctn.equals("") && otherCtn.equals("") && !getIMEI.equals("")){	// 전화번호 전달 O + 외부에서 넘어온 전화번호 X + 리브레리서 기존에 가지고 있던 전화번호 O
				getLoginResult = CryptUtil.getBase64encode(ctn);
				editor.putString("USER_INFO2", getLoginResult);
				reqLoginCtn = ctn;
				
			}else if(!ctn.equals("") && !otherCtn.equals("") && getIMEI.equals("")){	// 전화번호 전달 O + 외부에서 넘어온 전화번호 O + 리브레리서 기존에 가지고 있던 전화번호 X
				getLoginResult = CryptUtil.getBase64encode(ctn);
				editor.putString("USER_INFO2", getLoginResult);
				reqLoginCtn = ctn;
				
			}else if(!ctn.equals("") && !otherCtn.equals("") && !getIMEI.equals("")){	// 전화번호 전달 O + 외부에서 넘어온 전화번호 O + 리브레리서 기존에 가지고 있던 전화번호 O
				getLoginResult = CryptUtil.getBase64encode(ctn);
				editor.putString("USER_INFO2", getLoginResult);
				reqLoginCtn = ctn;
				
			}else if(ctn.equals("") && !otherCtn.equals("") && getIMEI.equals("")){	// 전화번호 전달 X + 외부에서 넘어온 전화번호 O + 리브레리서 기존에 가지고 있던 전화번호 X
				reqLoginCtn = otherCtn;
			}
			
			editor.commit();
			
			HybridWebView.this.intent.putExtra("RESULT", "CTN_LOGIN_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("SSO_KEY", ssoKey);
			HybridWebView.this.intent.putExtra("LOGIN_TYPE", loginType);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("SERVICE_KEY", serviceKey);
			HybridWebView.this.intent.putExtra("NAME", name);
			HybridWebView.this.intent.putExtra("LGT_TYPE", lgtType);
			HybridWebView.this.intent.putExtra("PW_UPDATE_DT", pwUpdateDt);
			HybridWebView.this.intent.putExtra("TOS_SERVICE_CD", TOS_SERVICE_CD);
			HybridWebView.this.intent.putExtra("ID_TYPE", idType); 
			
			HybridWebView.this.intent.putExtra("REQ_LOGIN_CTN", reqLoginCtn);
			HybridWebView.this.intent.putExtra("VTID_YN", vtidYn); 
			HybridWebView.this.intent.putExtra("VTID_RQST_RSN_CD", vtidRqstRsnCd); 
			
			HybridWebView.this.intent.putExtra("HASH_DATA", hashData); 
			HybridWebView.this.intent.putExtra("AUTH_TYPE", authType);
			HybridWebView.this.intent.putExtra("LGID_EMAIL", lgidEmail);
			HybridWebView.this.intent.putExtra("LGID_CTN", lgidCtn);
			//전송완료 후 종료
			new FinishTask().execute();
		}
		
		/**
		 * Reports the additional-certification outcome under RESULT 2ND_CERTIFY_RESPONSE.
		 */
		@JavascriptInterface
		public void addCertifyResponse(String rt, String rtMsg, String oneidKey){
			HybridWebView.this.intent.putExtra("RESULT", "2ND_CERTIFY_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void servicePasswordReset(){
			HybridWebView.this.intent.putExtra("RESULT", "SERVICE_PASSWORD_RESET");
			new FinishTask().execute();		// 전송완료 후 종료
		}
		
		/**
		 * Computes CryptUtil.base64_sha512(password) on the UI thread and passes the value to
		 * setPasswordEncryption. If it throws, the page gets no callback.
		 */
		@JavascriptInterface
		public void getPasswordEncryption(final String password) {
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						String retVal = CryptUtil.base64_sha512(password);
						mWebView.loadUrl("javascript:setPasswordEncryption('" + retVal + "')");
		    		} catch (Exception e) {
					}
				}
			});
		}
		
		/**
		 * Logout and the SNS methods below follow the same pattern: a fixed RESULT tag, the given
		 * arguments, then FinishTask.
		 */
		@JavascriptInterface
		public void logout() {
			HybridWebView.this.intent.putExtra("RESULT", "LOGOUT");
			new FinishTask().execute();		// 전송완료 후 종료
		}
		
		@JavascriptInterface
		public void snsLogout(String rt, String rtMsg, String snsIdKey) {
			HybridWebView.this.intent.putExtra("RESULT", "SNS_LOGOUT");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("SNSID_KEY", snsIdKey);
			new FinishTask().execute();		// 전송완료 후 종료
		}
		
		@JavascriptInterface
		public void snsTransitionResult(final String rt, final String rtMsg, final String snsIdKey, final String oneidKey, final String userId, final String closeSt) {
			HybridWebView.this.intent.putExtra("RESULT", "SNS_CONVERSION_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("SNSID_KEY", snsIdKey);
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			HybridWebView.this.intent.putExtra("CLOSE_ST", closeSt);
			new FinishTask().execute();		// 전송완료 후 종료
		}
		
		@JavascriptInterface
		public void snsRevoke(String rt, String rtMsg) {
			HybridWebView.this.intent.putExtra("RESULT", "SNS_REVOKE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			new FinishTask().execute();		// 전송완료 후 종료
		}
		
		@JavascriptInterface
		public void snsExistedOneidResponse(String rt, String rtMsg, String userId) {
			HybridWebView.this.intent.putExtra("RESULT", "SNS_EXISTED_ONEID_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			new FinishTask().execute();		// 전송완료 후 종료
		}
		
		@JavascriptInterface
		public void existedOneidResponse(String rt, String rtMsg, String userId) {
			HybridWebView.this.intent.putExtra("RESULT", "RC_EXISTED_ONEID_RESPONSE");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			new FinishTask().execute();		// 전송완료 후 종료
		}
		
		/**
		 * Returns the user-authentication outcome, including the page's CLOSE_ST, under RESULT
		 * RC_ATHN_USER.
		 */
		@JavascriptInterface
		public void athnUser(final String rt, final String rtMsg, final String oneidKey, final String userId, final String closeSt) {
			HybridWebView.this.intent.putExtra("RESULT", "RC_ATHN_USER");
			HybridWebView.this.intent.putExtra("RT", rt);
			HybridWebView.this.intent.putExtra("RT_MSG", rtMsg);
			HybridWebView.this.intent.putExtra("ONEID_KEY", oneidKey);
			HybridWebView.this.intent.putExtra("USER_ID", userId);
			HybridWebView.this.intent.putExtra("CLOSE_ST", closeSt);
			new FinishTask().execute();		// 전송완료 후 종료
		}
		
		/**
		 * Sends the device phone number, USIM serial and lgt_type to setSignUpData2, with nulls
		 * turned into empty strings. Any exception leaves the page without a callback.
		 */
		@JavascriptInterface
		public void getSignUpData() {
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						String outCtn = AuthenticatorUtil.getCTN(ctCtext);
						
						String outUsimSn = AuthenticatorUtil.getUSIMSerialNo(ctCtext);
						mWebView.loadUrl("javascript:setSignUpData2('" + nullToEmpty(outCtn) + "', '" + nullToEmpty(outUsimSn) + "', '" + lgt_type + "')");
		    		} catch (Exception e) {
		    		}
					
				}
			});
		}
		
		/**
		 * Page-initiated close that honours chkBackSubmit the same way the back key does: it runs
		 * fn_submit when set, and otherwise closes with CLOSE_ST "1".
		 */
		@JavascriptInterface
		public void webviewFinish() {
			if(chkBackSubmit){
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							mWebView.loadUrl("javascript:fn_submit()");
			    		} catch (Exception e) {
						}
					}
				});
			}else{
				HybridWebView.this.intent.putExtra("RESULT", "CLOSE");
				HybridWebView.this.intent.putExtra("CLOSE_ST", "1");
				new FinishTask().execute();
			}
		}
		/**
		 * Unconditional close with CLOSE_ST "0", which lets the caller tell a page-initiated close
		 * from a back-key or screen-off close ("1"). chkBackSubmit is ignored.
		 */
		@JavascriptInterface
		public void webviewFinish2() {
			HybridWebView.this.intent.putExtra("RESULT", "CLOSE");
			HybridWebView.this.intent.putExtra("CLOSE_ST", "0");
			new FinishTask().execute();
		}
		
		/**
		 * Lasts only for the current page, because onPageStarted resets the flag.
		 */
		@JavascriptInterface
		public void setChkBackSubmit(){
			chkBackSubmit = true;
		}
		
		/**
		 * Lets a page record a request so that back can replay it. method is lowercased so the
		 * "get" and "post" checks match, for example "POST" becomes "post"; a null method throws
		 * here.
		 */
		@JavascriptInterface
		public void sendRequestParam(String url, String method, String param) {
			Map<String, String> hashMap = new HashMap<String, String>();
			
			hashMap.put("url", url); 
			hashMap.put("method", method.toLowerCase()); 
			hashMap.put("param", param); 
			
			urlHistory.add(hashMap);
		}
		
		/**
		 * Removes all entries but the newest. With size 3 the head is removed twice and only the
		 * last entry remains; with 0 or 1 entries the loop does not run. A following back press
		 * then has no previous page and closes.
		 */
		@JavascriptInterface
		public void clearSendRequestParam(){
			int size = urlHistory.size();
			for(int i=0; i<size-1; i++){
				urlHistory.remove(0);
			}
			
		}
		
		/**
		 * Empties the history, so the next back press closes any popup or the activity.
		 */
		@JavascriptInterface
		public void clearAllSendRequestParam(){
			int size = urlHistory.size();
			for(int i=0; i<size; i++){
				urlHistory.remove(0);
			}
		}
		
		// 라이브러리 버전을 전달하는 부분
		@JavascriptInterface
		public void getLibraryVersion() {
			// Returns the same fixed version literal that onCreate logs.
			runOnUiThread(new Runnable() {
		        public void run() {
		        	try {
						mWebView.loadUrl("javascript:setLibraryVersion('2.6.4')");
					} catch (Exception e) {
					}
		        }
		    });
		}
		
		// 라이브러리 설정내역을 가져오는 부분
		@JavascriptInterface
		public void getDasLibraryConfigList() {
			// Joins entries with a trailing ";;" after each one, so ["A:1","B:2"] becomes
			// "A:1;;B:2;;". If configList is still null, the exception is swallowed and no
			// callback reaches the page.
			runOnUiThread(new Runnable() {
		        public void run() {
		        	try {
		        		String configLists = "";
		        		for(int i=0; i<configList.length; i++){
		        			configLists += configList[i] + ";;";
		        		}
						mWebView.loadUrl("javascript:setDasLibraryConfigList('" + configLists + "')");
					} catch (Exception e) {
					}
		        }
		    });
		}
		
		// 단말의 IMEI , 전화번호 , USIMSN 값을 가져오는 부분
		@JavascriptInterface
		public void getIMEI() {
			// Sends three values joined by "|" in IMEI, phone number, USIM serial order. A null
			// value appears as the text null, and failures are logged instead of reported to the
			// page.
			runOnUiThread(new Runnable() {
		        public void run() {
		        	try {
		        		String getIMEI = AuthenticatorUtil.getIMEI(ctCtext);
		    			String getCTN = AuthenticatorUtil.getCTN(ctCtext);
		    			String getUSIMSerialNo = AuthenticatorUtil.getUSIMSerialNo(ctCtext);
		    	    	
						mWebView.loadUrl("javascript:setIMEI('" + getIMEI + "|" + getCTN + "|" + getUSIMSerialNo + "')");
					} catch (Exception e) {
						Log.e("SERVICE_LOG", e.getMessage(), e);
					}
		        }
		    });
		}
		
		// 원래 전화번호와 통신사명을 전달하는 부분
		@JavascriptInterface
		public void getTelecomInfo() {
			// Sends the original phone number and operator name, with nulls as empty strings.
			runOnUiThread(new Runnable() {
		        public void run() {
		        	try {
		        		String getCTN = AuthenticatorUtil.getOriginalCTN(ctCtext);
		    	    	String getMNO = AuthenticatorUtil.getNetworkOperatorName(ctCtext);
		    	    	
						mWebView.loadUrl("javascript:setTelecomInfo('" + nullToEmpty(getCTN) + "','" + nullToEmpty(getMNO) + "')");
					} catch (Exception e) {
					}
		        }
		    });
		}
		
		/**
		 * The FIDO methods from here on pass their arguments straight to FidoUtil on the bridge
		 * thread, without posting to the UI thread.
		 */
		@JavascriptInterface
		public void getFidoCancel(){
			
			FidoUtil.getFidoCancel();
		}
		
		@JavascriptInterface
		public void getFidoAction(String dasJson){
			
			FidoUtil.getFidoAction(dasJson);
		}
		
		/**
		 * toggleSoftInputFromWindow toggles, so calling it while the keyboard is already up can
		 * hide it instead of showing it.
		 */
		@JavascriptInterface
		public void getKeyboardShow(){
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.toggleSoftInputFromWindow(mWebView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		}
		
		@JavascriptInterface
		public void getKeyboardHidden(){
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
		}
		
		@JavascriptInterface
		public void getCheckSupportDevice(){
			FidoUtil.getCheckSupportDevice(ctCtext);
		}
		
		@JavascriptInterface
		public void getCheckFidoUserInfo(String dasJson, String callBackFunc){
			FidoUtil.getCheckFidoUserInfo(ctCtext, dasJson, callBackFunc);
		}
		
		@JavascriptInterface
		public void getResetInfo(){
			FidoUtil.getResetInfo(ctCtext);
		}
		
		@JavascriptInterface
		public void getRegister(String dasJson, String requestGUID){
			FidoUtil.getRegister(ctCtext, dasJson, requestGUID);
		}
		
		@JavascriptInterface
		public void getSurrogateKeyInfo(){
			FidoUtil.getSurrogateKeyInfo(ctCtext);
		}
		
		@JavascriptInterface
		public void getDeviceIdInfo(){
			FidoUtil.getDeviceIdInfo(ctCtext);
		}
		
		@JavascriptInterface
		public void getAuthenticate(String dasJson, String requestGUID){
			FidoUtil.getAuthenticate(ctCtext, dasJson, requestGUID);
		}
		
		@JavascriptInterface
		public void getDeleteRegister(String dasJson){
			FidoUtil.getDeleteRegister(ctCtext, dasJson);
		}
		
		@JavascriptInterface
		public void getMainAuthenticatorType(String dasJson){
			FidoUtil.getMainAuthenticatorType(ctCtext, dasJson);
		}
		
		/**
		 * Stores neverSeeAgain = "Y" in the SEE_AGAIN preferences; nothing in this class resets
		 * it.
		 */
		@JavascriptInterface
		public void getRegNeverSeeAgain() {
			SharedPreferences prefs = ctCtext.getSharedPreferences("SEE_AGAIN", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("neverSeeAgain", "Y");
			editor.commit();
		}
		
		/**
		 * Reads neverSeeAgain, defaulting to "N", and passes it to setNeverSeeAgain on the UI
		 * thread.
		 */
		@JavascriptInterface
		public void getNeverSeeAgain() {
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						SharedPreferences prefs = ctCtext.getSharedPreferences("SEE_AGAIN", Context.MODE_PRIVATE);	// 저장되어 있는 값을 가져온다. default = N
						
						String getSEE_AGAIN = prefs.getString("neverSeeAgain", "N");
				    	mWebView.loadUrl("javascript:setNeverSeeAgain('" + getSEE_AGAIN + "')");
		    		} catch (Exception e) {
					}
				}
			});
		}
		
		@JavascriptInterface
		public void getOtpNumber() {
		}
		
		@JavascriptInterface
		public void closeOtpNumber() {
		}
		
		/**
		 * Hands the JSON to LgidUtil. Results with request code LgidUtil.REQ_CODE_MYLGID are
		 * routed to LgidUtil.processResult in onActivityResult.
		 */
		@JavascriptInterface
		public void callMylgid(final String jsonData){
			LgidUtil.callMylgid(ctCtext, jsonData);
		}
	}
	
	
	// Code-1 results answer requests made through startIntent: each one lowers isSendCnt and is
	// dispatched on its RESULT extra. A code-1 result without data leaves the counter unchanged,
	// so a later FinishTask waits out its full second.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(data != null && requestCode == 1){
			isSendCnt--;
			// COUNT_ACCOUNT answers the DEFAULT_LOGIN request from StartWebView. A positive count
			// posts the easy-login page and records it in urlHistory; a count of zero or null ends
			// the flow with RT 06002 and empty login fields.
			if(data.getStringExtra("RESULT").equals("COUNT_ACCOUNT")){
				String rt = data.getStringExtra("RT");
				String rtMsg = data.getStringExtra("RT_MSG");
				String count = data.getStringExtra("COUNT");
				
				if(count!=null && Integer.parseInt(count) > 0){
					// Placeholder tokens come from RestAPIParameterEnum.replaceStr(), and values
					// are read from launching-Intent extras named by the enum's name(), for
					// example the SERVICE_CD extra fills the SERVICE_CD token.
					String postData = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}"
							.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
							.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
					String url =  "{URL_HEAD}/login/setEasyLoginView.do"
							.replace(RestAPIParameterEnum.URL_HEAD.replaceStr(), IntegrationConstants.URL_HEAD);
					
					Map<String, String> hashMap = new HashMap<String, String>();
					
					hashMap.put("url", url); 
					hashMap.put("method", "post"); 
					hashMap.put("param", postData); 
					
					urlHistory.add(hashMap);
					
					mWebView.postUrl(url,EncodingUtils.getBytes(postData, "BASE64"));
				}else{
					HybridWebView.this.intent.putExtra("RESULT", "LOGIN_RESPONSE");
					HybridWebView.this.intent.putExtra("RT", "06002");
					HybridWebView.this.intent.putExtra("RT_MSG", "계정및 동기화에 계정정보가 존재하지 않습니다.");
					HybridWebView.this.intent.putExtra("SSO_KEY", "");
					HybridWebView.this.intent.putExtra("LOGIN_TYPE", "");
					HybridWebView.this.intent.putExtra("USER_ID", "");
					HybridWebView.this.intent.putExtra("ONEID_KEY", "");
					HybridWebView.this.intent.putExtra("SERVICE_KEY", "");
					HybridWebView.this.intent.putExtra("NAME", "");
					HybridWebView.this.intent.putExtra("LGT_TYPE", "");
					HybridWebView.this.intent.putExtra("PW_UPDATE_DT", "");
					
					new FinishTask().execute();
				}
			} else if(data.getStringExtra("RESULT").equals("LIST_ACCOUNT")){
				String rt = data.getStringExtra("RT");
				String rtMsg = data.getStringExtra("RT_MSG");
				String list = "";
				list = data.getStringExtra("LIST");
				
				mWebView.loadUrl("javascript:setAccountList('" + list + "')");
			} else if(data.getStringExtra("RESULT").equals("GET_ACCOUNT")){
				String rt = data.getStringExtra("RT");
				String rtMsg = data.getStringExtra("RT_MSG");
				String userId = "";
				String ssoKey = "";
				userId = data.getStringExtra("USER_ID");
				ssoKey = data.getStringExtra("SSO_KEY");
				
				mWebView.loadUrl("javascript:setAccountSsoKey('" + userId + "','" + ssoKey + "')");
			} else if(data.getStringExtra("RESULT").equals("LGID_SIGNUP_RESPONSE")){
				String rt = data.getStringExtra("RT");
				String rtMsg = data.getStringExtra("RT_MSG");
				String count = data.getStringExtra("COUNT");
				
				HybridWebView.this.intent.putExtra("RESULT", "LGID_SIGNUP_RESPONSE");
				HybridWebView.this.intent.putExtra("RT", nullToEmpty(rt));
				HybridWebView.this.intent.putExtra("RT_MSG", nullToEmpty(rtMsg));
				HybridWebView.this.intent.putExtra("SSO_KEY", nullToEmpty(data.getStringExtra("SSO_KEY")));
				HybridWebView.this.intent.putExtra("LOGIN_TYPE", nullToEmpty(data.getStringExtra("LOGIN_TYPE")));
				HybridWebView.this.intent.putExtra("USER_ID", nullToEmpty(data.getStringExtra("USER_ID")));
				HybridWebView.this.intent.putExtra("ONEID_KEY", nullToEmpty(data.getStringExtra("ONEID_KEY")));
				HybridWebView.this.intent.putExtra("SERVICE_KEY", nullToEmpty(data.getStringExtra("SERVICE_KEY")));
				HybridWebView.this.intent.putExtra("NAME", nullToEmpty(data.getStringExtra("NAME")));
				HybridWebView.this.intent.putExtra("LGT_TYPE", nullToEmpty(data.getStringExtra("LGT_TYPE")));
				HybridWebView.this.intent.putExtra("PW_UPDATE_DT", nullToEmpty(data.getStringExtra("PW_UPDATE_DT")));
				
				new FinishTask().execute();
			}
		}else if(requestCode == LgidUtil.REQ_CODE_MYLGID){
			LgidUtil.processResult(ctCtext, resultCode, data, urlHistory);
		}
	}
	
	// Picks the first page. doInBackground reads library config, the pre-fill id and lgt_type,
	// then matches FUNCTION_NAME to a URL template and form body. onPostExecute, on the UI thread,
	// substitutes URL_HEAD, records the entry and posts it. A FUNCTION_NAME that matches no branch
	// leaves url and postData empty, and both are still recorded and posted.
	private class StartWebView extends AsyncTask<Integer, Void, Integer>{

		/**
		 * Templates use {URL_HEAD}, which is resolved only in onPostExecute, so SetServerTarget
		 * must have run before then.
		 */
		String url = "";
		String postData = "";
		/**
		 * Cleared only when DEFAULT_LOGIN starts its service request; that page is then posted
		 * from onActivityResult instead.
		 */
		boolean isUrlLoad = true;
		@Override
		protected void onPreExecute() {
			
		}

		/**
		 * Runs off the UI thread, so it must not touch mWebView; it only fills fields and shared
		 * state for onPostExecute.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			configList = AuthenticatorUtil.getDasLibraryConfig(ctCtext);
			
			Log.i("AuthenticationService", "#######################################");
			Log.i("AuthenticationService", "FUNCTION_NAME : " + intent.getStringExtra("FUNCTION_NAME"));
			
			SharedPreferences prefs = HybridWebView.this.ctCtext.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
			
			String getLoginResult = null;
			try {
				// Pre-fill id: the decoded stored loginResult, replaced by a non-empty USER_ID
				// extra. If the stored value encodes a@b and the extra is c@d, c@d is used. Only
				// the IDPW_LOGIN and CTN_ID_LOGIN_REQUEST branches use it.
				getLoginResult = CryptUtil.getBase64decode(prefs.getString("loginResult", ""));
			} catch (Exception e) {
				e.printStackTrace();
			} 
			if(!nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())).equals("")){
				getLoginResult = nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name()));
			}
			// LGT_NET_YN "N" forces "N". Otherwise lgt_type is "Y" only when the operator name
			// equals one fixed name.
			if(nullToEmpty(intent.getStringExtra("LGT_NET_YN")).equals("N")){
				lgt_type = "N";
			}else{
				lgt_type = AuthenticatorUtil.getNetworkOperatorName(ctCtext).equals("LG U+") ? "Y" : "N";
			}
			
			
			// Starts a COUNT_ACCOUNT service request instead of a page. If it cannot start, the
			// flow ends with RT 06002; if it starts, isUrlLoad is cleared and the page comes from
			// onActivityResult.
			if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("DEFAULT_LOGIN")){
				Intent serviceIntent = new Intent("com.lg.das.intent.service");
				serviceIntent.putExtra("FUNCTION_NAME", "COUNT_ACCOUNT");
				boolean result = startIntent(serviceIntent);
				
				if(!result){
					HybridWebView.this.intent.putExtra("RESULT", "LOGIN_RESPONSE");
					HybridWebView.this.intent.putExtra("RT", "06002");
					HybridWebView.this.intent.putExtra("RT_MSG", "계정및 동기화에 계정정보가 존재하지 않습니다.");
					HybridWebView.this.intent.putExtra("SSO_KEY", "");
					HybridWebView.this.intent.putExtra("LOGIN_TYPE", "");
					HybridWebView.this.intent.putExtra("USER_ID", "");
					HybridWebView.this.intent.putExtra("ONEID_KEY", "");
					HybridWebView.this.intent.putExtra("SERVICE_KEY", "");
					HybridWebView.this.intent.putExtra("NAME", "");
					HybridWebView.this.intent.putExtra("LGT_TYPE", "");
					HybridWebView.this.intent.putExtra("PW_UPDATE_DT", "");
					
					new FinishTask().execute();
				}else{
					isUrlLoad = false;
				}
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("IDPW_LOGIN")){
				String userId = getLoginResult;
				
				String otSnsYn = "N";
				String lgtSnsYn = "N";
				// Each config entry must contain a colon, because conf[1] is read. Both flags
				// default to "N" when missing.
				if(configList != null){
					for (int i = 0; i < configList.length; i++) {
						String[] conf = configList[i].split(":");
						if(conf[0].equals("OT_SNS_YN")){
							otSnsYn = conf[1];
						}else if(conf[0].equals("LGT_SNS_YN")){
							lgtSnsYn = conf[1];
						}
					}
				}
				
				// The SNS login page is used when the SNS flag matching the current network is
				// "Y": lgt_type "N" needs OT_SNS_YN:Y, and lgt_type "Y" needs LGT_SNS_YN:Y.
				// Otherwise the plain login page is used.
				if((otSnsYn.equals("Y") && lgt_type.equals("N")) || (lgtSnsYn.equals("Y") && lgt_type.equals("Y"))){
					url = "{URL_HEAD}/sns/snsLogin/snsLoginView.do";
					// FIDO values are read from FidoUtil's static fields as they are at this
					// moment; nulls become empty.
					postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&isSupportDv={IS_SUPPORT_DV}&isSupportFp={IS_SUPPORT_FP}&deviceId={DEVICE_ID}&fidoRt={FIDO_RT}&lgtNetYn={LGT_NET_YN}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
					.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(userId))
					.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
					.replace(RestAPIParameterEnum.IS_SUPPORT_DV.replaceStr(), nullToEmpty(FidoUtil.isSupportDv))
					.replace(RestAPIParameterEnum.IS_SUPPORT_FP.replaceStr(), nullToEmpty(FidoUtil.isSupportFp))
					.replace(RestAPIParameterEnum.DEVICE_ID.replaceStr(), nullToEmpty(FidoUtil.deviceInfo))
					.replace(RestAPIParameterEnum.FIDO_RT.replaceStr(), nullToEmpty(FidoUtil.fidoRt))
					.replace(RestAPIParameterEnum.LGT_NET_YN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.LGT_NET_YN.name())))
					;
				}else{
					url = "{URL_HEAD}/login/loginView.do";
					postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&isSupportDv={IS_SUPPORT_DV}&isSupportFp={IS_SUPPORT_FP}&deviceId={DEVICE_ID}&fidoRt={FIDO_RT}&lgtNetYn={LGT_NET_YN}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
					.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(userId))
					.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
					.replace(RestAPIParameterEnum.IS_SUPPORT_DV.replaceStr(), nullToEmpty(FidoUtil.isSupportDv))
					.replace(RestAPIParameterEnum.IS_SUPPORT_FP.replaceStr(), nullToEmpty(FidoUtil.isSupportFp))
					.replace(RestAPIParameterEnum.DEVICE_ID.replaceStr(), nullToEmpty(FidoUtil.deviceInfo))
					.replace(RestAPIParameterEnum.FIDO_RT.replaceStr(), nullToEmpty(FidoUtil.fidoRt))
					.replace(RestAPIParameterEnum.LGT_NET_YN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.LGT_NET_YN.name())))
					;
				}
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("ACCOUNT_IDPW_LOGIN")){
				// Uses the USER_ID extra directly, not the stored pre-fill id.
				String userId = intent.getStringExtra(RestAPIParameterEnum.USER_ID.name());
				
				url = "{URL_HEAD}/login/accountLoginView.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
					.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(userId))
					.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
					;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("USER_SIGNUP")){
				// Sign-up sends the device's own phone number and USIM serial along with lgt_type.
				String ctn = AuthenticatorUtil.getCTN(ctCtext);
				String usim = AuthenticatorUtil.getUSIMSerialNo(ctCtext);
				
				url =  "{URL_HEAD}/signup/acceptTerms.do";
				postData = "serviceCd={SERVICE_CD}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}&lgtNetYn={LGT_NET_YN}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
					.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(ctn))
					.replace(RestAPIParameterEnum.USIM.replaceStr(), nullToEmpty(usim))
					.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), lgt_type)
					.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
					.replace(RestAPIParameterEnum.LGT_NET_YN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.LGT_NET_YN.name())))
				;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("TEST_USER_SIGNUP")){
				url =  "{URL_HEAD}/signup/acceptTest.do";
				postData = "serviceCd={SERVICE_CD}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("TOS_REQUEST")){
				// The password is URL-encoded as UTF-8, unlike the other values, so characters
				// such as & cannot split the form body ("a&b" becomes "a%26b"). If encoding fails,
				// the {USER_PASSWORD} token stays in the body, and the SSO key is still filled in
				// afterwards.
				url =  "{URL_HEAD}/login/autoLoginSwitchOneid.do";
				postData = "serviceCd={SERVICE_CD}&loginType={LOGIN_TYPE}&authType={AUTH_TYPE}&oneidEmailAddr={USER_ID}&pswd={USER_PASSWORD}&ssoKey={SSO_KEY}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.LOGIN_TYPE.name())))
				.replace(RestAPIParameterEnum.AUTH_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.AUTH_TYPE.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())));
				
				try{
					postData = postData.replace(RestAPIParameterEnum.USER_PASSWORD.replaceStr(), URLEncoder.encode(nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_PASSWORD.name())),"UTF-8"));
				}catch(Exception e){}
				
				postData = postData.replace(RestAPIParameterEnum.SSO_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SSO_KEY.name())))
				;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("ID_SEARCH")){
				url =  "{URL_HEAD}/idPasswordSearch/idSearchView.do";
				postData = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
					.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
					;
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("PASSWORD_RESET")){
				url =  "{URL_HEAD}/idPasswordSearch/passwordSearchView.do";
				postData = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
					.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
					;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("AUTH_MOBILE")){
				url = "{URL_HEAD}/member/authMobileView.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
				.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())))
				;

			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("CONVERSION_REQUEST")){	
				// Built in three steps so that only CI is URL-encoded; a failed encoding leaves
				// its token in place while the later substitutions still run.
				url = "{URL_HEAD}/switch/oldIdView.do";
				postData = "serviceCd={SERVICE_CD}&serviceKey={SERVICE_KEY}&ci={CI}&ctn={CTN}&entrNo={ENTR_NO}&serviceUserId={SERVICE_USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.SERVICE_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_KEY.name())))
				.replace(RestAPIParameterEnum.SERVICE_USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_USER_ID.name())));
				
				try{
					postData = postData.replace(RestAPIParameterEnum.CI.replaceStr(), URLEncoder.encode(nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.CI.name())),"UTF-8"));
				}catch(Exception e){}
				
				postData = postData.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.CTN.name())))
				.replace(RestAPIParameterEnum.ENTR_NO.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ENTR_NO.name())))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
				;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("ONEID_CONFIG")){
				url =  "{URL_HEAD}/member/loginManagerView.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}&serviceLoginType={SERVICE_LOGIN_TYPE}&isSupportDv={IS_SUPPORT_DV}&isSupportFp={IS_SUPPORT_FP}&deviceId={DEVICE_ID}&fidoRt={FIDO_RT}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
				.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
				.replace(RestAPIParameterEnum.IS_SUPPORT_DV.replaceStr(), nullToEmpty(FidoUtil.isSupportDv))
				.replace(RestAPIParameterEnum.IS_SUPPORT_FP.replaceStr(), nullToEmpty(FidoUtil.isSupportFp))
				.replace(RestAPIParameterEnum.DEVICE_ID.replaceStr(), nullToEmpty(FidoUtil.deviceInfo))
				.replace(RestAPIParameterEnum.FIDO_RT.replaceStr(), nullToEmpty(FidoUtil.fidoRt))
				;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("USER_MANUAL_SIGNUP")){
				// Manual sign-up sends only the phone number, without the USIM serial.
				String ctn = AuthenticatorUtil.getCTN(ctCtext);
				
				url = "{URL_HEAD}/signup/m2mSignUpView.do";
				postData = "serviceCd={SERVICE_CD}&ctn={CTN}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
					.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(ctn))
					.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), lgt_type)
					.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
				;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("UFLIX_INFO")){
				String ctn = AuthenticatorUtil.getCTN(ctCtext);
				String usim = AuthenticatorUtil.getUSIMSerialNo(ctCtext);
				
				url =  "{URL_HEAD}/member/uflixInfoView.do";
				postData = "serviceCd={SERVICE_CD}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}&lgtNetYn={LGT_NET_YN}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
					.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(ctn))
					.replace(RestAPIParameterEnum.USIM.replaceStr(), nullToEmpty(usim))
					.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), lgt_type)
					.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
					.replace(RestAPIParameterEnum.LGT_NET_YN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.LGT_NET_YN.name())))
				;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("UFLIX_INFO_TEST")){
				// The test variant's template has no lgtNetYn field.
				String ctn = AuthenticatorUtil.getCTN(ctCtext);
				String usim = AuthenticatorUtil.getUSIMSerialNo(ctCtext);
				
				url =  "{URL_HEAD}/member/uflixInfoViewTest.do";
				postData = "serviceCd={SERVICE_CD}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}&lgtNetYn={LGT_NET_YN}"
					.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
					.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(ctn))
					.replace(RestAPIParameterEnum.USIM.replaceStr(), nullToEmpty(usim))
					.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), lgt_type)
					.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
				;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("SNS_AUTO_LOGIN")){
				// SNS requests always send an empty USER_ID and a fixed service login type of
				// "1111", ignoring the caller's SERVICE_LOGIN_TYPE extra.
				String userId = "";
				String serviceLoginType = "1111";
				
				url = "{URL_HEAD}/sns/snsLogin/snsAutoLoginView.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(userId))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(serviceLoginType))
				.replace(RestAPIParameterEnum.SNSID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNSID_KEY.name())))
				.replace(RestAPIParameterEnum.SNS_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNS_CD.name())))
				.replace(RestAPIParameterEnum.SNS_USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNS_USER_ID.name())))
				;
				
			} else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("SNS_LOGOUT")){
				String userId = "";
				String serviceLoginType = "1111";
				
				url = "{URL_HEAD}/sns/snsLogin/snsLogout.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(userId))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(serviceLoginType))
				.replace(RestAPIParameterEnum.SNSID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNSID_KEY.name())))
				.replace(RestAPIParameterEnum.SNS_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNS_CD.name())))
				.replace(RestAPIParameterEnum.SNS_USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNS_USER_ID.name())))
				;
				
			} else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("SNS_REVOKE")){
				String userId = "";
				String serviceLoginType = "1111";
				
				url = "{URL_HEAD}/sns/snsLogin/snsRevoke.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(userId))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(serviceLoginType))
				.replace(RestAPIParameterEnum.SNSID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNSID_KEY.name())))
				.replace(RestAPIParameterEnum.SNS_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNS_CD.name())))
				.replace(RestAPIParameterEnum.SNS_USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNS_USER_ID.name())))
				;
				
			} else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("SNS_CONVERSION_REQUEST")){
				String userId = "";
				String serviceLoginType = "1111";
				
				url = "{URL_HEAD}/sns/snsSwitch/snsOldIdView.do";
				// This template has no {USER_ID} token, so that replace changes nothing.
				postData = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(userId))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(serviceLoginType))
				.replace(RestAPIParameterEnum.SNSID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNSID_KEY.name())))
				.replace(RestAPIParameterEnum.SNS_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNS_CD.name())))
				.replace(RestAPIParameterEnum.SNS_USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SNS_USER_ID.name())))
				;
				
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("ATHN_USER_CONVERSION_REQUEST")){	
				url = "{URL_HEAD}/switch/easyIdView.do";
				postData = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}&idType={ID_TYPE}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
				.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())))
				.replace(RestAPIParameterEnum.ID_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ID_TYPE.name())))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
				;
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("CTN_ID_LOGIN_REQUEST")){	
				// Uses the pre-fill id (stored or extra), while CTN_LOGIN_REQUEST below uses only
				// the USER_ID extra.
				String userId = getLoginResult;
				String ctn = AuthenticatorUtil.getCTN(ctCtext);
				String usim = AuthenticatorUtil.getUSIMSerialNo(ctCtext);
				
				url = "{URL_HEAD}/login/ctnLoginView.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}&eventCd={EVENT_CD}&serviceItemCode={SERVICE_ITEM_CODE}&vtidUseYn={VTID_USE_YN}&isSupportDv={IS_SUPPORT_DV}&isSupportFp={IS_SUPPORT_FP}&deviceId={DEVICE_ID}&fidoRt={FIDO_RT}&lgtNetYn={LGT_NET_YN}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(userId))
				.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(ctn))
				.replace(RestAPIParameterEnum.USIM.replaceStr(), nullToEmpty(usim))
				.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), lgt_type)
				.replace(RestAPIParameterEnum.EVENT_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.EVENT_CD.name())))
				.replace(RestAPIParameterEnum.SERVICE_ITEM_CODE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_ITEM_CODE.name())))
				.replace(RestAPIParameterEnum.VTID_USE_YN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.VTID_USE_YN.name())))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
				.replace(RestAPIParameterEnum.IS_SUPPORT_DV.replaceStr(), nullToEmpty(FidoUtil.isSupportDv))
				.replace(RestAPIParameterEnum.IS_SUPPORT_FP.replaceStr(), nullToEmpty(FidoUtil.isSupportFp))
				.replace(RestAPIParameterEnum.DEVICE_ID.replaceStr(), nullToEmpty(FidoUtil.deviceInfo))
				.replace(RestAPIParameterEnum.FIDO_RT.replaceStr(), nullToEmpty(FidoUtil.fidoRt))
				.replace(RestAPIParameterEnum.LGT_NET_YN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.LGT_NET_YN.name())))
				;
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("ID_CHANGE_REQUEST")){	
				url = "{URL_HEAD}/login/changeIdView.do";
				postData = "serviceCd={SERVICE_CD}&oneidMbrNo={ONEID_KEY}&oneidEmailAddr={USER_ID}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
				.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())));
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("VTID_CHANGE_REQUEST")){
				url = "{URL_HEAD}/member/vtidChangeView.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}&isSupportDv={IS_SUPPORT_DV}&isSupportFp={IS_SUPPORT_FP}&deviceId={DEVICE_ID}&fidoRt={FIDO_RT}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
				.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())))
				.replace(RestAPIParameterEnum.IS_SUPPORT_DV.replaceStr(), nullToEmpty(FidoUtil.isSupportDv))
				.replace(RestAPIParameterEnum.IS_SUPPORT_FP.replaceStr(), nullToEmpty(FidoUtil.isSupportFp))
				.replace(RestAPIParameterEnum.DEVICE_ID.replaceStr(), nullToEmpty(FidoUtil.deviceInfo))
				.replace(RestAPIParameterEnum.FIDO_RT.replaceStr(), nullToEmpty(FidoUtil.fidoRt));
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("CTN_LOGIN_REQUEST")){
				String ctn = AuthenticatorUtil.getCTN(ctCtext);
				String usim = AuthenticatorUtil.getUSIMSerialNo(ctCtext);
				
				url = "{URL_HEAD}/login/ctnNoLoginView.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}&eventCd={EVENT_CD}&serviceItemCode={SERVICE_ITEM_CODE}&vtidUseYn={VTID_USE_YN}&isSupportDv={IS_SUPPORT_DV}&isSupportFp={IS_SUPPORT_FP}&deviceId={DEVICE_ID}&fidoRt={FIDO_RT}&lgtNetYn={LGT_NET_YN}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
				.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(ctn))
				.replace(RestAPIParameterEnum.USIM.replaceStr(), nullToEmpty(usim))
				.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), lgt_type)
				.replace(RestAPIParameterEnum.EVENT_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.EVENT_CD.name())))
				.replace(RestAPIParameterEnum.SERVICE_ITEM_CODE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_ITEM_CODE.name())))
				.replace(RestAPIParameterEnum.VTID_USE_YN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.VTID_USE_YN.name())))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
				.replace(RestAPIParameterEnum.IS_SUPPORT_DV.replaceStr(), nullToEmpty(FidoUtil.isSupportDv))
				.replace(RestAPIParameterEnum.IS_SUPPORT_FP.replaceStr(), nullToEmpty(FidoUtil.isSupportFp))
				.replace(RestAPIParameterEnum.DEVICE_ID.replaceStr(), nullToEmpty(FidoUtil.deviceInfo))
				.replace(RestAPIParameterEnum.FIDO_RT.replaceStr(), nullToEmpty(FidoUtil.fidoRt))
				.replace(RestAPIParameterEnum.LGT_NET_YN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.LGT_NET_YN.name())))
				;
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("2ND_CERTIFY_REQUEST")){
				url = "{URL_HEAD}/fido/fidoAddAuth.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}&isSupportDv={IS_SUPPORT_DV}&isSupportFp={IS_SUPPORT_FP}&deviceId={DEVICE_ID}&fidoRt={FIDO_RT}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
				.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())))
				.replace(RestAPIParameterEnum.IS_SUPPORT_DV.replaceStr(), nullToEmpty(FidoUtil.isSupportDv))
				.replace(RestAPIParameterEnum.IS_SUPPORT_FP.replaceStr(), nullToEmpty(FidoUtil.isSupportFp))
				.replace(RestAPIParameterEnum.DEVICE_ID.replaceStr(), nullToEmpty(FidoUtil.deviceInfo))
				.replace(RestAPIParameterEnum.FIDO_RT.replaceStr(), nullToEmpty(FidoUtil.fidoRt))
				;
			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("FIDO_CONFIG")){
				url = "{URL_HEAD}/fido/fidoAuthManager.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}&serviceLoginType={SERVICE_LOGIN_TYPE}&isSupportDv={IS_SUPPORT_DV}&isSupportFp={IS_SUPPORT_FP}&deviceId={DEVICE_ID}&fidoRt={FIDO_RT}"
				.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
				.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
				.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())))
				.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
				.replace(RestAPIParameterEnum.IS_SUPPORT_DV.replaceStr(), nullToEmpty(FidoUtil.isSupportDv))
				.replace(RestAPIParameterEnum.IS_SUPPORT_FP.replaceStr(), nullToEmpty(FidoUtil.isSupportFp))
				.replace(RestAPIParameterEnum.DEVICE_ID.replaceStr(), nullToEmpty(FidoUtil.deviceInfo))
				.replace(RestAPIParameterEnum.FIDO_RT.replaceStr(), nullToEmpty(FidoUtil.fidoRt));

			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("LGID_IDPW_LOGIN")){ // LGID 로그인
				url = "{URL_HEAD}/login/lgidLoginView.do";
				postData = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}"
						.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
						.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));

			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("DAS_LOGIN")){ // DAS 로그인
				// The template has no {ONEID_KEY} token, so that replace changes nothing.
				url = "{URL_HEAD}/login/dasLoginView.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&isSupportDv={IS_SUPPORT_DV}&isSupportFp={IS_SUPPORT_FP}&deviceId={DEVICE_ID}&fidoRt={FIDO_RT}"
						.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
						.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
						.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())))
						.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())))
						.replace(RestAPIParameterEnum.IS_SUPPORT_DV.replaceStr(), nullToEmpty(FidoUtil.isSupportDv))
						.replace(RestAPIParameterEnum.IS_SUPPORT_FP.replaceStr(), nullToEmpty(FidoUtil.isSupportFp))
						.replace(RestAPIParameterEnum.DEVICE_ID.replaceStr(), nullToEmpty(FidoUtil.deviceInfo))
						.replace(RestAPIParameterEnum.FIDO_RT.replaceStr(), nullToEmpty(FidoUtil.fidoRt));

			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("LGID_SIGNUP")){
				// Shares its endpoint with LGID_CTN_SIGNUP but also sends the USIM serial and
				// phone number.
				String usim = AuthenticatorUtil.getUSIMSerialNo(ctCtext);
				String ctn = AuthenticatorUtil.getCTN(ctCtext);

				url =  "{URL_HEAD}/ctnlogin/lgidSignup.do";
				postData = "serviceCd={SERVICE_CD}&usimKey={USIM}&ctn={CTN}"
						.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
						.replace(RestAPIParameterEnum.USIM.replaceStr(), nullToEmpty(usim))
						.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(ctn));

			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("LGID_CTN_UPDATE")){
				url = "{URL_HEAD}/ctnlogin/lgidCtnUpdate.do";
				postData = "serviceCd={SERVICE_CD}&oneidMbrNo={ONEID_KEY}&oneidEmailAddr={USER_ID}"
						.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
						.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())))
						.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())));

			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("LGID_CTN_SIGNUP")){
				url =  "{URL_HEAD}/ctnlogin/lgidSignup.do";
				postData = "serviceCd={SERVICE_CD}"
						.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));

			}else if(nullToEmpty(intent.getStringExtra("FUNCTION_NAME")).equals("LGID_CTN_LOGIN")){ //LGID CTN 로그인. FIDO 사용X
				url = "{URL_HEAD}/login/lgidCtnLoginView.do";
				postData = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&eventCd={EVENT_CD}&serviceItemCode={SERVICE_ITEM_CODE}&vtidUseYn={VTID_USE_YN}"
						.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())))
						.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.USER_ID.name())))
						.replace(RestAPIParameterEnum.EVENT_CD.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.EVENT_CD.name())))
						.replace(RestAPIParameterEnum.SERVICE_ITEM_CODE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_ITEM_CODE.name())))
						.replace(RestAPIParameterEnum.VTID_USE_YN.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.VTID_USE_YN.name())))
						.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(intent.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));

			}


				
			// The return value is not read; onPostExecute acts only on isUrlLoad, url and
			// postData.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			// Recording the entry before posting keeps urlHistory's last element equal to the page
			// being shown, which the back logic relies on.
			if(isUrlLoad){
				url = url.replace(RestAPIParameterEnum.URL_HEAD.replaceStr(), IntegrationConstants.URL_HEAD);
				Map<String, String> hashMap = new HashMap<String, String>();
				
				hashMap.put("url", url); 
				hashMap.put("method", "post"); 
				hashMap.put("param", postData); 
				
				urlHistory.add(hashMap);
				
				mWebView.postUrl(url,EncodingUtils.getBytes(postData, "BASE64"));
				Log.d("@@@", url);
			}
		}
		
	}

	
	// Ends the flow. doInBackground polls isSendCnt every 100 ms while it is positive and gives up
	// about 1000 ms after starting; onPostExecute then returns the shared Intent as RESULT_OK and
	// finishes. With isSendCnt 0 it finishes at once; with one unanswered request it polls about
	// ten times first.
	private class FinishTask extends AsyncTask<Integer, Void, Integer>{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			Long startTime = System.currentTimeMillis();
			while(true){
				if(isSendCnt>0){
					Log.i("FinishTask", "isSendCnt" + isSendCnt);
				
					// The one-second cap means a service that never replies cannot hold the
					// activity open.
					if(System.currentTimeMillis()-startTime>1000){
						break;
					}
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
				}else{
					break;	
				}
			}
			
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Every FinishTask path reports RESULT_OK, including PERMISSION_ERROR and CLOSE; the
			// caller tells outcomes apart by the RESULT extra.
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}
	

	// Posts through a generated page: the body is split into name=value pairs, which become hidden
	// inputs of a form that submits itself on load. Text after a second "=" is dropped ("a=b=c"
	// gives b), a pair without "=" gets an empty value, duplicate names keep the last value, and
	// HashMap order means field order is not preserved.
	public static void webview_ClientPost(WebView webView, String url, String postData) {
			 
			 String[] postParams = postData.split("&");
			 
			 Map<String, String> postParamMap = new HashMap<String, String>();
			 
			 for (String postParam : postParams) {
			  String[] param = postParam.split("=");
			  postParamMap.put(param[0], param.length > 1 ? param[1] : "");
			 }
			 
			 Set<Entry<String, String>> postParamSet = postParamMap.entrySet();
			 StringBuilder sb = new StringBuilder();
			 
			 // 로딩 시점에 submit
			 sb.append("<html><head></head>");
			 sb.append("<body onload='form1.submit()'>");
			 
			 sb.append(String.format("<form id='form1' action='%s' method='%s'>", url, "post"));
			 for (Entry<String, String> param : postParamSet) {
			  sb.append(String.format("<input name='%s' type='hidden' value='%s' />", param.getKey(), param.getValue()));
			 }
			 sb.append("</form></body></html>");
			 
			 webView.loadData(sb.toString(), "text/html", "UTF-8");
	}
	

	// Parses a query string with the same rules: "x=1&y" gives {x=1, y=}, and "a=b=c" keeps only
	// b.
	public static Map<String, String> getQueryMap(String query)  
	{  
		String[] params = query.split("&");
		Map<String, String> mapurl = new HashMap<String, String>();
	
	   for (String param : params)  
	   {  
	      String name = param.split("=")[0];  
	      String value = param.split("=").length == 1?"":param.split("=")[1];  
	      mapurl.put(name, value);  
	   }  
	   return mapurl;  
	} 
	
	// Uses request code 1 so replies land in the matching onActivityResult branch. isSendCnt is
	// raised only after the start succeeds; if it throws, such as when no activity handles the
	// action, false is returned and the count is unchanged. It is called from both the UI thread
	// and StartWebView's background thread.
	private boolean startIntent(Intent intent){
    	boolean returnVal = true;
    	
    	try{
    		startActivityForResult(intent, 1);
    		isSendCnt++;
    	}catch(Exception e){
    		returnVal = false;
    	}
    	
    	return returnVal;
	}
	
	// Selects the server before the activity starts building URLs. REAL and STAGE set DAS_SERVER
	// and FidoUtil.fidoSet; any other value keeps the current DAS_SERVER. URL_HEAD is always
	// recomputed as DAS_SERVER plus "/das", and shouldOverrideUrlLoading compares page hosts
	// against DAS_SERVER.
	public static class SetServerTarget{
		public static void Server(String target){
			if("REAL".equals(target)){
				IntegrationConstants.DAS_SERVER = "https://auth.example";
				FidoUtil.fidoSet = "REAL";
			}else if("STAGE".equals(target)){
				IntegrationConstants.DAS_SERVER = "https://auth-stage.example";
				FidoUtil.fidoSet = "STAGE";
			}
			IntegrationConstants.URL_HEAD = IntegrationConstants.DAS_SERVER + "/das";
		}
	}

	// Matches only ASCII digits with no sign. Because * allows zero digits, the empty string
	// returns true, and "12a" returns false.
	public boolean isNumber(String str) { 
		return str.matches("^[0-9]*$");
	}
	
	// Turns null into an empty string so that template substitution never inserts the text null.
	private String nullToEmpty(final String str) {
		return str == null ? "" : str;
	}
	
}
