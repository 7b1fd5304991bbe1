package lg.uplusbox.controller.upload.newUpload;

public interface UBStorageDataExchangeListener
{
	/**
	 * Callers pass one of these two codes as the actionType of executeDataExchange.
	 */
	public static final int ACTION_TYPE_SET = 0x00;
	public static final int ACTION_TYPE_GET = 0x01;
	/**
	 * @param actionType : {@link UBStorageDataExchangeListener#ACTION_TYPE_SET} or {@link UBStorageDataExchangeListener#ACTION_TYPE_GET}
	 * @param goParams : actionType에 따라 전달할 값
	 * @return 처리된 값
	 */
	public Object executeDataExchange(int actionType, Object... goParams);
}
