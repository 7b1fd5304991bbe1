/*
 * Registers and unregisters the device's Firebase token with the push gateway server. initGCM
 * queues two background tasks on AsyncTask's serial executor. The first removes the stored token's
 * imory and CTN registrations; the second obtains a token and hands it to
 * sendRegistrationIdToBackend, which posts it and records the token and time. Register and
 * unregister calls both go through post with retries and exponential backoff, and post stores
 * which identity was registered when the gateway answers 200. Using the serial executor keeps
 * unregistration ahead of the new registration.
 */
package lg.uplusbox.controller.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Helper class used to register the device with the push gateway.
 */
public final class ServerUtil {

	/**
	 * Allows up to five POST attempts. The first retry waits BACKOFF_MILLI_SECONDS plus 0 to 999
	 * ms of random jitter, and each later wait doubles.
	 */
	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();
	
	/**
	 * Broadcast action sent after a fresh token is fetched, carrying the token under
	 * REGISTRATION_ID.
	 */
	private static final String INTENT_ACTION_UPLUSBOX_GCM_REGISTERED = "lg.uplusbox.action.GCM_REGISTERED";
	
	public static final String REGISTRATION_ID = "REGISTRATION_ID";  // GCM registration id key

	public static final String LOG_TAG_GCM = "FCM Log";

	public static void initGCM(final Context cxt, final String registration_id) {
		// Both identities are read on the calling thread, and the registration task is queued only
		// when at least one of them exists.
		final String imoryID = UBUtils.getUserNum(cxt);
		final String ctn = UBUtils.getCTNNumber(cxt);
		if (checkPlayServices(cxt)) {

			new AsyncTask<Void, Void, Void>() {
				String mRegid = "";

				@Override
				protected Void doInBackground(Void... params) {
					// Check and See if already have a registration id
					mRegid = UBPrefPhoneShared.getGcmRegId(cxt);

					// A stored token means earlier registrations may exist. The imory one is
					// removed with unregKey 1 and the CTN one with 0, which post uses to pick its
					// completion message; a null payload skips that removal.
					if (!TextUtils.isEmpty(mRegid)) {
						// unregister existing imory or ctn
						String data = CommonUtil.createUnRegInfo(cxt, mRegid, true);
						if (null != data) {
							UBLog.e(LOG_TAG_GCM, "####### Imory 등록정보 삭제 #######");
							UBLog.e(LOG_TAG_GCM, data);

							unregisterToPushGW(cxt, data, 1);
						}
						data = CommonUtil.createUnRegInfo(cxt, mRegid, false);
						if (null != data) {
							UBLog.e(LOG_TAG_GCM, "####### CTN 등록정보 삭제 #######");
							UBLog.e(LOG_TAG_GCM, data);

							unregisterToPushGW(cxt, data, 0);
						}
					}
					return null;
				}

			}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

			// Need to register?
			if (imoryID != null || ctn != null) {
				new AsyncTask<Void, Void, Void>() {
					String mRegid = "";

					@Override
					protected Void doInBackground(Void... params) {
						try {
							/*
							 *  여기에 GCM 등록
							 */
							// Get GCM registration id
							// If we don't get a registration id, then initiate a lookup
							if (TextUtils.isEmpty(registration_id)) {
								// This branch runs only when no token was passed in, and the
								// fetched token is broadcast before registering. A passed-in token
								// is used as is, with no broadcast.
								mRegid = FirebaseInstanceId.getInstance().getToken();

								//gcm 등록 후 수신
								if( !TextUtils.isEmpty(mRegid) ){
									Intent intent = new Intent(INTENT_ACTION_UPLUSBOX_GCM_REGISTERED);
									intent.putExtra(REGISTRATION_ID, mRegid);
									// REPLACE_PENDING lets a newer token broadcast replace one not
									// yet delivered.
									intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
									cxt.sendBroadcast(intent);
								}
							}else{
								mRegid = registration_id;
							}

							if( !TextUtils.isEmpty(mRegid) ) {
								sendRegistrationIdToBackend(cxt, mRegid);
							}

						} catch (Exception ex) {
							// Any failure, including a Firebase error, is only logged; nothing is
							// registered and no retry is scheduled.
							ex.printStackTrace();
						}
						return null;
					}
				}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		} else {
			UBLog.i(LOG_TAG_GCM, "No valid Google Play Services APK found.");
		}
	}

	/**
	 * Register this account/device pair within the server.
	 */
	public static boolean registerToPushGW ( Context context, String data, String idk ) {
		// post throws on I/O failures but does not treat every non-200 response as one, so true
		// only means post did not throw.
		String serverUrl = CommonUtil.getPushGwServerUrl();

		// As the server might be down, we will retry it a couple times.
		
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		
		// If the jitter is 500, the waits are 2500, 5000, 10000 and 20000 ms. That is at most four
		// sleeps, about 37.5 s in all, because the fifth failure breaks out without sleeping.
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			UBLog.d(LOG_TAG_GCM, "Attempt #" + i + " to register"); 
			try {
				UBLog.d(LOG_TAG_GCM, context.getString(R.string.server_registering, i, MAX_ATTEMPTS)); 
				
				post(serverUrl, data, context, idk, -1);

				return true;
			} catch (IOException e) {
				// Retrying on any error
				UBLog.d(LOG_TAG_GCM, "Failed to register on attempt " + i); 

				if( i == MAX_ATTEMPTS )
					break;

				try {
					UBLog.d(LOG_TAG_GCM, "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					UBLog.d(LOG_TAG_GCM, "Thread interrupted: abort remaining retries!"); 
					// Restoring the interrupt flag lets callers further up see the interruption
					// after retries stop.
					Thread.currentThread().interrupt();
					
					return false;
				}
				backoff *= 2;
			}
		}

		UBLog.d(LOG_TAG_GCM, context.getString(R.string.server_register_error, MAX_ATTEMPTS)); 
		
		return false;
	}


	/**
	 * Uses the same retry and backoff scheme as registerToPushGW, but passes no idk, so post
	 * stores nothing, and unregKey chooses the completion broadcast. It returns nothing, so
	 * failures show only in the log.
	 */
	public static void unregisterToPushGW ( Context context, String data, int unregKey ) {
		String serverUrl = CommonUtil.getPushGwServerUrl();

		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			UBLog.e(LOG_TAG_GCM, "Attempt #" + i + " to register");
			try {
				UBLog.e(LOG_TAG_GCM, context.getString(R.string.server_unregistering, i, MAX_ATTEMPTS));

				post(serverUrl, data, context, null, unregKey);

				return;
			} catch (IOException e) {
				// Retrying on any error
				UBLog.e(LOG_TAG_GCM, "Failed to register on attempt " + i);

				if( i == MAX_ATTEMPTS )
					break;

				try {
					UBLog.e(LOG_TAG_GCM, "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					UBLog.e(LOG_TAG_GCM, "Thread interrupted: abort remaining retries!");
					Thread.currentThread().interrupt();
					return;
				}
				backoff *= 2;
			}
		}

		UBLog.e(LOG_TAG_GCM, context.getString(R.string.server_unregister_error, MAX_ATTEMPTS));
	}

	private static final String INTENT_ACTION_UPLUSBOX_PUSH_GW_REGISTRATION = "lg.uplusbox.intent.action.PUSH_GW_REGISTRATION";
	/**
	 * Issue a POST request to the server.
	 *
	 * @param endpoint POST address.
	 * @param data request body.
	 *
	 * @throws java.io.IOException propagated from POST.
	 */
	private static void post(String endpoint, String data, Context ctx, String idk, int unreg ) throws IOException {
		// The endpoint must be an https URL, because the connection is cast to HttpsURLConnection
		// to install a host check.
		URL url = new URL(URI.create(endpoint).toString());

		URLConnection conn = url.openConnection();

		((HttpsURLConnection) conn).setHostnameVerifier(
				new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						UBLog.d(null, "jdoe hostname: " + hostname);
						// A host is accepted only if its name contains the gateway's domain
						// fragment and the platform's default verifier also accepts it; a null
						// name is rejected.
						return (hostname != null) ? hostname.contains("pushgw.example")
								&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) : false;
					}
				});
		
		((HttpURLConnection) conn).setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");

		// A non-null idk marks a registration call. Registration calls log at debug level and
		// unregistration calls at error level.
		if (idk != null)
			UBLog.d(LOG_TAG_GCM, "serverUrl : " + endpoint);
		else
			UBLog.e(LOG_TAG_GCM, "serverUrl : " + endpoint);

		if (idk != null)
			UBLog.d(LOG_TAG_GCM, "post : " + data);
		else
			UBLog.e(LOG_TAG_GCM, "post : " + data);

		// I/O exceptions from here on are logged and rethrown so the caller retries; other
		// exceptions are logged and swallowed.
		try {
			conn.setDoOutput(true);

			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

			if (data != null)
				wr.writeBytes(data);

			wr.flush();
			wr.close();

			// getResponseCode sends the request and reads the status line; the body is read
			// further down.
			int response = ((HttpURLConnection) conn).getResponseCode();

			if (idk != null)
				UBLog.d(LOG_TAG_GCM, String.format("response : %d", response));
			else
				UBLog.e(LOG_TAG_GCM, String.format("response : %d", response));

			// On 200, a registration passes its idk (IMORYID or CTN) to setPushGWRegInfo. The
			// broadcasts below are sent only when the hidden menu is enabled.
			if (response == HttpURLConnection.HTTP_OK) {
				if (idk != null) {
					UBPrefPhoneShared.setPushGWRegInfo(ctx, idk);
					if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1) {
						Intent intent = new Intent(INTENT_ACTION_UPLUSBOX_PUSH_GW_REGISTRATION);
						String gwRegSuccessMessage = "";
						if (UBUtils.getUserNum(ctx) != null)
							gwRegSuccessMessage = "Push G/W Imory 로 등록\nID = " + UBUtils.getUserNum(ctx);
						else
							gwRegSuccessMessage = "Push G/W CTN 으로 등록 \nCTN = " + UBUtils.getCTNNumber(ctx); // 다국어 작업시 수정
						intent.putExtra("push_message", gwRegSuccessMessage);
						ctx.sendBroadcast(intent);
					}
				} else {
					if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1) {
						Intent intent = new Intent(INTENT_ACTION_UPLUSBOX_PUSH_GW_REGISTRATION);
						String gwRegSuccessMessage = "";
						// unreg is 1 for imory removal and 0 for CTN removal; any other value
						// sends nothing.
						if (unreg == 1) {
							gwRegSuccessMessage = "Push G/W Imory 등록정보 삭제 완료";
							intent.putExtra("push_message", gwRegSuccessMessage);
							ctx.sendBroadcast(intent);
						} else if (unreg == 0) {
							gwRegSuccessMessage = "Push G/W CTN 등록정보 삭제 완료";
							intent.putExtra("push_message", gwRegSuccessMessage);
							ctx.sendBroadcast(intent);
						}
					}
				}
			}

			// For an error status, HttpURLConnection's getInputStream throws an IOException, which
			// the catch below rethrows so the caller retries.
			BufferedReader rd = new BufferedReader(new InputStreamReader( conn.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
			rd.close();

			if (idk != null)
				UBLog.d(LOG_TAG_GCM, "from server : " + sb.toString());
			else
				UBLog.e(LOG_TAG_GCM, "from server : " + sb.toString());
		} catch (Exception e) {
			e.printStackTrace();

			if (idk != null)
				UBLog.d(LOG_TAG_GCM, "response : " + e.toString());
			else
				UBLog.e(LOG_TAG_GCM, "response : " + e.toString());

			// Only I/O failures reach the retry loop. The connection is closed here before
			// rethrowing, because the throw skips the final disconnect.
			if (e instanceof IOException) {
				((HttpURLConnection) conn).disconnect();
				throw (IOException) e;
			}
		}
		((HttpURLConnection) conn).disconnect();
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK.
	 */
	private static boolean checkPlayServices( Context activity ) {
		boolean bResult = false;

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

		UBLog.i(LOG_TAG_GCM, String.format("resultCode = %d",resultCode));

		// Play services count as usable when available, or when only a version update is required.
		// Every other result returns false without prompting the user.
		if(resultCode != ConnectionResult.SUCCESS) {
			if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				if( resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ){
					bResult = true;
				}
			} else {
				UBLog.i(LOG_TAG_GCM, "This device is not supported.");
			}
		}else {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Sending the registration ID to your server over HTTP
	 */
	private static void sendRegistrationIdToBackend(Context context, String regId) {
		UBLog.d(LOG_TAG_GCM, "Device registered: regId = " + regId);
		UBLog.d(LOG_TAG_GCM, context.getString(R.string.gcm_registered));

		// When createRegInfo returns null, registration is skipped and the stored token is left
		// unchanged.
		String regInfo = CommonUtil.createRegInfo(context, regId);

		if (null != regInfo) {
			UBLog.d(LOG_TAG_GCM, regInfo);

			// The imory number takes priority over the CTN, and the label passed as idk is what
			// post stores on success. The time and token are saved after registerToPushGW whatever
			// its result.
			if (UBUtils.getUserNum(context) != null) {

				UBLog.d(LOG_TAG_GCM, "ID 로 Push 등록\nID = " + UBUtils.getUserNum(context));
				registerToPushGW(context, regInfo, "IMORYID");
				UBPrefPhoneShared.setPushGWRegTime(context, CommonUtil.getCurrentTime("yyyyMMddHHmmss"));
				UBPrefPhoneShared.setGcmRegId(context, regId);

			} else if (UBUtils.getCTNNumber(context) != null) {

				UBLog.d(LOG_TAG_GCM, "CTN 로 Push 등록\nCTN = " + UBUtils.getCTNNumber(context));
				registerToPushGW(context, regInfo, "CTN");
				UBPrefPhoneShared.setPushGWRegTime(context, CommonUtil.getCurrentTime("yyyyMMddHHmmss"));
				UBPrefPhoneShared.setGcmRegId(context, regId);

			}
		}
		
	}
	
	/**
	 * Delete FireBase ID 
	 */
	public static void deleteFirbaseID() {
		
		// deleteInstanceId is a blocking call, so it runs in the background, queued on the same
		// serial executor behind any pending registration tasks.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					FirebaseInstanceId.getInstance().deleteInstanceId();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

		}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
}
