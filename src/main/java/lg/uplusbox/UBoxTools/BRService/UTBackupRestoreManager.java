package lg.uplusbox.UBoxTools.BRService;

import android.content.Context;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCalendar;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCallHistory;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRContact;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRMessage;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRMms;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRSms;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSDataInterface;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataBackupListener;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataRestoreListener;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessManager;

/**
 * Process-wide registry that maps uri keys such as "BRS_SMS" to their data implementation, plus
 * one handler thread per pending or running job in mHandler. Result codes: 0 success, 8
 * unregistered uri, 9 uri already registered, 11 a job for the uri is still running.
 */
public class UTBackupRestoreManager implements UTonBackupRestorerListener {

	private static UTBackupRestoreManager instance = null;
	private HashMap<String, UTBRSDataInterface> mHashMap = null;
	private LinkedHashMap<String, UTBackupRestoreHandler> mHandler = null;
	private Context mContext = null;
	private boolean mIsBatchMode = false;
	private UTDeviceInfoProcessManager mDeviceInfoProcessManager = null;
	
	/**
	 * 정기 백업용으로 사용하기 위한 uri 목록이 존재합니다.
	 */
	public String[] uriArray = { "BRS_CONTACT", "BRS_CALL_HISTORY", 
			"BRS_MESSAGE", "BRS_CALENDAR" };

	/**
	 * Registers six built-in data types. SMS and MMS get new instances; the others come from their
	 * getInstance. Then creates the root and per-type save directories.
	 */
	public UTBackupRestoreManager(Context context) {
		UTBRSUtil.LogD("UTUTBackupRestoreManager context :" + context);
		mContext = context;
		mHashMap = new HashMap<String, UTBRSDataInterface>();
		mHandler = new LinkedHashMap<String, UTBackupRestoreHandler>();
		mHashMap.put("BRS_SMS", new SBRSms(context));
		mHashMap.put("BRS_MMS", new SBRMms(context));
		mHashMap.put("BRS_CALENDAR", SBRCalendar.getInstance(context));
		mHashMap.put("BRS_CONTACT", SBRContact.getInstance(context));
		mHashMap.put("BRS_CALL_HISTORY", SBRCallHistory.getInstance(context));
		mHashMap.put("BRS_MESSAGE", SBRMessage.getInstance(context));
		makeDirectory();
	}

	/**
	 * Not synchronized. The context from the first call is kept for the life of the process, and
	 * later contexts are ignored.
	 */
	public static UTBackupRestoreManager getInstance(Context context) {

		if (instance == null)
			instance = new UTBackupRestoreManager(context);

		return instance;
	}

	/**
	 * Cancels every registered data set but leaves mHandler and its threads as they are.
	 */
	public void destroy() {
		UTBRSUtil.LogD("UTUTBackupRestoreManager destroy");

		for (String uri : mHashMap.keySet()) {
			mHashMap.get(uri).dataCancel();
		}
	}

	public void setBatchMode(boolean isBatchMode) {
		mIsBatchMode = isBatchMode;
	}

	public boolean getBatchMode() {
		return mIsBatchMode;
	}

	/**
	 * contact 백업 및 복원시 사용할 계정명을 지정합니다.
	 * 
	 * @param account
	 *            : 백업 및 복원시 사용할 계정명
	 */
	public void setAccountName(String account) {
		SBRContact sc = (SBRContact) mHashMap.get("BRS_CONTACT");
		if (sc != null) {
			sc.setAccountName(account);
		}
	}

	/**
	 * mms를 백업 및 복원시 멀티미디어 항목까지 사용을 지정합니다.
	 * 
	 * @param bService
	 *            : 백업 및 복원시 멀티미디어까지 사용 여부 true(지원) or false(미지원)
	 */
	public void setToSupportMultimediaForMMS(boolean bService) {
		SBRMms mms = (SBRMms) mHashMap.get("BRS_MMS");
		if (mms != null) {
			mms.setToSupportMultimedia(bService);
		}
	}
	
	/**
	 * 백업 및 복원에 사용할 데이터를 확장하고자 할 때 사용합니다. 이미 등록된 데이터가 있다면 실패합니다.
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 같는 uri
	 * @param inter
	 * @return
	 */
	public int setBRSDataInterface(String sURI, UTBRSDataInterface inter) {
		int nRet = UTBRSError.BRS_SUCCESS;

		// An already registered uri returns 9 and keeps the earlier implementation. On success,
		// the new save directory is created right away.
		if (!mHashMap.containsKey(sURI)) {
			mHashMap.put(sURI, inter);
			makeDirectory();
		} else {
			nRet = UTBRSError.BRS_DUPLICATE_URI;
		}

		return nRet;
	}
	
	/**
	 * 정기 백업이 수행중일때 수동 백업이 수행되어야 하는 경우 진행중인 정기 백업을 
	 * 강제로 종료하기 위해 사용합니다.
	 * 
	 */
	public void killRegularBackupAll(String sURI){
		
		if(mDeviceInfoProcessManager == null){
			mDeviceInfoProcessManager = UTDeviceInfoProcessManager.getInstance(mContext);
		}
		
		int nRegularRunningWorkCount = mDeviceInfoProcessManager.getRegularWork().size();
		
		UTBRSUtil.LogD("정기 백업 실행 갯수 : " + nRegularRunningWorkCount);
		
		// Cancels only while the device info manager reports regular work. Only the four uris in
		// uriArray are cancelled, then that work list is cleared.
		if(nRegularRunningWorkCount > 0){
			
			for (int i = 0; i < uriArray.length; i++) 
				cancelBackup(uriArray[i]);

			mDeviceInfoProcessManager.getRegularWork().clear();
		}
	}

	/**
	 * 실행중인 백업 or 복원 쓰레드를 중지시키며, 백업 및 복원 시 백업 및 복원된 데이터 카운팅도 중지시킵니다. 리스너를 제거해 주지 않습니다.(사용
	 * 하지 않는 리스너는 제거해 주어야 한다.) <br>
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 같는
	 */
	public void cancelBackup(String sURI) {
		int nResult = UTBRSError.BRS_SUCCESS;

		nResult = searchUri(sURI);
		// An unregistered uri is ignored without any result.
		if (nResult == UTBRSError.BRS_SUCCESS) {
			UTBRSDataInterface dataInterface = mHashMap.get(sURI);
			dataInterface.dataCancel();
		}
	}

	/**
	 * 파라미터에 등록된 백업 및 복원에 사용할 데이터를 쓰레드를 통해 백업합니다. 파일 경로는 기본 설정으로 이루어집니다. <br>
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @param isReplace
	 *            : 다른 작업이 진행중일 때 해당 작업에 대한 허용여부(true이면
	 * @return <table border="1">
	 *         <tr>
	 *         <td>types</td>
	 *         <td>result</td>
	 *         </tr>
	 *         <tr>
	 *         <td>0</td>
	 *         <td>요청 성공</td>
	 *         </tr>
	 *         <tr>
	 *         <td>8</td>
	 *         <td>등록되지 않은 컨텐츠 요청</td>
	 *         </tr>
	 *         <tr>
	 *         <td>11</td>
	 *         <td>작업이 중복되어 있어서 듀얼 처리가 불가능</td>
	 *         </tr>
	 *         </table>
	 */
	public int dataBackupAsync(String sURI, boolean isReplace) {
		return dataBackupAsync(sURI, isReplace, null, null);
	}

	/**
	 * 파라미터에 등록된 백업 및 복원에 사용할 데이터를 쓰레드를 통해 백업합니다. 백업 파일 경로를 파라미터에 지정해 주셔야 합니다.
	 * <br>
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @param isReplace
	 *            : 다른 작업이 진행중일 때 해당 작업에 대한 허용여부(true이면
	 * @param filePath
	 * @return <table border="1">
	 *         <tr>
	 *         <td>types</td>
	 *         <td>result</td>
	 *         </tr>
	 *         <tr>
	 *         <td>0</td>
	 *         <td>요청 성공</td>
	 *         </tr>
	 *         <tr>
	 *         <td>8</td>
	 *         <td>등록되지 않은 컨텐츠 요청</td>
	 *         </tr>
	 *         <tr>
	 *         <td>11</td>
	 *         <td>작업이 중복되어 있어서 듀얼 처리가 불가능</td>
	 *         </tr>
	 *         </table>
	 */
	public int dataBackupAsync(String sURI, boolean isReplace, String filePath) {
		return dataBackupAsync(sURI, isReplace, filePath, null);
	}

	/**
	 * 파라미터에 등록된 백업 및 복원에 사용할 데이터를 쓰레드를 통해 백업합니다. 파일 경로는 기본 설정으로 이루어집니다. 백업 진행
	 * 상태 리스너를 외부에서 설정할 수 있습니다. <br>
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @param isReplace
	 *            : 다른 작업이 진행중일 때 해당 작업에 대한 허용여부(true이면
	 * @param dataBackupListener
	 * @return <table border="1">
	 *         <tr>
	 *         <td>types</td>
	 *         <td>result</td>
	 *         </tr>
	 *         <tr>
	 *         <td>0</td>
	 *         <td>요청 성공</td>
	 *         </tr>
	 *         <tr>
	 *         <td>8</td>
	 *         <td>등록되지 않은 컨텐츠 요청</td>
	 *         </tr>
	 *         <tr>
	 *         <td>11</td>
	 *         <td>작업이 중복되어 있어서 듀얼 처리가 불가능</td>
	 *         </tr>
	 *         </table>
	 */
	public int dataBackupAsync(String sURI, boolean isReplace, UTonBRSDataBackupListener dataBackupListener) {
		return dataBackupAsync(sURI, isReplace, null, dataBackupListener);
	}

	/**
	 * 파라미터에 등록된 백업 및 복원에 사용할 데이터를 쓰레드를 통해 백업합니다. 백업 파일 경로를 파라미터에 지정해 주셔야 합니다.
	 * 백업 진행 상태 리스너를 외부에서 설정할 수 있습니다. <br>
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @param isReplace
	 *            : 다른 작업이 진행중일 때 해당 작업에 대한 허용여부(true이면
	 * @param dataBackupListener
	 * @return <table border="1">
	 *         <tr>
	 *         <td>types</td>
	 *         <td>result</td>
	 *         </tr>
	 *         <tr>
	 *         <td>0</td>
	 *         <td>요청 성공</td>
	 *         </tr>
	 *         <tr>
	 *         <td>8</td>
	 *         <td>등록되지 않은 컨텐츠 요청</td>
	 *         </tr>
	 *         <tr>
	 *         <td>11</td>
	 *         <td>작업이 중복되어 있어서 듀얼 처리가 불가능</td>
	 *         </tr>
	 *         </table>
	 */
	public int dataBackupAsync(String uri, boolean isReplace, String filePath,
			UTonBRSDataBackupListener dataBackupListener) {
		UTBRSUtil.LogD("dataBackupAsync uri : " + uri + " backup Start");

		int result = UTBRSError.BRS_SUCCESS;
		UTBRSDataInterface dataInterface = null;
		UTBackupRestoreHandler handler = null;

		result = searchUri(uri);
		if (result == UTBRSError.BRS_SUCCESS) {
			dataInterface = mHashMap.get(uri);
			handler = mHandler.get(uri);
			// A job counts as running while its uri is still in mHandler and its thread is alive.
			// onComplete removes the entry, so a finished uri passes this check.
			if (handler != null && handler.getThreadHandler().isAlive()) {

				if (!isReplace) {
					result = UTBRSError.BRS_ALREADY_WORKING;
					return result;
				}

				// With isReplace, the running job is told to cancel and waited on for at most 100
				// ms. The new thread starts even if the old one has not ended yet.
				dataInterface.dataCancel();
				try {
					handler.getThreadHandler().join(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			handler = createBackupRestoreHandler(uri);

			// In batch mode only the first handler starts at once. size() already includes the
			// handler just added, so <= 1 means nothing else is waiting. Later jobs are stored and
			// started one by one from onComplete.
			if (mIsBatchMode) {
				if (mHandler.size() <= 1) {
					handler.backupStart(uri, dataInterface, filePath, dataBackupListener);
				} else {

					handler.backupPut(uri, dataInterface, filePath, dataBackupListener);
				}

			} else {
				handler.backupStart(uri, dataInterface, filePath, dataBackupListener);
			}
		}
		return result;
	}

	/**
	 * 파라미터에 등록된 백업 및 복원에 사용할 데이터를 쓰레드를 통해 복원합니다. 파일 경로는 기본 설정으로 이루어집니다. <br>
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @param isReplace
	 *            : 복원 시 데이터에 전달되는 삭제 여부
	 * @param dataRestoreListener
	 *            : 복원 진행률과 복원 완료를 받는 리스너
	 * @return <table border="1">
	 *         <tr>
	 *         <td>types</td>
	 *         <td>result</td>
	 *         </tr>
	 *         <tr>
	 *         <td>0</td>
	 *         <td>요청 성공</td>
	 *         </tr>
	 *         <tr>
	 *         <td>8</td>
	 *         <td>등록되지 않은 컨텐츠 요청</td>
	 *         </tr>
	 *         <tr>
	 *         <td>11</td>
	 *         <td>작업이 중복되어 있어서 듀얼 처리가 불가능</td>
	 *         </tr>
	 *         </table>
	 */
	public int dataRestoreAsync(String sURI, boolean isReplace, UTonBRSDataRestoreListener dataRestoreListener) {

		return dataRestoreAsync(sURI, null, isReplace, dataRestoreListener);
	}

	/**
	 * 파라미터에 등록된 백업 및 복원에 사용할 데이터를 쓰레드를 통해 복원합니다. 백업 파일 경로를 파라미터에 지정해 주셔야 합니다.
	 * <br>
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @param filePath
	 *            : 복원에 사용된 파일 경로
	 * @param isReplace
	 *            : 복원 시 데이터에 전달되는 삭제 여부
	 * @param dataRestoreListener
	 *            : 복원 진행률과 복원 완료를 받는 리스너
	 * @return <table border="1">
	 *         <tr>
	 *         <td>types</td>
	 *         <td>result</td>
	 *         </tr>
	 *         <tr>
	 *         <td>0</td>
	 *         <td>요청 성공</td>
	 *         </tr>
	 *         <tr>
	 *         <td>8</td>
	 *         <td>등록되지 않은 컨텐츠 요청</td>
	 *         </tr>
	 *         <tr>
	 *         <td>11</td>
	 *         <td>작업이 중복되어 있어서 듀얼 처리가 불가능</td>
	 *         </tr>
	 *         </table>
	 */
	public int dataRestoreAsync(String uri, String filePath, boolean isReplace,
			UTonBRSDataRestoreListener dataestoreListener) {
		UTBRSUtil.LogD("dataRestoreAsync uri : " + uri + " restore Start");
		int result = UTBRSError.BRS_SUCCESS;
		UTBRSDataInterface dataInterface = null;
		UTBackupRestoreHandler handler = null;
		result = searchUri(uri);

		if (result == UTBRSError.BRS_SUCCESS) {
			dataInterface = mHashMap.get(uri);
			handler = mHandler.get(uri);

			// Restore never replaces a running job: it always returns 11 here. isReplace is only
			// the delete flag passed on to dataRestore.
			if (handler != null && handler.getThreadHandler().isAlive()) {
				result = UTBRSError.BRS_ALREADY_WORKING;

				return result;
			}
			handler = createBackupRestoreHandler(uri);
			// In local test mode, the caller's path is overridden with the default file.
			if (UTBRSUtil.isLocalTest()) {
				filePath = dataInterface.getDefaultFilePath();
			}

			if (mIsBatchMode) {
				if (mHandler.size() <= 1) {
					handler.restoreStart(uri, dataInterface, filePath, dataestoreListener, isReplace);
				} else {
					handler.restorePut(uri, dataInterface, filePath, dataestoreListener, isReplace);
				}

			} else {
				handler.restoreStart(uri, dataInterface, filePath, dataestoreListener, isReplace);
			}

			result = UTBRSError.BRS_SUCCESS;
		}

		return result;
	}

	/**
	 * 추가적으로 백업에 필요한 데이터를 등록합니다(콜로그 번호 포맷 변경, 이메일 확장자 변경, 캘린더 시간변경 등) <br>
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @param sInter
	 * @return <table border="1">
	 *         <tr>
	 *         <td>types</td>
	 *         <td>result</td>
	 *         </tr>
	 *         <tr>
	 *         <td>0</td>
	 *         <td>요청 성공</td>
	 *         </tr>
	 *         <tr>
	 *         <td>8</td>
	 *         <td>등록되지 않은 컨텐츠 요청</td>
	 *         </tr>
	 *         </table>
	 */
	public long setMetaData(String sURI, UTBRSMetaDataInterface sInter) {
		long nResult = 0;

		nResult = searchUri(sURI);
		if (nResult == UTBRSError.BRS_SUCCESS) {
			UTBRSDataInterface dataInterface = mHashMap.get(sURI);
			dataInterface.setMetaData(sInter);
		}

		return nResult;
	}

	/**
	 * 백업 항목의 기기 데이터 수 정보
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @return <table border="1">
	 *         <tr>
	 *         <td>types</td>
	 *         <td>result</td>
	 *         </tr>
	 *         <tr>
	 *         <td>0</td>
	 *         <td>요청 성공</td>
	 *         </tr>
	 *         <tr>
	 *         <td>8</td>
	 *         <td>등록되지 않은 컨텐츠 요청</td>
	 *         </tr>
	 *         </table>
	 */

	public long getBackupCount(String sURI) {
		long nResult = 0;

		// The same long carries either code 8 or the count itself, so the value alone does not
		// tell an unregistered uri from a count of 8.
		nResult = searchUri(sURI);
		if (nResult == UTBRSError.BRS_SUCCESS) {
			UTBRSDataInterface dataInterface = mHashMap.get(sURI);
			nResult = dataInterface.getBackupCount();
		}
		return nResult;
	}

	/**
	 * 백업된 항목의 복원 데어터 수 정보
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @param sFilePath
	 *            : 파일 패스
	 * @return <table border="1">
	 *         <tr>
	 *         <td>types</td>
	 *         <td>result</td>
	 *         </tr>
	 *         <tr>
	 *         <td>0</td>
	 *         <td>요청 성공</td>
	 *         </tr>
	 *         <tr>
	 *         <td>8</td>
	 *         <td>등록되지 않은 컨텐츠 요청</td>
	 *         </tr>
	 *         </table>
	 */
	public long getRestoreCount(String sURI, String sFilePath) {
		long nResult = 0;

		nResult = searchUri(sURI);
		if (nResult == UTBRSError.BRS_SUCCESS) {
			UTBRSDataInterface dataInterface = mHashMap.get(sURI);
			// A null path means the data set's default file.
			if (sFilePath == null) {
				sFilePath = dataInterface.getDefaultFilePath();
			}

			nResult = dataInterface.getRestoreCount(sFilePath);
		}
		return nResult;
	}

	/**
	 * 파라미터에 등록된 파일을 암호화한다.
	 * 
	 * @param sFilePath
	 *            : 암호화할 파일패스(풀패스)
	 * @return 암호화된 파일패스(*.crypto)
	 */
	public String encryptAes(String sFilePath) {
		// Encrypts the whole file into sFilePath + ".crypto", e.g. "a.db" becomes "a.db.crypto".
		// Returns null for a size of 0 or less, and still returns the output path if an
		// IOException is caught.
		String filePath = "";
		int readLen = 0;

		byte[] buffer = null;
		byte[] outBuffer = null;
		FileInputStream stream = null;
		FileOutputStream streamWriter = null;
		filePath = sFilePath + ".crypto";
		// The output is opened in append mode below, so an earlier .crypto file must be deleted
		// first, or the new ciphertext would be appended to it.
		UTBRSUtil.removeFile(filePath);
		readLen = Integer.parseInt(UTBRSUtil.getFileSize(sFilePath));

		if (readLen <= 0) {
			return null;
		}
		try {
			stream = UTBRSUtil.fileOpenForRead(sFilePath);
			streamWriter = UTBRSUtil.fileOpenForWrite(filePath, true);
			// The whole file is held in one buffer sized from getFileSize, which must parse as an
			// int.
			buffer = new byte[readLen];
			readLen = stream.read(buffer, 0, readLen);
			UTBRSUtil.LogD("[bytesRead:" + readLen + "]");
			UTBRSUtil.LogD("[buffer:" + buffer + "]");
			outBuffer = UTBRSUtil.encryptAES(mContext, buffer);
			UTBRSUtil.LogD("[outBuffer:" + outBuffer + "]");
			streamWriter.write(outBuffer);
			stream.close();
			streamWriter.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return filePath;
	}

	/**
	 * 파라미터에 등록된 파일을 복호화한다. 파라미터 파일의 확장자를 *.crypto로 넣이야 한다.
	 * 
	 * @param sFilePath
	 *            : 복호화할 파일패스 (풀패스)
	 * @return 복호화된 파일패스
	 */
	public String decryptAes(String sFilePath) {
		String filePath = "";
		int index = 0;
		int readLen = 0;

		byte[] buffer = null;
		byte[] outBuffer = null;
		FileInputStream stream = null;
		FileOutputStream streamWriter = null;
		// Strips the last extension, e.g. "a.db.crypto" becomes "a.db". sFilePath must contain a
		// dot, or substring throws with index -1.
		index = sFilePath.lastIndexOf(".");

		filePath = sFilePath.substring(0, index);
		UTBRSUtil.LogD("[path:" + filePath + "]");
		UTBRSUtil.removeFile(filePath);
		readLen = Integer.parseInt(UTBRSUtil.getFileSize(sFilePath));

		if (readLen <= 0) {
			return null;
		}
		try {
			stream = UTBRSUtil.fileOpenForRead(sFilePath);
			streamWriter = UTBRSUtil.fileOpenForWrite(filePath, true);
			// If either stream fails to open, nothing is written, but the output path is still
			// returned.
			if (stream != null && streamWriter != null) {
				buffer = new byte[readLen];
				readLen = stream.read(buffer, 0, readLen);
				UTBRSUtil.LogD("[bytesRead:" + readLen + "]");
				outBuffer = UTBRSUtil.decryptAES(mContext, buffer);
				streamWriter.write(outBuffer);
				stream.close();
				streamWriter.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return filePath;
	}

	/**
	 * 백업 및 복원시 이용되는 기본 패스를 반환한다.
	 * 
	 * @param sURI
	 *            : 백업 및 복원에 사용할 데이터를 갖는
	 * @return : 등록된 uri의 default 파일 패스
	 */
	public String getDefaultPath(String sURI) {
		String filePath = null;
		long nResult = 0;

		nResult = searchUri(sURI);
		if (nResult == UTBRSError.BRS_SUCCESS) {
			UTBRSDataInterface dataInterface = mHashMap.get(sURI);
			filePath = dataInterface.getDefaultFilePath();
		}

		return filePath;
	}

	
	@Override
	public void onComplete(String uri, int mode, int result) {
		// Removes the finished job first, so the first remaining entry in the LinkedHashMap is the
		// next queued one. Batch mode starts exactly one job, in insertion order, keeping jobs
		// sequential. The finished job's mode decides whether the next one starts as backup or
		// restore.
		mHandler.remove(uri);
		if (mIsBatchMode) {
			for (String nextUri : mHandler.keySet()) {
				UTBackupRestoreHandler handler = mHandler.get(nextUri);
				if (mode == UTBackupRestoreHandler.MODE_BACKUP) {

					handler.backupStart();
				} else {
					handler.restoreStart();
				}

				break;
			}
		}
	}

	

	private UTBackupRestoreHandler createBackupRestoreHandler(String uri) {
		// Thread name ends with the uri, e.g.
		// "lg.uplusbox.UBoxTools.BRService.handlerthread.BRS_SMS".
		HandlerThread thread = new HandlerThread(
				UTBackupRestoreHandler.BACKUP_MANAGER_HANDLER_THREAD + "." + uri);
		// Must start before the handler is built, because the handler constructor takes
		// thread.getLooper(), which has no looper until the thread runs.
		thread.start();
		UTBackupRestoreHandler handler = new UTBackupRestoreHandler(thread, this);
		// Replaces any earlier handler stored for this uri.
		mHandler.put(uri, handler);
		return handler;
	}

	/**
	 * Returns 0 if the uri is registered, otherwise 8.
	 */
	private int searchUri(String sURI) {

		int result = UTBRSError.BRS_SUCCESS;
		UTBRSDataInterface dataInterface = null;
		dataInterface = mHashMap.get(sURI);

		if (dataInterface == null)
			result = UTBRSError.BRS_NOT_FOUND_URI;

		return result;
	}

	/**
	 * mkdir creates only the last path level, so each save directory's parent must already exist.
	 * The root is created first for that reason, and mkdir failures are ignored.
	 */
	private void makeDirectory() {
		String dir = UTBRSUtil.getRootPath(mContext);

		File file = new File(dir);
		if (!file.isDirectory()) {
			file.mkdir();
		}

		for (String strUri : mHashMap.keySet()) {
			dir = mHashMap.get(strUri).getSaveDirectory();

			UTBRSUtil.LogD("[dir:" + dir + "]");
			file = new File(dir);
			if (!file.isDirectory()) {
				file.mkdir();
			}
		}
	}
	
}
