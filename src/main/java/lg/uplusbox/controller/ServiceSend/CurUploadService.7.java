package lg.uplusbox.controller.ServiceSend;
import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Service that holds the upload lists shown in the send/backup screens. It also starts Kakao,
 * Joyn, email and other-app share processes for the files it is given.
 */
public class CurUploadService extends Service {
	
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;  // 리스트에 출력할 전체 리스트
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList;  // 리스트에 출력할 전체 리스트
	private ArrayList<ServerUploadSendDataSet> mTempAutoBackUploadList;
	private ArrayList<ServerUploadSendDataSet> mCurrentUploadList;
	private ArrayList<ServerUploadSendDataSet> mKakaoShareFileList = new ArrayList<ServerUploadSendDataSet>();
	private ArrayList<KakaoUploadSendShareProcess> mKakaoShareProcessList = new ArrayList<KakaoUploadSendShareProcess>();
	private long mKakaoShareFileSize = 0;
	public ArrayList<ServerUploadSendDataSet> mUploadStopList;  // 업로드 중지 리스트 ( 네트워크 등 ..) ,리스트에 출력할
	public ArrayList<ServerUploadSendDataSet> mBackUpCompleteList; //업로드 완료 리스트 , 리스트에 출력할
	public ArrayList<ServerUploadSendDataSet> mManualUploadCompleteList;
	
	public boolean mIsKakaoOrJoyn = false;
	public boolean mIsOtherShare = false;
	
	private boolean isEmail = false;
	private String mLineTargetFolderName = "";
	
	
	/**
	 * Builds the display and current-upload lists for one request. It inserts header lines before
	 * files and may start a share progress screen. The call type extra picks the branch. A null
	 * inputList is allowed in most branches.
	 */
	private void createUploadList(Intent intent, ArrayList<ServerUploadSendDataSet> inputList, boolean isBackUp) {
		UBLog.i("send_upload", "createUploadList() , isBackup : "+isBackUp);
		String kakaoToken = intent.getStringExtra("EXTRA_KEY_KAKAO_TOKEN");
		String kakaoMessage = intent.getStringExtra("EXTRA_KEY_USER_SHARE_MESSAGE");
		// The share-message extra doubles as the email switch. Its content is compared to the key
		// name, ignoring case.
		if ("EXTRA_KEY_SHARE_EMAIL".equalsIgnoreCase(kakaoMessage)) {
			isEmail = true;
		}
		String encodedImoryID = getEncodedImoryId();
		String encodedImoryIDByExtra = intent.getStringExtra("EXTRA_KEY_ENCODED_IMORY_ID");
		
		String uploadCallType = intent.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE");
		
		ArrayList<ServerUploadSendDataSet> finalList = new ArrayList<ServerUploadSendDataSet>();
		
		// 전송 Call Type 별로 분기 .
		if(uploadCallType != null ){
			// The upload type changes only when a call type is present. A call without one keeps
			// whatever type was set before.
			if (isBackUp) {
				if("GU".equals(uploadCallType) || "OC".equals(uploadCallType)){
					setUploadType(2);
				}else{
					setUploadType(1);
				}
			}else{
				setUploadType(3);
			}
		}
		
		if (inputList != null && inputList.size() > 0) {
			String serverFolderIdByPosition_0 = inputList.get(0).mServerFolderId;
			for (int i = 0; i < inputList.size(); i++) {
				// Status is reset to 0 and totals are counted before any branching, so this
				// happens for every call type, shares included.
				inputList.get(i).mUploadStatus = 0;
				
				inputList.get(i).setCallType(uploadCallType);
				//파일 카운트 증가 (백업 or 수동) 
				setTotalCountUp(inputList.get(i).mFileType);
				
				// Every backup item gets the first item's server folder id as its upload path, so
				// one backup batch targets a single folder.
				if (isBackUp) {
						inputList.get(i).mUploadFullPath = serverFolderIdByPosition_0;
				}	
			}
		}
		
		// Email sends skip this list building. They are handled by the email block below.
		if ((("GB".equals(uploadCallType)) || ("GU".equals(uploadCallType)) || ("U".equals(uploadCallType)) || ("UU".equals(uploadCallType)) || ("OC".equals(uploadCallType))) && (!this.isEmail) && (uploadCallType != null)) {
			
			if (inputList != null && inputList.size() > 0) {
				// 현재 업데이트 리스트 초기화
				if (mAllManualUploadList != null) {
					mAllManualUploadList.clear();
				}
				// 아래는 자신으로 부터, 업데이트 상태값에 따라, 어싸인.
				if (mManualUploadCompleteList != null) {
					mAllManualUploadList.addAll(getManualUploadCompleteData());
				}
				if (mUploadStopList != null) {
					mAllManualUploadList.addAll(getManualUploadStopData());
				}
				if (getManualUploadFailData() != null) {
					mAllManualUploadList.addAll(getManualUploadFailData());
				}
				if (mAllBackUpList != null) {
					mAllBackUpList.clear();
				} 
				if (mBackUpCompleteList != null) {
					mAllBackUpList.addAll(getBackUpCompleteData());
				}
				
				if (isBackUp) {
					if (inputList.size() > 0){
						// All backup headers, including music and document ones, carry the folder
						// found under the cloud root by the first backup label.
						long id = UBPrefPhoneShared.getCloudRootFolderID(this);
						long folderId = getFolderID_SameNameParentId("\uac24\ub7ec\ub9ac \ubc31\uc5c5", id);
						String lineTitle = "";
						// 직전 대표라인의 생성 시간 정보
						String lastTimeInfo = "";
						
						// Music and document items get a header only when they sit at index 0.
						// Every other type gets a header each time makeCreateTimeInfo yields a new
						// non-empty value. So a music or document item further down joins the
						// group above it.
						for(int i=0; i<inputList.size();i++){
							if(inputList.get(i)!= null){
								if("music".equals(inputList.get(i).mFileType)){
									if(i==0){
										//백업명 만들기. 
										lineTitle = makeBackupLineTitle("\uc74c\uc545 \ubc31\uc5c5", inputList.get(i).mCreateTime);
										// 리스트 뷰에 출력할  대표라인 , 전송 완료 리스트 경우와 같다. 
										ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
										finalList.add(setUploadSendData);
										
									}
									finalList.add(inputList.get(i));
								}else if("document".equals(inputList.get(i).mFileType)){
									if(i==0){
										//백업명 만들기. 
										lineTitle = makeBackupLineTitle("\ubb38\uc11c \ubc31\uc5c5", inputList.get(i).mCreateTime);
										// 리스트 뷰에 출력할  대표라인 , 전송 완료 리스트 경우와 같다. 
										ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
										finalList.add(setUploadSendData);
									}
									finalList.add(inputList.get(i));
								}else{
									String temTitle = makeCreateTimeInfo(inputList.get(i).mCreateTime);
									if(!TextUtils.isEmpty(temTitle) && !temTitle.equals(lastTimeInfo)){
										lineTitle = makeBackupLineTitle("\uac24\ub7ec\ub9ac \ubc31\uc5c5", inputList.get(i).mCreateTime); 
										ServerUploadSendDataSet lineItem = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
										finalList.add(lineItem);
										lastTimeInfo = temTitle;
									}
									finalList.add(inputList.get(i));
								}
							}
						}
						mAllBackUpList.addAll(finalList);
						mCurrentUploadList.addAll(finalList);
					}
				} else {
					if (inputList.size() > 0) {
						ArrayList<ServerUploadSendDataSet> inputListForLine = reRangeInputList(inputList);
						
						// 생성한 수동 업로드 리스트를 전체 업로드 리스트에 추가. 
						mAllManualUploadList.addAll(inputListForLine);
						mCurrentUploadList.addAll(inputListForLine);
					}
				}
			} else {
				// 현재 업데이트 리스트 초기화
				if (mAllManualUploadList != null) {
					mAllManualUploadList.clear();
				}
				if (getManualUploadCompleteData() != null) {
					mAllManualUploadList.addAll(getManualUploadCompleteData());
				}
				if (getManualUploadStopData() != null) {
					mAllManualUploadList.addAll(getManualUploadStopData());
				}
				if (getManualUploadFailData() != null) {
					mAllManualUploadList.addAll(getManualUploadFailData());
				}
			}
		}else if ((("K".equals(uploadCallType)) || ("J".equals(uploadCallType)) || ("KS".equals(uploadCallType)) || ("JS".equals(uploadCallType))) && (uploadCallType != null)) {
			this.mIsKakaoOrJoyn = true;
		}else if (("OT".equals(uploadCallType)) && (uploadCallType != null)) {
			this.mIsOtherShare = true;
		} else{
			// 현재 업데이트 리스트 초기화
			if (mAllManualUploadList != null) {
				mAllManualUploadList.clear();
			}
			// 아래는 자신으로 부터, 업데이트 상태값에 따라, 어싸인.
			if (getManualUploadCompleteData() != null) {
				mAllManualUploadList.addAll(getManualUploadCompleteData());
			}
			if (getManualUploadStopData() != null) {
				mAllManualUploadList.addAll(getManualUploadStopData());
			}
			if (getManualUploadFailData() != null) {
				mAllManualUploadList.addAll(getManualUploadFailData());
			}
			
			if (mAllBackUpList != null) {
				mAllBackUpList.clear();
			}
			if (getBackUpCompleteData() != null) {
				mAllBackUpList.addAll(getBackUpCompleteData());
			}
			
			if (!isBackUp) {
				if ((inputList != null) && (inputList.size() > 0)) {
					ArrayList<ServerUploadSendDataSet> inputListForLine = reRangeInputList(inputList);
					
					// 생성한 수동 업로드 리스트를 전체 업로드 리스트에 추가. 
					mAllManualUploadList.addAll(inputListForLine);
					mCurrentUploadList.addAll(inputListForLine);
				}
			}else{
				//make backup list
				if (inputList != null && inputList.size() > 0) {
					
					ArrayList<ServerUploadSendDataSet> tempList = new ArrayList<ServerUploadSendDataSet>();
					long id = UBPrefPhoneShared.getCloudRootFolderID(this);
					long folderId = getFolderID_SameNameParentId("\uac24\ub7ec\ub9ac \ubc31\uc5c5", id);
					String lineTitle = "";
					// 직전 대표라인의 생성 시간 정보
					String lastTimeInfo = "";
					
					for(int i=0; i<inputList.size();i++){
						if(inputList.get(i)!= null){
							if("music".equals(inputList.get(i).mFileType)){
								if(i==0){
									//백업명 만들기. 
									lineTitle = makeBackupLineTitle("\uc74c\uc545 \ubc31\uc5c5", inputList.get(i).mCreateTime);
									// 리스트 뷰에 출력할  대표라인 , 전송 완료 리스트 경우와 같다. 
									ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
									tempList.add(setUploadSendData);
								}
								tempList.add(inputList.get(i));
							}else if("document".equals(inputList.get(i).mFileType)){
								if(i==0){
									//백업명 만들기. 
									lineTitle = makeBackupLineTitle("\ubb38\uc11c \ubc31\uc5c5", inputList.get(i).mCreateTime);
									// 리스트 뷰에 출력할  대표라인 , 전송 완료 리스트 경우와 같다. 
									ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
									tempList.add(setUploadSendData);
								}
								tempList.add(inputList.get(i));
							}else{
								String temTitle = makeCreateTimeInfo(inputList.get(i).mCreateTime);
								if(!TextUtils.isEmpty(temTitle) && !temTitle.equals(lastTimeInfo)){
									lineTitle = makeBackupLineTitle("\uac24\ub7ec\ub9ac \ubc31\uc5c5", inputList.get(i).mCreateTime); 
									ServerUploadSendDataSet lineItem = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
									tempList.add(lineItem);
									lastTimeInfo = temTitle;
								}
								tempList.add(inputList.get(i));
							}
						}
					}
					mAllBackUpList.addAll(tempList);
					mCurrentUploadList.addAll(tempList);
				}
			}
		}
		KakaoUploadSendShareProcess shareProcess = null;
		KakaoUploadSendShareProcess emailProcess;
		if (isEmail) {
			// A non-empty encoded id from the intent overrides the one from getEncodedImoryId.
			if (!TextUtils.isEmpty(encodedImoryIDByExtra)) {
				encodedImoryID = encodedImoryIDByExtra;
			}
			emailProcess = new KakaoUploadSendShareProcess(this, encodedImoryID, inputList, kakaoMessage, 0, isEmail);
			this.mKakaoShareProcessList.add(emailProcess);
			if (inputList != null) {
				for (int i = 0; i < inputList.size(); i++) {
					if (inputList.get(i) != null) {
						inputList.get(i).setShareProcessId(emailProcess.getId());
						inputList.get(i).setCallType(uploadCallType);
						this.mKakaoShareFileSize += inputList.get(i).mFileSize;
					}
				}
			}
			if (this.mAllManualUploadList != null) {
				// For email, the manual display list is replaced by exactly the shared input
				// files. The completed, stopped and failed entries added earlier are dropped.
				this.mAllManualUploadList.clear();
			}
			this.mAllManualUploadList.addAll(inputList);
			this.mKakaoShareFileList.addAll(inputList);
			shareProcess = emailProcess;
		}else {
			// With no email flag, no "KS", no Kakao token and no "OT", the method returns here.
			// The display and current lists are already built above, but no share process starts.
			if(("KS".equals(uploadCallType)) || (kakaoToken != null) || ("OT".equals(uploadCallType))){
				if(!TextUtils.isEmpty(encodedImoryIDByExtra)){
					encodedImoryID = encodedImoryIDByExtra;
				}
			
				if(("KS".equals(uploadCallType)) || (kakaoToken != null)) { 
					if (kakaoToken == null){
						emailProcess = new KakaoUploadSendShareProcess(this, encodedImoryID, inputList, kakaoMessage, 1, isEmail);
					}else{
						emailProcess = new KakaoUploadSendShareProcess(this, encodedImoryID, inputList, kakaoToken, kakaoMessage, "");
					}
						
						// The call type is rewritten to "K" before it is stamped on each item and
						// passed to startProgressActivity. So "KS" and token-based shares look the
						// same downstream.
						uploadCallType = "K";
						this.mKakaoShareProcessList.add(emailProcess);
						if (inputList != null) {
							for (int i = 0; i < inputList.size(); i++) {
								if (inputList.get(i) != null) {
									inputList.get(i).setShareProcessId(emailProcess.getId());
									inputList.get(i).setCallType(uploadCallType);
									this.mKakaoShareFileSize += inputList.get(i).mFileSize;
								}
							}
						}
						this.mAllManualUploadList.addAll(inputList);
						this.mKakaoShareFileList.addAll(inputList);
						shareProcess = emailProcess;
				}else if(("OT".equals(uploadCallType))){
					emailProcess = new KakaoUploadSendShareProcess(this, encodedImoryID, inputList, kakaoMessage, 3, false);
					// Other-app shares are stamped and started as "U", not "OT".
					uploadCallType = "U";
					this.mKakaoShareProcessList.add(emailProcess);
					if (inputList != null) {
						for (int i = 0; i < inputList.size(); i++) {
							if (inputList.get(i) != null) {
								inputList.get(i).setShareProcessId(emailProcess.getId());
								inputList.get(i).setCallType(uploadCallType);
								mKakaoShareFileSize += inputList.get(i).mFileSize;
							}
						}
					}
					this.mAllManualUploadList.addAll(inputList);
					this.mKakaoShareFileList.addAll(inputList);
					shareProcess = emailProcess;
						
				}
			} else {
				return;
			}
			
		}
			
		
		if (shareProcess != null) {
			shareProcess.startProgressActivity(this, uploadCallType);
		}
	}
	
	
	/**
	 * Returns one title line, then the items in input order. A folder header sits before each run
	 * with a new parent folder name, except for items with mSelectedType set. Items that are null
	 * or have a null mFilePath are dropped. Empty or null input gives an empty list.
	 */
	private ArrayList<ServerUploadSendDataSet> reRangeInputList(ArrayList<ServerUploadSendDataSet> list){
		
		// 최종 재구성한 리스트 
		ArrayList<ServerUploadSendDataSet> resultList = new ArrayList<ServerUploadSendDataSet>();
		
		if ((list != null) && (list.size() > 0)){
			
			//파라미터로 들어온 리스트 , 폴더명이 판별 불가능한 항목은 제거한 리스트 .
			ArrayList<ServerUploadSendDataSet> intermediateList = new ArrayList<ServerUploadSendDataSet>();
			
			// 직전 항목의 상위 폴더명
			String pointer_parentFolderName = "";
			boolean flag;
			int size = list.size();
			for(int a= 0; a<size; a++){
				if ((list.get(a) != null) && (list.get(a).mFilePath != null)) {
					String parentFolderName = "";
					String downToUpFullPath = "";
					// Parent folder name is the last directory in mFilePath. For
					// "/sdcard/DCIM/a.jpg", endIndex is 12, downToUpFullPath is "/sdcard/DCIM",
					// startIndex is 7, and the name is "DCIM". For "DCIM/a.jpg" it is "DCIM". For
					// "a.jpg" it is the whole path. For "/x.jpg" it is "".
					int endIndex = list.get(a).mFilePath.lastIndexOf("/");
					if (endIndex != -1) {
						 downToUpFullPath = list.get(a).mFilePath.substring(0, endIndex);
						int startIndex = downToUpFullPath.lastIndexOf("/");
						if (startIndex != -1) {
							parentFolderName = list.get(a).mFilePath.substring(startIndex + 1, endIndex);
						} else {
							parentFolderName = list.get(a).mFilePath.substring(0, endIndex);
						}
					}else{
						parentFolderName = list.get(a).mFilePath;
						downToUpFullPath = list.get(a).mFilePath;
						
					}
					
					// A folder header goes in only when the parent name differs from the previous
					// kept item. Because the pointer starts at "", a first item whose parent name
					// is "" (as with "/x.jpg") gets no header.
					if(!pointer_parentFolderName.equals(parentFolderName)){
						flag = true;
					}else{
						flag = false;
					}
					
					// Sets mParentFolderName on the caller's item itself, not on a copy.
					list.get(a).mParentFolderName = parentFolderName;
					
					if(list.get(a).mSelectedType ==false){
						if(flag){
							
							String name = "";
							if(!TextUtils.isEmpty(parentFolderName)){
								name = "U+Box > "+parentFolderName;
							}else{
								name = "U+Box ";
							}
							ServerUploadSendDataSet lineItem = getFolderListItem(name, list.get(a).mServerFolderId, list.get(a).mFileType, downToUpFullPath, parentFolderName);
							intermediateList.add(lineItem);
							
						}
					}
					
					intermediateList.add(list.get(a));
					pointer_parentFolderName = parentFolderName;
					
				}
			}
			String lineTitle= "";
			int listSize =intermediateList.size();
			
			int currentPointer = listSize -1 ;
			
			if(intermediateList.size() > 0){
				
				String fullPath="";
				// The title path comes from the first item, or from the second when the first has
				// no mUploadFullPath. When both are empty, the title falls back to the last-upload
				// folder saved in preferences.
				if(TextUtils.isEmpty(intermediateList.get(0).mUploadFullPath)){
					if(intermediateList.size() > 1){
						if(intermediateList.get(1)!= null)
						fullPath = intermediateList.get(1).mUploadFullPath;
					}
				}else{
					fullPath = intermediateList.get(0).mUploadFullPath;
				}
				
				if(!TextUtils.isEmpty(fullPath)){
					// Title depth rule: "/a/b" has two slashes and gives "U+Box > ... > b". "/b"
					// gives "U+Box > b". A path with no slash gives "U+Box " (trailing space),
					// while mLineTargetFolderName becomes "U+Box" (no space).
					int slashCount = UBUtils.getContainsCount(fullPath, '/');
					int start = fullPath.lastIndexOf("/");
					int lastIndex = fullPath.length();
					if(start != -1){
						mLineTargetFolderName = fullPath.substring(start+1, lastIndex);
						if(slashCount >=2){
							lineTitle = "U+Box > ... > "+ mLineTargetFolderName;
						}else{
							lineTitle = "U+Box > "+ mLineTargetFolderName;
						}
					}else{
						lineTitle = "U+Box ";
						mLineTargetFolderName = "U+Box";
					}
					
					ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle, intermediateList.get(0).mServerFolderId ,intermediateList.get(0).mFileType );
					resultList.add(setUploadSendData);
					resultList.addAll(intermediateList);
					
				}else{
					String folderId = UBPrefPhoneShared.getLastUploadFolderID(this);
					String targetFolder = UBPrefPhoneShared.getLastUploadFolderName(this);
					
					if(!TextUtils.isEmpty(targetFolder)){
						
						int slashCount = UBUtils.getContainsCount(targetFolder, '/');
						int start = targetFolder.lastIndexOf("/");
						int lastIndex = targetFolder.length();
						if(start != -1){
							mLineTargetFolderName = targetFolder.substring(start+1, lastIndex);
							if(slashCount >=2){
								lineTitle = "U+Box > ... > "+ mLineTargetFolderName;
							}else{
								lineTitle = "U+Box > "+ mLineTargetFolderName;
							}
						}else{
							lineTitle = "U+Box ";
							mLineTargetFolderName = "U+Box";
						}
						
					}else{
						lineTitle = "U+Box ";
						mLineTargetFolderName = "U+Box";
					}
					
					
					ServerUploadSendDataSet setUploadSendData;
					// In the fallback case the header's server folder id comes from the last item.
					// The stored last-upload folder id is used only when that item has none.
					if(TextUtils.isEmpty(intermediateList.get(currentPointer).mServerFolderId)){
						setUploadSendData = getTitleListItem(lineTitle, folderId,intermediateList.get(currentPointer).mFileType );
					}else{
						setUploadSendData = getTitleListItem(lineTitle, intermediateList.get(currentPointer).mServerFolderId, intermediateList.get(currentPointer).mFileType );
					}
						
					resultList.add(setUploadSendData);
					resultList.addAll(intermediateList);
				}
			}
		}
		return resultList;
	}
	
	
	/**
	 * Like reRangeInputList, but groups are keyed by server folder id and titled from
	 * mServerFolderPath.
	 */
	private ArrayList<ServerUploadSendDataSet> reRangeInputList_CompleteList(ArrayList<ServerUploadSendDataSet> list){
		ArrayList<ServerUploadSendDataSet> resultList = new ArrayList<ServerUploadSendDataSet>();
		
		if ((list != null) && (list.size() > 0)){
			
			//파라미터로 들어온 리스트 , 폴더명이 판별 불가능한 항목은 제거한 리스트 .
			ArrayList<ServerUploadSendDataSet> intermediateList = new ArrayList<ServerUploadSendDataSet>();
			
			int size = list.size();
			for(int a= 0; a<size; a++){
				if ((list.get(a) != null) && (list.get(a).mFilePath != null)) {
					String parentFolderName = "";
					int endIndex = list.get(a).mFilePath.lastIndexOf("/");
					if (endIndex != -1) {
						String downToUpFullPath = list.get(a).mFilePath.substring(0, endIndex);
						int startIndex = downToUpFullPath.lastIndexOf("/");
						if (startIndex != -1) {
							parentFolderName = list.get(a).mFilePath.substring(startIndex + 1, endIndex);
						} else {
							parentFolderName = list.get(a).mFilePath.substring(0, endIndex);
						}
					}else{
						parentFolderName = list.get(a).mFilePath;
					}
					
					
					list.get(a).mParentFolderName = parentFolderName;
					intermediateList.add(list.get(a));
				}
			}
			
			if(intermediateList.size() > 0){
				
				int listSize =intermediateList.size();
				
				String path_ID="";
				
				// Items are grouped by runs of equal mServerFolderId. A title line starts whenever
				// the id changes from the previous item. path_ID starts as "", so the first item
				// opens a group unless its id is "".
				for(int i=0; i<listSize;i++){
					
					String folder_ServerId = intermediateList.get(i).mServerFolderId;
					if(folder_ServerId.equals(path_ID)){
						resultList.add(intermediateList.get(i));
					}else{
						String fullPath=intermediateList.get(i).mServerFolderPath;
					
						String lineTitle = "";
						
						if(!TextUtils.isEmpty(fullPath)){
							int slashCount = UBUtils.getContainsCount(fullPath, '/');
							int start = fullPath.lastIndexOf("/");
							int lastIndex = fullPath.length();
							if(start != -1){
								mLineTargetFolderName = fullPath.substring(start+1, lastIndex);
								if(slashCount >=2){
									lineTitle = "U+Box > ... > "+ mLineTargetFolderName ;
								}else{
									lineTitle = "U+Box > "+mLineTargetFolderName ;
								}
							}else{
								lineTitle = "U+Box ";
								mLineTargetFolderName = "U+Box";
							}
							
							ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle, folder_ServerId, intermediateList.get(i).mFileType); 
							resultList.add(setUploadSendData);
							resultList.add(intermediateList.get(i));
						}
						
					}
					
					path_ID = folder_ServerId;
				}
			}
		}
		return resultList;
	}
	
	
	/**
	 * A path with no slash, or one ending in "/", gives "U+Box ". "/a/b/c" gives "U+Box > ... >
	 * c". mLineTargetFolderName is updated as a side effect.
	 */
	private String makeLineTitle(String fullPath){
		String lineTitle = "";
		String folderName = "";
		int slashCount =0;
		if(!TextUtils.isEmpty(fullPath)){
			slashCount = UBUtils.getContainsCount(fullPath, '/');
			
			int start = fullPath.lastIndexOf("/");
			int lastIndex = fullPath.length();
			if(start != -1){
			 folderName = fullPath.substring(start+1, lastIndex);
			 mLineTargetFolderName = folderName;
			}
		}
		
		if(!TextUtils.isEmpty(folderName)){
			if(slashCount >= 2){
				lineTitle = "U+Box > ... > "+folderName;
			}else{
				lineTitle = "U+Box > "+folderName;
			}
		}else{
			lineTitle = "U+Box ";
			mLineTargetFolderName = "U+Box";
		}
		return lineTitle;
	}
	
	
	/**
	 * Non-backup calls are ignored. The previous list is emptied in place before being replaced,
	 * so any other holder of that list sees it empty.
	 */
	public void setList(boolean isBackUp, ArrayList<ServerUploadSendDataSet> list){
		if(isBackUp){
			if(list!=null){
				UBLog.d("send_backup", "autobackup list size : "+list.size());
			}
			if(mTempAutoBackUploadList != null){
				mTempAutoBackUploadList.clear();
			}
			mTempAutoBackUploadList = list;
		}
	}
	
	
	/**
	 * The two fixed backup labels give "U+Box > label". Any other label also appends the year and
	 * month of time, in the Korean locale. mLineTargetFolderName is set to the last title segment.
	 */
	private String makeBackupLineTitle(String fileType, long time){
		
		String resultLine ="";
		
		if("\uc74c\uc545 \ubc31\uc5c5".equals(fileType)){
			resultLine = "U+Box > "+ fileType;
			mLineTargetFolderName = "\uc74c\uc545 \ubc31\uc5c5";
		}else if("\ubb38\uc11c \ubc31\uc5c5".equals(fileType)){
			resultLine = "U+Box > "+ fileType;
			mLineTargetFolderName = "\ubb38\uc11c \ubc31\uc5c5";
		}else{
			resultLine = "U+Box > "+ fileType + " > ";
			
			// A missing or non-positive time falls back to the current month, so the title is
			// never left without a date.
			if(time<=0){
				time = System.currentTimeMillis();
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy\ub144 MM\uc6d4", Locale.KOREA);
			
			mLineTargetFolderName = sdf.format(time);
			
			resultLine += mLineTargetFolderName ;
		}
		
		return resultLine;
	}
}
