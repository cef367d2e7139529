/*
 * Toggles the siren from the home-screen widget: each matching broadcast either starts a randomly
 * picked sound and shows the active image, or stops the current sound and restores the idle image.
 * The player and the playing flag are static, so they outlive the receiver object that started
 * playback and let a later broadcast stop it. When playback ends on its own, the completion
 * listener frees the player and resets the widget. Every change is pushed to all AlarmSirenWidget
 * instances as a full RemoteViews update.
 */
package com.zallenex.alarmsiren;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.ads.mediation.Weighted;
import com.ads.mediation.RandomSoundPicker;

public class SirenToggleReceiver extends BroadcastReceiver{

    /**
     * Static because a new receiver object is made for each broadcast, so only static fields carry
     * the player from one tap to the next.
     */
    private static MediaPlayer mediaPlayer;
    RemoteViews widgetViews;
    private static boolean playing = false;
    private Weighted soundSource = new RandomSoundPicker();

    /**
     * Reads the same "sound" preference that the activity's check box writes, and treats an unset
     * value as true.
     */
    private boolean isSoundEnabled(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sound", true);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle data = intent.getExtras();
        String action = intent.getAction();
        // Broadcasts with another action or without extras are ignored.
        if(action.equals("aowc") && data != null)
        {
            if(context.getPackageName().equals(data.getString("package")))
            {
                // With sound turned off nothing changes, not even the widget image.
                if(!isSoundEnabled(context)) return;
                widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget);
                // A full update replaces the widget's views, so the click binding from
                // AlarmSirenWidget is set again with the same broadcast.
                widgetViews.setOnClickPendingIntent(R.id.widgetImage, PendingIntent.getBroadcast(context, 0, intent, 0));

                // The sound is picked before the branch, although only the start path uses it.
                final int soundId = soundSource.getWeight();
                if(!playing)
                {
                    widgetViews.setImageViewResource(R.id.widgetImage, R.drawable.sirene);
                    playing = true;
                    // Start sound
                    mediaPlayer = MediaPlayer.create(context, soundId);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // When playback ends on its own, the player is released and resetWidget
                    // restores the idle image and clears the flag.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if(mp != null)
                            {
                                mp.release();
                            }
                            resetWidget(context);
                        }
                    });
                    mediaPlayer.start();
                }
                else
                {
                    widgetViews.setImageViewResource(R.id.widgetImage, R.drawable.widget);
                    // Stops and frees the player before the flag is cleared, so the next tap
                    // creates a new one.
                    if(mediaPlayer != null)
                    {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    playing = false;
                }
                // Request for widget update
                AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, AlarmSirenWidget.class), widgetViews);
            }
        }
    }

    /**
     * Called from the completion listener. It reuses the views built in the onReceive call that
     * started playback and swaps only the image, so the click binding stays in place.
     */
    private void resetWidget(Context context)	{
        widgetViews.setImageViewResource(R.id.widgetImage, R.drawable.widget);
        playing = false;
        // Request for widget update
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, AlarmSirenWidget.class), widgetViews);
    }
}
