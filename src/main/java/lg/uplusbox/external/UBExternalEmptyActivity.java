package lg.uplusbox.external;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;

/**
 * Shows nothing itself: an external link to the contents home opens the home screen for the
 * account named by "hash_imory_id" (the encoded id), or the login screen when that account is
 * not the one logged in.
 */
public class UBExternalEmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String linkedId = getIntent().getStringExtra("hash_imory_id");
        String myId = UBUtils.getMyImoryId(this, true);
        boolean sameUser = UBUtils.isUBoxLogin(this) && (TextUtils.isEmpty(linkedId) || linkedId.equals(myId));
        UBLog.d(null, "UBExternalEmptyActivity same user : " + sameUser);

        Intent intent = new Intent(this, sameUser ? UBHomeMainActivity.class : UBSelectLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
