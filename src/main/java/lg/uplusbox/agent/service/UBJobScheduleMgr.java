/*
 * Wraps the Android JobScheduler in a process-wide singleton that registers and cancels jobs under
 * fixed IDs. The login job runs UBJobServiceLogin every 23 hours. The content-URI, charging, Wi-Fi
 * and periodic jobs all start UBJobServiceTriggerContentUri, each with a different trigger.
 * Scheduling under an ID that is already registered replaces that job, so calling a method again
 * updates the job instead of adding one. Before each schedule or cancel call, the method fetches
 * the scheduler again if the stored reference is null.
 */
package lg.uplusbox.agent.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.provider.MediaStore;

public class UBJobScheduleMgr {
	// Job 서비스의 유니크한 아이디 값
	public final static int JOB_ID_LOGIN_CHECK = 1;
	/**
	 * The IDs must stay distinct, because each schedule replaces, and each cancel removes,
	 * whatever job holds that ID.
	 */
	public final static int JOB_ID_TRIGGER_CONTENT_URI = 2;
	public final static int JOB_ID_CHARGING = 3;
	public final static int JOB_ID_WIFI = 4;
	public final static int JOB_ID_PERIODIC = 5;

	/**
	 * 1000*60*15 = 900,000 ms, which is 15 minutes; PERIODIC_TIME uses the same value.
	 */
	private final static long MININUM_LATENCY = 1000 * 60 * 15;
	private final static long PERIODIC_TIME = 1000 * 60 * 15;
	/**
	 * 1000*60*60*23 = 82,800,000 ms, which is 23 hours; it still fits in int arithmetic before
	 * widening to long.
	 */
	private final static long LOGIN_TIME = 1000 * 60 * 60 * 23;
	private Context mContext;
	private JobScheduler mJobScheduler;
	private static UBJobScheduleMgr mUBJobScheduleMgr;

	/**
	 * Only the first caller's context is used; later calls ignore their argument and return the
	 * same instance.
	 */
	public static UBJobScheduleMgr getUBJobScheduleMgrInstance(Context context) {

		if (mUBJobScheduleMgr == null) {
			mUBJobScheduleMgr = new UBJobScheduleMgr(context);
		}


		return mUBJobScheduleMgr;
	}

	private UBJobScheduleMgr(Context context) {
		// Keeping the application context means the static instance never holds on to an activity
		// or receiver context.
		mContext = context.getApplicationContext();

		mJobScheduler = (JobScheduler) mContext
				.getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	/**
	 * 주기적으로 자동로그인을 스케줄하여 자동로그인을 유지하는 스케줄
	 */
	public void schedule24hLogin() {
		// The package name is fixed, so the service class must live in the lg.uplusbox
		// application.
		ComponentName serviceComponent = new ComponentName("lg.uplusbox",
				UBJobServiceLogin.class.getName());

		JobInfo.Builder builder = new JobInfo.Builder(JOB_ID_LOGIN_CHECK,
				serviceComponent);
		// 23시간 주기로 작동한다.
		builder.setPeriodic(LOGIN_TIME);

		// 스케줄을 등록한다.
		JobInfo jobInfo = builder.build();
		if (mJobScheduler == null) {
			mJobScheduler = (JobScheduler) mContext
					.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		}
		mJobScheduler.schedule(jobInfo);
	}

	/**
	 * login cancel
	 */
	public void scheduleCancel24hLogin() {
		if (mJobScheduler == null) {
			mJobScheduler = (JobScheduler) mContext
					.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		}
		// Cancelling an ID that has no scheduled job has no effect.
		mJobScheduler.cancel(JOB_ID_LOGIN_CHECK);
	}

	/**
	 * Contents 변경을 감지하기 위한 스케줄
	 */
	public void scheduleMediaUri() {
		ComponentName serviceComponent = new ComponentName("lg.uplusbox",
				UBJobServiceTriggerContentUri.class.getName());
		JobInfo.Builder builder = new JobInfo.Builder(JOB_ID_TRIGGER_CONTENT_URI,
				serviceComponent);

		// Flag 0 means only changes reported on these exact URIs trigger the job, not changes on
		// their descendant URIs; internal and external URIs are watched for video, audio and
		// images.
		builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
				MediaStore.Video.Media.INTERNAL_CONTENT_URI,
				0));
		builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				0));
		builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				0));
		builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				0));
		builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
				MediaStore.Images.Media.INTERNAL_CONTENT_URI,
				0));
		builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				0));

		// 스케줄을 등록한다.
		JobInfo jobInfo = builder.build();
		if (mJobScheduler == null) {
			mJobScheduler = (JobScheduler) mContext
					.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		}
		// A content-trigger job is not periodic; after it runs, scheduleMediaUri has to be called
		// again to keep watching.
		mJobScheduler.schedule(jobInfo);
	}

	/**
	 * scheduleMediaUri cancel
	 */
	public void scheduleCancelMediaUri() {
		if (mJobScheduler == null) {
			mJobScheduler = (JobScheduler) mContext
					.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		}
		mJobScheduler.cancel(JOB_ID_TRIGGER_CONTENT_URI);
	}

	/**
	 * 단말 충전시작 상태가 되면 스케줄하기 위함
	 */
	public void scheduleCharging() {
		ComponentName serviceComponent = new ComponentName("lg.uplusbox",
				UBJobServiceTriggerContentUri.class.getName());
		JobInfo.Builder builder = new JobInfo.Builder(JOB_ID_CHARGING,
				serviceComponent);

		// The job waits at least 900,000 ms and also needs the device to be charging.
		builder.setMinimumLatency(MININUM_LATENCY);
		builder.setRequiresCharging(true);
		// 재부팅 후에도 스케줄의 작동을 유지한다.
		builder.setPersisted(true);

		// 스케줄을 등록한다.
		JobInfo jobInfo = builder.build();
		if (mJobScheduler == null) {
			mJobScheduler = (JobScheduler) mContext
					.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		}
		mJobScheduler.schedule(jobInfo);
	}

	/**
	 * 와이파이에 접속되어 있을 때 스케줄 작동하기 위함
	 */
	public void scheduleWifi() {
		ComponentName serviceComponent = new ComponentName("lg.uplusbox",
				UBJobServiceTriggerContentUri.class.getName());
		JobInfo.Builder builder = new JobInfo.Builder(JOB_ID_WIFI,
				serviceComponent);

		builder.setMinimumLatency(MININUM_LATENCY);
		// Requires an unmetered network, such as Wi-Fi, in addition to the 15-minute minimum
		// delay.
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
		// 재부팅 후에도 스케줄의 작동을 유지한다.
		builder.setPersisted(true);

		//스케줄을 등록한다.
		JobInfo jobInfo = builder.build();
		if (mJobScheduler == null) {
			mJobScheduler = (JobScheduler) mContext
					.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		}
		mJobScheduler.schedule(jobInfo);
	}

	/**
	 * 15분 주기로 주기적으로 호출 되도록 설정한다.
	 */
	public void schedulePeriodic() {
		ComponentName serviceComponent = new ComponentName("lg.uplusbox",
				UBJobServiceTriggerContentUri.class.getName());
		JobInfo.Builder builder = new JobInfo.Builder(JOB_ID_PERIODIC,
				serviceComponent);

		// Runs at most once per 900,000 ms interval, with no network or charging constraint.
		builder.setPeriodic(PERIODIC_TIME);
		// 재부팅 후에도 스케줄의 작동을 유지한다.
		builder.setPersisted(true);

		//스케줄을 등록한다.
		JobInfo jobInfo = builder.build();
		if (mJobScheduler == null) {
			mJobScheduler = (JobScheduler) mContext
					.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		}
		mJobScheduler.schedule(jobInfo);
	}

}
