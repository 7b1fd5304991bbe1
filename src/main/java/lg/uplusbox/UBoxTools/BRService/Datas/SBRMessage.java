/*
 * Combines the SMS, MMS and RCS backup and restore workers into one message data type that writes
 * to a single backup file. getBackupCount stores per-type totals, which later size the progress
 * and choose the file name in getDefaultFilePath. dataBackup runs SMS, then MMS, then RCS;
 * dataRestore runs RCS, then MMS, then SMS. Each worker reports to the shared listeners below. The
 * listeners add the counts of types already finished, so callers see one running progress figure.
 * They also create empty tables for types that saved nothing, and send the completion and metadata
 * results under BRS_MESSAGE.
 */
package lg.uplusbox.UBoxTools.BRService.Datas;

import android.content.Context;
import android.telephony.TelephonyManager;

import lg.uplusbox.UBoxTools.BRService.Data.UTBRSData;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSParser;
import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataBackupListener;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataRestoreListener;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.Utils.UBLog;

/**
 * Built only through getInstance, so one shared object holds the per-run counters that the
 * listeners and the backup and restore methods read and reset.
 */
public class SBRMessage extends UTBRSData {
	/**
	 * Subfolder appended to the root path by getSaveDirectory and getDefaultFilePath.
	 */
	public static final String DEFAULT_PATH = "/message";

	/**
	 * Key sent on every outward progress, completion and metadata event, whichever sub-type raised
	 * it; also the base of the backup file name.
	 */
	public static final String BRS_CONTENT_URI = "BRS_MESSAGE";

	// Instance
	private static SBRMessage mSBRMessage = null;
	// MetaData
	private UTBRSMetaDataInterface mMetaData = null;
	// Backup Path
	private String mBackupPath = null;
	// SBRMms Object
	private SBRMms mMms = null;
	// SBRSms Object
	private SBRSms mSms = null;
	// SBRRcs Object
	private SBRRcs mRcs = null;
	/**
	 * Per-type item counts set by getBackupCount; they stay zero until it is called, and they feed
	 * mTotalCount, the metadata total and the file name suffix.
	 */
	private long mMmsTotal = 0;
	private long mSmsTotal = 0;
	private long mRcsTotal = 0;
	
	// Database
	private UTBRSDatabaseManager mDB = null;
	
	//Meta Data Object
	private UTBRSMetaDataInterface mSendMeta = null;
	
	/**
	 * Running progress counts per type within the current run, read by the listeners to offset
	 * later types; dataBackup clears only the SMS and MMS ones, while dataRestore clears all
	 * three.
	 */
	private long mSmsCount = 0;
	private long mMmsCount = 0;
	private long mRcsCount = 0;
	/**
	 * Progress maximum: the sum of the type totals on backup, or the count stored in the file's
	 * metadata on restore.
	 */
	private long mTotalCount = 0;

	private long mDeleteCount = 0;
	
	/**
	 * Number of file-delete progress events raised so far by SMS and MMS, used as offsets for the
	 * types that follow.
	 */
	private long mSmsCountForFileDelete = 0;
	private long mMmsCountForFileDelete = 0;
	/**
	 * Schema version passed to every open of the backup database.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Restore Call Back Function 
	 */
	private UTonBRSDataRestoreListener mRestoreListener = new UTonBRSDataRestoreListener() {
		// Restore runs RCS, then MMS, then SMS, so each type adds the counts of the types already
		// done; e.g. RCS ending at 10 and MMS at 4 make SMS's 3rd item report 17 of mTotalCount.
		@Override
		public void onProgress(String uri, long pos, long Count) {
			if(uri.compareTo("BRS_SMS") == 0) {
				sendRestoreOnProgress(
						BRS_CONTENT_URI,
						mTotalCount,
						Count + mRcsCount + mMmsCount);
				mSmsCount = Count;
			}
			if(uri.compareTo("BRS_MMS") == 0) {
				sendRestoreOnProgress(BRS_CONTENT_URI, mTotalCount, Count + mRcsCount);
				mMmsCount = Count;
			}
			
			if(uri.compareTo("BRS_RCS") == 0) {
				sendRestoreOnProgress(BRS_CONTENT_URI, mTotalCount, Count);
				mRcsCount = Count;
			}
		}

		@Override
		public void onComplete(String uri, int ret) {
			// SMS restores last, so its completion is the normal final result sent outward; MMS
			// and RCS completions are forwarded only on user cancel.
			UBLog.d("TAG_RCS", "Restore onComplete, Uri : " + uri + ", ret : " + ret);
			if(uri.compareTo("BRS_SMS") == 0) {
				if(ret == UTBRSError.BRS_USER_CANCEL) {
					sendRestoreOnComplete(BRS_CONTENT_URI, ret);
					return;
				}
				
				UTBRSUtil.LogD("[mRcsCount:" + mRcsCount + ", mMmsCount:" + mMmsCount + "]");
				// When SMS alone found no data or no phone number but RCS or MMS restored items,
				// the whole run is reported as success.
				if (mRcsCount + mMmsCount > 0 && ret != UTBRSError.BRS_SUCCESS) {
					if (ret == UTBRSError.BRS_HAVE_NOT_DATA || ret == UTBRSError.BRS_NOT_HAVE_PHONENUMBER) {
						ret = UTBRSError.BRS_SUCCESS;
					}
				}
				sendRestoreOnComplete(BRS_CONTENT_URI, ret);
			}

			if(uri.compareTo("BRS_MMS") == 0) {
				if(ret == UTBRSError.BRS_USER_CANCEL)
					sendRestoreOnComplete(BRS_CONTENT_URI, ret);
			}
			
			if(uri.compareTo("BRS_RCS") == 0) {
				if(ret == UTBRSError.BRS_USER_CANCEL) {
					sendRestoreOnComplete(BRS_CONTENT_URI, ret);
				}	
			}
		}
		
		@Override
		public void onProgressForFileDelete(String strPkg, long totalCount, long current) {
			// SMS delete events pass through unchanged; MMS events add the SMS event count to both
			// total and position, and RCS events add the SMS and MMS counts.
			if(strPkg.compareTo("BRS_SMS") == 0) {
				sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, totalCount, current);
				mSmsCountForFileDelete++;
			}
			if(strPkg.compareTo("BRS_MMS") == 0) {
				sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, totalCount + mSmsCountForFileDelete, current + mSmsCountForFileDelete);
				mMmsCountForFileDelete++;
			}
			
			if(strPkg.compareTo("BRS_RCS") == 0) {
				sendRestoreOnProgressForFileDelete(BRS_CONTENT_URI, totalCount + mSmsCountForFileDelete + mMmsCountForFileDelete, current + mSmsCountForFileDelete + mMmsCountForFileDelete);
			}
		}
		
	};

	/**
	 * Backup Call Back Function 
	 */
	private UTonBRSDataBackupListener mBackupListener = new UTonBRSDataBackupListener() {
		
		// Backup runs SMS, then MMS, then RCS, so progress adds the counts already finished; e.g.
		// SMS ending at 20 and MMS at 5 make RCS's 2nd item report 27 of mTotalCount.
		@Override
		public void onProgress(String uri, long totalCount, long current) {
			UTBRSUtil.LogD("[mSmsCount:" + mSmsCount + "]");
			UTBRSUtil.LogD("[uri:" + uri + "][pos:" + current + "]");
			
			if(uri.compareTo("BRS_SMS") == 0) {
				sendBackupOnProgress(BRS_CONTENT_URI, mTotalCount, current);
				mSmsCount = current;
			}
			if(uri.compareTo("BRS_MMS") == 0) {
				sendBackupOnProgress(BRS_CONTENT_URI, mTotalCount, current + mSmsCount);
				mMmsCount = current;
			}
			
			if(uri.compareTo("BRS_RCS") == 0) {
				sendBackupOnProgress(BRS_CONTENT_URI, mTotalCount, current + mSmsCount + mMmsCount);
			}
			
			UBLog.d("TAG_RCS", "onProgress, Uri : " + uri + ", mSmsCount:" + mSmsCount + ", mMmsCount : " + mMmsCount);
		}

		@Override
		public void onComplete(String uri, int ret, UTBRSMetaDataInterface meta) {
			UBLog.d("TAG_RCS", "Backup onComplete, Uri : " + uri + ", ret : " + ret);
			UTBRSUtil.LogD("[uri:" +uri + "]");
			UTBRSUtil.LogD("[ret:" +ret + "]");
			long max = 0;
			// SMS and MMS completions go outward only for results other than success or no data;
			// otherwise the outcome waits for RCS, whose completion is always sent.
			if(uri.compareTo("BRS_SMS") == 0) {
				if (ret != UTBRSError.BRS_SUCCESS && ret != UTBRSError.BRS_HAVE_NOT_DATA) {
					sendBackupOnComplete(BRS_CONTENT_URI, ret, meta);
				}	
			}
			
			if(uri.compareTo("BRS_MMS") == 0) {
				UTBRSUtil.LogD("[mSmsCount:" + mSmsCount + "]");
				// If no SMS item was saved, an empty SMS main table is created in the backup file
				// so the file still holds that table.
				if(mSmsCount < 1) {
					UTBRSDatabaseManager db = UTBRSParser.openDBForWrite(mContext, mBackupPath, DATABASE_VERSION);
					UTBRSParser.createTable(db, mSms.getMainTableName(), mSms.getMainField());
					UTBRSParser.closeDB(db);
				}
				
				if (ret != UTBRSError.BRS_SUCCESS && ret != UTBRSError.BRS_HAVE_NOT_DATA) {
					sendBackupOnComplete(BRS_CONTENT_URI, ret, meta);
				}	
			}
			
			if(uri.compareTo("BRS_RCS") == 0) {
				// Likewise, empty MMS main and recipient tables are created when no MMS item was
				// saved.
				if(mMmsCount < 1) {
					UTBRSDatabaseManager db = UTBRSParser.openDBForWrite(mContext, mBackupPath, DATABASE_VERSION);
					UTBRSParser.createTable(db, mMms.getMainTableName(), mMms.getMainField());
					UTBRSParser.createTable(db, mMms.getRecipientTableName(), mMms.getRecipientField());
					UTBRSParser.closeDB(db);					
				}
				
				// If RCS found no data or no phone number but SMS or MMS saved items, metadata is
				// written with the SMS plus MMS total (e.g. 20 + 5 = 25), the journal file is
				// removed, and success is reported.
				if (mSmsCount + mMmsCount > 0 && ret != UTBRSError.BRS_SUCCESS) {
					if (ret == UTBRSError.BRS_HAVE_NOT_DATA || ret == UTBRSError.BRS_NOT_HAVE_PHONENUMBER) {
						ret = UTBRSError.BRS_SUCCESS;
						mDB = UTBRSParser.openDBForWrite(mContext, mBackupPath, DATABASE_VERSION);
						max = mSmsTotal + mMmsTotal;
						UTBRSUtil.LogD("mSmsTotal: "+ mSmsTotal +", mMmsTotal: "+ mMmsTotal);
						UTBRSUtil.LogD("[max:" + max + "]");
						mSendMeta = createMetaData(mMetaData, mBackupPath, max, UTBRSUtil.getCurrentDate());
						UTBRSParser.makeMetaData(mDB, mContext, mSendMeta);
						sendBackupOnAppendToMeta(BRS_CONTENT_URI, mDB, mSendMeta);
						
						UTBRSParser.closeDB(mDB);
						UTBRSUtil.removeJournalFile(mBackupPath);
					}
				}
				
				// Sent on every RCS completion, carrying whatever metadata this object last built,
				// either in this branch or in onAppendToMeta.
				sendBackupOnComplete(BRS_CONTENT_URI, ret, mSendMeta);
			}
		}

		@Override
		public void onAppendToMeta(String uri, UTBRSDatabaseManager db,	UTBRSMetaDataInterface meta) {
			UTBRSUtil.LogD("[onAppendToMeta]");
			UBLog.d("TAG_RCS", "Backup onAppendToMeta, Uri : " + uri);
			long max = 0;
			// After SMS data is written, the MMS and RCS tables are created empty in the same
			// database, so they exist even if those types add nothing.
			if(uri.compareTo("BRS_SMS") == 0) {
				UTBRSUtil.LogD("[onAppendToMeta:Create Dummy Table]");
				UTBRSParser.createTable(db, mMms.getMainTableName(), mMms.getMainField());
				UTBRSParser.createTable(db, mMms.getRecipientTableName(), mMms.getRecipientField());
				
				UTBRSParser.createTable(db, mRcs.getMainTableName(), mRcs.getMainField());
				UTBRSParser.createTable(db, mRcs.getFileTableName(), mRcs.getFileField());
			}
			
			// RCS is the last type, so metadata is written here with the sum of all three totals
			// (e.g. 20 + 5 + 2 = 27) and passed outward with the database before it is closed.
			if(uri.compareTo("BRS_RCS") == 0) {
				mDB = UTBRSParser.openDBForWrite(mContext, mBackupPath, DATABASE_VERSION);
				max = mMmsTotal + mSmsTotal + mRcsTotal; 
				UTBRSUtil.LogD("[mMmsTotal:" + mMmsTotal + "]");
				UTBRSUtil.LogD("[mSmsTotal:" + mSmsTotal + "]");
				UTBRSUtil.LogD("[mRcsTotal:" + mRcsTotal + "]");
				UTBRSUtil.LogD("[max:" + max + "]");
				UBLog.d("TAG_RCS", "mMmsTotal : " + mMmsTotal +", mSmsTotal : " + mSmsTotal + ", mRcsTotal : " + mRcsTotal);
				mSendMeta = createMetaData(mMetaData, mBackupPath, max, UTBRSUtil.getCurrentDate());
				UTBRSParser.makeMetaData(mDB, mContext, mSendMeta);
				sendBackupOnAppendToMeta(BRS_CONTENT_URI, mDB, mSendMeta);
				
				UTBRSParser.closeDB(mDB);
			}
			
		}
	};
	
	/**
	 * Construtor
	 * 
	 * @param context
	 */
	private SBRMessage(Context context) {
		// All three workers get the same two listeners, so every type reports through them and
		// updates the counters they share.
		super(context);
		
		mMms = new SBRMms(context);
		mSms = new SBRSms(context);
		mRcs = new SBRRcs(context);
		
		// Back Listener setting.
		mMms.setOnBackupListener(mBackupListener);
		mSms.setOnBackupListener(mBackupListener);
		mRcs.setOnBackupListener(mBackupListener);

		// Restore Listener Setting
		mMms.setOnRestoreListener(mRestoreListener);
		mSms.setOnRestoreListener(mRestoreListener);
		mRcs.setOnRestoreListener(mRestoreListener);
	}
	
	/**
	 * SBRMessage
	 * 
	 * Get SBRMessage Instance
	 * 
	 * @param context
	 * @return SBRMessage Instance
	 */
	public static SBRMessage getInstance(Context context) {
		// Instance Check
		if (mSBRMessage == null) {
			// Object Create
			mSBRMessage = new SBRMessage(context);
		}
		
		// The context is used only when the first instance is created; later calls return the
		// stored object whatever context they pass.
		return mSBRMessage;
	}
	
	/**
	 * release 
	 * release SBRMessage Object
	 */
	public void release() {
		// Clears only the static reference; the next getInstance builds new workers.
		mSBRMessage = null;
	}

	/*
	 * (non-Javadoc)
	 * @see lg.uplusbox.UBoxTools.BRService.Data.UTBRSData#dataBackup(java.lang.String)
	 */
	@Override
	public int dataBackup(String path) {
		// Expects getBackupCount to have run first, because mTotalCount is summed from the totals
		// it stored.
		mSmsCount = 0;
		mMmsCount = 0;

		int mmsRet = 0;
		int smsRet = 0;
		int rcsRet = 0;
		int ret = UTBRSError.BRS_SUCCESS;
		mBackupPath = path;
		mTotalCount = mSmsTotal + mMmsTotal + mRcsTotal;
		
		// Writes SMS first; when its result is 14 or 5, the other two types are not run and their
		// results stay 0.
		smsRet = mSms.dataBackup(path, false);
		// MMS and RCS are only backed up when the SMS backup went on
		if( (smsRet != 14) && (smsRet != 5) ) {
			mmsRet = mMms.dataBackup(path, false);
			rcsRet = mRcs.dataBackup(path, false);
		}
		// All three returning 15 becomes BRS_HAVE_NOT_DATA. If none returned 15 and at least one
		// returned 5, the result is BRS_FILE_CREATE_FAIL. Any other mix stays BRS_SUCCESS.
		if (smsRet == 15
				&& mmsRet == 15
				&& rcsRet == 15) {
			ret = UTBRSError.BRS_HAVE_NOT_DATA;
		} else if (smsRet != 15
				&& mmsRet != 15
				&& rcsRet != 15 && (smsRet == 5
						|| mmsRet == 5
						|| rcsRet == 5)) {
			ret = UTBRSError.BRS_FILE_CREATE_FAIL;
		}
		
		UBLog.e("TAG_RCS", "Backup Result, " 
				+ " sms: " + smsRet
				+ ", mms: " + mmsRet 
				+ ", rcs: " + rcsRet);
		return ret;
	}


	/*
	 * (non-Javadoc)
	 * @see lg.uplusbox.UBoxTools.BRService.Data.UTBRSData#dataRestore(java.lang.String, boolean)
	 */
	@Override
	public int dataRestore(String path, boolean isDeleteAndRestore) {
		// A null path reports no data through the listener as well as in the return value, after
		// the pause from setSleep(100).
		if(path == null) {
			UTBRSUtil.setSleep(100);
			sendRestoreOnComplete(BRS_CONTENT_URI, UTBRSError.BRS_HAVE_NOT_DATA);
			return UTBRSError.BRS_HAVE_NOT_DATA;
		}
		int mmsRet = 0;
		int smsRet = 0;
		int rcsRet = 0;
		int ret = UTBRSError.BRS_SUCCESS;
		mSmsCountForFileDelete = 0;
		mSmsCount = 0;
		mMmsCountForFileDelete = 0;
		mMmsCount = 0;
		mRcsCount = 0;
		
		// The progress maximum comes from the total count stored in the file's metadata.
		mTotalCount = getRestoreCount(path);
		
		// Existing data of all three types is deleted once here; the flag is then cleared so the
		// workers restore without deleting again.
		if(isDeleteAndRestore == true) {
			mSms.deleteData();
			mMms.deleteData();
			mRcs.deleteData();
			isDeleteAndRestore = false;
		}
		rcsRet = mRcs.dataRestore(path, isDeleteAndRestore);
		// If the RCS restore was cancelled, MMS and SMS are skipped and their results stay 0.
		if( !SBRRcs.mUserCancel ) {
			mmsRet = mMms.dataRestore(path, isDeleteAndRestore);
			smsRet = mSms.dataRestore(path, isDeleteAndRestore);
		}
		
		UBLog.e("TAG_RCS", "Restore Result, " 
				+ " sms: " + smsRet
				+ ", mms: " + mmsRet 
				+ ", rcs: " + rcsRet);
		// When no result equals 15, the first nonzero of SMS, MMS and RCS is returned; e.g. SMS 0,
		// MMS 0, RCS 3 gives 3. If any result is 15, the run is reported as success.
		if (smsRet != 15
				&& mmsRet != 15
				&& rcsRet != 15) {
			ret = smsRet;
			if (smsRet == 0) {
				if (mmsRet != 0) {
					ret = mmsRet;
				} else {
					ret = rcsRet;
				}
			}
		} else {
			ret = UTBRSError.BRS_SUCCESS;
		}
		
		// A cancel flag on any worker overrides every other result.
		if (SBRSms.mUserCancel || SBRMms.mUserCancel || SBRRcs.mUserCancel) {
			ret = UTBRSError.BRS_USER_CANCEL;
		}
		
        // The file at path is removed after every restore with a non-null path, whatever the
        // result.
        UTBRSUtil.removeFile(path);
		return ret;
	}


	/*
	 * (non-Javadoc)
	 * @see lg.uplusbox.UBoxTools.BRService.Data.UTBRSData#getDefaultFilePath()
	 */
	@Override
	public String getDefaultFilePath() {
		// With no phone number the suffix is _SM. Otherwise, all three totals above zero give
		// _ALL; failing that, MMS items give _MM, RCS items give _RC, and anything else gives _SM.
		// For example, totals of SMS 5, MMS 0 and RCS 2 give _RC. This depends on the totals from
		// getBackupCount.
		String strPhonNumber = null;
		String strFileName = BRS_CONTENT_URI;
		
		TelephonyManager tmgr = ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE));
		if (tmgr != null) {
			strPhonNumber  = tmgr.getLine1Number(); 
		} else {
			strPhonNumber = null;
		}

		if (strPhonNumber == null || strPhonNumber.length() < 1) {
			//Number not exist.
			strFileName = strFileName + "_SM";
		} else {
			if(mSmsTotal > 0 && mMmsTotal > 0 && mRcsTotal > 0) {
				strFileName = strFileName + "_ALL";
			} else {				
				if (mMmsTotal > 0) {
					strFileName = strFileName + "_MM";
				} else if (mRcsTotal > 0) {
					strFileName = strFileName + "_RC";
				} else {				
					strFileName = strFileName + "_SM";
				}
			}
		}
		// After makeFileName, the file name is taken from FileNameWithTime and prefixed with the
		// root and message folder; the full path is also kept in mBackupPath.
		UTBRSUtil.makeFileName(strFileName);
		
		mBackupPath = UTBRSUtil.FileNameWithTime.getFileNameAppendExt();
		mBackupPath = UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH + "/" + mBackupPath;		
		
		return mBackupPath;
	}


	/*
	 * (non-Javadoc)
	 * @see lg.uplusbox.UBoxTools.BRService.Data.UTBRSData#getSaveDirectory()
	 */
	@Override
	public String getSaveDirectory() {
		return UTBRSUtil.getRootPath(mContext) + DEFAULT_PATH;
	}

	/**
	 * return Message Data Count is Sms + Mms + Rcs count
	 */
	@Override
	public long getBackupCount() {
		// Stores each type's count for later use by dataBackup and getDefaultFilePath, then
		// returns their sum.
		mMmsTotal = mMms.getBackupCount();
		mSmsTotal = mSms.getBackupCount();
		mRcsTotal = mRcs.getBackupCount();
		
		return (mMmsTotal + mSmsTotal + mRcsTotal);
	}

	@Override
	public long getRestoreCount(String path) {
		// Reads brsMetaTotalCount from the meta table of the backup file at path.
		long cnt = UTBRSParser.getCount(mContext, path, "meta", "brsMetaTotalCount", DATABASE_VERSION);
		UTBRSUtil.LogD("[cnt:"+ cnt +"]");
		return cnt;
	}


	/*
	 * (non-Javadoc)
	 * @see lg.uplusbox.UBoxTools.BRService.Interface.UTBRSDataBackupInterface#setMetaData(lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface)
	 */
	@Override
	public void setMetaData(UTBRSMetaDataInterface meta) {
		// Kept as the base for the metadata built when a backup completes.
		mMetaData = meta;		
	}

	@Override
	public int dataCancel() {
		// Forwards the cancel to all three workers and returns 0 whatever they do.
		mMms.dataCancel();
		mSms.dataCancel();
		mRcs.dataCancel();
		UTBRSUtil.LogD("dataCancel");
		return 0;
	}
}
