/*
 * Takes files shared from other apps through ACTION_SEND or ACTION_SEND_MULTIPLE, turns each
 * shared Uri into a local file path on a background task, and passes the result to a folder picker
 * and then to the upload service. onCreate calls init, which collects the Uris in mContentList and
 * checks screen lock, network and login. parse then starts ContentsParserTask, either directly or
 * after login through onAutoLoginCompleted or onActivityResult. The task's list goes to upload,
 * which keeps it in mList and opens the picker with request code 5. onActivityResult copies each
 * entry with the chosen folder, starts the upload service and finishes. Contacts shared as .vcf
 * are first exported to a file by getVcardFilePath and getFilePath, and mContentList, vfile and
 * mFileName are read or written on the task's worker thread.
 */
package lg.uplusbox;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBActiveStatsApi;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class ReceivePhotoActivity extends UBBaseActivity {

	private static final String TAG = "ReceivePhotoActivity";

	public static final String EXTRA_KEY_UPLOAD_LIST = "EXTRA_UPLOAD_LIST";
    public static final String EXTRA_KEY_ROOT_FOLDER_ID = "EXTRA_ROOT_FOLDER_ID";
	public static final String EXTRA_KEY_ENTRY_INTENT = "EXTRA_KEY_ENTRY_INTENT";
	
	/**
	 * Action of the launching intent, read once in init and compared with ACTION_SEND and
	 * ACTION_SEND_MULTIPLE.
	 */
	private String mAction = null;
	/**
	 * Display name of a shared contact without its ".vcf" suffix; set on the worker thread and
	 * read by getFilePath to name the exported file.
	 */
	private String mFileName = null;

	private AutoLogin mAutoLogin = null;
	/**
	 * Parser result held between upload and the folder picker's result; onActivityResult builds
	 * the real upload entries from it.
	 */
	ArrayList<ServerUploadSendDataSet> mList;
	private String vfile;
	/**
	 * Shared Uris: one element for ACTION_SEND, the intent's own list for ACTION_SEND_MULTIPLE,
	 * null when the intent has no EXTRA_STREAM.
	 */
	private ArrayList<Uri> mContentList;
	/**
	 * Receives the text of each exported vCard; getVcardFilePath replaces it with a new list on
	 * every call.
	 */
	private ArrayList<String> vCard;
	/**
	 * Projection for the contact lookup in getVcardFilePath; getFilePath reads LOOKUP_KEY from it
	 * by column name, not by the index noted beside it.
	 */
	private final String[] CONTACTS_SUMMARY_PROJECTION = {
			Contacts._ID,                         // 0
			Contacts.DISPLAY_NAME,                // 1
			Contacts.STARRED,                     // 2
			Contacts.TIMES_CONTACTED,             // 3
			Contacts.CONTACT_PRESENCE,            // 4
			Contacts.PHOTO_ID,                    // 5
			Contacts.LOOKUP_KEY,                  // 6
			Contacts.HAS_PHONE_NUMBER,            // 7
	} ;
	/**
	 * Orientation is left unspecified only on API 26 and locked to portrait everywhere else. When
	 * checkPermissionAndSDK returns false, neither the layout nor init runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if(!checkPermissionAndSDK()) return;

		setContentView(R.layout.common_loading_progress_activity);

		init();
	}

	@Override
	public void init() {
		UBLog.e("", "^^^ ReceivePhotoActivity init");

		boolean checkLock;
		final Intent intent = getIntent();
		// Without an action there is nothing to receive, so the activity closes before any login
		// or logging work starts.
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			UBLog.e("External", "action : null");
			finish();
			return;
		}

		UBLog.e("External", "action : " + intent.getAction());
		mAction = intent.getAction();

		UBUtils.createNotiChannel(mContext.getApplicationContext());
		OneIdDasApi.dasSetServerTarget();
		// The listener sends completion to onAutoLoginCompleted. runFlag 1 shows a touch-locking
		// progress view, 0 hides it, and any other value is ignored.
		mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {
			@Override
			public void onSendAutoLoginCompleted(boolean isSuccess, UBCaLoginDataSet data) {
				onAutoLoginCompleted(isSuccess, data);
			}

			@Override
			public void onLoadingProgress(byte runFlag) {
				switch (runFlag) {
					case 1 :
						showLoadingProgressWithTouchLock();
						break;
					case 0 :
						hideLoadingProgress();
						break;
					default :
						break;
				}
			}
		});

		// The extra defaults to true, so the lock check applies unless a caller passes false and
		// the screen-lock decode setting is on. Example: extra false and setting off gives false
		// || true, which is true, so the check still applies.
		checkLock = intent.getBooleanExtra("EXTRA_ENTRY_CHECK_LOCK", true) || !UBPrefPhoneShared.getScreenLockDecodeSetting(this);

		// While locked, the same intent is pointed back at this class and handed to
		// callScreenLock, and this instance closes. The intent is already known to be non-null
		// from the check above.
		if(UBUtils.getLockState(this) && checkLock) {
			if (null != intent) {
				UBUtils.callScreenLock(this, intent.setClass(this, this.getClass()));
			}
			finish();
			return;
		}

		// A missing EXTRA_STREAM leaves mContentList null, and the empty check below then rejects
		// the share with not_support_format.
		if (Intent.ACTION_SEND.equals(mAction)) {
			Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (uri != null){
				mContentList = new ArrayList<Uri>();
				mContentList.add(uri);
			}

		} else if (Intent.ACTION_SEND_MULTIPLE.equals(mAction)) {
			mContentList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		}

		/** Combine Log CMD Start **/
		/** Combine Log 수집 [외부 유입 폰 공유] **/
		String myImoryId = UBUtils.getMyImoryId(this, true);
		// Statistics are sent before the content and network checks, so shares rejected below are
		// still logged.
		UBActiveStatsApi.send(this,
				myImoryId == null ? "": myImoryId, 
				"U",
				null,
				"999",
				"102001");

		/** Combine Log CMD **/
		/** 앱 시작 -> 발송매니저 CMD 로그 **/
		UBLog.d("Combine", "CombineLog : CMD_START_INTENT_TO_SENDMANAGER");
		UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_START_INTENT_TO_SENDMANAGER);
		/** Combine Log End **/

		if (mContentList == null || mContentList.isEmpty()) {
			Toast.makeText(this, R.string.not_support_format, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The network check comes before any login request or parsing.
		if (!UBUtils.isNetworkEnable(this)) {
			Toast.makeText(this, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
			finish();
			return;
		}


		// When already logged in, parsing starts at once. Otherwise auto login runs when available
		// and reports back through the listener, or the manual login screen opens and its result
		// reaches onActivityResult under REQUEST_CODE_LOGIN.
		if (UBoxMemberInfoDbApi.didLogin(this)) {
			parse();
		} else {
			if (mAutoLogin.isAutoLoginAvailable()) {
				mAutoLogin.requestAutoLogin(true, "O", true);
			} else {
				mAutoLogin.requestManualLogin(AutoLogin.REQUEST_CODE_LOGIN, true);
			}
		}
	}
	public  static String UrlHtml(String queryText) {
		String html = queryText;
		// 匹配的模式
		StringBuffer str = new StringBuffer();
		Pattern p = Pattern.compile("(http|https)://[^\\s^\\.]+(\\.[^\\s^\\.]+)*");
		Matcher m = p.matcher(html);
		boolean result = m.find();
		if (result) {
			 str.append(m.group(0).toString());
			System.out.println("===" + m.group(0));
		}
		return str.toString();
	}
	/**
	 * Runs ContentsParserTask on THREAD_POOL_EXECUTOR, so it does not wait behind other AsyncTasks
	 * on the default serial executor. Nothing starts if the activity is already finishing.
	 */
	private void parse() {
		if (isFinishing()) {
			finish();
			return;
		}

		new ContentsParserTask(this, UBUtils.getMyImoryId(this, true)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// upload folder selection
			case 5 : {
				switch (resultCode) {
					case Activity.RESULT_OK:
						// With no parsed files nothing is uploaded, but the activity still
						// finishes below.
						if (mList == null || mList.size() <= 0) {
							break;
						}
						// Missing extras give folder id 0 and a null path.
						long folderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", 0);
						String currentPath = data.getStringExtra("CURRENT_PATH");

						ArrayList<ServerUploadSendDataSet> uploadList = new ArrayList<ServerUploadSendDataSet>();
						for (int i = 0; i < mList.size(); i++) {
							// Each entry is rebuilt with the copy constructor. The folder chosen
							// by setServerInfo is replaced by the user's choice, and the file id
							// is carried over explicitly.
							ServerUploadSendDataSet data1 = new ServerUploadSendDataSet(mList.get(i), mContext);
							data1.mServerFolderId = String.valueOf(folderId);
							data1.mUploadFullPath = currentPath;
							data1.mFileId = mList.get(i).mFileId;
							data1.setShareUplusTv(false);
							uploadList.add(data1);
						}

						UBLog.e("send_upload", "[ReceivePhotoActivity] upload(), API_CALLTYPE_OEM_UPLOAD 시작");
						UploadSendServiceMgr.start(this, uploadList, "OM");

						break;
					case Activity.RESULT_CANCELED:
						break;
				}
				// Reached for OK, cancel and any other result code, so the picker's return always
				// closes this activity.
				finish();
			}
			break;

			// manual login
			case AutoLogin.REQUEST_CODE_LOGIN : {
				switch (resultCode) {
					case Activity.RESULT_OK :
						parse();
						break;
					case Activity.RESULT_CANCELED :
					default :
						finish();
						break;
				}
			}
			break;
			// Any request code other than the two above closes the activity.
			default : {
				finish();
			}
			break;
		}
	}

	/**
	 * Called on the main thread with the parser's result. A null or empty list means no Uri gave a
	 * usable path; the toast then depends on network state and the activity closes. Otherwise the
	 * list becomes mList, and the picker opens in mode 5 at the cloud root folder id, with the app
	 * name as the starting path. Its answer returns to onActivityResult under request code 5.
	 */
	private void upload(Context cxt, final ArrayList<ServerUploadSendDataSet> list) {
		if (isFinishing()) {
			finish();
			return;
		}

		if (list == null || list.isEmpty()) {
			if (!UBUtils.isNetworkEnable(this)) {
				Toast.makeText(this, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.not_found_upload_file, Toast.LENGTH_LONG).show();
			}

			finish();
			return;
		}

		// Any earlier list is emptied and dropped before the new one is stored.
		if (null != this.mList) {
			this.mList.clear();
			this.mList = null;
		}

		this.mList = list;


		final int viewerType = UBFolderFileManagingActivity.FILE_TYPE_EXPLORER;
		final int mode = 5;
		String uploadTitle = getString(R.string.ub_file_send_upload_folder);
		long rootId = UBPrefPhoneShared.getCloudRootFolderID(mContext);
		Intent uploadIntent = new Intent(this, UBFolderFileManagingActivity.class);
		uploadIntent.putExtra("MYMEDIA_TYPE_KEY", viewerType);
		uploadIntent.putExtra("CURRENT_PATH", getBaseContext().getResources().getString(R.string.app_name));
		uploadIntent.putExtra("SOURCE_FOLDER_ID_KEY", rootId);
		uploadIntent.putExtra("MODE_KEY", mode);
		uploadIntent.putExtra("EXTRA_POPUP_TITLE", uploadTitle);
		startActivityForResult(uploadIntent, 5);

	}

	/**
	 * The success flag is not used; the stored login state decides. If there is still no login,
	 * the manual login screen is the fallback.
	 */
	public void onAutoLoginCompleted(boolean result, UBCaLoginDataSet caLoginDataSet) {
		if (isFinishing()) {
			finish();
			return;
		}

		if (UBoxMemberInfoDbApi.didLogin(this)) {
			parse();
		} else {
			mAutoLogin.requestManualLogin(AutoLogin.REQUEST_CODE_LOGIN, true);
		}

	}

	/**
	 * Resolves the shared Uris to upload entries on a worker thread and sorts each one into photo,
	 * movie, music or document, with a matching server folder. onPostExecute returns the list to
	 * upload on the main thread.
	 */
	private class ContentsParserTask extends AsyncTask<Object, Object, ArrayList<ServerUploadSendDataSet>> {
		private Context cxt;
		private String imoryId;
        private boolean canceled = false;
        private String photoFolderId;
        private String photoFolderName;
        private String videoFolderId;
        private String videoFolderName;
        private String musicFolderId;
        private String musicFolderName;
        private String documentFolderId;
        private String documentFolderName;

		public ContentsParserTask(Context cxt, String imoryId) {
			this.cxt = cxt;
			this.imoryId = imoryId;
		}

		@Override
		protected ArrayList<ServerUploadSendDataSet> doInBackground(Object... params) {
			if (mContentList == null || mContentList.isEmpty()) {
				return null;
			}
			ArrayList<ServerUploadSendDataSet> list = new ArrayList<ServerUploadSendDataSet>();
			ServerUploadSendDataSet fileInfo = null;
			ContentResolver cr = getContentResolver();

			int size = mContentList.size();
			for (int i = 0; i < size; i++) {
				Uri uri = mContentList.get(i);
				if (uri == null) {
					continue;
				}

				String filePath = null;
				// MIME type, or the file type ("photo", "movie", "vcf") when it is already known
				String mimeType = null;
				Cursor cursor = null;
				if ("file".equalsIgnoreCase(uri.getScheme())) {
					mimeType = null;
					filePath = uri.getPath();
					if (TextUtils.isEmpty(filePath)) {
						continue;
					}

					// The extension keeps its dot. Example: "/sdcard/a/clip.MP4" gives ".MP4", and
					// a path without a dot gives "".
					int dotIndex = filePath.lastIndexOf('.');
					String extension = dotIndex < 0 ? "" : filePath.substring(dotIndex);
					if (!TextUtils.isEmpty(extension) && containsIgnoreCase(UBUtils.FORMAT_PLAYBACK, extension)) {
						// 음악파일인지 검사
						cursor = cr.query(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								null,
								MediaStore.Audio.Media.DATA + " = ?",
								new String[]{filePath},
								null);

						if (cursor != null) {
							if (cursor.moveToFirst() && cursor.getCount() > 0) {
								mimeType = "audio/*";
							}
							cursor.close();
						}
						if (TextUtils.isEmpty(mimeType)) {
							// 동영상파일인지 검사
							cursor = cr.query(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								null,
								MediaStore.Video.Media.DATA + " = ?",
								new String[]{filePath},
								null);

							if (cursor != null) {
								if (cursor.moveToFirst() && cursor.getCount() > 0) {
									mimeType = "video/*";
								}
								cursor.close();
							}
						}
					}
				} else {
					// Other schemes are queried with a null projection. A null or empty cursor
					// leaves filePath null, so that Uri is skipped.
					cursor = cr.query(uri, null, null, null, null);

					if (cursor != null) {
						if (cursor.moveToFirst() == true && cursor.getCount() > 0) {
							String authority = uri.getAuthority();
							if (!("contacts".equals(authority) || "com.android.contacts".equals(authority))) {
								if (isDownloadsDocument(uri) && TextUtils.isDigitsOnly(DocumentsContract.getDocumentId(uri))) {
									final String id = DocumentsContract.getDocumentId(uri);
		                            final Uri contentUri = ContentUris.withAppendedId(
		                                    Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
		                            filePath = getDataColumn(cxt, contentUri, null, null);
								} else if (isMediaDocument(uri)) {
									// Media document ids have the form "type:id". Example:
									// "image:57" selects the Images table with _id=57 and sets
									// "photo". Video sets "movie", and audio leaves mimeType null
									// so the extension decides.
									final String docId = DocumentsContract.getDocumentId(uri);
		                            final String[] split = docId.split(":");
									final String type = split[0];

		                            Uri mediaUri = null;
		                            if ("image".equals(type)) {
		                            	mimeType = "photo";
		                                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		                            } else if ("video".equals(type)) {
		                            	mimeType = "movie";
		                                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		                            } else if ("audio".equals(type)) {
		                                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		                            }

		                            final String selection = "_id=?";
		                            final String[] selectionArgs = new String[] {
		                                    split[1]
		                            };
		                            filePath = getDataColumn(cxt, mediaUri, selection, selectionArgs);
								} else {
									// Other providers: the DATA and MIME_TYPE columns are read
									// from the query result when present.
									int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
									if (dataColumn > 0) { 
										filePath = cursor.getString(dataColumn);
									}
									int mimeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);

									if (mimeColumn > 0) {
										mimeType = cursor.getString(mimeColumn);
									}

									// When no path is exposed, the stream is copied into the app's
									// files directory under the Uri's last path segment, replacing
									// any file of that name. The copy is then classified with the
									// supported-format helpers. If anything fails, the error is
									// printed and filePath stays null, so the Uri is skipped.
									if (filePath == null && authority != null && authority.isEmpty() == false) {
										try {
											ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "r");
											File f = getReceivedFile(uri.getLastPathSegment());

											if (f.exists() == true) {
												f.delete();
												f = null;
												f = getReceivedFile(uri.getLastPathSegment());
											}

											UBUtils.copy(new FileInputStream(pfd.getFileDescriptor()), f);
											filePath = f.getAbsolutePath();
											if (UBUtils.isSupportMovieFormat(filePath)) {
												mimeType = "movie";
											} else if (UBUtils.isSupportPhotoFormat(filePath)) {
												mimeType = "photo";
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							} else {
								// Contacts Uris only yield a file when the display name ends in
								// ".vcf". Example: "card.vcf" sets mFileName to "card" and exports
								// that contact through getVcardFilePath; any other name leaves
								// filePath null.
								int vfileColumn = cursor.getColumnIndex("_display_name");
								vfile = cursor.getString(vfileColumn);

								String ext = null;
								if (vfile != null) {
									int index = vfile.lastIndexOf(".");
									if (-1 < index) {
										ext = vfile.substring(index, vfile.length());
									}
									filePath = null;
									mimeType = null;
									if (ext != null && ext.contentEquals(".vcf")) {
										mimeType = "vcf";
										mFileName = vfile.substring(0, vfile.lastIndexOf("."));

										filePath = getVcardFilePath(mFileName);

									}
								}
							}
						}

						// One close covers every non-file branch once the cursor is no longer
						// needed.
						cursor.close();
					}
				}

				if (TextUtils.isEmpty(filePath)) {
					continue;
				}

				// Entries whose data set has an empty file name or path are dropped.
				fileInfo = new ServerUploadSendDataSet(filePath);
				if (TextUtils.isEmpty(fileInfo.mFileName) || TextUtils.isEmpty(fileInfo.mFilePath)) {
					continue;
				}
				// The extension is taken again from the final path, which can be a copied file or
				// an exported .vcf rather than the Uri's own name.
				String extension = filePath.lastIndexOf('.') < 0 ? "" : filePath.substring(filePath.lastIndexOf('.'));
				setServerInfo(fileInfo, extension, mimeType);
				list.add(fileInfo);
			}

			// Second pass: entries that still have no server folder get one based on mFileType.
			// Entries with a null mFileType are left as they are.
			for (ServerUploadSendDataSet data : list) {
                if (TextUtils.isEmpty(data.mServerFolderId) == false) {
                    continue;
                }

                if ("photo".equals(data.mFileType)) {
					data.mServerFolderId = getPhotoFolderId();
					data.mUploadFullPath = photoFolderName;
				} else if ("movie".equals(data.mFileType)) {
					data.mServerFolderId = getVideoFolderId();
					data.mUploadFullPath = videoFolderName;
				} else if ("music".equals(data.mFileType)) {
					data.mServerFolderId = getMusicFolderId();
					data.mUploadFullPath = musicFolderName;
				} else if ("document".equals(data.mFileType)) {
					data.mServerFolderId = getDocumentFolderId();
					data.mUploadFullPath = documentFolderName;
				}
            }

			return list;
		}

		/**
		 * Runs on the main thread. If the activity is finishing, the list is discarded.
		 */
		@Override
		protected void onPostExecute(ArrayList<ServerUploadSendDataSet> list) {
			if (isFinishing()) {
				finish();
				return;
			}

			ReceivePhotoActivity.this.upload(cxt, list);
		}

		/**
		 * Sets the flag and cancels with interruption allowed; after cancellation AsyncTask calls
		 * onCancelled instead of onPostExecute.
		 */
		private void cancel() {
			canceled = true;
			cancel(true);
		}

        private String getPhotoFolderId() {
            if (TextUtils.isEmpty(photoFolderId) == false) {
                return photoFolderId;
            }
            return photoFolderId;
        }

        private String getVideoFolderId() {
        	if (TextUtils.isEmpty(videoFolderId) == false) {
				return videoFolderId;
			}
			return videoFolderId;
        }

        private String getMusicFolderId() {
        	if (TextUtils.isEmpty(musicFolderId) == false) {
				return musicFolderId;
			}
        	return musicFolderId;
        }

        private String getDocumentFolderId() {
        	if (TextUtils.isEmpty(documentFolderId) == false) {
                return documentFolderId;
            }
            return documentFolderId;
        }

		private void setServerInfo(ServerUploadSendDataSet data, String extension, String mimeType) {
			if (data == null) {
                return;
            }
            
            String targetFolderId = null;
            String targetFolderName = null;

            if (containsIgnoreCase(UBUtils.FORMAT_PLAYBACK, extension) == true) {

                if (TextUtils.isEmpty(mimeType) == false) {
                    mimeType = mimeType.toLowerCase();
                    if (mimeType.contains("video") == true) {
                    	data.mFileType = "movie";
                        targetFolderId = getVideoFolderId();
                        targetFolderName = videoFolderName;
                    } else if (mimeType.contains("audio") == true) {
                    	data.mFileType = "music";
                        targetFolderId = getMusicFolderId();
                        targetFolderName = musicFolderName;
                    } else {
                    	data.mFileType = null;
                    }
                } else {
                	data.mFileType = "document";
                    targetFolderId = getDocumentFolderId();
                    targetFolderName = documentFolderName;
                }
            } else if (containsIgnoreCase(UBUtils.mSupportPhotoFormat, extension) == true) {
            	data.mFileType = "photo";
                targetFolderId = getPhotoFolderId();
                targetFolderName = photoFolderName;
            } else if (containsIgnoreCase(UBUtils.mSupportMovieFormat, extension) == true) {
            	data.mFileType = "movie";
                targetFolderId = getVideoFolderId();
                targetFolderName = videoFolderName;
            } else if (containsIgnoreCase(UBUtils.mSupportMusicFormat, extension) == true) {
            	data.mFileType = "music";
                targetFolderId = getMusicFolderId();
                targetFolderName = musicFolderName;
            } else {
            	data.mFileType = "document";
                targetFolderId = getDocumentFolderId();
                targetFolderName = documentFolderName;
            }

            // Both fields are always overwritten, even with null.
            data.mServerFolderId = targetFolderId;
            data.mUploadFullPath = targetFolderName;
		}

		/**
		 * Only s is lower-cased, so array entries match only if they are lower case. Example:
		 * ".JPG" becomes ".jpg" and matches ".jpg" but never ".JPG". A null s matches a null
		 * entry, and a null or empty array gives false.
		 */
		private boolean containsIgnoreCase(String[] array, String s) {
			if (array == null || array.length <= 0) {
                return false;
            }

            if (s == null) {
                for (String e : array) {
                    if (e == null) {
                        return true;
                    }
                }
            } else {
                s = s.toLowerCase();

                for (String e : array) {
                    if (s.equals(e) == true) {
                        return true;
                    }
                }
            }

            return false;
		}

	}

	/**
	 * Queries only the _data column and returns the first row's value. It returns null when the
	 * cursor is null or has no rows. If the result lacks _data, getColumnIndexOrThrow throws
	 * IllegalArgumentException, and the cursor is closed in every case.
	 */
	public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = "_data";
		String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * getName drops any directory part, e.g. "a/b/x.jpg" becomes "x.jpg". The canonical parent
	 * check then throws IOException for names such as "..", which resolve outside the files
	 * directory.
	 */
	private File getReceivedFile(String segment) throws IOException {
		File base = mContext.getFilesDir();
		File f = new File(base, new File(segment).getName());
		if (!base.getCanonicalFile().equals(f.getCanonicalFile().getParentFile())) {
			throw new IOException("Invalid file name: " + segment);
		}
		return f;
	}

	public boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * Releases the AutoLogin helper before the base class tears down the activity.
	 */
	@Override
	protected void onDestroy() {

		if(mAutoLogin != null) mAutoLogin.finish();

		super.onDestroy();
	}

	/**
	 * Looks up contacts whose display name equals name exactly and exports the first match through
	 * getFilePath. It returns null when no contact matches.
	 */
	private String getVcardFilePath			(String name) {
		vCard = null;
		vCard = new ArrayList<String>();
		String select = "display_name=?";
		Cursor c = getContentResolver().query(
				Contacts.CONTENT_URI,
				CONTACTS_SUMMARY_PROJECTION,
				select,
				new String[]{name},
				null
		);

		String vcard = null;

		if(c != null && c.getCount() >0){
			c.moveToFirst();
			vcard = getFilePath(c);
			c.close();
			c = null;
		}
		return vcard;
	}

	/**
	 * Reads the contact's vCard through its lookup key, decodes the bytes with the platform
	 * default charset and writes them to a .vcf file. The file goes in Downloads on API 30 and
	 * above, and in the external storage root below that. Any exception is printed, and the method
	 * returns whatever vcardString holds at that point.
	 */
	private String getFilePath(Cursor cursor) {
		String vcardString = null;
		String lookupKey = cursor.getString(cursor.getColumnIndex(
				ContactsContract.Data.LOOKUP_KEY));
		Uri uri = Uri.withAppendedPath(Contacts.CONTENT_VCARD_URI,
				lookupKey);

		AssetFileDescriptor fd;
		try {
			fd = getContentResolver().openAssetFileDescriptor(uri, "r");
			FileInputStream fis = fd.createInputStream();

			byte[] buf = UBUtils.getBytesFromInputStream(fis);
			String vcardContent = new String(buf);

			vCard.add(vcardContent);
			// Strips the characters !@#$%^&*()/' from the name. Example: "a/b(1)" becomes "ab1",
			// giving "ab1.vcf".
			String fileName = mFileName.replaceAll("[!@#$%^&*()/']","");

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
				vcardString =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
						+
						File.separator
						+
						fileName
						+ ".vcf";

			} else {
				vcardString =Environment.getExternalStorageDirectory().toString()
						+ File.separator
						+ fileName
						+ ".vcf";
			}



			// Append is false, so an existing file with the same name is overwritten.
			FileOutputStream mFileOutputStream = new FileOutputStream(vcardString, false);
			mFileOutputStream.write(vcardContent.getBytes());


		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return vcardString;
	}
}
