package lg.uplusbox.UBoxTools.ui.CoachGuidePopup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * The backup home coach guide: two pages in a pager over the calling screen. The second page
 * closes it and can turn the guide off.
 */
public class UTBackupHomeCoachGuideActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pager is the whole screen; the pages bring their own views.
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.TRANSPARENT);
        setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new UTHomeCoachGuidePagerAdapter(getSupportFragmentManager()));
    }
}
