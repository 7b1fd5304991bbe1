package lg.uplusbox.UBoxTools.backup.fragment;

import androidx.fragment.app.Fragment;

/**
 * 기본 프레그먼트 
 */
public class UTCommonFragment extends Fragment{
	
}
