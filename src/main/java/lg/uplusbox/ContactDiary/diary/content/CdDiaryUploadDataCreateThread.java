/*
 * Builds call, SMS and MMS record lists on a background thread, signals the handler once all three
 * exist, then serves each list split into upload-sized JSON arrays. The getters return null for
 * any list that run has not yet assigned, so callers should read them after the completion
 * message.
 */
package lg.uplusbox.ContactDiary.diary.content;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;

import lg.uplusbox.ContactDiary.diary.activity.CdDiaryUploadActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <PRE>
 * 서버로 업로드 할 json Data(통화, 문자, 멀티미디어 메시지) 생성 쓰레드
 * </PRE>
 */
public class CdDiaryUploadDataCreateThread extends Thread implements Runnable
{
	/**
	 * Largest number of items in each JSONArray chunk handed out by the getters.
	 */
	public static final int MAX_UPLOAD_PART_ITEM_COUNT = 1000;
	private CdDiaryUploadData mUploadData = null;
	private Context mCxt;
	private Handler mHandler;
	private ArrayList<JSONObject> mCallList = null;
	private ArrayList<JSONObject> mSmsList = null;
	private ArrayList<JSONObject> mMmsList = null;
	
	public CdDiaryUploadDataCreateThread(Context cxt, Handler handler)
	{
		mCxt = cxt;
		mHandler = handler;
	}

	@Override
	public void run()
	{
		super.run();
		
		mUploadData = new CdDiaryUploadData(mCxt);
		// 1: 통화, 2: 문자, 3: 멀티미디어 메시지
		mCallList = mUploadData.create(
				mHandler, CdDiaryUploadData.TYPE_CALL);
		mSmsList = mUploadData.create(
				mHandler, CdDiaryUploadData.TYPE_SMS);
		mMmsList = mUploadData.create(
				mHandler, CdDiaryUploadData.TYPE_MMS);
		
		// 데이터 생성 완료 알림
		mHandler.sendEmptyMessage(
				CdDiaryUploadActivity.DIARY_DATA_EXTRACT_COMPLETE);
	}
	
	public ArrayList<JSONArray> getCallList()
	{
		return getDataList(mCallList);
	}
	
	public ArrayList<JSONArray> getSmsList()
	{
		return getDataList(mSmsList);
	}
	
	public ArrayList<JSONArray> getMmsList()
	{
		return getDataList(mMmsList);
	}
	
	/**
	 * Walks the list and closes a chunk whenever it reaches MAX_UPLOAD_PART_ITEM_COUNT, then keeps
	 * any remainder: 2500 objects give arrays of 1000, 1000 and 500. An empty list yields an empty
	 * result, not null.
	 */
	private ArrayList<JSONArray> getDataList(ArrayList<JSONObject> originList)
	{
		if (originList == null)
		{
			return null;
		}
		else
		{
			Iterator<JSONObject> ite = originList.iterator();
			ArrayList<JSONArray> subList = new ArrayList<JSONArray>();
			JSONArray jsonArray = new JSONArray();
			while (ite.hasNext())
			{
				jsonArray.put(ite.next());
				if (jsonArray.length() == MAX_UPLOAD_PART_ITEM_COUNT)
				{
					subList.add(jsonArray);
					jsonArray = new JSONArray();
				}
			}
			if (jsonArray.length() > 0)
			{
				subList.add(jsonArray);
			}
			return subList;
		}
	}
	
}
