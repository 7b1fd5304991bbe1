package lg.uplusbox.controller.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class FcmInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Also runs when the token is first generated, not only on later refreshes.
        UBLog.d("FcmInstanceIdService", "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Resets the locally stored registration state after a token refresh.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The stored state is reset here rather than set to the new token. The delete flag is
        // cleared, then the stored registration id is blanked.
        UBPrefPhoneShared.setFcmIDDelete(this, false);
        // Delete Old Token, If it is the first time to get the new token
        UBPrefPhoneShared.setGcmRegId(getApplicationContext(), "");

    }
}
