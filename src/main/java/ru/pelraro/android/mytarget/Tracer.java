/*
 * Writes debug messages to the Android log, always under the same fixed tag.
 */
package ru.pelraro.android.mytarget;

import android.util.Log;

public final class Tracer {
    private static final String TAG = "MyTarget";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    private Tracer() {
    }
}
