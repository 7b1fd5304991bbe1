package lg.uplusbox.controller.kakaotalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import lg.uplusbox.R;

/**
 * Sends the link message given in the extras "kakako_msg" and "kakao_url" to the messenger and
 * closes; without the messenger it asks for it to be installed.
 */
public class SendKakaoLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        KakaoLinkV1 link = new KakaoLinkV1(this, intent.getStringExtra("kakao_url"), intent.getStringExtra("kakako_msg"));
        if (link.isAvailable()) {
            try {
                startActivity(link.getIntent());
            } catch (Exception e) {
                Toast.makeText(this, R.string.please_kakao_setup, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.please_kakao_setup, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
