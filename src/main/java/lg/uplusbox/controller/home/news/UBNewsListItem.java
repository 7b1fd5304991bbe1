/*
 * Builds one news-feed card model from lists of upload, backup, PC/web upload, cleanup,
 * storage-full, duplicate, encoding and auto-backup records. A constructor copies the given
 * records into its own lists and stores the card type and time. It flags the card as new when its
 * time is not older than the check time kept in UBPrefPhoneShared. For some types it sorts the
 * records into gallery, music and document lists and counts them by file type, and from the type
 * and those counts it picks mBodyText and mTotalFileCnt. The view side then reads counts and
 * records through getters that tolerate null lists, can derive a landscape or portrait hint from
 * EXIF data with setImgType, and may override the new flag.
 */
package lg.uplusbox.controller.home.news;

import android.content.Context;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBNewsListItem {
	/**
	 * Orientation hint; stays 2 until setImgType is called, and no constructor calls it.
	 */
	private int mImgType = 2;
	public int mDataType = UBNewsFragment.NEWS_DATA_TYPE_FILE; //backup : 2, file : 1, pcweb : 4, photoclean : 5, cloudstorage full : 6, duplicated file : 7, phone storage full : 8, encoding : 9, smartdata : 10, smartapps : 11, smartapps full : 12
	// file card type : folder card 100, file 101, phone storage full clear 102
	public int mNewsDataFileType = UBNewsFragment.NEWS_DATA_FILE_TYPE_2;
	/**
	 * Time the card's data was added; checkNewFile compares it with the stored check time and
	 * getTime formats it.
	 */
	public long mTime;
	/**
	 * Assigned only at the end of the main constructor; the three single-list constructors leave
	 * it 0.
	 */
	public int mTotalFileCnt = 0;
	/**
	 * Decides whether the new icon is shown; computed once at construction and replaceable through
	 * setNewIconVisible.
	 */
	private boolean isNewFile = false;
	
	//휴대폰 공간 부족 정리 card type info
	public String mPhoneStorageClear_fileName_1st = "";
	/**
	 * These name and info pairs are filled only for NEWS_DATA_FILE_TYPE_3 file cards, from the
	 * first and second records; info is the converted create time, a space, then the size as a
	 * quota string. Otherwise they remain empty strings.
	 */
	public String mPhoneStorageClear_fileName_2nd = "";
	public String mPhoneStorageClear_fileInfo_1st = "";
	public String mPhoneStorageClear_fileInfo_2nd = "";
	
	//news data list
	public ArrayList<UploadDBDataSet> mNewFileList = new ArrayList<UploadDBDataSet>();
	public ArrayList<UBBackupFileData> mBackupCompletedList = new ArrayList<UBBackupFileData>();
	public ArrayList<UBPcWebUploadFileData> mPcwebUploadList = new ArrayList<UBPcWebUploadFileData>();
	public ArrayList<UBPhotoCleanData> mPhotoCleanList = new ArrayList<UBPhotoCleanData>();
	public ArrayList<UBCloudStorageFullData> mCloudStorageFullList = new ArrayList<UBCloudStorageFullData>();
	public ArrayList<UBDuplicateFileData> mDuplicateFileList = new ArrayList<UBDuplicateFileData>();
	public ArrayList<UBPhoneStorageFullData> mPhoneStorageFullList = new ArrayList<UBPhoneStorageFullData>();
	public ArrayList<UBEncodingCompletionData> mEncodingCompletionList = new ArrayList<UBEncodingCompletionData>();
	public ArrayList<UBSmartDataAutoBackupCompletionData> mSmartDataAutoBackupCompletionList = new ArrayList<UBSmartDataAutoBackupCompletionData>();
	public ArrayList<UBSmartAppsAutoBackupCompletionData> mSmartAppsAutoBackupCompletionList = new ArrayList<UBSmartAppsAutoBackupCompletionData>();
	public ArrayList<UBSmartAppsAutoBackupStorageFullData> mSmartAppsAutoBackupStorageFullList = new ArrayList<UBSmartAppsAutoBackupStorageFullData>();
	
	//Viewer에서 제공해야 하는 정보
	public ArrayList<UploadDBDataSet> mNewFileList_GalleryViewer = new ArrayList<UploadDBDataSet>();
	/**
	 * Gallery lists receive both type 1 and type 2 records, music lists type 4 and document lists
	 * type 8; only the main constructor fills them.
	 */
	public ArrayList<UploadDBDataSet> mNewFileList_MusicPlayer = new ArrayList<UploadDBDataSet>();
	public ArrayList<UploadDBDataSet> mNewFileList_DocViewer = new ArrayList<UploadDBDataSet>();
	
	public ArrayList<UBBackupFileData> mBackupFileList_GalleryViewer = new ArrayList<UBBackupFileData>();
	public ArrayList<UBBackupFileData> mBackupFileList_MusicPlayer = new ArrayList<UBBackupFileData>();
	public ArrayList<UBBackupFileData> mBackupFileList_DocViewer = new ArrayList<UBBackupFileData>();
	
	public ArrayList<UBPcWebUploadFileData> mPcwebList_GalleryViewer = new ArrayList<UBPcWebUploadFileData>();
	public ArrayList<UBPcWebUploadFileData> mPcwebList_MusicPlayer = new ArrayList<UBPcWebUploadFileData>();
	public ArrayList<UBPcWebUploadFileData> mPcwebList_DocViewer = new ArrayList<UBPcWebUploadFileData>();
	
	/**
	 * The list is copied, so later changes to the caller's list are not seen here, though the
	 * record objects themselves are shared. mBodyText gets the fixed message only when type equals
	 * the smart-data completion constant; otherwise it stays null.
	 */
	public UBNewsListItem(Context context, ArrayList<UBSmartDataAutoBackupCompletionData> objects, int type, long addedTime)
	{
		if(objects != null && !objects.isEmpty())
		{
			mSmartDataAutoBackupCompletionList.addAll(objects);
		}

		mDataType = type;	
		mTime = addedTime;
		// Must follow the mTime assignment, because checkNewFile reads mTime; before that the
		// field is still 0 and would compare as older than any positive stored time.
		isNewFile = checkNewFile(context);
		
		if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_SMART_DATA_AUTO_BACKUP_COMPLETION)
		{
			mBodyText = "폰데이터 자동 백업이 완료되었습니다.";
		}		
	}
	
	/**
	 * The trailing int is never read. ArrayList parameters with different element types erase to
	 * the same type, so these overloads can only be told apart by parameter count.
	 */
	public UBNewsListItem(Context context, ArrayList<UBSmartAppsAutoBackupCompletionData> objects, int type, long addedTime, int tempvalue)
	{
		if(objects != null && !objects.isEmpty())
		{
			mSmartAppsAutoBackupCompletionList.addAll(objects);
		}

		mDataType = type;	
		mTime = addedTime;
		isNewFile = checkNewFile(context);
		
		if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_COMPLETION)
		{
			mBodyText = "내 앱 자동 백업이 완료되었습니다.";
		}		
	}
	
	/**
	 * Two ignored ints give this overload a signature distinct from the other single-list
	 * constructors; body text is set only for the storage-full auto-backup type.
	 */
	public UBNewsListItem(Context context, ArrayList<UBSmartAppsAutoBackupStorageFullData> objects, int type, long addedTime, int tempvalue1, int tempvalue2)
	{
		if(objects != null && !objects.isEmpty())
		{
			mSmartAppsAutoBackupStorageFullList.addAll(objects);
		}

		mDataType = type;	
		mTime = addedTime;
		isNewFile = checkNewFile(context);
		
		if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_SMART_APPS_AUTO_BACKUP_STORAGE_FULL)
		{
			mBodyText = "U+Box 저장 공간이 부족해 앱 자동백업이 중단되었습니다. 추가 용량을 구매해 주세요.";
		}		
	}
	
	/**
	 * Every list argument may be null or empty and is then skipped; all non-empty lists are copied
	 * even though only those matching type are read afterwards.
	 */
	public UBNewsListItem(Context context, ArrayList<UploadDBDataSet> fileObjects, ArrayList<UBBackupFileData> backupObjects, ArrayList<UBPcWebUploadFileData> pcwebObjects, ArrayList<UBPhotoCleanData> photocleanObjects, ArrayList<UBCloudStorageFullData> cloudstoragefullObjects, ArrayList<UBDuplicateFileData> duplicatefileObjects, ArrayList<UBPhoneStorageFullData> phonestorageObjects, ArrayList<UBEncodingCompletionData> encodingObjects, int type, long addedTime)
	{
		if(backupObjects != null && !backupObjects.isEmpty())
		{
			mBackupCompletedList.addAll(backupObjects);
		}
		if(fileObjects != null && !fileObjects.isEmpty())
		{
			mNewFileList.addAll(fileObjects);
		}
		if(pcwebObjects != null && !pcwebObjects.isEmpty())
		{
			mPcwebUploadList.addAll(pcwebObjects);
		}
		if(photocleanObjects != null && !photocleanObjects.isEmpty())
		{
			mPhotoCleanList.addAll(photocleanObjects);
		}
		if(cloudstoragefullObjects != null && !cloudstoragefullObjects.isEmpty())
		{
			mCloudStorageFullList.addAll(cloudstoragefullObjects);
		}
		if(duplicatefileObjects != null && !duplicatefileObjects.isEmpty())
		{
			mDuplicateFileList.addAll(duplicatefileObjects);
		}
		if(phonestorageObjects != null && !phonestorageObjects.isEmpty())
		{
			mPhoneStorageFullList.addAll(phonestorageObjects);
		}
		if(encodingObjects != null && !encodingObjects.isEmpty())
		{
			mEncodingCompletionList.addAll(encodingObjects);
		}

		mDataType = type;	
		mTime = addedTime;
		isNewFile = checkNewFile(context);
		
		// file type counts : image 1, video 2, music 4, document 8
		int cnt1 = 0;
		int cnt2 = 0;
		int cnt4 = 0;
		int cnt8 = 0;
		
		if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_FILE)
		{
			int cnt = mNewFileList.size(); 
			String fileName = "";
			int fileListCnt = 0;
			int fileListSize = 0;
			int folderCnt = 0;

			
			// Null entries are skipped entirely: they neither set the card subtype nor are counted
			// or routed to a viewer list.
			for(int i=0; i<cnt; i++)
			{
				if(mNewFileList.get(i) != null)
				{
					if(i == 0)
					{
						// The subtype comes from the first record only; if that record is null,
						// the default NEWS_DATA_FILE_TYPE_2 stays.
						mNewsDataFileType = mNewFileList.get(i).mNewsFileCardDataType;
					}
					if(mNewsDataFileType == UBNewsFragment.NEWS_DATA_FILE_TYPE_3)
					{
						if(i == 0)
						{
							// For type 3 the list count and total size come from the first
							// record's card fields, not from this list's actual length; the size,
							// formatted by UBUtils.getQuotaString, is what gets passed on as
							// fileName.
							fileListSize = mNewFileList.get(0).mNewsFileCardDataType_ListCnt;
							fileName = UBUtils.getQuotaString(String.valueOf(mNewFileList.get(0).mNewsFileCardDataType_ListSize));
						}

						// With two or more records the first two fill the 1st and 2nd slots; with
						// one record only the 1st slot is filled and the 2nd stays empty.
						if(cnt >= 2)
						{
							if(i == 0)
							{
								mPhoneStorageClear_fileName_1st = mNewFileList.get(i).getName();
								mPhoneStorageClear_fileInfo_1st = UBNewsFragment.convertTime2(mNewFileList.get(i).getCreateTime()) + " " + UBUtils.byteToQuotaString(String.valueOf(mNewFileList.get(i).getSize()));
							}
							else if(i == 1)
							{
								mPhoneStorageClear_fileName_2nd = mNewFileList.get(i).getName();
								mPhoneStorageClear_fileInfo_2nd = UBNewsFragment.convertTime2(mNewFileList.get(i).getCreateTime()) + " " + UBUtils.byteToQuotaString(String.valueOf(mNewFileList.get(i).getSize()));
							}
						}
						else
						{
							if(i == 0)
							{
								mPhoneStorageClear_fileName_1st = mNewFileList.get(i).getName();
								mPhoneStorageClear_fileInfo_1st = UBNewsFragment.convertTime2(mNewFileList.get(i).getCreateTime()) + " " + UBUtils.byteToQuotaString(String.valueOf(mNewFileList.get(i).getSize()));
							}
						}
					}
					else if(mNewsDataFileType == UBNewsFragment.NEWS_DATA_FILE_TYPE_1 || mNewsDataFileType == UBNewsFragment.NEWS_DATA_FILE_TYPE_2)
					{
						// For types 1 and 2 the folder name, folder count and list count are taken
						// from the last record, so they stay empty or 0 when that record is null.
						if(i == mNewFileList.size() -1)
						{
							fileName = mNewFileList.get(mNewFileList.size()-1).mNewsFileCardDataType_FolderName;
							folderCnt = mNewFileList.get(mNewFileList.size()-1).mNewsFileCardDataType_FolderCnt;
							fileListCnt = mNewFileList.get(mNewFileList.size()-1).mNewsFileCardDataType_ListCnt;
						}
					}
					
					// Records with a type other than 1, 2, 4 or 8 are neither counted nor put in a
					// viewer list, unlike the backup and PC/web branches, which treat them as
					// images.
					if(1 == mNewFileList.get(i).getType())
					{
						cnt1++;
						mNewFileList_GalleryViewer.add(mNewFileList.get(i));
					}
					else if(2 == mNewFileList.get(i).getType())
					{
						cnt2++;
						mNewFileList_GalleryViewer.add(mNewFileList.get(i));
					}
					else if(4 == mNewFileList.get(i).getType())
					{
						cnt4++;
						mNewFileList_MusicPlayer.add(mNewFileList.get(i));
					}
					else if(8 == mNewFileList.get(i).getType())
					{
						cnt8++;
						mNewFileList_DocViewer.add(mNewFileList.get(i));
					}
				}
			}
			// Example: subtype 1 with 3 images, 1 document and a last-record list count of 10
			// yields body text for 10, because setFileType_1_Title uses the larger of the counted
			// total and fileListCnt.
			if(mNewsDataFileType == UBNewsFragment.NEWS_DATA_FILE_TYPE_1)
				setFileType_1_Title(context, fileName, folderCnt, cnt1, cnt2, cnt4, cnt8, fileListCnt);
			else if(mNewsDataFileType == UBNewsFragment.NEWS_DATA_FILE_TYPE_3)
				setFileType_3_Title(context, fileName, fileListSize);
			else
				setFileType_2_Title(context, cnt1, cnt2, cnt4, cnt8, fileListCnt);
		}
		else if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_BACKUP)
		{
			// Backup records are read as non-null here; mType is accessed without a check.
			int cnt = mBackupCompletedList.size(); 
			
			for(int i=0; i<cnt; i++)
			{
				if(1 == mBackupCompletedList.get(i).mType)
				{
					cnt1++;
					mBackupFileList_GalleryViewer.add(mBackupCompletedList.get(i));
				}
				else if(2 == mBackupCompletedList.get(i).mType)
				{
					cnt2++;
					mBackupFileList_GalleryViewer.add(mBackupCompletedList.get(i));
				}
				else if(4 == mBackupCompletedList.get(i).mType)
				{
					cnt4++;
					mBackupFileList_MusicPlayer.add(mBackupCompletedList.get(i));
				}
				else if(8 == mBackupCompletedList.get(i).mType)
				{
					cnt8++;
					mBackupFileList_DocViewer.add(mBackupCompletedList.get(i));
				}
				else
				{
					// Any unknown type is counted as an image and shown in the gallery.
					cnt1++;
					mBackupFileList_GalleryViewer.add(mBackupCompletedList.get(i));
				}
			}
			// The counts are passed on, but the body text comes from a fixed string resource.
			setBackupCard_Title(context, cnt1, cnt2, cnt4, cnt8);
		}
		else if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_PC_WEB)
		{
			int cnt = mPcwebUploadList.size(); 
			if(cnt > 0)
			{
				String client = mPcwebUploadList.get(0).mFileCnt;
			}

			// The body text is fixed; the loop only counts and routes records, using the same
			// rules as the backup branch.
			mBodyText = context.getString(R.string.ub_home_news_pcweb_body_text);
			for(int i=0; i<cnt; i++)
			{
				if(1 == mPcwebUploadList.get(i).mType)
				{
					cnt1++;
					mPcwebList_GalleryViewer.add(mPcwebUploadList.get(i));
				}
				else if(2 == mPcwebUploadList.get(i).mType)
				{
					cnt2++;
					mPcwebList_GalleryViewer.add(mPcwebUploadList.get(i));
				}
				else if(4 == mPcwebUploadList.get(i).mType)
				{
					cnt4++;
					mPcwebList_MusicPlayer.add(mPcwebUploadList.get(i));
				}
				else if(8 == mPcwebUploadList.get(i).mType)
				{
					cnt8++;
					mPcwebList_DocViewer.add(mPcwebUploadList.get(i));
				}
				else
				{
					cnt1++;
					mPcwebList_GalleryViewer.add(mPcwebUploadList.get(i));
				}
			}
		}
		else if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_PHOTO_CLEAN)
		{
			mBodyText = context.getString(R.string.ub_home_news_photo_clean_text);
			// For photo cleanup the total equals the number of cleanup entries, all placed in the
			// first counter.
			cnt1 = mPhotoCleanList.size(); 
		}
		else if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_CLOUD_STORAGE_FULL)
		{
			// Cloud-storage-full, duplicate and phone-storage-full cards only set a body text and
			// keep a total of 0.
			mBodyText = context.getString(R.string.ub_home_news_cloud_storage_full_text);
		}
		else if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_DUPLICATE_FILE)
		{
			mBodyText = context.getString(R.string.ub_file_send_backup_duplicate_skip_msg);
		}
		else if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_PHONE_STORAGE_FULL)
		{
			mBodyText = context.getString(R.string.ub_phone_storage_full_download_stop_msg);
		}
		else if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_ENCODING_COMPLETION)
		{
			String name = "";
			// Only the first encoding record's name is shown; a null or empty name leaves just the
			// title. Example: a name of movie.mp4 gives the title, a line break, then movie.mp4.
			if(mEncodingCompletionList != null && mEncodingCompletionList.size() > 0)
				name = mEncodingCompletionList.get(0).mName;
			if(TextUtils.isEmpty(name))
				mBodyText = context.getString(R.string.ub_home_news_movie_encoding_title);
			else
				mBodyText = context.getString(R.string.ub_home_news_movie_encoding_title) + "\n" + name;
		}

		// Types without a counting branch leave every counter at 0, so their total is 0; for file
		// cards, records of unknown type are excluded.
		mTotalFileCnt = cnt1 + cnt2 + cnt4 + cnt8;
		
	}
	/**
	 * Declared after the constructors but, like every field, initialised before any constructor
	 * body runs; it is null when no branch sets it.
	 */
	public String mBodyText;
	
	/**
	 * Arguments arrive as the folder count in cnt4, then the image, video, music and document
	 * counts in cnt1, cnt2, cnt3 and cnt4x. Only the last four are summed, and neither the folder
	 * count nor fileName affects the text. The larger of that sum and fileListCnt fills the
	 * resource's format argument.
	 */
	private void setFileType_1_Title(Context context, String fileName, int cnt4, int cnt1, int cnt2, int cnt3, int cnt4x, int fileListCnt)
	{
		int cnt = cnt2 + cnt1 + cnt3 + cnt4x;
		mBodyText = context.getString(R.string.ub_home_news_file_body_text_body_type1, (cnt >= fileListCnt) ? cnt : fileListCnt);
	}

	/**
	 * The counts are summed, but the sum does not reach mBodyText, which is set to an empty
	 * string.
	 */
	private void setFileType_2_Title(Context context, int cnt4, int cnt1, int cnt2, int cnt3, int fileListCnt)
	{
		int cnt = cnt2 + cnt1 + cnt3 + cnt4;
		mBodyText = "";
	}
	
	/**
	 * Body text is always empty; fileName and fileListCnt do not affect it.
	 */
	private void setFileType_3_Title(Context context, String fileName, int fileListCnt)
	{
		mBodyText = "";
	}
	
	private void setBackupCard_Title(Context context, int cnt1, int cnt2, int cnt4, int cnt8)
	{
		mBodyText = context.getString(R.string.ub_home_news_backup_body_text);
	}

	/**
	 * Returns true when the card's time is equal to or later than the stored check time, so a card
	 * added exactly at that time counts as new.
	 */
	private boolean checkNewFile(Context context)
	{
		long time = UBPrefPhoneShared.getNewsFileCheckTime(context);
		
		if(mTime >= time)
			return true;
		else 
			return false;
	}
	
	public int getImgType()
	{
		return mImgType;
	}
	
	/**
	 * Each call runs the EXIF file reads in isHoriImgType and overwrites any earlier value.
	 */
	public void setImgType()
	{		
		// 1 : landscape, 2 : portrait
		if(isHoriImgType())
		{
			mImgType = 1;
		}
		else
		{
			mImgType = 2;
		}
	}
	
	public String getTime()
	{
		return UBNewsFragment.convertTime4(mTime);
	}
	
	/**
	 * Only file and backup cards are checked, and only the first record's thumbnail; any other
	 * type, a null first record, an empty path or an unreadable file yields false.
	 */
	public boolean isHoriImgType()
	{
		boolean isHori = false;
	
		if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_FILE)
		{
			if(mNewFileList != null && mNewFileList.size() > 0)
			{
				if(mNewFileList.get(0) != null)
				{
					String imgPath = mNewFileList.get(0).getThumbPath();
					if(!TextUtils.isEmpty(imgPath))
					{
						try {
							ExifInterface exif = new ExifInterface(imgPath);
							int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
							int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
							int Orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							
							// For 90 or 270 degree rotation the stored dimensions are swapped.
							// Example: width 4000, height 3000 with rotation 90 gives height >
							// width false, so portrait; with normal orientation 4000 > 3000 gives
							// landscape. Missing size tags default to 0, and 0 > 0 is false.
							if(Orientation == ExifInterface.ORIENTATION_ROTATE_90 || Orientation == ExifInterface.ORIENTATION_ROTATE_270 ? height > width : width > height)
							{
								isHori = true;
							}
							else
							{
								isHori = false;
							}
						} catch (IOException e) {
							// The error is printed and isHori keeps its false value.
							e.printStackTrace();
						}
					}
				}
			}		
		}
		else if(mDataType == UBNewsFragment.NEWS_DATA_TYPE_BACKUP)
		{
			if(mBackupCompletedList != null && mBackupCompletedList.size() > 0)
			{
				if(mBackupCompletedList.get(0) != null)
				{
					String imgPath = mBackupCompletedList.get(0).getThumbPath();
					if(!TextUtils.isEmpty(imgPath))
					{
						try {
							ExifInterface exif = new ExifInterface(imgPath);
							int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
							int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
							int Orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							
							// Same rule as for file cards above.
							if(Orientation == ExifInterface.ORIENTATION_ROTATE_90 || Orientation == ExifInterface.ORIENTATION_ROTATE_270 ? height > width : width > height)
							{
								isHori = true;
							}
							else
							{
								isHori = false;
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return isHori;
	}
	/**
	 * These size getters return 0 if a caller has set the public list field to null.
	 */
	public int getBackupFileDataSize()
	{
		if(null != mBackupCompletedList)
			return mBackupCompletedList.size();
		else
			return 0;
	}
	public int getNewsFileDataSize()
	{
		if(null != mNewFileList)
			return mNewFileList.size();
		else
			return 0;
	}
	public int getPcwebUploadDataSize()
	{
		if(null != mPcwebUploadList)
			return mPcwebUploadList.size();
		else
			return 0;
	}
	public int getPhotoCleanDataSize()
	{
		if(null != mPhotoCleanList)
			return mPhotoCleanList.size();
		else
			return 0;
	}
	public int getCloudStorageFullDataSize()
	{
		if(null != mCloudStorageFullList)
			return mCloudStorageFullList.size();
		else
			return 0;
	}
	public int getDuplicateFileDataSize()
	{
		if(null != mDuplicateFileList)
			return mDuplicateFileList.size();
		else
			return 0;
	}
	public int getPhoneStorageFullDataSize()
	{
		if(null != mPhoneStorageFullList)
			return mPhoneStorageFullList.size();
		else
			return 0;
	}
	
	public int getEncodingCompletionDataSize()
	{
		if(null != mEncodingCompletionList)
			return mEncodingCompletionList.size();
		else
			return 0;
	}
	
	/**
	 * These index getters return null when the index is at or past the end or the list is null; a
	 * negative index is not checked, and ArrayList.get throws IndexOutOfBoundsException.
	 */
	public UBBackupFileData getBackupFileData(int index)
	{
		if(null != mBackupCompletedList)
		{
			if(mBackupCompletedList.size() > index)
				return mBackupCompletedList.get(index);
			else
				return null;
		}
		else
			return null;
	}
	public UploadDBDataSet getNewsFileData(int index)
	{
		if(null != mNewFileList)
		{
			if(mNewFileList.size() > index)
				return mNewFileList.get(index);
			else
				return null;
		}
		else
			return null;
	}
	public UBPcWebUploadFileData getPcwebUploadData(int index)
	{
		if(null != mPcwebUploadList)
		{
			if(mPcwebUploadList.size() > index)
				return mPcwebUploadList.get(index);
			else
				return null;
		}
		else
			return null;
	}
	public UBPhotoCleanData getPhotoCleanData(int index)
	{
		if(null != mPhotoCleanList)
		{
			if(mPhotoCleanList.size() > index)
				return mPhotoCleanList.get(index);
			else
				return null;
		}
		else
			return null;
	}
	public UBCloudStorageFullData getCloudStorageFullData(int index)
	{
		if(null != mCloudStorageFullList)
		{
			if(mCloudStorageFullList.size() > index)
				return mCloudStorageFullList.get(index);
			else
				return null;
		}
		else
			return null;
	}
	public UBDuplicateFileData getDuplicateFileData(int index)
	{
		if(null != mDuplicateFileList)
		{
			if(mDuplicateFileList.size() > index)
				return mDuplicateFileList.get(index);
			else
				return null;
		}
		else
			return null;
	}
	public UBPhoneStorageFullData getPhoneStorageFullData(int index)
	{
		if(null != mPhoneStorageFullList)
		{
			if(mPhoneStorageFullList.size() > index)
				return mPhoneStorageFullList.get(index);
			else
				return null;
		}
		else
			return null;
	}
	
	public UBEncodingCompletionData getEncodingCompletionData(int index)
	{
		if(null != mEncodingCompletionList)
		{
			if(mEncodingCompletionList.size() > index)
				return mEncodingCompletionList.get(index);
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * Replaces the flag that was computed from the stored check time at construction.
	 */
	public void setNewIconVisible(boolean isNew)
	{
		isNewFile = isNew;
	}
	
	public boolean isVisibleNewICon()
	{
		return isNewFile;
	}
}
