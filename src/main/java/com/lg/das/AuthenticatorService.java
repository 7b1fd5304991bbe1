/*
 * Runs one account operation without a UI, chosen by the FUNCTION_NAME extra of the launching
 * intent. The operations are SSO easy login, auto login, SSO delete, and stored easy-account
 * count, add, list and get. onCreate keeps the intent, and onResume starts an AsyncTask that does
 * the work in the background. That task writes RESULT, RT, RT_MSG and other outputs back into the
 * same intent and sets it as the result. onPostExecute then finishes the activity.
 */
package com.lg.das;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AuthenticatorService extends Activity
{
	WebView mWebView;
	boolean chkBackSubmit = false;

	/**
	 * The launching intent is reused as the reply, so the caller gets its own inputs back
	 * alongside the outputs written over them.
	 */
	Intent intent;
	Context ctCtext;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		intent = getIntent();
		ctCtext = this;

		// Because a result is set this early, finishing before the task completes still returns
		// RESULT_OK with the original extras.
		this.setResult(RESULT_OK, intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A new task starts on every resume, not only on the first.
		new AsyncLoading().execute();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private final Handler handler = new Handler();

	/**
	 * Turns null into "" so the comparisons and arguments below never see null. For example, a
	 * missing FUNCTION_NAME becomes "" and matches no branch, and the intent is then returned
	 * unchanged with RESULT_OK.
	 */
	private String NC(String data)
	{
		String ret = "";

		if (data != null) ret = data;

		return ret;
	}

	private class AsyncLoading extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			if (NC(intent.getStringExtra("FUNCTION_NAME")).equals("EASY_LOGIN"))
			{
				// Each entry of the returned map is copied in as a string extra. An entry whose
				// value is not a String throws inside the inner try and is skipped. A null map is
				// absorbed by the outer catch.
				Map easyMap = IntegrationService.getInstance().ssoLogin(ctCtext, NC(intent.getStringExtra("SERVICE_CD")), NC(intent.getStringExtra("USER_ID")));
				// RESULT is written before the copy, so a map key named RESULT would overwrite it.
				intent.putExtra("RESULT", "EASY_LOGIN");
				try
				{
					Set<String> headerkey = easyMap.keySet();
					Iterator<String> headerkeyitor = headerkey.iterator();
					while (headerkeyitor.hasNext())
					{
						try
						{
							String key = headerkeyitor.next();
							intent.putExtra(key, (String) easyMap.get(key));
						}
						catch (Exception e)
						{
						}
					}
				}
				catch (Exception e)
				{
				}
			}
			else if (NC(intent.getStringExtra("FUNCTION_NAME")).equals("AUTO_LOGIN"))
			{
				// This works the same as easy login, but it also passes the caller's SSO_KEY.
				Map autoMap = IntegrationService.getInstance().autoLogin(ctCtext, NC(intent.getStringExtra("SERVICE_CD")), NC(intent.getStringExtra("USER_ID")), NC(intent.getStringExtra("SSO_KEY")));
				intent.putExtra("RESULT", "AUTO_LOGIN");
				try
				{
					Set<String> headerkey = autoMap.keySet();
					Iterator<String> headerkeyitor = headerkey.iterator();
					while (headerkeyitor.hasNext())
					{
						try
						{
							String key = headerkeyitor.next();
							intent.putExtra(key, (String) autoMap.get(key));
						}
						catch (Exception e)
						{
						}
					}
				}
				catch (Exception e)
				{
				}
			}
			else if (NC(intent.getStringExtra("FUNCTION_NAME")).equals("DELETE_ACCOUNT"))
			{
				Map deleteSsoMap;
				// A missing or empty SSO_KEY selects the three-argument deleteSso. Otherwise the
				// key is passed as a fourth argument.
				if ("".equals(NC(intent.getStringExtra("SSO_KEY"))))
				{
					deleteSsoMap = IntegrationService.getInstance().deleteSso(ctCtext, NC(intent.getStringExtra("SERVICE_CD")), NC(intent.getStringExtra("USER_ID")));
				}
				else
				{
					deleteSsoMap = IntegrationService.getInstance().deleteSso(ctCtext, NC(intent.getStringExtra("SERVICE_CD")), NC(intent.getStringExtra("USER_ID")), NC(intent.getStringExtra("SSO_KEY")));
				}

				intent.putExtra("RESULT", "DELETE_ACCOUNT");
				// Only RT and RT_MSG are taken from the delete result.
				intent.putExtra("RT", (String) deleteSsoMap.get("RT"));
				intent.putExtra("RT_MSG", (String) deleteSsoMap.get("RT_MSG"));
			}
			else if (NC(intent.getStringExtra("FUNCTION_NAME")).equals("COUNT_ACCOUNT"))
			{
				int cnt = AuthenticatorUtil.getEasyAcountCount(ctCtext);

				intent.putExtra("RESULT", "COUNT_ACCOUNT");
				intent.putExtra("RT", "00000");
				intent.putExtra("RT_MSG", "SUCCESS");
				// The count is sent as text, so 3 accounts become "3".
				intent.putExtra("COUNT", Integer.toString(cnt));
			}
			else if (NC(intent.getStringExtra("FUNCTION_NAME")).equals("ADD_ACCOUNT"))
			{
				// The stored pair is the caller's USER_ID and SSO_KEY, with "" in place of either
				// if it is missing. RT always reports "00000" here.
				AuthenticatorUtil.setEasyAcount(ctCtext, NC(intent.getStringExtra("USER_ID")), NC(intent.getStringExtra("SSO_KEY")));

				intent.putExtra("RESULT", "ADD_ACCOUNT");
				intent.putExtra("RT", "00000");
				intent.putExtra("RT_MSG", "SUCCESS");
			}
			else if (NC(intent.getStringExtra("FUNCTION_NAME")).equals("LIST_ACCOUNT"))
			{
				String accountList = "";

				// Each USER_ID is followed by ";;", and "00000" ends the string. For example,
				// users a and b give "a;;b;;00000", and no users give just "00000".
				for (Map<String, Object> map : AuthenticatorUtil.getEasyAcountList(ctCtext))
				{
					accountList = accountList + map.get("USER_ID") + ";;";
				}

				accountList = accountList + "00000";

				intent.putExtra("RESULT", "LIST_ACCOUNT");
				intent.putExtra("RT", "00000");
				intent.putExtra("RT_MSG", "SUCCESS");
				intent.putExtra("LIST", accountList);
			}
			else if (NC(intent.getStringExtra("FUNCTION_NAME")).equals("GET_ACCOUNT"))
			{
				Map easyMap = AuthenticatorUtil.getEasyAcount(ctCtext, NC(intent.getStringExtra("USER_ID")));
				String s = (String) easyMap.get("SSO_KEY");

				intent.putExtra("RESULT", "GET_ACCOUNT");
				intent.putExtra("RT", "00000");
				intent.putExtra("RT_MSG", "SUCCESS");
				// USER_ID is written back through NC, so a missing id returns as "".
				intent.putExtra("USER_ID", NC(intent.getStringExtra("USER_ID")));
				intent.putExtra("SSO_KEY", (String) easyMap.get("SSO_KEY"));
			}

			setResult(RESULT_OK, intent);

			return 0;
		}

		@Override
		protected void onPostExecute(Integer pos)
		{
			// Runs on the main thread after doInBackground, so finishing here delivers the result
			// set there.
			finish();
		}
	}
}
