/*
 * Stand-in for androidx.fragment.app.FragmentManager: keeps the fragments of an activity (or of a
 * parent fragment), carries out their transactions in the container views, keeps the back stack
 * and moves each fragment through its lifecycle along with its host:
 * INITIALIZING -> CREATED (onAttach, onCreate) -> ACTIVITY_CREATED (onCreateView, onViewCreated,
 * onActivityCreated) -> STARTED (onStart) -> RESUMED (onResume), and back down through onPause,
 * onStop, onDestroyView, onDestroy and onDetach.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    /** An entry of the back stack: a committed transaction added with addToBackStack. */
    public interface BackStackEntry {
        String getName();
    }

    private final Fragment mParent;
    private FragmentActivity mHost;
    private int mCurState = Fragment.INITIALIZING;
    private final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    private final ArrayList<Fragment> mActive = new ArrayList<Fragment>();
    private final ArrayList<FragmentTransaction> mBackStack = new ArrayList<FragmentTransaction>();
    private final ArrayList<Runnable> mPending = new ArrayList<Runnable>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mExecuting;
    private int mNextIndex;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };

    /** parent: the fragment whose children this manager keeps, or null for an activity's. */
    FragmentManager(Fragment parent) {
        mParent = parent;
    }

    void attachHost(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return new ArrayList<Fragment>(mAdded);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (tag.equals(mActive.get(i).mTag)) {
                return mActive.get(i);
            }
        }
        return null;
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    public BackStackEntry getBackStackEntryAt(int index) {
        return mBackStack.get(index);
    }

    /**
     * Pops back to the entry named name (that entry too with POP_BACK_STACK_INCLUSIVE); with a
     * null name the top entry, or with POP_BACK_STACK_INCLUSIVE every entry.
     */
    public void popBackStack(final String name, final int flags) {
        enqueueAction(new Runnable() {
            @Override
            public void run() {
                popBackStackState(name, flags);
            }
        });
    }

    /** Pops the top back stack entry at once; false if the back stack was empty. */
    boolean popBackStackImmediate() {
        executePendingTransactions();
        return popBackStackState(null, 0);
    }

    /** Runs the committed transactions that wait for the main thread. */
    void executePendingTransactions() {
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
            }
        } finally {
            mExecuting = false;
        }
    }

    int enqueue(final FragmentTransaction transaction) {
        if (transaction.mAddToBackStack) {
            transaction.mIndex = mNextIndex++;
        }
        enqueueAction(new Runnable() {
            @Override
            public void run() {
                execute(transaction);
            }
        });
        return transaction.mIndex;
    }

    void executeNow(FragmentTransaction transaction) {
        executePendingTransactions();
        execute(transaction);
    }

    private void enqueueAction(Runnable action) {
        mPending.add(action);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    private void execute(FragmentTransaction t) {
        if (t.mAddToBackStack) {
            for (FragmentTransaction.Op op : t.mOps) {
                op.fragment.mBackStackNesting++;
            }
        }
        for (FragmentTransaction.Op op : t.mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    addFragment(f);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    for (Fragment old : new ArrayList<Fragment>(mAdded)) {
                        if (old != f && old.mContainerId == f.mContainerId) {
                            op.removed.add(old);
                            if (t.mAddToBackStack) {
                                old.mBackStackNesting++;
                            }
                            removeFragment(old);
                        }
                    }
                    addFragment(f);
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(f);
                    break;
                case FragmentTransaction.OP_DETACH:
                    detachFragment(f);
                    break;
                case FragmentTransaction.OP_ATTACH:
                    attachFragment(f);
                    break;
            }
        }
        if (t.mAddToBackStack) {
            mBackStack.add(t);
        }
    }

    /** Undoes a back stack entry, its operations in reverse order. */
    private void popTransaction(FragmentTransaction t) {
        for (FragmentTransaction.Op op : t.mOps) {
            op.fragment.mBackStackNesting--;
            for (Fragment old : op.removed) {
                old.mBackStackNesting--;
            }
        }
        for (int i = t.mOps.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = t.mOps.get(i);
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    removeFragment(op.fragment);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    removeFragment(op.fragment);
                    for (Fragment old : op.removed) {
                        addFragment(old);
                    }
                    break;
                case FragmentTransaction.OP_REMOVE:
                    addFragment(op.fragment);
                    break;
                case FragmentTransaction.OP_DETACH:
                    attachFragment(op.fragment);
                    break;
                case FragmentTransaction.OP_ATTACH:
                    detachFragment(op.fragment);
                    break;
            }
        }
    }

    private boolean popBackStackState(String name, int flags) {
        int last = mBackStack.size() - 1;
        int index;
        if (name == null && (flags & POP_BACK_STACK_INCLUSIVE) == 0) {
            index = last - 1;
        } else if (name == null) {
            index = -1;
        } else {
            index = last;
            while (index >= 0 && !name.equals(mBackStack.get(index).mName)) {
                index--;
            }
            if (index < 0) {
                return false;
            }
            if ((flags & POP_BACK_STACK_INCLUSIVE) != 0) {
                index--;
                while (index >= 0 && name.equals(mBackStack.get(index).mName)) {
                    index--;
                }
            }
        }
        if (last < 0 || index == last) {
            return false;
        }
        for (int i = last; i > index; i--) {
            popTransaction(mBackStack.remove(i));
        }
        return true;
    }

    private void addFragment(Fragment f) {
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        if (!mAdded.contains(f)) {
            mAdded.add(f);
        }
        f.mAdded = true;
        f.mDetached = false;
        moveToState(f, mCurState);
    }

    /** A fragment kept by the back stack only loses its view; any other is destroyed. */
    private void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        moveToState(f, f.mBackStackNesting > 0 ? Math.min(mCurState, Fragment.CREATED) : Fragment.INITIALIZING);
        if (f.mState == Fragment.INITIALIZING) {
            mActive.remove(f);
        }
    }

    private void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            mAdded.remove(f);
            f.mAdded = false;
            moveToState(f, Math.min(mCurState, Fragment.CREATED));
        }
    }

    private void attachFragment(Fragment f) {
        if (f.mDetached) {
            addFragment(f);
        }
    }

    /** Moves every fragment of this manager to the host's new state. */
    void dispatchState(int state) {
        mCurState = state;
        if (state > Fragment.INITIALIZING) {
            executePendingTransactions();
        }
        for (Fragment f : new ArrayList<Fragment>(mActive)) {
            int target = f.mAdded ? state : Math.min(state, Fragment.CREATED);
            if (state == Fragment.INITIALIZING) {
                target = Fragment.INITIALIZING;
            }
            moveToState(f, target);
            if (f.mState == Fragment.INITIALIZING) {
                mActive.remove(f);
            }
        }
        if (state == Fragment.INITIALIZING) {
            mHandler.removeCallbacks(mExecCommit);
        }
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            f.onConfigurationChanged(newConfig);
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchConfigurationChanged(newConfig);
            }
        }
    }

    /** Lets each fragment save its state; the state is not given back (no fragment is re-created). */
    void dispatchSaveInstanceState() {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            f.onSaveInstanceState(new Bundle());
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchSaveInstanceState();
            }
        }
    }

    private ViewGroup findContainer(int id) {
        View v;
        if (mParent != null) {
            v = mParent.mView != null ? mParent.mView.findViewById(id) : null;
        } else {
            v = mHost.findViewById(id);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id));
        }
        return (ViewGroup) v;
    }

    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mActivity = mHost;
                    f.mFragmentManager = this;
                    f.mParentFragment = mParent;
                    if (f.mChildFragmentManager != null) {
                        f.mChildFragmentManager.attachHost(mHost);
                    }
                    f.onAttach((Context) mHost);
                    f.onCreate(null);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    ViewGroup container = f.mContainerId != 0 ? findContainer(f.mContainerId) : null;
                    f.mContainer = container;
                    f.mView = f.onCreateView(mHost.getLayoutInflater(), container, null);
                    if (f.mView != null) {
                        if (container != null) {
                            container.addView(f.mView);
                        }
                        f.onViewCreated(f.mView, null);
                    }
                    f.onActivityCreated(null);
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    f.mState = Fragment.RESUMED;
                    break;
            }
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState);
            }
        }
        while (f.mState > newState) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mContainer != null) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.onDetach();
                    f.mChildFragmentManager = null;
                    f.mActivity = null;
                    f.mFragmentManager = null;
                    f.mParentFragment = null;
                    f.mState = Fragment.INITIALIZING;
                    break;
            }
        }
    }
}
