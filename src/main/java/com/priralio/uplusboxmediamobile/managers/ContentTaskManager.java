/*
 * Runs one piece of work in the background through AsyncTask, with optional steps before and after
 * it on the UI thread. First PreRunnable.start(null) runs, then in the background
 * BackRunnable.start(argument) and getResult run, then PostRunnable.start(result) runs with that
 * result. Each start builds a new TaskRelay, because an AsyncTask instance can execute only once.
 * With delay refresh on, the background step is held until at least delayTime ms after the pre
 * step. Listener callbacks are separate from this chain and can be fired through the protected
 * Callback methods.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.os.AsyncTask;

/**
 * 
 * @Class Name 		: ContentTaskManager
 * @Description 	: 네트워크 or I/O 등의 작업을 처리하기 위한 ASyncTask 데이터 핸들링 매니저 클래스
 */
public class ContentTaskManager
{
	private boolean bSetDelayRefresh = false;
	private long delayTime = 0;
	public final static int DELAY_TIME = 100;
	
 	/**
 	 * Holds the most recent task, the one stopTask cancels; reStartTask replaces it without
 	 * cancelling the previous task.
 	 */
 	private TaskRelay relayTask;
 	private TaskRunnable BackRunnable; 	
 	private TaskRunnable PreRunnable;
 	private TaskRunnable PostRunnable;
 	private OnTaskListener taskListener;
 	/**
 	 * @Description : 데이터에 대해 만족한 리스너
 	 */
	public interface setOnTaskListener {
		void setOnTaskListener(OnTaskListener taskListener);
	}

	public void setTaskListener(OnTaskListener tListener)
	{
		taskListener = tListener;
	}
	/**
	 * @Description : 결과 값을 받음.
	 */
	public interface OnTaskListener {
    	void OnTaskDone(Object result);
    	void OnTaskStart(Object param);
    };
    
    protected void CallbackOnTaskDoneListener(Object result)
    {
    	// Does nothing when no listener has been set; the same holds for the start callback.
    	if (taskListener != null ) {
    		taskListener.OnTaskDone(result);
    	}
    }
    
    protected void CallbackOnTaskStartListener(Object param)
    {
    	if (taskListener != null ) {
    		taskListener.OnTaskStart(param);
    	}
    }    
	/**
	 * @Description : 핸들러 결과 리턴 함수
	 */    
    public interface TaskRunnable {
		void start(Object data);
		void stop();
		Object getResult();
    }
    /**
     * @Description : 생성자 (Task Handler 세팅)
     */
    public ContentTaskManager(TaskRunnable BackRunnable, TaskRunnable PreRunnable, TaskRunnable PostRunnable, 
    						  boolean bSetDelayRefresh, long delayTime)
    {
    	this.BackRunnable = BackRunnable;
    	this.PreRunnable = PreRunnable;
    	this.PostRunnable = PostRunnable;
    	this.bSetDelayRefresh = bSetDelayRefresh;
    	// Without delay refresh, delayTime stays 0 whatever value is passed.
    	if (bSetDelayRefresh)
    		this.delayTime = delayTime;
     }
    /**
     * @Description : 진행중인 작업을 중지하고 AsyncTask를 새로 실행시킴.
     */
    public void startTask(Object object)
    {
     	// Any running task is cancelled first, so only the latest task reaches PostRunnable.
     	stopTask();
     	relayTask = new TaskRelay();
     	
     	relayTask.execute(object);
    }
    
    public void reStartTask(Object object)
    {
     	relayTask = new TaskRelay();
     	
     	relayTask.execute(object);
    }
    
    /**
     * @Description : 하던걸 그만 두게 만드는 함수
     */
    public boolean stopTask()
    {
    	// Returns false only when there was no task to stop; either way relayTask ends up null.
    	boolean ret = true;
		if (relayTask != null)
		{
    		// The flag is set as well as calling cancel, so a task that has not yet reached
    		// onPreExecute or doInBackground skips its work.
    		relayTask.bStopTask = true;
    		relayTask.cancel(true);
		}
		else
		{
			ret = false;
		}
		
		relayTask = null;
		return ret;
    }
    /**
     * @Description : Background에서 쓰레드 동작시킴.
     */
    private class TaskRelay extends AsyncTask<Object, Void, Object>
    {
    	protected boolean bStopTask = false;
    	long lStart = 0;
    	@Override
        protected Object doInBackground(Object... objects)
        {
    		if (bStopTask)
    			return null;
			if (BackRunnable != null)
			{
				BackRunnable.start(objects[0]);
				if (bSetDelayRefresh)
				{
					// lStart was set in onPreExecute to start time plus delayTime. With delayTime
					// 100 and BackRunnable taking 30 ms, about 70 ms remain and this loop spins
					// them away; work taking 150 ms leaves a delay of 0 and no wait.
					long delay = Math.max(0, lStart - System.currentTimeMillis());
					if(delay > 0)
					{
						long start = System.currentTimeMillis();
						long now = 0;
						while((now - start) < delay) 
							now = System.currentTimeMillis(); 
					}
				}
	        	return BackRunnable.getResult();
			}
			else
			{
				return null;
			}
        }
    	@Override
    	protected void onPostExecute(Object results)
    	{
    		if (bStopTask)
    			return;
			if (PostRunnable != null)
			{
				PostRunnable.start(results);
			}
			
			super.onPostExecute(results);
    	}
    	
    	@Override    	
    	protected void onPreExecute()
    	{
    		if (bStopTask)
    			return;
    		// This sets the deadline that doInBackground waits for, measured from before
    		// PreRunnable runs.
    		if (bSetDelayRefresh)
    			lStart = System.currentTimeMillis() + delayTime;
    		
			if (PreRunnable != null)
			{
				PreRunnable.start(null);
			}  		
    		
    		super.onPreExecute();
    		
    	}
    }  
}
