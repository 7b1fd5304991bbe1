/*
 * Shows a not-supported toast and finishes immediately in onCreate, so this tab screen never
 * displays any content.
 */
package lg.uplusbox.controller.store.music;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.controller.Common.Isaac;

public class MusicStoreTabActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Isaac.makeSingleToast(this, getResources().getString(R.string.not_support_function), Toast.LENGTH_SHORT).show();
        finish();
    }
}
