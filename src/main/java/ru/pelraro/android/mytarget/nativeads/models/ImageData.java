/*
 * Immutable image reference: a url with width and height, of which only the url has a getter.
 */
package ru.pelraro.android.mytarget.nativeads.models;

public class ImageData {
    private final String url;
    private final int width;
    private final int height;

    public ImageData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }
}
