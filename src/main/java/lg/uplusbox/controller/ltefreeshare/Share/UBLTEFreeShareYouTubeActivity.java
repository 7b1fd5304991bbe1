/*
 * Obtains YouTube OAuth tokens through Google Sign-In and hands them, with the file id list, to
 * UBLTEFreeShareMessageForYouTube. onCreate loads client credentials from an asset JSON, builds
 * sign-in options that ask for a server auth code and the YouTube scope, builds an auto-managed
 * GoogleApiClient and starts the sign-in intent at once. onActivityResult takes the server auth
 * code from a successful result and starts a background task that exchanges it at Google's token
 * endpoint; that task's onPostExecute starts the message screen and finishes. Each failure path
 * shown (asset load, connection, sign-in, missing code, token exchange) ends by finishing the
 * activity.
 */
package lg.uplusbox.controller.ltefreeshare.Share;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.UBBaseActivity;

public class UBLTEFreeShareYouTubeActivity extends UBBaseActivity implements GoogleApiClient.OnConnectionFailedListener{

    private GoogleApiClient mGoogleApiClient;

    /**
     * Matched in onActivityResult to recognise the sign-in result.
     */
    public static final int REQUEST_CODE_GOOGLE_OAUTH = 2;
    /**
     * Loaded in onCreate and read again by the exchange task for the client id, secret and first
     * redirect URI, so it must be set before any sign-in result arrives.
     */
    GoogleClientSecrets mClientSecrets;
    private GoogleSignInOptions gso;
    /**
     * Set in onActivityResult just before the exchange task starts, which reads it from the
     * background thread.
     */
    String serverAuthCode;
    public Intent resultIntent = new Intent();
    /**
     * Carried through to the message screen unchanged.
     */
    private ArrayList<String> mIDs = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mIDs = intent.getStringArrayListExtra("id_list");
        try {
            // The progress stays up across the sign-in screen until the result or the token
            // exchange ends.
            showLoadingProgress();

            InputStream in = getResources().getAssets().open("json/client_secret.json");

            mClientSecrets = GoogleClientSecrets.load(JacksonFactory.getDefaultInstance(), new InputStreamReader(in));

            // GoogleSignIn  Config
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode(mClientSecrets.getDetails().getClientId())
                    .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"))
                    .build();

            // enableAutoManage ties the client's connect and disconnect to this activity's
            // lifecycle and routes connection failures to onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                    .enableAutoManage(UBLTEFreeShareYouTubeActivity.this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            // Sign-in starts right away, without any user action on this screen.
            getGoogleAuth();

        }catch (Exception e) {
            e.printStackTrace();
            // Any setup failure, such as a missing or unreadable asset, closes the activity.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void getGoogleAuth() {
        // The result comes back to onActivityResult under REQUEST_CODE_GOOGLE_OAUTH.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_OAUTH);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        UBLog.d("ytshare", "onConnectionFailed:"+connectionResult);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored.
        switch(requestCode) {
            case REQUEST_CODE_GOOGLE_OAUTH:

                GoogleSignInResult result= Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                // A cancelled or failed sign-in is logged and finishes the activity.
                if (null == result || !result.isSuccess()) {
                    // 오류발생
                    UBLog.d("ytshare", "onActivityResult GoogleAuth error");
                    hideLoadingProgress();
                    finish();
                } else {
                    // The server auth code is a one-time code; the exchange task trades it for
                    // access and refresh tokens.
                    serverAuthCode = result.getSignInAccount().getServerAuthCode();
                    UBLog.d("ytshare", "onActivityResult serverAuthCode: " + (serverAuthCode != null ? "****" : "null"));
                    // Without a code there is nothing to exchange, so the progress is hidden and
                    // the activity closes.
                    if (serverAuthCode != null) {
                        new getYouTubeGoogleAuthAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        hideLoadingProgress();
                        finish();
                    }
                }

                break;
        }
    }

    /**
     * Exchanges the server auth code for tokens, then forwards them to the message screen.
     */
    private class getYouTubeGoogleAuthAsyncTask extends AsyncTask<Objects, Object, Object> {

        @Override
        protected void onPreExecute() {
            showLoadingProgress();
        }

        @Override
        protected Object doInBackground(Objects... arg0) {

            GoogleTokenResponse tokenResponse = null;
            try {
                // execute() makes a blocking HTTP call, which is why it runs in doInBackground;
                // the request carries the client id, secret, auth code and the first redirect URI
                // from the loaded secrets.
                tokenResponse = new GoogleAuthorizationCodeTokenRequest(
                        new NetHttpTransport(),
                        JacksonFactory.getDefaultInstance(),
                        "https://www.googleapis.com/oauth2/v4/token",
                        mClientSecrets.getDetails().getClientId(),
                        mClientSecrets.getDetails().getClientSecret(),
                        serverAuthCode,
                        mClientSecrets.getDetails().getRedirectUris().get(0))
                        .execute();

                UBLog.d("ytshare", "mAccessToken: " + (tokenResponse.getAccessToken() != null ? "****" : "null"));
                UBLog.d("ytshare", "mTokenType: " + tokenResponse.getTokenType());
                UBLog.d("ytshare", "mExpiresIn: " + tokenResponse.getExpiresInSeconds());
                UBLog.d("ytshare", "mRefreshToken: " + (tokenResponse.getRefreshToken() != null ? "****" : "null"));

            } catch (Exception e) {
                // On any failure tokenResponse stays null and is returned as is.
                e.printStackTrace();
            }

            return tokenResponse;
        }

        @Override
        protected void onPostExecute(Object result) {
            try{
                // With a null result the first getter throws, the catch swallows it and no message
                // screen is started, but the activity still finishes below.
                GoogleTokenResponse tokenResponse = (GoogleTokenResponse) result;
                Intent intent = new Intent ( UBLTEFreeShareYouTubeActivity.this , UBLTEFreeShareMessageForYouTube.class);
                intent.putExtra("id_list", mIDs);
                intent.putExtra("access_token", tokenResponse.getAccessToken());
                intent.putExtra("token_type", tokenResponse.getTokenType());
                // Converted to a string because the message screen reads it with getStringExtra.
                intent.putExtra("expires_in", String.valueOf(tokenResponse.getExpiresInSeconds()));
                intent.putExtra("refresh_token", tokenResponse.getRefreshToken());

                startActivity(intent);
            }catch (Exception e) {
                e.printStackTrace();
            }
            hideLoadingProgress();
            // Finishes on every outcome, so going back from the message screen does not return
            // here.
            finish();
        }

    }
}
