/*
 * Draws a vertical column of twenty index characters and scrolls a ListView when the user touches
 * or drags over it. The column holds fourteen Korean initial consonants, then A, F, K, P, Z and #.
 * setListView supplies the list view and the contacts it shows; until then touches are consumed
 * but move nothing. A touch maps its y coordinate to a row by integer division by the row height.
 * search then finds the first contact whose uppercased first name character
 * SoundSearcher.getMatchingIndex pairs with that row's character. setSearchMode switches between a
 * taller and a more compact row height and text size.
 */
package lg.uplusbox.ContactDiary.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.SoundSearcher;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrListInfoSet;
import lg.uplusbox.R;

public class CdContactSearchIndexter extends View {

    // 자음 및 영문 색인 list
    private char[] searchIndex = {
            'ㄱ', 'ㄴ', 'ㄷ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅅ', 'ㅇ',
            'ㅈ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ',
            'A', 'F', 'K', 'P', 'Z', '#'
    };
    Context mContext;
    ArrayList<CdContactAddrListInfoSet> mContactList;

    private ListView mListView;
    /**
     * These initializers run before the constructor body, and init then overwrites both values, so
     * the text size actually used starts at the 30px dimension, not 24px.
     */
    private int mItemHeight = (int) getResources().getDimension(R.dimen.common_51px);
    private int mTextSize = (int) getResources().getDimension(R.dimen.common_24px);
    private int mTextColor;

    public CdContactSearchIndexter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CdContactSearchIndexter(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        mItemHeight = (int) getResources().getDimension(R.dimen.common_51px);
        mTextSize = (int) getResources().getDimension(R.dimen.common_30px);
        mTextColor = ContextCompat.getColor(mContext,R.color.cd_search_index_text_color);
    }

    public void setListView(ListView listView, ArrayList<CdContactAddrListInfoSet> contactList) {
        mListView = listView;
        mContactList = contactList;
    }

    public void setSearchMode(boolean isSearchMode) {
        if (isSearchMode) {
            mItemHeight = (int) getResources().getDimension(R.dimen.common_42px);
            mTextSize = (int) getResources().getDimension(R.dimen.common_25px);
        } else {
            mItemHeight = (int) getResources().getDimension(R.dimen.common_51px);
            mTextSize = (int) getResources().getDimension(R.dimen.common_30px);
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // With a row height of 51, y = 120 gives index 2, the third character. Touches above the
        // view or below the last row are clamped to the first or last entry.
        int idx = ((int) event.getY()) / mItemHeight;
        if (idx >= searchIndex.length) {
            idx = searchIndex.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mListView != null) {
                int position = search(searchIndex[idx]);
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        }
        // Returning true for every action keeps the view receiving the rest of the gesture, so
        // ACTION_MOVE events keep arriving while the finger drags along the column.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(mTextColor);
        paint.setTextSize(mTextSize);
        paint.setTextAlign(Paint.Align.CENTER);

        float widthCenter = getMeasuredWidth() / 2;
        for (int i = 0; i < searchIndex.length; i++) {
            // Row i gets its text baseline at the bottom of its slot, mItemHeight * (i + 1), so
            // the drawn rows line up with the division used in onTouchEvent.
            canvas.drawText(String.valueOf(searchIndex[i]), widthCenter, mItemHeight + (mItemHeight * i), paint);
        }
        super.onDraw(canvas);
    }

    /**
     * Contacts with a null or empty full name are skipped. Returns the index of the first matching
     * contact, the list size when none matches, or 0 when no contact list has been set.
     */
    private int search(char search) {
        int position = 0;

        if (mContactList != null) {
            for (int j = 0; j < mContactList.size(); j++) {
                if (mContactList.get(j).getContactAddrFullname() != null
                        && !mContactList.get(j).getContactAddrFullname().isEmpty()) {
                    char value = mContactList.get(j).getContactAddrFullname().toUpperCase().charAt(0);
                    if (SoundSearcher.getMatchingIndex(value, search)) {
                        return j;
                    }
                }
            }
            position = mContactList.size();
        }
        return position;
    }
}
