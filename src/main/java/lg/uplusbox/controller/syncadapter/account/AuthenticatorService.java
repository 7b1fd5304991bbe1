package lg.uplusbox.controller.syncadapter.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the account Authenticator to the system's AccountManager, which binds this service
 * (action android.accounts.AccountAuthenticator) for accounts of type AccountUtils.ACCOUNT_TYPE.
 */
public class AuthenticatorService extends Service {
    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
