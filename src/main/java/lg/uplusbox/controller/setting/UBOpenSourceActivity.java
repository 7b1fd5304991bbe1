package lg.uplusbox.controller.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Lists the open-source libraries the app is built with and their licences.
 */
public class UBOpenSourceActivity extends Activity {

    private static final String[][] LIBRARIES = {
            { "Gson", "Copyright Google Inc.", "Apache License 2.0" },
            { "HttpClient for Android (cz.msebera)", "Copyright The Apache Software Foundation", "Apache License 2.0" },
            { "Apache HttpCore", "Copyright The Apache Software Foundation", "Apache License 2.0" },
            { "JSON.simple", "Copyright Yidong Fang", "Apache License 2.0" },
            { "Google API Client Library for Java", "Copyright Google Inc.", "Apache License 2.0" },
            { "Google HTTP Client Library for Java", "Copyright Google Inc.", "Apache License 2.0" },
            { "AndroidX Annotation", "Copyright The Android Open Source Project", "Apache License 2.0" },
    };

    private static final String APACHE_NOTICE = "Licensed under the Apache License, Version 2.0 (the \"License\"); "
            + "you may not use this file except in compliance with the License. You may obtain a copy of the License at "
            + "http://www.apache.org/licenses/LICENSE-2.0\n\nUnless required by applicable law or agreed to in writing, "
            + "software distributed under the License is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR "
            + "CONDITIONS OF ANY KIND, either express or implied. See the License for the specific language governing "
            + "permissions and limitations under the License.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (String[] library : LIBRARIES)
            text.append(library[0]).append('\n').append(library[1]).append('\n').append(library[2]).append("\n\n");
        text.append(APACHE_NOTICE);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
