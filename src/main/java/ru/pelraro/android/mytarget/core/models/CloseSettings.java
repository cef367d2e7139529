/*
 * Holds whether a section may be closed and the delay before closing is allowed, which stay false
 * and 0 until their setters run.
 */
package ru.pelraro.android.mytarget.core.models;

public class CloseSettings {
    private boolean allowClose;
    private float allowCloseDelay;

    public boolean isAllowClose() {
        return allowClose;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }
}
