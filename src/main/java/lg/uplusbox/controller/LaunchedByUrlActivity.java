/*
 * Handles a launch by URI. A link whose cmd query is applink and whose page query is non-empty
 * opens the screen ScreenNumber resolves for that page, going through the login screen first when
 * the user is not logged in. Any other input opens TitleActivity instead. mPage carries the page
 * from onCreate to onActivityResult, which resumes the jump after a successful login.
 */
package lg.uplusbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ScreenNumber;
import lg.uplusbox.controller.login.UBSelectLoginActivity;

public class LaunchedByUrlActivity extends Activity{
	/**
	 * Matched in onActivityResult to recognise the return from the login screen.
	 */
	public static final int REQUEST_CODE_LOGIN_EXTURL = 100;
    public static final String COMMAND = "cmd";
    /**
     * Page value from the URI, kept so onActivityResult can open it after login; it becomes null
     * if the page query is absent.
     */
    private String mPage = "";
    public static final String COMMAND_APPLINK = "applink";
	public static final String APPLINK_PAGE = "page";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stays true unless a non-empty applink page is found, so missing data, other commands and
		// empty pages all go to the title screen.
		boolean unknownData = true;
		if( getIntent() != null){
			Uri data = null;
			// A failure while reading the data is swallowed and treated the same as missing data.
			try{ data = getIntent().getData(); } catch(Exception e){}
			UBLog.d("", "input uri :" + (data == null ? "data is null" : data.toString()));

			if( data != null )
			{
                String command = data.getQueryParameter(COMMAND);
                if (COMMAND_APPLINK.equals(command))
                {
                    mPage = data.getQueryParameter(APPLINK_PAGE);

                    if (!TextUtils.isEmpty(mPage))
                    {
                        unknownData = false;


                        if (UBUtils.isUBoxLogin(this))
                        {
                            Intent intent = ScreenNumber.getLaunchIntent(LaunchedByUrlActivity.this, mPage);

                            if (intent!= null)
                            {
                                startActivity(intent);
                            }
                            // Finishes even when no intent resolves, so an unresolvable page opens
                            // nothing rather than falling back to the title screen.
                            finish();
                        }
                        else
                        {
                            // The activity is not finished here, because it waits for the login
                            // result in onActivityResult.
                            Intent intent = new Intent(this, UBSelectLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent, REQUEST_CODE_LOGIN_EXTURL);
                        }
                    }
                }
			}
		}
		
		if( unknownData )
		{
			gotoTitleActivity();
		}		
	}
	
	private void gotoTitleActivity(){
		Intent intent = new Intent(this, TitleActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UBLog.d("", "requestCode : " + requestCode + ", resultCode : " + resultCode);
		// Any other outcome, such as a login returning without RESULT_OK, leaves this activity
		// open, since finish is only called inside this branch.
		if( requestCode == REQUEST_CODE_LOGIN_EXTURL && resultCode == RESULT_OK ){
            UBLog.d("", "mPage : " + mPage);
			if( !TextUtils.isEmpty(mPage) )
			{
				Intent intent = ScreenNumber.getLaunchIntent(LaunchedByUrlActivity.this, mPage);
				if (intent!= null)
				{
					startActivity(intent);
				}
			}

			finish();
		}
	}
}
