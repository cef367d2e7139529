/*
 * Immutable pair of a statistic type and the url it refers to.
 */
package ru.pelraro.android.mytarget.core.models;

public class Statistic {
    private final String type;
    private final String url;

    public Statistic(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
