/*
 * Backs up device contacts to a server contact group and restores server contacts onto the device,
 * through one shared singleton that runs one job at a time, tracked by workType. A manual upload
 * asks the server which stored contact seqs need updating; a regular upload first checks or
 * creates the server group. Both then run UBoxUploadTask to extract vcards, and the nested handler
 * sends them in batches of up to 200, starting each next batch when the server confirms the
 * previous one. A download parses the given vcards on a background task and imports them.
 * Progress, completion and failure go through the handler, which updates the notification and
 * forwards each message to the UI and service handlers.
 */
package lg.uplusbox.ContactDiary.contact.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.ContactDiary.common.CdEntryActivity;
import lg.uplusbox.ContactDiary.common.CdNotificationProgress;
import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.contact.activity.CdContactGroupListActivity;
import lg.uplusbox.ContactDiary.contact.activity.CdContactUploadProgressActivity;
import lg.uplusbox.ContactDiary.contact.database.CdContactDBManager;
import lg.uplusbox.ContactDiary.contact.util.CdContactData;
import lg.uplusbox.ContactDiary.contact.util.CdContactsManager;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrDownloadInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrSeqInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupSeqInfoSet;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdHostApis;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkCtrl;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Contact backup, restore Class
public class CdContactUpDownManager {

	/** Work status none*/
	public static final int WORK_NONE = 0;
	
	/** Work status upload*/
	public static final int WORK_UPLOAD = 1;
	
	/** Work status download*/
	public static final int WORK_DOWNLOAD = 2;
	
	/**
	 * Work status for the automatic upload, which checks or creates the server group before
	 * extracting contacts.
	 */
	public static final int WORK_REGULAR_UPLOAD = 3;
	
	/**
	 * Evaluated in long arithmetic because of the L suffix: 100 * 1024 * 1024 = 104,857,600 bytes.
	 */
	public static final long UPLOAD_MINIMUM_SIZE = 100 * 1024 * 1024L; 
	/**
	 * 500 * 1024 * 1024 = 524,288,000 bytes, also computed as a long.
	 */
	public static final long DOWNLOAD_MINIMUM_SIZE = 500 * 1024 * 1024L; 

	/**
	 * Lazily created by getInstance and cleared by onDestroy only while no work is running.
	 */
	private static CdContactUpDownManager instance = null;
	
	/** To mapping with database table's column.  */
	static final private String[] LOCAL_CONTACT_PROJECTION = new String[]{
	    "group_seq",
	    "contact_id",
	    "contact_seq",
	    "last_modfiy"
	};
	
	/**
	 * Index in contactList of the next vcard to send; addContactListToServer advances it by the
	 * number of entries it examined.
	 */
	private int mPosition;
	private String mContentText;
	private boolean isDataExtractComplete;
	private int  mPriPosition;
	/**
	 * Device contact count read when a manual upload starts.
	 */
	private int mTotalCount;
	
	/**
	 * Server vcards for the current download, read by UBoxDownloadContactTask in list order.
	 */
	ArrayList<CdContactAddrDownloadInfoSet> mDownloadList;
	/**
	 * Server group seq of the current job; it is null at the start of a regular upload until the
	 * server group check sets it.
	 */
	String mGroupSeq;
	
	/**
	 * Filled by UBoxUploadTask from the local table and keyed by a vcard's contactSeq; a hit marks
	 * a contact that was already uploaded.
	 */
	HashMap<String, String> mUploadedContactList;
	
	/**  Network controller instance */
	UBMNetworkCtrl mNetworkCtrl = null;
	
	/** contact uploader / downloader  */
	CdContactsManager mContactMannager;
	
	/** Context */
	Context	mContext;

	/** Main Thread Handler */
	Handler mUIHandler;
	
	/** Service Thread Handler */
	Handler mServiceHandler;
	
	/** Check backup complete */
	private boolean isCompleteUpload = false;
	/** Handler for up/down work messages */
	CdContactUpDownHandler contactUpDownHandler;
	
	/** Work Type */
	private int workType = WORK_NONE;
	
	/**
	 * Set to false when a manual upload starts; no shown code reads it.
	 */
	private boolean isRegularUploading = false;
	
	/**
	 * One-based index into the device's Google accounts that restored contacts are saved under; 0
	 * leaves the account unset.
	 */
	int mAccountType = 0;
	
	/** Contact seqs the server reported as needing update, with their update time */
	HashMap<String, String> mNeedUpdateList = new HashMap<String, String>();
	
	/**
	 * Progress notification with id 101; each job start replaces it, and setCompleteNotification
	 * rewrites it when the job ends.
	 */
	private CdNotificationProgress mNotificationProgress;
	
	/**
	 * Last progress percent, set to 100 once any job ends.
	 */
	private int mProgressStatus = 0;
	
	/**
	 * Chooses which screen the notification's pending intent opens.
	 */
	private boolean isUploadActivity = false;
	
	/** Extracted vcards to upload */
	ArrayList<CdContactVcardInfo> contactList = new ArrayList<CdContactVcardInfo>();
	
	/** Contact upload or Confirm Listener Class*/
	private UBMNetworkContentsListener mAddContactListener = new UBMNetworkContentsListener(){
		// Handles every server reply for upload work, dispatching on the API that answered. Any
		// transport error ends the job with CONTACT_COMPLETE_FAIL after one second and shows the
		// matching error text, looked up by the error's ordinal.
		@SuppressWarnings("unchecked")
		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);
			if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS){
				CdContactAddrDataSet<CdContactAddrInfoSet> contactAddrDataSet;
				CdContactAddrDataSet<CdContactAddrSeqInfoSet> contactAddrSeqDataSet;
				CdContactGroupDataSet<CdContactGroupInfoSet> cdContactGroupData;
				CdContactGroupDataSet<CdContactGroupSeqInfoSet> cdContactGroupSeqData;
				switch(netDataSet.getHostApi()){
				// Reply to a vcard batch: the returned id, seq and update time of each contact are
				// stored against mGroupSeq. Then CONTACT_DATA_SEND_SERVER is posted to send the
				// next batch or finish.
				case addresscudcontacti:
					contactAddrDataSet = (CdContactAddrDataSet<CdContactAddrInfoSet>) netDataSet.getDataSet();
					if(contactAddrDataSet != null && contactAddrDataSet.getCode() == CdHost.RES_SUCCESS){
						CdContactDBManager mDBManager = new CdContactDBManager(mContext);
						ArrayList<ContentValues> contentList = new ArrayList<ContentValues>();
						ArrayList<CdContactAddrInfoSet> contactList = contactAddrDataSet.getContactAddList();
						if(contactList != null && contactList.size() > 0){
							for(CdContactAddrInfoSet contactData : contactList ){
								ContentValues contentValues = new ContentValues();
								contentValues.put(LOCAL_CONTACT_PROJECTION[0], mGroupSeq);
								contentValues.put(LOCAL_CONTACT_PROJECTION[1], contactData.getContactAddrId());
								contentValues.put(LOCAL_CONTACT_PROJECTION[2], contactData.getContactAddrSeq());
								contentValues.put(LOCAL_CONTACT_PROJECTION[3], contactData.getContactAddrUpdateTime());
								contentList.add(contentValues);	
							}
			            
							// Each row written here is later read back by UBoxUploadTask and
							// startUploadContact to recognise contacts already uploaded.
							mDBManager.insertData(contentList);
							
							ContentValues groupValues = new ContentValues();
				            boolean isExsistGroup = false;
				            
				            ArrayList<ContentValues> groupList = mDBManager.getGroupData();
				            if(groupList != null && groupList.size() > 0){
				                for(ContentValues groupinfo : groupList){
				                    String groupSeq = groupinfo.getAsString("group_seq");
				                    if(groupSeq != null && groupSeq.equals(mGroupSeq)){
				                    	isExsistGroup = true;
				                        break;
				                    }
				                }
				            }
				            
				            // The group row's last_modfiy is set to the current time in
				            // milliseconds. The next upload uses it as the cutoff for extracting
				            // only contacts changed since then.
				            if(isExsistGroup){
				            	groupValues.put(LOCAL_CONTACT_PROJECTION[3], System.currentTimeMillis());
				            	mDBManager.updateGroupData(groupValues, mGroupSeq);
				            }else{
				                groupValues.put(LOCAL_CONTACT_PROJECTION[0], mGroupSeq);
				                groupValues.put(LOCAL_CONTACT_PROJECTION[3], System.currentTimeMillis());
				                mDBManager.insertGroupData(groupValues); 
				            }

							mDBManager.close();
						}
						
						CdUtils.sendHandleMessage(contactUpDownHandler, 0,0, CdContactUpDownHandler.CONTACT_DATA_SEND_SERVER, null);

					}else{
						CdUtils.sendMessageDelayed(contactUpDownHandler, 0,0, CdContactUpDownHandler.CONTACT_COMPLETE_FAIL, null, 1000);
						Toast.makeText(mContext, "error" + (contactAddrDataSet != null ? contactAddrDataSet.getCode() : ""), Toast.LENGTH_SHORT).show();
					}
					break;
				// Reply to the confirm request from startUploadContact: every listed seq, with its
				// update time, is recorded as needing a resend. Only then does extraction start.
				case addressconfirm:
					contactAddrSeqDataSet = (CdContactAddrDataSet<CdContactAddrSeqInfoSet>) netDataSet.getDataSet();
					if(contactAddrSeqDataSet != null && contactAddrSeqDataSet.getCode() == CdHost.RES_SUCCESS){
						ArrayList<CdContactAddrSeqInfoSet> contactAddrList = contactAddrSeqDataSet.getContactAddList();
						if (contactAddrList != null && contactAddrList.size() > 0 ) {
							for (CdContactAddrSeqInfoSet contactAddrData : contactAddrList) {
								mNeedUpdateList.put(contactAddrData.getContactAddrSeq(), contactAddrData.getContactAddrUpdateTime());
							}
						}
	
						uploadContact(mPosition);
						
					}else{
						CdUtils.sendMessageDelayed(contactUpDownHandler, 0,0, CdContactUpDownHandler.CONTACT_COMPLETE_FAIL, null, 1000);
						Toast.makeText(mContext, "error" + (contactAddrSeqDataSet != null ? contactAddrSeqDataSet.getCode() : ""), Toast.LENGTH_SHORT).show();
					}
					break;
				// Group list reply for a regular upload. With a group seq chosen, the upload
				// starts only if that seq still exists on the server; otherwise auto upload is
				// turned off and the service ends. With no seq, a new default group is created
				// only when the server has no groups at all.
				case groupsgroupi:
					cdContactGroupData = (CdContactGroupDataSet<CdContactGroupInfoSet>) netDataSet.getDataSet();
					if(cdContactGroupData != null){
						if(cdContactGroupData.getCode() == CdHost.RES_SUCCESS){
							ArrayList<CdContactGroupInfoSet> groupList = cdContactGroupData.getContactGroupList();
							if(mGroupSeq != null){
								if(groupList !=null&&groupList.size()>0){
									boolean isExsitGroup = false;
									for(int i = 0 ; i < groupList.size() ; i++){
										if(mGroupSeq.equals(groupList.get(i).getContactGroupSeq())){
											CdUtils.sendHandleMessage(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_START, null);
											isExsitGroup = true;
											uploadContact(mPosition);
											break;
										}
									}
									if(!isExsitGroup){
										CdPref.setKeyAutoUploadContactFlag(mContext, false);
										CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
									}
								}else{
									CdPref.setKeyAutoUploadContactFlag(mContext, false);
									CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
								}
							}else{
								if(groupList != null && groupList.size() >= 1){
									CdPref.setKeyAutoUploadContactFlag(mContext, false);
									CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
								}else{
									// The default name is the group-name resource formatted with
									// "1", then URL-encoded as UTF-8. If encoding fails, the
									// unencoded name is sent.
									String groupName = String.format(mContext.getResources().getString(R.string.cd_default_contact_group_name) , String.valueOf(1));
									try {
										groupName = URLEncoder.encode(groupName, "UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}

									if (mNetworkCtrl != null) {
										mNetworkCtrl.add(CdContentThread.getInstance(mContext).addContactGroup(mAddContactListener, groupName));
									} else {
										CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
									}
								}
							}
						}else{
							CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
						}
					}else{
						CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
					}
					
					break;
					
				// Reply to the group creation: the first returned seq becomes mGroupSeq and is
				// saved as the auto-upload group with the flag on and a duration of 1, then
				// extraction starts. Any missing piece ends the service instead.
				case groupcudgroupi:
					cdContactGroupSeqData = (CdContactGroupDataSet<CdContactGroupSeqInfoSet>) netDataSet.getDataSet();
					if(cdContactGroupSeqData != null){
						if(cdContactGroupSeqData.getCode() == CdHost.RES_SUCCESS){
							ArrayList<CdContactGroupSeqInfoSet> mNewGroupList = cdContactGroupSeqData.getContactGroupList();
							if(mNewGroupList != null && mNewGroupList.size() > 0){
								String groupSeq =  mNewGroupList.get(0).getContactGroupSeq();
								if(groupSeq != null){
									
									String mTitle = mContext.getResources().getString(R.string.cd_auto_upload_contact);
									mContentText = mContext.getResources().getString(R.string.cd_uploading_data_noti_msg);
									// Unlike the manual upload and download paths, this
									// notification gets a pending intent from the start.
									mNotificationProgress = new CdNotificationProgress(mContext, mTitle, mContentText, 101, getPendingIntent());
									
									CdUtils.sendHandleMessage(contactUpDownHandler, 0,0, CdContactUpDownHandler.CONTACT_SERVICE_START, null);
									
									mGroupSeq = groupSeq;
									CdPref.setKeyAutoUploadContactFlag(mContext, true);
									CdPref.setKeyContactUploadGroupSeq(mContext, mGroupSeq);
									CdPref.setKeyContactUploadDuration(mContext, 1);
									uploadContact(mPosition);
								}else{
									CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
								}
							}else{
								CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
							}
						}else{
							CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
						}
					}else{
						CdUtils.sendMessageDelayed(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null, 1000);
					}
					break;
				}
			}else{
				CdUtils.sendMessageDelayed(contactUpDownHandler, 0,0, CdContactUpDownHandler.CONTACT_COMPLETE_FAIL, null, 1000);
				Toast.makeText(mContext, UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Reads the local upload state for mGroupSeq and starts vcard extraction; its boolean result
	 * tells only whether extraction could begin.
	 */
	private class UBoxUploadTask extends AsyncTask<String, Void, Boolean>{

		/**
		 * The vcards themselves do not come back as the result. The handler receives them as
		 * CONTACT_DATA_EXTRACT_COMPLETE chunks and appends them to contactList.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			
			Boolean mReault = false;
			long mLastUpdateTime = 0;
			CdContactDBManager contactDBManager = new CdContactDBManager(mContext);
			
			String[] mSelectionGroup = new String[]{ mGroupSeq};
			String[] mField = new String[]{"contact_seq" , "contact_id"};
			// Loaded here so addContactListToServer can tell new contacts from ones uploaded
			// before; it must be set before the first batch is built.
			mUploadedContactList = contactDBManager.getDataHash(false, mField, null, mSelectionGroup);

			ArrayList<ContentValues> groupList = contactDBManager.getGroupData();
			if(groupList != null && groupList.size() > 0){

		        for(ContentValues groupInfo : groupList){
		            String groupSeq = groupInfo.getAsString("group_seq");
		            if(groupSeq != null && groupSeq.equals(mGroupSeq)){
		                // last_modfiy holds the millisecond time written after the last successful
		                // batch. A missing or unparsable value leaves the cutoff at 0, which means
		                // a full extraction.
		                String lastUpdateTime = groupInfo.getAsString("last_modfiy");
		                if(lastUpdateTime!=null){
		                    try{
		                        mLastUpdateTime = Long.parseLong(lastUpdateTime);
		                    }catch(NumberFormatException e){
		                    }
		                }
		                break;
		            }
		        }
		    }

			// Extract only contacts changed since the last upload where the platform supports it
			if (mLastUpdateTime > 0 ) {
				// The cutoff is used only above API 17 (JELLY_BEAN_MR1); older devices and first
				// uploads extract every contact.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
					mReault = mContactMannager.getContactListAsVcard(mLastUpdateTime);
				} else {
					mReault = mContactMannager.getContactListAsVcard();
				}
			} else {
				mReault = mContactMannager.getContactListAsVcard();
			}

			return mReault;
		}
	}
	
	/**
	 * Imports the vcards in mDownloadList into device contacts and records each in the local table
	 * under mGroupSeq, reporting progress in whole percent.
	 */
	private class UBoxDownloadContactTask extends AsyncTask<String, Void, Boolean>{

		/**
		 * Progress is i divided by (size / 100). With 250 vcards the step is 2.5, so i = 5 gives 2
		 * and the last index, 249, gives 99. With 4 vcards the step is 0.04, so the reports jump
		 * to 25, 50 and 75. A message goes out only when the percent rises.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			int nPriPercent = 0;
			int mMax = mDownloadList.size();
			float percent = mMax / 100.0f;
			CdContactDBManager mDBManager = new CdContactDBManager(mContext);
			ArrayList<ContentValues> contentList = new ArrayList<ContentValues>();
			
			//Vcard convert util
			mContactMannager.setGroupHashMap();
			// The account is used only if that many Google accounts exist. For example,
			// mAccountType 2 needs at least two and picks accounts[1].
			if (mAccountType > 0) {
				AccountManager manager = AccountManager.get(mContext);
		    	Account[] accounts = manager.getAccountsByType( "com.google" );
	    		if (accounts.length >=  mAccountType) {
	    			mContactMannager.setAccountInfo(accounts[mAccountType - 1].name, accounts[mAccountType - 1].type);
	    		}
			}
			
			for (int i=0; i< mDownloadList.size(); i++) {
				BufferedReader mBufReader = new BufferedReader(
						new StringReader(mDownloadList.get(i).getContactAddrVcard()));
				// An IOException on any vcard ends the task with false. Contacts already imported
				// stay on the device, but none of the collected rows reach the local table,
				// because insertData runs only after the loop.
				try {
					//parsing contact 
					CdContactData contactData = mContactMannager.extractContactFormVcard(mBufReader);
					
					//delete existing contact before updating it
					if ("U".equalsIgnoreCase(mDownloadList.get(i).getContactAddrType())) {
						// Type "U" marks an update: the device contact at the parsed rowID and the
						// local row for this seq are deleted before the vcard is imported again as
						// a new contact.
						ArrayList<String> contactIds = new ArrayList<String>();
						mContactMannager.deleteContact(contactData.rowID);
						contactIds.add(mDownloadList.get(i).getContactAddrSeq());
						mDBManager.deleteData(contactIds);
					} 
					
					//save contact
					int nRowId = mContactMannager.importContact(contactData);
					// Stores the new device row id against the server seq and update time so later
					// uploads can match this contact.
					ContentValues contentValues = new ContentValues();
					contentValues.put(LOCAL_CONTACT_PROJECTION[0], mGroupSeq);
					contentValues.put(LOCAL_CONTACT_PROJECTION[1], nRowId);
					contentValues.put(LOCAL_CONTACT_PROJECTION[2], mDownloadList.get(i).getContactAddrSeq());
					contentValues.put(LOCAL_CONTACT_PROJECTION[3], mDownloadList.get(i).getContactUpdateTime());
					contentList.add(contentValues);	
					int nPerCent = (int) (i/percent);
					if (nPriPercent < nPerCent) {
						nPriPercent = nPerCent;
						CdUtils.sendHandleMessage(contactUpDownHandler, nPerCent, 0, CdContactUpDownHandler.CONTACT_PROGRESS_UPDATE, null);
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				} 
			}
			
			// All rows are inserted in one call after every vcard has been imported.
			mDBManager.insertData(contentList);
			return true;
		}
		
	}

	/**
	 * Contact Uploader, Downloader instance 
	 * @param context
	 * @return CdContactUpDownManager
	 */
	public static CdContactUpDownManager getInstance(Context context) {
		// Not synchronized; the first caller's context is kept for the lifetime of the instance.
		if (instance == null) {
			instance = new CdContactUpDownManager(context);
		}

		return instance;
	}



	/**
	 * Constructor
	 * @param context
	 */
	public CdContactUpDownManager(Context context) {
		// The contacts manager reports to the same handler that this class uses for its own
		// messages.
		mContext = context;
		mPosition = 0;
		
		contactUpDownHandler = new CdContactUpDownHandler();
		mContactMannager = new CdContactsManager(mContext);
		mContactMannager.setHander(contactUpDownHandler);
		
	}

	/**
	 * Starts a manual upload to groupSeq. It is allowed while idle or during another manual
	 * upload, in which case position and extraction state are reset. Any other running job gets
	 * CONTACT_SERVICE_RUNNIG.
	 */
	@SuppressLint("NewApi")
	public void startUploadContact(String groupSeq) {
		if (workType == WORK_NONE || workType == WORK_UPLOAD) {
			
		    //	Create Notification
			String mTitle = mContext.getResources().getString(R.string.cd_upload_contact);
			mContentText = mContext.getResources().getString(R.string.cd_uploading_data_noti_msg);
			
			workType = WORK_UPLOAD;
			mPosition = 0;
			isDataExtractComplete = false;
			mGroupSeq = groupSeq;
			isRegularUploading = false;
			mNotificationProgress = new CdNotificationProgress(mContext, mTitle, mContentText, 101);
			
			// getting total contact count in local device
			mTotalCount = (int) CdContactsManager.getContactCount(mContext);
			// Reads the locally recorded contacts of this group so the server can say which of
			// them changed.
			CdContactDBManager mContactDBManager = new CdContactDBManager(mContext);	
			String[] mSelectionGroup = new String[]{ mGroupSeq};
			String[] mField = new String[]{"contact_seq" , "contact_id", "last_modfiy"};
			ArrayList<ContentValues> localContactList= mContactDBManager.getData(false, mField , "group_seq=?", mSelectionGroup, null);
			
			if (localContactList != null && localContactList.size() > 0) {
				JSONArray jsonArray =  new JSONArray();
				// Each row becomes {contactseq, updatetime}; a row that fails JSON building is
				// left out rather than aborting.
				for(ContentValues contentValues : localContactList){
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("contactseq", contentValues.getAsString("contact_seq"));
						jsonObject.put("updatetime", contentValues.getAsString("last_modfiy"));
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
					}
				}
				
				// With recorded contacts, extraction waits for the confirm reply, which fills
				// mNeedUpdateList. Without any, there is nothing to confirm and extraction starts
				// at once.
				if(jsonArray!= null && jsonArray.length() > 0){
					//Checking contact id 
					if (mNetworkCtrl != null) {
						mNetworkCtrl.add(CdContentThread.getInstance(mContext).getConfirmedContactList(mAddContactListener, jsonArray));
					} else {
						UBLog.d("pdh1008", "startUploadContact mNetworkCtrl = null");
						CdUtils.sendMessageDelayed(contactUpDownHandler, 0, 0, CdContactUpDownHandler.CONTACT_COMPLETE_FAIL, null, 1000); 
					}
					
				} else {
					uploadContact(mPosition);
				}
			} else {
				uploadContact(mPosition);
			}
		} else {
			CdUtils.sendHandleMessage(contactUpDownHandler, 0, 0, CdContactUpDownHandler.CONTACT_SERVICE_RUNNIG, null);
		}
	}

	/**
	 * Starts the automatic upload only when idle; otherwise the caller gets CONTACT_SERVICE_END.
	 * With isAgreePopup the given seq is ignored and a group is resolved or created from the
	 * server's group list.
	 */
	@SuppressLint("NewApi")
	public void startReGularUploadContact(String groupSeq, boolean isAgreePopup) {
		
		if (workType == WORK_NONE) {
		
			workType = WORK_REGULAR_UPLOAD;
			mPosition = 0;
			isDataExtractComplete = false;
			
			if (isAgreePopup) {
				mGroupSeq = null;
			} else {
				mGroupSeq = groupSeq;
			}
			
			//Check real user selected contact group remote server 
			if (mNetworkCtrl != null) {
				mNetworkCtrl.add(CdContentThread.getInstance(mContext).getContactGroupList(mAddContactListener));
			} else {
				UBLog.d("pdh1008", "startReGularUploadContact mNetworkCtrl = null");
				CdUtils.sendHandleMessage(contactUpDownHandler, 0 ,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null);
			}
		} else {
			CdUtils.sendHandleMessage(contactUpDownHandler, 0,0, CdContactUpDownHandler.CONTACT_SERVICE_END, null);
		}
	}

	/**
	 * Call downloading contact
	 * @param mGroupSeq
	 * @param mAccountType
	 * @param mDownloadList
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void startDownloadContact(String mGroupSeq, int mAccountType, ArrayList<CdContactAddrDownloadInfoSet> mDownloadList) {
		// Allowed in every state except a running regular upload. The list, group and account
		// index are stored in fields for UBoxDownloadContactTask to read.
		if (workType != WORK_REGULAR_UPLOAD) {
			this.mAccountType = mAccountType;
			String mTitle = mContext.getResources().getString(R.string.cd_download_contact);
			mContentText = mContext.getResources().getString(R.string.cd_downloading_data_noti_msg);
			mNotificationProgress = new CdNotificationProgress(mContext, mTitle, mContentText, 101);
			workType = WORK_DOWNLOAD;

			this.mDownloadList = mDownloadList;
			this.mGroupSeq = mGroupSeq;
			
			//async task for executing restore 
			UBoxDownloadContactTask task = new UBoxDownloadContactTask() {
				// Maps the task result to completion or failure, each posted one second later.
				@Override
				protected void onPostExecute(Boolean aBoolean) {
					super.onPostExecute(aBoolean);
					boolean isSucess = aBoolean;
					
					if (isSucess) {
						CdUtils.sendMessageDelayed(contactUpDownHandler, 0, 0, CdContactUpDownHandler.CONTACT_PROGRESS_COMPLETE, null, 1000);
					}else {
						CdUtils.sendMessageDelayed(contactUpDownHandler, 0, 0, CdContactUpDownHandler.CONTACT_COMPLETE_FAIL, null, 1000);
					} 
				}
			};
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From API 11 (HONEYCOMB), the thread pool executor lets this task run in parallel
				// with other AsyncTasks instead of queuing behind them.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mGroupSeq, String.valueOf(mPosition));
			} else {
				task.execute(mGroupSeq, String.valueOf(mPosition));
			}
		} else {
			CdUtils.sendHandleMessage(contactUpDownHandler, 0, 0, CdContactUpDownHandler.CONTACT_SERVICE_RUNNIG, null);			
		}
		
	}
	
	/**
	 * Overrides the work state directly, so the start methods' checks on workType follow whatever
	 * is set here.
	 */
	public void setWorkType(int mWorkTYpe) {
		workType = mWorkTYpe; 
	}

	/** Extract all local contacts as vcards for upload */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void uploadContact(int position) {
		// Vcards from a previous run are dropped so mPosition, now 0, lines up with the new
		// extraction.
		if (contactList != null) {
			if (contactList.size() > 0) {
				contactList.clear(); 
			}
		} else {
			contactList = new ArrayList<CdContactVcardInfo>();
		}
		
		//Async task for backup
		UBoxUploadTask task = new UBoxUploadTask(){
			// On success only isDataExtractComplete is set; the upload itself is driven by the
			// handler's extraction messages. A failed start ends the job as
			// CONTACT_NO_DOWNLOAD_CONTACT.
			@Override
			protected void onPostExecute(Boolean aBoolean) {
				super.onPostExecute(aBoolean);
				if (aBoolean) {
					isDataExtractComplete = true;
				}else {
					CdUtils.sendHandleMessage(contactUpDownHandler, 0,0, CdContactUpDownHandler.CONTACT_NO_DOWNLOAD_CONTACT, null);
				}
			}
			
		};
		
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mGroupSeq, String.valueOf(mPosition));
		} else {
			task.execute(mGroupSeq,  String.valueOf(position));
		}
	}
	
	private void uploadReGularContact(int mPosition) {
	}
	
	/**
	 * Setting network controller
	 * @param networkCtrl - network controller
	 */
	public void setNetworkCtrl(UBMNetworkCtrl networkCtrl) {
		// Only the first controller passed in is kept; later calls are ignored.
		if (mNetworkCtrl == null) {
			mNetworkCtrl = networkCtrl;
		}
	}
	
	/**
	 * Builds and sends one batch starting at mPosition. It examines up to 200 vcards, counting
	 * skipped ones too, then advances mPosition by that count. With 450 vcards, mPosition goes 0,
	 * 200, 400, 450.
	 */
	@SuppressWarnings("unused")
	/** send vcard list to remote server  */
	private void addContactListToServer() {
		JSONArray mGroupList = new JSONArray();
		JSONArray mContactList = new JSONArray();
		JSONObject groupData = new JSONObject();
		try {
			groupData.put(String.valueOf(CdHostApis.ReqParams.groupseq), mGroupSeq);
			mGroupList.put(groupData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (contactList != null && contactList.size() > 0) {
			int nCount = 0;
			for (int i = mPosition; i < contactList.size(); i++) {
				CdContactVcardInfo contactInfo = contactList.get(i);
				JSONObject data = new JSONObject();
				if (nCount < 200 ) {
					try {
						String mContactSeqID = mUploadedContactList.get(contactInfo.contactSeq);
						
						// A contact that was uploaded before is resent, with its seq, only if the
						// confirm reply listed that seq. If mNeedUpdateList is empty, every such
						// contact is skipped. A contact with no match is new and goes without a
						// seq.
						if (mContactSeqID != null) {
							if (mNeedUpdateList != null && mNeedUpdateList.size() > 0 ) {
								if (mNeedUpdateList.get(mContactSeqID) != null) {
									data.put(String.valueOf(CdHostApis.ReqParams.contactseq), mContactSeqID);
									data.put(String.valueOf(CdHostApis.ReqParams.contact), contactInfo.contactVcard);
									mContactList.put(data);
								} 
							}
						} else {
							data.put(String.valueOf(CdHostApis.ReqParams.contact), contactInfo.contactVcard);
							mContactList.put(data);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					nCount ++;
				} else break;
			}
			
			mPosition = mPosition + nCount;
		}
		
		
		// If the whole window was skipped, nothing is sent and CONTACT_DATA_SEND_SERVER is posted
		// after one second, so the loop still moves on to the next window or finishes.
		if (mContactList.length() > 0) {
			if (mNetworkCtrl != null) {
				mNetworkCtrl.add(CdContentThread.getInstance(mContext).addContact(mAddContactListener, mGroupList, mContactList));
			} else {
				UBLog.d("pdh1008", "addContactListToServer mNetworkCtrl = null");
				CdUtils.sendMessageDelayed(contactUpDownHandler, 0, 0, CdContactUpDownHandler.CONTACT_COMPLETE_FAIL, null, 1000); 
			}
		} else {
			CdUtils.sendMessageDelayed(contactUpDownHandler, 0, 0, CdContactUpDownHandler.CONTACT_DATA_SEND_SERVER, null, 1000); 
		}
	}
	
	//For check that this Object is doing work or not
	public int workType() {
		// Returns one of the WORK_ constants; WORK_NONE means the instance is idle.
		return workType;
	}
	
	// Setting MainUIHandler  
	public void setUIHandler(Handler mUIHandler) {
		// Receives every handled message, after the handler's own processing.
		this.mUIHandler = mUIHandler;
	}

	// Setting Service Handler
	public void setServiceHandler(Handler serviceHandler) {
		// Receives only the end-of-job messages: complete, fail, nothing to upload, service end
		// and extract fail.
		mServiceHandler = serviceHandler;
	}
	
	/**
	 * The handler overwrites this value on each progress update and when any job ends.
	 */
	public void setProgressStatus(int mProgressStatus) {
		this.mProgressStatus = mProgressStatus;
	}
	
	public int getProgressStatus() {
		return mProgressStatus;
	}
	
	/**
	 * Release instance
	 */
	public void onDestroy() {
		// A running job keeps the singleton alive, so a later getInstance returns the same busy
		// instance.
		if (instance != null) {
			if (workType == WORK_NONE) {
				instance = null;
			}
		}
	}
	
	/**
	 * Read by getPendingIntent whenever a notification's pending intent is built.
	 */
	public void setUploadActivity(boolean isUploadActivity) {
		this.isUploadActivity = isUploadActivity;
	}

	/**
	 * Set backup, restore complete notification
	 * @param isSucess - check backup fail
	 * @param handlerMsg - error type
	 */
	private void setCompleteNotification(boolean isSucess, int handlerMsg) {
		// The defaults are the manual-upload title and success text. They are overridden by
		// workType and by the message that ended the job, so callers must run this before
		// resetting workType.
		String mTitle = mContext.getResources().getString(R.string.cd_upload_contact);
		String mCompleteText = mContext.getResources().getString(R.string.cd_uploading_data_complete_msg);

		if (isSucess) {
			if (workType == WORK_DOWNLOAD) {
				mTitle = mContext.getResources().getString(R.string.cd_download_contact);
				mCompleteText = mContext.getResources().getString(R.string.cd_downloading_data_complete_msg);
				// Statistics are logged only on success: the download total, or the upload total
				// together with the auto or manual count.
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_DOWNLOAD_TOTAL);
			} else if (workType == WORK_REGULAR_UPLOAD) {
				mTitle = mContext.getResources().getString(R.string.cd_auto_upload_contact);
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_UPLOAD_TOTAL);
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_UPLOAD_AUTO);
			} else {
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_UPLOAD_TOTAL);
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CONTACT_UPLOAD_MANUAL);
			}
		} else {
			if (workType == WORK_DOWNLOAD) {
				mTitle = mContext.getResources().getString(R.string.cd_download_contact);
				if (handlerMsg == CdContactUpDownHandler.CONTACT_NO_DOWNLOAD_CONTACT){
					mCompleteText = mContext.getResources().getString(R.string.cd_contact_no_download_contact);
				} else {
					mCompleteText = mContext.getResources().getString(R.string.cd_contact_download_error);
				}
			} else {
				if (workType == WORK_REGULAR_UPLOAD) mTitle = mContext.getResources().getString(R.string.cd_auto_upload_contact);
				if (handlerMsg == CdContactUpDownHandler.CONTACT_NO_DOWNLOAD_CONTACT){
					mCompleteText = mContext.getResources().getString(R.string.cd_contact_no_download_contact);
				} else if(handlerMsg == CdContactUpDownHandler.CONTACT_DATA_EXTRACT_FAIL){
					mCompleteText = mContext.getResources().getString(R.string.cd_contact_extract_contact_fail); 
				} else {
					mCompleteText = mContext.getResources().getString(R.string.cd_contact_upload_error);
				}
			}
		}
		
		PendingIntent pendingIntent = getPendingIntent();
		// The notification is updated only if a job created one earlier.
		if (mNotificationProgress != null && pendingIntent != null) {
			mNotificationProgress.updateNotification(mTitle, mCompleteText, pendingIntent	);
		}
	}
	
	/**
	 * Create pendingIntent for notificationProgress
	 * @return PendingIntent
	 */
	private PendingIntent getPendingIntent(){
		// The intent opens the entry activity with a target screen name and the download/complete
		// flags.
		Intent intent = new Intent(mContext, CdEntryActivity.class);
		PendingIntent pendingIntent = null;
		if(!isUploadActivity){
			intent.putExtra("where", CdContactGroupListActivity.class.getName() );
		}else{
			intent.putExtra("where", CdContactUploadProgressActivity.class.getName());
		}
		
		if (workType == WORK_DOWNLOAD) {
			intent.putExtra("isDownloadMode", true);
		} else {
			intent.putExtra("isDownloadMode", false);
		}
		
		intent.putExtra("isResumeView", true);
		intent.putExtra("isComplete", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 101 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras each time.
		pendingIntent = PendingIntent.getActivity(mContext, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return pendingIntent;
	}
	
	/**
	 * Asks the contacts manager to stop extracting only while extraction is still running.
	 */
	private void stopUpdateContact() {
        if(!isDataExtractComplete){
            if(mContactMannager != null){
                mContactMannager.stopUploadContact();
            }
        }
	}

	/**
	 * Runs the upload loop and the job's end states on the thread whose looper it was created
	 * with; every message is then forwarded to mUIHandler.
	 */
	public class CdContactUpDownHandler extends Handler {
		
		/** Contact vcard list import done */
		public static final int CONTACT_DATA_EXTRACT_COMPLETE = 103;
		
		/** Update proggress status */
		public static final int CONTACT_PROGRESS_UPDATE = 104;
		
		/** Contact backup, restore done */
		public static final int CONTACT_PROGRESS_COMPLETE = 105;
		
		/** Contact upload to server done */
		public static final int CONTACT_DATA_ADD_COMPLETE = 106;
		
		/** Contact batch sent to server, continue with the next one */
		public static final int CONTACT_DATA_SEND_SERVER = 107;
		
		/** Backup, Restore error */
		public static final int CONTACT_COMPLETE_FAIL = 108;
		
		/** No contact for backup */
		public static final int CONTACT_NO_DOWNLOAD_CONTACT = 109;

		public static final int CONTACT_SERVICE_START = 110;

		public static final int CONTACT_SERVICE_END = 111;

		/** There are other works for backup, restore */
		public static final int CONTACT_SERVICE_RUNNIG = 112;
		
		public static final int CONTACT_DATA_EXTRACT_FAIL = 113;
		
		
		/**
		 * Each case updates the shared state first, then the message is passed on to the UI
		 * handler.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			
			//Local contacts extracted as vcards
			case CONTACT_DATA_EXTRACT_COMPLETE:
				// arg2 above 0 signals an extraction error; obj carries a chunk of vcards; arg1 of
				// 1 marks the last chunk.
				UBLog.d("pdh1008", "CONTACT_DATA_EXTRACT_COMPLETE = " + String.valueOf(msg.arg1));
				if (msg.arg2 > 0 ) {
					CdUtils.sendHandleMessage(contactUpDownHandler, 0,0, CONTACT_DATA_EXTRACT_FAIL, 1000);
				} else {
					ArrayList<CdContactVcardInfo> mContactVcfList = (ArrayList<CdContactVcardInfo>) msg.obj;
					if (mContactVcfList != null && mContactVcfList.size() > 0) {
						contactList.addAll(mContactVcfList);
					
						if (msg.arg1 == 1) {
							isDataExtractComplete = true;
						}
						
						// Only the first chunk starts sending. Later chunks are appended and
						// picked up by the CONTACT_DATA_SEND_SERVER loop.
						if (mPosition < 1) {
							addContactListToServer();
						}
					} else {
						// An empty last chunk with nothing pending completes the job and records
						// the upload time.
						if (msg.arg1 == 1) {
							isDataExtractComplete = true;
							CdUtils.sendHandleMessage(contactUpDownHandler, 0,0, CONTACT_PROGRESS_COMPLETE, 1000);
							CdPref.setKeyContactLastUpDateTime(mContext, System.currentTimeMillis());
						}
					}
				}
				break;
				
			case CONTACT_PROGRESS_UPDATE:
				UBLog.d("pdh1008", "CONTACT_PROGRESS_UPDATE = " + String.valueOf(msg.arg1));
				mProgressStatus = msg.arg1;
				if (workType != WORK_REGULAR_UPLOAD && workType != WORK_NONE) {
					if (mNotificationProgress != null) {
						mNotificationProgress.setProgress(msg.arg1, mContentText);
					}
				}
				break;
				
			// Clears the extracted vcards and builds the success notification while workType still
			// holds the finished job type, then marks the instance idle.
			case CONTACT_PROGRESS_COMPLETE: 
				isDataExtractComplete = false;
				mProgressStatus = 100;
				if (contactList != null && contactList.size() > 0) {
					contactList.clear();
				}
				
				setCompleteNotification(true, CONTACT_PROGRESS_COMPLETE);
				workType = WORK_NONE;
				CdUtils.sendHandleMessage(mServiceHandler, msg.arg1, msg.arg2 , msg.what, msg.obj);
				break;
				
			//Contact batch uploaded to remote server
			case CONTACT_DATA_SEND_SERVER:
				// Sends more while vcards remain past mPosition. Once all are sent, it finishes if
				// extraction is done or checks again every second until it is.
				if (contactList != null && contactList.size() >  mPosition) {
						addContactListToServer();
				} else {
					if (isDataExtractComplete) {
						CdUtils.sendHandleMessage(contactUpDownHandler, 0,0, CONTACT_PROGRESS_COMPLETE, 1000);
						CdPref.setKeyContactLastUpDateTime(mContext, System.currentTimeMillis());
					} else {
						CdUtils.sendMessageDelayed(contactUpDownHandler, 0,0, CONTACT_DATA_SEND_SERVER, null, 1000);
					}
				}
				break;
				
			//Backup error 
			case CONTACT_COMPLETE_FAIL: 
				// Stops any running extraction and reports failure; workType is reset only after
				// the notification has used it.
				UBLog.d("pdh1008", "CONTACT_COMPLETE_FAIL" );
				mProgressStatus = 100;
				stopUpdateContact();
				isDataExtractComplete = false;
				setCompleteNotification(false, CONTACT_COMPLETE_FAIL);
				workType = WORK_NONE;
				CdUtils.sendHandleMessage(mServiceHandler, msg.arg1, msg.arg2 , msg.what, msg.obj);
				break;
				
			//No backup data in Local device 
			case CONTACT_NO_DOWNLOAD_CONTACT:  
				// Ends the job with the no-contact text; the download and upload branches of
				// setCompleteNotification each have a matching message for it.
				UBLog.d("pdh1008", "CONTACT_COMPLETE_FAIL" );
				mProgressStatus = 100;
				setCompleteNotification(false, CONTACT_NO_DOWNLOAD_CONTACT);
				workType = WORK_NONE;
				CdUtils.sendHandleMessage(mServiceHandler, msg.arg1, msg.arg2 , msg.what, msg.obj);
				break;
				
			// Ends a regular upload without touching the notification; it also stops extraction if
			// it is still running.
			case CONTACT_SERVICE_END:
				workType = WORK_NONE;
				stopUpdateContact();
				isDataExtractComplete = false;
				CdUtils.sendHandleMessage(mServiceHandler, msg.arg1, msg.arg2 , msg.what, msg.obj);
				break;
				
			// workType is cleared before the notification is built.
			case CONTACT_DATA_EXTRACT_FAIL:
				workType = WORK_NONE;
				mProgressStatus = 100;
				setCompleteNotification(false, CONTACT_DATA_EXTRACT_FAIL);
				CdUtils.sendHandleMessage(mServiceHandler, msg.arg1, msg.arg2 , msg.what, msg.obj);
				break;
			}
			
			// Runs for every message, including ones no case handles, with its original arguments.
			CdUtils.sendHandleMessage(mUIHandler, msg.arg1, msg.arg2 , msg.what, msg.obj);
		}
	}
}
