// Stand-in for the ad-mediation library (com.ads.mediation): asks no consent and shows no
// interstitial; it reports the consent step done, offers the rating prompt, hands out the banner
// config and closes the screen on back.
package com.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AdManager {
    private static final int REQUEST_CODE_BASE = 9000;

    private final Activity activity;
    private EnumListener enumListener;
    private ConsentPrefs.Callback consentCallback;
    private boolean enabled;

    public static class AdFactory {
        public AdBase.AdConfigBase getConfigValue(Context context, int key) {
            return new AdBase.AdConfigBase(context);
        }
    }

    public AdManager(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public static int enumToRequestCode(Enum e) {
        return REQUEST_CODE_BASE + e.ordinal();
    }

    public static Enum requestCodeToEnum(int requestCode) {
        final int ordinal = requestCode - REQUEST_CODE_BASE;
        return ordinal >= 0 && ordinal < sg.values().length ? sg.values()[ordinal] : null;
    }

    public void setEnumListener(EnumListener enumListener) {
        this.enumListener = enumListener;
    }

    public void setConsentCallback(ConsentPrefs.Callback consentCallback) {
        this.consentCallback = consentCallback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void load() {
        if (!enabled) {
            return;
        }
        if (consentCallback != null) {
            consentCallback.onDone();
        }
        if (enumListener != null) {
            enumListener.onEnumEvent(sg.fj);
        }
    }

    public AdFactory getAdFactory() {
        return new AdFactory();
    }

    public void showInterstitial() {
        Log.i("AdManager", "interstitial asked for; the stand-in shows none");
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
        activity.finish();
    }
}
