/*
 * Shows the full-screen siren: tapping the siren image starts or stops a randomly picked sound, as
 * the widget receiver does but with its own player and flag, and it honours the shared "sound"
 * preference that the check box toggles. An AdManager created in onCreate gets the lifecycle calls
 * forwarded to it, and its callbacks onDone and onEnumEvent add a banner and may show a rating
 * dialog. A +1 button is placed and hidden once its request returns, and a preference keeps it
 * hidden on later launches. The interstitial shows at most once per launch, gated by a preference
 * that onCreate resets.
 */
package com.zallenex.alarmsiren.activities;

import static android.preference.PreferenceManager.getDefaultSharedPreferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallenex.alarmsiren.R;
import com.google.android.gms.plus.PlusOneButton;
import com.ads.mediation.AdBase;
import com.ads.mediation.AdManager;
import com.ads.mediation.ConsentPrefs;
import com.ads.mediation.EnumListener;
import com.ads.mediation.MarketLauncher;
import com.ads.mediation.RatingDialog;
import com.ads.mediation.ResourceFieldReader;
import com.ads.mediation.RandomSoundPicker;
import com.ads.mediation.SimpleCallback;
import com.ads.mediation.Weighted;
import com.ads.mediation.sg;

/**
 * Implements the listener interfaces itself, so AdManager, RatingDialog and the +1 button call
 * back into this activity.
 */
public class SirenActivity extends Activity implements OnClickListener, ConsentPrefs.Callback, EnumListener, RatingDialog.Listener, PlusOneButton.OnPlusOneClickListener {
    private MediaPlayer mediaPlayer;
    private ImageView sirenImage;
    /**
     * Belongs to this activity alone and is independent of the receiver's static flag, so the
     * widget and the activity can each play a sound at the same time.
     */
    private boolean playing;
    private Button infoButton;
    private CheckBox soundCheckBox;
    private PlusOneButton plusOneButton;
    private AdManager adManager;
    private Weighted soundSource = new RandomSoundPicker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        try {
            // A value of -1 means no background override, and any failure while reading or
            // applying it is ignored, so the layout's own background stays.
            final int bgId = ResourceFieldReader.readBackgroundId();
            if (bgId != -1)
                findViewById(R.id.root_layout).setBackgroundResource(bgId);
        } catch (Exception ex) {
        }
        // Both listeners are registered before load(); onDone and onEnumEvent below are their
        // entry points.
        adManager = new AdManager(this, savedInstanceState);
        adManager.setEnumListener(this);
        adManager.setConsentCallback(this);
        adManager.setEnabled(true);
        adManager.load();

        sirenImage = findViewById(R.id.imageSiren);
        try {
            // The info button may be missing from a layout; then the exception is swallowed and
            // infoButton stays null, so the equals check in onClick never matches it.
            infoButton = findViewById(R.id.btnInfo);
            infoButton.setOnClickListener(this);
        } catch (Exception e) {
        }
        soundCheckBox = findViewById(R.id.soundCheckBox);
        soundCheckBox.setChecked(isSoundEnabled());
        soundCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Flips the stored preference and reads it back, so the box shows the saved value
                // rather than its own toggled state.
                setSoundEnabled(!isSoundEnabled());
                soundCheckBox.setChecked(isSoundEnabled());
            }
        });

        sirenImage.setOnClickListener(this);
        sirenImage.setImageResource(R.drawable.widget);
        setupPlusOneButton();
        // The interstitial is shown again on the first siren tap of each launch
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("wasAdOneTimeShowen", false).commit();
    }

    private int getLayoutId() {
        // The orientation integer comes from resources and can differ by configuration; any value
        // other than 0 or 1 falls back to portrait.
        final int orientation = getResources().getInteger(R.integer.orientation);
        switch (orientation) {
            case 0: return R.layout.main_portrait;
            case 1: return R.layout.main_landscape;
            default: return R.layout.main_portrait;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(sirenImage)) {
            // The interstitial check runs before the sound check, so the ad shows on the first tap
            // even when sound is off.
            boolean wasAdShowenOneTime = PreferenceManager.getDefaultSharedPreferences(SirenActivity.this).getBoolean("wasAdOneTimeShowen", false);
            if (!wasAdShowenOneTime) {
                adManager.showInterstitial();
                PreferenceManager.getDefaultSharedPreferences(SirenActivity.this).edit().putBoolean("wasAdOneTimeShowen", true).commit();
            }
            if(!isSoundEnabled()) return;
            final int soundId = soundSource.getWeight();
            if(!playing)
            {
                sirenImage.setImageResource(R.drawable.sirene);
                playing = true;
                // Start sound
                try {
                    // On the first tap mediaPlayer is null, so isPlaying throws and the catch
                    // creates the player; every path here ends with a new player for the picked
                    // sound.
                    if(mediaPlayer.isPlaying())
                    {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, soundId);
                    }
                    else
                    {
                        mediaPlayer = MediaPlayer.create(this, soundId);
                    }
                } catch (Exception ex) {
                    mediaPlayer = MediaPlayer.create(this, soundId);
                }
                try {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // MediaPlayer.create returns a player that is already prepared, so start()
                    // below is the call that begins playback.
                    mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    // When playback ends on its own, the player is freed and the idle image
                    // restored, so the next tap starts a fresh sound.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                mp.stop();
                                mp.release();
                            } catch (Exception ex) {
                            }
                            sirenImage.setImageResource(R.drawable.widget);
                            playing = false;
                        }
                    });
                    mediaPlayer.start();
                }catch (Exception ex) {

                }
            } else {
                // This branch stops the sound and resets the image and the flag.
                sirenImage.setImageResource(R.drawable.widget);
                if(mediaPlayer != null)
                {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                playing = false;
            }
        } else if (v.equals(infoButton)) {
            showInfoDialog();
        }
    }

    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The about text holds a %name placeholder, which is replaced with the app name.
        final String strMessage = getString(R.string.about_message).replace("%name", getString(R.string.app_name));
        builder.setMessage(strMessage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void setSoundEnabled(final boolean enabled) {
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so the read-back in the check box listener already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sound", enabled).apply();
    }

    private boolean isSoundEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sound", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is passed on to AdManager after the framework call.
        adManager.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the sound and frees the player whether it is playing or already released.
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        adManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to AdManager, and super is not called, so the activity does not
        // finish here by itself.
        adManager.onBackPressed();
    }

    @Override
    public void onDone() {
        // Called back through ConsentPrefs.Callback. It builds a banner from the config requested
        // with 2, shows the component when its callback fires and adds its view to banner_frame;
        // any failure leaves the frame empty.
        final RelativeLayout bannerContainer = findViewById(R.id.banner_frame);
        try {
            final AdBase.AdConfigBase bannerConfig = adManager.getAdFactory().getConfigValue(this, 2);
            bannerConfig.setCallback(new SimpleCallback() {
                @Override
                public void onEventD(AdBase.AdComponent adComponent) throws Exception {
                    adComponent.show(SirenActivity.this);
                }
            });
            final AdBase.BannerAdBase ad = (AdBase.BannerAdBase)bannerConfig.createComponent();
            bannerContainer.addView(ad.createView(), ad.createLayoutParams());
        } catch (Exception ex) {
        }
    }

    @Override
    public void onEnumEvent(Enum e) {
        // Shows the rating dialog on the sg.fj event unless "ar" is already true.
        if (e.equals(sg.fj) && !getDefaultSharedPreferences(this).getBoolean("ar", false)) {
            final RatingDialog dialog = new RatingDialog(this);
            dialog.addListener(this);
            dialog.show();
        }
    }

    @Override
    public void onRated(Dialog source, RatingDialog.RatingResult result) {
        // Any rating sets "ar", so the dialog is not offered again, and only a GOOD result opens
        // the store page.
        getDefaultSharedPreferences(this).edit().putBoolean("ar", true).apply();
        if (result == RatingDialog.RatingResult.GOOD)
            MarketLauncher.openStore(this);
    }

    private void setupPlusOneButton() {
        final RelativeLayout frame = findViewById(R.id.plus_one_frame);
        plusOneButton = new PlusOneButton(this);
        plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_NONE);
        plusOneButton.initialize(MarketLauncher.getStoreUrl(this), 0);
        plusOneButton.setSize(2);
        plusOneButton.setOnPlusOneClickListener(this);
        // When "pl_o_btn" is set the button starts invisible rather than gone, so it still takes
        // up its space in the frame; after a fresh result it becomes GONE.
        plusOneButton.setVisibility(getDefaultSharedPreferences(this).getBoolean("pl_o_btn", false) ? View.INVISIBLE : View.VISIBLE);
        frame.addView(plusOneButton);
    }

    @Override
    public void onPlusOneClick(Intent intent) {
        // The sg.bh enum is turned into a request code, so onActivityResult can recognise the
        // reply.
        startActivityForResult(intent, AdManager.enumToRequestCode(sg.bh));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Enum e = AdManager.requestCodeToEnum(requestCode);
        // Any result code counts, since only the request code is checked, and the flag is saved
        // before the button is hidden.
        if (e == sg.bh) {
            getDefaultSharedPreferences(this).edit().putBoolean("pl_o_btn", true).apply();
            if (plusOneButton != null)
                plusOneButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause();
    }

}
