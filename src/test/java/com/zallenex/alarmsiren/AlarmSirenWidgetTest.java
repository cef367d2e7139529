/*
 * Robolectric tests for the siren home-screen widget: enabling the provider, the click broadcast
 * its image sends, and how taps toggle the widget image and a MediaPlayer. A custom
 * AppWidgetManager shadow sends provider-wide updates to each placed widget, so the views the
 * tests inspect follow the app's state. The tap and send helpers idle the main looper after
 * acting, so queued broadcasts have run before anything is asserted.
 */
package com.zallenex.alarmsiren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RemoteViews;

import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmSirenWidgetTest.ProviderUpdates.class)
public class AlarmSirenWidgetTest {
    /** The host's part that Robolectric lacks: an update for a provider reaches its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds gives every id created for this provider in the test, e.g. [id]
            // after one createWidget, and each of them receives the same views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's AppWidgetManager, used for createWidget and getViewFor
     * throughout each test.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void placedWidgetStartsTrackingAndBindsClick() {
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, AlarmSirenWidget.class));
        // The enabled broadcast only runs once the main looper is idled, so the log is read after
        // this line.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("ServiceLauncher").get(0).msg.contains("SirenActivity"));

        int id = widgets.createWidget(AlarmSirenWidget.class, R.layout.widget);
        // This click is not idled, because only the broadcast it records is checked, not what a
        // receiver does with it.
        widgets.getViewFor(id).findViewById(R.id.widgetImage).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last recorded broadcast is the click's, since the enabled broadcast was sent
        // earlier.
        Intent click = sent.get(sent.size() - 1);
        // The click uses action "aowc" with the app's own package and an array holding just this
        // widget's id; widgetTapTogglesSiren later replays that action by hand with other extras.
        assertEquals("aowc", click.getAction());
        assertEquals(app.getPackageName(), click.getStringExtra("package"));
        assertArrayEquals(new int[] {id}, click.getIntArrayExtra("appWidgetIds"));
    }

    /**
     * Clicks the widget image and idles, so the toggle broadcast is delivered and the widget
     * redrawn before the next assertion.
     */
    private void tap(int id) {
        widgets.getViewFor(id).findViewById(R.id.widgetImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends an intent straight to SirenToggleReceiver, bypassing the widget, and lets it run.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent.setClass(app, SirenToggleReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the resource id that the widget image's drawable was created from, looking the view up
     * afresh on each call because updates may rebuild the views.
     */
    private int imageOf(int id) {
        ImageView image = widgets.getViewFor(id).findViewById(R.id.widgetImage);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetTapTogglesSiren() {
        // Every media source reports a 1000 ms duration with no preparation delay, so idling 2 s
        // runs past the end of playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer as it is created, so the test can count them and inspect the
        // first one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Each update rebuilds the views instead of reapplying onto the old ones, so imageOf sees
        // the latest image.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(AlarmSirenWidget.class, R.layout.widget);

        tap(id);
        assertEquals(R.drawable.sirene, imageOf(id));
        assertTrue(players.get(0).isPlaying());
        // The second tap releases the playing player, which reaches state END, and restores the
        // idle image.
        tap(id);
        assertEquals(R.drawable.widget, imageOf(id));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // The third tap starts a new player; after 2 s the 1 s sound has finished and the image
        // resets without another tap.
        tap(id);
        assertEquals(R.drawable.sirene, imageOf(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.widget, imageOf(id));

        // These two broadcasts, one for another package and one with no package, must not start
        // playback; the player count checked below stays 2.
        send(new Intent("aowc").putExtra("package", "other.app"));
        send(new Intent("aowc"));
        // commit writes synchronously, so the next tap already sees sound off: the image stays
        // idle and no player is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sound", false).commit();
        tap(id);
        assertEquals(R.drawable.widget, imageOf(id));
        assertEquals(2, players.size());
    }
}
