/*
 * A MusicPlayerService used for alarm playback that shows no notification and reports audio focus
 * changes by broadcast. onStart hands the intent to the parent's init; the static stop() asks the
 * system to stop the service and, if stopService returns false, broadcasts REQUEST_DESTROY, which
 * the receiver registered in onCreate answers by calling the parent's finish. Losing audio focus
 * stops the service and broadcasts UB_MUSIC_ALARM_SETTING with false; gaining focus broadcasts it
 * with true.
 */
package lg.uplusbox.controller.musicalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import lg.uplusbox.controller.MusicPlayer.MusicPlayerService;

public class MusicAlarmPlayerService extends MusicPlayerService
{
    private static final String PACKGE_NAME = "MusicPlayer.MusicAlarmPlayerService";
    public static final String UB_MUSIC_ALARM_SETTING = "com.android.music.UB_MUSIC_ALARM_SETTING";
    public static final String UB_MUSIC_ALARM_GAIN_OR_LOSS = "ub_music_alarm_gain_or_loss";
    private static final String REQUEST_DESTROY = PACKGE_NAME + ".REQUEST_DESTROY";

    @Override
    public void onCreate()
    {
        super.onCreate();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(REQUEST_DESTROY);
        // Registered for the service's whole lifetime and unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, new IntentFilter(iFilter));
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.init(intent, false);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action))
            {
                if (REQUEST_DESTROY.equals(action))
                {
                    MusicAlarmPlayerService.super.finish();
                }
            }
        }
    };

    /**
     * A null context is ignored.
     */
    public static void stop(Context context)
    {
        if (context != null)
        {
            boolean stopped = context.stopService(new Intent(context, MusicAlarmPlayerService.class));
            // stopService returns false when no running service matched, so the broadcast is the
            // fallback route to the parent's finish.
            if (!stopped)
            {
                Intent intent = new Intent(REQUEST_DESTROY);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Both notification hooks are emptied, so alarm playback never posts a player notification.
     */
    @Override
    protected void showNotification(boolean isPlay)
    {}

    @Override
    protected void hideNotification()
    {}

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing the field after unregistering keeps a repeated onDestroy from unregistering
        // twice.
        if (mBroadcastReceiver != null)
        {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        // The parent reacts to the focus change first; this method then only adds the stop and the
        // broadcast.
        super.onAudioFocusChange(focusChange);
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN :
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT :
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : {
                Intent intent = new Intent(MusicAlarmPlayerService.UB_MUSIC_ALARM_SETTING);
                intent.putExtra(UB_MUSIC_ALARM_GAIN_OR_LOSS, true);
                sendBroadcast(intent);
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS :
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT :
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : {
                stop(this);
                Intent intent = new Intent(MusicAlarmPlayerService.UB_MUSIC_ALARM_SETTING);
                intent.putExtra(UB_MUSIC_ALARM_GAIN_OR_LOSS, false);
                sendBroadcast(intent);
                break;
            }
        }
    }
}
