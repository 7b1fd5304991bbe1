/*
 * Shows two choices, CTN login and ID login, over a WebView background loaded from the
 * loginbg.html asset. Either choice reuses the intent that started this activity. It retargets
 * that intent to LoginActivity, adds FLAG_ACTIVITY_FORWARD_RESULT and finishes. As a result,
 * LoginActivity's result goes to whoever started this screen for result, and the caller's extras,
 * such as "type", reach LoginActivity. The CTN choice also sets LOGIN_EXTRA_DAS_CTN_LOGIN to true.
 * If checkPermissionAndSDK returns false, onCreate stops before any field or view is set up.
 */
package lg.uplusbox.controller.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseActivity;

/**
 * 로그인페이지에서 CTN 계정으로 로그인할 것인지 아이디로 로그인할 것 인지 선택하는 페이지
 */

public class UBSelectLoginActivity extends UBBaseActivity {

    private Context mContext;

    private Intent mIntent;

    public LinearLayout mCtnLogin;
    public LinearLayout mUPlusIDLogin;
    public WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API level 26 (Build.VERSION_CODES.O) orientation is left unspecified; every other
        // level is locked to portrait.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Returns before setContentView, so no layout, WebView content or click handlers are
        // installed in this case.
        if(!checkPermissionAndSDK()) {

            UBLog.e("", "permission is denied, just return");
            return;
        }

        mContext = this;
        mIntent = getIntent();

        UBUtils.createNotiChannel(mContext.getApplicationContext());
        setContentView(R.layout.ub_select_login_activity);
        UBFontUtils.setGlobalFont(mContext,findViewById(R.id.id_select_login_activity));

        mWebView = (WebView) findViewById(R.id.select_login_web_view);

        mCtnLogin = (LinearLayout) findViewById(R.id.select_ctn_login);
        mCtnLogin.setOnClickListener(mOnClickListener);

        mUPlusIDLogin = (LinearLayout) findViewById(R.id.select_uplusid_login);
        mUPlusIDLogin.setOnClickListener(mOnClickListener);

        // sw585 dp, F907 사이즈 별도 처리
        if(getString(R.string.Base360dp_name).equalsIgnoreCase("sw585")){
	        if(Build.MODEL.contains("SM-F907")){
		        LinearLayout selectLoginRL = (LinearLayout) findViewById(R.id.select_login_text);
		        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) selectLoginRL.getLayoutParams();
		        llp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_40px);
		        selectLoginRL.setLayoutParams(llp);
	        }
        }
        loadHtmlPage();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.select_ctn_login:
                    mIntent.setClass(mContext, LoginActivity.class);
                    mIntent.putExtra("LOGIN_EXTRA_DAS_CTN_LOGIN", true);
                    // FLAG_ACTIVITY_FORWARD_RESULT requires the next screen to be started with
                    // startActivity, not startActivityForResult. The finish() that follows removes
                    // this screen, so the forwarded result skips it.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(mIntent);
                    finish();
                    break;

                case R.id.select_uplusid_login:
                    mIntent.setClass(mContext, LoginActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(mIntent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Reads the asset line by line and joins the lines with no separator, so line breaks in the
     * file are dropped. An IOException is printed and leaves the result null.
     */
    private String getHtmlFromAsset() {

        String htmlStr = null;
        try {

            InputStream is = getAssets().open("loginbg.html");
            if( is == null) {

                return htmlStr;
            }
            StringBuilder strBuf = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            while(true) {

                String line = in.readLine();
                if(line == null) {

                    break;
                } else {

                    strBuf.append(line);
                }
            }

            htmlStr = strBuf.toString();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return htmlStr;
    }

    private void loadHtmlPage() {

        String htmlStr = getHtmlFromAsset();
        if(htmlStr != null) {

            mWebView.loadDataWithBaseURL("file:///android_asset/", htmlStr, "text/html", "UTF-8", null);
        }
    }
}
