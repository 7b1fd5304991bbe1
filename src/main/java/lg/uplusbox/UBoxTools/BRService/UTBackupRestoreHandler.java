/*
 * Runs one backup or restore of a data source on the looper of a HandlerThread. A caller can stage
 * the parameters with backupPut or restorePut and trigger the job later with the no-argument start
 * methods. It can also stage and trigger in one step with the start methods that take arguments.
 * handleMessage then reads the staged fields on the looper thread, runs the data source and
 * reports the returned item count to the completion listener. The staged fields are plain shared
 * fields, so a later put overwrites what an already queued message will use.
 */
package lg.uplusbox.UBoxTools.BRService;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSDataInterface;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataBackupListener;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataRestoreListener;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;

public class UTBackupRestoreHandler extends Handler {

	private static final int BACKUP_START = 1;
	private static final int RESTORE_START = 3;

	public static final int MODE_BACKUP = 1;
	public static final int MODE_RESTORE = 2;
	public static final String BACKUP_MANAGER_HANDLER_THREAD = "lg.uplusbox.UBoxTools.BRService.handlerthread";

	private HandlerThread mHandleController = null;

	private UTonBackupRestorerListener mBRListener = null;
	private String mUri = null;
	private UTBRSDataInterface mData = null;
	private String mFilePath = null;
	private UTonBRSDataBackupListener mBackupListener = null;
	private UTonBRSDataRestoreListener mRestoreListener = null;

	private boolean mIsDelete = false;

	public UTBackupRestoreHandler(HandlerThread thread,
			UTonBackupRestorerListener backupRestorerListener) {
		super(thread.getLooper());
		mHandleController = thread;
		mBRListener = backupRestorerListener;
	}

	/**
	 * Uses the calling thread's looper and leaves mHandleController null. The thread accessor and
	 * the threadStart and threadStop methods rely on the other constructor.
	 */
	public UTBackupRestoreHandler(UTonBackupRestorerListener backupRestorerListener) {
		mBRListener = backupRestorerListener;

	}

	public void backupPut(String uri, UTBRSDataInterface dataInterface, String filePath,
			UTonBRSDataBackupListener dataBackupListener) {

		mUri = uri;
		mData = dataInterface;
		mFilePath = filePath;
		mBackupListener = dataBackupListener;
	}

	public void restorePut(String uri, UTBRSDataInterface dataInterface, String filePath,
			UTonBRSDataRestoreListener dataRestoreListener, boolean isDelete) {

		mUri = uri;
		mData = dataInterface;
		mFilePath = filePath;
		mRestoreListener = dataRestoreListener;
		mIsDelete = isDelete;
	}

	public void backupStart() {
		this.sendEmptyMessage(BACKUP_START);
	}

	public void restoreStart() {
		this.sendEmptyMessage(RESTORE_START);
	}

	public void backupStart(String uri, UTBRSDataInterface dataInterface, String filePath,
			UTonBRSDataBackupListener dataBackupListener) {
		mUri = uri;
		mData = dataInterface;
		mFilePath = filePath;
		mBackupListener = dataBackupListener;
		this.sendEmptyMessage(BACKUP_START);
	}

	public void restoreStart(String uri, UTBRSDataInterface dataInterface, String filePath,
			UTonBRSDataRestoreListener dataRestoreListener, boolean isDelete) {

		mUri = uri;
		mData = dataInterface;
		mFilePath = filePath;
		mRestoreListener = dataRestoreListener;
		mIsDelete = isDelete;
		this.sendEmptyMessage(RESTORE_START);
	}

	/**
	 * Removes only a backup message that is still queued. It does not interrupt a backup already
	 * running in handleMessage, and it leaves restore messages alone.
	 */
	public void cancelBackup() {
		this.removeMessages(BACKUP_START);
	}

	public HandlerThread getThreadHandler() {
		return mHandleController;
	}

	public void threadStart() {
		mHandleController.start();
	}

	public void threadStop() {
		mHandleController.quit();
	}

	@Override
	public void handleMessage(Message msg) {

		int dataCount = 0;

		switch (msg.what) {
		case BACKUP_START:
			String file = mFilePath;
			// The listener is attached to the shared data source on every run, so the listener
			// staged last receives the progress.
			mData.setOnBackupListener(mBackupListener);

			// A null path lets the data source choose its own default file.
			if (file == null) {
				file = mData.getDefaultFilePath();
			}
			UTBRSUtil.removeFileWithJournal(file);
			dataCount = mData.dataBackup(file);
			// Reports the count returned by dataBackup with the uri and MODE_BACKUP, on this
			// handler's looper thread.
			mBRListener.onComplete(mUri, MODE_BACKUP, dataCount);
			break;
		case RESTORE_START:
			// Unlike backup, restore passes mFilePath through even when it is null, and leaves
			// that case to dataRestore.
			String where = mFilePath;

			mData.setOnRestoreListener(mRestoreListener);
			dataCount = mData.dataRestore(where, mIsDelete);
			mBRListener.onComplete(mUri, MODE_RESTORE, dataCount);

			break;
		default:
			break;

		}

	}

}
