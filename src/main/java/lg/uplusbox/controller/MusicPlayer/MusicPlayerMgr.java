/*
 * Static helpers that sit between screens and MusicPlayerService. They turn a single item or a
 * list into MusicPlaybackDataSet rows, enforce the song cap on the playlist album, store the rows
 * through MusicAlbumDbApi, and start the service with an intent naming the album and track to
 * play. play trims its input to the cap and asks showPlaylistOverLimitDialog whether a
 * confirmation is needed; insertAndPlayAsync then runs either from the dialog's OK button or at
 * once. insertAndPlayAsync stops the service, inserts asynchronously, and on a non-negative result
 * starts playback and toasts or broadcasts depending on the album id. mServiceConnection forwards
 * binder events to a caller connection held in static fields.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.mymusicalbum.OnResultListener;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class MusicPlayerMgr {

	/**
	 * Status codes returned by insertAndPlayAsync. ERR_UNKNOWN is also returned right after the
	 * insert is queued, because the real outcome arrives later through the callback.
	 */
	static final int ERR_UNKNOWN				= -1;
	static final int ERR_INVALID_PARAM			= -2;
	static final int ERR_OVER_PLAYLIST_LIMIT	= -3;
	static final int ERR_CAST_FAIL				= -4;

	/**
	 * Song cap for the playlist album. play trims longer input to this many items, and
	 * showPlaylistOverLimitDialog compares the stored count plus the new count against it.
	 */
	public final static int PLAYLIST_LIMIT_COUNT = 500;
	
	/**
	 * Static state shared by every caller of this class; both fields are read when the service
	 * binds.
	 */
	private static Class<?> mSecurityActivityCls;
	private static ServiceConnection mUserServiceConnection;
	public static ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Hands the registered activity class to the service on each connect; the cast assumes
			// the binder comes from MusicPlayerService.
			if (mSecurityActivityCls != null) {
				((MusicPlayerService.ServiceBinder) service)
						.getService().registSecureActivity(mSecurityActivityCls);
			}

			if (mUserServiceConnection != null) {
				mUserServiceConnection.onServiceConnected(name, service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (mUserServiceConnection != null) {
				mUserServiceConnection.onServiceDisconnected(name);
			}
			// Cleared after a disconnect, so a later connect does not forward to the old listener.
			mUserServiceConnection = null;
		}
	};

	/**
	 * From Android O on, the service is started through startForegroundService. Returns true when
	 * the system returned a component name and false when it returned null.
	 */
	public static boolean startService(Context context, Intent service) {
		ComponentName cn;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				cn = context.startForegroundService(service);
			} else {
				cn = context.startService(service);
			}

			if (cn != null) {
				return true;
			} else {
				return false;
			}

	}
	public static boolean isServiceRunning(Context context) {
		if (context != null) {
			return UBUtils.isServiceRunning(context,
					MusicPlayerService.class.getName());
		} else {
			return false;
		}
	}
	public static void registSecureActivity(Class<?> cls) {
		mSecurityActivityCls = cls;
	}
	
	public static void finishMusicPlayerActivity(Context cxt) {
		// Sends the finish action as a broadcast; a null context does nothing.
		if (cxt != null) {
			Intent i = new Intent("lg.uplusbox.controller.MusicPlayer.MusicPlayerActivity.ACTION_FINISH_ACTIVITY");
			cxt.sendBroadcast(i);
		}
	}

	public static boolean hasAdultMusic(Object object) {
		// Returns false when conversion yields null, so an unsupported item type counts as having
		// no adult music.
		ArrayList<MusicPlaybackDataSet> list = convert(object);
		if (list == null) return false;
		for (MusicPlaybackDataSet data : list) {
			if (data != null && data.isAdultMusic()) {
				return true;
			}
		}
		return false;
	}
	
	public static void play(final Context cxt, Object object, final long albumId, final View vFullBg, final OnResultListener callback) {
		final ArrayList<Object> list = toMusicList(object);
		if (list == null || list.isEmpty()) return;

		final ArrayList<Object> templist = new ArrayList<Object>();
		// Example: 620 items leave the first 500 in templist. With 300 items templist stays empty,
		// and the size()==0 checks below then pick the full list.
		if(list.size() > PLAYLIST_LIMIT_COUNT) {
			for(int i = 0; i < PLAYLIST_LIMIT_COUNT; i++) {
				templist.add(list.get(i));
			}
		}

		// A false result means no dialog was shown, so insertion starts here directly. A true
		// result means insertion waits for the OK button.
		if (!MusicPlayerMgr.showPlaylistOverLimitDialog(cxt, albumId, (templist.size() == 0)?list.size():templist.size(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface intf, int which) {
				MusicPlayerMgr.insertAndPlayAsync(cxt, (templist.size() == 0)?list:templist, albumId, vFullBg, callback);
			}
		})) {
			MusicPlayerMgr.insertAndPlayAsync(cxt, (templist.size() == 0)?list:templist, albumId, vFullBg, callback);
		}
	}

	/**
	 * Unlike play, this does not trim to the cap; the whole converted list is counted and
	 * inserted.
	 */
	public static void addPlayList(final Context cxt, Object object, final long playListId, final View vFullBg, final OnResultListener callback) {
		final ArrayList<MusicPlaybackDataSet> items = convert(object);
		if (items == null || items.isEmpty()) return;

		if (!MusicPlayerMgr.showPlaylistOverLimitDialog(cxt, playListId, items.size(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface intf, int which) {
				// ADD PLAYLIST
				MusicAlbumDbApi.insertMusicAsync(cxt, playListId, items, vFullBg, new OnResultListener() {
					@Override
					public void onResult(long result) {
						// Any result of 0 or more counts as success and shows the toast; the
						// callback receives the raw result either way.
						if (-1 < result) {
							// 확인 Toast
							Isaac.makeToast(cxt, R.string.add_done_music_play_list, Toast.LENGTH_SHORT).show();
						}
						if (callback != null) callback.onResult(result);
					}
				});
			}
		})) {
			// ADD PLAYLIST
			MusicAlbumDbApi.insertMusicAsync(cxt, playListId, items, vFullBg, new OnResultListener() {
				@Override
				public void onResult(long result) {
					if (-1 < result) {
						// 확인 Toast
						Isaac.makeToast(cxt, R.string.add_done_music_play_list, Toast.LENGTH_SHORT).show();
					}
					if (callback != null) callback.onResult(result);
				}
			});
		}
	}

	/**
	 * Same as the five-argument form, with no result callback.
	 */
	public static void addPlayList(Context context, Object object, long playListId, View vFullBg) {
		addPlayList(context, object, playListId, vFullBg, null);
	}
	
	/**
	 * A list is returned as the same instance without copying. Any other object, including null,
	 * is wrapped in a new one-element list, so the result is never null.
	 */
	public static ArrayList<Object> toMusicList(Object object) {
		ArrayList<Object> list = null;
		if (object instanceof ArrayList) {
			list = (ArrayList<Object>)object;
		} else {
			list = new ArrayList<Object>();
			list.add(object);
		}
		return list;
	}
	
	/**
	 * The element type is judged only from the first item. Lists of MusicPlaybackDataSet come back
	 * as the same list, cloud tune lists go through convertMyMediaArtistDataList, and anything
	 * else yields null. Example: [null, x] returns null because item 0 is null.
	 */
	public static ArrayList<MusicPlaybackDataSet> convert(Object object) {
		ArrayList<Object> list = toMusicList(object);
		if (list == null || list.isEmpty()) return null;
		
		ArrayList<MusicPlaybackDataSet> result = null;

		Object item = list.get(0);
		if (item == null) return null;
		// A ClassCastException raised inside this block is caught, and result stays null.
		try {
			if (item instanceof MusicPlaybackDataSet) {
				result = (ArrayList<MusicPlaybackDataSet>)(ArrayList<?>)list;
			} else if (item instanceof UBMsCloudMusicTuneFileInfoSet) {
				result = MusicPlaybackDataSet.convertMyMediaArtistDataList((ArrayList<UBMsCloudMusicTuneFileInfoSet>)(ArrayList<?>)list);
			}
		} catch (ClassCastException e) {
		}
		return result;
	}
	
	/**
	 * Returns ERR_INVALID_PARAM or ERR_CAST_FAIL for bad input before any side effect. Otherwise
	 * it returns ERR_UNKNOWN right after queueing the insert.
	 */
	private static synchronized int insertAndPlayAsync(final Context cxt, Object object, final long albumId, final View vFullBg, final OnResultListener callback) {
		ArrayList<Object> list = toMusicList(object);
		if (cxt == null || list == null || list.isEmpty()) {
			return ERR_INVALID_PARAM;
		}
		
		//MusicAlbumDbApi 에 insert 하려면 MusicPlaybackDataSet 으로 형변환 해줘야 한다.
		if (list.get(0) == null) return ERR_INVALID_PARAM;
		// convert 실패?
		final ArrayList<MusicPlaybackDataSet> newList = MusicPlayerMgr.convert(list);
		if (newList == null || newList.isEmpty()) {
			return ERR_CAST_FAIL;
		}
		// 음악 서비스 종료..
		Intent iPlayerService = new Intent(cxt, MusicPlayerService.class);
		iPlayerService.setPackage("lg.uplusbox");
		cxt.stopService(iPlayerService);

		final int musicSize = newList.size();
		//음악감상방으로 insert
		MusicAlbumDbApi.insertMusicAsync(cxt, albumId, newList, vFullBg, new OnResultListener() {
			@Override
			public void onResult(long result) {
				if (-1 < result) {
					// The player is requested hidden when the caller is a UBCloudActivity and
					// visible for any other context.
					boolean visible = true;
					if (cxt instanceof UBCloudActivity) {
						visible = false;
					}
					// The insert result is passed on as the track id to play.
					playAlbum(cxt, albumId, result, true, visible);

					// The album id is narrowed to int for the switch. The playlist album gets a
					// count toast and the ACTION_NEW_PLAYLIST broadcast, -3 gets the free-play
					// toast, and any other id only starts playback.
					switch ((int)albumId) {
					case MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST: // Album
						String message = "Playlist에 " + musicSize + "곡을 추가합니다.";
						Isaac.makeToast(cxt, message, Toast.LENGTH_SHORT).show();
						//플레이 리스트 반영 인텐트 전달 
						Intent iNewPlaylist = new Intent(MusicPlayerState.ACTION_NEW_PLAYLIST);
						iNewPlaylist.setPackage("lg.uplusbox");
						cxt.sendBroadcast(iNewPlaylist);
						
						break;
					case -3: // 무료듣기
						Isaac.makeToast(cxt, R.string.free_music_play_start, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				if (callback != null) callback.onResult(result);
			}
		});
		
		return ERR_UNKNOWN;
	}
	
	public static boolean showPlaylistOverLimitDialog(final Context cxt, final long playListId, int insertSize, final DialogInterface.OnClickListener okListener) {
		// A negative size skips the dialog.
		if( 0 > insertSize) {
			return false;
		}
		
		// Only the playlist album is capped. Example: 480 stored plus 30 new makes 510, which is
		// over 500, so the check continues; 480 plus 20 makes exactly 500 and returns false.
		if(playListId != MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST)  {
			// Album 에만 적용.
			return false;
		} else {
			int cnt = MusicAlbumDbApi.getMusicCount(cxt, playListId);
			if ( (cnt + insertSize) <= PLAYLIST_LIMIT_COUNT ) {
				return false;
			}
		}

		// 제한수량 이상 추가 시 정책 적용.
		// 다시보지 않음에 따라 알림창 노출여부.
		if (!UBPrefPhoneShared.isMusicPlayListMaxNoticeEnabled(cxt)) {
			return false;
		}
		
		final UBCommonDialogTextType dialog = new UBCommonDialogTextType(cxt, R.string.playlist_over, 
				new int[]{R.string.ok, R.string.cancel});
		View popLayout = ((LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_music_insert_dialog_layout, null);
		final CheckBox chkDel = (CheckBox) popLayout.findViewById(R.id.insert_checkbtn);
		UBFontUtils.setGlobalFont(cxt, popLayout);
		dialog.setBodyLayoutOrientation(LinearLayout.VERTICAL);
		dialog.setVariableBodyVisibility(View.GONE);
		dialog.addCustomBody(popLayout);
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// Button id 0 is OK and runs okListener. Any other button only dismisses the
				// dialog, so nothing is inserted.
				switch (button.getId()) {
				case 0: // ok
					if (okListener != null) {
						okListener.onClick(dialog, 0);
					}
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Saved on every dismissal, including cancel; a ticked box turns the notice off
				// for later calls.
				UBPrefPhoneShared.setMusicPlayListMaxNoticeEnabled(cxt, !chkDel.isChecked());
			}
		});
		dialog.show();
		return true;
	}
	
	/**
	 * Unlike showPlaylistOverLimitDialog, this applies to any playlist id and ignores the notice
	 * preference.
	 */
	public static boolean isPlaylistOver(Context cxt, long playListId, int insertSize) {
		int cnt = MusicAlbumDbApi.getMusicCount(cxt, playListId);
		return ( (cnt + insertSize) > PLAYLIST_LIMIT_COUNT );
	}
	
	public synchronized static void playAlbum(Context cxt, long playListId, long audioId
			, boolean forceRestart, boolean visible) {
		Intent iPlayerService = new Intent(cxt, MusicPlayerService.class);
		iPlayerService.setPackage("lg.uplusbox");
		iPlayerService.putExtra("PLAY_ALBUM_ID_KEY", playListId);
		iPlayerService.putExtra("PLAY_MUSIC_ID_KEY", audioId);
		iPlayerService.putExtra("PLAY_FORCE_RESTART_KEY", forceRestart);
		iPlayerService.putExtra("PLAYER_VISIBLE_KEY", visible);
		
		// The service is started with the intent built by makeIntent, which carries the same four
		// extras.
		startService(cxt, makeIntent(cxt, playListId, audioId, forceRestart, visible));
	}
	
	public synchronized static Intent makeIntent(Context cxt, long playListId, long audioId
			, boolean forceRestart, boolean visible) {
		// Carries the album id, track id, restart flag and visibility flag as extras under fixed
		// string keys.
		Intent iPlayerService = new Intent(cxt, MusicPlayerService.class);
		iPlayerService.setPackage("lg.uplusbox");
		iPlayerService.putExtra("PLAY_ALBUM_ID_KEY", playListId);
		iPlayerService.putExtra("PLAY_MUSIC_ID_KEY", audioId);
		iPlayerService.putExtra("PLAY_FORCE_RESTART_KEY", forceRestart);
		iPlayerService.putExtra("PLAYER_VISIBLE_KEY", visible);
		return iPlayerService;
	}

	/**
	 * 일반듣기/바로듣기 체크
	 */
	public static boolean isInstantMusic(MusicPlaybackDataSet dataSet) {
		// Album ids -5 and -3 count as instant play; -3 is also the id that gets the free-play
		// toast in insertAndPlayAsync.
		if (dataSet == null ) {
			return false;
		}

		return ((-5L == dataSet.getDbAlbumId()) ||
				(-3L == dataSet.getDbAlbumId()));
	}

	public static void updatePlayList(Context cxt){
		// Returns early while the service is running, so the widget reset and the broadcast below
		// happen only when no player service is running.
		if(MusicPlayerMgr.isServiceRunning(cxt)) {
			// 플레이리스트 정보 변경 시 현재 플레이리스트가 있다면 플레이리스트 업데이트
			return;
		}

		MusicWidgetProvider instance = MusicWidgetProvider.getInstance();
		if (instance != null) {
			// Clears the widget's playlist by passing null for both values.
			instance.setPlayListMusic(cxt, null,null);
		}

		Intent iUpdate = new Intent(MusicPlayerState.ACTION_PLAYLIST_UPDATE_NOT_PLAY);
		iUpdate.setPackage("lg.uplusbox");
		cxt.sendBroadcast(iUpdate);
	}
}
