package lg.uplusbox.UBoxTools.backup.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * First page of the backup home coach guide: what the screen is for, and a button to the second
 * page (which closes the guide). The page is built in code.
 */
public class UTHomeCoachGuideFragment1 extends UTCommonFragment {

	private ViewPager mPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The pager hosting the guide pages, used by the next button.
		mPager = container instanceof ViewPager ? (ViewPager) container : null;

		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(0xCC000000);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				inflater.getContext().getResources().getDisplayMetrics());
		root.setPadding(padding, padding, padding, padding);

		TextView guide = new TextView(inflater.getContext());
		guide.setTextColor(Color.WHITE);
		guide.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		guide.setGravity(Gravity.CENTER);
		guide.setText("휴대폰의 연락처, 통화기록, 메시지, 일정을 안전하게 올려두고\n필요할 때 다시 내려받을 수 있습니다.");
		root.addView(guide, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button next = new Button(inflater.getContext());
		next.setText("다음");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = padding;
		root.addView(next, params);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPager != null) {
					mPager.setCurrentItem(1, true);
				}
			}
		});
		return root;
	}
}
