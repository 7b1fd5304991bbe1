package lg.uplusbox.ContactDiary.contact.adapter;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

/**
 * @ClassName : CdCustomBaseExpandableListAdapter
 * <p>
 * 리스트에 새로운 기능을 부여하기 위해 생성된 클래스이다
 * <p>
 * <p>
 * 새로운 기능을 위해, 추가되어야 하는 
 * <p>
 * 메소드 변경 부분이 담겨져있다
 * 
 */

public abstract class CdCustomBaseExpandableListAdapter extends BaseExpandableListAdapter
{
    /**
     * Updates an already built group view to match isExpanded.
     */
    public abstract void changeExpandedState(int groupPosition, View groupView, boolean isExpanded);

    /**
     * Updates an already built child view to match nShow.
     */
    public abstract void changeChildShowState(int groupPosition, int childPosition, View childView, boolean nShow);
}
