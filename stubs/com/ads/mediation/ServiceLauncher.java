// Stand-in for the ad-mediation library (com.ads.mediation): the library's tracking service is not
// rebuilt, so a start request is only logged.
package com.ads.mediation;

import android.content.Context;
import android.util.Log;

public final class ServiceLauncher {

    public static void startTrackingService(Context context, long intervalMs, Class<?> activityClass, boolean foreground) {
        Log.i("ServiceLauncher", "tracking service for " + context.getPackageName() + ": every " + intervalMs
                + " ms, activity " + activityClass.getName() + ", foreground " + foreground);
    }

    private ServiceLauncher() {
    }
}
