// Stand-in for the ad-mediation library (com.ads.mediation): opens the app's store page.
package com.ads.mediation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MarketLauncher {

    public static String getStoreUrl(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    public static void openStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl(context))));
    }

    private MarketLauncher() {
    }
}
