// Stand-in for the ad-mediation library (com.ads.mediation): ads are not rebuilt; the banner is a
// placeholder bar with the word "Ad", loaded at once.
package com.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdBase {

    public static class AdConfigBase {
        private final Context context;
        private SimpleCallback callback;

        AdConfigBase(Context context) {
            this.context = context;
        }

        public void setCallback(SimpleCallback callback) {
            this.callback = callback;
        }

        public AdComponent createComponent() throws Exception {
            final BannerAdBase banner = new BannerAdBase(context);
            if (callback != null) {
                callback.onEventD(banner);
            }
            return banner;
        }
    }

    public abstract static class AdComponent {
        public abstract void show(Activity activity);
    }

    public static class BannerAdBase extends AdComponent {
        private final TextView view;

        BannerAdBase(Context context) {
            view = new TextView(context);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setVisibility(View.GONE);
        }

        @Override
        public void show(Activity activity) {
            view.setVisibility(View.VISIBLE);
        }

        public View createView() {
            return view;
        }

        public RelativeLayout.LayoutParams createLayoutParams() {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            return params;
        }
    }

    private AdBase() {
    }
}
