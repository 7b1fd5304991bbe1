/*
 * Keeps a paged, in-memory view of one DLNA media server folder for a list adapter, along with the
 * items the user has selected. Browsing a device or path clears both lists and fetches the first
 * chunk of 25 items on the calling thread. If the server reports more items, the rest is handed to
 * a ContentTaskManager, which chains three runnables. PreRunnable raises the start callback,
 * BackRunnable fetches one chunk at its start index, and PostRunnable appends that chunk to the
 * shared cache, notifies the adapter and restarts the task at the next index until the reported
 * total is reached. Item lookups and selection then read from that cache by position.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.content.Context;
import android.widget.BaseAdapter;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.messages.COneCPContents;
import com.priralio.uplusboxmediamobile.messages.COneCPContentsList;
import com.priralio.uplusboxmediamobile.utils.LogUtils;

import java.util.ArrayList;

public class DLNAContentsListManager implements ContentTaskManager.setOnTaskListener {
    private static final boolean LOG = true;

    /**
     * Number of items requested per browse call, both for the first synchronous chunk and for each
     * background chunk.
     */
    public static final int BROWSE_CONTENTS_UNIT = 25;
    /**
     * Integer division gives 12.
     */
    public static final int BROWSE_CONTENTS_PREPATCH_UNIT = BROWSE_CONTENTS_UNIT/2;
    /**
     * 25 * 2 + 10 = 60; browseRearNextContents and browseForeNextContents trim the cache back to
     * this size.
     */
    public static final int MAX_CACHING_CONTENTS = BROWSE_CONTENTS_UNIT * 2 + 10;
    /**
     * Initial capacity of the cache, which the background relay keeps appending to until the whole
     * folder is loaded.
     */
    public static final int MAX_CACHING_CONTENTS_TEMP = 10000;
    /**
     * Sentinel for "no browse result yet"; getItem returns null and getCount reports 0 while
     * mTotalCount holds it.
     */
    public static final int UNSPECIFIED = -1;

    private static DLNAContentsListManager __instance = null;

    /**
     * Lazily creates the single instance, so the Context from the first call is kept and the
     * Context passed on later calls is ignored.
     */
    public static DLNAContentsListManager getInstance(Context mContext) {

        if (__instance == null) {
            __instance = new DLNAContentsListManager(mContext);
        }

        return __instance;
    }

    private Context mContext = null;
    private String mDeviceId;
    private String mPathId = null;
    private BaseAdapter mAdapter;

    /**
     * Cached items in folder order; mStartIndex is the absolute index of its first element.
     */
    private ArrayList<COneCPContents> mCachedContentsList = null;
    private ArrayList<COneCPContents> mSelectedContentsList = null;
    /**
     * During the background relay this counts the items loaded so far; browseContents(int) and the
     * rear/fore methods set it to the server's total instead.
     */
    private int mTotalCount = UNSPECIFIED;
    private int mStartIndex = UNSPECIFIED;

    private DlnaServiceManager mDlnaServiceManager = null;

    private DLNAContentsListManager(Context mContext) {
        this.mContext = mContext;
        mCachedContentsList = new ArrayList<COneCPContents>(MAX_CACHING_CONTENTS_TEMP);
        mSelectedContentsList = new ArrayList<COneCPContents>(MAX_CACHING_CONTENTS);
        mTotalCount = UNSPECIFIED;
        mStartIndex = UNSPECIFIED;
        mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
    }

    /**
     * Empties both lists and stops any running relay before the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {

        if(mCachedContentsList!=null) {
            mCachedContentsList.clear();
        }

        if(mSelectedContentsList!=null) {
            mSelectedContentsList.clear();
        }
        stopBrowseTask();
        super.finalize();
    }


    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Stops any running relay first, so only one chain of chunk fetches runs at a time. The task
     * manager is created once and reused, and it always shares the same three runnable instances.
     */
    public void startBrowseTask(int index) {
        stopBrowseTask();
        if(taskManager == null)
            taskManager = new ContentTaskManager(backRunnable, preRunnable, postRunnable, LOG, 100);
        // BackRunnable.start reads its parameter as this start index.
        taskManager.startTask(index);
    }

    public void stopBrowseTask() {
        // The done callback is raised only when stopTask reports that it actually stopped
        // something.
        if( taskManager != null && taskManager.stopTask() ) {
            taskManager.CallbackOnTaskDoneListener(null);
        }
    }

    private BackRunnable backRunnable = new BackRunnable();
    private PreRunnable preRunnable = new PreRunnable();
    private PostRunanble postRunnable = new PostRunanble();
    private ContentTaskManager taskManager = null;
    /**
     * Total item count reported by the server for the current folder; the background relay stops
     * once mTotalCount reaches it.
     */
    private int  mToTotalCount;


    @Override
    public void setOnTaskListener(ContentTaskManager.OnTaskListener onTaskListener) {
        LogUtils.d(LOG, "CHU_TEST", "DLNAContentsListActivity setOnTaskListener");

        // A listener may be set before any browse has started a task, so the manager is created
        // here with the same runnables.
        if(taskManager == null) {
            taskManager = new ContentTaskManager(backRunnable, preRunnable, postRunnable, LOG, 100);
        }
        taskManager.setTaskListener(onTaskListener);
    }

    /**
     * Classifies an index against the cached window; getItem only tells ERROR_INVALID_ARGUMENT
     * apart from the rest.
     */
    private enum EHitTestResult {
        ERROR_INVALID_ARGUMENT, OUT_OF_BOUND_FORE_SIDE, OUT_OF_BOUND_NEAR_FORE_SIDE, HIT_SUCCESS,
        OUT_OF_BOUND_NEAR_REAR_SIDE, OUT_OF_BOUND_REAR_SIDE,
    };

    /**
     * Stores the start index and the fetched chunk in fields, so PostRunnable can read both
     * through getResult. The single instance is reused, so each run overwrites them.
     */
    private class BackRunnable implements ContentTaskManager.TaskRunnable {
        protected int startIndex;
        protected COneCPContentsList list;

        @Override
        public void start(Object param) {
            LogUtils.d(LOG, "CHU_TEST", "DLNAContentsListManager PostRunnable Start");

            // On a non-Integer parameter it returns early and leaves the fields from the previous
            // run untouched.
            if(!(param instanceof Integer)) {
                LogUtils.d(LOG, "CHU_TEST", "DLNAContentsListManager PostRunnable : InputParameter is not Integer");
                return;
            }
            this.startIndex = (int)param;

            COneMediaController controller;

            if(mDlnaServiceManager == null)
                mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);

            controller = mDlnaServiceManager.getMediaController();
            if (controller != null) {
                // Fetches up to 25 items of the current folder, beginning at startIndex.
                list = controller.browseContents(mDeviceId, mPathId, startIndex, BROWSE_CONTENTS_UNIT, null);
            }
        }

        @Override
        public Object getResult() {
            // Returns the runnable itself rather than the list, which is the object PostRunnable
            // checks for.
            return this;
        }

        @Override
        public void stop() {

        }
    }

    private class PreRunnable implements ContentTaskManager.TaskRunnable {

        @Override
        public void start(Object param) {
            LogUtils.d(LOG, "CHU_TEST", "DLNAContentsListManager PreRunnable Start");
            // Forwards the task parameter to the listener's start callback.
            if(taskManager !=null)
               taskManager.CallbackOnTaskStartListener(param);
        }

        @Override
        public Object getResult() {
            return null;
        }

        @Override
        public void stop() {

        }
    }

    private class PostRunanble implements ContentTaskManager.TaskRunnable
    {
        @Override
        public void start(Object param) {
            LogUtils.d(LOG, "CHU_TEST", "DLNAContentsListManager PostRunnable Start");
            if(!(param instanceof BackRunnable)) {
                LogUtils.d(LOG, "CHU_TEST", "DLNAContentsListManager PostRunnable : Input Parameter is not BackRunnable");
                return;
            }
            BackRunnable backRunnable = (BackRunnable)param;
            if(backRunnable==null) {
                return;
            }
            // This local copy moves forward by the chunk size and is later compared with the
            // original start index to see whether the chunk made progress.
            int startIndex = backRunnable.startIndex;

            if(backRunnable.list!=null) {
                // clamp the last chunk so the cached count never exceeds the reported total
                if( startIndex+backRunnable.list.nCurrCnt >= mToTotalCount) {
                    // Example: with startIndex 50, 25 items returned and a total of 60, nCurrCnt
                    // becomes 10.
                    if(LOG) backRunnable.list.nCurrCnt = mToTotalCount - startIndex;
                }

                // Locked on the cache, as the rear and fore fetches also do, because this list is
                // shared with them.
                synchronized (mCachedContentsList) {
                    for (int i = 0; i < backRunnable.list.nCurrCnt; i++) {
                        mCachedContentsList.add(backRunnable.list.pContents[i]);
                    }
                }
                //reset StartIndex
                startIndex += backRunnable.list.nCurrCnt;

                //Add total CurrCount;
                mTotalCount += backRunnable.list.nCurrCnt;

                if(mAdapter!=null) {
                    // The adapter is refreshed after every chunk, so the list grows on screen as
                    // chunks arrive.
                    mAdapter.notifyDataSetChanged();
                }
            }

            //Check other Task Start if it is needed to start.
            if(startIndex<mToTotalCount && startIndex>backRunnable.startIndex) {
                // The relay continues only if this chunk advanced the index. A null or empty chunk
                // leaves startIndex unchanged and ends the chain. Example: with a total of 60, a
                // chunk of 25 fetched at 25 gives 50, and the task restarts at 50.
                if(taskManager!=null) {
                    LogUtils.d(LOG, "CHU_TEST", "DLNAContentsListManager PostRunnable Relay Task");
                    taskManager.reStartTask(startIndex);
                }
            } else if(mTotalCount<mToTotalCount) {
                if(taskManager!=null) {
                    // Raises the done callback when the chain ends before all items are loaded.
                    taskManager.CallbackOnTaskDoneListener(null);
                }
            }
            //If Total Count is same with it. Stopped Task.
            if(mTotalCount>=mToTotalCount) {
                if ( taskManager != null) {
                    // Resets the count to the server total in case it went past it.
                    mTotalCount = mToTotalCount;
                    LogUtils.d(LOG, "CHU_TEST", "DLNAContentsListManager PostRunnable Relay Task is Done");
                    taskManager.CallbackOnTaskDoneListener(null);
                }
            }
        }

        @Override
        public Object getResult() {
            return null;
        }

        @Override
        public void stop() {

        }
    }

    /**
     * Always starts from the device's root container "0" and resets the cache, the selection and
     * both indices before fetching. While this runs, getItem returns null because mTotalCount is
     * UNSPECIFIED.
     */
    public boolean doInitialContentsBrowsing(String deviceId) {
        stopBrowseTask();
        COneCPContentsList list = null;
        COneMediaController controller = mDlnaServiceManager.getMediaController();
        mDeviceId = deviceId;
        mCachedContentsList.clear();
        mSelectedContentsList.clear();
        mStartIndex = UNSPECIFIED;
        mTotalCount = UNSPECIFIED;
        list = controller.browseContents(mDeviceId, "0", 0, BROWSE_CONTENTS_UNIT, null);
        if(list == null || list.nCurrCnt == 0) {
            // With no path set, a later browseContents(String) call falls back to the root
            // container.
            mPathId = null;
            return( false );
        }

        // The path is taken from the first item's parent ID. The count starts at the first chunk
        // and a background task fetches the rest up to nTotalCnt.
        mPathId = list.pContents[0].pParentID;
        for (int i = 0; i < list.nCurrCnt; i ++) {
            mCachedContentsList.add(list.pContents[i]);
        }
        // The cache starts at absolute index 0, so relay chunks appended later line up with
        // absolute positions.
        mStartIndex = 0;
        mTotalCount = list.nCurrCnt;
        mToTotalCount = list.nTotalCnt;
        // Example: 25 items fetched out of 60 starts the relay at index 25.
        if(mTotalCount < mToTotalCount)
            startBrowseTask(mTotalCount);
        return( true );
    }

    /**
     * Browses the given container, or the root "0" when either the requested path or the current
     * path is null. It resets the cache, the selection and the counters in the same way as the
     * initial browse.
     */
    public boolean browseContents(String pathId) {
        stopBrowseTask();
        COneCPContentsList list = null;
        COneMediaController controller = mDlnaServiceManager.getMediaController();

        mCachedContentsList.clear();
        mSelectedContentsList.clear();
        mStartIndex = UNSPECIFIED;
        mTotalCount = UNSPECIFIED;

        // Used only to log how long the first fetch took on success.
        long beTime= System.currentTimeMillis();

        if (pathId != null && mPathId != null) {
            list =  controller.browseContents(mDeviceId, pathId, 0, BROWSE_CONTENTS_UNIT, null);
        } else {
            LogUtils.e(LOG, "DLNAContentsListManager", "[WJANG]browseContents ROOT path(" + mDeviceId + ")");
            list = controller.browseContents(mDeviceId, "0", 0, BROWSE_CONTENTS_UNIT, null);
        }

        if(list == null || list.nCurrCnt == 0) {

            // On failure the cache stays empty, mTotalCount stays UNSPECIFIED and mPathId keeps
            // its previous value.
            return( false );
        }

        long endTime = System.currentTimeMillis();
        long gap = endTime-beTime;
        LogUtils.i(LOG,"", "PERF dlnaBrowseContents(" + gap);
        // Stored as given, so a null pathId stays null even when the root was browsed.
        mPathId = pathId;
        for (int i = 0; i < list.nCurrCnt; i ++) {
            mCachedContentsList.add(list.pContents[i]);
        }
        mStartIndex = 0;
        mTotalCount = list.nCurrCnt;
        mToTotalCount = list.nTotalCnt;
        if(mTotalCount < mToTotalCount)
            startBrowseTask(mTotalCount);
        return( true );
    }

    /**
     * Replaces the cache with a single chunk starting at index. It keeps the selection and starts
     * no relay, and it sets mTotalCount to the server total.
     */
    protected boolean browseContents(int index) {
        stopBrowseTask();
        COneCPContentsList list = null;
        COneMediaController controller = mDlnaServiceManager.getMediaController();

        list = controller.browseContents(mDeviceId, mPathId, index, BROWSE_CONTENTS_UNIT, null);
        if(list == null || list.nCurrCnt == 0) {
            return( false );
        }
        mCachedContentsList.clear();
        for (int i = 0; i < list.nCurrCnt; i ++) {
            mCachedContentsList.add(list.pContents[i]);
        }
        mStartIndex = index;
        // Unlike the relay path, this is the full server count, not the number of items loaded.
        mTotalCount = list.nTotalCnt;
        return( true );
    }

    protected boolean browseRearNextContents() {
        COneCPContentsList list = null;
        COneMediaController controller = mDlnaServiceManager.getMediaController();
        // Index just past the last cached item.
        int index = mStartIndex + mCachedContentsList.size();

        list = controller.browseContents(mDeviceId, mPathId, index, BROWSE_CONTENTS_UNIT, null);
        if(list == null || list.nCurrCnt == 0) {
            return false;
        }
        synchronized (mCachedContentsList) {
            for (int i = 0; i < list.nCurrCnt; i++) {
                mCachedContentsList.add(list.pContents[i]);
            }
            // Example: mStartIndex 0 with 50 cached, plus 25 fetched, gives 75. Fifteen items are
            // dropped from the front, and mStartIndex becomes 15.
            int overCnt = mCachedContentsList.size() - MAX_CACHING_CONTENTS;
            if (overCnt > 0) {
                for (int i = 0; i < overCnt; i++) {
                    mCachedContentsList.remove(0);
                }
                mStartIndex += overCnt;
            }
        }
        mTotalCount = list.nTotalCnt;

        return( true );
    }

    protected boolean browseForeNextContents() {
        COneCPContentsList list = null;
        COneMediaController controller = mDlnaServiceManager.getMediaController();
        // Fetches up to 25 items directly before the window. Example: mStartIndex 15 gives count
        // 15 and index 0.
        int count = Math.min(BROWSE_CONTENTS_UNIT, mStartIndex);
        int index = mStartIndex - count;

        list = controller.browseContents(mDeviceId, mPathId, index, count, null);
        if(list == null || list.nCurrCnt == 0) {
            return( false );
        }

        synchronized (mCachedContentsList)
        {
            for (int i = 0; i < list.nCurrCnt; i++) {
                // Inserting each item at position i keeps the new chunk in order ahead of the
                // existing items.
                mCachedContentsList.add(i, list.pContents[i]);
            }
            int overCnt = mCachedContentsList.size() - MAX_CACHING_CONTENTS;
            if (overCnt > 0) {
                for (int i = 0; i < overCnt; i++) {
                    // Removing at position 60 repeatedly trims the tail back to 60 items.
                    mCachedContentsList.remove(MAX_CACHING_CONTENTS);
                }
            }
        }
        mStartIndex = index;
        mTotalCount = list.nTotalCnt;

        return( true );
    }

    /**
     * Example window: mStartIndex 30 with 25 cached covers 30..54. Index 10 (gap 20) is NEAR_FORE
     * and index 4 (gap 26) is FORE_SIDE. Index 55 (gap 0) is NEAR_REAR and index 80 (gap 25) is
     * REAR_SIDE. The fore side uses a strict > 25 test, while the rear side uses >= 25.
     */
    private EHitTestResult hitTest(int index) {
        // argument error
        if (index < 0 || index >= mTotalCount) {
            return EHitTestResult.ERROR_INVALID_ARGUMENT;
        }
        if (index < mStartIndex) {
            int gap = mStartIndex - index;
            if (gap > BROWSE_CONTENTS_UNIT) {
                return EHitTestResult.OUT_OF_BOUND_FORE_SIDE;
            } else {
                return EHitTestResult.OUT_OF_BOUND_NEAR_FORE_SIDE;
            }
        } else {
            int endIndex = mStartIndex + mCachedContentsList.size();
            if (index >= endIndex) {
                int gap = index - endIndex;
                if (gap >= BROWSE_CONTENTS_UNIT) {
                    return EHitTestResult.OUT_OF_BOUND_REAR_SIDE;
                } else {
                    return EHitTestResult.OUT_OF_BOUND_NEAR_REAR_SIDE;
                }
            } else {
                return EHitTestResult.HIT_SUCCESS;
            }
        }
    }

    /**
     * Returns null before any browse and for indices outside 0..mTotalCount-1. Every other
     * hit-test result falls through to the cache lookup.
     */
    public COneCPContents getItem(int index) {
        if (mTotalCount == UNSPECIFIED) {
            return null;
        }

        switch (hitTest(index)) {
        case ERROR_INVALID_ARGUMENT:
            return null;
        case OUT_OF_BOUND_REAR_SIDE:
        case OUT_OF_BOUND_FORE_SIDE:
        case OUT_OF_BOUND_NEAR_FORE_SIDE:
        case OUT_OF_BOUND_NEAR_REAR_SIDE:
        case HIT_SUCCESS:
            // caching of contents list was hit.
            break;
        default:
            return null;
        }


        // The index is used as a position in the cache without subtracting mStartIndex; this
        // matches absolute positions while mStartIndex is 0, as the browse entry points set it.
        if (index >= 0 && index < mCachedContentsList.size()) {
            return mCachedContentsList.get(index);
        } else {
            return null;
        }
    }

    public int getCount() {
        // Maps UNSPECIFIED (-1) to 0; during the relay this grows as chunks arrive.
        return Math.max(0, mTotalCount);
    }

    public String getCurrentPath() {
        return mPathId;
    }

    /**
     * Returns false if no item exists at index, and otherwise returns mode. The contains checks
     * keep the selection free of duplicates, and removing an item that is not selected does
     * nothing.
     */
    public boolean setSelected(int index, boolean mode) {
        boolean result = mode;
        COneCPContents contents = getItem(index);
        if (contents == null) {
            return false;
        } else {
            if (mode == true && !mSelectedContentsList.contains(contents)) {
                mSelectedContentsList.add(contents);
            } else if (mode == false && mSelectedContentsList.contains(contents)) {
                mSelectedContentsList.remove(contents);
            }
            return result;
        }
    }

    public boolean isSelected(int index) {
        COneCPContents contents = getItem(index);
        if (null== contents ) {
            return false;
        }
        // Membership is decided by the selection list's contains, which compares items with
        // equals.
        return mSelectedContentsList.contains(contents);
    }

    public COneCPContents[] getSelectedContentsList() {
        int size = mSelectedContentsList.size();
        if (size <= 0) {
            // Returns null rather than an empty array when nothing is selected.
            return null;
        }

        COneCPContents[] list = new COneCPContents[size];
        mSelectedContentsList.toArray(list);
        return list;
    }

    public int isSelectedCnt()
    {
        return mSelectedContentsList.size();
    }
    public void isSelectedClear()
    {
        mSelectedContentsList.clear();
    }

    public String getMediaServerDeviceId() {
        return mDeviceId;
    }
}
