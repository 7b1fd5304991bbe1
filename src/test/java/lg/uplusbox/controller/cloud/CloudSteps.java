package lg.uplusbox.controller.cloud;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;

/** Shared steps of the cloud screen tests (jobs 12-19): opening a tab and reading its list rows. */
final class CloudSteps {
    private CloudSteps() {
    }

    /** Opens the cloud screen at tab as the home screen's tiles do, after logging "tester" in. */
    static UBCloudActivity open(byte tab) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UBCloudActivity.class)
                .putExtra(UBCloudActivity.UB_ACTION_CLOUD_INIT_TAB, tab);
        return Robolectric.buildActivity(UBCloudActivity.class, i).setup().get();
    }

    /** The list inside a pull-to-refresh layout, once it holds at least min rows. */
    static ListView list(UBCloudActivity a, int id, int min) throws Exception {
        TestSteps.waitUntil(() -> a.findViewById(id) != null);
        ListView list = ((UBPullToRefreshLayout) a.findViewById(id)).getRefreshableView();
        TestSteps.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= min);
        return list;
    }

    /** The visible texts of v and its children, in order. */
    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The texts a person sees in every row of list. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter ad = list.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) texts(ad.getView(i, null, list), out);
        return out;
    }

    /** Taps the row part showing text: the nearest view around it that takes clicks. */
    static boolean clickText(ListView list, String text) {
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (TestSteps.clickText(ad.getView(i, null, list), text)) return true;
        }
        return false;
    }
}
