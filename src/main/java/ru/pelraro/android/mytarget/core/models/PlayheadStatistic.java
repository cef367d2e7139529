/*
 * A statistic that also carries two mutable float positions, value and pValue, both 0 until their
 * setters run.
 */
package ru.pelraro.android.mytarget.core.models;

public class PlayheadStatistic extends Statistic {
    private float value;
    private float pValue;

    public PlayheadStatistic(String type, String url) {
        super(type, url);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getPValue() {
        return pValue;
    }

    public void setPValue(float pValue) {
        this.pValue = pValue;
    }
}
