/*
 * Robolectric tests of the siren activity: its main screen in both orientations, the siren tap
 * cycle with MediaPlayer, the sound checkbox, the about dialog, the rating prompt, the plus-one
 * button and the back key. The activity and the tests share state through default
 * SharedPreferences keys such as "sound", "wasAdOneTimeShowen", "ar" and "pl_o_btn". Each test
 * starts from Robolectric's fresh per-test environment, so the rating prompt appears on first
 * setup and the sound box starts checked. Within a test the order of steps matters, because each
 * step's stored preferences and created players carry into the next.
 */
package com.zallenex.alarmsiren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ads.mediation.AdManager;
import com.ads.mediation.RatingDialog;
import com.ads.mediation.sg;
import com.zallenex.alarmsiren.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class SirenActivityTest {

    /**
     * Returns the test application's default preferences, read on each call so that values
     * committed by the activity are visible.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Gives the resource id the view's drawable was created from, for comparing against R.drawable
     * constants.
     */
    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks shared by both layouts; a checked sound box shows that "sound" defaults to on when
     * the preferences are empty.
     */
    private static void checkMainScreen(SirenActivity activity) {
        assertEquals(R.drawable.background, shadowOf(activity.findViewById(R.id.root_layout).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.widget, imageOf(activity.findViewById(R.id.imageSiren)));
        assertTrue(((CheckBox) activity.findViewById(R.id.soundCheckBox)).isChecked());
        assertTrue(activity.findViewById(R.id.btnInfo).isShown());
        RelativeLayout banner = activity.findViewById(R.id.banner_frame);
        // Both frames must already hold a child after setup; otherwise getChildAt(0) returns null
        // and the check fails with an exception.
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, ((RelativeLayout) activity.findViewById(R.id.plus_one_frame)).getChildAt(0).getVisibility());
    }

    @Test
    public void mainScreenOpensInEachOrientation() {
        SirenActivity portrait = Robolectric.setupActivity(SirenActivity.class);
        checkMainScreen(portrait);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) portrait.findViewById(R.id.imageSiren).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));

        // setQualifiers changes the resource configuration only for activities created afterwards,
        // so the landscape layout is inflated while the portrait activity above is left as it was.
        RuntimeEnvironment.setQualifiers("land");
        SirenActivity landscape = Robolectric.setupActivity(SirenActivity.class);
        checkMainScreen(landscape);
        params = (RelativeLayout.LayoutParams) landscape.findViewById(R.id.imageSiren).getLayoutParams();
        // In landscape the siren is aligned to the left edge instead of centered.
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
    }

    @Test
    public void sirenTapPlaysAndSecondTapSilences() {
        // A 1000 ms sound with no preparation delay lets the 2 s idle below run past the end of
        // playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The controller is kept so the test can destroy the activity at the end and check that
        // the player is released.
        ActivityController<SirenActivity> controller = Robolectric.buildActivity(SirenActivity.class).setup();
        ImageView siren = controller.get().findViewById(R.id.imageSiren);

        // Besides starting playback, the first tap also stores the one-time flag
        // wasAdOneTimeShowen.
        siren.performClick();
        assertTrue(prefs().getBoolean("wasAdOneTimeShowen", false));
        assertEquals(R.drawable.sirene, imageOf(siren));
        assertTrue(players.get(0).isPlaying());

        // The second tap releases the playing player, which reaches state END, and restores the
        // idle image.
        siren.performClick();
        assertEquals(R.drawable.widget, imageOf(siren));
        assertEquals(State.END, shadowOf(players.get(0)).getState());

        // The third tap creates the second player; idling 2 s lets its 1 s sound finish, and the
        // image resets by itself.
        siren.performClick();
        assertEquals(R.drawable.sirene, imageOf(siren));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.widget, imageOf(siren));

        // commit writes synchronously, so this click already sees sound off: the image stays idle
        // and players.size() stays 2.
        prefs().edit().putBoolean("sound", false).commit();
        siren.performClick();
        assertEquals(R.drawable.widget, imageOf(siren));
        assertEquals(2, players.size());

        // With sound back on, this click creates players.get(2), the third player, and destroying
        // the activity while it plays must release it to END.
        prefs().edit().putBoolean("sound", true).commit();
        siren.performClick();
        controller.destroy();
        assertEquals(State.END, shadowOf(players.get(2)).getState());
    }

    @Test
    public void soundBoxFlipsThePreference() {
        SirenActivity activity = Robolectric.setupActivity(SirenActivity.class);
        CheckBox box = activity.findViewById(R.id.soundCheckBox);

        // Each click flips both the box and the stored flag; the getBoolean defaults are the
        // opposite of the expected value, so a missing key fails the check.
        box.performClick();
        assertFalse(prefs().getBoolean("sound", true));
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(prefs().getBoolean("sound", false));
        assertTrue(box.isChecked());
    }

    @Test
    public void infoButtonShowsAboutDialog() {
        SirenActivity activity = Robolectric.setupActivity(SirenActivity.class);
        activity.findViewById(R.id.btnInfo).performClick();

        // The rating prompt from setup is also an AlertDialog, so the latest one is taken to get
        // the about dialog opened after it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The message begins with the app name followed by a space, and the %name placeholder must
        // have been replaced.
        assertTrue(message.startsWith(activity.getString(R.string.app_name) + " "));
        assertFalse(message.contains("%name"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissal is checked only after idling, so any work posted by the button click has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingPromptUntilRated() {
        SirenActivity activity = Robolectric.setupActivity(SirenActivity.class);
        // On a first launch with empty preferences, setup shows a RatingDialog, which is the
        // latest AlertDialog at that point.
        RatingDialog dialog = (RatingDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Accepting stores ar as true, closes the dialog and opens the store page for this
        // package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean("ar", false));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zallenex.alarmsiren", store.getDataString());

        // reset clears the recorded dialogs, so a null after the next setup shows that a user who
        // has rated is not prompted again.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(SirenActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void plusOneResultHidesTheButton() {
        SirenActivity activity = Robolectric.setupActivity(SirenActivity.class);
        ViewGroup plusOne = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.plus_one_frame)).getChildAt(0);
        // The first child inside the plus-one view is the clickable button, and clicking it starts
        // an activity for a result.
        plusOne.getChildAt(0).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdManager.enumToRequestCode(sg.bh), started.requestCode);
        // receiveResult reuses the started intent and code, so the activity gets a result as if
        // the launched screen had returned; even a cancelled result stores pl_o_btn and hides the
        // button.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(prefs().getBoolean("pl_o_btn", false));
        assertEquals(View.GONE, plusOne.getVisibility());

        // A fresh activity reads the stored pl_o_btn and starts the button INVISIBLE rather than
        // GONE.
        activity = Robolectric.setupActivity(SirenActivity.class);
        View hidden = ((ViewGroup) activity.findViewById(R.id.plus_one_frame)).getChildAt(0);
        assertEquals(View.INVISIBLE, hidden.getVisibility());
    }

    @Test
    public void backKeyClosesTheScreen() {
        SirenActivity activity = Robolectric.setupActivity(SirenActivity.class);
        // An Activity acts on back at key up after a tracked key down, so both events are needed
        // to finish it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
