package lg.uplusbox.controller.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder lookup for list adapters: the children of a row view are found once and kept in a
 * SparseArray stored as the row's tag, so a recycled row does not search its tree again.
 */
public class UBAdapterUtil {

    /**
     * The child of convertView with the given id (null if it has none). A row whose tag already
     * holds something else is searched without caching, so that tag is left alone.
     */
    @SuppressWarnings("unchecked")
    public static View getAdapterView(View convertView, int id) {
        Object tag = convertView.getTag();
        if (tag != null && !(tag instanceof SparseArray)) {
            return convertView.findViewById(id);
        }
        SparseArray<View> viewHolder = (SparseArray<View>) tag;
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return childView;
    }
}
