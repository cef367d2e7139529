package ru.pelraro.android.mytarget.core.async;

import android.content.Context;
import android.util.Log;

/**
 * The ad server that would receive these reports is not rebuilt: a report is one log line.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    /**
     * Writes one warning line; the context is printed through its toString and the code is printed
     * as given.
     */
    public static void report(String message, String className, int code, String exceptionName, String adId,
                              Context context) {
        Log.w(TAG, "code:" + code + " ad:" + adId + " class:" + className + " exception:" + exceptionName
                + " context:" + context + " message:" + message);
    }

    private ErrorReporter() {
    }
}
