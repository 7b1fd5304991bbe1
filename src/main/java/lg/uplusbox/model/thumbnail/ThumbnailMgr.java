/*
 * Runs queued jobs on new threads and limits how many are started to maxConnections. It keeps one
 * lazily created manager per id, so bitmap jobs and file-cache jobs are throttled separately. push
 * adds a job and posts a check to the Handler thread, and that check starts the next job only
 * while fewer than the limit are active. Each job must call didComplete when it finishes; this
 * drops it from active and starts the next queued job.
 */
package lg.uplusbox.model.thumbnail;

import android.os.Handler;

import java.util.ArrayList;

public class ThumbnailMgr
{
	
	private static ThumbnailMgr[] instance;
	
	public static final int ID_THUMB_FOR_BITMAP = 0;
	
	public static final int ID_THUMB_FOR_FILE_CACHE = 1;
	
	public static final int ID_MAX = 2;
	
	public static final int MAX_CONNECTIONS = 5;
	
	public int maxConnections = MAX_CONNECTIONS;
	
	private ArrayList<Runnable> active;
	
	private ArrayList<Runnable> queue;
	
	private Handler mHandler;
	
	private Runnable mRunnable;
	
	static
	{
		instance = new ThumbnailMgr[ID_MAX];
	}
	
	public static ThumbnailMgr getInstance(int id)
	{
		// Ids outside the range return null rather than throwing.
		if(id < 0 || id >= ID_MAX)
			return null;
		else
		{
			if(null == instance[id])
				instance[id] = new ThumbnailMgr();
			
			return instance[id];
		}
	}
	
	private static boolean hasInstance(int id)
	{
		if(id < 0 || id >= ID_MAX)
			return false;
		else
			return (null != instance[id]) ? true : false;
	}
	
	public ThumbnailMgr()
	{
		active = new ArrayList<Runnable>();
		
		queue = new ArrayList<Runnable>();
		
		// Handler() binds to the constructing thread's Looper, so the first getInstance call for
		// an id must come from a thread that has one; queue checks then run on that thread.
		mHandler = new Handler();
		
		mRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				if( active.size() < maxConnections )
					startNext();
			}
		};
	}
	
	public synchronized void push(Runnable runnable, int position)
	{
		// For example, with three queued jobs, position 0 puts the new job first and position 5
		// appends it.
		if (position >= 0 && queue.size() > position)
			queue.add(position, runnable);
		else
			queue.add(runnable);
		
		mHandler.post(mRunnable);
	}
	
	private synchronized void startNext()
	{
		if (queue.isEmpty())
			return;
		
		// Jobs are taken from the front of the queue, so a job inserted at position 0 runs next.
		Runnable run = queue.get(0);
		if (queue.remove(run))
		{
			if (null == run)
				return;
			
			active.add(run);
			
			new Thread(run).start();
		}
	}
	
	public synchronized void didComplete(Runnable runnable)
	{
		active.remove(runnable);
		
		startNext();
	}
	
	private synchronized void cancel()
	{
		queue.clear();
		
		// Clearing active does not stop threads already running; their later didComplete calls
		// find nothing to remove.
		active.clear();
	}
	
	public synchronized void cancel(Runnable runnable)
	{
		queue.remove(runnable);
	}
	
	public static void cancelAll()
	{
		for(int i=0; i<ID_MAX; i++)
		{
			if(hasInstance(i))
			{
				try
				{
					ThumbnailMgr mgr = getInstance(i);
					
					if(null != mgr)
						mgr.cancel();
				}
				catch(Exception e) {}
			}
		}
	}
}
