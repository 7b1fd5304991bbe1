/*
 * Checks an incoming share or view intent, makes sure the user is logged in, then forwards that
 * same intent to ChatHistoryUploadService and closes. onCreate runs init only after the permission
 * and SDK check passes. init finishes on any bad input, builds an AutoLogin, then calls
 * loginCheck. Login can finish in three places: already logged in, the auto-login callback, or the
 * manual-login result. Each of them re-reads the member DB and then either calls startService or
 * finishes.
 */
package lg.uplusbox.external;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;

public class ChatHistoryUploadActivity extends UBBaseActivity
{
	/**
	 * Request code for the manual-login screen; onActivityResult matches on it to know the login
	 * flow returned.
	 */
	private static final int REQUEST_CODE_LOGIN_THIS = 0;
	private AutoLogin mAutoLogin = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(checkPermissionAndSDK() == false)
		{
			return;
		}

		init();
	}

	@Override
	public void init()
	{
		// With no network it shows a toast and finishes before looking at the intent at all.
		if(UBUtils.isNetworkEnable(this) == false)
		{
			Toast.makeText(this, "네트워크 상태가 원활하지 않습니다.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		Intent intent = getIntent();
		if( intent == null )
		{
			startfail();
			return;
		}
		String action = intent.getAction();
		if(TextUtils.isEmpty(action))
		{
			startfail();
			return;
		}

		if( intent.hasExtra("extra_package_name") == true )
		{
			String strPackageName = intent.getStringExtra("extra_package_name");
			TextUtils.isEmpty(strPackageName);
		}
		String strStreamType = intent.getType();

		// SEND and SEND_MULTIPLE need a MIME type containing "message"; extra_file_path is
		// optional, but if present it must be non-empty. Stream URIs are not checked here, only in
		// the service.
		if(action.equals("android.intent.action.SEND"))
		{
			if(TextUtils.isEmpty(strStreamType) || !strStreamType.contains("message"))
			{
				startfail();
				return;
			}
			if( intent.hasExtra("extra_file_path") == true )
			{
				String strFilePath = intent.getStringExtra("extra_file_path");
				if(TextUtils.isEmpty(strFilePath))
				{
					startfail();
					return;
				}
			}
		}
		else if(action.equals("android.intent.action.SEND_MULTIPLE"))
		{
			if(TextUtils.isEmpty(strStreamType) || !strStreamType.contains("message"))
			{
				startfail();
				return;
			}
			if( intent.hasExtra("extra_file_path") == true )
			{
				String strFilePath = intent.getStringExtra("extra_file_path");
				if(TextUtils.isEmpty(strFilePath))
				{
					startfail();
					return;
				}
			}
		}
		else
		{
			// Any other action must carry a data URI whose path is a directory with at least one
			// entry, so a plain file path or an empty directory fails.
			Uri uri = intent.getData();
			if(uri == null)
			{
				startfail();
				return;
			}

			String strFilePath = uri.getPath();

			if (TextUtils.isEmpty(strFilePath))
			{
				startfail();
				return;
			}

			File []listFile = null;

			if(!TextUtils.isEmpty(strFilePath))
			{
				File f = new File(strFilePath);
				if (f.isDirectory())
				{
					listFile = f.listFiles();
				}
			}

			if(listFile == null || listFile.length <= 0)
			{
				startfail();
				return;
			}
		}

		// Room name and save time are required for every action because the service builds the
		// target folder name from them.
		String strRoomName = (intent.hasExtra("extra_room_name") == true)? intent.getStringExtra("extra_room_name") : null;
		String strSaveTime = (intent.hasExtra("extra_save_time") == true)? intent.getStringExtra("extra_save_time") : null;
		if(TextUtils.isEmpty(strRoomName) || TextUtils.isEmpty(strSaveTime))
		{
			startfail();
			return;
		}

		// Created only after validation, so a rejected intent never starts a login; progress
		// states other than the two handled are ignored.
		mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener()
		{
			@Override
			public void onSendAutoLoginCompleted(boolean isLoginSuccess, UBCaLoginDataSet loginData)
			{
				onAutoLoginCompleted(isLoginSuccess, loginData);
			}

			@Override
			public void onLoadingProgress(byte state)
			{
				switch(state)
				{
					case AutoLogin.LOADING_PROGRESS_HIDE:
						hideLoadingProgress();
						break;

					case AutoLogin.LOADING_PROGRESS_SHOW_WITH_TOUCHLOCK:
						showLoadingProgressWithTouchLock();
						break;
				}
			}
		});

		loginCheck();
	}

	private void loginCheck()
	{
		// 로그인 여부 체크
		if(UBoxMemberInfoDbApi.didLogin(this))
		{
			startService();
		}
		else
		{
			// Not logged in: silent auto-login when AutoLogin allows it, otherwise the manual
			// login screen, whose result comes back through onActivityResult.
			if(mAutoLogin.isAutoLoginAvailable() == true)
			{
				mAutoLogin.requestAutoLogin(true, "U");
			}
			else
			{
				mAutoLogin.requestManualLogin(REQUEST_CODE_LOGIN_THIS, false);
			}
		}
	}

	/**
	 * The isLoginSuccess flag and loginData are not used; the member DB decides, and a failed
	 * auto-login falls back to manual login.
	 */
	public void onAutoLoginCompleted(boolean isLoginSuccess, UBCaLoginDataSet loginData)
	{
		// 로그인 상태 판단
		if(UBoxMemberInfoDbApi.didLogin(this))
		{
			startService();
		}
		else
		{
			mAutoLogin.requestManualLogin(REQUEST_CODE_LOGIN_THIS, false);
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case REQUEST_CODE_LOGIN_THIS:
				// A user who backs out of manual login is still not logged in, so the activity
				// finishes without uploading.
				if(UBoxMemberInfoDbApi.didLogin(this))
				{
					startService();
				}
				else
				{
					finish();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Null when init returned before building it.
		if(mAutoLogin != null)
		{
			mAutoLogin.finish();
		}

		super.onDestroy();
	}

	private void startService()
	{
		// Reuses the received intent so action, type, data and extras reach the service unchanged;
		// only the target component is replaced.
		Intent intent = getIntent();
		intent.setComponent(new ComponentName(getPackageName(), ChatHistoryUploadService.class.getName()));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			mContext.startForegroundService(intent);
		}
		else
		{
			mContext.startService(intent);
		}
		this.finish();
	}

	/**
	 * Every validation failure ends here and closes silently.
	 */
	private void startfail() {
		this.finish();
	}
}
