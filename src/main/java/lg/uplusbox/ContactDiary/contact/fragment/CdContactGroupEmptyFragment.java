/*
 * Shows the empty contact-group screen and sends taps on its upload area to the listener passed to
 * newInstance.
 */
package lg.uplusbox.ContactDiary.contact.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lg.uplusbox.R;

public class CdContactGroupEmptyFragment extends Fragment {
	
	private View view = null;
	private LinearLayout uploadContactLayout = null;
	
	private static View.OnClickListener mClickListener = null;
	
	public static Fragment newInstance(Context context, View.OnClickListener listener) {
		// The listener goes into a static field rather than the arguments, so it is shared by
		// every instance and must be set before onCreateView runs.
		mClickListener = listener;
		return Fragment.instantiate(context, CdContactGroupEmptyFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cd_contact_group_list_empty_body, container, false);
		uploadContactLayout = (LinearLayout) view.findViewById(R.id.upload_contact_layout);
		uploadContactLayout.setOnClickListener(mClickListener);
		return view;
	}

}
