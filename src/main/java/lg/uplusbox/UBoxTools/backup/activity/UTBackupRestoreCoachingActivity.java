package lg.uplusbox.UBoxTools.backup.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import lg.uplusbox.UBoxTools.backup.adapter.UTBackupRestoreCoachingPagerAdapter;

/**
 * Two-page coaching guide over the backup or restore screen. The "TYPE" extra picks the pictures:
 * 0 (UTBackupMainActivity.BACKUP_SERVICE_BACKUP) backup, 1 restore. The second page closes the
 * guide.
 */
public class UTBackupRestoreCoachingActivity extends FragmentActivity {
	public static final String EXTRA_TYPE = "TYPE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The pager is the whole screen; its pages come with their own layouts.
		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		pager.setBackgroundColor(Color.TRANSPARENT);
		setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		UTBackupRestoreCoachingPagerAdapter adapter = new UTBackupRestoreCoachingPagerAdapter(getSupportFragmentManager());
		// The pages finish this activity through the context, so it must be the activity.
		adapter.setContext(this);
		adapter.setType(getGuideType());
		pager.setAdapter(adapter);
	}

	/** The picture set: backup (0) or restore (1). */
	protected int getGuideType() {
		return getIntent().getIntExtra(EXTRA_TYPE, UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
	}
}
