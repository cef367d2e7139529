/*
 * Immutable description of one media file: its source string plus width, height and bitrate, of
 * which only the source has a getter.
 */
package ru.pelraro.android.mytarget.core.models;

public class MediaFile {
    private final String src;
    private final int width;
    private final int height;
    private final int bitrate;

    public MediaFile(String src, int width, int height, int bitrate) {
        this.src = src;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    public String getSrc() {
        return src;
    }
}
