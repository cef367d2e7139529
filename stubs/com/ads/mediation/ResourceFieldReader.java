// Stand-in for the ad-mediation library (com.ads.mediation): reads the app's background drawable
// id from its R class by reflection.
package com.ads.mediation;

public final class ResourceFieldReader {
    private static final String DRAWABLES = "com.zallenex.alarmsiren.R$drawable";

    public static int readBackgroundId() {
        try {
            return Class.forName(DRAWABLES).getField("background").getInt(null);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    private ResourceFieldReader() {
    }
}
