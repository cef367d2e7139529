/*
 * Pairs a status value fixed at construction with a normal and an HD icon string set afterwards.
 */
package ru.pelraro.android.mytarget.core.models;

public class IconStatus {
    private final String value;
    private String icon;
    private String iconHd;

    public IconStatus(String value) {
        this.value = value;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconHd(String iconHd) {
        this.iconHd = iconHd;
    }
}
