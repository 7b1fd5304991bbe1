package lg.uplusbox.UBoxTools.BRService;

/**
 * Called on the job's worker thread when it ends. mode is MODE_BACKUP or MODE_RESTORE, and result
 * is the count returned by dataBackup or dataRestore.
 */
public interface UTonBackupRestorerListener {
	/**
	 * 백업 및 복원에 대한 처리가 끝났을 경우 호출됩니다.
	 * 
	 * @param uri
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @param mode
	 *            : 백업 or 복원중 어느것인지 판단하기 위해 사용
	 * @param result
	 *            : 백업 및 복원 처리시 데이터 카운팅
	 */
	public void onComplete(String uri, int mode, int result);
}
