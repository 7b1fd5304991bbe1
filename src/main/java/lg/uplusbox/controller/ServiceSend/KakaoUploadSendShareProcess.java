/*
 * Shares a batch of uploaded files once all of them have finished uploading. Each call to
 * shareIfUploadDone counts one finished upload for this instance. After the last one, shareAsync
 * runs on a worker thread, builds the share data and posts a Message to mHandler. The handler runs
 * on the thread that built this object, turns the message into an Intent and starts it. mFileList,
 * mFileIdList, mShareURL and mShareText are shared between these steps, and cancel() sets
 * mCanceled, which stops the handler from acting.
 */
package lg.uplusbox.controller.ServiceSend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lg.uplusbox.MyMediaDataSetInterface;
import lg.uplusbox.R;
import lg.uplusbox.controller.kakaotalk.KakaoLinkV1;
import lg.uplusbox.controller.kakaotalk.SendKakaoLinkActivity;
import lg.uplusbox.controller.kakaotalk.api.KakaoLinkBuilder;
import lg.uplusbox.controller.kakaotalk.api.KakaoLinkV2;

public class KakaoUploadSendShareProcess
{	
	/**
	 * These values are both the request codes given to the constructor and makeShareLink and the
	 * Message.what codes read by mHandler; SHARE_LINK is also reused as an API level value in
	 * shareAsync.
	 */
	final public static int CHATTINGPLUS_SHARE = 0;
	final public static int KAKAO_SHARE = 1;
	final public static int SHARE_LINK = 2;
	final public static int OTHER_SHARE = 3;
	final public static int SHARE_LIVE = 4;
	final public static int EMAIL_SHARE = 5;
	final public static String USE_CASE_FOR_KAKAO_CHAT_PLUS = "C";
	final public static String USE_CASE_NORMAL = "U";

	/**
	 * SHARE_KAKAO_V1 has the same value (0) as CHATTINGPLUS_SHARE, so an API_LEVEL of 0 and that
	 * request code can't be told apart by number.
	 */
	final public static int SHARE_KAKAO_V1 = 0;
	final public static int SHARE_KAKAO_V2 = 1;

	/**
	 * SHARE_LIVE_TYPE is the tag that makeShareLink puts after every media id.
	 */
	final public static String SHARE_KAKAO_TYPE = "K";
	final public static String SHARE_EMAIL_TYPE = "E";
	final public static String SHARE_LIVE_TYPE = "S";
	final public static String SHARE_OTHRE_TYPE = "O";

	/**
	 * Keys of the map returned by makeShareLink; shareAsync reads the url and msg entries.
	 */
	public final static String RESULT_DATA_KEY_MSG = "msg";
	public final static String RESULT_DATA_KEY_URL = "url";
	public final static String RESULT_DATA_KEY_GIFT_ID = "encGiftId";



	private ArrayList<String> mFileIdList;
	private ArrayList<ServerUploadSendDataSet> mFileList;

	private long mId; //once ShareProgress is created, it will have valid ID

	private String mKakaoToken = null;
	private String mJoynToken = null;

	private int mShareType = 0;

	private boolean mCanceled;
	private String mShareURL;
	private String mShareText;
	private String mImoryId = null;
	private String mUserMessage = null;
	private Context mCxt =null;

	private boolean isEmailMode = false;

	/**
	 * The list must hold at least one entry, because get(0) runs before any check. This
	 * constructor sets no Kakao or joyn token, so shareAsync treats the Kakao SDK as unsupported,
	 * and request decides the API level.
	 */
	public KakaoUploadSendShareProcess(Context cxt, String imoryId, ArrayList<ServerUploadSendDataSet> list, String userMessage, int request, boolean isEmail)
	{
		mCxt = cxt;
		mFileIdList = new ArrayList<String>();
		mImoryId = imoryId;

		mUserMessage = userMessage;

		mFileList = new ArrayList<ServerUploadSendDataSet>();
		mFileList.addAll(list);
		String title = mFileList.get(0).mListTitle;
		if(!"".equals(title))
		{
			mFileList.remove(0);
		}

		mId = System.nanoTime();
		mShareType = request;
		isEmailMode = isEmail;
	}

	/**
	 * This constructor leaves mShareType at 0 and isEmailMode false, so email mode can only be
	 * switched on later by an EMAIL_SHARE message.
	 */
	public KakaoUploadSendShareProcess(Context cxt, String imoryId, ArrayList<ServerUploadSendDataSet> list, String token, String userMessage, String joyn_token)
	{
		mCxt = cxt;
		mFileIdList = new ArrayList<String>();
		mImoryId = imoryId;
		mKakaoToken = token;

		mUserMessage = userMessage;

		mFileList = new ArrayList<ServerUploadSendDataSet>();
		mFileList.addAll(list);
		String title = mFileList.get(0).mListTitle;
		if(!"".equals(title))
		{
			mFileList.remove(0);
		}

		mId = System.nanoTime();
		mJoynToken = joyn_token;
	}

	/**
	 * Counts the matching completions reported to shareIfUploadDone, including those that carry no
	 * media id.
	 */
	private int mUploadDoneCount = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			//사용자가 작업을 취소한 경우는 아무런 액션도 취해서는 안됨.
			if(mCanceled || (msg == null))
			{
				return;
			}
			// Only CHATTINGPLUS_SHARE sets this flag, and the flag alone controls the completion
			// notification and the "done" toast.
			int add_usb_flag = 0;
			switch (msg.what) {
				case CHATTINGPLUS_SHARE:
					add_usb_flag = 1;
					break;
				case OTHER_SHARE:
					break;
				case EMAIL_SHARE:
					// Once an EMAIL_SHARE message arrives, isEmailMode stays true for every later
					// message on this instance.
					isEmailMode = true;
					break;
				default:
					break;
			}
			//이메일 공유 시에는 완료 알림을 띄우지 않는다
			if(isEmailMode)
			{
				add_usb_flag = 0;
			}

			Intent kakao_intent = null;
			// The object is a KakaoLinkV1, a KakaoLinkV2, a String[] of {text, url}, an empty
			// String in email mode, or null when no share data was produced.
			if(msg.obj != null)
			{
				if (msg.obj instanceof KakaoLinkV1)
				{
					KakaoLinkV1 v1 = (KakaoLinkV1)msg.obj;
					if(v1.isAvailable())
					{
						kakao_intent = v1.getIntent();
					}
					else
					{
						Toast.makeText(mCxt, R.string.please_kakao_setup, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else if (msg.obj instanceof KakaoLinkV2)
				{
					KakaoLinkV2 v2 = (KakaoLinkV2)msg.obj;
					if(v2.isAvailable())
					{
						kakao_intent = v2.getIntent();
					}
					else
					{
						Toast.makeText(mCxt, R.string.please_kakao_setup, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else
				{
					// In email mode the object is an empty String, so returning here keeps the
					// String[] cast below from running.
					if(isEmailMode == true)
					{
						return;
					}

					String[] result = (String[])msg.obj;
					kakao_intent = new Intent();
					kakao_intent.setAction(Intent.ACTION_SEND);

					// result[0] is the share text and result[1] the URL, sent together as one
					// plain-text message separated by a newline.
					kakao_intent.putExtra(Intent.EXTRA_TEXT, result[0]+"\n"+result[1]);
					kakao_intent.addCategory(Intent.CATEGORY_DEFAULT);
					kakao_intent.setType("text/plain");
				}
			}

			int upload_done_count = msg.arg1;
			int total_file_count = msg.arg2;

			// A null object (makeShareLink produced nothing) leaves the intent null, so the
			// network failure toast is shown.
			if (kakao_intent == null)
			{
				Toast.makeText(mCxt, R.string.kakao_file_upload_share_fail_network, Toast.LENGTH_SHORT).show();

				return;
			}

			if(1 > total_file_count)
			{
				Toast.makeText(mCxt, R.string.kakao_file_upload_share_fail, Toast.LENGTH_SHORT).show();
				return;
			}

			// Example: 3 listed files of which 2 had media ids arrive as arg1=3 and arg2=2, so
			// this partial-done toast shows "3" and "2".
			if(upload_done_count > total_file_count)
			{
				Toast.makeText(mCxt, mCxt.getString(R.string.kakao_file_upload_share_partial_done, upload_done_count, total_file_count), Toast.LENGTH_SHORT).show();
			}

			// The notification kind comes from the first remaining file; only the literal types
			// "photo" and "movie" get one.
			ServerUploadSendDataSet dataSet = mFileList.get(0);
			if(dataSet != null)
			{
				if(add_usb_flag > 0)
				{
					if("photo".equals(dataSet.mFileType))
					{
						showPhotoShareNotification();
					}
					else if("movie".equals(dataSet.mFileType))
					{
						showVideoShareNotification();
					}
				}
			}

			try
			{
				// For v1, the intent from the availability check is replaced by an explicit intent
				// to SendKakaoLinkActivity that carries the link message and URL as extras.
				if (msg.obj instanceof KakaoLinkV1)
				{
					KakaoLinkV1 v1 = (KakaoLinkV1)msg.obj;

					kakao_intent = new Intent();
					kakao_intent.setClass(mCxt, SendKakaoLinkActivity.class);
					kakao_intent.putExtra("kakako_msg", v1.getMsg());
					kakao_intent.putExtra("kakao_url", v1.getUrl());
				}

				// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
				// throws, so the flag is added there.
				if (!(mCxt instanceof Activity))
				{
					kakao_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mCxt.startActivity(kakao_intent);

				if( add_usb_flag > 0)
				{
					Toast.makeText(mCxt, R.string.kakao_file_upload_share_done, Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(mCxt, R.string.please_kakao_setup, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Returns without action on a null context. It opens UploadServiceForKakao with view_mode 1,
	 * and SINGLE_TOP makes an instance already on top receive the intent rather than a new one
	 * being created.
	 */
	public void startProgressActivity(Context cxt, String filter)
	{
		if(cxt == null)
		{
			return;
		}

		filter = TextUtils.isEmpty(mJoynToken) ? (KAKAO_SHARE + ":" + mId) : null;

		Intent intent = new Intent(cxt, UploadServiceForKakao.class);
		intent.putExtra("view_mode", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (!(cxt instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		cxt.startActivity(intent);
	}



	/**
	 * Does nothing until shareAsync has stored mShareURL. A tap on the notification opens that URL
	 * with ACTION_VIEW.
	 */
	private void showPhotoShareNotification() {
		if (TextUtils.isEmpty(mShareURL)) return;

		NotificationManager nm = (NotificationManager) mCxt
				.getSystemService(Context.NOTIFICATION_SERVICE);

		final String statusbar_text = mCxt
				.getString(R.string.kakao_photo_upload_share_done_status_bar);
		final String notification_text = mCxt
				.getString(R.string.kakao_photo_upload_share_done_notification);
		final String click_text = mCxt.getString(R.string.click_here_for_check);

		Intent notiIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(mShareURL));
		PendingIntent sender = PendingIntent.getActivity(mCxt, 0, notiIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notify = new NotificationCompat.Builder(mCxt,"N_C_ID_NOTI")
				.setTicker(click_text)
				.setContentTitle(notification_text)
				.setContentText(click_text)
				.setContentIntent(sender)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xE83668)
				.build();

		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.flags = Notification.FLAG_ONLY_ALERT_ONCE;

		// A fixed id, so each new photo notification replaces the previous one.
		final int id = 7000;

		nm.notify(id, notify);
	}

	/**
	 * Same as the photo notification but with video texts and its own fixed id 7001, so photo and
	 * video notifications don't replace each other.
	 */
	private void showVideoShareNotification() {
		if (TextUtils.isEmpty(mShareURL)) return;
		NotificationManager nm = (NotificationManager)mCxt.getSystemService(Context.NOTIFICATION_SERVICE);

		String statusbar_text = mCxt.getString(R.string.kakao_video_upload_share_done_status_bar);
		String notification_text = mCxt.getString(R.string.kakao_video_upload_share_done_notification);
		String click_text = mCxt.getString(R.string.click_here_for_check);
		Intent notiIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(mShareURL));

		PendingIntent sender = PendingIntent.getActivity(mCxt, 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notify = new NotificationCompat.Builder(mCxt,"N_C_ID_NOTI")
				.setTicker(click_text)
				.setContentTitle(notification_text)
				.setContentText(click_text)
				.setContentIntent(sender)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xE83668)
				.build();

		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.flags = Notification.FLAG_ONLY_ALERT_ONCE;

		final int id = 7001;
		nm.notify(id, notify);
	}

	public long getId()
	{
		return mId;
	}

	/**
	 * Reports from other share processes are ignored through the mId match. Example with 3 files:
	 * the first two matching calls only count, and the third brings mUploadDoneCount to 3 and
	 * starts the share.
	 */
	public void shareIfUploadDone(ServerUploadSendDataSet dataSet)
	{
		if(mFileList == null || dataSet == null)
		{
			return;
		}

		if(mId == dataSet.getShareProcessId())
		{
			String file_id = dataSet.getMyMediaId();
			if(TextUtils.isEmpty(file_id) == false)
				mFileIdList.add(file_id);

			++mUploadDoneCount;
			if(mFileList.size() > mUploadDoneCount)
			{
				return;
			}

			//이제 공유작업을 해야 한다.
			shareAsync();
		}
	}

	/**
	 * The share work runs on a new thread, and all UI work goes back through mHandler.
	 */
	private void shareAsync()
	{
		mCanceled = false;
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if(mFileList == null || mFileList.isEmpty())
				{
					return;
				}

				// arg1 carries the number of listed files and arg2 the number of collected media
				// ids.
				int upload_done_count = mFileList.size();
				int total_file_count = mFileIdList.size();

				ServerUploadSendDataSet dataSet = mFileList.get(0);
				if(dataSet == null)
				{
					return;
				}

				//사진, 동영상만 공유한다.
				if("1".equals(dataSet.mFileType) == false && dataSet.mFileType.equals("photo") == false
						&& "2".equals(dataSet.mFileType) == false && dataSet.mFileType.equals("movie") == false)
				{
					return;
				}

				if(mCanceled)
				{
					return;
				}

				boolean katalk_skd_supported = !TextUtils.isEmpty(mKakaoToken);
				boolean joyn_sdk_supported = !TextUtils.isEmpty(mJoynToken);

				// API_LEVEL stays SHARE_KAKAO_V1 when the request was KAKAO_SHARE or a Kakao token
				// exists. Example: the token constructor with a null token has mShareType 0, so
				// API_LEVEL becomes SHARE_LINK.
				int API_LEVEL = SHARE_KAKAO_V1;
				if ( (mShareType != KAKAO_SHARE) && ( mKakaoToken == null ) )
				{
					API_LEVEL = SHARE_LINK;
				}

				// In email mode no link is built; the handler only gets EMAIL_SHARE with an empty
				// String.
				if(isEmailMode)
				{
					Message msg = mHandler.obtainMessage(EMAIL_SHARE, upload_done_count, total_file_count, "");
					mHandler.sendMessage(msg);
					return;
				}


				Map<String, String> result = null;

				int share_type = 0;
				// Without any media id, makeShareLink isn't called and result stays null.
				if (total_file_count>0)
				{
					// "C" marks the Kakao chat-plus use case when a Kakao token exists, and "U" is
					// used otherwise.
					String use_case = (katalk_skd_supported) ? USE_CASE_FOR_KAKAO_CHAT_PLUS : USE_CASE_NORMAL;

					if (API_LEVEL == SHARE_KAKAO_V1)
					{
						share_type = KAKAO_SHARE;
					}
					else
					{
						share_type = SHARE_LINK;
					}

					result = makeShareLink(
							mCxt
							, mImoryId
							, share_type
							, mFileIdList
							, SHARE_LIVE_TYPE
							, mUserMessage
							, use_case
					);
				}

				if(result != null)
				{
					mShareURL = result.get(RESULT_DATA_KEY_URL);
					mShareText = result.get(RESULT_DATA_KEY_MSG);
					// Dispatch order: a Kakao token leads to a v2 link, otherwise API level v1
					// leads to a v1 link, otherwise the text and URL are sent as a plain String[].
					if (katalk_skd_supported)
					{
						KakaoLinkV2 kakao2 = KakaoLinkBuilder.build_V2_1(mCxt, mKakaoToken, (mShareText + "\n"+mShareURL));
						share_type = CHATTINGPLUS_SHARE;

						Message msg = mHandler.obtainMessage(share_type, upload_done_count, total_file_count, kakao2);
						mHandler.sendMessage(msg);
						return;
					}
					else if (API_LEVEL == SHARE_KAKAO_V1)
					{
						KakaoLinkV1 kakao1 = KakaoLinkBuilder.build_V1(mCxt, mShareURL, mShareText);
						share_type = KAKAO_SHARE;

						Message msg = mHandler.obtainMessage(share_type, upload_done_count, total_file_count, kakao1);
						mHandler.sendMessage(msg);
						return;
					}
					else
					{
						share_type = OTHER_SHARE;

						Message msg = mHandler.obtainMessage(share_type, upload_done_count, total_file_count, new String[]{mShareText, mShareURL});
						mHandler.sendMessage(msg);
						return;
					}
				}

				// Reached only when result is null, so the message object is null.
				Message msg = mHandler.obtainMessage(share_type, upload_done_count, total_file_count, result);
				mHandler.sendMessage(msg);
			}
		});

		t.start();
	}

	/**
	 * Sets the flag that mHandler checks first; a later shareAsync sets it back to false.
	 */
	public void cancel()
	{
		mCanceled = true;
	}

	/**
	 * Returns null when the list is null or empty, the type or id is empty, the context is null,
	 * the first element is null, or no usable id is found.
	 */
	public static Map<String, String> makeShareLink(
			final Context ctx
			,final String id
			,final int request
			,final ArrayList<?> list
			,final String type // SHARE_LIVE_TYPE
			,final String ext_message
			,final String use_case
	)
	{
		if(list == null || list.isEmpty() || TextUtils.isEmpty(type)
				|| ctx == null || TextUtils.isEmpty(id))
		{
			return null;
		}
		Object tmp_obj = list.get(0);
		if (tmp_obj == null) return null;

		ArrayList<String> myMediaIds = new ArrayList<String>();
		// Elements may be Strings or MyMediaDataSetInterface objects; any other element is skipped
		// without notice.
		for (Object obj : list)
		{
			if (obj instanceof String)
			{
				myMediaIds.add(String.class.cast(obj));
			}
			else if (obj instanceof MyMediaDataSetInterface)
			{
				MyMediaDataSetInterface mml = MyMediaDataSetInterface.class.cast(obj);
				myMediaIds.add(mml.getId());
			}
		}

		if (myMediaIds.isEmpty()) return null;

		final int mml_size = myMediaIds.size();
		final ArrayList<Object> arrayList = new ArrayList<Object>();
		final Map<String, String> result = new HashMap<String, String>();

		// Builds a flat list of triples. Example with ids A and B: [0, A, "S", 1, B, "S"].
		for (int i=0; i<mml_size; ++i)
		{
			final int index = i;

			arrayList.add(index);
			arrayList.add(myMediaIds.get(index));
			arrayList.add(SHARE_LIVE_TYPE);
		}

		String sdk_str = null;
		// Kakao requests and link requests pick different resource strings; any other request
		// leaves sdk_str null.
		switch (request)
		{
			case CHATTINGPLUS_SHARE:
			case KAKAO_SHARE:
				sdk_str = ctx.getResources().getString(R.string.shard_typecacao);
				break;
			case SHARE_LINK:
			case SHARE_LIVE:
				sdk_str = ctx.getResources().getString(R.string.shard_typelink);
				break;
			default:
				break;
		}


		String input_msg = "";
		input_msg = (TextUtils.isEmpty(ext_message)) ? "" : ext_message;

		try
		{
			// The message is encoded twice with the platform default charset. Example: a space
			// becomes "+" and then "%2B". If encoding throws, the message stays as it was.
			input_msg = URLEncoder.encode(URLEncoder.encode(input_msg));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String result_string="";
		if (TextUtils.isEmpty(result_string)) return null;
		// Takes the text between <code> and </code>; the map is filled only when that text equals
		// "10000".
		String error_code = result_string.split("<code>")[1].split("</code>")[0];
		if (error_code.equals("10000"))
		{
			final String url = result_string.split("<url>")[1].split("</url>")[0];
			result.put(RESULT_DATA_KEY_URL, url);

			// encGiftId is optional and is stored only when both its opening and closing tags are
			// present.
			String[] token_arr = result_string.split("<encGiftId>");
			if(token_arr != null && token_arr.length > 1)
			{
				token_arr = token_arr[1].split("</encGiftId>");
				if(token_arr != null && token_arr.length > 1)
					result.put(RESULT_DATA_KEY_GIFT_ID, token_arr[0]);
			}

			String str = null;
			// The text after <text> is cut at </text> when that tag is present, and the CDATA
			// markers are then removed.
			token_arr = result_string.split("<text>");
			if(token_arr != null && token_arr.length > 1)
			{
				str = token_arr[1];
				if (TextUtils.isEmpty(str) == false)
				{
					token_arr = str.split("</text>");
					if(token_arr != null && token_arr.length > 1)
						str = token_arr[0];
				}
			}
			if (TextUtils.isEmpty(str) == false && url != null)
			{
				str = str.replace("<![CDATA[", "").replace("]]>", "");
				if(TextUtils.isEmpty(str) == false)
				{
					result.put(RESULT_DATA_KEY_MSG, str);
					final String full_message = str + " " + url;
				}
			}
		}
		// The map may be empty when the code didn't match.
		return result;
	}
}
