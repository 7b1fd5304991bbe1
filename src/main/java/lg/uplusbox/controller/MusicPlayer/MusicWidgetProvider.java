/*
 * Drives the home-screen music widget: it builds a RemoteViews from the widget layout, fills in
 * the track text, album art, button icons and background opacity, wires each button to a broadcast
 * or activity PendingIntent, and pushes the result to the widget instances. Two paths feed it.
 * When the player service is running, onUpdate asks the service by broadcast to redraw, and the
 * service then calls updateRemoteViews with its live state. Otherwise setPlayListMusic draws the
 * last played or first playlist track from preferences and the database. In both paths
 * setMusicInfo runs before setActions, and pushUpdate comes last; widget clicks return through
 * onReceive, which cycles opacity or starts the player service with the click intent.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.thumbnail.ThreadDownloadImage;
import lg.uplusbox.model.thumbnail.ThreadLoadFileImage;

public class MusicWidgetProvider extends AppWidgetProvider
{
    private static final boolean TRACE = false;
    private static final String TRACE_TAG = MusicWidgetProvider.class.getSimpleName();
    /**
     * Action of the do-nothing broadcast that buttons get when they have nothing to trigger;
     * onReceive matches no branch for it.
     */
    private static final String ACTION_NONE = "ACTION_NONE";
    /**
     * Lazily created shared instance handed out by getInstance. The system also constructs its own
     * provider object for each broadcast it delivers, so per-object fields here are not shared
     * with that one.
     */
    private static MusicWidgetProvider mInstance = null;
    /**
     * Request code for most PendingIntents here. Android tells PendingIntents apart by request
     * code and intent action, not by extras, so FLAG_UPDATE_CURRENT overwrites the extras of an
     * earlier one with the same action.
     */
    private final int REQUEST_CODE = 0;
    private final int INTENT_FLAGS = 0;
    /**
     * Separate request codes for the prev and next broadcasts that carry a neighbour track id.
     */
    private final int REQUEST_CODE_PREV = 1;
    private final int REQUEST_CODE_NEXT = 2;
    public Context mContext;
    /**
     * Database id of the track last drawn, or -1 after the empty-playlist view is drawn.
     */
    private long mCurrMusicDbId = -1L;
    /**
     * Views from the latest draw; setEnableDelay edits and re-pushes this object.
     */
    public RemoteViews mRemoteViews;
    /**
     * Pending album-art load. While it is non-null, setPlayListMusic starts no new loader, and the
     * load callback clears it.
     */
    private ThreadDownloadImage mAlbumArtLoader;

    /**
     * Bundle of what setMusicInfo needs for one draw: track, playing flag, repeat mode, shuffle
     * flag and optional album art.
     */
    private class MusicInfo
    {
        private MusicPlaybackDataSet music;
        private boolean isPlaying;
        private int repeatMode;
        private boolean isShuffle;
        private Bitmap albumart;

        public MusicInfo(MusicPlaybackDataSet music, boolean isPlaying, int repeatMode, boolean isShuffle, Bitmap albumart)
        {
            this.music = music;
            this.isPlaying = isPlaying;
            this.repeatMode = repeatMode;
            this.isShuffle = isShuffle;
            this.albumart = albumart;
        }

        /**
         * Drops the track and bitmap references once setMusicInfo has copied them into the views.
         */
        public void release()
        {
            music = null;
            albumart = null;
        }
    }

    public MusicWidgetProvider()
    {
        log("constructed", this);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MusicWidgetProvider getInstance()
    {
        if(mInstance == null)
            mInstance = new MusicWidgetProvider();

        return mInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The base class dispatches the standard widget broadcasts such as update and delete to
        // the on* callbacks before the custom actions are checked.
        super.onReceive(context, intent);

        try
        {
            // A null action would throw here, and the catch below only prints it.
            String action = intent.getAction();
            UBLog.d("", "onReceive action: "+action);
            if (action.equals("lg.uplusbox.music.widget.ACTION_OPACITY_CHANGE")) {
                boolean bMusicPlayerRunning = MusicPlayerMgr.isServiceRunning(context);
                // Opacity taps are acted on only while the player service is not running.
                if(!bMusicPlayerRunning) {
                    int level = UBPrefPhoneShared.getMusicWidgetBgOpacity(context);

                    UBLog.d("dev", String.format("%s level=%d", "lg.uplusbox.music.widget.ACTION_OPACITY_CHANGE",
                            level));

                    // Cycles the stored level 0→1→2→3→0. Any value outside 0..2, for example 3 or
                    // a corrupt 7, wraps to 0.
                    switch (level) {
                        case 0:
                            UBPrefPhoneShared.setMusicWidgetBgOpacity(context, 1);
                            break;
                        case 1:
                            UBPrefPhoneShared.setMusicWidgetBgOpacity(context, 2);
                            break;
                        case 2:
                            UBPrefPhoneShared.setMusicWidgetBgOpacity(context, 3);
                            break;
                        default:
                            UBPrefPhoneShared.setMusicWidgetBgOpacity(context, 0);
                            break;
                    }

                    // Redraws every instance of this provider so that the new level shows on all
                    // of them.
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
                    this.onUpdate(context, appWidgetManager, appWidgetIds);
                }
            }
            else if( action.equalsIgnoreCase( "lg.uplusbox.music.widget.ACTION_WIDGET_PLAY")
                    || action.equalsIgnoreCase( "lg.uplusbox.music.widget.ACTION_WIDGET_NEXT")
                    || action.equalsIgnoreCase( "lg.uplusbox.music.widget.ACTION_WIDGET_PREVIOUS") )
            {
                // When the service is already running, nothing is done here. When it is not, the
                // same click intent, with its action and play extras, is retargeted at
                // MusicPlayerService, so the service starts up holding the request.
                if(!MusicPlayerMgr.isServiceRunning(context)) {
                    intent.setClassName("lg.uplusbox", MusicPlayerService.class.getName());
                    // From Android O on, a background start must use startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private PendingIntent makeNoneAction(Context context)
    {
        return makeAction(context, ACTION_NONE);
    }

    /**
     * Builds a package-restricted broadcast for the given action. Because the action differs per
     * button, one request code still yields a separate PendingIntent for each.
     */
    private PendingIntent makeAction(Context context, String action)
    {
        Intent intent = new Intent(action);
        intent.setPackage("lg.uplusbox");
        intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);

        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The View argument has no effect; the result matches the two-argument overload.
     */
    private PendingIntent makeAction(Context context, String action, View v)
    {
        Intent intent = new Intent(action);
        intent.setPackage("lg.uplusbox");
        intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);

        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Chooses what tapping the art or title does while the service is stopped. With an empty
     * playlist (count below 1), it opens the title screen with the music_cloud sub-launch. With a
     * stored, non-instant track, it opens the playlist screen flagged as launched from the widget.
     * In every other case it does nothing.
     */
    private PendingIntent makeMusicPlaylistPending(Context context, MusicPlaybackDataSet music)
    {
        log("makeMusicPlaylistPending", context, music);

        PendingIntent ret = null;
        int musicCount = MusicAlbumDbApi.getMusicCount(context, MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST );
        if( musicCount < 1 )
        {
            Intent intent = new Intent(context, TitleActivity.class);
            intent.setPackage("lg.uplusbox");
            intent.putExtra("SUB_LAUNCH_DATA", "music_cloud");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ret = PendingIntent.getActivity(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else if( music != null && false == MusicPlayerMgr.isInstantMusic(music) )
        {
            Intent intent = new Intent();
            intent.setPackage("lg.uplusbox");
            intent.setClass(context, MusicPlayListActivity.class);
            intent.putExtra("LIST_TYPE_KEY", 0);
            intent.putExtra("EXTRA_LAUNCH_FROM_WIDGET", true);
            ret = PendingIntent.getActivity(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else
        {
            ret = this.makeNoneAction(context);
        }

        return ret;
    }

    private void setDefaultView(Context context, int[] widgetIds)
    {
        log("setDefaultView", context, widgetIds);

        setDefaultView(context, widgetIds, null);
    }

    /**
     * The drawing entry point for onUpdate and for the album-art callback. defaultAlbumArt is null
     * on the first pass and holds the loaded bitmap on the second.
     */
    private void setDefaultView(Context context, int[] widgetIds, Bitmap defaultAlbumArt)
    {
        log("setDefaultView", context, widgetIds, defaultAlbumArt);

        // context 갱신
        mContext = context;

        // 현재 뮤직 플레이어가 실행 중일 때는, Broadcast를 전달하여, 뮤직 플레이어가 직접 RemoteViews를 업데이트 하도록 요청한다.
        boolean bMusicPlayerRunning = MusicPlayerMgr.isServiceRunning(context);
        // A running service owns the live state, so it is asked to redraw the given widget ids
        // instead of drawing stale playlist data here.
        if (bMusicPlayerRunning)
        {
            Intent intent = new Intent("MusicPlayer.MusicPlayerService.REQUEST_WIDGET_UPDATE");
            intent.setPackage("lg.uplusbox");
            intent.putExtra("widget_ids", widgetIds);
            context.sendBroadcast(intent);

            log("setDefaultView", "requested music information.");
        }
        else
        {
            // Service not running: draw from the saved last-played track.
            setPlayListMusic(context, widgetIds, defaultAlbumArt);
        }
    }

    /**
     * Draws the stored track in the not-playing state. The repeat and shuffle icons come from the
     * saved preferences, and the art is whatever bitmap the caller passes. A null track (empty
     * playlist) gives the empty view.
     */
    public void setPlayListMusic(Context context, int[] widgetIds, final Bitmap defaultAlbumArt)
    {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.music_widget_layout);
        mRemoteViews = views;
        final MusicPlaybackDataSet playList = loadPlayList(context);
        final int repeatMode = UBPrefPhoneShared.getMusicPlayerRepeat(context);
        final boolean isShuffle = UBPrefPhoneShared.isMusicPlayerShuffle(context);

        // Only one album-art load at a time. The callback re-enters this method with a loader
        // still set, so it cannot start another load and loop.
        if(mAlbumArtLoader == null)
            mAlbumArtLoader = loadAlbumArtBitmap(context, playList);

        // Drawn immediately without waiting for the art; the loader callback redraws later with
        // the bitmap.
        setMusicInfo(context, views, new MusicInfo(playList, false, repeatMode, isShuffle, defaultAlbumArt));
        setActions(context, views, playList, MusicPlayerMgr.isServiceRunning(context), repeatMode, isShuffle);

        // Some callers pass null widget ids (the art callback does), which makes pushUpdate
        // refresh every instance of this provider.
        pushUpdate(context, views, widgetIds);
    }

    /**
     * Creates an art loader matching where the track lives: file loading for storage tracks, and
     * download for media or music-box tracks. Any other type gets no loader. The load is only
     * started while the service is running, but the loader is returned either way. Returns null
     * for a null track.
     */
    private ThreadDownloadImage loadAlbumArtBitmap(final Context context, final MusicPlaybackDataSet music)
    {
        if( null == music )
            return null;

        log("loadAlbumArtBitmap", context, music);

        String listThumbPath = music.getThumbCacheId();

        // The no-argument Handler binds to the calling thread's Looper, so the redraw in
        // handleMessage runs on that thread.
        Handler myHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                ThreadDownloadImage loader = (ThreadDownloadImage) msg.obj;
                if( null != loader )
                {
                    // Redraws with the loaded bitmap and null ids, so every instance is updated.
                    // The loader field is still set at this point, which keeps setPlayListMusic
                    // from starting a new load.
                    if(mAlbumArtLoader != null)
                        setDefaultView(mAlbumArtLoader.getContext(), null, loader.mBmp);

                    // The bitmap is recycled only after the redraw has resized and cropped its own
                    // copy for the views.
                    if (loader.mBmp != null && !loader.mBmp.isRecycled()) {
                        loader.mBmp.recycle();
                    }
                }
                // Clearing the field lets the next setPlayListMusic start a fresh load.
                mAlbumArtLoader = null;
            }
        };

        ThreadDownloadImage loader = null;
        // The storage check comes first, so a track that reports both storage and media types
        // takes the file loader.
        if( music.isStorageType() )
        {
            loader = new ThreadLoadFileImage(myHandler);
        }
        else if( music.isMyMediaType() || music.isMusicBoxType() )
        {
            loader = new ThreadDownloadImage(myHandler);
        }

        if( null != loader && MusicPlayerMgr.isServiceRunning(context))
        {
            loader.loadImage(context, listThumbPath, music.getListThumbPath(), music.getThumbPath(), -1);
        }

        return loader;

    }

    /**
     * Empty-playlist layout: placeholder text and play button only, with no album art and every
     * control using its disabled icon.
     */
    private void setEmptyMusicInfo(Context context, RemoteViews views, int repeatMode, boolean bShuffle)
    {
        log("setEmptyMusicInfo", context, views, repeatMode, bShuffle);

        String titleText = context.getString(R.string.playlist_empty);

        views.setTextViewText(R.id.title_artist, titleText);
        views.setViewVisibility(R.id.play, View.VISIBLE);
        views.setViewVisibility(R.id.pause, View.GONE);
        views.setViewVisibility(R.id.album_art, View.GONE);
        views.setViewVisibility(R.id.album_art_frame, View.GONE);

        views.setImageViewResource(R.id.play, R.drawable.music_widget_play_disabled_btn);

		// 이전곡이 없으므로 이전곡 버튼 비활성화 아이콘 적용
        views.setImageViewResource(R.id.prev, R.drawable.music_widget_prev_disabled_btn);

		// 리스트에 재생할 음악이 없으므로 다음곡 버튼 비활성화 아이콘 적용
        views.setImageViewResource(R.id.next, R.drawable.music_widget_next_disabled_btn);


		// Opacity level to icon and background: 1, 2 and 3 map to the second, third and fourth
		// icons (3 uses a transparent background), and 0 or any other value uses the first. This
		// must stay in step with the cycle in onReceive and with the copy in setMusicInfo.
		int level = UBPrefPhoneShared.getMusicWidgetBgOpacity(context);
		switch(level)
		{
			case 1:
				views.setImageViewResource(R.id.widget_opacity_btn, R.drawable.icon_widget_opacity_2);
				views.setImageViewResource(R.id.bg_layer, R.drawable.bg_player_widget_2);
				break;
			case 2:
				views.setImageViewResource(R.id.widget_opacity_btn, R.drawable.icon_widget_opacity_3);
				views.setImageViewResource(R.id.bg_layer, R.drawable.bg_player_widget_3);
			    break;
			case 3:
                views.setImageViewResource(R.id.widget_opacity_btn, R.drawable.icon_widget_opacity_4);
				views.setImageViewResource(R.id.bg_layer, R.drawable.transparent_pixel);
			    break;
			default:
				views.setImageViewResource(R.id.widget_opacity_btn, R.drawable.icon_widget_opacity_1);
				views.setImageViewResource(R.id.bg_layer, R.drawable.bg_player_widget);
			    break;
		}

        // 음악이 없으므로 반복 재생, 순차 재생 버튼 비활성화 아이콘 적용
        if (repeatMode != MusicPlayerService.REPEAT_MODE_CURRENT)
        {
            views.setImageViewResource(R.id.repeat, R.drawable.music_widget_repeat_disabled_btn);
        }
        else
        {
            views.setImageViewResource(R.id.repeat, R.drawable.music_player_widget_replay_dim);
        }

        views.setImageViewResource(R.id.shuffle, R.drawable.music_widget_shuffle_disabled_btn);

        // Marks that no track is shown.
        mCurrMusicDbId = -1;
    }

    /**
     * Fills text, play/pause visibility, art, opacity and control icons from info, then releases
     * info. A null track falls through to the empty layout.
     */
    private void setMusicInfo(Context context, RemoteViews views, MusicInfo info)
    {
        log("setMusicInfo", context, info);

        if( null == info.music )
        {
            // EMPTY List
            setEmptyMusicInfo(context, views, info.repeatMode, info.isShuffle);
        }
        else
        {
            String titleText = info.music.getTitle();
            String artistText = info.music.getArtistName();

            // Null title or artist becomes empty, so the concatenation never contains the text
            // "null" and the span offsets stay valid.
            if( null == titleText )
                titleText = "";

            if( null == artistText )
                artistText = "";

            // Title in white and the rest in gray. For title "Song" and artist "Band", the line is
            // "Song  Band" (10 chars); white covers 0..4, and gray covers 4..10, including the two
            // separating spaces.
            String line = titleText + "  " + artistText;
            SpannableStringBuilder spanString = new SpannableStringBuilder(line);

            ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
            spanString.setSpan(span, 0, titleText.length(), 0);

            span = new ForegroundColorSpan(Color.GRAY);
            spanString.setSpan(span, titleText.length(), line.length(), 0);

            views.setTextViewText(R.id.title_artist, spanString);

            // Exactly one of play and pause is visible; pause shows while playing.
            if( info.isPlaying )
            {
                views.setViewVisibility(R.id.play, View.GONE);
                views.setViewVisibility(R.id.pause, View.VISIBLE);
            }
            else
            {
                views.setViewVisibility(R.id.play, View.VISIBLE);
                views.setViewVisibility(R.id.pause, View.GONE);
            }

            Bitmap bmp = null;
            if( null != info.albumart )
            {
                Bitmap resized = null;
                // Art is scaled to 150x150 and then circle-cropped before being put in the views.
                resized = UBUtils.getResizedBitmap(info.albumart, 150, 150);
                bmp = UBUtils.cropByCircle(resized);
                UBLog.d("dev", String.format("w=%d, h=%d", bmp.getWidth(), bmp.getHeight()));
            }

            // Without art, both the image and its frame are hidden so that no empty ring is left
            // behind.
            if( null != bmp )
            {
                views.setImageViewBitmap(R.id.album_art, bmp);
                views.setViewVisibility(R.id.album_art, View.VISIBLE);
                views.setViewVisibility(R.id.album_art_frame, View.VISIBLE);
            }
            else
            {
                views.setViewVisibility(R.id.album_art, View.GONE);
                views.setViewVisibility(R.id.album_art_frame, View.GONE);
            }

            int level = UBPrefPhoneShared.getMusicWidgetBgOpacity(context);
			switch(level)
			{
				case 1:
					views.setImageViewResource(R.id.widget_opacity_btn, R.drawable.icon_widget_opacity_2);
					views.setImageViewResource(R.id.bg_layer, R.drawable.bg_player_widget_2);
					break;
				case 2:
					views.setImageViewResource(R.id.widget_opacity_btn, R.drawable.icon_widget_opacity_3);
					views.setImageViewResource(R.id.bg_layer, R.drawable.bg_player_widget_3);
				    break;
				case 3:
	                views.setImageViewResource(R.id.widget_opacity_btn, R.drawable.icon_widget_opacity_4);
					views.setImageViewResource(R.id.bg_layer, R.drawable.transparent_pixel);
				    break;
				default:
					views.setImageViewResource(R.id.widget_opacity_btn, R.drawable.icon_widget_opacity_1);
					views.setImageViewResource(R.id.bg_layer, R.drawable.bg_player_widget);
				    break;
			}
			
            // Instant tracks cannot use the playlist controls, so prev, next, repeat and shuffle
            // show disabled icons. setActions also leaves those buttons without an action for
            // them.
            if (MusicPlayerMgr.isInstantMusic(info.music))
            {
                views.setImageViewResource(R.id.play, R.drawable.music_widget_play_btn);
                views.setImageViewResource(R.id.repeat, R.drawable.music_widget_repeat_disabled_btn);
                views.setImageViewResource(R.id.shuffle, R.drawable.music_widget_shuffle_disabled_btn);

                // Instant Play Music이 재생 중일때는 이전곡 버튼, 다음곡 버튼을 비활성화 하는 아이콘을 사용
                views.setImageViewResource(R.id.prev, R.drawable.music_widget_prev_disabled_btn);
                views.setImageViewResource(R.id.next, R.drawable.music_widget_next_disabled_btn);
            }
            else
            {
                views.setImageViewResource(R.id.play, R.drawable.music_widget_play_btn);

				views.setImageViewResource(R.id.prev, R.drawable.music_widget_prev_btn);
				views.setImageViewResource(R.id.next, R.drawable.music_widget_next_btn);

                // 1: 전체 반복, 2: 한곡 반복, 그 외: 반복 없음
                switch (info.repeatMode)
                {
                    case MusicPlayerService.REPEAT_MODE_ALL:
                        views.setImageViewResource(R.id.repeat, R.drawable.music_widget_repeat_all_btn);
                        break;
                    case MusicPlayerService.REPEAT_MODE_CURRENT:
                        views.setImageViewResource(R.id.repeat, R.drawable.music_widget_repeat_one_btn);
                        break;
                    default:
                        views.setImageViewResource(R.id.repeat, R.drawable.music_widget_repeat_none_btn);
                        break;
                }

                if (info.isShuffle) {
                    views.setImageViewResource(R.id.shuffle, R.drawable.music_widget_shuffle_on_btn);
                } else {
                    views.setImageViewResource(R.id.shuffle, R.drawable.music_widget_shuffle_off_btn);
                }
            }

            // Recorded before release() clears the track reference.
            mCurrMusicDbId = info.music.getDbId();
            info.release();
        }
    }

    /**
     * Wires every button to its click target. Play always gets a target: a live-service action, a
     * stored-track start broadcast, or the no-op. Prev, next, repeat and shuffle get real targets
     * only for a non-null, non-instant track.
     */
    private void setActions(Context context, RemoteViews views, MusicPlaybackDataSet music, boolean isServiceRunning, int repeatMode, boolean isShuffle)
    {
        log("setActions", context, views, isServiceRunning, repeatMode, isShuffle);
        UBLog.d(null, "setActions isPlayerRunning:"+isServiceRunning+ " repeatMode: " + repeatMode + " isShuffle:" + isShuffle);

        // While the service runs, tapping art or title broadcasts a request to show the player.
        // Otherwise the playlist-based choice is used.
        if( isServiceRunning )
        {
            views.setOnClickPendingIntent(R.id.album_art_layout, makeAction(context, "ACTION_SHOW_PLAYER_WIDGET"));
            views.setOnClickPendingIntent(R.id.title_artist, makeAction(context, "ACTION_SHOW_PLAYER_WIDGET"));
        }
        else
        {
            PendingIntent pending = makeMusicPlaylistPending(context, music);
            views.setOnClickPendingIntent(R.id.album_art_layout, pending);
            views.setOnClickPendingIntent(R.id.title_artist, pending);
        }
		
		// 투명도 버튼 처리
		views.setOnClickPendingIntent(R.id.widget_opacity_btn, makeAction(context, "lg.uplusbox.music.widget.ACTION_OPACITY_CHANGE"));

        views.setOnClickPendingIntent(R.id.pause, makeAction(context, "ACTION_PAUSE")); // (재생, 정지)

        PendingIntent pending = null;
        // While the service runs, play sends a plain action. While it is stopped, play sends the
        // widget play broadcast that onReceive turns into a service start, carrying the stored
        // track id and force-restart set.
        if( isServiceRunning )
        {
            pending = makeAction(context, "ACTION_PLAY");
        }
        else
        {
            if(music != null )
            {
                Intent intent = new Intent("lg.uplusbox.music.widget.ACTION_WIDGET_PLAY");
                intent.setPackage("lg.uplusbox");
                intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
                // The album id -1000L is the same in every widget play, next and previous request
                // here.
                intent.putExtra("PLAY_ALBUM_ID_KEY", -1000L);
                intent.putExtra("PLAY_MUSIC_ID_KEY", music.getDbId());
                intent.putExtra("PLAY_FORCE_RESTART_KEY", true);
                intent.putExtra("PLAYER_VISIBLE_KEY", false);
                pending = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
            {
                pending = makeNoneAction(context);
            }
        }

        views.setOnClickPendingIntent(R.id.play, pending);

        // A null or instant track leaves these four buttons on the no-op action, in the else
        // branch at the end.
        if( null != music && false == MusicPlayerMgr.isInstantMusic(music) )
        {
            if( isServiceRunning )
            {
                views.setOnClickPendingIntent(R.id.next, makeAction(context, "ACTION_NEXT_WIDGET"));
                views.setOnClickPendingIntent(R.id.prev, makeAction(context, "ACTION_PREVIOUS_WIDGET"));
            }
            else
            {
                if( music != null )
                {
                    long prev = -1;
                    long next = -1;
                    ArrayList<MusicPlaybackDataSet> musicList = null;
                    // Neighbours are looked up in the playlist restricted to the two given source
                    // types, in list order.
                    musicList = MusicAlbumDbApi.getPlayListNoSync(context, new String[] { "STORAGE", "MYMEDIA" });
                    int size = ( null == musicList) ? 0 : musicList.size();
                    // On finding the current id, next and prev wrap around. For ids [10,20,30]:
                    // current 30 gives next 10 and prev 20, and current 10 gives next 20 and prev
                    // 30. A one-item list makes both the item itself.
                    for(int i=0; i < size; ++i )
                    {
                        if( musicList.get(i).getDbId() == music.getDbId() )
                        {
                            int idx = i+1;
                            if( idx < musicList.size())
                            {
                                next = musicList.get(idx).getDbId();
                            }
                            else if( idx >= musicList.size() )
                            {
                                //끝 도달, 첨곡으로
                                next = musicList.get(0).getDbId();
                            }

                            idx = i-1;
                            if( idx < 0 )
                            {
                                //첫곡 도달, 끝곡으로
                                prev = musicList.get(musicList.size()-1).getDbId();
                            }
                            else
                            {
                                prev = musicList.get(idx).getDbId();
                            }

                        }
                        // Both neighbours are set together at the first match, so the loop stops
                        // there.
                        if( prev != -1 && next != -1 )
                            break;
                    }

                    // The current id was not in the list. The broadcast then carries the current
                    // id and uses the shared request code instead of a neighbour id.
                    if( next == -1 )
                    {
                        Intent intent = new Intent("lg.uplusbox.music.widget.ACTION_WIDGET_NEXT");
                        intent.setPackage("lg.uplusbox");
                        intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
                        intent.putExtra("PLAY_ALBUM_ID_KEY", -1000L);
                        intent.putExtra("PLAY_MUSIC_ID_KEY", music.getDbId());
                        intent.putExtra("PLAY_FORCE_RESTART_KEY", true);
                        intent.putExtra("PLAYER_VISIBLE_KEY", false);

                        pending = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.next, pending);
                    }
                    else
                    {
                        Intent intent = new Intent("lg.uplusbox.music.widget.ACTION_WIDGET_NEXT");
                        intent.setPackage("lg.uplusbox");
                        intent.putExtra("PLAY_ALBUM_ID_KEY", -1000L);
                        intent.putExtra("PLAY_MUSIC_ID_KEY", next);
                        intent.putExtra("PLAY_FORCE_RESTART_KEY", true);
                        intent.putExtra("PLAYER_VISIBLE_KEY", false);
                        pending = PendingIntent.getBroadcast(context, REQUEST_CODE_NEXT, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.next, pending);
                    }

                    // Same fallback for prev: the current id and the shared request code when no
                    // neighbour was found.
                    if( prev == -1 )
                    {
                        Intent intent = new Intent("lg.uplusbox.music.widget.ACTION_WIDGET_PREVIOUS");
                        intent.setPackage("lg.uplusbox");
                        intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
                        intent.putExtra("PLAY_ALBUM_ID_KEY", -1000L);
                        intent.putExtra("PLAY_MUSIC_ID_KEY", music.getDbId());
                        intent.putExtra("PLAY_FORCE_RESTART_KEY", true);
                        intent.putExtra("PLAYER_VISIBLE_KEY", false);

                        pending = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.prev, pending);
                    }
                    else
                    {
                        Intent intent = new Intent("lg.uplusbox.music.widget.ACTION_WIDGET_PREVIOUS");
                        intent.setPackage("lg.uplusbox");
                        intent.putExtra("PLAY_ALBUM_ID_KEY", -1000L);
                        intent.putExtra("PLAY_MUSIC_ID_KEY", prev);
                        intent.putExtra("PLAY_FORCE_RESTART_KEY", true);
                        intent.putExtra("PLAYER_VISIBLE_KEY", false);
                        pending = PendingIntent.getBroadcast(context, REQUEST_CODE_PREV, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.prev, pending);
                    }
                }
            }

            // Each tap advances the repeat mode one step: none→once, all→none, current→all. An
            // unknown mode gets the no-op.
            switch (repeatMode)
            {
                case MusicPlayerService.REPEAT_MODE_NONE:
                    pending = makeAction(context, "ACTION_SETTING_REPEAT_ONCE");
                    break;
                case MusicPlayerService.REPEAT_MODE_ALL:
                    pending = makeAction(context, "ACTION_SETTING_REPEAT_NONE");
                    break;
                case MusicPlayerService.REPEAT_MODE_CURRENT:
                    pending = makeAction(context, "ACTION_SETTING_REPEAT_ALL");
                    break;
                default:
                    pending = makeNoneAction(context);
                    break;
            }

            views.setOnClickPendingIntent(R.id.repeat, pending);

            // Shuffle toggles: on sends off, and off sends on.
            if (isShuffle) {
                pending = makeAction(context, "ACTION_SETTING_SHUFFLE_OFF");
            } else {
                pending = makeAction(context, "ACTION_SETTING_SHUFFLE_ON");
            }
            views.setOnClickPendingIntent(R.id.shuffle, pending);
        }
        else
        {
            views.setOnClickPendingIntent(R.id.repeat, makeNoneAction(context));
            views.setOnClickPendingIntent(R.id.shuffle, makeNoneAction(context));
            views.setOnClickPendingIntent(R.id.next, makeNoneAction(context));
            views.setOnClickPendingIntent(R.id.prev, makeNoneAction(context));
        }
    }

    /**
     * Non-empty ids update only those widgets. Null or an empty array replaces the views of every
     * instance of this provider.
     */
    private void pushUpdate(Context context, RemoteViews views, int[] widgetIds)
    {
        log("pushUpdate", context, views, widgetIds);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if( null != widgetIds && 1 <= widgetIds.length )
        {
            manager.updateAppWidget(widgetIds, views);
        }
        else
        {
            ComponentName componentName = new ComponentName(context, this.getClass());
            manager.updateAppWidget(componentName, views);
        }

    }

    /**
     * Called with the service's live state. When the service reports DESTROYED, the stored
     * playlist view is drawn instead, with no art.
     */
    public void updateRemoteViews(MusicPlayerService service, int[] widgetIds, int status)
    {
        log("updateRemoteViews", service, widgetIds, "status : " + status);

        if( MusicPlayerState.DESTROYED == status )
        {
            setPlayListMusic(service, widgetIds, null);
        }
        else
        {
            final RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.music_widget_layout);
            mRemoteViews = views;
            MusicPlaybackDataSet playMusic = service.getCurMusicData();
            int repeat = service.getRepeatMode();
            boolean isShuffle = service.isShuffle();

            // Pause shows while playing and also while preparation has started, so a track that is
            // still loading already reads as playing.
            setMusicInfo(service, views, new MusicInfo(playMusic, (service.isPlaying() || service.isPrepareStarted()), repeat, isShuffle, service.getAlbumArt()));
            setActions(service, views, playMusic, MusicPlayerMgr.isServiceRunning(service), repeat, isShuffle);

            pushUpdate(service, views, widgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        log("onUpdate", context, appWidgetManager, appWidgetIds);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Every system update goes through setDefaultView, which either asks the running service
        // to redraw or draws the stored track.
        setDefaultView(context, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        log("onDeleted", context, appWidgetIds);

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context)
    {
        log("onDisabled", context);

        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context)
    {
        log("onEnabled", context);

        super.onEnabled(context);
    }

    /**
     * Picks the last played track when its stored id is 0 or more and still exists in the
     * database. Otherwise it falls back to the first playlist track. Null means the playlist is
     * empty.
     */
    private MusicPlaybackDataSet loadPlayList(Context context)
    {
        long id = UBPrefPhoneShared.getLastPlayedMusicId(context);
        UBLog.d("", "loadPlayList() id: "+id);
        MusicPlaybackDataSet music = ( -1 < id ) ? MusicAlbumDbApi.getMusic(context, id) : null;
        if( null == music )
            music = MusicAlbumDbApi.getFirstPlaylistMusic(context);

        return music;
    }

    ///////////////////////////////////////////
    // Trace
    private void log(String input)
    {
    }

    private void log(String method, Object... objs)
    {
    }

    /**
     * Disables the given view, pushes the change to every instance, then re-enables it and pushes
     * again 250 ms later on the calling thread's Looper. This needs mRemoteViews from an earlier
     * draw.
     */
    public void setEnableDelay(final Context context, final int id)
    {
        try
        {
            mRemoteViews.setBoolean(id, "setEnabled", false);
            pushUpdate(context, mRemoteViews, null);

            Handler action = new Handler();
            action.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mRemoteViews.setBoolean(id, "setEnabled", true);
                    pushUpdate(context, mRemoteViews, null);
                }
            },250);
        }
        catch (Exception e)
        {
            // After a failure, the view is re-enabled in mRemoteViews, but no push follows here.
            if (mRemoteViews !=null)
                mRemoteViews.setBoolean(id, "setEnabled", true);
            e.printStackTrace();
        }
    }
}
