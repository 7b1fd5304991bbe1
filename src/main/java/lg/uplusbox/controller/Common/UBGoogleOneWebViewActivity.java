/*
 * Shows the Google One migration pages of the app's PC web server in a WebView, picking the guide,
 * transfer-start or transferring page from an Intent extra. The page drives the activity through
 * JavaScript alert() messages: keywords close the screen, launch or install the Google One app, or
 * open the migration failure screen, and other text appears in a dialog. When the view lands on
 * the Google One home page, its history and cache are wiped and the transfer-start page is loaded
 * in its place. On destroy both WebViews are torn down and cookies are cleared.
 */
package lg.uplusbox.controller.Common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.GoogleOneMigration.UBMigrationFailActivity;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBGoogleOneWebViewActivity extends UBBaseActivity {
	/**
	 * Desktop browser user agent, used by both WebViews in place of the default mobile one.
	 */
	private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Safari/537.36";
	private static final String TAG = UBGoogleOneWebViewActivity.class.getSimpleName();
	/**
	 * Intent extra key whose value should be one of the three WEB_VIEW_TYPE_* constants below.
	 */
	public static final String WEB_VIEW_TYPE = "web_view_type";

	public static final int WEB_VIEW_TYPE_GUIDE = 1;
	public static final int WEB_VIEW_TYPE_TRANSFER_START = 2;
	public static final int WEB_VIEW_TYPE_TRANSFERRING = 3;


	/**
	 * Visible view that loads every server page and follows links in place.
	 */
	private WebView mMobileWebView = null;
	/**
	 * Starts hidden; once set up by googleWebViewInit, its client hands control back to
	 * mMobileWebView when Google One home is reached.
	 */
	private WebView mGoogleWebView = null;
	private TextView mTitle = null;
	private UBCommonDialogTextType webmsgDialog;

	/**
	 * Stays -1 when the extra is missing, and then the switch in onCreate loads no page.
	 */
	private int mWebViewType = -1;

	@SuppressLint("SetJavaScriptEnabled" )
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.googleone_web_view_activity);

		mMobileWebView = (WebView) this.findViewById(R.id.web_view_mobile);
		mGoogleWebView = (WebView) this.findViewById(R.id.web_view_google);
		mGoogleWebView.setVisibility(View.GONE);
		mTitle = (TextView) this.findViewById(R.id.webview_title);
		mWebViewType = this.getIntent().getIntExtra(WEB_VIEW_TYPE, -1);

		// Settings and clients must be installed before the first loadUrl, or the first page would
		// load without JavaScript or the URL hooks.
		mobileWebViewInit();

		switch(mWebViewType) {
			case WEB_VIEW_TYPE_GUIDE :
				mMobileWebView.loadUrl(getWebUrlGuide(mContext));
				break;

			case WEB_VIEW_TYPE_TRANSFER_START :
				mMobileWebView.loadUrl(getWebUrltransferStart(mContext));
				break;

			case WEB_VIEW_TYPE_TRANSFERRING :
				mMobileWebView.loadUrl(getWebUrltransferring(mContext));
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		UBLog.d(TAG, "onPause()");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		UBLog.d(TAG, "onDestroy()");
		super.onDestroy();
		// Runs after super.onDestroy() but before destroyWebView, because the view can't be
		// cleared once destroyed; any exception is only printed.
		try {
			mMobileWebView.clearHistory();
			mMobileWebView.clearCache(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		destroyWebView(mMobileWebView);
		destroyWebView(mGoogleWebView);

	}

	@Override
	public void onBackPressed() {
		// goBack returns false after it has already called finish(), and then the default back
		// handling runs as well.
		if(!goBack(mMobileWebView)) {
			super.onBackPressed();
		}
	}

	@SuppressWarnings("deprecation" )
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" , "JavascriptInterface" })
	private void mobileWebViewInit() {
		mMobileWebView.setVisibility(View.VISIBLE);
		mMobileWebView.getSettings().setUserAgentString(USER_AGENT);
		mMobileWebView.getSettings().setJavaScriptEnabled(true);
		mMobileWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mMobileWebView.getSettings().setDomStorageEnabled(true);
		mMobileWebView.setVerticalScrollbarOverlay(true);
		mMobileWebView.requestFocus();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mMobileWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			mMobileWebView.getSettings().setSafeBrowsingEnabled(false);
		}

		mMobileWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				UBLog.d(TAG, "mMobileWebView shouldOverrideUrlLoading url: " + url);
				// An empty URL returns false, so the WebView handles it itself.
				if (TextUtils.isEmpty(url)) {
					return false;
				}

				// Every other link reloads in this same view, so navigation never leaves for an
				// external browser.
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				UBLog.d(TAG, "mMobileWebView onPageStarted() url: " + url);

				if(url.startsWith("https://one.google.com/")) {
					if(url.contains("/home")) {
						if(url.length()-5 == url.lastIndexOf("/home")) {
							showLoadingProgressWithTouchLock();
						}
					}
				}
			}

			@Override
			public void onPageCommitVisible(WebView view, String url) {
				super.onPageCommitVisible(view, url);
				UBLog.d(TAG, "mMobileWebView onPageCommitVisible() url: " + url);

				// Reaching Google's logout page closes the screen.
				if(url.startsWith("https://accounts.google.com/Logout")) {
					UBGoogleOneWebViewActivity.this.finish();
				}

				if(url.startsWith("https://one.google.com/")) {
					if(url.contains("/home")) {
						UBLog.d(TAG, "mMobileWebView url.length(): " + url.length() + " /home" + url.lastIndexOf("/home"));
						// Same end-of-URL test as onPageStarted; history and cache are wiped first
						// so Back can't return to the Google pages, then the transfer-start page
						// replaces Google One home.
						if(url.length()-5 == url.lastIndexOf("/home")) {
							mMobileWebView.clearHistory();
							mMobileWebView.clearCache(true);
							view.loadUrl(getWebUrltransferStart(mContext));
							hideLoadingProgress();
						}
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				UBLog.d(TAG, "mMobileWebView onPageFinished() url: " + url);

				// Wiping history on the offer page and on the transfer-start page leaves nothing
				// earlier to return to, so goBack finishes the activity from there.
				if(url.contains("https://one.google.com/offer/")) {
					mMobileWebView.clearHistory();
					mMobileWebView.clearCache(true);
				}

				if(url.contains("uplusbox.co.kr/googleOne/transferStart.do")) {
					mMobileWebView.clearHistory();
					mMobileWebView.clearCache(true);
				}

			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Both onReceivedError overloads hide the progress, since the newer one is
				// delivered on recent API levels and the deprecated one on older ones; otherwise a
				// failed load would leave touch locked.
				super.onReceivedError(view, request, error);
				hideLoadingProgress();
				UBLog.d(TAG, "mMobileWebView onReceivedError()"
						+"code: " + error.getErrorCode() +
						"Description: " + error.getDescription()
				);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				hideLoadingProgress();
				UBLog.d(TAG, "mMobileWebView onReceivedError() code: " + errorCode
						+ " Description: " + description
						+ " failingUrl: "+ failingUrl
				);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				hideLoadingProgress();
				UBLog.d(TAG, "mMobileWebView onReceivedHttpError()");
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The default implementation cancels the load, so a page with a certificate error
				// is not shown.
				super.onReceivedSslError(view, handler, error);
				hideLoadingProgress();
				UBLog.d(TAG, "mMobileWebView onReceivedSslError()");
			}
		});


		mMobileWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult res) {
				UBLog.d(TAG, "mMobileWebView onJsAlert url:" + url +
						" message:" + message +
						" result: " + res.toString()
				);
				// The alert text works as a command; "pageClose", "runGoogleOne" and
				// "showFailGoogleOne" each confirm the alert and finish the activity.
				if (message.equalsIgnoreCase("pageClose")) {
					res.confirm();
					UBGoogleOneWebViewActivity.this.finish();
				} else if (message.equalsIgnoreCase("runGoogleOne")) {
					// Launches the installed Google One app in a new task, or opens its Play Store
					// listing when it is absent.
					if (UBUtils.getInstalledPackage(mContext, "com.google.android.apps.subscriptions.red")) {
						Intent GoogleOneIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.subscriptions.red");
						GoogleOneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(GoogleOneIntent);
					} else {
						UBUtils.ConnectAppMarket(mContext, "market://details?id=" + "com.google.android.apps.subscriptions.red");
					}
					res.confirm();
					UBGoogleOneWebViewActivity.this.finish();
				} else if (message.equalsIgnoreCase("showFailGoogleOne")) {
					Intent ubMigrationFailIntent = new Intent(getApplicationContext(), UBMigrationFailActivity.class);
					startActivity(ubMigrationFailIntent);
					res.confirm();
					UBGoogleOneWebViewActivity.this.finish();
				} else if (message != null) {
					// Any other message appears in a one-button dialog; the result is confirmed
					// from the OK click and from dismissal, so the page's alert() call returns
					// however the dialog closes.
					webmsgDialog = new UBCommonDialogTextType(mContext, "안내", new int[]{R.string.common_dialog_button_ok});
					webmsgDialog.findViewById(R.id.common_dialog_title_layer).setBackgroundColor(0xFF82C8C4);
					webmsgDialog.addTextView(message);
					webmsgDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == R.string.common_dialog_button_ok) {
								res.confirm();
							}
							webmsgDialog.dismiss();
						}
					});
					webmsgDialog.show();
					webmsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							res.confirm();
							webmsgDialog.dismiss();
						}
					});
				}
				// Returning true suppresses the WebView's own alert dialog, and the page waits
				// until res.confirm() is called.
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				UBLog.d(TAG, "mMobileWebView onJsConfirm url:" + url +
						" message:" + message +
						" result: " + result.toString()
				);

				// Confirm dialogs are only logged and then fall back to the default WebView
				// behaviour.
				return super.onJsConfirm(view, url, message, result);
			}
		});


	}

	@SuppressWarnings("deprecation")
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void googleWebViewInit() {
		mGoogleWebView.getSettings().setJavaScriptEnabled(true);
		mGoogleWebView.setVerticalScrollbarOverlay(true);
		mGoogleWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		mGoogleWebView.getSettings().setUserAgentString(USER_AGENT);
		mGoogleWebView.setVerticalScrollbarOverlay(true);
		mGoogleWebView.requestFocus();

		mGoogleWebView.setWebViewClient(new WebViewClient()	{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				UBLog.d(TAG, "mGoogleWebView shouldOverrideUrlLoading url: " + url);

				if (TextUtils.isEmpty(url)) {
					return false;
				}

				// A redirect to Google One home hides this view, shows the mobile view and loads
				// the "Google One in use" page there with cleared history.
				if(url.startsWith("https://one.google.com/home")) {
					mGoogleWebView.setVisibility(View.GONE);
					mMobileWebView.setVisibility(View.VISIBLE);
					mMobileWebView.clearHistory();
					mMobileWebView.loadUrl(getWebUrlgoogleOneUsed(mContext));

				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});

		mGoogleWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				UBLog.d(TAG, "mGoogleWebView onJsAlert url:" + url +
						" message:" + message +
						" result: " + result.toString()
				);
				// Alerts from this view are only logged; no dialog is shown.
				return true;
			}

			@Override
			 public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				UBLog.d(TAG, "mGoogleWebView onJsConfirm url:" + url +
						" message:" + message +
						" result: " + result.toString()
				);
				return super.onJsConfirm(view, url, message, result);
			}
		});
	}

	/** 뒤로 갈수 가기
	 * @param view webview
	 * @return 아무것도 없으면
	 */
	private boolean goBack(WebView view) {
		// Example: history [A, B] at index 1 goes to A at offset -1 and returns true; history
		// [about:blank, A] at index 1 skips the blank entry, the loop ends with i = -2, and the
		// activity finishes.
		WebBackForwardList list = view.copyBackForwardList();
		int i;
		String preUrl = "";

		// Walks back one step at a time while the WebView can move that far and stops at the first
		// entry that isn't about:blank; list is a snapshot, so its current index is the one from
		// before the move.
		for (i = -1; view.canGoBackOrForward(i); i--) {
			int currentIndex = list.getCurrentIndex() + i;

			if(!list.getItemAtIndex(currentIndex).getUrl().equals("about:blank")) {
				preUrl = list.getItemAtIndex(i * (-1)).getUrl();
				view.goBackOrForward(i);
				break;
			}
		}

		//뒤로 갈수있거나, 뒤로 갈때 about:blank가 아닌 경우만 동작.
		if (preUrl == null || list.getCurrentIndex() <= 0 || i < -1) {
			// Ends the screen when the history had no earlier entry or when more than one step
			// back was needed.
			finish();

			return false;
		}

		return true;
	}


	/** 구글원가이드 화면 URL
	 * @param context
	 * @return
	 */
	public static String getWebUrlGuide(Context context) {
		// OneID users are identified by "sso" and others by "sess"; the session key is the one
		// stored for CLOUDAUTH_SERVER_21, and the user id comes from phone preferences.
		String searchType = OneIdMgr.isOneIdUser(context)? "sso" : "sess";
		String searchKey = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21); //21 : PCWEB_SESSION_ID
		String userID = UBPrefPhoneShared.getUserID(context);

		String DecidePath = String.format("%s/googleOne/guide.do?&searchType=%s&searchKey=%s&user_id=%s",
				UBDomainUtils.getPCWebUrl(),
				searchType,
				searchKey,
				userID);
		UBLog.d("WebUrl: ", DecidePath);
		return  DecidePath;
	}

	/** 구글원 사용화면화면 URL
	 * @param context
	 * @return
	 */
	public static String getWebUrlgoogleOneUsed(Context context) {
		String searchType = OneIdMgr.isOneIdUser(context)?"sso":"sess";
		String searchKey = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21); //21 : PCWEB_SESSION_ID
		String userID = UBPrefPhoneShared.getUserID(context);

		String DecidePath = String.format("%s/googleOne/googleOneUsed.do?&searchType=%s&searchKey=%s&user_id=%s",
				UBDomainUtils.getPCWebUrl(),
				searchType,
				searchKey,
				userID);
		UBLog.d("WebUrl: ", DecidePath);
		return  DecidePath;
	}

	/** 전송 시작 화면 URL
	 * @param context
	 * @return
	 */
	public static String getWebUrltransferStart(Context context) {
		String searchType = "";
		if(OneIdMgr.isOneIdUser(context)) {
			searchType = "sso";
		} else {
			searchType = "sess";
		}
		String searchKey = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21); //21 : PCWEB_SESSION_ID
		String userID = UBPrefPhoneShared.getUserID(context);

		String DecidePath = String.format("%s/googleOne/transferStart.do?&searchType=%s&searchKey=%s&user_id=%s",
				UBDomainUtils.getPCWebUrl(),
				searchType,
				searchKey,
				userID);

		UBLog.d("WebUrl: ", DecidePath);
		return  DecidePath;
	}

	/** 전송 중 화면 URL
	 * @param context
	 * @return
	 */
	public static String getWebUrltransferring(Context context) {
		String searchType = OneIdMgr.isOneIdUser(context)? "sso" : "sess";
		String searchKey = UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21); //21 : PCWEB_SESSION_ID
		String userID = UBPrefPhoneShared.getUserID(context);

		String DecidePath = String.format("%s/googleOne/transferring.do?&searchType=%s&searchKey=%s&user_id=%s",
				UBDomainUtils.getPCWebUrl(),
				searchType,
				searchKey,
				userID);

		UBLog.d("WebUrl: ", DecidePath);
		return  DecidePath;
	}


	/**
	 * A null view is skipped. Each step runs in one try block, so a failure partway skips the
	 * later steps, including cookie clearing, and the exception is only printed.
	 */
	private void destroyWebView(WebView webView) {
		if (webView != null) {
			try {
				webView.getSettings().setJavaScriptEnabled(false);
				webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
				webView.stopLoading();
				webView.clearView();
				webView.clearCache(true);
				webView.freeMemory();
				webView.removeAllViews();
				webView.destroy();
				// Cookies are shared by the whole process, so each call clears session cookies
				// and, on API 22 and later, every cookie, flushing the change to storage.
				CookieSyncManager mCookieSyncManager = CookieSyncManager.createInstance(this);
				CookieManager mCookieManager = CookieManager.getInstance();
				mCookieManager.setAcceptCookie(true);
				mCookieManager.removeSessionCookie();
				mCookieSyncManager.sync();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					CookieManager.getInstance().removeAllCookies(null);
					CookieManager.getInstance().flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
