/*
 * Shows the progress of uploading this device's contacts to a server contact group, or downloading
 * that group back to the device, and starts the network steps that lead into the shared
 * CdContactUpDownManager. onCreate reads the mode and group from the Intent and registers a
 * Handler with the manager. initialLayout then checks free memory and either requests the download
 * list, starts an upload (first deleting the group's server contacts when asked), or redraws saved
 * progress for a resumed screen. Network replies arrive in mGroupListListener, which chains the
 * next request by API type. Progress and outcome codes arrive as Handler messages, and these feed
 * setProgressBar.
 */
package lg.uplusbox.ContactDiary.contact.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.ContactDiary.common.CdBaseActivity;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.common.VerticalProgressBar;
import lg.uplusbox.ContactDiary.contact.data.CdContactUpDownManager;
import lg.uplusbox.ContactDiary.contact.database.CdContactDBManager;
import lg.uplusbox.ContactDiary.contact.util.CdContactsManager;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrDownloadInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrListInfoSet;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdContactUploadProgressActivity extends CdBaseActivity implements View.OnClickListener{
	/**
	 * Handler codes for this screen; the handler also accepts the manager's own outcome codes from
	 * CdContactUpDownHandler.
	 */
	public static final int CONTACT_DATA_EXTRACT_COMPLETE 					= 103;		// Handler Message - 주소록 Data 추출완료
	public static final int CONTACT_PROGRESS_UPDATE 					= 104;		// Handler Message - 주소록 UpDown 출력
	public static final int CONTACT_PROGRESS_COMPLETE 					= 105;		// Handler Message - 주소록 UpDown 완료

	/**
	 * Broadcast after a successful upload reply has been stored locally; receivers must match this
	 * exact string.
	 */
	public static final String ACTION_UPLOAD_CONTACT_SUCCESS = "lg.uplusbox.ContactDiary.contact.intent.action.UPLOAD_CONTACT_SUCESS";
	/**
	 * Columns of the local contact table, read by index elsewhere: 0 is the server sequence, 1 the
	 * update time, 2 the device contact id, so the order must stay fixed.
	 */
	private static final String[] LOCAL_CONTACT_PROJECTION	= new String[] {			// 연락처 데이터를 가지고 있는 DB의 컬럼 필드
				"contact_seq",
				"last_modfiy",
				"contact_id"
			};

	private static final String[] CONTACT_RAW_PROJECTION = new String[] {
			"_id",
			"account_name",
			"account_type",
			"contact_id",
			"deleted",
			"sourceid",
			"version",
			"dirty",
			"sync1",
			"sync2",
			"sync3",
			"sync4"
		};

	CdContactUpDownManager mContactUpDownManager;
	CdContactUploadHander uploadHander;
	VerticalProgressBar mUploadProgressImage = null;
	ImageView mUpDownImageVIew;
	ImageView mUploadCompleteView;
	TextView mBottomTextView;
	TextView mPercentTextView;
	LinearLayout mBotomLayout;
	Button mBottomBtnLayout;
	CdCommonTitleBarLayout mTitleBar;
	View backBtn = null;


	boolean isDownloadMode = false;

	String mGroupSeq;
	int mGroupCnt = 0;
	int nPriPercent = 0;

	boolean isUpDated = false;

	ArrayList<CdContactAddrDownloadInfoSet> mContactList;
	String mTitle;
	boolean isDeleteContact = false;
	CdContactsManager cdContactManager;
	JSONArray contactList;
	JSONArray groupList;

	/**
	 * When true, no new network work is started and the screen only shows the manager's stored
	 * progress or the finished state.
	 */
	private boolean isResumeVIew = false;
	private boolean isComplete = false;

	/**
	 * Passed through unchanged to startDownloadContact.
	 */
	int mAccountType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_updownload_progress_activity);

		Intent i = getIntent();
		if(i != null) {
			// Defaults to true, so an Intent without this extra opens in download mode.
			isDownloadMode = i.getBooleanExtra("isDownloadMode", true);
			mGroupSeq = i.getStringExtra("group_seq");
			mGroupCnt = i.getIntExtra("group_cnt", 0);
			isDeleteContact = i.getBooleanExtra("isDeleteContact", false);
			mAccountType = i.getIntExtra("account_type", 0);
			isResumeVIew = i.getBooleanExtra("isResumeView", false);
			isComplete = i.getBooleanExtra("isComplete", false);
		}

		cdContactManager = CdContactsManager.getInstance(this);
		uploadHander = new CdContactUploadHander();
		mContactUpDownManager = CdContactUpDownManager.getInstance(this);
		// The manager posts progress and outcome messages to this handler; setUploadActivity(true)
		// is undone in onDestroy.
		mContactUpDownManager.setUIHandler(uploadHander);
		mContactUpDownManager.setUploadActivity(true);
		initialLayout();
	}

	private void initialLayout() {

		mTitle = getResources().getString(R.string.cd_upload_contact);
		mTitleBar = new CdCommonTitleBarLayout(this);
		mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_BRIGHT);
		mUploadProgressImage = (VerticalProgressBar) findViewById(R.id.upload_progress);
		mPercentTextView = (TextView) findViewById(R.id.percent_text_view);
		mUpDownImageVIew = (ImageView) findViewById(R.id.cd_data_updown_view);
		mUploadCompleteView = (ImageView) findViewById(R.id.upload_complete_views);
		mBotomLayout  = (LinearLayout) findViewById(R.id.bottom_layout);
		mBottomTextView = (TextView) findViewById(R.id.bottom_text);
		mBottomBtnLayout = (Button) findViewById(R.id.confirm_btn);

		mTitleBar.setBackBtnClickListener(this);
		mBottomBtnLayout.setOnClickListener(this);
		backBtn = findViewById(R.id.back_button);

		// The bar uses a 0 to 100 scale, so progress values are percentages and 100 means
		// finished.
		mUploadProgressImage.setMax(100);
		mUploadProgressImage.setProgress(0);

		mPercentTextView.setText("0");

		mBotomLayout.setVisibility(View.VISIBLE);

		if(isDownloadMode) {
			long lAmountSize = 0;
			lAmountSize = CdUtils.getAvalableMemory();

			// 500 * 1024 * 1024 is 524,288,000 bytes, still within int range; download needs more
			// free memory than upload's 104,857,600.
			if(lAmountSize > 500 * 1024 * 1024) {		// 500 MB
				mTitle = getResources().getString(R.string.cd_download_contact);
				mTitleBar.setTitle(mTitle);
				mUpDownImageVIew.setBackgroundResource(R.drawable.cd_data_upload_box_down);
				mBottomTextView.setText(R.string.cd_contact_dowloading_message);

				if(!isResumeVIew) {
					CdContactDBManager contactDBManager = new CdContactDBManager(mContext);
					String[] selctionArg = { mGroupSeq };
					// Loads the rows stored for this group by an earlier upload reply.
					ArrayList<ContentValues> values = contactDBManager.getData(false, LOCAL_CONTACT_PROJECTION, "group_seq=?", selctionArg, null);
					HashMap<String, String> oemData = cdContactManager.getRawContactHashMap();
					JSONArray jsonArray = null;

					// JSON 데이터 생성
					if (oemData != null && values != null && values.size() > 0) {
						jsonArray = new JSONArray();
						for (ContentValues value : values) {
							// Only rows whose contact id is still a key in the device's raw
							// contact map are reported. With three stored rows and one contact
							// since removed from the phone, two objects are sent. With no rows or
							// a null map, jsonArray stays null and null is sent.
							if (oemData.get(value.getAsString(LOCAL_CONTACT_PROJECTION[2])) != null) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("contactseq",
											value.getAsString(LOCAL_CONTACT_PROJECTION[0]));

									jsonObject.put("updatetime",
											value.getAsString(LOCAL_CONTACT_PROJECTION[1]));
									jsonArray.put(jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					// 작업 상태를 다운로드 중(2)으로 설정
					mContactUpDownManager.setWorkType(CdContactUpDownManager.WORK_DOWNLOAD);
					// Progress is reset before the request, so a resumed screen does not show a
					// value left from an earlier job.
					mContactUpDownManager.setProgressStatus(0);
					// The reply returns to mGroupListListener as addressdownloadl.
					addUBMNetwork(CdContentThread.getInstance(this).downloadContactList(mGroupListListener, mGroupSeq, jsonArray));
				} else {		// resume 화면시에는 업그레이드 리스트를 다시 호출하지 않는다.
					//이미 완료된 상태일 경우를 isComplete 값으로 구분하여 그에 해당하는 화면을 설정한다.
					if( isComplete ){
						//완료상태일 경우 화면을 갱신한다.
						setProgressBar( 100, true, 0 );
					} else {
						// setProgressBar only swaps images and text at 100, so a partial value
						// just moves the bar and percent text.
						setProgressBar(mContactUpDownManager.getProgressStatus(), true, 0);
					}
				}
			} else {
				// Shows the finished layout as a failure; progressMsg 0 selects the generic error
				// text, which the next line replaces.
				setProgressBar(100, false, 0);
				mBottomTextView.setText(R.string.cd_contact_no_avaliable_memory_size);
			}
		} else {
			mTitleBar.setTitle(mTitle);
			mUpDownImageVIew.setBackgroundResource(R.drawable.cd_data_upload_box_up);
			mBottomTextView.setText(R.string.cd_contact_updating_message);

			if(CdUtils.getAvalableMemory() > 100 * 1024 * 1024){// 100 MB
				if(!isResumeVIew) {		// resume 화면시에는 업그레이드 리스트를 다시 호출하지 않는다.
					// 작업 상태를 업로드 중(1)으로 설정
					mContactUpDownManager.setWorkType(CdContactUpDownManager.WORK_UPLOAD);
					mContactUpDownManager.setProgressStatus(0);

					// Existing server contacts are removed first: the list reply is handled as
					// addresscontacti, which deletes them and then uploads.
					if(isDeleteContact) {
						mBottomTextView.setText(R.string.cd_contact_removing_exisit);
						addUBMNetwork(CdContentThread.getInstance(this).getContactList(mGroupListListener, mGroupSeq));
					} else {
						// Uploads straight away, without the delete round trip.
						mContactUpDownManager.startUploadContact(mGroupSeq);
					}
				} else {
					if( isComplete ){
						//완료상태일 경우 화면을 갱신한다.
						setProgressBar( 100, true, 0 );
					} else {
						setProgressBar(mContactUpDownManager.getProgressStatus(), true, 0);
					}
				}
			} else {
				setProgressBar(100, false, 0);
				mBottomTextView.setText(R.string.cd_contact_no_avaliable_memory_size);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(mContactUpDownManager != null) {
			// Tells the manager this screen is gone; the handler registered in onCreate is not
			// cleared here.
			mContactUpDownManager.setUploadActivity(false);
		}
	}

	private class CdContactUploadHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
				case CdContactUploadProgressActivity.CONTACT_PROGRESS_UPDATE:
				{
					// An arg1 above 100 is shown as 99, so an overshoot never triggers the
					// finished branch of setProgressBar; an arg1 of exactly 100 still does.
					int nProgress = msg.arg1;
					if(msg.arg1 > 100) {
						nProgress = 99;
					}

					isUpDated = false;

					setProgressBar(nProgress, true, msg.what);
				}
					break;
				case CdContactUploadProgressActivity.CONTACT_PROGRESS_COMPLETE:
				{
					setProgressBar(100, true, msg.what);
				}
					break;

				// All three outcomes end as a 100 percent failure screen; setProgressBar picks the
				// text from msg.what.
				case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_COMPLETE_FAIL:
				case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_NO_DOWNLOAD_CONTACT:
				case CdContactUpDownManager.CdContactUpDownHandler.CONTACT_SERVICE_RUNNIG:
				{
					setProgressBar(100, false, msg.what);
				}
					break;
			}
		}
	}

	protected UBMNetworkContentsListener mGroupListListener = new UBMNetworkContentsListener() {

		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			// Any network error resets the manager to WORK_NONE and posts a failure 500 ms later
			// through the handler, whichever request failed.
			if(netDataSet.getError() != UBMNetworkError.Err.SUCCESS) {
				if(mContactUpDownManager != null) {
					mContactUpDownManager.setWorkType(CdContactUpDownManager.WORK_NONE);
					CdUtils.sendMessageDelayed(uploadHander, 0, 0, CdContactUpDownManager.CdContactUpDownHandler.CONTACT_COMPLETE_FAIL, null, 500);
				}
				return;
			}

			switch(netDataSet.getHostApi()) {
				// Reply to the download list request sent from initialLayout.
				case addressdownloadl: {
					mUploadProgressImage.setMax(100);
					mUploadProgressImage.setProgress(0);

					CdContactAddrDataSet<CdContactAddrDownloadInfoSet> downloadList = (CdContactAddrDataSet<CdContactAddrDownloadInfoSet>) netDataSet.getDataSet();
					if(downloadList != null) {
						mContactList = downloadList.getContactAddList();
						if(mContactList != null && mContactList.size() > 0) {
							CdContactDBManager mDBManager =  new CdContactDBManager(mContext);
							String mSelectonArg[] = { mGroupSeq };
							String mField[] = { "last_modfiy", "contact_seq" };

							mDBManager.getDataHash(false, mField, null, mSelectonArg);

							// The manager downloads the listed contacts and reports progress
							// through uploadHander.
							mContactUpDownManager.startDownloadContact(mGroupSeq, mAccountType, mContactList);
						}else{
							// 다운로드할 연락처 없음
							mContactUpDownManager.setWorkType(CdContactUpDownManager.WORK_NONE);
							// An empty server list is shown as a "no contacts to download" result
							// instead of a generic error.
							CdUtils.sendMessageDelayed(uploadHander, 0, 0, CdContactUpDownManager.CdContactUpDownHandler.CONTACT_NO_DOWNLOAD_CONTACT, null, 500);
						}
					}else{
						mContactUpDownManager.setWorkType(CdContactUpDownManager.WORK_NONE);
						CdUtils.sendMessageDelayed(uploadHander, 0, 0, CdContactUpDownManager.CdContactUpDownHandler.CONTACT_COMPLETE_FAIL, null, 500);
					}
				}
					break;

				// Upload reply: for each contact the server returns its sequence, update time and
				// device id. These are stored under the group, and a later download reads them
				// back to report what the device holds.
				case addresscudcontacti: {
					CdContactAddrDataSet<CdContactAddrInfoSet> contactAddrDataSet = (CdContactAddrDataSet<CdContactAddrInfoSet>) netDataSet.getDataSet();
					CdContactDBManager mDBManager =  new CdContactDBManager(mContext);
					ArrayList<ContentValues> contentList = new ArrayList<ContentValues>();

					ArrayList<CdContactAddrInfoSet> contactList = contactAddrDataSet.getContactAddList();

					if(contactList != null && contactList.size() > 0) {
						for(CdContactAddrInfoSet contactData : contactList) {
							ContentValues contentValues = new ContentValues();

							contentValues.put("group_seq", mGroupSeq);
							contentValues.put(LOCAL_CONTACT_PROJECTION[0], contactData.getContactAddrSeq());
							contentValues.put(LOCAL_CONTACT_PROJECTION[1], contactData.getContactAddrUpdateTime());
							contentValues.put(LOCAL_CONTACT_PROJECTION[2], contactData.getContactAddrId());

							contentList.add(contentValues);
						}
						// The database is closed only on this branch, after a non-empty insert.
						mDBManager.insertData(contentList);
						mDBManager.close();
					}

					// Completion is posted 500 ms later, and the broadcast is sent whether or not
					// any rows were returned.
					Message msg = Message.obtain();
					msg.what = CONTACT_PROGRESS_COMPLETE;
					msg.arg1 = 100;
					uploadHander.sendMessageDelayed(msg, 500);

					Intent i = new Intent(ACTION_UPLOAD_CONTACT_SUCCESS);
					mContext.sendBroadcast(i);
				}
					break;

				// Reply to getContactList: the server sequences are gathered into a JSON array and
				// a delete request is sent. An empty list skips the server delete, clears this
				// group's local records and uploads at once.
				case addresscontacti:
				{
					CdContactAddrDataSet<CdContactAddrListInfoSet> contactAddrDataSet = (CdContactAddrDataSet<CdContactAddrListInfoSet>) netDataSet.getDataSet();
					ArrayList<CdContactAddrListInfoSet> mContactLIst = contactAddrDataSet.getContactAddList();
					JSONArray contactList = new JSONArray();
					if( mContactLIst != null && mContactLIst.size() > 0 ){
						for( int i = 0; i < mContactLIst.size(); i++ ){
							JSONObject contact = new JSONObject();
							try {
								contact.put("contactseq", mContactLIst.get(i).getContactAddrSeq());
								contactList.put(contact);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// The delete reply comes back as addresscudcontactd.
						addUBMNetwork(CdContentThread.getInstance(CdContactUploadProgressActivity.this).deleteContact(mGroupListListener, contactList));
					} else {
						CdContactDBManager mDBManager =  new CdContactDBManager(mContext);
						mDBManager.deleteAllGroupData( mGroupSeq );
						mDBManager.deleteGroupData( mGroupSeq );
						mBottomTextView.setText(R.string.cd_contact_updating_message);
						mContactUpDownManager.startUploadContact(mGroupSeq);
					}
				}
					break;

				// After the server deletion, this group's local records are cleared so old
				// sequences are not reported later, then the upload starts.
				case addresscudcontactd:
				{
					CdContactDBManager mDBManager =  new CdContactDBManager(mContext);
					String[] mSequence = {mGroupSeq};
					String[] mFiled = {"group_seq", "contact_seq"};
					mDBManager.deleteAllGroupData( mGroupSeq );
					mDBManager.deleteGroupData( mGroupSeq );

					//업로드가 시작될 경우 UI를 변경해준다.
					mBottomTextView.setText(R.string.cd_contact_updating_message);
					// Upload progress from here arrives as Handler messages.
					mContactUpDownManager.startUploadContact(mGroupSeq);
				}
					break;
			}
		}
	};

	/**
	 * Always updates the percent text and bar. Only at exactly 100 does it swap the icon, enable
	 * confirm and choose a message by mode, success flag and outcome code. For example, an upload
	 * failing with CONTACT_SERVICE_RUNNIG shows the auto-upload text, while the same code in
	 * download mode falls to the download error.
	 */
	void setProgressBar(int mPrecent, boolean isSucess, int progressMsg) {
		mPercentTextView.setText(String.valueOf(mPrecent));
		mUploadProgressImage.setProgress(mPrecent);
		
		if(mPrecent == 100) {
			mUpDownImageVIew.setVisibility(View.INVISIBLE);
			mUploadCompleteView.setVisibility(View.VISIBLE);
			mBottomBtnLayout.setEnabled(true);
			if(isDownloadMode) {
				if(isSucess) {
					mBottomTextView.setText(R.string.cd_contact_complete_download_message);
				} else {
					// In download mode only the "no contacts" code gets its own text; every other
					// failure shows the download error.
					if(progressMsg == CdContactUpDownManager.CdContactUpDownHandler.CONTACT_NO_DOWNLOAD_CONTACT) {
						mBottomTextView.setText(R.string.cd_contact_no_download_contact);
					} else {
						mBottomTextView.setText(R.string.cd_contact_download_error);
					}
				}
			} else {
				if(isSucess) {
					mBottomTextView.setText(R.string.cd_contact_complete_update_message);
				} else {
					if(progressMsg == CdContactUpDownManager.CdContactUpDownHandler.CONTACT_NO_DOWNLOAD_CONTACT){
						mBottomTextView.setText(R.string.cd_contact_no_download_contact);
					}else if(progressMsg == CdContactUpDownManager.CdContactUpDownHandler.CONTACT_SERVICE_RUNNIG){
						mBottomTextView.setText(R.string.cd_contact_running_auto_upload);
					}else{
						mBottomTextView.setText(R.string.cd_contact_upload_error);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// The back and confirm ids both leave through onBackPressed.
		switch (v.getId()) {
		case R.id.back_button:
		case R.id.confirm_btn:
			onBackPressed();
			break;
		}
	
	}
}
