package lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentRestore;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One page of the restore pager: the item's title, how many entries the backup holds and when it
 * was made. The values travel in the arguments so a recreated page shows them again; the page is
 * built in code.
 */
public class UBSmartRestoreDataFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_COUNT = "count";
    private static final String ARG_DATE = "date";

    public static Fragment init(UBSmartRestoreDataSetInterface data) {
        UBSmartRestoreDataFragment fragment = new UBSmartRestoreDataFragment();
        Bundle args = new Bundle();
        if (data != null) {
            args.putString(ARG_TITLE, data.getItemTitle());
            args.putInt(ARG_COUNT, data.getCount());
            args.putString(ARG_DATE, data.getBackupDate());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        String title = args.getString(ARG_TITLE);
        String date = args.getString(ARG_DATE);
        root.addView(newText(inflater, title != null ? title : "", 18));
        root.addView(newText(inflater, String.format("%,d건", args.getInt(ARG_COUNT)), 15));
        root.addView(newText(inflater, date != null ? date : "", 13));
        return root;
    }

    private TextView newText(LayoutInflater inflater, String text, int sizeSp) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setText(text);
        return view;
    }
}
