/*
 * Puts the siren widget on the home screen and binds a tap on its image to a broadcast that
 * SirenToggleReceiver handles to start or stop the siren sound. The broadcast carries the action
 * "aowc", the app's package name and the widget ids, and the receiver checks the first two before
 * it acts. When the widget is enabled, ServiceLauncher.startTrackingService is called with
 * SirenActivity, and any exception it throws is printed and dropped.
 */
package com.zallenex.alarmsiren;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ads.mediation.ServiceLauncher;
import com.zallenex.alarmsiren.activities.SirenActivity;

public class AlarmSirenWidget extends AppWidgetProvider {

    /**
     * <p>
     * Binds the widget image to a broadcast that toggles the siren.
     * </p>
     * */
    @Override
    public void onUpdate(final Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        super.onUpdate(ctx, appWidgetManager, appWidgetIds);

        Intent toggleIntent = new Intent(ctx, SirenToggleReceiver.class);
        // SirenToggleReceiver acts only on this action together with a package extra equal to this
        // app's package, so these values must stay in step with its checks.
        toggleIntent.setAction("aowc");
        toggleIntent.putExtra("package", ctx.getPackageName());
        toggleIntent.putExtra("appWidgetIds", appWidgetIds);
        // With request code 0 and no flags, an existing matching PendingIntent is reused as it
        // stands, so its extras are not replaced.
        PendingIntent piToggle = PendingIntent.getBroadcast(ctx, 0, toggleIntent, 0);

        RemoteViews widgetView = new RemoteViews(ctx.getPackageName(), R.layout.widget);
        widgetView.setOnClickPendingIntent(R.id.widgetImage, piToggle);

        appWidgetManager.updateAppWidget(appWidgetIds, widgetView);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        try {
            // A failure here is printed and swallowed, so enabling the widget goes on regardless.
            ServiceLauncher.startTrackingService(context, 30000, SirenActivity.class, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
